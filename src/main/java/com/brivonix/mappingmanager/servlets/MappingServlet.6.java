package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditHistoryDao;
import com.security.AuditTrail;
import com.security.BaseSecureController;
import com.security.SubjectMappingService;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController {
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());
	
	private MappingManagerForm mappingManagerForm;
	
    @GetMapping(value = "/mapping/newMap.erwin")
	public String newMap() {
		String projectId = request.getParameter("projectId").trim();
		String subjectId = request.getParameter("subjectId").trim();
		String classificationFilters = request.getParameter("isSelected").trim();
		
		MappingHelper objectChk = new MappingHelper();
		List<MappingVo> mapList = objectChk.getMapList(projectId, subjectId, classificationFilters);

		StringBuilder mapNames = new StringBuilder();
		if( (mapList != null) && (mapList.size()>0) )
		{
			for(int i=0; i<mapList.size(); i++)
			{
				mapNames.append(ApplicationUtil.escapeCharsInDTHMLGridDesc(mapList.get(i).getMappingName()));
				mapNames.append('`');				
			}
		}
		request.setAttribute("mapNames", mapNames.toString());
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "../AddNewMap";
	}
    
    @PostMapping(value = "/mapping/addMapping.erwin")
    public String addMapping(MappingManagerForm uiBean) throws Exception {
    	RequestStatus returnStatus;

    	UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");
		String userId       = loginBean.getUserId();

		String projectId = request.getParameter("projId");

		String subjectId = request.getParameter("subId");
		StringBuilder responseText  = new StringBuilder();

		if(projectId==null) projectId="";
		if(subjectId==null) subjectId="";
		String addFlag = request.getParameter("addFlag");
		if(addFlag==null) addFlag="";
		String mapName 			= uiBean.getMapName();
		MappingHelper mappingHelper = new MappingHelper();
		String version	= "1.00";
		String xmlJobRef	= uiBean.getXmlJobRef();
		String mapDescription	= uiBean.getMapDescription();
		String versionLabel	= uiBean.getVersionLabel();
		String autoUpdateSource	= uiBean.getAutoUpdateSource();
		String autoUpdateTarget	= uiBean.getAutoUpdateTarget();


		String autoUpdateSourceFlag =null;
		String autoUpdateTargetFlag = null;

		if ("1".equalsIgnoreCase(autoUpdateSource)){
			autoUpdateSourceFlag = "Y";
		}else{
			autoUpdateSourceFlag = "N";
		}

		if ("1".equalsIgnoreCase(autoUpdateTarget)){
			autoUpdateTargetFlag = "Y";
		}else{
			autoUpdateTargetFlag = "N";
		}

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mapDescription);
		mappingVo.setMappingVersion(version);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setCreatedBy(userId);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjId(subjectId);
		mappingVo.setAddFlag(addFlag);
		mappingVo.setXmlJobRef(xmlJobRef);
		mappingVo.setAutoUpdateSource(autoUpdateSourceFlag);
		mappingVo.setAutoUpdateTarget(autoUpdateTargetFlag);

		returnStatus = mappingHelper.addMapping(mappingVo);
		String mapId = returnStatus.getId();
		
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("verFlag", "newMap");
		
		if(returnStatus.isRequestSuccess())
		{
			if(mapId!=null)
			{
				MappingHelper.onMapCreated(projectId, mapId, userId);
				responseText.append(mapId);
				responseText.append(',');
				responseText.append(mapName);
				responseText.append(',');
				responseText.append(version);
				responseText.append(',');
				responseText.append(versionLabel);
				request.setAttribute("mapId", mapId);
				mappingVo.setMapId(mapId);

				ObjectMapper mapper = new ObjectMapper();
	     	    String newObj= mapper.writeValueAsString(mappingVo);

				AuditHistoryDao.saveHistory(DatabaseUtil.dataSource, newObj, Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);
				
				if("true".equalsIgnoreCase(uiBean.getSendEmailOnNewMapCreation()))
				{
					mappingHelper.sendMappingEmail(mapId, "0", "newmap", uiBean.getEmailComments());
				}
				
				StringBuilder message = new StringBuilder();
				message.append("success");message.append('`');
				message.append(responseText);message.append('`');
				message.append(LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.susaddnewmap"));
				
				request.setAttribute("responseText", message.toString());
				return "../responsePage";
			}
		}
		else
		{
			if(returnStatus.getStatusMessage().indexOf("Create failed")==-1)
            { 
           	 request.setAttribute("responseText", "authfailure`"+returnStatus.getStatusMessage()+"`"+returnStatus.getStatusNumber());
            }
            else
            {
            	 request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.failed"));
            }
		}
		return "../responsePage";
    }
    
    @PostMapping(value = "/mapping/addMapVersion.erwin")
   	public String addMapVersion(MappingManagerForm mappingManagerForm, @RequestParam(value = "sourceId", required = false) String sourceMapNode,  @RequestParam(value = "targetId", required = false) String targetMapNode) {
    	String mapNode = "";
		String sourceProjectId = "";
		String sourceSubjectId = "";
		String targetProjectId = "";
		String targetSubjectId = "";
		
		UserDetails loginBean = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper();
		
		String type = "newversion";
		String mapId = "0";

		if(StringUtils.isNotEmpty(sourceMapNode) && StringUtils.isNotEmpty(targetMapNode)){
			type = "copy";

			// copy mode: both nodes are colon-separated ids, the first token is skipped
			SmartTokenizer sourceToken = new SmartTokenizer(sourceMapNode, ":");
			SmartTokenizer targetToken = new SmartTokenizer(targetMapNode, ":");

			mappingManagerForm.setTargetMapId(mappingManagerForm.getMapId());
			sourceToken.nextToken();
			sourceProjectId = sourceToken.nextToken();
			sourceSubjectId = sourceToken.nextToken();
			mapId = sourceToken.nextToken();
			
			mappingManagerForm.setMapId(mapId);
			
			targetToken.nextToken();
			targetProjectId = targetToken.nextToken();
			targetSubjectId = targetToken.nextToken();

			mappingManagerForm.setProjectId(sourceProjectId);
			mappingManagerForm.setSubjectId(sourceSubjectId);
			mappingManagerForm.setTargetProjId(targetProjectId);
			mappingManagerForm.setTargetSubId(targetSubjectId);
		}
		
		mapNode = mappingHelper.addMapVersion(mappingManagerForm, loginBean);
		
		if(!ApplicationUtil.isNullOrEmpty(mapNode)){
			try{
				AuditTrail.logAction(0, (UserDetails) null);
			}
			catch(Exception exp){
				logger4.error(exp.getMessage());
			}
		}

		if(!"".equals(mapNode)){
			
			if("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnVersionCreation()))				
			{
				mappingHelper.sendMappingEmail(mapNode, mapId, type, mappingManagerForm.getEmailComments());
			}
			
			request.setAttribute("responseText",mapNode);
		}else{
			request.setAttribute("responseText","");
		}
		return "../responsePage";
	}

 	@GetMapping(value = "/mapping/newSubject.erwin")
	public String newSubject(MappingManagerForm managerForm) throws Exception {

 		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		if((subId==null)||(subId.length()==0))
			subId="-1";

			String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		MappingSpecDao objectChk = new MappingSpecDao();
		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subId);
		BeanUtils.copyProperties(managerForm,mappingManagerForm);

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);

		List<String> subjectNames = SubjectMappingService.subNamesForProject(projId,subId,"NEW");

		String totalSubCount = objectChk.getSubCountFmProjId(projId);

		if(subjectNames.size()>0)
		{
			for(int i=0; i<subjectNames.size(); i++)
			{
				subjectNames.set(i,(String)subjectNames.get(i));
			}
		}

		request.setAttribute("getAllSubjList",String.join("`",subjectNames));
		request.setAttribute("MappingManagerForm",mappingManagerForm);
		request.setAttribute("totalSubCount", totalSubCount);
		return "../AddSubject";
	}
 	
    @GetMapping(value = "/mapping/editSubjectArea.erwin")
   	public String editSubjectArea(MappingManagerForm managerForm) {
		
		String projId    = request.getParameter("projId");
		String subId    = request.getParameter("subId");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");
		
		if (projId==null) projId="";
		if (subId==null) subId="";
		
		MappingHelper mappingHelper = new MappingHelper();
		Map<String, SubjectVo> subjListForProject = mappingHelper.getSubjectsForProject(projId.trim());

		SubjectVo subjectVo = subjListForProject.get(subId.trim());
		
		managerForm.setProjectId(projId);
		managerForm.setSubjectId(subId);
		managerForm.setSubjectName(subjectVo.getSubName());
		managerForm.setSubjectDesc(subjectVo.getsubDesc());
		managerForm.setUserField1(subjectVo.getSubUserField1());
		managerForm.setUserField2(subjectVo.getSubUserField2());
		managerForm.setUserField3(subjectVo.getSubUserField3());
		managerForm.setUserField4(subjectVo.getSubUserField4());
		managerForm.setUserField5(subjectVo.getSubUserField5());
		managerForm.setUserField6(subjectVo.getSubUserField6());
		managerForm.setUserField7(subjectVo.getSubUserField7());
		managerForm.setUserField8(subjectVo.getSubUserField8());
		managerForm.setUserField9(subjectVo.getSubUserField9());
		managerForm.setUserField10(subjectVo.getSubUserField10());
		managerForm.setUserField11(subjectVo.getSubUserField11());
		managerForm.setUserField12(subjectVo.getSubUserField12());
		managerForm.setUserField13(subjectVo.getSubUserField13());
		managerForm.setUserField14(subjectVo.getSubUserField14());
		managerForm.setUserField15(subjectVo.getSubUserField15());
		managerForm.setCreatedBy(subjectVo.getCreatedBy());
		managerForm.setCreatedDateTime(subjectVo.getCreateDateTime());
		managerForm.setLastModifiedBy(subjectVo.getLastUpdatedBy());
		managerForm.setLastModifiedDateTime(subjectVo.getLastUpdateDateTime());
		subjListForProject.remove(subId);
		List<String> subjectNames = SubjectMappingService.subNamesForProject(projId,subId,"UPDATE");

		if(subjectNames.size()>0)
		{
			for(int i=0; i<subjectNames.size(); i++)
			{
				subjectNames.set(i,(String)subjectNames.get(i));
			}
		}
    
		request.setAttribute("editSubjectNames",String.join("`", subjectNames));
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);
		request.setAttribute("MappingManagerForm",managerForm);
		return "../EditSubjectArea";
	}
    
    @PostMapping(value = "/mapping/updateSubjectArea.erwin")
    @ResponseBody
    public String updateSubjectArea(MappingManagerForm managerForm) {
    	UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");

		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");
		String projId = managerForm.getProjectId();
		String subId = managerForm.getSubjectId();
		String subName = managerForm.getSubjectName();
		subName = ApplicationUtil.escapeHtmlChars(subName);
		MappingHelper mappingHelper = new MappingHelper();
		String subDesc = "";
		
		subDesc = managerForm.getSubjectDesc();
		if(subDesc == null) subDesc = "";
		
		subDesc = subDesc.replaceAll("&nbsp;", " ");

		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubId(subId);
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());

		String userField1 = managerForm.getUserField1();
		String userField2 = managerForm.getUserField2();
		String userField3 = managerForm.getUserField3();
		String userField4 = managerForm.getUserField4();
		String userField5 = managerForm.getUserField5();
		String userField6 = managerForm.getUserField6();
		String userField7 = managerForm.getUserField7();
		String userField8 = managerForm.getUserField8();
		String userField9 = managerForm.getUserField9();
		String userField10 = managerForm.getUserField10();
		String userField11 = managerForm.getUserField11();
		String userField12 = managerForm.getUserField12();
		String userField13 = managerForm.getUserField13();
		String userField14 = managerForm.getUserField14();
		String userField15 = managerForm.getUserField15();


		if(userField1==null) userField1="";
		if(userField2==null) userField2="";
		if(userField3==null) userField3="";
		if(userField4==null) userField4="";
		if(userField5==null) userField5="";
		if(userField6==null) userField6="";
		if(userField7==null) userField7="";
		if(userField8==null) userField8="";
		if(userField9==null) userField9="";
		if(userField10==null) userField10="";
		if(userField11==null) userField11="";
		if(userField12==null) userField12="";
		if(userField13==null) userField13="";
		if(userField14==null) userField14="";
		if(userField15==null) userField15="";

		userField1 = userField1.replaceAll("&nbsp;", " ");
		userField2 = userField2.replaceAll("&nbsp;", " ");
		userField3 = userField3.replaceAll("&nbsp;", " ");
		userField4 = userField4.replaceAll("&nbsp;", " ");
		userField5 = userField5.replaceAll("&nbsp;", " ");
		userField6 = userField6.replaceAll("&nbsp;", " ");
		userField7 = userField7.replaceAll("&nbsp;", " ");
		userField8 = userField8.replaceAll("&nbsp;", " ");
		userField9 = userField9.replaceAll("&nbsp;", " ");
		userField10 = userField10.replaceAll("&nbsp;", " ");
		userField11 = userField11.replaceAll("&nbsp;", " ");
		userField12 = userField12.replaceAll("&nbsp;", " ");
		userField13 = userField13.replaceAll("&nbsp;", " ");
		userField14 = userField14.replaceAll("&nbsp;", " ");
		userField15 = userField15.replaceAll("&nbsp;", " ");


		
		subjectVo.setSubUserField1(userField1);
		subjectVo.setSubUserField2(userField2);
		subjectVo.setSubUserField3(userField3);
		subjectVo.setSubUserField4(userField4);
		subjectVo.setSubUserField5(userField5);
		subjectVo.setSubUserField6(userField6);
		subjectVo.setSubUserField7(userField7);
		subjectVo.setSubUserField8(userField8);
		subjectVo.setSubUserField9(userField9);
		subjectVo.setSubUserField10(userField10);
		subjectVo.setSubUserField11(userField11);
		subjectVo.setSubUserField12(userField12);
		subjectVo.setSubUserField13(userField13);
		subjectVo.setSubUserField14(userField14);
		subjectVo.setSubUserField15(userField15);
		
		subjectVo.setLastUpdatedBy(loginBean.getUserId());
		subjectVo.setAddFlag(checkSubjUserFieldFlag);
		boolean retVal = mappingHelper.updateSubject(subjectVo);

		if(!retVal)
		{
			request.setAttribute("message", "Subject cannot be updated, as supplied name already exists in the current project");
		}
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);
		return "";
    }
    
    @GetMapping(value = "/mapping/viewProjectOrSubjectDesc.erwin")
	public String viewProjectOrSubjectDesc() {
		String viewDesc	= request.getParameter("viewDesc");
		String description = null;
		
		if("viewProjectDesc".equalsIgnoreCase(viewDesc)){
			description = request.getParameter("projDescForCkEditor");
		}else{
			description = request.getParameter("subjDescForCkEditor");
			
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil.replaceHTMLEscapeCharacters(description));
		return "../ViewDescription";
	}
 	
	@PostMapping(value = "/mapping/addSubject.erwin")
	public String addSubject(@RequestParam(name = "addFlag") String addFlag, MappingManagerForm managerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String projId = managerForm.getProjectId();
		String subId = managerForm.getSubjectId();

		if (addFlag == null) addFlag="";
		
		String subName = managerForm.getSubjectName();
		subName = ApplicationUtil.escapeHtmlChars(subName);

		MappingHelper mappingHelper = new MappingHelper();
		
		String subDesc = managerForm.getSubjectDesc();
		subDesc = subDesc.replaceAll("&nbsp;", " ");

		String userField1 = managerForm.getUserField1();
		String userField2 = managerForm.getUserField2();
		String userField3 = managerForm.getUserField3();
		String userField4 = managerForm.getUserField4();
		String userField5 = managerForm.getUserField5();
		String userField6 = managerForm.getUserField6();
		String userField7 = managerForm.getUserField7();
		String userField8 = managerForm.getUserField8();
		String userField9 = managerForm.getUserField9();
		String userField10 = managerForm.getUserField10();
		String userField11 = managerForm.getUserField11();
		String userField12 = managerForm.getUserField12();
		String userField13 = managerForm.getUserField13();
		String userField14 = managerForm.getUserField14();
		String userField15 = managerForm.getUserField15();


		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());
		subjectVo.setSubUserField1(userField1);
		subjectVo.setSubUserField2(userField2);
		subjectVo.setSubUserField3(userField3);
		subjectVo.setSubUserField4(userField4);
		subjectVo.setSubUserField5(userField5);
		subjectVo.setSubUserField6(userField6);
		subjectVo.setSubUserField7(userField7);
		subjectVo.setSubUserField8(userField8);
		subjectVo.setSubUserField9(userField9);
		subjectVo.setSubUserField10(userField10);
		subjectVo.setSubUserField11(userField11);
		subjectVo.setSubUserField12(userField12);
		subjectVo.setSubUserField13(userField13);
		subjectVo.setSubUserField14(userField14);
		subjectVo.setSubUserField15(userField15);

		subjectVo.setCreatedBy(userId);
		subjectVo.setProjId(projId);
		subjectVo.setAddFlag(addFlag);
		if(StringUtils.isNotBlank(subId)) {
			subjectVo.setParentSubId(subId);
		}else {
			subjectVo.setParentSubId("-1");
		}
		
		RequestStatus returnStatus = mappingHelper.addSubject(subjectVo);
		String subjectId = (String) returnStatus.getUserObject();
		if(null != returnStatus && returnStatus.isRequestSuccess()){
			
			request.setAttribute("projectId", projId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("verFlag", "newSub");
			request.setAttribute("responseText", "success`"+subjectId+"`Successfully insert subject details");
			return "../responsePage";
			
		}else{
			if(returnStatus.getStatusMessage().indexOf("Create failed")!=-1)
            { 
           	 request.setAttribute("insertNewSub","Failed");
             request.setAttribute("message",returnStatus.getStatusMessage());
             request.setAttribute("projectId", projId);
     		 request.setAttribute("subjectId", subjectId);
     		 request.setAttribute("verFlag", "newSub");
             request.setAttribute("responseText", "dbfailure`"+subjectId);
             return "../responsePage";
             
            }
			else if(returnStatus.getStatusMessage().indexOf("subName already exists")!=-1)
            { 
           	 request.setAttribute("responseText",returnStatus.getStatusNumber()+"` "+subName.trim()+" already exists in the current project");
           	return "../responsePage";
            }
            else{
            	request.setAttribute("responseText", "authfailure`"+returnStatus.getStatusMessage()+"`"+returnStatus.getStatusNumber());
            	return "../responsePage";
             	
            }
			
		}
    }
	
	public String deleteMap(){
		String projId=request.getParameter("projId").trim();
		String subId=request.getParameter("subId").trim();
		String mapId=request.getParameter("mapId").trim();

		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subId);
		mappingManagerForm.setMapId(mapId);

		MappingHelper objectChk = new MappingHelper();
		String childMapId = MappingHelper.getChildMapId(mapId);
		boolean isArchivedMapsPublished = MappingHelper.isArchivedMapsPublished(projId,childMapId,subId);
		request.setAttribute("isArchivedMapsPublished", isArchivedMapsPublished);
		return "deletemap";
	}
	
	@PostMapping(value = "/mapping/deleteMapping.erwin")
	public String deleteMapping(MappingManagerForm managerForm) {
		UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");
		String userId       = loginBean.getUserId();
		String projectId    = managerForm.getProjectId();
		String mapId     = managerForm.getMapId();
		String subjectId        = managerForm.getSubjectId();
		if((subjectId==null)||(subjectId.length()==0))
			subjectId="-1";

		String radioVal = request.getParameter("map");
		String count = null;
		String deletedRetunVal = null;
		session.removeAttribute("flag");
		MappingHelper deleteFlg = new MappingHelper();
		String mappingRef = MappingHelper.getMappingRef(mapId,projectId);
		String valuesInString = null;
		boolean isAllDeleted = false;
		if("Current Version".equals(radioVal)){
			String result = MappingHelper.deleteMapVersion(mapId,mappingRef,userId,subjectId);
			MappingHelper.markMapDeleted(mapId, userId);
			
			// result holds "<success flag>:<count>"
			result = StringUtils.isNotBlank(result) ? result : "";
			StringTokenizer stringTokenizer = new StringTokenizer(result, ":");
			while(stringTokenizer.hasMoreTokens()){
				valuesInString = stringTokenizer.nextToken();
				count = stringTokenizer.nextToken();
			}
			
			
			if("true".equals(valuesInString)){
				deletedRetunVal = MappingHelper.getLatestVersionMapId(mappingRef, projectId, subjectId, userId);
				if(StringUtils.isBlank(deletedRetunVal)){
					deletedRetunVal = mapId;
				}
				AuditTrail.logAction(0, (UserDetails) null);
				request.setAttribute("flag",Boolean.TRUE);
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "delete");
			}else{
				request.setAttribute("flag",Boolean.FALSE);
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "deletefailed");
			}
		}else if("All Versions".equals(radioVal)){
			
			isAllDeleted = MappingHelper.deleteAllVersions(mapId, mappingRef, projectId, userId, subjectId);
			if(isAllDeleted){
				request.setAttribute("flag",Boolean.TRUE);
				request.setAttribute("responseText", mapId+"`deleteAll");
				AuditTrail.logAction(0, (UserDetails) null);
				return "../responsePage";
				
			}else{
				request.setAttribute("flag",Boolean.FALSE);
				request.setAttribute("verFlag", "deletefailed");
				request.setAttribute("responseText", mapId+"`deletefailed");
				return "../responsePage";
			}
			
		}
		
		if(deletedRetunVal!=null)
		{
			request.setAttribute("responseText",deletedRetunVal+"`delete");
			return "../responsePage";
		}
		else{
			request.setAttribute("responseText","`deletefailed");
			return "../responsePage";
		}
	}
}
