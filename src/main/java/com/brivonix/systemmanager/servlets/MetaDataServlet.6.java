package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.SystemHelper;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Controller that serves the technical or business properties of one table, either as a view model
 * or as JSON for the metadata combo.
 */
@Controller
public class MetaDataServlet extends BaseSecureController 
{
	/**
	 * Gets the Technical and Business properties of a selected table.
	 */

	@RequestMapping(value = "/metadataservlet/loadTableProperties.erwin", method = { RequestMethod.GET, RequestMethod.POST })
	 public String loadTableProperties(){

		String tabId = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");		
		String logicalId = request.getParameter("tabName");
		String xsdXPath = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");	
		String forMetadataCombo = request.getParameter("ForMetataDataCombo");
		String propType = request.getParameter("propType");
		// The session must hold "userDetails", because its application settings are read right
		// away and later decide which user-defined fields are sent.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO appSetVO = userDetails.getAppSettingsVo();

		SystemEnvironmentHelper systemEvnHelper=new SystemEnvironmentHelper();
		SystemHelper systemHelper = new SystemHelper();

		// A null result means nothing is rendered beyond the fall-through at the end.
		TablesVo dbTabsVo=systemEvnHelper.getTablePropsByTabId(sysId,envName,tabId);

		// LinkedHashMap keeps insertion order, so the view lists properties in the order of the
		// put calls below. The keys are localized labels, so two keys that resolve to the same
		// text would overwrite each other.
		Map<String,Object> tabTechPropsMap=new LinkedHashMap<String,Object>(14);
		Map<String,Object> tabBusPropsMap=new LinkedHashMap<String,Object>(32);
		if(dbTabsVo != null){
			request.setAttribute("dbTypeName", dbTypeName);
            request.setAttribute("id", tabId);
            request.setAttribute("sceId", dbTabsVo.getSce_id());
			// The view receives the localized label strings, not the message keys, so it can find
			// the xpath and table-name rows by label.
			request.setAttribute("xpathKey",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath"));
			request.setAttribute("tableNameKey",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname"));
            // The comparison ignores case, and a null propType matches neither branch.
            if("technical".equalsIgnoreCase(propType)){

				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname"), dbTabsVo.getTableName());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabenvname"), dbTabsVo.getEnvName());
				// The system name comes from sysId, not from the loaded table.
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsysname"), SystemHelper.getSystemStatusText(sysId));
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabroe"), dbTabsVo.getNumberRows());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifyby"), dbTabsVo.getLastModifiedBy());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifytime"), dbTabsVo.getLastModifiedDateTime());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreateby"), dbTabsVo.getCreatedBy());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreatetime"), dbTabsVo.getCreatedDateTime());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabactualname"), dbTabsVo.getActualTableName());
				// The xpath comes straight from the request. The map always holds it, whatever the
				// database type.
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath"),xsdXPath);
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filetype"), dbTabsVo.getFileType());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filelocation"),dbTabsVo.getFileLocation());

				request.setAttribute("tableTechProperties", tabTechPropsMap);
				// The parameter only has to be present. Any value, even an empty one, switches the
				// reply to JSON.
				if(forMetadataCombo !=null)
				{
					JSONObject jsonResponse = new JSONObject();  
					JSONArray TechnicalPropsArray = new JSONArray();  
					JSONObject ResObj1 = null;
					
					JSONArray TechnicalPropsArray2 = new JSONArray();  
					JSONObject ResObj2 = null;
					
					JSONArray AuditDetailsArray = new JSONArray();  
					JSONObject ResObj3 = null;
									
					// Every entry has the same shape: type, label, value, name and readonly. The
					// client reads "name" as the field id, so renaming one changes what the client
					// sees.
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname")).put("value", dbTabsVo.getTableName()).put("name", "tableName").put("readonly", true);
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsysname")).put("value", SystemHelper.getSystemStatusText(sysId)).put("name", "sysName").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabactualname")).put("value", dbTabsVo.getActualTableName()).put("name", "actualtablename").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filelocation")).put("value", dbTabsVo.getFileLocation()).put("name", "flelocation").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabenvname")).put("value", dbTabsVo.getEnvName()).put("name", "envName").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabroe")).put("value", dbTabsVo.getNumberRows()).put("name", "noofrows").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					// The xpath row appears in the JSON only for these database types, matched
					// ignoring case. A null dbTypeName leaves it out.
					if((dbTypeName !=null) &&("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName)
	                        || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName)
	                        || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName)
	                        || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
						ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath")).put("value", xsdXPath).put("name", "xpath").put("readonly", true);					
	
						TechnicalPropsArray2.put(ResObj2);
					}
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filetype")).put("value", dbTabsVo.getFileType()).put("name", "filetype").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabworkflowstatus")).put("value", dbTabsVo.getStatus()).put("name", "status").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					
                    
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreateby")).put("value", dbTabsVo.getCreatedBy()).put("name", "createdby").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreatetime")).put("value", dbTabsVo.getCreatedDateTime()).put("name", "createddatetime").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifyby")).put("value", dbTabsVo.getLastModifiedBy()).put("name", "lastmodifiedby").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifytime")).put("value", dbTabsVo.getLastModifiedDateTime()).put("name", "lastmodifieddatetime").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					// The three arrays are kept apart under fixed keys, which the client reads to
					// place each group.
					jsonResponse.put("technicalPropsForArray1", TechnicalPropsArray);
					jsonResponse.put("technicalPropsForArray2", TechnicalPropsArray2);
					jsonResponse.put("auditDetailsArray", AuditDetailsArray);
										
					// The JSON travels as a request attribute for the shared response page to
					// write out.
					request.setAttribute("responseText", jsonResponse.toString());	
					return "../responsePage";
				}
        		// Without the combo flag, the view is rendered from the "tableTechProperties" map.
        		return "../loadTableTechProps";
			}else if("business".equalsIgnoreCase(propType)){
				// The label texts again go to the view so it can find the SDI class and
				// physical-name rows in the map.
				request.setAttribute("sdiClassKey", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass"));
				request.setAttribute("physicalTableKey", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname"));
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefintn"), dbTabsVo.getComments().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefcomments"), dbTabsVo.getTableComments().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtablogicaltabname"), dbTabsVo.getLogicalTableName().trim());
				// A flag of "Y" in any case maps to "1". Anything else, including null, maps to
				// "0".
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(dbTabsVo.getSdiFlag())?"1":"0");
				// Integer.valueOf throws NumberFormatException unless tabId is a decimal integer,
				// so a numeric id is a precondition of this branch.
				JSONObject jsonObjectTabClassVal = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(tabId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), false);
				// A null SDI result gives an empty description here and an empty class string
				// below.
				String strSdiDescription = jsonObjectTabClassVal!=null ? jsonObjectTabClassVal.getString("description"):"";				
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass"), jsonObjectTabClassVal!=null ? jsonObjectTabClassVal.toString():"");
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdidesc"), strSdiDescription);
				// Null and "N" both become "0", and "Y" becomes "1". Any other value leaves this
				// key out of the map.
				if(dbTabsVo.getUsedGapAnalytis() == null){
					tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
				}else{
					if("N".equalsIgnoreCase(dbTabsVo.getUsedGapAnalytis())){
						tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
					}else if("Y".equalsIgnoreCase(dbTabsVo.getUsedGapAnalytis())){
						tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "1");
					}
				}
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstableclass"), dbTabsVo.getTableClass().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstablealias"), dbTabsVo.getTableAlias().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud1"), dbTabsVo.getUserDefined1().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud2"), dbTabsVo.getUserDefined2().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud3"), dbTabsVo.getUserDefined3().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud4"), dbTabsVo.getUserDefined4().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud5"), dbTabsVo.getUserDefined5().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud6"), dbTabsVo.getUserDefined6().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud7"), dbTabsVo.getUserDefined7().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud8"), dbTabsVo.getUserDefined8().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud9"), dbTabsVo.getUserDefined9().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud10"), dbTabsVo.getUserDefined10().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname"),dbTabsVo.getPhysicalTableName().trim());

				// The view receives the classification id apart from the map.
				request.setAttribute("sdiClassId", dbTabsVo.getSdiClassificationId());
				request.setAttribute("tableBusProperties", tabBusPropsMap);
				request.setAttribute("sdiClassId", dbTabsVo.getSdiClassificationId());
				
				
				
				if(forMetadataCombo !=null)
				{
					JSONObject jsonResponse = new JSONObject();  
					JSONArray TableBusPropsArray = new JSONArray();  
					JSONObject ResObj1 = null;
					
					JSONArray TableBusPropsArray2 = new JSONArray();  
					JSONObject ResObj2 = null;
					
					JSONArray UserDefinedArray = new JSONArray();  
					JSONObject ResObj3 = null;
					// This call passes true where the earlier one passed false. The chip list
					// below reads "options", "value" and "description" from this result.
					JSONObject jsonObjectSDIVal = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(tabId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), true);					
									
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefintn")).put("value", dbTabsVo.getComments().trim()).put("name", "tabledefinition").put("readonly", true);
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtablogicaltabname")).put("value", dbTabsVo.getLogicalTableName().trim()).put("name", "logicaltablename").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					// The chip list takes both its choices and its selection from the SDI result.
					ResObj1=new JSONObject().put("type", "chip-list").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass")).put("options", jsonObjectSDIVal.get("options")).put("value", jsonObjectSDIVal.get("value")).put("name", "sdiclassname").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstableclass")).put("value", dbTabsVo.getTableClass().trim()).put("name", "tableclass").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabexpandedlogicaltabname")).put("value", dbTabsVo.getExpandedLogicalName().trim()).put("name", "expandedLogicalName").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefcomments")).put("value", dbTabsVo.getTableComments().trim()).put("name", "tablecomments").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname")).put("value", dbTabsVo.getPhysicalTableName().trim()).put("name", "physicaltablename").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdidesc")).put("value", jsonObjectSDIVal.get("description")).put("name", "sdiDescription").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstablealias")).put("value", dbTabsVo.getTableAlias().trim()).put("name", "tablealias").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdataprofilescore")).put("value", dbTabsVo.getDataProfileScore().trim()).put("name", "dataProfileScore").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					
					
					// Each user-defined field is sent only when the matching setting is on, so the
					// array may be empty.
					if (appSetVO.isTabFlexFieldUD1()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud1")).put("value", dbTabsVo.getUserDefined1().trim()).put("name", "userdefined1").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD2()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud2")).put("value", dbTabsVo.getUserDefined2().trim()).put("name", "userdefined2").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD3()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud3")).put("value", dbTabsVo.getUserDefined3().trim()).put("name", "userdefined3").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD4()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud4")).put("value", dbTabsVo.getUserDefined4().trim()).put("name", "userdefined4").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD5()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud5")).put("value", dbTabsVo.getUserDefined5().trim()).put("name", "userdefined5").put("readonly", true);
						UserDefinedArray.put(ResObj3);
							
					}
					if (appSetVO.isTabFlexFieldUD6()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud6")).put("value", dbTabsVo.getUserDefined6().trim()).put("name", "userdefined6").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD7()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud7")).put("value", dbTabsVo.getUserDefined7().trim()).put("name", "userdefined7").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD8()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud8")).put("value", dbTabsVo.getUserDefined8().trim()).put("name", "userdefined8").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD9()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud9")).put("value", dbTabsVo.getUserDefined9().trim()).put("name", "userdefined9").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					
					if (appSetVO.isTabFlexFieldUD10()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud10")).put("value", dbTabsVo.getUserDefined10().trim()).put("name", "userdefined10").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					
					// The business reply uses its own keys, separate from the technical ones.
					jsonResponse.put("tableBusPropsArray1", TableBusPropsArray);
					jsonResponse.put("tableBusPropsArray2", TableBusPropsArray2);
					jsonResponse.put("userDefinedFieldsArray", UserDefinedArray);
										
					request.setAttribute("responseText", jsonResponse.toString());	
					return "../responsePage";
				}
				// Without the combo flag, the view is rendered from the "tableBusProperties" map.
				return "../loadTableBusProps";
				
				
			}
		}
		
		// This page is reached without "responseText" being set.
		return "../responsePage";
	}
}
