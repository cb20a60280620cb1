/*
 * Keeps one WhereConditionHandler per protocol in a concurrent map, built on first request;
 * createHandler and getHandler both go through it, so callers with the same protocol share one
 * handler.
 */
package com.security;

import com.ads.protocol.model.Protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The where-condition handler of each master configuration protocol (one shared a protocol). */
public class WhereConditionHandlerFactory {

	private static final Map<Protocol, WhereConditionHandler> HANDLERS = new ConcurrentHashMap<>();

	private WhereConditionHandlerFactory() {
	}

	public static WhereConditionHandler createHandler(Protocol protocol) {
		// computeIfAbsent builds at most one handler per protocol even under concurrent first
		// calls; a null protocol throws NullPointerException.
		return HANDLERS.computeIfAbsent(protocol, WhereConditionHandler::new);
	}

	public static WhereConditionHandler getHandler(Protocol protocol) {
		return createHandler(protocol);
	}
}
