package com.security;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class LineageGraphEngine {

	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);

	/**
	 * Shared, process-wide node table indexed directly by the integer vertex ids of
	 * LineageMappingSpecificationRow, so every vertex id read below must be below 3,500,000 and
	 * already filled in; an empty slot makes the getters below throw.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];

	private static Map<Long, Integer> hashCodeIndex = new HashMap<>();

	/**
	 * Collects the distinct system, environment, table and column hash codes reached in one
	 * upstream set and one downstream set, keyed "COL_UPSTREAM", "TAB_DOWNSTREAM" and so on. With
	 * isMetadataNode true, only nodes flagged as metadata nodes count. The sets are returned even
	 * if the walk fails part way, holding whatever was added before the exception; empty inputs
	 * give eight empty sets.
	 */
	private static Map<String, Set<Long>> getImpactAnalysisCountsFromSetWithHashCode(
			Set<LineageMappingSpecificationRow> upstreamLevelNodes,
			Set<LineageMappingSpecificationRow> downstreamLevelNodes, boolean isMetadataNode) {
		// Sets, not lists, so a column or table reached through several mapping rows is counted
		// once; callers can use the set sizes directly as counts.
		Set<Long> upstream_col_hashSet = new HashSet<Long>();
		Set<Long> downstream_col_hashSet = new HashSet<Long>();
		Set<Long> upstream_tab_hashSet = new HashSet<Long>();
		Set<Long> downstream_tab_hashSet = new HashSet<Long>();
		Set<Long> upstream_env_hashSet = new HashSet<Long>();
		Set<Long> downstream_env_hashSet = new HashSet<Long>();
		Set<Long> upstream_sys_hashSet = new HashSet<Long>();
		Set<Long> downstream_sys_hashSet = new HashSet<Long>();

		try {

			// Upstream rows are read from their target vertex, while the downstream loop below
			// reads the source vertex; swapping the two would count the starting nodes instead of
			// the reached ones.
			for (Iterator<LineageMappingSpecificationRow> height1 = upstreamLevelNodes.iterator(); height1.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow = height1.next();

				int source_hashCode = lineageMappingSpecificationRow.getIntegerSourceVertex();
				LineageNode uNodeLevel1 = nodes[lineageMappingSpecificationRow.getIntegerTargetVertex()];
				// The two isMetadataNode branches are exclusive: false counts every node, true
				// counts only nodes that report isMetadataNode().
				if (!isMetadataNode) {
					long systemHashCode = uNodeLevel1.getSystemHashCode();
					long envHashCode = uNodeLevel1.getEnvironmentHashCode();
					long tabHashCode = uNodeLevel1.getTableHashCode();
					long colHashCode = uNodeLevel1.getColumnHashCode();
					upstream_col_hashSet.add(colHashCode);
					upstream_env_hashSet.add(envHashCode);
					upstream_sys_hashSet.add(systemHashCode);
					upstream_tab_hashSet.add(tabHashCode);
				}
				if (isMetadataNode) {
					if (uNodeLevel1.isMetadataNode()) {
						long systemHashCode = uNodeLevel1.getSystemHashCode();
						long envHashCode = uNodeLevel1.getEnvironmentHashCode();
						long tabHashCode = uNodeLevel1.getTableHashCode();
						long colHashCode = uNodeLevel1.getColumnHashCode();
						upstream_col_hashSet.add(colHashCode);
						upstream_env_hashSet.add(envHashCode);
						upstream_sys_hashSet.add(systemHashCode);
						upstream_tab_hashSet.add(tabHashCode);
					}
				}
			}

			// Same collection as the upstream loop, but taken from each row's source vertex.
			for (Iterator<LineageMappingSpecificationRow> height2 = downstreamLevelNodes.iterator(); height2
					.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow_down = height2.next();

				LineageNode dNodeLevel1 = nodes[lineageMappingSpecificationRow_down.getIntegerSourceVertex()];
				int target_hashcode_down = lineageMappingSpecificationRow_down.getIntegerTargetVertex();
				if (!isMetadataNode) {
					long systemHashCode = dNodeLevel1.getSystemHashCode();
					long envHashCode = dNodeLevel1.getEnvironmentHashCode();
					long tabHashCode = dNodeLevel1.getTableHashCode();
					long colHashCode = dNodeLevel1.getColumnHashCode();
					downstream_tab_hashSet.add(tabHashCode);
					downstream_sys_hashSet.add(systemHashCode);
					downstream_env_hashSet.add(envHashCode);
					downstream_col_hashSet.add(colHashCode);
				}
				if (isMetadataNode) {
					if (dNodeLevel1.isMetadataNode()) {
						long systemHashCode = dNodeLevel1.getSystemHashCode();
						long envHashCode = dNodeLevel1.getEnvironmentHashCode();
						long tabHashCode = dNodeLevel1.getTableHashCode();
						long colHashCode = dNodeLevel1.getColumnHashCode();
						downstream_tab_hashSet.add(tabHashCode);
						downstream_sys_hashSet.add(systemHashCode);
						downstream_env_hashSet.add(envHashCode);
						downstream_col_hashSet.add(colHashCode);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisCountsFromSetWithHashCode", e);
		}
		Map<String, Set<Long>> impactAnalysisMap = new HashMap<String, Set<Long>>();
		impactAnalysisMap.put("COL_UPSTREAM", upstream_col_hashSet);
		impactAnalysisMap.put("COL_DOWNSTREAM", downstream_col_hashSet);
		impactAnalysisMap.put("TAB_UPSTREAM", upstream_tab_hashSet);
		impactAnalysisMap.put("TAB_DOWNSTREAM", downstream_tab_hashSet);
		impactAnalysisMap.put("ENV_UPSTREAM", upstream_env_hashSet);
		impactAnalysisMap.put("ENV_DOWNSTREAM", downstream_env_hashSet);
		impactAnalysisMap.put("SYS_UPSTREAM", upstream_sys_hashSet);
		impactAnalysisMap.put("SYS_DOWNSTREAM", downstream_sys_hashSet);
		return impactAnalysisMap;

	}

	/**
	 * Builds the impact grid rows for one level set. flagType picks the grain by substring and is
	 * tested in the order "col", "tab", "env", "sys", so a value containing more than one of these
	 * takes the first match; a value containing none yields an empty array. lineageType FORWARD
	 * reports each row's target node and REVERSE its source node; any other value adds no rows.
	 * With isMetadataNode true, only nodes flagged as metadata nodes are reported.
	 */
	private static JSONArray buildImpactGridData(Set<LineageMappingSpecificationRow> upstreamLevelNodes, String flagType,
			UserDetails user, boolean isMetadataNode, APIConstants.LineageType lineageType) {
		JSONArray impactAnalysisGridArray = new JSONArray();
		// Holds the hash codes already emitted at the chosen grain, so each column, table,
		// environment or system appears once even when many mapping rows reach it. Only one grain
		// is used per call, so the different hash-code kinds never share this set.
		HashSet<Long> impactAnalysisDuplicateColumnHigh = new HashSet<Long>();

		// mapping id -> { mapping, subject area, project }
		Map<Integer, String[]> subjectProjectMap = new HashMap<Integer, String[]>();
		// Zero-based running row number written to "sNo"; it advances only when a row is actually
		// added, so the numbers stay contiguous.
		int serialNumber = 0;
		// The mapping-name lookup is loaded only when there is at least one row, so an empty input
		// never touches EnvironmentProcessor and returns an empty array.
		if (upstreamLevelNodes.size() > 0) {
			// The instance is not kept; constructing it with the user comes before the static
			// lookup that follows.
			new EnvironmentProcessor(user);
			subjectProjectMap = EnvironmentProcessor.getAllMapProjectSubjectNames();
		}
		try {

			for (Iterator<LineageMappingSpecificationRow> height1 = upstreamLevelNodes.iterator(); height1.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow1 = height1.next();

				int source_hashCode = lineageMappingSpecificationRow1.getIntegerSourceVertex();
				LineageNode sNodeLevel1 = nodes[source_hashCode];
				int target_hashcode = lineageMappingSpecificationRow1.getIntegerTargetVertex();
				LineageNode tNodeLevel1 = nodes[target_hashcode];
				if (!isMetadataNode) {
					// Column and table grain rows carry the full location: table, column, xpath
					// and entity uid. Environment grain drops table, column, xpath and entity uid,
					// and system grain also drops the environment name.
					if (flagType.contains("col")) {
						// The dedup check runs before the direction test; because only the
						// matching direction adds to the set, the target check under REVERSE and
						// the source check under FORWARD never change anything.
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getColumnHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", tNodeLevel1.getTableName());
								impactDataRow.put("columnname", tNodeLevel1.getColumnName());
								impactDataRow.put("xpath", tNodeLevel1.getXpath());
								impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								// Every mapping id seen in the rows must be present in
								// subjectProjectMap; a missing id raises an exception here, which
								// ends the walk and returns only the rows built so far. Index 2 is
								// the project, 1 the subject area and 0 the mapping name, as in
								// the map comment above.
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								// The hash code is recorded only after the row is added, so a
								// failure while building a row leaves the code unrecorded and no
								// partial row in the array.
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getColumnHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getColumnHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", sNodeLevel1.getTableName());
								impactDataRow.put("columnname", sNodeLevel1.getColumnName());
								impactDataRow.put("xpath", sNodeLevel1.getXpath());
								impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getColumnHashCode());
							}
						}
					} else if (flagType.contains("tab")) {

						// At table grain, the first column reached in each table supplies the
						// column name and xpath for that table's single row; later columns of the
						// same table are skipped.
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getTableHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", tNodeLevel1.getTableName());
								impactDataRow.put("columnname", tNodeLevel1.getColumnName());
								impactDataRow.put("xpath", tNodeLevel1.getXpath());
								impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getTableHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getTableHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", sNodeLevel1.getTableName());
								impactDataRow.put("columnname", sNodeLevel1.getColumnName());
								impactDataRow.put("xpath", sNodeLevel1.getXpath());
								impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getTableHashCode());
							}
						}
					} else if (flagType.contains("env")) {
						// At environment grain, the first node reached in each environment
						// supplies that environment's single row.
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getEnvironmentHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getEnvironmentHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getEnvironmentHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getEnvironmentHashCode());
							}
						}

					} else if (flagType.contains("sys")) {
						// At system grain, the first node reached in each system supplies that
						// system's single row.
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getSystemHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getSystemHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getSystemHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getSystemHashCode());
							}
						}

					}
				}
				// Same grain and direction rules as the branch above, with each node reported only
				// if it is itself a metadata node. A non-metadata node is skipped without
				// recording its hash code, so a later metadata node with the same code can still
				// be reported.
				if (isMetadataNode) {
					if (flagType.contains("col")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getColumnHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", tNodeLevel1.getTableName());
									impactDataRow.put("columnname", tNodeLevel1.getColumnName());
									impactDataRow.put("xpath", tNodeLevel1.getXpath());
									impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getColumnHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getColumnHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", sNodeLevel1.getTableName());
									impactDataRow.put("columnname", sNodeLevel1.getColumnName());
									impactDataRow.put("xpath", sNodeLevel1.getXpath());
									impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getColumnHashCode());
								}
							}
						}
					} else if (flagType.contains("tab")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getTableHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", tNodeLevel1.getTableName());
									impactDataRow.put("columnname", tNodeLevel1.getColumnName());
									impactDataRow.put("xpath", tNodeLevel1.getXpath());
									impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getTableHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getTableHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", sNodeLevel1.getTableName());
									impactDataRow.put("columnname", sNodeLevel1.getColumnName());
									impactDataRow.put("xpath", sNodeLevel1.getXpath());
									impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getTableHashCode());
								}
							}
						}
					} else if (flagType.contains("env")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getEnvironmentHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getEnvironmentHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getEnvironmentHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getEnvironmentHashCode());
								}
							}
						}
					} else if (flagType.contains("sys")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getSystemHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getSystemHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getSystemHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getSystemHashCode());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisGridData()", e);
		}
		return impactAnalysisGridArray;

	}
}
