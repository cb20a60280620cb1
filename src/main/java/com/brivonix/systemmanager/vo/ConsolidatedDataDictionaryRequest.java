package com.brivonix.systemmanager.vo;

/**
 * What a consolidated data dictionary (or metadata statistics) request asks for: the level and id
 * of the object it starts from, the schema at schema level, whether the environment is an archived
 * one, and the page wanted (page size and the rows already delivered).
 */
public class ConsolidatedDataDictionaryRequest {

	/** The level of the object the request starts from. */
	public enum Level {
		ENTERPRISE, SYSTEM, ENVIRONMENT, SCHEMA, TABLE
	}

	public Level level;
	public int objectId;
	public String schemaName;
	public int pageSize;
	public long rowCount;
	public boolean archived;

	/**
	 * Leaves schemaName null and pageSize and rowCount at 0; the fields are public, so callers set
	 * the page values directly.
	 */
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, boolean archived) {
		this.level = level;
		this.objectId = objectId;
		this.archived = archived;
	}

	/**
	 * Schema-level form: runs the common constructor first, then sets schemaName.
	 */
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, String schemaName, boolean archived) {
		this(level, objectId, archived);
		this.schemaName = schemaName;
	}
}
