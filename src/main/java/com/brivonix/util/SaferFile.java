package com.brivonix.util;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * A File whose path has been checked before use: the path is normalized, and a path that climbs
 * out of its start ("..") or a child name that names another folder is refused with
 * IllegalArgumentException.
 */
public class SaferFile extends File {

	private static final long serialVersionUID = 1L;

	/**
	 * Private, so every instance goes through the checks in getInstance.
	 */
	private SaferFile(String pathname) {
		super(pathname);
	}

	private SaferFile(String parent, String child) {
		super(parent, child);
	}

	public static SaferFile getInstance(String pathname) {
		return new SaferFile(checkPath(pathname));
	}

	public static SaferFile getInstance(String parent, String child) {
		return new SaferFile(checkPath(parent), checkName(child));
	}

	public static SaferFile getInstance(File parent, String child) {
		return getInstance(parent.getPath(), child);
	}

	private static String checkPath(String pathname) {
		if (pathname == null)
			throw new IllegalArgumentException("File path is null");
		// normalize returns null when .. climbs above the start, as in a/../../b. A path like
		// a/b/../c becomes a/c.
		String normalized = FilenameUtils.normalize(pathname);
		if (normalized == null)
			throw new IllegalArgumentException("Invalid file path: " + pathname);
		return normalized;
	}

	private static String checkName(String child) {
		if (child == null)
			throw new IllegalArgumentException("File name is null");
		// Only a single name passes: no separator of either kind, not .., and no NUL character.
		if (child.contains("/") || child.contains("\\") || "..".equals(child) || child.indexOf('\0') >= 0)
			throw new IllegalArgumentException("Invalid file name: " + child);
		return child;
	}
}
