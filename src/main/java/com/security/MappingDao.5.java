package com.security;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

    /**
     * The logger is shared by every method in the class, including the static ones.
     */
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    public MappingManagerUtil mappingManagerUtil;
    private static final Map<String, String> cache = new HashMap<>();

    /**
     * Never throws. On any failure the error is logged and a Subject is still returned. If no row
     * matches, every field stays unset, including the id.
     */
    private static Subject getSubjectById(int subjectId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Subject subject = new Subject();
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonsubid");
            ps.setFetchSize(1000);
            ps.setInt(1, subjectId);
            rs = ps.executeQuery();
            // If the query returns several rows, the values from the last row win.
            while (rs.next()) {
                subject.setSubjectName(rs.getString("SUBJECT_NAME"));
                subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
                subject.setSubjectId(subjectId);
                subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                subject.setAuditHistory(auditHistory);
                // A null or non-numeric PARENT_SUBJECT_ID or PROJECT_ID throws
                // NumberFormatException. The catch below logs it and returns the subject with only
                // the fields set so far.
                subject.setParentSubjectId((Integer.parseInt(rs.getString("PARENT_SUBJECT_ID"))));
                subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
                subject.setUserDefined1(rs.getString("USER_FIELD1"));
                subject.setUserDefined2(rs.getString("USER_FIELD2"));
                subject.setUserDefined3(rs.getString("USER_FIELD3"));
                subject.setUserDefined4(rs.getString("USER_FIELD4"));
                subject.setUserDefined5(rs.getString("USER_FIELD5"));
                subject.setUserDefined6(rs.getString("USER_FIELD6"));
                subject.setUserDefined7(rs.getString("USER_FIELD7"));
                subject.setUserDefined8(rs.getString("USER_FIELD8"));
                subject.setUserDefined9(rs.getString("USER_FIELD9"));
                subject.setUserDefined10(rs.getString("USER_FIELD10"));
                subject.setUserDefined11(rs.getString("USER_FIELD11"));
                subject.setUserDefined12(rs.getString("USER_FIELD12"));
                subject.setUserDefined13(rs.getString("USER_FIELD13"));
                subject.setUserDefined14(rs.getString("USER_FIELD14"));
                subject.setUserDefined15(rs.getString("USER_FIELD15"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method getSubjectById : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return subject;
    }

    /**
     * Returns the project's documents in query order. A project id that is zero, negative or fails
     * the existence check throws instead of returning an empty list.
     */
    private ArrayList<Document> getProjectDocuments(int projectId) {
        try {
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            ArrayList<Document> documents = new ArrayList<>();
            try {
                // The id is checked before a connection is taken, so an invalid id holds no
                // connection. This exception is not an SQLException, so it skips the catch below
                // and reaches the caller unchanged through sneakyThrow.
                if (projectId <= 0 || !isProjectIdExists(projectId)) {
                    throw new Exception("Invalid Project Id");
                }
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojdocuments");
                ps.setInt(1, projectId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int documentId = rs.getInt("PROJ_DOC_ID");
                    String documentName = rs.getString("PROJ_DOC_NAME");
                    String documentType = rs.getString("PROJ_DOC_TYPE");
                    String documentPurpose = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
                    String documentRefNum = rs.getString("PROJ_DOC_REF_NUMBER");
                    String documentRef = rs.getString("PROJECT_DOC_REFERENCE");
                    String documentLink = rs.getString("OBJECT_DOC_LINK");
                    String documentObject = rs.getString("PROJECT_DOC_OBJECT");
                    String documentStatus = rs.getString("DOCUMENT_STATUS");
                    String documentOwner = rs.getString("PROJ_DOC_OWNER");
                    String documentApprovalReq = rs.getString("APPROVAL_REQD_FLAG");
                    String documentApprovalBy = rs.getString("APPROVED_BY");
                    Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");

                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                    auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                    auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                    Document document = new Document();
                    document.setAuditHistory(auditHistory);
                    document.setDocumentApprovedBy(documentApprovalBy);
                    document.setDocumentApprovedDate(approvedDate);
                    document.setDocumentId(documentId);
                    document.setDocumentName(documentName);
                    document.setDocumentType(documentType);
                    document.setDocumentIntendedPurpose(documentPurpose);
                    document.setDocumentObject(documentObject);
                    // Every document built here is marked with a relative file path type.
                    document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    document.setDocumentStatus(documentStatus);
                    document.setDocumentOwner(documentOwner);
                    document.setDocumentReference(documentRef);
                    document.setDocumentReferenceNumber(documentRefNum);
                    document.setDocumentLink(documentLink);
                    // Only "y" or "Y" means approval is required. A null or any other value means
                    // it is not.
                    document.setApprovalRequired("y".equalsIgnoreCase(documentApprovalReq));

                    documents.add(document);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid:  " + projectId, e);
                throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid" + projectId );
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return documents;
        } catch (Throwable thrown) {
            // checked exceptions leave this method undeclared
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<Document> getMapDocuments(int mapId) {
        ArrayList<Integer> mapids = new ArrayList<>();
        mapids.add(mapId);
        HashMap<Integer, ArrayList<Document>> documents = fetchMapDocuments(mapids, null, Boolean.FALSE);
        // A map with no documents has no key, so callers get an empty list, never null.
        if(documents.get(mapId)==null){
            return new ArrayList<>();
        }
        return documents.get(mapId);
    }

    /**
     * Groups document rows by MAP_ID. Map ids with no rows have no key in the result.
     */
    private static HashMap<Integer, ArrayList<Document>> fetchMapDocuments(List<Integer> mapIds, Connection con, Boolean isCalledFromBounceExport) {
        try {
            PreparedStatement ps = null;
            String allowedDocumentTypeString = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
            List<String> allowedDocumentTypes = Arrays.asList(allowedDocumentTypeString.split(","));
            ResultSet rs = null;
            HashMap<Integer, ArrayList<Document>> map = new HashMap<>();
            try {
                // A connection passed in by the caller is used only when isCalledFromBounceExport
                // is true. Otherwise a pooled connection is opened here and the flag is forced to
                // FALSE, so the finally block releases it. When con is non-null the flag must not
                // be null, because it is unboxed.
                boolean flag = con != null && isCalledFromBounceExport;
                if (!flag) {
                    con = ADSConnectionPool.getConnection();
                    isCalledFromBounceExport = Boolean.FALSE;
                }
                ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname");
                // The list of ids is bound as one string parameter, not one parameter per id. For
                // example, [3, 7] becomes "3, 7" after List.toString() and bracket removal.
                ps.setString(1, mapIds.toString().replace("[", "").replace("]", ""));
                rs = ps.executeQuery();
                while (rs.next()) {
                    int mapId = rs.getInt("MAP_ID");
                    // Rows for the same MAP_ID need not be adjacent. The list already stored for
                    // that id is reused and put back after each add.
                    ArrayList<Document> listofDoc = map.get(mapId);
                    if(listofDoc==null){
                     listofDoc = new ArrayList<>();
                    }
                    String documentName = rs.getString("MAP_DOC_NAME");
                    String documentType = rs.getString("MAP_DOC_TYPE");
                    String documentPurpose = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String documentOwner = rs.getString("MAP_DOC_OWNER");
                    int documentID = rs.getInt("MAP_DOC_ID");
                    Timestamp createdDate = rs.getTimestamp("CREATED_DATE_TIME");
                    String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                    Timestamp lastModifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String createdBy = rs.getString("CREATED_BY");
                    String documentObject = rs.getString("MAP_DOC_OBJECT");
                    String documentApprovalReq = rs.getString("APPROVAL_REQD_FLAG");
                    String documentApprovalBy = rs.getString("APPROVED_BY");
                    Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");
                    String documentStatus = rs.getString("DOCUMENT_STATUS");
                    String documentLink = rs.getString("OBJECT_DOC_LINK");

                    // The check is case-sensitive and exact. "PDF", "jpg" and a null type all
                    // become "other".
                    if (!allowedDocumentTypes.contains(documentType)) {
                        documentType = "other";
                    }
                    Document document = new Document();
                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(createdBy);
                    auditHistory.setLastModifiedBy(lastModifiedBy);
                    auditHistory.setCreatedDate(createdDate);
                    auditHistory.setLastModifiedDate(lastModifiedDate);

                    document.setDocumentId(documentID);
                    document.setDocumentName(documentName);
                    document.setDocumentType(documentType);
                    document.setDocumentIntendedPurpose(documentPurpose);
                    document.setDocumentOwner(documentOwner);
                    document.setAuditHistory(auditHistory);
                    document.setDocumentApprovedBy(documentApprovalBy);
                    document.setApprovalRequired(ApplicationUtil.parseBoolean(documentApprovalReq));
                    document.setDocumentStatus(documentStatus);
                    document.setDocumentObject(documentObject);
                    document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    document.setDocumentApprovedDate(approvedDate);
                    document.setDocumentLink(documentLink);

                    listofDoc.add(document);
                    map.put(mapId, listofDoc);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId(s) : " + mapIds + "  ",e);
                throw new DaoException("unable to retrieve getting document for mapping(s) " + mapIds + " Exception in Method : getAllMapDocs" + e.getMessage());
            }finally {
                ADSConnectionPool.release(rs, ps);
                // A connection supplied by the caller stays open; the caller owns it. Only a
                // connection taken from the pool here is released.
                if(!isCalledFromBounceExport){
                    ADSConnectionPool.release(con);
                }
            }
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the string does not match the configured Java date pattern; the parse
     * error is only logged.
     */
    private static Date convertDate(String date) {
        // Formatters are created per call because SimpleDateFormat keeps mutable state, and this
        // static method can be called from several threads.
        SimpleDateFormat output = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
        SimpleDateFormat input = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
        Date ret = null;
        Date d;
        try {
            d = input.parse(date);
            d.setMonth(d.getMonth());
            // Formatting and reparsing with the same pattern keeps only the fields that the
            // pattern carries.
            ret = output.parse(output.format(d));
        } catch (ParseException e) {
            logger.error("Exception Occured in method dateConvert : {}", e.getMessage());
        }
        return ret;
    }

    /**
     * Performs no check on the project id. An unknown or non-positive id gives an empty list. SQL
     * errors are logged and rethrown as DaoException.
     */
    private static ArrayList<AssignedResource> getProjectResources(int projectId) {
        try {
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            ArrayList<AssignedResource> assignedResources = new ArrayList<>();
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getallprojresources");
                ps.setInt(1, projectId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String resourceId = rs.getString("USER_ID");
                    String roleId = rs.getString("ROLE_ID");
                    String assignedRole = rs.getString("ASSIGNED_ROLE");
                    String assignedResponsibilites = rs.getString("ASSIGNED_RESPONSIBILITIES");

                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                    // This query's creation column is CREATED_DATETIME, unlike the
                    // CREATED_DATE_TIME read by the other methods here.
                    auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                    auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                    AssignedResource assignedRes = new AssignedResource();
                    assignedRes.setResourceId(resourceId);
                    assignedRes.setRoleId(roleId);
                    assignedRes.setAssignedRole(assignedRole);
                    assignedRes.setAssignedResponsibilites(assignedResponsibilites);
                    assignedRes.setAuditHistory(auditHistory);
                    assignedResources.add(assignedRes);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured in method getAllProjectResources during Retrieving project Users : {}", e.getMessage());
                throw new DaoException("unable to retrieve project Users getAllProjectResources ");
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return assignedResources;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

}
