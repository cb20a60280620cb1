package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineageGraphEngine {

	final static Logger logger = LogManager.getLogger(LineageGraphEngine.class);

	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<Integer, LineageMappingSpecificationRow>(
			LineageMappingSpecificationRow.class);

	static LineageNode[] nodes = new LineageNode[3500000];

	private static Map<Long, Integer> nodeIndexByHashCode = new HashMap<>();

	// Helpers that convert lineage graph data to JSON
	private static JSONArray buildMappingRowsJson(Set<LineageMappingSpecificationRow> mappingRows) {
		JSONArray relationArr = new JSONArray();
		for (LineageMappingSpecificationRow row : mappingRows) {
			try {
				JSONObject basicInfo = new JSONObject();
				JSONObject source = new JSONObject();
				JSONObject destination = new JSONObject();
				JSONObject json = new JSONObject();

				JSONObject srctechObj = new JSONObject();
				JSONObject srcbusinessObj = new JSONObject();

				JSONObject trgttechObj = new JSONObject();
				JSONObject trgtbusinessObj = new JSONObject();

				LineageNode srcNode = getNode(row.getSourceVertex());
				LineageNode tgtNode = getNode(row.getTargetVertex());
				String srcKeyName = srcNode.toString();
				String tgtKeyName = tgtNode.toString();

				basicInfo.put("MappingSequenceId", row.getMappingSequenceId());

				source.put("srcKeyName", srcKeyName);
				source.put("srcSysName", srcNode.getSystemName());
				source.put("colName", srcNode.getColumnName());
				source.put("srcEnvName", srcNode.getEnvironmentName());
				source.put("srcColName", srcNode.getColumnName());
				source.put("srcTabName", srcNode.getTableName());
				source.put("key", srcKeyName);
				source.put("techProperties", srctechObj);
				srctechObj.put("System Name", srcNode.getSystemName());
				srctechObj.put("Environment Name", srcNode.getEnvironmentName());
				srctechObj.put("Table Name", srcNode.getTableName());
				srctechObj.put("Column Name", srcNode.getColumnName());
				source.put("businessProps", srcbusinessObj);
				srcbusinessObj.put("Column Name", srcNode.getColumnName());

				destination.put("tgtColName", tgtNode.getColumnName());
				destination.put("srcName", srcKeyName);
				destination.put("colName", tgtNode.getColumnName());
				destination.put("tgtSysName", tgtNode.getSystemName());
				destination.put("tgtEnvName", tgtNode.getEnvironmentName());
				destination.put("tgtKeyName", tgtKeyName);
				destination.put("tgtTabName", tgtNode.getTableName());
				destination.put("key", tgtKeyName);
				destination.put("techProperties", trgttechObj);
				trgttechObj.put("System Name", tgtNode.getSystemName());
				// The source and target halves fill their tech objects after attaching them, so
				// the puts land in the JSON already placed in source and destination.
				trgttechObj.put("Environment Name", tgtNode.getEnvironmentName());
				trgttechObj.put("Table Name", tgtNode.getTableName());
				trgttechObj.put("Column Name", tgtNode.getColumnName());
				destination.put("businessProps", trgtbusinessObj);
				trgtbusinessObj.put("Column Name", tgtNode.getColumnName());

				json.put("userData", basicInfo);
				json.put("source", source);
				json.put("target", destination);
				json.put("mapSeqId", row.getMappingSequenceId());
				json.put("showTransIcon", row.isTransformationExists());

				json.put("SRC_KEY", srcKeyName);

				json.put("TGT_KEY", tgtKeyName);
				relationArr.put(json);

			} catch (JSONException e) {
				logger.error("Exception occured in method: generateColumnJSON()", e);
			}
		}
		return relationArr;
	}

	/**
	 * Builds the diagram model: one link per distinct source-target key pair, plus one node per
	 * distinct system, environment, table and column key found on either end. Any exception drops
	 * the remaining work and returns whatever JSON was filled before it, possibly empty.
	 */
	private static JSONObject buildModelJson(Graph<Integer, LineageMappingSpecificationRow> source) {
		Set<LineageMappingSpecificationRow> keys = source.edgeSet();
		JSONArray columnNodes = new JSONArray();
		JSONArray columnLinks = new JSONArray();
		JSONObject graphJSON = new JSONObject();
		Set<String> systemKeys = new HashSet<String>();
		Set<String> envKeys = new HashSet<String>();
		Set<String> tableKeys = new HashSet<String>();
		Set<String> columnKeys = new HashSet<String>();
		Set<String> processedLinks = new HashSet<String>();

		try {

			// Blank entity types on each edge are overwritten in place with defaults, so the
			// graph's rows stay changed after this call.
			for (LineageMappingSpecificationRow record : keys) {
				if (ApplicationUtil.isNullOrEmpty(record.getSourceTableBusEntityType()))
					record.setSourceTableBusEntityType("Table");
				if (ApplicationUtil.isNullOrEmpty(record.getTargetTableBusEntityType()))
					record.setTargetTableBusEntityType("Table");
				if (ApplicationUtil.isNullOrEmpty(record.getSourceEnvBusEntityType()))
					record.setSourceEnvBusEntityType("Other");
				if (ApplicationUtil.isNullOrEmpty(record.getTargetEnvBusEntityType()))
					record.setTargetEnvBusEntityType("Other");

				LineageNode srcNode = getNode(record.getSourceVertex());
				LineageNode tgtNode = getNode(record.getTargetVertex());
				String srcKeyName = srcNode.toString();
				String tgtKeyName = tgtNode.toString();

				// Each list runs from the full key up to the system key, so the deepest level is
				// met first in the loops below.
				List<String> srcParentKeys = getAncestorKeys(srcKeyName);
				List<String> tgtParentKeys = getAncestorKeys(tgtKeyName);

				String mapSeqId = "";
				boolean showTransIcon = false;
				// add link for src-tgt
				if (!processedLinks.contains(srcKeyName + ApplicationConstants.LINEAGE_DELIMITER + tgtKeyName)) {
					JSONObject nodesJSONObject;
					nodesJSONObject = new JSONObject();
					// Transform icon and sequence id are set only when both ends are four-part
					// column keys; links between coarser keys get false and an empty id.
					if (ApplicationUtil.splitLineageKey(srcKeyName).length == 4
							&& ApplicationUtil.splitLineageKey(srcKeyName).length == ApplicationUtil
									.splitLineageKey(tgtKeyName).length) {
						// Column
						showTransIcon = record.isTransformationExists();

						if (record.getMappingSequenceId() != 0)
							mapSeqId = record.getMappingSequenceId() + "";
					}

					nodesJSONObject.put("from", srcKeyName);
					nodesJSONObject.put("to", tgtKeyName);

					nodesJSONObject.put("showTransIcon", showTransIcon);
					nodesJSONObject.put("mapSeqId", mapSeqId);
					nodesJSONObject.put("mapSeqIds", StringUtils.join(record.getMapSeqIds(), ","));
					processedLinks.add(srcKeyName + ApplicationConstants.LINEAGE_DELIMITER + tgtKeyName);
					columnLinks.put(nodesJSONObject);
				}
				// adding nodes for src

				for (String fqn : srcParentKeys) {

					int keyList = ApplicationUtil.splitLineageKey(fqn).length;
					// A key's depth equals the ancestor list size only for the deepest key, so
					// only the node's own level is drawn collapsed and every ancestor above it is
					// marked expanded.
					boolean showExpandIcon = srcParentKeys.size() != keyList;
					JSONObject nodesJSONObject = new JSONObject();
					switch (keyList) {
					case 1:
						// System
						if (!systemKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getSystemName());
							nodesJSONObject.put("level", "SYSTEM");
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							nodesJSONObject.put("entityType", "System");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							systemKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;

					case 2:
						// Environment
						if (!envKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getEnvironmentName());
							// The group is the key minus its last delimited part, which is the
							// parent key already listed in the ancestor chain.
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "ENVIRONMENT");
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_ENVIRONMENT_ID,
									record.getSourceEnvBusEntityType()));
							nodesJSONObject.put("entityType", record.getSourceEnvBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(
									AMMObjectTypes.SM_ENVIRONMENT_ID, record.getSourceEnvBusEntityType()));
							envKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					case 3:
						// Table

						if (!tableKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getTableName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "TABLE");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							// With no xpath the declared path is just the table name; otherwise it
							// is derived from xpath, table and column.
							nodesJSONObject.put("declPath",
									ApplicationUtil.isNullOrEmpty(srcNode.getXpath()) ? srcNode.getTableName()
											: getParentKeyPart(srcNode.getXpath(), srcNode.getTableName(),
													srcNode.getColumnName()));
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID,
									record.getSourceTableBusEntityType()));
							nodesJSONObject.put("entityType", record.getSourceTableBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID,
									record.getSourceTableBusEntityType()));
							tableKeys.add(fqn);
							columnNodes.put(nodesJSONObject);

						}

						break;
					case 4:
						// Column
						if (!columnKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getColumnName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "COLUMN");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							nodesJSONObject.put("entityType", "Column");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							columnKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					default:
						break;
					}
				}

				// adding nodes for tgt
				for (String fqn : tgtParentKeys) {

					int keyList = ApplicationUtil.splitLineageKey(fqn).length;
					boolean showExpandIcon = tgtParentKeys.size() != keyList;
					JSONObject nodesJSONObject = new JSONObject();
					switch (keyList) {
					case 1:
						// System
						if (!systemKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getSystemName());
							nodesJSONObject.put("level", "SYSTEM");
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							nodesJSONObject.put("entityType", "System");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							systemKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;

					case 2:
						// Environment
						if (!envKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getEnvironmentName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "ENVIRONMENT");
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_ENVIRONMENT_ID,
									record.getTargetEnvBusEntityType()));
							nodesJSONObject.put("entityType", record.getTargetEnvBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(
									AMMObjectTypes.SM_ENVIRONMENT_ID, record.getTargetEnvBusEntityType()));
							envKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					case 3:
						// Table
						if (!tableKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getTableName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "TABLE");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							nodesJSONObject.put("declPath",
									ApplicationUtil.isNullOrEmpty(tgtNode.getXpath()) ? tgtNode.getTableName()
											: getParentKeyPart(tgtNode.getXpath(), tgtNode.getTableName(),
													tgtNode.getColumnName()));
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID,
									record.getTargetTableBusEntityType()));
							nodesJSONObject.put("entityType", record.getTargetTableBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID,
									record.getTargetTableBusEntityType()));
							tableKeys.add(fqn);
							columnNodes.put(nodesJSONObject);

						}
						break;
					case 4:
						// Column
						if (!columnKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getColumnName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "COLUMN");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							// Target column nodes carry an empty declPath while source column
							// nodes have none.
							nodesJSONObject.put("declPath", "");
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							nodesJSONObject.put("entityType", "Column");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							columnKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					default:
						break;
					}
				}

			}
			graphJSON.put("nodes", columnNodes);
			graphJSON.put("links", columnLinks);

		} catch (Exception e) {
			logger.error("Exception occured in method: generateModel()", e);
		}
		return graphJSON;
	}

	/**
	 * Returns the key followed by each shorter prefix cut at the last delimiter, recursing until
	 * no delimiter remains. For a key a, b, c, d joined by the delimiter this gives four entries
	 * from the whole key down to a. Null or empty input gives an empty list.
	 */
	private static List getAncestorKeys(String key) {
		if (ApplicationUtil.isNullOrEmpty(key))
			return new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		keys.add(key);
		// A delimiter at index 0 or none at all yields an empty parent, which ends the recursion.
		String parentKey = key.substring(0,
				key.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER) > 0
						? key.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)
						: 0);

		if (!ApplicationUtil.isNullOrEmpty(parentKey))
			keys.addAll(getAncestorKeys(parentKey));
		return keys;
	}

	/**
	 * Collects one impact row per distinct column, table, environment and system hash, keeping the
	 * first row seen for each; TreeMap orders each result by hash. The affected node is the target
	 * for FORWARD and the source for REVERSE; in mapping mode only metadata nodes count.
	 */
	private static Map<String, Map<Long, JSONObject>> buildImpactMaps(Set<LineageMappingSpecificationRow> mappingRows,
			Map<Integer, String[]> mappingNames, boolean isMappingMode,
			APIConstants.LineageType lineageType) {

		Map<Long, JSONObject> colImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> tabImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> envImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> sysImpactsMap = new TreeMap<Long, JSONObject>();
		Map<String, Map<Long, JSONObject>> allImpacts = new TreeMap<>();
		LineageNode srcNode, tgtNode;

		JSONObject json;
		// sno advances only in the forward branches, so reverse rows all share the same serial
		// number.
		int sno = 1;
		for (LineageMappingSpecificationRow row : mappingRows) {
			try {
				// Nodes are read straight from the array by integer vertex id, so every vertex in
				// the rows must have been stored there first.
				srcNode = nodes[row.getIntegerSourceVertex()];
				tgtNode = nodes[row.getIntegerTargetVertex()];

				if (!isMappingMode) {
					if (lineageType == APIConstants.LineageType.FORWARD) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", tgtNode.getSystemName());
						json.put("environmentname", tgtNode.getEnvironmentName());
						json.put("tablename", tgtNode.getTableName());
						json.put("columnname", tgtNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", tgtNode.getXpath());

						// mappingNames must hold an entry of at least three names for every
						// mapping id, read as mapping, subject area and project by index 0, 1 and
						// 2.
						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);
						// Each map stops taking new keys once it holds 3000000 entries; later
						// distinct items are dropped without notice.
						if (!colImpactsMap.containsKey(tgtNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(tgtNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(tgtNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(tgtNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(tgtNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(tgtNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(tgtNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(tgtNode.getSystemHashCode(), json);
						sno++;
					}
					if (lineageType == APIConstants.LineageType.REVERSE) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", srcNode.getSystemName());
						json.put("environmentname", srcNode.getEnvironmentName());
						json.put("tablename", srcNode.getTableName());
						json.put("columnname", srcNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", srcNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(srcNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(srcNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(srcNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(srcNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(srcNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(srcNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(srcNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(srcNode.getSystemHashCode(), json);
					}
				}
				if (isMappingMode) {
					if (tgtNode.isMetadataNode() && lineageType == APIConstants.LineageType.FORWARD) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", tgtNode.getSystemName());
						json.put("environmentname", tgtNode.getEnvironmentName());
						json.put("tablename", tgtNode.getTableName());
						json.put("columnname", tgtNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", tgtNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(tgtNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(tgtNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(tgtNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(tgtNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(tgtNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(tgtNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(tgtNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(tgtNode.getSystemHashCode(), json);
						sno++;
					}
					if (srcNode.isMetadataNode() && lineageType == APIConstants.LineageType.REVERSE) {
						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", srcNode.getSystemName());
						json.put("environmentname", srcNode.getEnvironmentName());
						json.put("tablename", srcNode.getTableName());
						json.put("columnname", srcNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", srcNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(srcNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(srcNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(srcNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(srcNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(srcNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(srcNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(srcNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(srcNode.getSystemHashCode(), json);
					}
				}
			} catch (JSONException e) {
				logger.error("Exception occured in method: generateJSONfromSet()", e);
			}
		}
		// The result always holds all four keys, each mapped to a possibly empty map.
		allImpacts.put("SYS_IMPACTS", sysImpactsMap);
		allImpacts.put("ENV_IMPACTS", envImpactsMap);
		allImpacts.put("TAB_IMPACTS", tabImpactsMap);
		allImpacts.put("COL_IMPACTS", colImpactsMap);

		return allImpacts;
	}
}
