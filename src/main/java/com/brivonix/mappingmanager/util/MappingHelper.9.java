package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import com.security.AssignmentRecord;
import com.security.EventFilterBuilder;
import com.security.MappingService;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingHelper {
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
            "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
    public String projectId;
    public UserDetails userDetails;

    /**
     * API to save mail properties and update it on original location.
     *
     * @param props mail properties to be saved.
     * @return success/failure request status.
     */
    public final RequestStatus saveEmailProperties(Properties props) {
        // Stays FAILURE if the service call throws, because the exception is only logged.
        RequestStatus rs = RequestStatus.FAILURE;
        MappingService mappingService = new MappingService(userDetails);
        try {
            rs = mappingService.saveEmailProperties(props);
            // Mail settings are applied and announced only after the service reports success.
            if (rs.isRequestSuccess()) {
                EmailUtil.updateEmailProperties(props, "RM");
                // An app-preference node with id -1 carries an EMAIL_PROPS entry of "{}". An
                // UPDATE event for it is sent on behalf of the current user.
                BasicNode appPrefNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
                JSONObject object = new JSONObject();
                object.put("EMAIL_PROPS", "{}");
                appPrefNode.setUserData(object.toString());
                EventsManager mgr = EventsManager.getInstance();
                EventFilterBuilder efb = EventFilterBuilder.create();
                efb.eventType = EventUtil.EventType.UPDATE;
                efb.node = appPrefNode;
                efb.userId = userDetails.getUserId();
                mgr.handleRequest(efb);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return rs;
    }

    /**
     * Delegates directly to the static service method with the caller's connection.
     */
    public static void runWithConnection(String runId, String targetSchema, Connection conn, boolean partial) {
        new MappingService();
        MappingService.runWithConnection(runId, targetSchema, conn, partial);
    }

    public final void sendSaveMapNotification(String mappingId, String action, String comments, String insertedMappingSequenceId, String updatedMappingSequenceId, String shareLinkUrl) {


        MappingVo mapObj = getMappingById(mappingId);
        MappingMailNotificationVO mailNotificationVO = null;
        ProjectHelper projectHelper = new ProjectHelper();
        List<UserVo> toUsers = null;
        List<String> userEmailsList = new ArrayList<>();

        // Only "savemap" builds a message and collects recipients. Any other action leaves the
        // list empty, so no mail is sent.
        if ("savemap".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            // Sequence id lists arrive in bracketed form. The brackets are stripped, so "[12, 15]"
            // becomes "12, 15". Both ids must be non-null for "savemap".
            mailNotificationVO.setTargetInsertedMappingSequenceId(insertedMappingSequenceId.replace("[", "").replace("]", ""));
            mailNotificationVO.setTargetUpdatedMappingSequenceId(updatedMappingSequenceId.replace("[", "").replace("]", ""));
            mailNotificationVO.setShareLinkUrl(shareLinkUrl);
            mailNotificationVO.setComments(comments);

            // Recipients are all users of the mapping's project.
            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        }

        if (toUsers != null) {
            for (UserVo vo : toUsers)
                userEmailsList.add(vo.getUserEmailAddr());
        }
        this.sendEmailNotification(mailNotificationVO, userEmailsList, action);
    }

    /**
     * Builds a mapping notification for "newmap", "newversion", "copy", "merge" or "upload",
     * compared ignoring case. Any other action results in no mail.
     */
    public final void sendMappingNotification(String mappingId, String copyMappingId, String action, String comments) {
        MappingVo mapObj = getMappingById(mappingId);
        // The second mapping supplies the source fields, and only "copy" and "merge" read it.
        MappingVo copyMappingObj = getMappingById(copyMappingId);
        MappingMailNotificationVO mailNotificationVO = null;
        ProjectHelper projectHelper = new ProjectHelper();
        List<UserVo> toUsers = null;
        List<String> userEmailsList = new ArrayList<>();

        if ("newmap".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));

        } else if ("newversion".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));

        } else if ("copy".equalsIgnoreCase(action)) {
            // "copy" and "merge" fill both source and target fields. The other actions fill target
            // fields only.
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setSourceProjectName(copyMappingObj.getProjName());
            mailNotificationVO.setSourceSubjectName(copyMappingObj.getSubHeirName());
            mailNotificationVO.setSourceMappingName(copyMappingObj.getMappingName());
            mailNotificationVO.setSourceMappingId(copyMappingObj.getMapId());
            mailNotificationVO.setSourceMappingVersion(copyMappingObj.getMappingVersion());
            mailNotificationVO.setSourceMappingCreatedBy(copyMappingObj.getCreatedBy());
            mailNotificationVO.setSourceMappingCreatedDate(copyMappingObj.getCreateDateTime());
            mailNotificationVO.setSourceMappingModifiedBy(copyMappingObj.getLastUpdatedBy());
            mailNotificationVO.setSourceMappingModifiedDate(copyMappingObj.getLastUpdateDateTime());

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        } else if ("merge".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setSourceProjectName(copyMappingObj.getProjName());
            mailNotificationVO.setSourceSubjectName(copyMappingObj.getSubHeirName());
            mailNotificationVO.setSourceMappingName(copyMappingObj.getMappingName());
            mailNotificationVO.setSourceMappingId(copyMappingObj.getMapId());
            mailNotificationVO.setSourceMappingVersion(copyMappingObj.getMappingVersion());
            mailNotificationVO.setSourceMappingCreatedBy(copyMappingObj.getCreatedBy());
            mailNotificationVO.setSourceMappingCreatedDate(copyMappingObj.getCreateDateTime());
            mailNotificationVO.setSourceMappingModifiedBy(copyMappingObj.getLastUpdatedBy());
            mailNotificationVO.setSourceMappingModifiedDate(copyMappingObj.getLastUpdateDateTime());

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        } else if ("upload".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);


            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        }

        if (toUsers != null) {
            for (UserVo vo : toUsers)
                userEmailsList.add(vo.getUserEmailAddr());
        }
        this.sendEmailNotification(mailNotificationVO, userEmailsList, action);
    }

    /**
     * Sends nothing when the address list is empty. Otherwise the mail is built and sent on a new
     * thread, so the caller does not wait. Failures there are only logged.
     */
    public void sendEmailNotification(MappingMailNotificationVO mailNotificationVO, List<String> userEmailsList, String messageType) {
        if (userEmailsList.size() > 0) {
            class EmailNotification implements Runnable {

                public void run() {

                    try {

                        // The subject and body templates are chosen by messageType, which is the
                        // action name passed by the callers.
                        HashMap messageMap = EmailUtil.getSubjectEmailMessage(messageType);

                        EmailContext ec = new EmailContext();
                        // Every placeholder is filled for every message type. Fields the chosen
                        // action never set are passed as they are, for example the source fields
                        // on "newmap".
                        ec.addParam("@sourceProjectName@", mailNotificationVO.getSourceProjectName());
                        ec.addParam("@sourceSubjectName@", mailNotificationVO.getSourceSubjectName());
                        ec.addParam("@sourceMappingName@", mailNotificationVO.getSourceMappingName());
                        ec.addParam("@sourceMappingVersion@", mailNotificationVO.getSourceMappingVersion());
                        ec.addParam("@sourceMappingId@", mailNotificationVO.getSourceMappingId());
                        ec.addParam("@sourceMappingCreatedBy@", mailNotificationVO.getSourceMappingCreatedBy());
                        ec.addParam("@sourceMappingCreatedDate@", mailNotificationVO.getSourceMappingCreatedDate());
                        ec.addParam("@sourceMappingModifiedBy@", mailNotificationVO.getSourceMappingModifiedBy());
                        ec.addParam("@sourceMappingModifiedDate@", mailNotificationVO.getSourceMappingModifiedDate());
                        ec.addParam("@targetProjectName@", mailNotificationVO.getTargetProjectName());
                        ec.addParam("@targetSubjectName@", mailNotificationVO.getTargetSubjectName());
                        ec.addParam("@targetMappingName@", mailNotificationVO.getTargetMappingName());
                        ec.addParam("@targetMappingVersion@", mailNotificationVO.getTargetMappingVersion());
                        ec.addParam("@targetMappingId@", mailNotificationVO.getTargetMappingId());
                        ec.addParam("@targetMappingCreatedBy@", mailNotificationVO.getTargetMappingCreatedBy());
                        ec.addParam("@targetMappingCreatedDate@", mailNotificationVO.getTargetMappingCreatedDate());
                        ec.addParam("@targetMappingModifiedBy@", mailNotificationVO.getTargetMappingModifiedBy());
                        ec.addParam("@targetMappingModifiedDate@", mailNotificationVO.getTargetMappingModifiedDate());
                        ec.addParam("@targetInsertedMappingSequenceId@", mailNotificationVO.getTargetInsertedMappingSequenceId());
                        ec.addParam("@targetUpdatedMappingSequenceId@", mailNotificationVO.getTargetUpdatedMappingSequenceId());
                        ec.addParam("@shareLinkUrl@", mailNotificationVO.getShareLinkUrl());
                        ec.addParam("@targetBaselineVersion@", mailNotificationVO.getBaseLineVersion());
                        ec.addParam("@baselineLabel@", mailNotificationVO.getBaseLineVersionLable());
                        ec.addParam("@baselineDesc@", mailNotificationVO.getBaseLineDescription());
                        ec.addParam("@projectCreatedBy@", mailNotificationVO.getProjectCreatedBy());
                        ec.addParam("@projectCreatedDate@", mailNotificationVO.getProjectCreatedDate());
                        ec.addParam("@projectBaselinedBy@", mailNotificationVO.getProjectBaselinedBy());
                        ec.addParam("@projectBaselinedOn@", mailNotificationVO.getProjectBaselinedDate());
                        ec.addParam("@comments@", mailNotificationVO.getComments());

                        ec.setSubject((String) messageMap.get("subject"));
                        ec.setEmailContent((String) messageMap.get("message"));
                        // The list is already known to be non-empty here, because the thread
                        // starts only under the size check above.
                        if (userEmailsList != null) {
                            for (String emailAddress : userEmailsList) {
                                ec.addToEmail(emailAddress);
                            }
                        }
                        EmailUtil.send(ec);
                    } catch (Exception e) {
                        logger.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
                    }
                }

            }
            (new Thread(new EmailNotification())).start();
        }
    }

    //Get a mapping vo by mapId
    public static MappingVo getMappingById(String mappingId) {
        new MappingService();
        MappingVo vo = null;
        try {
            vo = MappingService.getMappingById(mappingId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return vo;
    }

    /**
     * Returns "" when the service call throws.
     */
    public static String fetchMappingData(String params) {
        MappingService mappingService = new MappingService();
        String data = "";
        try {
            data = mappingService.fetchMappingData(params);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return data;
    }

    @SneakyThrows
    public final HashMap<String, String> insertSsisMappingDetails(ArrayList<HashMap<String, String>> mappingSpecDbDataList, String projId, String subjId, String userId) {
        HashMap<String, String> mappingInfo = new HashMap<>();

        MappingVo mappingVo = new MappingVo();
        List<MappingSpecificationVo> mappingSpecVoList = new ArrayList<>();
        try {

            /*
             * creating MappingVo object and setting all the required value
             *
             */

            for (int i = 0; i < mappingSpecDbDataList.size(); i++) {
                MappingSpecificationVo mappingSpecVo = new MappingSpecificationVo();
                HashMap<String, String> mapOfMapSpec = mappingSpecDbDataList.get(i);
                // Only the first row sets the mapping header (name, version "1.00", status,
                // project and subject). Later rows add specifications only.
                if ((i) == 0) {
                    String mappingName = mapOfMapSpec.get("Mapname");
                    // Falls back to the "Mapname#" key when the first row has no "Mapname" key.
                    if (mappingName == null) {
                        mappingName = mapOfMapSpec.get("Mapname#");
                    }
                    mappingVo.setMappingName(mappingName);
                    mappingVo.setMappingVersion("1.00");
                    mappingVo.setSourceExtractQuery("");
                    mappingVo.setStatus("Active");
                    mappingVo.setProjId(projId);
                    mappingVo.setSubjId(subjId);
                }

                /*
                 * creating MappingSpecificationVo object and setting all
                 * the required value
                 */
                String sourceSystemName = mapOfMapSpec.get("SourceSystemName");
                String sourceEnvironment = mapOfMapSpec.get("SourceEnvironmentName");
                String sourceTableName = mapOfMapSpec.get("TableName#");
                String sourceColumnName = mapOfMapSpec.get("Columnname#");

                String targetTableName = mapOfMapSpec.get("TableName");
                String targetColumnName = mapOfMapSpec.get("Columnname");
                String sourceQuearyComndName = mapOfMapSpec.get("SqlCommandVariableQuery#");
                String sourceQuearyVariableName = mapOfMapSpec.get("SqlCommandVariable#");


                // Missing values become "" so the replaceAll and equality checks below never see
                // null.
                if (sourceTableName == null) {
                    sourceTableName = "";
                }
                if (sourceColumnName == null) {
                    sourceColumnName = "";
                }
                if (targetTableName == null) {
                    targetTableName = "";
                }
                if (targetColumnName == null) {
                    targetColumnName = "";
                }
                if (sourceQuearyVariableName == null) {
                    sourceQuearyVariableName = "";
                }
                if (sourceQuearyComndName == null) {
                    sourceQuearyComndName = "";
                }

                // Spaces in table and column names become underscores, so "Order Id" becomes
                // "Order_Id".
                targetTableName = targetTableName.replaceAll(" ", "_");
                sourceTableName = sourceTableName.replaceAll(" ", "_");
                sourceColumnName = sourceColumnName.replaceAll(" ", "_");
                targetColumnName = targetColumnName.replaceAll(" ", "_");

                // When no source table is given but an SSIS SQL command variable is, the variable
                // name stands in for the table. Its "User::" prefix is removed, so
                // "User::SrcQuery" becomes "SrcQuery".
                if ("".equals(sourceTableName) && !"".equals(sourceQuearyVariableName)) {
                    String modifedSourceTableName = mapOfMapSpec.get("SqlCommandVariable#");
                    modifedSourceTableName = modifedSourceTableName.replace("User::", "");
                    mappingSpecVo.setSourceTable(modifedSourceTableName);

                } else {
                    mappingSpecVo.setSourceTable(sourceTableName);
                }

                mappingSpecVo.setSrcSystemName(sourceSystemName);
                mappingSpecVo.setSrcEnvName(sourceEnvironment);
                mappingSpecVo.setSourceColumn(sourceColumnName);
                mappingSpecVo.setSrcColDataType(mapOfMapSpec.get("DataType#"));
                if (mapOfMapSpec.get("Length#") != null) {
                    // A value of "%" is stored as an empty length. A missing key stores null, not
                    // "".
                    if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Length#"))) {
                        mappingSpecVo.setSrcColLength("");
                    } else {
                        mappingSpecVo.setSrcColLength(mapOfMapSpec.get("Length#"));
                    }
                } else {
                    mappingSpecVo.setSrcColLength(null);
                }

                if (mapOfMapSpec.get("Precision#") != null) {
                    // Both the literal text "null" and "%" become an empty precision, and so does
                    // a missing key. Precision therefore never stays null, unlike length and
                    // scale.
                    if ("null".equalsIgnoreCase((String) mapOfMapSpec.get("Precision#"))) {
                        mappingSpecVo.setSrcColPrecision("");
                    } else {
                        if (mapOfMapSpec.get("Precision#") != null) {
                            if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Precision#"))) {
                                mappingSpecVo.setSrcColPrecision("");
                            } else {
                                mappingSpecVo.setSrcColPrecision(mapOfMapSpec.get("Precision#"));
                            }
                        } else {
                            mappingSpecVo.setSrcColPrecision("");
                        }
                    }
                } else {

                    mappingSpecVo.setSrcColPrecision("");
                }

                // A value of "%" gives an empty scale. A missing key leaves the scale null.
                if (mapOfMapSpec.get("Scale#") != null) {
                    if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Scale#"))) {
                        mappingSpecVo.setSrcColScale("");
                    } else {
                        mappingSpecVo.setSrcColScale(mapOfMapSpec.get("Scale#"));
                    }
                } else {
                    mappingSpecVo.setSrcColScale(null);
                }


                // The mapping holds only one extract query. Each row that has a command overwrites
                // it, so the last such row wins.
                if (!"".equals(sourceQuearyComndName)) {
                    mappingVo.setSourceExtractQuery(mapOfMapSpec.get("SourceExtractSQL#"));
                    // The description is the variable name, then "  :", then a newline, then the
                    // command text.
                    mappingVo.setSourceQueryDesc(sourceQuearyVariableName + "  :\n" + sourceQuearyComndName);
                }

                String businessRule = mapOfMapSpec.get("Businessrule");
                String lookupCondition = mapOfMapSpec.get("LookupCondition");
                String lookupTable = mapOfMapSpec.get("LookupOn");
                String lookupColumn = mapOfMapSpec.get("LookupReferenceColumn");
                String targetSystemName = mapOfMapSpec.get("TargetSystemName");
                String targetEnvironmentName = mapOfMapSpec.get("TargetEnvironmentName");

                mappingSpecVo.setBusinessRule(businessRule);
                mappingSpecVo.setTrnsfLookupCondition(lookupCondition);
                mappingSpecVo.setLookUp(lookupTable);
                mappingSpecVo.setLookUpColumn(lookupColumn);
                mappingSpecVo.setTgtSystemName(targetSystemName);
                mappingSpecVo.setTgtEnvName(targetEnvironmentName);
                mappingSpecVo.setTargetColumn(targetColumnName);
                mappingSpecVo.setTargetTable(targetTableName);
                // A "%" target data type is stored as empty. Any other value, including null, is
                // stored unchanged.
                if (mapOfMapSpec.get("DataType") != null && "%".equalsIgnoreCase((String) mapOfMapSpec.get("DataType"))) {
                    mappingSpecVo.setTgtColDataType("");
                } else {
                    mappingSpecVo.setTgtColDataType(mapOfMapSpec.get("DataType"));
                }
                if (mapOfMapSpec.get("Length") != null) {
                    if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Length"))) {
                        mappingSpecVo.setTgtColLength("");
                    } else {
                        mappingSpecVo.setTgtColLength(mapOfMapSpec.get("Length"));
                    }
                } else {
                    mappingSpecVo.setTgtColLength(null);
                }
                if (mapOfMapSpec.get("Precision") != null) {
                    if ("null".equalsIgnoreCase((String) mapOfMapSpec.get("Precision"))) {
                        mappingSpecVo.setTgtColPrecision("");
                    } else {
                        if (mapOfMapSpec.get("Precision") != null) {
                            if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Precision"))) {
                                mappingSpecVo.setTgtColPrecision("");
                            } else {
                                mappingSpecVo.setTgtColPrecision(mapOfMapSpec.get("Precision"));
                            }
                        } else {
                            mappingSpecVo.setTgtColPrecision("");
                        }
                    }
                } else {
                    mappingSpecVo.setTgtColPrecision("");
                }


                if (mapOfMapSpec.get("Scale") != null) {
                    if ("%".equalsIgnoreCase((String) mapOfMapSpec.get("Scale"))) {
                        mappingSpecVo.setTgtColScale("");
                    } else {
                        mappingSpecVo.setTgtColScale(mapOfMapSpec.get("Scale"));
                    }
                } else {
                    mappingSpecVo.setTgtColScale(null);
                }
                mappingSpecVo.setCreatedBy(userId);
                mappingSpecVo.setLastModifiedBY(userId);

                mappingSpecVoList.add(mappingSpecVo);
            }

            String changeDescription = "Mapping Specs uploaded from SSIS XML";
            MappingService mappingService = new MappingService(userDetails);
            String targetItemName = mappingVo.getMappingName();
            // With an empty or missing mapping name, nothing is saved and an empty result map is
            // returned.
            if (targetItemName != null && targetItemName.length() > 0) {
                String existingMapName = MappingService.getExistingMappingName(targetItemName, projId, subjId);
                if (existingMapName != null && existingMapName.length() > 0) {
                    // the first ':'-separated part is the id of the existing mapping
                    String existingMapNameNLatestVersionNmapId = MappingService.getMappingVersionInfo(mappingVo.getMappingName(), projId, subjId);
                    // Only the first ':'-separated part is kept and used as the id of the existing
                    // mapping. For example, "42:1.05" gives "42".
                    existingMapNameNLatestVersionNmapId = existingMapNameNLatestVersionNmapId.split(":")[0];
                    mappingVo.setMapId(existingMapNameNLatestVersionNmapId);
                    // An existing mapping of the same name in this project and subject gets a new
                    // version instead of a second mapping. The specs are then uploaded against the
                    // id of the new version.
                    String mapid = createMappingVersion(mappingVo, changeDescription, userId);
                    boolean isMapspecBulkUploadSuccess = mappingService.uploadMappingSpecs(mappingSpecVoList, projId, mapid);
                    // Result entries are filled only when the bulk spec upload succeeds. Otherwise
                    // the caller gets an empty map even though the version already exists.
                    if (isMapspecBulkUploadSuccess) {
                        mappingInfo.put("mapId", mapid);
                        mappingInfo.put("mapName", existingMapName);
                        mappingInfo.put("mapStatus", "'  versioned ,");
                    }

                } else {
                    targetItemName = mappingVo.getMappingName();
                    mappingVo.setCreatedBy(userId);
                    mappingVo.setLastUpdatedBy(userId);
                    // A new mapping is inserted first so its generated id is available for the
                    // assignment, the change log and the spec upload.
                    RequestStatus rs = insertMapping(mappingVo);
                    String mapId = rs.getId();
                    addMapAssignment2(projId, mapId, userId);
                    setMapChangeLog(changeDescription, mapId, userId);
                    boolean isMapspecBulkUploadSuccess = mappingService.uploadMappingSpecs(mappingSpecVoList, projId, mapId);
                    if (isMapspecBulkUploadSuccess) {
                        mappingInfo.put("mapId", mapId);
                        mappingInfo.put("mapName", targetItemName);
                        mappingInfo.put("mapStatus", "inserted");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : insertSSISMappingDetailsList - {}", e.getMessage());
            // Any failure becomes a DaoException carrying only a fixed message. The cause is
            // logged, not chained. @SneakyThrows lets this checked exception pass without a throws
            // clause.
            throw new DaoException("Exception occured in method : insertSSISMappingDetailsList");
        }

        return mappingInfo;
    }

    private String createMappingVersion(MappingVo mappingVo, String changeDescription, String userId) {
        String projIdStr = mappingVo.getProjId();
        int projectId = Integer.parseInt(projIdStr);
        String mapIdStr = mappingVo.getMapId();
        int mapId = Integer.parseInt(mapIdStr);
        MappingVo mappingCurrentVersoin = null;
        RequestStatus rs;
        String newMapId = "";
        String sourceQuery = mappingVo.getSourceExtractQuery();
        // Change log, documents and assignments are read from the old map id before the new
        // version exists, so they can be copied onto the new id afterwards.
        List mappingChangeLog = getMapChangeLogList(mapIdStr, userId);
        List mapDocs = getAllMapDocs(mapIdStr);
        List mapassignmentRecords = getMapAssignments(projIdStr, mapIdStr);
        // Loads the current version before anything is inserted. Its fields are copied into the
        // new row, and only the id, version, query, change text and user fields are overwritten.
        mappingCurrentVersoin = loadMappingVo(projectId, mapId);
        double mappingVersion = 0.00d;
        // Each new version is the current one plus 0.01. A version string that is not numeric
        // makes parseDouble throw NumberFormatException.
        mappingVersion = Double.parseDouble(mappingCurrentVersoin.getMappingVersion()) + 0.01d;
        // Rounds to two decimals so floating-point drift cannot leak into the stored version text.
        // For example, 1.00 + 0.01 gives 1.01, and 1.09 + 0.01 gives 1.1. The result is stored
        // through string concatenation, so trailing zeros are dropped ("1.1", not "1.10").
        mappingVersion = Math.round(mappingVersion * Math.pow(100, 2)) / Math.pow(100, 2);
        mappingCurrentVersoin.setMapId(mapIdStr);
        mappingCurrentVersoin.setMappingVersion(mappingVersion + "");
        mappingCurrentVersoin.setSourceExtractQuery(sourceQuery);
        mappingCurrentVersoin.setChangedDesc("Imported from SSIS Rev");
        mappingCurrentVersoin.setCreatedBy(userId);
        mappingCurrentVersoin.setLastUpdatedBy(userId);
        rs = insertMapping(mappingCurrentVersoin);

        newMapId = rs.getId();
        // A null id from the insert means no version was made. The method then returns "", and the
        // change log, documents and assignments are not copied.
        if (newMapId != null) {
            setMapChangeLogList(mappingChangeLog, newMapId, userId);
            setMapChangeLog(changeDescription, newMapId, userId);
            // Runs only after the new version row is inserted and its change log is written.
            updateMappingStatus(projectId, mapId);
            if (mapDocs != null && mapDocs.size() > 0) {
                int oldMapId = Integer.parseInt(mapIdStr);
                int newMapIdInt = Integer.parseInt(newMapId);
                copyMapDocs(mapDocs, newMapIdInt);
            }
            if (mapassignmentRecords != null && mapassignmentRecords.size() > 0) {
                // Each assignment record is changed in place, with its map id set to the new
                // version and its creator set to the current user, before it is added again.
                for (AssignmentRecord record : (List<AssignmentRecord>) mapassignmentRecords) {
                    record.createdBy = userId;
                    record.mapId = Integer.parseInt(newMapId);
                    addMapAssignment3(record);
                }
            }
            return newMapId;
        } else {
            return "";
        }
    }
}
