package com.security;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Imports mapping specifications into an existing mapping and reports the outcome as a
 * RequestStatus. The sources are Excel workbooks, zip archives of workbooks, and XML exports.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

    private static final Map<String, String> valueMap = new HashMap<>();

    public MappingManagerUtil mappingManagerUtil;

    // This method is used to upload legacy mapping from an Excel File.
    private RequestStatus uploadLegacyMapping(int mappingId, int subjectId, MappingImportHelper mappingImportHelper) {
        // Reads legacy rows from an Excel file, or from every workbook inside a zip, and imports
        // them into the given mapping. The outcome is reported through the message state of the
        // last import.
        RequestStatus requestStatus;
        ArrayList rowList;
        MessageVo messageVo;
        String mpId;
        String mpNum;
        String flagstatus;
        String headers;
        String userId;
        boolean flag;

        String filePath;
        ExcelWriter excel;
        Enumeration entries;
        String line;
        ExcelWriter excel2;
        requestStatus = new RequestStatus();
        new ExcelWriter();
        rowList = null;
        messageVo = null;
        mpId = "" + mappingId;
        mpNum = "" + subjectId;
        flagstatus = "true";
        headers = mappingImportHelper.getHeaderString();
        userId = mappingManagerUtil.getUserDetails().getUserId();
        MappingHelper helper = new MappingHelper(mappingManagerUtil.getUserDetails());


        // A null header string is treated as empty, which selects the built-in default column list
        // below instead of parsing caller headers.
        if (headers == null) {
            headers = "";
        }
        filePath = mappingImportHelper.getFilePath();
        try {
            flag = Boolean.parseBoolean(flagstatus);
            if (!flag) {
                return requestStatus;
            }

            // The extension is compared case-insensitively. A zip is read entry by entry, and any
            // other path is opened directly as a single workbook.
            if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {

                // The archive is closed by try-with-resources. Exceptions inside are only logged,
                // so evaluation continues with whatever messageVo held before the failure.
                try (ZipFile file = new ZipFile(filePath);) {
                    entries = file.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        line = entry.getName();
                        // This is the text after the last dot. A name without a dot gives the
                        // whole name, because lastIndexOf returns -1 and -1 + 1 = 0. For example,
                        // "specs/map.XLSX" gives "XLSX".
                        String excel1 = line.substring(line.lastIndexOf('.') + 1, line.length());
                        // ZipEntry.getSize returns -1 when the size is unknown and 0 for
                        // directories and empty entries, so all of these are skipped.
                        double contentSize = entry.getSize();
                        if (contentSize > 0) {
                            if ("xls".equalsIgnoreCase(excel1) || "xlsx".equalsIgnoreCase(excel1)) {
                                // When caller headers are given they are parsed and read with
                                // readRows. Otherwise the fixed default column list is used with
                                // readRowsWithDefaults.
                                if (!"".equals(headers)) {
                                    ArrayList headerArr = ExcelWriter.parseHeaders(headers);
                                    excel = new ExcelWriter(file.getInputStream(entry),
                                            headerArr);
                                    rowList = excel.readRows((boolean) true, headers);
                                } else {

                                    // The default column list is split on commas without trimming,
                                    // so names must contain no spaces. It must stay identical to
                                    // the copy in the single-file branch.
                                    List headerArr = Arrays
                                            .asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
                                                    .split(","));
                                    excel = new ExcelWriter(file.getInputStream(entry),
                                            headerArr);
                                    rowList = excel.readRowsWithDefaults((boolean) true, null, headers);
                                }
                            }

                            // This runs for every entry with a positive size and overwrites
                            // messageVo each time, so only the last such entry decides the status
                            // reported below.
                            messageVo = helper.importLegacyRows(rowList, mpId, mpNum, userId);
                        }
                    }

                } catch (Exception e) {

                    logger.error("Exception Occured in method importMappingLegacyExcel : {}", e.getMessage());
                }
            } else {
                if (!"".equals(headers)) {
                    ArrayList headerArray = ExcelWriter.parseHeaders(headers);
                    excel2 = new ExcelWriter(filePath, headerArray);
                    rowList = excel2.readRows((boolean) true, headers);
                } else {

                    List headerArr = Arrays
                            .asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
                                    .split(","));
                    excel2 = new ExcelWriter(filePath,
                            headerArr);
                    rowList = excel2.readRowsWithDefaults((boolean) true, null, headers);
                }
                messageVo = helper.importLegacyRows(rowList, mpId, mpNum, userId);

            }

            // A non-empty error message takes priority over row results and always makes the
            // request fail.
            if (messageVo != null && messageVo.getErrorMessage() != null && !"".equals(messageVo.getErrorMessage())) {
                requestStatus.setStatusDescription(messageVo.getErrorMessage());
                requestStatus
                        .setStatusMessage(messageVo
                                .getErrorMessage());
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
            // A set flag with no listed rows is a full success. getNoOfRecords is dereferenced
            // whenever messageVo is non-null, so it must not be null there.
            if (messageVo != null && messageVo.getFlag() && messageVo.getNoOfRecords().isEmpty()) {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                requestStatus.setRequestSuccess(true);

                return requestStatus;
            }

            // Listed rows are reported as a success whether or not the flag is set. The row list
            // is prefixed to the localized text, and only the message key differs.
            if (messageVo != null && messageVo.getFlag()
                    && messageVo.getNoOfRecords().size() > 0) {
                requestStatus
                        .setStatusMessage(messageVo.getNoOfRecords()
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")
                                + '\n'
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                requestStatus.setRequestSuccess(true);
                return requestStatus;

            } else if (messageVo != null && !messageVo.getFlag()
                    && messageVo.getNoOfRecords().size() > 0) {

                requestStatus
                        .setStatusMessage(messageVo.getNoOfRecords()
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")
                                + '\n'
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.plscheckthefalgyorn"));

                requestStatus.setRequestSuccess(true);
                return requestStatus;

            } else {
                // This is reached when messageVo is null, for example when a zip held no entry
                // with positive size or its processing threw.
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                requestStatus.setRequestSuccess(false);

                return requestStatus;

            }

        } catch (Exception e) {
            logger.error("Exception at Upload Legacy Maps Method ", e);
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                requestStatus.setStatusMessage(e.getMessage());
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }

            requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                    "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));

            return requestStatus;
        }

    }

    /**
     * Imports DataStage, Informatica, MappingManager XML or SSIS 2008 exports into the given
     * mapping. Thrown exceptions become the status message.
     */
    private RequestStatus uploadMappingFile(int mappingId, int subjectId, MappingImportHelper mappingImportHelper) {

        MappingHelper helper = new MappingHelper(mappingManagerUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        String userId = mappingManagerUtil.getUserDetails().getUserId();

        MappingManagerForm mappingManagerForm = new MappingManagerForm();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        MappingSpecificationListVo mapList = null;
        MappingImportHelper.ImportFileType importFileType = mappingImportHelper.getImportFileType();
        String mapId = "";
        String mpId = "" + mappingId;
        String mpNum = "" + subjectId;
        String mode = "newmap";
        String action = "addMap";
        String filePath = mappingImportHelper.getFilePath();
        String StorageDirectory = ApplicationUtil.APPLICATION_TEMP_PATH;
        org.w3c.dom.Document datastageXml;
        String defaultUploadXMLValue = "";
        // Import types without a case here store an empty preference value.
        switch (importFileType) {
            case MAPPINGMANAGER_XML:
                defaultUploadXMLValue = "MappingManagerXML";
                break;
            case INFORMATICA:
                defaultUploadXMLValue = "Informatica";
                break;
            case DATASTAGE:
                defaultUploadXMLValue = "DataStage";
                break;
            case SSIS_2008:
                defaultUploadXMLValue = "SSIS2008";
                break;
            default:
                break;
        }
        // The preference is saved before parsing starts, so it is kept even when the import later
        // fails.
        databaseUtilDAO.insertORUpdateUserPreference(userId, "DEFAULT_UPLOAD_XML_TYPE",
                defaultUploadXMLValue);


        // This call is outside the try block, so an exception here reaches the caller instead of
        // becoming a RequestStatus.
        new DocumentFiles().removeFromFile(filePath, "<!DOCTYPE POWERMART SYSTEM ");

        try {

            // DataStage and Informatica input is first converted to a DOM and written to a fixed
            // temp file that the parsers below read back. The fixed name means each such upload
            // overwrites that file.
            if (importFileType == MappingImportHelper.ImportFileType.DATASTAGE
                    || importFileType == MappingImportHelper.ImportFileType.INFORMATICA) {

                datastageXml = MappingDao.importMappingSpecification(filePath, StorageDirectory,
                        defaultUploadXMLValue);

                DOMSource source = new DOMSource(datastageXml);

                File fileout = SaferFile.getInstance(FilenameUtils.normalize(StorageDirectory + "XMLImportFile" + ".xml"));
                StreamResult result = new StreamResult(fileout.toURI().getPath());
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                // Secure processing makes the transformer apply the JAXP processing limits while
                // writing the temp file.
                transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);

            }

            switch (importFileType) {
                case DATASTAGE: {

                    new DatastageXmlParser();
                    MappingHelper datastageHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
                    // This path must name the same temp file written above.
                    mapList = DatastageXmlParser.parse(StorageDirectory + "XMLImportFile" + ".xml");

                    if (mapList != null) {
                        mapId = datastageHelper.saveMappingList(mapList, mpId, mpNum, action, mode, userId);
                        if (mapId != null) {
                            datastageHelper.logActivity("Mapping Specs uploaded from Datastage XML", mapId, userId);
                        } else {
                            // The message of this exception becomes the status message in the
                            // final catch block.
                            throw new Exception("Invalid mapId");
                        }

                    } else {
                        throw new Exception("Invalid mapList");
                    }

                    break;
                }

                case INFORMATICA: {
                    InformaticaJAXB informaticaJAXB = new InformaticaJAXB();
                    MappingSpecificationListVoInformatica mapping = (MappingSpecificationListVoInformatica) informaticaJAXB
                            .unMarshallerInformatica(StorageDirectory + "XMLImportFile" + ".xml");
                    if (mapping != null) {
                        mapId = helper.saveInformaticaMapping(mapping, mpId, mpNum, action, mode, userId);
                    } else {
                        throw new Exception("Invalid mapList");
                    }

                    // A null id fails here, but a blank id is still logged and then reported as a
                    // failure by the final check.
                    if (null == mapId) {
                        throw new RuntimeException("Invalid mapId");
                    }
                    helper.logActivity("Mapping Specs uploaded from Informatica XML", StringUtils.isNotBlank(mapId) ? mapId : "", userId);
                    break;
                }

                case MAPPINGMANAGER_XML:

                    com.raldaro.xml.mm.Mapping mappingOld = null;

                    // MappingManager XML is parsed straight from the uploaded file, not from the
                    // temp copy. A null result leaves mapId empty, and the activity is still
                    // logged with an empty id.
                    mappingOld = ProjectXmlParser.parse(filePath);

                    if (mappingOld != null) {
                        // Only DELETE_AND_RELOAD switches the mode to "deletemap". Every other
                        // import type keeps "newmap".
                        if (MappingImportHelper.ImportType.DELETE_AND_RELOAD == mappingImportHelper.getImportType()) {
                            mode = "deletemap";
                        }
                        mapId = helper.saveXmlMapping(mappingOld, mpId, mpNum, action, mode, userId);
                    }

                    helper.logActivity("Mapping Specs uploaded from MappingManager XML", StringUtils.isNotBlank(mapId) ? mapId : "", userId);
                    break;

                case SSIS_2008: {
                    String mapName = "";
                    File extractDir;
                    String extractPath = "";
                    // Each upload gets its own extraction directory named with the current epoch
                    // milliseconds, for example "SSIS2008_" plus that number.
                    extractPath = FilenameUtils
                            .normalize(StorageDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_" + new Date().getTime());
                    extractDir = SaferFile.getInstance(extractPath);

                    // A failed mkdir is only logged, and extraction is still attempted into that
                    // path.
                    if (!extractDir.mkdir()) {
                        logger.debug("Failed to create directory");
                    }

                    SsisArchiveExtractor extractor = new SsisArchiveExtractor(filePath, extractDir);
                    extractor.extract();

                    File[] files = extractDir.listFiles();
                    if (files != null) {
                        StringBuilder ssisFilesName = new StringBuilder();
                        for (File file : files) {
                            ArrayList<MappingSpecificationListVo> mappings = null;
                            SsisPackageParser ssisParser = new SsisPackageParser();
                            // A file that cannot be parsed as a package is skipped silently, so an
                            // archive with no valid package saves nothing.
                            try {
                                mappings = ssisParser.parse(file);
                            } catch (Exception e) {
                                // skip files that cannot be parsed as packages
                                continue;
                            }
                            if (mappings.size() > 0) {

                                HashMap saveMappingFlagWithMapNameMap = helper.saveSsisMappings(mappings, mpId,
                                        mpNum, userId);
                                // The id is replaced only by a non-null value, so the last package
                                // that returned an id wins.
                                if (saveMappingFlagWithMapNameMap.get("mapId") != null) {
                                    mapId = (String) saveMappingFlagWithMapNameMap.get("mapId");
                                }
                                mapName = (String) saveMappingFlagWithMapNameMap.get("mapName");
                                String mapStatus = (String) saveMappingFlagWithMapNameMap.get("mapStatus");
                                // Each saved package adds "'name'  status ,". For two packages a
                                // and b with status ok this gives "'a'  ok ,'b'  ok ,".
                                ssisFilesName.append('\'').append(mapName).append("'  ").append(mapStatus)
                                        .append(" ,");
                            }
                        }

                        mapName = ssisFilesName.toString();
                    }
                    // The extraction directory is removed before the result is reported. An
                    // exception thrown earlier skips this removal.
                    SaferFile folderfile = SaferFile.getInstance(FilenameUtils.normalize(extractPath));

                    if (folderfile.exists()) {
                        FileUtils.forceDelete(folderfile);
                    }
                    // SSIS success is decided by the collected names, not by mapId. Trimming at
                    // the last comma turns "'a'  ok ,'b'  ok ," into "'a'  ok ,'b'  ok ".
                    if (!"".equals(mapName)) {
                        if (mapName.contains(",")) {
                            mapName = mapName.substring(0, mapName.lastIndexOf(','));
                        }

                        // The form is created new in this method, so the email flag and comments
                        // come from its initial state.
                        if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
                            String sendMailStatus = "upload";
                            String versionNo = "0";
                            String emailComments = mappingManagerForm.getEmailComments();
                            System.out.println("upload email : map id : " + mapId);
                            helper.sendUploadEmail(mapId, versionNo, sendMailStatus, emailComments);
                        }

                        requestStatus
                                .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.alert.mapspecuploadsuc"));
                        requestStatus.setRequestSuccess(true);
                        return requestStatus;

                    }
                    break;
                }

                default:
                    break;
            }

            // An empty or null id sets the failure message without setting the success flag here.
            if ("".equalsIgnoreCase(mapId) || null == mapId) {
                requestStatus
                        .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecuploadfail"));
                return requestStatus;
            } else {
                requestStatus
                        .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecuploadsuc"));
                if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
                    String sendMailStatus = "upload";
                    String versionNo = "0";
                    String emailComments = mappingManagerForm.getEmailComments();
                    System.out.println("upload email : map id : " + mapId);
                    helper.sendUploadEmail(mapId, versionNo, sendMailStatus, emailComments);
                }
                requestStatus.setRequestSuccess(true);
                return requestStatus;
            }

        } catch (Exception objException) {
            // The message of any exception becomes the status message, and that message can be
            // null.
            requestStatus.setStatusMessage(objException.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        }
    }

    // This is the Mapping Specifications uploader method to import / upload any Mapping Manager aceeble format of the specs.
    public final RequestStatus uploadMapping(int mappingId, MappingImportHelper mappingImportHelper) {
        // Loads the target mapping, uploads the specifications into it, and refreshes the
        // application cache only after a successful upload.
        RequestStatus requestStatus;
        Mapping mapping;

        // This will get the mapping before uploading
        mapping = this.getMapping(mappingId, false, false, 0, 0);

        // This will upload the mapping specs into the mapping
        requestStatus = uploadMappingSpecs(mapping, mappingImportHelper);

        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Mapping Upload Successful");

            try {
                // A cache refresh failure is logged and does not change the returned status.
                ApplicationCacheRefresher.refresh(0, (UserDetails) null);
            } catch (Exception ex) {
                Logger logger = LogManager.getLogger(MappingDao.class.getName());
                logger.error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }

}
