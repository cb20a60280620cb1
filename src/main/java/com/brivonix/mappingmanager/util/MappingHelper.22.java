package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * Loads the end-to-end lineage details into the grid Xml
	 * 
	 * @param selectedColMap -- srcSubjectId, srcProjectId, tgtSubjectId, tgtProjectId, posStart
	 * @return Xml format of DB details, or an empty string when there are none
	 */
	public final String loadEndToEndMappingSummaryGridXml(HashMap<String, String> selectedColMap) {
		// Keyed by row; rows are emitted in this map's iteration order, so ordering depends on the
		// map type the DAO returns.
		Map<Integer, Map<String, String>> hmap;
		int i;
		StringBuilder gridXml = new StringBuilder();
		String srcProjName, tgtProjName;
		String srcSubjName = "";
		String tgtSubjName = "";
		String sourceId = selectedColMap.get("srcSubjectId");
		String srcProjectId = selectedColMap.get("srcProjectId");
		String targetProjectId = selectedColMap.get("tgtProjectId");
		String targetId = selectedColMap.get("tgtSubjectId");
		try {
			MappingSpecDao mappingSpecsDao = new MappingSpecDao();
			hmap = mappingSpecsDao.loadEndToEndLineageDetails(selectedColMap);
			if (hmap.isEmpty())
				return "";
			// Row numbering starts at the caller's offset, e.g. posStart "20" with three entries
			// gives rows 20, 21, 22.
			i = Integer.parseInt(selectedColMap.get("posStart"));
			SubjectVo subjectVo;
			// an id of -1 means no subject was selected, so only the project name is resolved
			if (Integer.parseInt(sourceId) != -1) {
				subjectVo = MappingHelper.getSubjectDetails(sourceId);
				srcSubjName = subjectVo.getParentPath();
				// Only one leading slash is dropped, so "/a/b" becomes "a/b".
				srcSubjName = srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName;
				srcProjName = subjectVo.getProjName();
			} else
				srcProjName = MappingHelper.getSpecContent(srcProjectId);
			if (Integer.parseInt(targetId) != -1) {
				subjectVo = MappingHelper.getSubjectDetails(targetId);
				tgtSubjName = subjectVo.getParentPath();
				tgtProjName = subjectVo.getProjName();
				tgtSubjName = tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName;

			} else
				tgtProjName = MappingHelper.getSpecContent(targetProjectId);
			// The resolved names are written back into the caller's map so the row builder can
			// read them; this mutates the argument.
			selectedColMap.put("srcSubjName", srcSubjName);
			selectedColMap.put("tgtSubjName", tgtSubjName);
			selectedColMap.put("srcProjName", srcProjName);
			selectedColMap.put("tgtProjName", tgtProjName);
			gridXml.append("<rows>");
			for (Map.Entry<Integer, Map<String, String>> lineageDetail : hmap.entrySet()) {
				Map<String, String> lineageDetailHmap;
				lineageDetailHmap = lineageDetail.getValue();
				generateEndToEndMappingLineageXml(lineageDetailHmap, gridXml, selectedColMap, i);
				i++;
			}
			gridXml.append("</rows>");
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml " , e);
		}
		return gridXml.toString();
	}

	
}
