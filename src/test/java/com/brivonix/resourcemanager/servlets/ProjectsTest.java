/*
 * Runs the project screens of the resource manager through UsersTest's signed-in session: saving,
 * listing, editing and deleting projects, assigning users, and handling documents. Most write
 * endpoints answer with backtick-separated text whose first field is the outcome, such as "true"
 * or "success", and the helpers parse or match that text. Load endpoints forward to a JSP and
 * leave their data in a request attribute, which loaded reads back. Every test creates its own
 * uniquely named project first, since the session and database are shared.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.ProjectForm;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/** Projects, their users and their documents. */
class ProjectsTest {

	@BeforeAll
	static void signIn() throws Exception {
		// Signs in the session kept in UsersTest that every call below goes through.
		UsersTest.signIn();
	}

	static String text(final MvcResult result) {
		return UsersTest.text(result);
	}

	static String saveProject(final String name) throws Exception {
		// The description carries an "&nbsp;" entity; loading the project later returns it as a
		// plain space.
		return text(UsersTest.call(post("/Projects/saveProject.erwin").param("projectName", name).param("projectDescription", "About&nbsp;" + name)
				.param("projectCostCenter", "CC1").param("projectETL", "SQL"), "/Projects/saveProject.erwin"));
	}

	static String projectId(final String name) throws Exception {
		final String saved = saveProject(name);
		// A save answers "success`<id>`Project added successfully."; the match rejects any other
		// answer before the id is split out.
		assertTrue(saved.matches("success`\\d+`Project added successfully\\."), saved);
		// The new project id is the second backtick-separated field.
		return saved.split("`")[1];
	}

	static String listedProjects() throws Exception {
		return UsersTest.call(post("/Projects/getAllMappingProjects.erwin"), "/Projects/getAllMappingProjects.erwin").getResponse()
				.getContentAsString();
	}

	static Object loaded(final String attribute, final String path, final String id) throws Exception {
		// The id goes as the projectId parameter; the result is read from the request attribute,
		// not the body.
		return UsersTest.call(get(path).param("projectId", id), path).getRequest().getAttribute(attribute);
	}

	@SuppressWarnings("unchecked")
	static List<ProjectDocumentVo> documents(final String id) throws Exception {
		return (List<ProjectDocumentVo>) loaded("projectDocuments", "/ProjectDocuments/getProjectDocuments.erwin", id);
	}

	static List<ProjectUserVo> projectUsers(final String id) throws Exception {
		// The users attribute is a ProjectVo whose user list holds the assigned users.
		return ((ProjectVo) loaded("projectUsers", "/ProjectUsers/getProjectUsers.erwin", id)).getProjectUserVO();
	}

	@Test
	void projectsAreCreatedListedEditedAndDeleted() throws Exception {
		final String alpha = projectId("RMP Alpha");
		final String beta = projectId("RMP Beta");
		// A second save under the same name is refused with this exact text.
		assertEquals("dbfailure`Already exists.", saveProject("RMP Alpha"));
		assertTrue(listedProjects().contains("RMP Alpha") && listedProjects().contains("RMP Beta"));

		final MvcResult details = UsersTest.call(get("/Projects/loadProjectDetails.erwin").param("projectId", alpha),
				"/Projects/loadProjectDetails.erwin");
		assertEquals("/WEB-INF/loadProjectDetails.jsp", UsersTest.view(details));
		// The description saved as "About&nbsp;RMP Alpha" is read back with a real space.
		assertEquals("About RMP Alpha", ((ProjectForm) details.getRequest().getAttribute("projectDetails")).getProjectDescription());

		assertTrue(text(UsersTest.call(post("/Projects/editProjectDetails.erwin").param("projectId", alpha).param("projectName", "RMP Alpha2 ")
				.param("projectDescription", "Edited").param("projectETL", "SQL"), "/Projects/editProjectDetails.erwin")).startsWith("true`"));
		assertTrue(listedProjects().contains("RMP Alpha2"));

		// The counts parameter goes along with the delete request; the answer starts with "true`"
		// on success.
		assertTrue(text(UsersTest.call(post("/Projects/deleteProjectWithAllData.erwin").param("projectId", beta).param("counts", "0"),
				"/Projects/deleteProjectWithAllData.erwin")).startsWith("true`"));
		assertFalse(listedProjects().contains("RMP Beta"));
	}

	@Test
	void projectUsersAreAddedEditedAndRemoved() throws Exception {
		final String id = projectId("RMP Team");
		UsersTest.addUser("RMU_Pu1", "N");
		UsersTest.addUser("RMU_Pu2", "N");
		// The empty entry between the two commas adds no user, so exactly two are assigned.
		assertTrue(text(UsersTest.call(post("/ProjectUsers/addProjectUserById.erwin").param("projectId", id).param("allUsers", "RMU_Pu1,,RMU_Pu2"),
				"/ProjectUsers/addProjectUserById.erwin")).startsWith("true`"));
		List<ProjectUserVo> users = projectUsers(id);
		// Ids are sorted because the listing order is not asserted.
		assertEquals(List.of("RMU_Pu1", "RMU_Pu2"), users.stream().map(ProjectUserVo::getUserId).sorted().toList());

		assertTrue(text(UsersTest.call(post("/ProjectUsers/editProjectUser.erwin").param("projectId", id).param("userId", "RMU_Pu1")
				.param("assignedUserRoles", "Administrator").param("assignedResponsibilities", "Reviews"), "/ProjectUsers/editProjectUser.erwin"))
				.startsWith("true`"));
		final MvcResult edit = UsersTest.call(get("/ProjectUsers/getProjectUserById.erwin").param("projectId", id).param("projectUserId", "RMU_Pu1"),
				"/ProjectUsers/getProjectUserById.erwin");
		assertEquals("/WEB-INF/EditProjectUserDetails.jsp", UsersTest.view(edit));

		assertTrue(text(UsersTest.call(post("/ProjectUsers/deleteProjectUser.erwin").param("projectId", id).param("userId", "RMU_Pu2"),
				"/ProjectUsers/deleteProjectUser.erwin")).startsWith("true`"));
		users = projectUsers(id);
		assertEquals(List.of("RMU_Pu1"), users.stream().map(ProjectUserVo::getUserId).toList());
	}

	@Test
	void projectDocumentsAreListedViewedAndDeletedButNotAddedWithoutALicence() throws Exception {
		final String id = projectId("RMP Docs");
		// Without a licence, adding a document is refused with an authorisation failure and code
		// 500.
		assertEquals("authfailure`New Project Document cannot be created. Please contact your Administrator`500",
				text(UsersTest.call(post("/ProjectDocuments/addProjectDocument.erwin").param("projectId", id).param("projectDocName", "Spec"),
						"/ProjectDocuments/addProjectDocument.erwin")));
		// documents as a licensed add leaves them
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, OBJECT_DOC_LINK, "
						+ "APPROVAL_REQD_FLAG, CREATED_BY) VALUES (?, ?, ?, 'http://example.org/doc', 'N', 'Administrator')")) {
			for (final int doc : new int[] { 1, 2 }) {
				// Ids are derived per project so tests do not collide: for project 7 this gives
				// 990071 and 990072.
				ps.setInt(1, 990000 + Integer.parseInt(id) * 10 + doc);
				ps.setInt(2, Integer.parseInt(id));
				ps.setString(3, "RMD Doc" + doc);
				ps.executeUpdate();
			}
		}
		final String first = String.valueOf(990000 + Integer.parseInt(id) * 10 + 1);
		List<ProjectDocumentVo> docs = documents(id);
		// The listing is asserted in insertion order without sorting.
		assertEquals(List.of("RMD Doc1", "RMD Doc2"), docs.stream().map(ProjectDocumentVo::getProjDocName).toList());
		final MvcResult view = UsersTest.call(get("/ProjectDocuments/viewProjDocumentDetails.erwin").param("projectId", id).param("docId", first),
				"/ProjectDocuments/viewProjDocumentDetails.erwin");
		assertEquals("/WEB-INF/ProjectDocumentForm.jsp", UsersTest.view(view));

		assertTrue(text(UsersTest.call(post("/ProjectDocuments/deleteProjectDoc.erwin").param("projId", id).param("projDocId", first),
				"/ProjectDocuments/deleteProjectDoc.erwin")).startsWith("true`"));
		docs = documents(id);
		assertEquals(List.of("RMD Doc2"), docs.stream().map(ProjectDocumentVo::getProjDocName).toList());
	}

	@Test
	void aDocumentFileOutsideTheDocumentFoldersIsRefused() throws Exception {
		// A path outside the document folders is put in the session where the add reads its file.
		UsersTest.session.setAttribute("completePath", "/etc/RMD_spec.pdf");
		try {
			// The path is checked, and refused as an invalid file format, whatever the project.
			assertEquals("failure`Invalid File Format", text(UsersTest.call(post("/ProjectDocuments/addProjectDocument.erwin")
					.param("projectId", "1").param("projectDocName", "Spec"), "/ProjectDocuments/addProjectDocument.erwin")));
		} finally {
			// Removed in finally because the session is shared with every other test in these
			// classes.
			UsersTest.session.removeAttribute("completePath");
		}
	}

	@Test
	void theUsersSentReplaceAProjectsUsersAndThoseKeptKeepTheirRow() throws Exception {
		final String id = projectId("RMP Crew");
		UsersTest.addUser("RMU_Pc1", "N");
		UsersTest.addUser("RMU_Pc2", "N");
		UsersTest.call(post("/ProjectUsers/addProjectUserById.erwin").param("projectId", id).param("allUsers", "RMU_Pc1,RMU_Pc2"),
				"/ProjectUsers/addProjectUserById.erwin");
		UsersTest.call(post("/ProjectUsers/editProjectUser.erwin").param("projectId", id).param("userId", "RMU_Pc1")
				.param("assignedUserRoles", "Administrator").param("assignedResponsibilities", "Lead"), "/ProjectUsers/editProjectUser.erwin");
		// Sending only Pc1 replaces the user list, so Pc2 is removed.
		UsersTest.call(post("/ProjectUsers/addProjectUserById.erwin").param("projectId", id).param("allUsers", "RMU_Pc1"),
				"/ProjectUsers/addProjectUserById.erwin");
		final List<ProjectUserVo> users = projectUsers(id);
		assertEquals(List.of("RMU_Pc1"), users.stream().map(ProjectUserVo::getUserId).toList());
		// Pc1 kept its row, so the responsibility set by the earlier edit survives the replace.
		assertEquals("Lead", users.get(0).getAssignedResponsibilties());
	}
}
