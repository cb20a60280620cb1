package com.security;

import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;

/** The hash a stored file is known by (its content's SHA-256, in hex), so a changed file gets a new one. */
public class FileHashUtil {

	private FileHashUtil() {
	}

	public static String computeFileHash(String path) throws IOException {
		// The stream is closed even when reading or hashing fails.
		try (InputStream in = Files.newInputStream(SaferFile.getInstance(path).toPath())) {
			return DigestUtils.sha256Hex(in);
		}
	}
}
