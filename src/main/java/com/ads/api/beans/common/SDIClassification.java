/*
 * Holds one classification as a plain bean: its numeric id, name and description, with a toString
 * that prints all three.
 */
package com.ads.api.beans.common;

public class SDIClassification {

	private String name;
	private String description;
	/**
	 * An int, so an id that was never set reads as 0 rather than null.
	 */
	private int id;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "SDIClassification ["
				+ "name=" + this.name
				+ ", description=" + this.description
				+ ", id=" + this.id
				+ "]";
	}
}
