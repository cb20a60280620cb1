package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.discoverassets.vo.CodeMap;
import com.quarazo.discoverassets.vo.Codeset;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.RDMTable;
import com.quarazo.discoverassets.vo.Report;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.json.JSONObject;

public class AssetDataLoader {

	private static String tagId = AMMObjectTypes.TAG_ID;
	private SearchIndexWriter helper = new SearchIndexWriter(null);
	private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());

	UserDetails currentUser = null;
	public static boolean batchRunning = false;
	public static HashMap<String, List<String>> stringListsByKey = new HashMap<>();

	/**
	 * Builds the searchable custom objects of object type i in view viewId and indexes them in
	 * batches of 20000. The returned list holds only the rows read after the last flush, so the
	 * caller must still index it. Earlier batches are already written to the index even if a later
	 * SQLException ends the loop early. In that case the rows read so far are returned and the
	 * error is only logged.
	 */
	private List<CustomObject> getCustomObjects(String viewId, String i) {
		Connection con = null;
		PreparedStatement getCustomObjectData = null;
		ResultSet rs = null;
		// i must be a numeric type id. A non-numeric value throws NumberFormatException here,
		// before any connection is taken.
		int type = Integer.parseInt(i);

		List<CustomObject> customObjects = new ArrayList<CustomObject>();
		// All lookup maps are loaded before the connection below is opened. A failure in any of
		// them propagates to the caller rather than reaching the SQLException handler.
		HashMap<Integer, RatingSummary> bupRatings = getBupRatings(type);
		HashMap governanceResponsibilities = loadGovernanceResponsibilities(type);
		HashMap<Integer, List<String>> favorites = getFavorites(type);
		HashMap<String, AuditHistory> auditHistory = getAuditHistory(i);
		HashMap<Integer, List<String>> assignmentsMap = getAssignments(Integer.valueOf(viewId));
		HashMap<Integer, List<String>> sdiAssociations = getSdiAssociations(Integer.valueOf(i));
		HashMap keyValues = getKeyValues(Integer.valueOf(i));

		ScoreConfiguration config = DataValueScoreService.getScoreConfiguration(String.valueOf(i));
		AssetMaturityCertificationConfiguration maturityConfiguration = AssetMaturityCertificationService.getInstance()
				.getMasterConfiguration(i, null, false);

		MastersBag.MasterTypes masterType = MastersBag.MasterTypes.AMM_OBJECT_TYPES;
		String catalogResourceId = MastersBag.getId(masterType, MastersBag.getName(masterType, i) + "_CATALOGS");
		// Catalog-wide key values are stored under the catalog resource id with a "_-1" suffix.
		// They are merged into every object's own key values below.
		String keyValuesIndex = catalogResourceId + "_-1";

		CustomTypeForm customTypeForm = new CustomTypeFormLoader().getCustomTypeById(Integer.parseInt(i));

		try {

			con = ADSConnectionPool.getConnection();
			// Assigned tags are keyed by the id as a String, unlike the Integer-keyed maps above,
			// so the lookup below uses rs.getString("ID").
			HashMap<String, List<String>> assignedTags = loadAssignedTags(i, tagId, con, true);

			// The nine bind positions must follow the placeholder order of the named query. The
			// type id is bound five times, and the query flag twice, at positions 4 and 6.
			getCustomObjectData = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getcustomobjectdata");
			getCustomObjectData.setString(1, viewId);
			getCustomObjectData.setString(2, i);
			getCustomObjectData.setString(3, i);
			getCustomObjectData.setInt(4, DatabaseUtil.queryFlag);
			getCustomObjectData.setString(5, i);
			getCustomObjectData.setInt(6, DatabaseUtil.queryFlag);
			getCustomObjectData.setString(7, i);
			getCustomObjectData.setString(8, i);
			getCustomObjectData.setString(9, i);
			
			rs = getCustomObjectData.executeQuery();
			int indexingCount = 0;
			while (rs.next()) {
				CustomObject customObject = new CustomObject();
				customObject.setId(rs.getInt("ID"));
				customObject.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				customObject.setName(rs.getString("NAME"));
				customObject.setDescription(rs.getString("Description"));
				// When definitions are disabled for this custom type, the column is not read and
				// an empty string is stored instead of null.
				customObject.setDefinition(customTypeForm.isDefinitionEnabled() ? rs.getString("Definition") : "");
				customObject.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				customObject.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				// Only an exact "Y" sets the flag; other values and null give false. The
				// isPublished checks further down ignore case.
				customObject.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				customObject.setTags(assignedTags.get(rs.getString("ID")));
				customObject.setCustomObjHeirarchy(rs.getString("parentnames"));
				customObject.setParentIds(rs.getString("parentids"));
				customObject.setCategoryId(rs.getInt("CATEGORY_ID"));
				customObject.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				customObject.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(customObject.getId()) && bupRatings.get(customObject.getId()) != null) {
					customObject.setRating(bupRatings.get(customObject.getId()).rating);
					customObject.setNumberOfRatings(bupRatings.get(customObject.getId()).numberOfRatings);
				}
				if (favorites.containsKey(customObject.getId()) && favorites.get(customObject.getId()) != null) {
					customObject.setFavoriteUserIds(favorites.get(customObject.getId()));
				}

				if (config.isScoreEnabled()) {
					String s = rs.getString("data_value_score");

					// A null or empty score column becomes an empty JSON object, so the object
					// gets a score of 0 rather than an error.
					JSONObject scoreJSON = StringUtils.isEmpty(s) ? new JSONObject() : new JSONObject(s);
					customObject.setDataValueScore(scoreJSON.has("DATA_VALUE_SCORE") ? scoreJSON.getInt("DATA_VALUE_SCORE") : 0);
					customObject.setDataValueScoreProps(DataValueScoreService.getDataValueScoreJson(config, scoreJSON, customObject.getDataValueScore()));
				}

				if (maturityConfiguration.isEnabled()) {
					customObject.setMaturityLevel(
							AssetMaturityCertificationService.getInstance()
							.formatAssetMaturityJson(rs.getString("MATURITY_LEVEL"), Integer.parseInt(i))
							.toString());
				}

				// Audit entries are keyed "id_type", for example object 42 of type 7 is looked up
				// as "42_7".
				AuditHistory audit = auditHistory.get(rs.getInt("ID") + "_" + i);
				if (audit != null) {
					customObject.setAuditHistory(audit);
				}

				
				// Users and roles are looked up by the root category, so every object under the
				// same root category gets the same access lists.
				ArrayList<String> assignedUsers = getAssignedIds(assignmentsMap, rs.getInt("ROOTCATEGORYID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> assignedRoles = getAssignedIds(assignmentsMap, rs.getInt("ROOTCATEGORYID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				customObject.setAssignedUsers(assignedUsers);
				customObject.setAssignedRoles(assignedRoles);
				customObject.setDataGovernance((HashMap) governanceResponsibilities.get(rs.getInt("ID")));
				// Merges the object's own entries, keyed "type_id" (for example "7_42"), with the
				// catalog-wide entries under keyValuesIndex.
				customObject.setKeyValues(mergeKeyValues((List) keyValues.get(i + "_" + customObject.getId()), (List) keyValues.get(keyValuesIndex)));
				customObjects.add(customObject);
				
				indexingCount++;
				// flush to the index in batches and keep collecting
				if(indexingCount == 20000) {
					indexingCount = 0;
					// Flushes the full batch and empties the list so memory stays bounded at 20000
					// objects; the counter is reset first.
					indexCustomObjects(customObjects, false);
					customObjects.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCustomObjectData: ",se);
		} finally {
			// Result set, statement and connection are always released, including after an
			// SQLException.
			ADSConnectionPool.release(rs, getCustomObjectData, con);
		}
		return customObjects;
	}

	/**
	 * Same batching contract as getCustomObjects: every 20000 reports are indexed and cleared, and
	 * only the remainder is returned. No parameters are bound, so the query loads reports
	 * regardless of i. i is used only to tag objects and key the lookups.
	 */
	private List<Report> getReports(String i) {
		Connection con = null;
		PreparedStatement getReports = null;
		ResultSet rs = null;

		List<Report> reports = new ArrayList<Report>();
		HashMap<String, AuditHistory> auditHistory = getAuditHistory(i);
		HashMap<Integer, RatingSummary> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getReports = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getreports");

			rs = getReports.executeQuery();
			while (rs.next()) {
				
				Report report = new Report();
				report.setReportId(rs.getInt("REPORT_ID"));
				report.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				report.setName(rs.getString("REPORT_NAME"));
				report.setDescription(rs.getString("DESCRIPTION"));
				report.setParentIds(rs.getString("parentids"));
				report.setReportHeirarchy(rs.getString("PATH"));
				report.setCategoryId(rs.getInt("CATEGORY_ID"));
				report.setObjectTypeId(Integer.parseInt(i));

				if (bupRatings.containsKey(report.getReportId()) && bupRatings.get(report.getReportId()) != null) {
					report.setRating(bupRatings.get(report.getReportId()).rating);
					report.setNumberOfRatings(bupRatings.get(report.getReportId()).numberOfRatings);
				}
				if (favorites.containsKey(report.getReportId()) && favorites.get(report.getReportId()) != null) {
					report.setFavoriteUserIds(favorites.get(report.getReportId()));
				}

				// Audit entries use the same "reportId_type" key as custom objects.
				AuditHistory audit = auditHistory.get(rs.getInt("REPORT_ID") + "_" + i);
				if (audit != null) {
					report.setAuditHistory(audit);
				}
				
				reports.add(report);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					indexReports(reports, false);
					reports.clear();
				}
			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getReports: ",se);
		} finally {
			ADSConnectionPool.release(rs, getReports, con);
		}
		return reports;
	}

	/**
	 * Loads reference tables in batches of 20000 and passes each full batch to syncRdmTables; the
	 * returned list holds the remainder. Audit data comes straight from the row, not from the
	 * shared audit map.
	 */
	private List<RDMTable> getRdmTables(String i) {
		Connection con = null;
		PreparedStatement getTables = null;
		ResultSet rs = null;

		List<RDMTable> tables = new ArrayList<RDMTable>();
		HashMap<Integer, RatingSummary> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getTables = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getRDMTables");

			rs = getTables.executeQuery();
			while (rs.next()) {
			
				RDMTable table = new RDMTable();
				table.setId(rs.getInt("RDM_REF_TABLE_ID"));
				table.setName(rs.getString("RDM_REF_TABLE_NAME"));
				table.setDescription(rs.getString("description"));
				// The version column is stored as text. A null or non-numeric value throws a
				// runtime exception, which the SQLException handler does not catch.
				table.setVersion(Float.parseFloat(rs.getString("VERSION")));
				table.setCategoryId(rs.getInt("RDM_CATEGORY_ID"));
				table.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				table.setParentIds(rs.getString("parentids"));
				table.setHeirarchy(rs.getString("PATH"));
				table.setStatus(rs.getString("STATUS"));
				// Published when the column equals "Y" in any case.
				table.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				table.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(table.getId()) && bupRatings.get(table.getId()) != null) {
					table.setRating(bupRatings.get(table.getId()).rating);
					table.setNumberOfRatings(bupRatings.get(table.getId()).numberOfRatings);
				}
				if (favorites.containsKey(table.getId()) && favorites.get(table.getId()) != null) {
					table.setFavoriteUserIds(favorites.get(table.getId()));
				}

				// Unlike the other loaders, assigned users are looked up by the table's own id,
				// not by its root category.
				table.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("RDM_REF_TABLE_ID")));
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				table.setAuditHistory(audit);
				
				tables.add(table);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					syncRdmTables(tables, false);
					tables.clear();
				}
			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getReports: ",se);
		} finally {
			ADSConnectionPool.release(rs, getTables, con);
		}
		return tables;
	}

	/**
	 * Loads codesets in batches of 20000 through indexCodesets and returns the remainder, with
	 * audit data read from the row.
	 */
	private List<Codeset> getCodesets(String i) {
		Connection con = null;
		PreparedStatement getCSMCodesets = null;
		ResultSet rs = null;

		List<Codeset> codesets = new ArrayList<Codeset>();
		HashMap<Integer, RatingSummary> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getCSMCodesets = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getCSMCodesets");

			rs = getCSMCodesets.executeQuery();
			while (rs.next()) {
				
				Codeset codeset = new Codeset();
				codeset.setId(rs.getInt("CODESET_ID"));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("description"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));
				codeset.setVersion(Float.parseFloat(rs.getString("CODESET_VERSION")));
				codeset.setStatus(rs.getString("CODESET_STATUS"));
				codeset.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				codeset.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				codeset.setParentIds(rs.getString("parentids"));
				// Backticks in the stored path are shown as "/", for example "A`B`C" becomes
				// "A/B/C".
				codeset.setHeirarchy(rs.getString("PATH").replace("`", "/"));
				codeset.setObjectTypeId(Integer.parseInt(i));

				if (bupRatings.containsKey(codeset.getId()) && bupRatings.get(codeset.getId()) != null) {
					codeset.setRating(bupRatings.get(codeset.getId()).rating);
					codeset.setNumberOfRatings(bupRatings.get(codeset.getId()).numberOfRatings);
				}
				if (favorites.containsKey(codeset.getId()) && favorites.get(codeset.getId()) != null) {
					codeset.setFavoriteUserIds(favorites.get(codeset.getId()));
				}

				// Assigned users come from the root category, shared by all codesets under it.
				codeset.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("ROOTCATEGORYID")));
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				codeset.setAuditHistory(audit);
				

				codesets.add(codeset);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					indexCodesets(codesets, false);
					codesets.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCSMCodesets: ",se);
		} finally {
			ADSConnectionPool.release(rs, getCSMCodesets, con);
		}
		return codesets;
	}

	/**
	 * Loads code mappings in batches of 20000 through syncCodeMaps and returns the remainder.
	 * Assigned users are resolved by root category as for codesets.
	 */
	private List<CodeMap> getCodeMappings(String i) {
		Connection con = null;
		PreparedStatement getCodeMappings = null;
		ResultSet rs = null;

		List<CodeMap> codemaps = new ArrayList<CodeMap>();
		HashMap<Integer, RatingSummary> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getCodeMappings = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getCodeMappings");

			rs = getCodeMappings.executeQuery();
			while (rs.next()) {
				
				CodeMap codemap = new CodeMap();
				codemap.setId(rs.getInt("CSM_MAP_ID"));
				codemap.setName(rs.getString("CSM_MAP_NAME"));
				codemap.setDescription(rs.getString("description"));
				codemap.setVersion(Float.parseFloat(rs.getString("CSM_MAP_VERSION")));
				codemap.setStatus(rs.getString("STATUS"));
				codemap.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				codemap.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				codemap.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				codemap.setParentIds(rs.getString("parentids"));
				codemap.setHeirarchy(rs.getString("PATH"));
				codemap.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(codemap.getId()) && bupRatings.get(codemap.getId()) != null) {
					codemap.setRating(bupRatings.get(codemap.getId()).rating);
					codemap.setNumberOfRatings(bupRatings.get(codemap.getId()).numberOfRatings);
				}
				if (favorites.containsKey(codemap.getId()) && favorites.get(codemap.getId()) != null) {
					codemap.setFavoriteUserIds(favorites.get(codemap.getId()));
				}

				codemap.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("ROOTCATEGORYID")));
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("DATE_CREATED"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				codemap.setAuditHistory(audit);
				

				codemaps.add(codemap);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					syncCodeMaps(codemaps, false);
					codemaps.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCodeMappings: ",se);
		} finally {
			ADSConnectionPool.release(rs, getCodeMappings, con);
		}
		return codemaps;
	}

	/**
	 * Adds one stored, untokenized field per user id and per role id, so searches must match ids
	 * exactly. A null or empty list adds no field of that kind.
	 */
	private static void addAccessFields(Document doc, List<String> assignedUsers,
			List<String> assignedRoles) {

		if (assignedUsers != null && !assignedUsers.isEmpty()) {
			for (String userId : assignedUsers) {
				doc.add(new StringField("AllowedUsers", userId, Field.Store.YES));
			}
		}
		if (assignedRoles != null && !assignedRoles.isEmpty()) {
			for (String roleId : assignedRoles) {
				doc.add(new StringField("AllowedRoles", roleId, Field.Store.YES));
			}
		}
	}

}
