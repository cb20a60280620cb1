package com.quarazo.discoverassets.vo;

/**
 * A saved discover-assets search (custom view): its name, description, the search criteria JSON
 * and whether every user sees it ("true"/"false") or only its owner.
 */
public class DACustomViewForm {

	/**
	 * The id is a String, unlike the int ids of the asset classes.
	 */
	private String id;
	private String name;
	private String description;
	private String criteria;
	/**
	 * Held as a String, so the setter accepts values other than "true" or "false" without checking
	 * them.
	 */
	private String isForAllUsers;
	private String createdBy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getIsForAllUsers() {
		return isForAllUsers;
	}

	public void setIsForAllUsers(String isForAllUsers) {
		this.isForAllUsers = isForAllUsers;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
