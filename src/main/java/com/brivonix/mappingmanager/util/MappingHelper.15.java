package com.brivonix.mappingmanager.util;

import com.brivonix.util.ApplicationUtil;
import com.security.MappingEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn mapping lineage chains into grid row XML.
 */
public class MappingHelper {
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * Encodes a value for use inside a single-quoted JavaScript string within an HTML attribute.
	 */
	private static String escapeJsString(String value) {
		// A null value becomes the text "null" rather than failing.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				// Characters outside the Basic Multilingual Plane arrive as two surrogate chars,
				// and each one is escaped on its own. A JavaScript string literal puts the pair
				// back together.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends one grid row per lineage chain: the source side comes from the first entry of the chain,
	 * the target side from the last one, and the whole chain is attached as JSON user data.
	 */
	private static void appendLineageRows(final List<List<MappingEntry>> mappingEntriesList, String projectId , String subjectId, 
			String column, String targetProject, String targetSubject, String sourceProject, String sourceSubject, int rowId, StringBuilder xmlBuilder,
			String loggedUserColumn) {
		
		for(int i=0;mappingEntriesList!=null && i<mappingEntriesList.size(); i++) {
			// After the inner loop, temp holds the last entry of the chain. The target side of the
			// row is read from it further down.
			MappingEntry temp = null;
			// The counter is raised before any work that can fail, so a failed chain still uses up
			// its number.
			rowId++;
			try {
				JSONArray jsonArrayForLineage = new JSONArray();
				List<MappingEntry> individualEntriesList=mappingEntriesList.get(i);
				// A null inner list is treated as empty here. The check after this loop then
				// throws for it, and the catch at the end skips the chain.
				for(int j=0;individualEntriesList!=null && j<individualEntriesList.size();j++) {
					temp=individualEntriesList.get(j);
					JSONObject obj=new JSONObject();
					// The object is added to the array before it is filled. Because the array
					// holds a reference to the same object, the puts below still show up in the
					// serialised JSON.
					jsonArrayForLineage.put(obj);
					// Sno is 1-based within the chain: the first hop is 1, the second is 2, and so
					// on.
					obj.put("Sno", (j+1));
					obj.put("ProjectName", temp.projectName);
					obj.put("MapId", temp.mapId);
					obj.put("MapName", temp.mapName);
					obj.put("SourceSystem", temp.sourceSystem);
					obj.put("SourceEnvironment", temp.sourceEnvironment);
					obj.put("SourceTable", temp.sourceTable);
					obj.put("SourceColumn", temp.sourceColumn);
					obj.put("BusinessRule", ApplicationUtil.toValidXML(temp.businessRule));
					obj.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(temp.extendedBusinessRule));
					obj.put("TargetColumn", temp.targetColumn);
					obj.put("TargetTable", temp.targetTable);
					obj.put("TargetEnvironment", temp.targetEnvironment);
					obj.put("TargetSystem", temp.targetSystem);
					obj.put("UserDefined1", ApplicationUtil.toValidXML(temp.userDefined1));
					obj.put("UserDefined2", ApplicationUtil.toValidXML(temp.userDefined2));
					obj.put("UserDefined3", ApplicationUtil.toValidXML(temp.userDefined3));
					obj.put("UserDefined4", ApplicationUtil.toValidXML(temp.userDefined4));
					obj.put("UserDefined5", ApplicationUtil.toValidXML(temp.userDefined5));
					obj.put("UserDefined6", ApplicationUtil.toValidXML(temp.userDefined6));
					obj.put("UserDefined7", ApplicationUtil.toValidXML(temp.userDefined7));
					obj.put("UserDefined8", ApplicationUtil.toValidXML(temp.userDefined8));
					obj.put("UserDefined9", ApplicationUtil.toValidXML(temp.userDefined9));
					obj.put("UserDefined10", ApplicationUtil.toValidXML(temp.userDefined10));
					obj.put("UserDefined11", ApplicationUtil.toValidXML(temp.userDefined11));
					obj.put("UserDefined12", ApplicationUtil.toValidXML(temp.userDefined12));
					obj.put("UserDefined13", ApplicationUtil.toValidXML(temp.userDefined13));
					obj.put("UserDefined14", ApplicationUtil.toValidXML(temp.userDefined14));
					obj.put("UserDefined15", ApplicationUtil.toValidXML(temp.userDefined15));
					obj.put("UserDefined16", ApplicationUtil.toValidXML(temp.userDefined16));
					obj.put("UserDefined17", ApplicationUtil.toValidXML(temp.userDefined17));
					obj.put("UserDefined18", ApplicationUtil.toValidXML(temp.userDefined18));
					obj.put("UserDefined19", ApplicationUtil.toValidXML(temp.userDefined19));
					obj.put("UserDefined20", ApplicationUtil.toValidXML(temp.userDefined20));
					obj.put("UserDefined21", ApplicationUtil.toValidXML(temp.userDefined21));
					obj.put("UserDefined22", ApplicationUtil.toValidXML(temp.userDefined22));
					obj.put("UserDefined23", ApplicationUtil.toValidXML(temp.userDefined23));
					obj.put("UserDefined24", ApplicationUtil.toValidXML(temp.userDefined24));
					obj.put("UserDefined25", ApplicationUtil.toValidXML(temp.userDefined25));
					obj.put("UserDefined26", ApplicationUtil.toValidXML(temp.userDefined26));
					obj.put("UserDefined27", ApplicationUtil.toValidXML(temp.userDefined27));
					obj.put("UserDefined28", ApplicationUtil.toValidXML(temp.userDefined28));
					obj.put("UserDefined29", ApplicationUtil.toValidXML(temp.userDefined29));
					obj.put("UserDefined30", ApplicationUtil.toValidXML(temp.userDefined30));
					obj.put("UserDefined31", ApplicationUtil.toValidXML(temp.userDefined31));
					obj.put("UserDefined32", ApplicationUtil.toValidXML(temp.userDefined32));
					obj.put("UserDefined33", ApplicationUtil.toValidXML(temp.userDefined33));
					obj.put("UserDefined34", ApplicationUtil.toValidXML(temp.userDefined34));
					obj.put("UserDefined35", ApplicationUtil.toValidXML(temp.userDefined35));
					obj.put("UserDefined36", ApplicationUtil.toValidXML(temp.userDefined36));
					obj.put("UserDefined37", ApplicationUtil.toValidXML(temp.userDefined37));
					obj.put("UserDefined38", ApplicationUtil.toValidXML(temp.userDefined38));
					obj.put("UserDefined39", ApplicationUtil.toValidXML(temp.userDefined39));
					obj.put("UserDefined40", ApplicationUtil.toValidXML(temp.userDefined40));
					obj.put("UserDefined41", ApplicationUtil.toValidXML(temp.userDefined41));
					obj.put("UserDefined42", ApplicationUtil.toValidXML(temp.userDefined42));
					obj.put("UserDefined43", ApplicationUtil.toValidXML(temp.userDefined43));
					obj.put("UserDefined44", ApplicationUtil.toValidXML(temp.userDefined44));
					obj.put("UserDefined45", ApplicationUtil.toValidXML(temp.userDefined45));
					obj.put("UserDefined46", ApplicationUtil.toValidXML(temp.userDefined46));
					obj.put("UserDefined47", ApplicationUtil.toValidXML(temp.userDefined47));
					obj.put("UserDefined48", ApplicationUtil.toValidXML(temp.userDefined48));
					obj.put("UserDefined49", ApplicationUtil.toValidXML(temp.userDefined49));
					obj.put("UserDefined50", ApplicationUtil.toValidXML(temp.userDefined50));
					obj.put("SourceXPath", ApplicationUtil.toValidXML(temp.sourceXPath));
					obj.put("TargetXPath", ApplicationUtil.toValidXML(temp.targetXPath));
				}
				// The whole JSON array is XML-escaped once more because it becomes the text
				// content of a userdata element.
				String jsonString = ApplicationUtil.toValidXML(jsonArrayForLineage.toString());
				MappingEntry t;
				// An empty or null chain has no first entry. Throwing here sends control to the
				// catch, so no row is written for it.
				if (!CollectionUtils.isNotEmpty(individualEntriesList)) {
					throw new NullPointerException("exception occured in method generateEndToEndMappingLineageXml");
				}
				t = individualEntriesList.get(0);
				// The initial capacity only sizes the map for the roughly two hundred keys put
				// below. It has no effect on the output.
				Map<String,Object> map = new HashMap<String,Object>(222);
				map.put("Sno", rowId);
				// The row number in the onclick handler matches the number in the "lineageData"
				// userdata name, which lets the handler find this row's chain.
				map.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + rowId + ")\"></img>");
				map.put("SourceProject" , sourceProject);
				map.put("SourceSubject", sourceSubject);
				map.put("SourceSystem", t.sourceSystem);
				map.put("SourceEnvironment", t.sourceEnvironment);
				map.put("SourceTable", t.sourceTable);
				map.put("SourceColumn", t.sourceColumn);
				map.put("SourceUserDefined1", t.userDefined1);
				map.put("SourceUserDefined2", t.userDefined2);
				map.put("SourceXPath",t.sourceXPath);
				// The valid-values link is built only when all four source parts are non-empty.
				// Each part is escaped separately, and the colons between them are left unescaped
				// to act as separators.
				if(!"".equals(t.sourceSystem) && !"".equals(t.sourceEnvironment) && !"".equals(t.sourceTable) && !"".equals(t.sourceColumn)){
					String system = t.sourceSystem;
					String env = t.sourceEnvironment;
					String table = t.sourceTable;
					String sourceCol = t.sourceColumn;
					String sourceString = "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('" + escapeJsString(system) + ":" + escapeJsString(env)+ ":" + escapeJsString(table) + ":" + escapeJsString(sourceCol)+ "')\">Click Here</a>";
					map.put("SourceValidValues", sourceString);
				}else{
					map.put("SourceValidValues","");
				}
				// A chain with a single entry has no separate target end, so every target cell is
				// left blank.
				if(individualEntriesList.size() > 1){
					// The target end is shown only when the last entry belongs to the current
					// scope. For "Project" only the project id must match. For "Subject" or
					// "Mappings" both the subject id and the project id must match. Any other
					// column value blanks the target side. If projectId or subjectId is not an
					// integer, parseInt throws and the whole chain is skipped.
					if(("Project".equals(column) && temp.projectId == Integer.parseInt(projectId)) || (("Subject".equals(column) || "Mappings".equals(column)) && (temp.subjectId == Integer.parseInt(subjectId) && temp.projectId == Integer.parseInt(projectId)))){
						map.put("TargetColumn", temp.targetColumn);
						map.put("TargetUserDefined1", temp.userDefined1);
						map.put("TargetUserDefined2", temp.userDefined2);
						map.put("TargetTable", temp.targetTable);
						map.put("TargetEnvironment", temp.targetEnvironment);
						map.put("TargetSystem", temp.targetSystem);
						map.put("TargetSubject", targetSubject);
						map.put("TargetProject", targetProject);
						map.put("TargetXPath", temp.targetXPath);
						// A blank in any one of the four target parts suppresses the link.
						if("".equals(temp.targetSystem) || "".equals(temp.targetEnvironment) || "".equals(temp.targetTable) || "".equals(temp.targetColumn)){
							map.put("TargetValidValues", "");
						}else{
							String system = temp.targetSystem;
							String env = temp.targetEnvironment;
							String table =  temp.targetTable;
							String targetCol = temp.targetColumn;
							String targetString = "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('" + escapeJsString(system) + ":" + escapeJsString(env)+ ":" + escapeJsString(table) + ":" + escapeJsString(targetCol)+ "')\">Click Here</a>";
							map.put("TargetValidValues", targetString);
						}
					}else{
						map.put("TargetColumn", "");
						map.put("TargetUserDefined1", "");
						map.put("TargetUserDefined2", "");
						map.put("TargetTable", "");
						map.put("TargetEnvironment", "");
						map.put("TargetSystem", "");
						map.put("TargetSubject", "");
						map.put("TargetProject", "");
						map.put("TargetXPath", "");
						map.put("TargetValidValues","");
					}
				}else{
					map.put("TargetColumn", "");
					map.put("TargetUserDefined1", "");
					map.put("TargetUserDefined2", "");
					map.put("TargetTable", "");
					map.put("TargetEnvironment", "");
					map.put("TargetSystem", "");
					map.put("TargetSubject", "");
					map.put("TargetProject", "");
					map.put("TargetXPath", "");
					map.put("TargetValidValues","");
				}
				// User-defined fields 3 to 50 are filled after the target block, so the key order
				// differs from the field order. Only the keys matter for the lookup by header
				// below.
				map.put("SourceUserDefined3", t.userDefined3);
				map.put("SourceUserDefined4", t.userDefined4);
				map.put("SourceUserDefined5", t.userDefined5);
				map.put("SourceUserDefined6", t.userDefined6);
				map.put("SourceUserDefined7", t.userDefined7);
				map.put("SourceUserDefined8", t.userDefined8);
				map.put("SourceUserDefined9", t.userDefined9);
				map.put("SourceUserDefined10", t.userDefined10);
				map.put("SourceUserDefined11", t.userDefined11);
				map.put("SourceUserDefined12", t.userDefined12);
				map.put("SourceUserDefined13", t.userDefined13);
				map.put("SourceUserDefined14", t.userDefined14);
				map.put("SourceUserDefined15", t.userDefined15);
				map.put("SourceUserDefined16", t.userDefined16);
				map.put("SourceUserDefined17", t.userDefined17);
				map.put("SourceUserDefined18", t.userDefined18);
				map.put("SourceUserDefined19", t.userDefined19);
				map.put("SourceUserDefined20", t.userDefined20);
				map.put("SourceUserDefined21", t.userDefined21);
				map.put("SourceUserDefined22", t.userDefined22);
				map.put("SourceUserDefined23", t.userDefined23);
				map.put("SourceUserDefined24", t.userDefined24);
				map.put("SourceUserDefined25", t.userDefined25);
				map.put("SourceUserDefined26", t.userDefined26);
				map.put("SourceUserDefined27", t.userDefined27);
				map.put("SourceUserDefined28", t.userDefined28);
				map.put("SourceUserDefined29", t.userDefined29);
				map.put("SourceUserDefined30", t.userDefined30);
				map.put("SourceUserDefined31", t.userDefined31);
				map.put("SourceUserDefined32", t.userDefined32);
				map.put("SourceUserDefined33", t.userDefined33);
				map.put("SourceUserDefined34", t.userDefined34);
				map.put("SourceUserDefined35", t.userDefined35);
				map.put("SourceUserDefined36", t.userDefined36);
				map.put("SourceUserDefined37", t.userDefined37);
				map.put("SourceUserDefined38", t.userDefined38);
				map.put("SourceUserDefined39", t.userDefined39);
				map.put("SourceUserDefined40", t.userDefined40);
				map.put("SourceUserDefined41", t.userDefined41);
				map.put("SourceUserDefined42", t.userDefined42);
				map.put("SourceUserDefined43", t.userDefined43);
				map.put("SourceUserDefined44", t.userDefined44);
				map.put("SourceUserDefined45", t.userDefined45);
				map.put("SourceUserDefined46", t.userDefined46);
				map.put("SourceUserDefined47", t.userDefined47);
				map.put("SourceUserDefined48", t.userDefined48);
				map.put("SourceUserDefined49", t.userDefined49);
				map.put("SourceUserDefined50", t.userDefined50);
				// This uses the same size and scope test as the block above, so the target
				// user-defined fields 3 to 50 stay blank or filled together with the target
				// columns.
				if(individualEntriesList.size() > 1){
					if(("Project".equals(column) && temp.projectId == Integer.parseInt(projectId)) || (("Subject".equals(column) || "Mappings".equals(column)) && (temp.subjectId == Integer.parseInt(subjectId) && temp.projectId == Integer.parseInt(projectId)))){
						map.put("TargetUserDefined3", temp.userDefined3);
						map.put("TargetUserDefined4", temp.userDefined4);
						map.put("TargetUserDefined5", temp.userDefined5);
						map.put("TargetUserDefined6", temp.userDefined6);
						map.put("TargetUserDefined7", temp.userDefined7);
						map.put("TargetUserDefined8", temp.userDefined8);
						map.put("TargetUserDefined9", temp.userDefined9);
						map.put("TargetUserDefined10", temp.userDefined10);
						map.put("TargetUserDefined11", temp.userDefined11);
						map.put("TargetUserDefined12", temp.userDefined12);
						map.put("TargetUserDefined13", temp.userDefined13);
						map.put("TargetUserDefined14", temp.userDefined14);
						map.put("TargetUserDefined15", temp.userDefined15);
						map.put("TargetUserDefined16", temp.userDefined16);
						map.put("TargetUserDefined17", temp.userDefined17);
						map.put("TargetUserDefined18", temp.userDefined18);
						map.put("TargetUserDefined19", temp.userDefined19);
						map.put("TargetUserDefined20", temp.userDefined20);
						map.put("TargetUserDefined21", temp.userDefined21);
						map.put("TargetUserDefined22", temp.userDefined22);
						map.put("TargetUserDefined23", temp.userDefined23);
						map.put("TargetUserDefined24", temp.userDefined24);
						map.put("TargetUserDefined25", temp.userDefined25);
						map.put("TargetUserDefined26", temp.userDefined26);
						map.put("TargetUserDefined27", temp.userDefined27);
						map.put("TargetUserDefined28", temp.userDefined28);
						map.put("TargetUserDefined29", temp.userDefined29);
						map.put("TargetUserDefined30", temp.userDefined30);
						map.put("TargetUserDefined31", temp.userDefined31);
						map.put("TargetUserDefined32", temp.userDefined32);
						map.put("TargetUserDefined33", temp.userDefined33);
						map.put("TargetUserDefined34", temp.userDefined34);
						map.put("TargetUserDefined35", temp.userDefined35);
						map.put("TargetUserDefined36", temp.userDefined36);
						map.put("TargetUserDefined37", temp.userDefined37);
						map.put("TargetUserDefined38", temp.userDefined38);
						map.put("TargetUserDefined39", temp.userDefined39);
						map.put("TargetUserDefined40", temp.userDefined40);
						map.put("TargetUserDefined41", temp.userDefined41);
						map.put("TargetUserDefined42", temp.userDefined42);
						map.put("TargetUserDefined43", temp.userDefined43);
						map.put("TargetUserDefined44", temp.userDefined44);
						map.put("TargetUserDefined45", temp.userDefined45);
						map.put("TargetUserDefined46", temp.userDefined46);
						map.put("TargetUserDefined47", temp.userDefined47);
						map.put("TargetUserDefined48", temp.userDefined48);
						map.put("TargetUserDefined49", temp.userDefined49);
						map.put("TargetUserDefined50", temp.userDefined50);
					}else{
						map.put("TargetUserDefined3", "");
						map.put("TargetUserDefined4", "");
						map.put("TargetUserDefined5", "");
						map.put("TargetUserDefined6", "");
						map.put("TargetUserDefined7", "");
						map.put("TargetUserDefined8", "");
						map.put("TargetUserDefined9", "");
						map.put("TargetUserDefined10", "");
						map.put("TargetUserDefined11", "");
						map.put("TargetUserDefined12", "");
						map.put("TargetUserDefined13", "");
						map.put("TargetUserDefined14", "");
						map.put("TargetUserDefined15", "");
						map.put("TargetUserDefined16", "");
						map.put("TargetUserDefined17", "");
						map.put("TargetUserDefined18", "");
						map.put("TargetUserDefined19", "");
						map.put("TargetUserDefined20", "");
						map.put("TargetUserDefined21", "");
						map.put("TargetUserDefined22", "");
						map.put("TargetUserDefined23", "");
						map.put("TargetUserDefined24", "");
						map.put("TargetUserDefined25", "");
						map.put("TargetUserDefined26", "");
						map.put("TargetUserDefined27", "");
						map.put("TargetUserDefined28", "");
						map.put("TargetUserDefined29", "");
						map.put("TargetUserDefined30", "");
						map.put("TargetUserDefined31", "");
						map.put("TargetUserDefined32", "");
						map.put("TargetUserDefined33", "");
						map.put("TargetUserDefined34", "");
						map.put("TargetUserDefined35", "");
						map.put("TargetUserDefined36", "");
						map.put("TargetUserDefined37", "");
						map.put("TargetUserDefined38", "");
						map.put("TargetUserDefined39", "");
						map.put("TargetUserDefined40", "");
						map.put("TargetUserDefined41", "");
						map.put("TargetUserDefined42", "");
						map.put("TargetUserDefined43", "");
						map.put("TargetUserDefined44", "");
						map.put("TargetUserDefined45", "");
						map.put("TargetUserDefined46", "");
						map.put("TargetUserDefined47", "");
						map.put("TargetUserDefined48", "");
						map.put("TargetUserDefined49", "");
						map.put("TargetUserDefined50", "");
					}
				}else{
					map.put("TargetUserDefined3", "");
					map.put("TargetUserDefined4", "");
					map.put("TargetUserDefined5", "");
					map.put("TargetUserDefined6", "");
					map.put("TargetUserDefined7", "");
					map.put("TargetUserDefined8", "");
					map.put("TargetUserDefined9", "");
					map.put("TargetUserDefined10", "");
					map.put("TargetUserDefined11", "");
					map.put("TargetUserDefined12", "");
					map.put("TargetUserDefined13", "");
					map.put("TargetUserDefined14", "");
					map.put("TargetUserDefined15", "");
					map.put("TargetUserDefined16", "");
					map.put("TargetUserDefined17", "");
					map.put("TargetUserDefined18", "");
					map.put("TargetUserDefined19", "");
					map.put("TargetUserDefined20", "");
					map.put("TargetUserDefined21", "");
					map.put("TargetUserDefined22", "");
					map.put("TargetUserDefined23", "");
					map.put("TargetUserDefined24", "");
					map.put("TargetUserDefined25", "");
					map.put("TargetUserDefined26", "");
					map.put("TargetUserDefined27", "");
					map.put("TargetUserDefined28", "");
					map.put("TargetUserDefined29", "");
					map.put("TargetUserDefined30", "");
					map.put("TargetUserDefined31", "");
					map.put("TargetUserDefined32", "");
					map.put("TargetUserDefined33", "");
					map.put("TargetUserDefined34", "");
					map.put("TargetUserDefined35", "");
					map.put("TargetUserDefined36", "");
					map.put("TargetUserDefined37", "");
					map.put("TargetUserDefined38", "");
					map.put("TargetUserDefined39", "");
					map.put("TargetUserDefined40", "");
					map.put("TargetUserDefined41", "");
					map.put("TargetUserDefined42", "");
					map.put("TargetUserDefined43", "");
					map.put("TargetUserDefined44", "");
					map.put("TargetUserDefined45", "");
					map.put("TargetUserDefined46", "");
					map.put("TargetUserDefined47", "");
					map.put("TargetUserDefined48", "");
					map.put("TargetUserDefined49", "");
					map.put("TargetUserDefined50", "");
				}
				xmlBuilder.append("<row>");
				// The userdata goes before the cells. Its name carries the row number so each
				// row's chain can be read back separately.
				xmlBuilder.append("<userdata name=\"lineageData").append(rowId).append("\">").append(jsonString).append("</userdata>");
				// Only the part of each item before its first colon is used as the map key. The
				// cells are written in the order of the list, and an unknown header throws when
				// its value is looked up.
				String arr[] = loggedUserColumn.split(",");
				for(String s : arr){
					String header = s.split(":")[0];
					// The source and target column cells get their own colours. Every other cell
					// uses the plain grid class.
					if("SourceColumn".equals(header)){
						xmlBuilder.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					}else if("TargetColumn".equals(header)){
						xmlBuilder.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					} else {
						xmlBuilder.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					}
				}
				xmlBuilder.append("</row>");
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
		}
	}
}
