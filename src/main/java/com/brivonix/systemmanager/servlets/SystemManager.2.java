package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemForm;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssociationService;
import com.security.BaseSecureController;
import com.security.DataGovernanceService;
import com.security.DocumentIndexer;
import com.security.InputSanitizer;
import com.security.SdiClassificationDao;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.SystemDetails;
import com.security.SystemDetailsDao;
import com.security.SystemHelper;
import com.security.TagService2;
import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * This servlet handles different operations performed on system edit page Eg.
 * Create,Edit,delete system details
 * 
 */

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController {

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	/**
	 * This method handles request for editing system details from steward ui
	 * importing system details.
	 *
	 * @return String
	 */
	@PostMapping("/editSystemDetails.erwin")
	@ResponseBody
	public String editSystemDetails(@RequestParam(name = "systemId") String systemId) throws JsonProcessingException {
		JSONObject responseObj = null;
		SdiClassificationDao dao = null;
		ObjectWriter objectWriter = null;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		DataGovernanceService dataGovernanceService = new DataGovernanceService();
		HashMap<String, String> stewardMap = DataGovernanceService.getStewardMap((Connection) null, false);
		SystemHelper system = new SystemHelper();
		dao = new SdiClassificationDao();
		Map sdiClassificationMap = dao.getSdiClassificationsMap();

		List<Map<String, String>> dqScoresArrList = SystemHelper.getDQScores2();

		responseObj = new JSONObject();
		objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();

		responseObj.put("dqScoresList", dqScoresArrList);

		responseObj.put("stewardList", stewardMap);
		responseObj.put("systemId", systemId);

		SensitiveDataIndicatorUpdater sdiUpdate = new SensitiveDataIndicatorUpdater(userDetails);
		responseObj.put("SDIoptions",
				sdiUpdate.buildSdiOptions(Integer.valueOf(systemId), AMMObjectTypes.SM_SYSTEM_ID, false).toString());
		responseObj.put("sdiClassificationMap", sdiClassificationMap);

		responseObj.put("systemDetails", objectWriter.writeValueAsString(system.getSystem(systemId).getSystemDetailsVO()));
		responseObj.put("oldsystemName", SystemHelper.getSystemStatusText(systemId));
		responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
        responseObj.put("isDQFieldsEnabled", ApplicationConstants.IS_DQ_FIELDS_ENABLED);
		return responseObj.toString();

	}

	/**
	 * This method loads the system details together with its tags and SDI
	 * options.
	 * 
	 * @return String
	 */
	@PostMapping("/loadSystemDetails.erwin")
	public String loadSystemDetails(@RequestParam(name = "systemId") String systemId) throws JsonProcessingException {
		systemId = systemId.trim();
		JSONObject responseObj = new JSONObject();

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		responseObj.put("systemId", systemId);
		SystemHelper system = new SystemHelper();
		TagService2 tagService = new TagService2();
		JSONArray tagList = tagService.getTagById(AMMObjectTypes.SM_SYSTEM_ID);

		AssociationService associationService = new AssociationService();
		List<String> ids = associationService.getAssociatedTagIds(systemId, AMMObjectTypes.SM_SYSTEM_ID,
				AMMObjectTypes.TAG_ID, null, false);

		JSONObject tagsObject = new JSONObject();
		tagsObject.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(),
				"com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.tags")));
		tagsObject.put("options", tagList);
		tagsObject.put("readonly", true);
		tagsObject.put("noOptionValue", "No Tags Available");
		tagsObject.put("value", ids);

		responseObj.put("SDIoptions", new SensitiveDataIndicatorUpdater()
				.buildSdiOptions(Integer.valueOf(systemId), AMMObjectTypes.SM_SYSTEM_ID, true).toString());
		ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
		responseObj.put("systemDetails", objectWriter.writeValueAsString(system.getSystem(systemId).getSystemDetailsVO()));
		responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
		responseObj.put("tagsObject", tagsObject);

		request.setAttribute("responseText", responseObj);
		return "../responsePage";
	}

	/**
	 * This method returns the system details as JSON.
	 * 
	 * @return String
	 */
	@PostMapping(value = "/loadSystemDetailsJson.erwin")
	@ResponseBody
	public String loadSystemDetailsJson(@RequestParam(name = "systemId") String systemId) {
		UserDetails userDetails = null;
		if (this.session != null) {
			userDetails = (UserDetails) this.session.getAttribute("userDetails");
		}

		DocumentIndexer documentIndexer = new DocumentIndexer(userDetails);

		systemId = systemId.trim();

		JSONObject systemDetails = documentIndexer.getSystemDetails(systemId);
		return systemDetails.toString();
	}

	/**
	 * This method handles request for testing DB connection.
	 */
	@PostMapping("/testConnection.erwin")
	public String testConnection() {
		String driverName;
		String url;
		String userName;
		String password;
		String dbType;
		String databaseOptions;
		String ipAddress;
		String sid;
		String viewName;
		String port;
		String databaseName;
		String systemEnvName;

		DBHelper sapHelper;
		HashMap<String, String> sshParams;
		SystemEnvironmentHelper systemEnvironmentHelper = null;

		driverName = request.getParameter("driverName");
		url = request.getParameter("url");
		userName = request.getParameter("userName");
		password = request.getParameter("password");
		String authenticationType = request.getParameter("authenticationType");
		dbType = request.getParameter("dbType");
		String sshPort = request.getParameter("sshPort");
		String kerberosPrincipal = request.getParameter("kerberosPrincipal");
		ipAddress = request.getParameter("ipAddress");
		sid = request.getParameter("systemNumber");
		String client = request.getParameter("client");
		String destination = request.getParameter("destination");
		String systemId = request.getParameter("systemId");
		systemEnvName = request.getParameter("systemEnvName");
		systemEnvName = InputSanitizer.sanitize(systemEnvName);
		viewName = request.getParameter("viewName");
		port = request.getParameter("port");
		databaseName = request.getParameter("databaseName");
		databaseOptions = request.getParameter("databaseOptions");
		String rsaKeypairFlag = "False";
		if( request.getParameter("rsa_keypair_flag") != null ){
			rsaKeypairFlag = request.getParameter("rsa_keypair_flag");
		}
		if ("Snowflake".equalsIgnoreCase(dbType)) {
			if(databaseOptions.contains("CaseSensitiveDBName=true")) {
				url = url.replaceAll("\"", "%22");
			}
			if(databaseOptions.contains("SnowflakeQueryType=SELECT")) {
				url += "&jdbc_query_result_format=json";
			}
		}
		systemEnvironmentHelper = new SystemEnvironmentHelper();

		if (password != null && !"null".equalsIgnoreCase(password) && !password.trim().isEmpty()) {
			password = InputSanitizer.sanitize(password);
		} else
			password = systemEnvironmentHelper.getEnvDBBPassword(systemId, systemEnvName);

		password = password.replaceAll("%40", "@");
		if (url != null) {
			url = url.replace("%PASSWORD%", password);
			url = url.replace("%password%", password);
			url = url.replace("%USERNAME%", userName);
			url = url.replace("%username%", userName);
			url = url.replace("%HOSTNAME%", ipAddress);
			url = url.replace("%hostname%", ipAddress);
			url = url.replace("%PORT%", port);
			url = url.replace("%port%", port);
			url = url.replace("%DATABASE%", databaseName);
			url = url.replace("%database%", databaseName);

		}

		SystemHelper system = new SystemHelper();
		if (StringUtils.isNotEmpty(userName) && password != null
				&& "*****".equalsIgnoreCase(password)) {

			// A masked password is replaced by the stored one
			SystemDetails vo = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			password = vo.password;
		}else if ("CHECK_PASSWORD".equalsIgnoreCase(viewName)
				&& !StringUtils.isEmpty(systemId) && !StringUtils.isEmpty(systemEnvName)) {
			SystemDetails systemDetails = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			driverName = systemDetails.driver;
			url = systemDetails.url;
			port = systemDetails.port;
			databaseName = systemDetails.databaseName;
			ipAddress = systemDetails.ipAddress;
			sid = systemDetails.systemNumber;
			client = systemDetails.client;
			destination = systemDetails.destination;
			sshPort = String.valueOf(systemDetails.sshPort);
			kerberosPrincipal = systemDetails.kerberosPrincipal;
			authenticationType = systemDetails.authenticationType;

			url = url.replace("%PASSWORD%", password);
			url = url.replace("%password%", password);
			url = url.replace("%USERNAME%", userName);
			url = url.replace("%username%", userName);
			url = url.replace("%HOSTNAME%", ipAddress);
			url = url.replace("%hostname%", ipAddress);
			url = url.replace("%PORT%", port);
			url = url.replace("%port%", port);
			url = url.replace("%DATABASE%", databaseName);
			url = url.replace("%database%", databaseName);
		}

		if ("SAP".equalsIgnoreCase(dbType)) {
			sapHelper = new DBHelper();
			sapHelper.setDatabaseUserName(userName);
			sapHelper.setDatabasePassword(password);
			sapHelper.setIpAddress(ipAddress);
			sapHelper.setSystemNumber(sid);
			sapHelper.setClient(client);
			sapHelper.setDestinationName(destination);

			sapHelper.setDatabaseType(DBProperties.DatabaseType.SAP);

			url = system.testSapConnection(sapHelper);
		} else if (authenticationType != null && "Beeline".equalsIgnoreCase(authenticationType.trim())) {
			sshParams = new HashMap<String, String>();
			sshParams.put("url", url);
			sshParams.put("sshPort", sshPort);
			sshParams.put("kerberosPrincipal", kerberosPrincipal);
			sshParams.put("ipAddress", ipAddress);
			sshParams.put("userName", userName);
			sshParams.put("password", password);
			url = system.runConnectionTest(authenticationType, sshParams);
			 
		} else if (authenticationType != null && "RestAPI".equalsIgnoreCase(authenticationType.trim())) {
			sshParams = new HashMap<String, String>();
			sshParams.put("url", url);
			sshParams.put("userName", userName);
			sshParams.put("password", password);
			url = system.testRestConnection(sshParams);
		}
		else if ("KEY_PAIR".equalsIgnoreCase(authenticationType)
				|| "OAUTH".equalsIgnoreCase(authenticationType) ) {
			SystemDetails vo = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			String oAuthCredentials = "";
			if(vo!=null)
				oAuthCredentials = vo.oauthCredentials;
			url = systemDetailsDao.testJdbcConnection(driverName, url, userName, password, authenticationType, oAuthCredentials);

		}
		else
			url = system.testDatabaseConnection(driverName, url, userName, password, databaseOptions);
		request.setAttribute("responseText", url);
		return "../responsePage";
	}

	/**
	 * This method handles request for saving the password of a system
	 * environment
	 *
	 */
	@PostMapping("/saveEnvPassword.erwin")
	public String saveEnvPassword(@RequestParam(name = "sceId") String sceId,
			@RequestParam(name = "newPwd") String newPwd) {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		newPwd = InputSanitizer.sanitize(newPwd);
		Map<String, Object> pwdHashmap = new HashMap<>();
		pwdHashmap.put("password", newPwd);
		pwdHashmap.put("sceId", sceId);
		RequestStatus requestStatus = systemEnvironmentHelper.saveEnvPassword(pwdHashmap);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * This method handles request for saving system details
	 *
	 */
	@PostMapping("/saveSystem.erwin")
	public String saveSystem(SystemForm systemForm) {
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		systemForm.setCreatedBy(userDetails.getUserId());
		SystemHelper systemHelper = new SystemHelper();
		requestStatus = systemHelper.saveSystem(systemForm);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getId() + ":" + systemForm.getSystemName() + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewsys"));
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`"
					+ requestStatus.getStatusNumber());
		} else {
			request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotsavesysdet"));
		}
		return "../responsePage";
	}

	/***
	 * This method handles request for saving system details edited from systems page
	 *
	 */
	@PostMapping("/saveEditSystemDetails.erwin")
	public String saveEditSystemDetails(@RequestParam(name = "systemId") String systemId, SystemForm systemForm) {
		boolean success;
		
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		String extDataSrcId = systemForm.getExternalToolDataSourceId();
		String extSrc = systemForm.getExternalToolDataSource();
		if (ApplicationUtil.isNullOrEmpty(extDataSrcId, true)) {
			extDataSrcId = "0";
		}
		systemForm.setSystemId(systemId);
		String systemName = systemForm.getSystemName();
		systemForm.setCreatedBy(userDetails.getUserId());
		SystemHelper systemHelper = new SystemHelper(userDetails);

		SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		String oldSystemName = SystemHelper.getSystemStatusText(systemId);
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		String systemsDirectoryName = FilenameUtils.normalizeNoEndSeparator(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems");
		String oldSystemDirectoryName = FilenameUtils.normalize(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + oldSystemName);
		String newSystemDirectoryName = FilenameUtils.normalize(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName);
		if (isInsideFolder(systemsDirectoryName, oldSystemDirectoryName)
				&& isInsideFolder(systemsDirectoryName, newSystemDirectoryName)) {
			SaferFile oldSystemDirectory = SaferFile.getInstance(oldSystemDirectoryName);
			SaferFile newSystemDirectory = SaferFile.getInstance(newSystemDirectoryName);
			ApplicationUtil.renameDirectory(oldSystemDirectory, newSystemDirectory);
			ApplicationUtil.renameDirectory(oldSystemDirectory, newSystemDirectory);
		}
		if (oldSystemName.equals(systemName)) {
			success = SystemHelper.validateSystem(systemForm);
		} else {
			success = systemHelper.updateSystem(systemForm, oldSystemName, systemName, systemId);
		}

		SensitiveDataIndicatorUpdater sdiUpdate = new SensitiveDataIndicatorUpdater(userDetails);
		this.request.setAttribute("SDIoptions", sdiUpdate.buildSdiOptions(Integer.valueOf(systemId),
				AMMObjectTypes.SM_SYSTEM_ID, true));

		if (success) {

			if (!ApplicationUtil.isNullOrEmpty(extSrc, true) && Integer.parseInt(extDataSrcId) > 0) {
                if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) {
                    if (ApplicationConstants.IS_SMART_CONNECTOR_ENABLED) {
                        systemResourceHelper.updateSysEnvsExtProfileIdWithSysId(Integer.valueOf(systemId),
                            Integer.valueOf(extDataSrcId), true);
                    }
                }
            }
			
			this.request.setAttribute("responseText", "success");
		} else {
			this.request.setAttribute("responseText", LanguageUtil.getLangProperty(this.session,
					"com.ads.mm.stb.alert.exeoccurnotupdatesysdet"));
		}

		return "../responsePage";
	}

	private static boolean isInsideFolder(String baseName, String pathName) {
		if (baseName == null || pathName == null) {
			return false;
		}
		String prefix = baseName + File.separator;
		String path = FilenameUtils.normalizeNoEndSeparator(pathName);
		return path != null && path.length() > prefix.length() && path.startsWith(prefix);
	}

	/**
	 * This method deletes a system from systems page
	 *
	 */
	@PostMapping("/deleteSystem.erwin")
	public String deleteSystem(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "systemName") String systemName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		RequestStatus requestStatus = systemHelper.deleteSystem(systemId, systemName);
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * This method checks if system is eligible to delete from systems page
	 * 
	 * @return String
	 */
	@PostMapping("/isSystemEligibelToDelete.erwin")
	public String isSystemEligibelToDelete(@RequestParam(name = "systemId") String systemId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		boolean isUserAssigned = systemHelper.canUserAccessSystem(systemId);
		request.setAttribute("responseText", isUserAssigned ? isUserAssigned : isUserAssigned
				+ "`This system cannot be deleted, as all the " + "environments under this system are "
				+ "not assigned to current user. Please " + "contact Administrator.");
		return "../responsePage";
	}

	/**
	 * This method gets metadata summary of systems and environments
	 * 
	 * @return String
	 */
	@GetMapping("/getMetadataSummary.erwin")
	public String getMetadataSummary() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		request.setAttribute("systemdetailslist", systemHelper.getSystemDetailsList());
		return "../MetadataSummaryView";
	}
}
