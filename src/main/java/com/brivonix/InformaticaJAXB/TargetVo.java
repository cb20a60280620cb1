/*
 * Carries one target column, plus the names of the source column and table that feed it, as
 * strings only. JAXB fills the fields directly under field access. Any element missing from the
 * XML leaves its field null, and no value is parsed or checked.
 */
package com.brivonix.InformaticaJAXB;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * A target column of an imported mapping specification with the source column and rule that fill it,
 * as the import XML gives it (element names as the field names).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TargetVo {

	/**
	 * The nullable flag stays as text, just as it appears in the XML.
	 */
	private String tgtColumnNullableFlag;
	/**
	 * The source column is named by text only; nothing here links this object to a SourceVo, so
	 * any match by column and table name must happen elsewhere.
	 */
	private String sourceColumn;
	private String tgtColumnName;
	private String tgtTableName;
	private String tgtColumnDatatype;
	/**
	 * Precision, scale and length are strings, so empty or non-numeric values pass through
	 * unchanged.
	 */
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	/**
	 * The rule text is kept exactly as given; nothing here parses or validates it.
	 */
	private String businessRule;
	private String tgtSysName;
	/**
	 * Both environment-name fields are bound to separate elements, so either one can be null on
	 * its own.
	 */
	private String tgtEnvName;
	/**
	 * The key flag and the primary-key flag are distinct elements and are stored independently;
	 * nothing here keeps them consistent.
	 */
	private String tgtColumnKeyFlag;
	private String tgtColumnDesc;
	private String tgtColumnLength;
	private String sourceTableName;
	private String tgtEnvironmentName;
	private String tgtPrimaryKeyFlag;
	private String tgtColumnDef;

	/**
	 * JAXB does not call these accessors under field access, so logic added to them would run only
	 * when code calls them directly.
	 */
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}

	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag;
	}

	public String getSourceColumn() {
		return sourceColumn;
	}

	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	public String getTgtColumnName() {
		return tgtColumnName;
	}

	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName;
	}

	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	public String getTgtColumnDatatype() {
		return tgtColumnDatatype;
	}

	public void setTgtColumnDatatype(String tgtColumnDatatype) {
		this.tgtColumnDatatype = tgtColumnDatatype;
	}

	public String getTgtColumnPrecision() {
		return tgtColumnPrecision;
	}

	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision;
	}

	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getTgtSysName() {
		return tgtSysName;
	}

	public void setTgtSysName(String tgtSysName) {
		this.tgtSysName = tgtSysName;
	}

	public String getTgtEnvName() {
		return tgtEnvName;
	}

	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	public String getTgtColumnKeyFlag() {
		return tgtColumnKeyFlag;
	}

	public void setTgtColumnKeyFlag(String tgtColumnKeyFlag) {
		this.tgtColumnKeyFlag = tgtColumnKeyFlag;
	}

	public String getTgtColumnDesc() {
		return tgtColumnDesc;
	}

	public void setTgtColumnDesc(String tgtColumnDesc) {
		this.tgtColumnDesc = tgtColumnDesc;
	}

	public String getTgtColumnLength() {
		return tgtColumnLength;
	}

	public void setTgtColumnLength(String tgtColumnLength) {
		this.tgtColumnLength = tgtColumnLength;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getTgtEnvironmentName() {
		return tgtEnvironmentName;
	}

	public void setTgtEnvironmentName(String tgtEnvironmentName) {
		this.tgtEnvironmentName = tgtEnvironmentName;
	}

	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}

	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}

	public String getTgtColumnDef() {
		return tgtColumnDef;
	}

	public void setTgtColumnDef(String tgtColumnDef) {
		this.tgtColumnDef = tgtColumnDef;
	}

}
