/*
 * Handles the code set manager's web pages and AJAX calls for categories, code sets, code values,
 * code mappings, publishing and database scans. Each handler reads request parameters or a
 * CodesetManagerForm and adds the session user's id where records are created or changed. It then
 * calls a helper or DAO and either names a view after filling request attributes or returns text
 * for the response body. Tree handlers decode a delimited node id to pick which level to load, and
 * export handlers build a POI workbook that writeWorkbookToResponse streams as a download. Import
 * and search handlers leave result lists in the session, where exportResult and
 * exportGlobalSearchResults read them in a later request, so those calls must come first; two grid
 * connectors skip the helpers and run named SQL statements through the connection pool themselves.
 */
package com.brivonix.codesetmanager.servlet;

import com.ads.forms.CodesetManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeSetRowVo;
import com.brivonix.codesetmanager.vo.CodeValueRowVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.CodesetDao;
import com.security.CodeMappingUsageChecker;
import com.security.EnvironmentPublishValidator;
import com.security.CategoryUserHelper;
import com.security.MappingExcelReader;
import com.security.CodeExcelReader;
import com.security.GlobalSearchExporter;
import com.security.DbConnectionHelper;
import com.security.ReferenceColumnProvider;
import com.security.ReferenceColumnDao;
import com.security.SqlQueryLoader;
import com.security.BaseSecureController;
import com.security.SearchIndexWriter;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class CodesetManagerServlet extends BaseSecureController {
	
	/**
	 * Holds the base name of the next download; each export handler assigns a fresh StringBuffer
	 * before appending to it, so text from an earlier export is not carried into the new name.
	 */
	private StringBuffer exportBuffer;
	private static final Logger logger = LogManager.getLogger(CodesetManagerServlet.class);
	  
	/**
	 * Entry page of the code set manager; it names the view and sets no attributes.
	 */
	@GetMapping(value = {  "/codesetManager.erwin" })
	public String codesetManager() {
		return "CodesetManager";
	}
	
	/**
	 * Returns a view name but carries no mapping annotation, so Spring routes no URL to it; the
	 * same holds for codesetMapTree and loadCodesetTree below.
	 */
	public String menuToolbar() {
		return "menu";
	}
	
	public String codesetMapTree() {
		return "codesetmaptree";
	}
	
	public String loadCodesetTree() {
		return "loadCodesetTree";
	}
	
	/**
	 * Copies the category_id and parentCatId parameters into same-named request attributes for the
	 * upload page; importCodesetsFromExcel later reads parameters under these two names. Either
	 * value is null when the parameter is absent.
	 */
	@GetMapping(value = { "/uploadCodesetsFromExcel.erwin" })
	public String uploadCodesetsFromExcel() {
		String categoryId = request.getParameter("category_id");
		String parentCatId = request.getParameter("parentCatId");
		request.setAttribute("category_id", categoryId);
		request.setAttribute("parentCatId", parentCatId);
		return "UploadCodesetsFromExcel";
	}
	
	/**
	 * Hands idToSelect to the code set map tree view unchanged, or null when the parameter is
	 * missing.
	 */
	@GetMapping(value = { "/loadCodesetMappingTree.erwin" })
	public String loadCodesetMappingTree() {
		String idToSelect = request.getParameter("idToSelect");
		request.setAttribute("idToSelect", idToSelect);
		return "codesetmaptree";
	}
	
	/**
	 * Passes the target map id to the mapping upload page under the name
	 * importCodeMappingsFromExcel reads, and marks the upload with the string false rather than a
	 * Boolean.
	 */
	@GetMapping(value = { "/uploadCodeMapsFromExcel.erwin" })
	public String uploadCodeMapsFromExcel() {
		String mapId = request.getParameter("mapId");
		request.setAttribute("mapId", mapId);
		request.setAttribute("isLegacy", "false");
		return "UploadCodeMapsFromExcel";
	}
	
	/**
	 * Loads one level of the metadata tree, chosen by how many ~-separated parts the id has. A
	 * missing id or 0 gives all categories (flag false) in csmMetaTreeList with loadFlag 0. Two
	 * parts give subcategories of the first part, and three parts give the code sets of the first
	 * part with loadFlag 1. Any other count gives codes with loadFlag 2. The two-part branch sets
	 * no loadFlag at all, so the view receives none there.
	 */
	@GetMapping(value = { "/codesetservlet/csmMetadata.erwin" })
	public String csmMetadata() {

		String id = request.getParameter("id");
		String[] splitedId;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CategoryHelper categorysHelper = new CategoryHelper(userDetails);
		if (id == null || "0".equalsIgnoreCase(id)) { 
			List catsList = categorysHelper.getAllCategories(false);
			request.setAttribute("loadFlag", 0);
			request.setAttribute("csmMetaTreeList", catsList);
		} else {
			// For example 12~Finance has two parts and lists subcategories of 12, while
			// 12~Finance~x has three and lists the code sets of 12.
			splitedId = id.split("~");
			if (splitedId.length == 2) { 
 				List catsList = categorysHelper.getSubCategories(splitedId[0],false);
				request.setAttribute("categorysList", catsList);
				// Ampersands are written as entities before the id goes back to the view, so
				// 12~R&D becomes 12~R&amp;D; the unescaped id is what was split above.
				request.setAttribute("id", id.replaceAll("&", "&amp;"));
			}else if(splitedId.length == 3){
				CodesetHelper codesetHelper = new CodesetHelper();
				List codesetsList = codesetHelper.getCodesets(splitedId[0]);
				request.setAttribute("loadFlag", 1);
				request.setAttribute("id", id.replaceAll("&", "&amp;"));
				request.setAttribute("codesetsList", codesetsList);
			}else{
				// Reached for every count except two and three; the code set id comes from the
				// fourth part, so ids here need at least four parts, e.g. 3~a~b~87 loads the codes
				// of 87.
				CodeHelper codeHelper = new CodeHelper();
				List codesList = codeHelper.getCodes(splitedId[3],false);
				request.setAttribute("loadFlag", 2);
				request.setAttribute("id", id.replaceAll("&", "&amp;"));
				request.setAttribute("codesList", codesList);
			}
		}
	
		return "../CodesetMapMetadataTree";
	}
	
	// Generate Codeset Tree
	@GetMapping(value = { "/codesetservlet/codesetTree.erwin" })
	public String codesetTree() {

		// Decodes a colon-separated node id. Missing or 0 loads the top categories with loadFlag
		// 0, and one part loads that category's subcategories with loadFlag 1.
		// Codesets:<categoryId> loads the category's code sets with loadFlag 2.
		// <categoryId>:<codesetId> loads the code set's passive versions with loadFlag 3, plus
		// their count as size. Ids with three or more parts set no attributes. codesetRetiredTree
		// repeats this logic with the retired flag set, so the two stay parallel only if edited
		// together.
		String id = request.getParameter("id");
		List catsList ;
		String[] splitedId;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CategoryHelper categorysHelper = new CategoryHelper(userDetails);
		if (id == null || "0".equalsIgnoreCase(id)) { 
			catsList = categorysHelper.getAllCategories(false);
			request.setAttribute("categorysList", catsList);
			request.setAttribute("loadFlag", 0);
			// The id is stored unescaped here because in this branch it can be nothing but null or
			// 0.
			request.setAttribute("id", id);
		} else {
			splitedId = id.split(":");
			if (splitedId.length == 1) {                                  //categorysId
				catsList = categorysHelper.getSubCategories(id,false);
				request.setAttribute("categorysList", catsList);
				request.setAttribute("loadFlag", 1);
				request.setAttribute("id", id.replaceAll("&", "&amp;"));
			}else if (splitedId.length == 2) {                                   //Categorys:CategoryId
				CodesetHelper codesetHelper = new CodesetHelper();
				// The literal first part Codesets, in any case, marks a category's code set
				// folder; any other first part is taken as a category id paired with a code set
				// id, e.g. 14:230 loads versions of code set 230 in category 14.
				if ("Codesets".equalsIgnoreCase(splitedId[0])) {
					catsList = codesetHelper.getCodesetsForVersion(splitedId[1],false); //categoryId
					request.setAttribute("categorysList", catsList);
					request.setAttribute("loadFlag", 2);
					request.setAttribute("id", id.replaceAll("&", "&amp;"));
					request.setAttribute("categoryId", splitedId[1]);
				}else {                                                         //active codeset Id
					catsList = codesetHelper.getpassiveCodesets(splitedId[0],splitedId[1], false); //categoryId, codesetId, retired flag
					request.setAttribute("categorysList", catsList);
					request.setAttribute("loadFlag", 3);
					request.setAttribute("id", id.replaceAll("&", "&amp;"));
					request.setAttribute("categoryId", splitedId[0]);
					request.setAttribute("codesetId", splitedId[1]);
					request.setAttribute("size", catsList.size());
				}	
			}
		}
		return "../loadCodesetTree";
	}
	
	/**
	 * Function retires multiple codesets
	 */
	@PostMapping(value = { "/codesetservlet/retireCodesets.erwin" })
	public String retireCodesets(CodesetManagerForm csmForm) {
		// Hands the whole form to CodesetHelper.retireCodesets and returns just the success flag
		// as responseText, without the status message or id.
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus requestStatus = codesetHelper.retireCodesets(csmForm);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	// Generate Retired Codeset Tree
	@GetMapping(value = { "/codesetservlet/codesetRetiredTree.erwin" })
	public String codesetRetiredTree() {

		// Uses the same decoding as codesetTree, but each helper call passes true for the retired
		// flag and the result goes to the retired tree view, e.g. Codesets:14 lists the code sets
		// of category 14 through getCodesetsForVersion with true.
		String id = request.getParameter("id");
		List catsList ;
		String[] splitedId;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CategoryHelper categorysHelper = new CategoryHelper(userDetails);
		if (id == null || "0".equalsIgnoreCase(id)) { 
			catsList = categorysHelper.getAllCategories(true);
			request.setAttribute("categorysList", catsList);
			request.setAttribute("loadFlag", 0);
			request.setAttribute("id", id);
		} else {
			splitedId = id.split(":");
			if (splitedId.length == 1) {                                  //categorysId
				catsList = categorysHelper.getSubCategories(id,true);
				request.setAttribute("categorysList", catsList);
				request.setAttribute("loadFlag", 1);
				request.setAttribute("id", id.replaceAll("&", "&amp;"));
			}else if (splitedId.length == 2) {                                   //Categorys:CategoryId
				CodesetHelper codesetHelper = new CodesetHelper();
				if ("Codesets".equalsIgnoreCase(splitedId[0])) {
					catsList = codesetHelper.getCodesetsForVersion(splitedId[1],true); //categoryId
					request.setAttribute("categorysList", catsList);
					request.setAttribute("loadFlag", 2);
					request.setAttribute("id", id.replaceAll("&", "&amp;"));
					request.setAttribute("categoryId", splitedId[1]);
				}else {                                                         //active codeset Id
					catsList = codesetHelper.getpassiveCodesets(splitedId[0],splitedId[1], true); //categoryId, codesetId, retired flag
					request.setAttribute("categorysList", catsList);
					request.setAttribute("loadFlag", 3);
					request.setAttribute("id", id.replaceAll("&", "&amp;"));
					request.setAttribute("categoryId", splitedId[0]);
					request.setAttribute("codesetId", splitedId[1]);
					request.setAttribute("size", catsList.size());
				}	
			}
		}
		return "../loadRetiredCodesetTree";
	}
	
	/**
	 * Function add new category
	 */
	@PostMapping(value = { "/codesetservlet/addCategory.erwin" })
 public String addCategory(CodesetManagerForm csmForm) {
	 // Creates a top-level category: the parent id is fixed to "0" and the session user becomes
	 // both creator and last modifier. The name is trimmed, so a null name fails here. A
	 // description that is null or the literal text undefined, in any case, is stored as empty.
	 String responseMessage= "";
	CategoryVo categoryVo = null;
	String categoryName = csmForm.getCategoryName();
	String categoryDesc = csmForm.getCategoryDesc();
	String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	categoryVo = new CategoryVo();
	categoryVo.setCategoryName(categoryName.trim());
	if(categoryDesc !=null && !"undefined".equalsIgnoreCase(categoryDesc))
	categoryVo.setDescription(categoryDesc);
	else
	categoryVo.setDescription("");	
	categoryVo.setCreateBy(userId);
	categoryVo.setLastModifiedBy(userId);
	categoryVo.setParentCategoryId("0");
	CategoryHelper categoryHelper = new CategoryHelper(userDetails);
	RequestStatus requestStatus = categoryHelper.addCategory(categoryVo);
	// Reply format: success`<new id> on success. A failure message containing Create failed gives
	// dbfailure` with nothing after it, and any other failure gives authfailure`<message>`<status
	// number>, e.g. message Not permitted with number 403 yields authfailure`Not permitted`403. A
	// failed status must carry a message, since indexOf is called on it.
	if (requestStatus.isRequestSuccess()) {
		responseMessage ="success`"+requestStatus.getId();
	}
	else {
		 if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
		 responseMessage = "authfailure`" + requestStatus.getStatusMessage() + "`"
				+ requestStatus.getStatusNumber();
		 } 
		 else {
	 responseMessage = "dbfailure`";
	 }
	 }
	
	request.setAttribute("responseText", responseMessage);
	return "../responsePage";
		
	}	
	
	/**
	 * Function add sub category
	 */
	@PostMapping(value = { "/codesetservlet/addSubCategory.erwin" })
	public String addSubCategory(CodesetManagerForm csmForm) {
		 // Works like addCategory except that the parent comes from the form's parentCategoryId;
		 // the reply uses the same backtick format and the same Create failed test.
		 String responseMessage= "";
		CategoryVo categoryVo = null;
		String categoryName = csmForm.getCategoryName();
		String categoryDesc = csmForm.getCategoryDesc();
		String parentCategoryId=csmForm.getParentCategoryId();
		
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		categoryVo = new CategoryVo();
		categoryVo.setCategoryName(categoryName.trim());
		if(categoryDesc !=null && !"undefined".equalsIgnoreCase(categoryDesc))
		categoryVo.setDescription(categoryDesc);
		else
		categoryVo.setDescription("");	
		categoryVo.setCreateBy(userId);
		categoryVo.setLastModifiedBy(userId);
		categoryVo.setParentCategoryId(parentCategoryId);
		CategoryHelper categoryHelper = new CategoryHelper(userDetails);
		RequestStatus requestStatus = categoryHelper.addCategory(categoryVo);
		if (requestStatus.isRequestSuccess()) {
			responseMessage ="success`"+requestStatus.getId();
		}
		else {
			 if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			 responseMessage = "authfailure`" + requestStatus.getStatusMessage() + "`"
					+ requestStatus.getStatusNumber();
			 } 
			 else {
		 responseMessage = "dbfailure`";
		 }
		 }
		
		request.setAttribute("responseText", responseMessage);
		return "../responsePage";
	}
	
	/**
	 * Function loads the new codeset form
	 */
	@GetMapping(value = { "/codesetservlet/loadNewCodesetForm.erwin" })
	public String loadNewCodesetForm() {
		return "../NewCodeset";
	}
	
	/**
	 * Function for adding new codeset
	 */
	@PostMapping(value = { "/codesetservlet/addCodeset.erwin" })
	public String addCodeset(CodesetManagerForm csmForm) {
		 // Creates a code set in the form's category; the category id goes to addCodeset as a
		 // separate argument, not on the CodesetVo. The name is trimmed, a null or undefined
		 // description becomes empty, and the reply follows the success`/authfailure`/dbfailure`
		 // format of addCategory.
		 String responseMessage = "";
		CodesetVo codesetVo = null;
		String codesetName = csmForm.getCodesetName();
		String codesetDesc = csmForm.getCodesetDesc();
		String categoryId = csmForm.getCategoryId();
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		codesetVo = new CodesetVo();
		codesetVo.setCodesetName(codesetName.trim());
		if (codesetDesc != null && !"undefined".equalsIgnoreCase(codesetDesc))
			codesetVo.setDescription(codesetDesc);
		else
			codesetVo.setDescription("");
		codesetVo.setCreateBy(userId);
		codesetVo.setLastModifiedBy(userId);
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus requestStatus = codesetHelper.addCodeset(codesetVo, categoryId);
		if (requestStatus.isRequestSuccess()) {
			responseMessage ="success`"+requestStatus.getId();
		} else {
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				responseMessage ="authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber();
			} else {
				responseMessage ="dbfailure`";

			}
		}
		request.setAttribute("responseText", responseMessage);
		return "../responsePage";
	}
	
	/**
	 * Function to load codeset
	 */
	@GetMapping(value = { "/codesetservlet/loadCodeset.erwin" })
	public String loadCodeset() {
		// Loads one code set by the codesetId parameter into the codeset attribute for the code
		// set view.
		CodesetHelper codesetHelper = new CodesetHelper();
		CodesetVo codesetVo = codesetHelper.getCodeset(request.getParameter("codesetId"));
		request.setAttribute("codeset", codesetVo);
		return "../Codeset";
	}
	
	/**
	 * Returns true or false as the body. Unlike addCodeset, the description is stored as sent,
	 * with no undefined check, and both creator and modifier are set to the current user on the VO
	 * passed to editCodeset.
	 */
	@PostMapping(value = { "/codesetservlet/editCodeset.erwin" })
	@ResponseBody
	public Boolean editCodeset(CodesetManagerForm csmForm) {
		boolean editStatus;
		CodesetVo codesetVo = null;
		String codesetName = csmForm.getCodesetName();
		String codesetDesc = csmForm.getCodesetDesc();
		String codesetId = csmForm.getCodesetId();
		String categoryId =csmForm.getCategoryId();
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		codesetVo = new CodesetVo();
		codesetVo.setCodesetId(codesetId);
		codesetVo.setCodesetName(codesetName.trim());
		codesetVo.setDescription(codesetDesc);
		codesetVo.setCreateBy(userId);
		codesetVo.setLastModifiedBy(userId);
		codesetVo.setCategoryId(categoryId);
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus requestStatus = codesetHelper.editCodeset(codesetVo);
		if (requestStatus.isRequestSuccess())
			editStatus = true;
		else 
			editStatus = false;
		return editStatus;
	}
	
	/**
	 * Function deletes Category
	 */
	@PostMapping(value = { "/codesetservlet/deleteCategory.erwin" })
	@ResponseBody
	public Boolean deleteCategory() {
		// Returns the helper's deletion result as the body; the CategoryHelper here is built
		// without user details.
		String categoryId = request.getParameter("categoryId");
		CategoryHelper categoryHelper = new CategoryHelper();
		return categoryHelper.deleteCategory(categoryId);

	}
	
	/**
	 * Function deletes codeset
	 */
	@PostMapping(value = { "/codesetservlet/deleteCodeset.erwin" })
	public String deleteCodeset() {
		// Deletes a code set from its category and passes the boolean result to the response page.
		String codesetId = request.getParameter("codesetId");
		String categoryId = request.getParameter("categoryId");
		CategoryHelper categoryHelper = new CategoryHelper();
		boolean deleteStatus = categoryHelper.deleteCodeset(codesetId, categoryId);
		request.setAttribute("responseText", deleteStatus);
		return "../responsePage";

	}
	
	/**
	 * Function Export Code Sets Grid
	 */
	@GetMapping(value = { "/exportCodesetsToExcel.erwin" })
	@ResponseBody
	public String exportCodesetsToExcel() {
		// Streams the category's code sets as an .xlsx download named Code_Sets; the parameter is
		// read as category_Id, with an underscore and capital I. The try-with-resources closes the
		// workbook after streaming, and null is returned because the file already went to the
		// response. On any exception the body is instead the localized error text, encoded for
		// JavaScript.
		String categoryId = request.getParameter("category_Id");
		response.setContentType("application/download");
		CodesetHelper codesetHelper = new CodesetHelper();
		try (Workbook workbook = codesetHelper.exportCodeSetsToExcel(categoryId)) {
			exportBuffer = new StringBuffer();
			exportBuffer.append("Code_Sets");
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	/**
	 * Function Export Categories Grid
	 */
	@GetMapping(value = { "/exportCategoriesToExcel.erwin" })
	@ResponseBody
	public String exportCategoriesToExcel() {
		// Follows the same export flow as exportCodesetsToExcel, but for all categories; no
		// parameter is read and the download is named Categories.
		response.setContentType("application/download");
		CategoryHelper categoyHelper = new CategoryHelper();
		try (Workbook workbook = categoyHelper.exportCategoriesToExcel()) {
			exportBuffer = new StringBuffer();
			exportBuffer.append("Categories");
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	/**
	 * Function Export Category Codesets Grid
	 */
	@GetMapping(value = { "/exportCategoriesCodesToExcel.erwin" })
	@ResponseBody
	public String exportCategoriesCodesToExcel() {
		// Follows the same export flow, reading categoryId without an underscore and using
		// exportCategoryCodeSetsToExcel; this download is also named Code_Sets.
		String categoryId = request.getParameter("categoryId");
		response.setContentType("application/download");
		CodesetHelper codesetHelper = new CodesetHelper();
		try (Workbook workbook = codesetHelper.exportCategoryCodeSetsToExcel(categoryId)) {
			exportBuffer = new StringBuffer();
			exportBuffer.append("Code_Sets");
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	// Load Category Details
		@GetMapping(value = { "/codesetservlet/loadCategoryDetails.erwin" })
		public String loadCategoryDetails() {
			// Puts the category's details under CategoryDetails for the details view.
			String categoryId = request.getParameter("categoryId");
			CategoryHelper categoryHelper = new CategoryHelper();
			CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId);
			request.setAttribute("CategoryDetails", categoryVo);
			return "../categoryDetails";
		}
	
		// Load New Category Form
		@GetMapping(value = { "/codesetservlet/loadNewCategoryForm.erwin" })
		public String loadNewCategoryForm() {
			return "../NewCategory";
		}
		
	//Function Load Edit Category Form
	@GetMapping(value = { "/codesetservlet/loadEditCategoryForm.erwin" })
	public String loadEditCategoryForm() {
		// Fills the same CategoryDetails attribute as loadCategoryDetails but renders the edit
		// form view.
		String categoryId = request.getParameter("categoryId");
		// CategoryData
		CategoryHelper categoryHelper = new CategoryHelper();
		CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId);
		request.setAttribute("CategoryDetails", categoryVo);
		return "../EditCategory";
	}
	
	/**
	 * Function method for editing category
	 */
	@PostMapping(value = { "/codesetservlet/editCategory.erwin" })
	@ResponseBody
	public Boolean editCategory(CodesetManagerForm csmForm) {
		// Builds the update VO from the form with the trimmed name and the description as sent,
		// and returns the helper's boolean as the body; a null category name fails on trim.
		boolean editStatus;
		CategoryVo categoryVo = null;
		String categoryName =csmForm.getCategoryName();
		String categoryDesc =csmForm.getCategoryDesc();
		String categoryId = csmForm.getCategoryId();
		
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		categoryVo = new CategoryVo();
		categoryVo.setCategoryId(categoryId);
		categoryVo.setCategoryName(categoryName.trim());
		categoryVo.setDescription(categoryDesc);
		categoryVo.setCreateBy(userId);
		categoryVo.setLastModifiedBy(userId);
		CategoryHelper categoryHelper = new CategoryHelper();
		editStatus = categoryHelper.editCategory(categoryVo);
		return editStatus;
	}	
	
	/**
	 * Function Export Codeset Map
	 */
	@GetMapping(value = { "/exportCodeSetMapToExcel.erwin" })
	@ResponseBody
	public String exportCodeSetMapToExcel() {
		// Passes the map id and the archived and published markers to the helper as raw strings,
		// with no defaults, and streams the workbook as Codeset_Mappings.
		String mapId = request.getParameter("map_Id");
		String isArchivedMap = request.getParameter("isArchivedMap");
		String isPublishedMap = request.getParameter("isPublishedMap");
		response.setContentType("application/download");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		try (Workbook workbook = codesetMapHelper.exportCodesetMapToExcel(mapId, isArchivedMap, isPublishedMap)) {
			exportBuffer = new StringBuffer();
			exportBuffer.append("Codeset_Mappings");
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	// Function Load ArchivedCodesetMapping Details
	@GetMapping(value = { "/codesetservlet/loadCodeMappingDetails.erwin" })
	public String loadCodeMappingDetails() {
		// A searchFlag of true, in any case, searches mappings by searchName; any other value,
		// including none, loads all mapping details. Both results land in csmmapList.
		String searchFlag = request.getParameter("searchFlag");
		CodesetMapHelper codeMapHelper = new CodesetMapHelper();
		List archivedCodeMappings;
		if ("true".equalsIgnoreCase(searchFlag)) {
			String searchName = request.getParameter("searchName");
			archivedCodeMappings = codeMapHelper.searchCodeMappingDetails(searchName);
		} else
			archivedCodeMappings = codeMapHelper.getCodeMappingDetails();
		request.setAttribute("csmmapList", archivedCodeMappings);
		return "../loadArchivedCodesetMappings";
	}

	// Function Loads all archived codedeset maps of the selected mapId
	@GetMapping(value = { "/codesetservlet/loadArchivedMaps.erwin" })
	public String loadArchivedMaps() {
		// A missing mapid or the text undefined becomes 0 before the lookup.
		String mapid = request.getParameter("mapid");
		List archivedMaps;
		if ("undefined".equals(mapid) || mapid == null)
			mapid = "0";
		CodesetMapHelper csmHelper = new CodesetMapHelper();
		// The archived map ids come back as one string; if it is blank, even whitespace only, an
		// empty string is passed on instead, so "  " becomes "".
		String mapIds = csmHelper.getArchivedMapIds(mapid);
		if (StringUtils.isNotBlank(mapIds))
			archivedMaps = csmHelper.getArchivedMaps(mapIds);
		else
			archivedMaps = csmHelper.getArchivedMaps("");
		request.setAttribute("archivedMaps", archivedMaps);
		return "../loadArchivedCodesetMappings";
	}
	
	// Function Loads associated codedeset maps of the selected codeId
	@GetMapping(value = { "/codesetservlet/loadAssociatedMappings.erwin" })
	public String loadAssociatedMappings() {
		// As in loadArchivedMaps, an absent or undefined codeid is replaced by 0 before the
		// associated mappings are fetched into mapsList.
		String codeid = request.getParameter("codeid");
		if ("undefined".equals(codeid) || codeid == null)
			codeid = "0";
		CodesetMapHelper codesetMapHelper =new CodesetMapHelper();
		List archivedMaps = codesetMapHelper.getAssociatedMappings(codeid);	
		request.setAttribute("mapsList", archivedMaps);
		return "../loadAssociatedCodeMappings";
	}

	/**
	 * Function Export Code Values Grid
	 */
	@GetMapping(value = { "/codesetservlet/exportCodesToExcel.erwin" })
	@ResponseBody
	public String exportCodesToExcel() {
		// Exports one code set's values, reading the id from codeset_Id. The download name is the
		// objectName parameter, after ApplicationUtil.removeWhitespce when present, followed by
		// Code_Values.
		String codesetId = request.getParameter("codeset_Id");

		String objectName = (request.getParameter("objectName") == null) ? request.getParameter("objectName")
				: ApplicationUtil.removeWhitespce(request.getParameter("objectName"), "");
		response.setContentType("application/download");
		CodeHelper codeHelper = new CodeHelper();
		try (Workbook workbook = codeHelper.exportCodeValuesToExcel(codesetId)) {
			exportBuffer = new StringBuffer();
			exportBuffer.append(objectName);
			exportBuffer.append("Code_Values");
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
 
	/**
	 * codeIds is a comma-separated list split without trimming: 4,7,9 gives "4", "7" and "9", but
	 * 4, 7 gives "4" and " 7". The list from Arrays.asList is fixed-size, and a missing codeIds
	 * fails on split. The helper's boolean is the body.
	 */
	@PostMapping(value = { "/codesetservlet/restore.erwin" })
	@ResponseBody
	public Boolean restore() {
		String codeIds = request.getParameter("codeIds");
		String codesetId = request.getParameter("codesetId");
		List codesToBeRestored = Arrays.asList(codeIds.split(","));
		CodeHelper codeHelper = new CodeHelper();
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		return codeHelper.restoreLogicallyDeletedCodes(codesToBeRestored, codesetId, userId);
	}

	/**
	 * Splits codeIds the same way as restore and deletes those codes; the body is empty text and
	 * the helper's outcome is not reported.
	 */
	@PostMapping(value = { "/codesetservlet/purge.erwin" })
	@ResponseBody 
	public String purge() {
		String codeIds = request.getParameter("codeIds");
		List codesToBeDeleted = Arrays.asList(codeIds.split(","));
		CodeHelper codeHelper = new CodeHelper();
		codeHelper.deleteCodes(codesToBeDeleted);

		return "";
	}

	// Function for adding new code
	@PostMapping(value = { "/codesetservlet/addNewCode.erwin" })
	public String addNewCode(CodesetManagerForm csmForm) {
		// The code set id, name and value are trimmed and must be present. The ten user-defined
		// fields are copied when enableUDFs is exactly 1; otherwise they stay unset on the VO. The
		// systems parameter goes to addNewCode unchanged.
		String responseText;
		CodeVo codeVo = new CodeVo();
		codeVo.setCodesetId(csmForm.getCodesetId().trim());
		codeVo.setCodeName(csmForm.getCodeName().trim());
		codeVo.setCodeValue(csmForm.getCodeValue().trim());
		codeVo.setDescription(csmForm.getCodeDesc());
		codeVo.setStartDate(request.getParameter("startDate"));
		codeVo.setEndDate(request.getParameter("endDate"));
		if("1".equals(request.getParameter("enableUDFs")))
		{
		codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
		codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
		codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
		codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
		codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
		codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
		codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
		codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
		codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
		codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
		}
		codeVo.setCreatedBy(((UserDetails)session.getAttribute("userDetails")).getUserId());		
		String systems = request.getParameter("systems");
		CodeHelper codeHelper = new CodeHelper();
		RequestStatus requestStatus = codeHelper.addNewCode(systems, codeVo);
		// Reply follows the backtick format, but a Create failed message gives dbfailure`Failed to
		// add code values instead of the bare dbfailure` used by the category handlers.
		if (requestStatus.isRequestSuccess()) 
			responseText="success`"+requestStatus.getId();
		else {
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1)
				responseText="authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber();
			else 	
				responseText="dbfailure`Failed to add code values";
		}
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
	
	// Function Load New Code Form
	@GetMapping(value = { "/codesetservlet/loadNewCodeForm.erwin" })
	public String loadNewCodeForm() {
		// Supplies the system environments list for the new code form, using a helper bound to the
		// session user.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodeHelper codeHelper = new CodeHelper(userDetails);
			request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
		return "../AddNewCode";
	}
	
	// Function to load EditCodeForm
	@GetMapping(value = { "/codesetservlet/loadEditCodeForm.erwin" })
	@SneakyThrows
	public String loadEditCodeForm() {
		// Prepares the edit form for one code. @SneakyThrows lets the checked Exception below
		// escape without a throws clause. codesetId is trimmed, so it must be present. If
		// getCodeValue returns null, no view is rendered and the Exception propagates.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodeHelper codeHelper = new CodeHelper(userDetails);
		String codeId = request.getParameter("codeId");
		String codeName = request.getParameter("codeName");
		String codesetId = request.getParameter("codesetId").trim();
		CodeVo codeVo = codeHelper.getCodeValue(codeId);

		request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
		
		request.setAttribute("codeId", codeId);
		request.setAttribute("codeName", codeName);
		request.setAttribute("codesetId", codesetId);
	
		if (codeVo != null) {
			request.setAttribute("codeVo", codeVo);
			// selectedSystemEnv joins the system name, environment name and system id with colons,
			// e.g. SysA:Prod:5.
			request.setAttribute("selectedSystemEnv", codeVo.getSystemName()+":"+codeVo.getSystemEnvName()+":"+codeVo.getSystemId());
			
			
			List existedCodes = new ArrayList();
			// Sibling codes are loaded just when codesetId holds a real value: the strings null,
			// undefined and empty are skipped, leaving the list empty.
			if(codesetId != null && !"null".equals(codesetId) && !"".equals(codesetId) && !"undefined".equals(codesetId) )
				existedCodes = codeHelper.getCodesList(codesetId);
			JSONArray existedCodesList = new JSONArray();

			// Builds a JSON array of the set's other codes by comparing code ids, so a set with
			// codes 10, 11 and 12 edited at codeId 11 yields entries for 10 and 12.
			for (Iterator codeIterator = existedCodes.iterator(); codeIterator.hasNext();) {
				CodeVo codeObj = (CodeVo) codeIterator.next();
				if (!codeVo.getCodeId().equals(codeObj.getCodeId())) {
					JSONObject existedCodesData = new JSONObject();
					existedCodesData.put("codeName", codeObj.getCodeName());
					existedCodesData.put("codeValue", codeObj.getCodeValue());
					existedCodesData.put("codeId", codeObj.getCodeId());
					existedCodesData.put("systemName", codeObj.getSystemName());
					existedCodesData.put("systemEnvName", codeObj.getSystemEnvName());
					existedCodesData.put("systemId", codeObj.getSystemId());
					existedCodesList.put(existedCodesData);
				}
			}

			request.setAttribute("existedCodes", existedCodesList.toString());
		} else {
			throw new Exception("Invalid codeVo");
		}
		return "../EditCode";
	}
	
	/**
	 * Returns the code values grid as JSON text; the column id list is passed through as sent.
	 */
	@PostMapping(value = { "/codesetservlet/loadCodeVaulesGrid.erwin" })
	@ResponseBody
	public String loadCodeVaulesGrid() {
		String codesetId = request.getParameter("codesetId");
		String codeValueGridColumnIdsStr = request.getParameter("codeValueGridColumnIdsStr");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodeHelper codeHelper = new CodeHelper(userDetails);
		JSONObject codeValuesGrid = codeHelper.getCodValuesDetails(codesetId, codeValueGridColumnIdsStr);
		response.setContentType("text/json");
		return codeValuesGrid.toString();
	}

	/**
	 * A missing mapid means map 0, and missing fields means the full default column list below, in
	 * that order. published is passed unchanged and may be null.
	 */
	@PostMapping(value = { "/codesetservlet/loadCodeMapsGrid.erwin" })
	@ResponseBody
	public String loadCodeMapsGrid() {
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		CodeHelper codeHelper = new CodeHelper(userDetails);
		String mapid = request.getParameter("mapid");
		String codeMapsId;
		if(mapid==null)
		  codeMapsId="0";
		else
		  codeMapsId=request.getParameter("mapid");
		String cols =request.getParameter("fields");
		String fields;
		if(cols==null)
			fields="sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate";			
		else
			fields=request.getParameter("fields");
		String published=request.getParameter("published");
		JSONObject codeMapsGrid=codeHelper.getCodMapsDetails(codeMapsId,fields,published);
		response.setContentType("text/json");
		return codeMapsGrid.toString();
	}
	
	// Function for update code value
	@PostMapping(value = { "/codesetservlet/updateCodeValue.erwin" })
	public String updateCodeValue(CodesetManagerForm csmForm) {
		// Unlike addNewCode, all ten user-defined fields plus activeFlag and deleteFlag are copied
		// on every call, so a missing parameter is set as null on the VO. The session user is
		// recorded as last modifier.
		String responseText;
		CodeVo codeVo = new CodeVo();
		codeVo.setCodeId(csmForm.getCodeId().trim());
		codeVo.setCodeName(csmForm.getCodeName().trim());
		codeVo.setCodeValue(csmForm.getCodeValue().trim());
		codeVo.setDescription(csmForm.getCodeDesc());
		codeVo.setStartDate(request.getParameter("startDate"));
		codeVo.setEndDate(request.getParameter("endDate"));
		codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
		codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
		codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
		codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
		codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
		codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
		codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
		codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
		codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
		codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
		codeVo.setActiveFlag(request.getParameter("activeFlag"));
		codeVo.setDeleteFlag(request.getParameter("deleteFlag"));
		codeVo.setLastModifiedBy(((UserDetails)session.getAttribute("userDetails")).getUserId());
		String systems = request.getParameter("systems");
		CodeHelper codeHelper = new CodeHelper();
		RequestStatus requestStatus = codeHelper.updateCodeValue(systems, codeVo);
		if (requestStatus.isRequestSuccess()) 
			responseText="success`"+requestStatus.getId();
		else {
			// Here the database-failure marker is Update failed, not Create failed; other failures
			// are reported as authfailure`message`number.
			if (requestStatus.getStatusMessage().indexOf("Update failed") == -1) 
				responseText="authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber();
			else 
				responseText="dbfailure`Failed to update code value";
		}
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
	
	/**
	 * Passes codeset_id and category_id to the code upload page under the names
	 * importCodesFromExcel reads back.
	 */
	@GetMapping(value= {"/uploadCodesFromExcel.erwin"})
	public String uploadCodesFromExcel() {
		String codesetId = request.getParameter("codeset_id");
		String categoryId = request.getParameter("category_id");
		request.setAttribute("codeset_id", codesetId);
		request.setAttribute("category_id", categoryId);
		return "UploadCodesFromExcel";
	}
	
	/**
	 * Passes codesetId to the database scan page.
	 */
	@GetMapping(value = { "/codesetDBScan.erwin" })
	public String codesetDBScan() {
		String codesetId = request.getParameter("codesetId");
		request.setAttribute("codesetId", codesetId);
		return "DbScan";
	}
	
	// Checks the validation report of the map
	@PostMapping(value = { "/codesetservlet/validationReport.erwin" })
	@ResponseBody
	public Boolean validationReport() {
		// Returns the helper's verdict on the map's validation report as the body; isArchivedMap
		// is passed as a raw string.
		String mapId = request.getParameter("mapId");
		String isArchivedMap = request.getParameter("isArchivedMap");
		CodesetMapHelper csmapHelper = new CodesetMapHelper();
		return csmapHelper.checkValidationReport(mapId, isArchivedMap);
	}
	
	// Load New Codeset Map
	@GetMapping(value = { "/codesetservlet/loadNewCodesetMap.erwin" })
	public String loadNewCodesetMap() {
		// Fills the new map form with all code sets and the systems list, using helpers bound to
		// the session user.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeHelper codeHelper = new CodeHelper(userDetails);
		CodesetHelper codesetHelper = new CodesetHelper(userDetails);
		List codesetList = codesetHelper.getAllCodesets();
		request.setAttribute("codesetList", codesetList);
		request.setAttribute("systemsEnvs", codeHelper.getSystems());
		return "../NewCodesetMap";
	}
	
	// To generate new version for the codeset map
	@GetMapping(value = { "/codesetservlet/newMapVersion.erwin" })
	public String newMapVersion() {
		// mapId is trimmed and therefore required; categoryId is parsed with
		// ApplicationUtil.parseInt. The new version VO is shown on the new version page.
		String mapId = request.getParameter("mapId").trim();
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CodesetMapVO codesetMapVO = codesetMapHelper.createNewMapVersion(mapId, categoryId);
		request.setAttribute("CodesetMap", codesetMapVO);
		return "../NewMapVersion";
	}
	
	// Load CodesetMap Details
	@GetMapping(value = { "/codesetservlet/loadCodesetMapDetails.erwin" })
	public String loadCodesetMapDetails() {
		
		// Shows a map and decides isuserassigned. A user id equal to Administrator, Power User or
		// Admin, in any case, is assigned outright; the test is on the user id itself. Other users
		// must pass one AppSecurity permission check. A second check then grants access directly,
		// and failing that, assignment is looked up for the parent category.
		boolean isUserAssigned = false;
		CodesetMapHelper csmapHelper;
		
		String mapId = request.getParameter("mapId");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		int parentCatId = ApplicationUtil.parseInt(request.getParameter("parentCatId"));  //Category id
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodesetMapVO csmapVO;
		CodeMappingCategory category;
		CategoryUserHelper catHelper;
		
		csmapHelper = new CodesetMapHelper(userDetails);
		csmapVO = csmapHelper.getCodesetMapDetails(mapId, categoryId);
		request.setAttribute("CodesetMap", csmapVO);
		request.setAttribute("archiveFlag",request.getParameter("archiveFlag"));
		if ("Administrator".equalsIgnoreCase(userDetails.getUserId())||
				"Power User".equalsIgnoreCase(userDetails.getUserId())||
				"Admin".equalsIgnoreCase(userDetails.getUserId())) {
			isUserAssigned = true;
		} else {
			// The lookup VO carries the user id as createdBy and parentCatId as the category, e.g.
			// parentCatId 8 asks whether this user is assigned to category 8.
			category = new CodeMappingCategory();
			category.setCreatedBy(userDetails.getUserId()) ;
			category.setCategoryId(parentCatId);

			catHelper = new CategoryUserHelper();
			if (AppSecurity.isPermitted("com.ads.mm.permission.cm.codemaps.cats.view",userDetails)) {
				if (AppSecurity.isPermitted("com.ads.master",userDetails))
					isUserAssigned = true;
				else
					isUserAssigned = catHelper.isCategoryAssigned(category);
			} else {
				isUserAssigned = false;
			}
		}
		request.setAttribute("isuserassigned", isUserAssigned);
		return "../CodesetMapDetails";
	}
	
	/**
	 * Loads the map details as loadCodesetMapDetails does and converts them to JSON with the
	 * static SearchIndexWriter.getCodeMapDetails, returned as text/json.
	 */
	@PostMapping(value =  { "/codesetservlet/getCodesetMapDetailsJson.erwin" })
	@ResponseBody
	public String getCodesetMapDetailsJson() {
		String mapId = request.getParameter("mapId");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodesetMapHelper csmapHelper = new CodesetMapHelper(userDetails);
		CodesetMapVO csmapVO = csmapHelper.getCodesetMapDetails(mapId, categoryId);
		SearchIndexWriter searchIndexWriter=new SearchIndexWriter(userDetails);
		
		JSONObject codeMapDetails=SearchIndexWriter.getCodeMapDetails(csmapVO);
		response.setContentType("text/json");
		return codeMapDetails.toString();
	}
	
	// To load the desired value in the text boxes of codesetmap details jsp for editing
	@GetMapping( value = { "/codesetservlet/editCodesetMapDetails.erwin" })
	public String editCodesetMapDetails() {
		// Reuses getCodesetMapDetails so the edit form opens with the stored values.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String mapId = request.getParameter("mapId");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		CodesetMapVO csmapVO;
		CodesetMapHelper csmapHelper = new CodesetMapHelper(userDetails);
		csmapVO = csmapHelper.getCodesetMapDetails(mapId, categoryId);
		request.setAttribute("CodesetMap", csmapVO);
		return "../EditCodesetMap";
	 }
	
	/**
	 * Function returns all available codesets
	 */

	@GetMapping(value = { "/codesetservlet/renderCodesets.erwin" })
	public String renderCodesets() {
		// Lists all code sets through a helper bound to the session user.
		CodesetHelper codesetHelper = new CodesetHelper((UserDetails) session.getAttribute("userDetails"));
		List codesetList = codesetHelper.getAllCodesets();
		request.setAttribute("codesetList", codesetList);
		return "../RenderCodesets";
	}
	
	/**
	 * Function returns available Systems
	 */
	@GetMapping(value = { "/codesetservlet/renderSystems.erwin" })
	public String renderSystems() {
		// Lists systems through a CodeHelper built without user details.
		CodeHelper codeHelper = new CodeHelper();
		request.setAttribute("systemsEnvs", codeHelper.getSystems());
		return "../RenderSystems";
	}
	
	
	// Function Download Template for Code Values
	@GetMapping(value = { "/codesetservlet/downloadTemplate.erwin" })
	@ResponseBody
	public String downloadTemplate() {
		// Streams the code values template as Code_Values_Template; the helper receives the whole
		// request. The body is null on both paths.
		response.setContentType("application/download");
		try {
			CodeHelper codeHelper = new CodeHelper();
			Workbook workbook = codeHelper.downLoadCodeValuesTemplateToExcel(request);
			writeWorkbookToResponse(workbook, response, "Code_Values_Template");
		} catch (Exception ex) {
			ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
		return null;
	}
	

	// Function to Export Result
	@GetMapping(value = { "/codesetservlet/exportResult.erwin" })
	@ResponseBody
	public String exportResult() {
		// Downloads the result of the last import from the session list codesImportResultList. The
		// first element's type picks the exporter: CodeVo uses the code import layout with
		// importFlag, CodesetMappingSpecVo uses the mapping layout, and anything else yields an
		// empty workbook. The session list is removed before writing, so a second request finds
		// null and, like an empty list, ends in the caught exception and the error text.
		String importFlag = request.getParameter("importFlag");
		response.setContentType("application/download");
		try {
			Workbook workbook;
			List resultList = (List) session.getAttribute("codesImportResultList");
			Object element = resultList.get(0);
			if (element instanceof CodeVo)  {
				CodeHelper codeHelper = new CodeHelper();
				workbook = codeHelper.downLoadCodeValuesImportResultToExcel(resultList, importFlag);
			} else if (element instanceof CodesetMappingSpecVo) { 
				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
				workbook = codesetMapHelper.exportImportResultToExcel(resultList);
			} else {
				workbook = new XSSFWorkbook();
			}
			session.removeAttribute("codesImportResultList");
			writeWorkbookToResponse(workbook, response, "Import_Result");
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	/**
	 * categoryName, mode and oldName are trimmed and so required. parentCatId stays 0 when absent
	 * or -1, so both of those are sent as 0, while 6 checks the name under category 6.
	 */
	@PostMapping(value = { "/codesetservlet/validateCategory.erwin" })
	@ResponseBody
	public Boolean validateCategory() {
String categoryName = request.getParameter("categoryName").trim();
		
		String mode = request.getParameter("mode").trim();
		String oldName = request.getParameter("oldName").trim();
		int parentCatId = 0;
		if(request.getParameter("parentCatId")!=null && !"-1".equalsIgnoreCase(request.getParameter("parentCatId")))
			parentCatId = ApplicationUtil.parseInt(request.getParameter("parentCatId"));
		CategoryHelper categoryHelper = new CategoryHelper();
		return categoryHelper.validateCategory(categoryName, mode, oldName, parentCatId);

	}

	// To Validate Codeset Name
	@PostMapping(value = { "/codesetservlet/validateCodeset.erwin" })
	@ResponseBody
	public Boolean validateCodeset() {
		// All four parameters are trimmed and so required; the helper takes tempParentId before
		// mode and oldName.
		String codesetName = request.getParameter("codesetName").trim();
		String mode = request.getParameter("mode").trim();
		String oldName = request.getParameter("oldName").trim();
		String tempParentId = request.getParameter("tempParentId").trim();
		CodesetHelper codesetHelper = new CodesetHelper();
		return codesetHelper.validateCodeset(codesetName, tempParentId, mode, oldName);
	}

	// To validate Code
	@PostMapping(value = { "/codesetservlet/validateCode.erwin" })
	@ResponseBody
	@SneakyThrows
	public Boolean validateCode() {

		// Expects paramsJSON as a one-object JSON array. Every [ and ] is stripped, turning
		// [{"codesetId":"4","codeValue":"A"}] into a plain object that Jackson reads as a String
		// map; brackets inside values are removed too. codesetId, codeValue, systemInfo and
		// codeName must all be present, since each is trimmed. A missing paramsJSON answers false.
		String paramsJSON = request.getParameter("paramsJSON");

		if (paramsJSON != null) {
			String json = paramsJSON.replace("[", "");
			json = json.replace("]", "");
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> result = mapper.readValue(json,
					new TypeReference<HashMap<String, String>>() {
					});
			String codesetId = (result.get("codesetId")).trim();
			String codeValue = (result.get("codeValue")).trim();
			// The value and name go through InputSanitizer and then
			// ApplicationUtil.replaceHTMLEscapeCharacters, in that order; codesetId and systemInfo
			// are only trimmed.
			codeValue = InputSanitizer.sanitize(codeValue);
			codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(codeValue);
			String systemInfo = (result.get("systemInfo")).trim();
			String codeName = (result.get("codeName")).trim();
			codeName = InputSanitizer.sanitize(codeName);
			codeName = ApplicationUtil.replaceHTMLEscapeCharacters(codeName);
			CodeHelper codeHelper = new CodeHelper();
			return codeHelper.validateCode(codesetId, codeValue, systemInfo, codeName);

		}
		return Boolean.FALSE;
	}
	
	// To Check whether the category is eligible for deletion
	@PostMapping(value = { "/codesetservlet/isCategoryEligibleForDelete.erwin" })
	@ResponseBody
	public Boolean isCategoryEligibleForDelete() {
		// The trimmed categoryId is required; the helper's boolean is the body.
		String categoryId = request.getParameter("categoryId").trim();
		CodesetHelper codesetHelper = new CodesetHelper();
		return codesetHelper.isCategoryEligibleForDelete(categoryId);
	}

	// To check whether codeset can be deleted or not
	@PostMapping(value = { "/codesetservlet/isCodesetEligibleForDeletion.erwin" })
	@ResponseBody
	public Boolean isCodesetEligibleForDeletion() {
		// The trimmed codesetId is required; the helper's boolean is the body.
		String codesetId = request.getParameter("codesetId").trim();
		CodesetHelper codesetHelper = new CodesetHelper();
		return codesetHelper.isCodesetEligibleForDeletion(codesetId);
	}
	
	// DbConnection for Environment
	@PostMapping(value = { "/codesetservlet/quickConnection.erwin" })
	public String quickConnection() {
		// Tests a database connection. With environmentid set, the driver, URL, user and password
		// come from the stored details for systemId and that environment. Without it they come
		// from the request, with the URL and password passed through InputSanitizer. A null reply
		// from connectToDatabase selects the Errorpage view; otherwise the text goes to the
		// response page.
		String environmentId = request.getParameter("environmentid"); 
		String systemId = request.getParameter("systemId");
		DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();
		String driverName;
		String url;
		String username;
		String password;
		if (environmentId != null) {
			HashMap dbCredentials = DbConnectionHelper.getDbConnectionDetails(systemId, environmentId);
			driverName = (String) dbCredentials.get("DB_SCAN_DB_DRIVER_NAME");
			url = (String) dbCredentials.get("DB_SCAN_DB_URL");
			username = (String) dbCredentials.get("DB_SCAN_DB_USER_NAME");
			password = (String) dbCredentials.get("DB_SCAN_DB_PASSWORD");
		} else {
			driverName = request.getParameter("DBDriverName");
			url = request.getParameter("DBUrl");
			url = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(url));
			username = request.getParameter("DBUserName");
			password = request.getParameter("DBPassword");
			password = InputSanitizer.sanitize(password);
		}
		String responseText = DbConnectionHelper.connectToDatabase(driverName, url, username, password);
		if (responseText == null)
			return "../Errorpage";
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
	
	/**
	 * Function for validating query
	 */
	@PostMapping( value = { "/codesetservlet/validateQuery.erwin" })
	public String validateQuery(CodesetManagerForm csmForm) {
		// Runs a validation query. The query, URL and password are sanitized when present, and the
		// environment value is sanitized and HTML-escaped. systemId is trimmed and so required.
		// Any text returned before the query runs is used as the view name.
		String sql = request.getParameter("query");
		if (sql != null)
			sql = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(sql));
		String driverName = request.getParameter("driverName");
		String dbUrl = request.getParameter("dbUrl");
		if (dbUrl != null)
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(dbUrl));
		dbUrl = XSSUtil.sanitize(dbUrl);
		String userName = request.getParameter("username");
		String password = request.getParameter("password");
		if (password != null)
			password = InputSanitizer.sanitize(password);	
		String environmentName = request.getParameter("environmentId");
		if (environmentName != null) {
			environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(environmentName));
			environmentName = ApplicationUtil.escapeHtmlChars(environmentName);
		}
		String systemId = request.getParameter("systemId").trim();
		DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();
		try {
			// Requests with neither driverName nor dbUrl use the stored environment, so it must be
			// named and the inherited validEnvironmentViewByUser must report active; a request
			// carrying either value skips this check and connects with what it sent.
			if ((driverName == null) && (dbUrl == null)) {
				if (environmentName == null)
					return "false";
				String checkActiveStatus = validEnvironmentViewByUser(systemId, environmentName);
				if (!"active".equals(checkActiveStatus))
					return checkActiveStatus;
			}
		} catch (Exception e) {
			logger.error("Exception Occured validateQuery - Auth Validation", e);
			return "false";
		}
		// environmentName and systemId travel with the explicit connection values; the result is
		// encoded by InputSanitizer.encodeForResponse before reaching the page.
		String responseText = DbConnectionHelper.runValidationQuery(sql, driverName, userName, password, dbUrl,
				environmentName, systemId);
		request.setAttribute("responseText", InputSanitizer.encodeForResponse(responseText));
		return "../responsePage";
	}
	
	// Function for dBScanOperations
	@GetMapping( value = { "/codesetservlet/csmDbScan.erwin" })
	public String csmDbScan() {
		// Runs a scan query and keeps the result in the session as DB_SCAN_OUTPUT for the grid
		// view. With environmentid, the environment must be active for the user and the stored
		// credentials are used; without it, driver, URL, user and password come from the request.
		// A null metadata result stores null under DB_SCAN_OUTPUT and still shows the grid view.
		String sql, driverName, dbUrl, userName, password, dbtype = null, jsp = "../DBScanGridView";
		String codesetId = request.getParameter("codesetId");
		String environmentId = request.getParameter("environmentid");
		environmentId = ApplicationUtil.escapeHtmlChars(environmentId);
		String systemId = request.getParameter("systemId");
		String requestPassword = InputSanitizer.sanitize(request.getParameter("password"));
		sql = request.getParameter("sql");
		sql = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(sql));		 
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		DbConnectionHelper dbConnectionHelper = new DbConnectionHelper();

		if (environmentId != null) {
			String checkActiveStatus = validEnvironmentViewByUser(systemId, environmentId);
			if (!"active".equals(checkActiveStatus))
				return checkActiveStatus;
			HashMap dbCredentials = DbConnectionHelper.getDbConnectionDetails(systemId, environmentId);
			driverName = (String) dbCredentials.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = (String) dbCredentials.get("DB_SCAN_DB_URL");
			userName = (String) dbCredentials.get("DB_SCAN_DB_USER_NAME");
			password = (String)dbCredentials.get("DB_SCAN_DB_PASSWORD");
			dbtype = (String) dbCredentials.get("DB_SCAN_DB_TYPE");
			// A stored password that is null or blank, such as "  ", is replaced by the sanitized
			// password sent with the request.
			if (password == null || "".equals(password.trim())) {
				password = requestPassword;
			}
		} else {
			driverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(dbUrl));
			userName = request.getParameter("DBUserName");
			password = request.getParameter("DBPassword");
			password = InputSanitizer.sanitize(password);
		}

		// Metadata is read first; the data query runs when metadata came back, and its rows are
		// stored beside the header, type, width and alignment entries copied from the metadata
		// map.
		HashMap dbScanMetaData = DbConnectionHelper.getDbScanMetadata(driverName, dbUrl, userName, password, sql, dbtype);
		
		if (dbScanMetaData != null) {
			ArrayList dbscandata = dbConnectionHelper.getDbScanData(driverName, dbUrl, userName, password, sql);
			HashMap dbscanOutput = new HashMap();
			dbscanOutput.put("DB_SCAN_DATA", dbscandata);
			dbscanOutput.put("DB_SCAN_HEADER", dbScanMetaData.get("DB_SCAN_HEADER"));
			dbscanOutput.put("DB_SCAN_COL_DATA_TYPE", dbScanMetaData.get("DB_SCAN_COL_DATA_TYPE"));
			dbscanOutput.put("DB_SCAN_COL_TYPE", dbScanMetaData.get("DB_SCAN_COL_TYPE"));
			dbscanOutput.put("DB_SCAN_COL_WIDTH", dbScanMetaData.get("DB_SCAN_COL_WIDTH"));
			dbscanOutput.put("DB_SCAN_COL_ALIGN", dbScanMetaData.get("DB_SCAN_COL_ALIGN"));
			dbscanOutput.put("DB_SCAN_COL_VALIGN", dbScanMetaData.get("DB_SCAN_COL_VALIGN"));
			if (environmentId != null)
				dbscanOutput.put("ENVIRONMENT_NAME", environmentId);
			dbscanOutput.put("LOGIN_USER",userDetails.getUserId());
			dbscanOutput.put("CODESET_ID", codesetId);
			dbscanOutput.put("DB_SCAN_HEADER_LENGTH", dbScanMetaData.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", dbscanOutput); 
			// With DBSCANFLAG equal to RDM, the reference columns and highest row order for
			// referenceDatasetId are added and the rows are also kept in the session as
			// dbscandata; referenceDatasetId must parse as an int. Both branches keep the same
			// grid view.
			if("RDM".equalsIgnoreCase(request.getParameter("DBSCANFLAG"))){
				ReferenceColumnProvider referenceColumnProvider = new ReferenceColumnDao();
				request.setAttribute("referenceColumnsList", referenceColumnProvider.getReferenceColumns(Integer.parseInt(request.getParameter("referenceDatasetId"))));
				request.setAttribute("maxRowOder", referenceColumnProvider.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId"))));
				if(dbscanOutput.get("DB_SCAN_DATA")!=null)
				session.setAttribute("dbscandata", dbscanOutput.get("DB_SCAN_DATA"));
				jsp = "../DBScanGridView";
			}else{
				jsp = "../DBScanGridView";
			}
		}else {
			session.setAttribute("DB_SCAN_OUTPUT",null);

		}
		return jsp;
	}
	
	/**
	 * Function for import code mappings from excel
	 */
	@PostMapping( value = { "/importCodeMappingsFromExcel.erwin" })
	public String importCodeMappingsFromExcel( @RequestParam(name = "upload") MultipartFile file) {
		// Imports code mappings from an uploaded workbook into map mapId. An empty file name ends
		// on Successpage with an error message, and a file failing checkFileExtension ends on
		// Errorpage. The helper's result map is stored in the session as
		// errorCodemappingExcelResult; an empty map selects the success message and a non-empty
		// one the message that points to details.
		try {
			String mapId = request.getParameter("mapId");
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String user = userDetails.getUserId();
			// A null upload part and a part with no original name both give an empty name here,
			// which the next check reports.
			String fileName = file == null ? "" : file.getOriginalFilename();
			if (fileName == null || "".equals(fileName)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return "Successpage";
			}
			boolean validFile = ApplicationUtil.checkFileExtension(fileName);
			if (validFile == false) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return "Errorpage";
			}
			// These fifteen header names, SOURCE_SYSTEM through PUBLISH_FLAG in this order, are
			// the column list handed to MappingExcelReader.
			String uploadedFileName = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
			String excelSheetColumns[] = uploadedFileName.split(",");
			List columns = Arrays.asList(excelSheetColumns);
			MappingExcelReader codeUtil = new MappingExcelReader(file.getInputStream(), fileName, columns);
			ArrayList codesetMappingSpecVos = codeUtil.readMappings();
			CodesetMapHelper csMapHelper = new CodesetMapHelper();
			Map codesetMappingSpecsVosMap = csMapHelper.importCodeMappings(codesetMappingSpecVos, user, mapId);
			session.setAttribute("errorCodemappingExcelResult", codesetMappingSpecsVosMap);
			request.setAttribute("isLegacy", "false");
			request.setAttribute("option", "codemappingImport");
			if (codesetMappingSpecsVosMap.isEmpty()) {
				request.setAttribute("List", "Code Mappings are imported successfully.");
				return "Successpage";
			} else {
				request.setAttribute("List", "Code Mappings are imported with some errors. Click below for more details");
				return "Successpage";
			}
		} catch (Exception e) {
			// Exceptions whose message starts with Excel: are shown as they are; others are
			// replaced by a localized message. A message is needed here, since startsWith is
			// called on it.
			if (e.getMessage().startsWith("Excel: ")) {
				request.setAttribute("List", e.getMessage());
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
			}
			request.setAttribute("option", "ccsmfail");
			request.setAttribute("flag", "DhtmlxWin");
			return "Successpage";
		}
	}
	
	/**
	 * Function for import codes from excel
	 */	
	@PostMapping( value = { "/importCodesFromExcel.erwin" })
	public String importCodesFromExcel( @RequestParam(name = "upload") MultipartFile file) { 
		
		// Imports code values into one code set. A local session variable, taken from
		// request.getSession(), shadows the inherited field. freshImport equal to on, in any case,
		// requests a full import. The upload result list is stored as codesImportResultList for
		// exportResult.
		HttpSession  session = request.getSession();
		UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		try {
			
			List<CodeVo> codeVoList;
			String codesetId = request.getParameter("codeset_id");
			String categoryId = request.getParameter("category_id");
			String freshImport=request.getParameter("freshImport");
			boolean fullImport=false;
			if("on".equalsIgnoreCase(freshImport)){
				fullImport=true;
			}
			String fileName = file == null ? "" : file.getOriginalFilename();

			if (fileName == null || "".equals(fileName)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return "Successpage";
			}

			boolean validFile = ApplicationUtil.checkFileExtension(fileName);
			if (validFile == false) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");

				return "Errorpage";
			}

			// Twenty expected headers in this order: four code columns, system name and
			// environment, two flags, two dates and ten user-defined fields; readCodes is called
			// with true.
			String uploadedFileName = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,"
					+ "SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,"
					+ "USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,"
					+ "USER_DEFINED_FIELD10";
			String excelSheetColumns[] = uploadedFileName.split(",");
			List columns = Arrays.asList(excelSheetColumns);
			CodeExcelReader codeUtil = new CodeExcelReader(file.getInputStream(), columns);
			codeVoList = codeUtil.readCodes(true);
			CodeHelper codeHelper =new CodeHelper();
			MessageVo uploadResult=codeHelper.uploadCodesFromExcel(codeVoList, user, codesetId, fullImport);
			
			// A null result is turned into an exception so it ends in the catch below, where its
			// message selects the generic localized text.
			if (uploadResult == null)
				throw new RuntimeException("Invalid uploadResult");
			session.setAttribute("codesImportResultList",uploadResult.getResultList());
			// A successful flag with no result rows shows plain success with option codecsv; with
			// rows it reports partial success and offers the error export. A failed flag shows the
			// helper's error message on Errorpage.
			if (uploadResult.getFlag()) {
				if (uploadResult.getResultList().isEmpty()) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.codesuplsucc"));
					request.setAttribute("option", "codecsv");
					request.setAttribute("codesetId", codesetId);
					request.setAttribute("category_id", categoryId);
					return "Successpage";
				} else {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
					request.setAttribute("option", "exp");
					request.setAttribute("flag", "DhtmlxWin");
					request.setAttribute("codesetId", codesetId);
					request.setAttribute("category_id", categoryId);
					return "Successpage";
				}
			} else {
				request.setAttribute("List",uploadResult.getErrorMessage());
				return "Errorpage";
			}

		} catch (Exception e) {
			if(e.getMessage().startsWith("Excel: ")){
				request.setAttribute("List", e.getMessage());
			}else{
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
			}
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			// Unlike the other two import handlers, this catch also sets errorFlag to true.
			request.setAttribute("errorFlag", "true");
			return "Successpage";
		}
	}
	
	/**
	 * Function for import codesets from excel
	 */
	@PostMapping( value = { "/importCodesetsFromExcel.erwin" })
	public String importCodesetsFromExcel(@RequestParam(name = "upload") MultipartFile file) {

		// Imports whole code sets into a category and parent category from the same twenty-column
		// layout as importCodesFromExcel; its result list also feeds exportResult through
		// codesImportResultList.
		HttpSession  session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		try {
			List<CodeVo> codeVoList;
			String categoryId= request.getParameter("category_id");
			String parentCatId = request.getParameter("parentCatId");
			String freshImport=request.getParameter("freshImport");
			boolean fullImport=false;
			if("on".equalsIgnoreCase(freshImport)){
				fullImport=true;
			}
			String fileName = file == null ? "" : file.getOriginalFilename();
			if (StringUtils.isEmpty(fileName)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");

				return "Successpage";
			}

			boolean validFile = ApplicationUtil.checkFileExtension(fileName);
			if (validFile == false) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");

				return "Errorpage";
			}

			String uploadedFileName = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,"
					+ "SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,"
					+ "USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,"
					+ "USER_DEFINED_FIELD10";
			String excelSheetColumns[] = uploadedFileName.split(",");
			List columns = Arrays.asList(excelSheetColumns);
			CodeExcelReader codeUtil = new CodeExcelReader(file.getInputStream(), columns);
			codeVoList = codeUtil.readCodes(true);
			CodeHelper codeHelper =new CodeHelper();
			MessageVo uploadResult=codeHelper.uploadCodesetsFromExcel(codeVoList, user,categoryId,parentCatId,fullImport);
			session.setAttribute("codesImportResultList",uploadResult.getResultList());
			if (uploadResult.getFlag()) {
				if (uploadResult.getResultList().isEmpty()) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.codesuplsucc"));
					request.setAttribute("option", "codecsv");
					return "Successpage";
				} else if(uploadResult.getResultList().size() ==codeVoList.size()) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadfailed"));
					request.setAttribute("option", "exp");
					request.setAttribute("flag", "DhtmlxWin");
					request.setAttribute("importFlag", "importCodesets");
					return "Successpage";
					
				} else{
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
					request.setAttribute("option", "exp");
					request.setAttribute("flag", "DhtmlxWin");
					request.setAttribute("importFlag", "importCodesets");
					return "Successpage";
				}
			} else {
				request.setAttribute("List", uploadResult.getErrorMessage());
				return "Errorpage";
			}

		} catch (Exception e) {
			if(e.getMessage().startsWith("Excel: ")){
				request.setAttribute("List", e.getMessage());
			}else{
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
			}
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return "Successpage";
		}
	}
	
	// Writes the workbook to a temporary file and streams it to the response
	@SneakyThrows
	private static void writeWorkbookToResponse(Workbook workbook, HttpServletResponse response, String fileName) {
		// The temp file is named from the application temp path and the current milliseconds, as
		// <millis>.xlsx, then copied to the response in 1024-byte chunks. The download header is
		// set before the first byte is written. The file is deleted afterwards, and a failed
		// delete is logged at debug level. @SneakyThrows lets I/O errors reach the calling
		// handlers, which catch them.
		String filePath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx");
		try (OutputStream outputStream = Files.newOutputStream(Paths.get(filePath))) {
			workbook.write(outputStream);
			// The flush puts the whole workbook on disk before the same path is reopened for
			// reading, since the write stream is still open at that point.
			outputStream.flush();

			try (InputStream inputStream = Files.newInputStream(Paths.get(filePath))) {
				byte[] outputByte = new byte[1024];
				int range = 0;
				try (DataInputStream dataInputStream = new DataInputStream(inputStream)) {
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					while ((range = dataInputStream.read(outputByte)) != -1) {
						response.getOutputStream().write(outputByte, 0, range);
					}
				}
			}
		}
		if (!new File(filePath).delete()) {
			logger.debug("Failed to delete file");
		}
	}
	
	//Creates Tree for All Codeset Published
	@GetMapping( value = { "/codesetservlet/loadPublishedCodesetMappingTree.erwin" })
	public String loadPublishedCodesetMappingTree() {
		// Loads the top of the published mappings tree with loadFlag -1.
		CodeMappingUsageChecker codeMappingUsageChecker = new CodeMappingUsageChecker();
		List publishedCsmaps = codeMappingUsageChecker.getPublishedCodesetMaps();
		request.setAttribute("loadFlag",-1);
		request.setAttribute("CSMMapsList", publishedCsmaps);
		return "../publishedCSMTree";
	}
	
	//Generate Child nodes for Published CodesetMaps
	@GetMapping( value = { "/codesetservlet/loadPublishedCodesetMappingTreeChildes.erwin" })
	public String loadPublishedCodesetMappingTreeChildes() {
		// Loads the children of one published map by id and name, with loadFlag 1 and the parent
		// id kept as id.
		String csmMapId = request.getParameter("csmMapId");
		String csmMapName = request.getParameter("csmMapName");
		CodeMappingUsageChecker codeMappingUsageChecker = new CodeMappingUsageChecker();
		List csmMapsList=codeMappingUsageChecker.getPublishedCodesetMapChildren(csmMapId, csmMapName);
		request.setAttribute("id", csmMapId);
		request.setAttribute("loadFlag",1);
		request.setAttribute("CSMMapsList", csmMapsList);
		return "../publishedCSMTree";
	}
	
	/**
	 * Returns the session user's stored page sizes, encoded for JavaScript.
	 */
	@PostMapping( value = { "/codesetservlet/loadCSMPageSizes.erwin" })
	@ResponseBody
	public String loadCSMPageSizes() {
		String pageSizes ="";
		CodesetHelper codesetHelper =new CodesetHelper();
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		pageSizes = codesetHelper.getPageSizes(userDetails.getUserId());
		return ESAPI.encoder().encodeForJavaScript(pageSizes);
	}
	
	/**
	 * Saves the sent page sizes for the session user; the body is the constant text true.
	 */
	@PostMapping( value = { "/codesetservlet/updateCSMPaging.erwin" })
	@ResponseBody
	public String updateCSMPaging() {
	   String updatedPageSizes = request.getParameter("updatedpageSizes");
	   CodesetHelper codesetHelper =new CodesetHelper();
	   UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	   codesetHelper.insertPageSizeSettings(userDetails.getUserId(),updatedPageSizes);      
	   return "true";
	}
	
	// Gets the details of the current version of the codeset
	@PostMapping( value = { "/codesetservlet/loadCodesetVersionDetails.erwin" })
	@ResponseBody
	public String loadCodesetVersionDetails() {
	// Returns the code set's current version details as JavaScript-encoded text.
	String codesetId = request.getParameter("codesetId");
	CodesetHelper codesetHelper = new CodesetHelper();
	String codesetDetails = codesetHelper.getCodesetDetailsforversion(codesetId);
	return ESAPI.encoder().encodeForJavaScript(codesetDetails);
	}
	
	// To save version details for a codeset
	@PostMapping( value = { "/codesetservlet/saveCodesetVersionDetails.erwin" })
	public String saveCodesetVersionDetails(CodesetManagerForm csmForm) {
	// The form is completed with the session user as creator and the categoryId parameter before
	// saving; the reply is the success flag and id joined by a backtick, e.g. true`57.
	CodesetHelper codesetHelper = new CodesetHelper();
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	csmForm.setCreatedBy(userDetails.getUserId());
	csmForm.setCategoryId(request.getParameter("categoryId"));
	codesetHelper.setUserDetails(userDetails);
	RequestStatus requestStatus = codesetHelper.saveCodesetVersionDetails(csmForm);
	request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
	return "../responsePage";
	}
	// Creates Tree for Codeset Published
	@GetMapping( value = { "/codesetservlet/codesetPublishTree.erwin" })
	public String codesetPublishTree() {
	// Builds the published code set tree from a colon-separated id. Missing or 0 lists publish
	// environments with loadFlag -1. PublishEnv:<envId> lists active published code sets in that
	// environment with loadFlag 1. publishCodeset:<codesetId>:<envId>:<original id>, e.g.
	// publishCodeset:40:3:12, lists archived published versions with loadFlag 2 and their count as
	// size. The numeric parts are trimmed and must parse as ints.
	List envList;
	List publishedCodesets;
	String id = request.getParameter("id");
	UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
	CodesetHelper codesetHelper=new CodesetHelper(userDetails);
	if (id == null || "0".equalsIgnoreCase(id)) {
	EnvironmentPublishValidator environmentPublishValidator =new EnvironmentPublishValidator();
	envList = environmentPublishValidator.getPublishEnvironments();
	request.setAttribute("loadFlag", -1);
	request.setAttribute("envList", envList);
	} else {
	String[] split = id.split(":");
	if ("PublishEnv".equalsIgnoreCase(split[0])) {
	int envId = Integer.parseInt(split[1].trim());
	envList = codesetHelper.getActivePublishedCodesets(envId);
	request.setAttribute("loadFlag", 1);
	request.setAttribute("id", id);
	request.setAttribute("envId", Integer.valueOf(split[1].trim()));
	request.setAttribute("envList", envList);
	} else if ("publishCodeset".equalsIgnoreCase(split[0])) {
	int codesetId = Integer.parseInt(split[1].trim());
	int publishEnvId = Integer.parseInt(split[2].trim());
	int orgCsId = Integer.parseInt(split[3].trim());
	publishedCodesets = codesetHelper.getPublishedArchiveCodesets(codesetId, publishEnvId, orgCsId);
	request.setAttribute("loadFlag", 2);
	request.setAttribute("id", id);
	request.setAttribute("envList", publishedCodesets);
	request.setAttribute("envId", Integer.valueOf(split[1].trim()));
	request.setAttribute("size", publishedCodesets.size());
	} 
	} 
	return "../publishedCodesetTree";
	}
	// Function to add environment by user
	@PostMapping( value = { "/codesetservlet/addPublishEnvironment.erwin" })
	public String addPublishEnvironment(CodesetManagerForm csmForm) {
	// Adds a publish environment created by the session user. Success replies success` with no id,
	// and failures use the same Create failed test as the other add handlers.
	String responseText;
	csmForm.setCreatedBy(((UserDetails)session.getAttribute("userDetails")).getUserId());
	CodesetHelper codesetHelper = new CodesetHelper();
	RequestStatus requestStatus = codesetHelper.addPublisheEnvironment(csmForm);
	if (requestStatus.isRequestSuccess()) {
	responseText = "success`";
	} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
	responseText = "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber();
	} else {
	responseText = "dbfailure`Failed to add Environments";
	} 
	request.setAttribute("responseText", responseText);
	return "../responsePage";
	}
	/**
	 * Returns whether the form's code set may be published.
	 */
	@PostMapping( value = { "/codesetservlet/canCodesetPublish.erwin" })
	@ResponseBody
	public Boolean canCodesetPublish(CodesetManagerForm csmForm) {
	String codesetId = csmForm.getCodesetId();
	CodesetHelper codesetHelper = new CodesetHelper();
	return codesetHelper.canCodesetPublish(codesetId);
	}	
	//Function to load the publish codeset form  //
	@GetMapping( value = { "/codesetservlet/publishCodesetForm.erwin" })
	public String publishCodesetForm(CodesetManagerForm csmForm) {
	// Loads the available publish environments, plus the code set's version details read directly
	// from CodesetDao.
	CodesetHelper codesetHelper = new CodesetHelper();
	List envList = codesetHelper.getAllAvailablePublishEnvironmnets();
	CodesetDao codesetDao = new CodesetDao();
	CodesetVo codesetVo = codesetDao.getCodesetVersionDetails(csmForm.getCodesetId());
	request.setAttribute("envList", envList);
	request.setAttribute("codesetVo", codesetVo);
	return "../PublishCodesetForm";
	}
	// Function to publish a codeset
	@PostMapping( value = { "/codesetservlet/publishCodeset.erwin" })
	@SneakyThrows
	public String publishCodeset(CodesetManagerForm csmForm) {
	// Publishes the code set version named by publishedCodesetVersion. The form gets the user as
	// creator and categoryId from the request, BeanUtils.copyProperties fills a CodesetVo from it,
	// and savePublishedCodeset receives the form. A null status is replaced by a failed one before
	// the flag`id reply is built.
	CodesetHelper codesetHelper = new CodesetHelper();
	String versionInfo = request.getParameter("publishedCodesetVersion");
	UserDetails userDetails = (UserDetails)session .getAttribute("userDetails");
	codesetHelper.setUserDetails(userDetails);
	String userId = userDetails.getUserId();
	codesetHelper.setUserDetails(userDetails);
	csmForm.setCreatedBy(userId);
	csmForm.setCategoryId(request.getParameter("categoryId"));
	CodesetVo codesetVo = new CodesetVo();
	BeanUtils.copyProperties(codesetVo, csmForm);
	codesetVo.setCreateBy(userId);
	codesetVo.setLastModifiedBy(userId);
	RequestStatus requestStatus = codesetHelper.savePublishedCodeset(csmForm, versionInfo);
	if (requestStatus == null)
	requestStatus = new RequestStatus(false); 
	request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
	return "../responsePage";
	}
	//Function for paste the given codeset into the specified category //
	@PostMapping( value = { "/codesetservlet/pasteCodeset.erwin" })
	public String pasteCodeset(CodesetManagerForm csmForm) {
		// Copies code set copiedCodesetId into category newCatId under the form's name, created by
		// the session user; the reply is flag and id joined by a backtick.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String copiedCodesetId = request.getParameter("copiedCodesetId");
		CodesetHelper codesetHelper=new CodesetHelper();
		codesetHelper.setUserDetails(userDetails);
		CodesetVo codesetVo = new CodesetVo();
		codesetVo.setCategoryId(request.getParameter("newCatId"));
		codesetVo.setCodesetName(csmForm.getCodesetName());
		codesetVo.setCreateBy(userId);
		RequestStatus requestStatus = codesetHelper.pasteCodeset(codesetVo, copiedCodesetId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
		return "../responsePage";
	}
	/**
	 * Takes the same four trimmed parameters as validateCodeset but replies through the response
	 * page as flag`id.
	 */
	@PostMapping( value = { "/codesetservlet/checkForDuplicates.erwin" })
	public String checkForDuplicates() {
		String codesetName = request.getParameter("codesetName").trim();
		String mode = request.getParameter("mode").trim();
		String oldName = request.getParameter("oldName").trim();
		String tempParentId = request.getParameter("tempParentId").trim();
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus requestStatus = codesetHelper.checkForDuplicates(codesetName, tempParentId, mode, oldName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
		return "../responsePage";
	}
	
	/**
	 * Pastes a code set as a new version; the body is the resulting id, JavaScript-encoded,
	 * without the success flag.
	 */
	@PostMapping( value = { "/codesetservlet/pasteCodesetandCreateVersion.erwin" })
	@ResponseBody
	public String pasteCodesetandCreateVersion(CodesetManagerForm csmForm) {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String copiedCodesetId = request.getParameter("copiedCodesetId");
		CodesetHelper codesetHelper=new CodesetHelper();
		codesetHelper.setUserDetails(userDetails);
		csmForm.setCreatedBy(userId);
		RequestStatus requestStatus = codesetHelper.pasteCodesetandCreateVersion(csmForm, copiedCodesetId);
		return ESAPI.encoder().encodeForJavaScript(requestStatus.getId());
	}
	//Function for Delete/Archive Current Codeset Version 	
	@PostMapping( value = { "/codesetservlet/deleteCodesetCurrentVer.erwin" })
	public String deleteCodesetCurrentVer() {
		// Deletes or archives the current version through CategoryHelper and replies flag`id.
		String codesetId = request.getParameter("codesetId");
		String categoryId = request.getParameter("categoryId");
		CategoryHelper categoryHelper=new CategoryHelper();
		RequestStatus requestStatus = categoryHelper.deleteCodesetCurrentVer(codesetId, categoryId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
		return "../responsePage";
	}
	
	
	/**
	 * environmentName is trimmed and so required; the helper's duplicate-check text is returned
	 * encoded for JavaScript.
	 */
	@PostMapping( value = { "/codesetservlet/chekForDuplicateEnv.erwin" })
	@ResponseBody
	public String chekForDuplicateEnv(CodesetManagerForm csmForm) {
	
	String environment=csmForm.getEnvironmentName().trim();
	CodesetHelper codesetHelper=new CodesetHelper();
	return ESAPI.encoder().encodeForJavaScript(codesetHelper.chekForDuplicateEnv(environment));
	}
	
	//Get codeset search results     //
	@GetMapping( value = { "/getCodeSetSearchResults.erwin" })
	@SneakyThrows
	public String getCodeSetSearchResults(CodesetManagerForm csmForm) {
		// Searches code sets and stores the list in the session as csmCodesetSearchResultList,
		// which the global export reads for tabTwo. Unless searchoption is Exact, in any case, the
		// sanitized text is wrapped in percent signs, so abc becomes %abc%.
		// BeanUtils.copyProperties(target, source) then copies the form's matching properties,
		// including the new search string, into the VO.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodesetHelper codesetHelper =new CodesetHelper(userDetails);
		CodesetVo codesetVo = new CodesetVo();
		
		String searchOption = request.getParameter("searchoption");				
		String searchString = csmForm.getSearchString();
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString));	
		if("Exact".equalsIgnoreCase(searchOption)) {
			csmForm.setSearchString(searchString);				
		} else {
			csmForm.setSearchString("%" + searchString + "%");
		}			
		BeanUtils.copyProperties(codesetVo, csmForm);	
		
		List codeSetSearchResults = codesetHelper.getCodeSetSearchResults(codesetVo);
		request.getSession().setAttribute("csmCodesetSearchResultList", codeSetSearchResults);
		return "CSMCodeValueSearchResult";
	}
	
	//Get code values search results //
	@GetMapping( value = { "/getCodeValueSearchResults.erwin" })
	@SneakyThrows
	public String getCodeValueSearchResults(CodesetManagerForm csmForm) {
				      
		// Uses the same search preparation for code values; the list goes to
		// csmCodevalueSearchResultList, read for tabThree.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodeHelper codeHelper =new CodeHelper(userDetails);
		CodeVo codeVo = new CodeVo();
		String searchOption = request.getParameter("searchoption");				
		String searchString = csmForm.getSearchString();
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString));	
		if("Exact".equalsIgnoreCase(searchOption)) {
			csmForm.setSearchString(searchString);				
		} else {
			csmForm.setSearchString("%" + searchString + "%");
		}
		BeanUtils.copyProperties(codeVo, csmForm);	
		List codeValueSearchResults = codeHelper.getCodeValueSearchResults(codeVo);
		request.getSession().setAttribute("csmCodevalueSearchResultList", codeValueSearchResults);
			return "CSMCodeValueSearchResult";
	}
	
	//Get code mappings search results    //
	@GetMapping( value = { "/getCodeMappingsSearchResults.erwin" })
	@SneakyThrows
	public String getCodeMappingsSearchResults(CodesetManagerForm csmForm) {
			       
		// Uses the same preparation for code mappings; results go to
		// csmCodemappingSearchResultList, which the global export uses for any tab name other than
		// tabOne, tabTwo or tabThree.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodesetMapHelper codeMapHelper =new CodesetMapHelper(userDetails);
		CodesetMappingSpecVo codesetMappingSpecVo = new CodesetMappingSpecVo();
		
		String searchOption = request.getParameter("searchoption");				
		String searchString = csmForm.getSearchString();
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString));	
		if("Exact".equalsIgnoreCase(searchOption)) {
			csmForm.setSearchString(searchString);				
		} else {
			csmForm.setSearchString("%" + searchString + "%");
		}			
		BeanUtils.copyProperties(codesetMappingSpecVo, csmForm);
		List codeMappingSearchResults = codeMapHelper.searchCodeMappings(codesetMappingSpecVo);
		request.getSession().setAttribute("csmCodemappingSearchResultList", codeMappingSearchResults);
		  
		return "CSMCodeMappingSearchResult";		
	}
	
	/**
	 * Exports the session search results named in tabstoexport as sheets. The LinkedHashMap keeps
	 * the order in which tabs were listed, so tabThree,tabOne gives Code Value Details before
	 * Category Details. A repeated tab name maps to the same key and keeps its first position. An
	 * empty or missing tabstoexport passes an empty map to the exporter.
	 */
	@GetMapping( value = { "/codesetservlet/exportGlobalSearchResults.erwin" })
	@ResponseBody
	public String exportGlobalSearchResults() {
		HttpSession session = request.getSession();
		String tabstoexport = request.getParameter("tabstoexport");
		Map tabNameWithResultList = new LinkedHashMap();
		List categorySearchResultList;
		List codesetSearchResultList;
		List codeValueSearchResultList;
		List codeMappingSearchResultList;
		String str[];
		if (tabstoexport != null && !"".equals(tabstoexport)) {
			str = tabstoexport.split(",");
			for (String tabName : str) {
				if ("tabOne".equalsIgnoreCase(tabName)) {
					categorySearchResultList = (List) session.getAttribute("csmCategorySearchResultList");
					tabNameWithResultList.put("Category Details", categorySearchResultList);
					continue;
				} if ("tabTwo".equalsIgnoreCase(tabName)) {
					codesetSearchResultList = (List) session.getAttribute("csmCodesetSearchResultList");
					tabNameWithResultList.put("Code Set Values", codesetSearchResultList);
					continue;
				} if ("tabThree".equalsIgnoreCase(tabName)) {
					codeValueSearchResultList = (List) session.getAttribute("csmCodevalueSearchResultList");
					tabNameWithResultList.put("Code Value Details", codeValueSearchResultList);
					continue;
				}
				// Any name not matched above falls through to the mapping results, so tabFour or a
				// misspelled name adds Code Mappings Details.
				codeMappingSearchResultList = (List) session.getAttribute("csmCodemappingSearchResultList");
				tabNameWithResultList.put("Code Mappings Details", codeMappingSearchResultList);
			}
		}
		response.setContentType("application/download");
		try {
			exportBuffer = new StringBuffer();
			exportBuffer.append("CodesetManager_");
			exportBuffer.append("Global_Search_Results");
			GlobalSearchExporter globalSearchExporter = new GlobalSearchExporter();
			Workbook workbook = GlobalSearchExporter.exportResults(tabNameWithResultList);
			writeWorkbookToResponse(workbook, response, exportBuffer.toString());
			return null;
		} catch (Exception ex) {
			return ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
		}
	}
	
	//Check whether there no published codesets under this category  //
	@PostMapping( value = { "/codesetservlet/checkForPublishedCodesets.erwin" })
	@ResponseBody
	public String checkForPublishedCodesets(CodesetManagerForm csmForm) {
		
		// Returns the helper's published code set check for the form's category and code set as
		// encoded text.
		CodesetHelper codesetHelper =new CodesetHelper();
		return ESAPI.encoder().encodeForJavaScript(String.valueOf(codesetHelper.checkForPublishedCodesets(csmForm.getCategoryId(),csmForm.getCodesetId())));
	
	}
	
	/**
	 * Splits users into assigned and unassigned for one category: each assigned user is removed
	 * from the full list, relying on the elements' equals. remove(Object) drops one occurrence, so
	 * a user listed twice in the full list stays once.
	 */
	@GetMapping( value = { "/codesetservlet/getCategoryAssigndUsers.erwin" })
	public String getCategoryAssigndUsers(CodesetManagerForm csmForm) {
			       
			String categoryId = csmForm.getCategoryId();
			CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
			List usersList = categoryUserHelper.getAllUsers();
			CategoryHelper categoryHelper =new CategoryHelper();
			List  AssignedUsersList= categoryHelper.getCategoryUsersById(categoryId);
			for(Object assignedUser : AssignedUsersList) {
				if(usersList.contains(assignedUser)) {
					usersList.remove(assignedUser);
				}
			}
			csmForm.setCategoryId(categoryId);
			request.setAttribute("usersList", usersList);
			request.setAttribute("assignedUsersList", AssignedUsersList);
			return "../loadCsmAssignUsers";
	}

	/**
	 * Decides whether the session user may use the category. In the nested ifs the inner else
	 * belongs to the second permission test and the final else to the first. A null permission
	 * name or a failed first check gives false; passing both checks gives true; passing just the
	 * first asks CategoryHelper.isUserAssigned.
	 */
	@PostMapping( value = { "/codesetservlet/isUserAssigned.erwin" })
	@SneakyThrows
	public String isUserAssigned(CodesetManagerForm csmForm) {
	
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			csmForm.setCreatedBy(userDetails.getUserId());
			CategoryVo categoryVo = new CategoryVo();
			BeanUtils.copyProperties(categoryVo, csmForm);
			categoryVo.setCreateBy(userDetails.getUserId());
			CategoryHelper categoryHelper = new CategoryHelper();
			boolean isAssigned;
			if (categoryVo.getPermissionName() != null && AppSecurity.isPermitted(categoryVo.getPermissionName(), userDetails))
				if (AppSecurity.isPermitted("com.ads.master",userDetails))
					isAssigned = true;
				else
					isAssigned = categoryHelper.isUserAssigned(categoryVo);
			else 
				isAssigned = false;
		 	request.setAttribute("responseText", isAssigned);
		return "../responsePage";
	}
	
	//  Add users to the category	//
	@PostMapping( value = { "/codesetservlet/addUsersToCategory.erwin" })
	@ResponseBody
	public String addUsersToCategory(CodesetManagerForm csmForm) {
	
	// Assigns the users in allUsers, passed on as one raw string, to the form's category; the
	// boolean outcome is returned as encoded text.
	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	CategoryHelper categoryHelper = new CategoryHelper();
	CategoryVo categoryVo = new CategoryVo();
	String  selectedUsers = request.getParameter("allUsers");
	categoryVo.setCategoryId(csmForm.getCategoryId());
	categoryVo.setCreateBy(userDetails.getUserId());
	categoryVo.setLastModifiedBy(userDetails.getUserId());
	categoryVo.setSelectedUsers(selectedUsers);
	boolean addUsertoCategory = categoryHelper.addUsertoCategory(categoryVo);
	return ESAPI.encoder().encodeForJavaScript(String.valueOf(addUsertoCategory));
	
	}
	
	/**
	 * Sets a code set's lock status with the session user as the locker and passes the helper's
	 * result to the response page.
	 */
	@PostMapping( value = { "/codesetservlet/editCodesetLockStatus.erwin" })
	public String editCodesetLockStatus(CodesetManagerForm csmForm) {
	String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
	CodesetVo vo = new CodesetVo();
	CodesetHelper codesetHelper = new CodesetHelper();
	vo.setCodesetId(csmForm.getCodesetId());
	vo.setCodesetLockStatus(csmForm.getCodesetLockStatus());
	vo.setCodesetLockedBy(userId);
	request.setAttribute("responseText", codesetHelper.updateCodesetLock(vo));
	return  "../responsePage";
	}
	
	// Codeset lock details
	@PostMapping( value = { "/codesetservlet/getLockDetails.erwin" })
	@ResponseBody
	public String getLockDetails() {
	// Returns the lock status text of a code set, encoded for JavaScript.
	String codesetId = request.getParameter("codesetId");
	CodesetHelper codesetHelper = new CodesetHelper();
	return ESAPI.encoder().encodeForJavaScript(codesetHelper.getLockStatus(codesetId));
	}
	
	 //Function for checking is codesets eligible for deletion from all versions
	@PostMapping( value = { "/codesetservlet/isCodesetEligibleForDeletionAllVer.erwin" })
	@ResponseBody
	public Boolean isCodesetEligibleForDeletionAllVer() {
	// Both parameters are trimmed and required; returns whether the code set can be deleted across
	// all versions.
	String categoryId = request.getParameter("categoryId").trim();
	String codesetId = request.getParameter("codesetId").trim();
	CodesetHelper codesetHelper = new CodesetHelper();
	return codesetHelper.isCodesetEligibleForDeletionAllVer(categoryId, codesetId);
	}
	
	//load active/passive codesets based on category	//
	@GetMapping( value = { "/codesetservlet/loadArchCodesets.erwin" })
	public String loadArchCodesets() {

	// Lists the code set's passive versions in a grid. The retire flag is set just for a
	// statusFlag of exactly Retire, matched case-sensitively, whereas loadCodeSetGrid ignores
	// case. categoryId and codesetId are trimmed and required.
	String categoryId = request.getParameter("categoryId").trim();
	String codesetId = request.getParameter("codesetId").trim();
	String requestPage = request.getParameter("statusFlag");
	boolean retire=false;
	List catsList;
	if(StringUtils.isNotEmpty(requestPage) &&"Retire".equals(requestPage)){
		retire=true;
	}
	CodesetHelper codesetHelper = new CodesetHelper();
	catsList = codesetHelper.getpassiveCodesets(categoryId, codesetId,retire);
	
	request.setAttribute("catId", categoryId);
	request.setAttribute("codesetsList", catsList);

	return "../loadArchCodesetsGrid";
	}	
	
	@GetMapping( value = { "/codesetservlet/loadCodesetTreeContextMenu.erwin" })
	public String loadCodesetTreeContextMenu() {
		return "../CodesetTreeConextMenu";
	}
	
	/**
	 * Reads the stored code set, then overrides its id, category and last modifier before
	 * unpublishing; getCodeset must return a code set for this to proceed.
	 */
	@PostMapping( value = { "/codesetservlet/unPublishCodeset.erwin" })
	public String unPublishCodeset() {

	CodesetHelper codesetHelper;
	String categoryId = request.getParameter("categoryId");
	String codesetId = request.getParameter("codesetId");
	codesetHelper = new CodesetHelper();
	CodesetVo vo = codesetHelper.getCodeset(codesetId);
	RequestStatus requestStatus;
	vo.setCodesetId(codesetId);
	vo.setCategoryId(categoryId);
	vo.setLastModifiedBy(((UserDetails) session.getAttribute("userDetails")).getUserId());
	requestStatus = codesetHelper.unPublishCodeSet(vo);
	request.setAttribute("responseText", requestStatus.isRequestSuccess());
	return "../responsePage";
	}
	
	/**
	 * Removes the users assigned to the category and passes the helper's result to the response
	 * page.
	 */
	@PostMapping( value = { "/codesetservlet/retractUsersFromCategory.erwin" })
	public String retractUsersFromCategory() {
	String categoryId = request.getParameter("categoryId");
	CategoryHelper categoryHelper =new CategoryHelper();
	request.setAttribute("responseText", categoryHelper.retractUsersFromCategory(categoryId));
	return "../responsePage";
	}
	
	/**
	 * A loadType of PUBLISHED, in any case, returns the tree text encoded for JavaScript; any
	 * other type returns an empty body.
	 */
	@GetMapping( value = { "/codesetservlet/loadAllCategoryCodesetsTree.erwin" })
	@ResponseBody
	public String loadAllCategoryCodesetsTree() {
		
	response.setContentType("application/xml");
	String loadType =request.getParameter("loadType");
	String objectId = request.getParameter("objectId");
	String objectType= request.getParameter("objectType");
	CategoryHelper categoryHelper = new CategoryHelper();
	
	 if("PUBLISHED".equalsIgnoreCase(loadType)) {
	return ESAPI.encoder().encodeForJavaScript(categoryHelper.getPublishCodesetCategoryTree(objectId,objectType));
		}else {
		return "";
		}
	}
	
	/**
	 * Reports through the response page whether published code sets exist, as the helper decides.
	 */
	@PostMapping( value = { "/codesetservlet/hasPublishedCodsets.erwin" })
	public String hasPublishedCodsets() {
	CodesetHelper codesetHelper = new CodesetHelper();
	request.setAttribute("responseText", codesetHelper.hasPublishedCodsets());
	return "../responsePage";
	}
	
	
	// Loading Category Summary
	@GetMapping( value = { "/codesetservlet/loadCategoriesWithCodevalueCount.erwin" })
	public String loadCategoriesWithCodevalueCount() {
		
		 // Loads the category summary into categoriesList with a helper bound to the session user;
		 // loadRetiredCategorySummaryGrid fills the same attribute and view.
		 UserDetails userDetails = (UserDetails)session.getAttribute("userDetails"); 
		 CodesetHelper codesetHelper = new CodesetHelper(userDetails); 
		 List categoriesList = codesetHelper.loadCategoriesWithCodevalueCount();
		 request.setAttribute("categoriesList", categoriesList);
		 return "../loadcategorieswithcodevaluecount";
	}
	
	/**
	 * Loads the valid values of an object; OBJECT_TYPE is set to the fixed text BGM_TERM rather
	 * than to the objectTypeId parameter.
	 */
	@GetMapping( value = { "/codesetservlet/loadValidValuesGrid.erwin" })
	public String loadValidValuesGrid() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
	
		CodesetHelper codesetHelper = new CodesetHelper();
		List codesVoList = codesetHelper.loadValidValues(objectId, objectTypeId);
		request.setAttribute("CODEVO_LIST", codesVoList);
		request.setAttribute("OBJECT_TYPE" , "BGM_TERM");
		return "../systemmanager/loadColumnValidValues";
	}
	
	/**
	 * Works like loadAllCategoryCodesetsTree, but with the helper bound to the session user and
	 * the tree looked up by object type id.
	 */
	@PostMapping( value = { "codesetservlet/loadCategoryCodesetsTree.erwin" })
	@ResponseBody 
	public String loadCategoryCodesetsTree() {
		
	UserDetails userDetails =(UserDetails)session.getAttribute("userDetails");
	response.setContentType("application/xml");
	String loadType =request.getParameter("loadType");
	String objectId = request.getParameter("objectId");
	String objectTypeId = request.getParameter("objectTypeId");
	CategoryHelper categoryHelper = new CategoryHelper(userDetails);
	if("PUBLISHED".equalsIgnoreCase(loadType)) {
		return ESAPI.encoder().encodeForJavaScript(categoryHelper.getPublishCodesetCategoryTreeByObjectTypeId(objectId, objectTypeId));
		}else {
			return "";
		}
	}
	
	/**
	 * Retired counterpart of loadCategoriesWithCodevalueCount, rendered with the same view and
	 * attribute name.
	 */
	@GetMapping( value = { "codesetservlet/loadRetiredCategorySummaryGrid.erwin" })
	public String loadRetiredCategorySummaryGrid() {
		
		 UserDetails userDetails = (UserDetails)session.getAttribute("userDetails"); 
		 CodesetHelper codesetHelper = new CodesetHelper(userDetails); 
		 List catSummaryGridData = codesetHelper.loadRetiredCategorySummaryGrid();
		 request.setAttribute("categoriesList", catSummaryGridData);
		 return "../loadcategorieswithcodevaluecount";
	}
	
	/**
	 * Function checks whether the codeset exists in the retired codesets
	 */
	@PostMapping( value = { "/codesetservlet/isExistinRetireCodesets.erwin" })
	public String isExistinRetireCodesets() {
		// Wraps the single code set id in a list for the helper's batch check with mode Retire;
		// the id must parse as an Integer. The reply is flag`id.
		String codesetId = request.getParameter("codesetId");
		CodesetHelper codesetHelper =new CodesetHelper();
		List<Integer> finalCodeSetList = new ArrayList<Integer>();
		finalCodeSetList.add(Integer.valueOf(codesetId));
		RequestStatus requestStatus = codesetHelper.isExistinRetireCodesets(finalCodeSetList,"Retire");
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
		return "../responsePage";
	}
	
	// function to load the codeset tree of the valid values component
	 
	@GetMapping( value = { "/codesetservlet/loadValidValuesCodesetTree.erwin" })
	public String loadValidValuesCodesetTree() {
		// Serves three levels of the valid values tree by loadFlag: 0 gives categories, CATEGORY
		// gives a category's code sets and subcategories, and ARCHIVE_CODESETS gives the published
		// passive versions of one code set. alreadyCheckedIds marks entries through
		// configurationId, 1 when listed and 0 otherwise. Any other loadFlag just echoes
		// categoryId, loadFlag and id.
		CodesetHelper codesetHelper;
		String loadFlag =request.getParameter("loadFlag");
		String categoryId = request.getParameter("categoryId");
		String id = request.getParameter("id");
		String alreadyChecked =request.getParameter("alreadyCheckedIds");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		codesetHelper =new CodesetHelper();
		if ("0".equals(loadFlag)) {
			//to get categories
			List categoryList;
			CategoryHelper helper = new CategoryHelper(userDetails);
			categoryList = helper.getAllCategories(false);
			request.setAttribute("categories", categoryList);
		} else if ("CATEGORY".equals(loadFlag)) {
			List<CodesetVo> codesetsList ;
			List catsList;
			codesetsList =codesetHelper.getCodesetsForVersion(categoryId,false);
			// The list is put in the request before the marks are written, but it is the same list
			// object, so the view still sees them; alreadyCheckedIds of 5, 9 and code sets 5 and 7
			// give 5 the mark 1 and 7 the mark 0.
			request.setAttribute("codesets", codesetsList);
			// With a blank or undefined list, configurationId is left as the helper returned it.
			if (StringUtils.isNotBlank(alreadyChecked)&& !"undefined".equals(alreadyChecked)) {
				String[] alreadyCheckedIdsArry = alreadyChecked.split(",");
				codesetsList.forEach((csmapVo) -> {
					csmapVo.setConfigurationId("0");
					for (int i = 0; i < alreadyCheckedIdsArry.length; i++) {
						String checkedId =alreadyCheckedIdsArry[i].trim();
						String listedCodesetId = csmapVo.getCodesetId().trim();
						if (checkedId.equals(listedCodesetId)) {
							csmapVo.setConfigurationId("1");
							break;
						}
					}
				});
		}
			CategoryHelper categoryHelper = new CategoryHelper();
			catsList = categoryHelper.getSubCategories(categoryId,false);
			request.setAttribute("subCategories", catsList);
		} else if ("ARCHIVE_CODESETS".equals(loadFlag)) {
			String codesetId = request.getParameter("codesetId");
			List<CodesetVo> catsList;
			List<CodesetVo> catsList1;
			catsList = codesetHelper.getpassiveCodesets(categoryId, codesetId,false);
			// Keeps the versions whose publish flag equals Y exactly; size is the filtered count.
			catsList1 = catsList.stream().filter((csmapVo) -> ("Y")
					.equals(csmapVo.getCodesetpublishflag())).collect(Collectors.toList());
			if (StringUtils.isNotBlank(alreadyChecked)&& !"undefined".equals(alreadyChecked)) {
				String[] alreadyCheckedIdsArry = alreadyChecked.split(",");
				catsList1.forEach((archCodeset) -> {
					archCodeset.setConfigurationId("0");
					for (int i = 0; i < alreadyCheckedIdsArry.length; i++) {
						String checkedId = alreadyCheckedIdsArry[i].trim();
						String listedCodesetId = archCodeset.getCodesetId().trim();
						if (checkedId.equals(listedCodesetId)) {
							archCodeset.setConfigurationId("1");
							break;
						}
					}
				});
			}
			
			request.setAttribute("codesets", catsList1);
			request.setAttribute("codesetId", codesetId);
			request.setAttribute("size", catsList1.size());
		}
		
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("loadFlag", loadFlag);
		request.setAttribute("id", id);
		return "../loadValidValuesCodesetTree";
	}

	/**
	 * All five parameters are trimmed and required, and the code value is sanitized and unescaped
	 * before the check against the code set.
	 */
	@PostMapping( value = { "/codesetservlet/validateCodeOnEdit.erwin" })
	@ResponseBody
	public Boolean validateCodeOnEdit() {
	String codesetId = request.getParameter("codesetId").trim();
	String codeId = request.getParameter("codeId").trim();
	String codeValue = request.getParameter("codeValue").trim();
	codeValue = InputSanitizer.sanitize(codeValue);
	codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(codeValue);
	String systemInfo = request.getParameter("systemInfo").trim();
	String codeName = request.getParameter("codeName").trim();
	CodeHelper codeHelper = new CodeHelper();
	return codeHelper.validateCodeOnEdit(codesetId, codeValue, systemInfo, codeName, codeId);
	}
		
	/**
	 * Function checks whether the codeset is used in valid values
	 */
		@PostMapping( value = { "/codesetservlet/isCodesetUsedInValidValues.erwin" })
	public String isCodesetUsedInValidValues() {
	// Passes to the response page whether the trimmed code set id is used in valid values.
	String codesetId = request.getParameter("codesetId").trim();
	CodeHelper codeHelper;
	boolean exists = (codeHelper = new CodeHelper()).isCodesetUsedInValidValues(codesetId);
	request.setAttribute("responseText", exists);
	return "../responsePage";
	}
		
	/**
	 * Exports valid values into a new XSSFWorkbook handed to the helper; fileName also names the
	 * download. On failure the exception message is appended to the error text before encoding.
	 */
	@GetMapping( value = { "/codesetservlet/exportValidValues.erwin" })
	@ResponseBody 
	public String exportValidValues() {
	String fileName = request.getParameter("fileName").trim();	
	String sheetName = request.getParameter("sheetName").trim();	
	String objectId = request.getParameter("objectId").trim();
	String objectType = request.getParameter("objectType").trim();
	CodesetHelper codesetHelper = new CodesetHelper();
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	codesetHelper.setUserDetails(userDetails);
	response.setContentType("application/download");
	try {
	Workbook workbook;
	workbook = codesetHelper.exportValidValues(fileName, sheetName, objectId, objectType, new XSSFWorkbook());
	writeWorkbookToResponse(workbook, response, fileName);
	return null;
	} catch (Exception e) {
	 
	return ESAPI.encoder().encodeForJavaScript(
	LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser") + " "
	+ e.getMessage());
	}
	}
	
	/**
	 * Renders the code set grid directly from the database. A missing or empty statusFlag means
	 * Active; Retire, in any case, uses the retired query with categoryId bound to both
	 * placeholders, and any other value uses the active query. Null columns become empty strings.
	 * The result set, statement and connection are released in finally on both paths; after an
	 * error the view is returned without codeSetVoGridList.
	 */
	@GetMapping( value = { "/CodesetGridConnector.erwin" })
	public String loadCodeSetGrid() {
		String categoryId;
		String statusFlag;
		
		Connection connection = null;
		CodeSetRowVo codeSetRowVo = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		List codeSetVoGridList = new ArrayList();
		try{
		 categoryId = request.getParameter("categoryId");
		 statusFlag = request.getParameter("statusFlag");//Active and Retire
		 // blank defaults to Active
		if("".equals(statusFlag) || statusFlag==null){
			statusFlag ="Active";
		}
		  connection = ADSConnectionPool.getConnection();
		  	if ("Retire".equalsIgnoreCase(statusFlag)) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.codesetmanager.dao.codesetdao.renderretiredcodesetgrid");
				preparedStatement.setString(1, categoryId);
				preparedStatement.setString(2, categoryId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					codeSetRowVo = new CodeSetRowVo();
					codeSetRowVo.CODESET_NAME = resultSet.getString("CODESET_NAME") != null? resultSet.getString("CODESET_NAME"):"";
					codeSetRowVo.CODESET_LOCK_STATUS = resultSet.getString("CODESET_LOCK_STATUS") != null? resultSet.getString("CODESET_LOCK_STATUS") : "";
					codeSetRowVo.CODESET_LOCKED_BY = resultSet.getString("CODESET_LOCKED_BY")!= null? resultSet.getString("CODESET_LOCKED_BY") : "";
					codeSetRowVo.CODESET_DESC = resultSet.getString("CODESET_DESC") != null? resultSet.getString("CODESET_DESC") : "";
					codeSetRowVo.CATEGORY_NAME = resultSet.getString("CATEGORY_NAME") != null? resultSet.getString("CATEGORY_NAME") : "";
					codeSetRowVo.CREATED_BY = resultSet.getString("CREATED_BY") != null? resultSet.getString("CREATED_BY") : "";
					// getFormattedDate is called once for the null test and again for the value; a
					// null formatted result is stored as "".
					codeSetRowVo.CREATED_DATE_TIME = (DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME"))) != null ? (DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME"))) : "";
					codeSetRowVo.LAST_MODIFIED_BY = resultSet.getString("LAST_MODIFIED_BY") != null? resultSet.getString("LAST_MODIFIED_BY") : "";
					codeSetRowVo.LAST_MODIFIED_DATE_TIME = (DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"))) != null ? (DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"))) : "";
					codeSetRowVo.CODESET_ID = resultSet.getString("CODESET_ID") != null? resultSet.getString("CODESET_ID") : "";
					codeSetRowVo.CATEGORY_ID = resultSet.getString("CATEGORY_ID") != null? resultSet.getString("CATEGORY_ID") : "";
					codeSetVoGridList.add(codeSetRowVo);
				}

			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.codesetmanager.dao.codesetdao.rendercodesetgrid");
				preparedStatement.setString(1, categoryId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					codeSetRowVo = new CodeSetRowVo();
					codeSetRowVo.CODESET_NAME = resultSet.getString("CODESET_NAME") != null? resultSet.getString("CODESET_NAME"): "";
					codeSetRowVo.CODESET_LOCK_STATUS = resultSet.getString("CODESET_LOCK_STATUS") != null? resultSet.getString("CODESET_LOCK_STATUS"): "";
					codeSetRowVo.CODESET_LOCKED_BY = resultSet.getString("CODESET_LOCKED_BY") != null? resultSet.getString("CODESET_LOCKED_BY"): "";
					codeSetRowVo.CODESET_DESC = resultSet.getString("CODESET_DESC") != null? resultSet.getString("CODESET_DESC"): "";
					codeSetRowVo.CATEGORY_NAME = resultSet.getString("CATEGORY_NAME") != null? resultSet.getString("CATEGORY_NAME"): "";
					codeSetRowVo.CREATED_BY = resultSet.getString("CREATED_BY") != null? resultSet.getString("CREATED_BY"): "";
					codeSetRowVo.CREATED_DATE_TIME = (DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME"))) != null ? (DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME"))): "";
					codeSetRowVo.LAST_MODIFIED_BY = resultSet.getString("LAST_MODIFIED_BY") != null? resultSet.getString("LAST_MODIFIED_BY"): "";
					codeSetRowVo.LAST_MODIFIED_DATE_TIME = (DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"))) != null ? (DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"))): "";
					codeSetRowVo.CODESET_ID = resultSet.getString("CODESET_ID") != null? resultSet.getString("CODESET_ID"): "";
					codeSetRowVo.CATEGORY_ID = resultSet.getString("CATEGORY_ID") != null? resultSet.getString("CATEGORY_ID"): "";
					codeSetVoGridList.add(codeSetRowVo);
				}
			}
			request.setAttribute("codeSetVoGridList",codeSetVoGridList);
		}catch (Exception e){
			logger.error("Exception Occured in CodesetGridConnector when rendering Codeset Grid", e);
			return "codeSetGrid";
		}finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return "codeSetGrid";
	}
	
	/**
	 * Chooses the mapping grid view. mapId stays 0 unless mapid is numeric after trimming, and
	 * missing flags default to false or N. The checks run in this order: validationReport,
	 * logicalDelete, archived or published map, extended grid, then the plain grid with FALSE. An
	 * exception is logged and null is returned as the view.
	 */
	@GetMapping( value = { "/CodeMappingsConnectorServlet.erwin" })
	public String CodeMappingsConnectorServlet() {

		try {
			String mapId = "0";
			if (request.getParameter("mapid") != null && ApplicationUtil.isNumeric(request.getParameter("mapid").trim())) 
				mapId = request.getParameter("mapid");
			String validationReport = request.getParameter("validationReport") == null ? "false" :request.getParameter("validationReport");
			String logicalDelete = request.getParameter("logicalDelete")  == null ? "false" :request.getParameter("logicalDelete");
			String isArchivedMap = request.getParameter("isArchivedMap");
			String isPublishedMap = request.getParameter("isPublishedMap")  == null ? "N" :request.getParameter("isPublishedMap");
			String extendedGridFlag = request.getParameter("extendedGridFlag")  == null ? "false" :request.getParameter("extendedGridFlag");
			String isMapArchived=request.getParameter("isMapArchived");
			String isMapPublished=request.getParameter("isMapPublished")  == null ? "N" :request.getParameter("isMapPublished");
			String editFlag = request.getParameter("editFlag") == null ? "false" : request.getParameter("editFlag");
				
   			if ("true".equals(editFlag)) {
   				List keyValuesList ;
   				String []targetCodesArry;
   				Map codesMap = new LinkedHashMap();
   				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
   				
   				//getting target codes of mapid
   				keyValuesList = codesetMapHelper.getTargetCodes(mapId, "");
   				// Each target code string has the form id~name~value, so 17~Male~M becomes key 17
   				// with label Male (M), after replaceBackslashandDoubleQuotes; each string needs
   				// three parts. The LinkedHashMap keeps list order and puts the delete entry,
   				// labeled Clear Target, last. With no targets a single empty entry is stored.
   				if(!keyValuesList.isEmpty()) {
   					for (Iterator targetCodeIterator = keyValuesList.iterator(); targetCodeIterator.hasNext();) {
	   					String codeIds = (String) targetCodeIterator.next();
	   					targetCodesArry = (codeIds).split("~");
	   					String keyStr = targetCodesArry[0];
	   					String valueStr = targetCodesArry[1] + " (" + targetCodesArry[2] + ")";
	   					valueStr = ApplicationUtil.replaceBackslashandDoubleQuotes(valueStr);
	   					codesMap.put(keyStr, valueStr);
   					}
   					codesMap.put("delete","Clear Target");
   				} else {
   					codesMap.put("","");
   				}		
				request.setAttribute("targetCodesMap", codesMap);

			}
			// editFlag reaches the view only when no validation report is requested.
			if (!"true".equalsIgnoreCase(validationReport)) {
				request.setAttribute("editFlag", editFlag);
			}
			if ("true".equalsIgnoreCase(validationReport)) {
				List<CodesetMappingSpecVo> codesetMappingSpecVoList = new CodesetHelper().getValidationSpecs(Integer.parseInt(mapId),isArchivedMap);
				request.setAttribute("codesetMappingSpecs",codesetMappingSpecVoList);
				return "CodeMapSpecValidationGrid";
			} else if ("true".equalsIgnoreCase(logicalDelete)) {
				List codesetMappingSpecVoList = new CodesetHelper().logicalDeleteMappings(Integer.parseInt(mapId));
				request.setAttribute("codesetMappingSpecs",codesetMappingSpecVoList);
				request.setAttribute("logicalDelete",Boolean.TRUE);
				return "codesetMappingSpecGrid";
			}

			// Archived and published maps share the read-only listing, getCodesetMappings with
			// TRUE; the extended grid instead takes archived-or-published as one flag built from
			// isMapArchived and isMapPublished.
			if ("true".equalsIgnoreCase(isArchivedMap)|| "Y".equalsIgnoreCase(isPublishedMap)) {
				List<CodesetMappingSpecVo> codesetMappingSpecVoList = new CodesetHelper().getCodesetMappings(Integer.parseInt(mapId),Boolean.TRUE);
				request.setAttribute("codesetMappingSpecs",codesetMappingSpecVoList);
				return "codesetMappingSpecGrid";
			}
			if ("true".equalsIgnoreCase(extendedGridFlag)|| "Y".equalsIgnoreCase(extendedGridFlag)) {
				List extendedGridColumnList =new CodesetHelper().codeMapExtendedGrid(Integer.parseInt(mapId),("true".equalsIgnoreCase(isMapArchived)||"Y".equalsIgnoreCase(isMapPublished)));
				request.setAttribute("codeMapExtendedGrid",extendedGridColumnList);
				return "codeMapExtendedGrid";
			}
					
			List<CodesetMappingSpecVo> codesetMappingSpecVoList = new CodesetHelper().getCodesetMappings(Integer.parseInt(mapId),Boolean.FALSE);
			request.setAttribute("codesetMappingSpecs",codesetMappingSpecVoList);
			} catch (Exception e) {
				logger.error("Exception Occured in CodeMappingsConnectorServlet during populating CodeMappings Grid",e);
			return null;
		}
		return "codesetMappingSpecGrid";
	}
	
	/**
	 * Writes the code value grid as XML through response.getWriter() and returns null, so nothing
	 * else is added to the body. Rows come from the rendercodevaluegrid query for codesetId;
	 * resources are released in finally and errors are logged.
	 */
	@GetMapping( value = { "/CodevalueGridConnector.erwin" })
	@ResponseBody
	public String CodevalueGridConnector() {
		PreparedStatement preparedStatement = null;
		CodeValueRowVo codeValueRowVo = null;
		ResultSet resultSet = null;
		Connection connection = null;
		String codesetId = request.getParameter("codesetId");
		String codeValueGridColumnIdsStr = request.getParameter("codeValueGridColumnIdsStr");
		List codeValueRowList = new ArrayList();
		try{
		  connection = ADSConnectionPool.getConnection();
		  preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.codesetmanager.dao.codedao.rendercodevaluegrid");
		  preparedStatement.setString(1, codesetId);
		  resultSet = preparedStatement.executeQuery();
		  while (resultSet.next()){
			  codeValueRowVo = new CodeValueRowVo();
			   codeValueRowVo.CODE_NAME = resultSet.getString("CODE_NAME")!=null?resultSet.getString("CODE_NAME") : "";
			   codeValueRowVo.CODE_STND_VALUE = resultSet.getString("CODE_STND_VALUE")!=null?resultSet.getString("CODE_STND_VALUE") : "";
			   codeValueRowVo.CODE_DESC = resultSet.getString("CODE_DESC")!=null?resultSet.getString("CODE_DESC") : "";
			   codeValueRowVo.CODESET_NAME = resultSet.getString("CODESET_NAME")!=null?resultSet.getString("CODESET_NAME") : "";	
			   codeValueRowVo.SYSTEMINFO = resultSet.getString("SYSTEMINFO")!=null?resultSet.getString("SYSTEMINFO") : "";
			   // A flag becomes 1 for Y in any case and 0 for anything else, including null.
			   codeValueRowVo.ACTIVE_FLAG=resultSet.getString("ACTIVE_FLAG")!=null && "Y".equalsIgnoreCase(resultSet.getString("ACTIVE_FLAG")) ?  "1" : "0";
			   codeValueRowVo.DELETE_FLAG=resultSet.getString("DELETE_FLAG")!=null && "Y".equalsIgnoreCase(resultSet.getString("DELETE_FLAG")) ?  "1" :"0";
			   codeValueRowVo.CODESET_STATUS = resultSet.getString("CODESET_STATUS")!=null? resultSet.getString("CODESET_STATUS"):"";
			   codeValueRowVo.CODESET_PUBLISH_FLAG =resultSet.getString("CODESET_PUBLISH_FLAG")!=null? resultSet.getString("CODESET_PUBLISH_FLAG"):"";
			   // A date is blank when its timestamp is null or its string form equals 01/01/1900;
			   // otherwise it is formatted without the time part.
			   codeValueRowVo.START_DATE =resultSet.getTimestamp("START_DATE") !=null 
					   && !"01/01/1900".equalsIgnoreCase(resultSet.getString("START_DATE")) ? DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("START_DATE")) : "";
			   codeValueRowVo.END_DATE =resultSet.getTimestamp("END_DATE") !=null 
					   && !"01/01/1900".equalsIgnoreCase(resultSet.getString("END_DATE")) ?  DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("END_DATE")) : "";
			   codeValueRowVo.USER_DEFINED_FIELD1 = resultSet.getString("USER_DEFINED_FIELD1") !=null ? resultSet.getString("USER_DEFINED_FIELD1") : "";
			   codeValueRowVo.USER_DEFINED_FIELD2 = resultSet.getString("USER_DEFINED_FIELD2") !=null ? resultSet.getString("USER_DEFINED_FIELD2") : "";
			   codeValueRowVo.USER_DEFINED_FIELD3 = resultSet.getString("USER_DEFINED_FIELD3") !=null ? resultSet.getString("USER_DEFINED_FIELD3") : "";
			   codeValueRowVo.USER_DEFINED_FIELD4 = resultSet.getString("USER_DEFINED_FIELD4") !=null ? resultSet.getString("USER_DEFINED_FIELD4") : "";
			   codeValueRowVo.USER_DEFINED_FIELD5 = resultSet.getString("USER_DEFINED_FIELD5") !=null ? resultSet.getString("USER_DEFINED_FIELD5") : "";
			   codeValueRowVo.USER_DEFINED_FIELD6 = resultSet.getString("USER_DEFINED_FIELD6") !=null ? resultSet.getString("USER_DEFINED_FIELD6") : "";
			   codeValueRowVo.USER_DEFINED_FIELD7 = resultSet.getString("USER_DEFINED_FIELD7") !=null ? resultSet.getString("USER_DEFINED_FIELD7") : "";
			   codeValueRowVo.USER_DEFINED_FIELD8 = resultSet.getString("USER_DEFINED_FIELD8") !=null ? resultSet.getString("USER_DEFINED_FIELD8") : "";
			   codeValueRowVo.USER_DEFINED_FIELD9 = resultSet.getString("USER_DEFINED_FIELD9") !=null ? resultSet.getString("USER_DEFINED_FIELD9") : "";
			   codeValueRowVo.USER_DEFINED_FIELD10 = resultSet.getString("USER_DEFINED_FIELD10") !=null ? resultSet.getString("USER_DEFINED_FIELD10") : "";
			   codeValueRowVo.CREATED_BY = resultSet.getString("CREATED_BY") !=null ? resultSet.getString("CREATED_BY") : "";
			   codeValueRowVo.CREATED_DATE_TIME =(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")))!=null? (DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME"))):"";
			   codeValueRowVo.LAST_MODIFIED_BY = resultSet.getString("LAST_MODIFIED_BY")!=null ? resultSet.getString("LAST_MODIFIED_BY") :"" ;
			   codeValueRowVo.LAST_MODIFIED_DATE_TIME=(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")))!=null? (DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"))):"";
			   codeValueRowVo.CODE_ID = resultSet.getString("CODE_ID") !=null ? resultSet.getString("CODE_ID") : "";
			   // The View link passes id, code set status and publish flag joined by ~, so code 55
			   // with status A and flag N calls extendedPropertiesView("55~A~N"). The markup is
			   // later wrapped in CDATA, not escaped.
			   codeValueRowVo.EXTENDED_PRPERTIES= "<a href='#' style='color: #0645AD;' onclick='extendedPropertiesView(\""+codeValueRowVo.CODE_ID+"~"+codeValueRowVo.CODESET_STATUS+"~"+codeValueRowVo.CODESET_PUBLISH_FLAG+"\")'>View</a>";
				    codeValueRowList.add(codeValueRowVo);
			}
			response.setContentType("text/xml");
			response.getWriter().print(generateCodeValueGridResponse(codeValueGridColumnIdsStr,codeValueRowList));
		}catch (Exception e) {
			logger.error("Exception Occured in CodevalueGridConnector when rendering Codevalue Grid", e);
			}finally{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
		return null;
	}
	
	/**
	 * Builds the grid XML with one row per code, its id attribute set to CODE_ID, and one cell per
	 * column id in profileColumnIdsStr, in that order. Text columns are escaped with escapeXml10,
	 * flags and dates are written as they are, and the extended properties cell is CDATA. After
	 * the rows, coll_options lists each system environment from getSystemEnvsForCodevalueGrid as a
	 * value and label. profileColumnIdsStr must not be null.
	 */
	public String generateCodeValueGridResponse(String profileColumnIdsStr, List<CodeValueRowVo> codeValueRowList){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String profileColumnIdsArr[] = profileColumnIdsStr.split(",");
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<?xml version='1.0' encoding='utf-8' ?>");
		strBuilder.append("<rows>");
		int collOptionsIndex = 0;
		int column = 0;

		CodeHelper codeHelper = new CodeHelper(userDetails);
		Map systemEnvMap = codeHelper.getSystemEnvsForCodevalueGrid();
		for (Iterator rowIterator = codeValueRowList.iterator(); rowIterator.hasNext();) {

			CodeValueRowVo codeValueRowVo = (CodeValueRowVo) rowIterator.next();
			strBuilder.append("<row id =\"" + codeValueRowVo.CODE_ID + "\">");

			for (String profileColumnId : profileColumnIdsArr) {

				switch (profileColumnId) {
				case "codeName":

					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.CODE_NAME) + "</cell>");
					break;
				case "codeValue":
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.CODE_STND_VALUE) + "</cell>");
					
					break;
				case "codeDesc":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.CODE_DESC) + "</cell>");
					break;
				case "codesetName":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.CODESET_NAME) + "</cell>");
					
					break;
				case "systemEnvName":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.SYSTEMINFO) + "</cell>");
					// Records where systemEnvName sits in the column list so the environment
					// options attach to that column; it stays 0 when the column is not requested.
					collOptionsIndex = column;
					break;
				case "activeFlag":
					
					strBuilder.append("<cell>" + codeValueRowVo.ACTIVE_FLAG + "</cell>");
					break;
				case "deleteFlag":
					
					strBuilder.append("<cell>" + codeValueRowVo.DELETE_FLAG + "</cell>");
					break;
				case "startDate":
					
					strBuilder.append("<cell>" + codeValueRowVo.START_DATE + "</cell>");
					break;
				case "endDate":
					
					strBuilder.append("<cell>" + codeValueRowVo.END_DATE + "</cell>");
					break;
					
				case "extendedProperties":
					strBuilder.append("<cell><![CDATA[" + codeValueRowVo.EXTENDED_PRPERTIES + "]]></cell>");
					break;
				case "userDef1":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD1) + "</cell>");
					break;
				case "userDef2":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD2) + "</cell>");
					break;
				case "userDef3":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD3) + "</cell>");
					break;
				case "userDef4":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD4) + "</cell>");
					break;
				case "userDef5":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD5) + "</cell>");
					break;
				case "userDef6":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD6) + "</cell>");
					break;
				case "userDef7":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD7) + "</cell>");
					break;
				case "userDef8":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD8) + "</cell>");
					break;
				case "userDef9":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD9) + "</cell>");
					break;
				case "userDef10":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.USER_DEFINED_FIELD10) + "</cell>");
					break;
				case "createdBy":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.CREATED_BY) + "</cell>");
					break;
				case "createdate":
					
					strBuilder.append("<cell>" + codeValueRowVo.CREATED_DATE_TIME + "</cell>");
					break;
				case "modifiedby":
					
					strBuilder.append("<cell>" + StringEscapeUtils.escapeXml10(codeValueRowVo.LAST_MODIFIED_BY) + "</cell>");
					break;
				case "modifieddate":
					
					strBuilder.append("<cell>" + codeValueRowVo.LAST_MODIFIED_DATE_TIME + "</cell>");
					break;
				default:
					break;
				}

				// The counter advances for every listed id, recognized or not, so the index equals
				// the position in profileColumnIdsStr: for codeName,foo,systemEnvName it is 2 even
				// though two cells are written per row.
				column++;
			}
			// Reset after each row so the next row counts positions from 0 again.
			column = 0;
			strBuilder.append("</row>");
		}
		// Uses the index found while writing the rows; it is the same on every row because the
		// column list does not change between rows.
		strBuilder.append("<coll_options for=\"" + collOptionsIndex + "\">");
		for (Iterator envKeyIterator = systemEnvMap.keySet().iterator(); envKeyIterator.hasNext();) {

			String envKey = (String) envKeyIterator.next();

			strBuilder.append("<item value =\"" + StringEscapeUtils.escapeXml10(envKey) + "\" label=\"" + StringEscapeUtils.escapeXml10((String) systemEnvMap.get(envKey)) + "\"/>");
		}
		strBuilder.append("</coll_options>");
		strBuilder.append("</rows>");
		return strBuilder.toString();
	}
		
}
