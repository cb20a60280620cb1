package com.security;

/** A system of the system manager as the report options list it: its id and name. */
public class SystemRecord {

	public final int id;

	public final String name;

	/**
	 * Values are stored as given; name is null when the row's SYSTEM_NAME is SQL NULL.
	 */
	public SystemRecord(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
