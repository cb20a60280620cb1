/*
 * Base bean for business glossary assets, with Jackson picking the concrete subclass from the
 * existing nodeType property when reading JSON. Besides fixed fields it carries a free-form
 * name-to-value map of extra fields, a list of SDI classifications kept unique by name, an
 * optional AssetType and two raw JSON values. An attached AssetType overrides the object type id
 * inherited from Node, and setId keeps Node's string nodeId in step with the numeric id.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@XmlRootElement(name = "businessObject")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "nodeType")
@JsonSubTypes({
	 // The names here are NodeType constant names, so a payload whose nodeType is BGM_RULE is read
	 // into a BusinessRule.
	 @JsonSubTypes.Type(value = BusinessTerm.class, name = "BGM_TERM"),
	 @JsonSubTypes.Type(value = CustomObject.class, name = "BGM_CUSTOM"),
	 @JsonSubTypes.Type(value = BusinessPolicy.class, name = "BGM_POLICY"),
	 @JsonSubTypes.Type(value = BusinessRule.class, name = "BGM_RULE"),
})
public class BusinessObject extends Node {

	public BusinessObject()
	{}
	
	public BusinessObject(NodeType nodeType)
	{
		super(nodeType);
	}
	
	
	// A repeated field name overwrites the earlier value; setFields keeps the caller's map itself
	// rather than copying it, so later changes on either side are shared.
	private Map<String, Object> fields = new HashMap<String, Object>();
	private int catalogId;
	private int id;
	@Schema(description = "Business Asset name, which can't be left blank", example = " ")
	private String name;
	@Schema(example = " ", nullable = true)
	private String definition;
	@Schema(example = " ", nullable = true)
	private String description;
	@Schema(description = "Workflow status of Business Object ", example = " ")
	private String workflowStatus = "";
	@Schema(hidden=true)
	private AuditHistory auditHistory;
	@Schema(example = "false")
	private boolean sdiFlag;
	
	// A CopyOnWriteArrayList lets addSDIClassification remove entries while streaming over the
	// list, because its streams read a snapshot taken when they start.
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();
	
	@Schema(hidden=true)
	private AssetType assetType;
	// With @JsonRawValue, Jackson writes the object's toString output, which is JSON text,
	// directly instead of serializing JSONObject as a bean.
	@JsonRawValue
	@Schema(hidden=true)
	private JSONObject scoreConfig;
	
	@JsonRawValue
	@Schema(hidden=true)
	private JSONObject maturityLevel;

	public void setFieldValue(String a_sFieldName, Object a_oFieldValue) {
		this.fields.put(a_sFieldName, a_oFieldValue);
	}

	public Object getFieldValue(String a_sFieldName) {
		return this.fields.get(a_sFieldName);
	}

	public Map<String, Object> getFields() {
		return this.fields;
	}

	public void setFields(Map<String, Object> a_mFields) {
		this.fields = a_mFields;
	}
	
	
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	// With an asset type attached, that asset type's own id wins, even an unset -1; otherwise Node
	// derives it, so a new BusinessObject() reports MM_MAPPING's id.
	@Override
	public int getObjectTypeId() {
		if(this.assetType != null){
			return this.assetType.getObjectTypeId();
		}
		return super.getObjectTypeId();
	}

	public int getId() {
		return id;
	}

	// Mirrors the id into Node's nodeId as text, so setId(42) also makes getNodeId() return "42".
	public void setId(int id) {
		setNodeId("" + id);
		this.id = id;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	
	
	// JSON uses the lowercase key sdiclassifications, while XML wraps each entry as
	// sdiClassification inside a sdiClassifications element.
	@JacksonXmlElementWrapper(localName = "sdiClassifications")
	@JacksonXmlProperty(localName = "sdiClassification")
	@JsonProperty("sdiclassifications")
	public List<SDIClassification> getSDIClassifications() {
		return this.sdiClassifications;
	}
	
	// Clears first, then adds through addSDIClassification, so entries sharing a name collapse to
	// the last one; a null list throws after the clear and leaves the list empty.
	public void setSDIClassifications(List<SDIClassification> a_lSDIClassifications) {
		this.sdiClassifications.clear();
		a_lSDIClassifications.forEach(oClassification -> addSDIClassification(oClassification));
	}

	// Drops stored entries whose name equals the new entry's trimmed name, then appends the new
	// one as given: with PII stored, adding " PII " removes PII and stores " PII ". A null-named
	// entry is always appended; returns this for chaining.
	public BusinessObject addSDIClassification(SDIClassification a_oSDIClassification) {
		this.sdiClassifications.stream().filter(oClassification -> {
			if (a_oSDIClassification.getName() != null && a_oSDIClassification.getName().trim().equals(oClassification.getName())) {
				return true;
			}
			return false;
		}).forEach(oClassification -> this.sdiClassifications.remove(oClassification));
		
		this.sdiClassifications.add(a_oSDIClassification);
		return this;
	}

	public AssetType getAssetType() {
		return this.assetType;
	}

	public void setAssetType(AssetType a_oAssetType) {
		this.assetType = a_oAssetType;
	}
	
	public JSONObject getScoreConfig() {
		return scoreConfig;
	}

	public void setScoreConfig(JSONObject scoreConfig) {
		this.scoreConfig = scoreConfig;
	}
	
	public JSONObject getMaturityLevel() {
		return maturityLevel;
	}

	public void setMaturityLevel(JSONObject maturityLevel) {
		this.maturityLevel = maturityLevel;
	}


	// Reports objectTypeId through getObjectTypeId so it reflects the asset type, and leaves out
	// scoreConfig and maturityLevel.
	@Override
	public String toString() {
		return "BusinessObject{" + "\"fields\":"+ fields + ", \"catalogId\":" + catalogId + ", \"id\":" + id + ", \"name\":" + name + ", \"definition\":"
				+ definition + ", \"description\":" + description + ", \"objectTypeId\":" + getObjectTypeId() + ", \"workflowStatus\":"
				+ workflowStatus + ", \"auditHistory\":" + auditHistory + ", \"sdiFlag\":" + sdiFlag
				+ ", \"sdiClassifications\":" + sdiClassifications + ", \"assetType\":" + assetType + "}";
	}

	
	
}
