/*
 * Serves the environment screens of the system manager: it returns the data behind the create,
 * edit, clone and view forms; saves, edits, versions and deletes environments; lists tables and
 * columns; and answers impact-analysis, data-profile, sensitive-data and export requests. Each
 * handler reads the signed-in user from the session attribute "userDetails" and builds a new
 * helper, DAO or service for that call, so no state is kept between requests except in the
 * session. Results go back in one of three ways: a JSON string through @ResponseBody, a
 * "responseText" or other request attribute plus a view path, or bytes written straight to the
 * response with null returned. Status replies usually join their parts with a backtick, status
 * first, and the browser splits them on that character. saveSystemEnvironment and
 * editEnvironmentById read an uploaded file path ("completePath") and file bytes ("xmlFileData")
 * from the session and remove both before they return.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.forms.MultiColumnImpactRequest;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.sm.externaldataprofile.AllConnections;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.InputSanitizer;
import com.security.DocumentFiles;
import com.security.KeyValueDao2;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.SdiExcelImporter;
import com.security.DataGovernanceService;
import com.security.SystemHelper;
import com.security.DataProfileJobScheduler;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.AssociationService;
import com.security.TagService2;
import com.security.WorkflowNodeService;
import com.security.DocumentIndexer;
import com.security.LineageGraphEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestClientException;

/**
 * Spring controller whose handlers all sit under one base path; the request, session and response
 * objects it uses are not declared here, so they come from BaseSecureController. Methods that have
 * no mapping annotation are plain public methods and are not reached through this controller's URL
 * mappings.
 */
@Controller
@RequestMapping("/systemmanagerenvironments")
public class SystemManagerEnvironments extends BaseSecureController{
	
	/**
	 * Creates and holds alive main logger for of the class which writes messages to the log in depend of level
	 */
	private static final Logger logger = LogManager.getLogger(SystemManagerEnvironments.class);

	@GetMapping("/loadSystemEnvironments.erwin")
	public String loadSystemEnvironments(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "loadArchiveEnvs", required = false) String loadArchiveEnvs, @RequestParam(name = "environmentName", required = false) String environmentName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Archive mode needs both optional parameters; with either one missing, the active
		// environments of the system are loaded through the user-scoped helper instead.
		if (loadArchiveEnvs != null && environmentName != null) {
			// The name is decoded first and HTML escape sequences are then turned back into
			// characters, so it matches the stored environment name.
			environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(environmentName));
			SystemHelper dbHelper = new SystemHelper();
			// "Passive" is the status that the archived (non-current) environment rows carry; the
			// same literal is used for archived data in getSysEnvViewById and loadTableColumns.
			String status = "Passive";
			request.setAttribute("systemEnvironments",
					dbHelper.getSchemaNames(systemId.trim(), environmentName, status));
			request.setAttribute("loadArchiveEnvs", loadArchiveEnvs);
		} else {
			// Only this branch passes the session user to the helper, so the active list is
			// resolved for that user, while the archive lookup above uses the no-argument helper.
			SystemHelper dbHelper = new SystemHelper(userDetails);
			request.setAttribute("systemEnvironments", dbHelper.getSystem(systemId.trim()).getSystemEnvironmentVO());
		}

		return "../loadSystemEnvironments";
	}

	@PostMapping("/loadSystemEnvironmentDetails.erwin")
	@ResponseBody
	public String loadSystemEnvironmentDetails(SystemEnvironmentForm form,
			@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "dateValue") String dateValue,
			@RequestParam(name = "sysEnvName") String sysEnvName,
			@RequestParam(name = "objectId") String objectId) throws JsonProcessingException {
		// The name is decoded before it is stored in the response, but only the HTML-unescaped
		// copy envName is used for the database lookup.
		sysEnvName = InputSanitizer.decode(sysEnvName.trim());
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper(userDetails);
		SystemHelper systemHelper = new SystemHelper();
		String envName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);
		// The environment is found by name inside the system, not by objectId; objectId is used
		// only for the sensitive-data options and the data-governance entries below.
		SystemEnvironmentForm systemEnvironmentForm = SystemHelper.loadEnvironmentFormBySystem(envName,
				systemId.trim(), form);
		DataGovernanceService dgs = new DataGovernanceService();
		JSONObject jsonObject = new JSONObject();
		HashMap<String,String> stewardsList= dgs.getStewardMap((Connection) null, false);
		
		// For this one database type a missing or empty user name is replaced by a single space,
		// so the edit form always receives a non-empty value in that field.
		if(systemEnvironmentForm.getDataBaseType().equals("Snowflake")) {
			systemEnvironmentForm.setUserName(
					systemEnvironmentForm.getUserName() != null && !"".equals(systemEnvironmentForm.getUserName())
					? systemEnvironmentForm.getUserName(): " ");
		}
		
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();

		// objectId must be a decimal integer; Integer.valueOf throws NumberFormatException on
		// anything else, and the whole request then fails before any JSON is returned.
		jsonObject.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(Integer.valueOf(objectId), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID),false).toString());
		jsonObject.put("stewardList", stewardsList);
		jsonObject.put("systemId", systemId.trim());
		// The "sce_id" key is given its own name as its value, not an id.
		jsonObject.put("sce_id", "sce_id");
		jsonObject.put("userName", userDetails.getUserId());
		jsonObject.put("dateValue", dateValue);
		jsonObject.put("sysEnvName", sysEnvName);
		jsonObject.put("formType", "edit");
		// The form is serialized by Jackson into a pretty-printed string and stored as a string
		// value, so the client parses systemEnvDetails as a second JSON step after reading the
		// outer object.
		jsonObject.put("systemEnvDetails", ow.writeValueAsString(systemEnvironmentForm));
		jsonObject.put("systems", systemEnvHelper.getSystemOnlyList());
		
		// The list of scanned environments for the linked production system is added only when the
		// form names a production environment and has a production system id; otherwise
		// "combolist" is absent from the reply.
		if (!StringUtils.isBlank(systemEnvironmentForm.getProdEnvName()) && systemEnvironmentForm.getProdSystemId() != null)
			jsonObject.put("combolist", systemEnvHelper.getScannedEnvironments(systemEnvironmentForm.getProdSystemId()));

		List dqScoresList = SystemHelper.getDQScores2();
		List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_ENVIRONMENT_ID);

		// The environment object-type id is passed as both the first and third argument of
		// getDataGovernanceList, with objectId as the second, and the final false is repeated in
		// buildDataGovernance.
		jsonObject.put("dataGovernance",dgs.buildDataGovernance(dgs.getDataGovernanceList((Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), Integer.parseInt(objectId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),false), false));
		jsonObject.put("dqScoresList", dqScoresList);
		jsonObject.put("businessEntityTypesList", businessEntityTypesList);
		// Profiling shows as enabled only when the global profiling flag is on and this
		// environment has data-quality sync switched on.
		jsonObject.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvironmentForm.isDataQualitySyncEnabled());

		return jsonObject.toString();
	}

	@ResponseBody
	@PostMapping("/loadNewSystemEnvironmentForm.erwin")
	public String loadNewSystemEnvironmentForm(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "systemEnvName") String systemEnvName,
			@RequestParam(name = "dateValue") String dateValue) {
		// Builds the empty create form's data; unlike the edit path, the system list comes from
		// getAllSystems and the data-quality scores are read through KeyValueDao2.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DataGovernanceService dgs = new DataGovernanceService();
		HashMap<String,String> stewards = dgs.getStewardMap((Connection) null, false);
		KeyValueDao2 dao = new KeyValueDao2();
		List dqScores = dao.getKeyValues(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID);
		JSONObject json = new JSONObject();
		json.put("dqScoresList", dqScores);
		json.put("stewardList", stewards);
		json.put("systems", new SystemEnvironmentHelper(userDetails).getAllSystems());	
		json.put("systemId", systemId);
		json.put("systemName", systemName);
		json.put("systemEnvName", systemEnvName);
		json.put("userName", userDetails.getUserId());
		json.put("dateValue", dateValue);
		// Null object and type ids ask for the sensitive-data options with no current selection,
		// because the new environment has no id yet.
		json.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(null, null,false).toString());
		SystemHelper systemHelper = new SystemHelper();
		List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_ENVIRONMENT_ID);
		// There is no saved environment yet, so only the global profiling flag decides this value.
		json.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
		json.put("businessEntityTypesList", businessEntityTypesList);
		return json.toString();
	}

	/**
	 * Resolves a system id from its name for callers that send the name wrapped in JSON text:
	 * every slash and double quote is removed first, so the value "Sales/DB" in quotes becomes
	 * Sales DB without the slash, SalesDB. A missing systemName parameter throws
	 * NullPointerException at the replace calls.
	 */
	public String getSystemIdforKeyValue() {
		String systemName_InJason = request.getParameter("systemName");
		SystemDetailsDao mySQLDao = new SystemDetailsDao();
		String systemIdStr = String.valueOf(mySQLDao.getSystemId(systemName_InJason.replace("/", "").replace("\"", "")));
		request.setAttribute("responseText", systemIdStr);
		// Returns "responsePage" without the "../" prefix that the mapped handlers use.
		return "responsePage";
	}

	@PostMapping("/getSysEnvViewById.erwin")
	public String getSysEnvViewById(SystemEnvironmentForm form,
			@RequestParam(name = "sysEnvironmentName") String sysEnvironmentName,
			@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "status") String status,
			@RequestParam(name = "sceId") String sceId,
			@RequestParam(name = "objectId") String objectIdString) {
		// Backticks in the incoming name are turned into ampersands before decoding, then HTML
		// escapes are undone, so a name sent as "R`D" is looked up as "R&D".
		sysEnvironmentName = ApplicationUtil
				.replaceHTMLEscapeCharacters(InputSanitizer.decode(sysEnvironmentName.replaceAll("`", "&")));
		// A null sceId counts as 0, which later keeps the lookup from taking the archived-by-id
		// branch.
		int sceid = Integer.parseInt(sceId != null ? sceId : "0");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject jsonObject = new JSONObject();
		// The browser may send the text "undefined" for a form that has no saved object; that case
		// keeps -1 as the object id instead of failing in Integer.parseInt.
		int objectId = -1;
		if (!"undefined".equals(objectIdString)) {
			objectId = Integer.parseInt(objectIdString);
		}
		jsonObject.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(Integer.valueOf(objectId), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID),true).toString());
		SystemHelper dBHelper = new SystemHelper();
		// Archived environments are loaded by their numeric id, because several archived rows can
		// share one name; an archived request with no positive id falls through to the name
		// lookup.
		if ("Passive".equalsIgnoreCase(status) && sceid > 0) {
			form = SystemHelper.loadEnvironmentFormById(sceid, form);
		} else {
			// A system id of "-1" yields a blank form rather than a database lookup.
			if ("-1".equals(systemId)) {
				form = new SystemEnvironmentForm();
			} else {
				form = SystemHelper.loadEnvironmentFormBySystem(sysEnvironmentName, systemId, form);
			}
		}

		// Short type codes kept in storage are swapped for the longer labels the view shows, for
		// example "DSV" becomes "CSV (Flat File)"; any other value passes through unchanged.
		if ("CSV".equalsIgnoreCase(form.getDataBaseType())) {
			form.setDataBaseType("MS Excel File");
		} else if ("MDB".equalsIgnoreCase(form.getDataBaseType())) {
			form.setDataBaseType("MS Access File");
		} else if ("Netezza".equalsIgnoreCase(form.getDataBaseType())) {
			form.setDataBaseType("IBM Netezza");
		} else if ("Vertica".equalsIgnoreCase(form.getDataBaseType())) {
			form.setDataBaseType("HP Vertica");
		} else if ("DSV".equalsIgnoreCase(form.getDataBaseType())) {
			form.setDataBaseType("CSV (Flat File)");
		}
		// org.json builds this object from the form's public getters, so each getter becomes a key
		// in systemEnvDetails.
		JSONObject environmentJson = new JSONObject(form);
		JSONArray tagsArray = null;
		List<JSONObject> associatedTags = new ArrayList<>();
		// Any failure while loading or matching tags is logged and the reply is still built, with
		// whatever tags were matched before the failure.
		try {

			TagService2 tagService = new TagService2();
			tagsArray = tagService.getTagsAsJson(AMMObjectTypes.SM_ENVIRONMENT_ID);

			AssociationService as = new AssociationService();
			List<String> tagIdsList = as.findAssociatedIds(Integer.toString(objectId), AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.TAG_ID, null,
					false);
			// Every defined tag is compared with every associated tag id; ids are compared as
			// integers, so "07" and "7" match, and a tag whose id is not numeric throws and ends
			// the loop through the catch below.
			for (int j = 0; j < tagsArray.length(); j++) {
				JSONObject jsonObject2ForTag = tagsArray.getJSONObject(j);
				tagIdsList.forEach(tagId -> {
					if (Integer.parseInt(jsonObject2ForTag.getString("id")) == Integer.parseInt(tagId)) {
						associatedTags.add(jsonObject2ForTag);
					}
				});
			}
		} catch (Exception e) {
			logger.error("Exception in method : getSysEnvViewById " + e);
		}
		DataGovernanceService dgs = new DataGovernanceService();
		
			// The same objectId is passed as both of the first two arguments here, unlike
			// loadSystemEnvironmentDetails, and true is passed where that method passes false.
			jsonObject.put("dgGovernance",dgs.buildDataGovernance(dgs.getDataGovernanceList(objectId, objectId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),true), true));

		jsonObject.put("Tags", associatedTags);
		jsonObject.put("systemId", systemId);
		jsonObject.put("systemEnvDetails", environmentJson);
		jsonObject.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && form.isDataQualitySyncEnabled());
		// The JSONObject itself is stored in the request, and the response page renders it as
		// text.
		request.setAttribute("responseText", jsonObject);

		return "../responsePage";
	}

	@PostMapping("/loadEnvironmentDetailsJson.erwin")
	@ResponseBody
	public String loadEnvironmentDetailsJson() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The sceId parameter is passed to the indexer as a raw string, without trimming or
		// decoding.
		String environmentId = request.getParameter("sceId");
		DocumentIndexer documentIndexer = new DocumentIndexer(userDetails);
		JSONObject jsonObject = documentIndexer.getEnvironmentDetails(environmentId);
		return jsonObject.toString();
	}

	@PostMapping("/saveSystemEnvironment.erwin")
	public String saveSystemEnvironment(SystemEnvironmentForm form,
			@RequestParam(name = "flag", required = false) String flag,
			@RequestParam(name = "clonedFromEnvName", required = false) String clonedFromEnvName,
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId) {
		Object systemMaintenanceHelper = null;
		String systemId = request.getParameter("systemId");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		// The form fields arrive as one JSON document in jsonData; a missing or malformed document
		// makes the JSONObject constructor throw before anything is saved.
		String jsonData = form.getJsonData();
		JSONObject jsonObject = new JSONObject(jsonData);
		populateFormFromJson(form, jsonObject);

		// systemId and createdBy are set after the JSON is applied, so values for them from the
		// request parameter and the session always win over anything in the JSON.
		form.setSystemId(systemId);
		form.setCreatedBy(userId);

		StringBuilder sapAdditionalTables = new StringBuilder();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		SystemHelper dBHelper = new SystemHelper();

		// For the table-list database type, the uploaded file named by "completePath" is reduced
		// to one delimited string: blank lines are dropped, each line is split on the field
		// delimiter as a literal, empty pieces are dropped and the rest trimmed, and lines are
		// joined with the same delimiter. With "," the lines "A , B", an empty line and "C" give
		// "A,B,C".
		if ("sap".equalsIgnoreCase(form.getDataBaseType())) {
			String savedFilePath = (String) session.getAttribute("completePath");
			form.setSapcsvfile(savedFilePath);
			if (form.getSapcsvfile() != null && !"".equalsIgnoreCase(form.getSapcsvfile())) {
				sapAdditionalTables.append(TextUtil.getDataFromFile(savedFilePath).stream()
						.filter(line -> !Objects.isNull(line) && line.length() > 0)
						.map(line -> Stream.of(line.split(Pattern.quote(form.getFieldDelimiter())))
								.filter(word -> !Objects.isNull(word) && word.length() > 0).map(word -> word.trim())
								.collect(Collectors.joining(form.getFieldDelimiter())))
						.collect(Collectors.joining(form.getFieldDelimiter())));
			}
		}
		// Other database types also pass through here, so they always store an empty manual-table
		// string.
		form.setSapManualTables(sapAdditionalTables.toString());

		// systemMaintenanceHelper is null at this point, so this block runs on every save and the
		// system name is replaced by the value looked up for systemId, overriding any systemName
		// taken from the JSON.
		if (systemMaintenanceHelper == null) {
			String dbName = SystemHelper.getSystemStatusText(form.getSystemId());
			form.setSystemName(dbName);
		}

		// Only clone requests decode the source environment name; for other flags
		// clonedFromEnvName stays as received.
		if ("clone".equals(flag)) {
			clonedFromEnvName = ApplicationUtil
					.replaceHTMLEscapeCharacters(InputSanitizer.decode(clonedFromEnvName.trim()));
		}

		// The secret is decoded just before the save so the helper receives the plain value rather
		// than the encoded form sent by the browser.
		form.setSecretCode(InputSanitizer.decode(form.getSecretCode()));
		// The file bytes come from the session attribute "xmlFileData" and may be null when
		// nothing was uploaded.
		RequestStatus status = systemResourceHelper.addSystemEnvironment(form,
				(byte[]) request.getSession().getAttribute("xmlFileData"), form.getDataFile());
		if (status.isRequestSuccess()) {
			// Any flag other than exactly "new", including null, gets the clone success text.
			String successMessage = "new".equals(flag)
					? LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsaddnewenv")
					: LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsclonenewenv");
			// Success reply shape: "success`message`userObject", where the third part is whatever
			// object the helper attached to the status.
			request.setAttribute("responseText", "success" + "`" + successMessage + "`" + status.getUserObject());
		} else if ("dqlabsfailure".equalsIgnoreCase(status.getStatusMessage())) {
			request.setAttribute("responseText", "dqlabsfailure" + "`" + status.getStatusDescription());
		} else if (status.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText", "authfailure" + "`" + status.getStatusMessage() + "`"
					+ status.getStatusNumber());
		} else {
			request.setAttribute("responseText",
					"dbfailure" + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
		}
		// Both upload attributes are cleared whatever the outcome, so a later save cannot reuse an
		// old file.
		session.removeAttribute("completePath");
			session.removeAttribute("xmlFileData");
		return "../responsePage";
	}

	/**
	 * Copies the JSON form keys onto the form. Each key read with get, getString, getInt or
	 * getBoolean is required, and a missing key throws JSONException; only the OAuth credentials,
	 * systemName, the password, visibility and dmModel keys are optional. A JSON null read with
	 * get and String.valueOf becomes the four-letter text "null", not Java null.
	 */
	private static void populateFormFromJson(SystemEnvironmentForm form, JSONObject jsonObject) {
		String secretCode = "";
		if (jsonObject.has("com.ads.mm.stb.oauthcredentials")) {
			secretCode = String.valueOf(jsonObject.get("com.ads.mm.stb.oauthcredentials"));
		}

		if(jsonObject.has("systemName")) {
            form.setSystemName(jsonObject.get("systemName").toString());
        }
		// With no OAuth credentials key in the JSON, an empty string is stored, never null.
		form.setOauthCredentials(secretCode);
        // Free-text fields such as names, notes and labels pass through XSSUtil.sanitize before
        // they are stored; connection fields such as host, port and driver are copied as they are.
        form.setSysEnvironmentName(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvname"))));
		form.setSysEnvironmentType(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvtype"))));
		form.setSensitiveDataIndicatorList(jsonObject.getString("sensitiveDataIndicatorList"));
		form.setVersion(String.valueOf(jsonObject.get("com.ads.mm.stb.envversion")));
		form.setDataBaseType(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbtype")));
		form.setNoOfPartitions(String.valueOf(jsonObject.get("com.ads.mm.stb.numberofpartitions")));
		form.setMinNoOfConnections(String.valueOf(jsonObject.get("com.ads.mm.stb.minimumconnnectionpartition")));
		form.setMaxNoOfConnections(String.valueOf(jsonObject.get("com.ads.mm.stb.maximumconnnectionpartition")));
		form.setSystemNumber(String.valueOf(jsonObject.get("com.ads.mm.stb.systemnumber")));
		form.setClient(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.client"))));
		form.setRowDelimiter(String.valueOf(jsonObject.get("com.ads.mm.stb.rowdelimiter")));
		form.setDriverName(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdrvname")));
		form.setDBMSName(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbmsnamedsn")));
		form.setIpAddress(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvipaddrhostname")));
		form.setPort(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvport")));
		form.setFieldDelimiter(String.valueOf(jsonObject.get("com.ads.mm.stb.fielddelimiter")));
		form.setUserName(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbusrname")));
		// The password is overwritten only when the JSON carries it, so otherwise the form keeps
		// the value bound from the request parameters.
		if (jsonObject.has("com.ads.mm.stb.sysenvdbpwd")) {
			form.setSecretCode(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbpwd")));
		}

		form.setUrl(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdburl")));
		// getInt accepts a number or a numeric string and throws for anything else, so a blank SSH
		// port fails the whole save.
		form.setSshPort(jsonObject.getInt("com.ads.mm.stb.sshport"));
		form.setConnectionPoolType(String.valueOf(jsonObject.get("com.ads.mm.stb.connectionpooltype")));
		form.setVersionLabel(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.envversionlabel"))));
		form.setDatabaseOptions(String.valueOf(jsonObject.get("com.ads.mm.stb.databaseoptions")));
		form.setEnvIntendedUseDescr(
				String.valueOf(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvintendusedesc")))));
		form.setEnvironmentNotes(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvnote"))));
		form.setSpecialApprovalContvyInstructions(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvapprinst"))));
		form.setDbDomain(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbdomain")));
		form.setServerPlatForm(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvserplt")));
		form.setServerOSVersion(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvserosver")));
		form.setFileMgtSysType(String.valueOf(jsonObject.get("com.ads.mm.stb.filemgttype")));
		form.setFileLocation(String.valueOf(jsonObject.get("com.ads.mm.stb.repsysinffileloc")));
		form.setProdSystemName(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.productionsystemname"))));
		form.setProdEnvName(XSSUtil.sanitize(String.valueOf(jsonObject.get("com.ads.mm.stb.productionenvname"))));
		form.setDataProfileScoreId(ApplicationUtil.parseInt(String.valueOf(jsonObject.get("com.ads.mm.stb.envdataprofilescore"))));
		form.setDqScore(ApplicationUtil.parseFloat(String.valueOf(jsonObject.get("com.ads.mm.stb.envdqscore"))));
		form.setAuthenticationType(String.valueOf(jsonObject.get("com.ads.mm.stb.authenticationtype")));
		form.setDBMSInstanceSchema(String.valueOf(jsonObject.get("com.ads.mm.stb.sysenvdbmsinstsch")));
		form.setKerberosPrincipal(String.valueOf(jsonObject.get("com.ads.mm.stb.kerberosprincipal")));
		// Visibility defaults to 1 when absent; a present but non-numeric value throws
		// NumberFormatException.
		form.setVisibility(jsonObject.has("visibility") ? Integer.parseInt(String.valueOf(jsonObject.get("visibility"))) : 1);
		form.setDataQualitySyncEnabled(Boolean.parseBoolean(String.valueOf(jsonObject.get("com.ads.mm.stb.enabledqsync"))));
		form.setBusinessEntityType(String.valueOf(jsonObject.get("com.ads.mm.stb.businessentitytype")));
		// The authorized flag must be present and must be a boolean or the text "true" or "false",
		// or getBoolean throws.
		form.setAuthorized(jsonObject.getBoolean("com.ads.mm.stb.isauthorized"));
		// dmModel is false when the key is absent and otherwise must be a boolean value.
		form.setDmModel(jsonObject.has("dmModel") && jsonObject.getBoolean("dmModel"));
	}

	@PostMapping("/editEnvironmentById.erwin")
	public String editEnvironmentById(SystemEnvironmentForm form,
			@RequestParam(name = "sapManualTables", required = false) String sapManualTables,
			@RequestParam(name = "deleteAndReload", required = false) String deleteAndReload,
			@RequestParam(name = "oldSysEnvName", required = false) String oldSysEnvName,			
			@RequestParam(name = "envBusEntityType", required = false) String envBusinessEntityType,
			@RequestParam(name = "from", required = false) String from) {
		String systemId = request.getParameter("systemId");
		String objectId = request.getParameter("objectId");
		// Delete-and-reload decides below whether the existing manual tables are kept alongside
		// the newly uploaded list.
		boolean isSAPDeleteAndReLoad = ApplicationUtil.parseBoolean(deleteAndReload);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		oldSysEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(oldSysEnvName));

		String jsonData = form.getJsonData();
		JSONObject jsonObject = new JSONObject(jsonData);
		
		// Edits also carry a "dataGovernance" key, which must be present in the JSON, unlike on
		// create.
		form.setDataGovernance(jsonObject.getString("dataGovernance"));
		envBusinessEntityType=InputSanitizer.decode(envBusinessEntityType);
		populateFormFromJson(form, jsonObject);
		
		form.setSystemId(systemId);
		// objectId is the environment's id and must be numeric; it becomes sce_id, which drives
		// the profiling and workflow calls below.
		form.setSce_id(Integer.parseInt(objectId));
		form.setLastModifiedBy(userId);
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		byte[] fileContent = null;
		StringBuilder sapAdditionalTables = new StringBuilder();
		if ("sap".equalsIgnoreCase(form.getDataBaseType())) {

			String savedFilePath = (String) session.getAttribute("completePath");
			// Without an uploaded file path, the file name and content stay unset, and only the
			// manual tables parameter is applied below.
			if (savedFilePath != null && savedFilePath.length() > 0) {
				int sapCsvFile = savedFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);
				// Only the part after the last file separator is stored, so a saved path ending in
				// "uploads" then "tables.csv" stores "tables.csv".
				form.setSapcsvfile(savedFilePath.substring(sapCsvFile + 1));
				sapAdditionalTables.append(TextUtil.getDataFromFile(savedFilePath).stream()
						.filter(line -> !Objects.isNull(line) && line.length() > 0)
						.map(line -> Stream.of(line.split(Pattern.quote(form.getFieldDelimiter())))
								.filter(word -> !Objects.isNull(word) && word.length() > 0).map(word -> word.trim())
								.collect(Collectors.joining(form.getFieldDelimiter())))
						.collect(Collectors.joining(form.getFieldDelimiter())));

				File file = SaferFile.getInstance(savedFilePath);
				// The uploaded file is read fully into memory in 2048-byte chunks; a read error is
				// logged and leaves fileContent null, and the edit still goes ahead.
				try (InputStream fis = Files.newInputStream(file.toPath());) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[2048];
					for (int readNum; (readNum = fis.read(buf)) != -1;) {
						bos.write(buf, 0, readNum);
					}
					fileContent = bos.toByteArray();
				} catch (IOException ex) {
					logger.error("Error Occured during method editEnvironmentById()", ex);
				}
			}
			// When the user did not ask to delete and reload, the tables already listed in the
			// form are appended after the tables taken from the new file.
			if (!isSAPDeleteAndReLoad) {
				sapAdditionalTables.append(sapManualTables);
			}
			form.setSapManualTables(sapAdditionalTables.toString());
		} else if ("xsd".equalsIgnoreCase(form.getDataBaseType())) {
			String xmlFilePath = (String) session.getAttribute("completePath");
			if (xmlFilePath != null && xmlFilePath.length() > 0) {
				// Only paths ending in ".xml" or ".XML" are read; any other uploaded file clears
				// the stored data file name to an empty string.
				if (xmlFilePath.endsWith(".xml") || xmlFilePath.endsWith(".XML")) {
					int xmlFileName = xmlFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);
					form.setDataFile(xmlFilePath.substring(xmlFileName + 1));

					File file = SaferFile.getInstance(xmlFilePath);
					try (InputStream fis = Files.newInputStream(file.toPath());) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[2048];
						for (int readNum; (readNum = fis.read(buf)) != -1;) {
							bos.write(buf, 0, readNum);
						}
						fileContent = bos.toByteArray();
					} catch (IOException ex) {
						logger.error("Error Occured during method editEnvironmentById()", ex);
					}
				} else {
					form.setDataFile("");
				}
			}
		}
		// The upload path is cleared here for every database type, before the profiling steps that
		// can return early.
		request.getSession().removeAttribute("completePath");
		// A value of "-1" from getExternalProfileId is treated below as "no external profile
		// exists yet".
		String datasourceID = new SystemEnvironmentHelper().getExternalProfileId(form.getSce_id() + "");
		// Three profiling cases. With the global flag and sync on and a profile already linked,
		// the profile is rebuilt only when checkEnvCreatedByconector returns null or empty. With
		// no linked profile, a new one is built from an empty id. With the flag on but sync off,
		// the existing id is saved with false.
		if ((ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) && form.isDataQualitySyncEnabled()) {
			if (!"-1".equalsIgnoreCase(datasourceID)) {
				logger.info("Edit environment DQ sync enabled  method: " + datasourceID);

				SystemEnvironmentHelper systemEnvironmentHelpers = new SystemEnvironmentHelper(userDetails);
				String enviType = null;
				try {
					enviType = systemEnvironmentHelpers.checkEnvCreatedByconector(form.getSystemId());
					logger.info("In existing environment update externalToolDatasource is---" + enviType);
				} catch (Exception e) {
					logger.info("In existing environment update externalToolDatasource is---" + e.getMessage());
				}

				if (enviType == null || enviType.isEmpty()) {
					logger.info("Edit environment DQ update method: ");
					RequestStatus profileResponse = systemResourceHelper.buildExternalProfileDataSource(form,
							datasourceID);
					// A failed profile update stops the edit before the environment is saved;
					// xmlFileData is cleared here because the normal cleanup at the end is
					// skipped.
					if (!profileResponse.isRequestSuccess()) {
						request.setAttribute("responseText",
								"dqlabsfailure" + "`" + profileResponse.getStatusMessage());
						session.removeAttribute("xmlFileData");
						return "../responsePage";
					}
					systemResourceHelper.saveExternalProfileID(form.getSce_id(), profileResponse.getId(), true);
				}

			} else {
				RequestStatus profileResponse = systemResourceHelper.buildExternalProfileDataSource(form, "");
				if (!profileResponse.isRequestSuccess()) {
					request.setAttribute("responseText", "dqlabsfailure" + "`" + profileResponse.getStatusMessage());
					session.removeAttribute("xmlFileData");
					return "../responsePage";
				}
				systemResourceHelper.saveExternalProfileID(form.getSce_id(), profileResponse.getId(), true);
			}
		} else if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) {
			systemResourceHelper.saveExternalProfileID(form.getSce_id(), datasourceID, false);
		}
		
		// The old name is passed so the helper can find the row to change when the environment is
		// being renamed.
		boolean isEnvironmentEdited = systemResourceHelper.editSystemEnvironment(form, oldSysEnvName, fileContent,
				form.getDataFile());
		if (isEnvironmentEdited) {
			// After a successful edit, other records that refer to the old environment name are
			// updated to the new one within the same system.
			systemResourceHelper.updateSysEnviNames(form.getSysEnvironmentName(), oldSysEnvName, Integer.parseInt(form.getSystemId()));
			// Edits made from the pending-objects screen skip the workflow "updated" action.
			if(!"pendingObjects".equalsIgnoreCase(from)) {
				WorkflowNodeService wfNodeServ = new WorkflowNodeService();
				wfNodeServ.performAction(Integer.valueOf(form.getSce_id()), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
			}
			String successMsg = LanguageUtil.getLangProperty(request.getSession(),"com.ads.mm.stb.alert.sucessupdateenv");
			request.setAttribute("responseText", "success`" + successMsg);
			
			// Lineage metadata for this one environment is re-synced after the update.
			LineageGraphEngine.syncMetadataThread2(Arrays.asList(new String[] { String.valueOf(form.getSce_id()) }), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.UPDATE;
			eventFilter.node = new BasicNode(Node.NodeType.SM_ENVIRONMENT, form.getSce_id());
			// The update event is marked synchronous and carries the user id as its name.
			eventFilter.synchronous = true;
			eventFilter.name = userId;
			eventsManager.handleRequest(eventFilter);

		} else {
			// The failure reply starts with a backtick, so its first part (the status) is empty
			// when the client splits it.
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
		}
		session.removeAttribute("xmlFileData");
		return "../responsePage";

	}

	@PostMapping("/deleteEnvironment.erwin")
	public String deleteEnvironment(@RequestParam(name = "systemId") String systemId, 
			@RequestParam(name = "environmentId") String environmentId,
			@RequestParam(name = "deletionState") String deletionState,
			@RequestParam(name = "sysEnvironmentName") String envName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemResourceHelper helper = new SystemResourceHelper(userDetails);
		String successMsg;
		envName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(envName));
		boolean isSuccess;
		// "Current Version" (any letter case) deletes only the environment row with this id; any
		// other value deletes every environment of that name in the system.
		if ("Current Version".equalsIgnoreCase(deletionState)) {
			RequestStatus deleteEnvStatus = helper.deleteSMEnvironment(ApplicationUtil.parseInt(environmentId));
			isSuccess = deleteEnvStatus.isRequestSuccess();
		} else {
			isSuccess = helper.deleteAllSystemEnvironments(systemId, environmentId, envName);
		}
		
		if (isSuccess) {
			successMsg = LanguageUtil.getLangProperty(request.getSession(),"com.ads.mm.stb.alert.sucessdelenv");
			// The reply's first part is the boolean written as "true" or "false".
			request.setAttribute("responseText", isSuccess + "`" + successMsg);
		} else {
			request.setAttribute("responseText", isSuccess + "`" + "Exception Occurred Unable to Delete Environment Details");
		}
		return "../responsePage";
	}

	@PostMapping("/loadCorrespondingEnvironments.erwin")
	@ResponseBody
	public String loadCorrespondingEnvironments() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("combolist", helper.getScannedEnvironments(request.getParameter("systemId")));
		// loadFlag tells the client which combo list these environments belong to.
		jsonObject.put("loadFlag", "SYSTEMENVS");
		return jsonObject.toString();
	}

	@PostMapping("/isEnvironmentEligibleToDelete.erwin")
	public String isEnvironmentEligibleToDelete(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "sysEnvironmentName") String sysEnvironmentName,
			@RequestParam(name = "environmentId") String environmentId) {
		// Reply shape is "<eligible>,<hasScheduledJob>", for example "true,false"; the first part
		// is whatever text the helper returns.
		SystemResourceHelper helper = new SystemResourceHelper();
		String isEligible;
		boolean hasScheduledJob = false;
		systemName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(systemName));
		sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(sysEnvironmentName));
		// The mapping makes environmentId required, so the null check matters only for direct
		// calls; without an id, hasScheduledJob stays false.
		if (environmentId != null) {
			hasScheduledJob = DataProfileJobScheduler.hasScheduledJob(
					AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
		}

		isEligible = helper.isEnvironmentEligibleToDelete(systemName, sysEnvironmentName);
		isEligible = isEligible + "," + hasScheduledJob;
		request.setAttribute("responseText", isEligible);

		return "../responsePage";
	}

	/**
	 * Fills the metadata tree view with the database systems; loadFlag tells that view which level
	 * it is rendering.
	 */
	public String getDatabaseSystems() {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("loadFlag", "systems");
		request.setAttribute("systemsList", helper.getDatabaseSystems());
		return "metadatatree";
	}

	/**
	 * Same tree view one level down: the scanned database environments of the system given by the
	 * id parameter, with that id echoed back for the view.
	 */
	public String getDatabaseEnvironments() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("loadFlag", "environments");
		request.setAttribute("envsList", helper.getScannedDBEnvironments(request.getParameter("id")));
		return "metadatatree";
	}

	@GetMapping("/loadTables.erwin")
	public String loadTables(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "globalSysEnviId") String globalSysEnviId,
			@RequestParam(name = "isArchiveFlag") String isArchiveFlag, 
			@RequestParam(name = "envName") String envName) {
		request.setAttribute("isArchiveFlag", isArchiveFlag);
		envName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(envName));
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		// A real environment id is preferred; when the browser sends "undefined" (any letter
		// case), the tables are found by system id and environment name instead.
		if (globalSysEnviId != null && !"undefined".equalsIgnoreCase(globalSysEnviId)) {
			// Both lookups pass the user's hierarchical-view preference, which decides the shape
			// of the table list.
			request.setAttribute("tableslist", helper.getTables(globalSysEnviId, userDetails.isMetadataHierarchicalView()));
		} else {
			request.setAttribute("tableslist", helper.getTables(systemId, envName, userDetails.isMetadataHierarchicalView()));
		}
		return "../TablesView";
	}

	@GetMapping("/loadColumns.erwin")
	public String loadColumns() {
		String systemId = request.getParameter("systemId");
		String tableId = request.getParameter("tableId");
		String isArchiveFlag = request.getParameter("isArchiveFlag");
		request.setAttribute("isArchiveFlag", isArchiveFlag);
		String envName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(request.getParameter("envName")));
		String tableName = ApplicationUtil
				.replaceHTMLEscapeCharacters(InputSanitizer.decode(request.getParameter("tableName")));
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Column lookup by table id unless the id is null or exactly "undefined" (this check is
		// case-sensitive, unlike loadTables); otherwise by system, environment name and table
		// name.
		if (tableId != null && !"undefined".equals(tableId)) {
			request.setAttribute("columnslist", helper.getColumns(tableId));
		} else {
			request.setAttribute("columnslist", helper.getColumns(systemId, envName, tableName));
		}

		return "../ColumnsView";
	}

	@ResponseBody
	@PostMapping("/loadTableColumns.erwin")
	public String loadTableColumns(@RequestParam(name = "pageSize") String pageSizeStr,
			@RequestParam(name = "rowCount", required = false) String rowCountStr,
			@RequestParam(name = "searchCriteria", required = false) String searchCriteria,
			@RequestParam(name = "isArchiveFlag") String isArchiveFlag,
			@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "tableId") String tableId,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName) throws JsonProcessingException {

		// Page size falls back to 25 when missing, empty or zero, so "" gives 25 and "50" gives
		// 50; rowCount defaults to 0 and throws NumberFormatException when present but not
		// numeric.
		int requestedPageSize = !Objects.isNull(pageSizeStr) && !pageSizeStr.isEmpty() ? ApplicationUtil.parseInt(pageSizeStr) : 0;
		long rowNum = !Objects.isNull(rowCountStr) && !rowCountStr.isEmpty() ? Long.parseLong(rowCountStr) : 0L;
		int pageSize = requestedPageSize != 0 ? requestedPageSize: 25;

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "" + pageSize);
		params.put("rowCount", "" + rowNum);
		params.put("isArchiveFlag", isArchiveFlag);
		params.put("systemId", systemId);
		params.put("tableId", tableId); 
		// Only the text "true" (any case) selects archived ("Passive") rows; anything else selects
		// "Active" ones.
		String statusName = "true".equalsIgnoreCase(isArchiveFlag) ? "Passive" : "Active";
		params.put("isArchiveFlagStatus", statusName);
		params.put("envName", ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(envName)));
		params.put("tableName", ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(tableName)));
		JSONArray jsonArray;
		if (searchCriteria != null) {

			// searchCriteria must be a JSON object of string values, such as {"name":"ID"}; a
			// value that is not valid JSON throws JsonProcessingException from the handler.
			Map<String, String> map = new ObjectMapper().readValue(searchCriteria,
					new TypeReference<Map<String, String>>() {
					});
			jsonArray = helper.getColumns(params, Optional.of(map));
		} else {

			// With no search criteria the helper receives null here rather than Optional.empty().
			jsonArray = helper.getColumns(params, null);
		}
		return jsonArray.toString();
	}

	@PostMapping("/validateSystemEnvName.erwin")
	public String validateSystemEnvName(@RequestParam(name="systemId") String systemId, @RequestParam(name="systemEnvName") String envName) {
		envName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.decode(envName.trim()));
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Whatever the helper returns is sent back in its String.valueOf form.
		String validStatus = String.valueOf(helper.validateSystemEnvName(envName, systemId.trim()));
		request.setAttribute("responseText", validStatus);
		return "../responsePage";
	}

	@GetMapping("/getImpactAsSource.erwin")
	public String getImpactAsSource(SystemEnvironmentForm systemEnvironmentForm) {
		// The three impact flags are bound from the request into the form and copied into the
		// value object along with the names from raw parameters.
		ImpactAnalysisVO vo = new ImpactAnalysisVO();
		vo.setSystemName(request.getParameter("systemName"));
		vo.setEnvName(request.getParameter("envName"));
		vo.setTableImpact(systemEnvironmentForm.isTableImpact());
		vo.setEnvImpact(systemEnvironmentForm.isEnvImpact());
		vo.setColumnImpact(systemEnvironmentForm.isColumnImpact());
		vo.setTableName(request.getParameter("tableName"));
		vo.setColumnName(request.getParameter("columnName"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("impactsourcelist", helper.getImpactAsSource(vo));
		// ImpactOn follows a fixed priority: environment over table over column; when none of the
		// flags is set, the attribute is not set.
		if (systemEnvironmentForm.isEnvImpact())
			request.setAttribute("ImpactOn", "Environment");
		else if (systemEnvironmentForm.isTableImpact())
			request.setAttribute("ImpactOn", "Table");
		else if (systemEnvironmentForm.isColumnImpact())
			request.setAttribute("ImpactOn", "Column");
		return "../impactAsSourceView";
	}

	@GetMapping("/getImpactAsTarget.erwin")
	public String getImpactAsTarget(SystemEnvironmentForm systemEnvironmentForm) {

		ImpactAnalysisVO vo = new ImpactAnalysisVO();
		vo.setSystemName(request.getParameter("systemName"));
		vo.setEnvName(request.getParameter("envName"));
		vo.setTableImpact(systemEnvironmentForm.isTableImpact());
		vo.setEnvImpact(systemEnvironmentForm.isEnvImpact());
		vo.setColumnImpact(systemEnvironmentForm.isColumnImpact());
		vo.setTableName(request.getParameter("tableName"));
		vo.setColumnName(request.getParameter("columnName"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Same flow as getImpactAsSource, but asks for the objects for which the selection is a
		// target and stores them under "impacttargetlist".
		request.setAttribute("impacttargetlist", helper.getImpactAsTarget(vo));
		if (systemEnvironmentForm.isEnvImpact())
			request.setAttribute("ImpactOn", "Environment");
		else if (systemEnvironmentForm.isTableImpact())
			request.setAttribute("ImpactOn", "Table");
		else if (systemEnvironmentForm.isColumnImpact())
			request.setAttribute("ImpactOn", "Column");
		return "../impactAsTargetView";
	}
	@PostMapping("/loadCloneSystemEnvironmentDetails.erwin")
	@ResponseBody
	public String loadCloneSystemEnvironmentDetails(SystemEnvironmentForm form,
			@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "dateValue") String dateValue,
			@RequestParam(name = "sysEnvName") String sysEnvName,
			@RequestParam(name = "objectId") String objectId) throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		sysEnvName = InputSanitizer.decode(sysEnvName.trim());
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper(userDetails);
		SystemHelper systemHelper = new SystemHelper();
		String envName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);
		// Loads the source environment by name to pre-fill the clone form; formType "clone" tells
		// the client to treat the reply as a new environment.
		SystemEnvironmentForm systemEnvironmentForm = SystemHelper.loadEnvironmentFormBySystem(envName,
				systemId.trim(), form);
		DataGovernanceService dgs = new DataGovernanceService();
		HashMap<String,String> stewardsList= dgs.getStewardMap((Connection) null, false);
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("stewardList", stewardsList);
		jsonObject.put("systemId", systemId.trim());
		jsonObject.put("userName", userDetails.getUserId());
		jsonObject.put("dateValue", dateValue);
		jsonObject.put("sysEnvName", sysEnvName);
		jsonObject.put("systemEnvDetails", ow.writeValueAsString(systemEnvironmentForm));
		jsonObject.put("systems", systemEnvHelper.getAllSystems());
		jsonObject.put("formType", "clone");
		jsonObject.put("dqScoresList", SystemHelper.getDQScores2());
		jsonObject.put("businessEntityTypesList", systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_ENVIRONMENT_ID));
		// The source environment's id is used here, so the clone form starts with the source's
		// sensitive-data selections.
		jsonObject.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(Integer.valueOf(objectId), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID),false).toString());
		List<String> allEnvironmentNames = systemEnvHelper.getAllEnvironmentsBySysId(systemId.trim());
		// The production combo list is added only when the source has a production system id and a
		// non-empty production environment name.
		if (systemEnvironmentForm.getProdSystemId() != null && !systemEnvironmentForm.getProdEnvName().isEmpty())
			jsonObject.put("combolist", systemEnvHelper.getScannedEnvironments(systemEnvironmentForm.getProdSystemId()));
		// The suggested name adds a digit for each collision rather than replacing it: for "DEV"
		// with "DEV1" and "DEV12" taken, it tries "DEV1", then "DEV12", then returns "DEV123".
		int counter = 1;
		StringBuilder newName = new StringBuilder(envName + counter);
		while (allEnvironmentNames.contains(newName.toString())) {
			newName.append("" + (++counter));
		}

		jsonObject.put("suggestedName", newName.toString());
		return jsonObject.toString();
	}
	
	@PostMapping("/getColumnDetails.erwin")
	public String getColumnDetails(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName, 
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Names are passed through as received, with no decoding.
		request.setAttribute("columndetails", helper.getColumnDetails(systemName, envName, tableName, columnName));
		return "../ColumnAduitDetails";
	}

	@PostMapping("/getCountDetails.erwin")
	public String getCountDetails(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("countdetails", helper.getCountDetails(systemName, envName, tableName, columnName));
		// The summary view gets a fixed "empty" marker under USERDATATEST along with the counts.
		request.setAttribute("USERDATATEST", "empty");
		return "../ImpactAnalysisSummary";
	}

	public String getCountDetailsMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// The MM variant also takes the mapid parameter and uses the helper without the session
		// user.
		request.setAttribute("countdetails", helper.getCountDetailsMM(systemName, envName, tableName, columnName, mapId));
		return "../ImpactAnalysisSummary";
	}

	public String getImpactAsSourceMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Both MM impact methods store their list under "impactsourcelist", even for target
		// results, and fix ImpactOn to "Column".
		request.setAttribute("impactsourcelist", helper.getImpactAsSourceMM(systemName, envName, tableName, columnName, mapId));
		request.setAttribute("ImpactOn", "Column");
		return "impactsourceviewmm";
	}

	public String getImpactAsTargetMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("impactsourcelist", helper.getImpactAsTargetMM(systemName, envName, tableName, columnName, mapId));
		request.setAttribute("ImpactOn", "Column");
		return "impacttargetviewmm";
	}

	@PostMapping("/getCountDetailsindirect.erwin")
	public String getCountDetailsindirect() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String projIds = request.getParameter("projIds");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Indirect impact counts also depend on the project ids the client sends in projIds.
		request.setAttribute("countdetails", helper.getCountDetailsindirect(systemName, envName, tableName, columnName, projIds, mapId));
		return "../ImpactAnalysisSummaryIndirect";
	}

	public String getUpstreamgridforMap() {

		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String projIds = request.getParameter("projIds");
		String moduleNameForGlobalSearch =  request.getParameter("moduleNameForGlobalSearch");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("getUpstreamgridforMap", helper.getUpstreamgridforMap(systemName, envName, tableName, columnName, projIds));
		
		// The module name picks between two views that show the same data, for example the
		// system-manager view when the name is "Metadata Manager" in any case.
		if("Metadata Manager".equalsIgnoreCase(moduleNameForGlobalSearch))
			return "getUpstreamgridforSm";
		return "getUpstreamgridforMap";
	}

	public String getDownstreamgridforMap() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String projIds = request.getParameter("projIds");
		String moduleNameForGlobalSearch =  request.getParameter("moduleNameForGlobalSearch");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Downstream version of getUpstreamgridforMap, with the same choice of view.
		request.setAttribute("getDownstreamgridforMap", helper.getDownstreamgridforMap(systemName, envName, tableName, columnName, projIds));
		if("Metadata Manager".equalsIgnoreCase(moduleNameForGlobalSearch))
			return "getDownstreamgridforSm";
		return "getDownstreamgridforMap";
	}

	public String getBusniesrulegrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Column-level business-rule rows for the mapping given by mapid.
		request.setAttribute("getBusniesrule", helper.getBusniesrulegrid(systemName, envName, tableName, columnName, mapId));
		return "getBusniesrule";
	}

	public String getLookupgrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Column-level lookup rows for that mapping.
		request.setAttribute("getLookupforMap", helper.getLookupgrid(systemName, envName, tableName, columnName, mapId));
		return "getLookupgrid";
	}

	public String getSqlExtarctgrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Column-level SQL-extract rows, shown in the shared SQL-extract grid view.
		request.setAttribute("getSqlExtarctforMap", helper.getSqlExtarctgrid(systemName, envName, tableName, columnName, mapId));
		return "../loadImpactAnalysissqlextractGrid";
	}
	/********************************** Table ************************************/

	@PostMapping("/getTableDetails.erwin")
	public String getTableDetails() {
		// Table-level handlers from here on match the column ones above without a column name, and
		// reuse the same views.
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("columndetails", helper.getTableDetails(systemName, envName, tableName));
		return "../ColumnAduitDetails";
	}

	@PostMapping("/getTableDirectSummary.erwin")
	public String getTableDirectSummary(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Direct impact counts for a whole table, resolved for the session user.
		request.setAttribute("countdetails", helper.getTableDirectSummary(systemName, envName, tableName));
		return "../ImpactAnalysisSummary";
	}

	public String getTableDirectSummaryMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("countdetails", helper.getTableDirectSummaryMM(systemName, envName, tableName, mapId));
		return "../ImpactAnalysisSummary";
	}

	@PostMapping("/getindirectimpactsummary.erwin")
	public String getindirectimpactsummary() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String projIds = request.getParameter("projIds");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Indirect impact summary; it still passes a columnName, which is null when the client
		// sends none.
		request.setAttribute("countdetails", helper.getindirectimpactsummary(systemName, envName, tableName, columnName, projIds, mapId));
		return "../ImpactAnalysisSummaryIndirect";
	}

	public String getTableUpstreamgridforMap() {

		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String projIds = request.getParameter("projIds");
		String moduleNameForGlobalSearch =  request.getParameter("moduleNameForGlobalSearch");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Table-level upstream grid; the module name picks the view as in the column version.
		request.setAttribute("getUpstreamgridforMap", helper.getTableUpstreamgridforMap(systemName, envName, tableName, projIds));
		if("Metadata Manager".equalsIgnoreCase(moduleNameForGlobalSearch))
			return "getUpstreamgridforSm";
		return "getUpstreamgridforMap";
	}

	public String getTableDownstreamgridforMap() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String projIds = request.getParameter("projIds");
		String moduleNameForGlobalSearch =  request.getParameter("moduleNameForGlobalSearch");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Table-level downstream grid with the same view choice.
		request.setAttribute("getDownstreamgridforMap", helper.getTableDownstreamgridforMap(systemName, envName, tableName, projIds));
		if("Metadata Manager".equalsIgnoreCase(moduleNameForGlobalSearch))
			return "getDownstreamgridforSm";
		return "getDownstreamgridforMap";
	}

	public String getTableBusniesrulegrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Table-level business rules for the mapping given by mapid.
		request.setAttribute("getBusniesrule", helper.getTableBusniesrulegrid(systemName, envName, tableName, mapId));
		return "getBusniesrule";
	}

	public String getTableLookupgrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Table-level lookups for that mapping.
		request.setAttribute("getLookupforMap", helper.getTableLookupgrid(systemName, envName, tableName, mapId));
		return "getLookupgrid";
	}

	public String getTableSqlExtarctgrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Table-level SQL extracts, shown in the same grid view as the column version.
		request.setAttribute("getSqlExtarctforMap", helper.getTableSqlExtarctgrid(systemName, envName, tableName, mapId));
		return "../loadImpactAnalysissqlextractGrid";
	}

	public String getTableImpactAsSourceMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// ImpactOn is fixed to "Table" for all table-level impact lists.
		request.setAttribute("impactsourcelist", helper.getTableImpactAsSourceMM(systemName, envName, tableName, mapId));
		request.setAttribute("ImpactOn", "Table");
		return "impactsourceviewmm";
	}

	public String getTableImpactAsTargetMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("impactsourcelist", helper.getTableImpactAsTargetMM(systemName, envName, tableName, mapId));
		request.setAttribute("ImpactOn", "Table");
		return "impacttargetviewmm";
	}

	public String getTableImpactAsSourceForMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// The ForMM variants take no mapid and resolve data for the session user.
		request.setAttribute("impactsourcelist", helper.getTableImpactAsSourceForMM(systemName, envName, tableName));
		request.setAttribute("ImpactOn", "Table");
		return "impactsourceviewmm";
	}

	public String getTableImpactAsTargetForMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("impactsourcelist", helper.getTableImpactAsTargetForMM(systemName, envName, tableName));
		request.setAttribute("ImpactOn", "Table");
		return "impacttargetviewmm";
	}

	public String getImpactAsSourceForMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Column-level ForMM variant of the source list.
		request.setAttribute("impactsourcelist", helper.getImpactAsSourceForMM(systemName, envName, tableName, columnName));
		request.setAttribute("ImpactOn", "Column");
		return "impactsourceviewmm";
	}

	public String getImpactAsTargetForMM() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		request.setAttribute("impactsourcelist", helper.getImpactAsTargetForMM(systemName, envName, tableName, columnName));
		request.setAttribute("ImpactOn", "Column");
		return "impacttargetviewmm";
	}

	@PostMapping("/getSystemIdforimpactcolumnproperties.erwin")
	public String getSystemIdforimpactcolumnproperties() {
		String systemName_InJason = request.getParameter("systemName");
		SystemDetailsDao mySQLDao = new SystemDetailsDao();
		// Unlike getSystemIdforKeyValue, the name is looked up exactly as received, without
		// removing slashes or quotes.
		String systemIdStr = String.valueOf(mySQLDao.getSystemId(systemName_InJason));
		request.setAttribute("responseText", systemIdStr);
		return "../responsePage";
	}

	@PostMapping("/clearEnvPassword.erwin")
	public String clearEnvPassword(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "systemEnvname") String systemEnvName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// The helper's status text is returned to the client unchanged.
		String status = helper.clearEnvPassword(systemId, systemName, systemEnvName);
		request.setAttribute("responseText", status);
		return "../responsePage";
	}

	@PostMapping("/loadDirectImpactStatistics.erwin")
	public String loadDirectImpactStatistics(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("loadimpactstatics", helper.loadDirectImpactStatistics(systemName, envName, tableName, columnName));
		// The three statistics handlers differ only in the helper call and in the ImpactAs marker
		// (direct, indirect, other) that tells the shared view which figures it has.
		request.setAttribute("ImpactAs", "DirectImpact");
		return "../LoadImpactanalysisStatistics";
	}

	@PostMapping("/loadIndirectImactStatistics.erwin")
	public String loadIndirectImactStatistics(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("loadimpactstatics", helper.loadIndirectImactStatistics(systemName, envName, tableName, columnName));
		request.setAttribute("ImpactAs", "InDirectImpact");
		return "../LoadImpactanalysisStatistics";
	}
	@PostMapping("/loadOtherImpactStatistics.erwin")
	public String loadOtherImpactStatistics(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("loadimpactstatics", helper.loadOtherImpactStatistics(systemName, envName, tableName, columnName));
		request.setAttribute("ImpactAs", "OtherImpact");
		return "../LoadImpactanalysisStatistics";
	}

	@PostMapping("/getImpactAsSourceForMultiple.erwin")
	public String getImpactAsSourceForMultiple(@RequestParam(name = "systemName") String systemName, @RequestParam(name = "envName") String envName, 
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		MultiColumnImpactRequest multiRequest = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		// Entries the user may not see are filtered out before the impact query runs; an empty
		// environment list afterwards means none was permitted, and the GRID response type tells
		// the access-denied view how to respond.
		multiRequest = permissionCheck(multiRequest, helper);
		if (StringUtils.isEmpty(multiRequest.getEnvName())) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
		request.setAttribute("impactsourcelist", helper.getImpactAsSourceForMultiple(multiRequest.getSysName(), multiRequest.getEnvName(),
													multiRequest.getTableName(), multiRequest.getColumnName()));
		request.setAttribute("ImpactOn", "Column");

		return "../impactAsSourceViewForMultiple";
	}
	
	/**
	 * The four inputs are parallel comma-separated lists, split on commas with surrounding spaces
	 * removed; each must have at least as many items as the system list, or get(i) throws. Each
	 * distinct system and environment pair is resolved to an id once; repeats reuse the id found
	 * first through indexOf. For systems "S1,S1,S2" and environments "E1,E1,E2" with only E1
	 * permitted, the request keeps the first two entries of all four lists; with none permitted,
	 * the environment list becomes empty.
	 */
	public MultiColumnImpactRequest permissionCheck(MultiColumnImpactRequest multiRequet, SystemEnvironmentHelper helper) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		List<String> environments = new ArrayList<String>();
		List<String> systemnames = new ArrayList<String>();
		List<String> availableSystems = Stream.of(multiRequet.getSysName().trim().split("\\s*,\\s*"))
								   		.collect(Collectors.toList());
		List<String> envNames = new ArrayList<String>();
		List<String> availableEnvName = Stream.of(multiRequet.getEnvName().trim().split("\\s*,\\s*"))
										.collect(Collectors.toList());
		List<String> availableTableName = Stream.of(multiRequet.getTableName().trim().split("\\s*,\\s*"))
										  .collect(Collectors.toList());
		List<String> availableColumnName = Stream.of(multiRequet.getColumnName().trim().split("\\s*,\\s*"))
										.collect(Collectors.toList());
		
		for (int i = 0; i < availableSystems.size(); i++) {
			String key = availableSystems.get(i) + "," + availableEnvName.get(i);
			if (!systemnames.contains(key)) {
				environments.add(helper.getEnvironmentIdBySysName(availableSystems.get(i), availableEnvName.get(i)));
			} else {
				// systemnames gets every key, repeats included, but indexOf returns the first
				// match, whose position lines up with the id stored for it in environments.
				environments.add(environments.get(systemnames.indexOf(key)));
			}
			systemnames.add(key);
		}
		int count = 0;
		String sys = "", envName = "", tableName = "", columnName = "";
		for (String eid : environments) {
			// The permission checked is the column impact-analysis report permission on each
			// environment id, and count keeps the environment, table and column lists aligned with
			// it.
			if (ApplicationUtil.isRoleOrUserPermitted(eid, AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.columns.impactanalysisreport", user)) {
				sys = sys.concat(availableSystems.get(count) + ",");
				envName = envName.concat(availableEnvName.get(count) + ",");
				tableName = tableName.concat(availableTableName.get(count) + ",");
				columnName = columnName.concat(availableColumnName.get(count) + ",");
			}
			count++;
		}
		if (!StringUtils.isEmpty(sys)) {
			// Each rebuilt list ends with a trailing comma, which is cut off here.
			multiRequet.setSysName(sys.substring(0, sys.length() - 1));
			multiRequet.setEnvName(envName.substring(0, envName.length() - 1));
			multiRequet.setTableName(tableName.substring(0, tableName.length() - 1));
			multiRequet.setColumnName(columnName.substring(0, columnName.length() - 1));
		} else {
			multiRequet.setEnvName("");
		}
		return multiRequet;
	}

	@PostMapping("/getImpactAsTargetForMultiple.erwin")
	public String getImpactAsTargetForMultiple(@RequestParam(name = "systemName") String systemName, 
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		MultiColumnImpactRequest multiRequest = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		multiRequest = permissionCheck(multiRequest, helper);
		
		if (StringUtils.isEmpty(multiRequest.getEnvName())) {
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
		// Same filtering as the source variant, then the targets of the permitted entries.
		request.setAttribute("impacttargetlist", helper.getImpactAsTargetForMultiple(multiRequest.getSysName(), multiRequest.getEnvName(),
													multiRequest.getTableName(), multiRequest.getColumnName()));
		request.setAttribute("ImpactOn", "Column");

		return "../impactAsTargetViewForMultiple";
	}

	public String getUpstreamgridForMultiple() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Upstream grid for the multi-column lists exactly as the client sends them.
		request.setAttribute("getUpstreamgrid", helper.getUpstreamgridForMultiple(systemName, envName, tableName, columnName));
		return "../ImpactAnalysisUpstraemGridForMultiple";
	}

	public String getDownstreamgridForMultiple() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Downstream grid for the multi-column lists as sent.
		request.setAttribute("getDownstreamgrid", helper.getDownstreamgridForMultiple(systemName, envName, tableName, columnName));
		return "../impactAnalysisDownStreamGridForMultiple";
	}

	@PostMapping("/getUpstreamgridForColumn.erwin")
	public String getUpstreamgridForColumn(@RequestParam(name = "systemName") String systemName, 
			@RequestParam(name = "envName") String envName, @RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// Upstream grid for the column lists; this mapped handler and the next share their views
		// with the two methods above.
		request.setAttribute("getUpstreamgrid", helper.getUpstreamgridForColumn(systemName, envName, tableName, columnName));
		return "../ImpactAnalysisUpstraemGridForMultiple";
	}

	@PostMapping("/getDownstreamgridForColumn.erwin")
	public String getDownstreamgridForColumn(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		request.setAttribute("getDownstreamgrid", helper.getDownstreamgridForColumn(systemName, envName, tableName, columnName));
		return "../impactAnalysisDownStreamGridForMultiple";
	}

	@PostMapping("/getBusniesrulegridForMultiple.erwin")
	public String getBusniesrulegridForMultiple(@RequestParam(name = "systemName") String systemName,
                                                        @RequestParam(name = "envName") String envName,
                                                        @RequestParam(name = "tableName") String tableName,
                                                        @RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		MultiColumnImpactRequest multiRequest = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		multiRequest = permissionCheck(multiRequest, helper);
		if (StringUtils.isEmpty(multiRequest.getEnvName())) {
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
		// After filtering, only the permitted column list is passed to the helper.
		request.setAttribute("getBusniesrule", helper.getBusniesrulegridForMultiple(multiRequest.getColumnName()));
		return "../LoadImpactAnalysisBusniesRuleForMultiple";
	}

	@PostMapping("/getSqlExtarctgridForMultiple.erwin")
	public String getSqlExtarctgridForMultiple(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		MultiColumnImpactRequest multiRequest = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		multiRequest = permissionCheck(multiRequest, helper);
		if (StringUtils.isEmpty(multiRequest.getEnvName())) {
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
		// As above, only the filtered column list drives the SQL-extract grid.
		request.setAttribute("getSqlExtarctforMap", helper.getSqlExtarctgridForMultiple(multiRequest.getColumnName()));
		return "../loadImpactAnalysissqlextractGrid";
	}
	@PostMapping("/getLookupgridForMultiple.erwin")
	public String getLookupgridForMultiple(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		MultiColumnImpactRequest multiRequest = new MultiColumnImpactRequest(systemName, envName, tableName, columnName);
		multiRequest = permissionCheck(multiRequest, helper);
		if (StringUtils.isEmpty(multiRequest.getEnvName())) {
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
		// As above, only the filtered column list drives the lookup grid.
		request.setAttribute("getLookupforMap", helper.getLookupgridForMultiple(multiRequest.getColumnName()));
		return "../LoadImpactAnalysisLookupGridForMultiple";
	}

	@PostMapping("/downloadImpactAnalysis.erwin")
	@ResponseBody
	public String downloadImpactAnalysis(@RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "envName") String envName,
			@RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName) throws IOException {

		// The workbook is written straight to the response and closed by try-with-resources;
		// returning null with @ResponseBody leaves the already written bytes as the body.
		try (Workbook workbook = new SystemEnvironmentHelper().downloadImpactAnalysis(systemName, envName, tableName, columnName)) {
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=Multi_ImpactAnalysis_Report.xlsx");
			workbook.write(response.getOutputStream());
		}
		return null;
	}
	
	@ResponseBody
	@GetMapping("/exportEnvironment.erwin")
	public String exportEnvironment(@RequestParam(name = "exportEnvDetails") String objectDetailsAsString) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		JSONObject objectDetails = new JSONObject(objectDetailsAsString);
		// This flag is added to the client's export options before the helper is called.
		objectDetails.put("ENV_EXPORT_SORT_BY_INSERT_ORDER", true);
		String environmentIdText = objectDetails.getString("environmentId");
		int environmentId = environmentIdText != null ? Integer.parseInt(environmentIdText) : -1;
		File fileDownload = null;
		// On success, the status carries the path of the exported file as its user object.
		RequestStatus resultObj = helper.exportEnvironment(environmentId, objectDetails);
		if (resultObj.isRequestSuccess()) {
			fileDownload = SaferFile.getInstance((String) resultObj.getUserObject());
			DocumentFiles dFiles = new DocumentFiles();
			ZipOutputStream out;
			try {
				response.setContentType("application/zip");
				// The download name is the file name without its extension, with runs of
				// whitespace turned into underscores, so "Sales Env.json" becomes "Sales_Env"; a
				// name with no dot makes lastIndexOf return -1 and substring throw.
				String filename = fileDownload.getName().substring(0, fileDownload.getName().lastIndexOf('.')).replaceAll("\\s+", "_");
				TextUtil.setFileNameToResponse(response, filename,"amp");
				out = new ZipOutputStream(response.getOutputStream());
				dFiles.addFilesToZip("", fileDownload.getPath(), out);
				out.flush();
				out.close();
				// The folder that held the exported file is deleted once the zip has been written
				// to the response.
				ApplicationUtil.deleteFolder(fileDownload.getParent());
			} catch (Exception e) {
				// Failures while zipping are only logged; the client may get a partial or empty
				// download.
				logger.error(
						"Exception occcured during exportEnvironment with environmentId " + environmentId, e);
			}
		}
		return null;
	}

	@ResponseBody
	@GetMapping("/dataDictionaryDownload.erwin")
	public String dataDictionaryDownload(@RequestParam(name = "envName") String envName, @RequestParam(name = "environmentId") String environmentId,
			@RequestParam(name = "tableExtendedProperties") String tableExtendedProperties, @RequestParam(name = "colExtendedProperties") String colExtendedProperties,
			@RequestParam(name = "validValues") String validValues, @RequestParam(name = "colIndexes") String colIndexes, @RequestParam(name = "tableIndexes") String tableIndexes) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		// Spaces in the environment name become underscores in the download name, so "Sales Env"
		// gives "Sales_Env_Metadata_Template".
		envName = envName.replaceAll(" ", "_");
		int id = environmentId != null ? Integer.parseInt(environmentId) : -1;
		// Boolean.parseBoolean gives true only for the text "true" in any case, so any other value
		// turns that export section off.
		boolean exportTabExtendedProperties = Boolean.parseBoolean(tableExtendedProperties);
		boolean exportColExtendedProperties = Boolean.parseBoolean(colExtendedProperties);
		boolean exportValidValues = Boolean.parseBoolean(validValues);
		boolean exportColumnIndexes = Boolean.parseBoolean(colIndexes);
		boolean exportTableIndexes = Boolean.parseBoolean(tableIndexes);
		// The helper's parameter order puts table indexes before column indexes, the opposite of
		// the order of the request parameters.
		Workbook workBook = helper.dataDictionaryDownload(id, exportTabExtendedProperties, exportColExtendedProperties, exportValidValues, exportTableIndexes, exportColumnIndexes);
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, envName + "_Metadata_Template","xlsx");
		workBook.write(response.getOutputStream());
		return null;
	}
	
	@ResponseBody
	@GetMapping("/tableDataDictionaryDownload.erwin")
	public String tableDataDictionaryDownload(@RequestParam(name = "envName") String envName, @RequestParam(name = "tableName") String tableName, @RequestParam(name = "tableId") String tableId) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		envName = envName.replaceAll(" ", "_");
		tableName = tableName.replaceAll(" ", "_");
		// A null tableId becomes "-1", which is passed in a one-item list; all five export options
		// are turned on for a single table.
		tableId = tableId != null ? tableId : "-1";
		ArrayList<String> tabList = new ArrayList<>();
		tabList.add(tableId);
		Workbook workBook = helper.downloadTableDataDictionary(tabList, true, true, true, true, true);
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, envName + "_" + tableName + "_Metadata_Template","xlsx");
		workBook.write(response.getOutputStream());
		return null;
	}
	
	@ResponseBody
	@GetMapping("/dataDictionaryReportExcel.erwin")
	public String dataDictionaryReportExcel(@RequestParam(name = "envName") String envName, @RequestParam(name = "environmentId") String environmentId) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		envName = envName.replaceAll(" ", "_");
		// The environment id must be numeric; Integer.parseInt throws otherwise.
		int id = environmentId != null ? Integer.parseInt(environmentId) : -1;
		Workbook workBook = helper.dataDictionaryReportExcel(id);
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, envName + "_DataDictionary_Report","xlsx");
		workBook.write(response.getOutputStream());
		return null;
	}

	/**
	 * Writes the environment migration DDL for the given object details to the response as JSON.
	 */
	public String generateEnvironmentMigrationDDL() throws IOException {
		String objectDetails = request.getParameter("objectDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		response.setContentType("application/json");
		// The DDL text is written to the response writer directly; returning null leaves that text
		// as the whole reply.
		PrintWriter out = response.getWriter();
		out.print(helper.generateEnvironmentMigraionDDL(objectDetails));
		out.flush();
		return null;
	}
	@ResponseBody
	@PostMapping("/generateDDL.erwin")
	public String generateDDL(@RequestParam(name = "objectDetails") String objectDetailsAsString) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Errors while reading viewType or the object ids from the JSON are only logged, and the
		// request still goes on to the helper with the raw JSON text.
		try {
			JSONObject objectDetails = new JSONObject(objectDetailsAsString);
			String viewType = String.valueOf(objectDetails.get("viewType"));
			String objectId = null;
			String objectTypeId = null;
			
			if ("MM_SM_TREE_ENV".equalsIgnoreCase(viewType)) {
				objectId = String.valueOf(objectDetails.get("environmentId"));
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
			} else if ("MM_SM_TREE_TABLE".equalsIgnoreCase(viewType)) {
				// For table views the object id is taken from the first entry of
				// objectItems.tables.
				objectId = String.valueOf(objectDetails.getJSONObject("objectItems").getJSONArray("tables").getJSONObject(0).get("id"));
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_TREE_ENV".equalsIgnoreCase(viewType)) {
				objectId = String.valueOf(objectDetails.get("environmentId"));
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
			} else if ("SM_TREE_TABLE".equalsIgnoreCase(viewType)) {
				objectId = String.valueOf(objectDetails.getJSONObject("objectItems").getJSONArray("tables").getJSONObject(0).get("id"));
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			}

		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission", e);
		}
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// This local variable named response hides the inherited response object for the rest of
		// the method.
		JSONObject response = helper.generateDDL(objectDetailsAsString, session, userDetails);
		return response.toString();
	}

	@PostMapping("/versionEnvironment.erwin")
	public String versionEnvironment(SystemEnvironmentForm form2, @RequestParam(name = "systemId",required = false) String systemId,
			@RequestParam(name = "versionJsonData") String versionJsonData) {
		RequestStatus status = new RequestStatus();

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject jsonObject = new JSONObject(versionJsonData);
		// The values come from versionJsonData and replace anything bound into form2 from the
		// request; the systemId request parameter is used only in the error log.
		form2.setSysEnvironmentName(String.valueOf(jsonObject.get("environmentName")));
		form2.setVersion(String.valueOf(jsonObject.get("environmentVersion")));
		form2.setVersionLabel(String.valueOf(jsonObject.get("versionLabel")));
		form2.setChangeDescription(String.valueOf(jsonObject.get("changeDescription")));
		form2.setSystemId(String.valueOf(jsonObject.get("systemId")));
		form2.setSce_id(Integer.parseInt(String.valueOf(jsonObject.get("sce_id"))));

		try {
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

			systemEnvironmentHelper.setUserDetails(userDetails);
			SMEnvironment smEnvironment = new SMEnvironment();
			smEnvironment.setSystemId(Integer.parseInt(form2.getSystemId()));
			smEnvironment.setEnvironmentId(form2.getSce_id());
			smEnvironment.setSystemEnvironmentName(form2.getSysEnvironmentName());
			smEnvironment.setChangeDescription(form2.getChangeDescription());
			smEnvironment.setVersionLabel(form2.getVersionLabel());

			status = systemEnvironmentHelper.versionEnvironment(smEnvironment);
			if (status.isRequestSuccess()) {
				// The helper's own status message is replaced by one of two fixed texts.
				status.setStatusMessage("Version Completed Successfully ");
			} else {
				status.setStatusMessage("Failed to Version Environment");
			}
		} catch (Exception e) {
			logger.error(
					"Exception occcured during versionEnvironment with systemId " + ApplicationUtil.replaceCLRFString(systemId),
					e);
		}
		// If an exception was caught, status is still the empty RequestStatus created at the top,
		// and its own success flag and message are sent back.
		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
		return "../responsePage";
	}
	
	@PostMapping("/setVersionDisplaySettings.erwin")
	public String setVersionDisplaySettings(@RequestParam(name = "versionTypeName") String versionSettingType, @RequestParam(name = "versionValue") String versionValue ) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus status = systemEnvironmentHelper.setVersionDisplaySettings(userDetails.getUserId(), versionSettingType, versionValue);
		
		if (status.isRequestSuccess()) {
			ApplicationSettingsVO appSettingsVo = userDetails.getAppSettingsVo();
			// A known setting type turns on exactly one of the three label flags; any other type
			// turns all three off. The user is put back in the session so later requests see the
			// new setting.
			appSettingsVo.setUserBasedEnvVersionLabel("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_YES".equals(versionSettingType));
			appSettingsVo.setSmVersionLabel("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL".equals(versionSettingType));
			appSettingsVo.setNoEnvVersionLabel("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO".equals(versionSettingType));
			userDetails.setAppSettingsVo(appSettingsVo);
			session.setAttribute("userDetails", userDetails);
		}
		
		// Returns the response page without setting responseText.
		return "../responsePage";
	}
	
	@GetMapping("/newVersionForm.erwin")
	public String newVersionForm(SystemEnvironmentForm form, @RequestParam(name="systemId") String systemId, @RequestParam(name = "environmentId") String envId) {
		// environmentId is required by the mapping, so falling back to the form's sce_id matters
		// only for direct calls.
		envId = (envId == null? "" + form.getSce_id() : envId);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		form = systemEnvironmentHelper.populateNewVersionData(form, systemId, envId);
		request.setAttribute("smForm", form);
		return "../systemmanager/LoadEnvironmentVersion";
	}
	
	public String searchSuggestions() throws IOException {
		String fieldType = request.getParameter("fieldType");
		String objectName = request.getParameter("Name");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    String additionalData = request.getParameter("AdditionalKeyValueData");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		List<Map<String, String>> searchQueryResults = null;
		HashMap<String, Object> params = new HashMap<>();

		// A null fieldType throws NullPointerException in this switch; an unknown value leaves the
		// result null and gives an empty list.
		switch (fieldType) {
			case "SYSTEM":
				params.put("SystemName", objectName);
                params.put("AdditionalKeyValueData", additionalData);
				searchQueryResults = helper.systemSuggestions(params);
				break;
			case "ENVIRONMENT":
				params.put("EnvironmentName", objectName);
                params.put("AdditionalKeyValueData", additionalData);
				searchQueryResults = helper.environmentSuggestions(params);
				break;
			case "TABLE":
				params.put("TableName", objectName);
                params.put("AdditionalKeyValueData", additionalData);
				searchQueryResults = helper.tableSuggestions(params);
				break;
			case "COLUMN":
				params.put("ColumnName", objectName);
                params.put("AdditionalKeyValueData", additionalData);
				searchQueryResults = helper.columnSuggestions(params);
				break;
			default:
				break;
		}
		StringBuilder str = new StringBuilder();
		str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		str.append("<complete>");
		if (searchQueryResults != null) {
			for (Map<String, String> mp : searchQueryResults) {
				// Each option's value is "NAME`ID", so the client splits on the backtick to get
				// the id; every option is wrapped in double quotes inside the <complete> element.
				str.append("\"<option value=\"").append(mp.get("NAME")).append('`').append(mp.get("ID")).append("\">")
						.append(mp.get("NAME")).append("</option>\"");
			}
		}
		str.append("</complete>");
		// The whole list is JavaScript-encoded with ESAPI before it is written, so the client
		// decodes it before use.
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript( str.toString()));
		return null;
	}
	
	@GetMapping("/getMetadataDetails.erwin")
	public String getMetadataDetails(@RequestParam(name = "AdditionalData") String additionalData) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		HashMap<String, Object> params = new HashMap<>();
		params.put("AdditionalData", additionalData);
		// columnCount starts at 1 for the system and grows by one for each of ENV_NAME, TABLE_NAME
		// and COLUMN_NAME present, so those first two keys alone give 3.
		int col = 1;
		JSONObject jsonObject = new JSONObject(additionalData);
		if (jsonObject.has("ENV_NAME"))
			col++;
		if (jsonObject.has("TABLE_NAME"))
			col++;
		if (jsonObject.has("COLUMN_NAME"))
			col++;
		request.setAttribute("columnCount", col);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);

		request.setAttribute("getMetadataDetails", helper.getMetadataDetails(params));
		return "../systemmanager/LoadMetadataGrid";
	}

	@PostMapping("/getTableIndexes.erwin")
	@ResponseBody
	public String getTableIndexes(@RequestParam(name = "tableId") String tableId) {
		 SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		 // The table id goes through ApplicationUtil.parseInt and is queried with the "SM_TABLE"
		 // object kind.
		 JSONObject resultObj = helper.getColumnIndexesWithIds(ApplicationUtil.parseInt(tableId), "SM_TABLE");
		 return resultObj.toString();
	}
	
	@ResponseBody
	@PostMapping("/loadHeadersforOverview.erwin")
	public String loadHeadersforOverview(@RequestParam(name = "environmentId") String environmentId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		// The environment id must be a plain integer; Integer.parseInt throws otherwise.
		JSONObject headers = helper.getHeadersForSummary(Integer.parseInt(environmentId));
		return headers.toString();
	}
	
	@GetMapping("/loadOverview.erwin")
	public String loadOverview(@RequestParam(name = "environmentId") String environmentId, @RequestParam(name = "flag") String flag) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		JSONObject props = helper.getHeadersForSummary(Integer.parseInt(environmentId));
		// The headers are picked from the summary properties by flag; "TABLE" (any case) loads
		// table properties and any other flag loads column properties.
		ArrayList<String> headers = helper.getHeadersList(props, flag);
		ArrayList<Map<String, Object>> headerDetailsList = null;
		if("TABLE".equalsIgnoreCase(flag)) {			
			headerDetailsList = helper.loadTableProperties(Integer.parseInt(environmentId), headers);
		}else {
			headerDetailsList = helper.loadColumnProperties(Integer.parseInt(environmentId), headers);
		}
		request.setAttribute("headerList", headerDetailsList);
		request.setAttribute("flag", flag);
		return "../systemmanager/PropertiesGrid";
	}
	
	@GetMapping("/loadColumnDataProfiles.erwin")
	public String loadColumnDataProfiles(@RequestParam(name = "searchCriteria", required = false) String searchCriteria, 
				@RequestParam(name = "totalCount", required = false) String totalCount, @RequestParam(name = "count", required = false) String count, 
				@RequestParam(name = "posStart", required = false) String posStart) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		ObjectMapper mapper = new ObjectMapper();
		// "params" must be a JSON object sent as a request parameter; paging values and the total
		// count are written into it before the helper call.
		Map<String, String> params = mapper.readValue(request.getParameter("params"), Map.class);
		Map<String, String> filterCriteria = mapper.readValue(((searchCriteria == null || searchCriteria.isEmpty()) ? "{}" : searchCriteria), Map.class);
		long from;
        long to;
		if (posStart == null) {
            posStart = "0";
        }
		// Paging defaults to 100 rows from position 0; with posStart 200 and count 50, from is 200
		// and to is 250.
		int ctLimit = 100;
		if (count != null) {
			ctLimit = Integer.parseInt(count);
		}
		from = ApplicationUtil.parseInt(posStart);
        to = from + ctLimit;
		params.put("totalCount", totalCount);
		params.put("from", posStart); 
		params.put("to", to + "");
		params.put("pageCount", ctLimit + "");
		DataProfileResponse dataProfileRespons = helper.loadColumnDataProfiles(params, Optional.of(filterCriteria));
		// The start position is set on the response so the grid view can place the returned page.
		dataProfileRespons.setPositionStart(ApplicationUtil.parseInt(posStart));
		request.setAttribute("dataProfileResponse", dataProfileRespons);
		request.setAttribute("objectTypeId", params.get("objectTypeId"));
		request.setAttribute("totalCount", totalCount);
		request.setAttribute("posStart", posStart);
		request.setAttribute("pageCount", ctLimit);
		return "../systemmanager/MetadataDataProfileGrid";
	}
	
	@GetMapping("/loadColumnDataProfile.erwin")
	public String loadColumnDataProfile(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		// A single object's data profile is wrapped in the same response type that the paged grid
		// uses, so one view serves both.
		List list = helper.getColumnDataProfile(ApplicationUtil.parseInt(objectId), objectTypeId);
		DataProfileResponse dataProfileResponse = new DataProfileResponse();
		dataProfileResponse.setColumnDataProfiles(list);
		request.setAttribute("dataProfileResponse", dataProfileResponse);
		request.setAttribute("objectTypeId", objectTypeId);
		
		return "../systemmanager/MetadataDataProfileGrid";
	}
	
	@ResponseBody
	@PostMapping("/getColumnDataProfile.erwin")
	public String getColumnDataProfile(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId) throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		List list = helper.getColumnDataProfile(Integer.parseInt(objectId), objectTypeId);
		// The profile list is serialized with a default Jackson ObjectMapper.
		return new ObjectMapper().writeValueAsString(list);
	}
	
	@ResponseBody
	@PostMapping("/getColumnDataProfileOverallStatistics.erwin")
	public String getColumnDataProfileOverallStatistics(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		// Overall statistics for one object are returned as a JSON array string.
		JSONArray overallStatistics = helper.getColumnDataProfileOverallStatistics(ApplicationUtil.parseInt(objectId), objectTypeId);
		return overallStatistics.toString();
	}
	
	@GetMapping("/loadColumnDataProfilePatterns.erwin")
	public String loadColumnDataProfilePatterns(@RequestParam (name = "patternType") String patternType, 
											@RequestParam (name = "objectId") String objectId, 
											@RequestParam (name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);
		// The pattern type and object id must both be numeric; Integer.parseInt throws otherwise.
		List patternData = helper.getColumnDataProfilePatterns(Integer.parseInt(objectId), objectTypeId, Integer.parseInt(patternType));
		request.setAttribute("columnDataProfilePatterns", patternData);
		request.setAttribute("objectTypeId", objectTypeId);
		return "../systemmanager/MetadataDataProfilePatternsGrid";
	}
	
	public String getSensitiveDataSystemsOrEnvironments() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String filterCriteria = request.getParameter("systemId");
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		// The systemId parameter is used as a filter, and the result is rendered by the combo XML
		// view.
		request.setAttribute("combolist", systemEnvironmentDao.getSensitiveDataSystemOrEnvironment(filterCriteria));
		return "../comboXML";
	}
	
	@ResponseBody
	@PostMapping("/getSensitiveDataChart.erwin")
	public String getSensitiveDataChart(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "systemId") String systemId, @RequestParam(name = "enforceUserAssignment") String enforceUserAssignmentStr) {
		boolean enforceUserAssignment =  Boolean.parseBoolean(enforceUserAssignmentStr);
		// When the client asks for user-assignment enforcement, the global setting decides; when
		// it does not, enforcement is on. Only the text "true" makes the global setting apply.
		enforceUserAssignment = enforceUserAssignment ? ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM : true;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentDao.getSensitiveDataChart(objectId, systemId, enforceUserAssignment).toString();
	}
	
	@ResponseBody
	@PostMapping("/getDQScoreChart.erwin")
	public String getDQScoreChart(@RequestParam(name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// Chart data for the given object type, built for the session user.
		JSONObject chartData = helper.getDQScoreChart(objectTypeId);
		return chartData.toString();
	}
	
	@ResponseBody
	@PostMapping("/getSensitiveDataStatisticsByEnvironment.erwin")
	public String getSensitiveDataStatisticsByEnvironment(@RequestParam (name = "systemId") String systemId, @RequestParam (name = "objectId") String objectId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentDao sedao = new SystemEnvironmentDao(userDetails);
		// Per-environment sensitive-data statistics are returned as a JSON array string.
		JSONArray list =sedao.getSensitiveDataStatisticsByEnvironment(objectId, systemId);
		return list.toString();
	}
	
	@PostMapping("/getSensitiveBarChartData.erwin")
	public String getSensitiveBarChartData(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "systemId") String systemId, 
				@RequestParam(name = "objectType") String objectTypeId, @RequestParam(name = "enforceUserAssignment") String enforceUserAssignmentStr) throws IOException {
		boolean enforceUserAssignment = Boolean.parseBoolean(enforceUserAssignmentStr);
		// The objectType parameter falls back to the system type id when it cannot be parsed as an
		// integer.
		int sysEnvNodeId = ApplicationUtil.parseInt(objectTypeId, ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
	    enforceUserAssignment = enforceUserAssignment ? ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM : true; 
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		JSONObject jsonObject = systemEnvironmentDao.getSensitiveBarChartData(systemId,enforceUserAssignment,  sysEnvNodeId);
		// The asset colour settings are added so the chart can colour each asset type.
		jsonObject.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());
		try (PrintWriter out = response.getWriter()){
			response.setContentType("application/json");
			out.print(jsonObject);
		}
		return null;
	}
	
	public String getColumnDataProfilePatternsByTable() throws IOException {
		String tableId = request.getParameter("objectId");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try (PrintWriter out = response.getWriter()){
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			// The table id comes from the objectId parameter, and the patterns are serialized with
			// Jackson.
			Object dataPatternsList = systemEnvironmentHelper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(tableId));
			out.print(mapper.writeValueAsString(dataPatternsList));
		}
		return null;
	}
	public String getLineageDetailsOnSelectedNode() {
		String systemName = request.getParameter("system");
		String environmentName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String lineageType = request.getParameter("lineageType");
		String treeLevel = request.getParameter("level");
		String projIds = request.getParameter("projectIds");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// level and lineageType must be numeric, and Integer.parseInt throws otherwise; projectIds
		// is passed through as text.
		JSONObject lineageDetails = helper.getLineageDetailsOnSelectedNode(systemName, environmentName, tableName, Integer.parseInt(treeLevel),
				Integer.parseInt(lineageType), projIds);
		request.setAttribute("responseText", lineageDetails);
		return "responsePage";
	}

	public String getAllSystems() throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper SystemHelper = new SystemHelper(userDetails);
		List<SystemDetailsVO> systems=SystemHelper.getAllSystems();
		List<SystemDetailsVO> updAllSystems = new ArrayList<SystemDetailsVO>(systems);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sb.append("<complete>");
		// Same quoted-option list as searchSuggestions, with the system id as the value and the
		// system name as the text, JavaScript-encoded before it is written.
		for(SystemDetailsVO system: updAllSystems)
		sb.append("\"<option value=\"").append(system.getSystemId()).append("\">").append(system.getSystemName())
					.append("</option>\"");
		sb.append("</complete>");
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript( sb.toString()));
		return null;
	}
	public String getEnvBySysId() throws IOException {
		String systemId = request.getParameter("systemId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		List<Environment> envBySysId=helper.getEnvBySysId(systemId);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sb.append("<complete>");
		// Each environment's id and name become the option value and text.
		for(Environment env: envBySysId)
		sb.append("\"<option value=\"").append(env.getEnvironmentId()).append("\">").append(env.getEnvironmentName())
					.append("</option>\"");
		sb.append("</complete>");
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript( sb.toString()));
		return null;
	}
	public String getTablesByEnvId() throws IOException {
		String environmentId = request.getParameter("environmentId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		List<Environment> tablesByEnvId=helper.getTablesByEnvId(environmentId);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sb.append("<complete>");
		// The tables are returned as Environment objects, so their environment id and name fields
		// hold the table's id and name.
		for(Environment env: tablesByEnvId)
		sb.append("\"<option value=\"").append(env.getEnvironmentId()).append("\">").append(env.getEnvironmentName())
					.append("</option>\"");
		sb.append("</complete>");
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript( sb.toString()));
		return null;
	}
	public String getColumnsByTableId() throws IOException {
		String tableId = request.getParameter("tableId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		List<Environment> columnsByTableId=helper.getColumnsByTableId(tableId);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sb.append("<complete>");
		// The columns also come back as Environment objects and fill the options the same way.
		for(Environment env: columnsByTableId)
		sb.append("\"<option value=\"").append(env.getEnvironmentId()).append("\">").append(env.getEnvironmentName())
					.append("</option>\"");
		sb.append("</complete>");
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript( sb.toString()));
		return null;
	}
	@PostMapping("/getTableById.erwin")
	@ResponseBody
	public SMTable getTableById() {
		String tableId = request.getParameter("tableId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		// tableId must be numeric; the returned object is serialized by Spring's message
		// converters.
		return helper.getTableById(Long.valueOf(tableId));
	}
	@PostMapping("/getColumnById.erwin")
	@ResponseBody
	public String getColumnById(@RequestParam(name = "columnId") String columnId) throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		SMColumn column=helper.getColumnById(Integer.parseInt(columnId));
		
		ObjectMapper mapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, a column object that exposes no properties is written as
		// {} instead of throwing.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		return mapper.writeValueAsString(column);
	}
	
	
	public String loadCorrespondingEnvironmentsForSystem() throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String systemId = request.getParameter("systemId").trim();
		SystemHelper dbHelper = new SystemHelper(userDetails);
		List<SystemEnvironmentVO> envs = dbHelper.getSystem(systemId).getSystemEnvironmentVO();
		
		JSONArray arrayJson = new JSONArray();
		// Each environment becomes a label and value pair for a select control, along with its
		// system id, database type and system name.
		for (SystemEnvironmentVO env : envs) {
			JSONObject envDetail = new JSONObject();
			envDetail.put("label", env.getSysEnvironmentName());
			envDetail.put("value", env.getSceid());
			envDetail.put("systemId", env.getSystemId());
			envDetail.put("DBType", env.getDBMSName());
			envDetail.put("systemName", env.getSystemName());
			arrayJson.put(envDetail);
			
		}
		PrintWriter out = response.getWriter();
		out.print(arrayJson);
		return null;
	}
	
	@PostMapping("/exportSDIExcel.erwin")
	public String exportSDIExcel(@RequestParam(name="systemToggle") String systemToggleStr, @RequestParam(name="environmentToggle") String environmentToggleStr, @RequestParam(name="tableToggle") String tableToggleStr, 
			@RequestParam(name="columnToggle") String columnToggleStr, @RequestParam(name = "environmentId") String sceIdStr,
			@RequestParam(name="systemExportOption") String systemExportOption, @RequestParam(name="envExportOption") String envExportOption, @RequestParam(name="tableExportOption") String tableExportOption,
			@RequestParam(name="columnExportOption") String columnExportOption, @RequestParam (name="systemId") String systemIdStr) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean systemToggleChecked = Boolean.parseBoolean(systemToggleStr);
		boolean environmentToggleChecked = Boolean.parseBoolean(environmentToggleStr);
		boolean tableToggleChecked = Boolean.parseBoolean(tableToggleStr);
		boolean columnToggleChecked = Boolean.parseBoolean(columnToggleStr);
		Integer sceId = Integer.valueOf(sceIdStr);
		Integer systemId = Integer.valueOf(systemIdStr);
		SdiExcelImporter sdiExcelImporter = new SdiExcelImporter(userDetails);

		// Each export-option text must exactly match a SDI_OBJECT_UPDATE_OPTION constant name;
		// SDI_OBJECT_UPDATE_OPTION.valueOf throws IllegalArgumentException otherwise.
		Workbook sdiWorkbook = sdiExcelImporter.exportSdiWorkbook(systemToggleChecked, environmentToggleChecked, tableToggleChecked, columnToggleChecked,sceId, systemId, SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.valueOf(systemExportOption),
				SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.valueOf(envExportOption), SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.valueOf(tableExportOption), SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.valueOf(columnExportOption));
		String savedFileName = SdiExcelImporter.saveSdiFile(sdiWorkbook, false);
		// An empty saved name means the file was not saved; otherwise the client gets
		// "Success-<name>" and passes that name to downloadSdiExport.
		if("".equals(savedFileName))
			request.setAttribute("responseText", "Error-");
		else
			request.setAttribute("responseText", "Success-"+savedFileName);
		
		return "../responsePage";
	} 
	
	@ResponseBody
	@GetMapping("/downloadSdiExport.erwin")
	public String downloadSdiExport(@RequestParam(name = "fileName") String validFileName) throws IOException {
		String sdiExportFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "SDI" + ApplicationUtil.AMM_FILE_SEPERATOR + "Export"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		
		// The file name is appended to the SDI export folder and normalized, which resolves "."
		// and ".." segments before the path is checked against the allowed folders.
		String filePath = FilenameUtils.normalize(sdiExportFolderPath + validFileName);

		if (ApplicationUtil.isAllowedFilePaths(filePath)) {
			// The file is copied to the response in 1024-byte chunks under a fixed download name;
			// a rejected path is only logged and the body stays empty.
			try (InputStream is = Files.newInputStream(Paths.get(filePath));) {
				int x = 0;
				byte[] buffer = new byte[1024];
				try (DataInputStream dis = new DataInputStream(is);) {
					response.setContentType("Application/download");
					TextUtil.setFileNameToResponse(response, "SDIExport_Report","xlsx");
					while ((x = dis.read(buffer)) != -1) {
						response.getOutputStream().write(buffer, 0, x);
					}
				}
			}
			response.getOutputStream().flush();
			response.getOutputStream().close();
		} else {
			logger.error("Invalid file name {} method", "downloadSdiExport");
		}

		return null;
	}
	@PostMapping("/loadSystemImpactGrid.erwin")
	public String loadSystemImpactGrid() {
		JSONObject jsonObject = new JSONObject();
		StringWriter strWriter = new StringWriter();
		try {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper(userDetails);
			String grid = request.getParameter("gridtype");
			String paginationRequired = request.getParameter("paginationRequired");
			String pageNumber = request.getParameter("pageNumber");
			// Every key read from gridreqdata is required, since get throws when one is missing;
			// the project ids are always sent as an empty string.
			JSONObject imacrSettings = new JSONObject(request.getParameter("gridreqdata"));
			String systemName = String.valueOf(imacrSettings.get("systemName"));
			String envName = String.valueOf(imacrSettings.get("envName"));
			String tableName = String.valueOf(imacrSettings.get("tableName"));
			String actualTableName = String.valueOf(imacrSettings.get("actualTableName"));
			String columnName = String.valueOf(imacrSettings.get("columnName"));
			String projIds = "";
			String impactAnalysisObjType = String.valueOf(imacrSettings.get("impactAnalysisObjType"));
			boolean onlyMetadataObjects =	Boolean.valueOf(imacrSettings.get("onlyMetadataObjects").toString());
			jsonObject.put("DATA", systemEnvHelper.getImpactListData(systemName, envName, tableName, actualTableName,
					columnName, projIds, grid, impactAnalysisObjType, paginationRequired, pageNumber, onlyMetadataObjects));
		} catch (RestClientException ex) {
			logger.error("Exception occured in method: loadSystemImpactGrid()", ex);
			// Only a RestClientException gives the restClientError reply; other exceptions
			// propagate out of the handler.
			jsonObject = new JSONObject();
			jsonObject.put("restClientError", true);
		}
		jsonObject.write(strWriter);
		request.setAttribute("responseText", strWriter.toString());
		return "../responsePage";
	}
	
	@PostMapping("/getStatistics.erwin")
	public String getStatistics() {
		String systemName = InputSanitizer.decode(request.getParameter("SYSTEM_NAME"));
		String envName = InputSanitizer.decode(request.getParameter("ENV_NAME"));
		String tableName = InputSanitizer.decode(request.getParameter("TABLE_NAME"));
		String actualTableName = InputSanitizer.decode(request.getParameter("ACTUAL_TABLE_NAME"));
		String columnName = InputSanitizer.decode(request.getParameter("COLUMN_NAME"));
		String assetType = request.getParameter("ASSET_TYPE");
		boolean onlyMetadataObjects =	Boolean.valueOf(request.getParameter("onlyMetadataObjects"));
		String count = null;
		String projIds = "";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		try {
			// The count text from the helper is returned as it is; on a RestClientException the
			// reply is a JSON object holding the error flag and the exception message instead.
			count = helper.getImpactListCountSetHashCode(systemName, envName, actualTableName, tableName, columnName, projIds, assetType, onlyMetadataObjects);
			request.setAttribute("responseText", count);
		} catch (RestClientException ex) {
			logger.error("Exception occured in method: getStatistics()", ex);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("restClientError", true);
			jsonObject.put("errorMessage", ex.getMessage());
			request.setAttribute("responseText", jsonObject.toString());
			
		}
		return "../responsePage";
	}
	
	@PostMapping("/getDeclarationPath.erwin")
	@ResponseBody
	public String getDeclarationPath() {
		// Unlike the handlers around it, these names are HTML-escaped rather than decoded.
		String systemName = ApplicationUtil.escapeHtmlChars(request.getParameter("SYSTEM_NAME"));
		String envName = ApplicationUtil.escapeHtmlChars(request.getParameter("ENV_NAME"));
		String tableName = ApplicationUtil.escapeHtmlChars(request.getParameter("TABLE_NAME"));
		String columnName = ApplicationUtil.escapeHtmlChars(request.getParameter("COLUMN_NAME"));
		String assetType = request.getParameter("ASSET_TYPE");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		return  helper.getDeclarationPath(systemName, envName, tableName, columnName, assetType);
	}
	
	@GetMapping("/downloadImpactAnalysisExcelFile.erwin")
	public String downloadImpactAnalysisExcelFile() throws IOException {
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH;
		String seperator = ApplicationUtil.AMM_FILE_SEPERATOR;
		String folder = "IMPACT_ANALYSIS" + seperator + "Export" + seperator;
		String fileName = tempFilePath + folder + request.getParameter("fileName");
		// The requested name is appended to the impact-analysis export folder and normalized
		// before the allowed-path check below.
		String normalizedPath = FilenameUtils.normalize(fileName);
		// Only serve files that stay inside the permitted export folders
		if (!ApplicationUtil.isAllowedFilePaths(normalizedPath)) {
			logger.error("Invalid file name {} method", "downloadImpactAnalysisExcelFile");
			return null;
		}
		File file = new File(normalizedPath);
		response.setContentType("application/Excel");
		// The content length is the file size cast to int, and the file is copied in 4096-byte
		// chunks under a fixed download name.
		response.setContentLength((int) file.length());
		response.setHeader("Content-Disposition", "attachment;" + " filename=" + "ImpactAnalysisExport.xlsx");
		OutputStream out = response.getOutputStream();
		try (InputStream in =  Files.newInputStream(file.toPath());) {

			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
		out.flush();
		return null;
	}
	
	@PostMapping("/exportImpactAnalysisReport.erwin")
	public String exportImpactAnalysisReport() {
		try {
			String systemName = InputSanitizer.decode(request.getParameter("SYSTEM_NAME"));
			String envName = InputSanitizer.decode(request.getParameter("ENV_NAME"));
			String tableName = InputSanitizer.decode(request.getParameter("TABLE_NAME"));
			String actualTableName = InputSanitizer.decode(request.getParameter("ACTUAL_TABLE_NAME"));
			String columnName = InputSanitizer.decode(request.getParameter("COLUMN_NAME"));
			String assetType = request.getParameter("ASSET_TYPE");
			boolean onlyMetadataObjects =	Boolean.valueOf(request.getParameter("onlyMetadataObjects"));
			String projIds = "";
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
			SXSSFWorkbook workbook = helper.exportImpactAnalysisReport(systemName, envName, tableName, actualTableName, columnName, projIds, assetType, onlyMetadataObjects);
			String filePath = "";
			// A null workbook leaves the path empty, which gives the "Error-" reply; on success
			// the client gets "Success-<path>".
			if(workbook != null) {
				filePath = helper.generateImpactAnalysisExportFile(workbook);
			}
			if("".equals(filePath)) {
				request.setAttribute("responseText", "Error-");
			}else {
				request.setAttribute("responseText", "Success-"+filePath);
			}
		} catch (RestClientException ex) {
			logger.error("Exception occured in method: exportImpactAnalysisReport()", ex);
			// On a REST client error the reply is "restClientError-" followed by a localized
			// message.
			request.setAttribute("responseText", "restClientError-"+ LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
		}
		
		return "../responsePage";
	}

	
	@PostMapping("/getOtherImpactgrid.erwin")
	public String getOtherImpactgrid() {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String mapId = request.getParameter("mapid");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		String actualTableName = null;
		String columnName = null;
		String projIds = null;
		// This grid passes null for the actual table name, column name and project ids, and uses
		// only system, environment, table and mapid.
		JSONArray jsonResult=helper.getOtherImpactgrid(systemName, envName, tableName, actualTableName,
				columnName, projIds, mapId);
		request.setAttribute("responseText", jsonResult);
		return "../responsePage";
	}
	
	@PostMapping("/getExternalToolCatalogDetails.erwin")
	public String getExternalToolCatalogDetails() throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		AllConnections allConnections= helper.getExternalToolCatalogDetails();
		// The catalog connections are serialized with Jackson and returned as the response text.
		request.setAttribute("responseText",new ObjectMapper().writeValueAsString(allConnections));
		return "../responsePage";
	}
}
