package com.security;

/**
 * One user's assignment to a mapping (role, status, notes and the distribution lists), as the
 * mapping screens, exports and migrations pass it around. Plain public fields.
 */
public class AssignmentRecord {

	/**
	 * Fields left unset read as 0 for the ints and null for the strings, so an unset id looks the
	 * same as id 0.
	 */
	public int mapId;
	public int mappingId;
	public int mapVersion;
	public int projectId;
	public int prjId;
	public int subjectId;
	public int rmSubjId;

	public String userId;
	public String groupId;
	public String role;
	public String roleName;
	public String status;
	public String mappingStatus;
	public String assignedTo;
	public String assignedBy;
	public String assignedUser;
	public String assignedName;
	public String assignedDate;
	public String followupDate;
	public String createdBy;
	public String updatedBy;
	public String fromUser;
	public String toUser;

	public String message;
	public String description;
	public String details;
	public String comments;
	public String remarks;
	public String notes;
	public String mapNotes;
	public String customNotes;
	public String assignmentChanges;
	/**
	 * Each distribution list is a single string, not a collection.
	 */
	public String distributionList;
	public String distributionCcList;
	public String sourceAttached;
	public String targetAttached;
}
