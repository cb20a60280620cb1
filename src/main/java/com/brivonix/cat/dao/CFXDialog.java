/*
 * Holds one CAT dialog as plain properties: its id and name, its properties text, its default
 * profile id, the creator and last-modifier names, and the lists of options and profiles.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;
import java.util.List;

public class CFXDialog {

	private int id;
	private String name;
	/**
	 * Stored as an opaque string; nothing here parses it.
	 */
	private String catDialogProperties;
	/**
	 * An int that reads 0 until set; nothing here checks that it matches a profile in
	 * catDialogProfileList.
	 */
	private int catDialogDefaultProfileId;
	private String createdBy;
	private String lastModifiedBy;
	/**
	 * Unlike the lists in CFXDialogTab and CFXProfile, both lists here start as null and the
	 * setters store exactly what they receive, so callers must allow for null.
	 */
	private List<CATOption> catOptionsList;
	private List<CFXProfile> catDialogProfileList;

	/**
	 * Leaves every field at its default: ids are 0, and strings and lists are null.
	 */
	public CFXDialog() {
	}

	public CFXDialog(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCatDialogProperties() {
		return catDialogProperties;
	}

	public void setCatDialogProperties(String catDialogProperties) {
		this.catDialogProperties = catDialogProperties;
	}

	public int getCatDialogDefaultProfileId() {
		return catDialogDefaultProfileId;
	}

	public void setCatDialogDefaultProfileId(int catDialogDefaultProfileId) {
		this.catDialogDefaultProfileId = catDialogDefaultProfileId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

	public List<CFXProfile> getCatDialogProfileList() {
		return catDialogProfileList;
	}

	public void setCatDialogProfileList(List<CFXProfile> catDialogProfileList) {
		this.catDialogProfileList = catDialogProfileList;
	}
}
