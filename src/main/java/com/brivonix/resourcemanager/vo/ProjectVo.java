package com.brivonix.resourcemanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A project as the project screens and the mapping API read it: its detail record (null when no
 * project has the requested id), its documents and its assigned users.
 */
public class ProjectVo {

	private ProjectDetailsVo projectDetailsVO;
	/**
	 * Both lists start empty rather than null, so readers can iterate without a check. The setters
	 * can still store null, and they keep the caller's list by reference rather than copying it.
	 */
	private List<ProjectDocumentVo> projectDocumentVO = new ArrayList<>();
	private List<ProjectUserVo> projectUserVO = new ArrayList<>();

	public ProjectDetailsVo getProjectDetailsVO() {
		return projectDetailsVO;
	}

	public void setProjectDetailsVO(ProjectDetailsVo projectDetailsVO) {
		this.projectDetailsVO = projectDetailsVO;
	}

	public List<ProjectDocumentVo> getProjectDocumentVO() {
		return projectDocumentVO;
	}

	public void setProjectDocumentVO(List<ProjectDocumentVo> projectDocumentVO) {
		this.projectDocumentVO = projectDocumentVO;
	}

	public List<ProjectUserVo> getProjectUserVO() {
		return projectUserVO;
	}

	public void setProjectUserVO(List<ProjectUserVo> projectUserVO) {
		this.projectUserVO = projectUserVO;
	}
}
