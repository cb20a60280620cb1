/*
 * Cleans up after deleted catalogs and matches business terms against tables or columns through
 * MetadataMatchService, then saves the chosen matches as associations, logs each save as a job and
 * keeps per-catalog match settings. Most reads go through the private query helper, which takes a
 * pooled connection per call, binds parameters by position, hands each row to a callback and logs
 * any SQLException instead of throwing it, so a failed read shows up as an empty or short result.
 * In match, metadata rows are read first and keyed by list index, each term is ranked in one or
 * two passes keeping the best rank per candidate, and the merged matches are sorted by rank and
 * paged. deleteCategories is the one method that works on a connection the caller owns.
 */
package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.quarazo.bgaimanager.ai.MetadataMatchService;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two jobs of the business glossary:
 * <ul>
 * <li>the clean-up of deleted catalogs (their governance assignments, associations and scope
 * links);</li>
 * <li>the metadata match of the glossary: business terms are matched with tables and columns by
 * the AI matching service (a rank 0-100 of the likeness of their texts), the chosen matches are
 * saved as associations, and the match settings of a catalog are kept.</li>
 * </ul>
 */
public class CategoryDeleter {

	private static final Logger logger = LogManager.getLogger(CategoryDeleter.class.getName());

	/**
	 * Supplies the user id recorded with each association job and is passed on to
	 * CustomTypeService in enableSDIStatus; it stays null when the handler constructor is used.
	 */
	public UserDetails userDetails;

	public CategoryDeleter(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Built by the master delete controller with its handler; the user stays unset. */
	public CategoryDeleter(Object handler) {
	}

	/**
	 * Gives null when no user details are set, so a job recorded then carries a null RUN_BY.
	 */
	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	// ================================================================== deleted catalogs

	/** Removes what still refers to the deleted catalogs, on the caller's connection. */
	public static void deleteCategories(List<Integer> catalogIds, int catalogTypeId, Connection connection, boolean isStandAlone) {
		// A null or empty id list deletes nothing and touches no connection.
		if (catalogIds == null || catalogIds.isEmpty()) {
			return;
		}
		String type = String.valueOf(catalogTypeId);
		// Asset associations go first, then the association clean-up, then the scope links, all on
		// the caller's connection; this method neither commits nor closes it.
		AssetAssociationDao.deleteAssetAssociations(catalogIds, type, connection, false);
		new AssociationCleaner().cleanAssociations(catalogIds, type, connection);
		// Joins the ids with commas, for example [4, 7, 9] becomes "4,7,9", because
		// CategoryLinkDeleter splits its id text on commas.
		StringBuilder ids = new StringBuilder();
		for (Integer id : catalogIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		// With a given connection, the link deleter commits only when isStandAlone is true and
		// auto-commit is off; otherwise committing is left to the caller.
		CategoryLinkDeleter.deleteCategoryLinks(ids.toString(), type, connection, isStandAlone);
	}

	// ================================================================== helpers

	private interface RowReader {
		/**
		 * Called once per row while the result set is open; an SQLException thrown here ends the
		 * read and is logged by query.
		 */
		void read(ResultSet rs) throws SQLException;
	}

	/**
	 * Parameters are bound in the order given, from index 1, so a statement that uses one value
	 * twice must receive it twice. Errors are logged, not rethrown, and rows already handed to the
	 * reader stay in the caller's collection.
	 */
	private static void query(String key, RowReader reader, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				reader.read(rs);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * A null or blank search matches any text, including null. Otherwise the test is a
	 * case-insensitive substring check on the trimmed search, using Locale.ROOT so the result does
	 * not depend on the default locale: "Customer Id" contains " cust " gives true, and null text
	 * with a real search gives false.
	 */
	private static boolean contains(String text, String search) {
		return search == null || search.trim().isEmpty() || (text != null && text.toUpperCase(Locale.ROOT).contains(search.trim().toUpperCase(Locale.ROOT)));
	}

	// ================================================================== matching

	/** The business terms to match: id, name, definition, description (of the catalog when one is given), as searched. */
	private static List<String[]> terms(BgmMetadataAutoMResult criteria) {
		// Each term array holds id, name, definition and description at indexes 0 to 3; match and
		// its JSON output rely on these positions.
		List<String[]> terms = new ArrayList<>();
		int catalogId = criteria.getCatalogModalFilterId();
		// The catalog id is bound twice because the statement takes it in two places. The three
		// text searches are applied here in Java, after the rows are fetched.
		query("com.security.categorydeleter.getterms", rs -> {
			String[] term = { rs.getString("BUS_TERM_ID"), rs.getString("BUS_TERM_NAME"), rs.getString("DEFINITION"), rs.getString("DESCRIPTION") };
			if (contains(term[1], criteria.getTermNameSearch()) && contains(term[2], criteria.getDefintionSearch())
					&& contains(term[3], criteria.getDescriptionSearch())) {
				terms.add(term);
			}
		}, catalogId, catalogId);
		return terms;
	}

	/** The metadata's text compared: its physical name, logical name, comments and definition as chosen (its physical name when none is). */
	private static String metadataText(BgmMetadataAutoMResult criteria, ResultSet rs, String nameColumn) throws SQLException {
		// Flags line up with the columns by index: physical name (the caller's name column),
		// logical name, comments and definition.
		boolean[] chosen = { criteria.isPhysicalNameChecked(), criteria.isLogicalNameChecked(), criteria.isCommentsChecked(), criteria.isDefinitionChecked() };
		String[] columns = { nameColumn, "LOGICAL_NAME", "COMMENTS", "DEFINITION" };
		// When no flag is set, only index 0, the name column, is used.
		boolean any = chosen[0] || chosen[1] || chosen[2] || chosen[3];
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			// Null columns are skipped and each part is preceded by a space, so physical name
			// "CUST_ID" with comments "customer key" gives " CUST_ID customer key"; if every
			// chosen column is null the text is empty.
			if ((any ? chosen[i] : i == 0) && rs.getString(columns[i]) != null) {
				text.append(' ').append(rs.getString(columns[i]));
			}
		}
		return text.toString();
	}

	/**
	 * Ranks the terms against the metadata. The match type names the term's text compared: 2 its
	 * definition and description (under the description/definition model), 3 its name as well, any
	 * other its name (under the term name model); a candidate keeps its best rank.
	 */
	private JSONObject match(BgmMetadataAutoMResult criteria, String metadataKey, String idColumn, String nameColumn, int pageCount) {
		List<String[]> targets = new ArrayList<>();
		// Each target holds id, name, parent name and the compared text at indexes 0 to 3.
		query(metadataKey, rs -> targets.add(new String[] { rs.getString(idColumn), rs.getString(nameColumn), rs.getString("PARENT_NAME"),
				metadataText(criteria, rs, nameColumn) }));
		int min = criteria.getThresholdRankRangeMin();
		// A maximum of zero or less means no upper limit below 100; the minimum is taken as given
		// and raised to at least 1 when passed to the service.
		int max = criteria.getThresholdRankRangeMax() > 0 ? criteria.getThresholdRankRangeMax() : 100;
		// Candidates are keyed by their index in targets, turned into text, so the keys the
		// service returns map back to targets at the lookup below.
		Map<String, String> candidates = new LinkedHashMap<>();
		for (int i = 0; i < targets.size(); i++) {
			candidates.put(String.valueOf(i), targets.get(i)[3]);
		}
		int termType = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
		JSONArray matches = new JSONArray();
		for (String[] term : terms(criteria)) {
			// Holds, for one term, each candidate key with its highest rank across both passes.
			Map<String, Integer> best = new LinkedHashMap<>();
			// The name pass runs for every match type except 2.
			if (criteria.getMatchType() != 2) {
				for (MetadataMatchService.Match ranked : MetadataMatchService.rank(criteria.getTermNameModel(), termType, Integer.parseInt(term[0]),
						"name", term[1], candidates, Math.max(1, min), max)) {
					// If the name pass ranks candidate "3" at 62 and the definition pass ranks it
					// at 75, the term keeps 75 for it.
					best.merge(ranked.getKey(), ranked.getRank(), Math::max);
				}
			}
			// Types 2 and 3 also rank the definition and description text with the
			// description/definition model.
			if (criteria.getMatchType() == 2 || criteria.getMatchType() == 3) {
				// Null parts become empty: definition "A customer" with no description gives "A
				// customer " (with a trailing space).
				String text = (term[2] == null ? "" : term[2]) + " " + (term[3] == null ? "" : term[3]);
				for (MetadataMatchService.Match ranked : MetadataMatchService.rank(criteria.getDescdefModel(), termType, Integer.parseInt(term[0]),
						"definition", text, candidates, Math.max(1, min), max)) {
					best.merge(ranked.getKey(), ranked.getRank(), Math::max);
				}
			}
			for (Map.Entry<String, Integer> ranked : best.entrySet()) {
				String[] target = targets.get(Integer.parseInt(ranked.getKey()));
				int rank = ranked.getValue();
				JSONObject match = new JSONObject();
				match.put("termId", term[0]);
				match.put("termName", term[1]);
				match.put("targetId", target[0]);
				match.put("targetName", target[1]);
				match.put("parentName", target[2] == null ? "" : target[2]);
				match.put("rank", rank);
				match.put("relationshipDetailId", criteria.getRelationshipDetailsId());
				matches.put(match);
			}
		}
		// The array is turned into maps so it can be sorted by rank, highest first; List.sort is
		// stable, so equal ranks keep term order and then candidate order.
		List<Object> sorted = matches.toList();
		sorted.sort((a, b) -> Integer.compare(((Number) ((java.util.Map<?, ?>) b).get("rank")).intValue(),
				((Number) ((java.util.Map<?, ?>) a).get("rank")).intValue()));
		// The page size wins when positive, then the table or column pagination count, and
		// otherwise every match fits on one page.
		int size = criteria.getPageSize() > 0 ? criteria.getPageSize() : (pageCount > 0 ? pageCount : sorted.size());
		// rowCount is the offset of the first row returned, and a negative one counts as 0. With
		// 25 matches, offset 20 and size 10, rows 20 to 24 are returned and totalCount is 25.
		int from = Math.max(0, criteria.getRowCount());
		JSONArray page = new JSONArray();
		for (int i = from; i < sorted.size() && page.length() < size; i++) {
			page.put(new JSONObject((java.util.Map<?, ?>) sorted.get(i)));
		}
		JSONObject result = new JSONObject();
		result.put("data", page);
		result.put("totalCount", sorted.size());
		return result;
	}

	/** Business terms matched with tables. */
	public final JSONObject getTableAssociations(BgmMetadataAutoMResult criteria) {
		return match(criteria, "com.security.categorydeleter.gettables", "STM_ID", "TABLE_NAME", criteria.getTablePaginationCount());
	}

	/** Business terms matched with columns. */
	public final JSONObject getColumnAssociations(BgmMetadataAutoMResult criteria) {
		return match(criteria, "com.security.categorydeleter.getcolumns", "STCM_ID", "COLUMN_NAME", criteria.getColumnPaginationCount());
	}

	/** The relationships defined from the source object type to the target object type. */
	public final List<AssociatedRelationship> getRelationshipMasters(Integer targetObjectTypeId, Integer sourceObjectTypeId) {
		List<AssociatedRelationship> list = new ArrayList<>();
		// The DAO takes the source type first; the source type is then stored as the master type
		// and the target type as the detail type of each result.
		for (Relationship relationship : RelationshipDetailsDao.getRelationshipsBySrcTgtObjTypeId(sourceObjectTypeId, targetObjectTypeId)) {
			AssociatedRelationship ar = new AssociatedRelationship();
			ar.setRelationshipDetailId(relationship.getId());
			ar.setRelationshipMasterId(relationship.getMasterId());
			ar.setForwardTitle(relationship.getTitleForward());
			ar.setReverseTitle(relationship.getTitleReverse());
			ar.setDefinedBy(String.valueOf(relationship.getDefinedBy()));
			ar.setRelationshipMasterTypeId(sourceObjectTypeId);
			ar.setRelationshipDetailTypeId(targetObjectTypeId);
			list.add(ar);
		}
		return list;
	}

	/**
	 * Saves the chosen matches as associations: each item names sourceObjectId and
	 * sourceObjectTypeId, targetObjectId and targetObjectTypeId, and may name the
	 * relationshipDetailId. Gives {"success":..,"count":..}.
	 */
	public final String insertAssociationItems(JSONArray items) {
		int count = 0;
		boolean success = true;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.categorydeleter.insertassociation");
			// One prepared statement is reused, and all five parameters are bound again for each
			// item.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ps.setInt(1, item.getInt("sourceObjectId"));
				ps.setInt(2, item.getInt("sourceObjectTypeId"));
				ps.setInt(3, item.getInt("targetObjectId"));
				ps.setInt(4, item.getInt("targetObjectTypeId"));
				// The relationship is stored only when it is a positive number; an absent key,
				// zero, a negative value or a non-numeric value (optInt gives 0) is stored as SQL
				// NULL.
				if (item.has("relationshipDetailId") && item.optInt("relationshipDetailId", 0) > 0) {
					ps.setInt(5, item.getInt("relationshipDetailId"));
				} else {
					ps.setNull(5, java.sql.Types.INTEGER);
				}
				count += ps.executeUpdate();
			}
			// The job row is written on the same connection after every item, with the total count
			// of inserted rows.
			recordJob(con, "ASSOCIATION", count);
		} catch (SQLException | org.json.JSONException e) {
			logger.error("Exception Occured in method insertAssociationItems : {}", e.getMessage());
			success = false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return new JSONObject().put("success", success).put("count", count).toString();
	}

	/**
	 * Errors are thrown to insertAssociationItems, which then reports failure. The current user,
	 * possibly null, and the current time are recorded.
	 */
	private void recordJob(Connection con, String jobType, int count) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.categorydeleter.insertjob")) {
			ps.setString(1, jobType);
			ps.setInt(2, count);
			ps.setString(3, userId());
			ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
		}
	}

	/** The user's match runs, newest first: jobs (jobType, count, runBy, runAt). */
	public final JSONObject getAssociationJobDetails(String userId) {
		JSONArray jobs = new JSONArray();
		// The user id is the only bound parameter. A null timestamp is written as the text "null"
		// through String.valueOf.
		query("com.security.categorydeleter.getjobs", rs -> jobs.put(new JSONObject().put("jobType", rs.getString("JOB_TYPE"))
				.put("count", rs.getInt("ITEM_COUNT")).put("runBy", rs.getString("RUN_BY")).put("runAt", String.valueOf(rs.getTimestamp("RUN_AT")))), userId);
		return new JSONObject().put("jobs", jobs);
	}

	/** The associations of the object: id, the other end and the relationship. */
	public final String getAssociatedItems(int sourceObjectId, int sourceObjectTypeId) {
		JSONArray items = new JSONArray();
		// getInt returns 0 for a null column, so an association without a relationship shows
		// relationshipDetailId 0.
		query("com.security.categorydeleter.getassociateditems", rs -> items.put(new JSONObject().put("id", rs.getInt("ID"))
				.put("targetObjectId", rs.getInt("TARGET_OBJECT_ID")).put("targetObjectTypeId", rs.getInt("TARGET_OBJECT_TYPE_ID"))
				.put("relationshipDetailId", rs.getInt("RELATIONSHIP_DETAIL_ID"))), sourceObjectId, sourceObjectTypeId);
		return items.toString();
	}

	private List<String[]> previous(String targetTypeId, int relationshipDetailId, String termIds, String targetIds) {
		// Both id lists are split on commas, ignoring the spaces around them, so "12, 15,18" gives
		// "12", "15" and "18".
		List<String> terms = java.util.Arrays.asList(String.valueOf(termIds).split("\\s*,\\s*"));
		List<String> targets = java.util.Arrays.asList(String.valueOf(targetIds).split("\\s*,\\s*"));
		List<String[]> found = new ArrayList<>();
		query("com.security.categorydeleter.getpreviousassociations", rs -> {
			String term = rs.getString("SOURCE_OBJECT_ID");
			String target = rs.getString("TARGET_OBJECT_ID");
			// Rows are filtered in Java: the term must be listed, and the target must be listed
			// only when some target ids are given.
			if (terms.contains(term) && (targetIds == null || targetIds.trim().isEmpty() || targets.contains(target))) {
				found.add(new String[] { term, target, rs.getString("ID") });
			}
		}, Integer.parseInt(String.valueOf(AMMObjectTypes.BGM_TERM_ID)), Integer.parseInt(targetTypeId), relationshipDetailId, relationshipDetailId);
		return found;
	}

	private JSONArray previousJson(List<String[]> rows) {
		JSONArray array = new JSONArray();
		// Each row is term id, target id and association id, in the order previous stores them.
		for (String[] row : rows) {
			array.put(new JSONObject().put("termId", row[0]).put("targetId", row[1]).put("associationId", row[2]));
		}
		return array;
	}

	/** The associations already made between the terms and the columns (under the relationship, or any). */
	public final JSONArray getColumnPreviousAssociations(int scopeType, int relationshipDetailId, String termIds, String targetIds) {
		// Uses the column object type as the target type; the table variant below differs only in
		// that type.
		return previousJson(previous(String.valueOf(AMMObjectTypes.SM_COLUMN_ID), relationshipDetailId, termIds, targetIds));
	}

	public final JSONArray getTablePreviousAssociations(int scopeType, int relationshipDetailId, String termIds, String targetIds) {
		return previousJson(previous(String.valueOf(AMMObjectTypes.SM_TABLE_ID), relationshipDetailId, termIds, targetIds));
	}

	// ================================================================== settings and lists

	/** Replaces the match settings of each catalog and match type named in the items. */
	public final String insertMatchConfig(JSONArray configs) {
		boolean success = true;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Each config first deletes the stored row for its category, match type and name, then
			// inserts the new value, so saving again replaces rather than duplicates.
			for (int i = 0; i < configs.length(); i++) {
				JSONObject config = configs.getJSONObject(i);
				try (PreparedStatement delete = SqlQueryLoader.prepareStatement(con, "com.security.categorydeleter.deleteconfig")) {
					delete.setInt(1, config.getInt("categoryId"));
					// String.valueOf lets matchType arrive as a number or a string.
					delete.setString(2, String.valueOf(config.get("matchType")));
					delete.setString(3, config.getString("configName"));
					delete.executeUpdate();
				}
				try (PreparedStatement insert = SqlQueryLoader.prepareStatement(con, "com.security.categorydeleter.insertconfig")) {
					insert.setInt(1, config.getInt("categoryId"));
					insert.setString(2, String.valueOf(config.get("matchType")));
					insert.setString(3, config.getString("configName"));
					insert.setString(4, String.valueOf(config.opt("configValue")));
					insert.executeUpdate();
				}
			}
		} catch (SQLException | org.json.JSONException e) {
			logger.error("Exception Occured in method insertMatchConfig : {}", e.getMessage());
			success = false;
		} finally {
			ADSConnectionPool.release(con);
		}
		// Returns the text "true" or "false".
		return String.valueOf(success);
	}

	public final List<BgmMetadataConfiguration> getConfigurations(int categoryId, String matchType) {
		List<BgmMetadataConfiguration> list = new ArrayList<>();
		// Binds the category id and the match type, in that order.
		query("com.security.categorydeleter.getconfigs", rs -> {
			BgmMetadataConfiguration config = new BgmMetadataConfiguration();
			config.setId(rs.getInt("ID"));
			config.setCategoryId(rs.getInt("CATEGORY_ID"));
			config.setMatchType(rs.getString("MATCH_TYPE"));
			config.setConfigName(rs.getString("CONFIG_NAME"));
			config.setConfigValue(rs.getString("CONFIG_VALUE"));
			list.add(config);
		}, categoryId, matchType);
		return list;
	}

	/** The catalogs of the business asset type (catalog type): id and name. */
	public final JSONArray getCatalogsForFilter(String scopeType, String businessAssetType, String sourceCatalogObjectTypeId) {
		JSONArray catalogs = new JSONArray();
		int typeId;
		try {
			// A null or non-numeric type id becomes -1; String.valueOf turns null into "null",
			// which fails to parse.
			typeId = Integer.parseInt(String.valueOf(sourceCatalogObjectTypeId).trim());
		} catch (NumberFormatException e) {
			typeId = -1;
		}
		// The type id is bound twice for its two places in the statement.
		query("com.security.cataloghierarchyfinder.getcatalogs", rs -> catalogs.put(new JSONObject().put("id", rs.getInt("CATEGORY_ID"))
				.put("name", rs.getString("CATEGORY_NAME"))), typeId, typeId);
		return catalogs;
	}

	/** The systems and their environments: systemId, systemName, environmentId, environmentName. */
	public final String loadSystemsAndEnvironments(int catalogId, String matchType) {
		JSONArray systems = new JSONArray();
		// The statement takes no parameters. Null names are written as the text "null" through
		// String.valueOf.
		query("com.security.categorydeleter.getsystemsenvironments", rs -> systems.put(new JSONObject().put("systemId", rs.getInt("SYSTEM_ID"))
				.put("systemName", String.valueOf(rs.getString("SYSTEM_NAME"))).put("environmentId", rs.getInt("SCE_ID"))
				.put("environmentName", String.valueOf(rs.getString("SYSTEM_ENVIRONMENT_NAME")))));
		return systems.toString();
	}

	/** The business asset types (custom types) whose objects can be matched: id and name. */
	public final String getBusinessAssetTypes(String targetObjectTypeId) {
		JSONArray types = new JSONArray();
		for (com.ads.api.beans.bgm.AssetType type : CustomTypeService.getAllBGMCustomAssetTypes()) {
			// org.json builds each object from the bean's getters.
			types.put(new JSONObject(type));
		}
		return types.toString();
	}

	/** Turns the sensitive data indicator on for the object type's custom type. */
	public final String enableSDIStatus(String objectTypeId) {
		try {
			CustomTypeService service = new CustomTypeService(userDetails);
			// A null id throws NullPointerException and a non-numeric one NumberFormatException;
			// both are caught below and give "false".
			com.ads.businessglossary.form.CustomTypeForm customType = service.getCustomTypeByObjectTypeId(Integer.parseInt(objectTypeId.trim()));
			if (customType == null) {
				return "false";
			}
			customType.setSdiEnabled(true);
			// Gives "true" or "false" as reported by the update's request status.
			return String.valueOf(service.updateCustomType(customType).isRequestSuccess());
		} catch (NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method enableSDIStatus : {}", e.getMessage());
			return "false";
		}
	}
}
