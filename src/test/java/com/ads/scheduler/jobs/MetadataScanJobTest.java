package com.ads.scheduler.jobs;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A metadata scan scheduled from the scheduler screen reads the tables and columns of a live PostgreSQL
 * database (the local server .ci/run starts; see the README) into an environment.
 */
class MetadataScanJobTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/smwscan_test";
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		SystemEnvironmentHelperTest.signIn();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "smwscan", "smwscan");
				Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS smwscan_test");
			s.execute("CREATE DATABASE smwscan_test");
		}
		database("CREATE TABLE customers (id integer PRIMARY KEY, name varchar(80) NOT NULL, email varchar(120))",
				"CREATE TABLE orders (id integer PRIMARY KEY, customer_id integer REFERENCES customers(id), amount numeric(10,2))");
	}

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
		final JSONObject job = new JSONObject().put("jobName", "SMW scan " + System.nanoTime()).put("jobType", "METADATA_SCAN")
				.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", String.valueOf(envId)).put("systemId", String.valueOf(systemId))
				.put("envName", envName).put("period", "once").put("dbUserName", "smwscan").put("dbPassword", password);
		for (int i = 0; i < options.length; i += 2) {
			job.put(options[i], options[i + 1]);
		}
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/ammschedular/scheduleAMMJob.erwin").param("jobConfigJSON",
				job.toString()), "/ammschedular/scheduleAMMJob.erwin"));
	}

	/** The valid tables and columns of the environment, as "table.column", once the scan has written the expected ones. */
	private static List<String> loaded(final int envId, final List<String> expected) throws Exception {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 100 && !rows.equals(expected); i++) {
			Thread.sleep(200);
			rows.clear();
			try (Connection c = ADSConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT T.TABLE_NAME, C.COLUMN_NAME FROM SYSTEM_TABLE_METADATA T JOIN "
							+ "SYSTEM_TABLE_COLUMNS_METADATA C ON C.STM_ID = T.STM_ID WHERE T.SCE_ID = ? AND T.VALID = 1 AND C.VALID = 1 ORDER BY 1, 2")) {
				ps.setInt(1, envId);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1) + "." + rs.getString(2));
					}
				}
			}
		}
		return rows;
	}

	@Test
	void aScheduledScanLoadsTheTablesOfALivePostgresDatabaseAndARescanFollowsItsChanges() throws Exception {
		final int sys = system("SMW Scanned System");
		final int dev = environment(sys, "SMW Scanned System", "DEV");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'PostgreSQL', "
						+ "DATABASE_URL = 'jdbc:postgresql://127.0.0.1:5432/smwscan_test', IP_ADDRESS = '127.0.0.1', PORT = '5432', AUTHENTICATION_TYPE = '', DATABASE_OPTIONS = '', "
						+ "DATABASE_DRIVER = 'org.postgresql.Driver', DBMS_INSTANCE_SCHEMA = 'public', DBMS_NAME = 'smwscan_test', "
						+ "TABLE_DISPLAY_FLAG = 'Y', VIEW_DISPLAY_FLAG = 'N', SYNONYM_DISPLAY_FLAG = 'N' WHERE SCE_ID = ?")) {
			ps.setInt(1, dev);
			ps.executeUpdate();
		}
		final String answer = scan(sys, "DEV", dev, "smwscan");
		assertTrue(answer.startsWith("success`"), answer);
		final List<String> scanned = List.of("public.customers.email", "public.customers.id", "public.customers.name", "public.orders.amount",
				"public.orders.customer_id", "public.orders.id");
		assertEquals(scanned, loaded(dev, scanned));

		database("ALTER TABLE orders DROP COLUMN amount", "CREATE TABLE items (sku varchar(20) PRIMARY KEY)");
		scan(sys, "DEV", dev, "smwscan", "freshUpload", "true");
		final List<String> rescanned = List.of("public.customers.email", "public.customers.id", "public.customers.name", "public.items.sku",
				"public.orders.customer_id", "public.orders.id");
		assertEquals(rescanned, loaded(dev, rescanned));
	}
}
