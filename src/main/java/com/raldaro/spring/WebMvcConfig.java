package com.raldaro.spring;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

/**
 * Spring MVC configuration: the controllers' packages and one view resolver that maps every view name
 * to a JSP under WEB-INF/jsp/ (names such as "../responsePage" reach WEB-INF/ itself).
 */
@Configuration
@EnableWebMvc
@ComponentScan(basePackages = {"com.ads", "com.brivonix", "com.cs", "com.quarazo", "com.raldaro", "com.security"})
public class WebMvcConfig {

	@Bean
	public ViewResolver viewResolver() {
		final InternalResourceViewResolver resolver = new InternalResourceViewResolver();
		resolver.setPrefix("/WEB-INF/jsp/");
		resolver.setSuffix(".jsp");
		return resolver;
	}
}
