/*
 * Carries the descriptive metadata of one system manager system as a mutable bean: identity and
 * audit history, owner contact details, server and DBMS platform facts, user and table counts,
 * batch and file settings, ESB settings, data steward, data profile score and classification data.
 * It is a Node built with the SM_SYSTEM node type. Every property is read and written through a
 * plain getter and setter with no validation. toString renders all fields in declaration order.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import java.util.ArrayList;
import java.util.List;

public class SMSystem extends Node {

	/**
	 * Fixes the node type to SM_SYSTEM for every instance; the field initializers below, including
	 * the empty classification list, run only after this super call returns.
	 */
	public SMSystem() {
		super(NodeType.SM_SYSTEM);
	}

	private String systemName;
	/**
	 * An unset id reads as 0, the int default, so callers cannot tell it from a real id of 0.
	 */
	private int systemId;
	/**
	 * Held by reference as given; null until setAuditHistory is called.
	 */
	private AuditHistory auditHistory;
	private String systemDescriptionLong;
	private String systemBusinessPurposeShort;
	private String systemPrimaryMoveType;
	/**
	 * Owner contact fields are free text; no format check is made on the name, telephone or email.
	 */
	private String systemOwnerFullName;
	private String systemOwnerTelephone;
	private String systemOwnerEmail;
	private String release;
	/**
	 * Server and database platform and version values are independent strings; no pairing between
	 * a platform and its version is checked.
	 */
	private String serverPlatform;
	private String serverOSVersion;
	private String dBMSPlatform;
	private String dBMSVersion;
	/**
	 * User and table counts are ints that read as 0 when never set, while the database size below
	 * is kept as a string, so any numeric use must parse it first.
	 */
	private int averageNamedUsersCount;
	private int averageConcurrentUsersCount;
	private String specialInsructionsComments;
	/**
	 * Batch window, end-of-day definition and file settings are free text with no format enforced
	 * by this class.
	 */
	private String dailyBatchExtractWindow;
	private int totalTableCount;
	private String totalDBSizeInGB;
	private String endOfDayDefinition;
	private String fileManagmentSystemType;
	private String fileLocation;
	/**
	 * ESB fields are stored as given; nothing ties the queue manager name to the platform type.
	 */
	private String eSBPlatformType;
	private String eSBQManagerName;
	private String dataStewardName;
	/**
	 * Starts as an empty list so getSDIClassifications returns a usable list before any setter is
	 * called; setSDIClassifications can replace it with any list, including null.
	 */
	private List<SDIClassification> sDIClassifications = new ArrayList<>();
	/**
	 * The score id and the score text are stored independently; nothing here keeps them in step.
	 */
	private int dataProfileScoreId;
	private String dataProfileScore;
	/**
	 * Single-classification fields that sit beside the list above; the class does not derive one
	 * from the other.
	 */
	private boolean sdiFlag;
	private String sdiClassificationName;
	private String sdiDescription;
	private int sdiClassificationId;

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	/**
	 * Returns the stored reference itself, so changes made through it alter this system's audit
	 * record.
	 */
	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getSystemDescriptionLong() {
		return this.systemDescriptionLong;
	}

	public void setSystemDescriptionLong(String systemDescriptionLong) {
		this.systemDescriptionLong = systemDescriptionLong;
	}

	public String getSystemBusinessPurposeShort() {
		return this.systemBusinessPurposeShort;
	}

	public void setSystemBusinessPurposeShort(String systemBusinessPurposeShort) {
		this.systemBusinessPurposeShort = systemBusinessPurposeShort;
	}

	public String getSystemPrimaryMoveType() {
		return this.systemPrimaryMoveType;
	}

	public void setSystemPrimaryMoveType(String systemPrimaryMoveType) {
		this.systemPrimaryMoveType = systemPrimaryMoveType;
	}

	public String getSystemOwnerFullName() {
		return this.systemOwnerFullName;
	}

	public void setSystemOwnerFullName(String systemOwnerFullName) {
		this.systemOwnerFullName = systemOwnerFullName;
	}

	public String getSystemOwnerTelephone() {
		return this.systemOwnerTelephone;
	}

	public void setSystemOwnerTelephone(String systemOwnerTelephone) {
		this.systemOwnerTelephone = systemOwnerTelephone;
	}

	public String getSystemOwnerEmail() {
		return this.systemOwnerEmail;
	}

	public void setSystemOwnerEmail(String systemOwnerEmail) {
		this.systemOwnerEmail = systemOwnerEmail;
	}

	public String getRelease() {
		return this.release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getServerPlatform() {
		return this.serverPlatform;
	}

	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}

	public String getServerOSVersion() {
		return this.serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getDBMSPlatform() {
		return this.dBMSPlatform;
	}

	public void setDBMSPlatform(String dBMSPlatform) {
		this.dBMSPlatform = dBMSPlatform;
	}

	public String getDBMSVersion() {
		return this.dBMSVersion;
	}

	public void setDBMSVersion(String dBMSVersion) {
		this.dBMSVersion = dBMSVersion;
	}

	public int getAverageNamedUsersCount() {
		return this.averageNamedUsersCount;
	}

	public void setAverageNamedUsersCount(int averageNamedUsersCount) {
		this.averageNamedUsersCount = averageNamedUsersCount;
	}

	public int getAverageConcurrentUsersCount() {
		return this.averageConcurrentUsersCount;
	}

	public void setAverageConcurrentUsersCount(int averageConcurrentUsersCount) {
		this.averageConcurrentUsersCount = averageConcurrentUsersCount;
	}

	public String getSpecialInsructionsComments() {
		return this.specialInsructionsComments;
	}

	public void setSpecialInsructionsComments(String specialInsructionsComments) {
		this.specialInsructionsComments = specialInsructionsComments;
	}

	public String getDailyBatchExtractWindow() {
		return this.dailyBatchExtractWindow;
	}

	public void setDailyBatchExtractWindow(String dailyBatchExtractWindow) {
		this.dailyBatchExtractWindow = dailyBatchExtractWindow;
	}

	public int getTotalTableCount() {
		return this.totalTableCount;
	}

	public void setTotalTableCount(int totalTableCount) {
		this.totalTableCount = totalTableCount;
	}

	/**
	 * Returns the size as stored text, possibly null; no unit conversion or parsing happens here.
	 */
	public String getTotalDBSizeInGB() {
		return this.totalDBSizeInGB;
	}

	public void setTotalDBSizeInGB(String totalDBSizeInGB) {
		this.totalDBSizeInGB = totalDBSizeInGB;
	}

	public String getEndOfDayDefinition() {
		return this.endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getFileManagmentSystemType() {
		return this.fileManagmentSystemType;
	}

	public void setFileManagmentSystemType(String fileManagmentSystemType) {
		this.fileManagmentSystemType = fileManagmentSystemType;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getESBPlatformType() {
		return this.eSBPlatformType;
	}

	public void setESBPlatformType(String eSBPlatformType) {
		this.eSBPlatformType = eSBPlatformType;
	}

	public String getESBQManagerName() {
		return this.eSBQManagerName;
	}

	public void setESBQManagerName(String eSBQManagerName) {
		this.eSBQManagerName = eSBQManagerName;
	}

	public String getDataStewardName() {
		return this.dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * Returns the live list, so callers that add to it change this system's classifications
	 * directly.
	 */
	public List<SDIClassification> getSDIClassifications() {
		return this.sDIClassifications;
	}

	/**
	 * Stores the given list by reference; later changes to the caller's list show through here.
	 */
	public void setSDIClassifications(List<SDIClassification> sDIClassifications) {
		this.sDIClassifications = sDIClassifications;
	}

	public int getDataProfileScoreId() {
		return this.dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return this.dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	/**
	 * Boolean read through a get-prefixed method rather than an is-prefixed one, unlike the
	 * matching accessor in SMTable.
	 */
	public boolean getSdiFlag() {
		return this.sdiFlag;
	}

	/**
	 * Any boolean is accepted; the value before this call is false.
	 */
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiDescription() {
		return this.sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public int getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	/**
	 * Builds one line by plain concatenation of all fields in declaration order; null strings
	 * print as "null", ints and the boolean print their values, and the classification list prints
	 * through the list's own toString.
	 */
	@Override
	public String toString() {
		return "SMSystem ["
				+ "systemName=" + this.systemName
				+ ", systemId=" + this.systemId
				+ ", auditHistory=" + this.auditHistory
				+ ", systemDescriptionLong=" + this.systemDescriptionLong
				+ ", systemBusinessPurposeShort=" + this.systemBusinessPurposeShort
				+ ", systemPrimaryMoveType=" + this.systemPrimaryMoveType
				+ ", systemOwnerFullName=" + this.systemOwnerFullName
				+ ", systemOwnerTelephone=" + this.systemOwnerTelephone
				+ ", systemOwnerEmail=" + this.systemOwnerEmail
				+ ", release=" + this.release
				+ ", serverPlatform=" + this.serverPlatform
				+ ", serverOSVersion=" + this.serverOSVersion
				+ ", dBMSPlatform=" + this.dBMSPlatform
				+ ", dBMSVersion=" + this.dBMSVersion
				+ ", averageNamedUsersCount=" + this.averageNamedUsersCount
				+ ", averageConcurrentUsersCount=" + this.averageConcurrentUsersCount
				+ ", specialInsructionsComments=" + this.specialInsructionsComments
				+ ", dailyBatchExtractWindow=" + this.dailyBatchExtractWindow
				+ ", totalTableCount=" + this.totalTableCount
				+ ", totalDBSizeInGB=" + this.totalDBSizeInGB
				+ ", endOfDayDefinition=" + this.endOfDayDefinition
				+ ", fileManagmentSystemType=" + this.fileManagmentSystemType
				+ ", fileLocation=" + this.fileLocation
				+ ", eSBPlatformType=" + this.eSBPlatformType
				+ ", eSBQManagerName=" + this.eSBQManagerName
				+ ", dataStewardName=" + this.dataStewardName
				+ ", sDIClassifications=" + this.sDIClassifications
				+ ", dataProfileScoreId=" + this.dataProfileScoreId
				+ ", dataProfileScore=" + this.dataProfileScore
				+ ", sdiFlag=" + this.sdiFlag
				+ ", sdiClassificationName=" + this.sdiClassificationName
				+ ", sdiDescription=" + this.sdiDescription
				+ ", sdiClassificationId=" + this.sdiClassificationId
				+ "]";
	}
}
