package com.ads.websocket;

import com.security.NotificationSender;

import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpoint;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web socket pages listen on for server notices. A page registers with a message
 * {"actionName": "...", "jobId": "..."}; a job that finishes asks getListeners(actionName, jobId) for the
 * pages waiting on it and sends them its notice. A page is forgotten when its socket closes.
 */
@ServerEndpoint("/WebSocketServer")
public class WebSocketServer {

	private static final Logger logger = LogManager.getLogger(WebSocketServer.class);

	/**
	 * Keys are "actionName:jobId". Each list is guarded by synchronizing on the list itself.
	 */
	private static final Map<String, ArrayList<NotificationSender>> LISTENERS = new ConcurrentHashMap<>();

	/**
	 * "export" and "42" give "export:42". A registration without jobId gets "export:".
	 */
	private static String listenerKey(String actionName, String key) {
		return actionName + ":" + key;
	}

	/**
	 * @return the pages registered for the action and key, or null when there are none
	 */
	public static ArrayList<NotificationSender> getListeners(String actionName, String key) {
		ArrayList<NotificationSender> senders = LISTENERS.get(listenerKey(actionName, key));
		if (senders == null) {
			return null;
		}
		synchronized (senders) {
			// A copy, so a sender can send while pages register or leave. An empty list reads as
			// none, like a missing key.
			return senders.isEmpty() ? null : new ArrayList<>(senders);
		}
	}

	@OnMessage
	public void onMessage(String message, Session session) {
		try {
			JSONObject registration = new JSONObject(message);
			String actionName = registration.optString("actionName");
			String key = registration.optString("jobId");
			// A message without actionName registers nothing.
			if (actionName.isEmpty()) {
				return;
			}
			// computeIfAbsent makes sure two pages registering for one key share a single list.
			ArrayList<NotificationSender> senders = LISTENERS.computeIfAbsent(listenerKey(actionName, key),
					k -> new ArrayList<>());
			synchronized (senders) {
				senders.add(new NotificationSender(session));
			}
		} catch (JSONException e) {
			// The socket stays open after a message that is not a registration.
			logger.debug("Ignored web socket message that is no registration: {}", e.getMessage());
		}
	}

	@OnClose
	public void onClose(Session session) {
		remove(session);
	}

	@OnError
	public void onError(Session session, Throwable error) {
		logger.debug("Web socket error", error);
		remove(session);
	}

	private static void remove(Session session) {
		// Lists emptied here stay in the map; getListeners treats them as none.
		for (ArrayList<NotificationSender> senders : LISTENERS.values()) {
			synchronized (senders) {
				// Compared by identity. A session registered for several keys, or twice, leaves
				// all of them.
				senders.removeIf(sender -> sender.session == session);
			}
		}
	}
}
