/*
 * Keeps index metadata in the database: each index row belongs to a table id (stmId) and is linked
 * to its columns through index-column rows that carry a sort order and an ordinal position. The
 * write methods first filter their input with helper queries (getTableColumnIds,
 * getExistingIndexes, findInvalidIndexIds, findDuplicateIndexNames) and then run SQL that
 * SqlQueryLoader loads by key. After a change succeeds, they tell WorkflowNodeService that the
 * affected columns were UPDATED. The read methods rebuild SMIndex objects from joined rows and
 * merge rows that share an index id. Public write methods report their outcome through
 * RequestStatus instead of throwing, and the read methods log failures and return what they built.
 */
package com.security;

import static com.brivonix.util.ApplicationUtil.parseBoolean;
import static com.brivonix.util.ApplicationUtil.parseInt;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.wfm.WorkflowNode;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * `IndexDao` is a Data Access Object (DAO) class that performs operations on the `SMIndex` entity.
 * Performs CRUD operations for indexes in system metadata 
 *
 */
public class IndexDao {
	private final static Logger logger = LogManager.getLogger(IndexDao.class.getName());

	
	/**
	 * Add index to the specified column(s) whereas an index is created for a table and the combination of columns should be unique within the Table.
	 * 
	 * The `addIndex` method is used to add an index  with the provided index details to the database.
	 * It first establishes a database connection using the `ADSConnectionPool`,
	 * inserts the index when no index with this name exists yet for the table, and
	 * then inserts the specified columns with the assigned index Id.
	 * If any exceptions occur during the process, it sets the `RequestStatus` accordingly.
	 * @param smIndex The `smIndex` parameter is an object that contains the index details to be added.
	 * @return The `addIndex` method returns a `RequestStatus` object, which contains information
	 * about the success or failure of the operation and relevant status messages.
	 */
	public final RequestStatus addIndex(SMIndex smIndex){
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet generatedKeys = null;
		RequestStatus requestStatus = new RequestStatus<>();
		
		try {
			connection = ADSConnectionPool.getConnection();
			List<Integer> columnIds = null;
			int indexId = 0;
			// Collects the distinct column ids of the requested index columns, so a column named
			// twice counts once in the size checks below. Collectors.toList returns a list, never
			// null, so in practice only an empty list (an index with no columns) leaves early
			// here.
			if((columnIds = smIndex.getIndexColumns().stream()
					.map(indexColumn -> indexColumn.getColumn())
					.map(smColumn -> smColumn.getColumnId())
					.distinct()
					.collect(Collectors.toList()))==null || columnIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Atleast one column should be associated to the given Index");
				return requestStatus;
			}
			
			List<Integer> etrackIds = null;
			// The result groups the valid columns by table id. For example, ids 10 and 11 on table
			// 5 plus id 12 on table 7 give {5:[10,11], 7:[12]}, which has two keys and is rejected
			// just below. The pooled connection is passed with shared true, so the helper uses it
			// and leaves it open.
			HashMap<Integer,List<Integer>> tableColumnIds = getTableColumnIds(columnIds, connection, true);
			if(tableColumnIds.size()>1) {
				// check if all the given columns belong to the same table
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columns must belong to same table");
				return requestStatus;
			}
			int stmId = 0;
			// With exactly one table, its key becomes stmId and the two counts are compared. If 3
			// distinct ids were requested but only 2 came back for the table, at least one id was
			// filtered out by the query and the request is refused.
			if(tableColumnIds.size()==1) {
				
				Map.Entry<Integer, List<Integer>> entry = tableColumnIds.entrySet().iterator().next();
				stmId = entry.getKey();
				etrackIds = entry.getValue();
				
				if(columnIds.size() >etrackIds.size()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("The given columnId(s) have either invalid or passive columnIds.");
					return requestStatus;
				}

			}else if(tableColumnIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columnId(s) either invalid or passive.");
				return requestStatus;
			}
			
			List<SMColumn> smColumns = new ArrayList<>();
			List<Integer> existedColIds = new ArrayList<>();

			// Looks up the index rows already recorded for this single table under the requested
			// name. Only the name is bound as a parameter; the table id is written into the query
			// text.
			if(!smIndex.getIndexColumns().isEmpty()){
				smColumns = smIndex.getIndexColumns().stream()
						.map(SMIndexColumn::getColumn)
						.collect(Collectors.toList());
				List<Integer> stmIds = new  ArrayList<>();
				stmIds.add(stmId);
				Map<Integer, List<SMIndex>> existedIndexes = getExistingIndexes(stmIds,smIndex.getName(), connection, true);
				if(!existedIndexes.isEmpty()) {
					// getExistingIndexes builds one SMIndex per result row, each holding one
					// column. That is why the columns are gathered row by row into existedColIds
					// instead of being read from one merged index.
					for (Map.Entry<Integer, List<SMIndex>> m : existedIndexes.entrySet()) {
						List<SMIndex> smIndexes = existedIndexes.get(m.getKey());
						// smIndex2 is any returned row whose trimmed name equals the requested
						// trimmed name, ignoring case.
						SMIndex smIndex2 = smIndexes.stream().filter(existing -> existing.getName().trim().equalsIgnoreCase(smIndex.getName().trim())).findAny().orElse(null);
						for (SMIndex index : smIndexes) {
							List<SMColumn> list = index.getIndexColumns().stream().map(SMIndexColumn::getColumn).collect(Collectors.toList());
							for (SMColumn smColumn : list) {
								existedColIds.add(smColumn.getColumnId());
							}
						}
						// an index with this name already exists: reuse it and only add the columns it does not have yet
						if(smIndex2!=null) {
							indexId = smIndex2.getId();
							// Leaves only the columns that are new to the index. For example, a
							// request for [10,11,12] against existing [10,11] leaves [12], so only
							// column 12 is linked to the existing indexId.
							columnIds.removeAll(existedColIds);
						}
					}
				}
			}
			// If nothing remains to add, the else branch reports that the name already covers
			// these columns and still returns the found id, both in the user object and on
			// smIndex.
			if(!columnIds.isEmpty()) {
				// Create the index first when no index with this name exists yet
				if(indexId==0) {
					// Inserts the index row and asks the driver to return the generated ID column.
					// The placeholders, in order, are owner, name, type, uniqueness and stmId.
					pstmt = SqlQueryLoader.prepareStatementWithKeys(connection, "com.ads.sm.dao.indexdao.addindex",new String[]{"ID"});
					pstmt.setString(1, smIndex.getOwner());
					pstmt.setString(2, smIndex.getName());
					pstmt.setString(3, smIndex.getType());
					pstmt.setString(4, smIndex.getUniqueness());
					pstmt.setInt(5, stmId);
					int executeUpdate = pstmt.executeUpdate();
					// A zero update count marks the request failed with status -100. indexId then
					// stays 0, so the column insert below is skipped.
					if (executeUpdate <= 0) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
					} else {
						// The first generated key becomes indexId. If the driver returns no key,
						// indexId stays 0, no columns are inserted and no success flag is set.
						generatedKeys = pstmt.getGeneratedKeys();
						if (generatedKeys.next()) {
							indexId = generatedKeys.getInt(1);
						}
						ADSConnectionPool.release(generatedKeys);
					}
					// The insert statement is released and its variable set to null, so the
					// variable can hold the column statement and the finally block acts only on
					// the statement it currently holds.
					ADSConnectionPool.release(pstmt);					
					pstmt = null;
				}
				if(indexId > 0) {
					pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.addindexcolumns");
				
					// Only columns still in columnIds are batched, so columns already under an
					// existing index of this name are not inserted twice. Each batch row binds
					// indexId, sort order, ordinal position and column id.
					for (SMIndexColumn indexColumn : smIndex.getIndexColumns()) {
						if(columnIds.contains(indexColumn.getColumn().getColumnId())) {
							pstmt.setInt(1, indexId);
							pstmt.setString(2, indexColumn.getSortOrder());
							pstmt.setInt(3, indexColumn.getOrdinalPosition());
							pstmt.setInt(4, indexColumn.getColumn().getColumnId());
							
							pstmt.addBatch();
						}
					}
				
					// Any batch result counts as success. Only the newly linked columns in
					// columnIds are reported to the workflow service, and indexId is returned both
					// in the user object and on the caller's SMIndex.
					int[] executeBatch = pstmt.executeBatch();
					if (executeBatch.length > 0) {
						WorkflowNodeService mmService = new WorkflowNodeService(null);
						mmService.performAction(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);			
						requestStatus.setUserObject(indexId);
						smIndex.setId(indexId);
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Index Added Successfully");
					} 
				}
			}else {
				requestStatus.setUserObject(indexId);
				smIndex.setId(indexId);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The index name already added to the specified columnId(s)");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed! " + e.getMessage());
			logger.error("Exception Occured in addIndex method: {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(generatedKeys, pstmt, connection);
		}

		return requestStatus;
	}

	/**
	 * Update index and their columns whereas an index is created for a table, the combination of columns should be unique within the Table, and column-level information,
	 * such as sort order and ordinal position, is also updated.
	 * 
	 * The `updateIndex` method is used to update index details in a database table. It sets the provided index details,
	 * executes the update SQL statement, and manages database connections.
	 * If any exceptions occur during the process, appropriate error messages are set in the `RequestStatus` object.
	 * 
	 * @param smIndex An object of the `SMIndex` class containing information about the index to be updated.
	 * @return A `RequestStatus` object containing the success or failure of the update operation
	 */
	public final RequestStatus updateIndex(SMIndex smIndex){
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// findInvalidIndexIds returns the given ids that are not among the index ids of active
			// tables. A non-empty result stops the update before any write; the check borrows its
			// own connection.
			List<Integer> indexIds = new ArrayList<>();
			indexIds.add(smIndex.getId());
			List<Integer> invalidColIds = findInvalidIndexIds(indexIds);
			if(invalidColIds.size()>0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The Index is associated with passive column which cannot be updated");
				return requestStatus;
			}
			int executeBatch[];
			// Binds owner, trimmed name, type and uniqueness, then the trimmed name again and the
			// index id three times. The SQL text is loaded by key, so the order of the eight
			// placeholders must match that text.
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.updateindex");
			pstmt.setString(1, smIndex.getOwner());
			pstmt.setString(2, smIndex.getName().trim());
			pstmt.setString(3, smIndex.getType());
			pstmt.setString(4, smIndex.getUniqueness());
			pstmt.setString(5, smIndex.getName().trim());
			pstmt.setInt(6, smIndex.getId());
			pstmt.setInt(7, smIndex.getId());
			pstmt.setInt(8, smIndex.getId());
			int noOfRecords = 0; 
			// An update count of 0 is reported as a name clash. Any positive count goes on to the
			// column updates.
			if ((noOfRecords = pstmt.executeUpdate()) == 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Index Name already exists");
			} else {
				// The first statement is released before the variable is reused, and the
				// second one is released in finally.
				ADSConnectionPool.release(pstmt);
				// Each index column adds one batch entry that sets sort order and ordinal position
				// for the pair (index id, column id). Columns left out of the request keep their
				// stored values, and an empty column list runs an empty batch.
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.updateindexcolumns");
				if (!smIndex.getIndexColumns().isEmpty()) {
					for (SMIndexColumn indexColumn: smIndex.getIndexColumns()) {
						pstmt.setString(1, indexColumn.getSortOrder());
						pstmt.setInt(2, indexColumn.getOrdinalPosition());
						pstmt.setInt(3, smIndex.getId());
						pstmt.setInt(4, indexColumn.getColumn().getColumnId());
						pstmt.addBatch();
					}
				}
				executeBatch = pstmt.executeBatch();
				// noOfRecords is already above 0 in this branch, so success is set even when the
				// column batch changed nothing.
				if(executeBatch.length > 0 || noOfRecords > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Index Updated Successfully");
					
					AssociationService ass = new AssociationService();
					// Fetches the column ids associated with this index on the same connection.
					// They come back as strings and are parsed to Integer for the workflow notice,
					// so a non-numeric id ends in the catch block with status -99.
					List<String> colStrg = ass.findAssociatedIds(""+smIndex.getId(), AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID, connection,true);
					
					List<Integer> colInt = new ArrayList<>(colStrg.size());
					
					for(String temp: colStrg)
					{
						colInt.add(Integer.valueOf(temp));
						
					}

					WorkflowNodeService mmService = new WorkflowNodeService(null);
					mmService.performAction(colInt, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed! " + e.getMessage());
			logger.error("Exception Occurred in updateIndex method: {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return requestStatus;
	}


	/**
	 * The `deleteIndexById` method deletes index records from the database
	 * based on a provided index ID.
	 * 
	 * @param indexId An integer type attribute which represents the unique
	 * identifier of the index to be deleted.
	 * @return A `RequestStatus` object is returned.
	 */
	public final RequestStatus deleteIndexById(int indexId) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			List<Integer> indexIds = new ArrayList<>();
			indexIds.add(indexId);
			// Same active-table check as updateIndex: an unknown index, or one tied to a passive
			// column, is refused before anything is deleted.
			List<Integer> invalidColIds = findInvalidIndexIds(indexIds);
			if(invalidColIds.size()>0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The Index is associated with passive column which cannot be deleted");
				return requestStatus;
			}			
			
			// The column ids are read before the delete. Once the index-column rows are gone they
			// can no longer be found for the workflow notice.
			List<Integer> colIds = getIndexColumnIds(indexIds);

			// Index-column rows are deleted first, and the index row only if at least one column
			// row was removed. An index with no column rows is left in place, and the status gets
			// no success flag.
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.deleteindexcolumns");
			pstmt.setInt(1, indexId);
			int executeUpdate = pstmt.executeUpdate();
			if (executeUpdate > 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.deleteindex");
				pstmt.setInt(1, indexId);
				pstmt.executeUpdate();
				WorkflowNodeService mmService = new WorkflowNodeService(null);
				mmService.performAction(colIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);			
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Index deleted successfully");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");
			logger.error("Exception Occured in deleteIndex by index Id method: {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return requestStatus;
		
	}
	
	
	
	/**
	 * Get the specified index details.
	 * The `getIndex` method retrieves index details from a database based on the provided index ID.
	 * 
	 * @param indexId An integer type which represents unique identifier of an index which you want to retrieve details for.
	 * @param fillMode An integer indicating a fill mode when retrieving index information
	 * @return a SMIndex object
	 */
	public static SMIndex getIndex(int indexId, int fillMode) {
		
		// This object is returned even on failure or when no row matches. In those cases it holds
		// only the values of a fresh SMIndex.
		SMIndex smIndex = new SMIndex();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			// Caches the workflow status title per column id for this call, including empty
			// titles, so a column seen in several rows triggers only one status lookup.
			HashMap<Integer,String> hmstatuscolid = new HashMap<>();				
			WorkflowStatusService wfStatusService = new WorkflowStatusService(null);
			
			connection = ADSConnectionPool.getConnection();
			// The parameters are the column object type id as a string, then the index id. Each
			// row returned carries the index fields together with one column's fields and its
			// SMIC_ position and sort order.
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.getindex");
			pstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setInt(2, indexId);
			resultSet = pstmt.executeQuery();

			// The index fields are read from the first row only. Later rows are read only for
			// their column fields.
			if (resultSet.next()) {
				smIndex.setId(resultSet.getInt("ID"));
				smIndex.setName(resultSet.getString("NAME"));
				smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
				smIndex.setOwner(resultSet.getString("OWNER"));
				smIndex.setTableId(resultSet.getInt("STM_ID"));
				smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
				smIndex.setType(resultSet.getString("INDEX_TYPE"));
				smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));


				// Columns are loaded only when isTypeFound reports the INDEX_COLUMN_ASSOCIATES
				// option in fillMode. The do-while starts on the row that the if above already
				// moved to, so the first column is not skipped.
				if (APIConstants.isTypeFound(fillMode, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
					do {
						SMColumn smColumn = new SMColumn();
						// Entity Base Object settings for SMColumn
						smColumn.setColumnId(resultSet.getInt("STCM_ID"));
						// Settings for SMColumn
						smColumn.setColumnPrecision(resultSet.getString("COL_PRECISION"));
						smColumn.setColumnScale(resultSet.getString("COL_SCALE"));
						smColumn.setStorageType(resultSet.getString("STORAGE_TYPE"));
						smColumn.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
						smColumn.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
						smColumn.setColumnNullableFlag(parseBoolean(resultSet.getString("COL_NULLABLE_FLAG")));
						smColumn.setPrimaryKeyFlag(parseBoolean(resultSet.getString("PRIMARY_KEY_FLAG")));
						smColumn.setNaturalKeyFlag(parseBoolean(resultSet.getString("NATURAL_KEY_FLAG")));
						smColumn.setForeignKeyFlag(parseBoolean(resultSet.getString("FOREIGN_KEY_FLAG")));
						smColumn.setForeignKeyTableName(resultSet.getString("FK_TABLE_NAME"));
						smColumn.setForeignKeyColumnName(resultSet.getString("FK_COLUMN_NAME"));
						smColumn.setSDIFlag(parseBoolean(resultSet.getString("SDI_FLAG")));
						smColumn.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
						smColumn.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
						smColumn.setColumnIdentityFlag(parseBoolean(resultSet.getString("COL_IDENTITY_FLAG")));
						smColumn.setMaximumValue(resultSet.getString("MAX_VALUE"));
						smColumn.setMinimumValue(resultSet.getString("MIN_VALUE"));
						smColumn.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
						smColumn.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
						smColumn.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
						smColumn.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
						smColumn.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
						smColumn.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
						smColumn.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
						smColumn.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
						smColumn.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
						smColumn.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
						smColumn.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
						smColumn.setUsedInGapAnalysis(parseBoolean(resultSet.getString("USED_IN_GAP_ANALYSIS")));
						smColumn.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
						smColumn.setBusinessKeyFlag(parseBoolean(resultSet.getString("BUSINESS_KEY_FLAG")));
						smColumn.setTableId(parseInt(resultSet.getString("STM_ID")));
						smColumn.setTableName(resultSet.getString("table_name"));
						smColumn.setEnvironmentName(resultSet.getString("system_env_name"));
						smColumn.setElnExpanded(parseBoolean(resultSet.getString("EXPAND_ELN")));
						smColumn.setExpandedLogicalName(resultSet.getString("EXPANDED_LOGICAL_NAME"));
						smColumn.setDeclarationPath(resultSet.getString("DECLARATION_PATH"));
						smColumn.setColumnName(resultSet.getString("COLUMN_NAME"));
						smColumn.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
						smColumn.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
						smColumn.setColumnLength(resultSet.getString("COL_LENGTH"));
						smColumn.setColumnDefinition(resultSet.getString("COL_DEF"));
						smColumn.setColumnComments(resultSet.getString("COLUMN_COMMENTS"));  
						AuditHistory auditHistory = new AuditHistory();
						auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
						auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
						auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
						auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
						smColumn.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));  
						smColumn.setColumnClass(resultSet.getString("COLUMN_CLASS")); 
						smColumn.setAuditHistory(auditHistory);
						smColumn.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
						
						SdiAssociationDao sdidao = new SdiAssociationDao();
						// SDI classifications are fetched with a separate call for each column id
						// and converted by SystemManagerService.toSdiClassifications before being
						// stored on the column.
						List<String[]> sdiClassifications = SdiAssociationDao.findSdiClassifications(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
						smColumn.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiClassifications));
						smColumn.setWorkflowStatus(resultSet.getString("STATUS_TITLE"));
						// When the joined STATUS_TITLE is empty, the status comes from the
						// statusTitle field of the JSON returned by WorkflowStatusService, or is
						// an empty string if the field is missing. The value is cached either way.
						if(StringUtils.isEmpty(resultSet.getString("STATUS_TITLE"))) {
							if(!hmstatuscolid.containsKey(smColumn.getColumnId())) {
								String statusTitle = "";	
								JSONObject json=null;
								json = wfStatusService.getStatusJson(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
								if(json != null && json.has("statusTitle")) {
									statusTitle = String.valueOf(json.get("statusTitle"));
								}
								smColumn.setWorkflowStatus(statusTitle);
								hmstatuscolid.put(smColumn.getColumnId(), statusTitle);
							}
							else {
								smColumn.setWorkflowStatus(hmstatuscolid.get(smColumn.getColumnId()));
							}
						}
						// Each row adds its column twice: once as a plain column on the index, and
						// once wrapped in an SMIndexColumn that carries this row's SMIC_ ordinal
						// position and sort order.
						smIndex.addColumn(smColumn);
						
						SMIndexColumn smIndexColumn = new SMIndexColumn();
						smIndexColumn.setOrdinalPosition(resultSet.getInt("SMIC_ORDINAL_POSITION"));
						smIndexColumn.setSortOrder(resultSet.getString("SMIC_SORT_ORDER"));
						smIndexColumn.setColumn(smColumn);
						smIndex.addIndexColumn(smIndexColumn);
					} while (resultSet.next());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getIndex by index ID method: {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return smIndex;
		
	}
	
	
	/**
	 * The `getIndexesByColumnId` method retrieves indexes associated with a given column ID from the database.
	 * @param columnId It is an integer that represents the ID of a column for
	 * which you want to retrieve indexes.
	 * @return a List of SMIndex objects is being returned.
	 */
	public static List<SMIndex> getIndexesByColumnId(int columnId){
		IndexDao dao = new IndexDao();

		// Asks for the indexes of one column with fillMode 0 and no connection, so the loader
		// borrows and releases its own connection. returnValidObjectsOnly only affects the
		// environment query, so it has no effect for a column.
		HashMap<Integer, List<SMIndex>> smIndexes = loadIndexesByNodeType(Node.NodeType.SM_COLUMN, columnId, 0, true, null, false);
		
		// Returns only the list of the first entry in the HashMap's iteration order; any other
		// table keys in the result are dropped.
		if (smIndexes.isEmpty())
			return new ArrayList<>();
		return smIndexes.entrySet().iterator().next().getValue();
	}

	/**
	 * Loads indexes for a column, a table or an environment and groups them by table id (STM_ID).
	 * nodeType selects the query, and columnId is the id of whichever node is given. A pooled
	 * connection is borrowed unless a non-null one is passed with shared true, and only a borrowed
	 * connection is released at the end. Any other node type returns an empty map.
	 */
	public static HashMap<Integer,List<SMIndex>> loadIndexesByNodeType(Node.NodeType nodeType, int columnId, int fillMode, boolean returnValidObjectsOnly, Connection connection, boolean shared){
		
		ResultSet resultSet =  null;
		PreparedStatement sPreparedStatement = null;
		ArrayList<SMIndex> smIndexes = new ArrayList<>();
		HashMap<Integer,List<SMIndex>> smIndexesMap = new HashMap<Integer,List<SMIndex>>();

		try {
			// shared is forced to false whenever a connection is borrowed here, so the finally
			// block knows to return it to the pool.
			if ((shared==false) || (connection == null)) {
				shared = false;
				connection =  ADSConnectionPool.getConnection();
			}
			int pIdx=0;
			// Tracks whether the usual two parameters (the object type id string and the node id)
			// still need binding. The environment queries that bind the id themselves clear this
			// flag.
			boolean setColIDForWhereClause = true;
			
			switch (nodeType)
			{
			case SM_COLUMN:
			{
				sPreparedStatement = SqlQueryLoader.prepareStatement(connection, ("com.ads.systemmanager.dao.indexdao.getcolumnindexes"));
			}
			break;
			case SM_TABLE:
			{
				sPreparedStatement = SqlQueryLoader.prepareStatement(connection, ("com.ads.systemmanager.dao.indexdao.getcolumnindexesbytableid"));
			}
			break;
			case SM_ENVIRONMENT:
			{
				// With returnValidObjectsOnly, the environment query takes the usual two
				// parameters. Otherwise the query depends on whether column details are requested,
				// and it takes only the environment id.
				if(returnValidObjectsOnly) {
					sPreparedStatement = SqlQueryLoader.prepareStatement(connection, ("com.ads.systemmanager.dao.indexdao.getcolumnindexesbyenvidvalid"));	
				}
				else {
					if (APIConstants.isTypeFound(fillMode, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())){
						sPreparedStatement =SqlQueryLoader.prepareStatement(connection, ("com.ads.systemmanager.dao.indexdao.getcolumnindexesbyenvid"));
						//environment id should be set only once
						sPreparedStatement.setInt(++pIdx, columnId);
						setColIDForWhereClause = false;
					}else {
						sPreparedStatement =SqlQueryLoader.prepareStatement(connection, ("com.ads.systemmanager.dao.indexdao.getindexesbyenvid"));	
						//environment id should be set only once
						sPreparedStatement.setInt(++pIdx, columnId);
						setColIDForWhereClause = false;						
					}
				}
			}
			break;
			default:
			{
				return smIndexesMap;
			}
			}


			// For example, a column lookup for id 42 binds parameter 1 to the column object type
			// id string and parameter 2 to 42. pIdx counts the placeholders already bound, so it
			// continues after any bound in the switch.
			if (setColIDForWhereClause) {
				sPreparedStatement.setString(++pIdx, AMMObjectTypes.SM_COLUMN_ID);
				sPreparedStatement.setInt(++pIdx, columnId);
			}
			resultSet = sPreparedStatement.executeQuery();

			WorkflowStatusService wfStatusService = new WorkflowStatusService(null);
			
			// There are two row shapes. With column associates, each row carries the full column
			// fields, and rows with the same INDEX_ID are merged into one SMIndex. Without them,
			// only the index fields and SMIC_ fields are read.
			if (APIConstants.isTypeFound(fillMode, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
				while(resultSet.next()) {
					SMIndex smIndex = null;
					int indexId = resultSet.getInt("INDEX_ID");
					SMColumn smColumn = new SMColumn();
					// Entity Base Object settings for SMColumn
					smColumn.setColumnId(resultSet.getInt("STCM_ID"));
					// Settings for SMColumn
					smColumn.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					smColumn.setColumnScale(resultSet.getString("COL_SCALE"));
					smColumn.setStorageType(resultSet.getString("STORAGE_TYPE"));
					smColumn.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
					smColumn.setColumnNullableFlag(parseBoolean(resultSet.getString("COL_NULLABLE_FLAG")));
					smColumn.setPrimaryKeyFlag(parseBoolean(resultSet.getString("PRIMARY_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(parseBoolean(resultSet.getString("NATURAL_KEY_FLAG")));
					smColumn.setForeignKeyFlag(parseBoolean(resultSet.getString("FOREIGN_KEY_FLAG")));
					smColumn.setForeignKeyTableName(resultSet.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(resultSet.getString("FK_COLUMN_NAME"));
					smColumn.setSDIFlag(parseBoolean(resultSet.getString("SDI_FLAG")));
					smColumn.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					smColumn.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnIdentityFlag(parseBoolean(resultSet.getString("COL_IDENTITY_FLAG")));
					smColumn.setMaximumValue(resultSet.getString("MAX_VALUE"));
					smColumn.setMinimumValue(resultSet.getString("MIN_VALUE"));
					smColumn.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
					smColumn.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					smColumn.setUsedInGapAnalysis(parseBoolean(resultSet.getString("USED_IN_GAP_ANALYSIS")));
					smColumn.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
					smColumn.setBusinessKeyFlag(parseBoolean(resultSet.getString("BUSINESS_KEY_FLAG")));
					smColumn.setTableId(parseInt(resultSet.getString("STM_ID")));
					smColumn.setTableName(resultSet.getString("table_name"));
					smColumn.setEnvironmentName(resultSet.getString("system_env_name"));
					smColumn.setElnExpanded(parseBoolean(resultSet.getString("EXPAND_ELN")));
					smColumn.setExpandedLogicalName(resultSet.getString("EXPANDED_LOGICAL_NAME"));
					smColumn.setDeclarationPath(resultSet.getString("DECLARATION_PATH"));
					smColumn.setColumnName(resultSet.getString("COLUMN_NAME"));
					smColumn.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					smColumn.setColumnLength(resultSet.getString("COL_LENGTH"));
					smColumn.setColumnDefinition(resultSet.getString("COL_DEF"));
					smColumn.setColumnComments(resultSet.getString("COLUMN_COMMENTS"));
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					smColumn.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
					smColumn.setColumnClass(resultSet.getString("COLUMN_CLASS"));
					smColumn.setAuditHistory(auditHistory);
					smColumn.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					SdiAssociationDao sdidao = new SdiAssociationDao();
					List<String[]> sdiClassifications = SdiAssociationDao.findSdiClassifications(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
					smColumn.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiClassifications));
					smColumn.setWorkflowStatus(resultSet.getString("STATUS_TITLE"));
					// The same status fallback as getIndex, but nothing is cached here, so a
					// repeated column triggers another status lookup.
					if(StringUtils.isEmpty(resultSet.getString("STATUS_TITLE"))) {
						JSONObject json=null;
						json = wfStatusService.getStatusJson(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
						if(json != null && json.has("statusTitle")) {
							smColumn.setWorkflowStatus(String.valueOf(json.get("statusTitle")));
						}
					}
					int tableId1 = parseInt(resultSet.getString("STM_ID"));
					// Looks up the index list of this row's table, or starts an empty one. The
					// list is stored in the map only when a new index is created below.
					List<SMIndex> listSMIndex1 = smIndexesMap.get(resultSet.getInt("STM_ID"));
					if(listSMIndex1 == null)
						listSMIndex1 = new ArrayList<SMIndex>();
					// smIndexes holds every index built so far, across all tables, so an INDEX_ID
					// seen before gets this row's column appended instead of a new SMIndex. For
					// example, rows (index 7, col 1), (index 7, col 2), (index 9, col 3) give
					// index 7 with two columns and index 9 with one.
					if(!smIndexes.isEmpty() && smIndexes.stream().anyMatch(existing->existing.getId()==indexId)) {
						for (SMIndex smIndex2 : smIndexes) {
							if (smIndex2.getId() == indexId) {
								smIndex = smIndex2;
								smIndex.addColumn(smColumn);
								
								SMIndexColumn indexColumn = new SMIndexColumn();
								// Rows after the first read the SMIC_ columns for the column
								// entry, as the first row does.
								indexColumn.setId(resultSet.getInt("ID"));
								indexColumn.setSortOrder(resultSet.getString("SMIC_SORT_ORDER"));
								indexColumn.setOrdinalPosition(resultSet.getInt("SMIC_ORDINAL_POSITION"));
								indexColumn.setColumn(smColumn);
								smIndex.addIndexColumn(indexColumn);
								break;
							}
						}	
					}else {
						// The first row of an index sets its fields. The new index goes into the
						// flat list used for merging and into its table's list, which is then put
						// back into the map under tableId1.
						smIndex = new SMIndex();
						smIndex.setId(indexId);
						smIndex.setName(resultSet.getString("NAME"));
						smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
						smIndex.setOwner(resultSet.getString("OWNER"));
						smIndex.setTableId(resultSet.getInt("STM_ID"));
						smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
						smIndex.setType(resultSet.getString("INDEX_TYPE"));
						smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
						
						smIndex.addColumn(smColumn);
						
						SMIndexColumn indexColumn = new SMIndexColumn();
						indexColumn.setId(resultSet.getInt("ID"));
						indexColumn.setSortOrder(resultSet.getString("SMIC_SORT_ORDER"));
						indexColumn.setOrdinalPosition(resultSet.getInt("SMIC_ORDINAL_POSITION"));
						indexColumn.setColumn(smColumn);
						smIndex.addIndexColumn(indexColumn);
						
						smIndexes.add(smIndex);
						listSMIndex1.add(smIndex);
						smIndexesMap.put(tableId1, listSMIndex1);
					}
				}
			}else {
				// Without column associates, repeated ids are detected only within the current
				// table's list. A repeated index id only gets another SMIndexColumn with no column
				// set, and the SMIndex built for that row is not stored.
				while(resultSet.next()) {
					SMIndex smIndex = new SMIndex();
					List<SMIndex> listSMIndex1 = smIndexesMap.get(resultSet.getInt("STM_ID"));
					if(listSMIndex1 == null)
						listSMIndex1 = new ArrayList<SMIndex>();
					int indexId = resultSet.getInt("index_id");
					smIndex.setId(indexId);
					smIndex.setName(resultSet.getString("NAME"));
					smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
					smIndex.setOwner(resultSet.getString("OWNER"));
					smIndex.setType(resultSet.getString("INDEX_TYPE"));
					smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
					smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
					smIndex.setTableId(resultSet.getInt("STM_ID"));

					if(!listSMIndex1.isEmpty() && listSMIndex1.stream().anyMatch(existing->existing.getId()==indexId)) {
						for (SMIndex smIndex2 : listSMIndex1) {
							if (smIndex2.getId() == indexId) {
								SMIndexColumn indexColumn = new SMIndexColumn();
								indexColumn.setId(resultSet.getInt("ID"));
								indexColumn.setSortOrder(resultSet.getString("SMIC_SORT_ORDER"));
								indexColumn.setOrdinalPosition(resultSet.getInt("SMIC_ORDINAL_POSITION"));
								smIndex2.addIndexColumn(indexColumn);
								break;
							}
						}	
					}else {
						SMIndexColumn indexColumn = new SMIndexColumn();
						indexColumn.setId(resultSet.getInt("ID"));
						indexColumn.setSortOrder(resultSet.getString("SMIC_SORT_ORDER"));
						indexColumn.setOrdinalPosition(resultSet.getInt("SMIC_ORDINAL_POSITION"));
						indexColumn.setColumn(null);
						smIndex.addIndexColumn(indexColumn);
						listSMIndex1.add(smIndex);
						smIndexesMap.put(resultSet.getInt("STM_ID"), listSMIndex1);
					}
				}
			}
		}catch (SQLException | JSONException e) {
			logger.error("Exception Occured during loadProperties method", e);
		} finally {
			ADSConnectionPool.release(resultSet, sPreparedStatement);
			if(shared==false) {
				ADSConnectionPool.release(connection);
			}
		}
		return smIndexesMap;
	}



	/**
	 * Batch loader that keys indexes first by environment id (SCE_ID) and then by table id. For
	 * SM_COLUMN, stcmids is a comma-separated list of column ids; for SM_TABLE, it is a list of
	 * table ids. The method borrows its own pooled connection and releases it at the end.
	 */
	public static HashMap<Integer, HashMap<Integer,List<SMIndex>>> loadIndexesByNodeIds(Node.NodeType nodeType, String stcmids, int fillMode, Connection connection, boolean shared){

		ResultSet resultSet =  null;
		PreparedStatement sPreparedStatement = null;
		ArrayList<SMIndex> smIndexes = new ArrayList<>();
		HashMap<Integer, HashMap<Integer,List<SMIndex>>> smIndexesMap = new HashMap<Integer, HashMap<Integer,List<SMIndex>>>();

		try {
			// A non-zero fillMode without the column-associates option returns an empty map before
			// any query runs. A fillMode of 0 passes this check, but rows are read below only when
			// isTypeFound reports that option.
			if ((fillMode != 0) && !APIConstants.isTypeFound(fillMode, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt()))
			{
				return smIndexesMap;
			}
				
			connection =  ADSConnectionPool.getConnection();

			String query = "";
			List<Integer> idParams = new ArrayList<>();

			if (nodeType == Node.NodeType.SM_COLUMN) {
				query = SqlQueryLoader.getQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbycolumnids");
				StringBuilder  msb = new StringBuilder();
				// Splits the ids on commas and cuts them into groups of at most 999. Each group
				// becomes one IN list of ? placeholders, and later groups are joined with OR
				// AA.STCM_ID in (...). For 2000 ids this gives groups of 999, 999 and 2, three IN
				// lists and 2000 bound parameters.
				List<String> stcmidTokens = Arrays.asList(stcmids.split(","));
				List<List<String>> stcmsublist = Lists.partition(stcmidTokens, 999);
				int i=0;
				for (List<String> ids : stcmsublist) {
					String placeholders = ids.stream().map(id -> "?").collect(Collectors.joining(","));
					for (String id : ids) {
						// Each token is trimmed and parsed. A non-numeric token throws
						// NumberFormatException, which the catch below logs before an empty map is
						// returned.
						idParams.add(Integer.parseInt(id.trim()));
					}
					if(i==0)
					{
						msb.append(" (").append(placeholders).append(')');
					}
					else
					{
						msb.append(" OR AA.STCM_ID in (").append(placeholders).append(')');
					}
					i++;
				}
				
				// The literal (%STCM_IDS%), parentheses included, is replaced by the built clause,
				// which supplies its own parentheses.
				query = query.replace("(%STCM_IDS%)", msb.toString());
			}
			
			if (nodeType == Node.NodeType.SM_TABLE) {
				query = SqlQueryLoader.getQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbycolumnids");
				StringBuilder  msb = new StringBuilder();		
				List<String> systemtableidTokens = Arrays.asList(stcmids.split(","));
				List<List<String>> stcmsublist = Lists.partition(systemtableidTokens, 999);
				int i=0;
				for (List<String> ids : stcmsublist) {
					String placeholders = ids.stream().map(id -> "?").collect(Collectors.joining(","));
					for (String id : ids) {
						idParams.add(Integer.parseInt(id.trim()));
					}
					if(i==0)
					{
						// For tables, each group is a subquery that selects the column ids of the
						// given stm_id values from SYSTEM_TABLE_COLUMNS_METADATA. The same
						// column-based query then matches every column of those tables.
						msb.append(" ( select stcm_id FROM SYSTEM_TABLE_COLUMNS_METADATA where stm_id in( ").append(placeholders).append("))");
					}
					else
					{
						msb.append(" OR AA.STCM_ID in ( select stcm_id FROM SYSTEM_TABLE_COLUMNS_METADATA where stm_id in( ").append(placeholders).append("))");
					}
					i++;
				}
				
				query = query.replace("(%STCM_IDS%)", msb.toString());
			}

			sPreparedStatement =connection.prepareStatement(query);
			// Parameters are bound 1-based in the order the ids were collected, which matches the
			// placeholders from left to right across all groups.
			for (int p = 0; p < idParams.size(); p++) {
				sPreparedStatement.setInt(p + 1, idParams.get(p));
			}

			resultSet = sPreparedStatement.executeQuery();

			if (APIConstants.isTypeFound(fillMode, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
				while(resultSet.next()) {
					SMIndex smIndex = null;
					int indexId = resultSet.getInt("INDEX_ID");
					SMColumn smColumn = new SMColumn();
					// Entity Base Object settings for SMColumn
					smColumn.setColumnId(resultSet.getInt("STCM_ID"));
					// Settings for SMColumn
					smColumn.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					smColumn.setColumnScale(resultSet.getString("COL_SCALE"));
					smColumn.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
					smColumn.setColumnNullableFlag(parseBoolean(resultSet.getString("COL_NULLABLE_FLAG")));
					smColumn.setPrimaryKeyFlag(parseBoolean(resultSet.getString("PRIMARY_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(parseBoolean(resultSet.getString("NATURAL_KEY_FLAG")));
					smColumn.setForeignKeyFlag(parseBoolean(resultSet.getString("FOREIGN_KEY_FLAG")));
					smColumn.setForeignKeyTableName(resultSet.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(resultSet.getString("FK_COLUMN_NAME"));
					smColumn.setSDIFlag(parseBoolean(resultSet.getString("SDI_FLAG")));
					smColumn.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					smColumn.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnIdentityFlag(parseBoolean(resultSet.getString("COL_IDENTITY_FLAG")));
					smColumn.setMaximumValue(resultSet.getString("MAX_VALUE"));
					smColumn.setMinimumValue(resultSet.getString("MIN_VALUE"));
					smColumn.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
					smColumn.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					smColumn.setUsedInGapAnalysis(parseBoolean(resultSet.getString("USED_IN_GAP_ANALYSIS")));
					smColumn.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
					smColumn.setBusinessKeyFlag(parseBoolean(resultSet.getString("BUSINESS_KEY_FLAG")));
					smColumn.setTableId(parseInt(resultSet.getString("STM_ID")));
					smColumn.setTableName(resultSet.getString("TABLE_NAME"));
					smColumn.setColumnName(resultSet.getString("COLUMN_NAME"));
					smColumn.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					smColumn.setColumnLength(resultSet.getString("COL_LENGTH"));
					smColumn.setColumnDefinition(resultSet.getString("COL_DEF"));
					smColumn.setColumnComments(resultSet.getString("COLUMN_COMMENTS"));  
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					smColumn.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));  
					smColumn.setColumnClass(resultSet.getString("COLUMN_CLASS")); 
					smColumn.setAuditHistory(auditHistory);
					smColumn.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					smColumn.setEnvironmentId(resultSet.getInt("SCE_ID"));
					int tableId = parseInt(resultSet.getString("STM_ID"));
					// Rows are grouped by the column's environment id and then by table. envMap
					// and listSMIndex1 are created on demand but stored only when a new index is
					// added.
					HashMap<Integer, List<SMIndex>> envMap = smIndexesMap.get(smColumn.getEnvironmentId());
					if(envMap == null)
					{
						envMap = new HashMap<Integer, List<SMIndex>>();
					}
					List<SMIndex> listSMIndex1 = envMap.get(tableId);
					if(listSMIndex1 == null)
						listSMIndex1 = new ArrayList<SMIndex>();
					// The same merge rule as loadIndexesByNodeType: an index id already in the
					// flat list gains this row's column. Here the index column's sort order and
					// ordinal position come from SORT_ORDER and ORDINAL_POSITION, the same columns
					// that fill the index itself.
					if(!smIndexes.isEmpty() && smIndexes.stream().anyMatch(existing->existing.getId()==indexId)) {
						for (SMIndex smIndex2 : smIndexes) {
							if (smIndex2.getId() == indexId) {
								smIndex = smIndex2;
								smIndex.addColumn(smColumn);
								
								SMIndexColumn indexColumn = new SMIndexColumn();
								indexColumn.setSortOrder(resultSet.getString("SORT_ORDER"));
								indexColumn.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
								indexColumn.setColumn(smColumn);
								smIndex.addIndexColumn(indexColumn);
								break;
							}
						}	
					}else {
						smIndex = new SMIndex();
						smIndex.setId(indexId);
						smIndex.setName(resultSet.getString("NAME"));
						smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
						smIndex.setOwner(resultSet.getString("OWNER"));
						smIndex.setTableId(resultSet.getInt("STM_ID"));
						smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
						smIndex.setType(resultSet.getString("INDEX_TYPE"));
						smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
						
						smIndex.addColumn(smColumn);
						
						SMIndexColumn indexColumn = new SMIndexColumn();
						indexColumn.setSortOrder(resultSet.getString("SORT_ORDER"));
						indexColumn.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
						indexColumn.setColumn(smColumn);
						smIndex.addIndexColumn(indexColumn);
						
						smIndexes.add(smIndex);
						listSMIndex1.add(smIndex);
						envMap.put(tableId, listSMIndex1);
						smIndexesMap.put(smColumn.getEnvironmentId(), envMap);
					}
				}
			}			
		}catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during loadProperties method", e);
		} finally {
			ADSConnectionPool.release(resultSet, sPreparedStatement);
			ADSConnectionPool.release(connection);
		}
		return smIndexesMap;
	}


	/**
	 * Bulk insert for indexes grouped by table id, run as one transaction. Index rows and
	 * index-column rows are queued in two batches, committed together and rolled back on an
	 * SQLException. Column rows carry the table id and the index name instead of an index id.
	 */
	public static RequestStatus insertIndexes(HashMap<Integer, List<SMIndex>> smIndexes ){

		Connection connection =  null;
		PreparedStatement indexPreparedStatement = null;
		PreparedStatement indexColPreparedStatement = null;
		int indexPreparedStatementCount=0;
		int indexColPreparedStatementCount=0;
		ResultSet resultSet =  null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection =  ADSConnectionPool.getConnection();
			// Auto-commit is turned off so that both batches commit, or roll back, together.
			connection.setAutoCommit(false);

			String qry  = SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesbytableid");
			indexPreparedStatement = connection.prepareStatement(qry);

			qry = SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexescolumns");
			indexColPreparedStatement  = connection.prepareStatement(qry);
			// Keeps, for each table, the upper-cased names already queued for insert. A later
			// index in that table with the same name, in any case, is skipped together with its
			// columns.
			HashMap<Integer, List<String>> tableIndexNames = new HashMap<>();
			int stcmId = 0;
			List<Integer> columnIds = new ArrayList<>();
			for (Map.Entry<Integer,List<SMIndex>> m : smIndexes.entrySet()) {
				Integer stmId = m.getKey();
				List<SMIndex> list = smIndexes.get(stmId);
				if(list != null && !list.isEmpty()) {
				for (SMIndex index : list) {
					List<String> indexNames = tableIndexNames.get(stmId);
					if(indexNames==null) {
						indexNames = new ArrayList<>();
					}
					if(!indexNames.contains(index.getName().toUpperCase())){
						// Only an index without an id (0 or less) gets an index row. An index that
						// has an id still gets its column rows queued.
						if(index.getId() <= 0) {
							indexPreparedStatement.setInt(1, stmId);
							indexPreparedStatement.setString(2, index.getOwner());
							indexPreparedStatement.setString(3, index.getName());
							indexPreparedStatement.setString(4, index.getType());
							indexPreparedStatement.setString(5, index.getUniqueness());
							indexPreparedStatement.addBatch();
							indexNames.add(index.getName().toUpperCase());
							tableIndexNames.put(stmId, indexNames);
							indexPreparedStatementCount++;
						}
						
						for (SMIndexColumn indexColumn : index.getIndexColumns()) {
							// The column id falls back to getSTCMId when getColumnId is 0.
							// columnIds collects each distinct id once for the workflow notice.
							stcmId = indexColumn.getColumn().getColumnId() ==0 ? indexColumn.getColumn().getSTCMId() : indexColumn.getColumn().getColumnId();
							if(!columnIds.contains(stcmId)) {
								columnIds.add(stcmId);
							}
							indexColPreparedStatement.setInt(1, stmId);
							indexColPreparedStatement.setString(2, index.getName());
							indexColPreparedStatement.setString(3, indexColumn.getSortOrder());
							indexColPreparedStatement.setInt(4, indexColumn.getOrdinalPosition());
							indexColPreparedStatement.setInt(5, stcmId);
							indexColPreparedStatement.addBatch();
							indexColPreparedStatementCount++;
						}
					}
				}
			}
			}
			

			// With no index rows queued, this step counts as success so the column batch can still
			// run. The column batch executes only if this step succeeded.
			int[] indexPreparedStatementExecuteBatch = new int[0];
			if(indexPreparedStatementCount>0) {
				indexPreparedStatementExecuteBatch = indexPreparedStatement.executeBatch();
				if (indexPreparedStatementExecuteBatch.length > 0) {
					requestStatus.setRequestSuccess(true);
				}
			}else {
				requestStatus.setRequestSuccess(true);
			}

			int[] indexColPreparedStatementExecuteBatch = new int[0];
			// If no column rows were queued, success is kept from the index step and no message is
			// set.
			if(indexColPreparedStatementCount > 0 && requestStatus.isRequestSuccess()) {
				indexColPreparedStatementExecuteBatch = indexColPreparedStatement.executeBatch();
				if (indexColPreparedStatementExecuteBatch.length > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Indexes Added Successfully");
					WorkflowNodeService mmService = new WorkflowNodeService(null);
					mmService.performAction(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
				else {
					requestStatus.setRequestSuccess(false);
				} 
			}
			// The commit runs even when the column batch returned no counts and the status was set
			// to failed.
			connection.commit();

		}catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			try {
				// Rollback has its own try block, so a failure during rollback is logged without
				// hiding the original error, which is logged after it.
				connection.rollback();
			}catch(Exception ex) {
				logger.error("Exception Occured during Method insertIndexes rollback ", ex);
			}
			logger.error("Exception Occured during Method insertIndexes ", e);
		}finally {
			ADSConnectionPool.release(indexColPreparedStatement);
			ADSConnectionPool.release(resultSet, indexPreparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Batch form of updateIndex. Ids that fail the active-table check, and indexes whose name
	 * already exists in their table, are recorded in notUpdatedNames. The update loops then use
	 * the remaining ids with the same two statements as updateIndex. The recorded messages are
	 * returned under the INVALID_INDEX_IDS key of the user object map.
	 */
	public final RequestStatus updateIndexes(List<SMIndex> smIndexes){

		RequestStatus requestStatus = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		HashMap<String, Object> hmap = new HashMap<>();
		String notUpdatedIds = "";
		List<String> notUpdatedNames = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			List<Integer> indexIds = new ArrayList<>(smIndexes.size());
			for (SMIndex smIndex : smIndexes) {
				indexIds.add(smIndex.getId());
				
			}
			// removeAll drops the invalid ids from indexIds, the list that decides which indexes
			// are written later. notUpdatedIds keeps them comma-joined for the message used when
			// nothing can be updated.
			List<Integer> invalidColIds = findInvalidIndexIds(indexIds);
			if(!invalidColIds.isEmpty()) {
				notUpdatedIds = StringUtils.join(invalidColIds.iterator(), ",");
				indexIds.removeAll(invalidColIds);
				
			}
			
			if(!invalidColIds.isEmpty()) {
				// Adds one message per requested index whose id is in the invalid list;
				// Objects.equals compares the Integer ids by value.
				smIndexes.stream().filter(index -> invalidColIds.stream().anyMatch(id-> Objects.equals(id, index.getId())))
						.forEach(index->notUpdatedNames.add(index.getId()+" -- The index id either invalid or associated with passive column"));
			}
			
			List<SMIndex> smIndexes2 = new ArrayList<>();
			if(!smIndexes.isEmpty()) {
				// findDuplicateIndexNames returns the request entries whose name, ignoring case,
				// matches an existing name in the same table. smIndexes2 keeps the entries whose
				// id matches none of them.
				List<SMIndex> existingIndexNames = findDuplicateIndexNames(smIndexes);
				if(!existingIndexNames.isEmpty()) 
				{
					existingIndexNames.forEach(existing-> notUpdatedNames.add(existing.getName()+"--Index name already exists"));
					smIndexes2 = smIndexes.stream().filter(index -> existingIndexNames.stream().noneMatch(existing->{
					if(index.getId() == existing.getId())
						return true;
					return false;}))
						.collect(Collectors.toList());
				}
				else {
					smIndexes2 = smIndexes;
				}
			}

			// If every requested index clashes on name, the else branch at the end reports failure
			// together with the invalid ids.
			if(!smIndexes2.isEmpty()) 
			{
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.updateindex");
			int[] executeBatch;
			for (SMIndex smIndex : smIndexes) {
				if(indexIds.contains(smIndex.getId())) {
					
					// Binds the same eight parameters in the same order as updateIndex, with one
					// batch entry per index whose id remains in indexIds.
					pstmt.setString(1, smIndex.getOwner());
					pstmt.setString(2, smIndex.getName().trim());
					pstmt.setString(3, smIndex.getType());
					pstmt.setString(4, smIndex.getUniqueness());
					pstmt.setString(5, smIndex.getName().trim());
					pstmt.setInt(6, smIndex.getId());
					pstmt.setInt(7, smIndex.getId());
					pstmt.setInt(8, smIndex.getId());
					pstmt.addBatch();
				}
			}
			if ((executeBatch = pstmt.executeBatch()).length < 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Index Name already exists");
			} else {
				ADSConnectionPool.release(pstmt);
				// The first statement is released before its variable is reused, and the second is
				// released in the finally block.
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.updateindexcolumns");
				// Column updates run only for the indexes kept in the index update above.
				for (SMIndex smIndex : smIndexes) {
					if (indexIds.contains(smIndex.getId()) && !smIndex.getIndexColumns().isEmpty()) {
						for (SMIndexColumn indexColumn: smIndex.getIndexColumns()) {
							pstmt.setString(1, indexColumn.getSortOrder());
							pstmt.setInt(2, indexColumn.getOrdinalPosition());
							pstmt.setInt(3, smIndex.getId());
							pstmt.setInt(4, indexColumn.getColumn().getColumnId());
							pstmt.addBatch();
						}
					}
				}
				pstmt.executeBatch();
				// If getUpdateCount after the batch is non-negative, it is used as the count. When
				// it is -1, the sum of the index batch's per-row counts is used instead; for
				// example, [1,1,0] gives 2.
				int count = pstmt.getUpdateCount();
				if(count < 0) {
					count = IntStream.of(executeBatch).sum();
				}
				
				// When some indexes were skipped, the result is a partial success, or a failure
				// when nothing was updated.
				if(!notUpdatedNames.isEmpty()) 
				{
					// Partial outcomes: with only name clashes and count > 0, success carries the
					// name message. With invalid ids and count > 0, success carries the combined
					// message. With count 0 or less, the request fails.
					if(invalidColIds.isEmpty() && count > 0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Some indexes not updated as its name already exists.");
					}else if(count >0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Indexes successfully updated except the indexId(s) which are invalid ,associated with passive column(s) and the indexes whose name alredy exist");
					}else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Updation of indexes failed.");
					}
				}
				else {
					// On full success, the column ids linked to the updated indexes are fetched by
					// their string ids and parsed, then reported to the workflow service as
					// UPDATED.
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Indexes successfully updated");
					ArrayList<String> indexids = new ArrayList<>(indexIds.size());
					for(Integer temp: indexIds)
					{
						indexids.add(String.valueOf(temp));
						
					}

					AssociationService ass = new AssociationService();
					new AssociationDao(ass.context);
					List<String> colStrg = AssociationDao.getColumnIdByIndex(indexids, AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID);
					List<Integer> colInt = new ArrayList<>(colStrg.size());
					for(String temp: colStrg)
					{
					colInt.add(Integer.valueOf(temp));
						
					}
					WorkflowNodeService mmService = new WorkflowNodeService(null);
					mmService.performAction(colInt, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		}
		else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Updation of indexes failed.");
			hmap.put("INVALID_INDEX_IDS", notUpdatedIds+"-> The index id(s) either invalid or associated with passive column(s)");
			requestStatus.setUserObject(hmap);
		}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed! " + e.getMessage());
			logger.error("Exception Occurred during updateIndexes by smIndexes List method"+e.getMessage(),e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed! " + e.getMessage());
			logger.error("Exception Occurred during updateIndexes by smIndexes List method"+e.getMessage(),e);
		} finally {
			ADSConnectionPool.release(null,pstmt,connection);
		}
		
		// Runs after the finally block, so the message list reaches the caller even when an
		// exception ended the update. In the all-clash case it replaces the comma-joined string
		// stored earlier under the same key.
		if(!notUpdatedNames.isEmpty()) {
			hmap.put("INVALID_INDEX_IDS", notUpdatedNames);
			requestStatus.setUserObject(hmap);
		}
		return requestStatus;
		
	}


	/**
	 * Deletes several indexes by id. Invalid ids are removed from the list the caller passed in,
	 * so the caller sees that list changed. The remaining indexes lose their column rows first and
	 * their index rows second, and their columns receive a workflow notice.
	 */
	public final RequestStatus deleteIndexes(List<Integer> indexIds){
		RequestStatus requestStatus = new RequestStatus<>();
		Connection connection =  null;
		PreparedStatement pstmt = null;
		String notDeletedIds = "";
		HashMap<String, Object> hmap = new HashMap<>();
		List<String> notDeletedNames = new ArrayList<>();
		
		try {
			connection = ADSConnectionPool.getConnection();
			List<Integer> invalidColIds = findInvalidIndexIds(indexIds);
			if(!invalidColIds.isEmpty()) {
				notDeletedIds = StringUtils.join(invalidColIds.iterator(), ",");
				indexIds.removeAll(invalidColIds);
			}
			
			if(!invalidColIds.isEmpty()) {
				invalidColIds.forEach(id->notDeletedNames.add(id+" -- The index id either invalid or associated with passive column"));
			}
			if(indexIds.size() > 0) 
			{
				// As in deleteIndexById, the column ids are read before the rows that link them
				// are deleted.
				List<Integer> colIds = getIndexColumnIds(indexIds);
				String qry = SqlQueryLoader.getQuery("com.ads.sm.dao.indexdao.deleteindexescolumns");
				// The ids are written into the query text by stripping the brackets from
				// List.toString, so [4, 5] becomes "4, 5". The same text replaces %INDEXIDS% in
				// both delete queries.
				String joinedIndexIds = indexIds.toString().replaceAll("\\[", "").replaceAll("\\]", "");
				qry = qry.replace("%INDEXIDS%", joinedIndexIds);
				pstmt = connection.prepareStatement(qry);
				int executeUpdate = pstmt.executeUpdate();
				// Index rows are deleted only when column rows were removed. The workflow notice
				// is then sent for the affected columns.
				if (executeUpdate > 0) {
					ADSConnectionPool.release(pstmt);
					qry = SqlQueryLoader.getQuery("com.ads.sm.dao.indexdao.deleteIndexesbyids");
					qry = qry.replace("%INDEXIDS%", joinedIndexIds);
					pstmt = connection.prepareStatement(qry);
					pstmt.executeUpdate();
					// If some ids were skipped, the request still succeeds, and the user object
					// holds a message that lists those ids.
					if (!notDeletedIds.isEmpty()) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Indexes successfully deleted except invalid index ids and indexes associated with passive column(s)");
						hmap.put("INVALID_INDEX_IDS", "The following indexes not deleted as they might be either invalid ids or associated with passive column(s)"+" ->"+notDeletedIds);
						requestStatus.setUserObject(hmap);
					}else {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Indexes successfully deleted");	
					}
					WorkflowNodeService mmService = new WorkflowNodeService(null);
					mmService.performAction(colIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The indexes are either invalid or associated with passive columns.");
				hmap.put("INVALID_INDEX_IDS", notDeletedIds+"-> The index id(s) either invalid or associated with passive column(s)");
				requestStatus.setUserObject(hmap);
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed! " + e.getMessage());
			logger.error("Exception Occured during deleteIndexes by smIndex IDs List method"+e.getMessage(),e);
		}catch (Exception e) {
			LogManager.getLogger(IndexDao.class.getName()).error("Exception occured in deleteIndexes() method: " + e.getMessage(), e);
		}finally {
			ADSConnectionPool.release(null,pstmt,connection);
		}
		
		
		// The per-id messages replace any earlier entry under INVALID_INDEX_IDS, including the
		// all-invalid message built above.
		if(!notDeletedNames.isEmpty()) {
			hmap.put("INVALID_INDEX_IDS", notDeletedNames);
			requestStatus.setUserObject(hmap);
		}
		return requestStatus;
	}

	/**
	 * For a column, deletes its index-column rows and then calls deleteUnusedIndexes with the same
	 * id on this connection. For a table, collects its index ids and delegates to deleteIndexes,
	 * whose RequestStatus becomes the result. Any other node type fails with "Invalid Node type".
	 */
	public final RequestStatus deleteIndexesByNode(Node.NodeType nodeType, int id){
		Connection connection =  null;
		PreparedStatement pstmt = null;
		ResultSet resultSet =  null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.SM_COLUMN) {
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.deletecolumnindexesbycolumnid");
				pstmt.setInt(1, id);
				int executeUpdate = pstmt.executeUpdate();
				if (executeUpdate > 0) {
					// The connection is passed as shared, so the helper leaves it open. The
					// success message and the workflow notice for the column follow only if that
					// step did not fail.
					requestStatus = deleteUnusedIndexes(id, connection,true);
					if(requestStatus.isRequestSuccess()) {
						requestStatus.setStatusMessage("Indexes successfully deleted");
						WorkflowNodeService mmService = new WorkflowNodeService(null);
						mmService.performActionOnNode(Integer.valueOf(id), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);
					}
				}else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("No Indexes available");
					
				}
			}else if (nodeType == Node.NodeType.SM_TABLE) {
				// An inner catch is needed because getTableIndexIds rethrows a checked Exception
				// through SneakyThrows, and the outer catch only handles SQLException.
				try {
					List<Integer> indexIds = getTableIndexIds(id);
					if(indexIds.isEmpty()) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("No Indexes available");
					}else {
						requestStatus = deleteIndexes(indexIds);
					}
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-98);
					requestStatus.setStatusMessage("Delete failed! " + e.getMessage());
					logger.error("Exception Occurred during deleteIndexes by nodeType and nodeId method"+e.getMessage(),e);
				}
			}else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Node type");
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed! " + e.getMessage());
			logger.error("Exception Occurred during deleteIndexes by nodeType and nodeId method"+e.getMessage(),e);
		}finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return requestStatus;
	}
	
	
	/**
	 * Returns the columns of one index, one SMColumn per row. The workflow status falls back to
	 * the status service when STATUS_TITLE is empty. On any exception, the columns built so far
	 * are returned.
	 */
	public static ArrayList<SMColumn> getColumnsByIndex(int indexId, String name) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		ArrayList<SMColumn> smColumnList = new ArrayList<>();
		try {
			
			WorkflowStatusService wfStatusService = new WorkflowStatusService(null);
			
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.dao.indexdao.getcolumnsbyindex");
			// Binds the column object type id string, the index id and the name, in that order.
			pstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setInt(2, indexId);
			pstmt.setString(3, name);
			resultSet = pstmt.executeQuery();

			while (resultSet.next()) {
				SMColumn smColumn = new SMColumn();
				smColumn.setColumnId(resultSet.getInt("STCM_ID"));
				// Settings for SMColumn
				smColumn.setColumnPrecision(resultSet.getString("COL_PRECISION"));
				smColumn.setColumnScale(resultSet.getString("COL_SCALE"));
				smColumn.setStorageType(resultSet.getString("STORAGE_TYPE"));
				smColumn.setColumnDBDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
				smColumn.setColumnDataDomain(resultSet.getString("COL_DATA_DOMAIN"));
				smColumn.setColumnNullableFlag(parseBoolean(resultSet.getString("COL_NULLABLE_FLAG")));
				smColumn.setPrimaryKeyFlag(parseBoolean(resultSet.getString("PRIMARY_KEY_FLAG")));
				smColumn.setNaturalKeyFlag(parseBoolean(resultSet.getString("NATURAL_KEY_FLAG")));
				smColumn.setForeignKeyFlag(parseBoolean(resultSet.getString("FOREIGN_KEY_FLAG")));
				smColumn.setForeignKeyTableName(resultSet.getString("FK_TABLE_NAME"));
				smColumn.setForeignKeyColumnName(resultSet.getString("FK_COLUMN_NAME"));
				smColumn.setSDIFlag(parseBoolean(resultSet.getString("SDI_FLAG")));
				smColumn.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
				smColumn.setColumnETLDefaultValue(resultSet.getString("COL_ETL_DEFAULT_VALUE"));
				smColumn.setColumnIdentityFlag(parseBoolean(resultSet.getString("COL_IDENTITY_FLAG")));
				smColumn.setMaximumValue(resultSet.getString("MAX_VALUE"));
				smColumn.setMinimumValue(resultSet.getString("MIN_VALUE"));
				smColumn.setPercentNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
				smColumn.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
				smColumn.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
				smColumn.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
				smColumn.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
				smColumn.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
				smColumn.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
				smColumn.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
				smColumn.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
				smColumn.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
				smColumn.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
				smColumn.setUsedInGapAnalysis(parseBoolean(resultSet.getString("USED_IN_GAP_ANALYSIS")));
				smColumn.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
				smColumn.setBusinessKeyFlag(parseBoolean(resultSet.getString("BUSINESS_KEY_FLAG")));
				smColumn.setTableId(resultSet.getInt("STM_ID"));
				smColumn.setTableName(resultSet.getString("TABLE_NAME"));
				smColumn.setColumnName(resultSet.getString("COLUMN_NAME"));
				smColumn.setLogicalColumnName(resultSet.getString("LOGICAL_COLUMN_NAME"));
				smColumn.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
				smColumn.setColumnLength(resultSet.getString("COL_LENGTH"));
				smColumn.setColumnDefinition(resultSet.getString("COL_DEF"));
				smColumn.setColumnComments(resultSet.getString("COLUMN_COMMENTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				smColumn.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
				smColumn.setColumnClass(resultSet.getString("COLUMN_CLASS"));
				smColumn.setAuditHistory(auditHistory);
				smColumn.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
				SdiAssociationDao sdidao = new SdiAssociationDao();
				List<String[]> sdiClassifications = SdiAssociationDao.findSdiClassifications(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
				smColumn.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiClassifications));
				
				smColumn.setWorkflowStatus(resultSet.getString("STATUS_TITLE"));
				if(StringUtils.isEmpty(resultSet.getString("STATUS_TITLE"))) {
					JSONObject json=null;
					json = wfStatusService.getStatusJson(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null, false);
					if(json != null && json.has("statusTitle")) {
			            smColumn.setWorkflowStatus(String.valueOf(json.get("statusTitle")));
			        }
				}
				smColumnList.add(smColumn);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getColumnsByIndex : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return smColumnList;
	}
	

	// Private Methods

	/**
	 * An  `getExistingIndexes` private method retrieves information about indexes that exist for specific tables and an index name
	 * from a database
	 * 
	 * @param stmIds A list that contains the IDs of tables for
	 * which indexes are to be retrieved.
	 * @param indexName Name of the index.
	 * @param connection The connection object is used to establish a connection
	 * to a database. A new connection is opened when it is null.
	 * @param shared Whether the given connection is kept open after use.
	 * @return a HashMap object that contains a list of SMIndex objects for each 
	 * table ID specified in the input list.
	 */
	private static Map<Integer, List<SMIndex>> getExistingIndexes(List<Integer> stmIds, String indexName, Connection connection, boolean shared)  {

		Map<Integer,List<SMIndex>> smIndexes =  new HashMap<Integer,List<SMIndex>>();
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		try {
			// Only a null connection makes this helper borrow one, and shared is then forced to
			// false so the finally block returns it. A non-null connection is used as given, and
			// it is released afterwards only when shared is false.
			if(connection == null) {
				shared = false;
				connection =  ADSConnectionPool.getConnection();
			}
			String query = SqlQueryLoader.getQuery("com.ads.sm.dao.indexdao.getexistedindexes");
			// Turns the table ids into quoted literals, so [5, 8] becomes '5','8'. An empty list
			// gives the literal '', so the IN list still has one value.
			StringTokenizer st = new StringTokenizer(stmIds.toString().
					replace("[", "").
					replace("]", "").
					replace(" ", ""), ",");
			StringBuilder  msb = new StringBuilder();
			while( st.hasMoreTokens() ) {
				msb.append(",'").append(st.nextToken()).append('\'');
			}
			String stmids = "";
			String strmmids = msb.toString();
			if(strmmids.length() > 1) {
				stmids = strmmids.substring(1, strmmids.length());
			}else {
				stmids = "''";
			}
			String[] columnidTokens = stmids.split(",");
			msb = new StringBuilder();
			// Groups the literals by 999. The first group forms a subquery of column ids from
			// VALID_SYS_TBL_COL_METADATA, and later groups are appended as OR AA.TARGET_OBJECT_ID
			// in (...) clauses. For 1500 ids this gives one group of 999 and one of 501.
			List<List<String>> stcmidsublist = Lists.partition(Arrays.asList(columnidTokens), 999);
			int i=0;
			for (List<String> ids : stcmidsublist) {
				if(i==0)
				{
					msb.append(" select stcm_id from VALID_SYS_TBL_COL_METADATA where STM_ID in( ").append(ids.toString().replace("[", "").replace("]", "")).append(')');
				}
				else
				{
					msb.append(" OR AA.TARGET_OBJECT_ID in ( select stcm_id from VALID_SYS_TBL_COL_METADATA where STM_ID in(").append(ids.toString().replace("[", "").replace("]", "")).append("))");
				}
				i++;
			}

			query = query.replace("%STCM_IDS%",msb.toString());
			pstmt =  connection.prepareStatement(query);
			// The index name is the only bound parameter; the table ids are part of the query
			// text.
			pstmt.setString(1, indexName);

			resultSet = pstmt.executeQuery();
			// Each row becomes its own SMIndex with one column (STCM_ID), listed under its STM_ID.
			// Rows of the same index are not merged, so callers see one entry per index column.
			if(resultSet.next()) {
				do {
					SMIndex smIndex = new SMIndex();
					smIndex.setId(resultSet.getInt("INDEX_ID"));
					smIndex.setName(resultSet.getString("NAME"));
					smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
					smIndex.setOwner(resultSet.getString("OWNER"));
					smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
					smIndex.setType(resultSet.getString("TYPE"));
					smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
					List<SMIndex> listSMIndex = smIndexes.get(resultSet.getInt("STM_ID"));
					if(listSMIndex == null) {
						listSMIndex = new ArrayList<SMIndex>();
					}
					SMIndexColumn indexColumn = new SMIndexColumn();
					indexColumn.setSortOrder(resultSet.getString("SORT_ORDER"));
					indexColumn.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
					SMColumn column = new SMColumn();
					column.setColumnId(resultSet.getInt("STCM_ID"));
					smIndex.addColumn(column);
					indexColumn.setColumn(column);
					smIndex.addIndexColumn(indexColumn);
					listSMIndex.add(smIndex);
					smIndexes.put(resultSet.getInt("STM_ID"), listSMIndex);
				}while(resultSet.next());
			}
		} catch (SQLException e) {
			LogManager.getLogger(IndexDao.class.getName()).error("Exception occured in getIndexes() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt);
			if (!shared) { // Will only release connection if we opened it.
				ADSConnectionPool.release(connection);
			}
		}
		return smIndexes;
	}

	/**
	 * An `anyInvalidIndexIds` private method returns those of the given index ids
	 * that are not among the index ids of active tables.
	 * @param columnIds A list of index ids.
	 * @return A list of integers that represents the invalid index ids.
	 */
	@SneakyThrows
	private static List<Integer> findInvalidIndexIds(List<Integer> columnIds){

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// Loads every index id on active tables in one query with no parameters.
		// ListUtils.subtract then returns the given ids missing from that set, keeping their
		// order; given [3, 4, 9] and valid [3, 4], it returns [9].
		List<Integer> validList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.getactivetablesindexids");
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				validList.add(resultSet.getInt("ID"));
			}
			return ListUtils.subtract(columnIds, validList);
		} catch (SQLException e) {
			logger.error("Exception Occured in anyInvalidIndexIds ", e);
			// SQL errors are logged and rethrown as a checked Exception, which SneakyThrows lets
			// through without a throws clause. Callers handle it in their catch blocks for
			// Exception.
			throw new Exception("Exception in method anyInvalidIndexIds " + e.getMessage());

		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

	}


	/**
	 * The `deleteUnUsedIndexes` private method deletes unused indexes from a database.
	 * @param tableId An integer value passed as the parameter of the delete query.
	 * @param connection The connection to the database. A new connection is opened when it is null.
	 * @param shared A boolean flag indicating whether the given database connection
	 * is kept open after use.
	 * @return A `RequestStatus` that is successful unless the delete failed.
	 */
	private static RequestStatus deleteUnusedIndexes(int tableId, Connection connection, boolean shared) {
		PreparedStatement pstmt = null;
		// Success is cleared only if the delete throws. Deleting zero rows still counts as
		// success.
		RequestStatus requestStatus = new RequestStatus(true);
		try {
			if(connection == null) {
				shared = false;
				connection = ADSConnectionPool.getConnection();
			}

			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.deleteunusedindexes");
			pstmt.setInt(1, tableId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occurred in deleteUnUsedIndexes ", e);
		} finally {
			ADSConnectionPool.release(pstmt);
			if(shared==false) {
				ADSConnectionPool.release(connection);
			}
		}
		return requestStatus;
	}

	/**
	 * This  `getTableIndexIds` private method retrieves a list of index IDs associated with a specific table ID
	 *  from a database
	 *
	 * @param tableId It is an integer parameter that represents the ID of a
	 * table in a database
	 * @return a list of integers representing the IDs of the indexes associated
	 * with the given table ID.
	 */
	@SneakyThrows
	private static List<Integer> getTableIndexIds(int tableId) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<Integer> indexIds =  new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// Returns the ids of all indexes recorded for the given table; an empty list means the
			// table has none.
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.gettableindexes");
			pstmt.setInt(1, tableId);
			resultSet = pstmt.executeQuery();
			while(resultSet.next()) {
				indexIds.add(resultSet.getInt("ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occurred in getTableIndexIds ", e);
			// Like the other helpers, this rethrows a checked Exception through SneakyThrows, so
			// callers must catch Exception.
			throw new Exception("Exception in method getTableIndexIds " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return indexIds;
	}

	/**
	 * This method validates a list of column IDs by checking their
	 * existence in a database and groups the valid ones by table.
	 * 
	 * @param columnIds An list of integer values representing column IDs that need
	 * to be validated .
	 * @param connection The connection parameter is a connection object that
	 * represents a connection to a database. It is used to execute SQL queries and
	 * commands against the database.
	 * @param shared The parameter "shared" is a boolean flag indicating whether
	 * the connection passed as a parameter is shared or not. If it is shared,
	 * the method should not close the connection after use.
	 * @return A map from table ID to the valid column IDs of that table.
	 */
	@SneakyThrows
	public static HashMap<Integer,List<Integer>> getTableColumnIds(List<Integer> columnIds, Connection connection, boolean shared) {

		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		HashMap<Integer,List<Integer>> validColumnIds = new HashMap<>();
		try {
			// Unlike getExistingIndexes, a passed connection is reused only when shared is true
			// and it is non-null. Otherwise a new one is borrowed and released in the finally
			// block.
			if ((shared==false) || (connection == null)) {
				shared = false;
				connection =  ADSConnectionPool.getConnection();
			}
			// The list text loses its brackets and spaces, so [10, 11, 12] becomes 10,11,12, which
			// replaces %STCM_IDS% in the query text.
			String stcmIds = columnIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			String qry = SqlQueryLoader.getQuery("com.ads.sm.dao.indexdao.getcolIds");
			qry = qry.replace("%STCM_IDS%", stcmIds);
			pstmt = connection.prepareStatement(qry);
			resultSet = pstmt.executeQuery();
			// Each returned row adds its stcm_id to its STM_ID's list. Ids the query does not
			// return are absent, which addIndex detects by comparing counts.
			while (resultSet.next()) {
				List<Integer> listcol = validColumnIds.get(resultSet.getInt("STM_ID"));
				if(listcol == null)
					listcol = new ArrayList<Integer>();
				listcol.add(resultSet.getInt("stcm_id"));
				validColumnIds.put(resultSet.getInt("STM_ID"), listcol);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in validateColumns ", e);
			throw new Exception("Exception in method validateColumns " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt);
			if (!shared) { // Will only release connection if we opened it.
				ADSConnectionPool.release(connection);
			}
		}
		return validColumnIds;
	}

	/**
	 * The `getIndexesColumns` private method retrieves a list of column IDs associated with a given list of index IDs.
	 *
	 * @param columnIds A List<Integer> representing IDs of indexes for which
	 * we want to retrieve column IDs.
	 * @return A list of integers representing the column IDs that are associated
	 * with the given list of index IDs.
	 */
	@SneakyThrows
	private static List<Integer> getIndexColumnIds(List<Integer> columnIds){

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// The index ids are joined into one comma-separated string, for example [4, 5] becomes
		// "4,5", and bound as a single string parameter.
		String indexIds = columnIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		List<Integer> colmnIds = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.getindexescolumns");
			pstmt.setString(1, indexIds);
			resultSet = pstmt.executeQuery();
			// Every returned STCM_ID is added, so a column shared by several of the indexes can
			// appear more than once.
			while (resultSet.next()) {
				colmnIds.add(resultSet.getInt("STCM_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occurred in getIndexesColumns ", e);
			throw new Exception("Exception in method getIndexesColumns " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return colmnIds;
	}
	
	/**
	 * `validateIndexNames` method checks which of the given indexes have a name that
	 * already exists within the same table.
	 * 
	 * @param smIndexes The indexes to check.
	 * @return The indexes whose name already exists, or null if the query failed.
	 */
	private static List<SMIndex> findDuplicateIndexNames(List<SMIndex> smIndexes) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<SMIndex> existingNames = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.dao.indexdao.sltexistingindexnames");
			// Joins the distinct table ids of the request and binds them as one string parameter;
			// tables 5, 5 and 8 give "5,8".
			pstmt.setString(1, StringUtils.join(smIndexes.stream().map(SMIndex::getTableId).distinct().collect(Collectors.toList()), ","));
			resultSet = pstmt.executeQuery();
			existingNames = new ArrayList<>();
			// For each existing row, the first requested index on the same table whose name
			// matches, ignoring case, is recorded. The same requested index can be recorded again
			// if several rows match it.
			while (resultSet.next()) {
				for (SMIndex smIndex : smIndexes) {
					if(resultSet.getInt("STM_ID") == smIndex.getTableId() && resultSet.getString("NAME").equalsIgnoreCase(smIndex.getName())) {
						existingNames.add(smIndex);
						break;
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method validateIndexNames ",e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return existingNames;
	}
	
}
