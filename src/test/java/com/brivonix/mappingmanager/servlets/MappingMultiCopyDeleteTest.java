/*
 * Drives the multi-select copy, move and delete requests, each in two steps: a helper request
 * turns the selected tree nodes into a grid list on a request attribute, and a second request
 * posts that grid back as JSON and sets a list of status rows. Mappings are built with
 * MappingServletTest's helpers and checked through its util, by sorted mapping names per subject.
 * A published mapping is refused deletion, a move changes a mapping's subject, a copy as a new
 * mapping is refused by the licence, and a paste over a mapping of the same name replaces its rows
 * and assignment.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.util;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Several mappings copied, moved and deleted at once (MappingMultiCopyDeleteAction). */
class MappingMultiCopyDeleteTest {

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	/**
	 * Node keys are "ActiveMap:project:subject:map", so project 3, subject 5 and mapping 9 give
	 * "ActiveMap:3:5:9".
	 */
	static String node(int[] ids, int mapId) {
		return "ActiveMap:" + ids[0] + ":" + ids[1] + ":" + mapId;
	}

	/**
	 * Names are sorted so that comparisons do not depend on the order util returns them in.
	 */
	static List<String> names(int subjectId) {
		return util.getMappings(subjectId, Node.NodeType.MM_SUBJECT).stream().map(Mapping::getMappingName).sorted().collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	@Test
	void mappingsAreDeletedTogetherButNotAPublishedOne() throws Exception {
		final int[] ids = project("MMW Multi Delete", "Customer");
		final int first = mapping(ids, "Delete one", row("ID", "CUSTOMER_ID", "straight"));
		final int second = mapping(ids, "Delete two");
		final int kept = mapping(ids, "Published stays");
		// Setting ISPUBLISHED by SQL marks the third mapping published.
		MappingPublishTest.sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'Y' WHERE MAP_ID = ?", kept);
		// Nodes are joined by commas; grid rows come in selection order, and a deletable mapping's
		// flag and reason are null.
		final List<MappingsDeleteVo> grid = (List<MappingsDeleteVo>) post("/mappingmulticopydelete/deleteAllSelectedMapsHelper.erwin",
				"selectedNodes", node(ids, first) + "," + node(ids, second) + "," + node(ids, kept)).getRequest()
						.getAttribute("mappingsDeleteVoList");
		assertEquals(List.of("Delete one/null/null", "Delete two/null/null", "Published stays/true/Map is published"),
				grid.stream().map(v -> v.getMapName() + "/" + v.getIsMapIllegal() + "/" + v.getMapDeleteDesc()).collect(Collectors.toList()));
		assertEquals("Customer", grid.get(0).getProjectHirchy());
		// Only the two deletable mappings are posted, each asking for its current version to be
		// deleted.
		final JSONArray delete = new JSONArray();
		for (int map : new int[] { first, second }) {
			delete.put(new JSONObject().put("deleteMapsJSONId", node(ids, map)).put("deleteMapsJSONMapName", map == first ? "Delete one" : "Delete two")
					.put("deleteMapsJSONProjectsHirchy", "MMW Multi Delete/Customer").put("deleteMapJSONRBType", "deleteCurrentVersion")
					.put("deleteMapJSONUserData", "not needed"));
		}
		final List<MappingsDeleteVo> done = (List<MappingsDeleteVo>) post("/mappingmulticopydelete/deleteAllMaps.erwin", "deleteMapGridJSONData",
				delete.toString()).getRequest().getAttribute("mapDeleteStatusList");
		assertEquals(List.of("true", "true"), done.stream().map(MappingsDeleteVo::getResultStatus).collect(Collectors.toList()));
		assertEquals("The current version of the Mapping <b>Delete one</b> is successfully deleted ", done.get(0).getResultMessage());
		// Only the published mapping is left in the subject.
		assertEquals(List.of("Published stays"), names(ids[1]));
	}

	/** A second subject, "Archive", of the project. */
	static int archive(int[] ids, String projectName) {
		final Subject other = new Subject();
		other.setProjectId(ids[0]);
		other.setParentSubjectId(-1);
		other.setSubjectName("Archive");
		assertTrue(util.createSubject(other).isRequestSuccess());
		// The new subject's id is looked up by project and subject name.
		return util.getSubjectId(projectName, "Archive");
	}

	@SuppressWarnings("unchecked")
	@Test
	void mappingsAreMovedToAnotherSubjectAndACopyStopsAtTheLicence() throws Exception {
		final int[] ids = project("MMW Multi Move", "Customer");
		final int archive = archive(ids, "MMW Multi Move");
		final int moving = mapping(ids, "Move me", row("ID", "CUSTOMER_ID", "straight"));
		// Subject node keys give the project id and then the subject id twice.
		final String target = "Subject:" + ids[0] + ":" + archive + ":" + archive;
		final List<MappingsCopyVo> grid = (List<MappingsCopyVo>) post("/mappingmulticopydelete/moveAllSelectedMaps.erwin", "movingNodes",
				node(ids, moving), "targetNode", target, "userData", "MM_SUBJECT").getRequest().getAttribute("moveMappingsVoList");
		assertEquals(List.of("Move me"), grid.stream().map(MappingsCopyVo::getMapName).collect(Collectors.toList()));
		// One grid row asks for the mapping to be moved as a new map under the target.
		final JSONArray move = new JSONArray().put(new JSONObject().put("moveMapJSONId", node(ids, moving)).put("moveMapJSONMapName", "Move me")
				.put("moveMapJSONRBType", "newMap").put("moveMapJSONFormData", "").put("moveMapJSONProjectsHirchy", "MMW Multi Move/Customer")
				.put("moveMapJSONNewName", "").put("moveMapJSONDesc", "moved"));
		final List<MappingsCopyVo> moved = (List<MappingsCopyVo>) post("/mappingmulticopydelete/moveAllMaps.erwin", "targetNode", target,
				"moveMapGridJSONData", move.toString(), "actionType", "MM_SUBJECT").getRequest().getAttribute("mapCopyStatusList");
		assertEquals("true/<b>Move me</b> Is Successfully Moved.", moved.get(0).getResultStatus() + "/" + moved.get(0).getResultMessage());
		assertEquals(List.of("Move me"), names(archive));
		// The original subject is left empty, so the mapping moved and was not copied.
		assertEquals(List.of(), names(ids[1]));

		// a move to a node the tree does not give (no subject part) fails and says so
		final List<MappingsCopyVo> failed = (List<MappingsCopyVo>) post("/mappingmulticopydelete/moveAllMaps.erwin", "targetNode",
				"Subject:" + ids[0], "moveMapGridJSONData", move.toString().replace(":" + ids[1] + ":", ":" + archive + ":"), "actionType",
				"MM_SUBJECT").getRequest().getAttribute("mapCopyStatusList");
		assertEquals("false", failed.get(0).getResultStatus());
		// After the failed move the mapping stays in the archive.
		assertEquals(List.of("Move me"), names(archive));

		final int copying = mapping(ids, "Copy me", row("ID", "CUSTOMER_ID", "straight"));
		final List<MappingsCopyVo> copyGrid = (List<MappingsCopyVo>) post("/mappingmulticopydelete/pasteAllSelectedMaps.erwin", "copiedNode",
				node(ids, copying), "targetNode", target, "sendEmailOnCopyMap", "false").getRequest().getAttribute("copyMappingsVoList");
		assertEquals(List.of("Copy me"), copyGrid.stream().map(MappingsCopyVo::getMapName).collect(Collectors.toList()));
		// The copy is pasted into the archive as a new mapping.
		final MappingsCopyVo copied = paste(node(ids, copying), "Copy me", "newMap", target);
		// a copy is a new mapping: the licence refuses it and nothing is copied
		assertEquals("false/Mapping <b>Copy me</b> could not be copied", copied.getResultStatus() + "/" + copied.getResultMessage());
		// The archive still holds only the moved mapping, so nothing was copied.
		assertEquals(List.of("Move me"), names(archive));
	}

	/** The mapping of the node pasted onto the target as the copy grid's option (newMap, replaceMap, ...) says; its status row. */
	@SuppressWarnings("unchecked")
	static MappingsCopyVo paste(String node, String mapName, String option, String target) throws Exception {
		final JSONArray copy = new JSONArray().put(new JSONObject().put("copyMapJSONId", node).put("copyMapJSONMapName", mapName)
				.put("copyMapJSONRBType", option).put("copyMapJSONFormData", "").put("copyMapJSONProjectsHirchy", "")
				.put("copyMapJSONNewName", "").put("copyMapJSONDesc", "").put("copyMapJSONMapComm", ""));
		return ((List<MappingsCopyVo>) post("/mappingmulticopydelete/pasteAllMaps.erwin", "targetNode", target, "copyMapGridJSONData",
				copy.toString(), "actionType", "copySelected", "sendEmailOnCopyMap", "false").getRequest().getAttribute("mapCopyStatusList")).get(0);
	}

	@Test
	void aPastedMappingReplacesTheTargetsMappingOfTheSameName() throws Exception {
		final int[] ids = project("MMW Multi Replace", "Customer");
		final int archive = archive(ids, "MMW Multi Replace");
		final int source = mapping(ids, "Replace me", row("NEW_ID", "CUSTOMER_KEY", "new"));
		// A mapping of the same name with an OLD_ID row sits in the archive subject.
		final int replaced = mapping(new int[] { ids[0], archive }, "Replace me", row("OLD_ID", "CUSTOMER_KEY", "old"));
		// The source's assignment is set to Complete, so the replaced mapping's assignment can be
		// told apart from its own afterwards.
		MappingPublishTest.sql("UPDATE MAPPING_ASSIGNMENTS SET STATUS = 'Complete' WHERE MAP_ID = ?", source);
		final String target = "Subject:" + ids[0] + ":" + archive + ":" + archive;
		final MappingsCopyVo copied = paste(node(ids, source), "Replace me", "replaceMap", target);
		assertEquals("true/Mapping <b>Replace me</b> is successfully replaced", copied.getResultStatus() + "/" + copied.getResultMessage());
		// The replaced mapping keeps its id but now holds the source's NEW_ID row.
		assertEquals(List.of("NEW_ID"), util.getMappingSpecifications(replaced).stream().map(MappingSpecificationRow::getSourceColumnName)
				.collect(Collectors.toList()));
		// the replaced mapping takes the pasted one's assignment in place of its own
		assertEquals(List.of("Administrator/Mapping Designer/Complete"), MappingHelper.getMapAssignments(String.valueOf(ids[0]), String.valueOf(replaced))
				.stream().map(a -> a.userId + "/" + a.role + "/" + a.status).collect(Collectors.toList()));
		// A single "Replace me" in the archive shows that the paste replaced it and added no
		// second mapping.
		assertEquals(List.of("Replace me"), names(archive));
	}
}
