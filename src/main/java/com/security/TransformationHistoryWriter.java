package com.security;

import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves transformations of the business rule library (TRANSFORMATIONS) and keeps their history
 * (TRANSFORMATIONS_HISTORY): each save also writes a history row of what was saved. A
 * transformation is known by its name within its scope (a project name, or "-1" for all).
 */
public class TransformationHistoryWriter {

	private static final Logger logger = LogManager.getLogger(TransformationHistoryWriter.class.getName());

	/**
	 * Adds each transformation, or, when it carries its former name, renames and updates that one.
	 * A name already taken in the scope fails with "Transformation Name already exists" (status
	 * number 1); a database failure with "Transformation Created Failed" (status number -1). Stops
	 * at the first failure.
	 */
	public RequestStatus saveTransformations(List<TransformationVo> transformations, String loginUser) {
		RequestStatus status = new RequestStatus(true, "Transformation Saved Successfully");
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			for (TransformationVo vo : transformations) {
				// A non-blank former name means this entry updates the row stored under that name;
				// a blank one means a new row is inserted.
				boolean rename = StringUtils.isNotBlank(vo.getOldTransformationName());
				// The name check is skipped only when a rename keeps the same name, because the
				// row being updated would otherwise count itself as a duplicate.
				if (!rename || !vo.getTransformationName().equals(vo.getOldTransformationName())) {
					statement = SqlQueryLoader.prepareStatement(connection, "com.security.transformationhistorywriter.countbyname");
					statement.setString(1, vo.getTransformationName());
					statement.setString(2, vo.getTransformationScope());
					resultSet = statement.executeQuery();
					// No result row at all counts as "not taken", the same as a count of 0.
					boolean exists = resultSet.next() && resultSet.getInt("CNT") > 0;
					// Released now because the loop reuses these variables for the next statement.
					// The result set is nulled so that finally does not release it a second time.
					ADSConnectionPool.release(resultSet, statement, null);
					resultSet = null;
					if (exists) {
						status = new RequestStatus(false, "Transformation Name already exists");
						status.setStatusNumber(1);
						// This return is inside try, so finally still releases the connection.
						// Entries after this one are not looked at.
						return status;
					}
				}
				if (rename) {
					statement = SqlQueryLoader.prepareStatement(connection, "com.security.transformationhistorywriter.update");
					statement.setString(1, vo.getTransformationName());
					statement.setString(2, vo.getPseudoCode());
					statement.setString(3, vo.getIntendedUse());
					statement.setString(4, vo.getEtlTool());
					statement.setString(5, vo.getIsPublished());
					statement.setString(6, loginUser);
					// The update finds the row by its former name and scope. The new name goes in
					// at parameter 1.
					statement.setString(7, vo.getOldTransformationName());
					statement.setString(8, vo.getTransformationScope());
				} else {
					statement = SqlQueryLoader.prepareStatement(connection, "com.security.transformationhistorywriter.insert");
					statement.setString(1, vo.getTransformationName());
					statement.setString(2, vo.getPseudoCode());
					statement.setString(3, vo.getIntendedUse());
					statement.setString(4, vo.getTransformationScope());
					statement.setString(5, vo.getEtlTool());
					statement.setString(6, vo.getIsPublished());
					// The insert takes the login user in two places, both set to the same user.
					statement.setString(7, loginUser);
					statement.setString(8, loginUser);
				}
				statement.executeUpdate();
				// Nulled after release so that finally does not release this statement again.
				ADSConnectionPool.release(null, statement, null);
				statement = null;
				// History goes on the same connection, right after each save. A failing history
				// insert also ends in the -1 status.
				insertHistory(connection, vo, loginUser);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in saveTransformations: " + e.getMessage(), e);
			status = new RequestStatus(false, "Transformation Created Failed");
			status.setStatusNumber(-1);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return status;
	}

	/**
	 * Writes one history row per transformation: its name, pseudo code, intended use and scope,
	 * by the user, now.
	 */
	public void insertHistory(List<TransformationVo> transformations, String loginUser) throws SQLException {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			for (TransformationVo vo : transformations) {
				// One connection serves every row. The first SQLException propagates, and the
				// remaining transformations get no history.
				insertHistory(connection, vo, loginUser);
			}
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	private static void insertHistory(Connection connection, TransformationVo vo, String loginUser) throws SQLException {
		PreparedStatement statement = null;
		try {
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.transformationhistorywriter.inserthistory");
			statement.setString(1, vo.getTransformationName());
			statement.setString(2, vo.getPseudoCode());
			statement.setString(3, vo.getIntendedUse());
			statement.setString(4, vo.getTransformationScope());
			statement.setString(5, loginUser);
			statement.executeUpdate();
		} finally {
			ADSConnectionPool.release(null, statement, null);
		}
	}

	/** Deletes the transformations of the names (in every scope) with their history; false when one could not be deleted. */
	public Boolean removeTransformations(List names) {
		boolean removed = true;
		for (Object name : names) {
			// A null name is sent as the text "null". Any result of 0 or more counts as success,
			// so deleting nothing still counts as removed. The non-short-circuit &= keeps deleting
			// the other names after a failure.
			removed &= DashboardDao.update("com.security.transformationhistorywriter.delete", String.valueOf(name)) >= 0;
			removed &= DashboardDao.update("com.security.transformationhistorywriter.deletehistory", String.valueOf(name)) >= 0;
		}
		return removed;
	}

	/** A table of the named transformations (name, scope, ETL tool, intended use, pseudo code), as HTML. */
	public String buildTransformationSummary(List<String> names) {
		StringBuilder html = new StringBuilder("<table><tr><th>Name</th><th>Scope</th><th>ETL Tool</th><th>Intended Use</th><th>Pseudo Code</th></tr>");
		for (String name : names) {
			// Names are trimmed before lookup; a name with several transformations adds one row
			// each.
			for (TransformationVo vo : TransformationDataHelper.getTransformationsForRule(name.trim())) {
				html.append("<tr>");
				for (String value : new String[] { vo.getTransformationName(), vo.getTransformationScope(), vo.getEtlTool(), vo.getIntendedUse(),
						vo.getPseudoCode() }) {
					// A null value becomes an empty cell. Values are HTML-escaped, so a text such
					// as "<b>" shows literally instead of as markup.
					html.append("<td>").append(StringEscapeUtils.escapeHtml4(StringUtils.defaultString(value))).append("</td>");
				}
				html.append("</tr>");
			}
		}
		return html.append("</table>").toString();
	}
}
