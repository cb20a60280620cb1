package com.brivonix.cat.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * One profile of a CAT dialog: a named set of tabs (each with its form elements), tied to the
 * CAT script that the profile runs. Filled by CatDialogDao.
 */
public class CFXProfile {

	private int profileId;
	private String profileName;
	private String createdBy;
	private String lastModifiedBy;
	/**
	 * Starts empty, and the setter turns null into an empty list, so the getter never returns
	 * null.
	 */
	private List<CFXDialogTab> catTabsList = new ArrayList<>();

	public CFXProfile() {
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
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

	public List<CFXDialogTab> getCatTabsList() {
		return catTabsList;
	}

	public void setCatTabsList(List<CFXDialogTab> catTabsList) {
		this.catTabsList = catTabsList == null ? new ArrayList<>() : catTabsList;
	}
}
