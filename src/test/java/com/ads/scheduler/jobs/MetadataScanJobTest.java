/*
 * Drives metadata scans and data profiles end to end through the scheduler and system manager
 * endpoints, against a live local PostgreSQL server, in-memory H2 databases and stored data files.
 * signIn runs once before all tests: it signs in the shared session and the helper test classes,
 * recreates the smwscan_test database and creates two tables in it. Each test registers a system
 * and an environment, points the environment at a source by updating SYS_CON_ENVIRONMENTS
 * directly, and schedules a job with scan or profile. It then polls with loaded, ranScan or
 * profile until the outcome appears, because the jobs run apart from the request that schedules
 * them.
 */
package com.ads.scheduler.jobs;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.systemmanager.servlets.SystemManagerTest;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;
import com.zalnorex.mm.util.CryptoLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A metadata scan scheduled from the scheduler screen reads the tables and columns of a live PostgreSQL
 * database (the local server .ci/run starts; see the README) into an environment.
 */
class MetadataScanJobTest {

	/**
	 * The database signIn recreates; database runs statements against it, and postgres writes the
	 * same URL into environments.
	 */
	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/smwscan_test";
	/**
	 * Set once in signIn and sent with every request these tests make.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		SystemEnvironmentHelperTest.signIn();
		SystemManagerTest.signIn();
		// The connection goes to the maintenance database postgres, because PostgreSQL cannot drop
		// the database a session is connected to.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "smwscan", "smwscan");
				Statement s = c.createStatement()) {
			// Dropping and recreating the database makes each run start from an empty one.
			s.execute("DROP DATABASE IF EXISTS smwscan_test");
			s.execute("CREATE DATABASE smwscan_test");
		}
		// orders.customer_id references customers, and the live scan test later drops
		// orders.amount and fills customers.
		database("CREATE TABLE customers (id integer PRIMARY KEY, name varchar(80) NOT NULL, email varchar(120))",
				"CREATE TABLE orders (id integer PRIMARY KEY, customer_id integer REFERENCES customers(id), amount numeric(10,2))");
	}

	/**
	 * Each call opens a new connection and runs the statements in the order given.
	 */
	private static void database(final String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "smwscan", "smwscan"); Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}

	/** Schedules a scan of the environment now, through the scheduler screen; its answer. */
	private static String scan(final int systemId, final String envName, final int envId, final String password, final String... options)
			throws Exception {
		// System.nanoTime makes each job name unique, so jobs from different tests are not mixed.
		// An empty password also sends an empty user name, as the SAP test does.
		final JSONObject job = new JSONObject().put("jobName", "SMW scan " + System.nanoTime()).put("jobType", "METADATA_SCAN")
				.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", String.valueOf(envId)).put("systemId", String.valueOf(systemId))
				.put("envName", envName).put("period", "once").put("dbUserName", password.isEmpty() ? "" : "smwscan").put("dbPassword", password);
		// Options come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException. A
		// later key replaces an earlier one, so "period", "everyDay" overrides "once".
		for (int i = 0; i < options.length; i += 2) {
			job.put(options[i], options[i + 1]);
		}
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/ammschedular/scheduleAMMJob.erwin").param("jobConfigJSON",
				job.toString()), "/ammschedular/scheduleAMMJob.erwin"));
	}

	/** The valid tables and columns of the environment, as "table.column", once the scan has written the expected ones. */
	private static List<String> loaded(final int envId, final List<String> expected) throws Exception {
		List<String> rows = new ArrayList<>();
		// Up to 100 rounds of 200 ms, about 20 seconds. The last rows read are returned even on
		// timeout, so the caller's assertEquals shows what was actually loaded.
		for (int i = 0; i < 100 && !rows.equals(expected); i++) {
			Thread.sleep(200);
			rows.clear();
			// ORDER BY 1, 2 sorts by table and then by column, so expected lists must be sorted
			// the same way. VALID = 1 on both tables leaves out tables and columns a rescan no
			// longer finds.
			try (Connection c = ADSConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT T.TABLE_NAME, C.COLUMN_NAME FROM SYSTEM_TABLE_METADATA T JOIN "
							+ "SYSTEM_TABLE_COLUMNS_METADATA C ON C.STM_ID = T.STM_ID WHERE T.SCE_ID = ? AND T.VALID = 1 AND C.VALID = 1 ORDER BY 1, 2")) {
				ps.setInt(1, envId);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						// TABLE_NAME already carries its schema, so "smw33.parts" and "code" give
						// "smw33.parts.code".
						rows.add(rs.getString(1) + "." + rs.getString(2));
					}
				}
			}
		}
		return rows;
	}

	/** Points the environment at the local PostgreSQL database's schema, its stored table flag as given (views and synonyms not read). */
	private static int postgres(final int envId, final String schema, final String tableFlag) throws Exception {
		// The password is stored encrypted with CryptoLibrary. tableFlag may be null, which leaves
		// the tables to the scan's own options. Views and synonyms are set to 'N'.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'PostgreSQL', "
						+ "DATABASE_URL = 'jdbc:postgresql://127.0.0.1:5432/smwscan_test', IP_ADDRESS = '127.0.0.1', PORT = '5432', AUTHENTICATION_TYPE = '', DATABASE_OPTIONS = '', USER_NAME = 'smwscan', PASSWORD = ?, "
						+ "DATABASE_DRIVER = 'org.postgresql.Driver', DBMS_INSTANCE_SCHEMA = ?, DBMS_NAME = 'smwscan_test', "
						+ "TABLE_DISPLAY_FLAG = ?, VIEW_DISPLAY_FLAG = 'N', SYNONYM_DISPLAY_FLAG = 'N' WHERE SCE_ID = ?")) {
			ps.setString(1, new CryptoLibrary().encrypt("smwscan"));
			ps.setString(2, schema);
			ps.setString(3, tableFlag);
			ps.setInt(4, envId);
			ps.executeUpdate();
		}
		// Returning the id lets a caller write the environment and postgres calls as one
		// expression.
		return envId;
	}

	/** The parameters of the environment's scan once it has run, as the scheduler's list of the environment's scans shows them. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> ranScan(final int envId) throws Exception {
		// Up to 100 rounds of 200 ms. The first listed scan carrying jobCompletedDateTime is the
		// outcome; if none appears, an AssertionError names the environment.
		for (int i = 0; i < 100; i++) {
			final String path = "/ammschedular/loadAllScheduledJobs.erwin";
			for (ScheduledJobsVo vo : (List<ScheduledJobsVo>) WebAppTestSupport.perform(session, get(path).param("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID)
					.param("objectId", String.valueOf(envId)).param("jobType", "METADATA_SCAN"), path).getRequest().getAttribute("scheduledJobsList")) {
				if (vo.getJobParamsMap().containsKey("jobCompletedDateTime")) {
					return vo.getJobParamsMap();
				}
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no scan of " + envId + " ran");
	}

	@Test
	void aScanReadsTheTablesAndCommentsItAsksForWhateverTheEnvironmentsFlagsAndAWrongPasswordAnswersItsOwnMessage() throws Exception {
		// CASCADE drops the schema with its table, so a rerun starts clean. The column comment is
		// what importComments must bring in.
		database("DROP SCHEMA IF EXISTS smw33 CASCADE", "CREATE SCHEMA smw33", "CREATE TABLE smw33.parts (code varchar(10), note varchar(40))",
				"COMMENT ON COLUMN smw33.parts.note IS 'Free text'");
		final int sys = system("SMW Options System");
		// A null table flag leaves the choice of tables to the job options that follow.
		final int qa = postgres(environment(sys, "SMW Options System", "QA"), "smw33", null);
		final String[] options = { "tableDisplayFlag", "1", "viewDisplayFlag", "0", "synonymDisplayFlag", "0", "importComments", "1" };
		assertTrue(scan(sys, "QA", qa, "smwscan", options).startsWith("success`"));
		assertEquals(List.of("smw33.parts.code", "smw33.parts.note"), loaded(qa, List.of("smw33.parts.code", "smw33.parts.note")));
		assertEquals(List.of("Free text"), com.brivonix.cat.action.CatFixtures.column("SELECT C.COLUMN_COMMENTS FROM SYSTEM_TABLE_COLUMNS_METADATA C "
				+ "JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID WHERE T.SCE_ID = ? AND C.COLUMN_NAME = 'note'", qa));

		// Same schema as QA, but the scan below sends the password "guess", so reading the
		// database fails.
		final int uat = postgres(environment(sys, "SMW Options System", "UAT"), "smw33", null);
		// a daily scan, so that the scheduler keeps it with its outcome once it has run
		scan(sys, "UAT", uat, "guess", "tableDisplayFlag", "1", "period", "everyDay", "scheduledDateTime", String.valueOf(System.currentTimeMillis() + 1000));
		// ranScan waits until the scan has run and then reads the message it recorded.
		assertEquals("No metadata could be read from the database of UAT", ranScan(uat).get("jobExecutionMessage"));
	}

	@Test
	void theSqlServerDdlOfAScannedPostgresTableHasSqlServerTypes() throws Exception {
		// int4, int2 and int8 are PostgreSQL's names for integer, smallint and bigint. The DDL
		// check expects them as SQL Server INT, SMALLINT and BIGINT, and id as NOT NULL because it
		// is the primary key.
		database("DROP SCHEMA IF EXISTS smx_ddl CASCADE", "CREATE SCHEMA smx_ddl",
				"CREATE TABLE smx_ddl.smx_codes (id int4 PRIMARY KEY, small int2, big int8, code char(3))");
		final int sys = system("SMX DDL Scanned System");
		final int dev = postgres(environment(sys, "SMX DDL Scanned System", "DEV"), "smx_ddl", "Y");
		assertTrue(scan(sys, "DEV", dev, "smwscan").startsWith("success`"));
		final List<String> scanned = List.of("smx_ddl.smx_codes.big", "smx_ddl.smx_codes.code", "smx_ddl.smx_codes.id", "smx_ddl.smx_codes.small");
		assertEquals(scanned, loaded(dev, scanned));

		// Asks for the environment's DDL in SQL Server form; the answer is JSON whose data field
		// holds the script.
		final JSONObject ddl = new JSONObject(WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/systemmanagerenvironments/generateDDL.erwin")
				.param("objectDetails", new JSONObject().put("targetDatabaseType", "SQLSERVER").put("environmentId", dev).put("viewType", "SM_TREE_ENV")
						.toString()), "/systemmanagerenvironments/generateDDL.erwin")));
		final String data = ddl.getString("data");
		assertTrue(data.contains("[id] INT NOT NULL") && data.contains("[small] SMALLINT") && data.contains("[big] BIGINT")
				&& data.contains("[code] CHAR(3)"), data);
	}

	@Test
	void aScheduledScanOfATeradataEnvironmentReadsItsDataDictionary() throws Exception {
		// an H2 database holding Teradata's data dictionary views stands in for a Teradata server (none here)
		final String url = "jdbc:h2:mem:smx_teradata;DB_CLOSE_DELAY=-1";
		// The H2 tables are named after Teradata's DBC dictionary views and carry the columns the
		// scan reads from them.
		try (Connection c = DriverManager.getConnection(url, "smwscan", "smwscan"); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA IF NOT EXISTS DBC");
			s.execute("CREATE TABLE DBC.TablesV (DatabaseName VARCHAR(128), TableName VARCHAR(128), TableKind CHAR(1), CommentString VARCHAR(255))");
			s.execute("CREATE TABLE DBC.ColumnsV (DatabaseName VARCHAR(128), TableName VARCHAR(128), ColumnName VARCHAR(128), ColumnType CHAR(2), "
					+ "ColumnLength INT, DecimalTotalDigits SMALLINT, DecimalFractionalDigits SMALLINT, Nullable CHAR(1), IdColType CHAR(2), ColumnId SMALLINT, "
					+ "CommentString VARCHAR(255))");
			s.execute("CREATE TABLE DBC.IndicesV (DatabaseName VARCHAR(128), TableName VARCHAR(128), ColumnName VARCHAR(128), IndexType CHAR(1), UniqueFlag CHAR(1))");
			s.execute("CREATE TABLE DBC.All_RI_ChildrenV (ChildDB VARCHAR(128), ChildTable VARCHAR(128), ChildKeyColumn VARCHAR(128), ParentDB VARCHAR(128), "
					+ "ParentTable VARCHAR(128), ParentKeyColumn VARCHAR(128))");
			// CUSTOMERS and ORDERS are tables, BIG_ORDERS is a view, and HR.STAFF belongs to
			// another database. The environment's schema is SALES, so HR.STAFF is expected nowhere
			// in the results.
			s.execute("INSERT INTO DBC.TablesV VALUES ('SALES', 'CUSTOMERS', 'T', 'Who buys'), ('SALES', 'ORDERS', 'T', NULL), ('SALES', 'BIG_ORDERS', 'V', NULL), "
					+ "('HR', 'STAFF', 'T', NULL)");
			// The later assertion expects the CUST_ID, NAME, ORDER_ID and AMOUNT rows as INTEGER,
			// VARCHAR, BIGINT and DECIMAL. The view's column has no type at all.
			s.execute("INSERT INTO DBC.ColumnsV VALUES ('SALES', 'CUSTOMERS', 'CUST_ID', 'I', 4, NULL, NULL, 'N', 'GA', 1, NULL), "
					+ "('SALES', 'CUSTOMERS', 'NAME', 'CV', 80, NULL, NULL, 'Y', NULL, 2, 'Full name'), ('SALES', 'ORDERS', 'ORDER_ID', 'I8', 8, NULL, NULL, 'N', NULL, 1, NULL), "
					+ "('SALES', 'ORDERS', 'CUST_ID', 'I', 4, NULL, NULL, 'Y', NULL, 2, NULL), ('SALES', 'ORDERS', 'AMOUNT', 'D', 8, 10, 2, 'Y', NULL, 3, NULL), "
					+ "('SALES', 'BIG_ORDERS', 'ORDER_ID', NULL, NULL, NULL, NULL, 'Y', NULL, 1, NULL), ('HR', 'STAFF', 'STAFF_ID', 'I', 4, NULL, NULL, 'N', NULL, 1, NULL)");
			// The assertion expects CUSTOMERS.CUST_ID and ORDERS.ORDER_ID, both marked unique
			// here, as primary keys. ORDERS.CUST_ID, marked not unique, is not expected as a
			// primary key.
			s.execute("INSERT INTO DBC.IndicesV VALUES ('SALES', 'CUSTOMERS', 'CUST_ID', 'P', 'Y'), ('SALES', 'ORDERS', 'ORDER_ID', 'K', 'Y'), "
					+ "('SALES', 'ORDERS', 'CUST_ID', 'P', 'N')");
			// This row makes ORDERS.CUST_ID a foreign key to CUSTOMERS.CUST_ID.
			s.execute("INSERT INTO DBC.All_RI_ChildrenV VALUES ('SALES', 'ORDERS', 'CUST_ID', 'SALES', 'CUSTOMERS', 'CUST_ID')");
		}
		final int sys = system("SMX Teradata System");
		final int dev = environment(sys, "SMX Teradata System", "DEV");
		// The type is Teradata but the driver is H2, with the URL of the database filled above.
		// The view flag is 'Y', so BIG_ORDERS is read as well.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'Teradata', DATABASE_URL = ?, IP_ADDRESS = '', PORT = '', DBMS_NAME = '', AUTHENTICATION_TYPE = '', "
						+ "DATABASE_OPTIONS = '', USER_NAME = 'smwscan', PASSWORD = ?, DATABASE_DRIVER = 'org.h2.Driver', DBMS_INSTANCE_SCHEMA = 'SALES', "
						+ "TABLE_DISPLAY_FLAG = 'Y', VIEW_DISPLAY_FLAG = 'Y', SYNONYM_DISPLAY_FLAG = 'N' WHERE SCE_ID = ?")) {
			ps.setString(1, url);
			ps.setString(2, new CryptoLibrary().encrypt("smwscan"));
			ps.setInt(3, dev);
			ps.executeUpdate();
		}
		assertTrue(scan(sys, "DEV", dev, "smwscan").startsWith("success`"));
		final List<String> scanned = List.of("SALES.BIG_ORDERS.ORDER_ID", "SALES.CUSTOMERS.CUST_ID", "SALES.CUSTOMERS.NAME", "SALES.ORDERS.AMOUNT",
				"SALES.ORDERS.CUST_ID", "SALES.ORDERS.ORDER_ID");
		// BIG_ORDERS.ORDER_ID is listed because views were read.
		assertEquals(scanned, loaded(dev, scanned));
		// T.TYPE = 'TABLE' leaves out the view, so five rows remain. pk comes from the primary key
		// flag, and fk adds the parent table and column.
		assertEquals(List.of("SALES.CUSTOMERS.CUST_ID INTEGER pk", "SALES.CUSTOMERS.NAME VARCHAR", "SALES.ORDERS.AMOUNT DECIMAL",
				"SALES.ORDERS.CUST_ID INTEGER fk SALES.CUSTOMERS.CUST_ID", "SALES.ORDERS.ORDER_ID BIGINT pk"), com.brivonix.cat.action.CatFixtures.column(
				"SELECT CONCAT(T.TABLE_NAME, '.', C.COLUMN_NAME, ' ', C.COL_DATATYPE, CASE WHEN C.PRIMARY_KEY_FLAG IN ('Y', '1') THEN ' pk' ELSE '' END, "
						+ "CASE WHEN C.FOREIGN_KEY_FLAG IN ('Y', '1') THEN CONCAT(' fk ', C.FK_TABLE_NAME, '.', C.FK_COLUMN_NAME) ELSE '' END) FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_TABLE_COLUMNS_METADATA C "
						+ "ON C.STM_ID = T.STM_ID WHERE T.SCE_ID = ? AND T.TYPE = 'TABLE' AND C.VALID = 1 ORDER BY 1", dev));
	}

	@Test
	void aScheduledScanLoadsTheTablesOfALivePostgresDatabaseAndARescanFollowsItsChanges() throws Exception {
		final int sys = system("SMW Scanned System");
		final int dev = postgres(environment(sys, "SMW Scanned System", "DEV"), "public", "Y");
		final String answer = scan(sys, "DEV", dev, "smwscan");
		assertTrue(answer.startsWith("success`"), answer);
		final List<String> scanned = List.of("public.customers.email", "public.customers.id", "public.customers.name", "public.orders.amount",
				"public.orders.customer_id", "public.orders.id");
		assertEquals(scanned, loaded(dev, scanned));

		// Ann, Bob and Ann give the pattern Aaa three times, and Lee-Ann gives Aaa-Aaa once. That
		// yields 4 rows, 3 distinct names and 0 nulls; pattern list 1 puts Aaa first, and list 2
		// holds the same counts in reverse order.
		database("INSERT INTO customers VALUES (1, 'Ann', 'ann@example.com'), (2, 'Bob', NULL), (3, 'Ann', 'ann@example.org'), (4, 'Lee-Ann', NULL)");
		assertEquals("4/3/0 1:Aaa:3,1:Aaa-Aaa:1,2:Aaa-Aaa:1,2:Aaa:3", profile(dev, "public.customers", "name"));

		// After these changes, a rescan must drop orders.amount and add items.sku.
		database("ALTER TABLE orders DROP COLUMN amount", "CREATE TABLE items (sku varchar(20) PRIMARY KEY)");
		// freshUpload is sent as "true" for this rescan.
		scan(sys, "DEV", dev, "smwscan", "freshUpload", "true");
		final List<String> rescanned = List.of("public.customers.email", "public.customers.id", "public.customers.name", "public.items.sku",
				"public.orders.customer_id", "public.orders.id");
		assertEquals(rescanned, loaded(dev, rescanned));
	}

	/** Points an environment at an SAP system (the connector's local stand-in, see the README) and signs in as scanner/secret. */
	private static int sapEnvironment(final int sys, final String password) throws Exception {
		// The environment keeps its SAP host, system number 00, client 800 and user scanner in
		// SYS_CON_ENVIRONMENTS, with the password encrypted.
		final int prd = environment(sys, "SMW SAP System", "PRD");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'SAP', IP_ADDRESS = 'localhost', "
						+ "SYSTEM_NUMBER = '00', CLIENT = '800', USER_NAME = 'scanner', PASSWORD = ?, DATABASE_URL = '', PORT = '', DBMS_NAME = '', "
						+ "AUTHENTICATION_TYPE = '', DATABASE_OPTIONS = '' WHERE SCE_ID = ?")) {
			ps.setString(1, new CryptoLibrary().encrypt(password));
			ps.setInt(2, prd);
			ps.executeUpdate();
		}
		return prd;
	}

	@Test
	void anSapSystemsDictionaryIsScannedWithItsUsersPassword() throws Exception {
		System.setProperty("sap.standin.dir", new java.io.File("target/sap-standin").getAbsolutePath());
		final java.util.Properties destination = new java.util.Properties();
		destination.setProperty("jco.client.ashost", "localhost");
		destination.setProperty("jco.client.sysnr", "00");
		destination.setProperty("jco.client.client", "800");
		try (Connection c = DriverManager.getConnection(com.sap.conn.jco.LocalSapSystem.url(destination), "sa", ""); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE IF NOT EXISTS USR02 (BNAME VARCHAR(12) PRIMARY KEY, PASSWORD VARCHAR(40))");
			s.execute("CREATE TABLE IF NOT EXISTS DD02L (TABNAME VARCHAR(30), TABCLASS VARCHAR(8), AS4LOCAL CHAR(1))");
			s.execute("CREATE TABLE IF NOT EXISTS DD03L (TABNAME VARCHAR(30), FIELDNAME VARCHAR(30), POSITION VARCHAR(4), KEYFLAG CHAR(1), "
					+ "DATATYPE VARCHAR(4), LENG VARCHAR(6), DECIMALS VARCHAR(6), AS4LOCAL CHAR(1))");
			// The tables survive between runs because of IF NOT EXISTS, so their rows are cleared
			// before filling them again.
			s.execute("DELETE FROM USR02");
			s.execute("DELETE FROM DD02L");
			s.execute("DELETE FROM DD03L");
			// The single user and password the connection test checks against.
			s.execute("INSERT INTO USR02 VALUES ('SCANNER', 'secret')");
			// ZORDERS_V is a VIEW and the '.INCLUDE' row has no data type; neither appears in the
			// expected scan, which lists the three remaining fields of the two TRANSP tables.
			s.execute("INSERT INTO DD02L VALUES ('ZORDERS', 'TRANSP', 'A'), ('ZCUSTOMERS', 'TRANSP', 'A'), ('ZORDERS_V', 'VIEW', 'A')");
			s.execute("INSERT INTO DD03L VALUES ('ZORDERS', 'ORDER_NO', '0001', 'X', 'CHAR', '000010', '000000', 'A'), "
					+ "('ZORDERS', '.INCLUDE', '0002', '', '', '000000', '000000', 'A'), ('ZORDERS', 'AMOUNT', '0003', '', 'CURR', '000013', '000002', 'A'), "
					+ "('ZCUSTOMERS', 'KUNNR', '0001', 'X', 'CHAR', '000010', '000000', 'A')");
		}
		final int sys = system("SMW SAP System");

		final int wrong = sapEnvironment(sys, "guess");
		final String refused = WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/systemmanager/testDbConnection.erwin")
				.param("systemId", String.valueOf(sys)).param("envName", "PRD"), "/systemmanager/testDbConnection.erwin"));
		// A refused connection answers with text that does not end in "`true".
		assertTrue(!refused.endsWith("`true"), refused);
		// The connection test names only the system and "PRD", so the wrong environment is deleted
		// and the next one is the only match.
		try (Connection c = ADSConnectionPool.getConnection(); Statement s = c.createStatement()) {
			s.execute("DELETE FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = " + wrong);
		}

		final int prd = sapEnvironment(sys, "secret");
		final String accepted = WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/systemmanager/testDbConnection.erwin")
				.param("systemId", String.valueOf(sys)).param("envName", "PRD"), "/systemmanager/testDbConnection.erwin"));
		assertTrue(accepted.endsWith("`true"), accepted);
		// An empty password also sends an empty user name, leaving the scan with the credentials
		// stored in the environment.
		final String answer = scan(sys, "PRD", prd, "");
		assertTrue(answer.startsWith("success`"), answer);
		final List<String> scanned = List.of("ZCUSTOMERS.KUNNR", "ZORDERS.AMOUNT", "ZORDERS.ORDER_NO");
		assertEquals(scanned, loaded(prd, scanned));
	}

	/**
	 * Profiles a column through a data profile job scheduled from the scheduler screen; its rows, distinct and null values, then its
	 * most (1) and least (2) frequent patterns with their counts.
	 */
	private static String profile(final int envId, final String table, final String column) throws Exception {
		// The query assumes exactly one valid column matches; rs.next is not checked, so a missing
		// column fails at getString.
		String stcmId = null;
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT C.STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID "
						+ "WHERE T.SCE_ID = " + envId + " AND T.TABLE_NAME = '" + table + "' AND C.COLUMN_NAME = '" + column + "' AND C.VALID = 1")) {
			rs.next();
			stcmId = rs.getString(1);
		}
		// objectId and columnIds are both the column's id. The option names are sent exactly as
		// spelled here.
		final JSONObject job = new JSONObject().put("jobName", "SMW profile " + System.nanoTime()).put("jobType", "DATA_PROFILE")
				.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", stcmId).put("environmentId", String.valueOf(envId))
				.put("metadataLevel", "TABLE").put("columnIds", stcmId).put("period", "once").put("dbPassword", "smwscan")
				.put("distinctValues", "true").put("nullValues", "true").put("totalValues", "true").put("maxValue", "true").put("minValue", "true")
				.put("mostFequentPatterns", "true").put("leastFequentPatterns", "true");
		final String answer = WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/ammschedular/scheduleAMMJob.erwin")
				.param("jobConfigJSON", job.toString()), "/ammschedular/scheduleAMMJob.erwin"));
		assertTrue(answer.startsWith("success`"), answer);
		// Up to 400 rounds of 200 ms, about 80 seconds, ending at COMPLETED or FAILED. On timeout
		// "" is returned, which fails the caller's assertEquals.
		for (int i = 0; i < 400; i++) {
			Thread.sleep(200);
			try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement();
					ResultSet rs = st.executeQuery("SELECT P.TOTAL_ROWS, P.UNIQUE_VALUES, P.NULL_VALUES, C.DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA C "
							+ "LEFT JOIN SM_COLUMN_DATA_PROFILE P ON P.STCM_ID = C.STCM_ID WHERE C.STCM_ID = " + stcmId)) {
				// The LEFT JOIN reads the job state even before any profile row exists; the
				// profile figures are null until then.
				if (rs.next() && ("COMPLETED".equals(rs.getString(4)) || "FAILED".equals(rs.getString(4)))) {
					// Gives "total/unique/null" and then OBJECT_TYPE:PATTERN:COUNT entries, sorted
					// by type and then by ORDER. ORDER is quoted because it is an SQL keyword.
					return rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3) + " " + String.join(",", com.brivonix.cat.action.CatFixtures.column(
							"SELECT CONCAT(OBJECT_TYPE, ':', PATTERN, ':', COUNT) FROM SM_COLUMN_DATA_PROFILE_PATTERNS WHERE STCM_ID = ? ORDER BY OBJECT_TYPE, \"ORDER\"",
							Integer.parseInt(stcmId)));
				}
			}
		}
		return "";
	}

	@Test
	void theXmlDataOfAnXsdEnvironmentIsProfiled() throws Exception {
		final int sys = system("SMW XSD System");
		final int xsd = environment(sys, "SMW XSD System", "FEED");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'XSD', PASSWORD = ?, DATA_FILE = ? WHERE SCE_ID = ?")) {
			ps.setString(1, new CryptoLibrary().encrypt("none"));
			// Three orders with cities Oslo, Oslo and an empty element. The expected "3/1/1"
			// counts 3 values, 1 distinct and 1 null, and Aaaa appears twice in both pattern
			// lists.
			ps.setBytes(2, "<orders><order><id>A1</id><city>Oslo</city></order><order><id>A2</id><city>Oslo</city></order><order><id>B7</id><city/></order></orders>"
					.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			ps.setInt(3, xsd);
			ps.executeUpdate();
		}
		// The answer is split on the backtick, and its second part is the new table's id.
		final String order = SystemManagerTest.table(sys, "SMW XSD System", "FEED", xsd, "order").split("`")[1];
		SystemManagerTest.column(sys, "FEED", xsd, "order", order, "city", "string");
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
			// DECLARATION_PATH points the profile at each repeating order element.
			st.execute("UPDATE SYSTEM_TABLE_METADATA SET DECLARATION_PATH = '/orders/order' WHERE STM_ID = " + order);
		}
		assertEquals("3/1/1 1:Aaaa:2,2:Aaaa:2", profile(xsd, "order", "city"));
	}

	@Test
	void aDelimitedFileEnvironmentIsProfiledInSpark() throws Exception {
		final int sys = system("SMW DSV System");
		final int dsv = environment(sys, "SMW DSV System", "FILES");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'DSV', PASSWORD = ?, MODEL_FILE = ?, "
						+ "MODEL_FILE_NAME = 'orders.csv', FIELD_DELIMITER = ',', ROW_DELIMITER = '\\n' WHERE SCE_ID = ?")) {
			ps.setString(1, new CryptoLibrary().encrypt("none"));
			// Six rows: Bergen three times, Oslo twice and one empty city. That gives 6/3/1, with
			// patterns Aaaaaa 3, Aaaa 2 and an empty pattern 1, and list 2 in the reverse order.
			ps.setBytes(2, "ID,CITY\nA1,Oslo\nA2,Bergen\nB7,Oslo\nC9,Bergen\nD4,Bergen\nE5,\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
			ps.setInt(3, dsv);
			ps.executeUpdate();
		}
		// The second part of the backtick-separated answer is the new table's id, which the column
		// call needs.
		final String orders = SystemManagerTest.table(sys, "SMW DSV System", "FILES", dsv, "orders").split("`")[1];
		SystemManagerTest.column(sys, "FILES", dsv, "orders", orders, "CITY", "string");
		// the empty city is null: a distinct value of its own, and of the empty pattern
		assertEquals("6/3/1 1:Aaaaaa:3,1:Aaaa:2,1::1,2::1,2:Aaaa:2,2:Aaaaaa:3", profile(dsv, "orders", "CITY"));
	}
}
