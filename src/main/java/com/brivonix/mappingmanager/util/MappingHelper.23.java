package com.brivonix.mappingmanager.util;
import com.brivonix.util.ApplicationUtil;
import com.security.MappingEntry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private static String toJsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_'
					|| c == '.' || c == '-') {
				sb.append(c);
			} else {
				// The %04x pattern always gives exactly four digits, because a char never goes
				// above 0xffff.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends one grid row to str for the chain of entries. The row has a hidden lineageData JSON
	 * array with every entry, then one cell per column named in the
	 * "endToEndSummaryHeaderOrderPref" preference. Any exception, including one from an empty map
	 * or a missing key, is only logged. Text already appended to str stays there, so str may hold
	 * a partial row.
	 */
	private static void generateEndToEndMappingLineageXml(Map<Integer, MappingEntry> entries, StringBuilder str,
			HashMap<String, String> moduleWiseHeaderNamesMap, int cntr) {
		JSONArray jsonArr = new JSONArray();
		String endToEndMapLineageHeaderOrderPref = (String) moduleWiseHeaderNamesMap
				.get("endToEndSummaryHeaderOrderPref");
		String srcSubject = (String) moduleWiseHeaderNamesMap.get("srcSubjName");
		String tgtSubject = (String) moduleWiseHeaderNamesMap.get("tgtSubjName");
		String srcProject = (String) moduleWiseHeaderNamesMap.get("srcProjName");
		String tgtProject = (String) moduleWiseHeaderNamesMap.get("tgtProjName");

		try {
			// The row number inside the JSON restarts at 1 on every call, independent of cntr.
			int sno = 1;
			Iterator iter = entries.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				MappingEntry entry1 = (MappingEntry) entry.getValue();
				JSONObject jsonObject = new JSONObject();
				// The object is added before it is filled. The array holds the same object, so the
				// puts that follow still appear in jsonArr.
				jsonArr.put(jsonObject);
				jsonObject.put("Sno", sno);
				jsonObject.put("ProjectName", entry1.projectName);
				jsonObject.put("MapId", entry1.mapId);
				jsonObject.put("MapName", entry1.mapName);
				jsonObject.put("SourceSystem", entry1.sourceSystem);
				jsonObject.put("SourceEnvironment", entry1.sourceEnvironment);
				jsonObject.put("SourceTable", entry1.sourceTable);
				jsonObject.put("SourceColumn", entry1.sourceColumn);
				// The business rule, the user-defined fields and the XPaths go through toValidXML.
				// Names, ids, systems, tables and columns are stored as given.
				jsonObject.put("BusinessRule", ApplicationUtil.toValidXML(entry1.businessRule));
				jsonObject.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(entry1.extendedBusinessRule));
				jsonObject.put("TargetColumn", entry1.targetColumn);
				jsonObject.put("TargetTable", entry1.targetTable);
				jsonObject.put("TargetEnvironment", entry1.targetEnvironment);
				jsonObject.put("TargetSystem", entry1.targetSystem);
				jsonObject.put("UserDefined1", ApplicationUtil.toValidXML(entry1.userDefined1));
				jsonObject.put("UserDefined2", ApplicationUtil.toValidXML(entry1.userDefined2));
				jsonObject.put("UserDefined3", ApplicationUtil.toValidXML(entry1.userDefined3));
				jsonObject.put("UserDefined4", ApplicationUtil.toValidXML(entry1.userDefined4));
				jsonObject.put("UserDefined5", ApplicationUtil.toValidXML(entry1.userDefined5));
				jsonObject.put("UserDefined6", ApplicationUtil.toValidXML(entry1.userDefined6));
				jsonObject.put("UserDefined7", ApplicationUtil.toValidXML(entry1.userDefined7));
				jsonObject.put("UserDefined8", ApplicationUtil.toValidXML(entry1.userDefined8));
				jsonObject.put("UserDefined9", ApplicationUtil.toValidXML(entry1.userDefined9));
				jsonObject.put("UserDefined10", ApplicationUtil.toValidXML(entry1.userDefined10));
				jsonObject.put("UserDefined11", ApplicationUtil.toValidXML(entry1.userDefined11));
				jsonObject.put("UserDefined12", ApplicationUtil.toValidXML(entry1.userDefined12));
				jsonObject.put("UserDefined13", ApplicationUtil.toValidXML(entry1.userDefined13));
				jsonObject.put("UserDefined14", ApplicationUtil.toValidXML(entry1.userDefined14));
				jsonObject.put("UserDefined15", ApplicationUtil.toValidXML(entry1.userDefined15));
				jsonObject.put("UserDefined16", ApplicationUtil.toValidXML(entry1.userDefined16));
				jsonObject.put("UserDefined17", ApplicationUtil.toValidXML(entry1.userDefined17));
				jsonObject.put("UserDefined18", ApplicationUtil.toValidXML(entry1.userDefined18));
				jsonObject.put("UserDefined19", ApplicationUtil.toValidXML(entry1.userDefined19));
				jsonObject.put("UserDefined20", ApplicationUtil.toValidXML(entry1.userDefined20));
				jsonObject.put("UserDefined21", ApplicationUtil.toValidXML(entry1.userDefined21));
				jsonObject.put("UserDefined22", ApplicationUtil.toValidXML(entry1.userDefined22));
				jsonObject.put("UserDefined23", ApplicationUtil.toValidXML(entry1.userDefined23));
				jsonObject.put("UserDefined24", ApplicationUtil.toValidXML(entry1.userDefined24));
				jsonObject.put("UserDefined25", ApplicationUtil.toValidXML(entry1.userDefined25));
				jsonObject.put("UserDefined26", ApplicationUtil.toValidXML(entry1.userDefined26));
				jsonObject.put("UserDefined27", ApplicationUtil.toValidXML(entry1.userDefined27));
				jsonObject.put("UserDefined28", ApplicationUtil.toValidXML(entry1.userDefined28));
				jsonObject.put("UserDefined29", ApplicationUtil.toValidXML(entry1.userDefined29));
				jsonObject.put("UserDefined30", ApplicationUtil.toValidXML(entry1.userDefined30));
				jsonObject.put("UserDefined31", ApplicationUtil.toValidXML(entry1.userDefined31));
				jsonObject.put("UserDefined32", ApplicationUtil.toValidXML(entry1.userDefined32));
				jsonObject.put("UserDefined33", ApplicationUtil.toValidXML(entry1.userDefined33));
				jsonObject.put("UserDefined34", ApplicationUtil.toValidXML(entry1.userDefined34));
				jsonObject.put("UserDefined35", ApplicationUtil.toValidXML(entry1.userDefined35));
				jsonObject.put("UserDefined36", ApplicationUtil.toValidXML(entry1.userDefined36));
				jsonObject.put("UserDefined37", ApplicationUtil.toValidXML(entry1.userDefined37));
				jsonObject.put("UserDefined38", ApplicationUtil.toValidXML(entry1.userDefined38));
				jsonObject.put("UserDefined39", ApplicationUtil.toValidXML(entry1.userDefined39));
				jsonObject.put("UserDefined40", ApplicationUtil.toValidXML(entry1.userDefined40));
				jsonObject.put("UserDefined41", ApplicationUtil.toValidXML(entry1.userDefined41));
				jsonObject.put("UserDefined42", ApplicationUtil.toValidXML(entry1.userDefined42));
				jsonObject.put("UserDefined43", ApplicationUtil.toValidXML(entry1.userDefined43));
				jsonObject.put("UserDefined44", ApplicationUtil.toValidXML(entry1.userDefined44));
				jsonObject.put("UserDefined45", ApplicationUtil.toValidXML(entry1.userDefined45));
				jsonObject.put("UserDefined46", ApplicationUtil.toValidXML(entry1.userDefined46));
				jsonObject.put("UserDefined47", ApplicationUtil.toValidXML(entry1.userDefined47));
				jsonObject.put("UserDefined48", ApplicationUtil.toValidXML(entry1.userDefined48));
				jsonObject.put("UserDefined49", ApplicationUtil.toValidXML(entry1.userDefined49));
				jsonObject.put("UserDefined50", ApplicationUtil.toValidXML(entry1.userDefined50));
				jsonObject.put("SourceXPath", ApplicationUtil.toValidXML(entry1.sourceXPath));
				jsonObject.put("TargetXPath", ApplicationUtil.toValidXML(entry1.targetXPath));
				sno++;
			}

			// The whole JSON text is XML-escaped once more so it can be placed as element text
			// inside userdata. The free-text fields already escaped above are therefore escaped
			// again inside this string.
			String valueAsStr = ApplicationUtil.toValidXML(jsonArr.toString());
			// The first entry supplies the source side, the last entry the target side
			Integer[] keys = entries.keySet().toArray(new Integer[entries.size()]);
			// On an empty map keys[0] throws before anything is appended, so str is unchanged and
			// only a log line results. "First" and "last" follow the map's own iteration order, so
			// the caller's map type decides which entries supply the source and target sides.
			MappingEntry entry1 = entries.get(keys[0]);
			MappingEntry entry2 = entries.get(keys[entries.size() - 1]);
			// The value type is Object here. Sno holds an Integer and the other values hold
			// strings, and every value is turned into text by toString in the cell loop.
			Map mappingLineageMetaDataMap = new HashMap(202);
			mappingLineageMetaDataMap.put("Sno", cntr);
			// cntr goes into both the row id and the onclick handler argument, so it must be
			// unique among the rows appended to the same str for the handler to find its row.
			mappingLineageMetaDataMap.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"" + "onClickEndToEndLineage("
					+ cntr + ")\"></img>");
			// The project and subject names come from the header map, not from the entries. A
			// missing key yields null here, which fails later in the cell loop if that column is
			// configured.
			mappingLineageMetaDataMap.put("SourceProject", srcProject);
			mappingLineageMetaDataMap.put("SourceSubject", srcSubject);
			mappingLineageMetaDataMap.put("SourceSystem", entry1.sourceSystem);
			mappingLineageMetaDataMap.put("SourceEnvironment", entry1.sourceEnvironment);
			mappingLineageMetaDataMap.put("SourceTable", entry1.sourceTable);
			mappingLineageMetaDataMap.put("SourceColumn", entry1.sourceColumn);
			mappingLineageMetaDataMap.put("SourceXPath", entry1.sourceXPath);
			if (!"".equals(entry1.sourceSystem) && !"".equals(entry1.sourceEnvironment) && !"".equals(entry1.sourceTable) && !"".equals(entry1.sourceColumn))
				mappingLineageMetaDataMap.put("SourceValidValues",
						"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
								+ toJsStringContent(entry1.sourceSystem) + ":" + toJsStringContent(entry1.sourceEnvironment) + ":"
								+ toJsStringContent(entry1.sourceTable) + ":" + toJsStringContent(entry1.sourceColumn)
								+ "')\">" + "Click Here" + "</a>");
			else
				mappingLineageMetaDataMap.put("SourceValidValues", "");
			// The source user-defined values are taken raw from the first entry. They are escaped
			// only when written as a cell.
			mappingLineageMetaDataMap.put("SourceUserDefined1", entry1.userDefined1);
			mappingLineageMetaDataMap.put("SourceUserDefined2", entry1.userDefined2);
			mappingLineageMetaDataMap.put("SourceUserDefined3", entry1.userDefined3);
			mappingLineageMetaDataMap.put("SourceUserDefined4", entry1.userDefined4);
			mappingLineageMetaDataMap.put("SourceUserDefined5", entry1.userDefined5);
			mappingLineageMetaDataMap.put("SourceUserDefined6", entry1.userDefined6);
			mappingLineageMetaDataMap.put("SourceUserDefined7", entry1.userDefined7);
			mappingLineageMetaDataMap.put("SourceUserDefined8", entry1.userDefined8);
			mappingLineageMetaDataMap.put("SourceUserDefined9", entry1.userDefined9);
			mappingLineageMetaDataMap.put("SourceUserDefined10", entry1.userDefined10);
			mappingLineageMetaDataMap.put("SourceUserDefined11", entry1.userDefined11);
			mappingLineageMetaDataMap.put("SourceUserDefined12", entry1.userDefined12);
			mappingLineageMetaDataMap.put("SourceUserDefined13", entry1.userDefined13);
			mappingLineageMetaDataMap.put("SourceUserDefined14", entry1.userDefined14);
			mappingLineageMetaDataMap.put("SourceUserDefined15", entry1.userDefined15);
			mappingLineageMetaDataMap.put("SourceUserDefined16", entry1.userDefined16);
			mappingLineageMetaDataMap.put("SourceUserDefined17", entry1.userDefined17);
			mappingLineageMetaDataMap.put("SourceUserDefined18", entry1.userDefined18);
			mappingLineageMetaDataMap.put("SourceUserDefined19", entry1.userDefined19);
			mappingLineageMetaDataMap.put("SourceUserDefined20", entry1.userDefined20);
			mappingLineageMetaDataMap.put("SourceUserDefined21", entry1.userDefined21);
			mappingLineageMetaDataMap.put("SourceUserDefined22", entry1.userDefined22);
			mappingLineageMetaDataMap.put("SourceUserDefined23", entry1.userDefined23);
			mappingLineageMetaDataMap.put("SourceUserDefined24", entry1.userDefined24);
			mappingLineageMetaDataMap.put("SourceUserDefined25", entry1.userDefined25);
			mappingLineageMetaDataMap.put("SourceUserDefined26", entry1.userDefined26);
			mappingLineageMetaDataMap.put("SourceUserDefined27", entry1.userDefined27);
			mappingLineageMetaDataMap.put("SourceUserDefined28", entry1.userDefined28);
			mappingLineageMetaDataMap.put("SourceUserDefined29", entry1.userDefined29);
			mappingLineageMetaDataMap.put("SourceUserDefined30", entry1.userDefined30);
			mappingLineageMetaDataMap.put("SourceUserDefined31", entry1.userDefined31);
			mappingLineageMetaDataMap.put("SourceUserDefined32", entry1.userDefined32);
			mappingLineageMetaDataMap.put("SourceUserDefined33", entry1.userDefined33);
			mappingLineageMetaDataMap.put("SourceUserDefined34", entry1.userDefined34);
			mappingLineageMetaDataMap.put("SourceUserDefined35", entry1.userDefined35);
			mappingLineageMetaDataMap.put("SourceUserDefined36", entry1.userDefined36);
			mappingLineageMetaDataMap.put("SourceUserDefined37", entry1.userDefined37);
			mappingLineageMetaDataMap.put("SourceUserDefined38", entry1.userDefined38);
			mappingLineageMetaDataMap.put("SourceUserDefined39", entry1.userDefined39);
			mappingLineageMetaDataMap.put("SourceUserDefined40", entry1.userDefined40);
			mappingLineageMetaDataMap.put("SourceUserDefined41", entry1.userDefined41);
			mappingLineageMetaDataMap.put("SourceUserDefined42", entry1.userDefined42);
			mappingLineageMetaDataMap.put("SourceUserDefined43", entry1.userDefined43);
			mappingLineageMetaDataMap.put("SourceUserDefined44", entry1.userDefined44);
			mappingLineageMetaDataMap.put("SourceUserDefined45", entry1.userDefined45);
			mappingLineageMetaDataMap.put("SourceUserDefined46", entry1.userDefined46);
			mappingLineageMetaDataMap.put("SourceUserDefined47", entry1.userDefined47);
			mappingLineageMetaDataMap.put("SourceUserDefined48", entry1.userDefined48);
			mappingLineageMetaDataMap.put("SourceUserDefined49", entry1.userDefined49);
			mappingLineageMetaDataMap.put("SourceUserDefined50", entry1.userDefined50);
			// When the last entry has no target, every target key still gets an empty string. This
			// keeps the cell loop below from meeting a null for a configured target column.
			if (entry2.hasTarget) {
				mappingLineageMetaDataMap.put("TargetColumn", entry2.targetColumn);
				mappingLineageMetaDataMap.put("TargetTable", entry2.targetTable);
				mappingLineageMetaDataMap.put("TargetEnvironment", entry2.targetEnvironment);
				mappingLineageMetaDataMap.put("TargetSystem", entry2.targetSystem);
				mappingLineageMetaDataMap.put("TargetSubject", tgtSubject);
				mappingLineageMetaDataMap.put("TargetProject", tgtProject);
				mappingLineageMetaDataMap.put("TargetXPath", entry2.targetXPath);
				// This follows the same all-four-non-empty rule as the source link, applied to the
				// last entry's target parts.
				if (!"".equals(entry2.targetSystem) && !"".equals(entry2.targetEnvironment) && !"".equals(entry2.targetTable)
						&& !"".equals(entry2.targetColumn))
					mappingLineageMetaDataMap.put("TargetValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
									+ toJsStringContent(entry2.targetSystem) + ":" + toJsStringContent(entry2.targetEnvironment) + ":"
									+ toJsStringContent(entry2.targetTable) + ":" + toJsStringContent(entry2.targetColumn)
									+ "')\">" + "Click Here" + "</a>");
				else
					mappingLineageMetaDataMap.put("TargetValidValues", "");
				// The target user-defined values come from the last entry, so in a one-entry chain
				// the source and target user-defined cells show the same values.
				mappingLineageMetaDataMap.put("TargetUserDefined1", entry2.userDefined1);
				mappingLineageMetaDataMap.put("TargetUserDefined2", entry2.userDefined2);
				mappingLineageMetaDataMap.put("TargetUserDefined3", entry2.userDefined3);
				mappingLineageMetaDataMap.put("TargetUserDefined4", entry2.userDefined4);
				mappingLineageMetaDataMap.put("TargetUserDefined5", entry2.userDefined5);
				mappingLineageMetaDataMap.put("TargetUserDefined6", entry2.userDefined6);
				mappingLineageMetaDataMap.put("TargetUserDefined7", entry2.userDefined7);
				mappingLineageMetaDataMap.put("TargetUserDefined8", entry2.userDefined8);
				mappingLineageMetaDataMap.put("TargetUserDefined9", entry2.userDefined9);
				mappingLineageMetaDataMap.put("TargetUserDefined10", entry2.userDefined10);
				mappingLineageMetaDataMap.put("TargetUserDefined11", entry2.userDefined11);
				mappingLineageMetaDataMap.put("TargetUserDefined12", entry2.userDefined12);
				mappingLineageMetaDataMap.put("TargetUserDefined13", entry2.userDefined13);
				mappingLineageMetaDataMap.put("TargetUserDefined14", entry2.userDefined14);
				mappingLineageMetaDataMap.put("TargetUserDefined15", entry2.userDefined15);
				mappingLineageMetaDataMap.put("TargetUserDefined16", entry2.userDefined16);
				mappingLineageMetaDataMap.put("TargetUserDefined17", entry2.userDefined17);
				mappingLineageMetaDataMap.put("TargetUserDefined18", entry2.userDefined18);
				mappingLineageMetaDataMap.put("TargetUserDefined19", entry2.userDefined19);
				mappingLineageMetaDataMap.put("TargetUserDefined20", entry2.userDefined20);
				mappingLineageMetaDataMap.put("TargetUserDefined21", entry2.userDefined21);
				mappingLineageMetaDataMap.put("TargetUserDefined22", entry2.userDefined22);
				mappingLineageMetaDataMap.put("TargetUserDefined23", entry2.userDefined23);
				mappingLineageMetaDataMap.put("TargetUserDefined24", entry2.userDefined24);
				mappingLineageMetaDataMap.put("TargetUserDefined25", entry2.userDefined25);
				mappingLineageMetaDataMap.put("TargetUserDefined26", entry2.userDefined26);
				mappingLineageMetaDataMap.put("TargetUserDefined27", entry2.userDefined27);
				mappingLineageMetaDataMap.put("TargetUserDefined28", entry2.userDefined28);
				mappingLineageMetaDataMap.put("TargetUserDefined29", entry2.userDefined29);
				mappingLineageMetaDataMap.put("TargetUserDefined30", entry2.userDefined30);
				mappingLineageMetaDataMap.put("TargetUserDefined31", entry2.userDefined31);
				mappingLineageMetaDataMap.put("TargetUserDefined32", entry2.userDefined32);
				mappingLineageMetaDataMap.put("TargetUserDefined33", entry2.userDefined33);
				mappingLineageMetaDataMap.put("TargetUserDefined34", entry2.userDefined34);
				mappingLineageMetaDataMap.put("TargetUserDefined35", entry2.userDefined35);
				mappingLineageMetaDataMap.put("TargetUserDefined36", entry2.userDefined36);
				mappingLineageMetaDataMap.put("TargetUserDefined37", entry2.userDefined37);
				mappingLineageMetaDataMap.put("TargetUserDefined38", entry2.userDefined38);
				mappingLineageMetaDataMap.put("TargetUserDefined39", entry2.userDefined39);
				mappingLineageMetaDataMap.put("TargetUserDefined40", entry2.userDefined40);
				mappingLineageMetaDataMap.put("TargetUserDefined41", entry2.userDefined41);
				mappingLineageMetaDataMap.put("TargetUserDefined42", entry2.userDefined42);
				mappingLineageMetaDataMap.put("TargetUserDefined43", entry2.userDefined43);
				mappingLineageMetaDataMap.put("TargetUserDefined44", entry2.userDefined44);
				mappingLineageMetaDataMap.put("TargetUserDefined45", entry2.userDefined45);
				mappingLineageMetaDataMap.put("TargetUserDefined46", entry2.userDefined46);
				mappingLineageMetaDataMap.put("TargetUserDefined47", entry2.userDefined47);
				mappingLineageMetaDataMap.put("TargetUserDefined48", entry2.userDefined48);
				mappingLineageMetaDataMap.put("TargetUserDefined49", entry2.userDefined49);
				mappingLineageMetaDataMap.put("TargetUserDefined50", entry2.userDefined50);
			} else {
				mappingLineageMetaDataMap.put("TargetColumn", "");
				mappingLineageMetaDataMap.put("TargetTable", "");
				mappingLineageMetaDataMap.put("TargetEnvironment", "");
				mappingLineageMetaDataMap.put("TargetSystem", "");
				mappingLineageMetaDataMap.put("TargetSubject", "");
				mappingLineageMetaDataMap.put("TargetProject", "");
				mappingLineageMetaDataMap.put("TargetXPath", "");
				mappingLineageMetaDataMap.put("TargetValidValues", "");
				mappingLineageMetaDataMap.put("TargetUserDefined1", "");
				mappingLineageMetaDataMap.put("TargetUserDefined2", "");
				mappingLineageMetaDataMap.put("TargetUserDefined3", "");
				mappingLineageMetaDataMap.put("TargetUserDefined4", "");
				mappingLineageMetaDataMap.put("TargetUserDefined5", "");
				mappingLineageMetaDataMap.put("TargetUserDefined6", "");
				mappingLineageMetaDataMap.put("TargetUserDefined7", "");
				mappingLineageMetaDataMap.put("TargetUserDefined8", "");
				mappingLineageMetaDataMap.put("TargetUserDefined9", "");
				mappingLineageMetaDataMap.put("TargetUserDefined10", "");
				mappingLineageMetaDataMap.put("TargetUserDefined11", "");
				mappingLineageMetaDataMap.put("TargetUserDefined12", "");
				mappingLineageMetaDataMap.put("TargetUserDefined13", "");
				mappingLineageMetaDataMap.put("TargetUserDefined14", "");
				mappingLineageMetaDataMap.put("TargetUserDefined15", "");
				mappingLineageMetaDataMap.put("TargetUserDefined16", "");
				mappingLineageMetaDataMap.put("TargetUserDefined17", "");
				mappingLineageMetaDataMap.put("TargetUserDefined18", "");
				mappingLineageMetaDataMap.put("TargetUserDefined19", "");
				mappingLineageMetaDataMap.put("TargetUserDefined20", "");
				mappingLineageMetaDataMap.put("TargetUserDefined21", "");
				mappingLineageMetaDataMap.put("TargetUserDefined22", "");
				mappingLineageMetaDataMap.put("TargetUserDefined23", "");
				mappingLineageMetaDataMap.put("TargetUserDefined24", "");
				mappingLineageMetaDataMap.put("TargetUserDefined25", "");
				mappingLineageMetaDataMap.put("TargetUserDefined26", "");
				mappingLineageMetaDataMap.put("TargetUserDefined27", "");
				mappingLineageMetaDataMap.put("TargetUserDefined28", "");
				mappingLineageMetaDataMap.put("TargetUserDefined29", "");
				mappingLineageMetaDataMap.put("TargetUserDefined30", "");
				mappingLineageMetaDataMap.put("TargetUserDefined31", "");
				mappingLineageMetaDataMap.put("TargetUserDefined32", "");
				mappingLineageMetaDataMap.put("TargetUserDefined33", "");
				mappingLineageMetaDataMap.put("TargetUserDefined34", "");
				mappingLineageMetaDataMap.put("TargetUserDefined35", "");
				mappingLineageMetaDataMap.put("TargetUserDefined36", "");
				mappingLineageMetaDataMap.put("TargetUserDefined37", "");
				mappingLineageMetaDataMap.put("TargetUserDefined38", "");
				mappingLineageMetaDataMap.put("TargetUserDefined39", "");
				mappingLineageMetaDataMap.put("TargetUserDefined40", "");
				mappingLineageMetaDataMap.put("TargetUserDefined41", "");
				mappingLineageMetaDataMap.put("TargetUserDefined42", "");
				mappingLineageMetaDataMap.put("TargetUserDefined43", "");
				mappingLineageMetaDataMap.put("TargetUserDefined44", "");
				mappingLineageMetaDataMap.put("TargetUserDefined45", "");
				mappingLineageMetaDataMap.put("TargetUserDefined46", "");
				mappingLineageMetaDataMap.put("TargetUserDefined47", "");
				mappingLineageMetaDataMap.put("TargetUserDefined48", "");
				mappingLineageMetaDataMap.put("TargetUserDefined49", "");
				mappingLineageMetaDataMap.put("TargetUserDefined50", "");
			}
			// The row id is cntr as a decimal number, so it needs no escaping inside the
			// single-quoted attribute.
			str.append("<row id='").append(cntr).append("'>");
			str.append("<userdata name=\"lineageData\">").append(valueAsStr).append("</userdata>");
			String[] colArr = endToEndMapLineageHeaderOrderPref.split(",");
			// Each preference item is "Name" or "Name:suffix", and only the part before the first
			// colon is used as the key. Every such name must have been put in
			// mappingLineageMetaDataMap above with a non-null value. Otherwise toString throws,
			// the rest of the row is skipped, and the opening row tag is left in str.
			for (String col : colArr) {
				String colName = col.split(":")[0];
				if ("SourceColumn".equals(colName)) {
					// The source and target column cells differ only by a fixed inline color. All
					// cells escape their text with toValidXML. The lineageBtn and the ValidValues
					// links are markup, so they are escaped too and arrive as escaped text inside
					// the cell.
					str.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
				} else if ("TargetColumn".equals(colName)) {
					str.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
				} else
					str.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
			}
			str.append("</row>");

		} catch (Exception e) {
			// Only the message is logged, without the stack trace, and the caller gets no signal
			// that the row failed.
			logger.error("Exception occured in method : generateEndToEndMappingLineageXml : {}",
					e.getMessage());
		}
	}
	}
