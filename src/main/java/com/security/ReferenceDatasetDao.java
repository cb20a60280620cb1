package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * The reference tables (RDM_REFERENCE_TABLES): a table's versions share its name and folder, the
 * current one "Active", the older ones "Archived". Also their users (RDM_TABLE_ASSIGNMENTS),
 * validation rules (RDM_TABLE_VALIDATIONS) and the errors these found (RDM_TABLE_ERRORS), and
 * their publications to environments (RDM_PUBLISHED_TABLES). Validating and comparing tables
 * copy their data into work tables (RDM_TMP_...) that the rules' SQL (%TABLE%) can read.
 */
public class ReferenceDatasetDao implements ReferenceDatasetService {

	private static final Logger logger = LogManager.getLogger(ReferenceDatasetDao.class);

	private static final String Q = "com.security.referencedatasetdao.";

	/**
	 * dropTable only drops names of this prefix followed by digits and underscores, the form
	 * createWorkTable builds; change both together.
	 */
	private static final String WORK_TABLE_PREFIX = "RDM_TMP_";

	private static final String ACTIVE = "Active";

	private static final String ARCHIVED = "Archived";

	private final ReferenceColumnDao columnDao = new ReferenceColumnDao();

	// ------------------------------------------------------------------ reading

	private static ReferenceDataset toDataset(Map<String, Object> row) {
		ReferenceDataset dataset = new ReferenceDataset();
		dataset.setReferenceTableId(DashboardDao.intValue(row.get("TABLE_ID")));
		dataset.setReferenceTableName(DashboardDao.str(row.get("TABLE_NAME")));
		dataset.setReferenceTableDesc(DashboardDao.str(row.get("TABLE_DESC")));
		dataset.setReferenceTableCategoryId(DashboardDao.intValue(row.get("CATEGORY_ID")));
		dataset.setReferenceTableOwner(DashboardDao.str(row.get("TABLE_OWNER")));
		dataset.setReferenceTableVersion(DashboardDao.str(row.get("TABLE_VERSION")));
		dataset.setReferenceTableVersionLable(DashboardDao.str(row.get("VERSION_LABEL")));
		dataset.setReferenceTableChangedDesc(DashboardDao.str(row.get("CHANGED_DESC")));
		dataset.setReferenceTableDataSteward(DashboardDao.str(row.get("DATA_STEWARD")));
		// Only "Y", in any case, counts as locked; null or any other value reads as unlocked.
		dataset.setReferenceTableLocked("Y".equalsIgnoreCase(DashboardDao.str(row.get("LOCKED"))));
		dataset.setReferenceTableLockedBy(DashboardDao.str(row.get("LOCKED_BY")));
		dataset.setTableStatus(DashboardDao.str(row.get("TABLE_STATUS")));
		dataset.setEnvironmentId(DashboardDao.intValue(row.get("ENVIRONMENT_ID")));
		dataset.setEnvironmentName(DashboardDao.str(row.get("ENVIRONMENT_NAME")));
		dataset.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		dataset.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		dataset.setModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		dataset.setModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		dataset.setUserDefined1(DashboardDao.str(row.get("USER_DEFINED1")));
		dataset.setUserDefined2(DashboardDao.str(row.get("USER_DEFINED2")));
		dataset.setUserDefined3(DashboardDao.str(row.get("USER_DEFINED3")));
		dataset.setUserDefined4(DashboardDao.str(row.get("USER_DEFINED4")));
		dataset.setUserDefined5(DashboardDao.str(row.get("USER_DEFINED5")));
		dataset.setUserDefined6(DashboardDao.str(row.get("USER_DEFINED6")));
		dataset.setUserDefined7(DashboardDao.str(row.get("USER_DEFINED7")));
		dataset.setUserDefined8(DashboardDao.str(row.get("USER_DEFINED8")));
		dataset.setUserDefined9(DashboardDao.str(row.get("USER_DEFINED9")));
		dataset.setUserDefined10(DashboardDao.str(row.get("USER_DEFINED10")));
		return dataset;
	}

	/**
	 * Runs the named query (Q + key) and maps each row; an empty list when nothing matches.
	 */
	private static List<ReferenceDataset> datasets(String key, Object... params) {
		List<ReferenceDataset> datasets = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + key, params)) {
			datasets.add(toDataset(row));
		}
		return datasets;
	}

	/** The reference table with the dataset's id; null when there is none. */
	@Override
	public ReferenceDataset getReferenceDataset(ReferenceDataset dataset) {
		List<ReferenceDataset> found = datasets("gettable", dataset.getReferenceTableId());
		return found.isEmpty() ? null : found.get(0);
	}

	/** As getReferenceDataset, with the number of its columns. */
	@Override
	public ReferenceDataset getReferenceTableDetails(ReferenceDataset dataset) {
		ReferenceDataset details = getReferenceDataset(dataset);
		if (details != null) {
			details.setColumnsCount(columnDao.getColumnsByTableId(details.getReferenceTableId()).size());
		}
		return details;
	}

	/** The folder's tables: the active ones, or (isArchive) the archived versions of the name. */
	public List<ReferenceDataset> loadReferenceDatasets(int categoryId, boolean isArchive, String referenceTableName) {
		return isArchive ? datasets("getarchivedtables", categoryId, StringUtils.trimToEmpty(referenceTableName))
				: datasets("getactivetables", categoryId);
	}

	public List<ReferenceDataset> getReferenceDatasets(int categoryId, boolean isArchive, String referenceTableName) {
		return loadReferenceDatasets(categoryId, isArchive, referenceTableName);
	}

	/** The active tables of the dataset's folder. */
	public List<ReferenceDataset> getReferenceDatasets(ReferenceDataset dataset) {
		return loadReferenceDatasets(dataset.getReferenceTableCategoryId(), false, null);
	}

	/** The archived table versions of the folder. */
	@Override
	public List<ReferenceDataset> getPublishedReferenceTables(String categoryId) {
		return datasets("getarchivedtablesincategory", DashboardDao.intValue(categoryId));
	}

	/** The tables whose name or description matches the search string (a LIKE pattern). */
	@Override
	public List<ReferenceDataset> searchReferenceTables(ReferenceDataset dataset) {
		return datasets("searchtables", dataset.getSearchString(), dataset.getSearchString());
	}

	// ------------------------------------------------------------------ creating and changing

	/** True when no other active table of the folder has the name (case ignored); oldName, the table's own, does not count. */
	@Override
	public boolean validateEditedDatasetName(ReferenceDataset dataset, String oldName) {
		String name = StringUtils.trimToEmpty(dataset.getReferenceTableName());
		// A blank name is never valid. The table's own name, compared trimmed and ignoring case,
		// passes without a query, so an unchanged name is not reported as taken.
		return !name.isEmpty() && (name.equalsIgnoreCase(StringUtils.trim(oldName))
				|| datasets("gettablebyname", dataset.getReferenceTableCategoryId(), name).isEmpty());
	}

	@Override
	public boolean validateDatasetName(ReferenceDataset dataset) {
		// With a null oldName no name is exempt, so any active table of the name in the folder
		// refuses it.
		return validateEditedDatasetName(dataset, null);
	}

	/**
	 * The order must match the placeholders of "inserttable". The owner falls back to user, the
	 * status is always Active, and user and now fill both the created and the modified fields.
	 */
	private static Object[] tableValues(ReferenceDataset dataset, int categoryId, String name, String version, String user, Timestamp now) {
		return new Object[] { name, dataset.getReferenceTableDesc(), categoryId,
				StringUtils.defaultIfBlank(dataset.getReferenceTableOwner(), user), version, dataset.getReferenceTableVersionLable(),
				dataset.getReferenceTableChangedDesc(), dataset.getReferenceTableDataSteward(), ACTIVE, user, now, user, now,
				dataset.getUserDefined1(), dataset.getUserDefined2(), dataset.getUserDefined3(), dataset.getUserDefined4(),
				dataset.getUserDefined5(), dataset.getUserDefined6(), dataset.getUserDefined7(), dataset.getUserDefined8(),
				dataset.getUserDefined9(), dataset.getUserDefined10() };
	}

	/** Adds the table (version 1.0 unless given); the status id is its new id. A blank or taken name is refused ("Create failed"). */
	public RequestStatus createReferenceDataset(ReferenceDataset dataset) {
		if (!validateDatasetName(dataset)) {
			return new RequestStatus(false, "Create failed: the reference table name is empty or already used in the folder");
		}
		int id = DashboardDao.insertReturningId(Q + "inserttable", "TABLE_ID", tableValues(dataset, dataset.getReferenceTableCategoryId(),
				dataset.getReferenceTableName().trim(), StringUtils.defaultIfBlank(dataset.getReferenceTableVersion(), "1.0"),
				dataset.getCreatedBy(), CommonDao.getDateTime()));
		// An id of 0 or less counts as failure; it is still set on the status.
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Reference table created successfully" : "Create failed");
		status.setId(String.valueOf(id));
		return status;
	}

	/** Changes name, description, owner and data steward of the table; the name must stay free in its folder. */
	@Override
	public boolean updateReferenceDataset(ReferenceDataset dataset) {
		ReferenceDataset stored = getReferenceDataset(dataset);
		if (stored == null) {
			return false;
		}
		// The folder comes from the stored row, so the name is checked in the table's real folder
		// and not in one the caller sent.
		dataset.setReferenceTableCategoryId(stored.getReferenceTableCategoryId());
		return validateEditedDatasetName(dataset, stored.getReferenceTableName())
				&& DashboardDao.update(Q + "updatetable", dataset.getReferenceTableName().trim(), dataset.getReferenceTableDesc(),
						dataset.getReferenceTableOwner(), dataset.getReferenceTableDataSteward(), dataset.getModifiedBy(),
						CommonDao.getDateTime(), dataset.getReferenceTableId()) > 0;
	}

	@Override
	public RequestStatus updateUserDefinedFields(ReferenceDataset dataset) {
		boolean done = DashboardDao.update(Q + "updateuserdefinedfields", dataset.getUserDefined1(), dataset.getUserDefined2(),
				dataset.getUserDefined3(), dataset.getUserDefined4(), dataset.getUserDefined5(), dataset.getUserDefined6(),
				dataset.getUserDefined7(), dataset.getUserDefined8(), dataset.getUserDefined9(), dataset.getUserDefined10(),
				dataset.getModifiedBy(), CommonDao.getDateTime(), dataset.getReferenceTableId()) > 0;
		return new RequestStatus(done, done ? "User defined fields updated" : "User defined fields not updated");
	}

	/**
	 * Locks the table for the dataset's lockedBy user (referenceTableLocked true) or unlocks it;
	 * a table locked by another user stays as it is. True when done.
	 */
	@Override
	public boolean updateLockStatus(ReferenceDataset dataset) {
		String user = dataset.getReferenceTableLockedBy();
		return dataset.isReferenceTableLocked()
				? DashboardDao.update(Q + "locktable", user, dataset.getReferenceTableId(), user) > 0
				: DashboardDao.update(Q + "unlocktable", dataset.getReferenceTableId(), user) > 0;
	}

	/** The next version number of the table name in the folder: the highest plus one (1.0 for a new name). */
	private static String nextVersion(int categoryId, String name) {
		double highest = 0;
		for (ReferenceDataset version : datasets("gettableversions", categoryId, name)) {
			highest = Math.max(highest, NumberUtils.toDouble(version.getReferenceTableVersion(), 0));
		}
		// Non-numeric versions count as 0, and the fraction is dropped before adding one: versions
		// 1.0 and 2.3 give "3.0"; no versions give "1.0".
		return String.format("%.1f", Math.floor(highest) + 1);
	}

	/** Copies the table with its columns, data and validation rules; gives the copy's id, -1 when it failed. */
	private int copyTable(ReferenceDataset source, int categoryId, String name, String version, ReferenceDataset labels, String user) {
		// The stored row is re-read, so the copy takes the saved fields, not the caller's.
		ReferenceDataset stored = getReferenceDataset(source);
		if (stored == null) {
			return -1;
		}
		// Only the label and change description come from labels; every other field comes from the
		// stored table.
		stored.setReferenceTableVersionLable(labels.getReferenceTableVersionLable());
		stored.setReferenceTableChangedDesc(labels.getReferenceTableChangedDesc());
		int copyId = DashboardDao.insertReturningId(Q + "inserttable", "TABLE_ID",
				tableValues(stored, categoryId, name, version, user, CommonDao.getDateTime()));
		if (copyId <= 0) {
			return -1;
		}
		// Only the table insert decides -1; the results of the column, codeset, value and rule
		// copies are not checked.
		for (ReferenceColumn column : columnDao.getColumnsByTableId(stored.getReferenceTableId())) {
			int columnId = columnDao.addColumn(copyId, column.getReferenceColumnName(), column.getReferenceColumnDesc(),
					column.getReferenceColumnDataType(), column.getReferenceColumnOrder(), user);
			// The codeset and the values move from the old column id to the new one, so each is
			// copied after addColumn returns that id.
			DashboardDao.update(Q + "copycolumncodeset", column.getAssociatedCodesetId(), columnId);
			DashboardDao.update(Q + "copyvalues", copyId, columnId, user, CommonDao.getDateTime(), user, CommonDao.getDateTime(),
					column.getReferenceColumnId());
		}
		DashboardDao.update(Q + "copyvalidations", copyId, user, CommonDao.getDateTime(), stored.getReferenceTableId());
		return copyId;
	}

	/**
	 * Makes the new version of the table: a copy with the dataset's version (the next one when
	 * blank), label and change description becomes the active table, the old one archived.
	 * "success`newId", or "failure`reason".
	 */
	@Override
	public String createVersion(ReferenceDataset dataset) {
		ReferenceDataset stored = getReferenceDataset(dataset);
		if (stored == null || !ACTIVE.equalsIgnoreCase(stored.getTableStatus())) {
			return "failure`Only the active version of a reference table can be versioned";
		}
		// nextVersion is an argument, so its query runs even when a version is given.
		String version = StringUtils.defaultIfBlank(dataset.getReferenceTableVersion(),
				nextVersion(stored.getReferenceTableCategoryId(), stored.getReferenceTableName()));
		if (!datasets("gettableversion", stored.getReferenceTableCategoryId(), stored.getReferenceTableName(), version.trim()).isEmpty()) {
			return "failure`Version " + version + " exists already";
		}
		// The old version is archived before the copy is inserted as Active, so the name has one
		// active version; a failed copy sets the old one back to Active.
		DashboardDao.update(Q + "settablestatus", ARCHIVED, stored.getReferenceTableId());
		int copyId = copyTable(stored, stored.getReferenceTableCategoryId(), stored.getReferenceTableName(), version.trim(), dataset,
				dataset.getCreatedBy());
		if (copyId <= 0) {
			DashboardDao.update(Q + "settablestatus", ACTIVE, stored.getReferenceTableId());
			return "failure`Version not created";
		}
		// Users are copied only once the copy exists.
		DashboardDao.update(Q + "copytableusers", copyId, stored.getReferenceTableId());
		return "success`" + copyId;
	}

	/** Archives the active table (by the dataset's id, or by its name in its folder). */
	@Override
	public boolean versionExistingTable(ReferenceDataset dataset) {
		// A positive id wins; the name is used only without one.
		if (dataset.getReferenceTableId() > 0) {
			return DashboardDao.update(Q + "settablestatus", ARCHIVED, dataset.getReferenceTableId()) > 0;
		}
		return DashboardDao.update(Q + "archivetablebyname", dataset.getReferenceTableCategoryId(),
				StringUtils.trimToEmpty(dataset.getReferenceTableName())) > 0;
	}

	/**
	 * The copied table (source) may be pasted into the target's folder when no active table there
	 * has its name: success, id 0; otherwise failure with the id of the table there.
	 */
	@Override
	public RequestStatus canCopyReferenceTable(ReferenceDataset target, ReferenceDataset source) {
		List<ReferenceDataset> existing = datasets("gettablebyname", target.getReferenceTableCategoryId(),
				StringUtils.trimToEmpty(source.getReferenceTableName()));
		RequestStatus status = new RequestStatus(existing.isEmpty(), existing.isEmpty() ? "true" : "exists");
		// Id "0" on success; otherwise the id of the active table of that name in the target
		// folder.
		status.setId(existing.isEmpty() ? "0" : String.valueOf(existing.get(0).getReferenceTableId()));
		return status;
	}

	/** Pastes a copy of the source table (with its name) into the target's folder, as the next version of that name there. */
	@Override
	public boolean copyReferenceTable(ReferenceDataset source, ReferenceDataset target) {
		String name = StringUtils.trimToEmpty(source.getReferenceTableName());
		if (!datasets("gettablebyname", target.getReferenceTableCategoryId(), name).isEmpty()) {
			return false;
		}
		// The version continues the numbering of the name in the target folder. The empty dataset
		// supplies the label and change description.
		return copyTable(source, target.getReferenceTableCategoryId(), name, nextVersion(target.getReferenceTableCategoryId(), name),
				new ReferenceDataset(), source.getCreatedBy()) > 0;
	}

	// ------------------------------------------------------------------ deleting

	/** "true" when the table may be deleted; "published" when it is published, "locked" when another user locked it. */
	@Override
	public String isTableEligibleToDelete(ReferenceDataset dataset, UserDetails userDetails) {
		ReferenceDataset stored = getReferenceDataset(dataset);
		if (stored == null) {
			return "false";
		}
		// A published table is reported as such even when another user locked it.
		if (isTablePublished(stored)) {
			return "published";
		}
		return stored.isReferenceTableLocked() && !stored.getReferenceTableLockedBy().equalsIgnoreCase(userDetails.getUserId()) ? "locked"
				: "true";
	}

	/** "true" when the user may delete the table: holds the master permission or may work in it. */
	@Override
	public String canDeleteTable(ReferenceDataset dataset, UserDetails userDetails) {
		// isUserAssigned reads the user from createdBy, so the caller's dataset is changed here.
		dataset.setCreatedBy(userDetails.getUserId());
		return String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) || isUserAssigned(dataset));
	}

	/** Deletes the table with its columns, data, users, validations and errors, unless it is published. */
	@Override
	public boolean deleteReferenceTable(ReferenceDataset dataset) {
		int id = dataset.getReferenceTableId();
		if (isTablePublished(dataset)) {
			return false;
		}
		// Dependent rows go before the table row; only the count of the final delete decides the
		// result.
		for (String key : Arrays.asList("deletetablevalues", "deletetablecolumns", "deletetableusers", "dissociatevalidations", "deleteerrors")) {
			DashboardDao.update(Q + key, id);
		}
		return DashboardDao.update(Q + "deletetable", id) > 0;
	}

	// ------------------------------------------------------------------ users

	/** The users of the folder's top-level folder; every active user when it has none. */
	@Override
	public List<String> getCategoryUsers(int categoryId) {
		List<String> users = RefTreeService.getFolderUserIds(RefTreeService.getRootCategoryId(categoryId));
		return users.isEmpty() ? CategoryUserHelper.getAllUsers() : users;
	}

	@Override
	public List<String> getTableUsers(int referenceTableId) {
		return CategoryUserHelper.readUserIds(Q + "gettableusers", referenceTableId);
	}

	/** Assigns the dataset's selected users to the table, replacing those assigned before. */
	@Override
	public boolean addUsersToTable(ReferenceDataset dataset) {
		// Earlier users are removed first, so an empty selection leaves the table with no users,
		// which isUserAssigned treats as open to every user.
		DashboardDao.update(Q + "deletetableusers", dataset.getReferenceTableId());
		boolean done = true;
		for (String user : dataset.getSelectedUsersList()) {
			// &= does not short-circuit, so every user is inserted even after a failure; one
			// failure gives false.
			done &= DashboardDao.update(Q + "inserttableuser", dataset.getReferenceTableId(), user.trim()) > 0;
		}
		return done;
	}

	/** Removes every user from the table; the status id is the table's id. */
	public RequestStatus retractUsers(ReferenceDataset dataset) {
		// ">= 0" makes a table without users count as done.
		boolean done = DashboardDao.update(Q + "deletetableusers", dataset.getReferenceTableId()) >= 0;
		RequestStatus status = new RequestStatus(done, done ? "Users retracted successfully" : "Users not retracted");
		status.setId(String.valueOf(dataset.getReferenceTableId()));
		return status;
	}

	/** True when the user (createdBy) may work in the table: it has no users assigned, or the user is one of them. */
	@Override
	public boolean isUserAssigned(ReferenceDataset dataset) {
		List<String> users = getTableUsers(dataset.getReferenceTableId());
		// No assigned users means every user may work in the table; the comparison ignores case.
		return users.isEmpty() || users.stream().anyMatch(user -> user.equalsIgnoreCase(dataset.getCreatedBy()));
	}

	// ------------------------------------------------------------------ validations

	/** Associates the rules (comma-separated ids) with the table, besides those it has. True when done. */
	@Override
	public boolean associateValidations(ReferenceDataset dataset, String ruleIds) {
		// Blank ids give false. Ids already associated are skipped and leave the result true.
		boolean done = StringUtils.isNotBlank(ruleIds);
		List<Integer> current = getTableValidations(dataset).stream().map(ReferenceValidation::getRdmValidationRuleId).collect(Collectors.toList());
		for (String ruleId : StringUtils.split(StringUtils.defaultString(ruleIds), ',')) {
			int id = DashboardDao.intValue(ruleId);
			if (!current.contains(id)) {
				done &= DashboardDao.update(Q + "insertvalidation", dataset.getReferenceTableId(), id, dataset.getCreatedBy(),
						CommonDao.getDateTime()) > 0;
			}
		}
		return done;
	}

	/** Removes every validation rule from the table; the status id is the table's id. */
	@Override
	public RequestStatus dissociateValidations(ReferenceDataset dataset) {
		boolean done = DashboardDao.update(Q + "dissociatevalidations", dataset.getReferenceTableId()) >= 0;
		RequestStatus status = new RequestStatus(done, done ? "Validations dissociated" : "Validations not dissociated");
		status.setId(String.valueOf(dataset.getReferenceTableId()));
		return status;
	}

	/** The rules not associated with the table. */
	@Override
	public List<ReferenceValidation> getReferenceValidations(ReferenceDataset dataset) {
		return ReferenceValidationService.rules(Q + "getothervalidations", dataset.getReferenceTableId());
	}

	/** The rules associated with the table. */
	@Override
	public List<ReferenceValidation> getTableValidations(ReferenceDataset dataset) {
		return ReferenceValidationService.rules(Q + "gettablevalidations", dataset.getReferenceTableId());
	}

	/** Runs a statement on the connection: the named SQL with its placeholders replaced, values bound. */
	private static int execute(Connection con, String key, Map<String, String> placeholders, List<Object> params) throws SQLException {
		String sql = SqlQueryLoader.getQuery(Q + key);
		// Placeholders are spliced into the SQL text and only params are bound, so placeholder
		// values must be names built in this class.
		for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
			sql = sql.replace(placeholder.getKey(), placeholder.getValue());
		}
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				// JDBC parameters are numbered from 1.
				ps.setObject(i + 1, params.get(i));
			}
			return ps.executeUpdate();
		}
	}

	private static String quote(String columnName) {
		// Upper-cased, with inner quotes doubled: ab"c becomes "AB""C". Two columns differing only
		// in case get the same name.
		return "\"" + columnName.toUpperCase().replace("\"", "\"\"") + "\"";
	}

	/**
	 * Copies the table's data into a new work table: ROW_ORDER, then a text column per column
	 * (named as it, upper case). Gives the work table's name.
	 */
	private String createWorkTable(Connection con, int referenceTableId, List<ReferenceColumn> columns) throws SQLException {
		// The nanoTime suffix gives each call its own table, e.g. RDM_TMP_12_ followed by digits,
		// a name dropTable accepts.
		String name = WORK_TABLE_PREFIX + referenceTableId + "_" + System.nanoTime();
		Map<String, String> placeholders = new HashMap<>();
		placeholders.put("%TABLE%", name);
		// Every value is stored as text of at most 4000 characters.
		placeholders.put("%COLUMNS%", columns.stream().map(column -> quote(column.getReferenceColumnName()) + " NVARCHAR(4000)")
				.collect(Collectors.joining(", ")));
		// One marker more than columns, for ROW_ORDER: three columns give "?, ?, ?, ?".
		placeholders.put("%PARAMS%", String.join(", ", java.util.Collections.nCopies(columns.size() + 1, "?")));
		execute(con, "createworktable", placeholders, new ArrayList<>());
		for (Map.Entry<Integer, Map<Integer, String>> row : ReferenceColumnDao.readRows(referenceTableId).entrySet()) {
			List<Object> values = new ArrayList<>();
			values.add(row.getKey());
			// Values follow the column order; a cell the row lacks is bound as null.
			columns.forEach(column -> values.add(row.getValue().get(column.getReferenceColumnId())));
			execute(con, "insertworkrow", placeholders, values);
		}
		return name;
	}

	/** Drops a work table made by validating or comparing tables; true when dropped. */
	@Override
	public boolean dropTable(String tableName) {
		// Refuses null, which validateTable passes when the work table was never made.
		if (tableName == null || !tableName.matches(WORK_TABLE_PREFIX + "[0-9_]+")) {
			return false;
		}
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			execute(con, "dropworktable", Map.of("%TABLE%", tableName), new ArrayList<>());
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method dropTable", e);
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Runs the table's validation rules over its data; each row a rule gives is recorded as an
	 * error of the table (those of an earlier run are replaced). "true" when none was found,
	 * "false`count" otherwise, "failure`reason" when a rule could not be run.
	 */
	@Override
	public String validateTable(ReferenceDataset dataset) {
		int tableId = dataset.getReferenceTableId();
		List<ReferenceColumn> columns = columnDao.getColumnsByTableId(tableId);
		// Earlier errors are deleted before anything runs; a run that fails midway keeps only the
		// errors recorded before the failure.
		DashboardDao.update(Q + "deleteerrors", tableId);
		Connection con = null;
		String workTable = null;
		int errors = 0;
		try {
			con = ADSConnectionPool.getConnection();
			workTable = createWorkTable(con, tableId, columns);
			for (ReferenceValidation rule : getTableValidations(dataset)) {
				// The rule's SQL runs as stored, with %TABLE% pointing at the work table.
				String sql = rule.getRdmValidationRule().replace("%TABLE%", workTable);
				try (PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
					// A rule whose result has no ROW_ORDER column records its errors against row
					// 0.
					boolean hasRowOrder = com.brivonix.util.ApplicationUtil.isColumnExists(rs, "ROW_ORDER");
					while (rs.next()) {
						// Every row a rule returns is one error: a rule returning three rows adds
						// three.
						errors++;
						DashboardDao.update(Q + "inserterror", tableId, rule.getRdmValidationRuleId(), hasRowOrder ? rs.getInt("ROW_ORDER") : 0,
								rule.getRdmValidationRuleName() + ": " + StringUtils.defaultString(rule.getRdmValidationRuleDesc()));
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method validateTable", e);
			return "failure`" + e.getMessage();
		} finally {
			ADSConnectionPool.release(con);
			// Dropped after the connection is released; dropTable takes its own connection.
			dropTable(workTable);
		}
		return errors == 0 ? "true" : "false`" + errors;
	}

	/**
	 * Compares the data of two tables with the same columns: copies both into work tables and
	 * gives ["true`count of rows in only one of them", the query listing those rows, the two work
	 * tables]; for tables with other columns only ["false`reason"].
	 */
	public List<String> compareTables(String sourceTableId, String targetTableId) {
		List<String> result = new ArrayList<>();
		List<ReferenceColumn> sourceColumns = columnDao.getColumnsByTableId(DashboardDao.intValue(sourceTableId));
		List<ReferenceColumn> targetColumns = columnDao.getColumnsByTableId(DashboardDao.intValue(targetTableId));
		List<String> names = sourceColumns.stream().map(column -> column.getReferenceColumnName().toUpperCase()).collect(Collectors.toList());
		// Names are compared upper case and in order: the same columns in another order, or no
		// columns, give false.
		if (names.isEmpty() || !names.equals(targetColumns.stream().map(column -> column.getReferenceColumnName().toUpperCase())
				.collect(Collectors.toList()))) {
			result.add("false`The tables do not have the same columns");
			return result;
		}
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// These work tables are not dropped here; they are returned so the caller can run the
			// query and then drop them.
			String first = createWorkTable(con, DashboardDao.intValue(sourceTableId), sourceColumns);
			String second = createWorkTable(con, DashboardDao.intValue(targetTableId), targetColumns);
			String columnList = names.stream().map(ReferenceDatasetDao::quote).collect(Collectors.joining(", "));
			String query = SqlQueryLoader.getQuery(Q + "comparetables").replace("%COLUMNS%", columnList).replace("%TABLE1%", first)
					.replace("%TABLE2%", second);
			int differences = 0;
			try (PreparedStatement ps = con.prepareStatement(query); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					differences++;
				}
			}
			// The order is fixed: count, query, first work table, second work table.
			result.addAll(Arrays.asList("true`" + differences, query, first, second));
		} catch (SQLException e) {
			logger.error("Exception Occured in method compareTables", e);
			result.add("false`" + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return result;
	}

	// ------------------------------------------------------------------ publishing

	/** "true" when the table can be published: active, with columns and data; else why not. */
	@Override
	public String canPublishTable(ReferenceDataset dataset) {
		ReferenceDataset stored = getReferenceDataset(dataset);
		if (stored == null || !ACTIVE.equalsIgnoreCase(stored.getTableStatus())) {
			// A table that is not found is also reported as "archived".
			return "archived";
		}
		if (columnDao.getColumnsByTableId(stored.getReferenceTableId()).isEmpty()) {
			return "nocolumns";
		}
		return columnDao.getMaxRowOrder(stored.getReferenceTableId()) == 0 ? "nodata" : "true";
	}

	/**
	 * Publishes the table to the dataset's environment: earlier publications of its name there
	 * become archived. "true" when done, else why not (as canPublishTable).
	 */
	@Override
	public String publishTable(ReferenceDataset dataset) {
		String eligible = canPublishTable(dataset);
		if (!"true".equals(eligible) || dataset.getEnvironmentId() <= 0) {
			// The table's own reason wins; "noenvironment" is given only to a table that could
			// otherwise be published.
			return "true".equals(eligible) ? "noenvironment" : eligible;
		}
		ReferenceDataset stored = getReferenceDataset(dataset);
		// Earlier publications of the name in the environment are archived before the new one is
		// added.
		DashboardDao.update(Q + "archivepublications", dataset.getEnvironmentId(), stored.getReferenceTableCategoryId(),
				stored.getReferenceTableName());
		boolean done = DashboardDao.update(Q + "insertpublication", stored.getReferenceTableId(), dataset.getEnvironmentId(),
				stored.getReferenceTableName(), stored.getReferenceTableVersion(), stored.getReferenceTableCategoryId(), dataset.getCreatedBy(),
				CommonDao.getDateTime()) > 0 && DashboardDao.update(Q + "settablepublishflag", "Y", stored.getReferenceTableId()) > 0;
		return String.valueOf(done);
	}

	/** Removes the table from the dataset's environment (from all when none is given). */
	@Override
	public RequestStatus unPublishTable(ReferenceDataset dataset) {
		boolean done = dataset.getEnvironmentId() > 0
				? DashboardDao.update(Q + "deletepublicationinenv", dataset.getReferenceTableId(), dataset.getEnvironmentId()) > 0
				: DashboardDao.update(Q + "deletepublications", dataset.getReferenceTableId()) > 0;
		// The flag is cleared only when no environment still has the table.
		if (done && !isTablePublished(dataset)) {
			DashboardDao.update(Q + "settablepublishflag", "N", dataset.getReferenceTableId());
		}
		return new RequestStatus(done, done ? "Reference table unpublished" : "Reference table was not published");
	}

	/** True when the table is published to an environment. */
	@Override
	public boolean isTablePublished(ReferenceDataset dataset) {
		return !datasets("getpublicationsoftable", dataset.getReferenceTableId()).isEmpty();
	}

	/** The tables currently published to the dataset's environment. */
	@Override
	public List<ReferenceDataset> getRecentPublishedTables(ReferenceDataset dataset) {
		return datasets("getpublicationsinenv", dataset.getEnvironmentId(), "N");
	}

	/** The earlier publications of the dataset's table name to its environment. */
	@Override
	public List<ReferenceDataset> getOldPublishedTables(ReferenceDataset dataset) {
		return datasets("getarchivedpublicationsinenv", dataset.getEnvironmentId(), StringUtils.trimToEmpty(dataset.getReferenceTableName()));
	}

	/** The environments the table is published to, one publication a row. */
	@Override
	public List<ReferenceDataset> getPublishedTables(ReferenceDataset dataset) {
		return datasets("getpublicationsoftable", dataset.getReferenceTableId());
	}

	// ------------------------------------------------------------------ workbooks

	/** The table's data: a column per column of the table, a row per data row. */
	public Workbook exportTableToWorkbook(ReferenceDataset dataset) {
		List<ReferenceColumn> columns = columnDao.getColumnsByTableId(dataset.getReferenceTableId());
		String[] headers = columns.stream().map(ReferenceColumn::getReferenceColumnName).toArray(String[]::new);
		List<List<String>> rows = new ArrayList<>();
		for (List<String> row : columnDao.getGridValues(dataset, columns)) {
			rows.add(row.subList(1, row.size()));
		}
		return GlobalSearchExporter.createWorkbook("Reference_Table", headers, headers, rows);
	}

	/** The errors the table's last validation found: row, rule and message. */
	public Workbook exportTableErrorsToWorkbook(ReferenceDataset dataset) {
		return GlobalSearchExporter.createWorkbook("Errors", new String[] { "Row", "Validation Rule", "Error" },
				new String[] { "ROW_ORDER", "RULE_NAME", "ERROR_MESSAGE" }, DashboardDao.query(Q + "geterrors", dataset.getReferenceTableId()));
	}

	public Workbook exportSearchResultsToWorkbook(Map tabs) {
		return GlobalSearchExporter.exportResults(tabs);
	}

	/**
	 * Loads the sheet's rows below its header row into the table: each of the headers given gets
	 * a column of its name (added when the table has none), filled from the sheet's column with
	 * that header. The message is the number of rows added.
	 */
	public RequestStatus saveColumnsExcelData(LinkedList<String> headers, Sheet sheet, String referenceTableId, String userId) {
		int tableId = DashboardDao.intValue(referenceTableId);
		DataFormatter formatter = new DataFormatter();
		// The first row present is the header; an empty sheet gives null.
		Row headerRow = sheet.getRow(sheet.getFirstRowNum());
		if (headerRow == null) {
			return new RequestStatus(false, "The sheet has no header row");
		}
		Map<Integer, Integer> columnBySheetIndex = new HashMap<>();
		List<ReferenceColumn> columns = columnDao.getColumnsByTableId(tableId);
		// POI's getLastCellNum is one past the last cell index, or -1 for a row without cells, so
		// the loop then does not run.
		for (int c = 0; c < headerRow.getLastCellNum(); c++) {
			String header = formatter.formatCellValue(headerRow.getCell(c)).trim();
			// Headers not in the list, compared with case, are skipped, as are blank ones.
			// Matching to table columns below ignores case.
			if (!headers.contains(header) || header.isEmpty()) {
				continue;
			}
			int order = ReferenceColumnDao.nextColumnOrder(columns);
			int columnId = columns.stream().filter(column -> header.equalsIgnoreCase(column.getReferenceColumnName()))
					.map(ReferenceColumn::getReferenceColumnId).findFirst()
					.orElseGet(() -> columnDao.addColumn(tableId, header, null, "VARCHAR", order, userId));
			// A failed add stops the import before any row is inserted; columns added for earlier
			// headers remain.
			if (columnId <= 0) {
				return new RequestStatus(false, "Column " + header + " not added");
			}
			columnBySheetIndex.put(c, columnId);
			// The placeholder carries the order just handed out, so nextColumnOrder sees it for
			// the next header; having no name, it never matches a header.
			ReferenceColumn placeholder = new ReferenceColumn();
			placeholder.setReferenceColumnOrder(order);
			columns.add(placeholder);
		}
		List<Map<Integer, String>> rows = new ArrayList<>();
		// Rows after the header up to getLastRowNum, which is inclusive; missing rows are skipped,
		// and an empty cell gives "".
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row != null) {
				Map<Integer, String> cells = new HashMap<>();
				// Cells are keyed by column id, not by sheet index.
				columnBySheetIndex.forEach((index, columnId) -> cells.put(columnId, formatter.formatCellValue(row.getCell(index)).trim()));
				rows.add(cells);
			}
		}
		return columnDao.insertRows(tableId, rows, userId);
	}
}
