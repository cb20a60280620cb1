package com.ads.api.beans.bgm;

import java.util.Map;

/**
 * What a catalog import needs: the name and content (Base64 text) of the import file and the import options.
 */
public class CatalogImportHelper {

	private String fileName;
	/**
	 * Held as the Base64 text; nothing here decodes it.
	 */
	private String fileContent;
	/**
	 * Null until set. The map is stored as passed.
	 */
	private Map<String, String> options;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}
}
