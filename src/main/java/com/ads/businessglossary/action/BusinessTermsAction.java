/*
 * Spring MVC controller behind "/businessterm" that serves the business glossary's term screens.
 * It creates, updates, deletes and checks terms, feeds grid, form, chart and dashboard views, and
 * streams images, spreadsheets and JSON. Nearly every handler reads request parameters and the
 * session's "userDetails", hands the work to a BusinessTermCreator or another helper, then either
 * sets request attributes for a named view or writes the body to the response and returns null.
 * The save and update handlers both consume the session attribute "completePath", the temporary
 * path of an uploaded image, copy that file under the documents base path, and then remove the
 * attribute. Feature flags arrive as the JSON parameter "bgmTermsIDS" and are parsed into a map
 * before use.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.StringSanitizer;
import com.security.DataGovernanceService;
import com.security.BusinessEntityTypeLookup;
import com.security.SdiClassificationDao;
import com.security.BaseSecureController;
import com.security.BusinessTermDao;
import com.security.BusinessGlossaryCatalogService;
import com.security.BusinessPolicyCreator;
import com.security.BusinessRuleCreator;
import com.security.BusinessTermCreator;
import com.security.FieldValueSaver;
import com.security.WorkflowActionLogger;

import jakarta.servlet.ServletOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handlers read the inherited request, session and response objects rather than method parameters,
 * so each one works on the current call's servlet state.
 */
@Controller
@RequestMapping(value = "/businessterm")
public class BusinessTermsAction  extends BaseSecureController
{
	/**
	 * Shared logger for the file-copy, path-check and write errors that handlers catch and log
	 * instead of failing the request.
	 */
	static final Logger logger = LogManager.getLogger(BusinessTermsAction.class.getName());
	/**
	 * Creates a term from the bound form and reports the outcome through the "responseText"
	 * attribute of the shared response page. "categoryId" must be an integer and "dataGovernance"
	 * a JSON array, because both are parsed before any work starts and a bad value throws.
	 */
	@PostMapping(value="/saveBusinessTerm.erwin")
		public String saveBusinessTerm(BusinessTermForm model) {
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		String categoryId = request.getParameter("categoryId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		termCreator.userDetails = userDetails;
		// This is the temporary image path set by the upload step. When the attribute is absent,
		// FilenameUtils.normalize returns null and every image step below is skipped.
		String tempImagePath = FilenameUtils.normalize((String) session.getAttribute("completePath"));
		String dataGovernanceJson = request.getParameter("dataGovernance");
        JSONArray governanceArray =  new JSONArray(dataGovernanceJson);
        String destinationFileName = null;

		if (tempImagePath != null) {
			// Only the uploaded file's base name is stored on the term, and the same name is
			// reused as the destination file name.
			SaferFile sourceFile = SaferFile.getInstance(tempImagePath);
			destinationFileName = sourceFile.getName();
			model.setTermImage(destinationFileName);
		}
		model.setCatalogId(Integer.parseInt(categoryId));
		String rootPath = ApplicationUtil.getDocumentsBasePath();

		// SDI associations are parsed from the JSON field only when the form did not bind a list
		// directly, so a bound list takes precedence over the JSON.
		if (model.getSdiAssociationList() == null || model.getSdiAssociationList().isEmpty()) {
			SensitiveDataIndicatorUpdater classificationService = new SensitiveDataIndicatorUpdater(userDetails);
			model.setSdiAssociationList(classificationService.parseAssociations(model.getSdiValuesJSON()));
		}

		// Creation must come before the image copy, because the copy's folder is named after the
		// new term's id, which is returned in the status's user object.
		RequestStatus requestStatus = termCreator.createBusinessTerm(model);

		if (tempImagePath != null) {
			// For term id 42 and file logo.png this builds
			// <sep>Business_Glossary<sep>Terms<sep>42<sep>BG_Images<sep>logo.png, which is then
			// appended to the documents base path and normalized.
			String relativePath = ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR +
					"Terms" + ApplicationUtil.AMM_FILE_SEPERATOR + requestStatus.getUserObject() + ApplicationUtil.AMM_FILE_SEPERATOR +
					"BG_Images" + ApplicationUtil.AMM_FILE_SEPERATOR + destinationFileName;
			String normalizedPath = FilenameUtils.normalize( rootPath + relativePath);
			try {
				// A failed copy is only logged. The term stays created and the response can still
				// report success.
				FileUtils.copyFile(SaferFile.getInstance(tempImagePath), SaferFile.getInstance(normalizedPath));
			} catch (IOException e) {
				logger.error("Exeption Occured in saveBusinessTerm() method : ", e);
			}
		}

		// The term JSON is fetched only after a successful creation, and it is appended to the
		// success message below.
		String termJson = requestStatus.isRequestSuccess() ? BusinessTermCreator.getBusinessTermJson(requestStatus.getUserObject().toString()) : null;

		if (requestStatus.isRequestSuccess()) {
			String keyValueJson = model.getKeyValuesJSON();

			// An empty or "[]" key-value payload skips custom field saving and keeps the creation
			// status for the next check.
			if (!StringUtils.isEmpty(keyValueJson) &&  !"[]".equals(keyValueJson)) {
				FieldValueSaver saver = new FieldValueSaver(userDetails);
				// The key-value result replaces requestStatus. A failure here therefore turns the
				// response into "Business Term Addition Failed" even though the term already
				// exists.
				requestStatus = saver.addKeyValuesWithDependencies(model.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID, keyValueJson, userDetails.getUserId(), false);
			}

			if (requestStatus.isRequestSuccess()) {
			
				List<Integer> list = new ArrayList<Integer>();
				list.add(model.getBusinessTermId());
				// Governance users are assigned to this single term. A failure here changes only
				// the message, and the score computation below still runs.
				RequestStatus governanceStatus = new DataGovernanceService().assignUsers(list, Integer.valueOf(AMMObjectTypes.BGM_TERM_ID),
                        governanceArray);
				if( governanceStatus.isRequestSuccess() ) {
					 // The message has the form "Business Term Added Successfully:<id>:<term
					 // JSON>", using the form's business term id.
					 request.setAttribute("responseText", "Business Term Added Successfully:" + model.getBusinessTermId()+":"+termJson);
				}
				else {
					request.setAttribute("responseText", "Failed To  Assign Users");
				}
				// The data value score is computed for the term id and the term object type
				// whatever the governance outcome was.
				DataValueScoreService.computeAndUpdateDataValueScore(model.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null, false);
			}
			else {
				request.setAttribute("responseText", "Business Term Addition Failed");
			}
		} else {
			request.setAttribute("responseText", "Business Term Addition Failed");
		}

		// The temporary path is cleared on every outcome, so a later save or update cannot reuse
		// this upload.
		session.removeAttribute("completePath");
		return "../responsePage";
	}

	/**
	 * Writes one term as JSON to the response, with the four master-type flags from "bgmTermsIDS"
	 * applied and the audit dates reformatted. SneakyThrows lets the checked Jackson and writer
	 * exceptions escape without being declared.
	 */
	@SneakyThrows
	public String viewBusinessTerm() {
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		String businessTermParamValue = request.getParameter("businessTermId");
		String featureFlagsParamValue = request.getParameter("bgmTermsIDS");
		JSONObject featureFlags = new JSONObject(featureFlagsParamValue);
		BusinessTermCreator termCreator = new BusinessTermCreator();
		termCreator.userDetails = userDetails;
		// Only the four keys handled in the switch change the term; any other flag key is ignored.
		// A value counts as enabled only when it equals "true" ignoring case, so "TRUE" enables a
		// feature while "yes" or null disables it.
		Map<String,String> enabledFeatures = BusinessTermCreator.parseFlags(featureFlags);
		BusinessTermVo termVo = termCreator.getBusinessTerm(Integer.parseInt(businessTermParamValue));
		enabledFeatures.entrySet().forEach((feature) -> {
            switch (feature.getKey()) {
                case "BGM_DATA_CLASSIFICATION_TYPE":
                    termVo.setIsDataClassificationTypeEnabled("true".equalsIgnoreCase(feature.getValue()));
                    break;
                case "BGM_DATA_COLLECTION_TYPE":
                    termVo.setIsDataCollectionTypeEnabled("true".equalsIgnoreCase(feature.getValue()));
                    break;
                case "BGM_DATA_OBJECT_TYPE":
                    termVo.setIsDataObjectTypeEnabled("true".equalsIgnoreCase(feature.getValue()));
                    break;
                case "BGM_MEANING_CATEGORY_TYPE":
                    termVo.setIsMeaningCategoryTypeEnabled("true".equalsIgnoreCase(feature.getValue()));
                    break;
                default:
                    break;
            }
        });
		ObjectMapper mapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS turned off, Jackson does not throw when a nested object has no
		// serializable properties.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		String termJson = mapper.writeValueAsString(termVo);
		AuditHistory audit = termVo.getAuditHistory();
		JSONObject parsedTerm = new JSONObject(termJson);
		// The Jackson output is reparsed as org.json so the audit dates can be replaced by
		// CommonDao's formatted strings. Both audit dates must be non-null, or toString throws.
		JSONObject auditJson = parsedTerm.getJSONObject("auditHistory");
		CommonDao cv = new CommonDao();
		auditJson.put("createdDate", cv.formatDate(audit.getCreatedDate().toString()));
		auditJson.put("lastModifiedDate", cv.formatDate(audit.getLastModifiedDate().toString()));
		// auditHistory is put back as a string, so the output holds a JSON string containing an
		// object rather than a nested object.
		parsedTerm.put("auditHistory", auditJson.toString());
		response.getWriter().write(parsedTerm.toString());
		return null;
	}

	/**
	 * Fills the category grid view with one page of terms for "categoryId" plus that category's
	 * status chart.
	 */
	@PostMapping(value = "/loadBusinessTermsGrid.erwin")
	public String loadBusinessTermsGrid() {
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		// The usage context tells the search what to load for each row: key values, workflow
		// status and tags are on, while association objects and their key values are off.
		JSONObject usageContext = new JSONObject();
		usageContext.put("loadKeyValues", true);
		usageContext.put("compactview", Boolean.parseBoolean(request.getParameter("compactview")));
		int viewMode = ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"), 1);
		usageContext.put("loadCatalogOwnObjects", viewMode);
		usageContext.put("loadWorkflowStatus", true);
		usageContext.put("loadAssociationsObjects", false);
		usageContext.put("loadAssociationsKeyValues", false);
		usageContext.put("loadTags", true);

		String filterData = request.getParameter("searchCriteria");
		JSONObject criteria = (filterData!= null) ? new JSONObject(filterData) : new JSONObject();
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		BusinessTermCreator termCreator = new BusinessTermCreator(userDetails);

		String pageSizeParam = request.getParameter("pageSize");
		String rowCountParam = request.getParameter("rowCount");
		// A missing or empty page size becomes 0 and is passed on as is; unlike the all-terms
		// grid, no default of 50 applies here. A missing row count also becomes 0, and the row
		// count is echoed unchanged to the view.
		int requestedPageSize = (Objects.isNull(pageSizeParam) || pageSizeParam.isEmpty())
				? 0
				: ApplicationUtil.parseInt(pageSizeParam);
		long totalRows = (Objects.isNull(rowCountParam) || rowCountParam.isEmpty())
				? 0
				: Long.parseLong(rowCountParam);

		BusinessTermForm searchForm = new BusinessTermForm();
		String categoryIdParam = request.getParameter("categoryId");
		searchForm.setCatalogId(Integer.parseInt(categoryIdParam));

		// Only the catalog id is set on the search form. The criteria JSON carries the user's
		// filters, or is empty when "searchCriteria" is absent.
		List records = termCreator.searchBusinessTerms(null, false, requestedPageSize, totalRows, searchForm, criteria, usageContext);
		// The status chart counts terms keyed by the raw category id string with the "Category"
		// kind.
		JSONArray statuses = termCreator.getStatusChart(BusinessTermCreator.getTermsByKey(categoryIdParam, "Category"));
		request.setAttribute("parentCategoryId", request.getParameter("parentCategoryId"));
		request.setAttribute("businessTermsList", records);
		request.setAttribute("keysList", statuses);
		request.setAttribute("rowCount", totalRows);
		return "../BusinessGlossaryManager/BGCategoriesGrid";
	}

	/**
	 * Fills the same grid view for terms across all categories, optionally narrowed by a saved
	 * view, a starting letter and a governance group. For that reason parentCategoryId is fixed to
	 * "-1".
	 */
	@PostMapping(value = "/loadAllBusinessTermsGrid.erwin")
	public String loadAllBusinessTermsGrid() {
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		BusinessTermCreator termCreator = new BusinessTermCreator(userDetails);

		Integer viewId = null;
		// An absent or empty "viewId" leaves viewId null, and null is passed through to the
		// search.
		if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty()) {
			viewId = Integer.valueOf(request.getParameter("viewId"));
		}

		String selectedLetter = request.getParameter("SelectedLetter");
		if (!Objects.isNull(selectedLetter)) {
			// Single quotes are doubled before the letter goes into the criteria and the chart
			// lookup, so O'Brien becomes O''Brien.
			selectedLetter = selectedLetter.replaceAll("'", "''");
		}

		String pageSizeParam = request.getParameter("pageSize");
		String rowCountParam = request.getParameter("rowCount");
		String filterData = request.getParameter("searchCriteria");
		int pageSize = (Objects.isNull(pageSizeParam) || pageSizeParam.isEmpty())
				? 0
				: ApplicationUtil.parseInt(pageSizeParam);
		long rowCount = (Objects.isNull(rowCountParam) || rowCountParam.isEmpty())
				? 0
				: Long.parseLong(rowCountParam);

		// A page size of 0, which is also what a missing or empty parameter gives, becomes 50. For
		// example, pageSize="" yields 50 and pageSize="25" yields 25.
		int finalPageSize = (pageSize == 0) ? 50 : pageSize;

		JSONObject usageContext = new JSONObject();
		JSONObject criteria = (filterData != null) ? new JSONObject(filterData) : new JSONObject();

		// Paging, letter and group are written into the criteria JSON itself and overwrite any
		// keys with the same names from "searchCriteria". "dgGroupId" must be an integer, or
		// parsing throws.
		criteria.put("pageSize", finalPageSize);
		criteria.put("rowCount", rowCount);
		criteria.put("SelectedLetter", selectedLetter);
		criteria.put("dgGroupId", Integer.parseInt(request.getParameter("dgGroupId")));

		// Key values load unless the caller sends "loadKeyValues"; any value sent other than
		// "true" (in any case) turns them off.
		if (request.getParameter("loadKeyValues") == null) {
			usageContext.put("loadKeyValues", true);
		} else {
			usageContext.put("loadKeyValues", Boolean.parseBoolean(request.getParameter("loadKeyValues")));
		}

		usageContext.put("loadWorkflowStatus", true);
		usageContext.put("compactview", Boolean.parseBoolean(request.getParameter("compactview")));

		List<Object> records = termCreator.searchBusinessTermsForId(null, false, viewId, finalPageSize, rowCount, criteria, usageContext);
		// optString returns "" when no letter was given, because org.json's put with a null value
		// removes the key.
		JSONArray statuses = termCreator.getStatusChart(BusinessTermCreator.getTermsByName(criteria.optString("SelectedLetter")));

		request.setAttribute("parentCategoryId", "-1");
		request.setAttribute("businessTermsList", records);
		request.setAttribute("keysList", statuses);
		request.setAttribute("rowCount", rowCount);

		return "../BusinessGlossaryManager/BGCategoriesGrid";
	}

	/**
	 * Writes the next term code, HTML-encoded with the OWASP encoder, then closes the writer and
	 * returns null so no view is rendered.
	 */
	@SneakyThrows
	public String getAllBusinessTerms(){
		BusinessTermCreator termCreator = new BusinessTermCreator();
		String termCode = BusinessTermCreator.getNextTermCode();

		try (PrintWriter outStream = response.getWriter()) {
			outStream.print(Encode.forHtml(termCode));
		}
		return null;
	}

	/**
	 * Lists all terms of one category without paging and renders the relative "BGCategoriesGrid"
	 * view.
	 */
	public String loadBusinessTermsGridOnCategoryId() {
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		BusinessGlossaryCatalogService lookup = new BusinessGlossaryCatalogService();
		BusinessTermCreator termCreator = new BusinessTermCreator();

		BusinessTermForm searchForm = new BusinessTermForm();
		// A client-side "undefined" category becomes "-1", and both the form and the chart lookup
		// then use -1. Any other value that is not an integer fails in parseInt.
		if("undefined".equalsIgnoreCase(categoryId)) {
			categoryId	= "-1";
		}
		searchForm.setCatalogId(Integer.parseInt(categoryId));
		List<BusinessTermForm> resultSet = BusinessGlossaryCatalogService.listBusinessTerms(searchForm);
		// This chart uses the "BusinessTerm" kind, unlike the "Category" kind used by the paged
		// grid.
		JSONArray statuses = termCreator.getStatusChart(BusinessTermCreator.getTermsByKey(categoryId, "BusinessTerm"));
		request.setAttribute("parentCategoryId",parentCategoryId);
		request.setAttribute("businessTermsList", resultSet);
		request.setAttribute("keysList", statuses);
		return "BGCategoriesGrid";
	}

	/**
	 * Prepares the term definition form: master lookup maps, flags, stewards and SDI
	 * classifications, plus per-field validation rules that differ between new and existing terms.
	 */
	@SneakyThrows
	public String viewBusinessTermDefinition() {
		String businessTermParamValue = request.getParameter("businessTermId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		String formMode = request.getParameter("formMode");
		String featureFlagsParamValue = request.getParameter("bgmTermsIDS");
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		JSONObject featureFlags = new JSONObject(featureFlagsParamValue);
		// Each map comes from MastersBag keyed by "ID". Being a LinkedHashMap, each keeps the
		// order MastersBag returned it in.
		LinkedHashMap<String, String> classificationTypeMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES,"ID");
		LinkedHashMap<String, String> dataCollectedTypeMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES,"ID");
		LinkedHashMap<String, String> meaningCategoryTypeMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES,"ID");
		LinkedHashMap<String, String> dataObjectTypeMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES,"ID");
		LinkedHashMap<String, String> glossaryStatushm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS,"ID");
		Map<String,String> enabledTermFeatures = BusinessTermCreator.parseFlags(featureFlags);
		request.setAttribute("bgmTermClassificationTypeshm", classificationTypeMap);
		request.setAttribute("bgmTermDataCollectionTypeshm", dataCollectedTypeMap);
		request.setAttribute("bgmTermMeaningCategoryTypeshm", meaningCategoryTypeMap);
		request.setAttribute("bgmTermObjectTypeshm", dataObjectTypeMap);
		request.setAttribute("bgmTermStatushm",glossaryStatushm);
		request.setAttribute("bgmTermEnableStatusmap", enabledTermFeatures);
		DataGovernanceService dataStewardAccess = new DataGovernanceService();
		HashMap<String, String> dataStewardList = DataGovernanceService.getStewardMap((Connection) null, false);
		request.setAttribute("stewardListhm", dataStewardList);

		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
		Map classificationMap = sdiClassificationDao.fetchSdiClassificationsMap(); // get the SDI map

		String validationRulesJson;
		// In "new" mode the rules cover thirteen fields, adding dataStewardName, sdiFlag, sdiClass
		// and sdiDescription. The category id becomes parentCategoryId, and no term is loaded.
		if ("new".equalsIgnoreCase(formMode)) {
			request.setAttribute("formMode", formMode);
			String categoryId = request.getParameter("categoryId");
			request.setAttribute("parentCategoryId", categoryId);
			// Each field entry carries uiType, mandatory, fieldType, order and fieldLength. Only
			// businessTermName is mandatory and it is limited to 100 characters, while definition,
			// description and notes allow 4000.
			validationRulesJson = "{   \"businessTermName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"dataClassificationType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 5,     \"order\": 5,     \"fieldLength\": 4000   },   \"acronym\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"BOOLEAN\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 6,     \"order\": 6,     \"fieldLength\": 500   },   \"dataStewardName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 7,     \"order\": 7,     \"fieldLength\": 500   },   \"dataObjectType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 8,     \"order\": 8,     \"fieldLength\": 500   },   \"dataCollectionType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 9,     \"order\": 9,     \"fieldLength\": 500   },   \"meaningCategoryType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 10,     \"order\": 10,     \"fieldLength\": 500   },   \"sdiFlag\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"BOOLEAN\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 6,     \"order\": 6,     \"fieldLength\": 500   },  \"sdiClass\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 12,     \"order\": 12,     \"fieldLength\": 500   }, \"sdiDescription\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 13,     \"order\": 13,     \"fieldLength\": 500   } }";
		} else {
			// Any other mode, including a missing one, is treated as editing: nine fields with no
			// steward or SDI rules. "businessTermId" must parse as an integer so the term can be
			// loaded.
			request.setAttribute("formMode", formMode);
			validationRulesJson = "{   \"businessTermName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"dataClassificationType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 5,     \"order\": 5,     \"fieldLength\": 4000   },   \"acronym\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"BOOLEAN\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 6,     \"order\": 6,     \"fieldLength\": 500   },   \"dataObjectType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 7,     \"order\": 7,     \"fieldLength\": 500   },   \"dataCollectionType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 8,     \"order\": 8,     \"fieldLength\": 500   },   \"meaningCategoryType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 9,     \"order\": 9,     \"fieldLength\": 500   }  }";
			BusinessTermVo termVo= termCreator.getBusinessTerm(Integer.parseInt(businessTermParamValue));
			request.setAttribute("businessTermForm", termVo);
		}
		request.setAttribute("validation", validationRulesJson);
		request.setAttribute("sdiClassificationMap", classificationMap);
		// Convert Map to JSON String
		ObjectMapper objectMapper = new ObjectMapper();
		// Jackson serializes the raw Map, so its keys and values appear exactly as the DAO
		// returned them.
		String sdiJson = objectMapper.writeValueAsString(classificationMap);
		request.setAttribute("sdiClassificationJSON", sdiJson); // Set as JSON
		return "bgnewbusinesstermform";
	}

	/**
	 * Returns the creation form built by BusinessTermCreator as the response body. "catalogId"
	 * must be an integer, and "bgmTermsIDS" must be valid JSON.
	 */
	@PostMapping(value="/newBusinessTerm.erwin")
	@ResponseBody
	public String newBusinessTerm() {
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		BusinessTermCreator termCreator = new BusinessTermCreator(userDetails);
		String featureFlagsParamValue = request.getParameter("bgmTermsIDS");
		String sdiStatus = request.getParameter("sdiStatus");
		int categoryIdParamValue = Integer.parseInt(request.getParameter("catalogId"));
		return termCreator.buildCreateForm(new JSONObject(featureFlagsParamValue), sdiStatus, categoryIdParamValue, userDetails, request).toString();
	}

	@PostMapping(value="/viewBusinessTermDetails.erwin")
	@ResponseBody
	public String viewBusinessTermDetails() {
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		String businessTermParamValue = request.getParameter("businessTermId");
		BusinessTermCreator termCreator = new BusinessTermCreator(userDetails);
		String featureFlagsParamValue = request.getParameter("bgmTermsIDS");
		JSONObject featureFlags = new JSONObject(featureFlagsParamValue);
		Map<String,String> enabledFeatures = BusinessTermCreator.parseFlags(featureFlags);
		enabledFeatures.put("SDISTATUS", request.getParameter("sdiStatus"));
		return termCreator.buildViewForm(Integer.parseInt(businessTermParamValue), enabledFeatures, formMode, userDetails, request).toString();
	}

	@SneakyThrows
	@PostMapping(value="/updateBusinessTermDefinition.erwin")
	public  String updateBusinessTermDefinition(BusinessTermForm model) {
		BusinessTermVo termVo = new BusinessTermVo();
		BusinessTermCreator termCreator = new BusinessTermCreator();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		termCreator.userDetails = userDetails;
		String businessTermIdParam = request.getParameter("businessTermId");
		// Term and category ids taken from the parameters override whatever the form bound.
		model.setCatalogId(ApplicationUtil.parseInt(request.getParameter("categoryId")));
		model.setBusinessTermId(ApplicationUtil.parseInt(businessTermIdParam));
		
		String rootPath = ApplicationUtil.getDocumentsBasePath();
		String sourcePath = FilenameUtils.normalize((String) session.getAttribute("completePath"));
		String featureFlagsParam = request.getParameter("bgmTermsIDS");
		JSONObject featureFlags = new JSONObject(featureFlagsParam);
		
		String dataGovernanceJson = request.getParameter("dataGovernance");
        JSONArray governanceArray =  new JSONArray(dataGovernanceJson);
        List<Integer> termIdList = new ArrayList<Integer>();
    	termIdList.add(Integer.valueOf(businessTermIdParam));
     	// Governance assignment runs first and independently of the update below. Its status is
     	// consulted only when the response text is composed.
     	RequestStatus governanceStatus =  new DataGovernanceService().assignUsers(termIdList, Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), governanceArray);
		if( sourcePath != null ) {
			// The temporary path is checked against the allowed locations here, and again inside
			// the try together with the target folder and file. A failed check is only logged.
			if(ApplicationUtil.isAllowedFilePaths(sourcePath)){
				SaferFile sourceFile=SaferFile.getInstance(sourcePath);
				String fileName = sourceFile.getName();
				// The target folder is
				// <base><sep>Business_Glossary<sep>Terms<sep><businessTermId><sep>BG_Images<sep>,
				// the same layout saveBusinessTerm uses.
				String filePath = rootPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "Terms" +
						ApplicationUtil.AMM_FILE_SEPERATOR + request.getParameter("businessTermId") + ApplicationUtil.AMM_FILE_SEPERATOR + "BG_Images" + ApplicationUtil.AMM_FILE_SEPERATOR;
				String destinationPath= filePath + fileName;
				try{
					if( ApplicationUtil.isAllowedFilePaths(sourcePath) && ApplicationUtil.isAllowedFilePaths(destinationPath) && ApplicationUtil.isAllowedFilePaths(filePath)){
						SaferFile src = SaferFile.getInstance(FilenameUtils.normalize(sourcePath));
						SaferFile dest = SaferFile.getInstance(FilenameUtils.normalize(destinationPath));
						SaferFile directoryTemp= SaferFile.getInstance(FilenameUtils.normalize(filePath));
						// The existing image folder is deleted first, so it ends up holding only
						// the new file. termImage is set only after a successful copy; otherwise
						// the form's own value is kept.
						if(directoryTemp.exists()){
							ApplicationUtil.deleteFolder(FilenameUtils.normalize(filePath));
						}
						FileUtils.copyFile(src, dest);
						model.setTermImage(fileName);
					}
					else{
						logger.error("Error Occured in updateBusinessTermDefinition :Invalid File Path");
					}
				}
				catch (IOException e) {
					// Copy errors are logged, and the update continues without a new image.
					logger.error(e.getMessage());
				}
			}
			else{
				logger.error("Error Occured in updateBusinessTermDefinition :Invalid File Path");
			}
		}
		BeanUtils.copyProperties(termVo, model);//converting BusinessTermForm object into BusinessTermVo object for updating the details in BusinessTermCreator class
		BusinessTermCreator flagsCreator = new BusinessTermCreator();
		flagsCreator.userDetails = userDetails;
		Map<String, String> enabledFeatures = BusinessTermCreator.parseFlags(featureFlags);
		// Flags are applied after the bean copy, so they override any flag values copied from the
		// form. As in viewBusinessTerm, only the four known keys have an effect.
		for (Map.Entry<String, String> entry : enabledFeatures.entrySet()) {
			Map.Entry<String, String> entrySet = entry;
			switch (entrySet.getKey()) {
			case "BGM_DATA_CLASSIFICATION_TYPE":
				termVo.setIsDataClassificationTypeEnabled("true".equalsIgnoreCase(entrySet.getValue()));
				break;
			case "BGM_DATA_COLLECTION_TYPE":
				termVo.setIsDataCollectionTypeEnabled("true".equalsIgnoreCase(entrySet.getValue()));
				break;
			case "BGM_DATA_OBJECT_TYPE":
				termVo.setIsDataObjectTypeEnabled("true".equalsIgnoreCase(entrySet.getValue()));
				break;
			case "BGM_MEANING_CATEGORY_TYPE":
				termVo.setIsMeaningCategoryTypeEnabled("true".equalsIgnoreCase(entrySet.getValue()));
			default:
				break;
			}
		}
		
		// As in the save path, SDI associations are parsed from JSON only when no list was copied
		// over.
		if (termVo.getSdiAssociationList() == null || termVo.getSdiAssociationList().isEmpty()) {
			SensitiveDataIndicatorUpdater classificationService = new SensitiveDataIndicatorUpdater(userDetails);
			termVo.setSdiAssociationList(classificationService.parseAssociations(termVo.getSdiValuesJSON()));
		}
		
		// Each follow-up step below runs only while this status remains successful.
		RequestStatus status = termCreator.updateBusinessTerm(termVo, false);
		if(status.isRequestSuccess()) {//Inserting the details in audit history
			// The "UPDATED" workflow action is skipped when the request comes from
			// "pendingObjects". The check ignores case, so "PendingObjects" also skips it.
			if( !"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
				WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
				workflowActionLogger.performAction(model.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
			}
			String keyValueJson = model.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyValueJson) && !"[]".equals(keyValueJson)) {
				FieldValueSaver saver = new FieldValueSaver(userDetails);
				// As in the save path, the key-value result replaces status, so a failure here
				// yields "failure,<its message>" and skips the score computation.
				status = saver.addKeyValuesWithDependencies(termVo.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID, keyValueJson, userDetails.getUserId(), false);
			}
			if(status.isRequestSuccess()){// compute and udpate data value score
				DataValueScoreService.computeAndUpdateDataValueScore(model.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null, false);
			}
		}
		// An update failure is reported ahead of a governance failure. A governance failure is
		// shown only when the whole update chain succeeded.
		if(status.isRequestSuccess()) {
			if(governanceStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success");
			}else {
				request.setAttribute("responseText", "failure"+","+governanceStatus.getStatusMessage());
			}
		}		
		else {
			request.setAttribute("responseText", "failure"+","+status.getStatusMessage());
		}
		session.removeAttribute("completePath");
		return "../responsePage";
	}

	@SneakyThrows
	public String viewBusinessTermStatus() {
		LinkedHashMap<String, String> mtbusinesstermapprovalstatus = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS,"ID");
		JSONObject statusObject = new JSONObject(mtbusinesstermapprovalstatus);
		response.getWriter().write(statusObject.toString());
		return null;
	}

	/**
	 * Sets a term's status from "statusValue"; "businessTermId" must be an integer. It returns the
	 * relative "responsePage" view rather than the "../responsePage" used by the mapped handlers.
	 */
	public String updateBusinessTermStatus() {
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		BusinessTermForm businessTermForm = new BusinessTermForm();
		businessTermForm.setBusinessTermId(Integer.parseInt(request.getParameter("businessTermId")));
		businessTermForm.setStatus(request.getParameter("statusValue"));
		BusinessTermCreator termCreator = new BusinessTermCreator();
		termCreator.userDetails = userDetails;
		RequestStatus requestStatus = termCreator.updateStatus(businessTermForm);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsePage";
	}

	@SneakyThrows
	public String viewBusinessTermDataSteward() {
		LinkedHashMap<String, String> mtbusinesstermapprovalstatus = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS,"ID");
		JSONObject statusObject = new JSONObject(mtbusinesstermapprovalstatus);
		response.getWriter().write(statusObject.toString());
		return null;
	}

	/**
	 * Changes a term's steward to "stewardValue"; "businessTermId" must be an integer.
	 */
	public String updateDataSteward() {
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermForm businessTermForm = new BusinessTermForm();
		businessTermForm.setBusinessTermId(Integer.parseInt(businessTermId));
		businessTermForm.setDataStewardName(request.getParameter("stewardValue"));
		BusinessTermCreator termCreator = new BusinessTermCreator();
		termCreator.userDetails = userDetails;
		RequestStatus requestStatus = termCreator.updateDataSteward(businessTermForm);
		String formType =  request.getParameter("formType");
		// The workflow action is logged before the update result is checked, so it is recorded
		// even when the steward update fails. It is skipped only when formType is "WORKFLOWQUEUE"
		// in any case.
		if( !"WORKFLOWQUEUE".equalsIgnoreCase(formType)) {
			WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
			workflowActionLogger.performAction(businessTermForm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsePage";
	}

	@SneakyThrows
	@GetMapping(value = "/getTermImage.erwin")
	@ResponseBody
	public String getTermImage() {
		byte[] byteArray;
		BusinessTermCreator termCreator = new BusinessTermCreator();
		String businessTermIDS = request.getParameter("businessTermId");
		String path=ApplicationUtil.getDocumentsBasePath();
		String fileName = path + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "Terms" + 
				ApplicationUtil.AMM_FILE_SEPERATOR + businessTermIDS + ApplicationUtil.AMM_FILE_SEPERATOR + "BG_Images" + ApplicationUtil.AMM_FILE_SEPERATOR;

		// The default image's stream is opened before any branch runs and is closed by this try,
		// so the default file must exist for every call.
		try (
		    InputStream inputStream = Files.newInputStream(
		        SaferFile.getInstance(
		            request.getServletContext().getRealPath(
		                ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" +
		                ApplicationUtil.AMM_FILE_SEPERATOR + "BGM_Default_Img_1.png"
		            )
		        ).toPath()
		    )
		) {

		    if (businessTermIDS != null && !"".equals(businessTermIDS) && !"undefined".equals(businessTermIDS)) {

		        String termName = BusinessTermCreator.getTermNameById(Integer.parseInt(businessTermIDS));

		        if (termName != null && !"".equals(termName)) {

		            // The file is looked up by the term's name rather than by a stored image file
		            // name. For term 42 named Revenue, the path ends in
		            // Terms<sep>42<sep>BG_Images<sep>Revenue.
		            if (ApplicationUtil.isAllowedFilePaths(fileName + termName)) {

		                File termImageFile = SaferFile.getInstance(FilenameUtils.normalize(fileName + termName));

		                if (termImageFile.exists()) {
		                	try (InputStream termImageStream = Files.newInputStream(termImageFile.toPath())) {
		                		byteArray = IOUtils.toByteArray(termImageStream);
		                	}
		                } else {
		                    byteArray = IOUtils.toByteArray(inputStream);
		                }
		            } else {
		                byteArray = IOUtils.toByteArray(inputStream);
		            }
		        } else {
		            byteArray = IOUtils.toByteArray(inputStream);
		        }
		    } else {
		        byteArray =  IOUtils.toByteArray(inputStream);
		    }
		}

		// The whole byte array is written in one call, and the stream is closed by
		// try-with-resources after the explicit close.
		try (ServletOutputStream outputStream = response.getOutputStream()) {
			outputStream.write(byteArray);
			outputStream.flush();
			outputStream.close();
		}
		return null;
	}

	@GetMapping(value ="loadBGMSettingsForm.erwin")
	public String loadBGMSettingsForm(@RequestParam(name="bgmTermsIDS") String featureFlagsParamValue) {
		BusinessTermCreator termCreator = new BusinessTermCreator();

		JSONObject featureFlags = new JSONObject(featureFlagsParamValue); //loading the flag i.e., TERM-SETTINGS-FLAGS
		// Each list uses the flag value, rendered as a string, as its object id, and every list
		// uses the MT_DEFINITION id of the AMM object types as its object type.
		List<KeyValue> classificationTypesList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("dataClassificationTypeId")), MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> objectTypeList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("dataObjectTypeId")), MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> collectionTypeList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("dataCollectionTypeId")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> meaningCategoryTypes = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("meaningCategoryTypeId")), MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> glossaryStatuses = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("glossaryStatus")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> criticalityList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("criticality")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> dataValueScoreList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("dataValueScore")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> dataValueScoreWeightageList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("dataValueScoreWeightage")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> relationshipList = BusinessTermCreator.getKeyValues(String.valueOf(featureFlags.get("relationship")),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		Map<String,String> enabledTermFeatures = BusinessTermCreator.parseFlags(featureFlags);
		//TERM-SETTINGS-PROPERTIES
		request.setAttribute("bgmTermClassificationTypesList", classificationTypesList);
		request.setAttribute("bgmTermDataCollectionTypesList", collectionTypeList);
		request.setAttribute("bgmTermMeaningCategoryTypesList", meaningCategoryTypes);
		request.setAttribute("glossaryStatusList", glossaryStatuses);
		request.setAttribute("bgmTermObjectTypeList", objectTypeList);
		request.setAttribute("criticalityList", criticalityList);
		request.setAttribute("relationshipList", relationshipList);
		request.setAttribute("bgmTermEnableStatusmap", enabledTermFeatures);

		// RULE-SETTINGS-PROPERTIES
		Map<String,String> enabledRuleFeatures =new HashMap<String,String> ();
		// The rule settings carry only the CRITICALITY app preference.
		enabledRuleFeatures.put("CRITICALITY",DatabaseUtil.getAppPreferences("CRITICALITY"));//loading the flag i.e., RULE-SETTINGS-FLAGS
		request.setAttribute("bgmRuleEnableStatusmap", enabledRuleFeatures);

		// The data value score section uses its own app preference together with the score and
		// weightage lists read above.
		request.setAttribute("isDataValueScoreEnabled", DatabaseUtil.getAppPreferences("DATA_VALUE_SCORE"));
		request.setAttribute("dataValueScoreList", dataValueScoreList);
		request.setAttribute("dataValueScoreWeightageList", dataValueScoreWeightageList);

		return "/BusinessGlossaryManager/BGMSettingsForm";
	}


	@PostMapping(value = "/getKeyValueByObjIDAndObjTypeID.erwin")
	@ResponseBody
	public String getKeyValueByObjIDAndObjTypeID(@RequestParam(name="objectId") String objID, @RequestParam(name="objectTypeId") String objTypeID) {
		BusinessTermCreator termCreator = new BusinessTermCreator();
		JSONArray keyValueArray = new JSONArray();
		List<KeyValue> projectKeyValues = BusinessTermCreator.getKeyValues(objID, objTypeID);
		for (KeyValue keyValue : projectKeyValues) {
			JSONObject keyValueJson = new JSONObject();
			keyValueJson.put("keyvalueId",keyValue.getId());
			keyValueJson.put("value", keyValue.getValue());
			keyValueJson.put("key", keyValue.getKey());
			keyValueJson.put("isPublished", keyValue.isPublished());
			keyValueJson.put("isSystemBased", keyValue.isSystemBased());
			keyValueArray.put(keyValueJson);
		}
		return ESAPI.encoder().encodeForJavaScript(keyValueArray.toString());
	}

	@SneakyThrows
	public String getDataStewardAssocterms(){
		BusinessTermCreator termCreator = new BusinessTermCreator();
		String dataStewardName = request.getParameter("dataStewardName");
		JSONArray stewardTermsJson = BusinessTermCreator.getStewardData(dataStewardName);
		BusinessPolicyCreator policyCreator = new BusinessPolicyCreator();
		// A steward name unknown to MastersBag falls back to id "0" for both the policy lookup and
		// the rule lookup.
		String policyStewardId = (MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName)== null)?"0":MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName);
		List linkedbusinessPolicies = BusinessPolicyCreator.getLinkedBusinessPolicies(Integer.parseInt(policyStewardId));
		ObjectMapper mapper = new ObjectMapper();

		// The Jackson output is reparsed into org.json arrays so all three lists can sit inside
		// one org.json object.
		String termJson = mapper.writeValueAsString(linkedbusinessPolicies);
		JSONArray stewardPolicyJson = new JSONArray(termJson);
		BusinessRuleCreator ruleCreator = new BusinessRuleCreator();
		String ruleStewardId = (MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName)== null)?"0":MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName);

		String ruleJson = mapper.writeValueAsString(BusinessRuleCreator.getBusinessRuleList(Integer.parseInt(ruleStewardId)));
		JSONArray stewardRuleJson = new JSONArray(ruleJson);
		JSONObject jsonStewardObject = new JSONObject();
		jsonStewardObject.put("BUSINESSTERMS", stewardTermsJson);
		jsonStewardObject.put("BUSINESSRULES", stewardRuleJson);
		jsonStewardObject.put("BUSINESSPOLICIES", stewardPolicyJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonStewardObject.toString()));
		return null;
	}
	@SneakyThrows
	public String loadauditDetailsCellGrid() {
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermCreator term = new BusinessTermCreator();
		String json = BusinessTermCreator.getFormattedTerm(businessTermId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(json));
		return null;
	}

	/**
	 * Stores the raw "layoutStructure" parameter as this user's BGM_TERM_LAYOUT_VIEW_ preference.
	 * Nothing is written back, and no view is returned.
	 */
	public String setBGMlayoutStructure() {
		UserDetails userDetails =  (UserDetails)session.getAttribute("userDetails");
		String userID=userDetails.getUserId();
		DatabaseUtilDAO dbDAO=new DatabaseUtilDAO();
		dbDAO.insertORUpdateUserPreference(userID,"BGM_TERM_LAYOUT_VIEW_",request.getParameter("layoutStructure"));
		return null;
	}

	@SneakyThrows
	public String getBGMlayoutStructure() {
		UserDetails userDetails =  (UserDetails)session.getAttribute("userDetails");
		String userID=userDetails.getUserId();
		DatabaseUtilDAO dbDAO=new DatabaseUtilDAO();
		String userPreference = dbDAO.getUserPreference(userID,"BGM_TERM_LAYOUT_VIEW_");
		if(userPreference==null) {
			userPreference ="";
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(userPreference));

		} else {
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(userPreference));

		}
		return null;
	}
	@SneakyThrows
	public String downloadBusinesTerm() {
		String businessTermID = request.getParameter("businessTermId");
		BusinessTermDao termDao = new BusinessTermDao();
		Workbook book = termDao.downloadBusinessTerm(businessTermID, (UserDetails) session.getAttribute("userDetails"));
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		book.write(response.getOutputStream());
		return null;
	}

	@SneakyThrows
	public String downloadDefaultTermReport() {
		BusinessTermDao termDao = new BusinessTermDao();
		Workbook book = termDao.createBusinessTermTemplate();
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		book.write(response.getOutputStream());
		return null;
	}

	public String getBusinessTermHierarchyPath() {
		// Puts the JSON from getBusinessTermJson into responseText unchanged.
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		String businessTermJson = BusinessTermCreator.getBusinessTermJson(businessTermId);
		request.setAttribute("responseText", businessTermJson);
		return "responsePage";
	}

	public String downloadMindmap() {
		// Converts the "image" parameter to bytes through StringSanitizer and sends them as a JPEG
		// named after "businessTermName". Write errors are only logged.
		String businessTermName = request.getParameter("businessTermName");
		String data =  request.getParameter("image");
		byte[] buffer= StringSanitizer.decodeToBytes(data);
		response.setContentType("image/jpeg");
		TextUtil.setFileNameToResponse(response, businessTermName, "jpg");
		try (OutputStream out = response.getOutputStream();) {
			out.write(buffer, 0, buffer.length);
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	@PostMapping(value = "/deleteBusinessTerm.erwin")
	public String deleteBusinessTerm() {
		// Deletes every id in the comma-separated "businesstermId" parameter; "12,15" gives
		// ["12","15"]. The parameter must be present, because split on null throws.
		String terms = request.getParameter("businesstermId");
		List<String> termODS = Arrays.asList(terms.split(","));
		BusinessTermCreator termCreator = new BusinessTermCreator();
		RequestStatus status = termCreator.deleteBusinessTerms(null, false, termODS);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "../responsePage";
	}

	@PostMapping(value = "/isBusinessTermExists.erwin")
	public String isBusinessTermExists() {
		String termName = request.getParameter("name");
		String catalogId = request.getParameter("categoryId");
		String termId = request.getParameter("businessTermId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		RequestStatus status = BusinessTermCreator.checkBusinessTerm(catalogId , termName, termId);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}

	@SneakyThrows
	public String getStatusForBusinessTerm() {
		JSONArray jsonArray = new JSONArray();
		String termId = request.getParameter("businesstermId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		JSONObject termJson = BusinessTermCreator.getTermJsonById(Integer.parseInt(termId));
		List<KeyValue> projlist = BusinessTermCreator.getKeyValuesChecked(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID , AMMObjectTypes.MT_DEFINITION_ID);

		// A null status list throws rather than producing an empty chart.
		if(projlist == null) {
			throw new RuntimeException("Invalid projlist");
		}
		for (int i = 0; i < projlist.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Status", projlist.get(i).getKey());
			jsonObject.put("color", projlist.get(i).getValue());
			jsonObject.put("Percentage", 0);
			// With STATUS 3 and COUNT 1, the published status with id 3 gets Percentage "1" as a
			// string, while every other entry keeps the number 0. An unpublished status never
			// receives the count.
			if(projlist.get(i).getId() == Integer.parseInt(String.valueOf(termJson.get("STATUS"))) && projlist.get(i).isPublished()) {
				jsonObject.put("Percentage", String.valueOf(termJson.get("COUNT")));
			}
			jsonArray.put(jsonObject);
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Status", "N/A");
		jsonObject.put("color", "#dbdbdb");
		jsonObject.put("Percentage", 0);
		// STATUS -1 places the count on the grey N/A entry instead of on any status entry.
		if("-1".equalsIgnoreCase(String.valueOf(termJson.get("STATUS")))) {
			jsonObject.put("Percentage", String.valueOf(termJson.get("COUNT")));
		}
		jsonArray.put(jsonObject);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonArray.toString()));
		return null;
	}

	@PostMapping(value = "/getKVIDAssignedObjs.erwin")
	@ResponseBody
	public String getKVIDAssignedObjs() {
		String kvId = request.getParameter("kvId");
		String objId = request.getParameter("objectId");
		String objTypeId = request.getParameter("objectTypeId");
		BusinessTermCreator termCreator = new BusinessTermCreator();
		JSONArray jsonArray = BusinessTermCreator.getTermsJson(kvId , objId, objTypeId);
		return ESAPI.encoder().encodeForJavaScript(jsonArray.toString());
	}

	public String updateKVIDAssignedObjs() {
		RequestStatus status;
		String kvId = request.getParameter("kvId");
		String objId = request.getParameter("objectId");
		String objTypeId = request.getParameter("objectTypeId");
		String module = request.getParameter("module");
		// Only the module "BGM", matched in exact case, changes term status. Any other or missing
		// module updates key-value assignments using kvId alone.
		if(!"".equals(module) && "BGM".equals(module)) {
			BusinessTermCreator termCreator = new BusinessTermCreator();
			status = BusinessTermCreator.changeTermStatus(kvId , objId, objTypeId);
		}
		else {
			BusinessEntityTypeLookup businessEntityTypeLookup = new BusinessEntityTypeLookup();
			status = BusinessEntityTypeLookup.updateKeyValueAssignments(kvId);
		}
		// A null status counts as failure and gives "false".
		if (status != null && status.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "responsePage";
	}

	/**
	 * Lists the terms associated with a source object. "sourceObjectId" must be an integer, and
	 * the name is only echoed back for display.
	 */
	public String loadUsedInBusinessTermsById() {
		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjName = request.getParameter("sourceObjectName");
		BusinessTermCreator creator = new BusinessTermCreator();
		List assoTermlist = creator.getTermsByObjectId(Integer.parseInt(sourceObjectId));
		request.setAttribute("assoBusinessTermList", assoTermlist);
		request.setAttribute("sourceobjName", sourceObjName);
		request.setAttribute("gridFlag", "AssociationToGrid");
		return "associatedbusinesstermsgrid";
	}

	@SneakyThrows
	public String loadTermsGlossaryStatus() {
		BusinessTermCreator termCreator = new BusinessTermCreator();
		JSONObject filterJson = new JSONObject(request.getParameter("criteria"));
		JSONArray statusArray = termCreator.getStatusChart(BusinessTermCreator.getTermsByName(String.valueOf(filterJson.get("SelectedLetter"))));
		response.getWriter().write(statusArray.toString());
		return null;
	}

	@PostMapping(value="/loadContributorsForBGM.erwin")
	@ResponseBody
	public String loadContributorsForBGM() {
		int objectTypeId = ApplicationUtil.parseInt(request.getParameter("moduleId"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The DAO receives the userDetails field of a creator built from the session user,
		// together with the BGM user-assignment enforcement constant.
		BusinessTermDao termDao = new BusinessTermDao(new BusinessTermCreator(userDetails).userDetails);
		return  termDao.loadTopContributors(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM, objectTypeId).toString();
	}

	@PostMapping(value="/loadCreationTrendbyMonths.erwin")
	@ResponseBody
	public String loadCreationTrendbyMonths() {
		String objectTypeId = request.getParameter("objectTypeId");
		// The trend window is the year ending now. Each bound calls now() separately, so the two
		// bounds differ by one year plus a tiny gap.
		LocalDateTime to = LocalDateTime.now();
		LocalDateTime from = LocalDateTime.now().minusYears(1);
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		BusinessTermDao termDao = new BusinessTermDao(new BusinessTermCreator(userDetails).userDetails);
		return termDao.loadCreationTrend(objectTypeId,from,to,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM).toString();
	}

	@PostMapping(value="/loadBusinessTermsGovernanceResponsibilities.erwin")
	@ResponseBody
	public String loadBusinessTermsGovernanceResponsibilities() {
		String moduleId = request.getParameter("moduleId");
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		// Returns the governance responsibilities for the given "moduleId", loaded by a creator
		// built with the session user, as a string.
		BusinessTermCreator termCreator = new BusinessTermCreator(userDetails);
		return  termCreator.loadGovernanceResponsibilities(moduleId).toString();
	}
}
