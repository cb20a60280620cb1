/*
 * Opens two module pages with GET under one shared session and checks that each forwards to its
 * JSP, with the request parameters copied into request attributes.
 */
package com.raldaro.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The module pages open with what they were asked to show. */
class ModulesControllerTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	@Test
	void theSystemManagerOpensOnTheSharedObject() throws Exception {
		// The page must forward to SystemManager.jsp and expose objectId and shareNodeId as
		// attributes; objectTypeId is sent but not checked.
		final MvcResult page = WebAppTestSupport.perform(session, get("/systemManager.erwin").param("objectId", "12").param("objectTypeId", "3")
				.param("shareNodeId", "7"), "/systemManager.erwin");
		assertEquals("/WEB-INF/jsp/SystemManager.jsp", page.getResponse().getForwardedUrl());
		assertEquals("12", page.getRequest().getAttribute("objectId"));
		assertEquals("7", page.getRequest().getAttribute("shareNodeId"));
	}

	@Test
	void theActionCenterOpensOnItsTab() throws Exception {
		// The tab filter sent as a parameter must come back as the tabFilter request attribute on
		// the MyActionCenter page.
		final MvcResult page = WebAppTestSupport.perform(session, get("/myactioncenter.erwin").param("tabFilter", "MY_TASKS"), "/myactioncenter.erwin");
		assertEquals("/WEB-INF/jsp/DiscoverAssets/MyActionCenter.jsp", page.getResponse().getForwardedUrl());
		assertEquals("MY_TASKS", page.getRequest().getAttribute("tabFilter"));
	}
}
