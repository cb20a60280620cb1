package com.brivonix.resourcemanager.vo;

/**
 * A project as the project screens and the mapping API read it: its detail record (null when no
 * project has the requested id).
 */
public class ProjectVo {

	private ProjectDetailsVo projectDetailsVO;

	public ProjectDetailsVo getProjectDetailsVO() {
		return projectDetailsVO;
	}

	public void setProjectDetailsVO(ProjectDetailsVo projectDetailsVO) {
		this.projectDetailsVO = projectDetailsVO;
	}
}
