/*
 * Checks index definitions from callers and passes the ones that pass to IndexDao for insert,
 * update, lookup and delete, answering with a RequestStatus or throwing DaoException on rejection.
 * Single-index methods test the name against a pattern chosen by backend type and cap field
 * lengths. Updates and deletes then confirm the record exists by reading it back and testing for a
 * non-empty name. Bulk insertion in addIndexes2 also resolves each column to its table, drops
 * columns that an equally named index already covers, and groups the remaining indexes by table id
 * before insertion. Node-based methods first confirm that the column or table id resolves, through
 * SystemDetailsDao or SystemEnvironmentDao.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IndexService {
	private static final Logger logger = LogManager.getLogger(IndexService.class);
	
	/**
	 * Validates one new index and hands it to IndexDao.addIndex. Each check returns a failed
	 * status at the first violation, in this order: name pattern, sort order length, then name,
	 * type, owner and uniqueness length.
	 */
	public static RequestStatus addIndex(SMIndex index) {
		
		RequestStatus addIndexStatus = new RequestStatus();
		// The pattern accepts letters, combining marks, digits, underscore and space, and accepts
		// the dollar sign only when the pool reports an Oracle backend. The same choice is
		// repeated in each validating method below.
		String regex = "";
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			regex = "^([\\p{L}\\p{M}\\p{N}_ \\$]+)$";
		} else {
			regex = "^([\\p{L}\\p{M}\\p{N}_ ]+)$";
		}
		// A null name, or one that is empty after trimming, skips every check and falls through to
		// the mandatory-name failure at the end.
		if (index.getName() != null && !"".equals(index.getName().trim())) {
			// The pattern is matched against the untrimmed name, and its character class includes
			// the space, so leading or trailing spaces are accepted.
			if (!index.getName().matches(regex)) {
				return new RequestStatus(false, "Index name can include underscore(_) and dollar sign($) for"
						+ "Oracle backend, but only underscore(_) for other backends.");
			}
			
			// Sort order is capped at 5 characters and the other text fields at 250; a null value
			// passes its length check.
			if (index.getSortOrder() != null && index.getSortOrder().length() > 5) {
				addIndexStatus.setRequestSuccess(false);
				addIndexStatus.setStatusMessage("Sort Order does not allow more than 5 characters.");
				return addIndexStatus;
			}
			if (index.getName() != null && index.getName().length() > 250) {
				addIndexStatus.setRequestSuccess(false);
				addIndexStatus.setStatusMessage("Index Name does not allow more than 250 characters.");
				return addIndexStatus;
			}
			if (index.getType() != null && index.getType().length() > 250) {
				addIndexStatus.setRequestSuccess(false);
				addIndexStatus.setStatusMessage("Index Type does not allow more than 250 characters.");
				return addIndexStatus;
			}
			if (index.getOwner() != null && index.getOwner().length() > 250) {
				addIndexStatus.setRequestSuccess(false);
				addIndexStatus.setStatusMessage("Index Owner does not allow more than 250 characters.");
				return addIndexStatus;
			}
			if (index.getUniqueness() != null && index.getUniqueness().length() > 250) {
				addIndexStatus.setRequestSuccess(false);
				addIndexStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters.");
				return addIndexStatus;
			}
			
			// Removes repeated column references by keying on column id, and the later entry wins
			// on a clash: columns with ids 5, 7, 5 yield two entries, and the one for 5 is the
			// third element. The result comes from the values of a hash map, so the original
			// column order is not kept.
			List<SMIndexColumn> uniqueColumns = index.getIndexColumns().stream().collect(Collectors.toMap(indexC -> indexC.getColumn().getColumnId(), columnId -> columnId,(existing, replacement) -> replacement)).values().stream().collect(Collectors.toList());
			// Empties the list returned by getIndexColumns before the deduplicated list is set in
			// its place.
			index.getIndexColumns().clear();
			index.setIndexColumns(uniqueColumns);
			IndexDao indexDao = new IndexDao();
			return indexDao.addIndex(index);
		}
		addIndexStatus.setRequestSuccess(false);
		addIndexStatus.setStatusMessage("Index Name is mandatory");
		return addIndexStatus;
	}
	
	/**
	 * Validates an edit to an existing index. It requires a positive id and a non-empty name,
	 * applies the same pattern and length checks as addIndex, and then confirms the record exists
	 * before updating.
	 */
	public static RequestStatus updateIndex(SMIndex index) {
		IndexDao indexDao = new IndexDao();
		RequestStatus updateIndexStatus = new RequestStatus();
		String regex = "";
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			regex = "^([\\p{L}\\p{M}\\p{N}_ \\$]+)$";
		} else {
			regex = "^([\\p{L}\\p{M}\\p{N}_ ]+)$";
		}
		
		// A non-positive id fails at once with the invalid-id message, before any name check runs.
		if (index.getId() > 0) {
			// Unlike addIndex, this emptiness test does not trim, so a name made only of spaces
			// goes on to the pattern, which accepts spaces.
			if (index.getName() != null && !"".equals(index.getName())) {
				if (!index.getName().matches(regex)) {
					return new RequestStatus(false, "Index name can include underscore(_) and dollar sign($) for Oracle backend, but only underscore(_) for other backends.");
				}
				if (index.getSortOrder() != null && index.getSortOrder().length() > 5) {
					updateIndexStatus.setRequestSuccess(false);
					updateIndexStatus.setStatusMessage("Sort Order does not allow more than 5 characters.");
					return updateIndexStatus;
				}
				if (index.getName() != null && index.getName().length() > 250) {
					updateIndexStatus.setRequestSuccess(false);
					updateIndexStatus.setStatusMessage("Index Name does not allow more than 250 characters.");
					return updateIndexStatus;
				}
				if (index.getType() != null && index.getType().length() > 250) {
					updateIndexStatus.setRequestSuccess(false);
					updateIndexStatus.setStatusMessage("Index Type does not allow more than 250 characters.");
					return updateIndexStatus;
				}
				if (index.getOwner() != null && index.getOwner().length() > 250) {
					updateIndexStatus.setRequestSuccess(false);
					updateIndexStatus.setStatusMessage("Index Owner does not allow more than 250 characters.");
					return updateIndexStatus;
				}
				if (index.getUniqueness() != null && index.getUniqueness().length() > 250) {
					updateIndexStatus.setRequestSuccess(false);
					updateIndexStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters.");
					return updateIndexStatus;
				}
				// Existence is judged by reading the index with fill option 0 and testing that the
				// stored name is non-empty. An id with no stored name is reported as invalid and
				// is not updated.
				SMIndex indexFromDB = IndexDao.getIndex(index.getId(), 0);
				if (indexFromDB.getName() != null && !"".equals(indexFromDB.getName())) {
					return indexDao.updateIndex(index);
				}
				updateIndexStatus.setRequestSuccess(false);
				updateIndexStatus.setStatusMessage("Invalid Index Id");
				return updateIndexStatus;
			}
			updateIndexStatus.setRequestSuccess(false);
			updateIndexStatus.setStatusMessage("Index Name cannot be empty");
			return updateIndexStatus;
		}
		
		updateIndexStatus.setRequestSuccess(false);
		updateIndexStatus.setStatusMessage("Invalid Index Id");
		return updateIndexStatus;
	}
	
	/**
	 * Deletes by id after the same read-back existence check that updateIndex uses; a non-positive
	 * id is rejected before any lookup.
	 */
	public static RequestStatus deleteIndexById(int indexId) {
		RequestStatus deleteIndexStatus = new RequestStatus();
		IndexDao indexDao = new IndexDao();
		if (indexId <= 0) {
			deleteIndexStatus.setRequestSuccess(false);
			deleteIndexStatus.setStatusMessage("Index Id is mandatory");
			return deleteIndexStatus;
		}
		SMIndex indexFromDB = IndexDao.getIndex(indexId, 0);
		if (indexFromDB.getName() != null && !"".equals(indexFromDB.getName())) {
			return indexDao.deleteIndexById(indexId);
		}
		deleteIndexStatus.setRequestSuccess(false);
		deleteIndexStatus.setStatusMessage("Invalid Index Id");
		return deleteIndexStatus;
	}
	
	/**
	 * Only the id of the passed index is used; its other fields play no part in the delete.
	 */
	public static RequestStatus deleteIndex(SMIndex index) {
		RequestStatus deleteIndexStatus = new RequestStatus();
		IndexDao indexDao = new IndexDao();
		if (index.getId() <= 0) {
			deleteIndexStatus.setRequestSuccess(false);
			deleteIndexStatus.setStatusMessage("Index Id is mandatory");
			return deleteIndexStatus;
		}
		SMIndex indexFromDB = IndexDao.getIndex(index.getId(), 0);
		if (indexFromDB.getName() != null && !"".equals(indexFromDB.getName())) {
			return indexDao.deleteIndexById(index.getId());
		}
		deleteIndexStatus.setRequestSuccess(false);
		deleteIndexStatus.setStatusMessage("Invalid Index Id");
		return deleteIndexStatus;
	}
	
	/**
	 * SneakyThrows lets the checked DaoException leave this method without a throws clause.
	 * Callers see it for a non-positive id, and for an id whose stored record has an empty name.
	 */
	@SneakyThrows
	public static SMIndex getIndexById(int indexId, int fillOptionSum) {
		IndexDao indexDao = new IndexDao();
		SMIndex indexFromDB = null;
		if (indexId <= 0) {
			throw new DaoException("Index Id is mandatory");
		}
		// fillOptionSum is passed through unchanged and decides what IndexDao loads along with the
		// index.
		indexFromDB = IndexDao.getIndex(indexId, fillOptionSum);
		if (indexFromDB.getName() != null && !"".equals(indexFromDB.getName())) {
			return indexFromDB;
		} else {
			throw new DaoException("Invalid Index Id");
		}
	}
	
	/**
	 * Rejects an unknown column id with DaoException before asking IndexDao for the indexes that
	 * reference that column.
	 */
	@SneakyThrows
	public static List<SMIndex> getIndexesByColumnId(int columnId) {
		SystemDetailsDao colDao = new SystemDetailsDao();
		if (!colDao.isColumnExists(columnId)) {
			throw new DaoException("Invalid Column Id");
		}
		IndexDao indexDao = new IndexDao();
		return IndexDao.getIndexesByColumnId(columnId);
	}
	
	/**
	 * Returns the indexes of one column or table node. Node types other than SM_COLUMN and
	 * SM_TABLE raise DaoException, and so does a node id that does not resolve.
	 */
	@SneakyThrows
	public static List<SMIndex> getIndexesByNode(Node.NodeType nodeType, int nodeId, int fillOptionsSum) {
		HashMap<Integer, List<SMIndex>> resultMap = null;
		IndexDao indexDao = null;
		if (nodeType == Node.NodeType.SM_COLUMN) {
			SystemDetailsDao colDao = new SystemDetailsDao();
			if (!colDao.isColumnExists(nodeId)) {
				throw new DaoException("Invalid Node Id");
			}
		} else if (nodeType == Node.NodeType.SM_TABLE) {
			SystemEnvironmentDao envDao = new SystemEnvironmentDao();
			// The table lookup takes the id as a string, so the int is appended to an empty
			// string; a null or empty table name marks the id as unknown.
			String tableName = envDao.getTableNameById("" + nodeId);
			if ("".equals(tableName) || tableName == null) {
				throw new DaoException("Invalid Node Id");
			}
		} else {
			throw new DaoException("Invalid Node Type");
		}
		indexDao = new IndexDao();
		resultMap = IndexDao.loadIndexesByNodeType(nodeType, nodeId, fillOptionsSum, true, null,false);
		List<SMIndex> resultList = null;
		
		if (resultMap.isEmpty()) {
			return new ArrayList<>();
		} else {
			// Only the first entry's list is returned, and an empty result map yields a new empty
			// list.
			Map.Entry<Integer, List<SMIndex>> tempResult = resultMap.entrySet().iterator().next();
			resultList = tempResult.getValue();
		}
		return resultList;
		
	}
	/**
	 * Forwards to loadIndexesByNodeType with the caller's connection and returns the whole map
	 * keyed by integer, not a single list.
	 */
	public static HashMap<Integer,List<SMIndex>> getIndexMapByNode(Node.NodeType nodeType, int nodeId, int fillOptionsSum,boolean skipPassiveColumns,Connection connection,boolean skipPassiveParentNode) {
		
		IndexDao indexDao = new IndexDao();
		return IndexDao.loadIndexesByNodeType(nodeType, nodeId, fillOptionsSum, false, connection,true);
		
	}
	/**
	 * Bulk insert path. It deduplicates indexes by name and validates each one as addIndex does.
	 * It then checks that every index names resolvable columns from one environment, and drops
	 * columns already covered by an equally named index on the same table. What remains is
	 * inserted, grouped by table id.
	 */
	public static RequestStatus addIndexes2(List<SMIndex> indexes) {
		Map<String, SMIndex> indexMap = new HashMap<>();
		// Later indexes replace earlier ones of the same name, so [A(id 1), B, A(id 2)] leaves B
		// and the second A; the resulting order is that of the hash map's values.
		for (SMIndex smIndex : indexes) {
			indexMap.put(smIndex.getName(), smIndex);
		}
		indexes = indexMap.values().stream().collect(Collectors.toList());
		RequestStatus addIndexesStatus = new RequestStatus();
		String regex;
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			regex = "^([\\p{L}\\p{M}\\p{N}_ \\$]+)$";
		} else {
			regex = "^([\\p{L}\\p{M}\\p{N}_ ]+)$";
		}
		// An empty input list skips every step and gets the failure at the end.
		if (!indexes.isEmpty()) {

			List<String> emptyIndexes = new ArrayList<>();
			// The null-or-blank check has to come before the pattern check, which calls matches on
			// the name and would throw on null.
			indexes.stream().filter(index -> index.getName() == null || "".equals(index.getName().trim()))
					.forEach(f -> emptyIndexes.add(f.getName()));
			if (!emptyIndexes.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Names cannot be empty");
				return addIndexesStatus;
			}

			// Each group below collects every offending index, but only whether the group is empty
			// matters; the first non-empty group decides the message.
			List<String> invalidIndexesNames = new ArrayList<>();
			indexes.stream().filter(index -> (!index.getName().matches(regex)))
					.forEach(f -> invalidIndexesNames.add(f.getName()));
			if (!invalidIndexesNames.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index name can include underscore(_) and dollar sign($) for"
						+ " Oracle backend, but only underscore(_) for other backends.");
				return addIndexesStatus;
			}

			List<String> indexesGtLenNames = new ArrayList<>();
			indexes.stream()
					.filter(index -> (index.getName() != null && index.getName().length() > 250))
					.forEach(f -> indexesGtLenNames.add(f.getName()));
			if (!indexesGtLenNames.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Names does not allow more than 250 characters");
				return addIndexesStatus;
			}

			List<String> indexesGtLenTypes = new ArrayList<>();
			indexes.stream()
					.filter(index -> (index.getType() != null && index.getType().length() > 250))
					.forEach(f -> indexesGtLenTypes.add(f.getType()));
			if (!indexesGtLenTypes.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Type does not allow more than 250 characters");
				return addIndexesStatus;
			}

			List<String> indexesGtLenOwners = new ArrayList<>();
			indexes.stream()
					.filter(index -> (index.getOwner() != null && index.getOwner().length() > 250))
					.forEach(f -> indexesGtLenOwners.add(f.getOwner()));
			if (!indexesGtLenOwners.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Owner does not allow more than 250 characters");
				return addIndexesStatus;
			}

			List<String> indexesGtLenUniq = new ArrayList<>();
			indexes.stream()
					.filter(index -> (index.getUniqueness() != null && index.getUniqueness().length() > 250))
					.forEach(f -> indexesGtLenUniq.add(f.getUniqueness()));
			if (!indexesGtLenUniq.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters");
				return addIndexesStatus;
			}
			List<String> indexesGtLenSort = new ArrayList<>();
			indexes.stream()
					.filter(index -> (index.getSortOrder() != null && index.getSortOrder().length() > 5))
					.forEach(f -> indexesGtLenSort.add(f.getSortOrder()));
			if (!indexesGtLenSort.isEmpty()) {
				addIndexesStatus.setRequestSuccess(false);
				addIndexesStatus.setStatusMessage("Index Sort Order does not allow more than 5 characters");
				return addIndexesStatus;
			}

			for (SMIndex index : indexes) {
				// Column references inside each index are deduplicated by column id as in
				// addIndex, keeping the last reference for each id.
				List<SMIndexColumn> uniqueColumns = index.getIndexColumns().stream().collect(Collectors.toMap(indexC -> indexC.getColumn().getColumnId(), columnId -> columnId, (existing, replacement) -> replacement)).values().stream().collect(Collectors.toList());
				index.getIndexColumns().clear();
				index.setIndexColumns(uniqueColumns);
			}
			try {
				
				//checking atleast one column should be associated to the index object.
				RequestStatus nullColStatus = new RequestStatus(true);
				// A RequestStatus object serves as the flag because the lambda cannot assign a
				// local variable. An index with no columns, or with any column id of zero or
				// below, marks the whole batch as failed.
				indexes.stream().forEach(in->{
					SMColumn sm = in.getIndexColumns().stream().map(SMIndexColumn::getColumn).filter(col->(col.getColumnId()<=0)).findAny().orElse(null);
					if(in.getIndexColumns().isEmpty() || sm!=null) {
						nullColStatus.setRequestSuccess(false);
						nullColStatus.setStatusMessage("Atleast one column should be associated to the given Indexes");
					}
				});
				if(!nullColStatus.isRequestSuccess()) {
					return nullColStatus;
				}
				IndexDao indexDao = new IndexDao();
				// indexColumnsList is collected here, before later steps remove columns from the
				// indexes, so it keeps every column reference given. columnIds holds each distinct
				// column id once.
				List<SMIndexColumn> indexColumnsList = indexes.stream().map(SMIndex::getIndexColumns)
						.flatMap(Collection::stream).collect(Collectors.toList());
				List<Integer> columnIds = indexColumnsList.stream().map(SMIndexColumn::getColumn)
						.map(SMColumn::getColumnId).distinct().collect(Collectors.toList());

				List<Integer> addedColumnIds = new ArrayList<>();
				
				//check for the columns which re having invalid/passive status
				HashMap<Integer,List<Integer>> tblColsMap = IndexDao.getTableColumnIds(columnIds,null,false);
				// The table-to-columns map from getTableColumnIds is flattened and counted.
				// Getting fewer ids back than were asked for fails the batch: asking for 3, 4 and
				// 9 and receiving {10: [3, 4]} gives 2 against 3.
				List<Integer> tableColList = tblColsMap.values().stream().collect(Collectors.toList()).stream().flatMap(List::stream).collect(Collectors.toList());
				if(tableColList.size()<columnIds.size()) {
					addIndexesStatus.setRequestSuccess(false);
					addIndexesStatus.setStatusMessage("The given columnId(s) have either invalid or passive columnIds.");
					return addIndexesStatus;
				}
				
				if (!tblColsMap.isEmpty()) {
					// For each table, its returned column ids are added to addedColumnIds. Every
					// matching column object in the batch is stamped with that table id, which the
					// grouping and duplicate checks below depend on.
					for (Map.Entry<Integer, List<Integer>> entrySet : tblColsMap.entrySet()) {
						int tableId = entrySet.getKey();
						List<Integer> existingColIds = entrySet.getValue();
						if (existingColIds != null) {
							// These two removals leave columnIds as its intersection with this
							// table's returned ids.
							List<Integer> temCols = new ArrayList<>(columnIds);
							temCols.removeAll(existingColIds);
							columnIds.removeAll(temCols);
							addedColumnIds.addAll(existingColIds);
							indexes.stream().flatMap(f -> f.getIndexColumns().stream()).map(SMIndexColumn::getColumn).filter(col->existingColIds.contains(col.getColumnId())).forEach(col->col.setTableId(tableId));
						}
					}

					// Any index column whose id is not among the returned ids is removed from its
					// index, so only resolved columns go on.
					indexes.forEach(index -> index.getIndexColumns().removeIf(idx -> {
						if ((idx.getColumn().getColumnId()>0) && addedColumnIds.contains(idx.getColumn().getColumnId())) {
							return false;
						}
						return true;
					}));
				}

				SystemEnvironmentDao envDao = new SystemEnvironmentDao();
				// addedColumnIds.toString() gives the bracketed list form, such as "[3, 4]", which
				// is what getColumns receives. More than one distinct environment id among the
				// returned columns rejects the batch.
				List<SMColumn> allCols = SystemEnvironmentDao.getColumns(addedColumnIds.toString());
				List<Integer> envIds = allCols.stream().map(SMColumn::getEnvironmentId).distinct()
						.collect(Collectors.toList());
				RequestStatus sameEnvStatus = new RequestStatus(true);
				if (envIds != null && envIds.size() > 1) {
					sameEnvStatus.setRequestSuccess(false);
					sameEnvStatus.setStatusMessage("The given columns in the index object must belongs to same environment");
					return sameEnvStatus;
				}

				// Existing indexes are loaded through the column nodes, with the ids joined as
				// "3,4". The inner maps are keyed by table id, as the lookups by col.getTableId()
				// below show. The number of outer entries selects one of three branches.
				HashMap<Integer, HashMap<Integer, List<SMIndex>>> existingIndexes = IndexDao.loadIndexesByNodeIds(Node.NodeType.SM_COLUMN,
						org.apache.commons.lang3.StringUtils.join(addedColumnIds, ","), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(),null,false);
				HashMap<Integer, List<SMIndex>> map = new HashMap<>();
				// When nothing is found through the columns, indexes are loaded through the tables
				// of the given columns, so that a batch index can take the id of a same-named
				// index already on that table.
				if (existingIndexes.isEmpty()) {
					// Table ids come from indexColumnsList, which still includes columns removed
					// from the indexes above.
					List<Integer> tableIds = indexColumnsList.stream().map(SMIndexColumn::getColumn)
							.map(SMColumn::getTableId).distinct().collect(Collectors.toList());
					HashMap<Integer, HashMap<Integer, List<SMIndex>>> tableIndexesTemAll = IndexDao.loadIndexesByNodeIds(Node.NodeType.SM_TABLE,
							org.apache.commons.lang3.StringUtils.join(tableIds, ","), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(),null,false);
					if (!tableIndexesTemAll.isEmpty()) {
						// Only the first outer entry of the table-level result is used.
						HashMap<Integer, List<SMIndex>> tableIndexes = tableIndexesTemAll.entrySet().iterator().next()
								.getValue();
						// A column is dropped from an index when an index on the same table with
						// the same name, ignoring case, already includes that column id. A table
						// id of zero or below never causes removal.
						indexes.forEach(index -> index.getIndexColumns().removeIf(indexCol -> {
							SMColumn col = indexCol.getColumn();
							List<SMIndex> sameTableIndexes = tableIndexes.get(col.getTableId());
							if ((col.getTableId()>0) && sameTableIndexes != null && !sameTableIndexes.isEmpty()) {
								if (sameTableIndexes.stream().anyMatch(tableIndex -> {
									if (tableIndex.getName().equalsIgnoreCase(index.getName().trim())
											&& tableIndex.getIndexColumns().stream().map(SMIndexColumn::getColumn)
													.anyMatch(tableCol -> {
														if (col.getColumnId() == tableCol.getColumnId()) {
															return true;
														}
														return false;
													})) {
										return true;
									}
									return false;
								})) {
									return true;
								}
							}
							return false;
						}));

						// An index whose name matches an existing index on one of its columns'
						// tables takes that index's id, so its columns attach to the existing
						// index. With several matches, the last one visited sets the id.
						indexes.forEach(index -> index.getIndexColumns()
								.forEach(indexColumn -> tableIndexes
										.getOrDefault(indexColumn.getColumn().getTableId(), Collections.emptyList())
										.stream().filter(i -> i.getName().equalsIgnoreCase(index.getName().trim()))
										.findFirst().ifPresent(smi -> index.setId(smi.getId()))));
					}
					// Builds the map from table id to the indexes to insert. Each index is added
					// once under each table of its remaining columns, and is skipped when an index
					// of the same trimmed, case-insensitive name is already there. For example,
					// index X with two columns on table 10 appears once under 10.
					indexes.forEach(index -> {
						index.getIndexColumns().stream().map(SMIndexColumn::getColumn).forEach(column -> {
							List<SMIndex> indexList = map.get(column.getTableId()) == null ? new ArrayList<>()
									: map.get(column.getTableId());
							SMIndex indexTemp = indexList.stream()
									.filter(idx -> idx.getName().trim().equalsIgnoreCase(index.getName().trim()))
									.findAny().orElse(null);
							if (indexTemp == null) {
								indexList.add(index);
								map.put(column.getTableId(), indexList);
							}
						});
					});
				} else if (existingIndexes.size() == 1) {
					// With one outer entry, this branch does the same removal, id adoption and
					// grouping as above, but against the indexes found through the columns
					// themselves; the stored name is trimmed before comparing.
					HashMap<Integer, List<SMIndex>> existingIndexesTemp = existingIndexes.entrySet().iterator().next()
							.getValue();
					indexes.forEach(index -> index.getIndexColumns().removeIf(indexCol -> {
						SMColumn col = indexCol.getColumn();
						List<SMIndex> sameTableIndexes = existingIndexesTemp.get(col.getTableId());
						if ((col.getTableId()>0) && sameTableIndexes != null && sameTableIndexes.stream().anyMatch(tableIndex -> {
							if (tableIndex.getName().trim().equalsIgnoreCase(index.getName().trim())
									&& tableIndex.getIndexColumns().stream().map(SMIndexColumn::getColumn)
											.anyMatch(tableCol -> {
												if (col.getColumnId() == tableCol.getColumnId()) {
													return true;
												}
												return false;
											})) {
								return true;
							}
							return false;
						})) {
							return true;
						}
						return false;
					}));
					indexes.forEach(index -> index.getIndexColumns()
							.forEach(indexColumn -> existingIndexesTemp
									.getOrDefault(indexColumn.getColumn().getTableId(), Collections.emptyList())
									.stream().filter(i -> i.getName().equalsIgnoreCase(index.getName().trim()))
									.findFirst().ifPresent(smi -> index.setId(smi.getId()))));
					
					indexes.forEach(index -> {
						index.getIndexColumns().stream().map(SMIndexColumn::getColumn).forEach(column -> {
							List<SMIndex> indexList = map.get(column.getTableId()) == null ? new ArrayList<>()
									: map.get(column.getTableId());
							SMIndex indexTemp = indexList.stream()
									.filter(idx -> idx.getName().trim().equalsIgnoreCase(index.getName().trim()))
									.findAny().orElse(null);
							if (indexTemp == null) {
								indexList.add(index);
								map.put(column.getTableId(), indexList);
							}
						});
					});
				} else if (existingIndexes.size() > 1) {
					// More than one outer entry is reported as columns from different
					// environments, and nothing is inserted.
					return new RequestStatus(false,"The given columns in the index object must belongs to same environment");
				}

				// The map is empty only when every index lost all its columns to the duplicate
				// checks, which is reported as the names already existing on those columns.
				if (!map.isEmpty()) {

					RequestStatus indexesStatus = new RequestStatus(true);
					// An index whose remaining columns span more than one table id fails the
					// batch. This runs after grouping, and nothing is inserted when it fails.
					indexes.forEach(index -> {
						List<Integer> tableIds = index.getIndexColumns().stream().map(SMIndexColumn::getColumn)
								.map(SMColumn::getTableId).distinct().collect(Collectors.toList());
						if (tableIds != null) {
							if (tableIds.size() > 1) {
								indexesStatus.setRequestSuccess(false);
								indexesStatus.setStatusMessage(
										"The given columns in the index object must belong to same table");
							}
						}
					});
					if (!indexesStatus.isRequestSuccess()) {
						return indexesStatus;
					}
					// insertIndexes receives the table-keyed map, and its status becomes the
					// method's result.
					return IndexDao.insertIndexes(map);
				} else
					return new RequestStatus(false,"The index name(s) already added to the specified columnId(s)");
			} catch (Exception e) {
				// Any exception in the steps above is logged and answered with addIndexesStatus,
				// which no step inside the try has changed by this point.
				logger.error("Exception occured in addIndexes() method: "+e.getMessage(),e);
				return addIndexesStatus;
			}

		}
		return new RequestStatus(false,"List cannot be empty or null");
	}
	
	/**
	 * Validates a batch in the same order as addIndexes2, but without name or column deduplication
	 * or column checks, and passes the whole list to IndexDao.updateIndexes.
	 */
	public static RequestStatus createIndexes(List<SMIndex> indexes) {
		if (!indexes.isEmpty()) {
			RequestStatus updateIndexesStatus = new RequestStatus();
			List<String> emptyIdNames = new ArrayList<>();
			// Offending entries are recorded as id:name, though only whether the list is empty
			// affects the result. The blank check runs before the pattern check, so matches is not
			// called on a null name.
			indexes.stream().filter(idx -> (idx.getName() == null || "".equals(idx.getName().trim()))).forEach(f -> emptyIdNames.add(f.getId()+":"+f.getName()));
			String regex;
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				regex = "^([\\p{L}\\p{M}\\p{N}_ \\$]+)$";
			} else {
				regex = "^([\\p{L}\\p{M}\\p{N}_ ]+)$";
			}
			if (!emptyIdNames.isEmpty()) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Names cannot be empty");
				return updateIndexesStatus;
			}
			
			List<String> invalidIndexesNames = new ArrayList<>();
			indexes.stream().filter(index -> (!index.getName().matches(regex))).forEach(f -> invalidIndexesNames.add(f.getName()));
			if (!invalidIndexesNames.isEmpty()) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index name can include underscore(_) and dollar sign($) for Oracle backend, but only underscore(_) for other backends.");
				return updateIndexesStatus;
			}
			
			List<String> indexesGtLenNames = new ArrayList<>();
			indexes.stream().filter(index -> (index.getName() != null && index.getName().length() > 250)).forEach(f -> indexesGtLenNames.add(f.getName()));
			if (indexesGtLenNames.size() > 0) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Names does not allow more than 250 characters");
				return updateIndexesStatus;
			}
			List<String> indexesGtLenTypes = new ArrayList<>();
			indexes.stream().filter(index -> (index.getType() != null && index.getType().length() > 250)).forEach(f -> indexesGtLenTypes.add(f.getType()));
			if (indexesGtLenTypes.size() > 0) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Type does not allow more than 250 characters");
				return updateIndexesStatus;
			}
			List<String> indexesGtLenOwners = new ArrayList<>();
			indexes.stream().filter(index -> (index.getOwner() != null && index.getOwner().length() > 250)).forEach(f -> indexesGtLenOwners.add(f.getOwner()));
			if (indexesGtLenOwners.size() > 0) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Owner does not allow more than 250 characters");
				return updateIndexesStatus;
			}
			List<String> indexesGtLenUniq = new ArrayList<>();
			indexes.stream().filter(index -> (index.getUniqueness() != null && index.getUniqueness().length() > 250)).forEach(f -> indexesGtLenUniq.add(f.getUniqueness()));
			if (indexesGtLenUniq.size() > 0) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters");
				return updateIndexesStatus;
			}
			List<String> indexesGtLenSort = new ArrayList<>();
			indexes.stream().filter(index -> (index.getSortOrder() != null && index.getSortOrder().length() > 5)).forEach(f -> indexesGtLenSort.add(f.getSortOrder()));
			if (indexesGtLenSort.size() > 0) {
				updateIndexesStatus.setRequestSuccess(false);
				updateIndexesStatus.setStatusMessage("Index Sort Order does not allow more than 5 characters");
				return updateIndexesStatus;
			}
	                   
			IndexDao indexDao = new IndexDao();
			return indexDao.updateIndexes(indexes);
			
		}
		return new RequestStatus(false, "List cannot be empty or null");
	}
	
	/**
	 * Collects the ids of the given indexes and deletes them in one DAO call. Unlike deleteIndex,
	 * no id is checked here for being positive or existing.
	 */
	public static RequestStatus deleteIndexes(List<SMIndex> indexes) {
		if (!indexes.isEmpty()) {
			List<Integer> idList = new ArrayList<>();
			indexes.stream().forEach(index -> idList.add(index.getId()));
			IndexDao indexDao = new IndexDao();
			return indexDao.deleteIndexes(idList);
		}
		return new RequestStatus(false, "List cannot be empty or null");
	}
	
	/**
	 * Same as deleteIndexes, but takes the ids directly and does no per-id checking.
	 */
	public static RequestStatus deleteIndexesByIds(List<Integer> idList) {
		if (!idList.isEmpty()) {
			IndexDao indexDao = new IndexDao();
			return indexDao.deleteIndexes(idList);
		}
		return new RequestStatus(false, "List cannot be empty or null");
	}
	
	/**
	 * Validates the node the same way as getIndexesByNode, but reports each failure as a
	 * RequestStatus instead of throwing.
	 */
	public static RequestStatus deleteIndexesByNode(Node.NodeType nodeType, int nodeId) {
		
		RequestStatus deleteIndexStatus = new RequestStatus();
		
		IndexDao indexDao = null;
		
		if (nodeType == Node.NodeType.SM_COLUMN) {
			SystemDetailsDao colDao = new SystemDetailsDao();
			if (!colDao.isColumnExists(nodeId)) {
				deleteIndexStatus.setRequestSuccess(false);
				deleteIndexStatus.setStatusMessage("Invalid Node Id");
				return deleteIndexStatus;
			}
		} else if (nodeType == Node.NodeType.SM_TABLE) {
			SystemEnvironmentDao envDao = new SystemEnvironmentDao();
			String tableName = "";
			// If the table lookup throws, the error is logged and tableName stays empty, so the id
			// is reported as invalid below.
			try {
				tableName = envDao.getTableNameById("" + nodeId);
			} catch (DaoException e) {
				logger.error("Exception Occured during deleteIndexes by nodeType and nodeId method"+e.getMessage(),e);
			}
			if ("".equals(tableName) || tableName == null) {
				deleteIndexStatus.setRequestSuccess(false);
				deleteIndexStatus.setStatusMessage("Invalid Node Id");
				return deleteIndexStatus;
			}
		} else {
			deleteIndexStatus.setRequestSuccess(false);
			deleteIndexStatus.setStatusMessage("Invalid Node Type");
			return deleteIndexStatus;
		}
		
		indexDao = new IndexDao();
		// Reached only after the node type and id have been confirmed above.
		return indexDao.deleteIndexesByNode(nodeType, nodeId);	
	}
}
