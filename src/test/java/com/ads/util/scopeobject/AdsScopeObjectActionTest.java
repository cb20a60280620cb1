/*
 * Tests the scope-assignment endpoints. An administrator session opened in @BeforeAll makes the
 * assignment calls. Sessions from signedInAs stand in for plain users: their UserDetails are
 * rewritten with a new user id and no roles. Users, roles and assignments checked afterwards are
 * written or read with raw SQL. Each test uses its own object ids and RqScope-prefixed user ids,
 * so one test's rows do not change another's results.
 */
package com.ads.util.scopeobject;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** Users and roles assigned to an object, and the access rights of a user. */
class AdsScopeObjectActionTest {

	/**
	 * The administrator session shared by the assignment calls.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	@Test
	@SuppressWarnings("unchecked")
	void usersAssignedToAnObjectShowInTheirAccessRights() throws Exception {
		// a user of its own, whom no other test assigns anything
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('RqScopeAssignee', 'RqScopeAssignee')");
		// Assigns the user to object 91501 of object type 1 under scope type 46. These tests use
		// type 46 with user ids and type 47 with role ids. The reply is "true`" followed by a
		// message.
		assertEquals("true`User(s) assigned/unassigned successfully", text(WebAppTestSupport.perform(session,
				post("/adsscopeobject/setScopeObjectData.erwin").param("objectId", "91501").param("objectTypeId", "1").param("scopeObjectTypeId", "46")
						.param("userDetailedJsonArray", "[{\"userId\":\"RqScopeAssignee\"}]"), "/adsscopeobject/setScopeObjectData.erwin")));
		// The user list comes from the request attribute availableUsersDetails. Only this user's
		// entry is kept, and checked true marks it as assigned.
		final List<ScopeObjectDetailsVo> users = (List<ScopeObjectDetailsVo>) WebAppTestSupport.perform(session,
				get("/adsscopeobject/loadAssignedUsers.erwin").param("objectId", "91501").param("objectTypeId", "1"), "/adsscopeobject/loadAssignedUsers.erwin")
				.getRequest().getAttribute("availableUsersDetails");
		assertEquals(List.of("RqScopeAssignee:true"), users.stream().filter(u -> "RqScopeAssignee".equals(u.getScopeObjectId()))
				.map(u -> u.getScopeObjectId() + ":" + u.isChecked()).toList());

		// The same assignment is read from the user's side, one page of up to 10 rows from
		// position 0. Jackson parses totalCount as an Integer, so it is compared with the int 1.
		final Map<String, Object> page = new ObjectMapper().readValue(WebAppTestSupport.perform(session, post("/adsscopeobject/getAssignementDetails.erwin")
				.param("scopeObjectId", "RqScopeAssignee").param("scopeObjectTypeId", "46").param("objectTypeId", "1").param("posStart", "0")
				.param("count", "10"), "/adsscopeobject/getAssignementDetails.erwin").getResponse().getContentAsString(), Map.class);
		assertEquals(1, page.get("totalCount"));
		assertEquals("91501", ((List<Map<String, Object>>) page.get("data")).get(0).get("objectId"));
		// With includeRolesObjects true, the first entry's assignmentCount must be 1 for the
		// single object assigned.
		final List<Map<String, Object>> counts = new ObjectMapper().readValue(WebAppTestSupport.perform(session,
				post("/adsscopeobject/getUserRolesAssignmentCount.erwin").param("objectId", "RqScopeAssignee").param("objectTypeId", "46")
						.param("includeRolesObjects", "true"), "/adsscopeobject/getUserRolesAssignmentCount.erwin").getResponse().getContentAsString(), List.class);
		assertEquals(1, counts.get(0).get("assignmentCount"));

		// An empty array unassigns every user of the object, and the assigned-users list then
		// comes back empty.
		assertEquals("true`User(s) assigned/unassigned successfully", text(WebAppTestSupport.perform(session,
				post("/adsscopeobject/setScopeObjectData.erwin").param("objectId", "91501").param("objectTypeId", "1").param("scopeObjectTypeId", "46")
						.param("userDetailedJsonArray", "[]"), "/adsscopeobject/setScopeObjectData.erwin")));
		assertEquals(0, ((List<?>) WebAppTestSupport.perform(session, get("/adsscopeobject/getAssignedUsersDetails.erwin").param("objectId", "91501")
				.param("objectTypeId", "1"), "/adsscopeobject/getAssignedUsersDetails.erwin").getRequest().getAttribute("assignedUsersDetails")).size());
	}

	/**
	 * Saves with objectTypeId 2, the environments the tests below open. A null scopeObjectId sends
	 * "[]", which clears the object's assignments of that scope type.
	 */
	private static String save(String objectId, String scopeObjectTypeId, String scopeObjectId) throws Exception {
		return text(WebAppTestSupport.perform(session, post("/adsscopeobject/saveADSScopeObjects.erwin").param("objectId", objectId)
				.param("objectTypeId", "2").param("scopeObjectTypeId", scopeObjectTypeId)
				.param("scopeObjectDetails", scopeObjectId == null ? "[]" : "[{\"scopeObjectId\":\"" + scopeObjectId + "\"}]"), "/adsscopeobject/saveADSScopeObjects.erwin"));
	}

	/**
	 * Returns the text "true" or "false": whether the given session may open the environment.
	 */
	private static String opens(MockHttpSession viewer, String environmentId) throws Exception {
		return text(WebAppTestSupport.perform(viewer, post("/adsscopeobject/isScopeExists.erwin").param("objectId", environmentId).param("objectTypeId", "2"),
				"/adsscopeobject/isScopeExists.erwin"));
	}

	/**
	 * Runs one raw update statement on a pooled connection; the connection and statement close on
	 * return.
	 */
	private static void sql(String statement) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
			st.executeUpdate(statement);
		}
	}

	/** The session of a user who holds no role permission (no administrator), so each environment is checked for his assignment. */
	private static MockHttpSession signedInAs(String userId) throws Exception {
		// The user row is inserted first. Then an administrator session's UserDetails is changed
		// in place, with its user id swapped and its role list emptied, so later checks run as
		// this user.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('" + userId + "', '" + userId + "')");
		final MockHttpSession viewer = WebAppTestSupport.signedIn();
		final UserDetails details = (UserDetails) viewer.getAttribute("userDetails");
		details.setUserId(userId);
		details.setRolesVo(new ArrayList<>());
		return viewer;
	}

	@Test
	void anEnvironmentAssignedOnTheScopeScreenIsOpenToItsUserAndToTheUsersOfItsRole() throws Exception {
		final MockHttpSession viewer = signedInAs("RqScopeViewer");
		// The role and the viewer's membership go straight into the database. The session's role
		// list stays empty.
		sql("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES ('com.ads.roles.RqScopeReaders', 'RqScopeReaders')");
		sql("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('RqScopeViewer', 'com.ads.roles.RqScopeReaders')");
		String role;
		// The role's RO_ID is read back because the role assignment below is saved with that id,
		// not with ROLE_ID.
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'RqScopeReaders'")) {
			assertTrue(rs.next());
			role = rs.getString(1);
		}
		// Before any assignment, neither environment opens to the viewer.
		assertEquals(List.of("false", "false"), List.of(opens(viewer, "91601"), opens(viewer, "91602")));
		assertEquals("true`Role(s) assigned/unassigned successfully", save("91601", "46", "RqScopeViewer"));
		// Environment 91602 is reached only through the viewer's role, assigned under scope type
		// 47.
		save("91602", "47", role);
		assertEquals(List.of("true", "true"), List.of(opens(viewer, "91601"), opens(viewer, "91602")));
		// Clearing the user assignment closes 91601 again. The role assignment on 91602 is left as
		// it was.
		save("91601", "46", null);
		assertEquals("false", opens(viewer, "91601"));
	}

	@Test
	void aDeletedUserLeavesNoScopeAssignments() throws Exception {
		// Only the user row is needed here; the session returned is not used.
		signedInAs("RqScopeLeaver");
		save("91603", "46", "RqScopeLeaver");
		// The user is deleted through the administrator session, and the reply must start with
		// "true`".
		assertTrue(text(WebAppTestSupport.perform(session, post("/Users/deleteUser.erwin").param("userId", "RqScopeLeaver"), "/Users/deleteUser.erwin"))
				.startsWith("true`"));
		// No scope rows may remain for environment 91603 of object type 2 once its only assignee
		// is deleted.
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_ID = 91603 AND OBJECT_TYPE_ID = 2")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}
}
