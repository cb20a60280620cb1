/*
 * Serves the business glossary screens and their AJAX calls. It covers the session check and home
 * page, statistics counts for terms, policies, rules and custom objects, and mindmap and preview
 * images. It also handles the stewardship goals PDF, user-defined field reads and updates, catalog
 * import from an uploaded file, bulk data governance assignment and dashboard data. Each handler
 * reads parameters from the inherited request and the logged-in user from the inherited session's
 * "userDetails" attribute, then builds its helpers or DAOs fresh for that call. A handler either
 * sets request attributes and returns a view name, or writes JSON straight back through
 * @ResponseBody or the response writer. Several handlers dispatch on the master name that
 * MastersBag gives for an objectTypeId, such as BGM_TERM or BGM_POLICY.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.InputSanitizer;
import com.security.RolePermissionCache;
import com.security.DataGovernanceService;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import com.security.CategoryLoader;
import com.security.BusinessGlossaryDao;
import com.security.CustomObjectDao;
import com.security.BusinessGlossaryCatalogService;
import com.security.BGMXmlImporter;
import com.security.BusinessPolicyHelper;
import com.security.BusinessRuleManager;
import com.security.BusinessTermService;
import com.security.CustomObjectManager;
import com.security.CustomTypeManager;
import com.security.CatalogHierarchyFinder;
import com.security.WorkflowNodeService;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * The class declares no fields of its own; request, response and session come from
 * BaseSecureController, so each handler works only on the objects of the current call.
 */
@Controller
public class BusinessGlossaryAction extends BaseSecureController {

	/**
	 * Returns "active" only when a session exists and holds a userDetails attribute; in every
	 * other case it returns "LoginPage". Most of those cases also set the localized "please login
	 * again" text under passwordwrong, and that text is always looked up in English_en_US.
	 */
	public String validateSessionAndUser() {
		String status = "LoginPage";
		try {
			// With no session there is nothing to look up, so the method returns at once and skips
			// the userDetails read.
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.plsloginagin"));
				return status;
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.plsloginagin"));
			} else {
				status = "active";
			}

		} catch (Exception e) {
			// Any exception, for example reading an attribute from an invalidated session, is
			// treated as not logged in, and no passwordwrong message is set on this path.
			status = "LoginPage";
		}
		return status;
	}

	/*
	 * This method is used to display The BUSINESS GLOSSARY MANAGER Category Home
	 * Page
	 */
	@GetMapping("businessGlossaryManager.erwin")
	public String businessGlossaryManager() {
		String responseURL = null;
		String active = validateSessionAndUser();
		// Sets the login prompt again here because the exception branch of validateSessionAndUser
		// returns "LoginPage" without setting it.
		if ("LoginPage".equalsIgnoreCase(active)) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
					"com.ads.mm.stb.alert.plsloginagin"));
			responseURL = "LoginPage";
		} else if ("active".equalsIgnoreCase(active)) {
			// Copies the navigation parameters into request attributes so the home page view can
			// read them. A missing parameter becomes a null attribute.
			request.setAttribute("operation", request.getParameter("operation"));
			request.setAttribute("objectId", request.getParameter("objectId"));
			request.setAttribute("objectTypeId", request.getParameter("objectTypeId"));
			String objectId = request.getParameter("assetId");
			String assetTypeId = request.getParameter("assetTypeId");
			// The assetId request parameter goes out under the same assetId attribute name, even
			// though the local variable is called objectId.
			request.setAttribute("assetId", objectId);
			request.setAttribute("assetTypeId", assetTypeId);
			request.setAttribute("navigationMode", request.getParameter("navigationMode"));
			request.setAttribute("pageTitle", "Business Glossary Manager");
			// Stores the module id in the session rather than the request, so it stays in place
			// for later requests from this user.
			session.setAttribute("module_id", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
			responseURL = "BusinessGlossaryManager/BusinessGlossaryManager";
		} else {
			responseURL = "../LoginPage";
		}
		return responseURL;
	}

	/**
	 * Method Name : getBGMSummaryCounts
	 * 
	 */
	
	@PostMapping("/businessglossary/getBGMSummaryCounts.erwin")
	@ResponseBody
	public String getBGMSummaryCounts() {
		// Builds one JSON object of summary counts for the selected object type. It holds
		// catalogs_count, objects_count, a display label under key, published_count and the number
		// of custom views.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Map<String, ?> detailsItems = new HashMap<String, Integer>();
		String objectTypeId = request.getParameter("objectTypeId");
		// Resolves the numeric objectTypeId to its master name, which drives the switch. A switch
		// on a null String throws NullPointerException, so an unknown id fails here.
		String termsOrCategory = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		String catalogTypeId = request.getParameter("catalogTypeId");
		// Defaults to "-1" when statisticsId is missing or empty. The value is later passed
		// through Integer.parseInt, so a non-numeric value throws NumberFormatException.
		String catalogId = "-1";
		if (request.getParameter("statisticsId") != null && !"".equals(request.getParameter("statisticsId"))) {
			catalogId = request.getParameter("statisticsId");
		}

		JSONObject details = new JSONObject();
		BusinessGlossaryDao businessGlossaryDao = null;
		// Each branch maps its own statistics key (Terms_Count, Policies_Count, Rules_Count or
		// Custom_object_Count) onto the shared objects_count. If a key is absent from the map,
		// org.json's put with a null value leaves that field out of the output.
		switch (termsOrCategory) {
		case "BGM_TERM":
			BusinessTermForm bt = new BusinessTermForm();
			// The term statistics take the catalog id through a BusinessTermForm, while the policy
			// and rule helpers take it as a plain int.
			bt.setCatalogId(Integer.parseInt(catalogId));

			businessGlossaryDao = new BusinessGlossaryDao(userDetails);
			detailsItems = businessGlossaryDao.getTermStatistics(bt);
			details.put("catalogs_count", detailsItems.get("Category_Count"));
			details.put("objects_count", detailsItems.get("Terms_Count"));
			details.put("key",
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms"));
			details.put("published_count", detailsItems.get("Publish_Count"));
			break;
		case "BGM_POLICY":

			BusinessPolicyHelper bpHelper = new BusinessPolicyHelper(userDetails);
			detailsItems = bpHelper.getPolicyStatistics(Integer.parseInt(catalogId));
			details.put("catalogs_count", detailsItems.get("Category_Count"));
			details.put("objects_count", detailsItems.get("Policies_Count"));
			details.put("key",
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicies"));
			details.put("published_count", detailsItems.get("Publish_Count"));
			break;
		case "BGM_RULE":

			BusinessRuleManager brManager = new BusinessRuleManager(userDetails);
			detailsItems = brManager.getRuleStatistics(Integer.parseInt(catalogId));
			details.put("catalogs_count", detailsItems.get("Category_Count"));
			details.put("objects_count", detailsItems.get("Rules_Count"));
			// The rules label is a fixed English string; the term and policy labels come from
			// language properties for the user's language.
			details.put("key", "Business Rules");
			details.put("published_count", detailsItems.get("Publish_Count"));
			break;
		// Any other master name is treated as a custom object type. Its statistics are looked up
		// by catalogTypeId rather than by catalogId, and the master name itself becomes the label.
		default:

			businessGlossaryDao = new BusinessGlossaryDao(userDetails);
			detailsItems = businessGlossaryDao.getCustomObjectStatistics(catalogTypeId);
			details.put("catalogs_count", detailsItems.get("Category_Count"));
			details.put("objects_count", detailsItems.get("Custom_object_Count"));
			details.put("key", termsOrCategory);
			details.put("published_count", detailsItems.get("Publish_Count"));
			break;
		}

		// The custom view count is computed for every object type after the switch, and
		// objectTypeId is parsed again here, so a non-numeric id also fails at this point.
		CatalogHierarchyFinder catalogHierarchyFinder = new CatalogHierarchyFinder(userDetails);
		List<CustomTypeForm> cv = catalogHierarchyFinder.getCustomViews(Integer.parseInt(objectTypeId), catalogTypeId,
				"type", false);

		// Written as a string, under the key spelled exactly "cusomviews".
		details.put("cusomviews", String.valueOf(cv.size()));
		return details.toString();

	}

	/**
	 * Method Name : loadBGMPolicyStatistics
	 * 
	 */
	@GetMapping("/businessglossary/loadBGMPolicyStatistics.erwin")
	public String loadBGMPolicyStatistics() {
		// Loads policy statistics for one policy catalog and hands the map to the statistics view
		// under usersStatistics. For example, statisticsId "12" gives id 12, while a missing or
		// empty statisticsId gives -1.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessPolicyHelper bpHelper = new BusinessPolicyHelper(userDetails);
		int policyId = -1;
		String statisticsId = request.getParameter("statisticsId");
		if (statisticsId != null && !"".equals(statisticsId))
			policyId = Integer.parseInt(request.getParameter("statisticsId"));
		Map<String, Integer> detailsItems = bpHelper.getPolicyStatistics(policyId);
		request.setAttribute("usersStatistics", detailsItems);
		return "../BusinessGlossaryManager/LoadBGMPolicyStatistics";
	}

	/**
	 * (non-javadoc): @MethodName :downloadMindmap
	 */
	@PostMapping("/businessglossary/downloadMindmap.erwin")
	@ResponseBody
	public String downloadMindmap() {
		// Turns the encoded mindmap image posted by the page back into bytes and sends them as a
		// JPEG download named after nodeName with a jpg extension.
		String imageName = request.getParameter("nodeName");
		String encodedImage = request.getParameter("image");
		byte[] bytes = InputSanitizer.decodeImage(encodedImage);
		// The content type and file name header must be set before the output stream is opened and
		// written.
		response.setContentType("image/jpeg");
		TextUtil.setFileNameToResponse(response, imageName, "jpg");

		try (OutputStream os = response.getOutputStream()) {
			os.write(bytes, 0, bytes.length);
			os.flush();
		} catch (Exception e) {
			BusinessTermsAction.logger.error(e.getMessage());
		}
		// Returning null tells Spring the response body was written directly, so no view is
		// rendered.
		return null;
	}

	/**
	 * (non-javadoc): @MethodName :loadPreviewImage
	 */
	@SneakyThrows
	@PostMapping("businessglossary/loadPreviewImage.erwin")
	@ResponseBody
	public String loadPreviewImage() {
		// Sends back the image whose path an earlier upload stored in the session under
		// completePath, encoded through InputSanitizer.encodeImage and written as text. When no
		// such attribute exists, nothing is written and the response body is empty.
		String imagePath = null;
		if (session.getAttribute("completePath") != null) {
			imagePath = (String) session.getAttribute("completePath");

			File f = SaferFile.getInstance(FilenameUtils.normalize(imagePath));
			Path file = null;
			String imageValue = "";
			// When the stored file is gone, a bundled default tree image under the web
			// application's root is sent instead, so the preview always has something to show.
			if (f.exists()) {
				file = SaferFile.getInstance(imagePath).toPath();
			} else {
				file = Paths.get(request.getServletContext().getRealPath(
						"/JavaScripts/dhtmlx4/dhtmlx_skin_zalnorex/imgs/tree_images/Business-Terms.png"));
			}

			try (InputStream in = Files.newInputStream(file)) {
				byte[] bytes = IOUtils.toByteArray(in);
				imageValue = InputSanitizer.encodeImage(bytes);
			} catch (Exception e) {
				BusinessTermsAction.logger.error(e.getMessage());
			}
			// getWriter can throw IOException; @SneakyThrows lets it escape without a checked
			// throws clause.
			response.getWriter().write(imageValue);

		}
		return null;
	}

	/**
	 * @MethodName : getMiscellaneous
	 * 
	 */
	public String getMiscellaneous() {

		// Loads either a business term VO or a policy form by typeId and exposes it as termform,
		// with TYPE set to BG_TERM or BG_POLICY for the user-defined fields view.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String typeId = request.getParameter("typeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String businessTermsOrCatagory = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);

		switch (businessTermsOrCatagory) {
		case "BGM_TERM":
			BusinessTermService termService = new BusinessTermService();
			termService.userDetails = userDetails;
			// typeId must be numeric; Integer.parseInt throws NumberFormatException on a missing
			// or non-numeric value.
			BusinessTermVo tremVo = BusinessTermService.fetchBusinessTerm(Integer.parseInt(typeId));
			request.setAttribute("termform", tremVo);
			request.setAttribute("TYPE", "BG_TERM");
			break;

		case "BGM_POLICY":
			BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
			policyHelper.userDetails = userDetails;
			BusinessPolicyForm policyForm = BusinessPolicyHelper.getBusinessPolicyDetails(Integer.parseInt(typeId));
			request.setAttribute("termform", policyForm);
			request.setAttribute("TYPE", "BG_POLICY");
			break;

		// Other object types set neither attribute, but the same view name is still returned.
		default:

			break;
		}

		return "loadBGMUserDefinedForm";
	}

	@SneakyThrows
	@PostMapping("businessglossary/getMiscellaneousJSON.erwin")
	@ResponseBody
	public String getMiscellaneousJSON() {

		// Writes the user-defined fields of one term or policy as JSON with content type
		// text/json. For any other object type nothing is written and the body is empty.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String businessTermsOrCatagory = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		JSONObject userDefinedFieldsJson;
		switch (businessTermsOrCatagory) {

		case "BGM_TERM":
			// Each branch builds a fresh service and passes the session user explicitly along with
			// the parsed objectId.
			userDefinedFieldsJson = new BusinessTermService()
					.getUserDefinedFieldsJson(Integer.parseInt(objectId), userDetails);
			response.setContentType("text/json");
			response.getWriter().write(userDefinedFieldsJson.toString());
			break;

		case "BGM_POLICY":
			userDefinedFieldsJson = new BusinessPolicyHelper()
					.buildUserDefinedFieldsJson(Integer.parseInt(objectId), userDetails);
			response.setContentType("text/json");
			response.getWriter().write(userDefinedFieldsJson.toString());
			break;

		default:

			break;
		}

		return null;
	}

	@GetMapping("/importCatalogOnCategoryId.erwin")
	public String importCatalogOnCategoryId() {
		// Falls back to "-1" when globalCategoryId is missing or is the literal text "undefined",
		// as a script sends for an unset variable. An empty string is passed through unchanged.
		String categoryId = "-1";
		if (request.getParameter("globalCategoryId") != null && !"undefined".equals(request.getParameter("globalCategoryId")))
			categoryId = request.getParameter("globalCategoryId");
		String catalogTypeId = request.getParameter("categoryTypeId");
		String title = request.getParameter("entityTitle");
		String objectTypeId = request.getParameter("objectTypeId");
		// Every value is copied into request attributes so the import page can send them back with
		// the upload form.
		request.setAttribute("objectTypeId", objectTypeId);
		request.setAttribute("globalCategoryId", categoryId);
		request.setAttribute("categoryTypeId", catalogTypeId);
		request.setAttribute("entityTitle", title);
		return "BusinessGlossaryManager/ImportBusinessCategory";
	}

	/**
	 * Does the same category-id defaulting as importCatalogOnCategoryId, but returns the term
	 * spreadsheet upload view.
	 */
	public String importCatalogOnTermId() {
		String categoryId = "-1";
		if (request.getParameter("globalCategoryId") != null && !"undefined".equals(request.getParameter("globalCategoryId")))
			categoryId = request.getParameter("globalCategoryId");
		request.setAttribute("globalCategoryId", categoryId);
		String catalogTypeId = request.getParameter("categoryTypeId");
		request.setAttribute("categoryTypeId", catalogTypeId);
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		return "uploatermexcelfile";
	}

	/**
	 * Method Name : loadBGMStatistics
	 * 
	 */
	@GetMapping("/businessglossary/loadBGMStatistics.erwin")
	public String loadBGMStatistics() {
		// The term statistics DAO reads the catalog id from a BusinessTermForm, so only
		// setCatalogId matters here. A missing or empty statisticsId becomes -1.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao(userDetails);
		BusinessTermForm bt = new BusinessTermForm();
		int terms = -1;
		String statisticsId = request.getParameter("statisticsId");
		if (statisticsId != null && !"".equals(statisticsId))
			terms = Integer.parseInt(request.getParameter("statisticsId"));
		bt.setCatalogId(terms);
		Map<String, Integer> detailsItems = businessGlossaryDao.getTermStatistics(bt);
		request.setAttribute("usersStatistics", detailsItems);
		return "../BusinessGlossaryManager/LoadBGMStatistics";

	}

	/**
	 * Method Name : loadBGMRuleStatistics
	 * 
	 */
	@GetMapping("/businessglossary/loadBGMRuleStatistics.erwin")
	public String loadBGMRuleStatistics() {
		// Loads the rule statistics map for one rule catalog, with -1 when statisticsId is missing
		// or empty, and hands it to the rule statistics view.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleManager brManager = new BusinessRuleManager(userDetails);
		int brId = -1;
		String statisticsId = request.getParameter("statisticsId");
		if (statisticsId != null && !"".equals(statisticsId))
			brId = Integer.parseInt(request.getParameter("statisticsId"));
		Map<String, Integer> detailsItems = brManager.getRuleStatistics(brId);
		request.setAttribute("usersStatistics", detailsItems);
		return "../BusinessGlossaryManager/LoadBGMRuleStatistics";
	}
	
	/**
	 * Method Name : loadBGCustomObjectsStatistics
	 * 
	 */
	
	@GetMapping("/businessglossary/loadBGCustomObjectsStatistics.erwin")
	public String loadBGCustomObjectsStatistics(@RequestParam(name="statisticsId")String statisticsId, 
			@RequestParam(name="categoryTypeId")String categoryTypeId) {
		// Both parameters are required by @RequestParam, so Spring rejects a request missing
		// either one before this method runs. statisticsId has no default and must be numeric.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The manager is built only to carry the session user into the CustomObjectDao; the
		// statistics themselves come from the DAO by catalog id and category type.
		CustomObjectManager customObjectsManager = new CustomObjectManager(userDetails);
		int catalogId = Integer.parseInt(statisticsId);
		CustomObjectDao customObjectDao = new CustomObjectDao(customObjectsManager.userDetails);
		Map<String, Integer> detailsItems = customObjectDao.getCatalogStatistics(catalogId, categoryTypeId);
		request.setAttribute("usersStatistics", detailsItems);
		return "../BusinessGlossaryManager/LoadBGCustomObjectStatistics";
	}

	/**
	 * Uses the no-argument DAO, so no user context is passed, and exposes the data steward field
	 * counts under datastewardList.
	 */
	public String loadDataStewardUsersGrid() {
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao();
		Map<String, String> datastewardFieldsMaps = businessGlossaryDao.loadDataStewardFieldCounts();
		request.setAttribute("datastewardList", datastewardFieldsMaps);
		return "loadDataStewardUsersGrid";
	}

	/**
	 * @MethodName : stewardShipFileHandler To handle the stewardShip document file upload and download.
	 * 
	 */
	@PostMapping("businessglossary/stewardShipFileHandler.erwin")
	public String stewardShipFileHandler() {
		// Responses use the backtick-separated form "flag`message`path" in responseText. Nothing
		// else happens unless the stewardship goals feature is enabled.
		if (!Authorizer.isEnableStewardshipGoalsManager()) {
			request.setAttribute("responseText", "false`Stewardship Goals Not enabled`");
			return "../responsePage";
		}
		String operationMode = request.getParameter("operationMode");
		// Obtaining the path of the file
		String filePath = (String) session.getAttribute("completePath");
		try {
			// for loading the file from tomcat location

			String documentsPath = ApplicationUtil.getDocumentsBasePath()
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Documentation";
			// The stored document always has the fixed name StewardShipGoals.pdf inside
			// Business_Glossary/GOALS/Documentation under the documents base path.
			File f = new File(FilenameUtils
					.normalize(documentsPath + ApplicationUtil.AMM_FILE_SEPERATOR + "StewardShipGoals.pdf"));
			// viewPdf always answers true. When the stored file is absent, it reports the bundled
			// copy under APP_PATH without checking that this copy exists.
			if (operationMode != null && "viewPdf".equals(operationMode)) {
				// for view document
				if (f.exists())
					// for report in tomcat server location

					request.setAttribute("responseText",
							"true" + "`Document Exists`" + f.getPath());
				else
					// if the path doesnot exist picking up from the backup default path
					request.setAttribute("responseText", "true"
							+ "`Document Exists`"
							+ (ApplicationUtil.APP_PATH + "BusinessGlossaryManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "StewardShipGoals.pdf"));
			} else if (null != filePath && !"".equals(filePath)) {

				// Replacing the document deletes every other file in the documentation directory,
				// skipping only a file whose name matches the uploaded file, and then renames the
				// upload onto StewardShipGoals.pdf. If the directory does not exist, nothing
				// happens, responseText stays unset and completePath stays in the session.
				File pathOfDirectory = new File(FilenameUtils.normalize(documentsPath));
				boolean result = false;
				File newlyUploadedFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));
				// For example, if the directory holds StewardShipGoals.pdf and notes.txt and the
				// upload is named goals.pdf, both existing files are deleted and goals.pdf is then
				// renamed to StewardShipGoals.pdf.
				if (pathOfDirectory.exists()) {
					File[] listOfFiles = pathOfDirectory.listFiles();
					if (listOfFiles != null) {
						for (File listOfFile : listOfFiles) {
							// ignoring the just uploaded file
							if (newlyUploadedFile.getName().equals(listOfFile.getName())) {
								continue;
							}
							// A failed delete is only logged at debug level and the loop carries
							// on, so the stale files stay.
							if (!listOfFile.delete()) {
								BusinessTermsAction.logger.debug("Failed to delete file");
							}
						}
					}

					// renaming the newly uploaded file to StewardShipGoals.pdf
					result = newlyUploadedFile.renameTo(f);
					// The flag is the result of File.renameTo, which returns false rather than
					// throwing when the move fails. completePath is removed from the session right
					// after, even when the rename failed.
					request.setAttribute("responseText",
							result + "`Document Uploaded Successfully`" + filePath);
					// removing the attribute from the session after the file has
					// uploaded sucessfully
					session.removeAttribute("completePath");
				}
			} else {
				// With neither viewPdf nor a pending upload, the path is reported only when the
				// stored file exists; otherwise responseText stays unset.
				if (f.exists())
					// for report in tomcat server location
					request.setAttribute("responseText",
							"true" + "`Document Exists`" + f.getPath());

			}
		} catch (Exception e) {
			// Any exception replaces the response with a false flag and the pending upload path.
			BusinessTermsAction.logger.debug("Exception Occured ", e);
			request.setAttribute("responseText",
					"false" + "`Document operation Failed`" + filePath);
		}

		return "../responsePage";

	}

	/**
	 * @MethodName : loadstewardShipFile To open the already uploaded file.
	 * 
	 */
	@GetMapping("/businessglossary/loadstewardShipFile.erwin")
	public String loadstewardShipFile() {
		// Streams the stewardship goals PDF inline. It uses the stored copy if it exists and the
		// bundled copy under APP_PATH otherwise.
		try {
			// for loading the file from tomcat location
			String documentsPath = ApplicationUtil.getDocumentsBasePath()
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Documentation";
			File f = new File(FilenameUtils
					.normalize(documentsPath + ApplicationUtil.AMM_FILE_SEPERATOR + "StewardShipGoals.pdf"));
			String path = "";
			if (f.exists())
				path = f.getPath();
			else
				path = ApplicationUtil.APP_PATH + "BusinessGlossaryManager" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "StewardShipGoals.pdf";

			// The download name is the segment after the last backslash. For example,
			// "D:\docs\StewardShipGoals.pdf" gives "StewardShipGoals.pdf".
			String[] splitString = path.split("\\\\");
			response.setContentType("application/pdf");
			// The name is URL-encoded in the configured character set so it can go into the
			// extended filename* form of Content-Disposition.
			String reportName = URLEncoder.encode(splitString[splitString.length - 1], ApplicationConstants.CHARACTER_SET_ENCODING.toString());

			response.addHeader("content-disposition",
					"inline; filename*=" + ApplicationConstants.CHARACTER_SET_ENCODING + "''" + reportName + "; file*="
							+ ApplicationConstants.CHARACTER_SET_ENCODING + "''" + reportName);

			File pathOfFile = SaferFile.getInstance(FilenameUtils.normalize(path));
			boolean fileExists = pathOfFile.exists();
			Path filePath = null;
			if (fileExists) {
				filePath = pathOfFile.toPath();
			} else {
				// A missing file is turned into an IOException so that the shared catch sets the
				// "Failed To Open File" message.
				throw new IOException();// force to fail
			}
			try(InputStream in = Files.newInputStream(filePath);
			OutputStream os = response.getOutputStream();){

			// The whole file is read into memory first so Content-length can be set from its exact
			// size before any bytes are written.
			byte[] bytes = IOUtils.toByteArray(in);
			response.setHeader("Content-length", "" + bytes.length);
			os.write(bytes);
			os.flush();
			os.close();
			}

		} catch (IOException e) {
			BusinessTermsAction.logger.error("Exception Occured in getstewardShipFile Action", e);
			request.setAttribute("responseText", "Failed To Open File");
		}

		return "../responsePage";
	}

	/**
	 * @MethodName : updateMiscellaneous
	 * 
	 * */
	@PostMapping("businessglossary/updateMiscellaneous.erwin")
	public String updateMiscellaneous() {
		// Saves the ten user-defined fields of a term or policy, after checking that the user
		// holds the ADDITIONAL_DETAILS_EDIT permission on that object. The outcome goes back as
		// "success:message" in responseText.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String typeId = request.getParameter("typeId");
		request.getParameter("type");
		String fieldsJson = request.getParameter("bgmuserdeffields");
		String objectTypeId = request.getParameter("objectTypeId");
		String businessTermsOrCatagory = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		// The importer is built with the session user and is used only to supply userDetails to
		// the permission checks.
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);

		RequestStatus status = new RequestStatus();
		String permissionId = null;
		Boolean userAllowed = false;
		switch (businessTermsOrCatagory) {
		case "BGM_TERM":
			// The permission id is looked up per object type and module. isRoleOrUserPermitted
			// then checks it against the specific object id for this user.
			permissionId = RolePermissionCache.getPermissionId("BGM_TERM",
					PermissionServiceUtil.OBJECT_ACTION.ADDITIONAL_DETAILS_EDIT,
					APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			userAllowed = ApplicationUtil.isRoleOrUserPermitted(typeId, AMMObjectTypes.BGM_TERM_ID, permissionId,
					xmlImport.userDetails);
			// When permission is denied, only the message is set and the switch is left without
			// saving anything.
			if (!userAllowed) {
				status.setStatusMessage("User does not have required permission.");
				break;
			}

			BusinessTermForm businessTermForm = new BusinessTermForm();
			businessTermForm.setBusinessTermId(Integer.parseInt(typeId));

			// fieldsJson must be a JSON object that holds every key from userDefinedField_1 to
			// userDefinedField_10. JSONObject.get throws on a missing key, and the String cast
			// throws for numbers or JSON null.
			JSONObject json = new JSONObject(fieldsJson);

			businessTermForm.setUserDefinedField_1((String) json.get("userDefinedField_1"));
			businessTermForm.setUserDefinedField_2((String) json.get("userDefinedField_2"));
			businessTermForm.setUserDefinedField_3((String) json.get("userDefinedField_3"));
			businessTermForm.setUserDefinedField_4((String) json.get("userDefinedField_4"));
			businessTermForm.setUserDefinedField_5((String) json.get("userDefinedField_5"));
			businessTermForm.setUserDefinedField_6((String) json.get("userDefinedField_6"));
			businessTermForm.setUserDefinedField_7((String) json.get("userDefinedField_7"));
			businessTermForm.setUserDefinedField_8((String) json.get("userDefinedField_8"));
			businessTermForm.setUserDefinedField_9((String) json.get("userDefinedField_9"));
			businessTermForm.setUserDefinedField_10((String) json.get("userDefinedField_10"));

			// The term update goes through updateUserDefinedFields, with a form that carries only
			// the term id and the ten fields.
			status = new BusinessTermService().updateUserDefinedFields(businessTermForm);

			break;
		case "BGM_POLICY":
			permissionId = RolePermissionCache.getPermissionId("BGM_POLICY",
					PermissionServiceUtil.OBJECT_ACTION.ADDITIONAL_DETAILS_EDIT,
					APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			userAllowed = ApplicationUtil.isRoleOrUserPermitted(typeId, AMMObjectTypes.BGM_POLICY_ID, permissionId,
					xmlImport.userDetails);
			if (!userAllowed) {
				status.setStatusMessage("User does not have required permission.");
				break;
			}

			BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();

			businessPolicyForm.setId(Integer.parseInt(typeId));

			JSONObject json2 = new JSONObject(fieldsJson);

			businessPolicyForm.setUserDefinedField_1((String) json2.get("userDefinedField_1"));
			businessPolicyForm.setUserDefinedField_2((String) json2.get("userDefinedField_2"));
			businessPolicyForm.setUserDefinedField_3((String) json2.get("userDefinedField_3"));
			businessPolicyForm.setUserDefinedField_4((String) json2.get("userDefinedField_4"));
			businessPolicyForm.setUserDefinedField_5((String) json2.get("userDefinedField_5"));
			businessPolicyForm.setUserDefinedField_6((String) json2.get("userDefinedField_6"));
			businessPolicyForm.setUserDefinedField_7((String) json2.get("userDefinedField_7"));
			businessPolicyForm.setUserDefinedField_8((String) json2.get("userDefinedField_8"));
			businessPolicyForm.setUserDefinedField_9((String) json2.get("userDefinedField_9"));
			businessPolicyForm.setUserDefinedField_10((String) json2.get("userDefinedField_10"));

			// The policy is saved through addBusinessPolicy, with a form that carries only the
			// policy id and the ten fields.
			status = new BusinessPolicyHelper().addBusinessPolicy(businessPolicyForm);
			break;
		default:
			break;
		}

		// A successful save fires an UPDATED workflow action, except when the request came from
		// the pending objects screen (from=pendingObjects). The object type id is the policy id
		// for BGM_POLICY and the term id otherwise.
		if (status.isRequestSuccess() && !"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			workflowNodeService.performAction(Integer.valueOf(typeId), Integer.parseInt("BGM_POLICY".equals(businessTermsOrCatagory) ? AMMObjectTypes.BGM_POLICY_ID : AMMObjectTypes.BGM_TERM_ID),
					WorkflowNode.ActionPerformed.UPDATED, null, false);
		}

		// The response is the success flag and the status message joined by a colon, for example
		// "true:" followed by the message.
		request.setAttribute("responseText", status.isRequestSuccess() + ":" + status.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * @MethodName : getNodeData
	 * 
	 */
	@SneakyThrows
	public String getNodeData() {

		// Writes the object tree JSON for objectId and objectTypeId straight to the response. It
		// has no request mapping of its own.
		String nodeId = request.getParameter("objectId");
		String nodeType = request.getParameter("objectTypeId");

		BGMXmlImporter xmlImport = new BGMXmlImporter();
		JSONObject nodeTree = xmlImport.fetchObjectJson(nodeId, nodeType);
		response.getWriter().write(nodeTree.toString());
		return null;
	}

	/**
	 * @MethodName : importCatvalidation
	 * @Description : from Excel file the catalog will be imported.
	 * @param upload
	 */

	@SneakyThrows
	@PostMapping("/importCatvalidation.erwin")
	public String importCatvalidation(@RequestParam(name="upload")MultipartFile upload) {
		// Imports catalogs from an uploaded file under a global category. The results from the
		// importer come back as Successpage attributes.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String globalCategoryId = request.getParameter("globalCategoryId");
		String fileName = upload.getOriginalFilename();
		String fileBasePath = ApplicationUtil.APPLICATION_TEMP_PATH;
		// The ids are copied into request attributes before any check so that every branch's
		// Successpage render has them.
		request.setAttribute("globalCategoryId", globalCategoryId);
		String categoryTypeId = request.getParameter("categoryTypeId");
		request.setAttribute("categoryTypeId", categoryTypeId);
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		if (fileName != null && !"".equals(fileName)) {
			// Files whose extension fails checkFileExtension are refused with a fixed message, and
			// nothing is read from them.
			boolean checkFileExtension = ApplicationUtil.checkFileExtension(fileName);
			if (!checkFileExtension) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return "Successpage";
			}
			BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
			// The three ids must be numeric. A parse failure escapes through @SneakyThrows rather
			// than producing a Successpage message.
			JSONObject catalogImportMessagesJson = xmlImport.importCatalogFile(Integer.parseInt(globalCategoryId),
					Integer.parseInt(categoryTypeId), Integer.parseInt(objectTypeId), upload.getInputStream(),
					fileBasePath, userDetails);

			// Only the keys the importer returned are copied. A returned objectTypeId replaces the
			// one set from the request earlier.
			if (catalogImportMessagesJson.has("List"))
				request.setAttribute("List", String.valueOf(catalogImportMessagesJson.get("List")));

			if (catalogImportMessagesJson.has("option"))
				request.setAttribute("option", String.valueOf(catalogImportMessagesJson.get("option")));

			if (catalogImportMessagesJson.has("flag"))
				request.setAttribute("flag", String.valueOf(catalogImportMessagesJson.get("flag")));

			if (catalogImportMessagesJson.has("objectTypeId"))
				request.setAttribute("objectTypeId", String.valueOf(catalogImportMessagesJson.get("objectTypeId")));

			return "Successpage";
		} else {
			// A missing or empty file name produces a localized error message in the same
			// Successpage format.
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return "Successpage";
		}

	}

	@PostMapping("/getDGBulkUpdate.erwin")
	public String getDGBulkUpdate() {


		// Both parameters must be numeric. The governance responsibilities of every object in the
		// catalog are placed into responseText as a JSONArray object, not a string.
		String catalogId = request.getParameter("catalogId");
		String catalogTypeId = request.getParameter("catalogTypeId");

		DataGovernanceService dgSvc = new DataGovernanceService();

		List<Integer> objectIds = DataGovernanceService.getDgIds(Integer.parseInt(catalogTypeId), Integer.parseInt(catalogId));

		JSONArray dgResponsibilities = DataGovernanceService.buildResponse(objectIds, false);

		request.setAttribute("responseText", dgResponsibilities);
		return "responsePage";
	}

	/**
	 * To perform Bulk Update of Data Governance
	 */
	@PostMapping("/updateDataGovernance.erwin")
	public String updateDataGovernance() {
		// The whole update runs inside one try. Any exception is logged, responseText stays unset
		// and the responsePage view is still returned.
		try {
			JSONArray metaDataAssets = new JSONArray();

			String objectTypeId = this.request.getParameter("objectTypeId");

			String isMasterChecked = this.request.getParameter("isMasterChecked");

			boolean updateDGAssignmentsForColumns = Boolean.parseBoolean(this.request.getParameter("updateDGAssignmentsForColumns"));
			
			String updateMode = this.request.getParameter("updateMode");

			UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");

			BGMXmlImporter dgSvc = new BGMXmlImporter(userDetails);

			DataGovernanceService dgAssignmentSvc = new DataGovernanceService(userDetails);

			// When the call comes from the system metadata screen, the table and column rows for
			// the environment or schema are loaded first. The id selection and the cascade below
			// both read these rows.
			String isFromSM = this.request.getParameter("isFromSM");
			// If from SM, collect tables/tables and columns
			if ("true".equalsIgnoreCase(isFromSM)) {
				String schemaName = this.request.getParameter("schemaName");
				ObjectMapper objectMapper = new ObjectMapper();
				TypeReference<Map<String, String>> mapReference = new TypeReference<Map<String, String>>() {
				};
				// searchCriteria must be a JSON object of string values for Jackson's Map<String,
				// String> mapping. envId must be numeric, because Integer.valueOf throws on null
				// or text.
				Map<String, String> searchCriteria = objectMapper.readValue(this.request.getParameter("searchCriteria"), mapReference);
				// call to get tables & columns from sm
				Integer envId = Integer.valueOf(this.request.getParameter("envId"));
				SystemHelper smHelper = new SystemHelper(userDetails);
				// load hierarchy by environment and level
				ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest = new ConsolidatedDataDictionaryRequest(
						(schemaName != null && schemaName.length() > 0) ? ConsolidatedDataDictionaryRequest.Level.SCHEMA
								: ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT,
						envId.intValue(), schemaName, true);
				// Fetches the table/column hierarchy for the search text
				metaDataAssets = SystemHelper.getConsolidatedDataDictionaryData(consolidatedDataDictionaryRequest,
						Optional.of(searchCriteria));
			}
			List<Integer> objectIds = null;
			// With the master checkbox set, the ids are worked out on the server instead of being
			// sent. unCheckedRows and searchCriteria must be valid JSON in every case, and
			// unCheckedIds is read only for metadata screen calls.
			if ("true".equals(isMasterChecked)) {
				
				String categoryId = this.request.getParameter("categoryId");

				JSONObject unCheckedRows = new JSONObject(this.request.getParameter("unCheckedRows"));
				JSONObject searchCriteria = new JSONObject(this.request.getParameter("searchCriteria"));
				List<Integer> ignoreObjIds = new ArrayList<>();
				if  ("true".equalsIgnoreCase(isFromSM)){
					JSONArray ignoreSelectedObjectsIds = new JSONArray(this.request.getParameter("unCheckedIds"));
					for (int i = 0; i < ignoreSelectedObjectsIds.length(); i++) {
						ignoreObjIds.add(Integer.valueOf(ignoreSelectedObjectsIds.getInt(i)));
					}
				}
				// Check for SM object types and check in the list of IDs collected 
				if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
					List<Integer> tableIds = new ArrayList<>();
					for (int i = 0; i < metaDataAssets.length(); i++) {
						JSONObject tableObj = metaDataAssets.getJSONObject(i);
						// getLong is narrowed to int, so an id beyond the int range would wrap
						// around instead of failing.
						Integer id = (int) tableObj.getLong("stmId");
						if (!tableIds.contains(id)) {
							tableIds.add(id);
						}
					}
					objectIds = tableIds.stream().filter(colId -> !ignoreObjIds.contains(colId)).collect(Collectors.toList());
				} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
					// Column ids are collected the same way from stcmId. In the example rows
					// (5,10), (5,11), (6,12) with 11 unchecked, the result is [10, 12].
					List<Integer> columnIds = new ArrayList<>();
					for (int i = 0; i < metaDataAssets.length(); i++) {
						JSONObject columnObj = metaDataAssets.getJSONObject(i);
						Integer id = (int) columnObj.getLong("stcmId");
						if (!columnIds.contains(id)) {
							columnIds.add(id);
						}
					}
					objectIds = columnIds.stream().filter(colId -> !ignoreObjIds.contains(colId))
							.collect(Collectors.toList());
				} else {
					// For glossary object types, the DAO resolves the ids from the category,
					// leaving out the unchecked rows and applying the search criteria.
					BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao(dgSvc.userDetails);
					objectIds = businessGlossaryDao.getObjectIdsByCatalogId(categoryId, objectTypeId, unCheckedRows,
							searchCriteria);
				}
			} else {
				// Explicit selections arrive as a comma-separated list of colon-separated tokens,
				// and the third segment is taken as the id. For example, "a:b:42,c:d:7" gives [42,
				// 7]; a token with fewer than three segments throws
				// ArrayIndexOutOfBoundsException.
				String objectIdsStr = this.request.getParameter("objectIds");
				objectIds = Arrays.asList(objectIdsStr.split(","))
				.stream()
				.map(id -> { return Integer.valueOf(id.split(":")[2]); })
				.collect(Collectors.toList());
			}
			String dataGovernanceJson = this.request.getParameter("dataGovernance");
			JSONArray dataGovernance = new JSONArray(dataGovernanceJson);

			// The governance definitions from the dataGovernance parameter are applied to all
			// chosen ids of objectTypeId. A null status is turned into an exception so that it
			// takes the logged failure path.
			RequestStatus requestStatus = dgAssignmentSvc.updateDataGovernanceAssignments(dataGovernance, objectIds, objectTypeId, updateMode, updateMode, true);
			if (requestStatus == null) {
				throw new RuntimeException("Invalid requestStatus");
			}
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("updated successfully");
				// For glossary objects, a successful update is followed by recomputing data value
				// scores for the same ids.
				if (ApplicationUtil.isBGMObject(objectTypeId)) { // If update is for BGM - compute data value score
					DataValueScoreService.computeAndUpdateDataValueScores(objectIds, Integer.parseInt(objectTypeId), null, false);
                    } else if ("true".equalsIgnoreCase(isFromSM)) {
					// For metadata screen calls, three flags decide whether the same governance is
					// also applied to the environment, to parent tables and to child columns. Each
					// of these extra calls ignores its returned status.
					Boolean updateColumnAssignments = Boolean.valueOf(
							Boolean.parseBoolean(this.request.getParameter("updateDGAssignmentsForColumns")));
					Boolean updateDGAssignmentsForTables = Boolean.valueOf(
							Boolean.parseBoolean(this.request.getParameter("updateDGAssignmentsForTables")));
					Boolean updateDGAssignmentsForEnvironments = Boolean.valueOf(
							Boolean.parseBoolean(this.request.getParameter("updateDGAssignmentsForEnv")));
					
					// The environment cascade updates exactly one object, the envId given with the
					// request.
					if (updateDGAssignmentsForEnvironments.booleanValue()) {
						String envIdStr = this.request.getParameter("envId");
						Integer envId = Integer.valueOf(envIdStr);
						List<Integer> envIds = List.of(envId);
						dgAssignmentSvc.updateDataGovernanceAssignments(dataGovernance, envIds,
								AMMObjectTypes.SM_ENVIRONMENT_ID, updateMode, updateMode, true);
					}
					// Parent tables are the distinct stmId values of rows whose stcmId is among
					// the updated ids. For example, updated columns [10, 12] with rows (5,10),
					// (5,11), (6,12) give tables [5, 6].
					if (updateDGAssignmentsForTables.booleanValue()) {
						List<Integer> tableIds = new ArrayList<>();
						for (int i = 0; i < metaDataAssets.length(); i++) {
							JSONObject tableObj = metaDataAssets.getJSONObject(i);
							Integer columnId = (int) tableObj.getLong("stcmId");
							if (objectIds != null && objectIds.contains(columnId)) {
								Integer tableId = (int) tableObj.getLong("stmId");
								if (!tableIds.contains(tableId)) {
									tableIds.add(tableId);
								}
							}
						}
						dgAssignmentSvc.updateDataGovernanceAssignments(dataGovernance, tableIds,
								AMMObjectTypes.SM_TABLE_ID, updateMode, updateMode, true);
					}
					// Child columns are the distinct stcmId values of rows whose stmId is among
					// the updated ids. For example, updated tables [5] with the same rows give
					// columns [10, 11].
					if (updateColumnAssignments.booleanValue()) {
						List<Integer> columnIds = new ArrayList<>();
						for (int i = 0; i < metaDataAssets.length(); i++) {
							JSONObject columnObj = metaDataAssets.getJSONObject(i);
							Integer tableId = (int) columnObj.getLong("stmId");
							if (objectIds != null && objectIds.contains(tableId)) {
								Integer columnId = (int) columnObj.getLong("stcmId");
								if (!columnIds.contains(columnId)) {
									columnIds.add(columnId);
								}
							}
						}
						dgAssignmentSvc.updateDataGovernanceAssignments(dataGovernance, columnIds,
								AMMObjectTypes.SM_COLUMN_ID, updateMode, updateMode, true);
					}
				}
			}
			// The reply is the primary update's message only, set to "updated successfully" when
			// it succeeded.
			this.request.setAttribute("responseText", requestStatus.getStatusMessage());
		} catch (Exception e) {
			BusinessTermsAction.logger.error("Exception Occured in class BusinessGlossaryAction, in method updateDataGovernance", e);
		}
		return "responsePage";
	}

	@PostMapping("/getAllBGMCustomTypesCatgories.erwin")
	@ResponseBody
	public List<CustomTypeForm> getAllBGMCustomTypesCatgories(HttpServletRequest request) {

		// The request parameter here shadows the inherited field with the request Spring passes
		// in. The returned list is turned into the response body by Spring's message conversion.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String isFromMarketPlace = request.getParameter("isFromMarketPlace");
		return xmlImport.getCatalogTypesWithCategories(isFromMarketPlace);

	}

	/**
	 * Returns the data governance responsibilities of an object.
	 * 
	 * @return JSON array as a string
	 */

	@PostMapping("businessglossary/getDGResponsibilitiesUsers.erwin")
	@ResponseBody
	public String getDGResponsibilitiesUsers() {
		// Returns the governance responsibilities of one object as a JSON array string.
		DataGovernanceService dgSvc = new DataGovernanceService();
		String entityIdString = this.request.getParameter("objectId");
		int entityId = Integer.parseInt(entityIdString);

		String objectTypeIdString = this.request.getParameter("objectTypeId"); // Object Type Id
		int objectTypeId = Integer.parseInt(objectTypeIdString);
		int catalogTypeId;
		// Term, policy and rule objects use their fixed catalog type ids, and the catalogTypeId
		// parameter is ignored for them. Any other object type must send a numeric catalogTypeId.
		if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
		else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID))
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
		else
			catalogTypeId = Integer.parseInt(this.request.getParameter("catalogTypeId"));

		// The trailing true asks getDgIds for the ids of this single entity within its catalog
		// type; buildResponse then turns them into the reply.
		List<Integer> objectIds = DataGovernanceService.getDgIds(catalogTypeId, entityId, objectTypeId, true);

		JSONArray dgResponsibilities = DataGovernanceService.buildResponse(objectIds, false);

		return dgResponsibilities.toString();

	}
	
	@PostMapping("businessglossary/loadObjectCatagoriesByDomain.erwin")
	@ResponseBody
	public String loadObjectCatagoriesByDomain() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String objectTypeId = this.request.getParameter("objectTypeId");
		// Paging for the domain category list uses posStart and recordsCount, with 0 and 5 passed
		// as defaults.
		long posStart = ApplicationUtil.parseLong(this.request.getParameter("posStart"), 0);
		long recordsCount = ApplicationUtil.parseLong(this.request.getParameter("recordsCount"), 5);
		return xmlImport.getObjectCategoriesByDomain(objectTypeId, posStart, recordsCount).toString();
	}
	
	@PostMapping("businessglossary/loadDashboardObjectStatisitcsCount.erwin")
	@ResponseBody
	public String loadDashboardObjectStatisitcsCount() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String objectTypeId = this.request.getParameter("objectTypeId");
		// Returns the dashboard statistics for the object type as serialized JSON.
		return xmlImport.getDashboardObjectStatistics(objectTypeId).toString();
	}
	
	@PostMapping("businessglossary/loadObjectAssociationsCount.erwin")
	@ResponseBody
	public String loadObjectAssociationsCount() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String objectTypeId = this.request.getParameter("objectTypeId");
		// Pages the association counts with the same 0 and 5 defaults. The result is wrapped as
		// DATA next to the metadata asset colors under ASSET_SETTINGS.
		long posStart = ApplicationUtil.parseLong(this.request.getParameter("posStart"), 0);
		long recordsCount = ApplicationUtil.parseLong(this.request.getParameter("recordsCount"), 5);
		JSONArray dataArray = xmlImport.getObjectAssociationsCount(objectTypeId, posStart, recordsCount);
		JSONObject resp = new JSONObject();
		resp.put("DATA", dataArray);
		String[] colorsArray = ApplicationUtil.getMetadataAssetColors();
		resp.put("ASSET_SETTINGS", colorsArray);
		return resp.toString();
	}
	
	/**
	 * To load the dashboard menu items of BG Assets under all metadata asset
	 **/

	@PostMapping("/businessglossary/loadDashBoardMenu.erwin")
	@ResponseBody
	public List<CustomTypeForm> loadDashBoardMenu() {
		// Lists custom types for the dashboard menu. The settings page (settingsPage equal to
		// "true" in any case) gets ALL types, and every other caller gets only ENABLED ones.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CustomTypeManager customTypeDao = new CustomTypeManager(userDetails);
		String settingsPage = this.request.getParameter("settingsPage");
		String isSettingsPageReq = "false";
		if (settingsPage == null) {
			isSettingsPageReq = "false";
		} else {
			isSettingsPageReq = this.request.getParameter("settingsPage");
		}

		String assetModuleId = this.request.getParameter("assetModuleId");
		// The module id falls back to "-1" when assetModuleId is absent; an empty value is passed
		// through.
		String moduleId = "-1";
		if (assetModuleId != null) {
			moduleId = this.request.getParameter("assetModuleId");
		}
		String filterType = "TRUE".equalsIgnoreCase(isSettingsPageReq) ? "ALL" : "ENABLED";
		return customTypeDao.findCustomTypesWithFilter(false, filterType, moduleId);
	}
	
	/**
	 * Method for geting dashboard prefernces while login.
	 * 
	 * @return JSONObject
	 */
	@PostMapping("businessglossary/getBGMDashboardprefernces.erwin")
	@ResponseBody
	public String getBGMDashboardprefernces() {
		String moduleId = this.request.getParameter("moduleId");
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		// Requires a logged-in session user; preferences are read by that user's id and the given
		// module.
		String userId = userDetails.getUserId();
		BGMXmlImporter xmlImport = new BGMXmlImporter();
		JSONObject preferenceInfo = xmlImport.getDashboardPreferences(userId, moduleId, userDetails);
		return preferenceInfo.toString();
	}

	/**
	 * Method setting user preferences
	 */
	@PostMapping("businessglossary/setBGMDashboardpreferences.erwin")
	public String setBGMDashboardpreferences() {
		// Stores the prefvalue string as given for the session user and module, and returns the
		// generic response page.
		String dashboardPrefvalue = this.request.getParameter("prefvalue");
		String moduleId = this.request.getParameter("moduleId");
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		BGMXmlImporter xmlImport = new BGMXmlImporter();
		xmlImport.setDashboardPreferences(userId, dashboardPrefvalue, moduleId);
		return "../responsePage";
	}
	
	/**
	 * Method get metadataAssets Count when used in action of Business Term/Category
	 * 
	 */
	@PostMapping("businessglossary/getBgmAssetsCountByUserId.erwin")
	@ResponseBody
	public String getBgmAssetsCountByUserId() {
		// Counts metadata assets for the ids in the userId parameter. The user assignment check is
		// on or off according to the ENFORCE_USER_ASSIGNMENT_IN_BGM constant, not according to the
		// request.
		String userAssignementIds = this.request.getParameter("userId");
		String moduleId = this.request.getParameter("moduleId");
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		boolean userAssignementCheckEnable = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM;
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao(xmlImport.userDetails);
		JSONArray metadataAssetsCountByUserId = businessGlossaryDao.getAssetsCountByUserId(userAssignementIds,
				userAssignementCheckEnable, moduleId);
		return metadataAssetsCountByUserId.toString();

	}

	/**
	 * Method get metadataAssets Count when used in action of Table/Column
	 * 
	 */
	@PostMapping("businessglossary/getBgmAssetsCountByTagId.erwin")
	@ResponseBody
	public String getBgmAssetsCountByTagId() {
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		String tagId = this.request.getParameter("tagId");
		String moduleId = this.request.getParameter("moduleId");
		BGMXmlImporter bgmXmlImport = new BGMXmlImporter();
		// Counts governed resources for a tag id through a static call, scoped by the session user
		// and module.
		JSONArray metadataAssetsCountByTagId = BGMXmlImporter.getGovResourceCounts(tagId, userDetails, moduleId);
		return metadataAssetsCountByTagId.toString();
	}

	/**
	 * Method for getting ASSET TYPE COUNT FOR GOV RES USERS for BGM
	 */
	@PostMapping("businessglossary/getAssetTypeCountForGovResUsers.erwin")
	@ResponseBody
	public String getAssetTypeCountForGovResUsers() {
		String moduleId = this.request.getParameter("moduleId");
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String userId = this.request.getParameter("userId");
		String userRole = request.getParameter("dgRoleId");
		// An empty userId falls back to the session user's numeric id from getId, not the login id
		// from getUserId.
		if (ApplicationUtil.isNullOrEmpty(userId)) {
			userId = String.valueOf(userDetails.getId());
		}

		JSONArray assetTypeCountForGovResUsers = xmlImport.getAssetTypeCountForGovResUsers(userId, userRole, moduleId);
		return assetTypeCountForGovResUsers.toString();
	}

	/**
	 * Method for getting ROLES GROUPS COUNT FOR GOV RES USERS for BGM
	 **/
	@PostMapping("businessglossary/getRolesGroupsCountForGovResUsers.erwin")
	@ResponseBody
	public String getRolesGroupsCountForGovResUsers() {
		String moduleId = this.request.getParameter("moduleId");
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		String userId = this.request.getParameter("userId");
		// Unlike the asset type count, this passes the userId parameter through with no fallback
		// to the session user.
		JSONArray rolesGroupsCountForGovResUsers = xmlImport.getRolesGroupsCountForGovResUsers2(userId, moduleId);
		return rolesGroupsCountForGovResUsers.toString();
	}
	
	/**
	 * Method for geting ObjCountByIds  in CustomViews
	 * 
	 */
	@PostMapping("businessglossary/getBGMCustomViewsObjCountByIds.erwin")
	@ResponseBody
	public String getBGMCustomViewsObjCountByIds() {
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		String viewIds = this.request.getParameter("viewIds");
		String objectTypeId = this.request.getParameter("objectTypeId");
		String catalogTypeId = this.request.getParameter("catalogTypeId");
		BGMXmlImporter xmlImport = new BGMXmlImporter(userDetails);
		// viewIds is passed on as the raw parameter string, together with the object and catalog
		// type, to count objects per custom view.
		JSONObject objCountByIdesInCustomViews = xmlImport.getObjectsByIds(viewIds, objectTypeId, catalogTypeId);
		return objCountByIdesInCustomViews.toString();
	}

	@PostMapping("businessglossary/getBusinessAssetRating.erwin")
	@ResponseBody
	public String getBusinessAssetRating() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int elementId = Integer.parseInt(this.request.getParameter("objectId"));
		int elementTypeId = Integer.parseInt(this.request.getParameter("objectTypeId"));
		BGMXmlImporter xml = new BGMXmlImporter(userDetails);
		// Both ids must be numeric; the rating score is returned as its string form.
		return BGMXmlImporter.getDiRatingScore(elementId, elementTypeId) + "";
	}

	@PostMapping("/businessglossary/getShareLinkOnObjectIdAndObjectTypeId.erwin")
	public String getShareLinkOnObjectIdAndObjectTypeId() {
		String objectId = this.request.getParameter("objectId");
		String objectTypeId = this.request.getParameter("objectTypeId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter xml = new BGMXmlImporter(userDetails);
		BusinessGlossaryDao dao = new BusinessGlossaryDao(xml.userDetails);
		// The asset link JSON for the object is placed into responseText for the generic response
		// page.
		String assetLinkJSON = BusinessGlossaryDao.getAssetLink(objectId, objectTypeId);
		this.request.setAttribute("responseText", assetLinkJSON);
		return "../responsePage";
	}

	/**
	 * Update the selected node in database for the specific user
	 * 
	 */
	@PostMapping("businessglossary/updateBGMLastSelectedNode.erwin")
	public String updateBGMLastSelectedNode() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The selected tab is sent as objectTypeId and parsed with ApplicationUtil.parseInt before
		// it is saved for the session user.
		String nodeId = request.getParameter("objectTypeId");
		String isFromDMPModule = request.getParameter("isFromDMPModule");
		BusinessGlossaryCatalogService service = new BusinessGlossaryCatalogService(userDetails);
		int objectTypeId = ApplicationUtil.parseInt(nodeId);
		// Boolean.valueOf yields true only for "true" in any case; null or any other value is
		// stored as false.
		boolean fromDMPModule = Boolean.valueOf(isFromDMPModule);
		new CategoryLoader(service.userDetails);
		CategoryLoader.saveSelectedTab(service.userDetails.getUserId(), objectTypeId, fromDMPModule);
		return "../responsePage";
	}

	/**
	 * Checks whether the dashboard is enabled for the given catalog type.
	 * 
	 * @param catalogTypeId
	 * @return
	 */
	@PostMapping("businessglossary/isBGMDashboardEnabled.erwin")
	@ResponseBody
	public RequestStatus isBGMDashboardEnabled(@RequestParam(name="catalogTypeId")String catalogTypeId) {
		// getSession(false) returns null when no session exists, so this call needs an existing
		// session. The returned RequestStatus is serialized as the response body.
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BGMXmlImporter bgmXmlImport = new BGMXmlImporter(userDetails);
		BusinessGlossaryDao businessGlossaryDao = new BusinessGlossaryDao(bgmXmlImport.userDetails);
		return BusinessGlossaryDao.isBgmDashboardEnabled(catalogTypeId);
	}
}
