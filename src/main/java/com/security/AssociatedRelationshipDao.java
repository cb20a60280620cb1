/*
 * Reads and writes associations between glossary objects through named SQL statements that
 * SqlQueryLoader prepares on connections from ADSConnectionPool. Each static method takes its own
 * connection, binds its parameters, and hands the result set, statement and connection back to the
 * pool in a finally block. When definedBy is "U", the bound values keep the caller's order. Any
 * other value swaps them: the id and type id when reading relationships, or source and target when
 * inserting associations. The two save methods insert in JDBC batches of up to 200 rows on Oracle
 * and 1000 elsewhere, then can query back the rows they created.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state; instances can be created, but every member is static.
 */
public class AssociatedRelationshipDao {

	private static final Logger logger = LogManager.getLogger(AssociatedRelationshipDao.class.getName());

	/**
	 * Loads the relationships that can be associated. Unless defined by the
	 * user, the two ids are passed to the query in swapped order.
	 */
	public static List<AssociatedRelationship> getAssociatableRelationships(int sourceobjectid,
			int sourceobjecttypeid, String definedby) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AssociatedRelationship> relationshipResultSet = new ArrayList<AssociatedRelationship>();
		int qsourceobjectid, qsourceobjecttypeid;
		// Any value other than "U", null included, binds sourceobjecttypeid first and
		// sourceobjectid second; for example (12, 4, "S") binds 4 and then 12.
		if ("U".equals(definedby)) {
			qsourceobjectid = sourceobjectid;
			qsourceobjecttypeid = sourceobjecttypeid;
		} else {
			qsourceobjectid = sourceobjecttypeid;
			qsourceobjecttypeid = sourceobjectid;
		}

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.getrelationshipdetails");
			ps.setInt(1, qsourceobjectid);
			ps.setInt(2, qsourceobjecttypeid);
			rs = ps.executeQuery();
			// The do-while after the first next() visits each row once, like a plain while loop;
			// an empty result gives an empty list.
			if (rs.next()) {
				do {
					AssociatedRelationship aRelationship = new AssociatedRelationship();
					aRelationship.setRelationshipDetailId(rs.getInt("RD_ID"));
					aRelationship.setRelationshipMasterId(rs.getInt("RM_ID"));
					aRelationship.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
					aRelationship.setForwardTitle(rs.getString("FORWARD_TITLE"));
					aRelationship.setReverseTitle(rs.getString("REVERSE_TITLE"));
					aRelationship.setDescription(rs.getString("DESCRIPTION"));
					aRelationship.setDefinedBy(definedby);
					aRelationship.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
					relationshipResultSet.add(aRelationship);
					// When the two bound ids are equal the swap changes nothing, so each row is
					// added a second time with the opposite definedBy: "U" becomes "S" and any
					// other value becomes "U". For (5, 5, "S") every row yields an "S" entry
					// followed by a "U" entry.
					if (qsourceobjectid == qsourceobjecttypeid) {
						AssociatedRelationship mirroredRelationship = new AssociatedRelationship();
						mirroredRelationship.setRelationshipDetailId(rs.getInt("RD_ID"));
						mirroredRelationship.setRelationshipMasterId(rs.getInt("RM_ID"));
						mirroredRelationship.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
						mirroredRelationship.setForwardTitle(rs.getString("FORWARD_TITLE"));
						mirroredRelationship.setReverseTitle(rs.getString("REVERSE_TITLE"));
						mirroredRelationship.setDescription(rs.getString("DESCRIPTION"));
						mirroredRelationship.setDefinedBy("U".equals(definedby) ? "S" : "U");
						mirroredRelationship
								.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
						relationshipResultSet.add(mirroredRelationship);
					}
				} while (rs.next());
			}

		} catch (SQLException e) {
			// The failure is only logged, and the rows collected before it are still returned.
			logger.error(
					"Exception Occured in method getAssociatableRelationshipsById during getting unused relationship associations ",
					e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return relationshipResultSet;
	}

	/**
	 * This Method is used to get the ItemCount of extendedproperties
	 * 
	 * @param objectTypeId
	 * @param targetObject1
	 */
	public static String getExtendedPropertiesCount(int objectTypeId, int targetObject1) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.relationshipassociation.getextendedpropertiescount");
			// The first parameter is the RELATIONSHIP_MASTER_ID constant bound as a string; the
			// two ints follow as the second and third parameters.
			ps.setString(1, AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			ps.setInt(2, objectTypeId);
			ps.setInt(3, targetObject1);
			rs = ps.executeQuery();
			// Each row overwrites count, so the last row's TOTAL_COUNT is kept; no rows or an
			// SQLException leave it at 0, and the method returns "0".
			while (rs.next()) {
				count = rs.getInt("TOTAL_COUNT");
			}
		} catch (SQLException sqle) {
			logger.error("Exception Occured in method getExtendedPropertiesCount", sqle);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return Integer.toString(count);
	}

	/**
	 * Links one source object to many targets under one relationship and returns the ids of the
	 * new associations as a String[] in the RequestStatus user object; a null or empty
	 * targetObjectIds array fails after the connection is taken.
	 */
	public static RequestStatus saveAssociatedRelationshipsToTargets(String sourceObjectId, String sourceObjectTypeId,
			String targetObjectTypeId, String[] targetObjectIds, String relationShipId, String definedBy,
			String qualifierCheck, String qualifier, String updaterc) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus resultSet = new RequestStatus();
		String queryId;

		try {
			con = ADSConnectionPool.getConnection();
			if (targetObjectIds != null && targetObjectIds.length > 0) {
				// With qualifierCheck equal to "true" in any case, the qualifier statement is used
				// and parameters six and seven carry qualifier and updaterc; otherwise only five
				// are bound.
				ps = SqlQueryLoader.prepareStatement(con, ("true".equalsIgnoreCase(qualifierCheck))
						? "com.ads.bgm.saverelationshipassociationtotargetswithqualifier"
						: "com.ads.bgm.saverelationshipassociationtotargets");
				ArrayList assocResult = new ArrayList();
				int batchLoopCount = -1;
				int limitBatchSize = 1000;
				// The batch size and the lookup chunk size share this limit: 200 on Oracle and
				// 1000 on other databases.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					limitBatchSize = 200;
				}

				for (String tId : targetObjectIds) {
					// After a flush batchLoopCount is -1, and the next id resets it to 0, so the
					// tail check sees 0 when the last id filled a batch exactly. With 2500 ids and
					// a limit of 1000, batches run at 1000 and 2000 and the last 500 run after the
					// loop; with exactly 1000 ids the tail flush is skipped.
					if (batchLoopCount < 0) {
						batchLoopCount = 0;
					}

					// Empty ids are left out of the insert and do not count toward the batch.
					if (!"".equals(tId)) {
						// "U" stores the source object in parameters one and two and the target in
						// three and four; any other value stores the target first.
						if ("U".equals(definedBy)) {
							ps.setString(1, sourceObjectId);
							ps.setString(2, sourceObjectTypeId);
							ps.setString(3, tId);
							ps.setString(4, targetObjectTypeId);
						} else {
							ps.setString(1, tId);
							ps.setString(2, targetObjectTypeId);
							ps.setString(3, sourceObjectId);
							ps.setString(4, sourceObjectTypeId);
						}
						ps.setString(5, relationShipId);
						if ("true".equalsIgnoreCase(qualifierCheck)) {
							ps.setString(6, qualifier);
							ps.setString(7, updaterc);
						}
						ps.addBatch();
						batchLoopCount++;
						if (batchLoopCount == limitBatchSize) { // flush once the batch limit is reached
							batchLoopCount = -1;
							ps.executeBatch();
						}
					}

				}
				if (batchLoopCount > 0) {
					ps.executeBatch();
				}
				if ("U".equals(definedBy)) {
					queryId = "com.ads.businessglossary.getcreatedassociationidsuser";
				} else {
					queryId = "com.ads.businessglossary.getcreatedassociationidssystem";
				}
				// The lookup walks all of the original ids, empty ones included, in chunks of the
				// batch limit.
				List<List<String>> batches = Lists.partition(Arrays.asList(targetObjectIds), limitBatchSize);
				// Nulling ps after each release means the finally block only sees a statement that
				// is still open when an exception interrupts the work.
				ADSConnectionPool.release(ps);
				ps = null;
				for (List<String> targetIds : batches) {
					// Arrays.asList wraps the chunk as a single element, so toString gives a
					// nested list such as "[[10, 11]]". Removing brackets and spaces leaves
					// "10,11", which is bound as one string in parameter four.
					String targetStr = Arrays.asList(targetIds).toString();
					targetStr = targetStr.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					ps = SqlQueryLoader.prepareStatement(con, queryId);
					ps.setString(1, sourceObjectId);
					ps.setString(2, sourceObjectTypeId);
					ps.setString(3, targetObjectTypeId);
					ps.setString(4, targetStr);
					ps.setString(5, relationShipId);
					// Each row adds its first column to assocResult, chunk by chunk in query
					// order.
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						assocResult.add(rs.getString(1));
					}
					ADSConnectionPool.release(rs, ps);
					ps = null;
				}
				resultSet.setUserObject(assocResult.toArray(new String[0]));
				resultSet.setRequestSuccess(true);
			} else {
				resultSet.setRequestSuccess(false);
				resultSet.setStatusMessage("Target object ids length is zero");
			}
		} catch (SQLException e) {
			// Any SQL failure, including one after some batches have already run, reports failure
			// with the driver's message, and no ids are returned.
			resultSet.setRequestSuccess(false);
			resultSet.setStatusMessage(e.getMessage());
			logger.error("Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ",
					e);

		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return resultSet;
	}

	/**
	 * Saves the links the relationship import resolved (each record's sourceId, sourceTypeId, targetId, targetTypeId and
	 * relationshipDetailId); with returnFlag, answers the saved records with their association ids.
	 */
	public static RequestStatus saveAssociatedRelationships(Set<AssociationRecord2> assocRecords, String definedBy,
			boolean returnFlag) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus resultSet = new RequestStatus();
		ArrayList assoc_id = new ArrayList();
		// insertCount counts the records added to a batch; it becomes the user object when
		// returnFlag is false or an SQLException occurs.
		int insertCount = 0;

		try {
			con = ADSConnectionPool.getConnection();
			if (assocRecords != null && assocRecords.size() > 0) {
				String queryId = "com.ads.bgm.saverelationshipassociationtotargets";
				ps = SqlQueryLoader.prepareStatement(con, queryId);
				int batchLoopCount = -1;
				int limitBatchSize = 1000;
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					limitBatchSize = 200;
				}

				for (AssociationRecord2 aRec : assocRecords) {
					if (batchLoopCount < 0) {
						batchLoopCount = 0;
					}
					String sourceObjId = aRec.sourceId;
					String sourceObjTypeID = aRec.sourceTypeId;
					String targetObjTypeID = aRec.targetTypeId;
					String targetObjId = aRec.targetId;
					String relationshipId = aRec.relationshipDetailId;
					// A record joins the batch only when none of its five fields is an empty
					// string; skipped records are left out of insertCount and out of the lookup
					// below.
					if (!"".equals(sourceObjId) && !"".equals(sourceObjTypeID) && !"".equals(targetObjTypeID)
							&& !"".equals(targetObjId) && !"".equals(relationshipId)) {
						// This uses the same swap as saveAssociatedRelationshipsToTargets: "U"
						// puts the source first, and any other value puts the target first.
						if ("U".equals(definedBy)) {
							ps.setString(1, sourceObjId);
							ps.setString(2, sourceObjTypeID);
							ps.setString(3, targetObjId);
							ps.setString(4, targetObjTypeID);
						} else {
							ps.setString(1, targetObjId);
							ps.setString(2, targetObjTypeID);
							ps.setString(3, sourceObjId);
							ps.setString(4, sourceObjTypeID);
						}
						ps.setString(5, relationshipId);
						ps.addBatch();
						batchLoopCount++;
						insertCount++;
						if (batchLoopCount == limitBatchSize) { // flush once the batch limit is reached
							batchLoopCount = -1;
							ps.executeBatch();
						}
					}

				}
				if (batchLoopCount > 0) {
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// With returnFlag, each eligible record is looked up with its own statement in the
				// Set's iteration order. Every matching row becomes a new AssociationRecord2
				// carrying the stored ID, so a record can yield zero or several entries.
				if (returnFlag) {
					for (AssociationRecord2 aRec : assocRecords) {
						String sourceObjId = aRec.sourceId;
						String sourceObjTypeID = aRec.sourceTypeId;
						String targetObjTypeID = aRec.targetTypeId;
						String targetObjId = aRec.targetId;
						String relationshipId = aRec.relationshipDetailId;
						if (!"".equals(sourceObjId) && !"".equals(sourceObjTypeID) && !"".equals(targetObjTypeID)
								&& !"".equals(targetObjId) && !"".equals(relationshipId)) {
							// This lookup binds in the same order as the insert above, swapping
							// source and target when definedBy is not "U".
							queryId = "com.ads.businessglossary.getcreatedassociation";
							ps = SqlQueryLoader.prepareStatement(con, queryId);
							// Parameters are the stored source id, source type, target type and
							// target id, in that order, after the same definedBy swap as the
							// insert; the type comes before the id in positions three and four.
							ps.setString(1, "U".equals(definedBy) ? sourceObjId : targetObjId);
							ps.setString(2, "U".equals(definedBy) ? sourceObjTypeID : targetObjTypeID);
							ps.setString(3, "U".equals(definedBy) ? targetObjTypeID : sourceObjTypeID);
							ps.setString(4, "U".equals(definedBy) ? targetObjId : sourceObjId);
							ps.setString(5, relationshipId);

							ResultSet rs = ps.executeQuery();
							while (rs.next()) {
								AssociationRecord2 ar = new AssociationRecord2();
								ar.associationId = rs.getString("ID");
								ar.sourceId = rs.getString("SOURCE_OBJECT_ID");
								ar.sourceTypeId = rs.getString("SOURCE_OBJECT_TYPE_ID");
								ar.targetTypeId = rs.getString("TARGET_OBJECT_TYPE_ID");
								ar.targetId = rs.getString("TARGET_OBJECT_ID");
								ar.relationshipDetailId = rs.getString("RELATIONSHIP_DETAIL_ID");
								assoc_id.add(ar);
							}
							ADSConnectionPool.release(rs, ps);
						}
					}
					resultSet.setUserObject(assoc_id.toArray(new AssociationRecord2[0]));
				} else {
					// Without returnFlag the user object is the Integer insertCount rather than an
					// array.
					resultSet.setUserObject(insertCount);
				}
				resultSet.setRequestSuccess(true);
			} else {
				resultSet.setRequestSuccess(false);
				resultSet.setStatusMessage("Target object ids length is zero");
				// A null or empty set reports failure with a user object of 0.
				resultSet.setUserObject(0);
			}
		} catch (SQLException e) {
			resultSet.setRequestSuccess(false);
			resultSet.setStatusMessage(e.getMessage());
			resultSet.setUserObject(insertCount);
			logger.error("Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ",
					e);

		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return resultSet;
	}

}
