/*
 * Passes document, user and project-deletion requests through to ProjectResourceDao. Methods that
 * return a RequestStatus hand back the DAO's status unchanged. The others catch DaoException, log
 * it and return a fallback value instead. The user details given at construction are read only by
 * deleteProject, which builds a ProjectResourceDao instance with them. Every other call goes to
 * static DAO methods.
 */
package com.security;

import com.ads.api.beans.common.Document;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Documents and users of projects, and the deletion of a project (ProjectResourceDao). A
 * database failure is logged and reported as false or null.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProjectDocumentService {

	private static final Logger logger = LogManager.getLogger(ProjectDocumentService.class);

	// Null when built with the no-arg constructor, so a project deleted through such an instance
	// reaches the DAO with no user.
	private final UserDetails userDetails;

	public ProjectDocumentService() {
		this(null);
	}

	public ProjectDocumentService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------- documents ---------- */

	public RequestStatus createProjectDocument(ProjectDocumentVo document) {
		// No DaoException handling here or in the other RequestStatus methods; success or failure
		// is whatever status the DAO builds.
		return ProjectResourceDao.addProjectDocument(document);
	}

	public boolean updateProjectDocument(ProjectDocumentVo document) {
		try {
			return ProjectResourceDao.updateProjectDocument(document);
		} catch (DaoException e) {
			logger.error("Exception occured in updateProjectDocument: ", e);
			return false;
		}
	}

	public boolean deleteProjectDocument(String projectId, String projectDocumentId) {
		try {
			return ProjectResourceDao.deleteProjectDocument(projectId, projectDocumentId);
		} catch (DaoException e) {
			logger.error("Exception occured in deleteProjectDocument: ", e);
			return false;
		}
	}

	// Overload keyed by numeric project id and document name, unlike the String-id version above,
	// which deletes by document id.
	public RequestStatus deleteProjectDocument(int projectId, String documentName) {
		return ProjectResourceDao.deleteProjectDocumentByName(projectId, documentName);
	}

	public String getProjectDocumentPath(String projectId, String projectDocumentId) {
		try {
			return ProjectResourceDao.getProjectDocumentUrl(projectId, projectDocumentId);
		} catch (DaoException e) {
			logger.error("Exception occured in getProjectDocumentPath: ", e);
			return null;
		}
	}

	public RequestStatus addDocuments(int projectId, List<Document> documents) {
		return ProjectResourceDao.addProjectDocuments(projectId, documents);
	}

	public RequestStatus updateDocument(Document document) {
		return ProjectResourceDao.updateDocument(document);
	}

	/** Success when no other document of the project bears the name. */
	public RequestStatus validateDocumentName(int projectId, String documentName, int documentId) {
		// The current document's id is passed so that, on an update, a document keeping its own
		// name does not count as a clash.
		return ProjectResourceDao.isProjectDocumentExist(projectId, documentName, documentId);
	}

	/* ---------- users ---------- */

	public boolean addProjectUsers(ProjectUserVo projectUser) {
		try {
			return ProjectResourceDao.addProjectUsers(projectUser);
		} catch (DaoException e) {
			logger.error("Exception occured in addProjectUsers: ", e);
			return false;
		}
	}

	public static boolean saveProjectUser(ProjectUserVo projectUser) {
		// Static entry point that uses a throwaway instance without user details; addProjectUsers
		// never reads them, so nothing is lost.
		return new ProjectDocumentService().addProjectUsers(projectUser);
	}

	public boolean updateProjectUser(ProjectUserVo projectUser) {
		try {
			return ProjectResourceDao.updateProjectUser(projectUser);
		} catch (DaoException e) {
			logger.error("Exception occured in updateProjectUser: ", e);
			return false;
		}
	}

	public boolean removeProjectUser(String projectId, String userId) {
		try {
			return ProjectResourceDao.deleteProjectUser(projectId, userId);
		} catch (DaoException e) {
			logger.error("Exception occured in removeProjectUser: ", e);
			return false;
		}
	}

	public ProjectUserVo loadProjectUser(String projectId, String userId) {
		try {
			return ProjectResourceDao.getProjectUserById(projectId, userId);
		} catch (DaoException e) {
			logger.error("Exception occured in loadProjectUser: ", e);
			return null;
		}
	}

	public HashMap<String, String> getProjectUserDetails(String projectId, String userId) {
		try {
			return ProjectResourceDao.getProjectUserDetailsView(projectId, userId);
		} catch (DaoException e) {
			logger.error("Exception occured in getProjectUserDetails: ", e);
			// Failure yields an empty map rather than null, so callers can read keys without a
			// null check.
			return new HashMap<>();
		}
	}

	/* ---------- project ---------- */

	/**
	 * Deletes the project; when it still holds objects (a count other than empty or "0"), with
	 * all its mappings, documents and data.
	 */
	public boolean deleteProject(String projectId, String counts) {
		// Runs before any database work and is outside the try, so an id such as "12a" throws
		// NumberFormatException to the caller instead of returning false.
		int id = Integer.parseInt(projectId.trim());
		ProjectResourceDao dao = new ProjectResourceDao(userDetails);
		// Example: counts null, "", or " 0 " take the plain delete; "5" takes
		// deleteProjectWithAllData; "00" also takes that path, since only the exact trimmed text
		// "0" counts as empty.
		if (counts == null || counts.trim().isEmpty() || "0".equals(counts.trim())) {
			try {
				return dao.deleteProject(id);
			} catch (DaoException e) {
				logger.error("Exception occured in deleteProject: ", e);
				return false;
			}
		}
		return dao.deleteProjectWithAllData(id);
	}
}
