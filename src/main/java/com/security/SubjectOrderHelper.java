package com.security;

import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subjects (folders of a project, table SUBJECT_DETAILS): adds and updates a subject and keeps the
 * order of the subjects under one parent. Siblings are ordered by the column the project's
 * subject-ordering preference names (by name unless set otherwise).
 */
public class SubjectOrderHelper {

	private static final Logger logger = LogManager.getLogger(SubjectOrderHelper.class.getName());

	/**
	 * The ORDER BY text siblings are ordered by: the subject-ordering preference of the parent
	 * subject, or of the project at the top level ("SUBJECT_NAME ASC" when none is set). The
	 * connection is used and left open.
	 */
	public String buildSubjectColumnFilter(String projectId, String parentSubjectId, Connection connection, boolean keepOpen) {
		return MappingService.getSubjectOrderingPref(projectId, parentSubjectId, connection, keepOpen);
	}

	/**
	 * Inserts the subject under its parent (-1 or none for the project's top level) and reorders its
	 * siblings. Fails when a sibling has the same name.
	 */
	public RequestStatus addSubject(SubjectVo subjectVo) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// These parses run outside the try, so a non-numeric project or parent id throws to the
		// caller instead of returning a failed status.
		int projectId = Integer.parseInt(subjectVo.getProjId());
		int parentId = parentId(subjectVo.getParentSubId());
		try {
			con = ADSConnectionPool.getConnection();
			// -1 as the subject id excludes no subject from the name count.
			if (siblingHolds(con, projectId, parentId, subjectVo.getSubName(), -1)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Subject " + subjectVo.getSubName() + " already exists");
				return status;
			}
			// The generated SUBJECT_ID is asked for so the new id can be returned as the user
			// object.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.security.subjectorderhelper.insertsubject", new String[] { "SUBJECT_ID" });
			int i = 1;
			ps.setString(i++, subjectVo.getSubName());
			ps.setString(i++, subjectVo.getsubDesc());
			ps.setInt(i++, projectId);
			ps.setInt(i++, parentId);
			// With five fields bound before this, the user fields take parameters 5 to 19, and the
			// creator and updater take 20 and 21.
			i = setUserFields(ps, i, subjectVo);
			ps.setString(i++, subjectVo.getCreatedBy());
			ps.setString(i++, subjectVo.getLastUpdatedBy());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// When the driver returns no key, the subject keeps the id it came with.
			if (rs.next()) {
				subjectVo.setSubId(String.valueOf(rs.getInt(1)));
			}
			// Reordering runs on the same connection, after the insert, so the new row is numbered
			// with its siblings.
			reorder(con, projectId, parentId);
			status.setRequestSuccess(true);
			status.setUserObject(subjectVo.getSubId());
		} catch (Exception e) {
			logger.error("Exception Occured in method addSubject : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/**
	 * Updates the subject's name, description, parent and user fields: without a parent given it
	 * stays under its own. False when nothing changed or a sibling already has the name.
	 */
	public static boolean updateSubject(SubjectVo subjectVo) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			int subjectId = Integer.parseInt(subjectVo.getSubId());
			ps = SqlQueryLoader.prepareStatement(con, "com.security.subjectorderhelper.subjectplace");
			ps.setInt(1, subjectId);
			rs = ps.executeQuery();
			if (!rs.next()) {
				return false;
			}
			int projectId = rs.getInt(1);
			// Without a parent id in the update, the subject stays under its stored parent. The
			// stored project is always kept.
			int parentId = subjectVo.getParentSubId() == null ? rs.getInt(2) : parentId(subjectVo.getParentSubId());
			// The first query's statement and result are closed while the connection stays open
			// for the next statements. rs is cleared so the finally block does not release it
			// again.
			ADSConnectionPool.release(rs, ps, null);
			rs = null;
			if (siblingHolds(con, projectId, parentId, subjectVo.getSubName(), subjectId)) {
				return false;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.subjectorderhelper.updatesubject");
			int i = 1;
			ps.setString(i++, subjectVo.getSubName());
			ps.setString(i++, subjectVo.getsubDesc());
			ps.setString(i++, subjectVo.getChangedDesc());
			ps.setInt(i++, parentId);
			// Here the user fields take parameters 5 to 19, the updater takes 20 and the subject
			// id takes 21.
			i = setUserFields(ps, i, subjectVo);
			ps.setString(i++, subjectVo.getLastUpdatedBy());
			ps.setInt(i++, subjectId);
			boolean updated = ps.executeUpdate() > 0;
			// Siblings are renumbered only when a row changed. Only the new parent's siblings are
			// renumbered.
			if (updated) {
				reorder(con, projectId, parentId);
			}
			return updated;
		} catch (Exception e) {
			logger.error("Exception Occured in method updateSubject : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/** Whether a subject other than the given one already has the name under the parent. */
	private static boolean siblingHolds(Connection con, int projectId, int parentId, String name, int subjectId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.subjectorderhelper.countsiblingsbyname")) {
			ps.setInt(1, projectId);
			ps.setInt(2, parentId);
			ps.setString(3, name);
			ps.setInt(4, subjectId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}

	private static int parentId(String parentSubId) {
		// Null, empty or "null" in any case mean the top level, -1. Any other non-numeric text
		// throws NumberFormatException.
		return parentSubId == null || parentSubId.isEmpty() || "null".equalsIgnoreCase(parentSubId) ? -1
				: Integer.parseInt(parentSubId);
	}

	private static int setUserFields(PreparedStatement ps, int i, SubjectVo vo) throws SQLException {
		String[] fields = { vo.getSubUserField1(), vo.getSubUserField2(), vo.getSubUserField3(), vo.getSubUserField4(),
				vo.getSubUserField5(), vo.getSubUserField6(), vo.getSubUserField7(), vo.getSubUserField8(),
				vo.getSubUserField9(), vo.getSubUserField10(), vo.getSubUserField11(), vo.getSubUserField12(),
				vo.getSubUserField13(), vo.getSubUserField14(), vo.getSubUserField15() };
		for (String field : fields) {
			ps.setString(i++, field);
		}
		return i;
	}

	/** Renumbers SUBJECT_ORDER of the subjects under one parent in the project's ordering. */
	private static void reorder(Connection con, int projectId, int parentId) throws SQLException {
		String column = new SubjectOrderHelper().buildSubjectColumnFilter(String.valueOf(projectId), String.valueOf(parentId), con, true);
		// The ordering text is put into the query text, because JDBC cannot bind an ORDER BY
		// column as a parameter.
		String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.subjdao.updatesubjordafterinsert")
				.replace("%SUBJECT_COLUMN_FILTER%", column);
		try (PreparedStatement ps = con.prepareStatement(query)) {
			ps.setInt(1, projectId);
			ps.setInt(2, parentId);
			ps.executeUpdate();
		}
	}
}
