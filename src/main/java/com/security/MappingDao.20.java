package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingDao {
    public MappingManagerUtil mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    private static final Map<String, String> cache = new HashMap<>();

    public final String exportAllMappings(int i, String s1, String s2, String
            s3, boolean flag, boolean flag1, String s) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(
                    mappingManagerUtil.exportAll(
                            i,
                            Node.NodeType.getNodeType(s1),
                            APIConstants.SelectionCriteria.getSelectionCriteria(s2),
                            APIConstants.ExportOption.getExportOption(s3), flag, flag1));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s)) {
            String out = XmlConverter.toXml(jsonobject.toString());
            return out;
        }
        return jsonobject.toString();
    }

    public final String exportMappingXml(int i, String s1, String s2, String s3) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.exportMappingXml(i, Node.NodeType.getNodeType(s1),
                    APIConstants.SelectionCriteria.getSelectionCriteria(s2)));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s3)) {
            String out = XmlConverter.toXml(jsonobject.toString());
            return out;
        }
        return jsonobject.toString();
    }

    public final String unpublishMapResponse(int i, String s) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.unPublishMap(i));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s)) {
            String out = XmlConverter.toXml(jsonobject.toString());
            return out;
        }
        return jsonobject.toString();
    }

    public final String unpublishMapByNode(int i, String s1, String s2, float f, String s3) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.unPublishMap(i, Node.NodeType.getNodeType(s1), s2, f));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s3)) {
            String out = XmlConverter.toXml(jsonobject.toString());
            return out;
        }
        return jsonobject.toString();
    }

    private static org.w3c.dom.Document importMappingSpecification(String s, String s1, String s2) {
        // DaoException is rethrown unchecked since this method declares no exceptions
        try {
            TransformerFactory transformerfactory;
            transformerfactory = TransformerFactory.newInstance();
            try {
                transformerfactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                Templates stylesheet;
                if ("DataStage".equals(s2)) {
                    stylesheet = transformerfactory.newTemplates(new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize((new StringBuilder()).append(s1).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("dsimportDataStage.xsl").toString())).toPath())));
                } else if ("Informatica".equals(s2)) {
                    stylesheet = transformerfactory.newTemplates(new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize((new StringBuilder()).append(s1).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("dsimportInformatica.xsl").toString())).toPath())));
                } else {
                    throw new RuntimeException("Missing Imported file type");
                }

                Transformer transformer = stylesheet.newTransformer();
                transformer.setOutputProperty("indent", "yes");
                StreamSource source = new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(s)).toPath()));
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                org.w3c.dom.Document outdoc = dBuilder.newDocument();
                transformer.transform(source, new DOMResult(outdoc));
                return outdoc;
            } catch (ParserConfigurationException exp) {
                throw new DaoException("Error occured. Unable to Import Mapping Specifications");
            } catch (IOException ex) {
                throw new DaoException("Error occured. Unable to locate the file path");
            } catch (TransformerConfigurationException tce) {
                throw new DaoException("Error occured. Unable to Import Mapping Specifications");
            } catch (TransformerException tce) {
                String message = tce.getMessage();
                if (message != null && message.indexOf("powrmart.dtd") >= 0) {
                    throw new DaoException("Error occured. Unable to locate powrmart.dtd");
                } else {
                    throw new DaoException("Your mapping specifications file format does not match to the specification template");
                }

            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    private RequestStatus uploadLegacyMappings(int folderId, Node.NodeType nodetype, MappingImportHelper mappingImportHelper) {
        int projectId = -1;
        int subjectId = -1;
        RequestStatus requeststatus = new RequestStatus();
        if (folderId <= 0) {
            requeststatus.setStatusMessage("Invalid node Id");
            return requeststatus;
        }
        String objtype;
        switch (nodetype) {
            case MM_PROJECT:
                projectId = folderId;
                objtype = AMMObjectTypes.MM_PROJECT_ID;
                break;

            case MM_SUBJECT:
                Subject subject = getSubjectById(folderId);
                projectId = subject.getProjectId();
                subjectId = folderId;
                objtype = AMMObjectTypes.MM_SUBJECT_ID;
                break;

            default:
                requeststatus.setStatusMessage("Invalid nodeType");
                return requeststatus;
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(folderId), objtype,
                "com.ads.mm.permission.mm.mappings.uploadlegacymaps",
                mappingManagerUtil.getUserDetails())) {
            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        }
        String uploadTempPath = ApplicationUtil.APPLICATION_TEMP_PATH;
        String saveFilePath;
        String finalPath;
        APIConstants.FilePathType uploadType;
        List allowedExt;
        LinkedHashMap filterFormat;
        File file;
        if (StringUtils.isBlank(saveFilePath = mappingImportHelper.getFilePath())) {
            return new RequestStatus(false, "saveFilePath should not be empty or null");
        }
        if ((uploadType = mappingImportHelper.getFilePathType()) == APIConstants.FilePathType.RELATIVE) {
            finalPath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        } else {
            finalPath = saveFilePath;
        }
        if ((allowedExt = ApplicationUtil.getWhitelistFileExtension()) != null
                && !allowedExt.contains(ApplicationUtil.getFileExtension(finalPath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        if ((filterFormat = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                "NAME")) != null && filterFormat.containsKey(ApplicationUtil.getFileExtension(finalPath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        file = new File(FilenameUtils.normalize(finalPath));
        if (!file.exists()) {
            try {
                if (!file.mkdirs()) {
                    requeststatus.setStatusMessage(LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                            + uploadTempPath + LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                            + finalPath
                            + LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    return requeststatus;
                }
            } catch (Exception e) {
                requeststatus.setStatusMessage(LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailed")
                        + e.getMessage()
                        + LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                        + finalPath
                        + LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return requeststatus;
            }
        }
        String filePath = ApplicationUtil.uploadFileToTempPath(
                nodetype, folderId, finalPath);
        mappingImportHelper.setFilePath(filePath);
        return uploadLegacyMapping(projectId, subjectId, mappingImportHelper);
    }



}
