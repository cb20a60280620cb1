package com.brivonix.resourcemanager.util;

import com.ads.api.beans.mm.Project;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.DelimitedStrings;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mapping manager's projects as the resource manager screens use them: the project records
 * (table PROJECT, through DelimitedStrings), their users (PROJECT_RESOURCES with USERS) and their
 * documents (PROJECT_DOCUMENTS). A database failure is logged and read as "nothing found".
 */
public class ProjectHelper {

	private static final Logger logger = LogManager.getLogger(ProjectHelper.class.getName());

	/**
	 * Every query key here is this prefix plus a lower-case name, e.g. Q + "updateproject".
	 */
	private static final String Q = "com.brivonix.resourcemanager.util.projecthelper.";

	private UserDetails userDetails;

	public ProjectHelper() {
	}

	/** A new project made through this helper is assigned to this user. */
	public ProjectHelper(UserDetails userDetails) {
		// With the no-arg constructor this stays null: new projects are saved without an assigned
		// user, and updateProjects records no modifier.
		this.userDetails = userDetails;
	}

	/* ---------- projects ---------- */

	/** Every project, ordered as the project list query orders them. */
	public List<ProjectDetailsVo> getAllProjectsList() {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Nothing is caught here, so an exception from loading reaches the caller; the
			// connection is still released.
			return DelimitedStrings.loadProjects(con, null);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** The names of every project. */
	public ArrayList<String> getAllProjectNames() {
		ArrayList<String> names = new ArrayList<>();
		for (ProjectDetailsVo project : getAllProjectsList()) {
			names.add(project.getProjName());
		}
		return names;
	}

	/** The id (as text) of the project of this name, or null when there is none. */
	public String getprojectId(String projectName) {
		return DelimitedStrings.resolveProjectId(projectName);
	}

	/** The project's details as the project form shows them; an empty form when there is no such project. */
	public ProjectForm getProjectDetailsById(String projectId) {
		ProjectForm form = new ProjectForm();
		// getProjectDetails is relied on to return a holder; only its detail record is null for an
		// unknown id.
		ProjectDetailsVo project = new DelimitedStrings().getProjectDetails(projectId).getProjectDetailsVO();
		if (project == null) {
			return form;
		}
		form.setProjectId(project.getProjId());
		form.setProjectName(project.getProjName());
		form.setProjectDescription(project.getProjDescr());
		form.setProjectCostCenter(project.getProjCostCenter());
		form.setProjectITSponserName(project.getProjItSponsorFullName());
		form.setProjectBusinessSponcerName(project.getProjBusSponsorFullName());
		form.setProjectManagerName(project.getProjMgrAppOwnerFullName());
		form.setProjectETL(project.getProjectETL());
		form.setShowNullValue(project.getShowNullValue());
		form.setCreatedBy(project.getCreatedBy());
		form.setCreatedDateTime(project.getCreatedDatetime());
		form.setLastModifiedBy(project.getLastModifiedBy());
		form.setLastModifiedDateTime(project.getLastModifieDatetime());
		return form;
	}

	/**
	 * The project with its documents and users; its detail record is null when there is no
	 * project of that id.
	 */
	public ProjectVo getProjectById(String projectId) {
		ProjectVo projectVo = new DelimitedStrings().getProjectDetails(projectId);
		if (projectVo.getProjectDetailsVO() != null) {
			// Documents and users are read only for an existing project, each with its own
			// connection.
			projectVo.setProjectDocumentVO(getProjectDocuments(projectId));
			projectVo.setProjectUserVO(loadProjectUsers(projectId));
		}
		return projectVo;
	}

	/**
	 * Saves a new project and assigns it to the helper's user. A name that is taken fails with
	 * "Create failed!"; on success the new project's id is the status id.
	 */
	public RequestStatus addProject(ProjectDetailsVo project) {
		// A null name skips the duplicate check and goes straight to save.
		if (project.getProjName() != null && DelimitedStrings.resolveProjectId(project.getProjName()) != null) {
			RequestStatus status = new RequestStatus(false, "Create failed! Project " + project.getProjName() + " already exists");
			// -100 lets callers tell a name clash from other save failures.
			status.setStatusNumber(-100);
			return status;
		}
		if (project.getLastModifiedBy() == null) {
			// A new record's modifier defaults to its creator.
			project.setLastModifiedBy(project.getCreatedBy());
		}
		RequestStatus status = new DelimitedStrings(userDetails).save(project, false);
		if (status.isRequestSuccess()) {
			// The id is read from the project after save, so it is whatever save left there.
			status.setId(project.getProjId());
		}
		return status;
	}

	/** Updates the project's name, description, sponsors, owner, cost center and ETL tool (when given). */
	public boolean updateProject(ProjectDetailsVo project) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateproject");
			ps.setString(1, project.getProjName());
			ps.setString(2, project.getProjDescr());
			ps.setString(3, project.getProjCostCenter());
			ps.setString(4, project.getProjItSponsorFullName());
			ps.setString(5, project.getProjBusSponsorFullName());
			ps.setString(6, project.getProjMgrAppOwnerFullName());
			ps.setString(7, project.getProjectETL());
			ps.setString(8, project.getLastModifiedBy());
			// The id must be numeric text, spaces around it allowed; otherwise the parse fails, is
			// logged and false returns without running the update.
			ps.setInt(9, Integer.parseInt(project.getProjId().trim()));
			// False also when no project has this id, since no row changes.
			return ps.executeUpdate() > 0;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method updateProject : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** Updates each project (API form); fails, naming the projects not updated, when one update fails. */
	public RequestStatus updateProjects(List<Project> projects) {
		List<String> failed = new ArrayList<>();
		for (Project project : projects) {
			ProjectDetailsVo vo = new ProjectDetailsVo();
			vo.setProjId(String.valueOf(project.getProjectId()));
			vo.setProjName(project.getProjectName() != null ? project.getProjectName().trim() : null);
			vo.setProjDescr(project.getProjectDescription());
			vo.setProjCostCenter(project.getProjectCostCenter());
			vo.setProjItSponsorFullName(project.getProjectITSponsorFullName());
			vo.setProjBusSponsorFullName(project.getProjectBusinessSponsorFullName());
			vo.setProjMgrAppOwnerFullName(project.getProjectOwnerFullName());
			vo.setProjectETL(project.getProjectETL() != null ? project.getProjectETL().toString() : null);
			// The modifier is always the helper's user, never a value from the API project.
			vo.setLastModifiedBy(userDetails != null ? userDetails.getUserId() : null);
			// Each project is updated on its own connection; a failure does not stop the rest, and
			// earlier updates stay.
			if (!updateProject(vo)) {
				// The untrimmed API name is listed; a null name shows as "null" in the message.
				failed.add(project.getProjectName());
			}
		}
		if (failed.isEmpty()) {
			return new RequestStatus(true, "Projects updated successfully");
		}
		return new RequestStatus(false, "Projects not updated: " + String.join(", ", failed));
	}

	/**
	 * How many subjects, mappings and documents the project holds, as one number ("0" when it
	 * holds none, or cannot be read).
	 */
	public String getProjectDataCounts(String projectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			// Parsing before taking a connection means a non-numeric id returns "0" without using
			// the pool.
			int id = Integer.parseInt(projectId.trim());
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprojectdatacounts");
			// The same id is bound once per count the query makes.
			ps.setInt(1, id);
			ps.setInt(2, id);
			ps.setInt(3, id);
			rs = ps.executeQuery();
			if (rs.next()) {
				// getInt gives 0 for SQL NULL. Example: 2 subjects, 5 mappings and 1 document give
				// "8".
				count = rs.getInt("SUBJECT_COUNT") + rs.getInt("MAPPING_COUNT") + rs.getInt("DOCUMENT_COUNT");
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getProjectDataCounts : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return String.valueOf(count);
	}

	/** "true" when the project holds no subjects, mappings or documents, else "false". */
	public String canDeleteProject(String projectId) {
		// A count that cannot be read also comes back as "0", and so gives "true".
		return String.valueOf("0".equals(getProjectDataCounts(projectId)));
	}

	/* ---------- users ---------- */

	/** The projects the user is assigned to (their ids as object ids). */
	public List<ObjectAssignmentVO> getProjectAssignmentsByUser(String userId) {
		List<ObjectAssignmentVO> assignments = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprojectassignmentsbyuser");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				ObjectAssignmentVO vo = new ObjectAssignmentVO();
				// An SQL NULL PROJ_ID comes out as "0".
				vo.setObjectId(String.valueOf(rs.getInt("PROJ_ID")));
				assignments.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getProjectAssignmentsByUser : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return assignments;
	}

	/** The users assigned to the project, with their names and e-mail addresses. */
	public List<UserVo> getProjectUsers(ProjectVo project) {
		List<UserVo> users = new ArrayList<>();
		// No project, or no detail record, gives an empty list without a query.
		if (project == null || project.getProjectDetailsVO() == null) {
			return users;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprojectusers");
			// This id is parsed untrimmed, so spaces around it make the parse fail and give an
			// empty list.
			ps.setInt(1, Integer.parseInt(project.getProjectDetailsVO().getProjId()));
			rs = ps.executeQuery();
			while (rs.next()) {
				UserVo user = new UserVo();
				user.setUserId(rs.getString("USER_ID"));
				user.setUserFullName(rs.getString("USER_FULL_NAME"));
				user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				users.add(user);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getProjectUsers : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/** The user's assignment to the project as the edit form shows it; an empty form when there is none. */
	public ProjectUserForm getProjectUserDetailsById(String projectId, String userId) {
		ProjectUserForm form = new ProjectUserForm();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprojectuser");
			ps.setInt(1, Integer.parseInt(projectId.trim()));
			ps.setString(2, userId);
			rs = ps.executeQuery();
			// Only the first row is used.
			if (rs.next()) {
				form.setProjectId(String.valueOf(rs.getInt("PROJ_ID")));
				form.setProjectName(rs.getString("PROJ_NAME"));
				form.setUserId(rs.getString("USER_ID"));
				form.setUserFullName(rs.getString("USER_FULL_NAME"));
				form.setAssignedUserRoles(rs.getString("ASSIGNED_ROLE"));
				form.setAssignedResponsibilities(rs.getString("ASSIGNED_RESPONSIBILITIES"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getProjectUserDetailsById : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return form;
	}

	/**
	 * Shares the "getprojectusers" query with getProjectUsers, so that query must return the audit
	 * and role columns read here as well as the name and e-mail read there.
	 */
	private static List<ProjectUserVo> loadProjectUsers(String projectId) {
		List<ProjectUserVo> users = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprojectusers");
			ps.setInt(1, Integer.parseInt(projectId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				ProjectUserVo user = new ProjectUserVo();
				user.setProjId(String.valueOf(rs.getInt("PROJ_ID")));
				user.setUserId(rs.getString("USER_ID"));
				user.setAssignedRole(rs.getString("ASSIGNED_ROLE"));
				user.setAssignedResponsibilties(rs.getString("ASSIGNED_RESPONSIBILITIES"));
				user.setCreatedBy(rs.getString("CREATED_BY"));
				user.setCreatedDate(CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATETIME")));
				user.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				user.setLastModifiedDatetime(CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				users.add(user);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method loadProjectUsers : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/* ---------- documents ---------- */

	/** The names of the project's documents. */
	public List<String> getProjectDcoumentNames(String projectId) {
		List<String> names = new ArrayList<>();
		for (ProjectDocumentVo document : getProjectDocuments(projectId)) {
			names.add(document.getProjDocName());
		}
		return names;
	}

	/** The project's document of that id, or null when the project has no such document. */
	public ProjectDocumentVo getProjectDocumentDetails(String projectId, String docId) {
		// The loop returns the first row; any further rows are ignored.
		for (ProjectDocumentVo document : readDocuments(Q + "getprojectdocument", projectId, docId)) {
			return document;
		}
		return null;
	}

	/** The document of that id (whatever its project); an empty document when there is none. */
	public ProjectDocumentVo getProjectDocById(String docId) {
		for (ProjectDocumentVo document : readDocuments(Q + "getprojectdocumentbyid", docId)) {
			return document;
		}
		// Unlike getProjectDocumentDetails, a missing document gives an empty object, not null.
		return new ProjectDocumentVo();
	}

	private static List<ProjectDocumentVo> getProjectDocuments(String projectId) {
		return readDocuments(Q + "getprojectdocuments", projectId);
	}

	/** Runs a document query whose parameters are the given ids (as numbers). */
	private static List<ProjectDocumentVo> readDocuments(String queryKey, String... ids) {
		List<ProjectDocumentVo> documents = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, queryKey);
			// The ids bind in order as int parameters: ("12", "7") sets parameter 1 to 12 and 2 to
			// 7. One non-numeric id aborts the query, is logged and gives an empty list.
			for (int i = 0; i < ids.length; i++) {
				ps.setInt(i + 1, Integer.parseInt(ids[i].trim()));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ProjectDocumentVo vo = new ProjectDocumentVo();
				// getInt turns an SQL NULL id into "0".
				vo.setProjDocId(String.valueOf(rs.getInt("PROJ_DOC_ID")));
				vo.setProjId(String.valueOf(rs.getInt("PROJ_ID")));
				vo.setProjDocName(rs.getString("PROJ_DOC_NAME"));
				vo.setProjDocType(rs.getString("PROJ_DOC_TYPE"));
				vo.setProjDocIntededUseDescr(rs.getString("PROJ_DOC_INTEDED_USE_DESCR"));
				vo.setProjectDocReference(rs.getString("PROJECT_DOC_REFERENCE"));
				vo.setProjDocRefNumber(rs.getString("PROJ_DOC_REF_NUMBER"));
				vo.setProjDocOwner(rs.getString("PROJ_DOC_OWNER"));
				vo.setAttachDoc(rs.getString("PROJECT_DOC_OBJECT"));
				vo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				vo.setApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
				vo.setApprovedBy(rs.getString("APPROVED_BY"));
				vo.setAprovalDate(CommonDao.formatTimestamp(rs.getTimestamp("APROVAL_DATETIME")));
				vo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				vo.setCreatedBy(rs.getString("CREATED_BY"));
				vo.setCreatedDateTime(CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATE_TIME")));
				vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				vo.setLastModifiedDateTime(CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				documents.add(vo);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method readDocuments : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return documents;
	}
}
