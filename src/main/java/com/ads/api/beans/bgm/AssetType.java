/*
 * Bean describing a configurable asset type for business glossary objects, bound to XML through
 * JAXB field access and described for OpenAPI through Swagger annotations. It is a Node whose node
 * type the constructor fixes to BGM_CUSTOM_TYPES, but it keeps its own object type id instead of
 * deriving one from that node type. A BusinessObject that carries an AssetType reports this asset
 * type's objectTypeId as its own, so the value set here flows into that object's objectTypeId and
 * toString.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "assetType")
@XmlAccessorType(XmlAccessType.FIELD)
public class AssetType extends Node {

	/**
	 * Passing BGM_CUSTOM_TYPES to Node fixes the node type; this no-argument form is also what
	 * JAXB and Jackson call when reading an instance.
	 */
	public AssetType() {
		super(NodeType.BGM_CUSTOM_TYPES);
	}

	/**
	 * The ids start at -1, so an instance whose setters never ran reads -1 rather than 0.
	 */
	private int id = -1;

	/**
	 * Backs the overridden object type accessors below, so this value and the inherited nodeType
	 * can differ.
	 */
	private int objectTypeId = -1;

	private int catalogTypeId = -1;

	private int catalogsTypeId = -1;

	@Schema(description = "Asset name, which can't be left blank", example = " ")
	private String name = "";

	@Schema(description = "Asset title, which can't be left blank", example = " ")
	private String title = "";

	@Schema(example = " ", nullable = true)
	private String description = "";

	// Hex color code
	@Schema(example = "#F6C65B")
	private String color = "";

	@Schema(example = "BUSINESS_GLOSSARY_MANAGER")
	private APIConstants.Module module = APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;

	@Schema(example = "false")
	private boolean documentsRequired = false;
	
	private boolean enabled = false;


	@Schema(example = "false")
	private boolean definitionEnabled = true;

	@Schema(example = "false")
	private boolean sdiEnabled = false;

	@Schema(example = "false")
	private boolean systemBased = false;

	private float displayOrder = 0;
	
	@Schema(hidden=true)
	private AuditHistory auditHistory = null;



	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Overrides Node so the id comes from the field above and not from nodeType; a new instance
	 * therefore reports -1, not the BGM_CUSTOM_TYPES id.
	 */
	@Override
	public int getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * Stores any value, including zero or negatives, and leaves nodeType untouched, unlike
	 * Node.setObjectTypeId.
	 */
	@Override
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getCatalogTypeId() {
		return this.catalogTypeId;
	}
	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}
	public int getCatalogsTypeId() {
		return this.catalogsTypeId;
	}
	public void setCatalogsTypeId(int catalogsTypeId) {
		this.catalogsTypeId = catalogsTypeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isDocumentsRequired() {
		return documentsRequired;
	}
	public void setDocumentsRequired(boolean documentsRequired) {
		this.documentsRequired = documentsRequired;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isDefinitionEnabled() {
		return definitionEnabled;
	}
	public void setDefinitionEnabled(boolean definitionEnabled) {
		this.definitionEnabled = definitionEnabled;
	}
	public boolean isSdiEnabled() {
		return sdiEnabled;
	}
	public void setSdiEnabled(boolean sdiEnabled) {
		this.sdiEnabled = sdiEnabled;
	}
	public boolean isSystemBased() {
		return systemBased;
	}
	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}
	public float getDisplayOrder() {
		return this.displayOrder;
	}
	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public APIConstants.Module getModule() {
		return module;
	}

	public void setModule(APIConstants.Module module) {
		this.module = module;
	}
	
	/**
	 * Builds a JSON-shaped string by concatenation; catalogsTypeId, module, systemBased and
	 * auditHistory are left out, title appears under the key entityTitle, and string values are
	 * inserted as they are.
	 */
	@Override
	public String toString() {
		return "{" + "\"id\":" + this.id + ", \"objectTypeId\":" + this.objectTypeId + ", \"name\":\"" + this.name + "\", "
				+ "\"entityTitle\":\"" + this.title + "\", " + "\"description\":\"" + this.description + "\"," + "\"color\":\""+this.color + "\"," + "\"docsRequried\":" + this.documentsRequired + ", "
				+ "\"enabled\":" + this.enabled + ", "
				+ "\"sdiEnabled\":" + this.sdiEnabled + "," + "\"definitionEnabled\":" + this.definitionEnabled + "," + "\"displayOrder\":" + this.displayOrder + ", \"catalogTypeId\":" + this.catalogTypeId +"}";
	}

}
