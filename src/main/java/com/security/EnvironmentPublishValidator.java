package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import lombok.SneakyThrows;

/** Reads and writes the publish environments of the codeset manager (CSM_PUBLISH_ENVIRONMENTS). */
public class EnvironmentPublishValidator {

	private static final Logger logger = LogManager.getLogger(EnvironmentPublishValidator.class);

	/**
	 * Null when built with the no-argument constructor. getPublishedCodesets then passes null on.
	 */
	private UserDetails userDetails;

	public EnvironmentPublishValidator() {
	}

	/** The user scopes the published codesets listed (those of codesets assigned to others are left out). */
	public EnvironmentPublishValidator(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public List<CsmPublishEnvironments> getAllEnvironments() {
		return getPublishEnvironments();
	}

	/** Renames the environment; "true" when done. */
	public String saveEnvironment(CsmPublishEnvironments environment) {
		return String.valueOf(updateEnvironment(environment));
	}

	/** Deletes the environment unless something is published to it ("used"); "true" when done. */
	public String deleteEnvironment(CsmPublishEnvironments environment) {
		return PublishEnvironmentHelper.deletePublishEnvironment(environment);
	}

	/** The codesets currently published to the environment. */
	public List<CodesetVo> getPublishedCodesets(String environmentId) {
		// The id is trimmed, then parsed. A non-numeric id throws NumberFormatException, and a
		// null one throws NullPointerException.
		return new CodesetDao(userDetails).getActivePublishedCodesetsByEnv(Integer.parseInt(environmentId.trim()));
	}

	/** The code map versions currently published to the environment. */
	public List<CodesetMapVO> getPublishedCodemaps(String environmentId) {
		return CodesetMapHelper.getPublishedMaps(environmentId, false, null);
	}

	/** The code map versions currently published to the value object's environment. */
	public List<CodesetMapVO> getRecentPublishedCodemaps(CodesetMapVO codesetMapVO) {
		// Only the environment id of the value object is used.
		return getPublishedCodemaps(codesetMapVO.getEnvironmentId());
	}

	/** The older versions of the value object's map name that were published to its environment. */
	public List<CodesetMapVO> getOldPublishedCodemaps(CodesetMapVO codesetMapVO) {
		return CodesetMapHelper.getPublishedMaps(codesetMapVO.getEnvironmentId(), true, codesetMapVO.getMapName());
	}

	/** All publish environments, ordered by name. */
	public static List<CsmPublishEnvironments> getPublishEnvironments() {
		return CodesetDao.getPublishEnvironments();
	}

	public static List<CsmPublishEnvironments> getEnvironments() {
		return getPublishEnvironments();
	}

	/** Inserts the environments in one batch; each one's audit history gives its creator. */
	@SneakyThrows
	public RequestStatus addEnvironments(List<CSMEnvironment> environments) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		// Read once, so every row of the batch gets the same create and modify time.
		Timestamp createDate = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.environmentpublishvalidator.insertenvironment");
			for (CSMEnvironment environment : environments) {
				AuditHistory auditHistory = environment.getAuditHistory();
				// An environment without audit history is inserted with a null creator.
				String createdBy = auditHistory == null ? null : auditHistory.getCreatedBy();
				preparedStatement.setString(1, environment.getName());
				preparedStatement.setString(2, createdBy);
				preparedStatement.setTimestamp(3, createDate);
				// The creator is also recorded as the last modifier of the new row.
				preparedStatement.setString(4, createdBy);
				preparedStatement.setTimestamp(5, createDate);
				preparedStatement.addBatch();
			}
			// All rows go to the database in one executeBatch call.
			preparedStatement.executeBatch();
			return new RequestStatus(true, "Environments added successfully");
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = addEnvironments", e);
			throw new DaoException("Exception Occured in Method = addEnvironments");
		} finally {
			// Runs on success and on failure, so the connection always returns to the pool.
			ADSConnectionPool.release(preparedStatement, con);
		}
	}

	/** Renames the environment; true when its row was updated. */
	@SneakyThrows
	public Boolean updateEnvironment(CsmPublishEnvironments environment) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.environmentpublishvalidator.updateenvironment");
			preparedStatement.setString(1, environment.getEnvironmentName());
			preparedStatement.setString(2, environment.getModifiedBy());
			preparedStatement.setTimestamp(3, CommonDao.getDateTime());
			preparedStatement.setInt(4, environment.getEnvironmentId());
			// An unknown id changes no row and gives false, not an exception.
			return preparedStatement.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = updateEnvironment", e);
			throw new DaoException("Exception Occured in Method = updateEnvironment");
		} finally {
			ADSConnectionPool.release(preparedStatement, con);
		}
	}

	/** The id of the environment with this name (case ignored), 0 when there is none. */
	@SneakyThrows
	public int getEnvironmentId(String environmentName) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.environmentpublishvalidator.getenvironmentid");
			// The name is trimmed before the lookup. A null name throws NullPointerException.
			preparedStatement.setString(1, environmentName.trim());
			res = preparedStatement.executeQuery();
			// Only the first matching row is read.
			return res.next() ? res.getInt("ENVIRONMENT_ID") : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = getEnvironmentId", e);
			throw new DaoException("Exception Occured in Method = getEnvironmentId");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
	}

	/** The environment with this id; an unknown id throws. */
	@SneakyThrows
	public CSMEnvironment getEnvironment(int environmentId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.environmentpublishvalidator.getenvironment");
			preparedStatement.setInt(1, environmentId);
			res = preparedStatement.executeQuery();
			if (!res.next()) {
				throw new DaoException("Environment id " + environmentId + " does not exist");
			}
			CSMEnvironment environment = new CSMEnvironment();
			environment.setId(res.getInt("ENVIRONMENT_ID"));
			environment.setName(res.getString("ENVIRONMENT_NAME"));
			// Only the user names are carried over; the audit dates are not read.
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(res.getString("CREATED_BY"));
			auditHistory.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
			environment.setAuditHistory(auditHistory);
			return environment;
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = getEnvironment", e);
			throw new DaoException("Exception Occured in Method = getEnvironment");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
	}
}
