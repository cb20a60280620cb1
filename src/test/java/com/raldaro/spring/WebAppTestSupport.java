package com.raldaro.spring;

import com.zalnorex.mm.util.AMMContextLoader;

import jakarta.servlet.Filter;
import jakarta.servlet.ServletContextEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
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

	private WebAppTestSupport() {
	}

	public static synchronized MockMvc mvc() throws IOException {
		if (mvc == null) {
			final Path webapp = copy(Paths.get("src/main/webapp"), Paths.get("target/test-webapp"));
			final MockServletContext servletContext = new MockServletContext("file:" + webapp.toAbsolutePath(), new FileSystemResourceLoader());
			context = new AnnotationConfigWebApplicationContext();
			context.register(WebMvcConfig.class);
			context.setServletContext(servletContext);
			new AMMContextLoader(context).contextInitialized(new ServletContextEvent(servletContext));
			mvc = MockMvcBuilders.webAppContextSetup(context)
					.addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
		}
		return mvc;
	}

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
