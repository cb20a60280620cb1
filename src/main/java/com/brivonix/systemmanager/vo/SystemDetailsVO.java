/*
 * Gathers what is held about one system: descriptive text, platform and DBMS details, owner and
 * steward, audit fields, profiling score, sdi classification, assigned users and roles, tags,
 * ratings, favorites, workflow status, extra key values and its list of environments. Each field
 * has a plain getter and setter with no logic, so counts, dates and sizes stay as whatever text or
 * number the caller put in, and related fields are not kept consistent with each other.
 */
package com.brivonix.systemmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the default one leaves object fields null and numbers at 0, and
 * callers fill the rest through setters.
 */
public class SystemDetailsVO {

	/**
	 * systemDescr and businessPurpose are free text, and no length limit is imposed here.
	 */
	private String systemDescr;
	private String businessPurpose;
	/**
	 * The system id is a String, which differs in type from int ids such as systemId in
	 * EnvironmentDataProfilingSummary; converting between them needs parsing.
	 */
	private String systemId;
	/**
	 * envList holds the system's environments by reference. getEnvList returns that same list, so
	 * callers that add to it change this object.
	 */
	private List<SystemEnvironmentVO> envList;
	private String systemName;
	private String srcToTargetMoveType;
	private String serverPlatForm;
	private String serverOSVersion;
	/**
	 * The field is dBMSPlatform but the accessors are getDBMSPlatform and setDBMSPlatform.
	 * java.beans.Introspector keeps the property name DBMSPlatform because its first two letters
	 * are upper case, so a tool working from the accessors sees a name that differs from the
	 * field; the same holds for dBMSVersion.
	 */
	private String dBMSPlatform;
	private String dBMSVersion;
	private String fileMgtSysType;
	private String fileLocation;
	private String esbPlatFormType;
	private String esbQManager;
	private String release;
	/**
	 * totalNumTables, totalDBSize, avgNumUsers and avgNumOfConcurrentUsers are Strings. They carry
	 * no unit or numeric check and must be parsed before any arithmetic.
	 */
	private String totalNumTables;
	private String totalDBSize;
	private String endOfDayDefinition;
	private String dailyBatchExtractWin;
	private String avgNumUsers;
	private String avgNumOfConcurrentUsers;
	private String specialInstructions;
	/**
	 * ownerFullName, ownerTelNumber and ownerEmailAdd are plain strings with no format check.
	 */
	private String ownerFullName;
	private String ownerTelNumber;
	private String ownerEmailAdd;
	private String createdBy;
	/**
	 * createdDatetime and modifiedDatetime are text too, and their format is set by the producer.
	 */
	private String createdDatetime;
	private String modifiedBy;
	private String modifiedDatetime;
	private String dataStewardName;
	/**
	 * An int id that reads 0 until set, paired with dataProfileScore held as text; neither is
	 * computed from the other.
	 */
	private int dataProfileScoreId;
	private String dataProfileScore;
	/**
	 * sdiFlag is a String rather than a boolean, so its allowed values depend on the producer.
	 */
	private String sdiFlag;
	/**
	 * A single sdiClassificationName and sdiClassificationId sit alongside the list
	 * sdiClassificationNames. They are set separately, and nothing keeps them in step.
	 */
	private String sdiClassificationName;
	private String sdiDescription;
	private String sdiClassificationId;
	private String externalToolDataSource;
	/**
	 * noOfEnvironments is an int set on its own and is not computed from envList, so the two can
	 * disagree: for example, 3 here with a list of 2.
	 */
	private int noOfEnvironments;
	private List<String> sdiClassificationNames;
	/**
	 * assignedUsers and assignedRoles are declared as ArrayList, not List, so their setters accept
	 * only ArrayList instances.
	 */
	private ArrayList<String> assignedUsers;
	private ArrayList<String> assignedRoles;
	private List<String> tags;
	/**
	 * numberOfRatings is a primitive long that reads 0 when unset, while ratings is a boxed Float
	 * that stays null until set. A reader unboxing ratings into a float throws
	 * NullPointerException on null.
	 */
	private long numberOfRatings;
	private Float ratings;
	/**
	 * workFlowStatus is free text, and favoriteUserIds is a list held by reference; neither is
	 * checked here.
	 */
	private String workFlowStatus;
	private List<String> favoriteUserIds;
	/**
	 * auditHistory and keyValues are held by reference and are null until set; this class neither
	 * builds nor reads them.
	 */
	private AuditHistory auditHistory;
	private List<KeyValue> keyValues;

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

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public List<SystemEnvironmentVO> getEnvList() {
		return envList;
	}

	public void setEnvList(List<SystemEnvironmentVO> envList) {
		this.envList = envList;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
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

	public String getDBMSPlatform() {
		return dBMSPlatform;
	}

	public void setDBMSPlatform(String dBMSPlatform) {
		this.dBMSPlatform = dBMSPlatform;
	}

	public String getDBMSVersion() {
		return dBMSVersion;
	}

	public void setDBMSVersion(String dBMSVersion) {
		this.dBMSVersion = dBMSVersion;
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

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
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

	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setModifiedDatetime(String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getExternalToolDataSource() {
		return externalToolDataSource;
	}

	public void setExternalToolDataSource(String externalToolDataSource) {
		this.externalToolDataSource = externalToolDataSource;
	}

	public int getNoOfEnvironments() {
		return noOfEnvironments;
	}

	public void setNoOfEnvironments(int noOfEnvironments) {
		this.noOfEnvironments = noOfEnvironments;
	}

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public ArrayList<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(ArrayList<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public ArrayList<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(ArrayList<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public long getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(long numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public Float getRatings() {
		return ratings;
	}

	public void setRatings(Float ratings) {
		this.ratings = ratings;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
}
