package com.security;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that background jobs (catalog imports, score updates) run on.
 */
public class ExecutorProvider {

	/**
	 * At least two threads, even on one processor. The size is fixed when the class loads, and
	 * this class never shuts the pool down.
	 */
	private static final ExecutorService EXECUTOR_SERVICE = Executors
			.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

	public static ExecutorService getExecutorService() {
		return EXECUTOR_SERVICE;
	}
}
