package com.ads.util.scopeobject;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** Users and roles assigned to an object, and the access rights of a user. */
class AdsScopeObjectActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	@Test
	@SuppressWarnings("unchecked")
	void usersAssignedToAnObjectShowInTheirAccessRights() throws Exception {
		assertEquals("true`User(s) assigned/unassigned successfully", text(WebAppTestSupport.perform(session,
				post("/adsscopeobject/setScopeObjectData.erwin").param("objectId", "91501").param("objectTypeId", "1").param("scopeObjectTypeId", "46")
						.param("userDetailedJsonArray", "[{\"userId\":\"Administrator\"}]"), "/adsscopeobject/setScopeObjectData.erwin")));
		final List<ScopeObjectDetailsVo> users = (List<ScopeObjectDetailsVo>) WebAppTestSupport.perform(session,
				get("/adsscopeobject/loadAssignedUsers.erwin").param("objectId", "91501").param("objectTypeId", "1"), "/adsscopeobject/loadAssignedUsers.erwin")
				.getRequest().getAttribute("availableUsersDetails");
		assertEquals(List.of("Administrator:true"), users.stream().filter(u -> "Administrator".equals(u.getScopeObjectId()))
				.map(u -> u.getScopeObjectId() + ":" + u.isChecked()).toList());

		final Map<String, Object> page = new ObjectMapper().readValue(WebAppTestSupport.perform(session, post("/adsscopeobject/getAssignementDetails.erwin")
				.param("scopeObjectId", "Administrator").param("scopeObjectTypeId", "46").param("objectTypeId", "1").param("posStart", "0")
				.param("count", "10"), "/adsscopeobject/getAssignementDetails.erwin").getResponse().getContentAsString(), Map.class);
		assertEquals(1, page.get("totalCount"));
		assertEquals("91501", ((List<Map<String, Object>>) page.get("data")).get(0).get("objectId"));
		final List<Map<String, Object>> counts = new ObjectMapper().readValue(WebAppTestSupport.perform(session,
				post("/adsscopeobject/getUserRolesAssignmentCount.erwin").param("objectId", "Administrator").param("objectTypeId", "46")
						.param("includeRolesObjects", "true"), "/adsscopeobject/getUserRolesAssignmentCount.erwin").getResponse().getContentAsString(), List.class);
		assertEquals(1, counts.get(0).get("assignmentCount"));

		assertEquals("true`User(s) assigned/unassigned successfully", text(WebAppTestSupport.perform(session,
				post("/adsscopeobject/setScopeObjectData.erwin").param("objectId", "91501").param("objectTypeId", "1").param("scopeObjectTypeId", "46")
						.param("userDetailedJsonArray", "[]"), "/adsscopeobject/setScopeObjectData.erwin")));
		assertEquals(0, ((List<?>) WebAppTestSupport.perform(session, get("/adsscopeobject/getAssignedUsersDetails.erwin").param("objectId", "91501")
				.param("objectTypeId", "1"), "/adsscopeobject/getAssignedUsersDetails.erwin").getRequest().getAttribute("assignedUsersDetails")).size());
	}
}
