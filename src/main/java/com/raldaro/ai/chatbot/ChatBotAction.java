package com.raldaro.ai.chatbot;

import com.security.BaseSecureController;
import com.security.InputSanitizer;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The ChatBotAction controller handles chatbot-related requests. It supports
 * fetching chatbot-generated data, saving data, and stopping chat sessions.
 *
 * <p>
 * This class is integrated with Spring's MVC framework and provides endpoints
 * for interacting with the chatbot functionality.
 * </p>
 *
 * @see BaseSecureController
 * @see ChatBotHelper
 */
@Controller
@RequestMapping("/ChatBot")
public class ChatBotAction extends BaseSecureController {

	/**
	 * The ChatBotHelper is used for fetching chat data, saving chat data and
	 * stopping chat sessions.
	 */
	@Autowired
	private ChatBotHelper chatBotHelper;

	/**
	 * Handles requests to fetch chatbot-generated data.
	 *
	 * @return the String format of the chatbot data in JSON format as a
	 *         {@link JSONObject}.
	 */
	@PostMapping("/getChatData.erwin")
	@ResponseBody
	public String getChatData() {
		// Only the question is sanitized; chatDialogId goes to the helper exactly as received.
		String sanitizeQuestion = null;
		String question = request.getParameter("question");
		sanitizeQuestion = InputSanitizer.sanitize(question);
		String chatDialogId = request.getParameter("chatDialogId");
		JSONObject chatDataObj = chatBotHelper.getChatData(sanitizeQuestion, chatDialogId);
		return chatDataObj.toString();
	}

	/**
	 * Handles requests to save chatbot-generated data.
	 *
	 * @return the String format of the save operation status in JSON format as a
	 *         {@link JSONObject}.
	 */
	@PostMapping("/saveChatData.erwin")
	@ResponseBody
	public String saveChatData() {
		JSONObject saveDataStatus = new JSONObject();
		String gridData = request.getParameter("gridData");
		// A missing or empty gridData skips the helper and returns "{}". Any other value must
		// parse as JSON or the JSONObject constructor throws.
		if (null != gridData && !gridData.isEmpty()) {
			saveDataStatus = chatBotHelper.saveChatData(new JSONObject(gridData));
		}
		return saveDataStatus.toString();
	}

	/**
	 * Handles requests to stop a chat session.
	 *
	 * @return a {@link String} representing the stop session response from the
	 *         chatbot helper.
	 */
	@PostMapping("/stopChatSession.erwin")
	@ResponseBody
	public String stopSession() {
		String chatDialogId = request.getParameter("chatDialogId");
		// Returns the helper's string unchanged; a null dialog id is passed through.
		return chatBotHelper.stopChatSession(chatDialogId);
	}
}
