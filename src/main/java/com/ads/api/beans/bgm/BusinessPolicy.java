/*
 * A data bean for a glossary policy built on BusinessObject. The constructor fixes its node type
 * to BGM_POLICY. Because access is FIELD, JAXB binds the declared fields directly rather than the
 * getters, and element names default to the field names under the root element businessPolicy.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.APIConstants;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business policy of the glossary, as the API hands it out: its validity dates and expiry type, publish flag and the ten user-defined fields.
 */
@XmlRootElement(name = "businessPolicy")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessPolicy extends BusinessObject {

	/**
	 * Passes BGM_POLICY up so every instance carries the policy node type; JAXB also needs a
	 * no-argument constructor to create instances when it reads XML.
	 */
	public BusinessPolicy() {
		super(NodeType.BGM_POLICY);
	}

	private String notes;
	private String status;
	/**
	 * As an enum, this holds only NEVER or DATE_RANGE, or null until set.
	 * APIConstants.ExpiryType.getExpiryType turns text into it, ignoring case and surrounding
	 * spaces, and throws IllegalArgumentException for any other text, null included.
	 */
	private APIConstants.ExpiryType expiryType;
	/**
	 * Kept as free text; nothing here limits it to a fixed set of values.
	 */
	private String publish;
	/**
	 * The start and end dates are plain strings: no format is checked or converted here, so any
	 * parsing or comparison falls to the code that reads them.
	 */
	private String policyStartDate;
	private String policyEndDate;
	/**
	 * Each of the ten user-defined fields is a separate string with its own getter and setter, and
	 * none has a fixed meaning in this class. Adding an eleventh takes a new field and a new
	 * accessor pair; under FIELD access JAXB picks up the field without further annotation.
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public APIConstants.ExpiryType getExpiryType() {
		return expiryType;
	}

	public void setExpiryType(APIConstants.ExpiryType expiryType) {
		this.expiryType = expiryType;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getPolicyStartDate() {
		return policyStartDate;
	}

	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}

	public String getPolicyEndDate() {
		return policyEndDate;
	}

	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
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
}
