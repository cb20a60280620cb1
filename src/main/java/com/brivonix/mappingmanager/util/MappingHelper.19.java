package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/*
	 * Builds the JSON model that the graphical designer uses to draw a mapping's nodes and links.
	 */
	public final JSONObject getGraphicalDesignerJson(String mappingId) {
		try {

			MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			mappingUtil.setGenerateUniqueId(true);
			mappingUtil.setGenerateGUID(true);
			// These preserve counts are set through static setters, so they apply to every use of
			// these classes in the process, not only to this call.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			// Metadata fill is turned off for source, target and support maps before fillMappings,
			// so it only affects the load that follows.
			mappingUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
			mappingUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
			mappingUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);
			mappingUtil.fillMappings(mappingId);
			MMMapping mapping = mappingUtil.getMapping(mappingId);

			StringBuilder builder = new StringBuilder();
			MMMappingTransformationMap transformationMap = mapping.getTransformations();
			JSONArray nodeArray = new JSONArray();
			JSONArray appendLinks = new JSONArray();
			JSONArray appendNodes = new JSONArray();
			MappingSpecDao mmDao = new MappingSpecDao();
			Map<String, String> existingSystemNames = mmDao.getAllSystems();
			List<String> allTablesList = new ArrayList<String>();
			JSONArray childsArray = new JSONArray();
			JSONObject childsObject = new JSONObject();
			Map<String, String> systemIds = new HashMap<String, String>();
			String mappingSpecLookup = "";
			Map<Object, Map<String, Object>> appendMappings = new LinkedHashMap<Object, Map<String, Object>>();
			Map<String, JSONArray> orphans = new LinkedHashMap<String, JSONArray>();
			JSONArray sources = new JSONArray();
			JSONArray targets = new JSONArray();
			KeyValueDao keyDao = new KeyValueDao();
			// Saved graphical properties for this mapping are key/value rows. An appender's key is
			// its node key, such as "append_7", and its value is a JSON string holding "loc".
			List<KeyValue> keyValuesList = keyDao.retrieveKeyValue(mappingId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
			Map<String,String> graphicalKeyValuesMap = new HashMap<String,String>();
			JSONArray orphanAppendedSourceArray = new JSONArray();
			JSONArray orphanAppendedTargetArray = new JSONArray();
			
			/*
			 * Graphical Properties Map
			 */
			for(KeyValue kvObj : keyValuesList ) {
				if("LAYOUT_MODE".equalsIgnoreCase(kvObj.getKey())) {
					// LAYOUT_MODE is stored as value plus ":" plus row id, so "MANUAL" with id 42
					// becomes "MANUAL:42". That combined string is what gets returned as
					// LayoutMode. Other keys keep their raw value, and a repeated key keeps the
					// last row.
					graphicalKeyValuesMap.put(kvObj.getKey(), kvObj.getValue()+":"+kvObj.getId());
				}else {
					graphicalKeyValuesMap.put(kvObj.getKey(), kvObj.getValue());
				}
			}
			
			
			// The orphan arrays are placed in the map now and filled later by reference, so
			// appends inside the loop show up in the result.
			orphans.put("source", sources);
			orphans.put("target", targets);
			orphans.put("orphanAppendedSource", orphanAppendedSourceArray);
			orphans.put("orphanAppendedTarget", orphanAppendedTargetArray);
			// Each transformation becomes either one direct link, an orphan entry, or an appender
			// node with its own links.
			for (int j = 0; j < transformationMap.size(); j++) {
				MMMappingTransformation transobj = transformationMap.get(j);
				ArrayList<MMDBColumn> sourceColumns = transobj.getInputColumns();
				ArrayList<MMDBColumn> targetColumns = transobj.getOutputColumns();
				JSONObject linkObject = new JSONObject();

				// If either side has more than one column, both sides go through the appender node
				// "append_<sequenceId>". For example, 2 sources and 1 target gives three appender
				// links and no direct link.
				boolean hasAppender = (sourceColumns.size() > 1 || targetColumns.size() > 1) ? true : false;
				// Every property group is added to allMappings before it is filled. Later puts
				// into the group maps are therefore visible in allMappings, whichever list or map
				// it ends up in.
				Map<String,Object> allMappings = new LinkedHashMap<String,Object>();
				LinkedHashMap<String, String> targetPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> sourcePropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> transPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> lookupPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> userDefinedPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String>  misecPropertiesMap = new LinkedHashMap<String,String>();
				
				allMappings.put("targetProperties", targetPropertiesMap);
				allMappings.put("sourceProperties",sourcePropertiesMap);
				allMappings.put("tarnsProperties",transPropertiesMap);
				allMappings.put("lookupProperties", lookupPropertiesMap);
				allMappings.put("userDefinedProperties", userDefinedPropertiesMap);
				allMappings.put("misecProperties", misecPropertiesMap);
				
				transPropertiesMap.put("Business Rule", transobj.getBussinessRule());
				transPropertiesMap.put("Extended Business Rule Transformation", transobj.getExtendedBusinessRule());
				
				lookupPropertiesMap.put("Lookup Reference Column", transobj.getLookupColumn());
				lookupPropertiesMap.put("Lookup On", transobj.getLookupOn());
				lookupPropertiesMap.put("Trans Lookup Condition", transobj.getTransLookupCondition());

				userDefinedPropertiesMap.put("User Defined-1", transobj.getUserDefined1());
				userDefinedPropertiesMap.put("User Defined-2", transobj.getUserDefined2());
				userDefinedPropertiesMap.put("User Defined-3", transobj.getUserDefined3());
				userDefinedPropertiesMap.put("User Defined-4", transobj.getUserDefined4());
				userDefinedPropertiesMap.put("User Defined-5", transobj.getUserDefined5());
				userDefinedPropertiesMap.put("User Defined-6", transobj.getUserDefined6());
				userDefinedPropertiesMap.put("User Defined-7", transobj.getUserDefined7());
				userDefinedPropertiesMap.put("User Defined-8", transobj.getUserDefined8());
				userDefinedPropertiesMap.put("User Defined-9", transobj.getUserDefined9());
				userDefinedPropertiesMap.put("User Defined-10", transobj.getUserDefined10());
				userDefinedPropertiesMap.put("User Defined-11", transobj.getUserDefined11());
				userDefinedPropertiesMap.put("User Defined-12", transobj.getUserDefined12());
				userDefinedPropertiesMap.put("User Defined-13", transobj.getUserDefined13());
				userDefinedPropertiesMap.put("User Defined-14", transobj.getUserDefined14());
				userDefinedPropertiesMap.put("User Defined-15", transobj.getUserDefined15());
				userDefinedPropertiesMap.put("User Defined-16", transobj.getUserDefined16());
				userDefinedPropertiesMap.put("User Defined-17", transobj.getUserDefined17());
				userDefinedPropertiesMap.put("User Defined-18", transobj.getUserDefined18());
				userDefinedPropertiesMap.put("User Defined-19", transobj.getUserDefined19());
				userDefinedPropertiesMap.put("User Defined-20", transobj.getUserDefined20());
				userDefinedPropertiesMap.put("User Defined-21", transobj.getUserDefined21());
				userDefinedPropertiesMap.put("User Defined-22", transobj.getUserDefined22());
				userDefinedPropertiesMap.put("User Defined-23", transobj.getUserDefined23());
				userDefinedPropertiesMap.put("User Defined-24", transobj.getUserDefined24());
				userDefinedPropertiesMap.put("User Defined-25", transobj.getUserDefined25());
				userDefinedPropertiesMap.put("User Defined-26", transobj.getUserDefined26());
				userDefinedPropertiesMap.put("User Defined-27", transobj.getUserDefined27());
				userDefinedPropertiesMap.put("User Defined-28", transobj.getUserDefined28());
				userDefinedPropertiesMap.put("User Defined-29", transobj.getUserDefined29());
				userDefinedPropertiesMap.put("User Defined-30", transobj.getUserDefined30());
				userDefinedPropertiesMap.put("User Defined-31", transobj.getUserDefined31());
				userDefinedPropertiesMap.put("User Defined-32", transobj.getUserDefined32());
				userDefinedPropertiesMap.put("User Defined-33", transobj.getUserDefined33());
				userDefinedPropertiesMap.put("User Defined-34", transobj.getUserDefined34());
				userDefinedPropertiesMap.put("User Defined-35", transobj.getUserDefined35());
				userDefinedPropertiesMap.put("User Defined-36", transobj.getUserDefined36());
				userDefinedPropertiesMap.put("User Defined-37", transobj.getUserDefined37());
				userDefinedPropertiesMap.put("User Defined-38", transobj.getUserDefined38());
				userDefinedPropertiesMap.put("User Defined-39", transobj.getUserDefined39());
				userDefinedPropertiesMap.put("User Defined-40", transobj.getUserDefined40());
				userDefinedPropertiesMap.put("User Defined-41", transobj.getUserDefined41());
				userDefinedPropertiesMap.put("User Defined-42", transobj.getUserDefined42());
				userDefinedPropertiesMap.put("User Defined-43", transobj.getUserDefined43());
				userDefinedPropertiesMap.put("User Defined-44", transobj.getUserDefined44());
				userDefinedPropertiesMap.put("User Defined-45", transobj.getUserDefined45());
				userDefinedPropertiesMap.put("User Defined-46", transobj.getUserDefined46());
				userDefinedPropertiesMap.put("User Defined-47", transobj.getUserDefined47());
				userDefinedPropertiesMap.put("User Defined-48", transobj.getUserDefined48());
				userDefinedPropertiesMap.put("User Defined-49", transobj.getUserDefined49());
				userDefinedPropertiesMap.put("User Defined-50", transobj.getUserDefined50());

				misecPropertiesMap.put("CSM Mapping", transobj.getCodesetMappingName());
				misecPropertiesMap.put("Specification Artifacts", transobj.getSpecificationArtifacts());
				misecPropertiesMap.put("Reference Table", transobj.getRdmReferenceTable());
				misecPropertiesMap.put("Status", transobj.isRowStatus() ? "Y" : "N");
				misecPropertiesMap.put("Last Modified By", transobj.getLastModifiedBy());
				// The last-modified date is optional and is left out when null. The created date,
				// by contrast, is mandatory.
				java.sql.Date lastModifiedDate = transobj.getLastModifiedDateTime();
				if (lastModifiedDate != null) {
					misecPropertiesMap.put("Last Modified Date Time", simpleDateFormat.format(lastModifiedDate));
				}
				misecPropertiesMap.put("Created By", transobj.getCreatedBy());
				if (transobj.getCreatedDateTime() != null) {
					misecPropertiesMap.put("Created Date", simpleDateFormat.format(transobj.getCreatedDateTime()));
				} else {

					// This exception is caught by the outer catch. One transformation without a
					// created date makes the whole method return an empty object.
					throw new RuntimeException("Invalid Created Date");
				}
				misecPropertiesMap.put("Map Sequence Id", transobj.getSequenceId() + "");
				misecPropertiesMap.put("Mapping Spec Row Comments", transobj.getRowComments());
				misecPropertiesMap.put("Row Order", transobj.getRowOrder() + "");
				//Map source Properties
				for (int k = 0; k < sourceColumns.size(); k++) {
					MMDBColumn from = sourceColumns.get(k);
					MMDBTable fromTable = from.getParentTable();
					
					// When the XPath gives no declaration path, the table name is used instead.
					// For example, "SCH.ORDERS" becomes "/SCH/ORDERS". After this step the path is
					// never empty and starts with "/", which the substring(1) calls below depend
					// on.
					String fromPathOnly = ApplicationUtil.convertXpathIntoDeclarationPath(from.getXPath(), from.getColumnName());
					if(ApplicationUtil.isNullOrEmpty(fromPathOnly)) {
						fromPathOnly = "/"+fromTable.getCompleteName().trim();
						fromPathOnly = fromPathOnly.replace('.', '/');
					}
					MMDBEnvironment fromEnv = fromTable.getParentEnvironment();
					MMDBSystem system = fromEnv.getParentSystem();
					// When the system name is unknown, the key stored here is null, and HashMap
					// accepts that.
					systemIds.put(existingSystemNames.get(system.getSystemName()), system.getSystemName());
					// An unknown system gets id "-1" in the table key and the lookup string.
					String sysId = existingSystemNames.get(system.getSystemName())==null?"-1":existingSystemNames.get(system.getSystemName());

					String systemName = system.getSystemName().trim();
					String envName = fromEnv.getEnvironmentName().trim();
					String tableName = fromTable.getCompleteName().trim();
					String columnName = from.getColumnName().trim();

					// The node id prefers the entity UID with dots turned into slashes, and
					// otherwise the path without its leading slash. For example, "A.B" becomes
					// "A/B".
					String tablePathEntityUid =  ApplicationUtil.isNullOrEmpty(fromTable.getEntityUid())?fromPathOnly.trim().substring(1):fromTable.getEntityUid().replace('.', '/');
					String fromPathOnlyNoSlash =  fromPathOnly.trim().substring(1);

					//This is to avoid duplicates in the tables string
					if (allTablesList.contains(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType() )) {

					} else {
						allTablesList.add(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType());
						mappingSpecLookup = mappingSpecLookup + sysId + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType() + "`";
					}

					// A direct link needs exactly one source and no appender. With zero source
					// columns this loop never runs, and "from" is never set.
					if (sourceColumns.size() == 1 && !hasAppender) {
						if(ApplicationUtil.isNullOrEmpty(from.getXPath())) {
							// Endpoint ids are upper-cased. For example, system "crm", environment
							// "dev", uid "SCH/T" and column "id" give "CRM:DEV:SCH/T:ID".
							linkObject.put("from", (systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							linkObject.put("fromPort",
									(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName)
											.toUpperCase());
						}else {
							linkObject.put("from", (systemName + ":" + envName + ":" + fromPathOnlyNoSlash).toUpperCase());
							linkObject.put("fromPort",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash + ":" + columnName)
											.toUpperCase());
						}


					} else {
						JSONObject appenderLink = new JSONObject();
						// Source columns link into the appender node, and target columns link out
						// of it. The appender's key is "append_" plus the sequence id.
						appenderLink.put("to", "append_" + transobj.getSequenceId());
						appenderLink.put("toPort", "append_" + transobj.getSequenceId());
						appenderLink.put("mapSpecId", transobj.getSequenceId());
						if(ApplicationUtil.isNullOrEmpty(from.getXPath())) {
							appenderLink.put("from",
									(systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							appenderLink.put("fromPort",
									(systemName + ":" + envName + ":" + tablePathEntityUid + ":"
											+ from.getColumnName().trim()).toUpperCase());
						}else {
							appenderLink.put("from",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash).toUpperCase());
							appenderLink.put("fromPort",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash + ":"
											+ columnName).toUpperCase());
						}


						// If appended sources have no target, their ports are also listed as
						// orphans.
						if(targetColumns.size()==0) {
							orphanAppendedSourceArray.put(String.valueOf(appenderLink.get("fromPort")));
						}

						appendLinks.put(appenderLink);
					}
					

					// Fields that build up over columns are joined with "\n", so two columns give
					// "SYS1\nSYS2". Fields that are put without joining keep only the value from
					// the last column.
					sourcePropertiesMap.put("System Name",
							(sourcePropertiesMap.get("System Name") == null ? ""
									: sourcePropertiesMap.get("System Name") + "\n")
									+ ((system.getSystemName() == null) ? "" : system.getSystemName()));
					sourcePropertiesMap.put("Environment Name",
							(sourcePropertiesMap.get("Environment Name") == null ? ""
									: sourcePropertiesMap.get("Environment Name") + "\n")
									+ ((fromEnv.getEnvironmentName() == null) ? "" : fromEnv.getEnvironmentName()));
					sourcePropertiesMap.put("Table Name",
							(sourcePropertiesMap.get("Table Name") == null ? ""
									: sourcePropertiesMap.get("Table Name") + "\n")
									+ ((fromTable.getCompleteName() == null) ? "" : fromTable.getCompleteName()));
					sourcePropertiesMap.put("ENTITY UID",
							(sourcePropertiesMap.get("ENTITY UID") == null ? ""
									: sourcePropertiesMap.get("ENTITY UID") + "\n")
									+ ((fromTable.getEntityUid() == null) ? "" : fromTable.getEntityUid()));
					// Only the path of the last column is kept here. The empty-path branch cannot
					// run, because the path was filled above.
					sourcePropertiesMap.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(fromPathOnly)?sourcePropertiesMap.get("Table Name") :fromPathOnly.substring(1));
					
					sourcePropertiesMap.put("Column Name",
							(sourcePropertiesMap.get("Column Name") == null ? ""
									: sourcePropertiesMap.get("Column Name") + "\n")
									+ ((from.getColumnName() == null) ? "" : from.getColumnName()));

					sourcePropertiesMap.put("Column Data Type",
							(sourcePropertiesMap.get("Column Data Type") == null ? ""
									: sourcePropertiesMap.get("Column Data Type") + "\n")
									+ ((from.getDataType() == null) ? "" : from.getDataType()));

					sourcePropertiesMap.put("Column Length",
							(sourcePropertiesMap.get("Column Length") == null ? ""
									: sourcePropertiesMap.get("Column Length") + "\n")
									+ ((from.getLength() == null) ? "" : from.getLength()));

					sourcePropertiesMap.put("Column Precision",
							(sourcePropertiesMap.get("Column Precision") == null ? ""
									: sourcePropertiesMap.get("Column Precision") + "\n")
									+ ((from.getPrecision() == null) ? "" : from.getPrecision()));

					sourcePropertiesMap.put("Column Scale",
							(sourcePropertiesMap.get("Column Scale") == null ? ""
									: sourcePropertiesMap.get("Column Scale") + "\n")
									+ ((from.getScale() == null) ? "" : from.getScale()));

					sourcePropertiesMap.put("Column Definition",
							(from.getDefinitionComments() == null) ? "" : from.getDefinitionComments());

					sourcePropertiesMap.put("Column Comments",
							(from.getColumnComments() == null) ? "" : from.getColumnComments());

					sourcePropertiesMap.put("Column Nullable Flag", from.getNullableFlag());

					sourcePropertiesMap.put("Column DB Default Value",
							(from.getDefaultValue() == null) ? "" : from.getDefaultValue());

					sourcePropertiesMap.put("Natural Key Flag", from.getNaturalKeyFlag());

					sourcePropertiesMap.put("Primary Key Flag", from.isPrimaryKey() ? "Y" : "N");

					sourcePropertiesMap.put("Logical Column",
							from.getLogicalColumnName() == null ? "" : from.getLogicalColumnName());

					sourcePropertiesMap.put("SDI Flag", from.isSDIFlag() ? "Y" : "N");

					sourcePropertiesMap.put("SDI Description",
							from.getSDIDescription() == null ? "" : from.getSDIDescription());
					
					sourcePropertiesMap.put("XPath",
							(sourcePropertiesMap.get("XPath") == null ? ""
									: sourcePropertiesMap.get("XPath") + "\n")
									+ (from.getXPath() == null ? "" : from.getXPath()));

					sourcePropertiesMap.put("Table Class",
							fromTable.getTableClass() == null ? "" : fromTable.getTableClass());

					sourcePropertiesMap.put("Table Alias",
							fromTable.getTableAlias() == null ? "" : fromTable.getTableAlias());

					sourcePropertiesMap.put("Column Class",
							from.getColumnClass() == null ? "" : from.getColumnClass());

					sourcePropertiesMap.put("Column Alias",
							from.getColumnAlias() == null ? "" : from.getColumnAlias());

					sourcePropertiesMap.put("Business Key Flag", from.isBusinessKeyFlag() ? "Y" : "N");

					sourcePropertiesMap.put("Column Identity Flag", from.getIdentityFlag());

					sourcePropertiesMap.put("Percent Null Value",
							from.getPercenNullValue() == null ? "" : from.getPercenNullValue());

					sourcePropertiesMap.put("Min Value", from.getMinValue() == null ? "" : from.getMinValue());

					sourcePropertiesMap.put("Max Value", from.getMaxValue() == null ? "" : from.getMaxValue());

					sourcePropertiesMap.put("Table Type",
							(sourcePropertiesMap.get("Table Type") == null ? ""
									: sourcePropertiesMap.get("Table Type") + "\n")
									+ ((fromTable.getTableType() == null) ? "" : fromTable.getTableType()));
					
					sourcePropertiesMap.put("Business Table Entity Type",
							(sourcePropertiesMap.get("Business Table Entity Type") == null ? ""
									: sourcePropertiesMap.get("Business Table Entity Type") + "\n")
									+ ((fromTable.getBusTableEntityType() == null) ? "" : fromTable.getBusTableEntityType()));
					
					sourcePropertiesMap.put("Business Env Entity Type",
							(sourcePropertiesMap.get("Business Env Entity Type") == null ? ""
									: sourcePropertiesMap.get("Business Env Entity Type") + "\n")
									+ ((fromEnv.getEnvBusinessEntityType() == null) ? "" : fromEnv.getEnvBusinessEntityType()));

				}
				//Map Target Properties
				for (int y = 0; y < targetColumns.size(); y++) {
					MMDBColumn destination = targetColumns.get(y);
					MMDBTable toTable = destination.getParentTable();

					String toPathOnly = ApplicationUtil.convertXpathIntoDeclarationPath(destination.getXPath(), destination.getColumnName());
					if(ApplicationUtil.isNullOrEmpty(toPathOnly)) {
						toPathOnly = "/"+toTable.getCompleteName().trim();
						toPathOnly = toPathOnly.replace('.', '/');
					}
					
					MMDBEnvironment toEnv = toTable.getParentEnvironment();
					MMDBSystem system = toEnv.getParentSystem();

					// The sysId and systemIds rules are the same as for sources, with "-1" used
					// for an unknown system.
					String sysId = existingSystemNames.get(toEnv.getParentSystem().getSystemName())==null?"-1":existingSystemNames.get(toEnv.getParentSystem().getSystemName());
					systemIds.put(existingSystemNames.get(toEnv.getParentSystem().getSystemName()), toEnv.getParentSystem().getSystemName());

					String systemName = system.getSystemName().trim();
					String envName = toEnv.getEnvironmentName().trim();
					String tableName = toTable.getCompleteName().trim();
					String columnName = destination.getColumnName().trim();

					String tablePathEntityUid = ApplicationUtil.isNullOrEmpty(toTable.getEntityUid())?toPathOnly.trim().substring(1):toTable.getEntityUid().replace('.', '/');
					String toPathOnlyNoSlash =  toPathOnly.trim().substring(1);

					// The target tables share the same dedupe list and lookup string as the
					// sources, so a table used on both sides appears only once.
					if (allTablesList.contains(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" + toTable.getTableType())) {

					} else {
						allTablesList.add(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" + toTable.getTableType());
						mappingSpecLookup = mappingSpecLookup + sysId + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" +toTable.getTableType() + "`";
					}

					// This mirrors the source side. With zero target columns, "to" is never set on
					// the link.
					if (targetColumns.size() == 1 && !hasAppender) {
						if(ApplicationUtil.isNullOrEmpty(destination.getXPath())) {
							linkObject.put("to", (systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							linkObject.put("toPort",(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName).toUpperCase());
						}else {
							linkObject.put("to", (systemName + ":" + envName + ":" + toPathOnlyNoSlash).toUpperCase());
							linkObject.put("toPort",(systemName + ":" + envName + ":" + toPathOnlyNoSlash + ":"
											+ columnName).toUpperCase());
						}




					} else {
						JSONObject appenderLink = new JSONObject();
						appenderLink.put("from", "append_" + transobj.getSequenceId());
						appenderLink.put("fromPort", "append_" + transobj.getSequenceId());
						appenderLink.put("mapSpecId", transobj.getSequenceId());
						if(ApplicationUtil.isNullOrEmpty(destination.getXPath())) {
							appenderLink.put("to",(systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							appenderLink.put("toPort",(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName).toUpperCase());
						}else {
							appenderLink.put("to",(systemName + ":" + envName + ":" + toPathOnlyNoSlash).toUpperCase());
							appenderLink.put("toPort",(systemName + ":" + envName + ":" + toPathOnlyNoSlash + ":" + columnName).toUpperCase());
						}
						// Appended targets that have no source are recorded as orphan target
						// ports.
						if(sourceColumns.size() == 0) {
							orphanAppendedTargetArray.put(String.valueOf(appenderLink.get("toPort")));
						}

						appendLinks.put(appenderLink);
					}
					
				

					targetPropertiesMap.put("System Name",
							(targetPropertiesMap.get("System Name") == null ? ""
									: targetPropertiesMap.get("System Name") + "\n")
									+ ((toEnv.getParentSystem().getSystemName() == null) ? ""
											: toEnv.getParentSystem().getSystemName()));
					targetPropertiesMap.put("Environment Name",
							(targetPropertiesMap.get("Environment Name") == null ? ""
									: targetPropertiesMap.get("Environment Name") + "\n")
									+ ((toEnv.getEnvironmentName() == null) ? "" : toEnv.getEnvironmentName()));
					targetPropertiesMap.put("Table Name",
							(targetPropertiesMap.get("Table Name") == null ? ""
									: targetPropertiesMap.get("Table Name") + "\n")
									+ ((toTable.getCompleteName() == null) ? "" : toTable.getCompleteName()));
					targetPropertiesMap.put("ENTITY UID",
							(targetPropertiesMap.get("ENTITY UID") == null ? ""
									: targetPropertiesMap.get("ENTITY UID") + "\n")
									+ ((toTable.getEntityUid() == null) ? "" : toTable.getEntityUid()));
					// This follows the same rule as the source side: only the last column's path
					// is kept, and it is never empty here.
					targetPropertiesMap.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(toPathOnly)?targetPropertiesMap.get("Table Name") :toPathOnly.substring(1));
					targetPropertiesMap.put("Column Name",
							(targetPropertiesMap.get("Column Name") == null ? ""
									: targetPropertiesMap.get("Column Name") + "\n")
									+ ((destination.getColumnName() == null) ? "" : destination.getColumnName()));

					targetPropertiesMap.put("Column Data Type",
							(targetPropertiesMap.get("Column Data Type") == null ? ""
									: targetPropertiesMap.get("Column Data Type") + "\n")
									+ ((destination.getDataType() == null) ? "" : destination.getDataType()));

					targetPropertiesMap.put("Column Length",
							(targetPropertiesMap.get("Column Length") == null ? ""
									: targetPropertiesMap.get("Column Length") + "\n")
									+ ((destination.getLength() == null) ? "" : destination.getLength()));

					targetPropertiesMap.put("Column Precision",
							(targetPropertiesMap.get("Column Precision") == null ? ""
									: targetPropertiesMap.get("Column Precision") + "\n")
									+ ((destination.getPrecision() == null) ? "" : destination.getPrecision()));

					targetPropertiesMap.put("Column Scale",
							(targetPropertiesMap.get("Column Scale") == null ? ""
									: targetPropertiesMap.get("Column Scale") + "\n")
									+ ((destination.getScale() == null) ? "" : destination.getScale()));

					targetPropertiesMap.put("Column Definition",
							(destination.getDefinitionComments() == null) ? ""
									: destination.getDefinitionComments());

					targetPropertiesMap.put("Column Comments",
							(destination.getColumnComments() == null) ? "" : destination.getColumnComments());

					targetPropertiesMap.put("Column Nullable Flag", destination.getNullableFlag());

					// Targets report the default value under "Column ETL Default Value", while
					// sources use "Column DB Default Value".
					targetPropertiesMap.put("Column ETL Default Value",
							(destination.getDefaultValue() == null) ? "" : destination.getDefaultValue());

					targetPropertiesMap.put("Natural Key Flag", destination.getNaturalKeyFlag());

					targetPropertiesMap.put("Primary Key Flag", destination.isPrimaryKey() ? "Y" : "N");

					targetPropertiesMap.put("Logical Column",
							destination.getLogicalColumnName() == null ? "" : destination.getLogicalColumnName());

					targetPropertiesMap.put("SDI Flag", destination.isSDIFlag() ? "Y" : "N");

					targetPropertiesMap.put("SDI Description",
							destination.getSDIDescription() == null ? "" : destination.getSDIDescription());

					targetPropertiesMap.put("XPath",
							(targetPropertiesMap.get("XPath") == null ? ""
									: targetPropertiesMap.get("XPath") + "\n")
									+ (destination.getXPath() == null ? "" : destination.getXPath()));

					targetPropertiesMap.put("Table Class",
							toTable.getTableClass() == null ? "" : toTable.getTableClass());

					targetPropertiesMap.put("Table Alias",
							toTable.getTableAlias() == null ? "" : toTable.getTableAlias());

					targetPropertiesMap.put("Column Class",
							destination.getColumnClass() == null ? "" : destination.getColumnClass());

					targetPropertiesMap.put("Column Alias",
							destination.getColumnAlias() == null ? "" : destination.getColumnAlias());

					targetPropertiesMap.put("Business Key Flag", destination.isBusinessKeyFlag() ? "Y" : "N");

					targetPropertiesMap.put("Table Type",
							(targetPropertiesMap.get("Table Type") == null ? ""
									: targetPropertiesMap.get("Table Type") + "\n")
									+ ((toTable.getTableType() == null) ? "" : toTable.getTableType()));
					
					targetPropertiesMap.put("Business Table Entity Type",
							(targetPropertiesMap.get("Business Table Entity Type") == null ? ""
									: targetPropertiesMap.get("Business Table Entity Type") + "\n")
									+ ((toTable.getBusTableEntityType() == null) ? "" : toTable.getBusTableEntityType()));
					targetPropertiesMap.put("Business Env Entity Type",
							(targetPropertiesMap.get("Business Env Entity Type") == null ? ""
									: targetPropertiesMap.get("Business Env Entity Type") + "\n")
									+ ((toEnv.getEnvBusinessEntityType() == null) ? "" : toEnv.getEnvBusinessEntityType()));

				}
				
				// At most one column per side: with both sides present it becomes a direct link.
				// With one side missing it becomes an orphan source or target. With both sides
				// empty it is dropped.
				if ((sourceColumns.size() <= 1 && targetColumns.size() <= 1)) {
					if (sourceColumns.size() == 0 || targetColumns.size() == 0) {
						if(sourceColumns.size() == 0 && targetColumns.size() == 0) {
							
						}else {
							if(sourceColumns.size() == 0) {
								targets.put(allMappings);
							}else {
								sources.put(allMappings);
							}
						}
					

					} else {
						childsArray.put(linkObject);
						// The mapping is attached after the link is added to childsArray. It still
						// shows in the output because the array holds the same object.
						linkObject.put("mapping",allMappings);
					}

					
				} else {

						JSONObject nodeObject = new JSONObject();
						nodeObject.put("category", "transformation");
						nodeObject.put("key", "append_" + transobj.getSequenceId());
						nodeObject.put("mapSpecId", transobj.getSequenceId());
						nodeObject.put("color", "black");
						nodeObject.put("text", "A");
						// A node with no saved position falls back to a fixed default "loc". Only
						// "loc" is read from the stored JSON string.
						String appenderGraphicalProp = graphicalKeyValuesMap.get(String.valueOf(nodeObject.get("key")))==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}":graphicalKeyValuesMap.get(String.valueOf(nodeObject.get("key")));
						nodeObject.put("loc", new JSONObject(appenderGraphicalProp).get("loc"));
						appendNodes.put(nodeObject);
					// appendMappings is keyed by sequence id in transformation order. A repeated
					// sequence id overwrites the earlier entry.
					appendMappings.put(transobj.getSequenceId(), allMappings);

				}
			}


			String projectId = String.valueOf(mapping.getMappingInfo().getProjectId());
			boolean isVerified = verifyMapping(projectId, mappingId);
			JSONObject childTablesObject = new JSONObject();

			//If active, then fill the columns for the tables involved

			if (!mappingSpecLookup.equalsIgnoreCase("") && "Active".equalsIgnoreCase(mapping.getMappingInfo().getStatus()) && !isVerified) {
				childTablesObject = getTablesWithColumns(systemIds, mappingSpecLookup);
			}


			JSONObject tablesObject = new JSONObject();
			// This is to get the Tables JSON in memory from Mapping Spec JSON
			JSONObject sourceTablesObject = buildTableJson(childTablesObject,tablesObject,mapping.getSourceSystems(),graphicalKeyValuesMap,existingSystemNames);
			// The target build is given the source result, so the nodes from both sides end up in
			// one object. The loop below then emits one node per key.
			JSONObject targetTablesObject = buildTableJson(childTablesObject,sourceTablesObject,mapping.getTargetSystems(),graphicalKeyValuesMap,existingSystemNames);
			Iterator<String> keys = targetTablesObject.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				nodeArray.put(targetTablesObject.get(key));
			}

			
			childsObject.put("nodes", nodeArray);
			childsObject.put("responseFlag", true);
			childsObject.put("appendMappings",appendMappings);
			childsObject.put("appendLinks", appendLinks);
			childsObject.put("appendNodes", appendNodes);
			childsObject.put("links", childsArray);
			childsObject.put("orphans", orphans);
			// LayoutMode defaults to "AUTO" when none is saved. A saved value keeps its ":id"
			// suffix.
			childsObject.put("LayoutMode", graphicalKeyValuesMap.get("LAYOUT_MODE")==null?"AUTO":graphicalKeyValuesMap.get("LAYOUT_MODE"));
			return childsObject;
		} catch (Exception e) {
			logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
		}
		return new JSONObject();
	}
	
	

}
