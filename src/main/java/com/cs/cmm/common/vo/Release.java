/*
 * Carries one release as plain fields: two ids linking it to its project, text fields for names
 * and dates, an embedded MigrationStatus, ten free text fields and created and modified stamps.
 * Each getter and setter moves one field with no validation. Only the status has a starting value;
 * all other references start null and both ints start 0.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;

/**
 * A release of a project (table CMM_RELEASES): its date, change control number, owner, status and ten user defined fields.
 */
public class Release {

	/**
	 * Starts at 0 until set; nothing here assigns it, so an unsaved release and one whose id
	 * really is 0 read alike.
	 */
	private int releaseId;
	private int projectId;
	/**
	 * Held next to projectId with no link between them, so a caller that changes one must set the
	 * other to keep them matching.
	 */
	private String projectName;
	private String releaseName;
	private String releaseDescription;
	/**
	 * Kept as a string, so no date parsing or format check happens here; the same holds for
	 * createdDate and lastModifiedDate.
	 */
	private String releaseDate;
	/**
	 * The accessors keep this spelling, so bean property names built from them are
	 * changeControllNumber.
	 */
	private String changeControllNumber;
	private String releaseOwner;
	/**
	 * Starts as an empty MigrationStatus so callers can set its id or name without a null check;
	 * setMigrationStatus(null) removes that starting value.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	/**
	 * The ten user defined fields are independent strings with matching accessor pairs; adding an
	 * eleventh needs a field, getter and setter written the same way.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;
	/**
	 * The created and last modified pairs are set only by callers; this class does not stamp the
	 * user or time itself.
	 */
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleaseDescription() {
		return releaseDescription;
	}

	public void setReleaseDescription(String releaseDescription) {
		this.releaseDescription = releaseDescription;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getChangeControllNumber() {
		return changeControllNumber;
	}

	public void setChangeControllNumber(String changeControllNumber) {
		this.changeControllNumber = changeControllNumber;
	}

	public String getReleaseOwner() {
		return releaseOwner;
	}

	public void setReleaseOwner(String releaseOwner) {
		this.releaseOwner = releaseOwner;
	}

	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
