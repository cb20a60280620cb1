package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.AuditTrail;
import com.security.DataDictionaryWorkbookBuilder;
import com.security.BaseSecureController;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Servlet implementation class MappingServlet
 */
@Controller
public class MappingServlet extends BaseSecureController {
    private static Logger logger4 = LogManager.getLogger(MappingServlet.class
            .getName());
    private MappingManagerForm mappingManagerForm ;

	/**
	 * Prepares the attachments view. It resolves the project and map names for display and passes
	 * the request parameters and the user's default upload XML type through as request attributes.
	 */
	@SneakyThrows
	@GetMapping(value = {"/attachments.erwin"})
    public String attachments(MappingManagerForm model) {
        MappingManagerForm form = new MappingManagerForm();
        String projId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String subId = request.getParameter("subId");
        String operation = request.getParameter("operation");
        String isFile = request.getParameter("isFile");
        String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
        String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
        form.setProjectId(projId);
        form.setMapId(mapId);
        form.setSubjectId(subId);
        form.setOperation(operation);
        
        // BeanUtils copies from the second argument into the first, so the freshly filled form
        // values overwrite the bound model's matching properties.
        BeanUtils.copyProperties(model, form);

        new MappingHelper();

        String mapName = "";
        String projectName = "";
        // The text "undefined" is treated like a missing id, the same as null or empty, so no name
        // lookup is attempted for it.
        if ((projId != null) && (!"".equals(projId)) && (!"undefined".equalsIgnoreCase(projId))) {
            projectName = MappingHelper.getProjectName(projId);
        }
        // The map name is looked up only for a usable map id. The project id is passed along as
        // received, even when the project check above rejected it.
        if (mapId != null && !mapId.isEmpty() && !"undefined".equalsIgnoreCase(mapId)) {
            mapName = MappingHelper.getMapName(mapId, projId);
        }
        
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // This requires "userDetails" in the session. Without it the cast result is null and the
        // call fails before any attribute is set.
        String defaultXMLType = databaseUtilDAO.getUserPreference(((UserDetails) request.getSession().getAttribute("userDetails")).getUserId(), "DEFAULT_UPLOAD_XML_TYPE");
        request.setAttribute("defaultXMLType", defaultXMLType);
        
        request.setAttribute("projectName", projectName);
        request.setAttribute("mapName", mapName);
        request.setAttribute("projId", projId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("subId", subId);
        request.setAttribute("operation", operation);
        // isFile is passed to the view as a parsed boolean. The two upload flags below are passed
        // as the raw strings.
        request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
        request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
        request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
        return "AttachMents";
    }

	/**
	 * Imports legacy mapping specifications from a stored xls/xlsx file, or from each spreadsheet
	 * inside a zip. It saves them into the project and subject and reports the outcome through
	 * "/Successpage" with an option code: "exp", "errcsv", "mappingPreview" or "uploadLegacyMaps".
	 */
	@SneakyThrows
	@RequestMapping(value = {"/uploadLegacyMaps.erwin"})
    public String uploadLegacyMaps(MappingManagerForm model) {
        // The session must hold "userDetails". The permission check and the saved rows both use
        // this user's id.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String importedFileName = request.getParameter("importedFileName");
        String projectId = model.getProjectId();
        String mapId = model.getMapId();
        String subjectId = model.getSubjectId();

        MessageVo messageVo = null;

        boolean isvalid = false;
        boolean errorFileFlag = false;

        List permissionList = new ArrayList();
        permissionList.add("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        permissionList.add("com.ads.mm.permission.mm.mappings.add");
        // Both permissions in the list must be held, because the check uses CHECK_TYPE.ALL;
        // holding only the add permission is not enough to upload legacy maps.
        isvalid = ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionList, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL);

        if (!isvalid) {
            request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.HTML.name());
            return "/global/InvalidAccessResponsePage";
        }

        String enableHeaderSelection = model.getEnableHeaderSelection();
        String skipHeaderSelection = model.getSkipHeaderSelection();

        String headerString = request.getParameter("hdrStr");
        new MappingHelper();
        if (headerString == null) {
            headerString = "";
        }

        // The path comes from the session, not the request, so an earlier upload step must have
        // stored it. Without it the method reports a save error and stops.
        String completePath = ((String) session.getAttribute("completePath"));
        if (StringUtils.isEmpty(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            model.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
            return "/Successpage";
        }

        File file = SaferFile.getInstance(completePath);

        // A missing path is created as directories. A failure or exception here ends the request
        // with a message naming the temp path and the context path.
        if (!file.exists()) {
            try {
                if (!file.mkdirs()) { // NOSONAR
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APPLICATION_TEMP_PATH + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    model.setSuccessOption("exp");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APPLICATION_TEMP_PATH + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
                    return "/Successpage";
                }
            } catch (Exception ex) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");
                model.setSuccessOption("exp");
                model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
                return "/Successpage";
            }
        }
        try {
            // When the client sends no file name, the stored file's own name is used, and the full
            // stored path is kept on the model for the preview step.
            if (importedFileName == null) {
                importedFileName = file.getName();
                model.setSaveFilePath(completePath);
            }
            // When header selection is enabled, nothing is parsed here. The request returns to the
            // preview page with the file name and ids, and the actual import happens on a later
            // request.
            if (Boolean.parseBoolean(enableHeaderSelection)) {
                request.setAttribute("projId", projectId);
                request.setAttribute("subId", subjectId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("bEnableHeader", enableHeaderSelection);
                request.setAttribute("bSkipHeader", skipHeaderSelection);
                request.setAttribute("loginuser", userId);
                request.setAttribute("importFilePath", importedFileName);
                model.setLoginUser(userId);
                model.setImportedFileName(importedFileName);
                model.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                request.setAttribute("isLegacyMaps", "true");
                return "/Successpage";
            } else {
                if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))) {
                    try (ZipFile zipFileloc = new ZipFile(SaferFile.getInstance(completePath))) {
                        Enumeration<? extends ZipEntry> entries = zipFileloc.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            String zipEntryName = entry.getName();

                            // The extension is the text after the last dot. A name with no dot
                            // yields the whole name, which then fails the xls/xlsx test and is
                            // logged as invalid.
                            String extnsn = zipEntryName.substring(zipEntryName.lastIndexOf('.') + 1, zipEntryName.length());
                            double fSize;
                            // Entries with size zero, such as directories, and entries whose size
                            // is unknown (-1) are skipped without logging.
                            if ((fSize = entry.getSize()) > 0) {
                                if ("xls".equalsIgnoreCase(extnsn) || "xlsx".equalsIgnoreCase(extnsn)) {
                                    DataDictionaryWorkbookBuilder dataDictionaryWorkbookBuilder;
                                    ArrayList X2MapSpecMigrationVOList;
                                    // A non-empty header string selects readRows. An empty one,
                                    // including an absent parameter, selects readRowsWithOptions
                                    // with no options.
                                    if (!"".equals(headerString)) {
                                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(zipFileloc.getInputStream(entry), keyList);
                                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRows(true, headerString);

                                    } else {

                                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(zipFileloc.getInputStream(entry), keyList);
                                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRowsWithOptions(true, null, headerString);
                                    }

                                    // messageVo is reassigned for each spreadsheet entry in the
                                    // archive, so only the last processed entry decides the
                                    // response shown after the loop.
                                    messageVo = MappingHelper.saveLegacyMaps(X2MapSpecMigrationVOList, projectId, subjectId, userId);
                                } else {
                                    logger4.error("Invalid File: {}", zipEntryName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure anywhere in the archive is only logged. The loop ends,
                        // messageVo keeps whatever the last successful entry produced, or null,
                        // and the response branches below decide the outcome.
                        logger4.error(e.getMessage());
                    }
                } else {
                    DataDictionaryWorkbookBuilder dataDictionaryWorkbookBuilder;
                    ArrayList X2MapSpecMigrationVOList;
                    // This is the same header-string choice as in the archive branch, but the
                    // builder reads the stored file by path instead of by entry stream.
                    if (!"".equals(headerString)) {
                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(completePath, keyList);
                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRows(true, headerString);
                    } else {

                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(completePath, keyList);
                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRowsWithOptions(true, null, headerString);
                    }
                    messageVo = MappingHelper.saveLegacyMaps(X2MapSpecMigrationVOList, projectId, subjectId, userId);

                    boolean isEmpty = false;
                    // isEmpty only reflects the top-level row numbers. Per-map results are checked
                    // separately in the next condition.
                    if (CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                        isEmpty = true;
                    }

                    // The workbook is rewritten when the save reported failing row numbers or
                    // per-map results. When both are empty the uploaded file stays untouched and
                    // errorFileFlag stays false, so no errPath is offered.
                    if (!isEmpty || !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                        // Write the error remarks back into the uploaded workbook
                        try (InputStream inp = Files.newInputStream(SaferFile.getInstance(completePath).toPath());
                        	Workbook wb = new XSSFWorkbook(inp)) {
                            // Red font is used for the Remarks header cell only. The remark text
                            // in the data rows keeps the default style.
                            final CellStyle style = wb.createCellStyle();
                            final Font font = wb.createFont();
                            font.setColor(IndexedColors.RED.getIndex());
                            style.setFont(font);

                            errorFileFlag = true;
                            // The Remarks column goes directly after the last header column the
                            // builder read. For example, 120 header columns give index 120, which
                            // is the 121st column, so no data column is overwritten.
                            int idx = dataDictionaryWorkbookBuilder.getHeaderColumns().size();
                            if (idx > 0) {
                                // Only the first sheet receives remarks, so row numbers are taken
                                // as indexes into that sheet.
                                Sheet sheet = wb.getSheetAt(0);
                                Cell cell = sheet.getRow(0).createCell(idx);
                                cell.setCellValue("Remarks");
                                cell.setCellStyle(style);
                                // Every row listed at the top level gets the same top-level error
                                // message.
                                if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                                    final String msg = messageVo.getErrorMessage();
                                    final int i = idx;
                                    messageVo.getNoOfRecords().stream().forEach((t) -> {
                                        // Only row numbers above zero are written, so row 0 keeps
                                        // its header cells and the new "Remarks" title. A value
                                        // that does not parse as a positive row number is skipped.
                                        if (ApplicationUtil.parseInt(t) > 0) {
                                            sheet.getRow(ApplicationUtil.parseInt(t)).createCell(i).setCellValue(msg);
                                        }
                                    });
                                }
                                if (!CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                                    messageVo.getMessageVos().stream().forEach((vo) -> {
                                        final String msg = vo.getErrorMessage();
                                        final int i = idx;
                                        // Rows reported by a per-map result get that map's own
                                        // message with a fixed prefix, all in the same Remarks
                                        // column.
                                        vo.getNoOfRecords().stream().forEach((t) -> {
                                            if (ApplicationUtil.parseInt(t) > 0) {
                                                sheet.getRow(ApplicationUtil.parseInt(t)).createCell(i).setCellValue("Please check records pertaining to this mapping's specifications. " + msg);
                                            }
                                        });
                                    });
                                }
                                // The annotated workbook replaces the uploaded file at the same
                                // path, and that path is offered back through errPath.
                                try (OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(completePath).toPath())) {
		                            wb.write(fileOut);
		                        }
                            }
                        }
                    }
                }

                // The order of these branches matters. A single error message with row numbers and
                // no per-map results is reported first, as "errcsv", with the map names appended.
                // Per-map results come next. A success flag is checked only after both error
                // cases.
                if (messageVo != null && !StringUtils.isEmpty(messageVo.getErrorMessage()) && !CollectionUtils.isEmpty(messageVo.getNoOfRecords()) && CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) " + messageVo.getErrorMessage());
                    model.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    if (errorFileFlag) {
                        // errPath is the stored path with the application temp prefix removed, so
                        // the view gets a location relative to the temp folder.
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
                    }
                  org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    request.setAttribute("MappingManagerForm", model);
                    return "/Successpage";
                }
                if (messageVo != null && !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                	model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", model.getMessage());
                    model.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    if (errorFileFlag) {
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
                    }
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                } else if (messageVo != null && messageVo.getFlag()) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    // The audit entry is written only on the success branch.
                    AuditTrail.logAudit(0, (UserDetails) null);
                    model.setSuccessOption("uploadLegacyMaps");
                    request.setAttribute("option", "uploadLegacyMaps");
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                } else {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    model.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                }
            }
        } catch (Exception e) {
            logger4.error("Exception at Upload Legacy Maps Method ", e);
            // Messages starting with "Excel: " are shown to the user unchanged. Every other
            // exception gets the generic template-mismatch text. The model message is always the
            // generic text.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            model.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
            return "/Successpage";
        } finally {
        	// Runs on every return after the file checks, so the view always receives the model
        	// under this name, including the early preview return.
        	request.setAttribute("MappingManagerForm", model);
        }
    }
	
	 /**
	  * Writes the result of the map-specification data check for the requested map id into
	  * "responseText" and renders the plain response page.
	  */
	 public String isMapSpecificationDataExisting() {
        new MappingHelper();
        String mapId = request.getParameter("mapId");
        request.setAttribute("responseText", MappingHelper.checkMapSpecificationData(mapId));
        return "responsePage";
    }
}
