/*
 * Tests workflow folders, workflows and stages through one administrator session opened in
 * @BeforeAll. Most replies are backtick-separated text, "true`message`id", which the tests split
 * to take the new id; some are JSON. CatFixtures inserts rows directly and counts them back for
 * the diagram, assignment and publish tests. The last test calls WorkflowActionLogger directly,
 * with no HTTP request.
 */
package com.ads.workflowmanager.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.cat.action.CatFixtures;
import com.raldaro.spring.WebAppTestSupport;
import com.security.WorkflowActionLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The workflow manager's folders, workflows and stages, and a workflow action run, behind the licence check. */
class WorkflowManagerTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Parameters come as name/value pairs; an odd count throws at params[i + 1]. Every request is
	 * a POST, and the reply body is returned as text.
	 */
	private static String call(final String path, final String... params) throws Exception {
		final MockHttpServletRequestBuilder request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, request, path));
	}

	@Test
	void workflowsAreMadeInFoldersListedEditedAndDeleted() throws Exception {
		// After the split, [0] is the success flag and [2] is the new folder id, used below as
		// folderId.
		final String[] folder = call("/folderaction/addFolder.erwin", "name", "SC approvals", "description", "approval flows").split("`");
		assertEquals("true", folder[0]);
		// The combo reply writes the space as \x20, so the Java literal "SC\\x20approvals" matches
		// it.
		assertTrue(call("/folderaction/getFoldersCombo.erwin").contains("SC\\x20approvals"));

		// review[2] is the new workflow's id, used for the update, edit and delete calls below.
		final String[] review = call("/workflowaction/addWorkflow.erwin", "name", "SC review", "description", "two eyes", "folderId", folder[2],
				"moduleId", "63", "triggerTypeId", "0").split("`");
		// The joined reply is the failure message.
		assertEquals("true", review[0], String.join("`", review));
		assertEquals("true", call("/workflowaction/addWorkflow.erwin", "name", "SC sign-off", "description", "", "folderId", folder[2], "moduleId", "63",
				"triggerTypeId", "0").split("`")[0]);
		// With wfId 0, the name "SC review", just added in this folder, is reported as taken with
		// a reply starting "true`".
		assertTrue(call("/workflowaction/isWorkflowNameExists.erwin", "workflowName", "SC review", "wfId", "0", "wffId", folder[2]).startsWith("true`"));

		final List<String> names = new ArrayList<>();
		// Each workflow object is turned into a string so the checks below find either name
		// anywhere in it.
		final JSONArray workflows = new JSONArray(call("/workflowaction/loadWorkflows.erwin"));
		for (int i = 0; i < workflows.length(); i++) {
			names.add(workflows.getJSONObject(i).toString());
		}
		assertTrue(names.stream().anyMatch(w -> w.contains("SC review")) && names.stream().anyMatch(w -> w.contains("SC sign-off")), names.toString());

		final String id = review[2];
		// The update replies with a plain message, not the flag-and-id form.
		assertEquals("Workflow is updated successfully", call("/workflowaction/updateWorkflow.erwin", "id", id, "name", "SC four eyes review",
				"description", "four eyes", "folderId", folder[2], "moduleId", "63"));
		assertTrue(call("/workflowaction/editWorkflow.erwin", "wfId", id).contains("SC four eyes review"));
		assertTrue(call("/workflowaction/deleteWorkflow.erwin", "wfId", id, "operationType", "soft").startsWith("true`"));
	}

	@Test
	void stagesKeepWhatTheyAreGivenAndTheirNamesStayUnique() throws Exception {
		// The limit of 3 keeps the third part whole, so any backtick inside its JSON survives.
		final String[] trigger = call("/workflowstageaction/addWorkflowStage.erwin", "name", "SC_ON_REVIEW", "title", "SC On review", "statusTitle",
				"In review", "stageType", "TRIGGER", "triggerCode", "ON_UPDATE", "objectTypeId", "12", "moduleId", "63").split("`", 3);
		assertEquals("true", trigger[0], String.join("`", trigger));
		// id may come back as a number or a string; toString gives the text the requests need
		// either way.
		final String stageId = new JSONObject(trigger[2]).get("id").toString();
		final JSONObject stored = new JSONObject(call("/workflowstageaction/getStageDetails.erwin", "stageId", stageId));
		assertEquals("SC On review", stored.get("TITLE"));
		assertEquals("In review", stored.get("STATUS_TITLE"));
		assertEquals("TRIGGER", stored.get("STAGE_TYPE"));
		assertEquals(63, stored.getInt("MODULE_ID"));

		// The lower-case name still clashes, so the name check ignores case. The reply names the
		// clashing stage id and the field "name".
		assertEquals("true`Stage name already exists`" + stageId + "`name",
				call("/workflowstageaction/isStageNameExists.erwin", "stageName", "sc_on_review", "title", "Another", "wfsId", "0"));
		// The same name sent with the stage's own id as wfsId is not a clash, so the reply starts
		// with "false`".
		assertTrue(call("/workflowstageaction/isStageNameExists.erwin", "stageName", "SC_ON_REVIEW", "title", "SC On review", "wfsId", stageId)
				.startsWith("false`"));

		assertTrue(call("/workflowstageaction/updateWorkflowStage.erwin", "id", stageId, "name", "SC_ON_REVIEW", "title", "SC On second review",
				"statusTitle", "In second review", "stageType", "TRIGGER", "triggerCode", "ON_UPDATE", "objectTypeId", "12", "moduleId", "63")
				.startsWith("true`"));
		// Reading the stage again shows the updated status title was stored.
		assertEquals("In second review", new JSONObject(call("/workflowstageaction/getStageDetails.erwin", "stageId", stageId)).get("STATUS_TITLE"));
		assertTrue(call("/workflowstageaction/loadStagesOnModuleId.erwin", "moduleId", "63").contains("SC On second review"));
	}

	@Test
	void savingTheReloadedDiagramAgainAddsNoNodes() throws Exception {
		// The workflow is inserted directly, and its id is turned into text for the request
		// parameters.
		final String workflow = String.valueOf(CatFixtures.insert("INSERT INTO ADS_WORKFLOWS (WORKFLOW_NAME, MODULE_ID) VALUES ('SC resaved', 63)"));
		// Two nodes with negative keys, start and end, joined by one link.
		final String diagram = "{\"nodeDataArray\":[{\"key\":-1,\"name\":\"Start\",\"nodeType\":\"S\"},{\"key\":-2,\"name\":\"End\",\"nodeType\":\"E\"}],"
				+ "\"linkDataArray\":[{\"from\":-1,\"to\":-2}]}";
		assertTrue(call("/workflowstageaction/updateWorkflowConnections.erwin", "wfmId", workflow, "wfmJson", diagram, "moduleId", "63").startsWith("true:"));
		// The reloaded diagram carries the stored nodes. Saving it again must update them, so the
		// counts stay at 2 nodes and 1 connection.
		final String reloaded = call("/workflowstageaction/getWorkflowConnections.erwin", "wfmId", workflow);
		assertTrue(call("/workflowstageaction/updateWorkflowConnections.erwin", "wfmId", workflow, "wfmJson", reloaded, "moduleId", "63").startsWith("true:"));
		assertEquals(List.of("2"), CatFixtures.column("SELECT COUNT(*) FROM ADS_WORKFLOW_NODES WHERE WF_ID = ?", workflow));
		assertEquals(List.of("1"), CatFixtures.column("SELECT COUNT(*) FROM ADS_WORKFLOW_CONNECTIONS WHERE WF_ID = ?", workflow));
	}

	@Test
	void anAssignmentWithNoNodesToReassignIsDeleted() throws Exception {
		// The assignment has WF_ID 0, so it has no nodes to reassign. Its generated id is the
		// WFG_ID counted below.
		final int assignment = CatFixtures.insert("INSERT INTO ADS_WF_ASSIGNMENTS (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (0, 91801, 1)");
		assertTrue(call("/workflowaction/deleteAssignmentAndUpdateStatuses.erwin", "assignmentId", String.valueOf(assignment), "objectId", "91801",
				"objectTypeId", "1").startsWith("true`"));
		assertEquals(List.of("0"), CatFixtures.column("SELECT COUNT(*) FROM ADS_WF_ASSIGNMENTS WHERE WFG_ID = ?", assignment));
	}

	@Test
	void aPublishActionPublishesTheCustomObjectThatReachesIt() throws Exception {
		// The custom object starts unpublished, with PUBLISH 'N'.
		final int object = CatFixtures.insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, PUBLISH) VALUES (1001, 'SC dataset', 'N')");
		// An action stage that names a script file and the function to run for object type 1001.
		final int action = CatFixtures.insert("INSERT INTO ADS_WORKFLOW_STAGE (NAME, TITLE, STAGE_TYPE, SCRIPT_FILE, FUNCTION_NAME, OBJECT_TYPE_ID, VALID)"
				+ " VALUES ('SC_PUBLISH', 'SC Publish', 'ACTION', 'BGM_Actions.js', 'onCustomTypePublish', 1001, 1)");
		// The action node refers to that stage through WFS_ID.
		final int actionNode = CatFixtures.insert("INSERT INTO ADS_WORKFLOW_NODES (WFS_ID, NODE_NAME, NODE_TYPE) VALUES (?, 'Publish', 'A')", action);
		final WorkflowNode node = new WorkflowNode();
		node.setNodeType("A");
		node.setNodeId(actionNode);
		node.setObjectId(object);
		node.setObjectTypeId(1001);
		// The node is run directly through the logger, with null for both the constructor argument
		// and the second argument. Success must set the object's PUBLISH to 'Y'.
		assertTrue(new WorkflowActionLogger(null).processWorkflowNode(node, null, true).isRequestSuccess());
		assertEquals(List.of("Y"), CatFixtures.column("SELECT PUBLISH FROM BG_CUSTOM_OBJECTS WHERE ID = ?", object));
	}
}
