/*
 * Carries one source column as strings only. Because access is set to FIELD, JAXB fills the fields
 * directly from elements named like them. Every value, including numbers and flags, arrives as the
 * raw element text, and a field stays null when its element is absent.
 */
package com.brivonix.InformaticaJAXB;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * A source column of an imported mapping specification, as the import XML gives it (element names as the
 * field names).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SourceVo {

	/**
	 * The column name and table name together identify the column; either stays null if the XML
	 * leaves out its element.
	 */
	private String srcColumnName;
	private String srcTableName;
	private String srcColumnDatatype;
	/**
	 * The nullable flag is kept as text and never parsed here, so it holds whatever value the XML
	 * gives.
	 */
	private String srcColumnNullableFlag;
	/**
	 * Precision, scale and length are strings as well, so a non-numeric value passes through
	 * unchanged; any caller that needs a number must parse it and handle failure.
	 */
	private String srcColumnPrecision;
	private String srcColumnScale;
	private String srcColumnLength;
	private String sourceSystemName;
	/**
	 * Two environment-name fields exist, each bound to its own element, so one may be set while
	 * the other is null.
	 */
	private String sourceEnvName;
	private String sourceEnvironmentName;
	private String srcColumnKeyFlag;
	private String srcColumnDesc;
	/**
	 * The lookup condition text is bound as given from its element, with no checks.
	 */
	private String transLookupCondition;
	private String srcColumnDef;
	private String srcLinkName;

	/**
	 * Under field access, JAXB reads and writes the fields without calling these getters and
	 * setters, so any logic added here will not run during unmarshalling.
	 */
	public String getSrcColumnName() {
		return srcColumnName;
	}

	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName;
	}

	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	}

	public void setSrcColumnDatatype(String srcColumnDatatype) {
		this.srcColumnDatatype = srcColumnDatatype;
	}

	public String getSrcColumnNullableFlag() {
		return srcColumnNullableFlag;
	}

	public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {
		this.srcColumnNullableFlag = srcColumnNullableFlag;
	}

	public String getSrcColumnPrecision() {
		return srcColumnPrecision;
	}

	public void setSrcColumnPrecision(String srcColumnPrecision) {
		this.srcColumnPrecision = srcColumnPrecision;
	}

	public String getSrcColumnScale() {
		return srcColumnScale;
	}

	public void setSrcColumnScale(String srcColumnScale) {
		this.srcColumnScale = srcColumnScale;
	}

	public String getSrcColumnLength() {
		return srcColumnLength;
	}

	public void setSrcColumnLength(String srcColumnLength) {
		this.srcColumnLength = srcColumnLength;
	}

	public String getSourceSystemName() {
		return sourceSystemName;
	}

	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}

	public String getSourceEnvName() {
		return sourceEnvName;
	}

	public void setSourceEnvName(String sourceEnvName) {
		this.sourceEnvName = sourceEnvName;
	}

	public String getSourceEnvironmentName() {
		return sourceEnvironmentName;
	}

	public void setSourceEnvironmentName(String sourceEnvironmentName) {
		this.sourceEnvironmentName = sourceEnvironmentName;
	}

	public String getSrcColumnKeyFlag() {
		return srcColumnKeyFlag;
	}

	public void setSrcColumnKeyFlag(String srcColumnKeyFlag) {
		this.srcColumnKeyFlag = srcColumnKeyFlag;
	}

	public String getSrcColumnDesc() {
		return srcColumnDesc;
	}

	public void setSrcColumnDesc(String srcColumnDesc) {
		this.srcColumnDesc = srcColumnDesc;
	}

	public String getTransLookupCondition() {
		return transLookupCondition;
	}

	public void setTransLookupCondition(String transLookupCondition) {
		this.transLookupCondition = transLookupCondition;
	}

	public String getSrcColumnDef() {
		return srcColumnDef;
	}

	public void setSrcColumnDef(String srcColumnDef) {
		this.srcColumnDef = srcColumnDef;
	}

	public String getSrcLinkName() {
		return srcLinkName;
	}

	public void setSrcLinkName(String srcLinkName) {
		this.srcLinkName = srcLinkName;
	}

}
