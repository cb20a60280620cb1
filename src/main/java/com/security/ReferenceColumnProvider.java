/*
 * Declares the operations the reference data screens use on the columns of a reference table and
 * on its data rows: defining, listing and deleting columns, building grid views, and adding,
 * editing, deleting and importing rows, all keyed by table id. ReferenceColumnDao implements it
 * through DashboardDao queries.
 */
package com.security;

import java.util.List;

import org.json.JSONArray;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

/** The columns of reference tables and their data, as the reference data screens use them. */
public interface ReferenceColumnProvider {

	RequestStatus addReferenceColumns(String columnsJson, String userId);

	String getReferenceColumnsJson(int referenceTableId);

	RequestStatus deleteReferenceColumn(String columnIds, String userId);

	List<ReferenceColumn> getColumnsByTableId(int referenceTableId);

	List<ReferenceColumn> getReferenceColumns(int referenceTableId);

	/**
	 * In ReferenceColumnDao the list ends with four audit columns whose ids are -1 to -4.
	 */
	List<ReferenceColumn> getReferenceColumnsForGrid(int referenceTableId, String isDatasetLocked, String addData);

	List<List<String>> getGridValues(ReferenceDataset dataset, List<ReferenceColumn> columns);

	/**
	 * With no columns the row order cell is 1; otherwise it is the max row order of the first
	 * column's table plus 1.
	 */
	List<List<String>> getGridValuesFromList(List<ReferenceColumn> columns);

	JSONArray getGridDataJson(ReferenceDataset dataset, List<ReferenceColumn> columns);

	int getMaxRowOrder(int referenceTableId);

	List<ReferenceColumn> getColumnsWithCodesets(int referenceTableId);

	String associateCodesets(String associations);

	RequestStatus addReferenceColumnValue(ReferenceColumnValue row, String userId);

	RequestStatus deleteReferenceColumnValue(ReferenceColumnValue row);

	/**
	 * The update is tried first; the cell is inserted only when no row was updated.
	 */
	RequestStatus modifyReferenceColumnValue(ReferenceColumnValue cell);

	RequestStatus importTableDataFromExcel(ReferenceColumnValue target, List<?> dataList, UserDetails userDetails);
}
