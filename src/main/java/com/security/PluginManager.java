package com.security;

import java.util.List;

/** The plugins of a signed-in user, for the session and the settings screen (PluginService). */
@SuppressWarnings("rawtypes")
public class PluginManager {

	private PluginManager() {
	}

	/**
	 * PluginService does not use userId here, so every user gets the same full list of plugins.
	 */
	public static List getPluginList(String userId) {
		return PluginService.getPluginList(userId);
	}

	public static List getPluginList(String userId, boolean accessibleOnly) {
		return PluginService.getPluginList(userId, accessibleOnly);
	}

	/** The plugins the user may use, read afresh. */
	public static List initializePlugins(String userId, boolean accessibleOnly) {
		return PluginService.getPluginList(userId, accessibleOnly);
	}
}
