/*
 * Holds one project as a Node: a numeric id, a name and description, sponsor, owner and
 * cost-center text, the chosen ETL tool, an audit history, and lists of documents and assigned
 * resources. The constructor fixes the node type to MM_PROJECT, and every accessor reads or
 * replaces a field directly with no checks. The nested ProjectETL enum turns a loosely written
 * tool name into a constant. toString prints every field, and nested objects and lists appear
 * through their own toString.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import java.util.ArrayList;

public class Project extends Node {

	public Project() {
		// Every Project built through this constructor carries MM_PROJECT, and nothing in this
		// class changes it afterwards.
		super(NodeType.MM_PROJECT);
	}

	private int projectId;
	private String projectName;
	private String projectDescription;
	private String projectBusinessSponsorFullName;
	private String projectITSponsorFullName;
	private String projectOwnerFullName;
	private String projectCostCenter;
	/**
	 * Starts null rather than NONE, so a project whose tool was never set prints projectETL=null
	 * and callers must handle null.
	 */
	private ProjectETL projectETL;
	private AuditHistory projectAuditHistory;
	/**
	 * Both lists start empty rather than null, so a new project can be added to at once, but the
	 * setters below can still put null here.
	 */
	private ArrayList<Document> projectDocuments = new ArrayList<>();
	private ArrayList<AssignedResource> projectResources = new ArrayList<>();

	public int getProjectId() {
		return this.projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return this.projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectBusinessSponsorFullName() {
		return this.projectBusinessSponsorFullName;
	}

	public void setProjectBusinessSponsorFullName(String projectBusinessSponsorFullName) {
		this.projectBusinessSponsorFullName = projectBusinessSponsorFullName;
	}

	public String getProjectITSponsorFullName() {
		return this.projectITSponsorFullName;
	}

	public void setProjectITSponsorFullName(String projectITSponsorFullName) {
		this.projectITSponsorFullName = projectITSponsorFullName;
	}

	public String getProjectOwnerFullName() {
		return this.projectOwnerFullName;
	}

	public void setProjectOwnerFullName(String projectOwnerFullName) {
		this.projectOwnerFullName = projectOwnerFullName;
	}

	public String getProjectCostCenter() {
		return this.projectCostCenter;
	}

	public void setProjectCostCenter(String projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}

	public ProjectETL getProjectETL() {
		return this.projectETL;
	}

	public void setProjectETL(ProjectETL projectETL) {
		this.projectETL = projectETL;
	}

	public AuditHistory getProjectAuditHistory() {
		return this.projectAuditHistory;
	}

	public void setProjectAuditHistory(AuditHistory projectAuditHistory) {
		this.projectAuditHistory = projectAuditHistory;
	}

	public ArrayList<Document> getProjectDocuments() {
		// Hands out the stored list, not a copy, so a caller adding a document changes this
		// project directly; getProjectResources works the same way.
		return this.projectDocuments;
	}

	public void setProjectDocuments(ArrayList<Document> projectDocuments) {
		// Keeps the caller's list by reference, so later changes to that list show up here.
		this.projectDocuments = projectDocuments;
	}

	public ArrayList<AssignedResource> getProjectResources() {
		return this.projectResources;
	}

	public void setProjectResources(ArrayList<AssignedResource> projectResources) {
		this.projectResources = projectResources;
	}

	/** The ETL tool a project's mappings are built for. */
	public static enum ProjectETL {
		NONE, INFORMATICA, INFORMATICA_PSEUDOCODE, SSIS, DATASTAGE, TALEND, ODI, ABINITIO, PENTAHO, SQL;

		/** Matches the name ignoring case; an unknown or empty name gives NONE. */
		public static ProjectETL getProjectETLTool(String etlTool) {
			if (etlTool != null) {
				for (ProjectETL tool : values()) {
					// Only the input is trimmed, not the constant names, so " ssis " matches SSIS,
					// while "Informatica Pseudocode" with a space gives NONE because the constant
					// uses an underscore.
					if (tool.name().equalsIgnoreCase(etlTool.trim())) {
						return tool;
					}
				}
			}
			// Reached on null input or when no name matches; an input of "none" also yields NONE,
			// but through the loop.
			return NONE;
		}
	}

	@Override
	public String toString() {
		return "Project ["
				+ "projectId=" + this.projectId
				+ ", projectName=" + this.projectName
				+ ", projectDescription=" + this.projectDescription
				+ ", projectBusinessSponsorFullName=" + this.projectBusinessSponsorFullName
				+ ", projectITSponsorFullName=" + this.projectITSponsorFullName
				+ ", projectOwnerFullName=" + this.projectOwnerFullName
				+ ", projectCostCenter=" + this.projectCostCenter
				+ ", projectETL=" + this.projectETL
				+ ", projectAuditHistory=" + this.projectAuditHistory
				+ ", projectDocuments=" + this.projectDocuments
				+ ", projectResources=" + this.projectResources
				+ "]";
	}
}
