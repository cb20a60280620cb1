package com.zalnorex.mm.util;

import com.brivonix.util.ADSConnectionPool;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listener that marks the application as stopping when the web application is taken down, so that
 * background work (audit trail, lineage graph loading) stops picking up new tasks, and then closes
 * the connection pool.
 */
public class AMMContextCleanup implements ServletContextListener {

	private static final Logger logger = LogManager.getLogger(AMMContextCleanup.class);

	/** True once the web application is being taken down. */
	public static volatile boolean contextDestroyed = false;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		// Cleared on start, so that a value left by an earlier stop in the same class loader does
		// not keep background work stopped.
		contextDestroyed = false;
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		// The flag is set before the pool closes, so that background work stops taking new tasks
		// before its connections go away.
		contextDestroyed = true;
		logger.info("Application context is being destroyed; closing the connection pool");
		ADSConnectionPool.shutdown();
	}
}
