package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
    /**
     * Must be set before createSubjects or the permitted-list methods run, since they dereference
     * it without a check.
     */
    public MappingManagerUtil mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    private static final Map<String, String> cache = new HashMap<>();
    private static final Map<String, String> labelCache = new HashMap<>();

    public final RequestStatus createSubjects(List<Subject> subjects) {
        RequestStatus response = new RequestStatus<>();

        Connection connection = null;
        List<String> validationMsgs = new ArrayList<>();
        List<Subject> finalInsertSubjects = new ArrayList<>();

        Boolean success = false;
        PreparedStatement subPst = null;
        String subOrderQuery = null;
        CallableStatement proc = null;
        HashMap<String, Object> subCallRes = new HashMap<>();
        // Allows letters, combining marks, digits, underscore, space, a backslash and the
        // characters #.,@[]!%;+=^{}-. The match runs on the trimmed name.
        String specialRegex = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";
        String user = mappingManagerUtil.getUserDetails().getUserId();
        List<Integer> projectIds = subjects.stream().map(Subject::getProjectId).collect(Collectors.toList());
        try {
            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);
            // Throws, through @SneakyThrows, when the list is empty, no project is found, or none
            // passes both view permissions. The whole call then fails in the catch below with that
            // message instead of collecting per-subject messages.
            List<Project> allPermittedProjects = getPermittedProjects(projectIds, connection, true, 0, 0);
            List<Integer> permittedProjectIds = allPermittedProjects.stream().map(Project::getProjectId).collect(Collectors.toList());
            // One message is added per subject, so a bad project id repeats once for each subject
            // that names it.
            List<Integer> invalidProjectIds = subjects.stream().filter(s -> permittedProjectIds.stream().noneMatch(r -> r == s.getProjectId())).map(Subject::getProjectId).collect(Collectors.toList());
            invalidProjectIds.forEach(ele -> validationMsgs.add(ele + "--Invalid Project Id"));
            List<Subject> existedSubjects = new ArrayList<>();
            //If there is no valid projects then there is no point executing this query since there wont be any subjects associated to invalidProjects
            if (!permittedProjectIds.isEmpty()) {
                // Passes the connection as managed so the lookup reuses this transaction's
                // connection. The connection is not released there.
                existedSubjects = getSubjectsByProjectIds(projectIds, connection, true);
            }
            // Subjects whose project failed the permission check are dropped here. They already
            // have their message.
            List<Subject> validSubjects = subjects.stream().filter(s -> invalidProjectIds.stream().noneMatch(ele -> ele == s.getProjectId())).collect(Collectors.toList());
            for (Subject sub : validSubjects) {
                String subjName = sub.getSubjectName() != null ? sub.getSubjectName().trim() : sub.getSubjectName();
                int projId = sub.getProjectId();
                // A positive project id and a non-blank trimmed name are required. Otherwise the
                // subject is rejected with the mandatory-field message.
                if (projId > 0 && !StringUtils.isBlank(subjName)) {
                    // The limit is checked after trimming, so surrounding spaces do not count.
                    if (subjName.length() > 150) {
                        validationMsgs.add(subjName + " - Subject Name will not allow more than 150 Characters");
                        continue;
                    }
                    if (!subjName.matches(specialRegex)) {
                        validationMsgs.add(subjName + " - Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
                        continue;
                    }
                    boolean subjectExists = false;
                    // A child subject's name must be unique, ignoring case, among siblings under
                    // the same parent in the project. A root subject's name must be unique across
                    // the whole project, whatever the parent.
                    if (sub.getParentSubjectId() > 0) {
                        subjectExists = existedSubjects.stream().anyMatch(ele -> ele.getSubjectName().equalsIgnoreCase(sub.getSubjectName()) && ele.getParentSubjectId() == sub.getParentSubjectId() && ele.getProjectId() == sub.getProjectId());
                    } else {
                        subjectExists = existedSubjects.stream().anyMatch(ele -> ele.getSubjectName().equalsIgnoreCase(sub.getSubjectName()) && ele.getProjectId() == sub.getProjectId());
                    }
                    if (subjectExists) {
                        validationMsgs.add(subjName + " - Subject name already exists");
                        continue;
                    }
                    // The add-subject permission is checked per subject's project, on top of the
                    // project view checks done earlier.
                    if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sub.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", mappingManagerUtil.getUserDetails())) {
                        validationMsgs.add(sub.getProjectId() + "--" +
                            mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.addsub"));
                        continue;
                    }
                    // A parent id of 0 is stored as -1 to mark a root subject. This happens after
                    // the duplicate check, which used the caller's value.
                    sub.setParentSubjectId(sub.getParentSubjectId() == 0 ? -1 : sub.getParentSubjectId());
                    sub.setSubjectName(subjName);
                    finalInsertSubjects.add(sub);
                } else {
                    validationMsgs.add(subjName + " - Project id, Subject id, Subject name are mandatory");
                }
            }

            if (!finalInsertSubjects.isEmpty()) {
                //Generate the next subject key
                int subjectId = Integer.parseInt(IDGenerator.getNextKey("Subject") + "");
                boolean isFirstPkey = true;
                //insert subject details
                subPst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.subjectdao.instsubdtlsvalues");
                //Prepare Last Modified Date with current time stamp
                Timestamp date = null;
                // Ids are assigned consecutively from the generated key. With key 500 and three
                // subjects, the rows get 500, 501 and 502.
                for (Subject subDetails : finalInsertSubjects) {
                    // A fresh timestamp is taken per row; created and last-modified hold the same
                    // value within a row.
                    date = CommonDao.getDateTime();
                    if (isFirstPkey) {
                        subPst.setInt(1, subjectId);
                        isFirstPkey = false;
                        subjectId++;
                    } else {
                        subPst.setInt(1, subjectId);
                        subjectId++;
                    }
                    subPst.setString(2, subDetails.getSubjectName());
                    subPst.setString(3, subDetails.getSubjectDescription());
                    subPst.setString(4, subDetails.getSubjectChangedDescription()); //Changed Description
                    subPst.setString(5, user);  //Created By
                    subPst.setTimestamp(6, date);   //Date Created
                    subPst.setString(7, user);  //Last Modified By
                    subPst.setTimestamp(8, date);   //Last Modified Date
                    subPst.setInt(9, subDetails.getProjectId());
                    // Project id and parent id are bound twice because the insert statement uses
                    // each in two places. The parent id is passed as text.
                    subPst.setString(10, subDetails.getParentSubjectId() + "");
                    subPst.setInt(11, subDetails.getProjectId());
                    subPst.setString(12, subDetails.getParentSubjectId() + "");
                    subPst.setString(13, subDetails.getUserDefined1());
                    subPst.setString(14, subDetails.getUserDefined2());
                    subPst.setString(15, subDetails.getUserDefined3());
                    subPst.setString(16, subDetails.getUserDefined4());
                    subPst.setString(17, subDetails.getUserDefined5());
                    subPst.setString(18, subDetails.getUserDefined6());
                    subPst.setString(19, subDetails.getUserDefined7());
                    subPst.setString(20, subDetails.getUserDefined8());
                    subPst.setString(21, subDetails.getUserDefined9());
                    subPst.setString(22, subDetails.getUserDefined10());
                    subPst.setString(23, subDetails.getUserDefined11());
                    subPst.setString(24, subDetails.getUserDefined12());
                    subPst.setString(25, subDetails.getUserDefined13());
                    subPst.setString(26, subDetails.getUserDefined14());
                    subPst.setString(27, subDetails.getUserDefined15());
                    subPst.addBatch();
                }
                // getUpdateCount after a batch may be -1, in which case the per-statement counts
                // are summed. For example, three inserted rows give {1,1,1} and a count of 3.
                int[] subCountRows = subPst.executeBatch();
                int rowCount = subPst.getUpdateCount();
                if (rowCount < 0)
                    rowCount = IntStream.of(subCountRows).sum();
                // Sibling ordering is recomputed only when at least one row was inserted.
                if (rowCount > 0) {
                    success = true;
                    SubjectOrderHelper orderFilterBuilder = new SubjectOrderHelper();
                    for (Subject sub : finalInsertSubjects) {
                        // build the subject column filter for the order update
                        String filter = orderFilterBuilder.buildSubjectColumnFilter(String.valueOf(sub.getProjectId()), String.valueOf(sub.getParentSubjectId()), connection, true);
                        //insert subject order
                        subOrderQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.subjdao.updatesubjordafterinsert");
                        // The filter is substituted before the positional markers. The two
                        // replaceOnce calls then fill the first "?" with the project id and the
                        // next with the parent id, so their order must match the query. Any "?"
                        // inside the filter text that comes earlier would be consumed instead.
                        subOrderQuery = subOrderQuery.replace("%SUBJECT_COLUMN_FILTER%", filter);
                        subOrderQuery = StringUtils.replaceOnce(subOrderQuery, "?", String.valueOf(sub.getProjectId()));
                        subOrderQuery = StringUtils.replaceOnce(subOrderQuery, "?", String.valueOf(sub.getParentSubjectId()));
                        subCallRes = ApplicationUtil.executeDMLQuery(connection, subOrderQuery);
                        proc = (CallableStatement) subCallRes.get("CallableStatement");
                    }
                } else
                    success = false;
            }
            // Messages for rejected subjects are returned alongside a success response. A request
            // can therefore partly succeed.
            if (!validationMsgs.isEmpty())
                response.setUserObject(validationMsgs);
            if (success) {
                response.setRequestSuccess(true);
                response.setStatusMessage("Subject(s) created successfully");
            } else {
                response.setRequestSuccess(false);
                response.setStatusMessage("Subject(s) creation failed");
            }
            // Commits even when success is false, because valid inserts and their order updates
            // share this one non-auto-commit transaction. No commit happens if an exception
            // reaches the catch.
            connection.commit();
        } catch (Exception e) {
            response.setRequestSuccess(false);
            // The caller receives the raw exception message, for example the permission text from
            // getPermittedProjects.
            response.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in method createSubjects : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(subPst, connection);
            ADSConnectionPool.release(proc);
        }
        return response;
    }

    /**
     * this method fetches all the mappings from the list of given projects id and subjects id.
     *
     * @param projectIds  - Non-Null
     * @param subjectIds  - Non-Null
     * @param mappingNames
     * @return List of mappings with its principle details for the given project id and subject id
     */
    private static List<Mapping> getMappings(List<Integer> projectIds, List<Integer> subjectIds, List<String> mappingNames) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        List<Mapping> mappings = new ArrayList<>();
        // Each list is sent as one comma-joined string parameter, so the query must split it. An
        // empty list becomes an empty string.
        String projectId = StringUtils.join(projectIds, ",");
        String subjectId = StringUtils.join(subjectIds, ",");
        String mappingNameString = StringUtils.join(mappingNames, ",");

        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.helper.mappingmanagerutilhelper.getmappings");
            pst.setString(1, projectId);
            pst.setString(2, subjectId);
            pst.setString(3, mappingNameString);

            rs = pst.executeQuery();
            while (rs.next()) {
                Mapping mapping = new Mapping();
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setMappingName(rs.getString("Map_Name"));
                mappings.add(mapping);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in method getMappings : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return mappings;
    }

    /**
     * This method deletes all documents of the given project id list
     */
    private static RequestStatus deleteProjectAllDocuments(final List<Integer> projectIds, Connection connection,
                                                           boolean execution) {
        RequestStatus<String> response = new RequestStatus<>();
        boolean success = false;
        PreparedStatement pst = null;
        String projectIdString = StringUtils.join(projectIds, ",");
        try {
            // Without a connection, one is opened here and released in finally whatever execution
            // says.
            if (connection == null) {
                execution = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectalldocuments");
            pst.setString(1, projectIdString);
            // Zero deleted rows is reported as failure even when the projects had no documents. No
            // commit is done here; the caller's connection settings decide it.
            int rowCount = pst.executeUpdate();

            if (rowCount > 0)
                success = true;

            if (success) {
                response.setRequestSuccess(true);
                response.setStatusMessage("Projects Documents delete successfully");
            } else {
                response.setRequestSuccess(false);
                response.setStatusMessage("failed to delete projects documents");
            }
        } catch (SQLException e) {
            // On SQLException the response is returned without its success flag or message being
            // set.
            logger.error(ApplicationUtil.escapeJava(
                    "Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for projects"), e);
        } finally {
            ADSConnectionPool.release(pst);
            // When a connection is passed with execution false, it is still released here, so the
            // caller gives it up.
            if (!execution)
                ADSConnectionPool.release(connection);
        }
        return response;
    }

    /**
     * This method gets the Mapping Name and Mapping ID for the subject id passed.
     *
     * @param subId      subject ids, joined by comma for the query
     * @param connection DB connection could be null
     * @param execution  if false the connection will be created and destroyed in this method,
     *                   else the connection should be managed by calling method
     * @return List<MappingVo> mapId,subId,mappingName
     */
    private static List<MappingVo> getMapIdsForSubject(final List<Integer> subId, Connection connection,
                                                       boolean execution) {
        PreparedStatement pst = null;
        ResultSet rs = null;
        List<MappingVo> mappings = new ArrayList<>();
        // All subject ids go in one comma-joined parameter.
        String subIdJoinedByComma = StringUtils.join(subId, ",");
        try {
            if (connection == null) {
                execution = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingspecdao.sltprojsubunionallwhrsubid");
            pst.setString(1, subIdJoinedByComma);
            rs = pst.executeQuery();
            while (rs.next()) {
                MappingVo map = new MappingVo();
                int mappingId = rs.getInt("MAPPING_ID");
                int subIdOut = rs.getInt("SUBJECT_ID");
                String mappingName = rs.getString("MAP_NAME");
                // The numeric ids are stored on the value object as strings.
                map.setMapId(mappingId + "");
                map.setSubjId(subIdOut + "");
                map.setMappingName(mappingName);
                mappings.add(map);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method : getMapIdsForSubject with subId : ", e);
        } finally {
            ADSConnectionPool.release(rs, pst);
            if (!execution)
                ADSConnectionPool.release(connection);
        }
        return mappings;
    }

    /**
     * This method gets all the subjects of the given project ids
     *
     * @param projectIds
     * @param connection DB connection could be null
     * @param managed    if false or no connection is given, a connection is created and released in this method
     * @return List<Subject>
     */
    private static List<Subject> getSubjectsByProjectIds(final List<Integer> projectIds, Connection connection, Boolean managed) {
        PreparedStatement pst = null;
        ResultSet rs = null;
        List<Subject> subjects = new ArrayList<>();
        try {
            // A null list throws NullPointerException, which the SQLException catch does not
            // handle.
            String projectIdsString = projectIds.stream().map(String::valueOf).collect(Collectors.joining(","));

            // managed must not be null, since unboxing it throws NullPointerException. If it is
            // false, a caller's connection is ignored and a new one is taken and released here.
            if (!managed || connection == null) {
                managed = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.getsubjectsbyprojectids");
            pst.setString(1, projectIdsString);
            rs = pst.executeQuery();
            while (rs.next()) {
                Subject sub = new Subject();
                sub.setSubjectName(rs.getString("SUBJECT_NAME"));
                sub.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
                sub.setSubjectId(rs.getInt("SUBJECT_ID"));
                sub.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                sub.setAuditHistory(auditHistory);
                // The parent and project columns are read as text and parsed. A null or
                // non-numeric value throws NumberFormatException out of this method, though
                // finally still releases resources. Root subjects come back with parent -1.
                sub.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
                sub.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
                sub.setUserDefined1(rs.getString("USER_FIELD1"));
                sub.setUserDefined2(rs.getString("USER_FIELD2"));
                sub.setUserDefined3(rs.getString("USER_FIELD3"));
                sub.setUserDefined4(rs.getString("USER_FIELD4"));
                sub.setUserDefined5(rs.getString("USER_FIELD5"));
                sub.setUserDefined6(rs.getString("USER_FIELD6"));
                sub.setUserDefined7(rs.getString("USER_FIELD7"));
                sub.setUserDefined8(rs.getString("USER_FIELD8"));
                sub.setUserDefined9(rs.getString("USER_FIELD9"));
                sub.setUserDefined10(rs.getString("USER_FIELD10"));
                sub.setUserDefined11(rs.getString("USER_FIELD11"));
                sub.setUserDefined12(rs.getString("USER_FIELD12"));
                sub.setUserDefined13(rs.getString("USER_FIELD13"));
                sub.setUserDefined14(rs.getString("USER_FIELD14"));
                sub.setUserDefined15(rs.getString("USER_FIELD15"));
                subjects.add(sub);
            }

        } catch (SQLException e) {
            logger.error("Exception occured in Method : getSubjects with projectIds : ", e);
        } finally {
            ADSConnectionPool.release(rs, pst);
            if (!managed)
                ADSConnectionPool.release(connection);
        }

        return subjects;
    }

    /**
     * queries db for subjects based on id's provided, and returns subjects that requester has access to; throws an exception when none of them is accessible
     *
     * @param subjectIds
     * @param conn        can be null
     * @param isExecution
     * @param start
     * @param size
     * @return List
     */
    @SneakyThrows
    public final List<Subject> getPermittedSubjects(List<Integer> subjectIds, Connection conn, Boolean isExecution, int start, int size) {
        List<Subject> finalSubjects = new ArrayList<>();
        if (subjectIds == null || subjectIds.isEmpty()) {
            throw new Exception("subjectIds list cannot be empty or null");
        }
        List<Subject> subjects = getSubjects(subjectIds, conn, isExecution, start, size);
        if (subjects.isEmpty()) {
            throw new Exception("Given subjectIds list is Invalid");
        }
        // Only the subjects the user may view are returned; the others are dropped without any
        // message.
        subjects.forEach(el -> {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
                finalSubjects.add(el);
            }
        });
        if (finalSubjects.isEmpty()) {
            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
        return finalSubjects;
    }

    /**
     * queries db for projects based on id's provided, and returns projects that requester has access to; throws an exception when none of them is accessible
     *
     * @param projectIds
     * @param conn        can be null
     * @param isExecution
     * @param start
     * @param size
     * @return List
     */
    @SneakyThrows
    public final List<Project> getPermittedProjects(List<Integer> projectIds, Connection conn, Boolean isExecution, int start, int size) {
        List<Project> finalProjects = new ArrayList<>();
        if (projectIds == null || projectIds.isEmpty()) {
            throw new Exception("projectIds list cannot be empty or null");
        }
        List<Project> projects = getProjects(projectIds, conn, isExecution, start, size);
        if (projects.isEmpty()) {
            throw new Exception("Given projectIds list is Invalid");
        }
        projects.forEach(el -> {
            // Both the projects-grid and project-details view permissions are required for a
            // project to be kept.
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid", mappingManagerUtil.getUserDetails())
                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", mappingManagerUtil.getUserDetails())
            ) {
                finalProjects.add(el);
            }
        });
        if (finalProjects.isEmpty()) {
            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.projectsgrid")
                + " OR " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        }
        return finalProjects;
    }
}
