package com.ads.util.filemanager;

import com.brivonix.util.ApplicationUtil;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Where the file manager keeps the files of each of its tabs: a folder of the tab's name under
 * "FileManager" in the application's documents folder, holding a folder for each object (a CATfX
 * script, say) whose files it shows.
 */
public class FileManagerHelper {

	/** The folder of the tab ("Default" for none); a name is reduced to its last path element. */
	public static String getActiveTabAbsoultePath(String activeTab) {
		// Only the last path element is kept: "../x" gives "x", "a/b" gives "b", and "a/" gives
		// "", hence "Default".
		String tab = StringUtils.defaultIfBlank(FilenameUtils.getName(StringUtils.defaultString(activeTab)), "Default");
		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "FileManager" + ApplicationUtil.AMM_FILE_SEPERATOR + tab;
	}

	/** The folder of an object (or a folder path under the tab) in the tab. */
	public static String getActiveTabPath(String activeTab, String objectFolder) {
		// objectFolder is not reduced. Null gives the tab folder with a trailing separator.
		return getActiveTabAbsoultePath(activeTab) + ApplicationUtil.AMM_FILE_SEPERATOR + StringUtils.defaultString(objectFolder);
	}
}
