/*
 * Drives the environment and publishing endpoints through CsTest's request helpers and sql, using
 * folders and tables made by ReferenceDatasetActionTest. environmentId looks an environment up by
 * name in the list the getEnvironments handler leaves in a request attribute. published turns the
 * publishedTablesList attribute into name-and-version strings. The second test builds a table step
 * by step, so each refusal it checks (no columns, no data, in use) depends on the state the lines
 * before it leave.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.folder;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.ReferenceDataset;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The environments reference tables are published to, and publishing (PublishEnvironmentAction, ReferenceDatasetAction). */
class PublishEnvironmentActionTest {

	/**
	 * Returns the id of the first environment whose name matches exactly, or null when none does,
	 * which the check after a delete relies on.
	 */
	private static String environmentId(final String name) throws Exception {
		return ((List<PublishEnvironment>) get("/PublishEnvironment/getEnvironments.erwin").getRequest().getAttribute("environmentsList"))
				.stream().filter(environment -> environment.getEnvironmentName().equals(name)).findFirst()
				.map(environment -> String.valueOf(environment.getEnvironmentId())).orElse(null);
	}

	private static List<String> published(final String path, final String... params) throws Exception {
		// Each table becomes its name and version separated by one space, for example PEA Currency
		// 2.0.
		return ((List<ReferenceDataset>) get(path, params).getRequest().getAttribute("publishedTablesList")).stream()
				.map(table -> table.getReferenceTableName() + " " + table.getReferenceTableVersion()).collect(Collectors.toList());
	}

	@Test
	void environmentsAreAddedRenamedAndDeletedWhenUnused() throws Exception {
		assertEquals("success`", text(post("/PublishEnvironment/addPublishEnvironment.erwin", "environmentName", "PEA Test")));
		// A name made only of a space counts as empty: the answer is dbfailure, a message and 0.
		assertEquals("dbfailure`Create failed: the environment name is empty`0",
				text(post("/PublishEnvironment/addPublishEnvironment.erwin", "environmentName", " ")));
		// Validation answers false for a name already in use and true for a free one.
		assertEquals("false", text(post("/PublishEnvironment/isValidEnvironmentName.erwin", "environmentName", "PEA Test")));
		assertEquals("true", text(post("/PublishEnvironment/isValidEnvironmentName.erwin", "environmentName", "PEA New")));
		final String id = environmentId("PEA Test");
		assertEquals("true", text(post("/PublishEnvironment/updatePublishEnvironment.erwin", "environmentId", id, "environmentName", "PEA QA")));
		// loadEnvironments leaves a map from id to name in combolist, and the new name is found
		// under the unchanged id.
		assertEquals("PEA QA", ((java.util.Map<?, ?>) get("/PublishEnvironment/loadEnvironments.erwin").getRequest().getAttribute("combolist")).get(id));
		assertEquals("true", text(post("/PublishEnvironment/deleteEnvironment.erwin", "environmentId", id)));
		// After the delete, no environment carries the new name.
		assertEquals(null, environmentId("PEA QA"));
	}

	@Test
	void aTableIsPublishedToAnEnvironmentAndUnpublished() throws Exception {
		post("/PublishEnvironment/addPublishEnvironment.erwin", "environmentName", "PEA Production");
		final String environment = environmentId("PEA Production");
		final String folder = folder("PEA Published");
		final String table = table(folder, "PEA Currency");
		// Publishing a table that has no columns answers nocolumns.
		assertEquals("nocolumns", text(post("/ReferenceDataset/publishTable.erwin", "referenceTableId", table, "environmentId", environment)));
		// sql returns the generated key, which is used below as the new column's id for the single
		// value row.
		final int column = sql("INSERT INTO RDM_REFERENCE_COLUMNS (TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (?, 'CODE', 1)", Integer.parseInt(table));
		// With a column but no rows, the check answers nodata.
		assertEquals("nodata", text(post("/ReferenceDataset/canPublishTable.erwin", "referenceTableId", table)));
		sql("INSERT INTO RDM_COLUMN_VALUES (TABLE_ID, COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (?, ?, 1, 'EUR')", Integer.parseInt(table), column);
		assertEquals("true", text(post("/ReferenceDataset/publishTable.erwin", "referenceTableId", table, "environmentId", environment)));
		assertEquals("true", text(post("/ReferenceDataset/isTablePublished.erwin", "referenceTableId", table)));
		// Versioning answers with the new version table's id after a backtick, and that version is
		// published to the same environment.
		final String version = text(post("/ReferenceDataset/doVersioning.erwin", "referenceTableId", table)).split("`")[1];
		assertEquals("true", text(post("/ReferenceDataset/publishTable.erwin", "referenceTableId", version, "environmentId", environment)));
		// Only the newer version 2.0 is listed as published, while 1.0 appears in the old list for
		// that table name.
		assertEquals(List.of("PEA Currency 2.0"), published("/ReferenceDataset/loadPublishedTables.erwin", "environmentId", environment));
		assertEquals(List.of("PEA Currency 1.0"), published("/ReferenceDataset/loadOldPublishedTables.erwin", "environmentId", environment,
				"referenceTableName", "PEA Currency"));
		// A published version is not eligible for deletion.
		assertEquals("published", text(post("/ReferenceDataset/isTableEligibleToDelete.erwin", "referenceTableId", version)));
		// An environment that holds a published table is not deleted, and the answer is used.
		assertEquals("used", text(post("/PublishEnvironment/deleteEnvironment.erwin", "environmentId", environment)));
		assertEquals("true", text(post("/ReferenceDataset/unPublishTable.erwin", "referenceTableId", version, "environmentId", environment)));
		// After unpublishing, the version no longer reports itself as published.
		assertEquals("false", text(post("/ReferenceDataset/isTablePublished.erwin", "referenceTableId", version)));
	}
}
