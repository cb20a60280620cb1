/*
 * Carries the settings of one custom object type as a mutable bean: identity and catalog/module
 * ids, on/off switches for SDI, definitions, dashboards, certification and required documents,
 * display values such as order, colors and icon, and the attached category and key-value lists.
 * Getters return fields directly and setters overwrite them without checks or copies. The two
 * lists start empty, so they read as empty rather than null until a setter passes null. toString
 * lists all twenty-six fields in declaration order.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.codesetmanager.vo.CategoryVo;
import java.util.ArrayList;
import java.util.List;

public class CustomTypeForm {

	private boolean enabled;
	private boolean systemBased;
	private int objectTypeId;
	private String name;
	/**
	 * catalogsTypeId and catalogTypeId are two separate ints with separate accessors; setting one
	 * never changes the other, and both default to 0.
	 */
	private int catalogsTypeId;
	private int catalogTypeId;
	private int moduleId;
	private int id;
	private boolean sdiEnabled;
	private boolean definitionEnabled;
	/**
	 * docsRequried and documentsRequired are independent booleans with their own accessors;
	 * toString prints both.
	 */
	private boolean docsRequried;
	private String description;
	private String entityTitle;
	private boolean dashboardEnabled;
	/**
	 * A float that defaults to 0.0, so fractional orders such as 1.5 can be stored.
	 */
	private float displayOrder;
	/**
	 * Color strings are stored exactly as given, with no format check.
	 */
	private String entityColor;
	private String fgColor;
	/**
	 * The score and certification configurations are kept as unparsed strings, and
	 * certificationEnabled is set independently of certificationConfig.
	 */
	private String scoreConfig;
	private String imageIcon;
	private String certificationConfig;
	private AuditHistory auditHistory;
	private boolean certificationEnabled;
	/**
	 * Starts as an empty list, and the getter hands out this same instance.
	 */
	private List<CategoryVo> bGMCategoryList = new ArrayList<>();
	private List<KeyValue> keyValues = new ArrayList<>();
	private String title;
	private boolean documentsRequired;

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSystemBased() {
		return this.systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCatalogsTypeId() {
		return this.catalogsTypeId;
	}

	public void setCatalogsTypeId(int catalogsTypeId) {
		this.catalogsTypeId = catalogsTypeId;
	}

	public int getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSdiEnabled() {
		return this.sdiEnabled;
	}

	public void setSdiEnabled(boolean sdiEnabled) {
		this.sdiEnabled = sdiEnabled;
	}

	public boolean isDefinitionEnabled() {
		return this.definitionEnabled;
	}

	public void setDefinitionEnabled(boolean definitionEnabled) {
		this.definitionEnabled = definitionEnabled;
	}

	public boolean isDocsRequried() {
		return this.docsRequried;
	}

	public void setDocsRequried(boolean docsRequried) {
		this.docsRequried = docsRequried;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEntityTitle() {
		return this.entityTitle;
	}

	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}

	public boolean isDashboardEnabled() {
		return this.dashboardEnabled;
	}

	public void setDashboardEnabled(boolean dashboardEnabled) {
		this.dashboardEnabled = dashboardEnabled;
	}

	public float getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getEntityColor() {
		return this.entityColor;
	}

	public void setEntityColor(String entityColor) {
		this.entityColor = entityColor;
	}

	public String getFgColor() {
		return this.fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	public String getScoreConfig() {
		return this.scoreConfig;
	}

	public void setScoreConfig(String scoreConfig) {
		this.scoreConfig = scoreConfig;
	}

	public String getImageIcon() {
		return this.imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getCertificationConfig() {
		return this.certificationConfig;
	}

	public void setCertificationConfig(String certificationConfig) {
		this.certificationConfig = certificationConfig;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public boolean isCertificationEnabled() {
		return this.certificationEnabled;
	}

	public void setCertificationEnabled(boolean certificationEnabled) {
		this.certificationEnabled = certificationEnabled;
	}

	public List<CategoryVo> getBGMCategoryList() {
		return this.bGMCategoryList;
	}

	public void setBGMCategoryList(List<CategoryVo> bGMCategoryList) {
		this.bGMCategoryList = bGMCategoryList;
	}

	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Uses the get prefix for a boolean, unlike the is-prefixed getters above; bean tools still
	 * read it as the documentsRequired property.
	 */
	public boolean getDocumentsRequired() {
		return this.documentsRequired;
	}

	public void setDocumentsRequired(boolean documentsRequired) {
		this.documentsRequired = documentsRequired;
	}

	/**
	 * Nested values print through their own toString, and a null string prints as "null".
	 */
	@Override
	public String toString() {
		return "CustomTypeForm ["
				+ "enabled=" + this.enabled
				+ ", systemBased=" + this.systemBased
				+ ", objectTypeId=" + this.objectTypeId
				+ ", name=" + this.name
				+ ", catalogsTypeId=" + this.catalogsTypeId
				+ ", catalogTypeId=" + this.catalogTypeId
				+ ", moduleId=" + this.moduleId
				+ ", id=" + this.id
				+ ", sdiEnabled=" + this.sdiEnabled
				+ ", definitionEnabled=" + this.definitionEnabled
				+ ", docsRequried=" + this.docsRequried
				+ ", description=" + this.description
				+ ", entityTitle=" + this.entityTitle
				+ ", dashboardEnabled=" + this.dashboardEnabled
				+ ", displayOrder=" + this.displayOrder
				+ ", entityColor=" + this.entityColor
				+ ", fgColor=" + this.fgColor
				+ ", scoreConfig=" + this.scoreConfig
				+ ", imageIcon=" + this.imageIcon
				+ ", certificationConfig=" + this.certificationConfig
				+ ", auditHistory=" + this.auditHistory
				+ ", certificationEnabled=" + this.certificationEnabled
				+ ", bGMCategoryList=" + this.bGMCategoryList
				+ ", keyValues=" + this.keyValues
				+ ", title=" + this.title
				+ ", documentsRequired=" + this.documentsRequired
				+ "]";
	}
}
