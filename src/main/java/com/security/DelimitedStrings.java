package com.security;

import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Project records of the mapping manager (table PROJECT): looks a project up by id or name, lists
 * projects, saves a new project and updates one. Names of several projects come back as one
 * comma-separated string.
 */
public class DelimitedStrings {

	private static final Logger logger = LogManager.getLogger(DelimitedStrings.class.getName());

	private UserDetails userDetails;

	public DelimitedStrings() {
	}

	/** For saving: the new project is assigned to this user. */
	public DelimitedStrings(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The id (as text) of the first project named projectName, or null when there is none. */
	public static String parseFirst(String projectName) {
		return resolveProjectId(projectName);
	}

	/** The id (as text) of the project named projectName, or null when there is none. */
	public static String resolveProjectId(String projectName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Any failure is logged and returns null, the same as "no such project". Only the first
		// matching row is read.
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.delimitedstrings.getprojectidbyname");
			ps.setString(1, projectName);
			rs = ps.executeQuery();
			if (rs.next()) {
				return String.valueOf(rs.getInt("PROJ_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method resolveProjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/** The names of every project other than projectId, joined by ",". */
	public static String getProjectNames(String projectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuilder names = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.delimitedstrings.getotherprojectnames");
			// A projectId that is not an integer is caught with the rest and yields "".
			ps.setInt(1, Integer.parseInt(projectId));
			rs = ps.executeQuery();
			// No other projects gives ""; a failure mid-read returns the names read so far.
			while (rs.next()) {
				if (names.length() > 0) {
					names.append(",");
				}
				names.append(rs.getString("PROJ_NAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectNames : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return names.toString();
	}

	/**
	 * Every project, or with isClosed TRUE only the closed ones and with FALSE only the open ones.
	 * The given connection is used and left open.
	 */
	public static List<ProjectDetailsVo> loadProjects(Connection conn, Boolean isClosed) {
		List<ProjectDetailsVo> projects = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.delimitedstrings.getallprojects");
			// The same flag is bound to both parameters. A null flag binds SQL NULL to both.
			ps.setString(1, isClosed == null ? null : (isClosed ? "Y" : "N"));
			ps.setString(2, isClosed == null ? null : (isClosed ? "Y" : "N"));
			rs = ps.executeQuery();
			while (rs.next()) {
				projects.add(toProjectDetails(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method loadProjects : {}", e.getMessage());
		} finally {
			// The connection is passed as null so the caller's connection stays open. Only
			// SQLException is caught.
			ADSConnectionPool.release(rs, ps, null);
		}
		return projects;
	}

	/** The project with the given id; its detail record is null when there is no such project. */
	public ProjectVo getProjectDetails(String projectId) {
		// The ProjectVo is never null. A bad id, a missing row or an error leaves its detail
		// record null.
		ProjectVo projectVo = new ProjectVo();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.delimitedstrings.getprojectbyid");
			ps.setInt(1, Integer.parseInt(projectId));
			rs = ps.executeQuery();
			if (rs.next()) {
				projectVo.setProjectDetailsVO(toProjectDetails(rs));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectDetails : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectVo;
	}

	/**
	 * Inserts the project, then assigns it to the user this object was made for. Fails when a
	 * project of that name exists. The new id is set on the record and returned as the user object.
	 */
	public RequestStatus save(ProjectDetailsVo project, boolean isClosed) {
		RequestStatus status = new RequestStatus();
		// The name check takes and releases its own connection before this method takes one.
		if (resolveProjectId(project.getProjName()) != null) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Project " + project.getProjName() + " already exists");
			return status;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The generated PROJ_ID is requested so the new id can be read back below.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.security.delimitedstrings.insertproject",
					new String[] { "PROJ_ID" });
			ps.setString(1, project.getProjName());
			ps.setString(2, project.getProjDescr());
			ps.setString(3, project.getProjCostCenter());
			ps.setString(4, project.getProjItSponsorFullName());
			ps.setString(5, project.getProjBusSponsorFullName());
			ps.setString(6, project.getProjMgrAppOwnerFullName());
			ps.setString(7, project.getProjectETL());
			ps.setString(8, isClosed ? "Y" : "N");
			ps.setString(9, project.getCreatedBy());
			ps.setString(10, project.getLastModifiedBy());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// If no key comes back, projId keeps the value the record had.
			if (rs.next()) {
				project.setProjId(String.valueOf(rs.getInt(1)));
			}
			// The insert's statement and keys are released before the connection is reused.
			// Nulling them keeps finally from releasing them twice.
			ADSConnectionPool.release(rs, ps, null);
			rs = null;
			ps = null;
			// Without user details, or without an id, no assignment is made and the save still
			// succeeds.
			if (userDetails != null && project.getProjId() != null) {
				ps = SqlQueryLoader.prepareStatement(con, "com.security.delimitedstrings.assignprojectresource");
				ps.setInt(1, Integer.parseInt(project.getProjId()));
				ps.setString(2, userDetails.getUserId());
				// The creator is bound to both audit parameters.
				ps.setString(3, project.getCreatedBy());
				ps.setString(4, project.getCreatedBy());
				ps.executeUpdate();
			}
			status.setRequestSuccess(true);
			status.setUserObject(project.getProjId());
		} catch (Exception e) {
			logger.error("Exception Occured in method save : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/** Updates the project's name, description, sponsors, owner and cost center. */
	public boolean updateProjectDetails(ProjectDetailsVo project, boolean isClosed) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.delimitedstrings.updateproject");
			ps.setString(1, project.getProjName());
			ps.setString(2, project.getProjDescr());
			ps.setString(3, project.getProjCostCenter());
			ps.setString(4, project.getProjItSponsorFullName());
			ps.setString(5, project.getProjBusSponsorFullName());
			ps.setString(6, project.getProjMgrAppOwnerFullName());
			ps.setString(7, project.getLastModifiedBy());
			// The id is the last parameter. A non-integer id ends in false through the catch.
			ps.setInt(8, Integer.parseInt(project.getProjId()));
			// False when no row has that id.
			return ps.executeUpdate() > 0;
		} catch (Exception e) {
			logger.error("Exception Occured in method updateProjectDetails : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	private static ProjectDetailsVo toProjectDetails(ResultSet rs) throws SQLException {
		ProjectDetailsVo vo = new ProjectDetailsVo();
		// The id is kept as text. Both timestamps are formatted through DateFormatUtil.
		vo.setProjId(String.valueOf(rs.getInt("PROJ_ID")));
		vo.setProjName(rs.getString("PROJ_NAME"));
		vo.setProjDescr(rs.getString("PROJ_DESCR"));
		vo.setProjCostCenter(rs.getString("PROJ_COST_CENTER"));
		vo.setProjItSponsorFullName(rs.getString("PROJ_IT_SPONSOR_FULL_NAME"));
		vo.setProjBusSponsorFullName(rs.getString("PROJ_BUS_SPONSOR_FULL_NAME"));
		vo.setProjMgrAppOwnerFullName(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
		vo.setProjectETL(rs.getString("ETL_TOOL"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDatetime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("CREATED_DATETIME")));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifieDatetime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return vo;
	}
}
