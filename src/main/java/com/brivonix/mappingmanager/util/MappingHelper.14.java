package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.security.LineageRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
			"LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };

	/**
	 * Recursively traverses mapping lineage to build end-to-end paths.
	 */
	private void collectLineage(LinkedList<LineageRecord> mappingList, List<List<LineageRecord>> paths,
			ArrayList<Integer> visitedIds, String srcKey, String lvl, String xPathFlag,
			Map<String, List<Integer>> mappingKeysList) {

		for (int i = 0; i < mappingList.size(); i++) {
			LineageRecord currMapping = mappingList.get(i);

			// visitedIds is shared by the whole walk for one entry row, so each record joins at
			// most one path, and a cycle of keys cannot recurse forever.
			if (!visitedIds.contains(currMapping.id)) {
				String xPathValue = resolveXPathSuffix(currMapping, xPathFlag, "srcXPath");
				String srcMappingKey = currMapping.srcSystem + "." + currMapping.srcEnv + "." + currMapping.srcTable
						+ "." + currMapping.srcColumn + xPathValue;
				String hLevel = currMapping.nodeType;

				if (srcKey.equals(srcMappingKey) && hLevel.equals(lvl)) {
					String nextLevel = currMapping.srcColumn;
					String tgtXPathValue = resolveXPathSuffix(currMapping, xPathFlag, "tgtXPath");
					// mappingKeysList records which ids have already continued from each source
					// key. A second, different id under the same key means the lineage forks
					// there.
					List<Integer> currMappingIds = mappingKeysList.get(srcMappingKey);

					if (Objects.isNull(currMappingIds)) {
						currMappingIds = new LinkedList<Integer>();
						currMappingIds.add(currMapping.id);
						mappingKeysList.put(srcMappingKey, currMappingIds);
					} else if (!currMappingIds.contains(currMapping.id)) {
						currMappingIds.add(currMapping.id);
						boolean nodeFound = false;
						// A source key seen before means the lineage splits: branch off the path that ends at it
						outerloop: for (List<LineageRecord> path : paths) {
							List<LineageRecord> explodedPath = path;
							for (int j = 0; j < explodedPath.size(); j++) {
								LineageRecord obj = explodedPath.get(j);
								String explodedXPathValue = resolveXPathSuffix(obj, xPathFlag, "tgtXPath");
								String explodedMappingKey = obj.tgtSystem + "." + obj.tgtEnv + "." + obj.tgtTable + "."
										+ obj.tgtColumn + explodedXPathValue;

								if (explodedMappingKey.equals(srcMappingKey)) {
									paths.add(new LinkedList<LineageRecord>(explodedPath.subList(0, j + 1)));
									nodeFound = true;
									break outerloop;
								}
							}

						}
						// With no path ending at this key, the walk returns, and the remaining
						// records at this recursion level are not examined.
						if (!nodeFound) {
							System.out.println("Not found split node");
							return;
						}
					}
					String mappingKey = currMapping.tgtSystem + "." + currMapping.tgtEnv + "." + currMapping.tgtTable
							+ "." + currMapping.tgtColumn + tgtXPathValue;

					paths.get(paths.size() - 1).add(currMapping);
					visitedIds.add(currMapping.id);
					collectLineage(mappingList, paths, visitedIds, mappingKey, nextLevel, xPathFlag, mappingKeysList);
				}
			}
		}
	}

	/**
	 * Returns "." plus the chosen value, or "" when the value is null or the flag names no field.
	 * With flag "xPath", pathType selects srcXPath or tgtXPath. Any other flag names one field,
	 * and that field is used for both source and target keys. For example, tgtXPath "a/b" gives
	 * ".a/b", so the key becomes "S.E.T.C.a/b".
	 */
	private static String resolveXPathSuffix(LineageRecord m, String xPathFlag, String pathType) {
		Map<String, String> xPathMap = new HashMap<>(72);
		xPathMap.put("srcXPath", m.srcXPath);
		xPathMap.put("tgtXPath", m.tgtXPath);
		xPathMap.put("userDefined1", m.userDefined1);
		xPathMap.put("userDefined2", m.userDefined2);
		xPathMap.put("userDefined3", m.userDefined3);
		xPathMap.put("userDefined4", m.userDefined4);
		xPathMap.put("userDefined5", m.userDefined5);
		xPathMap.put("userDefined6", m.userDefined6);
		xPathMap.put("userDefined7", m.userDefined7);
		xPathMap.put("userDefined8", m.userDefined8);
		xPathMap.put("userDefined9", m.userDefined9);
		xPathMap.put("userDefined10", m.userDefined10);
		xPathMap.put("userDefined11", m.userDefined11);
		xPathMap.put("userDefined12", m.userDefined12);
		xPathMap.put("userDefined13", m.userDefined13);
		xPathMap.put("userDefined14", m.userDefined14);
		xPathMap.put("userDefined15", m.userDefined15);
		xPathMap.put("userDefined16", m.userDefined16);
		xPathMap.put("userDefined17", m.userDefined17);
		xPathMap.put("userDefined18", m.userDefined18);
		xPathMap.put("userDefined19", m.userDefined19);
		xPathMap.put("userDefined20", m.userDefined20);
		xPathMap.put("userDefined21", m.userDefined21);
		xPathMap.put("userDefined22", m.userDefined22);
		xPathMap.put("userDefined23", m.userDefined23);
		xPathMap.put("userDefined24", m.userDefined24);
		xPathMap.put("userDefined25", m.userDefined25);
		xPathMap.put("userDefined26", m.userDefined26);
		xPathMap.put("userDefined27", m.userDefined27);
		xPathMap.put("userDefined28", m.userDefined28);
		xPathMap.put("userDefined29", m.userDefined29);
		xPathMap.put("userDefined30", m.userDefined30);
		xPathMap.put("userDefined31", m.userDefined31);
		xPathMap.put("userDefined32", m.userDefined32);
		xPathMap.put("userDefined33", m.userDefined33);
		xPathMap.put("userDefined34", m.userDefined34);
		xPathMap.put("userDefined35", m.userDefined35);
		xPathMap.put("userDefined36", m.userDefined36);
		xPathMap.put("userDefined37", m.userDefined37);
		xPathMap.put("userDefined38", m.userDefined38);
		xPathMap.put("userDefined39", m.userDefined39);
		xPathMap.put("userDefined40", m.userDefined40);
		xPathMap.put("userDefined41", m.userDefined41);
		xPathMap.put("userDefined42", m.userDefined42);
		xPathMap.put("userDefined43", m.userDefined43);
		xPathMap.put("userDefined44", m.userDefined44);
		xPathMap.put("userDefined45", m.userDefined45);
		xPathMap.put("userDefined46", m.userDefined46);
		xPathMap.put("userDefined47", m.userDefined47);
		xPathMap.put("userDefined48", m.userDefined48);
		xPathMap.put("userDefined49", m.userDefined49);
		xPathMap.put("userDefined50", m.userDefined50);

		// Keys built here must use the same flag for both sides. Otherwise a target key never
		// equals the next record's source key.
		String value = "xPath".equals(xPathFlag) ? xPathMap.get(pathType) : xPathMap.get(xPathFlag);
		return value == null ? "" : "." + value;
	}

	public final String loadEndToEndMappingSummaryGridXml(String hLevel, String projectId, String subjectId,
			String mappingId, String trgLinReportLevel, String projectId1, String subjectId1, String seq, String mellType,
			String mlName, String xPathFlag) {

		MappingSpecDao specDao = new MappingSpecDao();
		List<LineageRecord> lineageDetailsList = new LinkedList<LineageRecord>();
		LinkedList<LineageRecord> tmpMappings = new LinkedList<LineageRecord>();

		StringBuilder res = new StringBuilder();
		try {
			List<LineageRecord> tgtLineageDetailsList = specDao.loadEndToEndLineageDetails(hLevel, projectId,
					subjectId, mappingId);
			String srcProjectName = null;
			String srcSubjectPath = "";
			String tgtProjectName = null;
			String tgtSubjectPath = "";
			// A subjectId of -1 means no subject is chosen, so only the project name is resolved
			// and the subject path stays "". A non-numeric id throws NumberFormatException, which
			// is caught below.
			if (Integer.parseInt(subjectId) != -1) {
				SubjectVo sVo = getSubjectDetails(subjectId);
				String path = sVo.getParentPath();
				// The leading "/" is stripped so that the path shows without a root separator.
				srcSubjectPath = path.startsWith("/") ? path.substring(1) : path;
				srcProjectName = sVo.getProjName();
			} else {
				srcProjectName = getSpecContent(projectId);
			}

			if (Integer.parseInt(subjectId1) != -1) {
				SubjectVo sVo = getSubjectDetails(subjectId1);
				String path = sVo.getParentPath();
				tgtProjectName = sVo.getProjName();
				tgtSubjectPath = path.startsWith("/") ? path.substring(1) : path;
			} else {
				tgtProjectName = getSpecContent(projectId1);
			}

			// Records with an empty nodeType are the lineage entry points. At "Project" level they
			// must match the project only, and at "Subjects" or "Mappings" level they must match
			// both subject and project. All other records are candidates for continuing a path.
			for (LineageRecord rowReader : tgtLineageDetailsList) {
				if ("".equals(rowReader.nodeType)) {
					if ("Project".equals(hLevel) && rowReader.projectId == Integer.parseInt(projectId)) {
						lineageDetailsList.add(rowReader);
					} else if (("Subjects".equals(hLevel) || "Mappings".equals(hLevel))
							&& rowReader.subjectId == Integer.parseInt(subjectId)
							&& rowReader.projectId == Integer.parseInt(projectId)) {
						lineageDetailsList.add(rowReader);
					}
				} else {
					tmpMappings.add(rowReader);
				}
			}

			res.append("<rows>");
			int rowCount = 0;
			for (int i = 0; i < lineageDetailsList.size(); i++) {
				LineageRecord currRow = lineageDetailsList.get(i);
				// Each entry row gets its own paths, its own visited set and its own key map, so
				// branches found for one entry never merge into another.
				List<List<LineageRecord>> paths = new LinkedList<List<LineageRecord>>();
				String xPathValue = resolveXPathSuffix(currRow, xPathFlag, "tgtXPath");
				String mappingKey = currRow.tgtSystem + "." + currRow.tgtEnv + "." + currRow.tgtTable + "."
						+ currRow.tgtColumn + xPathValue;
				String nextLevelToSearch = currRow.srcColumn;
				Map<String, List<Integer>> mappingKeysList = new LinkedHashMap<String, List<Integer>>();
				List<Integer> currId = new LinkedList<Integer>();
				currId.add(currRow.id);
				String xPathValue1 = resolveXPathSuffix(currRow, xPathFlag, "srcXPath");
				String entryMappingKey = currRow.srcSystem + "." + currRow.srcEnv + "." + currRow.srcTable + "."
						+ currRow.srcColumn + xPathValue1;
				// The map is seeded with the entry's source key, so a later record sharing that
				// key is treated as a fork.
				mappingKeysList.put(entryMappingKey, currId);
				LinkedList<LineageRecord> entryList = new LinkedList<>();
				entryList.add(currRow);

				paths.add(entryList);
				// The search starts from the entry's target key, at the level named by the entry's
				// srcColumn.
				collectLineage(tmpMappings, paths, new ArrayList<Integer>(), mappingKey, nextLevelToSearch, xPathFlag,
						mappingKeysList);
				List lineageDetailsListNew = trimHierarchyToNode(paths, projectId1, subjectId1, trgLinReportLevel);
				appendLineageRows(lineageDetailsListNew, projectId1, subjectId1, trgLinReportLevel, tgtProjectName,
						tgtSubjectPath, srcProjectName, srcSubjectPath, rowCount, res, mellType);
				// rowCount carries on from the previous entry's rows. For example, 3 rows then 2
				// rows leave it at 5.
				rowCount += lineageDetailsListNew.size();
			}

			res.append("</rows>");
		} catch (DaoException e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		} catch (NumberFormatException e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}

		return res.toString();
	}

}
