/*
 * Coordinates business policy operations around BusinessPolicyDao and the services next to it.
 * Writes (create, update, delete) go through the DAO first, and only on success run follow-up
 * steps in a fixed order: audit history, workflow triggering or node actions, association cleanup
 * and data value score recomputation. Reads return forms, name-sorted lists or JSON documents for
 * the UI, and exports fill an XSSF workbook through the DAO. Many entry points first check the
 * business-policies feature switch and return a failed status or an empty result when it is off.
 * Instance methods rely on the userDetails field for DAO construction and audit user ids; static
 * methods do not touch it.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessPolicyHelper {
	/**
	 * Written to only by deleteBusinessPolicy, when association cleanup throws.
	 */
	private static final Logger logger = LogManager.getLogger(BusinessPolicyHelper.class);

	/**
	 * The acting user. Instance methods read its user id for audit rows and pass it to the DAOs,
	 * so callers of createBusinessPolicy, createBusinessPolicies, updateBusinessPolicy or
	 * updateBusinessPolicies must build the helper with the one-argument constructor; otherwise
	 * the field stays null when those methods dereference it.
	 */
	public UserDetails userDetails;

	/**
	 * Leaves userDetails null, so it only suits the static methods and the instance methods that
	 * never read the field.
	 */
	public BusinessPolicyHelper() {
	}

	public BusinessPolicyHelper(UserDetails userDetail) {
		this.userDetails = userDetail;
	}


	/**
	 * Inserts one policy and, on success, writes a "created" audit row and fires the on-create
	 * workflow trigger, both keyed by the new id that the DAO returns as the status user object.
	 * When the switch is off, or the insert fails, no audit or workflow step runs and the status
	 * is returned as is.
	 */
	public final RequestStatus createBusinessPolicy(BusinessPolicyForm policyForm) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		RequestStatus<Integer> status = new BusinessPolicyDao().insertBusinessPolicy(policyForm);
		if (status.isRequestSuccess()) {
			// replaceAll strips every occurrence of the text "null" from the form's toString, so a
			// description like "notes=null" is stored as "notes=".
			AuditHistoryDao.saveAuditHistory(DatabaseUtil.HISTORY_TYPE_CREATED, policyForm.toString().replaceAll("null", ""),
					status.getUserObject().intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),userDetails.getUserId() );
		 	// Runs after the audit row so the workflow starts only for a policy that was actually
		 	// inserted and recorded.
		 	WorkflowTrigger.triggerWorkflow(status.getUserObject().intValue(), ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,userDetails.getUserId());
		}
		return status;

	}

	/**
	 * Bulk variant that works on the caller's connection. After the DAO insert succeeds, it saves
	 * SDI associations, then batched audit rows, then recomputes data value scores for the
	 * inserted ids. It relies on the DAO having set each form's id, because every later step reads
	 * policyForm.getId().
	 */
	public final RequestStatus createBusinessPolicies(List<BusinessPolicyForm> policyFormList, Connection connection, boolean isInsert, boolean isCommit) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		RequestStatus<Integer> status = new BusinessPolicyDao().insertBusinessPolicies(policyFormList, connection, isInsert);

		if (status.isRequestSuccess()) {
			// Save the SDI associations
			SdiAssociationDao today = new SdiAssociationDao();

			// Only forms with a non-empty SDI association list cause a save; the rest are skipped.
			for (BusinessPolicyForm policyForm : policyFormList) {
				if (!policyForm.getSdiAssociationsList().isEmpty()) {
					int id = policyForm.getId();

					today.saveSdiAssociations(id, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), policyForm.getSdiAssociationsList(), connection,true);
				}
			}

			// Build the audit history entries
			List<HistoryForm> historyFormList = new ArrayList<>(policyFormList.size());
			// One HistoryForm per input form, in input order, so the batch save writes exactly as
			// many "created" rows as there are forms.
			for (BusinessPolicyForm policyForm : policyFormList) {
				HistoryForm historyForm = new HistoryForm();

				historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_CREATED);
				historyForm.setHistoryDescription(policyForm.toString().replaceAll("null", ""));
				historyForm.setObjectId(policyForm.getId());

				historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				// Decides which user id goes on the history row from isCommit, the form's own
				// audit data and the current user; the final false is the create case, while
				// updateBusinessPolicies passes true.
				ApplicationUtil.setUserIdUsingAssetAudit(isCommit, historyForm, policyForm.getAuditHistory(), userDetails.getUserId(),false);

				historyFormList.add(historyForm);
			}
			AuditHistoryDao.saveAuditHistories(historyFormList, connection, isInsert);


			{
				// Bulk Value Score Computation.
				List<Integer> ids = policyFormList.stream().map(BusinessPolicyForm::getId).distinct().collect(Collectors.toList());
				// distinct() keeps each id once, so input ids [4, 4, 9] compute scores for [4, 9]
				// only.
				DataValueScoreService.computeAndUpdateDataValueScores(ids, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null,false);
			}
		}

		return status;
	}


	/**
	 * Paged, filtered read. Any exception from the DAO becomes an empty list, so callers cannot
	 * tell a failure from a page with no rows.
	 */
	public final List<BusinessPolicyForm> fetchBusinessPolicies(Integer businessGlossaryId, int startIndex, int limitRecords, long searchType, JSONObject filterJsonObject, JSONObject sortCriteriaJSON) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		List<BusinessPolicyForm> businessPolicyFormList = null;
		try {
			businessPolicyFormList = businessPolicyDao.getBusinessPolicies(businessGlossaryId, startIndex, limitRecords, searchType, filterJsonObject, sortCriteriaJSON);
		} catch (Exception e) {
			businessPolicyFormList = new ArrayList<>();
		}
		return businessPolicyFormList;
	}

	/**
	 * Returns every policy from the hierarchy query, ordered by name without regard to case.
	 */
	public static List<BusinessPolicyForm> getSortedBusinessPolicies(int userId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		List<BusinessPolicyForm> list = businessPolicyDao.getAllHierarchyBusinessPolicies2(userId);
		if (list.size() > 1) {
			// Upper-casing both names makes the order case-insensitive: "alpha" vs "Beta" compares
			// "ALPHA" to "BETA", so alpha comes first, whereas a plain compareTo would put "Beta"
			// first because 'B' sorts before 'a'.
			Collections.sort(list, (o1, o2) -> o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase()));
		}
		return list;
	}

	/**
	 * Builds the view/edit JSON for one policy, with the sections bpProperties,
	 * classificationProperties, dataGovernance, auditHistory, miscellaneousData, rating,
	 * CatalogHierarchy, dataValueScore and assetMaturity, plus flat date and expiry values. The
	 * userDetails parameter supplies the label language, while the SDI section is built with the
	 * instance field.
	 */
	public final JSONObject buildBusinessPolicyViewJson(int id, String classificationEnabled, String mode, UserDetails userDetails) {
		JSONObject jsonObject = new JSONObject();
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		BusinessPolicyForm policyForm = businessPolicyDao.getBusinessPolicyById(id);
		AuditHistory history = BusinessGlossaryDao.getBusinessObjectAuditHistory(id, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
		// Creator and modifier ids are resolved to user names; when a lookup returns null, the raw
		// stored value is kept so the field is never blanked.
		String createdBy = LoginDao.getUserNameById(history.getCreatedBy());
		String modifiedBy = LoginDao.getUserNameById(history.getLastModifiedBy());
		createdBy = (createdBy == null) ? history.getCreatedBy() : createdBy;
		modifiedBy = (modifiedBy == null) ? history.getLastModifiedBy() : modifiedBy;
		history.setCreatedBy(createdBy);
		history.setLastModifiedBy(modifiedBy);
		policyForm.setAuditHistory(history);
		// Only a mode of "view", in any case, makes the fields read-only; any other mode,
		// including null, leaves them editable.
		boolean isReadOnly = "view".equalsIgnoreCase(mode);
		JSONArray properties = new JSONArray();
		int dynamicFieldLength = ApplicationUtil.getDynamicFieldLength();
		// Labels are escaped before going into the JSON, and the three rich-editor fields that
		// follow are capped at the configured dynamic field length.
		properties.put(new JSONObject()
				.put("type", "Text-Box").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil
						.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicies.businesspolicyformfields.businesspolicy")))
				.put("value", policyForm.getName()).put("name", "name").put("readonly", isReadOnly)
				.put("required", "true"));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil
						.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.definition")))
				.put("value", policyForm.getDefinition() == null ? "" : policyForm.getDefinition())
				.put("name", "definition").put("readonly", isReadOnly).put("required", "true")
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil
						.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.description")))
				.put("value", policyForm.getDescription() == null ? "" : policyForm.getDescription())
				.put("name", "description").put("readonly", isReadOnly).put("required", "true")
				.put("maxLength", dynamicFieldLength));
		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.notes")))
				.put("value", policyForm.getNotes() == null ? "" : policyForm.getNotes())
				.put("name", "notes").put("readonly", isReadOnly).put("required", "true")
				.put("maxLength", dynamicFieldLength));

		// The classification section is built only when the flag is the text "true"; otherwise the
		// key still exists but holds an empty string, so the client always finds it.
		if ("true".equalsIgnoreCase(classificationEnabled)) {
			SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(this.userDetails);
			jsonObject.put("classificationProperties", sdiUpdater.buildSdiOptions(Integer.valueOf(id),
					Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), isReadOnly));
		} else {
			jsonObject.put("classificationProperties", "");
		}

		// Data Governance section
		DataGovernanceService dataGovernanceService = new DataGovernanceService();
		String dgCatalogIds = AMMObjectTypes.BGM_POLICY_CATALOG_ID;
		String dgObjectTypeId = AMMObjectTypes.BGM_POLICY_ID;
		// Governance groups are looked up by the policy catalog id and the policy object type id,
		// both parsed from their constant strings.
		List dgGrps = dataGovernanceService.getDataGovernanceGroups(Integer.parseInt(dgCatalogIds), id,
				Integer.parseInt(dgObjectTypeId), isReadOnly);
		JSONArray dgJson = dataGovernanceService.buildDataGovernanceJson(dgGrps, isReadOnly);

		// Audit History Properties Section
		JSONArray auditHistoryProperties = new JSONArray();
		// The audit fields are always read-only, whatever the mode.
		auditHistoryProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
				.put("value", policyForm.getAuditHistory().getCreatedBy()).put("name", "createdBy")
				.put("readonly", "true"));
		auditHistoryProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date")
				.put("value", policyForm.getAuditHistory().getCreatedDate()).put("name", "createdDate")
				.put("readonly", "true"));
		auditHistoryProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
				.put("value", policyForm.getAuditHistory().getLastModifiedBy()).put("name", "lastModifiedBy")
				.put("readonly", "true"));
		auditHistoryProperties
				.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date")
						.put("value", policyForm.getAuditHistory().getLastModifiedDate()).put("name", "lastModifiedDate")
						.put("readonly", "true"));

		// READ ONLY: WORK FLOW STATUS
		JSONArray workflowNodesViewJson = new JSONArray();
		workflowNodesViewJson.put(new JSONObject().put("label", "Workflow Status").put("name", "workflowStatus")
				.put("value", ("".equals(policyForm.getWorkflowStatus())) ? "No Status" : policyForm.getWorkflowStatus()));
		// END WORK FLOW STATUS

		jsonObject.put("bpProperties", properties);
		jsonObject.put("miscellaneousData", workflowNodesViewJson);
		jsonObject.put("dataGovernance", dgJson);
		jsonObject.put("auditHistory", auditHistoryProperties);
		jsonObject.put("rating", new JSONObject().put("rating", policyForm.getRating()));

		jsonObject.put("CatalogHierarchy", new JSONObject().put("CatalogHierarchy", policyForm.getPolicyHierarchy()));
		jsonObject.put("dataValueScore", DataValueScoreService.getDataValueScoreJsonforView(policyForm.getDataValueScore(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
		jsonObject.put("assetMaturity", AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(policyForm.getMaturityLevel(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));

		// Policy start and end dates
		String rpStart = "";
		String rpEnd = "";
		// The second argument true is passed to the null-or-empty check; when it reports empty,
		// the value stays "".
		if (!ApplicationUtil.isNullOrEmpty(policyForm.getPolicyStartDate(), true)) {
			rpStart = policyForm.getPolicyStartDate();
		}
		if (!ApplicationUtil.isNullOrEmpty(policyForm.getPolicyEndDate(), true)) {
			rpEnd = policyForm.getPolicyEndDate();
		}
		jsonObject.put("policystartdate", rpStart);
		jsonObject.put("policyenddate", rpEnd);

		// Policy expiry option
		String policyExpiryOption = "";

		// The stored validity value becomes expiryOptionValue; when it is absent, an empty string
		// is sent.
		if (!ApplicationUtil.isNullOrEmpty(policyForm.getPolicyValidity(), true)) {
			policyExpiryOption = policyForm.getPolicyValidity();
		}

		jsonObject.put("expiryOptionValue", policyExpiryOption);

		return jsonObject;
	}

	/**
	 * Returns the DAO's hierarchy rows starting from startRow, unsorted; when the switch is off,
	 * it returns an empty list.
	 */
	public static List<BusinessPolicyForm> listBusinessPolicies(int startRow) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao
				.getHierarchyBusinessPolicyIds(startRow);
	}

	/**
	 * Applies the filter and sort criteria in the DAO, then re-sorts the result by
	 * case-insensitive name, so the name order wins over any order the DAO applied. A null result
	 * from the DAO is returned as null.
	 */
	public final List<BusinessPolicyForm> fetchFilteredBusinessPolicies(int searchType, JSONObject filterJsonObject, JSONObject sortCriteriaJSON) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		List<BusinessPolicyForm> list = businessPolicyDao.getBusinessPoliciesPaged(searchType, filterJsonObject, sortCriteriaJSON);

		// Lists of zero or one element are returned untouched.
		if (list != null && list.size() > 1) {
			Collections.sort(list, (o1, o2) -> o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase()));
		}
		return list;
	}

	/**
	 * Raw string statistics from the DAO for one object id; getPolicyStatistics converts them to
	 * integers.
	 */
	public final Map<String, String> getBusinessPolicyMap(int objectId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new LinkedHashMap<String, String>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		return businessPolicyDao.getBusinessPolicyStatistics(objectId);
	}

	/**
	 * The policy statistics of a catalog (all catalogs for -1) as numbers: Category_Count,
	 * Policies_Count, Publish_Count; entries that are not whole numbers are left out.
	 */
	public final Map<String, Integer> getPolicyStatistics(int catalogId) {
		Map<String, Integer> statistics = new LinkedHashMap<>();
		// Insertion order from the DAO map is kept because the result is also a LinkedHashMap. For
		// example {"Policies_Count":"12", "x":"3.5"} yields {"Policies_Count":12}.
		getBusinessPolicyMap(catalogId).forEach((key, value) -> {
			try {
				statistics.put(key, Integer.valueOf(value));
			} catch (NumberFormatException e) {
				// a score name or a fractional score is not a count
			}
		});
		return statistics;
	}


	/**
	 * Loads one policy and swaps the data steward and status ids for their display names, then
	 * attaches the audit history. The returned form therefore holds names, not ids, in those two
	 * fields.
	 */
	public static BusinessPolicyForm getBusinessPolicyDetails(int objectId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new BusinessPolicyForm();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		BusinessPolicyForm businessPolicyForm = businessPolicyDao.getBusinessPolicyById(objectId);
		String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicyForm.getDataSteward());
		String statusName = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicyForm.getStatus());
		businessPolicyForm.setDataSteward(dataStewardName);
		businessPolicyForm.setStatus(statusName);
		businessPolicyForm.setAuditHistory(AuditHistoryDao.getAuditHistory(objectId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));

		return businessPolicyForm;
	}


	/**
	 * Builds ten read-only rich-editor entries for the policy's user-defined fields 1 through 10.
	 * Each label comes from the numbered language key in the user's language; unlike the view
	 * JSON, these labels are not escaped.
	 */
	public static JSONObject buildUserDefinedFieldsJson(int id, UserDetails userDetails) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		BusinessPolicyForm policyForm = businessPolicyDao.getBusinessPolicyById(id);

		JSONObject jsonObject = new JSONObject();
		JSONArray properties = new JSONArray();
		int dynamicFieldLength = ApplicationUtil.getDynamicFieldLength();
		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field1"))
				.put("value", policyForm.getUserDefinedField_1()).put("name", "userDefinedField_1").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field2"))
				.put("value", policyForm.getUserDefinedField_2()).put("name", "userDefinedField_2").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field3"))
				.put("value", policyForm.getUserDefinedField_3()).put("name", "userDefinedField_3").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field4"))
				.put("value", policyForm.getUserDefinedField_4()).put("name", "userDefinedField_4").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field5"))
				.put("value", policyForm.getUserDefinedField_5()).put("name", "userDefinedField_5").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field6"))
				.put("value", policyForm.getUserDefinedField_6()).put("name", "userDefinedField_6").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field7"))
				.put("value", policyForm.getUserDefinedField_7()).put("name", "userDefinedField_7").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field8"))
				.put("value", policyForm.getUserDefinedField_8()).put("name", "userDefinedField_8").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field9"))
				.put("value", policyForm.getUserDefinedField_9()).put("name", "userDefinedField_9").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		properties.put(new JSONObject()
				.put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field10"))
				.put("value", policyForm.getUserDefinedField_10()).put("name", "userDefinedField_10").put("readonly", true)
				.put("maxLength", dynamicFieldLength));

		jsonObject.put("userDefinedFields", properties);
		return jsonObject;
	}

	/**
	 * Deletes one policy and then cleans up around it: workflow nodes, key values, audit history
	 * and asset associations. It finally recomputes data value scores for the policy's catalog.
	 */
	public final RequestStatus deleteBusinessPolicy(int id) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		// Read before the delete so the catalog id and the associated assets are still available
		// for the score recomputation at the end.
		BusinessPolicyForm businessPolicy = BusinessPolicyHelper.getBusinessPolicyDetails(id);
		Map assetsInUse = DataValueScoreService.getAssociatedBGMAssets(id, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));

		BusinessPolicyDao dao = new BusinessPolicyDao();
		RequestStatus<String> status = dao.deleteBusinessPolicy(id);

		if (status.isRequestSuccess()) {
			KeyValueManager vm = new KeyValueManager();
			List<Integer> policyIds = new ArrayList<Integer>();
			policyIds.add(id);

			// The workflow action, key-value delete and audit delete all take the single-element
			// id list; the audit delete receives that list's toString, e.g. "[42]".
			new WorkflowNodeService().performAction(policyIds, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), WorkflowNode.ActionPerformed.DELETED,null,false);

			vm.deleteKeyValues(policyIds, AMMObjectTypes.BGM_POLICY_ID, null, false);
			AuditHistoryDao.deleteAuditHistory(policyIds.toString(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			AssociationService associationService = new AssociationService();
			AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
			List<String> objectIds = new ArrayList<>(1);
			objectIds.add("" + id);
			assetAssociationDao.deleteAssetAssociations(objectIds, AMMObjectTypes.BGM_POLICY_ID, null, true);

			// Failures in association cleanup are logged and swallowed, so the score recomputation
			// still runs and the DAO's success status is returned.
			try {
				AssociationCleaner associationCleaner = new AssociationCleaner();
				associationCleaner.removeAssociations("" + id, AMMObjectTypes.BGM_POLICY_ID, (Connection) null);
				associationService.addAssociation("" + id, AMMObjectTypes.BGM_POLICY_ID);
			} catch (Exception e) {
				logger.error("Exception occured at BusinessPolicyHelper: deleteBusinessPolicy method ", e);
			}

			// Recompute the Data Value Scores for the policy's catalog
			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
					AMMObjectTypes.BGM_POLICY_CATALOG_ID, 
					businessPolicy.getCatalogId(), 
					assetsInUse, null,false);

		}
		return status;
	}

	/**
	 * Updates one policy. It mutates the caller's form: the status name becomes its master id
	 * before the DAO call, and after success the data steward id becomes its name before the audit
	 * description is built.
	 */
	public final RequestStatus updateBusinessPolicy(BusinessPolicyForm policyForm, boolean isCommit) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();

		String status = policyForm.getStatus();
		String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, status);
		// An unknown status name is stored as "-1", so the DAO never receives null.
		statusId = (statusId == null) ? "-1" : statusId;
		policyForm.setStatus(statusId);

		RequestStatus<Integer> businessPolicyFormRequestStatus = businessPolicyDao.updateBusinessPolicy(policyForm, isCommit);
		if (businessPolicyFormRequestStatus.isRequestSuccess()) {
			String dataStewardId = policyForm.getDataSteward();
			// Done after the update so the DAO stores the steward id while the audit text shows
			// the readable name.
			policyForm.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardId));
			AuditHistoryDao.saveAuditHistory(DatabaseUtil.HISTORY_TYPE_MODIFIED,
					policyForm.toString().replaceAll("null", ""),
					businessPolicyFormRequestStatus.getUserObject().intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),userDetails.getUserId() );
		}
		return businessPolicyFormRequestStatus;
	}

	/**
	 * Bulk update on the caller's connection; on success it writes one "modified" audit row per
	 * form through saveModifiedAuditHistories.
	 */
	public final RequestStatus updateBusinessPolicies(List<BusinessPolicyForm> policyFormList, Connection connection, boolean isInsert, boolean isCommit ,boolean isInactive) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		RequestStatus<String> status = businessPolicyDao.updateBusinessPolicies(policyFormList, connection, isInsert,isInactive);
		if (status.isRequestSuccess()) {
			// Build the audit history entries
			boolean flag=false;
			List<HistoryForm> historyFormList = new ArrayList<>(policyFormList.size());
			for (BusinessPolicyForm policyForm : policyFormList) {
				HistoryForm historyForm = new HistoryForm();

				historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_MODIFIED);
				historyForm.setHistoryDescription(policyForm.toString().replaceAll("null", ""));
				historyForm.setObjectId(policyForm.getId());

				historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				ApplicationUtil.setUserIdUsingAssetAudit(isCommit, historyForm, policyForm.getAuditHistory(), userDetails.getUserId(),true);

				historyFormList.add(historyForm);
			}
			// flag always ends up equal to isCommit and is passed to the audit save.
			if(isCommit){
				flag=true;
			}
			AuditHistoryDao.saveModifiedAuditHistories(historyFormList, connection, isInsert,flag);

		}
		return status;
	}

	/**
	 * The returned status reports success only when the DAO finds a matching policy for the name,
	 * catalog and excluded id. Otherwise the status keeps whatever success value its no-argument
	 * constructor sets.
	 */
	public static RequestStatus validateBusinessPolicy(String policyName, String catalogId, String existingId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		RequestStatus requestStatus = new RequestStatus();
		boolean isvalue = businessPolicyDao.isBusinessPolicyExists(policyName, catalogId, existingId);
		if (isvalue)
			requestStatus.setRequestSuccess(isvalue);
		return requestStatus;
	}

	/**
	 * Builds an XLSX export: it stamps the installed application version into the workbook core
	 * properties, reads every matching policy with no paging, and lets the DAO fill the sheets.
	 */
	public final Workbook exportBusinessPoliciesWorkbook(JSONObject filterJsonObject, JSONObject sortCriteriaJSON, int searchType, long limitRecords, Integer businessGlossaryId) {

		XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		String version = "";
		ApplicationConfig ac = new ApplicationConfig();

		POIXMLProperties xmlProps = xssfWorkbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = xmlProps.getCoreProperties();

		String ids="";
		// ids holds the dgGroupId filter value as text, or "" when the key is absent.
		if (filterJsonObject.has("dgGroupId")) {
			ids =filterJsonObject.get("dgGroupId")+"";
		}
		try {
			version = String.valueOf(ApplicationConfig.getAppProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// If reading the application properties throws, a fixed fallback version string is
			// written instead.
			version = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(version);

		List<BusinessPolicyForm> businessPolicyFormList = fetchBusinessPoliciesPage(businessGlossaryId, 0, 0L, filterJsonObject, sortCriteriaJSON);
		// The last argument is the glossary id only when dgGroupId was exactly "0"; e.g. dgGroupId
		// 0 with glossary 12 gives "12", while a missing key or any other group gives "-2".
		return businessPolicyDao.exportBusinessPolicies(xssfWorkbook, businessPolicyFormList, "-1", ("0".equals(ids)) ? String.valueOf(businessGlossaryId):"-2");
	}

	/**
	 * Delegates to the DAO count with the given filter and sort, always passing true as the second
	 * argument.
	 */
	public final int countBusinessPolicies(Connection connection, boolean isInsert, Integer businessGlossaryId, JSONObject filterJsonObject, JSONObject sortCriteriaJSON) {

		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		return businessPolicyDao.getBusinessPolicyCountWithCriteria(connection, true, businessGlossaryId, filterJsonObject, sortCriteriaJSON);

	}

	/**
	 * Unlike fetchBusinessPolicies, this passes -1 as the DAO's second argument and a long limit;
	 * exceptions likewise collapse into an empty list.
	 */
	public final List<BusinessPolicyForm> fetchBusinessPoliciesPage(Integer businessGlossaryId, int startIndex, long limitRecords, JSONObject filterJsonObject, JSONObject sortCriteriaJSON) {

		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		List<BusinessPolicyForm> businessPolicyFormList = null;
		try {
			businessPolicyFormList = businessPolicyDao.getBusinessPolicies(businessGlossaryId, -1, startIndex, limitRecords, filterJsonObject, sortCriteriaJSON);
		} catch (Exception e) {
			businessPolicyFormList = new ArrayList<>();
		}
		return businessPolicyFormList;
	}

	/**
	 * Same version stamping as the full export, but the rows come from
	 * fetchFilteredBusinessPolicies, so they are name-sorted, and they are empty when the feature
	 * is off.
	 */
	public final Workbook exportSingleBusinessPolicyWorkbook(int searchType, JSONObject filterJsonObject, JSONObject sortCriteriaJSON, String exportBgpForCategory) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(userDetails);
		String version = "";
		ApplicationConfig ac = new ApplicationConfig();
		XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
		POIXMLProperties xmlProps = xssfWorkbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = xmlProps.getCoreProperties();

		try {
			version = String.valueOf(ApplicationConfig.getAppProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			version = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(version);

		List<BusinessPolicyForm> businessPolicyFormList = fetchFilteredBusinessPolicies(searchType, filterJsonObject, sortCriteriaJSON);
		return businessPolicyDao.exportBusinessPolicies(xssfWorkbook, businessPolicyFormList, String.valueOf(searchType), exportBgpForCategory);

	}

	/**
	 * Finds the names of business terms associated with the policy and loads those terms; a null
	 * or empty association list returns an empty list without calling the term service.
	 */
	public static List<BusinessTermVo> getBusinessTermsForPolicy(int objectId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessTermVo>();
		}
		AssociationService associationService = new AssociationService();
		List<String> objectIds = associationService.findAssociatedNames("" + objectId, AMMObjectTypes.BGM_POLICY_ID,
				AMMObjectTypes.BGM_TERM_ID);
		BusinessTermService bs = new BusinessTermService();
		if (objectIds == null || objectIds.isEmpty()) {
			return new ArrayList<BusinessTermVo>();
		}
		return BusinessTermService.getBusinessTermsByIds(objectIds, 0, 0);
	}

	/**
	 * Thin pass-through to the DAO id lookup, guarded by the feature switch.
	 */
	public static List<BusinessPolicyForm> getBusinessPoliciesByIds(List<String> policyIds, int searchType, int limitRecords) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getBusinessPoliciesByIds(policyIds, searchType, limitRecords);
	}

	/**
	 * The int is passed to the DAO as a steward id.
	 */
	public static List<BusinessPolicyForm> getLinkedBusinessPolicies(int type) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessPolicyForm>();
		}

		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getBusinessPoliciesByStewardId(type);
	}

	/**
	 * Despite the name, this calls updateMiscellaneousFields on the DAO and returns its status.
	 */
	public static RequestStatus addBusinessPolicy(BusinessPolicyForm policyForm) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.updateMiscellaneousFields(policyForm);
	}

	/**
	 * Bulk delete. Like deleteBusinessPolicy, it reads the forms and associated assets before
	 * deleting, then recomputes scores once per distinct catalog.
	 */
	public final RequestStatus deleteBusinessPolicies(List<Integer> policiesToDelete) {
		List<BusinessPolicyForm> forms = getBusinessPoliciesByIds(policiesToDelete.stream().map(Object::toString).collect(Collectors.toList()), 0, 0);
		Map assetsInUse = DataValueScoreService.getAssociatedBGMAssets(policiesToDelete, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
		RequestStatus<String> requestStatus = new RequestStatus();
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		// The DAO is called with no connection and both flags false.
		requestStatus = businessPolicyDao.deleteBusinessPolicies2(policiesToDelete,null,false, false);
		if (requestStatus.isRequestSuccess()) {
			// Recompute the Data Value Scores associated with any data classes that used the deleted policy.
			// To get this, the catalogIds associated with each deleted policy must be determined.
			HashSet<Integer> categories = new HashSet<Integer>();
			forms.stream().forEach((form) -> {
				categories.add(form.getCatalogId());
			});

			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(AMMObjectTypes.BGM_POLICY_CATALOG_ID, categories, assetsInUse, null,false);

		}
		return requestStatus;
	}

	/**
	 * Returns the data profiling rules the DAO holds for the policy, as a JSON array.
	 */
	public static JSONArray getBusinessPolicyJsonArray(int businessPolicyId) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getDataProfilingRules(businessPolicyId);
	}

	/**
	 * Looks up a single policy through the id-list query; it returns null when no row matches, and
	 * the first row otherwise.
	 */
	public final BusinessPolicyForm getBusinessPolicyById (int policyId) {
		List<String> policyIds = new ArrayList<>();
		policyIds.add("" + policyId);

		List<BusinessPolicyForm> businessPolicies = new BusinessPolicyDao(userDetails)
				.getBusinessPoliciesByIds(policyIds, 0, 0);
		if (businessPolicies.isEmpty()) {
			return null;
		}
		return businessPolicies.get(0);
	}


	/**
	 * Resolves a policy id from its name and a catalog lookup value; the result is whatever the
	 * DAO returns, including its not-found value.
	 */
	public static int findBusinessPolicyId(String policyName, String catalogLookup) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getBusinessPolicyId(policyName, catalogLookup);
	}

}
