/*
 * Reads and renames history types through DashboardDao's keyed queries. Each result row, a map of
 * column names to values, becomes a HistoryType via toHistoryType.
 */
package com.security;

import com.cs.cmm.admin.systables.form.HistoryType;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** The history types (HISTORY_TYPES) of the release manager's settings: listed, read and renamed. */
public class HistoryTypeService {

	private static final String Q = "com.security.historytypeservice.";

	public ArrayList<HistoryType> listHistoryTypes() {
		ArrayList<HistoryType> types = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "listhistorytypes")) {
			types.add(toHistoryType(row));
		}
		return types;
	}

	/** The history type with that id, or null. */
	public HistoryType getHistoryType(int historyTypeId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "gethistorytype", historyTypeId);
		// When the query returns more than one row, only the first is used.
		return rows.isEmpty() ? null : toHistoryType(rows.get(0));
	}

	/** Changes the type's name and description; the name is required. */
	public RequestStatus updateHistoryType(HistoryType historyType, String userId) {
		// A null, empty or whitespace-only name is rejected before any database call.
		if (StringUtils.isBlank(historyType.getHistoryTypeName())) {
			return new RequestStatus(false, "History type name is required");
		}
		// The name is trimmed before saving, but the description is stored as given. The arguments
		// follow the placeholders: name, description, then id.
		boolean updated = DashboardDao.update(Q + "updatehistorytype", historyType.getHistoryTypeName().trim(),
				historyType.getHistoryTypeDescription(), historyType.getHistoryTypeId()) > 0;
		// When no row was updated, no type has that id, so the status reports the id as invalid.
		return new RequestStatus(updated, updated ? "History type updated" : "History type id " + historyType.getHistoryTypeId() + " is invalid");
	}

	private static HistoryType toHistoryType(Map<String, Object> row) {
		HistoryType type = new HistoryType();
		type.setHistoryTypeId(DashboardDao.intValue(row.get("HISTORY_TYPE_ID")));
		type.setHistoryTypeName(DashboardDao.str(row.get("HISTORY_TYPE_NAME")));
		type.setHistoryTypeDescription(DashboardDao.str(row.get("HISTORY_TYPE_DESC")));
		return type;
	}
}
