package com.security;

/**
 * One mapping specification row as the end-to-end lineage reads it: the row id and level, its
 * mapping, project and subject, the source and target column it links (with their xpaths), the
 * rules and the row's user-defined fields. Lineage paths are lists of these, source to target.
 */
public class MappingEntry {

	public int id;
	/**
	 * nodeType starts as "", while every other string starts null and every int at 0.
	 */
	public String nodeType = "";
	public int mapId;
	public String mapName;
	public int projectId;
	public String projectName;
	public int subjectId;
	public String sourceSystem;
	public String sourceEnvironment;
	public String sourceTable;
	public String sourceColumn;
	public String sourceXPath;
	public String targetSystem;
	public String targetEnvironment;
	public String targetTable;
	public String targetColumn;
	public String targetXPath;
	public String businessRule;
	public String extendedBusinessRule;
	/**
	 * False until set, so a new entry claims no target.
	 */
	public boolean hasTarget;
	/**
	 * User-defined fields 1 to 50 are the row's custom fields, numbered from 1. Each stays null
	 * when the row has no value for it.
	 */
	public String userDefined1;
	public String userDefined2;
	public String userDefined3;
	public String userDefined4;
	public String userDefined5;
	public String userDefined6;
	public String userDefined7;
	public String userDefined8;
	public String userDefined9;
	public String userDefined10;
	public String userDefined11;
	public String userDefined12;
	public String userDefined13;
	public String userDefined14;
	public String userDefined15;
	public String userDefined16;
	public String userDefined17;
	public String userDefined18;
	public String userDefined19;
	public String userDefined20;
	public String userDefined21;
	public String userDefined22;
	public String userDefined23;
	public String userDefined24;
	public String userDefined25;
	public String userDefined26;
	public String userDefined27;
	public String userDefined28;
	public String userDefined29;
	public String userDefined30;
	public String userDefined31;
	public String userDefined32;
	public String userDefined33;
	public String userDefined34;
	public String userDefined35;
	public String userDefined36;
	public String userDefined37;
	public String userDefined38;
	public String userDefined39;
	public String userDefined40;
	public String userDefined41;
	public String userDefined42;
	public String userDefined43;
	public String userDefined44;
	public String userDefined45;
	public String userDefined46;
	public String userDefined47;
	public String userDefined48;
	public String userDefined49;
	public String userDefined50;

	/**
	 * No checks are made: fields are filled directly, and a new entry has no source, target or
	 * mapping set.
	 */
	public MappingEntry() {
	}
}
