/*
 * Reads and writes the system documents and system environments of a system through JDBC. Methods
 * take a pooled connection, or use one the caller passes in with a transaction flag, and release
 * what they opened in finally blocks. Every statement comes from SqlQueryLoader by a query key and
 * its values are bound by position, so the slot numbers here must match the stored query.
 * Environment inserts and edits also save sensitive-data associations, encrypt credentials with
 * CryptoLibrary, and can start workflow triggers and events. A rename is carried into dependent
 * metadata, mapping-spec, code-value and promotion tables, either by a background thread after
 * editSystemEnvironment commits or by batches in syncEnvironmentNames before
 * editSystemEnvironments writes its updates.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.EventUtil;
import com.ads.forms.SystemDocumentForm;
import com.ads.forms.SystemEnvironmentForm;
import com.zalnorex.mm.util.CryptoLibrary;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.OutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;

public class EnvironmentPersister {

    private static final Logger logger = LogManager.getLogger(EnvironmentPersister.class);

    /**
     * Set only by the one-argument constructor. insertSystemEnvironment and editSystemEnvironment
     * pass it to SensitiveDataIndicatorUpdater, and insertSystemEnvironment also passes it to
     * ApplicationUtil.assignUserOnCreation. After the no-argument constructor those calls receive
     * null. The static methods never read it.
     */
    private UserDetails userDetails = null;

    /**
     * Query keys for the four mapping-spec updates run after a rename, in this order. Both the
     * background thread in editSystemEnvironment and the batches in syncEnvironmentNames use them.
     * Each is bound with six values: system name, old environment name, new environment name, a
     * timestamp, system name again and old environment name again. Any query stored under these
     * keys must take its parameters in that order.
     */
    private static final String mappingSpecQueryKeys[] = {
        "com.ads.systemmanagerenv.updatemappingspecsrcenvs",
        "com.ads.systemmanagerenv.updatemappingspectgtenvs",
        "com.ads.systemmanagerenv.updatemappingspecbasesrcenvs",
        "com.ads.systemmanagerenv.updatemappingspecbasetgtenvs"
    };

    public EnvironmentPersister() {
    }

    /**
     * Keeps the caller's user details for the sensitive-data parsing and the owner assignment done
     * by the instance methods; only the reference is stored.
     */
    public EnvironmentPersister(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Creates one system document after a license check and a duplicate-name check, and reports
     * the outcome in a RequestStatus instead of throwing. The lookup and the insert run on the
     * same pooled connection. An SQLException from either becomes a failed status with number -100
     * and "Create failed!". The duplicate case returns a failed status whose message names the
     * document and sets no status number.
     */
    public static RequestStatus addSystemDocument(SystemDocumentForm systemDocumentForm) {
        RequestStatus requestStatus = new RequestStatus();
        // The license check comes before any connection is taken. A call over the limit therefore
        // touches no database state and returns a failed status with no status number.
        if (!ApplicationUtil.canCreateSMSystemDocument()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return requestStatus;
        }

        java.sql.Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            // One timestamp from CommonDao.getDateTime is used for both the created slot 6 and the
            // last-modified slot 8, so a new document starts with equal values in both.
            java.sql.Timestamp timeStamp = CommonDao.getDateTime();
            // Looks for an existing document with this name in the given system. The name and
            // system id are bound as strings, in that order.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsysdocnamesid");
            preparedStatement.setString(1, systemDocumentForm.getSysDocName());
            preparedStatement.setString(2, systemDocumentForm.getSystemId());
            String approvalReqdFlag;
            // Only the string "1" marks approval as required. "1" gives "Y", while "0", "Y",
            // "true", an empty string or null all give "N". updateSystemDocument uses the same
            // mapping.
            if ("1".equalsIgnoreCase(systemDocumentForm.getApprovalReqdFlag())) {
                approvalReqdFlag = "Y";
            } else {
                approvalReqdFlag = "N";
            }
            resultSet = preparedStatement.executeQuery();
            // Any row returned by the lookup counts as a duplicate. The method returns here, and
            // the finally block still releases the result set, statement and connection.
            if (resultSet.next()) {
                /* System Document already exists */
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Document  is already exists " + systemDocumentForm.getSysDocName());
                return requestStatus;
            } else {
                // The lookup statement is released before the variable is reused for the insert,
                // because the finally block only sees whatever preparedStatement holds last. The
                // lookup's result set is still passed to release in that finally block.
                ADSConnectionPool.release(preparedStatement);
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.instsysdocsvalues");
                /* Creating a new System Document */
                preparedStatement.setString(1, systemDocumentForm.getSysDocName());
                preparedStatement.setString(2, systemDocumentForm.getSysDocType());
                preparedStatement.setString(3, systemDocumentForm.getSysDocIntededUseDescr());
                preparedStatement.setString(4, systemDocumentForm.getSysDocOwner());
                preparedStatement.setString(5, systemDocumentForm.getSystemId());
                preparedStatement.setTimestamp(6, timeStamp);
                // The creator is written twice, into slot 7 and slot 9, so the created-by and
                // last-modified-by columns start with the same user.
                preparedStatement.setString(7, systemDocumentForm.getCreatedBy());
                preparedStatement.setTimestamp(8, timeStamp);
                preparedStatement.setString(9, systemDocumentForm.getCreatedBy());
                preparedStatement.setString(10, systemDocumentForm.getSystemDocObject());
                preparedStatement.setString(11, approvalReqdFlag);
                preparedStatement.setString(12, systemDocumentForm.getApprovedBy());
                // The approval date text from the form becomes a Timestamp through
                // DateFormatUtil.getTimeStamp before binding. Empty or unparsable text is handled
                // inside that helper.
                preparedStatement.setTimestamp(13, DateFormatUtil.getTimeStamp(systemDocumentForm.getApprovalDateTime()));
                preparedStatement.setString(14, systemDocumentForm.getDocumentStatus());
                // Only the document link passes through XSSUtil.sanitizeDocUri before it is
                // stored; the other text fields are bound as the form supplies them.
                preparedStatement.setString(15, XSSUtil.sanitizeDocUri(systemDocumentForm.getDocumentLink()));
                int numberrowsaffected = preparedStatement.executeUpdate();
                // Success depends only on the insert reporting at least one affected row. Zero
                // rows gives the same failed status and message as an SQLException.
                if (numberrowsaffected > 0) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusNumber(-100);
                    requestStatus.setStatusMessage("Create failed!");
                }
            }
        } catch (SQLException sqlException) {
            // Only SQLException is handled here. A runtime exception from binding or from the
            // helpers leaves the method after the finally block runs.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(-100);
            requestStatus.setStatusMessage("Create failed!");
            logger.error("Exception Occured during Method addSystemDocuments - {}", sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return requestStatus;

    }

    @SneakyThrows
    public static boolean updateSystemDocument(SystemDocumentForm systemDocumentForm) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        String systemDocId = systemDocumentForm.getSysDocId();
        CommonDao commonDao = new CommonDao();

        try {
            String systemDocName = systemDocumentForm.getSysDocName();
            String systemDocType = systemDocumentForm.getSysDocType();
            String systemIntendedUseDesc = systemDocumentForm.getSysDocIntededUseDescr();
            String systemDocOwner = systemDocumentForm.getSysDocOwner();
            String systemId = systemDocumentForm.getSystemId();
            String lastModifiedBy = systemDocumentForm.getLastModifiedBy();
            String docLink = systemDocumentForm.getSystemDocObject();

            String approvalFlag;
            if ("1".equalsIgnoreCase(systemDocumentForm.getApprovalReqdFlag())) {
                approvalFlag = "Y";
            } else {
                approvalFlag = "N";
            }
            String approvedBy = systemDocumentForm.getApprovedBy();
            String documentStatus = systemDocumentForm.getDocumentStatus();
            // The modification time comes from CommonDao.getDateTime, not from the form, so the
            // stored value is the time of this call. The approval time still comes from the form's
            // text.
            java.sql.Timestamp lastModifiedTimeStamp = CommonDao.getDateTime();
            java.sql.Timestamp approvalTimeStamp = DateFormatUtil.getTimeStamp(systemDocumentForm.getApprovalDateTime());
            connection = ADSConnectionPool.getConnection();
            // Example: an object of "plan.docx" takes the first branch and binds 14 values. An
            // object of null or "" takes the second branch and binds 12, without the document type
            // and without the object itself.
            if (docLink != null && !"".equals(docLink)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updtsysdocuments");

                preparedStatement.setString(1, systemDocName);
                preparedStatement.setString(2, systemDocType);
                preparedStatement.setString(3, systemIntendedUseDesc);
                preparedStatement.setString(4, systemDocOwner);
                preparedStatement.setString(5, lastModifiedBy);
                preparedStatement.setTimestamp(6, lastModifiedTimeStamp);
                preparedStatement.setString(7, docLink);
                preparedStatement.setString(8, approvalFlag);
                preparedStatement.setString(9, approvedBy);
                preparedStatement.setString(10, documentStatus);
                preparedStatement.setTimestamp(11, approvalTimeStamp);
                preparedStatement.setString(12, XSSUtil.sanitizeDocUri(systemDocumentForm.getDocumentLink()));
                // Slots 13 and 14 hold the document id and system id that pick the row. Both are
                // parsed here, after the other values are bound, so a bad id fails before the
                // update runs.
                preparedStatement.setInt(13, Integer.parseInt(systemDocId));
                preparedStatement.setInt(14, Integer.parseInt(systemId));
                int numberrowsaffected = preparedStatement.executeUpdate();

                // Zero affected rows is treated like an error: the caller gets a DaoException
                // naming the document id rather than a false result.
                if (numberrowsaffected > 0) {
                    return true;
                } else {
                    throw new DaoException("documents is not updated in database for system " + systemDocumentForm.getSysDocId());
                }
            } else {
                // The no-object variant shifts every later slot down. The name is slot 1, the
                // description is slot 2, and the two ids end up in slots 11 and 12. Its bindings
                // must stay in step with the query stored under this key.
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updtsysdocumentswithoutfile");
                preparedStatement.setString(1, systemDocName);
                preparedStatement.setString(2, systemIntendedUseDesc);
                preparedStatement.setString(3, systemDocOwner);
                preparedStatement.setString(4, lastModifiedBy);
                preparedStatement.setTimestamp(5, lastModifiedTimeStamp);
                preparedStatement.setString(6, approvalFlag);
                preparedStatement.setString(7, approvedBy);
                preparedStatement.setString(8, documentStatus);
                preparedStatement.setTimestamp(9, approvalTimeStamp);
                preparedStatement.setString(10, XSSUtil.sanitizeDocUri(systemDocumentForm.getDocumentLink()));
                preparedStatement.setInt(11, Integer.parseInt(systemDocId));
                preparedStatement.setInt(12, Integer.parseInt(systemId));
                int numberrowsaffected = preparedStatement.executeUpdate();

                if (numberrowsaffected > 0) {
                    return true;
                } else {
                    throw new DaoException("documents is not updated in database for system " + systemDocumentForm.getSysDocId());
                }
            }
        } catch (SQLException sqlException) {
            // The SQLException is logged with the message passed through
            // ApplicationUtil.escapeJava. It is then replaced by a DaoException that carries only
            // the document id; the original exception is not attached.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateSystemDocument " + systemDocumentForm.getSysDocId()), sqlException);
            throw new DaoException("documents is not updated in database for system,"
                    + "Exception Occured during Method updateSystemDocument  " + systemDocumentForm.getSysDocId());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
    }

    @SneakyThrows
    public static boolean deleteSystemDocumentById(String systemDocumentId, String systemId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.dltsysdocswhrdocidsid");
            preparedStatement.setInt(1, Integer.parseInt(systemDocumentId));
            preparedStatement.setInt(2, Integer.parseInt(systemId));
            int numberrowsaffected = preparedStatement.executeUpdate();
            // The success branch is empty; only the zero-row case needs handling, and it throws.
            if (numberrowsaffected > 0) {
            } else {
                throw new DaoException("documents is not deleted in database for project " + systemDocumentId);
            }
        } catch (SQLException sqlException) {
            // The ids go through ApplicationUtil.replaceCLRFString for this log line only; the
            // exception message that follows uses the raw document id.
            logger.error("Exception Occured during Method deleteSystemDoc " + ApplicationUtil.replaceCLRFString(systemId) + " " + ApplicationUtil.replaceCLRFString(systemDocumentId), sqlException);
            throw new DaoException("documents is not deleted in database for project,"
                    + "Exception Occured during Method deleteSystemDoc System Document Id:" + systemDocumentId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return true;
    }

    /**
     * Returns every document of a system as SystemDocumentVO objects, in the order the query gives
     * them, or an empty list when there are none. Only list-view fields are filled: created time,
     * name, type, description, ids, stored object, status, owner and link. Approval and
     * modification fields stay unset. SQL failures become DaoException.
     */
    @SneakyThrows
    public static List getAllSystemDocuments(String systemId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        List listOfSystemDocuments = new ArrayList();
        CommonDao commonDao = new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsid");
            // The fetch size of 1000 is a hint to the driver for how many rows to pull per round
            // trip. It does not limit how many documents are returned.
            preparedStatement.setFetchSize(1000);
            preparedStatement.setString(1, systemId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String docName = resultSet.getString("SYS_DOC_NAME");
                String docType = resultSet.getString("SYS_DOC_TYPE");
                String docUseDescr = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                String docOwner = resultSet.getString("PROJ_DOC_OWNER");
                int docId = resultSet.getInt("SYSTEM_DOC_ID");
                int projId = resultSet.getInt("SYSTEM_ID");
                java.sql.Timestamp tempDate = resultSet.getTimestamp("CREATED_DATE_TIME");
                // CREATED_DATE_TIME becomes display text through CommonDao.formatDateTime. That
                // helper decides the output format and what a null timestamp produces.
                String createdDateTime = CommonDao.formatDateTime(tempDate);
                String docObject = resultSet.getString("PROJECT_DOC_OBJECT");
                String docStatus = resultSet.getString("DOCUMENT_STATUS");
                SystemDocumentVO systemDocumentVO = new SystemDocumentVO();
                // Numeric ids are stored in the VO as strings by concatenation, so a document id
                // of 42 becomes "42".
                systemDocumentVO.setSysDocId("" + docId);
                systemDocumentVO.setSysDocName(docName);
                systemDocumentVO.setSysDocType(docType);
                systemDocumentVO.setCreatedDateTime(createdDateTime);
                systemDocumentVO.setSysDocIntededUseDescr(docUseDescr);
                systemDocumentVO.setSysId("" + projId);
                systemDocumentVO.setProjectDocObject(docObject);
                systemDocumentVO.setDocumentStatus(docStatus);
                systemDocumentVO.setProDocOwner(docOwner);
                systemDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                listOfSystemDocuments.add(systemDocumentVO);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllSystemDocuments for systemId {} - {}", ApplicationUtil.replaceCLRFString(systemId), sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllSystemDocuments " + systemId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return listOfSystemDocuments;
    }

    /**
     * Loads one document by id into a SystemDocumentVO, with all audit and approval fields as
     * formatted text. The id is parsed before any connection is taken, so "abc" throws
     * NumberFormatException with no database work. An id with no row throws DaoException.
     */
    @SneakyThrows
    public static SystemDocumentVO getSystemDocumentById(String docId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        SystemDocumentVO systemDocumentVO = null;
        ResultSet resultSet = null;
        int systemDocId = Integer.parseInt(docId);
        CommonDao commonDao = new CommonDao();
        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsdid");
            preparedStatement.setInt(1, systemDocId);
            resultSet = preparedStatement.executeQuery();
            // If the query returns several rows, each one builds a fresh VO, and the last row is
            // the one returned.
            while (resultSet.next()) {
                String name = resultSet.getString("SYS_DOC_NAME");
                String type = resultSet.getString("SYS_DOC_TYPE");
                String useDescr = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                String owner = resultSet.getString("PROJ_DOC_OWNER");
                int docId1 = resultSet.getInt("SYSTEM_DOC_ID");
                int projId = resultSet.getInt("SYSTEM_ID");
                java.sql.Timestamp tempDate = resultSet.getTimestamp("CREATED_DATE_TIME");
                java.sql.Timestamp lastModifiedTimestamp = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String modifiedDateTime = CommonDao.formatDateTime(tempDate);
                String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                // All three timestamps (created, last modified and approval) go through
                // CommonDao.formatDateTime, so the VO holds them as text rather than as dates.
                String lastModifiedDateTime = CommonDao.formatDateTime(lastModifiedTimestamp);
                String createdBy = resultSet.getString("CREATED_BY");
                String docObject = resultSet.getString("PROJECT_DOC_OBJECT");
                String approvalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
                String approvedby = resultSet.getString("APPROVED_BY");
                java.sql.Timestamp approvalTimestamp = resultSet.getTimestamp("APROVAL_DATETIME");
                String approvalDateTime = CommonDao.formatDateTime(approvalTimestamp);
                String docStatus = resultSet.getString("DOCUMENT_STATUS");
                systemDocumentVO = new SystemDocumentVO();
                systemDocumentVO.setSysDocId("" + docId1);
                systemDocumentVO.setSysDocType(type);
                systemDocumentVO.setSysDocName(name);
                systemDocumentVO.setSysDocIntededUseDescr(useDescr);
                systemDocumentVO.setProDocOwner(owner);
                systemDocumentVO.setSysId("" + projId);
                // APPROVAL_REQD_FLAG is copied as stored, without the Yes/No mapping that
                // loadSystemDocumentForm applies.
                systemDocumentVO.setApprovalReqdFlag(approvalReqdFlag);
                systemDocumentVO.setApprovedBy(approvedby);
                systemDocumentVO.setDocumentStatus(docStatus);
                systemDocumentVO.setCreatedDateTime(modifiedDateTime);
                systemDocumentVO.setLastModifiedBy(lastModifiedBy);
                systemDocumentVO.setLastModifiedDateTime(lastModifiedDateTime);
                systemDocumentVO.setCreatedBy(createdBy);
                systemDocumentVO.setProjectDocObject(docObject);
                systemDocumentVO.setAprovalDateTime(approvalDateTime);
                systemDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));

            }
            // A null VO here means the loop saw no row, and this is reported as DaoException. The
            // throw happens inside the try, so the finally block still releases the result set,
            // statement and connection.
            if (systemDocumentVO == null) {
                throw new DaoException("unable to retrieve system document for project " + docId);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSystemDocById " + ApplicationUtil.replaceCLRFString(docId), sqlException);
            throw new DaoException("Exception Occured during Method getSystemDocById " + docId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return systemDocumentVO;
    }

    /**
     * Fills the caller's form in place from the same document query as getSystemDocumentById, and
     * returns that same form object. Values are written for every matching row, so with several
     * rows the last one wins. With no matching row, a non-null form comes back exactly as passed
     * in. The document id is parsed before the connection is taken.
     */
    @SneakyThrows
    public static SystemDocumentForm loadSystemDocumentForm(String docId, SystemDocumentForm systemDocumentForm) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        int systemDocId = Integer.parseInt(docId);
        CommonDao commonDao = new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsdid");
            preparedStatement.setInt(1, systemDocId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String name = resultSet.getString("SYS_DOC_NAME");
                String type = resultSet.getString("SYS_DOC_TYPE");
                String useDescr = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                String owner = resultSet.getString("PROJ_DOC_OWNER");
                int docId1 = resultSet.getInt("SYSTEM_DOC_ID");
                int projId = resultSet.getInt("SYSTEM_ID");
                java.sql.Timestamp tempDate = resultSet.getTimestamp("CREATED_DATE_TIME");
                java.sql.Timestamp lastModifiedTimestamp = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String modifiedDateTime = CommonDao.formatDateTime(tempDate);
                String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                String lastModifiedDateTime = CommonDao.formatDateTime(lastModifiedTimestamp);
                String createdBy = resultSet.getString("CREATED_BY");
                String docObject = resultSet.getString("PROJECT_DOC_OBJECT");
                String approvalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
                String approvedby = resultSet.getString("APPROVED_BY");
                java.sql.Timestamp approvalTimestamp = resultSet.getTimestamp("APROVAL_DATETIME");
                String approvalDateTime = CommonDao.formatDateTime(approvalTimestamp);
                String docStatus = resultSet.getString("DOCUMENT_STATUS");

                // The numeric ids become strings by concatenation, for example 7 becomes "7",
                // because the form holds them as text.
                systemDocumentForm.setSysDocId("" + docId1);
                systemDocumentForm.setSysDocType(type);
                systemDocumentForm.setSysDocName(name);
                systemDocumentForm.setSysDocIntededUseDescr(useDescr);
                systemDocumentForm.setSysDocOwner(owner);
                systemDocumentForm.setSystemId("" + projId);

                // The stored flag is shown as a word. "N" in any case gives "No". Every other
                // value, including "Y", an empty string and null, gives "Yes".
                if ("N".equalsIgnoreCase(approvalReqdFlag)) {
                    systemDocumentForm.setApprovalReqdFlag("No");
                } else {
                    systemDocumentForm.setApprovalReqdFlag("Yes");
                }
                systemDocumentForm.setApprovedBy(approvedby);
                systemDocumentForm.setDocumentStatus(docStatus);
                systemDocumentForm.setCreatedDateTime(modifiedDateTime);
                systemDocumentForm.setLastModifiedBy(lastModifiedBy);
                systemDocumentForm.setLastModifiedDateTime(lastModifiedDateTime);
                systemDocumentForm.setCreatedBy(createdBy);
                systemDocumentForm.setSystemDocObject(docObject);
                systemDocumentForm.setApprovalDateTime(approvalDateTime);
                systemDocumentForm.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));

            }
            if (systemDocumentForm == null) {
                throw new DaoException("unable to retrieve system document for project " + docId);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Adding a Project - {}", sqlException.getMessage());
            throw new DaoException("unable to retrieve project document for project " + docId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return (systemDocumentForm);
    }

    /**
     * Creates an environment with no data file. Any exception, including a NumberFormatException
     * from the pool-size fields, is logged. The caller then receives a new RequestStatus whose
     * fields were never set.
     */
    public final RequestStatus addSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm) {
        try {
            // The empty file name makes insertSystemEnvironment drop the data and store "" as the
            // file name for non-SAP database types.
            return addSystemEnvironment(systemEnvironmentForm, null, "");
        } catch (Exception e) {
            logger.error("Exception Occured during Method addSystemEnvironment - {}", e.getMessage());
        }
        return new RequestStatus();
    }

    /**
     * Forwards unchanged to insertSystemEnvironment, which performs the license check, the
     * duplicate check and the insert.
     */
    public final RequestStatus addSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm, byte[] data, String fileName) {
        Boolean isEnvironmentCreated = false;
        return insertSystemEnvironment(systemEnvironmentForm, data, fileName);
    }

    /**
     * Writes an external source id and a visibility value for a system and reports the result in a
     * RequestStatus. Success is set once executeUpdate returns, whatever number of rows it
     * changed. On success the status carries the system id both as the user object and as the
     * string id.
     */
    public static RequestStatus saveExternalProfileId(int systemId, String externalSourceIdInput, boolean visibility) {
        int visibilityInt = 0;
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement preparedStatement = null;
        Connection connection = null;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.saveexternalsourceid");

            preparedStatement.setString(1, externalSourceIdInput);
            // The boolean is stored as an integer: true gives 1, and false keeps the starting
            // value 0.
            if (visibility) {
                visibilityInt = 1;
            }
            preparedStatement.setInt(2, visibilityInt);
            // The system id is bound as text in slot 3, so 15 is sent as "15".
            preparedStatement.setString(3, String.valueOf(systemId));

            preparedStatement.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setUserObject(systemId);
            requestStatus.setId(String.valueOf(systemId));

            return requestStatus;
        } catch (Exception e) {
            // Every exception, including a failure to get a connection, becomes a failed status
            // with a fixed message; only the exception's message is logged.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to save external profile id.");
            logger.error("Exception Occured during Method saveExternalProfileId - {}", e.getMessage());
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
    }

    /**
     * Stores sceId and a visibility value for the asset given by assetId, reporting through a
     * RequestStatus as saveExternalProfileId does. sceId is bound as an integer in slot 1, and the
     * asset id as text in slot 3. Success does not depend on the affected-row count. Any exception
     * gives a failed status with a fixed message.
     */
    public static RequestStatus updateExternalProfileId(int assetId, int sceId, boolean visibility) {
        int visibilityInt = 0;
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement preparedStatement = null;
        Connection connection = null;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updateSysEnvsExternalProfileIdWithSystemId");
            preparedStatement.setInt(1, sceId);
            if (visibility) {
                visibilityInt = 1;
            }
            preparedStatement.setInt(2, visibilityInt);
            preparedStatement.setString(3, String.valueOf(assetId));

            preparedStatement.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setUserObject(assetId);
            requestStatus.setId(String.valueOf(assetId));

            return requestStatus;
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to update external profile id.");
            logger.error("Exception Occured during Method updateSysEnvsExtProfileIdWithSysId - {}", e.getMessage());
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
    }

    /**
     * Creates one environment row and returns a RequestStatus holding the generated SCE_ID. The
     * steps run in order: license check, parsing of sensitive-data associations, normalising of
     * form values, a duplicate-name check within the system, and the 63-value insert. After the
     * insert come the association save, the user assignment and, for non-drafts, the create
     * workflow and event. SQLException gives a failed status with -100. Unchecked exceptions, such
     * as NumberFormatException from the pool fields, leave the method.
     */
    public final RequestStatus insertSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm, byte[] data, String fileName) {
        RequestStatus requestStatus = new RequestStatus();
        // The license limit is checked before anything else. Over the limit, the method returns a
        // failed status with number 500 without touching the database.
        if (!ApplicationUtil.canCreateSMEnvironment()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(500);
            requestStatus.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return requestStatus;
        }
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        String systemId = systemEnvironmentForm.getSystemId();
        CommonDao commonDao = new CommonDao();
        int maximumNoOfConnectionsPerPartition = 0;
        int minimumNoOfConnectionsPerPartition = 0;
        int noOfPartitions = 0;
        // One CryptoLibrary instance encrypts both the database password and the OAuth credentials
        // below. A null value skips encryption and is stored as null.
        CryptoLibrary l = new CryptoLibrary();
        try {
            connection = ADSConnectionPool.getConnection();
            // Associations are parsed from the form with the stored userDetails before anything is
            // written. The parsed list decides the SDI flag in slot 53 and is saved against the
            // new id once the insert succeeds.
            List associations = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(systemEnvironmentForm.getSensitiveDataIndicatorList());
            // Only the environment type is HTML-escaped through ApplicationUtil.escapeHtmlChars
            // before storage. The other form strings are bound as given, apart from the business
            // entity type below.
            String sysEnDeploymentType = ApplicationUtil.escapeHtmlChars(systemEnvironmentForm.getSysEnvironmentType());
            String systemEnvironmentName = systemEnvironmentForm.getSysEnvironmentName();
            String systemID = systemEnvironmentForm.getSystemId();
            String systemName = systemEnvironmentForm.getSystemName();
            String serverPlatForm = systemEnvironmentForm.getServerPlatForm();
            String serverOSVersion = systemEnvironmentForm.getServerOSVersion();
            String specialApprovalContvyInstructions = systemEnvironmentForm.getSpecialApprovalContvyInstructions();
            String createdBy = systemEnvironmentForm.getCreatedBy();
            String lastModifiedBy = systemEnvironmentForm.getLastModifiedBy();
            java.sql.Timestamp createdDateTime = DateFormatUtil.getTimeStamp(systemEnvironmentForm.getCreatedDateTime());
            java.sql.Timestamp lastModifiedDateTime = DateFormatUtil.getTimeStamp(systemEnvironmentForm.getLastModifiedDateTime());
            String ipaddress = systemEnvironmentForm.getIpAddress();
            String port = systemEnvironmentForm.getPort();
            String dbName = systemEnvironmentForm.getDBMSName();
            String dbInstanceScheme = systemEnvironmentForm.getDBMSInstanceSchema();
            String intendedUseDescription = systemEnvironmentForm.getEnvIntendedUseDescr();
            String notes = systemEnvironmentForm.getEnvironmentNotes();
            String userName = systemEnvironmentForm.getUserName();
            String password = systemEnvironmentForm.getSecretCode();
            String dbType = systemEnvironmentForm.getDataBaseType();
            String dbURL = systemEnvironmentForm.getUrl();
            String driver = systemEnvironmentForm.getDriverName();
            String domain = systemEnvironmentForm.getDbDomain();
            String fileManagementSystemType = systemEnvironmentForm.getFileMgtSysType();
            String fileLocation = systemEnvironmentForm.getFileLocation();
            String numberofpartitions = systemEnvironmentForm.getNoOfPartitions();
            String maximumnumberofconnectionspartition = systemEnvironmentForm.getMaxNoOfConnections();
            String minimumnumberofconnectionspartition = systemEnvironmentForm.getMinNoOfConnections();
            String databaseOptions = systemEnvironmentForm.getDatabaseOptions();
            String connectionPoolType = systemEnvironmentForm.getConnectionPoolType();
            boolean isAuthorized = systemEnvironmentForm.isAuthorized();
            boolean isSnowFlakeOauth = systemEnvironmentForm.isDmModel();
            int draftFlag = systemEnvironmentForm.getDraft();
            String oauthToken = systemEnvironmentForm.getOauthCredentials();
            // The business entity type is XML-unescaped with Apache Commons Text, so "A &amp; B"
            // is stored as "A & B". A null stays null and triggers the default used at slot 57.
            String entityType = StringEscapeUtils.unescapeXml(systemEnvironmentForm.getBusinessEntityType());
            String envId = "";
            // The production environment name is kept unless it is "-1" or the text "null"; those
            // two values become an empty string. A real null passes both checks and is bound as
            // null.
            if (!"-1".equals(systemEnvironmentForm.getProdEnvName()) && !"null".equals(systemEnvironmentForm.getProdEnvName())) {
                envId = systemEnvironmentForm.getProdEnvName();
            }
            String productionSystemName = systemEnvironmentForm.getProdSystemName();
            String productionSystemId = null;

            // Empty, "null" and "-1" all mean no production system, so the name is cleared and
            // productionSystemId stays null.
            if (StringUtils.isEmpty(productionSystemName) || "null".equals(productionSystemName) || "-1".equals(productionSystemName)) {
                productionSystemName = null;
            } else {
                // A value of the form "id:name" is split on the colon. For example, "12:Sales"
                // gives id "12" and name "Sales". With more colons, as in "12:Sales:EU", only the
                // second part "Sales" is kept as the name.
                if (productionSystemName.contains(":")) {
                    String[] systemIdAndName = productionSystemName.split(":");
                    productionSystemName = systemIdAndName[1];
                    productionSystemId = systemIdAndName[0];
                } else {
                    // Here SystemDetailsDao.getSystemId is called with the environment's own
                    // system name, not the production name, and productionSystemId is not set in
                    // this branch.
                    SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
                    String systemIdBySystemName = String.valueOf(systemDetailsDao.getSystemId(systemName));
                    if (systemIdBySystemName == null) {
                        productionSystemName = null;
                    }
                }
            }
            // This timestamp is the insert time written to slot 23. The created and last-modified
            // slots 8 and 10 come from the form's own date strings instead.
            java.sql.Timestamp timeStamp = CommonDao.getDateTime();
            String saptable = fileName;
            // An empty file name drops any uploaded bytes, so slot 27 is bound to null. A null
            // file name keeps the bytes.
            if ("".equals(fileName)) {
                data = null;
            }
            String systemNumber = systemEnvironmentForm.getSystemNumber();
            String client = systemEnvironmentForm.getClient();
            String destination = systemEnvironmentForm.getDestination();
            // Version and version label default to an empty string rather than null.
            String version = systemEnvironmentForm.getVersion() == null ? "" : systemEnvironmentForm.getVersion();
            String versionLabel = systemEnvironmentForm.getVersionLabel() == null ? "" : systemEnvironmentForm.getVersionLabel();
            int dataProfileScoreId = systemEnvironmentForm.getDataProfileScoreId();

            // An environment name may exist only once per system. A row from this lookup stops the
            // insert with a failed status that names the environment, and no status number is set.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysconenvwhrenamesid");
            preparedStatement.setString(1, systemEnvironmentName);
            preparedStatement.setString(2, systemID);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                /* System Environment already exists */
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Environment Name already exists " +systemEnvironmentName);
                return requestStatus;

            } else {
                // The lookup statement is released and the variable reused. The insert is prepared
                // with SCE_ID named as the generated-key column, so the new id can be read after
                // executeUpdate.
                ADSConnectionPool.release(preparedStatement);
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.instsysconenvvalues", new String[]{"SCE_ID"});
                preparedStatement.setString(1, sysEnDeploymentType);
                preparedStatement.setString(2, systemEnvironmentName);
                preparedStatement.setString(3, systemID);
                preparedStatement.setString(4, systemName);
                preparedStatement.setString(5, serverPlatForm);
                preparedStatement.setString(6, serverOSVersion);
                preparedStatement.setString(7, specialApprovalContvyInstructions);
                preparedStatement.setTimestamp(8, createdDateTime);
                preparedStatement.setString(9, lastModifiedBy);
                preparedStatement.setTimestamp(10, lastModifiedDateTime);
                preparedStatement.setString(11, createdBy);
                preparedStatement.setString(12, ipaddress);
                preparedStatement.setString(13, port);
                preparedStatement.setString(14, dbName);
                preparedStatement.setString(15, dbInstanceScheme);
                preparedStatement.setString(16, intendedUseDescription);
                preparedStatement.setString(17, notes);
                preparedStatement.setString(18, userName);
                // The password from the form is encrypted with CryptoLibrary before it is bound,
                // so the plain value is not what this method writes.
                preparedStatement.setString(19, (password != null) ? l.encrypt(password) : null);
                preparedStatement.setString(20, dbType);
                preparedStatement.setString(21, dbURL);
                preparedStatement.setString(22, driver);
                preparedStatement.setTimestamp(23, timeStamp);
                preparedStatement.setString(24, createdBy);
                preparedStatement.setString(25, domain);
                // For a database type of "sap", in any case, slot 26 takes the form's SAP CSV file
                // value. Every other type stores the file name argument there.
                if ("sap".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
                    preparedStatement.setString(26, systemEnvironmentForm.getSapcsvfile());
                } else {
                    preparedStatement.setString(26, saptable);
                }
                preparedStatement.setBytes(27, data);
                preparedStatement.setString(28, "Y");
                preparedStatement.setString(29, fileManagementSystemType);
                preparedStatement.setString(30, fileLocation);
                preparedStatement.setString(31, productionSystemId);
                preparedStatement.setString(32, productionSystemName);
                preparedStatement.setString(33, envId);
                preparedStatement.setString(34, systemNumber);
                preparedStatement.setString(35, client);
                preparedStatement.setString(36, destination);
                preparedStatement.setString(37, systemEnvironmentForm.getFieldDelimiter());
                preparedStatement.setString(38, systemEnvironmentForm.getRowDelimiter());
                preparedStatement.setString(39, systemEnvironmentForm.getSapManualTables());
                // Pool sizes are parsed only when all three fields are present, and an empty field
                // counts as 0. Example: max "10", min "" and partitions "2" bind 10, 0 and 2. A
                // non-numeric value throws NumberFormatException, which the SQLException handler
                // does not catch.
                if (maximumnumberofconnectionspartition != null && minimumnumberofconnectionspartition != null && numberofpartitions != null) {
                    maximumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(maximumnumberofconnectionspartition) ? "0" : maximumnumberofconnectionspartition);
                    minimumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(minimumnumberofconnectionspartition) ? "0" : minimumnumberofconnectionspartition);
                    noOfPartitions = Integer.parseInt("".equalsIgnoreCase(numberofpartitions) ? "0" : numberofpartitions);
                    preparedStatement.setInt(40, maximumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(41, minimumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(42, noOfPartitions);
                } else {
                    // If any of the three pool fields is null, the fixed values 5, 1 and 1 go into
                    // the max, min and partition slots.
                    preparedStatement.setInt(40, 5);
                    preparedStatement.setInt(41, 1);
                    preparedStatement.setInt(42, 1);
                }
                preparedStatement.setString(43, databaseOptions);
                preparedStatement.setString(44, connectionPoolType);
                preparedStatement.setString(45, version);
                preparedStatement.setString(46, versionLabel);
                // A non-positive SSH port becomes 22, so 0 or -1 store 22 while 2222 stays 2222.
                preparedStatement.setInt(47, systemEnvironmentForm.getSshPort() <= 0 ? 22 : systemEnvironmentForm.getSshPort());
                // Authentication type and Kerberos principal are trimmed when present, so " basic
                // " is stored as "basic"; null stays null.
                preparedStatement.setString(48, systemEnvironmentForm.getAuthenticationType() != null ? systemEnvironmentForm.getAuthenticationType().trim() : null);
                preparedStatement.setString(49, systemEnvironmentForm.getKerberosPrincipal() != null ? systemEnvironmentForm.getKerberosPrincipal().trim() : null);
                // Visibility Flag
                preparedStatement.setInt(50, draftFlag == 1 ? 0 : systemEnvironmentForm.getVisibility());
                preparedStatement.setInt(51, dataProfileScoreId);
                preparedStatement.setInt(52, draftFlag);
                // The SDI flag is "Y" when at least one association was parsed, and "N" for an
                // empty list.
                preparedStatement.setString(53, associations.size() > 0 ? "Y" : "N");
                // Slots 54 and 55 are always bound to null on insert.
                preparedStatement.setString(54, null);
                preparedStatement.setString(55, null);
                // OAuth credentials are encrypted in the same way as the password; null is stored
                // as null.
                preparedStatement.setString(56, (oauthToken != null) ? l.encrypt(oauthToken) : null);
                // A null or empty business entity type falls back to
                // BusinessEntityTypeService.getBusinessEntityTypeName2 called with the database
                // type.
                if (entityType != null && !entityType.isEmpty()) {
                    preparedStatement.setString(57, entityType);
                } else {
                    preparedStatement.setString(57, BusinessEntityTypeService.getBusinessEntityTypeName2(dbType));
                }
                // Slots 58 to 63 carry the data-quality and impact scores as floats, the DQ tool
                // flag and profile id, and the two booleans stored as 1 or 0.
                preparedStatement.setFloat(58, systemEnvironmentForm.getDqScore());
                preparedStatement.setFloat(59, systemEnvironmentForm.getImpactScore());
                preparedStatement.setInt(60, systemEnvironmentForm.getDqToolFlag());
                preparedStatement.setString(61, systemEnvironmentForm.getDqToolProfileId());
                preparedStatement.setInt(62, isAuthorized ? 1 : 0);
                preparedStatement.setInt(63, isSnowFlakeOauth ? 1 : 0);
                int numberrowsaffected = preparedStatement.executeUpdate();
                // The generated key comes back through getGeneratedKeys. When a key row exists,
                // its first column becomes user_id and the status's user object.
                resultSet = preparedStatement.getGeneratedKeys();
                int user_id = 0;
                if (resultSet.next()) {
                    user_id = resultSet.getInt(1);
                    requestStatus.setUserObject(user_id);
                }
                // Follow-up work runs only when the insert reports a row. Associations are saved
                // on the same connection, the creating user is assigned, and the status gets
                // success and the new id as a string.
                if (numberrowsaffected > 0) {

                    SdiAssociationDao associationDao = new SdiAssociationDao();
                    // The associations are saved with the insert's connection, keyed by the new id
                    // and by the environment object type parsed from
                    // AMMObjectTypes.SM_ENVIRONMENT_ID.
                    associationDao.saveAssociations(user_id, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), associations, connection, true);
                    ApplicationUtil.assignUserOnCreation("SM_ENVIRONMENT", String.valueOf(user_id), userDetails);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setId(String.valueOf(user_id));
                    // Only a non-draft environment (draft flag 0) starts the create workflow
                    // trigger and publishes the create event. A draft with flag 1 is stored
                    // without either.
                    if (draftFlag == 0) {
                        //WF_TRIGGER
                        WorkflowTrigger.trigger(user_id, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
                        // The event filter names the new environment node, the create event type
                        // and the creator. It is marked synchronous before being handed to the
                        // shared EventsManager instance.
                        EventsManager eventsManager = EventsManager.getInstance();
                        EventFilterBuilder eventFilter = EventFilterBuilder.create();
                        eventFilter.eventType = EventUtil.EventType.CREATE;
                        eventFilter.node = new BasicNode(Node.NodeType.SM_ENVIRONMENT, user_id);
                        eventFilter.synchronous = true;
                        eventFilter.name = createdBy;
                        eventsManager.handleRequest(eventFilter);
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusNumber(-100);
                    requestStatus.setStatusMessage("Create failed!");
                }
            }
        } catch (SQLException sqlException) {
            // An SQLException raised in the try block is logged with the system id and becomes a
            // failed status with number -100 and "Create failed!".
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(-100);
            requestStatus.setStatusMessage("Create failed!");
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addSystemEnvironment " + systemId), sqlException);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     * Convenience edit that passes modelName as the current environment name used to find the row.
     * It also passes no data file, an empty file name and true for isSchema, so associations are
     * saved through saveAssociationsByObject. Any exception, including DaoException for a row that
     * does not match, is reported as false.
     */
    public final boolean editSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm, String modelName, boolean isSchema) {
        try {
            return editSystemEnvironment(systemEnvironmentForm, modelName, null, "", true);
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Updates an environment identified by system id, old name and SCE id, on a manual
     * transaction. After the commit it starts a background thread that spreads a rename or a
     * business-entity-type change into dependent tables. When the update fails with an
     * SQLException, the work is rolled back and DaoException is thrown, as for the no-row case and
     * for failures before the update.
     */
    @SneakyThrows
    public final boolean editSystemEnvironment(SystemEnvironmentForm systemEnvironmentForm, String systemEnvName, byte[] data, String saptable, boolean isSchema) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        String systemId = systemEnvironmentForm.getSystemId();
        CommonDao commonDao = new CommonDao();
        RequestStatus requestStatus = new RequestStatus();
        java.sql.Timestamp timeStamp;
        int numberrowsaffected = 0;
        int maximumNoOfConnectionsPerPartition = 0;
        int minimumNoOfConnectionsPerPartition = 0;
        int noOfPartitions = 0;
        try {

            String systemEnviName = systemEnvironmentForm.getSysEnvironmentName();
            String envType = ApplicationUtil.escapeHtmlChars(systemEnvironmentForm.getSysEnvironmentType());
            // Associations are parsed with the stored userDetails before the connection is taken.
            // The list feeds the SDI flag and the association save after the update.
            List associations = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(systemEnvironmentForm.getSensitiveDataIndicatorList());
            String platForm = systemEnvironmentForm.getServerPlatForm();
            String operationSys = systemEnvironmentForm.getServerOSVersion();
            String lastModifiedBy = systemEnvironmentForm.getLastModifiedBy();
            String specialProject = systemEnvironmentForm.getSpecialApprovalContvyInstructions();
            String ipAddress = systemEnvironmentForm.getIpAddress();
            String portNumber = systemEnvironmentForm.getPort();
            String dbms = systemEnvironmentForm.getDBMSName();
            String dbmsInstSChema = systemEnvironmentForm.getDBMSInstanceSchema();
            String intendedDesc = systemEnvironmentForm.getEnvIntendedUseDescr();
            String envNote = systemEnvironmentForm.getEnvironmentNotes();
            String userName = systemEnvironmentForm.getUserName();
            String dbType = systemEnvironmentForm.getDataBaseType();
            String dbURL = systemEnvironmentForm.getUrl();
            String driver = systemEnvironmentForm.getDriverName();
            String domain = systemEnvironmentForm.getDbDomain();
            String prodEnvId = null;
            String oauthToken = systemEnvironmentForm.getOauthCredentials();
            String fileManagementSystemType = systemEnvironmentForm.getFileMgtSysType();
            String fileLocation = systemEnvironmentForm.getFileLocation();
            String productionSystemName = systemEnvironmentForm.getProdSystemName();
            String numberofpartitions = systemEnvironmentForm.getNoOfPartitions();
            String minimumnumberofconnectionspartition = systemEnvironmentForm.getMinNoOfConnections();
            String maximumnumberofconnectionspartition = systemEnvironmentForm.getMaxNoOfConnections();
            // Authentication type and Kerberos principal are trimmed once here; the later trims in
            // the bindings leave these values unchanged.
            String authType = systemEnvironmentForm.getAuthenticationType() == null ? null : systemEnvironmentForm.getAuthenticationType().trim();
            String kerberosPrincipal = systemEnvironmentForm.getKerberosPrincipal() == null ? null : systemEnvironmentForm.getKerberosPrincipal().trim();
            // "Y" when at least one sensitive-data association was parsed, otherwise "N".
            String sdiFlag = associations.size() > 0 ? "Y" : "N";
            // A non-positive SSH port falls back to 22, as on insert.
            int sshPort = systemEnvironmentForm.getSshPort() <= 0 ? 22 : systemEnvironmentForm.getSshPort();
            String prodEnvName;

            // Empty, "null" and "-1" clear the production system. The production environment name
            // then becomes an empty string and prodEnvId stays null.
            if (StringUtils.isEmpty(productionSystemName) || "null".equals(productionSystemName) || "-1".equals(productionSystemName)) {
                productionSystemName = null;
                prodEnvName = "";
            } else {
                // A value without a colon keeps its name as given and leaves the production
                // system id null, as on insert.
                String[] systemIdAndName = productionSystemName.split(":");
                if (systemIdAndName.length > 1) {
                    productionSystemName = systemIdAndName[1];
                    prodEnvId = systemIdAndName[0];
                }
                // The production environment name is kept except for the text "null", which
                // becomes an empty string. This only happens when a production system is set.
                prodEnvName = "null".equals(systemEnvironmentForm.getProdEnvName()) ? "" : systemEnvironmentForm.getProdEnvName();
            }
            timeStamp = CommonDao.getDateTime();

            // Uploaded bytes are kept only when saptable is non-empty; an empty saptable binds
            // null as the file content, while a null saptable keeps the bytes.
            byte[] file = "".equals(saptable) ? null : data;
            String systemNumber = systemEnvironmentForm.getSystemNumber();
            String client = systemEnvironmentForm.getClient();
            String destination = systemEnvironmentForm.getDestination();
            String databaseOptions = systemEnvironmentForm.getDatabaseOptions();
            String connectionPoolType = systemEnvironmentForm.getConnectionPoolType();
            String version = systemEnvironmentForm.getVersion() == null ? "" : systemEnvironmentForm.getVersion();
            String versionLabel = systemEnvironmentForm.getVersionLabel() == null ? "" : systemEnvironmentForm.getVersionLabel();
            // A null change description is stored as an empty string, as are a null version and a
            // null version label.
            String changeDescription = systemEnvironmentForm.getChangeDescription() == null ? "" : systemEnvironmentForm.getChangeDescription();
            int dataProfileScore = systemEnvironmentForm.getDataProfileScoreId();
            int draftFlag = systemEnvironmentForm.getDraft();
            boolean isAuthorized = systemEnvironmentForm.isAuthorized();
            boolean isSnowFlakeOauth = systemEnvironmentForm.isDmModel();
            String businessEntityType = StringEscapeUtils.unescapeXml(systemEnvironmentForm.getBusinessEntityType());
            connection = ADSConnectionPool.getConnection();
            CryptoLibrary l = new CryptoLibrary();
            // Auto-commit is turned off. The update and the association save on this connection
            // then become durable together at connection.commit, or are rolled back together when
            // the update fails or changes no row.
            connection.setAutoCommit(false);
            // The file variant is chosen when a file name was passed or the form carries a SAP CSV
            // file. Example: saptable "" with CSV file "tables.csv" still takes the file variant.
            // saptable "" with a null or empty CSV file takes the variant without a data file.
            if ((saptable != null && !"".equals(saptable)) || systemEnvironmentForm.getSapcsvfile() != null && !"".equals(systemEnvironmentForm.getSapcsvfile())) {

                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updatesysconenv");
                preparedStatement.setString(1, systemEnviName);
                preparedStatement.setString(2, envType);
                preparedStatement.setString(3, platForm);
                preparedStatement.setString(4, operationSys);
                preparedStatement.setString(5, lastModifiedBy);
                preparedStatement.setTimestamp(6, timeStamp);
                preparedStatement.setString(7, specialProject);
                preparedStatement.setString(8, ipAddress);
                preparedStatement.setString(9, portNumber);
                preparedStatement.setString(10, dbms);
                preparedStatement.setString(11, dbmsInstSChema);
                preparedStatement.setString(12, intendedDesc);
                preparedStatement.setString(13, envNote);
                preparedStatement.setString(14, userName);
                preparedStatement.setString(15, dbType);
                preparedStatement.setString(16, dbURL);
                preparedStatement.setString(17, driver);
                preparedStatement.setString(18, domain);
                // For SAP, the stored file name is the form's CSV file value; otherwise it is the
                // saptable argument, as on insert.
                if ("sap".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
                    preparedStatement.setString(19, systemEnvironmentForm.getSapcsvfile());
                } else {
                    preparedStatement.setString(19, saptable);
                }
                preparedStatement.setBytes(20, file);
                preparedStatement.setString(21, fileManagementSystemType);
                preparedStatement.setString(22, fileLocation);
                if (businessEntityType != null && !businessEntityType.isEmpty()) {
                    preparedStatement.setString(23, businessEntityType);
                } else {
                    preparedStatement.setString(23, BusinessEntityTypeService.getBusinessEntityTypeName2(dbType));
                }
                preparedStatement.setString(24, prodEnvName);
                preparedStatement.setString(25, productionSystemName);
                preparedStatement.setString(26, prodEnvId);
                preparedStatement.setString(27, systemNumber);
                preparedStatement.setString(28, client);
                preparedStatement.setString(29, destination);
                preparedStatement.setString(30, systemEnvironmentForm.getFieldDelimiter());
                preparedStatement.setString(31, systemEnvironmentForm.getSapManualTables());
                preparedStatement.setString(32, systemEnvironmentForm.getRowDelimiter());

                // Same pool parsing as on insert, except for the fallback below.
                if (maximumnumberofconnectionspartition != null && minimumnumberofconnectionspartition != null && numberofpartitions != null) {
                    maximumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(maximumnumberofconnectionspartition) ? "0" : maximumnumberofconnectionspartition);
                    minimumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(minimumnumberofconnectionspartition) ? "0" : minimumnumberofconnectionspartition);
                    noOfPartitions = Integer.parseInt("".equalsIgnoreCase(numberofpartitions) ? "0" : numberofpartitions);
                    preparedStatement.setInt(33, maximumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(34, minimumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(35, noOfPartitions);
                } else {
                    // When any pool field is null, all three slots get 0 here instead of the 5, 1
                    // and 1 used on insert.
                    preparedStatement.setInt(33, 0);
                    preparedStatement.setInt(34, 0);
                    preparedStatement.setInt(35, 0);
                }

                // Slot 36 repeats the update timestamp; the file variant binds it in addition to
                // slot 6.
                preparedStatement.setTimestamp(36, timeStamp);
                preparedStatement.setInt(37, sshPort);
                preparedStatement.setString(38, authType != null ? authType.trim() : authType);
                preparedStatement.setString(39, kerberosPrincipal != null ? kerberosPrincipal.trim() : kerberosPrincipal);
                preparedStatement.setString(40, databaseOptions);
                preparedStatement.setString(41, connectionPoolType);
                preparedStatement.setString(42, version);
                preparedStatement.setString(43, versionLabel);
                preparedStatement.setString(44, changeDescription);
                preparedStatement.setInt(45, dataProfileScore);
                preparedStatement.setInt(46, draftFlag);
                preparedStatement.setString(47, sdiFlag);
                preparedStatement.setString(48, null);
                preparedStatement.setString(49, null);
                preparedStatement.setFloat(50, systemEnvironmentForm.getDqScore());
                preparedStatement.setFloat(51, systemEnvironmentForm.getImpactScore());
                preparedStatement.setInt(52, isAuthorized ? 1 : 0);
                preparedStatement.setInt(53, isSnowFlakeOauth ? 1 : 0);
                // The last three slots select the row: the system id, the environment's current
                // name from systemEnvName, and the SCE id from the form. A rename is therefore
                // matched by its old name.
                preparedStatement.setString(54, systemId);
                preparedStatement.setString(55, systemEnvName);
                preparedStatement.setInt(56, systemEnvironmentForm.getSce_id());
            } else {
                // Compared with the file variant, this one binds no file name, no file content and
                // no second timestamp. It adds the encrypted OAuth credentials at slot 47, and its
                // row selectors sit at slots 52 to 54.
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updatesysconenvntdatafile");
                preparedStatement.setString(1, systemEnviName);
                preparedStatement.setString(2, envType);
                preparedStatement.setString(3, platForm);
                preparedStatement.setString(4, operationSys);
                preparedStatement.setString(5, lastModifiedBy);
                preparedStatement.setTimestamp(6, timeStamp);
                preparedStatement.setString(7, specialProject);
                preparedStatement.setString(8, ipAddress);
                preparedStatement.setString(9, portNumber);
                preparedStatement.setString(10, dbms);
                preparedStatement.setString(11, dbmsInstSChema);
                preparedStatement.setString(12, intendedDesc);
                preparedStatement.setString(13, envNote);
                preparedStatement.setString(14, userName);
                preparedStatement.setString(15, dbType);
                preparedStatement.setString(16, dbURL);
                preparedStatement.setString(17, driver);
                preparedStatement.setString(18, domain);
                preparedStatement.setString(19, fileManagementSystemType);
                preparedStatement.setString(20, fileLocation);

                if (businessEntityType != null && !businessEntityType.isEmpty()) {
                    preparedStatement.setString(21, businessEntityType);
                } else {
                    preparedStatement.setString(21, BusinessEntityTypeService.getBusinessEntityTypeName2(dbType));
                }
                preparedStatement.setString(22, prodEnvName);
                preparedStatement.setString(23, productionSystemName);
                preparedStatement.setString(24, prodEnvId);
                preparedStatement.setString(25, systemNumber);
                preparedStatement.setString(26, client);
                preparedStatement.setString(27, destination);
                preparedStatement.setString(28, systemEnvironmentForm.getFieldDelimiter());
                preparedStatement.setString(29, systemEnvironmentForm.getSapManualTables());
                preparedStatement.setString(30, systemEnvironmentForm.getRowDelimiter());

                if (maximumnumberofconnectionspartition != null && minimumnumberofconnectionspartition != null && numberofpartitions != null) {
                    maximumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(maximumnumberofconnectionspartition) ? "0" : maximumnumberofconnectionspartition);
                    minimumNoOfConnectionsPerPartition = Integer.parseInt("".equalsIgnoreCase(minimumnumberofconnectionspartition) ? "0" : minimumnumberofconnectionspartition);
                    noOfPartitions = Integer.parseInt("".equalsIgnoreCase(numberofpartitions) ? "0" : numberofpartitions);
                    preparedStatement.setInt(31, maximumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(32, minimumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(33, noOfPartitions);
                } else {
                    // In this branch the pool counters are still 0, so a null pool field binds 0,
                    // 0 and 0, the same as the file variant.
                    preparedStatement.setInt(31, maximumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(32, minimumNoOfConnectionsPerPartition);
                    preparedStatement.setInt(33, noOfPartitions);
                }

                preparedStatement.setInt(34, sshPort);
                preparedStatement.setString(35, StringUtils.trim(authType));
                preparedStatement.setString(36, StringUtils.trim(kerberosPrincipal));
                preparedStatement.setString(37, databaseOptions);
                preparedStatement.setString(38, connectionPoolType);
                preparedStatement.setString(39, version);
                preparedStatement.setString(40, versionLabel);
                preparedStatement.setString(41, changeDescription);
                preparedStatement.setInt(42, dataProfileScore);
                preparedStatement.setInt(43, draftFlag);
                preparedStatement.setString(44, sdiFlag);
                preparedStatement.setString(45, null);
                preparedStatement.setString(46, null);

                preparedStatement.setString(47, (oauthToken != null) ? l.encrypt(oauthToken) : null);
                preparedStatement.setFloat(48, systemEnvironmentForm.getDqScore());
                preparedStatement.setFloat(49, systemEnvironmentForm.getImpactScore());
                preparedStatement.setInt(50, isAuthorized ? 1 : 0);
                preparedStatement.setInt(51, isSnowFlakeOauth ? 1 : 0);
                preparedStatement.setString(52, systemId);
                preparedStatement.setString(53, systemEnvName);
                preparedStatement.setInt(54, systemEnvironmentForm.getSce_id());
            }
            // The business entity type stored before this update is read through
            // SystemEnvironmentDao before the update runs. The background thread compares it with
            // the form's value.
            String cureBE = new SystemEnvironmentDao().getEnvironmentById(systemEnvironmentForm.getSce_id(), false).getBusinessEntityType();
            try {
                // The inner try separates failures of the update and the association save, which
                // happen inside the manual transaction, from earlier failures such as preparing
                // the statement.
                numberrowsaffected = preparedStatement.executeUpdate();
                if (numberrowsaffected > 0) {
                    SdiAssociationDao sdiAssociation = new SdiAssociationDao();

                    // With isSchema, the associations are saved through saveAssociationsByObject
                    // with a one-entry map from SCE id to the parsed list; otherwise
                    // saveAssociations is called directly. Both run on the transaction's
                    // connection.
                    if (isSchema) {
                        Map map = new HashMap<>();
                        map.put(systemEnvironmentForm.getSce_id(), associations);
                        sdiAssociation.saveAssociationsByObject(map, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), connection, true);
                    } else {
                        sdiAssociation.saveAssociations(systemEnvironmentForm.getSce_id(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), associations, connection, true);

                    }

                    // Data governance is updated only when the form carries a value. That value is
                    // turned into an org.json JSONArray and passed to DataGovernanceService with a
                    // one-element list holding the SCE id and with the environment object type.
                    if (systemEnvironmentForm.getDataGovernance() != null) {
                        DataGovernanceService dataGovernanceService = null;
                        List<Integer> objectIdList = new ArrayList<>();
                        objectIdList.add(ApplicationUtil.parseInt(systemEnvironmentForm.getSce_id()));
                        JSONArray jsonArray = new JSONArray(systemEnvironmentForm.getDataGovernance());
                        dataGovernanceService = new DataGovernanceService();
                        dataGovernanceService.updateDataGovernance(objectIdList, Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID), jsonArray);
                    }
                    // The commit comes after the association and governance steps and before the
                    // thread starts, so the sync never runs for an update that was rolled back.
                    connection.commit();
                    // The sync runs on a new thread with its own pooled connection, and this
                    // method returns true without waiting for it. The lambda reads the form when
                    // it runs, so values changed on systemEnvironmentForm after this method
                    // returns can reach the sync.
                    Thread thread = new Thread(() -> {
                        String newEnvName = systemEnviName;
                        // The rename sync runs only when the new name differs from systemEnvName.
                        // The comparison is case-sensitive, so "Dev" to "DEV" also triggers it.
                        if (!newEnvName.equals(systemEnvName)) {
                            logger.info(String.format("Syncing Environment Name (%s -> %s ) Started...", systemEnvName, newEnvName));
                            Instant start = Instant.now();
                            String oldEnvName = systemEnvName;
                            String updateTableMetadata = "com.ads.systemmanagerenv.updatesystemtablemetadata";
                            String updateTableColumnsMetadata = "com.ads.systemmanagerenv.updatesystemtablecolumnsmetadata";
                            // This connection is released by the thread after the last step; each
                            // step releases only its statement.
                            Connection conn = ADSConnectionPool.getConnection();
                            PreparedStatement pStmt = null;
                            // The system id is parsed once through ApplicationUtil.parseInt and
                            // reused by the steps below.
                            int projId = ApplicationUtil.parseInt(systemEnvironmentForm.getSystemId());
                            RequestStatus syncStatus = new RequestStatus<>(true);
                            int sceId = systemEnvironmentForm.getSce_id();
                            try {
                                // Step one writes the new name into table metadata, selecting rows
                                // by system id and SCE id.
                                pStmt = SqlQueryLoader.prepareStatement(conn, updateTableMetadata);
                                pStmt.setString(1, newEnvName);
                                pStmt.setInt(2, ApplicationUtil.parseInt(projId));
                                pStmt.setInt(3, sceId);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + updateTableMetadata + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + updateTableMetadata + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                // Each step handles its own SQLException: it logs only the message
                                // and moves on, so a failure in one table does not stop the
                                // others.
                                logger.error(ex.getMessage());
                                syncStatus.setRequestSuccess(false);
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            try {
                                // Column metadata takes the system id twice, in slots 2 and 3,
                                // followed by the SCE id in slot 4.
                                pStmt = SqlQueryLoader.prepareStatement(conn, updateTableColumnsMetadata);
                                pStmt.setString(1, newEnvName);
                                pStmt.setInt(2, ApplicationUtil.parseInt(projId));
                                pStmt.setInt(3, ApplicationUtil.parseInt(projId));
                                pStmt.setInt(4, sceId);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + updateTableColumnsMetadata + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + updateTableColumnsMetadata + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                logger.error(ex.getMessage());
                                syncStatus.setRequestSuccess(false);
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            //mapping specs
                            for (String queryName : mappingSpecQueryKeys) {
                                try {
                                    // Each mapping-spec query is bound in the six-value layout
                                    // given for mappingSpecQueryKeys, with a fresh timestamp from
                                    // CommonDao.getDateTime for each key.
                                    pStmt = SqlQueryLoader.prepareStatement(conn, queryName);
                                    pStmt.setString(1, systemEnvironmentForm.getSystemName());
                                    pStmt.setString(2, oldEnvName);
                                    pStmt.setString(3, newEnvName);
                                    pStmt.setTimestamp(4, CommonDao.getDateTime());
                                    pStmt.setString(5, systemEnvironmentForm.getSystemName());
                                    pStmt.setString(6, oldEnvName);
                                    logger.info(String.format("Syncing Environment Name (%s) - (" + queryName + ") Started...", newEnvName));
                                    Instant sTime = Instant.now();
                                    pStmt.executeUpdate();
                                    logger.info(String.format("Syncing Environment Name (%s) - (" + queryName + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                                    ADSConnectionPool.release(pStmt);
                                } catch (SQLException ex) {
                                    logger.error(ex.getMessage());
                                } finally {
                                    ADSConnectionPool.release(pStmt);
                                }
                            }
                            try {
                                // The code-value update is bound with the new and old names only,
                                // with no system id.
                                pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.systemmanagerenv.updateCodeValue");
                                pStmt.setString(1, newEnvName);
                                pStmt.setString(2, oldEnvName);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updateCodeValue" + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updateCodeValue" + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                logger.error(ex.getMessage());
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            try {
                                // This update is also bound with just the new name and the old
                                // name.
                                pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.systemmanagerenv.updatecsmmapsystemenvironments");
                                pStmt.setString(1, newEnvName);
                                pStmt.setString(2, oldEnvName);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updatecsmmapsystemenvironments" + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updatecsmmapsystemenvironments" + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                logger.error(ex.getMessage());
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            try {
                                // Bound with the new name, the system id and the old name, in that
                                // order.
                                pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.systemmanagerenv.updateSysConSystemEnvName");
                                pStmt.setString(1, newEnvName);
                                pStmt.setInt(2, projId);
                                pStmt.setString(3, oldEnvName);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updateSysConSystemEnvName" + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.systemmanagerenv.updateSysConSystemEnvName" + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                logger.error(ex.getMessage());
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            try {
                                // The two promotion updates share one try, so if the first fails
                                // the second is skipped. Both are bound with new name, old name
                                // and system id.
                                pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.rm.updatermpromotesysconenvs");
                                pStmt.setString(1, newEnvName);
                                pStmt.setString(2, oldEnvName);
                                pStmt.setInt(3, projId);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.rm.updatermpromotesysconenvs" + ") Started...", newEnvName));
                                Instant sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.rm.updatermpromotesysconenvs" + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                                ADSConnectionPool.release(pStmt);
                                pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.rm.updatepromotesysconenvs");
                                pStmt.setString(1, newEnvName);
                                pStmt.setString(2, oldEnvName);
                                pStmt.setInt(3, projId);
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.rm.updatepromotesysconenvs" + ") Started...", newEnvName));
                                sTime = Instant.now();
                                pStmt.executeUpdate();
                                logger.info(String.format("Syncing Environment Name (%s) - (" + "com.ads.rm.updatepromotesysconenvs" + ") Completed in %s sec", newEnvName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (SQLException ex) {
                                logger.error(ex.getMessage());
                            } finally {
                                ADSConnectionPool.release(pStmt);
                            }
                            ADSConnectionPool.release(conn);
                            AuditTrail.record(0, (UserDetails) null);
                            logger.info(String.format("Syncing Environment Name (%s -> %s ) Completed in %s sec", systemEnvName, newEnvName, Duration.between(start, Instant.now()).toSeconds()));
                        }
                        // The mapping specs are refreshed when the business entity type read
                        // before the update differs from the form's value, ignoring case. This
                        // check runs whether or not the name changed.
                        if (!StringUtils.equalsIgnoreCase(cureBE, systemEnvironmentForm.getBusinessEntityType())) {
                            try {
                                logger.info(String.format("Syncing Environment Properties (%s) Started...", systemEnviName));
                                Instant sTime = Instant.now();
                                MappingSpecDao dao = new MappingSpecDao();
                                dao.autoUpdateSourceTargetMappingSpecsOnEditEnv(systemEnvironmentForm.getSce_id());
                                logger.info(String.format("Syncing Environment Properties (%s) Completed in %s sec", systemEnviName, Duration.between(sTime, Instant.now()).toSeconds()));
                            } catch (DaoException ex) {
                                // DaoException from this step is logged at SEVERE through
                                // java.util.logging rather than through the class's Log4j logger.
                                java.util.logging.Logger.getLogger(EnvironmentPersister.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    });
                    // The thread starts only after the commit. The audit record below runs in the
                    // calling thread without waiting for the sync.
                    thread.start();
                    AuditTrail.record(0, (UserDetails) null);
                } else {
                    // Zero affected rows means no environment matched the system id, the old name
                    // in systemEnvName and the SCE id together. A stale old name from the caller,
                    // for example, ends here.
                    connection.rollback();
                    throw new DaoException("documents is not updated in database for project " + systemId);
                }
            } catch (SQLException sqlException) {

                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironment " + systemId), sqlException);
                // The update's SQLException is logged, rolled back and reported as DaoException.
                connection.rollback();
                throw new DaoException("Exception Occured during Method editSystemEnvironment " + systemId);
            }
        } catch (SQLException sqlException) {

            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironment " + systemId), sqlException);
            throw new DaoException("Exception Occured during Method editSystemEnvironment " + systemId);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        // Reached only after a successful commit and thread start; every failure path throws.
        return true;
    }

    /**
     * Deletes one environment by system id and name, together with its associations. With
     * isTransaction true and a connection supplied, all work runs on that connection and it is
     * left open for the caller. Otherwise the method takes and releases its own connection. A
     * delete of zero rows throws DaoException.
     */
    @SneakyThrows
    public final boolean deleteSystemEnvironment(String systemId, String systemEnvName, Connection connection_, boolean isTransaction) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        // The SCE id is looked up first, on a separate connection, because the sensitive-data
        // associations are deleted by it. When no environment matches, it is null, and
        // Integer.parseInt throws NumberFormatException before the delete runs.
        String sceId = getSysEnvId(systemId, systemEnvName);
        try {
            // Example: isTransaction true with a null connection, or false with a connection, both
            // take a new pooled connection. Either way isTransaction is set to false, so the
            // finally block releases that new connection and the supplied one is not used.
            if (!(isTransaction && connection_ != null)) {
                connection = ADSConnectionPool.getConnection();
                isTransaction = false;
            } else {
                connection = connection_;
            }
            AssociationCleaner cleaner = new AssociationCleaner();
            // Associations are cleaned through AssociationCleaner with a second id lookup, on the
            // working connection, before the environment row is deleted.
            cleaner.clean(getSysEnvId(systemId, systemEnvName), AMMObjectTypes.SM_ENVIRONMENT_ID, connection);
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.dltsysconenvwhrsidsename");
            preparedStatement.setInt(1, Integer.parseInt(systemId));
            preparedStatement.setString(2, systemEnvName);
            // The SDI associations are deleted before executeUpdate. When the caller's transaction
            // is used, both changes belong to that transaction along with the row delete.
            SdiAssociationDao.deleteAssociations(Integer.parseInt(sceId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), connection, true);
            int numberrowsaffected = preparedStatement.executeUpdate();
            if (numberrowsaffected > 0) {
            } else {
                throw new DaoException("Environment is not deleted in database for system" + systemId);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method deleteSystemEnvironment " + systemId), sqlException);
            throw new DaoException("Exception Occured during Method deleteSystemEnvironment " + systemId);
        } finally {
            // The statement is always released; the connection only when this method obtained it.
            ADSConnectionPool.release(preparedStatement);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return true;
    }

    /**
     * Deletes one environment row by system id and SCE id; association cleanup is left to the
     * caller. A supplied connection is used even when isTransaction is false, and in that case the
     * finally block releases it. A caller that keeps using its connection must therefore pass
     * true.
     */
    @SneakyThrows
    public static boolean deleteSystemEnvByEnvId(String systemId, String SCEId, Connection connection_, boolean isTransaction) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            if (connection_ != null) {
                connection = connection_;
            } else {
                connection = ADSConnectionPool.getConnection();
                isTransaction = false;
            }
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.dltsysconenvwhrsidsenameenvid");
            preparedStatement.setInt(1, Integer.parseInt(systemId));
            // The SCE id is bound as text, while the system id is parsed to an int, so a
            // non-numeric system id throws NumberFormatException.
            preparedStatement.setString(2, SCEId);
            int numberrowsaffected = preparedStatement.executeUpdate();
            // Zero rows throws DaoException naming both ids.
            if (numberrowsaffected > 0) {
            } else {
                throw new DaoException("Environment is not deleted in database for system" + systemId + "envId" + SCEId);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method deleteSystemEnvByEnvId " + systemId + "envId" + SCEId), sqlException);
            throw new DaoException("Exception Occured during Method deleteSystemEnvByEnvId " + systemId + "envId" + SCEId);
        } finally {
            ADSConnectionPool.release(preparedStatement);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return true;
    }

    /**
     * Deletes every environment row with this name in a system, plus their associations. The SCE
     * ids are collected before the delete, since the rows they come from are gone afterwards. They
     * are then used to delete SDI associations on the same connection. Any exception, including
     * the zero-row DaoException, is logged and rethrown as a new DaoException.
     */
    @SneakyThrows
    public final boolean deleteAllSystemEnvironments(String systemID, String systemEnvName) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            EnvironmentPersister ads = new EnvironmentPersister();
            List<Integer> sceId = getSysEnvIds(systemID, systemEnvName);
            connection = ADSConnectionPool.getConnection();
            AssociationCleaner cleaner = new AssociationCleaner();
            // AssociationCleaner receives the first matching SCE id from getSysEnvId, which is
            // looked up separately from the full id list.
            cleaner.clean(getSysEnvId(systemID, systemEnvName), AMMObjectTypes.SM_ENVIRONMENT_ID, connection);
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.dltallsysconenvwhrsidsename");
            preparedStatement.setInt(1, Integer.parseInt(systemID));
            preparedStatement.setString(2, systemEnvName);
            int numberrowsaffected = preparedStatement.executeUpdate();
            if (numberrowsaffected > 0) {
            } else {
                throw new DaoException("Environment is not deleted in database for system" + systemID);
            }
            SdiAssociationDao sdiAssociation = new SdiAssociationDao();
            // Associations for all collected ids are removed after the rows themselves;
            // deleteAssociationsForIds takes the whole list and the environment object type.
            sdiAssociation.deleteAssociationsForIds(sceId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), connection, true);
        } catch (Exception ex) {
            logger.error("Exception Occured during Method deleteAllSystemEnvironments for systemId : {} - {}", ApplicationUtil.replaceCLRFString(systemID), ex.getMessage());
            throw new DaoException("Exception Occured during Method deleteAllSystemEnvironments " + systemID);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return true;

    }

    /**
     * Returns one SystemEnvironmentVO per environment of the named system, with only the
     * environment name set, or an empty list when the system has none. The argument is a system
     * name, not an id.
     */
    @SneakyThrows
    public static List getAllEnvNames(String systemName) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        List listOfEnvNames = new ArrayList();

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvnamesysconenv");
            preparedStatement.setString(1, systemName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                SystemEnvironmentVO systemEnv = new SystemEnvironmentVO();
                systemEnv.setSysEnvironmentName(resultSet.getString("system_environment_name"));
                listOfEnvNames.add(systemEnv);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllEnvNames for SystemName: {} - {}", systemName, sqlException);
            throw new DaoException("Exception Occured during Method getAllEnvNames " + systemName);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return listOfEnvNames;

    }

    /**
     * Returns the stored document object of a document in a system, or null when no row matches;
     * with several rows the last one wins. Both ids are bound as strings.
     */
    @SneakyThrows
    public static String getSystemDocURL(String systemId, String docId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        String DocURL = null;
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsiddocid");
            preparedStatement.setString(1, systemId);
            preparedStatement.setString(2, docId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                DocURL = resultSet.getString("PROJECT_DOC_OBJECT");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSystemDocURL , where sysId : {} , sysDocId : {} - {}", ApplicationUtil.replaceCLRFString(systemId), ApplicationUtil.replaceCLRFString(docId), sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getSystemDocURL for"
                    + "system Id:" + systemId + "System Document Id:" + docId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return DocURL;

    }

    /**
     * Returns the SYSTEM_ID found for the given system name, as a string, or null when none
     * matches; with several rows the last one wins.
     */
    @SneakyThrows
    public static String getSystemName(String systemName) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        String systemID = null;
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysidfromsysdefdtls");
            preparedStatement.setString(1, systemName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                systemID = resultSet.getString("SYSTEM_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSystemName , where sysName : {} - {}", systemName, sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getSystemName" + "(" + systemName + ")");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return systemID;

    }

    /**
     * Streams either the environment's model file or its data file to the HTTP response as
     * application/octet-stream. When no row matches, nothing is written to the response.
     * SQLException becomes DaoException.
     */
    public static void downloadDataFileXSD(String systemEnvId, HttpServletRequest request, HttpServletResponse response) throws IOException {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        try {
            String downloadModelFile = request.getParameter("modelFileName");
            connection = ADSConnectionPool.getConnection();
            // Only the exact request value "Y" selects the model file. "y", any other value or a
            // missing parameter selects the data file.
            if ("Y".equals(downloadModelFile)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvmodelfile");
                preparedStatement.setString(1, systemEnvId);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next()) {
                    // A null or empty model file name sends the attachment under the fixed name
                    // "Empty File". Otherwise the name is split by FilenameUtils, so "orders.xsd"
                    // passes base "orders" and extension "xsd" to TextUtil.setFileNameToResponse.
                    if (StringUtils.isEmpty(resultSet.getString("MODEL_FILE_NAME"))) {
                        response.setContentType("application/octet-stream");
                        response.setHeader("Content-disposition", "attachment;filename=Empty File");
                        OutputStream out = response.getOutputStream();
                        Blob blob = resultSet.getBlob("MODEL_FILE");
                        // The whole blob is read into one byte array. JDBC blob positions start at
                        // 1, and the length is cast to int, so the content has to fit in a single
                        // Java array.
                        out.write(blob.getBytes(1, (int) blob.length()));
                        out.flush();
                        out.close();
                    } else {
                        response.setContentType("application/octet-stream");
                        String modelFileName = resultSet.getString("MODEL_FILE_NAME");
                        TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(modelFileName), FilenameUtils.getExtension(modelFileName));
                        OutputStream out = response.getOutputStream();
                        Blob blob = resultSet.getBlob("MODEL_FILE");
                        out.write(blob.getBytes(1, (int) blob.length()));
                        out.flush();
                        out.close();
                    }
                }
            } else {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvxsddatafile");
                preparedStatement.setString(1, systemEnvId);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next()) {
                    // Here only a null data file name uses "Empty File"; an empty string takes the
                    // named branch.
                    if (resultSet.getString("DATA_FILE_NAME") == null) {
                        response.setContentType("application/octet-stream");
                        response.setHeader("Content-disposition", "attachment;filename=Empty File");
                        OutputStream out = response.getOutputStream();
                        Blob blob = resultSet.getBlob("DATA_FILE");
                        out.write(blob.getBytes(1, (int) blob.length()));
                        out.flush();
                        out.close();
                    } else {
                        response.setContentType("application/octet-stream");
                        // The data file name is HTML-encoded with OWASP ESAPI before it is placed
                        // inside the quoted filename of the Content-disposition header.
                        response.setHeader("Content-disposition", "attachment;filename=\"" + ESAPI.encoder().encodeForHTML(resultSet.getString("DATA_FILE_NAME")) + "\"");
                        OutputStream out = response.getOutputStream();
                        Blob blob = resultSet.getBlob("DATA_FILE");
                        out.write(blob.getBytes(1, (int) blob.length()));
                        out.flush();
                        out.close();
                    }
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method downloadDataFileXSD " + ApplicationUtil.replaceCLRFString(systemEnvId), sqlException);
            throw new DaoException("Exception Occured during Method downloadDataFileXSD " + systemEnvId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
    }

    /**
     * Stores a data file name and its bytes on the environment matched by name and system id; the
     * system id is parsed with Integer.parseInt. The update count is not checked, so a name that
     * matches no row completes without error.
     */
    @SneakyThrows
    public static void addDataFileXsd(SystemEnvironmentVO systemEnvironmentVO) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updtsysenvxsddatafile");
            preparedStatement.setString(1, systemEnvironmentVO.getDataFileName());
            preparedStatement.setBytes(2, systemEnvironmentVO.getData());
            preparedStatement.setString(3, systemEnvironmentVO.getSysEnvironmentName());
            preparedStatement.setInt(4, Integer.parseInt(systemEnvironmentVO.getSystemId()));
            preparedStatement.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addXSDDataFile " + systemEnvironmentVO.getDataFileName()), sqlException);
            throw new DaoException("Exception Occured during Method addXSDDataFile " + systemEnvironmentVO.getDataFileName());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

    }

    /**
     * to upadte modelFile
     *
     * @param systemEnvironmentVO
     */
    @SneakyThrows
    public static void addModelFile(SystemEnvironmentVO systemEnvironmentVO) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Same pattern as addDataFileXsd, writing the model file name and its bytes to the row
            // matched by environment name and parsed system id.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updtsysenvmodelfile");
            preparedStatement.setString(1, systemEnvironmentVO.getModelFileName());
            preparedStatement.setBytes(2, systemEnvironmentVO.getModelFile());
            preparedStatement.setString(3, systemEnvironmentVO.getSysEnvironmentName());
            preparedStatement.setInt(4, Integer.parseInt(systemEnvironmentVO.getSystemId()));
            preparedStatement.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addXSDDataFile " + systemEnvironmentVO.getDataFileName()), sqlException);
            throw new DaoException("Exception Occured during Method addXSDDataFile " + systemEnvironmentVO.getDataFileName());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

    }

    /**
     * Answers two delete checks as one text value, "status,specStatus". status starts as "true"
     * and becomes "false" when the first query returns any row. specStatus starts empty and
     * becomes "false" when the spec query returns any row. Both statements are prepared up front
     * on one connection.
     */
    @SneakyThrows
    public static String isEnvironmentEligibleForDelete(String projectId, String systemEnvName) {
        Connection connection = null;
        PreparedStatement eligibleToDeletePs = null;
        PreparedStatement existsInSpecPs = null;
        ResultSet eligibleToDeleteRs = null;
        ResultSet existsInSpecRs = null;
        String status = "true";
        String specStatus = "";
        try {
            connection = ADSConnectionPool.getConnection();
            eligibleToDeletePs = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.isenveligibletodelete");
            existsInSpecPs = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.isenveexistinspec");

            eligibleToDeletePs.setString(1, projectId);
            eligibleToDeletePs.setString(2, systemEnvName);
            eligibleToDeleteRs = eligibleToDeletePs.executeQuery();

            if (eligibleToDeleteRs.next()) {
                status = "false";
            }

            // The spec query takes the system id and the environment name twice, in slots 1 to 4.
            existsInSpecPs.setString(1, projectId);
            existsInSpecPs.setString(2, systemEnvName);
            existsInSpecPs.setString(3, projectId);
            existsInSpecPs.setString(4, systemEnvName);
            existsInSpecRs = existsInSpecPs.executeQuery();

            if (existsInSpecRs.next()) {
                specStatus = "false";
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method isEnvironmentEligibleForDelete with systemId " + ApplicationUtil.replaceCLRFString(projectId), sqlException);
            throw new DaoException("Exception Occured during Method isEnvironmentEligibleForDelete with systemId " + projectId);
        } finally {
            ADSConnectionPool.release(existsInSpecRs, existsInSpecPs);
            ADSConnectionPool.release(eligibleToDeleteRs, eligibleToDeletePs, connection);
        }

        // Example: no rows from either query gives "true,". A row only from the spec query gives
        // "true,false". Rows from both give "false,false".
        return status + "," + specStatus;
    }

    /**
     * Builds a lookup from each environment to its production counterpart. Keys are the system
     * name and environment name, trimmed, upper-cased and joined by a backtick. Values are the
     * production system name, production environment name and business entity type, trimmed and
     * joined by backticks. Rows with the same key overwrite earlier ones.
     */
    @SneakyThrows
    public static HashMap<String, String> getAllProdEnvDetails() {
        HashMap<String, String> map = new HashMap<>();

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.selectallenvswithprod");
            rs = ps.executeQuery();

            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                String prodSystemname = rs.getString("PROD_SYSTEM_NAME");
                String prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
                // A null or empty business entity type becomes an empty string. The other four
                // columns are trimmed without a null check, so they must be non-null in every row.
                String businessEntityType = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE")) ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                // Example: system " Sales ", environment "dev", production "SalesProd" and "Prod"
                // with no entity type give key "SALES`DEV" and value "SalesProd`Prod`".
                map.put(systemName.trim().toUpperCase() + "`" + envName.trim().toUpperCase(), prodSystemname.trim() + "`" + prodEnvName.trim() + "`" + businessEntityType.trim());
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllProdEnvDetails ");
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return map;
    }

    /**
     * Returns the SCE_ID of the first environment matching system id and name, as a string, or
     * null when none matches. deleteSystemEnvironment parses this value, so its caller depends on
     * a match existing.
     */
    @SneakyThrows
    public static String getSysEnvId(String systemID, String systemEnvName) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String sceId = null;
        try {
            connection = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.selectsysenvidbysysidenvname");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            rs = ps.executeQuery();

            if (rs.next()) {
                sceId = rs.getString("SCE_ID");
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllProdEnvDetails ");
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return sceId;
    }

    /**
     * Returns all SCE_IDs matching the system id and environment name, in query order, or an empty
     * list when none match.
     */
    @SneakyThrows
    public static List<Integer> getSysEnvIds(String systemID, String systemEnvName) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> listOfSceId = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.selectallsysenvidbysysidenvname");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            rs = ps.executeQuery();

            while (rs.next()) {
                listOfSceId.add(rs.getInt("SCE_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getSysEnvIds ");
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return listOfSceId;
    }

    /**
     * Collects the STM_ID values for an environment by system id and name. A supplied connection
     * is used whatever isTransaction says, and it is released at the end unless isTransaction is
     * true. Without one, the method takes and releases its own.
     */
    @SneakyThrows
    public static List<Integer> getAllActiveAndPassiveTableIds(String systemID, String systemEnvName, Connection connection_, boolean isTransaction) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> listOfStmId = new ArrayList<>();
        try {
            if (connection_ == null) {
                isTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = connection_;
            }

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getalltableids");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            rs = ps.executeQuery();

            while (rs.next()) {
                listOfStmId.add(rs.getInt("STM_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllActiveAndPassiveTableIds ");
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return listOfStmId;
    }

    /**
     * Collects STM_ID values for one environment selected by system id, name and SCE id. Unlike
     * the sibling lookups, a supplied connection is used only when isTransaction is also true.
     * Otherwise a new one is taken and released, and the supplied one is left untouched.
     */
    @SneakyThrows
    public static List<Integer> getAllTableIdsByEnvId(String systemID, String sceId, String systemEnvName, Connection connection_, boolean isTransaction) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List listOfStmId = new ArrayList();
        try {
            if (!(isTransaction && connection_ != null)) {
                isTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = connection_;
            }

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getalltableidsbyenvid");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            ps.setString(3, sceId);
            rs = ps.executeQuery();

            while (rs.next()) {
                listOfStmId.add(rs.getInt("STM_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllTableIdsByEnvId ");
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return listOfStmId;
    }

    /**
     * Collects STCM_ID values for an environment by system id and name, with the same connection
     * rule as getAllActiveAndPassiveTableIds.
     */
    @SneakyThrows
    public static List<Integer> getAllActiveAndPassiveColumnIds(String systemID, String systemEnvName, Connection connection_, boolean isTransaction) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List listOfStCmId = new ArrayList();
        try {
            if (connection_ == null) {
                isTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = connection_;
            }

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getallcolumnids");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            rs = ps.executeQuery();

            while (rs.next()) {
                listOfStCmId.add(rs.getInt("STCM_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllActiveAndPassiveColumnIds ");
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return listOfStCmId;
    }

    /**
     * Collects STCM_ID values for one environment by system id, name and SCE id. A supplied
     * connection is used whatever isTransaction says, and it is released unless isTransaction is
     * true.
     */
    @SneakyThrows
    public static List<Integer> getAllColumnIdsByEnvId(String systemID, String sceId, String systemEnvName, Connection connection_, boolean isTransaction) {

        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> listOfStCmId = new ArrayList<Integer>();
        try {
            if (connection_ == null) {
                isTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = connection_;
            }

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getallcolumnidsbyenvid");
            ps.setString(1, systemID);
            ps.setString(2, systemEnvName);
            ps.setString(3, sceId);
            rs = ps.executeQuery();

            while (rs.next()) {
                listOfStCmId.add(rs.getInt("STCM_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage());
            throw new DaoException("Exception Occured during Method getAllColumnIdsByEnvId ");
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return listOfStCmId;
    }

    /**
     * Returns true when any document with this name exists in the system. SQL failures become
     * DaoException instead of false.
     */
    @SneakyThrows
    public static boolean isDocNameExist(String docName, int sid) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.issysdocnameexist");
            preparedStatement.setString(1, docName);
            preparedStatement.setInt(2, sid);
            rs = preparedStatement.executeQuery();
            if (rs.next()) {
                result = true;
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method isDocNameExist with docName " + docName), sqlException);
            throw new DaoException("Exception Occured during Method isDocNameExist with docId " + sid);
        } finally {
            ADSConnectionPool.release(rs, preparedStatement, connection);
        }
        return result;
    }

    /**
     * Renames an environment in three steps, each on its own pooled connection. currentEnvName is
     * the new name, and systemEnvName is the name rows are matched by. The first step must change
     * at least one row for the result to be true. The table-metadata and column-metadata steps
     * follow, and a failure in either turns the result false.
     */
    @SneakyThrows
    public static boolean updateSysEnviNames(String currentEnvName, String systemEnvName, int projId) {
        PreparedStatement preparedStatement = null;
        boolean result = false;
        Connection connection = ADSConnectionPool.getConnection();
        final String updateSysEnviAssets = "com.ads.systemmanagerenv.updatesystemenviname";
        try {
            preparedStatement = SqlQueryLoader.prepareStatement(connection, updateSysEnviAssets);
            preparedStatement.setString(1, currentEnvName);
            preparedStatement.setInt(2, projId);
            preparedStatement.setString(3, systemEnvName);
            int numberrowsaffected = preparedStatement.executeUpdate();
            // result becomes true only when the rename changed a row. An SQLException in this
            // first step throws DaoException; the later steps only set result to false.
            if (numberrowsaffected > 0) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateSysEnviNames with EnviName " + currentEnvName), sqlException);
            throw new DaoException("Exception Occured during Method updateSysEnviNames with EnviName " + currentEnvName);
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(preparedStatement, connection);
        }
        // The table-metadata step runs even when the first step changed nothing, because result is
        // only checked after it. Example: zero renamed rows leaves result false, this update still
        // runs, and the method returns false before the column step.
        connection = ADSConnectionPool.getConnection();
        try {
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablemetadatabyname");
            preparedStatement.setString(1, currentEnvName);
            preparedStatement.setInt(2, projId);
            preparedStatement.setString(3, systemEnvName);
            preparedStatement.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updatecsmmapsystemenvironments - {}", sqlException.getMessage());
            result = false;
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(preparedStatement, connection);
        }
        // Stops before the column-metadata step when the rename found nothing or the
        // table-metadata step failed.
        if (!result) {
            return result;
        }
        // The column-metadata update is bound the same way: new name, system id, then old name.
        connection = ADSConnectionPool.getConnection();
        try {
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablecolumnsmetadatabyname");
            preparedStatement.setString(1, currentEnvName);
            preparedStatement.setInt(2, projId);
            preparedStatement.setString(3, systemEnvName);
            preparedStatement.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updatecsmmapsystemenvironments - {}", sqlException.getMessage());
            result = false;
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(preparedStatement, connection);
        }
        if (!result) {
            return result;
        }
        return result;
    }

    /**
     * Inserts all documents for a system in one batch on a single statement. An empty list gives a
     * zero-length batch result and a "Create failed!" status. A null approved date is stored as
     * null.
     */
    public static RequestStatus addSystemDocuments(int sysId, List<Document> documents) {

        RequestStatus requestStatus = new RequestStatus();
        java.sql.Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            // One timestamp is shared by every document in the batch, for both the created and
            // last-modified slots.
            java.sql.Timestamp timeStamp = CommonDao.getDateTime();
            Document document;
            String approvalReqdFlag;
            ADSConnectionPool.release(preparedStatement);

            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.instsysdocsvalues");
            // Each document fills all 15 slots and is added to the batch; nothing reaches the
            // database until executeBatch.
            for (Iterator<Document> documentItr = documents.iterator(); documentItr.hasNext();) {
                document = documentItr.next();
                // isApprovalRequired true gives "Y" and false gives "N", unlike the form path,
                // which maps the text "1".
                if (document.isApprovalRequired()) {
                    approvalReqdFlag = "Y";
                } else {
                    approvalReqdFlag = "N";
                }
                /* Creating a new System Document */
                preparedStatement.setString(1, document.getDocumentName());
                preparedStatement.setString(2, document.getDocumentType());
                preparedStatement.setString(3, document.getDocumentIntendedPurpose());
                preparedStatement.setString(4, document.getDocumentOwner());
                // sysId is bound as an int for every document in the list.
                preparedStatement.setInt(5, sysId);
                preparedStatement.setTimestamp(6, timeStamp);
                // Each document must carry an AuditHistory, because its creator fills both the
                // created-by and last-modified-by slots. A null one throws NullPointerException,
                // which the SQLException handler does not catch.
                preparedStatement.setString(7, document.getAuditHistory().getCreatedBy());
                preparedStatement.setTimestamp(8, timeStamp);
                preparedStatement.setString(9, document.getAuditHistory().getCreatedBy());
                preparedStatement.setString(10, document.getDocumentObject());
                preparedStatement.setString(11, approvalReqdFlag);
                preparedStatement.setString(12, document.getDocumentApprovedBy());
                preparedStatement.setTimestamp(13, document.getDocumentApprovedDate() == null ? null : new java.sql.Timestamp(document.getDocumentApprovedDate().getTime()));
                preparedStatement.setString(14, document.getDocumentStatus());
                preparedStatement.setString(15, XSSUtil.sanitizeDocUri(document.getDocumentLink()));
                preparedStatement.addBatch();
            }
            // Success depends on the batch result having any entries, not on their counts.
            // Example: three documents give an array of length 3 and a success status.
            int numberofRecordsAffected[] = preparedStatement.executeBatch();
            if (numberofRecordsAffected.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Documents added successfully");

            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            }

        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(-100);
            requestStatus.setStatusMessage("Create failed!");
            logger.error("Exception Occured during Method addSystemDocuments - {}", sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return requestStatus;

    }

    /**
     * This is the core method which checks a record exists or not for the given
     * parameters.
     *
     * @param systemId
     * @param docName
     * @param systemDocId when this value is not positive no system document is skipped
     * @return a failed status when the document name is already taken
     */
    public static RequestStatus isSystemDocumentExist(int systemId, String docName, int systemDocId) {
        java.sql.Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            // Example: editing document 7 passes 7, so the lookup takes the name, the system id
            // and 7. A new document passes 0, and the lookup takes only the name and the system
            // id.
            if (systemDocId > 0) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getsysdocnamebysysidnotdocid");
                preparedStatement.setString(1, docName);
                preparedStatement.setInt(2, systemId);
                preparedStatement.setInt(3, systemDocId);
            } else {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsysdocnamesid");
                preparedStatement.setString(1, docName);
                preparedStatement.setInt(2, systemId);
            }
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                /* System Document already exists */
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(500);
                requestStatus.setStatusMessage("System document Name is already existed " + docName);
                return requestStatus;
            }
        } catch (Exception e) {
            // An exception is logged, and the method then reports success, the same as when no row
            // matches.
            logger.error("Exception Occured in method isSystemDocumentExist : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        requestStatus.setRequestSuccess(true);
        return requestStatus;

    }

    /**
     * Returns the last matching document as a Document with a relative file path type. Throws
     * DAOException when none match. A null approval timestamp leaves the approved date null; a null
     * created or modified timestamp throws NullPointerException on getTime.
     */
    @SneakyThrows
    public static Document getDocument(int systemId, String docName) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        Document document = null;
        ResultSet resultSet = null;
        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.getdocument");
            preparedStatement.setInt(1, systemId);
            preparedStatement.setString(2, docName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String name = resultSet.getString("SYS_DOC_NAME");
                String type = resultSet.getString("SYS_DOC_TYPE");
                String useDescr = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                String owner = resultSet.getString("PROJ_DOC_OWNER");
                int docId1 = resultSet.getInt("SYSTEM_DOC_ID");
                int projId = resultSet.getInt("SYSTEM_ID");
                java.sql.Timestamp tempDate = resultSet.getTimestamp("CREATED_DATE_TIME");
                java.sql.Timestamp lastModifiedTimestamp = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                String createdBy = resultSet.getString("CREATED_BY");
                String docObject = resultSet.getString("PROJECT_DOC_OBJECT");
                String approvalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
                String approvedby = resultSet.getString("APPROVED_BY");
                java.sql.Timestamp approvalTimestamp = resultSet.getTimestamp("APROVAL_DATETIME");
                String docStatus = resultSet.getString("DOCUMENT_STATUS");
                document = new Document();

                document.setDocumentId(docId1);
                document.setDocumentType(type);
                document.setDocumentName(name);
                document.setDocumentIntendedPurpose(useDescr);
                document.setDocumentOwner(owner);
                // "Y" in any case means approval is required; any other value, including null,
                // means not required.
                if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
                    document.setApprovalRequired(true);
                } else {
                    document.setApprovalRequired(false);
                }
                document.setDocumentApprovedBy(approvedby);
                document.setDocumentStatus(docStatus);
                document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(createdBy);
                auditHistory.setCreatedDate(new Date(tempDate.getTime()));
                auditHistory.setLastModifiedBy(lastModifiedBy);
                auditHistory.setLastModifiedDate(new Date(lastModifiedTimestamp.getTime()));
                document.setDocumentObject(docObject);
                document.setDocumentApprovedDate(approvalTimestamp == null ? null : new Date(approvalTimestamp.getTime()));
                document.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                document.setAuditHistory(auditHistory);

            }

            if (document == null) {
                throw new DAOException("unable to retrieve system document for system " + systemId + "docName " + docName);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemDocById " + systemId + "docName " + docName), sqlException);
            throw new DAOException("Exception Occured during Method getSystemDocById " + systemId + "docName " + docName);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return document;
    }

    /**
     * Deletes one named document, or every document of the system when docName is empty. It
     * returns a success status when at least one row was removed and a failure status when none
     * was. SQLException becomes DAOException carrying the driver's message.
     */
    @SneakyThrows
    public static RequestStatus deleteDocuments(int systemId, String docName) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Only the empty string selects the delete-all query; null is treated as a name and
            // bound as null.
            if (!"".equalsIgnoreCase(docName)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.deletedocumentbysysdocname");
                preparedStatement.setInt(1, systemId);
                preparedStatement.setString(2, docName);
            } else {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemresourcedao.deletedocsbysysid");
                preparedStatement.setInt(1, systemId);
            }
            int rowsAffected = preparedStatement.executeUpdate();

            if (rowsAffected > 0) {
                // The finally block still releases the statement and connection when this return
                // runs.
                return new RequestStatus(true, "Document(s) deleted successfully");
            }

        } catch (SQLException sqlException) {
            throw new DAOException("unable to delete document for system " + systemId + " Exception in Method : deleteSystemDocument" + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(connection);
        }
        return new RequestStatus(false, "document name or systemId not valid");
    }

    /**
     * Updates a batch of environments after first carrying any renames into dependent tables. Each
     * new environment is matched to an old one by environment id, and the old name selects the
     * row. New environments with no matching id are skipped. When the rename sync fails, the
     * update batch is not run and the unfilled RequestStatus is returned.
     */
    public final RequestStatus editSystemEnvironments(List<SMEnvironment> newEnvironments, List<SMEnvironment> oldEnvironments, Connection connection_, boolean useExistingConnection) {
        // syncEnvironmentNames gets the caller's connection and true. With a supplied connection
        // both stages share it; with none, each stage takes its own.
        boolean sync = syncEnvironmentNames(newEnvironments, oldEnvironments, connection_, true);
        RequestStatus requestStatus = new RequestStatus();
        if (sync) {
            PreparedStatement preparedStatement = null;
            Connection connection;
            // A null connection means this method takes one and releases it at the end. A supplied
            // one is kept open only when useExistingConnection is true.
            if (connection_ == null) {
                connection = ADSConnectionPool.getConnection();
                useExistingConnection = false;
            } else {
                connection = connection_;
            }

            java.sql.Timestamp timeStamp;
            int maximumNoOfConnectionsPerPartition = 0;
            int minimumNoOfConnectionsPerPartition = 0;
            int noOfPartitions = 0;
            CommonDao commonDao = new CommonDao();

            CryptoLibrary l;
            try {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemresourcedao.updateenvs");
                for (SMEnvironment environment : newEnvironments) {
                    // The timestamp and the CryptoLibrary are created once per new environment,
                    // before the matching old environment is searched.
                    timeStamp = CommonDao.getDateTime();
                    l = new CryptoLibrary();
                    for (SMEnvironment oldEnvironment : oldEnvironments) {
                        if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()) {
                            String productionEnvName;
                            // The production fields are normalised on the passed SMEnvironment
                            // itself. After this call, the caller's objects carry the parsed
                            // production id, name and production environment name.
                            if (StringUtils.isEmpty(environment.getProductionSystemName()) || "null".equals(environment.getProductionSystemName()) || "-1".equals(environment.getProductionSystemName())) {
                                environment.setProductionSystemName(null);
                                productionEnvName = "";
                            } else {
                                // Expects "id:name". A value without a colon keeps its name as
                                // given, as on insert.
                                String[] systemIdAndName = environment.getProductionSystemName().split(":");
                                if (systemIdAndName.length > 1) {
                                    environment.setProductionSystemName(systemIdAndName[1]);
                                    environment.setProductionSystemId(systemIdAndName[0]);
                                }
                                // The production environment name keeps its value except the text
                                // "null", which becomes empty. Without a production system it is
                                // set to empty as well.
                                productionEnvName = "null".equals(environment.getProductionEnvironmentName()) ? "" : environment.getProductionEnvironmentName();

                            }
                            String authType = environment.getAuthenticationType() == null ? null : environment.getAuthenticationType().trim();
                            environment.setProductionEnvironmentName(productionEnvName);
                            int sshPort = environment.getSshPort() <= 0 ? 22 : environment.getSshPort();
                            String oauthToken = environment.getOauthCredentials();
                            preparedStatement.setString(1, environment.getSystemEnvironmentName());
                            preparedStatement.setString(2, environment.getEnvironmentType().name());
                            preparedStatement.setString(3, environment.getServerPlatform());
                            preparedStatement.setString(4, environment.getServerOSVersion());
                            preparedStatement.setString(5, environment.getAuditHistory().getLastModifiedBy());
                            preparedStatement.setTimestamp(6, timeStamp);
                            preparedStatement.setString(7, environment.getSpecialApprovalContvyInstructions());
                            preparedStatement.setString(8, environment.getDatabaseIPAddress());
                            preparedStatement.setString(9, environment.getDatabasePort());
                            preparedStatement.setString(10, environment.getDatabaseName());
                            preparedStatement.setString(11, environment.getDatabaseInstanceSchema());
                            preparedStatement.setString(12, environment.getIntendedUseDescription());
                            preparedStatement.setString(13, environment.getEnvironmentNotes());
                            preparedStatement.setString(14, environment.getDatabaseUserName());
                            preparedStatement.setString(15, environment.getDatabaseType());
                            preparedStatement.setString(16, environment.getDatabaseURL());
                            preparedStatement.setString(17, environment.getDatabaseDriver());
                            preparedStatement.setString(18, environment.getDatabaseDomain());
                            preparedStatement.setString(19, environment.getFileManagementSystemType());
                            preparedStatement.setString(20, environment.getFileLocation());
                            if (environment.getBusinessEntityType() != null && !environment.getBusinessEntityType().isEmpty()) {
                                preparedStatement.setString(21, environment.getBusinessEntityType());
                            } else {
                                preparedStatement.setString(21, BusinessEntityTypeService.getBusinessEntityTypeName2(environment.getDatabaseType()));
                            }
                            preparedStatement.setString(22, environment.getProductionEnvironmentName());
                            preparedStatement.setString(23, environment.getProductionSystemName());
                            preparedStatement.setString(24, environment.getProductionSystemId());
                            preparedStatement.setString(25, environment.getSystemNumber());
                            preparedStatement.setString(26, environment.getSapClient());
                            preparedStatement.setString(27, environment.getSapDestination());
                            preparedStatement.setString(28, environment.getFieldDelimiter());
                            preparedStatement.setString(29, environment.getSapScanTables());
                            preparedStatement.setString(30, environment.getRowDelimiter());
                            // Pool sizes are kept only when all three are positive; otherwise all
                            // three slots get 0. Example: max 10, min 2 and 0 partitions store 0,
                            // 0 and 0.
                            if (environment.getMaximumNoOfConnectionsPerPartition() > 0 && environment.getMinimumNoOfConnectionsPerPartition() > 0 && environment.getNoOfPartitions() > 0) {
                                maximumNoOfConnectionsPerPartition = environment.getMaximumNoOfConnectionsPerPartition();
                                minimumNoOfConnectionsPerPartition = environment.getMinimumNoOfConnectionsPerPartition();
                                noOfPartitions = environment.getNoOfPartitions();
                                preparedStatement.setInt(31, maximumNoOfConnectionsPerPartition);
                                preparedStatement.setInt(32, minimumNoOfConnectionsPerPartition);
                                preparedStatement.setInt(33, noOfPartitions);
                            } else {
                                preparedStatement.setInt(31, 0);
                                preparedStatement.setInt(32, 0);
                                preparedStatement.setInt(33, 0);
                            }
                            preparedStatement.setInt(34, sshPort);
                            preparedStatement.setString(35, StringUtils.trim(authType));
                            preparedStatement.setString(36, StringUtils.trim(environment.getKerberosPrincipal()));
                            preparedStatement.setString(37, environment.getDatabaseOptions());
                            preparedStatement.setString(38, environment.getDatabasePoolType());
                            preparedStatement.setString(39, environment.getVersion());
                            preparedStatement.setString(40, environment.getVersionLabel());
                            preparedStatement.setString(41, environment.getChangeDescription());
                            preparedStatement.setInt(42, environment.getDataProfileScoreId());
                            preparedStatement.setInt(43, environment.getDraft());
                            preparedStatement.setString(44, environment.isSdiFlag() ? "Y" : "N");
                            preparedStatement.setString(45, null);
                            preparedStatement.setString(46, null);
                            // Both the OAuth credentials and the database password are encrypted
                            // with this environment's CryptoLibrary; nulls are stored as null.
                            preparedStatement.setString(47, (oauthToken != null) ? l.encrypt(oauthToken) : null);
                            preparedStatement.setString(48, (environment.getDatabasePassword() != null) ? l.encrypt(environment.getDatabasePassword()) : null);
                            preparedStatement.setFloat(49, environment.getDataQualityScore());
                            preparedStatement.setFloat(50, environment.getImpactScore());
                            preparedStatement.setInt(51, environment.isAuthorized() ? 1 : 0);
                            preparedStatement.setInt(52, environment.isDmModel() ? 1 : 0);
                            // Row selectors: the system id as text, the old environment's name and
                            // the environment id.
                            preparedStatement.setString(53, environment.getSystemId() + "");
                            preparedStatement.setString(54, oldEnvironment.getSystemEnvironmentName());
                            preparedStatement.setInt(55, environment.getEnvironmentId());
                            preparedStatement.addBatch();
                            // break stops at the first old environment with this id, so each new
                            // environment adds at most one batch entry.
                            break;
                        }
                    }
                }
                // The status takes the value of sync, which is true here, when the batch result
                // has any entries. An empty batch leaves the status unfilled.
                int numberofRecordsAffected[] = preparedStatement.executeBatch();
                if (numberofRecordsAffected.length > 0) {
                    requestStatus.setRequestSuccess(sync);
                }
            } catch (SQLException sqlException) {
                // The SQLException is logged, and the status is returned without success set.
                // Renames already written by syncEnvironmentNames are not reverted here.
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironments "), sqlException);
            } finally {
                ADSConnectionPool.release(preparedStatement);
                if (!useExistingConnection) {
                    ADSConnectionPool.release(connection);
                }
            }
            return requestStatus;
        }
        return requestStatus;
    }

    /**
     * Writes each environment rename into dependent tables in a fixed order. The order is table
     * metadata, column metadata, the four mapping-spec queries, then the updateCodeValue,
     * updatecsmmapsystemenvironments and updateSysConSystemEnvName queries and two promotion
     * queries. An environment counts as renamed when an old environment with the same id has a
     * different name ignoring case, so a change of case alone is skipped. The first SQLException
     * stops the sequence and returns false; batches already executed are not undone by this
     * method.
     */
    private static boolean syncEnvironmentNames(List<SMEnvironment> newEnvironments, List<SMEnvironment> oldEnvironments, Connection connection_, boolean isTransaction) {
        PreparedStatement preparedStatement = null;
        boolean sync = true;
        Connection connection = null;
        try {

            // A supplied connection is used only when isTransaction is true. Otherwise this method
            // takes one and releases it at the end.
            if (connection_ == null || !isTransaction) {
                connection = ADSConnectionPool.getConnection();
                isTransaction = false;
            } else {
                connection = connection_;
            }
            // Table metadata is matched by system id and environment id, so it can be updated by
            // id even though the name has changed.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablemetadata");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setInt(2, environment.getSystemId());
                        preparedStatement.setInt(3, environment.getEnvironmentId());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            // Each statement is cleared and released before the next query is prepared, so every
            // target table gets its own statement and batch.
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablecolumnsmetadata");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setInt(2, environment.getSystemId());
                        preparedStatement.setInt(3, environment.getSystemId());
                        preparedStatement.setInt(4, environment.getEnvironmentId());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            // One timestamp is shared by all four mapping-spec batches.
            Timestamp ts = CommonDao.getDateTime();
            //mapping specs
            for (String queryId : mappingSpecQueryKeys) {
                // Each mapping-spec key gets its own statement and batch, bound in the six-value
                // layout described at mappingSpecQueryKeys.
                preparedStatement = SqlQueryLoader.prepareStatement(connection, queryId);
                for (SMEnvironment environment : newEnvironments) {
                    for (SMEnvironment oldEnvironment : oldEnvironments) {
                        if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                                && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                            preparedStatement.setString(1, environment.getSystemName());
                            preparedStatement.setString(2, oldEnvironment.getSystemEnvironmentName());
                            preparedStatement.setString(3, environment.getSystemEnvironmentName());
                            preparedStatement.setTimestamp(4, ts);
                            preparedStatement.setString(5, environment.getSystemName());
                            preparedStatement.setString(6, oldEnvironment.getSystemEnvironmentName());
                            preparedStatement.addBatch();
                            break;
                        }
                    }
                }
                preparedStatement.executeBatch();
                preparedStatement.clearParameters();
                ADSConnectionPool.release(preparedStatement);
            }

            // The code-value and updatecsmmapsystemenvironments batches are bound with the new and
            // old names only, with no system id.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updateCodeValue");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setString(2, oldEnvironment.getSystemEnvironmentName());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatecsmmapsystemenvironments");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setString(2, oldEnvironment.getSystemEnvironmentName());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            // This query and the two promotion queries also bind the system id alongside the
            // names.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updateSysConSystemEnvName");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setInt(2, environment.getSystemId());
                        preparedStatement.setString(3, oldEnvironment.getSystemEnvironmentName());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.rm.updatermpromotesysconenvs");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setString(2, oldEnvironment.getSystemEnvironmentName());
                        preparedStatement.setInt(3, environment.getSystemId());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
            ADSConnectionPool.release(preparedStatement);
            // The last promotion batch is filled and executed like the ones above.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.rm.updatepromotesysconenvs");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        preparedStatement.setString(1, environment.getSystemEnvironmentName());
                        preparedStatement.setString(2, oldEnvironment.getSystemEnvironmentName());
                        preparedStatement.setInt(3, environment.getSystemId());
                        preparedStatement.addBatch();
                        break;
                    }
                }
            }
            preparedStatement.executeBatch();
            preparedStatement.clearParameters();
        } catch (SQLException sqlException) {
            // Any SQLException ends the sync with false, and editSystemEnvironments then skips its
            // update batch.
            logger.error("Exception Occured during Method syncEnvironmentNames - {}", sqlException.getMessage());
            return false;

        } finally {
            ADSConnectionPool.release(preparedStatement);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return sync;
    }

    /**
     * Applies renames by name to three targets: the environment name itself, then table metadata,
     * then column metadata. Each entry is bound with new name, system id and old name. Renames are
     * detected as in syncEnvironmentNames, ignoring case, and the connection rule is the same.
     */
    public static boolean syncEnvNamesEnvTableCol(List<SMEnvironment> newEnvironments, List<SMEnvironment> oldEnvironments, Connection connection_, boolean isTransaction) {
        PreparedStatement ps = null;
        boolean sync = false;
        Connection connection = null;

        try {
            if (connection_ == null || !isTransaction) {
                connection = ADSConnectionPool.getConnection();
                isTransaction = false;
            } else {
                connection = connection_;
            }
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemenviname");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        ps.setString(1, environment.getSystemEnvironmentName());
                        ps.setInt(2, environment.getSystemId());
                        ps.setString(3, oldEnvironment.getSystemEnvironmentName());
                        ps.addBatch();
                        break;
                    }
                }
            }
            // The result is true when the first batch holds at least one entry. Example: two
            // environments with one renamed give an array of length 1 and true. With none renamed
            // the length is 0 and the result false, but the two metadata batches still run.
            int numberofRecordsAffected[] = ps.executeBatch();
            ps.clearParameters();
            ADSConnectionPool.release(ps);
            if (numberofRecordsAffected.length > 0) {
                sync = true;
            }
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablemetadatabyname");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        ps.setString(1, environment.getSystemEnvironmentName());
                        ps.setInt(2, environment.getSystemId());
                        ps.setString(3, oldEnvironment.getSystemEnvironmentName());
                        ps.addBatch();
                        break;
                    }
                }
            }
            ps.executeBatch();
            ps.clearParameters();
            ADSConnectionPool.release(ps);
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanagerenv.updatesystemtablecolumnsmetadatabyname");
            for (SMEnvironment environment : newEnvironments) {
                for (SMEnvironment oldEnvironment : oldEnvironments) {
                    if (environment.getEnvironmentId() == oldEnvironment.getEnvironmentId()
                            && !environment.getSystemEnvironmentName().equalsIgnoreCase(oldEnvironment.getSystemEnvironmentName())) {
                        ps.setString(1, environment.getSystemEnvironmentName());
                        ps.setInt(2, environment.getSystemId());
                        ps.setString(3, oldEnvironment.getSystemEnvironmentName());
                        ps.addBatch();
                        break;
                    }
                }
            }
            ps.executeBatch();
            ps.clearParameters();

        } catch (SQLException sqlException) {
            // An SQLException at any step returns false, even when the first batch has already
            // run.
            logger.error("Exception Occured during Method syncEnvNamesEnvTableCol - {}", sqlException.getMessage());
            return false;

        } finally {
            ADSConnectionPool.release(ps);
            if (!isTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return sync;
    }

    /**
     * Returns true only when the environment's row has IS_AUTHORIZED equal to 1. No row, any other
     * value, or an SQLException all give false.
     */
    public static boolean isAuthorizedEnvironment(int sceId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int isAuthorized = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            // The query text is fetched with SqlQueryLoader.getQuery and prepared directly on the
            // connection, unlike the other methods here.
            String query = SqlQueryLoader.getQuery("com.ads.systemmanagerenv.isauthorizedenvironment");
            ps = connection.prepareStatement(query);
            ps.setInt(1, sceId);
            rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
            isAuthorized = rs.getInt("IS_AUTHORIZED");
            return (isAuthorized == 1);
        } catch (SQLException e) {
            logger.error("Exception Occured in isAuthorizedEnvironment", e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return false;
    }
}
