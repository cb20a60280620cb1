package com.ads.api.beans.sm;

/**
 * The levels of the system manager's metadata tree.
 */
public class SMNode {

	public static enum SMNodeType {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN;

		/** Matches the name ignoring case; an unknown or null name throws. */
		public static SMNodeType getSMNodeType(String smNodeType) {
			// The name is not trimmed, so " table" throws, unlike SMTableType, which trims and
			// falls back to TABLE.
			for (SMNodeType type : values()) {
				if (type.name().equalsIgnoreCase(smNodeType)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid SM node type");
		}
	}
}
