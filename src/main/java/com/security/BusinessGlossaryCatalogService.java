/*
 * Catalog operations for the business glossary. Public methods build a CategoryLoader for each
 * call and hand persistence to it, adding audit entries, user scope or data value score refreshes
 * around the loader's result. Saves write an insert audit entry once the loader succeeds, and
 * top-level catalogs created by a non-administrator also add that user to the catalog's scope.
 * Exports build an XSSFWorkbook stamped with the installed version from configuration, then branch
 * on the catalog type to the term, policy, rule or custom-object exporters. Deletes branch the
 * same way, and custom-object catalogs are cleared in one transaction on a pooled connection that
 * is committed or rolled back together. Instance methods read the shared userDetails field, so it
 * must be set before they run.
 */
package com.security;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.idr.vo.BGMOptions;
import com.raldaro.proposedassets.vo.ProposedAsset;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Catalog operations for the Business Glossary module.
 */
public class BusinessGlossaryCatalogService {

	/**
	 * Holds the acting user's id and roles and is passed to user-scoped loaders and helpers. The
	 * no-argument constructor leaves it null, so callers of instance methods that read it must
	 * assign it first.
	 */
	public UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryCatalogService.class);

	/**
	 * Leaves userDetails unset. This suits callers of the static methods, or callers that assign
	 * the public field afterwards.
	 */
	public BusinessGlossaryCatalogService() {
		super();
	}

	public BusinessGlossaryCatalogService(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}

	/**
	 * Saves with no caller connection and a stage flag of false. The session user is the audit
	 * author.
	 */
	public final RequestStatus saveCategory(BGMCategoryForm bgmCategoryForm) {
		return saveCategoryWithAudit(null, false, bgmCategoryForm, false);
	}

	/**
	 * Inserts the category through CategoryLoader. When the insert reports success with an Integer
	 * id, it writes the id back into the form, records an insert audit entry and, for a top-level
	 * category, grants the user scope. The loader's status is returned. Exceptions are logged, and
	 * the status as it stood is returned.
	 */
	public final RequestStatus saveCategoryWithAudit(Connection connection, boolean isStage, BGMCategoryForm bgmCategoryForm, boolean useAssetAudit) {
		RequestStatus requestStatus = new RequestStatus();
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		// Rule and policy catalogs are refused while their manager feature is off. For example, a
		// form whose catalog type id equals BGM_RULE_CATALOG_ID while rules are disabled gets a
		// failed status and never reaches the loader.
		if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId()))
				&& !Authorizer.isEnableBusinessRulesManager())
				|| (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId()))
				&& !Authorizer.isEnableBusinessPoliciesManager())) {
			// The message is picked by testing the rule id again. If the catalog is not the rule
			// catalog, the only other way into this branch is a policy catalog with policies
			// disabled.
			return new RequestStatus(false, (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId())))
					? "Business Rules Not enabled" : "Business Policies Not enabled",
					(AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId())))
					? "Business Rules Not enabled" : "Business Policies Not enabled");
		}
		try {
			requestStatus = glossaryCategoryDao.insertCategory(connection, isStage, bgmCategoryForm);
			// The new id comes back in the status user object. A failure, or a success without an
			// Integer, skips the id write-back, the audit entry and the scope step.
			if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() instanceof Integer) {
				int categoryId = (Integer) requestStatus.getUserObject();
				bgmCategoryForm.setCategoryId(categoryId);
				String userId = userDetails.getUserId();
				// With useAssetAudit set, the creator recorded on the form's audit history
				// replaces the session user as audit author when that history exists. Otherwise
				// the session user id stays.
				if (useAssetAudit) {
					AuditHistory auditHistory = bgmCategoryForm.getAuditHistory();
					if (auditHistory != null) {
						userId = auditHistory.getCreatedBy();
					}
				}
				// The audit text is the form's toString with every "null" substring removed. It is
				// written with the same connection and stage flag as the insert.
				AuditHistoryDao.addAuditHistory(DatabaseUtil.ACTION_INSERT,
						bgmCategoryForm.toString().replaceAll("null", ""), categoryId, Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID),
						userId, connection, isStage);
				// A parent id of -1 marks a top-level category. Only those get the creating user
				// added to the catalog scope.
				if (bgmCategoryForm.getParentCategoryId() == -1) {
					ensureUserScope(categoryId + "", bgmCategoryForm.getCatalogTypeId() + "");
				}
			}
		} catch (Exception e) {
			// Only the exception message is logged, so the stack trace is not kept.
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Updates the category with a stage flag of false. It then sets the path of proposed assets
	 * under this category to the category's name and records an update audit entry for the session
	 * user. Exceptions are logged and the status so far is returned.
	 */
	public final RequestStatus proposeCategoryAsset(Connection connection, boolean isStage, BGMCategoryForm bgmCategoryForm) {
		RequestStatus requestStatus = new RequestStatus();
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		try {
			requestStatus = glossaryCategoryDao.updateCategory(connection, false, bgmCategoryForm);
			// A single ProposedAsset carries only the parent id and the new path.
			// updatePathByParentId2 applies them.
			List<ProposedAsset> proposedAssets = new ArrayList<>();
			if (requestStatus.isRequestSuccess()) {
				ProposedAssetDao proposedAssetDao = new ProposedAssetDao(userDetails);
				ProposedAsset proposedAsset = new ProposedAsset();
				proposedAsset.setParentId(bgmCategoryForm.getCategoryId());
				proposedAsset.setPath(bgmCategoryForm.getCategoryName());
				proposedAssets.add(proposedAsset);
				proposedAssetDao.updatePathByParentId2(proposedAssets);
				AuditHistoryDao.addAuditHistory(DatabaseUtil.ACTION_UPDATE,
						bgmCategoryForm.toString().replaceAll("null", ""), bgmCategoryForm.getCategoryId(),
						Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID), userDetails.getUserId(), connection, false);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Describes a catalog dialog as JSON: a name text box and a rich-text description, both
	 * labelled in the user's language. Outside "new" mode it adds the category loaded with
	 * parentCategoryId as its id. Errors are logged, and the field list, parentCategoryId and
	 * formMode are still returned.
	 */
	public final JSONObject getCategoryFormJson(int parentCategoryId, String buttonName, UserDetails userDetails) {
		JSONObject json = new JSONObject();
		JSONArray bgmCatalogJson = new JSONArray();
		try {
			bgmCatalogJson.put(new JSONObject().put("type", "Text-Box")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.catalogview.catalogname")).put("value", "").put("name", "categoryName"));
			bgmCatalogJson.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.catalogview.catalogdescription")).put("value", "").put("name", "categoryDescription").put("maxLength", "4000"));
			// Any mode other than "new" (compared ignoring case) loads the category. In "new" mode
			// no bGMCategoryForm key is written.
			if (!"new".equalsIgnoreCase(buttonName)) {
				CategoryLoader glossaryCategoryDao = new CategoryLoader();
				BGMCategoryForm bgmCategoryForm = glossaryCategoryDao.getCategoryForm(null, false, parentCategoryId, false);
				if (bgmCategoryForm != null && ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId()))
						&& !Authorizer.isEnableBusinessRulesManager())
						|| (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(bgmCategoryForm.getCatalogTypeId()))
						&& !Authorizer.isEnableBusinessPoliciesManager()))) {
					// A category in a disabled rule or policy catalog is hidden by nulling it.
					// Jackson then writes the string "null" as the bGMCategoryForm value.
					bgmCategoryForm = null;
				}
					ObjectMapper objectMapperObj = new ObjectMapper();
					// The form is stored as a serialized JSON string rather than a nested object,
					// so clients must parse it a second time.
					json.put("bGMCategoryForm", objectMapperObj.writeValueAsString(bgmCategoryForm));
			}
		} catch (Exception ex) {
			logger.error("Exception Occured getBGMCategory: " + ex.getMessage());
		}
		// These puts come after the try, so the three keys are present even when loading the
		// category failed.
		json.put("catalogProperties", bgmCatalogJson);
		json.put("parentCategoryId", parentCategoryId);
		json.put("formMode", buttonName);
		return json;
	}

	/**
	 * Returns null both when the catalog is not found and when it belongs to a rule or policy
	 * catalog whose manager feature is disabled.
	 */
	public static Catalog getCatalog(int categoryId, boolean forSearch) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		Catalog category = glossaryCategoryDao.getCatalog(null, false, categoryId, forSearch);
		if (category != null && ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(category.getCatalogTypeId()))
				&& !Authorizer.isEnableBusinessRulesManager())
				|| (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(category.getCatalogTypeId()))
				&& !Authorizer.isEnableBusinessPoliciesManager()))) {
			category = null;
		}
		return category;
	}

	/**
	 * Disabled rule or policy types give an empty list. Otherwise the user-scoped loader lists the
	 * children of parentCategoryId for that catalog type.
	 */
	public final List<BGMCategoryForm> listCategories(int parentCategoryId, int catalogTypeId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(catalogTypeId))
				&& !Authorizer.isEnableBusinessRulesManager())
				|| (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(catalogTypeId))
				&& !Authorizer.isEnableBusinessPoliciesManager())) {
			return new ArrayList<>();
		}
		return glossaryCategoryDao.getCategories(parentCategoryId, catalogTypeId);
	}

	/**
	 * Neither argument is passed on. The result is getAllCategories from a loader that is not tied
	 * to a user.
	 */
	public static List<BGMCategoryForm> listRootCategories(int parentCategoryId, int catalogTypeId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		return glossaryCategoryDao.getAllCategories();
	}

	/**
	 * The catalog type ids string is handed to the user-scoped loader unchanged.
	 */
	public final List<BGMCategoryForm> findCategories(String catalogTypeIds) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		return glossaryCategoryDao.getCategoriesByObjectTypeForUser(catalogTypeIds);
	}

	public static List<BusinessTermForm> listBusinessTerms(BusinessTermForm searchForm) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		return glossaryCategoryDao.getBusinessTerms(searchForm);
	}

	/**
	 * Builds a tree as XML text. A fixed root item named Glossary Catalog wraps one nested item
	 * per category from getAllCategoriesWithTerms, and terms whose ids appear in businessTermIds
	 * are marked checked.
	 */
	public final StringBuilder buildCategoryTreeXml(List<String> businessTermIds) {
		StringBuilder xml = new StringBuilder();
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		List<BGMCategoryForm> categoryList = glossaryCategoryDao.getAllCategoriesWithTerms();
		xml.append("<tree id='0' checked='1'>");
		xml.append("\n<item text='Glossary Catalog' id='CATEGORIES' call='1' child='1'  open='1'" + " im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Categories'>");
		xml.append("\n<userdata name='BGMTREE'>CATEGORIES</userdata>");
		// Each top-level category recurses into its sub-categories through buildCategoryItemXml,
		// so nesting in the XML follows the category hierarchy.
		categoryList.stream().forEach((bgmCategoryForm) -> xml.append(buildCategoryItemXml(bgmCategoryForm, businessTermIds)));
		xml.append("\n</item>");
		xml.append("\n</tree>");
		return xml;
	}

	/**
	 * Category item ids take the form Category:<id>:<parentId>:-1, and the name is passed through
	 * toValidXML for both the text and the tooltip. Inside each item, the business-terms node
	 * comes first, followed by the sub-category items.
	 */
	private StringBuilder buildCategoryItemXml(BGMCategoryForm bGMCategoryForm, List<String> businessTermIds) {
		StringBuilder xml = new StringBuilder();
		String checked = "-1";
		xml.append("\n<item text='").append(ApplicationUtil.toValidXML(bGMCategoryForm.getCategoryName())).append("' id='Category:").append(bGMCategoryForm.getCategoryId()).append(':').append(bGMCategoryForm.getParentCategoryId()).append(':').append(checked).append("' call='true' child='1' ").append(" im0='folderClosedBGM.gif' im1='folderOpenBGM.gif' im2='folderClosedBGM.gif' tooltip='").append(ApplicationUtil.toValidXML(bGMCategoryForm.getCategoryName())).append("'>");
		xml.append("\n<userdata name='BGMTREE'>CATEGORY</userdata>");
		xml.append("\n<userdata name='ID'>").append(bGMCategoryForm.getCategoryId()).append("</userdata>");
		xml.append(buildBusinessTermsXml(bGMCategoryForm, businessTermIds));
		bGMCategoryForm.getSubCategoriesList().stream().forEach((subCategory) -> xml.append(buildCategoryItemXml(subCategory, businessTermIds)));
		xml.append("\n</item>");
		return xml;
	}

	private static StringBuilder buildBusinessTermsXml(BGMCategoryForm bGMCategoryForm, List<String> businessTermIds) {
		StringBuilder xml = new StringBuilder();
		String checked = "-1";
		// No colon separates the parent id from -1 in this id. For example, category 5 under
		// parent 2 yields Businessterms:5:2-1.
		xml.append("\n<item text='Business Terms' id='Businessterms:").append(bGMCategoryForm.getCategoryId()).append(':').append(bGMCategoryForm.getParentCategoryId()).append(checked).append("' call='true' child='1'  ").append(" im0='book1.png' im1='book1.png' im2='book1.png' tooltip='Business Terms'>");
		xml.append("\n<userdata name='BGMTREE'>BUSINESSTERMS</userdata>");
		for (BusinessTermForm businessTerm : bGMCategoryForm.getBusinessTermsList()) {
			// Ids are compared as strings, so businessTermIds must hold decimal text, such as "42"
			// for term 42. A match adds checked='1'; no match adds nothing.
			checked = businessTermIds.contains("" + businessTerm.getBusinessTermId()) ? "checked='1'" : "";
			// Term item ids take the form businessTerm:<catalogId>:<termId>. The name is
			// XML-escaped and then trimmed.
			xml.append("\n<item text='").append(ApplicationUtil.toValidXML(businessTerm.getBusinessTermName()).trim()).append('\'')
					.append(" id='businessTerm:").append(businessTerm.getCatalogId()).append(':').append(businessTerm.getBusinessTermId())
					.append("' call='true' child='0' ").append(checked).append(" im0='busniesterm.jpg' im1='busniesterm.jpg' ")
					.append("im2='busniesterm.jpg' tooltip='").append(ApplicationUtil.toValidXML(businessTerm.getBusinessTermName()).trim()).append("'>");
			xml.append("\n<userdata name='BGMTREE'>BTERM</userdata>");
			xml.append("\n<userdata name='BT_ID'>").append(businessTerm.getBusinessTermId()).append("</userdata>");
			xml.append("\n<userdata name='CAT_ID'>").append(businessTerm.getCatalogId()).append("</userdata>");
			xml.append("\n</item>");
		}
		xml.append("\n</item>");
		return xml;
	}

	/**
	 * Any exception from the search gives an empty list, so callers cannot tell a failure from a
	 * search with no matches.
	 */
	public final List<BGMCategoryForm> findCategoriesByPair(String propertyName, String searchText) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		try {
			return glossaryCategoryDao.searchCategories(propertyName, searchText);
		} catch (Exception e) {
			return new ArrayList();
		}
	}

	@SneakyThrows
	public final Workbook exportCatalogWorkbook(String catalogId, int catalogTypeId, String objectTypeId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		ApplicationConfig config = new ApplicationConfig();
		Workbook workbook = new XSSFWorkbook();
		POIXMLProperties xmlProperties = ((XSSFWorkbook) workbook).getProperties();
		POIXMLProperties.CoreProperties coreProperties = xmlProperties.getCoreProperties();
		String amm_version_installed;
		// The installed version read from configuration is written into the workbook's core
		// properties. A DaoException while reading falls back to the literal 10.0.
		try {
			amm_version_installed = String.valueOf(ApplicationConfig.getConfiguration().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			amm_version_installed = "10.0";
		}
		coreProperties.getUnderlyingProperties().setVersionProperty(amm_version_installed);
		// catalogId is parsed before the branch, so a non-numeric catalogId throws
		// NumberFormatException for every catalog type.
		int intCatalogId = Integer.parseInt(catalogId);
		int viewId = 0;
		long offset = 0L;
		// Key values, workflow status and tags are loaded; association objects and their key
		// values are not. rowCount and pageSize are both set to 0.
		JSONObject options = new JSONObject();
		JSONObject view = new JSONObject();
		try {
			options.put("loadKeyValues", true);
			options.put("loadWorkflowStatus", true);
			options.put("loadAssociationsObjects", false);
			options.put("loadAssociationsKeyValues", false);
			options.put("loadTags", true);
			options.put("rowCount", 0);
			options.put("pageSize", 0);
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}

		if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
			BusinessTermService businessTermService = new BusinessTermService();
			BusinessTermForm businessTermForm = new BusinessTermForm();
			businessTermForm.setCatalogId(Integer.parseInt(catalogId));
			List terms = businessTermService.searchBusinessTerms(null, false, viewId, offset, businessTermForm, view, options);
			// catalogId and objectTypeId are passed unchanged to appendTermsSheet, together with
			// the terms found for this catalog id.
			return glossaryCategoryDao.appendTermsSheet(workbook, terms, catalogId, objectTypeId);
		} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
			BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
			return businessPolicyHelper.exportSingleBusinessPolicyWorkbook(intCatalogId, view, options, objectTypeId);
		} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
			BusinessRuleManager businessRuleManager = new BusinessRuleManager(userDetails);
			// objectTypeId must parse as an integer in this branch.
			return businessRuleManager.exportBusinessRules(Integer.valueOf(Integer.parseInt(objectTypeId)), intCatalogId, view, options);
		} else {
			throw new Exception("Invalid catalogTypeId");
		}

	}

	/**
	 * Exports business terms to a version-stamped workbook. It counts the matching terms, then
	 * requests a single page of that size so the whole result arrives in one list. A null
	 * categoryId filters through json; otherwise the terms of that custom-object category are
	 * fetched. The caller's json is changed in place.
	 */
	public final Workbook exportTermsWorkbook(String categoryId, JSONObject json) {
		Workbook workbook = new XSSFWorkbook();
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		ApplicationConfig config = new ApplicationConfig();

		POIXMLProperties xmlProperties = ((XSSFWorkbook) workbook).getProperties();
		POIXMLProperties.CoreProperties coreProperties = xmlProperties.getCoreProperties();
		String amm_version_installed;
		try {
			amm_version_installed = String.valueOf(ApplicationConfig.getConfiguration().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			amm_version_installed = "10.0";
		}
		coreProperties.getUnderlyingProperties().setVersionProperty(amm_version_installed);
		BusinessTermService businessTermService = new BusinessTermService(userDetails);
		JSONObject view = new JSONObject();
		String objectTypeId = "";
		// dgGroupId decides the last appendTermsSheet argument. "0" passes categoryId. Any other
		// value, or no dgGroupId at all (which leaves the empty string), passes -2.
		if (json.has("dgGroupId")) {
			objectTypeId = String.valueOf(json.get("dgGroupId"));
		}
		int totalTerms = 0;
		// The count is taken before rowCount and pageSize are written into json. For example, 250
		// matches gives rowCount 0 and pageSize 250 for the listing call.
		if (categoryId == null) {
			totalTerms = businessTermService.countBusinessTerms(null, false, json, view);
		} else {
			totalTerms = businessTermService.countBusinessTermsByKey(null, false, categoryId, json, view);
		}
		try {
			view.put("loadKeyValues", true);
			view.put("loadWorkflowStatus", true);
			json.put("rowCount", 0);
			json.put("pageSize", totalTerms);
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		List businessTerms;
		if (categoryId == null) {
			businessTerms = businessTermService.listBusinessTerms(null, false, json, view);
		} else {
			businessTerms = businessTermService.getCustomObjectTerms(null, false, Integer.valueOf(categoryId), 0, 0L, json, view);
		}

		// The catalog argument is always "-1" here.
		return glossaryCategoryDao.appendTermsSheet(workbook, businessTerms, "-1", "0".equals(objectTypeId) ? categoryId : "-2");
	}

	/**
	 * Exports the business terms of every category. Each term is given its workflow status title,
	 * looked up by term id, before the sheet is written.
	 */
	public final Workbook exportAllTermsWorkbook() {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		ApplicationConfig config = new ApplicationConfig();
		Workbook workbook = new XSSFWorkbook();
		POIXMLProperties xmlProperties = ((XSSFWorkbook) workbook).getProperties();
		POIXMLProperties.CoreProperties coreProperties = xmlProperties.getCoreProperties();
		String amm_version_installed;
		try {
			amm_version_installed = String.valueOf(ApplicationConfig.getConfiguration().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			amm_version_installed = "10.0";
		}
		coreProperties.getUnderlyingProperties().setVersionProperty(amm_version_installed);

		List<BusinessTermForm> businessTerms = glossaryCategoryDao.getAllCategoryBusinessTerms();
		// A null list from the loader is treated as empty, which also skips the workflow lookup.
		if (businessTerms == null) {
			businessTerms = new ArrayList();
		}
		if (!businessTerms.isEmpty()) {
			final int typeId = ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID);
			WorkflowDao workflowDao = new WorkflowDao();

			// Statuses fetched for the term type are filtered again on object type and then keyed
			// by object id. Collectors.toMap throws IllegalStateException if two nodes share an
			// object id.
			Map<Object, String> workflowNodeMap = workflowDao.getMetadataWorkflowStatuses(-1, typeId + "", null).stream()
					.filter(workflowNode -> {
						if (workflowNode.getObjectTypeId() == typeId) {
							return true;
						} else {
							return false;
						}
					}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			// A term with no matching workflow node gets a null workflow status.
			businessTerms.stream().forEach(businessTermForm ->
					businessTermForm.setWorkflowStatus(workflowNodeMap.get(businessTermForm.getBusinessTermId())));
		}

		return glossaryCategoryDao.appendTermsSheet(workbook, businessTerms, "-1", "-1");
	}

	/**
	 * Builds the catalog summary workbook for one catalog id with a loader that is not tied to a
	 * user.
	 */
	public static Workbook exportWorkbook(int catalogId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		return glossaryCategoryDao.createCatalogSummaryWorkbook(catalogId);
	}

	/**
	 * Deletes a catalog after clearing its contents, choosing the path by the type of the first
	 * id's catalog. Term, rule and policy catalogs give the whole id list to deleteCategory, and
	 * only when their contents were empty or removed successfully. Other types use
	 * deleteCatalogById's transaction. A missing catalog throws RuntimeException.
	 */
	public final RequestStatus deleteCatalogs(Connection connection, boolean isStage, List<String> categoryId) {
		RequestStatus requestStatus = new RequestStatus();
		CategoryLoader glossaryCategoryDao = new CategoryLoader();

		// Only the first id decides the type and the contents to clear. An empty list throws
		// IndexOutOfBoundsException.
		int intCategoryId = Integer.parseInt(categoryId.get(0));
		BGMCategoryForm bgmCategoryForm = glossaryCategoryDao.getCategoryForm(connection, false, intCategoryId, false);

		if (bgmCategoryForm != null) {
			if (bgmCategoryForm.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				List<String> businessTerms = glossaryCategoryDao.getBusinessTermIdsByCategoryIds(categoryId);
				// An empty catalog counts as already cleared and goes straight to deleteCategory.
				boolean isDeleted = businessTerms.isEmpty();
				if (!businessTerms.isEmpty()) {

					BusinessTermService businessTermService = new BusinessTermService();
					// If deleting the terms fails, isDeleted stays false. The catalog is kept and
					// the returned status is not marked successful.
					RequestStatus status = businessTermService.deleteBusinessTerms(connection, false, businessTerms);
					if (status.isRequestSuccess()) {
						isDeleted = true;
						// Scores are recomputed for the catalog only after its terms were deleted
						// successfully.
						DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(AMMObjectTypes.BGM_TERM_CATALOG_ID, bgmCategoryForm.getCategoryId(), null, connection, false);
					}
				}

				// The success flag and message are set only when deleteCategory also returns true.
				// Otherwise the status keeps its initial state.
				if (isDeleted && glossaryCategoryDao.deleteCategory(categoryId, bgmCategoryForm.getCatalogTypeId(), null)) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Catalog deleted Successfully");
				}
			} else if (bgmCategoryForm.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
				BusinessRuleManager businessRuleManager = new BusinessRuleManager();
				List<BusinessRuleForm> businessRules = businessRuleManager.listBusinessRuleDetails(intCategoryId);

				boolean isDeleted = businessRules.isEmpty();

				if (!businessRules.isEmpty()) {
					// The rule ids go to refreshBusinessRuleCatalogScores, and its success is
					// taken as the contents being cleared.
					RequestStatus status = businessRuleManager.refreshBusinessRuleCatalogScores(businessRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList()));
					isDeleted = status.isRequestSuccess();
					if (isDeleted) {
						DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(AMMObjectTypes.BGM_RULE_CATALOG_ID, bgmCategoryForm.getCategoryId(), null, connection, false);
					}
				}

				if (isDeleted && glossaryCategoryDao.deleteCategory(categoryId, bgmCategoryForm.getCatalogTypeId(), null)) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Catalog deleted Successfully");
				}
			} else if (bgmCategoryForm.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
				BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
				List<BusinessPolicyForm> businessPolicies = businessPolicyHelper.listBusinessPolicies(intCategoryId);

				boolean isDeleted = businessPolicies.isEmpty();
				if (!businessPolicies.isEmpty()) {
					// Policies are deleted by id, and the catalog is deleted only when that
					// succeeds.
					RequestStatus status = businessPolicyHelper.deleteBusinessPolicies(businessPolicies.stream().map(BusinessPolicyForm::getId).collect(Collectors.toList()));
					isDeleted = status.isRequestSuccess();
					if (isDeleted) {
						DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(AMMObjectTypes.BGM_POLICY_CATALOG_ID, bgmCategoryForm.getCategoryId(), null, connection, false);
					}
				}

				if (isDeleted && glossaryCategoryDao.deleteCategory(categoryId, bgmCategoryForm.getCatalogTypeId(), null)) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Catalog deleted Successfully");
				}
			} else {
				// The transactional delete runs first. Scores for the catalog's assets under its
				// object type are then recomputed whatever the delete's outcome.
				requestStatus = deleteCatalogById(intCategoryId, bgmCategoryForm.getCatalogTypeId(), bgmCategoryForm.getObjectTypeId());
				DataValueScoreHelper dataValueScoreHelper = new DataValueScoreHelper();
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(Integer.toString(bgmCategoryForm.getObjectTypeId()), DataValueScoreHelper.getCatalogAssets(intCategoryId, bgmCategoryForm.getCatalogTypeId()), null, connection, false);
			}
		} else {
			throw new RuntimeException("Invalid bgmCategory");
		}

		return requestStatus;
	}

	/**
	 * Deletes one custom-object catalog and its associated objects on a pooled connection that it
	 * opens and always closes. The association map, and the associated assets that will need new
	 * scores, are read before the transaction starts. Exceptions are logged after a rollback
	 * attempt, and the status is returned as it stood.
	 */
	private static RequestStatus deleteCatalogById(int catalogId, int catalogTypeId, int objectTypeId) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection connection = null;
		AssociationCleaner associationCleaner = new AssociationCleaner();

		try {
			CustomObjectManager customObjectController = new CustomObjectManager();
			Map<Integer, List<Integer>> associationMap = customObjectController.getAssociationMap(catalogId);
			Map<Integer, List<Integer>> sdiObjectTypeMap = DataValueScoreService.getAssociatedBGMAssets(associationMap);
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off, so the workflow, key-value, audit, association and mapping steps
			// below form one transaction. The commit happens only once deleteCategory
			// reports success, and any other outcome rolls the whole transaction back.
			connection.setAutoCommit(false);
			List<Integer> customGuids = new ArrayList<>();
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			AssetAssociationDao assetAssociationDao = new AssetAssociationDao();

			// With no associations, customGuids stays an empty list when it reaches deleteCategory
			// and deleteSdiAssociations.
			if (!associationMap.isEmpty()) {
				KeyValueManager keyValueService = new KeyValueManager();
				AssociationService associationService = new AssociationService();

				for (Map.Entry<Integer, List<Integer>> entry : associationMap.entrySet()) {
					int objectType = entry.getKey();
					// On each pass customGuids is replaced by the current object type's list, so
					// after the loop it holds only the last type's ids. Those ids are what
					// deleteCategory and deleteSdiAssociations receive below.
					customGuids = associationMap.get(objectType);

					//WorkFlow
					workflowNodeService.performAction(customGuids, objectType, WorkflowNode.ActionPerformed.DELETED, connection, true);

					//Delete Associated Object's KeyValue Pairs
					keyValueService.deleteKeyValues(customGuids, objectType + "", connection, true);

					AuditHistoryDao.deleteAuditHistory(customGuids, objectType, connection, true);

					// The ids become strings because addAssociationsByIdsWithConnection takes
					// string ids. The per-id call below passes false as its last flag, where the
					// bulk call passes true.
					List<String> associationAssetGuids = customGuids.stream()
							.map(value -> String.valueOf(value))
							.collect(Collectors.toList());
					AssetAssociationDao.addAssociationsByIdsWithConnection(associationAssetGuids, String.valueOf(objectType), connection, true);
					for (Integer associationGuid : customGuids) {
						associationService.addAssociationWithConnection(associationGuid + "", objectType + "", connection, false);
					}

					//DELETE Mapping Table
					for (Integer associationGuid : customGuids) {
						// Mapping rows are removed one association id at a time, on the
						// transaction's connection.
						associationCleaner.deleteMappings(associationGuid + "", objectType + "", connection);
					}
				}
			}
			
			CategoryLoader glossaryCategoryDao = new CategoryLoader();
			List<String> catalogIds = new ArrayList();
			catalogIds.add(catalogId + "");
			boolean isAssetDeleted = glossaryCategoryDao.deleteCategory(catalogIds, catalogTypeId, connection, customGuids);
			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
			// This runs on the same connection before the commit decision, so it is committed or
			// rolled back along with the catalog delete.
			SdiAssociationDao.deleteSdiAssociations(customGuids, objectTypeId, connection, true);
			requestStatus.setRequestSuccess(isAssetDeleted);

			if (isAssetDeleted) {
				connection.commit();
				requestStatus.setStatusMessage("Catalog deleted Successfully");
				// Score recomputation runs only after the commit. It uses the map captured before
				// any deletion, so it still knows which assets were linked.
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(sdiObjectTypeMap, null, false);
			} else {
				connection.rollback();
				requestStatus.setStatusMessage("Failed to delete Catalog");
			}
		} catch (IllegalArgumentException | SQLException ex) {
			logger.error("Exception occurred in deleteCustomObjectCategory ", ex);
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException ex1) {
				logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex1.getMessage(), ex1);
			}
		} catch (Exception ex) {
			logger.error("Exception occurred in deleteCustomObjectCategory ", ex);
			try {
				connection.rollback();
			} catch (SQLException ex1) {
				logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex1.getMessage(), ex1);
			}
		} finally {
			// The pooled connection is closed on every path, after a commit, a rollback or an
			// exception.
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException ex) {
					logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex.getMessage(), ex);
				}
			}
		}
		return requestStatus;
	}

	/**
	 * Runs the same transactional cleanup as deleteCatalogById for several catalogs. Associations
	 * are looked up by the whole id list, and deleteCategory receives the whole list in one call.
	 */
	public static RequestStatus deleteCatalogsByIds(List<String> catalogIds, int catalogTypeId, int objectTypeId) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection connection = null;
		AssociationCleaner associationCleaner = new AssociationCleaner();

		try {
			CustomObjectManager customObjectController = new CustomObjectManager();
			// The first id is parsed before the connection opens. A non-numeric value throws
			// NumberFormatException, an IllegalArgumentException, which the first catch logs
			// without rollback because connection is still null.
			int customGuid = Integer.parseInt(catalogIds.get(0));
			Map<Integer, List<Integer>> associationMap = customObjectController.getAssociationMapForNames(catalogIds);
			Map<Integer, List<Integer>> sdiObjectTypeMap = DataValueScoreService.getAssociatedBGMAssets(associationMap);
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off, so every association cleanup and the catalog delete commit
			// together, or roll back together when deleteCategory returns false.
			connection.setAutoCommit(false);
			List<Integer> customGuids = new ArrayList<>();
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			AssetAssociationDao assetAssociationDao = new AssetAssociationDao();

			if (!associationMap.isEmpty()) {
				KeyValueManager keyValueService = new KeyValueManager();
				AssociationService associationService = new AssociationService();

				for (Map.Entry<Integer, List<Integer>> entry : associationMap.entrySet()) {
					int objectType = entry.getKey();
					// On each pass customGuids is replaced by the current object type's list, so
					// after the loop it holds only the last type's ids. Those ids are what
					// deleteCategory and deleteSdiAssociations receive below.
					customGuids = associationMap.get(objectType);

					//WorkFlow
					workflowNodeService.performAction(customGuids, objectType, WorkflowNode.ActionPerformed.DELETED, connection, true);

					//Delete Associated Object's KeyValue Pairs
					keyValueService.deleteKeyValues(customGuids, objectType + "", connection, true);

					AuditHistoryDao.deleteAuditHistory(customGuids, objectType, connection, true);

					List<String> associationAssetGuids = customGuids.stream()
							.map(value -> String.valueOf(value))
							.collect(Collectors.toList());
					AssetAssociationDao.addAssociationsByIdsWithConnection(associationAssetGuids, String.valueOf(objectType), connection, true);
					for (Integer associationGuid : customGuids) {
						associationService.addAssociationWithConnection(associationGuid + "", objectType + "", connection, false);
					}

					//DELETE Mapping Table
					for (Integer associationGuid : customGuids) {
						associationCleaner.deleteMappings(associationGuid + "", objectType + "", connection);
					}
				}
			}
			CategoryLoader glossaryCategoryDao = new CategoryLoader();
			boolean isAssetDeleted = glossaryCategoryDao.deleteCategory(catalogIds, catalogTypeId, connection, customGuids);
			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
			SdiAssociationDao.deleteSdiAssociations(customGuids, objectTypeId, connection, true);
			requestStatus.setRequestSuccess(isAssetDeleted);

			if (isAssetDeleted) {
				connection.commit();
				requestStatus.setStatusMessage("Catalogs deleted Successfully");
				// As in the single-catalog delete, scores are recomputed only after the commit,
				// using the associations captured before cleanup.
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(sdiObjectTypeMap, null, false);
			} else {
				connection.rollback();
				requestStatus.setStatusMessage("Failed to delete Catalogs");
			}
		} catch (IllegalArgumentException | SQLException ex) {
			logger.error("Exception occurred in deleteCustomObjectCategory ", ex);
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException ex1) {
				logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex1.getMessage(), ex1);
			}
		} catch (Exception ex) {
			logger.error("Exception occurred in deleteCustomObjectCategory ", ex);
			try {
				connection.rollback();
			} catch (SQLException ex1) {
				logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex1.getMessage(), ex1);
			}
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException ex) {
					logger.error("Exception occured in deleteCustomObjectCategory() method: " + ex.getMessage(), ex);
				}
			}
		}
		return requestStatus;
	}

	/**
	 * Removes documents, key values and audit history for a type's custom objects and for every
	 * catalog of the catalog type, using the caller's connection. The status is set to success
	 * once the loader returns a catalog list, even an empty one. Any exception is logged and
	 * leaves the status as created.
	 */
	public final RequestStatus deleteAllCustomObjects(int objectTypeId, int catalogTypeId, Connection connection, boolean isStage, List<CustomObjectForm> customObjectForms) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
			List<BGMCategoryForm> catalogs = glossaryCategoryDao.getAllSubCategories(connection, true, catalogTypeId, new ArrayList<>(), -1, false, false);
			if (catalogs != null) {
				// distinct() drops duplicate ids, so a category that appears more than once in the
				// sub-category result is processed once.
				List<Integer> catalogIds = catalogs.stream().map(BGMCategoryForm::getCategoryId).distinct().collect(Collectors.toList());
				if (!catalogIds.isEmpty()) {
					CustomObjectManager customObjectService = new CustomObjectManager();

					JSONObject params = new JSONObject();
					try {
						params.put("SelectedLetter", "All");
						params.put("catalogTypeId", catalogTypeId);
						params.put("objectTypeId", objectTypeId);
					} catch (Exception ex) {
						logger.debug("Exception Occured ", ex);
					}

					// When the caller passes no forms, all custom objects of the type are listed
					// with SelectedLetter All in compact view. A list supplied by the caller is
					// used as given, even if it is empty.
					if (customObjectForms == null) {
						JSONObject view = new JSONObject();
						view.put("compactview", true);
						customObjectForms = customObjectService.listCustomObjects(null, 0, 0L, params, view);
					}

					List<Integer> customObjectIds = customObjectForms.stream().map(CustomObjectForm::getId).distinct().collect(Collectors.toList());
					KeyValueManager keyValueService = new KeyValueManager();
					DocumentService2 documentService = new DocumentService2();
					//Delete Associated Objects
					if (!customObjectIds.isEmpty()) {
						// The list's toString form, such as "[3, 7]" for ids 3 and 7, is what
						// removeDocument and deleteAuditHistoryByIds receive.
						String objectIds = customObjectIds.toString();
						documentService.removeDocument(objectIds, objectTypeId);

						keyValueService.deleteKeyValues(customObjectIds, objectTypeId + "", connection, true);

						AuditHistoryDao.deleteAuditHistoryByIds(objectIds, objectTypeId, connection, true);
					}

					//Delete KeyValues
					keyValueService.deleteKeyValues(catalogIds, catalogTypeId + "", connection, true);

					AuditHistoryDao.deleteAuditHistoryByIds(catalogIds.toString(), catalogTypeId, connection, true);
				}
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			logger.error("Exception occurred in deleteAllCustomObjectsCategories ", ex);
		}

		return requestStatus;
	}

	/**
	 * Any exception from the search gives an empty list instead of propagating.
	 */
	public final List<BusinessTermForm> listBusinessTermsByPair(String propertyName, String searchText) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		try {
			return glossaryCategoryDao.searchBusinessTerms(propertyName, searchText);
		} catch (Exception e) {
			return new ArrayList();
		}
	}

	/**
	 * The status succeeds exactly when isCategoryNameExists returns true. Arguments go to it in
	 * the order name, parent, catalogId, catalogTypeId, and a false result leaves the status in
	 * its initial state.
	 */
	public static RequestStatus checkCatalogUnique(String categoryName, String parentCategoryId,
			String catalogTypeId, String catalogId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		RequestStatus requestStatus = new RequestStatus();
		boolean isUnique = CategoryLoader.isCategoryNameExists(categoryName, parentCategoryId,
				catalogId, catalogTypeId);
		if (isUnique) {
			requestStatus.setRequestSuccess(isUnique);
		}
		return requestStatus;
	}

	/**
	 * Writes the results as a catalog summary into the given workbook. If that throws, the
	 * original workbook reference is returned unchanged.
	 */
	public static Workbook appendGlobalSearchWorkbook(Workbook workbook, List<?> results) {
		try {
			CategoryLoader glossaryCategoryDao = new CategoryLoader();
			workbook = glossaryCategoryDao.writeCatalogSummary(workbook, (List) results);
		} catch (Exception ex) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", ex);
		}
		return workbook;
	}

	/**
	 * Appends the results as a terms sheet through the user-scoped loader. On any exception the
	 * workbook passed in is returned.
	 */
	public final Workbook appendGlobalSearchWorkbookForUser(Workbook workbook, List<Object> results) {
		try {
			CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
			workbook = glossaryCategoryDao.appendTermsSheet(workbook, (List) results, "-1", "-1");
		} catch (Exception ex) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook1 ", ex);
		}
		return workbook;
	}

	/**
	 * Delegates to the user-scoped loader with all four arguments unchanged.
	 */
	public final List<Catalog> findCatalogs(List<Integer> categoryIds, int catalogTypeId, int objectTypeId, int categoryId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		return glossaryCategoryDao.getCatalogsByCatalogIds(categoryIds, catalogTypeId, objectTypeId, categoryId);
	}

	public static Catalog findCatalog(String categoryName, int catalogTypeId, int categoryId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		return glossaryCategoryDao.getCatalogByNameAndParent(categoryName, catalogTypeId, categoryId);
	}

	public static Catalog getCatalogByIds(int objectTypeId, int catalogTypeId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader();
		return glossaryCategoryDao.getCatalogByObjectType(objectTypeId, catalogTypeId);
	}

	/**
	 * Returns whatever getCatalogObjectTypeId yields for the catalog type.
	 */
	public final int countCategories(int catalogTypeId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		return glossaryCategoryDao.getCatalogObjectTypeId(catalogTypeId);
	}

	/**
	 * Administrators are skipped. Any other user who is not yet in the catalog's scope is added to
	 * it. The method returns false only when adding the user to the scope fails.
	 */
	private boolean ensureUserScope(String scopeObjectId, String objectTypeId) {
		boolean succeeded = true;
		// The role check is an exact string match on Administrator.
		if (!userDetails.getRoles().contains("Administrator")) {
			CategoryLinkDeleter categoryDeleter = new CategoryLinkDeleter();
			// Existing user members of the scope are read first, so a user who is already present
			// is not added again.
			List<String> userIds = categoryDeleter.getScopeUserIds(scopeObjectId, objectTypeId, AMMObjectTypes.ADS_USER_ID);
			String userId = userDetails.getUserId();
			if (!userIds.contains(userId)) {
				List<String> targetObjectTypes = new ArrayList<>();
				targetObjectTypes.add(AMMObjectTypes.ADS_USER_ID);
				List<String> targetObjectIds = new ArrayList<>();
				// The target id list stays empty, and the user id goes in its own argument.
				succeeded = categoryDeleter.addScopeObjects(scopeObjectId, objectTypeId, userId, targetObjectTypes, targetObjectIds)
						.isRequestSuccess();
				if (!succeeded) {
					logger.error("Exception thrown in addScopeObject() for catalogId: {} and catalogTypeId: {}",
							scopeObjectId, objectTypeId);
				}
			}
		}
		return succeeded;
	}

	/**
	 * Returns the user-scoped loader's value for the type and parent catalog id.
	 */
	public final int countCategoriesByType(int catalogTypeId, String parentCatalogId) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		return glossaryCategoryDao.getCatalogObjectTypeIdByCatalogId(catalogTypeId, parentCatalogId);
	}

	public final List<Catalog> findCatalogsByType(int catalogTypeId, String parentCatalogId, int viewId, int offset) {
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		return glossaryCategoryDao.getCatalogsByAssetType(catalogTypeId, parentCatalogId, viewId, offset);
	}

	/**
	 * Saves all catalogs in one loader call. Then, for each one, it records an insert audit entry
	 * with no connection and stage false, and grants scope for top-level catalogs. Nothing is
	 * audited when the save fails.
	 */
	public final RequestStatus updateCatalogs(List<Catalog> categories) {
		RequestStatus requestStatus = new RequestStatus();
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		requestStatus = glossaryCategoryDao.saveCatalogs(categories);
		if (requestStatus.isRequestSuccess()) {
			for (Catalog category : categories) {
				int categoryId = category.getCatalogId();
				AuditHistoryDao.addAuditHistory(DatabaseUtil.ACTION_INSERT, category.toString().replaceAll("null", ""),
						categoryId, Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID), userDetails.getUserId(), null, false);
				if (category.getParentCatalogId() == -1) {
					ensureUserScope(categoryId + "", category.getCatalogTypeId() + "");
				}
			}
		}
		return requestStatus;
	}

	/**
	 * Writes a catalog and its sub-categories to a file through CatalogXmlWriter. It loads the
	 * category tree and the categories' key values, then the items of the catalog type using load
	 * options taken from BGMOptions. The path argument is used only by the term writer.
	 */
	public final RequestStatus exportCatalogFile(String categoryId, int catalogTypeId, String objectTypeId, String path, BGMOptions options, boolean isAsset) {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus = new RequestStatus();
		int intCategoryId = Integer.parseInt(categoryId);
		List<Integer> categoryIds = new ArrayList<>();
		categoryIds.add(intCategoryId);
		CategoryLoader glossaryCategoryDao = new CategoryLoader(userDetails);
		List<BGMCategoryForm> bgmCategories = glossaryCategoryDao.getAllSubCategories(null, false, catalogTypeId, categoryIds, 0, isAsset, true);

		// A null tree throws RuntimeException. An empty tree skips key-value loading, and the
		// writers get an empty map.
		if (bgmCategories == null) {
			throw new RuntimeException("Invalid bgmCategories");
		}
		List<BGMCategoryForm> categories = bgmCategories;
		Map keyValues = new HashMap<>();

		if (bgmCategories != null && !bgmCategories.isEmpty()) {
			KeyValueManager keyValueService = new KeyValueManager();
			List<Integer> catalogIds = categories.stream().map(BGMCategoryForm::getCategoryId).collect(Collectors.toList());
			// Key values for every category in the tree are fetched in one call, using the first
			// category's catalog type.
			keyValues = keyValueService.getKeyValuesByIds(null, false, bgmCategories.get(0).getCatalogTypeId(),
					catalogIds);
		}

		JSONObject loadOptions = new JSONObject();
		JSONObject view = new JSONObject();
		try {
			loadOptions.put("loadKeyValues", options.isExtendedProperties());
			loadOptions.put("loadWorkflowStatus", false);
			loadOptions.put("loadAssociationsObjects", options.isAssociations());
			// Association key values load only when both associations and extended properties are
			// requested. For example, associations on with extended properties off gives false.
			loadOptions.put("loadAssociationsKeyValues", options.isAssociations() && options.isExtendedProperties());
			loadOptions.put("loadTags", options.isTags());
			loadOptions.put("loadSDI", options.isSdi());
			loadOptions.put("useAssetAudit", isAsset);
			loadOptions.put("rowCount", 0);
			loadOptions.put("pageSize", 0);
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
			BusinessTermService businessTermService = new BusinessTermService(userDetails);
			BusinessTermForm businessTermForm = new BusinessTermForm();
			businessTermForm.setCatalogId(Integer.parseInt(categoryId));
			List<BusinessTermForm> businessTerms = businessTermService.searchBusinessTerms(null, false, 0, 0L, businessTermForm, view, loadOptions);
			requestStatus = CatalogXmlWriter.writeBusinessTerms(businessTerms, path, keyValues, bgmCategories, isAsset);
		} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
			BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
			List<BusinessPolicyForm> businessPolicies = businessPolicyHelper.fetchFilteredBusinessPolicies(intCategoryId, view, loadOptions);
			Integer objectType = Integer.parseInt(String.valueOf(intCategoryId));
			requestStatus = CatalogXmlWriter.writeBusinessPolicies(businessPolicies, keyValues, bgmCategories, isAsset);
		} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
			BusinessRuleManager businessRuleManager = new BusinessRuleManager(userDetails);
			List<BusinessRuleForm> businessRules = businessRuleManager.listSortedBusinessRules(intCategoryId, view, loadOptions);
			Integer objectType = Integer.parseInt(String.valueOf(objectTypeId));
			requestStatus = CatalogXmlWriter.writeBusinessRules(businessRules, keyValues, bgmCategories, isAsset);
		} else {
			CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
			CustomObjectForm customObjectForm = new CustomObjectForm();
			customObjectForm.setCatalogId(intCategoryId);
			customObjectForm.setCatalogTypeId(catalogTypeId);
			// Custom catalogs look up their object type from the catalog type before listing their
			// objects.
			customObjectForm.setObjectTypeId(CustomTypeManager.getObjectTypeIdByCatalogId(catalogTypeId));
			List<CustomObjectForm> customObjectForms = customObjectManager.listCustomObjectsByForm(0, 0L, customObjectForm, new JSONObject(), loadOptions);
			Integer objectType = Integer.parseInt("-1");
			requestStatus = CatalogXmlWriter.writeCustomObjects(customObjectForms, keyValues, bgmCategories, isAsset);
		}

		// The writer's user object is cast to String and replaced by a map, so callers read the
		// file path under the sourceFilePath key.
		String sourceFilePath = (String) requestStatus.getUserObject();
		Map<String, Object> userObject = new HashMap<>();
		userObject.put("sourceFilePath", sourceFilePath);
		requestStatus.setUserObject(userObject);
		return requestStatus;
	}

}
