package com.security;

/**
 * Reads the landing module key back from a request path (a saved request's servlet path or the
 * path of the referring page): the module whose entry path the path starts with.
 */
public class LandingModuleResolver {

	private LandingModuleResolver() {
	}

	/** The module key for the path, or null when no module's screens live there. */
	public static String resolve(String path) {
		if (path == null) {
			return null;
		}
		String lower = path.toLowerCase();
		for (LandingTargetResolver.Module module : LandingTargetResolver.MODULES) {
			// This is a case-insensitive prefix test. The first module in MODULES order wins, so
			// "/mappingManager/view" gives the mm key.
			if (lower.startsWith(module.path.toLowerCase())) {
				return module.key;
			}
		}
		return null;
	}
}
