/*
 * Holds one system definition's values as plain mutable state: each setter stores its argument as
 * given and each getter returns it. There is no validation, conversion or rule linking fields, so
 * calls can come in any order. Every field is a String that starts as null, except
 * dataProfileScoreId, an int that starts at 0. The class defines no toString, equals or hashCode,
 * so two instances with the same values compare as different objects and print as the default
 * Object text.
 */
package com.ads.forms;

/**
 * Fields of the system definition form.
 */
public class SystemForm {

	/**
	 * The id is text, not a number, so "007" and "7" are different values and any numeric
	 * comparison is left to the caller.
	 */
	private String systemId;
	private String systemName;
	private String systemDescr;
	private String businessPurpose;
	private String srcToTargetMoveType;
	private String ownerFullName;
	private String ownerTelNumber;
	private String ownerEmailAdd;
	private String release;
	private String serverPlatForm;
	private String serverOSVersion;
	private String dbmsPlatform;
	private String dbmsVersion;
	/**
	 * avgNumUsers, avgNumOfConcurrentUsers, totalNumTables and totalDBSize are held as text, not
	 * numbers. Any string is accepted, including a non-numeric one, so a caller that needs
	 * arithmetic must parse the value and handle a parse failure itself.
	 */
	private String avgNumUsers;
	private String avgNumOfConcurrentUsers;
	private String specialInstructions;
	/**
	 * Free text; no time or window format is checked or parsed here.
	 */
	private String dailyBatchExtractWin;
	private String totalNumTables;
	private String totalDBSize;
	private String endOfDayDefinition;
	private String fileMgtSysType;
	private String fileLocation;
	private String esbPlatFormType;
	private String esbQManager;
	private String dataStewardName;
	/**
	 * A primitive int, so it can never be null: a form that never had this set reads back 0, and
	 * the getter alone cannot tell that apart from an explicit 0.
	 */
	private int dataProfileScoreId;
	/**
	 * A single String despite the List in its name. This class neither splits nor joins it, so
	 * whatever separator the caller uses is stored and returned unchanged.
	 */
	private String sensitiveDataIndicatorList;
	private String externalToolDataSource;
	private String externalToolDataSourceId;
	private String createdBy;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemDescr() {
		return systemDescr;
	}

	public void setSystemDescr(String systemDescr) {
		this.systemDescr = systemDescr;
	}

	public String getBusinessPurpose() {
		return businessPurpose;
	}

	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}

	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	public String getOwnerFullName() {
		return ownerFullName;
	}

	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	/**
	 * Under the JavaBeans naming rules, a getter named getDBMSPlatform exposes the property
	 * DBMSPlatform, because a name whose first two letters are capitals is not lower-cased. Tools
	 * that bind by bean property therefore see DBMSPlatform rather than the field name
	 * dbmsPlatform.
	 */
	public String getDBMSPlatform() {
		return dbmsPlatform;
	}

	public void setDBMSPlatform(String dbmsPlatform) {
		this.dbmsPlatform = dbmsPlatform;
	}

	/**
	 * The same JavaBeans rule gives this pair the property name DBMSVersion, not dbmsVersion.
	 */
	public String getDBMSVersion() {
		return dbmsVersion;
	}

	public void setDBMSVersion(String dbmsVersion) {
		this.dbmsVersion = dbmsVersion;
	}

	public String getAvgNumUsers() {
		return avgNumUsers;
	}

	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	public String getTotalNumTables() {
		return totalNumTables;
	}

	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	public String getTotalDBSize() {
		return totalDBSize;
	}

	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	public String getEsbQManager() {
		return esbQManager;
	}

	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * Returns the stored int directly; see the field for why an unset value reads as 0.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	/**
	 * Any int, including negatives and 0, is stored without a range check.
	 */
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getExternalToolDataSource() {
		return externalToolDataSource;
	}

	public void setExternalToolDataSource(String externalToolDataSource) {
		this.externalToolDataSource = externalToolDataSource;
	}

	public String getExternalToolDataSourceId() {
		return externalToolDataSourceId;
	}

	public void setExternalToolDataSourceId(String externalToolDataSourceId) {
		this.externalToolDataSourceId = externalToolDataSourceId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

}
