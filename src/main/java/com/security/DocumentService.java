package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.DocumentUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method builds the services, DAOs and helpers it needs on every call. The only state
 * kept between calls is documentUtil and permissionMap, and the user identity for audit fields and
 * permission checks always comes from documentUtil.
 */
public class DocumentService {

    /**
     * documentUtil supplies the access token for the per-call services, the current user's details
     * for audit fields and permission checks, and the permission-denied statuses and messages. The
     * Json methods call back into it rather than into this class's own methods, so their behaviour
     * follows whatever DocumentUtil does with those requests.
     */
    public DocumentUtil documentUtil;
    private static final Logger logger = LogManager.getLogger(DocumentService.class.getName());
    /**
     * Filled only by the constructor and read only by checkPermission. The outer key is the node
     * type. The inner map is keyed by the upper-case operation names "ADD", "UPDATE", "DELETE" and
     * "VIEW", and lookups are case sensitive, so a caller passing "update" would get null back.
     */
    private Map<NodeType, Map<String, String>> permissionMap;

    public DocumentService(DocumentUtil documentUtil) {
        this.documentUtil = documentUtil;
        // Each block below builds one operation-to-permission map and registers it under its node
        // type, eleven node types in all. A node type with no entry here makes checkPermission
        // call the role check with an empty permission name rather than refusing at once.
        permissionMap = new HashMap<>();
        // MMPROJECT    
        Map<String, String> mmProject = new HashMap<>();
        mmProject.put("ADD", "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.add");
        mmProject.put("UPDATE", "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.edit");
        mmProject.put("DELETE", "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.delete");
        mmProject.put("VIEW", "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view");
        permissionMap.put(NodeType.MM_PROJECT, mmProject);

        // MAPPING
        Map<String, String> mapping = new HashMap<>();
        mapping.put("ADD", "com.ads.mm.permission.mm.maptabs.mapspecdocs.add");
        mapping.put("UPDATE", "com.ads.mm.permission.mm.maptabs.mapspecdocs.edit");
        mapping.put("DELETE", "com.ads.mm.permission.mm.maptabs.mapspecdocs.delete");
        mapping.put("VIEW", "com.ads.mm.permission.mm.maptabs.mapspecdocs.view");
        permissionMap.put(NodeType.MM_MAPPING, mapping);
        // REQM-SPECIFICATION
        Map<String, String> reqmSpecification = new HashMap<>();
        reqmSpecification.put("ADD", "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.add");
        reqmSpecification.put("UPDATE", "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.edit");
        reqmSpecification.put("DELETE", "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.delete");
        // The VIEW entry is an empty string rather than absent. checkPermission therefore does not
        // stop on a null name for specification views; it still calls the role check, with an
        // empty permission name.
        reqmSpecification.put("VIEW", "");
        permissionMap.put(NodeType.REQM_SPECIFICATION, reqmSpecification);

        // SM_Envirment
        Map<String, String> envirment = new HashMap<>();
        // For environments, ADD is keyed under a list-level permission, while UPDATE, DELETE and
        // VIEW use the environment tab's document permissions.
        envirment.put("ADD", "com.ads.mm.permission.sm.tabs.sysenv.list.document");
        envirment.put("UPDATE", "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit");
        envirment.put("DELETE", "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
        envirment.put("VIEW", "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view");
        permissionMap.put(NodeType.SM_ENVIRONMENT, envirment);

        // Business_Term
        Map<String, String> businessTerm = new HashMap<>();
        businessTerm.put("ADD", "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add");
        businessTerm.put("UPDATE", "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit");
        businessTerm.put("DELETE", "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete");
        businessTerm.put("VIEW", "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list");
        permissionMap.put(NodeType.BGM_TERM, businessTerm);

        // Business_Rule
        Map<String, String> businessRule = new HashMap<>();
        businessRule.put("ADD", "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.add");
        businessRule.put("UPDATE", "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.edit");
        businessRule.put("DELETE", "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.delete");
        businessRule.put("VIEW", "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list");
        permissionMap.put(NodeType.BGM_RULE, businessRule);

        // Business_Policy
        Map<String, String> businessPolicy = new HashMap<>();
        businessPolicy.put("ADD", "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.add");
        businessPolicy.put("UPDATE", "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.edit");
        businessPolicy.put("DELETE", "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.delete");
        businessPolicy.put("VIEW", "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list");
        permissionMap.put(NodeType.BGM_POLICY, businessPolicy);

        // Custom
        Map<String, String> custom = new HashMap<>();
        // For BGM_CUSTOM these names are only prefixes. checkPermission appends "_" and the asset
        // type's object type id before the role check, so each custom asset type is permissioned
        // separately.
        custom.put("ADD", "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add");
        custom.put("UPDATE", "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit");
        custom.put("DELETE", "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete");
        custom.put("VIEW", "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list");
        permissionMap.put(NodeType.BGM_CUSTOM, custom);

        // SM_System
        Map<String, String> sysDoc = new HashMap<>();
        sysDoc.put("ADD", "com.ads.mm.permission.sm.tabs.sysdocs.add");
        sysDoc.put("UPDATE", "com.ads.mm.permission.sm.tabs.sysdocs.edit");
        sysDoc.put("DELETE", "com.ads.mm.permission.sm.tabs.sysdocs.delete");
        sysDoc.put("VIEW", "com.ads.mm.permission.sm.tabs.sysdocs.view");
        permissionMap.put(NodeType.SM_SYSTEM, sysDoc);

        // SM_TABLE 
        Map<String, String> tableDoc = new HashMap<>();
        tableDoc.put("ADD", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.add");
        tableDoc.put("UPDATE", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.edit");
        tableDoc.put("DELETE", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.delete");
        tableDoc.put("VIEW", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs");
        permissionMap.put(NodeType.SM_TABLE, tableDoc);

        // SM_COLUMN 
        Map<String, String> columnDoc = new HashMap<>();
        columnDoc.put("ADD", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.add");
        columnDoc.put("UPDATE", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.edit");
        columnDoc.put("DELETE", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.delete");
        columnDoc.put("VIEW", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs");
        permissionMap.put(NodeType.SM_COLUMN, columnDoc);

    }

    /**
     * Adds one document to a node and reports the outcome as a status instead of throwing. The
     * shared steps run first: audit stamping, relative-to-absolute path resolution and both
     * extension checks. MM_PROJECT, MM_MAPPING and SM_SYSTEM are then saved inside the switch by
     * their own services. The seven generic object types and BGM_CUSTOM break out to the common
     * path after the switch, which validates, checks ADD permission, places the file under the
     * node's folder and saves an ObjectDocumentVO through DocumentService2.addDocument.
     */
    public final RequestStatus addDocument2(NodeType nodeType, int nodeId, Document document) {
        RequestStatus rs = new RequestStatus<>();
        try {
            // Stamping runs before any check, so the created and modified fields already hold the
            // current user and time even if the add is rejected further on.
            Document doc = stampAuditHistory(document);

            // A RELATIVE path is turned into an absolute one first, because the extension checks,
            // the existence check in validateDocument and the upload all work on the resolved
            // path.
            if (doc.getFilePathType() == FilePathType.RELATIVE) {
                doc.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(doc.getDocumentObject()));
            }
            List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
            // The allow-list only applies when it is configured and a file object is given, so a
            // link-only document skips it. A file whose extension is missing from the configured
            // list is rejected with "Invalid File Format."
            if (whitelist != null && doc.getDocumentObject() != null && !"".equals(doc.getDocumentObject().trim()) &&
                    !whitelist.contains(ApplicationUtil.getFileExtension(doc.getDocumentObject()))) {
                return new RequestStatus<>(false, "Invalid File Format.");
            }
            // This second list works the other way round. Its keys are blocked extensions read
            // from the UPLOADDOCUMENT_FILE_EXTENSION master type, and a match rejects the file
            // even when the allow-list accepted it.
            LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                    "NAME");
            if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(doc.getDocumentObject()))) {
                return new RequestStatus<>(false, "Invalid File Format.");
            }
            String absolutePath = "";
            // The result is -1 for MM_PROJECT, MM_MAPPING, SM_SYSTEM and BGM_CUSTOM. BGM_CUSTOM
            // replaces it with its asset type's id below; the other three never use it.
            int objectTypeId = resolveObjectTypeId(nodeType);
            switch (nodeType) {
                case MM_PROJECT:
                    // Project documents are validated before the upload, so a document that fails
                    // validation is never placed in the project folder. The third argument to
                    // getAbsolutePathByNode is TRUE on this path, unlike the generic path after
                    // the switch.
                    RequestStatus status = validateDocument(nodeType, nodeId, "ADD", doc);
                    if (!status.isRequestSuccess()) {
                        return status;
                    }
                    absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId, Boolean.TRUE);
                    // The document object is replaced by the relative path returned for the node
                    // folder, so what gets stored is that path rather than the caller's absolute
                    // one.
                    doc.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(doc.getDocumentObject(), absolutePath));
                    doc.setDocumentLink((doc.getDocumentLink() == null || "".equals(doc.getDocumentLink())) ? "" : "https://" + doc.getDocumentLink());

                    // A missing approved date defaults to the moment of the add.
                    if (doc.getDocumentApprovedDate() == null) {
                        doc.setDocumentApprovedDate(new Date());
                    }
                    ProjectDocumentService pds = new ProjectDocumentService();
                    List<Document> pdList = new ArrayList<>();
                    pdList.add(doc);
                    // Permission is checked here, after the upload. A denial is turned into
                    // DocumentUtil's permission-denied status using the permission name that
                    // checkPermission put in the status message.
                    rs = checkPermission(nodeType, nodeId, "ADD");
                    if (rs.isRequestSuccess()) {
                        rs = pds.addDocuments(nodeId, pdList);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }

                // Mapping documents go to MappingDao.addMappingSpecDocument after the ADD
                // permission check. This branch itself calls neither validateDocument nor the
                // upload helper.
                case MM_MAPPING:
                    MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "ADD");
                    if (rs.isRequestSuccess()) {
                        rs = mappingDao.addMappingSpecDocument(nodeId, doc);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }

                // These seven types need no pre-check here and fall through to the common path,
                // using the object type id resolved above.
                case REQM_SPECIFICATION:
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                case SM_ENVIRONMENT:
                case SM_TABLE:
                case SM_COLUMN:
                    break;
                case BGM_CUSTOM:
                    // Custom assets take their object type id from the asset type of the object's
                    // category. Documents are accepted only when that type is both enabled and
                    // marked as requiring documents. A missing asset type is reported as a node id
                    // that does not fit the node type.
                    AssetType assetType = getAssetType(nodeId, nodeType);
                    if (assetType != null) {
                        DocumentService2 ds = new DocumentService2();
                        objectTypeId = assetType.getObjectTypeId();
                        boolean documentRequired = assetType.isDocumentsRequired();
                        boolean documentEnable = assetType.isEnabled();
                        // Check Document is enable
                        if (!documentEnable || !documentRequired) {
                            rs = new RequestStatus<>(false, "You dont have required permission for add document");
                            return rs;
                        }

                        // -1 is the document id passed for adds throughout this class, while
                        // updates pass the document's own id.
                        rs = ds.verifyDocumentAccess(nodeId, doc.getDocumentName(), objectTypeId, -1);

                        if (!rs.isRequestSuccess()) {
                            return rs;
                        }

                    } else {

                        rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");

                        return rs;
                    }
                    break;
                // System documents go to SystemManagerService.addDocument with their resolved
                // absolute path after the ADD check. This branch neither validates nor uploads.
                case SM_SYSTEM:
                    SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "ADD");
                    if (rs.isRequestSuccess()) {
                        rs = sms.addDocument(nodeId, nodeType, doc);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                // Any node type not listed in the switch is refused with "Invalid nodeType".
                default:
                    rs = new RequestStatus<>(false, "Invalid nodeType");
                    return rs;
            }

            // Both checks are evaluated before either result is used, and permission is tested
            // first. A user without ADD permission therefore gets the permission-denied status
            // even when the document is also invalid.
            RequestStatus status = validateDocument(nodeType, nodeId, "ADD", doc);
            RequestStatus permission = checkPermission(nodeType, nodeId, "ADD");

            if (permission.isRequestSuccess()) {
                if (!status.isRequestSuccess()) {
                    return status;
                }
                // The generic path calls the two-argument getAbsolutePathByNode, whereas the
                // project path, addDocuments2 and the mapping batch pass TRUE as a third argument.
                absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
                doc.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(doc.getDocumentObject(), absolutePath));

                // isNew=true fills the VO's created and modified fields with the current user and
                // time. The object type and object ids are set on the VO only when both are
                // positive; for BGM_CUSTOM the type id is the asset type's.
                ObjectDocumentVO objectDocumentVO = toObjectDocumentVO(doc, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);

                DocumentService2 ds = new DocumentService2();
                rs = ds.addDocument(objectDocumentVO);
                return rs;
            } else {
                return documentUtil.permissionDeniedStatus(permission.getStatusMessage());
            }
        } catch (IOException e) {
            logger.error("Error Occured during method addDocument()", e);
        }
        return rs;
    }

    /**
     * Adds a batch of documents to one node and reports per-document failures instead of failing
     * the whole batch. ADD permission is checked once for the node. Each document is then
     * resolved, validated and stamped, and the extension checks, uploads and node-specific save
     * run on the survivors. Rejected documents are collected as "name--reason" strings and
     * returned under "INVALID_OBJECTS" in the status's user object.
     */
    public final RequestStatus addDocuments2(NodeType nodeType, int nodeId, List<Document> documents) {

        List<Document> validDocuments = new ArrayList<>();
        List<String> invalidDocuments = new ArrayList<>();
        RequestStatus rs = new RequestStatus<>();
        RequestStatus permission = checkPermission(nodeType, nodeId, "ADD");

        if (!permission.isRequestSuccess()) {
            return documentUtil.permissionDeniedStatus(permission.getStatusMessage());
        }

        try {
            // Validation runs per document. A failing one is recorded and skipped by returning
            // from the lambda, which ends only that element's iteration.
            documents.stream().forEach((document) -> {
                if (document.getFilePathType() == FilePathType.RELATIVE) {
                    document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
                }
                RequestStatus status = validateDocument(nodeType, nodeId, "ADD", document);
                if (!status.isRequestSuccess()) {
                    invalidDocuments.add(document.getDocumentName() + "--" + status.getStatusMessage());
                    return;
                }
                validDocuments.add(stampAuditHistory(document));
            });

            // Unlike per-document validation, an extension failure here aborts the whole batch
            // with "Invalid File Format.", and no document of the batch is uploaded or saved.
            if (!validDocuments.isEmpty()) {
                for (Document document : validDocuments) {
                    List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
                    if (whitelist != null && document.getDocumentObject() != null && !"".equals(document.getDocumentObject().trim()) &&
                            !whitelist.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                        return new RequestStatus<>(false, "Invalid File Format.");
                    }
                    LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                            "NAME");
                    if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                        return new RequestStatus<>(false, "Invalid File Format.");
                    }
                }

                // The node folder is computed once and reused for every document. removeIf drops
                // documents whose upload throws and records them, so one bad file does not stop
                // the others; the survivors get a default approved date of now.
                final String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId, Boolean.TRUE);
                validDocuments.removeIf((document) -> {
                    try {
                        document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
                        if (document.getDocumentApprovedDate() == null) {
                            document.setDocumentApprovedDate(new Date());
                        }
                        return false;
                    } catch (IOException ex) {
                        LogManager.getLogger(DocumentService.class.getName()).error("Exception Occured: ", ex);
                        invalidDocuments.add(document.getDocumentName() + "--" + ex.getMessage());
                        return true;
                    }
                });
                // In this switch, projects, mappings and systems are saved directly. The generic
                // types and BGM_CUSTOM only settle their object type id here and are saved after
                // the switch.
                int objectTypeId = resolveObjectTypeId(nodeType);
                switch (nodeType) {

                    case REQM_SPECIFICATION:
                    case BGM_TERM:
                    case BGM_RULE:
                    case BGM_POLICY:
                    case SM_ENVIRONMENT:                        
                    case SM_TABLE:
                    case SM_COLUMN:
                        break;

                    case BGM_CUSTOM:
                        AssetType assetType = getAssetType(nodeId, nodeType);
                        if (assetType != null) {
                            DocumentService2 ds = new DocumentService2();
                            objectTypeId = assetType.getObjectTypeId();
                            boolean documentRequired = assetType.isDocumentsRequired();
                            boolean documentEnable = assetType.isEnabled();
                            // Check Document is enable
                            if (!documentEnable || !documentRequired) {
                                rs = new RequestStatus<>(false, "You dont have required permission for add document");
                                return rs;
                            }
                            // The iterator's own remove is used because removing from
                            // validDocuments inside a for-each would throw
                            // ConcurrentModificationException. Each name is checked with -1 as its
                            // document id, as for a single add. rs ends up holding the last
                            // check's status until the save after the switch replaces it.
                            for (Iterator<Document> iter = validDocuments.iterator(); iter.hasNext();) {
                                Document document = iter.next();
                                rs = ds.verifyDocumentAccess(nodeId, document.getDocumentName(), objectTypeId, -1);

                                if (!rs.isRequestSuccess()) {
                                    invalidDocuments.add(document.getDocumentName() + "--" + rs.getStatusMessage());
                                    iter.remove();
                                }
                            }
                            break;
                        } else {
                            rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");
                            return rs;
                        }
                    // Projects, mappings and systems are saved here through their own services
                    // with the uploaded documents, and all three are excluded from the save after
                    // the switch.
                    case MM_PROJECT:
                        ProjectDocumentService pds = new ProjectDocumentService();
                        rs = pds.addDocuments(nodeId, validDocuments);
                        break;
                    case MM_MAPPING:
                        MappingHelper mh = new MappingHelper();
                        rs = mh.updateRequestStatus(nodeId, validDocuments);
                        break;

                    case SM_SYSTEM:
                        SystemResourceHelper prh = new SystemResourceHelper();
                        rs = prh.addSystemDocuments(nodeId, validDocuments);
                        break;
                    default:
                        rs = new RequestStatus<>(false, "Invalid nodeType");
                        return rs;
                }

                // The check compares enum names as strings. It selects exactly the types whose
                // documents were not already saved inside the switch.
                if (!nodeType.toString().equals("SM_SYSTEM") && !nodeType.toString().equals("MM_PROJECT") && !nodeType.toString().equals("MM_MAPPING")) {
                    // Documents are converted with isNew=true, so every VO gets the current user
                    // and time in its audit fields, plus this node's object ids. The list is then
                    // handed to DocumentService2.updateDocuments.
                    List<ObjectDocumentVO> objectDocumentVOs = toObjectDocumentVOs(objectTypeId, nodeId, validDocuments);
                    
                    DocumentService2 ds = new DocumentService2();
                    rs = ds.updateDocuments(objectDocumentVOs);
                }
            }

            // Any failing status gets the fixed message "Adding documents failed". That includes
            // the fresh status left when every document was rejected before saving, if
            // RequestStatus starts out unsuccessful.
            if (!rs.isRequestSuccess()) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Adding documents failed");
            }
            // Warnings are attached on success and failure alike, so callers can show which
            // documents were dropped even when the rest were saved.
            if (!invalidDocuments.isEmpty()) {
                Map<String, List<String>> resultWarnings = new HashMap<>();
                resultWarnings.put("INVALID_OBJECTS", invalidDocuments);
                rs.setUserObject(resultWarnings);
            }

        } catch (Exception e) {
            logger.error("Error Occured during method addDocuments()", e);
        }
        return rs;
    }

    /**
     * Updates one document identified by its id. The stored row supplies the owning object and its
     * type, from which the node type is derived. Permission is checked against that owner, the
     * document is validated in update mode and extension-checked, its file is placed under the
     * owner's folder, and the converted VO is saved through DocumentService2.updateDocument.
     */
    public final RequestStatus updateDocument2(Document document) {
        RequestStatus rs = new RequestStatus<>();
        DocumentService2 ds = new DocumentService2();
        try {
            Map<String, Object> documentObject = ds.getDocumentMap(document.getDocumentId());
            // An empty map means no stored document has this id.
            if (documentObject.isEmpty()) {
                rs = new RequestStatus<>(false, "Invalid document Id");
                return rs;
            }
            // The casts assume the row map holds OBJECT_ID and OBJECT_TYPE_ID as Integer values.
            int objId = (Integer) documentObject.get("OBJECT_ID");
            int objType = (Integer) documentObject.get("OBJECT_TYPE_ID");
            // Object type ids that getNodeTypeById does not match come back as BGM_CUSTOM, which
            // is how custom asset types are recognised from a stored row.
            NodeType nodeType = getNodeTypeById(objType);

            // Custom assets must be enabled and require documents for updates too. The asset type
            // is read through the owner id taken from the stored row.
            if (nodeType == NodeType.BGM_CUSTOM) {
                AssetType assetType = getAssetType(objId, nodeType);

                boolean documentRequired = assetType.isDocumentsRequired();
                boolean documentEnable = assetType.isEnabled();
                // Check Document is enable
                if (!documentEnable || !documentRequired) {
                    rs = new RequestStatus<>(false, "You dont have required permission for update document");
                    return rs;
                }
            }
            RequestStatus permission = checkPermission(nodeType, objId, "UPDATE");

            if (permission.isRequestSuccess()) {
                if (document.getFilePathType() == FilePathType.RELATIVE) {
                    document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
                }
                // A null node type together with "update" tells validateDocument to load the
                // document by id again and take its owner from the stored row.
                RequestStatus status = validateDocument(null, -1, "update", document);
                if (!status.isRequestSuccess()) {
                    return status;
                } else {
                    List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
                    if (whitelist != null && document.getDocumentObject() != null && !"".equals(document.getDocumentObject().trim()) &&
                            !whitelist.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                        return new RequestStatus<>(false, "Invalid File Format.");
                    }
                    LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                            "NAME");
                    if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                        return new RequestStatus<>(false, "Invalid File Format.");
                    }
                    String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, objId);
                    document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
                    // Passing -1 for both ids keeps the owner fields off the VO. isNew=false takes
                    // the audit fields from the document, and since stampAuditHistory has just
                    // overwritten them, both created and modified carry the current user and time.
                    ObjectDocumentVO objectDocumentVO = toObjectDocumentVO(stampAuditHistory(document), new ObjectDocumentVO(), -1, -1, false, true);
                    rs = ds.updateDocument(objectDocumentVO);
                    return rs;
                }
            } else {
                return documentUtil.permissionDeniedStatus(permission.getStatusMessage());
            }

        } catch (IOException e) {
            logger.error("Error Occured during method updateDocument()", e);
        }
        return rs;
    }

    /**
     * Updates many documents by id in one pass and always returns both warning lists. The stored
     * rows for all ids come from one getDocumentsByIds call, and ids with no row go to
     * "INVALID_IDS". The rest are checked one by one for permission, content, extensions, names
     * within the batch, repository name uniqueness, custom asset gates and upload. Survivors are
     * stamped and saved together through DocumentService2.addDocuments.
     */
    public final RequestStatus updateDocuments(List<Document> documents) {
        List<String> invalidDocuments = new ArrayList<>();
        List<String> validDocumentNames = new ArrayList<>();
        List<Document> validDocs = new ArrayList<>();
        List<Document> validDocuments = new ArrayList<>();
        List<String> invalidIds = new ArrayList<>();
        RequestStatus rs = new RequestStatus<>();
        DocumentService2 ds = new DocumentService2();

        // Ids are matched by parsing each stored VO's string id, so a requested id 12 matches a VO
        // whose id is "12".
        List<Integer> ids = documents.stream().map(v -> v.getDocumentId()).collect(Collectors.toList());
        List<ObjectDocumentVO> objectDocuments = ds.getDocumentsByIds(ids);
        // Requested ids without a stored row become entries such as "12---Invalid document Id".
        // The matching documents form validDocuments, in request order.
        invalidIds = documents.stream().filter(p -> objectDocuments.stream().noneMatch((ObjectDocumentVO o) -> {
            if (Integer.parseInt(o.getObjectDocId()) == p.getDocumentId()) {
                return true;
            }
            return false;
        })).map(l -> l.getDocumentId() + "---" + "Invalid document Id").collect(Collectors.toList());
        validDocuments = documents.stream().filter(l -> objectDocuments.stream().anyMatch((ObjectDocumentVO o) -> {
            if (Integer.parseInt(o.getObjectDocId()) == l.getDocumentId()) {
                return true;
            }
            return false;
        })).collect(Collectors.toList());

        for (Document document : validDocuments) {
            String documentId = Integer.toString(document.getDocumentId());
            String docName = document.getDocumentName();
            // findAny cannot come back empty here, because validDocuments holds only ids that
            // matched a stored VO. This lookup matches the same id again, by string equality.
            Optional<ObjectDocumentVO> obDocName = objectDocuments.stream().filter(o -> o.getObjectDocId().equals(documentId)).findAny();

            // objectId receives the stored document name, and objectIdT receives the owning
            // object's id. Both come from the stored row, not from the request.
            String objectId = obDocName.get().getObjectDocName();
            String objectIdT = obDocName.get().getObjectId();
            String objectTypeId = obDocName.get().getObjectTypeId();
            int objId = Integer.parseInt(objectIdT);

            NodeType nodeType = getNodeTypeById(Integer.parseInt(objectTypeId));

            // Permission is checked per owning object, so documents of one object can fail while
            // others in the same batch pass.
            rs = checkPermission(nodeType, objId, "UPDATE");
            if (!rs.isRequestSuccess()) {
                invalidDocuments.add(documentId + " : " + documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                continue;
            }
            if (document.getFilePathType() == FilePathType.RELATIVE) {
                document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
            }
            RequestStatus status = validateDocument(null, -1, "update", document);

            if (!status.isRequestSuccess()) {
                invalidDocuments.add(documentId + "--" + status.getStatusMessage());
                continue;
            }
            List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
            if (whitelist != null && document.getDocumentObject() != null && !"".equals(document.getDocumentObject().trim()) &&
                    !whitelist.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                invalidDocuments.add(documentId + "--Invalid File Format");
                continue;
            }
            LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                    "NAME");
            if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                invalidDocuments.add(documentId + "--Invalid File Format");
                continue;
            }
            // The key combines the new name, the owner id and the type id. Two requests that both
            // rename documents of object 42, type 7, to "Spec" produce "Spec:42:7" twice, and the
            // second is rejected. A key is reserved as soon as this check passes, even if a later
            // check rejects that document.
            if (validDocumentNames.contains(document.getDocumentName() + ":" + objId + ":" + objectTypeId)) {
                invalidDocuments.add(docName + " - Same name found in the given document list");
                continue;
            }
            validDocumentNames.add(document.getDocumentName() + ":" + objId + ":" + objectTypeId);
            // Checking Name Availibility
            if (!docName.equals(objectId)) {
                boolean isAvailable = ds.isUnique(docName, objectIdT, objectTypeId);
                if (!isAvailable) {
                    invalidDocuments.add(documentId + " - " + "document name is already exists");
                    continue;
                }
            }
            // The custom asset gate is evaluated only after the name checks, so a name reserved
            // above stays reserved even if this gate rejects the document.
            if (nodeType == NodeType.BGM_CUSTOM) {
                AssetType assetType = getAssetType(objId, nodeType);
                boolean documentRequired = assetType.isDocumentsRequired();
                boolean documentEnable = assetType.isEnabled();
                // Check Document is enable
                if (!documentEnable || !documentRequired) {
                    invalidDocuments.add(documentId + "--Documents cannot be added for disabled asset types");
                    continue;
                }
            }
            // The upload uses the two-argument getAbsolutePathByNode with the owner from the
            // stored row. An upload error is logged through java.util.logging rather than the
            // class's log4j logger, and the document is skipped.
            try {
                String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, Integer.parseInt(objectIdT));
                document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(DocumentService.class.getName()).log(Level.SEVERE, null, ex);
                invalidDocuments.add(documentId + "--" + ex.getMessage());
                continue;
            }
            validDocs.add(stampAuditHistory(document));
        }
        // The -1 ids keep the owner fields off the VOs, while isNew=true in toObjectDocumentVOs
        // sets created and modified to the current user and time. When nothing survived, the
        // status is marked failed with "update documents failed", and the warning maps explain
        // why.
        if (!validDocs.isEmpty()) {
            List<ObjectDocumentVO> objectDocumentVOs = toObjectDocumentVOs(-1, -1, validDocs);
            rs = ds.addDocuments(objectDocumentVOs);
        } else {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("update documents failed");
        }

        // Both lists are always attached, even when empty, whereas the add methods attach warnings
        // only when there are some.
        Map<String, List<String>> resultWarnings = new HashMap<>();
        resultWarnings.put("INVALID_OBJECTS", invalidDocuments);
        resultWarnings.put("INVALID_IDS", invalidIds);
        rs.setUserObject(resultWarnings);
        return rs;

    }

    /**
     * Updates the document found by node and name with the fields of the given document, which may
     * include a new file. The existing document's id and stored path are read first. The new path
     * is then resolved and extension-checked, and each node type is handled in the switch.
     * Projects and mappings upload, save through their own services and remove the old files.
     * Systems save through SystemManagerService. Custom assets are gated and name-checked, and the
     * generic types finish in updateDocument2. Every failure, including a lookup that throws,
     * comes back as a failed status.
     */
    public final RequestStatus updateDocumentWithPath(NodeType nodeType, int nodeId, String docName, Document document) {
        RequestStatus rs;
        try {
            // getDocumentByName enforces VIEW on the node. A user who can update but not view
            // therefore gets an exception here, which the catch at the end turns into a failed
            // status.
            Document doc = getDocumentByName(nodeType, nodeId, docName);
            String oldPath = doc.getDocumentObject();
            int docId = doc.getDocumentId();
            // Copying the stored id makes the incoming document target the stored row, and
            // updateDocument2 and the project and mapping services read that id.
            document.setDocumentId(doc.getDocumentId());
            stampAuditHistory(document);
            if (document.getFilePathType() == FilePathType.RELATIVE) {
                document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
            }
            
            // folderName is taken from the new path and newFolderName from the stored one. After a
            // successful update, the old file is deleted only when these last segments differ, so
            // a replacement whose last segment matches the stored one keeps the old file.
            String folderName = "";
            String newFolderName = "";
            String filePath = document.getDocumentObject();
            if(Objects.nonNull(filePath) && !filePath.isEmpty())
                folderName = ApplicationUtil.tokenizeLastSegment(filePath,ApplicationUtil.AMM_FILE_SEPERATOR);
            if(Objects.nonNull(oldPath) && !oldPath.isEmpty())
                newFolderName = ApplicationUtil.tokenizeLastSegment(oldPath,ApplicationUtil.AMM_FILE_SEPERATOR);

            List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
            if (whitelist != null && document.getDocumentObject() != null && !"".equals(document.getDocumentObject().trim()) &&
                    !whitelist.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                rs = new RequestStatus<>(false, "Invalid File Format.");
                return rs;
            }
            LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                    "NAME");
            if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                rs = new RequestStatus<>(false, "Invalid File Format.");
                return rs;
            }
            int objectTypeId = resolveObjectTypeId(nodeType);
            switch (nodeType) {
                case REQM_SPECIFICATION:
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                case SM_ENVIRONMENT:
                case SM_TABLE:
                case SM_COLUMN:
                    break;

                // Custom assets are gated, then their name is checked with the stored document id,
                // so the document's own current name does not count as a clash. The update itself
                // runs through updateDocument2 after the switch.
                case BGM_CUSTOM:
                    DocumentService2 ds = new DocumentService2();
                    AssetType assetType = getAssetType(nodeId, nodeType);
                    if (assetType != null) {
                        objectTypeId = assetType.getObjectTypeId();
                        boolean documentRequired = assetType.isDocumentsRequired();
                        boolean documentEnable = assetType.isEnabled();
                        // Check Document is enable
                        if (!documentEnable || !documentRequired) {
                            rs = new RequestStatus<>(false, "You dont have required permission for update document");
                            return rs;
                        }
                        rs = ds.verifyDocumentAccess(nodeId, document.getDocumentName(), objectTypeId, docId);
                        if (!rs.isRequestSuccess()) {
                            return rs;
                        }
                        break;
                    } else {
                        rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");
                        return rs;
                    }
                // Project and mapping updates evaluate validation and permission together and test
                // permission first. They then upload with TRUE as the third path argument, default
                // the approved date and save through their own services.
                case MM_PROJECT:
                    RequestStatus status = validateDocument(nodeType, nodeId, "update", document);
                    rs = checkPermission(nodeType, nodeId, "UPDATE");
                    if (rs.isRequestSuccess()) {
                        if (!status.isRequestSuccess()) {
                            return status;
                        }
                        String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId, Boolean.TRUE);
                        document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
                        if (document.getDocumentApprovedDate() == null) {
                            document.setDocumentApprovedDate(new Date());
                        }
                        ProjectDocumentService pds = new ProjectDocumentService();
                        rs = pds.updateDocument(document);
                        // Old files are removed only after a successful save, so a failed update
                        // keeps the previous file. The stored path is prefixed with
                        // getDocumentsBasePath because stored paths are relative.
                        if (rs.isRequestSuccess() && oldPath != null && StringUtils.isNotEmpty(oldPath)) {
                            if(!folderName.equals(newFolderName)){
                                MappingHelper mh = new MappingHelper();
                                mh.deleteFilesRecursively(ApplicationUtil.getDocumentsBasePath() + oldPath);
                            }
                        }
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                case MM_MAPPING:
                    status = validateDocument(nodeType, nodeId, "update", document);
                    rs = checkPermission(nodeType, nodeId, "UPDATE");
                    if (rs.isRequestSuccess()) {
                        if (!status.isRequestSuccess()) {
                            return status;
                        }
                        String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId, Boolean.TRUE);
                        document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
                        if (document.getDocumentApprovedDate() == null) {
                            document.setDocumentApprovedDate(new Date());
                        }
                        MappingHelper mapping = new MappingHelper();
                        rs = MappingService.updateMappingDocument(document);
                        if (rs.isRequestSuccess() && oldPath != null && StringUtils.isNotEmpty(oldPath)) {
                            if(!folderName.equals(newFolderName)){
                            mapping.deleteFilesRecursively(ApplicationUtil.getDocumentsBasePath() + oldPath);
                            }
                        }
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                // Systems are validated and permission-checked but not uploaded here.
                // SystemManagerService.updateDocument receives the document with its resolved
                // absolute path.
                case SM_SYSTEM:
                    status = validateDocument(nodeType, nodeId, "update", document);
                    rs = checkPermission(nodeType, nodeId, "UPDATE");
                    if (rs.isRequestSuccess()) {
                        if (!status.isRequestSuccess()) {
                            return status;
                        }
                        SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                        rs = sms.updateDocument(nodeType, document);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }

                default:
                    rs = new RequestStatus<>(false, "Invalid nodeType");
                    return rs;

            }
            // The generic and custom types check UPDATE here and again inside updateDocument2.
            // updateDocument2 also repeats the custom gate, validation, the extension checks and
            // the upload.
            rs = checkPermission(nodeType, nodeId, "UPDATE");

            if (rs.isRequestSuccess()) {
                return updateDocument2(document);
            } else {
                return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
            }
        } catch (Exception e) {
            logger.error("Exception occured in updateDocument method: {}", e.getMessage());
            rs = new RequestStatus<>(false, e.getMessage());
        }
        return rs;
    }

    /**
     * Replaces only the file attached to an existing document found by node and name. The new
     * absolute path is checked for existence, for its extension and against blocked extensions,
     * then uploaded, and its extension becomes the new document type. After the UPDATE permission
     * check, the save goes through DocumentService2.saveDocument for generic and custom types, or
     * through the project, mapping or system services.
     */
    private RequestStatus updateDocumentFileByPath(NodeType nodeType, int nodeId, String docName, String absoluteFilePath, FilePathType filePathType) {
        RequestStatus rs = null;
        try {
            ObjectDocumentVO objectDocumentVO = new ObjectDocumentVO();
            Document document = getDocumentByName(nodeType, nodeId, docName);
            String oldPath = document.getDocumentObject();
            String folderName = "";
            String newFolderName = "";
            if(Objects.nonNull(absoluteFilePath) && !absoluteFilePath.isEmpty())
                folderName = ApplicationUtil.tokenizeLastSegment(absoluteFilePath,ApplicationUtil.AMM_FILE_SEPERATOR);
            if(Objects.nonNull(oldPath) && !oldPath.isEmpty())
                newFolderName = ApplicationUtil.tokenizeLastSegment(oldPath,ApplicationUtil.AMM_FILE_SEPERATOR);

            // The existence check runs only when there is a stored path and the new path differs
            // from it, ignoring case. A path equal to the stored one skips it.
            if (StringUtils.isNotEmpty(oldPath) && absoluteFilePath != null && !oldPath.equalsIgnoreCase(absoluteFilePath)) {
                File file = null;
                    try {
                        file = new File(FilenameUtils.normalize(absoluteFilePath));
                    } catch (Exception e) {
                        LogManager.getLogger(DocumentService.class.getName()).error("Exception Occured: ", e);
                    }
                    if (file != null && !file.exists()) {
                        rs = new RequestStatus<>(false, "Invalid filePath");
                        return rs;
                    }
            }
            List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
            // Unlike the other methods, the allow-list check here requires only a non-null path,
            // not a non-blank one.
            if (absoluteFilePath != null && whitelist != null && !whitelist.contains(ApplicationUtil.getFileExtension(absoluteFilePath))) {
                rs = new RequestStatus<>(false, "Invalid File Format.");
                return rs;
            }
            LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                    "NAME");
            if (absoluteFilePath != null && filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(absoluteFilePath))) {
                rs = new RequestStatus<>(false, "Invalid File Format.");
                return rs;
            }
            // The upload happens before the permission check. relativePath stays null when no new
            // path was given.
            String absolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId, Boolean.TRUE);
            String relativePath = null;
            if (absoluteFilePath != null) {
                relativePath = ApplicationUtil.uploadFileAndGetRelativePath(absoluteFilePath, absolutePath);
            }
            // The new type is everything after the last dot: "/in/spec.v2.pdf" gives "pdf". With
            // no dot, lastIndexOf returns -1 and the whole path is used; a null path gives "".
            String newDocType = absoluteFilePath != null ? absoluteFilePath.substring(absoluteFilePath.lastIndexOf('.') + 1) : "";

            rs = checkPermission(nodeType, nodeId, "UPDATE");
            if (rs.isRequestSuccess()) {
                switch (nodeType) {
                    case REQM_SPECIFICATION:
                    case BGM_TERM:
                    case BGM_RULE:
                    case BGM_POLICY:
                    case SM_ENVIRONMENT:
                    case SM_TABLE:
                    case SM_COLUMN:
                    case BGM_CUSTOM:
                        if (nodeType == NodeType.BGM_CUSTOM) {
                            AssetType assetType = getAssetType(nodeId, nodeType);
                            if (assetType != null) {
                                boolean documentRequired = assetType.isDocumentsRequired();
                                boolean documentEnable = assetType.isEnabled();
                                // Check Document is enable
                                if (!documentEnable || !documentRequired) {
                                    rs = new RequestStatus<>(false, "You dont have required permission for update document");
                                    return rs;
                                }
                            } else {
                                rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");
                                return rs;
                            }
                        }
                        // Only the type, id, modifier and attachment are set on a fresh VO; every
                        // other VO field is left at its default for saveDocument.
                        objectDocumentVO.setObjectDocType(newDocType);
                        objectDocumentVO.setObjectDocId("" + document.getDocumentId());
                        objectDocumentVO.setLastModifiedBy(documentUtil.getUserDetails().getUserId());
                        DocumentService2 ds = new DocumentService2();
                        objectDocumentVO.setObjectDocAttachment(relativePath);

                        rs = ds.saveDocument(objectDocumentVO);
                        break;
                    case MM_PROJECT:
                        ProjectDocumentService pds = new ProjectDocumentService();
                        document.setDocumentObject(relativePath);
                        document.setDocumentType(newDocType);
                        rs = pds.updateDocument(document);
                        if (rs.isRequestSuccess() && oldPath != null && StringUtils.isNotEmpty(oldPath)) {                              
                            if(!folderName.equals(newFolderName)){
                            MappingHelper mapping = new MappingHelper();
                            mapping.deleteFilesRecursively(ApplicationUtil.getDocumentsBasePath() + oldPath);
                            }
                        }
                        break;
                    // Mappings must also exist and be neither Passive nor published before their
                    // document can be updated.
                    case MM_MAPPING:
                        MappingHelper mapping = new MappingHelper();
                        document.setDocumentObject(relativePath);
                        MappingDao mppingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                        Mapping mapppingBean = null;
                        try {
                            mapppingBean = mppingDao.getMapping(nodeId);
                        } catch (Exception e) {
                            return new RequestStatus<>(false, e.getMessage());
                        }

                        if (mapppingBean != null && mapppingBean.getMappingId() > 0) {
                            if ("Passive".equalsIgnoreCase(mapppingBean.getMappingStatus()) ||
                                    mapppingBean.isPublished()) {
                                rs = new RequestStatus<>(false, "Failed to update document as the given node id is passive/publish");
                                return rs;
                            }
                        } else {
                            rs = new RequestStatus<>(false, "Invalid node Id");
                            return rs;
                        }
                        rs = MappingService.updateMappingDocument(document);
                        if (rs.isRequestSuccess() && oldPath != null && StringUtils.isNotEmpty(oldPath)) {
                            if (!folderName.equals(newFolderName)) {
                                mapping.deleteFilesRecursively(ApplicationUtil.getDocumentsBasePath() + oldPath);
                            }
                        }
                        break;
                    // The system update receives the relative path together with the caller's
                    // original path type.
                    case SM_SYSTEM:
                        SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));

                        document.setDocumentObject(relativePath);
                        document.setFilePathType(filePathType);
                        rs = sms.updateDocument(nodeType, document);
                        break;
                    default:
                        rs = new RequestStatus<>(false, "Invalid nodeType");
                        return rs;
                }
                // After any successful branch, the stored file is removed when the last path
                // segments differ.
                if (rs.isRequestSuccess() && oldPath != null && StringUtils.isNotEmpty(oldPath) && !folderName.equals(newFolderName)) {
                    MappingHelper mapping = new MappingHelper();
                    mapping.deleteFilesRecursively(ApplicationUtil.getDocumentsBasePath() + oldPath);
                }
            } else {
                rs = documentUtil.permissionDeniedStatus(rs.getStatusMessage());
            }
        } catch (DAOException | PermissionDeniedException | IOException e) {
            logger.error("Exception Occured in updateDocumentFile method : {}", e.getMessage());
            if (rs == null) {
                rs = new RequestStatus<>(false);
                rs.setStatusMessage(e.getMessage());
            }
        }
        return rs;
    }

    /**
     * Returns one document by id, or throws. The stored row gives the owner and type, custom asset
     * gates apply, and VIEW is checked on the owner. The VO is converted with isJavaFormat=true,
     * so the approved date is parsed with the Java date pattern.
     */
    public final Document getDocument2(int docId) throws DAOException, PermissionDeniedException {
        DocumentService2 ds = new DocumentService2();
        RequestStatus rs;
            // Ids of zero or below are rejected before any lookup.
            if (docId <= 0) {
                throw new DAOException("Invalid document Id");
            }
            Map<String, Object> documentObject = ds.getDocumentMap(docId);
            if (documentObject.isEmpty()) {
                throw new DAOException("Invalid document Id");
            }
            int objId = (Integer) documentObject.get("OBJECT_ID");
            int objType = (Integer) documentObject.get("OBJECT_TYPE_ID");
            NodeType nodeType = getNodeTypeById(objType);

            if (nodeType == NodeType.BGM_CUSTOM) {
                AssetType assetType = getAssetType(objId, nodeType);

                boolean documentRequired = assetType.isDocumentsRequired();
                boolean documentEnable = assetType.isEnabled();
                // Check Document is enable
                if (!documentEnable || !documentRequired) {
                    throw new DAOException("You dont have required permission for View document");
                }

            }

            rs = checkPermission(nodeType, objId, "VIEW");
            if (rs.isRequestSuccess()) {
                ObjectDocumentVO objectDocumentVO = ds.getDocument(docId + "");
                if (objectDocumentVO == null) {
                    throw new DAOException("Invalid document Id");
                }
                return toDocument(objectDocumentVO, new Document(), true);
            } else {
                throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
            }
    }

    /**
     * Finds a node's document by name. It throws DAOException for bad input or no match, and
     * PermissionDeniedException when VIEW is denied. Projects and mappings search their own
     * document lists ignoring case, and systems use SystemResourceHelper.getDocument. The generic
     * and custom types use DocumentService2.findDocumentByKey with the resolved object type id.
     */
    public final Document getDocumentByName(NodeType nodeType, int nodeId, String docName) throws DAOException, PermissionDeniedException {

            if (nodeId <= 0) {
                throw new DAOException("Invalid node Id");
            }
            if (StringUtils.isBlank(docName)) {
                throw new DAOException("document Name is Mandatory");
            }

            int objectTypeId = resolveObjectTypeId(nodeType);
            switch (nodeType) {

                case REQM_SPECIFICATION:
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                case SM_ENVIRONMENT:
                case SM_TABLE:
                case SM_COLUMN:
                    break;

                case BGM_CUSTOM:

                    AssetType assetType = getAssetType(nodeId, nodeType);
                    if (assetType != null) {
                        objectTypeId = assetType.getObjectTypeId();
                        boolean documentRequired = assetType.isDocumentsRequired();
                        boolean documentEnable = assetType.isEnabled();
                        // Check Document is enable
                        if (!documentEnable || !documentRequired) {
                            throw new DAOException("You dont have required permission for view document");
                        }
                        break;
                    } else {
                        throw new DAOException("Invalid combination of nodeType and nodeId");
                    }

                case MM_PROJECT:
                    MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    RequestStatus rs = checkPermission(nodeType, nodeId, "VIEW");
                    if (rs.isRequestSuccess()) {
                        try {
                            List<Document> documents = mappingDao.getProjectDocuments3(nodeId);
                            if (documents == null || documents.isEmpty()) {
                                throw new DAOException("Invalid Node id or No records found");
                            }
                            // The match ignores case, and findAny returns any one of several
                            // documents whose names differ only in case.
                            Optional<Document> searchResult = documents.stream().filter((Document d) -> docName.equalsIgnoreCase(d.getDocumentName())).findAny();
                            if (searchResult.isPresent()) {
                                return searchResult.get();
                            } else {
                                throw new DAOException("Invalid Document name");
                            }
                        } catch (Exception ex) {
                            logger.error("Exception Occured in getDocuments method : {}", ex.getMessage());
                            throw new DAOException("Invalid Node id or No records found");
                        }
                    } else {
                        throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                    }
                case MM_MAPPING:
                    mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "VIEW");
                    if (rs.isRequestSuccess()) {
                        try {
                            List<Document> documents = mappingDao.getMapDocuments(nodeId);
                            if (documents == null || documents.isEmpty()) {
                                throw new DAOException("Invalid Node id or No records found");
                            }
                            Optional<Document> searchResult = documents.stream().filter((Document d) -> docName.equalsIgnoreCase(d.getDocumentName())).findAny();
                            if (searchResult.isPresent()) {
                                return searchResult.get();
                            } else {
                                throw new DAOException("Invalid Document name");
                            }
                        } catch (DaoException ex) {
                            logger.error("Exception Occured in getDocuments method : {}", ex.getMessage());
                            throw new DAOException("Invalid Node id or No records found");
                        }
                    } else {
                        throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                    }

                case SM_SYSTEM:
                    SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "VIEW");
                    if (rs.isRequestSuccess()) {
                        // For SM_SYSTEM the inner switch takes its SM_SYSTEM branch and returns
                        // SystemResourceHelper.getDocument for the node and name.
                        if (nodeType != null) {
                            switch (nodeType) {
                                case SM_SYSTEM:
                                    SystemResourceHelper resourceHelper = new SystemResourceHelper();
                                    return resourceHelper.getDocument(nodeId, docName);
                                case SM_ENVIRONMENT:
                                    DocumentService environmentService = new DocumentService(new DocumentUtil(sms.systemManagerUtil.getAccessToken()));
                                    return environmentService.getDocumentByName(nodeType, nodeId, docName);
                                default:
                                    throw new DAOException("Invalid Node type");
                            }
                        }
                        throw new DAOException("Invalid Node type");
                    } else {
                        throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                    }
                default:
                    throw new DAOException("Invalid Node type");
            }
            // Only the generic and custom types reach this point. Their lookup is keyed by node
            // id, object type id and document name.
            DocumentService2 ds = new DocumentService2();
            RequestStatus rs = checkPermission(nodeType, nodeId, "VIEW");
        if (rs.isRequestSuccess()) {
            ObjectDocumentVO objectDocumentVO = ds.findDocumentByKey(nodeId, objectTypeId, docName);
            if (objectDocumentVO == null) {
                throw new DAOException("Invalid combination of nodeId,NodeType,document Name");
            }
            return toDocument(objectDocumentVO, new Document(), true);
        } else {
            throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
        }

    }

    public final List<Document> getDocuments(NodeType nodeType, int nodeId) throws DAOException, PermissionDeniedException {
            if (nodeId <= 0) {
                throw new DAOException("Invalid node Id");
        }
            int objectTypeId = resolveObjectTypeId(nodeType);
            switch (nodeType) {
                case REQM_SPECIFICATION:
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                case SM_ENVIRONMENT:
                case SM_TABLE:
                case SM_COLUMN:
                    break;
                case BGM_CUSTOM:

                    AssetType assetType = getAssetType(nodeId, nodeType);
                    if (assetType != null) {
                        objectTypeId = assetType.getObjectTypeId();
                        boolean documentRequired = assetType.isDocumentsRequired();
                        boolean documentEnable = assetType.isEnabled();
                        // Check Document is enable
                        if (!documentEnable || !documentRequired) {
                            throw new DAOException("You dont have required permission for view document");
                        }
                    } else {
                        throw new DAOException("Invalid combination of nodeType and nodeId");
                    }
                    break;
                case MM_PROJECT:
                    MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    RequestStatus rs = checkPermission(nodeType, nodeId, "VIEW");
                    // The catch around the project read also catches the PermissionDeniedException
                    // and the empty-list DAOException thrown inside it. Both reach the caller as
                    // "Invalid Node id or No records found".
                    try {
                        if (rs.isRequestSuccess()) {
                            List<Document> documents = mappingDao.getProjectDocuments3(nodeId);
                            if (documents == null || documents.isEmpty()) {
                                throw new DAOException("Invalid Node id or No records found");
                            } else {
                                return documents;
                            }
                        } else {
                            throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                        }
                    } catch (Exception ex) {
                        logger.error("Exception Occured in getDocuments method : {}", ex.getMessage());
                        throw new DAOException("Invalid Node id or No records found");
                    }
                case MM_MAPPING:
                    mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "VIEW");
                    // Only DaoException is named in this catch, not the DAOException or
                    // PermissionDeniedException thrown inside the try.
                    try {

                        if (rs.isRequestSuccess()) {
                            List<Document> documents = mappingDao.getMapDocuments(nodeId);
                            if (documents == null || documents.isEmpty()) {
                        throw new DAOException("Invalid Node id or No records found");
                    } else {
                        return documents;
                    }
                        } else {
                            throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                        }

                    } catch (DaoException ex) {
                        logger.error("Exception Occured in getDocuments method : {}", ex.getMessage());
                        throw new DAOException("Invalid Node id or No records found");
                    }
                case SM_SYSTEM:
                    SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                    // A DaoException from the system read is logged and replaced by a DAOException
                    // saying "Invalid Node Id".
                    try {
                        rs = checkPermission(nodeType, nodeId, "VIEW");
                        if (rs.isRequestSuccess()) {
                        return sms.getSystemDocs(nodeId + "");
                    } else {
                        throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
                        }
                    } catch (DaoException e) {
                        logger.error("Exception Occured in getDocuments method : {}", e.getMessage());
                    }
                    throw new DAOException("Invalid Node Id");
                default:
                    throw new DAOException("Invalid Node type");
            }
            RequestStatus rs = checkPermission(nodeType, nodeId, "VIEW");
            if (rs.isRequestSuccess()) {
                if (objectTypeId != -1) {
            DocumentService2 ds = new DocumentService2();
                    List<ObjectDocumentVO> objectDocumentVOs = ds.findDocuments(nodeId + "", objectTypeId + "");
            if (objectDocumentVOs.isEmpty()) {
                throw new DAOException("Invalid NodeId or No records found");
            }
                    return toDocuments(objectDocumentVOs);
                } else {
                    throw new DAOException();
                }
            } else {
                throw new PermissionDeniedException(documentUtil.permissionDeniedMessage(rs.getStatusMessage()));
            }

    }

    /**
     * Maps the seven generic node types to their fixed object type ids, parsing the string
     * constants on every call, and returns -1 for every other type. Switching on a null node type
     * throws NullPointerException, so callers must pass a resolved type.
     */
    private static int resolveObjectTypeId(NodeType nodeType) {
        int objectTypeId = -1;
        switch (nodeType) {
            case REQM_SPECIFICATION:
                objectTypeId = Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID);
                break;
            case BGM_TERM:
                objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
                break;
            case BGM_RULE:
                objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_ID);
                break;
            case BGM_POLICY:
                objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID);
                break;
            case SM_ENVIRONMENT:
                objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
                break;
            case SM_TABLE:
                objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
                break;
            case SM_COLUMN:
                objectTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
                break;
            default:
                break;
        }
        return objectTypeId;
    }

    /**
     * Inverse of resolveObjectTypeId, plus MM_MAPPING and MM_PROJECT. The constants are compared
     * in order, and any id that matches none of them, such as a custom asset type's own id, yields
     * BGM_CUSTOM. SM_SYSTEM is never returned.
     */
    public static NodeType getNodeTypeById(int objectTypeId) {
        if (objectTypeId == Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)) {
            return NodeType.REQM_SPECIFICATION;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
            return NodeType.SM_ENVIRONMENT;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
            return NodeType.BGM_TERM;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
            return NodeType.BGM_RULE;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
            return NodeType.BGM_POLICY;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
            return NodeType.MM_MAPPING;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
            return NodeType.MM_PROJECT;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
            return NodeType.SM_COLUMN;
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
            return NodeType.SM_TABLE;
        } else {
            return NodeType.BGM_CUSTOM;
        }
    }

    /**
     * Deletes every document of a node. Each type first checks that its node exists and, where the
     * node has a status, that it is not Passive. Tables and columns use the status of the
     * environment found through their sce id, and also check DELETE up front. Projects, mappings
     * and systems delete through their own DAOs or services with an empty document name. The
     * remaining types check DELETE and remove all rows for the node and object type through
     * DocumentService2.removeDocument.
     */
    public final RequestStatus deleteDocuments(NodeType nodeType, int nodeId) {
        RequestStatus rs;
        rs = new RequestStatus<>();
        DocumentService2 ds;
        RQMSpecificationService rqms;
        int objectTypeId = resolveObjectTypeId(nodeType);
        switch (nodeType) {
            case REQM_SPECIFICATION:
                rqms = new RQMSpecificationService(documentUtil.getUserDetails());
                // The specification must exist and must not be Passive before its documents can be
                // deleted.
                RQMSpecificationForm SpecificationForm = rqms.getSpecificationById(nodeId);
                if (SpecificationForm == null) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Invalid Node Id");
                    return rs;
                }
                String specificationStatus = SpecificationForm.getStatus();
                if ("Passive".equalsIgnoreCase(specificationStatus)) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Failed to add document as the given node is not active");
                    rs.setStatusDescription("Failed to add document as the given node is not active");
                    return rs;
                }
                break;
            case BGM_TERM:
                BusinessTermDao businessTermDao = new BusinessTermDao();
                BusinessTermVo businessTermVo =businessTermDao.getBusinessTerm(nodeId);
                if (businessTermVo == null) {
                    rs = new RequestStatus<>(false, "Invalid Node Id");
                    return rs;
                }
                break;
            case BGM_RULE:
                BusinessRuleDao businessRuleDao = new BusinessRuleDao();
                BusinessRuleForm businessRuleForm = businessRuleDao.getBusinessRule(nodeId);
                // A rule or policy counts as found when the returned form has a positive id; a
                // term counts as found when its VO is not null.
                if (businessRuleForm.getId() <= 0) {
                    rs = new RequestStatus<>(false, "Invalid Node Id");
                    return rs;
                }
                break;
            case BGM_POLICY:
                BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
                BusinessPolicyForm businessPolicyForm = businessPolicyDao.getBusinessPolicyById(nodeId);
                if (businessPolicyForm.getId() <= 0) {
                    rs = new RequestStatus<>(false, "Invalid Node Id");
                    return rs;
                }
                break;
            case SM_ENVIRONMENT:
                // Environments are looked up by the node id itself. A DaoException from that
                // lookup becomes "Invalid NodeId".
                SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                try {
                    SMEnvironment environment = environmentHelper.getEnvironmentById(nodeId);
                    if (environment == null) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid Node Id");
                        return rs;
                    }
                    String envirmentStatus = environment.getStatus();
                    if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Failed to add document as the given node is not active");
                        rs.setStatusDescription("Failed to add document as the given node is not active");
                        return rs;
                    }
                } catch (DaoException e) {
                    logger.error("Exception Occured in deleteDocuments method : {}", e.getMessage());
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Invalid NodeId");
                    rs.setStatusDescription("Invalid NodeId");
                    return rs;
                }
                break;
            case SM_TABLE:
                environmentHelper = new SystemEnvironmentHelper();
                try {
                    // A table whose environment cannot be found passes; only a found environment
                    // in Passive status blocks the delete. Any exception from the lookups is
                    // reported as "Invalid NodeId".
                    TablesVo table = environmentHelper.getTableProperties(String.valueOf(nodeId));
                    if (table == null) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid Node Id");
                        return rs;
                    }
                    int sceId = ApplicationUtil.parseInt(table.getSce_id());
                    SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                    if (environment != null) {
                        String envirmentStatus = environment.getStatus();
                        if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Failed to add document as the given node is not active");
                            rs.setStatusDescription("Failed to add document as the given node is not active");
                            return rs;
                        }
                    }
                } catch (Exception e) {
                    logger.error("Exception Occured in deleteDocuments method : {}", e.getMessage());
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Invalid NodeId");
                    rs.setStatusDescription("Invalid NodeId");
                    return rs;
                }
                // This pre-check gives tables and columns a fixed denial message. The DELETE check
                // after the switch runs for them again.
                RequestStatus tablePermission = checkPermission(nodeType, nodeId, "DELETE");
                if (!tablePermission.isRequestSuccess()) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("User doesn't have required permissions to delete document");
                    rs.setStatusDescription("User doesn't have required permissions to delete document");
                    return rs;
                }

                break;
            case SM_COLUMN:
                environmentHelper = new SystemEnvironmentHelper();
                try {
                    TableColumnVo column = environmentHelper.getTableColumns(String.valueOf(nodeId));
                    if (column == null) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid Node Id");
                        return rs;
                    }
                    int sceId = ApplicationUtil.parseInt(column.getSceId());
                    SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                    if (environment != null) {
                        String envirmentStatus = environment.getStatus();
                        if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Failed to add document as the given node is not active");
                            rs.setStatusDescription("Failed to add document as the given node is not active");
                            return rs;
                        }
                    }
                } catch (Exception e) {
                    logger.error("Exception Occured in deleteDocuments method : {}", e.getMessage());
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Invalid NodeId");
                    rs.setStatusDescription("Invalid NodeId");
                    return rs;
                }
                RequestStatus columnPermission = checkPermission(nodeType, nodeId, "DELETE");
                if (!columnPermission.isRequestSuccess()) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("User doesn't have required permissions to delete document");
                    rs.setStatusDescription("User doesn't have required permissions to delete document");
                    return rs;
                }
                break;
            case BGM_CUSTOM:
                // Custom assets resolve their own object type id here, and removeDocument then
                // receives that id.
                AssetType assetType = getAssetType(nodeId, nodeType);
                if (assetType != null) {
                    objectTypeId = assetType.getObjectTypeId();
                    boolean documentRequired = assetType.isDocumentsRequired();
                    boolean documentEnable = assetType.isEnabled();
                    // Check Document is enable
                    if (!documentEnable || !documentRequired) {
                        rs = new RequestStatus<>(false, "You dont have required permission for delete document");
                        return rs;
                    }
                } else {
                    rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");
                    return rs;
                }
                break;
            case MM_PROJECT:
                MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                rs = checkPermission(nodeType, nodeId, "DELETE");
                if (rs.isRequestSuccess()) {
                    // deleteDocumentByName calls this same DAO method with a real name; here the
                    // name is empty.
                    rs = mappingDao.deleteDocument(nodeType, nodeId, "");
                    return rs;
                } else {
                    return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                }
            case MM_MAPPING:
                mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                rs = checkPermission(nodeType, nodeId, "DELETE");
                if (rs.isRequestSuccess()) {
                    rs = mappingDao.deleteDocument(nodeType, nodeId, "");
                    return rs;
                } else {
                    return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                }
            case SM_SYSTEM:
                SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                rs = checkPermission(nodeType, nodeId, "DELETE");
                if (rs.isRequestSuccess()) {
                    rs = sms.deleteNodeDocument(nodeType, nodeId, "");
                    return rs;
                } else {
                    return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                }
            default:
                rs = new RequestStatus<>(false, "invalid nodeType");
                return rs;

        }
        rs = checkPermission(nodeType, nodeId, "DELETE");

        if (rs.isRequestSuccess()) {
            ds = new DocumentService2();
            // Any failure from removeDocument, whatever its cause, is reported as "documents does
            // not exists".
            rs = ds.removeDocument(nodeId + "", objectTypeId);

            if (!rs.isRequestSuccess()) {

                rs.setRequestSuccess(false);
                rs.setStatusMessage("documents does not exists");
            }
        } else {
            return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
        }
        return rs;
    }

    /**
     * Deletes one document by id. Its owner and type are derived from the stored row, custom asset
     * gates apply, and DELETE is checked on the owner before DocumentService2.deleteDocuments
     * receives the id as a string.
     */
    public final RequestStatus deleteDocument2(int documentId) {
        RequestStatus rs;
        DocumentService2 ds = new DocumentService2();

        Map<String, Object> documentObject = ds.getDocumentMap(documentId);
        if (documentObject.isEmpty()) {
            rs = new RequestStatus<>(false, "Invalid document Id");
            return rs;
        }
        int objId = (Integer) documentObject.get("OBJECT_ID");
        int objType = (Integer) documentObject.get("OBJECT_TYPE_ID");
        NodeType nodeType = getNodeTypeById(objType);
        if (nodeType == NodeType.BGM_CUSTOM) {
            AssetType assetType = getAssetType(objId, nodeType);
            boolean documentRequired = assetType.isDocumentsRequired();
            boolean documentEnable = assetType.isEnabled();
            // Check Document is enable
            if (!documentEnable || !documentRequired) {
                rs = new RequestStatus<>(false, "You dont have required permission for delete document");
                return rs;
            }

        }
        rs = checkPermission(nodeType, objId, "DELETE");

        if (rs.isRequestSuccess()) {
            return ds.deleteDocuments(documentId + "");
        } else {
            return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
        }

    }

    /**
     * Deletes one document of a node by name. The pre-checks match deleteDocuments, except that
     * terms, rules and policies are not looked up. Projects, mappings and systems delete by name
     * through their own services. The other types check DELETE, find the document with
     * getDocumentByName and delete it by id. Lookup failures become the fixed "invalid
     * combination" status.
     */
    public final RequestStatus deleteDocumentByName(NodeType nodeType, int nodeId, String docName) {
        RequestStatus rs;
        rs = new RequestStatus<>();
        RQMSpecificationService rqms = null;
        try {
            RQMSpecificationForm SpecificationForm = null;
            switch (nodeType) {
                case REQM_SPECIFICATION:
                    rqms = new RQMSpecificationService(documentUtil.getUserDetails());
                    SpecificationForm = rqms.getSpecificationById(nodeId);
                    if (SpecificationForm == null) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid Node Id");
                        return rs;
                    }
                    String specificationStatus = SpecificationForm.getStatus();
                    if ("Passive".equalsIgnoreCase(specificationStatus)) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Failed to delete document as the given node is not active");
                        rs.setStatusDescription("Failed to delete document as the given node is not active");
                        return rs;
                    }
                    break;
                // Terms, rules and policies get no pre-check in this method; their node is checked
                // only through getDocumentByName after the switch.
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                    break;
                case SM_ENVIRONMENT:
                    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                    try {
                        SMEnvironment environment = environmentHelper.getEnvironmentById(nodeId);
                        if (environment == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        String envirmentStatus = environment.getStatus();
                        if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Failed to delete document as the given node is not active");
                            rs.setStatusDescription("Failed to delete document as the given node is not active");
                            return rs;
                        }
                    } catch (DaoException e) {
                        logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    break;
                case SM_TABLE:
                    environmentHelper = new SystemEnvironmentHelper();
                    try {
                        TablesVo table = environmentHelper.getTableProperties(String.valueOf(nodeId));
                        if (table == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        int sceId = ApplicationUtil.parseInt(table.getSce_id());
                        SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                        if (environment != null) {
                            String envirmentStatus = environment.getStatus();
                            if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("Failed to add document as the given node is not active");
                                rs.setStatusDescription("Failed to add document as the given node is not active");
                                return rs;
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    RequestStatus tablePermission = checkPermission(nodeType, nodeId, "DELETE");
                    if (!tablePermission.isRequestSuccess()) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("User doesn't have required permissions to delete document");
                        rs.setStatusDescription("User doesn't have required permissions to delete document");
                        return rs;
                    }

                    break;
                case SM_COLUMN:
                    environmentHelper = new SystemEnvironmentHelper();
                    try {
                        TableColumnVo column = environmentHelper.getTableColumns(String.valueOf(nodeId));
                        if (column == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        int sceId = ApplicationUtil.parseInt(column.getSceId());
                        SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                        if (environment != null) {
                            String envirmentStatus = environment.getStatus();
                            if ("Passive".equalsIgnoreCase(envirmentStatus)) {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("Failed to add document as the given node is not active");
                                rs.setStatusDescription("Failed to add document as the given node is not active");
                                return rs;
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    RequestStatus columnPermission = checkPermission(nodeType, nodeId, "DELETE");
                    if (!columnPermission.isRequestSuccess()) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("User doesn't have required permissions to delete document");
                        rs.setStatusDescription("User doesn't have required permissions to delete document");
                        return rs;
                    }
                    break;
                case BGM_CUSTOM:
                    AssetType assetType = getAssetType(nodeId, nodeType);
                    if (assetType != null) {
                        boolean documentRequired = assetType.isDocumentsRequired();
                        boolean documentEnable = assetType.isEnabled();
                        // Check Document is enable
                        if (!documentEnable || !documentRequired) {
                            rs = new RequestStatus<>(false, "You dont have required permission for delete document");
                            return rs;
                        }
                    } else {
                        rs = new RequestStatus<>(false, "Invalid combination of nodeType and nodeId");
                        return rs;
                    }
                    break;
                case MM_PROJECT:
                    MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "DELETE");
                    if (rs.isRequestSuccess()) {
                        rs = mappingDao.deleteDocument(nodeType, nodeId, docName);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                case MM_MAPPING:
                    mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "DELETE");
                    if (rs.isRequestSuccess()) {
                        rs = mappingDao.deleteDocument(nodeType, nodeId, docName);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                case SM_SYSTEM:
                    SystemManagerService sms = new SystemManagerService(new SystemManagerUtil(documentUtil.getAccessToken()));
                    rs = checkPermission(nodeType, nodeId, "DELETE");
                    if (rs.isRequestSuccess()) {
                        rs = sms.deleteNodeDocument(nodeType, nodeId, docName);
                        return rs;
                    } else {
                        return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
                    }
                default:
                    rs = new RequestStatus<>(false, "invalid nodeType");
                    return rs;
            }
            rs = checkPermission(nodeType, nodeId, "DELETE");
            if (rs.isRequestSuccess()) {
            // getDocumentByName checks VIEW, so the generic and custom types need both DELETE and
            // VIEW on the node to delete a document by name.
            Document document = getDocumentByName(nodeType, nodeId, docName);
            DocumentService2 ds = new DocumentService2();
            return ds.deleteDocuments(document.getDocumentId() + "");
        } else {
                return documentUtil.permissionDeniedStatus(rs.getStatusMessage());
            }
        } catch (DAOException | PermissionDeniedException e) {
            logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
            rs = new RequestStatus<>(false, "invalid combination of nodeType ,nodeId,documentName");
            return rs;
        }
    }

    /**
     * Deletes many documents by id and reports per-id failures under "INVALID_OBJECTS". Each id is
     * looked up, gated for custom assets and checked for DELETE on its owner. The permitted ids
     * are then deleted in one DocumentService2.deleteDocuments call.
     */
    public final RequestStatus deleteDocumentsByIds(List<Integer> documentIds) {
        DocumentService2 ds = new DocumentService2();
        RequestStatus rs = new RequestStatus<>();
        List<Integer> validDoc = new ArrayList<>();
        List<String> invalidDocuments = new ArrayList<>();

        if (documentIds != null && !documentIds.isEmpty()) {
            for (Integer id : documentIds) {

                Map<String, Object> documentObject = ds.getDocumentMap(id);
                if (documentObject.isEmpty()) {
                    invalidDocuments.add(id + "--Given documentId does not exists");
                    continue;
                }
                int objId = (Integer) documentObject.get("OBJECT_ID");
                int objType = (Integer) documentObject.get("OBJECT_TYPE_ID");
                NodeType nodeType = getNodeTypeById(objType);
                if (nodeType == NodeType.BGM_CUSTOM) {
                    AssetType assetType = getAssetType(objId, nodeType);
                    boolean documentRequired = assetType.isDocumentsRequired();
                    boolean documentEnable = assetType.isEnabled();
                    // Check Document is enable
                    if (!documentEnable || !documentRequired) {
                        // An id belonging to a disabled custom asset type is skipped without a
                        // warning entry, so it appears neither among the deleted ids nor in the
                        // invalid list.
                        continue;
                    }
                }
                rs = checkPermission(nodeType, objId, "DELETE");

                if (rs.isRequestSuccess()) {
                    validDoc.add(id);
                } else {
                    invalidDocuments.add(id + "--You Dont have permission(s) for: Delete or you not assigned");
                }
            }
            if (validDoc.size() > 0) {
                // The ids are passed as List.toString text, so ids 3 and 8 reach deleteDocuments
                // as "[3, 8]".
                rs = ds.deleteDocuments(validDoc.toString());
            } else {
                // With no permitted id, rs is the last permission status, or the initial one if no
                // check ran, marked failed with a fixed message.
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Failed to delete documents");
            }
            if (!invalidDocuments.isEmpty()) {
                Map<String, List<String>> resultWarnings = new HashMap<>();
                resultWarnings.put("INVALID_OBJECTS", invalidDocuments);
                rs.setUserObject(resultWarnings);
            }
        } else {
            rs = new RequestStatus<>(false, "DocumentIds List cannot be empty or null");
        }
        return rs;
    }

    private static Document toDocument(ObjectDocumentVO objectDocumentVO, Document document, boolean isJavaFormat) {
        document.setDocumentLink(objectDocumentVO.getDocumentLink());
        document.setDocumentId(Integer.parseInt(objectDocumentVO.getObjectDocId()));
        document.setDocumentName(objectDocumentVO.getObjectDocName());
        document.setDocumentType(objectDocumentVO.getObjectDocType());
        document.setDocumentStatus(objectDocumentVO.getObjecttDocStatus());
        document.setDocumentIntendedPurpose(objectDocumentVO.getObjecttDocIntendedUseDesc());
        document.setDocumentOwner(objectDocumentVO.getObjectDocOwner());
        document.setDocumentObject(objectDocumentVO.getObjectDocObject());
        document.setDocumentReference(objectDocumentVO.getObjectDocReference());
        document.setDocumentReferenceNumber(objectDocumentVO.getObjectDocReferenceNo());
        // Boolean.parseBoolean yields true only for the text "true", ignoring case; any other
        // stored value reads as false.
        document.setApprovalRequired(Boolean.parseBoolean(objectDocumentVO.getObjectDocApprovalFlag()));
        document.setDocumentApprovedBy(objectDocumentVO.getApprovedBy());
        document.setFilePathType(FilePathType.RELATIVE);
        String documentApprovedDate = objectDocumentVO.getApprovedDate();
        if (documentApprovedDate != null) {
            if (!isJavaFormat) {
                document.setDocumentApprovedDate(ApplicationUtil.parseStringDate(documentApprovedDate, DateFormatUtil.getDefaultDBDateformat()));
            } else {
                document.setDocumentApprovedDate(ApplicationUtil.parseStringDate(documentApprovedDate, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
            }
        }
        AuditHistory ah = new AuditHistory();
        ah.setCreatedBy(objectDocumentVO.getCreatedBy());
        ah.setCreatedDate(ApplicationUtil.parseStringDate(objectDocumentVO.getCreatedDate(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
        ah.setLastModifiedBy(objectDocumentVO.getLastModifiedBy());
        ah.setLastModifiedDate(ApplicationUtil.parseStringDate(objectDocumentVO.getLastModifiedDate(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
        document.setAuditHistory(ah);
        return document;
    }

    private ObjectDocumentVO toObjectDocumentVO(Document document, ObjectDocumentVO objectDocumentVO, int objectTypeId, int objectId, boolean isNew, boolean isAddDocument) {
        String llk = "";
        objectDocumentVO.setDocumentLink((document.getDocumentLink() == null || "".equals(document.getDocumentLink())) ? llk : "https://" + document.getDocumentLink());
        objectDocumentVO.setObjectDocId(document.getDocumentId() + "");
        objectDocumentVO.setObjectDocName(document.getDocumentName());
        objectDocumentVO.setObjectDocType(document.getDocumentType());
        objectDocumentVO.setObjecttDocStatus("".equals(document.getDocumentStatus()) ? "In Progress" : document.getDocumentStatus());
        objectDocumentVO.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
        objectDocumentVO.setObjectDocOwner(document.getDocumentOwner());
        objectDocumentVO.setObjectDocObject(document.getDocumentObject());
        objectDocumentVO.setObjectDocAttachment(document.getDocumentObject());
        objectDocumentVO.setObjectDocReference(document.getDocumentReference());
        objectDocumentVO.setObjectDocReferenceNo(document.getDocumentReferenceNumber());
        objectDocumentVO.setObjectDocApprovalFlag(document.isApprovalRequired() + "");
        // Final status: when approval is required and the status is known in the DOCUMENT_STATUS
        // master, it is kept. An unknown status (master id null, "-1" or "0"), or no approval
        // required, gives "InProgress".
        if (document.isApprovalRequired()) {
            objectDocumentVO.setObjectDocApprovalFlag("1");
            String ids = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
            if (ids == null || "-1".equals(ids) || "0".equals(ids)) {
                objectDocumentVO.setObjecttDocStatus("InProgress");
            } else {
                objectDocumentVO.setObjecttDocStatus(document.getDocumentStatus());
            }
        } else {
            objectDocumentVO.setObjectDocApprovalFlag("0");
            objectDocumentVO.setObjecttDocStatus("InProgress");
        }

        objectDocumentVO.setApprovedBy(document.getDocumentApprovedBy());
        if (document.getDocumentApprovedDate() != null) {
            java.sql.Timestamp timestamp = new java.sql.Timestamp(document.getDocumentApprovedDate().getTime());
            String appDate = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(timestamp);
            objectDocumentVO.setApprovedDate(appDate);
        }
        // Update callers pass -1, so the existing owner fields are not part of their VO.
        if (objectTypeId > 0 && objectId > 0) {
            objectDocumentVO.setObjectTypeId(objectTypeId + "");
            objectDocumentVO.setObjectId(objectId + "");
        }
        // New VOs use a single Date for both created and modified, so the two formatted timestamps
        // are equal.
        if (isNew) {
            UserDetails ud = documentUtil.getUserDetails();
            Date currentDate = new Date();
            objectDocumentVO.setCreatedBy(ud.getUserId());
            objectDocumentVO.setCreatedDate(ApplicationUtil.getFormattedDateTime(currentDate));
            objectDocumentVO.setLastModifiedBy(ud.getUserId());
            objectDocumentVO.setLastModifiedDate(ApplicationUtil.getFormattedDateTime(currentDate));
        } else {
            // This branch requires the document to carry a non-null audit history; updateDocument2
            // supplies one through stampAuditHistory.
            AuditHistory ah = document.getAuditHistory();
            objectDocumentVO.setCreatedBy(ah.getCreatedBy());
            objectDocumentVO.setCreatedDate(ApplicationUtil.getFormattedDateTime(ah.getCreatedDate(true)));
            objectDocumentVO.setLastModifiedBy(ah.getLastModifiedBy());
            objectDocumentVO.setLastModifiedDate(ApplicationUtil.getFormattedDateTime(ah.getLastModifiedDate(true)));
        }
        return objectDocumentVO;
    }

    /**
     * Approved dates are parsed with the DB date pattern because isJavaFormat is false here.
     */
    public final List<Document> toDocuments(List<ObjectDocumentVO> objectDocumentVOs) {
        List<Document> documents = new ArrayList<>();
        objectDocumentVOs.stream().map((ObjectDocumentVO odvo) -> {
            return toDocument(odvo, new Document(), false);
        }).forEach((doc) -> {
            documents.add(doc);
        });
        return documents;
    }

    /**
     * isNew is true for every document, so each VO gets the current user and time. Both
     * updateDocuments and addDocuments2 build their VOs here.
     */
    private ArrayList<ObjectDocumentVO> toObjectDocumentVOs(int objectTypeId, int objectId, List<Document> documents) {
        ArrayList<ObjectDocumentVO> objectDocumentVOs = new ArrayList<>();
        documents.stream().map((doc) -> {
            return toObjectDocumentVO(doc, new ObjectDocumentVO(), objectTypeId, objectId, true, true);
        }).forEach((vo) -> {
            objectDocumentVOs.add(vo);
        });
        return objectDocumentVOs;
    }

    /**
     * Checks a document's fields and its target node, returning a failed status with a message at
     * the first problem. Field rules come first. Then, per node type, come the node's existence,
     * Passive status, license gates and name uniqueness, and finally the existence of the file. A
     * null node type with operation "update" makes it derive node and object from the stored
     * document. The operation is compared ignoring case, and only "ADD" passes -1 as document id
     * to the uniqueness checks.
     */
    private RequestStatus validateDocument(NodeType nodeType, int objectId, String operation, Document doc) {
        /**only documentLink or documentObject is mandatory **/
        RequestStatus rs = new RequestStatus<>();
        // The name must be non-blank, and at least one of link and object must be non-blank, so a
        // document with only a link passes without any file.
        if (((doc.getDocumentLink() != null && !"".equals(doc.getDocumentLink().trim())) || (doc.getDocumentObject() != null && !"".equals(doc.getDocumentObject().trim())))
                && doc.getDocumentName() != null && !"".equals(doc.getDocumentName().trim())) {
            String docName = doc.getDocumentName().trim();
            String docOwner = StringUtils.trimToEmpty(doc.getDocumentOwner());
            // The name pattern accepts letters, combining marks, digits, spaces, underscores and
            // hyphens: "Q3 plan_v2-final" passes, while "plan.v2" fails on the dot. The owner
            // pattern also allows "@" and ".".
            String specialCharEx = "^[\\p{L}\\p{M}\\p{N} _-]*$";
            String docOwnerEx = "^[\\p{L}\\p{M}\\p{N} \\-_@.]*$";
            String docLink = doc.getDocumentLink();
            String docIntendedPurp = StringUtils.trimToEmpty(doc.getDocumentIntendedPurpose());
            if (!docName.matches(specialCharEx)) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
                return rs;
            }
            // Name, owner and purpose lengths are measured after trimming, but the link is
            // measured raw. The name's length is checked only after its pattern.
            if (docOwner.length() > 50) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document Owner must be less than or equal to 50 characters");
                return rs;
            }
            if (!docOwner.matches(docOwnerEx)) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document owner does not support special characters other than Hyphen(-), Underscore(_) , At Sign(@) and Dot(.)");
                return rs;
            }
            if (docName.length() > 255) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document Name must be less than or equal to 255 characters");
                return rs;
            }
            if (docLink != null && docLink.length() > 2000) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document Link will not allow more than 2000 Characters");
                return rs;
            }
            if (docIntendedPurp.length() > 4000) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Document Description will not allow more than 4000 Characters");
                return rs;
            }
            String state = null;
            DocumentService2 ds = new DocumentService2();
            int docId = -1;

            // objectId is replaced from the stored row here, so the -1 passed by update callers is
            // never used for the node checks.
            if ("update".equalsIgnoreCase(operation) && nodeType == null) {
                Map<String, Object> documentObject = ds.getDocumentMap(doc.getDocumentId());
                if (documentObject.isEmpty()) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Invalid document Id");
                    return rs;
                }
                objectId = (Integer) documentObject.get("OBJECT_ID");
                int objType = (Integer) documentObject.get("OBJECT_TYPE_ID");
                nodeType = getNodeTypeById(objType);
            }

            if (nodeType != null) {
            switch (nodeType) {
                case REQM_SPECIFICATION:
                    RQMSpecificationService rqms = new RQMSpecificationService(documentUtil.getUserDetails());
                    // Specifications are looked up with the current user's details. A missing one
                    // gives "Invalid Node Id", and a Passive one blocks the operation.
                    RQMSpecificationForm SpecificationForm = rqms.getSpecificationById(objectId);
                    if (SpecificationForm == null) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid Node Id");
                        return rs;
                    }
                    state = SpecificationForm.getStatus();
                    if ("Passive".equalsIgnoreCase(state)) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Failed to add document as the given node is not active");
                        rs.setStatusDescription("Failed to add document as the given node is not active");
                        return rs;
                    }
                    // For updates the document's own id is passed, so its current name is not
                    // reported as a clash.
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                case BGM_TERM:
                    BusinessTermDao businessTermDao = new BusinessTermDao();
                    BusinessTermVo businessTermVo = businessTermDao.getBusinessTerm(objectId);
                    if (businessTermVo == null) {
                        rs = new RequestStatus<>(false, "Invalid Node Id");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                case BGM_RULE:
                    BusinessRuleDao businessRuleDao = new BusinessRuleDao();
                    BusinessRuleForm businessRuleForm =businessRuleDao.getBusinessRule(objectId);
                    if (businessRuleForm.getId() <= 0) {
                        rs = new RequestStatus<>(false, "Invalid Node Id");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);
                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                case BGM_POLICY:
                    BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
                    BusinessPolicyForm businessPolicyAttributeVO = businessPolicyDao.getBusinessPolicyById(objectId);
                    if (businessPolicyAttributeVO.getId() <= 0) {
                        rs = new RequestStatus<>(false, "Invalid Node Id");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                // For environments, tables and columns the name check runs before the node lookup.
                case SM_ENVIRONMENT:
                    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    try {
                        SMEnvironment environment = environmentHelper.getEnvironmentById(objectId);
                        if (environment == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        state = environment.getStatus();
                        if ("Passive".equalsIgnoreCase(state)) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Failed to add document as the given node is not active");
                            rs.setStatusDescription("Failed to add document as the given node is not active");
                            return rs;
                        }
                    } catch (DaoException e) {
                        logger.error("Exception Occured in validateDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    break;
                case SM_TABLE:
                    environmentHelper = new SystemEnvironmentHelper();
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    try {
                        TablesVo table = environmentHelper.getTableProperties(String.valueOf(objectId));
                        if (table == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        // Tables and columns are blocked only when their environment, found
                        // through the sce id, exists and is Passive.
                        int sceId = ApplicationUtil.parseInt(table.getSce_id());
                        SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                        if (environment != null) {
                            state = environment.getStatus();
                            if ("Passive".equalsIgnoreCase(state)) {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("Failed to add document as the given node is not active");
                                rs.setStatusDescription("Failed to add document as the given node is not active");
                                return rs;
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Exception Occured in validateDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    break;
                case SM_COLUMN:
                    environmentHelper = new SystemEnvironmentHelper();
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), resolveObjectTypeId(nodeType), docId);

                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    try {
                        TableColumnVo column = environmentHelper.getTableColumns(String.valueOf(objectId));
                        if (column == null) {
                            rs.setRequestSuccess(false);
                            rs.setStatusMessage("Invalid Node Id");
                            return rs;
                        }
                        int sceId = ApplicationUtil.parseInt(column.getSceId());
                        SMEnvironment environment = environmentHelper.getEnvironmentById(sceId);
                        if (environment != null) {
                            state = environment.getStatus();
                            if ("Passive".equalsIgnoreCase(state)) {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("Failed to add document as the given node is not active");
                                rs.setStatusDescription("Failed to add document as the given node is not active");
                                return rs;
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Exception Occured in validateDocument method : {}", e.getMessage());
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("Invalid NodeId");
                        rs.setStatusDescription("Invalid NodeId");
                        return rs;
                    }
                    break;
                // Custom objects must exist with a positive id. Their name check uses the asset
                // type's object type id rather than a generic one.
                case BGM_CUSTOM:
                    CustomObjectDao customObjectDao = new CustomObjectDao();
                    CustomObjectForm customObjectForm = customObjectDao.getCustomObject(objectId);
                    if (customObjectForm.getId() <= 0) {
                        rs = new RequestStatus<>(false, "Invalid Node Id");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    AssetType custom = getAssetType(objectId, nodeType);
                    rs = ds.verifyDocumentAccess(objectId, doc.getDocumentName(), custom.getObjectTypeId(), docId);
                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                // Project names are checked by ProjectDocumentService.validateDocumentName with
                // the trimmed name.
                case MM_PROJECT:
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    ProjectDocumentService pds = new ProjectDocumentService();
                    rs = pds.validateDocumentName(objectId, doc.getDocumentName().trim(), docId);
                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;

                case MM_MAPPING:
                    // The license gate for map documents applies to updates as well as adds, and
                    // sets status number 500.
                    if (!ApplicationUtil.canCreateMMMapDocuments()) {
                        rs.setRequestSuccess(false);
                        rs.setStatusNumber(500);
                        rs.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    // Mapping names are checked through MappingService.isMappingDocumentExist with
                    // the trimmed name and, for updates, the document's own id.
                    rs = MappingService.isMappingDocumentExist(objectId, doc.getDocumentName().trim(), docId);
                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    // State
                    MappingDao mappingDao = new MappingDao(new MappingManagerUtil(documentUtil.getAccessToken()));
                    Mapping mapping = null;
                    try {
                        mapping = mappingDao.getMapping(objectId);
                    } catch (Exception e) {
                        return new RequestStatus<>(false, e.getMessage());
                    }

                    // A mapping that does not exist, is Passive or is published rejects both adds
                    // and updates.
                    if (mapping != null && mapping.getMappingId() > 0) {
                        if ("Passive".equalsIgnoreCase(mapping.getMappingStatus())
                                || mapping.isPublished()) {
                            rs = new RequestStatus<>(false, "Failed to add document or update document as the given node id is passive/publish");
                            return rs;
                        }
                    } else {
                        return new RequestStatus<>(false, "Invalid node Id");
                    }
                    break;
                case SM_SYSTEM:
                    SystemResourceHelper prh = new SystemResourceHelper();
                    // The system license gate likewise applies to every operation, not only to
                    // adds.
                    if (!ApplicationUtil.canCreateSMSystemDocument()) {
                        rs.setRequestSuccess(false);
                        rs.setStatusMessage("New Document cannot be created, as you have exceeded "
                                + "the allowed license limit. Please contact your Administrator");
                        return rs;
                    }
                    docId = -1;
                    if (!"ADD".equalsIgnoreCase(operation)) {
                        docId = doc.getDocumentId();
                    }
                    // System document names are checked through
                    // SystemResourceHelper.isSystemDocumentExist with the trimmed name and, for
                    // updates, the document's own id.
                    rs = prh.isSystemDocumentExist(objectId, doc.getDocumentName().trim(), docId);
                    if (!rs.isRequestSuccess()) {
                        return rs;
                    }
                    break;
                default:
                    break;

            }}

            if ("Passive".equalsIgnoreCase(state)) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Failed to add document as the given node is not active");
                rs.setStatusDescription("Failed to add document as the given node is not active");
                return rs;
            }

            // A given file object must exist and must not be a directory; the path is normalised
            // with FilenameUtils.normalize first. A link-only document skips this check.
            if (null != doc.getDocumentObject() && !"".equals(doc.getDocumentObject().trim())) {
                File file = null;
                try {
                    file = new File(FilenameUtils.normalize(doc.getDocumentObject()));
                } catch (Exception e) {
                    LogManager.getLogger(DocumentService.class.getName()).error("Exception Occured in validateDocument method : {}", e.getMessage());
                }
                if (file != null && (!file.exists() || file.isDirectory())) {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage("Given Object Document is not exists");
                    return rs;
                }
            }

            // rs may be the status returned by a name check, so success is set explicitly here,
            // and any message that check carried stays in it.
            rs.setRequestSuccess(true);
        } else {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Document Name and Document Object/Link are Mandatory");
            return rs;
        }
        return rs;
    }

    /**
     * Sets both created and modified to the current user and CommonDao.getDateTime(). The two
     * timestamps come from separate calls, so they can differ slightly. Callers use whatever
     * setAuditHistory returns as the document.
     */
    private Document stampAuditHistory(Document doc) {
        return doc.setAuditHistory(new AuditHistory(documentUtil.getUserDetails().getUserId(), CommonDao.getDateTime(),
                documentUtil.getUserDetails().getUserId(), CommonDao.getDateTime()));
    }

    /**
     * Return RequestStatus Objects with required Permission If permission
     * assigned it will return True else False
     */
    public RequestStatus checkPermission(NodeType nodetype, int objectid, String opertion) {

        // permissionName starts as "". A node type missing from permissionMap therefore goes on to
        // the role check with an empty name, while a known type with an unknown operation key gets
        // null and fails at once.
        String permissionName = "";
        Map<String, String> mmap = permissionMap.get(nodetype);
        if (mmap != null) {
            permissionName = mmap.get(opertion);
        }
        if (permissionName != null) {
            // The object type sent to the role check comes from Node.NodeType.getObjectTypeId. For
            // custom assets both it and the permission name switch to the asset type's id: a type
            // id of 1042 turns the ADD name into that name followed by "_1042".
            String objectType = Node.NodeType.getObjectTypeId(nodetype) + "";
            if (nodetype == NodeType.BGM_CUSTOM) {
                AssetType custom = getAssetType(objectid, nodetype);
                if (custom == null) {
                    // When the custom asset type cannot be found, the check fails with the
                    // unsuffixed permission name as its message.
                    return new RequestStatus(false, permissionName);
                }
                objectType = custom.getObjectTypeId() + "";
                permissionName = permissionName + "_" + objectType;
            }
            // The role check is scoped to the object id, so one user's rights can differ from node
            // to node. On failure the status message is the permission name, which callers turn
            // into a permission-denied message.
            boolean res = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectid), objectType, permissionName, documentUtil.getUserDetails());
            if (res) {
                return new RequestStatus(true);
            } else {
                return new RequestStatus(false, permissionName);
            }
        } else {
            return new RequestStatus(false, permissionName);
        }
    }

    /**
     * Loads the asset type that governs an object's documents. The stored query has a %join%
     * placeholder, which is replaced by a subquery selecting the term's category, the rule's or
     * policy's catalog, or the custom object's category for the given id; for other node types it
     * is left as is. Returns null when no row matches or when a SQLException is raised and logged.
     */
    public static AssetType getAssetType(int objectId, NodeType nodeType) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet res = null;
        AssetType assetType = null;
        try {
            con = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customtypedao.getCustomNodeForBusinessObjectId");

            switch (nodeType) {
                case BGM_TERM:
                    sql = sql.replace("%join%", "SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?");
                    break;
                case BGM_RULE:
                    sql = sql.replace("%join%", "SELECT CATALOG_ID FROM BG_BUSINESS_RULES WHERE ID = ? ");
                    break;
                case BGM_POLICY:
                    sql = sql.replace("%join%", "SELECT CATALOG_ID FROM BG_POLICIES WHERE ID = ? ");
                    break;
                case BGM_CUSTOM:
                    sql = sql.replace("%join%", "SELECT CATEGORY_ID FROM BG_CUSTOM_OBJECTS WHERE ID = ? ");
                    break;
                default:
                    break;
            }

            // The object id is bound as the only parameter, the one inside the substituted
            // subquery.
            ps = con.prepareStatement(sql);
            ps.setInt(1, objectId);
            res = ps.executeQuery();
            // Only the first row is read; any further rows are ignored.
            if (res.next()) {
                assetType = new AssetType();
                assetType.setDocumentsRequired(res.getInt("DOCS_REQUIRED") == 1);
                assetType.setEnabled(res.getInt("ENABLE") == 1);
                assetType.setObjectTypeId(res.getInt("OBJECT_TYPE_ID"));
                assetType.setName(res.getString("NAME"));
                assetType.setId(res.getInt("ID"));
                assetType.setSdiEnabled(res.getInt("SDI_ENABLED") == 1);
                assetType.setTitle(res.getString("ENTITY_TITLE"));
                assetType.setCatalogTypeId(res.getInt("CATALOG_TYPE_ID"));
                assetType.setCatalogsTypeId(res.getInt("CATALOGS_TYPE_ID"));
                assetType.setDefinitionEnabled(res.getInt("DEFINITION_ENABLED") == 1);
                assetType.setColor(res.getString("ENTITY_COLOR"));
                assetType.setDescription(res.getString("DESCRIPTION"));
                assetType.setSystemBased(res.getInt("SYSTEM_BASED") == 1);
                assetType.setDisplayOrder(res.getFloat("DISPLAY_ORDER"));
                // The module is set only for the two module ids compared here; any other module id
                // leaves it unset.
                if (String.valueOf(res.getInt("MODULE_ID")).equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
                    assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
                } else if (String.valueOf(res.getInt("MODULE_ID")).equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
                    assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
                }

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in getAssetTypeByObjectId method : {}", ex.getMessage());
        } finally {
            // The result set, statement and connection are released on every path, including the
            // SQLException one.
            ADSConnectionPool.release(res, ps, con);
        }
        return assetType;
    }

    /**
     * Parses the body into a Document with Jackson and adds it through documentUtil.addDocument.
     * The result is returned under "Output" as JSON text, or converted by XmlConverter when fType
     * is "xml" in any case. IOException and IllegalArgumentException, whether from parsing or from
     * resolving the node type, become the exception message under "Output".
     */
    public final String addDocumentJson(String nodeType, int objectId, String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Document doc = objectMapper.readValue(jbody, Document.class);
            RequestStatus result = documentUtil.addDocument(NodeType.getNodeType(nodeType), objectId, doc);
            String jsonInString = objectMapper.writeValueAsString(result);
            // The status is serialized to a string and re-parsed as an org.json object, so it
            // nests as an object rather than as a quoted string.
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in addDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same pattern as addDocumentJson for a JSON array of documents. The TypeReference keeps the
     * element type, so Jackson builds Document objects rather than maps.
     */
    public final String addDocumentsJson(String nodeType, int objectId, String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<Document> docs = objectMapper.readValue(jbody, new TypeReference<List<Document>>() {
            });
            RequestStatus result = documentUtil.addDocuments(NodeType.getNodeType(nodeType), objectId, docs);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in addDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same pattern for a single update by document id, through documentUtil.updateDocument.
     */
    public final String updateDocumentJson(String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Document doc = objectMapper.readValue(jbody, Document.class);
            RequestStatus result = documentUtil.updateDocument(doc);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in updateDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same pattern for an update addressed by node type, node id and document name.
     */
    public final String updateDocumentByNodeJson(String nodeType, int objectId, String docName, String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Document doc = objectMapper.readValue(jbody, Document.class);
            RequestStatus result = documentUtil.updateDocument(NodeType.getNodeType(nodeType), objectId, docName, doc);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in updateDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return  XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }
    
     /**
      * Passes the raw path string to documentUtil.updateDocument; unlike updateDocumentFileJson,
      * it takes no path type.
      */
     public final String updateDocumentFilePathJson(String nodeType, int objectId, String docName, String absFilePath, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus result = documentUtil.updateDocument(NodeType.getNodeType(nodeType), objectId, docName, absFilePath);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in updateDocumentFilePath method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }


    /**
     * Same pattern for a batch update given as a JSON array of documents.
     */
    public final String updateDocumentsJson(String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<Document> docs = objectMapper.readValue(jbody, new TypeReference<List<Document>>() {
            });
            RequestStatus result = documentUtil.updateDocuments(docs);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in updateDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * The read methods catch every exception, so permission and lookup failures also become
     * "Output" messages. Their XML output is wrapped in a "root" element, which the write methods
     * do not add.
     */
    public final String getDocumentJson(int docId, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Document result = documentUtil.getDocument(docId);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (Exception e) {
            logger.error("Exception Occured in getDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            String xml = XmlConverter.jsonToXml(json.toString());
            return "<root>" + xml + "</root>";
        } else {
            return json.toString();
        }
    }

    public final String getDocumentByNodeJson(String nodeType, int objectId, String docName, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Document result = documentUtil.getDocument(NodeType.getNodeType(nodeType), objectId, docName);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (Exception e) {
            logger.error("Exception Occured in getDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            String xml = XmlConverter.jsonToXml(json.toString());
            return "<root>" + xml + "</root>";
        } else {
            return json.toString();
        }
    }

    /**
     * The list is re-parsed as a JSONArray because it serializes as a JSON array, not an object.
     */
    public final String getDocumentsJson(String nodeType, int objectId, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<Document> docList = documentUtil.getDocuments(NodeType.getNodeType(nodeType), objectId);
            String jsonInString = objectMapper.writeValueAsString(docList);
            json.put("Output", new JSONArray(jsonInString));
        } catch (Exception e) {
            logger.error("Exception Occured in getDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            String xml = XmlConverter.jsonToXml(json.toString());
            return "<root>" + xml + "</root>";
        } else {
            return json.toString();
        }
    }

    /**
     * The raw List type lets Jackson pick element types from the JSON, so numeric ids become
     * Integer or Long depending on their size.
     */
    public final String getDocumentsByListJson(String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List docIds = objectMapper.readValue(jbody, new TypeReference<List>() {
            });
            List<Document> docList = documentUtil.getDocuments(docIds);
            String jsonInString = objectMapper.writeValueAsString(docList);
            json.put("Output", new JSONArray(jsonInString));
        } catch (Exception e) {
            logger.error("Exception Occured in getDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            String xml = XmlConverter.jsonToXml(json.toString());
            return "<root>" + xml + "</root>";
        } else {
            return json.toString();
        }
    }

    /**
     * The int argument is a document id, passed on to documentUtil.deleteDocument.
     */
    public final String deleteDocumentJson(int objectId, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus result = documentUtil.deleteDocument(objectId);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    public final String deleteDocumentByNodeJson(String nodeType, int objectId, String name, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus result = documentUtil.deleteDocument(NodeType.getNodeType(nodeType), objectId, name);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in deleteDocument method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    public final String deleteDocumentsJson(String nodeType, int objectId, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus result = documentUtil.deleteDocuments(NodeType.getNodeType(nodeType), objectId);
            String jsonInString = objectMapper.writeValueAsString(result);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in deleteDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * DAOException and PermissionDeniedException are caught as well, because
     * documentUtil.deleteDocuments with a list declares them.
     */
    public final String deleteDocumentsByListJson(String jbody, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List docIds = objectMapper.readValue(jbody, new TypeReference<List>() {
            });
            RequestStatus rs = documentUtil.deleteDocuments(docIds);
            String jsonInString = objectMapper.writeValueAsString(rs);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | DAOException | PermissionDeniedException | IllegalArgumentException e) {
            logger.error("Exception Occured in deleteDocuments method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * An empty path is rejected here. A RELATIVE path is resolved to an absolute one before
     * updateDocumentFileByPath receives it.
     */
    public final RequestStatus updateDocumentFile(NodeType nodeType, int objectId, String docName, String docObject, FilePathType fpType) {
        if (!"".equals(docObject)) {
            if (fpType == FilePathType.RELATIVE) {
                docObject = ApplicationUtil.getDocumentAbsolutePath(docObject);
            }
            return updateDocumentFileByPath(nodeType, objectId, docName, docObject, fpType);
        } else {
            return new RequestStatus<>(false, "File path is mandatory");
        }
    }

    /**
     * The path type string is converted with FilePathType.getFilePathType before delegating to
     * updateDocumentFile.
     */
    public final String updateDocumentFileJson(String nodeType, int objectId, String docName, String docObject, String type, String fType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            FilePathType fpType = FilePathType.getFilePathType(type);
            RequestStatus rs = updateDocumentFile(NodeType.getNodeType(nodeType), objectId, docName, docObject, fpType);
            String jsonInString = objectMapper.writeValueAsString(rs);
            json.put("Output", new JSONObject(jsonInString));
        } catch (IOException | IllegalArgumentException e) {
            logger.error("Exception Occured in updateDocumentFileByTypeAs method : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(fType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Adds documents to several mappings in one batch insert. Each mapping is checked for ADD
     * permission, and its documents are deduplicated by name, validated, extension-checked and
     * uploaded. The survivors of all mappings are then inserted with one prepared statement and
     * executeBatch. Failures are returned per mapping id in the user object, either as the
     * permission message or as the list of "name--reason" strings.
     */
    public final RequestStatus addDocumentsToMappings(Map<Integer, List<Document>> documentsMap) {
        RequestStatus rs = new RequestStatus<>();
        List<Document> validDocs;
        Connection con = null;
        PreparedStatement ps = null;

        Map<Integer, List<Document>> docMap = new HashMap<>();
        Map<Integer, String> invalidDocsMap = new HashMap<>();
        for (Map.Entry<Integer, List<Document>> entry : documentsMap.entrySet()) {
            Integer nodeId = entry.getKey();
            RequestStatus permission = checkPermission(NodeType.MM_MAPPING, nodeId, "ADD");
            if (!permission.isRequestSuccess()) {
                invalidDocsMap.put(nodeId, documentUtil.permissionDeniedMessage(permission.getStatusMessage()));
                continue;
            }
            validDocs = new ArrayList<>();
            List<String> invalidDocuments = new ArrayList<>();
            List<String> validDocumentNames = new ArrayList<>();
            for (Document document : entry.getValue()) {
                // A name is reserved only after its document passes every check, so a rejected
                // first copy does not block a later one with the same name in the same mapping.
                if (validDocumentNames.contains(nodeId + "--" + document.getDocumentName())) {
                    invalidDocuments.add(document.getDocumentName() + "__" + "Duplicate names found in the given list");
                    continue;
                }
                if (document.getFilePathType() == FilePathType.RELATIVE) {
                    document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
                }
                // validateDocument with MM_MAPPING also applies the map-document license gate and
                // rejects Passive or published mappings.
                RequestStatus status = validateDocument(NodeType.MM_MAPPING, nodeId, "ADD", document);
                if (!status.isRequestSuccess()) {
                    invalidDocuments.add(document.getDocumentName() + "--" + status.getStatusMessage());
                    continue;
                }
                List<String> whitelist = ApplicationUtil.getWhitelistFileExtension();
                if (whitelist != null && document.getDocumentObject() != null && !"".equals(document.getDocumentObject().trim()) &&
                        !whitelist.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                    invalidDocuments.add(document.getDocumentName() + "--" + "Invalid File Format");
                    continue;
                }
                LinkedHashMap<String, String> filterList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                        "NAME");
                if (filterList != null && filterList.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                    invalidDocuments.add(document.getDocumentName() + "--" + "Invalid File Format");
                    continue;
                }
                validDocs.add(document);
                validDocumentNames.add(nodeId + "--" + document.getDocumentName());
            }
            if (!validDocs.isEmpty()) {
                final String absolutePath = ApplicationUtil.getAbsolutePathByNode(NodeType.MM_MAPPING, nodeId, Boolean.TRUE);
                validDocs.removeIf((document) -> {
                    try {
                        document.setDocumentObject(ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), absolutePath));
                        return false;
                    } catch (IOException ex) {
                        LogManager.getLogger(DocumentService.class.getName()).error("Exception Occured: ", ex);
                        invalidDocuments.add(document.getDocumentName() + "--" + ex.getMessage());
                        return true;
                    }
                });
                docMap.put(nodeId, validDocs);
            }
            if (!invalidDocuments.isEmpty()) {
                // The failures are stored as the list's toString text, for example "[a--Invalid
                // File Format]".
                invalidDocsMap.put(nodeId, invalidDocuments.toString());
            }
        }

        if (!docMap.isEmpty()) {
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues");
                // Ids are taken as one starting key and incremented per row: a starting key of 500
                // gives three documents the ids 500, 501 and 502. The key is converted through its
                // string form, so it must be numeric and fit in an int.
                int docId = Integer.parseInt(IDGenerator.getNextKey("MappingDocument") + "");
                // One timestamp serves the created, modified and last-modified columns of every
                // row, and the current user fills both creator and modifier. Unlike the other add
                // paths, no approved date is defaulted here.
                Timestamp dt = CommonDao.getDateTime();
                String createdBy = documentUtil.getUserDetails().getUserId();
                String lastModifiedBy = documentUtil.getUserDetails().getUserId();
                for (Map.Entry<Integer, List<Document>> entry : docMap.entrySet()) {
                    Integer nodeId = entry.getKey();
                    List<Document> list = entry.getValue();
                    for (Document document : list) {
                        ps.setString(1, document.getDocumentName());
                        ps.setString(2, document.getDocumentType());
                        ps.setString(3, document.getDocumentIntendedPurpose());
                        ps.setString(4, document.getDocumentOwner());
                        ps.setInt(5, nodeId);
                        ps.setInt(6, docId);
                        ps.setTimestamp(7, dt);
                        ps.setString(8, createdBy);
                        ps.setTimestamp(9, dt);
                        ps.setString(10, createdBy);
                        ps.setString(11, document.getDocumentObject());
                        // Approval is stored as "Y" or "N" here, unlike the "1" or "0" that
                        // toObjectDocumentVO stores.
                        ps.setString(12, (document.isApprovalRequired() ? "Y" : "N"));
                        ps.setString(13, lastModifiedBy);
                        ps.setTimestamp(14, dt);
                        ps.setString(15, document.getDocumentStatus());
                        ps.setString(16, document.getDocumentLink());
                        ps.addBatch();
                        docId = docId + 1;
                    }

                }
                // Success is set only when the batch reports at least one result, and a
                // SQLException sets status -100 and "Create failed!". When no mapping had a valid
                // document, no insert runs and the status stays as it was created.
                int results[] = ps.executeBatch();
                if (results.length > 0) {
                    rs.setRequestSuccess(true);
                    rs.setStatusMessage("Documents added successfully");
                } else {
                    rs.setStatusNumber(-100);
                    rs.setStatusMessage("Create failed!");
                }
            } catch (SQLException ex) {
                rs.setStatusNumber(-100);
                rs.setStatusMessage("Create failed!");
                logger.error("Exception Occured in addDocuments method : {}", ex.getMessage());
            } finally {
                // Only the statement and the connection are released, since no result set is
                // opened here.
                ADSConnectionPool.release(ps, con);
            }
        }
        // The per-mapping warnings are attached whatever the insert outcome.
        if (!invalidDocsMap.isEmpty()) {
            rs.setUserObject(invalidDocsMap);
        }
        return rs;
    }
}
