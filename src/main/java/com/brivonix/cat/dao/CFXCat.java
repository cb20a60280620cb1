package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A code automation template (CAT) as a CATfX component. Its script is the file
 * CATFX/CATS/&lt;id&gt;.cat, its attached files are in CATFX/CATS/&lt;id&gt;/Files and its saved
 * versions in the CATFX/HISTORY folder. Exported, it carries its script (as stored: encrypted
 * for an encrypted template) and its dialogs with their profiles, tabs and form elements.
 */
public class CFXCat extends CFXComponent {

	private static final String HISTORY_FOLDER_NAME = "HISTORY";

	private String scriptLang;
	private String installScript;
	private String script;
	/**
	 * When set, the script is held as stored, which is encrypted.
	 */
	private boolean encrypted;
	private List<CFXDialog> dialogs = new ArrayList<>();

	public CFXCat() {
	}

	public CFXCat(String name) {
		super(name);
	}

	@Override
	public Type getComponentType() {
		return Type.CAT;
	}

	/**
	 * The CATS folder. Template scripts sit directly in it as <id>.cat.
	 */
	public static String CATAbsoultePath() {
		return catfxPath(ApplicationConstants.CONSTANT_CATS_FOLDER_NAME);
	}

	public static String CATFolderPathWithExtension(int catId) {
		// For example, id 12 gives <documents>/CATFX/CATS/12.cat.
		return CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
	}

	/** The folder of saved template versions, ending with the separator. */
	public static String CATHistoryPath() {
		// Ends with the separator, so callers append a file name directly.
		return catfxPath(HISTORY_FOLDER_NAME) + ApplicationUtil.AMM_FILE_SEPERATOR;
	}

	public static String filesPath(int catId) {
		return CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR
				+ ApplicationConstants.CAT_FILES;
	}

	/** The template's script, or null when it has none. */
	public static String readScriptContent(int catId) {
		String path = CATFolderPathWithExtension(catId);
		// isFile is false for a missing path and for a directory, so both give null rather than a
		// read error.
		if (!new File(path).isFile()) {
			return null;
		}
		return ApplicationUtil.readFileContent(path);
	}

	public String getScriptLang() {
		return scriptLang;
	}

	public void setScriptLang(String scriptLang) {
		this.scriptLang = scriptLang;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public List<CFXDialog> getDialogs() {
		return dialogs;
	}

	public void setDialogs(List<CFXDialog> dialogs) {
		this.dialogs = dialogs;
	}

	/**
	 * Changes the held ParentTab in place rather than replacing it. After setParentTab(null) this
	 * throws NullPointerException.
	 */
	public void setTabId(String tabId) {
		getParentTab().id = tabId;
	}

	public void setTabName(String tabName) {
		getParentTab().name = tabName;
	}
}
