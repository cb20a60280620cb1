/*
 * Spring MVC controller for code-mapping categories and codeset maps: creating, editing, deleting
 * and validating categories; loading tree and grid data; copying, versioning, publishing,
 * unpublishing and locking maps; assigning users; searching; and a legacy Excel import with a
 * downloadable error report. Handlers read parameters from the inherited request and the current
 * user from the session attribute "userDetails". They hand the work to helper classes, then either
 * set request attributes and return a view name or return the body directly through @ResponseBody.
 * Many text answers travel in the "responseText" attribute that the response page renders. The
 * import and the error download share the session attribute errorCodemappingExcelResult, so the
 * import has to run before the download.
 */
package com.brivonix.codesetmanager.servlet;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.brivonix.codesetmanager.forms.CodeMappingCategoryForm;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.CategoryUserHelper;
import com.security.CodeMappingUsageChecker;
import com.security.EnvironmentPublishValidator;
import com.security.InputSanitizer;
import com.security.MappingExcelReader;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * The request, response and session objects used by every handler are not declared here and come
 * from BaseSecureController.
 */
@Controller
public class CodeMappingsAction extends BaseSecureController {

    /**
     * Only the error download uses this logger, to note a temp file that could not be deleted.
     */
    private static Logger logger = LogManager.getLogger(CodeMappingsAction.class);

    @SneakyThrows
    @PostMapping("/codemappings/addCategory.erwin")
    public String addCategory(CodeMappingCategoryForm categoryForm) {
        // Requires a logged-in session, because the user id is read straight from the
        // "userDetails" attribute without a null check.
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        // The creator is set on the form before the copy so that it reaches the
        // CodeMappingCategory. BeanUtils.copyProperties takes the destination first and the source
        // second.
        categoryForm.setCreatedBy(userInfo.getUserId());
        CategoryUserHelper categoryHelper = new CategoryUserHelper(userInfo);
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        RequestStatus requestStatus = categoryHelper.addCategory(category);
        if (requestStatus.isRequestSuccess()) {
            // Answers are backtick-separated so the page script can split them. For example, a new
            // category with id 17 yields "success`17".
            request.setAttribute("responseText", "success" + "`" + requestStatus.getId());
        } else {
            // A status message that lacks "Create failed" is treated as a permission problem and
            // sends back the message and status number. One that contains it is reported as a
            // generic database failure.
            if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure" + "`" + "Failed to save category");
            }
        }
        return "../responsePage";
    }

    /**
     * Root level of the codeset-mapping tree. It sends the current user's categories together with
     * every code map, and loadFlag tells the shared tree view which branch to render.
     */
    @GetMapping("/codemappings/loadCodemapCategories.erwin")
    public String loadCodemapCategories() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryUserHelper helper = new CategoryUserHelper(userDetails);

        List codemapCategoryList = helper.getCodemapCategories();
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List mapList = codesetMapHelper.getAllCodeMaps();
        request.setAttribute("codemapCategoryList", codemapCategoryList);
        request.setAttribute("loadFlag", "CODEMAPCATEGORIES");
        request.setAttribute("allCodeMaps", mapList);
        return "../loadCodesetMappingTree";
    }

    /**
     * Child level of the tree under one category. The "id" parameter has to be numeric, because
     * Integer.parseInt throws on a missing or non-numeric value.
     */
    @SneakyThrows
    @GetMapping("/codemappings/loadCodemapSubCategories.erwin")
    public String loadCodemapSubCategories(CodeMappingCategoryForm categoryForm) {
        CategoryUserHelper helper = new CategoryUserHelper();
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        List codemapCategoryList = helper.getSubCategories(category);
        request.setAttribute("codemapCategoryList", codemapCategoryList);
        request.setAttribute("loadFlag", "SUBCATEGORIES");
        int id = Integer.parseInt(request.getParameter("id"));
        request.setAttribute("id", id);
        return "../loadCodesetMappingTree";
    }

    /**
     * The tree node id is expected as "prefix:categoryId". For example, "node:42" gives category
     * 42, while "node", "node:null" or "node:NULL" leave the category at 0. The original id string
     * is passed back so the view can attach the maps under the right node.
     */
    @GetMapping("/codemappings/loadCodemappings.erwin")
    public String loadCodemappings() {
        String id = request.getParameter("id");
        int categoryId = 0;
        // The null check here is against the literal text "null", which the client can send as the
        // category part. It does not test for a missing parameter.
        if (id.split(":").length > 1 && !"null".equalsIgnoreCase(id.split(":")[1]))
            categoryId = Integer.parseInt(id.split(":")[1]);
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List codeMapsList = codesetMapHelper.getCodeMapsByCategory(categoryId);
        request.setAttribute("codeMapsList", codeMapsList);
        request.setAttribute("loadFlag", "CODEMAPS");
        request.setAttribute("id", id);
        return "../loadCodesetMappingTree";
    }

    /**
     * Archived maps are looked up by both category and map name. They go out under the same
     * codeMapsList key and CODEMAPS flag as live maps, so the tree view renders them the same way.
     */
    @GetMapping("/codemappings/getArchiveCodesetMaps.erwin")
    public String getArchiveCodesetMaps() {
        String id = request.getParameter("id");
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        String mapName = request.getParameter("mapName");
        CategoryUserHelper helper = new CategoryUserHelper();
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO.setCategoryId(categoryId);
        codesetMapVO.setMapName(mapName);
        List codeMapsList = helper.getArchivedCodesetMaps(codesetMapVO);
        request.setAttribute("codeMapsList", codeMapsList);
        request.setAttribute("loadFlag", "CODEMAPS");
        request.setAttribute("id", id);
        return "../loadCodesetMappingTree";
    }

    /**
     * Same lookup as the archived-maps handler, but for orphaned archives. It uses its own list
     * key and ORPHANARCHIVEMAPS flag so the view can tell the two apart.
     */
    @GetMapping("/codemappings/getOrphanArchiveCodesetMaps.erwin")
    public String getOrphanArchiveCodesetMaps() {
        String id = request.getParameter("id");
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        String mapName = request.getParameter("mapName");
        CategoryUserHelper helper = new CategoryUserHelper();
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO.setCategoryId(categoryId);
        codesetMapVO.setMapName(mapName);
        List codeMapsList = helper.getOrphanArchivedCodesetMaps(codesetMapVO);
        request.setAttribute("orphanArchiveMapList", codeMapsList);
        request.setAttribute("loadFlag", "ORPHANARCHIVEMAPS");
        request.setAttribute("id", id);
        return "../loadCodesetMappingTree";
    }

    /**
     * Returns only true or false as the response body, so the client cannot see why an edit
     * failed.
     */
    @SneakyThrows
    @PostMapping("/codemappings/editCodemapCategory.erwin")
    @ResponseBody
    public Boolean editCodemapCategory(CodeMappingCategoryForm categoryForm) {
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        // The createdBy field is filled from the session user even for edits. It is copied into
        // the category together with the submitted fields.
        categoryForm.setCreatedBy(userInfo.getUserId());
        CategoryUserHelper helper = new CategoryUserHelper();
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        RequestStatus requestStatus = CategoryUserHelper.editCategory(category);
        return requestStatus.isRequestSuccess();
    }

    /**
     * Like the edit handler, this reports only success or failure of the delete.
     */
    @SneakyThrows
    @PostMapping("/codemappings/deleteCodemapCategory.erwin")
    @ResponseBody
    public Boolean deleteCodemapCategory(CodeMappingCategoryForm categoryForm) {
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        categoryForm.setCreatedBy(userInfo.getUserId());
        CategoryUserHelper helper = new CategoryUserHelper();
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        RequestStatus requestStatus = CategoryUserHelper.deleteCategory(category);
        return requestStatus.isRequestSuccess();
    }

    /**
     * Any non-null "mode" parameter switches from new-name validation to rename validation. Rename
     * validation also needs "oldName" so the helper can compare against the current name. The
     * helper's result is rendered unchanged as the response text.
     */
    @SneakyThrows
    @PostMapping("/codemappings/validateCodemapCategoryName.erwin")
    public String validateCodemapCategoryName(CodeMappingCategoryForm categoryForm) {
        String mode = request.getParameter("mode");
        CategoryUserHelper helper = new CategoryUserHelper();
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        if (mode == null) {
            request.setAttribute("responseText", CategoryUserHelper.validateCategoryName(category));
        } else {
            String oldName = request.getParameter("oldName");
            request.setAttribute("responseText", CategoryUserHelper.validateCategoryRename(category, oldName));
        }
        return "../responsePage";
    }

    /**
     * Returns "name:description" for one category, encoded for JavaScript because the client
     * embeds the string in script.
     */
    @SneakyThrows
    @PostMapping("/codemappings/getCodemapCategoryNameandDesc.erwin")
    @ResponseBody
    public String getCodemapCategoryNameandDesc(CodeMappingCategoryForm categoryForm) {
        CategoryUserHelper helper = new CategoryUserHelper();
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        CodeMappingCategory category2 = CategoryUserHelper.getCategoryDetails(category);
        String responseText = category2.getCategoryName() + ":" + category2.getDescription();
        return ESAPI.encoder().encodeForJavaScript(responseText);
    }

    /**
     * Grid view of one category's code maps. A missing categoryId falls back to category 0, and a
     * present but non-numeric one makes Integer.parseInt throw.
     */
    @GetMapping("/codemappings/loadCategoryCodemaps.erwin")
    public String loadCategoryCodemaps() {
        String categoryIdStr = request.getParameter("categoryId");
        int categoryId = 0;
        if (categoryIdStr != null) {
            categoryId = Integer.parseInt(categoryIdStr);
        }
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List codeMapsList = codesetMapHelper.getCodeMapsByCategory(categoryId);
        request.setAttribute("codeMapsList", codeMapsList);
        request.setAttribute("loadFlag", "CATEGORYCODEMAPSGRID");
        return "../loadCategoryCodemapsGrid";
    }

    /**
     * Archived maps for the category grid. They go under codeMapsArchivedList, so the same grid
     * view can hold both live and archived lists.
     */
    @GetMapping("/codemappings/loadCategoryArchivedCodemaps.erwin")
    public String loadCategoryArchivedCodemaps() {
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        String mapName = request.getParameter("mapName");
        CategoryUserHelper helper = new CategoryUserHelper();
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO.setCategoryId(categoryId);
        codesetMapVO.setMapName(mapName);
        List codeMapsList = helper.getArchivedCodesetMaps(codesetMapVO);
        request.setAttribute("codeMapsArchivedList", codeMapsList);
        request.setAttribute("loadFlag", "CATEGORYARCHIVEDCODEMAPSGRID");
        return "../loadCategoryCodemapsGrid";
    }

    /**
     * Moves orphaned archived maps selected by name into the given category. Only the success flag
     * is returned.
     */
    @PostMapping("/codemappings/moveOrphanCodemaps.erwin")
    @ResponseBody
    public Boolean moveOrphanCodemaps() {
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        String mapName = request.getParameter("mapName");
        CategoryUserHelper helper = new CategoryUserHelper();
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO.setCategoryId(categoryId);
        codesetMapVO.setMapName(mapName);
        RequestStatus status = CategoryUserHelper.moveOrphanCodemaps(codesetMapVO);
        return status.isRequestSuccess();
    }

    /**
     * Opens the Excel upload page in legacy mode. It passes the target category and isLegacy=true
     * on to the form that posts to the import handler below.
     */
    @RequestMapping("/uploadLegacyCodeMapsFromExcel.erwin")
    public String uploadLegacyCodeMapsFromExcel() {
        String categoryId = request.getParameter("categoryId");
        request.setAttribute("categoryId", categoryId);
        request.setAttribute("isLegacy", "true");
        return "UploadCodeMapsFromExcel";
    }

    /**
     * Imports legacy code mappings from an uploaded workbook into the form's category. Each
     * outcome ends on a message page, and the per-row error map is left in the session for the
     * error download handler.
     */
    @PostMapping("/importLegacyCodeMappingsFromExcel.erwin")
    public String importLegacyCodeMappingsFromExcel(CodeMappingCategoryForm form, @RequestParam(name = "upload") final MultipartFile file) {
        try {
            UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
            String user = userInfo.getUserId();
            // A missing file and a file with no name both become "" so that one check covers them.
            // Both show a localized error on Successpage rather than the error page.
            String filename = (file == null) ? "" : file.getOriginalFilename();
            if (filename == null || "".equals(filename)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return "Successpage";
            }
            // Extensions rejected by ApplicationUtil.checkFileExtension stop the import before any
            // content is read, and the user lands on errorPage.
            if (!ApplicationUtil.checkFileExtension(file.getOriginalFilename())) {
                request.setAttribute("List", "Malicious files are not allowed to upload");
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return "errorPage";
            }
            // These are the 16 expected column headers, in order, handed to the reader along with
            // the stream and file name.
            List<String> mappingHeaders = Arrays.asList(("MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION," +
                    "TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG").split(","));
            MappingExcelReader reader = new MappingExcelReader(file.getInputStream(), filename, mappingHeaders);
            ArrayList excelRows = reader.readRows();
            CategoryUserHelper categoryHelper = new CategoryUserHelper();
            // The helper returns a map of rows that failed. An empty map means every row was
            // imported.
            Map errorExcelResult = categoryHelper.importLegacyCodeMappings(excelRows, user, form.getCategoryId());
            if (errorExcelResult == null) {
                // A null result is thrown on purpose so it falls into the catch below. Its message
                // does not start with "Excel: ", so the user sees the generic template-mismatch
                // message.
                throw new RuntimeException("Invalid errorExcelResult");
            }
            // The error map is stored in the session, not the request, because the error workbook
            // is fetched later by a separate request to displayCodemappingsExcelResult.
            session.setAttribute("errorCodemappingExcelResult", errorExcelResult);
            request.setAttribute("isLegacy", "true");
            request.setAttribute("option", "codemappingImport");
            if (errorExcelResult.isEmpty()) {
                request.setAttribute("List", "Code Mappings are imported successfully.");
            } else {
                request.setAttribute("List", "Code Mappings are imported with some errors. Click below for more details");
            }
        } catch (Exception e) {
            // Exceptions whose message starts with "Excel: " carry text meant for the user and are
            // shown as they are. Any other failure is replaced by a localized format-mismatch
            // message.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "codemappingImport");
        }
        return "Successpage";
    }

    /**
     * Streams the stored import errors as an .xlsx download. It returns null on success so the
     * written bytes are the whole body, and returns a localized message when something fails.
     */
    @GetMapping("/codemappings/displayCodemappingsExcelResult.erwin")
    @ResponseBody
    public String displayCodemappingsExcelResult() {
        HttpSession httpSession = request.getSession();
        // The content type is set before anything is written. If the workbook step fails, the
        // error text goes out under this download type.
        response.setContentType("application/download");
        try {
            Map errorExcelResult = (Map) httpSession.getAttribute("errorCodemappingExcelResult");
            boolean isLegacy = Boolean.parseBoolean(request.getParameter("isLegacy"));
            CategoryUserHelper categoryHelper = new CategoryUserHelper();
            // isLegacy is true only for a case-insensitive "true"; a missing parameter counts as
            // false. The flag is handed to the workbook builder together with the error map.
            Workbook wb = CategoryUserHelper.createImportResultWorkbook(errorExcelResult, isLegacy);
            HttpServletResponse response = this.response;
            String fileName = "CodeMapping_Error_Import_Result";
            // The workbook is first written to a temp file named by the current millisecond, for
            // example "<temp path>1700000000000.xlsx", and then read back for streaming.
            String fileLocation = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
            try (OutputStream outputStream = Files.newOutputStream(Paths.get(fileLocation))) {
                wb.write(outputStream);
                // The temp file is reopened inside the writer's try block, after wb.write has
                // returned.
                try (InputStream in = Files.newInputStream(Paths.get(fileLocation));) {
                    // The file is copied to the response in 1024-byte chunks. Only count bytes of
                    // each read are written, so the last, partial chunk is copied correctly.
                    byte[] b = new byte[1024];
                    try (DataInputStream downloadForm = new DataInputStream(in)) {
                        // The download file name and extension are set on the response before the
                        // first byte is written.
                        TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                        int count;
                        while ((count = downloadForm.read(b)) != -1) {
                            response.getOutputStream().write(b, 0, count);
                        }
                    }
                }
            }
            // A failed delete does not fail the download. It is only logged at debug level.
            boolean isDeleted = new File(fileLocation).delete();
            if(!isDeleted) {
                logger.debug("Failed to delete file");
            }
            // The error map is cleared only after a successful stream. If the download fails, the
            // map stays in the session and the user can try again.
            httpSession.removeAttribute("errorCodemappingExcelResult");
        } catch (Exception e) {
            return LanguageUtil.getLangProperty(httpSession, "com.ads.mm.stb.alert.errorinvaliddatasenttoser");
        }
        return null;
    }

    /**
     * Asks the helper whether a copied map may be pasted into the target category. The target VO
     * carries category, status and the current user, and the source VO carries the copied map's
     * id, name and category.
     */
    @PostMapping("/codemappings/canCopyCodemap.erwin")
    @ResponseBody
    public String canCopyCodemap() {
        CategoryUserHelper helper = new CategoryUserHelper();
        String targetCategoryId = request.getParameter("categoryId");
        String status = request.getParameter("status");
        String copiedCodemapId = request.getParameter("copiedCodemapId");
        String copiedMapName = request.getParameter("copiedMapName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CodesetMapVO targetCodesetMapVO = new CodesetMapVO();
        targetCodesetMapVO.setCategoryId(ApplicationUtil.parseInt(targetCategoryId));
        targetCodesetMapVO.setStatus(status);
        targetCodesetMapVO.setCreateBy(userDetails.getUserId());

        CodesetMapVO sourceCodesetMapVO = new CodesetMapVO();
        sourceCodesetMapVO.setCategoryId(ApplicationUtil.parseInt(copiedCatId));
        sourceCodesetMapVO.setMapId(copiedCodemapId);
        sourceCodesetMapVO.setMapName(copiedMapName);

        RequestStatus requestStatus = CategoryUserHelper.canCopyCodemap(targetCodesetMapVO, sourceCodesetMapVO);
        // Answers as "success~id" encoded for JavaScript, for example "true~25", so the client can
        // split on the tilde.
        return ESAPI.encoder().encodeForJavaScript(requestStatus.isRequestSuccess() + "~" + requestStatus.getId());
    }

    /**
     * Pastes a copied map into another category as a new map and answers "true" or "false"
     * depending on whether a new map id came back.
     */
    @PostMapping("/codemappings/pasteMap.erwin")
    @ResponseBody
    public String pasteMap() {
        String copiedCodemapId = request.getParameter("copiedCodemapId");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetMapHelper helper = new CodesetMapHelper();
        CodesetMapVO codesetMapVO = CodesetMapHelper.getCodesetMap(copiedCodemapId, ApplicationUtil.parseInt(copiedCatId));
        codesetMapVO.setCategoryId(ApplicationUtil.parseInt(request.getParameter("categoryId")));
        // The copy's source and target codesets and system environments are cleared, so the new
        // map starts without them.
        codesetMapVO.setMapVersion("1.00"); //fresh mapcopy should be 1.00
        codesetMapVO.setCsmSourceCodeset("");
        codesetMapVO.setCsmTargetCodeset("");
        codesetMapVO.setCsmSourceSystemEnv("");
        codesetMapVO.setCsmTargetSystemEnv("");
        codesetMapVO.setCreateBy(userDetails.getUserId());
        RequestStatus requestStatus = CodesetMapHelper.copyCodesetMap(codesetMapVO);     //Copy Codemap in the target
        String newMapId = requestStatus.isRequestSuccess() ? requestStatus.getId() : null;
        if (newMapId != null) {
            // A published source ("Y") or one that is not Active has its published items copied.
            // An active unpublished source has its working items copied under the current user
            // instead. Associations are copied in both cases, and only when the copy produced a
            // new id.
            if ("Y".equalsIgnoreCase(codesetMapVO.getPublishFlag()) || !"Active".equalsIgnoreCase(codesetMapVO.getStatus())) {
                CodesetMapHelper.copyPublishedMapItems(copiedCodemapId, newMapId);
                CodesetMapHelper.copyMapAssociations(copiedCodemapId, newMapId);
            } else {
                CodesetMapHelper.copyMapItems(copiedCodemapId, newMapId, userDetails.getUserId());
                CodesetMapHelper.copyMapAssociations(copiedCodemapId, newMapId);
            }
        }
        return String.valueOf(newMapId != null);
    }

    /**
     * Creates a new version of a map. The source map is loaded by copiedCodemapId, its fields are
     * overwritten with the submitted ones, and the old map named by existOldMapId is archived once
     * the new version exists.
     */
    @PostMapping("/codemappings/doMapVersioning.erwin")
    @ResponseBody
    public String doMapVersioning() {
        String codesetMapName = request.getParameter("codesetMapName");
        String codestMapDes = request.getParameter("codestMapDes");
        String codestMapVersn = request.getParameter("codestMapVersn");
        String versionLabel = request.getParameter("codestMapversnlbl");
        String changedDesc = request.getParameter("codestMapchngddesc");
        String categoryId = request.getParameter("categoryId");
        String newMapVesioning = request.getParameter("copiedCodemapId");
        String copiedCatId = request.getParameter("copiedCatId");
        String existOldMapId = request.getParameter("existOldMapId");
        UserDetails userInfo = (UserDetails) this.session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CodesetMapVO codesetMapVO = CodesetMapHelper.getCodesetMap(newMapVesioning, ApplicationUtil.parseInt(copiedCatId));
        // A missing version label is stored as an empty string.
        if (versionLabel == null)
            versionLabel = "";
        // The source status and item list are read before the VO is changed. The status is needed
        // for the branch below, because setStatus("Active") overwrites it a few lines later.
        String existingMapStatus = codesetMapVO.getStatus();
        List codesetMapItems = CodesetMapHelper.getCodesetMapItems(newMapVesioning);
        // The old map's id is placed on the VO passed to createMapVersion, which returns the id of
        // the new version.
        codesetMapVO.setMapId(existOldMapId);
        codesetMapVO.setMapName(codesetMapName);
        codesetMapVO.setDescription(codestMapDes);
        codesetMapVO.setStatus("Active");
        codesetMapVO.setMapVersion(codestMapVersn);
        codesetMapVO.setVersionLabel(versionLabel);
        codesetMapVO.setCreateBy(userInfo.getUserId());
        codesetMapVO.setChangedDesc(changedDesc);
        codesetMapVO.setCategoryId(ApplicationUtil.parseInt(categoryId));
        String newCodesetMapId = CodesetMapHelper.createMapVersion(codesetMapVO);     //Create codemap version
        if (newCodesetMapId != null) {
            // If the source is published or not Active, its published items and associations are
            // carried over. Otherwise the items read earlier are copied under the current user and
            // the map details are copied. The old map is archived on both paths, but only when a
            // new id came back.
            if("Y".equalsIgnoreCase(codesetMapVO.getPublishFlag()) || !"Active".equalsIgnoreCase(existingMapStatus)) {
                CodesetMapHelper.copyPublishedMapItems(newMapVesioning, newCodesetMapId);
                CodesetMapHelper.archiveOldMap(existOldMapId);
                CodesetMapHelper.copyMapAssociations(newMapVesioning, newCodesetMapId);
            } else {
                CodesetMapHelper.copyMapItemList(codesetMapItems, newCodesetMapId, userInfo.getUserId());
                CodesetMapHelper.copyMapDetails(newMapVesioning, newCodesetMapId);
                CodesetMapHelper.archiveOldMap(existOldMapId);
            }
        }
        // The new version id is encoded for JavaScript before being returned as the body.
        return ESAPI.encoder().encodeForJavaScript(newCodesetMapId);
    }

    /**
     * Prepares the publish form: the environment list plus the map's publish view, loaded by
     * trimmed map id and category. The "mapId" parameter has to be present, because trim is called
     * on it directly.
     */
    @GetMapping("/codemappings/publishCodemapForm.erwin")
    public String publishCodemapForm() {
        String mapId = request.getParameter("mapId").trim();
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        CodesetMapHelper helper = new CodesetMapHelper();
        EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
        List environmentModelList = EnvironmentPublishValidator.getEnvironments();
        request.setAttribute("envList", environmentModelList);
        CodesetMapVO codesetMapVO = CodesetMapHelper.getCodesetMapForPublish(mapId, categoryId);
        request.setAttribute("CodesetMap", codesetMapVO);
        request.setAttribute("loadFlag", "PUBLISHCODEMAPFORM");
        return "../NewMapVersion";
    }

    /**
     * The search string is sanitized first and then HTML-escaped before it is echoed back to the
     * search page. Filter options are only sanitized.
     */
    @GetMapping("/csmdoGlobalSearch.erwin")
    public String doGlobalSearch() {
        String searchString = request.getParameter("searchString");
        String filterOptions = request.getParameter("filterOptions");

        request.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitizeSearchString(searchString)));
        request.setAttribute("filterOptions", InputSanitizer.sanitizeFilterOptions(filterOptions));
        return "CSMGlobalSearch";
    }

    /**
     * Category search. Unless the option is "Exact" (any case), the cleaned term is wrapped in %
     * wildcards, so "abc" becomes "%abc%". The form is updated first because its fields are then
     * copied into the CategoryVo.
     */
    @SneakyThrows
    @GetMapping("/getcategorySearchResults.erwin")
    public String getcategorySearchResults(CodeMappingCategoryForm prRuleSearchForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        CategoryVo category = new CategoryVo();
        List csmSearchResultList;
        String category_searchOption = request.getParameter("searchoption");
        String category_searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitizeSearchString(prRuleSearchForm.getSearchString()));
        if ("Exact".equalsIgnoreCase(category_searchOption)) {
            prRuleSearchForm.setSearchString(category_searchString);
        } else {
            prRuleSearchForm.setSearchString("%" + category_searchString + "%");
        }
        BeanUtils.copyProperties(category, prRuleSearchForm);
        csmSearchResultList = categoryHelper.getCategorySearchResults(category);
        // Results are kept in the session rather than the request, so a later request for the
        // result page can still read them.
        request.getSession().setAttribute("csmCategorySearchResultList", csmSearchResultList);

        return "CSMCategorySearchResult";
    }

    /**
     * Builds two lists for the user-assignment dialog. All users are loaded, then every assigned
     * user is removed from that list, so the two lists never show the same name.
     */
    @GetMapping("/codemappings/assignUsersToCodemapCategory.erwin")
    public String assignUsersToCodemapCategory(CodeMappingCategoryForm categoryForm) {
        int categoryId = categoryForm.getCategoryId();
        CategoryUserHelper helper = new CategoryUserHelper();
        List<String> usersList = CategoryUserHelper.getAllUsers();
        List<String> assignedUsersList = CategoryUserHelper.getAssignedUsers(categoryId);
        for (String user : assignedUsersList) {
            if (usersList.contains(user)) {
                // List.remove(Object) removes only the first match. A name that appears twice in
                // the all-users list would keep its second copy.
                usersList.remove(user);
            }
        }
        categoryForm.setCategoryId(categoryId);
        request.setAttribute("usersList", usersList);
        request.setAttribute("assignedUsersList", assignedUsersList);
        return "../CodemapAssignUsers";
    }

    /**
     * Assigns users to a category and records the session user as both creator and modifier before
     * the form is copied.
     */
    @SneakyThrows
    @PostMapping("/codemappings/addUsersToCodemapCategory.erwin")
    @ResponseBody
    public Boolean addUsersToCodemapCategory(CodeMappingCategoryForm categoryForm) {
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        CodeMappingCategory category = new CodeMappingCategory();
        CategoryUserHelper helper = new CategoryUserHelper();
        categoryForm.setCreatedBy(userInfo.getUserId());
        categoryForm.setModifiedBy(userInfo.getUserId());
        BeanUtils.copyProperties(category, categoryForm);
        return CategoryUserHelper.addUsersToCategory(category);
    }

    /**
     * Answers true if the user holds the named permission and also either holds "com.ads.master"
     * or is assigned to the category. A null permission name, or the lack of that permission,
     * gives false without consulting the helper.
     */
    @SneakyThrows
    @PostMapping("/codemappings/isUserAssigned.erwin")
    public String isUserAssigned(CodeMappingCategoryForm categoryForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        categoryForm.setCreatedBy(userDetails.getUserId());
        CodeMappingCategory category = new CodeMappingCategory();
        BeanUtils.copyProperties(category, categoryForm);
        boolean exists = false;
        CategoryUserHelper helper = new CategoryUserHelper();
        if (category.getPermissionName() != null) {
            if (AppSecurity.isPermitted(category.getPermissionName(), userDetails)) {
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    exists = true;
                } else {
                    exists = helper.isUserAssigned(category);
                }
            }
        }
        request.setAttribute("responseText", exists);
        return "../responsePage";
    }

    /**
     * Sets or clears the edit lock on a map for the current user. "mapId" has to be numeric, and
     * "lock" is true only for a case-insensitive "true".
     */
    @PostMapping("/codemappings/setCSMMappingLock.erwin")
    public String setCSMMappingLock() {
        int mapId = Integer.parseInt(request.getParameter("mapId"));
        boolean lock = Boolean.parseBoolean(request.getParameter("lock"));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String user = userDetails.getUserId();
        CodeMappingUsageChecker codesetMapHelper = new CodeMappingUsageChecker();
        boolean success = CodeMappingUsageChecker.setMappingLock(mapId, user, lock);
        request.setAttribute("responseText", success);
        return "../responsePage";
    }

    /**
     * Returns the helper's lock status text for a map, encoded for JavaScript.
     */
    @PostMapping("/codemappings/getCSMMappingLockStauts.erwin")
    @ResponseBody
    public String getCSMMappingLockStauts() {
        String mapId = request.getParameter("mapId");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        String responseText = CodesetMapHelper.getMappingLockStatus(mapId);
        return ESAPI.encoder().encodeForJavaScript(responseText);
    }

    /**
     * Returns the deletion-eligibility answer for the form's map and category as encoded text.
     */
    @PostMapping("/codemappings/isCodesetMapEligibleForDeletion.erwin")
    @ResponseBody
    public String isCodesetMapEligibleForDeletion(CodeMappingCategoryForm categoryForm) {
        CodesetMapHelper helper = new CodesetMapHelper();
        return ESAPI.encoder().encodeForJavaScript(CodesetMapHelper.isEligibleForDeletion(categoryForm.getMapId(), categoryForm.getCategoryId()).toString());
    }

    @GetMapping("/codemappings/loadCodeMappingTreeContextMenu.erwin")
    public String loadCodeMappingTreeContextMenu() {
        return "../CodeMappingTreeContextMenu";
    }

    /**
     * Returns the grid toolbar view name. Unlike the other handlers, it has no request mapping
     * annotation.
     */
    public String loadCodeMappingGridToolbar() {
        return "loadcodemappingridtoolbar";
    }

    /**
     * Unpublishes a map and records the session user as the last modifier. Only when that works is
     * the published copy deleted, and the returned flag then reflects that delete.
     */
    @PostMapping("/codemappings/unPublishCodeMapping.erwin")
    public String unPublishCodeMapping() {
        String categoryId = request.getParameter("categoryId");
        String mapIds = request.getParameter("mapId");
        String bulk=request.getParameter("isArchivedMap");
        int categoryIdInt;
        categoryIdInt = Integer.parseInt(categoryId);
        CodesetMapVO codesetMapVo = new CodesetMapVO();
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        codesetMapVo.setMapId(mapIds);
        codesetMapVo.setCategoryId(categoryIdInt);
        // A blank map name from the helper is stored as "". The helper is called twice when the
        // name is not blank.
        codesetMapVo.setMapName(StringUtils.isNotBlank(CodesetMapHelper.getMapName(mapIds)) ? CodesetMapHelper.getMapName(mapIds) : "");
        UserDetails userInfo = (UserDetails) this.session.getAttribute("userDetails");
        codesetMapVo.setLastModifiedBy(userInfo.getUserId());
        RequestStatus requestStatus = CodesetMapHelper.unpublishCodeMapping(codesetMapVo);
        if (requestStatus.isRequestSuccess()) {
            requestStatus = CodesetMapHelper.deletePublishedMapping(mapIds);
            if("false".equalsIgnoreCase(bulk)) {
                // The usage flag is reset only when isArchivedMap is "false" (any case). The flag
                // is sent as "mapId`N", for example "15`N". A missing parameter skips this step.
                CodeMappingUsageChecker.setMapUsageFlag(mapIds + "`N");
            }
        }
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "../responsePage";
    }

    /**
     * Answers whether the trimmed category id may be deleted, as "true" or "false". The
     * "categoryId" parameter has to be present.
     */
    @PostMapping("/codemappings/isCategoryEligibleForDelete.erwin")
    public String isCategoryEligibleForDelete() {
        String categoryId = request.getParameter("categoryId").trim();
        CodesetMapHelper helper = new CodesetMapHelper();
        String responseText = String.valueOf(helper.isCategoryEligibleForDelete(categoryId));
        request.setAttribute("responseText", responseText);
        return "../responsePage";
    }

    /**
     * Removes the assigned users from a category and renders the helper's result as the response
     * text.
     */
    @PostMapping("/codemappings/retractUsersFromCodeMapCategory.erwin")
    public String retractUsersFromCodeMapCategory() {
        String categoryId = request.getParameter("categoryId");
        CategoryUserHelper helper = new CategoryUserHelper();
        request.setAttribute("responseText", CategoryUserHelper.retractUsersFromCategory(categoryId));
        return "../responsePage";
    }

    /**
     * Renders the helper's publish-eligibility text for the map unchanged.
     */
    @PostMapping("/codemappings/isCodeMappingEligibleToPublish.erwin")
    public String isCodeMappingEligibleToPublish() {
        String mapId = request.getParameter("mapId");
        CodesetMapHelper helper = new CodesetMapHelper();
        String responseText = CodesetMapHelper.isEligibleToPublish(mapId);
        request.setAttribute("responseText", responseText);
        return "../responsePage";
    }
    /**
     * Reports whether the map's name appears among the names recorded as in use. The names are
     * compared ignoring case, so "Map1" matches "MAP1".
     */
    @GetMapping("/codemappings/checkPublishCodeMapping.erwin")
    public String checkPublishCodeMapping()
    {
        String mapId=request.getParameter("mapId");
        CodesetMapHelper codesetMapHelper=new CodesetMapHelper();
        String mapName=codesetMapHelper.lookupMapName(mapId);
        HashSet<String> set= CodeMappingUsageChecker.getUsedMapNames();
        boolean isExists=false;
        for(String value:set)
        {
            if(mapName.equalsIgnoreCase(value))
            {
                isExists=true;
                break;
            }
        }
        request.setAttribute("responseText",isExists);
        return "../responsePage";
    }

}
