package com.raldaro.spring;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.servlet.RequestToViewNameTranslator;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

/**
 * Spring MVC configuration: the controllers' packages and one view resolver that maps every view name
 * to a JSP under WEB-INF/jsp/ (names such as "../responsePage" reach WEB-INF/ itself, and "/TagsForm"
 * is WEB-INF/jsp/TagsForm.jsp). Response bodies go out as JSON to callers that accept anything, as the
 * screens' ajax calls do; XML only to those that ask for it. A handler that returns no view name has written
 * its answer itself (the controllers write downloads and JSON to the response and return null): no view is
 * rendered after it, where the default would forward to a page named after its URL that doesn't exist.
 */
@Configuration
@EnableWebMvc
@ComponentScan(basePackages = {"com.ads", "com.brivonix", "com.cs", "com.quarazo", "com.raldaro", "com.security"})
public class WebMvcConfig implements WebMvcConfigurer {

	@Bean
	public ViewResolver viewResolver() {
		final InternalResourceViewResolver resolver = new InternalResourceViewResolver() {
			@Override
			protected AbstractUrlBasedView buildView(final String viewName) throws Exception {
				final AbstractUrlBasedView view = super.buildView(viewName);
				// Collapses doubled slashes that a leading "/" in the view name leaves after the
				// prefix. For example, "/TagsForm" gives "/WEB-INF/jsp//TagsForm.jsp", which
				// becomes "/WEB-INF/jsp/TagsForm.jsp".
				view.setUrl(view.getUrl().replaceAll("/{2,}", "/"));
				return view;
			}
		};
		resolver.setPrefix("/WEB-INF/jsp/");
		resolver.setSuffix(".jsp");
		return resolver;
	}

	/** The view name of a handler that returned none: its answer is already written. */
	private static final String ANSWERED = "answered:";

	@Bean
	public RequestToViewNameTranslator viewNameTranslator() {
		// Consulted only when a handler returns no view name, so every such request gets the same
		// marker name.
		return request -> ANSWERED;
	}

	@Bean
	public ViewResolver answeredViewResolver() {
		return new AnsweredViewResolver();
	}

	/** Resolves the view of an answered handler, before the JSP resolver, to a view that renders nothing. */
	private static final class AnsweredViewResolver implements ViewResolver, Ordered {
		private final View answered = (model, request, response) -> {
		};

		@Override
		public View resolveViewName(final String viewName, final Locale locale) {
			// Returning null for any other name passes it on to the JSP resolver.
			return ANSWERED.equals(viewName) ? answered : null;
		}

		@Override
		public int getOrder() {
			// Must come first: the JSP resolver accepts any name and would otherwise claim the
			// marker.
			return Ordered.HIGHEST_PRECEDENCE;
		}
	}

	@Override
	public void extendMessageConverters(final List<HttpMessageConverter<?>> converters) {
		converters.sort(Comparator.comparing(converter -> converter instanceof MappingJackson2XmlHttpMessageConverter));
	}
}
