package com.security;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Users' pictures. A picture is kept, Base64 encoded and encrypted, as "userImage" in the user's
 * settings file (Settings/UserSettings/<user id>.json under the documents folder), and cached by
 * RolePermissionCache, which also serves it (Base64 text bytes, or a default picture).
 */
public class UserImageChecker {

	private static final Logger logger = LogManager.getLogger(UserImageChecker.class);

	/**
	 * FilenameUtils.getName keeps only the last segment of the user id, so an id holding
	 * separators still names a file in UserSettings.
	 */
	private static Path settingsFile(String userId) {
		return Paths.get(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "Settings" + ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ FilenameUtils.getName(userId) + ".json"));
	}

	private static JSONObject readSettings(Path file) throws IOException {
		// A missing or blank file reads as empty settings, so the first save creates the file.
		if (!Files.exists(file)) {
			return new JSONObject();
		}
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
		return text.isEmpty() ? new JSONObject() : new JSONObject(text);
	}

	private static void writeSettings(Path file, JSONObject settings) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, settings.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Stores the picture uploaded to the temporary file as the user's picture. */
	public static RequestStatus saveUserImage(String imagePath, String userId) {
		try {
			byte[] image = Files.readAllBytes(Paths.get(imagePath));
			Path file = settingsFile(userId);
			JSONObject settings = readSettings(file);
			// The picture is Base64 encoded, then encrypted. The file's other keys are kept.
			settings.put("userImage", new CryptoLibrary().encrypt(InputSanitizer.toBase64(image)));
			writeSettings(file, settings);
			// The cache is refreshed only after the file is written, and its status is the result.
			return RolePermissionCache.saveUserImage(userId);
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured in saveUserImage: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	public static byte[] getUserImage(String userId) {
		return RolePermissionCache.getUserImage(userId);
	}

	public static byte[] loadUserImage(String userId) {
		return RolePermissionCache.getUserImage(userId);
	}

	public static byte[] loadUserImageOrDefault(String userId, String defaultImagePath) {
		return RolePermissionCache.getUserImage(userId, defaultImagePath);
	}

	/** The picture of a data steward, or the default picture. */
	public static byte[] loadBgmDataStewardImage(String userId) {
		return RolePermissionCache.getUserImageOrDefault(userId);
	}

	public static boolean hasUserImage(String userId) {
		return RolePermissionCache.hasUserImage(userId);
	}

	public static boolean isUserImageExists(String userId) {
		return RolePermissionCache.hasUserImage(userId);
	}

	/** Removes the user's picture (the other settings stay). */
	public static RequestStatus deleteUserImage(String userId) {
		try {
			Path file = settingsFile(userId);
			// Without a settings file nothing is written, yet the cached picture is still dropped.
			if (Files.exists(file)) {
				JSONObject settings = readSettings(file);
				settings.remove("userImage");
				writeSettings(file, settings);
			}
			RolePermissionCache.removeUserImage(userId);
			return new RequestStatus<>(true);
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured in deleteUserImage: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	/** Removes the user's settings file and cached entries. */
	public static RequestStatus deleteUserSettings(String userId) {
		try {
			// A missing file is not an error.
			Files.deleteIfExists(settingsFile(userId));
			RolePermissionCache.removeUserEntries(userId);
			return new RequestStatus<>(true);
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured in deleteUserSettings: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}
}
