package com.security;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dialogs of the code automation templates (CATs): a CAT has dialogs (CAT_DIALOG), a dialog
 * has profiles (CAT_DIALOG_PROFILE, each with its script), a profile has tabs (CAT_DIALOG_TAB) and
 * a tab has form elements (CAT_DIALOG_OPTIONS). A CAT is also linked to its dialogs ("D"), scripts
 * ("S", CATFX_SCRIPTS) and workflow ("W", CATFX_WORKFLOWS) through CAT_COMPONENTS. The lists the
 * dialog designer offers (projects, subjects, mappings, systems, environments, tables, columns)
 * are read from the mapping and system managers' tables.
 */
public class CatDialogDao {

	private static final Logger logger = LogManager.getLogger(CatDialogDao.class.getName());

	/**
	 * Prefix of this DAO's SqlQueryLoader statement keys.
	 */
	private static final String Q = "com.security.catdialogdao.";

	public CatDialogDao() {
	}

	// ================================================================== helpers

	private interface RowReader {
		void read(ResultSet rs) throws SQLException;
	}

	/**
	 * An SQL error is logged and ends the reading, so the reader has seen only the rows before it
	 * and the caller cannot tell.
	 */
	private static void query(String key, RowReader reader, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				reader.read(rs);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Gives the rows changed, or -1 on an SQL error. Callers testing > 0 take an error as no
	 * change; a test of >= 0 separates the two.
	 */
	private static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
			return -1;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** Runs an insert and gives the generated id, or 0. */
	private static int insert(Connection con, String key, String idColumn, Object... params) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + key, new String[] { idColumn })) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// A driver that returns no key set gives 0.
				return keys != null && keys.next() ? keys.getInt(1) : 0;
			}
		}
	}

	/**
	 * Runs on the caller's connection, so the link commits or rolls back with the row it links.
	 */
	private static void link(Connection con, int catId, int itemId, String type) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "linkcatitem")) {
			ps.setInt(1, catId);
			ps.setInt(2, itemId);
			ps.setString(3, type);
			ps.executeUpdate();
		}
	}

	/**
	 * Own connection, outside any transaction; an SQL error gives 0.
	 */
	private static int insert(String key, String idColumn, Object... params) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return insert(con, key, idColumn, params);
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
			return 0;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Keeps the first nonzero first-column value met. No row, an error or only zeros give 0.
	 * Example: rows 0 then 7 give 7.
	 */
	private static int firstInt(String key, Object... params) {
		int[] value = { 0 };
		query(key, rs -> {
			if (value[0] == 0) {
				value[0] = rs.getInt(1);
			}
		}, params);
		return value[0];
	}

	/**
	 * Keeps the first non-null first-column string; null when there is none.
	 */
	private static String firstString(String key, Object... params) {
		String[] value = { null };
		query(key, rs -> {
			if (value[0] == null) {
				value[0] = rs.getString(1);
			}
		}, params);
		return value[0];
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	// ================================================================== reading dialogs

	private static List<CATOption> options(int tabId) {
		List<CATOption> options = new ArrayList<>();
		query("getoptionsoftab", rs -> {
			CATOption option = new CATOption();
			option.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
			option.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
			option.setCatOptionProperties(rs.getString("CAT_OPTION_PROPERTIES"));
			option.setCreatedBy(rs.getString("CREATED_BY"));
			options.add(option);
		}, tabId);
		return options;
	}

	private static List<CFXDialogTab> tabs(int profileId, int onlyTabId) {
		List<CFXDialogTab> tabs = new ArrayList<>();
		query("gettabsofprofile", rs -> {
			// Filtered in Java: all tabs of the profile are read and all but onlyTabId skipped; 0
			// or less keeps them all.
			if (onlyTabId > 0 && rs.getInt("CAT_DIALOG_TAB_ID") != onlyTabId) {
				return;
			}
			CFXDialogTab tab = new CFXDialogTab();
			tab.setTabId(rs.getInt("CAT_DIALOG_TAB_ID"));
			tab.setDialogTabName(rs.getString("CAT_DIALOG_TAB_NAME"));
			tab.setTabProperties(rs.getString("TAB_PROPERTIES"));
			tab.setCreatedBy(rs.getString("CREATED_BY"));
			tabs.add(tab);
		}, profileId);
		// Options are read after the tab query has released its connection, one query per tab, so
		// no two connections are held at once.
		for (CFXDialogTab tab : tabs) {
			tab.setCatOptionsList(options(tab.getTabId()));
		}
		return tabs;
	}

	private static List<CFXProfile> profiles(int dialogId, int onlyProfileId, int onlyTabId) {
		List<CFXProfile> profiles = new ArrayList<>();
		query("getprofilesofdialog", rs -> {
			if (onlyProfileId > 0 && rs.getInt("CAT_DIALOG_PROFILE_ID") != onlyProfileId) {
				return;
			}
			CFXProfile profile = new CFXProfile();
			profile.setProfileId(rs.getInt("CAT_DIALOG_PROFILE_ID"));
			profile.setProfileName(rs.getString("CAT_DIALOG_PROFILE_NAME"));
			profile.setCreatedBy(rs.getString("CREATED_BY"));
			profiles.add(profile);
		}, dialogId);
		// Tabs are read after the profile query is closed, for the same reason.
		for (CFXProfile profile : profiles) {
			profile.setCatTabsList(tabs(profile.getProfileId(), onlyTabId));
		}
		return profiles;
	}

	/**
	 * The dialogs (of the CAT, or the one dialog), each with its profiles (all, or the one), their
	 * tabs and form elements; the dialog's own option list is that of the profile asked for, else
	 * of its default profile.
	 */
	private static List<CFXDialog> dialogs(int catId, int dialogId, int profileId, int tabId) {
		List<CFXDialog> dialogs = new ArrayList<>();
		RowReader reader = rs -> {
			CFXDialog dialog = new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
			dialog.setId(rs.getInt("CAT_DIALOG_ID"));
			dialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
			dialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
			dialog.setCreatedBy(rs.getString("CREATED_BY"));
			dialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			dialogs.add(dialog);
		};
		if (dialogId > 0) {
			query("getdialog", reader, dialogId);
		} else {
			query("getdialogsofcat", reader, catId);
		}
		for (CFXDialog dialog : dialogs) {
			List<CFXProfile> profiles = profiles(dialog.getId(), profileId, tabId);
			dialog.setCatDialogProfileList(profiles);
			// With no profile asked for, the dialog's default profile supplies the options.
			// Example: default 12 takes profile 12's form elements.
			int wanted = profileId > 0 ? profileId : dialog.getCatDialogDefaultProfileId();
			List<CATOption> options = new ArrayList<>();
			for (CFXProfile profile : profiles) {
				// With no default (0 or less), profiles are taken in order until one has form
				// elements, so the options are those of the first profile that has any.
				if (profile.getProfileId() == wanted || (wanted <= 0 && options.isEmpty())) {
					for (CFXDialogTab tab : profile.getCatTabsList()) {
						options.addAll(tab.getCatOptionsList());
					}
				}
			}
			dialog.setCatOptionsList(options);
		}
		return dialogs;
	}

	/**
	 * This and the next two methods give the same result: every dialog of the CAT with all its
	 * profiles.
	 */
	public final List<CFXDialog> getDialogs(int catId) {
		return dialogs(catId, 0, 0, 0);
	}

	public final List<CFXDialog> getDialogsForCat(int catId) {
		return dialogs(catId, 0, 0, 0);
	}

	public final List<CFXDialog> getDialogsByCatId(int catId) {
		return dialogs(catId, 0, 0, 0);
	}

	/**
	 * Only the dialog given, and in it only the profile given (0 or less: all); the CAT is not
	 * used.
	 */
	public final List<CFXDialog> getDialogsForProfile(int dialogId, int profileId) {
		return dialogs(0, dialogId, profileId, 0);
	}

	public final List<CFXDialog> getDialogsByProfile(int dialogId, int profileId) {
		return dialogs(0, dialogId, profileId, 0);
	}

	public final List<CFXDialog> findDialogs(int dialogId, int profileId) {
		return dialogs(0, dialogId, profileId, 0);
	}

	/** The dialogs of the CAT with only the given profile and tab. */
	public final List<CFXDialog> getDialogsForTab(int catId, int profileId, int tabId) {
		List<CFXDialog> dialogs = new ArrayList<>();
		for (CFXDialog dialog : dialogs(catId, 0, profileId, tabId)) {
			// Dialogs in which the profile filter left no profile are left out.
			if (!dialog.getCatDialogProfileList().isEmpty()) {
				dialogs.add(dialog);
			}
		}
		return dialogs;
	}

	/** The tabs of the dialog's profile (the profile id given as the dialog id's profile). */
	public final List<CFXDialogTab> getDialogTabs(int catId, int profileId) {
		return tabs(profileId, 0);
	}

	/** The CAT's dialogs as {name, id, default profile id}. */
	public final List<String[]> getDialogList(int catId) {
		List<String[]> list = new ArrayList<>();
		query("getdialogsofcat", rs -> list.add(new String[] { rs.getString("CAT_DIALOG_NAME"), rs.getString("CAT_DIALOG_ID"),
				rs.getString("CAT_DIALOG_DEFAULT_PROFILE_ID") }), catId);
		return list;
	}

	/** The CAT's dialogs as {id, name}. */
	public final List<String[]> getCatDialogs(String catId) {
		List<String[]> list = new ArrayList<>();
		query("getdialogsofcat", rs -> list.add(new String[] { rs.getString("CAT_DIALOG_ID"), rs.getString("CAT_DIALOG_NAME") }),
				Integer.parseInt(catId.trim()));
		return list;
	}

	/** {profile id, dialog id, dialog name} of the CAT's first dialog, or null. */
	public static String[] getDefaultDialogInfo(int catId) {
		// A one-element array lets the lambda set the value; only the first row is kept.
		String[][] info = { null };
		query("getdialogsofcat", rs -> {
			if (info[0] == null) {
				info[0] = new String[] { rs.getString("CAT_DIALOG_DEFAULT_PROFILE_ID"), rs.getString("CAT_DIALOG_ID"), rs.getString("CAT_DIALOG_NAME") };
			}
		}, catId);
		return info[0];
	}

	/** "true" when the CAT's default dialog has form elements or more than one profile. */
	public static String checkOptionsAvailable(String catId) {
		List<CFXDialog> dialogs = dialogs(Integer.parseInt(catId.trim()), 0, 0, 0);
		if (dialogs.isEmpty()) {
			return "false";
		}
		CFXDialog dialog = dialogs.get(0);
		// Returned as the text "true" or "false".
		return String.valueOf(!dialog.getCatOptionsList().isEmpty() || dialog.getCatDialogProfileList().size() > 1);
	}

	/** The number of connection form elements (type "connection") in the CAT's dialogs. */
	public static int checkConnectionAvailable(String catId) {
		int count = 0;
		for (CFXDialog dialog : dialogs(Integer.parseInt(catId.trim()), 0, 0, 0)) {
			for (CATOption option : dialog.getCatOptionsList()) {
				// Any properties text containing "connection" in any case counts. Null properties
				// become "null" and do not.
				if (String.valueOf(option.getCatOptionProperties()).toLowerCase().contains("connection")) {
					count++;
				}
			}
		}
		return count;
	}

	public static int getProfileScriptId(int profileId) {
		return firstInt("getprofilescript", profileId);
	}

	public static int getDialogIdForProfile(int profileId) {
		return firstInt("getdialogofprofile", profileId);
	}

	public static String getDialogIdOf(int profileId) {
		int dialogId = getDialogIdForProfile(profileId);
		// "" stands for a profile with no dialog.
		return dialogId > 0 ? String.valueOf(dialogId) : "";
	}

	public static String getProfileNameById(String profileId) {
		return firstString("getprofilename", Integer.parseInt(profileId.trim()));
	}

	/** The CAT whose dialog this is, or 0. */
	public static int getCatIdOfDialog(int dialogId) {
		return firstInt("getcatofdialog", dialogId);
	}

	/** {tab name, CAT name} of the CAT, or null. */
	public static String[] getCatInfo(int catId) {
		CATForm cat = CodeAutomationTemplateDao.editCodeAutomationTemplate(String.valueOf(catId));
		// Null when there is no such CAT or it has no name.
		if (cat == null || cat.getCatName() == null) {
			return null;
		}
		return new String[] { CodeAutomationTemplateDao.getTabName(String.valueOf(cat.getCatTabId())), cat.getCatName() };
	}

	// ================================================================== writing dialogs

	/**
	 * Saves the dialogs of the CAT: each dialog (new when its id is 0) with its profiles; a
	 * profile's tabs and their form elements replace what the profile had.
	 */
	@SuppressWarnings("unchecked")
	public final boolean saveDialogs(List<CFXDialog> dialogs, int catId) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One transaction for every dialog in the list: any failure rolls back all of this
			// call's work.
			con.setAutoCommit(false);
			for (CFXDialog dialog : dialogs) {
				int dialogId = dialog.getId();
				// An id of 0 or less means a new dialog. It is inserted, linked to the CAT as "D",
				// and its new id written back to the object; copyCatDialog reads that id.
				if (dialogId <= 0) {
					dialogId = insert(con, "insertdialog", "CAT_DIALOG_ID", catId, dialog.getName(), dialog.getCatDialogProperties(), dialog.getCreatedBy(),
							now());
					link(con, catId, dialogId, "D");
					dialog.setId(dialogId);
				}
				List<CFXProfile> profiles = dialog.getCatDialogProfileList() == null ? new ArrayList<>() : dialog.getCatDialogProfileList();
				for (CFXProfile profile : profiles) {
					int profileId = profile.getProfileId();
					if (profileId <= 0) {
						// A new profile first gets its own script of the same name, linked as "S";
						// the profile row then points to that script.
						int scriptId = insert(con, "insertscript", "CATFX_SCRIPT_ID", catId, profile.getProfileName(), profile.getCreatedBy(), now());
						link(con, catId, scriptId, "S");
						profileId = insert(con, "insertprofile", "CAT_DIALOG_PROFILE_ID", dialogId, profile.getProfileName(), scriptId, profile.getCreatedBy(), now());
					}
					// Form elements are deleted before tabs because they belong to tabs.
					// Everything is then inserted anew from the object, so tab and option ids
					// change on every save.
					try (PreparedStatement delete = SqlQueryLoader.prepareStatement(con, Q + "deleteoptionsofprofile")) {
						delete.setInt(1, profileId);
						delete.executeUpdate();
					}
					try (PreparedStatement delete = SqlQueryLoader.prepareStatement(con, Q + "deletetabsofprofile")) {
						delete.setInt(1, profileId);
						delete.executeUpdate();
					}
					int tabOrder = 0;
					// Tabs and form elements are numbered from 0 in list order; the third tab gets
					// 2. A null tab or option list throws, which rolls back the whole save.
					for (CFXDialogTab tab : profile.getCatTabsList()) {
						int tabId = insert(con, "inserttab", "CAT_DIALOG_TAB_ID", profileId, tab.getDialogTabName(), tab.getTabProperties(), tabOrder++,
								tab.getCreatedBy(), now());
						int optionOrder = 0;
						for (CATOption option : tab.getCatOptionsList()) {
							insert(con, "insertoption", "CAT_OPTION_ID", tabId, option.getCatOptionName(), option.getCatOptionProperties(), optionOrder++,
									option.getCreatedBy(), now());
						}
					}
					// When the dialog has no default, the first profile saved becomes it; later
					// profiles then see it set and leave it.
					if (dialog.getCatDialogDefaultProfileId() <= 0) {
						try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "setdefaultprofile")) {
							ps.setInt(1, profileId);
							ps.setInt(2, dialogId);
							ps.executeUpdate();
						}
						dialog.setCatDialogDefaultProfileId(profileId);
					}
				}
			}
			con.commit();
			return true;
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured in method saveDialogs : {}", e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed : {}", ex.getMessage());
			}
			throw new DaoException("Could not save the dialogs of CAT " + catId + ": " + e.getMessage());
		} finally {
			if (con != null) {
				try {
					// Auto-commit is restored before the connection goes back to the pool.
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.error("Could not restore auto-commit : {}", e.getMessage());
				}
			}
			ADSConnectionPool.release(con);
		}
	}

	/** Adds a profile to the dialog with a new script of the profile's name; gives the script id. */
	public final int createProfile(String dialogId, String profileName, String userName) {
		// Script, link and profile are written on separate connections, one after another, not as
		// one transaction.
		int catId = getCatIdOfDialog(Integer.parseInt(dialogId.trim()));
		int scriptId = saveScriptName(profileName, catId, userName);
		int profileId = insert("insertprofile", "CAT_DIALOG_PROFILE_ID", Integer.parseInt(dialogId.trim()), profileName, scriptId, userName, now());
		// The new profile becomes default only when the dialog has none (no row, or 0).
		if (firstInt("getdefaultprofile", Integer.parseInt(dialogId.trim())) <= 0) {
			update("setdefaultprofile", profileId, Integer.parseInt(dialogId.trim()));
		}
		return scriptId;
	}

	/** A copy of the profile (with its tabs and form elements) under the new name; gives the new script id. */
	public final int cloneDialogProfile(String profileId, String newProfileName, String userName) {
		int sourceId = Integer.parseInt(profileId.trim());
		int dialogId = getDialogIdForProfile(sourceId);
		int scriptId = createProfile(String.valueOf(dialogId), newProfileName, userName);
		// The new profile is found through its script, because createProfile gives the script id.
		int newProfileId = firstInt("getprofileofscript", scriptId);
		for (CFXDialogTab tab : tabs(sourceId, 0)) {
			// Copied tabs and form elements all get order 0, whereas saveDialogs numbers them.
			int tabId = insert("inserttab", "CAT_DIALOG_TAB_ID", newProfileId, tab.getDialogTabName(), tab.getTabProperties(), 0, userName, now());
			for (CATOption option : tab.getCatOptionsList()) {
				insert("insertoption", "CAT_OPTION_ID", tabId, option.getCatOptionName(), option.getCatOptionProperties(), 0, userName, now());
			}
		}
		return scriptId;
	}

	/**
	 * A new dialog of the CAT, named by the profile, copied from its default dialog with its
	 * profiles, their tabs and form elements; gives its id (0 when the CAT has no dialog).
	 */
	public static int copyCatDialog(String catId, String newProfileName) {
		int cat = Integer.parseInt(catId.trim());
		List<CFXDialog> dialogs = dialogs(cat, 0, 0, 0);
		if (dialogs.isEmpty()) {
			return 0;
		}
		// The first dialog read is copied. Its dialog and profile ids are zeroed so saveDialogs
		// inserts everything anew, including a new script per profile.
		CFXDialog copy = dialogs.get(0);
		copy.setId(0);
		copy.setName(newProfileName);
		// Cleared so that saveDialogs makes the first copied profile the default.
		copy.setCatDialogDefaultProfileId(0);
		for (CFXProfile profile : copy.getCatDialogProfileList()) {
			profile.setProfileId(0);
		}
		// saveDialogs writes the new dialog id onto the copy, read back below; a DaoException
		// reaches the caller.
		new CatDialogDao().saveDialogs(Collections.singletonList(copy), cat);
		return copy.getId();
	}

	public final boolean renameDialog(int dialogId, String name, String userId) {
		return update("renamedialog", name, userId, now(), dialogId) > 0;
	}

	/** Deletes the dialog with its profiles, tabs and form elements. */
	public final boolean removeDialog(String dialogId, int catId) {
		int id = Integer.parseInt(dialogId.trim());
		// Each profile goes first with its tabs and form elements, then the dialog row.
		for (CFXProfile profile : profiles(id, 0, 0)) {
			deleteProfile(profile.getProfileId(), id);
		}
		return update("deletedialog", id) > 0;
	}

	/** Deletes the profile with its tabs and form elements. */
	public final boolean deleteProfile(int profileId, int dialogId) {
		// Order matters: form elements, then tabs, then the profile they belong to.
		update("deleteoptionsofprofile", profileId);
		update("deletetabsofprofile", profileId);
		return update("deleteprofile", profileId, dialogId) > 0;
	}

	public final boolean deleteDialogOfProfile(int profileId, int dialogId) {
		return deleteProfile(profileId, dialogId);
	}

	public final boolean deleteFormElement(int optionId, int tabId) {
		return update("deleteoption", optionId, tabId) > 0;
	}

	/** Adds a tab to the profile; gives its id. */
	public final int saveTab(String tabName, String profileId, String userId) {
		// The current tab count becomes the new tab's order: a profile with 3 tabs puts the new
		// one at 3.
		int order = firstInt("countprofiletabs", Integer.parseInt(profileId.trim()));
		return insert("inserttab", "CAT_DIALOG_TAB_ID", Integer.parseInt(profileId.trim()), tabName, null, order, userId, now());
	}

	/** The other tabs of the same name in the tab's profile's dialog (ids). */
	public final ArrayList<Integer> getProfileTabs(String tabId) {
		ArrayList<Integer> ids = new ArrayList<>();
		// The same tab id is bound to both parameters of the query.
		query("getsametabs", rs -> ids.add(rs.getInt(1)), Integer.parseInt(tabId.trim()), Integer.parseInt(tabId.trim()));
		return ids;
	}

	public final boolean deleteTab(String tabId) {
		int id = Integer.parseInt(tabId.trim());
		update("deleteoptionsoftab", id);
		return update("deletetab", id) > 0;
	}

	public final boolean deleteTabs(ArrayList<Integer> tabIds) {
		// Every tab is tried; the result is false when any deletion fails.
		boolean ok = true;
		for (Integer id : tabIds) {
			ok &= deleteTab(String.valueOf(id));
		}
		return ok;
	}

	// ================================================================== scripts, workflow and links

	/** Adds a script of the name to the CAT; gives its id. */
	public final int saveScriptName(String scriptName, int catId, String userId) {
		int scriptId = insert("insertscript", "CATFX_SCRIPT_ID", catId, scriptName, userId, now());
		// The script is linked to the CAT as "S" only once an id exists.
		if (scriptId > 0) {
			linkCatItem(catId, scriptId, "S");
		}
		return scriptId;
	}

	/** Renames the CAT's script; gives the script id, or 0. */
	public static int updateScriptName(String scriptName, String catId, String scriptId) {
		int id = Integer.parseInt(scriptId.trim());
		return update("renamescript", scriptName, id, Integer.parseInt(catId.trim())) > 0 ? id : 0;
	}

	/** The CAT's scripts as {name, id}. */
	public static List<String[]> getScriptsForCat(int catId) {
		List<String[]> list = new ArrayList<>();
		query("getscriptsofcat", rs -> list.add(new String[] { rs.getString("CATFX_SCRIPT_NAME"), rs.getString("CATFX_SCRIPT_ID") }), catId);
		return list;
	}

	/** Whether no profile uses the script (so it may be deleted). */
	public final boolean isScriptDeletable(int scriptId) {
		return firstInt("countscriptprofiles", scriptId) == 0;
	}

	public static boolean linkCatItem(int catId, int itemId, String type) {
		return update("linkcatitem", catId, itemId, type) > 0;
	}

	public static boolean unlinkCatItem(int catId, int itemId, String type) {
		// True even when there was no link to remove; false only on an SQL error.
		return update("unlinkcatitem", catId, itemId, type) >= 0;
	}

	/** The CAT's workflow id, or 0. */
	public static int getWorkflowId(int catId) {
		// The item id of the CAT's first nonzero "W" link, or 0.
		return firstInt("getcatitem", catId, "W");
	}

	public final int getCatWorkflowId(int catId) {
		return getWorkflowId(catId);
	}

	/** A new workflow of the CAT; gives its id. */
	public final int createWorkflow(int catId, String name, String userId) {
		return insert("insertworkflow", "CATFX_WORKFLOW_ID", catId, name, userId, now());
	}

	/** Saves the workflow diagram of the CAT (its workflow is made when it has none). */
	public final boolean saveWorkflow(String diagram, int catId, String userId) {
		int workflowId = getWorkflowId(catId);
		// With no workflow yet, one named "Workflow" is made and linked as "W" before the diagram
		// is stored on it.
		if (workflowId == 0) {
			workflowId = createWorkflow(catId, "Workflow", userId);
			linkCatItem(catId, workflowId, "W");
		}
		return update("saveworkflowdiagram", diagram, userId, now(), workflowId) > 0;
	}

	// ================================================================== designer lists

	private static ArrayList<String> names(String key, Object... params) {
		// Each row's first column, in query order.
		ArrayList<String> names = new ArrayList<>();
		query(key, rs -> names.add(rs.getString(1)), params);
		return names;
	}

	public final ArrayList<String> getSystems() {
		return names("getsystems");
	}

	public final ArrayList<String> getSystemEnvironments(String systemName) {
		return names("getenvironments", systemName);
	}

	public final ArrayList<String> getEnvironmentTables(String systemName, String environmentName) {
		return names("gettables", systemName, environmentName);
	}

	public final ArrayList<String> getTableColumns(String systemName, String environmentName, String tableName) {
		return names("getcolumns", systemName, environmentName, tableName);
	}

	public final ArrayList<String> getProjects() {
		return names("getprojects");
	}

	public final ArrayList<String> getSubjects(String projectName) {
		return names("getsubjects", projectName);
	}

	public final ArrayList<String> getSubjectMappings(String subjectName) {
		return names("getsubjectmappings", subjectName);
	}

	public final ArrayList<String> getProjectMappings(String projectName) {
		return names("getprojectmappings", projectName);
	}
}
