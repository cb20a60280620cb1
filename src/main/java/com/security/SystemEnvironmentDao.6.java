package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectRole;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;

/**
 * This class has the methods used for database operations for the System Environment detail.
 *
 */
public class SystemEnvironmentDao {

	/**
	 * logger variable.
	 */private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	/**
	 * commonDao variable.
	 */private CommonDao commonDao = new CommonDao();
	/**
	 * dateTime variable.
	 */private Timestamp dateTime = CommonDao.getDateTime();
	/**
	 * initialized variable.
	 */private boolean initialized = false;

	/**
	 * @param id
	 *            string
	 * @return list
	 * This method is for get the systems of a project with their environments.
	 */
	@SneakyThrows
	public static List getAllSystemsForProject(final String id) {

		String methodName = "getAllSystemsForProject";
		final List sysNameList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		ResultSet vRecords = null;
		try {
			// The key names a query held by SqlQueryLoader; the SQL text is not in this class, so
			// parameter order must match that stored query.
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			// A non-numeric or null id throws NumberFormatException, which is not caught here and
			// leaves the method unwrapped.
			vPrepStmt.setInt(1, Integer.parseInt(id));
			vRecords = vPrepStmt.executeQuery();

			while (vRecords.next()) {
				String sysName = vRecords.getString("SYSTEM_NAME");
				int sysId = vRecords.getInt("SYSTEM_ID");
				final EnvironmentsVo environmentsvo = new EnvironmentsVo();
				// The integer id is stored as a string; the environment loop parses it back with
				// Integer.parseInt.
				environmentsvo.setSystemId(sysId + "");
				environmentsvo.setSystemName(sysName);
				sysNameList.add(environmentsvo);
			}
			// The statement and result set are released before the per-system loop, but the
			// connection stays open; every later query runs on this same connection and is
			// released only in the finally block.
			ADSConnectionPool.release(vRecords, vPrepStmt);
			// One environment query runs per system, so a project with N systems costs N plus one
			// round trips.
			for (int i = 0; i <sysNameList.size(); i++) {
				final EnvironmentsVo envVo = (EnvironmentsVo) sysNameList.get(i);
				String tmpEnvQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid";
				vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpEnvQry);
				vPrepStmt.setInt(1, Integer.parseInt(envVo.getSystemId()));
				vRecords = vPrepStmt.executeQuery();
				List envList = new ArrayList();
				while (vRecords.next()) {
					// The environment name is read from the COUNT_SYSTEM_ENVIRONMENT_NAME column
					// of the named query.
					String envName = vRecords.getString("COUNT_SYSTEM_ENVIRONMENT_NAME");
					envList.add(envName);
				}
				ADSConnectionPool.release(vRecords, vPrepStmt);
				// Every system gets a list, which is empty when it has no environments, never
				// null.
				envVo.setEnvironment(envList);
			}
		} catch (SQLException sqlex) {

			logger.error("Exception Occured during Method " + methodName + " " + id, sqlex);
			throw new DaoException("Exception Occured during Method " + methodName + " " + id);

		} finally {
			// The finally release also covers an exception thrown in the middle of a loop, when
			// the current statement and result set are still open.
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return sysNameList;
	}

	

	/**
	 * @param envName string
	 * @param sysId string
	 * @return list
	 * This method is for get the tables.
	 */
	@SneakyThrows
	public static List getTablesForEnvironment(final String envName, final String sysId) {
		ResultSet vRecords = null;
		String methodName = "getTablesForEnvironmentNew";
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		final ArrayList tablesList = new ArrayList();
		try {
			// The stored query takes the system id first and the environment name second.
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsidsename";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			// A non-numeric sysId throws NumberFormatException before any query runs; only
			// SQLException is wrapped in DaoException.
			vPrepStmt.setInt(1, Integer.parseInt(sysId));
			vPrepStmt.setString(2, envName);
			vRecords = vPrepStmt.executeQuery();
			while (vRecords.next()) {
				final TablesVo tablesvo = new TablesVo();
				// The environment name stored on each table comes from the row, not from the
				// envName argument.
				String envNam = vRecords.getString("SYSTEM_ENVIRONMENT_NAME");
				String dType = vRecords.getString("DATABASE_TYPE");
				String tabName = vRecords.getString("TABLE_NAME");
				String type = vRecords.getString("TYPE");
				tablesvo.setEnvName(envNam);
				tablesvo.setDataBaseType(dType);
				tablesvo.setTableName(tabName);
				tablesvo.setType(type);
				tablesList.add(tablesvo);
			}
			// Releases the first query's statement and result set so the variables can be reused
			// for the column queries on the same connection.
			ADSConnectionPool.release(vRecords, vPrepStmt);
			for (int i = 0; i <tablesList.size(); i++) {
				final TablesVo tables = (TablesVo) tablesList.get(i);
				String tabName = tables.getTableName();
				String tmpColQry1 = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrtname";
				vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpColQry1);
				// A larger fetch size lets the driver return column rows in fewer round trips for
				// wide tables.
				vPrepStmt.setFetchSize(1000);
				vPrepStmt.setString(1, tabName);
				vRecords = vPrepStmt.executeQuery();
				List columnList = new ArrayList();
				while (vRecords.next()) {
					String columnName = vRecords.getString("COLUMN_NAME");
					columnList.add(columnName);
				}
				ADSConnectionPool.release(vRecords, vPrepStmt);
				// Each table gets its own column list, empty when the name query returns no rows.
				tables.setColumnList(columnList);
			}

		} catch (SQLException sqlex) {

			logger.error("Exception Occured during Method " + methodName + " " + envName, sqlex);
			throw new DaoException("Exception Occured during Method " + methodName + " " + envName);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return tablesList;
	}

	/**
	 * @param projId
	 *            string
	 * @return list
	 * This method is for get the source tables.
	 */
	@SneakyThrows
	public static List getSourceTablesForTree(final String projId) {
		String methodName = "getSourceTablesForTree";
		final List sourceTablesList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		ResultSet vRecords = null;
		// The same query serves source and target lookups; this type value selects the source
		// rows.
		String type = "Source";
		try {
			// The stored query takes the project id first and the type second.
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setInt(1, Integer.parseInt(projId));
			vPrepStmt.setString(2, type);
			vRecords = vPrepStmt.executeQuery();

			while (vRecords.next()) {
				String tabName = vRecords.getString("TABLE_NAME");
				String sysName = vRecords.getString("SYSTEM_NAME");
				String envName = vRecords.getString("ENV_NAME");
				final ProjectSystemsVo projectsystemsVo = new ProjectSystemsVo();
				projectsystemsVo.setTabName(tabName);
				projectsystemsVo.setSysName(sysName);
				projectsystemsVo.setEnvName(envName);
				sourceTablesList.add(projectsystemsVo);

			}

		} catch (SQLException sqlex) {
			// The cause is logged here, but the thrown DaoException carries only the message, so
			// callers see no SQL detail.
			logger.error("Exception Occured during Method " + methodName + " " + projId, sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + projId);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return sourceTablesList;
	}

	/**
	 * @param projId
	 *            string
	 * @return list
	 * This method is for get target tables.
	 */
	@SneakyThrows
	public static List getTargetTablesForTree(final String projId) {
		String methodName = "getTargetTablesForTree";
		ResultSet vRecords = null;
		final List targetTablesList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		// The same query serves source and target lookups; this type value selects the target
		// rows.
		String type = "Target";
		try {
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setInt(1, Integer.parseInt(projId));
			vPrepStmt.setString(2, type);
			vRecords = vPrepStmt.executeQuery();

			while (vRecords.next()) {
				String tabName = vRecords.getString("TABLE_NAME");
				String sysName = vRecords.getString("SYSTEM_NAME");
				String envName = vRecords.getString("ENV_NAME");
				final ProjectSystemsVo projectsystemsVo = new ProjectSystemsVo();
				projectsystemsVo.setTabName(tabName);
				projectsystemsVo.setSysName(sysName);
				projectsystemsVo.setEnvName(envName);
				targetTablesList.add(projectsystemsVo);
			}
		} catch (SQLException sqlex) {
			logger.error("Exception Occured during Method " + methodName + " " + projId, sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " " + projId);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return targetTablesList;
	}

	/**
	 * @param tabName string
	 * @return list
	 * This method is for get the attributes for the table.
	 */
	@SneakyThrows
	public static List getAttributesForTable(final String tabName) {
		String methodName = "getAttributesForTable";
		ResultSet rs = null;
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		final ArrayList attributesList = new ArrayList();
		try {
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystblcolmtdtwhrtname";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setString(1, tabName);
			// Each row becomes one attribute holding the column name, data type and length, all
			// read as strings.
			rs = vPrepStmt.executeQuery();
			while (rs.next()) {
				String colName = rs.getString("COLUMN_NAME");
				String colDatatype = rs.getString("COL_DATATYPE");
				String colLength = rs.getString("COL_LENGTH");
				final TableAttributesVo tableattributesvo = new TableAttributesVo();
				tableattributesvo.setColumnName(colName);
				tableattributesvo.setColumnDataType(colDatatype);
				tableattributesvo.setColumnLength(colLength);
				attributesList.add(tableattributesvo);
			}
		} catch (SQLException sqlex) {
			logger.error("Exception Occured during Method " + methodName + " " + tabName, sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " " + tabName);
		} finally {
			ADSConnectionPool.release(rs, vPrepStmt, vConnection);
		}
		return attributesList;
	}

	/**
	 * @param projectId string
	 * @return list
	 * This method is for get the systems of a project with their environments and tables.
	 */
	@SneakyThrows
	public static List getSysEnvTablesForTree(final String projectId) {
		String methodName = "getSysEnvTablesForTree";
		final List sysNameList = new ArrayList();
		List envNameList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		ResultSet vRecords = null;
		String sysName = null;
		
		try {
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setInt(1, Integer.parseInt(projectId));
			vRecords = vPrepStmt.executeQuery();
			// Each row adds one entry, and sysName keeps the value from the last row once the loop
			// ends.
			while (vRecords.next()) {
				sysName = vRecords.getString("SYSTEM_NAME");
				final ProjectSystemsVo vo = new ProjectSystemsVo();
				// The system name is stored in the table name field of the value object.
				vo.setTabName(sysName);
				sysNameList.add(vo);
			}
			ADSConnectionPool.release(vRecords, vPrepStmt);
			ListIterator iter = sysNameList.listIterator();
			while (iter.hasNext()) {
				final ProjectSystemsVo vo = (ProjectSystemsVo) iter.next();
				String tmpEnvQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsnamepid";
				vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpEnvQry);
				vPrepStmt.setString(1, sysName);
				vPrepStmt.setInt(2, Integer.parseInt(projectId));
				vRecords = vPrepStmt.executeQuery();
				envNameList = new ArrayList();
				while (vRecords.next()) {
					String envName = vRecords.getString("ENV_NAME");
					envNameList.add(envName);
				}
				ADSConnectionPool.release(vRecords, vPrepStmt);
				vo.setEnvList(envNameList);

			}

			ADSConnectionPool.release(vRecords, vPrepStmt);
			ListIterator iterln = envNameList.listIterator();
			while (iterln.hasNext()) {
				final ProjectSystemsVo vos = (ProjectSystemsVo) iterln.next();
				String envName = vos.getEnvName();
				String tmpEnvQry1 = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid";
				vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpEnvQry1);
				vPrepStmt.setString(1, envName);
				vPrepStmt.setInt(2, Integer.parseInt(projectId));
				vRecords = vPrepStmt.executeQuery();
				List tabList = new ArrayList();
				while (vRecords.next()) {
					String tabName = vRecords.getString("TABLE_NAME");
					tabList.add(tabName);
				}
				ADSConnectionPool.release(vRecords, vPrepStmt);
				vos.setTabList(tabList);
			}
		} catch (SQLException sqlex) {

			logger.error("Exception Occured during Method " + methodName + " " + projectId, sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " Project Id:" + projectId);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return sysNameList;
	}

	/**
	 * @param sysEnvNameList
	 * @return list
	 * This method is get the src environment details.
	 */
	@SneakyThrows
	public static List getSrcEnvDetails(final List sysEnvNameList) {
		String methodName = "getSrcEnvDetails";
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();
		ResultSet vRecords = null;
		final List envDetailsList = new ArrayList();
		final List remEnvNamesList = new ArrayList();
		try {
			vConnection = ADSConnectionPool.getConnection();
			ListIterator iter = sysEnvNameList.listIterator();
			while (iter.hasNext()) {
				final MappingSpecificationVo vo = (MappingSpecificationVo) iter.next();
				String sourceSysName = vo.getSrcSystemName();
				// The system id comes back as a string and is parsed with Integer.parseInt below,
				// so a name with no matching system fails that parse; the catch of Exception turns
				// it into a DaoException.
				String sysId = getSystemIdByName(sourceSysName);
				String sysEnvName = vo.getSrcEnvName();
				// Each environment name is looked up only once per call, so a second mapping with
				// the same environment name adds no rows, even when its system differs.
				if (!remEnvNamesList.contains(sysEnvName)) {
					// The stored query takes the system id first and the environment name second.
					String tmpEnvQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename";
					vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpEnvQry);
					vPrepStmt.setInt(1, Integer.parseInt(sysId));
					vPrepStmt.setString(2, sysEnvName);
					vRecords = vPrepStmt.executeQuery();
					while (vRecords.next()) {
						String DBMSName = vRecords.getString("DBMS_NAME");
						String dataBaseType = vRecords.getString("DATABASE_TYPE");
						String userName = vRecords.getString("USER_NAME");
						String envIntendedUseDescr = vRecords.getString("ENV_INTENDED_USE_DESCR");
						final SystemEnvironmentVO systemenvironmentvo = new SystemEnvironmentVO();
						systemenvironmentvo.setSysEnvironmentName(sysEnvName);
						systemenvironmentvo.setDBMSName(DBMSName);
						systemenvironmentvo.setDataBaseType(dataBaseType);
						systemenvironmentvo.setUserName(userName);
						systemenvironmentvo.setEnvIntendedUseDescr(envIntendedUseDescr);
						systemenvironmentvo.setSystemId(sysId);
						envDetailsList.add(systemenvironmentvo);
					}

					// The name is recorded even when the query returns no rows, so an environment
					// with no details is not queried again in this call.
					remEnvNamesList.add(sysEnvName);
					ADSConnectionPool.release(vRecords, vPrepStmt);
				}

			}
		} catch (Exception exng) {
			logger.error("Exception Occured during Method " + methodName, exng);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " ");
		} finally {
			// Releases whatever statement and result set were still open when the loop stopped,
			// then the shared connection.
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return envDetailsList;
	}

	/**
	 * @param sysEnvNameList List 
	 * @return list
	 * This method is get the target environment details.
	 */
	@SneakyThrows
	public static List getTgtEnvDetails(final List sysEnvNameList) {
		String methodName = "getTgtEnvDetails";
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		SystemEnvironmentDao systemenvironmentdao = new SystemEnvironmentDao();
		ResultSet vRecords = null;
		final List envDetailsList = new ArrayList();
		final List remEnvNamesList = new ArrayList();
		try {
			vConnection = ADSConnectionPool.getConnection();
			ListIterator iter = sysEnvNameList.listIterator();
			while (iter.hasNext()) {
				final MappingSpecificationVo vo = (MappingSpecificationVo) iter.next();
				String targetSysName = vo.getTgtSystemName();
				// The lookup is called through an instance here but is the same as the static call
				// in the source variant.
				String sysId = systemenvironmentdao.getSystemIdByName(targetSysName);
				String sysEnvName = vo.getTgtEnvName();
				// Environment names already handled in this call are skipped, so each distinct
				// name adds its detail rows once in first-seen order.
				if (!remEnvNamesList.contains(sysEnvName)) {
					String tmpEnvQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename";
					vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpEnvQry);
					vPrepStmt.setInt(1, Integer.parseInt(sysId));
					vPrepStmt.setString(2, sysEnvName);
					vRecords = vPrepStmt.executeQuery();
					while (vRecords.next()) {
						String DBMSName = vRecords.getString("DBMS_NAME");
						String dataBaseType = vRecords.getString("DATABASE_TYPE");
						String userName = vRecords.getString("USER_NAME");
						String envIntendedUseDescr = vRecords.getString("ENV_INTENDED_USE_DESCR");
						final SystemEnvironmentVO systemenvironmentvo = new SystemEnvironmentVO();
						systemenvironmentvo.setSysEnvironmentName(sysEnvName);
						systemenvironmentvo.setDBMSName(DBMSName);
						systemenvironmentvo.setDataBaseType(dataBaseType);
						// The user name and intended use are copied from the environment row, but
						// the connection secret is not read in this method.
						systemenvironmentvo.setUserName(userName);
						systemenvironmentvo.setEnvIntendedUseDescr(envIntendedUseDescr);
						systemenvironmentvo.setSystemId(sysId);
						envDetailsList.add(systemenvironmentvo);
					}
					remEnvNamesList.add(sysEnvName);
					ADSConnectionPool.release(vRecords, vPrepStmt);
				}

			}
		} catch (Exception exng) {
			logger.error("Exception Occured during Method " + methodName + " ", exng);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " ");
		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return envDetailsList;
	}

	/**
	 * @param userName
	 *            string
	 * @return list
	 * This method is get the accessible projects.
	 */
	@SneakyThrows
	public static List getAccessibleProjects(final String userName) {
		String methodName = "getallAccessibleProjects";
		final List projectNameList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		ResultSet vRecords = null;

		try {

			// This key belongs to the project DAO's query set but is run here with the user name
			// as its only parameter.
			String tmpQry = "com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setString(1, userName);
			vRecords = vPrepStmt.executeQuery();
			while (vRecords.next()) {
				String objectName = vRecords.getString("OBJECT_NAME");
				// getInt returns 0 for a NULL OBJECT_ID, which then becomes the project id "0".
				int objectId = vRecords.getInt("OBJECT_ID");
				final ProjectRole projectnewvo = new ProjectRole();
				projectnewvo.setProjName(objectName);
				// The numeric id is stored as a string to match the value object's setter.
				projectnewvo.setProjId(objectId + "");
				projectNameList.add(projectnewvo);
			}
		} catch (SQLException sqlex) {

			logger.error("Exception Occured during Method " + methodName + " ", sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + " login user:" + userName);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}

		return projectNameList;
	}

	/**
	 * @param userName
	 *            string
	 * @return list
	 * This method is get the accessible projectroles. 
	 */
	@SneakyThrows
	public static List getAccessibleProjectRoles(final String userName) {
		String methodName = "getallAccessibleProjectRoles";
		final List projectRoleList = new ArrayList();
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		ResultSet vRecords = null;
		try {
			String projectRole = null;
			int projectId;
			/**
			 * Each entry is the project id and the assigned role, joined by a colon.
			 */
			String tmpQry1 = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojresourcewhruid";

			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry1);
			vPrepStmt.setString(1, userName);
			vRecords = vPrepStmt.executeQuery();
			while (vRecords.next()) {
				projectRole = vRecords.getString("ASSIGNED_ROLE");
				// getInt returns 0 when PROJ_ID is SQL NULL, so such a row yields an entry that
				// starts with "0:".
				projectId = vRecords.getInt("PROJ_ID");
				// Builds one entry as the project id, a colon and the role, so project 7 with role
				// Admin gives "7:Admin"; callers split on the first colon.
				String projectRoleId = projectId + ":" + projectRole;
				projectRoleList.add(projectRoleId);
			}
		} catch (SQLException sqlex) {

			logger.error("Exception Occured during Method " + methodName + " ", sqlex);
			throw new DaoException("Exception Occured during Method" + " " + methodName + "login user:" + userName);

		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}

		return projectRoleList;
	}

	/**
	 * @param envName string
	 * @return vo
	 * This method is get the systemenvironmentvo.
	 */
	public static SystemEnvironmentVO getSystemEnvironmentByName(final String envName) {
		// This name appears only in the log message.
		String methodName = "getEnvi";
		ResultSet vRecords = null;
		Connection vConnection = null;
		PreparedStatement vPrepStmt = null;
		SystemEnvironmentVO systemenvironmentvo = null;
		try {
			String tmpQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrename";
			vConnection = ADSConnectionPool.getConnection();
			vPrepStmt = SqlQueryLoader.prepareStatement(vConnection, tmpQry);
			vPrepStmt.setString(1, envName);
			vRecords = vPrepStmt.executeQuery();

			// When several rows match, each one replaces the previous object, so the last row
			// wins; with no rows the method returns null.
			while (vRecords.next()) {
				String databaseType = vRecords.getString("DATABASE_TYPE");
				String url = vRecords.getString("DATABASE_URL");
				String vIp = vRecords.getString("IP_ADDRESS");
				String vPort = vRecords.getString("PORT");
				String username1 = vRecords.getString("USER_NAME");
				String password = vRecords.getString("PASSWORD");
				String dbmsname = vRecords.getString("DBMS_NAME");
				systemenvironmentvo = new SystemEnvironmentVO();
				systemenvironmentvo.setIpAddress(vIp);
				systemenvironmentvo.setPort(vPort);
				systemenvironmentvo.setDataBaseType(databaseType);
				systemenvironmentvo.setUrl(url);
				systemenvironmentvo.setUserName(username1);
				// The stored password is copied into the secret code field of the returned object,
				// so callers that log or display the object can expose it.
				systemenvironmentvo.setSecretCode(password);
				systemenvironmentvo.setDBMSName(dbmsname);
			}
		} catch (SQLException sqlex) {
			logger.error("Exception Occured during Method " + methodName + sqlex.getMessage() + "user : ", sqlex);
		} finally {
			ADSConnectionPool.release(vRecords, vPrepStmt, vConnection);
		}
		return systemenvironmentvo;
	}

}
