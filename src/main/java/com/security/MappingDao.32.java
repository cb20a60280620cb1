package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deletes subjects and creates projects over a pooled JDBC connection. Each public call runs in
 * one transaction with auto-commit turned off.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

    private static final Map<String, String> cache = new HashMap<>();
    private static final Map<String, String> labelCache = new HashMap<>();
    /**
     * Must be assigned before either method is called. createProjects reads it before its try
     * block, so a null here escapes as an exception instead of a failed RequestStatus.
     */
    public MappingManagerUtil mappingManagerUtil;
    /**
     * Deletes specific subject based on subjectId provided from the
     * <code>subjectIds</code> list. <code>subjectIds</code> list can have single
     * or multiple subjectIds for deletion.
     *
     * @param subjectIds List subjectIds to be deleted
     * @return RequestStatus object
     *
     */
    public final RequestStatus deleteSubjects(List<Integer> subjectIds) {
        new WorkflowNodeService();
        MappingSpecDao mappingDao = new MappingSpecDao();
        KeyValueManager keyValueManager = new KeyValueManager();
        AssociationService as = new AssociationService();
        RequestStatus requestStatus = new RequestStatus();
        List<String> failedIds = new ArrayList<>();
        List<Integer> filteredById = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ppStmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            // If none of the ids exist, the method returns before anything is written, so nothing
            // needs committing. The finally block still releases the connection.
            List<Subject> allSubjects = getSubjectsList(subjectIds, conn, Boolean.TRUE, 0, 0);
            if (allSubjects.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid subjectIds");
                return requestStatus;
            }
            // Ids with no matching subject are reported and dropped. Duplicates in the input are
            // kept and each one is reported.
            List<Integer> filteredSubjectid = subjectIds.stream().filter(subjectId -> allSubjects.stream().noneMatch(subject -> subject.getSubjectId() == subjectId)).collect(Collectors.toList());
            filteredSubjectid.forEach(subjectId -> failedIds.add(subjectId + "--Invalid subject id"));
            List<Integer> subjectIdList = subjectIds.stream().filter(subjectId -> filteredSubjectid.stream().noneMatch(fSId -> Objects.equals(fSId, subjectId))).collect(Collectors.toList());
            for (Integer subjectId : subjectIdList) {
                // The permission check is per subject. Denied ids are reported and left out, and
                // the others carry on.
                if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.delsubject", mappingManagerUtil.getUserDetails())) {
                    failedIds.add(subjectId + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delsubject"));
                } else {
                    filteredById.add(subjectId);
                }
            }
            if (!filteredById.isEmpty()) {

                List<MappingVo> allMappings = getMapIdsForSubject(filteredById, conn, true);
                // Despite its name, this holds the permitted subject ids that own no mapping. Only
                // these are deleted.
                List<Integer> filteredMappings = filteredById.stream().filter(subjectId -> allMappings.stream().noneMatch(mapp -> String.valueOf(subjectId).equals(mapp.getSubjId()))).distinct().collect(Collectors.toList());
                // Subjects that still own mappings are rejected and reported, not cascaded.
                List<Integer> filteredSubject = filteredById.stream().filter(subjectId -> allMappings.stream().anyMatch(mapp -> String.valueOf(subjectId).equals(mapp.getSubjId()))).distinct().collect(Collectors.toList());
                filteredSubject.stream().forEach(mapp -> failedIds.add(mapp + "--Subject can't be deleted as it contains mappings"));
                if (!filteredMappings.isEmpty()) {
                    List<MappingVo> mappingVosList = allMappings.stream().filter(mapping -> filteredMappings.stream().anyMatch(mapb -> String.valueOf(mapb).equals(mapping.getSubjId()))).collect(Collectors.toList());


                    if (!mappingVosList.isEmpty()) {
                        List<String> mappingIdList = mappingVosList.stream().map(MappingVo::getMapId).collect(Collectors.toList());
                        List<String> mappingNameList = mappingVosList.stream().map(MappingVo::getMappingName).collect(Collectors.toList());
                        List<Integer> mappingIdIntegers = mappingIdList.stream().map(Integer::parseInt).collect(Collectors.toList());
                        int mapDeleteCount;
                        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER){
                            ppStmt = conn.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE MAP_ID IN (SELECT value FROM dbo.Split(N',', ?))");
                        }else {
                            ppStmt = conn.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE MAP_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
                        }
                        ppStmt.setString(1, StringUtils.join(mappingIdList, ","));
                        rs = ppStmt.executeQuery();

                        List<Integer> mapSeqIds = new ArrayList<>();
                        while (rs.next()) {
                            mapSeqIds.add(rs.getInt("MAP_SEQ_ID"));
                        }
                        ADSConnectionPool.release(ppStmt);

                        if (!mapSeqIds.isEmpty()) {
                            keyValueManager.deleteKeyValues(mapSeqIds, AMMObjectTypes.MM_MAPPING_ROW_ID, conn, true);
                        }
                        StringBuilder mapIdsForChangeLog = new StringBuilder();
                        String query = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");
                        // Split the ids into chunks of 999 joined by OR, to stay within IN-list limits
                        List<List<String>> mapIdsList = Lists.partition(mappingIdList, 999);
                        int index = 0;
                        for (List<String> mapIdList : mapIdsList) {
                            if (index == 0) {
                                mapIdsForChangeLog.append('(').append(mapIdList.toString().replace("[", "").replace("]", "")).append(')');
                            } else {
                                mapIdsForChangeLog.append(" OR MAP_ID IN (").append(mapIdList.toString().replace("[", "").replace("]", "")).append(')');
                            }
                            index++;
                        }
                        ppStmt = conn.prepareStatement(query.replace("(%MAPIDS%)", mapIdsForChangeLog.toString()));
                        ppStmt.executeUpdate();
                        ADSConnectionPool.release(ppStmt);
                        ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.deletemappingdetails");
                        ppStmt.setString(1, StringUtils.join(mappingNameList, ","));
                        ppStmt.setString(2, StringUtils.join(filteredMappings, ","));
                        mapDeleteCount = ppStmt.executeUpdate();
                        ADSConnectionPool.release(ppStmt);
                        WorkflowNodeService.WorkflowNodeDelete(mappingIdIntegers, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, conn, true);
                        if (mapDeleteCount > 0) {
                            mappingDao.deleteMapDocs(mappingIdIntegers, conn);
                        }

                        EventsManager eventsManager = EventsManager.getInstance();
                        EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
                        eventFilterBuilder.eventType = EventUtil.EventType.DELETE;
                        eventFilterBuilder.nodeType = Node.NodeType.MM_MAPPING;
                        eventFilterBuilder.objectIds = mappingIdIntegers;
                        eventFilterBuilder.userId = mappingManagerUtil.getUserDetails().getUserId();
                        eventsManager.handleRequest(eventFilterBuilder);
                        keyValueManager.deleteKeyValues(mappingIdIntegers, AMMObjectTypes.MM_MAPPING_ID, conn, true);
                        as.deleteAssociations(mappingIdIntegers, AMMObjectTypes.MM_MAPPING_ID, conn, false);
                    }
                    // Key values and associations of the subjects go before the subject rows
                    // themselves.
                    keyValueManager.deleteKeyValues(filteredMappings, AMMObjectTypes.MM_SUBJECT_ID, conn, true);
                    as.deleteAssociations(filteredMappings, AMMObjectTypes.MM_SUBJECT_ID, conn, false);
                    ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.deletesubjectdetails");
                    // All subject ids are sent as one comma-joined parameter, e.g. [4, 9] becomes
                    // "4,9".
                    ppStmt.setString(1, StringUtils.join(filteredMappings, ","));
                    int subCount = ppStmt.executeUpdate();
                    // Overall success depends only on at least one subject row being removed. Ids
                    // that failed earlier do not change this.
                    if (subCount > 0) {
                        requestStatus.setRequestSuccess(true);
                    }
                    ADSConnectionPool.release(ppStmt);
                    List<Subject> filteredSubjects = allSubjects.stream().filter(subj -> filteredMappings.stream().anyMatch(subjId -> subjId == subj.getSubjectId())).collect(Collectors.toList());

                    // Both lists come from the same filteredSubjects in the same order, so the nth
                    // project id and the nth parent id belong to the same subject.
                    String projectIds = filteredSubjects.stream().map(Subject::getProjectId).map(String::valueOf).collect(Collectors.joining(","));
                    String parentIds = filteredSubjects.stream().map(Subject::getParentSubjectId).map(String::valueOf).collect(Collectors.joining(","));

                    // Re-sequences the remaining subjects under the affected projects and parents
                    // after the deletes.
                    ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.regeneratesubjectorder");
                    ppStmt.setString(1, projectIds);
                    ppStmt.setString(2, parentIds);
                    ppStmt.executeUpdate();
                    ADSConnectionPool.release(ppStmt);
                }
            }
            // Failed ids are returned under FAILED_IDS even when some subjects were deleted.
            if (!failedIds.isEmpty()) {
                Map<String, List<String>> map = new HashMap<>();
                map.put("FAILED_IDS", failedIds);
                requestStatus.setUserObject(map);
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Subject(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Subject(s) deletion failed");
            }
            // There is a single commit for every delete above. Any exception before this point
            // rolls all of them back.
            conn.commit();
        } catch (Exception e) {
            // Catches every exception type, so the caller always gets a RequestStatus carrying the
            // exception message.
            if (conn!=null) {
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    logger.error("Exception Occured in method deleteProjectHelper : {}",ex.getMessage());
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in method deleteSubjectsInfo : {}",e.getMessage());
        } finally {
            // Releases the result set, the last statement and the connection on every path,
            // including the early return.
            ADSConnectionPool.releaseQuickConnection(rs, ppStmt, conn);
        }
        return requestStatus;
    }


    public final RequestStatus createProjects(List<Project> projects) {

        RequestStatus requestStatus = new RequestStatus();
        List<String> invalidIds = new ArrayList<>();
        List<Project> projectsObj = new ArrayList<>();
        List<String> projNames = new ArrayList<>();
        // The current user id is written both as the creator (parameter 8, via emailId) and as
        // parameter 10.
        final String current = mappingManagerUtil.getUserDetails().getUserId();

        Connection conn = null;
        PreparedStatement ppStmt = null;
        int recordsCreated;
        String projectName;
        String emailId = current;
        // Allows Unicode letters, combining marks, digits, space, underscore and hyphen. The *
        // also matches an empty name, but blank names are rejected before this test.
        String namePattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        int[] batchResult;

        try {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            // Existing names are compared case-insensitively, so "Sales" blocks "SALES". Each
            // clash is reported once per existing project.
            List<String> dbProjects = getAllProjectsList(conn, Boolean.TRUE).stream().map(Project::getProjectName).filter(dbProject -> projects.stream().anyMatch(project -> dbProject.equalsIgnoreCase(project.getProjectName()))).collect(Collectors.toList());
            dbProjects.forEach(project -> invalidIds.add(project + " -- Project name already exists"));
            List<Project> filteredProjects = projects.stream().filter(proj -> dbProjects.stream().noneMatch(dbProject -> dbProject.equalsIgnoreCase(proj.getProjectName()))).collect(Collectors.toList());
            // Prepared once and reused for the batch below.
            ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.insertintoprojectvalues");
            for (Project project : filteredProjects) {
                // A null name stays null and is caught by the isBlank check.
                projectName = project.getProjectName() != null ? project.getProjectName().trim() : project.getProjectName();
                // The rules are tried in order and only the first failure is reported for each
                // project. Length limits are measured on trimmed values.
                if(StringUtils.isBlank(projectName)){
                    invalidIds.add("Project name is mandatory");
                }
                else if 
                  (projectName.length() >  200) {
                    invalidIds.add(projectName + "--Project name should not be greater than 200 characters.");
                } else if(!ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", mappingManagerUtil.getUserDetails())){
                    invalidIds.add(projectName + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add"));
                 }            
		else if(!projectName.matches(namePattern)){ 
		invalidIds.add(projectName+" -- Project name will not allow special characters except hyphen(-) and underscore(_)"); 
		} else if (project.getProjectDescription() != null && project.getProjectDescription().trim().length() > 4000) {
                    invalidIds.add(projectName + "--project Description should not be greater than 4000 characters.");
                } else if (project.getProjectCostCenter() != null && project.getProjectCostCenter().trim().length() > 20) {
                    invalidIds.add(projectName + "--project cost center should not be greater than 20 characters.");
                } else {
                    // Duplicates inside the request are matched case-insensitively. The first
                    // occurrence is kept and later ones are reported.
                    if (projNames.contains(projectName.toLowerCase())) {
                        invalidIds.add(projectName + " -- Duplicate project name found in the given list");
                    } else {
                        // The trimmed name is written back so the insert and the later id lookup
                        // use the same string.
                        project.setProjectName(projectName);
                    	projNames.add(projectName.toLowerCase());
                        projectsObj.add(project);
                    }
                }
            }

            Timestamp insertTime;
            for (Project project : projectsObj) {
                // The same timestamp fills both time columns, parameters 7 and 9, of a row.
                insertTime = CommonDao.getDateTime();
                ppStmt.setString(1, project.getProjectName());
                ppStmt.setString(2, project.getProjectDescription());
                ppStmt.setString(3, project.getProjectCostCenter());
                ppStmt.setString(4, project.getProjectITSponsorFullName());
                ppStmt.setString(5, project.getProjectBusinessSponsorFullName());
                ppStmt.setString(6, project.getProjectOwnerFullName());
                ppStmt.setTimestamp(7, insertTime);
                ppStmt.setString(8, emailId);
                ppStmt.setTimestamp(9, insertTime);
                ppStmt.setString(10, current);
                // Default subject ordering for a new project.
                ppStmt.setString(11, "SUBJECT_NAME ASC");
                ppStmt.setString(12, project.getProjectETL().toString());
                ppStmt.addBatch();
                ppStmt.clearParameters();
            }
            // Runs even when every project was rejected. The batch is then empty, the sum below is
            // 0, and the failure branch with status -100 is taken.
            batchResult = ppStmt.executeBatch();
            // Committed before the new ids are looked up. That lookup is not given this
            // connection.
            conn.commit();
            // After executeBatch the driver may report -1 here. In that case the per-statement
            // counts are summed instead, e.g. {1, 1, 1} gives 3.
            recordsCreated = ppStmt.getUpdateCount();
            if (recordsCreated < 0) {
                recordsCreated = IntStream.of(batchResult).sum();
            }
            if (recordsCreated > 0) {
                new ProjectDao();

                String projectNames = ProjectDao.getProjectIdsByNames(String.join(",", projectsObj.stream().map(Project::getProjectName).collect(Collectors.toList())));
                // Drops the final character of the returned string as a trailing separator. A
                // string of length 0 or 1 is left as it is.
                if (projectNames.length() > 1) {
                    projectNames = projectNames.substring(0, projectNames.length() - 1);
                }
                List<String> createdName = Arrays.asList(projectNames.split(","));
                for (String s : createdName) {
                    // Each created project is assigned to the creating user.
                    ApplicationUtil.assignUserOnCreation("MM_PROJECT", s, mappingManagerUtil.getUserDetails());
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Project(s) created successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Project(s) creation failed");
            }

        } catch (DaoException | SQLException e) {
            if (conn!=null) {
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    logger.error("Exception Occured in method createProjectHelper : {}",e.getMessage());
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error("Exception Occured in method createProjectHelper : {}",e.getMessage());
        } finally {
            ADSConnectionPool.release(null, ppStmt, conn);
        }
        // Rejected names are attached under INVALID_IDS whatever the outcome, including after an
        // exception.
        if (!invalidIds.isEmpty()) {
            Map<String, List<String>> map = new HashMap<>();
            map.put("INVALID_IDS", invalidIds);
            requestStatus.setUserObject(map);
        }
        return requestStatus;
    }

}
