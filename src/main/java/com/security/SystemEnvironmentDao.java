package com.security;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Dao class to communicate to the Database and process the business logic to
 * retrieve or save the information about the System Environment.
 */
public class SystemEnvironmentDao {
	/* Instances */
	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class.getName());
	/**
	 * Each instance builds its own CommonDao. The static methods cannot use this field and create
	 * their own.
	 */
	private CommonDao commonDao = new CommonDao();

	private boolean initialized = false;

	/** Colour codes. */
	private static String[] colorCodes = { "#03A0CE", "#DBD9D6", "#00A9A2",
			"#E9636E", "#F79548", "#F6C65B", "#92d050" };

	/** Headers for table level data dictionary rows. */
	private static final String[] tableHeaders = { "#", "Change Description",
			"System Name", "Environment", "Table", "Definition",
			"Logical Name", "Expanded Logical Name", "Comments" };

	/** Headers for column level data dictionary rows. */
	private static final String[] columnHeaders = { "#", "Change Description",
			"System Name", "Environment", "Table", "Column", "Data Type",
			"Length", "Precision", "Scale", "primary Key", "Natural Key",
			"Foreign key", "Nullability", "Definition", "Logical Name",
			"Expanded Logical Name", "Comments" };

	/**
	 * Default Constructor
	 * 
	 */
	public SystemEnvironmentDao() {
		// The flag is true only when the pool reports an Oracle database.
		initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true
				: false;
	}

	/**
	 * This timestamp is taken when the DAO is built, not when it is used. A long-lived instance
	 * stamps every addTable and addAttribute row with that same creation time.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails;

	/**
	 * Overloaded Constructor
	 * 
	 */
	public SystemEnvironmentDao(UserDetails user) {
		this.userDetails = user;
		initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true
				: false;
	}

	/**
	 * Gets the projects visible to the user: all projects for users with the
	 * master permission, otherwise the projects assigned to the user. Throws
	 * DaoException if any
	 * 
	 * @param userName
	 */

	public final List getProjectsForUser(String userName) {
		try {
			List projects = new ArrayList();
			Connection con = null;
			PreparedStatement prpst = null;
			ResultSet rs = null;
			try {

				// Users holding the master permission see every project. Everyone else sees only
				// their own assignments, and that query is the only one that takes the user name
				// as a parameter.
				boolean isAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);

				con = ADSConnectionPool.getConnection();
				String queryToGet;
				if (isAdmin) {
					queryToGet = "com.brivonix.systemmanager.dao.systemenvironmentdao.selectproject";
				} else {
					queryToGet = "com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser";
				}

				prpst = SqlQueryLoader.prepareStatement(con, queryToGet);
				if (!isAdmin) {
					prpst.setString(1, userName);
				}

				rs = prpst.executeQuery();
				while (rs.next()) {
					// The two queries return different column names, so the column read here must
					// follow the same isAdmin branch that picked the query.
					String projname = rs.getString(isAdmin ? "PROJ_NAME" : "OBJECT_NAME");
					int projid = rs.getInt(isAdmin ? "PROJ_ID" : "OBJECT_ID");

					ProjectDetailsVo vo = new ProjectDetailsVo();
					vo.setProjName(projname);
					vo.setProjId("" + projid);

					projects.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured in getallProjects method", e);
				throw new DaoException("Exception Occured in getallProjects method");
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return projects;
		} catch (Throwable thrown) {
			// Any exception raised in the body, including DaoException and unchecked ones, is
			// passed to rethrow, and whatever rethrow returns is thrown to the caller.
			throw rethrow(thrown);
		}
	}

	public static List<EnvironmentsVo> getSourceSystems() {
		try {
			List<EnvironmentsVo> vList = new ArrayList<EnvironmentsVo>();
			EnvironmentsVo vo = null;
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.selectsysdefdetails");
				rs = prpst.executeQuery();
				while (rs.next()) {
					int id = rs.getInt("SYSTEM_ID");
					String names = rs.getString("SYSTEM_NAME");
					vo = new EnvironmentsVo();
					vo.setSystemId("" + id);
					vo.setSystemName(names);
					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured in Method getallSourceSystems", e);
				throw new DaoException("Exception Occured in Method getallSourceSystems" + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List<TablesVo> getSourceTablesForSystem(String systemName) {
		try {
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			TablesVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtsysdefdtls");
				// A fetch size of 1000 asks the driver to pull rows in blocks of 1000, which cuts
				// round trips for systems with many tables.
				prpst.setFetchSize(1000);
				prpst.setString(1, systemName);
				rs = prpst.executeQuery();
				while (rs.next()) {
					String tableName = rs.getString("TABLE_NAME");

					int id = rs.getInt("SYSTEM_ID");

					vo = new TablesVo();
					vo.setSystemId("" + id);
					vo.setTableName(tableName);

					vList.add(vo);
				}

			} catch (SQLException e) {
				logger.error("Exception Occured in Mehtod getAllSourceTablesForSystem "
						+ e + "user : " + systemName, e);
				throw new DaoException("Exception Occured in Mehtod getAllSourceTablesForSystem system "
						+ systemName);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Updates the table and column metadata of the Data Dictionary in the
	 * system
	 * 
	 * @param tablesVo
	 * @param systemName
	 * @param environmentName
	 * @param userName
	 */

	public static boolean updateDataDictionary(List<TablesVo> tablesVo,
			String systemName, String environmentName, String userName) {
		try {
			PreparedStatement prpst = null;
			PreparedStatement columnprpst = null;
			CommonDao commonDao = new CommonDao();
			// The timestamp is read once, so every table and column changed in one call gets the
			// same update time.
			Timestamp dateTime = commonDao.getDateTime();
			Connection con = null;
			con = ADSConnectionPool.getConnection();
			try {
				// The two query texts are looked up once before the loop. The result is discarded,
				// so an unknown key surfaces here before any update runs.
				SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystablemetadata");
				SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystblcolumnsmetadata");

				// Each table row is updated first and its columns afterwards, all on the one
				// connection opened above. Nothing here commits or rolls back, so a failure
				// partway leaves the earlier rows to whatever the connection's commit mode does.
				for (TablesVo tvo : tablesVo) {
					prpst = SqlQueryLoader
							.prepareStatement(
									con,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystablemetadata");
					prpst.setString(1, tvo.getComments());
					prpst.setString(2, tvo.getLogicalTableName());
					prpst.setString(3, userName);
					prpst.setTimestamp(4, dateTime);
					prpst.setString(5, systemName);
					prpst.setString(6, environmentName);
					prpst.setString(7, tvo.getTableName());
					prpst.executeUpdate();

					// A new column statement is prepared for each column and released right after
					// its update, so only one column statement is open at any time.
					for (TableColumnVo coldVo : tvo.getColObjList()) {
						columnprpst = SqlQueryLoader
								.prepareStatement(
										con,
										"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystblcolumnsmetadata");
						columnprpst.setString(1, coldVo.getColumnComments());
						columnprpst.setString(2, coldVo.getLogicalColumnName());
						columnprpst.setString(3, coldVo.getSdiFlag());
						columnprpst.setString(4, coldVo.getSdiDescription());
						columnprpst.setString(5, userName);
						columnprpst.setTimestamp(6, dateTime);
						columnprpst.setString(7, coldVo.getCreatedBy());
						columnprpst.setString(8, coldVo.getCreatedDateTime());
						columnprpst.setString(9, coldVo.getColumnDataType());
						columnprpst.setString(10, coldVo.getColumnLength());
						columnprpst.setString(11, coldVo.getColumnDBDefaultValue());
						columnprpst.setString(12, coldVo.getColumnETLDefaultValue());
						columnprpst.setString(13, coldVo.getColumnIdentityFlag());
						columnprpst.setString(14, coldVo.getMinValue());
						columnprpst.setString(15, coldVo.getMaxValue());
						columnprpst.setString(16, coldVo.getPercentNullValue());
						columnprpst.setString(17, coldVo.getColumnScale());
						columnprpst.setString(18, coldVo.getNaturalKeyFlag());
						columnprpst.setString(19, coldVo.getColumnPrecision());
						columnprpst.setString(20, coldVo.getIsPrimaryKey());
						columnprpst.setString(21, coldVo.getIsNullable());
						columnprpst.setString(22, coldVo.getIsForeignKey());
						columnprpst.setString(23, coldVo.getFk_table_Name());
						columnprpst.setString(24, coldVo.getFk_column_Name());
						// Parameters 25 to 30 are all bound to the same foreign key column name.
						// The count and order must match the placeholders of the update query,
						// which are bound by position.
						columnprpst.setString(25, coldVo.getFk_column_Name());
						columnprpst.setString(26, coldVo.getFk_column_Name());
						columnprpst.setString(27, coldVo.getFk_column_Name());
						columnprpst.setString(28, coldVo.getFk_column_Name());
						columnprpst.setString(29, coldVo.getFk_column_Name());
						columnprpst.setString(30, coldVo.getFk_column_Name());
						// The last four parameters pick out the row to update: system name,
						// environment, table name and column name, in that order.
						columnprpst.setString(31, systemName);
						columnprpst.setString(32, environmentName);
						columnprpst.setString(33, tvo.getTableName());
						columnprpst.setString(34, coldVo.getColumnName());
						columnprpst.executeUpdate();
						ADSConnectionPool.release(columnprpst);
					}

					ADSConnectionPool.release(prpst);
				}

			} catch (SQLException e) {
				logger.error("Exception Occured during updateDataDictionary method",
						e);
				throw new DaoException("Exception Occured during updateDataDictionary method");
			} finally {
				// On a clean pass these statements were already released inside the loop, so they
				// are released here a second time. On failure this is the only release for the
				// statement that was open when the error was raised.
				ADSConnectionPool.release(prpst);
				ADSConnectionPool.release(null, columnprpst, con);
			}
			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List<EnvironmentsVo> getTargetSystems() {
		try {

			List vList = new ArrayList();
			EnvironmentsVo vo = null;
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.selectsysdefdetails");
				rs = prpst.executeQuery();
				while (rs.next()) {
					int id = rs.getInt("SYSTEM_ID");
					String names = rs.getString("SYSTEM_NAME");
					vo = new EnvironmentsVo();
					vo.setSystemId("" + id);
					vo.setSystemName(names);
					vList.add(vo);
				}

			} catch (SQLException e) {
				logger.error("Exception Occured in Method getallTargetSystems", e);
				throw new DaoException("Exception Occured in Method getallTargetSystems ");
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List<TablesVo> getTargetTablesForSystem(String systemName) {
		try {
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			TablesVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtsysdefdtls");
				prpst.setFetchSize(1000);
				prpst.setString(1, systemName);
				rs = prpst.executeQuery();
				while (rs.next()) {
					String tableName = rs.getString("TABLE_NAME");
					int id = rs.getInt("SYSTEM_ID");
					vo = new TablesVo();
					vo.setSystemId("" + id);
					vo.setTableName(tableName);

					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting SystemInformation"
						+ e.getMessage() + "user : " + systemName, e);
				throw new DaoException("Exception during getting systems "
						+ e.getMessage() + "system " + systemName);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}

			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final boolean addTable(TablesVo vo, String systemName) {
		try {
			boolean flag = true;
			Connection con = null;
			PreparedStatement prpst = null;
			PreparedStatement prpst2 = null;
			ResultSet rs = null;
			TablesVo tvo = null;
			try {
				con = ADSConnectionPool.getConnection();
				List vlist = new ArrayList();
				// Query Starts
				prpst2 = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
				prpst2.setString(1, systemName);
				rs = prpst2.executeQuery();
				while (rs.next()) {
					int id = rs.getInt("SYSTEM_ID");
					tvo = new TablesVo();
					tvo.setSystemId("" + id);
					vlist.add(tvo);
				}
				// Only the last SYSTEM_ID row read above is used, and the list built in the loop
				// is never read. If no row matched the system name, tvo is still null here and
				// this line throws NullPointerException, which the outer catch passes to rethrow.
				String id = tvo.getSystemId();
				String tname = vo.getTableName();
				String desc = vo.getComments();
				String user = vo.getCreatedBy();
				// Query Starts
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.instsystblmetadatavalues");
				// The id came from the database as an int and was turned into a string, so parsing
				// it back here gives the same number.
				prpst.setInt(1, Integer.parseInt(id));
				prpst.setString(2, tname);
				// The third column is always written as an empty string and the ninth as 0.
				// Created and updated time both use the instance timestamp.
				prpst.setString(3, "");
				prpst.setString(4, desc);
				prpst.setTimestamp(5, dateTime);
				prpst.setString(6, user);
				prpst.setTimestamp(7, dateTime);
				prpst.setString(8, user);
				prpst.setInt(9, 0);
				prpst.executeUpdate();
			} catch (SQLException e) {
				logger.error("Exception Occured during Adding a new User", e);
				flag = false;
				throw new DaoException("Exception during Add User " + e.getMessage());
			} finally {
				// The result set, the lookup statement and the connection are released together,
				// and the insert statement on its own, because it may still be null if the failure
				// came first.
				ADSConnectionPool.release(rs, prpst2, con);
				ADSConnectionPool.release(prpst);
			}
			return flag;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// -----------------------attributes----------------
	public final boolean addAttribute(TableAttributesVo vo) {
		try {
			boolean flag = true;
			PreparedStatement prpst = null;
			PreparedStatement prpst2 = null;
			ResultSet rs = null;
			TableAttributesVo tvo = null;
			Connection con = null;
			try {
				String tname = vo.getTableName();
				con = ADSConnectionPool.getConnection();
				prpst2 = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrtname");
				prpst2.setString(1, tname);
				rs = prpst2.executeQuery();
				while (rs.next()) {
					int id = rs.getInt("SYSTEM_ID");
					tvo = new TableAttributesVo();
					tvo.setSystemId("" + id);
				}

				// The loop overwrites tvo on every row, so the SYSTEM_ID of the last matching row
				// wins. If the table name matched no row, tvo is null and this line throws
				// NullPointerException before any insert is attempted.
				String id = tvo.getSystemId();
				String colName = vo.getColumnName();
				String datatype = vo.getColumnDataType();
				String length = vo.getColumnLength();
				String precision = vo.getColumnPrecision();
				String defaultval = vo.getDBdefaultValue();
				String detldefaultval = vo.getETLdefaultValue();

				String commnets = vo.getComments();
				String identifyflag = vo.getIdentityFlag();
				String createdby = vo.getCreatedBy();
				String minval = vo.getMinValue();
				String maxvalue = vo.getMaxVlaue();
				String percentnullval = vo.getPercentNullValue();
				String primarykey = vo.getPrimaryKeyFlag();
				// Nullability and the logical flag are always stored as the string "true", and the
				// reserve column as "zero", whatever the caller passed.
				String isnullable = "true";
				String islogicalflag = "true";
				String reserve = "zero";
				// Query including PRIMARY KEY,IsNUllable
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.instsystblcolmsmetdtvalues");
				prpst.setString(1, tname);
				prpst.setString(2, colName);
				prpst.setInt(3, Integer.parseInt(id));
				prpst.setString(4, datatype);
				prpst.setString(5, length);
				prpst.setString(6, precision);
				prpst.setString(7, defaultval);
				prpst.setString(8, detldefaultval);
				prpst.setString(9, identifyflag);
				prpst.setString(10, commnets);
				prpst.setTimestamp(11, dateTime);
				prpst.setString(12, createdby);
				prpst.setString(13, createdby);
				prpst.setTimestamp(14, dateTime);
				prpst.setString(15, islogicalflag);
				prpst.setString(16, minval);
				prpst.setString(17, maxvalue);
				prpst.setString(18, percentnullval);
				prpst.setString(19, reserve);
				prpst.setString(20, primarykey);
				prpst.setString(21, isnullable);
				prpst.executeUpdate();
			} catch (SQLException e) {
				logger.error("Exception Occured during Method addAttribute", e);
				flag = false;
				throw new DaoException("Exception Occured during Method addAttribute");
			} finally {
				ADSConnectionPool.release(rs, prpst2, con);
				ADSConnectionPool.release(prpst);
			}
			return flag;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean addTables(ProjectSystemsVo vob, String systemName) {
		try {
			boolean flag = true;
			PreparedStatement prpst = null;
			PreparedStatement prpst2 = null;
			ResultSet rs = null;
			Connection con = null;
			ProjectSystemsVo tvo = null;
			try {
				con = ADSConnectionPool.getConnection();
				List vlist = new ArrayList();
				// Query Starts
				prpst2 = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
				prpst2.setString(1, systemName);
				rs = prpst2.executeQuery();

				while (rs.next()) {

					int id = rs.getInt("SYSTEM_ID");
					tvo = new ProjectSystemsVo();
					tvo.setSystemId("" + id);
					vlist.add(tvo);
				}
				List vlist2 = vob.getTable();

				// This guard turns a system name that matched no row into a RuntimeException
				// before the insert statement is prepared. Without it, getSystemId below would
				// fail with NullPointerException.
				if (tvo == null) {
					throw new RuntimeException("Invalid projectsystem");
				}
				String sysid = tvo.getSystemId();
				String projid = vob.getProjectId();
				String status = vob.getType();
				String systemenv = vob.getEnvName();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues");
				// Every table in the project system goes into one batch on a single statement, so
				// the round trips to the database are made once at executeBatch, not once per
				// table. An empty table list still calls executeBatch, which then has no rows to
				// send.
				for (int i = 0; i < vlist2.size(); i++) {
					TablesVo vo = (TablesVo) vlist2.get(i);
					String tableName = vo.getTableName();
					// projid is parsed again for every table, so a project id that is not numeric
					// throws NumberFormatException on the first row, before anything is sent.
					prpst.setInt(1, Integer.parseInt(projid));
					prpst.setString(2, tableName);
					prpst.setString(3, status);
					prpst.setString(4, systemName);
					prpst.setString(5, systemenv);
					prpst.setInt(6, Integer.parseInt(sysid));

					prpst.addBatch();
					// Parameters are cleared after each addBatch so that a value from one table
					// can never carry over into the next batched row.
					prpst.clearParameters();
				}
				prpst.executeBatch();
			} catch (SQLException e) {
				logger.error("Exception Occured during Method addTables "
						+ systemName, e);
				flag = false;
				throw new DaoException("Exception Occured during Method addTables "
						+ systemName);
			} finally {
				ADSConnectionPool.release(rs, prpst2, con);
				ADSConnectionPool.release(prpst);
			}
			return flag;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	public static List getAttributesForTable(String tableName) {
		try {
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			TableAttributesVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmetadatacolmmtdt");
				prpst.setFetchSize(1000);
				prpst.setString(1, tableName);
				rs = prpst.executeQuery();

				while (rs.next()) {
					String colname = rs.getString("COLUMN_NAME");
					String datatype = rs.getString("COL_DATATYPE");
					String collength = rs.getString("COL_LENGTH");
					String colPrecision = rs.getString("COL_PRECISION");

					vo = new TableAttributesVo();
					vo.setColumnName(colname);
					vo.setColumnDataType(datatype);
					vo.setColumnLength(collength);
					vo.setColumnPrecision(colPrecision);
					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAttributesuser : "
						+ tableName, e);
				throw new DaoException("Exception during Method getAttributes system "
						+ tableName);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List getSystemsWithEnvironments(String systemId) {
		try {
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			EnvironmentsVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				if (systemId == null) {
					prpst = SqlQueryLoader
							.prepareStatement(
									con,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtls");
				} else {
					prpst = SqlQueryLoader
							.prepareStatement(
									con,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtlswhrsysid");
					// A null systemId selects the query for all systems. Any other value must be a
					// decimal integer, or parseInt throws NumberFormatException.
					prpst.setInt(1, Integer.parseInt(systemId));
				}
				rs = prpst.executeQuery();

				while (rs.next()) {
					String name = rs.getString("SYSTEM_ENVIRONMENT_NAME");
					int id = rs.getInt("SYSTEM_ID");
					String sysname = rs.getString("SYSTEM_NAME");

					vo = new EnvironmentsVo();
					vo.setEnvironmentName(name);
					vo.setSystemId("" + id);
					vo.setSystemName(sysname);
					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getSystemswithEnvironments: "
						+ systemId, e);
				throw new DaoException("Exception Occured during getSystemswithEnvironments method "
						+ systemId);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}

			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List getEnvironmentsForSystem(String systemId) {
		try {

			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			EnvironmentsVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamecontstabls");
				// systemId must not be null and must hold a decimal integer, since it is parsed
				// before the query runs.
				prpst.setInt(1, Integer.parseInt(systemId));
				rs = prpst.executeQuery();

				while (rs.next()) {
					String name = rs.getString("SYSTEM_ENV_NAME");

					vo = new EnvironmentsVo();
					vo.setEnvironmentName(name);
					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getSystemTablesForEnvironment,for systemId: "
						+ ApplicationUtil.replaceCLRFString(systemId), e);
				throw new DaoException(
						"Exception Occured during Method getSystemTablesForEnvironment,for systemId: "
								+ systemId);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List getTablesForEnvironment(String systemName) {
		try {

			ResultSet rs = null;
			Connection con = null;
			PreparedStatement prpst = null;
			TablesVo vo = null;
			List vList = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				prpst = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmetdtsysconenv");
				prpst.setFetchSize(1000);
				prpst.setString(1, systemName);
				rs = prpst.executeQuery();

				while (rs.next()) {
					String tname = rs.getString("TABLE_NAME");

					vo = new TablesVo();
					vo.setTableName(tname);
					vList.add(vo);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getTablesForEnvironment "
						+ systemName, e);
				throw new DaoException("Exception Occured during Method getTablesForEnvironment "
						+ systemName);
			} finally {
				ADSConnectionPool.release(rs, prpst, con);
			}
			return vList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
}
