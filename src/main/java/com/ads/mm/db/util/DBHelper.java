/*
 * Carries the settings of one metadata scan or file upload: connection details, which kinds of
 * objects to read, which extra metadata to import, and how to treat the data read. It has no logic
 * beyond accessors and toString, and every setter stores its value without checking it.
 * DBEnvironment's markDBOperations hands one of these to each table and column comparison it
 * makes, so the same instance travels with the whole comparison.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.APIConstants.FilePathType;
import com.brivonix.util.DBProperties;

/**
 * No constructor sets anything, so every flag starts false, every string and filePathType null,
 * and queryBatchLimit zero; each read and import option stays off until a caller sets it.
 */
public class DBHelper {

	/**
	 * The flags are independent of one another: setting readViews, for instance, neither reads nor
	 * checks selectedViewsString, and no setter clears another field.
	 */
	private boolean readComments;
	private boolean importBusinessProperties;
	private boolean importUserDefinedProperties;
	private boolean updateTableELNFlag;
	private boolean updateColumnELNFlag;
	private String importViewType;
	/**
	 * Both credentials are kept as the strings given; getDatabasePassword returns the value
	 * unmasked, and only toString hides it.
	 */
	private String databaseUserName;
	private String databasePassword;
	private String ipAddress;
	private String systemNumber;
	private String client;
	private String destinationName;
	/**
	 * Zero until set; any int, including a negative one, is accepted as is.
	 */
	private int queryBatchLimit;
	private String databaseSchema;
	private boolean readTables;
	private boolean readViews;
	/**
	 * A mutable builder held by reference: null until set, and whatever the caller later appends
	 * to the builder it passed in shows up here.
	 */
	private StringBuilder selectedViewsString;
	private boolean readSynonyms;
	private boolean scanNestedRefSynonyms;
	private boolean hasAccessToDba;
	private boolean importSdi;
	private boolean importIndexes;
	/**
	 * Kept as one string as given; nothing in this class parses or splits it.
	 */
	private String scanOptions;
	private String databaseUrl;
	private String charset;
	/**
	 * Separate from DBEnvironment's own validateData flag: setting one leaves the other unchanged,
	 * so a caller wanting both must set both.
	 */
	private boolean validateData;
	private boolean generateSummary;
	private String filePath;
	private boolean importAssociations;
	private boolean importTags;
	private boolean importExtendedProperties;
	private boolean skipEmptyCells;
	private String databaseDriver;
	private String databaseName;
	private FilePathType filePathType;
	private boolean importValidValues;

	public boolean isReadComments() {
		return this.readComments;
	}

	public void setReadComments(boolean readComments) {
		this.readComments = readComments;
	}

	public boolean isImportBusinessProperties() {
		return this.importBusinessProperties;
	}

	public void setImportBusinessProperties(boolean importBusinessProperties) {
		this.importBusinessProperties = importBusinessProperties;
	}

	public boolean isImportUserDefinedProperties() {
		return this.importUserDefinedProperties;
	}

	public void setImportUserDefinedProperties(boolean importUserDefinedProperties) {
		this.importUserDefinedProperties = importUserDefinedProperties;
	}

	public boolean isUpdateTableELNFlag() {
		return this.updateTableELNFlag;
	}

	public void setUpdateTableELNFlag(boolean updateTableELNFlag) {
		this.updateTableELNFlag = updateTableELNFlag;
	}

	public boolean isUpdateColumnELNFlag() {
		return this.updateColumnELNFlag;
	}

	public void setUpdateColumnELNFlag(boolean updateColumnELNFlag) {
		this.updateColumnELNFlag = updateColumnELNFlag;
	}

	public String getImportViewType() {
		return this.importViewType;
	}

	public void setImportViewType(String importViewType) {
		this.importViewType = importViewType;
	}

	public String getDatabaseUserName() {
		return this.databaseUserName;
	}

	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}

	public String getDatabasePassword() {
		return this.databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSystemNumber() {
		return this.systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getClient() {
		return this.client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getDestinationName() {
		return this.destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public int getQueryBatchLimit() {
		return this.queryBatchLimit;
	}

	public void setQueryBatchLimit(int queryBatchLimit) {
		this.queryBatchLimit = queryBatchLimit;
	}

	public String getDatabaseSchema() {
		return this.databaseSchema;
	}

	public void setDatabaseSchema(String databaseSchema) {
		this.databaseSchema = databaseSchema;
	}

	public boolean isReadTables() {
		return this.readTables;
	}

	public void setReadTables(boolean readTables) {
		this.readTables = readTables;
	}

	public boolean isReadViews() {
		return this.readViews;
	}

	public void setReadViews(boolean readViews) {
		this.readViews = readViews;
	}

	/**
	 * Returns the stored builder itself, not a copy, so appending to the result changes this
	 * helper's value; on a helper never set it returns null.
	 */
	public StringBuilder getSelectedViewsString() {
		return this.selectedViewsString;
	}

	public void setSelectedViewsString(StringBuilder selectedViewsString) {
		this.selectedViewsString = selectedViewsString;
	}

	public boolean isReadSynonyms() {
		return this.readSynonyms;
	}

	public void setReadSynonyms(boolean readSynonyms) {
		this.readSynonyms = readSynonyms;
	}

	public boolean isScanNestedRefSynonyms() {
		return this.scanNestedRefSynonyms;
	}

	public void setScanNestedRefSynonyms(boolean scanNestedRefSynonyms) {
		this.scanNestedRefSynonyms = scanNestedRefSynonyms;
	}

	public boolean isHasAccessToDba() {
		return this.hasAccessToDba;
	}

	public void setHasAccessToDba(boolean hasAccessToDba) {
		this.hasAccessToDba = hasAccessToDba;
	}

	public boolean isImportSdi() {
		return this.importSdi;
	}

	public void setImportSdi(boolean importSdi) {
		this.importSdi = importSdi;
	}

	public boolean isImportIndexes() {
		return this.importIndexes;
	}

	public void setImportIndexes(boolean importIndexes) {
		this.importIndexes = importIndexes;
	}

	public String getScanOptions() {
		return this.scanOptions;
	}

	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	public String getDatabaseUrl() {
		return this.databaseUrl;
	}

	public void setDatabaseUrl(String databaseUrl) {
		this.databaseUrl = databaseUrl;
	}

	public String getCharset() {
		return this.charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public boolean isValidateData() {
		return this.validateData;
	}

	public void setValidateData(boolean validateData) {
		this.validateData = validateData;
	}

	public boolean isGenerateSummary() {
		return this.generateSummary;
	}

	public void setGenerateSummary(boolean generateSummary) {
		this.generateSummary = generateSummary;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isImportAssociations() {
		return this.importAssociations;
	}

	public void setImportAssociations(boolean importAssociations) {
		this.importAssociations = importAssociations;
	}

	public boolean isImportTags() {
		return this.importTags;
	}

	public void setImportTags(boolean importTags) {
		this.importTags = importTags;
	}

	public boolean isImportExtendedProperties() {
		return this.importExtendedProperties;
	}

	public void setImportExtendedProperties(boolean importExtendedProperties) {
		this.importExtendedProperties = importExtendedProperties;
	}

	/**
	 * Uses a get prefix where the other boolean flags use is, so callers must look for
	 * getSkipEmptyCells rather than isSkipEmptyCells.
	 */
	public boolean getSkipEmptyCells() {
		return this.skipEmptyCells;
	}

	public void setSkipEmptyCells(boolean skipEmptyCells) {
		this.skipEmptyCells = skipEmptyCells;
	}

	public String getDatabaseDriver() {
		return this.databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public FilePathType getFilePathType() {
		return this.filePathType;
	}

	public void setFilePathType(FilePathType filePathType) {
		this.filePathType = filePathType;
	}

	/**
	 * Like getSkipEmptyCells, this boolean accessor has a get prefix rather than is.
	 */
	public boolean getImportValidValues() {
		return this.importValidValues;
	}

	public void setImportValidValues(boolean importValidValues) {
		this.importValidValues = importValidValues;
	}

	/** The kind of model read from a data modeling file. */
	public static enum ModelType {
		/**
		 * Referred to from outside as DBHelper.ModelType; LOGICAL_PHYSICAL is a constant in its
		 * own right, not a combination built from the other two.
		 */
		LOGICAL, PHYSICAL, LOGICAL_PHYSICAL
	}

	/**
	 * A different type from DBEnvironment.DatabaseType despite the shared simple name: the two
	 * enums cannot be assigned to each other, so a value held in one form has to be converted
	 * before it can be stored here.
	 */
	private DBProperties.DatabaseType databaseType;

	public DBProperties.DatabaseType getDatabaseType() {
		return this.databaseType;
	}

	public void setDatabaseType(DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * Prints every field except databaseType; the password appears as **** when set and as null
	 * when not, so its value never reaches the text, while the other strings, such as the user
	 * name and the database URL, are printed as they are.
	 */
	@Override
	public String toString() {
		// The entries follow the order in which the fields are declared, from readComments to
		// importValidValues.
		return "DBHelper ["
				+ "readComments=" + this.readComments
				+ ", importBusinessProperties=" + this.importBusinessProperties
				+ ", importUserDefinedProperties=" + this.importUserDefinedProperties
				+ ", updateTableELNFlag=" + this.updateTableELNFlag
				+ ", updateColumnELNFlag=" + this.updateColumnELNFlag
				+ ", importViewType=" + this.importViewType
				+ ", databaseUserName=" + this.databaseUserName
				+ ", databasePassword=" + (this.databasePassword == null ? null : "****")
				+ ", ipAddress=" + this.ipAddress
				+ ", systemNumber=" + this.systemNumber
				+ ", client=" + this.client
				+ ", destinationName=" + this.destinationName
				+ ", queryBatchLimit=" + this.queryBatchLimit
				+ ", databaseSchema=" + this.databaseSchema
				+ ", readTables=" + this.readTables
				+ ", readViews=" + this.readViews
				+ ", selectedViewsString=" + this.selectedViewsString
				+ ", readSynonyms=" + this.readSynonyms
				+ ", scanNestedRefSynonyms=" + this.scanNestedRefSynonyms
				+ ", hasAccessToDba=" + this.hasAccessToDba
				+ ", importSdi=" + this.importSdi
				+ ", importIndexes=" + this.importIndexes
				+ ", scanOptions=" + this.scanOptions
				+ ", databaseUrl=" + this.databaseUrl
				+ ", charset=" + this.charset
				+ ", validateData=" + this.validateData
				+ ", generateSummary=" + this.generateSummary
				+ ", filePath=" + this.filePath
				+ ", importAssociations=" + this.importAssociations
				+ ", importTags=" + this.importTags
				+ ", importExtendedProperties=" + this.importExtendedProperties
				+ ", skipEmptyCells=" + this.skipEmptyCells
				+ ", databaseDriver=" + this.databaseDriver
				+ ", databaseName=" + this.databaseName
				+ ", filePathType=" + this.filePathType
				+ ", importValidValues=" + this.importValidValues
				+ "]";
	}
}
