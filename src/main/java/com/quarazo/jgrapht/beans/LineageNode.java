package com.quarazo.jgrapht.beans;

import java.util.ArrayList;
import java.util.List;

import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.brivonix.util.ApplicationConstants;

/**
 * One point of the lineage graph: a column (or, reduced, its table, environment or system) named
 * by system, environment, table id (the entity UID, or the table name where there is none),
 * column and declaration path. Each level has a 64-bit hash code over its normalised names
 * (trimmed, upper case, dots in the path read as slashes), stable across restarts, so that the
 * engine can index nodes by level and keep the index on disk.
 */
public class LineageNode {

	/**
	 * 64-bit FNV-1a offset basis and prime. The multiplication wraps modulo 2^64 through long
	 * overflow, as FNV expects.
	 */
	private static final long FNV_OFFSET = 0xcbf29ce484222325L;
	private static final long FNV_PRIME = 0x100000001b3L;

	private final String systemName;
	private final String environmentName;
	private final String entityUid;
	private final String columnName;
	private final String xpath;
	private String tableName;
	private boolean metadataNode;

	/**
	 * Null parts become "", so hashing, level() and toString() never see null. The display table
	 * name starts as the table id.
	 */
	public LineageNode(String systemName, String environmentName, String tableId, String columnName, String xpath) {
		this.systemName = systemName == null ? "" : systemName;
		this.environmentName = environmentName == null ? "" : environmentName;
		this.entityUid = tableId == null ? "" : tableId;
		this.tableName = this.entityUid;
		this.columnName = columnName == null ? "" : columnName;
		this.xpath = xpath == null ? "" : xpath;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public String getEnvironmentName() {
		return this.environmentName;
	}

	public String getEntityUid() {
		return this.entityUid;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName == null ? "" : tableName;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public String getXpath() {
		return this.xpath;
	}

	/** True when the node stands for an object that exists in the system manager's metadata. */
	public boolean isMetadataNode() {
		return this.metadataNode;
	}

	public void setMetadataNode(boolean metadataNode) {
		this.metadataNode = metadataNode;
	}

	public long getSystemHashCode() {
		return hash(norm(this.systemName));
	}

	public long getEnvironmentHashCode() {
		return hash(norm(this.systemName), norm(this.environmentName));
	}

	public long getTableHashCode() {
		return hash(norm(this.systemName), norm(this.environmentName), norm(this.entityUid));
	}

	public long getColumnHashCode() {
		// Only the column level maps '.' to '/' in the path, so paths "a.b" and "a/b" name the
		// same column.
		return hash(norm(this.systemName), norm(this.environmentName), norm(this.entityUid), norm(this.columnName),
				norm(this.xpath).replace('.', '/'));
	}

	/** The hash code of the given level; a null type means the column. */
	public long getHashCode(SMNodeType type) {
		if (type == null) {
			return getColumnHashCode();
		}
		switch (type) {
		case SYSTEM:
			return getSystemHashCode();
		case ENVIRONMENT:
			return getEnvironmentHashCode();
		case TABLE:
			return getTableHashCode();
		case COLUMN:
		default:
			return getColumnHashCode();
		}
	}

	/** The node of the given level this node lies in; the column level is the node itself. */
	public LineageNode reduceNodeTo(SMNodeType type) {
		LineageNode reduced;
		switch (type) {
		case SYSTEM:
			// The empty parts make level() report the requested level for the reduced node.
			reduced = new LineageNode(this.systemName, "", "", "", "");
			break;
		case ENVIRONMENT:
			reduced = new LineageNode(this.systemName, this.environmentName, "", "", "");
			break;
		case TABLE:
			reduced = new LineageNode(this.systemName, this.environmentName, this.entityUid, "", "");
			// The display table name is kept; hashing uses only the table id.
			reduced.setTableName(this.tableName);
			break;
		case COLUMN:
		default:
			return this;
		}
		// The metadata flag passes to the reduced node. The column case returns this node itself,
		// so its flag is already there.
		reduced.setMetadataNode(this.metadataNode);
		return reduced;
	}

	/**
	 * Two nodes are equal when they name the same object at the level of the less specific one:
	 * a table equals each of its columns, an environment each of its tables and columns, so the
	 * engine finds the columns of a table, environment or system by comparing with its node.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LineageNode)) {
			return false;
		}
		// Both nodes are hashed at one level: whichever of the two levels has the lower SMNodeType
		// ordinal.
		SMNodeType level = ((LineageNode) obj).level().ordinal() < level().ordinal() ? ((LineageNode) obj).level() : level();
		return ((LineageNode) obj).getHashCode(level) == getHashCode(level);
	}

	/** The system's hash: nodes equal at any level lie in the same system. */
	@Override
	public int hashCode() {
		// Nodes of different levels can be equal, so only the system part may feed this hash. The
		// two 32-bit halves are folded by XOR.
		long hash = getSystemHashCode();
		return (int) (hash ^ (hash >>> 32));
	}

	/** The level the node names: column, table, environment or system. */
	private SMNodeType level() {
		// A path alone makes a node a column, even with no column name or table.
		if (!this.columnName.isEmpty() || !this.xpath.isEmpty()) {
			return SMNodeType.COLUMN;
		}
		return !this.entityUid.isEmpty() ? SMNodeType.TABLE : !this.environmentName.isEmpty() ? SMNodeType.ENVIRONMENT : SMNodeType.SYSTEM;
	}

	/**
	 * The node's key: its non-empty parts joined by the lineage delimiter, system first, the
	 * declaration path last. A table with a path gives system, environment, table and path.
	 */
	@Override
	public String toString() {
		List<String> parts = new ArrayList<>();
		parts.add(this.systemName);
		// Without an environment only the system name is given. Column and path appear only when a
		// table is set.
		if (!this.environmentName.isEmpty()) {
			parts.add(this.environmentName);
			if (!this.entityUid.isEmpty()) {
				parts.add(this.entityUid);
				if (!this.columnName.isEmpty()) {
					parts.add(this.columnName);
				}
				if (!this.xpath.isEmpty()) {
					parts.add(this.xpath);
				}
			}
		}
		return String.join(ApplicationConstants.LINEAGE_DELIMITER, parts);
	}

	private static String norm(String value) {
		// Trimmed and upper-cased, so " sales " and "SALES" hash alike.
		return value == null ? "" : value.trim().toUpperCase();
	}

	/** FNV-1a over the parts, each followed by a separator that no name contains. */
	private static long hash(String... parts) {
		long hash = FNV_OFFSET;
		for (String part : parts) {
			for (int i = 0; i < part.length(); i++) {
				// Each UTF-16 char is XORed in whole, not byte by byte.
				hash ^= part.charAt(i);
				hash *= FNV_PRIME;
			}
			// The separator after each part keeps ("AB","C") and ("A","BC") apart.
			hash ^= 0x1F;
			hash *= FNV_PRIME;
		}
		return hash;
	}
}
