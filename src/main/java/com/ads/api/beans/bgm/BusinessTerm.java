package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node.NodeType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business term of the glossary, as the API hands it out.
 */
@XmlRootElement(name = "businessTerm")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessTerm extends BusinessObject {

	/**
	 * Adds no fields. Only the BGM_TERM node type sets it apart from BusinessObject.
	 */
	public BusinessTerm() {
		super(NodeType.BGM_TERM);
	}
}
