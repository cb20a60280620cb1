package com.security;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.brivonix.codesetmanager.vo.CodesetVo;

/**
 * Checks a codeset before it is published. Errors stop the publish; warnings (messages that
 * start with WARNING_PREFIX) let it go on.
 */
public class CodesetValidator {

	public static final String WARNING_PREFIX = "Warning: ";

	private static final int MAX_NAME_LENGTH = 255;

	/**
	 * Blank name, a name over 255 characters and a blank category are errors; a blank description
	 * is only a warning. An empty list means no findings.
	 */
	public static List<String> validate(CodesetVo codesetVo) {
		List<String> messages = new ArrayList<>();
		if (StringUtils.isBlank(codesetVo.getCodesetName())) {
			messages.add("Codeset name is required");
		} else if (codesetVo.getCodesetName().length() > MAX_NAME_LENGTH) {
			messages.add("Codeset name exceeds " + MAX_NAME_LENGTH + " characters");
		}
		if (StringUtils.isBlank(codesetVo.getCategoryId())) {
			messages.add("Codeset category is required");
		}
		if (StringUtils.isBlank(codesetVo.getDescription())) {
			messages.add(WARNING_PREFIX + "Codeset has no description");
		}
		return messages;
	}

	/** True when every message is a warning. */
	public static boolean canProceedWithErrors(List<String> messages) {
		for (String message : messages) {
			// A null message counts as an error. An empty list gives true.
			if (message == null || !message.startsWith(WARNING_PREFIX)) {
				return false;
			}
		}
		return true;
	}
}
