package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.CodesetManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CodesetDao {
	private static final Logger logger = LogManager.getLogger(CodesetDao.class);
	/**
	 * Caller whose permission and user id filter listCodesetsForUser,
	 * getActivePublishedCodesetsByEnv and searchCategoryCodesets. Static methods do not read it,
	 * and methods that take their own UserDetails parameter shadow it.
	 */
	private com.brivonix.resourcemanager.vo.UserDetails userDetails;

	/**
	 * Keeps the caller for the permission-filtered instance methods; the object is not copied.
	 */
	public CodesetDao(com.brivonix.resourcemanager.vo.UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null. An instance built this way works for the static and
	 * parameter-driven methods, but the permission-filtered queries call userDetails.getUserId()
	 * and then throw NullPointerException.
	 */
	public CodesetDao() {
	}
	
	/**
	 * Inserts one codeset row and reads back its generated id. ApplicationUtil.canCreateCSMCodeset
	 * is checked first; when it refuses, status 500 is returned without taking a connection. After
	 * the insert, the id is found by querying again on name and category and is stored both as the
	 * status id and as its user object. If that read-back finds no row, the success flag is never
	 * set. A non-numeric categoryId throws NumberFormatException, which is not caught here but
	 * still passes through the finally release.
	 */
	@SneakyThrows
	public static RequestStatus createCodeset(CodesetVo codesetVo, String categoryId) {
		RequestStatus createCodesetStatus = new RequestStatus<CodesetVo>();
		if (ApplicationUtil.canCreateCSMCodeset() == false) {
			createCodesetStatus.setRequestSuccess(false);
			createCodesetStatus.setStatusNumber(500);
			createCodesetStatus.setStatusMessage("New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return createCodesetStatus;
		}
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement selectStatement = null;
		ResultSet res = null;

		String codeSetName = codesetVo.getCodesetName();
		String description = codesetVo.getDescription();
		CommonDao commonDao = new CommonDao();
		Timestamp createDate = CommonDao.getDateTime();
		String createBy = codesetVo.getCreateBy();
		// The creator is also written as the last modifier, and parameters 5 and 7 take the same
		// timestamp, so a new row starts with equal created and last-modified audit fields.
		String lastModifiedBy = codesetVo.getCreateBy();
		try {

			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader
					.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2");
			selectStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset");
			preparedStatement.setString(1, codeSetName);
			preparedStatement.setString(2, description);
			preparedStatement.setInt(3, Integer.parseInt(categoryId));
			preparedStatement.setString(4, createBy);
			preparedStatement.setTimestamp(5, createDate);
			preparedStatement.setString(6, lastModifiedBy);
			preparedStatement.setTimestamp(7, createDate);
			// Parameter 8 is always "Active" and parameter 12 always "N". Parameters 9 to 11 carry
			// the version, version label and change description from the VO exactly as given.
			preparedStatement.setString(8, "Active");
			preparedStatement.setString(9, codesetVo.getCodesetversion());
			preparedStatement.setString(10, codesetVo.getCodesetversionlabel());
			preparedStatement.setString(11, codesetVo.getCodesetchangeddesc());
			preparedStatement.setString(12, "N");

			int res1 = preparedStatement.executeUpdate();
			// A zero count fills in the failure status and then throws DaoException. That
			// exception is not an SQLException, so the catch below does not see it, and the caller
			// gets the exception rather than the status.
			if (res1 <= 0) {
				createCodesetStatus.setRequestSuccess(false);
				createCodesetStatus.setStatusNumber(-100);
				createCodesetStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Codeset a Codeset ");
			} else {
				// The read-back binds name, category, category, name in that order. Only the first
				// row's CODESET_ID is used, so the stored query decides which row wins when
				// several match.
				selectStatement.setString(1, codeSetName);
				selectStatement.setInt(2, Integer.parseInt(categoryId));
				selectStatement.setInt(3, Integer.parseInt(categoryId));
				selectStatement.setString(4, codeSetName);
				res = selectStatement.executeQuery();

				if (res.next()) {
					createCodesetStatus.setRequestSuccess(true);
					String createdId = res.getString("CODESET_ID");
					createCodesetStatus.setId(createdId);
					createCodesetStatus.setUserObject(createdId);
				}
			}
		} catch (SQLException e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Adding a Codeset for category " + categoryId),
					e);
			createCodesetStatus.setRequestSuccess(false);
			createCodesetStatus.setStatusNumber(-100);
			createCodesetStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during " + "addCodeset method," + "for categoryId: "
					+ categoryId + "");
		} finally {
			// The read-back result set and statement are released apart from the insert statement
			// and the connection; the insert has no result set, hence the null.
			ADSConnectionPool.release(res, selectStatement);
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return createCodesetStatus;
	}

	/**
	 * Lists the codesets visible to this instance's user. Parameter 1 is "1" when AppSecurity
	 * grants "com.ads.master" and "0" otherwise, and parameter 2 is the user id, so the stored
	 * query can widen or narrow the result by role. Each row becomes a CodesetVo with id, name,
	 * description and category name. Descriptions are passed on as read, so a NULL description
	 * stays null here, unlike in getCodesetsByFlag.
	 */
	@SneakyThrows
	public final List listCodesetsForUser() {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetordbycdname");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				String description = res.getString("CODESET_DESC");
				CodesetVo codesetvo = new CodesetVo();
				// getInt reads a NULL id as 0, and the "" prefix turns the int into text.
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(codesetName);
				codesetvo.setDescription(description);
				codesetvo.setCategoryName(res.getString("CATEGORY_NAME"));
				codesets.add(codesetvo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Getting all Codeset Details ", e);
			throw new DaoException("Exception Occured in getAllCodesets() method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Chooses one of three stored queries by tempFlag, compared ignoring case: "codesFlag",
	 * "validation", or anything else, which includes null. The first and the last parse categoryId
	 * as an int, so a non-numeric id throws NumberFormatException; the "validation" query binds
	 * the id as text. NULL descriptions come back as "", and every VO also carries the codeset
	 * status.
	 */
	@SneakyThrows
	public static List<CodesetVo> getCodesetsByFlag(String categoryId, String tempFlag) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		try {
			// "codesFlag".equalsIgnoreCase(null) is already false, so a null flag would reach the
			// default query either way; the replacement just keeps the value non-null.
			if (tempFlag == null) {
				tempFlag = "";
			}
			con = ADSConnectionPool.getConnection();
			if ("codesFlag".equalsIgnoreCase(tempFlag)) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcontscids");
				preparedStatement.setInt(1, Integer.parseInt(categoryId));
				res = preparedStatement.executeQuery();
			} else if ("validation".equalsIgnoreCase(tempFlag)) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.getallcodesetvalidation");
				preparedStatement.setString(1, categoryId);
				res = preparedStatement.executeQuery();
			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid");
				preparedStatement.setInt(1, Integer.parseInt(categoryId));
				res = preparedStatement.executeQuery();
			}
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				String description = res.getString("CODESET_DESC");
				String codesetstatus = res.getString("CODESET_STATUS");
				if (description == null) {
					description = "";
				}
				CodesetVo codesetvo = new CodesetVo();
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(codesetName);
				codesetvo.setDescription(description);
				codesetvo.setCodesetstatus(codesetstatus);
				codesets.add(codesetvo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "Getting all Codeset " + "Details for category " + ApplicationUtil.replaceCLRFString(categoryId), e);
			throw new DaoException("Exception Occured in " + "getAllCodesets(String categoryId,String tempFlag) "
					+ "method, for categoryId: " + categoryId);
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Finds codesets in a category whose name or description contains codesetString. The text is
	 * wrapped for parameters 2 and 3, so "col" is sent as "%col%", and a null string becomes
	 * "%null%" through string concatenation. Name, description and category name pass through
	 * replaceBackslashandDoubleQuotes before being returned.
	 */
	@SneakyThrows
	public static List searchCodesets(String categoryId, String codesetString) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetdetfromcodesetwhrlikcodesetnamedesc");
			preparedStatement.setInt(1, Integer.parseInt(categoryId));
			preparedStatement.setString(2, "%" + codesetString + "%");
			preparedStatement.setString(3, "%" + codesetString + "%");
			// A fetch size of 1000 asks the driver to pull rows in blocks of that size. It changes
			// the number of round trips, not the rows returned.
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				String description = res.getString("CODESET_DESC");
				String categoryName = res.getString("CATEGORY_NAME");
				CodesetVo codesetvo = new CodesetVo();
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
				// A NULL description becomes "" before any escaping. Otherwise each \n and each \r
				// is replaced by one space, so "a\r\nb" becomes "a  b" with two spaces.
				codesetvo.setDescription(description == null ? "" : ApplicationUtil.replaceBackslashandDoubleQuotes(description).replaceAll("[\n\r]", " "));
				codesetvo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(categoryName));
				codesets.add(codesetvo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "Getting  search codeset Details for category " + categoryId, e);
			throw new DaoException("Exception Occured in " + "getAllSearchCodesets method, " + "for categoryId: "
					+ categoryId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Renames and redescribes one codeset, then writes the new name into publish history. The
	 * current name is read by id first because both updates pick their rows by that old name plus
	 * the category id, not by codeset id. When no row matches the id, nothing is updated and the
	 * status comes back unsuccessful with no message. A null id is looked up as 0, and a
	 * non-numeric id throws NumberFormatException before a connection is taken.
	 */
	@SneakyThrows
	public static RequestStatus editCodeset(CodesetVo codesetVo) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement historyStatement = null;
		PreparedStatement selectStatement = null;
		ResultSet res = null;
		CommonDao commonDao = new CommonDao();
		String codesetId = codesetVo.getCodesetId();
		String codeSetName = codesetVo.getCodesetName();
		String description = codesetVo.getDescription();
		String lastModifiedBy = codesetVo.getLastModifiedBy();
		Timestamp lastModifiedDate = CommonDao.getDateTime();
		int id = (codesetId != null) ? Integer.parseInt(codesetId) : 0;
		String selectQueryName = "";
		boolean isSuccess = false;
		RequestStatus codesetUpdate = new RequestStatus<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			selectStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectcodesetnamebycodesetid");
			selectStatement.setInt(1, id);
			res = selectStatement.executeQuery();
			// If the id matched several rows, the name from the last row is the one used.
			while (res.next()) {
				selectQueryName = res.getString("CODESET_NAME");
			}
			// An empty name stands for "not found", so the update sequence runs only when the id
			// matched a row.
			if (!"".equals(selectQueryName)) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid");
				preparedStatement.setString(1, codeSetName);
				preparedStatement.setString(2, description);
				preparedStatement.setTimestamp(3, lastModifiedDate);
				preparedStatement.setString(4, lastModifiedBy);
				// Parameters 5 and 6 are the old name and the VO's category id as raw text.
				preparedStatement.setString(5, selectQueryName);
				preparedStatement.setString(6, codesetVo.getCategoryId());
				int res1 = preparedStatement.executeUpdate();
				if (res1 > 0) {
					// History is updated only after the main update changed at least one row. Its
					// category id is trimmed and parsed as an int, while the update above binds
					// the same value as untrimmed text.
					historyStatement = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory");
					historyStatement.setString(1, codeSetName);
					historyStatement.setString(2, lastModifiedBy);
					historyStatement.setTimestamp(3, lastModifiedDate);
					historyStatement.setString(4, selectQueryName);
					historyStatement.setInt(5, Integer.parseInt(codesetVo.getCategoryId().trim()));
					historyStatement.executeUpdate();
					isSuccess = true;
					codesetUpdate.setStatusMessage("Codeset Updated Successfully");
				} else
					isSuccess = false;
			}
		} catch (SQLException e) {
			codesetUpdate.setStatusMessage("Exception Occured in editCodeset method");
			logger.error("Exception Occured during " + "Editing Codeset Details ", e);
			throw new DaoException("Exception Occured in " + "editCodeset method ");
		} finally {
			// historyStatement and preparedStatement are still null here when no update ran.
			ADSConnectionPool.release(historyStatement);
			ADSConnectionPool.release(selectStatement);
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		// This runs after finally and only when no exception was thrown, so a failed call never
		// reaches it.
		codesetUpdate.setRequestSuccess(isSuccess);
		return codesetUpdate;
	}

	/**
	 * Returns the codeset's name, description, created time, creator, last-modified time and last
	 * modifier as one string with a backtick between fields. It returns null when no row matches,
	 * and the last row wins when several do. String concatenation writes a NULL name or
	 * description as "null", while a NULL timestamp throws NullPointerException from toString().
	 * Callers split on the backtick, so a backtick inside the name or description shifts every
	 * later field.
	 */
	@SneakyThrows
	public static String getCodesetDetails(String codesetId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		String message = null;
		int id = (codesetId != null) ? Integer.parseInt(codesetId) : 0;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid");
			preparedStatement.setInt(1, id);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				message = res.getString("CODESET_NAME") + "`" + res.getString("CODESET_DESC") + "`"
						+ res.getTimestamp("CREATED_DATE_TIME").toString() + "`"
						+ res.getString("CREATED_BY") + "`"
						+ res.getTimestamp("LAST_MODIFIED_DATE_TIME").toString() + "`"
						+ res.getString("LAST_MODIFIED_BY");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "getting Codeset Details for id " + codesetId, e);
			throw new DaoException("Exception Occured in " + "getCodesetDetails method,for codesetId: " + codesetId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return message;
	}

	/**
	 * Builds an Excel workbook of every code value in the category through
	 * ExcelReader.exportCodes. A missing description becomes "", and a missing system or
	 * environment name becomes "n/a". Unlike most methods here it does not throw on SQLException:
	 * the error is logged and a new XSSFWorkbook with no sheets is returned.
	 */
	public static Workbook exportCodesetsToExcel(String categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		CodeVo codeVo = null;
		List<CodeVo> codeVos = new ArrayList<CodeVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltjoincodevaluecodeset");
			// categoryId is bound as text and never parsed here, so it cannot cause a
			// NumberFormatException.
			preparedStatement.setString(1, categoryId);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				codeVo = new CodeVo();
				codeVo.setCodesetName(res.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(res.getString("CODESET_VERSION"));
				codeVo.setCodeName(res.getString("CODE_NAME"));
				codeVo.setCodeValue(res.getString("CODE_STND_VALUE"));
				codeVo.setDescription(res.getString("CODE_DESC") == null ? "" : res.getString("CODE_DESC"));
				codeVo.setSystemName(res.getString("SYSTEM_NAME") == null ? "n/a" : res.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName(
						res.getString("SYSTEM_ENV_NAME") == null ? "n/a" : res.getString("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(res.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(res.getString("DELETE_FLAG"));
				codeVos.add(codeVo);
			}
			// The finally block runs before this return completes, so the connection is back in
			// the pool by the time the workbook reaches the caller. The workbook is built from the
			// in-memory list and needs no connection.
			return (new ExcelReader()).exportCodes(codeVos);
		} catch (SQLException e) {
			logger.error("Unable to Export Excel Data for id," + "Exception occured in " + "exportCodeSetsToExcel method"
					+  ApplicationUtil.replaceCLRFString(categoryId), e);
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Exports the code values of a group of categories in two steps on one connection. It first
	 * collects the CATEGORY_ID values the stored query returns for the given category, then binds
	 * them to the export query as one comma-joined string. For ids 3, 7 and 9 the bound text is
	 * "3,7,9"; with no ids it is "". Each row also carries the category name and goes to
	 * ExcelReader.exportCategoryCodes. An SQLException is logged and an empty workbook is
	 * returned.
	 */
	public static Workbook exportCategoryCodesetsToExcel(String categoryId) {
		Connection con = null;
		ResultSet res = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		CodeVo codeVo = null;
		List<CodeVo> codeVos = new ArrayList<CodeVo>();
		List<String> Ids = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat");
			preparedStatement.setString(1, categoryId);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				Ids.add(res.getString("CATEGORY_ID"));
			}
			// The first result set and statement are released before the second query runs, so
			// only one cursor is open at a time. The res variable is then reused for the second
			// query, and finally releases it together with preparedStatement1 and the connection.
			ADSConnectionPool.release(res, preparedStatement);
			StringBuilder idString = new StringBuilder();
			for (int i = 0; i < Ids.size(); i++) {
				idString.append(Ids.get(i));
				if ((i + 1) < Ids.size()) {
					idString.append(',');
				}
			}
			String cId = idString.toString();
			preparedStatement1 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.exportcatcstoexcel");
			preparedStatement1.setString(1, cId);
			preparedStatement1.setFetchSize(1000);
			res = preparedStatement1.executeQuery();
			while (res.next()) {
				codeVo = new CodeVo();
				codeVo.setCategoryName(res.getString("CATEGORY_NAME"));
				codeVo.setCodesetName(res.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(res.getString("CODESET_VERSION"));
				codeVo.setCodeName(res.getString("CODE_NAME"));
				codeVo.setCodeValue(res.getString("CODE_STND_VALUE"));
				codeVo.setDescription(res.getString("CODE_DESC") == null ? "" : res.getString("CODE_DESC"));
				codeVo.setSystemName(res.getString("SYSTEM_NAME") == null ? "n/a" : res.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName(
						res.getString("SYSTEM_ENV_NAME") == null ? "n/a" : res.getString("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(res.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(res.getString("DELETE_FLAG"));
				codeVos.add(codeVo);
			}
			return (new ExcelReader()).exportCategoryCodes(codeVos);
		} catch (SQLException e) {
			logger.error("Exception occured in " + "exportCategoryCodeSetsToExcel method,  for categoryId:" + ApplicationUtil.replaceCLRFString(categoryId), e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(res, preparedStatement1, con);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Lists the mapping specifications that refer to a codeset map name, as MappingSpecificationVo
	 * objects in a LinkedList<Object>. Project name, spec version and STATUS (as the complete
	 * flag) come from the first query. When SUBJECT_ID is not -1, a second query by MAP_ID
	 * supplies a hierarchy path that prefixes the map name; a value of -1 keeps the plain map
	 * name. Any exception, not only an SQLException, is logged and rethrown as DaoException.
	 */
	@SneakyThrows
	public static LinkedList<Object> getCodesetMappings(String codesetMapName) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		ResultSet res = null, res1 = null;
		LinkedList<Object> codesetMappings = new LinkedList<Object>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmappings");
			preparedStatement.setString(1, codesetMapName);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int id = res.getInt("SUBJECT_ID");
				int mapid = res.getInt("MAP_ID");
				String mapname = res.getString("MAP_NAME");
				MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
				mappingSpecificationVo.setProjName(res.getString("PROJ_NAME"));
				mappingSpecificationVo.setMapversion(res.getString("MAP_SPEC_VERSION"));
				mappingSpecificationVo.setMapCompleteFlag(res.getString("STATUS"));
				// A statement is prepared, run and released for each such row. Setting both
				// variables to null afterwards means the finally block only sees a statement left
				// open by a failure.
				if (id != -1) {
					preparedStatement1 = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmapshierarchy");
					preparedStatement1.setInt(1, mapid);
					res1 = preparedStatement1.executeQuery();
					if (res1.next()) {
						// The first character of the hierarchy is dropped, then "/" and the map
						// name are appended: a hierarchy of "/A/B" with map name "M" gives
						// "A/B/M". With no hierarchy row the map name stays unset. A NULL
						// hierarchy throws NullPointerException, which the generic catch turns
						// into DaoException.
						String hierarchi = res1.getString("SUBJECT_HIERARCHY");
						mappingSpecificationVo.setMapName(hierarchi.substring(1, hierarchi.length()) + "/" + mapname);
					}
					ADSConnectionPool.release(res1, preparedStatement1);
					res1 = null;
					preparedStatement1 = null;
				} else {
					mappingSpecificationVo.setMapName(mapname);
				}
				codesetMappings.add(mappingSpecificationVo);
			}
		} catch (SQLException e) {
			logger.error("SQLException Occured during " + "codesetMappings for " + ApplicationUtil.replaceCLRFString(codesetMapName), e);
			throw new DaoException("SQLException Occured in " + "codesetMappings method, " + "for codesetMapName:"
					+ codesetMapName + "");
		} catch (Exception e) {
			logger.error("Exception Occured during " + "codesetMappings for " +  ApplicationUtil.replaceCLRFString(codesetMapName), e);
			throw new DaoException("Exception Occured in " + "codesetMappings method, " + "for codesetMapName: "
					+ codesetMapName + "");
		} finally {
			ADSConnectionPool.release(res1, preparedStatement1);
			ADSConnectionPool.release(res, preparedStatement, con);
		}

		return codesetMappings;
	}

	/**
	 * Uses the same query as the default branch of getCodesetsByFlag, but prepares the result for
	 * display. Name, description and category name are escaped with
	 * replaceBackslashandDoubleQuotes, line breaks in the description become spaces, and NULL
	 * descriptions become "". Every VO is tagged with the categoryId argument rather than a column
	 * value. A non-numeric categoryId throws NumberFormatException.
	 */
	@SneakyThrows
	public static List<CodesetVo> getCodesetsByCategory(String categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid");
			preparedStatement.setInt(1, Integer.parseInt(categoryId));
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				String description = res.getString("CODESET_DESC") == null ? "" : res.getString("CODESET_DESC");
				String codesetstatus = res.getString("CODESET_STATUS");
				String categoryName = res.getString("CATEGORY_NAME");
				CodesetVo codesetvo = new CodesetVo();
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
				codesetvo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(description).replaceAll("[\n\r]", " "));
				codesetvo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(categoryName));
				codesetvo.setCategoryId(categoryId);
				codesetvo.setCodesetstatus(codesetstatus);
				codesets.add(codesetvo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during " + "getAllCodesets for category id" + categoryId, e);
			throw new DaoException("Exception Occured in " + "getAllCodesets method, " + "for categoryId: "
					+ categoryId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Returns only the id and name of each codeset in the category, binding categoryId as text.
	 * Ampersands and double quotes in the name are rewritten as entities, and a NULL name throws
	 * NullPointerException from replaceAll.
	 */
	@SneakyThrows
	public static List<CodesetVo> getCodesetNamesByCategory(String categoryId) {
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatid");
			preparedStatement.setString(1, categoryId);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				// The ampersand is escaped before the quote, so the ampersand inside the quote's
				// entity is not escaped again. In the replacement string, "\\&" yields a literal
				// "&", so A&"B becomes A&amp;amp;&#34;B.
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				CodesetVo codesetvo = new CodesetVo();
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(codesetName);
				codesets.add(codesetvo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "Getting all Codeset " + "Details ", e);
			throw new DaoException("Exception Occured during "
					+ "getall codesets ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Loads every codeset column into a CodesetVo and returns a non-null object whenever it
	 * returns. With no matching row, every field keeps CodesetVo's defaults, so absence must be
	 * detected from the fields. Dates go through DateFormatUtil.getFormattedDateFromTimestamp,
	 * while getCodesetVersionDetails uses Timestamp.toString. A null id is looked up as 0.
	 */
	@SneakyThrows
	public static CodesetVo getCodeset(String codesetId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		CodesetVo codesetvo = new CodesetVo();
		int id = (codesetId != null) ? Integer.parseInt(codesetId) : 0;

		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid");
			preparedStatement.setInt(1, id);
			res = preparedStatement.executeQuery();
			// If several rows match, later rows overwrite earlier ones field by field.
			while (res.next()) {
				codesetvo.setCategoryName(res.getString("CATEGORY_NAME"));
				codesetvo.setCodesetName(res.getString("CODESET_NAME"));
				codesetvo.setDescription(res.getString("CODESET_DESC"));
				codesetvo.setCreatedDate(DateFormatUtil.getFormattedDateFromTimestamp(res.getTimestamp("CREATED_DATE_TIME")));
				codesetvo.setCreateBy(res.getString("CREATED_BY"));
				codesetvo.setLastModifiedDate(DateFormatUtil.getFormattedDateFromTimestamp(res.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				codesetvo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				codesetvo.setCodesetstatus(res.getString("CODESET_STATUS"));
				codesetvo.setCodesetId(res.getString("CODESET_ID"));
				codesetvo.setCategoryId(res.getString("CATEGORY_ID"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesetvo.setCodesetLockStatus(res.getString("CODESET_LOCK_STATUS"));
				codesetvo.setCodesetchangeddesc(res.getString("CODESET_CHANGED_DESC"));
				codesetvo.setCodesetLockedBy(res.getString("CODESET_LOCKED_BY"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "in Method getCodeset" +" for id " + ApplicationUtil.replaceCLRFString(codesetId), e);
			throw new DaoException("Exception Occured in getCodeset method," + "for codesetId: " + codesetId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetvo;
	}

	/**
	 * Creates a new version of a codeset from a form and copies its code values and their extended
	 * properties to it. The steps run in order on one connection. First the version is set on the
	 * existing row. Then a new row is inserted from the old one with the old version number and
	 * change description, and the label, creator and timestamps are refreshed by codeset id. Only
	 * when that insert added a row is the new codeset looked up and the source's code values
	 * batch-inserted under its id, followed by extended properties for every value that matches.
	 */
	@SneakyThrows
	public final RequestStatus insertCodesetVersion(CodesetManagerForm cmf, UserDetails details) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		PreparedStatement selectStatement = null;
		PreparedStatement insertValuesStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp createDate = CommonDao.getDateTime();
		RequestStatus codesetUpdate = new RequestStatus<CodesetManagerForm>();
		ResultSet res = null;
		String codesetId = "";
		try {
			con = ADSConnectionPool.getConnection();

			// This runs before the insert and whatever the insert's result. Parameter 1 is the
			// form's codeset version as a float.
			preparedStatement2 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updatecodesetoldversiononly");
			preparedStatement2.setFloat(1, cmf.getCodesetVersion());
			preparedStatement2.setString(2, cmf.getCodesetId());
			preparedStatement2.executeUpdate();

			// Released at once because it is not used again; the finally block does not list it.
			ADSConnectionPool.release(preparedStatement2);

			// Parameter 1 is the old version and parameter 3 the source codeset id parsed as an
			// int, so a non-numeric id throws NumberFormatException after the version update above
			// has already run.
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.insertnewcodesetwitholddata");
			preparedStatement.setFloat(1, cmf.getCodesetOldVersion());
			preparedStatement.setString(2, cmf.getCodesetVerchangedDesc());
			preparedStatement.setInt(3, Integer.parseInt(cmf.getCodesetId()));
			int res1 = preparedStatement.executeUpdate();

			// This refresh runs even when the insert above added no rows. Both creator parameters
			// and both timestamp parameters take the same form values.
			preparedStatement1 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updateoldcodesetdatetime");
			preparedStatement1.setString(1, cmf.getCodesetVersionLabel());
			preparedStatement1.setString(2, cmf.getCreatedBy());
			preparedStatement1.setTimestamp(3, createDate);
			preparedStatement1.setString(4, cmf.getCreatedBy());
			preparedStatement1.setTimestamp(5, createDate);
			preparedStatement1.setString(6, cmf.getCodesetId());
			preparedStatement1.executeUpdate();

			// The insert count alone decides success; the refresh's count is not checked.
			if (res1 > 0) {
				selectStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodesetversion");
				selectStatement.setString(1, cmf.getCodesetName());
				// The old version is bound as the float's text, so 2.0f is looked up as "2.0". If
				// no row comes back, codesetId stays "", and the code values below are inserted
				// with "" as their codeset id.
				selectStatement.setString(2, "" + cmf.getCodesetOldVersion());
				selectStatement.setString(3, cmf.getCategoryId());
				// Success is set before the lookup runs, so it stays true even when the lookup
				// finds nothing.
				codesetUpdate.setRequestSuccess(true);
				res = selectStatement.executeQuery();

				if (res.next()) {
					codesetId = res.getString("CODESET_ID");
					codesetUpdate.setId(codesetId);
				}

				ADSConnectionPool.release(res, selectStatement);

				// The source codeset's values, each with its extended properties, are read through
				// getCodeValuesByCodeset on a separate pooled connection, so two connections are
				// held while that call runs.
				List<CodeVo> codeValues = getCodeValuesByCodeset(cmf.getCodesetId());

				insertValuesStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion");

				// The parameters follow the same 25-column layout as pasteCodeset2: name, standard
				// value, description, audit fields, new codeset id, environment, active and delete
				// flags, system, start and end dates, then ten user-defined fields. Dates go back
				// to Timestamps through CommonDao.toTimestamp from the text that
				// getCodeValuesByCodeset formatted.
				for (int i = 0; i < codeValues.size(); i++) {
					CodeVo codeVo = codeValues.get(i);
					insertValuesStatement.setString(1, codeVo.getCodeName());
					insertValuesStatement.setString(2, codeVo.getCodeStndValue());
					insertValuesStatement.setString(3, codeVo.getDescription());
					insertValuesStatement.setString(4, codeVo.getCreatedBy());
					insertValuesStatement.setTimestamp(5, CommonDao.toTimestamp(codeVo.getCreatedDate()));
					insertValuesStatement.setString(6, codeVo.getLastModifiedBy());
					insertValuesStatement.setTimestamp(7, CommonDao.toTimestamp(codeVo.getLastModifiedDate()));
					insertValuesStatement.setString(8, codesetId);
					insertValuesStatement.setString(9, codeVo.getSystemEnvName());
					insertValuesStatement.setString(10, codeVo.getActiveFlag());
					insertValuesStatement.setString(11, codeVo.getDeleteFlag());
					
					insertValuesStatement.setString(12, codeVo.getSystemId());
					insertValuesStatement.setString(13, codeVo.getSystemName());

					insertValuesStatement.setTimestamp(14, CommonDao.toTimestamp(codeVo.getStartDate()));
					insertValuesStatement.setTimestamp(15, CommonDao.toTimestamp(codeVo.getEndDate()));
					insertValuesStatement.setString(16, codeVo.getUserDefinedField1()); // UDF1
					insertValuesStatement.setString(17, codeVo.getUserDefinedField2()); // UDF2
					insertValuesStatement.setString(18, codeVo.getUserDefinedField3()); // UDF3
					insertValuesStatement.setString(19, codeVo.getUserDefinedField4()); // UDF4
					insertValuesStatement.setString(20, codeVo.getUserDefinedField5()); // UDF5
					insertValuesStatement.setString(21, codeVo.getUserDefinedField6()); // UDF6
					insertValuesStatement.setString(22, codeVo.getUserDefinedField7()); // UDF7
					insertValuesStatement.setString(23, codeVo.getUserDefinedField8()); // UDF8
					insertValuesStatement.setString(24, codeVo.getUserDefinedField9()); // UDF9
					insertValuesStatement.setString(25, codeVo.getUserDefinedField10()); // UDF10
					
					insertValuesStatement.addBatch();
				}

				// A batch with no entries returns an empty array, so a source codeset with no code
				// values skips the property copy.
				int[] res2 = insertValuesStatement.executeBatch();

				if (res2.length > 0) {
					// The new values are read back to learn their generated ids. Every new value
					// is compared with every source value, ignoring case, on name, standard value,
					// environment name and system name. Environment and system names arrive as ""
					// rather than null from getCodeValuesByCodeset. Each match saves the source's
					// properties against the new code id, so if two source values match the same
					// new value, both property sets are saved to it.
					List<CodeVo> insertedCodeVos = getCodeValuesByCodeset(codesetId);
					insertedCodeVos.stream().forEach(insertedCodeVo -> {
						codeValues.stream().forEach(sourceCodeVo -> {
							if (sourceCodeVo.getCodeName().equalsIgnoreCase(insertedCodeVo.getCodeName())
									&& sourceCodeVo.getCodeStndValue().equalsIgnoreCase(insertedCodeVo.getCodeStndValue())
									&& sourceCodeVo.getSystemEnvName().equalsIgnoreCase(insertedCodeVo.getSystemEnvName())
									&& sourceCodeVo.getSystemName().equalsIgnoreCase(insertedCodeVo.getSystemName())) {

								List<KeyValue> extendedProperties = sourceCodeVo.getExtendedProperties();
								// Each property's id is set to 0 and its keyValues copied into
								// subKeyValues, changing the source VO's objects in place before
								// they are handed to saveKeyValues.
								extendedProperties.stream().forEach(extendedProperty -> {
									extendedProperty.setId(0);
									extendedProperty.setSubKeyValues(extendedProperty.getKeyValues());
								});
								// A KeyValueManager is built for each match with the caller's
								// UserDetails. Object id and parent object id are both the new
								// code id, typed as a CSM code value.
								KeyValueManager keyValueManager = new KeyValueManager(details);
								KeyValue objectValue = new KeyValue();
								objectValue.setObjectId(insertedCodeVo.getCodeId());
								objectValue.setParentObjectId(insertedCodeVo.getCodeId());
								objectValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								keyValueManager.saveKeyValues(objectValue, extendedProperties);
							}
						});
					});
				}
			} else {
				codesetUpdate.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = insertCodesetVersionDetails", e);
			throw new DaoException("Exception Occured in Method = insertCodesetVersionDetails ");
		} finally {
			// preparedStatement2 is missing here because it was released right after its update.
			ADSConnectionPool.release(insertValuesStatement);
			ADSConnectionPool.release(preparedStatement1);
			ADSConnectionPool.release(res, selectStatement);
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		// The request is reported as successful only when a new codeset row was inserted. Only
		// then is the form's codeset id overwritten with the new id, or with "" when none was found.
		if (codesetUpdate.isRequestSuccess()) {
			cmf.setCodesetId(codesetId);
			codesetUpdate.setRequestSuccess(true);
		}
		return codesetUpdate;
	}

	/**
	 * Reads every code value of one codeset and shapes each row for forms and copying. The
	 * standard value is stored in both codeStndValue and codeValue, NULL environment or system
	 * names become "", audit dates are formatted by DateFormatUtil, and NULL start or end dates
	 * become "". For each row it then asks KeyValueManager for that value's extended properties,
	 * so n rows mean n property lookups. insertCodesetVersion and pasteCodeset2 rely on both the
	 * "" defaults and the attached properties.
	 */
	@SneakyThrows
	public static List<CodeVo> getCodeValuesByCodeset(String codesetId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		CodeVo vo = null;
		List<CodeVo> codeVoList = new ArrayList<CodeVo>();
		// One KeyValueManager, built without UserDetails, serves all rows.
		KeyValueManager keyValueManager = new KeyValueManager();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectcodesetdetailswhereversion");
			preparedStatement.setString(1, codesetId);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				vo = new CodeVo();
				vo.setCodeId(res.getString("CODE_ID"));
				vo.setCodeName(res.getString("CODE_NAME"));
				vo.setCodeStndValue(res.getString("CODE_STND_VALUE"));
				vo.setCodeValue(res.getString("CODE_STND_VALUE"));
				vo.setDescription(res.getString("CODE_DESC"));
				vo.setSystemEnvName(res.getString("SYSTEM_ENV_NAME") == null ? "" : res.getString("SYSTEM_ENV_NAME"));
				vo.setActiveFlag(res.getString("ACTIVE_FLAG"));
				vo.setDeleteFlag(res.getString("DELETE_FLAG"));
				vo.setSystemId(res.getString("SYSTEM_ID"));
				vo.setSystemName(res.getString("SYSTEM_NAME") == null ? "" : res.getString("SYSTEM_NAME"));
				vo.setCreatedBy(res.getString("CREATED_BY"));
				vo.setCreatedDate(DateFormatUtil.getFormattedDateFromTimestamp(res.getTimestamp("CREATED_DATE_TIME")));
				vo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				vo.setLastModifiedDate(DateFormatUtil.getFormattedDateFromTimestamp(res.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				vo.setStartDate(res.getString("START_DATE") == null ? "" : DateFormatUtil.getFormattedDate(res.getString("START_DATE")));
				vo.setEndDate(res.getString("END_DATE") == null ? "" : DateFormatUtil.getFormattedDate(res.getString("END_DATE")));
				vo.setUserDefinedField1(res.getString("USER_DEFINED_FIELD1"));
				vo.setUserDefinedField2(res.getString("USER_DEFINED_FIELD2"));
				vo.setUserDefinedField3(res.getString("USER_DEFINED_FIELD3"));
				vo.setUserDefinedField4(res.getString("USER_DEFINED_FIELD4"));
				vo.setUserDefinedField5(res.getString("USER_DEFINED_FIELD5"));
				vo.setUserDefinedField6(res.getString("USER_DEFINED_FIELD6"));
				vo.setUserDefinedField7(res.getString("USER_DEFINED_FIELD7"));
				vo.setUserDefinedField8(res.getString("USER_DEFINED_FIELD8"));
				vo.setUserDefinedField9(res.getString("USER_DEFINED_FIELD9"));
				vo.setUserDefinedField10(res.getString("USER_DEFINED_FIELD10"));
				
				// The VO is added to the list before its properties are set. The list holds the
				// same object, so the properties still end up in it.
				codeVoList.add(vo);
				
				KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
				keyValue.setObjectId(vo.getCodeId());
				keyValue.setFromParent(false);
				keyValue.setFormatRefValues(false);
				vo.setExtendedProperties(keyValueManager.getExtendedProperties(keyValue));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method = getAllCodesBycodesetId", e);

			throw new DaoException("Exception Occured in Method = getAllCodesBycodesetId ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codeVoList;
	}

	/**
	 * Loads code values for several codesets with one query and groups them in a map from
	 * CODESET_ID text to that codeset's values; codesets with no values get no key. Dates are kept
	 * as Timestamp.toString() text, and CODE_STND_VALUE is stored only as codeStndValue, unlike
	 * getCodeValuesByCodeset. Extended properties for all values are then fetched in one
	 * KeyValueDao call on this connection and attached by matching object id.
	 */
	@SneakyThrows
	public static Map<String, List<CodeVo>> getCodeValuesByCodesetIds(List<String> codesetIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		CodeVo vo = null;
		Map<String, List<CodeVo>> CodeVoMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectcodevaluesbycodesetids");
			// The list is flattened to bare comma-separated text: ["4", "9"] prints as "[4, 9]"
			// and is bound as "4,9" once the brackets and every space are removed.
			preparedStatement.setString(1,
					codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
			res = preparedStatement.executeQuery();
			while (res.next()) {
				vo = new CodeVo();
				vo.setCodeId(res.getString("CODE_ID"));
				vo.setCodesetId(res.getString("CODESET_ID"));
				vo.setCodeName(res.getString("CODE_NAME"));
				vo.setCodeStndValue(res.getString("CODE_STND_VALUE"));
				vo.setDescription(res.getString("CODE_DESC"));
				vo.setSystemEnvName(res.getString("SYSTEM_ENV_NAME") == null ? "" : res.getString("SYSTEM_ENV_NAME"));
				vo.setActiveFlag(res.getString("ACTIVE_FLAG"));
				vo.setDeleteFlag(res.getString("DELETE_FLAG"));
				vo.setSystemId(res.getString("SYSTEM_ID"));
				vo.setSystemName(res.getString("SYSTEM_NAME") == null ? "" : res.getString("SYSTEM_NAME"));
				vo.setCreatedBy(res.getString("CREATED_BY"));
				// A NULL created or modified timestamp throws NullPointerException from toString()
				// and ends the whole load.
				vo.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME").toString());
				vo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				vo.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
				vo.setStartDate(res.getString("START_DATE") == null ? "" : res.getString("START_DATE"));
				vo.setEndDate(res.getString("END_DATE") == null ? "" : res.getString("END_DATE"));
				vo.setUserDefinedField1(res.getString("USER_DEFINED_FIELD1"));
				vo.setUserDefinedField2(res.getString("USER_DEFINED_FIELD2"));
				vo.setUserDefinedField3(res.getString("USER_DEFINED_FIELD3"));
				vo.setUserDefinedField4(res.getString("USER_DEFINED_FIELD4"));
				vo.setUserDefinedField5(res.getString("USER_DEFINED_FIELD5"));
				vo.setUserDefinedField6(res.getString("USER_DEFINED_FIELD6"));
				vo.setUserDefinedField7(res.getString("USER_DEFINED_FIELD7"));
				vo.setUserDefinedField8(res.getString("USER_DEFINED_FIELD8"));
				vo.setUserDefinedField9(res.getString("USER_DEFINED_FIELD9"));
				vo.setUserDefinedField10(res.getString("USER_DEFINED_FIELD10"));
			
				if (CodeVoMap.get(vo.getCodesetId()) == null) {
					List<CodeVo> codeVoList = new ArrayList<>();
					codeVoList.add(vo);
					CodeVoMap.put(vo.getCodesetId(), codeVoList);
				} else {
					CodeVoMap.get(vo.getCodesetId()).add(vo);
				}
			}

			// codeIds.toString() keeps the list's brackets and spaces, for example "[10, 11]", and
			// that text is what KeyValueDao receives along with the open connection.
			List<String> codeIds = CodeVoMap.values().stream().flatMap(List::stream).collect(Collectors.toList())
					.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
			List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeIds.toString(),
					AMMObjectTypes.CSM_CODE_VALUE_ID, con, true);
			// Each value takes the properties whose object id equals its code id. The whole
			// property list is scanned once per value.
			CodeVoMap.values().stream().flatMap(List::stream).collect(Collectors.toList()).forEach(codeVo -> {
				List<KeyValue> extendedProperties = extendedPropertiesList.stream()
						.filter(extendedProperty -> extendedProperty.getObjectId().equals(codeVo.getCodeId()))
						.collect(Collectors.toList());

				codeVo.setExtendedProperties(extendedProperties);
			});

		} catch (SQLException e) {
			logger.error("Exception Occured in Method = getAllCodesBycodesetIds", e);

			throw new DaoException("Exception Occured in Method = getAllCodesBycodesetIds ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return CodeVoMap;
	}

	/**
	 * Returns a version-oriented view of one codeset: name, description, audit fields, status,
	 * version, label, change description and publish flag. Audit dates are raw
	 * Timestamp.toString() text, and a NULL timestamp throws NullPointerException. An empty
	 * CodesetVo comes back when no row matches, and a null id is looked up as 0.
	 */
	@SneakyThrows
	public static CodesetVo getCodesetVersionDetails(String codesetId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		CodesetVo vo = new CodesetVo();
		int id = (codesetId != null) ? Integer.parseInt(codesetId) : 0;

		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetverdetilswhrcodesetid");
			preparedStatement.setInt(1, id);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				vo.setCodesetName(res.getString("CODESET_NAME"));
				vo.setDescription(res.getString("CODESET_DESC"));
				vo.setCreateBy(res.getString("CREATED_BY"));
				vo.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME").toString());
				vo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				vo.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
				vo.setCodesetstatus(res.getString("CODESET_STATUS"));
				vo.setCodesetversion(res.getString("CODESET_VERSION"));
				vo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				vo.setCodesetchangeddesc(res.getString("CODESET_CHANGED_DESC"));
				vo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method getCodesetDetailsforversion "+ ApplicationUtil.replaceCLRFString(codesetId), e);

			throw new DaoException("Exception Occured in " + "getCodesetDetailsforversion,"
					+ "for codesetId: " + codesetId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return vo;
	}

	/**
	 * Lists codesets for version screens. A tempFlag of true chooses the retire-tree query and
	 * binds categoryId twice; false chooses the per-category version query with one binding. Names
	 * are rewritten as entities as in getCodesetNamesByCategory, and each VO carries id, publish
	 * flag, version and status.
	 */
	@SneakyThrows
	public static List<CodesetVo> getCodesetsForVersion(String categoryId, boolean tempFlag) {
		List<CodesetVo> codesetVos = new ArrayList<CodesetVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (tempFlag == true) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid.retiretree");
				preparedStatement.setString(1, categoryId);
				preparedStatement.setString(2, categoryId);
			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatidforver");
				preparedStatement.setString(1, categoryId);
			}
			res = preparedStatement.executeQuery();

			while (res.next()) {
				CodesetVo codesetvo = new CodesetVo();
				String codesetName = res.getString("CODESET_NAME");
				// Same two-step escaping as getCodesetNamesByCategory. Ampersands go first, then
				// quotes become &#34;.
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				codesetvo.setCodesetName(codesetName);
				codesetvo.setCodesetId("" + res.getInt("CODESET_ID"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setCodesetstatus(res.getString("CODESET_STATUS"));
				codesetVos.add(codesetvo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method getCodesetsForVersion ", e);
			throw new DaoException("Exception Occured during getCodesetsForVersion ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetVos;
	}

	/**
	 * Retires codesets named by the form. The update is keyed by the form's codeset name and
	 * category id, not by a codeset id. Success is set only when at least one row changed;
	 * otherwise the status is returned as RequestStatus was constructed.
	 */
	@SneakyThrows
	public static RequestStatus retireCodeset(CodesetManagerForm cmf) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		RequestStatus codesetUpdate = new RequestStatus<CodesetManagerForm>();

		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname");
			preparedStatement.setString(1, cmf.getCodesetName());
			preparedStatement.setString(2, cmf.getCategoryId());
			int res1 = preparedStatement.executeUpdate();
			if (res1 > 0) {
				codesetUpdate.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			codesetUpdate.setRequestSuccess(false);
			logger.error("Exception Occured during " + "Retire Codeset Details ", e);
			throw new DaoException("Exception Occured in " + "Retire method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetUpdate;
	}

	/**
	 * Lists codesets through one of two stored queries keyed by codeset and category id. A
	 * tempFlag of true uses the retire-tree query with the pair (codesetId, categoryId) bound
	 * twice; false uses the per-category query with one pair. Names are rewritten as entities, and
	 * created and modified dates are read as text and reformatted by
	 * DateFormatUtil.getFormattedDate.
	 */
	@SneakyThrows
	public static List<CodesetVo> getPassiveCodesets(String categoryId, String codesetId, boolean tempFlag) {
		List<CodesetVo> codesetVos = new ArrayList<CodesetVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (tempFlag) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodeset.retiretree");
				preparedStatement.setString(1, codesetId);
				preparedStatement.setString(2, categoryId);
				preparedStatement.setString(3, codesetId);
				preparedStatement.setString(4, categoryId);
			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodesetwhrcatidforver");
				preparedStatement.setString(1, codesetId);
				preparedStatement.setString(2, categoryId);
			}
			res = preparedStatement.executeQuery();


			while (res.next()) {
				CodesetVo codesetvo = new CodesetVo();
				String codesetName = res.getString("CODESET_NAME");
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				codesetvo.setCodesetName(codesetName);
				codesetvo.setCodesetId("" + res.getInt("CODESET_ID"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesetvo.setCreateBy(res.getString("CREATED_BY"));
				codesetvo.setCreatedDate(DateFormatUtil.getFormattedDate(res.getString("CREATED_DATE_TIME")));
				codesetvo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				codesetvo.setLastModifiedDate(DateFormatUtil.getFormattedDate(res.getString("LAST_MODIFIED_DATE_TIME")));
				codesetvo.setCodesetchangeddesc(res.getString("CODESET_CHANGED_DESC"));
				codesetVos.add(codesetvo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method getpassiveCodesets", e);
			throw new DaoException("Exception Occured during getpassiveCodesets ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetVos;
	}

	/**
	 * Adds one publish environment with the form's name and creator and the current time.
	 * ApplicationUtil.canCreateCSMPublishEnvironment is asked first; when it refuses, status 500
	 * is returned without taking a connection. A zero insert count fills in the failure status and
	 * then throws DaoException, so the caller sees the exception rather than the status.
	 */
	@SneakyThrows
	public static RequestStatus insertPublishEnvironment(CodesetManagerForm cmf) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus codesetInsert = new RequestStatus<CodesetManagerForm>();
		if (ApplicationUtil.canCreateCSMPublishEnvironment() == false) {
			codesetInsert.setRequestSuccess(false);
			codesetInsert.setStatusNumber(500);
			codesetInsert.setStatusMessage("New Environments cannot be created. Please contact your Administrator");
			return codesetInsert;
		}
		CommonDao commonDao = new CommonDao();
		Timestamp createDate = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.insertcsmpublishenvironments");
			preparedStatement.setString(1, cmf.getEnvironmentName());
			preparedStatement.setString(2, cmf.getCreatedBy());
			preparedStatement.setTimestamp(3, createDate);

			int res1 = preparedStatement.executeUpdate();
			if (res1 <= 0) {
				codesetInsert.setRequestSuccess(false);
				codesetInsert.setStatusNumber(-100);
				codesetInsert.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured in " + "Method insertPublishEnvironments ");
			} else {
				codesetInsert.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in " + "Method insertPublishEnvironments ", e);
			codesetInsert.setRequestSuccess(false);
			codesetInsert.setStatusNumber(-100);
			codesetInsert.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured " + "in Method insertPublishEnvironments ");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return codesetInsert;
	}

	/**
	 * Reads all publish environments by column position. The stored query's select list must
	 * therefore keep the order id, name, created by, created date, modified by, modified date.
	 * Dates are taken as the driver's string form.
	 */
	@SneakyThrows
	public static List<CsmPublishEnvironments> getPublishEnvironments() {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CsmPublishEnvironments> environments = new ArrayList<CsmPublishEnvironments>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltallpublishEnvironments");
			res = preparedStatement.executeQuery();
			while (res.next()) {
				CsmPublishEnvironments environment = new CsmPublishEnvironments();
				environment.setEnvironmentId(res.getInt(1));
				environment.setEnvironmentName(res.getString(2));
				environment.setCreatedBy(res.getString(3));
				environment.setCreatedDate(res.getString(4));
				environment.setModifiedBy(res.getString(5));
				environment.setModifiedDate(res.getString(6));

				environments.add(environment);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in Method " + "retriveAllAvailablePublishEnvironmnets ", e);
			throw new DaoException("Exception Occured in " + "retriveAllAvailablePublishEnvironmnets method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return environments;
	}

	/**
	 * Publishes a codeset by first creating a new version through insertCodesetVersion, then
	 * flagging it published and writing one history row per associated environment.
	 * insertCodesetVersion runs on its own connection and, on success, replaces the form's codeset
	 * id with the new version's id, so every later cmf.getCodesetId() here refers to the new row.
	 * When the version step fails, nothing else runs and its failed status is returned. A version
	 * created before a later step fails stays in place.
	 */
	@SneakyThrows
	public final RequestStatus publishCodeset(CodesetManagerForm cmf, String version, UserDetails userDetails) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		CommonDao commonDao = new CommonDao();
		Timestamp createDate = CommonDao.getDateTime();
		RequestStatus codesetStatus = insertCodesetVersion(cmf, userDetails);

		if (codesetStatus.isRequestSuccess()) {

			try {
				con = ADSConnectionPool.getConnection();
				preparedStatement1 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.updatecodesetpublishflag");
				preparedStatement1.setString(1, cmf.getCodesetId());
				// When the flag update changes no row, the request is marked failed and no history
				// is written.
				int res1 = preparedStatement1.executeUpdate();
				if (res1 > 0) {
					// Environment ids arrive as one comma-separated string, and each piece is
					// trimmed and parsed, so "1, 3" gives environments 1 and 3. A null string
					// throws NullPointerException and a non-numeric piece throws
					// NumberFormatException; neither is an SQLException, so neither is caught
					// here.
					String environments = cmf.getAssociatedEnvironemts();
					String[] envIds = environments.split(",");
					int res = 0;
					for (String envId : envIds) {
						// A statement is prepared and released for each environment.
						preparedStatement = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.codesetmanager.dao.codesetdao.insertcsmcodesetpublishhistory");
						
						preparedStatement.setString(1, cmf.getCodesetId());
						// The version argument is parsed as a float for every environment; it is
						// the caller's text, not the form's version field. Parameters 3, 5, 6 and
						// 8 all take the same timestamp, parameters 4 and 7 the form's creator,
						// and parameter 10 is always "N".
						preparedStatement.setFloat(2, Float.parseFloat(version));
						preparedStatement.setTimestamp(3, createDate);
						preparedStatement.setString(4, cmf.getCreatedBy());
						preparedStatement.setTimestamp(5, createDate);
						preparedStatement.setTimestamp(6, createDate);
						preparedStatement.setString(7, cmf.getCreatedBy());
						preparedStatement.setTimestamp(8, createDate);
						preparedStatement.setInt(9, Integer.parseInt(envId.trim()));
						preparedStatement.setString(10, "N");
						preparedStatement.setString(11, cmf.getCodesetName());
						preparedStatement.setInt(12, Integer.parseInt(cmf.getCategoryId().trim()));
						res = preparedStatement.executeUpdate();
						ADSConnectionPool.release(preparedStatement);
					}
					// Only the count from the last environment's insert is checked, and the
					// earlier inserts have already run. An empty string splits into one empty
					// piece, which fails to parse, while "," splits into no pieces, leaves res at
					// 0 and reports failure.
					if (res > 0) {
						codesetStatus.setRequestSuccess(true);
					} else {
						codesetStatus.setRequestSuccess(false);
					}
				} else {
					codesetStatus.setRequestSuccess(false);
				}

			} catch (SQLException e) {
				codesetStatus.setRequestSuccess(false);
				logger.error("Exception Occured in Method = insertCodesetPublishHistory", e);
				throw new DaoException("Exception Occured in " + "Method = insertCodesetPublishHistory ");
			} finally {
				ADSConnectionPool.release(preparedStatement);
				ADSConnectionPool.release(null, preparedStatement1, con);
			}
		}
		// The status reflects the version copy, the publish-flag update and the last history
		// insert. An exception thrown from the block above also stops the caller from seeing
		// success.
		return codesetStatus;
	}

	/**
	 * Lists the active published codesets of an environment, filtered for this instance's user as
	 * in listCodesetsForUser: master-permission flag, user id, then environment id. Columns are
	 * read under CSM_-prefixed names, and the method needs an instance built with UserDetails.
	 */
	@SneakyThrows
	public final List<CodesetVo> getActivePublishedCodesetsByEnv(int envId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> activePublishedCodeSets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltallactivepublishcodesetsbyenvid");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			preparedStatement.setInt(3, envId);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				CodesetVo vo = new CodesetVo();
				vo.setCodesetId(res.getString("CSM_CODESET_ID"));
				vo.setCodesetversion(res.getString("CSM_CODESET_VERSION"));
				vo.setCodesetName(res.getString("CSM_CODESET_NAME"));
				vo.setCategoryId(res.getString("CSM_CODESET_CAT_ID"));
				activePublishedCodeSets.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method" + " retriveActivePublishedCodesetsByEnvId ", e);
			throw new DaoException("Exception Occured in " + "retriveActivePublishedCodesetsByEnvId method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return activePublishedCodeSets;
	}

	/**
	 * Archived counterpart, with the user filters passed in as ints: envId is parameter 1,
	 * adminUser parameter 2, and adminok is bound twice as parameters 3 and 4.
	 */
	@SneakyThrows
	public static List<CodesetVo> getArchivedPublishedCodesetsByEnv(int envId, int adminUser , int adminok) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> activePublishedCodeSets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltallarchivedpublishcodesetsbyenvid");
			
			preparedStatement.setInt(1, envId);
			preparedStatement.setInt(2, adminUser);
			preparedStatement.setInt(3, adminok);
			preparedStatement.setInt(4, adminok);
			
			res = preparedStatement.executeQuery();
			while (res.next()) {
				CodesetVo vo = new CodesetVo();
				vo.setCodesetId(res.getString("CSM_CODESET_ID"));
				vo.setCodesetversion(res.getString("CSM_CODESET_VERSION"));
				vo.setCodesetName(res.getString("CSM_CODESET_NAME"));
				vo.setCategoryId(res.getString("CSM_CODESET_CAT_ID"));
				activePublishedCodeSets.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method" + " retrivePublishedArchieveCodesetsByEnvId ", e);
			throw new DaoException("Exception Occured in " + "retrivePublishedArchieveCodesetsByEnvId method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return activePublishedCodeSets;
	}

	/**
	 * Copies a codeset into a new one. The source description replaces the VO's, createCodeset
	 * inserts the new row under cmf's name and category, and the source's code values are
	 * batch-inserted under the new id held in the returned status. Extended properties are then
	 * copied for each source value that has any. createCodeset's license check and result decide
	 * whether anything is copied, and the status returned is the one createCodeset built, possibly
	 * marked failed by the property step.
	 */
	@SneakyThrows
	public final RequestStatus pasteCodeset2(CodesetVo cmf, String codesetId, UserDetails userDetails) {
		CodesetVo newCodeset = getCodeset(codesetId);
		cmf.setDescription(newCodeset.getDescription());
		Connection con = null;
		RequestStatus pasteCodesetStatus = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		// The new codeset's id comes back as pasteCodesetStatus.getId(), which createCodeset sets
		// only when its read-back query found the row.
		pasteCodesetStatus = createCodeset(cmf, cmf.getCategoryId());
		if (pasteCodesetStatus.isRequestSuccess()) {
			// The source values are read on getCodeValuesByCodeset's own connection before this
			// method takes one, and they carry the extended properties copied below.
			List<CodeVo> codeValues = getCodeValuesByCodeset(codesetId);

			try {
				con = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion");
				// Uses the same 25-parameter layout as the copy in insertCodesetVersion, with
				// parameter 8 being the new codeset id.
				for (int i = 0; i < codeValues.size(); i++) {
					CodeVo codeVo = codeValues.get(i);
					preparedStatement.setString(1, codeVo.getCodeName());
					preparedStatement.setString(2, codeVo.getCodeStndValue());
					preparedStatement.setString(3, codeVo.getDescription());
					preparedStatement.setString(4, codeVo.getCreatedBy());
					preparedStatement.setTimestamp(5, CommonDao.toTimestamp(codeVo.getCreatedDate()));
					preparedStatement.setString(6, codeVo.getLastModifiedBy());
					preparedStatement.setTimestamp(7, CommonDao.toTimestamp(codeVo.getLastModifiedDate()));
					preparedStatement.setString(8, pasteCodesetStatus.getId());
					preparedStatement.setString(9, codeVo.getSystemEnvName());
					preparedStatement.setString(10, codeVo.getActiveFlag());
					preparedStatement.setString(11, codeVo.getDeleteFlag());
					preparedStatement.setString(12, codeVo.getSystemId());
					preparedStatement.setString(13, codeVo.getSystemName());
					preparedStatement.setTimestamp(14, CommonDao.toTimestamp(codeVo.getStartDate()));
					preparedStatement.setTimestamp(15, CommonDao.toTimestamp(codeVo.getEndDate()));
					preparedStatement.setString(16, codeVo.getUserDefinedField1()); // UDF1
					preparedStatement.setString(17, codeVo.getUserDefinedField2()); // UDF2
					preparedStatement.setString(18, codeVo.getUserDefinedField3()); // UDF3
					preparedStatement.setString(19, codeVo.getUserDefinedField4()); // UDF4
					preparedStatement.setString(20, codeVo.getUserDefinedField5()); // UDF5
					preparedStatement.setString(21, codeVo.getUserDefinedField6()); // UDF6
					preparedStatement.setString(22, codeVo.getUserDefinedField7()); // UDF7
					preparedStatement.setString(23, codeVo.getUserDefinedField8()); // UDF8
					preparedStatement.setString(24, codeVo.getUserDefinedField9()); // UDF9
					preparedStatement.setString(25, codeVo.getUserDefinedField10()); // UDF10
					
					preparedStatement.addBatch();
				}
				preparedStatement.executeBatch();
				
				String newCodesetId = pasteCodesetStatus.getId();
				
				// The property copy has its own catch. Any exception there is logged and turns the
				// status to failed, while the code values inserted above stay in place and no
				// DaoException is thrown.
				try {
					List<CodeVo> insertedCodeVos = getCodeValuesByCodeset(newCodesetId);
					List<KeyValue> extendedKeyValues = new ArrayList<KeyValue>();
					for (final CodeVo codeVo : codeValues) {
						if (codeVo.getExtendedProperties().size() > 0) {
							final CodeVo sourceCodeVo = codeVo;
							// get target inserted code vo to get the id
							List<CodeVo> insertedTargetCodeVos = insertedCodeVos.stream().filter(codeValue -> {
								// The pasted row is located by code name, code value, environment
								// name and system id, all compared case-insensitively. If nothing
								// matches, get(0) below throws. That exception is caught by the
								// inner catch, which logs it and marks the paste failed, though
								// the copy of code values still stands.
								if (codeValue.getCodeName().equalsIgnoreCase(sourceCodeVo.getCodeName())
										&& codeValue.getCodeValue().equalsIgnoreCase(sourceCodeVo.getCodeValue())
										&& codeValue.getSystemEnvName()
												.equalsIgnoreCase(sourceCodeVo.getSystemEnvName())
										&& StringUtils.equalsIgnoreCase(codeValue.getSystemId(), sourceCodeVo.getSystemId())) {
									return true;
								} else {
									return false;
								}
							}).collect(Collectors.toList());
							List<KeyValue> extendedProperties = sourceCodeVo.getExtendedProperties();
							extendedProperties.stream().forEach(extendedProperty -> {
								extendedProperty.setId(0);
								extendedProperty.setSubKeyValues(extendedProperty.getKeyValues());
							});
							// Each matched value gets a new KeyValueManager with the caller's
							// UserDetails and goes through insertKeyValues, whereas
							// insertCodesetVersion uses saveKeyValues.
							KeyValueManager keyValueManager = new KeyValueManager(userDetails);
							KeyValue objectValue = new KeyValue();
							objectValue.setObjectId(insertedTargetCodeVos.get(0).getCodeId());
							objectValue.setParentObjectId(insertedTargetCodeVos.get(0).getCodeId());
							objectValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							keyValueManager.insertKeyValues(objectValue, extendedProperties);
						}

					}
					if (extendedKeyValues.size() > 0) {
						KeyValueDao keyValueDao = new KeyValueDao();
						keyValueDao.insertKeyValue(extendedKeyValues, userDetails.getUserId());
					}
				} catch (Exception e) {
					logger.error("Exception Occured during insertKeyValuesToNewCodeValues method " + e.getMessage(), e);
					pasteCodesetStatus.setRequestSuccess(false);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during pasteCodeset ", e);
				throw new DaoException("Exception Occured in pasteCodeset() method ");
			} finally {
				ADSConnectionPool.release(null, preparedStatement, con);
			}
		} else {
			pasteCodesetStatus.setRequestSuccess(false);
		}
		return pasteCodesetStatus;
	}

	/**
	 * Lists the active codesets of a category with id, name, raw description, version and publish
	 * flag. No escaping is applied, unlike in getCodesetsByCategory.
	 */
	@SneakyThrows
	public static List<CodesetVo> getActiveCodesetsByCategory(int categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltallactivecodesetbycatid");
			preparedStatement.setInt(1, categoryId);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				int codesetId = res.getInt("CODESET_ID");
				String codesetName = res.getString("CODESET_NAME");
				String description = res.getString("CODESET_DESC");
				String codesetVersion = res.getString("CODESET_VERSION");
				CodesetVo codesetvo = new CodesetVo();
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCodesetName(codesetName);
				codesetvo.setDescription(description);
				codesetvo.setCodesetversion(codesetVersion);
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesets.add(codesetvo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getAllActiveCodesetsByCategory " ,e);
			throw new DaoException("Exception Occured in " + "getAllActiveCodesetsByCategory method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Creates a new version through insertCodesetVersion and then reconciles code values using the
	 * original codeset id and the given version. A delete step, an update step and an insert step
	 * run in that order on one connection. The original id is captured before the call because
	 * insertCodesetVersion overwrites cmf's codeset id with the new version's id on success.
	 */
	@SneakyThrows
	public final RequestStatus pasteCodesetAndCreateVersion(CodesetManagerForm cmf, String version, UserDetails userDetails) {
		Connection con = null;
		RequestStatus pasteCodesetStatus = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		String codesetId = cmf.getCodesetId();

		pasteCodesetStatus = insertCodesetVersion(cmf, userDetails);
		if (pasteCodesetStatus.isRequestSuccess()) {
			try {
				con = ADSConnectionPool.getConnection();
				preparedStatement1 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.dltoldunmatchedrowscodevalue");
				// The delete and the update bind (version, id, id) and the insert binds (id, id,
				// version). Their counts are not checked, so success rests on insertCodesetVersion
				// and on no SQLException being thrown.
				preparedStatement1.setString(1, version);
				preparedStatement1.setString(2, codesetId);
				preparedStatement1.setString(3, codesetId);
				preparedStatement1.executeUpdate();

				preparedStatement2 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.updatematchedrowscodevalue");
				preparedStatement2.setString(1, version);
				preparedStatement2.setString(2, codesetId);
				preparedStatement2.setString(3, codesetId);
				preparedStatement2.executeUpdate();

				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.insertnewrowsintocodevalue");
				preparedStatement.setString(1, codesetId);
				preparedStatement.setString(2, codesetId);
				preparedStatement.setString(3, version);

				preparedStatement.executeUpdate();
			} catch (SQLException e) {
				pasteCodesetStatus.setRequestSuccess(false);
				logger.error("Exception Occured during pasteCodesetandCreateVersion ", e);
				throw new DaoException("Exception Occured in pasteCodesetandCreateVersion() method ");
			} finally {
				ADSConnectionPool.release(preparedStatement1);
				ADSConnectionPool.release(preparedStatement2);
				ADSConnectionPool.release(null, preparedStatement, con);
			}
		} else {
			pasteCodesetStatus.setRequestSuccess(false);
		}
		return pasteCodesetStatus;
	}

	/**
	 * Searches the codesets visible to this instance's user: master-permission flag, user id, then
	 * the search text bound three times as given, with no wildcards added here. CATEGORY_NAME
	 * loses its first character before use, so a NULL name throws NullPointerException and ""
	 * throws StringIndexOutOfBoundsException.
	 */
	@SneakyThrows
	public final List<CodesetVo> searchCategoryCodesets(CodesetVo vo) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> catList = new ArrayList<CodesetVo>();

		final String searchVo = vo.getSearchString();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetbyparentid");
			preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			preparedStatement.setString(2, userDetails.getUserId());
			preparedStatement.setString(3, searchVo);
			preparedStatement.setString(4, searchVo);
			preparedStatement.setString(5, searchVo);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				CodesetVo catVo = new CodesetVo();
				catVo.setCategoryId(res.getString("CATEGORY_ID"));
				catVo.setCodesetId(res.getString("CODESET_ID"));
				catVo.setParentCategoryId(res.getString("PARENT_CATEGORY_ID"));
				catVo.setCategoryName(res.getString("CATEGORY_NAME").substring(1));
				catVo.setCodesetName(res.getString("CODESET_NAME"));
				catVo.setCodesetversion(res.getString("CODESET_VERSION"));
				catVo.setDescription(res.getString("CODESET_DESC"));
				catVo.setCreateBy(res.getString("CREATED_BY"));
				catVo.setCreatedDate(DateFormatUtil.getFormattedDate(res.getString("CREATED_DATE_TIME")));
				catVo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				catVo.setLastModifiedDate(DateFormatUtil.getFormattedDate(res.getString("LAST_MODIFIED_DATE_TIME")));
				catList.add(catVo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in category Search Results ", e);

			throw new DaoException("Exception in method category Search Results " + e.getMessage());
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return catList;
	}

	/**
	 * Sets or clears a codeset's lock. Only the text "true", in any case, locks with "Y" and
	 * records the VO's locker; any other value, null included, unlocks with "N" and an empty
	 * locker. Returns whether the update changed at least one row.
	 */
	@SneakyThrows
	public static boolean updateCodesetLock(CodesetVo categoryVo) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		boolean result = true;
		String lockStatus = "true".equalsIgnoreCase(categoryVo.getCodesetLockStatus()) ? "Y" : "N";
		String lockedBy = "Y".equalsIgnoreCase(lockStatus) ? categoryVo.getCodesetLockedBy() : "";
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updatecodesetsetlockstatus");
			preparedStatement.setString(1, lockStatus);
			preparedStatement.setString(2, lockedBy);
			preparedStatement.setString(3, categoryVo.getCodesetId());
			int res = preparedStatement.executeUpdate();
			if (res > 0) {
				result = true;
			} else {
				result = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in updateCodesetLock ", e);
			throw new DaoException("Exception in method updateCodesetLock " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return result;
	}

	/**
	 * Returns lock status and locker joined by a colon, taken from the last row returned. With no
	 * row the result is ":", and a NULL column appears as the text "null". The argument is bound
	 * to the stored query as given.
	 */
	@SneakyThrows
	public static String getLockDetails(String categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		String result = "";
		String lockedBy = "";
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockby");
			preparedStatement.setString(1, categoryId);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				result = res.getString(1);
				lockedBy = res.getString(2);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getLockDetails ", e);
			throw new DaoException("Exception in method getLockDetails " + e.getMessage());
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		result = result + ":" + lockedBy;
		return result;
	}

	/**
	 * Unpublishes one codeset in three steps. First its published entry is deleted by id. Then the
	 * same-named codeset in the category is updated, with name and category each bound twice and
	 * the name trimmed. Finally the codeset itself is updated with modifier and time. The status
	 * starts successful, and only an SQLException, which is then rethrown, changes it.
	 */
	@SneakyThrows
	public static RequestStatus unpublishCodeset(CodesetVo categoryVo) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		CommonDao commonDao = new CommonDao();
		RequestStatus unpublishCodesetStatus = new RequestStatus<>(true);
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset");

			preparedStatement1 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset");

			preparedStatement2 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed");

			preparedStatement1.setInt(1, Integer.parseInt(categoryVo.getCodesetId()));
			int res1 = preparedStatement1.executeUpdate();

			// executeUpdate returns zero or more, so the two updates run whenever the delete
			// completes without an exception.
			if (res1 > 0 || res1 == 0) {
				preparedStatement2.setString(1, categoryVo.getLastModifiedBy());
				// Each update reads the clock separately, so the two modification times can differ
				// slightly.
				preparedStatement2.setTimestamp(2, CommonDao.getDateTime());
				preparedStatement2.setInt(3, Integer.parseInt(categoryVo.getCategoryId()));
				preparedStatement2.setString(4, categoryVo.getCodesetName().trim());
				preparedStatement2.setInt(5, Integer.parseInt(categoryVo.getCategoryId()));
				preparedStatement2.setString(6, categoryVo.getCodesetName().trim());
				int res = preparedStatement2.executeUpdate();
				preparedStatement.setString(1, categoryVo.getLastModifiedBy());
				preparedStatement.setTimestamp(2, CommonDao.getDateTime());
				preparedStatement.setInt(3, Integer.parseInt(categoryVo.getCodesetId()));
				preparedStatement.executeUpdate();
			}

		} catch (SQLException e) {
			unpublishCodesetStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : unPublishCodeset: ", e);
			throw new DaoException("Exception occured in method : unPublishCodeset: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(preparedStatement1);
			ADSConnectionPool.release(preparedStatement2);
			ADSConnectionPool.release(con);
		}
		return unpublishCodesetStatus;
	}

	/**
	 * Returns true when the stored query's codesetCount is not zero, and false when it is zero or
	 * no row comes back; what the count measures lies in the query.
	 */
	@SneakyThrows
	public static boolean isCodesetEligibleForDeletion2(String codesetId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.iscodeseteliglbefordelete");
			preparedStatement.setString(1, codesetId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				result = resultSet.getInt("codesetCount") == 0 ? false : true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "isCodesetEligibleForDeletion ", e);
			throw new DaoException("Exception Occured in " + "isCodesetEligibleForDeletion() method ");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return result;
	}

	/**
	 * Lists published codesets for an object, grouping versions under a head row. "SM_COLUMN" maps
	 * to AMMObjectTypes.SM_COLUMN_ID, and any other type is bound as "". A row whose codeset id
	 * equals its parent codeset id is a head. Every other row is attached to each head with the
	 * same escaped name and category id. Only heads are returned, each with its list, so rows with
	 * no head are dropped.
	 */
	@SneakyThrows
	public static List<CodesetVo> getPublishedCodesets(String negativeObjectId, String objectType) {
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		String objectTypeId = "";
		try {
			con = ADSConnectionPool.getConnection();
			if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			List<CodesetVo> distinctPublishedCodesets = new ArrayList<>();
			List<CodesetVo> publishedCodesets = new ArrayList<>();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets");
			preparedStatement.setString(1, negativeObjectId);
			preparedStatement.setString(2, objectTypeId);
			res = preparedStatement.executeQuery();

			while (res.next()) {
				CodesetVo codesetvo = new CodesetVo();
				String codesetName = res.getString("CODESET_NAME");
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				codesetvo.setCodesetName(codesetName);
				codesetvo.setCodesetId("" + res.getInt("CODESET_ID"));
				codesetvo.setParentCategoryId(res.getString("PARENT_CATEGORY_ID"));
				codesetvo.setCategoryId(res.getString("CATEGORY_ID"));
				codesetvo.setCategoryName(res.getString("CATEGORY_NAME"));
				codesetvo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setAssociatedEnvironemts(res.getString("ENVIRONMENT_NAME"));
				codesetvo.setParentCodesetId(res.getString("PARENT_CODESET_ID"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesetvo.setConfigurationId(res.getString("CONFIGURATION_ID"));

				// getCodesetId() is built from an int and so is never null; a NULL parent id
				// simply makes the row a non-head.
				if (codesetvo.getCodesetId().equals(codesetvo.getParentCodesetId())) {
					distinctPublishedCodesets.add(codesetvo);
				} else {
					publishedCodesets.add(codesetvo);
				}
			}
			// Names are compared after escaping, which both sides went through the same way. With
			// h heads and r other rows this makes h × r comparisons.
			for (final CodesetVo vo : distinctPublishedCodesets) {
				vo.setCodesetList(publishedCodesets.stream().filter(codeset -> {
					if (codeset.getCodesetName().equals(vo.getCodesetName())
							&& codeset.getCategoryId().equals(vo.getCategoryId())) {
						return true;
					} else {
						return false;
					}
				}).collect(Collectors.toList()));
				codesets.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method getPublishedCodesets ", e);
			throw new DaoException("Exception Occured during getPublishedCodesets ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * True when the first column of the last row returned is above zero; with no row it stays
	 * false.
	 */
	@SneakyThrows
	public static boolean hasPublishedCodesets() {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		boolean hasPublished = false;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.haspublishedcodsets");
			res = preparedStatement.executeQuery();
			while (res.next()) {
				hasPublished = res.getInt(1) > 0 ? true : false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in hasPublishedCodsets ", e);
			throw new DaoException("Exception in method hasPublishedCodsets " + e.getMessage());
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return hasPublished;
	}

	/**
	 * Lists a category's codesets with what a delete screen needs: category path, lock status,
	 * publish flag, whether they appear in code maps, and IS_ANY_PUBLISHED as text.
	 */
	@SneakyThrows
	public static List<CodesetVo> getDeletableCodesets(String categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<CodesetVo> codesetVoList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.loaddelcodesets");
			preparedStatement.setString(1, categoryId);

			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {

				CodesetVo codesetVo = new CodesetVo();
				codesetVo.setCodesetId(resultSet.getString("CODESET_ID"));
				codesetVo.setCodesetName(resultSet.getString("CODESET_NAME"));
				codesetVo.setCategoryHierarchy(resultSet.getString("CATEGORY_PATH"));
				codesetVo.setCodesetLockStatus(resultSet.getString("CODESET_LOCK_STATUS"));
				codesetVo.setCodesetpublishflag(resultSet.getString("CODESET_PUBLISH_FLAG"));
				codesetVo.setCategoryId(resultSet.getString("CATEGORY_ID"));
				// A CSM_MAP_COUNT of 1 or more marks the codeset as used in code maps.
				codesetVo.setIsUsedInCodeMaps(resultSet.getInt("CSM_MAP_COUNT")>0);
				codesetVo.setIsAnyPublished(resultSet.getString("IS_ANY_PUBLISHED"));		
				codesetVoList.add(codesetVo);
			}

		} catch (SQLException e) {
			logger.error("Exception occured in method : getCodesetsByCategoryId: ", e);
			throw new DaoException("Exception occured in method : getCodesetsByCategoryId: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return codesetVoList;
	}

	/**
	 * Runs the SQL text it is given through ApplicationUtil.executeDynamicQuery and collects
	 * CODESET_ID from each row, so that text must select a column of that name. The helper returns
	 * the result set and statement in a map under "ResultSet" and "PreparedStatement"; both are
	 * taken out so the finally block can release them with the connection.
	 */
	@SneakyThrows
	public static List<Integer> getCodesetIds(String sqlFetchCodesetIdsForDeletion) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<Integer> codesetVoList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			Map<String, Object> resultMap = ApplicationUtil.executeDynamicQuery(con, sqlFetchCodesetIdsForDeletion, 0, 0);
			resultSet = (ResultSet) resultMap.get("ResultSet");
			preparedStatement = (PreparedStatement) resultMap.get("PreparedStatement");
			while (resultSet.next()) {
				codesetVoList.add(resultSet.getInt("CODESET_ID"));
			}

		} catch (SQLException e) {
			logger.error("Exception occured in method : getCodesetIds: ", e);
			throw new DaoException("Exception occured in method : getCodesetIds: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return codesetVoList;
	}

	/**
	 * Deletes the codesets whose ids are written into the %CODESETIDS% placeholder of the stored
	 * delete. Each id passes through toNumericIds, so only values that parse as a long reach the
	 * SQL text: [5, 12] becomes "5,12". Any exception, including a NumberFormatException from that
	 * step, is logged and rethrown as DaoException. When no row is deleted, success stays unset,
	 * with status -100 and the message "Create failed!".
	 */
	@SneakyThrows
	public static RequestStatus deleteCodesets(List<Integer> codesetIdsList) {

		RequestStatus deleteStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try {

			String sqlCodesetIdsClause = String.join(",", toNumericIds(codesetIdsList.stream().map(String::valueOf).collect(Collectors.toList())));

			con = ADSConnectionPool.getConnection();
			// The placeholder is replaced as text before the statement is prepared, so the
			// statement has no bound parameters.
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.deletecodesets")
					.replace("%CODESETIDS%", sqlCodesetIdsClause);

			preparedStatement = con.prepareStatement(query);
			int res1 = preparedStatement.executeUpdate();
			if (res1 <= 0) {
				deleteStatus.setStatusNumber(-100);
				deleteStatus.setStatusMessage("Create failed!");
			} else {
				deleteStatus.setRequestSuccess(true);
				deleteStatus.setStatusMessage("Codesets Deleted Successfully");
			}
		} catch (Exception ex) {
			logger.error("Exception Occured when deleting codesets", ex);
			throw new DaoException("Exception occured in method : deleteCodesets:" + ex.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return deleteStatus;
	}

	/**
	 * Executes the statement text supplied by the caller as a parameterless update. Success is set
	 * only when it changes at least one row; otherwise the status stays as constructed.
	 */
	@SneakyThrows
	public static RequestStatus updateCodesetsToActive(String query) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus updateStatus = new RequestStatus<String>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = con.prepareStatement(query);
			int updatedCount = preparedStatement.executeUpdate();
			if (updatedCount > 0) {
				updateStatus.setRequestSuccess(true);
				updateStatus.setStatusMessage("Codesets Updated successfully");
			}
		} catch (SQLException e) {
			updateStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : updateCodesetsToActive: ", e);
			throw new DaoException("Exception occured in method : updateCodesetsToActive: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return updateStatus;
	}

	/**
	 * Loads the valid code values assigned to a column, with columnId bound first and tableId
	 * second. An SQLException is logged, not thrown, so the caller receives whatever rows were
	 * read before the failure. The system name comes from SYSTEMINFO, and dates are reformatted
	 * from their text form.
	 */
	public static List<CodeVo> getValidCodeValues(String tableId,String columnId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		List<CodeVo> codeVoList = new ArrayList<CodeVo>();

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetdao.selectvalidvalues");
			pstmt.setString(1, columnId);
			pstmt.setString(2, tableId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setSystemName(rs.getString("SYSTEMINFO"));
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				codeVoList.add(codeVo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured at CodesetDao:loadColumnValidValues() " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return codeVoList;
	}

	/**
	 * Groups published codesets the same way as getPublishedCodesets, but takes the object type id
	 * directly. On SQLException it logs and returns the list, which is still empty because heads
	 * are added only after every row has been read.
	 */
	public static List<CodesetVo> getPublishedCodesetsByObjectType(String negativeObjectId, String objectTypeId) {
		List<CodesetVo> codesets = new ArrayList<CodesetVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<CodesetVo> distinctPublishedCodesets = new ArrayList<>();
			List<CodesetVo> publishedCodesets = new ArrayList<>();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets");
			preparedStatement.setString(1, negativeObjectId);
			preparedStatement.setString(2, objectTypeId);
			res = preparedStatement.executeQuery();

			while (res.next()) {
				CodesetVo codesetvo = new CodesetVo();
				String codesetName = res.getString("CODESET_NAME");
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				codesetvo.setCodesetName(codesetName);
				codesetvo.setCodesetId("" + res.getInt("CODESET_ID"));
				codesetvo.setParentCategoryId(res.getString("PARENT_CATEGORY_ID"));
				codesetvo.setCategoryId(res.getString("CATEGORY_ID"));
				codesetvo.setCategoryName(res.getString("CATEGORY_NAME"));
				codesetvo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setAssociatedEnvironemts(res.getString("ENVIRONMENT_NAME"));
				codesetvo.setParentCodesetId(res.getString("PARENT_CODESET_ID"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));
				codesetvo.setConfigurationId(res.getString("CONFIGURATION_ID"));

				if (codesetvo.getCodesetId().equals(codesetvo.getParentCodesetId())) {
					distinctPublishedCodesets.add(codesetvo);
				} else {
					publishedCodesets.add(codesetvo);
				}
			}
			for (final CodesetVo vo : distinctPublishedCodesets) {
				vo.setCodesetList(publishedCodesets.stream().filter(codeset -> {
					if (codeset.getCodesetName().equals(vo.getCodesetName())
							&& codeset.getCategoryId().equals(vo.getCategoryId())) {
						return true;
					} else {
						return false;
					}
				}).collect(Collectors.toList()));
				codesets.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in Method getPublishedCodesetsByObjectTypeId ", e);
			return codesets;

		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesets;
	}

	/**
	 * Builds API Codeset objects for everything published in an environment. Id and category id
	 * are read as text and parsed, so a NULL value throws NumberFormatException. Status goes
	 * through APIConstants.Status.getStatus, and both the publish and lock flags go through
	 * ApplicationUtil.parseBoolean, whereas getCodesetsByIds tests the lock for "y". Audit fields
	 * are gathered into an AuditHistory.
	 */
	@SneakyThrows
	public static List<Codeset> getPublishedCodesetsByEnv(int envId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<Codeset> activePublishedCodeSets = new ArrayList<Codeset>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.sltallpublishedcodesetsbyenvid");
			preparedStatement.setInt(1, envId);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				Codeset vo = new Codeset();
				vo.setId(Integer.parseInt(res.getString("CODESET_ID")));
				vo.setCategoryId(Integer.parseInt(res.getString("CATEGORY_ID")));
				vo.setName(res.getString("CODESET_NAME"));
				vo.setDescription(res.getString("CODESET_DESC"));
				vo.setStatus(APIConstants.Status.getStatus(res.getString("CODESET_STATUS")));
				vo.setVersion(res.getFloat("CODESET_VERSION"));				
				vo.setVersionLabel(res.getString("CODESET_VERSION_LABEL"));
				vo.setChangedDescription(res.getString("CODESET_CHANGED_DESC"));
				vo.setPublished(ApplicationUtil.parseBoolean(res.getString("CODESET_PUBLISH_FLAG")));
				vo.setLocked(ApplicationUtil.parseBoolean(res.getString("CODESET_LOCK_STATUS")));
				vo.setLockedBy(res.getString("CODESET_LOCKED_BY"));
				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(res.getString("CREATED_BY"));
				ah.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				vo.setAuditHistory(ah);

				activePublishedCodeSets.add(vo);
			}

		} catch (SQLException e) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during " + "in Method getPublishedCodeset for id " + envId),
					e);
			throw new DaoException("Exception Occured in " + "getPublishedCodeset method," + "for codesetId: " + envId
					+ "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return activePublishedCodeSets;
	}

	/**
	 * Checks whether any of the given codesets meets the stored query's condition for assignFlag.
	 * Ids go into %CODESET_IDS% as bare comma text, so [3, 8] becomes "3,8". For "Passive", in any
	 * case, an AND clause on the publish flag is appended to the end of the query text, so the
	 * stored query must end where an AND can follow. A found row means success, and the status id
	 * then holds that row's codeset name, not an id.
	 */
	@SneakyThrows
	public static RequestStatus checkCodesetsRetired(List<Integer> codesetIdList, String assignFlag) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodesetretired")
					.replace("%CODESET_IDS%",
							codesetIdList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			if ("Passive".equalsIgnoreCase(assignFlag)) {
				query = query.concat(" AND CODESET_PUBLISH_FLAG = 'N'");
			}

			preparedStatement = con.prepareStatement(query);
			// The appended clause has no parameter marker, so assignFlag stays the single bound
			// parameter either way.
			preparedStatement.setString(1, assignFlag);
			res = preparedStatement.executeQuery();
			if (res.next()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setId(res.getString("CODESET_NAME"));
			} else {
				requestStatus.setRequestSuccess(false);
			}

		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in isExistinRetireCodesets method ", e);
			throw new DaoException("Exception Occured in isExistinRetireCodesets method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the codesets of the given category ids, optionally with their code values, on a pooled
	 * or borrowed connection.
	 */
	public static List<CodesetVo> getCodesetsWithCodeValues(String codesetIds, boolean includeCodeValues,
																  Connection con, boolean supressConnectionPool) {
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<CodesetVo> codesets = new ArrayList<>();
		HashMap<String, CodesetVo> codesetMap = new HashMap<>();
		try {
			// The caller's connection is used only when supressConnectionPool is true and con is
			// non-null. Otherwise a pooled connection is taken and the flag is forced to false,
			// which is what makes the finally block return that connection; a borrowed connection
			// is left open for its owner.
			if (!supressConnectionPool || con == null) {
				con = ADSConnectionPool.getConnection();
				supressConnectionPool = false;
			}

			// Brackets and spaces are removed, so both "[4, 9]" and "4,9" reach the query as
			// "4,9", bound as a single text parameter.
			String codesetIdString = codesetIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.getcodesets");

			preparedStatement.setString(1, codesetIdString);
			res = preparedStatement.executeQuery();
			while (res.next()) {
				CodesetVo codesetvo = new CodesetVo();
				String codesetName = res.getString("CODESET_NAME");
				codesetName = codesetName.replaceAll("&", "&amp;amp;");
				codesetName = codesetName.replaceAll("\\\"", "\\&#34;");
				codesetvo.setCodesetName(codesetName);
				int codesetId = res.getInt("CODESET_ID");
				codesetvo.setCodesetId("" + codesetId);
				codesetvo.setCategoryId(res.getString("CATEGORY_ID"));
				codesetvo.setCodesetversionlabel(res.getString("CODESET_VERSION_LABEL"));
				codesetvo.setCodesetversion(res.getString("CODESET_VERSION"));
				codesetvo.setCodesetpublishflag(res.getString("CODESET_PUBLISH_FLAG"));

				codesetvo.setDescription(res.getString("CODESET_DESC"));
				codesetvo.setCodesetstatus(res.getString("CODESET_STATUS"));
				codesetvo.setCodesetchangeddesc(res.getString("CODESET_CHANGED_DESC"));
				codesetvo.setCodesetLockStatus(res.getString("CODESET_LOCK_STATUS"));
				codesetvo.setCodesetLockedBy(res.getString("CODESET_LOCKED_BY"));
				codesetvo.setCreateBy(res.getString("CREATED_BY"));
				codesetvo.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME").toString());
				codesetvo.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
				codesetvo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				codesets.add(codesetvo);
				// The map, keyed by the id's text, lets code values be attached to their codeset
				// in one pass over the second query.
				codesetMap.put("" + codesetId, codesetvo);
			}
			if (includeCodeValues) {
				// Code values come from a statement built here, with the loaded codeset ids listed
				// in its IN clause. When no codeset was loaded the list is empty, and whatever the
				// database does with IN () is handled by the catch-all below, which logs and
				// returns the empty list.
				ADSConnectionPool.release(res, preparedStatement);
				preparedStatement = con.prepareStatement("SELECT * FROM CSM_CODE_VALUE where CODESET_ID in (%CODESETIDS%)".replace("%CODESETIDS%",
						codesetMap.keySet().toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "")));
				res = preparedStatement.executeQuery();
				while (res.next()) {
					CodeVo codeValuevo = new CodeVo();
					String codeSetId = res.getString("CODESET_ID");
					codeValuevo.setCodesetId(res.getString("CODESET_ID"));
					codeValuevo.setCodeId(res.getString("CODE_ID"));
					codeValuevo.setCodeName(res.getString("CODE_NAME"));
					codeValuevo.setCodeValue(res.getString("CODE_STND_VALUE"));
					codeValuevo.setDescription(res.getString("CODE_DESC"));
					codeValuevo.setSystemId(res.getString("SYSTEM_ID"));
					codeValuevo.setSystemName(res.getString("SYSTEM_NAME"));
					codeValuevo.setSystemEnvName(res.getString("SYSTEM_ENV_NAME"));
					codeValuevo.setCreatedBy(res.getString("CREATED_BY"));
					codeValuevo.setCreatedDate(DateFormatUtil.getFormattedDate(res.getString("CREATED_DATE_TIME")));
					codeValuevo.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
					codeValuevo.setLastModifiedDate(DateFormatUtil.getFormattedDate(res.getString("LAST_MODIFIED_DATE_TIME")));
					CodesetVo codesetvo = codesetMap.get(codeSetId);
					// Values whose codeset is not in the map are skipped.
					if (codesetvo != null) {
						codesetvo.addCodeVo(codeValuevo);
					}
				}
			}
		} catch (Exception e) {
			// Every exception is logged and swallowed, so a failure returns whatever codesets were
			// read so far, possibly without their code values.
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", e);
		} finally {
			ADSConnectionPool.release(res, preparedStatement);
			if (!supressConnectionPool) {
				ADSConnectionPool.release(con);
			}
		}
		return codesets;
	}
	
	/**
	 * Inserts many codesets in one batch, using the same query and parameter layout as
	 * createCodeset and one shared creation timestamp. ApplicationUtil.canCreateCSMCodesets is
	 * asked about the whole count first and can refuse with status 500. Generated ids are not read
	 * back; getInsertedCodesetIds can find them by name and category. An SQLException is logged
	 * and reported as a failed status, not thrown. Connection borrowing works as in
	 * getCodesetsWithCodeValues.
	 */
	public static RequestStatus addCodesetsBatch(List<CodesetVo> codesets, Connection connection,
			boolean supressConnectionPool) {
		RequestStatus createCodesetStatus = new RequestStatus<Codeset>();
		if ((ApplicationUtil.canCreateCSMCodesets(codesets.size())) == false) {
			createCodesetStatus.setRequestSuccess(false);
			createCodesetStatus.setStatusNumber(500);
			createCodesetStatus.setStatusMessage("New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return createCodesetStatus;
		}
		PreparedStatement preparedStatement = null;
		Statement selectStatement = null;
		ResultSet res = null;
		CommonDao commonDao = new CommonDao();
		Timestamp createDate = CommonDao.getDateTime();
		try {

			if (!supressConnectionPool || connection == null) {
				connection = ADSConnectionPool.getConnection();
				supressConnectionPool = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2");

			for (CodesetVo codesetVo : codesets) {
				preparedStatement.setString(1, codesetVo.getCodesetName());
				preparedStatement.setString(2, codesetVo.getDescription());
				// A non-numeric category id throws NumberFormatException, which leaves the method
				// after the finally block has released its resources.
				preparedStatement.setInt(3, Integer.parseInt(codesetVo.getCategoryId()));
				preparedStatement.setString(4, codesetVo.getCreateBy());
				preparedStatement.setTimestamp(5, createDate);
				preparedStatement.setString(6, codesetVo.getCreateBy());
				preparedStatement.setTimestamp(7, createDate);
				preparedStatement.setString(8, "Active");
				preparedStatement.setString(9, codesetVo.getCodesetversion());
				preparedStatement.setString(10, codesetVo.getCodesetversionlabel());
				preparedStatement.setString(11, codesetVo.getCodesetchangeddesc());
				preparedStatement.setString(12, "N");
				preparedStatement.addBatch();
			}
			int[] res1 = preparedStatement.executeBatch();
			// If the license check lets an empty list through, the empty batch returns an empty
			// array and is reported as "Create failed!" with status -100.
			if (res1.length > 0) {
				createCodesetStatus.setRequestSuccess(true);
			} else {
				createCodesetStatus.setRequestSuccess(false);
				createCodesetStatus.setStatusNumber(-100);
				createCodesetStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Adding a Codesets", e);
			createCodesetStatus.setRequestSuccess(false);
			createCodesetStatus.setStatusNumber(-100);
			createCodesetStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(res, selectStatement);
			ADSConnectionPool.release(preparedStatement);
			if (!supressConnectionPool) {
				ADSConnectionPool.release(connection);
			}

		}		
		return createCodesetStatus;
	}

	/**
	 * Collects CODE_ID for the given codesets. The ids are joined with commas, so [1, 2] is bound
	 * as "1,2" in one text parameter. Any exception is logged and the ids read so far are
	 * returned.
	 */
	public static List<String> getAllCodeValueIds(List<Integer> codesetIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<String> codeValueIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.codesetmanager.dao.codesetdao.getallcodevalueids");
			preparedStatement.setString(1, StringUtils.join(codesetIds.iterator(), ","));
			res = preparedStatement.executeQuery();
			while (res.next()) {
				codeValueIds.add(res.getString("CODE_ID"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occured when Geting All Code Ids", ex);
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codeValueIds;
	}

	/**
	 * Returns the CODESET_ID text for an environment, with adminUser bound as the second
	 * parameter. Exceptions are logged and an empty or partial list is returned.
	 */
	public static List<String> getArchivedCodesetIds(int environmentId, int adminUser) {
Connection con = null;
		
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<String> Ids = new ArrayList<String>();
		
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.codesetmanager.dao.codesetdao.getallarchivecodesetids");
			
			preparedStatement.setInt(1, environmentId);
			preparedStatement.setInt(2, adminUser);

			res = preparedStatement.executeQuery();
			
			while(res.next()) {
                Ids.add(res.getString("CODESET_ID"));
                
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", ex);
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return Ids;
	}

	/**
	 * Returns a column's valid values as string maps for a grid. tableId acts as a type selector:
	 * "SM_TABLE" and "SM_COLUMN" map to their AMMObjectTypes ids, and anything else binds "".
	 * Start and end dates are formatted without time and become "" when NULL. An SQLException is
	 * logged and the rows read so far are returned.
	 */
	public static List<Map<String,String>> getValidValuesForColumn(String tableId,String columnId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		List<Map<String,String>> codeVoList = new ArrayList<Map<String,String>>();
		String objectTypeId = "";
		
		try {
			if("SM_TABLE".equalsIgnoreCase(tableId)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			}else if("SM_COLUMN".equalsIgnoreCase(tableId)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			connection = ADSConnectionPool.getConnection();			
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.getvalidvaluesforcolumn");
			pstmt.setString(1, objectTypeId);
			pstmt.setString(2, columnId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				Map<String , String> map = new HashMap<>();				
				map.put("codeId", rs.getString("CODE_ID"));
				map.put("codeSetId", rs.getString("CODESET_ID"));
				map.put("codeName", rs.getString("CODE_NAME"));
				map.put("codeValue", rs.getString("CODE_STND_VALUE"));
				map.put("codeDesc", rs.getString("CODE_DESC"));
				map.put("codesetName", rs.getString("CODESET_NAME"));
				map.put("codesetName", rs.getString("CODESET_NAME"));
				map.put("systemEnvName", rs.getString("SYSTEMINFO"));
				map.put("codesetVersion", rs.getString("CODESET_VERSION"));
				map.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
				map.put("categoryHierarchy", rs.getString("CATEGORY_NAME"));
				String startdate = (rs.getTimestamp("START_DATE") == null) ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("START_DATE"));
				String enddate = (rs.getTimestamp("END_DATE") == null) ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("END_DATE"));
				map.put("startDate", startdate);
				map.put("endDate", enddate);
				map.put("userDefinedField1", rs.getString("USER_DEFINED_FIELD1"));
				map.put("userDefinedField2", rs.getString("USER_DEFINED_FIELD2"));
				map.put("userDefinedField3", rs.getString("USER_DEFINED_FIELD3"));
				map.put("userDefinedField4", rs.getString("USER_DEFINED_FIELD4"));
				map.put("userDefinedField5", rs.getString("USER_DEFINED_FIELD5"));
				map.put("userDefinedField6", rs.getString("USER_DEFINED_FIELD6"));
				map.put("userDefinedField7", rs.getString("USER_DEFINED_FIELD7"));
				map.put("userDefinedField8", rs.getString("USER_DEFINED_FIELD8"));
				map.put("userDefinedField9", rs.getString("USER_DEFINED_FIELD9"));
				map.put("userDefinedField10", rs.getString("USER_DEFINED_FIELD10"));				
				map.put("createdBy", rs.getString("CREATED_BY"));
				map.put("createdate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
				map.put("modifiedby", rs.getString("LAST_MODIFIED_BY"));
				map.put("modifieddate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				// codesetRetired is "Y" when the status reads "Retire" in any case, and "N" for
				// anything else, NULL included.
				map.put("codesetRetired", "Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS"))?"Y":"N");
		        map.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
		        codeVoList.add(map);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during loadValidValuesAsMap method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return codeVoList;
	}

	/**
	 * Loads the codesets assigned to a set of object definitions, grouped by OBJECT_ID. Both id
	 * lists are written as bare comma text into %OBJECTIDS% and %CODESETIDS%, and tenantId is the
	 * one bound parameter. With isIncludeCodevalues, each codeset row fetches its values through
	 * CodeValueDao.getCodeValues, so a codeset assigned to two objects is loaded and converted
	 * twice. An SQLException is logged and the map built so far is returned.
	 */
	public static Map<Integer, List<Codeset>> getAssignedCodesetsByObjects(String tenantId, List<Integer> objectDefinitons, List<Integer> codesetIds,
			boolean isIncludeCodevalues,  boolean includeExtendedPropsForCodeValue) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		Map<Integer, List<Codeset>> configurationCodeset = new HashMap<Integer, List<Codeset>>();
		CodeValueDao codeValueDao = new CodeValueDao();
		try {

			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbystcmids");
			query = query
					.replace("%OBJECTIDS%",
							objectDefinitons.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""))
					.replace("%CODESETIDS%", codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""))
					;
			preparedStatement = con.prepareStatement(query);
			preparedStatement.setString(1, tenantId);

			res = preparedStatement.executeQuery();
			while (res.next()) {
				Codeset csm = new Codeset();
				int id = res.getInt("CODESET_ID");
				csm.setId(id);
				csm.setName(res.getString("CODESET_NAME"));
				csm.setDescription(res.getString("CODESET_DESC") == null ? "" : res.getString("CODESET_DESC"));
				csm.setCategoryId(res.getInt("CATEGORY_ID"));
				csm.setStatus(APIConstants.Status.getStatus(res.getString("CODESET_STATUS")));
				csm.setVersion(res.getFloat("CODESET_VERSION"));
				csm.setLockedBy(res.getString("CODESET_LOCKED_BY"));
				csm.setVersionLabel(res.getString("CODESET_VERSION_LABEL") == null ? "": res.getString("CODESET_VERSION_LABEL"));
				csm.setChangedDescription(res.getString("CODESET_CHANGED_DESC") == null ? "": res.getString("CODESET_CHANGED_DESC"));
				
				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(res.getString("CREATED_BY"));
				ah.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				csm.setAuditHistory(ah);
				
				// Published is true only for "Y" in any case; NULL and any other text give false.
				// Locked is likewise true only for "y" or "Y".
				csm.setPublished((res.getString("CODESET_PUBLISH_FLAG") == null) ? false
						: "Y".equalsIgnoreCase(res.getString("CODESET_PUBLISH_FLAG")));
				
				csm.setLocked("y".equalsIgnoreCase(res.getString("CODESET_LOCK_STATUS")));
				
				if (isIncludeCodevalues) {
					List<CodeVo> codeVos = CodeValueDao.getCodeValues("" + id, true);
					List<CodeValue> newCodeValueVos = new ArrayList<CodeValue>();
					codeVos.stream().forEach(codeVo -> {
						// A failure while loading one value's properties is logged, and that value
						// is converted without them while the other values carry on.
						if (includeExtendedPropsForCodeValue) {
							KeyValueDao keyValueDao = new KeyValueDao();
							try {
								List<KeyValue> extendedProperties = null;
									KeyValue keyValue = new KeyValue();
									keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
									KeyValueManager keyValueManager = new KeyValueManager();
									keyValue.setObjectId(codeVo.getCodeId());
									keyValue.setFromParent(false);
								extendedProperties = keyValueManager.loadExtendedProperties(keyValue);
								codeVo.setExtendedProperties(extendedProperties);
							} catch (Exception ex) {
								logger.error("Exception Occured during getAssignedCodesets method " + ex.getMessage(), ex);							
							}
						}							
						CodeValue value = CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), includeExtendedPropsForCodeValue);
						newCodeValueVos.add(value);
					});
						csm.setCodeValues(newCodeValueVos);					
				}

				// OBJECT_ID is boxed to an Integer for the map key, and the first codeset of an
				// object creates its list.
				Integer configurationId = res.getInt("OBJECT_ID");
				List<Codeset> codesets  = configurationCodeset.get(configurationId);
				if (!Objects.isNull(codesets)) {
					codesets.add(csm);
				} else {
					codesets = new ArrayList<Codeset>();
					codesets.add(csm);
					configurationCodeset.put(configurationId, codesets);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getAssignedCodesets method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return configurationCodeset;
	}
	
/**
 * Lists the codesets assigned to the given node definitions for one object type. Node ids go into
 * %OBJECTIDS%, and the type id is the bound parameter. The list is created only after the query
 * has run, so an SQLException while connecting, preparing or running returns null, while one
 * during row reading returns the rows read so far.
 */
public static List<Codeset> getAssignedCodesetsByObjType(String objectTypeId, List<Integer> nodeDefinitonIds) {
		
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		List<Codeset> csms = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbyobjtypeidnodeid");
			query = query
					.replace("%OBJECTIDS%", nodeDefinitonIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			pstmt = connection.prepareStatement(query);
			pstmt.setString(1, objectTypeId);

			rs = pstmt.executeQuery();
			csms = new ArrayList<Codeset>();
			while (rs.next()) {
				Codeset csm = new Codeset();
				int id = rs.getInt("CODESET_ID");
				csm.setId(id);
				csm.setName(rs.getString("CODESET_NAME"));
				csm.setDescription(rs.getString("CODESET_DESC") == null ? "" : rs.getString("CODESET_DESC"));
				csm.setCategoryId(rs.getInt("CATEGORY_ID"));
				csm.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				csm.setVersion(rs.getFloat("CODESET_VERSION"));
				csm.setLockedBy(rs.getString("CODESET_LOCKED_BY"));
				csm.setVersionLabel(rs.getString("CODESET_VERSION_LABEL") == null ? "" : rs.getString("CODESET_VERSION_LABEL"));
				csm.setChangedDescription(rs.getString("CODESET_CHANGED_DESC") == null ? "" : rs.getString("CODESET_CHANGED_DESC"));
				
				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				csm.setAuditHistory(ah);
				
				csm.setPublished((rs.getString("CODESET_PUBLISH_FLAG") == null) ? false
						: "Y".equalsIgnoreCase(rs.getString("CODESET_PUBLISH_FLAG")));
						
				csm.setLocked("y".equalsIgnoreCase(rs.getString("CODESET_LOCK_STATUS")));
				
				csms.add(csm);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getAssignedCodesets method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return csms;
	}

	/**
	 * Assigns codesets to an object inside one transaction. With replace, every existing
	 * assignment for the definition id and object id is deleted first and every given id is
	 * inserted. Without it, ids already assigned are removed from codesetIds, which changes the
	 * caller's list, and only the rest are inserted. The workflow node is marked UPDATED before
	 * the batch runs, then the batch executes and the transaction commits.
	 */
	public static RequestStatus assignCodesets(int objectDefinitionId,
			String objectId,     List<Integer> codesetIds,
			boolean replace) {
		RequestStatus status = new RequestStatus<Codeset>(false);
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so the delete and the inserts are committed together or
			// rolled back together.
			con.setAutoCommit(false);
			if (replace) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.configurations.dao.configurationdao.deletecodesetconfiguration");

				preparedStatement.setString(1, "" + objectDefinitionId);
				preparedStatement.setString(2, objectId);
				preparedStatement.executeUpdate();
				ADSConnectionPool.release(preparedStatement);
			} else {
				// The object type given to ConfigurationDao is "SM_COLUMN" when objectId equals
				// AMMObjectTypes.SM_COLUMN_ID and "BGM_TERM" otherwise. The ids it returns are
				// text and are converted with Integer.valueOf.
				String objectType = objectId.equals(AMMObjectTypes.SM_COLUMN_ID) ? "SM_COLUMN" : "BGM_TERM";
				ConfigurationDao configurationDao = new ConfigurationDao();
				List<Integer> assignedCodeSetIds = ConfigurationDao.getCodesets("" + objectDefinitionId,
						objectType).stream().map(codeset -> Integer.valueOf(codeset)).collect(Collectors.toList());
				
				// removeAll needs a modifiable list and can throw UnsupportedOperationException on
				// one that does not support removal.
				codesetIds.removeAll(	assignedCodeSetIds);
			}

			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
			for (Integer codesetId : codesetIds) {				
				preparedStatement.setString(1, objectId);
				preparedStatement.setString(2, "" + objectDefinitionId);
				preparedStatement.setString(3, "" + codesetId);
				preparedStatement.addBatch();
				preparedStatement.clearParameters();
			}
			// Update the workflow node status
			WorkflowNodeService workflowNodeService = new WorkflowNodeService(null);		
			// objectId is parsed as an int here, so a non-numeric object id throws
			// NumberFormatException, which neither catch handles.
			workflowNodeService.updateWorkflowNode(Integer.valueOf(objectDefinitionId),
					Integer.parseInt(objectId),
					WorkflowNode.ActionPerformed.UPDATED);

			// executeBatch returns one count per queued insert, so an empty array means nothing
			// was left to insert once the existing ids were removed, and this is reported as
			// already assigned.
			int[] ids = preparedStatement.executeBatch();
			con.commit();
			if (ids.length > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Codeset(s) successfully assigned.");
			}
			else
			{
				status.setRequestSuccess(false);
				status.setStatusMessage("Codeset(s) already assigned.");
			}


		} catch (SQLException | DaoException e) {

			// Only SQLException and DaoException reach this rollback. The status keeps its
			// constructed failure flag and gains a failure message.
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException se) {
				logger.error("Exception Occured during Method assignCodesets ", e);
			}
			status.setStatusMessage("Failed to save codeset(s).");
			logger.error("Exception Occured during Method assignCodesets ", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return status;
	}
	
	/**
	 * Removes codeset assignments for a column, term or table node. Columns and terms delete only
	 * the listed codesets, written as bare comma text into %CODESETIDS%, with the node id and type
	 * id bound. A table deletes every column assignment under its id and ignores codesetIds, so an
	 * empty list does not stop it. When rows are deleted, workflow nodes are marked UPDATED; when
	 * none are, the status is returned as constructed.
	 */
	public static RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus retireCodesetStatus = new RequestStatus<CodesetManagerForm>();
		if ((nodeType == Node.NodeType.SM_COLUMN || nodeType == Node.NodeType.BGM_TERM) && codesetIds.isEmpty()) {
			// Nothing to unassign (deleting a column passes none): no IN () statement is run.
			return retireCodesetStatus;
		}
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.SM_COLUMN) {
				
				preparedStatement = con.prepareStatement(SqlQueryLoader
						.getQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets")
						.replace("%CODESETIDS%",
					codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "")));
				preparedStatement.setString(1, "" + nodeId);			
				preparedStatement.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			}
			else if (nodeType == Node.NodeType.SM_TABLE) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.cosesetdao.deletecodesetconfigurationbytableId");				
				preparedStatement.setString(1, AMMObjectTypes.SM_COLUMN_ID);
				preparedStatement.setString(2, "" + nodeId);				
			}
			else if (nodeType == Node.NodeType.BGM_TERM) {
				
				preparedStatement = con.prepareStatement(SqlQueryLoader
						.getQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets")
						.replace("%CODESETIDS%",
					codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "")));
				preparedStatement.setString(1, "" + nodeId);			
				preparedStatement.setString(2, AMMObjectTypes.BGM_TERM_ID);
			} else {
				// Any node type other than column, table or term returns a failed status before
				// any statement is prepared.
				retireCodesetStatus.setRequestSuccess(false);
				retireCodesetStatus.setStatusMessage("Invalid Node type");
				return retireCodesetStatus;
			}	
			int res = preparedStatement.executeUpdate();
			if (res > 0) {				
				WorkflowNodeService workflowNodeService = new WorkflowNodeService(null);				
				if (nodeType == Node.NodeType.SM_COLUMN) {
					workflowNodeService.updateWorkflowNode(Integer.valueOf(nodeId),
							Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
				else {					
					// A term node updates its own workflow node. A table node updates the workflow
					// nodes of the columns under the given table id.
					if (nodeType == Node.NodeType.BGM_TERM) {
						workflowNodeService.updateWorkflowNode(Integer.valueOf(nodeId),
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED);
					} else {
						workflowNodeService.updateWorkflowNodes(new SystemEnvironmentHelper().getColumnIdsByTableId(nodeId),
								Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED);
					}
				}
				retireCodesetStatus.setRequestSuccess(true);
				retireCodesetStatus.setStatusMessage("Codesets Unassigned successfully");
			}
		} catch (SQLException ex) {
			retireCodesetStatus.setRequestSuccess(false);
			retireCodesetStatus.setStatusMessage("Codesets Unassignment failed");
			logger.error("Exception Occured during " + "unassignExistingCodesets method" + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return retireCodesetStatus;
	}

	/**
	 * Normalises ids by trimming each one and parsing it as a long, so " 007 " becomes "7". Text
	 * that is not a whole number, or that lies outside the long range, throws
	 * NumberFormatException, and a null element throws NullPointerException from trim().
	 */
	private static List<String> toNumericIds(List<String> ids) {
		return ids.stream().map(id -> String.valueOf(Long.parseLong(id.trim()))).collect(Collectors.toList());
	}

	/**
	 * Returns lock status and locker for many codesets, keyed by CODESET_ID, with the second and
	 * third columns joined by ":". Ids are normalised by toNumericIds before being written into
	 * the query text. An empty list produces no chunks and replaces %CODESET_IDS% with "".
	 */
	@SneakyThrows
	public static HashMap<Integer, String> getLockStatusByCodesetIds(List<String> codesetIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		HashMap<Integer, String> lockDetails = new HashMap<Integer, String>();
		try {
			con = ADSConnectionPool.getConnection();		
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockbybycodesetids");
			StringBuilder queryClause = new StringBuilder();
			// The ids are split into chunks of at most 999 so that no single IN list exceeds that
			// size. The first chunk is appended bare, so the query template must already hold the
			// opening "CODESET_ID in (" and its closing parenthesis around %CODESET_IDS%. Every
			// later chunk closes the previous list and opens its own ") OR CODESET_ID in (" group,
			// which the template's closing parenthesis ends. For example, 2000 ids give chunks of
			// 999, 999 and 2: one bare list followed by two OR groups.
			List<List<String>> clauses = Lists.partition(toNumericIds(codesetIds), 999);
			int clauseCount  = 0 ;
			for(List<String> clause : clauses) {
				if(clauseCount == 0) {
					queryClause.append(" ").append(String.join(",", clause));
				}else {
					queryClause.append(") OR CODESET_ID in (").append(String.join(",", clause));
				}
				clauseCount++;
			}			
			
			preparedStatement = con.prepareStatement(query.replace("%CODESET_IDS%", queryClause.toString()));		
			res = preparedStatement.executeQuery();
			while (res.next()) {
				// A codeset returned twice keeps the values of its last row.
				lockDetails.put(res.getInt("CODESET_ID"), res.getString(2)+ ":" + res.getString(3));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getLockDetails ", e);
			throw new DaoException("Exception in method " + "getLockDetails " + e.getMessage());
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return lockDetails;
	}

	/**
	 * Loads API Codeset objects for the ids, joined as "1,2,3" into %CODESETIDS%, with optional
	 * code values and their extended properties. Locked is true only for "y" in any case, and
	 * published goes through parseBoolean. Each codeset with code values costs one
	 * CodeValueDao.getCodeValues call, and each value one property load when properties are
	 * requested. A property failure is logged for that value and does not stop the others.
	 */
	@SneakyThrows
	public static List<Codeset> getCodesetsByIds(List<Integer> codesetIds, boolean includeCodeValues, boolean includeExtendedProperties) {
		List<Codeset> codesetList = new ArrayList<Codeset>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null; 

		String listOfCodesets = codesetIds.stream().map(code -> String.valueOf(code)).collect(Collectors.joining(","));
		CodeValueDao codeValueDao = new CodeValueDao();
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetids");
			// replaceAll reads the placeholder as a regex and the id text as a replacement string.
			// Digits and commas have no special meaning in either, so the ids go in unchanged.
			preparedStatement = connection.prepareStatement(query.replaceAll("%CODESETIDS%", listOfCodesets));

			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				Codeset csmcimodel = new Codeset();
				csmcimodel.setId(Integer.parseInt(resultSet.getString("CODESET_ID")));
				csmcimodel.setCategoryId(Integer.parseInt(resultSet.getString("CATEGORY_ID")));
				csmcimodel.setName(resultSet.getString("CODESET_NAME"));
				csmcimodel.setDescription(resultSet.getString("CODESET_DESC"));
				csmcimodel.setStatus(APIConstants.Status.getStatus(resultSet.getString("CODESET_STATUS")));
				csmcimodel.setVersion(resultSet.getFloat("CODESET_VERSION"));
				csmcimodel.setVersionLabel(resultSet.getString("CODESET_VERSION_LABEL"));
				csmcimodel.setChangedDescription(resultSet.getString("CODESET_CHANGED_DESC"));
				csmcimodel.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("CODESET_PUBLISH_FLAG")));
				csmcimodel.setLocked(("y".equalsIgnoreCase(resultSet.getString("CODESET_LOCK_STATUS"))));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(resultSet.getString("CREATED_BY"));
				ah.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				csmcimodel.setAuditHistory(ah);
				codesetList.add(csmcimodel);
				if (includeCodeValues) {
					List<CodeVo> codeVos = CodeValueDao.getCodeValues("" + csmcimodel.getId(), true);
					List<CodeValue> newCodeValueVos = new ArrayList<CodeValue>();
					codeVos.stream().forEach(codeVo -> {
						if (includeExtendedProperties) {
							try {
								List<KeyValue> extendedProperties = null;
								KeyValue keyValue = new KeyValue();
								keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueManager keyValueManager = new KeyValueManager();
									keyValue.setObjectId(codeVo.getCodeId());
									keyValue.setFromParent(false);
								extendedProperties = keyValueManager.loadExtendedProperties(keyValue);
								codeVo.setExtendedProperties(extendedProperties);
							} catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);							
							}
						}
						CodeValue value = CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), includeExtendedProperties);
						newCodeValueVos.add(value);
					});
					csmcimodel.setCodeValues(newCodeValueVos);
				}

			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during " + "in Method getCodeset for id " + codesetIds), e);
			throw new DaoException("Exception Occured in " + "getCodeset method," + "for codesetId: " + codesetIds
					+ "");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return codesetList;
	}

	/**
	 * Returns the first codeset matching the category id and name, with optional code values and
	 * properties built as in getCodesetsByIds. No match throws DaoException from inside the try;
	 * since it is not an SQLException, it leaves without being logged here.
	 */
	@SneakyThrows
	public static Codeset getCodesetByCategoryAndName(int categoryId, String name, boolean includeCodeValues, boolean includeExtendedProperties) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null; 
		Codeset csmcimodel = null;
		CodeValueDao codeValueDao = new CodeValueDao();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcategoryidandname");

			preparedStatement.setInt(1, categoryId);
			preparedStatement.setString(2, name);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				csmcimodel = new Codeset();
				csmcimodel.setId(Integer.parseInt(resultSet.getString("CODESET_ID")));
				csmcimodel.setCategoryId(Integer.parseInt(resultSet.getString("CATEGORY_ID")));
				csmcimodel.setName(resultSet.getString("CODESET_NAME"));
				csmcimodel.setDescription(resultSet.getString("CODESET_DESC"));
				csmcimodel.setStatus(APIConstants.Status.getStatus(resultSet.getString("CODESET_STATUS")));
				csmcimodel.setVersion(resultSet.getFloat("CODESET_VERSION"));
				csmcimodel.setVersionLabel(resultSet.getString("CODESET_VERSION_LABEL"));
				csmcimodel.setChangedDescription(resultSet.getString("CODESET_CHANGED_DESC"));
				csmcimodel.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("CODESET_PUBLISH_FLAG")));
				csmcimodel.setLocked(("y".equalsIgnoreCase(resultSet.getString("CODESET_LOCK_STATUS"))));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(resultSet.getString("CREATED_BY"));
				ah.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				csmcimodel.setAuditHistory(ah);

				if (includeCodeValues) {
					List<CodeVo> codeVos = CodeValueDao.getCodeValues("" + csmcimodel.getId(), true);
					List<CodeValue> newCodeValueVos = new ArrayList<CodeValue>();
					codeVos.stream().forEach(codeVo -> {
						if (includeExtendedProperties) {
							try {
								List<KeyValue> extendedProperties = null;
								KeyValue keyValue = new KeyValue();
								keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueManager keyValueManager = new KeyValueManager();
									keyValue.setObjectId(codeVo.getCodeId());
									keyValue.setFromParent(false);
								extendedProperties = keyValueManager.loadExtendedProperties(keyValue);
								codeVo.setExtendedProperties(extendedProperties);
							} catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);							
							}
						}
						
						CodeValue value = CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), includeExtendedProperties);
						newCodeValueVos.add(value);
					});
					csmcimodel.setCodeValues(newCodeValueVos);
				}
			} else {
				throw new DaoException("Invalid Combination of " + "categoryId and codesetName"
						+ "/The given codeset is retired or published");
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during " + "in Method getCodeset for id " + categoryId), e);
			throw new DaoException("Exception Occured in " + "getCodeset method," + "for codesetId: " + categoryId
					+ "");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return csmcimodel;
	}
	
	
	/**
	 * Works like getCodesetByCategoryAndName with a version added. The float is bound as its Java
	 * text, so 2f is sent as "2.0" and 1.5f as "1.5". No match throws DaoException.
	 */
	@SneakyThrows
	public static Codeset getCodesetByNameAndVersion(int categoryId, String name, float version,     boolean includeCodeValues, boolean includeExtendedProperties) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null; 
		Codeset csmcimodel = null;
		CodeValueDao codeValueDao = new CodeValueDao();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetidandnameandversion");

			preparedStatement.setInt(1, categoryId);
			preparedStatement.setString(2, name);
			preparedStatement.setString(3, "" + version);

			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				csmcimodel = new Codeset();
				csmcimodel.setId(Integer.parseInt(resultSet.getString("CODESET_ID")));
				csmcimodel.setCategoryId(Integer.parseInt(resultSet.getString("CATEGORY_ID")));
				csmcimodel.setName(resultSet.getString("CODESET_NAME"));
				csmcimodel.setDescription(resultSet.getString("CODESET_DESC"));
				csmcimodel.setStatus(APIConstants.Status.getStatus(resultSet.getString("CODESET_STATUS")));
				csmcimodel.setVersion(resultSet.getFloat("CODESET_VERSION"));
				csmcimodel.setVersionLabel(resultSet.getString("CODESET_VERSION_LABEL"));
				csmcimodel.setChangedDescription(resultSet.getString("CODESET_CHANGED_DESC"));
				csmcimodel.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("CODESET_PUBLISH_FLAG")));
				csmcimodel.setLocked(("y".equalsIgnoreCase(resultSet.getString("CODESET_LOCK_STATUS"))));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(resultSet.getString("CREATED_BY"));
				ah.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				csmcimodel.setAuditHistory(ah);

				if (includeCodeValues) {
					List<CodeVo> codeVos = CodeValueDao.getCodeValues("" + csmcimodel.getId(), true);
					List<CodeValue> newCodeValueVos = new ArrayList<CodeValue>();
					codeVos.stream().forEach(codeVo -> {
						if (includeExtendedProperties) {
							try {
								List<KeyValue> extendedProperties = null;
								KeyValue keyValue = new KeyValue();
								keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueManager keyValueManager = new KeyValueManager();
									keyValue.setObjectId(codeVo.getCodeId());
									keyValue.setFromParent(false);
								extendedProperties = keyValueManager.loadExtendedProperties(keyValue);
								codeVo.setExtendedProperties(extendedProperties);
							} catch (Exception ex) {
								logger.error("Exception Occured during getCodeset method " + ex.getMessage(), ex);							
							}
						}
						CodeValue value = CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), includeExtendedProperties);
						newCodeValueVos.add(value);
					});
					csmcimodel.setCodeValues(newCodeValueVos);
				}
			} else {
				throw new DaoException("Invalid Combination of " + "categoryId, codesetName and version"
						+ "/The given codeset is retired or published");
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during " + "in Method getCodeset for id " + categoryId), e);
			throw new DaoException("Exception Occured in " + "getCodeset method," + "for codesetId: " + categoryId
					+ "");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return csmcimodel;
	}

	/**
	 * Retires codesets by id. It first loads them with getCodesetsByIds on a separate connection,
	 * then batches the name-and-category retire that retireCodeset uses. Ids that load nothing add
	 * nothing to the batch. Success is set when the batch has any entry; otherwise the status
	 * stays as constructed.
	 */
	@SneakyThrows
	public final RequestStatus retireCodesets(List<Integer> codesetIds) {
		List<Codeset> codesets = getCodesetsByIds(codesetIds, false, false);
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		RequestStatus codesetUpdate = new RequestStatus<Codeset>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname");
			for (Codeset codeset : codesets) {
				preparedStatement.setString(1, codeset.getName());
				preparedStatement.setInt(2, codeset.getCategoryId());
				preparedStatement.addBatch();
			}
			int[] res1 = preparedStatement.executeBatch();			
			if (res1.length > 0) {
				codesetUpdate.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			codesetUpdate.setRequestSuccess(false);
			logger.error("Exception Occured during " + "Retire Codeset Details ", e);
			throw new DaoException("Exception Occured in " + "Retire method ");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetUpdate;
	}

	/**
	 * Lists a category's retired codesets as API Codeset objects with audit history, parsing id
	 * and category id from text and converting the flags as getCodesetsByIds does.
	 */
	@SneakyThrows
	public static List<Codeset> getRetiredCodesetsByCategory(int categoryId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		List<Codeset> codesetList = new ArrayList<Codeset>();
		try {
			con = ADSConnectionPool.getConnection();			
			String query =SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.getretirecodesetsbycatid");
			preparedStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetdao.getretirecodesetsbycatid");

			preparedStatement.setInt(1, categoryId);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();

			while (res.next()) {
				Codeset csm = new Codeset();
				csm.setId(Integer.parseInt(res.getString("CODESET_ID")));
				csm.setCategoryId(Integer.parseInt(res.getString("CATEGORY_ID")));
				csm.setName(res.getString("CODESET_NAME"));
				csm.setDescription(res.getString("CODESET_DESC"));
				csm.setStatus(APIConstants.Status.getStatus(res.getString("CODESET_STATUS")));
				csm.setVersion(res.getFloat("CODESET_VERSION"));
				csm.setVersionLabel(res.getString("CODESET_VERSION_LABEL"));
				csm.setChangedDescription(res.getString("CODESET_CHANGED_DESC"));
				csm.setPublished(ApplicationUtil.parseBoolean(res.getString("CODESET_PUBLISH_FLAG")));
				csm.setLocked(("y".equalsIgnoreCase(res.getString("CODESET_LOCK_STATUS"))));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(res.getString("CREATED_BY"));
				ah.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				csm.setAuditHistory(ah);

				codesetList.add(csm);
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during " + "in Method getRetireCodeset for id " + categoryId), e);
			throw new DaoException("Exception Occured in " + "getRetireCodeset method," + "for CategoryId: " + categoryId
					+ "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetList;
	}

	/**
	 * Batch form of unpublishCodeset. Codesets are loaded by id first, and for each one three
	 * statements are queued: delete the published entry, update the same-named codeset in the
	 * category, and update the codeset itself. The modifier written is each codeset's stored last
	 * modifier, and one timestamp per codeset is shared by its two updates. The delete batch runs
	 * first, followed by the other two.
	 */
	@SneakyThrows
	public final RequestStatus unpublishCodesets(List<Integer> codesetIds) {
		List<Codeset> codesets = getCodesetsByIds(codesetIds, false, false);
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		CommonDao commonDao = new CommonDao();
		RequestStatus unpublishCodesetStatus = new RequestStatus<>(true);
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset");

			preparedStatement1 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset");

			preparedStatement2 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed");

			for (Codeset codeset : codesets) {
				preparedStatement1.setInt(1, codeset.getId());
				preparedStatement1.addBatch();

				preparedStatement2.setString(1, codeset.getAuditHistory().getLastModifiedBy());
				Timestamp modifiedDate = CommonDao.getDateTime();
				preparedStatement2.setTimestamp(2, modifiedDate);
				preparedStatement2.setInt(3, codeset.getCategoryId());
				preparedStatement2.setString(4, codeset.getName().trim());
				preparedStatement2.setInt(5, codeset.getCategoryId());
				preparedStatement2.setString(6, codeset.getName().trim());
				preparedStatement2.addBatch();

				preparedStatement.setString(1, codeset.getAuditHistory().getLastModifiedBy());
				preparedStatement.setTimestamp(2, modifiedDate);
				preparedStatement.setInt(3, codeset.getId());
				preparedStatement.addBatch();
				
			}
			int[] res = preparedStatement1.executeBatch();
			// getUpdateCount after a batch depends on the driver. When it is negative, the
			// per-entry counts from executeBatch are summed instead, so {1, 0, 1} gives 2.
			int queryUpdateCount = preparedStatement1.getUpdateCount();
			if(queryUpdateCount < 0) {
				queryUpdateCount = IntStream.of(res).sum();
			}
			
			// The two update batches run whenever that count is zero or more.
			if (queryUpdateCount > 0 || queryUpdateCount == 0) {
				preparedStatement2.executeBatch();
				preparedStatement.executeBatch();
			}

		} catch (SQLException e) {
			unpublishCodesetStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : unPublishCodeset: ", e);
			throw new DaoException("Exception occured in method : unPublishCodeset: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(preparedStatement1);
			ADSConnectionPool.release(preparedStatement2);
			ADSConnectionPool.release(con);
		}
		return unpublishCodesetStatus;
	}

	/**
	 * Batch form of editCodeset. For each VO the current name is read by id with a fresh select,
	 * and only VOs that have a name queue an update and a history update, both keyed by old name
	 * and category id. The update batch always runs, but the history batch runs only when the
	 * update batch holds one entry per VO. With three VOs of which one id is unknown, two updates
	 * are applied, no history is written and the status reports failure.
	 */
	@SneakyThrows
	public static RequestStatus updateCodesets(List<CodesetVo> codesetVos) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement selectStatement = null;
		ResultSet res = null;
		CommonDao commonDao = new CommonDao();
		Timestamp lastModifiedDate = CommonDao.getDateTime();
		String selectQueryName = "";
		boolean isSuccess = false;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid");
			preparedStatement1 = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory");
			for (CodesetVo vo : codesetVos) {
				selectQueryName = "";
				selectStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.codesetmanager.dao.codesetdao.selectcodesetnamebycodesetid");
				selectStatement.setString(1, vo.getCodesetId());
				res = selectStatement.executeQuery();
				while (res.next()) {
					selectQueryName = res.getString("CODESET_NAME");
				}
				// selectQueryName is reset for each vo, so an id with no row queues no update.
				if (!"".equals(selectQueryName)) { // execute sequence only if
													// any codeset exist					
					preparedStatement.setString(1, vo.getCodesetName());
					preparedStatement.setString(2, vo.getDescription());
					preparedStatement.setTimestamp(3, lastModifiedDate);
					preparedStatement.setString(4, vo.getLastModifiedBy());
					preparedStatement.setString(5, selectQueryName);
					preparedStatement.setString(6, vo.getCategoryId());
					preparedStatement.addBatch();
										
					preparedStatement1.setString(1, vo.getCodesetName());
					preparedStatement1.setString(2, vo.getLastModifiedBy());
					preparedStatement1.setTimestamp(3, lastModifiedDate);
					preparedStatement1.setString(4, selectQueryName);
					preparedStatement1.setString(5, vo.getCategoryId());
					preparedStatement1.addBatch();					
				}
				// The select is released and nulled on each pass, so the finally block releases
				// only what a failure left open.
				ADSConnectionPool.release(res, selectStatement);
				selectStatement = null;
				res = null;
			}
			int[] res1 = null;
			if (preparedStatement != null) {

				res1 = preparedStatement.executeBatch();
				if (res1.length > 0 && codesetVos.size() == res1.length) {
					preparedStatement1.executeBatch();
					isSuccess = true;
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during updateCodesets", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Exception Occured in editCodeset method");
			throw new DaoException("Exception Occured during " + "updateCodesets ");
		} finally {
			ADSConnectionPool.release(preparedStatement1);
			ADSConnectionPool.release(selectStatement);
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		requestStatus.setRequestSuccess(isSuccess);
		return requestStatus;
	}

	/**
	 * Finds codeset ids by name and category, using the same read-back query and bindings as
	 * createCodeset. Results are keyed "name:categoryId", so a codeset "Colors" in category 12
	 * maps under "Colors:12", and codesets with no row are left out. The single statement is run
	 * again for each codeset; under JDBC that closes the previous result set, so finally only has
	 * the last one to release.
	 */
	@SneakyThrows
	public static Map<String, Integer> getInsertedCodesetIds(List<Codeset> codesets) {		
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		Connection con = null;
		Map<String, Integer> codesetsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset");
			for(Codeset codeset : codesets) {
				preparedStatement.setString(1, codeset.getName());
				preparedStatement.setInt(2, codeset.getCategoryId());
				preparedStatement.setInt(3, codeset.getCategoryId());
				preparedStatement.setString(4, codeset.getName());

				res = preparedStatement.executeQuery();
				if (res.next()) {					
					codesetsMap.put(codeset.getName() +":"+ codeset.getCategoryId(), Integer.valueOf(res.getString("CODESET_ID")));
				}
				
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getCodesets", e);
			throw new DaoException("Exception Occured in " + "getCodesets method," + "for CodesetVos: "
					+ codesets + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return codesetsMap;
	}
	
	/**
	 * Groups codesets by category for a list of category ids. The ids are joined as "1,2" and
	 * bound to the same "getcodesets" query that getCodesetsWithCodeValues uses. Each row is
	 * appended to its category's list, and categories with no codesets get no key.
	 */
	@SneakyThrows
	public static HashMap<Integer, List<Codeset>> getCodesetsByCategoryIds(List<Integer> categoriesList) {
		HashMap<Integer, List<Codeset>> categoryCodesetMap = new HashMap<>();
		
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		String categoryIds = categoriesList.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(","));
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.dao.codesetdao.getcodesets");

			preparedStatement.setString(1, categoryIds);
			preparedStatement.setFetchSize(1000);
			res = preparedStatement.executeQuery();
			
			while (res.next()) {
				int id = res.getInt("Category_ID");
				// The list is put back after every row, which for an existing list stores the same
				// object again.
				List<Codeset> codesetList = categoryCodesetMap.get(id);				
				if (codesetList == null) {
					codesetList = new ArrayList<Codeset>();					
				}
				Codeset vo = new Codeset();
				vo.setId(Integer.parseInt(res.getString("CODESET_ID")));
				vo.setCategoryId(Integer.parseInt(res.getString("CATEGORY_ID")));
				vo.setName(res.getString("CODESET_NAME"));
				vo.setDescription(res.getString("CODESET_DESC"));
				vo.setStatus(APIConstants.Status.getStatus(res.getString("CODESET_STATUS")));
				vo.setVersion(res.getFloat("CODESET_VERSION"));
				vo.setVersionLabel(res.getString("CODESET_VERSION_LABEL"));
				vo.setChangedDescription(res.getString("CODESET_CHANGED_DESC"));
				vo.setPublished(ApplicationUtil.parseBoolean(res.getString("CODESET_PUBLISH_FLAG")));
				vo.setLocked(("y".equalsIgnoreCase(res.getString("CODESET_LOCK_STATUS"))));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(res.getString("CREATED_BY"));
				ah.setCreatedDate(res.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(res.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(res.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				vo.setAuditHistory(ah);
				codesetList.add(vo);
				categoryCodesetMap.put(id, codesetList);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getCodesets", e);
			throw new DaoException("Exception Occured in " + "getCodesets method," + "for Codesets: "
					+ categoriesList + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return categoryCodesetMap;
	}

	/**
	 * Loads the source side of a code map for validation. An isArchived of "true", in any case,
	 * selects the archive query; anything else, null included, selects the live one.
	 */
	@SneakyThrows
	public static List<CodesetMappingSpecVo> getValidationSpecs(int codeMapId, String isArchived) {
		List<CodesetMappingSpecVo> MappingSpecVos = new ArrayList<CodesetMappingSpecVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			String renderSpecQuery="true".equalsIgnoreCase(isArchived)?"com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgridarchive":"com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgrid";
			preparedStatement = SqlQueryLoader.prepareStatement(con,renderSpecQuery);
			
			preparedStatement.setInt(1, codeMapId);
			res = preparedStatement.executeQuery();
			
			while (res.next()) {
				CodesetMappingSpecVo MappingSpecVo = new CodesetMappingSpecVo();
				MappingSpecVo.setSourceCategory(res.getString("SRC_CAT_NAME"));
				MappingSpecVo.setSourceCodeset(res.getString("SRC_CODESET_NAME"));
				MappingSpecVo.setSourceCodesetVer(res.getString("SRC_CODESET_VER"));
				MappingSpecVo.setSourceSystemEnvironment(res.getString("SRC_SYS_OR_ENV_NAME"));
				MappingSpecVo.setSourceCodeId(res.getString("SRC_CODE_ID"));
				MappingSpecVo.setSourceCodeName(res.getString("SRC_CODE_NAME"));
				MappingSpecVo.setSourceCodeValue(res.getString("SRC_CODE_VALUE"));
				MappingSpecVo.setSourceCodeDesc(res.getString("SRC_CODE_DESC"));
				MappingSpecVo.setSeqId(res.getString("CSM_MAP_SEQUENCE_ID"));				
				MappingSpecVos.add(MappingSpecVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getValidationSpecs", e);
			throw new DaoException("Exception Occured in getValidationSpecs method,for CodeMaps: "+ codeMapId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return MappingSpecVos;
	}

	
	/**
	 * Loads both the source and target sides of a code map. archived is unboxed, so null throws
	 * NullPointerException. The source name and value come from CODE_NAME and CODE_STND_VALUE
	 * rather than the SRC_ columns.
	 */
	@SneakyThrows
	public static List<CodesetMappingSpecVo> getCodesetMappingSpecs(int codeMapId, Boolean archived) {
		List<CodesetMappingSpecVo> MappingSpecVos = new ArrayList<CodesetMappingSpecVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			String renderSpecQuery=archived?"com.brivonix.codesetmanager.servlet.codemappingsconnector.selectpassivemapgrid":"com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecgrid";
			preparedStatement = SqlQueryLoader.prepareStatement(con, renderSpecQuery);			
			preparedStatement.setInt(1, codeMapId);
			res = preparedStatement.executeQuery();
			
			while (res.next()) {
				CodesetMappingSpecVo MappingSpecVo = new CodesetMappingSpecVo();
				MappingSpecVo.setSourceCategory(res.getString("SRC_CAT_NAME"));
				MappingSpecVo.setSourceCodeset(res.getString("SRC_CODESET_NAME"));
				MappingSpecVo.setSourceCodesetVer(res.getString("SRC_CODESET_VER"));
				MappingSpecVo.setSourceSystemEnvironment(res.getString("SRC_SYS_OR_ENV_NAME"));
				MappingSpecVo.setSourceCodeName(res.getString("CODE_NAME"));
				MappingSpecVo.setSourceCodeValue(res.getString("CODE_STND_VALUE"));
				MappingSpecVo.setSourceCodeDesc(res.getString("SRC_CODE_DESC"));
				MappingSpecVo.setSourceCodeId(res.getString("SRC_CODE_ID"));

				// A target code id of "0" is returned as "". The publish and delete flags below
				// become "1" for "Y" in any case and "0" otherwise.
				MappingSpecVo.setTargetCodeId("0".equalsIgnoreCase(res.getString("TGT_CODE_ID"))?"":res.getString("TGT_CODE_ID"));
				MappingSpecVo.setTargetCategory(res.getString("TGT_CAT_NAME"));
				MappingSpecVo.setTargetCodeset(res.getString("TGT_CODESET_NAME"));
				MappingSpecVo.setTargetCodesetVer(res.getString("TGT_CODESET_VER"));
				MappingSpecVo.setTargetSystemEnvironment(res.getString("TGT_SYS_OR_ENV_NAME"));
				MappingSpecVo.setTargetCodeName(res.getString("TGT_CODE_NAME"));
				MappingSpecVo.setTargetCodeValue(res.getString("TGT_CODE_VALUE"));
				MappingSpecVo.setTargetCodeDesc(res.getString("TGT_CODE_DESC"));

				MappingSpecVo.setPublishFlag("Y".equalsIgnoreCase(res.getString("CSM_MAP_PUBLISH_FLAG"))?"1":"0");
				MappingSpecVo.setDeleteFlag("Y".equalsIgnoreCase(res.getString("CSM_MAP_DELETE_FLAG"))?"1":"0");

				MappingSpecVo.setSeqId(res.getString("CSM_MAP_SEQUENCE_ID"));
				MappingSpecVo.setCreatedBy(res.getString("CSM_MAP_CREATEDBY"));
				MappingSpecVo.setCreatedDate(res.getString("CSM_MAP_CREATED_DATE"));
				MappingSpecVo.setModifiedBy(res.getString("CSM_MAP_MODIFIEDBY"));
				MappingSpecVo.setModifiedDate(res.getString("CSM_MAP_MODIFIED_DATE"));				
				MappingSpecVos.add(MappingSpecVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getCodesetMappings", e);
			throw new DaoException("Exception Occured in getCodesetMappings method,for CodeMaps: " + codeMapId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return MappingSpecVos;
	}
	
	
	/**
	 * Runs its stored query with executeQuery for the map id and returns the rows as mapping
	 * specs. The flags are converted as in getCodesetMappingSpecs, except that a target code id of
	 * "0" is kept as it is.
	 */
	@SneakyThrows
	public static List<CodesetMappingSpecVo> logicalDeleteMappings(int codeMapId) {
		List<CodesetMappingSpecVo> MappingSpecVos = new ArrayList<CodesetMappingSpecVo>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.servlet.codemappingsconnector.logicalldeletemappings");
			
			preparedStatement.setInt(1, codeMapId);

			res = preparedStatement.executeQuery();
			
			while (res.next()) {
				CodesetMappingSpecVo MappingSpecVo = new CodesetMappingSpecVo();
				MappingSpecVo.setSourceCategory(res.getString("SRC_CAT_NAME"));
				MappingSpecVo.setSourceCodeset(res.getString("SRC_CODESET_NAME"));
				MappingSpecVo.setSourceCodesetVer(res.getString("SRC_CODESET_VER"));
				MappingSpecVo.setSourceSystemEnvironment(res.getString("SRC_SYS_OR_ENV_NAME"));
				MappingSpecVo.setSourceCodeName(res.getString("SRC_CODE_NAME"));
				MappingSpecVo.setSourceCodeValue(res.getString("SRC_CODE_VALUE"));
				MappingSpecVo.setSourceCodeDesc(res.getString("SRC_CODE_DESC"));
				MappingSpecVo.setSourceCodeId(res.getString("SRC_CODE_ID"));

				MappingSpecVo.setTargetCodeId(res.getString("TGT_CODE_ID"));
				MappingSpecVo.setTargetCategory(res.getString("TGT_CAT_NAME"));
				MappingSpecVo.setTargetCodeset(res.getString("TGT_CODESET_NAME"));
				MappingSpecVo.setTargetCodesetVer(res.getString("TGT_CODESET_VER"));
				MappingSpecVo.setTargetSystemEnvironment(res.getString("TGT_SYS_OR_ENV_NAME"));
				MappingSpecVo.setTargetCodeName(res.getString("TGT_CODE_NAME"));
				MappingSpecVo.setTargetCodeValue(res.getString("TGT_CODE_VALUE"));
				MappingSpecVo.setTargetCodeDesc(res.getString("TGT_CODE_DESC"));

				MappingSpecVo.setPublishFlag("Y".equalsIgnoreCase(res.getString("CSM_MAP_PUBLISH_FLAG"))?"1":"0");
				MappingSpecVo.setDeleteFlag("Y".equalsIgnoreCase(res.getString("CSM_MAP_DELETE_FLAG"))?"1":"0");

				MappingSpecVo.setSeqId(res.getString("CSM_MAP_SEQUENCE_ID"));
				MappingSpecVo.setCreatedBy(res.getString("CSM_MAP_CREATEDBY"));
				MappingSpecVo.setCreatedDate(res.getString("CSM_MAP_CREATED_DATE"));
				MappingSpecVo.setModifiedBy(res.getString("CSM_MAP_MODIFIEDBY"));
				MappingSpecVo.setModifiedDate(res.getString("CSM_MAP_MODIFIED_DATE"));
				
				MappingSpecVos.add(MappingSpecVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during logicalDeleteMappings", e);
			throw new DaoException("Exception Occured in logicalDeleteMappings method,for CodeMaps: " + codeMapId + "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return MappingSpecVos;
	}

	/**
	 * Returns each row of a code map's extended grid as a map keyed by column label, covering
	 * source and target codes, their dates and ten user-defined fields each. Dates are formatted
	 * without time, a target code id of "0" becomes "", and the flags become "1" or "0". A null
	 * archived throws NullPointerException on unboxing.
	 */
	@SneakyThrows
	public static  List<Map<String,String>> getExtendedMappingGrid(int codeMapId, Boolean archived) {
		List<Map<String,String>> extendedMappingGrid = new ArrayList<Map<String,String>>();
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			String renderSpecQuery=archived?"com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgridforarchve":"com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgrid";						
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					renderSpecQuery);
			
			preparedStatement.setInt(1, codeMapId);

			res = preparedStatement.executeQuery();
			
			while (res.next()) {
				

				Map<String,String> extendedGridMap = new HashMap<String,String>();
				extendedGridMap.put("SRC_CAT_NAME",res.getString("SRC_CAT_NAME"));
				extendedGridMap.put("SRC_CODESET_NAME",res.getString("SRC_CODESET_NAME"));
				extendedGridMap.put("SRC_CODESET_VER",res.getString("SRC_CODESET_VER"));
				extendedGridMap.put("SRC_CODE_ID",res.getString("SRC_CODE_ID"));
				extendedGridMap.put("SRC_CODE_NAME",res.getString("SRC_CODE_NAME"));
				extendedGridMap.put("SRC_CODE_VALUE",res.getString("SRC_CODE_VALUE"));
				extendedGridMap.put("SRC_CODE_DESC",res.getString("SRC_CODE_DESC"));
				extendedGridMap.put("SRC_SYS_OR_ENV_NAME",res.getString("SRC_SYS_OR_ENV_NAME"));
				extendedGridMap.put("SRC_START_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("SRC_START_DATE")));
				extendedGridMap.put("SRC_END_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("SRC_END_DATE")));
				extendedGridMap.put("SRC_UDF1",res.getString("SRC_UDF1"));
				extendedGridMap.put("SRC_UDF2",res.getString("SRC_UDF2"));
				extendedGridMap.put("SRC_UDF3",res.getString("SRC_UDF3"));
				extendedGridMap.put("SRC_UDF4",res.getString("SRC_UDF4"));
				extendedGridMap.put("SRC_UDF5",res.getString("SRC_UDF5"));
				extendedGridMap.put("SRC_UDF6",res.getString("SRC_UDF6"));
				extendedGridMap.put("SRC_UDF7",res.getString("SRC_UDF7"));
				extendedGridMap.put("SRC_UDF8",res.getString("SRC_UDF8"));
				extendedGridMap.put("SRC_UDF9",res.getString("SRC_UDF9"));
				extendedGridMap.put("SRC_UDF10",res.getString("SRC_UDF10"));				
				extendedGridMap.put("TGT_CAT_NAME",res.getString("TGT_CAT_NAME"));
				extendedGridMap.put("TGT_CODESET_NAME",res.getString("TGT_CODESET_NAME"));
				extendedGridMap.put("TGT_CODESET_VER",res.getString("TGT_CODESET_VER"));
				extendedGridMap.put("TGT_CODE_ID",("0".equalsIgnoreCase(res.getString("TGT_CODE_ID"))?"":res.getString("TGT_CODE_ID")));
				extendedGridMap.put("TGT_CODE_NAME",res.getString("TGT_CODE_NAME"));
				extendedGridMap.put("TGT_CODE_VALUE",res.getString("TGT_CODE_VALUE"));
				extendedGridMap.put("TGT_CODE_DESC",res.getString("TGT_CODE_DESC"));
				extendedGridMap.put("TGT_SYS_OR_ENV_NAME",res.getString("TGT_SYS_OR_ENV_NAME"));
				extendedGridMap.put("TGT_START_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("TGT_START_DATE")));				
				extendedGridMap.put("TGT_END_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("TGT_END_DATE")));
				extendedGridMap.put("TGT_UDF1",res.getString("TGT_UDF1"));
				extendedGridMap.put("TGT_UDF2",res.getString("TGT_UDF2"));
				extendedGridMap.put("TGT_UDF3",res.getString("TGT_UDF3"));
				extendedGridMap.put("TGT_UDF4",res.getString("TGT_UDF4"));
				extendedGridMap.put("TGT_UDF5",res.getString("TGT_UDF5"));
				extendedGridMap.put("TGT_UDF6",res.getString("TGT_UDF6"));
				extendedGridMap.put("TGT_UDF7",res.getString("TGT_UDF7"));
				extendedGridMap.put("TGT_UDF8",res.getString("TGT_UDF8"));
				extendedGridMap.put("TGT_UDF9",res.getString("TGT_UDF9"));
				extendedGridMap.put("TGT_UDF10",res.getString("TGT_UDF10"));	
				extendedGridMap.put("CSM_MAP_PUBLISH_FLAG","Y".equalsIgnoreCase(res.getString("CSM_MAP_PUBLISH_FLAG"))?"1":"0");
				extendedGridMap.put("CSM_MAP_DELETE_FLAG","Y".equalsIgnoreCase(res.getString("CSM_MAP_DELETE_FLAG"))?"1":"0");
				extendedGridMap.put("CSM_MAP_SEQUENCE_ID",res.getString("CSM_MAP_SEQUENCE_ID"));
				extendedGridMap.put("CSM_MAP_CREATEDBY",res.getString("CSM_MAP_CREATEDBY"));
				extendedGridMap.put("CSM_MAP_CREATED_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("CSM_MAP_CREATED_DATE")));
				extendedGridMap.put("CSM_MAP_MODIFIEDBY",res.getString("CSM_MAP_MODIFIEDBY"));
				extendedGridMap.put("CSM_MAP_MODIFIED_DATE",DateFormatUtil.getFormattedDateWithoutTime(res.getString("CSM_MAP_MODIFIED_DATE")));
				extendedMappingGrid.add(extendedGridMap);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during codeMapExtendedGrid", e);
			throw new DaoException("Exception Occured in codeMapExtendedGrid method,for CodeMaps: " + codeMapId+ "");
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
		return extendedMappingGrid;
	}

	/**
	 * Deletes the codeset assignments of the given columns, binding the column type id and the ids
	 * joined as "4,5" in one text parameter. An SQLException gives a failed status without being
	 * logged, and when no row is deleted the status stays as constructed.
	 */
	public static RequestStatus deleteCodesetsByTable(List<Integer> columnIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus unassignCodesetStatus = new RequestStatus<CodesetManagerForm>();
		try {

			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.codesetmanager.servlet.codemappingsconnector.deletecodesetsbytableId");
			preparedStatement.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			preparedStatement.setString(2, StringUtils.join(columnIds, ","));
			int res = preparedStatement.executeUpdate();
			if (res > 0) {					 
				unassignCodesetStatus.setRequestSuccess(true);
				unassignCodesetStatus.setStatusMessage("Codesets Unassigned successfully");
			}
		} catch (SQLException ex) {
			unassignCodesetStatus.setRequestSuccess(false);
			unassignCodesetStatus.setStatusMessage("Codesets Unassignment failed");
		} finally {
			ADSConnectionPool.release(preparedStatement, con);
		}
		return unassignCodesetStatus;
	}
}
