/*
 * Stores three listeners as database rows, has the events manager load them, then sends an event
 * to the broadcast endpoint and waits for the listeners to record it. Recorder appends to the
 * static list RECEIVED, which the test reads after polling, so that list links the listener calls,
 * which may run on other threads, to the assertion.
 */
package com.raldaro.events.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.brivonix.cat.action.CatFixtures;
import com.raldaro.events.EventsManager;
import com.raldaro.spring.WebAppTestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Events another instance broadcasts to this one reach the listeners stored for them, as the start loads them. */
class BroadcastActionTest {

	/**
	 * Synchronized because listeners may add to it from another thread while the test polls it.
	 */
	private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

	/** A listener as one is stored: its class and its state (the name) as JSON. */
	public static class Recorder extends EventListener {
		/**
		 * Never assigned in this code; its value comes only from the stored JSON state.
		 */
		private String name;

		@Override
		public void onEvent(final Event event) {
			// Records name:eventType:nodeId, for example created:CREATE:41.
			RECEIVED.add(name + ":" + event.getEventType() + ":" + event.getNode().getNodeId());
		}
	}

	/**
	 * Inserts a BGM_TERM row naming Recorder as the class, {"name":...} as its state, the rule
	 * script, and the marker sc- plus the name, which the count below selects on.
	 */
	private static void listener(final String eventType, final String name, final String rule) throws Exception {
		CatFixtures.insert("INSERT INTO APP_INSTANCE_LISTENERS (EVENTTYPE, NODETYPE, LISTENERCLASS, LISTENEROBJECT, RULESCRIPT, MARKER) VALUES (?, "
				+ "'BGM_TERM', ?, ?, ?, ?)", eventType, Recorder.class.getName(), "{\"name\":\"" + name + "\"}", rule, "sc-" + name);
	}

	@Test
	void anEventBroadcastToThisInstanceReachesTheStoredListenersWhoseRuleMatches() throws Exception {
		// Only this listener should fire: the UPDATE one has another event type, and the other
		// CREATE rule matches node 42, not 41.
		listener("CREATE", "created", "function matchAll(node) { return node.getNodeId() == '41'; }");
		listener("UPDATE", "updated", "function matchAll(node) { return true; }");
		listener("CREATE", "other", "function matchAll(node) { return node.getNodeId() == '42'; }");
		EventsManager.getInstance().loadListeners();
		// After loading, all three sc- rows must have ACTIVEINSTANCE above zero.
		assertEquals(List.of("3"), CatFixtures.column("SELECT COUNT(*) FROM APP_INSTANCE_LISTENERS WHERE MARKER LIKE 'sc-%' AND ACTIVEINSTANCE > 0"));

		WebAppTestSupport.mvc().perform(get("/BroadcastAction/fireEvent.erwin").servletPath("/BroadcastAction/fireEvent.erwin")
				.param("modelData", "{\"eventType\":\"CREATE\",\"node\":{\"nodeType\":\"BGM_TERM\",\"nodeId\":\"41\"}}"));
		// Polls up to 100 times, 50 ms apart (about 5 seconds), for the first entry; the extra 200
		// ms then gives a wrongly matching listener time to add a second entry before the
		// exact-list check.
		for (int wait = 0; wait < 100 && RECEIVED.isEmpty(); wait++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		assertEquals(List.of("created:CREATE:41"), RECEIVED);
	}
}
