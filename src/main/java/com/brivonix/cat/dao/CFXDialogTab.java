/*
 * Holds a tab's id, name, layout text, audit names and options list as plain properties. Through
 * these methods the options list is never null.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a CAT dialog profile with its form elements (CAT options); the tab's layout
 * properties are kept as sent by the designer. Filled by CatDialogDao.
 */
public class CFXDialogTab {

	/**
	 * Reads 0 until set.
	 */
	private int tabId;
	private String dialogTabName;
	private String tabProperties;
	private String createdBy;
	private String lastModifiedBy;
	private List<CATOption> catOptionsList = new ArrayList<>();

	public CFXDialogTab() {
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public String getDialogTabName() {
		return dialogTabName;
	}

	public void setDialogTabName(String dialogTabName) {
		this.dialogTabName = dialogTabName;
	}

	public String getTabProperties() {
		return tabProperties;
	}

	public void setTabProperties(String tabProperties) {
		this.tabProperties = tabProperties;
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
		// For example, setCatOptionsList(null) stores a new empty list, so a later
		// getCatOptionsList().add(...) still works. A non-null list is kept itself, not copied.
		this.catOptionsList = catOptionsList == null ? new ArrayList<>() : catOptionsList;
	}
}
