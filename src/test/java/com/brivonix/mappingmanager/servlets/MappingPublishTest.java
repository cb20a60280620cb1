/*
 * Drives the mapping publish endpoints through MappingServletTest's request helpers and checks
 * their backtick-separated text answers. The first test asks whether mappings can be published,
 * both before and after an environment row with a production counterpart is written straight into
 * SYS_CON_ENVIRONMENTS. It then expects both publish calls to answer false and the publish tree to
 * leave the mapping out. The second test marks a mapping published with a direct UPDATE, so the
 * tree listing and unpublish are checked without any publish call succeeding.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Publishing mappings (MappingPublishAction): a mapping can be published when it has rows and each
 * of its environments names its production counterpart; publishing makes a new version, which the
 * licence refuses; a published mapping is listed in the publish tree and unpublished from it.
 */
class MappingPublishTest {

	@BeforeAll
	static void signIn() throws Exception {
		// Every post below runs in the session this sign-in sets up.
		MappingServletTest.signIn();
	}

	/**
	 * Binds values in order to the statement's '?' marks, values[0] to the first, so their count
	 * must match the placeholders; try-with-resources closes statement and connection even when
	 * the update throws.
	 */
	static void sql(String statement, Object... values) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	/**
	 * Both ends of the row use MMW Pub System, the system whose DEV environment the first test
	 * gives a PROD counterpart, so a mapping of such rows is publishable.
	 */
	static MappingSpecificationRow productionRow(String source, String target) {
		final MappingSpecificationRow row = row(source, target, "straight");
		row.setSourceSystemName("MMW Pub System");
		row.setTargetSystemName("MMW Pub System");
		return row;
	}

	static String valid(int projectId, int mapId) throws Exception {
		// Ids are sent as strings built by concatenating with "".
		return text(post("/mappingpublish/isValidMapForPublish.erwin", "projectId", "" + projectId, "mapId", "" + mapId));
	}

	static String tree() throws Exception {
		return text(post("/mappingpublish/publishMapTree.erwin"));
	}

	@Test
	void aMappingIsPublishableWhenItsEnvironmentsHaveProductionOnes() throws Exception {
		final int[] ids = project("MMW Publish", "Customer");
		// A mapping with no rows answers "false`empty", the part after the backtick giving the
		// reason.
		assertEquals("false`empty", valid(ids[0], mapping(ids, "Nothing to publish")));
		// CRM and DWH have no environment with a production counterpart
		assertEquals("false``[CRM.DEV, DWH.DEV]`N", valid(ids[0], mapping(ids, "Publish elsewhere", row("ID", "CUSTOMER_ID", "straight"))));

		final int system = SystemEnvironmentHelperTest.system("MMW Pub System");
		// The DEV environment inserted here names 'MMW Pub System' and 'PROD' as its production
		// system and environment; its SYSTEM_ID is the system created just above.
		sql("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, SYSTEM_ENVIRONMENT_TYPE, VERSION, CREATED_BY, "
				+ "PROD_SYSTEM_NAME, PROD_ENVIRONMENT_NAME) VALUES (?, 'MMW Pub System', 'DEV', 'SQL Server', '1.00', 'Administrator', "
				+ "'MMW Pub System', 'PROD')", system);
		// Built from productionRow, so its only system is the one that now has a production
		// environment and the answer is expected to be "true".
		final int ready = mapping(ids, "Publish me", productionRow("ID", "CUSTOMER_ID"));
		assertEquals("true", valid(ids[0], ready));

		// a published version is a new version: the licence refuses it
		assertEquals("false", text(post("/mappingpublish/publishMapping.erwin", "projectId", "" + ids[0], "mapId", "" + ready, "subjectId",
				"" + ids[1], "mapName", "Publish me", "mapVersion", "1.01", "publishStatus", "Y", "changeDesc", "published")));
		// checkedItems packs one mapping as projectId:mapId:name:version:subjectId, and the
		// expected answer "false`" has nothing after its backtick.
		assertEquals("false`", text(post("/mappingpublish/multiPublish.erwin", "checkedItems", ids[0] + ":" + ready + ":Publish me:1.00:" + ids[1])));
		// Neither refused publish may add the mapping to the publish tree.
		assertFalse(tree().contains("Publish me"));
	}

	@Test
	void aPublishedMappingIsListedAndUnpublished() throws Exception {
		final int[] ids = project("MMW Published", "Customer");
		final int published = mapping(ids, "Published before", row("ID", "CUSTOMER_ID", "straight"));
		// published as a licensed publish leaves it
		sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'Y' WHERE MAP_ID = ?", published);
		// The tree text is passed as the failure message, so a miss shows what was listed.
		assertTrue(tree().contains("Published before"), tree());
		assertEquals("true", text(post("/mappingpublish/unPublishMap.erwin", "projectId", "" + ids[0], "mapId", "" + published)));
		// A fresh tree fetched after the unpublish no longer lists the mapping.
		assertFalse(tree().contains("Published before"));
	}
}
