/*
 * Reads and writes relationship detail rows through SQL fetched by key from SqlQueryLoader. Rows
 * are mapped onto RelationshipDetailsForm objects for the form-facing methods and onto
 * Relationship beans for the type and title lookups. Most methods borrow a pooled connection from
 * ADSConnectionPool and hand back the connection, statement and result set in a finally block. A
 * few accept a caller's Connection and then release only their own statements. Most catch
 * SQLException, log it, and report through a RequestStatus or a null or partial result instead of
 * throwing. Several lookups splice a title condition into a %JOIN% placeholder chosen by
 * RelationshipType before binding. The batch insert writes all rows at once and then reads them
 * back by RM ID to copy the new IDs onto the forms.
 */
package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no fields besides the logger. Every member is static except addRelationshipDetailsBatch and
 * buildBatchCreateStatus, so the batch insert needs an instance while everything else is called on
 * the class.
 */
public class RelationshipDetailsDao {
    private final static Logger logger = LogManager.getLogger(RelationshipDetailsDao.class.getName());


	/**
	 * Description : Add a  Relationship Details.
	 * 
	 * @param relationshipDetailsForm
	 * @return RequestStatus
	 */
	public static RequestStatus addRelationshipDetails(RelationshipDetailsForm relationshipDetailsForm) {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        // Typed to Integer because on success its user object carries the new RD_ID, which callers
        // can read instead of re-querying.
        RequestStatus <Integer> requestStatus = new RequestStatus <Integer> ();
        try {
            connection = ADSConnectionPool.getConnection();
            // RD_ID is named as the generated-key column so that getGeneratedKeys below returns
            // the new row's ID. The seven parameters must follow the column order of the insert
            // query behind this key, the same order addRelationshipDetailsBatch binds.
            prpStatement = SqlQueryLoader.prepareStatementWithKeys(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.insertrelationshipdetails", new String[] {"RD_ID"});
            prpStatement.setInt(1, relationshipDetailsForm.getRmId());
            prpStatement.setString(2, relationshipDetailsForm.getForwardTitle());
            prpStatement.setString(3, relationshipDetailsForm.getReverseTitle());
            prpStatement.setString(4, relationshipDetailsForm.getDescription());
            prpStatement.setString(5, relationshipDetailsForm.getDefinedBy());
            prpStatement.setString(6, relationshipDetailsForm.getLinkColor());
            prpStatement.setString(7, relationshipDetailsForm.getLinkType());
            

            int rowsAffected = prpStatement.executeUpdate();
            // Success is set as soon as a row is inserted, even if the driver hands back no
            // generated key. In that case the form's ID and the user object stay unset.
            if (rowsAffected > 0) {
                requestStatus.setRequestSuccess(true);
                resultSet = prpStatement.getGeneratedKeys();
                if (resultSet.next()) {
                    int generatedId = resultSet.getInt(1);
	                // Writes the ID back onto the caller's form, so the same object can go
	                // straight to updateRelationshipDetails or isRelationshipDetailsExists, which
	                // both read getId().
	                relationshipDetailsForm.setId(generatedId);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setUserObject(generatedId);
                }
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException exception) {
        	// On SQLException setRequestSuccess is never called in this method, so only the
        	// message tells the caller what went wrong.
        	logger.error("Exception Occured in method addRelationshipDetails", exception);
            requestStatus.setStatusMessage(exception.getMessage());
        } finally {
            // resultSet is still null here when the insert affected no rows or failed before the
            // keys were read.
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return requestStatus;
    }

	/**
	 * Description : Update a  Relationship Details.
	 */
	public static RequestStatus updateRelationshipDetails(RelationshipDetailsForm relationshipDetailsForm) {
		PreparedStatement prpStatement = null;
		Connection connection = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.updaterelationshipdetails");
			// rdStatus is "S" only when both titles arrive as the literal "(empty)", compared
			// without case. Any other combination gives "U". Example: forward "(EMPTY)" with
			// reverse "parent of" gives "U"; forward "(empty)" with reverse "(Empty)" gives "S".
			String rdStatus;
			if ("(empty)".equalsIgnoreCase(relationshipDetailsForm.getForwardTitle()) && "(empty)".equalsIgnoreCase(relationshipDetailsForm.getReverseTitle())) {
				rdStatus = "S";
			} else {
				rdStatus = "U";
			}
			// The "(empty)" marker is stored as a single space rather than as its text. The same
			// mapping is applied to the reverse title, link color and link type, but the
			// description is bound as given. Calling equalsIgnoreCase on the literal means a null
			// title is bound as null instead of throwing.
			prpStatement.setString(1, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getForwardTitle()) ? " " : relationshipDetailsForm.getForwardTitle());
			prpStatement.setString(2, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getReverseTitle()) ? " " : relationshipDetailsForm.getReverseTitle());
			prpStatement.setString(3, relationshipDetailsForm.getDescription());
			prpStatement.setString(4, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getLinkColor()) ? " " : relationshipDetailsForm.getLinkColor());
			prpStatement.setString(5, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getLinkType()) ? " " : relationshipDetailsForm.getLinkType());
			prpStatement.setString(6, rdStatus);
			// The row is chosen by the form's RD_ID, so the form must already carry the ID of an
			// existing detail, for example one set by addRelationshipDetails.
			prpStatement.setInt(7, relationshipDetailsForm.getId());
			int rowsAffected = prpStatement.executeUpdate();
			// Zero affected rows means no detail has that ID. Success is then false and no message
			// is set.
			if (rowsAffected > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured in method updateRelationshipDetails", exception);
			requestStatus.setStatusMessage(exception.getMessage());
		} finally {
			// An update opens no result set, so null is passed in its place.
			ADSConnectionPool.release(null, prpStatement, connection);
		}
		return requestStatus;
	}

    /**
     * Looks for a detail under the same RM with the same pair of titles. It uses the same
     * "(empty)"-to-space mapping as updateRelationshipDetails, so a blank stored by an update
     * compares equal. Success means a clash with a different row. The found RD_ID goes into the
     * user object whenever a row exists, even when that row is the form's own.
     */
    public static RequestStatus isRelationshipDetailsExists(RelationshipDetailsForm relationshipDetailsForm) {
		PreparedStatement prpStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.isrelationshipmasterexists");
			prpStatement.setString(1, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getForwardTitle()) ? " " : relationshipDetailsForm.getForwardTitle());
			prpStatement.setString(2, "(empty)".equalsIgnoreCase(relationshipDetailsForm.getReverseTitle()) ? " " : relationshipDetailsForm.getReverseTitle());
			prpStatement.setInt(3, relationshipDetailsForm.getRmId());
			resultSet = prpStatement.executeQuery();
			// Only the first row returned is examined. Any further matches are ignored.
			if (resultSet.next()) {
				requestStatus.setUserObject(resultSet.getInt("RD_ID"));
				// Comparing with the form's own ID lets an edit keep its current titles without
				// being flagged. Example: form ID 12 with a found RD_ID of 12 leaves success
				// unset, while a found RD_ID of 15 sets success to true.
				if(relationshipDetailsForm.getId() != resultSet.getInt("RD_ID")) {
					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured in method isRelationshipDetailsExists", exception);
			requestStatus.setStatusMessage(exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, prpStatement, connection);
		}
		return requestStatus;
	}
    
    /**
     * RelationshipDetailNotFoundException is unchecked, so it escapes without being
     * declared; callers catch it by name. The connection belongs to the caller
     * and is never released here, only the statement and result set are.
     */
    @SneakyThrows
    public static RelationshipDetailsForm getRelationshipDetailsByInfo(Connection connection, String sourceObjectTypeId, String targetObjectTypeId, String relationshipTitle) {
        // All four checks run before any statement is prepared, so bad input surfaces as
        // IllegalArgumentException and never reaches the database. StringUtils.isEmpty rejects
        // null and zero-length text, but a string of spaces passes.
        if (connection == null) {
            throw new IllegalArgumentException("Connection must be provided.");
        }

        if (StringUtils.isEmpty(sourceObjectTypeId)) {
            throw new IllegalArgumentException("Source object type id must be provided.");
        }

        if (StringUtils.isEmpty(targetObjectTypeId)) {
            throw new IllegalArgumentException("Target object type id must be provided.");
        }

        if (StringUtils.isEmpty(relationshipTitle)) {
            throw new IllegalArgumentException("Relationship must be provided.");
        }

        PreparedStatement statement = null;
        ResultSet rs = null;
        RelationshipDetailsForm relationshipDetails = null;

        try {
            statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetailsbyinfo");

            // Source, target and title are bound twice: first as source, target, title, then with
            // target before source. The six positions must line up with the placeholders of the
            // query behind this key.
            statement.setString(1,sourceObjectTypeId);
            statement.setString(2, targetObjectTypeId);
            statement.setString(3, relationshipTitle);
            statement.setString(4, targetObjectTypeId);
            statement.setString(5,sourceObjectTypeId);
            statement.setString(6, relationshipTitle);
            rs = statement.executeQuery();

            // Only the first matching row is used.
            if (rs.next()) {
                relationshipDetails = new RelationshipDetailsForm();
                relationshipDetails.setId(rs.getInt("RD_ID"));
                relationshipDetails.setRmId(rs.getInt("RM_ID"));
                relationshipDetails.setForwardTitle(rs.getString("FORWARD_TITLE"));
                relationshipDetails.setReverseTitle(rs.getString("REVERSE_TITLE"));
                relationshipDetails.setDescription(rs.getString("DESCRIPTION"));
                // Audit history comes from a separate AuditHistoryDao call keyed by this RD_ID and
                // the relationship-details object type. Unlike getRelationshipDetailsByRmId, the
                // definedBy, link color and link type fields are not filled here.
                relationshipDetails.setAuditHistory(AuditHistoryDao.getAuditHistory(rs.getInt("RD_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
            } else {
                // A missing match is signalled by this exception rather than by a null return, so
                // any value this method returns is a populated form.
                throw new RelationshipDetailNotFoundException();
            }
        } finally {
            // SQLException is not caught in this method. It leaves through @SneakyThrows once this
            // cleanup has run.
            ADSConnectionPool.release(rs, statement);
        }

        return relationshipDetails;
    }
    
    /**
	 * Description : Get the Relationship Details by RM ID, or all of them when the RM ID is -1.
	 * 
	 * @param rmId
	 * @return List of RelationshipDetailsForm
	 */
    public static List<RelationshipDetailsForm> getRelationshipDetailsByRmId(int rmId, Connection givenCon, boolean isConnetionGiven ) {
       // Created up front, so a failed query still returns a list: empty, or holding the rows read
       // before the failure.
       List<RelationshipDetailsForm> relationshipDetailsForms = new ArrayList<RelationshipDetailsForm>();
       PreparedStatement prpStatement = null;
       ResultSet resultSet = null;
       Connection con = null;
       
       try {
    	   	// When isConnetionGiven is true, givenCon is used exactly as passed. Unlike the delete
    	   	// methods, there is no fallback to the pool if it is null.
    	   	if (isConnetionGiven == false) {
    	   		con = ADSConnectionPool.getConnection();
    	   	}else {
    	   		con = givenCon;	
    	   	}
    	   	String queryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetailsbyrmid";
    	   	// Example: rmId 7 uses the by-RM query and binds 7 to its single parameter. rmId -1
    	   	// switches to the all-details query, which takes no parameter, so the bind below is
    	   	// skipped.
    	   	if(rmId == -1) {
    	   		queryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails";
    	   	}
           prpStatement = SqlQueryLoader.prepareStatement(con, queryKey);
           if (rmId != -1) {
        	   prpStatement.setInt(1, rmId);
           }
           resultSet = prpStatement.executeQuery();
           while (resultSet.next()) {
        	   RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
               relationshipDetailsForm.setId(resultSet.getInt("RD_ID"));
               relationshipDetailsForm.setRmId(resultSet.getInt("RM_ID"));
               relationshipDetailsForm.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
               relationshipDetailsForm.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
               relationshipDetailsForm.setDescription(resultSet.getString("DESCRIPTION"));
               relationshipDetailsForm.setDefinedBy(resultSet.getString("DEFINED_BY"));
               relationshipDetailsForm.setLinkColor(resultSet.getString("DISPLAY_COLOR"));
               relationshipDetailsForm.setLinkType(resultSet.getString("DISPLAY_TYPE"));
			   // Each row triggers its own AuditHistoryDao lookup, so a list of n details costs n
			   // extra queries.
			   relationshipDetailsForm.setAuditHistory(AuditHistoryDao.getAuditHistory(resultSet.getInt("RD_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
               relationshipDetailsForms.add(relationshipDetailsForm);
           }
       } catch (SQLException exception) {
           // A SQLException ends the loop early. The rows already added are returned, and only the
           // log shows that the list may be incomplete.
           logger.error("Exception Occured in method getRelationshipDetailsByRMID", exception);
       } finally {
           // Only a connection taken from the pool is released here. A given connection stays open
           // for the caller's further work in the same unit.
           if(isConnetionGiven == false) {
        	   ADSConnectionPool.release(resultSet, prpStatement, con);
           } else {
        	   ADSConnectionPool.release(resultSet, prpStatement);
           }
       }
       return relationshipDetailsForms;
   }

	/**
	 * Description : Delete a Relationship Details by ID.
	 * 
	 * @param id
	 * @return RequestStatus
	 */
	public static RequestStatus deleteRelationshipDetails(int id) {
		PreparedStatement prpStatement = null;
		Connection connection = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterelationshipdetails");
			prpStatement.setInt(1, id);
			// The affected-row count is not checked, so deleting an ID that does not exist still
			// reports success.
			prpStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException exception) {
			logger.error("Exception Occured in method deleteRelationshipDetails", exception);
			requestStatus.setStatusMessage(exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, prpStatement, connection);
		}
		return requestStatus;
	}
    
    /**
     * Deletes the relationship rows (associations) of details together with their field values.
     * When rmId is not -1, the rows of every detail under that RM go, and so do the field values
     * of the RM object itself. When rmId is -1, only the rows of the single detail rdId go. Field
     * values go first because their object IDs are looked up through the association rows, which
     * the final delete removes; the details themselves are left to the caller. A null
     * givenCon falls back to a pooled connection, and only a pooled connection is released here.
     * The caller keeps ownership of a connection it passes in.
     */
    public static RequestStatus deleteRelationshipIds(int rdId, int rmId, Connection givenCon, boolean isConnectionGiven) {
    	 PreparedStatement prpStatement = null;
    	 Connection con = null;
    	 RequestStatus requestStatus = new RequestStatus();
         try {
        	 // A null givenCon forces the pooled path and flips isConnectionGiven to false. The
        	 // finally block reads that flag, so it releases exactly the connection that was
        	 // borrowed here.
        	 if(isConnectionGiven == false || givenCon == null) {
        		 isConnectionGiven = false;
        		 con = ADSConnectionPool.getConnection();
        	 }else {
        		 con = givenCon;
        	 }
        	 int paramId;
             String deleteQueryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterdids";
             String selectQueryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.getassociationidsrmid";
        	 // Example: rmId 4 binds 4 to the by-RM select and delete. rmId -1 with rdId 9 binds 9
        	 // to the by-RD pair. rdId is ignored whenever rmId is not -1.
        	 if (rmId != -1) {
        		 paramId = rmId;
        	 }else {
        		 paramId = rdId;
        		 deleteQueryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterdid";
        		 selectQueryKey = "com.quarazo.businessglossary.dao.relationshipdetailsdao.getassociationidsrdid";
        	 }
        	 
        	 prpStatement = SqlQueryLoader.prepareStatement(con, selectQueryKey);
             prpStatement.setInt(1, paramId);
             List<Integer> idList = new ArrayList<Integer>();
             // try-with-resources closes the result set before the select statement is released
             // and prpStatement is reused for the delete.
             try (ResultSet resultSet = prpStatement.executeQuery();) {
            	 while (resultSet.next()) {
                     // Collects the association IDs whose field values are removed next. An empty
                     // list is still passed on.
                     idList.add(resultSet.getInt("ID"));
                 }
             }
             FieldValueSaver fieldSaver = new FieldValueSaver();
        	 // The status returned here replaces the one created above, and for an RM delete the
        	 // second call replaces it again. Both calls run on the same connection as the delete.
        	 requestStatus = fieldSaver.removeObjectsByIds(idList, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);
        	 if(rmId != -1) {
        		 Integer[] rmArray = {paramId};
        		 requestStatus = fieldSaver.removeObjectsByIds(Arrays.asList(rmArray), AMMObjectTypes.RELATIONSHIP_MASTER_ID, con, true);
        	}
        	// The select statement must be released before prpStatement is reassigned, because the
        	// finally block only releases the statement the variable holds last.
        	ADSConnectionPool.release(prpStatement);
        	prpStatement = SqlQueryLoader.prepareStatement(con, deleteQueryKey);
            prpStatement.setInt(1, paramId);
            prpStatement.executeUpdate();
            // Success is set once the delete executes, whatever its row count and whatever the two
            // removal calls reported.
            requestStatus.setRequestSuccess(true);
         } catch (SQLException exception) {
        	 logger.error("Exception Occured in method deleteRelationshipIds", exception);
        	 // Failure is set explicitly here, unlike in most methods, because requestStatus may
        	 // already hold a success returned by removeObjectsByIds.
        	 requestStatus.setRequestSuccess(false);
             requestStatus.setStatusMessage(exception.getMessage());
         } finally {
        	 // prpStatement may be either the select or the delete statement, depending on where
        	 // an exception stopped the try block.
        	 ADSConnectionPool.release(prpStatement);
        	 if (isConnectionGiven == false) {
        		 ADSConnectionPool.release(con);
        	 }
         }
         return requestStatus;
    }
    
    /**
	 * Description : Delete a Relationship Details by RM ID.
	 * 
	 * @param rmId
	 * @return RequestStatus
	 */
    public static RequestStatus deleteRelationshipDetailsByRmId(int rmId, Connection givenCon, boolean isConnectionGiven) {
        PreparedStatement prpStatement = null;
        Connection con = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
        	// Same connection rule as deleteRelationshipIds: a null givenCon falls back to the
        	// pool, and the flag is reset so the finally block releases it.
        	if(isConnectionGiven == false || givenCon == null) {
        		isConnectionGiven = false;
       		 	con = ADSConnectionPool.getConnection();
       	 	}else {
       		 	con = givenCon;
       	 	}
            prpStatement = SqlQueryLoader.prepareStatement(con, "com.quarazo.businessglossary.dao.relationshipdetailsdao.deleterelationshipdetailsbyrmid");
            prpStatement.setInt(1, rmId);
            
            int rowsAffected = prpStatement.executeUpdate();	//NOSONAR
            // Success needs at least one deleted row. An RM with no details leaves the flag unset
            // and sets no message.
            if (rowsAffected > 0) {
            	requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method deleteRelationshipDetailsByRMID", exception);
            requestStatus.setStatusMessage(exception.getMessage());
        } finally {
        	ADSConnectionPool.release(prpStatement);
        	if(isConnectionGiven == false) {
        		ADSConnectionPool.release(con);
        	}
        }
    	return requestStatus;
    }
    
    /**
	 * Description : Validate Relationship Details Object, i.e. check whether it is used by RD ID.
	 * 
	 * @param rdId
	 * @return RequestStatus
	 */
    public static RequestStatus validateRelationshipDetailsObject(int rdId) {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.isrelationshipobjectusedbyrdid");
            prpStatement.setInt(1, rdId);
            resultSet = prpStatement.executeQuery();
            // Success here means the detail is in use. Any returned row sets it, and the row's
            // contents are never read. No row, or a SQLException, leaves success unset.
            if(resultSet.next()) {
            	requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method validateRelationshipDetailsObject", exception);
            requestStatus.setStatusMessage(exception.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return requestStatus;
    }
    
    @SneakyThrows
    public static Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String relationshipTitle, APIConstants.RelationshipType relationshipType) {
         PreparedStatement prpStatement = null;
         ResultSet resultSet = null;
         Connection connection = null;
         Relationship relationship = null;
         // The query is fetched as text rather than prepared from its key, because %JOIN% has to
         // be replaced with the title condition before the statement can be prepared.
         String sql = SqlQueryLoader.getQuery("com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipbysrctgtobjtypeid");
         try {
             switch (relationshipType) {
	       		 case FORWARD:
	       			 sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
	       			 break;
	       		 case REVERSE:
	       			 sql = sql.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
	       			 break;
	       		 case BOTH:
	       			 // BOTH introduces a second title placeholder, which is why parameter 10 is
	       			 // bound only for BOTH further down.
	       			 sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
	       			 break;
	       		 default:
	       			 throw new Exception("Invalid Node Type");
	       	 }

             connection = ADSConnectionPool.getConnection();
             
             prpStatement = connection.prepareStatement(sql);
             // Parameters 1 to 8 carry the two type IDs in the order source, target, target,
             // source, source, target, source, target. The title follows at 9. Example: FORWARD
             // binds 9 values, BOTH binds 10.
             prpStatement.setInt(1, sourceObjectTypeId);
             prpStatement.setInt(2, targetObjectTypeId);
             prpStatement.setInt(3, targetObjectTypeId);
             prpStatement.setInt(4, sourceObjectTypeId);
             prpStatement.setInt(5, sourceObjectTypeId);
             prpStatement.setInt(6, targetObjectTypeId);
             prpStatement.setInt(7, sourceObjectTypeId);
             prpStatement.setInt(8, targetObjectTypeId);
             prpStatement.setString(9, relationshipTitle);
             if (relationshipType == APIConstants.RelationshipType.BOTH) {
                 prpStatement.setString(10, relationshipTitle);
             }

             resultSet = prpStatement.executeQuery();

             if (resultSet.next()) {
                 relationship = new Relationship();
                 relationship.setId(resultSet.getInt("RD_ID"));
                 relationship.setMasterId(resultSet.getInt("RM_ID"));
                 // Only the title for the requested direction is copied, and the other stays unset
                 // on the bean. BOTH copies both titles.
                 switch (relationshipType) {
		       		 case FORWARD:
		       			relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		       			 break;
		       		 case REVERSE:
		       			 relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 case BOTH:
		       			 relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		       			 relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 default:
		       			 break;
		       	 }
                 relationship.setDescription(resultSet.getString("DESCRIPTION"));
                 relationship.setRelationshipType(relationshipType);
                 // A DEFINED_BY of "u" in either case maps to USER. Any other value, null
                 // included, maps to SYSTEM.
                 relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
             }
         } catch (SQLException exception) {
             // When the failure comes before a row is read, relationship stays null, which is the
             // same result as no match.
             logger.error("Exception Occured in method getRelationship", exception);
         } finally {
             ADSConnectionPool.release(resultSet, prpStatement, connection);
         }
         return relationship;
     }
     
    public static Relationship getRelationshipByTypeIdsAndTitle(int sourceObjectTypeId, int targetObjectTypeId, String title) {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        Relationship relationship = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Uses a fixed query instead of a %JOIN% template, and binds the title at both 9 and
            // 10, the positions getRelationship fills for BOTH.
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipbysrctgtobjtypeidtitle");
            prpStatement.setInt(1, sourceObjectTypeId);
            prpStatement.setInt(2, targetObjectTypeId);
            prpStatement.setInt(3, targetObjectTypeId);
            prpStatement.setInt(4, sourceObjectTypeId);
            prpStatement.setInt(5, sourceObjectTypeId);
            prpStatement.setInt(6, targetObjectTypeId);
            prpStatement.setInt(7, sourceObjectTypeId);
            prpStatement.setInt(8, targetObjectTypeId);
            prpStatement.setString(9, title);
            prpStatement.setString(10, title);

            resultSet = prpStatement.executeQuery();

            if (resultSet.next()) {
                relationship = new Relationship();
                relationship.setId(resultSet.getInt("RD_ID"));
                relationship.setMasterId(resultSet.getInt("RM_ID"));
                // The relationship type is not passed in but derived from the forward title
                // through getRelationshipType. Both titles are always copied.
                relationship.setRelationshipType(APIConstants.RelationshipType.getRelationshipType(resultSet.getString("FORWARD_TITLE")));
                relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
                relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
                relationship.setDescription(resultSet.getString("DESCRIPTION"));
                relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method getRelationship", exception);
        } finally {
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return relationship;
    }
    
    
    public static List<Relationship> getRelationshipsBySrcTgtObjTypeId(int sourceObjectTypeId, int targetObjectTypeId) {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        // The list is only created after the query has run. A failure while connecting, preparing
        // or executing therefore returns null, while a failure inside the loop returns the rows
        // read so far.
        List<Relationship> relationship = null;
        try {
            connection = ADSConnectionPool.getConnection();
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrctgtobjtypeid");
            // The two type IDs are bound as source, target and then target, source.
            prpStatement.setInt(1, sourceObjectTypeId);
            prpStatement.setInt(2, targetObjectTypeId);
            prpStatement.setInt(3, targetObjectTypeId);
            prpStatement.setInt(4, sourceObjectTypeId);

            resultSet = prpStatement.executeQuery();
            Relationship rel;
            relationship = new ArrayList<Relationship>();
            while (resultSet.next()) {
                rel = new Relationship();
                rel.setId(resultSet.getInt("RD_ID"));
                rel.setMasterId(resultSet.getInt("RM_ID"));
                rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
                rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
                rel.setDescription(resultSet.getString("DESCRIPTION"));
                rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                relationship.add(rel);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method getRelationships", exception);
        } finally {
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return relationship;
    }
     
     public static List<Relationship> getRelationshipsBySrcObjTypeIdAndTitle(int sourceObjectTypeId, String title) {
         PreparedStatement prpStatement = null;
         ResultSet resultSet = null;
         Connection connection = null;
         List<Relationship> relationship = null;
         try {
             connection = ADSConnectionPool.getConnection();
             prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrcobjtypeidtitle");
             // No target type is involved: the source ID fills positions 1 and 2, and the title
             // fills 3 and 4.
             prpStatement.setInt(1, sourceObjectTypeId);
             prpStatement.setInt(2, sourceObjectTypeId);
             prpStatement.setString(3, title);
             prpStatement.setString(4, title);

             resultSet = prpStatement.executeQuery();
             Relationship rel;
             relationship = new ArrayList<Relationship>();
             while (resultSet.next()) {
                 rel = new Relationship();
                 rel.setId(resultSet.getInt("RD_ID"));
                 rel.setMasterId(resultSet.getInt("RM_ID"));
                 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
                 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
                 rel.setDescription(resultSet.getString("DESCRIPTION"));
                 rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                 relationship.add(rel);
             }
         } catch (SQLException exception) {
             logger.error("Exception Occured in method getRelationships", exception);
         } finally {
             ADSConnectionPool.release(resultSet, prpStatement, connection);
         }
         return relationship;
     }
     
     public static List<Relationship> getRelationshipsBySrcObjTypeIdTitleAndType(int sourceObjectTypeId, String title, APIConstants.RelationshipType relationshipType) {
         PreparedStatement prpStatement = null;
         ResultSet resultSet = null;
         Connection connection = null;
         List<Relationship> relationship = null;
         // Same %JOIN% scheme as getRelationship. The source ID fills positions 1 and 2, the title
         // fills 3, and position 4 is bound only for BOTH.
         String sql = SqlQueryLoader.getQuery("com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysrcobjtypeidtitlerelationshiptype");
         try {
        	 switch (relationshipType) {
	       		 case FORWARD:
	       			sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
	       			 break;
	       		 case REVERSE:
	       			sql = sql.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
	       			 break;
	       		 case BOTH:
	       			sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
	       			 break;
	       		 default:
	       			 throw new Exception("Invalid Node Type");
	       	 }
             // The connection is borrowed only after the type check, so an unknown type throws
             // before anything is opened.
             connection = ADSConnectionPool.getConnection();
             prpStatement = connection.prepareStatement(sql);
             prpStatement.setInt(1, sourceObjectTypeId);
             prpStatement.setInt(2, sourceObjectTypeId);
             prpStatement.setString(3, title);
             if (relationshipType == APIConstants.RelationshipType.BOTH) {
                 prpStatement.setString(4, title);
             }

             resultSet = prpStatement.executeQuery();
             Relationship rel;
             relationship = new ArrayList<Relationship>();
             while (resultSet.next()) {
                 rel = new Relationship();
                 rel.setId(resultSet.getInt("RD_ID"));
                 rel.setMasterId(resultSet.getInt("RM_ID"));
                 switch (relationshipType) {
		       		 case FORWARD:
		       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		       			 break;
		       		 case REVERSE:
		       			 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 case BOTH:
		       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		                 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 default:
		       			 break;
		       	 }
                 rel.setDescription(resultSet.getString("DESCRIPTION"));
                 rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                 rel.setRelationshipType(relationshipType);
                 relationship.add(rel);
             }
         } catch (Exception exception) {
             logger.error("Exception Occured in method getRelationships", exception);
         } finally {
             ADSConnectionPool.release(resultSet, prpStatement, connection);
         }
         return relationship;
     } 
     
     public static List<Relationship> getRelationshipsBySourceObjectTypeId(int sourceObjectTypeId) {
         PreparedStatement prpStatement = null;
         ResultSet resultSet = null;
         Connection connection = null;
         List<Relationship> relationship = null;
         try {
             connection = ADSConnectionPool.getConnection();
             // Binds the source ID twice and returns every matching detail with both titles and no
             // relationship type set.
             prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipsbysourceobjecttypeid");
             prpStatement.setInt(1, sourceObjectTypeId);
             prpStatement.setInt(2, sourceObjectTypeId);

             resultSet = prpStatement.executeQuery();
             Relationship rel;
             relationship = new ArrayList<Relationship>();
             while (resultSet.next()) {
                 rel = new Relationship();
                 rel.setId(resultSet.getInt("RD_ID"));
                 rel.setMasterId(resultSet.getInt("RM_ID"));
                 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
                 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
                 rel.setDescription(resultSet.getString("DESCRIPTION"));
                 rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                 relationship.add(rel);
             }
         } catch (SQLException exception) {
             logger.error("Exception Occured in method getRelationships", exception);
         } finally {
             ADSConnectionPool.release(resultSet, prpStatement, connection);
         }
         return relationship;
     } 
     
     public static List<Relationship> getRelationshipsByTypeAndTitle(APIConstants.RelationshipType relationshipType, String title) {
         PreparedStatement prpStatement = null;
         ResultSet resultSet = null;
         Connection connection = null;
         List<Relationship> relationship = null;
         // The title is the only filter. %JOIN% becomes the title condition, bound at position 1,
         // and at position 2 as well for BOTH.
         String sql = SqlQueryLoader.getQuery("com.quarazo.businessglossary.dao.relationshipdetailsdao.getRelationshipsbyrelationshiptypeandtitle");
         try {
 	       	switch (relationshipType) {
	       		case FORWARD:
	       			sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ?");
	       			break;
	       		case REVERSE:
	       			 sql = sql.replace("%JOIN%", "RD.REVERSE_TITLE = ?");
	       			 break;
	       		case BOTH:
	       			 sql = sql.replace("%JOIN%", "RD.FORWARD_TITLE = ? OR RD.REVERSE_TITLE = ?");
	       			 break;
	       		default:
	       			 throw new Exception("Invalid Node Type");
	       	}
             connection = ADSConnectionPool.getConnection();
             prpStatement = connection.prepareStatement(sql);
             prpStatement.setString(1, title);
             if (relationshipType == APIConstants.RelationshipType.BOTH) {
                 prpStatement.setString(2, title);
             }

             resultSet = prpStatement.executeQuery();
             Relationship rel;
             relationship = new ArrayList<Relationship>();
             while (resultSet.next()) {
                 rel = new Relationship();
                 rel.setId(resultSet.getInt("RD_ID"));
                 rel.setMasterId(resultSet.getInt("RM_ID"));
                 switch (relationshipType) {
		       		 case FORWARD:
		       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		       			 break;
		       		 case REVERSE:
		       			 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 case BOTH:
		       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
		                 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
		       			 break;
		       		 default:
		       			 break;
		       	 }
                 rel.setDescription(resultSet.getString("DESCRIPTION"));
                 rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                 rel.setRelationshipType(relationshipType);
                 relationship.add(rel);
             }
         } catch (Exception exception) {
             logger.error("Exception Occured in method getRelationships", exception);
         } finally {
             ADSConnectionPool.release(resultSet, prpStatement, connection);
         }
         return relationship;
     } 
    
     
    public static List<Relationship> getAllRelationshipDetails() {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<Relationship> relationship = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Uses the same query key that getRelationshipDetailsByRmId runs for rmId -1, but maps
            // rows onto Relationship beans without a relationship type.
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails");
            
            resultSet = prpStatement.executeQuery();
            Relationship rel;
            relationship = new ArrayList<Relationship>();
            while (resultSet.next()) {
                rel = new Relationship();
                rel.setId(resultSet.getInt("RD_ID"));
                rel.setMasterId(resultSet.getInt("RM_ID"));
                rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
                rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
                rel.setDescription(resultSet.getString("DESCRIPTION"));
                rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                relationship.add(rel);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method getRelationships", exception);
        } finally {
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return relationship;
    }
    
    /**
     * Reads every detail. relationshipType does not filter rows; it only decides which titles are
     * copied and is stamped onto each bean.
     */
    public static List<Relationship> getAllRelationshipsByType(APIConstants.RelationshipType relationshipType) {
        PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<Relationship> relationship = null;
        try {
            connection = ADSConnectionPool.getConnection();
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.getallrelationshipdetails");
            
            resultSet = prpStatement.executeQuery();
            Relationship rel;
            relationship = new ArrayList<Relationship>();
            while (resultSet.next()) {
                rel = new Relationship();
                rel.setId(resultSet.getInt("RD_ID"));
                rel.setMasterId(resultSet.getInt("RM_ID"));
                
                // A null relationshipType throws NullPointerException at this switch, which the
                // SQLException catch below does not handle.
                switch (relationshipType) {
	       		 case FORWARD:
	       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
	       			 break;
	       		 case REVERSE:
	       			 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
	       			 break;
	       		 case BOTH:
	       			 rel.setTitleForward(resultSet.getString("FORWARD_TITLE"));
	                 rel.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
	       			 break;
	       		 default:
	       			 break;
	       	}
                rel.setDescription(resultSet.getString("DESCRIPTION"));
                rel.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                rel.setRelationshipType(relationshipType);
                relationship.add(rel);
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured in method getRelationships", exception);
        } finally {
            ADSConnectionPool.release(resultSet, prpStatement, connection);
        }
        return relationship;
    }
    
    
    /**
     * An instance method, unlike the rest of the class, so callers need a RelationshipDetailsDao
     * object. It relies on buildBatchCreateStatus, which is an instance method too.
     */
    public  final  RequestStatus addRelationshipDetailsBatch(List<RelationshipDetailsForm> relationshipDetailsForms) {
    	PreparedStatement prpStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        RequestStatus requestStatus = new RequestStatus <Integer> ();
        int count = 0;
        boolean batchFailed = false;
        try {
            connection = ADSConnectionPool.getConnection();
            // Prepared without a generated-key column, unlike addRelationshipDetails. New IDs are
            // recovered afterwards by buildBatchCreateStatus, which reads rows back by RM ID.
            prpStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.businessglossary.dao.relationshipdetailsdao.insertrelationshipdetails");
            
            // Binds the same seven positions as addRelationshipDetails, and each form adds one row
            // to the batch. An empty list adds nothing, so executeBatch returns an empty array and
            // count stays 0.
            for (RelationshipDetailsForm relationshipDetailsForm : relationshipDetailsForms) {
            	 prpStatement.setInt(1, relationshipDetailsForm.getRmId());
                 prpStatement.setString(2, relationshipDetailsForm.getForwardTitle());
                 prpStatement.setString(3, relationshipDetailsForm.getReverseTitle());
                 prpStatement.setString(4, relationshipDetailsForm.getDescription());
                 prpStatement.setString(5, relationshipDetailsForm.getDefinedBy());
                 prpStatement.setString(6, relationshipDetailsForm.getLinkColor());
                 prpStatement.setString(7, relationshipDetailsForm.getLinkType());
                 prpStatement.addBatch();            }
          
            // count is the length of the array the driver returns, not the sum of its entries.
            // Example: three forms give three results and count 3, so the finally block takes the
            // success path.
            int[] results = prpStatement.executeBatch();
            count = results.length;
            if(results.length > 0) {
            	requestStatus.setRequestSuccess(true);
            } else {
            	requestStatus.setRequestSuccess(false);
            }
        } catch (BatchUpdateException ex) {
            // Only entries above zero count as inserted rows, so driver codes such as
            // Statement.SUCCESS_NO_INFO or EXECUTE_FAILED add nothing. Example: counts {1, -3, 1}
            // give a successCount of 2.
            int[] updateCounts = ex.getUpdateCounts();
            int successCount = 0;

            for (int i = 0; i < ex.getUpdateCounts().length; i++) {
                if (updateCounts[i] > 0) {
                    successCount++;
                }
            }

            count = successCount;
            batchFailed = true;
            logger.error("Batch Update exception occurred: " + ex.getMessage());

        } catch (SQLException exception) {
            // A plain SQLException leaves count at 0 and batchFailed false. The finally block then
            // builds a "Create failed!" status, and the message set here is lost with the replaced
            // object.
            logger.error("Exception Occured in method addRelationshipDetails", exception);
            requestStatus.setStatusMessage(exception.getMessage());
        } finally {
            // The connection is returned before buildBatchCreateStatus runs, which borrows its own
            // connection through getRelationshipDetailsByRmIdList.
            ADSConnectionPool.release(resultSet, prpStatement, connection);
            // The finally block replaces whatever status the try or catch built, so the returned
            // status depends on count. A batch that threw BatchUpdateException reports failure,
            // although the IDs of the rows that were inserted are still copied onto the forms.
            requestStatus = buildBatchCreateStatus(count,relationshipDetailsForms);
            if (batchFailed) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed for some rows!");
            }
        }
        return requestStatus;
    }
    
   /**
    * Matches stored rows back to the forms that produced them using RM ID plus both titles, since
    * the batch statement returns no keys.
    */
   private RequestStatus buildBatchCreateStatus(int count, List<RelationshipDetailsForm> relationshipDetailsForms) {
    	RequestStatus <Integer> requestStatus = new RequestStatus <Integer> ();
    	// A count of 0 or less ends here with status number -100, without any read-back.
    	if (count <= 0) {
    			requestStatus.setRequestSuccess(false);
    			requestStatus.setStatusNumber(-100);
    			requestStatus.setStatusMessage("Create failed!");
    	}else {
    		// RM IDs are not de-duplicated. Forms sharing an RM repeat its ID in the list passed
    		// to the lookup.
    		List<Integer> rmIds = relationshipDetailsForms.stream()
				    .map(relationshipDetailsForm -> relationshipDetailsForm.getRmId())
				    .toList();
    		// Returns every detail stored under those RM IDs, not only the rows just inserted.
    		// Example: a form with RM 5, "has" and "belongs to" takes the RD_ID of a read-back row
    		// with those three values, and if two rows share them, the one read last wins.
    		List<RelationshipDetailsForm> relDeatils = getRelationshipDetailsByRmIdList(rmIds);
    		for (RelationshipDetailsForm relationshipDetails : relDeatils) {
    			relationshipDetailsForms.forEach(relationshipDetails1  -> {
    				// All three values must match, and titles are compared exactly, case included,
    				// so a title stored with different casing or spacing leaves the form's ID
    				// unset.
    				if (relationshipDetails1.getRmId()==relationshipDetails.getRmId() 
    						&& relationshipDetails1.getForwardTitle().equals(relationshipDetails.getForwardTitle())
    						&& relationshipDetails1.getReverseTitle().equals(relationshipDetails.getReverseTitle())) {
    					relationshipDetails1.setId(relationshipDetails.getId());
    				}
    			});
    		}
    		// Success is reported whenever count is positive, even if no read-back row matched a
    		// form.
    		requestStatus.setRequestSuccess(true);
    		requestStatus.setStatusMessage("Relation Ship Details created Successfully");
    	}
    	return requestStatus; 	
    }
   
   /**
	 * Description : Get the Relationship Details for a list of RM IDs.
	 * 
	 * @param rmIds
	 * @return List of RelationshipDetailsForm
	 */
   private static List<RelationshipDetailsForm> getRelationshipDetailsByRmIdList(List<Integer> rmIds) {
	    PreparedStatement prpStatement = null;
	    ResultSet resultSet = null;
	    Connection con = null;
	    List<RelationshipDetailsForm> relationshipDetailsForms = new ArrayList<>();
		  try {
			  con = ADSConnectionPool.getConnection();
			  // Example: IDs [3, 8, 8] become the text "3, 8, 8", which replaces %rmids% in the
			  // query text before it is prepared. No parameters are bound afterwards.
			  String rmIdList = rmIds.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(", "));
			  String query = SqlQueryLoader.getQuery("com.quarazo.businessglossary.dao.relationshipdetailsdao.getrelationshipdetailsbyrmidlist");
			  query = query.replace("%rmids%", rmIdList);
			  prpStatement = con.prepareStatement(query);
			  resultSet = prpStatement.executeQuery();
          
			  while (resultSet.next()) {
				  RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
				  relationshipDetailsForm.setId(resultSet.getInt("RD_ID"));
				  relationshipDetailsForm.setRmId(resultSet.getInt("RM_ID"));
				  relationshipDetailsForm.setForwardTitle(resultSet.getString("FORWARD_TITLE"));
				  relationshipDetailsForm.setReverseTitle(resultSet.getString("REVERSE_TITLE"));
				  relationshipDetailsForm.setDescription(resultSet.getString("DESCRIPTION"));
				  relationshipDetailsForm.setDefinedBy(resultSet.getString("DEFINED_BY"));
				  relationshipDetailsForm.setLinkColor(resultSet.getString("DISPLAY_COLOR"));
				  relationshipDetailsForm.setLinkType(resultSet.getString("DISPLAY_TYPE"));
				  // As in getRelationshipDetailsByRmId, each row costs a separate AuditHistoryDao
				  // lookup.
				  relationshipDetailsForm.setAuditHistory(AuditHistoryDao.getAuditHistory(resultSet.getInt("RD_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID)));
				  relationshipDetailsForms.add(relationshipDetailsForm);
			  }
		  } catch (SQLException exception) {
			  // A failure returns the rows read so far, or none, with only a log entry.
			  // buildBatchCreateStatus then leaves the unmatched forms' IDs unset.
			  logger.error("Exception Occured in method getRelationshipDetailsByRMID", exception);
		  } finally {
		      ADSConnectionPool.release(resultSet, prpStatement, con);
		  }
         return relationshipDetailsForms;
   }
}
