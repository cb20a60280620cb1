/*
 * Holds a category's id, name, description and parent as the screens post them, stored as given
 * with no checks.
 */
package com.ads.repm.form;

/**
 * The category form of the reporting tree: what the category screens post.
 */
public class REPMCategoryForm {

	/**
	 * An int, so it reads 0 until set and the class alone cannot tell an unset id from 0;
	 * parentCategoryId works the same way.
	 */
	private int categoryId;
	private String categoryName;
	private String description;
	private int parentCategoryId;
	private String parentCategoryName;

	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return this.parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getParentCategoryName() {
		return this.parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}
}
