package com.ads.configurations.helper;

import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;

/**
 * Database sign-in: checks the password against the hash stored in USERS for a database user
 * (EXTERNAL_USER 'D'), loaded with its roles by the JDBC user queries set up in WebSecurityConfig.
 */
public class CustomDBAuthenticationProvider extends DaoAuthenticationProvider {

	/**
	 * Uses the given DAO's user and authority queries. Password checking is the inherited
	 * DaoAuthenticationProvider logic.
	 */
	public CustomDBAuthenticationProvider(JdbcDaoImpl jdbcDao) {
		super(jdbcDao);
	}
}
