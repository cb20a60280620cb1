/*
 * Holds one category's data as a mutable bean: scalar ids and texts, a nested list of child
 * category forms, and lists of related term, custom object, rule and policy forms. Each getter and
 * setter reads or writes one field directly with no checks, and toString prints every field,
 * reaching into nested forms through their own toString. No method depends on another being called
 * first.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances form a tree through subCategoriesList, with parentCategoryId held as a plain int
 * alongside it; nothing here checks that the two agree.
 */
public class BGMCategoryForm {

	/**
	 * The int fields default to 0 until set, so a caller cannot tell an unset id or count from one
	 * set to 0.
	 */
	private int categoryId;
	private int parentCategoryId;
	/**
	 * Each list field starts as an empty ArrayList, so its getter returns a non-null list unless a
	 * setter has been passed null.
	 */
	private List<BGMCategoryForm> subCategoriesList = new ArrayList<>();
	private String categoryName;
	private String termHierarchy;
	private int catalogTypeId;
	private String categoryDescription;
	/**
	 * keyValues and keyValuesJSON are separate fields; setting one leaves the other unchanged.
	 */
	private List<KeyValue> keyValues = new ArrayList<>();
	private int objectTypeId;
	private String parentPathIds;
	private int dataValueScore;
	private int bgmTermCount;
	private List<BusinessTermForm> businessTermsList = new ArrayList<>();
	private AuditHistory auditHistory;
	private String hierarchyPath;
	private List<CustomObjectForm> customObjectsList = new ArrayList<>();
	private List<BusinessRuleForm> businessRulesList = new ArrayList<>();
	private List<BusinessPolicyForm> businessPoliciesList = new ArrayList<>();
	private String keyValuesJSON;

	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getParentCategoryId() {
		return this.parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this form's
	 * children; the other list getters behave the same way.
	 */
	public List<BGMCategoryForm> getSubCategoriesList() {
		return this.subCategoriesList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through this form.
	 */
	public void setSubCategoriesList(List<BGMCategoryForm> subCategoriesList) {
		this.subCategoriesList = subCategoriesList;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTermHierarchy() {
		return this.termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public int getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getCategoryDescription() {
		return this.categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentPathIds() {
		return this.parentPathIds;
	}

	public void setParentPathIds(String parentPathIds) {
		this.parentPathIds = parentPathIds;
	}

	public int getDataValueScore() {
		return this.dataValueScore;
	}

	public void setDataValueScore(int dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public int getBgmTermCount() {
		return this.bgmTermCount;
	}

	public void setBgmTermCount(int bgmTermCount) {
		this.bgmTermCount = bgmTermCount;
	}

	public List<BusinessTermForm> getBusinessTermsList() {
		return this.businessTermsList;
	}

	public void setBusinessTermsList(List<BusinessTermForm> businessTermsList) {
		this.businessTermsList = businessTermsList;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getHierarchyPath() {
		return this.hierarchyPath;
	}

	public void setHierarchyPath(String hierarchyPath) {
		this.hierarchyPath = hierarchyPath;
	}

	public List<CustomObjectForm> getCustomObjectsList() {
		return this.customObjectsList;
	}

	public void setCustomObjectsList(List<CustomObjectForm> customObjectsList) {
		this.customObjectsList = customObjectsList;
	}

	public List<BusinessRuleForm> getBusinessRulesList() {
		return this.businessRulesList;
	}

	public void setBusinessRulesList(List<BusinessRuleForm> businessRulesList) {
		this.businessRulesList = businessRulesList;
	}

	public List<BusinessPolicyForm> getBusinessPoliciesList() {
		return this.businessPoliciesList;
	}

	public void setBusinessPoliciesList(List<BusinessPolicyForm> businessPoliciesList) {
		this.businessPoliciesList = businessPoliciesList;
	}

	public String getKeyValuesJSON() {
		return this.keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	@Override
	public String toString() {
		// Lists print through their toString, which for ArrayList calls toString on each element,
		// so nested category forms print their whole subtree; the child lists must not lead back
		// to an ancestor form, or this recursion would not end.
		return "BGMCategoryForm ["
				+ "categoryId=" + this.categoryId
				+ ", parentCategoryId=" + this.parentCategoryId
				+ ", subCategoriesList=" + this.subCategoriesList
				+ ", categoryName=" + this.categoryName
				+ ", termHierarchy=" + this.termHierarchy
				+ ", catalogTypeId=" + this.catalogTypeId
				+ ", categoryDescription=" + this.categoryDescription
				+ ", keyValues=" + this.keyValues
				+ ", objectTypeId=" + this.objectTypeId
				+ ", parentPathIds=" + this.parentPathIds
				+ ", dataValueScore=" + this.dataValueScore
				+ ", bgmTermCount=" + this.bgmTermCount
				+ ", businessTermsList=" + this.businessTermsList
				+ ", auditHistory=" + this.auditHistory
				+ ", hierarchyPath=" + this.hierarchyPath
				+ ", customObjectsList=" + this.customObjectsList
				+ ", businessRulesList=" + this.businessRulesList
				+ ", businessPoliciesList=" + this.businessPoliciesList
				+ ", keyValuesJSON=" + this.keyValuesJSON
				+ "]";
	}
}
