package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.quarazo.discoverassets.vo.BusinessTerm;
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
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.json.JSONObject;

// Loads business terms, policies and rules with their ratings, favourites, audit, assignment
// and key-value data, and merges key-value lists.
public class AssetDataLoader {

    private static String tagId = AMMObjectTypes.TAG_ID; /*TAG_ID Id for tags*/
    private SearchIndexWriter helper = new SearchIndexWriter(null);
    private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName()); /*logger logging*/
    UserDetails currentUser = null;
    /**
     * Static flag shared by all instances.
     */
    public static boolean batchRunning = false;
    /**
     * Static and shared by all instances, so its contents live across calls and threads.
     */
    public static HashMap<String, List<String>> listsByKey = new HashMap<>();
    /**
     * Adds creator and modifier fields for search, plus sorted doc-values copies of both
     * timestamps so results can be sorted by them. Dates are stored as epoch milliseconds in text
     * form. Does nothing for a null record; a missing last-modified user is stored as an empty
     * string.
     */
    private static void addAuditHistoryFields(Document inDocument, AuditHistory auditRec) {
		if(auditRec != null) {
			inDocument.add(new TextField("CreatedBy", auditRec.getCreatedBy(), Field.Store.YES));
			inDocument.add(new TextField("CreatedDateTime", auditRec.getCreatedDate(true).getTime()+"", Field.Store.YES));
			// Sorting uses the text of the milliseconds value, which orders byte by byte, so it
			// matches numeric order only while values have the same digit count.
			inDocument.add(new SortedDocValuesField("CreatedDateTime", new BytesRef(auditRec.getCreatedDate(true).getTime()+"")));
			inDocument.add(new TextField("ModifiedBy", StringUtils.isEmpty(auditRec.getLastModifiedBy())? "":auditRec.getLastModifiedBy(), Field.Store.YES));
			inDocument.add(new TextField("ModifiedDateTime", auditRec.getLastModifiedDate(true).getTime()+"", Field.Store.YES));
			inDocument.add(new SortedDocValuesField("ModifiedDateTime", new BytesRef(auditRec.getLastModifiedDate(true).getTime()+"")));
		}
	}

	
	private List<BusinessTerm> loadBusinessTerms(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessTerm> buntermList = new ArrayList<BusinessTerm>();
		// All lookup maps are loaded once per call before the query and then read per row, so each
		// row costs map lookups instead of further queries. objecttypeid and userId must parse as
		// integers or these calls throw before any connection is taken.
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		
		// Key under which the default key-value list for term catalogs is stored, made from the
		// catalog id and the suffix "_-1"; each term's own list is found under objecttypeid + "_"
		// + term id.
		String defaultObjectKeyId = AMMObjectTypes.BGM_TERM_CATALOGS_ID + "_-1";
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// Tags are read on the same connection before the main query; the map is keyed by the
			// asset id as a string, so lookups use getString on the id column.
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinesstermdata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			pst.setString(3, objecttypeid);
			// Parameters 3 to 6 alternate the object type id and DatabaseUtil.c; the order must
			// match the placeholders of the named query.
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);
			rs = pst.executeQuery();
			BusinessTerm busterm;
			while (rs.next()) {
				busterm = new BusinessTerm();
				((BusinessTerm) busterm).setId(rs.getInt("BUS_TERM_ID"));
				((BusinessTerm) busterm).setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				((BusinessTerm) busterm).setName(rs.getString("BUS_TERM_NAME"));
				((BusinessTerm) busterm).setDescription(rs.getString("DESCRIPTION"));
				((BusinessTerm) busterm).setDefinition(rs.getString("DEFINITION"));
				((BusinessTerm) busterm).setNotes(rs.getString("NOTES"));
				((BusinessTerm) busterm).setValid(rs.getString("VALID"));
				((BusinessTerm) busterm)
						.setSdiClassificationNames(sdiClassifications.get(rs.getInt("BUS_TERM_ID")));
				((BusinessTerm) busterm).setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				((BusinessTerm) busterm).setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				((BusinessTerm) busterm).setTags((List) tags.get(rs.getString("BUS_TERM_ID")));
				((BusinessTerm) busterm).setTermHierarchy(rs.getString("parentnames"));
				((BusinessTerm) busterm).setCategoryId(rs.getInt("CATEGORY_ID"));
				((BusinessTerm) busterm).setParentIds(rs.getString("parentids"));
				((BusinessTerm) busterm).setObjectTypeId(Integer.parseInt(objecttypeid));
				// Rating fields stay unset for assets with no rating entry or a null entry.
				if (bupRatings.containsKey(((BusinessTerm) busterm).getId())
						&& bupRatings.get(((BusinessTerm) busterm).getId()) != null) {
					((BusinessTerm) busterm).setRating(bupRatings.get(((BusinessTerm) busterm).getId()).rating);
					((BusinessTerm) busterm)
							.setNumberOfRatings(bupRatings.get(((BusinessTerm) busterm).getId()).numberOfRatings);
				}
				if (favorites.containsKey(((BusinessTerm) busterm).getId())
						&& favorites.get(((BusinessTerm) busterm).getId()) != null) {
					((BusinessTerm) busterm).setFavoriteUserIds(favorites.get(((BusinessTerm) busterm).getId()));
				}

				// Audit records are keyed by asset id and object type joined with "_", e.g. term
				// 42 of type 7 is looked up as "42_7".
				AuditHistory auditRec = audits.get(rs.getInt("BUS_TERM_ID") + "_" + objecttypeid);
				if (auditRec != null) {
					((BusinessTerm) busterm).setAuditHistory(auditRec);
				}
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					String dvsVal = rs.getString("data_value_score");
					// A null or empty score column becomes an empty JSON object, so the score
					// falls back to 0 instead of failing to parse; non-empty text that is not
					// valid JSON still throws.
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					((BusinessTerm) busterm).setDataValueScore(
							dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE")
									: 0);
					((BusinessTerm) busterm).setDataValueScoreProps(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, ((BusinessTerm) busterm).getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					// Runs only when maturity certification is enabled for this type; otherwise
					// the maturity level is left unset.
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessTerm bt = ((BusinessTerm) busterm);					
					bt.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				((BusinessTerm) busterm).setUserDefined1(rs.getString("USER_DEFINED_1"));
				((BusinessTerm) busterm).setUserDefined2(rs.getString("USER_DEFINED_2"));
				((BusinessTerm) busterm).setUserDefined3(rs.getString("USER_DEFINED_3"));
				((BusinessTerm) busterm).setUserDefined4(rs.getString("USER_DEFINED_4"));
				((BusinessTerm) busterm).setUserDefined5(rs.getString("USER_DEFINED_5"));
				((BusinessTerm) busterm).setUserDefined6(rs.getString("USER_DEFINED_6"));
				((BusinessTerm) busterm).setUserDefined7(rs.getString("USER_DEFINED_7"));
				((BusinessTerm) busterm).setUserDefined8(rs.getString("USER_DEFINED_8"));
				((BusinessTerm) busterm).setUserDefined9(rs.getString("USER_DEFINED_9"));
				((BusinessTerm) busterm).setUserDefined10(rs.getString("USER_DEFINED_10"));
				((BusinessTerm) busterm).setWorkflowStatus(rs.getString("STATUS_TITLE"));
				// Users and roles are assigned per root category, not per asset, so every asset
				// under the same root gets the same lists; null is stored when that root has no
				// assignment of the given kind.
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));

				((BusinessTerm) busterm).setAssignedUsers(users);
				((BusinessTerm) busterm).setAssignedRoles(roles);
				((BusinessTerm) busterm).setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("BUS_TERM_ID")));
				((BusinessTerm) busterm).setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_"+((BusinessTerm) busterm).getId()), keyvalueList.get(defaultObjectKeyId)));
				buntermList.add((BusinessTerm)busterm);
				count++;
				// Every 20000 rows the batch so far is written and the list cleared, bounding
				// memory; the returned list holds only the rows after the last flush, which the
				// caller still has to write. With 45000 rows, two flushes of 20000 happen and 5000
				// are returned.
				if(count == 20000) {
					count = 0;
					writeBusinessTerms(buntermList, false);
					buntermList.clear();
				}
			}
		} catch (SQLException sqe) {
			// A failing query is logged, not rethrown, so the caller gets whatever rows were
			// gathered before the failure, possibly an empty list, and cannot tell this apart from
			// a short result.
			logger.error("Exception Occurred during getBusinessTermData: ", sqe);
		} finally {
			// Runs even when the query fails, so the pooled connection, statement and result set
			// are always handed back.
			ADSConnectionPool.release(rs, pst, con);
		}
		return buntermList;
	}

	/**
	 * Builds one key-value list for an object: the object's own entries first, then any default
	 * entries whose key the object lacks. Either argument may be null; two nulls give an empty
	 * list. The object's own entries are mutated in place, not copied.
	 */
	public static List<KeyValue> mergeKeyValues(List<KeyValue> objectKeyValue, List<KeyValue> defaultKeyValue) {
		List<KeyValue> merged = new ArrayList<>();
		if (objectKeyValue != null) {
			merged.addAll(objectKeyValue);
		}

		if (defaultKeyValue != null && !defaultKeyValue.isEmpty()) {
			HashMap<String, KeyValue> objectKeyValueMap = new HashMap<>();
			// Duplicate keys in the object list collapse to the last one in this map, so only that
			// entry receives the default flags, though all duplicates stay in the merged list.
			for(KeyValue kv : merged){
				objectKeyValueMap.put(kv.getKey(), kv);
			}
			
			for(KeyValue kv : defaultKeyValue){
				if(objectKeyValueMap.containsKey(kv.getKey())){
					// For a key present in both lists, the object keeps its own value but takes
					// the discover-asset-property and published flags from the default entry.
					// Example: object {A}, default {A, B} gives [A with A's default flags, B].
					objectKeyValueMap.get(kv.getKey()).setDiscoverAssetProperty(kv.getDiscoverAssetProperty());
					objectKeyValueMap.get(kv.getKey()).setPublished(kv.isPublished());
				}
			}
			
            Set<String> mergedKeys = objectKeyValueMap.keySet();
			// Default entries are appended after the object's own, preserving default order; keys
			// already present are skipped so a key never appears twice from the defaults.
			merged.addAll(defaultKeyValue.stream().filter(e -> !mergedKeys.contains(e.getKey())).collect(Collectors.toList()));
		}
		return merged;
	}

	private static ArrayList getAssignedIds(HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers,
			int objectId, int userCatalogId) {
		// Missing root category yields an empty map and therefore null, never an exception; the
		// cast assumes the stored lists are ArrayLists.
		return (ArrayList) assignedUsers.getOrDefault(objectId, new HashMap<>()).get(userCatalogId);
	}
	private List<BusinessPolicy> loadBusinessPolicies(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessPolicy> buspolicyList = new ArrayList<BusinessPolicy>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		
		// Default key-value list key for policy catalogs; each policy's own list is under
		// objecttypeid + "_" + policy id.
		String defaultObjectKeyId = AMMObjectTypes.BGM_POLICY_CATALOGS_ID + "_-1";
		int count = 0;
		try {
			// Unlike the term loader, the assignment lookup runs inside the try, so its failure
			// would not skip the finally block's release.
			HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinesspolicydata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			
			pst.setString(3, objecttypeid);
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);

			rs = pst.executeQuery();
			BusinessPolicy buspolicy;
			while (rs.next()) {
				buspolicy = new BusinessPolicy();
				((BusinessPolicy) buspolicy).setId(rs.getInt("ID"));
				((BusinessPolicy) buspolicy).setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				((BusinessPolicy) buspolicy).setName(rs.getString("NAME"));
				((BusinessPolicy) buspolicy).setDescription(rs.getString("Description"));
				((BusinessPolicy) buspolicy).setDefinition(rs.getString("Definition"));
				((BusinessPolicy) buspolicy).setNotes(rs.getString("Notes"));
				((BusinessPolicy) buspolicy).setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				((BusinessPolicy) buspolicy)
						.setSdiClassificationNames(sdiClassifications.get(rs.getInt("ID")));
				((BusinessPolicy) buspolicy).setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				((BusinessPolicy) buspolicy).setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				((BusinessPolicy) buspolicy).setTags((List) tags.get(rs.getString("ID")));
				((BusinessPolicy) buspolicy).setPolicyHeirarchy(rs.getString("parent_path"));
				((BusinessPolicy) buspolicy).setParentIds(rs.getString("parentids"));
				((BusinessPolicy) buspolicy).setCategoryId(rs.getInt("CATALOG_ID"));				
				((BusinessPolicy) buspolicy).setObjectTypeId(Integer.parseInt(objecttypeid));
				if (bupRatings.containsKey(((BusinessPolicy) buspolicy).getId())
						&& bupRatings.get(((BusinessPolicy) buspolicy).getId()) != null) {
					((BusinessPolicy) buspolicy).setRating(bupRatings.get(((BusinessPolicy) buspolicy).getId()).rating);
					((BusinessPolicy) buspolicy)
							.setNumberOfRatings(bupRatings.get(((BusinessPolicy) buspolicy).getId()).numberOfRatings);
				}

				if (favorites.containsKey(((BusinessPolicy) buspolicy).getId())
						&& favorites.get(((BusinessPolicy) buspolicy).getId()) != null) {
					((BusinessPolicy) buspolicy).setFavoriteUserIds(favorites.get(((BusinessPolicy) buspolicy).getId()));
				}

				AuditHistory auditRec = audits.get(rs.getInt("ID") + "_" + objecttypeid);
				if (auditRec != null) {
					((BusinessPolicy) buspolicy).setAuditHistory(auditRec);
				}
				
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					String dvsVal = rs.getString("data_value_score");
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					((BusinessPolicy) buspolicy).setDataValueScore(dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE") : 0);
					((BusinessPolicy) buspolicy).setDataValueScoreProps
										(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, ((BusinessPolicy) buspolicy).getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessPolicy bp = ((BusinessPolicy) buspolicy);					
					bp.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				((BusinessPolicy) buspolicy).setUserDefined1(rs.getString("USER_DEFINED_1"));
				((BusinessPolicy) buspolicy).setUserDefined2(rs.getString("USER_DEFINED_2"));
				((BusinessPolicy) buspolicy).setUserDefined3(rs.getString("USER_DEFINED_3"));
				((BusinessPolicy) buspolicy).setUserDefined4(rs.getString("USER_DEFINED_4"));
				((BusinessPolicy) buspolicy).setUserDefined5(rs.getString("USER_DEFINED_5"));
				((BusinessPolicy) buspolicy).setUserDefined6(rs.getString("USER_DEFINED_6"));
				((BusinessPolicy) buspolicy).setUserDefined7(rs.getString("USER_DEFINED_7"));
				((BusinessPolicy) buspolicy).setUserDefined8(rs.getString("USER_DEFINED_8"));
				((BusinessPolicy) buspolicy).setUserDefined9(rs.getString("USER_DEFINED_9"));
				((BusinessPolicy) buspolicy).setUserDefined10(rs.getString("USER_DEFINED_10"));
				((BusinessPolicy) buspolicy).setWorkflowStatus(rs.getString("STATUS_TITLE"));
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				((BusinessPolicy) buspolicy).setAssignedUsers(users);
				((BusinessPolicy) buspolicy).setAssignedRoles(roles);
				((BusinessPolicy) buspolicy).setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("ID")));
				((BusinessPolicy) buspolicy).setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_" + ((BusinessPolicy) buspolicy).getId()), keyvalueList.get(defaultObjectKeyId)));
				buspolicyList.add((BusinessPolicy)buspolicy);
				count++;
				// Same 20000-row flush as for terms; the returned list holds only the remainder
				// after the last flush.
				if(count == 20000) {
					count = 0;
					indexPolicies(buspolicyList, false);
					buspolicyList.clear();
				}
			}
		} catch (SQLException sqe) {
			logger.error("Exception Occurred during getBusinessPolicyData: ", sqe);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return buspolicyList;
	}

	
	private List<BusinessRule> loadBusinessRules(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessRule> busruleList = new ArrayList<BusinessRule>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		// Default key-value list key for rule catalogs, matched the same way as for terms and
		// policies.
		String defaultObjectKeyId = AMMObjectTypes.BGM_RULE_CATALOGS_ID + "_-1";
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		int count = 0;
		try {
			HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinessruledata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			pst.setString(3, objecttypeid);
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);

			rs = pst.executeQuery();
			BusinessRule busrule;
			while (rs.next()) {
				busrule = new BusinessRule();
				((BusinessRule) busrule).setId(rs.getInt("ID"));
				((BusinessRule) busrule).setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				((BusinessRule) busrule).setName(rs.getString("NAME"));
				((BusinessRule) busrule).setDescription(rs.getString("Description"));
				((BusinessRule) busrule).setDefinition(rs.getString("Definition"));
				((BusinessRule) busrule).setNotes(rs.getString("Notes"));
				((BusinessRule) busrule).setObjective(rs.getString("Objective"));
				((BusinessRule) busrule).setSdiClassificationNames(sdiClassifications.get(rs.getInt("ID")));
				((BusinessRule) busrule).setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				((BusinessRule) busrule).setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				((BusinessRule) busrule).setTags((List) tags.get(rs.getString("ID")));
				((BusinessRule) busrule).setRuleHeirarchy(rs.getString("parent_path"));
				((BusinessRule) busrule).setParentIds(rs.getString("parentids"));
				((BusinessRule) busrule).setCategoryId(rs.getInt("CATALOG_ID"));
				((BusinessRule) busrule).setObjectTypeId(Integer.parseInt(objecttypeid));
				if (bupRatings.containsKey(((BusinessRule) busrule).getId())
						&& bupRatings.get(((BusinessRule) busrule).getId()) != null) {
					((BusinessRule) busrule).setRating(bupRatings.get(((BusinessRule) busrule).getId()).rating);
					((BusinessRule) busrule).setNumberOfRatings(bupRatings.get(((BusinessRule) busrule).getId()).numberOfRatings);
				}

				if (favorites.containsKey(((BusinessRule) busrule).getId())
						&& favorites.get(((BusinessRule) busrule).getId()) != null) {
					((BusinessRule) busrule).setFavoriteUserIds(favorites.get(((BusinessRule) busrule).getId()));
				}
				AuditHistory auditRec = audits.get(rs.getInt("ID") + "_" + objecttypeid);
				if (auditRec != null) {
					((BusinessRule) busrule).setAuditHistory(auditRec);
				}
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					String dvsVal = rs.getString("data_value_score");
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					((BusinessRule) busrule).setDataValueScore(dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE") : 0);
					((BusinessRule) busrule).setDataValueScoreProps
										(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, ((BusinessRule) busrule).getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessRule br = ((BusinessRule) busrule);					
					br.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				((BusinessRule) busrule).setAssignedUsers(users);
				((BusinessRule) busrule).setAssignedRoles(roles);
				((BusinessRule) busrule).setWorkflowStatus(rs.getString("STATUS_TITLE"));
				((BusinessRule) busrule).setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("ID")));
				((BusinessRule) busrule).setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_" + ((BusinessRule) busrule).getId()), keyvalueList.get(defaultObjectKeyId)));
				busruleList.add((BusinessRule)busrule);
				count++;
				// Same 20000-row flush as for terms and policies; only the unflushed remainder is
				// returned.
				if(count == 20000) {
					count = 0;
					indexRules(busruleList, false);
					busruleList.clear();
				}
			}
		} catch (SQLException sqe) {
			logger.error("Exception Occurred during getBusinessRuleData: ", sqe);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return busruleList;
	}

}
