/*
 * Models a tree of subjects, where each node keeps its name and id plus name and id paths from the
 * root. addSubject attaches children, but neither it nor any setter refreshes paths. So
 * updatePaths must be run from the root after the tree is built or changed. parentSubjectId plays
 * no part in path building.
 */
package com.quarazo.discoverassets.vo;

import java.util.ArrayList;
import java.util.List;

public class Subject {

	private int subjectId;
	private String subjectName;
	private int parentSubjectId;
	private int projectId;
	private String subjectHierarchyPath;
	private String idsPath;
	private List<Subject> subjects;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getParentSubjectId() {
		return parentSubjectId;
	}

	public void setParentSubjectId(int parentSubjectId) {
		this.parentSubjectId = parentSubjectId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getSubjectHierarchyPath() {
		return subjectHierarchyPath;
	}

	public void setSubjectHierarchyPath(String subjectHierarchyPath) {
		this.subjectHierarchyPath = subjectHierarchyPath;
	}

	public String getIdsPath() {
		return idsPath;
	}

	public void setIdsPath(String idsPath) {
		this.idsPath = idsPath;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
	}

	public void addSubject(Subject subject) {
		// The child list is created on first use, so a leaf keeps subjects null.
		if (subjects == null) {
			subjects = new ArrayList<>();
		}
		subjects.add(subject);
	}

	/**
	 * Sets this subject's paths below its parent's and passes them on to its child subjects.
	 *
	 * @param parentHierarchyPath the parent's name path, "-1" at the top
	 * @param parentIdsPath the parent's id path (ids joined by ':'), empty at the top
	 */
	public void updatePaths(String parentHierarchyPath, String parentIdsPath) {
		// Example: a top-level subject "Sales" with id 7 called with ("-1", "") gets "Sales" and
		// "7"; its child "EU" with id 12 then gets "Sales/EU" and "7:12". A null parent path also
		// counts as the top.
		subjectHierarchyPath = parentHierarchyPath == null || "-1".equals(parentHierarchyPath) ? subjectName : parentHierarchyPath + "/" + subjectName;
		idsPath = parentIdsPath == null || parentIdsPath.isEmpty() ? String.valueOf(subjectId) : parentIdsPath + ":" + subjectId;
		if (subjects != null) {
			// Children run after this node's paths are set, so they extend the new values.
			for (Subject subject : subjects) {
				subject.updatePaths(subjectHierarchyPath, idsPath);
			}
		}
	}
}
