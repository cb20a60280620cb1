package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.ReviewerAssignment;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class MappingServlet extends BaseSecureController {

	private MappingManagerForm mappingManagerForm;

	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	public String saveMapUsers() {

		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mappingName = mappingManagerForm.getMapName();
		String projectName = ApplicationUtil.getProjectName(projectId);

		String StapprIds = mappingManagerForm.getApproverName();
		String StdesignIds = mappingManagerForm.getDeveloperName();
		String designerIds = mappingManagerForm.getDesignerName();
		String testerIds = mappingManagerForm.getTesterName();

		// Keep only the id between the parentheses of each user entry
		if (StringUtils.isNotBlank(StapprIds)) {
			StapprIds = StapprIds.substring(StapprIds.indexOf(40) + 1, StapprIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(StdesignIds)) {
			StdesignIds = StdesignIds.substring(StdesignIds.indexOf(40) + 1, StdesignIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(designerIds)) {
			designerIds = designerIds.substring(designerIds.indexOf(40) + 1, designerIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(testerIds)) {
			testerIds = testerIds.substring(testerIds.indexOf(40) + 1, testerIds.lastIndexOf(41));
		}

		String apprRes = request.getParameter("MappingRes");
		String netApprRes = request.getParameter("MappingRes1");
		String modgroupRes = request.getParameter("MappingRes2");
		String havingOwnerRes = request.getParameter("MappingRes3");

		String approverName = StapprIds;
		String designerName = designerIds;
		String developerName = StdesignIds;
		String testerName = testerIds;

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		String approverRes = mappingManagerForm.getApproverStatus();
		String designerRes = mappingManagerForm.getDesignerStatus();
		String developerRes = mappingManagerForm.getDeveloperStatus();
		String testerRes = mappingManagerForm.getTesterStatus();

		String historyComment = mappingManagerForm.getAssignmentChanges();

		// Default missing values to empty strings
		if (approverRes == null) {
			approverRes = "";
		}

		if (designerRes == null) {
			designerRes = "";
		}

		if (developerRes == null) {
			developerRes = "";
		}

		if (testerRes == null) {
			testerRes = "";
		}

		if (historyComment == null) {
			historyComment = "";
		}

		String extraContent = mappingManagerForm.getExtraContent();
		String distCCList = mappingManagerForm.getDistCCList();

		if (extraContent == null) {
			extraContent = "";
		}

		if (distCCList == null) {
			distCCList = "";
		}

		boolean approverChkBx = "mappingApprover".equals(request.getParameter("mappingApproverChkBx"));
		boolean designerChkBx = "mappingDesigner".equals(request.getParameter("mappingDesignerChkBx"));
		boolean developerChkBx = "mappingDeveloper".equals(request.getParameter("mappingDeveloperChkBx"));
		boolean testerChkBx = "mappingTester".equals(request.getParameter("mappingTesterChkBx"));
		boolean ccListChkBx = "ccList".equals(request.getParameter("ccListCheckbox"));
		boolean extraContentChkBx = "on".equals(request.getParameter("extraContentCheckbox"));

		List<ReviewerAssignment> assignerList = new ArrayList<>();
		ReviewerAssignment approver = new ReviewerAssignment(approverName, approverRes, apprRes, approverChkBx);
		assignerList.add(approver);

		ReviewerAssignment designer = new ReviewerAssignment(designerName, designerRes, netApprRes, designerChkBx);
		assignerList.add(designer);

		ReviewerAssignment developer = new ReviewerAssignment(developerName, developerRes, modgroupRes, developerChkBx);
		assignerList.add(developer);

		ReviewerAssignment tester = new ReviewerAssignment(testerName, testerRes, havingOwnerRes, testerChkBx);
		assignerList.add(tester);

		// Save the user assignments and their history
		MappingHelper mm = new MappingHelper();
		mm.saveMappingAssignments(mapId, projectId, userId, assignerList, historyComment, mappingName,
				projectName, distCCList, extraContent, ccListChkBx, extraContentChkBx);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("id", "5");
		return "viewtab";
	}

	public String editLevelofEffort() {

		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mappingName = mappingManagerForm.getMapName();

		String planMapEffort = mappingManagerForm.getPlanMappingEffort();
		String planMapUnit = mappingManagerForm.getPlanMappingDays();
		String planETLEffort = mappingManagerForm.getPlanETLEffort();
		String planETLUnit = mappingManagerForm.getPlanETLDays();
		String planNotes = mappingManagerForm.getPlanNotes();

		String actualMapEffort = mappingManagerForm.getActualMappingEffort();
		String actualMapUnit = mappingManagerForm.getActualMappingDays();
		String actualETLEffort = mappingManagerForm.getActualETLEffort();
		String actualETLUnit = mappingManagerForm.getActualETLDays();
		String actualNotes = mappingManagerForm.getActualNotes();

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String UserId = userDetails.getUserId();

		String lastUpdatedBy = UserId;

		MappingVo mm = new MappingVo();
		mm.setMapId(mapId);
		mm.setMappingName(mappingName);
		mm.setPlanMappingEffort(planMapEffort);
		mm.setPlanMappingUnits(planMapUnit);
		mm.setPlanETLEffort(planETLEffort);
		mm.setPlanETLUnits(planETLUnit);
		mm.setPlanNotes(planNotes);
		mm.setActualMappingEffort(actualMapEffort);
		mm.setActualMappingUnits(actualMapUnit);
		mm.setActualETLEffort(actualETLEffort);
		mm.setActualETLUnits(actualETLUnit);
		mm.setActualNotes(actualNotes);
		mm.setLastUpdatedBy(lastUpdatedBy);

		MappingHelper mmHelper = new MappingHelper();
		boolean tempCheck = mmHelper.updateLevelOfEffort(mm);
		if (tempCheck) {

			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "6");

			return "viewtab";
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return "Errorpage";
		}
	}

	public String mapDocument() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String imgStatus = request.getParameter("status");
		String mode = request.getParameter("mode");

		MappingManagerForm mmfForm1 = new MappingManagerForm();
		mmfForm1.setProjectId(projectId);
		mmfForm1.setMapId(mapId);
		mmfForm1.setStatus(imgStatus);
		mmfForm1.setMode(mode);

		try {
			BeanUtils.copyProperties(mappingManagerForm, mmfForm1);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", imgStatus);
		request.setAttribute("mode", mode);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		return "mapdocument";
	}

	
	@GetMapping(value = "/mapping/mapDocDetails.erwin")
	public String mapDocDetails() {

		MappingVo mmVo = new MappingVo();
		MapVo mapVo = new MapVo();

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String imgStatus = request.getParameter("status");
		String gridType = request.getParameter("gridType");
		String mode = request.getParameter("mode");
		String handlerObject = request.getParameter("handlerObject");

		MappingManagerForm mmForm = new MappingManagerForm();

		List<MappingDocVo> mmDocList = null;
		MappingHelper mmhelper = new MappingHelper();
		mmDocList = mmhelper.getMappingDocuments(mapId);

		mmVo.setMapId(mapId);

		mapVo.setMappingDocVo(mmDocList);
		mapVo.setMappingVO(mmVo);

		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(imgStatus);
		mmForm.setMode(mode);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", imgStatus);
		request.setAttribute("mode", mode);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("gridType", gridType);
		request.setAttribute("handlerObject", handlerObject);
		HttpSession addMapDocSession = request.getSession(false);
		addMapDocSession.setAttribute("mapspec", mapVo);
		request.setAttribute("MappingManagerForm", mmForm);

		return "../loadMapSpecDocsGrid";
	}

	
	public String addMapDocButton() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String imgStatus = request.getParameter("status");
		String mode = request.getParameter("mode");

		MappingManagerForm mmfForm1 = new MappingManagerForm();
		mmfForm1.setProjectId(projectId);
		mmfForm1.setMapId(mapId);
		mmfForm1.setStatus(imgStatus);

		try {
			BeanUtils.copyProperties(mappingManagerForm, mmfForm1);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", imgStatus);

		request.setAttribute("mode", mode);
		return "adddocbutton";
	}

	
	@GetMapping(value = "/mapping/addMapDocument.erwin")
	public String addMapDocument() {

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String mapname = "";
		String projectName = "";

		MappingVo mmVo = new MappingVo();
		List<MappingDocVo> mmDocList = null;
		MapVo mapVo = new MapVo();

		MappingManagerForm mmfForm2 = new MappingManagerForm();

		Calendar calTime = Calendar.getInstance();
		Date date = calTime.getTime();
		String time = date.toString();

		mmfForm2.setProjectId(projectId);
		mmfForm2.setMapId(mapId);
		mmfForm2.setSubjectId(subId);
		
		mmfForm2.setApprovedBy(userId);
		mmfForm2.setApprovalTime(time);

		mmVo.setMapId(mapId);
		mmVo.setProjId(projectId);
		mmVo.setSubjId(subId);

		MappingHelper mappingHelper = new MappingHelper();
		if (StringUtils.isNotEmpty(mapId)) {
			mmDocList = mappingHelper.getMappingDocuments(mapId);
			mapVo.setMappingDocVo(mmDocList);
			mapVo.setMappingVO(mmVo);
			mapname = mappingHelper.getMappingName(mapId);

		}

		if (StringUtils.isNotEmpty(projectId)) {
			projectName = mappingHelper.getProjectName(projectId);

		}

		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("mapName", mapname);
		request.setAttribute("projectName", projectName);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("MappingManagerForm", mmfForm2);

		return "../loadMapSpecDocForm";
	}

	public String mapAttachment() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setMapId(mapId);
		request.setAttribute("mappingManagerForm", mappingManagerForm);
		return "mapattach";
	}

	@PostMapping(value = "/mapping/addMapDocById.erwin")
	public String addMapDocById(MappingManagerForm mmfForm) {

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		IDGenerator idgenerator = IDGenerator.getInstance();
		long docId1 = idgenerator.getNextKey("MappingDocument");
		String mapDocId = docId1 + "";

		String mapDocName = mmfForm.getMapDocName();
		String mapDocIntendedUse = mmfForm.getMapDocIntededUseDescr();
		String mapDocOwner = mmfForm.getMapDocOwner();
		String time = mmfForm.getApprovalTime();

		String approvalFlag;
		String approvalState = mmfForm.getApprovalReqdFlag();
		if (("1").equalsIgnoreCase(approvalState)) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}

		String mapId = mmfForm.getMapId();
		String projectId = mmfForm.getProjectId();
		mmfForm.getSubjectId();

		MappingHelper mappingHelper = new MappingHelper();
		String mappingName = mappingHelper.getMappingName(mapId);
		String approvedBy = mmfForm.getApprovedBy();
		String mapDocStatus = mmfForm.getDocumentStatus();

		String completeDocPath = mmfForm.getSaveFilePath();
		if (StringUtils.isBlank(completeDocPath)) {
			completeDocPath = (String) session.getAttribute("completePath");
		}
		if (completeDocPath == null) {
			completeDocPath = "";
		} else {
			if (ApplicationUtil.checkFileExtension(completeDocPath)
					&& ApplicationUtil.isAllowedFilePaths(completeDocPath)) {
				// allowed extension and path
			} else {

				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
		}

		String documentType = completeDocPath.substring(completeDocPath.lastIndexOf('.') + 1);
		if (!("Approved").equalsIgnoreCase(mapDocStatus)) {
			approvedBy = "";
			time = null;
		}
		if (("N").equalsIgnoreCase(approvalFlag)) {
			approvedBy = "";
			time = null;
			mapDocStatus = "";
		}
		if (mapDocIntendedUse == null) {
			mapDocIntendedUse = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (time == null) {
			time = "";
		}

		String createdBy = userId;

		MappingDocVo mmdocVo = new MappingDocVo();

		mmdocVo.setMapDocName(mapDocName);
		mmdocVo.setMapDocType(documentType);
		mmdocVo.setMapDocIntededUseDescr(mapDocIntendedUse);
		mmdocVo.setMapDocOwner(mapDocOwner);
		mmdocVo.setMapDocId(mapDocId);
		mmdocVo.setMapId(mapId);
		mmdocVo.setCreatedBy(createdBy);
		mmdocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(completeDocPath));
		mmdocVo.setApprovedBy(approvedBy);
		mmdocVo.setAprovalDate(time);
		mmdocVo.setDocumentStatus(mapDocStatus);
		mmdocVo.setApprovalFlag(approvalFlag);
		mmdocVo.setDocumentLink(XSSUtil.sanitizeDocUri(mmfForm.getDocumentLink()));

		RequestStatus rs = null;

		rs = mappingHelper.addMappingDocument(mmdocVo);

		if (rs.isRequestSuccess()) {
			MappingVo mmVo = new MappingVo();
			mmVo.setMapId(mapId);
			mmVo.setMappingName(mappingName);
			mmVo.setProjId(projectId);
			List<MappingDocVo> mappingDocVo = mappingHelper.getMappingDocuments(mapId);
			MapVo mapVo = new MapVo();

			mapVo.setMappingDocVo(mappingDocVo);
			mapVo.setMappingVO(mmVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mappingName);
			request.setAttribute("responseText", "success`" + "Mapping Details are Successfully Updated");
			return "../responsePage";
		} else if (rs.getStatusMessage().indexOf("Create failed") != -1) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("List", "dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccutosavemapdoc") + mapDocId);
			return "Errorpage";
		} else {

			request.setAttribute("responseText",
					"authfailure`" + rs.getStatusMessage() + "`" + rs.getStatusNumber());
			return "responsePage";
		}

	}

	@RequestMapping(value = "/getMapDocById.erwin")
	public String getMapDocById(MappingManagerForm mm) {
		String mapId = (String) session.getAttribute("mapId");
		MappingManagerForm mmForm = (MappingManagerForm) session.getAttribute("MappingManagerForm");
		List<MappingDocVo> mapdocVo = null;
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getMappingName(mapId);
		mapdocVo = mappingHelper.getMappingDocuments(mapId);
		MappingVo mapVo = new MappingVo();
		mapVo.setMapId(mapId);
		mapVo.setMappingName(mapName);
		MapVo mapvo = new MapVo();
		mapvo.setMappingDocVo(mapdocVo);
		mapvo.setMappingVO(mapVo);
		request.setAttribute("mapspec", mapvo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", "Active");
		request.setAttribute("mode", "screen");
		request.setAttribute("MappingManagerForm", mmForm);
		return "/MapDocDetailsTable";
	}

	
	@PostMapping(value = "/deleteMapDoc.erwin")
	public String deleteMapDoc() {
		String mapDocId = request.getParameter("mapDocId");
		String mapId = request.getParameter("mapId");

		MappingHelper mmHelper = new MappingHelper();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String mapDocPath = databaseUtilDAO.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();

		String projId = (String) session.getAttribute("projId");

		boolean result = mmHelper.deleteMappingDocument(mapId, mapDocId);
		if (mapDocPath != null && result == true) {
			File file = SaferFile.getInstance(mapDocPath);
			if (file.exists()) {
				if (!file.delete()) {
					logger4.debug("Failed to delete file");
				}
			}
			MappingVo mmVo = new MappingVo();
			mmVo.setMapId(mapId);
			List<MappingDocVo> mmDocVo = mmHelper.getMappingDocuments(mapId);
			MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(mmDocVo);
			mapVo.setMappingVO(mmVo);
			request.setAttribute("mapspec", mapVo);
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.setAttribute("mapDocID", mapDocId);
			session.setAttribute("mapId", mapId);
			request.setAttribute("mapId", mapId);
			request.setAttribute("mapDocId", mapDocId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			return "redirect:getMapDocById.erwin";

		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
			return "/Errorpage";
		}
	}

	public String getEditMapDocById() {

		String mapdocid = request.getParameter("docId");
		List<MappingDocVo> mmDocVo = null;
		MappingHelper mmHelper = new MappingHelper();
		mmDocVo = mmHelper.getMappingDocumentById(mapdocid);
		MappingManagerForm mmForm = mmHelper.getMappingDocumentForm(mapdocid);
		try {
			BeanUtils.copyProperties(mappingManagerForm, mmForm);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
		request.setAttribute("List", mmDocVo);
		return "editmapdoc";
	}

	
	@GetMapping(value = "/mapping/getMapDocViewById.erwin")
	public String getMapDocViewById() {
		try {

			String mapDocId = request.getParameter("docId");
			String status = request.getParameter("status");
			String mapId = request.getParameter("mapId");
			String projectId = request.getParameter("projId");
			String subId = request.getParameter("subId");
			String mode = request.getParameter("mode");
			String docMode = request.getParameter("docMode");
			String projectName = "";
			String mapName = "";

			List<MappingDocVo> mmDocVo = null;
			MappingHelper mmHelper = new MappingHelper();
			mmDocVo = mmHelper.getMappingDocumentById(mapDocId);

			if ((mapId != null && !mapId.isEmpty()) && (projectId != null && !projectId.isEmpty())) {

				mapName = mmHelper.getMappingName(mapId);
				projectName = mmHelper.getProjectName(projectId);

			}

			MappingManagerForm mmForm = mmHelper.getMappingDocumentViewForm(mapId, mapDocId);

			if (mmForm != null) {
				mmForm.setMapId(mapId);
				mmForm.setMode(mode);
				if (projectId == null || "".equals(projectId)) {
					projectId = (String) session.getAttribute("ProjectID");
				}

				request.setAttribute("List", mmDocVo);
				request.setAttribute("projId", projectId);
				request.setAttribute("status", status);
				request.setAttribute("mode", mode);
				request.setAttribute("mapId", mapId);
				request.setAttribute("subId", subId);

				if ("view".equalsIgnoreCase(docMode)) {
					request.setAttribute("docMode", "view");
				} else {
					request.setAttribute("mapName", mapName);
					request.setAttribute("projectName", projectName);
					request.setAttribute("docMode", "addOrEdit");
				}
				request.setAttribute("MappingManagerForm", mmForm);
				return "../loadMapSpecDocForm";
			}

			throw new Exception("Invalid mmForm");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

}
