/*
 * Holds one value of a codeset as a node: the codeset and system it belongs to, the value and its
 * name, a list of extra key-value properties, ten free-text fields, an active flag, a delete flag
 * and an optional start and end date. Besides getters and setters, addExtendedProperty appends to
 * the property list and toString prints every field.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.ads.api.beans.kv.KeyValue;

public class CodeValue extends Node {

	/**
	 * The only constructor passes CSM_CODE_VALUE to the node superclass, so every code value is
	 * created with that node type.
	 */
	public CodeValue() {
		super(NodeType.CSM_CODE_VALUE);
	}

	/**
	 * The codeset that holds this value; as an int it reads 0 until set.
	 */
	private int codesetId;
	/**
	 * The system is kept both by name and environment name and by numeric id; the bean does not
	 * keep these in step, so a caller that sets one must set the others itself.
	 */
	private String systemName;
	private String systemEnvironmentName;
	private int systemId;
	private String value;
	private String name;
	/**
	 * Starts as an empty list so addExtendedProperty can append at once; after
	 * setExtendedProperties the field is the list passed in, which must not be null if
	 * addExtendedProperty is called later.
	 */
	private List<KeyValue> extendedProperties = new ArrayList<>();
	private int id;
	private AuditHistory auditHistory;
	/**
	 * Defaults to an empty string, so getDescription returns "" rather than null for a value built
	 * without one, unlike name and value, which start null.
	 */
	private String description = "";
	/**
	 * Both flags start false: a new code value is neither marked deleted nor active until a setter
	 * says so.
	 */
	private boolean deleteFlag;
	private boolean active;
	/**
	 * Both dates start null; nothing here checks that the start date comes before the end date.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * All ten user-defined fields start as empty strings, so each getter returns "" until its
	 * setter is called, and a setter may still store null.
	 */
	private String userDefinedField1 = "";
	private String userDefinedField2 = "";
	private String userDefinedField3 = "";
	private String userDefinedField4 = "";
	private String userDefinedField5 = "";
	private String userDefinedField6 = "";
	private String userDefinedField7 = "";
	private String userDefinedField8 = "";
	private String userDefinedField9 = "";
	private String userDefinedField10 = "";

	public int getCodesetId() {
		return this.codesetId;
	}

	public void setCodesetId(int codesetId) {
		this.codesetId = codesetId;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvironmentName() {
		return this.systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getUserDefinedField1() {
		return this.userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return this.userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return this.userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return this.userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return this.userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return this.userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return this.userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return this.userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return this.userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return this.userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	/**
	 * Appends to whatever list the field holds at the time, including a list a caller passed to
	 * setExtendedProperties.
	 */
	public void addExtendedProperty(KeyValue keyValue) {
		this.extendedProperties.add(keyValue);
	}

	/**
	 * Lists every field in declaration order; the dates print through Date.toString and the
	 * property list through each KeyValue's own toString.
	 */
	@Override
	public String toString() {
		return "CodeValue ["
				+ "codesetId=" + this.codesetId
				+ ", systemName=" + this.systemName
				+ ", systemEnvironmentName=" + this.systemEnvironmentName
				+ ", systemId=" + this.systemId
				+ ", value=" + this.value
				+ ", name=" + this.name
				+ ", extendedProperties=" + this.extendedProperties
				+ ", id=" + this.id
				+ ", auditHistory=" + this.auditHistory
				+ ", description=" + this.description
				+ ", deleteFlag=" + this.deleteFlag
				+ ", active=" + this.active
				+ ", startDate=" + this.startDate
				+ ", endDate=" + this.endDate
				+ ", userDefinedField1=" + this.userDefinedField1
				+ ", userDefinedField2=" + this.userDefinedField2
				+ ", userDefinedField3=" + this.userDefinedField3
				+ ", userDefinedField4=" + this.userDefinedField4
				+ ", userDefinedField5=" + this.userDefinedField5
				+ ", userDefinedField6=" + this.userDefinedField6
				+ ", userDefinedField7=" + this.userDefinedField7
				+ ", userDefinedField8=" + this.userDefinedField8
				+ ", userDefinedField9=" + this.userDefinedField9
				+ ", userDefinedField10=" + this.userDefinedField10
				+ "]";
	}
}
