package com.ads.api.beans.common;

/**
 * What an import of codesets or code values needs: the file to read and whether its path is
 * absolute or relative to the documents folder. Read from JSON by the "...As" service methods.
 */
public class ImportHelper {

	/**
	 * The path is kept as given; nothing here checks that the file exists.
	 */
	private String filePath;
	/**
	 * Defaults to ABSOLUTE, so JSON without filePathType reads filePath as an absolute path.
	 */
	private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public APIConstants.FilePathType getFilePathType() {
		return filePathType;
	}

	public void setFilePathType(APIConstants.FilePathType filePathType) {
		this.filePathType = filePathType;
	}
}
