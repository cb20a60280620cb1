/*
 * Holds everything one reference table record carries, from identity and folder through
 * versioning, locking, status and target environment to user lists, audit stamps and ten spare
 * text slots, as a mutable bean. Each getter returns one field and each setter overwrites it, with
 * no validation, no defaults beyond Java's own and no cross-field logic, so any consistency
 * between related fields is up to the code that fills it.
 */
package com.brivonix.referencedataset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference table (RDM_REFERENCE_TABLES): its folder, version, lock, status, publish environment, users and user-defined fields.
 */
public class ReferenceDataset {

	private int referenceTableId;
	private String referenceTableName;
	private String referenceTableDesc;
	/**
	 * The folder is kept only by id; a table not yet given one reads 0.
	 */
	private int referenceTableCategoryId;
	private String referenceTableOwner;
	/**
	 * Version and its label are both free text, so no ordering or increment of versions happens
	 * here; the spelling Lable carries into the accessor names, so any code that copies properties
	 * by name must use that spelling.
	 */
	private String referenceTableVersion;
	private String referenceTableVersionLable;
	private String referenceTableChangedDesc;
	private String referenceTableDataSteward;
	/**
	 * The lock is a boolean that starts false, and referenceTableLockedBy is a separate string;
	 * setting one never changes the other, so a caller that locks or unlocks must update both.
	 */
	private boolean referenceTableLocked;
	private String referenceTableLockedBy;
	/**
	 * Status is an unconstrained string; the class defines no set of allowed values.
	 */
	private String tableStatus;
	/**
	 * Like the folder, the environment is an int that reads 0 until set, and environmentName is
	 * stored apart from it, so the two only agree if the caller sets both.
	 */
	private int environmentId;
	private String environmentName;
	/**
	 * columnsCount and searchString are stored, not computed: columnsCount does not follow the
	 * table's actual columns unless the caller sets it.
	 */
	private int columnsCount;
	private String searchString;
	/**
	 * Both user lists start as empty ArrayLists, never null on a fresh object; getters return the
	 * live list, so callers that add to it change this record, and setters keep the caller's list
	 * itself rather than a copy, so later changes to that list show through here.
	 */
	private List<String> availableUsersList = new ArrayList<>();
	private List<String> selectedUsersList = new ArrayList<>();
	/**
	 * The audit stamps are four strings; dates stay in whatever text form the caller supplies.
	 */
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Ten spare text fields, each null until set and each with its own getter and setter; the
	 * class gives none of them a meaning.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceTableDesc() {
		return referenceTableDesc;
	}

	public void setReferenceTableDesc(String referenceTableDesc) {
		this.referenceTableDesc = referenceTableDesc;
	}

	public int getReferenceTableCategoryId() {
		return referenceTableCategoryId;
	}

	public void setReferenceTableCategoryId(int referenceTableCategoryId) {
		this.referenceTableCategoryId = referenceTableCategoryId;
	}

	public String getReferenceTableOwner() {
		return referenceTableOwner;
	}

	public void setReferenceTableOwner(String referenceTableOwner) {
		this.referenceTableOwner = referenceTableOwner;
	}

	public String getReferenceTableVersion() {
		return referenceTableVersion;
	}

	public void setReferenceTableVersion(String referenceTableVersion) {
		this.referenceTableVersion = referenceTableVersion;
	}

	public String getReferenceTableVersionLable() {
		return referenceTableVersionLable;
	}

	public void setReferenceTableVersionLable(String referenceTableVersionLable) {
		this.referenceTableVersionLable = referenceTableVersionLable;
	}

	public String getReferenceTableChangedDesc() {
		return referenceTableChangedDesc;
	}

	public void setReferenceTableChangedDesc(String referenceTableChangedDesc) {
		this.referenceTableChangedDesc = referenceTableChangedDesc;
	}

	public String getReferenceTableDataSteward() {
		return referenceTableDataSteward;
	}

	public void setReferenceTableDataSteward(String referenceTableDataSteward) {
		this.referenceTableDataSteward = referenceTableDataSteward;
	}

	public boolean isReferenceTableLocked() {
		return referenceTableLocked;
	}

	public void setReferenceTableLocked(boolean referenceTableLocked) {
		this.referenceTableLocked = referenceTableLocked;
	}

	public String getReferenceTableLockedBy() {
		return referenceTableLockedBy;
	}

	public void setReferenceTableLockedBy(String referenceTableLockedBy) {
		this.referenceTableLockedBy = referenceTableLockedBy;
	}

	public String getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}
}
