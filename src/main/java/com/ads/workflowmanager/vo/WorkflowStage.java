package com.ads.workflowmanager.vo;

/**
 * A stage of the workflow designer (ADS_WORKFLOW_STAGE): a trigger (what starts a workflow on an
 * object of its object type) or an action (what a node does: the function of its script file);
 * its name and title, the status title objects show at it, its module, the roles (JSON text) that
 * may act on it, and its thumbnail.
 */
public class WorkflowStage {

	/**
	 * The getter and setter hand over this array without copying it, so the caller and the stage
	 * share it.
	 */
	private byte[] thumbnail;
	private int id;
	private String name;
	private String title;
	private String statusTitle;
	/**
	 * Holds a SatgeType constant's name as text. Nothing here checks it against the enum.
	 */
	private String stageType;
	/**
	 * Trigger code and object type belong to TRIGGER stages, and script file and function name to
	 * ACTION stages. Nothing here enforces this.
	 */
	private String triggerCode;
	private int objectTypeId;
	private int moduleId;
	private String scriptFile;
	private String functionName;
	/**
	 * JSON text, kept as it is and not parsed here.
	 */
	private String roles;

	public byte[] getThumbnail() {
		return this.thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	/** TRIGGER or ACTION ({@link SatgeType}). */
	public String getStageType() {
		return stageType;
	}

	public void setStageType(String stageType) {
		this.stageType = stageType;
	}

	public String getTriggerCode() {
		return triggerCode;
	}

	public void setTriggerCode(String triggerCode) {
		this.triggerCode = triggerCode;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getScriptFile() {
		return scriptFile;
	}

	public void setScriptFile(String scriptFile) {
		this.scriptFile = scriptFile;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	/** The kind of a workflow stage. */
	public static enum SatgeType {
		TRIGGER, ACTION
	}

	@Override
	public String toString() {
		// Prints only id, name, title, stage type and module. The thumbnail bytes, roles and
		// script fields stay out of the text.
		return "WorkflowStage [id=" + this.id + ", name=" + this.name + ", title=" + this.title + ", stageType=" + this.stageType
				+ ", moduleId=" + this.moduleId + "]";
	}
}
