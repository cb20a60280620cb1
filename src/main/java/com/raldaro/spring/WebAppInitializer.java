package com.raldaro.spring;

import com.zalnorex.mm.util.AMMContextLoader;

import jakarta.servlet.FilterRegistration;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletRegistration;

import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The web application's start, called by the servlet container: the Spring web context built from
 * WebMvcConfig (which scans the controllers and takes in WebSecurityConfig), AMMContextLoader as its
 * listener, the DispatcherServlet (its "/" mapping serves the *.erwin and /api paths the controllers map) and Spring Security's filter chain.
 * The JAX-WS endpoints are published by the runtime's own listener and servlet from WEB-INF/sun-jaxws.xml (web.xml).
 */
public class WebAppInitializer implements WebApplicationInitializer {

	@Override
	public void onStartup(final ServletContext servletContext) {
		final AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.register(WebMvcConfig.class);
		// The listener, the dispatcher and the security filter proxy all receive this one context,
		// so the "springSecurityFilterChain" bean is looked up in the same context that holds the
		// controllers.
		servletContext.addListener(new AMMContextLoader(context));

		final ServletRegistration.Dynamic dispatcher = servletContext.addServlet("dispatcher", new DispatcherServlet(context));
		dispatcher.setLoadOnStartup(1);
		// Without a multipart config the servlet cannot parse uploads. An empty location means the
		// container's default temporary directory, with no size limits.
		dispatcher.setMultipartConfig(new jakarta.servlet.MultipartConfigElement(""));
		dispatcher.addMapping("/");

		final FilterRegistration.Dynamic security = servletContext.addFilter("springSecurityFilterChain",
				new DelegatingFilterProxy("springSecurityFilterChain", context));
		// Null dispatcher types means REQUEST only. Passing false places this mapping ahead of
		// filter mappings declared in web.xml.
		security.addMappingForUrlPatterns(null, false, "/*");
	}
}
