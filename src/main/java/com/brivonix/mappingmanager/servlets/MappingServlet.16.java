package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController {
	
	@PostMapping(value="/mapping/saveLevelOfEffort.erwin")
	public String saveLevelOfEffort(MappingManagerForm mappingManagerForm){
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mappingId = request.getParameter("mapId");
		String planMappingEffort = mappingManagerForm.getPlanMappingEffort();
		String planEtlEffort = mappingManagerForm.getPlanETLEffort();
		String planNotes = mappingManagerForm.getPlanNotes();
		String actualMappingEffort = mappingManagerForm.getActualMappingEffort();
		String actualEtlEffort = mappingManagerForm.getActualETLEffort();
		String actualNotes = mappingManagerForm.getActualNotes();
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mappingId);
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanETLEffort(planEtlEffort);
		mappingVo.setPlanNotes(planNotes);
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualETLEffort(actualEtlEffort);
		mappingVo.setActualNotes(actualNotes);
		mappingVo.setLastUpdatedBy(userId);
		new MappingHelper();
		MappingHelper.updateLevelOfEffort(mappingVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");
		return "../responsePage";
	}
	
	@GetMapping(value="/mapping/loadUserDefForm.erwin")
	public String loadUserDefForm() {
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mappingManagerForm = mappingHelper.getMappingManagerForm(mappingId, projectId);
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		request.setAttribute("projectId", projectId);
		if ("userDef1".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined1Form";
		}
		if ("userDef2".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined2Form";
		}
		if ("userDef3".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined3Form";
		}
		if ("userDef4".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined4Form";
		}
		if ("userDef5".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined5Form";
		}
		return null;
	}
	
	@PostMapping(value="/mapping/loadUserDefJson.erwin")
	@ResponseBody
	public String loadUserDefJson() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int len = ApplicationUtil.getDynamicFieldLength();
		JSONObject jsonObject = new JSONObject();
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		boolean isFromGS = Boolean.parseBoolean(request.getParameter("isFromGS"));		
		
		// Requests from the global search fall back to the application setting for additional fields
		if (isFromGS && !additionalFieldFlag) {
			ApplicationSettingsVO appSettingsVo = userDetails.getAppSettingsVo();
			if (appSettingsVo != null) {
				additionalFieldFlag = appSettingsVo.isAdditionalFields();
			}	
		}		
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mappingManagerForm = mappingHelper.getMappingManagerForm(mappingId, projectId);
		JSONArray jsonArray = new JSONArray();
		if ("userDef1".equalsIgnoreCase(userDefId)) {	
			
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined1"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes1());
			rowJson.put("name", "udFiledNotes1");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef2".equalsIgnoreCase(userDefId)) {			
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined2"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes2());
			rowJson.put("name", "udFiledNotes2");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef3".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined3"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes3());
			rowJson.put("name", "udFiledNotes3");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef4".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined4"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes4());
			rowJson.put("name", "udFiledNotes4");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef5".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined5"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes5());
			rowJson.put("name", "udFiledNotes5");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		if (additionalFieldFlag) {
			if ("userDef4".equalsIgnoreCase(userDefId)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined1"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField1());
				rowJson.put("name", "userDefFiled1");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined2"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField2());
				rowJson.put("name", "userDefFiled2");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined3"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField3());
				rowJson.put("name", "userDefFiled3");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined4"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField4());
				rowJson.put("name", "userDefFiled4");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined5"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField5());
				rowJson.put("name", "userDefFiled5");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined6"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField6());
				rowJson.put("name", "userDefFiled6");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined7"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField7());
				rowJson.put("name", "userDefFiled7");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined8"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField8());
				rowJson.put("name", "userDefFiled8");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined9"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField9());
				rowJson.put("name", "userDefFiled9");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined10"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField10());
				rowJson.put("name", "userDefFiled10");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined11"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField11());
				rowJson.put("name", "userDefFiled11");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined12"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField12());
				rowJson.put("name", "userDefFiled12");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined13"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField13());
				rowJson.put("name", "userDefFiled13");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined14"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField14());
				rowJson.put("name", "userDefFiled14");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined15"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField15());
				rowJson.put("name", "userDefFiled15");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined16"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField16());
				rowJson.put("name", "userDefFiled16");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined17"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField17());
				rowJson.put("name", "userDefFiled17");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined18"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField18());
				rowJson.put("name", "userDefFiled18");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined19"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField19());
				rowJson.put("name", "userDefFiled19");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined20"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField20());
				rowJson.put("name", "userDefFiled20");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);				
			}
			else if ("userDef5".equalsIgnoreCase(userDefId)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined1"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField21());
				rowJson.put("name", "userDefFiled21");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined2"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField22());
				rowJson.put("name", "userDefFiled22");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined3"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField23());
				rowJson.put("name", "userDefFiled23");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined4"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField24());
				rowJson.put("name", "userDefFiled24");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined5"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField25());
				rowJson.put("name", "userDefFiled25");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined6"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField26());
				rowJson.put("name", "userDefFiled26");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined7"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField27());
				rowJson.put("name", "userDefFiled27");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined8"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField28());
				rowJson.put("name", "userDefFiled28");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined9"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField29());
				rowJson.put("name", "userDefFiled29");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined10"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField30());
				rowJson.put("name", "userDefFiled30");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined11"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField31());
				rowJson.put("name", "userDefFiled31");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined12"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField32());
				rowJson.put("name", "userDefFiled32");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined13"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField33());
				rowJson.put("name", "userDefFiled33");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined14"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField34());
				rowJson.put("name", "userDefFiled34");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined15"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField35());
				rowJson.put("name", "userDefFiled35");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined16"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField36());
				rowJson.put("name", "userDefFiled36");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined17"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField37());
				rowJson.put("name", "userDefFiled37");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined18"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField38());
				rowJson.put("name", "userDefFiled38");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined19"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField39());
				rowJson.put("name", "userDefFiled39");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined20"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField40());
				rowJson.put("name", "userDefFiled40");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
			}
		}
		
		jsonObject.put("userDefFields", jsonArray);	    
		
		return jsonObject.toString();
	}
}
