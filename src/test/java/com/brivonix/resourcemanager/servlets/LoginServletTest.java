/*
 * Drives sign-in, sign-out, the password change, the forgotten password and the licence agreement
 * page through MockMvc from WebAppTestSupport. Each request sets a servlet path equal to its URL,
 * because MockMvc does not derive one and the dispatch depends on it. Posts from a signed-out
 * client carry a CSRF token through csrf(). The password tests add their own users through
 * UsersTest and check the stored password with ApplicationUtil.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ads.api.util.EmailUtilTest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.test.web.servlet.MvcResult;

/** Sign-in through the real security configuration, up to the licence check that no licence here passes. */
class LoginServletTest {

	@Test
	void loginPageShows() throws Exception {
		// A request without a session is forwarded to the sign-in page.
		WebAppTestSupport.mvc().perform(get("/welcome.erwin").servletPath("/welcome.erwin"))
				.andExpect(status().isOk()).andExpect(forwardedUrl("/WEB-INF/jsp/welcome.jsp"));
	}

	@Test
	void wrongPasswordIsRefusedWithTheFailureHandlersMessage() throws Exception {
		// The posted parameter names are the ones the security configuration reads.
		final MvcResult result = WebAppTestSupport.mvc().perform(post("/j_spring_security_check").servletPath("/j_spring_security_check")
				.param("j_username", "Administrator").param("j_password", "not-the-password").with(csrf()))
				.andExpect(status().is3xxRedirection()).andReturn();
		final String target = result.getResponse().getRedirectedUrl();
		// Only the prefix is checked, since the value after passwordwrong= is not fixed here.
		assertTrue(target.startsWith("/welcome.erwin?errorcode=1&passwordwrong="), target);
	}

	@Test
	void rightPasswordPassesTheCredentialsAndStopsAtTheLicence() throws Exception {
		final MvcResult signIn = WebAppTestSupport.mvc().perform(post("/j_spring_security_check").servletPath("/j_spring_security_check")
				.param("j_username", "Administrator").param("j_password", "Admin@123").with(csrf()))
				.andExpect(status().is3xxRedirection()).andReturn();
		final String landing = signIn.getResponse().getRedirectedUrl();
		assertTrue(landing.startsWith("/postLogin.erwin?"), landing);
		// The sign-in session is reused so the post-login request sees the credentials it stored.
		final MockHttpSession session = (MockHttpSession) signIn.getRequest().getSession();
		final MvcResult postLogin = WebAppTestSupport.mvc().perform(get(landing).servletPath("/postLogin.erwin").session(session).with(csrf()))
				.andExpect(status().is3xxRedirection()).andReturn();
		// With no valid licence, the post-login step sends the user back to the sign-in page, with
		// no leading slash.
		assertEquals("welcome.erwin?errorcode=1&", postLogin.getResponse().getRedirectedUrl());
		// The reason is left in the session under ERROR for the sign-in page to show.
		final RequestStatus licence = (RequestStatus) postLogin.getRequest().getSession().getAttribute("ERROR");
		assertTrue(licence.getStatusMessage().contains("license has expired"), licence.getStatusMessage());
	}

	@Test
	void logoutEndsTheSession() throws Exception {
		final MockHttpSession session = new MockHttpSession();
		WebAppTestSupport.mvc().perform(get("/logout.erwin").servletPath("/logout.erwin").session(session).with(csrf()))
				.andExpect(redirectedUrl("/welcome.erwin"));
		// A new, unauthenticated session is still invalidated by logout.
		assertTrue(session.isInvalid());
	}

	@Test
	void theSignedInPageSignsOutByItsLink() throws Exception {
		// A signed-in session is forwarded to the signed-in page, which holds the sign-out link.
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final MvcResult page = WebAppTestSupport.mvc().perform(get("/welcome.erwin").servletPath("/welcome.erwin").session(session))
				.andExpect(forwardedUrl("/WEB-INF/jsp/LoggedIn.jsp")).andReturn();
		// the link as LoggedIn.jsp writes it, with the values the request gives its expressions
		final CsrfToken token = (CsrfToken) page.getRequest().getAttribute("_csrf");
		// The regex matches the whole file and keeps the href of the last anchor, because the
		// leading .* is greedy; the path is relative, so the test must run from the project root,
		// and the context path is empty under MockMvc.
		final String link = Files.readString(Paths.get("src/main/webapp/WEB-INF/jsp/LoggedIn.jsp")).replaceFirst("(?s).*<a href=\"([^\"]*)\".*", "$1")
				.replace("${pageContext.request.contextPath}", "").replace("${_csrf.parameterName}", token.getParameterName())
				.replace("${_csrf.token}", token.getToken());
		WebAppTestSupport.mvc().perform(get(link).servletPath("/logout.erwin").session(session)).andExpect(redirectedUrl("/welcome.erwin"));
		assertTrue(session.isInvalid());
		// Without the ended session, the same URL shows the sign-in page again.
		WebAppTestSupport.mvc().perform(get("/welcome.erwin").servletPath("/welcome.erwin")).andExpect(forwardedUrl("/WEB-INF/jsp/welcome.jsp"));
	}

	@Test
	void aSharedLinkLeavesInTheSessionOnlyTheIdsTheLandingScreenReads() throws Exception {
		final MockHttpSession session = new MockHttpSession();
		// Splitting on & or ? gives the address followed by three name=value pairs.
		new LoginServlet().shareLinkRequestParams("http://localhost/dataMarketplace.erwin?assetId=12&assetTypeId=16&module=dmp".split("&|\\?"), session);
		assertEquals("12", session.getAttribute("assetId"));
		assertEquals("16", session.getAttribute("assetTypeId"));
		// The module parameter is not kept in the session.
		assertNull(session.getAttribute("module"));
	}

	@Test
	void thePasswordChangesOnlyWithTheOldPassword() throws Exception {
		UsersTest.signIn();
		final String added = UsersTest.addUser("LSU_Lee", "N");
		assertTrue(added.startsWith("success`LSU_Lee`"), added);
		// The user id is replaced so that the password change acts on the new user, not on the one
		// who signed in.
		final MockHttpSession lee = WebAppTestSupport.signedIn();
		((UserDetails) lee.getAttribute("userDetails")).setUserId("LSU_Lee");

		// Neither a request with no old password nor one with a wrong old password may change it.
		WebAppTestSupport.perform(lee, post("/changePassword.erwin").param("newPwd", "Changed@456"), "/changePassword.erwin");
		WebAppTestSupport.perform(lee, post("/changePassword.erwin").param("oldPwd", "Other@789").param("newPwd", "Changed@456"), "/changePassword.erwin");
		// The user still has the starting password given when the user was added.
		assertEquals("true", ApplicationUtil.validateOldPassword("LSU_Lee", "Start@123"));

		final MvcResult changed = WebAppTestSupport.perform(lee, post("/changePassword.erwin").param("oldPwd", "Start@123").param("newPwd", "Changed@456"),
				"/changePassword.erwin");
		// The result message is passed back as the request attribute List.
		assertEquals("Password Successfully Changed", changed.getRequest().getAttribute("List"));
		assertEquals("true", ApplicationUtil.validateOldPassword("LSU_Lee", "Changed@456"));
	}

	@Test
	void theLicenceAgreementLinkOpensAPdf() throws Exception {
		final MvcResult eula = WebAppTestSupport.mvc().perform(get("/Login/eula.erwin").servletPath("/Login/eula.erwin")).andExpect(status().isOk()).andReturn();
		assertEquals("application/pdf", eula.getResponse().getContentType());
		// A PDF body starts with the %PDF- marker.
		assertTrue(eula.getResponse().getContentAsString().startsWith("%PDF-"));
	}

	/** Points the mail settings at a port of this machine where no mail server listens, so that every mail fails. */
	static void mailGoesNowhere() throws Exception {
		final int port;
		// Port 0 makes the system choose a free port; the socket closes when the try ends, so
		// nothing listens there afterwards.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		EmailUtilTest.mailTo(port);
	}

	@Test
	void aForgottenPasswordWhoseMailFailsKeepsTheOldPassword() throws Exception {
		UsersTest.signIn();
		final String added = UsersTest.addUser("LSU_Kay", "N");
		assertTrue(added.startsWith("success`LSU_Kay`"), added);
		// a user of the program's own sign-in (D), whom the licence counts, so none can be added here
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Set directly in the database, since the licence lets no such user be added through
			// the application.
			st.executeUpdate("UPDATE USERS SET EXTERNAL_USER = 'D' WHERE USER_ID = 'LSU_Kay'");
		}
		mailGoesNowhere();

		final MvcResult asked = WebAppTestSupport.mvc().perform(post("/Login/forgotPassword.erwin").servletPath("/Login/forgotPassword.erwin")
				.param("mailId", "LSU_Kay@example.org").with(csrf())).andReturn();
		// String.valueOf turns a missing attribute into null, which JSONObject rejects with an
		// exception.
		final JSONObject answer = new JSONObject(String.valueOf(asked.getRequest().getAttribute("responseText")));
		assertEquals("false", answer.getString("status"));
		assertEquals("Failed to send email. Please contact your administrator to recover your password.", answer.getString("message"));
		// The failed mail leaves the starting password valid.
		assertEquals("true", ApplicationUtil.validateOldPassword("LSU_Kay", "Start@123"));
	}
}
