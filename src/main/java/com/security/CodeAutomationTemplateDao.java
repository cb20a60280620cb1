/*
 * Reads and writes CAT template, tab, option and version-history rows, along with the linked
 * dialog, script and workflow records and the files kept for them on disk. Most methods take their
 * own pooled connection, prepare a statement by key through SqlQueryLoader and release everything
 * in finally. Instance methods share three things: a timestamp taken at construction and used for
 * created and modified stamps, a lastKeyId handed from isKeyIdEligibleToInsert to
 * insertKeyIdInLangPref, and the UserDetails given to the constructor. Template saves and updates
 * first make sure the tab exists, and order changes end by renumbering rows.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.helper.CATfXHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;

import jakarta.servlet.http.HttpSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;

/**
 * Most methods are static and use only the database and file system. The instance methods rely on
 * nowTimestamp, which is read once when the object is built, so every created or modified stamp
 * written through one instance carries that same moment. Both synchronized blocks lock this
 * instance only, so separate instances do not exclude each other.
 */
public class CodeAutomationTemplateDao {

	// lastKeyId, to be initialized with empty string
	private String				lastKeyId		= "";
	private static final Logger	logger			= LogManager.getLogger(CodeAutomationTemplateDao.class);
	private CommonDao			commonDao		= new CommonDao();

	/** Date value from Server */
	private Timestamp			nowTimestamp	= CommonDao.getDateTime();

	/**
	 * insertKeyIdInLangPref reads this as the event sender id, and cloneTemplate hands it to
	 * ImportService. The no-argument constructor leaves it null, so any path reaching those calls
	 * needs an instance built with the second constructor.
	 */
	private UserDetails			userDetails;

	public CodeAutomationTemplateDao() {
	}

	public CodeAutomationTemplateDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * This method returns a Map where Key is tab like migrate etc... and value is array list consists number of Templates
	 * @param moduleName
	 * @return Map<CATTabDetails, ArrayList<CATForm>>
	 */
	@SneakyThrows
	public final Map<CATTabDetails, ArrayList<CATForm>> loadCodeAutomationTemplates(String moduleName) {

		// Runs one query chosen by moduleName, turns each row into a CATForm and groups the forms
		// by tab in row order. @SneakyThrows lets the DaoException below leave without a throws
		// clause. The connection, statement and result set are released in finally whether or not
		// the query fails.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// Keyed by CATTabDetails in first-seen order, so the caller gets tabs in the order the
		// query returns their first template. catTabIdsMap holds the same CATTabDetails objects by
		// tab name, which is how later rows of a tab find the list already created for it.
		Map<CATTabDetails, ArrayList<CATForm>> catTabsMap = new LinkedHashMap<CATTabDetails, ArrayList<CATForm>>();
		Map<String, CATTabDetails> catTabIdsMap = new LinkedHashMap<String, CATTabDetails>();

		String querykey;
		// MM, MAPPINGLEVEL and METADATALEVEL match ignoring case; any other value, including CAT
		// or null, falls to the unfiltered key. The tab-building code below tests CAT and MM
		// again, so the module name decides both which rows arrive and how tabs are described.
		if ("MM".equalsIgnoreCase(moduleName)) {
			querykey = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabled";
		} else if ("MAPPINGLEVEL".equalsIgnoreCase(moduleName)) {
			querykey = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmaplevel";
		} else if ("METADATALEVEL".equalsIgnoreCase(moduleName)) {
			querykey = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmdlevel";
		} else {
			querykey = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptable";
		}

		// Getting Language Properties
		HashMap<String, HashMap<String, String>> langPrefsHashMap = LanguageUtil.getAllLanguageProperties();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, querykey);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				CATForm codegenForm = new CATForm();
				// CAT_TAB_NAME is both the form's key id and the lookup key into the language
				// properties. When no language entry exists, the key id is still set but the
				// description and English text stay unset.
				String tabId = rs.getString("CAT_TAB_NAME");
				codegenForm.setKeyId(tabId);
				HashMap<String, String> propertiesMap;
				if ((propertiesMap = langPrefsHashMap.get(tabId)) != null) {
					codegenForm.setKeyId(tabId);
					codegenForm.setKeydesc(propertiesMap.get("KEY_DESCRIPTION"));
					codegenForm.setEnglish(propertiesMap.get("English_en_US"));
				}
				codegenForm.setCatId(rs.getInt("CAT_ID"));
				codegenForm.setCatName(rs.getString("CAT_NAME"));
				codegenForm.setCatDesc(ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(rs.getString("CAT_DESC"))));

				String catStockImg = rs.getString("CAT_STOCK_IMAGE");

				byte[] data = rs.getBytes("CAT_IMAGE");

				// With no uploaded image bytes, the stock image name is used. When CAT_IMAGE holds
				// data, the stock-image field instead carries the template's own CAT_ID as text,
				// so a template with id 42 and an uploaded image gets "42" here.
				if (data == null || data.length == 0) {
					codegenForm.setCatStockImg(catStockImg);
				} else {
					codegenForm.setCatStockImg(String.valueOf(rs.getInt("CAT_ID")));
				}

				codegenForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));

				// Every dot is stripped, so ".sql" becomes "sql" and ".tar.gz" becomes "targz".
				// The save and update methods put one leading dot back before writing.
				String outputFileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
				if (outputFileExt != null) {
					outputFileExt = outputFileExt.replaceAll("\\.", "");
				}
				codegenForm.setOutputFileExt(outputFileExt);

				codegenForm.setCatTabId(rs.getString("CAT_TAB_ID"));
				codegenForm.setCatEnabled(rs.getString("CAT_ENABLED"));

				codegenForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
				codegenForm.setCatAction(rs.getString("CAT_ACTION"));
				codegenForm.setCatTempOrder(rs.getString("CAT_TEMPLATE_ORDER"));
				codegenForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
				codegenForm.setCreatedBy(rs.getString("CREATED_BY"));
				codegenForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				// LAST_MODIFIED_BY fills both the last-modified and the modified field;
				// getRunTemplateMap later writes both under the same JSON key.
				codegenForm.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				Timestamp createdDateTs = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp lastModifiedDateTs = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				// Timestamps here go through CommonDao.convertTimeStampToDate.
				// editCodeAutomationTemplate and getCatFormFromResultSet instead read the same
				// columns as strings and format them with DateFormatUtil.
				String createdDate = CommonDao.convertTimeStampToDate(createdDateTs);
				String lastmodifieddatetime = CommonDao.convertTimeStampToDate(lastModifiedDateTs);
				codegenForm.setCreatedDateTime(createdDate);
				codegenForm.setModifiedDateTime(lastmodifieddatetime);
				codegenForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
				codegenForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
				codegenForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
				codegenForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
				codegenForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
				codegenForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
				codegenForm.setCatImported(rs.getString("CAT_IMPORTED"));
				codegenForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));
				// The version column is read only when the result set contains it; otherwise every
				// form reports "1.0".
				codegenForm.setVersionNo(ApplicationUtil.isColumnExists(rs, "CAT_VERSION") ? rs.getString("CAT_VERSION") : "1.0");
				// For the first row of a tab, catTabIdsMap has no entry, so catTabDetails is null
				// and catTabsMap.get(null) is consulted. For modules other than CAT and MM no
				// CATTabDetails is ever built, so every tab id maps to null and all templates end
				// up in the single list stored under the null key.
				CATTabDetails catTabDetails = catTabIdsMap.get(tabId);
				ArrayList<CATForm> details = catTabsMap.get(catTabDetails);
				String systemBased = rs.getString("CAT_SYSTEM_BASED");
				// A new tab starts its list here. For CAT and MM the tab takes its id and display
				// order from this row. Only CAT also copies visibility and description, and marks
				// the tab system-based when this first row is.
				if (details == null) {
					details = new ArrayList<>();
					if ("CAT".equalsIgnoreCase(moduleName) || "MM".equalsIgnoreCase(moduleName)) {
						catTabDetails = new CATTabDetails();
						catTabDetails.setCatTabId(tabId);
						catTabDetails.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
						if ("CAT".equalsIgnoreCase(moduleName)) {
							if ("1".equalsIgnoreCase(systemBased)) {
								catTabDetails.setIsCatTabSystemBased("1");
							}
							catTabDetails.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
							catTabDetails.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
						}
					}
					catTabsMap.put(catTabDetails, details);
					catTabIdsMap.put(tabId, catTabDetails);
				}
				// A tab is marked system-based as soon as any of its templates is, not only the
				// first one. This needs a non-null entry in catTabIdsMap, so it has no effect for
				// modules that leave the tab details null.
				if ("1".equalsIgnoreCase(systemBased) && catTabIdsMap.get(tabId) != null) {
					catTabDetails = catTabIdsMap.get(tabId);
					catTabDetails.setIsCatTabSystemBased("1");
				}
				details.add(codegenForm);
			}
		} catch (SQLException e) {
			// The logged message is passed through escapeJava; the thrown DaoException carries the
			// module name and the SQLException's text.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in loadCodeAutomationTemplates with moduleName:" + moduleName), e);
			throw new DaoException("Exception Occured in loadCodeAutomationTemplates with moduleName:" + moduleName + e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catTabsMap;
	}

	/**
	 * Code Automation template save
	 * @param codeGenForm
	 * @param userName
	 * @param updateScript
	 * @return RequestStatus
	 * @throws DaoException
	 */
	@SneakyThrows
	public final RequestStatus saveCodeAutomationTemplate(CATForm codeGenForm, String userName, boolean updateScript) {

		// Creates one template row, then writes its initial script file. A caller gets a status
		// back only for the license refusal and for success. A zero insert count or a SQLException
		// throws DaoException, and the status filled in just before is never returned.
		RequestStatus status = new RequestStatus();

		// The license check comes before any database work; when it refuses, status 500 and the
		// message are returned with nothing written.
		if (!ApplicationUtil.canCreateCATTemplate()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage("New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return status;
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement psSlctStmt = null;
		ResultSet rs = null;
		String catId = "";
		int maxRowOrder = 0;
		int retVal = 1;
		// getCatTabId and getCatName must be non-null, since both are trimmed. The lower-cased,
		// trimmed tab id is what both insertNewCatTab and the row-order query receive.
		String tabId = codeGenForm.getCatTabId().toLowerCase().trim();
		String outputFileExt = codeGenForm.getOutputFileExt();
		if (outputFileExt != null) {
			outputFileExt = outputFileExt.replaceAll("\\.", "");
		}
		String catName = codeGenForm.getCatName().trim();
		String catScriptLang = codeGenForm.getCatScriptLang();
		String createdBy = codeGenForm.getCreatedBy();
		// Runs before the connection is taken and before the template insert. When the tab is
		// missing, it creates the tab row and its language key; when the tab exists, it returns at
		// once.
		insertNewCatTab(tabId, userName);
		try {
			conn = ADSConnectionPool.getConnection();

			// The loop keeps the last row. Column 1 is taken as the highest row order in the tab;
			// column 2 is later bound as parameter 3 and returned as the status id.
			psSlctStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid");
			psSlctStmt.setString(1, tabId);
			// The lock is on this instance, so reading the highest order and inserting run as one
			// step for callers that share this object.
			synchronized (this) {

				rs = psSlctStmt.executeQuery();
				while (rs.next()) {
					maxRowOrder = rs.getInt(1);
					catId = rs.getString(2);
				}
				// The select's result set and statement are released here, before the insert is
				// prepared on the same connection.
				ADSConnectionPool.release(rs, psSlctStmt);

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.savecodeautomationtemplate");
				pstmt.setString(1, codeGenForm.getCatName().trim());
				pstmt.setString(2, codeGenForm.getCatDesc());

				// catId is parsed as a float. When the select returned no row, it is still the
				// empty string, and Float.parseFloat throws NumberFormatException, which the
				// SQLException handler does not catch.
				pstmt.setFloat(3, Float.parseFloat(catId));
				// Without uploaded image data, the column is bound as SQL NULL; otherwise the
				// bytes are streamed with their exact length.
				if (codeGenForm.getData() == null) {
					pstmt.setNull(4, Types.BLOB);
				} else {
					final ByteArrayInputStream stream = new ByteArrayInputStream(codeGenForm.getData());
					pstmt.setBinaryStream(4, stream, codeGenForm.getData().length);
				}
				pstmt.setString(5, codeGenForm.getCatEnabled());

				// The new template goes after the current last one: a highest order of 4 gives 5,
				// and a NULL maximum, read by getInt as 0, gives 1.
				maxRowOrder = maxRowOrder + 1;
				pstmt.setFloat(6, maxRowOrder);
				pstmt.setString(7, codeGenForm.getCreatedBy());
				// The same nowTimestamp is bound as both creation and modification time, and it is
				// the moment this object was built, not the moment of the insert.
				pstmt.setTimestamp(8, this.nowTimestamp);
				pstmt.setString(9, codeGenForm.getLastModifiedBy());
				pstmt.setTimestamp(10, this.nowTimestamp);
				pstmt.setString(11, codeGenForm.getCatScriptLang());
				pstmt.setString(12, codeGenForm.getCatStockImg());
				pstmt.setString(13, codeGenForm.getOutputContentType());
				// A leading dot is put back, so "sql" is written as ".sql"; a null extension is
				// written as ".null".
				pstmt.setString(14, ("." + outputFileExt));
				pstmt.setString(15, codeGenForm.getCatUploadXml());
				pstmt.setString(16, codeGenForm.getCatMultiMapping());
				pstmt.setString(17, codeGenForm.getCatMultiMetadata());
				pstmt.setString(18, codeGenForm.getCatMappingLevel());
				pstmt.setString(19, codeGenForm.getCatMetadataLevel());
				pstmt.setString(20, codeGenForm.getCatEncrypted());
				pstmt.setString(21, codeGenForm.getCatImported());
				pstmt.setString(22, "15.1");
				pstmt.setString(23, codeGenForm.getRunOnStartUp());
				pstmt.setString(24, codeGenForm.getRunOnShutDown());
				pstmt.setString(25, codeGenForm.getInstallScript());
				pstmt.setString(26, codeGenForm.getUnInstallScript());
				retVal = pstmt.executeUpdate();
			}
			// On success, the status id is the catId from the row-order query, and
			// addScriptContentToCatId writes the initial .cat file. updateScript is passed to it
			// as its encryption flag, and its return value is not checked.
			if (retVal > 0) {

				status.setRequestSuccess(true);
				status.setId(catId);
				addScriptContentToCatId(catId, catName, catScriptLang, updateScript);
			} else {
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding a CAT template ");
			}

		} catch (SQLException e) {
			// A SQLException from either the select or the insert ends as DaoException, so the
			// status fields set just before are lost with it.
			logger.error("Exception Occured in saveCodeAutomationTemplate", e);
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured in saveCodeAutomationTemplate ");
		} finally {
			ADSConnectionPool.release(psSlctStmt);
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return status;
	}

	/**
	 * Stores the time and number of files preference for the config action, otherwise reads it
	 * @param catForm
	 * @param statusAction
	 * @return String
	 */
	public static String saveOrGetTimeTotalFiles(CATForm catForm, String statusAction) {
		// For statusAction "config" in any case, the time and file count are joined as time:count,
		// stored under TIME_TOTALFILES and returned. For example, time "10" and count "5" give
		// "10:5", and two null values give ":". Any other action, including null, only reads the
		// stored value.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		if ("config".equalsIgnoreCase(statusAction)) {
			String numberOfFiles = (catForm.getNoOfFiles() != null) ? catForm.getNoOfFiles().trim() : "";
			String time = (catForm.getTime() != null) ? catForm.getTime().trim() : "";
			String btnVal = time + ":" + numberOfFiles;
			dao.setAppPreferences("TIME_TOTALFILES", btnVal);
			return btnVal;
		} else {
			return dao.getAppPreferences("TIME_TOTALFILES");
		}
	}

	/**
	 * this method returns keyExists which means that if passed key exits it updates if passed key does not exits it inserts to LANG_USER_PREFERENCES
	 * @param key
	 * @param EnglishValue
	 * @return boolean
	 */
	@SneakyThrows
	private boolean insertKeyIdInLangPref(String key, String EnglishValue) {

		// Writes one language key with its English text. It inserts when no row exists, updates
		// when the stored text differs, and returns true without writing when the text is the
		// same. A successful write also refreshes the in-memory language properties and raises an
		// event.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean keyExists = false;
		int success = 0;
		// EnglishValue must be non-null. It is trimmed before comparison and storage, so " Reports
		// " and "Reports" count as the same text.
		EnglishValue = EnglishValue.trim();
		String moduserId = "com.ads.mm.stb";
		// Returns true when the key already has a row, and leaves that row's first column in
		// lastKeyId for the comparison below.
		boolean keyIdExists = isKeyIdEligibleToInsert(key);
		// Nothing is written when the stored text already matches. This return is outside the try,
		// so the finally that clears lastKeyId does not run and the looked-up value stays in the
		// field.
		if (keyIdExists && EnglishValue.equals(this.lastKeyId)) {
			return true;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			// With no row yet, the insert statement is used. Otherwise the update statement is
			// used, which also takes the key as parameter 12, after the eleven shared parameters.
			if (!keyIdExists) {

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.inserttabdisidinlangpreftab");
			} else {
				if (!keyIdExists || EnglishValue.equals(this.lastKeyId)) {
					throw new DaoException("Not reachable prepared statement in insertKeyIdInLangPref");
				}
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatetabdisidinlangpreftab");
				pstmt.setString(12, key);
			}
			// Both statements share parameters 1 to 11: the key in slot 1, the same English text
			// in slots 2 to 10, and the fixed moduserId in slot 11.
			pstmt.setString(1, key);
			pstmt.setString(2, EnglishValue);
			pstmt.setString(3, EnglishValue);
			pstmt.setString(4, EnglishValue);
			pstmt.setString(5, EnglishValue);
			pstmt.setString(6, EnglishValue);
			pstmt.setString(7, EnglishValue);
			pstmt.setString(8, EnglishValue);
			pstmt.setString(9, EnglishValue);
			pstmt.setString(10, EnglishValue);
			pstmt.setString(11, moduserId);

			// When a row changed, the cached language properties get the new text, and an
			// IMMEDIATE UPDATE event is sent with a LANGUAGE_KEY node. The node's user data is a
			// one-entry JSON object: key "com.ads.mm.stb.reports" with text "Reports" gives
			// {"com.ads.mm.stb.reports":"Reports"}. The sender name is the user id from
			// userDetails.
			success = pstmt.executeUpdate();
			if (success > 0) {
				keyExists = true;
				LanguageUtil.setAllLangProperty(key, EnglishValue);

				BasicNode driverNode = new BasicNode(Node.NodeType.LANGUAGE_KEY, -1);
				JSONObject tabJSONObject = new JSONObject();
				tabJSONObject.put(key, EnglishValue);
				driverNode.setUserData(tabJSONObject.toString());
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder event = EventFilterBuilder.create();
				event.eventType = EventUtil.EventType.UPDATE;
				event.node = driverNode;
				event.delivery = EventsManager.EventDelivery.IMMEDIATE;
				event.name = this.userDetails.getUserId();
				eventsManager.handleRequest(event);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in insertKeyIdInLangPref Method", e);
			throw new DaoException("Exception Occured in insertKeyIdInLangPref Method ");
		} finally {
			// lastKeyId is cleared after every attempt that reaches the try, so a later call does
			// not compare against this lookup.
			this.lastKeyId = "";
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return keyExists;
	}

	/**
	 * check that key exist or not
	 * @param key
	 * @return boolean
	 */
	private boolean isKeyIdEligibleToInsert(String key) {
		// Returns true when the key already has a row, which is the case where
		// insertKeyIdInLangPref updates rather than inserts, and stores that row's first column in
		// lastKeyId. A SQLException is only logged and yields false, which sends the caller down
		// the insert path.
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		boolean eligible = false;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slctlangprefkeywhrkeyid");
			pstmt.setString(1, key);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				this.lastKeyId = rs.getString(1);
				eligible = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method: isKeyIdEligibleToInsert() with catTabId :" + ApplicationUtil.replaceCLRFString(key), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return eligible;
	}

	/**
	 * delete the code automation rule.
	 * @param templateId
	 * @return boolean
	 * @throws DaoException
	 */
	@SneakyThrows
	public final boolean deleteCodeAutomationTemplate(String templateId) {
		// templateId must be numeric, since the NumberFormatException from Integer.parseInt is not
		// caught here. After a row is removed, the resume preferences under that id are cleared.
		// When no row is affected, the method returns false and does nothing else.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean retVal = false;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.deletecodegentempwhrcatid");
			pstmt.setInt(1, Integer.parseInt(templateId));
			int result = pstmt.executeUpdate();
			if (result > 0) {
				retVal = true;
				ArrayList<String> catIds = new ArrayList<>();
				catIds.add(templateId);
				clearResumingPreferences(catIds);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during deleting code gen template in deleteCodeAutomationTemplate", e);
			throw new DaoException("Exception Occured during deleting code gen template in deleteCodeAutomationTemplate ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return retVal;
	}

	/**
	 * read tab display items form db
	 * @return Map<String,String>
	 */
	@SneakyThrows
	public static Map<String, String> getTabDisplayItems() {
		// Builds a map from shortened tab name to English display text, using the in-memory
		// language properties.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> tabDisplayItems = new HashMap<>();

		HashMap<String, HashMap<String, String>> langPrefsHashMap = LanguageUtil.getAllLanguageProperties();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.gettabdisplayitemsfrmcattempl");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String tabId = rs.getString("CAT_TAB_NAME");
				HashMap<String, String> propertiesMap;
				propertiesMap = langPrefsHashMap.get(tabId);

				// substring(15) drops the first 15 characters, so "com.ads.mm.stb.reports" becomes
				// "reports"; a shorter name throws StringIndexOutOfBoundsException. The value is
				// null when the tab has no language entry. A later row with the same shortened
				// name overwrites the earlier one.
				String tName = tabId.substring(15, tabId.length());
				tabDisplayItems.put(tName, propertiesMap != null ? propertiesMap.get("English_en_US") : null);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getTabDisplayItems", e);
			throw new DaoException("Exception Occured in getTabDisplayItems ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return tabDisplayItems;
	}

	/**
	 * read all the content types from database and return as a list
	 * @return List<String>
	 */
	@SneakyThrows
	public static List<String> getOutputContentTypes() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The four built-in types are seeded first, and values read from templates are added to
		// them. The HashSet drops duplicates, so a stored "XML" appears once, and the returned
		// list has no fixed order.
		Set<String> contentTypes = new HashSet<>();
		contentTypes.add("CSV");
		contentTypes.add("SQL");
		contentTypes.add("Plain Text");
		contentTypes.add("XML");
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.getcontenttypesfrmcattempl");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				contentTypes.add(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getOutputContentTypes", e);
			throw new DaoException("Exception Occured in getOutputContentTypes ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return new ArrayList<>(contentTypes);
	}

	/**
	 * code automation rule update
	 * @param codeGenForm
	 * @param userName
	 * @param templateId
	 * @param isChecked
	 * @return boolean
	 * @throws DaoException
	 */
	@SneakyThrows
	public final boolean updateCodeAutomationTemplate(CATForm codeGenForm, String userName, String templateId, boolean isChecked) {
		// Rewrites a template row, then renumbers its tab. A failure throws DaoException;
		// otherwise the method returns true whatever the update count.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean retVal = true;

		// As in saveCodeAutomationTemplate, dots are stripped here and one leading dot is added
		// back when binding, so a null extension is written as ".null".
		String outputFileExt = codeGenForm.getOutputFileExt();
		if (outputFileExt != null) {
			outputFileExt = outputFileExt.replaceAll("\\.", "");
		}
		// insertNewCatTab receives the tab id exactly as given, while the statements below bind it
		// lower-cased and trimmed.
		insertNewCatTab(codeGenForm.getCatTabId(), userName);
		try {
			conn = ADSConnectionPool.getConnection();

			// When isChecked is true, the statement without an image parameter is used (22
			// parameters). Otherwise the variant with the image as parameter 4 is used (23
			// parameters), and missing image data is bound as SQL NULL. Every position after the
			// image is one higher in that variant.
			if (isChecked) {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecodeautomationtemplate");

				pstmt.setString(1, codeGenForm.getCatName().trim());
				pstmt.setString(2, codeGenForm.getCatDesc());
				pstmt.setString(3, codeGenForm.getCatTabId().toLowerCase().trim());
				pstmt.setString(4, codeGenForm.getCatEnabled());
				pstmt.setString(5, codeGenForm.getLastModifiedBy().trim());
				pstmt.setTimestamp(6, this.nowTimestamp);
				pstmt.setString(7, codeGenForm.getCatScriptLang());
				pstmt.setString(8, codeGenForm.getCatStockImg());
				pstmt.setString(9, codeGenForm.getOutputContentType());
				pstmt.setString(10, ("." + outputFileExt));
				pstmt.setString(11, codeGenForm.getCatUploadXml());
				pstmt.setString(12, codeGenForm.getCatMultiMapping());
				pstmt.setString(13, codeGenForm.getCatMultiMetadata());
				pstmt.setString(14, codeGenForm.getCatMappingLevel());
				pstmt.setString(15, codeGenForm.getCatMetadataLevel());
				pstmt.setString(16, codeGenForm.getCatEncrypted());
				pstmt.setString(17, codeGenForm.getCatImported());
				pstmt.setString(18, codeGenForm.getRunOnStartUp());
				pstmt.setString(19, codeGenForm.getRunOnShutDown());
				pstmt.setString(20, codeGenForm.getInstallScript());
				pstmt.setString(21, codeGenForm.getUnInstallScript());
				// The template id is trimmed and parsed. Unlike deleteCodeAutomationTemplate, this
				// method turns a NumberFormatException into DaoException through the catch below.
				pstmt.setInt(22, Integer.parseInt(templateId.trim()));
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecodeautomationtemplatewithimg");

				pstmt.setString(1, codeGenForm.getCatName().trim());
				pstmt.setString(2, codeGenForm.getCatDesc());
				pstmt.setString(3, codeGenForm.getCatTabId().toLowerCase().trim());
				if (codeGenForm.getData() == null) {
					pstmt.setNull(4, Types.BLOB);
				} else {
					final ByteArrayInputStream stream = new ByteArrayInputStream(codeGenForm.getData());
					pstmt.setBinaryStream(4, stream, codeGenForm.getData().length);
				}
				pstmt.setString(5, codeGenForm.getCatEnabled());
				pstmt.setString(6, codeGenForm.getLastModifiedBy().trim());
				pstmt.setTimestamp(7, this.nowTimestamp);
				pstmt.setString(8, codeGenForm.getCatScriptLang());
				pstmt.setString(9, codeGenForm.getCatStockImg());
				pstmt.setString(10, codeGenForm.getOutputContentType());
				pstmt.setString(11, ("." + outputFileExt));
				pstmt.setString(12, codeGenForm.getCatUploadXml());
				pstmt.setString(13, codeGenForm.getCatMultiMapping());
				pstmt.setString(14, codeGenForm.getCatMultiMetadata());
				pstmt.setString(15, codeGenForm.getCatMappingLevel());
				pstmt.setString(16, codeGenForm.getCatMetadataLevel());
				pstmt.setString(17, codeGenForm.getCatEncrypted());
				pstmt.setString(18, codeGenForm.getCatImported());
				pstmt.setString(19, codeGenForm.getRunOnStartUp());
				pstmt.setString(20, codeGenForm.getRunOnShutDown());
				pstmt.setString(21, codeGenForm.getInstallScript());
				pstmt.setString(22, codeGenForm.getUnInstallScript());
				pstmt.setInt(23, Integer.parseInt(templateId.trim()));
			}
			// The update count is not inspected, so an id that matches no row still returns true.
			// The tab's rows are renumbered after every update that completes.
			pstmt.executeUpdate();
			regenerateRowOrder(codeGenForm.getCatTabId().toLowerCase().trim());
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in updateCodeAutomationTemplate", e);
			throw new DaoException("Exception Occured in updateCodeAutomationTemplate ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return retVal;
	}

	/**
	 * edit cat and image is present or not
	 * @param catId
	 * @return CATForm
	 */
	@SneakyThrows
	public static CATForm editCodeAutomationTemplate(String catId) {
		// Loads one template for editing and flags whether an image exists for it. catId must be
		// numeric. When no template row matches, a RuntimeException is thrown rather than
		// DaoException.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement psIs = null;
		ResultSet resultSetIs = null;
		CATForm codeGenForm = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegenforedit");
			pstmt.setInt(1, Integer.parseInt(catId));
			rs = pstmt.executeQuery();

			HashMap<String, HashMap<String, String>> langPrefsHashMap = LanguageUtil.getAllLanguageProperties();

			// If the query returns several rows, each one replaces the form, and the last one is
			// returned.
			while (rs.next()) {
				codeGenForm = new CATForm();
				HashMap<String, String> propertiesMap;

				// The English text is looked up here by CAT_TAB_ID, whereas
				// loadCodeAutomationTemplates looks it up by CAT_TAB_NAME.
				if ((propertiesMap = langPrefsHashMap.get(rs.getString("CAT_TAB_ID"))) != null) {
					codeGenForm.setEnglish(propertiesMap.get("English_en_US"));
				}
				codeGenForm.setCatId(ApplicationUtil.parseInt(catId));
				codeGenForm.setCatName(rs.getString("CAT_NAME"));
				codeGenForm.setCatDesc(rs.getString("CAT_DESC"));
				codeGenForm.setCatTabId(rs.getString("CAT_TAB_ID"));
				// The "com.ads.mm.stb." prefix is removed wherever it occurs, so
				// "com.ads.mm.stb.reports" shows as "reports".
				codeGenForm.setCatTabName((rs.getString("CAT_TAB_NAME")).replace("com.ads.mm.stb.", ""));
				codeGenForm.setCatEnabled(rs.getString("CAT_ENABLED"));
				codeGenForm.setCreatedBy(rs.getString("CREATED_BY"));
				codeGenForm.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
				codeGenForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeGenForm.setModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				codeGenForm.setCatStockImg(rs.getString("CAT_STOCK_IMAGE"));
				codeGenForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
				codeGenForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
				String outputFileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
				if (outputFileExt != null) {
					outputFileExt = outputFileExt.replaceAll("\\.", "");
				}
				codeGenForm.setOutputFileExt(outputFileExt);
				codeGenForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
				codeGenForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
				codeGenForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
				codeGenForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
				codeGenForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
				codeGenForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
				codeGenForm.setCatImported(rs.getString("CAT_IMPORTED"));
				codeGenForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
				codeGenForm.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				codeGenForm.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				codeGenForm.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				codeGenForm.setUnInstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
				codeGenForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));

			}
			// A second query on the same connection; any returned row marks the form as having an
			// image.
			psIs = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.catdao.isimageexists");
			psIs.setInt(1, Integer.parseInt(catId));
			resultSetIs = psIs.executeQuery();

			if (codeGenForm != null) {
				if (resultSetIs.next()) {
					codeGenForm.setCatImageExist(true);
				}
			} else {
				throw new RuntimeException("Invalid codeGenForm");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in editCodeAutomationTemplate", e);
			throw new DaoException("Exception Occured in editCodeAutomationTemplate");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
			ADSConnectionPool.release(resultSetIs, psIs, conn);
		}
		return codeGenForm;
	}

	/**
	 * This method is to update the row order
	 * @param catId
	 * @param catTabId
	 * @param rowOrder
	 * @return boolean
	 */
	public final boolean updateRowOrder(String catId, String catTabId, String rowOrder) {
		// SQL failures are only logged and give false. rowOrder and catId must parse as numbers,
		// or the parse exception leaves the method.
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean retVal = false;
		int result = 0;
		try {
			conn = ADSConnectionPool.getConnection();

			// When catId is "0" and the tab id contains the prefix, the tab statement runs with
			// rowOrder and the tab id, and all tabs are renumbered if a row changed. Any other
			// catId runs the template statement and then renumbers the tab's templates even when
			// nothing changed. A tab id without the prefix runs no statement and returns false.
			if ("0".equalsIgnoreCase(catId) && catTabId.contains("com.ads.mm.stb.")) {

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdisorderwhrcatabname");
				// rowOrder is bound as a float, so a fractional value such as "2.5" is bound as
				// 2.5.
				pstmt.setFloat(1, Float.parseFloat(rowOrder));
				pstmt.setString(2, catTabId);
				result = pstmt.executeUpdate();
				if (result > 0) {
					regenerateCatTabsRowOrder();
				}

			} else if (catTabId.contains("com.ads.mm.stb.")) {

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updateroworderwhrcatid");
				pstmt.setFloat(1, Float.parseFloat(rowOrder));
				pstmt.setInt(2, Integer.parseInt(catId));
				result = pstmt.executeUpdate();
				regenerateRowOrder(catTabId);
			}
			if (result > 0) {
				retVal = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during updating row order in method: updateRowOrder() with catId :" + ApplicationUtil.replaceCLRFString(catId), e);

		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return retVal;
	}

	/**
	 * Runs the renumbering statement for one tab on its own connection. Failures are logged with
	 * the message only and swallowed, so callers report success even when renumbering fails.
	 */
	private static void regenerateRowOrder(String catTabId) {
		PreparedStatement psupdate = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			psupdate = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.roworderregenerate");
			psupdate.setString(1, catTabId);
			psupdate.executeUpdate();

		} catch (SQLException e) {
			logger.error("Exception Occured during regenerate order in method: regenerateRowOrder() with catTabId : {} - {}", ApplicationUtil.replaceCLRFString(catTabId), e.getMessage());
		} finally {
			ADSConnectionPool.release(null, psupdate, conn);
		}
	}

	/*
	 * This is to clone a CAT template
	 */
	@SneakyThrows
	public final boolean cloneTemplate(String catId, String catTabId, String catName) {
		// Copies a template in stages: the row, its exported object graph, dialog profiles with
		// their script files, the .cat file and its Files folder. Only the row copy can return
		// false. The import stage logs and continues. An IOException or SQLException reaching the
		// outer catch throws DaoException after earlier stages have already been written.
		Connection conn = null;
		PreparedStatement pstmt = null;
		int result = 0;
		CatDialogDao dialogDao = new CatDialogDao();

		try {
			conn = ADSConnectionPool.getConnection();

			// catName fills parameters 1 and 3, nowTimestamp fills parameters 2 and 4, and the
			// source template id is parameter 5.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.clonetemplatewhrcatid");
			pstmt.setString(1, catName);
			pstmt.setTimestamp(2, this.nowTimestamp);
			pstmt.setString(3, catName);
			pstmt.setTimestamp(4, this.nowTimestamp);
			pstmt.setInt(5, Integer.parseInt(catId));
			result = pstmt.executeUpdate();

			// If no row was copied, nothing else is attempted.
			if (result <= 0) {
				return false;
			}
			// The new template's id is taken as the highest CAT_ID in CAT_TEMPLATES right after
			// the insert; every later stage uses it.
			int newCatId = DatabaseUtil.getMaxID("CAT_TEMPLATES", "CAT_ID", null);
			// copy catfx objects like component, dialog, profile to the new cat
			regenerateRowOrder(catTabId);
			// The source is exported on this connection, given the new id and imported under
			// catName. Any exception here, including a null export, is logged, and the clone
			// carries on with the profile and file copies.
			try {
				WorkflowExportQuery expcat = new WorkflowExportQuery();
				CFXCat template = expcat.exportCat(Integer.parseInt(catId), conn);
				if (template == null) {
					throw new Exception("Invalid cfxCAT");
				}
				template.setId(newCatId);
				ImportService importService = new ImportService(userDetails);
				importService.importCat(template, catName, conn);
			} catch (Exception exception) {
				logger.error("Exception Occured in cloneTemplate", exception);
			}

			// Get dialog profile scripts ids for new and old cats
			Map<String, Map<String, String>> oldScriptIds = getScriptIdAndProfileName(Integer.parseInt(catId));
			Map<String, Map<String, String>> newProfileIds = getProfileIdAndProfileName(newCatId);

			for (Map.Entry<String, Map<String, String>> oldScriptId : oldScriptIds.entrySet()) {

				Map<String, String> newProfileId = newProfileIds.get(oldScriptId.getKey());
				Map<String, String> oldScriptIdValues = oldScriptId.getValue();
				if (newProfileId != null && oldScriptIdValues != null) {

					for (Map.Entry<String, String> newProfile : newProfileId.entrySet()) {

						String oldScriptName = oldScriptIdValues.get(newProfile.getKey());
						String newProfileDetail = newProfile.getValue();
						if (oldScriptName != null && newProfileDetail != null) {

							// For an old value "12`305", oldScript[1] is "305". The new value has
							// no backtick, so newProfileDetails[0] is the whole profile id.
							// cloneDialogProfile returns the new script id, and a value of 0 or
							// less skips the file copy.
							String[] oldScript = oldScriptName.split("`");
							String[] newProfileDetails = newProfileDetail.split("`");
							int newScriptId = dialogDao.cloneDialogProfile(newProfileDetails[0], newProfile.getKey(), catName);
							if (newScriptId > 0) {
								String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
								// Copies CATFX/SCRIPTS/305/305.js under the documents base path to
								// CATFX/SCRIPTS/<newScriptId>/<newScriptId>.js; both paths are
								// normalized first.
								SaferFile tempFile = SaferFile.getInstance(FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + oldScript[1] + ApplicationUtil.AMM_FILE_SEPERATOR + oldScript[1] + ".js"));
								File newFile = new File(FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + newScriptId + ApplicationUtil.AMM_FILE_SEPERATOR + newScriptId + ".js"));
								FileUtils.copyFile(tempFile, newFile);
							}
						}
					}
				}
			}

			String filePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
			File file = new File(FilenameUtils.normalize(filePath));
			// The CAT folder is created when missing; a failed mkdirs is only logged at debug
			// level.
			if (!file.exists()) {
				if (file.mkdirs()) {

				} else {
					logger.debug("Failed to create directory");
				}
			}
			// now generate newCatId.cat from oldCatId.cat file
			String fromCat = filePath.concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat(catId).concat(".cat");
			fromCat = FilenameUtils.normalize(fromCat);

			String toCat = filePath.concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat(Integer.toString(newCatId)).concat(".cat");
			toCat = FilenameUtils.normalize(toCat);

			File toFolder = new File(toCat);
			// When the target .cat file already exists, the three-argument copyFile is called with
			// true; otherwise the two-argument form is used.
			if (toFolder.exists()) {

				ApplicationUtil.copyFile(SaferFile.getInstance(fromCat), SaferFile.getInstance(toCat), true);
			} else {
				ApplicationUtil.copyFile(SaferFile.getInstance(fromCat), SaferFile.getInstance(toCat));
			}

			// The source template's Files folder hierarchy is recreated under the new id; unlike
			// the .cat paths, these paths are not normalized.
			fromCat = filePath.concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat(catId).concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat("Files");
			toCat = filePath.concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat(Integer.toString(newCatId)).concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat("Files");
			ApplicationUtil.createFolderHierarchy(fromCat, toCat);

		} catch (SQLException | IOException e) {
			logger.error("Exception Occured in cloneTemplate", e);
			throw new DaoException("Exception Occured in cloneTemplate ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * change the order of CAT template
	 * @param catId
	 * @param catTabId
	 * @param rowOrder
	 * @return boolean
	 */
	@SneakyThrows
	public final boolean changeTemplateOrder(String catId, String catTabId, String rowOrder) {
		// Binds the tab id, the order as a float and the numeric template id, then renumbers
		// catTabId only. Returns false when no row matched. Non-numeric ids or orders throw
		// NumberFormatException.
		Connection conn = null;
		PreparedStatement pstmt = null;
		int result = 0;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.changecatorderwhrcatid");
			pstmt.setString(1, catTabId);
			pstmt.setFloat(2, Float.parseFloat(rowOrder));
			pstmt.setInt(3, Integer.parseInt(catId));
			result = pstmt.executeUpdate();
			if (result <= 0) {
				return false;
			}
			regenerateRowOrder(catTabId);
		} catch (SQLException e) {
			logger.error("Exception Occured in changeTemplateOrder", e);
			throw new DaoException("Exception Occured in changeTemplateOrder ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * change the order of a script template
	 * @param catId
	 * @param catTabId
	 * @return boolean
	 */
	@SneakyThrows
	public final boolean changeScriptTemplateOrder(String catId, String catTabId) {
		// Same flow as changeTemplateOrder but without an order value: binds the tab then the id,
		// returns false when nothing matched, and otherwise renumbers the tab.
		Connection conn = null;
		PreparedStatement pstmt = null;
		int result = 0;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.changescriptTemplateOrderOnscriptId");
			pstmt.setString(1, catTabId);
			pstmt.setInt(2, Integer.parseInt(catId));
			result = pstmt.executeUpdate();
			if (result <= 0) {
				return false;
			}
			regenerateRowOrder(catTabId);
		} catch (SQLException e) {
			logger.error("Exception Occured in changeScriptTemplateOrder", e);
			throw new DaoException("Exception Occured in changeScriptTemplateOrder ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * change the order of a workflow template
	 * @param catId
	 * @param catTabId
	 * @return boolean
	 */
	@SneakyThrows
	public final boolean changeWorkflowTemplateOrder(String catId, String catTabId) {
		// Same flow as changeScriptTemplateOrder, with its own statement key; the tab is
		// renumbered only after a row changed.
		Connection conn = null;
		PreparedStatement pstmt = null;
		int result = 0;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.changeWorkflowTemplateOrderOnWorkflowId");
			pstmt.setString(1, catTabId);
			pstmt.setInt(2, Integer.parseInt(catId));
			result = pstmt.executeUpdate();
			if (result <= 0) {
				return false;
			}
			regenerateRowOrder(catTabId);
		} catch (SQLException e) {
			logger.error("Exception Occured in changeWorkflowTemplateOrder", e);
			throw new DaoException("Exception Occured in changeWorkflowTemplateOrder ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * This method is changing the CAT options order
	 * @param catId
	 * @param catOptionOrder
	 * @param catOptionId
	 * @return boolean
	 */
	@SneakyThrows
	public final boolean changeCATOptionsOrder(String catId, String catOptionOrder, String catOptionId) {
		// Sets one option's order, then renumbers the template's options on a second connection. A
		// failed renumber is only logged, so the method still returns true once the first update
		// changed a row.
		Connection conn = null;
		PreparedStatement pstmt = null;
		int result = 0;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.changecatoptionsorderwhrcatid");
			pstmt.setFloat(1, Float.parseFloat(catOptionOrder));
			pstmt.setInt(2, Integer.parseInt(catId));
			pstmt.setInt(3, Integer.parseInt(catOptionId));
			result = pstmt.executeUpdate();
			if (result <= 0) {
				return false;
			}
			// regenerate the CAT options row order
			PreparedStatement psupdate = null;
			Connection regenerateConn = null;
			try {
				regenerateConn = ADSConnectionPool.getConnection();
				psupdate = SqlQueryLoader.prepareStatement(regenerateConn, "com.brivonix.codeautomationtemplate.dao.codegendao.catoptionsroworderregenerate");
				// The renumbering statement binds catId as text, while the first statement bound
				// it as an int.
				psupdate.setString(1, catId);
				psupdate.executeUpdate();
			} catch (SQLException e) {
				logger.error("Exception Occured during regenerate order in method: regenerateCATOptionsRowOrder() with CAT_ID :" + ApplicationUtil.replaceCLRFString(catId), e);
			} finally {
				ADSConnectionPool.release(null, psupdate, regenerateConn);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in changeCATOptionsOrder", e);
			throw new DaoException("Exception Occured in changeCATOptionsOrder ");
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * get the cat id based on catName
	 * @return int
	 */
	@SneakyThrows
	public static int getCatIdByCatName(String catName) {
		// Returns the CAT_ID of the last matching row, or 0 when the name matches nothing.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int catId = 0;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slctcatidwhrcatname");
			pstmt.setString(1, catName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				catId = rs.getInt("CAT_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in cloneTemplate", e);
			throw new DaoException("Exception Occured in cloneTemplate ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catId;
	}

	/**
	 * The id is parsed once and bound to both parameters. A SQLException is logged and the options
	 * collected so far are returned; a non-numeric id throws NumberFormatException.
	 */
	public static List<CATOption> getCATTypeOptions(String tabId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CATOption> catOptions = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.selectcatoptionswhrcatid");
			pstmt.setInt(1, Integer.parseInt(tabId));
			pstmt.setInt(2, Integer.parseInt(tabId));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CATOption catOption = new CATOption();
				catOption.setCatId(rs.getInt("CAT_ID"));
				catOption.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
				catOption.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
				catOption.setCatOptionTitle(rs.getString("CAT_OPTION_TITLE"));
				catOption.setCatOptionType(rs.getString("CAT_OPTION_TYPES"));
				catOption.setCatOptionDefaultValue(rs.getString("CAT_OPTION_DEFAULT_VALUE"));
				catOption.setCatOptionSystemBased(rs.getString("CAT_OPTION_SYSTEM_BASED"));
				catOption.setCatOptionControlStyle(rs.getString("CAT_OPTION_CONTROL_STYLE"));
				catOption.setCatOptionControlStyleJSON(rs.getString("CAT_OPTION_CONTROL_STYLE_JSON"));
				catOption.setCatOptionLabelStyle(rs.getString("CAT_OPTION_LABEL_STYLE"));
				catOption.setCatOptionLabelStyleJSON(rs.getString("CAT_OPTION_LABEL_STYLE_JSON"));
				catOption.setCatOptionList(rs.getString("CAT_OPTION_LIST"));
				String catOptionList = catOption.getCatOptionList();
				String catOptionValue = catOption.getCatOptionDefaultValue();
				if (catOptionList != null) {
					// Ampersands are escaped so the option list and default value can be embedded
					// in markup. Existing "&amp;" sequences are escaped again.
					catOptionList = catOptionList.replaceAll("&", "&amp;");
					catOption.setCatOptionList(catOptionList);
				}
				if (catOptionValue != null) {
					catOptionValue = catOptionValue.replaceAll("&", "&amp;");
					catOption.setCatOptionDefaultValue(catOptionValue);
				}
				catOption.setCatOptionEnable(rs.getBoolean("CAT_OPTION_ENABLE"));
				catOption.setCatOptionVisible(rs.getBoolean("CAT_OPTION_VISIBLE"));
				catOption.setCatformproperties(rs.getString("CAT_FORM_PROPERTIES"));
				catOption.setCatOptionWidth(rs.getString("CAT_OPTION_CONTROL_WIDTH"));

				catOptions.add(catOption);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCATTypeOptions", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catOptions;
	}

	/**
	 * Returns a new CATOption even when no row matches or the query fails. Otherwise it is filled
	 * from the last matching row, with only the id, name, title, type, default value and system
	 * flag.
	 */
	public static CATOption getCATTypeById(String catOptionId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		CATOption catOption = new CATOption();
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.selectcatoptionwhrcattypeid");
			pstmt.setInt(1, Integer.parseInt(catOptionId));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				catOption.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
				catOption.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
				catOption.setCatOptionTitle(rs.getString("CAT_OPTION_TITLE"));
				catOption.setCatOptionType(rs.getString("CAT_OPTION_TYPES"));
				catOption.setCatOptionDefaultValue(rs.getString("CAT_OPTION_DEFAULT_VALUE"));
				catOption.setCatOptionSystemBased(rs.getString("CAT_OPTION_SYSTEM_BASED"));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCATTypeById", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catOption;
	}

	/**
	 * Saves each option object in the JSON array, then stores the first object's formproperty
	 * against tabId. Returns true only when that last update changes a row. SQL and JSON errors
	 * are logged and give false.
	 */
	public static boolean saveCatType(String optionsJSON, int tabId) {

		Connection conn = null;
		PreparedStatement psSave = null;
		try {
			conn = ADSConnectionPool.getConnection();
			JSONArray jsArray = new JSONArray(optionsJSON);
			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject jsObj = jsArray.getJSONObject(i);
				// jsObj.get throws JSONException when a key is missing, and a JSON null becomes
				// the text "null" through String.valueOf.
				String optionName = String.valueOf(jsObj.get("name"));
				String optionTitle = String.valueOf(jsObj.get("title"));
				String optionType = String.valueOf(jsObj.get("type"));
				String optionDF = String.valueOf(jsObj.get("defaultValue"));
				String optionLStyle = String.valueOf(jsObj.get("labelStyle"));
				String optionLStyleJSON = String.valueOf(jsObj.get("labelStyleJSON"));
				String optionCStyle = String.valueOf(jsObj.get("controlStyle"));
				String optionCStyleJSON = String.valueOf(jsObj.get("controlStyleJSON"));
				String optionList = String.valueOf(jsObj.get("list"));
				boolean optionEnabled = jsObj.getBoolean("enabled");
				boolean optionVisible = jsObj.getBoolean("visible");
				String catOptionID = String.valueOf(jsObj.get("catOptionId"));
				String catFormproperties = String.valueOf(jsObj.get("formproperty"));
				float catOptionOrder = (float) jsObj.getDouble("catOptionOrder");
				String catOptionWidth = String.valueOf(jsObj.get("controlwidth"));
				int id = 0;
				// An empty catOptionId gives 0, so the option is inserted under tabId, while a
				// positive id updates that option. A non-numeric value throws
				// NumberFormatException, which neither catch below handles.
				if (catOptionID != null && catOptionID.length() > 0) {
					id = Integer.parseInt(catOptionID);
				}
				if (id > 0) {
					// The update binds name before type and ends with the option id. The insert
					// starts with tabId and binds type before name, so the parameter positions
					// differ between the two statements.
					psSave = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatetabcattype");
					psSave.setString(1, optionName);
					psSave.setString(2, optionType);
					psSave.setString(3, optionTitle);
					psSave.setString(4, optionDF);
					psSave.setFloat(5, catOptionOrder);
					psSave.setString(6, optionCStyle);
					psSave.setString(7, optionCStyleJSON);
					psSave.setString(8, optionLStyle);
					psSave.setString(9, optionLStyleJSON);
					psSave.setBoolean(10, optionEnabled);
					psSave.setBoolean(11, optionVisible);
					psSave.setString(12, optionList);
					psSave.setString(13, catOptionWidth);
					psSave.setInt(14, id); // Setting catOptionId (id of the JSON object (row)
				} else {
					psSave = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.inserttabcattype");
					psSave.setInt(1, tabId); // Setting tabId
					psSave.setString(2, optionType); // Setting type of the JSON object (row)
					psSave.setString(3, optionName); // Setting name of the JSON object (row)
					psSave.setString(4, optionTitle); // Setting title of the JSON object (row)
					psSave.setString(5, optionDF); // Setting defaultValue of the JSON object (row)
					psSave.setFloat(6, catOptionOrder); // Setting the order of the JSON object (row)
					psSave.setString(7, optionCStyle); // Setting the control style of the JSON object (row)
					psSave.setString(8, optionCStyleJSON); // Setting the control style JSON of the JSON object (row)
					psSave.setString(9, optionLStyle); // Setting the label style of the JSON object (row)
					psSave.setString(10, optionLStyleJSON); // Setting the label style JSON of the JSON object (row)
					psSave.setBoolean(11, optionEnabled);
					psSave.setBoolean(12, optionVisible);
					psSave.setString(13, optionList);
					psSave.setString(14, catOptionWidth);
				}
				psSave.executeUpdate();
				// Each statement is released and nulled inside the loop, so the finally block
				// releases only the one still open.
				ADSConnectionPool.release(psSave);
				psSave = null;
			}
			// With an empty array the loop does nothing, and getJSONObject(0) throws
			// JSONException, which makes the method return false.
			String catFormpropertiesSave = String.valueOf(jsArray.getJSONObject(0).get("formproperty"));
			psSave = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.updcattempsetcatfrmprowhrcatid");
			psSave.setString(1, catFormpropertiesSave);
			psSave.setInt(2, tabId);
			int i = psSave.executeUpdate();
			if (i > 0)
				return true;
			else
				return false;

		} catch (SQLException e) {
			logger.error("Exception Occured in saveCatType", e);
			return false;
		} catch (JSONException e) {
			LogManager.getLogger(CodeAutomationTemplateDao.class.getName()).error("Exception occured in saveCatType() method : " + e.getMessage(), e);
			return false;
		} finally {

			ADSConnectionPool.release(null, psSave, conn);
		}
	}

	/**
	 * Parses the option id, runs the keyed statement and returns true only when a row was
	 * affected; a SQLException is logged and gives false.
	 */
	public static boolean deleteCatType(String catOptionID) {

		Connection conn = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.deletecatoptionsewhrcattypeid");
			ps.setInt(1, Integer.parseInt(catOptionID));
			int out = ps.executeUpdate();
			if (out > 0)
				deleted = true;
			else
				deleted = false;
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatType", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return deleted;
	}

	/**
	 * @param catId
	 * @return CATTabDetails
	 */
	@SneakyThrows
	public static CATTabDetails editCatTabDetails(String catId) {
		// Binds the id as text to the tab query and keeps the last row, or returns null when no
		// tab matches. The system flag is normalized to "1" or "0".
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		CATTabDetails catDetails = null;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforedit");
			pstmt.setString(1, catId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				catDetails = new CATTabDetails();
				catDetails.setCatTabId(rs.getInt("CAT_TAB_ID") + "");
				catDetails.setCatTabName(rs.getString("CAT_TAB_NAME"));
				catDetails.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
				catDetails.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
				catDetails.setCatTabDisplayOrder(rs.getString("DISPLAY_ORDER"));
				catDetails.setIsCatTabSystemBased("1".equalsIgnoreCase(rs.getString("CAT_TAB_SYSTEM_BASED")) ? "1" : "0");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in during method: editCatTabDetails with catTabId: " + ApplicationUtil.replaceCLRFString(catId), e);
			throw new DaoException("Exception Occured during Method: editCatTabDetailswith catTabId: " + catId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catDetails;
	}

	/**
	 * @param catForm
	 * @return boolean
	 */
	@SneakyThrows
	public final boolean updateCatTabDetails(CATForm catForm) {
		// Non-system tabs can also be renamed, which gives them a new id built from the name.
		// Returns false without writing when that id belongs to another tab.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean update = false;
		String catTabId;
		boolean exists;
		// Only the text "0", in any case, means not system-based; null or any other value counts
		// as system-based.
		int isSystemBased = ("0".equalsIgnoreCase(catForm.getIsCatTabSystemBased()) ? 0 : 1);
		if (isSystemBased == 0) {
			// The id comes from the display name: " My Reports " is trimmed and lower-cased, and
			// each whitespace character is replaced, giving "com.ads.mm.stb.my_reports".
			catTabId = "com.ads.mm.stb." + catForm.getCatTabName().trim().toLowerCase().replaceAll("\\s", "_");
			exists = isCatTabNameExistsInCatTabs(catTabId);
		} else {
			catTabId = catForm.getCatTabId();
			exists = true;
		}
		// The write proceeds when the built id is unused, or when it equals the tab's current id
		// ignoring case. System tabs keep their own id, so they pass this test.
		if ((exists && catTabId.equalsIgnoreCase(catForm.getCatTabId())) || !exists) {
			try {
				// A blank display order is stored as "0".
				String catTabOrder = StringUtils.isNotBlank(catForm.getCatTabDisplayOrder()) ? catForm.getCatTabDisplayOrder().trim() : "0";

				conn = ADSConnectionPool.getConnection();
				if (isSystemBased == 0) {
					// Parameter 1 is the new id and parameter 5 the current one, so a renamed
					// tab's row takes the new id.
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdetawhrcatabname");
					pstmt.setString(1, catTabId);
					pstmt.setString(2, catForm.getCatTabDescription());
					pstmt.setString(3, catTabOrder);
					pstmt.setString(4, catForm.getCatTabVisibility());
					pstmt.setString(5, catForm.getCatTabId());

				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdetawhrcatabnamewitsybse");
					pstmt.setString(1, catForm.getCatTabDescription());
					pstmt.setString(2, catTabOrder);
					pstmt.setString(3, catForm.getCatTabVisibility());
					pstmt.setString(4, catForm.getCatTabId());
				}
				int res = pstmt.executeUpdate();
				if (res > 0) {
					update = true;
					if (isSystemBased == 0) {
						// For non-system tabs, the result becomes that of writing the language key
						// for the new id with the typed name. All tabs are then renumbered.
						update = insertKeyIdInLangPref(catTabId, catForm.getCatTabName());
					}
					regenerateCatTabsRowOrder();
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in during method: updateCatTabDetails with catTabId: " + catForm.getCatTabName()), e);
				throw new DaoException("Exception Occured during Method: updateCatTabDetails catTabId: " + catForm.getCatTabName());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}
		} else {
			update = false;
		}
		return update;
	}

	/**
	 * @param catTabName
	 * @return boolean
	 */
	@SneakyThrows
	private static boolean isCatTabNameExistsInCatTabs(String catTabName) {
		// True when at least one row matches. A SQLException becomes DaoException, so callers stop
		// instead of treating the tab as missing.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean exists = false;
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforcattabid");
			pstmt.setString(1, catTabName);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				exists = true;
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in during method: isCatTabNameExistsInCatTabs with catTabName: " + catTabName), e);
			throw new DaoException("Exception Occured during Method: isCatTabNameExistsInCatTabs catTabName: " + catTabName);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return exists;
	}

	/**
	 * An existing tab returns true at once with no writes. Otherwise the tab is inserted and its
	 * language key is written with userName passed as the English text. Tabs are not renumbered
	 * here.
	 */
	@SneakyThrows
	public final boolean insertNewCatTab(String catTabName, String userName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement psSlctStmt = null;
		boolean insert = false;
		float count = 0;

		if (!isCatTabNameExistsInCatTabs(catTabName)) {
			try {
				// The connection is taken inside the argument list, so conn is set before the
				// select runs and is released in finally.
				psSlctStmt = SqlQueryLoader.prepareStatement(conn = ADSConnectionPool.getConnection(), "com.brivonix.codeautomationtemplate.dao.catdao.selmaxtabroworder");
				int i = 0;
				// Locks this instance so reading the highest tab order and inserting run together
				// for callers sharing the object.
				synchronized (this) {
					ResultSet rs = psSlctStmt.executeQuery();

					while (rs.next()) {
						// The last row's first column is read as text and parsed as a float. That
						// maximum is bound unchanged as the new tab's order, whereas
						// saveCodeAutomationTemplate adds 1 to its template maximum.
						count = Float.parseFloat(rs.getString(1));
					}
					ADSConnectionPool.release(rs, psSlctStmt);

					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.insnewcattabnameonly");
					pstmt.setString(1, catTabName);
					pstmt.setFloat(2, count);

					i = pstmt.executeUpdate();
				}
				if (i > 0) {
					insert = true;
					insertKeyIdInLangPref(catTabName, userName);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured in during method: insertNewCatTab with catTabName: " + ApplicationUtil.replaceCLRFString(userName) + " catTabId :" + ApplicationUtil.replaceCLRFString(catTabName), e);
				throw new DaoException("Exception Occured during Method: insertNewCatTab catTabName: " + userName + " catTabId :" + catTabName);
			} finally {
				ADSConnectionPool.release(psSlctStmt);
				ADSConnectionPool.release(null, pstmt, conn);
			}
		} else {
			insert = true;
		}
		return insert;
	}

	/**
	 * Creates a tab from the form, building its id from the display name as updateCatTabDetails
	 * does. Returns false when that id already exists. After an insert, it writes the language key
	 * with the display name and renumbers all tabs.
	 */
	@SneakyThrows
	public final boolean insertNewCatTabForm(CATForm catForm) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean insert = false;
		String catTabId = "com.ads.mm.stb." + catForm.getCatTabName().trim().toLowerCase().replaceAll("\\s", "_");
		if (!isCatTabNameExistsInCatTabs(catTabId)) {
			String catTabOrder = StringUtils.isNotBlank(catForm.getCatTabDisplayOrder()) ? catForm.getCatTabDisplayOrder().trim() : "0";
			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.insnewcattabdetails");
				pstmt.setString(1, catTabId);
				pstmt.setString(2, catForm.getCatTabDescription());
				pstmt.setString(3, catTabOrder);
				pstmt.setString(4, catForm.getCatTabVisibility());
				int i = pstmt.executeUpdate();
				if (i > 0) {
					insert = true;
					insertKeyIdInLangPref(catTabId, catForm.getCatTabName());
					regenerateCatTabsRowOrder();
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in during method: insertNewCatTabForm with catTabName: " + catTabId), e);
				throw new DaoException("Exception Occured during Method: insertNewCatTabForm catTabName: " + catTabId);
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}
		}
		return insert;
	}

	/**
	 * @param catTabName
	 * @param session
	 * @return RequestStatus
	 */
	@SneakyThrows
	public final RequestStatus deleteCatTabAndCatTemplates(String catTabName, HttpSession session) {
		// System-based tabs are left alone, and a fresh RequestStatus is returned. For other tabs,
		// a template used by a workflow stops the whole deletion with a message naming the
		// workflows.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList<String> catRowOrders = new ArrayList<>();
		ArrayList<Integer> scriptIds = new ArrayList<>();
		ArrayList<Integer> dialogIds = new ArrayList<>();
		ArrayList<Integer> workflowIds = new ArrayList<>();
		RequestStatus requestStatus = new RequestStatus();
		WorkflowService workflowService = new WorkflowService();
		if (!isCatTabSystemBased(catTabName)) {
			try {
				conn = ADSConnectionPool.getConnection();

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.selcattempidbycattabid");
				pstmt.setString(1, catTabName);
				rs = pstmt.executeQuery();
				// CAT_ID values are kept as strings; later loops parse them back to int where a
				// numeric id is needed.
				while (rs.next()) {
					String catId = rs.getString("CAT_ID");
					catRowOrders.add(catId);
				}

				for (Object eachCATObj : catRowOrders) {
					// Checks each template for workflow use and stops at the first one found. The
					// names list is turned into text and stripped of quotes, so ["Load","Export"]
					// becomes [Load,Export] in the message.
					JSONObject checkJSON = isNodeExistInWorkflowDiagram(Integer.parseInt(String.valueOf(eachCATObj)), CFXComponent.Type.CAT.toString());
					Boolean isExists = (Boolean) checkJSON.get("ISEXISTS");
					if (isExists) {
						requestStatus.setRequestSuccess(false);
						String workFlowNames = String.valueOf(checkJSON.get("WF_NAMES"));
						workFlowNames = workFlowNames.replace("\"", "");
						requestStatus.setStatusMessage("Cannot delete CAT Group Data Another CAT is using in " + workFlowNames + " Workflow's");
						break;
					} else {
						requestStatus.setRequestSuccess(true);
					}
				}
				// Everything below runs only when the check loop last set success; the workflow
				// test is not repeated.
				if (requestStatus.isRequestSuccess()) {
					// When isSmartConnectorEnabled() is true, each template is uninstalled through
					// ImportOrchestrator with the session. Otherwise a single POST to
					// unInstallConnectorScript carries the user id and the id list as JSON, such
					// as ["7","9"]. Failures in this step are only logged.
					if (ApplicationUtil.isSmartConnectorEnabled()) {
						for (Object eachCATObj : catRowOrders) {
							ImportOrchestrator importOrchestrator = new ImportOrchestrator();
							importOrchestrator.uninstallCat(eachCATObj + "", session);
						}
					} else {
						try {
							Map<String, String> contentMap = new HashMap<String, String>();
							// The session must hold a UserDetails under "userDetails", or the cast
							// or getUserId call fails.
							contentMap.put("USER_ID", ((UserDetails) session.getAttribute("userDetails")).getUserId());
							contentMap.put("catIdList", new ObjectMapper().writeValueAsString(catRowOrders));
							RequestStatus status = new CATfXHelper().generateAndInitiateRestCall("unInstallConnectorScript", contentMap, HttpMethod.POST);
							if (!status.isRequestSuccess()) {
								logger.error(status.getStatusMessage());
							}
						} catch (JsonProcessingException e) {
							logger.error(e.getMessage());
						}
					}
					// Workflow components and scripts are found by the tab name, not by the
					// template ids collected above.
					workflowService.deleteComponents(workflowService.getComponentIdsForCat(catTabName));
					ScriptDao scriptDao = new ScriptDao();
					List<CFXScript> scriptMapping = scriptDao.getScriptsForCat(catTabName);
					ArrayList<Integer> componentIds = new ArrayList<Integer>();
					for (CFXScript cfxScript : scriptMapping) {
						componentIds.add(cfxScript.getId());
					}
					if (!componentIds.isEmpty()) {
						scriptDao.deleteScripts(componentIds);
					}
					// The three lookups append to shared lists, so after the loop each list holds
					// the D, S or W component ids of every template in the tab.
					for (Object eachCATObj : catRowOrders) {
						int catRowOrder = Integer.parseInt((String) eachCATObj);
						dialogIds = getDialogIdsForCat(catRowOrder, dialogIds, "D");
						scriptIds = getDialogIdsForCat(catRowOrder, scriptIds, "S");
						workflowIds = getDialogIdsForCat(catRowOrder, workflowIds, "W");
					}
					// Scripts from the dialogs' profile components are added to the script list
					// before the dialogs are deleted. deleteDialogsForCat also receives that list,
					// and the same list then goes to deleteDialogProfileScripts.
					if (dialogIds.size() > 0) {
						scriptIds = getAllScriptsFromProfileComponent(dialogIds, scriptIds);
						deleteDialogsForCat(dialogIds, scriptIds);
					}
					if (scriptIds.size() > 0) {
						deleteDialogProfileScripts(scriptIds);
					}
					if (workflowIds.size() > 0) {
						deleteMultipleCatWorkflow(workflowIds);
					}
					// Scheduled jobs for these template ids are removed before the template rows
					// are touched.
					DataProfileJobScheduler.unscheduleJobs(AMMObjectTypes.CAT_ID, catRowOrders);
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.delcattemptsbycattabid");
					pstmt.setString(1, catTabName);

					// executeUpdate returns zero or more, so the tab statement runs even when no
					// template rows were affected.
					int i = pstmt.executeUpdate();
					if (i >= 0) {
						ADSConnectionPool.release(null, pstmt);
						pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.delcattabdetailsbyname");
						pstmt.setString(1, catTabName);
						i = pstmt.executeUpdate();
						// Only when the tab statement affects a row is the success message set and
						// the tab's language key statement run.
						if (i > 0) {
							requestStatus.setRequestSuccess(true);
							requestStatus.setStatusMessage("CAT Group is successfully deleted.");
							ADSConnectionPool.release(null, pstmt);
							pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.delcatkeyvalueinlangprefs");
							pstmt.setString(1, catTabName);
							pstmt.executeUpdate();
						}
						// File cleanup for each template: its history, its .cat file and its
						// folder under the CAT path.
						for (Object eachCATObj : catRowOrders) {
							String catId = (String) eachCATObj;
							ApplicationUtil.deleteCatHistory(catId);
							String catPath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
							ApplicationUtil.deleteTemplateFile(catPath);
							String catIdFilesFolder = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
							ApplicationUtil.deleteFolder(catIdFilesFolder);
							ApplicationUtil.deleteCatHistory(catId);
						}
						clearResumingPreferences(catRowOrders);
					}
					regenerateCatTabsRowOrder();
				}
			} catch (SQLException e) {
				logger.error("Exception Occured in during method: deleteCatTabAndCatTemplates with catTabName: " + ApplicationUtil.replaceCLRFString(catTabName), e);
				throw new DaoException("Exception Occured during Method: deleteCatTabAndCatTemplates catTabName: " + catTabName);
			} finally {
				ADSConnectionPool.release(rs, pstmt, conn);
			}
		}
		return requestStatus;
	}

	/**
	 * This method deletes CAT template resuming preferences
	 * @param catIds
	 */
	private static void clearResumingPreferences(List<String> catIds) {
		// Runs one batch with a LIKE pattern per template id; id 42 gives
		// "CAT_OPTIONWIN_RESUMING_42_%". Any exception is logged and swallowed, so callers never
		// fail because of this step.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");
			for (String id : catIds) {
				pstmt.setString(1, "CAT_OPTIONWIN_RESUMING_" + id + "_%");
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (Exception e) {
			logger.error("Error occured while clearMapFormatByMapSeqId()", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
	}

	/**
	 * @param catTabName
	 * @param visibility
	 * @return boolean
	 */
	@SneakyThrows
	public static boolean updateCatTabVisibility(String catTabName, String visibility) {
		// "true" in any case is stored as "1"; anything else, including null, is stored as "0".
		// Returns true when a row changed.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean retVal = false;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabvisbyname");
			pstmt.setString(1, ("true".equalsIgnoreCase(visibility) ? "1" : "0"));
			pstmt.setString(2, catTabName);
			int i = pstmt.executeUpdate();
			if (i > 0) {
				retVal = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in during method: updateCatTabVisibility with catTabName: " + ApplicationUtil.replaceCLRFString(catTabName) + ", state :" + ApplicationUtil.replaceCLRFString(visibility), e);
			throw new DaoException("Exception Occured during Method: insertNewCatTabForm catTabName: " + catTabName + ", state :" + visibility);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return retVal;
	}

	/**
	 * This method is for Drag and Drop CAT tabs
	 * @param sId
	 * @param tId
	 * @return String
	 */
	@SneakyThrows
	public final String catTabToTabOrderChange(String sId, String tId) {
		// Binds the target id tId first and the source id sId second, then renumbers all tabs when
		// a row changed. The result is the text "true" or "false", not a boolean.
		Connection conn = null;
		PreparedStatement pstmt = null;
		String status = "false";
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdisoderdnd");
			pstmt.setString(1, tId);
			pstmt.setString(2, sId);
			int i = pstmt.executeUpdate();
			if (i > 0) {
				status = "true";
				regenerateCatTabsRowOrder();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in during method: catTabToTabOrderChange with sId: " + ApplicationUtil.replaceCLRFString(sId) + " and tId :" + ApplicationUtil.replaceCLRFString(tId), e);
			throw new DaoException("Exception Occured during Method: catTabToTabOrderChange sId: " + sId + " and tId :" + tId);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return status;
	}

	/**
	 * Regenerates the display order of all CAT tabs
	 */
	private static void regenerateCatTabsRowOrder() {
		// Renumbers tabs with one parameterless statement. Errors are logged by message only,
		// without a stack trace, and never reach the caller.
		PreparedStatement psupdate = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			psupdate = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.cattabssroworderregenerate");
			psupdate.executeUpdate();
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during regenerate order in method: regenerateCatTabsRowOrder " + e));
		} finally {
			ADSConnectionPool.release(null, psupdate, conn);
		}
	}

	/**
	 * Reads the tab through the same query as editCatTabDetails, and the last row decides. A
	 * SQLException is logged and gives false, so deleteCatTabAndCatTemplates then goes on with the
	 * deletion.
	 */
	private static boolean isCatTabSystemBased(String catTabName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean isSystemBased = false;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforedit");
			pstmt.setString(1, catTabName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				isSystemBased = "1".equalsIgnoreCase(rs.getString("CAT_TAB_SYSTEM_BASED"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in during method: isCatTabSystemBased  with catTabName :" + ApplicationUtil.replaceCLRFString(catTabName), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return isSystemBased;
	}

	/**
	 * Only the exact lower-case "yes" stores 1 for isChecked; anything else stores 0. Every
	 * exception is logged and swallowed.
	 */
	public static void saveCatVersionDetails(String cId, String vdec, String isChecked, String userName, Timestamp currentDateTime) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.insrtcatversnhistory");
			pstmt.setInt(1, ApplicationUtil.parseInt(cId));
			pstmt.setString(2, userName);
			pstmt.setInt(3, ("yes".equals(isChecked) ? 1 : 0));
			pstmt.setString(4, vdec);
			pstmt.setTimestamp(5, currentDateTime);
			pstmt.execute();
		} catch (Exception e) {
			logger.error("Exception Occured in saveCatVersionDetails", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}

	}

	/**
	 * Returns null when the time cannot be parsed, the query fails or no row matches. A null
	 * VERSION_DESCRIPTION becomes an empty string.
	 */
	public static CATForm getCatVersionDetails(String catId, String sdatetime) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		CATForm catForm = null;
		try {
			// Every dot becomes a colon, so a time shown as 10.15.30 is parsed as 10:15:30. Both
			// formats use the JVM default locale, so the month abbreviation must match that
			// locale.
			String dbDateTime = sdatetime.replace('.', ':');
			// Set the format for the input datetime string
			SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss a");

			// Parse the input string into a Date object
			Date date = inputFormat.parse(dbDateTime);

			// Set the format for the desired output format
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");

			// Format the Date object to the desired output format
			String formattedDateTime = outputFormat.format(date);
			// The Date is formatted with the second pattern and parsed back with it, and its
			// milliseconds become the timestamp bound to the query.
			Date dbDate = outputFormat.parse(formattedDateTime);
			Timestamp ts = new Timestamp(dbDate.getTime());
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.catversnhistoryload");
			pstmt.setInt(1, ApplicationUtil.parseInt(catId));
			pstmt.setTimestamp(2, ts);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				catForm = new CATForm();
				catForm.setCatVersionDescription(rs.getString("VERSION_DESCRIPTION") != null ? rs.getString("VERSION_DESCRIPTION") : "");
				catForm.setCatVersionedBy(rs.getString("VERSIONED_BY"));
			}

		} catch (SQLException | ParseException e) {
			logger.error("Exception Occured in getCatVersionDetails", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catForm;
	}

	/**
	 * Converts the displayed time the same way as getCatVersionDetails, then runs the history
	 * statement for that template and timestamp; parse and SQL errors are only logged.
	 */
	public static void deleteSelectedVersionCat(String catId, String sdatetime) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			String dbDateTime = sdatetime.replace('.', ':');
			// Set the format for the input datetime string
			SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss a");

			// Parse the input string into a Date object
			Date date = inputFormat.parse(dbDateTime);

			// Set the format for the desired output format
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");

			// Format the Date object to the desired output format
			String formattedDateTime = outputFormat.format(date);
			Date dbDate = outputFormat.parse(formattedDateTime);
			Timestamp ts = new Timestamp(dbDate.getTime());
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codeautomationtemplate.dao.codegendao.catversnhistorydel");
			pstmt.setInt(1, ApplicationUtil.parseInt(catId));
			pstmt.setTimestamp(2, ts);
			pstmt.execute();

		} catch (SQLException | ParseException e) {
			logger.error("Exception Occured in deleteSelectedVersionCat", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
	}

	/**
	 * Returns the CAT_ID column of the first row for this tab id, as text, or null when there is
	 * no row or the query fails.
	 */
	public static String getTabName(String tabId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String tabName = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.cat.gettabnamebytabid");
			pstmt.setString(1, tabId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				tabName = rs.getString("CAT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getTabName", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return tabName;

	}

	/**
	 * This method writes the initial CAT "Script" content to the .cat file of the template
	 * @param catId
	 * @param catName
	 * @param scriptLanguage
	 * @param isEncrypted
	 * @return boolean
	 */

	private boolean addScriptContentToCatId(String catId, String catName, String scriptLanguage, boolean isEncrypted) {
		// Builds the starting script for a new template from three stored preferences and writes
		// it to the template's .cat file. Returns false on every path that returns; a write
		// failure is only logged.
		String suffixType = "SUFFIX";
		String contentType = "CONTENT";
		String prefixType = "PREFIX";
		String finalScriptText = "";
		// The passed value is used as the CAT_TAB_ID filter together with the name. A null result
		// makes the file name "null.cat".
		String catTemplateId = getCatId(catId, catName);
		String scriptLangId = scriptLanguage;
		// scriptLanguage must be non-null. Upper-casing "Javascript" gives the keys
		// CAT_TEMPLATE_JAVASCRIPT_PREFIX, CAT_TEMPLATE_JAVASCRIPT_CONTENT and
		// CAT_TEMPLATE_JAVASCRIPT_SUFFIX.
		scriptLanguage = scriptLanguage.toUpperCase();
		DatabaseUtilDAO daligDatabaseUtilDAO = new DatabaseUtilDAO();
		String prefix = "CAT_TEMPLATE" + "_" + scriptLanguage + "_" + prefixType;
		String content = "CAT_TEMPLATE" + "_" + scriptLanguage + "_" + contentType;
		String suffix = "CAT_TEMPLATE" + "_" + scriptLanguage + "_" + suffixType;
		String prefixValue = daligDatabaseUtilDAO.getAppPreferences(prefix);
		String contentValue = daligDatabaseUtilDAO.getAppPreferences(content);
		String suffixValue = daligDatabaseUtilDAO.getAppPreferences(suffix);
		CryptoLibrary library = new CryptoLibrary();
		if (prefixValue == null) {
			prefixValue = "";
		}
		// A missing prefix or suffix becomes empty. Missing content becomes a default execute()
		// function only for Javascript; the comparison ignores case, so the upper-cased value
		// still matches.
		if (contentValue == null) {
			if ("Javascript".equalsIgnoreCase(scriptLanguage)) {
				contentValue = "/** \n * Function execute is the starting point \n * Kick Start: \n * Import Package using: importPackage \n */ \nfunction execute() {\n\n    return \"Hello World!\";\n\n}";
			} else {
				contentValue = "";
			}

		}
		if (suffixValue == null) {
			suffixValue = "";
		}
		// The parts are joined with three newlines between each. When encrypting, the joined text
		// is sanitized first and then encrypted, which is the reverse of the decrypt-then-sanitize
		// order in getCFXComponentDetails.
		if (isEncrypted) {
			finalScriptText = library.encrypt(InputSanitizer.sanitizeForStorage(prefixValue + "\n" + "\n" + "\n" + contentValue + "\n" + "\n" + "\n" + suffixValue));
		} else {
			finalScriptText = prefixValue + "\n" + "\n" + "\n" + contentValue + "\n" + "\n" + "\n" + suffixValue;
		}
		String filePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
		{
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					if (file.mkdirs()) {
					} else {
						logger.debug("Failed to create directory");
					}
				}
				// filePath already ends with the separator, so the file is <CAT folder>/<id>.cat.
				filePath = filePath.concat(catTemplateId).concat(".cat");
				ApplicationUtil.writeContentToFile(filePath, finalScriptText);
			} catch (IOException e) {
				logger.error("Exception Occured in addScriptContentToCatId", e);
			}
		}
		return false;
	}

	/**
	 * Uses an inline query rather than a keyed one. Returns the first CAT_ID, or null when there
	 * is no match or after a logged SQLException.
	 */
	private static String getCatId(String tabId, String catName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String catId = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement("SELECT CAT_ID FROM CAT_TEMPLATES where CAT_TAB_ID = ? and CAT_NAME = ?");
			pstmt.setString(1, tabId);
			pstmt.setString(2, catName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				catId = rs.getString("CAT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCatId", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return catId;
	}

	/**
	 * The returned JSON always holds ISEXISTS. WF_NAMES and WF_IDS are added only when at least
	 * one workflow row matches. After an error, ISEXISTS stays false.
	 */
	public static JSONObject isNodeExistInWorkflowDiagram(int componentId, String componentType) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<String> workFlowNames = new ArrayList<String>();
		ArrayList<Integer> workFlowIds = new ArrayList<Integer>();
		JSONObject json = new JSONObject();
		boolean isExists = false;
		try {
			json.put("ISEXISTS", isExists);
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck");
			ps.setInt(1, componentId);
			ps.setString(2, componentType);
			rs = ps.executeQuery();
			while (rs.next()) {
				isExists = true;
				workFlowNames.add(rs.getString("CATFX_WORKFLOW_NAME"));
				workFlowIds.add(rs.getInt("CATFX_WORKFLOW_ID"));
			}
			if (isExists) {
				json.put("ISEXISTS", isExists);
				json.put("WF_NAMES", workFlowNames);
				json.put("WF_IDS", workFlowIds);
			}
		} catch (JSONException | SQLException e) {
			logger.error("Exception Occured in isNodeExistInWorkflowDiagram", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return json;
	}

	/**
	 * The ids are bound as one comma-separated string, so [3, 8] becomes "3,8". When rows were
	 * affected, each workflow's folder and record-store entry are removed too. An exception during
	 * that cleanup is logged, and the method still returns true.
	 */
	public static boolean deleteMultipleCatWorkflow(ArrayList<Integer> workflowIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.deleteMultipleCATWorkFlow");
			ps.setString(1, workflowIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			int out = ps.executeUpdate();
			if (out > 0) {
				deleted = true;
				for (Object wid : workflowIds) {
					int wId = (int) wid;
					String wfFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + wId;
					ApplicationUtil.deleteFolder(wfFolderPath);
					Table schema = SchemaProvider.getSchema();
					CSVRecordVo csvRecordVo = new CSVRecordVo();
					csvRecordVo.setObjectId(wid + "");
					csvRecordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
					RecordStore.deleteRecord(schema, csvRecordVo);
				}
			} else {
				deleted = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
		} catch (Exception e) {
			logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return deleted;
	}

	/**
	 * Appends the component ids of the given type to the caller's list and returns that same list,
	 * so repeated calls accumulate. A SQLException is logged and the list is returned with
	 * whatever was added before it.
	 */
	public static ArrayList<Integer> getDialogIdsForCat(int catId, ArrayList<Integer> dialogIds, String type) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdialogoptionsdao.getdialogIdsforCat");
			ps.setInt(1, catId);
			ps.setString(2, type);
			rs = ps.executeQuery();
			while (rs.next()) {
				dialogIds.add(rs.getInt("CAT_COMPONENT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getdialogIdsforCat", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return dialogIds;
	}

	/**
	 * Binds the profile ids as one comma-separated string, like deleteMultipleCatWorkflow, and
	 * appends the script ids found to the caller's list.
	 */
	public static ArrayList<Integer> getAllScriptsFromProfileComponent(ArrayList<Integer> profileIds, ArrayList<Integer> scriptIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdialogoptionsdao.getAllScriptsFromProfileComponet");
			ps.setString(1, profileIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			rs = ps.executeQuery();
			while (rs.next()) {
				scriptIds.add(rs.getInt("CATFX_SCRIPT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return scriptIds;
	}

	/**
	 * Binds the dialog ids as one comma-separated string, then passes the scripts on. Returns true
	 * only when a row was affected and the script list was not empty.
	 */
	public final boolean deleteDialogsForCat(ArrayList<Integer> dialogIds, ArrayList<Integer> scriptIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogsForCat");
			ps.setString(1, dialogIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			int rowsAffected = ps.executeUpdate();
			if (rowsAffected > 0) {
				if (scriptIds.size() > 0) {
					deleteDialogProfileScripts(scriptIds);
					deleted = true;
				}
			} else {
				deleted = false;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteDialogsForCat", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return deleted;
	}

	/**
	 * After rows are affected, removes each script's folder CATFX/SCRIPTS/<id> under the documents
	 * base path when it exists. When no row was affected, the folders are left in place.
	 */
	public static boolean deleteDialogProfileScripts(ArrayList<Integer> scriptIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");
			ps.setString(1, scriptIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			int out = ps.executeUpdate();
			if (out > 0) {
				for (int i = 0; i < scriptIds.size(); i++) {
					StringBuilder dirPathBuilder = new StringBuilder();
					dirPathBuilder.append(ApplicationUtil.getDocumentsBasePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("CATFX").append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SCRIPTS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(scriptIds.get(i));
					String scriptPath = dirPathBuilder.toString();
					File scriptFile = new File(scriptPath);
					if (scriptFile.exists()) {
						ApplicationUtil.deleteFolder(scriptPath);
					}
				}
				deleted = true;
			} else {
				deleted = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteDialogProfileScripts", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return deleted;
	}

	/**
	 * Groups rows by dialog name, then by profile name, storing "profileId`componentId". Profile
	 * "Default" with id 12 and component 305 in dialog "Options" gives
	 * {"Options":{"Default":"12`305"}}. A repeated profile name within one dialog keeps the last
	 * row.
	 */
	private static Map<String, Map<String, String>> getScriptIdAndProfileName(int catTabId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<String, String> profileNameMap = null;
		Map<String, Map<String, String>> dialogNameMap = new HashMap<String, Map<String, String>>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.getScriptIdAndProfileName");
			ps.setInt(1, catTabId);
			rs = ps.executeQuery();
			while (rs.next()) {

				if ((profileNameMap = dialogNameMap.get(rs.getString("CAT_DIALOG_NAME"))) == null) {
					profileNameMap = new HashMap<String, String>();
				}

				profileNameMap.put(rs.getString("CAT_DIALOG_PROFILE_NAME"), rs.getString("CAT_DIALOG_PROFILE_ID") + "`" + rs.getString("CAT_COMPONENT_ID"));

				dialogNameMap.put(rs.getString("CAT_DIALOG_NAME"), profileNameMap);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getDialogProfileIds", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return dialogNameMap;
	}

	/**
	 * Same grouping as getScriptIdAndProfileName, but each value is only the profile id;
	 * cloneTemplate uses this as the new side of the pairing.
	 */
	private static Map<String, Map<String, String>> getProfileIdAndProfileName(int catId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<String, String> profileNameMap = null;
		Map<String, Map<String, String>> dialogNameMap = new HashMap<String, Map<String, String>>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.getProfileIdAndProfileName");
			ps.setInt(1, catId);
			rs = ps.executeQuery();
			while (rs.next()) {

				if ((profileNameMap = dialogNameMap.get(rs.getString("CAT_DIALOG_NAME"))) == null) {
					profileNameMap = new HashMap<String, String>();
				}

				profileNameMap.put(rs.getString("CAT_DIALOG_PROFILE_NAME"), rs.getString("CAT_DIALOG_PROFILE_ID"));

				dialogNameMap.put(rs.getString("CAT_DIALOG_NAME"), profileNameMap);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getDialogProfileIds", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return dialogNameMap;
	}

	/**
	 * method to get workflow ID for cat id
	 * @param catId
	 * @return int
	 */
	public static int getDefaultWorkFlowForCat(String catId) {
		// Returns 0 when no template matches, when the query fails, or when the workflow column is
		// SQL NULL, because getInt reads NULL as 0.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int wfId = 0;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.getCatTemplateOnCatId");
			ps.setString(1, catId);
			rs = ps.executeQuery();
			if (rs.next()) {
				wfId = rs.getInt("CATFX_WORKFLOW_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getDefaultWorkFlowForCat", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return wfId;
	}

	/**
	 * Binds the workflow id and then the template id, both as text. Returns true when a row
	 * changed, and false otherwise or on SQLException.
	 */
	public static boolean setDefaultWorkFlowForCat(String catId, String workFlowId) {
		Connection conn = null;
		PreparedStatement ps = null;
		boolean retVal = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.setDefaultWorkFlowForCat");
			ps.setString(1, workFlowId);
			ps.setString(2, catId);
			int out = ps.executeUpdate();

			if (out > 0) {
				retVal = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in setDefaultWorkFlowForCat", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return retVal;

	}

	/**
	 * Flattens templates, then workflows, into one JSON array whose entries use the same key
	 * names. Any exception is logged and the entries built so far are returned.
	 */
	public static JSONArray getRunTemplateMap(Map<CATTabDetails, ArrayList<CATForm>> catTempDetailsList, Map<CATTabDetails, ArrayList<CFXComponent>> workFlowDetailsList) {
		JSONArray templateArr = new JSONArray();
		try {
			for (Map.Entry<CATTabDetails, ArrayList<CATForm>> tabEntry : catTempDetailsList.entrySet()) {
				List<CATForm> val = tabEntry.getValue();
				for (CATForm e : val) {
					JSONObject JSON = new JSONObject();
					JSON.put("TYPE", "CAT");
					JSON.put("TABNAME", e.getEnglish());
					JSON.put("ID", e.getCatId());
					JSON.put("NAME", e.getCatName());
					JSON.put("IMAGE", e.getCatStockImg());
					JSON.put("SHORTCUTIMAGE", "images/cat/C.png");
					JSON.put("DESCRIPTION", e.getCatDesc());
					JSON.put("TABORDER", tabEntry.getKey().getCatTabDisplayOrder());
					JSON.put("CREATEDBY", e.getCreatedBy());
					JSON.put("CREATEDDATETIME", e.getCreatedDateTime());
					JSON.put("MODIFIEDBY", e.getModifiedBy());
					// This second MODIFIEDBY put replaces the first, so the last modifier is kept.
					// org.json drops a key whose value is null, so a template without English text
					// has no TABNAME.
					JSON.put("MODIFIEDBY", e.getLastModifiedBy());
					JSON.put("MODIFIEDDATETIME", e.getModifiedDateTime());
					JSON.put("EXPORTURL", e.getCatAction());
					JSON.put("UPLOADXML", e.getCatUploadXml());
					JSON.put("MULTIMAPPING", e.getCatMultiMapping());
					JSON.put("MULTIMETADATA", e.getCatMultiMetadata());
					JSON.put("WORKFLOWID", e.getDefaultWorkflowId());
					JSON.put("SCRIPTLANGUAGE", e.getCatScriptLang());
					templateArr.put(JSON);
				}
			}

			for (Map.Entry<CATTabDetails, ArrayList<CFXComponent>> tabEntry : workFlowDetailsList.entrySet()) {
				List<CFXComponent> val = tabEntry.getValue();
				for (CFXComponent e : val) {
					JSONObject JSON = new JSONObject();
					JSON.put("TYPE", "WORKFLOW");
					JSON.put("TABNAME", e.getParentTab().getName());
					JSON.put("ID", e.getId());
					JSON.put("NAME", e.getName());
					JSON.put("IMAGE", "defaultCatImage.png");
					JSON.put("SHORTCUTIMAGE", "images/cat/W.png");
					JSON.put("DESCRIPTION", e.getDescription());
					JSON.put("TABORDER", e.getParentTab().displayOrder);
					JSON.put("CREATEDBY", e.getAuditHistory().getCreatedBy());
					JSON.put("CREATEDDATETIME", e.getAuditHistory().getCreatedDate());
					JSON.put("MODIFIEDBY", e.getAuditHistory().getLastModifiedBy());
					JSON.put("MODIFIEDDATETIME", e.getAuditHistory().getLastModifiedDate());
					JSON.put("EXPORTURL", "");
					JSON.put("UPLOADXML", "");
					JSON.put("MULTIMAPPING", "");
					JSON.put("MULTIMETADATA", "");
					JSON.put("WORKFLOWID", e.getId());
					templateArr.put(JSON);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getRunTemplateMap", e);
		}
		return templateArr;
	}

	/**
	 * Reads the current row of a result set that the caller has already positioned. The first
	 * missing column or read error stops the filling, and the partly filled form is still returned
	 * after logging.
	 */
	public static CATForm getCatFormFromResultSet(ResultSet rs) {
		CATForm codeGenForm = new CATForm();
		try {
			codeGenForm.setCatId(rs.getInt("CAT_ID"));
			codeGenForm.setCatName(rs.getString("CAT_NAME"));
			codeGenForm.setCatDesc(rs.getString("CAT_DESC"));
			codeGenForm.setCatTabId(rs.getString("CAT_TAB_ID"));
			codeGenForm.setCatEnabled(rs.getString("CAT_ENABLED"));
			codeGenForm.setCreatedBy(rs.getString("CREATED_BY"));
			codeGenForm.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
			codeGenForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			codeGenForm.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			codeGenForm.setModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			codeGenForm.setCatStockImg(rs.getString("CAT_STOCK_IMAGE"));
			codeGenForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
			codeGenForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
			String outputFileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
			if (outputFileExt != null) {
				outputFileExt = outputFileExt.replaceAll("\\.", "");
			}
			codeGenForm.setOutputFileExt(outputFileExt);
			codeGenForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
			codeGenForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
			codeGenForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
			codeGenForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
			codeGenForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
			codeGenForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
			codeGenForm.setCatImported(rs.getString("CAT_IMPORTED"));
			codeGenForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
			codeGenForm.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
			codeGenForm.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
			codeGenForm.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
			codeGenForm.setUnInstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
			codeGenForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));
		} catch (Exception e) {
			logger.error("Exception Occured in getCatFromWithResultSet", e);
		}
		return codeGenForm;
	}

	/**
	 * True when the query finds any row for the tab, name and id, all bound as text; false on
	 * SQLException.
	 */
	public static boolean isCatTemplateExist(final String catName, final String tabId, final String catId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.iscattemplateexist");
			ps.setString(1, tabId);
			ps.setString(2, catName);
			ps.setString(3, catId);
			rs = ps.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			logger.error("Exception Occured in isCatTemplateExist", e);
			return false;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
	}

	/**
	 * Loads the template, then its script file. When CAT_ENCRYPTED is "1", the script is
	 * decrypted, treating a null script as empty, and then sanitized. Any exception is logged and
	 * the form is returned as far as it got, which is null if the load itself failed.
	 */
	public final CATForm getCFXComponentDetails(int catId) {
		CATForm catForm = null;
		try {
			catForm = editCodeAutomationTemplate(String.valueOf(catId));
			String catScript = CFXCat.readScriptContent(catId);
			if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
				CryptoLibrary cryptoLibrary = new CryptoLibrary();
				catScript = InputSanitizer.sanitizeFromStorage(cryptoLibrary.decrypt(catScript == null ? "" : catScript));
			}
			catForm.setCatScript(catScript);
		} catch (Exception e) {
			logger.error("Exception Occured in getCFXComponentDetails", e);
		}
		return catForm;
	}

	/**
	 * Returns a list of all existing CAT templates
	 * @param conn
	 * @return
	 */
	public static List<CFXCat> getAllCats(Connection conn) {
		// With a caller's connection, the statement runs on it and the connection is left open.
		// With null, a pooled connection is taken and released. A SQLException is logged and the
		// list built so far is returned.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CFXCat> components = new ArrayList<>();
		boolean sharedConnection = true;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				sharedConnection = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.getallexistingcattemplates");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CFXCat component = new CFXCat(rs.getString("CAT_TAB_NAME"));
				component.setName(rs.getString("CAT_NAME"));
				component.setId(rs.getInt("CAT_ID"));
				component.setTabId(rs.getString("CAT_TAB_ID"));
				component.setTabName(rs.getString("CAT_TAB_NAME"));
				components.add(component);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getAllCats", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, sharedConnection ? null : conn);
		}
		return components;
	}
}
