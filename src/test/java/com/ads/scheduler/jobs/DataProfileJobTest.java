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

	private static final String SOURCE = "jdbc:h2:mem:scprofile;MODE=PostgreSQL;DB_CLOSE_DELAY=-1";

	@SuppressWarnings("unchecked")
	@Test
	void aScheduledProfileRecordsTheColumnsFigures() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS STOCK");
			st.execute("CREATE TABLE IF NOT EXISTS STOCK.ITEMS (ITEM_ID INT, LABEL VARCHAR(20))");
			st.execute("INSERT INTO STOCK.ITEMS VALUES (1, 'bolt'), (2, 'nut'), (3, 'nut'), (4, NULL)");
		}
		final int system = CatFixtures.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, SYSTEM_BUSINESS_PURPOSE_SHORT, "
				+ "CREATED_BY, CREATED_DATETIME) VALUES ('SC Stock', '', '', 'Administrator', CURRENT_TIMESTAMP)");
		final int environment = CatFixtures.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, VERSION, CREATED_BY, "
				+ "DBMS_NAME, DBMS_INSTANCE_SCHEMA, USER_NAME, PASSWORD, DATABASE_TYPE, DATABASE_URL, DATABASE_DRIVER) VALUES (?, 'SC Stock', 'SC Stock DB', "
				+ "'1.00', 'Administrator', 'SCPROFILE', 'STOCK', 'sa', '', 'PostgreSQL', ?, 'org.h2.Driver')", system, SOURCE);
		final int table = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, VALID) VALUES (?, ?, "
				+ "'SC Stock DB', 'STOCK.ITEMS', 1)", environment, system);
		final int item = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SCE_ID, STM_ID, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, VALID, "
				+ "INSERT_ORDER) VALUES (?, ?, 'STOCK.ITEMS', 'ITEM_ID', 'INT', 1, 1)", environment, table);
		final int label = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SCE_ID, STM_ID, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, VALID, "
				+ "INSERT_ORDER) VALUES (?, ?, 'STOCK.ITEMS', 'LABEL', 'VARCHAR', 1, 2)", environment, table);

		final Map<String, Object> profile = new LinkedHashMap<>();
		profile.put("jobName", "SC stock profile");
		profile.put("jobType", "DATA_PROFILE");
		profile.put("objectTypeId", "3");
		profile.put("objectId", String.valueOf(table));
		profile.put("tableId", String.valueOf(table));
		profile.put("environmentId", String.valueOf(environment));
		profile.put("columnIds", String.valueOf(label));
		profile.put("metadataLevel", "TABLE");
		for (final String figure : new String[] { "totalValues", "nullValues", "distinctValues", "repeatedValues", "minValue", "maxValue" }) {
			profile.put(figure, "true");
		}
		profile.put("scheduledDateTime", String.valueOf(System.currentTimeMillis()));
		profile.put("period", "everyDay");
		final String answer = WebAppTestSupport.text(call(post("/ammschedular/scheduleAMMJob.erwin"), "/ammschedular/scheduleAMMJob.erwin",
				"jobConfigJSON", new JSONObject(profile).toString()));
		assertTrue(answer.startsWith("success`"), answer);

		Map<String, String> ran = null;
		for (int wait = 0; wait < 300 && ran == null; wait++) {
			for (final ScheduledJobsVo vo : (List<ScheduledJobsVo>) call(get("/ammschedular/loadAllScheduledJobs.erwin"), "/ammschedular/loadAllScheduledJobs.erwin",
					"objectTypeId", "3", "objectId", String.valueOf(table)).getRequest()
					.getAttribute("scheduledJobsList")) {
				if ("SC stock profile".equals(vo.getJobName()) && vo.getJobParamsMap().containsKey("isJobSuccess")) {
					ran = vo.getJobParamsMap();
				}
			}
			Thread.sleep(100);
		}
		assertEquals("true", ran.get("isJobSuccess"), String.valueOf(ran));
		assertEquals(List.of("4:1:1"), CatFixtures.column("SELECT CONCAT(TOTAL_ROWS, ':', NULL_VALUES, ':', REPEATED_VALUES) FROM SM_COLUMN_DATA_PROFILE "
				+ "WHERE STCM_ID = ?", label));
		assertEquals(List.of(), CatFixtures.column("SELECT TOTAL_ROWS FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", item), "only the chosen column");
	}
}
