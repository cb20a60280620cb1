/*
 * Drives the requirements manager's web endpoints through one signed-in mock session and checks
 * their text replies, request attributes and forwarded views. Most tests start from
 * specificationTree, which builds a project, a subject, a template with one top-level artifact and
 * a specification, and returns their ids. The lookup helpers read the list grids back by name or
 * by position. post turns name/value pairs into form parameters. Replies are backtick-separated
 * with true or false first, and subject and specification inserts carry the new id in the third
 * field.
 */
package com.ads.requirementsmanager.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The requirements manager: projects, subjects, templates and their artifacts, specifications, versions, export and copies. */
class RequirementsManagerTest {

	/**
	 * Set once before all tests and reused by every request, so every test runs as the same
	 * signed-in user.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Every request of this class goes through here so that it carries the shared session.
	 */
	static MvcResult call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/**
	 * Returns the reply text of a form post; params are read as name, value pairs, so an odd count
	 * makes params[i + 1] run past the end of the array.
	 */
	static String post(final String path, final String... params) throws Exception {
		// Fully qualified because this class's own post(String, String...) hides the static
		// import, and a bare post(path) would call this method again with no params.
		final MockHttpServletRequestBuilder request = org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return text(call(request, path));
	}

	/** A new project, its subject, a template with one artifact and a specification of it: their ids. */
	static int[] specificationTree(final String prefix) throws Exception {
		// Each insert is checked before its id is used, so a failure shows the server's reply
		// rather than a parse error further on.
		final String project = post("/insertNewRQMProject.erwin", "rqmProjectName", prefix + "Project");
		assertTrue(project.startsWith("true`"), project);
		// The project reply is not parsed for an id; the id is looked up in the project list by
		// name, so that name must be unique there.
		final int projectId = RequirementsManagerTest.projectId(prefix + "Project");
		final String subject = post("/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmSubjectName", prefix + "Subject", "rqmProjectId",
				String.valueOf(projectId));
		assertTrue(subject.startsWith("true`"), subject);
		// The subject reply has the form true`message`id, so field 2 is the new id; a reply ending
		// in `42 gives 42.
		final int subjectId = Integer.parseInt(subject.split("`")[2]);
		assertTrue(post("/rqmtemplateaction/addNewTemplate.erwin", "specificationTemplateName", prefix + "Template").contains("created"));
		// The template reply carries no id either, so the template is found by name in the
		// template grid.
		final int templateId = templateId(prefix + "Template");
		// Adds the template's one top-level artifact, with parent -1, which artifactId later finds
		// as the first entry at that level.
		assertEquals("true`Artifact Requirements created successfully", post("/rqmartifactaction/saveRQMArtifactForm.erwin", "formMode", "new",
				"templateId", String.valueOf(templateId), "parentArtifactId", "-1", "artifactName", "Requirements"));
		final String specification = post("/rqmspecificationaction/insertNewRQMSpecification.erwin", "specificationName", prefix + "Spec",
				"projectId", String.valueOf(projectId), "subjectId", String.valueOf(subjectId), "specificationTemplateId", String.valueOf(templateId));
		assertTrue(specification.startsWith("true`"), specification);
		// Ids come back in the order project, subject, template, specification, which is how the
		// tests index ids[0] to ids[3]; the specification id is field 2 of its reply.
		return new int[] { projectId, subjectId, templateId, Integer.parseInt(specification.split("`")[2]) };
	}

	@SuppressWarnings("unchecked")
	static int projectId(final String name) throws Exception {
		// Reads the projectsList attribute that the list endpoint sets on the request; orElseThrow
		// throws NoSuchElementException when no project has the name, and the cast is unchecked,
		// hence the suppression.
		final MvcResult grid = call(get("/loadRqmProjectsList.erwin"), "/loadRqmProjectsList.erwin");
		return ((List<com.ads.requirementsmanager.form.RQMProjectForm>) grid.getRequest().getAttribute("projectsList")).stream()
				.filter(p -> name.equals(p.getRqmProjectName())).findFirst().orElseThrow().getRqmProjectId();
	}

	@SuppressWarnings("unchecked")
	static int templateId(final String name) throws Exception {
		// Same lookup as projectId, over the rqmTemplatesList attribute, matching on the template
		// name.
		final MvcResult grid = call(get("/rqmtemplateaction/loadRqmTemplatesList.erwin"), "/rqmtemplateaction/loadRqmTemplatesList.erwin");
		return ((List<com.ads.requirementsmanager.vo.SpecificationTemplate>) grid.getRequest().getAttribute("rqmTemplatesList")).stream()
				.filter(t -> name.equals(t.getSpecificationTemplateName())).findFirst().orElseThrow().getSpecificationTemplateId();
	}

	static int artifactId(final int templateId) throws Exception {
		// Lists only the template's top-level artifacts, with parentArtifactId -1, and takes the
		// first, so at least one is needed; an empty list makes get(0) throw.
		final MvcResult grid = call(get("/rqmartifactaction/loadRqmArtifactsList.erwin").param("templateId", String.valueOf(templateId))
				.param("parentArtifactId", "-1"), "/rqmartifactaction/loadRqmArtifactsList.erwin");
		return ((List<com.ads.requirementsmanager.form.RQMArtifactForm>) grid.getRequest().getAttribute("rqmArtifactsList")).get(0).getArtifactId();
	}

	@SuppressWarnings("unchecked")
	static List<RQMSpecificationForm> specifications(final int projectId, final int subjectId) throws Exception {
		// Besides returning the grid's rows, asserts that the list was forwarded to the
		// specifications grid JSP, so a redirect or an error view fails here.
		final MvcResult grid = call(get("/rqmspecificationaction/loadRqmSpecificationsList.erwin").param("projectId", String.valueOf(projectId))
				.param("subjectId", String.valueOf(subjectId)), "/rqmspecificationaction/loadRqmSpecificationsList.erwin");
		assertEquals("/WEB-INF/jsp/RequirementsManager/RQMSpecificationsGrid.jsp", grid.getResponse().getForwardedUrl());
		return (List<RQMSpecificationForm>) grid.getRequest().getAttribute("rqmSpecificationsList");
	}

	@Test
	void aProjectHoldsSubjectsAndSpecificationsOfUniqueNames() throws Exception {
		// Each test uses its own name prefix because the checks below show that project, subject
		// and specification names are refused when repeated.
		final int[] ids = specificationTree("Rqa");
		// Each duplicate insert replies false with the reason and null in the id field.
		assertEquals("false`Project RqaProject already exists`null", post("/insertNewRQMProject.erwin", "rqmProjectName", "RqaProject"));
		assertEquals("false`Subject RqaSubject already exists`null", post("/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmSubjectName", "RqaSubject",
				"rqmProjectId", String.valueOf(ids[0])));
		assertEquals("false`Specification RqaSpec already exists`null", post("/rqmspecificationaction/insertNewRQMSpecification.erwin",
				"specificationName", "RqaSpec", "projectId", String.valueOf(ids[0]), "subjectId", String.valueOf(ids[1]), "specificationTemplateId",
				String.valueOf(ids[2])));
		// A name of one space counts as missing, so the name is trimmed before the required check;
		// this request sends no template id.
		assertEquals("false`Specification name is required`null", post("/rqmspecificationaction/insertNewRQMSpecification.erwin",
				"specificationName", " ", "projectId", String.valueOf(ids[0]), "subjectId", String.valueOf(ids[1])));

		// subjectId -1 asks for the project's top level, where the one subject is the first entry
		// of rqmSubjectList.
		final MvcResult tree = call(get("/loadRequirementsTree.erwin").param("jsonString", "{\"userdata\":\"\",\"projectId\":\"" + ids[0]
				+ "\",\"subjectId\":\"-1\",\"parentSubjectId\":\"-1\"}"), "/loadRequirementsTree.erwin");
		assertEquals("RqaSubject", ((List<com.ads.requirementsmanager.form.RQMSubjectForm>) tree.getRequest().getAttribute("rqmSubjectList"))
				.get(0).getRqmSubjectName());
		// JSONObject.toMap lets the reply compare against a map of counts: one subject, one
		// specification and no specification artifacts yet.
		assertEquals(Map.of("specifications", 1, "subjects", 1, "specificationArtifacts", 0), new JSONObject(post("/getProjectDataCounts.erwin",
				"projectId", String.valueOf(ids[0]))).toMap());
		// The subject still holds the specification, so its deletion is refused; the specification
		// is deleted next, then the project.
		assertEquals("false`Subject RqaSubject cannot be deleted as it contains specifications or mappings",
				post("/rqmsubjectaction/deleteRQMSubject.erwin", "subjectId", String.valueOf(ids[1])));
		// specificationIds is one string inside jsonData, here a single id, and the reply counts
		// how many of the requested ids were deleted.
		assertEquals("true`1 of 1 specification(s) deleted", post("/rqmspecificationaction/deleteRQMSpecification.erwin", "jsonData",
				"{\"specificationIds\":\"" + ids[3] + "\"}"));
		assertEquals("true`Project RqaProject deleted successfully", post("/deleteRQMProject.erwin", "projectId", String.valueOf(ids[0])));
	}

	@Test
	void specificationArtifactsShowInTheTreeAndThePreview() throws Exception {
		final int[] ids = specificationTree("Rqb");
		// The template's one top-level artifact, under which the specification artifact is saved.
		final int artifactId = artifactId(ids[2]);
		final String saved = post("/rqmspecificationartifactaction/saveSpecificationArtifact.erwin", "formMode", "new", "specificationId",
				String.valueOf(ids[3]), "artifactId", String.valueOf(artifactId), "specificationArtifactName", "Login works", "description", "Must");
		assertTrue(saved.startsWith("true`"), saved);
		// Saving the same name again under the same specification and artifact is refused, with 0
		// in the id field.
		assertEquals("false`Login works already exists`0", post("/rqmspecificationartifactaction/saveSpecificationArtifact.erwin", "formMode", "new",
				"specificationId", String.valueOf(ids[3]), "artifactId", String.valueOf(artifactId), "specificationArtifactName", "Login works"));
		// After a specification artifact has been saved under this artifact, the editable check is
		// expected to reply false for it.
		assertEquals("false", post("/rqmartifactaction/isArtifactFromEditable.erwin", "artifactId", String.valueOf(artifactId)));
		// Sets notes on the specification's artifact; the preview below must show this text.
		assertEquals("true", post("/rqmspecificationaction/setSpecificationArtifactNotes.erwin", "specificationId", String.valueOf(ids[3]),
				"artifactId", String.valueOf(artifactId), "description", "Reviewed"));

		// The jsonString describes a selected specification node, with objectId and
		// SpecificationId both set to the specification id, so the reply carries
		// SpecificationXMLString for that specification.
		final MvcResult tree = call(get("/loadRequirementsTree.erwin").param("jsonString", "{\"userdata\":\"\",\"projectId\":\"" + ids[0]
				+ "\",\"subjectId\":\"" + ids[1] + "\",\"parentSubjectId\":\"-1\",\"objectId\":\"" + ids[3] + "\",\"templateId\":\"" + ids[2]
				+ "\",\"SpecificationId\":\"" + ids[3] + "\",\"SpecificationName\":\"RqbSpec\",\"status\":\"Active\"}"), "/loadRequirementsTree.erwin");
		// String.valueOf turns a missing attribute into the text null, so the assertion reports
		// that instead of throwing.
		final String xml = String.valueOf(tree.getRequest().getAttribute("SpecificationXMLString"));
		assertTrue(xml.contains("text=\"Requirements\"") && xml.contains("text=\"Login works\""), xml);
		final String preview = String.valueOf(call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post("/specificationPreview.erwin")
				.param("specificationId", String.valueOf(ids[3])).param("templateId", String.valueOf(ids[2])), "/specificationPreview.erwin")
				.getRequest().getAttribute("SpecificationXMLString"));
		// The preview escapes the space in the name as \x20, so the name is matched in that form,
		// and the notes set above must appear too.
		assertTrue(preview.contains("Login\\x20works") && preview.contains("Reviewed"), preview);
	}

	@Test
	void aNewVersionMakesTheOlderOnePassive() throws Exception {
		final int[] ids = specificationTree("Rqc");
		// Versioning keeps the specification and adds a new version of it to the same subject.
		assertEquals("true", post("/rqmspecificationaction/createNewVersion.erwin", "specificationId", String.valueOf(ids[3])));
		final List<RQMSpecificationForm> versions = specifications(ids[0], ids[1]);
		// Rows come back in version order, and only the newest stays Active; version 1.00 becomes
		// Passive.
		assertEquals(List.of("1.00:Passive", "2.00:Active"), versions.stream().map(s -> s.getSpecificationVersion() + ":" + s.getStatus()).toList());
		// The reply may name either version: replace turns 2.00 plus the new version's id into
		// 1.00 plus the first id. With ids 57 and 58, true`RqcSpec`2.00`58 becomes
		// true`RqcSpec`1.00`57, so both forms match.
		assertEquals("true`RqcSpec`1.00`" + ids[3], post("/rqmspecificationaction/isSpecificationAlreadyExists.erwin", "srcSpecId",
				String.valueOf(ids[3]), "tgtProjId", String.valueOf(ids[0]), "tgtSubId", String.valueOf(ids[1])).replace("2.00`" + versions.get(1)
						.getSpecificationId(), "1.00`" + ids[3]));
	}

	@Test
	void anExportedSpecificationImportsIntoAnotherSubject() throws Exception {
		final int[] ids = specificationTree("Rqd");
		// The one specification artifact saved here is what the data count of the imported copy
		// must show as 1.
		post("/rqmspecificationartifactaction/saveSpecificationArtifact.erwin", "formMode", "new", "specificationId", String.valueOf(ids[3]),
				"artifactId", String.valueOf(artifactId(ids[2])), "specificationArtifactName", "Audit trail");
		final MvcResult export = call(get("/rqmspecificationaction/exportSpecification.erwin").param("specificationId", String.valueOf(ids[3])),
				"/rqmspecificationaction/exportSpecification.erwin");
		// An exported specification is a ZIP archive, whose first two bytes are the letters PK.
		assertEquals("PK", new String(export.getResponse().getContentAsByteArray(), 0, 2));
		final Path zip = Files.createTempFile("rqd", ".zip");
		Files.write(zip, export.getResponse().getContentAsByteArray());
		final String other = post("/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmSubjectName", "RqdOther", "rqmProjectId", String.valueOf(ids[0]));
		// The import takes no file parameter; it reads the archive from the path in the session's
		// completePath attribute.
		session.setAttribute("completePath", zip.toString());
		assertEquals("true`Successfully Imported", post("/rqmspecificationaction/importSpecification.erwin", "projectId", String.valueOf(ids[0]),
				"subjectId", other.split("`")[2]));
		// The target subject held nothing before, so its first row is the imported specification;
		// it keeps its name and its template id, which is compared as a string.
		final RQMSpecificationForm imported = specifications(ids[0], Integer.parseInt(other.split("`")[2])).get(0);
		assertEquals("RqdSpec", imported.getSpecificationName());
		assertEquals(String.valueOf(ids[2]), imported.getSpecificationTemplateId());
		assertEquals("1", post("/rqmspecificationaction/getSpecificationDataCounts.erwin", "specificationId",
				String.valueOf(imported.getSpecificationId())));
		// The archive is written and the path set again before the second import, so it reads the
		// same export; importing into the same subject then fails on the name.
		Files.write(zip, export.getResponse().getContentAsByteArray());
		session.setAttribute("completePath", zip.toString());
		assertEquals("false`Specification RqdSpec already exists", post("/rqmspecificationaction/importSpecification.erwin", "projectId",
				String.valueOf(ids[0]), "subjectId", other.split("`")[2]));
	}

	@Test
	void selectedSpecificationsAreCopiedAndMovedToAnotherSubject() throws Exception {
		final int[] ids = specificationTree("Rqe");
		final String target = post("/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmSubjectName", "RqeTarget", "rqmProjectId", String.valueOf(ids[0]));
		// Tree nodes are colon-separated. A subject node is type, project, -1, subject id. A
		// specification node is type, project, subject, specification id, so project 7, subject 3
		// and specification 9 give Specification:7:3:9.
		final String targetNode = "Subject:" + ids[0] + ":-1:" + target.split("`")[2];
		final String sourceNode = "Specification:" + ids[0] + ":" + ids[1] + ":" + ids[3];
		// The copy preview lists each selected specification with existsInTarget, which is false
		// here because the target subject is new.
		final MvcResult grid = call(get("/specificationmulticopyaction/moveAllSelectedSpecifications.erwin").param("movingNodes", sourceNode)
				.param("targetNode", targetNode).param("actionType", "copy"), "/specificationmulticopyaction/moveAllSelectedSpecifications.erwin");
		assertEquals(Boolean.FALSE, ((List<Map<String, Object>>) grid.getRequest().getAttribute("moveSpecificationsVoList")).get(0).get("existsInTarget"));
		// Rows pick the specifications to copy and the name each one gets in the target; the copy
		// is named RqeCopy.
		final String rows = "[{\"specificationId\":" + ids[3] + ",\"name\":\"RqeCopy\"}]";
		final MvcResult copied = call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post("/specificationmulticopyaction/moveAllSpecifications.erwin")
				.param("targetNode", targetNode).param("moveSpecGridJSONData", rows).param("actionType", "copy"),
				"/specificationmulticopyaction/moveAllSpecifications.erwin");
		assertEquals("Success", ((List<Map<String, Object>>) copied.getRequest().getAttribute("specCopyStatusList")).get(0).get("status"));
		// A copy named RqeCopy is refused with false, since the target now holds that name, while
		// moving the original under its own name succeeds.
		assertEquals("false", post("/rqmspecificationaction/updateSpecification.erwin", "sid", sourceNode, "tid", targetNode, "mapName", "RqeCopy",
				"copyType", "copy"));
		assertEquals("true", post("/rqmspecificationaction/updateSpecification.erwin", "sid", sourceNode, "tid", targetNode, "mapName", "RqeSpec",
				"copyType", "move"));
		// After the move the source subject is empty, and the target holds the copy and the moved
		// original in that order.
		assertTrue(specifications(ids[0], ids[1]).isEmpty());
		assertEquals(List.of("RqeCopy", "RqeSpec"), specifications(ids[0], Integer.parseInt(target.split("`")[2])).stream()
				.map(RQMSpecificationForm::getSpecificationName).toList());
	}

	@Test
	void templatesInUseAndArtifactsOfOneNameAreRefused() throws Exception {
		final int[] ids = specificationTree("Rqf");
		// The artifact Requirements already exists from specificationTree, and the template cannot
		// be deleted while a specification follows it.
		assertEquals("false`Artifact Requirements already exists", post("/rqmartifactaction/saveRQMArtifactForm.erwin", "formMode", "new",
				"templateId", String.valueOf(ids[2]), "parentArtifactId", "-1", "artifactName", "Requirements"));
		assertEquals("false`Template RqfTemplate cannot be deleted as specifications follow it",
				post("/rqmtemplateaction/deleteSpecificationTemplate.erwin", "templateId", String.valueOf(ids[2])));
		// Unlike most replies, this one has no true or false prefix.
		assertEquals("Template RqfTemplate already exists", post("/rqmtemplateaction/addNewTemplate.erwin", "specificationTemplateName", "RqfTemplate"));
		final MvcResult export = call(get("/rqmtemplateaction/exportSpecificationTemplate.erwin").param("templateId", String.valueOf(ids[2])),
				"/rqmtemplateaction/exportSpecificationTemplate.erwin");
		final Path zip = Files.createTempFile("rqf", ".zip");
		Files.write(zip, export.getResponse().getContentAsByteArray());
		// Renaming frees the name RqfTemplate, so the import below can create the exported
		// template under it again; the boolean from startsWith is compared as text.
		assertEquals("true", post("/rqmtemplateaction/updateSpecificationTemplate.erwin", "specificationTemplateId", String.valueOf(ids[2]),
				"specificationTemplateName", "RqfRenamed").startsWith("Template RqfRenamed updated") + "");
		// As with specifications, the import takes no parameters and reads the archive named by
		// completePath in the session.
		session.setAttribute("completePath", zip.toString());
		assertEquals("true`Successfully Imported", post("/rqmtemplateaction/importSpecificationTemplate.erwin"));
		// The imported template is found by its old name and carries the exported top-level
		// artifact.
		assertEquals("Requirements", ((List<com.ads.requirementsmanager.form.RQMArtifactForm>) call(get("/rqmartifactaction/loadRqmArtifactsList.erwin")
				.param("templateId", String.valueOf(templateId("RqfTemplate"))).param("parentArtifactId", "-1"),
				"/rqmartifactaction/loadRqmArtifactsList.erwin").getRequest().getAttribute("rqmArtifactsList")).get(0).getArtifactName());
	}

	@Test
	void aSubjectWithParentZeroIsListedAtTheTopOfItsProject() throws Exception {
		// The tree is built by hand here because the subject needs rqmParentSubjectId 0, which
		// specificationTree does not send.
		assertTrue(post("/insertNewRQMProject.erwin", "rqmProjectName", "RqtProject").startsWith("true`"));
		final int projectId = projectId("RqtProject");
		assertTrue(post("/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmSubjectName", "RqtSubject", "rqmProjectId",
				String.valueOf(projectId), "rqmParentSubjectId", "0").startsWith("true`"));
		// A subject whose parent is 0 appears in allSubjectNames of the new-subject form, as the
		// only name in its fresh project.
		assertEquals(List.of("RqtSubject"), call(get("/rqmsubjectaction/loadNewSubjectForm.erwin").param("formMode", "new").param("projectId", String.valueOf(projectId)),
				"/rqmsubjectaction/loadNewSubjectForm.erwin").getRequest().getAttribute("allSubjectNames"));
	}
}
