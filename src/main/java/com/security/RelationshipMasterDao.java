/*
 * Reads and writes relationship master records, each linking a from object type to a to object
 * type with a description and a defined-by code, using SQL looked up by key through
 * SqlQueryLoader. Each database method takes a pooled connection from ADSConnectionPool, binds its
 * parameters and maps rows into RelationshipMasterForm or KeyValue objects. It then releases the
 * result set, statement and connection in finally, except where a caller's connection is used. SQL
 * errors are logged and become either an unsuccessful RequestStatus carrying the message, or an
 * empty or null result for the readers. Only the two delete methods are instance methods, and both
 * use the userDetails field.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipMasterDao {
  private static final Logger log = LogManager.getLogger(RelationshipMasterDao.class.getName());

  /**
   * Handed to RelationshipDetailsFacade by both delete methods; the no-argument constructor leaves
   * it null.
   */
  public UserDetails userDetails = null;

  public RelationshipMasterDao() { }

  public RelationshipMasterDao(UserDetails userDetails) {
    this.userDetails = userDetails;
  }

  /**
   * Returns one id/title pair per row of the object-types query; on a SQL error the pairs read so
   * far are returned after logging, so the result may be empty but is never null.
   */
  public static List<KeyValue> getObjectTypes() {
    Connection con = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    List<KeyValue> obectTypeList = new ArrayList<KeyValue>();
    try {
      con = ADSConnectionPool.getConnection();
      String key = "com.quarazo.businessglossary.dao.relationshipmasterdao.getobjecttypes";
      pst = SqlQueryLoader.prepareStatement(con, key);
      rs = pst.executeQuery();
      while(rs.next()) {
        KeyValue keyValue = new KeyValue();
        keyValue.setId(rs.getInt("OBJECT_TYPE_ID"));
        keyValue.setValue(rs.getString("OBJECT_TITLE"));
        obectTypeList.add(keyValue);
      }
    } catch (SQLException e) {
      log.error("Exception Occured during Method getObjectTypes ", e);
    } finally {
      // Runs in finally so the connection goes back to the pool even when the query throws.
      ADSConnectionPool.release(rs, pst, con);
    }
    return obectTypeList;
  }

  /**
   * Inserts one record from the form's from and to type ids, description and definedBy, and on
   * success stores the new id both in the status user object and back on the form.
   */
  public static RequestStatus addRelationshipMaster(RelationshipMasterForm relationshipMasterForm) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.insertrelationshipmaster";
      // Asks the driver to return the generated RM_ID so the new id can be read back after the
      // insert.
      pstmt = SqlQueryLoader.prepareStatementWithKeys(connection, query, new String[] { "RM_ID" });
      pstmt.setInt(1, relationshipMasterForm.getFromObjectTypeId());
      pstmt.setInt(2, relationshipMasterForm.getToObjectTypeId());
      pstmt.setString(3, relationshipMasterForm.getDescription());
      pstmt.setString(4, relationshipMasterForm.getDefinedBy());
      int count = pstmt.executeUpdate();
      // Zero affected rows means nothing was stored; status number -100 marks this case.
      if(count <= 0) {
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusNumber(-100);
        requestStatus.setStatusMessage("Create failed!");
      } else {
        result = pstmt.getGeneratedKeys();
        // If the driver returns no key row, neither success nor a message is set here, so the
        // status keeps the defaults RequestStatus starts with.
        if(result.next()) {
          // Example: an insert that generates key 42 sets the status user object to 42 and the
          // form's id to 42.
          int id = result.getInt(1);
          requestStatus.setUserObject(id);
          relationshipMasterForm.setId(id);
          requestStatus.setRequestSuccess(true);
          requestStatus.setStatusMessage("Relationship Master Created Successfully");
        }
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method addRelationshipMaster", e);
      // Success is never set on this path, and the SQL error message becomes the status message.
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      ADSConnectionPool.release(result, pstmt, connection);
    }
    return requestStatus;
  }

  /**
   * Updates the from type, to type and description of each form, matched by its id, in a single
   * batch; definedBy is not bound, so it is not changed.
   */
  public static RequestStatus updateRelationshipMasters(List<RelationshipMasterForm> relationshipMasterForms) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.updaterelationshipmaster";
      pstmt = SqlQueryLoader.prepareStatement(connection, query);
      for(RelationshipMasterForm relationshipMasterForm :  relationshipMasterForms) {
        pstmt.setInt(1, relationshipMasterForm.getFromObjectTypeId());
        pstmt.setInt(2, relationshipMasterForm.getToObjectTypeId());
        pstmt.setString(3, relationshipMasterForm.getDescription());
        pstmt.setInt(4, relationshipMasterForm.getId());
        pstmt.addBatch();
      }
      int[] count = pstmt.executeBatch();
      // Success only checks that the driver returned one count per queued form, not that any row
      // actually matched its id.
      if(count.length == relationshipMasterForms.size()) {
        requestStatus.setRequestSuccess(true);
      } else {
        requestStatus.setRequestSuccess(false);
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method updateRelationshipMasters", e);
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      // No result set is opened in this method, so null is passed in its place.
      ADSConnectionPool.release(null, pstmt, connection);
    }
    return requestStatus;
  }

  /**
   * Looks for a record with the same from and to type ids; the found RM_ID always goes into the
   * user object, but success is set only when it differs from the form's own id.
   */
  public static RequestStatus isRelationshipMasterExists(RelationshipMasterForm relationshipMasterForm) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipmasterexists";
      pstmt = SqlQueryLoader.prepareStatement(connection, query);
      pstmt.setInt(1, relationshipMasterForm.getFromObjectTypeId());
      pstmt.setInt(2, relationshipMasterForm.getToObjectTypeId());
      result = pstmt.executeQuery();
      // Only the first matching row is examined.
      if(result.next()) {
        requestStatus.setUserObject(result.getInt("RM_ID"));
        // Example: a form with id 7 that finds RM_ID 7 is only matching itself and leaves success
        // unset, while finding RM_ID 9 sets success.
        if(relationshipMasterForm.getId()!=result.getInt("RM_ID")){
        requestStatus.setRequestSuccess(true);
        }
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method isRelationshipMasterExists", e);
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      ADSConnectionPool.release(result, pstmt, connection);
    }
    return requestStatus;
  }

    /**
     * Same duplicate test as isRelationshipMasterExists, with the form's definedBy bound as a
     * third value.
     */
    public static RequestStatus isRelationshipMasterExistsBy(RelationshipMasterForm relationshipMasterForm) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipmasterexistsby";
            pstmt = SqlQueryLoader.prepareStatement(connection, query);
            pstmt.setInt(1, relationshipMasterForm.getFromObjectTypeId());
            pstmt.setInt(2, relationshipMasterForm.getToObjectTypeId());
            pstmt.setString(3, relationshipMasterForm.getDefinedBy());
            result = pstmt.executeQuery();
            if(result.next()) {
                requestStatus.setUserObject(result.getInt("RM_ID"));
                if(relationshipMasterForm.getId()!=result.getInt("RM_ID")){
                    requestStatus.setRequestSuccess(true);
                }
            }
        } catch (SQLException e) {
            log.error("Exception Occured in method isRelationshipMasterExistsBy", e);
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(result, pstmt, connection);
        }
        return requestStatus;
    }

  /**
   * The ids arrive as strings and are parsed here; a non-numeric id throws NumberFormatException
   * out of the method, since only SQLException is caught, and a null isUserDefined fails on
   * unboxing. Finally still releases the connection in both cases.
   */
  public static RequestStatus isRelationshipMasterExistsBySourceAndTarget(String sourceObjTypeId, String targetObjTypeId, Boolean isUserDefined) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipmasterexistsbysourceandtarget";
      pstmt = SqlQueryLoader.prepareStatement(connection, query);
      // The two ids are bound as source, target, target, source, in the order the keyed query
      // expects.
      pstmt.setInt(1, Integer.parseInt(sourceObjTypeId));
      pstmt.setInt(2, Integer.parseInt(targetObjTypeId));  
      pstmt.setInt(3, Integer.parseInt(targetObjTypeId));
      pstmt.setInt(4, Integer.parseInt(sourceObjTypeId));
      // True binds U and false binds S, the same codes getRelationshipMasters filters DEFINED_BY
      // on.
      pstmt.setString(5, isUserDefined ? "U" : "S");
      result = pstmt.executeQuery();
      // Unlike the other exists checks, any match counts as success, with no exclusion of a
      // record's own id.
      if(result.next()) {
        requestStatus.setUserObject(result.getInt("RM_ID"));
        requestStatus.setRequestSuccess(true);
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method isRelationshipMasterExists", e);
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      ADSConnectionPool.release(result, pstmt, connection);
    }
    return requestStatus;
  }

  /**
   * Returns null when no row has the given id or when a SQL error occurs; otherwise the form also
   * carries the audit history for its RM_ID under the relationship-master object type.
   */
  public static RelationshipMasterForm getRelationshipMaster(int id) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    RelationshipMasterForm relationshipMasterForm = null;
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.getrelationshipmaster";
      pstmt = SqlQueryLoader.prepareStatement(connection, query);
      pstmt.setInt(1, id);
      result = pstmt.executeQuery();
      if(result.next()) {
        relationshipMasterForm = new RelationshipMasterForm();
        relationshipMasterForm.setId(result.getInt("RM_ID"));
        relationshipMasterForm.setFromObjectTypeId(result.getInt("FROM_OBJECT_TYPE_ID"));
        relationshipMasterForm.setToObjectTypeId(result.getInt("TO_OBJECT_TYPE_ID"));
        relationshipMasterForm.setFromObjectTypeTitle(result.getString("FROM_OBJECT_TITLE"));
        relationshipMasterForm.setToObjectTypeTitle(result.getString("TO_OBJECT_TITLE"));
        relationshipMasterForm.setDefinedBy(result.getString("DEFINED_BY"));
        relationshipMasterForm.setDescription(result.getString("DESCRIPTION"));
        relationshipMasterForm.setAuditHistory(AuditHistoryDao.getAuditHistory(result.getInt("RM_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method getRelationshipMaster", e);
    } finally {
      ADSConnectionPool.release(result, pstmt, connection);
    }
    return relationshipMasterForm;
  }

    /**
     * Binds the same id to both placeholders and collects every returned row; a SQL error returns
     * the rows read before it instead of failing.
     */
    public static List<RelationshipMasterForm> getRelationshipMasterByObjectTypeId(int id) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List<RelationshipMasterForm> relationshipMasterForms = new ArrayList<>();
        RelationshipMasterForm relationshipMasterForm = null;
        try {
            connection = ADSConnectionPool.getConnection();
            String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.getrelationshipmasterbyobjecttypeid";
            pstmt = SqlQueryLoader.prepareStatement(connection, query);
            pstmt.setInt(1, id);
            pstmt.setInt(2, id);
            result = pstmt.executeQuery();
            while (result.next()) {
                relationshipMasterForm = new RelationshipMasterForm();
                relationshipMasterForm.setId(result.getInt("RM_ID"));
                relationshipMasterForm.setFromObjectTypeId(result.getInt("FROM_OBJECT_TYPE_ID"));
                relationshipMasterForm.setToObjectTypeId(result.getInt("TO_OBJECT_TYPE_ID"));
                relationshipMasterForm.setFromObjectTypeTitle(result.getString("FROM_OBJECT_TITLE"));
                relationshipMasterForm.setToObjectTypeTitle(result.getString("TO_OBJECT_TITLE"));
                relationshipMasterForm.setDefinedBy(result.getString("DEFINED_BY"));
                relationshipMasterForm.setDescription(result.getString("DESCRIPTION"));
                // Audit history is fetched once per row, so each record adds one more lookup
                // through AuditHistoryDao.
                relationshipMasterForm.setAuditHistory(AuditHistoryDao.getAuditHistory(result.getInt("RM_ID"),
                                ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
                relationshipMasterForms.add(relationshipMasterForm);
            }
        } catch (SQLException e) {
            log.error("Exception Occured in method getRelationshipMaster", e);
        } finally {
            ADSConnectionPool.release(result, pstmt, connection);
        }
        return relationshipMasterForms;

    }

  /**
   * When checkInSameTransaction is true, the caller's connection is used, so the read runs inside
   * that transaction, and the connection is left open. When false, the passed connection is
   * ignored and a pooled one is taken and released here. The id is bound to three placeholders.
   */
  public static RelationshipMasterForm getReverseRelationshipMaster(int id, Connection conn,boolean checkInSameTransaction) {
    PreparedStatement pstmt = null;
    ResultSet result = null;
    RelationshipMasterForm relationshipMasterForm = null;
    try {
      if(!checkInSameTransaction){
          conn = ADSConnectionPool.getConnection();
      }
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.getreverserelationshipmaster";
      pstmt = SqlQueryLoader.prepareStatement(conn, query);
      pstmt.setInt(1, id);
      pstmt.setInt(2, id);
      pstmt.setInt(3, id);
      result = pstmt.executeQuery();
      if(result.next()) {
        relationshipMasterForm = new RelationshipMasterForm();
        relationshipMasterForm.setId(result.getInt("RM_ID"));
        relationshipMasterForm.setFromObjectTypeId(result.getInt("FROM_OBJECT_TYPE_ID"));
        relationshipMasterForm.setToObjectTypeId(result.getInt("TO_OBJECT_TYPE_ID"));
        relationshipMasterForm.setFromObjectTypeTitle(result.getString("FROM_OBJECT_TITLE"));
        relationshipMasterForm.setToObjectTypeTitle(result.getString("TO_OBJECT_TITLE"));
        relationshipMasterForm.setDefinedBy(result.getString("DEFINED_BY"));
        relationshipMasterForm.setDescription(result.getString("DESCRIPTION"));
        relationshipMasterForm.setAuditHistory(AuditHistoryDao.getAuditHistory(result.getInt("RM_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method getRelationshipMaster", e);
    } finally {
        // Only a connection this method opened itself is released; a caller's connection only
        // loses its statement and result set.
        if(!checkInSameTransaction){
            ADSConnectionPool.release(result, pstmt, conn);
        }else
            ADSConnectionPool.release(result, pstmt);

    }
    return relationshipMasterForm;
  }

  /**
   * ALL removes the %WHERECONDITION% placeholder, U or S inserts a fixed DEFINED_BY filter, and
   * any other value, including null, leaves the placeholder text in the SQL as it is.
   */
  public static List<RelationshipMasterForm> getRelationshipMasters(String definedBy, boolean includeAuditHistory) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    List<RelationshipMasterForm> relationshipMasterForms = new ArrayList<RelationshipMasterForm>();
    RelationshipMasterForm relationshipMasterForm = null;
    try {
      connection = ADSConnectionPool.getConnection();
      String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.getrelationshipmasters";
      query = SqlQueryLoader.getQuery(query);
      if("ALL".equals(definedBy)) {
        query = query.replace("%WHERECONDITION%", "");
      } else if("U".equals(definedBy)) {
        query = query.replace("%WHERECONDITION%", "WHERE DEFINED_BY = 'U'");
      } else if("S".equals(definedBy)) {
        query = query.replace("%WHERECONDITION%", "WHERE DEFINED_BY = 'S'");
      }
      // The text was already fetched and edited above, so it is prepared directly on the
      // connection.
      pstmt = connection.prepareStatement(query);
      result = pstmt.executeQuery();
      while(result.next()) {
        relationshipMasterForm = new RelationshipMasterForm();
        relationshipMasterForm.setId(result.getInt("RM_ID"));
        relationshipMasterForm.setFromObjectTypeId(result.getInt("FROM_OBJECT_TYPE_ID"));
        relationshipMasterForm.setToObjectTypeId(result.getInt("TO_OBJECT_TYPE_ID"));
        relationshipMasterForm.setFromObjectTypeTitle(result.getString("FROM_OBJECT_TITLE"));
        relationshipMasterForm.setToObjectTypeTitle(result.getString("TO_OBJECT_TITLE"));
        relationshipMasterForm.setDefinedBy(result.getString("DEFINED_BY"));
        relationshipMasterForm.setDescription(result.getString("DESCRIPTION"));
        // Audit history is loaded per row only when asked for; otherwise it is left unset on each
        // form.
        if(includeAuditHistory) {
          relationshipMasterForm.setAuditHistory(AuditHistoryDao.getAuditHistory(result.getInt("RM_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
        }
        relationshipMasterForms.add(relationshipMasterForm);
      }
    } catch (SQLException e) {
      log.error("Exception Occured in method getRelationshipMasters", e);
    } finally {
      ADSConnectionPool.release(result, pstmt, connection);
    }
    return relationshipMasterForms;
  }

  /**
   * Does the whole delete on one pooled connection with auto-commit off. Relationship details are
   * removed first through RelationshipDetailsFacade, then the record and its reverse are deleted
   * in one batch. The transaction is committed only if that batch succeeds; every failure path
   * reaches the rollback in finally.
   */
  public RequestStatus deleteRelationShip(int id) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      connection = ADSConnectionPool.getConnection();
      connection.setAutoCommit(false);
      // The reverse record is read on its own pooled connection, not the transaction's, before any
      // delete runs.
      RelationshipMasterForm revRelationshipMasterForm = this.getReverseRelationshipMaster(id, null,false);
      RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade(userDetails);
      // If removing the details reports failure, no delete is attempted and the status stays
      // unsuccessful, so finally rolls back.
      requestStatus = relationshipDetailsFacade.removeRelationshipDetails(id, connection,true);
      if(requestStatus.isRequestSuccess()) {
        String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.deleterelationshipmaster";
        pstmt = SqlQueryLoader.prepareStatement(connection, query);
        pstmt.setInt(1, id);
        pstmt.addBatch();
        // Example: deleting id 5 with reverse record 8 queues deletes for 5 and 8; with no reverse
        // found, 5 is bound twice and the second entry runs against an already deleted row.
        pstmt.setInt(1, revRelationshipMasterForm == null ? id : revRelationshipMasterForm.getId());
        pstmt.addBatch();
        int[] count = pstmt.executeBatch();
        // Two entries are always queued, so this check does not look at how many rows each one
        // removed.
        if(count.length > 0) {
          requestStatus.setRequestSuccess(true);
          connection.commit();
        } else {
          requestStatus.setRequestSuccess(false);
        }
      }
    } catch(Exception e) {
      // Any exception, not only a SQL one, marks failure so that finally rolls back.
      requestStatus.setRequestSuccess(false);
      log.error("Exception Occured in method deleteRelationShip", e);
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      try {
        // Rollback runs whenever the status is not successful, covering a failed detail removal, a
        // failed batch check and any thrown exception.
        if(!requestStatus.isRequestSuccess() && connection != null) {
          connection.rollback();
        }
      } catch (SQLException e) {
        log.error("Exception Occured: ", e);
      }
      ADSConnectionPool.release(null, pstmt, connection);
    }
    return requestStatus;
  }

  /**
   * Same steps as deleteRelationShip, but on the caller's connection: nothing is committed, rolled
   * back or closed here, so the caller owns the transaction and must act on the returned status.
   */
  public RequestStatus deleteRelationShipInConnection(int id, Connection connection) {
    PreparedStatement pstmt = null;
    RequestStatus requestStatus = new RequestStatus();
    try {
      // The reverse lookup runs on the same connection, so it sees earlier uncommitted changes
      // made in the caller's transaction.
      RelationshipMasterForm revRelationshipMasterForm = this.getReverseRelationshipMaster(id, connection,true);
      RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade(userDetails);
      requestStatus = relationshipDetailsFacade.removeRelationshipDetails(id, connection,true);
      if (requestStatus.isRequestSuccess()) {
        String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.deleterelationshipmaster";
        pstmt = SqlQueryLoader.prepareStatement(connection, query);
        pstmt.setInt(1, id);
        pstmt.addBatch();
        pstmt.setInt(1, revRelationshipMasterForm == null ? id : revRelationshipMasterForm.getId());
        pstmt.addBatch();
        int[] count = pstmt.executeBatch();
        if (count.length > 0) {
          requestStatus.setRequestSuccess(true);
        } else {
          requestStatus.setRequestSuccess(false);
        }
      }
    } catch (Exception e) {
      // Only the status records the failure; undoing partial changes is left to the caller's
      // connection.
      requestStatus.setRequestSuccess(false);
      log.error("Exception Occured in method deleteRelationShip", e);
      requestStatus.setStatusMessage(e.getMessage());
    } finally {
      // Only the statement is released, because the connection belongs to the caller.
      ADSConnectionPool.release(pstmt);
    }
    return requestStatus;
  }

    /**
     * Binds the whole rmIds string as one parameter; success means the keyed query returned at
     * least one row, and a SQL error leaves success unset with the message stored.
     */
    public static RequestStatus validateRelationshipObjectTypes(String rmIds) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            String query = "com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipobjecttypesusedbyrmid";
            pstmt = SqlQueryLoader.prepareStatement(connection, query);
            pstmt.setString(1, rmIds);
            result = pstmt.executeQuery();
            if (result.next()) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            log.error("Exception Occured in method validateRelationshipObjectTypes", e);
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(result, pstmt, connection);
        }
        return requestStatus;
    }
}
