package com.security;

/**
 * A table or synonym named with its owner (schema), and for a synonym the owner and name of the
 * object it points to.
 */
public class QualifiedTableName {

	private final String owner;
	private final String name;
	private final String targetOwner;
	private final String targetName;

	public QualifiedTableName(String owner, String name) {
		// The target fields are null for a plain table.
		this(owner, name, null, null);
	}

	public QualifiedTableName(String owner, String name, String targetOwner, String targetName) {
		this.owner = owner;
		this.name = name;
		this.targetOwner = targetOwner;
		this.targetName = targetName;
	}

	public String getOwner() {
		return this.owner;
	}

	public String getName() {
		return this.name;
	}

	public String getTargetOwner() {
		return this.targetOwner;
	}

	public String getTargetName() {
		return this.targetName;
	}

	/** The owner under its schema name. */
	public String getSchemaName() {
		// The same value as getOwner.
		return this.owner;
	}

	/** The name under its table name. */
	public String getTableName() {
		return this.name;
	}

	@Override
	public String toString() {
		// The target is left out. Owner "HR" and name "EMP" give "HR.EMP"; a null owner gives
		// "null.EMP".
		return this.owner + "." + this.name;
	}
}
