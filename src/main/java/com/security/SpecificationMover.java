package com.security;

import com.ads.requirementsmanager.form.RQMSpecificationForm;

import org.apache.commons.lang3.StringUtils;

/**
 * Moves a requirements specification (every version of its name) to another project and subject,
 * optionally under a new name, which must be free there.
 */
public class SpecificationMover {

	private static final String Q = "com.security.specificationmover.";

	/** Moves the specification the request names (project, name, subject) to the target project and subject. */
	public static boolean moveSpecification(String targetProjectId, String targetSubjectId, String copyType, RQMSpecificationForm request) {
		// Note the argument order: moveAndRenameSpecification takes the target subject before the
		// project. The specification keeps its name.
		return moveAndRenameSpecification(targetSubjectId, targetProjectId, request.getSpecificationName(), request);
	}

	/** Moves the specification the request names to the target subject and project under the new name. */
	public static boolean moveAndRenameSpecification(String targetSubjectId, String targetProjectId, String newName, RQMSpecificationForm request) {
		if (StringUtils.isBlank(newName) || RQMSpecificationService.getSpecificationByName(String.valueOf(request.getProjectId()),
				String.valueOf(request.getSubjectId()), request.getSpecificationName()) == null) {
			return false;
		}
		int projectId = DashboardDao.intValue(targetProjectId);
		// A subject id of 0 or less becomes -1.
		int subjectId = DashboardDao.intValue(targetSubjectId) > 0 ? DashboardDao.intValue(targetSubjectId) : -1;
		boolean sameSubject = projectId == request.getProjectId() && subjectId == request.getSubjectId();
		// A name already taken at the target fails the move, unless the match is this
		// specification itself: same project and subject, and a name equal ignoring case, for
		// example "Spec" renamed to "SPEC".
		if (RQMSpecificationService.getSpecificationByName(targetProjectId, String.valueOf(subjectId), newName.trim()) != null
				&& !(sameSubject && newName.trim().equalsIgnoreCase(request.getSpecificationName()))) {
			return false;
		}
		// One statement moves every row of the old name, so all its versions move together. The
		// result is false when no row changed.
		return DashboardDao.update(Q + "movespecification", projectId, subjectId, newName.trim(), request.getProjectId(),
				request.getSubjectId(), request.getSpecificationName()) > 0;
	}
}
