/*
 * Holds one subject as a Node of type MM_SUBJECT. It keeps the ids of its project, itself and its
 * parent subject, its name, a description and a separate changed description, an audit history,
 * fifteen free-text user-defined slots and a flag stored as text. Every accessor reads or replaces
 * one field with no checks, so any id or text is accepted as given. toString lists every field in
 * declaration order and prints null for any field that was never set.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;

public class Subject extends Node {

	public Subject() {
		// The node type is fixed here for every Subject built this way.
		super(NodeType.MM_SUBJECT);
	}

	/**
	 * The three int ids default to 0 until set, and nothing in this class checks that projectId or
	 * parentSubjectId names an existing project or subject.
	 */
	private int projectId;
	private int subjectId;
	private String subjectName;
	private String subjectDescription;
	/**
	 * Kept apart from subjectDescription, and setting one never touches the other, so a caller who
	 * wants both filled must set both.
	 */
	private String subjectChangedDescription;
	private AuditHistory auditHistory;
	/**
	 * The parent link is held as an id only, with no Subject object, so moving up the tree needs a
	 * lookup outside this class.
	 */
	private int parentSubjectId;
	/**
	 * The fifteen user-defined slots are plain strings with no length or format rule here; each
	 * has its own getter and setter, and all of them start null.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private String userDefined11;
	private String userDefined12;
	private String userDefined13;
	private String userDefined14;
	private String userDefined15;
	/**
	 * This is a String, not a boolean, so any text is stored; nothing in this class reads it or
	 * ties it to the user-defined slots.
	 */
	private String considerUserDefinedFlag;

	public int getProjectId() {
		return this.projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return this.subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectDescription() {
		return this.subjectDescription;
	}

	public void setSubjectDescription(String subjectDescription) {
		this.subjectDescription = subjectDescription;
	}

	public String getSubjectChangedDescription() {
		return this.subjectChangedDescription;
	}

	public void setSubjectChangedDescription(String subjectChangedDescription) {
		this.subjectChangedDescription = subjectChangedDescription;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getParentSubjectId() {
		return this.parentSubjectId;
	}

	public void setParentSubjectId(int parentSubjectId) {
		this.parentSubjectId = parentSubjectId;
	}

	public String getUserDefined1() {
		return this.userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return this.userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return this.userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return this.userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return this.userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return this.userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return this.userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return this.userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return this.userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return this.userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined11() {
		return this.userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return this.userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return this.userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return this.userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return this.userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getConsiderUserDefinedFlag() {
		return this.considerUserDefinedFlag;
	}

	public void setConsiderUserDefinedFlag(String considerUserDefinedFlag) {
		// Stores the text exactly as given, null included.
		this.considerUserDefinedFlag = considerUserDefinedFlag;
	}

	@Override
	public String toString() {
		// A null audit history or slot prints as "null" without failing, because string
		// concatenation turns a null reference into that text.
		return "Subject ["
				+ "projectId=" + this.projectId
				+ ", subjectId=" + this.subjectId
				+ ", subjectName=" + this.subjectName
				+ ", subjectDescription=" + this.subjectDescription
				+ ", subjectChangedDescription=" + this.subjectChangedDescription
				+ ", auditHistory=" + this.auditHistory
				+ ", parentSubjectId=" + this.parentSubjectId
				+ ", userDefined1=" + this.userDefined1
				+ ", userDefined2=" + this.userDefined2
				+ ", userDefined3=" + this.userDefined3
				+ ", userDefined4=" + this.userDefined4
				+ ", userDefined5=" + this.userDefined5
				+ ", userDefined6=" + this.userDefined6
				+ ", userDefined7=" + this.userDefined7
				+ ", userDefined8=" + this.userDefined8
				+ ", userDefined9=" + this.userDefined9
				+ ", userDefined10=" + this.userDefined10
				+ ", userDefined11=" + this.userDefined11
				+ ", userDefined12=" + this.userDefined12
				+ ", userDefined13=" + this.userDefined13
				+ ", userDefined14=" + this.userDefined14
				+ ", userDefined15=" + this.userDefined15
				+ ", considerUserDefinedFlag=" + this.considerUserDefinedFlag
				+ "]";
	}
}
