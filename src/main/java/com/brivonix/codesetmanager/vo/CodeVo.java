/*
 * Carries one code value of a codeset as a mutable bean: the owning codeset and category, the
 * code's names and values, validity dates, status flags, ten user-defined text fields, extended
 * key-value properties and a request status. Accessors only store and return references, with no
 * validation, trimming or copying, so the object holds exactly what the last setter call put in.
 * Codeset state is held twice in different shapes: codesetRetired and codesetPublished as booleans
 * defaulting to false, and codesetStatus as free text. Nothing here keeps those two forms
 * consistent.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;
import java.util.List;

public class CodeVo {

	private String codesetName;
	private String categoryName;
	/**
	 * The category id is a String here, while CodeMappingCategory keeps it as an int, so moving
	 * ids between them needs conversion.
	 */
	private String categoryId;
	private String codeId;
	private String systemEnvName;
	private String systemName;
	/**
	 * Kept apart from codeStndValue; each has its own accessor pair, and neither is derived from
	 * the other.
	 */
	private String codeValue;
	/**
	 * Dates are kept as the strings supplied, with no format enforced or parsed, so nothing here
	 * checks that startDate comes before endDate.
	 */
	private String startDate;
	private String endDate;
	private String lastModifiedBy;
	/**
	 * Flags are Strings, not booleans, so any text is accepted, and an unset flag reads as null.
	 */
	private String activeFlag;
	private String deleteFlag;
	private String createdBy;
	/**
	 * userDefinedField1 to userDefinedField10 are independent text slots with identical accessors;
	 * an eleventh would need its own field and accessor pair.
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
	private String systemId;
	private String codesetId;
	private String codeName;
	private String description;
	private String codesetVersion;
	/**
	 * Primitive booleans default to false, so an object whose codeset state was never set reads as
	 * neither retired nor published.
	 */
	private boolean codesetRetired;
	private boolean codesetPublished;
	private String codesetStatus;
	private String createdDate;
	private String lastModifiedDate;
	private String codeStndValue;
	/**
	 * Null until setExtendedProperties is called. The setter keeps the caller's list reference, so
	 * later changes to that list show through the getter.
	 */
	private List<KeyValue> extendedProperties;
	/**
	 * Free text carried along with the code; nothing in this class interprets it.
	 */
	private String searchString;
	/**
	 * Created eagerly, so getProcessStatus returns a usable object on a fresh instance; it becomes
	 * null only if setProcessStatus(null) is called.
	 */
	private RequestStatus processStatus = new RequestStatus();

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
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

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(String codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	/**
	 * The accessor is named isCodesetRetired, so bean tools expose the property as codesetRetired.
	 */
	public boolean isCodesetRetired() {
		return codesetRetired;
	}

	public void setCodesetRetired(boolean codesetRetired) {
		this.codesetRetired = codesetRetired;
	}

	public boolean isCodesetPublished() {
		return codesetPublished;
	}

	public void setCodesetPublished(boolean codesetPublished) {
		this.codesetPublished = codesetPublished;
	}

	public String getCodesetStatus() {
		return codesetStatus;
	}

	public void setCodesetStatus(String codesetStatus) {
		this.codesetStatus = codesetStatus;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getCodeStndValue() {
		return codeStndValue;
	}

	public void setCodeStndValue(String codeStndValue) {
		this.codeStndValue = codeStndValue;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public RequestStatus getProcessStatus() {
		return processStatus;
	}

	/**
	 * Replaces the eagerly created status instead of merging into it, so anything recorded in the
	 * old object is no longer reachable from here.
	 */
	public void setProcessStatus(RequestStatus processStatus) {
		this.processStatus = processStatus;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
