/*
 * Carries the values of the code automation template screens in one mutable bean: mapping and
 * project ids, system, environment, table and column selections, the template script and its
 * output, descriptive and audit text, version and install settings, import choices and tab
 * settings. Getters and setters read and write the fields directly, with no validation or
 * conversion, so any value, including null or empty text, is stored as given. Fields never set
 * keep Java's defaults: 0 for the ints, false for the booleans, null for text and the byte array.
 */
package com.brivonix.cat.form;

public class CATForm {

	/**
	 * The int ids read 0 until set, so a value of 0 cannot be told apart from one that was never
	 * supplied.
	 */
	private int mappingId;
	private int mapId;
	private int projectId;
	private int subjectId;
	private String uploadedFilePath;
	/**
	 * Despite the Array suffix, this and the next three fields each hold a single string; any list
	 * structure inside that text is neither split nor checked here.
	 */
	private String systemArray;
	private String envArray;
	private String tableArray;
	private String columnArray;
	/**
	 * Single selection values held as text, separate from the Array fields above; setting one
	 * never changes the other.
	 */
	private String systemId;
	private String systemName;
	private String envName;
	private String tableName;
	private String columnName;
	/**
	 * One string, like the Array fields above, and independent of mapId, which holds a single int.
	 */
	private String mapIdsArray;
	/**
	 * setData keeps the caller's array itself and getData hands back that same array, so changes
	 * made to it after the call show through this form.
	 */
	private byte[] data;
	/**
	 * Held as text, while CFXComponentForm holds its tab id as an int; moving a value between them
	 * needs an explicit parse or String.valueOf.
	 */
	private String catTabId;
	private String catStockImg;
	private String catImported;
	private int catId;
	/**
	 * The script text as given; catScriptLang is free text rather than a ScriptingLanguages value,
	 * so a language outside that enum is still accepted.
	 */
	private String catScript;
	private String catScriptLang;
	private String uniqueId;
	private String moduleName;
	private String catFxWorkFlowName;
	/**
	 * scriptOutput, errorHit and errorOutput are independent fields: setting errorHit to true does
	 * not fill errorOutput, and scriptOutput may be set alongside either.
	 */
	private String scriptOutput;
	private boolean errorHit;
	private String errorOutput;
	private String keyId;
	private String keydesc;
	private String english;
	private String catName;
	private String catDesc;
	private String outputContentType;
	private String outputFileExt;
	/**
	 * These flags are text, not booleans, so no set of accepted values is enforced; by contrast
	 * retainProfiles and the other retain fields below are real booleans.
	 */
	private String catEnabled;
	private String catSystemBased;
	private String catAction;
	private String catTempOrder;
	/**
	 * lastModifiedBy and modifiedBy are two separate fields with their own accessors; writing one
	 * leaves the other unchanged.
	 */
	private String createdBy;
	private String lastModifiedBy;
	private String modifiedBy;
	/**
	 * Times are kept as text with no parsing or format check, so their format is whatever the
	 * writer supplied.
	 */
	private String createdDateTime;
	private String modifiedDateTime;
	private String catUploadXml;
	private String catMultiMapping;
	private String catMultiMetadata;
	private String catMappingLevel;
	private String catMetadataLevel;
	private String catEncrypted;
	private String defaultWorkflowId;
	/**
	 * Version number held as text; if two versions are compared as strings, "10" sorts before "9".
	 */
	private String versionNo;
	private String catTabName;
	/**
	 * Start-up, shut-down, install and uninstall values are all plain text with no defaults, null
	 * until set.
	 */
	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String unInstallScript;
	/**
	 * Reads false until set; it is not derived from catImg or catStockImg, so it can disagree with
	 * them.
	 */
	private boolean catImageExist;
	private String catVersionDescription;
	private String catVersionedBy;
	private String catImg;
	private String autosavecheckbox;
	private String uploadFlag;
	/**
	 * The four retain flags start false and are set independently; none of them affects the
	 * others.
	 */
	private boolean retainProfiles;
	private boolean retainFormValues;
	private boolean retainWorkflows;
	private boolean retainScheduledJobs;
	/**
	 * A count held as text; nothing here checks that it is numeric or non-negative.
	 */
	private String noOfFiles;
	private String time;
	/**
	 * Starts as null here, whereas the field of the same name in CATTabDetails starts as "0".
	 */
	private String isCatTabSystemBased;
	private String catTabDisplayOrder;
	private String catTabDescription;
	private String catTabVisibility;

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getUploadedFilePath() {
		return uploadedFilePath;
	}

	public void setUploadedFilePath(String uploadedFilePath) {
		this.uploadedFilePath = uploadedFilePath;
	}

	public String getSystemArray() {
		return systemArray;
	}

	public void setSystemArray(String systemArray) {
		this.systemArray = systemArray;
	}

	public String getEnvArray() {
		return envArray;
	}

	public void setEnvArray(String envArray) {
		this.envArray = envArray;
	}

	public String getTableArray() {
		return tableArray;
	}

	public void setTableArray(String tableArray) {
		this.tableArray = tableArray;
	}

	public String getColumnArray() {
		return columnArray;
	}

	public void setColumnArray(String columnArray) {
		this.columnArray = columnArray;
	}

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

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getMapIdsArray() {
		return mapIdsArray;
	}

	public void setMapIdsArray(String mapIdsArray) {
		this.mapIdsArray = mapIdsArray;
	}

	/**
	 * Returns the stored array reference itself, or null when setData was never called.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatStockImg() {
		return catStockImg;
	}

	public void setCatStockImg(String catStockImg) {
		this.catStockImg = catStockImg;
	}

	public String getCatImported() {
		return catImported;
	}

	public void setCatImported(String catImported) {
		this.catImported = catImported;
	}

	public int getCatId() {
		return catId;
	}

	/**
	 * Takes an int, so an id arriving as text must be parsed before this call; a non-numeric value
	 * fails at that parse, never here.
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatScript() {
		return catScript;
	}

	public void setCatScript(String catScript) {
		this.catScript = catScript;
	}

	public String getCatScriptLang() {
		return catScriptLang;
	}

	public void setCatScriptLang(String catScriptLang) {
		this.catScriptLang = catScriptLang;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getCatFxWorkFlowName() {
		return catFxWorkFlowName;
	}

	public void setCatFxWorkFlowName(String catFxWorkFlowName) {
		this.catFxWorkFlowName = catFxWorkFlowName;
	}

	public String getScriptOutput() {
		return scriptOutput;
	}

	public void setScriptOutput(String scriptOutput) {
		this.scriptOutput = scriptOutput;
	}

	/**
	 * Boolean getters use the is prefix, so JavaBeans introspection names this property errorHit.
	 */
	public boolean isErrorHit() {
		return errorHit;
	}

	public void setErrorHit(boolean errorHit) {
		this.errorHit = errorHit;
	}

	public String getErrorOutput() {
		return errorOutput;
	}

	public void setErrorOutput(String errorOutput) {
		this.errorOutput = errorOutput;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getKeydesc() {
		return keydesc;
	}

	public void setKeydesc(String keydesc) {
		this.keydesc = keydesc;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatDesc() {
		return catDesc;
	}

	public void setCatDesc(String catDesc) {
		this.catDesc = catDesc;
	}

	public String getOutputContentType() {
		return outputContentType;
	}

	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}

	public String getOutputFileExt() {
		return outputFileExt;
	}

	public void setOutputFileExt(String outputFileExt) {
		this.outputFileExt = outputFileExt;
	}

	public String getCatEnabled() {
		return catEnabled;
	}

	public void setCatEnabled(String catEnabled) {
		this.catEnabled = catEnabled;
	}

	public String getCatSystemBased() {
		return catSystemBased;
	}

	public void setCatSystemBased(String catSystemBased) {
		this.catSystemBased = catSystemBased;
	}

	public String getCatAction() {
		return catAction;
	}

	public void setCatAction(String catAction) {
		this.catAction = catAction;
	}

	public String getCatTempOrder() {
		return catTempOrder;
	}

	public void setCatTempOrder(String catTempOrder) {
		this.catTempOrder = catTempOrder;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public String getCatUploadXml() {
		return catUploadXml;
	}

	public void setCatUploadXml(String catUploadXml) {
		this.catUploadXml = catUploadXml;
	}

	public String getCatMultiMapping() {
		return catMultiMapping;
	}

	public void setCatMultiMapping(String catMultiMapping) {
		this.catMultiMapping = catMultiMapping;
	}

	public String getCatMultiMetadata() {
		return catMultiMetadata;
	}

	public void setCatMultiMetadata(String catMultiMetadata) {
		this.catMultiMetadata = catMultiMetadata;
	}

	public String getCatMappingLevel() {
		return catMappingLevel;
	}

	public void setCatMappingLevel(String catMappingLevel) {
		this.catMappingLevel = catMappingLevel;
	}

	public String getCatMetadataLevel() {
		return catMetadataLevel;
	}

	public void setCatMetadataLevel(String catMetadataLevel) {
		this.catMetadataLevel = catMetadataLevel;
	}

	public String getCatEncrypted() {
		return catEncrypted;
	}

	public void setCatEncrypted(String catEncrypted) {
		this.catEncrypted = catEncrypted;
	}

	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}

	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUnInstallScript() {
		return unInstallScript;
	}

	public void setUnInstallScript(String unInstallScript) {
		this.unInstallScript = unInstallScript;
	}

	public boolean isCatImageExist() {
		return catImageExist;
	}

	public void setCatImageExist(boolean catImageExist) {
		this.catImageExist = catImageExist;
	}

	public String getCatVersionDescription() {
		return catVersionDescription;
	}

	public void setCatVersionDescription(String catVersionDescription) {
		this.catVersionDescription = catVersionDescription;
	}

	public String getCatVersionedBy() {
		return catVersionedBy;
	}

	public void setCatVersionedBy(String catVersionedBy) {
		this.catVersionedBy = catVersionedBy;
	}

	public String getCatImg() {
		return catImg;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public String getAutosavecheckbox() {
		return autosavecheckbox;
	}

	public void setAutosavecheckbox(String autosavecheckbox) {
		this.autosavecheckbox = autosavecheckbox;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public boolean isRetainProfiles() {
		return retainProfiles;
	}

	public void setRetainProfiles(boolean retainProfiles) {
		this.retainProfiles = retainProfiles;
	}

	public boolean isRetainFormValues() {
		return retainFormValues;
	}

	public void setRetainFormValues(boolean retainFormValues) {
		this.retainFormValues = retainFormValues;
	}

	public boolean isRetainWorkflows() {
		return retainWorkflows;
	}

	public void setRetainWorkflows(boolean retainWorkflows) {
		this.retainWorkflows = retainWorkflows;
	}

	public boolean isRetainScheduledJobs() {
		return retainScheduledJobs;
	}

	public void setRetainScheduledJobs(boolean retainScheduledJobs) {
		this.retainScheduledJobs = retainScheduledJobs;
	}

	public String getNoOfFiles() {
		return noOfFiles;
	}

	public void setNoOfFiles(String noOfFiles) {
		this.noOfFiles = noOfFiles;
	}

	/**
	 * Returns the text as set; no clock is read, so it stays null until setTime is called.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The field itself starts with is, so the getter carries both prefixes and the JavaBeans
	 * property name is isCatTabSystemBased, prefix included.
	 */
	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}

	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}

	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}

	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}

	public String getCatTabDescription() {
		return catTabDescription;
	}

	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}

	public String getCatTabVisibility() {
		return catTabVisibility;
	}

	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}

	/** Script languages a template's script can be written in. */
	public enum ScriptingLanguages {
		/**
		 * The enum's only constant; valueOf matches names exactly, so valueOf("JavaScript") or
		 * valueOf("javascript") throws IllegalArgumentException.
		 */
		Javascript
	}
}
