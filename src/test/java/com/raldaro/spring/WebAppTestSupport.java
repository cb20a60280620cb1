package com.raldaro.spring;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.security.LoginSecurityHandler;
import com.security.LoginSecurityService;
import com.security.PluginManager;
import com.security.ProjectScopeManager;
import com.security.UserDetailsBuilder;
import com.zalnorex.mm.util.AMMContextLoader;

import jakarta.servlet.Filter;
import jakarta.servlet.ServletContextEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jetty.ee10.webapp.WebAppContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * Starts the program once per test run as the container does (WebAppInitializer): the web context from
 * WebMvcConfig with AMMContextLoader as its listener, on a copy of src/main/webapp under target/ (the start
 * writes into its own WEB-INF), and MockMvc behind Spring Security's filter chain.
 */
public final class WebAppTestSupport {

	private static MockMvc mvc;
	private static AnnotationConfigWebApplicationContext context;
	private static Server soapHost;

	private WebAppTestSupport() {
	}

	/**
	 * Synchronized so the web context is built once per run, even when tests start in parallel.
	 */
	public static synchronized MockMvc mvc() throws IOException {
		if (mvc == null) {
			// The start writes into WEB-INF, so it runs on this copy. Files already present are
			// overwritten, but files left from earlier runs stay.
			final Path webapp = copy(Paths.get("src/main/webapp"), Paths.get("target/test-webapp"));
			// The "file:" base makes the servlet context resolve resources on the copied
			// directory.
			final MockServletContext servletContext = new MockServletContext("file:" + webapp.toAbsolutePath(), new FileSystemResourceLoader());
			context = new AnnotationConfigWebApplicationContext();
			context.register(WebMvcConfig.class);
			context.setServletContext(servletContext);
			// The listener is started by hand as the container would, and it must finish before
			// MockMvc is built from the context's beans.
			new AMMContextLoader(context).contextInitialized(new ServletContextEvent(servletContext));
			// Requests pass Spring Security's filter chain, which is why every request needs a
			// CSRF token and a signed-in session.
			mvc = MockMvcBuilders.webAppContextSetup(context)
					.addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
		}
		return mvc;
	}

	/**
	 * Signs in as the seeded Administrator through the form login, then builds what LoginServlet's
	 * postLogin leaves in the session once the licence check passes (no licence here passes it): the
	 * registered session, the user details with every module switched on, the user record.
	 */
	public static MockHttpSession signedIn() throws Exception {
		// The session comes from the login request itself, so it carries the security context the
		// form login stored.
		final MockHttpSession session = (MockHttpSession) mvc().perform(post("/j_spring_security_check")
				.servletPath("/j_spring_security_check").param("j_username", "Administrator")
				.param("j_password", "Admin@123").with(csrf())).andReturn().getRequest().getSession();
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId("Administrator");
		final UserVo user = UserDetailsBuilder.findUserWithRoles("Administrator");
		userDetails.setUserType(user.getUserType());
		final List<String> roles = new ArrayList<>();
		user.getRole().forEach(role -> roles.add(((RolesVo) role).getRoleName()));
		userDetails.setRoles(roles);
		// Registers the session for the user before the details are loaded, as postLogin does.
		Authorizer.loginUser("Administrator", session);
		final LoginSecurityService loginSecurity = new LoginSecurityHandler();
		// loadUserDetails returns the object to use, so the setters below act on what it returned.
		userDetails = loginSecurity.loadUserDetails(userDetails);
		final UserVo uservo = loginSecurity.buildUserVo(userDetails);
		userDetails.setUserFullName(uservo.getUserFullName());
		userDetails.setUserEmailAddress(uservo.getUserEmailAddr());
		userDetails.setId(uservo.getId());
		userDetails.setCustomTheme(uservo.getUserTheme().toLowerCase());
		userDetails.setTarget(uservo.getTarget());
		userDetails.setRoleId(uservo.getRoleId());
		userDetails.setProjectScope(new ProjectScopeManager().getProjectScope());
		userDetails.setPluginList(PluginManager.getPluginList(userDetails.getUserId(), true));
		userDetails.setEnableCodesetManager(true);
		userDetails.setEnableReleaseManager(true);
		userDetails.setEnableReferenceDataManager(true);
		userDetails.setEnableCodeAutomationTemplate(true);
		userDetails.setIsEnableDesktopManager(true);
		userDetails.setIsEnableTestManager(true);
		userDetails.setIsEnableRequirementsManager(true);
		userDetails.setIsEnableReportingManager(true);
		userDetails.setIsEnableBusinessGlossaryManager(true);
		userDetails.setIsEnableDiscoverAssets(true);
		userDetails.setIsEnableDataMarketplace(true);
		userDetails.setReleaseVersion("v15.1");
		userDetails.setLanguage(uservo.getLanguage());
		userDetails.setEmailProperties(EmailUtil.getEmailProperties());
		userDetails.setConnectedDBType(ADSConnectionPool.getDatabaseType().toString());
		session.setAttribute("uservo", uservo);
		session.setAttribute("languageBundle", "English_en_US");
		session.setAttribute("userDetails", userDetails);
		return session;
	}

	/** Sends the request on its path in the given session, with the CSRF token every request needs. */
	public static MvcResult perform(final MockHttpSession session, final MockHttpServletRequestBuilder request, final String path)
			throws Exception {
		// The servlet path is set to the request path so the dispatcher maps the whole URI, so
		// callers pass the same path as in the request.
		return mvc().perform(request.servletPath(path).session(session).with(csrf())).andReturn();
	}

	/** What a controller answers: the "responseText" its response page shows, else the response body. */
	public static String text(final MvcResult result) throws UnsupportedEncodingException {
		// Controllers that render a page put their answer in this attribute; the body is only used
		// when it is absent.
		final Object text = result.getRequest().getAttribute("responseText");
		return text != null ? String.valueOf(text) : result.getResponse().getContentAsString();
	}

	/**
	 * Posts a SOAP 1.1 envelope with the given header and body content to a service that web.xml and sun-jaxws.xml publish,
	 * on a Jetty that serves the copied web application from its web.xml (the JAX-WS runtime) next to the
	 * started program; returns the response's status line code and text.
	 */
	public static String[] soap(final String service, final String header, final String body) throws Exception {
		// Called first so the copied webapp exists and the program has started before Jetty serves
		// the copy.
		mvc();
		synchronized (WebAppTestSupport.class) {
			if (soapHost == null) {
				soapHost = new Server(0);
				final WebAppContext webapp = new WebAppContext(Paths.get("target/test-webapp").toAbsolutePath().toString(), "/");
				// Parent-first loading through the test's own class loader makes the served
				// services use the classes, and the static state, the tests already loaded.
				webapp.setParentLoaderPriority(true);
				webapp.setClassLoader(WebAppTestSupport.class.getClassLoader());
				webapp.setConfigurationDiscovered(false);
				soapHost.setHandler(webapp);
				soapHost.start();
			}
		}
		final int port = ((ServerConnector) soapHost.getConnectors()[0]).getLocalPort();
		final HttpURLConnection connection = (HttpURLConnection) URI.create("http://localhost:" + port + "/" + service).toURL().openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// SOAP 1.1 requires a SOAPAction header; here it is the empty quoted value.
		connection.setRequestProperty("SOAPAction", "\"\"");
		try (OutputStream out = connection.getOutputStream()) {
			// Header and body are inserted verbatim, so callers pass well-formed XML that declares
			// its own namespaces.
			out.write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Header>"
					+ header + "</soapenv:Header><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		final int code = connection.getResponseCode();
		// Statuses of 400 and above, such as a SOAP fault, must be read from the error stream.
		try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new String[] { String.valueOf(code), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
		}
	}

	/**
	 * Files.walk visits a directory before its contents, so each directory exists before its files
	 * are copied in.
	 */
	private static Path copy(final Path from, final Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (final Path source : (Iterable<Path>) files::iterator) {
				final Path target = to.resolve(from.relativize(source).toString());
				if (Files.isDirectory(source)) {
					Files.createDirectories(target);
				} else {
					Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return to;
	}
}
