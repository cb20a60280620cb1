/*
 * Tests tasks (chat topics) through the chat endpoints with one signed-in session shared by every
 * test. Before the tests, user RqChatPeer is inserted, and a fake websocket page is registered for
 * that user through the server's CHAT_NOTIFICATION message. The page is made from two dynamic
 * proxies, and whatever the server sends it is collected in PEER_PAGE. call posts parameter pairs
 * and returns the body text. addTask creates a task on object 91601 assigned to RqChatPeer and
 * returns its id. Task list answers are hex-escaped, so decode restores the JSON before parsing.
 * The tests share the database and the list, and their task names start with Rqc.
 */
package com.ads.collaboration.chat;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.websocket.WebSocketServer;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import jakarta.websocket.RemoteEndpoint;
import jakarta.websocket.Session;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Tasks (topics) and their messages: the assigned users' open pages are told, and the task list filters, sorts and pages. */
class ChatActionTest {

	/**
	 * Signed in once before all tests and reused by call and every test.
	 */
	private static MockHttpSession session;

	/** What the open page of the user RqChatPeer was sent. */
	private static final List<String> PEER_PAGE = new ArrayList<>();

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('RqChatPeer', 'Chat Peer')");
		}
		// Only sendText is recorded, with its text argument. Every other method of the remote
		// answers null.
		final RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (proxy, method, args) -> {
					if ("sendText".equals(method.getName())) {
						PEER_PAGE.add((String) args[0]);
					}
					return null;
				});
		// The page reports itself open and hands out the recording remote. It has a fixed hash
		// code of 1 and equals only itself; any other method answers null.
		final Session page = (Session) Proxy.newProxyInstance(ChatActionTest.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) ? Boolean.TRUE : "getBasicRemote".equals(method.getName()) ? remote
						: "hashCode".equals(method.getName()) ? 1 : "equals".equals(method.getName()) ? proxy == args[0] : null);
		// The jobId field names the user, so this registers the fake page as RqChatPeer's open
		// page for later notifications.
		new WebSocketServer().onMessage("{\"actionName\":\"CHAT_NOTIFICATION\",\"jobId\":\"RqChatPeer\"}", page);
	}

	/**
	 * params are read as name/value pairs. An odd count would index past the end when it reaches
	 * the last name.
	 */
	static String call(final String path, final String... params) throws Exception {
		final MockHttpServletRequestBuilder request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return text(WebAppTestSupport.perform(session, request, path));
	}

	/**
	 * Every task is assigned to RqChatPeer on object type 1, object 91601, with status OPEN; only
	 * the name and type vary.
	 */
	static int addTask(final String name, final String type) throws Exception {
		final String added = call("/chataction/addTopic.erwin", "TopicName", name, "TopicDescription", "Check it", "isArchieved", "N",
				"objectTypeId", "1", "objectId", "91601", "assignedUsers", "RqChatPeer", "muteFlag", "N", "taskType", type, "taskStatus", "OPEN");
		// A created task answers "1-" followed by its id, for example "1-42", from which
		// substring(2) yields 42. Any other answer fails with the answer as message.
		assertTrue(added.startsWith("1-"), added);
		return Integer.parseInt(added.substring(2));
	}

	/** The JSON of an answer the action encoded for JavaScript. */
	static String decode(final String encoded) {
		final Matcher hex = Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(encoded);
		final StringBuilder decoded = new StringBuilder();
		while (hex.find()) {
			hex.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(hex.group(1), 16))));
		}
		return hex.appendTail(decoded).toString();
	}

	@Test
	void theAssignedUsersPagesAreToldOfNewTasksAndMessages() throws Exception {
		// The list is shared across tests, so it is emptied before this test reads the first
		// message sent to the peer.
		PEER_PAGE.clear();
		final int task = addTask("RqcReviewTerms", "Review");
		// Creating the task sends the peer REFRESH_TOPIC as its first message.
		assertEquals("REFRESH_TOPIC", new JSONObject(PEER_PAGE.get(0)).getString("type"));
		call("/chataction/addMessage.erwin", "TopicId", String.valueOf(task), "chatMsgContent", "Please look");
		// Only the newest message to the peer is checked. After posting to the task it must be
		// NEW_MESSAGE.
		assertEquals("NEW_MESSAGE", new JSONObject(PEER_PAGE.get(PEER_PAGE.size() - 1)).getString("type"));
	}

	@Test
	void anAccessRequestIsAnswered() throws Exception {
		final int task = addTask("RqcAccess", "Access");
		// Answering the access request, here approved with a comment, returns the text "true".
		assertEquals("true", call("/chataction/updateTaskAccesRequest.erwin", "taskId", String.valueOf(task), "TopicName", "RqcAccess",
				"accessRequestResponse", "Approved", "accesResponseComment", "Granted"));
	}

	@Test
	void theTaskListKeepsToItsFiltersAndOrder() throws Exception {
		// All three tasks sit on object 91601 with the other tests' tasks. Only RqcAlpha and
		// RqcBeta are of type Approve, and no other test creates that type.
		addTask("RqcAlpha", "Approve");
		addTask("RqcBeta", "Approve");
		addTask("RqcGamma", "Fix");
		// The filter keeps type Approve among tasks matching "Rqc", so the total is 2. Sorting by
		// Header descending puts RqcBeta before RqcAlpha.
		final JSONObject approvals = new JSONObject(decode(call("/chataction/getAllTasksJSON.erwin", "currentPage", "1", "searchFilter", "Rqc",
				"filterList", "[{\"field\":\"taskType\",\"values\":[\"Approve\"]}]", "sortType", "Header", "orderType", "DESC", "objectId", "91601",
				"objectTypeId", "1", "isAdminView", "true", "filtersCountRequired", "true")));
		final JSONArray data = approvals.getJSONArray("data");
		assertEquals(2, approvals.getInt("total"));
		assertEquals("RqcBeta", data.getJSONObject(0).getString("Header"));
		assertEquals("RqcAlpha", data.getJSONObject(1).getString("Header"));
		// No task is created on object 91602, so the same search there totals zero.
		assertEquals(0, new JSONObject(decode(call("/chataction/getAllTasksJSON.erwin", "currentPage", "1", "searchFilter", "Rqc", "filterList", "[]",
				"objectId", "91602", "objectTypeId", "1", "isAdminView", "true"))).getInt("total"));
	}

	@Test
	void aTaskWithoutAStatusIsListedAsOpen() throws Exception {
		// taskStatus is left out of this request. The OPEN tab must still list the task as its one
		// match.
		final String added = call("/chataction/addTopic.erwin", "TopicName", "RqcNoStatus", "TopicDescription", "Check it", "isArchieved", "N",
				"objectTypeId", "1", "objectId", "91603", "assignedUsers", "RqChatPeer", "muteFlag", "N", "taskType", "Fix");
		assertTrue(added.startsWith("1-"), added);
		assertEquals(1, new JSONObject(decode(call("/chataction/getAllTasksJSON.erwin", "currentPage", "1", "tabFilter", "OPEN", "searchFilter", "RqcNoStatus",
				"filterList", "[]", "objectId", "91603", "objectTypeId", "1", "isAdminView", "true"))).getInt("total"));
	}

	@Test
	void onlyItsCreatorDeletesATask() throws Exception {
		final int task = addTask("RqcNotMine", "Fix");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The creator is changed directly in the table so the signed-in user is no longer the
			// creator. The delete request that follows must then leave IS_DELETED at 0.
			st.executeUpdate("UPDATE CHAT_THREAD SET CREATED_BY = 'RqChatPeer' WHERE THREAD_ID = " + task);
			call("/chataction/deleteTopic.erwin", "topicid", String.valueOf(task));
			final ResultSet rs = st.executeQuery("SELECT IS_DELETED FROM CHAT_THREAD WHERE THREAD_ID = " + task);
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1));
		}
	}
}
