/*
 * Describes one subject: audit names and times, its id and name, the owning project, its parent by
 * path and id, a parent subject id, a description, fifteen free user fields, an add flag, a change
 * note and the MappingVo list under it. Every property is a String field except that list, and
 * each accessor only stores or returns, so nothing validates, derives or links values.
 */
package com.brivonix.mappingmanager.vo;

import java.util.List;

public class SubjectVo {

	private String createdBy;
	/**
	 * createDateTime and lastUpdateDateTime are text; nothing parses them, so compared as Strings
	 * they order by characters, not by time.
	 */
	private String createDateTime;
	private String lastUpdateDateTime;
	private String lastUpdatedBy;
	private String subName;
	private String subId;
	private String projId;
	private String projName;
	/**
	 * parentPath and parentId are stored separately and nothing keeps them consistent; changing
	 * one leaves the other as it was.
	 */
	private String parentPath;
	private String parentId;
	/**
	 * setListSubMapVo keeps the list it is given and getListSubMapVo returns that same object, so
	 * adding to the returned list changes this subject; it is null until set.
	 */
	private List<MappingVo> listSubMapVo;
	/**
	 * parentSubId is a field apart from parentId; the class does not relate the two.
	 */
	private String parentSubId;
	private String subDesc;
	/**
	 * subUserField1 to subUserField15 are fifteen independent String slots, each with its own
	 * getter and setter, and the class gives none of them a meaning.
	 */
	private String subUserField1;
	private String subUserField2;
	private String subUserField3;
	private String subUserField4;
	private String subUserField5;
	private String subUserField6;
	private String subUserField7;
	private String subUserField8;
	private String subUserField9;
	private String subUserField10;
	private String subUserField11;
	private String subUserField12;
	private String subUserField13;
	private String subUserField14;
	private String subUserField15;
	/**
	 * addFlag is a String, not a boolean, so callers compare its text; unset it is null.
	 */
	private String addFlag;
	private String changedDesc;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	/**
	 * A second setter for subName: by java.beans naming both setSubName and setsubName map to the
	 * property subName, and either one overwrites the same field.
	 */
	public void setsubName(String subName) {
		this.subName = subName;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	/**
	 * Same pairing for subId: setsubId and setSubId both write one field.
	 */
	public void setsubId(String subId) {
		this.subId = subId;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<MappingVo> getListSubMapVo() {
		return listSubMapVo;
	}

	public void setListSubMapVo(List<MappingVo> listSubMapVo) {
		this.listSubMapVo = listSubMapVo;
	}

	public String getParentSubId() {
		return parentSubId;
	}

	public void setParentSubId(String parentSubId) {
		this.parentSubId = parentSubId;
	}

	/**
	 * The accessors are spelled getsubDesc and setsubDesc with a lowercase s; there is no
	 * getSubDesc, though java.beans introspection still names the property subDesc.
	 */
	public String getsubDesc() {
		return subDesc;
	}

	public void setsubDesc(String subDesc) {
		this.subDesc = subDesc;
	}

	public String getSubUserField1() {
		return subUserField1;
	}

	public void setSubUserField1(String subUserField1) {
		this.subUserField1 = subUserField1;
	}

	public String getSubUserField2() {
		return subUserField2;
	}

	public void setSubUserField2(String subUserField2) {
		this.subUserField2 = subUserField2;
	}

	public String getSubUserField3() {
		return subUserField3;
	}

	public void setSubUserField3(String subUserField3) {
		this.subUserField3 = subUserField3;
	}

	public String getSubUserField4() {
		return subUserField4;
	}

	public void setSubUserField4(String subUserField4) {
		this.subUserField4 = subUserField4;
	}

	public String getSubUserField5() {
		return subUserField5;
	}

	public void setSubUserField5(String subUserField5) {
		this.subUserField5 = subUserField5;
	}

	public String getSubUserField6() {
		return subUserField6;
	}

	public void setSubUserField6(String subUserField6) {
		this.subUserField6 = subUserField6;
	}

	public String getSubUserField7() {
		return subUserField7;
	}

	public void setSubUserField7(String subUserField7) {
		this.subUserField7 = subUserField7;
	}

	public String getSubUserField8() {
		return subUserField8;
	}

	public void setSubUserField8(String subUserField8) {
		this.subUserField8 = subUserField8;
	}

	public String getSubUserField9() {
		return subUserField9;
	}

	public void setSubUserField9(String subUserField9) {
		this.subUserField9 = subUserField9;
	}

	public String getSubUserField10() {
		return subUserField10;
	}

	public void setSubUserField10(String subUserField10) {
		this.subUserField10 = subUserField10;
	}

	public String getSubUserField11() {
		return subUserField11;
	}

	public void setSubUserField11(String subUserField11) {
		this.subUserField11 = subUserField11;
	}

	public String getSubUserField12() {
		return subUserField12;
	}

	public void setSubUserField12(String subUserField12) {
		this.subUserField12 = subUserField12;
	}

	public String getSubUserField13() {
		return subUserField13;
	}

	public void setSubUserField13(String subUserField13) {
		this.subUserField13 = subUserField13;
	}

	public String getSubUserField14() {
		return subUserField14;
	}

	public void setSubUserField14(String subUserField14) {
		this.subUserField14 = subUserField14;
	}

	public String getSubUserField15() {
		return subUserField15;
	}

	public void setSubUserField15(String subUserField15) {
		this.subUserField15 = subUserField15;
	}

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}
}
