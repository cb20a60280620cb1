/*
 * Imports business glossary catalogs of terms, policies, rules or custom objects, either from an
 * Excel workbook or, when the options carry isFromAppDataImporter, from a file read by
 * AssetTypeXmlReader. Each import collects hierarchy paths, resolves or creates catalogs through
 * createCatalogMap, inserts the objects, links tags and relationships, and reports through a
 * JSONObject with List, option, flag and isSuccess keys that setImportStatus fills.
 * importCatalogFile only checks the template and queues a background task, while importCatalogData
 * checks permissions and calls the importer for the catalog type. For Excel input, the rule,
 * policy and custom object importers run inside one connection with autocommit off, then commit or
 * roll back and start workflow triggers on new threads. The class also reads and seeds per-user
 * dashboard preferences, publishes objects and returns assorted counts.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static methods receive the acting user as a parameter, but triggerWorkflowActions,
 * getRelationships and the count and category getters read the userDetails field. The import path
 * therefore depends on how the instance was constructed, not only on the UserDetails passed to
 * importCatalogData.
 */
public class BGMXmlImporter {

	/**
	 * Leaves userDetails null; getObjectAssociationsCount treats a null user as unrestricted and
	 * uses the unfiltered count.
	 */
	public BGMXmlImporter() {
		super();
	}

	public BGMXmlImporter(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}

	/**
	 * Public and mutable, and read by the instance methods at call time, so it can be reassigned
	 * after construction.
	 */
	public UserDetails userDetails = null;
	/**
	 * Staring default threshold for automatically import objects with relationships excel
	 */
	private static Float ratingThreshold = Float.parseFloat("10");

	/**
	 * The logger
	 */
	final static Logger logger;

	static {
		// also initializes the logger registered under the class name
		LogManager.getLogger(BGMXmlImporter.class.getName());
		// Single shared logger for the static and instance methods. Import failures inside the
		// per-type importers are logged at debug level only.
		logger = LogManager.getLogger(BGMXmlImporter.class);
	}

	/**
	 * Resolves the type name from the numeric type id, loads the object through the matching term,
	 * policy or rule service, and serializes it with Jackson. The JSON text is then reparsed into
	 * an org.json object. Every exception is swallowed without logging, so a non-numeric id, a DAO
	 * error or a type outside the three cases returns an empty JSONObject.
	 */
	public static JSONObject fetchObjectJson(String objectId, String objectTypeId) {
		JSONObject alertsJson = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String JSONStr = "";
		String objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		try {
			// A null name from MastersBag makes the string switch throw NullPointerException,
			// which the generic catch turns into the empty result.
			switch (objectName) {
			case "BGM_TERM": {
				BusinessTermService BTrm = new BusinessTermService();
				JSONStr = mapper.writeValueAsString(BTrm.getBusinessTerm(Integer.parseInt(objectId)));
				break;
			}
			case "BGM_POLICY": {
				BusinessPolicyHelper BusPlyHelper = new BusinessPolicyHelper();
				JSONStr = mapper.writeValueAsString(BusinessPolicyHelper.getBusinessPolicyDetails(Integer.parseInt(objectId)));
				break;
			}
			case "BGM_RULE": {
				BusinessRuleManager BusRleManager = new BusinessRuleManager();
				JSONStr = mapper.writeValueAsString(BusinessRuleManager.getBusinessRuleDetails(Integer.parseInt(objectId)));
				break;
			}
			default:
				break;
			}
			// Parsing converts Jackson output into the org.json type that callers expect. A parse
			// failure leaves alertsJson as the empty object created above.
			alertsJson = new JSONObject(JSONStr);
		} catch (DAOException | IOException | NumberFormatException | JSONException e) {
		}catch (Exception e) {
		}
		return alertsJson;
	}

	/**
	 * Loads the existing association id map for the catalog once and reuses it for every object.
	 * Each relationShipMap key has the form id + "`" + name as built by the importers, and it is
	 * passed unchanged to resolveRows along with that object's rows.
	 */
	private static void processCatalogEntries(HashMap<String, List<AssociationRecord2>> relationShipMap, String objectTypeId, ExcelRelationshipImporter excelImporter,
			int catalogId) {
		AssociationNodeLoader associationDao = new AssociationNodeLoader();
		HashMap catalogObjectIdMap = associationDao.getAssociationIdMap(catalogId, objectTypeId, null, false);
		for (Map.Entry<String, List<AssociationRecord2>> entry : relationShipMap.entrySet()) {
			List<AssociationRecord2> asoObjects = entry.getValue();
			// Objects whose association list is empty are not sent to resolveRows.
			if (!asoObjects.isEmpty())
				excelImporter.resolveRows(asoObjects, objectTypeId, entry.getKey(), catalogObjectIdMap);
		}
	}

	/**
	 * Copies the upload to a temp file and parses it once to check that the header matches the
	 * expected template for catalogTypeId. On a match, it hands the parser and file path to
	 * ImportCatalogTask on the shared executor and returns at once with a "running in the
	 * background" message. The JSON returned here never reports the outcome of the import itself.
	 */
	public static JSONObject importCatalogFile(int parentCatalogId, int catalogTypeId, int objectTypeId, InputStream catalogImportFile,
			String destinationPath, UserDetails userDetails) {
		JSONObject importCatlogres = new JSONObject();
		try {
			ExecutorService executorService = ExecutorProvider.getExecutorService();
			// createTempFile adds a generated part to the name, so concurrent uploads into the
			// same destination directory get distinct files.
			File file = File.createTempFile("tempFile", ".tmp", new File(FilenameUtils.normalize(destinationPath)));
			FileUtils.copyInputStreamToFile(catalogImportFile, file);
			ExcelCatalogParser tmlChkExcelCatlogParser = new ExcelCatalogParser(file.getAbsolutePath(), userDetails);
			boolean isTemplateMatched = false;
			// Ids are compared as strings against the AMMObjectTypes constants. Each of the three
			// built-in catalog types passes only with its own template.
			if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_TERM_CATALOG_ID) && tmlChkExcelCatlogParser.isTermTemplate()) {
				isTemplateMatched = true;
			} else if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID) && tmlChkExcelCatlogParser.isPolicyTemplate()) {
				isTemplateMatched = true;
			} else if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_RULE_CATALOG_ID) && tmlChkExcelCatlogParser.isRuleTemplate()) {
				isTemplateMatched = true;
			} else if (!("" + catalogTypeId).equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)
					&& !("" + catalogTypeId).equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)
					&& !("" + catalogTypeId).equals(AMMObjectTypes.BGM_RULE_CATALOG_ID) && tmlChkExcelCatlogParser.isCustomObjectTemplate()) {
				isTemplateMatched = true;
			}
			if(isTemplateMatched){
				// ImportCatalogTask receives the same JSONObject that this method fills in and
				// returns.
				executorService.execute(new ImportCatalogTask(importCatlogres, tmlChkExcelCatlogParser, parentCatalogId, catalogTypeId, objectTypeId, file.getAbsolutePath(), userDetails));
				importCatlogres.put("List", "Import Operation is running in the background ,You will be notified by an e-mail once it is done");
				importCatlogres.put("option", "busCatlogImport");
				importCatlogres.put("flag", "DhtmlxWin");
			}else{
				importCatlogres.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
				importCatlogres.put("option", "busCatlogImportFailed");
				importCatlogres.put("flag", "DhtmlxWin");
			}
		} catch (IOException | JSONException excep) {
			// If an exception occurs, the returned object may have no List, option or flag keys at
			// all, because nothing is written in these catch blocks.
			logger.error("Exception occured in importCatalogThread() method: " + ApplicationUtil.escapeJava(excep.getMessage()), excep);
		} catch (Exception e) {
			logger.error("Exception occured in importCatalogThread() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return importCatlogres;
	}
	
	/**
	 * Checks import permission, dispatches to the importer for the catalog type, and on success
	 * recomputes data value scores for the returned ids; any exception is logged and the result
	 * is marked as a failed import.
	 */
	public final JSONObject importCatalogData(int parentCatalogId, int catalogTypeId, int objectTypeId, String file, UserDetails userDetails,
			ExcelCatalogParser excelCatlogParser, JSONObject jsonOptions) {
		// Starts empty and is replaced by whatever the per-type importer returns.
		JSONObject importCatlogData = new JSONObject();
		try {
			ExcelCatalogParser excelCatalogParser = null;
			boolean isFromAppDataImporter = false;
			// For app data imports the caller's jsonOptions object is modified: loadWorkflowStatus
			// and loadTags are forced to false. These flags then travel with jsonOptions into the
			// DAO insert calls.
			if(jsonOptions!= null) {
				if(jsonOptions.has("isFromAppDataImporter")) {
					isFromAppDataImporter = jsonOptions.getBoolean("isFromAppDataImporter");
				}
				if(isFromAppDataImporter) {
					jsonOptions.put("loadWorkflowStatus",false);
					jsonOptions.put("loadTags",false);
				}
			}
			
			boolean accessBoolean = true;
			boolean customCatalog=ApplicationUtil.isBGMCustomObject(String.valueOf(objectTypeId));
			boolean dmCustomCatalog=ApplicationUtil.isDMPObjectTypeId(String.valueOf(objectTypeId));
			// A parentCatalogId of -1 means import at root and needs the IMPORT_ROOT action;
			// otherwise the IMPORT action is checked against the parent catalog. Custom object
			// types look up a suffixed BGM_CUSTOM_CATALOG permission under the data marketplace
			// module when isDMPObjectTypeId is true, and under the glossary module otherwise.
			if (parentCatalogId==-1) {
				String permissionId = customCatalog? RolePermissionCache.getPermissionIdWithSuffix("BGM_CUSTOM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, dmCustomCatalog? APIConstants.Module.DATA_MARKETPLACE:APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,String.valueOf(objectTypeId)):RolePermissionCache.getPermissionIdByObjectTypeId(catalogTypeId, PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				if (!ApplicationUtil.isRoleOrUserPermitted("" + parentCatalogId, "" + catalogTypeId,
						permissionId, userDetails)) {
					accessBoolean = false;
				}
			} else {
				String permissionId = customCatalog?RolePermissionCache.getPermissionIdWithSuffix("BGM_CUSTOM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.IMPORT, dmCustomCatalog? APIConstants.Module.DATA_MARKETPLACE:APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,String.valueOf(objectTypeId)):RolePermissionCache.getPermissionIdByObjectTypeId(catalogTypeId, PermissionServiceUtil.OBJECT_ACTION.IMPORT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				if (!ApplicationUtil.isRoleOrUserPermitted("" + parentCatalogId, "" + catalogTypeId,
						permissionId, userDetails)) {
					accessBoolean = false;
				}
			}
			// On denial, returns before any file is parsed or any row is written.
			if (!accessBoolean) {
				importCatlogData.put("List", "User does not have required permission.");
				importCatlogData.put("option", "busCatlogImportFailedWithAccess");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
				return importCatlogData;
			}
			// Reuses a parser supplied by the caller, such as the one importCatalogFile already
			// built, instead of reading the workbook again. For app data imports the parser stays
			// null, and the importers and createCatalogMap check isFromAppDataImporter before
			// touching it.
			if (!isFromAppDataImporter) {
				excelCatalogParser = (excelCatlogParser == null ? new ExcelCatalogParser(file, userDetails) : excelCatlogParser);
			}
			// The routing matches importCatalogFile: three built-in catalog ids, and every other
			// id goes to importCustomObjects.
			if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				importCatlogData = importBusinessTerms(importCatlogData, excelCatalogParser, parentCatalogId, catalogTypeId, objectTypeId, userDetails, file, jsonOptions);
			} else if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
				importCatlogData = importBusinessPolicies(importCatlogData, excelCatalogParser, parentCatalogId, catalogTypeId, objectTypeId, userDetails,
						file, jsonOptions);
			} else if (("" + catalogTypeId).equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
				importCatlogData = importBusinessRules(importCatlogData, excelCatalogParser, parentCatalogId, catalogTypeId, objectTypeId, userDetails, file, jsonOptions);
			} else {
				importCatlogData = importCustomObjects(importCatlogData, excelCatalogParser, parentCatalogId, catalogTypeId, objectTypeId, userDetails, file, jsonOptions);
			}
			// Only setImportStatus's full-success branch writes successIds. A partial import sets
			// isSuccess true but writes no successIds, so no scores are recomputed here in that
			// case.
			if (importCatlogData.has("isSuccess") && importCatlogData.getBoolean("isSuccess")) {
				if(importCatlogData.has("successIds")) {
					JSONArray jsonArray = (JSONArray) importCatlogData.get("successIds");
					List<Integer> sucssIds = new ArrayList<>();
					// setImportStatus stores every value from the inserted id map, so the list can
					// also hold non-positive markers such as -2 for rows that already existed.
					// These are passed to the score service along with the real ids.
					jsonArray.toList().stream().forEach(map->{
						sucssIds.add((Integer)map);
					});
					DataValueScoreService.computeAndUpdateDataValueScores(sucssIds, objectTypeId, null, false);
				}
			}
		} catch (Exception excep) {
			// Overwrites whatever the importer had written with a generic failure, because the
			// same keys are put again.
			logger.error("Exception Occured ", excep);
			importCatlogData.put("List", "Failed to Import.");
			importCatlogData.put("option", "busCatlogImportFailed");
			importCatlogData.put("flag", "DhtmlxWin");
			importCatlogData.put("isSuccess", false);
		}
		return importCatlogData;
	}

	/**
	 * Imports terms without opening its own connection; the DAOs here are built with userDetails
	 * and handle their own writes. The rating score decides how relationships are attached:
	 * checkAssociate calls below ratingThreshold, relationship sheets at or above it.
	 */
	private JSONObject importBusinessTerms(JSONObject importCatlogData, ExcelCatalogParser excelCatalogParser, int parentCatalogId, int catalogTypeId,
			int objectTypeId, UserDetails userDetails, String file, JSONObject jsonOptions) {
		importCatlogData.put("Module", "Business Terms");
		BusinessGlossaryDao businessGlossaryDAO = new BusinessGlossaryDao(userDetails);
		ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
		boolean isTemplateMatched = false;
		boolean isFromAppDataImporter = false;
		boolean isUseAssetAudit = false;
		if (jsonOptions != null) {
			if (jsonOptions.has("isFromAppDataImporter")) {
				isFromAppDataImporter = jsonOptions.getBoolean("isFromAppDataImporter");
			}
			if (jsonOptions.has("useAssetAudit")) {
				isUseAssetAudit = jsonOptions.getBoolean("useAssetAudit");
			}
		}
		if (!isFromAppDataImporter) {
			// In app data mode excelCatalogParser is null, so the template check is skipped and
			// the source format is taken as valid.
			isTemplateMatched = excelCatalogParser.isTermTemplate();
		}
		if (isTemplateMatched || isFromAppDataImporter) {
			Map<String, String> insertedBusinessTermIds = null;
			List<BusinessTermForm> parsedBusinessTerms = new ArrayList<>();
			// Collects distinct, non-empty hierarchy paths in first-seen order. For example, terms
			// under "Finance", "Finance/Sales" and "Finance" yield ["Finance", "Finance/Sales"].
			// Terms with no hierarchy add nothing.
			List<String> CatalogHierachy = new ArrayList<>();

			List<BGMCategoryForm> bgmCategoryList = new ArrayList<>();
			HashMap tagsVomap = new HashMap<>();
			HashMap<String, List<AssociationRecord2>> relationShipMap = new HashMap<>();
			TagService2 tagService2 = new TagService2(userDetails);
			ArrayList tagAssociations = new ArrayList<>();
			String catalogId = "-1";
			Float score = 0f;
			// In app data mode the categories read from the file also carry the extended
			// properties that createCatalogMap saves, so they are kept in bgmCategoryList instead
			// of being discarded after their terms are flattened out.
			if (isFromAppDataImporter) {
				AssetTypeXmlReader assetTypeXmlReader = new AssetTypeXmlReader(userDetails, isUseAssetAudit);
				bgmCategoryList = assetTypeXmlReader.readTermCategories(file);
				for (BGMCategoryForm bgmCategoryForm : bgmCategoryList) {
					parsedBusinessTerms.addAll(bgmCategoryForm.getBusinessTermsList());
				}
				for (BusinessTermForm businessTermForm : parsedBusinessTerms) {
					String parentName = StringUtils.isEmpty(businessTermForm.getTermHierarchy()) ? ""
							: businessTermForm.getTermHierarchy();
					if (StringUtils.isEmpty(parentName)) {
						continue;
					}
					if (!CatalogHierachy.contains(parentName)) {
						CatalogHierachy.add(parentName);
					}
				}
			} else {

				parsedBusinessTerms = excelCatalogParser.getBusinessTerms();
				for (BusinessTermForm businessTermForm : parsedBusinessTerms) {
					String parentName = StringUtils.isEmpty(businessTermForm.getTermHierarchy()) ? ""
							: businessTermForm.getTermHierarchy();
					if (StringUtils.isEmpty(parentName)) {
						continue;
					}
					if (!CatalogHierachy.contains(parentName)) {
						CatalogHierachy.add(parentName);
					}
				}
			}
			// Returns catalog ids keyed by hierarchy path. The lookups below upper-case the path
			// first, so keys are expected in upper case.
			Map<String, String> catalogHierarchyMap = createCatalogMap(businessGlossaryDAO, CatalogHierachy, excelCatalogParser, parentCatalogId, catalogTypeId,
					AMMObjectTypes.BGM_TERM_CATALOGS_ID,AMMObjectTypes.BGM_TERM_CATALOG_ID, userDetails, bgmCategoryList, isFromAppDataImporter, isUseAssetAudit);
			if (MapUtils.isNotEmpty(catalogHierarchyMap)) {
				// At root level, drops every hierarchy entry whose catalog the user may not import
				// into. Terms under a dropped path then find no catalog id and are not counted as
				// inserted.
				if (parentCatalogId == -1) {
					String permissionId = RolePermissionCache.getPermissionId("BGM_TERM_CATALOG",
							PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
					catalogHierarchyMap = catalogHierarchyMap.entrySet().stream()
							.filter(entryMap -> ApplicationUtil.isRoleOrUserPermitted(entryMap.getValue(),
									AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionId, userDetails))
							.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
				}
				// Produces ids keyed by "trimmed name:catalog id". The map stays null when no
				// catalog survived, and setImportStatus then counts nothing as inserted.
				insertedBusinessTermIds = businessGlossaryDAO.checkCatalogBusinessTermNames(parentCatalogId, parsedBusinessTerms, catalogHierarchyMap, userDetails, jsonOptions);
			}

			if (!isFromAppDataImporter) {
				// The score is read after insertion. For example, a score of 7.5 runs the three
				// checkAssociate calls over the inserted ids, while 10 or more skips them and
				// loads relationship sheets further down.
				score = excelCatalogParser.getRatingScore();
				if (insertedBusinessTermIds != null && insertedBusinessTermIds.size() > 0 && score < ratingThreshold) {
					businessGlossaryDAO.checkAssociateTerms(parsedBusinessTerms, insertedBusinessTermIds);
					businessGlossaryDAO.checkAssociateMetadata(parsedBusinessTerms, insertedBusinessTermIds);
					businessGlossaryDAO.checkAssociatePolicies(parsedBusinessTerms, insertedBusinessTermIds);
				}
			}
			if (insertedBusinessTermIds != null && insertedBusinessTermIds.size() > 0
					&& (score >= ratingThreshold || isFromAppDataImporter)) {
				Map<String, String> associations = new HashMap<>();
				for (BusinessTermForm businessTermForm : parsedBusinessTerms) {
					// Two-step lookup. For a term named " Revenue " under "Finance/Sales", the
					// path "FINANCE/SALES" might map to catalog id "42", and the inserted id is
					// then read with the key "Revenue:42".
					String catlogHrchy = catalogHierarchyMap.get(businessTermForm.getTermHierarchy().trim().toUpperCase());
					String businessTermId = insertedBusinessTermIds.get(businessTermForm.getBusinessTermName().trim() + ":" + catlogHrchy);
					if (!StringUtils.isEmpty(businessTermId)) {
						// Only positive ids count as inserted; zero and negative markers are
						// skipped here and never get tags or relationships.
						if (Integer.parseInt(businessTermId) > 0) {
							// The associations map is keyed by name and hierarchy path rather than
							// catalog id. It is the form ExcelRelationshipImporter receives for
							// matching relationship sheet rows.
							associations.put(businessTermForm.getBusinessTermName().trim() + ":" + businessTermForm.getTermHierarchy().trim(), businessTermId);
							if (isFromAppDataImporter) {
								if(businessTermForm.getTagsVo()!= null && !businessTermForm.getTagsVo().isEmpty()){
									List tagsVos= businessTermForm.getTagsVo();
									tagsVomap.put(Integer.parseInt(businessTermId), tagsVos);
								}
								List<AssociationRecord2> associationRecord2s = businessTermForm.getAssociations();
								// The backtick-joined key is the form processCatalogEntries passes
								// on to resolveRows.
								relationShipMap.put(businessTermId + "`" + businessTermForm.getBusinessTermName(),
										associationRecord2s);
							}
						}
					}
				}
				if (isFromAppDataImporter) {
					// Picks a catalog whose path has no "/", meaning a top-level catalog. With
					// several top-level entries, HashMap iteration order decides which id is used.
					// If none exists, catalogId stays "-1".
					for(String catalogIdmap : catalogHierarchyMap.keySet()) {
						if(!catalogIdmap.contains("/")) {
							catalogId = catalogHierarchyMap.get(catalogIdmap);
						}
					}
					if(!tagsVomap.isEmpty()){
					// Tag associations are saved with no connection and the flag false, because
					// term import holds no transaction of its own.
					tagService2.prepareTagAssociations(tagsVomap, AMMObjectTypes.BGM_TERM_ID,tagAssociations);
					tagService2.saveTagAssociations(tagAssociations, null,false);
					}
					// Relationships are resolved against the chosen top-level catalog id and then
					// saved under the term type in one batch.
					if(!relationShipMap.isEmpty()){
						// resolve associations
						processCatalogEntries(relationShipMap, AMMObjectTypes.BGM_TERM_ID, excelRelationshipImporter, Integer.parseInt(catalogId));
						// save Associations
						excelRelationshipImporter.saveAssociations(AMMObjectTypes.BGM_TERM_ID, Integer.parseInt(catalogId), isUseAssetAudit);
					}
				} else {
					// In Excel mode a second importer is built around the parser and the name:path
					// to id map, and it reads the relationship sheets itself.
					ExcelRelationshipImporter excelRelationshipImporter2 = new ExcelRelationshipImporter(userDetails, excelCatalogParser,associations, AMMObjectTypes.BGM_TERM_ID);
					excelRelationshipImporter2.loadRelationshipSheets(AMMObjectTypes.BGM_TERM_ID);
				}
			}
			// The parsed count includes rows that were filtered or rejected, so any such row turns
			// a full success into a partial one.
			setImportStatus(importCatlogData, parsedBusinessTerms.size(), insertedBusinessTermIds);
		 } else {
			importCatlogData.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
			importCatlogData.put("option", "busCatlogImportFailed");
			importCatlogData.put("flag", "DhtmlxWin");
			importCatlogData.put("isSuccess", false);
		 }
		return importCatlogData;
	 }

	
	/**
	 * Resolves or creates catalogs for the given paths through checkCatalogNames and returns their
	 * ids by path. It then applies catalog extended properties, taken from the supplied category
	 * list in app data mode or from the "Catalog Extended Properties" sheet otherwise. Each
	 * category is stamped with its resolved id, and saveCategoryKeyValues stores its key values
	 * using the configuration for catalogsObjId under CatalogObjId.
	 */
	private static Map<String, String> createCatalogMap(BusinessGlossaryDao businessGlossaryDAO,
			List<String> CatalogHierachy, ExcelCatalogParser excelCatalogParser, int parentCatalogId, int CatalogTypeId, String catalogsObjId, String CatalogObjId,
			UserDetails userDetails, List<BGMCategoryForm> bgmCategoryList, boolean isFromAppDataImporter, boolean isUseAssetAudit) {
		HashMap<String, Object> objectIdMap = new HashMap<>();
		// Passed to checkCatalogNames in objectIdMap under the catalogDescription key.
		objectIdMap.put("catalogDescription", " is imported from excel");
		List<BGMCategoryForm> dmCatalogDetailsVos = new ArrayList<>();
		Map<String, String> catalogHierarchyMap = businessGlossaryDAO.checkCatalogNames(null, false, CatalogHierachy, parentCatalogId, CatalogTypeId, userDetails,
		objectIdMap, isUseAssetAudit);
		if (isFromAppDataImporter) {
			if(bgmCategoryList!= null) {
			dmCatalogDetailsVos = bgmCategoryList;
			}
		}
		else {
			// The sheet is read only when the workbook has more than one sheet and a sheet with
			// exactly this name exists; otherwise no extended properties are saved.
			if (excelCatalogParser.workbook.getNumberOfSheets() > 1 && excelCatalogParser.hasSheet("Catalog Extended Properties")) {
				int catalogSheetIndex = excelCatalogParser.getSheetIndex("Catalog Extended Properties");
				dmCatalogDetailsVos = excelCatalogParser.parseSheetCategories(catalogSheetIndex);
			}
		}
		if (!dmCatalogDetailsVos.isEmpty()) {
			for (BGMCategoryForm catlogDetailsVo : dmCatalogDetailsVos) {
				// Matching uses the upper-cased path. Categories whose path did not resolve keep
				// whatever categoryId they already had.
				String path = catlogDetailsVo.getTermHierarchy().toUpperCase();
				if (StringUtils.isNotEmpty(catalogHierarchyMap.get(path))) {
					catlogDetailsVo.setCategoryId(Integer.parseInt(catalogHierarchyMap.get(path)));
				}
			}
			KeyValueManager keyValueManager = new KeyValueManager(userDetails);
			// This KeyValue only carries the selection criteria for getKeyValueConfigByObjectType;
			// it is not saved.
			KeyValue keyValue = new KeyValue();
			keyValue.setObjectId("-1");
			keyValue.setObjectTypeId(catalogsObjId);
			keyValue.setParentObjectTypeId(CatalogObjId);
			keyValue.setHtml(false);
			keyValue.setFromParent(false);
			keyValue.setVisibility(1);
			List<KeyValue> keyValues = keyValueManager.getKeyValueConfigByObjectType(keyValue);
			HashMap<String, KeyValue> keyValueMap = new HashMap<String, KeyValue>();
			for (KeyValue keyValue2 : keyValues) {
				// Indexed by key. If two configurations share a key, the later one in the list
				// wins.
				keyValueMap.put(keyValue2.getKey(), keyValue2);
			}
			businessGlossaryDAO.saveCategoryKeyValues(CatalogTypeId, dmCatalogDetailsVos, keyValueMap, userDetails, isUseAssetAudit);
		}
		return catalogHierarchyMap;

	}

	/**
	 * SneakyThrows lets checked exceptions such as those from commit or rollback escape without a
	 * throws clause. importCatalogData's generic catch then reports them as a failed import.
	 */
	@SneakyThrows
	private JSONObject importCustomObjects(JSONObject importCatlogData, ExcelCatalogParser excelCatalogParser, int parentCatalogId, int catalogTypeId,
			int objectTypeId, UserDetails userDetails, String file, JSONObject jsonOptions) {
		BusinessGlossaryDao businessGlossaryDAO = new BusinessGlossaryDao();
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		// Pluralizes the type name for the Module label by appending "s" unless it already ends in
		// "s": "Asset" becomes "Assets", while "Metrics" stays as it is.
		CustomTypeForm customObjectTypeForm = customTypeManager.fetchCustomType(objectTypeId);
		importCatlogData
				.put("Module",
						customObjectTypeForm.getName().endsWith("s") ? customObjectTypeForm.getName()
								: customObjectTypeForm.getName() + "s");
		ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
		// Stays null in app data mode, and every DAO and tag call then receives a null connection
		// with isAutoCommitOn false.
		Connection con = null;
		boolean isAutoCommitOn = false;
		boolean isTemplateMatched = false;
		boolean isFromAppDataImporter = false;
		boolean isUseAssetAudit = false;
		if (jsonOptions != null) {
			if (jsonOptions.has("isFromAppDataImporter")) {
				isFromAppDataImporter = jsonOptions.getBoolean("isFromAppDataImporter");
			}
			if (jsonOptions.has("useAssetAudit")) {
				isUseAssetAudit = jsonOptions.getBoolean("useAssetAudit");
			}
		}
		if (!isFromAppDataImporter) {
			isTemplateMatched = excelCatalogParser.isCustomObjectTemplate();
		}
		if (isTemplateMatched || isFromAppDataImporter) {
			Map<String, String> insertedCustomObjectIds = null;
			List<CustomObjectForm> parsedCustomObjects = new ArrayList<>();
			List<String> CatalogHierachy = new ArrayList<>();
			List<BGMCategoryForm> bgmCategoryList = new ArrayList<>();
			HashMap tagsVomap = new HashMap<>();
			HashMap<String, List<AssociationRecord2>> relationShipMap = new HashMap<>();
			ArrayList tagAssociations = new ArrayList<>();
			TagService2 tagService2 = new TagService2(userDetails);
			String catalogId = "-1";
			if (isFromAppDataImporter) {
				AssetTypeXmlReader assetTypeXmlReader = new AssetTypeXmlReader(userDetails, isUseAssetAudit);
				bgmCategoryList = assetTypeXmlReader.readCustomObjectCategories(file);
				for (BGMCategoryForm bgmCategoryForm : bgmCategoryList) {
					parsedCustomObjects.addAll(bgmCategoryForm.getCustomObjectsList());
				}
				for (CustomObjectForm customObjectForm : parsedCustomObjects) {
					// Type ids are stamped on every form, including those without a parent path,
					// before the DAO inserts them.
					customObjectForm.setObjectTypeId(objectTypeId);
					customObjectForm.setCatalogTypeId(catalogTypeId);
					String parentName = StringUtils.isEmpty(customObjectForm.getParentPath()) ? ""
							: customObjectForm.getParentPath();
					if (StringUtils.isEmpty(parentName)) {
						continue;
					}
					if (!CatalogHierachy.contains(parentName))
						CatalogHierachy.add(parentName);
				}
			} else {
				parsedCustomObjects = excelCatalogParser.getCustomObjects(objectTypeId);
				if (!parsedCustomObjects.isEmpty()) {
					for (CustomObjectForm customObjectForm : parsedCustomObjects) {
						customObjectForm.setObjectTypeId(objectTypeId);
						customObjectForm.setCatalogTypeId(catalogTypeId);
						String parentName = StringUtils.isEmpty(customObjectForm.getParentPath()) ? ""
								: customObjectForm.getParentPath();
						if (StringUtils.isEmpty(parentName)) {
							continue;
						}
						if (!CatalogHierachy.contains(parentName)) {
							CatalogHierachy.add(parentName);
						}
					}
				}
			}
			// Filled by the DAO with id lists under the action keys that triggerWorkflowActions
			// reads, "CREATE" and "UPDATED".
			Map<String, String> catalogHierarchyMap = new HashMap<>();
			HashMap<String, List<Integer>> objectTypeHrchyMap = new HashMap<>();

			if (!isFromAppDataImporter) {
				// In Excel mode one pooled connection with autocommit off is shared by the DAO
				// insert and the tag save. Their writes go through it and are committed or rolled
				// back together below.
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				isAutoCommitOn = true;
			}
			boolean isRollback = false;
			try {
				catalogHierarchyMap = createCatalogMap(businessGlossaryDAO, CatalogHierachy, excelCatalogParser,
						parentCatalogId, catalogTypeId, customObjectTypeForm.getCatalogsTypeId() + "",
						customObjectTypeForm.getCatalogTypeId() + "", userDetails, bgmCategoryList, isFromAppDataImporter, isUseAssetAudit);
				if (!catalogHierarchyMap.isEmpty()) {
					if (parentCatalogId == -1) {
						String permissionId = RolePermissionCache.getPermissionIdByObjectTypeId(catalogTypeId,PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
						catalogHierarchyMap = catalogHierarchyMap.entrySet()
								.stream()
								.filter(entryMap -> ApplicationUtil.isRoleOrUserPermitted(
										entryMap.getValue(), catalogTypeId + "", permissionId, userDetails))
										.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
					}
					// Receives the open connection, so inserts stay uncommitted until the finally
					// block. The DAO also records created and updated ids in objectTypeHrchyMap.
					insertedCustomObjectIds = businessGlossaryDAO.checkCatalogCustomObjectNames(con, isAutoCommitOn,
							parsedCustomObjects, catalogHierarchyMap, parentCatalogId, customObjectTypeForm,
							userDetails, objectTypeHrchyMap, jsonOptions);
					Map<String, String> associations = new HashMap<>();
					for (CustomObjectForm customObjectForm : parsedCustomObjects) {
						String catlogHrchy = StringUtils.trimToEmpty(customObjectForm.getObjectHierarchy());
						// A null or empty object hierarchy falls back to the parent path.
						if(catlogHrchy == null|catlogHrchy.isEmpty()){
							catlogHrchy=customObjectForm.getParentPath().trim();
						}
						// Unlike terms, the same effective path (object hierarchy, or parent path
						// when that is blank) is used both to find the catalog and to build the
						// associations key.
						String hierarchyCatalogId = catalogHierarchyMap.get(catlogHrchy.toUpperCase());
						String customObjectId = insertedCustomObjectIds.get(customObjectForm.getName().trim() + ":" + hierarchyCatalogId);
						if (!StringUtils.isEmpty(customObjectId)) {
							if (Integer.parseInt(customObjectId) > 0) {
								associations.put(customObjectForm.getName().trim() + ":" + catlogHrchy,
										customObjectId);
								if (isFromAppDataImporter) {
									if (customObjectForm.getTagsVo() != null && !customObjectForm.getTagsVo().isEmpty()) {
										List tagsVos = customObjectForm.getTagsVo();
										tagsVomap.put(Integer.parseInt(customObjectId), tagsVos);
									}
									List<AssociationRecord2> associationRecord2s = customObjectForm.getAssociations();
									relationShipMap.put(customObjectId + "`" + customObjectForm.getName(),
											associationRecord2s);
								}
							}
						}
					}
					// The top-level catalog choice repeats the term importer's rule, so the last
					// path without "/" in HashMap order wins.
					if (isFromAppDataImporter) {
						for (String catalogIdmap : catalogHierarchyMap.keySet()) {
							if (!catalogIdmap.contains("/")) {
								catalogId = catalogHierarchyMap.get(catalogIdmap);
							}
						}

						if (!tagsVomap.isEmpty()) {
							tagService2.prepareTagAssociations(tagsVomap, objectTypeId + "", tagAssociations);
							// Tags go through the same transaction connection here, unlike the
							// term importer.
							tagService2.saveTagAssociations(tagAssociations, con, isAutoCommitOn);
						}
						if (!relationShipMap.isEmpty()) {
							// resolve associations
							processCatalogEntries(relationShipMap, objectTypeId + "", excelRelationshipImporter, Integer.parseInt(catalogId));
							// save Associations
							excelRelationshipImporter.saveAssociations(objectTypeId + "", Integer.parseInt(catalogId), isUseAssetAudit);
						}
					} else {

						ExcelRelationshipImporter excelRelationshipImporter2 = new ExcelRelationshipImporter(userDetails, excelCatalogParser, associations,
								objectTypeId + "");
						excelRelationshipImporter2.loadRelationshipSheets(objectTypeId + "");
					}
					// Runs only when at least one catalog resolved. When none did, the branch
					// below applies, and in app data mode it leaves the result without any status
					// keys.
					setImportStatus(importCatlogData, parsedCustomObjects.size(), insertedCustomObjectIds);
				} else {
					if (!isFromAppDataImporter) {
						importCatlogData.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
						importCatlogData.put("option", "busCatlogImportFailedWithAccess");
						importCatlogData.put("flag", "DhtmlxWin");
						importCatlogData.put("isSuccess", false);
					}
				}
			} catch (Exception essq) {
				// Marks the rollback so the finally block neither commits nor starts workflow and
				// score threads for rows that were undone.
				isRollback = true;
				if (!isFromAppDataImporter) {
					con.rollback();
				}
				logger.debug("Exception Occured ", essq);
				importCatlogData.put("List", "Failed to Import Excel.");
				importCatlogData.put("option", "busCatlogImportFailed");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
			} finally {
				// Commit happens in finally and only when no exception occurred. The workflow
				// triggers and data value score updates are started after the commit, each on its
				// own thread.
				if (!isRollback) {
					if (!isFromAppDataImporter) {
						con.commit();
					}
					triggerWorkflowActions(objectTypeHrchyMap, objectTypeId);
					updateDataValueScores(objectTypeHrchyMap, objectTypeId);
				}
				// Runs on every path, including after a rollback and in app data mode where con is
				// null.
				ADSConnectionPool.release(con);
			}
		} else {
			if (!isFromAppDataImporter) {
				importCatlogData.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
				importCatlogData.put("option", "busCatlogImportFailed");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
			}
		}
		return importCatlogData;
	}

	/**
	 * Follows the custom object flow with one connection and transaction for Excel input, but
	 * reads the rating score before inserting. Below ratingThreshold it skips relationships
	 * entirely, and it does not start data value score updates in finally.
	 */
	@SneakyThrows
	private JSONObject importBusinessRules(JSONObject importCatlogData, ExcelCatalogParser excelCatalogParser, int parentCatalogId, int catalogTypeId,
			int objectTypeId, UserDetails userDetails, String file, JSONObject jsonOptions) {
		importCatlogData.put("Module", "Business Rules");
		BusinessGlossaryDao businessGlossaryDAO = new BusinessGlossaryDao();
		Connection con = null;
		boolean isAutoCommitOn = false;
		boolean isTemplateMatched = false;
		boolean isFromAppDataImporter = false;
		boolean isUseAssetAudit = false;
		if (jsonOptions != null) {
			if (jsonOptions.has("isFromAppDataImporter")) {
				isFromAppDataImporter = jsonOptions.getBoolean("isFromAppDataImporter");
			}
			if (jsonOptions.has("useAssetAudit")) {
				isUseAssetAudit = jsonOptions.getBoolean("useAssetAudit");
			}
		}
		if (!isFromAppDataImporter) {
			isTemplateMatched = excelCatalogParser.isRuleTemplate();
		}
		if (isTemplateMatched || isFromAppDataImporter) {
			Map<String, String> insertedBusinessRuleIds = null;
			List<BusinessRuleForm> parsedBusinessRules = new ArrayList<>();
			List<String> CatalogHierachy = new ArrayList<>();
			List<BGMCategoryForm> bgmCategoryList = new ArrayList<>();
			HashMap tagsVomap = new HashMap<>();
			ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
			HashMap<String, List<AssociationRecord2>> relationShipMap = new HashMap<>();
			TagService2 tagService2 = new TagService2(userDetails);
			ArrayList tagAssociations = new ArrayList<>();
			String catalogId = "-1";
			Float score = 0f;
			if (isFromAppDataImporter) {
				AssetTypeXmlReader assetTypeXmlReader = new AssetTypeXmlReader(userDetails, isUseAssetAudit);
				bgmCategoryList = assetTypeXmlReader.readRuleCategories(file);
				for (BGMCategoryForm bgmCategoryForm : bgmCategoryList) {
					parsedBusinessRules.addAll(bgmCategoryForm.getBusinessRulesList());
				}
				for (BusinessRuleForm businessRuleForm : parsedBusinessRules) {
					String parentName = StringUtils.isEmpty(businessRuleForm.getRuleHierarchy()) ? ""
							: businessRuleForm.getRuleHierarchy();
					if (StringUtils.isEmpty(parentName)) {
						continue;
					}
					if (!CatalogHierachy.contains(parentName)) {
						CatalogHierachy.add(parentName);
					}
				}
			} else {
				parsedBusinessRules = excelCatalogParser.getBusinessRules();
				// Read at parse time. App data imports keep the initial 0 and rely on the
				// isFromAppDataImporter check instead.
				score = excelCatalogParser.getRatingScore();
				if (!parsedBusinessRules.isEmpty()) {
					for (BusinessRuleForm businessRuleForm : parsedBusinessRules) {
						String parentName = StringUtils.isEmpty(businessRuleForm.getRuleHierarchy()) ? ""
								: businessRuleForm.getRuleHierarchy();
						if (StringUtils.isEmpty(parentName)) {
							continue;
						}
						if (!CatalogHierachy.contains(parentName))
							CatalogHierachy.add(parentName);
					}
				}
			}
			Map<String, String> catalogHierarchyMap = new HashMap<>();
			HashMap<String, List<Integer>> objectTypeHrchyMap = new HashMap<>();
			if (!isFromAppDataImporter) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				isAutoCommitOn = true;
			}
			boolean isRollback = false;
			try {
				CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
				// The custom type lookup for objectTypeId supplies the catalogs and catalog type
				// ids that createCatalogMap uses to pick key-value configuration.
				CustomTypeForm customObjectTypeForm = customTypeManager.fetchCustomType(objectTypeId);
				catalogHierarchyMap = createCatalogMap(businessGlossaryDAO, CatalogHierachy, excelCatalogParser,
						parentCatalogId, catalogTypeId, customObjectTypeForm.getCatalogsTypeId() + "",
						customObjectTypeForm.getCatalogTypeId() + "", userDetails, bgmCategoryList, isFromAppDataImporter, isUseAssetAudit);
				if (!catalogHierarchyMap.isEmpty()) {
					if (parentCatalogId == -1) {
						String permissionId = RolePermissionCache.getPermissionId("BGM_RULE_CATALOG",
								PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
						catalogHierarchyMap = catalogHierarchyMap.entrySet()
								.stream()
								.filter(entryMap -> ApplicationUtil.isRoleOrUserPermitted(
										entryMap.getValue(), AMMObjectTypes.BGM_RULE_CATALOG_ID, permissionId,
										userDetails))
										.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
					}
					// Insertion happens regardless of score; only the relationship step below
					// depends on it.
					insertedBusinessRuleIds = businessGlossaryDAO.checkCatalogBusinessRuleNames(con, isAutoCommitOn, parsedBusinessRules,
							catalogHierarchyMap, parentCatalogId, customObjectTypeForm, userDetails,
							objectTypeHrchyMap, jsonOptions);
					// For example, an Excel file scoring 6 inserts its rules and reports status
					// but never reads relationship sheets, while a score of 12 does both.
					if (score >= ratingThreshold || isFromAppDataImporter) {
						Map<String, String> associations = new HashMap<>();
						for (BusinessRuleForm businessRuleForm : parsedBusinessRules) {
							String catlogHrchy = catalogHierarchyMap.get(businessRuleForm.getRuleHierarchy()
									.trim().toUpperCase());
							// Same "trimmed name:catalog id" key scheme as the term import, with
							// the catalog id found from the upper-cased rule hierarchy.
							String businessRuleId = insertedBusinessRuleIds.get(businessRuleForm.getName()
									.trim() + ":" + catlogHrchy);
							if (!StringUtils.isEmpty(businessRuleId)) {
								if (Integer.parseInt(businessRuleId) > 0) {
									associations.put(businessRuleForm.getName().trim() + ":"
											+ businessRuleForm.getRuleHierarchy().trim(), businessRuleId);
									if (isFromAppDataImporter) {
										if (businessRuleForm.getTagsVo() != null && !businessRuleForm.getTagsVo().isEmpty()) {
											List tagsVos = businessRuleForm.getTagsVo();
											tagsVomap.put(Integer.parseInt(businessRuleId), tagsVos);
										}
										List<AssociationRecord2> associationRecord2s = businessRuleForm.getAssociations();
										relationShipMap.put(
												businessRuleId + "`"
														+ businessRuleForm.getName(), associationRecord2s);
									}
								}
							}
						}
						if (isFromAppDataImporter) {
							for (String catalogIdmap : catalogHierarchyMap.keySet()) {
								if (!catalogIdmap.contains("/")) {
									catalogId = catalogHierarchyMap.get(catalogIdmap);
								}
							}

							if (!tagsVomap.isEmpty()) {
								tagService2.prepareTagAssociations(tagsVomap, AMMObjectTypes.BGM_RULE_ID,
										tagAssociations);
								tagService2.saveTagAssociations(tagAssociations, con, isAutoCommitOn);
							}
							if (!relationShipMap.isEmpty()) {
								// resolve associations
								processCatalogEntries(relationShipMap, AMMObjectTypes.BGM_RULE_ID,
										excelRelationshipImporter, Integer.parseInt(catalogId));
								// save Associations
								excelRelationshipImporter.saveAssociations(AMMObjectTypes.BGM_RULE_ID, Integer.parseInt(catalogId), isUseAssetAudit);
							}
						} else {

							ExcelRelationshipImporter excelRelationshipImporter2 = new ExcelRelationshipImporter(
									userDetails, excelCatalogParser, associations, AMMObjectTypes.BGM_RULE_ID);
							excelRelationshipImporter2.loadRelationshipSheets(AMMObjectTypes.BGM_RULE_ID);
						}
					}
					setImportStatus(importCatlogData, parsedBusinessRules.size(), insertedBusinessRuleIds);
				} else {
					if (!isFromAppDataImporter) {
						// Reached when no hierarchy path resolved or all were filtered by root
						// permissions, so no rule was inserted.
						importCatlogData.put("List", "Failed to Import: Insufficient privileges or Invalid Data");
						importCatlogData.put("option", "busCatlogImportFailedWithAccess");
						importCatlogData.put("flag", "DhtmlxWin");
						importCatlogData.put("isSuccess", false);
					}
				}
			} catch (Exception essq) {
				isRollback = true;
				if (!isFromAppDataImporter) {
					con.rollback();
				}
				logger.debug("Exception Occured ", essq);
				importCatlogData.put("List", "Failed to Import.");
				importCatlogData.put("option", "busCatlogImportFailed");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
			} finally {
				if (!isRollback) {
					if (!isFromAppDataImporter) {
						con.commit();
					}
					triggerWorkflowActions(objectTypeHrchyMap, objectTypeId);
				}
				ADSConnectionPool.release(con);
			}
		} else {
			if (!isFromAppDataImporter) {
				importCatlogData.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
				importCatlogData.put("option", "busCatlogImportFailed");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
			}
		}
		return importCatlogData;
	}

	/**
	 * Mirrors importBusinessRules for policies: same transaction handling, same score gate on
	 * relationships, and no data value score thread in finally.
	 */
	@SneakyThrows
	private JSONObject importBusinessPolicies(JSONObject importCatlogData, ExcelCatalogParser excelCatalogParser, int parentCatalogId, int catalogTypeId,
			int objectTypeId, UserDetails userDetails, String file, JSONObject jsonOptions) {
		importCatlogData.put("Module", "Business Policies");
		BusinessGlossaryDao businessGlossaryDAO = new BusinessGlossaryDao();
		ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
		Connection con = null;
		boolean isAutoCommitOn = false;
		boolean isTemplateMatched = false;
		boolean isFromAppDataImporter = false;
		boolean isUseAssetAudit = false;
		if (jsonOptions != null) {
			if (jsonOptions.has("isFromAppDataImporter")) {
				isFromAppDataImporter = jsonOptions.getBoolean("isFromAppDataImporter");
			}
			if (jsonOptions.has("useAssetAudit")) {
				isUseAssetAudit = jsonOptions.getBoolean("useAssetAudit");
			}
		}
		if (!isFromAppDataImporter) {
			isTemplateMatched = excelCatalogParser.isPolicyTemplate();
		}
		if (isTemplateMatched || isFromAppDataImporter) {
			{
				Map<String, String> insertedBusinessPolicyIds = null;
				List<BusinessPolicyForm> parsedBusinessPolicies = new ArrayList<>();
				List<String> CatalogHierachy = new ArrayList<>();
				List<BGMCategoryForm> bgmCategoryList = new ArrayList<>();
				HashMap<String, List<AssociationRecord2>> relationShipMap = new HashMap<>();
				ArrayList tagAssociations = new ArrayList<>();
				HashMap tagsVomap = new HashMap<>();
				TagService2 tagService2 = new TagService2(userDetails);
				String catalogId = "-1";
				Float score = 0f;
				if (isFromAppDataImporter) {
					AssetTypeXmlReader assetTypeXmlReader = new AssetTypeXmlReader(userDetails, isUseAssetAudit);
					bgmCategoryList = assetTypeXmlReader.readPolicyCategories(file);
					for (BGMCategoryForm bgmCategoryForm : bgmCategoryList) {
						parsedBusinessPolicies.addAll(bgmCategoryForm.getBusinessPoliciesList());
					}
					for (BusinessPolicyForm businessPolicyForm : parsedBusinessPolicies) {
						String parentName = StringUtils.isEmpty(businessPolicyForm.getPolicyHierarchy()) ? ""
								: businessPolicyForm.getPolicyHierarchy();
						if (StringUtils.isEmpty(parentName)) {
							continue;
						}
						if (!CatalogHierachy.contains(parentName)) {
							CatalogHierachy.add(parentName);
						}
					}
				} else {
					parsedBusinessPolicies = excelCatalogParser.getBusinessPolicies();
					// As with rules, the score is read before insertion. It only gates
					// relationship handling, not the insert.
					score = excelCatalogParser.getRatingScore();
					if (!parsedBusinessPolicies.isEmpty()) {
						for (BusinessPolicyForm BusinessPolicyForm : parsedBusinessPolicies) {
							String parentName = StringUtils.isEmpty(BusinessPolicyForm.getPolicyHierarchy()) ? ""
									: BusinessPolicyForm.getPolicyHierarchy();
							if (StringUtils.isEmpty(parentName)) {
								continue;
							}
							if (!CatalogHierachy.contains(parentName))
								CatalogHierachy.add(parentName);
						}
					}
				}
				Map<String, String> catalogHierarchyMap = new HashMap<>();
				HashMap<String, List<Integer>> objectTypeHrchyMap = new HashMap<>();
				if (!isFromAppDataImporter) {
					con = ADSConnectionPool.getConnection();
					con.setAutoCommit(false);
					isAutoCommitOn = true;
				}
				boolean isRollback = false;
				try {
					CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
					CustomTypeForm customObjectTypeForm = customTypeManager.fetchCustomType(objectTypeId);
					catalogHierarchyMap = createCatalogMap(businessGlossaryDAO, CatalogHierachy, excelCatalogParser,
							parentCatalogId, catalogTypeId, customObjectTypeForm.getCatalogsTypeId() + "",
							customObjectTypeForm.getCatalogTypeId() + "", userDetails, bgmCategoryList, isFromAppDataImporter, isUseAssetAudit);
					if (!catalogHierarchyMap.isEmpty()) {
						if (parentCatalogId == -1) {
							String permissionId = RolePermissionCache.getPermissionId("BGM_POLICY_CATALOG",
									PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
							catalogHierarchyMap = catalogHierarchyMap.entrySet().stream()
									.filter(entryMap -> ApplicationUtil.isRoleOrUserPermitted(entryMap.getValue(),
											AMMObjectTypes.BGM_POLICY_CATALOG_ID, permissionId, userDetails))
									.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
						}
						// Sees the open connection and records created and updated ids in
						// objectTypeHrchyMap for the workflow thread started in finally.
						insertedBusinessPolicyIds = businessGlossaryDAO.checkCatalogBusinessPolicyNames(con, isAutoCommitOn, parsedBusinessPolicies,
								catalogHierarchyMap, parentCatalogId, customObjectTypeForm, userDetails,
								objectTypeHrchyMap, jsonOptions);
						if (score >= ratingThreshold || isFromAppDataImporter) {
							Map<String, String> associations = new HashMap<>();
							for (BusinessPolicyForm BusinessPolicyForm : parsedBusinessPolicies) {
								String catlogHrchy = catalogHierarchyMap.get(BusinessPolicyForm.getPolicyHierarchy()
										.trim().toUpperCase());
								// Same lookup as rules: the trimmed policy name joined by ":" to
								// the catalog id resolved from the upper-cased hierarchy.
								String businessPolicyId = insertedBusinessPolicyIds.get(BusinessPolicyForm.getName()
										.trim() + ":" + catlogHrchy);
								if (!StringUtils.isEmpty(businessPolicyId)) {
									if (Integer.parseInt(businessPolicyId) > 0) {
										associations.put(BusinessPolicyForm.getName().trim() + ":"
												+ BusinessPolicyForm.getPolicyHierarchy().trim(), businessPolicyId);
										if (isFromAppDataImporter) {
											if (BusinessPolicyForm.getTagsVo() != null && !BusinessPolicyForm.getTagsVo().isEmpty()) {
												List tagsVos = BusinessPolicyForm.getTagsVo();
												tagsVomap.put(Integer.parseInt(businessPolicyId), tagsVos);
											}
											List<AssociationRecord2> associationRecord2s = BusinessPolicyForm.getAssociations();
											relationShipMap.put(
													businessPolicyId + "`"
															+ BusinessPolicyForm.getName(), associationRecord2s);
										}
									}
								}
							}
							if (isFromAppDataImporter) {
								for (String catalogIdmap : catalogHierarchyMap.keySet()) {
									if (!catalogIdmap.contains("/")) {
										catalogId = catalogHierarchyMap.get(catalogIdmap);
									}
								}

								if (!tagsVomap.isEmpty()) {
									tagService2.prepareTagAssociations(tagsVomap, AMMObjectTypes.BGM_POLICY_ID,
											tagAssociations);
									tagService2.saveTagAssociations(tagAssociations, con, isAutoCommitOn);
								}
								if (!relationShipMap.isEmpty()) {
									// resolve associations
									processCatalogEntries(relationShipMap, AMMObjectTypes.BGM_POLICY_ID,
											excelRelationshipImporter, Integer.parseInt(catalogId));
									// save Associations
									excelRelationshipImporter.saveAssociations(AMMObjectTypes.BGM_POLICY_ID, Integer.parseInt(catalogId), isUseAssetAudit);
								}
							} else {
								ExcelRelationshipImporter excelRelationshipImporter2 = new ExcelRelationshipImporter(userDetails, excelCatalogParser,
										associations, AMMObjectTypes.BGM_POLICY_ID);
								excelRelationshipImporter2.loadRelationshipSheets(AMMObjectTypes.BGM_POLICY_ID);
							}
						}
						setImportStatus(importCatlogData, parsedBusinessPolicies.size(), insertedBusinessPolicyIds);
					} else {
						if (!isFromAppDataImporter) {
							importCatlogData.put("List", "Failed to Import: Insufficient privileges or Invalid Data");
							importCatlogData.put("option", "busCatlogImportFailedWithAccess");
							importCatlogData.put("flag", "DhtmlxWin");
							importCatlogData.put("isSuccess", false);
						}
					}
				} catch (Exception essq) {
					isRollback = true;
					if (!isFromAppDataImporter) {
						con.rollback();
					}
					logger.debug("Exception Occured ", essq);
					importCatlogData.put("List", "Failed to Import.");
					importCatlogData.put("option", "busCatlogImportFailed");
					importCatlogData.put("flag", "DhtmlxWin");
					importCatlogData.put("isSuccess", false);
				} finally {
					if (!isRollback) {
						if (!isFromAppDataImporter) {
							con.commit();
						}
						// Workflow actions start only after a successful commit, so a rolled-back
						// import fires no triggers.
						triggerWorkflowActions(objectTypeHrchyMap, objectTypeId);
					}
					ADSConnectionPool.release(con);
				}
			}
		} else {
			if (!isFromAppDataImporter) {
				importCatlogData.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
				importCatlogData.put("option", "busCatlogImportFailed");
				importCatlogData.put("flag", "DhtmlxWin");
				// Only this failure branch also reports the object type id back to the caller.
				importCatlogData.put("objectTypeId", objectTypeId);
				importCatlogData.put("isSuccess", false);
			}
		}
		return importCatlogData;
	}

	/**
	 * Starts a new unpooled thread for each call and returns immediately. Ids under "CREATE" fire
	 * ON_CREATE triggers as the user in the userDetails field, and ids under "UPDATED" go to
	 * WorkflowNodeService as an UPDATED action. The map is read on that thread after the importer
	 * has returned, and errors are only logged there.
	 */
	private void triggerWorkflowActions(HashMap<String, List<Integer>> objectTypeHrchyMap, int objectTypeId) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					if (objectTypeHrchyMap != null && !objectTypeHrchyMap.isEmpty()) {
						if (objectTypeHrchyMap.containsKey("CREATE")) {
							List<Integer> createdIds = objectTypeHrchyMap.get("CREATE");
							if (createdIds != null) {
								WorkflowTrigger.triggerActions(createdIds, objectTypeId,
										WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
							}
						}
						if (objectTypeHrchyMap.containsKey("UPDATED")) {
							List<Integer> updatedIds = objectTypeHrchyMap.get("UPDATED");
							if (updatedIds != null) {
								WorkflowNodeService nService = new WorkflowNodeService();
								nService.performAction(updatedIds,objectTypeId,WorkflowNode.ActionPerformed.UPDATED, null,false);
							}
						}
					}
				} catch (Exception e) {
					logger.error(
							"Exception occured in callTriggerActions() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
				}
			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}
	
	/**
	 * Runs only for BGM object types with a non-empty map. It merges the id lists of every action
	 * into one list for the type; for example, {"CREATE":[5,6], "UPDATED":[9]} becomes
	 * {typeId:[5,6,9]}, in an order set by HashMap iteration. The recomputation happens on a new
	 * thread.
	 */
	private static void updateDataValueScores(final HashMap<String, List<Integer>> objectTypeHrchyMap, final int objectTypeId) {
		if (ApplicationUtil.isBGMObject(String.valueOf(objectTypeId)) && !objectTypeHrchyMap.isEmpty()) {
			Runnable run = () -> {
				ArrayList<Integer> objectIds = new ArrayList<>();
				objectTypeHrchyMap.keySet().stream().forEach(actionType -> {
					objectIds.addAll(objectTypeHrchyMap.get(actionType));
				});
				HashMap<Integer, List<Integer>> objectsMap = new HashMap<>();
				objectsMap.put(objectTypeId, objectIds);
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(objectsMap, null, false);
			};
			Thread thread = new Thread(run);
			thread.start();
		}
	}

	/**
	 * Builds a minimal form per id with only the id and publish flag set, and passes the batch to
	 * the DAO for the type. Policy and rule ids are matched by string equality; any other id is
	 * treated as a custom object type. The maturity level update runs only when the DAO reports
	 * success.
	 */
	public static RequestStatus publishObjects(String objectTypeId, List<Integer> objectIds,boolean isBGM){
		RequestStatus requestStatus = new RequestStatus();
		if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)){
			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
			List<BusinessPolicyForm> businessPolicyForms = new ArrayList<>(objectIds.size());
			for (int i = 0; i < objectIds.size(); i++) {
				BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();
				// Policies and rules store publish as the string "Y", while custom objects take a
				// boolean.
				businessPolicyForm.setPublish("Y");
				businessPolicyForm.setId(objectIds.get(i));
				businessPolicyForms.add(businessPolicyForm);
			}
			 requestStatus = businessPolicyDao.updatePublishStatus(businessPolicyForms);

		}else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)){
			BusinessRuleDao businessRuleDao = new BusinessRuleDao();
			List<BusinessRuleForm> businessRuleForms = new ArrayList<>(objectIds.size());
			for (int i = 0; i < objectIds.size(); i++) {
				BusinessRuleForm businessRuleForm = new BusinessRuleForm();
				businessRuleForm.setPublish("Y");
				businessRuleForm.setId(objectIds.get(i));
				businessRuleForms.add(businessRuleForm);
			}
			 requestStatus =businessRuleDao.updatePublishStatus(businessRuleForms);
		}else{
			CustomObjectDao customObjectDao = new CustomObjectDao();
			List<CustomObjectForm> customObjectForms  = new ArrayList<>(objectIds.size());
			for (int i = 0; i < objectIds.size(); i++) {
				CustomObjectForm customObjectForm = new CustomObjectForm();
				customObjectForm.setPublish(true);
				customObjectForm.setId(objectIds.get(i));
				customObjectForms.add(customObjectForm);
			}
			requestStatus = customObjectDao.updatePublishStatus(customObjectForms);
			// For custom objects, the type id used for the maturity update is looked up from the
			// first object id, so the call expects every id in the list to share one custom type.
			objectTypeId = CustomObjectDao.getCustomObjectTypeId(objectIds.get(0))+"";
		}
		if(requestStatus.isRequestSuccess()){
			// Receives the resolved type id, so for custom objects it gets the stored type rather
			// than the value passed in.
			AssetMaturityCertificationService.getInstance().updateMaturityLevelOnWorkflowStatusInThread(objectIds,Integer.parseInt(objectTypeId),true);
		}
		return requestStatus;
	}
	
	/**
	 * Loads relationships through a DAO built with this instance's userDetails field.
	 */
	public final List<RelationshipVo> getRelationships(long objectId) {
		BusinessGlossaryDao glossaryDAO = new BusinessGlossaryDao(userDetails);
		return glossaryDAO.getRelationships(objectId);
	}
	
	/**
	 * Classifies the inserted ids: positive means inserted, -2 means already existed, and anything
	 * else counts as neither. With 5 parsed rows, five positive ids or five -2 markers give
	 * success, the latter with " Objects Already Exists" appended. Three positive and two -2 give
	 * a partial import that still reports isSuccess true. No positive ids and fewer than five -2
	 * give a failure.
	 */
	private static void setImportStatus(JSONObject importCatlogData, int parsedCount, Map<String, String> insertedIds) {
		int totalCountPassed = parsedCount;
		List<String> objname = new ArrayList<>();
		int existCount = 0;
		if (insertedIds != null) {
			for (String objkey : insertedIds.keySet()) {
				int objId = Integer.parseInt(insertedIds.get(objkey));
				if (objId > 0) {
					objname.add(objkey);
				} else if (objId != -1 && objId == -2) {
					existCount += 1;
				}
			}
		}
		if (objname.size() == totalCountPassed || totalCountPassed == existCount) {
			importCatlogData.put("option", "busCatlogImport");
			importCatlogData.put("List", "Imported Successfully." + ((totalCountPassed == existCount) ? " Objects Already Exists" : ""));
			importCatlogData.put("isSuccess", true);
			// Written only on full success. It carries every map value, including -2 markers,
			// converted to Integer for importCatalogData's score update.
			importCatlogData.put("successIds", insertedIds.values().stream().map(Integer::valueOf).collect(Collectors.toList()));
		} else {
			if (objname.size() > 0) {
				importCatlogData.put("List", "Partially Imported : Insufficient privileges or Invalid Data");
				importCatlogData.put("option", "busCatlogImportFailedWithAccess");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", true);
			} else {
				importCatlogData.put("List", "Failed to Import : Insufficient privileges or Invalid Data");
				importCatlogData.put("option", "busCatlogImportFailedWithAccess");
				importCatlogData.put("flag", "DhtmlxWin");
				importCatlogData.put("isSuccess", false);
			}
		}
	}
	
	/**
	 * The string "true" selects data marketplace types; any other value selects glossary types.
	 * All categories for those types are loaded in one DAO call, then split per type and sorted by
	 * upper-cased name, so "alpha" and "Beta" sort as alpha, Beta. Each type's list is attached to
	 * the form, and the forms are returned.
	 */
	public final List<CustomTypeForm> getCatalogTypesWithCategories(String direction) {
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		List<CustomTypeForm> catalogTypes = customTypeManager.findCustomTypesWithFilter(false,"ENABLED",
				direction.equals("true") ? AMMObjectTypes.DATA_MARKETPLACE_ID
						: AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
		List<Integer> catalogTypeIds = catalogTypes.stream().map(catalogType -> catalogType.getCatalogTypeId())
				.collect(Collectors.toList());
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao();
		List<CategoryVo> categories = businessGlossaryDao.getAllCategories(catalogTypeIds);

		catalogTypes.stream().forEach(
				catalogType -> {
					List<CategoryVo> categoriesForCatalogType = categories.stream()
							.filter(category -> category.getObjectTypeId() == catalogType.getCatalogTypeId())
							.sorted((category1, category2) -> category1.getCategoryName().toUpperCase()
									.compareTo(category2.getCategoryName().toUpperCase()))
							.collect(Collectors.toList());
					catalogType.setBGMCategoryList(categoriesForCatalogType);
				});
		return catalogTypes;
	}

	/**
	 * Errors are logged and turned into an empty array, so callers cannot tell a failure from a
	 * domain with no categories.
	 */
	public final JSONArray getObjectCategoriesByDomain(String domainObjectTypeId, long domainId,
			long enterpriseObjectTypeId) {
		try {
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao(userDetails);
			return businessGl.loadObjectCategoriesByDomain(domainObjectTypeId, domainId, enterpriseObjectTypeId,
					ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			logger.error(
					"Exception occured in loadObjectCatagoriesByDomain() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return new JSONArray();
	}

	/**
	 * Uses the glossary user-assignment setting; failures are logged and return an empty array.
	 */
	public final JSONArray getDashboardObjectStatistics(String domainId) {
		try {
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao(userDetails);
			return businessGl.loadDashboardObjectStatisticsCount(domainId,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			logger.error(
					"Exception occured in loadDashboardObjectStatisitcsCount() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return new JSONArray();
	}
	
	
	/**
	 * System, environment, table and column domains use the SM user-assignment setting instead of
	 * the glossary one. The unfiltered count is used when there is no user, when enforcement is
	 * off, or when AppSecurity grants the master permission; otherwise the per-user count is used.
	 */
	public final JSONArray getObjectAssociationsCount(String domainObjectTypeId, long domainId,
			long enterpriseObjectTypeId) {
		try {
			boolean isUserEnforce = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM;
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao(userDetails);
			if(domainObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID) || domainObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ||
					domainObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) || domainObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				isUserEnforce = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
			}
			if(Objects.isNull(userDetails) || !isUserEnforce || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				return businessGl.loadObjectAssociationsCount(domainObjectTypeId, domainId, enterpriseObjectTypeId);
			}else {
				return businessGl.loadObjectAssociationsCountByUser(domainObjectTypeId, domainId, enterpriseObjectTypeId);
			}
		} catch (Exception e) {
			logger.error(
					"Exception occured in loadObjectAssociationsCount() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return new JSONArray();
	}

	/**
	 * Loads the stored JSON preference for the dashboard, DMP or BGM depending on catalogTypeId,
	 * seeding and saving a default when none exists. The object type list is reconciled with the
	 * enabled types by fillDashboardObjectTypes, and its tId to row count pairs are passed to the
	 * DAO in order. The four widget sections are then copied from the stored JSON, with fixed
	 * defaults for any section that is missing.
	 */
	public final JSONObject getDashboardPreferences(String userId, String catalogTypeId, UserDetails userDetails){
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String dashboardPrefType = AMMObjectTypes.DATA_MARKETPLACE_ID.equals(catalogTypeId)
				? "DMP_DASHBOARD_CONFIGURATION"
				: "BGM_DASHBOARD_CONFIGURATION";
		String bgmDashboardPreferences = databaseUtilDAO.getUserPreference(userId, dashboardPrefType);
		// Any id other than the glossary id, the marketplace id included, maps to the data
		// marketplace module. The value is only used when building the marketplace default.
		APIConstants.Module module = AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID.equals(catalogTypeId)
				? APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				: APIConstants.Module.DATA_MARKETPLACE;
		if (ApplicationUtil.isNullOrEmpty(bgmDashboardPreferences)) {
			bgmDashboardPreferences = "{\"dashboardObjectTypes\":[{\"tId\":" + AMMObjectTypes.BGM_TERM_ID
					+ ",\"p\":1,\"rc\":5},{\"tId\":" + AMMObjectTypes.BGM_POLICY_ID + ",\"p\":2,\"rc\":5},{\"tId\":"
					+ AMMObjectTypes.BGM_RULE_ID
					+ ",\"p\":3,\"rc\":5}],\"contributors\":{\"rc\":5,\"hc\":\"#ff5722\"},\"responsibilities\":{\"rc\":5,\"hc\":\"#ff5722\"},\"myGovAssets\":{\"hc\":\"#ff5722\"},\"myTags\":{\"hc\":\"#ff5722\",\"rc\":5}}";
			// The marketplace default replaces the term, policy and rule entries with the module's
			// first three asset types by display order. For example, five matching types produce
			// entries with priorities 1, 2 and 3, because the loop stops once priority reaches 4.
			if(AMMObjectTypes.DATA_MARKETPLACE_ID.equals(catalogTypeId)){
				JSONArray objectTypesArray = new JSONArray();
				if (!CustomTypeManager.getCachedAssetTypes().isEmpty()) {
					int priority = 1;
					// The list is filtered from the static customTypes collection, which is only
					// read when getCachedAssetTypes is non-empty.
					List<AssetType> assetTypes = CustomTypeManager.customTypes.stream()
							.filter(ast -> module.equals(ast.getModule()))
							.sorted(Comparator.comparingDouble(AssetType::getDisplayOrder)).collect(Collectors.toList());
					for (AssetType assetType : assetTypes) {
						JSONObject ast = new JSONObject();
						ast.put("tId", assetType.getObjectTypeId());
						ast.put("p", priority++);
						ast.put("rc", 5);
						objectTypesArray.put(ast);
						if (priority == 4) {
							break;
						}
					}
				}

				JSONObject defaultDashboardPreferences = new JSONObject("{\"contributors\":{\"rc\":5,\"hc\":\"#ff5722\"},\"responsibilities\":{\"rc\":5,\"hc\":\"#ff5722\"},\"myGovAssets\":{\"hc\":\"#ff5722\"},\"myTags\":{\"hc\":\"#ff5722\",\"rc\":5}}");
				defaultDashboardPreferences.put("dashboardObjectTypes",objectTypesArray);
				bgmDashboardPreferences = defaultDashboardPreferences.toString();
			}
			// The default is saved at once, so later calls read the stored value instead of
			// rebuilding it.
			databaseUtilDAO.insertORUpdateUserPreference(userId, dashboardPrefType, bgmDashboardPreferences);
		}

		JSONObject dashboardPreferencesJson = new JSONObject(bgmDashboardPreferences);
		// Throws JSONException if the stored preference has no dashboardObjectTypes array; the
		// method does not catch it.
		JSONArray dashboardPreferencesObjectTypes = dashboardPreferencesJson.getJSONArray("dashboardObjectTypes");

		JSONArray filledDashboardPreferencesObjectTypes = fillDashboardObjectTypes(dashboardPreferencesObjectTypes,dashboardPreferencesJson,catalogTypeId
				,dashboardPrefType,userId,userDetails);

		// A LinkedHashMap keeps the dashboard order. tId is stored as a String key, and rc is its
		// row count.
		HashMap<String, Integer> responsibilitiesObjectTypes = new LinkedHashMap<>(filledDashboardPreferencesObjectTypes.length());
		for (int i=0; i<filledDashboardPreferencesObjectTypes.length();i++){
			JSONObject itemJSONObject = filledDashboardPreferencesObjectTypes.getJSONObject(i);
			responsibilitiesObjectTypes.put(String.valueOf(itemJSONObject.get("tId")),itemJSONObject.getInt("rc"));
		}
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao();
		JSONObject dashboardPreferences = businessGlossaryDao.getAssetTypesForDashboard(responsibilitiesObjectTypes);
		dashboardPreferences.put("contributors",
				dashboardPreferencesJson.has("contributors") ? dashboardPreferencesJson.getJSONObject("contributors")
						: new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));
		dashboardPreferences.put("responsibilities",
				dashboardPreferencesJson.has("responsibilities") ? dashboardPreferencesJson.getJSONObject("responsibilities")
						: new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));
		dashboardPreferences.put("myGovAssets",
			dashboardPreferencesJson.has("myGovAssets") ? dashboardPreferencesJson.getJSONObject("myGovAssets")
				: new JSONObject("{\"hc\":\"#ff5722\"}"));
		dashboardPreferences.put("myTags",
			dashboardPreferencesJson.has("myTags") ? dashboardPreferencesJson.getJSONObject("myTags")
				: new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));

		return dashboardPreferences;
	}
	
	/**
	 * Keeps the saved entries whose tId is an enabled type for catalogTypeId, in saved order, then
	 * tops the list up to three with enabled types not yet listed. Every added entry gets p equal
	 * to the saved array length and rc 5. The filtered list is written back into the passed
	 * preference object, which the caller continues to use.
	 */
	@SuppressWarnings("static-access")
	private static JSONArray fillDashboardObjectTypes(JSONArray dashboardPreferencesObjectTypes, JSONObject dashboardPreferencesJson
			,String catalogTypeId,String dashboardPrefType,String userId,UserDetails userDetails){
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		int TOTAL_ALLOWED_OBJECT_TYPES_IN_DASHBOARD = 3;
		JSONArray updateArray = new JSONArray();
		JSONObject obj = dashboardPreferencesJson;
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		// catalogTypeId is used here as the filter for enabled custom types, and their object type
		// ids are matched against the saved tId values.
		List<CustomTypeForm> catalogTypes = customTypeManager.findCustomTypesWithFilter(false, "ENABLED",catalogTypeId);
		List<Integer> catalogTypeIds = catalogTypes.stream().map(catalogType -> catalogType.getObjectTypeId())
				.collect(Collectors.toList());
		List<Integer> updateTypeIds = new ArrayList<>();
		// keep only the saved entries whose object type is still enabled
		for(int i=0 ; i< dashboardPreferencesObjectTypes.length(); i++){
			int id = dashboardPreferencesObjectTypes.getJSONObject(i).getInt("tId");
			if(catalogTypeIds.contains(id)){
				updateTypeIds.add(id);
				updateArray.put(dashboardPreferencesObjectTypes.get(i));
			}
		}
		int oldSize = updateArray.length();
		for(int i=0;i<catalogTypeIds.size();i++){
			// The cap only limits additions; if more than three saved entries are still enabled,
			// all of them are kept.
			if(updateArray.length()<TOTAL_ALLOWED_OBJECT_TYPES_IN_DASHBOARD){
				if(!updateTypeIds.contains(catalogTypeIds.get(i))){
					// For example, three saved entries with one now disabled keep two, and the
					// first unlisted enabled type is appended with p 3.
					JSONObject jsonObject = new JSONObject("{\"tId\":"+catalogTypeIds.get(i)+",\"p\":"+dashboardPreferencesObjectTypes.length()+",\"rc\":5}");
					updateArray.put(jsonObject);
				}
			}
		}
		obj.put("dashboardObjectTypes", updateArray);
		// The preference is rewritten only when fewer than three saved entries survived the
		// filter, so a full list that merely changed order is not saved again.
		if(oldSize<TOTAL_ALLOWED_OBJECT_TYPES_IN_DASHBOARD){
			databaseUtilDAO.insertORUpdateUserPreference(userId, dashboardPrefType, obj.toString());
		}
		return updateArray;
	}

	/**
	 * Stores the string as given, without parsing it; getDashboardPreferences later parses it and
	 * expects a dashboardObjectTypes array. Errors are logged, not thrown.
	 */
	public static void setDashboardPreferences(String userId, String dashboardPreferences,String catalogTypeId){
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			String dashboardPrefType = AMMObjectTypes.DATA_MARKETPLACE_ID.equals(catalogTypeId)
					? "DMP_DASHBOARD_CONFIGURATION"
					: "BGM_DASHBOARD_CONFIGURATION";
			databaseUtilDAO.insertORUpdateUserPreference(userId, dashboardPrefType,
					dashboardPreferences);
		} catch (Exception e) {
			logger.error(
					"Exception occured in setBGMDashboardpreferences() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
	}
	
	public static JSONArray getGovResourceCounts(String idType,UserDetails userDetails,String objectTypeIds) {
		BusinessGlossaryDao dao = new BusinessGlossaryDao();
		return dao.getBgmAssetsCountByTagId(idType,userDetails,objectTypeIds);
	}
	
	/**
	 * Passes the glossary user-assignment setting through; failures are logged and return an empty
	 * array.
	 */
	public final JSONArray getAssetTypeCountForGovResUsers(String idType,String objectType,String groupId) {
		try {
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao(userDetails);
			return businessGl.getAssetTypeCountForGovResUsers(idType,objectType,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM,groupId);
		} catch (Exception e) {
			logger.error(
					"Exception occured in getAssetTypeCountForGovResUsers() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return new JSONArray();
	}
	
	/**
	 * Same error handling as the other count getters: log the error and return an empty array.
	 */
	public final JSONArray getRolesGroupsCountForGovResUsers2(String type,String objectTypeIds) {
		try {
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao(userDetails);
			return businessGl.getRolesGroupsCountForGovResUsers(type,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM,objectTypeIds);
		} catch (Exception e) {
			logger.error(
					"Exception occured in getRolesGroupsCountForGovResUsers() method: " + ApplicationUtil.escapeJava(e.getMessage()), e);
		}
		return new JSONArray();
	}

	/**
	 * Splits the comma list and counts each id with the service for the object type, returning the
	 * counts keyed by the raw split string. For example, "5, 7" gives keys "5" and " 7". For an
	 * unknown type the result is empty.
	 */
	public final JSONObject getObjectsByIds(String Ids, String objectTypeId, String catalogTypeId) {
		String[] IdsArr = Ids.split(",");
		JSONObject objDet = new JSONObject();
		JSONObject countPrms = new JSONObject();
		JSONObject countObjects = new JSONObject();
		for (String objId : IdsArr) {
			int count = 0;
			if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(objectTypeId)) {
				BusinessTermService businessTermService = new BusinessTermService(userDetails);
				// Term ids are passed as trimmed strings. Policy, rule and custom object ids go
				// through Integer.valueOf, which throws NumberFormatException for a non-numeric
				// entry.
				count = businessTermService.countBusinessTermsByKey(null, false, objId.trim(), objDet, countPrms);
				countObjects.put(objId, count);
			} else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(objectTypeId)) {
				BusinessPolicyHelper businessPolictService = new BusinessPolicyHelper(userDetails);
				count = businessPolictService.countBusinessPolicies(null, true, Integer.valueOf(objId.trim()), objDet,
						countPrms);
				countObjects.put(objId, count);
			} else if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(objectTypeId)) {
				BusinessRuleManager businessRuleManager = new BusinessRuleManager(userDetails);
				count = businessRuleManager.countBusinessRules(null, false, Integer.valueOf(objId.trim()), objDet,
						countPrms);
				countObjects.put(objId, count);
			} else if (ApplicationUtil.isBGMCustomObject(objectTypeId)) {
				CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
				// Custom objects get a fresh detail object with the type ids on each pass. For the
				// other types, objDet and countPrms are shared across every id in the list.
				objDet = new JSONObject();
				objDet.put("objectTypeId", objectTypeId);
				objDet.put("catalogTypeId", catalogTypeId);
				count = customObjectManager.countCustomObjects(null, true, Integer.valueOf(objId.trim()), objDet,
						countPrms);
				countObjects.put(objId, count);
			}
		}
		return countObjects;
	}
	
	/**
	 * Returns -1 when ratings are switched off, so callers must treat negative values as "no
	 * rating" rather than a score.
	 */
	public static double getDiRatingScore(int assetTypeId,int assetId) {
		if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
			BusinessGlossaryDao businessGl = new BusinessGlossaryDao();
			return businessGl.getBusinessAssetRating(assetTypeId,assetId);
		}
		return -1d;
	}
}
