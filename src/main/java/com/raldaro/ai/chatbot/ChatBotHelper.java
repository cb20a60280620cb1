/*
 * Handles chat and save requests for the user stored in the HTTP session attribute "userDetails".
 * Dialog ids are tracked in a session-held set under "chatDialogIds", which getChatData fills and
 * stopChatSession empties again. Chat messages go to GenAiChatService; stopping a dialog removes
 * its entry from GenAiChatService.sessions and stops its hub connection. Saves pick a
 * term-definition or column-classification path by "objectType", keep only items whose targets
 * still exist, persist them through ChatBotDao and build the reply with generateResponseAfterSave.
 */
package com.raldaro.ai.chatbot;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.GenAiChatService;

import jakarta.servlet.http.HttpSession;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChatBotHelper {
	@Autowired
	private HttpSession session;

	public JSONObject getChatData(String userMessage, String chatDialogId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// fetch list of chat ids from session
		Set<String> chatDialogIds = (Set<String>) session.getAttribute("chatDialogIds");
		// On the first request of a session no set exists yet, so an empty one is created and
		// stored before the id is added.
		if (chatDialogIds == null) {
			chatDialogIds = new HashSet<>();
			session.setAttribute("chatDialogIds", chatDialogIds);
		}
		// add the chat id to the set if it is not yet present
		if (!chatDialogIds.contains(chatDialogId)) {
			chatDialogIds.add(chatDialogId);
			// Stores the same set again under the attribute so the session receives the updated
			// collection.
			session.setAttribute("chatDialogIds", chatDialogIds);
		}
		if (!chatDialogIds.contains(chatDialogId)) {
			return new JSONObject().put("error", "Unauthorized or invalid dialog");
		}
		return new GenAiChatService().processChatRequest2(userDetails, userMessage, chatDialogId);

	}

	/**
	 * Any other "objectType" skips both branches and passes a fresh RequestStatus straight to the
	 * response builder.
	 */
	public JSONObject saveChatData(JSONObject data) {
		RequestStatus requestStatus = new RequestStatus();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ChatBotDao chatBotDao = new ChatBotDao(userDetails);
		String objectType = data.optString("objectType", "");
		if ("TermDefinitionUpdate".equalsIgnoreCase(objectType)) {
			// The DAO returns an object whose "content" array holds only the business terms that
			// still exist; an empty array means nothing is saved.
			JSONObject content = new ChatBotDao().filterValidBusinessTerms(data);
			if (!content.getJSONArray("content").isEmpty()) {
				requestStatus = chatBotDao.saveTermDefinition(content);
			} else {
				requestStatus.setStatusMessage("Cannot update definition as the specified business term(s) no longer exist.");
			}
		} else if ("ColumnClassificationUpdate".equalsIgnoreCase(objectType)) {
			JSONObject objectDetails = new ChatBotDao().getColumnDetails(data.optJSONArray("content"));
			JSONArray filteredArr = getUpdatedContent(objectDetails, data);
			// Replaces the request content with the filtered items, so both the save and the
			// response see only columns that still exist.
			data.put("content", filteredArr);
			if (!filteredArr.isEmpty()) {
				requestStatus = chatBotDao.saveSDIClassification(data);
			} else {
				requestStatus.setStatusMessage("Cannot update classification as the specified column(s) no longer exist.");
			}
		}

		return generateResponseAfterSave(data, requestStatus);
	}

	/**
	 * Keeps an item only when its objectId, as a string, is a key in objectDetails and its
	 * "classification" is present and non-empty; kept items are copies, so the input array is left
	 * unchanged.
	 */
	public JSONArray getUpdatedContent(JSONObject objectDetails, JSONObject data) {
		JSONArray contentArr = data.optJSONArray("content");
		JSONArray filteredArr = new JSONArray();
		for (int i = 0; i < contentArr.length(); i++) {
			JSONObject obj = contentArr.optJSONObject(i);
			JSONObject details = objectDetails.optJSONObject(String.valueOf(obj.get("objectId")));
			if (details != null && obj.has("classification") && !obj.getString("classification").isEmpty()) {
				JSONObject filteredObj = new JSONObject(obj.toString());
				// For systemId 3, systemName S, envName E, tableName T, stmId 7 and columnName C
				// this gives "3:S:E:T:7:C", and encoding turns each colon into %3A.
				String parISId = details.getString("systemId") + ":" + details.getString("systemName") + ":"
						+ details.getString("envName") + ":" + details.getString("tableName") + ":"
						+ details.getString("stmId") + ":" + details.getString("columnName");
				String encodedValue = URLEncoder.encode(parISId);
				String url = "systemManager.erwin?shareNodeId=" + encodedValue + "&mdObjId=" + obj.get("objectId")
						+ "&mdObjTypeId=" + AMMObjectTypes.SM_COLUMN_ID;
				filteredObj.put("viewUpdates", url);
				filteredArr.put(filteredObj);
			}
		}
		return filteredArr;
	}

	public String stopChatSession(String chatDialogId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new GenAiChatService();
		GenAiChatService.ChatSession chatDialog = GenAiChatService.sessions
				.remove(GenAiChatService.buildSessionKey(userDetails.getUserId(), chatDialogId));
		// The key joins the user id and dialog id, so a user can stop only their own dialog; a
		// missing entry or hub connection skips the stop.
		if (chatDialog != null && chatDialog.hubConnection != null) {
			GenAiChatService.logger.info("Removing chat session for user {} with conversationId {} and connectionId {}",
					userDetails.getUserId(), chatDialog.conversationId, chatDialog.hubConnection.getConnectionId());
			chatDialog.hubConnection.stop();
			GenAiChatService.logger.debug("Removed chat session for user {} dialog {}", userDetails.getUserId(),
					chatDialogId);
		}
		Set<String> chatDialogIds = (Set<String>) session.getAttribute("chatDialogIds");
		// The id is removed from the session set even when no chat session was found.
		if (chatDialogIds != null) {
			chatDialogIds.remove(chatDialogId);
			session.setAttribute("chatDialogIds", chatDialogIds);
		}
		return "Chat Session stopped successfully.";
	}
	
	

	public JSONObject generateResponseAfterSave(JSONObject data, RequestStatus requestStatus) {
		JSONObject json = new JSONObject();

		String objectType = data.optString("objectType", "");
		// A failed save reports the status message with empty content and no suggestions.
		if (!requestStatus.isRequestSuccess()) {
			json.put("status", "failed");
			json.put("message", requestStatus.getStatusMessage());
			json.put("content", new JSONArray());
			return json;
		}

		json.put("status", "success");
		json.put("objectType", "");

		if ("ColumnClassificationUpdate".equalsIgnoreCase(objectType)) {
			json.put("message", "Classifications updated successfully.");
		} else if ("TermDefinitionUpdate".equalsIgnoreCase(objectType)) {
			json.put("message", "Definitions updated successfully.");
		}
		// For classification saves this is the filtered array written back by saveChatData.
		JSONArray content = data.optJSONArray("content");
		if (content != null) {
			json.put("content", content);
		} else {
			json.put("content", new JSONArray());
		}
		json.put("suggestions",
				Arrays.asList("Show me columns that haven't been classified", "Show me business terms without definition"));
		return json;
	}
	

}
