/*
 * Extends BaseSecureController; loading the class requests a logger it never stores.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class ServiceLogger extends BaseSecureController {  
 
	static {
		LogManager.getLogger(ServiceLogger.class);
	}
}
