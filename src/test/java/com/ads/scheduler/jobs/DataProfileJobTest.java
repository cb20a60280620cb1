/*
 * Builds a small table in a named in-memory H2 database and records it in the application's
 * metadata tables as a system, an environment, a table and columns. It then schedules a
 * DATA_PROFILE job for one column through the scheduler endpoint and polls the scheduled-job list
 * until that job's parameters carry isJobSuccess. table must run before column, and both before
 * profile, because the array table returns holds the environment id and the table id that the
 * later steps send. Each test ends by reading SM_COLUMN_DATA_PROFILE for the profiled column.
 */
package com.ads.scheduler.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.brivonix.cat.action.CatFixtures.call;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.cat.action.CatFixtures;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A data profile of a table's columns scheduled through AMMSchedulerAction and run by Quartz on the environment's database, behind the licence check. */
class DataProfileJobTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * the job's own connection later sees the same rows. MODE=PostgreSQL matches the database type
	 * that table stores for this environment.
	 */
	private static final String SOURCE = "jdbc:h2:mem:scprofile;MODE=PostgreSQL;DB_CLOSE_DELAY=-1";

	@Test
	void aScheduledProfileRecordsTheColumnsFigures() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS STOCK");
			st.execute("CREATE TABLE IF NOT EXISTS STOCK.ITEMS (ITEM_ID INT, LABEL VARCHAR(20))");
			// Four rows: LABEL holds one NULL, and 'nut' is the one value that appears twice, so
			// the expected figures "4:1:1" read as 4 total rows, 1 null and 1 repeated value.
			st.execute("INSERT INTO STOCK.ITEMS VALUES (1, 'bolt'), (2, 'nut'), (3, 'nut'), (4, NULL)");
		}
		// The array holds the environment id first and the table id second; column and profile
		// read it in that order.
		final int[] ids = table("SC Stock", "SCPROFILE", "STOCK", "PostgreSQL", SOURCE, "STOCK.ITEMS");
		final int item = column(ids, "STOCK.ITEMS", "ITEM_ID", "INT", 1);
		final int label = column(ids, "STOCK.ITEMS", "LABEL", "VARCHAR", 2);

		// Each figure name is sent as a job option set to "true". LABEL is the only column sent,
		// so ITEM_ID is not profiled.
		final Map<String, String> ran = profile("SC stock profile", ids, label, "totalValues", "nullValues", "distinctValues", "repeatedValues", "minValue",
				"maxValue");
		// The whole parameter map is the failure message, so a failed job shows its own outcome.
		assertEquals("true", ran.get("isJobSuccess"), String.valueOf(ran));
		assertEquals(List.of("4:1:1"), CatFixtures.column("SELECT CONCAT(TOTAL_ROWS, ':', NULL_VALUES, ':', REPEATED_VALUES) FROM SM_COLUMN_DATA_PROFILE "
				+ "WHERE STCM_ID = ?", label));
		// ITEM_ID was registered but left out of columnIds, so it must have no profile row.
		assertEquals(List.of(), CatFixtures.column("SELECT TOTAL_ROWS FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", item), "only the chosen column");
	}

	/** MySQL's least frequent value is the value of the lowest group count, not of whichever group comes first. */
	@Test
	void aMySqlProfileRecordsTheLeastFrequentValue() throws Exception {
		final String url = "jdbc:h2:mem:scprofilemy;MODE=MySQL;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS SHOP");
			st.execute("CREATE TABLE IF NOT EXISTS SHOP.PARTS (LABEL VARCHAR(20))");
			// 'bolt' has a group count of 2 and 'nut' a group count of 1. The lowest count
			// therefore picks 'nut', even when the 'bolt' group is read first.
			st.execute("INSERT INTO SHOP.PARTS VALUES ('bolt'), ('bolt'), ('nut')");
		}
		final int[] ids = table("SC Shop", "SCPROFILEMY", "SHOP", "MySQL", url, "SHOP.PARTS");
		final int label = column(ids, "SHOP.PARTS", "LABEL", "VARCHAR", 1);

		final Map<String, String> ran = profile("SC shop profile", ids, label, "leastFrequentValue");
		assertEquals("true", ran.get("isJobSuccess"), String.valueOf(ran));
		assertEquals(List.of("nut"), CatFixtures.column("SELECT LEAST_FREQUENT_VALUE FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", label));
	}

	/** A system, its environment on the given database and one of its tables; answers the environment's and the table's ids. */
	private static int[] table(String name, String dbms, String schema, String databaseType, String url, String tableName) throws Exception {
		// The value CatFixtures.insert returns is used as the new row's id, here SYSTEM_ID for the
		// environment and table rows.
		final int system = CatFixtures.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, SYSTEM_BUSINESS_PURPOSE_SHORT, "
				+ "CREATED_BY, CREATED_DATETIME) VALUES (?, '', '', 'Administrator', CURRENT_TIMESTAMP)", name);
		// The environment's name is the system name plus " DB". It signs in as sa with an empty
		// password through the H2 driver, and DATABASE_URL is the same in-memory database the test
		// filled.
		final int environment = CatFixtures.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, VERSION, CREATED_BY, "
				+ "DBMS_NAME, DBMS_INSTANCE_SCHEMA, USER_NAME, PASSWORD, DATABASE_TYPE, DATABASE_URL, DATABASE_DRIVER) VALUES (?, ?, ?, "
				+ "'1.00', 'Administrator', ?, ?, 'sa', '', ?, ?, 'org.h2.Driver')", system, name, name + " DB", dbms, schema, databaseType, url);
		// SYSTEM_ENV_NAME repeats the environment's name, and VALID = 1 marks the table as
		// current.
		final int table = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, VALID) VALUES (?, ?, ?, ?, 1)",
				environment, system, name + " DB", tableName);
		return new int[] { environment, table };
	}

	private static int column(int[] ids, String tableName, String name, String type, int order) throws Exception {
		// INSERT_ORDER is the column's position within the table, for example 1 for ITEM_ID and 2
		// for LABEL.
		return CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SCE_ID, STM_ID, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, VALID, "
				+ "INSERT_ORDER) VALUES (?, ?, ?, ?, ?, 1, ?)", ids[0], ids[1], tableName, name, type, order);
	}

	/** Schedules a profile of one column of the table with the given figures and answers the job's parameters once it has run. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> profile(String jobName, int[] ids, int column, String... figures) throws Exception {
		final Map<String, Object> profile = new LinkedHashMap<>();
		profile.put("jobName", jobName);
		profile.put("jobType", "DATA_PROFILE");
		// Object type "3" with the table id as objectId is the same pair the polling request below
		// asks for, so the job is listed there.
		profile.put("objectTypeId", "3");
		profile.put("objectId", String.valueOf(ids[1]));
		profile.put("tableId", String.valueOf(ids[1]));
		profile.put("environmentId", String.valueOf(ids[0]));
		profile.put("columnIds", String.valueOf(column));
		profile.put("metadataLevel", "TABLE");
		for (final String figure : figures) {
			profile.put(figure, "true");
		}
		// The job is due now and repeats every day.
		profile.put("scheduledDateTime", String.valueOf(System.currentTimeMillis()));
		profile.put("period", "everyDay");
		final String answer = WebAppTestSupport.text(call(post("/ammschedular/scheduleAMMJob.erwin"), "/ammschedular/scheduleAMMJob.erwin",
				"jobConfigJSON", new JSONObject(profile).toString()));
		// A scheduled job is answered with text beginning "success`"; the whole answer is the
		// failure message.
		assertTrue(answer.startsWith("success`"), answer);

		Map<String, String> ran = null;
		// Up to 300 rounds of 100 ms, about 30 seconds. If the job never records isJobSuccess, ran
		// stays null and null is returned.
		for (int wait = 0; wait < 300 && ran == null; wait++) {
			for (final ScheduledJobsVo vo : (List<ScheduledJobsVo>) call(get("/ammschedular/loadAllScheduledJobs.erwin"), "/ammschedular/loadAllScheduledJobs.erwin",
					"objectTypeId", "3", "objectId", String.valueOf(ids[1])).getRequest()
					.getAttribute("scheduledJobsList")) {
				// The list holds every job on this table, so the job is matched by name. Waiting
				// for the isJobSuccess key skips the entry as it looks before the job has run.
				if (jobName.equals(vo.getJobName()) && vo.getJobParamsMap().containsKey("isJobSuccess")) {
					ran = vo.getJobParamsMap();
				}
			}
			Thread.sleep(100);
		}
		return ran;
	}
}
