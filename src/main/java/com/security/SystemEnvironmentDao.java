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
import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import java.sql.CallableStatement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationConstants;
import org.apache.commons.text.StringEscapeUtils;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.ProjectRole;
import java.util.ListIterator;
import lombok.SneakyThrows;
import com.ads.api.beans.wfm.WorkflowNode;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.util.DatabaseUtilDAO;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.EventUtil;
import com.raldaro.events.EventsManager;
import org.json.JSONArray;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.util.RequestStatus;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import java.util.Date;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.codesetmanager.vo.CodeVo;
import java.util.Arrays;
import java.util.regex.Matcher;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import java.sql.Blob;
import org.json.JSONException;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMColumn.SMColumnType;
import com.ads.api.beans.sm.SMEnvironment.DatabaseType;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable.SMTableType;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Collection;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import java.text.ParseException;
import java.util.regex.Pattern;
import com.quarazo.util.TextUtil;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import com.ads.api.beans.kv.KeyValue;
import jakarta.servlet.http.HttpServletResponse;
import java.io.IOException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.time.Duration;
import java.time.Instant;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.ads.mm.db.dao.DBSchema;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import java.util.LinkedList;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.DBProperties.DatabaseType;
import com.brivonix.util.ComboUtil;
import java.util.TreeMap;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;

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


	private static String[] chartColors = {"#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548",
							"#F6C65B", "#92d050" };

	private static final String[] changeReportHeaders = {"#", "Change Description", "System Name", "Environment", "Table", "Column",
							"Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key", "Foreign key", "Nullability",
							"Definition", "Logical Name", "Expanded Logical Name", "Comments"};

	public static void saveProjectSystem(Map transformationInfo, String projId,String systemName){
		try {
			Connection conn = null;
			PreparedStatement ps = null;
			try{
				conn = ADSConnectionPool.getConnection();
				String transNme=(String) transformationInfo.get("transformationName");
				transNme=transNme.substring(1, transNme.length()-1);
				String pCode=(String) transformationInfo.get("psuedoCode");
				pCode=pCode.substring(1, pCode.length()-1);
				String comments=(String) transformationInfo.get("transformationDescription");
				comments=comments.substring(1, comments.length()-1);
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues");
				ps.setInt(1, Integer.parseInt(projId));
				ps.setString(2, pCode);
				ps.setString(3, systemName);
				ps.setString(4, comments);
				ps.setString(5, transNme);
				ps.executeUpdate();
			}catch (SQLException e) {
				logger.error("Exception Occured during Method save "+transformationInfo+"Project Id: "+projId,e);
				throw new DaoException("Exception Occured during Method save "+transformationInfo+"Project Id: "+projId);
			}finally{
				ADSConnectionPool.release(null,ps,conn);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public static void deleteSystem(String systemName){
		try {
			Connection conn = null;
			PreparedStatement ps = null;
			try{
				conn = ADSConnectionPool.getConnection();
				ps =SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.dltprojsyswhrsysname");
				ps.setString(1, systemName);
				ps.executeUpdate();
			}catch (SQLException e) {
				logger.error("Exception Occured during Method delete(System) "+systemName,e);
				throw new DaoException("Exception Occured during Method delete(System) "+systemName);
			}finally{
				ADSConnectionPool.release(null,ps,conn);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final List loadSchemas(JSONObject object){
		List<String> schemaList =  new  ArrayList<String>();
		Connection conn = null;
		PreparedStatement ps = null;
		CallableStatement ps2 = null;
		ResultSet rs = null;
		String environmentId = null, systemId = null, loggedInUser = null, sysEnvName = null, configTree = null;
		SystemDetailsDao sysDao = new SystemDetailsDao();
		try{
			environmentId = String.valueOf(object.getString("environmentId"));
			if(object.has("configTree")){
				systemId = String.valueOf(object.getString("systemId"));
				sysEnvName = String.valueOf(object.getString("sysEnvName"));
				loggedInUser = String.valueOf(object.getString("loginUser"));
				configTree = String.valueOf(object.getString("configTree"));
			}
			conn = ADSConnectionPool.getConnection();
			if("y".equalsIgnoreCase(configTree)){
				String configAlltables = sysDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,
						loggedInUser);
				if("ALLTABLES".equalsIgnoreCase(configAlltables) || configAlltables == null){
					if(initialized){
						ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
						ps2.setString(1, environmentId);
						ps2.registerOutParameter(2, -10);
						ps2.execute();
						rs = (ResultSet) ps2.getObject(2);
					}else{
						ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
						ps.setString(1, environmentId);
						rs = ps.executeQuery();
					}
				}else{
					if(initialized){
						ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree");
						ps2.setString(1, AMMObjectTypes.SM_TABLE_ID);
						ps2.setString(2, loggedInUser);
						ps2.setString(3, "CONFIG_MM_TREE_METADATA");
						ps2.setInt(4, Integer.parseInt(systemId));
						ps2.setString(5, environmentId);
						ps2.registerOutParameter(6, -10);
						ps2.execute();
						rs = (ResultSet) ps2.getObject(6);
					}else{
						ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree");
						ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
						ps.setString(2, loggedInUser);
						ps.setString(3, "CONFIG_MM_TREE_METADATA");
						ps.setInt(4, Integer.parseInt(systemId));
						ps.setString(5, environmentId);
						rs = ps.executeQuery();
					}
				}
			}else if(initialized){
				ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
				ps2.setString(1, environmentId);
				ps2.registerOutParameter(2, -10);
				ps2.execute();
				rs = (ResultSet) ps2.getObject(2);
			}else{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
				ps.setString(1, environmentId);
				rs = ps.executeQuery();
			}

			while(rs.next()) {
				String schemaName =  rs.getString("SCHEMA_NAME");
				if(schemaName !=null)
					schemaList.add(schemaName);
			}
		}catch (SQLException e){
			logger.error("Exception Occured during Method loadSchemas ",e);
		}finally{
			if(ps2 != null){
				ADSConnectionPool.release(ps2);
			}
			ADSConnectionPool.release(rs, ps, conn);
		}
		return schemaList;
	}

	public final List<TablesVo> getSchemaTables(JSONObject object){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String environmentId = null, systemId = null, loggedInUser = null, sysEnvName = null, configTree = null;
		List<TablesVo> schematableList =  new  ArrayList<TablesVo>();
		environmentId = String.valueOf(object.getString("environmentId"));
		SystemDetailsDao sysDao = new SystemDetailsDao();
		try{
			String selectedSchema = String.valueOf(object.getString("schemaName"));
			if(object.has("configTree")){
				systemId = String.valueOf(object.getString("systemId"));
				sysEnvName = String.valueOf(object.getString("sysEnvName"));
				loggedInUser = String.valueOf(object.getString("loginUser"));
				configTree = String.valueOf(object.getString("configTree"));
			}
			conn = ADSConnectionPool.getConnection();
			if("y".equalsIgnoreCase(configTree)){
				String configAlltables = sysDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,
						loggedInUser);
				if("ALLTABLES".equalsIgnoreCase(configAlltables) || configAlltables == null){
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
					ps.setFetchSize(1000);
					ps.setString(1, selectedSchema.concat("."));
					ps.setInt(2, Integer.parseInt(environmentId));
					ps.setString(3, selectedSchema);
				}else{
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTablesByConfiguration");
					ps.setFetchSize(1000);
					ps.setString(1, selectedSchema.concat("."));
					ps.setString(2, AMMObjectTypes.SM_TABLE_ID);
					ps.setString(3, loggedInUser);
					ps.setString(4, "CONFIG_MM_TREE_METADATA");
					ps.setInt(5, Integer.parseInt(environmentId));
					ps.setString(6, selectedSchema);
				}
			}else{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
				ps.setFetchSize(1000);
				ps.setString(1, selectedSchema.concat("."));
				ps.setInt(2, Integer.parseInt(environmentId));
				ps.setString(3, selectedSchema);
			}
			rs = ps.executeQuery();
			while(rs.next()) {
				TablesVo vo = mapTableVo(rs);
				vo.setSchemaName(selectedSchema);
				schematableList.add(vo);
			}
		}catch (SQLException e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSchemaTables "+ environmentId),e);
		}finally{
			ADSConnectionPool.release(rs, ps, conn);
		}
		return schematableList;
	}

	private static TablesVo mapTableVo(ResultSet rs){
		TablesVo vo = new TablesVo();
		try {
			vo.setSystemId(rs.getString("SYSTEM_ID"));
			vo.setSystemName(rs.getString("SYSTEM_NAME"));
			vo.setEnvName(rs.getString("system_env_name"));
			vo.setDataBaseType(rs.getString("DATABASE_TYPE"));
			vo.setFullyQualifiedTableName(rs.getString("FULLY_QUALIFIED_TABLE_NAME"));
			vo.setTableName(rs.getString("TABLE_NAME"));
			vo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
			vo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
			vo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
			vo.setTableDefinition(rs.getString("TABLE_DEF"));
			vo.setTableComments(rs.getString("TABLE_COMMENTS"));
			vo.setCreatedBy(rs.getString("CREATED_BY"));
			vo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
			vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			vo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
			vo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			vo.setTableAlias(rs.getString("TABLE_ALIAS"));
			vo.setType(rs.getString("TYPE"));
			vo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
			vo.setStmId(rs.getString("STM_ID"));
			vo.setSce_id(rs.getString("SCE_ID"));
			vo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
			vo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method tableVoMapper"),e);
		}
		return vo;
	}

	public static List getTables2(){
		try {
			List<TablesVo> tableList = new ArrayList<TablesVo>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try{
				conn = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.slttblnamevldsystblmetadata");
				ps.setFetchSize(1000);
				rs = ps.executeQuery();
				while(rs.next()) {
					String tableName =  rs.getString("TABLE_NAME");
					
					TablesVo vo = new TablesVo();
					vo.setTableName(tableName);
					tableList.add(vo);
				}
			}catch (SQLException e) {
				logger.error("Exception Occured during Method getTables ",e);
				throw new DaoException("Exception Occured during Method getTables ");
			}finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return tableList;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public static List getEnvironments(){
		try {
			List<EnvironmentsVo> environmentList = new ArrayList<EnvironmentsVo>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try{
				conn = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenv");
				rs = ps.executeQuery();
				while(rs.next()) {
					String environmentName =  rs.getString("SYSTEM_ENVIRONMENT_NAME");
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setEnvironmentName(environmentName);
					environmentList.add(vo);
				}
			}catch (SQLException e) {
				logger.error("Exception Occured during Method getEnvironments ",e);
				throw new DaoException("Exception Occured during Method getEnvironments ");
			}finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return environmentList;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final List getAllSystems(){
		try {
			Map<Integer, EnvironmentsVo> systemMap = new LinkedHashMap<>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			int count = 0;
			
			try {
				conn = ADSConnectionPool.getConnection();
				if(userDetails ==null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt");
				} else {
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname");
					ps.setString(1,AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				}
				rs = ps.executeQuery();
				while(rs.next()){
					int systemId = rs.getInt("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
				
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setSystemId(""+systemId);
					vo.setSystemName(systemName);
					systemMap.put(systemId,vo);
				}
				
				ADSConnectionPool.release(rs,ps);

				String isHiddenEnv = "1";
				if((userDetails !=null && AppSecurity.isPermitted("com.ads.master", userDetails)) || 
					(userDetails !=null && AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails))){
					isHiddenEnv = "1,0";
				}
				boolean isUserPermitted = userDetails !=null ? AppSecurity.isPermitted("com.ads.master",userDetails) : true;
				String query = null;
				if(isUserPermitted){
					query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtwithsid";
				}else{
					query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtbyuserid";
				}
				SqlQueryLoader.getQuery(query);
				ps = SqlQueryLoader.prepareStatement(conn, query);
				if(isUserPermitted){
					ps.setString(1,isHiddenEnv);
				}else{
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
					ps.setString(6,isHiddenEnv);
				}
				
				rs = ps.executeQuery();
				List envlist = new ArrayList();
				HashMap<String, List<String>> systemEnvironmentType =  new HashMap<>();
				while (rs.next()) {
	                int systemId = rs.getInt("SYSTEM_ID");
	                String environments = rs.getString("SYSTEM_ENVIRONMENT_NAME");
	                String dbType = rs.getString("DATABASE_TYPE");
	                String sce_id = rs.getString("SCE_ID");
	                String systemEnvironmentTypes = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
	                String businessEntity = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"), true) ? " " 
	                		: rs.getString("BUSINESS_ENTITY_TYPE");
	                List<String> systemenvironmentTypes = systemEnvironmentType.getOrDefault(""+ systemId, new ArrayList<>());
	                systemEnvironmentType.put(""+ systemId, systemenvironmentTypes);
	                // A new system ID starts: the collected list belongs to the previous system
	                if (count != 0 && systemId != count) {
	                	EnvironmentsVo environmentsVo = systemMap.get(count);
	                    environmentsVo.setEnvironment(envlist);
	                    envlist = new ArrayList<String>();
	                    envlist.add(environments + "`" + dbType + "`" 
								+ businessEntity + "`" + sce_id + "` ENVIRONMENT");
	                    count = systemId;
	                } else {
	                      envlist.add(environments + "`" + dbType + "`" 
	  							+ businessEntity + "`" + sce_id + "` ENVIRONMENT");
	                      count = systemId;
	                }
	                EnvironmentsVo environmentsVo = systemMap.get(count);
	                systemenvironmentTypes.add(systemEnvironmentTypes);
	                environmentsVo.setSystemEnvironmentType( systemenvironmentTypes);
				}
				EnvironmentsVo environmentsVo = systemMap.get(count);
	            environmentsVo.setEnvironment(envlist);
	            if(environmentsVo.getSystemEnvironmentType() == null) {
	            	environmentsVo.setSystemEnvironmentType(new ArrayList<String>());
	            }
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllSystems ",e);
				throw new DaoException("Exception Occured during Method getAllSystems");
			} finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return new ArrayList<EnvironmentsVo>(systemMap.values());
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final HashMap<Integer, List<Integer>> getAllEnvsBySysIds(List<Integer> selectedSystems){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean queryWithUserId = false;
		HashMap<Integer,List<Integer>> systemEnvMap = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingenvnames";
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
				query = "com.brivonix.systemmanager.dao.systemdetailsdao.getallsystemenvsbysysidsbyuserassignment";
				queryWithUserId = true;
			}
			ps = SqlQueryLoader.prepareStatement(conn, query);
			ps.setFetchSize(1000);
			int count = 0;
			if(queryWithUserId){
				ps.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
				ps.setString(++count, AMMObjectTypes.ADS_USER_ID);
				ps.setString(++count, userDetails.getUserId());
				ps.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				ps.setString(++count, userDetails.getUserId());
			}
			ps.setString(++count,StringUtils.join(selectedSystems, ","));
			rs = ps.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
                int sceId = rs.getInt("SCE_ID");
                List<Integer> sceIds = systemEnvMap.getOrDefault(systemId, new ArrayList<Integer>());
                sceIds.add(sceId);
                systemEnvMap.put(systemId,sceIds);
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getAllEnvsBySysIds ",e);
		} finally{
			ADSConnectionPool.release(rs,ps,conn);
		}
		return systemEnvMap;
	}

	public final List getSystemOnlyList(){
		try {
			Map<Integer, EnvironmentsVo> systemMap = new LinkedHashMap<>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				conn = ADSConnectionPool.getConnection();
				if(userDetails ==null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt"));
				} else {
					ps =conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
					ps.setString(1,AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				}
				rs = ps.executeQuery();
				while(rs.next()){
					int systemId = rs.getInt("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
				
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setSystemId(""+systemId);
					vo.setSystemName(systemName);
					systemMap.put(systemId,vo);
				}
				ADSConnectionPool.release(rs,ps);
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getSystemOnlyList ",e);
				throw new DaoException("Exception Occured during Method getSystemOnlyList");
			} finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return new ArrayList<EnvironmentsVo>(systemMap.values());
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


    private boolean modified = false;

    /**
     * Column headings for an export, in display order; the first heading numbers the rows.
     * Reordering them changes the export layout.
     */
    private static final String[] exportHeaders = { "#", "Change Description","System Name","Environment","Table","Definition","Logical Name","Expanded "
            + "Logical Name","Comments" };

    /**
     * This method gets all project Systems
     * 
     * @return List
     */
    public static List getAllProjectSystems() {
        // The outer catch hands anything thrown, including the DaoException below and unchecked
        // errors, to rethrow$.
        try {
            ResultSet rs = null;
            List projectSystemsList = new ArrayList();
            Connection conn = null;
            PreparedStatement ps = null;
            try {
                conn = ADSConnectionPool.getConnection();
                // The SQL text is looked up by this key; the result columns read below must match
                // that query's select list.
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.selectallprojsystems");
                // Only a hint to the driver to fetch rows in batches of 1000; it does not limit
                // how many rows are returned.
                ps.setFetchSize(1000);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int projId = rs.getInt("PROJECT_ID");
                    String tableName = rs.getString("TABLE_NAME");
                    String type = rs.getString("TYPE");
                    String sysName = rs.getString("SYSTEM_NAME");
                    String envName = rs.getString("ENV_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    // The numeric id is stored as text, e.g. 42 becomes "42". A NULL PROJECT_ID
                    // arrives as 0 through getInt and so becomes "0".
                    vo.setProjectId("" + projId);
                    vo.setTabName(tableName);
                    vo.setType(type);
                    vo.setSysName(sysName);
                    vo.setEnvName(envName);
                    projectSystemsList.add(vo);
                }

            } catch (SQLException e) {
                // The SQLException is logged with its stack trace here, because the DaoException
                // thrown next carries only a message.
                logger.error("Exception Occured during Method getData ", e);
                throw new DaoException("Exception Occured during Method getData ");
            } finally {
                // Runs on success and on failure. Any of rs, ps or conn may still be null if the
                // failure came before it was created.
                ADSConnectionPool.release(rs, ps, conn);
            }
            return projectSystemsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct attributes of an table passed
     * 
     * @param tableName
     * @return List
     */
    public static List getAttributesForTables(String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Holds the last column name added. Starting at "" means a first row whose name is ""
            // is not added.
            String reColumnName = "";
            List tableAttributesList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmtdtprojsys");
                ps.setFetchSize(1000);
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    // Only consecutive repeats are dropped, so this yields distinct names only if
                    // the query returns equal names next to each other. For rows A, A, B, A the
                    // result is A, B, A.
                    if (!reColumnName.equals(columnName)) {
                        TableAttributesVo vo = new TableAttributesVo();
                        reColumnName = columnName;
                        vo.setColumnName(columnName);
                        tableAttributesList.add(vo);
                    }
                }

            } catch (SQLException e) {
                // The log line passes the table name through replaceCLRFString, but the exception
                // message below keeps the raw value.
                logger.error("Exception Occured during Method getAttributesForTables " + ApplicationUtil.replaceCLRFString(tableName), e);
                throw new DaoException("Exception Occured during Method getAttributesForTables " + tableName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableAttributesList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct enviroments of an system passed
     * 
     * @param systemId
     * @param projectId
     * @return List
     */
    public static List getEnvsForProjectIds(String systemId, String projectId) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List envDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistinctprojsystems");
                // Integer.parseInt throws NumberFormatException on null or non-numeric ids. That
                // is not a SQLException, so it bypasses the DaoException wrapping and reaches the
                // outer catch.
                ps.setInt(1, Integer.parseInt(projectId));
                // The values bound here are positional, in the order project id, the literal type
                // "Source", then system id. They must follow the placeholder order of the named
                // query.
                ps.setString(2, "Source");
                ps.setInt(3, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String envName = rs.getString("ENV_NAME");
                    String type = rs.getString("TYPE");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setEnvName(envName);
                    vo.setType(type);
                    envDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getEnvsforProjecIds " + projectId, e);
                throw new DaoException("Exception Occured during Method getEnvsforProjecIds " + projectId);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return envDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct tables of an enviroment passed
     * 
     * @param envName
     * @param sysId
     * @return List
     */
    public static List getTabsForEnvs(String envName, String sysId) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameid");
                ps.setString(1, envName);
                ps.setInt(2, Integer.parseInt(sysId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String tableName = rs.getString("TABLE_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setTabName(tableName);
                    tableDetailsList.add(vo);
                }

            } catch (SQLException e) {
                // The whole message is escaped for the log line, while the exception message keeps
                // the raw environment name.
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvs " + envName), e);
                throw new DaoException("Exception Occured during Method getTabsforEnvs " + envName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct tables of an enviroment passed filtered by configuration object type
     * 
     * @param envName
     * @param sysId
     * @param configName
     * @return List
     */
    public static List getTabsForEnvsByConfiguration(String envName, String sysId, String configName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameidbyconfiguration");
                // The five placeholders are bound in a fixed order: object type id, configuration
                // name, the metadata source name, environment name and system id. Changing the
                // query means rechecking this order.
                ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
                ps.setString(2, configName);
                ps.setString(3, "CONFIG_MM_TREE_METADATA");
                ps.setString(4, envName);
                // A non-numeric sysId fails here with NumberFormatException before the query runs.
                ps.setInt(5, Integer.parseInt(sysId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String tableName = rs.getString("TABLE_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setTabName(tableName);
                    tableDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvsByConfiguration " + envName), e);
                throw new DaoException("Exception Occured during Method getTabsforEnvsByConfiguration " + envName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct attributes of an table passed
     * 
     * @param tableName
     * @return List
     */
    public static List getAttributesForTabs(String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableAttDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                // Unlike getAttributesForTables, no duplicate filtering is done; every row
                // returned becomes an entry.
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrname");
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    TableAttributesVo vo = new TableAttributesVo();
                    vo.setColumnName(columnName);
                    tableAttDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getAttforTabs " + ApplicationUtil.replaceCLRFString(tableName), e);
                throw new DaoException("Exception Occured during Method getAttforTabs " + tableName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableAttDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct columns for the system enviroment passed
     * 
     * @param systemId
     * @param systemName
     * @param tableName
     * @return List
     */
    public static List getSystemEnvTableColumns(String systemId, String systemName, String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tabColumnsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdtwhrsysenvname");
                // The binding order is table name, system name, then system id. Note that the
                // parameter list order differs from the binding order.
                ps.setString(1, tableName);
                ps.setString(2, systemName);
                ps.setInt(3, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    TableAttributesVo tableAttributesVO = new TableAttributesVo();
                    tableAttributesVO.setColumnName(columnName);
                    tabColumnsList.add(tableAttributesVO);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during " + "getSystemEnvTableColumns method,for systemEnvName:"
                        + ApplicationUtil.replaceCLRFString(systemName), e);
                throw new DaoException("Exception during " + "getSystemEnvTableColumns method,for systemEnvName:" + systemName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tabColumnsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets Systems Details for SystemName/System ID reference
     * 
     * @param systemId
     * @param systemName
     * @return SystemDetailsVO
     */
    public static SystemDetailsVO getSystemDetails(String systemId, String systemName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Stays null when no row matches, so callers receive null rather than an empty object.
            SystemDetailsVO vo = null;
            // The instance is created and dropped; all CommonDao calls below are static.
            new CommonDao();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetailswhrsysid");
                ps.setInt(1, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                // Every row overwrites vo, so if the query returns several rows the last one wins.
                while (rs.next()) {
                    String finalSystemName = rs.getString("SYSTEM_NAME");
                    String systemMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                    String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                    String systemDescrShort = rs.getString("SYSTEM_DESCRIPTION_LONG");
                    String serverPlatForm = rs.getString("SERVER_PLATFORM");
                    String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                    String dbmsPlatForm = rs.getString("DBMS_PLATFORM");
                    String dbmsVersion = rs.getString("DBMS_VERSION");
                    String fileMgtSysType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                    String fileLocation = rs.getString("FILE_LOCATION");
                    String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
                    String esbQManager = rs.getString("ESB_Q_MGR_NAME");
                    String release = rs.getString("RELEASE");
                    // Counts and sizes are read as strings, so their formatting comes straight
                    // from the database.
                    String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
                    String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
                    String definitionOfEndofDay = rs.getString("DEFINITION_OF_END_OF_DAY");
                    String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
                    String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
                    String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
                    String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
                    String systemOwnerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
                    String systemOwnerTelNo = rs.getString("SYSTEM_OWNER_TEL");
                    String systemOwnerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
                    String createdBy = rs.getString("CREATED_BY");
                    String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                    Timestamp dateCreated = rs.getTimestamp("CREATED_DATETIME");
                    Timestamp lastModifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String createdDateTime = CommonDao.formatTimestamp(dateCreated);
                    String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                    String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedDate);
                    // getInt returns 0 for SQL NULL, so a missing SYSTEM_ID shows up as "0" in the
                    // result.
                    int systemId3D = rs.getInt("SYSTEM_ID");
                    // A NULL score also reads as 0, which the check below treats the same as "no
                    // score".
                    int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                    String sdiFlag = rs.getString("SDI_FLAG");
                    String sdiDescription = "";
                    // Both a SQL NULL and the literal text "null" stored in the column are treated
                    // as empty, leaving sdiDescription as "".
                    if (rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION"))) {
                        sdiDescription = rs.getString("SDI_DESCRIPTION");
                    }

                    // The class id is read but not used in the result
                    if (rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID"))) {
                        rs.getString("SDI_CLASS_ID");
                    }

                    String sdiClassName = rs.getString("SDI_CLASS_NAME");
                    String dataProfileScore = "";

                    // Only positive ids are looked up in the master list. A score of 0 or below
                    // leaves the display name as "".
                    if (dataProfileScoreId > 0) {
                        dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + dataProfileScoreId);
                    }

                    vo = new SystemDetailsVO();
                    vo.setSystemName(finalSystemName);
                    vo.setSrcToTargetMoveType(systemMoveType);
                    vo.setBusinessPurpose(businessPurpose);
                    vo.setSystemDescr(systemDescrShort);
                    vo.setServerPlatForm(serverPlatForm);
                    vo.setServerOSVersion(serverOSVersion);
                    vo.setDBMSPlatform(dbmsPlatForm);
                    vo.setDBMSVersion(dbmsVersion);
                    vo.setFileMgtSysType(fileMgtSysType);
                    vo.setFileLocation(fileLocation);
                    vo.setEsbPlatFormType(esbPlatFormType);
                    vo.setEsbQManager(esbQManager);
                    vo.setRelease(release);
                    vo.setTotalNumTables(totalNumTables);
                    vo.setTotalDBSize(totalDBSize);
                    vo.setEndOfDayDefinition(definitionOfEndofDay);
                    vo.setDailyBatchExtractWin(dailyBatchExtractWin);
                    vo.setAvgNumUsers(avgNumUsers);
                    vo.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
                    vo.setSpecialInstructions(specialInstructions);
                    vo.setOwnerFullName(systemOwnerFullName);
                    vo.setOwnerTelNumber(systemOwnerTelNo);
                    vo.setOwnerEmailAdd(systemOwnerEmailAdd);
                    vo.setCreatedBy(createdBy);
                    vo.setCreatedDatetime(createdDateTime);
                    vo.setModifiedBy(lastModifiedBy);
                    vo.setModifiedDatetime(lastModifiedDatetime);
                    vo.setSystemId("" + systemId3D);
                    // Of all the text fields, only the steward name is normalised from null to "".
                    vo.setDataStewardName(dataStewardName == null ? "" : dataStewardName);
                    vo.setDataProfileScoreId(dataProfileScoreId);
                    vo.setDataProfileScore(dataProfileScore);
                    vo.setSdiFlag(sdiFlag);
                    vo.setSdiClassificationName(sdiClassName);
                    vo.setSdiDescription(sdiDescription);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getSystems System Id:" + ApplicationUtil.replaceCLRFString(systemId) + "sysName:"
                        + ApplicationUtil.replaceCLRFString(systemName), e);
                throw new DaoException("Exception Occured during Method getSystems System Id:" + systemId + "sysName:" + systemName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return vo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static SystemEnvironmentVO getSystemEnvironment(String systemId, String systemEnvName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Stays null when no environment matches the system id and name.
            SystemEnvironmentVO vo = null;
            // These instances are created and dropped; the helper and DAO methods used below are
            // static.
            new SystemHelper();
            new CommonDao();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhridname");
                ps.setInt(1, Integer.parseInt(systemId));
                ps.setString(2, systemEnvName);
                rs = ps.executeQuery();
                // Every row replaces vo, so with several matching rows the last one is returned.
                while (rs.next()) {
                    String sysEnvironmentType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
                    String sysEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    int sysId = rs.getInt("SYSTEM_ID");
                    String systemName = rs.getString("SYSTEM_NAME");
                    String serverPlatForm = rs.getString("SERVER_PLATFORM");
                    String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                    String specialAppContvyInstr = rs.getString("SPECIAL_APP_CON_INSTS");
                    Timestamp createdDateTime = rs.getTimestamp("CREATED_DATETIME");
                    Timestamp lastMod_DateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String crtdDateTime = CommonDao.formatTimestamp(createdDateTime);
                    String lastMod_By = rs.getString("LAST_MODIFIED_BY");
                    String lastMod_DateTime1 = CommonDao.formatTimestamp(lastMod_DateTime);
                    String crt_By = rs.getString("CREATED_BY");
                    String ipAddress = rs.getString("IP_ADDRESS");
                    String port = rs.getString("PORT");
                    String dbms_Name = rs.getString("DBMS_NAME");
                    String dbms_InstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
                    String env_IntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
                    String env_Notes = rs.getString("ENVIRONMENT_NOTES");
                    String databaseType = rs.getString("DATABASE_TYPE");
                    String version = rs.getString("VERSION");
                    String versionLabel = rs.getString("VERSION_LABEL");
                    String fileLocation = rs.getString("FILE_LOCATION");
                    String sdiFlag = rs.getString("SDI_FLAG");
                    String sdiDescription = "";

                    if (rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION"))) {
                        sdiDescription = rs.getString("SDI_DESCRIPTION");
                    }

                    // -1 is the default when no classification is stored, so the parseInt below
                    // always receives a number string for missing values.
                    String sdiClassificationId = "-1";

                    // As with the description, both SQL NULL and the text "null" count as absent.
                    if (rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID"))) {
                        sdiClassificationId = rs.getString("SDI_CLASS_ID");
                    }

                    String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
                    // getBoolean returns false for SQL NULL, so a missing flag means sync is
                    // disabled.
                    boolean dataQualitySyncEnabled = rs.getBoolean("DQTOOL_FLAG");
                    vo = new SystemEnvironmentVO();
                    vo.setSysEnvironmentType(sysEnvironmentType);
                    vo.setSysEnvironmentName(sysEnvName);
                    vo.setSystemId("" + sysId);

                    // Normalise to "" first so that the length check cannot fail on null.
                    if (systemName == null) {
                        systemName = "";
                    }
                    // When the name is blank, a status text for the system id is shown in its
                    // place.
                    if (systemName.length() <= 0) {
                        systemName = SystemHelper.getSystemStatusText("" + sysId);
                    }
                    vo.setSystemName(systemName);
                    vo.setServerPlatForm(serverPlatForm);
                    vo.setServerOSVersion(serverOSVersion);
                    vo.setSpecialApprovalContvyInstructions(specialAppContvyInstr);
                    vo.setCreatedDateTime(crtdDateTime);
                    vo.setLastModifiedBy(lastMod_By);
                    vo.setLastModifiedDateTime(lastMod_DateTime1);
                    vo.setCreatedBy(crt_By);
                    vo.setIpAddress(ipAddress);
                    vo.setPort(port);
                    vo.setDBMSName(dbms_Name);
                    vo.setDBMSInstanceSchema(dbms_InstanceSchema);
                    vo.setEnvIntendedUseDescr(env_IntendedUseDescr);
                    vo.setEnvironmentNotes(env_Notes);
                    vo.setDataBaseType(databaseType);
                    vo.setVersion(version);
                    vo.setVersionLabel(versionLabel);
                    vo.setFileLocation(fileLocation);
                    vo.setSceid(rs.getString("SCE_ID"));
                    vo.setSdiDescription(sdiDescription);
                    // Only "Y" in any case counts as true. A null, "N" or any other value gives
                    // false.
                    vo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
                    // A stored class id that is not an integer makes parseInt throw
                    // NumberFormatException, which goes to the outer catch.
                    vo.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
                    vo.setSdiClassificationName(sdiClassificationName);
                    vo.setDataQualitySyncEnabled(dataQualitySyncEnabled);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during Method getEnvi " + ApplicationUtil.replaceCLRFString(systemId) + " "
                        + ApplicationUtil.replaceCLRFString(systemEnvName), e);
                throw new DaoException("Exception Occured during Method getEnviSystem Id:" + systemId + "System Name: " + systemEnvName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return vo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets Data Quality Profile IDs
     * 
     * @param tableFullyQualifiedColumnName
     * @return String
     */
    public static String getExternalProfileId(String tableFullyQualifiedColumnName) {
        // -1 is returned when there is no matching row, when the stored id is null or empty, and
        // when the query fails.
        String dqProfileID = "-1";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getexternalprofileid");
            ps.setString(1, tableFullyQualifiedColumnName);
            rs = ps.executeQuery();
            // Only the first row is read; any further matches are ignored.
            if (rs.next()) {
                dqProfileID = rs.getString("DQTOOL_PROFILE_ID");
                if (dqProfileID == null || dqProfileID.isEmpty()) {
                    dqProfileID = "-1";
                }
            }

        } catch (SQLException e) {
            // Errors are logged and swallowed here. The caller cannot tell a database failure from
            // a missing profile, since both give "-1".
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: getExternalProfileId"), e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }

        return dqProfileID;
    }

    /**
     * Returns the data quality sync flag for the named environment. The result is false when no
     * row matches, when the flag is NULL, or when the query fails.
     */
    public static boolean getDataQualitySyncStatusForEnv(String envName) {
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ps = null;
        boolean status = false;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getdataqualitysyncstatusforenv");
            ps.setString(1, envName);
            rs = ps.executeQuery();
            // Each row overwrites status, so with several rows for the name only the last row's
            // flag counts.
            while (rs.next()) {
                status = rs.getBoolean("DQTOOL_FLAG");
            }
        } catch (SQLException e) {
            // Unlike the list methods, no DaoException is thrown; a failure is logged and the
            // method falls back to false.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: getDataQualitySyncStatusForEnv"), e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }


	/**
	 * @param systemId the systemId is to identify the SystemId of the System Environment
	 * @param envName the envName is to identify the Env_Name of the System
	 * @param tableName the Table Id or the Table_Name mapped with the System Environment
	 * @param byTableId if true Table Id given, else Table Name given.
	 * @return it returns the Table Value Object.
	 *
	 * This method return the Table Details needs the maximum level of the Properties.
	 */
	public static TablesVo getValidTableMetadata(String systemId,
			String envName, String tableName, boolean byTableId) {
		// checked exceptions of the body are passed on undeclared
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			TablesVo tableBean = null;
			new CommonDao();
			try {
				conn = ADSConnectionPool.getConnection();
				// Both statement keys take the same three parameters in the same order. Only the
				// meaning of the third one (name or id) changes with byTableId.
				if (!byTableId) {
					preparedStatement = SqlQueryLoader
							.prepareStatement(
									conn,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtidenametname");
				} else {
					preparedStatement = SqlQueryLoader
							.prepareStatement(
									conn,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdbytableid");
				}
				// systemId must parse as an int. Otherwise NumberFormatException escapes unchecked
				// instead of as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(systemId));
				preparedStatement.setString(2, envName);
				// The table name or id is bound in its HTML-escaped form, so a match depends on
				// the escaped text, not the raw argument.
				preparedStatement.setString(3, ApplicationUtil.escapeHtmlChars(tableName));

				resultSet = preparedStatement.executeQuery();
				// Each row overwrites tableBean, so the method returns the last matching row. It
				// returns null when nothing matches.
				while (resultSet.next()) {
					int temSystemId = resultSet.getInt("SYSTEM_ID");
					String temTableName = resultSet.getString("TABLE_NAME");
					String actualTableName = resultSet
							.getString("SYSTEM_ENV_NAME");
					String tableDefinition = resultSet
							.getString("TABLE_DEF");
					Timestamp createdDate = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp modifiedDate = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = CommonDao.formatTimestamp(createdDate);
					String lastModifiedBy = resultSet
							.getString("LAST_MODIFIED_BY");
					String modifiedDateTime = CommonDao.formatTimestamp(modifiedDate);
					String created_by = resultSet.getString("CREATED_BY");
					String numberRows = resultSet.getString("NUMBER_ROWS");
					String logicalTableName = resultSet
							.getString("LOGICAL_TABLE_NAME");
					String physicalTableName = resultSet
							.getString("PHYSICAL_TABLE_NAME");
					String type = resultSet.getString("TYPE");
					String tableComments = resultSet
							.getString("TABLE_COMMENTS");
					String expandedLnTranslation = resultSet
							.getString("EXPANDED_LOGICAL_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					// SDI_DESCRIPTION and SDI_CLASS_ID treat both SQL NULL and the literal string
					// "null" as empty.
					String desc = resultSet.getString("SDI_DESCRIPTION") == null || "null".equals(resultSet.getString("SDI_DESCRIPTION")) ? ""
							: resultSet.getString("SDI_DESCRIPTION");
					String sdiClassificationId = resultSet
							.getString("SDI_CLASS_ID") == null || "null".equals(resultSet.getString("SDI_CLASS_ID")) ? ""
							: resultSet.getString("SDI_CLASS_ID");
					// The classification name is resolved from the master list by id. An empty id
					// reaches MastersBag as "", and a null or "null" result is normalised to "".
					String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,sdiClassificationId);
					if (sdiClassificationName == null ||"null".equals(sdiClassificationName))
						sdiClassificationName = "";
					String stmId = resultSet.getString("STM_ID");
					String sceId = resultSet.getString("SCE_ID")==null ? "" : resultSet.getString("SCE_ID");
					// getInt returns 0 for SQL NULL, so a missing score and a score of 0 both
					// leave the name as "". Only ids above 0 are looked up.
					int dataProfileScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
					String dataProfileScoreName = "";
					if (dataProfileScoreId>0) {
						dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,dataProfileScoreId+"");
					}

					tableBean = new TablesVo();

					tableBean.setSystemId(temSystemId+"");
					tableBean.setTableName(temTableName);
					tableBean.setEnvName(actualTableName);
					// tableDefinition is stored twice: trimmed as the comments and untrimmed as
					// the table definition.
					tableBean.setComments(tableDefinition.trim());
					tableBean.setExpandedLogicalName(expandedLnTranslation);
					tableBean.setCreatedDateTime(dateFormattedDate);
					tableBean.setLastModifiedBy(lastModifiedBy);
					tableBean.setLastModifiedDateTime(modifiedDateTime);
					tableBean.setCreatedBy(created_by);
					tableBean.setNumberRows(numberRows);
					tableBean.setSdiDescription(desc);
					tableBean.setSdiFlag(sdiFlag);
					tableBean.setSdiClassificationId(sdiClassificationId.trim());
					tableBean.setSdiClassificationName(sdiClassificationName.trim());
					tableBean.setLogicalTableName(logicalTableName.trim());
					tableBean.setPhysicalTableName(physicalTableName.trim());
					// These columns are trimmed without a null check, so each must be non-null in
					// the row.
					tableBean.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME").trim());
					tableBean.setUserDefined1(resultSet.getString("USER_DEFINED1").trim());
					tableBean.setUserDefined2(resultSet.getString("USER_DEFINED2").trim());
					tableBean.setUserDefined3(resultSet.getString("USER_DEFINED3").trim());
					tableBean.setUserDefined4(resultSet.getString("USER_DEFINED4").trim());
					tableBean.setUserDefined5(resultSet.getString("USER_DEFINED5").trim());
					tableBean.setUserDefined6(resultSet.getString("USER_DEFINED6").trim());
					tableBean.setUserDefined7(resultSet.getString("USER_DEFINED7").trim());
					tableBean.setUserDefined8(resultSet.getString("USER_DEFINED8").trim());
					tableBean.setUserDefined9(resultSet.getString("USER_DEFINED9").trim());
					tableBean.setUserDefined10(resultSet.getString("USER_DEFINED10").trim());
					tableBean.setUsedGapAnalytis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
					tableBean.setType(type);
					tableBean.setTableComments(tableComments.trim());
					tableBean.setFileType(resultSet.getString("FILE_TYPE"));
					tableBean.setFileLocation(resultSet.getString("FILE_LOCATION"));
					tableBean.setTableClass(resultSet.getString("TABLE_CLASS").trim());
					tableBean.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());				
					tableBean.setTableDefinition(tableDefinition);
					tableBean.setStmId(stmId);
					tableBean.setSce_id(sceId);
					tableBean.setDataProfileScoreId(dataProfileScoreId);
					tableBean.setDataProfileScore(dataProfileScoreName);
					
				}
			} catch (SQLException se) {
				// Logged values pass through replaceCLRFString so each entry stays on one line.
				// The DaoException message carries the raw values.
				logger
				.error("Exception Occured during Method getTables "
						+ ApplicationUtil.replaceCLRFString(systemId)
						+ " "
						+ ApplicationUtil.replaceCLRFString(envName)
						+ " "
						+ ApplicationUtil.replaceCLRFString(tableName),
						se);
				throw new DaoException(
						"Exception Occured during Method getTables System Id: "
						+ systemId + "Env Name: " + envName
						+ "Table Id or Name: " + tableName);
			} finally {
				// Runs on success and on failure, so the connection goes back to the pool even
				// when the query throws.
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tableBean;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Loads one table's metadata by its numeric id. It returns null when no row matches, and only
	 * the last row is kept when several match.
	 */
	public static TablesVo getTableById(String tableId) { 
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			TablesVo tableBean = null;
			new CommonDao(); 
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtbytblid");
				// The id is bound as an int, so a non-numeric tableId fails here with
				// NumberFormatException before any query runs. It leaves the method unchecked, not
				// as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(tableId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int temSystemId = resultSet.getInt("SYSTEM_ID");
					String temTableName = resultSet.getString("TABLE_NAME");
					String temSchemaName = resultSet.getString("SCHEMA_NAME");
					String actualTableName = resultSet
							.getString("SYSTEM_ENV_NAME");
					String sceId = resultSet.getString("SCE_ID");
					String tableDefinition = resultSet
							.getString("TABLE_DEF");
					Timestamp createdDate = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp modifiedDate = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = CommonDao.formatTimestamp(createdDate);
					String lastModifiedBy = resultSet
							.getString("LAST_MODIFIED_BY");
					String modifiedDateTime = CommonDao.formatTimestamp(modifiedDate);
					String created_by = resultSet.getString("CREATED_BY");
					String numberRows = resultSet.getString("NUMBER_ROWS");
					String logicalTableName = resultSet
							.getString("LOGICAL_TABLE_NAME");
					String expandedLnTranslation = resultSet
							.getString("EXPANDED_LOGICAL_NAME");
					String type = resultSet.getString("TYPE");
					String tableComments = resultSet
							.getString("TABLE_COMMENTS");
					String stmId = resultSet.getString("STM_ID");
					int expandEln = resultSet.getInt("EXPAND_ELN");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					String desc = resultSet.getString("SDI_DESCRIPTION") == null || "null".equals(resultSet.getString("SDI_DESCRIPTION")) ? ""
							: resultSet.getString("SDI_DESCRIPTION");
					String sdiClassificationId = resultSet
							.getString("SDI_CLASS_ID") == null || "null".equals(resultSet.getString("SDI_CLASS_ID")) ? ""
							: resultSet.getString("SDI_CLASS_ID");
					// A null or the literal text "null" both become "". Here the class name comes
					// from the row itself, not from MastersBag as in getValidTableMetadata.
					String sdiClassificationName = resultSet
							.getString("SDI_CLASS_NAME") == null || "null".equals(resultSet.getString("SDI_CLASS_NAME")) ? ""
							: resultSet.getString("SDI_CLASS_NAME");
					String xpath = resultSet
							.getString("XPATH");
					
					int dataProfileScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
					String dataProfileScoreName = "";
					if (dataProfileScoreId>0) {
						dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,dataProfileScoreId+"");
					}
					// Both scores are rounded to ApplicationConstants.DQ_PRECISION_LENGTH places.
					// getFloat reads a SQL NULL as 0, so a missing score becomes 0.0, not null.
					float dqScore = ApplicationUtil.roundFloatValue(resultSet.getFloat("DQTOOL_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
					float impact = ApplicationUtil.roundFloatValue(resultSet.getFloat("IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
					
					tableBean = new TablesVo();

					tableBean.setSystemId(temSystemId+"");
					tableBean.setTableName(temTableName);
					tableBean.setSchemaName(temSchemaName);
					tableBean.setEnvName(actualTableName);
					tableBean.setSce_id(sceId);
					tableBean.setComments(tableDefinition.trim());
					tableBean.setExpandedLogicalName(expandedLnTranslation);
					tableBean.setCreatedDateTime(dateFormattedDate);
					tableBean.setLastModifiedBy(lastModifiedBy);
					tableBean.setLastModifiedDateTime(modifiedDateTime);
					tableBean.setCreatedBy(created_by);
					tableBean.setNumberRows(numberRows);
					tableBean.setLogicalTableName(logicalTableName.trim());
					tableBean.setSdiDescription(desc);
					tableBean.setSdiFlag(sdiFlag);
					tableBean.setSdiClassificationId(sdiClassificationId.trim());
					tableBean.setSdiClassificationName(sdiClassificationName.trim());
					tableBean.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME").trim());
					tableBean.setUserDefined1(resultSet.getString("USER_DEFINED1").trim());
					tableBean.setUserDefined2(resultSet.getString("USER_DEFINED2").trim());
					tableBean.setUserDefined3(resultSet.getString("USER_DEFINED3").trim());
					tableBean.setUserDefined4(resultSet.getString("USER_DEFINED4").trim());
					tableBean.setUserDefined5(resultSet.getString("USER_DEFINED5").trim());
					tableBean.setUserDefined6(resultSet.getString("USER_DEFINED6").trim());
					tableBean.setUserDefined7(resultSet.getString("USER_DEFINED7").trim());
					tableBean.setUserDefined8(resultSet.getString("USER_DEFINED8").trim());
					tableBean.setUserDefined9(resultSet.getString("USER_DEFINED9").trim());
					tableBean.setUserDefined10(resultSet.getString("USER_DEFINED10").trim());
					tableBean.setUsedGapAnalytis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
					tableBean.setType(type);
					tableBean.setTableComments(tableComments.trim());
					// FILE_TYPE, FILE_LOCATION, PHYSICAL_TABLE_NAME and BUSINESS_ENTITY_TYPE may
					// be null here and become "". The other trimmed columns are assumed non-null.
					tableBean.setFileType(resultSet.getString("FILE_TYPE") != null ? resultSet.getString("FILE_TYPE").trim() : "");
					tableBean.setFileLocation(resultSet.getString("FILE_LOCATION") != null ? resultSet.getString("FILE_LOCATION").trim() : "");
					tableBean.setTableClass(resultSet.getString("TABLE_CLASS").trim());
					tableBean.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());				
					tableBean.setTableDefinition(tableDefinition);
					tableBean.setStmId(stmId);
					// An EXPAND_ELN value of 0 means the logical name counts as expanded. Any
					// other value, including a SQL NULL that getInt reads as 0, is handled by this
					// test alone.
					if (expandEln == 0) {
						tableBean.setElnExpanded(true);
					} else {
						tableBean.setElnExpanded(false); 
					}
					tableBean.setDataProfileScoreId(dataProfileScoreId);
					tableBean.setDataProfileScore(dataProfileScoreName);
					// The stored business entity type is XML-unescaped after trimming, so a stored
					// "&amp;" reaches the bean as "&".
					tableBean.setBusinessEntityType(StringEscapeUtils.unescapeXml(resultSet
							.getString("BUSINESS_ENTITY_TYPE") != null ? resultSet
							.getString("BUSINESS_ENTITY_TYPE").trim()
							: "" ));
					tableBean.setPhysicalTableName(resultSet.getString("PHYSICAL_TABLE_NAME") != null ? resultSet.getString("PHYSICAL_TABLE_NAME").trim() : "");
					tableBean.setDqScore(dqScore);
					tableBean.setImpactScore(impact);
					tableBean.setXpath(xpath);
				}
			} catch (SQLException se) {
				logger
				.error("Exception Occured during Method getTables "
						+ ApplicationUtil.replaceCLRFString(tableId),
						se);
				throw new DaoException(
						"Exception Occured during Method getTables Table Id: "
						+ tableId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tableBean;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param projectId the projectid to identify the projectID for the source mapping proocess
	 * @return it returns the Target list with SystemName and SystemId
	 */
	public static List getTargetSystems(String projectId) {
		// Same statement key as getSourceSystems. Only the second parameter, "Target", selects the
		// target side.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			// Returns an empty list, never null, when the project has no target systems. Elements
			// are ProjectSystemsVo with the system id as a string.
			List tgtSystemList = new ArrayList();
			String tgtName = "Target";
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader
						.prepareStatement(
								conn,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys");
				// projectId must parse as an int, or NumberFormatException escapes unchecked.
				preparedStatement.setInt(1, Integer.parseInt(projectId));
				preparedStatement.setString(2, tgtName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					String tgtSystemName = resultSet
							.getString("SYSTEM_NAME");
					int tgtSystemId = resultSet.getInt("SYSTEM_ID");
					ProjectSystemsVo tgtSystemsBean = new ProjectSystemsVo();
					tgtSystemsBean.setSysName(tgtSystemName);				
					tgtSystemsBean.setSystemId(tgtSystemId+"");
					tgtSystemList.add(tgtSystemsBean);
				}
			} catch (SQLException se) {
				logger.error("Exception Occured during Method gettgtSystemList "
						+ projectId, se);
				throw new DaoException(
						"Exception Occured during Method gettgtSystemList "
								+ projectId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tgtSystemList;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param projectId the projectid to identify the projectID for the source mapping proocess
	 * @return it returns the Source list with SystemName and SystemId
	 */
	public static List getSourceSystems(String projectId) {
		// Same statement key as getTargetSystems. Only the literal "Source" bound as the second
		// parameter differs.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			String srcName = "Source";
			// Returns an empty list, never null, when the project has no source systems.
			List srcSystemList = new ArrayList();
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader
						.prepareStatement(
								conn,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys");
				preparedStatement.setInt(1, Integer.parseInt(projectId));
				preparedStatement.setString(2, srcName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					String srcSystemName = resultSet
							.getString("SYSTEM_NAME");
					int srcSystemId = resultSet.getInt("SYSTEM_ID");
					ProjectSystemsVo srcSystemsBean = new ProjectSystemsVo();
					srcSystemsBean.setSysName(srcSystemName);
					srcSystemsBean.setSystemId(srcSystemId+"");				
					srcSystemList.add(srcSystemsBean);
				}
			} catch (SQLException se) {
				logger.error("Exception Occured during Method getsrcSystemList "
						+ projectId, se);
				throw new DaoException(
						"Exception Occured during method getsrcSystemList Project Id: "
								+ projectId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return srcSystemList;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param sysId the systemId is to identify the SystemId of the System Environment
	 * @param envName the envName is to identify the Env_Name of the System
	 * @param tableName the tableName is to identify the Table_Name mapped with the System Environment
	 * @param attrName the attrName is to identify the Column_Name mapped with the System Environment
	 * @param tableId the Table Id; when empty the table is looked up by its name only
	 * @return it returns the attribute details joined with "$"
	 */
	public static String getAttributeValues(String sysId, String envName,
			String tableName, String attrName,String tableId) {
		// Returns one column's details as 43 fields joined by "$", or null when no row matches.
		// With several rows, the last one wins.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			String attributeValue = null;
			new SystemHelper();
			new CommonDao();
			new SdiAssociationDao();
			try {
				conn = ADSConnectionPool.getConnection();
				// The two statement keys differ in arity: four parameters without a table id and
				// five with one. The key choice and the fifth bind must use the same emptiness
				// test.
				preparedStatement = SqlQueryLoader.prepareStatement(conn,
						StringUtils.isEmpty(tableId) ? "com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"
								: "com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevaluesByTableId");
				preparedStatement.setInt(1, Integer.parseInt(sysId));
				preparedStatement.setString(2, envName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, attrName);
				if (!StringUtils.isEmpty(tableId)) {
					// The table id is bound as a string here, unlike the int binding in
					// getTableById.
					preparedStatement.setString(5, tableId);
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// Every text field is sanitized before joining. Callers split on "$", so a "$"
					// inside a value would shift the positions of the fields after it.
					String tableNameDb = InputSanitizer.sanitize(resultSet.getString("TABLE_NAME"));
					String columnName = InputSanitizer.sanitize(resultSet.getString("COLUMN_NAME"));
					String columnDataType = InputSanitizer.sanitize(resultSet.getString("COL_DATATYPE"));
					String columnLength = InputSanitizer.sanitize(resultSet.getString("COL_LENGTH"));
					String columnPrecision = InputSanitizer.sanitize(resultSet
							.getString("COL_PRECISION"));
					String col_db_default_value = InputSanitizer.sanitize(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					String col_etl_default_value = InputSanitizer.sanitize(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					String col_identity_flag = InputSanitizer.sanitize(resultSet
							.getString("COL_IDENTITY_FLAG"));
					String system_env_name = InputSanitizer.sanitize(resultSet
							.getString("SYSTEM_ENV_NAME"));
					String col_def = InputSanitizer.sanitize(resultSet
							.getString("COL_DEF"));
					String column_comments = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_COMMENTS"));
					Timestamp created_date_time = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp last_modified_date_time = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = InputSanitizer.sanitize(CommonDao.formatTimestamp(created_date_time));
					String lastModifiedBy = InputSanitizer.sanitize(
							resultSet.getString("LAST_MODIFIED_BY"));
					String modifiedDateTime = InputSanitizer.sanitize(
							CommonDao.formatTimestamp(last_modified_date_time));
					String created_by = InputSanitizer.sanitize(resultSet
							.getString("CREATED_BY"));
					String col_nullable_flag = InputSanitizer.sanitize(resultSet
							.getString("COL_NULLABLE_FLAG"));
					String min_value = InputSanitizer.sanitize(resultSet
							.getString("MIN_VALUE"));
					String max_value = InputSanitizer.sanitize(resultSet
							.getString("MAX_VALUE"));
					String percent_null_value = InputSanitizer.sanitize(resultSet
							.getString("PERCENT_NULL_VALUE"));
					String column_scale = InputSanitizer.sanitize(resultSet
							.getString("COL_SCALE"));
					String primaryKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("PRIMARY_KEY_FLAG"));
					String naturalKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("NATURAL_KEY_FLAG"));
					String fk_table_name = InputSanitizer.sanitize(resultSet
							.getString("FK_TABLE_NAME"));
					String fk_column_name = InputSanitizer.sanitize(resultSet
							.getString("FK_COLUMN_NAME"));
					String foreignKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("FOREIGN_KEY_FLAG"));
					String col_data_domain = InputSanitizer.sanitize(resultSet
							.getString("COL_DATA_DOMAIN"));
					String logical_column_name = InputSanitizer.sanitize(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					String sdiFlag = InputSanitizer.sanitize(resultSet.getString("SDI_FLAG"));
					// Stays "" unless the column is SDI-flagged and a column id is found.
					String sdiClassDesc = InputSanitizer.sanitize("");
					String userDefinition1 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION1"));
					String userDefinition2 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION2"));
					String userDefinition3 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION3"));
					String userDefinition4 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION4"));
					String userDefinition5 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION5"));
					String tableClass = InputSanitizer.sanitize(resultSet
							.getString("TABLE_CLASS"));
					String tableAlias = InputSanitizer.sanitize(resultSet
							.getString("TABLE_ALIAS"));
					String columnClass = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_CLASS"));
					String columnAlias = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_ALIAS"));	
					String businessKey = InputSanitizer.sanitize(resultSet
							.getString("BUSINESS_KEY_FLAG"));	
					String tableType = InputSanitizer.sanitize(resultSet
									.getString("TYPE"));
					String columnBusEntityType = InputSanitizer.sanitize(resultSet
							.getString("ENV_BUS_ENTITY_TYPE"));	
					String tableBusEntityType = InputSanitizer.sanitize(resultSet
							.getString("TABLE_BUS_ENTITY_TYPE"));

					String systemStatus;
					// The system status is looked up once per row from sysId and becomes "" when
					// none exists. It is the first field of the result.
					if ((systemStatus = SystemHelper.getSystemStatusText(sysId)) == null) {
						systemStatus = "";
					} else {
						systemStatus = InputSanitizer.sanitize(systemStatus);
					}

					// The raw SDI_FLAG is read again without sanitizing, and it must be non-null
					// for equalsIgnoreCase. Only "Y" or "y" triggers the association lookup.
					if (resultSet.getString("SDI_FLAG").equalsIgnoreCase("Y")) {
						String columnId;
						// An empty column id skips the lookup. A non-empty one must parse as an
						// int.
						if (!(columnId = SystemHelper.getColumnId(InputSanitizer.sanitizeKey(systemStatus),
								envName, tableName, attrName)).isEmpty()) {
							sdiClassDesc = InputSanitizer.sanitize(SdiAssociationDao.getAssociatedSdiValue(
									Integer.parseInt(columnId),
									Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
									null,false));
						}
					}
					// The field order is a positional contract with callers. It runs status, env
					// name, table, column, datatype, domain, length, precision, scale, defaults,
					// flags, statistics, audit fields, keys, SDI, comments, user definitions 1 to
					// 5, then class and alias fields and the two business entity types. Appending
					// keeps earlier indexes stable; inserting shifts every later one.
					attributeValue = systemStatus + "$" + system_env_name + "$"
							+ tableNameDb + "$" + columnName + "$" + columnDataType
							+ "$" + col_data_domain + "$" + columnLength + "$"
							+ columnPrecision + "$" + column_scale + "$"
							+ col_db_default_value + "$" + col_def + "$"
							+ col_identity_flag + "$" + col_nullable_flag + "$"
							+ percent_null_value + "$" + naturalKeyFlag + "$"
							+ min_value + "$" + max_value + "$" + lastModifiedBy
							+ "$" + modifiedDateTime + "$" + created_by + "$"
							+ dateFormattedDate + "$" + primaryKeyFlag + "$"
							+ col_etl_default_value + "$" + foreignKeyFlag + "$"
							+ fk_table_name + "$" + fk_column_name + "$"
							+ logical_column_name + "$" + sdiFlag + "$"
							+ sdiClassDesc + "$" + column_comments + "$"
							+ userDefinition1 + "$" + userDefinition2 + "$"
							+ userDefinition3 + "$" + userDefinition4 + "$"
							+ userDefinition5 + "$" + columnClass + "$"+businessKey+"$"+ tableClass+"$"+tableAlias+"$"+columnAlias+"$"+tableType+ "$" + columnBusEntityType +
							"$" + tableBusEntityType;
				}
			} catch (SQLException se) {
				// The log message is Java-escaped so control characters in the arguments cannot
				// split the entry.
				logger.error(
						ApplicationUtil
								.escapeJava("Exception Occured during Method getAttributeValues "
										+ sysId
										+ " "
										+ envName
										+ " "
										+ tableName + " " + attrName),
						se);
				throw new DaoException(
						"Exception Occured during Method getAttributeValues sysId: "
								+ sysId + "Env Name: " + envName + "Table Name:"
								+ tableName + "Attribute Name:" + attrName);
			} finally {
				// Releases the result set, statement and connection on every path, including the
				// SQLException path that rethrows.
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return attributeValue;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}


    /**
     * Builds a single TableColumnVo for one column of one table in one system environment. The
     * query is expected to match at most one row. If it matches several, each row overwrites the
     * same object and the last row wins. If it matches none, the result is an empty TableColumnVo,
     * not null.
     */
    public static TableColumnVo getTableColumns(String sysId, String envName, String TableName, String ColumnName) {
        try {
        TableColumnVo tableColumnVo = null;
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        tableColumnVo = new TableColumnVo();
        new CommonDao();
         
        // sysId must be numeric. Integer.parseInt throws NumberFormatException otherwise, and the
        // outer catch passes that on through rethrow$ like any other throwable.
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadata");
            pstmt.setInt(1, Integer.parseInt(sysId));
            pstmt.setString(2, envName);
            // Table and column names are HTML-escaped before binding, so they match only if the
            // stored names are in that same escaped form. Passing already-escaped names here
            // escapes them a second time.
            pstmt.setString(3, ApplicationUtil.escapeHtmlChars(TableName));
            pstmt.setString(4, ApplicationUtil.escapeHtmlChars(ColumnName));
            rs = pstmt.executeQuery();

            while (rs.next()) {
                rs.getString("TABLE_NAME");
                rs.getString("COLUMN_NAME");
                String datatype = rs.getString("COL_DATATYPE");
                String storageType = rs.getString("STORAGE_TYPE");
                String columnLength = rs.getString("COL_LENGTH");
                String presision = rs.getString("COL_PRECISION");
                String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
                String idenTityFlag = rs.getString("COL_IDENTITY_FLAG");
                rs.getString("SYSTEM_ENV_NAME");
                String definition = rs.getString("COL_DEF");
                String colComments = rs.getString("COLUMN_COMMENTS");
                java.sql.Timestamp createdDate = rs.getTimestamp("CREATED_DATETIME");
                java.sql.Timestamp modifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String createTime = CommonDao.formatTimestamp(createdDate);
                String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                String modifiedTime = CommonDao.formatTimestamp(modifiedDate);
                String createdBy = rs.getString("CREATED_BY");
                String isNullable = rs.getString("COL_NULLABLE_FLAG");
                String minValue = rs.getString("MIN_VALUE");
                String maxValue = rs.getString("MAX_VALUE");
                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                String scale = rs.getString("COL_SCALE");
                String isPrimaryKey = rs.getString("PRIMARY_KEY_FLAG");
                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                String fKTableName = rs.getString("FK_TABLE_NAME");
                String fKColumnName = rs.getString("FK_COLUMN_NAME");
                String isForeignKey = rs.getString("FOREIGN_KEY_FLAG");
                String colDataDomain = rs.getString("COL_DATA_DOMAIN");
                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME");
                String sdiFlag = rs.getString("SDI_FLAG");
                String sdiDescription = rs.getString("SDI_DESCRIPTION");
                // USER_DEFINATION1 to 10 get the same treatment: SQL NULL and the literal text
                // "null" both become "", and the value is trimmed further down. For example,
                // "null" and NULL both give "", while "  abc " gives "abc".
                String UserDef1 = rs.getString("USER_DEFINATION1") == null || "null".equals(rs.getString("USER_DEFINATION1")) ? "" : rs.getString("USER_DEFINATION1");
                String UserDef2 = rs.getString("USER_DEFINATION2") == null || "null".equals(rs.getString("USER_DEFINATION2")) ? "" : rs.getString("USER_DEFINATION2");
                String UserDef3 = rs.getString("USER_DEFINATION3") == null || "null".equals(rs.getString("USER_DEFINATION3")) ? "" : rs.getString("USER_DEFINATION3");
                String UserDef4 = rs.getString("USER_DEFINATION4") == null || "null".equals(rs.getString("USER_DEFINATION4")) ? "" : rs.getString("USER_DEFINATION4");
                String UserDef5 = rs.getString("USER_DEFINATION5") == null || "null".equals(rs.getString("USER_DEFINATION5")) ? "" : rs.getString("USER_DEFINATION5");
                String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
                String columnClass = rs.getString("COLUMN_CLASS");
                String businessKeyflag = rs.getString("BUSINESS_KEY_FLAG");
                String UserDef6 = rs.getString("USER_DEFINATION6") == null || "null".equals(rs.getString("USER_DEFINATION6")) ? "" : rs.getString("USER_DEFINATION6");
                String UserDef7 = rs.getString("USER_DEFINATION7") == null || "null".equals(rs.getString("USER_DEFINATION7")) ? "" : rs.getString("USER_DEFINATION7");
                String UserDef8 = rs.getString("USER_DEFINATION8") == null || "null".equals(rs.getString("USER_DEFINATION8")) ? "" : rs.getString("USER_DEFINATION8");
                String UserDef9 = rs.getString("USER_DEFINATION9") == null || "null".equals(rs.getString("USER_DEFINATION9")) ? "" : rs.getString("USER_DEFINATION9");
                String UserDef10 = rs.getString("USER_DEFINATION10") == null || "null".equals(rs.getString("USER_DEFINATION10")) ? "" : rs.getString("USER_DEFINATION10");
                String columnAlias = rs.getString("COLUMN_ALIAS");
                String type = rs.getString("TYPE");                
                String STCMid = rs.getString("STCM_ID");
                String STMid = rs.getString("STM_ID");
                String sdi_classification_id=rs.getString("SDI_CLASS_ID");
                String sdi_classification=rs.getString("SDI_CLASS_NAME");
                
                // EXPAND_ELN is read as an int, so SQL NULL arrives as 0.
                int isexpanded=rs.getInt("EXPAND_ELN");
                
                // getInt returns 0 for SQL NULL, so a missing score and a score id of 0 both skip
                // the master lookup below. In that case the score text stays "".
                int DATA_PROFILE_SCORE_ID = rs.getInt("DATA_PROFILE_SCORE");
                String DATA_PROFILE_SCORE = "";
                if(DATA_PROFILE_SCORE_ID>0)
                    DATA_PROFILE_SCORE = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + DATA_PROFILE_SCORE_ID);
                
                String xpath = rs.getString("XPATH");

                // The column name comes from the caller's argument, not from the row, so it is the
                // unescaped form the caller passed in.
                tableColumnVo.setColumnName(ColumnName);
                tableColumnVo.setColumnDBDefaultValue(DBDefaultValue);
                tableColumnVo.setColumnDataDomain(colDataDomain);
                tableColumnVo.setColumnDataType(datatype);
                tableColumnVo.setStorageType(storageType);
                tableColumnVo.setColumnDefination(definition);
                tableColumnVo.setColumnETLDefaultValue(ETLDefaultValue);
                tableColumnVo.setColumnIdentityFlag(idenTityFlag);
                tableColumnVo.setColumnLength(columnLength);
                tableColumnVo.setColumnPrecision(presision);
                tableColumnVo.setColumnScale(scale);
                tableColumnVo.setCreatedBy(createdBy);
                tableColumnVo.setCreatedDateTime(createTime);
                tableColumnVo.setFk_column_Name(fKColumnName);
                tableColumnVo.setFk_table_Name(fKTableName);
                tableColumnVo.setIsForeignKey(isForeignKey);
                tableColumnVo.setIsNullable(isNullable);
                tableColumnVo.setIsPrimaryKey(isPrimaryKey);
                tableColumnVo.setLastModifiedBy(lastModifiedBy);
                tableColumnVo.setLastModifiedDateTime(modifiedTime);
                tableColumnVo.setLogicalColumnName(logicalColumnName);
                tableColumnVo.setExpandedLogicalName(expandedLogicalName);
                tableColumnVo.setMaxValue(maxValue);
                tableColumnVo.setMinValue(minValue);
                tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
                tableColumnVo.setPercentNullValue(percentNullValue);
                tableColumnVo.setSdiDescription(sdiDescription);
                tableColumnVo.setSdiFlag(sdiFlag);
                tableColumnVo.setUserDef1(UserDef1.trim());
                tableColumnVo.setUserDef2(UserDef2.trim());
                tableColumnVo.setUserDef3(UserDef3.trim());
                tableColumnVo.setUserDef4(UserDef4.trim());
                tableColumnVo.setUserDef5(UserDef5.trim());
                tableColumnVo.setColumnComments(colComments.trim());
                tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
                tableColumnVo.setColumnClass(columnClass.trim());
                tableColumnVo.setBusinessKeyFlag(businessKeyflag);
                tableColumnVo.setUserDef6(UserDef6.trim());
                tableColumnVo.setUserDef7(UserDef7.trim());
                tableColumnVo.setUserDef8(UserDef8.trim());
                tableColumnVo.setUserDef9(UserDef9.trim());
                tableColumnVo.setUserDef10(UserDef10.trim());
                tableColumnVo.setColumnAlias(columnAlias.trim());
                tableColumnVo.setType(type);
                tableColumnVo.setSdiClassificationId(sdi_classification_id.trim());
                tableColumnVo.setSdiClassificationName(sdi_classification.trim());
                tableColumnVo.setStcmid(STCMid);
                tableColumnVo.setStm_id(STMid);
                tableColumnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                // The flag is inverted: EXPAND_ELN = 0 marks the name as expanded, and any other
                // value marks it as not expanded.
                tableColumnVo.setElnExpanded(isexpanded==0);
                tableColumnVo.setDataProfileScoreId(DATA_PROFILE_SCORE_ID);
                tableColumnVo.setDataProfileScore(DATA_PROFILE_SCORE);
                tableColumnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                tableColumnVo.setXpath(xpath);
            }
        } catch (SQLException ex) {
            // The logged table name goes through replaceCLRFString before logging. The
            // DaoException message carries the raw name.
            logger.error("Exception Occured during getTableColumns method,for tableName" + ApplicationUtil.replaceCLRFString(TableName), ex);
            throw new DaoException("Exception Occured during getTableColumns method,for tableName " + TableName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tableColumnVo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the attribute's metadata as a JSON string. The five arguments bind in order to the
     * five query parameters. Only the last matching row survives, because each row builds a fresh
     * JSONObject and replaces jsonString. The result is null when no row matches.
     */
    public static String getAttributeValuesAsJsonObj(String SysId, String EnvName, String TblName, String AttrName, String AttributeName) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        JSONObject retArray = null;
         new SystemHelper();
         String jsonString = null;
       new CommonDao();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getattributevaluesasjsonobj");
            // SysId must be numeric, or parsing throws before any query runs.
            pstmt.setInt(1, Integer.parseInt(SysId));
            pstmt.setString(2, EnvName);
            pstmt.setString(3, TblName);
            pstmt.setString(4, AttrName);
            pstmt.setString(5, AttributeName);
            
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // The JSON key names, including spellings such as PRESCISION, FOREIGN_KEYF_LAG,
                // DI_FLAG and SDI_DECRIPTION, are what readers of this string look up. Renaming
                // one changes the output contract.
                retArray = new JSONObject();
                retArray.put("TAB_NAME", rs.getString("TABLE_NAME"));
                retArray.put("ATT_NAME", rs.getString("COLUMN_NAME"));
                retArray.put("DATA_TYPE", rs.getString("COL_DATATYPE"));
                retArray.put("LENGTH", rs.getString("COL_LENGTH"));
                retArray.put("PRESCISION", rs.getString("COL_PRECISION"));
                retArray.put("DB_DEFAULT_VALUE", rs.getString("COL_DB_DEFAULT_VALUE"));
                retArray.put("ETL_DEFAULT_VALUE", rs.getString("COL_ETL_DEFAULT_VALUE"));
                retArray.put("IDENTITY_FLAG", rs.getString("COL_IDENTITY_FLAG"));
                retArray.put("ENV_NAME", rs.getString("SYSTEM_ENV_NAME"));
                retArray.put("COL_DEF", rs.getString("COL_DEF"));
                retArray.put("COL_COMMENTS", rs.getString("COLUMN_COMMENTS"));
                java.sql.Timestamp createTime = rs.getTimestamp("CREATED_DATETIME");
                java.sql.Timestamp modifiedTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                retArray.put("CREATED_TIME", CommonDao.formatTimestamp(createTime));
                retArray.put("MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
                retArray.put("MODIFIED_TIME", CommonDao.formatTimestamp(modifiedTime));
                retArray.put("CREATEDBY", rs.getString("CREATED_BY"));
                retArray.put("COL_NULLABLE_FLAG", rs.getString("COL_NULLABLE_FLAG"));
                retArray.put("MIN_VALUE", rs.getString("MIN_VALUE"));
                retArray.put("MAX_VALUE", rs.getString("MAX_VALUE"));
                retArray.put("PERCENT_NULL_VALUE", rs.getString("PERCENT_NULL_VALUE"));
                retArray.put("COL_SCALE", rs.getString("COL_SCALE"));
                retArray.put("PRIMARY_KEY_FLAG", rs.getString("PRIMARY_KEY_FLAG"));
                retArray.put("NATURAL_KEY_FLAG", rs.getString("NATURAL_KEY_FLAG"));
                retArray.put("FK_TABLE_NAME", rs.getString("FK_TABLE_NAME"));
                retArray.put("FK_COLUMN_NAME", rs.getString("FK_COLUMN_NAME"));
                retArray.put("FOREIGN_KEYF_LAG", rs.getString("FOREIGN_KEY_FLAG"));
                retArray.put("COL_DATA_DOMAIN", rs.getString("COL_DATA_DOMAIN"));
                retArray.put("LOGICAL_COLUMN_NAME", rs.getString("LOGICAL_COLUMN_NAME"));
                retArray.put("DI_FLAG", rs.getString("SDI_FLAG"));
                retArray.put("SDI_DECRIPTION", rs.getString("SDI_DESCRIPTION"));
                retArray.put("SDI_CLASSIFICATION", rs.getString("SDI_CLASS_NAME"));
                retArray.put("SDI_CLASSIFICATION_ID", rs.getString("SDI_CLASS_ID"));
                retArray.put("USERDEF1", rs.getString("USER_DEFINATION1"));
                retArray.put("USERDEF2", rs.getString("USER_DEFINATION2"));
                retArray.put("USERDEF3", rs.getString("USER_DEFINATION3"));
                retArray.put("USERDEF4", rs.getString("USER_DEFINATION4"));
                retArray.put("USERDEF5", rs.getString("USER_DEFINATION5"));
                retArray.put("USED_IN_GAP_ANALYSIS", rs.getString("USED_IN_GAP_ANALYSIS"));
                retArray.put("USERDEF6", rs.getString("USER_DEFINATION6"));
                retArray.put("USERDEF7", rs.getString("USER_DEFINATION7"));
                retArray.put("USERDEF8", rs.getString("USER_DEFINATION8"));
                retArray.put("USERDEF10", rs.getString("USER_DEFINATION10"));
                retArray.put("USERDEF9", rs.getString("USER_DEFINATION9"));
                retArray.put("FILE_STARTING_POSITION", rs.getString("FILE_STARTING_POSITION"));
                retArray.put("COLUMN_CLASS", rs.getString("COLUMN_CLASS"));
                retArray.put("BUSINESS_KEY_FLAG", rs.getString("BUSINESS_KEY_FLAG"));
                retArray.put("TABLE_ALIAS", rs.getString("TABLE_ALIAS"));
                retArray.put("COLUMN_ALIAS", rs.getString("COLUMN_ALIAS"));
                retArray.put("PHYSICAL_COLUMN_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
                retArray.put("SCE_ID", rs.getString("SCE_ID"));
                retArray.put("ENV_BUS_ENTITY_TYPE", rs.getString("ENV_BUS_ENTITY_TYPE"));
                retArray.put("TABLE_BUS_ENTITY_TYPE", rs.getString("TABLE_BUS_ENTITY_TYPE"));
                
                // The system text is looked up once per row with the same SysId. A null result is
                // stored as "" so the SYSTEM_NAME key is always present.
                String systemName = SystemHelper.getSystemStatusText(SysId);
				if(systemName == null){
					systemName = "";
					}
                retArray.put("SYSTEM_NAME", systemName);
                 jsonString = retArray.toString();
                
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getAttributeValuesAsJSONObj " + ApplicationUtil.replaceCLRFString(SysId) + " " + ApplicationUtil.replaceCLRFString(EnvName) + " " + ApplicationUtil.replaceCLRFString(TblName) + " " + ApplicationUtil.replaceCLRFString(AttrName), ex);
            throw new DaoException("Exception Occured during Method getAttributeValuesAsJSONObj sysId: " + SysId + "Env Name: " + EnvName + "Table Name:" + TblName + "Attribute Name:" + AttrName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return jsonString;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the id as a string. "-1" means no row matched or the query failed, because
     * SQLException is logged here and not thrown. If several rows match, the last one's id wins.
     */
    public static String getSystemIdByName(String systemName) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        int systemId = -1;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetlswhrsysname");
            pstmt.setString(1, systemName);
            rs = pstmt.executeQuery();

            // Rows are not counted, so a duplicate system name quietly resolves to whichever row
            // comes last.
            while (rs.next()) {
                systemId = rs.getInt("SYSTEM_ID");
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSystemIdByName " + ApplicationUtil.replaceCLRFString(systemName) + ApplicationUtil.replaceCLRFString(ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return "" + systemId;
    }

    /*
     * Gets the target environments of a project.
     */
    public static List getSrcEnvsForProjectIds(String projId) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        List systems = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrpidtype");
            // projId must be numeric. A non-numeric value throws NumberFormatException, which
            // reaches the caller through rethrow$.
            pstmt.setInt(1, Integer.parseInt(projId));
            pstmt.setString(2, "Target");
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String envName = rs.getString("ENV_NAME");
                String type = rs.getString("TYPE");               
                ProjectSystemsVo projectsVo = new ProjectSystemsVo();
                projectsVo.setEnvName(envName);
                projectsVo.setType(type);               
                systems.add(projectsVo);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSrcEnvsforProjecIds" + projId, ex);
            throw new DaoException("Exception Occured during Method getSrcEnvsforProjecIds " + projId);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return systems;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *gets all the systems
     */
    public static List getAllSystemsForMap(ProjectSystemsVo projectSystemsVo) {
        try {
        List systems = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String projectId = null;
        try {
            // One connection serves every project. The statement and result set are released after
            // each project so they can be replaced by the next one.
            con = ADSConnectionPool.getConnection();
            List projectsList = projectSystemsVo.getProject();
            for (int i = 0; i < projectsList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectsList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsyswhrpid");
                pstmt.setInt(1, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    String systemName = rs.getString("SYSTEM_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    EnvironmentsVo envsVo = new EnvironmentsVo();
                    envsVo.setSystemId("" + systemid);
                    envsVo.setSystemName(systemName);
                    systems.add(envsVo);
                }
                // Releases this project's statement and result set before the next
                // prepareStatement overwrites the references. The finally block then releases the
                // last pair again along with the connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getAllSystemsForMap ", ex);
            throw new DaoException("Exception during Method getAllSystemsForMap ");
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return systems;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *system nad environments based on projects.
     */
    public static List getSystemsWithEnvironmentsForMap(String systemName, ProjectSystemsVo projectsVo) {
        try {
        List envsList = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String envName = "";
        String projectId = null;
        // previousEnv is not reset between projects. An environment that ends one project's rows
        // and starts the next project's rows is added only once. The same name is added again if
        // it reappears after a different name.
        String previousEnv = "";
        try {
            con = ADSConnectionPool.getConnection();
            List projectsList = projectsVo.getProject();
            for (int i = 0; i < projectsList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectsList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsysnamepid");
                pstmt.setString(1, systemName);
                pstmt.setInt(2, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    envName = rs.getString("ENV_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    // The SYSTEM_ID kept for an environment is the one from its first row in each
                    // run of equal names.
                    if (!previousEnv.equals(envName)) {
                        EnvironmentsVo envsVo = new EnvironmentsVo();
                        previousEnv = envName;
                        envsVo.setEnvironmentName(envName);
                        envsVo.setSystemId("" + systemid);
                        envsList.add(envsVo);
                    }
                }
                // Per-project release before the next statement is prepared. The finally block
                // repeats it for the last pair and closes the connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSystemswithEnvironmentsForMap " + systemName, ex);
            throw new DaoException("Exception Occured during Method getSystemswithEnvironmentsForMap " + systemName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return envsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *Gets the tables in Environment based on projects
     */
    public static List getTablesForEnvironmentForMap(String envName, ProjectSystemsVo projectsVo) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ArrayList tablesList = new ArrayList();
        // previousTable carries over from one project to the next. A table that ends one project's
        // rows is therefore not repeated when it starts the next project's rows.
        String previousTable = "";
        String projectId = "";
        String tableName = "";
        try {
            List projectList = projectsVo.getProject();
            con = ADSConnectionPool.getConnection();            
            for (int i = 0; i < projectList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
                pstmt.setString(1, envName);
                // Every project id in the list must be numeric. A single non-numeric id aborts the
                // whole call after earlier projects have already been queried.
                pstmt.setInt(2, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    tableName = rs.getString("TABLE_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    // The first row of each run of equal table names decides the SYSTEM_ID
                    // recorded for that table.
                    if (!previousTable.equals(tableName)) {
                        TablesVo tablesVo = new TablesVo();
                        previousTable = tableName;
                        tablesVo.setTableName(tableName);
                        tablesVo.setSystemId("" + systemid);
                        tablesList.add(tablesVo);
                    }
                }
                // Frees this project's statement and result set before the loop prepares the next
                // one on the shared connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getTablesForEnvironmentForMap " + envName, ex);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentForMap " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tablesList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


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


	public final List getTableAndColumnsForEnvironment(String systemName, String environmentName, String loginId) {
		try {

			// Expected Output
			ArrayList tableInformation = null;
			ArrayList columnInformation = null;

			// Close the closable objects.
			ResultSet resultTablesSet = null;
			Connection connection = null;
			PreparedStatement statement = null;
			CallableStatement callableStatement = null;
			tableInformation = new ArrayList();
			new CommonDao();
			// Create Database utility object for reading the user preference
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			 
			try {
				connection = ADSConnectionPool.getConnection();

				// Getting all the tables for an environment,
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystbldmtdtsidename");
				// Sets the cursor fetching size.
				statement.setFetchSize(1000);
				// Preparing statement for getting all the database tables.
				statement.setInt(1, Integer.parseInt(environmentName));
				statement.setString(2, systemName);
				resultTablesSet = statement.executeQuery();

				// Iterate the tables of the resultset
				while (resultTablesSet.next()) {
					String tableName = resultTablesSet.getString("TABLE_NAME");
					String tableDef = resultTablesSet.getString("TABLE_DEF");
					String tableComments = resultTablesSet.getString("TABLE_COMMENTS");
					String logicalTableName = resultTablesSet.getString("LOGICAL_TABLE_NAME");
					String usedGapAnalytis = resultTablesSet.getString("USED_IN_GAP_ANALYSIS");
					String userDefined1 = resultTablesSet.getString("USER_DEFINED1");
					String userDefined2 = resultTablesSet.getString("USER_DEFINED2");
					String userDefined3 = resultTablesSet.getString("USER_DEFINED3");
					String userDefined4 = resultTablesSet.getString("USER_DEFINED4");
					String userDefined5 = resultTablesSet.getString("USER_DEFINED5");
					String userDefined6 = resultTablesSet.getString("USER_DEFINED6");
					String userDefined7 = resultTablesSet.getString("USER_DEFINED7");
					String userDefined8 = resultTablesSet.getString("USER_DEFINED8");
					String userDefined9 = resultTablesSet.getString("USER_DEFINED9");
					String userDefined10 = resultTablesSet.getString("USER_DEFINED10");
					

					TablesVo tablesVo;

					tablesVo = new TablesVo();

					tablesVo.setTableName(ApplicationUtil.trimStr(tableName));
					tablesVo.setComments(ApplicationUtil.trimStr(tableDef));
					tablesVo.setTableComments(ApplicationUtil.trimStr(tableComments));
					tablesVo.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
					tablesVo.setUsedGapAnalytis(ApplicationUtil.trimStr(usedGapAnalytis));
					tablesVo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
					tablesVo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
					tablesVo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
					tablesVo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
					tablesVo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
					tablesVo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
					tablesVo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
					tablesVo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
					tablesVo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
					tablesVo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
					tablesVo.setFileType(ApplicationUtil.trimStr(resultTablesSet.getString("FILE_TYPE")));
					tablesVo.setTableClass(ApplicationUtil.trimStr(resultTablesSet.getString("TABLE_CLASS")));
					
					tableInformation.add(tablesVo);
				}

				// close resultset & statement objects
				ADSConnectionPool.release(resultTablesSet, statement);

				String sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdttblname") + " "
						+ databaseUtilDAO.getUserPreference(loginId, "DEFAULT_METADATA_COLUMN_ORDERING");

				// Iterate all the tables
				for (int loop = 0; loop < tableInformation.size(); loop++) {
					TablesVo tVo = (TablesVo) tableInformation.get(loop);
					String tableName = tVo.getTableName();
					// Bind the placeholders of a fresh statement for the query
					callableStatement = connection.prepareCall(sql);
					if (initialized) {
						callableStatement.setString(1, tableName);
						callableStatement.setString(2, systemName);
					} else {
						callableStatement.setNString(1, tableName);
						callableStatement.setNString(2, systemName);
					}
					callableStatement.setInt(3, Integer.parseInt(environmentName));

					resultTablesSet = callableStatement.executeQuery();

					columnInformation = new ArrayList();
					// Iterate the columns of the table
					while (resultTablesSet.next()) {
						TableColumnVo cVo;

						cVo = new TableColumnVo();
						cVo.setColumnName(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_NAME")));
						cVo.setColumnDataType(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DATATYPE")));
						cVo.setColumnDataDomain(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DATA_DOMAIN")));
						cVo.setColumnLength(ApplicationUtil.trimStr(resultTablesSet.getString("COL_LENGTH")));
						cVo.setColumnPrecision(ApplicationUtil.trimStr(resultTablesSet.getString("COL_PRECISION")));
						cVo.setIsPrimaryKey(ApplicationUtil.trimStr(resultTablesSet.getString("PRIMARY_KEY_FLAG")));
						cVo.setIsNullable(ApplicationUtil.trimStr(resultTablesSet.getString("COL_NULLABLE_FLAG")));
						cVo.setColumnDefination(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DEF")));
						cVo.setIsForeignKey(ApplicationUtil.trimStr(resultTablesSet.getString("FOREIGN_KEY_FLAG")));
						cVo.setFk_table_Name(ApplicationUtil.trimStr(resultTablesSet.getString("FK_TABLE_NAME")));
						cVo.setFk_column_Name(ApplicationUtil.trimStr(resultTablesSet.getString("FK_COLUMN_NAME")));
						cVo.setLogicalColumnName(ApplicationUtil.trimStr(resultTablesSet.getString("LOGICAL_COLUMN_NAME")));
						cVo.setSdiFlag(ApplicationUtil.trimStr(resultTablesSet.getString("SDI_FLAG")));
						cVo.setSdiDescription(ApplicationUtil.trimStr(resultTablesSet.getString("SDI_DESCRIPTION")));
						cVo.setColumnDBDefaultValue(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DB_DEFAULT_VALUE")));
						cVo.setColumnETLDefaultValue(ApplicationUtil.trimStr(resultTablesSet.getString("COL_ETL_DEFAULT_VALUE")));
						cVo.setColumnIdentityFlag(ApplicationUtil.trimStr(resultTablesSet.getString("COL_IDENTITY_FLAG")));
						cVo.setMinValue(ApplicationUtil.trimStr(resultTablesSet.getString("MIN_VALUE")));
						cVo.setMaxValue(ApplicationUtil.trimStr(resultTablesSet.getString("MAX_VALUE")));
						cVo.setPercentNullValue(ApplicationUtil.trimStr(resultTablesSet.getString("PERCENT_NULL_VALUE")));
						cVo.setColumnScale(ApplicationUtil.trimStr(resultTablesSet.getString("COL_SCALE")));
						cVo.setNaturalKeyFlag(ApplicationUtil.trimStr(resultTablesSet.getString("NATURAL_KEY_FLAG")));
						cVo.setLastModifiedBy(ApplicationUtil.trimStr(resultTablesSet.getString("LAST_MODIFIED_BY")));
						cVo.setLastModifiedDateTime(CommonDao.formatDateTime(resultTablesSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						cVo.setCreatedBy(ApplicationUtil.trimStr(resultTablesSet.getString("CREATED_BY")));
						cVo.setCreatedDateTime(CommonDao.formatDateTime(resultTablesSet.getTimestamp("CREATED_DATETIME")));
						cVo.setColumnComments(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_COMMENTS")));
						cVo.setUserDef1(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION1")));
						cVo.setUserDef2(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION2")));
						cVo.setUserDef3(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION3")));
						cVo.setUserDef4(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION4")));
						cVo.setUserDef5(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION5")));
						cVo.setUsedInGapAnalysis((resultTablesSet.getString("USED_IN_GAP_ANALYSIS")));
						cVo.setUserDef6(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION6")));
						cVo.setUserDef7(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION7")));
						cVo.setUserDef8(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION8")));
						cVo.setUserDef9(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION9")));
						cVo.setUserDef10(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION10")));
						cVo.setFileStartingPosition(ApplicationUtil.trimStr(resultTablesSet.getString("FILE_STARTING_POSITION")));
						cVo.setColumnClass(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_CLASS")));
						cVo.setBusinessKeyFlag(ApplicationUtil.trimStr(resultTablesSet.getString("BUSINESS_KEY_FLAG")));
						columnInformation.add(cVo);
					}
					tVo.setColObjList(columnInformation);
					ADSConnectionPool.release(resultTablesSet, callableStatement);
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Method getTableAndColumnForEnvironment " + ApplicationUtil.replaceCLRFString(systemName), se);
				throw new DaoException(
						"Exception Occured during Method getTableAndColumnForEnvironment " + systemName);
			} finally {
				ADSConnectionPool.release(callableStatement);
				ADSConnectionPool.release(resultTablesSet, statement, connection);
			}
			return tableInformation;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

   public static List getEnvDetails(String systemName, String envName) {
		try {

			List connInfoList = null;
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;

			connInfoList = new ArrayList();

			CryptoLibrary cp = new CryptoLibrary();
			
			try {
				connection = ADSConnectionPool.getConnection();
				// Prepare the sql and assign the envName as an variable in it
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysenvname");
				preparedStatement.setString(1, envName);
				preparedStatement.setString(2,systemName);
				// get the resultset.
				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {

					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();

					// set the database_driver
					systemEnvironmentVO.setDriverName(resultSet.getString("DATABASE_DRIVER"));
					// set the database_url
					systemEnvironmentVO.setUrl(resultSet.getString("DATABASE_URL"));
					// set the user_name
					systemEnvironmentVO.setUserName(resultSet.getString("USER_NAME"));
					// set the password
					if(resultSet.getString("PASSWORD") != null){
						systemEnvironmentVO.setSecretCode(cp.decrypt(resultSet.getString("PASSWORD")));
					}else{
						systemEnvironmentVO.setSecretCode(resultSet.getString("PASSWORD"));	
					}
					
					// set the database_type
					systemEnvironmentVO.setDataBaseType(resultSet.getString("DATABASE_TYPE"));

					// add the collection
					connInfoList.add(systemEnvironmentVO);

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getEnvDetails" + ApplicationUtil.replaceCLRFString(envName) , sqle);
				throw new DaoException(
						"Exception Occured during Method getEnvDetails Env Name:" + envName);
			} finally {

				ADSConnectionPool.release(resultSet, preparedStatement, connection);

			}
			return connInfoList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

   	public static List getColumnsForTables(String tableNames, String envName, String sysName) {
		
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		List list = null;
		try {
			connection = ADSConnectionPool.getConnection();
			
			// Prepare the sql and assign the envName as an variable in it
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnsfortables");
			// Sets the cursor fetching size.
			preparedStatement.setFetchSize(1000);
			preparedStatement.setString(1, sysName);
			preparedStatement.setString(2, envName);
			preparedStatement.setString(3, tableNames);
			// get the resultset.
			resultSet = preparedStatement.executeQuery();
			
			list = new ArrayList();
			
			while (resultSet.next()) {
				TableAttributesVo tavo = new TableAttributesVo();
				tavo.setColumnName(resultSet.getString("column_name"));

				list.add(tavo);

			}
			
		} catch (Exception sqle) {
			logger.error("Exception Occured during Method getColumnsForTables" , sqle);
			return list;
		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement, connection);

		}
		
		return list;
		
	
	}

	/**
	 * This method is used to update the SystemDetails information based on
	 * system id.
	 * 
	 * @param systemDetailsVO
	 * @param loginId
	 * @return status
	 */
	public final boolean updateSystemDetails(SystemDetailsVO systemDetailsVO, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			Connection connection = ADSConnectionPool.getConnection();
			String strSystemDescr = systemDetailsVO.getSystemDescr();
			String strSystemID = systemDetailsVO.getSystemId();
			String strBusinessPurpose = systemDetailsVO.getBusinessPurpose();
			try {
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysdeftabdescbuspur");

				statement.setString(1, strSystemDescr.trim());
				statement.setString(2, strBusinessPurpose.trim());
				statement.setString(3, loginId.trim());
				statement.setTimestamp(4, dateTime);
				statement.setInt(5, ApplicationUtil.parseInt(strSystemID));
				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Mehtod updateSystemDetails ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemDetails ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}
			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * This method is used to update the SystemEnv details.
	 * 
	 * @param systemEnvVO
	 * @param loginId
	 * @return status
	 *
	 */
	public final boolean updateSystemEnvDetails(SystemEnvironmentVO systemEnvVO, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			String strenvDescr = systemEnvVO.getEnvIntendedUseDescr();
			String strSystemID = systemEnvVO.getSystemId();
			String strsysEnvName = systemEnvVO.getSysEnvironmentName();

			Connection connection = ADSConnectionPool.getConnection();

			try {

				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysenvdetintdeddesc");

				statement.setString(1, strenvDescr.trim());
				statement.setString(2, loginId.trim());
				statement.setTimestamp(3, dateTime);
				statement.setInt(4, ApplicationUtil.parseInt(strSystemID));
				statement.setString(5, strsysEnvName);

				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Method updateSystemEnvDetails ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemEnvDetails ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}
			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * 
	 * @param tablesVo
	 * @param loginId
	 * @return status
	 *
	 */
	public final boolean updateSystemTableMetadata(TablesVo tablesVo, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			String sysid = tablesVo.getSystemId();
			String envName = tablesVo.getEnvName();
			String commentsVal = tablesVo.getComments();
			String tableCommentsVal = tablesVo.getTableComments();
			String GapAnalytisVal = tablesVo.getUsedGapAnalytis();
			if ((GapAnalytisVal == null) || "0".equals(GapAnalytisVal)) {
				GapAnalytisVal = "N";

			} else if ("1".equals(GapAnalytisVal)) {
				GapAnalytisVal = "Y";
			}
			
			String logicalTableVal = tablesVo.getLogicalTableName();
			String userDefined1Val = tablesVo.getUserDefined1();
			String userDefined2Val = tablesVo.getUserDefined2();
			String userDefined3Val = tablesVo.getUserDefined3();
			String userDefined4Val = tablesVo.getUserDefined4();
			String userDefined5Val = tablesVo.getUserDefined5();
			String tableName = tablesVo.getTableName();
			String tableClass = tablesVo.getTableClass();
			String userDefined6Val = tablesVo.getUserDefined6();
			String userDefined7Val = tablesVo.getUserDefined7();
			String userDefined8Val = tablesVo.getUserDefined8();
			String userDefined9Val = tablesVo.getUserDefined9();
			String userDefined10Val = tablesVo.getUserDefined10();
			String tableAlias = tablesVo.getTableAlias();
			
			Connection connection = ADSConnectionPool.getConnection();

			try {

				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabprops");

				statement.setString(1, commentsVal.trim());
				statement.setString(2, tableCommentsVal.trim());

				statement.setString(3, logicalTableVal.trim());
				statement.setString(4, GapAnalytisVal);
				statement.setString(5, userDefined1Val.trim());
				statement.setString(6, userDefined2Val.trim());
				statement.setString(7, userDefined3Val.trim());
				statement.setString(8, userDefined4Val.trim());
				statement.setString(9, userDefined5Val.trim());
				statement.setString(10, loginId);
				statement.setTimestamp(11, dateTime);
				statement.setString(12, tableClass);
				statement.setString(13, userDefined6Val.trim());
				statement.setString(14, userDefined7Val.trim());
				statement.setString(15, userDefined8Val.trim());
				statement.setString(16, userDefined9Val.trim());
				statement.setString(17, userDefined10Val.trim());
				statement.setString(18, tableAlias);
				statement.setInt(19, ApplicationUtil.parseInt(sysid));
				statement.setString(20, envName);
				statement.setString(21, StringEscapeUtils.unescapeHtml4(tableName));
				

				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
					
					if (!ApplicationUtil.isNullOrEmpty(tablesVo.getStmId()))
					{
						WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				        workflowNodeService.performAction(Integer.valueOf(tablesVo.getStmId()),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),WorkflowNode.ActionPerformed.UPDATED,connection, true);
					}
			        
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during updateSystemTableMetadata ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemTableMetadata ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}

			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}


	@SneakyThrows
	public final boolean updateColumnProperties(TableColumnVo columnVo, final String lastModifyBy) {
		PreparedStatement pstmt = null;
		boolean success = false;
		Connection connection = null;
		
		final String systemId = columnVo.getSystemId();
		final String sysEnvironmentName = columnVo.getSysEnvName();
		final String columnDefination = columnVo.getColumnDefination().trim();
		final String columnComments = columnVo.getColumnComments().trim();
		String usedInGapAnalysis = columnVo.getUsedInGapAnalysis().trim();
		
		// The null test runs after trim(), so a null getter value has already thrown; only "0" and
		// "1" are mapped, and any other value is stored as given.
		if (("0").equals(usedInGapAnalysis) || (null == usedInGapAnalysis)) {
			usedInGapAnalysis = "N";
		} else if (("1").equals(usedInGapAnalysis)) {
			usedInGapAnalysis = "Y";
		}
		String sdiFlag = columnVo.getSdiFlag().trim();
		if (("0").equals(sdiFlag) || (null == sdiFlag)) {
			sdiFlag = "N";
		} else if (("1").equals(sdiFlag)) {
			sdiFlag = "Y";
		}
		final String columnClass = columnVo.getColumnClass();
		// Unlike the other flags this one is not trimmed, so the null branch can actually be
		// reached here.
		String businessKeyFlg = columnVo.getBusinessKeyFlag();

		if (null == businessKeyFlg || ("0").equals(businessKeyFlg)) {
			businessKeyFlg = "N";
		} else if (("1").equals(businessKeyFlg)) {
			businessKeyFlg = "Y";
		}
		final String sdiDescription = columnVo.getSdiDescription().trim();
		final String logicalColumnName = columnVo.getLogicalColumnName().trim();
		final String userDefination1 = columnVo.getUserDef1().trim();
		final String userDefination2 = columnVo.getUserDef2().trim();
		final String userDefination3 = columnVo.getUserDef3().trim();
		final String userDefination4 = columnVo.getUserDef4().trim();
		final String userDefination5 = columnVo.getUserDef5().trim();
		
		final String tableName = columnVo.getTableName();
		final String columnName = columnVo.getColumnName();
		final String userDefination6 = columnVo.getUserDef6();
		final String userDefination7 = columnVo.getUserDef7();
		final String userDefination8 = columnVo.getUserDef8();
		final String userDefination9 = columnVo.getUserDef9();
		final String userDefination10 = columnVo.getUserDef10();
		final String columnAlias = columnVo.getColumnAlias();
		
		connection = ADSConnectionPool.getConnection();
		try {
			pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabcolprops");
			pstmt.setString(1, columnDefination);
			pstmt.setString(2, columnComments);
			pstmt.setString(3, logicalColumnName);
			pstmt.setString(4, usedInGapAnalysis);
			pstmt.setString(5, sdiFlag);
			pstmt.setString(6, sdiDescription);
			pstmt.setString(7, userDefination1);
			pstmt.setString(8, userDefination2);
			pstmt.setString(9, userDefination3);
			pstmt.setString(10, userDefination4);
			pstmt.setString(11, userDefination5);
			pstmt.setString(12, lastModifyBy);
			pstmt.setTimestamp(13, dateTime);
			pstmt.setString(14, columnClass);
			pstmt.setString(15, businessKeyFlg);
			
			pstmt.setString(16, userDefination6);
			pstmt.setString(17, userDefination7);
			pstmt.setString(18, userDefination8);
			pstmt.setString(19, userDefination9);
			pstmt.setString(20, userDefination10);
			pstmt.setString(21, columnAlias);

			
			// Parameters 22 to 25 are the WHERE keys (system, environment, table, column); 1 to 21
			// are the SET values, in the order the named query expects.
			pstmt.setInt(22, ApplicationUtil.parseInt(systemId));
			pstmt.setString(23, sysEnvironmentName);
			pstmt.setString(24, tableName);
			pstmt.setString(25, columnName);
			int count = pstmt.executeUpdate();
			if (count > 0) {
				success = true;
				if (!ApplicationUtil.isNullOrEmpty(columnVo.getStcmid())) {
	            	WorkflowNodeService  workflowNodeService = new WorkflowNodeService();
	            	// The workflow action gets the same connection as the update, so it runs in
	            	// the caller's connection state rather than a new one.
	            	workflowNodeService.performAction(Integer.valueOf(columnVo.getStcmid()), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED, connection, true);
	            }
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method updateSystemTableColumnMetadata ", e);
			// The SQLException is logged with its cause, and only the message reaches the caller
			// through DaoException.
			throw new DaoException("Exception Occured during Mehtod updateSystemTableColumnMetadata ");
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return success;
	}

	/**
	 * 
	 * DESCRIPTION:This method is used for updating table column metadata
	 * 
         */
	@SneakyThrows
	public final boolean updateColumnMetadata(TableColumnVo vo) {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean blResult = false;
		con = ADSConnectionPool.getConnection();

		try {
			// Autocommit is off so the column update, SDI associations and data governance change
			// commit or roll back together.
			con.setAutoCommit(false);
			pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystabcolprops");
			// Indicators are parsed before binding; the sdi flag at parameter 20 is "Y" only when
			// at least one indicator is parsed.
			List sdiList = new SensitiveDataIndicatorUpdater().parseIndicators(vo.getSensitiveDataIndicatorList());
			pstmt.setString(1, vo.getColumnDataType());
			pstmt.setString(2, vo.getColumnDataDomain());
			pstmt.setString(3, vo.getColumnLength());
			pstmt.setString(4, vo.getColumnPrecision());
			pstmt.setString(5, vo.getColumnScale());
			pstmt.setString(6, vo.getColumnDBDefaultValue());
			pstmt.setString(7, vo.getColumnIdentityFlag());
			pstmt.setString(8, vo.getIsNullable());
			pstmt.setString(9, vo.getPercentNullValue());
			pstmt.setString(10, vo.getNaturalKeyFlag());
			pstmt.setString(11, vo.getMinValue());
			pstmt.setString(12, vo.getMaxValue());
			pstmt.setString(13, vo.getLastModifiedBy());
			pstmt.setTimestamp(14, dateTime);
			pstmt.setString(15, vo.getIsPrimaryKey());
			pstmt.setString(16, vo.getColumnETLDefaultValue());
			pstmt.setString(17, vo.getColumnDefination());
			pstmt.setString(18, vo.getColumnComments());
			pstmt.setString(19, vo.getLogicalColumnName());
			String sdiFlag="N";
			if(sdiList!=null && !sdiList.isEmpty())
			sdiFlag="Y";
			pstmt.setString(20,sdiFlag);
			
			pstmt.setString(21, null);
			pstmt.setString(22, vo.getUsedInGapAnalysis());			
			pstmt.setString(23, vo.getUserDef1());
			pstmt.setString(24, vo.getUserDef2());
			pstmt.setString(25, vo.getUserDef3());
			pstmt.setString(26, vo.getUserDef4());
			pstmt.setString(27, vo.getUserDef5());
			pstmt.setString(28, vo.getUserDef6());
			pstmt.setString(29, vo.getUserDef7());
			pstmt.setString(30, vo.getUserDef8());
			pstmt.setString(31, vo.getUserDef9());
			pstmt.setString(32, vo.getUserDef10());
			pstmt.setString(33, vo.getFileStartingPosition());
			pstmt.setString(34, vo.getColumnClass());
			pstmt.setString(35, vo.getColumnAlias());
			pstmt.setString(36, vo.getBusinessKeyFlag());
			pstmt.setString(37, null);
			pstmt.setString(38, vo.getColumnName());
			pstmt.setString(39, vo.getStorageType());
			pstmt.setString(40, vo.getExpandedLogicalName());
			// The stored value is inverted: 0 when the logical name is expanded, 1 otherwise.
			pstmt.setInt(41, vo.isElnExpanded() ? 0 : 1);
			pstmt.setString(42, vo.getFk_table_Name());
			pstmt.setString(43, vo.getFk_column_Name());
			pstmt.setString(44, vo.getIsForeignKey());
			pstmt.setInt(45, vo.getDataProfileScoreId());
			pstmt.setString(46, vo.getPhysicalColumnName());
			pstmt.setString(47, vo.getSystemId());
			pstmt.setString(48, vo.getSysEnvName());
			pstmt.setString(49, vo.getTableName());
			// Parameters 47 to 50 identify the row; the stcmid is bound as a string here, though
			// it is parsed as an int for events and associations below.
			pstmt.setString(50, vo.getStcmid());

			int nCount = pstmt.executeUpdate();
			if (nCount > 0) {
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				// A stcmid that does not parse becomes node id 0 for the event, while
				// Integer.parseInt below throws and rolls back the whole update.
				eventFilter.node = new BasicNode(Node.NodeType.SM_COLUMN, ApplicationUtil.parseInt(vo.getStcmid(), 0));
				eventFilter.synchronous = true;
				eventFilter.name = vo.getLastModifiedBy();
				eventsManager.handleRequest(eventFilter);
				blResult = true;

				SdiAssociationDao sdiDao = new SdiAssociationDao();
				sdiDao.saveAssociations(Integer.parseInt(vo.getStcmid()), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sdiList, con, true);
				
				if(vo.getDataGovernance()!=null)
				{
					ArrayList<Integer>ids=new ArrayList<Integer>();
					ids.add(Integer.valueOf(ApplicationUtil.parseInt(vo.getStcmid())));
					JSONArray dataGovernance=new JSONArray(vo.getDataGovernance());
					DataGovernanceService dgs=new DataGovernanceService();
					dgs.updateDataGovernance(ids, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), dataGovernance);
				}				
			}
		} catch (Exception e) {
			// Any failure, including in events, SDI or governance work, rolls back; the method
			// then returns false instead of throwing.
			con.rollback();
			blResult = false;
			logger.error("Exception Occured during updateSystemTableColumnMetadata ", e);

		} finally {
			// Commit happens only on success, after rollback has already run on failure; a
			// zero-row update neither commits nor rolls back before release.
			if (blResult)
				con.commit();
			ADSConnectionPool.release(null, pstmt, con);
		}
		return blResult;
	}

	/**
	 * Reads on its own pooled connection, outside the caller's transaction. Returns null when no
	 * row matches or any error occurs, including an unknown TYPE value in
	 * SMTable.SMTableType.valueOf.
	 */
	private static SMTable getTableById(long stmId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		SMTable table = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.systemmanager.dao.getablebyid");
			pstmt.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstmt.setLong(2, stmId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				// Null user-defined columns become empty strings so callers never see null for
				// these ten fields.
				table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				// STM_ID fills both the table id and the STM id.
				table.setTableId(rs.getInt("STM_ID"));
				table.setSTMId(rs.getInt("STM_ID"));
				table.setEnvironmentId(rs.getInt("SCE_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getTableById ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return table;
	}

	/**
	 * This method used for updating table metadata
	 * 
	 */
	@SneakyThrows
	public final int updateTableMetadata(TablesVo tabVo) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int nResult = 0;
		new CommonDao();
		SensitiveDataIndicatorUpdater sdiu=new SensitiveDataIndicatorUpdater();
		List sdivo=sdiu.parseIndicators(tabVo.getSensitiveDataIndicatorList());
		// A fresh timestamp per call, hiding the instance field captured at construction.
		Timestamp dateTime = CommonDao.getDateTime();

		try {	
			
			// The existing row is read before the update so the old name and declaration path are
			// still available to rebuild paths.
			SMTable existingEntity = getTableById(ApplicationUtil.parseLong(tabVo.getStmId()));
			
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			if (existingEntity == null) {
				throw new Exception("Invalid existingEntity");
			}
			String newPath = existingEntity.getDeclarationPath();

			boolean hasParentChanged = false;
			// existingEntity is never null here, since the check above throws first; a rename is
			// detected only by comparing table names. Example: path "a/b/OLD" with new name NEW
			// becomes "a/b/NEW" (everything up to the last '/', joined with the new name).
			if (existingEntity != null && !existingEntity.getTableName().equals(tabVo.getTableName())) {
				newPath = String.join("/", existingEntity.getDeclarationPath().substring(0,
						existingEntity.getDeclarationPath().lastIndexOf('/')), tabVo.getTableName());
				hasParentChanged = true;
			}

			// for updating into sys tables table
			String updateQuery= "com.brivonix.dwr.dwrmanager.updatesystemtablemetadata";
			pstmt =SqlQueryLoader.prepareStatement(con,updateQuery);

			pstmt.setString(1,tabVo.getTableDefinition());
			pstmt.setString(2,tabVo.getLastModifiedBy());
			pstmt.setTimestamp(3, dateTime);
			pstmt.setString(4,tabVo.getNumberRows());
			pstmt.setString(5,tabVo.getLogicalTableName());
			pstmt.setString(6,tabVo.getUserDefined1());
			pstmt.setString(7,tabVo.getUserDefined2());
			pstmt.setString(8,tabVo.getUserDefined3());
			pstmt.setString(9,tabVo.getUserDefined4());
			pstmt.setString(10,tabVo.getUserDefined5());
			pstmt.setString(11,tabVo.getUsedGapAnalytis());
			pstmt.setString(12,tabVo.getComments());
			pstmt.setString(13,tabVo.getUserDefined6());
			pstmt.setString(14,tabVo.getUserDefined7());
			pstmt.setString(15,tabVo.getUserDefined8());
			pstmt.setString(16,tabVo.getUserDefined9());
			pstmt.setString(17,tabVo.getUserDefined10());
			pstmt.setString(18,tabVo.getTableClass());
			pstmt.setString(19,tabVo.getTableAlias());
			pstmt.setString(20,tabVo.getFileType());
			pstmt.setString(21,tabVo.getFileLocation());
			pstmt.setString(22,tabVo.getTableName());
			pstmt.setString(23,tabVo.getExpandedLogicalName());
			pstmt.setInt(24,tabVo.isElnExpanded()?0:1);
			pstmt.setInt(25,tabVo.getDataProfileScoreId());
			pstmt.setString(26,StringEscapeUtils.unescapeXml(tabVo.getBusinessEntityType()));
			
			pstmt.setString(27, newPath);
			// The path and its encoded form are written together so the stored hash matches the
			// stored path.
			pstmt.setString(28, PathEncoder.encode(newPath));
			String sdiflag="N";
			// sdivo must not be null here; size() is called without a null check, unlike in
			// updateColumnMetadata.
			if(sdivo.size()>0){
				sdiflag="Y";
			}
			pstmt.setString(29,sdiflag);
			pstmt.setString(30,null);
			pstmt.setString(31,null);
			
			
			pstmt.setString(32,tabVo.getSchemaName());
			pstmt.setString(33,tabVo.getPhysicalTableName());				
			pstmt.setString(34,tabVo.getStmId());

			pstmt.setInt(35,Integer.parseInt(tabVo.getSystemId()));
			pstmt.setString(36,tabVo.getEnvName());

			nResult = pstmt.executeUpdate();
			if (nResult > 0) {
				if (hasParentChanged) {
					// The first statement is released before reuse so the second prepared
					// statement does not leave it open on the shared connection.
					ADSConnectionPool.release(pstmt);
					pstmt = SqlQueryLoader.prepareStatement(con,"com.quarazo.systemmanager.dao.updatecoltblnameandpath");
					pstmt.setInt(1, ApplicationUtil.parseInt(tabVo.getStmId()));
					pstmt.setString(2, tabVo.getTableName());
					// Child columns are rewritten from the old declaration path to the new one
					// before the hashes are recomputed, so the hash step reads the already-updated
					// paths.
					pstmt.setString(3, existingEntity.getDeclarationPath());
					pstmt.setString(4, newPath);
					pstmt.executeUpdate();
					// The new table name is passed as the search text, so hashes are recomputed
					// for every row whose path contains that name.
					updateDeclarationPathHashes(tabVo.getTableName(),
							Integer.parseInt(tabVo.getStmId()), con, true);
				}
			}			

		} catch (Exception e1) {
			// con is still null if getTableById failed or returned null before a connection was
			// taken, so rollback must be guarded.
			if(con!=null)
			con.rollback();
			logger.error("Exception Occured in updateTableMetadata method", e1);
			nResult = 0;
		} finally {
			// Associations, data governance and the commit run in finally only when the update
			// counted rows, so they share the main update's connection and transaction; an
			// exception from any of them escapes finally and skips the release below it.
			if(nResult!=0){
			
				SdiAssociationDao sdiDao = new SdiAssociationDao();
				sdiDao.saveAssociations(Integer.parseInt(tabVo.getStmId()), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sdivo, con, true);
				if(tabVo.getDataGovernance()!=null)
				{
					ArrayList<Integer>ids=new ArrayList<Integer>();
					ids.add(Integer.valueOf(ApplicationUtil.parseInt(tabVo.getStmId())));
					JSONArray dataGovernance=new JSONArray(tabVo.getDataGovernance());
					DataGovernanceService dgs=new DataGovernanceService();
					dgs.updateDataGovernance(ids, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), dataGovernance);
				}
				
				con.commit();
			}
			ADSConnectionPool.release(null, pstmt, con);
		}
		return nResult;
	}

	/**
	 * DESCRIPTION: To update the declarationPathHash values.
	 *
	 * @param stmId       stm_id
	 * @param connection  connection object.
	 */
	@SneakyThrows
	private static void updateDeclarationPathHashes(String existingPath, int stmId, Connection connection, boolean connFlag) {

		// Passing true keeps the caller's connection and transaction; the batch below runs
		// uncommitted until the caller commits.
		HashMap<String, String> declarationPathMap = getDeclarationPaths(existingPath, stmId, connection, true);
		// With no matching rows no statement is prepared and nothing is written.
		if (!declarationPathMap.isEmpty()) {
			PreparedStatement pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.quarazo.systemmanager.dao.updatedeclarationpathhashcode");

			for (Map.Entry<String, String> entry : declarationPathMap.entrySet()) {
				pstmt.setString(1, PathEncoder.encode(entry.getValue()));
				pstmt.setString(2, entry.getKey());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			ADSConnectionPool.release(pstmt);
		}
	}

	private static HashMap<String, String> getDeclarationPaths(final String oldDeclarationPath, final int stmId,
			Connection connection, boolean connFlag) {

		// A LinkedHashMap keeps result order, so batch entries follow the query's row order; keys
		// are stm_id strings, so duplicates keep the last path read.
		HashMap<String, String> declarationPathMap = new LinkedHashMap<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// The caller's connection is used only when connFlag is true and it is non-null;
			// otherwise a pooled one is opened, and connFlag is cleared so finally releases it.
			if (!connFlag || connection == null) {
				connection = ADSConnectionPool.getConnection();
				connFlag = false;
			}

			pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.systemmanager.dao.getdeclarationpaths");
			pstmt.setFetchSize(1000);
			// Wrapped in % for a substring LIKE match; any % or _ inside the path also acts as a
			// wildcard.
			pstmt.setString(1, "%" + oldDeclarationPath + "%");
			pstmt.setInt(2, stmId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				declarationPathMap.put(rs.getString("stm_id"), rs.getString("DECLARATION_PATH"));
			}
		} catch (SQLException e) {
			// Errors are logged and swallowed, so the caller gets a partial or empty map and skips
			// the update.
			logger.error("Exception Occured during Method getDeclarationpaths ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!connFlag) {
				ADSConnectionPool.release(connection);
			}
		}
		return declarationPathMap;
	}


	private boolean		flag = false;

	private static final String[] headers = new String [] 
			{ "#"
			, "Change Description"
			, "System Name"
			, "Environment"
			, "Table"
			, "Column"
			, "Data Type"
			, "Length"
			, "Precision"
			, "Scale"
			, "primary Key"
			, "Natural Key"
			, "Foreign key" 
			, "Nullability"
			, "Definition"
			, "Logical Name"
			, "Expanded Logical Name"
			, "Comments"};

	/**
	 * Inserts one table row, then saves its sensitive-data associations and data governance, fires
	 * the ON_CREATE workflow and publishes a synchronous CREATE event. Any exception is logged and
	 * the returned status has no success flag set.
	 */
	public final RequestStatus addSMTable(TablesVo tabledetails) {
		Connection			connection	= null;
		PreparedStatement	ps			= null;
		ResultSet			rs			= null;
		RequestStatus		request			= new RequestStatus();
		int					incrementedId;
		
		incrementedId = 0;
		try {
			SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
			// The indicators are built before the connection is opened; their count only decides
			// the Y/N flag bound further down.
			List sensitiveDataIndicators = sensitiveDataIndicatorUpdater.buildIndicators(tabledetails.getSensitiveDataIndicatorList());
			int count = 1;
			
			// Folder path derived from the table name, e.g. table ORDERS gives "/ORDERS". It is
			// stored both raw and encoded.
			String projectFolder = "/" + tabledetails.getTableName();
			
			connection = ADSConnectionPool.getConnection();
			// STM_ID is requested as the generated key so the new row id can be read back after
			// the insert.
			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.addsmtable", new String[]{"STM_ID"});
			// Binding order is positional through count++. Inserting, removing or reordering a
			// line shifts every later parameter.
			ps.setString(count++, tabledetails.getSystemId());
			ps.setString(count++, tabledetails.getTableName());
			ps.setString(count++, tabledetails.getEnvName());
			ps.setString(count++, tabledetails.getTableDefinition());
			// The same timestamp and user go into both the created and the last-modified pair.
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, tabledetails.getCreatedBy());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, tabledetails.getCreatedBy());
			ps.setString(count++, tabledetails.getNumberRows());
			ps.setString(count++, tabledetails.getType());
			ps.setString(count++, tabledetails.getLogicalTableName());
			ps.setInt(count++, 1);
			ps.setString(count++, tabledetails.getActualTableName());
			ps.setString(count++, "");
			ps.setString(count++, tabledetails.getUserDefined1());
			ps.setString(count++, tabledetails.getUserDefined2());
			ps.setString(count++, tabledetails.getUserDefined3());
			ps.setString(count++, tabledetails.getUserDefined4());
			ps.setString(count++, tabledetails.getUserDefined5());
			ps.setString(count++, tabledetails.getUsedGapAnalytis());
			ps.setString(count++, tabledetails.getTableComments());
			ps.setString(count++, tabledetails.getUserDefined6());
			ps.setString(count++, tabledetails.getUserDefined7());
			ps.setString(count++, tabledetails.getUserDefined8());
			ps.setString(count++, tabledetails.getUserDefined9());
			ps.setString(count++, tabledetails.getUserDefined10());
			ps.setString(count++, tabledetails.getFileType());
			ps.setString(count++, tabledetails.getFileLocation());
			ps.setString(count++, tabledetails.getTableClass());
			ps.setString(count++, tabledetails.getTableAlias());
			ps.setString(count++, "Active");
			ps.setString(count++, "Y");
			ps.setString(count++, tabledetails.getSce_id());
			ps.setString(count++, tabledetails.getMetadataSource());
			ps.setString(count++, tabledetails.getExpandedLogicalName());
			ps.setString(count++, projectFolder);
			ps.setString(count++, PathEncoder.encode(projectFolder));
			ps.setInt(count++, tabledetails.getDataProfileScoreId());
			ps.setString(count++, StringEscapeUtils.unescapeXml(tabledetails.getBusinessEntityType()));
			// Y when at least one indicator was built, N for an empty list.
			ps.setString(count++, sensitiveDataIndicators.size() > 0 ? "Y" : "N");
			ps.setString(count++, null);
			ps.setString(count++, null);
			ps.setString(count++, tabledetails.getSchemaName());
			ps.setString(count++, tabledetails.getPhysicalTableName());
			
			int result = ps.executeUpdate();
			
			if (result > 0) {
				rs = ps.getGeneratedKeys();
				// If the driver returns no key row, incrementedId stays 0 and the follow-up steps
				// below run with id 0.
				if (rs.next()) {
					incrementedId = rs.getInt(1);
				}
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				// Uses the insert's own connection, so the associations are written on the same
				// connection as the table row.
				sdiAssociationDao.saveAssociations(incrementedId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sensitiveDataIndicators, connection, true);
				// Governance is saved only when a JSON array string was supplied. A malformed
				// string throws here after the row already exists, and the catch then returns a
				// status with no success flag.
				if(tabledetails.getDataGovernance()!= null) {
					ArrayList assignedIds = new ArrayList<>();
					// The table id is wrapped in a one-element list because saveDataGovernance
					// takes a list of ids.
					assignedIds.add(ApplicationUtil.parseInt(incrementedId));
					JSONArray dataGovernances = new JSONArray(tabledetails.getDataGovernance());
					DataGovernanceService service = new DataGovernanceService();
					service.saveDataGovernance(assignedIds, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), dataGovernances);
				}
				request.setRequestSuccess(true);
				request.setId(incrementedId + "");
				request.setStatusMessage("Table Added Successfully");
				// Workflow and event run only after the success status is set. A failure here is
				// still caught, and the caller gets back the status already marked successful.
				WorkflowTrigger.fire(incrementedId, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, tabledetails.getCreatedBy());
				EventsManager manager = EventsManager.getInstance();
				EventRequest eventRequest = EventRequest.create();
				eventRequest.eventType = EventUtil.EventType.CREATE;
				eventRequest.node = new BasicNode(Node.NodeType.SM_TABLE, incrementedId);
				eventRequest.synchronous = true;
				// The event name comes from the instance's userDetails, not from the created-by
				// value on the VO.
				eventRequest.name = userDetails.getUserId();
				manager.handleRequest(eventRequest);
			} else {
				request.setRequestSuccess(false);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method addSMTable ", e);
			return request;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return request;
	}

	/**
	 * Inserts one column row with the same follow-up steps as addSMTable. The event name here is
	 * the VO's created-by value.
	 */
	public final RequestStatus addSMColumn(TableColumnVo colDetailsVO) {
		Connection			connection	= null;
		PreparedStatement	ps			= null;
		ResultSet			rs			= null;
		RequestStatus		request			= new RequestStatus();
		int					count		= 1;
		int					incrementedId = 0;
		
		try {
			SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
			List sensitiveDataIndicators = sensitiveDataIndicatorUpdater.buildIndicators(colDetailsVO.getSensitiveDataIndicatorList());
			
			connection = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.addsmcolumn", new String[]{"STCM_ID"});
			ps.setString(count++, colDetailsVO.getTableName());
			ps.setString(count++, colDetailsVO.getColumnName());
			ps.setString(count++, colDetailsVO.getColumnDataType());
			ps.setString(count++, colDetailsVO.getStorageType());
			ps.setString(count++, colDetailsVO.getColumnLength());
			ps.setString(count++, colDetailsVO.getColumnPrecision());
			ps.setString(count++, colDetailsVO.getColumnDBDefaultValue());
			ps.setString(count++, colDetailsVO.getColumnETLDefaultValue());
			// Flags arrive as "1" for true; any other value, including null, is stored as N.
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getColumnIdentityFlag()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getSystemId());
			ps.setString(count++, colDetailsVO.getSysEnvName());
			ps.setString(count++, colDetailsVO.getColumnDefination());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, colDetailsVO.getCreatedBy());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, colDetailsVO.getCreatedBy());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsNullable()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getMinValue());
			ps.setString(count++, colDetailsVO.getMaxValue());
			ps.setString(count++, colDetailsVO.getPercentNullValue());
			ps.setString(count++, colDetailsVO.getColumnScale());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsPrimaryKey()) ? "Y" : "N");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getNaturalKeyFlag()) ? "Y" : "N");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsForeignKey()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getFk_table_Name());
			ps.setString(count++, colDetailsVO.getFk_column_Name());
			ps.setString(count++, colDetailsVO.getColumnDataDomain());
			ps.setString(count++, colDetailsVO.getLogicalColumnName());
			ps.setString(count++, sensitiveDataIndicators.size() > 0 ? "Y" : "N");
			ps.setString(count++, null);
			ps.setInt(count++, 1);
			// Throws NumberFormatException for a null or non-numeric table id. That is caught
			// below, and no row is inserted.
			ps.setInt(count++, Integer.parseInt(colDetailsVO.getStm_id()));
			ps.setString(count++, colDetailsVO.getColumnComments());
			ps.setString(count++, colDetailsVO.getUserDef1());
			ps.setString(count++, colDetailsVO.getUserDef2());
			ps.setString(count++, colDetailsVO.getUserDef3());
			ps.setString(count++, colDetailsVO.getUserDef4());
			ps.setString(count++, colDetailsVO.getUserDef5());
			ps.setString(count++, "");
			ps.setString(count++, colDetailsVO.getType());
			ps.setString(count++, "");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getUsedInGapAnalysis()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getUserDef6());
			ps.setString(count++, colDetailsVO.getUserDef7());
			ps.setString(count++, colDetailsVO.getUserDef8());
			ps.setString(count++, colDetailsVO.getUserDef9());
			ps.setString(count++, colDetailsVO.getUserDef10());
			ps.setString(count++, colDetailsVO.getFileStartingPosition());
			ps.setString(count++, colDetailsVO.getColumnClass());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getBusinessKeyFlag()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getColumnAlias());
			// The table id is bound again here and once more further down, as text, in addition to
			// the integer bind above.
			ps.setString(count++, colDetailsVO.getStm_id());
			ps.setString(count++, null);
			ps.setString(count++, colDetailsVO.getMetadataSource());
			ps.setString(count++, colDetailsVO.getSceId());
			ps.setString(count++, colDetailsVO.getExpandedLogicalName());
			ps.setInt(count++, colDetailsVO.getDataProfileScoreId());
			ps.setString(count++, colDetailsVO.getStm_id());
			ps.setString(count++, colDetailsVO.getPhysicalColumnName());
			
			int result = ps.executeUpdate();
			if (result > 0) {
				rs = ps.getGeneratedKeys();
				if (rs.next()) {
					incrementedId = rs.getInt(1);
					request.setId(String.valueOf(incrementedId));
				}
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				sdiAssociationDao.saveAssociations(incrementedId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sensitiveDataIndicators, connection, true);
				if(colDetailsVO.getDataGovernance() != null ) {
					ArrayList assignedIds = new ArrayList<>();
					assignedIds.add(incrementedId);
					JSONArray dataGovernances = new JSONArray(colDetailsVO.getDataGovernance());
					DataGovernanceService service = new DataGovernanceService();
					service.saveDataGovernance(assignedIds, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), dataGovernances);
				}
				request.setRequestSuccess(true);
				request.setStatusMessage("Column Added Successfully");
				request.setId(incrementedId + "");
				WorkflowTrigger.fire(incrementedId, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, colDetailsVO.getCreatedBy());
				EventsManager manager = EventsManager.getInstance();
				EventRequest eventRequest = EventRequest.create();
				eventRequest.eventType = EventUtil.EventType.CREATE;
				eventRequest.node = new BasicNode(Node.NodeType.SM_COLUMN, incrementedId);
				eventRequest.synchronous = true;
				eventRequest.name = colDetailsVO.getCreatedBy();
				manager.handleRequest(eventRequest);
			} else {
				request.setRequestSuccess(false);
				request.setStatusMessage("No Records found with provided Information");
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method addSMColumn ", e);
			return request;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return request;
	}

	/**
	 * Returns the environment names of one system. Hidden environments are included only for
	 * master users or holders of the show-hidden permission.
	 */
	public final List getScannedEnvironments(String systemData) {
		// checked exceptions are rethrown without being declared
		try {
			Connection			connection	= null;
			List<String>		envlist		= new ArrayList<>();
			PreparedStatement	ps			= null;
			ResultSet			rs			= null;
			try {
				connection = ADSConnectionPool.getConnection();
				// Sent as a single string parameter: "1" for visible only, "1,0" to include
				// hidden.
				String visibilities = "1";
				if ( userDetails != null &&
					(AppSecurity.isPermitted("com.ads.master", userDetails) ||
					AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails ))) {
						visibilities = "1,0";
				}				
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdt");
				// A null or non-numeric systemData throws NumberFormatException. This is not an
				// SQLException, so it propagates unlogged.
				ps.setInt(1, Integer.parseInt(systemData));
				ps.setString(2, visibilities);
				rs = ps.executeQuery();
				while (rs.next()) {
					envlist.add(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getScannedEnvironments ", e);
				throw new DaoException("Exception Occured during Method getScannedEnvironments");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return envlist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Lists systems, bound with "ETL" and the COMPONENT table type. Non-master users get only
	 * systems reachable through their user or role assignment on environments.
	 */
	public final List getAllSystems2() {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			
			try {
				connection = ADSConnectionPool.getConnection();
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdtbyuserassignment");
					ps.setString(1, "ETL");
					ps.setString(2, DBTable.TableType.COMPONENT.name());
					ps.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(4, AMMObjectTypes.ADS_USER_ID);
					// The user id is bound twice: once for the direct user assignment and once for
					// the role assignment.
					ps.setString(5, userDetails.getUserId());
					ps.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(7, userDetails.getUserId());
					ps.setString(8, "ETL");
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt1");
					ps.setString(1, "ETL");
					ps.setString(2, DBTable.TableType.COMPONENT.name());
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Chooses one of three queries. isComponentTree wins over isMapping when both are true, but
	 * the number and order of parameters follow isMapping alone.
	 */
	public final List getSystemsForTree(JSONObject treeObject) {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			boolean isComponentTree = false;
			boolean isMapping = false;
			if(treeObject != null) {
				// org.json's getBoolean throws when a key is missing, so a non-null treeObject
				// must carry both keys. A null treeObject means both are false.
				isComponentTree = treeObject.getBoolean("isComponentTree");
				isMapping = treeObject.getBoolean("isMapping");
			}
			
			try {
				connection = ADSConnectionPool.getConnection();

				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, isComponentTree? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttreebyusrassgnmnt": (isMapping? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatreebyusrassgnmnt" :"com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsbyusrassgnmnt"));
					// The mapping variant takes only the five assignment parameters, without the
					// "ETL" and COMPONENT filters.
					if(isMapping) {
						ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(2, AMMObjectTypes.ADS_USER_ID);
						ps.setString(3, userDetails.getUserId());
						ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(5, userDetails.getUserId());
					} else {
						ps.setString(1, "ETL");
						ps.setString(2, DBTable.TableType.COMPONENT.name());
						ps.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(4, AMMObjectTypes.ADS_USER_ID);
						ps.setString(5, userDetails.getUserId());
						ps.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(7, userDetails.getUserId());
						ps.setString(8, "ETL");
					}
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, isComponentTree? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttree" : (isMapping? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatree": "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvs"));
					// The unrestricted mapping query takes no parameters at all.
					if(!isMapping) {
						ps.setString(1, "ETL");
						ps.setString(2, DBTable.TableType.COMPONENT.name());
					}
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			
			
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Returns tree nodes for systems only. Rows whose HasChilds is false are skipped. An
	 * SQLException is only logged, so the caller gets the systems read so far, or an empty array.
	 */
	public final JSONArray getSystemTree(boolean isComponent) {
		Connection		connection		= null;
		PreparedStatement		ps				= null;
		ResultSet			rs				= null;
		JSONArray systemsList = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();

			if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				if(!isComponent) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysmetadatauserassignment");
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsysmetadatametdtbyuserassignment");
					// "ETL" is bound at three positions in this query (1, 2 and 9), with the
					// COMPONENT type between them.
					ps.setString(1, "ETL");
					ps.setString(2, "ETL");
					ps.setString(3, DBTable.TableType.COMPONENT.name());
					ps.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(5, AMMObjectTypes.ADS_USER_ID);
					ps.setString(6, userDetails.getUserId());
					ps.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(8, userDetails.getUserId());
					ps.setString(9, "ETL");
				}
			} else {
				ps = SqlQueryLoader.prepareStatement(connection, isComponent? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvswithoutcmpnts": "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemswithcompnents");
				if(isComponent) {
					ps.setString(1, "ETL");
					ps.setString(2, "ETL");
					ps.setString(3, DBTable.TableType.COMPONENT.name());
				}
			}
			
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject system = new JSONObject();

				if(rs.getBoolean("HasChilds")) {
					system.put("id", String.valueOf(rs.getInt("SYSTEM_ID")));
					system.put("name", rs.getString("SYSTEM_NAME"));
					system.put("objectTypeId", "SM_SYSTEM");
					system.put("hasChilds", rs.getBoolean("HasChilds"));
					system.put("objectType", "SM_SYSTEM");
					systemsList.put(system);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getAllSysMetadata ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return systemsList;
	}

	/**
	 * Systems configured for the metadata tree under the given configuration id. When none match,
	 * the result falls back to the full system list.
	 */
	public final List getMetadataByConfiguration(String configurationId) {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			
			try {
				connection = ADSConnectionPool.getConnection();
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallvalidmetadatabyconfiguration");
					ps.setString(1, AMMObjectTypes.SM_SYSTEM_ID);
					ps.setString(2, configurationId);
					ps.setString(3, "CONFIG_MM_TREE_METADATA");
					ps.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(5, AMMObjectTypes.ADS_USER_ID);
					ps.setString(6, userDetails.getUserId());
					ps.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(8, userDetails.getUserId());
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallmetadatabyconfiguration");
					ps.setString(1, AMMObjectTypes.SM_SYSTEM_ID);
					ps.setString(2, configurationId);
					ps.setString(3, "CONFIG_MM_TREE_METADATA");
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
				if(metadatalist.isEmpty()) {
					// Runs while this method still holds its own connection, so a fallback call
					// needs a second pooled connection at once.
					metadatalist = getAllSystems2();
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	/**
	 * Below method is use to retrieve Systems from database
	 * 
	 * @return List of SystemDetailsVO
	 */
	public static List<SystemDetailsVO> retrieveDatabaseSystems() {
		// checked exceptions are passed on undeclared
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<SystemDetailsVO> systemlist = new ArrayList<>();
			String sQry = null;
			try {
				con = ADSConnectionPool.getConnection();
				sQry = "com.brivonix.systemmanager.dao.systemresourcedao.selectdbsystems";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
					systemDetailsVO.setSystemId(rsResultSet.getString("SYSTEM_ID"));
					systemDetailsVO.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					systemlist.add(systemDetailsVO);
				}
			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveDatabaseSystems ", sexception);
				throw new DaoException("Exception Occured during Method retrieveDatabaseSystems");
			} finally {
				// Release runs on both paths, so the pooled connection goes back even when the
				// query fails.
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}

			return systemlist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Below method is use to retrieve Tables from database
	 * 
	 * @param envName Environment Name
	 * @return List of TablesVo
	 */
	public static List<TablesVo> retrieveTables(String systemId, String envName, boolean justRootTables) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TablesVo> tablelist = new ArrayList<>();
			String sQry = null;

			try {
				con = ADSConnectionPool.getConnection();
				if (justRootTables) {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottables";
				} else {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv";
				}

				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				// Rows are fetched 1000 at a time to limit round trips on large systems.
				psPreparedStatement.setFetchSize(1000);
				psPreparedStatement.setInt(1, Integer.parseInt(systemId));
				psPreparedStatement.setString(2, envName);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(systemId);
					tablesVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(envName);
					tablesVo.setDataBaseType(rsResultSet.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rsResultSet.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rsResultSet.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rsResultSet.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rsResultSet.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rsResultSet.getString("TABLE_DEF"));
					tablesVo.setTableComments(rsResultSet.getString("TABLE_COMMENTS"));
					tablesVo.setBusinessEntityType(rsResultSet.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rsResultSet.getString("TABLE_ALIAS"));
					tablesVo.setType(rsResultSet.getString("TYPE"));
					// The table class is stored with HTML escape sequences replaced, unlike the
					// other text fields.
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rsResultSet
							.getString("TABLE_CLASS")));
					tablesVo.setStmId(rsResultSet.getString("STM_ID"));
					tablesVo.setSce_id(rsResultSet.getString("SCE_ID"));
					tablesVo.setDeclarationPath(rsResultSet.getString("DECLARATION_PATH"));
					// A missing or unparsable ROOT_TABLE value counts as false.
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rsResultSet.getString("ROOT_TABLE"), false));
					tablelist.add(tablesVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envName), sexception);
				throw new DaoException("Exception Occured during Method retrieveTables " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return tablelist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Below method is use to retrieve Tables for given config from database
	 * 
	 * @param envName Environment Name
	 * @return List of TablesVo
	 */
	public static List<TablesVo> retrieveTablesByConfiguration(String systemId, String envName, boolean justRootTables, String configName) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TablesVo> tablelist = new ArrayList<>();
			String sQry = null;

			try {
				con = ADSConnectionPool.getConnection();
				if (justRootTables) {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration";
				} else {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration";
				}

				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setFetchSize(1000);
				// Binding order is type id, configuration name, configuration kind, system id,
				// environment. It must match the placeholders in both query keys.
				psPreparedStatement.setString(1, AMMObjectTypes.SM_TABLE_ID);
				psPreparedStatement.setString(2, configName);
				psPreparedStatement.setString(3, "CONFIG_MM_TREE_METADATA");
				psPreparedStatement.setInt(4, Integer.parseInt(systemId));
				psPreparedStatement.setString(5, envName);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(systemId);
					tablesVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(envName);
					tablesVo.setDataBaseType(rsResultSet.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rsResultSet.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rsResultSet.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rsResultSet.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rsResultSet.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rsResultSet.getString("TABLE_DEF"));
					tablesVo.setTableComments(rsResultSet.getString("TABLE_COMMENTS"));
					tablesVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tablesVo.setBusinessEntityType(rsResultSet.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rsResultSet.getString("TABLE_ALIAS"));
					tablesVo.setType(rsResultSet.getString("TYPE"));
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rsResultSet
							.getString("TABLE_CLASS")));
					tablesVo.setStmId(rsResultSet.getString("STM_ID"));
					tablesVo.setDeclarationPath(rsResultSet.getString("DECLARATION_PATH"));
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rsResultSet.getString("ROOT_TABLE"), false));
					tablelist.add(tablesVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envName), sexception);
				// Only the log copy of envName has line breaks removed. The exception message
				// carries it unchanged.
				throw new DaoException("Exception Occured during Method retrieveTables " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return tablelist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Get column details by table id, or by system, environment and table name
	 * when the table id is "undefined"
	 * 
	 * @param requestMap request parameters
	 * @param searchCriteria optional search criteria
	 * @return the columns
	 */
	public final JSONArray getColumns(Map<String, String> requestMap, Optional<Map<String, String>> searchCriteria) {
		Connection con = null;
		ResultSet rsResultSet = null;
		JSONObject object;
		JSONArray array = new JSONArray();
		PreparedStatement psPreparedStatement = null;
		String query = "";
		String dynamicWhereCondition = "";
		int position = 0;
		HashMap<Integer, List<String>> sceIdColumnIdsMap = new HashMap<>();
		List<String> columnIds = new ArrayList<String>();
		List<Object> params;
		List<WorkflowNode> workflowNodes;
		Map<Integer, String> columnStatusMap;
		boolean fromSystem = false;
		CriteriaVo metaColumnCriteria;
		try {
			con = ADSConnectionPool.getConnection();
			// Before the first call, initialized is false, so resultSetSize is rowCount + 1 and
			// startRange is pageSize + rowCount. After that the two swap roles: resultSetSize
			// becomes pageSize + rowCount and startRange becomes rowCount. For example, with
			// rowCount 0 and pageSize 50, the first call binds 1 and 50. A later call binds 50 and
			// 0.
			int resultSetSize  = !initialized ? ApplicationUtil.parseInt(requestMap.get("rowCount")) + 1 : ApplicationUtil.parseInt(requestMap.get("pageSize"))+ ApplicationUtil.parseInt(requestMap.get("rowCount"));
			int startRange = !initialized ? ApplicationUtil.parseInt(requestMap.get("pageSize"))+ ApplicationUtil.parseInt(requestMap.get("rowCount")) : ApplicationUtil.parseInt(requestMap.get("rowCount"));

			// A tableId of "undefined" means no id was sent, so the table is looked up by
			// systemId, envName, isArchiveFlagStatus and tableName instead. Any other value,
			// including null, takes the by-id branch.
			if (!Objects.isNull(requestMap.get("tableId")) && "undefined".equals(requestMap.get("tableId"))) {
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtab");
				params = new ArrayList<>();
				// The first four bound values are type ids that both queries expect in this order,
				// ahead of the filter values.
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.TAG_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(requestMap.get("systemId"));
				params.add(requestMap.get("envName"));
				params.add(requestMap.get("isArchiveFlagStatus"));
				params.add(requestMap.get("tableName"));
			} else {
				// In this branch the tree id is built from row values, because the request carries
				// only tableId and no system or table names.
				fromSystem = true;
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtabbytblid");
				params = new ArrayList<>();
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.TAG_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(requestMap.get("tableId"));
			}
			// searchCriteria is tested through ofNullable, so a null reference counts the same as
			// an empty Optional.
			if (!Optional.ofNullable(searchCriteria).isPresent()) {
				dynamicWhereCondition =	"";
			} else if (Objects.nonNull(metaColumnCriteria = ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria))) {
				dynamicWhereCondition +=	metaColumnCriteria.condition;
				params.addAll(metaColumnCriteria.parameters);
			}

			// The placeholder is replaced by plain text. Only the parameters are bound, so every
			// value from the criteria has to come in through params.
			psPreparedStatement = con.prepareStatement(
					query.replace("%DYNAMICWHERECONDITION%", dynamicWhereCondition));
			// The two range values are always bound last, so the query's paging placeholders must
			// be the final two.
			params.add(resultSetSize);
			params.add(startRange);

			if (!params.isEmpty()) {
				// Binding is by one-based position in the order the values were added to params.
				// Reordering params shifts every binding.
				for (Object obj : params) {
					position++;
					psPreparedStatement.setObject(position, obj);
				}
			}
			
			rsResultSet = psPreparedStatement.executeQuery();
			
			/*
			 * DQ integration configuration
			 */
			ExternalProfileConfiguration dgConfig = new ExternalProfileConfiguration();

			while (rsResultSet.next()) {

				object = new JSONObject();

				String treeId;
				if (fromSystem) {
					// The tree id joins system id, system name, environment, table, STM_ID, column
					// name and, for ENTITY rows only, STCM_ID, separated by colons. A non-ENTITY
					// row leaves an empty last part, which produces a trailing colon.
					treeId = String.join(":",
							rsResultSet.getString("SYSTEM_ID"),
							rsResultSet.getString("SYSTEM_NAME"),
							rsResultSet.getString("SYSTEM_ENV_NAME"),
							rsResultSet.getString("TABLE_NAME"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
				} else {
					treeId = String.join(":",
							requestMap.get("systemId"),
							rsResultSet.getString("SYSTEM_NAME"),
							requestMap.get("envName"),
							requestMap.get("tableName"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
				}
				// This strips the single trailing colon left by the empty last part, so
				// "1:sys:dev:T:5:C:" becomes "1:sys:dev:T:5:C".
				if (treeId.endsWith(":")) treeId = treeId.substring(0, treeId.length() - 1);
				object.put("id", treeId);
				object.put("treeNodeId", treeId);
				object.put("columnType", rsResultSet.getString("TYPE"));
				object.put("columnId", rsResultSet.getString("STCM_ID"));
				// For archived data only treeNodeId is rebuilt, with SCE_ID inserted after the
				// system name. "id" keeps the shorter form.
				if ("true".equals(requestMap.get("isArchiveFlag"))) {
					treeId = String.join(":",
							requestMap.get("systemId"),
							rsResultSet.getString("SYSTEM_NAME"),
							rsResultSet.getString("SCE_ID"),
							requestMap.get("envName"),
							requestMap.get("tableName"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
					if (treeId.endsWith(":")) treeId = treeId.substring(0, treeId.length() - 1);
					object.put("treeNodeId", treeId);
				}
				// columnIds is shared by every row, so each SCE_ID key in the map below refers to
				// this same growing list.
				columnIds.add(rsResultSet.getString("STCM_ID"));


				object.put("slNo", rsResultSet.getLong("SLNO"));
				object.put("columnname", rsResultSet.getString("COLUMN_NAME"));
				object.put("columnalias", rsResultSet.getString("COLUMN_ALIAS"));
				object.put("columnclass", rsResultSet.getString("COLUMN_CLASS"));
				object.put("logicalcolumnname", rsResultSet.getString("LOGICAL_COLUMN_NAME"));
				object.put("physicalcolumnname", rsResultSet.getString("PHYSICAL_COLUMN_NAME"));
				object.put("columndatatype", rsResultSet.getString("COL_DATATYPE"));
				object.put("columnstoragetype", rsResultSet.getString("STORAGE_TYPE"));
				object.put("columnlength", rsResultSet.getString("COL_LENGTH"));
				object.put("colPrec", rsResultSet.getString("COL_PRECISION"));
				object.put("colScale", rsResultSet.getString("COL_SCALE"));
				object.put("colFkFlag", rsResultSet.getString("FOREIGN_KEY_FLAG"));
				object.put("colDBDefVal", rsResultSet.getString("COL_DB_DEFAULT_VALUE"));
				object.put("colSdiClassifiaction", rsResultSet.getString("SDI_CLASS_NAME"));
				object.put("colSdiDescription", rsResultSet.getString("SDI_DESCRIPTION"));
				object.put("enterpriseTags", rsResultSet.getString("TAGS"));
				object.put("colExpName", rsResultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				object.put("coldef", rsResultSet.getString("COL_DEF"));
				// A null score column is read by getFloat as 0, so it is shown as a rounded zero
				// rather than empty.
				object.put("colDQScore", "" + ApplicationUtil.roundFloatValue(rsResultSet.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH));  /*Get DQ Score*/
				object.put("colImpactScore",
						"" + ApplicationUtil.roundFloatValue(rsResultSet.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH));  /*Get  Impact Score*/
				// A null drift alert is written as an empty string so the key stays present in the
				// JSON.
				object.put("colDriftAlert", rsResultSet.getString("COL_DRIFT_ALERT") == null ? "" : rsResultSet.getString("COL_DRIFT_ALERT"));
				object.put("colcomments", rsResultSet.getString("COLUMN_COMMENTS"));
				object.put("nullable", rsResultSet.getString("COL_NULLABLE_FLAG"));
				object.put("primarykey",
						rsResultSet.getString("PRIMARY_KEY_FLAG"));
				object.put("sendataindicator", rsResultSet.getString("SDI_FLAG"));
				object.put("createdby", rsResultSet.getString("CREATED_BY"));
				object.put("createddate", DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
				object.put("modifiedby", rsResultSet.getString("LAST_MODIFIED_BY"));
				object.put("modifieddate", DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
				/*
				 * Data Quality URL creation
				 */
				if ("3".equals(DqConfigProvider.getConfig().getDqVersion())) {
					object.put("DQURL", dgConfig.getUrl() == null ? "" : dgConfig.getUrl() + "/observe/data/" + rsResultSet.getString("DQTOOL_ASSET_ID") + "/attributes/" + rsResultSet.getString("DQTOOL_ATTRIBUTE_ID"));
				} else {
					object.put("DQURL", dgConfig.getUrl() == null ? "" : dgConfig.getUrl() + "/asset/" + rsResultSet.getString("DQTOOL_ASSET_ID") + "/properties/" + rsResultSet.getString("DQTOOL_ATTRIBUTE_ID"));
				}
				// The map is replaced with a new empty one whenever this row's SCE_ID is not
				// already a key. As a result, a row whose SCE_ID differs from the previous row's
				// drops the earlier keys.
				sceIdColumnIdsMap = (sceIdColumnIdsMap.get(rsResultSet.getInt("SCE_ID")) == null ? new HashMap<>() : sceIdColumnIdsMap);
				sceIdColumnIdsMap.put(rsResultSet.getInt("SCE_ID"), columnIds);
				array.put(object);
			}
			WorkflowDao wfDao = new WorkflowDao();
			workflowNodes = new ArrayList<WorkflowNode>();
			if (!sceIdColumnIdsMap.isEmpty()) {
				// workflowNodes is reassigned on each pass, so only the last SCE_ID's statuses
				// reach the status map.
				for (Integer sceId: sceIdColumnIdsMap.keySet()){
					List<String> column = sceIdColumnIdsMap.get(sceId);
					workflowNodes = wfDao.getMetadataWorkflowStatuses(sceId, AMMObjectTypes.SM_COLUMN_ID, column);
				}
			}
			int amm_column_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			columnStatusMap = new HashMap<>();
			// Collectors.toMap throws IllegalStateException on a duplicate object id. That
			// exception is caught below, and the columns built so far are still returned.
			if (!workflowNodes.isEmpty())
				columnStatusMap = workflowNodes.stream()
						.filter(node -> {
							// Only nodes of the column object type supply statuses.
							if (node.getObjectTypeId() == amm_column_id)
								return true;
							return false;
						})
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			for (int i = 0; i < array.length(); i++) {
				JSONObject element = array.getJSONObject(i);
				// getInt throws if STCM_ID was null or non-numeric. The catch below then ends the
				// status pass early.
				int columnId = element.getInt("columnId");
				// colWfStatus is set only when some status exists. Columns with no matching node
				// get no value stored.
				if (!columnStatusMap.isEmpty())
					element.put("colWfStatus", columnStatusMap.get(columnId));
			}
		} catch (Exception se) {
			logger.error("Exception Occured during Method getColumns ",se);
		} finally {
			ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
		}
		return array;
	}

	/**
	 * @param systemId
	 * @param envName
	 * @param tabName
	 * @return
	 * 
	 * @Description This method to get columns from catalogue or repository db by
	 *              using table name
	 */
	public static List<TableColumnVo> retrieveColumns(String systemId, String envName, String tabName) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TableColumnVo> columnStorage = new ArrayList<>();

			try {
				con = ADSConnectionPool.getConnection();
				String sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtab";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setFetchSize(1000);
				psPreparedStatement.setInt(1, Integer.parseInt(systemId));
				psPreparedStatement.setString(2, envName);
				psPreparedStatement.setString(3, tabName);
				rsResultSet = psPreparedStatement.executeQuery();

				while (rsResultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();
					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tableColumnVo.setSysEnvName(envName);
					tableColumnVo.setTableName(tabName);
					tableColumnVo.setStcmid(rsResultSet.getString("STCM_ID"));
					tableColumnVo.setColumnName(rsResultSet.getString("COLUMN_NAME"));
					tableColumnVo.setLogicalColumnName(rsResultSet.getString("LOGICAL_COLUMN_NAME"));
					tableColumnVo.setColumnDataType(rsResultSet.getString("COL_DATATYPE"));
					tableColumnVo.setStorageType(rsResultSet.getString("STORAGE_TYPE"));
					tableColumnVo.setColumnLength(rsResultSet.getString("COL_LENGTH"));
					tableColumnVo.setColumnDefination(rsResultSet.getString("COL_DEF"));
					tableColumnVo.setColumnComments(rsResultSet.getString("COLUMN_COMMENTS"));
					tableColumnVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tableColumnVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tableColumnVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tableColumnVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tableColumnVo.setColumnAlias(rsResultSet.getString("COLUMN_ALIAS"));
					tableColumnVo.setColumnClass(rsResultSet.getString("COLUMN_CLASS"));
					tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rsResultSet.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
					tableColumnVo
							.setIsPrimaryKey("Y".equalsIgnoreCase(rsResultSet.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
					tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rsResultSet.getString("SDI_FLAG")) ? "1" : "0");
					tableColumnVo.setSceId(rsResultSet.getString("SCE_ID"));
					tableColumnVo.setStm_id(rsResultSet.getString("STM_ID"));
					columnStorage.add(tableColumnVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveColumns " + ApplicationUtil.replaceCLRFString(envName), sexception);
				throw new DaoException("Exception Occured during Method retrieveColumns " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return columnStorage;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public static List getAllEnvironmentsBySysId(String sysId) {
		try {
			String sQry = null;
			PreparedStatement psPreparedStatement = null;
			Connection con = null;
			List environments = new ArrayList();
			ResultSet rsResultSet = null;
			try {
				con = ADSConnectionPool.getConnection();
				sQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setString(1, sysId);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					environments.add(rsResultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method getAllEnvironmentsBySysId ", sexception);
				throw new DaoException("Exception Occured during Method getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}

			return environments;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	/**
	 * This timestamp is taken once, when the DAO is constructed, not per call, so every use on one
	 * instance sees the same instant.
	 */
	private Timestamp currentDateTime = CommonDao.getDateTime();

	private boolean enabled = false;

	/* Header row for table exports */
	private static final String[] TABLE_EXPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	/* Header row for column exports */
	private static final String[] COLUMN_EXPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Column", "Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key",
			"Foreign key", "Nullability", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	/**
	 * Returns the distinct SCE_ID values, in result order. A type of -1 means no filter and uses
	 * the unfiltered query; any other value uses the filtered query.
	 */
	public static List<Integer> getAllEnvironmentIds(int type) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<Integer> systemCompIds = new ArrayList<Integer>();
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				if (type == -1) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvids");

				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidsbyexpandeln");

				}

				// The filtered query has two placeholders that both take the same type value; the
				// unfiltered query has none, so nothing is bound for -1.
				if (type != -1) {
					lpstmtMainStatementLocal.setInt(1, type);
					lpstmtMainStatementLocal.setInt(2, type);
				}
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					systemCompIds.add(lrsResultQuery.getInt("SCE_ID"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getAllEnvironmentIds ", sqle);
				throw new DaoException("Exception Occured during Method getAllEnvironmentIds");
			} finally {
				// Runs on both success and failure, so the result set, statement and connection go
				// back to the pool even when the DaoException is thrown.
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompIds;
		} catch (Throwable thrown) {
			// passes checked exceptions on without a throws clause
			throw rethrow(thrown);
		}
	}

	/**
	 * An intsceId of -1 selects the query filtered by type alone. Any other value selects the
	 * query that also filters by that id.
	 */
	public static List<Integer> getAllEnvironmentIdsBySysId(int type, int intsceId) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<Integer> systemCompIds = new ArrayList<Integer>();
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				if (intsceId == -1) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsid");
				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsidbyelnexpanded");
				}
				if (intsceId == -1) {
					lpstmtMainStatementLocal.setInt(1, type);
				} else {
					// The placeholder order here is id, type, id, type. Swapping a pair binds the
					// id where the query expects the type.
					lpstmtMainStatementLocal.setInt(1, intsceId);
					lpstmtMainStatementLocal.setInt(2, type);
					lpstmtMainStatementLocal.setInt(3, intsceId);
					lpstmtMainStatementLocal.setInt(4, type);
				}
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					systemCompIds.add(lrsResultQuery.getInt("SCE_ID"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getAllEnvironmentIdsBySysId ", sqle);
				throw new DaoException("Exception Occured during Method getAllEnvironmentIdsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompIds;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static RequestStatus validateSystemEnvTableName(String tableName, String sys, String env) {
		try {
			RequestStatus requestStatus = new RequestStatus<Object>(true);
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtablename");
				lpstmtMainStatementLocal.setString(1, tableName);
				lpstmtMainStatementLocal.setString(2, sys);
				lpstmtMainStatementLocal.setString(3, env);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				// If several rows match, each overwrites the user object, so only the last row's
				// "STM_ID:valid" pair is returned.
				while (lrsResultQuery.next()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setUserObject(lrsResultQuery.getString("STM_ID") + ":" + lrsResultQuery.getString("valid"));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method validateSystemEnvTableName ", sqle);
				throw new DaoException("Exception Occured during Method validateSystemEnvTableName");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as the table check. A matching row flips success to false and leaves
	 * "STCM_ID:valid" as the user object, with the last row winning.
	 */
	public static RequestStatus validateColumnName(String colName, String tabName, String sys) {
		try {
			RequestStatus requestStatus = new RequestStatus<Object>(true);
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingcolname");

				lpstmtMainStatementLocal.setString(1, colName);
				lpstmtMainStatementLocal.setString(2, tabName);
				lpstmtMainStatementLocal.setString(3, sys);

				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setUserObject(lrsResultQuery.getString("STCM_ID") + ":" + lrsResultQuery.getString("valid"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method validateColumnName ", sqle);
				throw new DaoException("Exception Occured during Method validateColumnName");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Lists mappings where the given item is the source and returns the target side. isEnvImpact
	 * is checked before isTableImpact, so a value with both flags is treated as environment
	 * impact. With neither flag set, the column query runs.
	 */
	public final List<ImpactAnalysisVO> retrieveImpactAsSourceDetails(ImpactAnalysisVO impactAnalysisVo) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<ImpactAnalysisVO> impactAsTargetDetails = new ArrayList<ImpactAnalysisVO>();
			final String methodName = "retrieveImpactAsSourceDetails";

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				// Evaluated for every branch, even though only the table and column queries bind
				// it.
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (impactAnalysisVo.isEnvImpact()) {
					// The environment query binds only system and environment names. It has no
					// admin flag or user id, so its rows are not narrowed per user.
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourceenv");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setString(1, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(2, impactAnalysisVo.getEnvName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactAsTargetDetails.add(impactvo);

					}

				} else if (impactAnalysisVo.isTableImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables");
					lpstmtMainStatementLocal.setFetchSize(1000);
					// The admin flag is bound as 1 or 0 and comes before the user id. The query
					// relies on this order to decide whether to restrict rows to that user.
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("TGT_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("TGT_TABLE_NAME")));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}

				} else {
					// The column query takes the same five leading values as the table query, plus
					// the column name as the sixth.
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());
					lpstmtMainStatementLocal.setString(6, impactAnalysisVo.getColumnName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("TGT_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("TGT_TABLE_NAME")));
						impactvo.setColumnName(lrsResultQuery.getString("TGT_COLUMN_NAME"));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}
				}

			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + methodName + " ", sqle);
				throw new DaoException("Exception Occured during Method " + methodName + " ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return impactAsTargetDetails;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The mirror of the source lookup. The same branch order applies, but rows are read from the
	 * SRC_ columns, giving the source side of mappings where the item is the target.
	 */
	public final List<ImpactAnalysisVO> retrieveImpactAsTargetDetails(ImpactAnalysisVO impactAnalysisVo) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<ImpactAnalysisVO> impactAsTargetDetails = new ArrayList<ImpactAnalysisVO>();
			// Only this literal appears in the log and exception text, not the method's declared
			// name.
			final String methodName = "retrieveImpactAsTaregetDetails";

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (impactAnalysisVo.isEnvImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetenv");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setString(1, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(2, impactAnalysisVo.getEnvName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactAsTargetDetails.add(impactvo);

					}

				} else if (impactAnalysisVo.isTableImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables");

					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("SRC_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("SRC_TABLE_NAME")));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}

				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn");

					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());
					lpstmtMainStatementLocal.setString(6, impactAnalysisVo.getColumnName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("SRC_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("SRC_TABLE_NAME")));
						impactvo.setColumnName(lrsResultQuery.getString("SRC_COLUMN_NAME"));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}
				}

			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + methodName + " ", sqle);
				throw new DaoException("Exception Occured during Method " + methodName + " ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return impactAsTargetDetails;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List<String> getExistingTableNames(String sysName, String envName) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<String> systemCompNames = new ArrayList<String>();
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables");

				lpstmtMainStatementLocal.setString(1, sysName);
				lpstmtMainStatementLocal.setString(2, envName);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				while (lrsResultQuery.next()) {
					systemCompNames.add(lrsResultQuery.getString("TABLE_NAME"));
				}
			} catch (SQLException sqle) {
				// The log and exception text name a different method than this one, so searches in
				// the log should use that text.
				logger.error("Exception Occured during Method " + "getAllEnvironmentsBySysId" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompNames;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same query and bindings as getExistingTableNames, reading DECLARATION_PATH instead. Both
	 * lists come back in the same row order.
	 */
	public static List<String> getDeclarationPaths(String sysName, String envName) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<String> systemCompNames = new ArrayList<String>();
			ResultSet lrsResultQuery = null;

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables");

				lpstmtMainStatementLocal.setString(1, sysName);
				lpstmtMainStatementLocal.setString(2, envName);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				while (lrsResultQuery.next()) {
					systemCompNames.add(lrsResultQuery.getString("DECLARATION_PATH"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getAllEnvironmentsBySysId" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompNames;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The argument order is column before table, but the query binds system, environment, column,
	 * table. Returns null when no row matches, so callers must check for it.
	 */
	public static TableColumnVo getColumnAuditDetails(String sysname, String envname, String columnName,
			String tabname) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			TableColumnVo tableColumnVO = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.columnaduitinfo");
				lpstmtMainStatementLocal.setFetchSize(1000);
				lpstmtMainStatementLocal.setString(1, sysname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, columnName);
				lpstmtMainStatementLocal.setString(4, tabname);

				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				// Only the first row is read. Any further matching rows are ignored.
				if (lrsResultQuery.next()) {
					tableColumnVO = new TableColumnVo();
					tableColumnVO.setCreatedBy(lrsResultQuery.getString("CREATED_BY"));
					// Both dates are read as strings and reformatted by DateFormatUtil rather than
					// read as timestamps.
					tableColumnVO.setCreatedDateTime(
							DateFormatUtil.getFormattedDate(lrsResultQuery.getString("CREATED_DATETIME")));

					tableColumnVO.setLastModifiedBy(lrsResultQuery.getString("LAST_MODIFIED_BY"));
					tableColumnVO.setLastModifiedDateTime(DateFormatUtil
							.getFormattedDate(lrsResultQuery.getString("LAST_MODIFIED_DATE_TIME")));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getcolumnaduitdetails" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getcolumnaduitdetails ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return tableColumnVO;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns "As Source" then "As Target", in that insertion order. The map is empty when the
	 * query gives no row.
	 */
	public final LinkedHashMap getCountDetails(String systemname, String envname, String tabName,
			String colName) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();
			try {

				lconConArgv = ADSConnectionPool.getConnection();
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfo");

				lpstmtMainStatementLocal.setFetchSize(1000);
				// The query has two identical blocks of six values: system, environment, table,
				// column, admin flag, user id. Both blocks must stay in step.
				lpstmtMainStatementLocal.setString(1, systemname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, tabName);
				lpstmtMainStatementLocal.setString(4, colName);
				lpstmtMainStatementLocal.setInt(5, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(6, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(7, systemname);
				lpstmtMainStatementLocal.setString(8, envname);
				lpstmtMainStatementLocal.setString(9, tabName);
				lpstmtMainStatementLocal.setString(10, colName);
				lpstmtMainStatementLocal.setInt(11, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(12, userDetails.getUserId());
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				if (lrsResultQuery.next()) {
					countData.put("As Source", lrsResultQuery.getString("assource"));
					countData.put("As Target", lrsResultQuery.getString("astarget"));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getCountDetails" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getCountDetails ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return countData;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Unlike getCountDetails, the column comes before the table and a component name is added. The
	 * five values are bound twice, and there is no per-user filter.
	 */
	public static LinkedHashMap getCountDetailsMm(String systemname, String envname, String columnName,
			String tabname, String compname) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoformm");
				lpstmtMainStatementLocal.setFetchSize(1000);
				lpstmtMainStatementLocal.setString(1, systemname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, columnName);
				lpstmtMainStatementLocal.setString(4, tabname);
				lpstmtMainStatementLocal.setString(5, compname);
				lpstmtMainStatementLocal.setString(6, systemname);
				lpstmtMainStatementLocal.setString(7, envname);
				lpstmtMainStatementLocal.setString(8, columnName);
				lpstmtMainStatementLocal.setString(9, tabname);
				lpstmtMainStatementLocal.setString(10, compname);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				if (lrsResultQuery.next()) {
					// Reads by position, so the query must return the source count first and the
					// target count second.
					countData.put("As Source", lrsResultQuery.getString(1));
					countData.put("As Target", lrsResultQuery.getString(2));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getCountDetailsmm" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getCountDetailsmm ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}

			return countData;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Counts the search text in business rules, source extract SQL and lookups. The connection is
	 * taken before the try, so a failure to get one is not turned into zeros.
	 */
	public final LinkedHashMap getCountDetailsIndirect(String search, String type, String sys) {

		long startTimeBR = new Date().getTime();
		long endTimeBR;
		ResultSet lrsResultQuery = null;
		PreparedStatement lpstmtMainStatementLocal = null;
		LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();
		Connection lconConArgv = ADSConnectionPool.getConnection();
		boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
		try {
			// Reset here so the logged time excludes getting the connection and the permission
			// check.
			startTimeBR = new Date().getTime();
			// A null, empty or "undefined" type (any case) uses the broad query with the user
			// filter. Any other type uses the system-scoped query, which binds sys and has no user
			// filter.
			if (null == type || "".equals(type) || "undefined".equalsIgnoreCase(type)) {
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirect");

				// The search text is wrapped for a LIKE contains match. For example, "cust"
				// becomes "%cust%". A null search becomes "%null%" through string concatenation.
				lpstmtMainStatementLocal.setString(1, "%" + search + "%");
				lpstmtMainStatementLocal.setString(2, "%" + search + "%");

				lpstmtMainStatementLocal.setInt(3, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(4, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(5, "%" + search + "%");
				lpstmtMainStatementLocal.setInt(6, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(7, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(8, "%" + search + "%");
				lpstmtMainStatementLocal.setString(9, "%" + search + "%");

				lpstmtMainStatementLocal.setString(10, "%" + search + "%");
				lpstmtMainStatementLocal.setInt(11, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(12, userDetails.getUserId());

			} else {
				// The system-scoped query takes nine values. sys goes at positions 3, 5 and 9, and
				// the search pattern fills the rest.
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirectc");


				lpstmtMainStatementLocal.setString(1, "%" + search + "%");
				lpstmtMainStatementLocal.setString(2, "%" + search + "%");
				lpstmtMainStatementLocal.setString(3, sys);
				lpstmtMainStatementLocal.setString(4, "%" + search + "%");
				lpstmtMainStatementLocal.setString(5, sys);
				lpstmtMainStatementLocal.setString(6, "%" + search + "%");
				lpstmtMainStatementLocal.setString(7, "%" + search + "%");
				lpstmtMainStatementLocal.setString(8, "%" + search + "%");
				lpstmtMainStatementLocal.setString(9, sys);
			}
			// Set after either branch and before the query runs, so it applies to both statements.
			lpstmtMainStatementLocal.setFetchSize(1000);
			lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

			if (lrsResultQuery.next()) {
				countData.put("In Business Rule", lrsResultQuery.getString("busniessrule"));
				countData.put("In Source Extract SQL", lrsResultQuery.getString("sql"));
				countData.put("In Lookups", lrsResultQuery.getString("lookupon"));
			}

		} catch (SQLException sqle) {
			countData.put("In Business Rule", "0");
			countData.put("In Source Extract SQL", "0");
			countData.put("In Lookups", "0");

			return countData;

		} finally {
			ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			endTimeBR = new Date().getTime();
			// Integer division truncates to whole seconds. For example, 2500 ms prints as 2 secs,
			// and anything under 1000 ms prints as 0.
			System.out.println("Business Rule Count:  => " + (endTimeBR - startTimeBR) / 1000 + " secs: ");
		}

		return countData;

	}


	public List loadUpstreamLineage(String systemName, String environmentName, String tableName, String columnName,  String selectedProjectIds) {
		// any undeclared checked exception is passed on unchanged
		try {
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				int index = 0;
				// "undefined" is treated like a missing value, so a caller that sends that literal
				// text gets the permission-filtered query. Null, empty or "undefined" all take the
				// else branch.
				if((selectedProjectIds != null  && !"".equals(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineagebyprojectids");
					// Parameters are bound with a running index because the number of leading
					// placeholders depends on the branch and the database. The four lookup values
					// that follow always take the last four positions.
					preparedStatement.setString(++index, selectedProjectIds);
					// On Oracle this query text takes the project ids a second time. Binding them
					// only once would shift systemName and every later value by one position.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(++index, selectedProjectIds);
					}	
				}else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineage");
					// The permission flag is bound as 1 or 0, not as a boolean. On a non-Oracle
					// database the lookup values start at position 3, on Oracle at position 5.
					preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(++index, userDetails.getUserId());
					// On Oracle the permission flag and the user id are repeated as a pair in this
					// query, so both must be bound twice and in this order.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
						preparedStatement.setString(++index, userDetails.getUserId());
					}
				}
				// Rows are fetched 1000 at a time. This only tunes the round trips and does not
				// limit the number of rows returned.
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(++index, systemName);
				preparedStatement.setString(++index, environmentName);
				preparedStatement.setString(++index, tableName);
				preparedStatement.setString(++index, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					// A row is kept unless one of the six system, environment or table names is an
					// empty string. A null value is not equal to "", so a row with null names is
					// still kept. Column names are not checked.
					if (!"".equals(resultSet.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("SRC_TABLE_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("TGT_TABLE_NAME"))) {
						mappingSpecificationVos.add(mappingSpecificationVo);
					}
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during getUpstreamgridforMap", exception);
				throw new DaoException(
						"Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Mirror of loadUpstreamLineage using the reverse queries. The binding order, the Oracle
	 * duplication and the row filter must stay in step with it.
	 */
	public List loadDownstreamLineage(String systemName, String environmentName, String tableName, String columnName, String selectedProjectIds) {
		try {
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				int index = 0;
				// StringUtils.isEmpty covers both null and "", the same test as the explicit check
				// in the upstream method.
				if((!StringUtils.isEmpty(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineagebyprojectids");
					preparedStatement.setString(++index, selectedProjectIds);
					// Oracle again needs the project ids a second time, which moves the four
					// lookup values two places later.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(++index, selectedProjectIds);
					}
				}else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineage");
					preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(++index, userDetails.getUserId());
					// Oracle variant: the permission and user pair is repeated, so the lookup
					// values start at position 5 instead of 3.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
						preparedStatement.setString(++index, userDetails.getUserId());
					}
				}
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(++index, systemName);
				preparedStatement.setString(++index, environmentName);
				preparedStatement.setString(++index, tableName);
				preparedStatement.setString(++index, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					// Same rule as upstream: only rows with an empty-string name are dropped. Null
					// names pass.
					if (!"".equals(resultSet.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("SRC_TABLE_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("TGT_TABLE_NAME"))) {
						mappingSpecificationVos.add(mappingSpecificationVo);
					}
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during getDownstreamgridforMap", exception);
				throw new DaoException(
						"Exception Occured during getDownstreamgridforMap");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Rows where this column is the source. Only the target side and the business rule are filled
	 * in. Positions 1 to 5 are fixed, so the query text must list the project ids last. No
	 * permission filter is applied and the project ids are bound as given, even when empty.
	 */
	public static List loadImpactAsSource(String systemName, String environmentName, String tableName,
			String columnName, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnformm");
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, selectedProjectIds);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method retrieveImpactAsSourceDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method retrieveImpactAsSourceDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Counterpart of loadImpactAsSource: here the column is the target, and only the source side
	 * of each row is filled in.
	 */
	public static List loadImpactAsTarget(String systemName, String environmentName, String tableName, String columnName,
			 String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnformm");
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, selectedProjectIds);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method retrieveImpactAsTaregetDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method retrieveImpactAsTaregetDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The keyword is searched in two places (positions 1 and 2). The project query has 3
	 * placeholders, the fallback has 4.
	 */
	public List loadBusinessRules(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if ((!StringUtils.isEmpty(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridformm");
					// Bound out of order by absolute position. The keyword binds below apply to
					// both statements, so positions 1 and 2 must stay free here.
					preparedStatement.setString(3, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegrid");
					preparedStatement.setInt(3, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(4, userDetails.getUserId());
				}
				// The keyword is wrapped for a LIKE contains-match, so an empty keyword matches
				// every value. A null keyword becomes the literal text "%null%". Any % or _ typed
				// by the user acts as a wildcard.
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				preparedStatement.setString(2, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVo.setExtnBusRuleTrans(resultSet.getString("EXTENDED_BUS_RULE"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getBusniesrulegrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getBusniesrulegrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same pattern with three keyword positions (1 to 3). The project id or the permission and
	 * user pair starts at position 4.
	 */
	public List loadLookups(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (!StringUtils.isEmpty(selectedProjectIds) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridformm");
					preparedStatement.setString(4, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgrid");
					preparedStatement.setInt(4, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(5, userDetails.getUserId());
				}
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				preparedStatement.setString(2, "%" + searchKeyword + "%");
				preparedStatement.setString(3, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					// LOOKUP_ON goes into lookUpColumn and LOOKUP_COLUMN goes into lookUp. The
					// setter names do not follow the column names, so keep this pairing when
					// editing.
					mappingSpecificationVo.setLookUpColumn(resultSet.getString("LOOKUP_ON"));
					mappingSpecificationVo.setLookUp(resultSet.getString("LOOKUP_COLUMN"));
					mappingSpecificationVo.setTrnsfLookupCondition(resultSet.getString("TRNSF_LOOKUP_CONDITION"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getLookupgrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getLookupgrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Returns MappingVo rather than MappingSpecificationVo, with one keyword position. The project
	 * id or the permission pair starts at position 2.
	 */
	public List loadSqlExtracts(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingVo> mappingSpecificationVos = new ArrayList<MappingVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (!StringUtils.isEmpty(selectedProjectIds) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridformm");
					preparedStatement.setString(2, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgrid");
					preparedStatement.setInt(2, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(3, userDetails.getUserId());
				}
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingVo mappingSpecificationVo = new MappingVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMappingName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getSqlExtarctgrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getSqlExtarctgrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Returns only the first matching row, or null when the table is not found. Callers must
	 * handle null.
	 */
	public static TableColumnVo loadTableAudit(String systemName, String environmentName, String tableName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			TableColumnVo tableColumnVo = null;
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.tableaduitinfo");
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					tableColumnVo = new TableColumnVo();
					tableColumnVo.setCreatedBy(resultSet.getString("CREATED_BY"));
					// Both timestamps are read as strings and passed through DateFormatUtil, so
					// the result carries formatted text and not date values.
					tableColumnVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
					tableColumnVo.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					tableColumnVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
					// Extra rows, for example duplicate table entries, are ignored.
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableColumnVo;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * This method returns direct Impact Summary for specified Table
	 */
	public LinkedHashMap loadDirectImpactSummary(String systemName, String environmentName, String tableName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			// A LinkedHashMap keeps "As Source" before "As Target" for display. When there are no
			// rows, the map is returned empty, not null.
			LinkedHashMap<String, String> tableDirectGrid = new LinkedHashMap<String, String>();
			try {
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarry");
				preparedStatement.setFetchSize(1000);
				// The query has two halves, each needing the permission flag, the user id, the
				// system, the environment and the table. Positions 1 to 5 and 6 to 10 must be
				// bound in this same order.
				preparedStatement.setInt(1, posetGroupPermission ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, environmentName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setInt(6, posetGroupPermission ? 1 : 0);
				preparedStatement.setString(7, userDetails.getUserId());
				preparedStatement.setString(8, systemName);
				preparedStatement.setString(9, environmentName);
				preparedStatement.setString(10, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// The counts are read by column alias and kept as strings. Only the first row
					// is used.
					tableDirectGrid.put("As Source", resultSet.getString("assource"));
					tableDirectGrid.put("As Target", resultSet.getString("astarget"));
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDirectSummary ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDirectSummary ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableDirectGrid;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Column-level variant with no permission filter. The system, environment, table and column
	 * values are bound twice, at positions 1 to 4 and 5 to 8.
	 */
	public static LinkedHashMap loadDirectImpactSummaryMm(String systemName, String environmentName, String tableName,
			String columnName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			LinkedHashMap<String, String> directGrid = new LinkedHashMap<String, String>();
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarryc");
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, systemName);
				preparedStatement.setString(6, environmentName);
				preparedStatement.setString(7, tableName);
				preparedStatement.setString(8, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// This variant reads by position, so the query must return the source count
					// first and the target count second.
					directGrid.put("As Source", resultSet.getString(1));
					directGrid.put("As Target", resultSet.getString(2));
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDirectSummaryMM ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDirectSummaryMM ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return directGrid;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}

	}


	public final LinkedHashMap getIndirectImpactSummary(String tid,String flag,String projids)
	{

		Connection conn = null;
		PreparedStatement ps = null;;
		ResultSet rs = null;
		LinkedHashMap dataMap = new LinkedHashMap();
		int pageSize = 1000;
		// 1 when the user holds the master permission, else 0. It is bound next to the user id so
		// the query can decide whether to skip per-user filtering.
		int adminPermission=0;
		conn = ADSConnectionPool.getConnection();
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
		try
		{
			// A flag that is empty or the literal "undefined" selects the permission-scoped query.
			// Any other flag selects the project-scoped one.
			if(!StringUtils.isEmpty(flag) && flag !=null && !"undefined".equalsIgnoreCase(flag))
			{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummaryc");

			    // The search id is wrapped in % on both sides, so "12" is bound as "%12%".
			    // Positions 3, 5 and 9 take the project ids instead of the pattern.
			    ps.setString(1, "%"+tid+"%");
				ps.setString(2, "%"+tid+"%");
				ps.setString(3, projids);
				ps.setString(4, "%"+tid+"%");
				ps.setString(5, projids);
				ps.setString(6, "%"+tid+"%");
				ps.setString(7, "%"+tid+"%");
				ps.setString(8, "%"+tid+"%");
				ps.setString(9,projids);
			}
			else
			{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummary");

		        // Nine placeholders take the pattern, and three take the (permission, user id)
		        // pair. Those pairs sit at 3-4, 6-7 and 11-12.
		        ps.setString(1, "%"+tid+"%");
			    ps.setString(2, "%"+tid+"%");
				ps.setInt(3,adminPermission);
				ps.setString(4, userDetails.getUserId());
				ps.setString(5, "%"+tid+"%");
				ps.setInt(6,adminPermission);
				ps.setString(7, userDetails.getUserId());
				ps.setString(8, "%"+tid+"%");
				ps.setString(9, "%"+tid+"%");
				ps.setString(10, "%"+tid+"%");
				ps.setInt(11,adminPermission);
				ps.setString(12, userDetails.getUserId());
			}
			// Hints the driver to fetch up to 1000 rows per round trip.
			ps.setFetchSize(pageSize);
			rs = ps.executeQuery();
			// Only the first row is read, because the query yields a single row of totals.
			if(rs.next()){

				dataMap.put("In Business Rule", rs.getString("busniessrule"));
				dataMap.put("In Source Extract SQL", rs.getString("sql"));
				dataMap.put("In Lookups", rs.getString("lookupon"));

			}

		}
		catch(Exception e)
		        {
		        	logger.error("Exception Occured during Method getindirectimpactsummary :", e);
		        	dataMap.put("In Business Rule",	 "0"	);
					dataMap.put("In Source Extract SQL", "0");
					dataMap.put("In Lookups",	"0");


		        }
		finally{
			// Releases whatever was opened. rs and ps may still be null when preparing or
			// executing failed.
			ADSConnectionPool.release(rs, ps, conn);
		}

		return dataMap;
	}

    /**
     * Lists mappings whose source and target describe the given table, system and environment.
     * Project ids, when given, replace the permission filter.
     */
    public final List getTableForwardDataLineage(String tableId,String systemId,String environId,String projectIds){
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
	    try {
			conn = ADSConnectionPool.getConnection();

			// The index is pre-incremented before each bind, so the three trailing ids always land
			// after however many filter values were bound. For example, with project ids on a
			// non-Oracle database, the project ids take 1 and the table, system and environment
			// take 2, 3 and 4. On Oracle the project ids also take 2, which moves the trailing ids
			// to 3, 4 and 5.
			int paramIdx=0;
		 	// An empty value or the literal "undefined" counts as no project filter.
		 	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineagebyprojids");
		 		ps.setString(++paramIdx, projectIds);
				// The Oracle form of the query repeats the project filter, so the value is bound a
				// second time.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					ps.setString(++paramIdx, projectIds);

		 		}else{
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineage");
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
		 		// The Oracle form repeats the permission filter, adding a second (permission, user
		 		// id) pair before the table ids.
		 		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
		 		}
			}

		 	ps.setFetchSize(1000);

			ps.setString(++paramIdx, tableId);
			ps.setString(++paramIdx, systemId);
			ps.setString(++paramIdx, environId);
			rs = ps.executeQuery();

	        while(rs.next())
	        {

	           MappingSpecificationVo mspVo = new MappingSpecificationVo();

	            mspVo.setProjName(rs.getString("PROJ_NAME"));
	            mspVo.setMapName(rs.getString("MAP_NAME"));
	            mspVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
	            mspVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
	            mspVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
	            mspVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
	            mspVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
	            // A row is kept only when none of the six names is the empty string. A null name
	            // does not equal "", so that row is kept.
	            if(!"".equals(rs.getString("SRC_SYS_NAME"))
		            	  && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("SRC_TAB_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("TGT_TAB_NAME")))
	            	list.add(mspVo);


	        }
	    }
	    catch (SQLException se)
	    {
	        logger.error("Exception Occured during getTableUpstreamgridforMap",se);
	        throw new DaoException("Exception Occured during getTableUpstreamgridforMap");
	    }
	    finally {
	    	ADSConnectionPool.release(rs, ps, conn);
	    }


	    return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
	}

    /**
     * Mirror of the forward lineage lookup using the reverse queries. Placeholder counting and the
     * Oracle repeats follow the same rules.
     */
    public final List getTableReverseDataLineage(String tableId,String systemId,String environId, String projectIds){
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
	    try {
			conn = ADSConnectionPool.getConnection();

			int paramIdx=0;
		 	// An empty value or "undefined" falls back to the permission-scoped query.
		 	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineagebyprojids");
		 		ps.setString(++paramIdx, projectIds);
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					ps.setString(++paramIdx, projectIds);
		 		}else{
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineage");
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
				// The Oracle query needs the permission pair twice, which shifts the trailing
				// table ids by two positions.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
					ps.setInt(++paramIdx, adminPermission);
			 		ps.setString(++paramIdx, userDetails.getUserId());
				}
		 		}
			ps.setFetchSize(1000);

			ps.setString(++paramIdx, tableId);
			ps.setString(++paramIdx, systemId);
			ps.setString(++paramIdx, environId);

	        rs = ps.executeQuery();

	        while(rs.next())
	        {
	            MappingSpecificationVo mspVo;
	            mspVo = new MappingSpecificationVo();


	            mspVo.setProjName(rs.getString("PROJ_NAME"));
	             mspVo.setMapName(rs.getString("MAP_NAME"));

	            mspVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
	            mspVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
	            mspVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
	            mspVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
	            mspVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));

	            // Rows with any empty-string name are dropped; rows with null names are kept.
	            if(!"".equals(rs.getString("SRC_SYS_NAME"))
		            	  && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("SRC_TAB_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("TGT_TAB_NAME")))
	            list.add(mspVo);
	        }
	    }
	    catch (SQLException se)
	    {
	        logger.error("Exception Occured during getTableDownstreamgridforMap",se);
	        throw new DaoException("Exception Occured during getTableDownstreamgridforMap");
	    }
	    finally {
	    	ADSConnectionPool.release(rs, ps, conn);
	    }

	    return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
	}

    /**
     * Lists business rules of mappings that reference the table id. Positions 1 and 2 are always
     * the wildcard pattern. The project query has one more placeholder at 3, and the permission
     * query has two at 3 and 4.
     */
    public final List getTableBusinessRuleGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingSpecificationVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	// Binding order does not matter to JDBC, so the filter values at 3 and up can be set
       	// before the shared patterns at 1 and 2.
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegridformm");
    		pst.setString(3, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegrid");
	   		pst.setInt(3, adminPermission);
	   		pst.setString(4, userDetails.getUserId());
    	}
       	// "%"+tableId+"%" turns an id of 7 into "%7%".
       	pst.setString(1, "%"+tableId+"%");
       	pst.setString(2, "%"+tableId+"%");

	    rs1 = pst.executeQuery();
       while(rs1.next())
       {

    	   mspVo = new MappingSpecificationVo();
    	   mspVo.setProjName(rs1.getString("PROJ_NAME"));
           mspVo.setMapName(rs1.getString("MAP_NAME"));
           mspVo.setBusinessRule(rs1.getString("BUSINESS_RULE"));
           mspVo.setExtnBusRuleTrans(rs1.getString("EXTENDED_BUS_RULE"));
    	   mspVo.setTargetTable(rs1.getString("TGT_TABLE_NAME"));
           mspVo.setTgtEnvName(rs1.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
           mspVo.setTgtSystemName(rs1.getString("TGT_SYSTEM_NAME"));
           mspVo.setSourceTable(rs1.getString("SRC_TABLE_NAME"));
           mspVo.setSrcEnvName(rs1.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
           mspVo.setSrcSystemName(rs1.getString("SRC_SYSTEM_NAME"));
           list.add(mspVo);
       }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableBusniesrulegrid ",e);
		  throw new DaoException("Exception Occured during Method getTableBusniesrulegrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}

    /**
     * Lists lookups of mappings that reference the table id. Positions 1 to 3 take the pattern,
     * and the filter starts at 4.
     */
    public final List getTableLookupGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingSpecificationVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgridformm");
    		// The project query has a single filter placeholder at 4, while the permission query
    		// uses 4 and 5.
    		pst.setString(4, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgrid");
	   		pst.setInt(4, adminPermission);
	   		pst.setString(5, userDetails.getUserId());
    	}
		   pst.setString(1, "%"+tableId+"%");
		   pst.setString(2, "%"+tableId+"%");
		   pst.setString(3, "%"+tableId+"%");

		   rs1 = pst.executeQuery();
		   while(rs1.next())
		   {

			   mspVo = new MappingSpecificationVo();
			   mspVo.setProjName(rs1.getString("PROJ_NAME"));
			   mspVo.setMapName(rs1.getString("MAP_NAME"));
			   mspVo.setLookUpColumn(rs1.getString("LOOKUP_ON"));
			   // LOOKUP_ON goes into the lookup-column setter and LOOKUP_COLUMN into the lookup
			   // setter. Keep this pairing unless the readers of these values change too.
			   mspVo.setLookUp(rs1.getString("LOOKUP_COLUMN"));
			   mspVo.setTrnsfLookupCondition(rs1.getString("TRNSF_LOOKUP_CONDITION"));
			   mspVo.setTargetTable(rs1.getString("TGT_TABLE_NAME"));
			   mspVo.setTgtEnvName(rs1.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
			   mspVo.setTgtSystemName(rs1.getString("TGT_SYSTEM_NAME"));
			   mspVo.setSourceTable(rs1.getString("SRC_TABLE_NAME"));
			   mspVo.setSrcEnvName(rs1.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
			   mspVo.setSrcSystemName(rs1.getString("SRC_SYSTEM_NAME"));
			   list.add(mspVo);
		   }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableLookupgrid ",e);
		  throw new DaoException("Exception Occured during Method getTableLookupgrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}

    /**
     * Lists source extract SQL of mappings that reference the table id. Position 1 is the pattern,
     * and the filter starts at 2.
     */
    public final List getTableSqlExtractGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgridformm");
    		// The project query takes one filter value at 2, while the permission query takes the
    		// pair at 2 and 3.
    		pst.setString(2, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgrid");
	   		pst.setInt(2, adminPermission);
	   		pst.setString(3, userDetails.getUserId());
    	}

       	pst.setString(1, "%"+tableId+"%");

	    rs1 = pst.executeQuery();
       while(rs1.next())
       {
    	   // Uses MappingVo rather than MappingSpecificationVo, so its mapping name is set through
    	   // setMappingName.
    	   mspVo = new MappingVo();
    	   mspVo.setProjName(rs1.getString("PROJ_NAME"));
           mspVo.setMappingName(rs1.getString("MAP_NAME"));
           mspVo.setSourceExtractQuery(rs1.getString("SOURCE_EXTRACT_QUERY"));
           list.add(mspVo);
       }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableSqlExtarctgrid ",e);
		  throw new DaoException("Exception Occured during Method getTableSqlExtarctgrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}

	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
    public static List getImpactAsSourceDetails(String tableTyp,String tblId,String sysEnvId,String impactWRT) {
	  // checked exceptions are passed on without being declared
	  try {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		MappingSpecificationVo mspVo = null;
		List list = new  ArrayList();

		try {
			conn = ADSConnectionPool.getConnection();

			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetablesformm");
			pst.setString(1,tableTyp);
			pst.setString(2,tblId);
			pst.setString(3,sysEnvId);
			pst.setString(4,impactWRT);

			rs = pst.executeQuery();

			while (rs.next()) {
				mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));
				mspVo.setMapName(rs.getString("MAP_NAME"));
				mspVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mspVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mspVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mspVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during Method retrieveImpactAsSourceDetails ",se);
			throw new DaoException("Exception Occured during Method retrieveImpactAsSourceDetails ");
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return list;
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	   }

	@SuppressWarnings("unchecked")
    public static List getImpactAsTargetDetails(String tableTyp,String tblId,String sysEnvId,String impactWRT) {
	  // checked exceptions are passed on without being declared
	  try {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		MappingSpecificationVo mspVo = null;
		List list = new  ArrayList();

		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettablesformm");
			pst.setString(1,tableTyp);
			pst.setString(2,tblId);
			pst.setString(3,sysEnvId);
			pst.setString(4,impactWRT);

			rs = pst.executeQuery();

			while (rs.next()) {
				mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));
				mspVo.setMapName(rs.getString("MAP_NAME"));
				mspVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mspVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mspVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mspVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during Method retrieveImpactAsTaregetDetails ",se);
			throw new DaoException("Exception Occured during Method retrieveImpactAsTaregetDetails ");
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return list;
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	   }

	public static String getTableNameById(String tableId) {
	  // checked exceptions are passed on without being declared
	  try {
		  ResultSet rs = null;
		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  String tableName = "";//No I18N

		  try {
			  conn = ADSConnectionPool.getConnection();
			  pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.slttablenamebystmid");
		        // A non-numeric or null id makes parseInt throw NumberFormatException before the
		        // query runs. That exception is not a SQLException, so it is not turned into a
		        // DaoException.
		        pstmt.setInt(1, Integer.parseInt(tableId));
		        rs = pstmt.executeQuery();

			  if(rs.next()) {
				  tableName = rs.getString("TABLE_NAME");//No I18N
			  }
			  // Returning inside the try still runs the finally block, so the result set,
			  // statement and connection are released before the value reaches the caller.
			  return tableName;
		  }catch(SQLException se) {
			logger.error("Exception Occured during getTableNameById method,for tableId: "+tableId,se);//No I18N
			throw new DaoException("Exception during getTableNameById method,for tableId: "+tableId);//No I18N
		}finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	  }

    public final List getTableImpactAsSource(String systemEnvId,String tableId,String addImpctAsSrc)
    {
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List list = new  ArrayList();
        MappingSpecificationVo mspVo = null;

        try {
			// The permission is evaluated inside the try, but AppSecurity errors are not
			// SQLExceptions and so are not turned into a DaoException.
			int adminPermission=0;
			boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
			if(isAdmin){
				adminPermission=1;
			}
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables");
			// The permission pair comes first, followed by the environment, the table and the
			// extra source argument at 3 to 5.
			pstmt.setInt(1, adminPermission);
			pstmt.setString(2, userDetails.getUserId());
	        pstmt.setString(3, systemEnvId);
	        pstmt.setString(4, tableId);
	        pstmt.setString(5, addImpctAsSrc);


	        rs = pstmt.executeQuery();

	        while(rs.next())
	        {
	            mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));

	            mspVo.setMapName(rs.getString("MAP_NAME"));

	            mspVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
	            mspVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
	            mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
	            list.add(mspVo);
	        }
	      }
	        catch (SQLException se)
	      {
	        	logger.error("Exception Occured during Method getTableImpactAsSourceForMM ",se);
        		throw new DaoException("Exception Occured during Method getTableImpactAsSourceForMM ");
	      }
	        finally
	      {
	        	ADSConnectionPool.release(rs, pstmt, conn);
	      }
		return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }


	/**
	 * Returns the mapping specifications that use the given table as target.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @return List of MappingSpecificationVo
	 */
	public final List getTableImpactAsTargetForMM(String systemName, String envName, String tableName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				// Binds 1 for users with the master permission and 0 for everyone else. The query
				// uses this flag together with the user id in the next binding, so these two must
				// stay at positions 1 and 2.
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables");
				// The binding order must match the placeholder order of the stored query: admin
				// flag, user id, system, environment, table.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For target impact, only the source side of each mapping is filled in. The
					// target side is the table the caller passed in.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					specificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getTableImpactAsTargetForMM ", sqlException);
				// The SQL cause is logged here and not passed to the DaoException, so callers get
				// only the message.
				throw new DaoException("Exception Occured during Method getTableImpactAsTargetForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened when an error
				// occurred is still null when it reaches release.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			// Any throwable from the body, including DaoException and unchecked errors, ends up
			// here and is passed to rethrow$.
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Returns the mapping specifications that use the given column as source.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @param columnName
	 *            column name
	 * @return List of MappingSpecificationVo
	 */
	public final List getImpactAsSourceForMM(String systemName, String envName, String tableName, String columnName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn");
				// The binding order must match the stored query: admin flag, user id, system,
				// environment, table, column.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setString(6, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For source impact, only the target side of each mapping is filled in, down
					// to the column.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					specificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					specificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getImpactAsSourceForMM ", sqlException);
				throw new DaoException("Exception Occured during Method getImpactAsSourceForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Returns the mapping specifications that use the given column as target.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @param columnName
	 *            column name
	 * @return List of MappingSpecificationVo
	 */
	public final List getImpactAsTargetForMM(String systemName, String envName, String tableName, String columnName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn");
				// The binding order must match the stored query: admin flag, user id, system,
				// environment, table, column.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setString(6, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For target column impact, only the source side is filled in, down to the
					// column.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					specificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					specificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getImpactAsTargetForMM ", sqlException);
				throw new DaoException("Exception Occured during Method getImpactAsTargetForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns Inner Tables List JSONObject by Root Table Id
	 * 
	 * @param envTableSTMId
	 *            id of the root table
	 * @return JSONObject
	 */
	public static JSONObject getInnerTablesListByRootTableId(String envTableSTMId) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getinnertableslistbyroottableid");
				// The id must be numeric. A NumberFormatException is caught by the general catch
				// below and reported as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(envTableSTMId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					JSONObject subJsonObject = new JSONObject();
					// Entries are grouped by PARENT_ID; a child table is added only once per parent
					String parentName = resultSet.getString("PARENT_TABLE");
					String fk_table_name = resultSet.getString("CHILD_TABLE");
					String entity_id = resultSet.getString("ENTITY_ID");
					String parent_id = resultSet.getString("PARENT_ID");
					// A missing child id becomes an empty string, so the STMCHILD_ID entry is
					// always present in the output.
					String child_id = resultSet.getString("CHILD_ID")!=null ? resultSet.getString("CHILD_ID"): "";
					String entity_type = resultSet.getString("ENTITY_TYPE");
					String type = resultSet.getString("TYPE");
					boolean isUnique = true;
					// Rows where the parent and child table names match, ignoring case, are
					// skipped, so a table is never listed as a child of itself.
					if (!parentName.equalsIgnoreCase(fk_table_name)) {
						subJsonObject.put("TABLE_NAME", parentName);
						subJsonObject.put("COLUMN_NAME", fk_table_name);
						subJsonObject.put("TYPE", entity_type);
						subJsonObject.put("TABLE_TYPE", type);
						subJsonObject.put("STCM_ID", entity_id);
						subJsonObject.put("STM_ID", parent_id);
						subJsonObject.put("STMCHILD_ID", child_id);
						// isNull is true when no array exists yet for this parent id, so the first
						// row of each parent creates the array.
						if (jsonObject.isNull(parent_id)) {
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(subJsonObject);
							jsonObject.put(parent_id, jsonArray);
						} else {
							JSONArray jsonArray = jsonObject.getJSONArray(parent_id);
							// Child names are compared ignoring case, so "ORDERS" and "orders"
							// under the same parent count as one entry and only the first row is
							// kept.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject innerJsonObject = jsonArray.getJSONObject(i);
								// String.valueOf turns a stored null marker into text, so the
								// comparison never sees a null.
								String columnName = String.valueOf(innerJsonObject.get("COLUMN_NAME"));
								if (columnName.equalsIgnoreCase(fk_table_name)) {
									isUnique = false;
									break;
								} else {
									isUnique = true;
								}
							}
							if (isUnique) {
								// The array is changed in place. Putting it back under the same
								// key leaves the mapping as it was.
								jsonArray.put(subJsonObject);
								jsonObject.put(parent_id, jsonArray);
							}
						}
					}

				}
			} catch (SQLException sqlException) {
				// The id comes from the caller and is escaped before it goes into the log message.
				logger.error(ApplicationUtil.escapeJava("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId), sqlException);
				throw new DaoException("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId);
			} catch (Exception ex) {
				logger.error(ApplicationUtil.escapeJava("ExceptiogetInnerTablesListByRootTableIdn Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId), ex);
				throw new DaoException("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId);

			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// The result maps each parent id to an array of its distinct child entries. When no
			// rows match, the object is empty.
			return jsonObject;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns List of TableColumnVo object for the given table
	 * ids.
	 * 
	 * @param tableIds
	 *            ids of the tables
	 * @return List(TableColumnVo)
	 */
	public final List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIds) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			List<TableColumnVo> tableColumnVos = null;
			try {
				tableColumnVos = new ArrayList<TableColumnVo>();
				connection = ADSConnectionPool.getConnection();
				StringBuilder finalQuery = new StringBuilder();
				String executableQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
				// The loaded query must contain the exact text "IN (?)". Everything before it is
				// kept and everything after it is dropped. The list is then rebuilt with one
				// placeholder per id and closed with a single ")".
				finalQuery.append(executableQuery.substring(0, executableQuery.indexOf("IN (?)")));
				finalQuery.append(" IN (");
				// one bind parameter per table id
				for (int i = 0; i < tableIds.size(); i++) {
					finalQuery.append("?,");
				}
				finalQuery.replace(finalQuery.lastIndexOf(","),
						finalQuery.lastIndexOf(",") + 1, ")");
				// The rebuilt text is prepared directly on the connection rather than by key,
				// because it no longer matches the stored query.
				preparedStatement = connection.prepareStatement(finalQuery.toString());
				int parameterIndex = 1;
				for (Object id : tableIds) {
					// Each id is bound as a string, so the query compares against the text form of
					// the id.
					preparedStatement.setString(parameterIndex++, String.valueOf(id));
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();
					String tableName = resultSet.getString("TABLE_NAME");
					String columnName = resultSet.getString("COLUMN_NAME");
					String columnDataType = resultSet.getString("COL_DATATYPE");
					String columnLength = resultSet.getString("COL_LENGTH");
					String columnPrecision = resultSet.getString("COL_PRECISION");
					String columnDbDefaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");
					String columnEtlDefaultValue = resultSet.getString("COL_ETL_DEFAULT_VALUE");
					String columnIdentityFlag = resultSet.getString("COL_IDENTITY_FLAG");
					String systemId = resultSet.getString("SYSTEM_ID");
					String sysEnvName = resultSet.getString("SYSTEM_ENV_NAME");
					String columnDefination = resultSet.getString("COL_DEF");
					String columnComments = resultSet.getString("COLUMN_COMMENTS");
					Timestamp createdDateTime = resultSet.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
					// A null timestamp is passed to formatTimestamp as it is. How a null is shown
					// depends on that method.
					String createdDate = CommonDao.formatTimestamp(createdDateTime);
					String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
					String lastModifiedDate = CommonDao.formatTimestamp(lastModifiedDateTime);
					String createdBy = resultSet.getString("CREATED_BY");
					String nullableFlag = resultSet.getString("COL_NULLABLE_FLAG");
					String minValue = resultSet.getString("MIN_VALUE");
					String maxValue = resultSet.getString("MAX_VALUE");
					String percentNullValue = resultSet.getString("PERCENT_NULL_VALUE");
					String columnScale = resultSet.getString("COL_SCALE");
					String primaryKeyFlag = resultSet.getString("PRIMARY_KEY_FLAG");
					String naturalKeyFlag = resultSet.getString("NATURAL_KEY_FLAG");
					String fkTableName = resultSet.getString("FK_TABLE_NAME");
					String fkColumnName = resultSet.getString("FK_COLUMN_NAME");
					String foreignKeyFlag = resultSet.getString("FOREIGN_KEY_FLAG");
					String columnDataDomain = resultSet.getString("COL_DATA_DOMAIN");
					String logicalColumnName = resultSet.getString("LOGICAL_COLUMN_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
					String userDef1 = resultSet.getString("USER_DEFINATION1");
					String userDef2 = resultSet.getString("USER_DEFINATION2");
					String userDef3 = resultSet.getString("USER_DEFINATION3");
					String userDef4 = resultSet.getString("USER_DEFINATION4");
					String userDef5 = resultSet.getString("USER_DEFINATION5");
					String usedInGapAnalysis = resultSet.getString("USED_IN_GAP_ANALYSIS");
					String columnClass = resultSet.getString("COLUMN_CLASS");
					String businessKeyFlag = resultSet.getString("BUSINESS_KEY_FLAG");
					String userDef6 = resultSet.getString("USER_DEFINATION6");
					String userDef7 = resultSet.getString("USER_DEFINATION7");
					String userDef8 = resultSet.getString("USER_DEFINATION8");
					String userDef9 = resultSet.getString("USER_DEFINATION9");
					String userDef10 = resultSet.getString("USER_DEFINATION10");
					String columnAlias = resultSet.getString("COLUMN_ALIAS");
					String type = resultSet.getString("TYPE");
					String stcmId = resultSet.getString("STCM_ID");
					String stmId = resultSet.getString("STM_ID");
					String sdiClassId = resultSet.getString("SDI_CLASS_ID");
					String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setStm_id(stmId);
					tableColumnVo.setTableName(tableName);
					tableColumnVo.setSysEnvName(sysEnvName);
					tableColumnVo.setColumnName(columnName);
					tableColumnVo.setColumnDBDefaultValue(columnDbDefaultValue);
					tableColumnVo.setColumnDataDomain(columnDataDomain);
					tableColumnVo.setColumnDataType(columnDataType);
					tableColumnVo.setColumnDefination(columnDefination);
					tableColumnVo.setColumnETLDefaultValue(columnEtlDefaultValue);
					tableColumnVo.setColumnIdentityFlag(columnIdentityFlag);
					tableColumnVo.setColumnLength(columnLength);
					tableColumnVo.setColumnPrecision(columnPrecision);
					tableColumnVo.setColumnScale(columnScale);
					tableColumnVo.setCreatedBy(createdBy);
					tableColumnVo.setCreatedDateTime(createdDate);
					tableColumnVo.setFk_column_Name(fkColumnName);
					tableColumnVo.setFk_table_Name(fkTableName);
					tableColumnVo.setIsForeignKey(foreignKeyFlag);
					tableColumnVo.setIsNullable(nullableFlag);
					tableColumnVo.setIsPrimaryKey(primaryKeyFlag);
					tableColumnVo.setLastModifiedBy(lastModifiedBy);
					tableColumnVo.setLastModifiedDateTime(lastModifiedDate);
					tableColumnVo.setLogicalColumnName(logicalColumnName);
					tableColumnVo.setMaxValue(maxValue);
					tableColumnVo.setMinValue(minValue);
					tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
					tableColumnVo.setPercentNullValue(percentNullValue);
					tableColumnVo.setSdiDescription(sdiDescription);
					tableColumnVo.setSdiFlag(sdiFlag);
					// These values are trimmed, so the query must return a non-null value for each
					// of them. The fields between them are passed on unchanged and may be null.
					tableColumnVo.setUserDef1(userDef1.trim());
					tableColumnVo.setUserDef2(userDef2.trim());
					tableColumnVo.setUserDef3(userDef3.trim());
					tableColumnVo.setUserDef4(userDef4.trim());
					tableColumnVo.setUserDef5(userDef5.trim());
					tableColumnVo.setColumnComments(columnComments.trim());
					tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					tableColumnVo.setColumnClass(columnClass.trim());
					tableColumnVo.setBusinessKeyFlag(businessKeyFlag);
					tableColumnVo.setUserDef6(userDef6.trim());
					tableColumnVo.setUserDef7(userDef7.trim());
					tableColumnVo.setUserDef8(userDef8.trim());
					tableColumnVo.setUserDef9(userDef9.trim());
					tableColumnVo.setUserDef10(userDef10.trim());
					tableColumnVo.setColumnAlias(columnAlias.trim());
					tableColumnVo.setType(type);
					tableColumnVo.setSdiClassificationId(sdiClassId.trim());
					tableColumnVo.setSdiClassificationName(sdiClassName.trim());
					tableColumnVo.setStcmid(stcmId);
					tableColumnVo.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
					tableColumnVos.add(tableColumnVo);
				}
			} catch (SQLException sqlException) {
				logger.error("Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
								+ tableIds, sqlException);
				throw new DaoException(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
								+ tableIds);
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// The rows come back in the order the query returns them, not in the order of the
			// given ids.
			return tableColumnVos;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns List of TableColumnVo object for the given table id.
	 * 
	 * @param tableId
	 *            id of the table
	 * @return List(TableColumnVo)
	 */
	public final List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			List<TableColumnVo> tableColumnVos = null;
			try {
				tableColumnVos = new ArrayList<TableColumnVo>();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
				// This uses the same stored query as the list variant, but here it is prepared by
				// key as written, so its single "IN (?)" placeholder holds just this one id.
				preparedStatement.setString(1, tableId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();

					String tableName = resultSet.getString("TABLE_NAME");
					String columnName = resultSet.getString("COLUMN_NAME");
					String columnDataType = resultSet.getString("COL_DATATYPE");

					String columnLength = resultSet.getString("COL_LENGTH");
					String columnPrecision = resultSet.getString("COL_PRECISION");
					String columnDbDefaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");

					String columnEtlDefaultValue = resultSet.getString("COL_ETL_DEFAULT_VALUE");
					String columnIdentityFlag = resultSet.getString("COL_IDENTITY_FLAG");
					String systemId = resultSet.getString("SYSTEM_ID");

					String sysEnvName = resultSet.getString("SYSTEM_ENV_NAME");
					String columnDefination = resultSet.getString("COL_DEF");
					String columnComments = resultSet.getString("COLUMN_COMMENTS");

					Timestamp createdDateTime = resultSet.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDate = CommonDao.formatTimestamp(createdDateTime);
					String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
					String lastModifiedDate = CommonDao.formatTimestamp(lastModifiedDateTime);
					String createdBy = resultSet.getString("CREATED_BY");

					String nullableFlag = resultSet.getString("COL_NULLABLE_FLAG");
					String minValue = resultSet.getString("MIN_VALUE");
					String maxValue = resultSet.getString("MAX_VALUE");
					String percentNullValue = resultSet.getString("PERCENT_NULL_VALUE");
					String columnScale = resultSet.getString("COL_SCALE");
					String primaryKeyFlag = resultSet.getString("PRIMARY_KEY_FLAG");
					String naturalKeyFlag = resultSet.getString("NATURAL_KEY_FLAG");
					String fkTableName = resultSet.getString("FK_TABLE_NAME");
					String fkColumnName = resultSet.getString("FK_COLUMN_NAME");
					String foreignKeyFlag = resultSet.getString("FOREIGN_KEY_FLAG");
					String columnDataDomain = resultSet.getString("COL_DATA_DOMAIN");
					String logicalColumnName = resultSet.getString("LOGICAL_COLUMN_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");

					String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
					String userDef1 = resultSet.getString("USER_DEFINATION1");
					String userDef2 = resultSet.getString("USER_DEFINATION2");
					String userDef3 = resultSet.getString("USER_DEFINATION3");
					String userDef4 = resultSet.getString("USER_DEFINATION4");
					String userDef5 = resultSet.getString("USER_DEFINATION5");
					String usedInGapAnalysis = resultSet.getString("USED_IN_GAP_ANALYSIS");
					String columnClass = resultSet.getString("COLUMN_CLASS");
					String businessKeyFlag = resultSet.getString("BUSINESS_KEY_FLAG");
					String userDef6 = resultSet.getString("USER_DEFINATION6");
					String userDef7 = resultSet.getString("USER_DEFINATION7");
					String userDef8 = resultSet.getString("USER_DEFINATION8");
					String userDef9 = resultSet.getString("USER_DEFINATION9");
					String userDef10 = resultSet.getString("USER_DEFINATION10");
					String columnAlias = resultSet.getString("COLUMN_ALIAS");
					String type = resultSet.getString("TYPE");
					String stcmId = resultSet.getString("STCM_ID");
					String stmId = resultSet.getString("STM_ID");
					String sdiClassId = resultSet.getString("SDI_CLASS_ID");
					String sdiClassName = resultSet.getString("SDI_CLASS_NAME");

					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setStm_id(stmId);
					tableColumnVo.setTableName(tableName);
					tableColumnVo.setSysEnvName(sysEnvName);
					tableColumnVo.setColumnName(columnName);
					tableColumnVo.setColumnDBDefaultValue(columnDbDefaultValue);
					tableColumnVo.setColumnDataDomain(columnDataDomain);
					tableColumnVo.setColumnDataType(columnDataType);
					tableColumnVo.setColumnDefination(columnDefination);
					tableColumnVo.setColumnETLDefaultValue(columnEtlDefaultValue);
					tableColumnVo.setColumnIdentityFlag(columnIdentityFlag);
					tableColumnVo.setColumnLength(columnLength);
					tableColumnVo.setColumnPrecision(columnPrecision);
					tableColumnVo.setColumnScale(columnScale);
					tableColumnVo.setCreatedBy(createdBy);
					tableColumnVo.setCreatedDateTime(createdDate);
					tableColumnVo.setFk_column_Name(fkColumnName);
					tableColumnVo.setFk_table_Name(fkTableName);
					tableColumnVo.setIsForeignKey(foreignKeyFlag);
					tableColumnVo.setIsNullable(nullableFlag);
					tableColumnVo.setIsPrimaryKey(primaryKeyFlag);
					tableColumnVo.setLastModifiedBy(lastModifiedBy);
					tableColumnVo.setLastModifiedDateTime(lastModifiedDate);
					tableColumnVo.setLogicalColumnName(logicalColumnName);
					tableColumnVo.setMaxValue(maxValue);
					tableColumnVo.setMinValue(minValue);
					tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
					tableColumnVo.setPercentNullValue(percentNullValue);
					tableColumnVo.setSdiDescription(sdiDescription);
					tableColumnVo.setSdiFlag(sdiFlag);

					// These values are trimmed, so the query must return a non-null value for each
					// of them. The fields between them are passed on unchanged and may be null.
					tableColumnVo.setUserDef1(userDef1.trim());
					tableColumnVo.setUserDef2(userDef2.trim());
					tableColumnVo.setUserDef3(userDef3.trim());
					tableColumnVo.setUserDef4(userDef4.trim());
					tableColumnVo.setUserDef5(userDef5.trim());
					tableColumnVo.setColumnComments(columnComments.trim());
					tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					tableColumnVo.setColumnClass(columnClass.trim());
					tableColumnVo.setBusinessKeyFlag(businessKeyFlag);
					tableColumnVo.setUserDef6(userDef6.trim());
					tableColumnVo.setUserDef7(userDef7.trim());
					tableColumnVo.setUserDef8(userDef8.trim());
					tableColumnVo.setUserDef9(userDef9.trim());
					tableColumnVo.setUserDef10(userDef10.trim());
					tableColumnVo.setColumnAlias(columnAlias.trim());
					tableColumnVo.setType(type);
					tableColumnVo.setSdiClassificationId(sdiClassId.trim());
					tableColumnVo.setSdiClassificationName(sdiClassName.trim());
					tableColumnVo.setStcmid(stcmId);
					tableColumnVo.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));

					tableColumnVos.add(tableColumnVo);
				}
			} catch (SQLException sqlException) {
				logger.error(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
								+ tableId, sqlException);
				throw new DaoException(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
								+ tableId);
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableColumnVos;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}


	/**
	 * Returns "success" only when at least one row matched orgId, sysName and sysEnvName. No match
	 * and SQL errors both yield "failure", and the errors are only logged.
	 */
	public static String clearEnvPassword(String orgId,String sysName,String sysEnvName)
	{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		String retCode = "failure";
		int rows = 0;
		
		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.clearenvpasssword");
			preparedStatement.setString(1, orgId);
			preparedStatement.setString(2, sysName);
			preparedStatement.setString(3, sysEnvName);
			
			rows = preparedStatement.executeUpdate();
			
			if(rows > 0)
				retCode ="success";
			
		}
		catch(SQLException sqle)
		{
			// The inputs go through replaceCLRFString before logging, so that line breaks in
			// caller-supplied values cannot split or forge log lines.
			logger.error("Exception Occured during clearEnvPassword method,for systemId: "+ApplicationUtil.replaceCLRFString(orgId)+" systemName"+ApplicationUtil.replaceCLRFString(sysName)+" sysEnvName"+ApplicationUtil.replaceCLRFString(sysEnvName), sqle);
		}
    	finally
     	{
     		ADSConnectionPool.release(resultSet, preparedStatement, connection);
     	}
		return retCode;
	}

	/**
     * The method creates the documents for the environment in the database
     */
    public final RequestStatus addEnvironmentDocument(ObjectDocumentVO objectDocVO) 
    {
	   RequestStatus reqStatus = new RequestStatus();
	   
	   // The license check runs before any connection is taken, so a refusal touches no database
	   // state and leaves the status number unset.
	   if(!ApplicationUtil.canCreateSMSystemDocument())
	   {
		   reqStatus.setRequestSuccess(false);
		   reqStatus.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
		   return reqStatus;
	   }
	   
	   int status=0;
	   Connection connection = null;
	   ResultSet resultSet = null;
	   PreparedStatement preparedStatement = null;   
	   CommonDao commonDao = new CommonDao();
		
   	   try
   	   {
		   connection = ADSConnectionPool.getConnection();
		   Timestamp createdDate = CommonDao.getDateTime();
           
           preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysencdocswhrobjdocnameoid");
           preparedStatement.setString(1, objectDocVO.getObjectDocName());
           preparedStatement.setString(2, objectDocVO.getObjectId());
           
           String approvalReqdFlag = "";
           // The VO carries the approval flag as "1" or "0", while the table holds "Y" or "N".
           // Anything other than "1", including null, is stored as "N".
           if("1".equalsIgnoreCase(objectDocVO.getObjectDocApprovalFlag()))
        	   approvalReqdFlag = "Y";
           else
        	   approvalReqdFlag = "N";
           
           resultSet = preparedStatement.executeQuery();
           // Any row for this name and object id blocks the insert, so document names are unique
           // per environment; reqStatus then carries only false and a message, with no status
           // number.
           if( resultSet.next() )
           {
        	   reqStatus.setRequestSuccess(false);
               reqStatus.setStatusMessage("Document already exists "+objectDocVO.getObjectDocName());
           }
           else
           {
        	   // The lookup statement is released before the variable is reused for the insert, so
        	   // the finally block can still release the insert statement; the first result set
        	   // stays open until then.
        	   ADSConnectionPool.release(preparedStatement);
	           preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.instsysenvdocsvalues");
	           preparedStatement.setString(1, objectDocVO.getObjectId());
	           // AMMObjectTypes.SM_ENVIRONMENT_ID is held as a string and parsed on every use; a
	           // non-numeric value would throw NumberFormatException, which the SQLException
	           // handlers do not catch.
	           preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
	           preparedStatement.setString(3, objectDocVO.getObjectDocName());
	           preparedStatement.setString(4, objectDocVO.getObjectDocType());
	           preparedStatement.setString(5, objectDocVO.getDocumentLink());   
	           preparedStatement.setString(6, objectDocVO.getObjecttDocIntendedUseDesc());
	           preparedStatement.setString(7, objectDocVO.getObjectDocReference());
	           preparedStatement.setString(8, objectDocVO.getObjectDocReferenceNo());
	           preparedStatement.setString(9, objectDocVO.getObjectDocOwner());
	           preparedStatement.setString(10, objectDocVO.getObjectDocObject());
	           preparedStatement.setString(11, approvalReqdFlag);//approval flag
	           preparedStatement.setString(12, objectDocVO.getApprovedBy());
	           preparedStatement.setTimestamp(13, DateFormatUtil.getTimeStamp(objectDocVO.getApprovedDate()));
	           preparedStatement.setString(14, objectDocVO.getObjecttDocStatus());
	           preparedStatement.setString(15, objectDocVO.getCreatedBy());
	           // Created and last-modified both get the same timestamp and the same user, so a new
	           // row starts out as unmodified.
	           preparedStatement.setTimestamp(16, createdDate);//createddate
	           preparedStatement.setString(17, objectDocVO.getCreatedBy());
	           preparedStatement.setTimestamp(18, createdDate);

	           status=preparedStatement.executeUpdate();
	           if (status > 0)
	           {
	        	   reqStatus.setRequestSuccess(true);
	        	   // The workflow entry is written only after the insert reports at least one row,
	        	   // using the userDetails field; nothing in this class ever assigns that field,
	        	   // so it is whatever it was at construction.
	        	   WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);

	        	   // getObjectId must be numeric here, or Integer.valueOf throws after the row has
	        	   // already been inserted.
	        	   actionLogger.performAction(Integer.valueOf(objectDocVO.getObjectId()), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED);
	           }
	           else
	           {
	        	   reqStatus.setRequestSuccess(false);
	        	   reqStatus.setStatusNumber(-100);
	        	   reqStatus.setStatusMessage("Create failed!");
	           }
           }
		}
	    catch(SQLException e)
	    {	
	    	reqStatus.setRequestSuccess(false);
		    reqStatus.setStatusNumber(-100);
		    reqStatus.setStatusMessage("Create failed!");
		    logger.error("Exception Occured during Method addEnvironmentDocuments ", e);
	    }
	    finally
	    {	    	
	    	ADSConnectionPool.release(resultSet, preparedStatement, connection);
	    }
	    return reqStatus;
    }

    /**
   	 * The method fetches documents by sysenvironmentId
   	 * */
   	@SneakyThrows
   	public static List getAllSystemEnvDocuments( String environmentId )
   	{
   		PreparedStatement preparedStatement = null;//prepare Statement for execution 
   		Connection connection = null;
   		ResultSet resultSet = null;
   		List<ObjectDocumentVO> documentList = new ArrayList<ObjectDocumentVO>();		
   		CommonDao commonDao = new CommonDao();
   		
   		try
   	   	{
   			connection = ADSConnectionPool.getConnection();
   			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvdocswhrsid"); 
   			// A fetch size of 1000 only hints at rows per round trip; it does not cap how many
   			// rows are returned.
   			preparedStatement.setFetchSize(1000);
   			preparedStatement.setString(1, environmentId);
   			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
   			
   			resultSet = preparedStatement.executeQuery();
   			while (resultSet.next())
   			{
   				String document_name = resultSet.getString("OBJECT_DOC_NAME");
   				String document_type = resultSet.getString("OBJECT_DOC_TYPE");
   				String intended_desc = resultSet.getString("OBJ_DOC_INTEDED_USE_DESC");
   				String doc_owner = resultSet.getString("OBJECT_DOC_OWNER");
   				String document_id = resultSet.getString("OBJECT_DOC_ID");
   				String objectId = resultSet.getString("OBJECT_ID");
   				String createdDate = CommonDao.formatTimestamp(resultSet.getTimestamp("CREATED_DATE"));
   				String documentObject = resultSet.getString("DOCUMENT_OBJECT");
   				String documentStatus = resultSet.getString("DOCUMENT_STATUS");
   					
   				ObjectDocumentVO documentVO = new ObjectDocumentVO();
   				documentVO.setObjectDocId(document_id);
   				documentVO.setObjectDocName(document_name);
   				documentVO.setObjectDocType(document_type);
   				documentVO.setCreatedDate(createdDate);
   				documentVO.setObjecttDocIntendedUseDesc(intended_desc);
   				documentVO.setObjectId(objectId);
   				documentVO.setObjectDocObject(documentObject);
   				documentVO.setObjecttDocStatus(documentStatus);
   				documentVO.setObjectDocOwner(doc_owner);
   				
   				documentList.add(documentVO);
   			}
   		}
   		catch(SQLException sqle)
         	{	
   			logger.error("Exception Occured during Method getAllSystemEnvDocuments "+ApplicationUtil.replaceCLRFString(environmentId), sqle);
         		throw new DaoException("Exception Occured during Method getAllSystemEnvDocuments "+environmentId);
         	}
         	finally
         	{
        	  ADSConnectionPool.release(resultSet, preparedStatement, connection);
         	}
   		return documentList;
   	}

   	/**
   	 * Unlike getAllSystemEnvDocuments, SQL errors here are only logged, and the list built so far
   	 * is returned, so a failure can look like an empty or partial result.
   	 */
   	public static ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String environmentId)
    {
   		
   		Connection connection = null;
   		PreparedStatement pstmt = null; 
   		ResultSet resultSet = null;
   		ArrayList<ObjectDocumentVO> environmentDocuments = new ArrayList<ObjectDocumentVO>();
   		
   		try
   		{
   			connection = ADSConnectionPool.getConnection();
   			pstmt = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltallenvdetls");
   			pstmt.setString(1,environmentId );
   			pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
   			resultSet = pstmt.executeQuery();
   			ObjectDocumentVO objectDocumentVO = null;
   			String environmentDocument = "";
   			while(resultSet.next())
   			{
   				objectDocumentVO = new ObjectDocumentVO();
   				objectDocumentVO.setObjectDocName(resultSet.getString("OBJECT_DOC_NAME"));
   				objectDocumentVO.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
   				objectDocumentVO.setCreatedBy(resultSet.getString("CREATED_BY"));
   				// The dates are read as strings and reformatted by DateFormatUtil, whereas the
   				// other readers go through getTimestamp and CommonDao.formatTimestamp.
   				objectDocumentVO.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
  
   				objectDocumentVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
   				objectDocumentVO.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE")));
   				objectDocumentVO.setObjecttDocIntendedUseDesc(resultSet.getString("OBJ_DOC_INTEDED_USE_DESC"));
   				objectDocumentVO.setObjectDocOwner(resultSet.getString("OBJECT_DOC_OWNER"));
   				environmentDocument = resultSet.getString("OBJECT_DOC_TYPE");
   				// A null or empty type or document object becomes ":", so consumers of this list
   				// always get a non-empty value for both fields.
   				if(environmentDocument != null && !"".equalsIgnoreCase(environmentDocument))
   					objectDocumentVO.setObjectDocType(environmentDocument);
   				else
   					objectDocumentVO.setObjectDocType(":");
   				objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
   				objectDocumentVO.setObjectDocId(resultSet.getString("OBJECT_DOC_ID"));
   				objectDocumentVO.setObjectId(resultSet.getString("OBJECT_ID"));
   				environmentDocument = resultSet.getString("DOCUMENT_OBJECT");
   				if(environmentDocument != null && !"".equalsIgnoreCase(environmentDocument))
   					objectDocumentVO.setObjectDocObject(resultSet.getString("DOCUMENT_OBJECT"));
   				else
   					objectDocumentVO.setObjectDocObject(":");
   				environmentDocuments.add(objectDocumentVO);
   			}
   		}
   		catch(SQLException sqle)
   		{
   				logger.error("Exception Occured in getEnvironmentDocumentsByEnvId",  sqle);
   		}
   		finally
   		{
   			ADSConnectionPool.release(resultSet, pstmt, connection);
   		}
   		return environmentDocuments;
    }

    /**
   	 * The method deletes document by projDocID from list ofobjectdocuemnt table based on the environment id
   	 * */
   	@SneakyThrows
   	public final boolean deleteEnvironmentDoc ( String projDocId, String objectId)
   	{
   		Connection connection=null;		
   		PreparedStatement preparedStatement=null;
   		int updatedRows = 0;
   		boolean deleted=false;
   		
   		try
   		{
	   		ObjectDocumentVO docVO = new ObjectDocumentVO();
	   		docVO.setObjectDocId(projDocId);
	   		// The document is read before the delete, because afterwards its row is gone and its
	   		// object id can no longer be looked up for the workflow log.
	   		docVO = getEnvDocById(docVO);
	   		
   			connection=ADSConnectionPool.getConnection();
   			preparedStatement=StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc");
   			preparedStatement.setString(1, projDocId );
   			preparedStatement.setString(2, objectId );
    
   			updatedRows = preparedStatement.executeUpdate();

   			if(updatedRows > 0){
   				deleted=true;
   				
   				// Workflow logger
   				WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);
   	        	// If getEnvDocById found no row, Integer.valueOf("") throws NumberFormatException
   	        	// after the row is already deleted, so deleted stays true but the caller gets the
   	        	// exception instead of the return value.
   	        	actionLogger.performAction(Integer.valueOf(docVO==null?"":docVO.getObjectId()), Integer.parseInt(objectId), WorkflowNode.ActionPerformed.UPDATED);
   				
   			}
   		}
   		catch(SQLException sqle)
   		{
   			logger.error("Exception Occured during Deleting a  Doc in method deleteEnvironmentDoc :  "+ApplicationUtil.replaceCLRFString(objectId)+"and projDocId: "+ApplicationUtil.replaceCLRFString(projDocId),sqle);	   			
   			throw new DaoException("documents is not updated in database in method deleteEnvironmentDoc  "+objectId+"and projDocId: "+projDocId);	
   		}
   		finally
   		{
   			ADSConnectionPool.release( null, preparedStatement, connection);
   		}	
   		return deleted;
		}

   	/**
   	 * This method is used to get the environment doc url.
   	 * @param sysEnviId
   	 * @param docId
   	 */
   	@SneakyThrows
   	public static String getEnvDocURL( String sysEnviId, String docId )
   	{
   		Connection connection = null;
   		PreparedStatement preparedStatement = null;
   		ResultSet resultSet = null;
   		String qUrl = null;
   		
   		try
   		{
   			connection = ADSConnectionPool.getConnection();
   			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocURL");
   			preparedStatement.setString(1, sysEnviId);
   			preparedStatement.setString(2, docId);
   			
   			resultSet = preparedStatement.executeQuery();
   			// If several rows match, the last one's DOCUMENT_OBJECT wins; with no match the method
   			// returns null.
   			while(resultSet.next())
   			{
   				qUrl = resultSet.getString("DOCUMENT_OBJECT");
   			}
   		}
   		catch(SQLException sqle)
   		{
   			logger.error("Exception Occured during Retrieving a  Doc URL in method getEnvDocURL",sqle);
   		throw new DaoException("unable to retrieve document URL in method getEnvDocURL");	
   		}
   		finally
   		{
   			ADSConnectionPool.release(resultSet, preparedStatement, connection);
   		}
   		return qUrl;
   	}

   	/**
   	 * The method fetches the document with the given objectDocID
   	 * */
   	@SneakyThrows
   	public static ObjectDocumentVO getEnvDocById( ObjectDocumentVO objectDocVO )
   	{
   		ObjectDocumentVO objectDocumentVO = null;
   		PreparedStatement preparedStatement = null;
   		Connection connection = null;	
   		ResultSet resultSet = null;	
   		String objectDocId = objectDocVO.getObjectDocId();
   		
   		CommonDao commonDao = new CommonDao();
   		
   		try
   		{
	   		connection = ADSConnectionPool.getConnection();
	   		preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocById");
	   		preparedStatement.setString(1, objectDocId);
	   		
	   		resultSet = preparedStatement.executeQuery();
	   		while( resultSet.next() )
	   		{
	   			String docName = resultSet.getString("OBJECT_DOC_NAME");
   				String docType = resultSet.getString("OBJECT_DOC_TYPE");
   				String intendedUseDesc = resultSet.getString("OBJ_DOC_INTEDED_USE_DESC");
   				String documentReference = resultSet.getString("OBJECT_DOC_REFERENCE");
   				String docReferenceNumber = resultSet.getString("OBJECT_DOC_REF_NUMBER");
	   			String docOwner = resultSet.getString("OBJECT_DOC_OWNER");
   				String objDocId = resultSet.getString("OBJECT_DOC_ID");
   				String objectId = resultSet.getString("OBJECT_ID");
   				String createdBy = resultSet.getString("CREATED_BY");
   				String createdDate = CommonDao.formatTimestamp(resultSet.getTimestamp("CREATED_DATE"));
   				String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
   				String lastModifiedDate = CommonDao.formatTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE"));
   				String documentObject = resultSet.getString("DOCUMENT_OBJECT");
   				String approvalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
   				String approvedBy = resultSet.getString("APPROVED_BY");
   				String approvedDate = CommonDao.formatTimestamp(resultSet.getTimestamp("APROVAL_DATE"));
	   			String documentStatus = resultSet.getString("DOCUMENT_STATUS");
	   			
	   			objectDocumentVO = new ObjectDocumentVO();
	   			objectDocumentVO.setObjectId(objectId);
	   			objectDocumentVO.setObjectDocName(docName);
	   			objectDocumentVO.setObjectDocType(docType);
	   			objectDocumentVO.setApprovedBy(approvedBy);
	   			objectDocumentVO.setApprovedDate(approvedDate);
	   			objectDocumentVO.setCreatedBy(createdBy);
	   			objectDocumentVO.setCreatedDate(createdDate);
	   			objectDocumentVO.setObjecttDocStatus(documentStatus);
	   			objectDocumentVO.setLastModifiedBy(lastModifiedBy);
   				objectDocumentVO.setLastModifiedDate(lastModifiedDate);
   				objectDocumentVO.setObjectDocOwner(docOwner);
   				objectDocumentVO.setObjectDocReference(documentReference);
   				objectDocumentVO.setObjectDocReferenceNo(docReferenceNumber);
   				objectDocumentVO.setObjecttDocIntendedUseDesc(intendedUseDesc);
   				objectDocumentVO.setObjectDocId(objDocId);
   				objectDocumentVO.setObjectDocApprovalFlag(approvalReqdFlag);
   				objectDocumentVO.setObjectDocObject(documentObject);
   				objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
   				// Turns the stored "Y" or "N" back into the "1" or "0" form that
   				// addEnvironmentDocument and updateEnvDoc expect. A null or unknown value reads as
   				// "0", which overrides the raw value set a few lines above.
   				if("Y".equalsIgnoreCase(approvalReqdFlag))
   					objectDocumentVO.setObjectDocApprovalFlag("1");
   				else
   					objectDocumentVO.setObjectDocApprovalFlag("0");
   				
	   			// The same DOCUMENT_OBJECT value is exposed both as the document object and as the
	   			// attachment, and updateEnvDoc writes the attachment back into that slot.
	   			objectDocumentVO.setObjectDocAttachment(documentObject);
	   		} 
	   	}
	   	catch(SQLException sqle)
	   	{	
	   		// escapeJava is applied to the whole message, so control characters in the id appear
	   		// escaped in the log.
	   		logger.error(ApplicationUtil.escapeJava("Exception Occured in method getEnvDocById during Getting the Doc for Id:  "+objectDocId), sqle);
	   		throw new DaoException(("Exception Occured in method getEnvDocById "+objectDocId));
	   	}
	   	finally{
	   	ADSConnectionPool.release(resultSet, preparedStatement, connection);
	   	} 
   		return objectDocumentVO;
   	}

   	/**
  	 * The method updates objectdocument Corresponding to  project Id and Name
  	 * */
  	@SneakyThrows
  	public final boolean updateEnvDoc( ObjectDocumentVO objectDocVO )
  	{
  		Connection connection = null;		
  		PreparedStatement preparedStatement = null;
  		int updatedRows = 0;
  		CommonDao commonDao = new CommonDao();
  		Timestamp modifiedDate = CommonDao.getDateTime();
  		
  		// The approved date is converted before the try block, so a conversion failure propagates
  		// without ever taking a connection.
  		Timestamp approvedDate = DateFormatUtil.getTimeStamp(objectDocVO.getApprovedDate());
  		
  		try
  		{
	   		connection = ADSConnectionPool.getConnection();
	   		preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateEnvDoc");
	   		
	   		preparedStatement.setString(1, objectDocVO.getObjectDocName());
	   		preparedStatement.setString(2, objectDocVO.getObjectDocType());
	   		preparedStatement.setString(3, objectDocVO.getDocumentLink());  	   		
	   		preparedStatement.setString(4, objectDocVO.getObjecttDocIntendedUseDesc());
	   		preparedStatement.setString(5, objectDocVO.getObjectDocReference());
	   		preparedStatement.setString(6, objectDocVO.getObjectDocReferenceNo());
	   		preparedStatement.setString(7, objectDocVO.getObjectDocOwner());
   			preparedStatement.setString(8, objectDocVO.getLastModifiedBy());
   			preparedStatement.setTimestamp(9, modifiedDate);
   			
   			preparedStatement.setString(10, objectDocVO.getObjectDocAttachment());
   			preparedStatement.setString(11, objectDocVO.getApprovedBy());//approvedby
   			
   			// Unlike the insert, this check is case-sensitive through equals, but with "1" that
   			// makes no difference; null becomes "N".
   			String approvedFlag = "1".equals(objectDocVO.getObjectDocApprovalFlag()) ? "Y" : "N" ;
   			preparedStatement.setString(12, approvedFlag );//approvedflag
   			
   			preparedStatement.setString(13, objectDocVO.getObjecttDocStatus());
   			
   			preparedStatement.setTimestamp(14, approvedDate);//approveddate
   			// The object id is parsed before the update runs; a non-numeric id throws
   			// NumberFormatException, which is not wrapped in DaoException.
   			preparedStatement.setInt(15, Integer.parseInt(objectDocVO.getObjectId()));
   			preparedStatement.setString(16, objectDocVO.getObjectDocId());
   			updatedRows = preparedStatement.executeUpdate();
   			
   			// Zero matching rows returns false without writing a workflow entry. The early return
   			// still passes through finally, so the connection is released.
   			if(updatedRows<=0){
   				return false;
   			}else{
   				// Workflow logger
   				WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);
   	        	actionLogger.performAction(Integer.valueOf(objectDocVO.getObjectId()), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED);
   			}
	   	}
	   	catch(SQLException sqle)
	    {	
	    	logger.error("Exception Occured during Updating  Doc in method updateEnvDoc",sqle);
	   		throw new DaoException("documents is not updated in database in method updateEnvDoc");
	    }
	   	finally
	   	{
	   		// The first argument is null because this method opens no result set.
	   		ADSConnectionPool.release(null, preparedStatement, connection);
	   	}	
  		return true;
	}


	private CommonDao mCommonDao = new CommonDao();

	private boolean mInitialized = false;

	// parameters instead of two.
	public static List<TablesVo> getSystemEnvironmentTablesAndColumns(String strSystemId, String strSysEnvName,
			String strImportId, boolean flag) {
		try {

			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;
			List<TablesVo> objTableDetails = new ArrayList<>();

			try {
				TablesVo objTablesVo = null;
				// LinkedHashMap keeps tables in first-seen order. A plain HashMap would reorder
				// the returned list.
				final Map<String, TablesVo> optimizationMap = new LinkedHashMap<>();
				con = ADSConnectionPool.getConnection();

				// Parameter order must match the placeholders in the named query. The
				// configuration query binds the object type id, the import id and a fixed tree
				// name before the system and environment.
				if (flag) {
					objPreparedStatement = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumnsbyconfiguration");
					objPreparedStatement.setString(1, AMMObjectTypes.SM_TABLE_ID);
					objPreparedStatement.setString(2, strImportId);
					objPreparedStatement.setString(3, "CONFIG_MM_TREE_METADATA");
					objPreparedStatement.setString(4, strSystemId);
					objPreparedStatement.setString(5, strSysEnvName);
				} else {
					objPreparedStatement = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumns");
					objPreparedStatement.setString(1, strSystemId);
					objPreparedStatement.setString(2, strSysEnvName);
				}

				// Asks the driver for 1000 rows per round trip, since one row is returned for
				// every table and column pair.
				objPreparedStatement.setFetchSize(1000);
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					// Null columns become "" rather than null, so later equals checks and setters
					// never see null.
					String strSysId = rs.getString("SYSTEM_ID") == null ? "" : rs.getString("SYSTEM_ID").trim();
					String strSysName = rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME").trim();
					String strSceId = rs.getString("SCE_ID") == null ? "" : rs.getString("SCE_ID").trim();
					String strSystemEnvName = rs.getString("SYSTEM_ENV_NAME") == null ? ""
							: rs.getString("SYSTEM_ENV_NAME").trim();
					String strDBType = rs.getString("DATABASE_TYPE") == null ? "" : rs.getString("DATABASE_TYPE").trim();
					String strSTMId = rs.getString("STM_ID") == null ? "" : rs.getString("STM_ID").trim();
					String strSchemaName = rs.getString("SCHEMA_NAME") == null ? "" : rs.getString("SCHEMA_NAME").trim();
					// The declaration path is HTML4-escaped, while table and column names are XML
					// 1.1-escaped. For example, a name A&B is stored as A&amp;B.
					String strDeclarationPath = rs.getString("DECLARATION_PATH") == null ? ""
							: StringEscapeUtils.escapeHtml4(rs.getString("DECLARATION_PATH").trim());

					String strTableName = rs.getString("TABLE_NAME") == null ? ""
							: StringEscapeUtils.escapeXml11(rs.getString("TABLE_NAME").trim());
					String strTableType = rs.getString("TABLE_TYPE") == null ? "" : rs.getString("TABLE_TYPE").trim();

					String strStcmId = rs.getString("STCM_ID") == null ? "" : rs.getString("STCM_ID").trim();
					String strColumnName = rs.getString("COLUMN_NAME") == null ? ""
							: StringEscapeUtils.escapeXml11(rs.getString("COLUMN_NAME").trim());
					String strColumnType = rs.getString("COLUMN_TYPE") == null ? "" : rs.getString("COLUMN_TYPE").trim();

					// The lookup key is the escaped, trimmed table name. Two rows naming the same
					// table in different schemas or systems merge into one entry, and the first
					// row's table attributes win.
					objTablesVo = optimizationMap.get(strTableName);

					if (objTablesVo == null) {
						objTablesVo = new TablesVo();
						objTablesVo.setTableName(strTableName);
						objTablesVo.setSchemaName(strSchemaName);
						objTablesVo.setDeclarationPath(strDeclarationPath);
						objTablesVo.setStmId(strSTMId);
						objTablesVo.setType(strTableType);
						objTablesVo.setEnvName(strSystemEnvName);
						objTablesVo.setSce_id(strSceId);
						objTablesVo.setSystemName(strSysName);
						objTablesVo.setSystemId(strSysId);
						objTablesVo.setColumnList(new ArrayList<TableColumnVo>());

						optimizationMap.put(strTableName, objTablesVo);
					}

					// A row with an empty column name still creates its table entry, but adds no
					// column. Such a table is returned with an empty column list.
					if (!"".equals(strColumnName)) {
						TableColumnVo objTableColumnVo = new TableColumnVo();

						objTableColumnVo.setColumnName(strColumnName);
						objTableColumnVo.setStcmid(strStcmId);
						objTableColumnVo.setType(strColumnType);
						objTableColumnVo.setTableName(strTableName);
						objTableColumnVo.setStm_id(strSTMId);
						objTableColumnVo.setType(strTableType);
						objTableColumnVo.setSysEnvName(strSystemEnvName);
						objTableColumnVo.setSystemName(strSysName);
						objTableColumnVo.setSystemId(strSysId);

						objTablesVo.getColumnList().add(objTableColumnVo);
					}

				}

				// Copies the grouped tables out in insertion order. The list is empty when the
				// query returns no rows.
				for (Map.Entry<String, TablesVo> entry : optimizationMap.entrySet()) {
					objTableDetails.add(entry.getValue());
				}

			}

			catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName)
						+ "  ", e);
				throw new DaoException(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName
								+ "  " + e.getMessage());
			} catch (Exception e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with sysEnvName" + strSysEnvName
								+ "  "),
						e);
				throw new DaoException(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName
								+ "  " + e.getMessage());
			} finally {
				// Releases the result set, statement and connection on every path, including when
				// the DaoException is thrown.
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return objTableDetails;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// SQLException occurs. It returns true even when no table row matched.
	public static boolean updateDataStewardName(int intTableId, String strDataStewardName) {
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		PreparedStatement objPreparedStatement1 = null;
		boolean blnResult = true;
		Connection con = ADSConnectionPool.getConnection();
		try {
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnamefortable");
			objPreparedStatement.setString(1, strDataStewardName);
			objPreparedStatement.setInt(2, intTableId);
			int retint = objPreparedStatement.executeUpdate();
			// The column update runs only when the table update changed at least one row, so an
			// unknown table id leaves the columns untouched.
			if (retint > 0) {
				objPreparedStatement1 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnameforcolumn");
				objPreparedStatement1.setString(1, strDataStewardName);
				objPreparedStatement1.setInt(2, intTableId);
				int retint1 = objPreparedStatement1.executeUpdate();
			}
		} catch (SQLException sqle) {
			blnResult = false;
			logger.error("Exception Occured in updateDataStewardNameForColumnAndTable ", sqle);
		} finally {
			// The second statement is released separately, because the shared release call below
			// takes only one statement.
			ADSConnectionPool.release(objPreparedStatement1);
			ADSConnectionPool.release(rs, objPreparedStatement, con);

		}
		return blnResult;
	}

	// matches or any exception occurs.
	public static String getSystemAndEnvironmentName(String strID) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		String strResult = "";
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid");

			objPreparedStatement.setString(1, strID);

			rs = objPreparedStatement.executeQuery();

			// Only the first row is read. A null column is concatenated as the text null.
			if (rs.next()) {
				strResult = rs.getString("SYSTEM_NAME") + "`" + rs.getString("SYSTEM_ENVIRONMENT_NAME");

			}

		}

		catch (Exception e) {
			logger.error(
					"Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:" + strID, e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return strResult;
	}

	// 0 when no row matches or any exception occurs.
	public static int getSystemId3(int intSceId) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		int strResult = 0;
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid");

			objPreparedStatement.setInt(1, intSceId);

			rs = objPreparedStatement.executeQuery();

			if (rs.next()) {
				// getInt yields 0 for an SQL NULL, which cannot be told apart from the not-found
				// result.
				strResult = rs.getInt("SYSTEM_ID");

			}

		}

		catch (Exception e) {
			logger.error(
					"Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:" + intSceId, e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return strResult;
	}

	/*
	 * Returns the system name and system environment name for the given env ids.
	 */
	public static List<SystemEnvironmentEntry> getSystemAndEnvironmentNames(List l) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		List<SystemEnvironmentEntry> objSysEnvList = new ArrayList<>();
		SystemEnvironmentEntry objSysEnv = null;
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewithsceids");

			// All ids are joined into one comma-separated string bound to a single parameter. For
			// example, [3, 7] becomes "3,7". Elements must be Strings, because String.join reads
			// each one as a CharSequence.
			objPreparedStatement.setString(1, String.join(",", l));

			rs = objPreparedStatement.executeQuery();

			while (rs.next()) {

				objSysEnv = new SystemEnvironmentEntry();
				objSysEnv.systemName = rs.getString("SYSTEM_NAME");
				objSysEnv.environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rs.getString("SYSTEM_ID");
				objSysEnv.sceId = rs.getString("SCE_ID");

				objSysEnvList.add(objSysEnv);

			}

		}

		catch (Exception e) {
			logger.error("Exception Occured during getSysNameEnvNameByEnvId method", e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return objSysEnvList;
	}

	// comma-separated list.
	public static List getImpactAsSource(String strSystemName, String strEnvironmentName, String strTableName,
			String strColumnaName) {
		try {

			Connection con = null;
			PreparedStatement objPreparedStatement = null;
			ResultSet rs = null;
			List lstImpactAsSource = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {
				con = ADSConnectionPool.getConnection();

				objPreparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnForMultiple");

				// Splitting and rejoining keeps the string the same, except that trailing empty
				// entries are dropped. For example, "a,b,," binds as "a,b".
				objPreparedStatement.setString(1, String.join(",", strSystemName.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentName.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableName.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnaName.split(",")));

				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					lstImpactAsSource.add(objMappingSpecificationVo);

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getImpactAsSourceForMultiple ", e);
				throw new DaoException("Exception Occured during Method getImpactAsSourceForMultiple ");
			}

			finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return lstImpactAsSource;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * This function will give the impact grid as Target for passed
	 * System/Database,Environment,TableNames and ColumnNames
	 * 
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getImpactAsTarget(String strSystemNames, String strEnvironmentNames, String strTableNames,
			String strColumnNames) {
		try {

			Connection con = null;
			PreparedStatement objPreparedStatement = null;
			ResultSet rs = null;
			List objImpactAsTarget = new ArrayList();

			MappingSpecificationVo objMappingSpecificationVo = null;
			try {
				con = ADSConnectionPool.getConnection();
				objPreparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					objImpactAsTarget.add(objMappingSpecificationVo);

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getImpactAsTargetForMM ", e);
				throw new DaoException("Exception Occured during Method getImpactAsTargetForMM ");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objImpactAsTarget;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Forward lineage for the given systems, environments, tables and columns;
	 * rows with an empty system, environment or table name are skipped.
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getUpstreamGridForMultiple(String strSystemNames, String strEnvironmentNames,
			String strTableNames, String strColumnNames) {
		try {
			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objUpstreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// The connection is assigned inside the argument so that the finally block can
				// release it even if preparing the statement fails.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// A row is kept only when none of the six names equals "". A null value passes
					// this check, because "".equals(null) is false.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objUpstreamGrid.add(objMappingSpecificationVo);

					}

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getUpstreamgridforMap", e);
				throw new DaoException("Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objUpstreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Reverse lineage for the given systems, environments, tables and columns;
	 * rows with an empty system, environment or table name are skipped.
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getDownstreamGridForMultiple(String strSystemNames, String strEnvironmentNames,
			String strTableNames, String strColumnNames) {
		try {

			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objDownStreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// The connection is assigned inline here as well, so the finally block always has
				// it to release.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// The same empty-name filter as the forward lineage applies. Null names are
					// kept.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objDownStreamGrid.add(objMappingSpecificationVo);

					}

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getDownstreamgridforMap", e);
				throw new DaoException("Exception Occured during getDownstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return objDownStreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Forward lineage for a single system, environment, table and column;
	 * rows with an empty system, environment or table name are skipped.
	 */
	public static List getUpstreamGridForColumn(String strSystemName, String strEnvironmentName, String strTableName,
			String strColumnName) {
		try {
			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objUpstreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// Binds the four values exactly as given, without splitting, so each argument
				// names a single item.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForColumn");

				objPreparedStatement.setString(1, strSystemName);
				objPreparedStatement.setString(2, strEnvironmentName);
				objPreparedStatement.setString(3, strTableName);
				objPreparedStatement.setString(4, strColumnName);

				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// Rows are kept or dropped by the same rule as in the multiple-item lineage
					// methods.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objUpstreamGrid.add(objMappingSpecificationVo);

					}

				}
			}

			catch (SQLException e) {
				logger.error("Exception Occured during getUpstreamgridforMap", e);
				throw new DaoException("Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objUpstreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	@SneakyThrows
	public static List getReverseLineageForColumn(String strSourceTbl, String strSourceCol, String strTargetTbl,
			String strTargetCol) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		ResultSet objResSet = null;
		List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForColumn");
			objPrepStmt.setString(1, strSourceTbl);
			objPrepStmt.setString(2, strSourceCol);
			objPrepStmt.setString(3, strTargetTbl);
			objPrepStmt.setString(4, strTargetCol);

			objResSet = objPrepStmt.executeQuery();

			while (objResSet.next()) {
				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResSet.getString("PROJ_NAME"));
				vo.setMapName(objResSet.getString("MAP_NAME"));
				vo.setTargetColumn(objResSet.getString("TGT_COLUMN_NAME"));
				vo.setTargetTable(objResSet.getString("TGT_TABLE_NAME"));
				vo.setTgtEnvName(objResSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				vo.setTgtSystemName(objResSet.getString("TGT_SYSTEM_NAME"));
				vo.setSourceColumn(objResSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResSet.getString("SRC_SYSTEM_NAME"));
				vo.setBusinessRule(objResSet.getString("BUSINESS_RULE"));
				
				// Skip rows with an empty source or target system, environment or table
				if(!"".equals(objResSet.getString("SRC_SYSTEM_NAME")) && !"".equals(objResSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(objResSet.getString("SRC_TABLE_NAME")) &&
						!"".equals(objResSet.getString("TGT_SYSTEM_NAME")) && !"".equals(objResSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(objResSet.getString("TGT_TABLE_NAME")))
					list.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getDownstreamgridforMap", e);
			throw new DaoException("Exception Occured during getDownstreamgridforMap");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResSet, objPrepStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getBusinessRuleGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" BUSINESS_RULE LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}
		
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" EXTENDED_BUS_RULE LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		// Drop the leading space and the trailing "or"
		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);

		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");

			while (objResultSet.next()) {
				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMapName(objResultSet.getString("MAP_NAME"));
				vo.setSourceColumn(objResultSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResultSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResultSet.getString("SRC_SYSTEM_NAME"));
				vo.setBusinessRule(objResultSet.getString("BUSINESS_RULE"));
				vo.setExtnBusRuleTrans(objResultSet.getString("EXTENDED_BUS_RULE"));
				list.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getBusniesrulegrid ", e);
			throw new DaoException("Exception Occured during Method getBusniesrulegrid ");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getLookupGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" LOOKUP_ON LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}
		
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" TRNSF_LOOKUP_CONDITION LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" LOOKUP_COLUMN LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);
		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");
			while (objResultSet.next()) {

				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMapName(objResultSet.getString("MAP_NAME"));
				vo.setSourceColumn(objResultSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResultSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResultSet.getString("SRC_SYSTEM_NAME"));
				vo.setLookUpColumn(objResultSet.getString("LOOKUP_ON"));
				vo.setLookUp(objResultSet.getString("LOOKUP_COLUMN"));
				vo.setTrnsfLookupCondition(objResultSet.getString("TRNSF_LOOKUP_CONDITION"));
				list.add(vo);

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getLookupgrid ", e);
			throw new DaoException("Exception Occured during Method getLookupgrid ");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getSqlExtractGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" UPPER(SOURCE_EXTRACT_QUERY) LIKE (").append(initialized == true ? "'%" : "N'%")
					.append(strName.replace("'", "''")).append("%') or");
		}

		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);

		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");
			while (objResultSet.next()) {
				MappingVo vo = new MappingVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMappingName(objResultSet.getString("MAP_NAME"));
				vo.setSourceExtractQuery(objResultSet.getString("SOURCE_EXTRACT_QUERY"));
				list.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSqlExtarctgrid ", e);
			throw new DaoException("Exception Occured during Method getSqlExtarctgrid ");

		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final boolean deleteSelectedTables(String tableIds) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		boolean flag = false;
		final StringBuilder sb = new StringBuilder();

		for (final String strColName : tableIds.split(",")) {
			sb.append(',');
			sb.append(strColName);
		}
		String joinedIds = sb.toString().substring(1, sb.toString().length());
		String[] deleteIds = joinedIds.split(",");
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			AssociationCleaner cleaner = new AssociationCleaner();
			for (String strTblId : deleteIds) {
				cleaner.removeAssociations(strTblId, AMMObjectTypes.SM_TABLE_ID, jdbcConnection);
			}
			deleteTechnicalProps(tableIds, "SM_TABLE", jdbcConnection, true);
			DataProfileJobScheduler.removeSchedules(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, Arrays.asList(deleteIds));

			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystmids");
			objPrepStmt.setInt(1, 0);
			objPrepStmt.setString(2, userDetails.getUserId());
			objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
			objPrepStmt.setString(4, joinedIds);
			if (deleteIds.length > 0) {
				objPrepStmt.executeUpdate();

				com.brivonix.util.ADSConnectionPool.release(objPrepStmt);

				objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblmetadatabystmids");
				objPrepStmt.setInt(1, 0);
				objPrepStmt.setString(2, userDetails.getUserId());
				objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
				objPrepStmt.setString(4, joinedIds);
				int rowsAffected = objPrepStmt.executeUpdate();
				if (rowsAffected > 0) {
					flag = true;
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during deleteSelectedTables", e);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(null, objPrepStmt, jdbcConnection);
		}
		return flag;
	}

	@SneakyThrows
	public final boolean deleteSelectedColumns(String columnIds) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		boolean flag = false;
		final StringBuilder sb = new StringBuilder();
		for (final String strColName : columnIds.split(",")) {
			sb.append(',');
			sb.append(strColName);
		}
		String joinedIds = sb.toString().substring(1, sb.toString().length());
		String[] deleteIds = joinedIds.split(",");

		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			AssociationCleaner cleaner = new AssociationCleaner();
			for (String strTblId : deleteIds) {
				cleaner.removeAssociations(strTblId, AMMObjectTypes.SM_COLUMN_ID, jdbcConnection);
			}
			deleteTechnicalProps(columnIds, "SM_COLUMN", jdbcConnection, true);

			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystcmids");
			objPrepStmt.setInt(1, 0);
			objPrepStmt.setString(2, userDetails.getUserId());
			objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
			objPrepStmt.setString(4, joinedIds);
			if (deleteIds.length > 0) {
				int rowsAffected = objPrepStmt.executeUpdate();
				if (rowsAffected > 0) {
					flag = true;
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during deleteSelectedTables", e);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(null, objPrepStmt, jdbcConnection);
		}
		return flag;
	}

	public static Map<Integer, String> getTableNames(List<String> tableIds) {

		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		Map<Integer,String> tableMap = new HashMap();
		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.gettablenames");

			objStatement.setString(1,String.join(",",tableIds));
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				tableMap.put(objRS.getInt("STM_ID"),objRS.getString("TABLE_NAME"));
			}

		} catch (SQLException e) {
			tableMap = new HashMap<>();
			logger.error("Exception Occured during getTableNames", e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return tableMap;

	}

	public static List<CodeVo> loadColumnValidValues(String objectType, String objectId) {

		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		List<CodeVo> list = new ArrayList<>();
		String strObjTypeId = "";
		try {
			if("SM_TABLE".equalsIgnoreCase(objectType)){
				strObjTypeId=AMMObjectTypes.SM_TABLE_ID;
			}else if("SM_COLUMN".equalsIgnoreCase(objectType)){
				strObjTypeId=AMMObjectTypes.SM_COLUMN_ID;
			}

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumn");

			objStatement.setString(1,strObjTypeId);
			objStatement.setString(2,objectId);
			objStatement.setFetchSize(1000);
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				CodeVo columnValidValueObj = new CodeVo();
				columnValidValueObj.setCodeId(objRS.getString("CODE_ID"));
				columnValidValueObj.setCodesetId(objRS.getString("CODESET_ID"));
				columnValidValueObj.setCategoryId(objRS.getString("CATEGORY_ID"));
				columnValidValueObj.setCodeName(objRS.getString("CODE_NAME"));
				columnValidValueObj.setCodeValue(objRS.getString("CODE_STND_VALUE"));
				columnValidValueObj.setDescription(objRS.getString("CODE_DESC"));
				columnValidValueObj.setCodesetName(objRS.getString("CODESET_NAME"));
				columnValidValueObj.setCodesetVersion(objRS.getString("CODESET_VERSION"));
				columnValidValueObj.setCategoryName(objRS.getString("CATEGORY_NAME").replace("`", "/"));
				columnValidValueObj.setCodesetRetired("Retire".equalsIgnoreCase(objRS.getString("CODESET_STATUS")));
				columnValidValueObj.setCodesetPublished("Y".equalsIgnoreCase(objRS.getString("CODESET_PUBLISH_FLAG")));
				columnValidValueObj.setCodesetStatus(objRS.getString("CODESET_STATUS"));
				columnValidValueObj.setSystemName(objRS.getString("SYSTEMINFO"));
				columnValidValueObj.setCreatedBy(objRS.getString("CREATED_BY"));
				columnValidValueObj.setCreatedDate(DateFormatUtil.getFormattedDate(objRS.getString("CREATED_DATE_TIME")));
				columnValidValueObj.setLastModifiedBy(objRS.getString("LAST_MODIFIED_BY"));
				columnValidValueObj.setLastModifiedDate(DateFormatUtil.getFormattedDate(objRS.getString("LAST_MODIFIED_DATE_TIME")));
				columnValidValueObj.setStartDate(objRS.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("START_DATE")));
				columnValidValueObj.setEndDate(objRS.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("END_DATE")));
				columnValidValueObj.setUserDefinedField1(objRS.getString("USER_DEFINED_FIELD1"));
				columnValidValueObj.setUserDefinedField2(objRS.getString("USER_DEFINED_FIELD2"));
				columnValidValueObj.setUserDefinedField3(objRS.getString("USER_DEFINED_FIELD3"));
				columnValidValueObj.setUserDefinedField4(objRS.getString("USER_DEFINED_FIELD4"));
				columnValidValueObj.setUserDefinedField5(objRS.getString("USER_DEFINED_FIELD5"));
				columnValidValueObj.setUserDefinedField6(objRS.getString("USER_DEFINED_FIELD6"));
				columnValidValueObj.setUserDefinedField7(objRS.getString("USER_DEFINED_FIELD7"));
				columnValidValueObj.setUserDefinedField8(objRS.getString("USER_DEFINED_FIELD8"));
				columnValidValueObj.setUserDefinedField9(objRS.getString("USER_DEFINED_FIELD9"));
				columnValidValueObj.setUserDefinedField10(objRS.getString("USER_DEFINED_FIELD10"));

				list.add(columnValidValueObj);

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during loadColumnValidValues method"+e.getMessage(), e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return list;
	}

	public static Map<Integer, List<CodeVo>> loadValidValuesByEnvId(String strCVSystem_env_Id) {
		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		Map<Integer,List<CodeVo>> list = new HashMap<>();
		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumnbyenvId");

			objStatement.setString(1,AMMObjectTypes.SM_COLUMN_ID);
			objStatement.setString(2,strCVSystem_env_Id);
			objStatement.setFetchSize(1000);
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				CodeVo columnValidValueObj = new CodeVo();
				columnValidValueObj.setCodeId(objRS.getString("CODE_ID"));
				columnValidValueObj.setCodesetId(objRS.getString("CODESET_ID"));
				columnValidValueObj.setCodeName(objRS.getString("CODE_NAME"));
				columnValidValueObj.setCodeValue(objRS.getString("CODE_STND_VALUE"));
				columnValidValueObj.setDescription(objRS.getString("CODE_DESC"));
				columnValidValueObj.setCodesetName(objRS.getString("CODESET_NAME"));
				columnValidValueObj.setCodesetVersion(objRS.getString("CODESET_VERSION"));
				columnValidValueObj.setCategoryName(objRS.getString("CATEGORY_NAME"));
				columnValidValueObj.setCodesetRetired("Retire".equalsIgnoreCase(objRS.getString("CODESET_STATUS")));
				columnValidValueObj.setCodesetPublished("Y".equalsIgnoreCase(objRS.getString("CODESET_PUBLISH_FLAG")));
				columnValidValueObj.setCodesetStatus(objRS.getString("CODESET_STATUS"));
				columnValidValueObj.setSystemName(objRS.getString("SYSTEMINFO"));
				columnValidValueObj.setCreatedBy(objRS.getString("CREATED_BY"));
				columnValidValueObj.setCreatedDate(DateFormatUtil.getFormattedDate(objRS.getString("CREATED_DATE_TIME")));
				columnValidValueObj.setLastModifiedBy(objRS.getString("LAST_MODIFIED_BY"));
				columnValidValueObj.setLastModifiedDate(DateFormatUtil.getFormattedDate(objRS.getString("LAST_MODIFIED_DATE_TIME")));
				columnValidValueObj.setStartDate(objRS.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("START_DATE")));
				columnValidValueObj.setEndDate(objRS.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("END_DATE")));
				columnValidValueObj.setUserDefinedField1(objRS.getString("USER_DEFINED_FIELD1"));
				columnValidValueObj.setUserDefinedField2(objRS.getString("USER_DEFINED_FIELD2"));
				columnValidValueObj.setUserDefinedField3(objRS.getString("USER_DEFINED_FIELD3"));
				columnValidValueObj.setUserDefinedField4(objRS.getString("USER_DEFINED_FIELD4"));
				columnValidValueObj.setUserDefinedField5(objRS.getString("USER_DEFINED_FIELD5"));
				columnValidValueObj.setUserDefinedField6(objRS.getString("USER_DEFINED_FIELD6"));
				columnValidValueObj.setUserDefinedField7(objRS.getString("USER_DEFINED_FIELD7"));
				columnValidValueObj.setUserDefinedField8(objRS.getString("USER_DEFINED_FIELD8"));
				columnValidValueObj.setUserDefinedField9(objRS.getString("USER_DEFINED_FIELD9"));
				columnValidValueObj.setUserDefinedField10(objRS.getString("USER_DEFINED_FIELD10"));
				if (list.get(objRS.getInt("OBJECT_ID")) == null) {
					List<CodeVo> valuesList = new ArrayList<>();
					valuesList.add(columnValidValueObj);
					list.put(objRS.getInt("OBJECT_ID"), valuesList);
				} else {
					list.get(objRS.getInt("OBJECT_ID")).add(columnValidValueObj);
				}

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during loadValidValuesByEnvId method"+e.getMessage(), e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return list;

	}


	/**
	 * Lists the tables recorded for one system and environment, in the order the named query
	 * returns them. An empty list means no rows were found. A SQL failure is logged and turned
	 * into a DaoException.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllSystemEnvTables(String systemId, String environmentId)
	{
		// checked exceptions are passed on unchanged without being declared
		try
		{
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			TablesVo tablesVo;
			List tablesList = new ArrayList();
			try
			{
	        	connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtables");
	            // This is a driver hint to fetch rows in batches of 1000. It does not cap the
	            // number of rows returned.
	            preparedStatement.setFetchSize(1000);
	            preparedStatement.setString(1, systemId);
	            preparedStatement.setString(2, environmentId);
	            resultSet = preparedStatement.executeQuery();
	            while (resultSet.next())
	            {
	                tablesVo = new TablesVo();
	                tablesVo.setTableName(resultSet.getString("TABLE_NAME"));
	                // The "valid" column is a text flag, so it goes through
	                // ApplicationUtil.parseBoolean rather than getBoolean.
	                tablesVo.setValid(ApplicationUtil.parseBoolean(resultSet.getString("valid")));
	                tablesVo.setStmId(resultSet.getString("STM_ID"));
	                tablesList.add(tablesVo);
	            }
				
			}
			catch (SQLException ex)
			{
	            // The id passed to the log line goes through replaceCLRFString, so line breaks in
	            // the caller's value cannot forge log lines. The exception message below uses the
	            // raw id.
	            logger.error("Exception Occured during Method getAllSystemEnvTables " + ApplicationUtil.replaceCLRFString(systemId), ex);
	           throw new DaoException("Exception Occured during Method getAllSystemEnvTables " + systemId);
			}
			finally
			{
				// This runs on success and on failure. Any of the three may still be null if the
				// failure came before it was assigned.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}	
			return tablesList;
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	/**
	 * Lists the columns for one table entry, keyed by its StmId and tableColId. Rules match
	 * getAllSystemEnvTables: empty list on no rows, DaoException on SQL failure.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllSystemEnvTableColumns(String StmId, String tableColId)
	{
		// checked exceptions are passed on unchanged without being declared
		try
		{
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			TableColumnVo tableColumnVo;
			List tableColumnList = new ArrayList();
			try
			{
	        	connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtabcolumns");
	            preparedStatement.setFetchSize(1000);
	            preparedStatement.setString(1, StmId);
	            preparedStatement.setString(2, tableColId);
	            resultSet = preparedStatement.executeQuery();
	            while (resultSet.next())
	            {
	            	tableColumnVo = new TableColumnVo();
	            	tableColumnVo.setColumnName(resultSet.getString("COLUMN_NAME"));
					tableColumnVo.setValid(ApplicationUtil.parseBoolean(resultSet.getString("valid")));
					tableColumnVo.setStcmid(resultSet.getString("STCM_ID"));
	            	tableColumnList.add(tableColumnVo);
	            }
				
			}
			catch (SQLException ex)
			{
	            logger.error("Exception Occured during Method getAllSystemEnvTableColumns " + ApplicationUtil.replaceCLRFString(StmId), ex);
	           throw new DaoException("Exception Occured during Method getAllSystemEnvTableColumns " + StmId);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}	
			return tableColumnList;
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	/**
	 * Loads one environment by its id. Ids of zero or less are rejected before any connection is
	 * taken. A missing row also raises DaoException rather than returning null. When side is true,
	 * the workflow status title is fetched as well. An SQLException or JSONException is only
	 * logged. If it happens after the object is created, the partly filled object is returned; if
	 * before, null is returned.
	 */
	public final SMEnvironment getEnvironmentById(int environmentId, boolean side) {
		// checked exceptions are passed on unchanged without being declared
		try {
			SMEnvironment smEnvironment = null;
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			if (environmentId <= 0) {
				throw new DaoException("Invalid Environment Id");
			}
			try {
				con = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(con, "com.ads.api.util.helper.smutilhelper.getevironmentbyenvid");
				pst.setInt(1, environmentId);
				rs = pst.executeQuery();
				// Only the first row is read. Any further rows the query returns are ignored.
				if (!rs.next()) {
					throw new DaoException("Invalid Environment id");
				}
				smEnvironment = new SMEnvironment();
				smEnvironment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				smEnvironment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				smEnvironment.setSystemId(rs.getInt("SYSTEM_ID"));
				smEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
				smEnvironment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				smEnvironment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
				smEnvironment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				smEnvironment.setAuditHistory(auditHistory);
				smEnvironment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				smEnvironment.setDatabasePort(rs.getString("PORT"));
				smEnvironment.setDatabaseName(rs.getString("DBMS_NAME"));
				smEnvironment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				smEnvironment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				smEnvironment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
				// DATABASE_TYPE is stored twice: once mapped through the DatabaseType enum, and
				// once as the raw string on the next setter but one.
				smEnvironment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				smEnvironment.setDatabaseUserName(rs.getString("USER_NAME"));
				// The password is copied as stored. PWD_ENCRYPT_FLAG below records whether that
				// text is encrypted.
				smEnvironment.setDatabasePassword(rs.getString("PASSWORD"));
				smEnvironment.setDatabaseType(rs.getString("DATABASE_TYPE"));
				smEnvironment.setDatabaseURL(rs.getString("DATABASE_URL"));
				smEnvironment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				smEnvironment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
				smEnvironment.setUserId(rs.getString("USER_ID"));
				smEnvironment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				smEnvironment.setDataFileName(rs.getString("DATA_FILE_NAME"));

				Blob blob = rs.getBlob("DATA_FILE");

				if (blob != null) {
					// Blob positions are 1-based, so reading starts at 1. The length is cast to
					// int, so content over Integer.MAX_VALUE bytes cannot be read this way.
					byte[] dataFile = blob.getBytes(1, (int) blob.length());
					smEnvironment.setDataFile(dataFile);
				}

				// Here the encryption flag is read with parseBoolean, whereas
				// getEnvironmentBySysIdAndEnvName compares it to "Y".
				smEnvironment.setPasswordEncrypted(ApplicationUtil.parseBoolean(rs.getString("PWD_ENCRYPT_FLAG")));
				smEnvironment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				smEnvironment.setFileLocation(rs.getString("FILE_LOCATION"));
				smEnvironment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
				smEnvironment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
				smEnvironment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
				smEnvironment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				smEnvironment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
				smEnvironment
						.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				smEnvironment.setStatus(rs.getString("STATUS"));
				smEnvironment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
				smEnvironment.setSapDestination(rs.getString("DESTINATION"));
				smEnvironment.setSapClient(rs.getString("CLIENT"));
				smEnvironment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
				smEnvironment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
				smEnvironment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
				smEnvironment.setEnvironmentId(rs.getInt("SCE_ID"));
				smEnvironment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
				smEnvironment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
				smEnvironment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				blob = rs.getBlob("MODEL_FILE");
				if (blob != null) {
					smEnvironment.setModelFile(
							new String(blob.getBytes(1, (int) blob.length()), ApplicationConstants.CHARACTER_SET_ENCODING));
				}
				smEnvironment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
				smEnvironment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
				smEnvironment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
				smEnvironment.setVersionLabel(rs.getString("VERSION_LABEL"));
				smEnvironment.setVersion(rs.getString("VERSION"));
				smEnvironment.setChangeDescription(rs.getString("CHANGED_DESC"));
				smEnvironment.setVisibility(rs.getInt("VISIBLE"));
				smEnvironment.setDraft(rs.getInt("DRAFT"));
				smEnvironment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				smEnvironment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
				smEnvironment.setSshPort(rs.getInt("SSH_PORT"));
				smEnvironment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
                // The SDI flag is true only for "Y" in any case. Null or any other value gives
                // false.
                smEnvironment.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")));
			    SdiAssociationDao SdiAssociationDao = new SdiAssociationDao();
			    // The lookup uses the id just read from SCE_ID, so it must come after
			    // setEnvironmentId above.
			    List sdiAssociations = SdiAssociationDao.getSdiAssociations(smEnvironment.getEnvironmentId(),
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
                // A fresh 9-character key is registered with PermissionChecker before
                // SystemManagerUtil is built with it. The registration has to come first for the
                // key to be bound to userDetails when the util uses it.
                String sessionKey = ApplicationUtil.generateRandomString(9);
                PermissionChecker.setSessionKey(sessionKey, userDetails);
                SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionKey);
                SystemManagerService systemManagerHelper = new SystemManagerService(systemManagerUtil);
                smEnvironment.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssociations));
				// The workflow lookup is an extra service call, so it is made only when side is
				// true. The status is set only if the response has a "statusTitle" entry.
				if (side) {
					WorkflowStatusService statusService = new WorkflowStatusService(null);
					JSONObject statusObject = statusService.getWorkflowStatus("" + smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_ENVIRONMENT_ID);
					if (statusObject != null && statusObject.has("statusTitle")) {
						smEnvironment.setWorkflowStatus(String.valueOf(statusObject.get("statusTitle")));
					}
				}
				smEnvironment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				smEnvironment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
				// A null profile id is stored as "-1" rather than null.
				smEnvironment.setDqToolProfileId(
						(rs.getString("DQTOOL_PROFILE_ID") == null) ? "-1" : rs.getString("DQTOOL_PROFILE_ID"));
				smEnvironment.setDataQualityScore(rs.getFloat("DQTOOL_SCORE"));
				smEnvironment.setImpactScore(rs.getFloat("IMPACT_SCORE"));
				smEnvironment.setOauthCredentials(rs.getString("OAUTH_CREDENTIALS"));
				// Both flags are true only for the text "1", ignoring case.
				smEnvironment.setDmModel(rs.getString("DM_MODEL_FLAG").equalsIgnoreCase("1") ? true : false);
				smEnvironment.setAuthorized(rs.getString("IS_AUTHORIZED").equalsIgnoreCase("1") ? true : false);
			} catch (SQLException | JSONException se) {
				logger.error("Exception occured during getEnvironmentById with environmentId " + environmentId, se);
			} finally {
				ADSConnectionPool.release(rs, pst, con);
			}
			return smEnvironment;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Loads an environment by system id and environment name. The system must first report a
	 * non-empty status text; otherwise DaoException is raised before any connection is opened. If
	 * no row matches, null is returned. An SQLException or JSONException is only logged, and the
	 * object as filled so far, or null, is returned.
	 */
	public final SMEnvironment getEnvironmentBySysIdAndEnvName(int systemId, String environmentName) {
		// checked exceptions are passed on unchanged without being declared
		try {
			SMEnvironment sMEnvironment = null;
			String systemStatus = null;
			SystemHelper operations = new SystemHelper();
			// The status is fetched and tested in one expression. Both null and "" count as an
			// unknown system.
			if ((systemStatus = operations.getSystemStatusText("" + systemId)) == null || "".equals(systemStatus)) {
				throw new DaoException("Invalid System id");
			}
			CryptoLibrary cry = new CryptoLibrary();
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;

			try {
				con = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(con, "com.ads.api.util.helper.smutilhelper.getevironmentbysysidandenvname");
				pst.setInt(1, systemId);
				pst.setString(2, environmentName);
				rs = pst.executeQuery();

				// Only the first matching row is used. Further rows are ignored.
				if (rs.next()) {
					sMEnvironment = new SMEnvironment();
					sMEnvironment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
					sMEnvironment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					sMEnvironment.setSystemId(rs.getInt("SYSTEM_ID"));
					sMEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
					sMEnvironment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
					sMEnvironment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
					sMEnvironment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

					sMEnvironment.setAuditHistory(auditHistory);
					sMEnvironment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
					sMEnvironment.setDatabasePort(rs.getString("PORT"));
					sMEnvironment.setDatabaseName(rs.getString("DBMS_NAME"));
					sMEnvironment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
					sMEnvironment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
					sMEnvironment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
					sMEnvironment.setDatabaseUserName(rs.getString("USER_NAME"));
					sMEnvironment.setDatabasePassword(rs.getString("PASSWORD"));
					sMEnvironment.setDatabaseType(rs.getString("DATABASE_TYPE"));
					sMEnvironment.setDatabaseURL(rs.getString("DATABASE_URL"));
					sMEnvironment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
					sMEnvironment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
					sMEnvironment.setUserId(rs.getString("USER_ID"));
					sMEnvironment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
					sMEnvironment.setDataFileName(rs.getString("DATA_FILE_NAME"));

					// Unlike getEnvironmentById, the OAuth credentials are returned decrypted
					// here.
					sMEnvironment.setOauthCredentials(cry.decrypt(rs.getString("OAUTH_CREDENTIALS")));
					sMEnvironment
							.setDqToolProfileId(
									(rs.getString("DQTOOL_PROFILE_ID") == null) ? "-1" : rs.getString("DQTOOL_PROFILE_ID"));
					// A null score is set to -1.0 at this point. getFloat alone would give 0 for
					// null. The later setters near the end of the method set both scores from
					// getFloat again.
					sMEnvironment.setDataQualityScore(
							(rs.getString("DQTOOL_SCORE") == null) ? -1.0f : rs.getFloat("DQTOOL_SCORE"));
					sMEnvironment.setImpactScore((rs.getString("IMPACT_SCORE") == null) ? -1.0f : rs.getFloat("IMPACT_SCORE"));
					sMEnvironment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
					sMEnvironment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));

					Blob blob = rs.getBlob("DATA_FILE");
					if (blob != null) {
						byte[] dataFile = blob.getBytes(1, (int) blob.length());
						sMEnvironment.setDataFile(dataFile);
					}

					// Only "Y" in any case counts as encrypted here; null or any other value means
					// false.
					sMEnvironment.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
					sMEnvironment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
					sMEnvironment.setFileLocation(rs.getString("FILE_LOCATION"));
					sMEnvironment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
					sMEnvironment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
					sMEnvironment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
					sMEnvironment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
					sMEnvironment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
					sMEnvironment.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
					sMEnvironment.setStatus(rs.getString("STATUS"));
					sMEnvironment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
					sMEnvironment.setSapDestination(rs.getString("DESTINATION"));
					sMEnvironment.setSapClient(rs.getString("CLIENT"));
					sMEnvironment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
					sMEnvironment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
					sMEnvironment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
					sMEnvironment.setEnvironmentId(rs.getInt("SCE_ID"));
					sMEnvironment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
					sMEnvironment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
					sMEnvironment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
					blob = rs.getBlob("MODEL_FILE");
					if (blob != null) {
						sMEnvironment.setModelFile(
								new String(blob.getBytes(1, (int) blob.length()), ApplicationConstants.CHARACTER_SET_ENCODING));
					}
					sMEnvironment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
					sMEnvironment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
					sMEnvironment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
					sMEnvironment.setVersionLabel(rs.getString("VERSION_LABEL"));
					sMEnvironment.setVersion(rs.getString("VERSION"));
					sMEnvironment.setChangeDescription(rs.getString("CHANGED_DESC"));
					sMEnvironment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
					sMEnvironment.setSshPort(rs.getInt("SSH_PORT"));
					sMEnvironment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
					sMEnvironment.setVisibility(rs.getInt("VISIBLE"));
					sMEnvironment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
					sMEnvironment.setDraft(rs.getInt("DRAFT"));
	                sMEnvironment.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")));
	         		    SdiAssociationDao SdiAssociationDao = new SdiAssociationDao();
	         		List sdiAssociations = SdiAssociationDao.getSdiAssociations(sMEnvironment.getEnvironmentId(),
								Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
	                // This uses the same key-registration order as getEnvironmentById: the key is
	                // bound to userDetails before SystemManagerUtil is given it.
	                String sessionKey = ApplicationUtil.generateRandomString(9);
	                PermissionChecker.setSessionKey(sessionKey, userDetails);
	                SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionKey);
	                SystemManagerService systemManagerHelper = new SystemManagerService(systemManagerUtil);
	                List classifications = SystemManagerService.toSdiClassifications(sdiAssociations);
	                sMEnvironment.setSDIClassifications(classifications);
	                // Only the first classification fills the single-value SDI description, id and
	                // name. With none, those fields are left unset.
	                if (classifications.size() > 0) {
			         		sMEnvironment.setSdiDescription(((SDIClassification) classifications.get(0)).getDescription());
	         		sMEnvironment.setSdiClassificationId(((SDIClassification) classifications.get(0)).getId());
	         		sMEnvironment.setSdiClassificationName(((SDIClassification) classifications.get(0)).getName());
	         		}
					  // Here the workflow status is always looked up; there is no side flag. It is
					  // set only when "statusTitle" is present.
					  WorkflowStatusService statusService = new WorkflowStatusService(null);
					  JSONObject statusObject = statusService.getWorkflowStatus("" + sMEnvironment.getEnvironmentId(),AMMObjectTypes.SM_ENVIRONMENT_ID);
					  if (statusObject != null && statusObject.has("statusTitle")) {
					  sMEnvironment.setWorkflowStatus(String.valueOf(statusObject.get("statusTitle")));
					  }
					sMEnvironment.setDataQualityScore(rs.getFloat("DQTOOL_SCORE"));
					sMEnvironment.setImpactScore(rs.getFloat("IMPACT_SCORE"));

					// These flags are read as integers, so only the value 1 gives true. A SQL NULL
					// reads as 0 and gives false.
					sMEnvironment.setAuthorized(rs.getInt("IS_AUTHORIZED") == 1 ? true : false);
					sMEnvironment.setDmModel(rs.getInt("DM_MODEL_FLAG") == 1 ? true : false);
				}
			} catch (SQLException | JSONException se) {
				logger.error("Exception Occured during getEnvironment method" + se.getMessage(), se);
			} finally {
				ADSConnectionPool.release(rs, pst, con);
			}
			return sMEnvironment;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	/**
	 * Fills the given environment in place with schemas, tables and columns for one system and
	 * environment name, then returns that same object. A negative currentPage or a pageSize of
	 * zero or less loads all rows without paging. Otherwise both values are bound as query
	 * parameters 3 and 4.
	 */
	public final SMEnvironment fillMetadata(final int systemId, final String environmentName, final SMEnvironment environment, final int currentPage,
			final int pageSize) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Calendar createdDateTime = Calendar.getInstance();
		Calendar lastModDateTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();

			
			if (currentPage < 0 || pageSize <= 0)
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.valid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);
			}
			else
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.pagedvalid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setInt(3, currentPage);
				preparedStatement.setInt(4, pageSize);
			}
			resultSet = preparedStatement.executeQuery();
			SMTable table;
			SMSchema schema;
			SMColumn column;
			String schemaName;
			SMTableType smTableType;
			while (resultSet.next()) {
				environment.setEnvironmentType(DatabaseType.getDatabaseType(resultSet
						.getString("DATABASE_TYPE")));
				String tableName = resultSet.getString("TABLE_NAME");
				String declarationPath = resultSet.getString("TABLE_DECLARATION_PATH");
				schemaName = SMTable.parseSchemaName(tableName);
				// Rows are flat table-column joins, so a schema is created only on its first row
				// and reused for every later row naming it.
				if ((schema = environment.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				// Any TYPE other than TABLE or VIEW, including null, is treated as a synonym.
				smTableType = ("TABLE".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.TABLE
						: ("VIEW".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.VIEW
								: SMTableType.SYNONYM));
				// Tables are keyed by declaration path plus table type, so two rows with the same
				// name but different paths become separate tables. Every row for a table
				// overwrites its table fields again; only the last row's values stay.
				if ((table = schema.getTable(declarationPath, smTableType)) == null) {
					table = new SMTable(tableName);
					table.setTableType(smTableType);
					table.setDeclarationPath(declarationPath);
					schema.addTable(table);
				}
				table.setSTMId(resultSet.getInt("STM_ID"));
				// This repeats the type mapping, so a table found by lookup keeps the type it was
				// matched under.
				table
						.setTableType("TABLE".equalsIgnoreCase(resultSet
								.getString("TYPE")) ? SMTableType.TABLE
								: ("VIEW".equalsIgnoreCase(resultSet
										.getString("TYPE")) ? SMTableType.VIEW
										: SMTableType.SYNONYM));
				table.setActualTableName(resultSet
						.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(resultSet.getString("TABLE_COMMENTS"));
				table.setTableClass(resultSet.getString("TABLE_CLASS"));
				table.setTableDefinition(resultSet.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TABLE_VALID")));
				table.setLogicalTableName(resultSet
						.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("ROOT_TABLE")));
				table.setTableAlias(resultSet.getString("TABLE_ALIAS"));
				table.setStatus(resultSet.getString("TAB_STATUS"));
				table.setFileType(resultSet.getString("FILE_TYPE"));
				table.setTotalRowsCount(resultSet.getInt("NUMBER_ROWS"));
				table
						.setMetadataSource(resultSet
								.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(resultSet.getString("USER_DEFINED1"));
				table.setUserDefined2(resultSet.getString("USER_DEFINED2"));
				table.setUserDefined3(resultSet.getString("USER_DEFINED3"));
				table.setUserDefined4(resultSet.getString("USER_DEFINED4"));
				table.setUserDefined5(resultSet.getString("USER_DEFINED5"));
				table.setUserDefined6(resultSet.getString("USER_DEFINED6"));
				table.setUserDefined7(resultSet.getString("USER_DEFINED7"));
				table.setUserDefined8(resultSet.getString("USER_DEFINED8"));
				table.setUserDefined9(resultSet.getString("USER_DEFINED9"));
				table.setUserDefined10(resultSet.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TAB_USED_IN_GAP")));
				// Both dates are parsed with the pattern from DateFormatUtil. A null or unparsable
				// value throws, which ends the whole loop through the catch below, leaving the
				// environment only partly filled.
				createdDateTime.setTime(simpleDateFormat.parse(resultSet
						.getString("TAB_CREATED_DATETIME")));
				lastModDateTime.setTime(simpleDateFormat.parse(resultSet
						.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				// AuditHistory gets the Date objects from the two reused Calendars.
				// Calendar.getTime returns a new Date on each call, so later rows do not change
				// dates already stored.
				table.setAuditHistory(new AuditHistory(resultSet
						.getString("TAB_CREATED_BY"), createdDateTime.getTime(),
						resultSet.getString("TAB_LAST_MODIFIED_BY"),
						lastModDateTime.getTime()));
				table.setDataQualityScore(resultSet.getFloat("TABLE_DQTOOL_SCORE"));
				table.setImpactScore(resultSet.getFloat("TABLE_IMPACT_SCORE"));
		
				// The SDI lookup and the user context are set for every row, not once per table.
				// The token is a fresh 9-character random string for each row, passed with
				// userDetails to PermissionChecker.
				new SdiAssociationDao();
				List sdiAssignments = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),null,false);
				final String tokenId = ApplicationUtil.generateRandomString(9);
				PermissionChecker.setUserContext(tokenId, userDetails);
				// The constructed service is not kept; only the static toSdiClassifications is
				// used afterward.
				new SystemManagerService(new SystemManagerUtil(tokenId));
				table.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignments));
		
				String columnName = resultSet.getString("COLUMN_NAME");
				// A null COLUMN_NAME means the table row has no columns (outer join), so only the
				// table is recorded.
				if (columnName != null) {
					// Columns are matched by name within the table, so repeated rows for one
					// column update the same object.
					if ((column = table.getColumn(columnName)) == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					// SDI_CLASS_ID "0" means no classification, so both the id and the description
					// are left as they were on the column instead of being overwritten.
					if(!"0".equals(resultSet.getString("SDI_CLASS_ID"))) {
					column.setSdiClassificationId(resultSet.getString("SDI_CLASS_ID"));
					column.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = resultSet.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must match an
					// SMColumnType constant exactly, or valueOf throws and the load stops.
					column
							.setColumnType(columnType == null ? SMColumnType.ENTITY_ATTRIBUTE
									: SMColumnType.valueOf(columnType));
					column.setSTCMId(resultSet.getInt("STCM_ID"));
					column.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
					column.setStorageType(resultSet.getString("STORAGE_TYPE"));
					column.setColumnClass(resultSet.getString("COLUMN_CLASS"));
					column.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					column.setColumnLength(resultSet.getString("COL_LENGTH"));
					column.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					column.setColumnScale(resultSet.getString("COL_SCALE"));
					column.setColumnDataDomain(resultSet
							.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(resultSet.getString("COL_DEF"));
					column.setMinimumValue(resultSet.getString("MIN_VALUE"));
					column.setMaximumValue(resultSet.getString("MAX_VALUE"));
					column.setPercentNullValue(resultSet
							.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(resultSet
							.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_USED_IN_GAP")));
					column
							.setForeignKeyTableName(resultSet
									.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(resultSet
							.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(resultSet
							.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COLUMN_VALID")));
					column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					createdDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("CREATED_DATETIME")));
					lastModDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(resultSet.getString("COL_STATUS"));
					column.setMetadataSource(resultSet.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					column.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					column.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					column.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					column.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					column.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					column.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					column.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					column.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					column.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					column.setDeclarationPath(resultSet.getString("COLUMN_DECLARATION_PATH"));
					column.setDataQualityScore(resultSet.getFloat("COLUMN_DQTOOL_SCORE"));
					column.setImpactScore(resultSet.getFloat("COLUMN_IMPACT_SCORE"));
					column.setDriftAlert(resultSet.getString("COLUMN_DRIFT_ALERT"));
					// This uses the table id with the column object type; the column's own id is
					// not passed.
					List sdiAssignmentsColumn = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null,false);
					column.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignmentsColumn));
					column.setAuditHistory(new AuditHistory(resultSet
							.getString("CREATED_BY"), createdDateTime.getTime(),
							resultSet.getString("LAST_MODIFIED_BY"),
							lastModDateTime.getTime()));
		
					
				}
			}

			// Workflow status is filled only after every row has been read. It is skipped when any
			// row fails, since the exception jumps to the catch.
			fillWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadata method", e);
		} finally {
			// Runs on both success and failure, so the pooled connection is always returned.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environment;
	}

	/**
	 * Same loading as fillMetadata, but tables and columns are keyed by their reference ids
	 * instead of declaration path and name. There is no paging.
	 */
	public final SMEnvironment fillMetadataWithReferenceId(final int systemId, 
			final String environmentName,
			final SMEnvironment environment) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Calendar createdDateTime = Calendar.getInstance();
		Calendar lastModDateTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);

			resultSet = preparedStatement.executeQuery();
			SMTable table;
			SMSchema schema;
			SMColumn column;
			String schemaName;
			SMTableType smTableType;
			while (resultSet.next()) {
				environment.setEnvironmentType(DatabaseType.getDatabaseType(resultSet
						.getString("DATABASE_TYPE")));
				String tableName = resultSet.getString("TABLE_NAME");
				
				schemaName = SMTable.parseSchemaName(tableName);
				if ((schema = environment.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				String tableReferenceId = resultSet.getString("TABLE_REF_ID");
				smTableType = ("TABLE".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.TABLE
						: ("VIEW".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.VIEW
								: SMTableType.SYNONYM));
				// Tables are matched by TABLE_REF_ID plus type and stored under that reference id.
				if ((table = schema.getTable(tableReferenceId, smTableType)) == null) {
					table = new SMTable(tableName);
					table.setReferenceId(resultSet.getString("TABLE_REF_ID"));
					table.setTableType(smTableType);
					schema.addTable(table.getReferenceId(), table);
				}
				table.setSTMId(resultSet.getInt("STM_ID"));
				// In this method the table id is taken from STM_ID, so the SDI lookups below use
				// that id.
				table.setTableId(resultSet.getInt("STM_ID"));
				// Unlike the lookup above, TYPE must match a constant exactly here. A null or
				// differently cased value throws and aborts the rest of the load.
				table.setTableType(SMTableType.valueOf(resultSet.getString("TYPE")));
				table.setActualTableName(resultSet
						.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(resultSet.getString("TABLE_COMMENTS"));
				table.setTableClass(resultSet.getString("TABLE_CLASS"));
				table.setTableDefinition(resultSet.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TABLE_VALID")));
				table.setLogicalTableName(resultSet
						.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("ROOT_TABLE")));
				table.setTableAlias(resultSet.getString("TABLE_ALIAS"));
				table.setStatus(resultSet.getString("TAB_STATUS"));
				table.setFileType(resultSet.getString("FILE_TYPE"));
				table.setTotalRowsCount(resultSet.getInt("NUMBER_ROWS"));
				table
						.setMetadataSource(resultSet
								.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(resultSet.getString("USER_DEFINED1"));
				table.setUserDefined2(resultSet.getString("USER_DEFINED2"));
				table.setUserDefined3(resultSet.getString("USER_DEFINED3"));
				table.setUserDefined4(resultSet.getString("USER_DEFINED4"));
				table.setUserDefined5(resultSet.getString("USER_DEFINED5"));
				table.setUserDefined6(resultSet.getString("USER_DEFINED6"));
				table.setUserDefined7(resultSet.getString("USER_DEFINED7"));
				table.setUserDefined8(resultSet.getString("USER_DEFINED8"));
				table.setUserDefined9(resultSet.getString("USER_DEFINED9"));
				table.setUserDefined10(resultSet.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TAB_USED_IN_GAP")));
				table.setDataQualityScore(resultSet.getFloat("TABLE_DQTOOL_SCORE"));
				table.setImpactScore(resultSet.getFloat("TABLE_IMPACT_SCORE"));
				
		
				
				new SdiAssociationDao();
				List sdiAssignments = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),null,false);
				final String tokenId = ApplicationUtil.generateRandomString(9);
				PermissionChecker.setUserContext(tokenId, userDetails);
				new SystemManagerService(new SystemManagerUtil(tokenId));
				table.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignments));
		
				
				String columnName = resultSet.getString("COLUMN_NAME");
				String columnReferenceId = resultSet.getString("COLUMN_REF_ID");
				if (columnName != null) {
					// Columns are matched by COLUMN_REF_ID here and added by reference id, so a
					// column name shared by two reference ids gives two columns.
					if ((column = table.getColumn(columnReferenceId)) == null) {
						column = new SMColumn(columnName);
						column.setColumnReferenceId(resultSet.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = resultSet.getString("COL_TYPE");
					column
							.setColumnType(columnType == null ? SMColumnType.ENTITY_ATTRIBUTE
									: SMColumnType.valueOf(columnType));
					column.setSTCMId(resultSet.getInt("STCM_ID"));
					column.setColumnId(resultSet.getInt("STCM_ID"));
					column.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
					column.setStorageType(resultSet.getString("STORAGE_TYPE"));
					column.setColumnClass(resultSet.getString("COLUMN_CLASS"));
					column.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					column.setColumnLength(resultSet.getString("COL_LENGTH"));
					column.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					column.setColumnScale(resultSet.getString("COL_SCALE"));
					column.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(resultSet
							.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(resultSet.getString("COL_DEF"));
					column.setMinimumValue(resultSet.getString("MIN_VALUE"));
					column.setMaximumValue(resultSet.getString("MAX_VALUE"));
					column.setPercentNullValue(resultSet
							.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(resultSet
							.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_USED_IN_GAP")));
					column
							.setForeignKeyTableName(resultSet
									.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(resultSet
							.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(resultSet
							.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COLUMN_VALID")));
					column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					// A null or unparsable date ends the load in the catch below, as in
					// fillMetadata.
					createdDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("CREATED_DATETIME")));
					lastModDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(resultSet.getString("COL_STATUS"));
					// SDI_CLASS_ID is copied as is here, including "0", unlike in fillMetadata.
					column.setSdiClassificationId(resultSet.getString("SDI_CLASS_ID"));
					column.setMetadataSource(resultSet.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					column.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					column.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					column.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					column.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					column.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					column.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					column.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					column.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					column.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					column.setAuditHistory(new AuditHistory(resultSet
							.getString("CREATED_BY"), createdDateTime.getTime(),
							resultSet.getString("LAST_MODIFIED_BY"),
							lastModDateTime.getTime()));
					column.setDataQualityScore(resultSet.getFloat("COLUMN_DQTOOL_SCORE"));
					column.setImpactScore(resultSet.getFloat("COLUMN_IMPACT_SCORE"));
					column.setDriftAlert(resultSet.getString("COLUMN_DRIFT_ALERT"));
					
					List sdiAssignmentsColumn = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null,false);
					column.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignmentsColumn));
					
				}
			}

			// Reached only when every row loaded without an exception.
			fillWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadataWithReferenceId method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environment;
	}


    /**
     * Loads the table and column metadata of the given environment.
     * 
     * @param envID
     *            environment id
     * @param environment
     *            environment to fill
     * @param byEnvironmentId
     *            byEnvironmentId
     * @param options
     *            load options
     * @return SMEnvironment SMEnvironment
     */
    public final SMEnvironment fillMetadata(final int envID,
            final SMEnvironment environment, final boolean byEnvironmentId,
            final JSONObject options) {
        // Connection, statement and result set are declared outside the try so that finally can
        // release whatever was opened.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        final Calendar modifiedCal = Calendar.getInstance();
        final Calendar createdCal = Calendar.getInstance();
        final SimpleDateFormat formatter = new SimpleDateFormat(
                DateFormatUtil.getDefaultDBDateformatWithoutMillisec(),
                Locale.ENGLISH);
        boolean loadWorkflowStatus = false;
        boolean loadAssociations = false;
        boolean loadValidValues = false;
        boolean loadTags = false;
        boolean loadExtendedProperties = false;
        boolean loadColumnSdi = false;
        boolean ENV_EXPORT_SORT_BY_INSERT_ORDER = false;

        boolean loadEnvAssociations = false;
        boolean loadEnvTags = false;
        boolean loadEnvExtenedProperties = false;
        boolean loadEnvSDI = false;
        boolean loadIndexes = false;

        try {
            // Every option defaults to false; a missing or null options object loads only the base
            // table and column metadata.
            if (options != null) {
                if (options.has("loadWorkflowStatus")) {
                    loadWorkflowStatus = options
                            .getBoolean("loadWorkflowStatus");
                }
                if (options.has("loadAssociations")) {
                    loadAssociations = options.getBoolean("loadAssociations");
                }
                if (options.has("loadValidValues")) {
                    loadValidValues = options.getBoolean("loadValidValues");
                }
                if (options.has("loadTags")) {
                    loadTags = options.getBoolean("loadTags");
                }
                // The option keys spell "Extented" and must be sent that way; the correctly
                // spelled key is ignored.
                if (options.has("loadExtentedProperties")) {
                    loadExtendedProperties = options
                            .getBoolean("loadExtentedProperties");
                }
                if (options.has("loadColumnSdi")) {
                    loadColumnSdi = options.getBoolean("loadColumnSdi");
                }
                if (options.has("ENV_EXPORT_SORT_BY_INSERT_ORDER")) {
                    ENV_EXPORT_SORT_BY_INSERT_ORDER = options
                            .getBoolean("ENV_EXPORT_SORT_BY_INSERT_ORDER");
                }
                if (options.has("loadEnvAssociations")) {
                    loadEnvAssociations = options
                            .getBoolean("loadEnvAssociations");
                }
                if (options.has("loadEnvTags")) {
                    loadEnvTags = options.getBoolean("loadEnvTags");
                }
                if (options.has("loadEnvExtentedProperties")) {
                    loadEnvExtenedProperties = options
                            .getBoolean("loadEnvExtentedProperties");
                }
                if (options.has("loadEnvSdi")) {
                    loadEnvSDI = options.getBoolean("loadEnvSdi");
                }
                if (options.has("loadIndexes")) {
                    loadIndexes = options.getBoolean("loadIndexes");
                }
            }

            connection = ADSConnectionPool.getConnection();

            String queryExtension = null;

            int smTableID;
            final Map<Integer, SMTable> smTablesMap = new HashMap<Integer, SMTable>();
            // The environment-id query is used as stored; the other query gets an ORDER BY added.
            // Both take the environment id in two parameters.
            if (byEnvironmentId) {
                preparedStatement = SqlQueryLoader.prepareQuery(connection,
                        "com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabyenvId");
            } else {
                // The sort puts tables first, then views, then synonyms, then any other type, each
                // group by table name. The non-Oracle form uses N'' literals to compare against
                // the national character type column.
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    queryExtension = " ORDER BY ( CASE STM.type WHEN 'TABLE' THEN 1 WHEN 'VIEW' THEN 2 WHEN 'SYNONYM' THEN 3 ELSE 4 END ) ,STM.table_name";
                } else {
                    queryExtension = " ORDER BY ( CASE STM.type WHEN N'TABLE' THEN 1 WHEN N'VIEW' THEN 2 WHEN N'SYNONYM' THEN 3 ELSE 4 END ) ,STM.table_name";
                }
                // Insert-order sorting replaces the type-based ordering entirely, giving tables by
                // id and their columns in insert order.
                if (ENV_EXPORT_SORT_BY_INSERT_ORDER == true) {
                    queryExtension = " ORDER BY  STM.stm_id,STCM.insert_order";
                }
                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
                        "com.brivonix.mappingmanager.modules.systemmanager.environment.validmetadatabyenvId")
                        + queryExtension);
            }

            preparedStatement.setInt(1, envID);
            preparedStatement.setInt(2, envID);

            // A fetch size of 1000 lowers round trips, because the query returns one row for every
            // column of every table.
            preparedStatement.setFetchSize(1000);

            resultSet = preparedStatement.executeQuery();
            String schemaName;
            String tableName;
            SMSchema schema;
            SMTable table;
            SMColumn column;
            String columnName;
            String columnType;
            SMColumn.SMColumnType columnTypeID;
            while (resultSet.next()) {
                environment.setEnvironmentType(SMEnvironment.DatabaseType
                        .getDatabaseType(resultSet
                                .getString("DATABASE_TYPE")));
                tableName = resultSet.getString("TABLE_NAME");
                schemaName = resultSet.getString("SCHEMA_NAME");
                // fall back to the schema part of the table name
                if (StringUtils.isEmpty(schemaName)) {
                    schemaName = SMTable.parseSchemaName(tableName);
                }
                // Schemas are keyed by name and created on first sight, so rows of several tables
                // in one schema share one SMSchema.
                if ((schema = environment.getSchema(schemaName)) == null) {
                    schema = new SMSchema();
                    schema.setSchemaName(schemaName);
                    environment.addSchema(schema);
                }
                // A row is one table-column pair, so the same table comes back once per column;
                // the lookup by declaration path and type reuses the table already built instead
                // of adding a duplicate.
                table = schema.getTable(
                        resultSet.getString("TABLE_DECLARATION_PATH"),
                        SMTable.SMTableType.getSMTableType(resultSet
                                .getString("TYPE")));
                // The table identifier of the table in the database
                smTableID = resultSet.getInt("STM_ID");
                if (table == null) {
                    table = new SMTable(tableName);
                    table.setTableType(SMTable.SMTableType.getSMTableType(resultSet
                            .getString("TYPE")));
                    table.setDeclarationPath(resultSet.getString("TABLE_DECLARATION_PATH"));
                    table.setSchemaName(schemaName);
                    schema.addTable(table);
                    // Only the first row of each table adds it to the map, so the map holds each
                    // table once; the SDI pass below walks this map and not the schemas.
                    smTablesMap.put(smTableID, table); // only newly created
                                                       // tables are put in
                                                       // the Map
                }
                environment.setSystemName(resultSet
                        .getString("system_name"));
                environment.setSystemEnvironmentName(resultSet
                        .getString("system_env_name"));
                environment.setEnvironmentId(envID);

                // The table attributes are set again on every row of the table; each row
                // overwrites them with the same values, so the last row's values win if they ever
                // differ.
                table.setSTMId(smTableID);
                table.setTableId(smTableID);

                table.setTableType(SMTable.SMTableType.getSMTableType(resultSet
                        .getString("TYPE")));
                table.setBusinessEntityType(resultSet
                        .getString("BUSINESS_ENTITY_TYPE"));
                table.setActualTableName(resultSet
                        .getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(resultSet
                        .getString("TABLE_COMMENTS"));
                table.setTableClass(resultSet
                        .getString("TABLE_CLASS"));
                table.setTableDefinition(resultSet
                        .getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TABLE_VALID")));
                table.setLogicalTableName(resultSet
                        .getString("LOGICAL_TABLE_NAME"));
                table.setPhysicalTableName(resultSet
                        .getString("PHYSICAL_TABLE_NAME"));
                table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("ROOT_TABLE")));
                table.setTableAlias(resultSet
                        .getString("TABLE_ALIAS"));

                table.setStatus(resultSet.getString("TAB_STATUS"));

                table.setFileType(resultSet
                        .getString("FILE_TYPE"));
                table.setFileLocation(resultSet
                        .getString("FILE_LOCATION"));
                table.setTableReferenceId(resultSet
                        .getString("TABLE_REF_ID"));
                table.setTotalRowsCount(resultSet
                        .getInt("NUMBER_ROWS"));
                table.setMetadataSource(resultSet
                        .getString("TABLE_METADATA_SOURCE"));
                table.setUserDefined1(resultSet
                        .getString("USER_DEFINED1"));
                table.setUserDefined2(resultSet
                        .getString("USER_DEFINED2"));
                table.setUserDefined3(resultSet
                        .getString("USER_DEFINED3"));
                table.setUserDefined4(resultSet
                        .getString("USER_DEFINED4"));
                table.setUserDefined5(resultSet
                        .getString("USER_DEFINED5"));
                table.setUserDefined6(resultSet
                        .getString("USER_DEFINED6"));
                table.setUserDefined7(resultSet
                        .getString("USER_DEFINED7"));
                table.setUserDefined8(resultSet
                        .getString("USER_DEFINED8"));
                table.setUserDefined9(resultSet
                        .getString("USER_DEFINED9"));
                table.setUserDefined10(resultSet
                        .getString("USER_DEFINED10"));
                table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TAB_USED_IN_GAP")));

                table.setExpandedLogicalName(resultSet
                        .getString("TABLE_EXPANDED_LOGICAL_NAME"));
                // The expanded-logical-name flag is true when the stored value is 0, not when it
                // is non-zero; getInt also returns 0 for a NULL value, so a NULL reads as
                // expanded.
                table.setElnExpanded(resultSet.getInt("TABLE_EXPAND_ELN") == 0);

                table.setSdiFlag(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TABLE_SDI_FLAG")));
                table.setDataProfileScoreId(resultSet
                        .getInt("TABLE_DATA_PROFILE_SCORE"));

                // audit history of the table
                createdCal.setTime(formatter.parse(resultSet
                        .getString("TAB_CREATED_DATETIME")));
                modifiedCal.setTime(formatter.parse(resultSet
                        .getString("TAB_LAST_MODIFIED_DATE_TIME")));

                table.setAuditHistory(new AuditHistory(resultSet
                        .getString("TAB_CREATED_BY"), createdCal.getTime(),
                        resultSet.getString("TAB_LAST_MODIFIED_BY"),
                        modifiedCal.getTime()));

                // data quality score
                table.setDqToolProfileId(resultSet.getString("tbl_dqtool_profile_id"));
                // A NULL score becomes -1, because getFloat would return 0 and make a missing
                // score look like a real zero; the string read is only the NULL test.
                table.setDataQualityScore(resultSet.getString("tbl_dq_score") == null ? -1f
                        : resultSet.getFloat("tbl_dq_score"));
                table.setImpactScore(resultSet.getString("tbl_impact_score") == null ? -1f
                        : resultSet.getFloat("tbl_impact_score"));
                table.setDqToolUpdatedTime(resultSet.getString("tbl_dqtool_updated_time"));

                columnName = resultSet.getString("COLUMN_NAME");
                // A table with no columns still comes back as one row whose column values are
                // NULL; that row builds the table and skips the column part.
                if (columnName != null) {
                    // Columns are keyed by name within the table, so a repeated column name
                    // updates the first column instead of adding a second one.
                    if ((column = table.getColumn(columnName)) == null) {
                        column = new SMColumn(columnName);
                        table.addColumn(column);
                    }
                    column.setTableName(table.getTableName());
                    column.setTableId(table.getTableId());
                    columnType = resultSet
                            .getString("COL_TYPE");
                    // A NULL column type defaults to ENTITY_ATTRIBUTE; any other value must match
                    // an enum constant name exactly, or valueOf throws and the load stops.
                    columnTypeID = columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE
                            : SMColumn.SMColumnType.valueOf(columnType);
                    column.setColumnType(columnTypeID);
                    column.setSTCMId(resultSet.getInt("STCM_ID"));
                    column.setColumnId(column.getSTCMId());
                    column.setColumnAlias(resultSet
                            .getString("COLUMN_ALIAS"));
                    column.setColumnClass(resultSet
                            .getString("COLUMN_CLASS"));
                    column.setColumnDatatype(resultSet
                            .getString("COL_DATATYPE"));
                    column.setStorageType(resultSet
                            .getString("STORAGE_TYPE"));
                    column.setColumnLength(resultSet
                            .getString("COL_LENGTH"));
                    column.setColumnPrecision(resultSet
                            .getString("COL_PRECISION"));
                    column.setColumnScale(resultSet
                            .getString("COL_SCALE"));
                    column.setColumnDataDomain(resultSet
                            .getString("COL_DATA_DOMAIN"));
                    column.setLogicalColumnName(resultSet
                            .getString("LOGICAL_COLUMN_NAME"));
                    column.setPhysicalColumnName(resultSet
                            .getString("PHYSICAL_COLUMN_NAME"));
                    column.setColumnDBDefaultValue(resultSet
                            .getString("COL_DB_DEFAULT_VALUE"));
                    column.setColumnETLDefaultValue(resultSet
                            .getString("COL_ETL_DEFAULT_VALUE"));
                    column.setColumnDefinition(resultSet
                            .getString("COL_DEF"));
                    column.setMinimumValue(resultSet
                            .getString("MIN_VALUE"));
                    column.setMaximumValue(resultSet
                            .getString("MAX_VALUE"));
                    column.setPercentNullValue(resultSet
                            .getString("PERCENT_NULL_VALUE"));
                    column.setColumnComments(resultSet
                            .getString("COLUMN_COMMENTS"));
                    column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("BUSINESS_KEY_FLAG")));
                    column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("PRIMARY_KEY_FLAG")));
                    column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("FOREIGN_KEY_FLAG")));
                    column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("NATURAL_KEY_FLAG")));
                    column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_NULLABLE_FLAG")));
                    column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("SDI_FLAG")));
                    column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_IDENTITY_FLAG")));
                    column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_USED_IN_GAP")));
                    column.setForeignKeyTableName(resultSet
                            .getString("FK_TABLE_NAME"));
                    column.setForeignKeyColumnName(resultSet
                            .getString("FK_COLUMN_NAME"));
                    column.setFileStartingPosition(resultSet
                            .getString("FILE_STARTING_POSITION"));
                    column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COLUMN_VALID")));
                    column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
                    // Column dates come from getTimestamp, unlike the table dates parsed from
                    // strings; a NULL timestamp throws here and stops the load.
                    createdCal.setTime(new Date(resultSet
                            .getTimestamp("CREATED_DATETIME")
                            .getTime()));
                    // createdCal and modifiedCal are shared with the table block above, so each
                    // AuditHistory must be built from them before the next row overwrites them.
                    modifiedCal
                            .setTime(new Date(
                                    resultSet
                                            .getTimestamp(
                                                    "LAST_MODIFIED_DATE_TIME")
                                            .getTime()));
                    column.setStatus(resultSet.getString("COL_STATUS"));
                    column.setColumnReferenceId(resultSet
                            .getString("COLUMN_REF_ID"));
                    column.setMetadataSource(resultSet
                            .getString("COLUMN_METADATA_SOURCE"));
                    column.setUserDefined1(resultSet
                            .getString("USER_DEFINATION1"));
                    column.setUserDefined2(resultSet
                            .getString("USER_DEFINATION2"));
                    column.setUserDefined3(resultSet
                            .getString("USER_DEFINATION3"));
                    column.setUserDefined4(resultSet
                            .getString("USER_DEFINATION4"));
                    column.setUserDefined5(resultSet
                            .getString("USER_DEFINATION5"));
                    column.setUserDefined6(resultSet
                            .getString("USER_DEFINATION6"));
                    column.setUserDefined7(resultSet
                            .getString("USER_DEFINATION7"));
                    column.setUserDefined8(resultSet
                            .getString("USER_DEFINATION8"));
                    column.setUserDefined9(resultSet
                            .getString("USER_DEFINATION9"));
                    column.setUserDefined10(resultSet
                            .getString("USER_DEFINATION10"));

                    column.setExpandedLogicalName(resultSet
                            .getString("COLUMN_EXPANDED_LOGICAL_NAME"));
                    column.setElnExpanded(resultSet
                            .getInt("COLUMN_EXPAND_ELN") == 0);
                    column.setDeclarationPath(resultSet
                            .getString("COLUMN_DECLARATION_PATH"));

                    // audit history of the column
                    column.setAuditHistory(new AuditHistory(resultSet
                            .getString("CREATED_BY"), createdCal
                                    .getTime(), resultSet
                                            .getString("LAST_MODIFIED_BY"),
                            modifiedCal.getTime()));
                    column.setDataProfileScoreId(resultSet
                            .getInt("COLUMN_DATA_PROFILE_SCORE"));
                    column.setIncludeInDataProfile(resultSet
                            .getString("INCLUDE_IN_DATA_PROFILE"));
                    column.setDataProfileJobState(resultSet
                            .getString("DATA_PROFILE_JOB_STATE"));
                    column.setDataProfileJobFailReason(resultSet
                            .getString("DATA_PROFILE_JOB_FAIL_REASON"));
                    final Timestamp dataProfileStartDate = resultSet
                            .getTimestamp("DATA_PROFILE_START_DATE");
                    final Timestamp dataProfileEndDate = resultSet
                            .getTimestamp("DATA_PROFILE_END_DATE");
                    column.setDataProfileStartDate(CommonDao
                            .formatTimestamp(dataProfileStartDate));
                    column.setDataProfileEndDate(CommonDao
                            .formatTimestamp(dataProfileEndDate));
                    column.setAuditHistory(new AuditHistory(resultSet
                            .getString("CREATED_BY"), createdCal
                                    .getTime(), resultSet
                                            .getString("LAST_MODIFIED_BY"),
                            modifiedCal.getTime()));
                    column.setDqToolProfileId(resultSet.getString("DQTOOL_PROFILE_ID"));
                    // As for the table scores, a NULL column score becomes -1 and not 0.
                    column.setDataQualityScore(resultSet.getString("DQTOOL_SCORE") == null ? -1f : resultSet.getFloat("DQTOOL_SCORE"));
                    column.setImpactScore(resultSet.getString("IMPACT_SCORE") == null ? -1f : resultSet.getFloat("IMPACT_SCORE"));
                    column.setDriftAlert(resultSet.getString("DRIFT_ALERT"));
                }
            }
            if (loadWorkflowStatus) {
                fillWorkflowStatus(envID, environment);
            }
            if (loadTags) {
                fillMetadataTags(envID, environment, loadEnvTags);
            }
            // SDI is read as three maps, for the environment, the tables and the columns, each
            // keyed by object id, and all on the same open connection before it is released in
            // finally.
            if (loadColumnSdi) {
                HashMap sdiMap;
                List sdiList = null;

                if (loadEnvSDI) {
                    sdiMap = DatabaseUtilDAO.loadSdiByObjectTypeId(envID,
                            Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
                            connection, true);
                    sdiList = (List) sdiMap.get(envID);
                    if (sdiList != null && !sdiList.isEmpty()) {
                        environment.setSDIClassifications(sdiList);
                        environment.setSdiFlag(true);
                    }
                }

                final HashMap sdiTableMap = DatabaseUtilDAO
                        .loadSdiByObjectTypeId(envID,
                                Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
                                connection, true);
                final HashMap sdiColumnMap = DatabaseUtilDAO
                        .loadSdiByObjectTypeId(envID,
                                Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
                                connection, true);
                // Only tables held in smTablesMap get SDI, which means each table built from this
                // result set.
                smTablesMap.entrySet().stream()
                        .map((entryset) -> entryset.getValue())
                        .filter((t) -> {
                    if (t != null) {
                        return true;
                    }
                    return false;
                }).forEachOrdered((t) -> {
                    List sdiL;
                    // A table with no SDI entry is still given the lookup result, so its
                    // classifications are set to null; the flag is set only when the list has
                    // entries.
                    sdiL = (List) sdiTableMap.get(t.getTableId());
                    t.setSDIClassifications(sdiL);
                    if (sdiL != null && !sdiL.isEmpty()) {
                        t.setSdiFlag(true);
                    }
                    Collection<SMColumn> columnList = t.getColumns();
                    // Column ids that have SDI entries are collected first with their names, and
                    // each column is then looked up again by name; since names are unique in the
                    // table, the lookup finds the column that gave the id.
                    Map<Integer, String> cMap = new HashMap<>();
                    columnList.forEach((smCol) -> {
                        if (sdiColumnMap.containsKey(smCol.getColumnId())) {
                            cMap.put(smCol.getColumnId(),
                                    smCol.getColumnName());
                        }
                    });
                    if (!cMap.isEmpty()) {

                        cMap.entrySet().forEach((Map.Entry<Integer, String> columnEntry) -> {
                            SMColumn sdiColumn = t.getColumn(
                                    columnEntry.getValue());
                            List columnSdi = (List) sdiColumnMap
                                    .get(columnEntry.getKey());
                            sdiColumn.setSDIClassifications(columnSdi);
                            if (columnSdi != null && !columnSdi.isEmpty()) {
                                sdiColumn.setSDIFlag(true);
                            }
                        });
                    }
                });
            }

            // The steps after the main query run only for the options that are set, each in its
            // own method.
            if (loadExtendedProperties) {
                fillExtendedProperties(envID, environment,
                        loadEnvExtenedProperties);
            }
            // Associations get loadExtendedProperties as well, so that flag also affects which
            // associations are loaded.
            if (loadAssociations) {
                fillMetadataAssociations(envID, environment,
                        loadExtendedProperties, loadEnvAssociations);
            }
            if (loadValidValues) {
                fillMetadataValidValues(envID, environment);
            }
            if (loadIndexes) {
                fillMetadataIndexes(envID, environment);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in fillMetadata method", e);
            return environment;
        } finally {
            // The result set, the statement and the pooled connection are released on every path,
            // including the early return from the catch.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return environment;
    }


	/**
	 * Matches an optional ORDER BY clause made only of column names, each with an optional ASC or
	 * DESC, separated by commas; surrounding whitespace is allowed and case is ignored.
	 */
	private static final Pattern ORDER_BY_CLAUSE = Pattern.compile(
			"\\s*(ORDER\\s+BY\\s+[\\w.]+(\\s+(ASC|DESC))?(\\s*,\\s*[\\w.]+(\\s+(ASC|DESC))?)*)?\\s*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Reload environment from metadata for only given table id's
	 * @param tablesList - Table Id's
	 * @return - SMEnvironment
	 */
	public final SMEnvironment getEnvironmentByTableIds(final List<String> tablesList, final SMEnvironment environment) {
		final StringBuilder metadataFiltersBuffer;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Calendar calDBDate,calModDBDate;
		calDBDate = Calendar.getInstance();
		calModDBDate = Calendar.getInstance();

		String strFormat = DateFormatUtil.getDefaultDBDateformatWithoutMillisec();
		SimpleDateFormat dbdateParser = new SimpleDateFormat(strFormat, Locale.ENGLISH);

		try {

			metadataFiltersBuffer = new StringBuilder();
			DatabaseUtilDAO dao = new DatabaseUtilDAO();
			// Needs userDetails to have been set on this instance before the call; a null value
			// fails here with a NullPointerException, which the catch below does not handle.
			metadataFiltersBuffer.append(dao.getUserPreference(userDetails.getUserId(), "DEFAULT_METADATA_COLUMN_ORDERING"));

			con = ADSConnectionPool.getConnection();
			// Results are always ordered by table name first
			String colOrder = " ORDER BY TABLE_NAME ASC, ";

			String queryToExecute = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabytableids");
			String metadataFilterColumns = metadataFiltersBuffer.toString();
			// The preference is appended straight into the SQL text, so only a bare ORDER BY list
			// of word or dotted names with optional ASC or DESC is accepted; anything else,
			// including a preference that would add other SQL, falls back to ordering by table
			// name. An empty or blank preference also matches the pattern and then gets the
			// table-name ordering from the splice below.
			if (!ORDER_BY_CLAUSE.matcher(metadataFilterColumns).matches()) {
				metadataFilterColumns = " ORDER BY TABLE_NAME ASC";
			}

			// A saved ordering that already sorts by TABLE_NAME ascending is used as is; any other
			// one gets TABLE_NAME ASC spliced in front of its own keys, so rows of one table
			// always arrive together. Example: " ORDER BY SCHEMA_NAME DESC" becomes " ORDER BY
			// TABLE_NAME ASC,  SCHEMA_NAME DESC".
			if(metadataFilterColumns.contains(" TABLE_NAME ASC")){
				colOrder = metadataFilterColumns;
			}else{
				colOrder = metadataFilterColumns.replace("ORDER BY", colOrder);
			}

			ps = con.prepareStatement(queryToExecute + colOrder);

			//set the parameters
			ps.setString(1, AMMObjectTypes.BGM_TERM_ID);
			ps.setString(2, AMMObjectTypes.SM_TABLE_ID);
			// The id list is sent as one comma-joined string, so the query must split it itself;
			// each of the four id slots gets the same joined value, in the order the loaded query
			// expects its nine placeholders.
			ps.setString(3, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(4, AMMObjectTypes.SM_COLUMN_ID);
			ps.setString(5, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(6, AMMObjectTypes.SM_TABLE_ID);
			ps.setString(7, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(8, AMMObjectTypes.SM_COLUMN_ID);
			ps.setString(9, StringUtils.join(tablesList.iterator(), ","));

			rs = ps.executeQuery();
			SMSchema schema;
			SMTable table;
			SMColumn column;
			// The query returns one row per table and column pair, so table fields are rewritten
			// for every column of that table; the last row for a table wins.
			while (rs.next()) {
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String currentTableName = rs.getString("TABLE_NAME");
				String currentSchemaName = SMTable.parseSchemaName(currentTableName);

				schema = environment.getSchema(currentSchemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(currentSchemaName);
					environment.addSchema(schema);
				}

				//Fetch TableType from DB
				String tableDeclarationPath = rs.getString("TABLE_DECLARATION_PATH");
				String tableTypeString = rs.getString("TYPE");
				SMTableType type = SMTableType.getSMTableType(tableTypeString);
				// Tables are matched by declaration path and type here, while a new table is
				// created from the table name.
				table = schema.getTable(tableDeclarationPath, type);


				if (table == null) {
					table = new SMTable(currentTableName);
					table.setTableType(type);
					table.setDeclarationPath(tableDeclarationPath);
					schema.addTable(table);
				}

				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setSystemName(rs.getString("system_name"));
				environment.setSystemEnvironmentName(rs.getString("system_env_name"));


				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType(type);
				table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));
				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				String tablePath = rs.getString("TABLE_ASSOC_TERM_PATH");
				if(tablePath != null && !"".equals(tablePath.trim())){
					table.setAssociatedBusinessTerm(tablePath + "/" + rs.getString("TABLE_ASSOC_TERM"));
				}

				table.setAssociatedBusinessTermId(rs.getInt("TABLE_ASSOC_TERM_ID"));
				table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_SDI_FLAG")));
				table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));
				table.setSdiClassificationId(rs.getInt("TABLE_SDI_CLASS_ID"));
				String className = MastersBag.getName(MasterTypes.SDI_CLASSIFICATIONS, table.getSdiClassificationId() + "");

				// A lookup miss can come back as the literal text "null" because the id is turned
				// into a string before the lookup, so both forms are skipped.
				if(className !=null && !"null".equals(className)){
					table.setSdiClassificationName(className);
				}

				// The two Calendar objects are reused on every row; the Date values are taken from
				// them with getTime right after parsing, so reuse does not leak one row's dates
				// into another. A null or badly formatted date text fails the whole load.
				calDBDate.setTime(dbdateParser.parse(rs.getString("TAB_CREATED_DATETIME")));
				calModDBDate.setTime(dbdateParser.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), calDBDate.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calModDBDate.getTime()));

				String currentColumnName = rs.getString("COLUMN_NAME");
				// A table with no columns arrives as one row with a null COLUMN_NAME; the table is
				// kept but no column is added.
				if (currentColumnName != null) {
					column = table.getColumn(currentColumnName);
					if (column == null) {
						column = new SMColumn(currentColumnName);
						table.addColumn(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String type1 = rs.getString("COL_TYPE");
					// A missing column type defaults to ENTITY_ATTRIBUTE; any other value must
					// exactly match a constant name, or valueOf throws IllegalArgumentException,
					// which this method does not catch.
					column.setColumnType(type1 == null ? SMColumnType.ENTITY_ATTRIBUTE : SMColumnType.valueOf(type1));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calDBDate.setTime(dbdateParser.parse(rs.getString("CREATED_DATETIME")));
					calModDBDate.setTime(dbdateParser.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					String clsName = MastersBag.getName(MasterTypes.SDI_CLASSIFICATIONS, column.getSdiClassificationId());
					// Unlike the table case, a missing classification name is stored as an empty
					// string rather than left unset.
					if(clsName == null || "null".equals(clsName)){
						clsName = "";
					}
					column.setSDIClassificationName(clsName);
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setDeclarationPath("COLUMN_DECLARATION_PATH");
					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					String columnPath = rs.getString("COLUMN_ASSOC_TERM_PATH");
					if(columnPath != null && !"".equals(columnPath.trim())){
						column.setAssociatedBusinessTerm(columnPath + "/" + rs.getString("COLUMN_ASSOC_TERM"));
					}

					column.setAssociatedBusinessTermId(rs.getInt("COLUMN_ASSOC_TERM_ID"));



					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calDBDate.getTime(), rs.getString("LAST_MODIFIED_BY"),
							calModDBDate.getTime()));
				}
			}
		} catch (SQLException | ParseException e) {

			logger.error("Exception Occured in getEnvironMentByTableIds method",e );
		}
		finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		   return environment;
	}

	public static SMEnvironment fillMetadataWithReferenceId(final int envId, final SMEnvironment environment) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Calendar calDBDate,calModDBDate;
		calDBDate = Calendar.getInstance();
		calModDBDate = Calendar.getInstance();

		// This format includes milliseconds, unlike the one used by the table-id load, so the
		// stored date text must carry them.
		String strFormat = DateFormatUtil.getDefaultDBDateformat();

		SimpleDateFormat dbdateParser = new SimpleDateFormat(strFormat, Locale.ENGLISH);

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceidbyenvid");
			ps.setInt(1, envId);
			rs = ps.executeQuery();
			SMSchema schema;
			SMTable table;
			SMColumn column;
			while (rs.next()) {
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String currentTableName = rs.getString("TABLE_NAME");
				String currentSchemaName = SMTable.parseSchemaName(currentTableName);

				schema = environment.getSchema(currentSchemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(currentSchemaName);
					environment.addSchema(schema);
				}

				String referenceId = rs.getString("TABLE_REF_ID");
				// Any TYPE other than TABLE or VIEW, including null, is treated as SYNONYM when
				// looking up or creating the table.
				SMTableType type = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTableType.TABLE : "VIEW".equalsIgnoreCase(rs
						.getString("TYPE")) ? SMTableType.VIEW : SMTableType.SYNONYM;
				table = schema.getTable(referenceId, type);
				if (table == null) {
					table = new SMTable(currentTableName);
					table.setReferenceId(rs.getString("TABLE_REF_ID"));
					table.setTableType(type);
					schema.addTable(table.getReferenceId(), table);
				}
				table.setSTMId(rs.getInt("STM_ID"));
				// Here the type is set again with valueOf, which needs an exact constant name and
				// fails on null or on values the lookup above mapped to SYNONYM.
				table.setTableType(SMTableType.valueOf(rs.getString("TYPE")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				String currentColumnName = rs.getString("COLUMN_NAME");
				String columnRefId = rs.getString("COLUMN_REF_ID");
				// Columns are looked up by reference id but the null check is on the name, so a
				// row with a name and a null reference id is still processed.
				if (currentColumnName != null) {
					column = table.getColumn(columnRefId);
					if (column == null) {
						column = new SMColumn(currentColumnName);
						column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calDBDate.setTime(dbdateParser.parse(rs.getString("CREATED_DATETIME")));
					calModDBDate.setTime(dbdateParser.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calDBDate.getTime(), rs.getString("LAST_MODIFIED_BY"),
							calModDBDate.getTime()));
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadataWithReferenceId method",e );
		}

		finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		   return environment;
	}


	/**
	 * Builds the column graph (table nodes with their columns and foreign key links) for the given tables.
	 */
	public static JSONObject getColumnsGraph(Map<String, String> systemNames, String tableIds) {
		try {
			ResultSet rs = null;
			Connection connection = null;
			PreparedStatement ps = null;

			JSONObject obects = new JSONObject();
			JSONObject nodes = new JSONObject();
			JSONObject object = null;
			JSONArray links = new JSONArray();
			JSONArray columns = null;

			LineageGraphEngine engine = new LineageGraphEngine();

			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemenvironmentdao.seltabledetails");
				ps.setString(1, tableIds);
				rs = ps.executeQuery();
				while (rs.next()) {
					JSONObject column = null;
					String key = "";
					String tableName = rs.getString("TABLE_NAME");
					String foriegnTableName = rs.getString("FK_TABLE_NAME");

					// When the foreign key table name has no schema dot, no space and no "-1000"
					// marker, the schema prefix is cut from this row's table name, so "DBO.ORDERS"
					// becomes "ORDERS" and the node key matches the link target key built from the
					// bare foreign key name.
					if (!"".equals(foriegnTableName))
						if (!foriegnTableName.contains(".") && !foriegnTableName.contains("-1000") && !foriegnTableName.contains(" "))
							tableName = tableName.substring(tableName.indexOf('.') + 1, tableName.length());

					columns = new JSONArray();
					// Node keys are "SYSTEM:ENV:TABLE" in upper case. The lookup returns an empty
					// object when the table is new, so its "key" is blank and the else branch
					// registers it.
					object = ApplicationUtil.getObject(nodes, (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), new JSONObject());
					
					// Every later row of a table already in nodes appends its column to the stored
					// "list" array instead of replacing the node.
					if ((systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).equalsIgnoreCase(ApplicationUtil.getObject(object, "key", "")))
						columns = ApplicationUtil.getObject(object, "list", new JSONArray());
					else {
						// The node object is put into nodes before it is filled; the same instance
						// is filled afterwards, so the map sees every field.
						nodes.put((systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), object);
						object.put("key", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
						object.put("name", tableName);
						object.put("list", columns);
						object.put("system", systemNames.get(rs.getString("SYSTEM_ID")));
						object.put("environment", rs.getString("SYSTEM_ENV_NAME"));
						object.put("table", tableName);
						object.put("tableEntityType", rs.getString("BUSINESS_ENTITY_TYPE"));
						// A blank business entity type falls back to "Table" for the colour lookup
						// only; "tableEntityType" keeps the raw value.
						String type = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE")) ? "Table" : rs.getString("BUSINESS_ENTITY_TYPE");
						object.put("tableColor", engine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, type));
						object.put("tableFGColor", engine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, type));
					}

					// A LinkedHashMap keeps the property display order exactly as inserted below.
					LinkedHashMap<String, String> properties = new LinkedHashMap<>();

					column = new JSONObject();
					// Column keys add the column name to the node key, for example
					// "HR:PROD:EMP:EMP_ID", so they are unique within a node as long as column
					// names are.
					key = (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName + ":" + rs.getString("COLUMN_NAME")).toUpperCase();

					column.put("key", key);
					column.put("name", rs.getString("COLUMN_NAME"));

					properties.put("System Name", systemNames.get(rs.getString("SYSTEM_ID")));
					// "-1000" in any source column is shown as an empty string, so a marker value
					// never reaches the property panel.
					properties.put("Environment Name", "-1000".equalsIgnoreCase(rs.getString("SYSTEM_ENV_NAME")) ? "" : rs.getString("SYSTEM_ENV_NAME"));
					properties.put("Table Name", "-1000".equalsIgnoreCase(tableName) ? "" : tableName);
					properties.put("Column Name", "-1000".equalsIgnoreCase(rs.getString("COLUMN_NAME")) ? "" : rs.getString("COLUMN_NAME"));
					properties.put("Column Data Type", "-1000".equalsIgnoreCase(rs.getString("COL_DATATYPE")) ? "" : rs.getString("COL_DATATYPE"));
					properties.put("Column Length", "-1000".equalsIgnoreCase(rs.getString("COL_LENGTH")) ? "" : rs.getString("COL_LENGTH"));
					properties.put("Column Precision", "-1000".equalsIgnoreCase(rs.getString("COL_PRECISION")) ? "" : rs.getString("COL_PRECISION"));
					properties.put("Column Scale", "-1000".equalsIgnoreCase(rs.getString("COL_SCALE")) ? "" : rs.getString("COL_SCALE"));
					properties.put("Column Definition", "-1000".equalsIgnoreCase(rs.getString("COL_DEF")) ? "" : rs.getString("COL_DEF"));
					properties.put("Column Comments", "-1000".equalsIgnoreCase(rs.getString("COLUMN_COMMENTS")) ? "" : rs.getString("COLUMN_COMMENTS"));
					properties.put("Column Nullable Flag", "-1000".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "" : rs.getString("COL_NULLABLE_FLAG"));
					properties.put("Column DB Default Value", "-1000".equalsIgnoreCase(rs.getString("COL_DB_DEFAULT_VALUE")) ? "" : rs.getString("COL_DB_DEFAULT_VALUE"));
					properties.put("Column ETL Default Value", "-1000".equalsIgnoreCase(rs.getString("COL_ETL_DEFAULT_VALUE")) ? "" : rs.getString("COL_ETL_DEFAULT_VALUE"));
					properties.put("Natural Key Flag", "-1000".equalsIgnoreCase(rs.getString("NATURAL_KEY_FLAG")) ? "" : rs.getString("NATURAL_KEY_FLAG"));
					properties.put("Primary Key Flag", "-1000".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "" : rs.getString("PRIMARY_KEY_FLAG"));
					properties.put("Foreign Key Flag", "-1000".equalsIgnoreCase(rs.getString("FOREIGN_KEY_FLAG")) ? "" : rs.getString("FOREIGN_KEY_FLAG"));
					properties.put("Logical Column", "-1000".equalsIgnoreCase(rs.getString("LOGICAL_COLUMN_NAME")) ? "" : rs.getString("LOGICAL_COLUMN_NAME"));
					properties.put("SDI Flag", "-1000".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "" : rs.getString("SDI_FLAG"));
					properties.put("SDI Description", "-1000".equalsIgnoreCase(rs.getString("SDI_DESCRIPTION")) ? "" : rs.getString("SDI_DESCRIPTION"));
					properties.put("XPath", "");
					properties.put("Table Class", "-1000".equalsIgnoreCase(rs.getString("TABLE_CLASS")) ? "" : rs.getString("TABLE_CLASS"));
					properties.put("Table Alias", "-1000".equalsIgnoreCase(rs.getString("TABLE_ALIAS")) ? "" : rs.getString("TABLE_ALIAS"));
					properties.put("Column Class", "-1000".equalsIgnoreCase(rs.getString("COLUMN_CLASS")) ? "" : rs.getString("COLUMN_CLASS"));
					properties.put("Column Alias", "-1000".equalsIgnoreCase(rs.getString("COLUMN_ALIAS")) ? "" : rs.getString("COLUMN_ALIAS"));
					properties.put("Business Key Flag", "-1000".equalsIgnoreCase(rs.getString("BUSINESS_KEY_FLAG")) ? "" : rs.getString("BUSINESS_KEY_FLAG"));
					properties.put("Column Identity Flag", "-1000".equalsIgnoreCase(rs.getString("COL_IDENTITY_FLAG")) ? "" : rs.getString("COL_IDENTITY_FLAG"));
					properties.put("Percent Null Value", "-1000".equalsIgnoreCase(rs.getString("PERCENT_NULL_VALUE")) ? "" : rs.getString("PERCENT_NULL_VALUE"));
					properties.put("Min Value", "-1000".equalsIgnoreCase(rs.getString("MIN_VALUE")) ? "" : rs.getString("MIN_VALUE"));
					properties.put("Max Value", "-1000".equalsIgnoreCase(rs.getString("MAX_VALUE")) ? "" : rs.getString("MAX_VALUE"));

					column.put("properties", properties);

					String link = rs.getString("FK_TABLE_NAME");
					// A foreign key name that is "-1000", null or blank after trimming yields no
					// link. Each row with a real foreign key adds one link, so the same table pair
					// can appear several times.
					link = "-1000".equalsIgnoreCase(rs.getString("FK_TABLE_NAME")) ? "" : Objects.isNull(link) ? "" : link.trim();
					if (!"".equals(link)) {
						JSONObject jsObject = new JSONObject();
						jsObject.put("from", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
						// The link target uses the foreign key table name as given, under this
						// row's system and environment, and reaches the right node only if that
						// name matches the target's node key.
						jsObject.put("to", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + link).toUpperCase());
						links.put(jsObject);
					}
					columns.put(column);
				}

				obects.put("links", links);
				obects.put("nodes", nodes);

			} catch (Exception e) {
				// Both inputs pass through replaceCLRFString before logging so that line breaks
				// inside them cannot split the log entry.
				logger.error("Exception Occured during Method getColumnsValues " + ApplicationUtil.replaceCLRFString(String.valueOf(systemNames)) + " " + ApplicationUtil.replaceCLRFString(tableIds), e);
				throw new DaoException("Exception Occured during Method getColumnsValues tableIds: " + tableIds);
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return obects;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Returns true when the lookup query returns at least one row for stmId. A database error is
	 * logged and reported as false.
	 */
	public static boolean isTableExists(String stmId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemenvironmentdao.istableexists");
			ps.setString(1, stmId);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = true;
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method isTableExists with stmId : " + stmId + " " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return result;
	}

	/**
	 * Inserts a new environment; on success the generated environment id is the status' user object.
	 */
	public static RequestStatus addNewEnvironment(SMEnvironment smEnvironment){

		RequestStatus requestStatus = new RequestStatus();
		// The license check comes before any connection is taken, so a request over the limit
		// returns status 500 without touching the database.
		if(!ApplicationUtil.canCreateSMEnvironment()){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;
		String systemId = "" + smEnvironment.getSystemId();

		try {

			connection = ADSConnectionPool.getConnection();
			// SCE_ID is requested as the generated key, and its value is read back after the
			// insert.
			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.instsysconenvvalues", new String[]{"SCE_ID"});
			AuditHistory auditHistory = smEnvironment.getAuditHistory();
			CryptoLibrary encrypt = new CryptoLibrary();
			ps.setString(1, smEnvironment.getSystemEnvironmentType());
			ps.setString(2, smEnvironment.getSystemEnvironmentName());
			ps.setString(3, "" + smEnvironment.getSystemId());
			ps.setString(4, smEnvironment.getSystemName());
			ps.setString(5, smEnvironment.getServerPlatform());
			ps.setString(6, smEnvironment.getServerOSVersion());
			ps.setString(7, smEnvironment.getSpecialApprovalContvyInstructions());
			ps.setTimestamp(8, DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate().toString()));
			ps.setString(9, auditHistory.getLastModifiedBy());
			ps.setTimestamp(10, DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate().toString()));
			ps.setString(11, auditHistory.getCreatedBy());
			ps.setString(12, smEnvironment.getDatabaseIPAddress());
			ps.setString(13, smEnvironment.getDatabasePort());
			ps.setString(14, smEnvironment.getDatabaseName());
			ps.setString(15, smEnvironment.getDatabaseInstanceSchema());
			ps.setString(16, smEnvironment.getIntendedUseDescription());
			ps.setString(17, smEnvironment.getEnvironmentNotes());
			ps.setString(18, smEnvironment.getDatabaseUserName());
			ps.setString(19, smEnvironment.getDatabasePassword());
			ps.setString(20, smEnvironment.getDatabaseType());
			ps.setString(21, smEnvironment.getDatabaseURL());
			ps.setString(22, smEnvironment.getDatabaseDriver());
			// A missing last loading time aborts the insert through the catch block, which reports
			// "Create failed!" instead of throwing to the caller.
			if (smEnvironment.getLastLoadingTime() == null) {
				throw new RuntimeException("Invalid smEvironment");
			}
			ps.setTimestamp(23, DateFormatUtil.getTimeStamp(DateFormatUtil.getFormattedDate(smEnvironment.getLastLoadingTime().toString())));
			ps.setString(24, auditHistory.getLastModifiedBy());
			ps.setString(25, smEnvironment.getDatabaseDomain());
			ps.setString(26, smEnvironment.getDataFileName());
			ps.setBytes(27, smEnvironment.getDataFile());
			ps.setString(28, smEnvironment.isPasswordEncrypted() ? "Y" : "N");
			ps.setString(29, smEnvironment.getFileManagementSystemType());
			ps.setString(30, smEnvironment.getFileLocation());
			ps.setString(31, smEnvironment.getProductionSystemId());
			ps.setString(32, smEnvironment.getProductionSystemName());
			ps.setString(33, smEnvironment.getProductionEnvironmentName());
			ps.setString(34, smEnvironment.getSystemNumber());
			ps.setString(35, smEnvironment.getSapClient());
			ps.setString(36, smEnvironment.getSapDestination());
			ps.setString(37, smEnvironment.getFieldDelimiter());
			ps.setString(38, smEnvironment.getRowDelimiter());
			ps.setString(39, smEnvironment.getSapScanTables());
			ps.setInt(40, smEnvironment.getMaximumNoOfConnectionsPerPartition());
			ps.setInt(41, smEnvironment.getMinimumNoOfConnectionsPerPartition());
			ps.setInt(42, smEnvironment.getNoOfPartitions());
			ps.setString(43, smEnvironment.getDatabaseOptions());
			ps.setString(44, smEnvironment.getDatabasePoolType());
			ps.setString(45, smEnvironment.isDisplayTablesInScan() ? "Y" : "N");
			ps.setString(46, smEnvironment.isDisplayViewsInScan() ? "Y" : "N");
			ps.setString(47, smEnvironment.isDisplaySynonymsInScan() ? "Y" : "N");
			ps.setString(48, smEnvironment.getStatus());
			ps.setBytes(49, smEnvironment.getModelFile() == null ? null : TextUtil.convertToBytes(smEnvironment.getModelFile()));
			ps.setString(50, smEnvironment.getModelFileName());
			ps.setString(51, smEnvironment.getVersion());
			ps.setString(52, smEnvironment.getVersionLabel());
			ps.setString(53, smEnvironment.getChangeDescription());
			ps.setInt(54, smEnvironment.getSshPort());
			ps.setString(55, smEnvironment.getAuthenticationType());
			ps.setString(56, smEnvironment.getKerberosPrincipal());
			ps.setInt(57, smEnvironment.getVisibility());
			ps.setInt(58, smEnvironment.getDataProfileScoreId());
			ps.setInt(59, smEnvironment.getDraft());
			ps.setString(60, smEnvironment.isSdiFlag() ? "Y" : "N");
			ps.setInt(61, smEnvironment.getSdiClassificationId());
			// Blank descriptions are stored unchanged; only non-empty ones are trimmed, which
			// avoids calling trim on null.
			ps.setString(62, ApplicationUtil.isNullOrEmpty(smEnvironment.getSdiDescription()) ? smEnvironment.getSdiDescription() : smEnvironment.getSdiDescription().trim());
			// OAuth credentials are encrypted before being stored; a null value stays null.
			ps.setString(63, smEnvironment.getOauthCredentials() != null ? encrypt.encrypt(smEnvironment.getOauthCredentials()) : null);
			ps.setString(64, smEnvironment.getDqToolProfileId());
			// Negative quality and impact scores are stored as null, so a negative value works as
			// "not set"; zero and above are stored as text.
			ps.setString(65, smEnvironment.getDataQualityScore() >= 0 ? smEnvironment.getDataQualityScore() + "" : null);
			ps.setString(66, smEnvironment.getImpactScore() >= 0 ? smEnvironment.getImpactScore() + "" : null);
			ps.setInt(67, smEnvironment.getDqToolFlag());
			ps.setString(68, smEnvironment.getBusinessEntityType());
			ps.setInt(69, smEnvironment.isAuthorized()?1:0);
			ps.setInt(70, smEnvironment.isDmModel()?1:0);

			int rows = ps.executeUpdate();
			if (rows > 0) {

				rs = ps.getGeneratedKeys();
				// Success is set only when a generated key comes back. If the driver returns none,
				// the status keeps its default even though the row was inserted.
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));
					requestStatus.setRequestSuccess(true);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addNewEnvironment " + systemId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		return requestStatus;
	}

	/**
	 * The update runs in three steps: environment, then its tables, then the columns of those
	 * tables. Each step runs only if the one before it changed at least one row, so an environment
	 * with no tables leaves the columns untouched.
	 */
	public static RequestStatus changeEnvironmentStatus(String envId, String status){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;

		try {

			connection = ADSConnectionPool.getConnection();
			ps = connection.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? where SCE_ID = ? ");
			ps.setString(1, status);
			ps.setString(2, envId);

			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
				// The previous statement is released before ps is reassigned, because the finally
				// block releases only the last one.
				ADSConnectionPool.release(ps);
				
				// updated all the tables and columns in this environment
				ps = connection.prepareStatement("update SYSTEM_TABLE_METADATA set status = ? where SCE_ID = ? ");
				ps.setString(1, status);
				ps.setString(2, envId);
				
				rows = ps.executeUpdate();
				if (rows > 0) {
					requestStatus.setRequestSuccess(true);
					ADSConnectionPool.release(ps);
					
					// updated all the columns of the tables in this environment
					ps = connection.prepareStatement("update SYSTEM_TABLE_COLUMNS_METADATA set status = ? where STM_ID in (select stm.STM_ID from SYSTEM_TABLE_METADATA  stm where SCE_ID = ? )");
					ps.setString(1, status);
					ps.setString(2, envId);
					rows = ps.executeUpdate();
					if (rows > 0) {
						requestStatus.setRequestSuccess(true);
					}					
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method changeEnvironmentStatus " + envId, e);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Reports success only when the SCE_ID matched a row; zero rows leaves the status at its
	 * default without a message.
	 */
	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvironment){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;

		try {

			connection = ADSConnectionPool.getConnection();
			ps = connection.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? , version = ?, version_label = ?, changed_desc = ?,  LAST_MODIFIED_DATE_TIME = ?, LAST_MODIFIED_BY = ?, LAST_LOADING_TIME = ?, USER_ID = ?  where SCE_ID = ? ");
			ps.setString(1, smEnvironment.getStatus());
			ps.setString(2, smEnvironment.getVersion());
			ps.setString(3, smEnvironment.getVersionLabel());
			ps.setString(4, smEnvironment.getChangeDescription());
			// dateTime was captured when this DAO was built, not per call, so every update through
			// one instance writes the same timestamp into both the modified and loading time.
			ps.setTimestamp(5, dateTime);
			ps.setString(6, smEnvironment.getUserId());
			ps.setTimestamp(7, dateTime);
			ps.setString(8, smEnvironment.getUserId());
			// The environment id is bound as a string; concatenating it with "" turns a null id
			// into the text "null", which matches no row.
			ps.setString(9, "" + smEnvironment.getEnvironmentId());

			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method updateEnvironmentStatus " + smEnvironment.getEnvironmentId(), e);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Updates status and score of an environment. The given connection is used (and left open) only when
	 * isCommit is set; otherwise a pooled connection is taken and released here.
	 */
	public static RequestStatus updateEnvironmentStatusAndScore(int environmentId, String modifiedBy, double score, String status, Connection connection, boolean isCommit) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		boolean externalConnection = true;
		try {
			
			// A pooled connection is taken when isCommit is false or no connection is given, so a
			// caller's connection passed with isCommit false is ignored and left untouched.
			if (!isCommit || connection == null) {
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}
			
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvironmentestatus");
			ps.setString(1, status);
			ps.setDouble(2, score);
			ps.setString(3, modifiedBy);
			ps.setInt(4, environmentId);
			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateEnvironmentStatus " + modifiedBy), e);
		} finally {
			ADSConnectionPool.release(ps);
			// Only a connection taken from the pool here is released; a caller's connection stays
			// open, and committing it is left to the caller.
			if (!externalConnection)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}


	private static final String fields[] = { "#", "Change Description", "System Name", "Environment", "Table", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	@SuppressWarnings("unchecked")
	public static RequestStatus insertTables(List<SMTable> xtables) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.inserttables");
			int i = 0;
			int[] rowCount = new int[0];
			for (SMTable smtable : xtables) {
				ps.setInt(1, smtable.getEnvironment().getSystemId());
				ps.setString(2, smtable.getTableName());
				ps.setString(3, smtable.getEnvironment().getSystemEnvironmentName());
				ps.setString(4, smtable.getTableDefinition());
				// Both audit dates are read through getCreatedDate(true) /
				// getLastModifiedDate(true) and copied into new Timestamps, so a null date from
				// the audit history surfaces here as an exception and rolls back the whole insert.
				ps.setTimestamp(5, new Timestamp(smtable.getAuditHistory().getCreatedDate(true).getTime()));
				ps.setString(6, smtable.getAuditHistory().getLastModifiedBy());
				ps.setTimestamp(7, new Timestamp(smtable.getAuditHistory().getLastModifiedDate(true).getTime()));
				ps.setString(8, smtable.getAuditHistory().getCreatedBy());
				ps.setInt(9, smtable.getTotalRowsCount());
				ps.setString(10, smtable.getTableType().toString());
				ps.setString(11, smtable.getLogicalTableName());
				ps.setString(12, smtable.isValid() ? "1" : "0");
				ps.setString(13, smtable.getActualTableName());
				ps.setString(14, smtable.getTableReferenceId());
				ps.setString(15, smtable.getUserDefined1());
				ps.setString(16, smtable.getUserDefined2());
				ps.setString(17, smtable.getUserDefined3());
				ps.setString(18, smtable.getUserDefined4());
				ps.setString(19, smtable.getUserDefined5());
				ps.setString(20, smtable.isUsedInGapAnalysis() ? "Y": "N");
				ps.setString(21, smtable.getTableComments());
				ps.setString(22, smtable.getUserDefined6());
				ps.setString(23, smtable.getUserDefined7());
				ps.setString(24, smtable.getUserDefined8());
				ps.setString(25, smtable.getUserDefined9());
				ps.setString(26, smtable.getUserDefined10());
				ps.setString(27, smtable.getFileType());
				ps.setString(28, smtable.getFileLocation());
				ps.setString(29, smtable.getTableClass());
				ps.setString(30, smtable.getTableAlias());
				ps.setString(31, smtable.getStatus());
				ps.setString(32, smtable.isRootTable() ? "Y" : "N");
				ps.setString(33, smtable.getEnvironmentId()+"");
				ps.setString(34, smtable.getMetadataSource());
				ps.setString(35, smtable.getExpandedLogicalName());
				ps.setString(36, smtable.getDeclarationPath());
				ps.setString(37, smtable.getPhysicalTableName());
				ps.setInt(38, smtable.getDataProfileScoreId());
				ps.setString(39, smtable.getSchemaName());
				ps.setString(40, smtable.isSdiFlag() ? "Y" : "N");
				ps.setInt(41, smtable.getSdiClassificationId());
				ps.setString(42, smtable.getSdiDescription());
				ps.setString(43, PathEncoder.encode(smtable.getDeclarationPath()));
				ps.setString(44, smtable.getDataQualityScore() >= 0 ? smtable.getDataQualityScore() + "" : null);
				ps.setString(45, smtable.getImpactScore() >= 0 ? smtable.getImpactScore() + "" : null);
				ps.setString(46, smtable.getDqToolProfileId());
				ps.setString(47, smtable.getDqToolUpdatedTime());
				ps.setString(48, smtable.getBusinessEntityType());
				ps.addBatch();
				i++;
				// Batches are flushed every 5000 rows to bound driver memory; the counter restarts
				// at 0 so the final partial batch is sent after the loop.
				if (i == 5000) {
					rowCount = ps.executeBatch();
					ps.clearBatch();
					ps.clearParameters();
					i = 0;
				}
			}
			if (i > 0) {
				rowCount = ps.executeBatch();
			}
			// rowCount only holds the counts of the last executed batch, so success means at least
			// one batch ran; an empty input list leaves success unset while still committing
			// nothing.
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			// All batches share one transaction with auto-commit off, so a failure in any batch
			// rolls back every earlier batch of the same call.
			connection.commit();
		} catch (Exception ex) {
			try {
				// connection is null here if getConnection itself threw; the resulting
				// NullPointerException is caught and logged as a rollback failure.
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method insertTables rollback ", er);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null,ps, connection);
		}
		return requestStatus;
	}

	@SuppressWarnings("unchecked")
	public static RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment smEnvironment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			String sqlColumn = "";
			// File, document and cloud environment types insert by reference id and declaration
			// path; every other type inserts by table id. This switch and the one inside the loop
			// must list the same cases, or the parameter count will not match the chosen query.
			switch (smEnvironment.getEnvironmentType()) {
			case XSD:
			case XMI:
			case JSON:
			case BigDataCloudera:
			case BigDataMapR:
			case BigDataHortonWorks:
			case None:
			case BigQuery:
			case Databricks:
				sqlColumn = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolumsbyrefid");
				break;
			default:
				sqlColumn = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolums");
				break;
			}
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			int i = 0;
			int[] rowCount = new int[0];
			ps = connection.prepareStatement(sqlColumn);
			int m = 0;
			for (SMColumn col : columns) {
				SMTable tab = col.getTable();
				// m restarts for every column because each row binds the placeholders from
				// position 1 again.
				m = 0;
				switch (smEnvironment.getEnvironmentType()) {
				case XSD:
				case XMI:
				case JSON:
				case BigDataCloudera:
				case BigDataMapR:
				case BigDataHortonWorks:
				case None:
				case BigQuery:
				case Databricks:
					// The by-reference branch binds seven leading parameters (three environment id
					// and encoded path pairs plus the table type), while the default branch binds
					// one; the shared parameters then start at 8 or 2 respectively.
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					// The column path is the column's declaration path joined with its name by
					// "/", e.g. path "/root/order" and column "id" give "/root/order/id" before
					// encoding.
					ps.setString(m, PathEncoder.encode(col.getDeclarationPath() + "/" + col.getColumnName()));
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					ps.setString(m, PathEncoder.encode("/" + col.getColumnName()));
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					// tab is col.getTable(); a column without a table fails here and rolls back
					// the batch.
					ps.setString(m, PathEncoder.encode(tab.getDeclarationPath()));
					m++;
					ps.setString(m, tab.getTableType().name());
					break;
				default:
					m++;
					ps.setInt(m, col.getTableId());
					break;
				}
				m++;ps.setString(m, col.getTableName());
				m++;ps.setString(m, col.getColumnName());
				m++;ps.setString(m, col.getColumnDatatype());
				m++;ps.setString(m, col.getColumnLength());
				m++;ps.setString(m, col.getColumnPrecision());
				m++;ps.setString(m, col.getStorageType());
				m++;ps.setString(m, col.getColumnDBDefaultValue());
				m++;ps.setString(m, col.getColumnETLDefaultValue());
				m++;ps.setString(m, col.isColumnIdentityFlag() ? "Y" : "N");
				m++;ps.setInt(m, col.getTable().getSystemId());
				m++;ps.setString(m, col.getTable().getSystemEnvironmentName());
				m++;ps.setString(m, col.getColumnDefinition());
				Timestamp t = new Timestamp(col.getAuditHistory().getCreatedDate(true).getTime());
				m++;ps.setTimestamp(m, t);
				m++;ps.setString(m, col.getAuditHistory().getLastModifiedBy());
				Timestamp ts = new Timestamp(col.getAuditHistory().getLastModifiedDate(true).getTime());
				m++;ps.setTimestamp(m, ts);
				m++;ps.setString(m, col.getAuditHistory().getCreatedBy());
				m++;ps.setString(m, col.isColumnNullableFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getMinimumValue());
				m++;ps.setString(m, col.getMaximumValue());
				m++;ps.setString(m, col.getPercentNullValue());
				m++;ps.setString(m, col.getColumnScale());
				m++;ps.setString(m, col.isPrimaryKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.isNaturalKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.isForeignKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getForeignKeyTableName());
				m++;ps.setString(m, col.getForeignKeyColumnName());
				m++;ps.setString(m, col.getColumnDataDomain());
				m++;ps.setString(m, col.getLogicalColumnName());
				m++;ps.setString(m, col.isSDIFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getSDIDescription());

				m++;ps.setString(m, col.isValid() ? "1" : "0");
				m++;ps.setInt(m, col.getInsertOrder());
				m++;ps.setString(m, col.getColumnComments());
				m++;ps.setString(m, col.getUserDefined1());
				m++;ps.setString(m, col.getUserDefined2());
				m++;ps.setString(m, col.getUserDefined3());
				m++;ps.setString(m, col.getUserDefined4());
				m++;ps.setString(m, col.getUserDefined5());
				m++;ps.setString(m, col.getColumnReferenceId());
				m++;ps.setString(m, col.getColumnType().toString());
				m++;ps.setString(m, col.getXPath());
				m++;ps.setString(m, col.isUsedInGapAnalysis() ? "Y": "N");
				m++;ps.setString(m, col.getUserDefined6());
				m++;ps.setString(m, col.getUserDefined7());
				m++;ps.setString(m, col.getUserDefined8());
				m++;ps.setString(m, col.getUserDefined9());
				m++;ps.setString(m, col.getUserDefined10());
				m++;ps.setString(m, col.getFileStartingPosition());
				m++;ps.setString(m, col.getColumnClass());
				m++;ps.setString(m, col.isBusinessKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getColumnAlias());
				m++;ps.setString(m, col.getStatus());
				m++;ps.setString(m, col.getSdiClassificationId());
				m++;ps.setString(m, col.getMetadataSource());
				m++;ps.setString(m, col.getEnvironmentId()+"");
				m++;ps.setString(m, col.getExpandedLogicalName());
				m++;ps.setString(m, col.getPhysicalColumnName());
				m++;ps.setInt(m, col.getDataProfileScoreId());
				m++;ps.setString(m, col.getIncludeInDataProfile());
				m++;ps.setString(m, col.getDataProfileJobState());
				m++;ps.setString(m, col.getDataProfileJobFailReason());
				// Profile start and end dates are converted through DateFormatUtil and bound as
				// timestamps in that order.
				Timestamp dpst = DateFormatUtil.getTimeStamp(col.getDataProfileStartDate());
				Timestamp dped = DateFormatUtil.getTimeStamp(col.getDataProfileEndDate());
				m++;ps.setTimestamp(m, dpst);
				m++;ps.setTimestamp(m, dped);
				m++;ps.setString(m, col.getDeclarationPath());
				// Negative quality and impact scores are stored as SQL NULL; zero and above are
				// stored as their decimal text.
				m++;ps.setString(m, col.getDataQualityScore() >= 0 ? col.getDataQualityScore() + "" : null);
				m++;ps.setString(m, col.getImpactScore() >= 0 ? col.getImpactScore() + "" : null);
				m++;ps.setString(m, col.getDriftAlert());
				m++;ps.setString(m, col.getDqToolProfileId());
				ps.addBatch();
				i++;
				if (i == 5000) {
					rowCount = ps.executeBatch();
					ps.clearBatch();
					ps.clearParameters();
					i = 0;
				}
			}
			if (i > 0) {
				rowCount = ps.executeBatch();
			}
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (Exception ex) {
			try {
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method insertTables rollback ", er);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null,ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads indexes for the given column ids, one SMIndex per distinct index ID with one
	 * SMIndexColumn added per result row. The ids are bound as a single string parameter. On SQL
	 * failure the error is logged and whatever was collected so far is returned.
	 */
	public static List<SMIndex> getAllIndexes(String columnIds) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<SMIndex> indexes = new ArrayList<SMIndex>();
		Map<Integer, SMIndex> temp = new HashMap<Integer, SMIndex>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			ps.setString(1, columnIds);
			rs = ps.executeQuery();
			SMIndex smIndex = null;
			while (rs.next()) {
				// temp groups rows by index ID regardless of row order, while indexes keeps the
				// order in which each index first appeared.
				smIndex = temp.get(rs.getInt("ID"));
				if (smIndex == null ) {
					smIndex = new SMIndex();
					indexes.add(smIndex);
					temp.put(rs.getInt("ID"), smIndex);
				}
				smIndex.setId(rs.getInt("ID"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setType(rs.getString("TYPE"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));
				SMIndexColumn idxColumn = new SMIndexColumn();
				SMColumn smcolumn = new SMColumn();
				idxColumn.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				idxColumn.setSortOrder(rs.getString("SORT_ORDER"));
				smcolumn.setColumnId(rs.getInt("STCM_ID"));
				idxColumn.setColumn(smcolumn);
				smIndex.addIndexColumn(idxColumn);
			}

		} catch (SQLException se) {
			logger.error("Exception Occured during Method getAllIndexes ", se);
		} finally {
			ADSConnectionPool.release(rs,ps, connection);
		}
		return indexes;
	}

	/**
	 * Maps each column object id to its assigned codeset ids for one environment. On SQL failure
	 * the partial map is returned.
	 */
	public static Map<Integer, List<Integer>> getAssignedCodesets(int systemEnvironmentId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Map<Integer, List<Integer>> codetsidsMap = new HashMap<Integer, List<Integer>>();
		List<Integer> codetsIds = new ArrayList<Integer>();
		int temp = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,"com.ads.configurations.dao.configurationdao.getcodestsconfigurationbyenvid");
			ps.setInt(1, systemEnvironmentId);
			ps.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			rs = ps.executeQuery();
			while (rs.next()) {
				int objectid = rs.getInt("OBJECT_ID");
				// A new list is started only when the object id changes from the previous row, so
				// this relies on the query returning rows grouped by OBJECT_ID; if an id reappears
				// after another id, its entry is replaced by a fresh list. The first row reuses
				// the list created above because temp starts at 0.
				if ((temp != objectid && temp != 0)) {
					codetsIds = new ArrayList<Integer>();
					codetsidsMap.put(objectid, codetsIds);
				} else {
					codetsidsMap.put(objectid, codetsIds);
				}
				codetsIds.add(rs.getInt("CODESET_ID"));
				temp = objectid;
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during getAssignedCodesets method " + se.getMessage(), se);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return codetsidsMap;
	}

	/**
	 * Writes one row per (column id, codeset id) pair in a single batch and transaction. Success
	 * is set only when the batch returns counts; on SQL failure it stays unset and the transaction
	 * is rolled back.
	 */
	public static RequestStatus assignCodesets(Map<Integer, List<Integer>> codetsMap) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(connection,"com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
			Entry<Integer, List<Integer>> m = null;
			Set<Entry<Integer, List<Integer>>> data = codetsMap.entrySet();
			Iterator<Entry<Integer, List<Integer>>> iterator = data.iterator();
			while (iterator.hasNext()) {
				m = (Entry<Integer, List<Integer>>) iterator.next();
				List<Integer> codesetids = (List<Integer>) m.getValue();
				for (Integer codesetId : codesetids) {
					ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
					ps.setInt(2, ApplicationUtil.parseInt(m.getKey()));
					ps.setInt(3, codesetId);
					ps.addBatch();
					ps.clearParameters();
				}
			}
			// The whole map goes out as one batch with no size limit, unlike the 5000-row flushing
			// in the insert methods.
			int[] rowCount = ps.executeBatch();
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (SQLException es) {
			try {
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method assignCodesetsToNewColumns rollback ", er);
			}
			logger.error("Exception Occured during Method insertIndexes ", es);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Returns the tables of one environment, limited to root tables when b_rootTableCheck is true.
	 * envid must parse as an int, or NumberFormatException is thrown.
	 */
	public static List<TablesVo> retrieveTables(String envid, boolean b_rootTableCheck) {
		try {
			Connection connection = null;
			List<TablesVo> tables = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			tables = new ArrayList<TablesVo>();
			try {
				connection = ADSConnectionPool.getConnection();
				if(b_rootTableCheck) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyenvid");
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyenvid");
				}
				ps.setFetchSize(1000);
				ps.setInt(1, Integer.parseInt(envid));
				rs = ps.executeQuery();
				while (rs.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
					tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(rs.getString("system_env_name"));
					tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rs.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
					tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
					tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
					tablesVo.setType(rs.getString("TYPE"));
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
					tablesVo.setStmId(rs.getString("STM_ID"));
					tablesVo.setSce_id(rs.getString("SCE_ID"));
					tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
					tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
					tables.add(tablesVo);
				}
			} catch (SQLException es) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envid), es);
				// SQL errors are logged with the id stripped of line breaks and then rethrown as
				// DaoException, unlike loadEnvTables, which returns a partial result.
				throw new DaoException("Exception Occured during Method retrieveTables " + envid);
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return tables;
		} catch (Throwable undeclared) {
			// rethrows checked exceptions without declaring them
			throw rethrowUnchecked(undeclared);
		}
	}

	// Loads the tables of an environment as JSON objects.
	public static JSONArray loadEnvTables(String envId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray resultArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.loadenvtables");
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(envId));
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject jsonObj = new JSONObject();
				// The numeric ids are sent as strings while hasChilds is sent as a boolean, so
				// JSON consumers must read those keys with those types.
				jsonObj.put("systemId", String.valueOf(rs.getInt("SYSTEM_ID")));
				jsonObj.put("tableType", rs.getString("TYPE"));
				jsonObj.put("envId", rs.getString("SCE_ID"));
				jsonObj.put("sysEnvName", rs.getString("system_env_name"));
				jsonObj.put("sysName", rs.getString("SYSTEM_NAME"));
				jsonObj.put("id", String.valueOf(rs.getInt("STM_ID")));
				jsonObj.put("name", rs.getString("TABLE_NAME"));
				jsonObj.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
				jsonObj.put("hasChilds", rs.getBoolean("HasChilds"));
				jsonObj.put("objectType", "SM_TABLE");
				jsonObj.put("physicalTableName", rs.getString("PHYSICAL_TABLE_NAME"));
				jsonObj.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
				resultArray.put(jsonObj);
			}
		} catch (SQLException es) {
			logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envId), es);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return resultArray;
	}


	public static JSONArray getMetadataColumns2(String tnid, String fileTypeFile, String stcmid, String currDBType) {
		final String ustnode = tnid;
		Connection conn = null;
		ResultSet rs = null;
		JSONArray tableArr = new JSONArray();
		PreparedStatement pstmt = null;
		String[] splitString;

		// The node id must hold at least three ':'-separated parts; with fewer, the method returns
		// null rather than an empty array, so callers must check for null. Only the first part is
		// used as the query parameter.
		splitString = tnid.split(":");
		if (splitString.length < 3)
			return null;
		tnid = splitString[0];
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.getmetadatacolumns");
			pstmt.setString(1, stcmid);
			pstmt.setString(2, tnid);
			pstmt.setString(3, stcmid);
			rs = pstmt.executeQuery();

			// The first element of the result is always the full node id as passed in, so entries
			// from the query start at index 1; when the query fails, the array holds only this
			// element.
			tableArr.put(ustnode);
			while (rs.next()) {
				JSONObject json = new JSONObject();
				try {
					json.put("ENTITY", rs.getString("TABLE_NAME"));
					json.put("TYPE", rs.getString("TYPE"));
					json.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
					// The extra keys are added only for table-like file types on hierarchical
					// database types. In that case TYPE is overwritten with ENTITY_TYPE, so TYPE
					// means something different in the two shapes of entry.
					if (("TABLE".equals(fileTypeFile)
							|| "ENTITY".equals(fileTypeFile)
							|| "SYNONYM".equals(fileTypeFile)
							|| "VIEW".equals(fileTypeFile))
							&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(currDBType)) {
						json.put("STM_ID", rs.getString("STM_ID"));
						json.put("STCM_ID", rs.getString("STCM_ID"));
						json.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
						json.put("HasChilds", rs.getBoolean("HasChilds"));
						json.put("TYPE", rs.getString("ENTITY_TYPE"));
						json.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
						json.put("PHYSICAL_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
					}
					// Each entry is added as a JSON string, not as a nested object, so readers
					// must parse it again. A row that fails to convert is logged and skipped, and
					// the loop goes on.
					tableArr.put(json.toString());
				} catch (JSONException e) {
					logger.error("Exception occured in getMetadataColumns() method : " + e.getMessage(), e);
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getMetadataColumns method,for nodeId: "
					+ ApplicationUtil.replaceCLRFString(ustnode), exception);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return tableArr;
	}

	public static List<TablesVo> retrieveTables(final String systemId, final boolean getRootOnly, String envId) {
		Connection con = null;
		PreparedStatement ps = null;

		ResultSet rs = null;
		List<TablesVo> tables = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			// getRootOnly only chooses which query runs; both queries take the same four
			// parameters in the same order.
			if (getRootOnly) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfigurationbyenvid");
			} else {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfigurationbyenvid");
			}
			ps.setFetchSize(1000);

			ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
			ps.setString(2, envId);
			ps.setString(3, "CONFIG_MM_TREE_METADATA");
			// systemId must be a decimal integer. A NumberFormatException is not caught by the
			// SQLException handler and reaches the caller, while SQL errors are logged and give a
			// possibly partial list.
			ps.setInt(4, Integer.parseInt(systemId));

			rs = ps.executeQuery();

			while (rs.next()) {
				TablesVo tablesVo = new TablesVo();
				tablesVo.setSystemId(rs.getString("system_id"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));

				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));

				tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));

				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

				tablesVo.setLastModifiedDateTime(
						DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));

				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(
						ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));

				tables.add(tablesVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveTables "
					+ ApplicationUtil.replaceCLRFString(systemId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tables;
	}

	/**
	 * The preference argument is only checked for null and is never bound. If any argument is
	 * null, nothing runs and the status returns unset.
	 */
	public static RequestStatus insertUserPreference(String preference, String key, String value) {
		RequestStatus<Object> requestStatus = new RequestStatus<Object>();
		Connection con = null;
		PreparedStatement ps = null;
		int result = 0;
		if (preference != null && key != null && value != null) {
			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce");
				ps.setString(1, key);
				ps.setString(2, value);

				result = ps.executeUpdate();

				if (result > 0) {
					requestStatus.setRequestSuccess(true);

				}

			} catch (Exception e) {
				logger.error("Exception Occured in insertUserPreference method", e);
				return requestStatus;

			} finally {
				ADSConnectionPool.release(null, ps, con);

			}
		}
		return requestStatus;
	}

	/**
	 * This tries an update first and inserts only when no row was changed, so a first call for a
	 * user creates the row and later calls overwrite it. Success means the last statement that ran
	 * changed at least one row.
	 */
	public static RequestStatus updateUserVersion(String settingsVersionNumber, String curUserName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int updatePref = 0;

		RequestStatus<Object> requestStatus = new RequestStatus<Object>();
		try {

			conn = ADSConnectionPool.getConnection();
			String preference = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.updateuserprefrnce");
			pstmt.setString(1, curUserName);
			pstmt.setString(2, settingsVersionNumber);
			// The preference name is bound inside '%' wildcards, so the update matches any stored
			// preference whose value contains this label, not only an exact match.
			pstmt.setString(3, "%" + preference + "%");
			updatePref = pstmt.executeUpdate();

			if (updatePref > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				// The insert reuses the same connection, so the statement from the update is
				// released first; only the statement is released here, and the finally block
				// releases the second statement together with the connection.
				ADSConnectionPool.release(null, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce");
				// The insert binds the version number first and the user name second, the reverse
				// of the update above and the same order insertUserPreference uses for key and
				// value.
				pstmt.setString(1, settingsVersionNumber);
				pstmt.setString(2, curUserName);
				updatePref = pstmt.executeUpdate();
				if (updatePref > 0) {
					requestStatus.setRequestSuccess(true);

				}

			}

		} catch (Exception e) {
			logger.error("Exception Occured in updateUserVersion method", e);
			return requestStatus;

		} finally {
			ADSConnectionPool.release(null, pstmt, conn);

		}
		return requestStatus;
	}

	/**
	 * SneakyThrows lets the checked DaoException thrown on SQL errors leave without a throws
	 * clause. A non-numeric id throws NumberFormatException from parseInt.
	 */
	@SneakyThrows
	public static TableColumnVo getColumnById(String id) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		TableColumnVo columnVo = new TableColumnVo();
		new CommonDao();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadatabycolid");
			pstmt.setInt(1, Integer.parseInt(id));
			rs = pstmt.executeQuery();

			// Each row overwrites the same object, so if the id matches several rows the last one
			// wins; if none match, an empty object is returned rather than null.
			while (rs.next()) {
				rs.getString("TABLE_NAME");

				String columnName = rs.getString("COLUMN_NAME");
				String colDataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String colLength = rs.getString("COL_LENGTH");
				String colPrecision = rs.getString("COL_PRECISION");
				String colDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String colETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String colIdentityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
				String systemId = rs.getString("SCE_ID");
				String colDef = rs.getString("COL_DEF");
				String columnComments = rs.getString("COLUMN_COMMENTS");

				Timestamp dt_c_l_modi_dt_time = rs.getTimestamp("CREATED_DATETIME");

				Timestamp dt_l_modi_dt_time = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String c_l_modi_dt_time = CommonDao.formatTimestamp(dt_c_l_modi_dt_time);

				String lastmodifyby = rs.getString("LAST_MODIFIED_BY");

				String l_modi_dt_time = CommonDao.formatTimestamp(dt_l_modi_dt_time);

				String created_by = rs.getString("CREATED_BY");

				String hasnullCons = rs.getString("COL_NULLABLE_FLAG");
				String minvalue = rs.getString("MIN_VALUE");
				String maxvalue = rs.getString("MAX_VALUE");
				String percentnullvalue = rs.getString("PERCENT_NULL_VALUE");
				String scale = rs.getString("COL_SCALE");
				String primarykeyflag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalkeyflag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = ApplicationUtil.isNullOrEmpty(rs.getString("FK_TABLE_NAME")) ? ""
						: rs.getString("FK_TABLE_NAME");
				String fk_column_name = ApplicationUtil.isNullOrEmpty(rs.getString("FK_COLUMN_NAME")) ? ""
						: rs.getString("FK_COLUMN_NAME");
				String fkeyflag = rs.getString("FOREIGN_KEY_FLAG");

				String dataDomain = rs.getString("COL_DATA_DOMAIN");
				String logical_col_name = rs.getString("LOGICAL_COLUMN_NAME");
				String expanded_logical_name = rs.getString("EXPANDED_LOGICAL_NAME");

				String sdiFlag = rs.getString("SDI_FLAG");
				// These user fields turn both SQL NULL and the literal text "null" into an empty
				// string, so the trim calls below on them cannot fail on null.
				String sdiDesc = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				String domainNode = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String dataSubject = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String dataClass = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String dataDef = rs.getString("USER_DEFINATION4") != null
						&& !"null".equals(rs.getString("USER_DEFINATION4")) ? rs.getString("USER_DEFINATION4") : "";
				String dataComments = rs.getString("USER_DEFINATION5") != null
						&& !"null".equals(rs.getString("USER_DEFINATION5")) ? rs.getString("USER_DEFINATION5") : "";

				String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null
						&& !"null".equals(rs.getString("USER_DEFINATION6")) ? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null
						&& !"null".equals(rs.getString("USER_DEFINATION7")) ? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null
						&& !"null".equals(rs.getString("USER_DEFINATION8")) ? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null
						&& !"null".equals(rs.getString("USER_DEFINATION9")) ? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");

				String stcm_id = rs.getString("STCM_ID");
				String stmid = rs.getString("STM_ID");

				String sdiclassificationid = rs.getString("SDI_CLASS_ID");
				String sdiclassificationName = rs.getString("SDI_CLASS_NAME");
				int eln_expand = rs.getInt("EXPAND_ELN");
				int dataprofilescoreId = rs.getInt("DATA_PROFILE_SCORE");
				float dq_tool_score = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float td_impact_score = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				String externalDriftAlert = rs.getString("DRIFT_ALERT");
				String dataProfileScore = "";
				// A score id of 0 or below, which includes a NULL column read by getInt, leaves
				// the display name empty instead of looking it up.
				if (dataprofilescoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							dataprofilescoreId + "");
				}
				String xPath = rs.getString("XPATH");

				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(colDefaultValue != null ? colDefaultValue.trim() : "");
				columnVo.setColumnDataDomain(dataDomain != null ? dataDomain.trim() : "");
				columnVo.setColumnDataType(colDataType != null ? colDataType.trim() : "");
				columnVo.setStorageType(storageType != null ? storageType.trim() : "");
				columnVo.setColumnDefination(colDef != null ? colDef.trim() : "");
				columnVo.setColumnETLDefaultValue(colETLDefaultValue != null ? colETLDefaultValue.trim() : "");
				columnVo.setColumnIdentityFlag(colIdentityFlag);
				columnVo.setColumnLength(colLength != null ? colLength.trim() : "");
				columnVo.setColumnPrecision(colPrecision != null ? colPrecision.trim() : "");
				columnVo.setColumnScale(scale != null ? scale.trim() : "");
				columnVo.setCreatedBy(created_by);
				columnVo.setCreatedDateTime(c_l_modi_dt_time);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(fkeyflag);
				columnVo.setIsNullable(hasnullCons);
				columnVo.setIsPrimaryKey(primarykeyflag);
				columnVo.setLastModifiedBy(lastmodifyby);
				columnVo.setLastModifiedDateTime(l_modi_dt_time);
				// Unlike the guarded fields above, these values are trimmed without a null check,
				// so a NULL in any of these columns throws NullPointerException, which is not
				// caught by the SQLException handler.
				columnVo.setLogicalColumnName(logical_col_name.trim());
				columnVo.setExpandedLogicalName(expanded_logical_name.trim());
				columnVo.setMaxValue(maxvalue.trim());
				columnVo.setMinValue(minvalue.trim());
				columnVo.setNaturalKeyFlag(naturalkeyflag);
				columnVo.setPercentNullValue(percentnullvalue.trim());
				columnVo.setSdiDescription(sdiDesc);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(domainNode.trim());
				columnVo.setUserDef2(dataSubject.trim());
				columnVo.setUserDef3(dataClass.trim());
				columnVo.setUserDef4(dataDef.trim());
				columnVo.setUserDef5(dataComments.trim());
				columnVo.setColumnComments(columnComments.trim());

				columnVo.setUsedInGapAnalysis(usedInGapAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);

				columnVo.setSdiClassificationId(sdiclassificationid != null ? sdiclassificationid.trim() : "");
				columnVo.setSdiClassificationName(sdiclassificationName.trim());
				columnVo.setStcmid(stcm_id);
				columnVo.setStm_id(stmid);
				columnVo.setSceId(systemId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION") != null ? rs.getString("FILE_STARTING_POSITION").trim() : "");

				// A stored EXPAND_ELN of 0 marks the column as expanded; any other value, and a
				// NULL read as 0 by getInt, has its own effect: NULL also gives true.
				columnVo.setElnExpanded(eln_expand == 0);

				columnVo.setDataProfileScoreId(dataprofilescoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME") != null ? rs.getString("PHYSICAL_COLUMN_NAME").trim() : "");

				columnVo.setDqScore(dq_tool_score);
				columnVo.setImpactScore(td_impact_score);
				columnVo.setExternalDriftAlert(externalDriftAlert);
				columnVo.setXpath(xPath);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getTableColumns method,for columnId"
					+ ApplicationUtil.replaceCLRFString(id), sqlException);
			throw new DaoException("Exception Occured during getTableColumns method,for columnId " + id);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return columnVo;

	}

	/**
	 * Returns one entry per column of the given table id, in query order; an SQL error is logged
	 * and rethrown as DaoException, and a non-numeric id throws NumberFormatException.
	 */
	@SneakyThrows
	public static List<TableColumnVo> retrieveColumns(String metaDataTableId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<TableColumnVo> columns = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtabbytblid");
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(metaDataTableId));
			rs = ps.executeQuery();
			while (rs.next()) {
				TableColumnVo columnsVo = new TableColumnVo();
				columnsVo.setSystemId(rs.getString("SYSTEM_ID"));
				columnsVo.setSystemName(rs.getString("SYSTEM_NAME"));
				columnsVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
				columnsVo.setTableName(rs.getString("TABLE_NAME"));

				columnsVo.setColumnName(rs.getString("COLUMN_NAME"));

				columnsVo.setStcmid(rs.getString("STCM_ID"));
				columnsVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				columnsVo.setColumnDataType(rs.getString("COL_DATATYPE"));
				columnsVo.setStorageType(rs.getString("STORAGE_TYPE"));
				columnsVo.setColumnLength(rs.getString("COL_LENGTH"));
				columnsVo.setColumnDefination(rs.getString("COL_DEF"));
				columnsVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				columnsVo.setCreatedBy(rs.getString("CREATED_BY"));
				columnsVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				columnsVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				columnsVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				columnsVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				columnsVo.setColumnClass(rs.getString("COLUMN_CLASS"));
				// The Y/N flags are turned into "1" or "0", with any value other than Y in any
				// case, including NULL, giving "0"; getColumnById passes these flags through as
				// stored.
				columnsVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
				columnsVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
				columnsVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "1" : "0");
				columnsVo.setSceId(rs.getString("SCE_ID"));
				columnsVo.setStm_id(rs.getString("STM_ID"));
				columnsVo.setType(rs.getString("TYPE"));

				columns.add(columnsVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveColumns "
					+ ApplicationUtil.replaceCLRFString(metaDataTableId), sqlException);
			throw new DaoException("Exception Occured during Method retrieveColumns " + metaDataTableId);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return columns;
	}


	/**
	 * Returns ID/NAME pairs of environments whose name matches the typed text, optionally limited
	 * to one system. Empty text returns an empty list without opening a connection.
	 */
	public final List<Map<String,String>> getEnvironmentSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>(); 
		String sql="";
		int paramIndex =0;

		try {
			String environmentName = (String) paraMap.get("EnvironmentName");
			if("".equals(environmentName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			// The JSON must carry all four keys below, since JSONObject.get throws on a missing
			// key and the method then returns an empty list.
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			// Builds the LIKE pattern. For example, "ab" gives "ab%ab" when both starts-with and
			// ends-with are "Y", "ab%" for starts-with, "%ab" for ends-with, "ab" unchanged for
			// exact match, and "%ab%" otherwise. Starts-with and ends-with are checked before
			// exact match, so they win when more than one flag is set.
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				environmentName = environmentName+"%"+environmentName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				environmentName = environmentName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				environmentName = "%"+environmentName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				environmentName = "%"+environmentName+"%";
			}
			paramIndex=0;
			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			// An empty SYSTEM_ID means "all systems". Any other value selects the query that adds
			// a system filter.
			if("".equals(systemId)){
				// Users without the com.ads.master permission get the per-user query. With a null
				// userDetails the unrestricted query is used.
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestions");
				}
				// An underscore is a single-character wildcard in LIKE. Escaping it with a
				// backslash makes it match literally, and the ESCAPE clause is spliced in only
				// then. Otherwise the placeholder is blanked so the SQL still parses.
				if(environmentName.contains("_")){
					environmentName = environmentName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				// The per-user queries expect three leading parameters in this order: environment
				// type id, user type id, user id. Every later index shifts by three.
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysid");
				}
				if(environmentName.contains("_")){
					environmentName = environmentName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,systemId);
			}
			// The name pattern is always the last bound parameter, so it must remain the final "?"
			// in every query variant.
			preparedStatement.setString(++paramIndex,environmentName);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				outputMap = new HashMap<>();
				outputMap.put("ID", resultSet.getString("SCE_ID"));
				outputMap.put("NAME", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at environmentSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}

	/**
	 * Same as getEnvironmentSuggestions for tables. ENV_ID takes precedence over SYSTEM_ID, and
	 * when both are empty all tables are searched.
	 */
	public final List<Map<String,String>> getTableSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>(); 
		String sql="";
		int paramIndex =0;

		try {
			String tableName = (String) paraMap.get("TableName");
			if("".equals(tableName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			// ENV_ID and SYSTEM_ID are both required keys, even when empty.
			String envId = (String) json.get("ENV_ID").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				tableName = tableName+"%"+tableName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				tableName = tableName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				tableName = "%"+tableName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				tableName = "%"+tableName+"%";
			}

			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			paramIndex=0;
			// Only one scope filter is applied: environment first, then system, then none.
			if(!"".equals(envId)){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvid");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,envId);

			}else if(!"".equals(systemId)){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysid");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,systemId);

			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestions");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
			}
			preparedStatement.setString(++paramIndex, tableName);
			// The fetch size only controls how many rows the driver pulls per round trip. It does
			// not cap the result.
			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				String tableId = resultSet.getString("STM_ID");
				outputMap = new HashMap<>();
				outputMap.put("ID", tableId);
				outputMap.put("NAME", resultSet.getString("TABLE_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at tableSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}

	/**
	 * Same as the other suggestion methods for columns. Scope precedence is table id, then
	 * environment id, then system id, then none.
	 */
	public final List<Map<String,String>> getColumnSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>();  
		String sql="";
		int paramIndex =0;

		try {
			String columnName = (String) paraMap.get("ColumnName");
			if("".equals(columnName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			String envId = (String) json.get("ENV_ID").toString();
			// TABLE_ID, ENV_ID and SYSTEM_ID are all required keys. An empty string means "not
			// set".
			String tableId = (String) json.get("TABLE_ID").toString();
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				columnName = columnName+"%"+columnName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				columnName = columnName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				columnName = "%"+columnName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				columnName = "%"+columnName+"%";
			}

			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			paramIndex=0;
			if(!"".equals(tableId)){//filter by table id
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabid");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				// In this branch the scope id is bound before the name, right after the optional
				// three permission parameters.
				preparedStatement.setString(++paramIndex,tableId);
				preparedStatement.setString(++paramIndex,columnName);

			}else if(!"".equals(envId)){//filter by environment id
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvid");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,envId);
				preparedStatement.setString(++paramIndex,columnName);
			}else if(!"".equals(systemId)){//filter by system id
				// This branch has no per-user query variant, so the system id and name are always
				// bound at fixed positions 1 and 2.
				sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynamesysid");
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1,systemId);
				preparedStatement.setString(2,columnName);
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestions");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,columnName);
			}

			// This applies to whichever branch prepared the statement. Every branch has already
			// bound the name pattern.
			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				String columnId = resultSet.getString("STCM_ID");
				outputMap = new HashMap<>();
				outputMap.put("ID", columnId);
				outputMap.put("NAME", resultSet.getString("COLUMN_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at columnSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}

	/**
	 * Raw list of LinkedHashMap rows, keeping the column order used to fill each row.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public final List getMetadataDetails(HashMap<String,Object> paraMap){

		Connection connection = null;
		List resultList = new ArrayList();
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		LinkedHashMap tempMap=null;
		boolean associatedToBT = false;
		try
		{
			connection = ADSConnectionPool.getConnection();
			String systemName="";
			String str;
			String envName=null;
			String tableName=null; 
			String columnName=null;
			String exactMatch="";
			String startsWithOrEndsWith="";
			String endsWith="";
			int usePerm=0;
			String query;
			// SYSTEM_NAME, EXACT_MATCH, STARTS_WITH and ENDS_WITH are required when AdditionalData
			// is present. ENV_NAME, TABLE_NAME and COLUMN_NAME are optional and stay null when
			// absent.
			if((str =(String) paraMap.get("AdditionalData"))!= null)
			{			
				JSONObject jsonArray = new JSONObject(str) ; 	
				// these names are bound as statement parameters of the filter below
				systemName= jsonArray.get("SYSTEM_NAME").toString();
				if(jsonArray.has("ENV_NAME")){
					envName=jsonArray.get("ENV_NAME").toString();
				}
				if(jsonArray.has("TABLE_NAME")){
					tableName=jsonArray.get("TABLE_NAME").toString();
				}
				if(jsonArray.has("COLUMN_NAME")){
					columnName=jsonArray.get("COLUMN_NAME").toString();
				}
				exactMatch=jsonArray.get("EXACT_MATCH").toString();
				startsWithOrEndsWith=jsonArray.get("STARTS_WITH").toString();
				endsWith=jsonArray.get("ENDS_WITH").toString();
				if(jsonArray.has("BGM_TERM_ASSOCIATED_VIEW")) {
					associatedToBT=jsonArray.getBoolean("BGM_TERM_ASSOCIATED_VIEW");
				}
			}

			if(associatedToBT){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassocbyuser");
				}else{
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassoc");
				}
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
				}else{
					// For privileged users the query is chosen by the deepest level supplied. A
					// missing environment means a system-level query, even if a table or column
					// name was given.
					if(envName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoBySystem");   
					}else if(tableName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoByEnvironment");
					}else if(columnName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoByTable");
					}else{
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfo");
					}
				}
			}

			// filterby and filterParams must stay in step: each " = ?" or " LIKE ?" fragment
			// appended here is matched by exactly one entry, in the same order. These are the only
			// parameters bound below.
			String filterby="";
			List<String> filterParams = new ArrayList<>();
			// First pass: an exact case-insensitive match, or a contains match such as "%ab%".
			if("Y".equals(exactMatch)){
				if(systemName != null && !"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) = Upper(?) ";
					filterParams.clear();
					filterParams.add(systemName);
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(?) ";
					filterParams.add(envName);
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) = Upper(?) ";
					filterParams.add(tableName);
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
					filterParams.add(columnName);
				}
			}else{
				if(systemName != null && !"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + systemName + "%");
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envName + "%");
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tableName + "%");
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + columnName + "%");
				}
			}

			// A second pass that may rebuild the filter. STARTS_WITH "Y" gives a suffix pattern
			// "%ab", and ENDS_WITH "N" gives a prefix pattern "ab%". The clear() runs only when
			// the system name is non-empty.
			if("Y".equals(startsWithOrEndsWith)){
				if(!"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + systemName);
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envName);
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tableName);
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + columnName);
				}
			}else if ("N".equals(endsWith)){
				if(!"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add(systemName + "%");
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add(envName + "%");
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add(tableName + "%");
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add(columnName + "%");
				}			
			}

			// Type ids are substituted as text into the business-term query before any statement
			// is prepared.
			if(associatedToBT) {
				query = query.replace("%SM_COLUMN_TYPE_ID%", AMMObjectTypes.SM_COLUMN_ID);
				query = query.replace("%BGM_BT_TYPE_ID%", AMMObjectTypes.BGM_TERM_ID);
			}
			String querysb = query;	
			if(usePerm!=0){
				querysb = StringUtils.replaceOnce(querysb, "?",AMMObjectTypes.SM_ENVIRONMENT_ID);
				querysb = StringUtils.replaceOnce(querysb, "?", AMMObjectTypes.ADS_USER_ID);
				querysb = StringUtils.replaceOnce(querysb, "?", (initialized?'\'':"N\'")+ userDetails.getUserId() +"\'");
			}	
			// The filter fragment is inserted last, after the placeholder replacements, so its "?"
			// marks are the only ones left to bind.
			querysb = querysb.replace("%FILTERBY%", filterby);
			callableStatement = connection.prepareCall(querysb);
			int paramIndex = 0;
			// Indexes start at 1 and follow the order in which the fragments were added to
			// filterby.
			for (String filterParam : filterParams) {
				callableStatement.setString(++paramIndex, filterParam);
			}
			resultSet = callableStatement.executeQuery();

			while (resultSet.next()){
				tempMap = new LinkedHashMap<String, Object>();
				tempMap.put("SYSTEM_NAME",resultSet.getString("system_name"));
				// STCMID is overwritten at each deeper level that was requested, so it ends up as
				// the id of the most specific object: the system, environment, table or column id.
				tempMap.put("STCMID", resultSet.getString("SYSTEM_ID"));
				if(envName!=null){
					tempMap.put("ENV_NAME",resultSet.getString("system_env_name"));
					tempMap.put("STCMID", resultSet.getString("SCE_ID"));
				}else{
					tempMap.put("ENV_NAME","");
				}
				if(tableName!=null){
					tempMap.put("TABLE_NAME",resultSet.getString("table_name"));
					tempMap.put("STCMID", resultSet.getString("STM_ID"));
				}else{
					tempMap.put("TABLE_NAME","");
				}
				if(columnName!=null){
					tempMap.put("COLUMN_NAME",resultSet.getString("column_name"));
					tempMap.put("sdiflag",resultSet.getString("sdi_flag"));
					tempMap.put("sdidescription",resultSet.getString("sdi_description"));
					tempMap.put("STCMID", resultSet.getString("STCM_ID"));
				}else{
					tempMap.put("COLUMN_NAME","");
					tempMap.put("sdiflag",resultSet.getString("sdi_flag"));
					tempMap.put("sdidescription",resultSet.getString("sdi_description"));
				}
				// Composite key of all four ids, for example "10:20:30:40". A missing level shows
				// up as "null" in its slot.
				tempMap.put("IDS", resultSet.getString("SYSTEM_ID") + ":" + resultSet.getString("SCE_ID") + ":" + resultSet.getString("STM_ID") + ":" 
						+ resultSet.getString("STCM_ID"));

				if(associatedToBT) {
					// getInt turns a SQL NULL into 0, so an unassociated row yields "0".
					tempMap.put("ASSOC_BUS_TERM_ID", String.valueOf(resultSet.getInt("ASSOC_BUS_TERM_ID")));
				}

				resultList.add(tempMap);
			}
		} 
		catch(Exception exception){
			logger.error("Exception occured in method : getMetadataDetails ", exception);
		}
		finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return resultList;
	}


	/**
	 * Builds a two-sheet workbook comparing the table and column metadata of two table sets and
	 * streams it as the HTTP response. Each result row carries the A side's values, with fields
	 * that differ from the B side shown in bold red.
	 */
	public static void exportTableComparison(String tablesId1, String tablesId2, HttpServletResponse response)
			throws IOException {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		int count = 0;
		// The workbook is built in memory before any query runs, so the response is only written
		// once both sheets are complete.
		Workbook workbook = new XSSFWorkbook();
		CellStyle wrapStyle = workbook.createCellStyle();
		wrapStyle.setWrapText(true);
		wrapStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font headerFont = workbook.createFont();
		headerFont.setBold(true);
		wrapStyle.setFont(headerFont);
		CellStyle style = workbook.createCellStyle();
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setWrapText(true);
		// Creating sheet
		Sheet sheet = workbook.createSheet("Table Level Changes");
		CellStyle boldRedStyle = workbook.createCellStyle();
		Font headerFontred = workbook.createFont();
		headerFontred.setBold(true);
		headerFontred.setColor(IndexedColors.RED.getIndex());
		boldRedStyle.setFont(headerFontred);
		sheet.setDefaultColumnWidth(30);
		// Header order must match the cell indexes 0 to 8 used for the data rows below.
		String headerRow = "#,Change Description,System Name, Environment,Table,Definition,Logical Name,Expanded Logical Name, Comments";
		String[] tableHeader = headerRow.split(",");
		Row row = sheet.createRow(0);
		for (int i = 0; i < tableHeader.length; i++) {
			Cell cell = row.createCell(i);
			cell.setCellValue(tableHeader[i]);
		}
		try {
			conn = ADSConnectionPool.getConnection();
			// The statement is bound with the ids in the order 1, 2, 2, 1, so its four
			// placeholders must expect that order.
			stmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids");
			stmt.setString(1, tablesId1);
			stmt.setString(2, tablesId2);
			stmt.setString(3, tablesId2);
			stmt.setString(4, tablesId1);
			// A fetch size of 1000 limits how many rows the driver pulls per round trip.
			stmt.setFetchSize(1000);
			rs = stmt.executeQuery();
			int rowNum = 1;
			while (rs.next()) {
				String A_SYSTEMNAME = rs.getString("A_SYSTEMNAME");
				String A_ENVNAME = rs.getString("A_ENVNAME");
				String A_TBLNAME = rs.getString("A_TBLNAME");
				String A_TBLDEF = rs.getString("A_TBLDEF");
				String A_TBLLOGINAME = rs.getString("A_TBLLOGINAME");
				String A_EX_TBLLOGINAME = rs.getString("A_EX_TBLLOGINAME");
				String A_TBLCOMM = rs.getString("A_TBLCOMM");
				String B_TBLNAME = rs.getString("B_TBLNAME");
				String B_TBLDEF = rs.getString("B_TBLDEF");
				String B_TBLLOGINAME = rs.getString("B_TBLLOGINAME");
				String B_EX_TBLLOGINAME = rs.getString("B_EX_TBLLOGINAME");
				String B_TBLCOMM = rs.getString("B_TBLCOMM");
				// Empty strings stand in for nulls, so a value missing on both sides compares as
				// equal and leaves its cell unhighlighted.
				if (B_TBLNAME == null)
					B_TBLNAME = "";
				if (A_TBLDEF == null)
					A_TBLDEF = "";
				if (A_TBLLOGINAME == null)
					A_TBLLOGINAME = "";
				if (A_EX_TBLLOGINAME == null)
					A_EX_TBLLOGINAME = "";
				if (A_TBLCOMM == null)
					A_TBLCOMM = "";
				if (B_TBLLOGINAME == null)
					B_TBLLOGINAME = "";
				if (B_EX_TBLLOGINAME == null)
					B_EX_TBLLOGINAME = "";
				if (B_TBLCOMM == null)
					B_TBLCOMM = "";
				if (B_TBLDEF == null)
					B_TBLDEF = "";
				String ChangeDescription = "";

				// An empty B_TBLNAME means the table has no match on the other side. That case
				// gets this text alone, since every check below also needs the names to match.
				if (!A_TBLNAME.equalsIgnoreCase(B_TBLNAME)) {
					ChangeDescription = "Table Exists in one Environment and not the other";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
					ChangeDescription += "Definition , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
					ChangeDescription += "Logical Name , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
					ChangeDescription += "Expanded Logical Name , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
					ChangeDescription += "Comments , ";
				}

				// This removes the trailing separator left by the appends. For example,
				// "Definition , Comments , " becomes "Definition , Comments ". A description
				// without a comma is left as is.
				if (ChangeDescription.contains(",")) {
					ChangeDescription = ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
				}
				Row rowData = sheet.createRow(rowNum);
				Cell cellData = rowData.createCell(0);
				// count numbers the data rows from 1 and is reset before the second sheet.
				cellData.setCellValue(++count);
				cellData = rowData.createCell(1);
				cellData.setCellValue(ChangeDescription);
				cellData = rowData.createCell(2);
				cellData.setCellValue(A_SYSTEMNAME);
				cellData = rowData.createCell(3);
				cellData.setCellValue(A_ENVNAME);
				cellData = rowData.createCell(4);
				cellData.setCellValue(A_TBLNAME);

				// The same comparison that built ChangeDescription decides the red styling, so the
				// highlighted cells always match the listed changes.
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
					cellData = rowData.createCell(5);
					cellData.setCellValue(A_TBLDEF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(5);
					cellData.setCellValue(A_TBLDEF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
					cellData = rowData.createCell(6);
					cellData.setCellValue(A_TBLLOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(6);
					cellData.setCellValue(A_TBLLOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
					cellData = rowData.createCell(7);
					cellData.setCellValue(A_EX_TBLLOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(7);
					cellData.setCellValue(A_EX_TBLLOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
					cellData = rowData.createCell(8);
					cellData.setCellValue(A_TBLCOMM);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(8);
					cellData.setCellValue(A_TBLCOMM);
				}
				rowNum++;
			}
			// Resets the row counter so the column sheet is also numbered from 1.
			count = 0;
			Sheet columnSheet = workbook.createSheet("Column Level Changes");
			columnSheet.setDefaultColumnWidth(30);
			// Header order must match the cell indexes 0 to 17 used for the column rows below.
			String header = "#,Change Description,System Name, Environment,Table,Column,Data Type,Length,Precision, Scale,Primary Key,Natural Key, Foreign Key, Nullability,Definition,Logical Name,Expanded Logical Name, Comments";
			String[] result = header.split(",");
			Row rowColumns = columnSheet.createRow(0);
			for (int i = 0; i < result.length; i++) {
				Cell cell = rowColumns.createCell(i);
				cell.setCellValue(result[i]);
			}
			// The first result set and statement are released before the same connection is reused
			// for the second query. The connection itself is released only in finally.
			ADSConnectionPool.release(rs, stmt);
			stmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids");
			// Same 1, 2, 2, 1 binding order as the table query.
			stmt.setString(1, tablesId1);
			stmt.setString(2, tablesId2);
			stmt.setString(3, tablesId2);
			stmt.setString(4, tablesId1);
			stmt.setFetchSize(1000);
			rs = stmt.executeQuery();
			int rowNum1 = 1;
			while (rs.next()) {
				String A_SYSTEMNAME = rs.getString("A_SYSTEMNAME");
				String A_ENVNAME = rs.getString("A_ENVNAME");
				String A_TBLNAME = rs.getString("A_TBLNAME");
				String A_COLNAME = rs.getString("A_COLNAME");
				String A_DT = rs.getString("A_DT");
				String A_LEN = rs.getString("A_LEN");
				String A_PR = rs.getString("A_PR");
				String A_SCL = rs.getString("A_SCL");
				String A_PK = rs.getString("A_PK");
				String A_NKF = rs.getString("A_NKF");
				String A_FK = rs.getString("A_FK");
				String A_NF = rs.getString("A_NF");
				String A_COLDEF = rs.getString("A_COLDEF");
				String A_LOGINAME = rs.getString("A_LOGINAME");
				String A_EX_LOGINAME = rs.getString("A_EX_LOGINAME");
				String A_COMM = rs.getString("A_COMM");
				String B_TBLNAME = rs.getString("B_TBLNAME");
				String B_COLNAME = rs.getString("B_COLNAME");
				String B_DT = rs.getString("B_DT");
				String B_LEN = rs.getString("B_LEN");
				String B_PR = rs.getString("B_PR");
				String B_SCL = rs.getString("B_SCL");
				String B_PK = rs.getString("B_PK");
				String B_NKF = rs.getString("B_NKF");
				String B_FK = rs.getString("B_FK");
				String B_NF = rs.getString("B_NF");
				String B_COLDEF = rs.getString("B_COLDEF");
				String B_LOGINAME = rs.getString("B_LOGINAME");
				String B_EX_LOGINAME = rs.getString("A_EX_LOGINAME");
				String B_COMM = rs.getString("B_COMM");

				// Same null-to-empty rule as the table sheet, so nulls on both sides do not count
				// as a difference.
				if (B_TBLNAME == null)
					B_TBLNAME = "";
				if (A_DT == null)
					A_DT = "";
				if (A_LEN == null)
					A_LEN = "";
				if (A_PR == null)
					A_PR = "";
				if (A_SCL == null)
					A_SCL = "";
				if (A_PK == null)
					A_PK = "";
				if (A_NKF == null)
					A_NKF = "";
				if (A_FK == null)
					A_FK = "";
				if (A_NF == null)
					A_NF = "";
				if (A_COLDEF == null)
					A_COLDEF = "";
				if (A_LOGINAME == null)
					A_LOGINAME = "";
				if (A_EX_LOGINAME == null)
					A_EX_LOGINAME = "";
				if (A_COMM == null)
					A_COMM = "";
				if (B_DT == null)
					B_DT = "";
				if (B_LEN == null)
					B_LEN = "";
				if (B_PR == null)
					B_PR = "";
				if (B_SCL == null)
					B_SCL = "";
				if (B_PK == null)
					B_PK = "";
				if (B_NKF == null)
					B_NKF = "";
				if (B_FK == null)
					B_FK = "";
				if (B_NF == null)
					B_NF = "";
				if (B_COLDEF == null)
					B_COLDEF = "";
				if (B_LOGINAME == null)
					B_LOGINAME = "";
				if (B_EX_LOGINAME == null)
					B_EX_LOGINAME = "";
				if (B_COMM == null)
					B_COMM = "";
				String ChangeDescription = "";
				// A row is reported as missing only when both the table name and the column name
				// differ. Every attribute check below needs both to match.
				if (!A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_COLNAME.equalsIgnoreCase(B_COLNAME)) {
					ChangeDescription = "Column Exists in one environment and not the other";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_DT.equalsIgnoreCase(B_DT)) {
					ChangeDescription += "Data Type, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LEN.equalsIgnoreCase(B_LEN)) {
					ChangeDescription += "Length, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PR.equalsIgnoreCase(B_PR)) {
					ChangeDescription += "Precision, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_SCL.equalsIgnoreCase(B_SCL)) {
					ChangeDescription += "Scale, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PK.equalsIgnoreCase(B_PK)) {
					ChangeDescription += "Primary Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NKF.equalsIgnoreCase(B_NKF)) {
					ChangeDescription += "Natural Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_FK.equalsIgnoreCase(B_FK)) {
					ChangeDescription += "Foreign Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NF.equalsIgnoreCase(B_NF)) {
					ChangeDescription += "Nullability, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COLDEF.equalsIgnoreCase(B_COLDEF)) {
					ChangeDescription += "Definition , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)) {
					ChangeDescription += "Logical Name, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)) {
					ChangeDescription += "Expanded Logical Name, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COMM.equalsIgnoreCase(B_COMM)) {
					ChangeDescription += "Comments, ";
				}
				// Same trailing-separator trim as the table sheet. For example, "Data Type,
				// Length, " becomes "Data Type, Length".
				if (ChangeDescription.contains(",")) {
					ChangeDescription = ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
				}
				Row rowdata = columnSheet.createRow(rowNum1);
				Cell cellData = rowdata.createCell(0);
				cellData.setCellValue(++count);
				cellData = rowdata.createCell(1);
				cellData.setCellValue(ChangeDescription);
				cellData = rowdata.createCell(2);
				cellData.setCellValue(A_SYSTEMNAME);
				cellData = rowdata.createCell(3);
				cellData.setCellValue(A_ENVNAME);
				cellData = rowdata.createCell(4);
				cellData.setCellValue(A_TBLNAME);
				cellData = rowdata.createCell(5);
				// Only the column name goes through toValidXML before being written; the other
				// values are written as read.
				cellData.setCellValue(ApplicationUtil.toValidXML(A_COLNAME));
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_DT.equalsIgnoreCase(B_DT)) {
					cellData = rowdata.createCell(6);
					cellData.setCellValue(A_DT);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(6);
					cellData.setCellValue(A_DT);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LEN.equalsIgnoreCase(B_LEN)) {
					cellData = rowdata.createCell(7);
					cellData.setCellValue(A_LEN);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(7);
					cellData.setCellValue(A_LEN);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PR.equalsIgnoreCase(B_PR)) {
					cellData = rowdata.createCell(8);
					cellData.setCellValue(A_PR);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(8);
					cellData.setCellValue(A_PR);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_SCL.equalsIgnoreCase(B_SCL)) {
					cellData = rowdata.createCell(9);
					cellData.setCellValue(A_SCL);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(9);
					cellData.setCellValue(A_SCL);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PK.equalsIgnoreCase(B_PK)) {
					cellData = rowdata.createCell(10);
					cellData.setCellValue(A_PK);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(10);
					cellData.setCellValue(A_PK);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NKF.equalsIgnoreCase(B_NKF)) {
					cellData = rowdata.createCell(11);
					cellData.setCellValue(A_NKF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(11);
					cellData.setCellValue(A_NKF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_FK.equalsIgnoreCase(B_FK)) {
					cellData = rowdata.createCell(12);
					cellData.setCellValue(A_FK);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(12);
					cellData.setCellValue(A_FK);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NF.equalsIgnoreCase(B_NF)) {
					cellData = rowdata.createCell(13);
					cellData.setCellValue(A_NF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(13);
					cellData.setCellValue(A_NF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COLDEF.equalsIgnoreCase(B_COLDEF)) {
					cellData = rowdata.createCell(14);
					cellData.setCellValue(A_COLDEF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(14);
					cellData.setCellValue(A_COLDEF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)) {
					cellData = rowdata.createCell(15);
					cellData.setCellValue(A_LOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(15);
					cellData.setCellValue(A_LOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)) {
					cellData = rowdata.createCell(16);
					cellData.setCellValue(A_EX_LOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(16);
					cellData.setCellValue(A_EX_LOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COMM.equalsIgnoreCase(B_COMM)) {
					cellData = rowdata.createCell(17);
					cellData.setCellValue(A_COMM);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(17);
					cellData.setCellValue(A_COMM);
				}
				rowNum1++;
			}
			// Headers are set just before writing the body, so a SQLException thrown earlier
			// leaves the response without the attachment.
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=\"Compare Tables Export Details.xlsx\"");
			workbook.write(response.getOutputStream());
		} catch (SQLException e) {
			logger.error("Exception Occured during getCompareTablesDetailsToExport method,for tableId1: "
					+ ApplicationUtil.replaceCLRFString(tablesId1) + " tableId2: " + ApplicationUtil.replaceCLRFString(tablesId2), e);
		} finally {
			// Releases whatever was opened; it runs on both success and failure.
			ADSConnectionPool.release(rs, stmt, conn);
		}
	}

	// matching entries have their child key values merged recursively.
	private List<KeyValue> mergeKeyValues(List<KeyValue> sourcekeyValues, List<KeyValue> targetkeyValues,
			HashMap<Integer, KeyValue> newKeyValues, boolean systemFlag) {
		// If either list is empty, the target list is returned unchanged and nothing is added to
		// newKeyValues.
		if (!targetkeyValues.isEmpty() && !sourcekeyValues.isEmpty()) {
			// Despite its name, targetkeyAttribute walks the source list, and sourcekeyAttribute
			// is its match in the target list.
			for (final KeyValue targetkeyAttribute : sourcekeyValues) {
				KeyValue sourcekeyAttribute = targetkeyValues.stream().filter(keys -> {
					// Entries match when key and parent key are both equal, ignoring case. An
					// entry with a null key never matches.
					if (keys.getKey() != null && targetkeyAttribute.getKey() != null
							&& keys.getKey().equalsIgnoreCase(targetkeyAttribute.getKey())
							&& keys.getParentKey().equalsIgnoreCase(targetkeyAttribute.getParentKey())) {
						return true;
					}
					return false;
				}).findAny().orElse(null);
				// Unmatched source entries are recorded by id only when systemFlag is set. A
				// repeated id overwrites the earlier entry. Without the flag, the else branch
				// finds no match and does nothing.
				if (sourcekeyAttribute == null && systemFlag) {
					newKeyValues.put(targetkeyAttribute.getId(), targetkeyAttribute);
				} else {
					targetkeyValues.stream().filter(keys -> {
						if (targetkeyAttribute.getKey() != null && keys.getKey() != null
								&& targetkeyAttribute.getKey().equalsIgnoreCase(keys.getKey())
								&& targetkeyAttribute.getParentKey().equalsIgnoreCase(keys.getParentKey())) {
							return true;
						}
						return false;
					}).forEach(keys -> {
						// Recursion runs only when both the source entry and the matching target
						// entry have child key values. Children then get the same matching and the
						// same newKeyValues map.
						if (!targetkeyAttribute.getKeyValues().isEmpty() && !keys.getKeyValues().isEmpty()) {
							keys.setKeyValues(mergeKeyValues(targetkeyAttribute.getKeyValues(), keys.getKeyValues(),
									newKeyValues, systemFlag));
						}
					});
				}
			}
		}
		// The target list is updated in place, with only child lists replaced, and returned;
		// source entries are never added to it.
		return targetkeyValues;
	}


	/**
	 * Loads the stored key-value properties and column indexes of the environment, its tables and
	 * its columns, and merges them into the given environment.
	 */
	public final DBEnvironment loadProperties(DBEnvironment environment, boolean loadKeyValues, boolean loadIndexes, boolean deleteMissing, Connection connection, boolean retainConnection)
    {		
    	Map<Integer, DBTable> tables = null;
    	Map<Integer, DBColumn> columns = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
		
    	String query = "";
    	
		try
        {
			
			if (!retainConnection || connection == null) 
			{
				retainConnection = false;
				connection = ADSConnectionPool.getConnection();	
			} 
			
			ConfigurationDao configDao = new ConfigurationDao();
			
			List<String> envComObjectTypes = new ArrayList<String>();
			envComObjectTypes.add("SM_ENVIRONMENT#SM_TABLE");
			envComObjectTypes.add("SM_ENVIRONMENT#SM_COLUMN");
			
		   	// Get the table nodes...
		   	{
		   		tables = environment.getTableMap().values().stream().collect(Collectors.toMap(DBTable::getSTMId, table -> table));
		   	}
		   	
		   	// Get the column nodes...
		   	{
		   		columns = new HashMap<>();
		   		if (!environment.getTableMap().isEmpty())
		   		{
			   		for (DBTable table : environment.getTableMap().values())
			   		{
			   			if (!table.getColumnMap().isEmpty())
			   			{
					   		for (DBColumn column : table.getColumnMap().values())
					   		{
					   			columns.put(column.getSTCMId(), column);
					   		}
		   				}
		   			}
		   		}
		   	}
		   	
		   	// Check if any keyvalue properties have been defined in the database...
		   	Map<Integer, KeyValue> destroyKeyValues = new HashMap<>();
		   	
			if (loadKeyValues)
			{
				// Recursively create the tree...
				KeyValueDao keyValueDao = new KeyValueDao();
				
				query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				query = query.replace("%SUBOBJECTIDS%", "?");
				
				pstmt = connection.prepareStatement(query);
				// The environment query binds the environment id directly in place of the
				// sub-object ids, so only key-values whose root object is this environment are
				// returned, along with their nested children.
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);

			    rs = pstmt.executeQuery();
	
			    Map<String, KeyValue> keyValues = new HashMap<>();
			    List<KeyValue> databaseList = new ArrayList<>();
			    List<KeyValue> newList = new ArrayList<>();
			    
			    while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	KeyValue parent = keyValues.get(rs.getString("OBJECT_ID"));
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
					dbKeyValue.setKey(rs.getString("KEY_NAME"));
					dbKeyValue.setValue(rs.getString("KEY_VALUE"));
					dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));
					
					dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
					
					dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
					dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
					dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
					dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
					dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
					dbKeyValue.setParentKey("");
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					if (parent != null) {
						dbKeyValue.setParentObjectId(String.valueOf(parent.getId()));
						dbKeyValue.setParentObjectTypeId(parent.getObjectTypeId());
					}
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
					
					keyValues.put(dbKeyValue.getId()+"", dbKeyValue);
			    }
			    ADSConnectionPool.release(rs, pstmt);
			    
			    List<KeyValue> uiList = new ArrayList<>();
			    Iterator<String> iterator = keyValues.keySet().iterator();
				while (iterator.hasNext()) {
					String object = iterator.next();
					KeyValue keyValue = keyValues.get(object);
					// A row whose object type is a key-value is a child of another row; it is
					// attached under its parent and takes "/" plus the parent key as its parent
					// key, so it never reaches the top-level list. The parent must be among the
					// fetched rows, or the lookup returns null and the whole load fails into the
					// catch block.
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue parentkeyValue = keyValues.get(keyValue.getObjectId());
						keyValue.setParentKey("/" + parentkeyValue.getKey());
						parentkeyValue.addKeyValue(keyValue);
					}else {
						uiList.add(keyValue);
					}
				}
			    // Property groups keyed SM_ENVIRONMENT#SM_TABLE or SM_ENVIRONMENT#SM_COLUMN are
			    // flattened into their children on both sides, so the duplicate check compares
			    // individual properties rather than the grouping entries.
			    environment.getExtendedProperties().forEach(kv -> {
			    	if (envComObjectTypes.contains(kv.getKey())) {
			    		databaseList.addAll(kv.getKeyValues());
			    	}else {
			    		databaseList.add(kv);
			    	}
			    });
			    uiList.forEach(kv -> {
			    	if (envComObjectTypes.contains(kv.getKey())) {
			    		newList.addAll(kv.getKeyValues());
			    	}else {
			    		newList.add(kv);
			    	}
			    });
			    keyValueDao.checkDuplicateWithDataBaseKVList(databaseList, newList);
			    for (KeyValue keyValue : uiList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {				    		
	    				DBEnvironment environmentToAdd;
	    				if(String.valueOf(environment.getEnvironmentId()).equals(keyValue.getObjectId())) {
	    					environmentToAdd = environment;
	    				}else {
	    					environmentToAdd = null;
	    				}
	    				if (environmentToAdd != null) {
	    					// A stored property matches an in-memory one only when the keys agree
	    					// ignoring case and the parent keys agree ignoring case; a null key on
	    					// either side never matches.
	    					KeyValue duplicateKV = environmentToAdd.getExtendedProperties().stream()
			    				.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
	    				
				    		// With deleteMissing set, a stored property that has no in-memory
				    		// counterpart is queued for deletion and skipped, so it is not
				    		// attached to the environment.
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
	    					// Each in-memory match is removed from the environment and its value,
	    					// UI type, order, purge flag and children are copied onto the stored
	    					// row, which is then added back. The net effect is that the stored
	    					// row, carrying its database id, replaces the in-memory entry. The
	    					// removal happens while the same list is being streamed, so this
	    					// relies on that list tolerating it.
	    					environmentToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
				    			environmentToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
			    				keyValue.setUIType(kv.getUIType());
			    				keyValue.setOrder(kv.getOrder());
			    				keyValue.setPurge(kv.isPurge());
			    				// Child properties are merged recursively; with deleteMissing,
			    				// children missing from memory are added to destroyKeyValues too.
			    				List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
				    			keyValue.setKeyValues(keyValuesList);
				    		});
	    					if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
	    					environmentToAdd.addExtendedProperty(keyValue);
	    				}
			    	}
			    }
				//SystemTableMetaData Start
			    query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// The sub-select limits results to key-values of tables in this environment;
				// parameter 1 feeds the SCE_ID of that sub-select.
				query = query.replace("%SUBOBJECTIDS%", "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?");
				
				pstmt = connection.prepareStatement(query);
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_TABLE_ID);
				
		    	rs = pstmt.executeQuery();
		    	
		    	Map<String, KeyValue> tableKeyValues = new HashMap<>();
		    	List<String> duplicatesList = new ArrayList<>();
				
				while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
			    	dbKeyValue.setKey(rs.getString("KEY_NAME"));
			    	dbKeyValue.setValue(rs.getString("KEY_VALUE"));
			    	dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			    	dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));
			    	
			    	dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			    	
			    	dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
			    	dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
			    	dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
			    	dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
			    	dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
			    	dbKeyValue.setParentKey("");
			    	int displayPolicy = rs.getInt("DISPLAY_POLICY");
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
					tableKeyValues.put(dbKeyValue.getId()+"", dbKeyValue);
				}
				ADSConnectionPool.release(rs, pstmt);
				
				// Set parent-child relationship...
				Map<String, List<KeyValue>> duplicateKeyValueList = new HashMap<String, List<KeyValue>>();
				List<KeyValue> tableUIList = new ArrayList<>();
				Iterator<String> KVIterator = tableKeyValues.keySet().iterator();
				while (KVIterator.hasNext()) {
					String object = KVIterator.next();
					KeyValue childKV = tableKeyValues.get(object);
					if (childKV.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValue = tableKeyValues.get(childKV.getObjectId());
						childKV.setParentKey("/"+keyValue.getKey());
						keyValue.addKeyValue(childKV);
					}else {
						tableUIList.add(childKV);
						if (childKV.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
							// Top-level table properties are grouped by table id so that each
							// table's duplicate check runs once against all of its stored
							// properties.
							List<KeyValue> list = duplicateKeyValueList.getOrDefault(childKV.getObjectId(), new ArrayList<>());
							list.add(childKV);
							duplicateKeyValueList.put(childKV.getObjectId(), list);
						}
					}
				}
				for (KeyValue keyValue : tableUIList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
			    		//Table checkDuplicate start
		    			DBTable tableToAdd = tables.get(Integer.valueOf(keyValue.getObjectId()));
	    				if (tableToAdd !=null) {
		    				// duplicatesList makes sure the duplicate check runs only for the
		    				// first property of each table, not once per property.
		    				if (!duplicatesList.contains(keyValue.getObjectId())) {
		    					keyValueDao.checkDuplicateWithDataBaseKVList(tableToAdd.getExtendedProperties(), duplicateKeyValueList.get(keyValue.getObjectId()));
		    					duplicatesList.add(keyValue.getObjectId());
		    				}
		    			//Table checkDuplicate end

	    					KeyValue duplicateKV = tableToAdd.getExtendedProperties().stream()
		    					.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
		    				
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
		    				tableToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
				    			tableToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
			    				keyValue.setUIType(kv.getUIType());
			    				keyValue.setOrder(kv.getOrder());
			    				keyValue.setPurge(kv.isPurge());
			    				List<KeyValue> kvList = kv.getKeyValues();
			    				// Unlike the environment branch, the merge is skipped when the
			    				// in-memory property has no children, so the stored children are
			    				// kept as loaded.
			    				if (kvList != null)
			    				{
			    					List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
			    					keyValue.setKeyValues(keyValuesList);
			    				}
				    		});
		    				if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
		    				tableToAdd.addExtendedProperty(keyValue);
						}
			    	}
			    }
				// Both collections are cleared because the column pass reuses them; a table id
				// equal to a column id would otherwise suppress the column check.
				duplicateKeyValueList.clear();
				duplicatesList.clear();
				//SystemTableMetaData End
				
				// SystemTableColumnsMetaData Start
				query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// Same query with the sub-select narrowed to the columns of this environment.
				// These rows keep the parent key from KeyValue's own default, since
				// setParentKey("") is not called here.
				query = query.replace("%SUBOBJECTIDS%", "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?");
				
				pstmt = connection.prepareStatement(query);
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				
		    	rs = pstmt.executeQuery();
		    	
		    	Map<String, KeyValue> columnKeyValues = new HashMap<>();
				
				while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
			    	dbKeyValue.setKey(rs.getString("KEY_NAME"));
			    	dbKeyValue.setValue(rs.getString("KEY_VALUE"));
			    	dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			    	dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));

			    	dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			    	
			    	dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
			    	dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
			    	dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
			    	dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
			    	dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
			    	int displayPolicy = rs.getInt("DISPLAY_POLICY");
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
			    	columnKeyValues.put(dbKeyValue.getId()+"", dbKeyValue);
				}
				ADSConnectionPool.release(rs, pstmt);
				
				List<KeyValue> columnUIList = new ArrayList<>();
				Iterator<String> KeyValueIterator = columnKeyValues.keySet().iterator();
				while (KeyValueIterator.hasNext()) {
					String object = KeyValueIterator.next();
					KeyValue childKV = columnKeyValues.get(object);
					if (childKV.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValue = columnKeyValues.get(childKV.getObjectId());
						childKV.setParentKey("/"+keyValue.getKey());
						keyValue.addKeyValue(childKV);
					}else {
						columnUIList.add(childKV);
						if (childKV.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
							List<KeyValue> list = duplicateKeyValueList.getOrDefault(childKV.getObjectId(), new ArrayList<>());
							list.add(childKV);
							duplicateKeyValueList.put(childKV.getObjectId(), list);
						}
					}
				}
				for (KeyValue keyValue : columnUIList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {	
			    		//Column CHECKDUPLICATE START
		    			DBColumn columnToAdd = columns.get(Integer.valueOf(keyValue.getObjectId()));
			    		if (columnToAdd != null) {
			    			if (!duplicatesList.contains(keyValue.getObjectId())) {
			    				keyValueDao.checkDuplicateWithDataBaseKVList(columnToAdd.getExtendedProperties(), duplicateKeyValueList.get(keyValue.getObjectId()));
			    				duplicatesList.add(keyValue.getObjectId());
			    			}
			    			//Column CHECKDUPLICATE END

				    		KeyValue duplicateKV = columnToAdd.getExtendedProperties().stream()
			    				.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
			    			
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
			    			columnToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
			    				columnToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
				    			keyValue.setUIType(kv.getUIType());
				    			keyValue.setOrder(kv.getOrder());
				    			keyValue.setPurge(kv.isPurge());
				    			List<KeyValue> kvList = kv.getKeyValues();
				    			if (kvList != null)
				    			{	
				    				List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
				    				keyValue.setKeyValues(keyValuesList);
				    			}
				    		});
			    			if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
			    			columnToAdd.addExtendedProperty(keyValue);
			    		}
			    	}
			    }
				duplicateKeyValueList.clear();
				duplicatesList.clear();
				// SystemTableColumnsMetaData end
			}
	    
			// Column level indexes
			Map<Integer, List<Integer>> trailingCodesets = new HashMap<>();
			Map<Integer, List<Integer>> staleIndexes = new HashMap<>();
		    if (loadIndexes)
		    {
		        pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemenvironmentdao.getcollevelindexesbyenvid");
		        pstmt.setString(1, AMMObjectTypes.SM_INDEX_ID);
		        pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
		        pstmt.setInt(3, environment.getEnvironmentId());
		        // Rows are fetched 1000 at a time to limit round trips when an environment has
		        // many column indexes.
		        pstmt.setFetchSize(1000);
		        rs = pstmt.executeQuery();
		        
		        while (rs.next())
		        {
		        	int objectId = rs.getInt("TARGET_OBJECT_ID");
		        	DBIndex index = new DBIndex();
		        	
		        	index.setId(rs.getInt("ID"));
					index.setTableId(rs.getInt("STM_ID"));
					index.setName(rs.getString("NAME"));
					index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					index.setOwner(rs.getString("OWNER"));
					index.setType(rs.getString("TYPE"));
					index.setSortOrder(rs.getString("SORT_ORDER"));
					index.setUniqueness(rs.getString("UNIQUENESS"));
					
					// TARGET_OBJECT_ID is the column the index is associated with. Rows for
					// columns not loaded in memory are ignored.
					DBColumn column = columns.get(objectId);
					if (column != null)
					{
						// Check if an index with this name already exists on the column...
						DBIndex indx = column.getColumnIndexes().stream().filter(cs -> {if (cs.getName().trim().equalsIgnoreCase(index.getName().trim()) && cs.getTableId() == index.getTableId()) return true; else return false;}).findAny().orElse(null);
						// Stored indexes with no in-memory match are collected per column for
						// deletion when deleteMissing is set; they are never given to the column
						// either way.
						if (indx == null) {
							if (deleteMissing) {
								List<Integer> indexes = staleIndexes.get(objectId);
								if (indexes == null) {
									indexes = new ArrayList<>();
								}
								indexes.add(index.getId());
								staleIndexes.put(objectId, indexes);
							}
							continue;
						}
						// On a match the in-memory index only takes the database id; its other
						// attributes stay as they are in memory.
						column.getColumnIndexes().stream()
							  .filter(cs -> {if (cs.getName().trim().equalsIgnoreCase(index.getName().trim()) && cs.getTableId() == index.getTableId()) return true; else return false;})
							  .forEach(existing -> existing.setId(index.getId()));
						
					}
		        }
		    }
			
			if (deleteMissing) {
				if (!destroyKeyValues.isEmpty()) {
					KeyValueDao keyValueDao =new KeyValueDao();
					// The ids are passed as a comma-separated string: for a key set of [12, 40]
					// this produces "12, 40".
					keyValueDao.deleteAllSelectedRows(destroyKeyValues.keySet().toString().replace("[", "").replace("]", ""));
				}
				if (!staleIndexes.isEmpty()) {
					AssociationDao associationDao = new AssociationDao();
					associationDao.deleteAssociations(staleIndexes, AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID, connection, retainConnection);
				}
				// Nothing in this method adds to trailingCodesets, so this block runs only if
				// entries are put there first.
				if (!trailingCodesets.isEmpty()) {
					for (Map.Entry<Integer, List<Integer>> traileingEntry : trailingCodesets.entrySet())
					{
						Integer columnId = traileingEntry.getKey();
						List<Integer> codeSetIds = traileingEntry.getValue();
						configDao.deleteCodesets(columnId+"", "SM_COLUMN", connection, retainConnection);
					}
				}
			}
	    }
	  	catch (Exception ex)
	  	{
	  		logger.error("Exception Occured during loadProperties method", ex);
	  		return environment;
	    } finally {
	    	
	    	ADSConnectionPool.release(rs, pstmt);
	    	// The connection is released only when this method opened it. A caller's connection
	    	// stays open only when retainConnection was true and the connection was not null.
	    	if (!retainConnection) {
	    		ADSConnectionPool.release(connection);
			}
	    }
		
	    return environment;
    }

    /**
     * Returns every index of the given environment, grouped by the STCM id of its column. An
     * environment with no indexes gives an empty map. On an SQL error the error is logged and
     * whatever was gathered so far is returned.
     */
    public static Map<Integer, List<SMIndex>> getColumnIndexesBySceId(String sceId) {
    	
    	Connection con = null;
    	ResultSet rs = null;
    	PreparedStatement pstmt = null;
    	
    	Map<Integer, List<SMIndex>> columnIndexesBysceId = new HashMap<>();
    	
    	try		
    	{
    		
    		con = ADSConnectionPool.getConnection();
    		pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbysceId");
    		pstmt.setString(1, sceId);
    		pstmt.setFetchSize(1000);
    		rs = pstmt.executeQuery();
    		
    		while (rs.next())
            {
    			SMIndex index = new SMIndex();
    			index.setId(rs.getInt("INDEX_ID"));
    			index.setTableId(rs.getInt("STM_ID"));
    			index.setName(rs.getString("NAME"));
    			index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
    			index.setOwner(rs.getString("OWNER"));
    			index.setType(rs.getString("TYPE"));
    			index.setSortOrder(rs.getString("SORT_ORDER"));
    			index.setUniqueness(rs.getString("UNIQUENESS"));

    			// The first index seen for a column creates that column's list; later ones append,
    			// so indexes stay in result-set order.
    			if (columnIndexesBysceId.get(rs.getInt("STCM_ID")) == null)
    			{
    				List<SMIndex> indexes = new ArrayList<>();
    				indexes.add(index);
    				columnIndexesBysceId.put(rs.getInt("STCM_ID"), indexes);
    			} else {
    				
    				columnIndexesBysceId.get(rs.getInt("STCM_ID")).add(index);
				}
    			
            }
    		
    	}
    	catch (SQLException ex)
    	{
    		logger.error("Exception Occured during getColumnIndexesBySceId method" + ex.getMessage(), ex);
    	} finally {
    		
    		ADSConnectionPool.release(rs, pstmt, con);
    		
    	}
    	
    	return columnIndexesBysceId;
    	
    }


	/**
	 * Loads the indexes of a column or table, grouped by index id, each with its
	 * list of indexed columns.
	 * 
	 * @param objectId id of the column or table
	 * @param type     "SM_COLUMN" or "SM_TABLE"
	 * @return the indexes keyed by index id, or <code>null</code> for an unknown
	 *         type.
	 */
	public static JSONObject getColumnIndexes(int objectId, String type) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		JSONObject obj = new JSONObject();
		int sno = 0;
		try {
			con = ADSConnectionPool.getConnection();
			switch (type) {
			case "SM_COLUMN":
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes");
				break;
			case "SM_TABLE":
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid");
				break;
			default:
				// Returns before any statement is prepared. The pooled connection taken above is
				// still released by the finally block.
				return null;
			}

			ps.setInt(1, objectId);

			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject json1 = new JSONObject();
				// Each result row is one indexed column. The first row seen for an index id
				// creates its entry with the next sno. Later rows for the same id only append to
				// its columns array.
				if (!obj.has(String.valueOf(rs.getInt("ID")))) {
					JSONObject json2 = new JSONObject();
					json2.put("sno", ++sno);
					json2.put("indexId", rs.getInt("ID"));
					json2.put("indexName", rs.getString("NAME"));
					json2.put("type", rs.getString("TYPE"));
					json2.put("owner", rs.getString("OWNER"));
					json2.put("uniqueness", rs.getString("UNIQUENESS"));
					json2.put("columns", new JSONArray());
					// The first column of a new index always gets sno 1, because its columns array
					// is still empty.
					json1.put("sno", 1);
					obj.put(String.valueOf(rs.getInt("ID")), json2);
				} else {
					// The column's sno is its 1-based position within its index. Three columns
					// already present give sno 4.
					json1.put("sno", obj.getJSONObject(String.valueOf(rs.getInt("ID"))).getJSONArray("columns").length()
							+ 1);
				}
				json1.put("columnId", rs.getInt("STCM_ID"));
				json1.put("columnName", rs.getString("COLUMN_NAME"));
				json1.put("sortOrder", rs.getString("SORT_ORDER"));
				json1.put("ordinalPosition", rs.getInt("ORDINAL_POSITION"));
				obj.getJSONObject(String.valueOf(rs.getInt("ID"))).getJSONArray("columns").put(json1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getColumnIndexesWithIds method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return obj;
	}

	/**
	 * Renames a column in the source and target mapping specifications. The new path replaces the
	 * last segment of the stored xpath with the new column name, using the separator that fits the
	 * database type.
	 */
	@SneakyThrows
	public static RequestStatus syncColumnName(TableColumnVo vo, String oldName, Connection con,
			boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String xpath = "";
		String xpathV = vo.getXpath();
		String dataBaseType = vo.getDatabaseType();
		Timestamp dateTime = CommonDao.getDateTime();
		if (!ApplicationUtil.isNullOrEmpty(xpathV) && !ApplicationUtil.isNullOrEmpty(dataBaseType)) {
			// An XSD attribute path such as "a/b/@old" becomes "a/b/@new". If xpathV lacks the
			// separator, lastIndexOf returns -1 and substring throws.
			if ("XSD".equalsIgnoreCase(dataBaseType) && "ENTITY_ATTRIBUTE".equalsIgnoreCase(vo.getType()))
				xpath = String.join("/@", xpathV.substring(0, xpathV.lastIndexOf("/@")), vo.getColumnName());
			else if ("XSD".equalsIgnoreCase(dataBaseType) && "ENTITY_ELEMENT".equalsIgnoreCase(vo.getType()))
				xpath = String.join("/", xpathV.substring(0, xpathV.lastIndexOf("/")), vo.getColumnName());
			else if ("JSON".equalsIgnoreCase(dataBaseType))
				xpath = String.join(".", xpathV.substring(0, xpathV.lastIndexOf('.')), vo.getColumnName());
			else if ("XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)
					|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
					|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
				xpath = String.join("/", xpathV.substring(0, xpathV.lastIndexOf('/')), vo.getColumnName());
		}
		// Nothing is updated when oldName is null or equals the new name. The status then stays
		// unsuccessful and no cache refresh happens.
		if (oldName != null && !oldName.equals(vo.getColumnName())) {
			String[] keys = { "com.ads.systemmanagercolumn.updatemappingspecsrccolumns",
					"com.ads.systemmanagercolumn.updatemappingspectgtcolumns" };
			for (String key : keys) {
				logger.info(String.format("Syncing Column Name (%s -> %s ) running... %s", oldName, vo.getColumnName(), key));
				Instant instant = Instant.now();
				try {
					// A connection is only borrowed when isSpAvailable is true and con is
					// non-null. Otherwise one is taken from the pool, and isSpAvailable is cleared
					// so the finally block releases it. On the second key a released pooled
					// connection is replaced, because isSpAvailable is now false.
					if (!isSpAvailable || con == null) {
						con = ADSConnectionPool.getConnection();
						isSpAvailable = false;
					}
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, vo.getSystemName());
					ps.setString(2, vo.getSysEnvName());
					ps.setString(3, vo.getTableName());
					ps.setString(4, oldName);
					ps.setString(5, " ");
					ps.setString(6, xpathV);
					// 1 tells the statement to match on the stored xpath, and is set only for
					// hierarchical types that have an xpath. 0 means matching by name alone.
					int b = ("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
							|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
							&& !ApplicationUtil.isNullOrEmpty(xpathV) ? 1 : 0;
					ps.setInt(7, b);
					ps.setString(8, vo.getColumnName());
					ps.setString(9, xpath);
					ps.setTimestamp(10, dateTime);
					int x = ps.executeUpdate();
					// Success means at least one key updated a row. A later key that matches
					// nothing does not reset it.
					if (x > 0)
						status.setRequestSuccess(true);
				} catch (SQLException e) {
					logger.info("Exception occured with key: " + key);
					logger.error("Exception Occured during Method updateMappingSpecification ", e);
					status.setRequestSuccess(false);
					status.setStatusMessage(e.getMessage());
					// The exception propagates unchecked because of @SneakyThrows. The status set
					// above is therefore never returned on failure.
					throw e;
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {	
						ADSConnectionPool.release(con);
					}
				}
				logger.info(String.format("Syncing Table Name (%s -> %s ) done for %s in %s", oldName, vo.getColumnName(), key, Duration.between(instant, Instant.now()).toSeconds()));
			}
		}
		// The application cache is refreshed only when some mapping row actually changed.
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Table counterpart of syncColumnName. After updating table names, hierarchical types also get
	 * xpath prefixes rewritten for every mapping that sits below the renamed table.
	 */
	@SneakyThrows
	public final RequestStatus syncTableName(TablesVo vo, String oldName, Connection con, boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String xpathValue = "";
		String dataBaseType = vo.getDataBaseType();
		String xpath = vo.getXpath();
		if (!ApplicationUtil.isNullOrEmpty(xpath) && !ApplicationUtil.isNullOrEmpty(dataBaseType)) {
			// A JSON path such as "root.old" becomes "root.new". The other hierarchical types use
			// "/" in the same way.
			if ("JSON".equalsIgnoreCase(dataBaseType))
				xpathValue = String.join(".", xpath.substring(0, xpath.lastIndexOf('.')), vo.getTableName());
			else if ("XSD".equalsIgnoreCase(dataBaseType) || "XMI".equalsIgnoreCase(dataBaseType)
					|| "Hortonworks".equalsIgnoreCase(dataBaseType) || "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
					|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
				xpathValue = String.join("/", xpath.substring(0, xpath.lastIndexOf('/')), vo.getTableName());
		}
		Timestamp dateTime = CommonDao.getDateTime();
		if (oldName != null && !oldName.equals(vo.getTableName())) {
			String[] keys = { "com.ads.systemmanagertable.updatemappingspecsrctables",
					"com.ads.systemmanagertable.updatemappingspectgttables" };
			for (String key : keys) {
				logger.info(String.format("Syncing Table Name (%s -> %s ) running... %s", oldName, vo.getTableName(), key));
				Instant instant = Instant.now();
				if (!isSpAvailable || con == null) {
					con = ADSConnectionPool.getConnection();
					isSpAvailable = false;
				}
				try {
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, vo.getSystemName());
					ps.setString(2, vo.getEnvName());
					ps.setString(3, oldName);
					ps.setString(4, " ");
					ps.setString(5, xpath);
					int b = ("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
							|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
							&& !ApplicationUtil.isNullOrEmpty(xpath) ? 1 : 0;
					ps.setInt(6, b);
					ps.setString(7, vo.getTableName());
					ps.setString(8, xpathValue);
					// Parameters 9 and 10 both receive the same timestamp.
					ps.setTimestamp(9, dateTime);
					ps.setTimestamp(10, dateTime);
					int x = ps.executeUpdate();
					if (x > 0)
						status.setRequestSuccess(true);
				} catch (SQLException e) {
					logger.info("Exception occured with key: " + key);
					logger.error("Exception Occured during Method updateMappingSpecification ", e);
					status.setRequestSuccess(false);
					status.setStatusMessage(e.getMessage());
					throw e;
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {
						ADSConnectionPool.release(con);
					}
				}
				logger.info(String.format("Syncing Table Name (%s -> %s ) done for %s in %s", oldName, vo.getTableName(), key, Duration.between(instant, Instant.now()).toSeconds()));
			}
			// The connection may already have been released by the loop above when it was pooled.
			// updateXpathMappings then takes a fresh one, because it sees isSpAvailable as false.
			if (("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
					|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
					&& !ApplicationUtil.isNullOrEmpty(xpath))
				updateXpathMappings(vo, xpathValue, con, isSpAvailable);
		}
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Builds a JSON map from each old entity uid to its old and new uid and table names, for
	 * mappings that reference oldName. The first key reads source uids and the second reads target
	 * uids. A duplicate uid is overwritten by the target entry.
	 */
	@SneakyThrows
	public static String getEntityUidsForUpdateKeyValues(TablesVo vo, String oldName, Connection con,
			boolean isSpAvailable) {
		PreparedStatement ps = null;
		String result = "";
		HashMap<String, HashMap<String, String>> finalMap = new HashMap<>();
		int count = 0;
		ObjectMapper mapper = new ObjectMapper();
		if (oldName != null && !oldName.equals(vo.getTableName())) {
			String[] keys = { "com.ads.systemmanagertable.getmappingspecsrcentityuids",
					"com.ads.systemmanagertable.getmappingspectgtentityuids" };
			for (String key : keys) {
				if (!isSpAvailable || con == null) {
					con = ADSConnectionPool.getConnection();
					isSpAvailable = false;
				}
				try {
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, " ");
					ps.setString(2, vo.getSystemName());
					ps.setString(3, vo.getEnvName());
					ps.setString(4, oldName);
					ps.setString(5, " ");
					ps.setString(6, "");
					ps.setInt(7, 0);
					// rs is not passed to release here.
					ResultSet rs = ps.executeQuery();
					count++;
					// count is 1 for the source key and 2 for the target key. This selects which
					// uid column to read.
					if (count > 1) {
						while (rs.next()) {
							String tgtEntityUid = rs.getString("Tgt_Entity_UID");
							// A cell can hold several uids separated by newlines. Each one becomes
							// its own entry.
							if (tgtEntityUid.contains("\n")) {
								String[] tgtEntityUidList = tgtEntityUid.split("\n");
								for (int i = 0; i < tgtEntityUidList.length; i++) {
									HashMap<String, String> internalMap = new HashMap<>();
									internalMap.put("OldEntityUid", tgtEntityUidList[i]);
									internalMap.put("OldTableName", oldName);
									// Only a uid equal to the old table name is renamed. Other
									// uids map to themselves.
									if (oldName.equals(tgtEntityUidList[i]))
										internalMap.put("NewEntityUid", vo.getTableName());
									else 
										internalMap.put("NewEntityUid", tgtEntityUidList[i]);
									internalMap.put("NewTableName", vo.getTableName());
									finalMap.put(tgtEntityUidList[i], internalMap);
								}
							} else {
								HashMap<String, String> internalMap = new HashMap<>();
								internalMap.put("OldEntityUid", tgtEntityUid);
								internalMap.put("OldTableName", oldName);
								if (oldName.equals(tgtEntityUid))
									internalMap.put("NewEntityUid", vo.getTableName());
								else 
									internalMap.put("NewEntityUid", tgtEntityUid);
								internalMap.put("NewTableName", vo.getTableName());
								finalMap.put(tgtEntityUid, internalMap);
							}
						}
					} else {
						while (rs.next()) {
							String srcEntityUid = rs.getString("Src_Entity_UID");
							if (srcEntityUid.contains("\n")) {
								String[] srcEntityUidList = srcEntityUid.split("\n");
								for (int i = 0; i < srcEntityUidList.length; i++) {
									HashMap<String, String> internalMap = new HashMap<>();
									internalMap.put("OldEntityUid", srcEntityUidList[i]);
									internalMap.put("OldTableName", oldName);
									if (oldName.equals(srcEntityUidList[i]))
										internalMap.put("NewEntityUid", vo.getTableName());
									else 
										internalMap.put("NewEntityUid", srcEntityUidList[i]);
									internalMap.put("NewTableName", vo.getTableName());
									finalMap.put(srcEntityUidList[i], internalMap);
								}
							} else {
								HashMap<String, String> internalMap = new HashMap<>();
								internalMap.put("OldEntityUid", srcEntityUid);
								internalMap.put("OldTableName", oldName);
								if (oldName.equals(srcEntityUid))
									internalMap.put("NewEntityUid", vo.getTableName());
								else 
									internalMap.put("NewEntityUid", srcEntityUid);
								internalMap.put("NewTableName", vo.getTableName());
								finalMap.put(srcEntityUid, internalMap);
							}
						}
					}
					// The result is rewritten after each key, so it holds the combined source and
					// target map. If the second key fails, the result keeps the first key's
					// output.
					result = mapper.writeValueAsString(finalMap);
				} catch (SQLException e) {
					logger.error("Exception Occured during getEntityUidsForUpdateKeyValues method" + e.getMessage(), e);
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {
						ADSConnectionPool.release(con);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Rewrites the xpath prefixes of mappings under the renamed table. Appending the separator
	 * keeps "root.a" from also matching "root.ab". tableName here is the new full xpath, not a
	 * bare name.
	 */
	@SneakyThrows
	private RequestStatus updateXpathMappings(TablesVo vo, String tableName, Connection con, boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String dataBaseType = vo.getDataBaseType();
		String xpath = vo.getXpath();
		String xpathFilterSrc = xpath;
		String xpathFilterTgt = tableName;
		if ("JSON".equalsIgnoreCase(dataBaseType)) {
			xpathFilterSrc = xpath.concat(".");
			xpathFilterTgt = tableName.concat(".");
		} else if ("XSD".equalsIgnoreCase(dataBaseType) || "XMI".equalsIgnoreCase(dataBaseType)
				|| "Hortonworks".equalsIgnoreCase(dataBaseType) || "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
				|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType)) {
			xpathFilterSrc = xpath.concat("/");
			xpathFilterTgt = tableName.concat("/");
		}

		String[] sqlList = { "com.ads.systemmanagertable.updatemappingspectgttablesxpath",
				"com.ads.systemmanagertable.updatemappingspecsrctablesxpath" };
		Timestamp dateTime = CommonDao.getDateTime();
		for (String sql : sqlList) {
			if (!isSpAvailable || con == null) {
				con = ADSConnectionPool.getConnection();
				isSpAvailable = false;
			}
			try {
				ps = SqlQueryLoader.prepareStatement(con, sql);
				ps.setString(1, vo.getSystemName());
				ps.setString(2, vo.getEnvName());
				ps.setString(3, " ");
				ps.setString(4, xpathFilterSrc);
				ps.setInt(5, 1);
				// The two branches bind the same values in different parameter orders. Which order
				// is used depends on the initialized field, which is false unless it is set
				// elsewhere.
				if (initialized) {
					ps.setString(6, vo.getSystemName());
					ps.setString(7, vo.getEnvName());
					ps.setString(8, " ");
					ps.setString(9, xpathFilterSrc);
					ps.setInt(10, 1);
					ps.setString(11, xpathFilterTgt);
					ps.setTimestamp(12, dateTime);
				}else { 
					ps.setString(6, xpathFilterTgt);
					ps.setTimestamp(7, dateTime);
					ps.setString(8, vo.getSystemName());
					ps.setString(9, vo.getEnvName());
					ps.setString(10, " ");
					ps.setString(11, xpathFilterSrc);
					ps.setInt(12, 1);
				}
				int x = ps.executeUpdate();
				if (x > 0)
					status.setRequestSuccess(true);
			} catch (SQLException e) {
				logger.info("Exception occured with key: " + sql);
				logger.error("Exception Occured during Method updateMappingSpecification ", e);
				status.setRequestSuccess(false);
				status.setStatusMessage(e.getMessage());
				throw e;
			} finally {
				ADSConnectionPool.release(ps);
				if (!isSpAvailable) {
					ADSConnectionPool.release(con);
				}
			}
		}
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Calls the stored procedure that deletes technical properties for the given environment and
	 * table. The status starts as successful and is only changed by a failure, which is also
	 * rethrown.
	 */
	@SneakyThrows
	public static RequestStatus deleteTechnicalProps(String envName, String tableName, Connection con,
			boolean isSpAvailable) {
		CallableStatement cs = null;
		RequestStatus status = new RequestStatus<>(true);
		if (!isSpAvailable || con == null) {
			con = ADSConnectionPool.getConnection();
			isSpAvailable = false;
		}
		try {
			cs = SqlQueryLoader.prepareCall(con, "com.ads.systemmanagertable.deletetechnicalpropforenvi");
			cs.setString(1, envName);
			cs.setString(2, tableName);
			cs.execute();
		} catch (SQLException e) {
			logger.error("Exception Occured during Method procedureTodeleteTechProp ", e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			throw e;
		} finally {
			ADSConnectionPool.release(cs);
			if (!isSpAvailable) {
				ADSConnectionPool.release(con);
			}
		}

		return status;
	}


	public static List<SMColumn> getColumns(String columnIds) {
		List<SMColumn> columnList = new ArrayList<>();

		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.systemmanager.dao.getcolumns");
			String columnIdString = columnIds.replace("[", "").replace("]", "");
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, columnIdString);

			rs = preparedStatement.executeQuery();

			SMColumn column = null;
			AuditHistory auditHistory = null;
			while (rs.next()) {
				column = new SMColumn();
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setAuditHistory(auditHistory);
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
				columnList.add(column);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumns method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return columnList;
	}

	public static JSONObject getColumnDetailsJson(int columnId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		JSONObject jsonobj = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndetailsjson");
			preparedStatement.setInt(1, columnId);
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				jsonobj.put("systemId", rs.getString("SYSTEM_ID"));
				jsonobj.put("systemName", rs.getString("SYSTEM_NAME"));
				jsonobj.put("environmentId", rs.getString("SCE_ID"));
				jsonobj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonobj.put("STATUS", rs.getString("STATUS"));
				jsonobj.put("tableName", rs.getString("TABLE_NAME"));
				jsonobj.put("objectId", rs.getString("STCM_ID"));
				jsonobj.put("tableId", rs.getString("STM_ID"));
				jsonobj.put("columnName",rs.getString("COLUMN_NAME"));
				jsonobj.put("createdBy", rs.getString("CREATED_BY"));
				jsonobj.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				jsonobj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				jsonobj.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getColumnDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return jsonobj;
	}

	public static JSONObject getTableDetailsJson(int tableId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		JSONObject jsonobj = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledetailsjson");
			preparedStatement.setInt(1, tableId);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				jsonobj.put("systemId", rs.getString("SYSTEM_ID"));
				jsonobj.put("systemName", rs.getString("SYSTEM_NAME"));
				jsonobj.put("environmentId", rs.getString("SCE_ID"));
				jsonobj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonobj.put("STATUS", rs.getString("STATUS"));
				jsonobj.put("tableName", rs.getString("TABLE_NAME"));
				jsonobj.put("tableId", rs.getString("STM_ID"));
				jsonobj.put("objectId", rs.getString("STM_ID"));
				jsonobj.put("createdBy", rs.getString("CREATED_BY"));
				jsonobj.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				jsonobj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				jsonobj.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getTableDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return jsonobj;
	}

	public static List<Integer> getColumnIdsByTableId(int tableId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;
		List<Integer> columnIdList = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableid");
			preparedStatement.setString(1, "1");
			preparedStatement.setInt(2, tableId);
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				columnIdList.add(rs.getInt("STCM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return columnIdList;
	}

	/**
	 * @param searchParams
	 * @param dictionarySearchKeyOptional
	 * @return
	 */
	public final DataProfileResponse loadColumnDataProfiles (Map<String, String> searchParams, Optional<Map<String, String>> dictionarySearchKeyOptional) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;

		String countQuery = "";
		String query = "";

		List columnDataProfileList = new ArrayList<>();
		long totalCount = 0;
		DataProfileResponse dataProfileResponse = new DataProfileResponse();

		try {
			connection = ADSConnectionPool.getConnection();
			totalCount = ApplicationUtil.parseLong(searchParams.get("totalCount"));

			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(searchParams.get("objectTypeId"))) {
		        countQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofilescount");
		        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofiles");
		    } 
		
		    String searchQuery = Optional.ofNullable(dictionarySearchKeyOptional).isPresent() ? DictionaryConditionBuilder.buildSearchCriteria(dictionarySearchKeyOptional) : "";
		    String countQueryStr = String.join("", countQuery, searchQuery);
		    String queryAllStr = query.replace("%SEARCHCRITERIA%", searchQuery);

		    if (totalCount == 0) {
		        preparedStatement = connection.prepareStatement(countQueryStr);
		        preparedStatement.setString(1, searchParams.get("objectId"));
		        resultSet = preparedStatement.executeQuery();
		        if (resultSet.next()) {
		            totalCount = resultSet.getLong("ROW_COUNT");
		        }
		        ADSConnectionPool.release(resultSet, preparedStatement);
		    }

			preparedStatement = connection.prepareStatement(queryAllStr);
			preparedStatement.setString(1, searchParams.get("objectId"));
			preparedStatement.setString(2, searchParams.get("from"));
			preparedStatement.setString(3, searchParams.get("to"));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				columnDataProfileList.add(mapColumnDataProfile(resultSet));
			}
			dataProfileResponse.setColumnDataProfiles(columnDataProfileList);
			dataProfileResponse.setTotalCount(totalCount);
		} catch (Exception exception) {
			logger.error("Exception Occured during loadColumnDataProfiles method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return dataProfileResponse;
	}

	/**
	 * @param systemId -1 for all systems
	 * @return
	 */
	public static List<SystemEnvironmentVO> getAllActiveSystemEnvs(int systemId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		SystemEnvironmentVO systemEnvironmentVO = null;
		List<SystemEnvironmentVO> systemEnvironmentList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			String getAllActiveSytemEnvironmentsQuery = systemId == -1 ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvironments" : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvs";
			preparedStatement = SqlQueryLoader.prepareStatement(connection, getAllActiveSytemEnvironmentsQuery);
			if (systemId > 0) {
				preparedStatement.setInt(1, systemId);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				systemEnvironmentVO = new SystemEnvironmentVO();
				systemEnvironmentVO.setSystemName(resultSet.getString("SYSTEM_NAME"));
				systemEnvironmentVO.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnvironmentVO.setSceid(resultSet.getString("SCE_ID"));
				systemEnvironmentList.add(systemEnvironmentVO);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during getAllActiveSystemEnvs method" + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return systemEnvironmentList;
	}

	/**
	 * Ids are updated in batches of 9999; within a batch the IN list is split
	 * into chunks of 999 joined with OR.
	 * 
	 * @param nodeType
	 * @param nodes
	 * @param publish
	 * @return
	 */
	public final RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodes, String publish) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			String query = null;
			StringBuilder inds = null;
			List<List<Integer>> nodePartitionList = Lists.partition(nodes, 9999);
			int updationCount = 0;
			String tmpObjTypeId = null;
			for (List<Integer> partition : nodePartitionList) {
				inds = new StringBuilder();
				switch (nodeType) {
				case SM_ENVIRONMENT:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updateenvironmentpublishstatus");
					List<List<Integer>> indPartitionList = Lists.partition(partition, 999);
					int indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR SCE_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%SCE_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
					break;
				case SM_TABLE:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updatetablepublishstatus");
					indPartitionList = Lists.partition(partition, 999);
					indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR STM_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%STM_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_TABLE_ID;
					break;
				case SM_COLUMN:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updatecolumnpublishstatus");
					indPartitionList = Lists.partition(partition, 999);
					indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR STCM_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%STCM_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_COLUMN_ID;
					break;
				default:
					requestStatus.setStatusMessage("Invalid node type");
					break;
				}
				if (preparedStatement != null) {
					preparedStatement.setInt(1, "Y".equals(publish) ? 1 : 0);
					preparedStatement.setString(2, userDetails.getUserId());
					preparedStatement.setTimestamp(3, CommonDao.getDateTime());
					updationCount += preparedStatement.executeUpdate();
				}
				ADSConnectionPool.release(null, preparedStatement);
			}
			if (updationCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Published successfully");
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during updateTablePublish method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}

	private SMEnvironment fillMetadataAssociations(int environmentId, SMEnvironment system, boolean loadEnvironmentKeyValuePairs, boolean loadEnvironmentAssociations) {
        try {
            JSONObject metadataObject = new JSONObject();
            metadataObject.put("loadAssociationsKeyValues", loadEnvironmentKeyValuePairs);
            AssociationStore associationStore = new AssociationStore(userDetails);
            if(loadEnvironmentAssociations){
				system.setAssociationsList((List) associationStore.mapAssociationsByJson(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId, metadataObject).getOrDefault(environmentId, new ArrayList<>()));
            }
			HashMap metadataAssociationsByTableId = associationStore.mapAssociationsByJson(AMMObjectTypes.SM_TABLE_ID, environmentId, metadataObject);
			HashMap metadataAssociationsByColumnId = associationStore.mapAssociationsByJson(AMMObjectTypes.SM_COLUMN_ID, environmentId, metadataObject);
            for (SMSchema smSchema : system.getSchemas()) {
                smSchema.getAllTables().stream().forEach(smTable -> {
                    smTable.setAssociationsList((List) metadataAssociationsByTableId.getOrDefault(smTable.getSTMId(), new ArrayList<>()));
                    smTable.getColumns().stream().forEach(smColumn -> {
						smColumn.setAssociationsList((List) metadataAssociationsByColumnId.getOrDefault(smColumn.getSTCMId(), new ArrayList<>()));
                    });
                });
            }
        } catch (Exception exception) {
            logger.error("Exception Occured during fillMetadataAssociations method", exception);
        }
        return system;
    }

	/**
	 * Metadata Tags
	 * 
	 * @param environmentId
	 * @param system
	 * @param loadEnvironmentKeyValuePairs whether the environment's own tags are loaded
	 * @return
	 */
	private static SMEnvironment fillMetadataTags(int environmentId, SMEnvironment system, boolean loadEnvironmentKeyValuePairs) {
		try {
			new TagService2();
            if(loadEnvironmentKeyValuePairs){
				HashMap tagsByEnvId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID);
				system.setTags(tagsByEnvId.containsKey(environmentId) ? (List) tagsByEnvId.get(environmentId) : new ArrayList<>());
			}
			HashMap tagsByTableId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_TABLE_ID);
			HashMap tagsByColumnId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_COLUMN_ID);
			for (SMSchema smSchema : system.getSchemas()) {
				smSchema.getAllTables().stream().forEach(smTable -> {
					smTable.setTags(tagsByTableId.containsKey(smTable.getSTMId()) ? (List) tagsByTableId.get(smTable.getSTMId()) : new ArrayList<>());
					smTable.getColumns().stream().forEach(smColumn -> {
						smColumn.setTags(tagsByColumnId.containsKey(smColumn.getSTCMId()) ? (List) tagsByColumnId.get(smColumn.getSTCMId()) : new ArrayList<>());
					});
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataTags method", exception);
		}
		return system;
	}

	private static SMEnvironment fillMetadataValidValues(int environmentId, SMEnvironment system) {
		try {
			CodeHelper codeHelper = new CodeHelper();
			Map columnValidValuesMap = codeHelper.loadColumnValidValuesByEnvId(String.valueOf(environmentId));
			for (SMSchema smSchema1 : system.getSchemas()) {
				smSchema1.getAllTables().stream().forEach(smTable1 -> {
					smTable1.getColumns().stream().forEach(smColumn -> {
						smColumn.setValidValues(columnValidValuesMap.containsKey(smColumn.getSTCMId()) ? (List) columnValidValuesMap.get(smColumn.getSTCMId()) : new ArrayList<>());
					});
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataValidValues method", exception);
		}
		return system;
	}

	private SMEnvironment fillMetadataIndexes(int environmentId, SMEnvironment system) {
		try {
			Map<Integer, List<SMIndex>> tableIndexesMap = loadIndexesByColumnIds(String.valueOf(environmentId));
			for (SMSchema smSchema : system.getSchemas()) {
				smSchema.getAllTables().stream().forEach(smTable -> {
					if (tableIndexesMap.containsKey(smTable.getTableId())) {
						smTable.setColumnIndexes(tableIndexesMap.get(smTable.getTableId()));
						for (SMIndex smIndex : smTable.getColumnIndexes()) {
							smIndex.getIndexColumns().stream().forEach(smIndexColumn -> {
								if (smIndexColumn.getColumn() != null && smIndexColumn.getColumn().getColumnId() > 0) {
									smTable.getColumns().stream().forEach(smColumn -> {
										if (smColumn.getColumnId() == smIndexColumn.getColumn().getColumnId()) {
											smIndexColumn.setColumn(smColumn);
										}
									});
								}
							});
						}
					}
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataIndexes method", exception);
		}
		return system;
	}


	// Column headers of the change report
	private static final String[] CHANGE_REPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Column", "Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key",
			"Foreign key", "Nullability", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	/**
	 * Returns the indexes by columnIds
	 * 
	 * @param commaSeperatedcolumnIds
	 * @return indexes grouped by table id
	 */
	private static Map<Integer, List<SMIndex>> loadIndexesByColumnIds(String commaSeperatedcolumnIds) {
		// Get All Indexes

		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Map<Integer, List<SMIndex>> environmentIndexidesMap = new HashMap<Integer, List<SMIndex>>();

		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader
					.getQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			// Only the rebuilt numeric list is placed into the query text, so each token must
			// parse as a long. A non-numeric or overflowing token throws NumberFormatException,
			// which is caught below and leaves the map empty. A null list returns null, and
			// StringUtils.replaceOnce then leaves the query text unchanged.
			query = StringUtils.replaceOnce(query, "?", toNumericIdList(commaSeperatedcolumnIds));
			HashMap<String, Object> params = ApplicationUtil.executeQuery(connection, query);
			resultSet = (ResultSet) params.get("ResultSet");
			callableStatement = (CallableStatement) params.get("CallableStatement");

			// set indexes on the table object
			while (resultSet.next()) {
				String indexName = resultSet.getString("NAME");
				int tableId = resultSet.getInt("STM_ID");
				// The query returns one row per indexed column, so one index spans several rows.
				// Rows are grouped first by table id and then by a case-insensitive index name.
				List<SMIndex> tableIndexes = environmentIndexidesMap.getOrDefault(tableId, new ArrayList<SMIndex>());
				SMIndex index = tableIndexes.stream().filter(x -> x.getName().equalsIgnoreCase(indexName)).findFirst()
						.orElse(null);
				// Only the first row seen for an index sets its id, owner, type and uniqueness.
				// Later rows only add their column.
				if (index == null) {
					index = new SMIndex();
					index.setId(resultSet.getInt("ID"));
					index.setTableId(tableId);
					index.setName(indexName);
					index.setOwner(resultSet.getString("OWNER"));
					index.setType(resultSet.getString("TYPE"));
					index.setUniqueness(resultSet.getString("UNIQUENESS"));
					tableIndexes.add(index);
				}

				SMIndexColumn indexCol = new SMIndexColumn();
				indexCol.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
				indexCol.setSortOrder(resultSet.getString("SORT_ORDER"));
				SMColumn indexColumn = new SMColumn();
				indexColumn.setColumnId(resultSet.getInt("STCM_ID"));
				indexCol.setColumn(indexColumn);
				index.addIndexColumn(indexCol);
				// This runs on every row so that a list created through getOrDefault is stored in
				// the map. Putting an existing list back again is harmless.
				environmentIndexidesMap.put(index.getTableId(), tableIndexes);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during Method getAllIndexesByEnvId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return environmentIndexidesMap;
	}

	/**
	 * Rebuilds a comma separated list of ids from their numeric values.
	 * 
	 * @param commaSeparatedIds
	 * @return comma separated numeric ids
	 */
	private static String toNumericIdList(String commaSeparatedIds) {
		if (commaSeparatedIds == null) {
			return null;
		}
		List<String> ids = new ArrayList<String>();
		for (String token : StringUtils.split(commaSeparatedIds, ',')) {
			// Each token is trimmed and reparsed, so " 12,007" becomes "12,7". StringUtils.split
			// drops empty tokens, so "1,,2" becomes "1,2".
			ids.add(String.valueOf(Long.parseLong(token.trim())));
		}
		return String.join(",", ids);
	}

	private SMEnvironment fillExtendedProperties(int systemId, SMEnvironment sem, boolean setEnvProperties) {
		try {
			FieldValueSaver fieldValueSaver = new FieldValueSaver();
			if (setEnvProperties) {
				HashMap<String, List<KeyValue>> envExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				// The lookup maps are keyed as "<object type id>_<object id>". Each call below
				// replaces the environment's property list instead of adding to it.
				sem.setExtendedProperties(mergeKeyValues(sem, envExtendedProperties, "SM_ENVIRONMENT"));
			}

			HashMap<String, List<KeyValue>> tableExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
					AMMObjectTypes.SM_TABLE_ID);
			HashMap<String, List<KeyValue>> columnExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
					AMMObjectTypes.SM_COLUMN_ID);

			sem.setExtendedProperties(mergeKeyValues(sem, tableExtendedProperties, "SM_TABLE"));
			sem.setExtendedProperties(mergeKeyValues(sem, columnExtendedProperties, "SM_COLUMN"));

			for (SMSchema schema : sem.getSchemas()) {
				SMSchema sms = schema;
				sms.getAllTables().stream().forEach(tbl -> {

					// A table or column with no entry gets an empty list, never null.
					tbl.setExtendedProperties(tableExtendedProperties
							.containsKey(AMMObjectTypes.SM_TABLE_ID + "_" + tbl.getSTMId())
									? tableExtendedProperties.get(AMMObjectTypes.SM_TABLE_ID + "_" + tbl.getSTMId())
									: new ArrayList<KeyValue>());
					tbl.getColumns().stream().forEach(col -> {
						col.setExtendedProperties(columnExtendedProperties
								.containsKey(AMMObjectTypes.SM_COLUMN_ID + "_" + col.getSTCMId())
										? columnExtendedProperties
												.get(AMMObjectTypes.SM_COLUMN_ID + "_" + col.getSTCMId())
										: new ArrayList<KeyValue>());
					});
				});
			}
		} catch (Exception e) {
			logger.error("Exception Occured during fillMetadataExtendedProperties method", e);
		}
		return sem;
	}

	/* Merge the extended properties received from system and metadata */
	private static List<KeyValue> mergeKeyValues(SMEnvironment env,
			HashMap<String, List<KeyValue>> environmentExtendedProperties, String smType) {
		List<KeyValue> uniqueExtendedProps = new ArrayList<>();

		List<KeyValue> metadataExtendedProps = environmentExtendedProperties
				.getOrDefault(AMMObjectTypes.SM_METADATA_ID + "_-1", new ArrayList<>());
		List<KeyValue> systemExtendedProps = environmentExtendedProperties
				.getOrDefault(AMMObjectTypes.SM_SYSTEM_ID + "_" + env.getSystemId(), new ArrayList<>());
		uniqueExtendedProps.addAll(environmentExtendedProperties.getOrDefault(
				AMMObjectTypes.SM_ENVIRONMENT_ID + "_" + env.getEnvironmentId(), new ArrayList<>()));

		KeyValue keyval = null;

		if (!systemExtendedProps.isEmpty()) {
			keyval = systemExtendedProps.get(0);

			if (!keyval.getSubKeyValues().isEmpty()) {
				// For tables and columns, a system entry counts only when its key matches the
				// requested type. Its sub-values go into the first environment entry, or into a
				// new SM_ENVIRONMENT#... entry that keeps the source's audit history when there is
				// none.
				if (smType.equals("SM_TABLE")) {
					if (keyval.getKey().equals("SM_SYSTEM#SM_TABLE")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_TABLE");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);

							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else if (smType.equals("SM_COLUMN")) {
					if (keyval.getKey().equals("SM_SYSTEM#SM_COLUMN")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_COLUMN");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else {
					// For any other type, the sub-values are merged straight into the list itself
					// rather than into a single wrapper entry.
					uniqueExtendedProps = AssetDataLoader.mergeKeyValues(uniqueExtendedProps,
							keyval.getSubKeyValues());
				}
			}
		}

		// Metadata properties are merged after system properties and use the same rules, with the
		// fixed object id -1.
		if (!metadataExtendedProps.isEmpty()) {
			keyval = metadataExtendedProps.get(0);
			if (!keyval.getSubKeyValues().isEmpty()) {
				if (smType.equals("SM_TABLE")) {
					if (keyval.getKey().equals("SM_METADATA#SM_TABLE")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_TABLE");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);

						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else if (smType.equals("SM_COLUMN")) {
					if (keyval.getKey().equals("SM_METADATA#SM_COLUMN")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_COLUMN");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else {
					uniqueExtendedProps = AssetDataLoader.mergeKeyValues(uniqueExtendedProps,
							keyval.getSubKeyValues());
				}
			}
		}
		return uniqueExtendedProps;

	}

	public static SMEnvironment fillWorkflowStatus(int environmentId, SMEnvironment environment) {

		WorkflowNodeBuilder wnb = new WorkflowNodeBuilder();
		// Both fetches happen outside the try block, so a failure here reaches the caller instead
		// of being logged.
		List<WorkflowNode> tableWorkFlowNodes = wnb.getMetadataWorkflowStatuses(environmentId,
				AMMObjectTypes.SM_TABLE_ID, null);
		List<WorkflowNode> columnWorkFlowNodes = wnb.getMetadataWorkflowStatuses(environmentId,
				AMMObjectTypes.SM_COLUMN_ID, null);
		try {
			int tableTypeID = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeID = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			// Collectors.toMap throws IllegalStateException when an object id appears twice. That
			// is caught below and leaves every status unset.
			Map<Integer, String> smIdToWorkflowMap = tableWorkFlowNodes.stream().filter(x -> {
				if (x.getObjectTypeId() == tableTypeID) {
					return true;
				}
				return false;

			}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

			Map<Integer, String> columnIdToWorkflowMap = columnWorkFlowNodes.stream().filter(x -> {
				if (x.getObjectTypeId() == columnTypeID) {
					return true;
				}
				return false;

			}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

			// Fill Table Status
			List<SMTable> tables = new LinkedList<SMTable>();

			for (SMSchema smSch : environment.getSchemas()) {

				tables.addAll(smSch.getAllTables());
			}

			tables.stream().forEach(tab -> {
				// A table or column with no workflow node gets a null status.
				tab.setWorkflowStatus(smIdToWorkflowMap.get(tab.getSTMId()));
				tab.getColumns().stream().forEach(col -> {
					col.setWorkflowStatus(columnIdToWorkflowMap.get(col.getSTCMId()));

				});
			});

		} catch (Exception e) {
			logger.error("Exception Occured during fillMetadataWorkflowStatus method", e);
		}
		return environment;
	}

	/**
	 * This method save the association data for business objects into the database.
	 * 
	 * @param associationData
	 * @return requestStatus
	 */
	public static RequestStatus saveAssociationData(List<AssociationRow> associationData) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// All rows are written in one transaction, so either the whole batch is committed or
			// it is rolled back.
			connection.setAutoCommit(false);

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.setassociationdata");

			for (AssociationRow item : associationData) {
				preparedStatement.setString(1, item.sourceId);
				preparedStatement.setString(2, item.sourceType);
				preparedStatement.setString(3, item.targetId);
				preparedStatement.setString(4, item.targetType);
				preparedStatement.setString(5, item.associationType);

				preparedStatement.addBatch();
			}

			int[] insertedRowsArray = preparedStatement.executeBatch();

			// Success needs at least one batched statement. An empty list still commits, but
			// success stays false.
			if (insertedRowsArray.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (Exception e) {
			try {
				// If getConnection failed, the connection is null here. The resulting exception is
				// caught and logged by the inner catch.
				connection.rollback();
			} catch (Exception ex) {
				logger.error("Exception Occured during Method insertBusinessTerms rollback ", ex);
			}
			logger.error("Exception Occured during insertBusinessTerms method", e);
			return requestStatus;

		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	public static DBEnvironment loadActiveEnvironmentSchema(int systemId, int environmentId) {

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		DBEnvironment environment = new DBEnvironment();
		Calendar c = Calendar.getInstance();
		// Dates are parsed with the default database format in the English locale, so month names
		// parse the same way on any host.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadactiveenvschemas");
			pStmt.setInt(1, systemId);
			pStmt.setInt(2, environmentId);
			rs = pStmt.executeQuery();

			// The query returns one row per table column, or a single row with a null column for a
			// table that has none. Environment name and type are overwritten with the same values
			// on every row.
			while (rs.next()) {
				environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setEnvironmentType(
						DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String tableName = rs.getString("TABLE_NAME");
				String declarationPath = rs.getString("DECLARATION_PATH");
				// The schema comes from the qualified table name, and schemas are created when
				// first seen.
				String schemaName = DBTable.parseSchemaName(tableName);

				DBSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new DBSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}

				// Check if object already exists
				DBTable.TableType tableType = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.VIEW
								: DBTable.TableType.SYNONYM;
				// A table is identified by its type together with its declaration path, so a table
				// and a view with the same path are kept apart.
				DBTable table = schema.getTable(tableType, declarationPath);
				if (table == null) {
					table = new DBTable(tableName);
					table.setDeclarationPath(declarationPath);
					table.setTableType(tableType);
					schema.addTable(table);
				}

				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType("TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.VIEW
								: DBTable.TableType.SYNONYM);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
				table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
				// A date that is null or unparsable throws, which stops loading. The environment
				// built up to that point is still returned.
				c.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				table.setCreatedDateTime(c);
				c.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setLastModifiedDateTime(c);

				String columnName = rs.getString("COLUMN_NAME");

				// A null column name means the table is kept without adding a column.
				if (columnName != null) {
					DBColumn column = table.getColumn(columnName);
					if (column == null) {
						column = new DBColumn(columnName);
						table.addColumn(column);
					}

					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setDatatype(rs.getString("COL_DATATYPE"));
					column.setLength(rs.getString("COL_LENGTH"));
					column.setPrecision(rs.getString("COL_PRECISION"));
					column.setScale(rs.getString("COL_SCALE"));
					column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setCreatedBy(rs.getString("CREATED_BY"));
					c.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					column.setCreatedDatetime(c);
					column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					c.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setLastModifiedDatetime(c);
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in loadActiveEnvironmentSchema method" + e.getMessage(), e);

		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return environment;
	}

	/**
	 * This method fetches the columns for the tableIds provided in the tableId
	 * list
	 * 
	 * @param tableIds
	 * @return table holding the fetched columns
	 */
	public static DBTable loadTableColumns(List<Integer> tableIds) {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		DBTable table = new DBTable();
		Map<String, DBColumn> columnMap = new HashMap<String, DBColumn>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getenvtablecolumns");
			// All ids are bound as one string parameter, for example [3, 5, 8] becomes "3,5,8".
			pstmt.setString(1, StringUtils.join(tableIds.iterator(), ","));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				DBColumn column = new DBColumn();
				// The table name and declaration path are overwritten on each row, so they come
				// from the last row read.
				table.setTableName(rs.getString("TABLE_NAME"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setDatatype(rs.getString("COL_DATATYPE"));
				column.setLength(rs.getString("COL_LENGTH"));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				// valueOf throws IllegalArgumentException for an unknown or null TYPE. Only
				// SQLException is caught here, so that exception reaches the caller.
				column.setEntityBaseType(DBTable.EntityBaseType.valueOf(rs.getString("TYPE")));
				column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				// Columns are keyed only by name, so same-named columns from different tables
				// collapse into the last one read.
				columnMap.put(column.getColumnName(), column);
			}
			table.setColumnMap(columnMap);
		} catch (SQLException e) {
			logger.error("Exception Occured during getColumns method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return table;
	}

	/**
	 * Saves data profiling data for provided column
	 * 
	 * @param profile
	 * @return
	 */
	public final RequestStatus saveColumnDataProfile(ColumnDataProfile profile) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		RequestStatus requestStatus = new RequestStatus();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile", new String[] { "ID" });
			pstmt.setInt(1, profile.getStcmId());
			pstmt.setLong(2, profile.getTotalRows());
			pstmt.setLong(3, profile.getUniqueValues());
			pstmt.setLong(4, profile.getRepeatedValues());
			pstmt.setLong(5, profile.getNullValues());
			// When initialized is set, each value is passed through get4kCharsString before
			// binding. Otherwise the values are bound as given.
			if (initialized) {
				pstmt.setString(6, ApplicationUtil.get4kCharsString(profile.getMinValue()));
				pstmt.setString(7, ApplicationUtil.get4kCharsString(profile.getMaxValue()));
				pstmt.setString(8, ApplicationUtil.get4kCharsString(profile.getMostFrequentValue()));
				pstmt.setString(9, ApplicationUtil.get4kCharsString(profile.getLeastFrequentValue()));
			} else {
				pstmt.setString(6, profile.getMinValue());
				pstmt.setString(7, profile.getMaxValue());
				pstmt.setString(8, profile.getMostFrequentValue());
				pstmt.setString(9, profile.getLeastFrequentValue());
			}

			int insertedRow = pstmt.executeUpdate();

			// Success and the id are set only after a row is actually inserted.
			if (insertedRow > 0) {
				rs = pstmt.getGeneratedKeys();
				if (rs.next()) {
					requestStatus.setId(String.valueOf(rs.getInt(1)));
				}

				requestStatus.setRequestSuccess(true);
			}

		} catch (Exception exception) {
			logger.error("Exception Occured during saveColumnDataProfile method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return requestStatus;
	}

	/**
	 * Deletes data profiles for given column list.
	 * 
	 * @param columnList
	 * @return
	 */
	public static RequestStatus deleteColumnDataProfiles(List<Integer> columnList) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndataprofile");
			// Column ids are bound as one comma-joined string parameter, for example "4,9".
			preparedStatement.setString(1, StringUtils.join(columnList.iterator(), ","));
			preparedStatement.executeUpdate();

			// Success only means the statement ran. It is reported even when no profile was
			// deleted.
			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			logger.error("Exception Occured during deleteColumnDataProfile method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}


	/**
	 * Inserts all the given patterns in one batch. The call counts as successful once the batch
	 * returns any per-row result, and any exception is logged and reported as failure.
	 */
	public final RequestStatus saveColumnDataProfilePatterns(final List<ColumnDataProfilePattern> columnDataProfilePatterns){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		int[] r=null;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofilepatterns");
			for(final ColumnDataProfilePattern columnDataProfilePattern:columnDataProfilePatterns){
				preparedStatement.setInt(1,columnDataProfilePattern.getStcmId());
				preparedStatement.setInt(2,columnDataProfilePattern.getObjectType());
				// When initialized is true the pattern goes through get4kCharsString before it is
				// bound. This class never sets the flag, so it stays false and the raw pattern is
				// stored.
				preparedStatement.setString(3,initialized?ApplicationUtil.get4kCharsString(columnDataProfilePattern.getPattern()):columnDataProfilePattern.getPattern());
				preparedStatement.setLong(4,columnDataProfilePattern.getCount());
				preparedStatement.setInt(5,columnDataProfilePattern.getOrder());
				preparedStatement.addBatch();
				// Clearing the parameters after addBatch means no value from one pattern can carry
				// over to the next row. An empty input list makes executeBatch return an empty
				// array, and the status then stays unsuccessful.
				preparedStatement.clearParameters();
			}
			r = preparedStatement.executeBatch();
			if(r.length>0){
				requestStatus.setRequestSuccess(true);
			}
		}catch(Exception e){
			logger.error("Exception Occured during saveColumnDataProfilePatterns method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes the DQ patterns for the given column ids. The call is reported as successful even
	 * when no row matches.
	 */
	public static RequestStatus deleteColumnDataProfilePatterns(final List<Integer> columnIds){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndqassessmentpatterns");
			// All ids are bound as a single comma-joined string such as "4,7,9", so the stored
			// query has to split or match that string itself. An empty list binds "".
			preparedStatement.setString(1,StringUtils.join(columnIds.iterator(),","));

			preparedStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		}catch(Exception e){
			logger.error("Exception Occured during deleteColumnDataProfilePatterns method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	/**
	 * Loads the profile rows for the given column ids. Errors are logged, and whatever was
	 * collected before the error is returned.
	 */
	public final List<ColumnDataProfile> getColumnDataProfiles(final List<Integer> stcmIds,final boolean includePatterns){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofile");
			preparedStatement.setString(1, StringUtils.join(stcmIds.iterator(),","));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				final DatabaseType databaseType = DatabaseType.fromString(resultSet.getString("DATABASE_TYPE"));
				final ColumnDataProfile columnDataProfile = mapColumnDataProfile(resultSet);
				final Collection<String> unAssessedDBDateTyps = UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(databaseType);
				// A column is marked "N" when its upper-cased type is in the list of types not
				// assessed for that database type, and "Y" otherwise. A null COL_DATATYPE would
				// throw here, and the catch below would then return only the rows read so far.
				columnDataProfile.setEligibleToAssess(unAssessedDBDateTyps.contains(columnDataProfile.getColumnType().toUpperCase()) ? "N" : "Y");
				columnDataProfiles.add(columnDataProfile);
			}
			// The pattern queries run only when at least one profile was read, which also keeps an
			// empty id list out of the IN-list building.
			if(includePatterns && !columnDataProfiles.isEmpty()) {
				// Order 2 returns the least frequent patterns and order 1 the most frequent, both
				// grouped by STCM_ID. A column with no patterns gets null from the map get call,
				// not an empty list.
				Map<Integer,List<ColumnDataProfilePattern>> leastFrequentPatterns = getColumnDataProfilePatterns(stcmIds, 2, null).stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));
				Map<Integer,List<ColumnDataProfilePattern>> mostFrequentPatterns = getColumnDataProfilePatterns(stcmIds, 1,null).stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));
				columnDataProfiles.forEach(config -> {
					config.setLeastFrequentPatterns(leastFrequentPatterns.get(config.getStcmId()));
					config.setMostFrequentPatterns(mostFrequentPatterns.get(config.getStcmId()));
				});
			}
		}catch(Exception e){
			logger.error("Exception Occured during getColumnDataProfile method",e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return columnDataProfiles;
	}

	public static List<ColumnDataProfilePattern> getColumnDataProfilePatterns(final List<Integer> stcmIds,final int order,final Connection conn){
		Connection connection = conn;
		// A connection the caller passes in stays the caller's to close: the finally block
		// releases only the statement and result set. A connection this method opens itself is
		// released here.
		final boolean isConnectionDefined = conn != null ? true : false;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<ColumnDataProfilePattern>();
		try{
			if(!isConnectionDefined){
				connection = ADSConnectionPool.getConnection();
			}
			final String getColumnDQAssessmentDetailsSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatterns");
			final StringBuilder stmIdsString = new StringBuilder();
			// ids go into the IN list in chunks of at most 999, joined with OR
			final List<List<Integer>> partition = Lists.partition(stcmIds,999);
			int count=0;
			for(final List<Integer> stmIdsPart : partition){
				if(count==0){
					// List.toString gives "[1, 2, 3]"; removing the brackets leaves "1, 2, 3" to
					// sit inside the parentheses. Only the numeric Integer ids are written into
					// the SQL text here, and the order is the sole bound parameter.
					stmIdsString.append("(").append(stmIdsPart.toString().replace("[", "").replace("]", "")).append(")");
				}else{
					stmIdsString.append(" OR STCM.STCM_ID IN (").append(stmIdsPart.toString().replace("[", "").replace("]", "")).append(")");
				}
				count++;
			}
			preparedStatement = connection.prepareStatement(getColumnDQAssessmentDetailsSql.replace("(%OBJECTIDS%)", stmIdsString.toString()));
			preparedStatement.setInt(1, order);

			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				final ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
				columnDataProfilePattern.setId(resultSet.getLong("ID"));
				columnDataProfilePattern.setStcmId(resultSet.getInt("STCM_ID"));
				columnDataProfilePattern.setObjectType(resultSet.getInt("OBJECT_TYPE"));
				columnDataProfilePattern.setPattern(resultSet.getString("PATTERN"));
				columnDataProfilePattern.setCount(resultSet.getLong("COUNT"));
				columnDataProfilePattern.setOrder(resultSet.getInt("ORDER"));
				columnDataProfilePatterns.add(columnDataProfilePattern);
			}
		}catch(Exception e){
			logger.error("Exception Occured during getColumnDQAssessmentDetails",e);
		}finally{
			if(!isConnectionDefined){
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}else{
				ADSConnectionPool.release(resultSet, preparedStatement);
			}
		}
		return columnDataProfilePatterns;
	}

	public final RequestStatus updateDataProfileJobDetails(final List<DBColumn> dbColumns,final String updatedBy){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus(false);
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataprofilejobdetails");
			for(final DBColumn dbColumn:dbColumns){
				preparedStatement.setString(1,dbColumn.getIncludeInDataProfile());
				preparedStatement.setString(2,dbColumn.getDataProfileJobState());
				// Only a reason longer than 4000 characters is cut, and it is then cut to its
				// first 399 characters. A reason of exactly 4000 characters is kept whole.
				preparedStatement.setString(3,dbColumn.getDataProfileJobFailReason()!=null&&dbColumn.getDataProfileJobFailReason().length()>4000?dbColumn.getDataProfileJobFailReason().substring(0,399):dbColumn.getDataProfileJobFailReason());
				if(dbColumn.getDataProfileStartDate()==null){
					preparedStatement.setTimestamp(4,null);
				}else{
					preparedStatement.setTimestamp(4,new Timestamp(dbColumn.getDataProfileStartDate().getTimeInMillis()));
				}

				if(dbColumn.getDataProfileEndDate()==null){
					preparedStatement.setTimestamp(5,null);
				}else{
					preparedStatement.setTimestamp(5,new Timestamp(dbColumn.getDataProfileEndDate().getTimeInMillis()));
				}
				preparedStatement.setString(6,updatedBy);
				// Every row is stamped with dateTime, which is captured once when this DAO is
				// built and not at each call. Two calls on the same instance therefore write the
				// same update time.
				preparedStatement.setTimestamp(7, dateTime);
				preparedStatement.setInt(8,dbColumn.getSTCMId());
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
			requestStatus.setRequestSuccess(true);
		}catch(Exception e){
			logger.error("Exception Occured during updateDataProfileJobDetails method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	public static TablesVo getTableInfoById(final long id){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final TablesVo tablesVo = new TablesVo();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfoid");
			preparedStatement.setLong(1,id);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				tablesVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				tablesVo.setTableName(resultSet.getString("table_name"));
			}
		}catch(Exception e){
			logger.error("Exception Occured during getTableInfoById method with stmId:"+id,e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return tablesVo;
	}

	/**
	 * Returns true only when the first row's INCLUDE_IN_DATA_PROFILE value is above 0. No row, or
	 * any error, gives false.
	 */
	public static boolean isColumnsInRunning(final List<Integer> columnIds){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		boolean runnableColumnsExists=false;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.iscolumnsinrunning");
			preparedStatement.setString(1,StringUtils.join(columnIds.iterator(),","));
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				runnableColumnsExists=resultSet.getInt("INCLUDE_IN_DATA_PROFILE")>0;
			}
		}catch(Exception e){
			logger.error("Exception Occured during isColumnsInRunning method ", e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return runnableColumnsExists;
	}

	/**
	 * Only the table and environment object types pick a query. Any other type leaves the query
	 * empty and fails on prepare, and the caller then gets empty statistics. The same id is bound
	 * into all three parameters.
	 */
	public static DataProfilingStatistics getDataProfileStatistics(final int sceId,final String objectTypeId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final DataProfilingStatistics dataProfilingStatistics = new DataProfilingStatistics();
		try{
			connection = ADSConnectionPool.getConnection();
			String query = "";
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofileoverallstatistics");
			}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvdataprofileoverallstatistics");
			}
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setInt(1,sceId);
			preparedStatement.setInt(2,sceId);
			preparedStatement.setInt(3,sceId);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				dataProfilingStatistics.setTotalColumns(resultSet.getLong("COLUMNS_COUNT"));
				dataProfilingStatistics.setDqProfiledColumns(resultSet.getLong("DQ_COLUMNS_COUNT"));
				dataProfilingStatistics.setTotalTables(resultSet.getLong("TABLES_COUNT"));
				dataProfilingStatistics.setDqProfiledTables(resultSet.getLong("DQ_TABLES_COUNT"));
				dataProfilingStatistics.setTotalRows(resultSet.getLong("TOTAL_ROWS"));
				dataProfilingStatistics.setUniqueValues(resultSet.getLong("UNIQUE_VALUES"));
				dataProfilingStatistics.setNullValues(resultSet.getLong("NULL_VALUES"));
				dataProfilingStatistics.setRepeatedValues(resultSet.getLong("REPEATED_VALUES"));
				dataProfilingStatistics.setDataProfileScoreId(resultSet.getInt("DATA_PROFILE_SCORE"));
				String dataProfileScore = "";
				if(dataProfilingStatistics.getDataProfileScoreId()>0){
					dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfilingStatistics.getDataProfileScoreId()+"");
				}
				// A score id of 0 or less, or a master name that is missing, shows as "--".
				dataProfilingStatistics.setDqScore("".equals(dataProfileScore) || dataProfileScore==null?"--":dataProfileScore);
			}
		}catch(Exception e){
			logger.error("Exception Occured during getDataProfileStatistics method",e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return dataProfilingStatistics;
	}

	/**
	 * Reports failure with a message when no row matched envId. An exception is only logged and
	 * leaves the status at its default.
	 */
	public static RequestStatus toggleEnvironmentVisibility(final String envId,final String visibility){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final RequestStatus requestStatus = new RequestStatus();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.quarazo.systemmanager.dao.systemenvironmentdao.toggleenvironmentvisibility");
			preparedStatement.setString(1,visibility);
			preparedStatement.setString(2,envId);
			final int rowsAffected = preparedStatement.executeUpdate();
			if(rowsAffected > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Environment visibility cannot be updated");
			}
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method toggleEnvironmentVisibility ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * An environment with no rows still returns its sceId with an empty table list.
	 */
	public final EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(final int sceId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final EnvironmentDataProfilingSummary environmentDataProfilingSummary = new EnvironmentDataProfilingSummary();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentdataprofilingsummary");
			preparedStatement.setInt(1,sceId);
			resultSet = preparedStatement.executeQuery();
			TableDataProfilingSummary tableDataProfilingSummary = null;
			int previousStmId=0;
			final List<TableDataProfilingSummary> tableDataProfilingSummaries = new ArrayList<TableDataProfilingSummary>();
			if(resultSet.next()){
				do{
					// rows come grouped by table; start a new table summary whenever STM_ID changes
					final int stmId = resultSet.getInt("STM_ID");
					// The summary builder depends on the query returning rows ordered by STM_ID.
					// If one table's rows were not contiguous, that table would show up as several
					// summaries. The first STM_ID is compared against 0, so a real id of 0 would
					// have no summary created for it and its column would dereference a null
					// summary.
					if(stmId != previousStmId){
						previousStmId = stmId;
						tableDataProfilingSummary =  new TableDataProfilingSummary();
						tableDataProfilingSummary.setSceId(resultSet.getInt("SCE_ID"));
						tableDataProfilingSummary.setStmId(resultSet.getInt("STM_ID"));
						tableDataProfilingSummary.setTableName(resultSet.getString("TABLE_NAME"));
						tableDataProfilingSummaries.add(tableDataProfilingSummary);
						tableDataProfilingSummary.setColumns(new ArrayList<ColumnDataProfile>());
					}
					tableDataProfilingSummary.getColumns().add(mapColumnDataProfile(resultSet));
				}while(resultSet.next());
			}
			environmentDataProfilingSummary.setSceId(sceId);
			environmentDataProfilingSummary.setTables(tableDataProfilingSummaries);
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environmentDataProfilingSummary;
	}

	public final TableDataProfilingSummary getTableDataProfilingSummary(final int stmId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final TableDataProfilingSummary tableDataProfilingSummary = new TableDataProfilingSummary();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofilingsummary");
			preparedStatement.setInt(1,stmId);
			resultSet = preparedStatement.executeQuery();
			tableDataProfilingSummary.setColumns(new ArrayList<ColumnDataProfile>());
			while(resultSet.next()){
				tableDataProfilingSummary.getColumns().add(mapColumnDataProfile(resultSet));
			}
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return tableDataProfilingSummary;
	}

	/**
	 * When either overwriteChild or processRunto is "true" (case ignored), the stored procedure
	 * runs instead. It gets "SM_ENVIRONMENT" for the environment type and "SM_TABLE" for every
	 * other type, columns and systems included. Otherwise one update runs per object type, and an
	 * unknown type ends in an empty query and a failed status.
	 */
	public static RequestStatus updateMetadataDQScore(final String id,final String type,final String dqScoreId,final String overwriteChild,final String processRunto){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		final ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		String query = "";
		final RequestStatus requestStatus = new RequestStatus(false);
		try{
			connection = ADSConnectionPool.getConnection();
			if(!"true".equalsIgnoreCase(overwriteChild) && !"true".equalsIgnoreCase(processRunto)){
				if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatecolumndqscore");
				} else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatetabledqscore");
				} else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvdqscore");
				} else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystemdqscore");
				}
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, dqScoreId);
				preparedStatement.setString(2, id);
				preparedStatement.executeUpdate();
			}else{
				callableStatement = SqlQueryLoader.prepareCall(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updateobjectsdqscore");
				final String objectype = AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(type) ? "SM_ENVIRONMENT":"SM_TABLE";
				callableStatement.setString(1, id);
				callableStatement.setString(2, dqScoreId);
				callableStatement.setString(3, overwriteChild);
				callableStatement.setString(4, processRunto);
				callableStatement.setString(5, objectype);
				callableStatement.execute();
			}
			requestStatus.setRequestSuccess(true);
		}catch(final Exception e){
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during updateMetadataDQScore method", e);
		}
		finally{
			// The callable statement is released separately because the shared release only covers
			// the prepared statement and connection. Either statement may still be null at this
			// point.
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * SneakyThrows lets the SQLException from a missing column go through unchecked, so it reaches
	 * the caller's catch block like any other error.
	 */
	@SneakyThrows
	private ColumnDataProfile mapColumnDataProfile(final ResultSet rs){
		final ColumnDataProfile columnDataProfile = new ColumnDataProfile();
		columnDataProfile.setId(rs.getLong("ID"));
		columnDataProfile.setSceId(rs.getInt("SCE_ID"));
		columnDataProfile.setStmId(rs.getInt("STM_ID"));
		columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
		columnDataProfile.setStcmId(rs.getInt("STCM_ID"));
		columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
		columnDataProfile.setColumnType(rs.getString("COL_DATATYPE"));
		columnDataProfile.setColumnLength(rs.getString("COL_LENGTH"));
		columnDataProfile.setTotalRows(rs.getLong("TOTAL_ROWS"));
		columnDataProfile.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
		columnDataProfile.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
		if(columnDataProfile.getUniqueValues()>0 && columnDataProfile.getTotalRows()>0) {
			// Computed only when both counts are positive, so a zero row count never divides. For
			// example, 3 of 8 rows gives 37.5, and rounding to five decimals with
			// Math.round(x*100000)/100000f turns 33.333336 into 33.33334.
			columnDataProfile.setUniqueValuesPercentage(((float)columnDataProfile.getUniqueValues()/columnDataProfile.getTotalRows())*100);
			columnDataProfile.setUniqueValuesPercentage((Math.round(columnDataProfile.getUniqueValuesPercentage()*100000))/100000f);
		}
		columnDataProfile.setNullValues(rs.getLong("NULL_VALUES"));
		columnDataProfile.setMinValue(rs.getString("MIN_VALUE"));
		columnDataProfile.setMaxValue(rs.getString("MAX_VALUE"));
		columnDataProfile.setMostFrequentValue(rs.getString("MOST_FREQUENT_VALUE"));
		columnDataProfile.setLeastFrequentValue(rs.getString("LEAST_FREQUENT_VALUE"));
		columnDataProfile.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
		columnDataProfile.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
		columnDataProfile.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));

		final Timestamp startDate = rs.getTimestamp("DATA_PROFILE_START_DATE");
		final Timestamp endDate = rs.getTimestamp("DATA_PROFILE_END_DATE");
		columnDataProfile.setDataProfileJobStartDate(CommonDao.formatTimestamp(startDate));
		columnDataProfile.setDataProfileJobEndDate(CommonDao.formatTimestamp(endDate));
		if(startDate!=null && endDate!=null){
			// The duration is set only when both the start and end timestamps exist. Otherwise it
			// is left at its default.
			columnDataProfile.setDuration(CommonDao.getHoursMinutesDifference(startDate.getTime(),endDate.getTime()));
		}

		final int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		String dataProfileScore = "";
		// Score ids of 0 or less have no master lookup and keep an empty score name. Unlike the
		// statistics, the profile does not turn that into "--".
		if(dataProfileScoreId>0){
			dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		}
		columnDataProfile.setDataProfileScoreId(dataProfileScoreId);
		columnDataProfile.setDataProfileScore(dataProfileScore);
		if(columnDataProfile.getNullValues()>0 && columnDataProfile.getTotalRows()>0) {
			columnDataProfile.setNullValuesPercentage(((float)columnDataProfile.getNullValues()/columnDataProfile.getTotalRows())*100);
			columnDataProfile.setNullValuesPercentage((Math.round(columnDataProfile.getNullValuesPercentage()*100000))/100000f);
		}
		return columnDataProfile;
	}


	/**
	 * Builds the combo list of systems (objectId null) or of the environments under one system
	 * (objectId given). The first entry is always "All" with value "-1", which the chart and
	 * statistics methods read as "no filter". On any failure the list still holds at least that
	 * entry.
	 */
	public final List<ComboUtil> getSensitiveDataSystemOrEnvironment(String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ComboUtil> objects = new ArrayList<>();
		try {

			con = ADSConnectionPool.getConnection();
			// Users without the master permission get the "byusr" queries, which limit rows to
			// objects they reach as a user or through a security role.
			if (objectId == null) {
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystemsbyusr");
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystems");
				}
			} else {
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironmentsbyusr");
					// Parameter 6 carries the system id because parameters 1 to 5 are the shared
					// access filter bound below. JDBC bind order does not matter, only the
					// indexes.
					ps.setString(6, objectId);
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironments");
					ps.setString(1, objectId);
				}

			}
			// Binds the access filter for both "byusr" queries: object type, then user type with
			// user id, then role type with user id.
			if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				ps.setString(2, AMMObjectTypes.ADS_USER_ID);
				ps.setString(3, userDetails.getUserId());
				ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				ps.setString(5, userDetails.getUserId());
			}
			rs = ps.executeQuery();
			ComboUtil comboUtil1 = new ComboUtil();
			comboUtil1.setText("All");
			comboUtil1.setValue("-1");
			objects.add(comboUtil1);
			while (rs.next()) {
				ComboUtil comboUtil = new ComboUtil();
				comboUtil.setText(rs.getString("OBJECT_NAME"));
				comboUtil.setValue(rs.getString("OBJECT_ID"));
				objects.add(comboUtil);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getSensitiveDataSystemOrEnvironment method"), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return objects;
	}

	/**
	 * Returns one JSON object per sensitive data class, sorted by class name. envId or sysId of
	 * "-1" means all. The access filter applies only when admin is true and the user lacks the
	 * master permission. A non-numeric sysId raises NumberFormatException, which is logged, and
	 * the array comes back empty.
	 */
	public final JSONArray getSensitiveDataChart(String envId, String sysId, boolean admin) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		JSONArray jsonArray = new JSONArray();
		// A TreeMap sorts the output by SDI_CLASS_NAME. A later row with the same name replaces
		// the earlier one.
		Map<String, JSONObject> sdiMap = new TreeMap<>();
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("-1".equals(envId)) {
				if (admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(sysId)) {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr");
						// Parameter 1 is always the column object type. Parameters 2 to 6 are the
						// access filter bound after this if/else.
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);

					} else {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusrwithsysid");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
						// The system id comes after the five access-filter parameters, so it is
						// parameter 7.
						ps.setInt(7, Integer.parseInt(sysId));
					}

					ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(3, AMMObjectTypes.ADS_USER_ID);
					ps.setString(4, userDetails.getUserId());
					ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(6, userDetails.getUserId());
				} else {
					if ("-1".equals(sysId)) {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
					} else {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvswithsysid");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
						ps.setInt(2, Integer.parseInt(sysId));
					}
				}
			} else {
				if (admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr");
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
					ps.setString(6, envId);
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart");
					ps.setString(1, envId);
				}
			}

			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("COLUMN_COUNT", rs.getInt("COLUMN_COUNT"));
				jsonObject.put("id", rs.getString("SDI_CLASS_ID"));
				// Classes without their own colour take the next fallback colour. With i starting
				// at 0, the indexes used run 0,1,2,3,4,5,6, then 1,2,...,6 again. The i > 5 check
				// keeps i inside the seven-entry array.
				if (StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()) {
					jsonObject.put("CHART_COLORS", chartColors[i]);
					if (i > 5) {
						i = 0;
					}
					i++;
				} else {
					jsonObject.put("CHART_COLORS", rs.getString("SDI_CLASS_COLOR"));
				}
				jsonObject.put("SDI_CLASS_DESCRIPTION", rs.getString("SDI_CLASS_DESCRIPTION"));
				sdiMap.put(rs.getString("SDI_CLASS_NAME"), jsonObject);
			}
			// The class name is added only now, as it served as the map key while rows were read.
			for (Map.Entry<String, JSONObject> entry : sdiMap.entrySet()) {
				JSONObject jsonObject = entry.getValue();
				jsonObject.put("SDI_CLASS_NAME", entry.getKey());
				jsonArray.put(jsonObject);
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSensitiveDataChart method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return jsonArray;
	}

	/**
	 * Counts objects per DQ score for environments, tables or columns, chosen by selectedObject
	 * without regard to case. Any other value throws a RuntimeException, which is not caught here.
	 * The result maps DQTOOL_SCORE to OBJECT_COUNT, both as strings, so a repeated score keeps its
	 * last count.
	 */
	public final JSONObject getDQScoreChart(String selectedObject, boolean admin) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject jsonObj = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforenvironment");
			} else if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartfortable");
			} else if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforcolumn");
			} else {
				throw new RuntimeException("PrepareStatement Object Not Found in getDQScoreChart");
			}
			// Parameter 1 is 0 for an admin call by a user without the master permission, and 1
			// otherwise. The access-filter parameters 2 to 6 are bound in both cases, so
			// userDetails must be set.
			int param = 0;
			if (!Objects.isNull(userDetails) && admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				param = 0;
			} else {
				param = 1;
			}
			ps.setInt(1, param);
			ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			ps.setString(3, AMMObjectTypes.ADS_USER_ID);
			ps.setString(4, userDetails.getUserId());
			ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			ps.setString(6, userDetails.getUserId());

			rs = ps.executeQuery();

			while (rs.next()) {
				jsonObj.put(rs.getString("DQTOOL_SCORE"), rs.getString("OBJECT_COUNT"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getDQScoreChart method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return jsonObj;
	}

    /**
     * Returns four tiles in a fixed order: total tables, sensitive tables, total columns,
     * sensitive columns. "-1" for envId or sysId means all. If the query returns no row, every
     * count is 0.
     */
    public final JSONArray getSensitiveDataStatisticsByEnvironment(String envId, String sysId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long colSdiCount = 0;
			long tabSdiCount = 0;
			con = ADSConnectionPool.getConnection();
			if ("-1".equals(envId)) {
				// The SQL text is loaded first and prepared below, because parameter binding
				// depends on both the branch and the database type.
				String sqlstmt = null;
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(sysId)) {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs");
					} else {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbysys");
					}
				} else {
					if ("-1".equals(sysId)) {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr");
					} else {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusrbysys");
					}
				}

				ps = con.prepareStatement(sqlstmt);

				// Non-master users bind the filter parameters 1 to 4 here. The rest depends on the
				// database. On Oracle the filter repeats four times, with five parameters each,
				// plus the system id after each block when sysId is given: 20 or 24 parameters. On
				// other databases, with a system given, the four system-id bindings reuse indexes
				// 1 to 4 and replace the filter values set just above.
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					if ("-1".equals(sysId)) {
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							ps.setString(5, userDetails.getUserId());
							ps.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(7, AMMObjectTypes.ADS_USER_ID);
							ps.setString(8, userDetails.getUserId());
							ps.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(10, userDetails.getUserId());
							ps.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(12, AMMObjectTypes.ADS_USER_ID);
							ps.setString(13, userDetails.getUserId());
							ps.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(15, userDetails.getUserId());
							ps.setString(16, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(17, AMMObjectTypes.ADS_USER_ID);
							ps.setString(18, userDetails.getUserId());
							ps.setString(19, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(20, userDetails.getUserId());
						}
					} else {
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							ps.setString(5, userDetails.getUserId());
							ps.setString(6, sysId);
							ps.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(8, AMMObjectTypes.ADS_USER_ID);
							ps.setString(9, userDetails.getUserId());
							ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(11, userDetails.getUserId());
							ps.setString(12, sysId);
							ps.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(14, AMMObjectTypes.ADS_USER_ID);
							ps.setString(15, userDetails.getUserId());
							ps.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(17, userDetails.getUserId());
							ps.setString(18, sysId);
							ps.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(20, AMMObjectTypes.ADS_USER_ID);
							ps.setString(21, userDetails.getUserId());
							ps.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(23, userDetails.getUserId());
							ps.setString(24, sysId);
						} else {
							ps.setString(1, sysId);
							ps.setString(2, sysId);
							ps.setString(3, sysId);
							ps.setString(4, sysId);
						}
					}
				} else {
					// Master users need only the system id, bound four times, and nothing when
					// every system is wanted.
					if (!"-1".equals(sysId)) {
						ps.setString(1, sysId);
						ps.setString(2, sysId);
						ps.setString(3, sysId);
						ps.setString(4, sysId);
					}
				}

			} else {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv");
					// The Oracle form of the query names the environment four times, while other
					// databases take it once.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						ps.setString(1, envId);
						ps.setString(2, envId);
						ps.setString(3, envId);
						ps.setString(4, envId);
					} else {
						ps.setString(1, envId);
					}
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr");
					// Oracle again uses four blocks of access filter plus environment id, 24
					// parameters in all. Other databases take the environment id first and then
					// four filter values, without a second user id.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(2, AMMObjectTypes.ADS_USER_ID);
						ps.setString(3, userDetails.getUserId());
						ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(5, userDetails.getUserId());
						ps.setString(6, envId);
						ps.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(8, AMMObjectTypes.ADS_USER_ID);
						ps.setString(9, userDetails.getUserId());
						ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(11, userDetails.getUserId());
						ps.setString(12, envId);
						ps.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(14, AMMObjectTypes.ADS_USER_ID);
						ps.setString(15, userDetails.getUserId());
						ps.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(17, userDetails.getUserId());
						ps.setString(18, envId);
						ps.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(20, AMMObjectTypes.ADS_USER_ID);
						ps.setString(21, userDetails.getUserId());
						ps.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(23, userDetails.getUserId());
						ps.setString(24, envId);
					} else {
						ps.setString(1, envId);
						ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(3, AMMObjectTypes.ADS_USER_ID);
						ps.setString(4, userDetails.getUserId());
						ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					}
				}

			}

			rs = ps.executeQuery();
			// Only the first row is read. The four counts come from one aggregate row.
			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				tabSdiCount = rs.getLong("TAB_SDI_COUNT");
				colSdiCount = rs.getLong("COL_SDI_COUNT");
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("OBJECT_ID", "TABLES_COUNT");
			jsonObj.put("OBJECT_NAME", "Total Tables");
			jsonObj.put("OBJECT_COUNT", tablesCount);
			jsonObj.put("BG_COLOR", "#00A9A2");
			jsonObj.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj);
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("OBJECT_ID", "TAB_SDI");
			jsonObj1.put("OBJECT_NAME", "Sensitive Tables");
			// The sensitive counts are sent as HTML strings with a larger font, while the totals
			// stay numeric.
			jsonObj1.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + tabSdiCount + "</span>");
			jsonObj1.put("BG_COLOR", "#E9636E");
			jsonObj1.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj1);
			JSONObject jsonObj2 = new JSONObject();
			jsonObj2.put("OBJECT_ID", "COLUMNS_COUNT");
			jsonObj2.put("OBJECT_NAME", "Total Columns");
			jsonObj2.put("OBJECT_COUNT", columnsCount);
			jsonObj2.put("BG_COLOR", "#03A0CE");
			jsonObj2.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj2);
			JSONObject jsonObj3 = new JSONObject();;
			jsonObj3.put("OBJECT_ID", "COL_SDI");
			jsonObj3.put("OBJECT_NAME", "Sensitive Columns");
			jsonObj3.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + colSdiCount + "</span>");
			jsonObj3.put("BG_COLOR", "#E9636E");
			jsonObj3.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj3);
		} catch (SQLException | NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getSensitiveDataStatisticsByEnvironment method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return jsonArray;
	}


    private static final Logger log = Logger.getLogger(SystemEnvironmentDao.class.getName());

    private UserDetails userdetails;

    private boolean init = false;

    public final JSONObject getSensitiveBarChartData(String sceId, boolean isUserRestricted, int objectTypeId) {
        String environmentChartQuery;
        String query;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray jsar_json = new JSONArray();
        Map<String, JSONObject> dataMap = new LinkedHashMap<String, JSONObject>();
        Map<String, String> sdiClassList = new LinkedHashMap<String, String>();
        Map<String, String> sdiClassColorsMap = new LinkedHashMap<String, String>();
        int i = 0;
        JSONObject result = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            // An sceId of "-1" means every system or environment, so rows carry OBJECT_ID and are
            // grouped by the placeholders below; any other value filters on that one id.
            if ("-1".equals(sceId)) {
                // Restricted users who lack the master permission get the "byusr" query, which
                // needs the current user's id bound twice.
                if (isUserRestricted && !AppSecurity.isPermitted("com.ads.master", userdetails)) {
                    environmentChartQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystemsbyusr");
                    // %COLUMNNAMES% and %GROUPBYNAMES% must name the same columns, or the GROUP BY
                    // will not match the SELECT list.
                    query = environmentChartQuery.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                    if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        // This rebuilds from the raw template, not from query, so the system-level
                        // text set just above is thrown away and environment name and SCE_ID are
                        // used instead.
                        query = environmentChartQuery.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                        query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                    }
                    ps = con.prepareStatement(query);
                    // The bind order follows the "byusr" query's placeholders: column type,
                    // environment type, user type, user id, role type, user id.
                    ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                    ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                    ps.setString(4, userdetails.getUserId());
                    ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(6, userdetails.getUserId());
                } else {
                    environmentChartQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystems");
                    query = environmentChartQuery.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                    if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        query = environmentChartQuery.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                        query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                    }
                    ps = con.prepareStatement(query);
                    // The query for all systems has only one placeholder, the column object type.
                    ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                }

            } else if (isUserRestricted && !AppSecurity.isPermitted("com.ads.master", userdetails)) {
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysidbyusr");
                ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                ps.setString(4, userdetails.getUserId());
                ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(6, userdetails.getUserId());
                // The environment id is bound last, as the seventh placeholder, after the six
                // access-control values.
                ps.setString(7, sceId);
            } else {
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysid");
                ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                ps.setString(2, sceId);
            }
            rs = ps.executeQuery();
            // Each row is one (object, SDI class) count. Rows are folded into one JSON object per
            // OBJECT_NAME, keyed by class id, so two objects with the same name merge into one
            // bar.
            while (rs.next()) {
                String color = "";
                String objectName = rs.getString("OBJECT_NAME");
                String classname = rs.getString("SDI_CLASS_NAME");
                String classid = rs.getString("SDI_CLASS_ID");
                if (dataMap.get(objectName) == null) {
                    JSONObject jsonIn = new JSONObject();
                    // Counts are stored as ints here, but classes filled in later as missing get
                    // the string "0".
                    jsonIn.put(classid, rs.getInt("COLUMN_COUNT"));
                    jsonIn.put("OBJECT_NAME", objectName);
                    // OBJECT_ID is only read in the "-1" branch because only those queries select
                    // it.
                    if ("-1".equals(sceId)) {
                        jsonIn.put("OBJECT_ID", rs.getString("OBJECT_ID"));
                    }
                    dataMap.put(objectName, jsonIn);
                } else {
                    JSONObject jsonIn = dataMap.get(objectName);
                    jsonIn.put(classid, rs.getInt("COLUMN_COUNT"));
                    dataMap.put(rs.getString("OBJECT_NAME"), jsonIn);
                }
                // The class name is the key, so a class seen again keeps a single entry, and its
                // insertion order sets the legend order.
                sdiClassList.put(classname, rs.getString("SDI_CLASS_ID"));

                // The color map is written on every row. A class with no stored color takes a new
                // palette entry each time it appears, so the last one assigned wins.
                color = StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR"));
                if (color.isEmpty()) {
                    // no stored color: take the next one from the default palette
                    sdiClassColorsMap.put(classname, chartColors[i]);
                    // With seven palette entries this gives indexes 0..6 on the first pass and
                    // 1..6 on later passes. For example, the eighth color-less row gets
                    // chartColors[1].
                    if (i > 5) {
                        i = 0;
                    }
                    i++;
                } else {
                    sdiClassColorsMap.put(classname, rs.getString("SDI_CLASS_COLOR"));
                }
            }
            // Every bar must carry every class id so the chart can stack the series. Any class an
            // object has no row for is padded with "0".
            for (Map.Entry<String, String> centry : sdiClassList.entrySet()) {
                for (Map.Entry<String, JSONObject> entry : dataMap.entrySet()) {
                    JSONObject jsonIn = entry.getValue();
                    if (!jsonIn.has(centry.getValue().toString())) {
                        jsonIn.put(centry.getValue().toString(), "0");
                    }
                }
            }
            for (Map.Entry<String, JSONObject> entry : dataMap.entrySet()) {
                jsar_json.put(entry.getValue());
            }
            result.put("CLASS_LIST", sdiClassList);
            result.put("DATA", jsar_json);
            result.put("COLORS", sdiClassColorsMap);
        } catch (SQLException | NumberFormatException | JSONException ex) {
            log.error("Exception Occured in getSensitiveBarChartData method" + ex.getMessage(), ex);
        } finally {
            // The release runs on every path, including when getConnection or prepare fails and
            // some handles are still null.
            ADSConnectionPool.release(rs, ps, con);
        }
        return result;
    }

    /**
     * Builds one profile per column from a flat result set of pattern rows. Consecutive rows with
     * the same STCM_ID belong to the same profile, so the query must return rows ordered by
     * STCM_ID.
     */
    public static List<ColumnDataProfile> getColumnDataProfilePatternsByTable(int tableId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ColumnDataProfile> dataProfileList = new ArrayList<>();
        ColumnDataProfile columnDataProfile = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatternsbytable");
            pstmt.setInt(1, tableId);
            // Starting at 0 means a first row whose STCM_ID is 0 does not open a profile.
            int lastStcmId = 0;
            rs = pstmt.executeQuery();
            if (rs.next()) {
                do {
                    int stcmId = rs.getInt("STCM_ID");

                    List<ColumnDataProfilePattern> dataProfilePatternList;
                    // A change of STCM_ID starts a new profile. If the same id shows up again
                    // later in the result set, it gets a second, separate profile.
                    if (stcmId != lastStcmId) {
                        lastStcmId = stcmId;
                        columnDataProfile = new ColumnDataProfile();
                        columnDataProfile.setStmId(rs.getInt("STM_ID"));
                        columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
                        columnDataProfile.setStcmId(stcmId);
                        columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
                        dataProfileList.add(columnDataProfile);

                        // Both lists are created up front so that pattern rows can be appended
                        // without null checks.
                        columnDataProfile.setMostFrequentPatterns(new ArrayList<>());
                        columnDataProfile.setLeastFrequentPatterns(new ArrayList<>());
                    }

                    ColumnDataProfilePattern dataProfilePattern = new ColumnDataProfilePattern();
                    dataProfilePattern.setId(rs.getLong("ID"));
                    dataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
                    dataProfilePattern.setPattern(rs.getString("PATTERN"));
                    dataProfilePattern.setCount(rs.getLong("COUNT"));
                    dataProfilePattern.setOrder(rs.getInt("ORDER"));

                    // This only happens when the first row's STCM_ID equals the initial 0. The
                    // exception is caught below, so the caller gets the profiles built before it.
                    if (columnDataProfile == null) {
                        throw new RuntimeException("Invalid dataProfile");
                    }

                    // OBJECT_TYPE 2 marks a least-frequent pattern; every other value is treated
                    // as most-frequent.
                    if (dataProfilePattern.getObjectType() == 2) {
                        dataProfilePatternList = columnDataProfile.getLeastFrequentPatterns();
                    } else {
                        dataProfilePatternList = columnDataProfile.getMostFrequentPatterns();
                    }
                    dataProfilePatternList.add(dataProfilePattern);

                } while (rs.next());
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getColumnDataProfilePatternsByTable", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }

        return dataProfileList;
    }

    /**
     * One profile is built per row by mapColumnDataProfile. If an error occurs, the rows read so
     * far are returned.
     */
    public final List<ColumnDataProfile> getEnvironmentColumnDataProfiles(int sceId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ColumnDataProfile> columnDataProfileList = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvcolumnsprofiles");
            pstmt.setInt(1, sceId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ColumnDataProfile columnDataProfile = mapColumnDataProfile(rs);
                columnDataProfileList.add(columnDataProfile);
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getEnvironmentColumnDataProfiles method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }

        return columnDataProfileList;
    }

    /**
     * Writes all profiles in one batch on a single statement. Only the column id and the statistic
     * fields are bound; the pattern lists are not saved here.
     */
    public static RequestStatus saveColumnDataProfiles(List<ColumnDataProfile> columnDataProfileList) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile");

            // The nine parameters must match the placeholder order of the savecolumndataprofile
            // query.
            for (ColumnDataProfile dp : columnDataProfileList) {
                pstmt.setInt(1, dp.getStcmId());
                pstmt.setLong(2, dp.getTotalRows());
                pstmt.setLong(3, dp.getUniqueValues());
                pstmt.setLong(4, dp.getRepeatedValues());
                pstmt.setLong(5, dp.getNullValues());

                pstmt.setString(6, dp.getMinValue());
                pstmt.setString(7, dp.getMaxValue());

                pstmt.setString(8, dp.getMostFrequentValue());
                pstmt.setString(9, dp.getLeastFrequentValue());

                pstmt.addBatch();
            }

            // An empty input list gives an empty batch result, so the status stays unsuccessful
            // even though nothing failed.
            int batches[] = pstmt.executeBatch();
            // Success only means that at least one statement was batched; the per-row update
            // counts are not checked.
            if (batches.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception ex) {
            log.error("Exception Occured during saveColumnDataProfiles method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return requestStatus;
    }

    /**
     * dateTime is bound as a raw long, so the caller and the query must agree on its unit.
     */
    public static List<Integer> getRunningJobColumns(long dateTime) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Integer> runningDataJobColumns = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getdqrunningcolumns");

            pstmt.setLong(1, dateTime);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                runningDataJobColumns.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getRunningJobColumns method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return runningDataJobColumns;
    }

    public static List<Integer> getColumnIds(long stmId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Integer> columnIds = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnids");
            pstmt.setLong(1, stmId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                columnIds.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getColumnIds method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return columnIds;
    }

    /**
     * The first parameter is always bound to 0; the value argument is not read.
     */
    public static RequestStatus updateEnvironmentDraftProperty(int sceId, int value) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateddraft");
            pstmt.setInt(1, 0);
            pstmt.setInt(2, sceId);
            int updatedRows = pstmt.executeUpdate();
            // Zero updated rows, for example an unknown sceId, leaves requestStatus unsuccessful.
            if (updatedRows > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception ex) {
            log.error("Exception Occured during updateEnvironmentDraftProperty method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return requestStatus;
    }

    /**
     * The Environment form is reused as a plain id/name pair; this method fills it with sce_id and
     * the environment name.
     */
    public static List<Environment> getEnvironmentsBySystemId(String systemId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> environments = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.getenvbysysid");
            pstmt.setString(1, systemId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment environment = new Environment();
                environment.setEnvironmentId(rs.getInt("sce_id"));
                environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                environments.add(environment);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return environments;
    }

    /**
     * Each table is returned as an Environment, with STM_ID as the id and TABLE_NAME as the name.
     */
    public static List<Environment> getTablesByEnvironmentId(String environmentId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> tables = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.gettablesbyenvid");
            pstmt.setString(1, environmentId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment table = new Environment();
                table.setEnvironmentId(rs.getInt("STM_ID"));
                table.setEnvironmentName(rs.getString("TABLE_NAME"));
                tables.add(table);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return tables;
    }

    /**
     * Each column is returned as an Environment: STCM_ID as the id, REF_ID in sysEnvId and TYPE in
     * envCellType.
     */
    public static List<Environment> getColumnsByTableId(String tableId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> columns = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.getColumnsByTableId");
            pstmt.setString(1, tableId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment column = new Environment();
                column.setEnvironmentId(rs.getInt("STCM_ID"));
                column.setEnvironmentName(rs.getString("COLUMN_NAME"));
                column.setSysEnvId(rs.getInt("REF_ID"));
                column.setEnvCellType(rs.getString("TYPE"));
                columns.add(column);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return columns;
    }

    /**
     * Returns null when no column has this id, or when any SQL error occurs.
     */
    public static SMColumn getColumnById(int stcmId) {
        SMColumn column = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.systemenvironment.dao.getcolumnbyid");
            // The query uses the column id in three places and the column object type in the
            // third; the bind order must follow its placeholders.
            pstmt.setInt(1, stcmId);
            pstmt.setInt(2, stcmId);
            pstmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
            pstmt.setInt(4, stcmId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                column = new SMColumn();
                column.setTableName(rs.getString("TABLE_NAME"));
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setColumnDatatype(rs.getString("COL_DATATYPE"));
                column.setColumnLength(rs.getString("COL_LENGTH"));
                column.setColumnPrecision(rs.getString("COL_PRECISION"));
                column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
                column.setColumnDefinition(rs.getString("COL_DEF"));
                AuditHistory auditHistory = new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                column.setAuditHistory(auditHistory);
                column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
                column.setMinimumValue(rs.getString("MIN_VALUE"));
                column.setMaximumValue(rs.getString("MAX_VALUE"));
                column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                column.setColumnScale(rs.getString("COL_SCALE"));
                column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
                column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
                column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));

                column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
                column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
                column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
                column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                column.setColumnComments(rs.getString("COLUMN_COMMENTS"));

                // Missing user-defined values become empty strings, never null.
                column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
                column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
                column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
                column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
                column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
                column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));

                column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
                column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
                column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
                column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
                column.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));

                // TYPE must match an SMColumnType constant exactly. Any other value throws
                // IllegalArgumentException, and a null TYPE throws NullPointerException. Neither
                // is caught here, so either one reaches the caller after the finally block runs.
                column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
                column.setXPath(rs.getString("XPATH"));
                column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                column.setColumnClass(rs.getString("COLUMN_CLASS"));
                column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
                column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                column.setStatus(rs.getString("STATUS"));
                // STCM_ID fills both the column id and the STCM id.
                column.setColumnId(rs.getInt("STCM_ID"));
                column.setSTCMId(rs.getInt("STCM_ID"));
                column.setTableId(rs.getInt("STM_ID"));
                column.setEnvironmentId(rs.getInt("SCE_ID"));
                column.setStorageType(rs.getString("STORAGE_TYPE"));
                column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
            } else {
                // Throwing here sends the not-found case to the same log-and-return-null path as
                // real SQL errors.
                throw new SQLException("Invalid Column id");
            }
        } catch (SQLException ex) {
            log.error("Error occured in getColumnById method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return column;
    }


	/**
	 * 
	 * @param tableId
	 * @return {@link SMTable}
	 */
	public static SMTable getTableByTableId(final long tableId) {

		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet results = null;
		SMTable objSMTable = null;

		try {
			con = ADSConnectionPool.getConnection();
			// The same table id is bound to three of the four placeholders, with the table object
			// type in the third slot; the order must match the loaded query.
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.quarazo.systemmanager.dao.getablebytableid");
			preparedstatement.setLong(1, tableId);
			preparedstatement.setLong(2, tableId);
			preparedstatement.setString(3, AMMObjectTypes.SM_TABLE_ID);
			preparedstatement.setLong(4, tableId);
			results = preparedstatement.executeQuery();
			if (results.next()) {
				objSMTable = new SMTable();
				objSMTable.setSystemId(results.getInt("system_id"));
				objSMTable.setTableName(results.getString("TABLE_NAME"));
				objSMTable.setSystemEnvironmentName(results.getString("SYSTEM_ENV_NAME"));
				objSMTable.setTableDefinition(results.getString("TABLE_DEF"));
				objSMTable.setAuditHistory(new AuditHistory(results.getString("CREATED_BY"),
						results.getTimestamp("CREATED_DATETIME"), results.getString("LAST_MODIFIED_BY"),
						results.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				objSMTable.setTotalRowsCount(results.getInt("NUMBER_ROWS"));
				// valueOf throws IllegalArgumentException for a TYPE value not in SMTableType, and
				// NullPointerException for a null one; neither is caught by the SQLException
				// handler.
				objSMTable.setTableType(SMTable.SMTableType.valueOf(results.getString("TYPE")));
				objSMTable.setLogicalTableName(results.getString("LOGICAL_TABLE_NAME"));
				objSMTable.setDeclarationPath(results.getString("DECLARATION_PATH"));
				objSMTable.setValid(ApplicationUtil.parseBoolean(results.getString("VALID")));
				objSMTable.setActualTableName(results.getString("ACTUAL_TABLE_NAME"));
				objSMTable.setTableReferenceId(results.getString("TABLE_REF_ID"));
				// The ten user-defined fields are normalised to the empty string so callers never
				// receive null for them.
				objSMTable
						.setUserDefined1(results.getString("USER_DEFINED1") == null ? "" : results.getString("USER_DEFINED1"));
				objSMTable
						.setUserDefined2(results.getString("USER_DEFINED2") == null ? "" : results.getString("USER_DEFINED2"));
				objSMTable
						.setUserDefined3(results.getString("USER_DEFINED3") == null ? "" : results.getString("USER_DEFINED3"));
				objSMTable
						.setUserDefined4(results.getString("USER_DEFINED4") == null ? "" : results.getString("USER_DEFINED4"));
				objSMTable
						.setUserDefined5(results.getString("USER_DEFINED5") == null ? "" : results.getString("USER_DEFINED5"));
				objSMTable
						.setUserDefined6(results.getString("USER_DEFINED6") == null ? "" : results.getString("USER_DEFINED6"));
				objSMTable
						.setUserDefined7(results.getString("USER_DEFINED7") == null ? "" : results.getString("USER_DEFINED7"));
				objSMTable
						.setUserDefined8(results.getString("USER_DEFINED8") == null ? "" : results.getString("USER_DEFINED8"));
				objSMTable
						.setUserDefined9(results.getString("USER_DEFINED9") == null ? "" : results.getString("USER_DEFINED9"));
				objSMTable.setUserDefined10(
						results.getString("USER_DEFINED10") == null ? "" : results.getString("USER_DEFINED10"));
				objSMTable.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(results.getString("USED_IN_GAP_ANALYSIS")));
				objSMTable.setTableComments(results.getString("TABLE_COMMENTS"));
				objSMTable.setFileType(results.getString("FILE_TYPE"));
				objSMTable.setTableClass(results.getString("TABLE_CLASS"));
				objSMTable.setTableAlias(results.getString("TABLE_ALIAS"));
				objSMTable.setStatus(results.getString("STATUS"));
				objSMTable.setTableId(results.getInt("STM_ID"));
				objSMTable.setSTMId(results.getInt("STM_ID"));
				objSMTable.setEnvironmentId(results.getInt("SCE_ID"));
				objSMTable.setRootTable(ApplicationUtil.parseBoolean(results.getString("ROOT_TABLE")));
				objSMTable.setWorkflowStatus(results.getString("STATUS_TITLE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getTableByTableId ", e);
		} finally {
			ADSConnectionPool.release(results, preparedstatement, con);
		}
		// Returns null when no row matches the id or when a database error occurs.
		return objSMTable;
	}

	/**
	 * System Environment Object Tree Grid
	 * 
	 * @param filterData
	 */
	public final JSONObject getMetadataSearchResultsGrid(JSONObject filterData) {
		ResultSet rs = null;
		Connection con = null;

		int start = 0;
		int increment = 0;
		PreparedStatement statement = null;
		JSONObject gridObj = new JSONObject();
		JSONArray gridArray = new JSONArray();
		try {
			// Grid rows are 1-based: posStart 0 with pageSize 50 binds start 1 and end 50, so the
			// query's upper bound is inclusive and absolute, not a row count.
			start = ApplicationUtil.parseInt(filterData.get("posStart")) + 1;
			increment = ApplicationUtil.parseInt(filterData.get("posStart"))
					+ ApplicationUtil.parseInt(filterData.get("pageSize"));
			String query = "com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbysearchresults";
			int i = 0;
			StringBuilder clause = new StringBuilder();
			StringBuilder columnClause = new StringBuilder();
			con = ADSConnectionPool.getConnection();
			query = SqlQueryLoader.getQuery(query);
			clause.append(" and sce.sce_id = ? ");
			if (filterData.getString("columnName") != null && !"".equals(filterData.getString("columnName"))) {

				clause.append(
						" and STM.STM_ID IN ( SELECT distinct VSTCM.STM_ID FROM VALID_SYS_TBL_COL_METADATA VSTCM  WHERE VSTCM.sce_id = ? ");
				if (!"".equalsIgnoreCase(filterData.getString("tableName"))) {
					// When initialized is true, table and column names are compared
					// case-insensitively through UPPER on both sides; otherwise the match is exact
					// and case-sensitive.
					clause = initialized ? clause.append(" AND UPPER(VSTCM.TABLE_NAME) = UPPER(?)")
							: clause.append(" AND VSTCM.TABLE_NAME = ? ");
				}
				// This closes the IN subquery opened above, so the parenthesis must stay with
				// whichever variant is appended.
				clause = initialized ? clause.append(" AND UPPER(VSTCM.COLUMN_NAME) LIKE UPPER(?) )")
						: clause.append(" AND VSTCM.COLUMN_NAME LIKE ? )");
				columnClause = initialized ? columnClause.append(" and UPPER(column_name) like UPPER(?) ")
						: columnClause.append(" and column_name like ? ");

			} else if (!filterData.getString("tableName").equalsIgnoreCase("")) {
				clause = initialized ? clause.append(" and UPPER(Table_name) = UPPER(?)")
						: clause.append(" and TABLE_NAME = ? ");
			}
			// replaceAll treats the placeholder as a regex and the replacement as a pattern, so a
			// '$' or '\' in the built clause would be read as a group reference; the clauses here
			// contain neither.
			query = query.replaceAll("%DYNAMICWHERECONDITION%", clause.toString());
			query = query.replaceAll("%COLUMNCONDITION%", columnClause.toString());

			// Parameter order must follow the placeholders in the query text: the 'ETL' value,
			// then the environment id from the clause, then the optional subquery and column
			// binds, then the component type and the two row bounds.
			statement = con.prepareStatement(query);
			statement.setString(++i, "ETL");
			statement.setString(++i, filterData.getString("envId"));
			// These binds mirror the clause-building branches above one for one; adding a
			// condition in one place without the other shifts every later index.
			if (filterData.getString("columnName") != null && !"".equalsIgnoreCase(filterData.getString("columnName"))) {
				statement.setString(++i, filterData.getString("envId"));
				if (!"".equalsIgnoreCase(filterData.getString("tableName"))) {
					statement.setString(++i, filterData.getString("tableName"));
				}
				// The column filter is bound twice, once for the subquery in the dynamic where
				// clause and once for the column condition, both as a contains match.
				statement.setString(++i, "%" + filterData.getString("columnName") + "%");
				statement.setString(++i, "%" + filterData.getString("columnName") + "%");
			} else if (!filterData.getString("tableName").equalsIgnoreCase("")) {
				statement.setString(++i, filterData.getString("tableName"));
			}
			statement.setString(++i, DBTable.TableType.COMPONENT.name());
			statement.setInt(++i, start);
			statement.setInt(++i, increment);
			rs = statement.executeQuery();
			// Row ids in the grid start at start + 1, so with posStart 0 the first row gets id 2
			// while pos reports 1.
			long posStart = start + 1;
			long totalCount = 0;
			Boolean isRootTable = true;
			while (rs.next()) {
				// Only rows whose isRootTable value is "0" are emitted; any other value skips the
				// row but still consumes a slot from the requested page.
				isRootTable = rs.getString("isRootTable").equalsIgnoreCase("0") ? true : false;
				if (isRootTable) {
					// TOTAL_COUNT is read from each kept row and the last one wins, so it should
					// be the same on every row; with no kept rows the total is 0.
					totalCount = rs.getLong("TOTAL_COUNT");
					JSONObject dataObj = new JSONObject();
					String systemId = rs.getString("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
					String sysEnvName = rs.getString("system_env_name");
					String tableName = rs.getString("tablename");
					String tableId = rs.getString("STM_ID");
					String objectType = rs.getString("TYPE");
					dataObj.put("sNo", rs.getString("row_num"));
					dataObj.put("objectType", objectType);
					dataObj.put("systemId", systemId);
					dataObj.put("refId", rs.getString("TABLE_REF_ID"));
					dataObj.put("tableDef", rs.getString("TABLE_DEF"));
					dataObj.put("tableComments", rs.getString("TABLE_COMMENTS"));
					dataObj.put("logicalTableName", rs.getString("LOGICAL_TABLE_NAME"));
					dataObj.put("columnDef", rs.getString("COL_DEF"));
					dataObj.put("columnComments", rs.getString("COLUMN_COMMENTS"));
					dataObj.put("logicalColumnName", rs.getString("LOGICAL_COLUMN_NAME"));
					dataObj.put("declaretion_path", rs.getString("DECLARATION_PATH"));
					dataObj.put("table_type", rs.getString("TABLE_TYPE"));
					dataObj.put("tableId", tableId);
					dataObj.put("systemName", systemName);
					dataObj.put("envName", sysEnvName);
					dataObj.put("tableName", tableName);
					dataObj.put("columnName", rs.getString("columnname"));
					dataObj.put("xpath", rs.getString("xpath"));
					// nodeId joins system id, system name, environment name and the row's nodeId
					// with ':' so it is unique across systems and environments.
					dataObj.put("nodeId", systemId + ":" + systemName + ":" + sysEnvName + ":" + rs.getString("nodeId"));
					dataObj.put("dbType", rs.getString("database_type"));
					dataObj.put("stcmId", rs.getString("stcm_id"));
					JSONObject dataWrapper = new JSONObject();
					dataWrapper.put("id", posStart);
					dataWrapper.put("data", dataObj);
					gridArray.put(dataWrapper);
					posStart++;
				}
			}
			gridObj.put("rows", gridArray);
			gridObj.put("total_count", totalCount);
			gridObj.put("pos", start);
		} catch (SQLException sqlExp) {
			logger.error("Exception Occurred during Method getMetadataSearchResultsGrid ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, statement, con);
		}
		return gridObj;
	}

	/**
	 * Get Data Environment Database Password
	 */
	public static String getEnvDBPassword(String sysEnvId, String envDBName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Returns the empty string when no row is found, when the stored password is null, or when
		// lookup or decryption fails.
		String envDBPassword = "";
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cl = new CryptoLibrary();
			pstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword");
			pstmt.setString(1, envDBName);
			// Integer.parseInt throws on a non-numeric id; the broad catch turns that into an
			// empty password.
			pstmt.setInt(2, Integer.parseInt(sysEnvId));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				envDBPassword = Objects.nonNull(rs.getString("PASSWORD")) ? cl.decrypt(rs.getString("PASSWORD")) : "";
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getEnvDBBPassword", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return envDBPassword;
	}

	/**
	 * Save Environment Password
	 * 
	 * @param map
	 */
	public static RequestStatus saveEnvPassword(Map<String, String> map) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cl = new CryptoLibrary();
			// A null or whitespace-only password is stored as the encryption of the empty string
			// rather than left unchanged.
			String envDBPassword = (!Objects.isNull(map.get("password")) && !(map.get("password")).trim().isEmpty())
					? map.get("password")
					: "";
			pstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemdetailsdao.updatesysenvpassword");
			pstmt.setString(1, cl.encrypt(envDBPassword));
			pstmt.setString(2, map.get("sceId"));
			int updateCount = pstmt.executeUpdate();
			// Success is reported only when at least one row was updated; an unknown sceId leaves
			// the status unsuccessful.
			if (updateCount > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in saveEnvPassword method", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return requestStatus;

	}

	/**
	 * Load passive versions which are crossed deletion interval.
	 * @param projectID
	 * @param sysId
	 * @param statusId
	 * @param maxmonths
	 */
	public final List<SystemEnvironmentVO> getPassiveEnvToDelete(final String projectID, String sysId,
			final Integer statusId, final Integer maxmonths) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement preparedStatement = null;
		List<SystemEnvironmentVO> lstversions = new ArrayList<SystemEnvironmentVO>();
		SystemEnvironmentVO sysVo = null;
		try {
			con = ADSConnectionPool.getConnection();

			final Timestamp currenttimestamp = CommonDao.getDateTime();

			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currenttimestamp.getTime());
			// Cutoff is now minus maxmonths months: with maxmonths 3, a run at 31 May gives 28 or
			// 29 Feb, since Calendar clamps to the month's last day. A null maxmonths throws on
			// unboxing.
			calendar.add(Calendar.MONTH, -maxmonths);

			final Timestamp previousTimeStamp = new Timestamp(calendar.getTime().getTime());

			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getPassiveEnvToDelete");

			preparedStatement.setString(1, sysId);
			preparedStatement.setString(2, projectID);
			preparedStatement.setInt(3, statusId);
			// The cutoff is bound as Timestamp.toString text, in yyyy-mm-dd hh:mm:ss.fffffffff
			// form, so the query must compare it as a string or convert it.
			preparedStatement.setString(4, previousTimeStamp.toString());

			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				sysVo = new SystemEnvironmentVO();
				sysVo.setSceid(rs.getString("SCE_ID"));
				sysVo.setVersion(rs.getString("VERSION"));
				sysVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				lstversions.add(sysVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getPassiveEnvToDelete ");
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return lstversions;
	}

	/**
	 * Load Map, Subject, Project Names using MAP_ID.
	 */
	public static Map<Integer, String[]> getAllMapProjectSubjectNames() {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection con = null;
		Map<Integer, String[]> mapProjSubName = new HashMap<>();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getallmapprojectsubjectnamebymapseqid");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Keyed by MAP_ID; a duplicate id keeps the last row read. Each array holds map,
				// subject and project names in that order, null replaced by "".
				mapProjSubName.put(rs.getInt("MAP_ID"),
						new String[] {
								rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"),
								rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"),
							    rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME")
				});
			}
		}  catch (Exception e) {
			logger.error("Exception Occured during Method getAllMapProjectSubjectNameByMapSeqIdForAllLevels ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return mapProjSubName;
	}

	public final JSONObject getDQScoreDetailsWithActualTableName(String sysName,String objEnvironmentName,String objName,String actualTableName,String columnName,String objType) {
		try {
			// When the actual table name equals the object name with '/' turned into '.', the
			// actual name is used for the lookup instead.
			if(("TABLE".equals(objType) || "COLUMN".equals(objType)) && actualTableName.equalsIgnoreCase(objName.replace('/', '.'))) {
				objName = actualTableName;
			}
		} catch (Exception e) {
			logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectNameWithActualTabelName");
		}
		return getDqScoreDetailsByObjectName(sysName, objEnvironmentName, objName, columnName, objType);
	}

	public static JSONObject getDqScoreDetailsByObjectName(String sysName,String objEnvironmentName,String objName,String columnName,String objType){
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		JSONObject objectDetailsJSON = new JSONObject();
		
	     try {
	    	 connection = ADSConnectionPool.getConnection();
			 int objTypeId ;
			 
			 // Object types other than COLUMN, TABLE and ENVIRONMENT, null included, fall through
			 // to the system lookup.
			 if("COLUMN".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebycolumnname");
				 preparedStatement.setString(1, columnName);
				 // Object names are stored with a leading '/', so the prefix is added before
				 // matching.
				 preparedStatement.setString(2, "/"+objName);
				 preparedStatement.setString(3, objEnvironmentName);
				 preparedStatement.setString(4, sysName);
				 preparedStatement.setString(5, "Active");
			 }else if("TABLE".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebytablename");
				 preparedStatement.setString(1, "/"+objName);
				 preparedStatement.setString(2, objEnvironmentName);
				 preparedStatement.setString(3, sysName);
				 preparedStatement.setString(4, "Active");
			 }else if("ENVIRONMENT".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebyenvname");
				 preparedStatement.setString(1, objEnvironmentName);
				 preparedStatement.setString(2, sysName);
				 preparedStatement.setString(3, "Active");
			 }else {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdibysystemname");
				 preparedStatement.setString(1, sysName);
			 }
			 
			resultSet = preparedStatement.executeQuery();
			int id = -1;
			float dqScore = 0.0f;
			float impactScore = 0.0f;
			List<SDIAssociation> sdiList = null;
			String declarationPath = "";
			JSONArray sdiArray = new JSONArray();
			String sdiDescription = "";
			if(resultSet.next()) {
				id = Integer.parseInt(resultSet.getString("ID"));
				// System rows carry no DQ or impact score, so those stay 0.
				if(!"SYSTEM".equals(objType)) {
					dqScore = resultSet.getFloat("DQSCORE");
					impactScore = resultSet.getFloat("IMPACT_SCORE");
				}
				if("TABLE".equals(objType) || "COLUMN".equals(objType)) {
					declarationPath = resultSet.getString("DECLARATION_PATH");
				}
				new SdiAssociationDao();
				sdiList = SdiAssociationDao.getSdiAssociations(id, objTypeId, connection, true);		
				for (SDIAssociation sdi : sdiList) {
					JSONObject sdiJason = new JSONObject();
					sdiJason.put("sdiname", sdi.getSdiClassName());
					sdiArray.put(sdiJason);
				}
				// The description is taken from the first association only.
				if(!sdiList.isEmpty()) {
					sdiDescription = sdiList.get(0).getSdiDescription();
				}
			}
			// With no match, id stays -1, scores 0 and strings empty, but the type id is still
			// returned.
			objectDetailsJSON.put("objectTypeid", objTypeId);
			objectDetailsJSON.put("objectid", id);
			objectDetailsJSON.put("dqscore", dqScore);
			objectDetailsJSON.put("impact_score", impactScore);
			objectDetailsJSON.put("declaration_path", declarationPath);
			objectDetailsJSON.put("sdi", sdiArray);
			objectDetailsJSON.put("sdidescription", sdiDescription);
		} catch (Exception e) {
			logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectName");
		} finally {
			ADSConnectionPool.release(resultSet ,preparedStatement);
			ADSConnectionPool.release(connection);
		}
		return objectDetailsJSON;
		
	}


	/**
	 * Merges key-value rows from the database into the tables and columns already held by the
	 * environment, and returns the same object. Lookups go by table and column id, so when ids
	 * repeat, the later entry wins in the maps. Tables and columns are handled only when their
	 * flag is set. An SQLException is logged and the partly filled object is still returned.
	 */
	public static SMEnvironment fillKeyValues(SMEnvironment retrievedObject,boolean isSync,boolean loadTables,boolean loadColumns) {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<Integer,SMTable> smTablesMap = new HashMap<Integer,SMTable>();
		Map<Integer,SMColumn> smColumnsMap = new HashMap<Integer,SMColumn>(); 
		
		for(SMSchema schema : retrievedObject.getSchemas()) {
			schema.getTables().stream().forEach(tbl-> {
				smTablesMap.put(tbl.getTableId(), tbl);
				tbl.getColumns().stream().forEach(col-> {
					smColumnsMap.put(col.getColumnId(), col);
				});
			});
		}
		Map<Integer,KeyValue> propertiesNotMatch = new HashMap<Integer,KeyValue>();
		Connection connection = ADSConnectionPool.getConnection();
		
		try {
			if(loadTables){
				String recursiveQuery = alo.b("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				String selTable = "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?";
				// The SUBOBJECTIDS placeholder is replaced by a subselect of the environment's
				// table ids. Parameter 1 binds SCE_ID inside that subselect, and parameter 2 binds
				// the object type.
				String qry = recursiveQuery.replace("%SUBOBJECTIDS%", selTable);

				pstmt = connection.prepareStatement(qry);
				pstmt.setInt(1, retrievedObject.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_TABLE_ID);
				
				rs = pstmt.executeQuery();
	            
				Map<String,KeyValue> allKeyValuesToProcessTbl = new HashMap<String,KeyValue>();
				while(rs.next())
				{
	                KeyValue kv = new KeyValue();
	                kv.setId(rs.getInt("KV_ID"));
	                kv.setKey(rs.getString("KEY_NAME"));
	                kv.setValue(rs.getString("KEY_VALUE"));
	                kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
	                kv.setObjectId(rs.getString("OBJECT_ID"));
	                kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
	                kv.setOrder(rs.getFloat("KV_ORDER"));
	                kv.setComponent(rs.getString("COMPONENT"));
	                kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
	                kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
	                kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
	                kv.setParentKey("");
	                
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					boolean consolidated = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
					boolean expand = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.EXPAND.toInt());
					kv.setConsolidated(consolidated);
					kv.setExpand(expand);
					kv.setDisplayPolicy(displayPolicy);
	                
					allKeyValuesToProcessTbl.put(kv.getId()+"",kv);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)){
						// Integer.valueOf throws NumberFormatException for a non-numeric
						// OBJECT_ID, and that exception is not caught by the SQLException handler.
						SMTable objectOnKV = smTablesMap.get(Integer.valueOf(kv.getObjectId()));
						if(objectOnKV != null){
	
							KeyValue keyMatched = objectOnKV.getExtendedProperties().stream()
																					.filter(item-> {
																						if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
																							// Keys match ignoring case, and a null key on either
																							// side never matches. The parent key on item must be
																							// non-null, because the row's parent key is set to
																							// an empty string above.
																							if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
																								return true;
																							}else
																							return false;
																						}else {
																							return false;
																						}
																					})
																					.findAny().orElse(null);
							// In sync mode a row with no stored property of the same key and
							// parent key is only recorded in propertiesNotMatch and never attached
							// to the table.
							if(keyMatched == null){
								if(isSync) {
									propertiesNotMatch.put(kv.getId(), kv);
									continue;
								}
							}
							objectOnKV.getExtendedProperties().stream()
																	.filter(item-> {
																		if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
																			if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
																				return true;
																			}else
																			return false;
																		}else {
																			return false;
																		}
																	})
																	.forEach(extProp-> {
																		// Each matching stored property is taken off the
																		// object so the fresh row can replace it; its value,
																		// UI type, order, purge flag and nested key values
																		// carry over onto the row from the database.
																		objectOnKV.getExtendedProperties().remove(extProp);
																		kv.setValue(extProp.getValue());
																		kv.setUIType(extProp.getUIType());
																		kv.setOrder(extProp.getOrder());
																		kv.setPurge(extProp.isPurge());
																		List<KeyValue> keyValues = extProp.getKeyValues();
																		if(keyValues!=null) {
																			for (KeyValue kvbd : keyValues) {
																				kv.addKeyValue(kvbd);
																			}
																		}
																		
																	});
							if(keyMatched!=null){
								kv.setRequestStatus(keyMatched.getRequestStatus());
							}
							// The row is attached to the table whether or not a stored property
							// matched, unless sync mode skipped it above.
							objectOnKV.addExtendedProperty(kv);
						}
					}
				}
				// Second pass: rows whose object type is a key value are nested under the parent
				// row whose KV_ID equals their OBJECT_ID. Parents are looked up by string id, so
				// the map is keyed by kv.getId()+"".
				for(Map.Entry<String,KeyValue> entry : allKeyValuesToProcessTbl.entrySet()){
					KeyValue kv = entry.getValue();
					if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
						KeyValue parentKV = allKeyValuesToProcessTbl.get(kv.getObjectId());
						if(parentKV != null){
							KeyValue kvFromParent = parentKV.getKeyValue(kv.getKey());
							if(kvFromParent != null){
								// When the parent already holds a child with this key, only a
								// missing id (zero or less) is filled from the row; the child
								// itself is kept, so no duplicate is added.
								if(kvFromParent.getId() <= 0 && kv.getId() > 0){
									kvFromParent.setId(kv.getId());
								}
								continue;
							}else{
								parentKV.addKeyValue(kv);
							}
						}
					}
				}
				// The table result set and statement are released here so the column query can
				// reuse pstmt and rs. The finally block releases whatever is still assigned.
				ADSConnectionPool.release(rs, pstmt);
			}
			if(loadColumns){
				String recursiveQuery = alo.b("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				String selTable = "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?";
				String qry = recursiveQuery.replace("%SUBOBJECTIDS%", selTable);

				pstmt = connection.prepareStatement(qry);
				pstmt.setInt(1, retrievedObject.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				
				rs = pstmt.executeQuery();
	            
				Map<String,KeyValue> allKeyValuesToProcessTblCol = new HashMap<>();
				while(rs.next())
				{
	                KeyValue kv = new KeyValue();
	                kv.setId(rs.getInt("KV_ID"));
	                kv.setKey(rs.getString("KEY_NAME"));
	                kv.setValue(rs.getString("KEY_VALUE"));
	                kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
	                kv.setObjectId(rs.getString("OBJECT_ID"));
	                kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
	                kv.setOrder(rs.getFloat("KV_ORDER"));
	                kv.setComponent(rs.getString("COMPONENT"));
	                kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
	                kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
	                // Column rows get no parent key here, unlike table rows. Any match below
	                // therefore depends on the default parent key of KeyValue.
	                kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
	                
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					boolean consolidated = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
					boolean expand = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.EXPAND.toInt());
					kv.setConsolidated(consolidated);
					kv.setExpand(expand);
					kv.setDisplayPolicy(displayPolicy);
	                
					allKeyValuesToProcessTblCol.put(kv.getId()+"",kv);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)){
						SMColumn objectOnKV = smColumnsMap.get(Integer.valueOf(kv.getObjectId()));
						if(objectOnKV != null){
	
							KeyValue keyMatched = objectOnKV.getExtendedProperties().stream()
							.filter(item-> {
								if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
									if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
										return true;
									}else
									return false;
								}else {
									return false;
								}
							})
							.findAny().orElse(null);
							
							if(keyMatched == null){
								if(isSync) {
									propertiesNotMatch.put(kv.getId(), kv);
									continue;
								}
							}

							objectOnKV.getExtendedProperties().stream()
							.filter(item-> {
								if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
									if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
										return true;
									}else
									return false;
								}else {
									return false;
								}
							})
							.forEach(extProp-> {
								objectOnKV.getExtendedProperties().remove(extProp);
								kv.setValue(extProp.getValue());
								kv.setUIType(extProp.getUIType());
								kv.setOrder(extProp.getOrder());
								kv.setPurge(extProp.isPurge());
								List<KeyValue> keyValues = extProp.getKeyValues();
								if(keyValues!=null) {
									for (KeyValue kvbd : keyValues) {
										kv.addKeyValue(kvbd);
									}
								}
							});
							if(keyMatched!=null){
								kv.setRequestStatus(keyMatched.getRequestStatus());
							}
							objectOnKV.addExtendedProperty(kv);
						}
					}
				}
				for(String kvId : allKeyValuesToProcessTblCol.keySet()){
					KeyValue kv = allKeyValuesToProcessTblCol.get(kvId);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
						KeyValue parentKV = allKeyValuesToProcessTblCol.get(kv.getObjectId());
						if(parentKV != null){
							KeyValue kvFromParent = parentKV.getKeyValue(kv.getKey());
							if(kvFromParent != null){
								if(kvFromParent.getId() <= 0 && kv.getId() > 0){
									kvFromParent.setId(kv.getId());
								}
								continue;
							}else{
								parentKV.addKeyValue(kv);
								// This writes the parent back under the child's OBJECT_ID, which
								// is also the parent's own id key, while iterating over the key
								// set.
								allKeyValuesToProcessTblCol.put(kv.getObjectId(), parentKV);
							}
						}
					}
				}
				
			}
        } catch (SQLException e) {
        	logger.error("Exception Occured In Method "+ SystemEnvironmentDao.class.getSimpleName() +":fillKeyValues");
    	}finally {
    		ADSConnectionPool.release(rs, pstmt);
    		ADSConnectionPool.release(connection);
    	}
		
		return retrievedObject;
	}

	/**
	 * Returns one JSON object with a tableName field per row for the environment. If a query
	 * fails, an empty or partial array is returned. sceId must parse as an int, otherwise
	 * NumberFormatException escapes.
	 */
	public static JSONArray retrieveTables(String sceId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray tablesArray = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			ps = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettableslist");
			// A fetch size of 1000 rows per round trip keeps large table lists from needing many
			// network calls.
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(sceId));
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject tableObject = new JSONObject();
				tableObject.put("tableName", rs.getString("TABLE_NAME"));
				tablesArray.put(tableObject);
			} 
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrieveTables ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tablesArray;  
	}

	/**
	 * Runs the table update and then the column update on the caller's connection. It opens its
	 * own pooled connection when con is null or isConnectionOpen is false, and releases only a
	 * connection it opened itself. Returns false on SQLException.
	 */
	public static boolean updateDataStewardNameForColumnsAndTables(Connection con, boolean isConnectionOpen) {
		PreparedStatement  pstmtForTbls = null;
		PreparedStatement  pstmtForCols = null;
		boolean result = true; //default true
		try {
			if(con == null || !isConnectionOpen) {
				con = ADSConnectionPool.getConnection();
				isConnectionOpen = false;
			}
			pstmtForTbls = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnamefortable");
			int[] batchsResult = pstmtForTbls.executeBatch();
			// The column update runs only when the table batch reports at least one entry.
			if(batchsResult.length > 0) {
				pstmtForCols = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnameforcolumn");
				pstmtForCols.executeBatch();
			}
		} catch (SQLException e) {
			result = false;
			logger.error("Exception Occured in updateDataStewardNameForColumnsAndTables ", e);
		} finally {
			ADSConnectionPool.release(pstmtForCols);
			ADSConnectionPool.release(pstmtForTbls);
			if(!isConnectionOpen) {ADSConnectionPool.release(con);} 
		}
		return result;
	}

	@SneakyThrows
	public static List<SMColumn> validateColumnNames(List<SMColumn> columns) {
		Connection con = null;
		PreparedStatement  pstmt = null;
		ResultSet rs = null;
		List<SMColumn> invalidcolumns = null;
		try {
    		con = ADSConnectionPool.getConnection();
    		pstmt = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingcolnames");
    		List<Integer> tableIds = columns.stream().map(SMColumn::getTableId).distinct().collect(Collectors.toList());
    		// Distinct table ids are bound as a single comma-joined string, for example the ids 3,
    		// 3 and 7 become "3,7".
    		pstmt.setString(1, StringUtils.join(tableIds,","));
    		rs = pstmt.executeQuery();
    		invalidcolumns = new ArrayList<SMColumn>();
    		while (rs.next()) {
				for(SMColumn column:columns) {
					if(rs.getInt("stm_id")==column.getTableId() && rs.getInt("stcm_id")!=column.getColumnId() && rs.getString("column_name").equalsIgnoreCase(column.getColumnName())) {
						invalidcolumns.add(column);
						break;
					}
				}
			}
		}catch (SQLException e) {
			logger.error("Exception Occured during Method validateColumnNames ", e);
			// Wraps the SQLException; @SneakyThrows lets the DaoException propagate without a
			// throws clause.
			throw new DaoException("Exception Occured during Method validateColumnNames");
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		} 
		return invalidcolumns;
	}


	/**
	 * Rows come back one per table and column pair, so the same table and schema repeat across
	 * rows. Each is looked up before it is created, and every row overwrites the table's fields
	 * with the same values. Environment ids not in the list are never looked up; each returned
	 * SCE_ID is expected to be one of the given ids.
	 */
	public final void fillMetadata(List<SMEnvironment> environments) {
		// Result rows carry only SCE_ID, so this map routes each row back to the caller's
		// environment object.
		Map<Integer, SMEnvironment> environmentMap = new HashMap<Integer, SMEnvironment>();
		environments.stream().forEach(env -> {
			environmentMap.put(env.getEnvironmentId(), env);
		});

		// The ids go in as a single comma-separated string parameter, for example ids 3 and 8 give
		// "3,8". An empty list gives an empty string.
		String systemEnvironments = environments.stream().map(SMEnvironment::getEnvironmentId).map(String::valueOf)
				.collect(Collectors.joining(","));

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SMSchema schema;
		SMTable table;
		SMColumn column;
		String tableName, tableDecsPath, columnName, schemaName;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// One formatter and two calendars are reused for every row. Each AuditHistory takes
		// getTime(), which is a new Date, so later rows do not change earlier audit dates.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.modules.systemmanager.environments.metadata");
			stmt.setString(1, systemEnvironments);
			rs = stmt.executeQuery();
			// A ParseException or SQLException ends the loop. Environments keep whatever was
			// filled before the failing row, and the caller is not told.
			while (rs.next()) {
				SMEnvironment env = environmentMap.get(rs.getInt("SCE_ID"));
				env.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				tableName = rs.getString("TABLE_NAME");
				tableDecsPath = rs.getString("TABLE_DECLARATION_PATH");
				// The schema is derived from the table name, so tables whose names parse to the
				// same schema share one SMSchema.
				schemaName = SMTable.parseSchemaName(tableName);

				if ((schema = env.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					env.addSchema(schema);
				}
				SMTable.SMTableType tableType = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.VIEW
						: SMTable.SMTableType.SYNONYM;

				// Tables are matched by declaration path and type together. The same path can
				// therefore hold a TABLE and a VIEW as separate entries.
				if ((table = schema.getTable(tableDecsPath, tableType)) == null) {
					table = new SMTable(tableName);
					table.setTableType(tableType);
					table.setDeclarationPath(tableDecsPath);
					schema.addTable(table);
				}
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType("TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.VIEW
						: SMTable.SMTableType.SYNONYM);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(
						ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));
				cal1.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				cal2.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), cal1.getTime(),
						rs.getString("TAB_LAST_MODIFIED_BY"), cal2.getTime()));

				// A null COLUMN_NAME marks a table row with no columns; only the table is
				// recorded.
				if ((columnName = rs.getString("COLUMN_NAME")) != null) {
					if ((column = table.getColumn(columnName)) == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					// An SDI_CLASS_ID of "0" leaves the column's classification unset.
					if (!"0".equals(rs.getString("SDI_CLASS_ID"))) {
						column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
						column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String colType = rs.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must match an
					// SMColumnType constant name exactly, or valueOf throws.
					column.setColumnType(colType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE
							: SMColumn.SMColumnType.valueOf(colType));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(
							ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));

					cal1.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					cal2.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));

					column.setStatus(rs.getString("COL_STATUS"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), cal1.getTime(),
							rs.getString("LAST_MODIFIED_BY"), cal2.getTime()));
				}
				// This runs once per result row, not once per environment.
				fillWorkflowStatus(env.getEnvironmentId(), env);
			}
		} catch (SQLException | ParseException exp) {
			logger.error("Exception Occured in fillMetadata method", exp);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
	}

	/**
	 * @param sourceEnvId
	 * @param targetEnvId
	 * @return A HashMap<String, HashMap<String, String>> where HashMap containing
	 *         "TABLE_ID_MAPPER": key=old table id, value=new table id,
	 *         "COLUMN_ID_MAPPER": key=old column id, value=new column id and
	 *         "TABLE_ID_BY_COLUMN_ID": key=new column id, value=new table id
	 */
	public static HashMap<String, HashMap<String, String>> versionEnvironment(int sourceEnvId,
			int targetEnvId) {
		HashMap<String, HashMap<String, String>> result = new HashMap<>();
		HashMap<String, String> tableIdMapper = new HashMap<>();
		HashMap<String, String> columnIdMapper = new HashMap<>();
		HashMap<String, String> tableIdByColumnId = new HashMap<>();
		ResultSet resultSet = null;
		Connection connection = null;
		CallableStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off so the procedure's inserts become visible only at the commit in
			// the finally block. That commit runs whether or not reading the results succeeded.
			connection.setAutoCommit(false);
			// Oracle returns the rows through a cursor out parameter at index 3. Other databases
			// return them as a plain result set. Both use the same query key.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                statement = connection.prepareCall(
                        SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.versionenvironment"));
				statement.setInt(1, sourceEnvId);
				statement.setInt(2, targetEnvId);
				// Oracle cursor out parameter
				statement.registerOutParameter(3, -10);
				statement.execute();
				resultSet = (ResultSet) statement.getObject(3);
			} else {
                statement = connection.prepareCall(
                        SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.versionenvironment"));
				statement.setInt(1, sourceEnvId);
				statement.setInt(2, targetEnvId);
				resultSet = statement.executeQuery();
			}
			// Each row maps one source column to its copy. A table with several columns repeats in
			// many rows and is simply put again with the same pair.
			while (resultSet.next()) {
				tableIdMapper.put(resultSet.getString("old_STM_id"), resultSet.getString("new_STM_id"));
				columnIdMapper.put(resultSet.getString("old_STCM_id"), resultSet.getString("new_STCM_id"));
				tableIdByColumnId.put(resultSet.getString("new_STCM_id"), resultSet.getString("new_STM_id"));
			}
			result.put("TABLE_ID_MAPPER", tableIdMapper);
			result.put("COLUMN_ID_MAPPER", columnIdMapper);
			result.put("TABLE_ID_BY_COLUMN_ID", tableIdByColumnId);
		} catch (Exception e) {
			logger.error("Exception Occurred during versionEnvironment: ", e);
		} finally {
			try {
				connection.commit();
			} catch (SQLException e) {
				logger.error("Exception Occurred during versionEnvironment connection committing: ", e);
			}
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		// On any exception the returned map is empty, with none of the three keys present.
		return result;
	}

	public static List<SMTable> validateTableNames(List<SMTable> tables, Connection conn,
			boolean existingConnection) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SMTable> result = null;
		try {
			// When no usable connection is passed in, the flag is forced to false so that the
			// finally block releases the connection opened here and leaves a caller's connection
			// open.
			if (!existingConnection || conn == null) {
				existingConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			stmt = SqlQueryLoader.prepareStatement(existingConnection ? conn : con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtablenames");
			// Only the distinct environment ids of the given tables are sent, comma-joined.
			stmt.setString(1, StringUtils
					.join(tables.stream().map(SMTable::getEnvironmentId).distinct().collect(Collectors.toList()), ","));
			rs = stmt.executeQuery();
			result = new ArrayList<>();
			while (rs.next()) {
				for (SMTable table : tables) {
					// A table clashes when another stored table, with a different STM_ID, has the
					// same environment, declaration path and name, compared case-insensitively.
					// The table's own stored row is not counted. A table matched by several rows
					// is added once per row.
					if (rs.getInt("SCE_ID") == table.getEnvironmentId()
							&& rs.getString("DECLARATION_PATH").equalsIgnoreCase(table.getDeclarationPath())
							&& rs.getString("TABLE_NAME").equalsIgnoreCase(table.getTableName())
							&& rs.getInt("STM_ID") != table.getTableId()) {
						result.add(table);
						break;
					}
				}
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method validateTableNames ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, stmt);
			if (!existingConnection) {
				ADSConnectionPool.release(con);
			}
		}
		// The result is null if the query failed, or an empty list when nothing clashes.
		return result;
	}

	public static List<SMEnvironment> validateEnvironmentNames(List<SMEnvironment> environments) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SMEnvironment> result = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingenvnames");
			// Only the distinct system ids of the given environments are sent, comma-joined.
			stmt.setString(1, StringUtils.join(environments.stream().map(SMEnvironment::getSystemId).distinct()
					.collect(Collectors.toList()), ","));
			rs = stmt.executeQuery();
			result = new ArrayList<>();
			while (rs.next()) {
				for (SMEnvironment env : environments) {
					// Any stored environment in the same system with the same name, compared
					// case-insensitively, counts as a clash. There is no id check here, so an
					// environment is matched against its own stored row too.
					if (rs.getInt("SYSTEM_ID") == env.getSystemId()
							&& rs.getString("SYSTEM_ENVIRONMENT_NAME").equalsIgnoreCase(env.getName())) {
						result.add(env);
						break;
					}
				}
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method validateTableNames ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		// The result is null if the query failed, or an empty list when nothing clashes.
		return result;
	}

	public static JSONArray loadSmEnvTables(String sysId, String schemaName, String nodeId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray ResultJsonArray = new JSONArray();
		JSONObject nodeJson = null;
		String nodeIdTemp = null;
		// The first colon-separated segment of nodeId must be an integer environment id when no
		// schema name is given, or parseInt throws.
		String[] nodeArr = nodeId.split(":");
		String nodeIdArr = nodeArr[0];
		try {
			connection = ADSConnectionPool.getConnection();
			if (ApplicationUtil.isNullOrEmpty(schemaName)) {
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.loadsmenvtables");
                ps.setFetchSize(1000);
                ps.setInt(1, Integer.parseInt(nodeIdArr)); // Passing Env Id
                ps.setInt(2, Integer.parseInt(sysId)); // Passing System Id
            } else {
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
                ps.setFetchSize(1000);
                // The schema is bound twice: once with a trailing dot, for example "SALES.", and
                // once as is.
                ps.setString(1, schemaName.concat(".")); // Passing schema name
                ps.setInt(2, Integer.parseInt(sysId)); // Passing System Id
                ps.setString(3, schemaName); // Passing schema name
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				nodeJson = new JSONObject();
				if (!ApplicationUtil.isNullOrEmpty(schemaName)) {
					// With a schema, the last segment of nodeId is replaced by the fully qualified
					// table name and id. For example, "3:12:SALES" with table SALES.ORDERS and id
					// 15 becomes "3:12:SALES.ORDERS:15". Without a schema, the name and id are
					// appended to the whole nodeId.
					nodeIdTemp = nodeId.substring(0, nodeId.lastIndexOf(':')) + ":"
							+ rs.getString("FULLY_QUALIFIED_TABLE_NAME") + ":" + String.valueOf(rs.getInt("STM_ID"));
				} else {
					nodeIdTemp = nodeId + ":" + rs.getString("TABLE_NAME") + ":" + String.valueOf(rs.getInt("STM_ID"));
				}
				nodeJson.put("name", rs.getString("TABLE_NAME"));
				nodeJson.put("id", String.valueOf(rs.getInt("STM_ID")));
				nodeJson.put("title", rs.getString("TABLE_NAME"));
				nodeJson.put("nodeId", nodeIdTemp);
				nodeJson.put("envName", rs.getString("system_env_name"));
				nodeJson.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
				nodeJson.put("systemId", String.valueOf(rs.getInt("SYSTEM_ID")));
				nodeJson.put("SCE_ID", rs.getString("SCE_ID"));
				nodeJson.put("STM_ID", String.valueOf(rs.getInt("STM_ID")));
				nodeJson.put("TYPE", rs.getString("TYPE"));
				nodeJson.put("TABLE_TYPE", rs.getString("TYPE"));
				nodeJson.put("objectType", "SM_TABLE");
				// Adding Physical Name property to JSON
				String physical_name = ApplicationUtil.isNullOrEmpty(rs.getString("PHYSICAL_TABLE_NAME")) ? ""
						: rs.getString("PHYSICAL_TABLE_NAME");
				nodeJson.put("PHYSICAL_NAME", physical_name);
				nodeJson.put("physicalTableName", physical_name);
				nodeJson.put("declarationPath", rs.getString("DECLARATION_PATH"));
				nodeJson.put("BUSINESS_ENTITY_TYPE", rs.getString("BUSINESS_ENTITY_TYPE"));
				// The icon follows the business entity type when one is set, and otherwise the
				// table's TYPE.
				if (ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))) {
					new ObjectIconProvider();
					nodeJson.put("icon",
							"data:image/png;base64," + ObjectIconProvider.getBase64Icon(rs.getString("TYPE"), AMMObjectTypes.SM_TABLE_ID));
				} else {
					new ObjectIconProvider();
					nodeJson.put("icon", "data:image/png;base64,"
							+ ObjectIconProvider.getBase64Icon(rs.getString("BUSINESS_ENTITY_TYPE"), AMMObjectTypes.SM_TABLE_ID));
				}
				ResultJsonArray.put(nodeJson);
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method loadSmEnvTables " + ApplicationUtil.replaceCLRFString(sysId),
					sqlExp);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return ResultJsonArray;
	}

	public static JSONArray loadTableColumns(String nodeId) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// nodeId is split on colons. With five segments the table name is the fourth; with more,
		// it is the second to last. The last segment is always taken as the table id, for example
		// "a:b:c:ORDERS:42" gives "42".
		String[] colstruArr = nodeId.split(":");
		String tableName = null;
		JSONObject json = null;
		JSONArray colJSONArray = new JSONArray();
		if (colstruArr.length == 5)
			tableName = colstruArr[3];
		else if (colstruArr.length > 5)
			tableName = colstruArr[colstruArr.length - 2];
		tableName = tableName.replace("'", "''");

		String stmId = colstruArr[colstruArr.length - 1];

		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumnsbystmid");
			// The placeholder is filled before preparing so that columns come back in insert
			// order.
			query = query.replaceAll("%ORDERBYSTR%", "ORDER BY insert_order ASC");
			stmt = conn.prepareStatement(query);
			// Both placeholders take the table id
			stmt.setString(1, stmId);
			stmt.setString(2, stmId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				json = new JSONObject();
				// ENTITY and TABLE rows are shown as tables and use STM_ID as their id. All other
				// rows are columns, with type FIELD when ENTITY_TYPE says so and COLUMN otherwise.
				boolean isTable = "ENTITY".equalsIgnoreCase(rs.getString("ENTITY_TYPE"))
						|| "TABLE".equalsIgnoreCase(rs.getString("ENTITY_TYPE"));
				json.put("name", rs.getString("TABLE_NAME"));
				json.put("id", isTable ? rs.getString("STM_ID") : rs.getString("STCM_ID"));
				json.put("title", rs.getString("TABLE_NAME"));
				json.put("nodeId",
						isTable ? nodeId + ":" + rs.getString("TABLE_NAME") + ":" + rs.getString("STM_ID")
								: nodeId + ":" + rs.getString("TABLE_NAME"));
				json.put("objectTypeId", isTable ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID);
				json.put("objectType", isTable ? "SM_TABLE" : "SM_COLUMN");
				json.put("TYPE",
						isTable ? "TABLE"
								: "FIELD".equalsIgnoreCase(rs.getString("ENTITY_TYPE")) ? "FIELD" : "COLUMN");

				json.put("STM_ID", rs.getString("STM_ID"));
				json.put("STCM_ID", rs.getString("STCM_ID"));
				json.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
				json.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));

				// Adding Physical Name property to JSON
				String physical_column_name = rs.getString("PHYSICAL_COLUMN_NAME");
				json.put("PHYSICAL_NAME",
						ApplicationUtil.isNullOrEmpty(physical_column_name) ? "" : physical_column_name);
				// A null business entity type becomes "" before it is URL-encoded.
				String beType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? ""
						: rs.getString("BUSINESS_ENTITY_TYPE");
				json.put("BUSINESS_ENTITY_TYPE", beType);
				json.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(beType));
				json.put("INSERT_ORDER", rs.getInt("INSERT_ORDER"));

				if (rs.getString("ENTITY_TYPE").equalsIgnoreCase("table")
						|| rs.getString("ENTITY_TYPE").equalsIgnoreCase("entity")) {
					if (ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))) {
						new ObjectIconProvider();
						json.put("icon", "data:image/png;base64,"
								+ ObjectIconProvider.getBase64Icon("Table", AMMObjectTypes.SM_TABLE_ID));
					} else {
						new ObjectIconProvider();
						json.put("icon", "data:image/png;base64,"
								+ ObjectIconProvider.getBase64Icon(rs.getString("BUSINESS_ENTITY_TYPE"), AMMObjectTypes.SM_TABLE_ID));
					}
				} else {
					new ObjectIconProvider();
					json.put("icon", "data:image/png;base64,"
							+ ObjectIconProvider.getBase64Icon("Column", AMMObjectTypes.SM_COLUMN_ID));
				}
				colJSONArray.put(json);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadSmEnvTables ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return colJSONArray;
	}


	/**
	 * Returns the subset of ids the current user may see as environments, taken from SCE_ID. It
	 * relies on userDetails being set on this instance.
	 */
	public final List<Integer> filterValidEnvironmentIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidEnvironmentIds");
			// Ids are sent in chunks of 100, each bound as one comma-joined string, e.g. [3, 7, 9]
			// becomes "3, 7, 9". An empty list gives no chunks, so no query runs and an empty list
			// is returned.
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
				StringBuilder inParams = new StringBuilder();
				inParams.append(p.toString().replace("[", "").replace("]", ""));
				pstm.setString(1, inParams.toString());
				// Parameter 2 is "1" when the user holds the "com.ads.master" permission and "0"
				// otherwise. The user id is bound twice, once for the user-type check and once for
				// the role-type check.
				pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
						"com.ads.master", userDetails) ? 1:0));
				pstm.setString(3,
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(5, userDetails.getUserId());
				pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(7, userDetails.getUserId());
				// Each chunk reassigns rs without closing the previous result set. Only the last
				// one is handed to release in the finally block.
				rs = pstm.executeQuery();
				while (rs.next()){
					int id = rs.getInt("SCE_ID");
					// Only ids the caller asked for are kept. The check is a linear scan of the
					// input for each returned row, so cost grows with input size times rows.
					if (ids.contains(id))
						validIds.add(id);
				}			
			
			}
			
		} catch (SQLException e) {
			// On SQL failure the ids gathered so far are returned, so callers may get a partial
			// list and no error.
			logger.error("Exception Occured during Method getValidIdsForEnvironments ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}

	/**
	 * Same filtering as for environments, but reads STM_ID. The query binding keeps the
	 * environment object type in parameter 3.
	 */
	public final List<Integer> filterValidTableIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidTableIds");
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
			StringBuilder inParams = new StringBuilder();
			inParams.append(p.toString().replace("[", "").replace("]", ""));
			pstm.setString(1, inParams.toString());
			pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
					"com.ads.master", userDetails) ? 1:0));
			pstm.setString(3,
					AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(5, userDetails.getUserId());
			pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(7, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()){
				int id = rs.getInt("STM_ID");
				if (ids.contains(id))
					validIds.add(id);
			}			
		}
			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getValidIdsForTables ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}

	/**
	 * Same filtering as for environments, but reads STCM_ID.
	 */
	public final List<Integer> filterValidColumnIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidColumnIds");
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
			StringBuilder inParams = new StringBuilder();
			inParams.append(p.toString().replace("[", "").replace("]", ""));
			pstm.setString(1, inParams.toString());
			pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
					"com.ads.master", userDetails) ? 1:0));
			pstm.setString(3,
					AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(5, userDetails.getUserId());
			pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(7, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()){
				int id = rs.getInt("STCM_ID");
				if (ids.contains(id))
					validIds.add(id);
			}			
		}
			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getValidIdsForColumns ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}

	/**
	 * Imports SDI classifications, tags, associations and extended properties for one environment,
	 * each section guarded by its own flag. importMode must be non-null; only "FRESH_UPLOAD",
	 * "UPDATE_APPEND" and "UPDATE_APPEND_INVALIDATE" are recognised. Any exception is logged and
	 * swallowed.
	 */
	public final void saveEnvironmentProperties(SMEnvironment environment,String envId,boolean importSdi,boolean importAssociations,
			boolean importTags,boolean importExtendedProperties,boolean updateMandatoryProperties,String importMode){
		CommonDao commonDao = new CommonDao();
		
		Timestamp date = commonDao.getDateTime();
		PreparedStatement sdiFlagPstm=null;
		PreparedStatement pstmInsertSdiClassification = null;
		PreparedStatement pstmSDIAssociation = null;
		Connection con = null;
		DBEnvironmentConverter dbConverter = new DBEnvironmentConverter();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
		DBEnvironment dbENvironment = null;
		dbENvironment = dbConverter.convert(environment,updateMandatoryProperties);
		try {
			
			boolean freshImport = importMode.equals("FRESH_UPLOAD");
			boolean updateAppend = importMode.equals("UPDATE_APPEND");
			boolean updateAppendInvalidate = importMode.equals("UPDATE_APPEND_INVALIDATE");
			con = ADSConnectionPool.getConnection();
			String fileType = "XML";
			boolean optionalAssociationUpdateEnabled = false;
			PreparedStatement pstmAddKeyValue = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledskeyvalue");
			PreparedStatement pstmAddKeyOptions = SqlQueryLoader.prepareStatement(con, "com.ads.sm.pstmoptionkeyvaluesinsert");
			PreparedStatement pstmUpdateKeyValue = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proupdateallfiledssubkeyvalue");
			PreparedStatement pstmAddSubKeyValue = SqlQueryLoader.prepareStatement(con,"com.ads.sm.proinsertallfiledssubkeyvalue");			
			
			// A fresh upload first removes every existing key value of this environment, so later
			// steps add the file's values onto an empty set.
			if(freshImport) {
				KeyValueManager kVmgr = new KeyValueManager(userDetails);
				kVmgr.keyValueDao.deleteEnvironmentKeyValuesByObjId(Arrays.asList(Integer.parseInt(envId)), AMMObjectTypes.SM_ENVIRONMENT_ID, con, true);
				
			}
			
			if (importSdi) {
				SdiClassificationDao dao = new SdiClassificationDao();

				Map<String, String> sdiCalssificationsFromDB = SdiClassificationDao.getSdiClassificationsMap();
				Map<String, Integer> sdiClassificationFinalMap = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
				Map<String, String> sdiCalssificationsFromExcelMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				if (dbENvironment.getSdiClassifications() != null) {
					List<SDIClassification> sdiClassificationsFromExcel = dbENvironment.getSdiClassifications();
					sdiClassificationsFromExcel.forEach(sdiClassification -> {
						sdiCalssificationsFromExcelMap.put(sdiClassification.getName(), sdiClassification.getDescription());
					});
				}
				// only classifications not yet known in the db are inserted
				sdiCalssificationsFromDB
						.forEach((n, m) -> {
							// The database map is keyed by id with the name as value, so the name
							// (m) is what gets checked against the file's names. The tree map
							// compares names without regard to case.
							if (sdiCalssificationsFromExcelMap.containsKey(m)) {
								sdiCalssificationsFromExcelMap
										.remove(m);
							}
						});

				pstmInsertSdiClassification = SqlQueryLoader
						.prepareStatement(con,"com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails");
				int batchcountsdi = 0;
				if (!sdiCalssificationsFromExcelMap.isEmpty()) {
					for (Map.Entry<String, String> entryMap : sdiCalssificationsFromExcelMap
							.entrySet()) {
						try {
							String name = entryMap.getKey();
							String description = entryMap.getValue();
							pstmInsertSdiClassification.setString(1, name);
							pstmInsertSdiClassification.setString(2, description);
							pstmInsertSdiClassification
									.setString(
											3,
											"#F6C65B");
							pstmInsertSdiClassification
									.setString(
											4,"system");
							pstmInsertSdiClassification.setTimestamp(5, date);
							pstmInsertSdiClassification
									.setString(
											6,"system");
							pstmInsertSdiClassification.setTimestamp(7, date);
							pstmInsertSdiClassification.addBatch();
							batchcountsdi++;
						} catch (SQLException esql) {
							logger.error("Exception while inserting SDI details",
									esql);
						}
					}
					if (batchcountsdi > 0) {
						pstmInsertSdiClassification.executeBatch();
					}
					// After inserting new classifications the map is reloaded, so the new rows'
					// generated ids are available below.
					sdiCalssificationsFromDB = SdiClassificationDao
							.getSdiClassificationsMap();
				}

				for (Map.Entry<String, String> entry : sdiCalssificationsFromDB
						.entrySet()) {
					// The map is inverted to name to id. Name lookup here is case-insensitive
					// because of the TreeMap comparator.
					sdiClassificationFinalMap.put(entry.getValue(), Integer.valueOf(entry.getKey()));
				}
				DBEnvironment environmentFromDB = DatabaseUtilDAO.loadEnvironment(dbENvironment.getSystem().getSystemId(),
						dbENvironment.getEnvironmentName(), envId );
				pstmSDIAssociation = SqlQueryLoader.prepareStatement(con,"com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
				StringBuilder sbSdiTagUsed = new StringBuilder();
				int batchcount = 0;
				// Associations are written only when the file's classification list differs from
				// the one already stored.
				if ((dbENvironment.getSdiClassifications() != null) && !dbENvironment.getSdiClassifications().isEmpty()
						&& !dbENvironment.getSdiClassifications().equals(environmentFromDB.getSdiClassifications())) {
					
					for (SDIClassification classification : dbENvironment.getSdiClassifications()) {

						// Unboxing throws if a classification name has no id. The outer catch then
						// logs the exception and the rest of the import is skipped.
						int tag_id = sdiClassificationFinalMap.get(classification.getName());
						int sce_id = Integer.parseInt(envId);
						String description = (classification.getDescription() != null) ? classification.getDescription().trim() : "";
						pstmSDIAssociation.setInt(1, sce_id);
						pstmSDIAssociation.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
						pstmSDIAssociation.setInt(3, tag_id);
						pstmSDIAssociation.setString(4, description);
						pstmSDIAssociation.addBatch();
						batchcount++;
					}
					sbSdiTagUsed.append(envId);
					sbSdiTagUsed.append(',');
					
				}
				// The environment's SDI flag is set to "Y" only when at least one association was
				// batched. sbSdiTagUsed holds the env id followed by a trailing comma.
				if (batchcount > 0) {
					pstmSDIAssociation.executeBatch();
					sdiFlagPstm = SqlQueryLoader.prepareStatement(con, "com.quarazo.sdi.updateenvsdiflag");
					sdiFlagPstm.setString(1, "Y");
					sdiFlagPstm.setString(2, userDetails.getUserId());
					sdiFlagPstm.setTimestamp(3, date);
					sdiFlagPstm.setString(4, sbSdiTagUsed.toString());
					sdiFlagPstm.execute();
				}

			}
			if (importTags) {
				if (dbENvironment.getTags() != null && !dbENvironment.getTags().isEmpty()) {
					List aRecordTags = dbENvironment.getTags();
					HashMap tagsMap = new HashMap();
					tagsMap.put(Integer.parseInt(envId), aRecordTags);
					TagService2 tagService = new TagService2(userDetails);
					ArrayList bindParameterValues = new ArrayList();
					tagService.prepareTagAssociations(tagsMap, AMMObjectTypes.SM_ENVIRONMENT_ID,
							bindParameterValues);
					tagService.saveTagAssociations(bindParameterValues, con,
							true);
				}
			}
			if (importAssociations) {
				if (dbENvironment.getAssociationsList() != null && !dbENvironment.getAssociationsList().isEmpty()) {
					List associationsList = dbENvironment.getAssociationsList();
					HashMap associations = new HashMap();
					// The association key is built as envId, a backtick, then the environment
					// name.
					associations.put(envId + "`" + dbENvironment.getEnvironmentName(), associationsList);
					systemEnvironmentHelper.generateAssociationsToImport(associations,
							AMMObjectTypes.SM_ENVIRONMENT_ID, excelRelationshipImporter,
							Integer.parseInt(envId));
					excelRelationshipImporter.saveAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID,
							Integer.parseInt(envId), updateMandatoryProperties);
				}
			}
			if (importExtendedProperties) {
				dbENvironment.setEnvironmentId(Integer.parseInt(envId));
				DBEnvironment environment2 = loadProperties(
						(DBEnvironment) dbENvironment, importExtendedProperties,
						false, updateAppendInvalidate, con, false);

				// Delete from the db the key values that are marked for purge
				List<KeyValue> fileKeyValues = environment2
						.getExtendedProperties();
				Map<Integer, KeyValue> keyValuesToRemoveMap = new HashMap<Integer, KeyValue>();
				fileKeyValues.forEach((keyValue) -> {
					// A date-picker property with no pattern gets a default. With fileType fixed
					// to "XML", that default is always "MM-dd-yyyy HH:mm:ss".
					if (keyValue.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {		
						if (ApplicationUtil.isNullOrEmpty(keyValue.getRegularExpression(), true)) {
							if (fileType.equalsIgnoreCase("XML")) {
								keyValue.setRegularExpression("MM-dd-yyyy HH:mm:ss");
							}
							else if (fileType.equalsIgnoreCase("EXCEL")) {
								keyValue.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
							}
						}
					}

					if (keyValue.getId() == 0) {
						if (keyValue.isPurge()) {
							// This removes items from the list that forEach is iterating over. For
							// an ArrayList this may throw ConcurrentModificationException, which
							// the outer catch swallows.
							fileKeyValues.remove(keyValue);
							return;
						}
					} else {
						// A purge mark on an existing id removes the value from the file list on a
						// fresh upload, since that data was already deleted. Otherwise it queues
						// the value for deletion from the database.
						if (keyValue.isPurge()) {
							if (freshImport)
								fileKeyValues.remove(keyValue);
							else
								keyValuesToRemoveMap.put(keyValue.getId(),
										keyValue);
							return;
						}
						// Existing values are kept only under a recognised import mode.
						// optionalAssociationUpdateEnabled is always false here.
						if (!(freshImport || updateAppend || updateAppendInvalidate || optionalAssociationUpdateEnabled)) {
							fileKeyValues.remove(keyValue);
							return;
						}
					}
				});

				if (!keyValuesToRemoveMap.isEmpty()) {
					KeyValueDao dao = new KeyValueDao();
					// The ids are joined with ", ", e.g. {4, 12} becomes "4, 12".
					dao.deleteAllSelectedRows(keyValuesToRemoveMap.keySet()
							.toString().replace("[", "").replace("]", ""));
				}

				Map<String,Integer> batchCountMap = addEnvironmentKeyValuesToBatch(pstmAddKeyValue, pstmUpdateKeyValue,
						pstmAddSubKeyValue, pstmAddKeyOptions, environment2, importExtendedProperties,updateAppend,
						updateAppendInvalidate,userDetails.getUserId(),updateMandatoryProperties);
				
				
				int count=0;
				int subBatchCount = 0;
				int updateBatchCount = 0;
				int keyOptionsCount= 0;
				count +=batchCountMap.get("keyValueInsertCount");
				subBatchCount +=batchCountMap.get("subKeyValueInsertCount");
				updateBatchCount +=batchCountMap.get("keyValueUpdateCount");
				keyOptionsCount +=batchCountMap.get("optionsKeyValueInsertCount");
				// Updates run before inserts, then sub-key inserts, then option inserts. Option
				// and sub-key rows may depend on parent rows inserted in earlier batches.
				if (updateBatchCount > 0) {					
					pstmUpdateKeyValue.executeBatch();
				}
				if (count > 0) {
					pstmAddKeyValue.executeBatch();
				}
				if (subBatchCount > 0) {
					pstmAddSubKeyValue.executeBatch();
				}
				if(keyOptionsCount>0){
					pstmAddKeyOptions.executeBatch();
				}
			}
			
		} catch (Exception sql) {
			logger.error("Exception Occured saveEnvironmentProperties method", sql);
		} finally {
			// pstmAddKeyValue, pstmAddKeyOptions, pstmUpdateKeyValue and pstmAddSubKeyValue are
			// not passed to release here.
			ADSConnectionPool.release(
					null,
					pstmInsertSdiClassification, con);
			ADSConnectionPool.release(sdiFlagPstm);
			ADSConnectionPool.release(pstmSDIAssociation);
		}
	}

	/**
	 * Adds each extended property, with its sub-keys and options, to the given batches and returns
	 * how many were queued per statement. Values whose request status failed are skipped. An id of
	 * 0 means insert; an existing id is updated only when updateAppend or updatePurge is set.
	 */
	@SneakyThrows
	private static HashMap addEnvironmentKeyValuesToBatch(PreparedStatement pstmAddKeyValue,
			PreparedStatement pstmUpdateKeyValue, PreparedStatement pstmAddSubKeyValue,
			PreparedStatement pstmAddKeyOptions, DBEnvironment environemt, boolean taretNodeHavingExtendedProps,
			boolean updateAppend, boolean updatePurge, String userId, boolean updateMandatoryProperties) {
		HashMap<String,Integer> countMap = new HashMap<String, Integer>();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		List<KeyValue> extendedPropertiesEnvironment = environemt.getExtendedProperties();
		int keyValueCount = 0, subKeyValueCount = 0, updateBatchCount = 0, keyValueOptionsCount = 0;
		if (taretNodeHavingExtendedProps) {
			for (KeyValue aKeyValue : extendedPropertiesEnvironment) {
				KeyValue keyValue = aKeyValue;
				RequestStatus status = keyValue.getRequestStatus();
				if ((status != null) && !status.isRequestSuccess())
					continue;
				try {
					keyValue.setObjectId("" + environemt.getEnvironmentId());
					keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					HashMap<String, Integer> batchCount;
					if (keyValue.getId() == 0) {					
							systemEnvironmentHelper.addKeyValueToBatch(keyValue, pstmAddKeyValue,"INSERT",userId,updateMandatoryProperties);//insert method
							keyValueCount ++;
							batchCount = systemEnvironmentHelper.addSubKeyValueToBatch(keyValue,
									pstmAddSubKeyValue, pstmAddKeyValue, null,"INSERT",userId,updateMandatoryProperties);//insert method
							// The helper may queue extra rows on any of the statements it is
							// given, so its returned counts are added to the totals.
							subKeyValueCount += batchCount.get("subKeyValueInsertCount");
							keyValueCount += batchCount.get("keyValueInsertCount");
							updateBatchCount += batchCount.get("keyValueUpdateCount");
							
							for (KeyValue subKey : keyValue.getKeyValues()) {
								KeyValue keyvalue = subKey;
								keyvalue.setParentObjectId(keyValue.getObjectId());
								keyvalue.setParentKey(keyValue.getKey());
								keyvalue.setParentObjectTypeId(keyValue.getObjectTypeId());
								batchCount= systemEnvironmentHelper.addEnvSubKeyValueOptionsToBatch(keyvalue, pstmAddKeyOptions,
										pstmAddKeyValue,null,"INSERT",userId,updateMandatoryProperties); //insert method
								keyValueOptionsCount += batchCount.get("optionsKeyValueInsertCount");
								keyValueCount += batchCount.get("keyValueInsertCount");
							}
																
					} else if (updateAppend || updatePurge) {									
							systemEnvironmentHelper.addKeyValueToBatch(keyValue, pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties);//update method
							updateBatchCount ++;
							batchCount = systemEnvironmentHelper.addSubKeyValueToBatch(keyValue,
									pstmAddSubKeyValue, pstmAddKeyValue, pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties);//update method
							subKeyValueCount += batchCount.get("subKeyValueInsertCount");
							keyValueCount += batchCount.get("keyValueInsertCount");
							updateBatchCount += batchCount.get("keyValueUpdateCount");
							for (KeyValue subKey : keyValue.getKeyValues()) {
								KeyValue keyvalue = subKey;
								keyvalue.setParentObjectId(keyValue.getObjectId());
								keyvalue.setParentKey(keyValue.getKey());
								keyvalue.setParentObjectTypeId(keyValue.getObjectTypeId());
								batchCount= systemEnvironmentHelper.addEnvSubKeyValueOptionsToBatch(keyvalue, pstmAddKeyOptions,
										pstmAddKeyValue,pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties); //update method
								keyValueOptionsCount += batchCount.get("optionsKeyValueInsertCount");
								keyValueCount += batchCount.get("keyValueInsertCount");
							}																	
											
				
				}
				} catch (SQLException e) {					
					// @SneakyThrows lets this checked exception pass up without being declared.
					throw e;
				}
			}
		}
		countMap.put("keyValueInsertCount", keyValueCount);
		countMap.put("subKeyValueInsertCount", subKeyValueCount);
		countMap.put("keyValueUpdateCount", updateBatchCount);
		countMap.put("optionsKeyValueInsertCount", keyValueOptionsCount);
		return countMap;
	}

	/**
	 * Method to get imported counts.
	 * 
	 * @param objectID String.
	 * 			Unique Object Id for which the counts need to be retrieved.
	 * 
	 * @return RequestStatus whose user object holds the corresponding counts.
	 */
	public final RequestStatus getImportedEnvStats(String objectID) {
		RequestStatus importObjectCounts = new RequestStatus();
		HashMap<String, Integer> countsMap = new HashMap<String, Integer>();
	    Connection con = null;
	    CallableStatement csNode = null;
	    ResultSet rs = null;
	    try{
	      con = ADSConnectionPool.getConnection();
	      String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadimportedenvstats");
	      csNode = con.prepareCall(query);
	      csNode.setString(1, objectID);
	      // On Oracle the rows come back through an out-cursor parameter; -10 is passed as its
	      // type. Other databases return the rows directly from executeQuery.
	      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
	      {
        	csNode.registerOutParameter(2, -10);
		    csNode.execute();
		    rs = (ResultSet)csNode.getObject(2);
	      }
	      else
	      {
		    rs = csNode.executeQuery();
	      }	      
	      if (rs.next()) {
	    	//fetch environment level counts
	        countsMap.put("envExtendePropCount", Integer.valueOf(rs.getInt("env_extended_count")));
	        countsMap.put("envSdiCount", Integer.valueOf(rs.getInt("env_sdi_count")));
	        countsMap.put("envTagsCount", Integer.valueOf(rs.getInt("ENV_TAGS_COUNT")));
	        countsMap.put("envAssociationsCount", Integer.valueOf(rs.getInt("ENV_ASSOCIATION_COUNT")));
	        // Each association count opens its own connection while this one is still held.
	        countsMap.put("envAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_ENVIRONMENT_ID, objectID));
	        
	        //fetch table level counts
	        countsMap.put("tablesCount", Integer.valueOf(rs.getInt("table_count")));
	        countsMap.put("tableExtendePropCount", Integer.valueOf(rs.getInt("table_extended_count")));
	        countsMap.put("tableSdiCount", Integer.valueOf(rs.getInt("table_sdi_count")));
	        countsMap.put("tableTagsCount", Integer.valueOf(rs.getInt("table_tags_count")));
	        countsMap.put("tableAssociationsCount", Integer.valueOf(rs.getInt("table_association_count")));
	        countsMap.put("tableAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_TABLE_ID, objectID));
	        
	        //fetch column level counts
	        countsMap.put("columnsCount", Integer.valueOf(rs.getInt("column_count")));
	        countsMap.put("columnExtendePropCount", Integer.valueOf(rs.getInt("column_extended_count")));
	        countsMap.put("columnSdiCount", Integer.valueOf(rs.getInt("column_sdi_count")));
	        countsMap.put("columnTagsCount", Integer.valueOf(rs.getInt("column_tags_count")));
	        countsMap.put("columnAssociationsCount", Integer.valueOf(rs.getInt("column_association_count")));
	        countsMap.put("columnAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_COLUMN_ID, objectID));
	        
	        System.out.println("counts Map = " + countsMap.toString());
	      }

	    }
	    catch (SQLException sql) {
	      logger.error("Exception Occured at ADSAssociationDao: getImportedEnvStats method ", sql);
	    } finally {
	      ADSConnectionPool.release(rs, csNode, con);
	    }
	    importObjectCounts.setUserObject(countsMap.toString());
	    return importObjectCounts;
	}

	/**
	 * Returns the association extended-property count for one object type and target. It returns 0
	 * when there are no rows or an SQL error occurs.
	 */
	private static int getAssociationExtendedPropsCount(String objectTypeId, String associatedTargetId) {	
		CallableStatement csNode = null;
		int kvCount = 0;
	    ResultSet rs = null;
	    Connection con = null;
	    try{
	      con = ADSConnectionPool.getConnection();
	      String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getassociationextendedpropscount");
	      csNode = con.prepareCall(query);
	      csNode.setString(1, associatedTargetId);
	      csNode.setString(2, objectTypeId);
	      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
	      {
	    	// As above, Oracle returns the cursor in parameter 3.
	    	csNode.registerOutParameter(3, -10);
		    csNode.execute();
		    rs = (ResultSet)csNode.getObject(3);
	      }
	      else
	      {
		    rs = csNode.executeQuery();
	      }	      
	      if (rs.next()) {
	    	kvCount = rs.getInt("kv_count");     
	    }

	    }
	    catch (SQLException sql) {
	      logger.error("Exception Occured at ADSAssociationDao: getAssociatgetAssociationExtendedPropsCountionTargetIds method ", sql);
	    } finally {
	      ADSConnectionPool.release(rs, csNode, con);
	    }
	    	    
	    return kvCount;
	}


	/**
	 * Groups environment ids by their system id. Any environment id the query does not return ends
	 * up under key 0. On an SQLException the error is logged and the partially filled map is
	 * returned without the key 0 entry.
	 */
	public static Map<Integer, List<Integer>> getSystemIdsOfEnvironmentIds(List<Integer> environmentIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentinfoforenvironmnetids");
			// Ids are sent in chunks of 400 as one comma-joined string per execution, and results
			// from all chunks accumulate into the same map.
			List<List<Integer>> partitions = Lists.partition(environmentIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				// Each execution replaces the previous result set, and only the last one is
				// released in the finally block.
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int systemId = resultSet.getInt("SYSTEM_ID");
					List<Integer> sceIds = mappingsMap.get(systemId);
					if (sceIds == null) {
						sceIds = new ArrayList<>();
						mappingsMap.put(systemId, sceIds);
					}
					sceIds.add(resultSet.getInt("SCE_ID"));
				}
			}
			addUnassignedIds(mappingsMap, environmentIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getSystemIdOfEnvironmnetIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}

	/**
	 * Groups table ids by environment id, with unmatched table ids under key 0. Its partitioning
	 * and error behaviour are the same as getSystemIdsOfEnvironmentIds.
	 */
	public static Map<Integer, List<Integer>> getEnvironmentIdsOfTableIds(List<Integer> tableIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfofortableids");
			List<List<Integer>> partitions = Lists.partition(tableIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int environmentId = resultSet.getInt("SCE_ID");
					List<Integer> stmIds = mappingsMap.get(environmentId);
					if (stmIds == null) {
						stmIds = new ArrayList<>();
						mappingsMap.put(environmentId, stmIds);
					}
					stmIds.add(resultSet.getInt("STM_ID"));
				}
			}
			addUnassignedIds(mappingsMap, tableIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getEnvironmentIdOfTableIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}

	/**
	 * Groups column ids by environment id, with unmatched column ids under key 0. Its partitioning
	 * and error behaviour are the same as getSystemIdsOfEnvironmentIds.
	 */
	public static Map<Integer, List<Integer>> getEnvironmentIdsOfColumnIds(List<Integer> columnIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumninfoforcolumnids");
			List<List<Integer>> partitions = Lists.partition(columnIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int environmentId = resultSet.getInt("SCE_ID");
					List<Integer> stcmIds = mappingsMap.get(environmentId);
					if (stcmIds == null) {
						stcmIds = new ArrayList<>();
						mappingsMap.put(environmentId, stcmIds);
					}
					stcmIds.add(resultSet.getInt("STCM_ID"));
				}
			}
			addUnassignedIds(mappingsMap, columnIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getEnvironmentIdOfTableIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}

	// Puts the ids that are not mapped to any key under key 0
	private static void addUnassignedIds(Map<Integer, List<Integer>> mappingsMap, List<Integer> allIds) {
		// Collects every id that appears in any mapping, so that ids the query returned nothing
		// for can be collected under key 0.
		List<Integer> assignedIds = mappingsMap.values().stream().flatMap(Collection::stream).distinct().collect(Collectors.toList());
		// If nothing was mapped, every input id counts as unassigned and the caller's list itself
		// is stored under key 0. The contains check is linear, so the cost grows with the number
		// of assigned ids times the number of input ids.
		List<Integer> unassignedIds = assignedIds.isEmpty() ? allIds : allIds.stream().filter(id -> !assignedIds.contains(id)).collect(Collectors.toList());
		// Key 0 is always present after this call, even if it holds an empty list, and it replaces
		// any mapping a query returned for id 0.
		mappingsMap.put(0, unassignedIds);
	}

	// Binds the system id, the paging bounds and the search values in the order they appear in the query
	private static void bindSearchQuery(PreparedStatement preparedStatement, String query, String systemId, Long start, Long length, List<String> searchValues) throws SQLException {
		// The index is taken from the unreplaced query, so the caller must pass the query text
		// before the marker is substituted.
		int criteriaIndex = query.indexOf("%SEARCHCRITERIA%");
		// When the marker is absent, all three fixed parameters count as leading, so nothing is
		// shifted and the search values are never bound.
		int leading = criteriaIndex < 0 ? 3 : StringUtils.countMatches(query.substring(0, criteriaIndex), "?");
		int shift = criteriaIndex < 0 ? 0 : searchValues.size();
		preparedStatement.setString(1 > leading ? 1 + shift : 1, systemId);
		preparedStatement.setLong(2 > leading ? 2 + shift : 2, start);
		// The upper paging bound is exclusive of nothing here: it is start + length, so start = 0
		// and length = 50 binds 0 and 50.
		preparedStatement.setLong(3 > leading ? 3 + shift : 3, start + length);
		for (int i = 0; i < shift; i++) {
			preparedStatement.setString(leading + 1 + i, searchValues.get(i));
		}
	}

	/**
	 * Stores the OAuth JSON encrypted against the environment. The statement with the username
	 * column is chosen only when the JSON has a "username" key, and that choice moves every later
	 * parameter index by one. This method returns false when no row changes or when any exception
	 * occurs, including a non-numeric envId or invalid JSON.
	 */
	public static boolean updateOAuthCredentialsByEnvId(String envId, String oAuthJson) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		JSONObject oAuthObj = new JSONObject(oAuthJson);
		try {
			connection = ADSConnectionPool.getConnection();
			int i = 0;
			if (oAuthObj.has("username")) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updateoauthcredentialsbyenvidwithusername");
				preparedStatement.setString(++i, oAuthObj.getString("username"));
			} else
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updateoauthcredentialsbyenvid");
			// This column receives an encrypted fixed mask, while the full JSON goes into the
			// following column.
			preparedStatement.setString(++i, cryptoLibrary.encrypt("*****"));
			preparedStatement.setString(++i, cryptoLibrary.encrypt(oAuthJson));
			preparedStatement.setInt(++i, Integer.parseInt(envId));
			int rows = preparedStatement.executeUpdate();
			if (rows > 0) {
				OAuthCredentials.logMessage("OAuth JSON Saved into Database", oAuthJson, true, true);
				return true;
			}

			OAuthCredentials.logMessage("OAuth JSON Failed to Save into Database", oAuthJson, true, true);
		} catch (Exception ex) {
			logger.error("OAUTH ERROR : updateOAuthCredentialsByEnvId", ex);
			return false;
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}

		return false;
	}

	/**
	 * Returns the decrypted credentials JSON for the environment. It returns null when there is no
	 * row, or when parsing, the query or decryption fails.
	 */
	public static JSONObject getOAuthCredentialsByEnvId(String envId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.getoauthcredentialsbyenvid");
			preparedStatement.setInt(1, Integer.parseInt(envId));
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
				return new JSONObject(cryptoLibrary.decrypt(resultSet.getString("OAUTH_CREDENTIALS")));
		} catch (Exception ex) {
			logger.error("OAUTH ERROR : getOAuthCredentialsByEnvId", ex);
			return null;
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return null;
	}

	/**
	 * Returns one page of deleted tables for a grid. total_count comes from the TOTAL_COUNT column
	 * of the last row and is 0 when the page is empty. Any failure is logged and returns an empty
	 * object.
	 */
	public static JSONObject getDeletedTables(String systemId, Long start, Long length, String searchCriteria) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject jsonResponse = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			Map<String, Object> jsonValues = new HashMap<>();
			String searchFilter = "";
			String query = "";
			String criteria = "";
			List<String> searchValues = new ArrayList<>();
			// Only the schemaName, tableName and tableDefinition keys add filters, matched
			// case-insensitively, and each one adds one "?" with its value wrapped in % signs. The
			// order of searchValues follows map iteration and must match the order of the clauses
			// appended to criteria. A non-string value makes the cast throw.
			if (StringUtils.isNotEmpty(searchCriteria)) {
				ObjectMapper mapper = new ObjectMapper();
				jsonValues = mapper.readValue(searchCriteria, Map.class);
				Iterator<Map.Entry<String, Object>> itr = jsonValues.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> entry = itr.next();
					if (entry.getKey().equalsIgnoreCase("schemaName")) {
						criteria = criteria + " and UPPER(STM.SCHEMA_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableName")) {
						criteria = criteria + " and UPPER(STM.TABLE_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableDefinition")) {
						criteria = criteria + " and UPPER(STM.TABLE_DEF) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
				}
				searchFilter = criteria;
			}
			query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdeletedtables");
			preparedStatement = connection.prepareStatement(query.replace("%SEARCHCRITERIA%", searchFilter));
			bindSearchQuery(preparedStatement, query, systemId, start, length, searchValues);
			resultSet = preparedStatement.executeQuery();
			int count = 1;
			long totalCount = 0;
			while (resultSet.next()) {
				JSONObject jsonObject = new JSONObject();
				totalCount = resultSet.getLong("TOTAL_COUNT");
				jsonObject.put("sNo", resultSet.getString("ROW_INDEX"));
				jsonObject.put("tableName", resultSet.getString("TABLE_NAME"));
				jsonObject.put("schemaName", resultSet.getString("SCHEMA_NAME"));
				jsonObject.put("tableDefinition", resultSet.getString("TABLE_DEF"));
				jsonObject.put("xPath", resultSet.getString("DECLARATION_PATH"));
				jsonObject.put("stm_id", resultSet.getString("STM_ID"));
				JSONObject rowObject = new JSONObject();
				// Row ids continue from start, so start = 100 numbers the rows 101, 102 and so on.
				rowObject.put("id", start + count);
				rowObject.put("data", jsonObject);
				jsonArray.put(rowObject);
				count++;
			}
			jsonResponse.put("rows", jsonArray);
			jsonResponse.put("total_count", totalCount);
			jsonResponse.put("pos", start);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getDeletedTables ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonResponse;
	}

	/**
	 * Returns one page of deleted columns, the same way getDeletedTables does, with the columnName
	 * and columnDefinition filters added.
	 */
	public static JSONObject getDeletedColumns(String systemId, Long start, Long length, String searchCriteria) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject jsonResponse = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			Map<String, Object> jsonValues = new HashMap<>();
			String searchFilter = "";
			String query = "";
			String criteria = "";
			List<String> searchValues = new ArrayList<>();
			if (StringUtils.isNotEmpty(searchCriteria)) {
				ObjectMapper mapper = new ObjectMapper();
				jsonValues = mapper.readValue(searchCriteria, Map.class);
				Iterator<Map.Entry<String, Object>> itr = jsonValues.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> entry = itr.next();
					if (entry.getKey().equalsIgnoreCase("schemaName")) {
						criteria = criteria + " and UPPER(STCM.SCHEMA_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableName")) {
						criteria = criteria + " and UPPER(STCM.TABLE_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("columnName")) {
						criteria = criteria + " and UPPER(STCM.COLUMN_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("columnDefinition")) {
						criteria = criteria + " and UPPER(STCM.COL_DEF) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
				}
				searchFilter = criteria;
			}
			query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdeletedcolumns");
			preparedStatement = connection.prepareStatement(query.replace("%SEARCHCRITERIA%", searchFilter));
			bindSearchQuery(preparedStatement, query, systemId, start, length, searchValues);
			resultSet = preparedStatement.executeQuery();
			int count = 1;
			long totalCount = 0;
			while (resultSet.next()) {
				JSONObject jsonObject = new JSONObject();
				totalCount = resultSet.getLong("TOTAL_COUNT");
				jsonObject.put("sNo", resultSet.getString("ROW_INDEX"));
				jsonObject.put("tableName", resultSet.getString("TABLE_NAME"));
				jsonObject.put("columnName", resultSet.getString("COLUMN_NAME"));
				jsonObject.put("schemaName", resultSet.getString("SCHEMA_NAME"));
				jsonObject.put("columnDefinition", resultSet.getString("COL_DEF"));
				jsonObject.put("xPath", resultSet.getString("DECLARATION_PATH"));
				jsonObject.put("stcm_id", resultSet.getString("STCM_ID"));
				jsonObject.put("stm_id", resultSet.getString("STM_ID"));
				jsonObject.put("validTable", resultSet.getString("TABLE_VALID"));
				JSONObject rowObject = new JSONObject();
				rowObject.put("id", start + count);
				rowObject.put("data", jsonObject);
				jsonArray.put(rowObject);
				count++;
			}
			jsonResponse.put("rows", jsonArray);
			jsonResponse.put("total_count", totalCount);
			jsonResponse.put("pos", start);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getDeletedColumns ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonResponse;
	}

	/**
	 * Restores in one of three modes. If selectedAll is non-empty, exactly those ids are restored.
	 * Otherwise, if selectedIds is non-empty, the "notin" query runs with systemId and
	 * selectedIds. Otherwise everything for systemId is restored. Success means that at least one
	 * row was updated.
	 */
	public static RequestStatus restoreSelectedData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isTable = objectType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID);
		try {
			connection = ADSConnectionPool.getConnection();
			if (!selectedAll.isEmpty()) {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
			} else if (!selectedIds.isEmpty()) {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatanotin")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatanotin");
				preparedStatement.setString(1, systemId);
				preparedStatement.setString(2, StringUtils.join(selectedIds.iterator(), ","));
			} else {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatabyenvid")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatabyenvid");
				preparedStatement.setString(1, systemId);
			}
			int updatedRows = preparedStatement.executeUpdate();
			if (updatedRows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during restoringSelectedData method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Restores the selected tables first, then their columns using the same three-mode choice.
	 * Columns are processed only if the table restore updated rows. For hierarchical vendor types,
	 * nested tables are then validated, and that result replaces the returned status.
	 */
	public final RequestStatus restoreSelectedTableData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds, String vendorType) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isHierarchical = ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(vendorType);
		try {
			connection = ADSConnectionPool.getConnection();
			RequestStatus restoreStatus = restoreSelectedData(systemId, objectType, selectedAll, selectedIds);
			if (restoreStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(true);
				List<String> tableIds;
				if (!selectedAll.isEmpty()) {
					tableIds = isHierarchical ? getNestedTableIds(StringUtils.join(selectedAll.iterator(), ","), false) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmid");
					preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
				} else if (!selectedIds.isEmpty()) {
					tableIds = isHierarchical ? getNestedTableIds(StringUtils.join(selectedIds.iterator(), ","), false) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmidnotin");
					preparedStatement.setString(1, systemId);
					preparedStatement.setString(2, StringUtils.join(selectedIds.iterator(), ","));
				} else {
					tableIds = isHierarchical ? getNestedTableIds(systemId, true) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatabyenvid");
					preparedStatement.setString(1, systemId);
				}
				int updatedRows = preparedStatement.executeUpdate();
				if (updatedRows > 0) {
					requestStatus.setRequestSuccess(true);
					if (!tableIds.isEmpty()) {
						// This overwrites the success flag set above, so the final outcome depends
						// on nested-table validation.
						requestStatus = validateNestedTables(tableIds);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during restoringSelectedTableData method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes object properties before deleting rows. For tables, column properties are removed
	 * before table properties, and the columns are removed before the tables.
	 */
	public final RequestStatus deleteSelectedData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement tableStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isTable = objectType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID);
		try {
			connection = ADSConnectionPool.getConnection();
			// Invalid table-type ids for the system are fetched up front. The "delete all" branch
			// uses them both to delete properties and as the id list for the final statement.
			List<Integer> tablesIds = getInvalidObjectIds(objectType, Integer.parseInt(systemId), connection, true);
			if (!selectedAll.isEmpty()) {
				List<Integer> selectedIDs = new ArrayList<>();
				for (String selectedId : selectedAll) {
					selectedIDs.add(Integer.parseInt(selectedId));
				}
				if (isTable) {
					deleteObjectProperties(getColumnIdsByTableIds(selectedIDs), AMMObjectTypes.SM_COLUMN_ID, connection, true);
					deleteObjectProperties(selectedIDs, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
					tableStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
					tableStatement.executeUpdate();
				} else {
					deleteObjectProperties(selectedIDs, AMMObjectTypes.SM_COLUMN_ID, connection, true);
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
			} else if (!selectedIds.isEmpty()) {
				if (isTable) {
					List<Integer> selectedIDs = new ArrayList<>();
					List<Integer> commonData = new ArrayList<>();
					for (String selectedId : selectedIds) {
						selectedIDs.add(Integer.parseInt(selectedId));
					}
					// In the "notin" mode, the invalid column ids whose values also appear in the
					// selected ids are excluded, and properties are deleted for the rest.
					List<Integer> columnIDs = getInvalidObjectIds(AMMObjectTypes.SM_COLUMN_ID, Integer.parseInt(systemId), connection, true);
					for (Integer columnId : columnIDs) {
						if (selectedIDs.contains(columnId)) {
							commonData.add(columnId);
						}
					}
					columnIDs.removeAll(commonData);
					deleteObjectProperties(columnIDs, AMMObjectTypes.SM_COLUMN_ID, connection, true);
					List<Integer> tableCommonData = new ArrayList<>();
					for (Integer tableId : tablesIds) {
						if (selectedIDs.contains(tableId)) {
							tableCommonData.add(tableId);
						}
					}
					// Likewise, selected table ids are kept and the properties of the remaining
					// invalid tables are deleted.
					tablesIds.removeAll(tableCommonData);
					deleteObjectProperties(tablesIds, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmidsnotin");
					tableStatement.setString(1, StringUtils.join(selectedIds.iterator(), ","));
					tableStatement.executeUpdate();
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddatanotin")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatanotin");
				preparedStatement.setString(1, StringUtils.join(selectedIds.iterator(), ","));
			} else {
				if (isTable) {
					deleteObjectProperties(getInvalidObjectIds(objectType, Integer.parseInt(systemId), connection, true), AMMObjectTypes.SM_COLUMN_ID, connection, true);
					deleteObjectProperties(tablesIds, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
					tableStatement.setString(1, StringUtils.join(tablesIds.iterator(), ","));
					tableStatement.executeUpdate();
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(tablesIds.iterator(), ","));
			}
			int updatedRows = preparedStatement.executeUpdate();
			if (updatedRows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during deletingSelectedData method", e);
		} finally {
			// The extra statement is released separately because only the main statement is
			// released together with the connection.
			ADSConnectionPool.release(tableStatement);
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}


    /**
     * Removes everything hanging off the given objects of one type: key values, associations,
     * statuses, workflow state, tags, documents and type-specific data. objectTypeId must be
     * numeric, since it is parsed with Integer.parseInt.
     */
    private void deleteObjectProperties(List<Integer> objectIds, String objectTypeId, Connection conn,
            boolean usingExternalConnection) {
        TestCaseDao testcaseDao = new TestCaseDao();
        CodesetHelper csHelper = new CodesetHelper();
        new TagService2();
        AssociationService assocDAO = new AssociationService();
        new SdiAssociationDao();
        new WorkflowStatusService(userDetails);
        WorkflowNodeService workflowServ = new WorkflowNodeService(userDetails);
        DocumentService2 documentDao = new DocumentService2();

        try {
            // A null connection means the method borrows one from the pool and must release it;
            // the flag is forced to false so the finally block does that even if the caller passed
            // true.
            if (conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }

            // Delete any keyvalue properties for the object first.
            KeyValueDao kvDAO = new KeyValueDao();
            // The key-value, association, status, workflow, tag and document steps run before the
            // type-specific cleanup; callers passing their own connection keep it open because
            // usingExternalConnection is forwarded unchanged.
            kvDAO.deleteKeyValues(objectIds, objectTypeId, conn, usingExternalConnection);
            SdiAssociationDao.deleteAssociations(objectIds, Integer.parseInt(objectTypeId), conn,
                    usingExternalConnection);
            assocDAO.addAssociationsByIds(objectIds, objectTypeId);

            // Next, delete any statuses which are currently assigned to these objects.
            WorkflowStatusService.deleteStatuses(objectIds, Integer.parseInt(objectTypeId), null, false);

            // Then, for each of the objects, perform the "DELETED" workflow action.
            workflowServ.performAction(objectIds, Integer.parseInt(objectTypeId),
                    WorkflowNode.ActionPerformed.DELETED);

            TagService2.saveTagsByNames(Arrays.asList(new String[]{objectTypeId}), objectIds);

            // After this, remove any document link which are associated to this
            // object
            documentDao.removeDocument(objectIds.toString(), Integer.parseInt(objectTypeId));

            // Tables get their test cases and column indexes removed; every other object type,
            // columns included, only has its codesets unassigned.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {

                // Remove all the test case data associated to the object id
                testcaseDao.deleteProjectAllTestCases(objectIds, Integer.parseInt(objectTypeId), conn,
                        usingExternalConnection);
                //Remove All associated indexes
                List<String> indexids = new ArrayList();
                // The ids are turned into strings because deleteAllIndexesForTablesById joins them
                // into one comma-separated parameter.
                for (Integer id : objectIds) {
                    indexids.add(String.valueOf(id));
                }
                deleteAllIndexesForTablesById(indexids, conn, usingExternalConnection);
            } else {
                // Unassign all codesets
                csHelper.unassignExistingCodesetsByColumnIds(objectIds);
            }

        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers such as deleteTable carry on with
            // their own deletes even if property cleanup stopped part way.
            logger.error("Exception Occured during deletingObjectPropoerties method", e);
        } finally {

            // The connection is released only when this method borrowed it itself; when the caller
            // passed one in, the caller still owns it and keeps using it afterwards.
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }

        }
    }

    /**
     * Restores columns by id in one update; the ids are passed as a single comma-separated string,
     * for example [3, 7] becomes "3,7". The status stays unsuccessful when nothing was updated or
     * an error occurred.
     */
    public static RequestStatus restoreSelectedColumnsData(List<String> columnIds) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            String stmIds = StringUtils.join(columnIds, ",");
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndata");
            ps.setString(1, stmIds);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoringSelectedColumnsData method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Restores tables and optionally their columns. For hierarchical database types the nested
     * table ids are looked up before the restore so they can be revalidated once at least one
     * table row was restored.
     */
    public final RequestStatus restoreTable(List<String> tables, String userName, boolean restoreColmns, String dbType) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        PreparedStatement ps1 = null;
        RequestStatus status = new RequestStatus();
        List<String> tableIds = new ArrayList();
        try {
            conn = ADSConnectionPool.getConnection();
            if (ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(dbType)) {
                // Computed before the restore update, using the same comma-joined table ids that
                // the update receives.
                tableIds = getNestedTableIds(StringUtils.join(tables.iterator(), ","), false);
            }
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoretable");
            ps.setString(1, userName);
            ps.setString(2, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
                // Nested tables are revalidated only when the table restore changed rows; the
                // lookup returns an empty list for non-hierarchical types and on error.
                if (!tableIds.isEmpty()) {
                    validateNestedTables(tableIds);
                }
                if (restoreColmns) {
                    ps1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmid");
                    ps1.setString(1, StringUtils.join(tables.iterator(), ","));
                    updateCount = ps1.executeUpdate();
                    if (updateCount > 0) {
                        status.setRequestSuccess(true);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoreTable method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
            // ps1 is released separately because it stays null unless columns were restored.
            ADSConnectionPool.release(ps1);
        }
        return status;
    }

    /**
     * Returns the column ids of the given tables; on error the list holds whatever was read before
     * the failure.
     */
    private static List<Integer> getColumnIdsByTableIds(List tableIds) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> colmnIds = new ArrayList();

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableids");
            ps.setString(1, StringUtils.join(tableIds.iterator(), ","));
            rs = ps.executeQuery();
            while (rs.next()) {
                colmnIds.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getColumnIdsByTableIds method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }

        return colmnIds;
    }

    /**
     * Deletes a table together with its columns' properties, the table's own properties and its
     * column data. The properties are removed first on the same connection, which stays open
     * because true is passed as the external flag.
     */
    public final RequestStatus deleteTable(String tableId, String environmentId) {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            CodesetHelper csHelper = new CodesetHelper();
            List<Integer> colmnIds = getColumnIds(Long.parseLong(tableId));

            // Unassign any existing codesets assigned to this object.
            csHelper.unassignExistingCodesets(Node.NodeType.SM_TABLE, Integer.parseInt(tableId), new ArrayList<Integer>());
            // Column properties are removed before the table's own properties, and both before the
            // column and table rows are deleted.
            deleteObjectProperties(colmnIds, AMMObjectTypes.SM_COLUMN_ID, conn, true);
            deleteObjectProperties(Arrays.asList(Integer.parseInt(tableId)), AMMObjectTypes.SM_TABLE_ID, conn, true);
            // Column data is deleted before the table row, using the table id as the key.
            ps1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
            ps1.setString(1, tableId);
            ps1.executeUpdate();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletetable");
            ps.setString(1, environmentId);
            ps.setString(2, tableId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteTable method", e);
        } finally {
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    private static RequestStatus deleteAllIndexesForTablesById(List<String> tables, Connection conn, boolean usingExternalConnection) {
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        PreparedStatement ps1 = null;
        try {
            // Unlike the other helpers, a non-null connection is also replaced when the caller
            // says it is not external, so the method always owns what it releases in that case.
            if (!usingExternalConnection || conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }
            ps1 = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.dao.indexdao.deletecolumnindexesbytableid");
            ps1.setString(1, AMMObjectTypes.SM_INDEX_ID);
            ps1.setString(2, AMMObjectTypes.SM_COLUMN_ID);
            ps1.setString(3, StringUtils.join(tables.iterator(), ","));
            updateCount = ps1.executeUpdate();
            // The statement is released here and again in finally; the second release covers the
            // path where executeUpdate throws.
            ADSConnectionPool.release(ps1);
            // Success is reported whenever the update runs, even when no index rows matched,
            // unlike the other methods that require a positive update count.
            status.setRequestSuccess(true);
        } catch (Exception e) {
            logger.error("Exception Occured during deleteAllIndexesForTablesById ", e);
            status.setStatusMessage(e.getMessage());
            status.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
        } finally {
            ADSConnectionPool.release(ps1);
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }
        }
        return status;
    }

    /**
     * Deletes one column after removing its properties and codesets; columnId must be numeric for
     * the parse calls.
     */
    public final RequestStatus deleteColumn(String columnId, String environmentId) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            deleteObjectProperties(Arrays.asList(Integer.parseInt(columnId)), AMMObjectTypes.SM_COLUMN_ID, conn, true);
            CodesetHelper csHelper = new CodesetHelper();
            csHelper.unassignExistingCodesets(Node.NodeType.SM_COLUMN, Integer.parseInt(columnId), new ArrayList<Integer>());
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumn");
            ps.setString(1, environmentId);
            ps.setString(2, columnId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteColumn method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Returns the invalid table ids when objectType is the table type and the invalid column ids
     * for any other type, all scoped to one environment.
     */
    private static List<Integer> getInvalidObjectIds(String objectType, int environmentId,
            Connection conn, boolean usingExternalConnection) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Integer> invalidObjects = new ArrayList();
        String sql = "";
        try {
            if (conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }
            if (objectType.equals(AMMObjectTypes.SM_TABLE_ID)) {
                sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getactiveenvinvalidtableids");
            } else {
                sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getactiveenvinvalidcolumnids");
            }

            ps = conn.prepareStatement(sql);
            ps.setInt(1, environmentId);
            rs = ps.executeQuery();
            while (rs.next()) {
                invalidObjects.add(rs.getInt("object_id"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getInvalidObjectIdsByEnvId method objectTypeId= " + objectType, e);
        } finally {
            // The statement and result set are always released here; the connection is released
            // only if this method borrowed it.
            ADSConnectionPool.release(rs, ps);
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }
        }
        return invalidObjects;
    }

    public static RequestStatus restoreColumn(String columnId, String userName) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        ResultSet rs = null;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restorecolumn");
            ps.setString(1, userName);
            ps.setString(2, columnId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoreColumn method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;

    }

    /**
     * Does nothing unless restoreAll is true. With a non-empty list it uses the "not in" query
     * with the comma-joined tables; with an empty list it runs the query for the whole environment
     * keyed by user name only.
     */
    public static RequestStatus validateInvalidTableData(String userName, boolean restoreAll,
            List<String> tables) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            if (restoreAll) {
                if (!tables.isEmpty()) {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatanotin");
                    ps.setString(1, userName);
                    ps.setString(2, StringUtils.join(tables.iterator(), ","));
                } else {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getinvalidtableidsbyenvid");
                    ps.setString(1, userName);

                }
                updateCount = ps.executeUpdate();

                if (updateCount > 0) {
                    status.setRequestSuccess(true);
                }
            }

        } catch (Exception e) {
            logger.error("Exception Occured during validateInvalidTableData method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Looks up the nested table ids for a comma-separated id string; restore picks the query that
     * is keyed by environment. On SQL failure an empty list is returned rather than a partial one.
     */
    public static List<String> getNestedTableIds(String tableIds, boolean restore) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> nestedTables = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            if (restore) {
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.getnestedtableidsbyenvid");
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.getnestedtableids");
            }
            // String.join with a single string returns that string unchanged, so tableIds must
            // already be comma-joined.
            ps.setString(1, String.join(",", tableIds));
            rs = ps.executeQuery();
            while (rs.next()) {
                nestedTables.add(rs.getString("REF_ID"));
            }
        } catch (SQLException sqle) {
            nestedTables = new ArrayList<>();
            logger.error("Exception Occured during getNestedTableIds", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return nestedTables;
    }

    /**
     * Marks the nested tables of the given ids invalid in a single update; success needs at least
     * one changed row.
     */
    public static RequestStatus invalidateNestedTables(List<String> tables) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.invalidatenestedtables");
            ps.setString(1, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);

            }
        } catch (SQLException sqle) {
            status.setRequestSuccess(false);
            logger.error("Exception Occured during inValidateNestedTables", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }

    /**
     * The counterpart of invalidateNestedTables, called from restoreTable after tables come back,
     * and it uses its own pooled connection.
     */
    private static RequestStatus validateNestedTables(List<String> tables) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.validatenestedtables");
            ps.setString(1, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (SQLException sqle) {
            status.setRequestSuccess(false);
            logger.error("Exception Occured during validateNestedTables", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }
}
