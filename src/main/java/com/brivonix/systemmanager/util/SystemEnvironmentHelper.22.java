package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.security.SystemEnvironmentDao;
import com.security.LineageGraphEngine;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

	public class SystemEnvironmentHelper {

		private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
		private UserDetails userDetails;

		/**
		 * Generates and exports an impact analysis report to an Excel workbook.
		 * <p>
		 * Upstream and downstream lineage is computed for the given asset type (COLUMN, TABLE,
		 * ENVIRONMENT or SYSTEM). Associated business terms, policies, rules and custom objects,
		 * and for tables and columns the transformation rules, source extract SQL and lookups,
		 * are written to further sheets of a streaming workbook.
		 * </p>
		 *
		 * @param systemName The source system name
		 * @param environmentName The source environment name
		 * @param tableName The source table name
		 * @param actualTableName The actual table name used in queries
		 * @param columnName The column name for COLUMN-type analysis
		 * @param projectIds Project identifiers to filter results by
		 * @param assetType Type of impact analysis ("COLUMN", "TABLE", "ENVIRONMENT", "SYSTEM")
		 * @param onlyMetadataObjects If true, only metadata objects are included in results
		 * @return An `SXSSFWorkbook` (streaming Excel workbook) containing impact analysis data
		 * @throws RestClientException If an error occurs while communicating with external APIs
		 * @see SXSSFWorkbook
		 * @see LineageGraphEngine
		 * @see SystemEnvironmentDao
		 */
		public SXSSFWorkbook exportImpactAnalysisReport(String systemName, String environmentName, String tableName,
				String actualTableName, String columnName, String projectIds, String assetType,
				boolean onlyMetadataObjects) {

			// Nothing is closed or disposed here. The caller owns the streaming workbook and must
			// write it out and dispose of its temporary files.
			SXSSFWorkbook wb = new SXSSFWorkbook();

			Map<String, JSONObject> mapProjectsSubjects = new HashMap<String, JSONObject>();
			// This is the row budget per column sheet. An Excel sheet holds just over a million
			// rows, so larger column impact maps are split across several sheets.
			long autoScrollSize = 1000000;
			if (userDetails != null) {
				// The constructor runs before the static project/subject lookup, and the order is
				// kept. When userDetails is null, the map stays empty.
				new SystemEnvironmentDao(userDetails);
				mapProjectsSubjects = SystemEnvironmentDao.getAllMapProjectSubjectNames();
			}
			// Only RestClientException leaves this method. Any other exception, including the
			// unknown asset type below, is logged, and the workbook is returned with whatever
			// sheets were already written.
			try {
			Map<String, Object> mapSysImpacts;
			Map<String, Object> mapColImpacts;
			// The match is case-sensitive, so only the exact uppercase names get past this switch.
			switch (assetType) {
			case "COLUMN":
				// The node key grows with the asset depth: system, environment, table, column. The
				// COLUMN key also carries a trailing empty element.
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName, columnName,"" }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName, columnName,"" }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "TABLE":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "ENVIRONMENT":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "SYSTEM":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails,
						mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails,
						mapProjectsSubjects, onlyMetadataObjects);
				break;

			default:
				// This is caught by the generic handler below, so the caller receives an empty
				// workbook rather than this exception.
				throw new RuntimeException("Object Not Found");

			}

			// create a cell style
			CellStyle cellStyle1 = wb.createCellStyle();
			cellStyle1.setWrapText(true);
			// Create a header and  string cell style
			XSSFCellStyle hdrCellStyle = (XSSFCellStyle) wb.createCellStyle();
			hdrCellStyle.setWrapText(true);
			hdrCellStyle.setLocked(true);
			// These three bytes are an RGB triple. Values above 0x7F need the (byte) cast because
			// Java bytes are signed.
			hdrCellStyle.setFillForegroundColor(new XSSFColor(new byte[] { 0x27, (byte) 0xAA, (byte) 0xE1 }));
			hdrCellStyle.setAlignment(HorizontalAlignment.CENTER);
			hdrCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font hdrFont = wb.createFont(); // header font
			hdrFont.setBold(true);
			hdrFont.setColor(IndexedColors.WHITE.getIndex());
			hdrCellStyle.setFont(hdrFont);

			// Every header and sheet name is looked up in the user's language. Each array's order
			// must match the column order that the matching loader writes.
			String[] sysHeaders = { 	LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedsystems"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") 
			};

			String[] envHeaders = {     LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedenvironments"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") };

			String[] tabHeaders = {     LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.environment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedtables"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") };

			String[] colHeaders = { 	LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.environment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.table"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedcolumns"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping")
			};

			String[] bgmAssociationHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.assetname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.definition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.description"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.catalogname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.cataloghierarchy"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.relationshipname")
			};

			String[] sourceExtractSqlHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql")
			};

			String[] transformationRuleHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcesystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceenvironment"), 
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcetable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnname"), 
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.businessrule"), 
                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.extendedbusinessrule"), 
                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targettable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetsystem") };

			String[] lookupsHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcesystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcetable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.srccolumnname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupcondition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupon"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupreference"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetsystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targettable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tgtcolumnname") };


			// Non-column sheets are written once with the range 1..autoScrollSize. Only the column
			// impact maps are split into chunks.
			long start = 0; // an Excel sheet holds about a million rows, so column impacts are written in chunks
			long end = autoScrollSize;
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.systemupstream"), sysHeaders,
					hdrCellStyle, (Map<Long, JSONObject>) mapSysImpacts.get("SYS_IMPACTS"), "SYSTEM", start, end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.systemdownstream"), sysHeaders,
					hdrCellStyle, (Map<Long, JSONObject>) mapColImpacts.get("SYS_IMPACTS"), "SYSTEM", start, end);

			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.environmentupstream"), envHeaders,
					hdrCellStyle, (Map<Long, JSONObject>) mapSysImpacts.get("ENV_IMPACTS"), "ENVIRONMENT", start,
					end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.environmentdownstream"), envHeaders,
					hdrCellStyle, (Map<Long, JSONObject>) mapColImpacts.get("ENV_IMPACTS"), "ENVIRONMENT", start,
					end);

			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tableupstream"), tabHeaders, hdrCellStyle,
					(Map<Long, JSONObject>) mapSysImpacts.get("TAB_IMPACTS"), "TABLE", start, end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tabledownstream"), tabHeaders, hdrCellStyle,
					(Map<Long, JSONObject>) mapColImpacts.get("TAB_IMPACTS"), "TABLE", start, end);

			// The number of upstream column impacts decides how many "column upstream" sheets are
			// written.
			long noOfRecords = ((Map<Long, JSONObject>) mapSysImpacts.get("COL_IMPACTS")).size();
			long processed = 0;
			// Each pass writes one sheet covering a 1-based inclusive range of record numbers. For
			// example, with 2,500,000 records and a chunk size of 1,000,000, the passes cover
			// 1..1000000, 1000001..2000000 and 2000001..2500000. An exact multiple such as
			// 2,000,000 gives two full chunks and no empty tail sheet.
			while (processed < noOfRecords) {
				// The last partial chunk ends at noOfRecords, and setting processed to it ends the
				// loop.
				if ((processed + autoScrollSize) > noOfRecords) {
					start = processed + 1;
					processed = noOfRecords;
					end = noOfRecords;
				} else {
					processed = processed + autoScrollSize;
					// start is the first record after the previous chunk. After the second full
					// chunk, processed is 2,000,000 and start is 1,000,001.
					start = processed - autoScrollSize + 1;
					end = processed;

				}
				// Every chunk uses the same localized sheet name, so loadSheet is relied on to
				// keep successive chunk sheets distinct.
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnupstream"), colHeaders,
						hdrCellStyle, (Map<Long, JSONObject>) mapSysImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

			// The downstream column impacts are split the same way, with a fresh counter. start
			// and end are reassigned on every pass.
			noOfRecords = ((Map<Long, JSONObject>) mapColImpacts.get("COL_IMPACTS")).size();
			processed = 0;
			while (processed < noOfRecords) {
				if ((processed + autoScrollSize) > noOfRecords) {
					start = processed + 1;
					processed = noOfRecords;
					end = noOfRecords;
				} else {
					processed = processed + autoScrollSize;
					start = processed - autoScrollSize + 1;
					end = processed;

				}
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columndownstream"), colHeaders,
						hdrCellStyle, (Map<Long, JSONObject>) mapColImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

			// When there are no column impacts, the loop above writes nothing. This call still
			// adds the sheet, so the report always has a column upstream tab, even if it holds
			// only headers. Here start and end keep whatever values the earlier loops left.
			if (((Map<Long, JSONObject>) mapSysImpacts.get("COL_IMPACTS")).isEmpty()) {
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnupstream"), colHeaders,
						hdrCellStyle, (Map<Long, JSONObject>) mapSysImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}
			// This is the same always-present sheet for column downstream impacts.
			if (((Map<Long, JSONObject>) mapColImpacts.get("COL_IMPACTS")).isEmpty()) {
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columndownstream"), colHeaders,
						hdrCellStyle, (Map<Long, JSONObject>) mapColImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

				// This is a separate DAO instance that fetches the object identity of the analysed
				// asset. Its id and type id drive all of the association sheets that follow.
				SystemEnvironmentDao disService = new SystemEnvironmentDao(userDetails);

				// Both tableName and actualTableName are passed here. The other-impact grids
				// further down use only actualTableName.
				JSONObject DQScoreDetails = disService.getDqScoreDetailsWithActualTableName(systemName, environmentName,  tableName,  actualTableName, columnName, assetType);
				// The id and type id are passed as strings using String.valueOf, so a missing key
				// would be sent as the text "null" rather than failing here.
				JSONObject objAsso = getAssociatedBusinessAssetsCountForMetadata(String.valueOf(DQScoreDetails.get("objectid")),
						String.valueOf(DQScoreDetails.get("objectTypeid")));

				// The custom object types come from the same counts response as the term, policy
				// and rule counts.
				JSONArray customInfaObjectTypes = objAsso.getJSONArray("CUSTOM_OBJECTS");
				// Add terms,policy,rules grid details

				if (objAsso.getInt("BT_COUNT") > 0) {
					JSONArray relatedTerms = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_TERM_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedterms"), bgmAssociationHeaders, hdrCellStyle, relatedTerms);
				}
				if (objAsso.getInt("BP_COUNT") > 0) {
					JSONArray relatedPolicies = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_POLICY_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedpolicy"), bgmAssociationHeaders, hdrCellStyle,
							relatedPolicies);
				}
				if (objAsso.getInt("BR_COUNT") > 0) {
					JSONArray relatedRules = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_RULE_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedrules"), bgmAssociationHeaders, hdrCellStyle,
							relatedRules);
				}

				// Each custom object type with a positive COUNT gets its own sheet, named after
				// the object's OBJECT_NAME rather than a language key.
				for (int i = 0; i < customInfaObjectTypes.length(); i++) {

					JSONObject objectTypeList = customInfaObjectTypes.getJSONObject(i);

					// COUNT is read with getInt and then widened to long.
					long customCount = objectTypeList.getInt("COUNT");

					if (customCount > 0) {
						JSONArray relatedRules = getAssociatedBusinessAssetsForMetadata(
								String.valueOf(DQScoreDetails.get("objectid")),
								String.valueOf(DQScoreDetails.get("objectTypeid")),
								String.valueOf(objectTypeList.get("OBJECT_TYPE_ID")));
						loadSheetBGMAssociation(wb, String.valueOf(objectTypeList.get("OBJECT_NAME")),
								bgmAssociationHeaders, hdrCellStyle, relatedRules);
					}

				}

				// Transformation rules, source extract SQL and lookups exist only for tables and
				// columns. ENVIRONMENT and SYSTEM reports never include these sheets. Because the
				// switch above is case-sensitive, only the uppercase forms reach this point.
				if("TABLE".equalsIgnoreCase(assetType) || "COLUMN".equalsIgnoreCase(assetType)) {
					JSONArray businessRulesGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "businessrulesgrid", null);
					JSONArray sourceExtractSqlGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "sourceextractsqlgrid", null);
					JSONArray lookupsGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "lookupsgrid", null);

					// Each of these sheets is added only when its grid has at least one row, so an
					// empty grid leaves no tab.
					if(businessRulesGrid.length() > 0 )
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.transformationrules"), transformationRuleHeaders, hdrCellStyle, businessRulesGrid);
					}
					if(sourceExtractSqlGrid.length() > 0)
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql"), sourceExtractSqlHeaders, hdrCellStyle, sourceExtractSqlGrid);
					}
					if(lookupsGrid.length() > 0)
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.lookups"), lookupsHeaders, hdrCellStyle, lookupsGrid);
					}
				}


			}
			catch(RestClientException e){
				// Rethrowing here keeps communication failures visible to the caller instead of
				// letting the generic handler below absorb them.
				throw e;
			}
			catch (Exception e) {
				// The error is logged and swallowed, so callers cannot tell a complete report from
				// a partial one by the return value alone.
				logger.error("Exception occurred in method exportImpactAnalysisReport", e);
			}
			return wb;
		}

		

}
