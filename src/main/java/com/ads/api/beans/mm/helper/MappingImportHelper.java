package com.ads.api.beans.mm.helper;

import com.ads.api.beans.common.APIConstants;

/**
 * What a mapping upload needs: the file to read (absolute or relative to the documents folder),
 * the kind of file, whether the rows are appended or replace the mapping's rows, and for Excel
 * uploads the header line of the sheet.
 */
public class MappingImportHelper {

	/** The kind of file an upload reads. */
	public static enum ImportFileType {
		MAPPINGMANAGER_EXCEL, MAPPINGMANAGER_LEGACY_EXCEL, MAPPINGMANAGER_XML, INFORMATICA, DATASTAGE, SSIS_2008
	}

	/** Whether the uploaded rows are added to the mapping or replace its rows. */
	public static enum ImportType {
		APPEND, DELETE_AND_RELOAD
	}

	private String filePath;

	/**
	 * With only the file path set, the upload reads it as an absolute path to a mapping-manager
	 * Excel file and appends its rows.
	 */
	private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;

	private ImportFileType importFileType = ImportFileType.MAPPINGMANAGER_EXCEL;

	private ImportType importType = ImportType.APPEND;

	/**
	 * Has no default and stays null unless set.
	 */
	private String headerString;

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
		// Setters take null as well, which replaces the default rather than keeping it.
		this.filePathType = filePathType;
	}

	public ImportFileType getImportFileType() {
		return importFileType;
	}

	public void setImportFileType(ImportFileType importFileType) {
		this.importFileType = importFileType;
	}

	public ImportType getImportType() {
		return importType;
	}

	public void setImportType(ImportType importType) {
		this.importType = importType;
	}

	public String getHeaderString() {
		return headerString;
	}

	public void setHeaderString(String headerString) {
		this.headerString = headerString;
	}
}
