package com.brivonix.referencedataset.actionform;

/**
 * The request parameters of the validation rule screens (ReferenceValidationAction).
 */
public class ReferenceValidationForm {

	private int rdmValidationRuleId;
	private String rdmValidationRuleName;
	private String rdmValidationRuleDesc;
	private String rdmValidationRule;
	private String searchString;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getRdmValidationRuleId() {
		return rdmValidationRuleId;
	}

	public void setRdmValidationRuleId(int rdmValidationRuleId) {
		this.rdmValidationRuleId = rdmValidationRuleId;
	}

	public String getRdmValidationRuleName() {
		return rdmValidationRuleName;
	}

	public void setRdmValidationRuleName(String rdmValidationRuleName) {
		this.rdmValidationRuleName = rdmValidationRuleName;
	}

	public String getRdmValidationRuleDesc() {
		return rdmValidationRuleDesc;
	}

	public void setRdmValidationRuleDesc(String rdmValidationRuleDesc) {
		this.rdmValidationRuleDesc = rdmValidationRuleDesc;
	}

	public String getRdmValidationRule() {
		return rdmValidationRule;
	}

	public void setRdmValidationRule(String rdmValidationRule) {
		this.rdmValidationRule = rdmValidationRule;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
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
}
