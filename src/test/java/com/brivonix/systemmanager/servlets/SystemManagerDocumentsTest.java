/*
 * Covers documents on systems and on environments, going through SystemManagerTest's signed-in
 * session and post helper. Adding a document on either screen stops at the licence check, so each
 * test checks that refusal and then seeds documents another way. System documents are inserted
 * straight into SYSTEM_DOCUMENTS, and environment documents are added through the document API
 * session. The tests then list, validate names, edit or delete through the screens, reading
 * listings from request attributes.
 */
package com.brivonix.systemmanager.servlets;

import static com.brivonix.systemmanager.servlets.SystemManagerTest.post;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Documents of systems (SystemManagerDocuments) and of environments (ObjectDocumentAction), behind the licence check. */
class SystemManagerDocumentsTest {

	@BeforeAll
	static void signIn() throws Exception {
		SystemManagerTest.signIn();
	}

	@SuppressWarnings("unchecked")
	private static List<String> systemDocuments(final int systemId) throws Exception {
		final String path = "/systemmanagerdocuments/loadSystemDocuments.erwin";
		// Names are sorted so the assertions do not depend on listing order.
		return ((List<SystemDocumentVO>) SystemManagerTest.call(get(path), path, "systemId", String.valueOf(systemId)).getRequest()
				.getAttribute("systemDocuments")).stream().map(SystemDocumentVO::getSysDocName).sorted().collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static List<ObjectDocumentVO> environmentDocuments(final int envId) throws Exception {
		final String path = "/objectdocument/loadEnvironmentDocuments.erwin";
		// modulename SM is sent with the environment id; the list comes back in the envDocuments
		// attribute.
		return (List<ObjectDocumentVO>) SystemManagerTest.call(get(path), path, "envId", String.valueOf(envId), "modulename", "SM").getRequest()
				.getAttribute("envDocuments");
	}

	/** Documents as ones added while a licence was loaded leave them (adding one on the screen needs the licence). */
	private static void seed(final String sql, final int objectId, final String... names) throws Exception {
		// The statement must have two placeholders, the object id first and the name second; each
		// name becomes one row.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (String name : names) {
				ps.setInt(1, objectId);
				ps.setString(2, name);
				ps.executeUpdate();
			}
		}
	}

	@Test
	void systemDocumentsAreListedNameCheckedEditedAndDeletedWhileAddingOneEndsAtTheLicence() throws Exception {
		final int sys = system("SMW Documented System");
		final String added = post("/saveSystemDocuments.erwin", "fileName", "", "stmId", String.valueOf(sys), "systemName", "SMW Documented System",
				"systemId", String.valueOf(sys), "sysDocName", "Design", "sysDocIntededUseDescr", "Operations", "sysDocOwner", "Administrator",
				"documentLink", "https://docs.example/design", "documentStatus", "Draft", "approvalReqdFlag", "N");
		// The refusal starts with "authfailure`" and names the licence.
		assertTrue(added.startsWith("authfailure`") && added.contains("license"), added);
		seed("INSERT INTO SYSTEM_DOCUMENTS (SYSTEM_ID, SYS_DOC_NAME, SYS_DOC_TYPE, PROJECT_DOC_OBJECT, OBJECT_DOC_LINK, DOCUMENT_STATUS, CREATED_BY, "
				+ "CREATED_DATE_TIME) VALUES (?, ?, '', ' ', 'https://docs.example/doc', 'Draft', 'Administrator', CURRENT_TIMESTAMP)", sys, "Runbook", "Data contract");
		assertEquals(List.of("Data contract", "Runbook"), systemDocuments(sys));
		// "false" means the name is taken: "runbook" clashes with "Runbook" regardless of case,
		// while the unused "Design" gives "true".
		assertEquals("false", post("/systemmanagerdocuments/validateSystemDocName.erwin", "systemDocName", "runbook", "systemId", String.valueOf(sys)));
		assertEquals("true", post("/systemmanagerdocuments/validateSystemDocName.erwin", "systemDocName", "Design", "systemId", String.valueOf(sys)));

		final String path = "/systemmanagerdocuments/loadSystemDocuments.erwin";
		@SuppressWarnings("unchecked")
		final SystemDocumentVO runbook = ((List<SystemDocumentVO>) SystemManagerTest.call(get(path), path, "systemId", String.valueOf(sys))
				.getRequest().getAttribute("systemDocuments")).stream().filter(d -> d.getSysDocName().equals("Runbook")).findFirst().orElseThrow();
		// isNewDoc "false" with sysDocId makes this an update of Runbook, renaming it rather than
		// adding a document.
		post("/editSystemDocumentById.erwin", "stmId", String.valueOf(sys), "systemName", "SMW Documented System", "isNewDoc", "false",
				"sysDocId", runbook.getSysDocId(), "systemId", String.valueOf(sys), "sysDocName", "Operations runbook", "sysDocOwner",
				"Administrator", "documentLink", "https://docs.example/runbook", "documentStatus", "Approved", "systemDocObject", "");
		assertEquals(List.of("Data contract", "Operations runbook"), systemDocuments(sys));

		post("/systemmanagerdocuments/deleteSystemDocument.erwin", "systemDocumentId", runbook.getSysDocId(), "systemId", String.valueOf(sys));
		assertEquals(List.of("Data contract"), systemDocuments(sys));
	}

	@Test
	void environmentDocumentsAreListedNameCheckedAndDeletedWhileAddingOneEndsAtTheLicence() throws Exception {
		final int sys = system("SMW Env Documents System");
		final int dev = environment(sys, "SMW Env Documents System", "DEV");
		final String added = post("/objectdocument/saveSystemEnvironmentDocuments.erwin", "objectId", String.valueOf(dev), "objectDocName", "Design",
				"objecttDocIntendedUseDesc", "Operations", "objectDocOwner", "Administrator", "documentLink", "https://docs.example/env",
				"objecttDocStatus", "Draft", "objectDocApprovalFlag", "N");
		// The environment add hits the same licence refusal as the system one.
		assertTrue(added.startsWith("authfailure`") && added.contains("license"), added);
		// Documents added through the document API are the environment's documents on its screen, and the other way round.
		final com.ads.api.util.SystemManagerUtil api = com.security.DataManagerService.openSession("Administrator");
		for (String name : List.of("Load schedule", "Access rules")) {
			final com.ads.api.beans.common.Document document = new com.ads.api.beans.common.Document();
			document.setDocumentName(name);
			document.setDocumentLink("docs.example/env");
			document.setDocumentOwner("Administrator");
			document.setDocumentIntendedPurpose("Operations");
			// Each add through the API must report success; the name labels the failing case.
			assertTrue(api.addDocument(dev, com.ads.api.beans.common.Node.NodeType.SM_ENVIRONMENT, document).isRequestSuccess(), name);
		}
		assertEquals(List.of("Access rules", "Load schedule"),
				environmentDocuments(dev).stream().map(ObjectDocumentVO::getObjectDocName).sorted().collect(Collectors.toList()));
		assertEquals("false", post("/objectdocument/validateSystemEnvDocName.erwin", "envDocName", "Load schedule", "envId", String.valueOf(dev)));

		final ObjectDocumentVO schedule = environmentDocuments(dev).stream().filter(d -> d.getObjectDocName().equals("Load schedule")).findFirst()
				.orElseThrow();
		// Deleting takes the document id and the environment object type and answers "true".
		assertEquals("true", post("/objectdocument/deleteEnvironmentDoc.erwin", "documentobjectId", schedule.getObjectDocId(),
				"documentobjecttypeId", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
		assertEquals(List.of("Access rules"), environmentDocuments(dev).stream().map(ObjectDocumentVO::getObjectDocName).collect(Collectors.toList()));
		// The deletion on the screen is also seen through the API, so both read the same stored
		// documents.
		assertEquals(List.of("Access rules"), api.getEnvironmentDocuments(dev).stream().map(com.ads.api.beans.common.Document::getDocumentName)
				.collect(Collectors.toList()));
	}
}
