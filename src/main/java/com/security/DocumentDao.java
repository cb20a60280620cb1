/*
 * Stores, reads, updates and deletes document records that belong to an object identified by an
 * object id and an object type id. Each method borrows a pooled connection from ADSConnectionPool,
 * obtains SQL by a string key through SqlQueryLoader, binds parameters in the positional order
 * that SQL expects, and releases its JDBC resources in a finally block. Write methods report
 * through a RequestStatus, and read methods copy each row's columns into ObjectDocumentVO
 * instances or plain strings, logging SQL failures and returning what was gathered. The approval
 * flag is written as "Y"/"N", and the single-document readers turn it back into "1"/"0". The
 * methods share no state besides the logger, and only deleteDocumentsByEnvId can run on a
 * connection supplied by the caller.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no instance state; every member is static, so callers use the methods directly on the class.
 */
public class DocumentDao {

  /**
   * Shared by every method for failure logging; some messages pass caller-supplied ids through
   * ApplicationUtil.replaceCLRFString first.
   */
  private static final Logger logger = LogManager.getLogger(DocumentDao.class);

  /**
   * Inserts one document row and reports success only when executeUpdate reports at least one
   * affected row. Creation and last-modified columns both receive the creator and the same
   * timestamp.
   */
  public static RequestStatus addDocument(ObjectDocumentVO objectDocument) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement preparedStatement = null;
    Connection connection = null;
    ResultSet resultSet = null;
    String query = null;
    String approvalInd = null;
    try {
      connection = ADSConnectionPool.getConnection();
      // One timestamp feeds both the created and the last-modified columns, so a new row shows
      // identical values for the two.
      Timestamp timestamp = CommonDao.getDateTime();
      // The approved date text is converted before any binding and without an emptiness check,
      // unlike addDocuments, which binds an empty string when the date is missing.
      Timestamp approvedTimestamp = DateFormatUtil.getTimeStamp(objectDocument.getApprovedDate());
      // Only the exact text "1" yields "Y". A null flag makes equalsIgnoreCase return false, so
      // null, "0" or any other value is stored as "N".
      if ("1".equalsIgnoreCase(objectDocument.getObjectDocApprovalFlag())) {
        approvalInd = "Y";
      } else {
        approvalInd = "N";
      }
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.adddocument";
      // Positions 1 to 16 must match the insert statement behind this key. addDocuments binds the
      // same key in the same order, so a change to the statement has to be mirrored in both
      // methods.
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocument.getObjectId());
      // Integer.parseInt throws NumberFormatException for a null or non-numeric type id. This
      // method catches only SQLException, so that exception reaches the caller, while the finally
      // block still returns the connection.
      preparedStatement.setInt(2, Integer.parseInt(objectDocument.getObjectTypeId()));
      preparedStatement.setString(3, objectDocument.getObjectDocName());
      preparedStatement.setString(4, objectDocument.getObjectDocType());
      preparedStatement.setString(5, objectDocument.getDocumentLink());
      preparedStatement.setString(6, objectDocument.getObjecttDocIntendedUseDesc());
      preparedStatement.setString(7, objectDocument.getObjectDocObject());
      preparedStatement.setString(8, objectDocument.getCreatedBy());
      preparedStatement.setTimestamp(9, timestamp);
      // The creator is also recorded as the last modifier of the new row.
      preparedStatement.setString(10, objectDocument.getCreatedBy());
      preparedStatement.setTimestamp(11, timestamp);
      preparedStatement.setString(12, objectDocument.getObjectDocOwner());
      preparedStatement.setString(13, approvalInd);
      preparedStatement.setString(14, objectDocument.getApprovedBy());
      preparedStatement.setTimestamp(15, approvedTimestamp);
      preparedStatement.setString(16, objectDocument.getObjecttDocStatus());
      // executeUpdate returns the number of inserted rows. A result of 0 is reported as a failure
      // with status number -100.
      int status = preparedStatement.executeUpdate();
      if (status > 0) {
        requestStatus.setStatusMessage("Document added successfully");
        requestStatus.setRequestSuccess(true);
      } else {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(-100);
        requestStatus.setStatusMessage("Create failed!");
      }
    } catch (SQLException e) {
      // The SQL failure path sets the same -100 number and message as the zero-row case, so
      // callers cannot tell the two apart from the status alone.
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-100);
      requestStatus.setStatusMessage("Create failed!");
      logger.error("Exception Occured during Method addDocument ", e);
    } finally {
      // resultSet is not assigned anywhere in this method, so release receives null for it along
      // with the live statement and connection.
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return requestStatus;
  }


  /**
   * Inserts a list of documents on one connection with a single prepared statement, queued through
   * addBatch and sent in one executeBatch call. A parse failure for any element abandons the whole
   * batch before anything is executed.
   */
  public static RequestStatus addDocuments(List<ObjectDocumentVO> objectDocumentList) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement preparedStatement = null;
    Connection connection = null;
    ResultSet resultSet = null;
    try {
      connection = ADSConnectionPool.getConnection();
      // The statement is prepared once, outside the loop. Each iteration overwrites all 16
      // parameters before addBatch copies the current set into the batch.
      preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.objectdocuments.dao.objectdocumentsdao.adddocument");
      for (ObjectDocumentVO objectDocument : objectDocumentList) {
        String approveFlag = objectDocument.getObjectDocApprovalFlag();
        // The timestamp is taken inside the loop, so documents in one batch can carry slightly
        // different creation times.
        Timestamp timestamp = CommonDao.getDateTime();
        String approvalInd;
        // Here the flag is compared with "true", whereas addDocument compares it with "1". A value
        // object carrying "1" is therefore stored as "N" through this path, and one carrying
        // "true" is stored as "Y".
        if ("true".equalsIgnoreCase(approveFlag))
          approvalInd = "Y";
        else
          approvalInd = "N";
        preparedStatement.setString(1, objectDocument.getObjectId());
        preparedStatement.setInt(2, Integer.parseInt(objectDocument.getObjectTypeId()));
        preparedStatement.setString(3, objectDocument.getObjectDocName());
        preparedStatement.setString(4, objectDocument.getObjectDocType());
        preparedStatement.setString(5, objectDocument.getDocumentLink());
        preparedStatement.setString(6, objectDocument.getObjecttDocIntendedUseDesc());
        preparedStatement.setString(7, objectDocument.getObjectDocObject());
        preparedStatement.setString(8, objectDocument.getCreatedBy());
        preparedStatement.setTimestamp(9, timestamp);
        preparedStatement.setString(10, objectDocument.getCreatedBy());
        preparedStatement.setTimestamp(11, timestamp);
        preparedStatement.setString(12, objectDocument.getObjectDocOwner());
        preparedStatement.setString(13, approvalInd);
        preparedStatement.setString(14, objectDocument.getApprovedBy());
        // A null or empty approved date is bound as an empty string instead of being parsed. Only
        // a non-empty text goes through DateFormatUtil.getTimeStamp.
        if (objectDocument.getApprovedDate() != null && !"".equals(objectDocument.getApprovedDate()))
          preparedStatement.setTimestamp(15, DateFormatUtil.getTimeStamp(objectDocument.getApprovedDate()));
        else
          preparedStatement.setString(15, "");
        preparedStatement.setString(16, objectDocument.getObjecttDocStatus());
        preparedStatement.addBatch();
      }

      // executeBatch returns one entry per queued row. For example, three documents give an array
      // of length 3 and a success status, whatever the individual counts are. A zero-length array,
      // as when the list is empty, leads to the -100 failure status.
      int[] result = preparedStatement.executeBatch();
      if (result.length > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Documents added successfully");
      } else {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(-100);
        requestStatus.setStatusMessage("Create failed!");
      }
    } catch (NumberFormatException | SQLException e) {
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-100);
      requestStatus.setStatusMessage("Create failed!");
      logger.error("Exception Occured during Method addDocuments ", e);
    } catch (Exception e) {
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusNumber(-100);
      requestStatus.setStatusMessage("Create failed!");
      logger.error("Exception Occured during Method addDocuments ", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return requestStatus;
  }

  /**
   * Returns every document of one object and type in result order, or the rows gathered so far if
   * a SQLException interrupts the read. Null owner, intended-use, type and document-object values
   * are normalised to "".
   */
  public static List<ObjectDocumentVO> getDocuments(int objectId, int objectTypeId) {
    List<ObjectDocumentVO> objectDocuments = new ArrayList<>();
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ObjectDocumentVO objectDocumentVO;
    ResultSet resultSet = null;
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.getdocuments";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setInt(1, objectId);
      preparedStatement.setInt(2, objectTypeId);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        objectDocumentVO = new ObjectDocumentVO();
        objectDocumentVO.setObjectDocName(resultSet.getString("OBJECT_DOC_NAME"));
        // A null owner becomes "". Otherwise the value is trimmed of surrounding whitespace.
        objectDocumentVO.setObjectDocOwner(resultSet.getString("OBJECT_DOC_OWNER") == null ? "" : resultSet.getString("OBJECT_DOC_OWNER").trim());
        objectDocumentVO.setCreatedBy(resultSet.getString("CREATED_BY"));
        // CREATED_DATE is formatted without a null check, unlike LAST_MODIFIED_DATE below, so each
        // row is expected to carry a creation timestamp.
        objectDocumentVO.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getTimestamp("CREATED_DATE").toString()));
        objectDocumentVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
        // A null modification time becomes "". Otherwise the Timestamp.toString text, in the form
        // yyyy-mm-dd hh:mm:ss.fffffffff, is passed through getFormattedDate.
        objectDocumentVO.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE") == null ? "" : DateFormatUtil.getFormattedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE").toString()));
        objectDocumentVO.setObjecttDocIntendedUseDesc(resultSet.getString("OBJ_DOC_INTEDED_USE_DESC") == null ? "" : resultSet.getString("OBJ_DOC_INTEDED_USE_DESC").trim());
        // equalsIgnoreCase against "" amounts to an emptiness test, so both null and "" end up
        // stored as "".
        String type = resultSet.getString("OBJECT_DOC_TYPE");
        if (type != null && !"".equalsIgnoreCase(type))
          objectDocumentVO.setObjectDocType(type);
        else
          objectDocumentVO.setObjectDocType("");
        objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
        objectDocumentVO.setObjectDocId(resultSet.getString("OBJECT_DOC_ID"));
        objectDocumentVO.setObjectId(resultSet.getString("OBJECT_ID"));
        objectDocumentVO.setObjectDocApprovalFlag(resultSet.getString("APPROVAL_REQD_FLAG"));
        objectDocumentVO.setApprovedBy(resultSet.getString("APPROVED_BY"));
        // The approval date is read as a raw string, not through getTimestamp and formatting as
        // the other dates are, so its text form is whatever the driver produces.
        objectDocumentVO.setApprovedDate(resultSet.getString("APROVAL_DATE"));
        objectDocumentVO.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
        // isBlank treats null, "" and whitespace-only text as blank and stores "". Any other value
        // is read again from the column and stored untrimmed.
        String objectDocData = resultSet.getString("DOCUMENT_OBJECT");
        if (StringUtils.isBlank(objectDocData)) {
          objectDocumentVO.setObjectDocObject("");
        } else {
          objectDocumentVO.setObjectDocObject(resultSet.getString("DOCUMENT_OBJECT"));
        }
        objectDocuments.add(objectDocumentVO);
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocuments", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return objectDocuments;
  }

  /**
   * Looks up the documents of many objects of one type by expanding a list of "?" placeholders
   * into the query text at %OBJECTIDS%. Long id lists are split so that each statement stays
   * within fixed group sizes.
   */
  public static ArrayList<ObjectDocumentVO> getDocumentsByObjectIds(List<String> objectIds, int objectTypeId) {
    ArrayList<ObjectDocumentVO> objectDocuments = new ArrayList<>();
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ObjectDocumentVO objectDocumentVO;
    ResultSet resultSet = null;
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      // Lists.partition yields consecutive views of at most 9999 ids, and each view runs as its
      // own query. For example, 25000 ids give chunks of 9999, 9999 and 7002. An empty list gives
      // no chunk, so no query runs and an empty list is returned.
      List<List<String>> oListParent = Lists.partition(objectIds, 9999);
      for (int j = 0; j < oListParent.size(); j++) {
        // The template is reloaded for each chunk because the marker replacement below consumes
        // it.
        query = SqlQueryLoader.getQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentsbyobjids");
        int markerIndex = query.indexOf("%OBJECTIDS%");
        // Counts the "?" placeholders that come before the marker so the id bindings can start
        // after them. When the marker is missing, the count is 0.
        int paramsBefore = markerIndex < 0 ? 0 : StringUtils.countMatches(query.substring(0, markerIndex), "?");
        List<String> ids = oListParent.get(j);
        StringBuilder str = new StringBuilder();
        // Inside a chunk, ids are grouped by 999, and each group becomes its own parenthesised
        // placeholder list. For example, 2500 ids give groups of 999, 999 and 502. The first group
        // is emitted bare, and later groups are joined with "OR OBJECT_ID in", so the template
        // text around the marker decides how the first group attaches.
        List<List<String>> oList = Lists.partition(ids, 999);
        int i = 0;
        for (List<String> elementList : oList) {
          String placeholders = String.join(",", Collections.nCopies(elementList.size(), "?"));
          if (i == 0) {
            str.append(" (").append(placeholders).append(')');
          } else {
            str.append(" OR OBJECT_ID in (").append(placeholders).append(')');
          }
          i++;
        }

        query = query.replace("%OBJECTIDS%", str.toString());
        // The assembled text is prepared directly on the connection because its placeholder count
        // changes with each chunk.
        preparedStatement = connection.prepareStatement(query);
        // For example, with one placeholder before the marker, the ids are bound from index 2
        // onward.
        int idIndex = paramsBefore + 1;
        for (String id : ids) {
          // Each id is trimmed before binding. StringUtils.trim returns null for a null id.
          preparedStatement.setString(idIndex++, StringUtils.trim(id));
        }
        // The type id goes to index 1 when any placeholder precedes the marker, and otherwise to
        // the index after the last id. For example, with no earlier placeholder and 3 ids, it goes
        // to index 4. The template must therefore hold the type-id placeholder alone on one side
        // of the marker.
        preparedStatement.setInt(paramsBefore > 0 ? 1 : ids.size() + 1, objectTypeId);
        resultSet = preparedStatement.executeQuery();
        while (resultSet.next()) {
          objectDocumentVO = new ObjectDocumentVO();
          objectDocumentVO.setObjectDocName(resultSet.getString("OBJECT_DOC_NAME"));
          objectDocumentVO.setObjectDocOwner(resultSet.getString("OBJECT_DOC_OWNER"));
          objectDocumentVO.setCreatedBy(resultSet.getString("CREATED_BY"));
          // Creation and modification times use the Java-style pattern from DateFormatUtil, while
          // the approval date below uses ApplicationConstants.DATE_FORMAT.
          objectDocumentVO.setCreatedDate(ApplicationUtil.convertDateToString(resultSet.getTimestamp("CREATED_DATE"), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
          objectDocumentVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
          objectDocumentVO.setLastModifiedDate(ApplicationUtil.convertDateToString(resultSet.getTimestamp("LAST_MODIFIED_DATE"), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
          objectDocumentVO.setObjecttDocIntendedUseDesc(resultSet.getString("OBJ_DOC_INTEDED_USE_DESC"));
          String type = resultSet.getString("OBJECT_DOC_TYPE");
          if (type != null && !"".equalsIgnoreCase(type))
            objectDocumentVO.setObjectDocType(type);
          else
            objectDocumentVO.setObjectDocType("");
          objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
          objectDocumentVO.setObjectDocId(resultSet.getString("OBJECT_DOC_ID"));
          objectDocumentVO.setObjectId(resultSet.getString("OBJECT_ID"));
          objectDocumentVO.setObjectDocApprovalFlag(resultSet.getString("APPROVAL_REQD_FLAG"));
          objectDocumentVO.setApprovedBy(resultSet.getString("APPROVED_BY"));
          objectDocumentVO.setApprovedDate(ApplicationUtil.convertDateToString(resultSet.getTimestamp("APROVAL_DATE"), ApplicationConstants.DATE_FORMAT));
          objectDocumentVO.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
          // The null-safe trim is used only for the blank test. The stored value is read again and
          // kept untrimmed.
          String objectDocData = resultSet.getString("DOCUMENT_OBJECT") == null ? "" : resultSet.getString("DOCUMENT_OBJECT").trim();
          if (StringUtils.isBlank(objectDocData)) {
            objectDocumentVO.setObjectDocObject("");
          } else {
            objectDocumentVO.setObjectDocObject(resultSet.getString("DOCUMENT_OBJECT"));
          }
          objectDocuments.add(objectDocumentVO);
        }
        // Releases this chunk's result set and statement before the next chunk reassigns them. The
        // connection stays open for the remaining chunks and is released in the finally block.
        ADSConnectionPool.release(resultSet, preparedStatement);
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocuments", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return objectDocuments;
  }

  /**
   * Loads documents by their document ids. The ids are written directly into the SQL text, so no
   * parameters are bound.
   */
  public static List<ObjectDocumentVO> getDocumentsByDocIds(List<Integer> documentIds) {
    List<ObjectDocumentVO> objectDocuments = new ArrayList<>();
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ObjectDocumentVO objectDocumentVO;
    ResultSet resultSet = null;
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = SqlQueryLoader.getQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentsbydocids");
      // List.toString gives text such as "[3, 8, 12]", and removing the brackets and spaces leaves
      // "3,8,12" to replace %DOCIDS%. An empty list leaves an empty string in place of the marker.
      String objectIds = documentIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
      query = query.replace("%DOCIDS%", objectIds);
      preparedStatement = connection.prepareStatement(query);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        objectDocumentVO = new ObjectDocumentVO();
        objectDocumentVO.setObjectDocName(resultSet.getString("OBJECT_DOC_NAME"));
        objectDocumentVO.setObjectDocOwner(resultSet.getString("OBJECT_DOC_OWNER"));
        objectDocumentVO.setCreatedBy(resultSet.getString("CREATED_BY"));
        objectDocumentVO.setCreatedDate(ApplicationUtil.convertDateToString(resultSet.getTimestamp("CREATED_DATE"), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
        objectDocumentVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
        objectDocumentVO.setLastModifiedDate(ApplicationUtil.convertDateToString(resultSet.getTimestamp("LAST_MODIFIED_DATE"), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
        objectDocumentVO.setObjecttDocIntendedUseDesc(resultSet.getString("OBJ_DOC_INTEDED_USE_DESC"));
        String type = resultSet.getString("OBJECT_DOC_TYPE");
        if (type != null && !"".equalsIgnoreCase(type))
          objectDocumentVO.setObjectDocType(type);
        else
          objectDocumentVO.setObjectDocType("");
        objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
        objectDocumentVO.setObjectDocId(resultSet.getString("OBJECT_DOC_ID"));
        objectDocumentVO.setObjectId(resultSet.getString("OBJECT_ID"));
        // Unlike the other list readers, this one also fills in the object type id, because the
        // documents may belong to different objects and types.
        objectDocumentVO.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
        objectDocumentVO.setObjectDocApprovalFlag(resultSet.getString("APPROVAL_REQD_FLAG"));
        objectDocumentVO.setApprovedBy(resultSet.getString("APPROVED_BY"));
        // The approval date is copied as raw column text, while creation and modification times go
        // through convertDateToString.
        objectDocumentVO.setApprovedDate(resultSet.getString("APROVAL_DATE"));
        objectDocumentVO.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
        String objectDocData = resultSet.getString("DOCUMENT_OBJECT") == null ? "" : resultSet.getString("DOCUMENT_OBJECT").trim();
        if (StringUtils.isBlank(objectDocData)) {
          objectDocumentVO.setObjectDocObject("");
        } else {
          objectDocumentVO.setObjectDocObject(resultSet.getString("DOCUMENT_OBJECT"));
        }
        objectDocuments.add(objectDocumentVO);
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocuments", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return objectDocuments;
  }

  /**
   * Deletes documents by an id text and reports success when at least one row was removed. Zero
   * rows or a SQL error leave the status without a success flag or message.
   */
  public static RequestStatus deleteDocumentsByIds(String objectDocIds) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    String query = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      // Strips brackets and spaces, so List.toString output such as "[4, 7]" becomes "4,7". A null
      // argument throws NullPointerException here, which is not caught.
      objectDocIds = objectDocIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.deletedocumentsbyids";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      // The whole comma-joined text is bound as a single string parameter, and how it is matched
      // against ids is decided by the SQL behind this key.
      preparedStatement.setString(1, objectDocIds);
      int i = preparedStatement.executeUpdate();
      if (i > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Document(s) deleted successfully");
      }
    } catch (SQLException e) {
      logger.error("Exception Occured during Deleting a  file in method deleteDocument :  " + ApplicationUtil.replaceCLRFString(objectDocIds), e);
    } finally {
      ADSConnectionPool.release(null, preparedStatement, connection);
    }
    return requestStatus;
  }


  /**
   * Returns the DOCUMENT_OBJECT value for an object and type. When several rows match, the loop
   * keeps the last one. With no row or a SQL error, the result is null.
   */
  public static String getDocumentPath(int objectId, int objectTypeId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    String artifactPath = null;
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentpath";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setInt(1, objectId);
      preparedStatement.setInt(2, objectTypeId);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        artifactPath = resultSet.getString("DOCUMENT_OBJECT");
      }
    } catch (SQLException e) {
      logger.error("Exception Occured during Retrieving a  file URL in method getDocumentPath", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return artifactPath;
  }

  /**
   * Returns the first document matching the object, type and name, or null when none matches or
   * the query fails. Only the first row is read because of the if.
   */
  public static ObjectDocumentVO getDocumentByName(int objectTypeId, int objectId, String name) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    ObjectDocumentVO objectDocument = null;
    String query = null;
    ResultSet rs = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentbyname";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      // The binding order is object id, type id, then name, which is not the order of this
      // method's parameters.
      preparedStatement.setInt(1, objectId);
      preparedStatement.setInt(2, objectTypeId);
      preparedStatement.setString(3, name);
      rs = preparedStatement.executeQuery();
      if (rs.next()) {
        String objectDocName = rs.getString("OBJECT_DOC_NAME");
        String objectDocType = rs.getString("OBJECT_DOC_TYPE");
        String objectDocUse = rs.getString("OBJ_DOC_INTEDED_USE_DESC");
        String objectDocId = rs.getString("OBJECT_DOC_ID");
        String objectIds = rs.getString("OBJECT_ID");
        String createdBy = rs.getString("CREATED_BY");
        String createdDate = CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATE"));
        String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
        String lastModifiedDate = CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE"));
        String artifactPath = rs.getString("DOCUMENT_OBJECT");
        String documentLink = rs.getString("OBJECT_DOC_LINK");
        String docOwner = rs.getString("OBJECT_DOC_OWNER");
        String approvalFlag = rs.getString("APPROVAL_REQD_FLAG");
        String approvedBy = rs.getString("APPROVED_BY");
        String approvedDate = CommonDao.formatTimestamp(rs.getTimestamp("APROVAL_DATE"));
        String docStatus = rs.getString("DOCUMENT_STATUS");
        objectDocument = new ObjectDocumentVO();
        objectDocument.setObjectId(objectIds);
        objectDocument.setObjectDocName(objectDocName);
        objectDocument.setObjectDocType(objectDocType);
        objectDocument.setCreatedBy(createdBy);
        objectDocument.setCreatedDate(createdDate);
        objectDocument.setLastModifiedBy(lastModifiedBy);
        objectDocument.setLastModifiedDate(lastModifiedDate);
        objectDocument.setObjecttDocIntendedUseDesc(objectDocUse);
        objectDocument.setObjectDocId(objectDocId);
        // The DOCUMENT_OBJECT value is copied into both the document-object and the attachment
        // fields, so later updates that read getObjectDocAttachment see the stored path.
        objectDocument.setObjectDocObject(artifactPath);
        objectDocument.setDocumentLink(documentLink);
        objectDocument.setObjectDocAttachment(artifactPath);
        objectDocument.setObjectDocOwner(docOwner);
        objectDocument.setApprovedBy(approvedBy);
        objectDocument.setApprovedDate(approvedDate);
        objectDocument.setObjecttDocStatus(docStatus);
        // The stored "Y" becomes "1". Any other value, including null, becomes "0", which matches
        // the "1" test used by updateDocument.
        if ("Y".equalsIgnoreCase(approvalFlag)) {
          objectDocument.setObjectDocApprovalFlag("1");
        } else {
          objectDocument.setObjectDocApprovalFlag("0");
        }
      }
    } catch (SQLException e) {
      logger.error("Exception Occured during Retrieving a  file URL in method getDocumentId", e);
    } finally {
      ADSConnectionPool.release(rs, preparedStatement, connection);
    }
    return objectDocument;
  }

  /**
   * Loads one document by its id text and returns null when no row is found or the query fails. If
   * several rows came back, the while loop would keep the last one.
   */
  public static ObjectDocumentVO getDocument(String objectDocId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    ObjectDocumentVO objectDocument = null;
    String query = null;
    ResultSet rs = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.getdocument";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocId);
      rs = preparedStatement.executeQuery();
      while (rs.next()) {
        String objectDocName = rs.getString("OBJECT_DOC_NAME");
        String objectDocType = rs.getString("OBJECT_DOC_TYPE");
        String objectDocUse = rs.getString("OBJ_DOC_INTEDED_USE_DESC");
        String objectDocumentId = rs.getString("OBJECT_DOC_ID");
        String objectId = rs.getString("OBJECT_ID");
        String objectTypeId = rs.getString("OBJECT_TYPE_ID");
        String createdBy = rs.getString("CREATED_BY");
        String createdDate = CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATE"));
        String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
        String lastModifiedDate = CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE"));
        String artifactPath = rs.getString("DOCUMENT_OBJECT");
        String documentLink = rs.getString("OBJECT_DOC_LINK");
        String objectDocOwner = rs.getString("OBJECT_DOC_OWNER");
        String objectDocApprovalFlag = rs.getString("APPROVAL_REQD_FLAG");
        String approveddys = rs.getString("APPROVED_BY");
        String approveddt = CommonDao.formatTimestamp(rs.getTimestamp("APROVAL_DATE"));
        String stats = rs.getString("DOCUMENT_STATUS");
        objectDocument = new ObjectDocumentVO();
        objectDocument.setObjectId(objectId);
        objectDocument.setObjectTypeId(objectTypeId);
        objectDocument.setObjectDocName(objectDocName);
        objectDocument.setObjectDocType(objectDocType);
        objectDocument.setCreatedBy(createdBy);
        objectDocument.setCreatedDate(createdDate);
        objectDocument.setLastModifiedBy(lastModifiedBy);
        objectDocument.setLastModifiedDate(lastModifiedDate);
        objectDocument.setObjecttDocIntendedUseDesc(objectDocUse);
        objectDocument.setObjectDocId(objectDocumentId);
        objectDocument.setObjectDocObject(artifactPath);
        objectDocument.setDocumentLink(documentLink);
        objectDocument.setObjectDocAttachment(artifactPath);
        objectDocument.setObjectDocOwner(objectDocOwner);
        objectDocument.setApprovedBy(approveddys);
        objectDocument.setApprovedDate(approveddt);
        objectDocument.setObjecttDocStatus(stats);
        if ("Y".equalsIgnoreCase(objectDocApprovalFlag))
          objectDocument.setObjectDocApprovalFlag("1");
        else
          objectDocument.setObjectDocApprovalFlag("0");
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in method getDocument  during Getting the file for Id:  " + ApplicationUtil.replaceCLRFString(objectDocId), e);
    } finally {
      ADSConnectionPool.release(rs, preparedStatement, connection);
    }
    return objectDocument;
  }

  /**
   * Updates the type, modifier, modification time and attachment path of one document, selected by
   * the document id bound last. A SQL error puts the exception message and a stack-trace text into
   * the returned status instead of a success flag.
   */
  public static RequestStatus updateDocumentPath(ObjectDocumentVO objectDocument) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    String query = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      // The modification time comes from CommonDao.getDateTime rather than from the value object,
      // so any last-modified date the caller supplies is ignored.
      Timestamp timestamp = CommonDao.getDateTime();
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.updatedocumentpath";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocument.getObjectDocType());
      preparedStatement.setString(2, objectDocument.getLastModifiedBy());
      preparedStatement.setTimestamp(3, timestamp);
      preparedStatement.setString(4, objectDocument.getObjectDocAttachment());
      preparedStatement.setString(5, objectDocument.getObjectDocId());
      int status = preparedStatement.executeUpdate();
      if (status > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Document updated successfully");
      }
    } catch (SQLException e) {
      requestStatus.setStatusMessage(e.getMessage());
      requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
      logger.error("Exception Occured  in method updateDocument", e);
    } finally {
      ADSConnectionPool.release(null, preparedStatement, connection);
    }
    return requestStatus;
  }


  /**
   * Rewrites the editable fields of one document, with the document id bound last as the row
   * selector. Success is flagged only when at least one row changed.
   */
  public static RequestStatus updateDocument(ObjectDocumentVO objectDocument) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    String query = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      Timestamp timestamp = CommonDao.getDateTime();
      // The approved date is converted with no emptiness check here, unlike updateDocuments, which
      // binds "" for a missing date.
      Timestamp approvedTimestamp = DateFormatUtil.getTimeStamp(objectDocument.getApprovedDate());
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.updatedocument";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocument.getObjectDocName());
      preparedStatement.setString(2, objectDocument.getObjectDocType());
      preparedStatement.setString(3, objectDocument.getDocumentLink());
      preparedStatement.setString(4, objectDocument.getObjecttDocIntendedUseDesc());
      preparedStatement.setString(5, objectDocument.getLastModifiedBy());
      preparedStatement.setTimestamp(6, timestamp);
      preparedStatement.setString(7, objectDocument.getObjectDocAttachment());
      preparedStatement.setString(8, objectDocument.getObjectDocOwner());
      // Only the exact text "1" becomes "Y". Everything else, including null, becomes "N".
      preparedStatement.setString(9, "1".equals(objectDocument.getObjectDocApprovalFlag()) ? "Y" : "N");
      preparedStatement.setString(10, objectDocument.getApprovedBy());
      preparedStatement.setTimestamp(11, approvedTimestamp);
      preparedStatement.setString(12, objectDocument.getObjecttDocStatus());
      preparedStatement.setString(13, objectDocument.getObjectDocId());
      int status = preparedStatement.executeUpdate();
      if (status > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Document updated successfully");
      }
    } catch (SQLException e) {
      requestStatus.setStatusMessage(e.getMessage());
      requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
      logger.error("Exception Occured  in method updateDocument", e);
    } finally {
      ADSConnectionPool.release(null, preparedStatement, connection);
    }
    return requestStatus;
  }

  /**
   * Applies the same update as updateDocument to every element in one batch on one connection.
   * Success is flagged when the driver returns a non-empty result array.
   */
  public static RequestStatus updateDocuments(List<ObjectDocumentVO> objectDocuments) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    String query = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.updatedocument";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      for (ObjectDocumentVO objectDocument : objectDocuments) {
        // The timestamp is taken per element, so rows in one batch can get slightly different
        // modification times.
        Timestamp timestamp = CommonDao.getDateTime();
        preparedStatement.setString(1, objectDocument.getObjectDocName());
        preparedStatement.setString(2, objectDocument.getObjectDocType());
        preparedStatement.setString(3, objectDocument.getDocumentLink());
        preparedStatement.setString(4, objectDocument.getObjecttDocIntendedUseDesc());
        preparedStatement.setString(5, objectDocument.getLastModifiedBy());
        preparedStatement.setTimestamp(6, timestamp);
        preparedStatement.setString(7, objectDocument.getObjectDocAttachment());
        preparedStatement.setString(8, objectDocument.getObjectDocOwner());
        preparedStatement.setString(9, "1".equals(objectDocument.getObjectDocApprovalFlag()) ? "Y" : "N");
        preparedStatement.setString(10, objectDocument.getApprovedBy());
        // A null or empty approved date is bound as "" instead of being parsed, so a cleared date
        // does not reach DateFormatUtil.
        if (objectDocument.getApprovedDate() != null && !"".equals(objectDocument.getApprovedDate()))
          preparedStatement.setTimestamp(11, DateFormatUtil.getTimeStamp(objectDocument.getApprovedDate()));
        else
          preparedStatement.setString(11, "");
        preparedStatement.setString(12, objectDocument.getObjecttDocStatus());
        preparedStatement.setString(13, objectDocument.getObjectDocId());
        preparedStatement.addBatch();
      }
      // For example, updating three documents gives an array of length 3 and the success message,
      // whatever each row count is. Only SQLException is caught, so other exceptions reach the
      // caller after the finally block runs.
      int[] status = preparedStatement.executeBatch();
      if (status.length > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Documents updated successfully");
      }
    } catch (SQLException e) {
      requestStatus.setStatusMessage(e.getMessage());
      requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
      logger.error("Exception Occured  in method updateDocument", e);
    } finally {
      ADSConnectionPool.release(null, preparedStatement, connection);
    }
    return requestStatus;
  }

  /**
   * Collects the names of all documents of one object and type, with both ids bound as strings. It
   * returns the names read so far if a SQL error occurs.
   */
  public static List<String> getAllDocumentNames(String objectId, String objectTypeId) {
    PreparedStatement preparedStatement = null;
    Connection connection = null;
    ResultSet resultSet = null;
    List<String> objectDocumentNames = new ArrayList<>();
    try {
      String query = "com.ads.objectdocuments.dao.objectdocumentsdao.sltdocsbyId";
      connection = ADSConnectionPool.getConnection();
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      // A fetch size of 1000 asks the driver to pull rows in blocks of that size while the names
      // are read.
      preparedStatement.setFetchSize(1000);
      preparedStatement.setString(1, objectId);
      preparedStatement.setString(2, objectTypeId);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        objectDocumentNames.add(resultSet.getString("OBJECT_DOC_NAME"));
      }
    } catch (SQLException e) {
      logger.error("Exception Occured during Method getAllDocumentNames " + ApplicationUtil.replaceCLRFString(objectId), e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return objectDocumentNames;
  }

  /**
   * Deletes documents of one type whose ids appear in the given text, after brackets and spaces
   * are removed, and binds that text as one string parameter. Success is flagged only when rows
   * were deleted.
   */
  public static RequestStatus deleteDocuments(String objectDocIds, int objectTypeId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null; //NOSONAR
    String query = null;
    ResultSet resultSet = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.deletedocuments";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
      preparedStatement.setInt(2, objectTypeId);
      int i = preparedStatement.executeUpdate();
      if (i > 0) {
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Document(s) deleted successfully");
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in deleteDocuments", e);
    } finally {
      // resultSet stays null in this method and is passed to release together with the statement
      // and connection.
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return requestStatus;
  }

  /**
   * Deletes documents tied to an environment, choosing the id subquery from envId. The connection
   * belongs to the caller only when keepConnectionOpen is true and conn is non-null. For example,
   * (conn, true) reuses conn and leaves it open, while (null, true) takes a pooled connection and
   * releases it.
   */
  public static RequestStatus deleteDocumentsByEnvId(int objectTypeId, String envId, Connection conn, boolean keepConnectionOpen) {
    RequestStatus requestStatus = new RequestStatus();
    PreparedStatement preparedStatement = null;
    try {
      // Resetting the flag when a connection is borrowed here makes the finally block return that
      // connection to the pool.
      if (!keepConnectionOpen || conn == null) {
        conn = ADSConnectionPool.getConnection();
        keepConnectionOpen = false;
      }
      String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteenvironmentdocbyid");
      // For the table and column environment ids, %OBJECTIDS% is replaced with the text of another
      // stored query. For the environment id, it is replaced with a single "?".
      if (envId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID))
        query = query.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.objectdocuments.getvalidtableids"));
      else if (envId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID))
        query = query.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.objectdocuments.getvalidcolumnids"));
      else if (envId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID))
        query = query.replace("%OBJECTIDS%", "?");

      preparedStatement = conn.prepareStatement(query);
      // Two parameters are bound whichever branch ran, so the substituted subqueries can add no
      // placeholders of their own, and the environment branch's "?" must be one of these two
      // positions.
      preparedStatement.setInt(1, objectTypeId);
      preparedStatement.setString(2, envId);
      int i = preparedStatement.executeUpdate();
      if (i > 0)
        requestStatus.setRequestSuccess(true);
    } catch (Exception e) {
      logger.error("Exception Occured in deleteDocumentsByEnvId ", e);
    } finally {
      // The statement is always released, but the connection is released only when this method
      // obtained it.
      ADSConnectionPool.release(preparedStatement);
      if (!keepConnectionOpen)
        ADSConnectionPool.release(conn);
    }
    return requestStatus;
  }

  /**
   * Returns the DOCUMENT_OBJECT paths of the given documents of one type, after stripping brackets
   * and spaces from the id text as the delete methods do. The list holds the paths read before any
   * SQL error.
   */
  public static ArrayList<String> listDocumentPaths(String objectDocIds, int objectTypeId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    ArrayList<String> docPaths = new ArrayList<>();
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.listdocumentpaths";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
      preparedStatement.setInt(2, objectTypeId);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        docPaths.add(resultSet.getString("DOCUMENT_OBJECT"));
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocumentsPaths ", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return docPaths;
  }

  /**
   * Works like listDocumentPaths but filters by the id text alone, without a type id.
   */
  public static ArrayList<String> listDocumentPathsByIds(String objectDocIds) {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    ArrayList<String> docPaths = new ArrayList<>();
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.listdocumentpathsbyids";
      objectDocIds = objectDocIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setString(1, objectDocIds);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        docPaths.add(resultSet.getString("DOCUMENT_OBJECT"));
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocumentsPaths ", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return docPaths;
  }

  /**
   * Checks whether a document name is already taken by the object. A positive objectDocId excludes
   * that document from the check, so a document keeps its own name when edited. A match returns
   * failure with status number 500, and no match returns success.
   */
  public static RequestStatus isObjectDocumentExist(int objectId, String objDocName, int objectTypeId, int objectDocId) {

    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      if (objectDocId > 0) {
        // The two statements take their parameters in different orders. This one binds name,
        // object id, type id and document id, while the other binds name, type id and object id.
        preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.objectdocuments.dao.objectdocumentsdao.getdocnamebyobjidtypeidnotobjdocid");
        preparedStatement.setString(1, objDocName);
        preparedStatement.setInt(2, objectId);
        preparedStatement.setInt(3, objectTypeId);
        preparedStatement.setInt(4, objectDocId);
      } else {
        preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.objectdocuments.dao.objectdocumentsdao.getobjdocnamebyobjidtypeid");
        preparedStatement.setString(1, objDocName);
        preparedStatement.setInt(2, objectTypeId);
        preparedStatement.setInt(3, objectId);
      }
      resultSet = preparedStatement.executeQuery();
      if (resultSet.next()) {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(500);
        requestStatus.setStatusMessage("Document Name already exists  " + objDocName);
        // This early return still runs the finally block, so the connection is released.
        return requestStatus;
      }
      requestStatus.setRequestSuccess(true);
    } catch (Exception e) {
      logger.error("Exception occured in Method : isObjectDocumentExist : {}", e.getMessage());
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return requestStatus;
  }

  /**
   * Returns the object id and type id that own a document, under the keys "OBJECT_ID" and
   * "OBJECT_TYPE_ID". If no row is found or the query fails, the map is empty. getInt yields 0 for
   * a SQL NULL.
   */
  public static Map<String, Integer> getObjectIdObjectTypeId(int objectDocId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    Map<String, Integer> objectMap = new HashMap<>();
    try {
      connection = ADSConnectionPool.getConnection();
      preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.objectdocuments.dao.objectdocumentsdao.getobjidandobjtypeid");
      preparedStatement.setInt(1, objectDocId);
      resultSet = preparedStatement.executeQuery();
      if (resultSet.next()) {
        objectMap.put("OBJECT_ID", resultSet.getInt("OBJECT_ID"));
        objectMap.put("OBJECT_TYPE_ID", resultSet.getInt("OBJECT_TYPE_ID"));
      }
    } catch (SQLException e) {
      logger.error("Exception occured in Method : getObjectIdObjectTypeId : {}", e.getMessage());
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return objectMap;
  }

  /**
   * Returns the DOC_COUNT value for an object and type, keeping the last row if several come back.
   * The result is 0 when no row is returned or a SQL error occurs.
   */
  public static int getDocumentsCount(int objectId, int objectTypeId) {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
    int docCount = 0;
    String query = null;
    try {
      connection = ADSConnectionPool.getConnection();
      query = "com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentscount";
      preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
      preparedStatement.setInt(1, objectId);
      preparedStatement.setInt(2, objectTypeId);
      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        docCount = resultSet.getInt("DOC_COUNT");
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getDocuments", e);
    } finally {
      ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return docCount;
  }
}
