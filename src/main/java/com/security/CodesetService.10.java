package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class CodesetService {

    private static final Logger logger = LogManager.getLogger(CodesetService.class);

    public CodesetManagerUtil codesetManagerUtil;
    private ObjectMapper objectMapper;
    private SimpleDateFormat dateFormat;

    private static RequestStatus validateEnvironmentName(CSMEnvironment csmPublishEnvironments) {
        RequestStatus requestStatus = new RequestStatus(true);
        if (csmPublishEnvironments.getName() == null || "".equals(csmPublishEnvironments.getName().trim())) {
            return new RequestStatus(false, "Environment name is mandatory");
        } else if (!csmPublishEnvironments.getName().matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)")) {
            return new RequestStatus(false, "Environment name will not allow special characters except hyphen(-) and underscore(_)");
        } else if (csmPublishEnvironments.getName().length() > 50) {
            return new RequestStatus(false, "Environment name will not allow more than 50 characters");
        }
        return requestStatus;
    }


    private static CsmPublishEnvironments copyToCsmPublishEnvironments(CSMEnvironment csmPublishEnvironments) {
        CsmPublishEnvironments csmPublishEnvironments1 = new CsmPublishEnvironments();
        try {
            csmPublishEnvironments1.setEnvironmentName(csmPublishEnvironments.getName());
            csmPublishEnvironments1.setEnvironmentId(csmPublishEnvironments.getId());
            csmPublishEnvironments1.setCreatedBy(csmPublishEnvironments.getAuditHistory().getCreatedBy());

        } catch (Exception ex) {
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyEnvironmentToCsmPublishEnvironments() method: " + ex.getMessage(), ex);
        }
        return csmPublishEnvironments1;
    }

    public static int getRootCategoryId(int id, String type) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        int rootId = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            if (type.equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueid");
            } else if (type.equals(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbysubcatid");
            } else if (type.equals(AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootmapcategoryidbysubcatid");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodesetid");
            }
            pstmt.setInt(1, id);
            resultSet = pstmt.executeQuery();
            while (resultSet.next()) {
                rootId = resultSet.getInt("root_id");
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getRootCategoryId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstmt, conn);
        }
        return rootId;
    }

    public static Map<Integer, List<Integer>> getCodeValueIdsByRootCategoryId(List<Integer> codeValueIds) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        Map<Integer, List<Integer>> rootCategoryCodeMap = new HashMap<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueids");
            pstmt.setString(1, StringUtils.join(codeValueIds, ","));
            pstmt.setString(2, StringUtils.join(codeValueIds, ","));
            resultSet = pstmt.executeQuery();
            while (resultSet.next()) {
                int rootId = resultSet.getInt("root_id");
                int codeId = resultSet.getInt("code_id");
                List<Integer> list = rootCategoryCodeMap.getOrDefault(rootId, new ArrayList<>());
                list.add(codeId);
                rootCategoryCodeMap.put(rootId, list);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getRootCategoryId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstmt, conn);
        }
        return rootCategoryCodeMap;
    }

    @SuppressWarnings("unchecked")
    public final RequestStatus importCodeSets(int categoryId, ImportHelper importHelper) { //codesets import

        RequestStatus requestStatus = new RequestStatus();
        RequestStatus requestStatus1;
        int nodeId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", nodeId + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.import")) {

            requestStatus1 = this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
            return requestStatus1;
        }

        CodeHelper codeHelper = new CodeHelper();
        String userId = this.codesetManagerUtil.getUserDetails().getUserId();
        if (importHelper == null) {
            return new RequestStatus(false, "Invalid importHelper object");
        }
        String filePath = importHelper.getFilePath();
        APIConstants.FilePathType filePathType = importHelper.getFilePathType();
        if (!ApplicationUtil.isNullOrEmpty(Integer.valueOf(categoryId))) {
            CategoryHelper categoryHelper = new CategoryHelper();
            CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId + "");
            if (ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) {
                return new RequestStatus(false, "Invalid categoryId.");
            } else if (!ApplicationUtil.isNullOrEmpty(filePath)) {
                if (!"xlsx".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath)) && !"xls".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
                    return new RequestStatus(false, "Invalid file formats.xlsx or xls file formats allowed");
                }
                List<String> list = ApplicationUtil.getWhitelistFileExtension();
                if (list != null && !list.contains(ApplicationUtil.getFileExtension(filePath))) {
                    return new RequestStatus(false, "Invalid file format.");
                }
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
                }
                File file = new File(FilenameUtils.normalize(filePath));
                if (file.exists() && !file.isDirectory()) {
                    try {
                        List<String> expectedHeaders = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,"
                                + "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,"
                                + "USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));
                        CodeExcelReader excelReader = new CodeExcelReader(filePath, expectedHeaders);
                        ArrayList list1 = excelReader.readRows(true);
                        MessageVo uploadResult = codeHelper.uploadCodesetsFromExcel(list1, userId, "" + categoryId, null, false);
                        if (uploadResult.getFlag()) {
                            if (uploadResult.getResultList().isEmpty()) {
                                requestStatus.setRequestSuccess(true);
                                requestStatus.setStatusMessage("CodeSets and codevalues are successfully uploaded");
                            } else {
                                if (uploadResult.getResultList().size() == list1.size()) {
                                    requestStatus.setRequestSuccess(true);
                                    requestStatus.setStatusMessage("Codevalues import failed");
                                } else {
                                    requestStatus.setRequestSuccess(true);
                                    requestStatus.setStatusMessage("Codes uploaded with some errors as codeset name or codevalue name or system name are given empty.");
                                }
                            }
                        } else {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage(uploadResult.getErrorMessage());
                        }
                    } catch (InvalidFormatException e) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Codesets not uploaded");
                    } catch (Exception ex) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage(ex.getMessage() + " Codesets not uploaded");
                    }
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Given file does not exists.");
                    return requestStatus;
                }
            } else {
                return new RequestStatus(false, "FilePath is mandatory");
            }
        } else {
            return new RequestStatus(false, "categoryId is mandatory");
        }

    }

    public final RequestStatus importCodeValues(int n, ImportHelper importHelper) {//codevalues import

        RequestStatus requestStatus1;
        RequestStatus requestStatus = new RequestStatus();
        if (n <= 0) {
            return new RequestStatus(false, "Invalid codesetId");
        }
        if (importHelper == null) {
            return new RequestStatus(false, "Invalid importHelper object");
        }
        String filePath = importHelper.getFilePath();
        APIConstants.FilePathType filePathType = importHelper.getFilePathType();
        if (filePath == null || "".equals(filePath)) {
            return new RequestStatus(false, "File path is mandatory in importHelper object");
        }
        int n2 = getRootCategoryId(n, AMMObjectTypes.CSM_CODESET_ID);
        if (n2 <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", n2 + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel")) {
            requestStatus1 = this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel");
            return requestStatus1;
        }

        String userId = this.codesetManagerUtil.getUserDetails().getUserId();
        try {
            Codeset codeset = null;
            codeset = getCodeset(n, 0);
            if (ApplicationUtil.isNullOrEmpty(codeset)) {
                return new RequestStatus(false, "Invalid Codeset Id");
            }
            if (codeset.getStatus() == APIConstants.Status.PASSIVE ||
                    codeset.getStatus() == APIConstants.Status.RETIRE || codeset.isPublished()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot import on archived codeset or retired codeset");
                return requestStatus;
            }
            List<String> list = ApplicationUtil.getWhitelistFileExtension();
            if (list != null && !list.contains(ApplicationUtil.getFileExtension(filePath))) {
                return new RequestStatus(false, "Invalid File Format.");
            }
            if (filePathType == APIConstants.FilePathType.RELATIVE) {
                filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
            }
            File file = new File(FilenameUtils.normalize(filePath));
            if (!file.exists() || file.isDirectory()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Given file does not exists");
                return requestStatus;
            }
            if ("xls".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath)) || "xlsx".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
                List<String> expectedHeaders = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,"
                        + "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,"
                        + "USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));
                CodeExcelReader excelReader = new CodeExcelReader(filePath, expectedHeaders);
                ArrayList list1 = excelReader.readRows(true);
                CodeHelper codeHelper = new CodeHelper();
                MessageVo uploadResult = codeHelper.uploadCodesFromExcel(list1, userId, n + "", false);
                if (uploadResult == null) {
                    throw new NullPointerException("Invalid uploadResult");
                }
                if (uploadResult.getFlag()) {
                    if (uploadResult.getResultList().isEmpty()) {
                        requestStatus.setRequestSuccess(true);
                        requestStatus.setStatusMessage("Codevalues imported successfully");
                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to import codevalues");
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusDescription(uploadResult.getErrorMessage());
                    requestStatus.setStatusMessage("Failed to import codevalues");
                }
            } else {
                return new RequestStatus(false, "Invalid template");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            requestStatus.setStatusDescription(ex.getMessage());
            logger.error("Exception occured in importCodeValues method: {}", ex.getMessage());
        }
        return requestStatus;
    }

    public final RequestStatus exportCodeValues(int codeSetId) {//codevalues export

        RequestStatus requestStatus;
        if (codeSetId <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        int categoryId = getRootCategoryId(codeSetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.export")) {
            requestStatus = this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
            return requestStatus;
        }
        StringBuilder outputFilePath = new StringBuilder();
        HashMap<String, String> languageTranslater = new HashMap<>();
        requestStatus = new RequestStatus();
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        try {
            String currentLanguageCode = "English_en_US";
            Codeset codeset = getCodeset(codeSetId, 0);
            if (ApplicationUtil.isNullOrEmpty(codeset)) {
                return new RequestStatus(false, "Invalid Codeset Id");
            }
            File subReport = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "CodeValuesExportExcel.jasper");
            if (!subReport.exists()) {
                return new RequestStatus(false, "File CodeValuesExportExcel Jasper not found");
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(subReport);
            connection = ADSConnectionPool.getConnection();
            prepareStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid");
            prepareStatement.setFetchSize(1000);
            prepareStatement.setString(1, "" + codeSetId);
            resultSet = prepareStatement.executeQuery();
            HashMap<String, HashMap<String, String>> allLanguageProperties = LanguageUtil.getAllLanguageProperties();
            List<String> languages = LanguageCodeHelper.getLanguageCodes();
            languages.forEach((language) -> {
                languageTranslater.put(language, allLanguageProperties.get(language).get(currentLanguageCode));
            });
            Map<String, Object> parametersMap = new HashMap<>();
            parametersMap.put("SUBREPORT_DIR", subReport.getParentFile() + "/");
            parametersMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parametersMap.put("ANALYTIXFOOTER", "Â© 2018 Sample Software, Inc. All rights reserved");
            parametersMap.put("IS_IGNORE_PAGINATION", Boolean.TRUE);
            parametersMap.putAll(languageTranslater);
            JasperPrint jrPrint = JasperFillManager.fillReport(jasperReport, parametersMap, new JRResultSetDataSource(resultSet));
            String containerDirPath = FilenameUtils.normalize(ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS");
            File containerDir = new File(containerDirPath);
            if (!containerDir.exists() && !containerDir.mkdirs()) {
                return new RequestStatus(false, "failed to create directory at" + containerDir.getPath());
            }
            outputFilePath.append(containerDirPath).append(ApplicationUtil.AMM_FILE_SEPERATOR);
            outputFilePath.append(codeset.getName()).append('_');
            outputFilePath.append("CodeValues").append(new Date().getTime()).append(".xlsx");
            File outputFile = SaferFile.getInstance(FilenameUtils.normalize(outputFilePath.toString()));

            if (!outputFile.exists() && !outputFile.createNewFile()) {
                return new RequestStatus(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    OutputStream fileOutputStream = Files.newOutputStream(outputFile.toPath())) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jrPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            String outputPath = outputFilePath.toString();
            if (!"".equals(outputPath)) {
                String resultPath = ApplicationUtil.getDocumentRelativePath(outputPath);
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("OUTPUT_FILE_PATH", resultPath);
                requestStatus.setUserObject(resultMap);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("CodeValues Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting codeset code values to excel " + codeSetId), ex);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(resultSet, prepareStatement, connection);
        }
        return requestStatus;
    }


}
