/*
 * Tests app data export to another instance: the first test runs an export as the scheduler does,
 * for a user who is not an administrator and who is linked to only one of two fresh projects. It
 * then polls the user's history rows until both projects appear. The second test submits an export
 * job through the scheduler API and reads it back from the job scheduler to check its job type.
 * The two tests share no state.
 */
package com.ads.scheduler.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.SchedulerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.raldaro.idr.vo.IDRJobOptions;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.raldaro.spring.WebAppTestSupport;
import com.security.DataProfileJobScheduler;
import com.security.InstanceConfigurationDao;
import com.security.PermissionChecker;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

/** A data export to another instance, run as the scheduler runs it for a user who is no administrator. */
class AppDataExporterJobTest {

	/**
	 * Inserts a project row and returns the key the database generated for it. The name goes into
	 * the SQL literal as is, so callers pass plain names without quotes.
	 */
	private static int project(final Statement st, final String name) throws Exception {
		st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('" + name + "')", Statement.RETURN_GENERATED_KEYS);
		// Reading the generated key needs the RETURN_GENERATED_KEYS flag on the insert above, and
		// rs.next() moves to the single generated row before getInt(1).
		try (ResultSet rs = st.getGeneratedKeys()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void theExportTakesTheProjectsOfTheUserAndRefusesTheOthers() throws Exception {
		// Assigned inside the try block and used after it, so the connection is closed before any
		// request runs.
		final int mine;
		final int other;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO USERS (USER_ID, USER_LANGUAGE) VALUES ('F20Exporter', 'English_en_US')");
			mine = project(st, "F20 Exported");
			other = project(st, "F20 Withheld");
			// Only the first project is linked to the user, so the second is the one the export
			// must refuse with a permission error.
			st.executeUpdate("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (" + mine + ", 'F20Exporter')");
		}
		final InstanceConfiguration target = new InstanceConfiguration();
		target.setInstanceName("F20 Target");
		target.setInstanceUrl("http://localhost:1/");
		target.setAuthToken("F20Token");
		// The returned id is put unquoted into the JSON body below, so it must be text that parses
		// as a JSON number.
		final String instance = new InstanceConfigurationDao().saveInstanceConfiguration(target).getId();
		// The signed-in session is reused with its user id changed to the new user and its roles
		// emptied, which gives the user no administrator role.
		final MockHttpSession session = WebAppTestSupport.signedIn();
		((UserDetails) session.getAttribute("userDetails")).setUserId("F20Exporter");
		((UserDetails) session.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// The request asks for both project ids under one selected-nodes key and sets runNow, so
		// the job starts at once and writes its steps to the history table.
		final String submitted = WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/AppDataMigrator/exportToTargetInstance.erwin")
				.contentType(MediaType.APPLICATION_JSON).content("{\"jobName\":\"F20 Export\",\"targetInstanceId\":" + instance
						+ ",\"runNow\":true,\"jobOptions\":{\"mmOptions\":{\"selectedNodes\":{\"7\":[\"" + mine + "\",\"" + other + "\"]}}}}"),
				"/AppDataMigrator/exportToTargetInstance.erwin"));
		// The endpoint answers with backtick-separated text whose first field is the status.
		assertTrue(submitted.startsWith("success`"), submitted);

		// The loop checks its condition before sleeping, so it waits at least one second and at
		// most 60 polls of one second each, stopping once both project names appear in the
		// history.
		String steps = "";
		for (int wait = 0; wait < 60 && !(steps.contains("F20 Exported") && steps.contains("F20 Withheld")); wait++) {
			Thread.sleep(1000);
			// Each poll opens a new connection and rebuilds the whole text from every history row
			// of the user.
			try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("SELECT HISTORYDESCRIPTION FROM RM_HISTORY WHERE USER_ID = 'F20Exporter'")) {
				final StringBuilder text = new StringBuilder();
				while (rs.next()) {
					text.append(rs.getString(1)).append('\n');
				}
				steps = text.toString();
			}
		}
		// The loop can also end by running out of polls; the collected history text is then the
		// failure message.
		assertTrue(steps.contains("Project F20 Exported export started.") && steps.contains("Project F20 Withheld export failed - Permission denied."), steps);
	}

	/** An export job submitted through the scheduler API is scheduled as an export, not as an import. */
	@Test
	void anExportJobOfTheSchedulerApiIsScheduledAsAnExport() throws Exception {
		// Registers the token under a signed-in session, so the SchedulerUtil built from the same
		// token below acts as that user.
		PermissionChecker.registerSessionToken("f33-scheduler", WebAppTestSupport.signedIn());
		final SchedulerJob job = new SchedulerJob();
		job.setJobName("F33 Api Export");
		job.setObjectType("APP_DATA_MIGRATOR_JOBS");
		job.setObjectId(-1);
		job.setJobType(APIConstants.JOBType.APP_DATA_EXPORTER);
		job.setInterval(APIConstants.JOBInterval.ONCE);
		// One day ahead: 24 * 3600 * 1000L is 86,400,000 ms, added to the current time for the
		// job's single run.
		job.setScheduledDateTime(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
		job.setJobOptions(new IDRJobOptions());
		// createJob reports failure through the status rather than by throwing, so the message is
		// shown if the assertion fails.
		final RequestStatus submitted = new SchedulerUtil("f33-scheduler").createJob(job);
		assertTrue(submitted.isRequestSuccess(), submitted.getStatusMessage());
		// The group comes from the same value that is passed to getScheduledJob below, so the
		// lookup searches where the job was stored.
		final String group = ApplicationUtil.ammJobGroupDecider("70");
		try {
			assertEquals("APP_DATA_EXPORTER", DataProfileJobScheduler.getScheduledJob("F33 Api Export", group, "70").getJobType());
		} finally {
			// Runs in finally, so the job is removed from the scheduler even when the assertion
			// fails.
			DataProfileJobScheduler.deleteJob("F33 Api Export", group, true);
		}
	}
}
