/*
 * Stores email templates in two places: the template columns (name, enabled flag, trigger,
 * subject, comment flag and type) go through named SQL statements, while the message body and the
 * comment message are kept as two keyed records per template id in a separate record store. Reads
 * merge both sources into EmailForm objects. Insert and update write to both places and then pass
 * an APP_PREFERENCE node, carrying the changed records as JSON, to the events manager under the
 * user given to the constructor. Each data method takes a pooled connection, releases it in
 * finally, and logs failures.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.forms.EmailForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This Class contains all the methods and objects related to Email trigger of
 * User and related Modules
 *
 */
public class EmailTemplateDao {

	private static final Logger logger = LogManager.getLogger(EmailTemplateDao.class);

	/**
	 * User whose id is named on the change events raised by insertEmailTemplate and
	 * updateEmailTemplate. Only the one-argument constructor sets it, and both of those methods
	 * dereference it.
	 */
	private UserDetails userDetails;

	public EmailTemplateDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public EmailTemplateDao() {
	}

	/**
	 * This method is used to get the list of email template details for admin to
	 * perform operations
	 * 
	 * @return list of email template details, or null when there are none
	 */

	public static List<EmailForm> getEmailTemplates() {
		ResultSet rS = null;
		Connection conn = null;
		PreparedStatement ps = null;
		// Stays null until a first row is read, so an empty result, or a failure before any row,
		// returns null rather than an empty list.
		List<EmailForm> emailTemplateDetails = null;
		try {
			conn = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplatedetailslist");
			rS = ps.executeQuery();
			// One record-store table is fetched here and reused for the two lookups made for every
			// row.
			Table table = SchemaProvider.getTable();
			if (rS.next()) {
				emailTemplateDetails = new ArrayList<>();
				// A do-while is used because the if above has already moved the cursor onto the
				// first row.
				do {
					CSVRecordVo csvRecord = new CSVRecordVo();
					EmailForm emailTemplatesData = new EmailForm();
					int templateId = rS.getInt("REQM_ET_ID");
					emailTemplatesData.setTemplateName(rS.getString("TEMPLATE_NAME"));
					emailTemplatesData.setEmailTemplateId(templateId);
					emailTemplatesData.setTriggerOn(rS.getString("TRIGGER_ON"));
					emailTemplatesData.setTemplateEnabled(rS.getString("TEMPLATE_ENABLED"));
					emailTemplatesData.setEnableComments(rS.getString("ENABLE_COMMENTS"));
					csvRecord.setObjectId(String.valueOf(templateId));
					csvRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
					csvRecord.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
					// The record is found by template id, object type and key, and the body text
					// comes from its value.
					CSVRecordVo fetchRecords = RecordStore.getRecord(table, csvRecord);
					String emailMessage = fetchRecords.getValue();
					emailTemplatesData.setEmailMessage(emailMessage);

					// The returned record is reused with only its key changed, so the same id and
					// type now select the comment message.
					fetchRecords.setKey("REQM_EMAIL_COMMENT_MESSAGE");
					fetchRecords = RecordStore.getRecord(table, fetchRecords);
					emailMessage = fetchRecords.getValue();
					emailTemplatesData.setCommentsMessage(emailMessage);

					emailTemplateDetails.add(emailTemplatesData);
				} while (rS.next());
			}

		} catch (Exception e) {
			// Any exception, including one from a record lookup part-way through the loop, ends
			// the scan, and the templates added so far are still returned.
			logger.error("Exception Occured in getEmailTemplateDetails method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rS, ps, conn);
		}
		return emailTemplateDetails;
	}

	/**
	 * This method is used to insert a new user created email template to database
	 * 
	 * @param emailForm
	 * @return request status of the insert operation
	 */
	public final RequestStatus insertEmailTemplate(EmailForm emailForm) {
		String triggerOn;
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Asks the driver to return the generated REQM_ET_ID column, so the new id can key the
			// message records.
			ps = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.insertrqmemailtemplate",
					new String[] { "REQM_ET_ID" });
			ps.setString(1, emailForm.getTemplateName());
			ps.setString(2, emailForm.getTemplateEnabled());
			// The trigger is stored exactly as the form holds it; unlike updateEmailTemplate, no
			// JSON is built here.
			triggerOn = emailForm.getTriggerOn();
			ps.setString(3, triggerOn);
			ps.setString(4, emailForm.getEmailSubject());
			ps.setString(5, emailForm.getEnableComments());
			ps.setString(6, emailForm.getTemplateTypeId());

			int rowsInserted = ps.executeUpdate();
			// A zero row count gives status number -100 and the message "Create failed!", and
			// nothing is written to the record store.
			if (rowsInserted <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				int eTemplateId = 0;
				// The linked set keeps the message record ahead of the comment record, both in the
				// store call and in the JSON sent with the event.
				Set<CSVRecordVo> records = new LinkedHashSet<>();
				Table table = SchemaProvider.getTable();
				rs = ps.getGeneratedKeys();
				if (rs.next()) {
					// Success and the new id are set only here, after a generated key has been
					// read.
					eTemplateId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(eTemplateId);
				}

				CSVRecordVo messageRecord = new CSVRecordVo();
				messageRecord.setObjectId(String.valueOf(eTemplateId));
				messageRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				messageRecord.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
				messageRecord.setValue(emailForm.getEmailMessage());
				records.add(messageRecord);

				CSVRecordVo commentRecord = new CSVRecordVo();
				commentRecord.setObjectId(String.valueOf(eTemplateId));
				commentRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				commentRecord.setKey("REQM_EMAIL_COMMENT_MESSAGE");
				commentRecord.setValue(emailForm.getCommentsMessage());
				records.add(commentRecord);

				// The event is raised only when the store reports the records as added; otherwise
				// the SQL row remains and the status set above is left as it is.
				boolean messageAdded = RecordStore.addRecords(table, records);
				if (messageAdded) {

					// The node has type APP_PREFERENCE and id -1; its payload nests EVENT_TYPE ADD
					// and the records under RQM_EMAIL_SETTINGS.
					BasicNode basicNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					JSONObject wrapper = new JSONObject();
					ObjectMapper mapper = new ObjectMapper();
					// Jackson serialises the set to a JSON array string, which is put under
					// EMAIL_SETTINGS as a string, so a receiver has to parse it a second time.
					String recordsJson = mapper.writer().writeValueAsString(records);
					JSONObject jobjInnerData = new JSONObject();
					jobjInnerData.put("EVENT_TYPE", "ADD");
					jobjInnerData.put("EMAIL_SETTINGS", recordsJson);
					wrapper.put("RQM_EMAIL_SETTINGS", jobjInnerData);
					basicNode.setUserData(wrapper.toString());
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder filter = EventFilterBuilder.create();
					filter.eventType = EventUtil.EventType.UPDATE;
					filter.node = basicNode;
					filter.name = userDetails.getUserId();
					eventsManager.handleRequest(filter);
				}
			}

		} catch (Exception e) {
			// Failures are only logged; the returned status keeps whatever was set before the
			// exception.
			logger.error("Exception Occured in insertRQMEmailTemplate method " + e.getMessage(), e);
		} finally {
			// Close Connections
			ADSConnectionPool.release(rs, ps, conn);
		}

		return requestStatus;
	}

	/**
	 * This method is used to get a single email Template from user defined trigger
	 * list for updating the template contents
	 * 
	 * @param emailTemplateId
	 * @return Email form of single template
	 */

	public static EmailForm getEmailTemplate(int emailTemplateId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps = null;
		EmailForm emailTemplatesData = null;
		try {
			// The form is created before any query, so an unknown id, or a caught SQL error, still
			// returns a non-null form holding only the fields filled so far.
			emailTemplatesData = new EmailForm();
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplate");
			ps.setInt(1, emailTemplateId);
			rs = ps.executeQuery();
			// Both message records are read before the row check, so a template id with records
			// but no row still returns its messages.
			CSVRecordVo messageRecord = new CSVRecordVo();
			Table table = SchemaProvider.getTable();
			messageRecord.setObjectId(String.valueOf(emailTemplateId));
			messageRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			messageRecord.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
			CSVRecordVo fetchRecords = RecordStore.getRecord(table, messageRecord);
			String emailMessage = fetchRecords.getValue();
			emailTemplatesData.setEmailMessage(emailMessage);

			CSVRecordVo commentRecord = new CSVRecordVo();
			commentRecord.setObjectId(String.valueOf(emailTemplateId));
			commentRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			commentRecord.setKey("REQM_EMAIL_COMMENT_MESSAGE");
			CSVRecordVo fetchedComment = RecordStore.getRecord(table, commentRecord);
			emailMessage = fetchedComment.getValue();
			emailTemplatesData.setCommentsMessage(emailMessage);

			// At most one row is read. The template id and type are not copied onto the form.
			if (rs.next()) {
				emailTemplatesData.setTemplateName(rs.getString("TEMPLATE_NAME"));
				emailTemplatesData.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
				emailTemplatesData.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
				emailTemplatesData.setEnableComments(rs.getString("ENABLE_COMMENTS"));
				emailTemplatesData.setTriggerOn(rs.getString("TRIGGER_ON"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getEmailTemplate method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return emailTemplatesData;
	}

	/**
	 * This method is used to delete a email template when admin wants to delete
	 * 
	 * @param emailTemplateId
	 * @return request status of the delete operation
	 */

	public static RequestStatus deleteEmailTemplate(int emailTemplateId) {
		Connection conn = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			// Both keyed records are removed before the SQL row, so if the row delete then fails,
			// the records are already gone.
			CSVRecordVo messageRecord = new CSVRecordVo();
			Table table = SchemaProvider.getTable();
			messageRecord.setObjectId(String.valueOf(emailTemplateId));
			messageRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			messageRecord.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
			RecordStore.deleteRecord(table, messageRecord);

			CSVRecordVo commentRecord = new CSVRecordVo();
			commentRecord.setObjectId(String.valueOf(emailTemplateId));
			commentRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			commentRecord.setKey("REQM_EMAIL_COMMENT_MESSAGE");
			RecordStore.deleteRecord(table, commentRecord);

			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.deleterqmemailtemplate");
			ps.setInt(1, emailTemplateId);
			ps.executeUpdate();
			// Success is reported whenever the statement runs, whatever its row count.
			requestStatus = new RequestStatus<>(true);
			requestStatus.setStatusMessage("RQMEmail Template Deleted Successfully");
		} catch (Exception e) {
			logger.error("Exception Occured for template in method deleteRQMEmailTemplate :  " + emailTemplateId, e);
			requestStatus.setStatusMessage("Failed in deleting the Template");
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method is used to update the properties of a email template created by
	 * user
	 * 
	 * @param emailForm
	 * @return request status of the update operation
	 */

	public final RequestStatus updateEmailTemplate(EmailForm emailForm) {
		String triggerOn;
		RequestStatus statusMessage = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.updateemailtemplateform");
			ps.setString(1, emailForm.getTemplateName());
			// Checkbox values 1 and 0 are written back to the caller's form as Y and N; any other
			// value is stored unchanged.
			if (emailForm.getTemplateEnabled().equals("1")) {
				emailForm.setTemplateEnabled("Y");
			} else if (emailForm.getTemplateEnabled().equals("0")) {
				emailForm.setTemplateEnabled("N");
			}
			ps.setString(2, emailForm.getTemplateEnabled());

			// TRIGGER_ON is built as JSON from the five checkboxes in the fixed order add, delete,
			// edit, version, copy. For example, type X with add and edit checked gives type X with
			// ON ["add","edit"], which getEmailTemplatesForTrigger later parses.
			JSONObject triggerJObject = new JSONObject();
			JSONArray onArray = new JSONArray();

			if (emailForm.getAddCheckBox().equals("1")) {
				onArray.put("add");
			}
			if (emailForm.getDeleteCheckBox().equals("1")) {
				onArray.put("delete");
			}
			if (emailForm.getEditCheckBox().equals("1")) {
				onArray.put("edit");
			}
			if (emailForm.getVersionCheckBox().equals("1")) {
				onArray.put("version");
			}
			if (emailForm.getCopyCheckBox().equals("1")) {
				onArray.put("copy");
			}
			triggerJObject.put("type", emailForm.getTriggerOn());
			triggerJObject.put("ON", onArray);

			triggerOn = triggerJObject.toString();
			ps.setString(3, triggerOn);

			ps.setString(4, emailForm.getEmailSubject());

			if (emailForm.getEnableComments().equals("1")) {
				emailForm.setEnableComments("Y");
			} else if (emailForm.getEnableComments().equals("0")) {
				emailForm.setEnableComments("N");
			}
			ps.setString(5, emailForm.getEnableComments());
			// The template id fills the last parameter and selects the row to update.
			ps.setInt(6, emailForm.getEmailTemplateId());

			int rowsInserted = ps.executeUpdate();
			// Record updates and the event happen only when the SQL update touched a row;
			// otherwise success is left unset.
			if (rowsInserted > 0) {
				List<BasicNode> nodes = new ArrayList<>();
				// One record object is reused for both keys. It is serialised right after each
				// update, so each event payload holds that key's value.
				CSVRecordVo csvRecord = new CSVRecordVo();
				Table table = SchemaProvider.getTable();
				csvRecord.setObjectId(String.valueOf(emailForm.getEmailTemplateId()));
				csvRecord.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				csvRecord.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
				csvRecord.setValue(emailForm.getEmailMessage());
				boolean messageAdded = RecordStore.updateRecord(table, csvRecord);
				if (messageAdded) {
					BasicNode basicNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					JSONObject wrapper = new JSONObject();
					ObjectMapper mapper = new ObjectMapper();
					String recordJson = mapper.writer().writeValueAsString(csvRecord);
					JSONObject jobjInnerData = new JSONObject();
					jobjInnerData.put("EVENT_TYPE", "UPDATE");
					jobjInnerData.put("EMAIL_SETTINGS", recordJson);
					wrapper.put("RQM_EMAIL_SETTINGS", jobjInnerData);
					basicNode.setUserData(wrapper.toString());
					nodes.add(basicNode);
				}
				csvRecord.setKey("REQM_EMAIL_COMMENT_MESSAGE");
				csvRecord.setValue(emailForm.getCommentsMessage());
				boolean commentAdded = RecordStore.updateRecord(table, csvRecord);
				if (commentAdded) {
					BasicNode basicNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					JSONObject wrapper = new JSONObject();
					ObjectMapper mapper = new ObjectMapper();
					String recordJson = mapper.writer().writeValueAsString(csvRecord);
					JSONObject jobjInnerData = new JSONObject();
					jobjInnerData.put("EVENT_TYPE", "UPDATE");
					jobjInnerData.put("EMAIL_SETTINGS", recordJson);
					wrapper.put("RQM_EMAIL_SETTINGS", jobjInnerData);
					basicNode.setUserData(wrapper.toString());
					nodes.add(basicNode);
				}

				// Unlike insert, a single event carries a list with one node per record the store
				// reported as updated, and it is sent even when that list is empty.
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder filter = EventFilterBuilder.create();
				filter.eventType = EventUtil.EventType.UPDATE;
				filter.nodeType = Node.NodeType.APP_PREFERENCE;
				// The cast holds because nodes was created as an ArrayList.
				filter.nodes = (ArrayList) nodes;
				filter.name = userDetails.getUserId();
				eventsManager.handleRequest(filter);

				// Success is set even when neither record update reported true.
				statusMessage.setRequestSuccess(true);
			}

		} catch (Exception ee) {
			// The template name is escaped before it goes into the log line.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in updateEmailTemplateForm method with templateName " + emailForm.getTemplateName()), ee);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return statusMessage;
	}

	/**
	 * This method is used to get the email templates for the given trigger
	 * 
	 * @param moduleName
	 * @param triggerAction
	 * @param templateType
	 * @return email templates keyed by template id
	 */

	public static HashMap<String, EmailForm> getEmailTemplatesForTrigger(String moduleName, String triggerAction, String templateType) {
		ResultSet rS = null;
		Connection conn = null;
		PreparedStatement ps = null;
		// The map starts empty, so no match, or an early failure, returns an empty map rather than
		// null.
		HashMap<String, EmailForm> emailTemplateDetails = new HashMap<>();
		EmailForm emailTemplatesData;
		try {
			conn = ADSConnectionPool.getConnection();
			// Module name and template type are filtered in SQL; the trigger action is filtered
			// below in Java.
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplatedetails");
			ps.setString(1, moduleName);
			ps.setString(2, templateType);
			rS = ps.executeQuery();
			while (rS.next()) {
				String triggerOn = rS.getString("TRIGGER_ON");
				// TRIGGER_ON must parse as a JSON object with an ON key. A row that fails to parse
				// throws, ends the loop, and leaves only the templates already matched.
				JSONObject jsonObj = new JSONObject(triggerOn);
				emailTemplatesData = new EmailForm();
				emailTemplatesData.setTemplateEnabled(rS.getString("TEMPLATE_ENABLED"));
				emailTemplatesData.setEnableComments(rS.getString("ENABLE_COMMENTS"));
				emailTemplatesData.setTriggerOn(rS.getString("TRIGGER_ON"));
				emailTemplatesData.setEmailSubject(rS.getString("EMAIL_SUBJECT"));
				emailTemplatesData.setEmailTemplateId(rS.getInt("REQM_ET_ID"));
				// Tests the JSON text of the ON array for the action as a substring, so
				// ["add","edit"] matches "edit".
				if (String.valueOf(jsonObj.get("ON")).contains(triggerAction)) {
					// Templates are keyed by the text of their id, so a repeated id overwrites the
					// earlier entry.
					emailTemplateDetails.put(rS.getString("REQM_ET_ID"), emailTemplatesData);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getEmailTemplateDetails method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rS, ps, conn);
		}
		return emailTemplateDetails;
	}
}
