package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.File;

/**
 * A CATfX script. Its text is the file CATFX/SCRIPTS/&lt;id&gt;/&lt;id&gt;.js and its attached
 * files are in CATFX/SCRIPTS/&lt;id&gt;/Files; exported, it carries its text.
 */
public class CFXScript extends CFXComponent {

	private String script;

	public CFXScript() {
	}

	public CFXScript(String name) {
		super(name);
	}

	@Override
	public Type getComponentType() {
		return Type.SCRIPT;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	private static String scriptFolder(int scriptId) {
		// For example, script 7 gives <documents>/CATFX/SCRIPTS/7.
		return catfxPath(ApplicationConstants.CATFX_SCRIPTS_CONST_FOLDER_NAME) + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
	}

	public static String filesPath(int scriptId) {
		return scriptFolder(scriptId) + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CAT_FILES;
	}

	private static String scriptPath(int scriptId) {
		// For example, script 7 gives .../SCRIPTS/7/7.js, a file inside the script's own folder,
		// whereas CAT scripts sit directly in the CATS folder.
		return scriptFolder(scriptId) + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
	}

	/** The script's text, or null when it has none. */
	public static String readScriptContent(int scriptId) {
		String path = scriptPath(scriptId);
		// A missing path or a directory gives null instead of a read error.
		if (!new File(path).isFile()) {
			return null;
		}
		return ApplicationUtil.readFileContent(path);
	}

	public static void writeScriptContent(int scriptId, String content) throws java.io.IOException {
		ApplicationUtil.writeContentToFile(scriptPath(scriptId), content);
	}
}
