/*
 * A Spring MVC controller for chat topics, which the code also treats as tasks. It lists and
 * fetches topics, messages and users; creates, edits, deletes and restores tasks; manages task
 * types, field visibility and linked assets; and exports messages or an action-center report as
 * files. Most handlers read their inputs from request parameters and the signed-in user from the
 * session's "userDetails" attribute. They pass the work to a new ChatHelper or to static methods
 * on ChatHelper and AssociationCleaner. They then either store the result as a request attribute
 * for a view, or return JavaScript-encoded JSON as the response body. Most handlers that change a
 * topic follow the same order: apply or check the change, build a message payload, push a
 * notification, then send task e-mails.
 */
package com.ads.collaboration.chat;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.collaboration.chat.ChatHelper.NOTIFICATION_TYPE;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.BaseSecureController;
import com.security.AssociationCleaner;
import com.security.KeyValueManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class never declares the session, or the request field that deleteMessage reads, so both
 * come from BaseSecureController. If the "userDetails" session attribute is missing, any handler
 * that dereferences it fails with a NullPointerException before doing any work.
 */
@Controller
@RequestMapping("/chataction")
public class ChatAction extends BaseSecureController{

	/**
	 * Log4j Object
	 */
	private static final Logger logger = LogManager.getLogger(ChatAction.class);

	/**
	 * objectId and objectTypeId go through Integer.parseInt, so a missing or non-numeric value
	 * throws NumberFormatException before the helper runs. The helper's JSON text for the current
	 * user reaches the "../loadallthread" view as "threadList".
	 */
	@PostMapping("/getTopics.erwin")
	public String getTopics(HttpServletRequest request) {

		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");

		String userId= userDetail.getUserId();
		String jsondata;
		ChatHelper helper= new ChatHelper();
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		jsondata =helper.getThreadList(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), userId);
		request.setAttribute("threadList", jsondata);

		return "../loadallthread";
	}

	/**
	 * Messages are fetched by topic id alone, with no user id, unlike the topic listing above. A
	 * missing "TopicId" parameter fails in Integer.parseInt.
	 */
	@PostMapping("/getMessages.erwin")
	public String getMessages(HttpServletRequest request) {
		String jsondata;
		ChatHelper helper = new ChatHelper();
		String topicId = request.getParameter("TopicId");
		jsondata = helper.getMessageList(Integer.parseInt(topicId));
		request.setAttribute("messageList", jsondata);
		return "../loadallmessages";
	}

	/**
	 * The helper's status text for one topic is shown through "../responsePage". Most handlers
	 * below share that view and pass their answer in the "responseText" attribute.
	 */
	@PostMapping("/getStatusOfTopicId.erwin")
	public String getStatusOfTopicId(HttpServletRequest request) {
		String jsondata;
		String topicId= request.getParameter("TopicId");
		ChatHelper helper = new ChatHelper();
		jsondata = helper.getTopicStatus(Integer.parseInt(topicId));
		request.setAttribute("responseText", jsondata);
		return "../responsePage";
	}

	/**
	 * All three ids must parse as ints, and the helper receives them in this order: object type,
	 * object id, thread id. The whole UserDetails object is passed on, not just the user id.
	 */
	@PostMapping("/getUsers.erwin")
	public String getUsers(HttpServletRequest request) {
		String jsondata;
		ChatHelper helper= new ChatHelper();
		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String targetObjType =  request.getParameter("ObjectTypeID");
		String targetObjID = request.getParameter("threadId");
		jsondata = helper.getUserList(Integer.parseInt(targetObjType),Integer.parseInt(objectId), Integer.parseInt(targetObjID), userDetail);
		request.setAttribute("userList", jsondata);
		return "../loaduserlist";
	}

	/**
	 * get assigned users details on task
	 * @param request
	 */
	@PostMapping("/getAssignedUsers.erwin")
	public String getAssignedUsers(HttpServletRequest request) {
		List<ChatUser> usersList;
		String responseType = null;
		ChatHelper helper= new ChatHelper();
		String objectId = request.getParameter("objectId");
		String taskId = request.getParameter("threadId");
		responseType =  request.getParameter("responseType");
		Integer.parseInt(objectId);
		// Only the task id decides which users come back. The list is then either turned into JSON
		// or handed to the view unchanged.
		usersList = helper.getAssignedUsers(Integer.parseInt(taskId));
		// "JSON" in any letter case picks the JSON branch. A null or any other value falls through
		// to the "../loaduserlist" view with the raw ChatUser list. Each JSON element has userId,
		// username (the user's full name) and isSelected, for example {"userId":"u1","username":"A
		// B","isSelected":true}.
		if(responseType != null &&"JSON".equalsIgnoreCase(responseType)) {
			JSONArray jsonAsignedUserArray = new JSONArray();
			for(int c=0;c<usersList.size();c++) {
				JSONObject userJson = new JSONObject();
				ChatUser chatUser = usersList.get(c);
				userJson.put("userId", chatUser.getUserId());
				userJson.put("username", chatUser.getUserFullName());
				userJson.put("isSelected", chatUser.isIsSelected());
				jsonAsignedUserArray.put(userJson);
			}

			request.setAttribute("responseText", jsonAsignedUserArray);
			return "../responsePage";
		}
		request.setAttribute("userList", usersList);
		return "../loaduserlist";
	}



	/**
	 * insertion of topic.<br>
	 * This method is used to insert a topic into database.
	 */
	@PostMapping("/addTopic.erwin")
	public String addTopic(HttpServletRequest request) {

		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");

		// The free-text fields (name, description, assigned users, comment and key-value JSON) go
		// through InputSanitizer. The flags, ids, dates and external e-mail addresses are used
		// exactly as the client sent them.
		String toipcName = InputSanitizer.sanitize(request.getParameter("TopicName"));
		String toipcDescription = InputSanitizer.sanitize(request.getParameter("TopicDescription"));
		String isArchived = request.getParameter("isArchieved");
		String objectTypeId = request.getParameter("objectTypeId");
		String  objectId =request.getParameter("objectId");
		String   assignedUsers =InputSanitizer.sanitize(request.getParameter("assignedUsers"));
		String userId = userDetail.getUserId();
		String userName = userDetail.getUserFullName();
		String muteFlag=request.getParameter("muteFlag");
		String taskType = request.getParameter("taskType");
		String isLegacy = request.getParameter("isLegacyFeature");
		String highImportance = request.getParameter("highImportance");
		String dueDate = request.getParameter("dueDate");
		String taskStatus = request.getParameter("taskStatus");
		String externalUserEmails = request.getParameter("externalUserEmails");
		String taskComment = InputSanitizer.sanitize(request.getParameter("taskComment"));
		/** Property: Key Value - Starts */
		String keyValueJson = InputSanitizer.sanitize(request.getParameter("keyValueJson"));
		request.getParameter("kvobjectTypeId");
		/** Property: Key Value - Ends */
		RequestStatus<?> status;
		ChatHelper helper= new ChatHelper();
		// A null result from the helper is replaced by a failed RequestStatus, so the two success
		// checks below can call isRequestSuccess without a null check.
		if((status=helper.addTopic(toipcName,toipcDescription,isArchived,
				Integer.parseInt(objectTypeId),
				userId, muteFlag,
				Integer.parseInt(objectId),
				taskType,
				isLegacy,
				highImportance,
				dueDate,
				taskStatus,
				assignedUsers,
				externalUserEmails,
				taskComment))==null) {
			status= new RequestStatus<>(false);
		}
		if(status.isRequestSuccess()) {
			/** Property: Key Value - Starts */
			int taskId = (int) status.getUserObject();
			new RequestStatus<>(false);
			// Key-value properties are stored against the new task only when the sanitised JSON is
			// neither empty nor the literal "[]". StringUtils.isEmpty treats null as empty, so a
			// missing parameter also skips this step.
			if(!StringUtils.isEmpty(keyValueJson) && !"[]".equals(keyValueJson)) {
				/** Adding Properties. */
				KeyValueManager kmanager = new KeyValueManager(userDetail);
				kmanager.addKeyValues(String.valueOf(taskId),AMMObjectTypes.MAC_TASK_ID,keyValueJson,userId);
			}
			/** Property: Key Value - Ends */
		}
		// On success the user object is the new task id. The response text is a leading 1, a dash
		// and that id, so task 42 gives "1-42".
		if(status.isRequestSuccess()) {

			int id =  (Integer)status.getUserObject();
			request.setAttribute("responseText", "1"+"-"+id);
			// The payload text reads "New Task - <name> created by <full name>". It is pushed as
			// REFRESH_TOPIC under the creator's id, and then the NEW_TASK e-mail goes out with the
			// sanitised description and comment.
			String messageData = helper.buildMessageData(Integer.toString(id), "", userId, "New Task - "+toipcName+" created by "+userName, "","");
			ChatHelper.sendTopicNotification(id,userId, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);
			helper.sendTaskEmail(id, "NEW_TASK", toipcName, taskType, dueDate,
					highImportance, userName, toipcDescription, "URL", "", "", "", true, true, null, taskComment);
		}
		else {
			// On failure the user object is cast to String, so the helper has to put its error
			// text there. Any other object type would raise ClassCastException here.
			request.setAttribute("responseText", (String)status.getUserObject());
		}
		return "../responsePage";
	}


	/**
	 * jsonUserList must be JSON array text. A missing or malformed value makes the JSONArray
	 * constructor throw before any assignment is attempted.
	 */
	@PostMapping("/assignUsersToThread.erwin")
	public String assignUsersToThread(HttpServletRequest request) {

		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");

		String userId = userDetail.getUserId();
		String userName = userDetail.getUserFullName();
		ChatHelper helper= new ChatHelper();

		String threadId = request.getParameter("threadId");
		String shortCutLink = request.getParameter("shortCutLink");
		String userListString= request.getParameter("jsonUserList");
		JSONArray userArray= new JSONArray(userListString);

		RequestStatus<?> status;
		// The previous assignees are read before the assignment runs. notifyAssignedUsers
		// therefore gets the membership as it was before this request, alongside the newly
		// submitted array.
		List<String> oldUserList= com.security.AssociationCleaner.getThreadUserList(Integer.parseInt(threadId), userId);
		// The response text is "1" on success and "0" on failure. Notifications are sent only on
		// the success path.
		if((status= ChatHelper.assignUsersToThread(Integer.parseInt(threadId), userArray)).isRequestSuccess()) {
			request.setAttribute("responseText", "1");
			//send notification to assigned users Starts
			helper.notifyAssignedUsers(oldUserList, userArray, userId, userName, threadId,shortCutLink);
			//send notification to assigned users Ends
		}
		else {
			request.setAttribute("responseText", "0");
		}
		return "../responsePage";
	}

	/**
	 * insertion of Message.<br>
	 * This method is used to Insert a Message into a topic.
	 */
	@PostMapping("/addMessage.erwin")
	public String addMessage(HttpServletRequest request) {
		RequestStatus<?> requestStatus;
		ChatHelper helper = new ChatHelper();
		String topicId= request.getParameter("TopicId");
		String message= InputSanitizer.sanitize(request.getParameter("chatMsgContent"));
		String shortCutLink = request.getParameter("shortCutLink");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserFullName();
		// On success the RequestStatus holds the new message id in getId() and a message text in
		// getStatusDescription(). Both go into the payload, which is also returned to the caller
		// as responseText.
		if((requestStatus=helper.addMessage(Integer.parseInt(topicId), message,userId)).isRequestSuccess()) {
			//Redirect Notification to queueEngine to send to assigned users Starts
			String messageId=requestStatus.getId();
			String msgText=requestStatus.getStatusDescription();
			String messageData= helper.buildChatMessageData(topicId, msgText, userId, userName, message,shortCutLink,messageId);
			// The same payload is sent twice: as NEW_MESSAGE to the topic, then as
			// USER_SYNCHRONIZATION addressed by the sender's own user id.
			ChatHelper.sendTopicNotification(Integer.parseInt(topicId),userId,NOTIFICATION_TYPE.NEW_MESSAGE, messageData);
			// send notification for synchronization among this users other than current user
			Integer.parseInt(topicId);
			ChatHelper.sendUserNotification(userId, NOTIFICATION_TYPE.USER_SYNCHRONIZATION, messageData);
			// Boolean.parseBoolean returns true only for "true" in any letter case. A missing
			// parameter gives false, so by default no e-mail is sent and the topic-name lookup is
			// skipped.
			boolean assignedUserEmail = Boolean.parseBoolean(request.getParameter("assignedUserEmail"));
			boolean externalUserEmail = Boolean.parseBoolean(request.getParameter("externalUserEmail"));
			if(assignedUserEmail || externalUserEmail) {
				String taskName =  helper.getTopicName(Integer.parseInt(topicId));
				helper.sendTaskEmail(Integer.parseInt(topicId), "NEW_MESSAGE", taskName, "", "",
						"", "", "", "URL", userName, message, msgText, assignedUserEmail, externalUserEmail, null, "");
			}
			//Redirect Notification to queueEngine to send to assigned users Ends
			request.setAttribute("responseText", messageData);
		}
		else {
			// On failure the error text from the user object is wrapped in a new JSON object with
			// a single "status" field.
			String errorMsge=(String)requestStatus.getUserObject();
			request.setAttribute("responseText", new JSONObject().put("status",errorMsge));
		}

		return "../responsePage";
	}

	@PostMapping("/deleteTopic.erwin")
	public String deleteTopic(HttpServletRequest request) {

		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");

		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserFullName();
		ChatHelper helper = new ChatHelper();
		
		JSONArray jsonObjData=null;
		List<String> assignedUserList=null;
		String decodedTopicId="";
		boolean requestStatus=false;

		String topicid = request.getParameter("topicid");
		decodedTopicId=topicid;
		// If the user may not modify the topic, the view is returned with no responseText set.
		// Nothing is deleted and no notification is sent.
		if(!ChatHelper.canUserModifyTopic(Integer.parseInt(decodedTopicId), userId)) {
			return "../responsePage";
		}
		// The topic details, the assigned-user list for e-mail and the assignee ids are all read
		// before ChatHelper.deleteTopic runs. The notification and e-mail steps below use only
		// these copies.
		jsonObjData = helper.getTopicJson(Integer.parseInt(decodedTopicId), -1, -1, userDetail, false);

		assignedUserList = ChatHelper.getAssignedUserList(true, true, Integer.parseInt(decodedTopicId));

		List<String> usersList = com.security.AssociationCleaner.getAssignedUserIds(Integer.parseInt(decodedTopicId));		
		// List.remove(Object) drops the first entry equal to the current user's id, so the acting
		// user does not get the REMOVE_TOPIC event. If the id is not in the list, the list stays
		// unchanged.
		usersList.remove(userId);

		if((requestStatus=ChatHelper.deleteTopic(Integer.parseInt(decodedTopicId)))){
			if(jsonObjData==null){
				throw new RuntimeException("Invalid jsondata");
			}
			JSONObject topicJson = null;
			// Only the first object of the pre-read array is used. Each field is read with get and
			// joined with "", which turns numbers or booleans into text. A missing key throws
			// JSONException.
			topicJson = jsonObjData.getJSONObject(0);
			String header = topicJson.get("Header")+"";
			String taskType = topicJson.get("taskType")+"";
			String dueDate = topicJson.get("dueDate")+"";
			String highImportance = topicJson.get("highImportance")+"";
			String headerDescription = topicJson.get("Description")+"";
			topicJson.get("CreatedBy");
			String createdByFullName = topicJson.get("CreatedByFullName")+"";
			String taskComment = topicJson.get("taskComment")+"";
			String deleteMessage = helper.buildMessageData(decodedTopicId, "", userId, "Task :"+header+" - Deleted by "+userName, "","");
			ChatHelper.sendTopicNotification(Integer.parseInt(decodedTopicId),userId, NOTIFICATION_TYPE.REFRESH_TOPIC,deleteMessage);
			// The assignee list read before deletion is passed to sendTaskEmail. addTopic and the
			// EDIT_TASK call pass null in that argument instead.
			helper.sendTaskEmail(Integer.parseInt(decodedTopicId), "TASK_DELETE", header, taskType, dueDate,
					highImportance, createdByFullName, headerDescription, "URL", userName, "", "", true, true, assignedUserList, taskComment);	
			Integer.parseInt(decodedTopicId);
			ChatHelper.sendNotificationToUsers(usersList,ChatHelper.NOTIFICATION_TYPE.REMOVE_TOPIC, deleteMessage);
			// responseText is set to the boolean true only after a successful delete. A failed
			// delete leaves it unset.
			request.setAttribute("responseText", requestStatus);
		}
		return "../responsePage";
	}

	@PostMapping("/deleteMessage.erwin")
	public String deleteMessage() {

		boolean requestStatus = false;
		ChatHelper helper = new ChatHelper();
		// This handler takes no parameters and reads chatMsgId from the inherited request field.
		// The id must parse as an int.
		String chatMsgId=request.getParameter("chatMsgId");

		// On success the response text is a fixed confirmation string. On failure responseText is
		// left unset.
		if((requestStatus = ChatHelper.deleteMessage(Integer.parseInt(chatMsgId))))
			request.setAttribute("responseText","Thread Deleted Successfully");
		return "../responsePage";
	}

	@PostMapping("/editMessage.erwin")
	public String editMessage() {
		return null;
	}

	@PostMapping("/editTopic.erwin")
	public String editTopic(HttpServletRequest request) {
		List<String> removeUsersList = new ArrayList<String>();
		List<String> newUsersList = new ArrayList<String>();

		UserDetails userDetail= (UserDetails) session.getAttribute("userDetails");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserFullName();

		String toipcName = InputSanitizer.sanitize(request.getParameter("TopicName"));
		String topicId = request.getParameter("TopicId");
		String objectTypeId = request.getParameter("objectTypeId");
		String  objectId = request.getParameter("objectId");
		String  assignedUsers = InputSanitizer.sanitize(request.getParameter("assignedUsers"));
		String  taskType = request.getParameter("taskType");
		String  isLegacy =request.getParameter("isLegacyFeature");
		String  highImportance = request.getParameter("highImportance");
		String  dueDate = request.getParameter("dueDate");
		String  taskStatus = request.getParameter("taskStatus");
		String  externalUserEmails = request.getParameter("externalUserEmails");
		String toipcDescription = InputSanitizer.sanitize(request.getParameter("TopicDescription"));
		String taskComment =  InputSanitizer.sanitize(request.getParameter("taskComment"));
		String keyValueJson = InputSanitizer.sanitize(request.getParameter("keyValueJson"));

		RequestStatus<?> status;
		ChatHelper helper= new ChatHelper();

		// The assignees are read once before and once after editTopic so the two lists can be
		// compared. The old topic name is also read first, so the notification names the task as
		// it was before the edit.
		List<String> xmlUSersList = ChatHelper.getAssignedUserList(true, false, Integer.parseInt(topicId));
		String oldToipcName=ChatHelper.getTopicName(Integer.parseInt(topicId));

		status  = ChatHelper.editTopic(topicId,toipcName,
				Integer.parseInt(objectId),
				Integer.parseInt(objectTypeId),
				toipcDescription, userId, userName, taskType, isLegacy,
				highImportance, dueDate, taskStatus, assignedUsers, externalUserEmails, taskComment);

		List<String> assignedUSersList = ChatHelper.getAssignedUserList(true, false, Integer.parseInt(topicId));

		// These two loops use List.contains to compute both differences. Users found only in the
		// before-list go to removeUsersList, and users found only in the after-list go to
		// newUsersList. With before [a, b] and after [b, c], removeUsersList is [a] and
		// newUsersList is [c]; b goes into neither.
		xmlUSersList.forEach(item -> {
			if(!assignedUSersList.contains(item)) {
				removeUsersList.add(item);
			}
		});

		assignedUSersList.forEach(item -> {
			if(!xmlUSersList.contains(item)) {
				newUsersList.add(item);
			}
		});

		if(status==null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(status.isRequestSuccess()) {


			/** Property: Key Value - Starts */
			new RequestStatus<>(false);
			if(!StringUtils.isEmpty(keyValueJson) && !"[]".equals(keyValueJson)) {
				/** Adding Properties. */
				KeyValueManager kmanager = new KeyValueManager(userDetail);
				// This follows the same key-value rule as addTopic: null, empty or "[]" JSON is
				// skipped. Properties are stored against the edited topic's id.
				kmanager.addKeyValues(String.valueOf(topicId),AMMObjectTypes.MAC_TASK_ID,keyValueJson,userId);
			}

			JSONArray jsonArray = null;
			// The creator's full name is read from the refreshed topic JSON. If the helper returns
			// null, the name stays empty. getString throws JSONException when the key is missing
			// or the value is not a string.
			jsonArray =helper.getTopicJson(Integer.parseInt(topicId), -1, -1, userDetail, false);
			if(jsonArray != null) {
				JSONObject obj = jsonArray.getJSONObject(0);
				obj.getString("CreatedBy");
			}

			String createdByWithFullName = "";
			if(jsonArray != null) {
				JSONObject obj = jsonArray.getJSONObject(0);
				createdByWithFullName = obj.getString("CreatedByFullName");
			}
			// The status user object is cast to Integer, so the edit helper has to return the
			// topic id there. That id is used for the response text and all three e-mails.
			int id = (Integer)status.getUserObject();
			request.setAttribute("responseText", "1"+"-"+id);


			String messageData = helper.buildMessageData(topicId, "", userId, "Task :"+oldToipcName+" - Edited by "+userName, "","");
			ChatHelper.sendTopicNotification(Integer.parseInt(topicId),userId, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);


			// USER_UNASSIGNED and USER_ASSIGNED e-mails go out only when their lists are
			// non-empty, each with its own list. The EDIT_TASK e-mail is sent on every successful
			// edit with a null list, as in addTopic.
			if(removeUsersList.size() > 0) {
				helper.sendTaskEmail(id, "USER_UNASSIGNED", toipcName, taskType, dueDate,
						highImportance, createdByWithFullName, toipcDescription, "URL", userName, "", "", true, false, removeUsersList, taskComment);
			}
			if(newUsersList.size() > 0) {
				helper.sendTaskEmail(id, "USER_ASSIGNED", toipcName, taskType, dueDate,
						highImportance, createdByWithFullName, toipcDescription, "URL", userName, "", "", true, false, newUsersList, taskComment);
			}

			helper.sendTaskEmail(id, "EDIT_TASK", toipcName, taskType , dueDate,
					highImportance, createdByWithFullName, toipcDescription, "URL", userName, "", "", true, true, null, taskComment);

			request.setAttribute("responseText", "1"+"-"+id);
		}
		else {
			// The failure rule matches addTopic: the helper has to put its error text in the user
			// object as a String.
			request.setAttribute("responseText", (String)status.getUserObject());
		}
		return "../responsePage";
	}

	@PostMapping("/emailTopic.erwin")
	public String emailTopic(HttpServletRequest request) {

		ChatHelper helper= new ChatHelper();
		String topicId = request.getParameter("topicid");
		String userListString= request.getParameter("jsonUserList");
		JSONArray userArray= new JSONArray(userListString);
		// topicid must parse as an int and jsonUserList must be JSON array text. Whatever
		// emailTopic returns is stored as responseText unchanged.
		request.setAttribute("responseText", helper.emailTopic(Integer.parseInt(topicId), userArray));
		return "../responsePage";
	}

	/**
	 * @param request
	 * @param response
	 */
	@SneakyThrows
	@GetMapping("/getMessagesAsFile.erwin")
	public String getMessagesAsFile(HttpServletRequest request, HttpServletResponse response) {

		// @SneakyThrows lets the checked IOException from getWriter escape without a throws
		// clause. The topic name becomes the download file name with a txt extension, and it is
		// set before any text is written.
		String topicId= request.getParameter("topicid");
		String messageString;
		UserDetails userDetail;

		ChatHelper chat = new ChatHelper();
		userDetail= (UserDetails) session.getAttribute("userDetails");
		PrintWriter writer=response.getWriter();
		response.setContentType("text/plain");
		String topicName= ChatHelper.getTopicName(Integer.parseInt(topicId));
		TextUtil.setFileNameToResponse(response, topicName, "txt");
		// Any failure while building or writing the text is logged at debug level only, and the
		// method returns null. The finally block closes the writer on both paths. Because the
		// method takes the HttpServletResponse, Spring treats a null return as an already handled
		// response and renders no view.
		try {
			messageString = chat.getMessagesAsText(Integer.parseInt(topicId), userDetail);
			writer.print(messageString);
			writer.flush();
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
			return null;
		}
		finally {
			writer.close();
		}
		return null;
	}

	@PostMapping("/canUserdeleteTopic.erwin")
	public String canUserdeleteTopic(HttpServletRequest request) {
		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = userDetail.getUserFullName();
		boolean bln = false;
		ChatHelper helper = new ChatHelper();
		String topicId = request.getParameter("TopicId");
		// Going by the code, when the user may modify the topic this handler removes it through
		// AssociationCleaner.removeTopic and stores that result as responseText. When the user may
		// not, nothing is set and nothing is removed.
		if((bln = ChatHelper.canUserModifyTopic(Integer.parseInt(topicId), userId))){
			// The topic name is read before the removal, so both notification texts can still name
			// the topic.
			String topicName =helper.getTopicName(Integer.parseInt(topicId));
			request.setAttribute("responseText", com.security.AssociationCleaner.removeTopic(Integer.parseInt(topicId)) );
			//send notification to assigned users Starts
			String deleteTopicMessage=helper.buildMessageData(topicId, "", userId, "Topic - "+topicName+" has been deleted by "+userName, "","");
			// Two notifications follow with the same text. GENERAL_NOTIFICATION goes to the topic.
			// REMOVE_TOPIC goes to the list that AssociationCleaner.getAssetUserList returns for
			// this topic and user.
			ChatHelper.sendTopicNotification(Integer.parseInt(topicId),userId, NOTIFICATION_TYPE.GENERAL_NOTIFICATION, deleteTopicMessage);
			//Send notification REMOVE_TOPIC Event To assigned users
			List<String> assignedToAssetUserList = com.security.AssociationCleaner.getAssetUserList(Integer.parseInt(topicId), userId);
			String msgData= helper.buildMessageData(topicId, "", userId, "Topic - "+topicName+" has been deleted by "+userName, "","");
			Integer.parseInt(topicId);
			ChatHelper.sendNotificationToUsers(assignedToAssetUserList, NOTIFICATION_TYPE.REMOVE_TOPIC, msgData);
			//send notification to assigned users Ends

		}
		return "../responsePage";
	}

	@PostMapping("/canUserAssignTopic.erwin")
	public String canUserAssignTopic(HttpServletRequest request) {
		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		ChatHelper helper = new ChatHelper();
		String topicId = request.getParameter("TopicId");
		boolean bln =false;

		// The answer is the string "true" or "false", not a boolean. Nothing is changed either
		// way.
		if((bln = ChatHelper.canUserModifyTopic(Integer.parseInt(topicId), userId))) {
			request.setAttribute("responseText", "true");
		}
		else request.setAttribute("responseText", "false");

		return "../responsePage";
	}

	@PostMapping("/restoreTopic.erwin")
	public String restoreTopic(HttpServletRequest request) {

		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = userDetail.getUserFullName();
		boolean restoreTopic=false;

		String topicId = request.getParameter("TopicId");
		String objectId=request.getParameter("objectId");

		ChatHelper helper = new ChatHelper();

		if(!ChatHelper.canUserModifyTopic(Integer.parseInt(topicId), userId)) {
			return "../responsePage";
		}
		// The assignee ids are read, and the current user removed, before the restore. The acting
		// user is therefore not sent the ADD_TOPIC push.
		List<String> assignedUsers = com.security.AssociationCleaner.getAssignedUserIds(Integer.parseInt(topicId));
		assignedUsers.remove(userId);

		if((restoreTopic = com.security.AssociationCleaner.restoreTopic(Integer.parseInt(topicId)))) {
			// buildObjectMessageData also takes the objectId parameter, which the other payload
			// builders here do not. The topic name is looked up only after the restore succeeds.
			String deleteTopicMessage=helper.buildObjectMessageData(topicId, "", userId, "Topic - "+ChatHelper.getTopicName(Integer.parseInt(topicId))+" Restored by "+userName, "","",objectId);
			//send ADD_TOPIC notification to assigned users
			Integer.parseInt(topicId);
			ChatHelper.pushNotificationToUsers(assignedUsers,ChatHelper.NOTIFICATION_TYPE.ADD_TOPIC, deleteTopicMessage);
			// responseText is the boolean true on success and left unset otherwise.
			request.setAttribute("responseText", restoreTopic);

		}
		return "../responsePage";
	}


	@PostMapping("/loadChatMenuOptions.erwin")
	public String loadChatMenuOptions(HttpServletRequest request) {

		String topicId = request.getParameter("TopicId");
		boolean restoreTopic=false;
		// After the same permission check as restoreTopic, this handler restores the topic through
		// AssociationCleaner.restoreTopic but sends no notifications. On success responseText is a
		// fixed confirmation string.
		if(!ChatHelper.canUserModifyTopic(Integer.parseInt(topicId), ((UserDetails) session.getAttribute("userDetails")).getUserId())) {
			return "../responsePage";
		}
		if((restoreTopic = com.security.AssociationCleaner.restoreTopic(Integer.parseInt(topicId)))) {
			request.setAttribute("responseText", "Topic Restore Successfully");
		}
		return "../responsePage";
	}

	@PostMapping("/muteAndUnMuteTopic.erwin")
	public String muteAndUnMuteTopic(HttpServletRequest request) {

		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String topicId = request.getParameter("TopicId");

		// If toggleMute returns "Y" or "N" in any letter case, that value is sent back as given.
		// Any other result, including null, gives the failure message instead.
		String djsonObj= com.security.AssociationCleaner.toggleMute(Integer.parseInt(topicId),userId);

		if("Y".equalsIgnoreCase(djsonObj)){
			request.setAttribute("responseText",djsonObj);
		}
		else if("N".equalsIgnoreCase(djsonObj)) {
			request.setAttribute("responseText",djsonObj);
		}
		else
			request.setAttribute("responseText","Enable or Disable Notification UnSuccessfull");
		return "../responsePage";
	}



	/**
	 * @param request
	 * @param response
	 */
	@PostMapping("/getAllTasksJSON.erwin")
	@ResponseBody
	public String getAllTasksJSON(HttpServletRequest request, HttpServletResponse response) {

		// @ResponseBody makes the returned string the HTTP body itself, so this handler does not
		// use the "../responsePage" view that most others use.
		String jsondata="";
		UserDetails userDetail;

		userDetail= (UserDetails) session.getAttribute("userDetails");

		ChatHelper helper = new ChatHelper();
		// currentPage must parse as an int and filterList must be JSON array text. isAdminView and
		// filtersCountRequired are false unless the parameter is "true" in any letter case.
		int currentPage=Integer.parseInt(request.getParameter("currentPage"));
		
		String tabFilter=request.getParameter("tabFilter");
		String searchFilter=InputSanitizer.sanitize(request.getParameter("searchFilter"));
		String filterListJson=request.getParameter("filterList");
		JSONArray filterList = new JSONArray(filterListJson);
		
		String sortType=request.getParameter("sortType");
		String OrderType=request.getParameter("orderType");
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		boolean isAdminView = Boolean.valueOf(request.getParameter("isAdminView"));
		boolean filtersCountRequired =  Boolean.parseBoolean(request.getParameter("filtersCountRequired"));
		// The arguments go to getAllTasks by position, and objectId and objectTypeId are passed as
		// unparsed strings. A null result aborts with a RuntimeException.
		JSONObject jsonObjData = helper.getAllTasks(currentPage,
				userDetail,
				tabFilter,
				searchFilter,
				filterList,
				sortType,
				OrderType,
				filtersCountRequired,
				objectId,
				objectTypeId,
				isAdminView);
		if(jsonObjData==null){
			throw new RuntimeException("Invalid jsondata");
		}
		// The JSON text is escaped with ESAPI's JavaScript encoder before it is returned, which
		// turns characters other than letters and digits into escapes. For example, {"a":1}
		// becomes \x7B\x22a\x22\x3A1\x7D, so the client has to read the body as a JavaScript
		// string literal to get the JSON back.
		jsondata= jsonObjData.toString();
		// Filter the data to ensure it is safe for the context in which it will be used.
		return ESAPI.encoder().encodeForJavaScript(jsondata);
	}

	/**
	 * @param request
	 * @param response
	 */
	@PostMapping("/getTasksStatisticsJSON.erwin")
	@ResponseBody
	public String getTasksStatisticsJSON(HttpServletRequest request, HttpServletResponse response) {

		String jsondata="";
		UserDetails userDetail;

		userDetail= (UserDetails) session.getAttribute("userDetails");
		String objectTypeId=request.getParameter("objectTypeId");
		String parentPathId=request.getParameter("parentPathId");
		String tabCode=request.getParameter("domainObjectType");
		// A domainObjectType of the literal string "undefined", which is what a JavaScript client
		// sends for an unset variable, becomes null. Every other value, including null, is passed
		// on as it is.
		tabCode = "undefined".equals(tabCode)?null:tabCode;
		ChatHelper helper = new ChatHelper();
		JSONObject jsonObjData = helper.getTaskStatistics(userDetail,objectTypeId,parentPathId,tabCode);
		if(jsonObjData==null){
			throw new RuntimeException("Invalid jsondata");
		}
		jsondata= jsonObjData.toString();
		// Filter the data to ensure it is safe for the context in which it will be used.
		return ESAPI.encoder().encodeForJavaScript(jsondata);
	}

	/**
	 * Returns the topics of an object as JSON.
	 * @param request
	 */
	@PostMapping("/getTopicsJSON.erwin")
	@ResponseBody
	public String getTopicsJSON(HttpServletRequest request) {

		JSONArray jsondata;

		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// Both the user id and the role ids from the session go to the helper. objectId and
		// objectTypeId must parse as ints.
		String roleIds = ((UserDetails) session.getAttribute("userDetails")).getRoleId();
		ChatHelper helper = new ChatHelper();

		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");

		jsondata = helper.getTopicsJson(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), userId, roleIds);
		if(jsondata==null){
			throw new RuntimeException("Invalid jsondata");
		}
		// Filter the data to ensure it is safe for the context in which it will be used.
		return ESAPI.encoder().encodeForJavaScript(jsondata.toString());
	}


	/**
	 * Returns a single topic as JSON.
	 * @param request
	 */
	@PostMapping("/getTopicsJSONByTopicID.erwin")
	@ResponseBody
	public String getTopicsJSONByTopicID(HttpServletRequest request) {

		UserDetails userDetail;
		JSONArray jsondata;

		userDetail= (UserDetails) session.getAttribute("userDetails");
		ChatHelper helper = new ChatHelper();

		String topicId=request.getParameter("topicId");
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");

		// All three ids must parse as ints. This call passes true as the last getTopicJson
		// argument, while deleteTopic, editTopic and updateTaskStatusByChatThreadID pass -1, -1
		// and false.
		jsondata =helper.getTopicJson(Integer.parseInt(topicId), Integer.parseInt(objectId), Integer.parseInt(objectTypeId), userDetail, true);
		if(jsondata==null){
			throw new RuntimeException("Invalid jsondata");
		}
		// Filter the data to ensure it is safe for the context in which it will be used.
		return ESAPI.encoder().encodeForJavaScript(jsondata.toString());
	}

	/**
	 * Returns the messages of a topic as JSON.
	 * @param request
	 * @param response
	 */
	@PostMapping("/getMessagesJSON.erwin")
	@ResponseBody
	public String getMessagesJSON(HttpServletRequest request, HttpServletResponse response) {

		JSONArray jsondata;

		ChatHelper helper = new ChatHelper();
		String  topicId = request.getParameter("topicId");
		String  userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// The topic id is passed as the raw parameter string, not parsed, together with the
		// current user's id. A null array aborts with a RuntimeException.
		jsondata = helper.getMessagesJson(topicId,userId);
		if(jsondata==null){
			throw new RuntimeException("Invalid jsondata");
		}
		// Filter the data to ensure it is safe for the context in which it will be used.
		return ESAPI.encoder().encodeForJavaScript(jsondata.toString());
	}

	/**
	 * Updates the read status of the messages of a topic for the current user.
	 */
	@PostMapping("/updateMessageReadStatusByUserID.erwin")
	public String updateMessageReadStatusByUserID(HttpServletRequest request) {

		UserDetails userDetail;
		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean requestStatus=false;
		String topicId = request.getParameter("TopicId");
		// This marks a topic's messages as read for the session user. responseText is set to a
		// fixed string only when AssociationCleaner reports success, and left unset otherwise.
		if((requestStatus=com.security.AssociationCleaner.updateReadStatusByTopic(userId,Integer.parseInt(topicId)))) {
			request.setAttribute("responseText", "Topic Restore Successfully");
		}
		return "../responsePage";
	}

	/**
	 * Updates the read status of a message for the current user.
	 */
	@PostMapping("/updateMessageReadStatusByMessageID.erwin")
	public String updateMessageReadStatusByMessageID(HttpServletRequest request) {
		UserDetails userDetail;
		boolean bln=false;
		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String topicId = request.getParameter("MessageID");
		// The "MessageID" parameter, stored in a variable named topicId, is parsed and passed as a
		// message id. The response follows the same success-only rule as the topic version.
		if((bln=com.security.AssociationCleaner.updateReadStatusByMessage(userId,Integer.parseInt(topicId)))){
			request.setAttribute("responseText", "Topic Restore Successfully");
		}
		return "../responsePage";
	}

	/**
	 * adding a new task type to database.
	 * @param typeName the new type name to be added.
	 * @return "success" or "failed" as response text.
	 */
	@PostMapping("/addTaskType.erwin")
	public String addTaskType(HttpServletRequest request) {

		ChatHelper helper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		// The returned status is used without a null check, so addTaskType must always return one.
		// The result is the text "success" or "failed".
		RequestStatus<?> status = helper.addTaskType(typeName);
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		}else {
			request.setAttribute("responseText", "failed");
		}
		return "../responsePage";
	}


	/**
	 * delete task type from the database.
	 */
	@PostMapping("/deleteTaskType.erwin")
	public String deleteTaskType(HttpServletRequest request) {

		ChatHelper helper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		String taskTypeID = request.getParameter("taskTypeID");

		// Both the type name and the id string go to the helper. On success responseText is the
		// boolean true and syncTaskType runs with the name. On failure the status message is
		// returned instead.
		RequestStatus<?> status = helper.deleteTaskType(typeName,taskTypeID);
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText",true);
			ChatHelper.syncTaskType(typeName);
		}else {
			request.setAttribute("responseText",status.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * getting task type List.<br>
	 * This method is used to getting task type List.
	 */
	@PostMapping("/getTaskTypeList.erwin")
	public String getTaskTypeList (HttpServletRequest request) {


		ChatHelper helper = new ChatHelper();
		// The JSONArray object itself, not its text, is stored as responseText, so the view
		// decides how it is written out.
		JSONArray taskTypeJson = helper.getTaskTypeList();
		request.setAttribute("responseText",taskTypeJson);
		return "../responsePage";
	}

	/**
	 * getting chat type filter.<br>
	 * This method is used to getting chat type filters with
	 * there counts.
	 */
	@PostMapping("/getChatTypeFilters.erwin")
	public String getChatTypeFilters(HttpServletRequest request){
		ChatHelper helper=new ChatHelper();
		// Like the task-type list, the JSONObject is stored as an object, and no request
		// parameters are read.
		JSONObject jsonObject=helper.getChatTypeFilters();
		request.setAttribute("responseText",jsonObject);	
		return "../responsePage";		
	}


	/**
	 * update the status of task.
	 */
	@PostMapping("/updateTaskStatusByChatThreadID.erwin")
	public String updateTaskStatusByChatThreadID(HttpServletRequest request) {

		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean updateTaskStatusByChatThreadID;

		String topicId = request.getParameter("taskId");
		// status is a boolean flag. Only "true" in any letter case sets it; every other value,
		// including a missing parameter, passes false to updateTaskStatus.
		String status = request.getParameter("status");
		String userID = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserFullName();
		ChatHelper helper = new ChatHelper();

		if((updateTaskStatusByChatThreadID = ChatHelper.updateTaskStatus(userId, Integer.parseInt(topicId),Boolean.parseBoolean(status)))) {

			// The topic is read again after the update, so taskStatus here is the stored status
			// after the change. It is used in both the notification text and the e-mail type.
			JSONArray jsonObjData = helper.getTopicJson(Integer.parseInt(topicId),-1,-1,userDetail, false);
			if(jsonObjData==null){
				throw new RuntimeException("Invalid jsondata");
			}
			JSONObject topicJson = null;
			topicJson = jsonObjData.getJSONObject(0);
			String headerName = topicJson.get("Header")+"";
			String taskType = topicJson.get("taskType")+"";
			String dueDate = topicJson.get("dueDate")+"";
			String highImportance = topicJson.get("highImportance")+"";
			String headerDescription = topicJson.get("Description")+"";
			String taskStatus = topicJson.get("taskStatus")+"";
			topicJson.get("CreatedBy");
			String createdByFullName = topicJson.get("CreatedByFullName")+"";
			String taskComment = topicJson.get("taskComment")+"";
			String messageData = helper.buildMessageData(topicId, "", userID, " Task - "+headerName+" marked as "+taskStatus+" by "+userName, "","");
			ChatHelper.sendTopicNotification(Integer.parseInt(topicId),userID, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);

			// The e-mail type is TASK_ followed by the stored status text, so a status of X
			// produces TASK_X. The creator's full name and the acting user's name are both passed.
			helper.sendTaskEmail(Integer.parseInt(topicId), "TASK_"+taskStatus, headerName, taskType , dueDate,
					highImportance, createdByFullName, headerDescription, "URL", userName, "", "", true, true, null, taskComment);

			// responseText is the boolean true on success and left unset otherwise.
			request.setAttribute("responseText", updateTaskStatusByChatThreadID);
		}
		return "../responsePage";
	}

	/**
	 * Deletes assigned asset to topic.
	 * @param request
	 * @return
	 */
	@PostMapping("/deleteAssignedAsset.erwin")
	public String deleteAssignedAsset(HttpServletRequest request) {
		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = userDetail.getUserFullName();
		RequestStatus<?> status;

		String taskId = request.getParameter("taskId");
		String assetId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		ChatHelper helper = new ChatHelper();

		// All three ids go to the helper as strings, but taskId must still parse as an int for the
		// notification. On success responseText is true and REFRESH_TOPIC is pushed. On failure
		// responseText is the status message.
		if((status = ChatHelper.deleteAssignedAsset(taskId, assetId, objectTypeId)).isRequestSuccess()) {

			request.setAttribute("responseText", true);
			String messageData = helper.buildMessageData(taskId, "", userId, "Assigned Asset deleted in topic  -  by "+userName, "","");
			ChatHelper.sendTopicNotification(Integer.parseInt(taskId),userId, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);
		}
		else {
			request.setAttribute("responseText", status.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Assigns asset to topic.
	 * @param request
	 * @return
	 */
	@PostMapping("/insertAssignedAssetByThreadId.erwin")
	public String insertAssignedAssetByThreadId(HttpServletRequest request) {

		UserDetails userDetail;

		String userId = (userDetail= (UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = userDetail.getUserFullName();
		RequestStatus<?> status;

		String taskId = request.getParameter("taskId");
		String assetId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		ChatHelper helper = new ChatHelper();

		// There are three outcomes. A failed status whose message is "match" in any letter case
		// means the asset is already linked. A successful status sends REFRESH_TOPIC. Any other
		// failure returns the status message. The status is computed once in the first condition
		// and reused by the second.
		if(!(status = ChatHelper.insertAssignedAsset(taskId, assetId, objectTypeId)).isRequestSuccess() && "match".equalsIgnoreCase(status.getStatusMessage())) {

			request.setAttribute("responseText", false);
			// Setting responseText a second time replaces the boolean set just before, so the view
			// sees only the text.
			request.setAttribute("responseText", "Asset is already assigned");
		}
		else if(status.isRequestSuccess()) {

			request.setAttribute("responseText", true);
			// As in the "match" branch, the text replaces the boolean true, so the final response
			// text is the success message.
			request.setAttribute("responseText", "Asset assigned successfully");

			String messageData = helper.buildMessageData(taskId, "", userId, "New asset assigned in Topic :  -  by "+userName, "","");
			ChatHelper.sendTopicNotification(Integer.parseInt(taskId),userId, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);
		}
		else{
			request.setAttribute("responseText", status.getStatusMessage());
		}

		return "../responsePage";
	}

	/**
	 * This method is used to fetch details of Assigned User
	 *@param request
	 **/

	@PostMapping("/getActionCenterTaskUserList.erwin")
	public String getActionCenterTaskUserList(HttpServletRequest request) {

		String jsondata = "";
		UserDetails userDetail;

		userDetail = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String targetObjType = request.getParameter("objectTypeId");
		String targetObjID = request.getParameter("taskId");
		String logicFor = request.getParameter("formMode");
		String createdBy = request.getParameter("createdBy");

		ChatHelper helper = new ChatHelper();
		// The access flag comes from AssociationCleaner.checkTaskAccess, using the createdBy
		// parameter, the session user's id and that user's roles. The ids and formMode are passed
		// on as unparsed strings.
		jsondata = helper.getActionCenterTaskUserList(objectId, targetObjType, userDetail, targetObjID, logicFor, AssociationCleaner.checkTaskAccess(createdBy,userDetail.getUserId(),userDetail.getRolesVo()));
		request.setAttribute("responseText", jsondata);
		return "../responsePage";
	}

	/**
	 * It will download excel report for My Action Center
	 * @param request
	 * @param response
	 * @return
	 */
	@SneakyThrows
	@GetMapping("/downloadExcelActionCenterReport.erwin")
	public String downloadExcelActionCenterReport(HttpServletRequest request, HttpServletResponse response) {
		UserDetails userDetail;

		userDetail= (UserDetails) session.getAttribute("userDetails");
		ChatHelper helper = new ChatHelper();

		// This takes the same filter parameters as getAllTasksJSON, with the same parsing rules,
		// and passes them to getActionCenterReport in the same order.
		int currentPage=Integer.parseInt(request.getParameter("currentPage"));
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		String tabFilter=request.getParameter("tabFilter");
		String searchFilter=InputSanitizer.sanitize(request.getParameter("searchFilter"));
		String filterListJson=request.getParameter("filterList");
		JSONArray filterList = new JSONArray(filterListJson);
		String sortType=request.getParameter("sortType");
		String OrderType=request.getParameter("orderType");
		boolean isAdminView =  Boolean.valueOf(request.getParameter("isAdminView"));
		boolean filtersCountRequired =  Boolean.parseBoolean(request.getParameter("filtersCountRequired"));

		Workbook workbook= helper.getActionCenterReport(currentPage, userDetail, tabFilter, searchFilter, filterList, sortType, OrderType, filtersCountRequired,objectId,objectTypeId,isAdminView);
		// The attachment file name is fixed and does not depend on the filters. @SneakyThrows lets
		// IOException from getOutputStream or workbook.write escape. The workbook is written
		// straight to the response stream, and the null return renders no view because the
		// response argument marks the request as handled.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+"MY_ACTION_CENTER_Report"+".xlsx");
		OutputStream out;
		out = response.getOutputStream();
		workbook.write(out);
		return null;
	}

	/**
	 * updating a task type in the database.
	 * @param typeName the  type name to be update.
	 */
	@PostMapping("/updateTaskType.erwin")
	public String updateTaskType(HttpServletRequest request) {

		ChatHelper helper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		String taskTypeId = request.getParameter("taskTypeId");
		// taskTypeId must parse as an int. syncTaskType runs with the new name only on success,
		// and responseText is the boolean success flag in both cases.
		RequestStatus<?> status = helper.updateTaskType(typeName, Integer.parseInt(taskTypeId));
		if(status.isRequestSuccess()) {
			ChatHelper.syncTaskType(typeName);
		}
		request.setAttribute("responseText", status.isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * getting task type Field Visibility.
	 */
	@PostMapping("/getTaskTypeFieldVisibility.erwin")
	public String getTaskTypeFieldVisibility (HttpServletRequest request) {

		session.getAttribute("userDetails");

		ChatHelper helper = new ChatHelper();
		String typeName =  request.getParameter("typeName");
		// The field-visibility JSONArray for the given type name is stored as the response object.
		JSONArray  taskTypeFieldvisiblity = helper.getTaskTypeFieldVisibility(typeName);
		request.setAttribute("responseText",taskTypeFieldvisiblity);
		return "../responsePage";
	}

	/**
	 * update task type Fields Visibility in the database for Admin.
	 */
	@PostMapping("/updateTaskTypeFieldVisibility.erwin")
	public String updateTaskTypeFieldVisibility(HttpServletRequest request) {

		ChatHelper helper = new ChatHelper();
		String typeName = request.getParameter("typeName");
		String fieldVisibilityJson = request.getParameter("fieldVisibilityJson");

		// The raw visibility JSON is stored and, on success, also passed to
		// syncTaskTypeFieldVisibility. responseText is the status message whatever the outcome.
		RequestStatus<?> status = helper.updateTaskTypeFieldVisibility(typeName,fieldVisibilityJson);
		if(status.isRequestSuccess()) {
			ChatHelper.syncTaskTypeFieldVisibility(typeName,fieldVisibilityJson);
		}
		request.setAttribute("responseText", status.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * update Task access Request Status.
	 */
	@PostMapping("/updateTaskAccesRequest.erwin")
	public String updateTaskAccesRequest(HttpServletRequest request) {

		session.getAttribute("userDetails");
		ChatHelper helper = new ChatHelper();

		String taskId = request.getParameter("taskId");
		String toipcName = InputSanitizer.sanitize(request.getParameter("TopicName"));
		String accessRequestResponse = request.getParameter("accessRequestResponse");
		String accesResponseComment = InputSanitizer.sanitize(request.getParameter("accesResponseComment"));
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserFullName();
		// The notification text is built before the outcome is known, and reads "Request Access -
		// <name> is <response> by <user>". It is sent only on success.
		RequestStatus<?> status = ChatHelper.updateTaskAccessRequest(taskId, accessRequestResponse, accesResponseComment);
		String messageData = helper.buildMessageData(taskId, "", userId, " Request Access - "+toipcName+" is "+accessRequestResponse +" by "+userName, "","");
		// Success is signalled by the status message being the string "true", not by
		// isRequestSuccess. The message must not be null, or equals throws a NullPointerException.
		if(status.getStatusMessage().equals("true")) {
			ChatHelper.sendTopicNotification(Integer.parseInt(taskId),userId, NOTIFICATION_TYPE.REFRESH_TOPIC,messageData);


			// On success the status description, held here as createdUserEmailId, is passed to the
			// ACCESS_REQUEST e-mail together with the access response and the sanitised comment.
			String createdUserEmailId = status.getStatusDescription();
			//sendEmail
			helper.sendTaskEmail(Integer.parseInt(taskId), "ACCESS_REQUEST", toipcName, "", "",
					"", "", accessRequestResponse, "URL", userName, accesResponseComment, createdUserEmailId, true, true, null, "");
		}
		// The status message is returned whatever the outcome, so the caller gets "true" on
		// success and the helper's text otherwise.
		request.setAttribute("responseText", status.getStatusMessage());
		return "../responsePage";
	}

}
