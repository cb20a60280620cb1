/*
 * Serves user profile images, changes or deletes a user's image and settings, and reads and writes
 * application preferences. Handlers read request parameters plus two session attributes:
 * userDetails, the signed-in user, and completePath, a file path placed in the session before
 * setUserImage or loadPreviewImage run. Image bytes come from UserImageChecker or from fallback
 * PNGs under the web app's images folder, and are written raw to the response stream. Handlers
 * that change user data first pass mayChangeUser, then report the outcome in the responseText
 * request attribute as "true`" or "false`" followed by a message. Preference handlers move JSON
 * through Jackson to and from DatabaseUtil.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.UserImageChecker;

import jakarta.servlet.ServletOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UserSettingsAction extends BaseSecureController {

	/**
	 * Records IOException messages from loadPreviewImage.
	 */
	private static final Logger logger = LogManager.getLogger(UserSettingsAction.class);

	/** A user changes their own details, password, image or settings; another user's only with the users' edit permission. */
	static boolean mayChangeUser(UserDetails ud, String userId) {
		// The session user's id is turned into a string and compared ignoring case, so an id of 42
		// matches a userId of "42"; a null session user fails before the permission lookup.
		return ud != null && (String.valueOf(ud.getUserId()).equalsIgnoreCase(userId)
				|| AppSecurity.isPermitted("com.ads.mm.permission.rsm.users.edit", ud));
	}

	/**
	 * Saves the file at the session's completePath as this user's image; if completePath is null
	 * or empty, no responseText is set and the view shows no outcome.
	 */
	public String setUserImage() {
		String userId = request.getParameter("userId");
		String completePath = (String) session.getAttribute("completePath");
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		if (!mayChangeUser(ud, userId)) {
			request.setAttribute("responseText", "false`" + "Not permitted to change this User Image");
			return "responsePage";
		}

		if ((completePath != null) && !("".equals(completePath))) {
			RequestStatus requestStatus;

			// The status is kept from the assignment so its message can be reported when the save
			// fails.
			if ((requestStatus = UserImageChecker.saveUserImage(completePath, userId)).isRequestSuccess()) {
				request.setAttribute("responseText", "true`" + "Successfully uploaded User Image");
			} else {
				request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}

		return "responsePage";
	}

	@SneakyThrows
	@GetMapping(value = "/UserSettings/getUserImage.erwin")
	public String getUserImage(@RequestParam(name = "userId") String userId) {
		try (ServletOutputStream outputStream = this.response.getOutputStream()) {
			byte[] imageBytes = null;
			// The literal "undefined", like null or empty, skips the lookup and serves the default
			// no-image.png.
			if ((userId != null) && !("".equals(userId)) && !("undefined".equals(userId))) {

				imageBytes = UserImageChecker.loadUserImage(userId);
			} else {
				// getRealPath maps the web-app-relative path to a filesystem path that Files can
				// open.
				String defaultImagePath = this.request.getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image.png");
				try (InputStream inputStream = Files.newInputStream(Paths.get(defaultImagePath));) {
					imageBytes = IOUtils.toByteArray(inputStream);
				} 
			}

			this.response.setContentType("application/octet-stream");
			// The header carries the byte count as text, so a 2048-byte image sends "2048".
			this.response.setHeader("Content-length", (imageBytes != null) ? imageBytes.length + "" : "");
			outputStream.write(imageBytes);
			outputStream.flush();
		}
		return "../responsePage";
	}

	@SneakyThrows
	@GetMapping(value = "UserSettings/getUserImageHistory.erwin")
	@ResponseBody
	public String getUserImageHistory() {
		String userId = this.request.getParameter("userId");
		try (ServletOutputStream outputStream = this.response.getOutputStream()) {
			byte[] imageBytes = null;

			// Besides null, empty and "undefined", this check also treats the literal string
			// "null" as no user.
			if ((userId != null) && !("null".equals(userId)) && !("".equals(userId)) && !("undefined".equals(userId))) {
				String defaultImagePath = this.request.getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
				// For a known user, loadUserImageOrDefault is given the DataSteward.png path as
				// its fallback, the same file the else branch reads directly.
				imageBytes = UserImageChecker.loadUserImageOrDefault(userId, defaultImagePath);
			} else {
				String defaultImagePath = this.request.getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
				try (InputStream inputStream = Files.newInputStream(Paths.get(defaultImagePath));) {
					imageBytes = IOUtils.toByteArray(inputStream);

				}  
			}

			this.response.setContentType("application/octet-stream");
			this.response.setHeader("Content-length", (imageBytes != null) ? imageBytes.length + "" : "");
			outputStream.write(imageBytes);
			outputStream.flush();
		}
		return "../responsePage";
	}

	@SneakyThrows
	@GetMapping(value = "/UserSettings/loadPreviewImage.erwin")
	public String loadPreviewImage() {
		ServletOutputStream outputStream = this.response.getOutputStream();
		String completePath = null;
		// When the session holds no completePath, nothing is written to the response.
		if (this.session.getAttribute("completePath") != null) {
			completePath = (String) this.session.getAttribute("completePath");
			File file = SaferFile.getInstance(completePath);
			byte[] imageBytes = null;
			try {
				// If the file at completePath no longer exists, no-image.png is sent instead.
				if (file.exists()) {
					try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath())) {
						imageBytes = IOUtils.toByteArray(inputStream);
					}
				} else {
					try (InputStream inputStream = Files.newInputStream(Paths.get(this.request.getServletContext().getRealPath("/images/no-image.png")))) {
						imageBytes = IOUtils.toByteArray(inputStream);
					}
				}
				outputStream.write(imageBytes);
			} catch (IOException e) {
				logger.error(e.getMessage());
			} finally {
				outputStream.flush();
				outputStream.close();
			}
		}
		return "../responsePage";
	}

	@PostMapping(value = "/UserSettings/deleteUserImage.erwin")
	public String deleteUserImage(@RequestParam(name = "userId") String userId) {
		UserDetails ud = (UserDetails) this.session.getAttribute("userDetails");
		// The permission check runs before the empty-userId check, so an empty userId is rejected
		// here unless the user holds the edit permission.
		if (!mayChangeUser(ud, userId)) {
			this.request.setAttribute("responseText", "false`" + "Not permitted to delete this User Image");
			return "../responsePage";
		}
		// With the edit permission but an empty userId, no deletion happens and no responseText is
		// set.
		if ((userId != null) && !("".equals(userId))) {
			RequestStatus requestStatus;

			if ((requestStatus = UserImageChecker.deleteUserImage(userId)).isRequestSuccess()) {
				this.request.setAttribute("responseText", "true`" + "Successfully deleted User Image");
			} else {
				this.request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}
		return "../responsePage";
	}

	/**
	 * Follows the same check-then-report pattern as deleteUserImage, but returns the view name
	 * "responsePage" rather than "../responsePage".
	 */
	public String deleteUserSettings() {
		RequestStatus requestStatus;

		String userId = this.request.getParameter("userId");
		if (!mayChangeUser((UserDetails) this.session.getAttribute("userDetails"), userId)) {
			this.request.setAttribute("responseText", "false`" + "Not permitted to delete these User Settings");
			return "responsePage";
		}
		if ((userId != null) && !("".equals(userId))) {
			if ((requestStatus = UserImageChecker.deleteUserSettings(userId)).isRequestSuccess()) {
				this.request.setAttribute("responseText", "true`" + "Successfully deleted User Settings");
			} else {
				this.request.setAttribute("responseText", "false`" + requestStatus.getStatusMessage());
			}
		}
		return "responsePage";
	}

	@SneakyThrows
	@GetMapping(value = "/UserSettings/getBGMDataStewardImage.erwin")
	@ResponseBody
	public String getBGMDataStewardImage() {
		String userId = this.request.getParameter("userId");
		ServletOutputStream outputStream = this.response.getOutputStream();
		InputStream stream = null;
		byte[] userImageBytes;

		// Any userId other than null, "null", empty or "undefined" is looked up as a data steward
		// image.
		if ((userId != null) && !("null".equals(userId)) && !("".equals(userId)) && !("undefined".equals(userId))) {
			userImageBytes = UserImageChecker.loadBgmDataStewardImage(userId);

		} else {
			String defaultImagePath = this.request.getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
			stream = Files.newInputStream(Paths.get(defaultImagePath));
			userImageBytes = IOUtils.toByteArray(stream);
			// The stream is closed by hand here rather than by try-with-resources; if toByteArray
			// throws, this close is skipped.
			if (stream != null)
				stream.close();
		}

		// A null result from the lookup ends the request with a RuntimeException instead of an
		// empty body.
		if (userImageBytes != null) {
			this.response.setContentType("application/octet-stream");
			this.response.setHeader("Content-length", userImageBytes.length + "");
			outputStream.write(userImageBytes);
		} else {
			throw new RuntimeException("Invalid userImageBytes");
		}
		outputStream.flush();
		outputStream.close();
		return "../responsePage";
	}

	@SneakyThrows
	@PostMapping(value = "/setAppPreferences.erwin")
	public String setAppPreferences() {
		ObjectMapper mapper = new ObjectMapper();
		// The anonymous TypeReference subclass keeps the generic type Map<String, String> at
		// runtime so Jackson builds that map.
		TypeReference<Map<String, String>> prefMapRef = new TypeReference<Map<String, String>>() {
		};
		// prefMap must be a JSON object of string values, for example {"theme":"dark"}; malformed
		// JSON throws, which @SneakyThrows lets propagate.
		Map<String, String> prefMap = mapper.readValue(this.request.getParameter("prefMap"), prefMapRef);
		DatabaseUtil.setAppPreference(prefMap);
		return null;
	}

	@SneakyThrows
	@PostMapping(value = "/getAppPreferencesList.erwin")
	public String getAppPreferencesList() {
		String prefNamesList = this.request.getParameter("prefNamesList");
		ObjectMapper mapper = new ObjectMapper();
		TypeReference<List<String>> prefNameRef = new TypeReference<List<String>>() {
		};
		// prefNamesList is a JSON array of names, for example ["theme","lang"], which becomes a
		// List<String>.
		List<String> prefNameList = mapper.readValue(prefNamesList, prefNameRef);
		Map<String, String> appPreferencesMap = DatabaseUtil.getAppPreferences(prefNameList);
		// The map returned for those names is written back as a JSON object, such as
		// {"theme":"dark"}, for the responsePage view to render.
		this.request.setAttribute("responseText", mapper.writeValueAsString(appPreferencesMap));
		return "responsePage";
	}
}
