/*
 * Holds one project's values as a mutable bean of thirteen strings. Setters store their arguments
 * unchanged and getters return them, so every field is null until set and nothing is converted,
 * trimmed or checked.
 */
package com.ads.forms;

/**
 * Fields of the project form; also the project details shown by the project views.
 */
public class ProjectForm {

	private String projectId;
	private String projectName;
	private String projectDescription;
	/**
	 * The cost center is a string, so a code with leading zeros such as 0042 keeps them.
	 */
	private String projectCostCenter;
	private String projectITSponserName;
	/**
	 * Sponsor and manager names are free text, and no lookup or format check happens here.
	 */
	private String projectBusinessSponcerName;
	private String projectManagerName;
	private String projectETL;
	/**
	 * A string rather than a boolean, so any text is stored as given and interpreting it is left
	 * to callers.
	 */
	private String showNullValue;
	/**
	 * The audit fields are plain strings that nothing here fills automatically, so createdBy and
	 * the timestamps stay null unless a caller sets them.
	 */
	private String createdBy;
	/**
	 * Date-times are text with no format enforced, so ordering them compares strings, not
	 * instants.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectCostCenter() {
		return projectCostCenter;
	}

	public void setProjectCostCenter(String projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}

	public String getProjectITSponserName() {
		return projectITSponserName;
	}

	public void setProjectITSponserName(String projectITSponserName) {
		this.projectITSponserName = projectITSponserName;
	}

	public String getProjectBusinessSponcerName() {
		return projectBusinessSponcerName;
	}

	public void setProjectBusinessSponcerName(String projectBusinessSponcerName) {
		this.projectBusinessSponcerName = projectBusinessSponcerName;
	}

	public String getProjectManagerName() {
		return projectManagerName;
	}

	public void setProjectManagerName(String projectManagerName) {
		this.projectManagerName = projectManagerName;
	}

	public String getProjectETL() {
		return projectETL;
	}

	public void setProjectETL(String projectETL) {
		this.projectETL = projectETL;
	}

	public String getShowNullValue() {
		return showNullValue;
	}

	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

}
