package com.security;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that sensitive data bulk updates run on, one at a time, so that two master updates
 * never write the same objects' classifications at once.
 */
public class SdiJobExecutor {

	/**
	 * One thread runs the jobs in the order submitted. Being a daemon, it never keeps the JVM from
	 * exiting.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "sdi-bulk-update");
		thread.setDaemon(true);
		return thread;
	});

	private SdiJobExecutor() {
	}

	public static ExecutorService getExecutor() {
		return EXECUTOR;
	}
}
