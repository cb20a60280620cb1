package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditTrail;
import com.security.InputSanitizer;
import com.security.SubjectMappingService;
import com.security.BusinessRuleLibraryHelper;
import com.security.BaseSecureController;
import java.io.File;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class MappingServlet extends BaseSecureController {

	private MappingManagerForm mappingManagerForm;

	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	// editmapdoc
	@RequestMapping("/editMapDocById.erwin")
	public String editMapDocById(MappingManagerForm mappingManagerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String adminId = userDetails.getUserId();
		String Description = mappingManagerForm.getMapDocName(), tableDescriptur = mappingManagerForm.getMapDocIntededUseDescr();
		String owner = mappingManagerForm.getMapDocOwner(), docid = mappingManagerForm.getMapDocId();
		String mapid = mappingManagerForm.getMapId(), projectid = mappingManagerForm.getProjectId(), approval_db,
				approvalflag;

		if (projectid == null || "".equals(projectid)) {
			projectid = (String) session.getAttribute("ProjectID");
		}
		String approvedby = mappingManagerForm.getApprovedBy();
		approval_db = mappingManagerForm.getApprovalReqdFlag();

		approvalflag = "1".equalsIgnoreCase(approval_db) ? "Y" : "N";

		MappingDocVo mapDocVo = new MappingDocVo();

		String oldDocNameAbsolutePath = new DatabaseUtilDAO().getDocumentDetails(docid, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String docTyp = mappingManagerForm.getDocumentStatus();
		String mapDocType = oldDocNameAbsolutePath.substring(oldDocNameAbsolutePath.lastIndexOf('.') + 1);
		// setting absolute path for document name
		String completePath = request.getSession().getAttribute("completePath") == null ? ApplicationUtil.getDocumentAbsolutePath(mappingManagerForm.getSaveFilePath())
				: (String) request.getSession().getAttribute("completePath");
		
		if (!StringUtils.isEmpty(completePath)) {

			mapDocType = completePath.substring(completePath.lastIndexOf('.') + 1);

			if (!ApplicationUtil.checkFileExtension(completePath) || !ApplicationUtil.isAllowedFilePaths(completePath)) {
				request.setAttribute("responseText", "failure`Invalid File Format");

				return "/responsePage";
			}

			mapDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(completePath)); // assign path fetched from completePath

			if (!completePath.equalsIgnoreCase(oldDocNameAbsolutePath) && !StringUtils.isEmpty(oldDocNameAbsolutePath)) {
				File fdelete = SaferFile.getInstance(oldDocNameAbsolutePath);
				if (fdelete.exists() && !fdelete.delete()) {
					logger4.debug("Failed to delete file");
				}
			}
		}
		else { // if there is no filepath then we use old path
			mapDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(oldDocNameAbsolutePath));
		}

		String approvaltime = mappingManagerForm.getApprovalTime();
		if (!"Approved".equalsIgnoreCase(docTyp)) {
			approvedby = "";
			approvaltime = null;
		}
		if ("N".equalsIgnoreCase(approvalflag)) {
			approvedby = "";
			approvaltime = null;
			docTyp = "";
		}
		String updatedby = adminId;
		mapDocVo.setMapDocName(Description);
		mapDocVo.setMapDocType(mapDocType);
		mapDocVo.setMapDocIntededUseDescr(tableDescriptur);
		mapDocVo.setMapDocOwner(owner);
		mapDocVo.setMapDocId(docid);
		mapDocVo.setMapId(mapid);
		mapDocVo.setAprovalDate(approvaltime);
		mapDocVo.setLastModifiedBy(updatedby);
		mapDocVo.setApprovedBy(approvedby);
		mapDocVo.setDocumentStatus(docTyp);
		mapDocVo.setApprovalFlag(approvalflag);
		mapDocVo.setDocumentLink(XSSUtil.sanitizeDocUri(mappingManagerForm.getDocumentLink()));
		MappingHelper mapHelper = new MappingHelper();
		boolean status = mapHelper.updateMapDoc(mapDocVo);

		if (status) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			mappingManagerForm.setStatus("Active");
			session.setAttribute("mapId", mapid);
			session.setAttribute("MappingManagerForm", mappingManagerForm);
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			session.setAttribute("mapId", mapid);
			request.setAttribute("projId", projectid);
			request.setAttribute("status", "Active");
			return "redirect:getMapDocById.erwin";
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
			return "/Errorpage";
		}

	}
	
	@GetMapping("/mapping/updateMap.erwin")
	public String updateMap(MappingManagerForm form,@RequestParam(name = "sid") String sid,@RequestParam(name = "tid") String tid,@RequestParam(name = "mName") String mName,@RequestParam(name = "actType", required = false) String actType) {
		MappingManagerForm mapMgrForm = new MappingManagerForm();
		sid = StringUtils.isBlank(sid) ? sid : sid.trim();
		tid = StringUtils.isBlank(tid) ? tid : tid.trim();
		mName = StringUtils.isBlank(mName) ? mName : mName.trim();
		actType = StringUtils.isBlank(actType) ? actType : actType.trim();
		
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 
		 SmartTokenizer sid_tokens = new SmartTokenizer(sid, ":");
		 SmartTokenizer tid_tokens = new SmartTokenizer(tid, ":");
		 String sourceProjectId = "";
		 String targetProjectId = "";
		 String targetSubjectId = "";
		 sid_tokens.nextToken();
	    	sourceProjectId = sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    tid_tokens.nextToken();
	    targetProjectId = tid_tokens.nextToken();
	    targetSubjectId = tid_tokens.nextToken();
	    
	    String permissionID;
	    
	    
	    if("copySelected".equals(actType)) {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyselected";
	    }else {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyall";
	    }
	    
	    if(!ApplicationUtil.isRoleOrUserPermitted(sourceProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails) ||
	    		!ApplicationUtil.isRoleOrUserPermitted(targetProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails)) {
	    	
	    	request.setAttribute("webResponseType",	ApplicationConstants.WebResponseType.FORM.name());
			return "../global/InvalidAccessResponsePage";
	    }
		 
		mapMgrForm.setTargetId(tid);
		mapMgrForm.setSourceId(sid);
		mapMgrForm.setActionType(actType);
		mapMgrForm.setMapName(mName);
		
		BeanUtils.copyProperties(form, mapMgrForm);
		String staticMessageContent ="";
		boolean isWithInProject = false;
		if (actType != null && ("CopySelected".equalsIgnoreCase(StringUtils.trim(actType)) || "CopyAll".equalsIgnoreCase(StringUtils.trim(actType)))&& !("").equals(sourceProjectId))
		 {
			if(sourceProjectId.equalsIgnoreCase(targetProjectId)) {
				isWithInProject = true;
				staticMessageContent = "Mapping name("+mName+") already exists in the Project. Please enter a new Map Name.";
				mapMgrForm.setProjectId(sourceProjectId);
			}else {
			
				staticMessageContent = "Mapping name("+mName+") already exists in destination. Do you want to replace or rename mapping?";
				mapMgrForm.setProjectId(targetProjectId);
				mapMgrForm.setSubjectId(targetSubjectId);
			}
		} else {
			staticMessageContent = "Mapping name("+mName+") already exists in destination. Do you want to replace or rename mapping?";
			mapMgrForm.setProjectId(targetProjectId);
			mapMgrForm.setSubjectId(targetSubjectId);
		}
		
		
		request.setAttribute("projectId", mapMgrForm.getProjectId());
		request.setAttribute("subjectId", targetSubjectId);
		request.setAttribute("staticContent", staticMessageContent);
		request.setAttribute("isWithInProject", isWithInProject);
		request.setAttribute("tid", tid);
		request.setAttribute("sid", sid);
		request.setAttribute("mName", mName);
		request.setAttribute("actType", actType);
		
		return "../loadUpdateMapForm";
	}
	
	
	@PostMapping("/mapping/updateMapping.erwin")
	
	public String updateMapping(MappingManagerForm mappingManagerForm) {

		String mapId = null;
		MappingHelper mappingHelper = new MappingHelper();
		String source = mappingManagerForm.getSourceId();
		String target = mappingManagerForm.getTargetId(), actionType = mappingManagerForm.getActionType();

		String mapName = mappingManagerForm.getMapName();
		
		
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 
		 SmartTokenizer sid_tokens = new SmartTokenizer(source, ":");
		 SmartTokenizer tid_tokens = new SmartTokenizer(target, ":");
		 String sourceProjectId = "";
		 String targetProjectId = "";
		 String targetSubjectId = "";
		 sid_tokens.nextToken();
	    	sourceProjectId = sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    
	    String sourcesubjectId = sid_tokens.nextToken();
	    
	    tid_tokens.nextToken();
	    targetProjectId = tid_tokens.nextToken();
	    targetSubjectId = tid_tokens.nextToken();
	    String conflictOption = request.getParameter("umap");
	    String permissionID;
	    
	    if("copySelected".equals(actionType)) {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyselected";
	    }else {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyall";
	    }
	    
	    if(!ApplicationUtil.isRoleOrUserPermitted(sourceProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails) ||
	    		!ApplicationUtil.isRoleOrUserPermitted(targetProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails)) {
	    	
	    	request.setAttribute("webResponseType",	ApplicationConstants.WebResponseType.TEXT.name());
			return "../global/InvalidAccessResponsePage";
	    }
		 
		if("Replace".equals(conflictOption)) {
		
					SubjectMappingService subjectMappingService = new SubjectMappingService();
					mapId = subjectMappingService.updateMappings(source, target, conflictOption, actionType,userDetails);
					
					if (mapId != null) {
						request.setAttribute("mapId", mapId);
						request.setAttribute("projectId", targetProjectId);
						request.setAttribute("subjectId", targetSubjectId);
						request.setAttribute("verFlag", "updateMapping");
						request.setAttribute("responseText", mapId);
						
						AuditTrail.record(0, (UserDetails) null);

						String sendEmailOnCopyMap = mappingManagerForm.getSendEmailOnCopyMap();

						if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
							String emailComments = ApplicationUtil.replaceHTMLEscapeCharacters(
									InputSanitizer.sanitize(mappingManagerForm.getEmailComments()));

							mappingHelper.sendMappingEmail(mapId, sourcesubjectId, "copy", emailComments);
						}
						
						return "../responsePage";
					} else
						return "projectlist";
					
				

		}
		else if("Rename".equals(conflictOption)) {
			
			SubjectMappingService subjectMappingService = new SubjectMappingService();
			
				mapId = subjectMappingService.pasteMappings(source, target, mapName, actionType,userDetails);

				if (mapId != null) {
					request.setAttribute("mapId", mapId);
					request.setAttribute("projectId", targetProjectId);
					request.setAttribute("subjectId", targetSubjectId);
					request.setAttribute("verFlag", "updateMapping");
					
					AuditTrail.record(0, (UserDetails) null);

					String sendEmailOnCopyMap = mappingManagerForm.getSendEmailOnCopyMap();

					if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
						String emailComments = ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(mappingManagerForm.getEmailComments()));

						mappingHelper.sendMappingEmail(mapId, sourcesubjectId, "copy", emailComments);
					}
					
					request.setAttribute("responseText", mapId);
					return "responsePage";
				} else
					return "projectlist";

			
		}else {
			return "projectlist";
		}

	}
	
	public String exportType()
	{
		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String sourceSql = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));
		if(sourceSql != null) {
			sourceSql = ApplicationUtil.getPlainTextFromHTML(sourceSql);
		}
		String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
		
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setSourceSql(sourceSql);
		mappingManagerForm.setMapType(mapType);
		
		BeanUtils.copyProperties(this.mappingManagerForm, mappingManagerForm);

		return "exportds";
	}
	
	@PostMapping("/businessRuleWin.erwin")
	public String businessRuleWin() {

		String bRule = request.getParameter("tempBusRule");
		String winFlag = request.getParameter("winFlag");
		String projectId = request.getParameter("projectId");

		BusinessRuleLibraryHelper businessRuleLibraryHelper = new BusinessRuleLibraryHelper();

		JSONArray transformAry;

		String projectETLdetails = ApplicationUtil.getProjectNameAndETL(projectId);

		String[] etlname = projectETLdetails.split("`");

		Map projectETLs = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
		String currentprojectETL = (String) projectETLs.get(etlname[1]);

		transformAry = businessRuleLibraryHelper.getTransformations(etlname[0]);

		request.setAttribute("tempBusRule", bRule);
		request.setAttribute("winFlag", winFlag);
		request.setAttribute("jsonArray", transformAry);
		request.setAttribute("projectETLs", businessRuleLibraryHelper.getProjectETLs());
		request.setAttribute("currentprojETL", (currentprojectETL == null ? "" : currentprojectETL));
		request.setAttribute("showNullValues", etlname[2]);
		request.setAttribute("projectId", projectId);

		return "BusinessRule";

	}

	@GetMapping("/exportExcelType.erwin")
	public String exportExcelType(MappingManagerForm mappingManagerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		MappingManagerForm mamform = new MappingManagerForm();
		String projectid = request.getParameter("projectId");
		String mapid = request.getParameter("mapid");
		String additionalFieldFlag = request.getParameter("additionalFieldFlag");
		mamform.setProjectId(projectid);
		mamform.setMapId(mapid);
		
		String preferenceOption = MappingManager.getColPreference("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_" + userId);

		if (preferenceOption == null) {
			preferenceOption = "true";
		}

		boolean isExportVisibleCols = Boolean.parseBoolean(preferenceOption);

		if (isExportVisibleCols) {
			mamform.setExportExcelOption("exportVisibleCols");
		} else {
			mamform.setExportExcelOption("exportAllCols");
		}
		
	
		BeanUtils.copyProperties(mappingManagerForm, mamform);
		
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		request.setAttribute("projectId", projectid);
		request.setAttribute("mapId", mapid);

		return "/exportExcelType";
	}
	


}
