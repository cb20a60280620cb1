package com.security;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

/**
 * The columns of reference tables (RDM_REFERENCE_COLUMNS, in COLUMN_ORDER) and their data
 * (RDM_COLUMN_VALUES: one row a cell, the cells of a data row sharing its ROW_ORDER).
 */
public class ReferenceColumnDao implements ReferenceColumnProvider {

	/**
	 * Prefix of every query key this class runs.
	 */
	private static final String Q = "com.security.referencecolumndao.";

	/** The columns the data grid shows after the table's own: each row's audit. */
	static final String[] AUDIT_COLUMNS = { "Created By", "Created Date", "Last Modified By", "Last Modified Date" };

	private static ReferenceColumn toColumn(Map<String, Object> row) {
		ReferenceColumn column = new ReferenceColumn();
		column.setReferenceColumnId(DashboardDao.intValue(row.get("COLUMN_ID")));
		column.setReferenceTableId(DashboardDao.intValue(row.get("TABLE_ID")));
		column.setReferenceTableName(DashboardDao.str(row.get("TABLE_NAME")));
		column.setReferenceColumnName(DashboardDao.str(row.get("COLUMN_NAME")));
		column.setReferenceColumnDesc(DashboardDao.str(row.get("COLUMN_DESC")));
		column.setReferenceColumnDataType(DashboardDao.str(row.get("DATA_TYPE")));
		column.setReferenceColumnOrder(DashboardDao.intValue(row.get("COLUMN_ORDER")));
		column.setAssociatedCodesetId(DashboardDao.intValue(row.get("CODESET_ID")));
		column.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		column.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		column.setModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		column.setModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		return column;
	}

	private static List<ReferenceColumn> columns(String key, Object... params) {
		List<ReferenceColumn> columns = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + key, params)) {
			columns.add(toColumn(row));
		}
		return columns;
	}

	@Override
	public List<ReferenceColumn> getColumnsByTableId(int referenceTableId) {
		return columns("getcolumns", referenceTableId);
	}

	/**
	 * Same list as getColumnsByTableId. Each column already carries its CODESET_ID.
	 */
	@Override
	public List<ReferenceColumn> getReferenceColumns(int referenceTableId) {
		return getColumnsByTableId(referenceTableId);
	}

	@Override
	public List<ReferenceColumn> getColumnsWithCodesets(int referenceTableId) {
		return getColumnsByTableId(referenceTableId);
	}

	/** The table's columns as a JSON array of {refColId, refColName, refColDesc, dataType, codesetId}. */
	@Override
	public String getReferenceColumnsJson(int referenceTableId) {
		JSONArray columns = new JSONArray();
		for (ReferenceColumn column : getColumnsByTableId(referenceTableId)) {
			columns.put(new JSONObject().put("refColId", column.getReferenceColumnId()).put("refColName", column.getReferenceColumnName())
					.put("refColDesc", column.getReferenceColumnDesc()).put("dataType", column.getReferenceColumnDataType())
					.put("codesetId", column.getAssociatedCodesetId()));
		}
		return columns.toString();
	}

	/** The table's columns followed by the four audit columns of the data grid (ids -1 to -4). */
	@Override
	public List<ReferenceColumn> getReferenceColumnsForGrid(int referenceTableId, String isDatasetLocked, String addData) {
		// The list is freshly built by columns(), so the audit columns can be appended to it.
		List<ReferenceColumn> columns = getColumnsByTableId(referenceTableId);
		for (int i = 0; i < AUDIT_COLUMNS.length; i++) {
			ReferenceColumn audit = new ReferenceColumn();
			// -1 is "Created By" and -4 is "Last Modified Date".
			audit.setReferenceColumnId(-(i + 1));
			audit.setReferenceTableId(referenceTableId);
			audit.setReferenceColumnName(AUDIT_COLUMNS[i]);
			columns.add(audit);
		}
		return columns;
	}

	/** The highest row order of the table's data, 0 when it has none. */
	@Override
	public int getMaxRowOrder(int referenceTableId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getmaxroworder", referenceTableId);
		// A table with no data gives no row, hence 0.
		return rows.isEmpty() ? 0 : DashboardDao.intValue(rows.get(0).get("MAX_ROW_ORDER"));
	}

	/** The table's data rows in row order: row order -> (column id -> cell row), the audit of the row's cells under -1 to -4. */
	static Map<Integer, Map<Integer, String>> readRows(int referenceTableId) {
		// A TreeMap, so the rows come out in ascending row order.
		Map<Integer, Map<Integer, String>> rows = new java.util.TreeMap<>();
		for (Map<String, Object> cell : DashboardDao.query(Q + "getvalues", referenceTableId)) {
			Map<Integer, String> row = rows.computeIfAbsent(DashboardDao.intValue(cell.get("ROW_ORDER")), order -> new HashMap<>());
			row.put(DashboardDao.intValue(cell.get("COLUMN_ID")), DashboardDao.str(cell.get("COLUMN_VALUE")));
			// The created audit comes from the first cell seen. For the modified audit, each
			// non-empty value replaces the earlier one and an empty value keeps it, so the row
			// shows the last non-empty value in query order.
			row.putIfAbsent(-1, DashboardDao.str(cell.get("CREATED_BY")));
			row.putIfAbsent(-2, DashboardDao.str(cell.get("CREATED_DATE")));
			row.put(-3, StringUtils.defaultIfEmpty(DashboardDao.str(cell.get("LAST_MODIFIED_BY")), StringUtils.defaultString(row.get(-3))));
			row.put(-4, StringUtils.defaultIfEmpty(DashboardDao.str(cell.get("LAST_MODIFIED_DATE")), StringUtils.defaultString(row.get(-4))));
		}
		return rows;
	}

	/** The table's data: one list per row, its row order followed by a cell per column given. */
	@Override
	public List<List<String>> getGridValues(ReferenceDataset dataset, List<ReferenceColumn> columns) {
		List<List<String>> grid = new ArrayList<>();
		readRows(dataset.getReferenceTableId()).forEach((order, row) -> {
			List<String> cells = new ArrayList<>();
			// The first cell is the row order, so the cells are one place after their column's
			// index.
			cells.add(String.valueOf(order));
			for (ReferenceColumn column : columns) {
				cells.add(StringUtils.defaultString(row.get(column.getReferenceColumnId())));
			}
			grid.add(cells);
		});
		return grid;
	}

	/** The blank row of the grid in which data is added: the next row order and an empty cell per column. */
	@Override
	public List<List<String>> getGridValuesFromList(List<ReferenceColumn> columns) {
		List<String> cells = new ArrayList<>();
		// For the columns of a table whose highest row order is 7 this shows 8. With no columns it
		// shows 1. insertRow computes its own order when the row is saved.
		cells.add(String.valueOf(columns.isEmpty() ? 1 : getMaxRowOrder(columns.get(0).getReferenceTableId()) + 1));
		columns.forEach(column -> cells.add(""));
		List<List<String>> grid = new ArrayList<>();
		grid.add(cells);
		return grid;
	}

	/** The table's data as JSON: one object per row, its rowOrder and a value per column id given. */
	@Override
	public JSONArray getGridDataJson(ReferenceDataset dataset, List<ReferenceColumn> columns) {
		JSONArray grid = new JSONArray();
		readRows(dataset.getReferenceTableId()).forEach((order, row) -> {
			JSONObject item = new JSONObject().put("rowOrder", order);
			for (ReferenceColumn column : columns) {
				// Keys are column ids as text, "-1" to "-4" for the audit columns.
				item.put(String.valueOf(column.getReferenceColumnId()), StringUtils.defaultString(row.get(column.getReferenceColumnId())));
			}
			grid.put(item);
		});
		return grid;
	}

	/**
	 * Adds the columns of a JSON array, each {referenceTableId, referenceColumnName,
	 * referenceColumnDesc, referenceColumnDataType}, after the table's last column. A blank name
	 * or one the table has already is refused; the message lists the new column ids.
	 */
	@Override
	public RequestStatus addReferenceColumns(String columnsJson, String userId) {
		// A blank input is an empty array, which gives false with an empty message.
		JSONArray columns = new JSONArray(StringUtils.defaultIfBlank(columnsJson, "[]"));
		List<String> added = new ArrayList<>();
		for (int i = 0; i < columns.length(); i++) {
			JSONObject column = columns.getJSONObject(i);
			int tableId = column.optInt("referenceTableId");
			String name = column.optString("referenceColumnName").trim();
			// Re-read for each entry, so columns added earlier in the same array count for the
			// duplicate check and the order.
			List<ReferenceColumn> existing = getColumnsByTableId(tableId);
			if (name.isEmpty() || existing.stream().anyMatch(c -> c.getReferenceColumnName().equalsIgnoreCase(name))) {
				// Stops at the first refused column. Columns added before it stay.
				return new RequestStatus(false, "Create failed: the column name " + name + " is empty or already used");
			}
			// The data type defaults to VARCHAR when the entry has none.
			int id = addColumn(tableId, name, column.optString("referenceColumnDesc"), column.optString("referenceColumnDataType", "VARCHAR"),
					nextColumnOrder(existing), userId);
			if (id <= 0) {
				return new RequestStatus(false, "Create failed");
			}
			added.add(String.valueOf(id));
		}
		// False when nothing was added.
		return new RequestStatus(!added.isEmpty(), String.join(",", added));
	}

	/** The order a new column takes after the given columns of its table: the highest order + 1. */
	static int nextColumnOrder(List<ReferenceColumn> columns) {
		// Orders 1, 2 and 5 give 6. No columns give 1.
		return columns.stream().mapToInt(ReferenceColumn::getReferenceColumnOrder).max().orElse(0) + 1;
	}

	/** Inserts the column; gives its id, -1 when it failed. */
	int addColumn(int referenceTableId, String name, String description, String dataType, int order, String userId) {
		Timestamp now = CommonDao.getDateTime();
		return DashboardDao.insertReturningId(Q + "insertcolumn", "COLUMN_ID", referenceTableId, name, description, dataType, order, userId,
				now, userId, now);
	}

	/** Deletes the columns (comma-separated ids) with their data; the message repeats the ids. */
	@Override
	public RequestStatus deleteReferenceColumn(String columnIds, String userId) {
		boolean done = StringUtils.isNotBlank(columnIds);
		for (String id : StringUtils.split(StringUtils.defaultString(columnIds), ',')) {
			// The data goes first, unchecked, since a column may have none. A blank input gives
			// false.
			DashboardDao.update(Q + "deletecolumnvalues", DashboardDao.intValue(id));
			done &= DashboardDao.update(Q + "deletecolumn", DashboardDao.intValue(id)) > 0;
		}
		return new RequestStatus(done, columnIds);
	}

	/** Sets the codesets of the columns: comma-separated "columnId:codesetId" pairs, codeset 0 for none. "true" when done. */
	@Override
	public String associateCodesets(String associations) {
		boolean done = StringUtils.isNotBlank(associations);
		for (String pair : StringUtils.split(StringUtils.defaultString(associations), ',')) {
			String[] ids = pair.split(":");
			// A pair that is not two parts makes the result false without an update. Later pairs
			// are still set.
			done &= ids.length == 2 && DashboardDao.update(Q + "setcolumncodeset", DashboardDao.intValue(ids[1]), DashboardDao.intValue(ids[0])) > 0;
		}
		return String.valueOf(done);
	}

	/** Inserts the row's cells (column id -> value) under the next row order of the table; gives that row order, 0 when it failed. */
	private int insertRow(int referenceTableId, Map<Integer, String> cells, String userId) {
		// The highest row order plus 1. A failed cell returns 0 but leaves the cells already
		// inserted.
		int order = getMaxRowOrder(referenceTableId) + 1;
		Timestamp now = CommonDao.getDateTime();
		for (Map.Entry<Integer, String> cell : cells.entrySet()) {
			if (DashboardDao.update(Q + "insertvalue", referenceTableId, cell.getKey(), order, cell.getValue(), userId, now, userId, now) <= 0) {
				return 0;
			}
		}
		return order;
	}

	/** Adds a data row: the value's rowValues, a JSON object of column id -> value; the message is the new row order. */
	@Override
	public RequestStatus addReferenceColumnValue(ReferenceColumnValue row, String userId) {
		JSONObject values = new JSONObject(StringUtils.defaultIfBlank(row.getRowValues(), "{}"));
		Map<Integer, String> cells = new HashMap<>();
		for (String columnId : values.keySet()) {
			cells.put(DashboardDao.intValue(columnId), values.optString(columnId));
		}
		// An empty object inserts nothing and gives false with the message "0".
		int order = cells.isEmpty() ? 0 : insertRow(row.getReferenceTableId(), cells, userId);
		return new RequestStatus(order > 0, String.valueOf(order));
	}

	/** Deletes the data row of the table with the value's row order. */
	@Override
	public RequestStatus deleteReferenceColumnValue(ReferenceColumnValue row) {
		boolean done = DashboardDao.update(Q + "deleterow", row.getReferenceTableId(), row.getRowOrder()) > 0;
		return new RequestStatus(done, done ? "Row deleted" : "Row not found");
	}

	/** Sets the cell of the table at the value's row order and column to its column value (adding the cell when the row had none). */
	@Override
	public RequestStatus modifyReferenceColumnValue(ReferenceColumnValue cell) {
		Timestamp now = CommonDao.getDateTime();
		// The insert runs only when no cell was updated. The modifier is then also recorded as the
		// cell's creator.
		boolean done = DashboardDao.update(Q + "updatevalue", cell.getColumnValue(), cell.getModifiedBy(), now, cell.getReferenceTableId(),
				cell.getRowOrder(), cell.getReferenceColumnId()) > 0
				|| DashboardDao.update(Q + "insertvalue", cell.getReferenceTableId(), cell.getReferenceColumnId(), cell.getRowOrder(),
						cell.getColumnValue(), cell.getModifiedBy(), now, cell.getModifiedBy(), now) > 0;
		return new RequestStatus(done, done ? "Value updated" : "Value not updated");
	}

	/** Adds the rows (column id -> value) to the table; the message is the number of rows added. */
	RequestStatus insertRows(int referenceTableId, List<Map<Integer, String>> rows, String userId) {
		int added = 0;
		for (Map<Integer, String> cells : rows) {
			// Empty rows and failed rows are skipped and not counted.
			if (!cells.isEmpty() && insertRow(referenceTableId, cells, userId) > 0) {
				added++;
			}
		}
		return new RequestStatus(added > 0, String.valueOf(added));
	}

	/**
	 * Adds the rows of an uploaded sheet (each a map of header -> cell text) to the target's table:
	 * a cell goes to the column named as its header (case ignored); headers naming no column are
	 * left out. The message is the number of rows added.
	 */
	@Override
	public RequestStatus importTableDataFromExcel(ReferenceColumnValue target, List<?> dataList, UserDetails userDetails) {
		List<ReferenceColumn> columns = getColumnsByTableId(target.getReferenceTableId());
		List<Map<Integer, String>> rows = new ArrayList<>();
		// A null list adds nothing, giving false and "0". Each item must be a Map.
		for (Object item : dataList == null ? new ArrayList<>() : dataList) {
			Map<Integer, String> cells = new HashMap<>();
			((Map<?, ?>) item).forEach((header, value) -> columns.stream()
					.filter(column -> column.getReferenceColumnName().equalsIgnoreCase(String.valueOf(header).trim())).findFirst()
					.ifPresent(column -> cells.put(column.getReferenceColumnId(), value == null ? "" : String.valueOf(value))));
			rows.add(cells);
		}
		return insertRows(target.getReferenceTableId(), rows, userDetails.getUserId());
	}

	/** Adds the rows of a database scan (each a list of cell texts) to the target's table, the n-th cell to the n-th column. */
	public RequestStatus importDbScanResult(ReferenceColumnValue target, UserDetails userDetails, List<?> scannedRows) {
		List<ReferenceColumn> columns = getColumnsByTableId(target.getReferenceTableId());
		List<Map<Integer, String>> rows = new ArrayList<>();
		for (Object item : scannedRows == null ? new ArrayList<>() : scannedRows) {
			List<?> values = (List<?>) item;
			Map<Integer, String> cells = new HashMap<>();
			// Values beyond the number of columns are dropped. A short row leaves its last columns
			// without a cell.
			for (int i = 0; i < values.size() && i < columns.size(); i++) {
				cells.put(columns.get(i).getReferenceColumnId(), values.get(i) == null ? "" : String.valueOf(values.get(i)));
			}
			rows.add(cells);
		}
		return insertRows(target.getReferenceTableId(), rows, userDetails.getUserId());
	}

	/** The columns whose name or description matches the search string (a LIKE pattern), with their table. */
	public List<ReferenceColumn> searchReferenceColumns(ReferenceColumn searchColumn) {
		return columns("searchcolumns", searchColumn.getSearchString(), searchColumn.getSearchString());
	}

	/** The cells whose value matches the search string (a LIKE pattern), with their table and column. */
	public List<ReferenceColumnValue> searchReferenceColumnValues(ReferenceColumnValue searchValue) {
		List<ReferenceColumnValue> values = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "searchvalues", searchValue.getSearchString())) {
			ReferenceColumnValue value = new ReferenceColumnValue();
			value.setReferenceTableId(DashboardDao.intValue(row.get("TABLE_ID")));
			value.setReferenceTableName(DashboardDao.str(row.get("TABLE_NAME")));
			value.setReferenceColumnId(DashboardDao.intValue(row.get("COLUMN_ID")));
			value.setReferenceColumnName(DashboardDao.str(row.get("COLUMN_NAME")));
			value.setRowOrder(DashboardDao.intValue(row.get("ROW_ORDER")));
			value.setColumnValue(DashboardDao.str(row.get("COLUMN_VALUE")));
			values.add(value);
		}
		return values;
	}
}
