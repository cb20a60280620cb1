package com.security;

import com.cs.cmm.admin.systables.form.EmailSettings;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The release manager's e-mail settings (the EMAIL_SETTINGS application preference, JSON, that
 * ApplicationUtil.initAdminEmailSettings loads) and the e-mail command of each object type
 * (EMAIL_COMMAND_objectTypeId: whether to send mail on a change of an object of the type).
 */
public class EmailSettingsService {

	private static final String COMMAND = "EMAIL_COMMAND_";

	public RequestStatus updateEmailSettings(EmailSettings settings, String userId) {
		JSONObject json = new JSONObject();
		// Null fields are stored as "", so every key is present in the saved JSON.
		json.put("ADMIN_EMAIL_ADDRESS", settings.getAdminEmailAddress() == null ? "" : settings.getAdminEmailAddress());
		json.put("FROM_EMAIL_ADDRESS", settings.getFromEmailAddress() == null ? "" : settings.getFromEmailAddress());
		json.put("SMTP_HOST", settings.getSmtpHost() == null ? "" : settings.getSmtpHost());
		json.put("SMTP_PORT", settings.getSmtpPort() == null ? "" : settings.getSmtpPort());
		// org.json drops a key put with null, so a null userId leaves LAST_MODIFIED_BY out.
		json.put("LAST_MODIFIED_BY", userId);
		// The whole preference is replaced, so any key not written here is lost.
		return new RequestStatus(new DatabaseUtilDAO().setAppPreferences("EMAIL_SETTINGS", json.toString()));
	}

	/** Saves {"OBJECT_TYPE_ID", "SEND_EMAIL", "EMAIL_COMMAND"} as the command of its object type. */
	public RequestStatus saveEmailCommand(JSONObject command) {
		if (!command.has("OBJECT_TYPE_ID")) {
			return new RequestStatus(false, "The object type is required");
		}
		// The key is built from the id's value: OBJECT_TYPE_ID 12 gives "EMAIL_COMMAND_12". The
		// whole command, id included, is stored.
		return new RequestStatus(new DatabaseUtilDAO().setAppPreferences(COMMAND + command.get("OBJECT_TYPE_ID"), command.toString()));
	}

	/** The saved command of the object type by name; empty when none is saved. */
	public HashMap<String, String> loadEmailCommand(String objectTypeId) {
		HashMap<String, String> command = new HashMap<>();
		String saved = DatabaseUtil.getAppPreferences(COMMAND + objectTypeId);
		// A saved value that is not a JSON object gives an empty map rather than a parse error.
		if (saved != null && saved.trim().startsWith("{")) {
			JSONObject json = new JSONObject(saved);
			for (String name : json.keySet()) {
				// Every value becomes text, so true gives "true" and a nested object gives its
				// JSON text.
				command.put(name, String.valueOf(json.get(name)));
			}
		}
		return command;
	}
}
