package com.security;

import jakarta.websocket.Session;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A browser page listening on the web socket (com.ads.websocket.WebSocketServer) for the notices of one
 * action, and the sending of a notice to it.
 */
public class NotificationSender {

	private static final Logger logger = LogManager.getLogger(NotificationSender.class);

	public final Session session;

	public NotificationSender(Session session) {
		this.session = session;
	}

	/**
	 * Sends the text to the page of the session; a closed session or a failed send is logged.
	 */
	public static void send(String message, Session session) {
		// A null or closed session is skipped without a log entry.
		if (session == null || !session.isOpen()) {
			return;
		}
		try {
			// Sends to one session are serialized by locking the session itself, because the
			// blocking remote rejects a second send while one is still in progress.
			synchronized (session) {
				session.getBasicRemote().sendText(message);
			}
		} catch (IOException | IllegalStateException e) {
			logger.error("Exception Occured during Method send ", e);
		}
	}
}
