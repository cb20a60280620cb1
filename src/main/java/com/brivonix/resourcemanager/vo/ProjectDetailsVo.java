/*
 * A mutable bean that carries one project's record between DelimitedStrings, ProjectHelper and the
 * project form. Every scalar field, the id and the timestamps included, is held as text.
 * ProjectHelper.updateProject binds the text fields in order as update parameters and parses the
 * id to an int for the match. ProjectHelper.addProject checks the name for a clash first and
 * copies createdBy into lastModifiedBy when the latter is null.
 */
package com.brivonix.resourcemanager.vo;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.List;

public class ProjectDetailsVo {

	/**
	 * ProjectHelper.addProject rejects a new project when this name already resolves to an id.
	 * updateProjects trims the API name before it lands here.
	 */
	private String projName;
	private String projDescr;
	private String projCostCenter;
	private String projItSponsorFullName;
	private String projBusSponsorFullName;
	private String projMgrAppOwnerFullName;
	private String createdBy;
	/**
	 * Holds the API project's ETL value as its toString() text, or null; updateProject writes it
	 * as given.
	 */
	private String projectETL;
	private String showNullValue;
	/**
	 * Numeric text. updateProject trims and parses it, so " 42 " matches project 42, while "4a"
	 * makes the update log the error and report false.
	 */
	private String projId;
	/**
	 * addProject fills it from createdBy when it is null. updateProjects sets it to the helper's
	 * user id, or null when the helper was built without a user.
	 */
	private String lastModifiedBy;
	/**
	 * The list setters store the list they receive and the getters return that same list, so a
	 * caller's later changes show through this object.
	 */
	private List<MappingVo> listMappingVo;
	private List<SubjectVo> subVoList;
	/**
	 * Kept as already formatted text; the bean itself parses and formats no dates.
	 */
	private String createdDatetime;
	private String lastModifieDatetime;

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getProjDescr() {
		return projDescr;
	}

	public void setProjDescr(String projDescr) {
		this.projDescr = projDescr;
	}

	public String getProjCostCenter() {
		return projCostCenter;
	}

	public void setProjCostCenter(String projCostCenter) {
		this.projCostCenter = projCostCenter;
	}

	public String getProjItSponsorFullName() {
		return projItSponsorFullName;
	}

	public void setProjItSponsorFullName(String projItSponsorFullName) {
		this.projItSponsorFullName = projItSponsorFullName;
	}

	public String getProjBusSponsorFullName() {
		return projBusSponsorFullName;
	}

	public void setProjBusSponsorFullName(String projBusSponsorFullName) {
		this.projBusSponsorFullName = projBusSponsorFullName;
	}

	public String getProjMgrAppOwnerFullName() {
		return projMgrAppOwnerFullName;
	}

	public void setProjMgrAppOwnerFullName(String projMgrAppOwnerFullName) {
		this.projMgrAppOwnerFullName = projMgrAppOwnerFullName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getProjectETL() {
		return projectETL;
	}

	public void setProjectETL(String projectETL) {
		this.projectETL = projectETL;
	}

	public String getShowNullValue() {
		return showNullValue;
	}

	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public List<MappingVo> getListMappingVo() {
		return listMappingVo;
	}

	public void setListMappingVo(List<MappingVo> listMappingVo) {
		this.listMappingVo = listMappingVo;
	}

	public List<SubjectVo> getSubVoList() {
		return subVoList;
	}

	public void setSubVoList(List<SubjectVo> subVoList) {
		this.subVoList = subVoList;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifieDatetime() {
		return lastModifieDatetime;
	}

	public void setLastModifieDatetime(String lastModifieDatetime) {
		this.lastModifieDatetime = lastModifieDatetime;
	}
}
