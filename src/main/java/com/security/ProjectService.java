package com.security;

import com.brivonix.resourcemanager.vo.ProjectVo;

/**
 * Project reads of the mapping manager, over the project records DelimitedStrings keeps.
 */
public class ProjectService {

	/** The project with the given id; its detail record is null when there is no such project. */
	public ProjectVo getProjectDetails(String projectId) {
		return new DelimitedStrings().getProjectDetails(projectId);
	}
}
