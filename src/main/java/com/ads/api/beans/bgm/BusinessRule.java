/*
 * A data bean for a glossary rule: the constructor fixes the node type to BGM_RULE through
 * BusinessObject, and JAXB binds its four text fields directly under FIELD access.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node.NodeType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business rule of the glossary, as the API hands it out.
 */
@XmlRootElement(name = "businessRule")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessRule extends BusinessObject {

	public BusinessRule() {
		super(NodeType.BGM_RULE);
	}

	/**
	 * All four are free text; status and criticality are not enums here, so any value is accepted.
	 */
	private String notes;
	private String objective;
	private String status;
	private String criticality;

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCriticality() {
		return criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}
}
