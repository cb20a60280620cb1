package com.brivonix.jaxb;

import com.brivonix.mappingmanager.vo.MappingVo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One mapping read from an import file (a DataStage or SSIS export turned into the import XML): the
 * mapping's details, its source and target columns, and the source extract SQL with its
 * references (";"-separated).
 */
@XmlRootElement(name = "MappingSpecificationList")
@XmlAccessorType(XmlAccessType.FIELD)
public class MappingSpecificationListVo {

	private MappingVo mappingVo;

	/**
	 * Both lists start empty rather than null, so a mapping with no source or target columns still
	 * iterates cleanly.
	 */
	private List<SourceVo> sourceVo = new ArrayList<>();

	private List<TargetVo> targetVo = new ArrayList<>();

	/**
	 * Start as "" so an import file lacking these elements leaves empty strings, not null.
	 * mappingVo has no default and stays null.
	 */
	private String userSQL = "";

	private String sqlReference = "";

	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}

	public String getUserSQL() {
		return userSQL;
	}

	public void setUserSQL(String userSQL) {
		this.userSQL = userSQL;
	}

	public String getSqlReference() {
		return sqlReference;
	}

	public void setSqlReference(String sqlReference) {
		this.sqlReference = sqlReference;
	}
}
