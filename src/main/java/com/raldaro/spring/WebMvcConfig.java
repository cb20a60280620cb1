package com.raldaro.spring;

import java.util.Comparator;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

/**
 * Spring MVC configuration: the controllers' packages and one view resolver that maps every view name
 * to a JSP under WEB-INF/jsp/ (names such as "../responsePage" reach WEB-INF/ itself, and "/TagsForm"
 * is WEB-INF/jsp/TagsForm.jsp). Response bodies go out as JSON to callers that accept anything, as the
 * screens' ajax calls do; XML only to those that ask for it.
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
				view.setUrl(view.getUrl().replaceAll("/{2,}", "/"));
				return view;
			}
		};
		resolver.setPrefix("/WEB-INF/jsp/");
		resolver.setSuffix(".jsp");
		return resolver;
	}

	@Override
	public void extendMessageConverters(final List<HttpMessageConverter<?>> converters) {
		converters.sort(Comparator.comparing(converter -> converter instanceof MappingJackson2XmlHttpMessageConverter));
	}
}
