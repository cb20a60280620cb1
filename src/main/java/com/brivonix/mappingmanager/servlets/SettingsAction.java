/*
 * Spring controller that renders the settings pages and handles the settings endpoints behind
 * them. Most GET handlers read the UserDetails stored in the session under "userDetails". They put
 * the user's display name, a version string and the LDAP flag into request attributes, then return
 * a view name. Some first reload the user's application settings through DatabaseUtilDAO. POST
 * handlers persist preferences, refresh in-memory copies (static flags, caches, asset colors) and,
 * for colors and dashboard flags, publish an UPDATE event through EventsManager. Results usually
 * go back as a "responseText" attribute rendered by responsePage, while the image endpoints write
 * bytes straight to the response stream.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.BaseSecureController;
import com.security.ClassNameProvider;
import com.ads.sm.externaldataprofile.util.ExternalUtilOld;
import com.security.EventFilterBuilder;
import com.security.FileHashUtil;
import com.security.InputSanitizer;
import com.security.MappingService;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SettingsAction extends BaseSecureController{
	/**
	 * Form exposed as the MappingManagerForm attribute by releaseManager; nothing in this class
	 * assigns it.
	 */
	private MappingManagerForm mappingManagerForm;
	/**
	 * Used by the image and file-removal handlers to log failures.
	 */
	private static Logger logger5 = LogManager.getLogger(SettingsAction.class);
	/**
	 * Sets the same header attributes as the mapped settings pages and resolves the popupgrid
	 * view; it has no request mapping annotation.
	 */
	public String settingsPopupGrid() {
		// Requires a logged-in session holding "userDetails"; without it the cast result is null
		// and getUserId throws NullPointerException.
		String userId = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();

		
		// The "userId" attribute receives the name looked up from the id, not the raw id.
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");	
		 request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		return "popupgrid";
	}
	
	@GetMapping("/settingsmappingManager.erwin")
	public String mappingManager(MappingManagerForm model) {
		String userId = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();

		UserDetails userMMVo = (UserDetails) request.getSession().getAttribute("userDetails");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// Reloads the application settings into the session's UserDetails object before the tabs
		// render, so the page and later reads of that object see current values.
		userMMVo.setAppSettingsVo(databaseUtilDAO.getApplicationSettings(userMMVo.getUserId()));
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");	
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		// Binds the incoming form under the name the MappingManagerTabs view reads.
		request.setAttribute("MappingManagerForm", model);

		return "MappingManagerTabs";
	}

	@GetMapping("/settingssystemManager.erwin")
	public String systemManager() {
		// Reads the user through the session field rather than request.getSession(); both refer to
		// the current session.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		UserDetails userMMVo = (UserDetails) session.getAttribute("userDetails");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		userMMVo.setAppSettingsVo(databaseUtilDAO.getApplicationSettings(userMMVo.getUserId()));

		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());

		return "SystemManagerTabs";
	}
	
	@GetMapping("/settingsDiscoverAssets.erwin")
	public String settingsDiscoverAssetsManager(HttpServletRequest request) {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		return "/DiscoverAssetsSettings/DiscoverAssetsSettings";
	}
    @GetMapping("/settingscodeSetManager.erwin")
	public String codeSetManager() {
		String userId = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		return "CodesetManagerTabs";
	}
	
    
    /**
     * To Load the Release Manager Page
     */
	@GetMapping("/settingsreleaseManager.erwin")
	public String releaseManager(HttpServletRequest request) {
		// Local session shadows the inherited field for the rest of this method.
		HttpSession session = request.getSession();
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		 request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("MappingManagerForm", mappingManagerForm);

		return "ReleaseManagerTab";
	}
	
    /**
     * To Load the BusinessGlossaryManager Page.
     */
	@GetMapping("settingsbusinessGlossaryManager.erwin")
	public String businessGlossaryManager() {
		String userId = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		// Each master list is fetched keyed by "ID"; LinkedHashMap keeps the order MastersBag
		// returns.
		LinkedHashMap<String, String> bgmTermClassificationTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermDataCollectionTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermMeaningCategoryTypes= MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermObjectTypes= MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
		request.setAttribute("bgmTermClassificationTypeshm", bgmTermClassificationTypes);
		request.setAttribute("bgmTermDataCollectionTypeshm", bgmTermDataCollectionTypes);
		request.setAttribute("bgmTermMeaningCategoryTypeshm", bgmTermMeaningCategoryTypes);
		request.setAttribute("bgmTermObjectTypeshm", bgmTermObjectTypes);
		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
				return "/BusinessGlossaryManagerTabs";
	}
	
	@GetMapping("/settingsplugins.erwin")
	public String plugins() {
		// Unlike the tab pages above, no version attribute is set here.
		String _userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		 request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		String userName = LoginDao.getUserNameById(_userId);
		request.setAttribute("userId", userName);
		return "pluginsTab";
	}

	@GetMapping("/settingsmiscellaneous.erwin")
	public String miscellaneous() {
		String _userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();		
		UserDetails userMMVo = (UserDetails) session.getAttribute("userDetails");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// Settings are loaded by the same id the session user carries.
		userMMVo.setAppSettingsVo(databaseUtilDAO.getApplicationSettings(_userId));
		 request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		String userName = LoginDao.getUserNameById(_userId);
		request.setAttribute("userId", userName);
		return "MiscellaneousTab";
	}
	
	@GetMapping("/settingsmmLicense.erwin")
	public String mmLicense() {
		String _userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();		
		 request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		String userName = LoginDao.getUserNameById(_userId);
		request.setAttribute("userId", userName);
		return "LicenseTab";
	}
	
	@PostMapping("settings/getSMClassNames.erwin")
	public String getSMClassNames() {
		// classType is null when the parameter is absent. Whatever ClassNameProvider returns
		// becomes the body rendered by responsePage.
		String classType = request.getParameter("classType");
		
		ClassNameProvider classNameProvider = new ClassNameProvider();
		request.setAttribute("responseText", classNameProvider.getClassNamesByType(classType));

		return "../responsePage";
	}

	@GetMapping("/settingsTestManager.erwin")
	public String testManager() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());

		return "TestManagerTabs";
	}

	@GetMapping("/settingsrequirementsManager.erwin")
	public String requirementsManager() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		UserDetails userMMVo = (UserDetails) session.getAttribute("userDetails");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		userMMVo.setAppSettingsVo(databaseUtilDAO.getApplicationSettings(userMMVo.getUserId()));

		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());

		return "RequirementsManagerSettings";
	}
	
	/**
	 * Unmapped helper that fills the header attributes and resolves the masterBagsMaster view.
	 */
	public String masterBagsMaster() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		String userName = LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v15.1");
		request.setAttribute("isUserLdap",((UserDetails) session.getAttribute("userDetails")).isUserLdap());
		return "masterBagsMaster";
	}
	
	@GetMapping("/settings/loadLicenseReminderDetails.erwin")
	public String loadLicenseReminderDetails(MappingManagerForm model) {
		MappingService mappingService = new MappingService();
		// Copies the five reminder properties onto the form. A key missing from the Properties
		// leaves that field null.
		Properties properties = mappingService.getLicenseReminderProperties();
		model.setSendEmailOnLicenseExpiry(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"));
		model.setLicenseReminderDuration(properties.getProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
		model.setLicenseReminderSnooze(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
		model.setLicenseReminderEmailTo(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO"));
		model.setLicenseReminderEmailIds(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS"));
		request.setAttribute("MappingManagerForm", model);
		return "../licenseRenewalReminder";
	}
	
	@PostMapping("/settings/saveLicenseReminderDetails.erwin")
	public String saveLicenseReminderDetails(MappingManagerForm model) {
		// Properties.setProperty rejects null values with NullPointerException, so all five form
		// fields must be present in the post.
		Properties properties = new Properties();
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND", model.getSendEmailOnLicenseExpiry());
		properties.setProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS", model.getLicenseReminderDuration());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE", model.getLicenseReminderSnooze());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO", model.getLicenseReminderEmailTo());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS", model.getLicenseReminderEmailIds());
		// getSession(false) returns null when no session exists, which would fail before anything
		// is saved.
		MappingService mappingService = new MappingService(
				(UserDetails) request.getSession(false).getAttribute("userDetails"));
		RequestStatus status = mappingService.saveLicenseReminderProperties(properties);
		// The notifier job is rescheduled only after the properties were stored, using the new
		// snooze value.
		if(status.isRequestSuccess()) {
			MappingManager mm = new MappingManager();
			mm.reScheduleLicenseExpiryNotifierJob(null, model.getLicenseReminderSnooze());
		}
		// Response is "success`message". For example, a successful save yields "true`License
		// Reminder details are saved successfully"; a failed one starts with "false" but keeps the
		// same text.
		request.setAttribute("responseText", status.isRequestSuccess() + "`"
				+ "License Reminder details are saved successfully");
		return "../responsePage";
	}
	
	@GetMapping("/getObjectTypeColors.erwin")
	public String getObjectTypeColors(@RequestParam(name="mode") String mode) {
		// Fixed list of the eight color preferences the ObjectTypeColorForm view edits;
		// getAppPreferences returns them as a name-to-value map.
		List<String> preferenceNames = Stream.of(
				"SM_SYSTEM_PREFERENCE",
				"SM_ENVIRONMENT_PREFERENCE",
				"SM_TABLE_PREFERENCE",
				"SM_COLUMN_PREFERENCE",
				"MM_PROJECT_PREFERENCE",
				"MM_SUBJECT_PREFERENCE",
				"MM_MAPPING_PREFERENCE",
				"BGM_TAG_PREFERENCE"
				).collect(Collectors.toList());
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		Map<String, Object> objectTypeColors = databaseUtilDAO.getAppPreferences(preferenceNames);
		// mode is passed through untouched for the view to choose how it renders.
		request.setAttribute("mode", mode);
		request.setAttribute("jsonObjectTypeColorForm", objectTypeColors);
		return "ObjectTypeColorForm";
	}
	
	/*
	 * Controller for UI Configuration Settings
	 * Method is responsible to render the saved menu setting 
	 */
	 
	@PostMapping("/getMenuSettings.erwin")
	public String getMenuSettings() {
		// Returns the stored menu settings string as the response text for the UI configuration
		// page.
		String menuSettings = ApplicationUtil.getMenuSettings();
		
		   request.setAttribute("responseText", menuSettings);
	    
		  return "responsePage";
		 
		
	}
	
	/*
	 * Controller for UI Configuration Settings
	 * Method is responsible reload the client Image
	 * 
	 */
	
	@GetMapping("/getClientImage.erwin")
	public String getClientImage() {
		
		
		
		try {
		
			
			
			// MENU_SETTINGS is a JSON string; when it is absent nothing is written and only the
			// view name is returned.
			String menuSettings = new DatabaseUtilDAO().getAppPreferences("MENU_SETTINGS");	
			
			if (menuSettings != null) {
				JSONObject menuSettingsObj = new JSONObject(menuSettings);
				// org.json get throws JSONException when CLIENT_LOGO_URL is missing, which the
				// catch below logs. An empty logo name returns early without writing bytes.
				if (menuSettingsObj.get("CLIENT_LOGO_URL").equals(""))return "responsePage";
				
								
				StringBuilder path = new StringBuilder();
				// Builds the image path from the documents base. For example, base "/docs" and
				// separator "/" with logo "logo.png" give "/docs/CLIENT_IMAGES/logo.png".
				String basePath = ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR+"CLIENT_IMAGES"+ApplicationUtil.AMM_FILE_SEPERATOR;
				Object clientImageName = menuSettingsObj.get("CLIENT_LOGO_URL");
				
				 path.append(basePath).append(clientImageName);


					byte[] banBytes;
					File avatarFile = SaferFile.getInstance(path.toString());
						// The whole file is read into memory first, so a read failure throws
						// before the response stream is opened.
						try (InputStream in = Files.newInputStream(avatarFile.toPath()); ) {
							banBytes = IOUtils.toByteArray(in);
						}
					
					// Image bytes go straight to the servlet output stream; the view name returned
					// afterwards does not carry the image.
					try (ServletOutputStream outputStream = response.getOutputStream();){
						outputStream.write(banBytes);
						outputStream.flush();
						outputStream.close();
					}

			}
		
		}catch(IOException | JSONException e) {
			// Missing files, unreadable files and bad JSON are logged, and the handler still
			// returns responsePage.
			logger5.error("Exception Occured", e.getMessage());
		}catch(Exception e) {
			logger5.error("Exception Occured", e.getMessage());
		}
		
		return "responsePage";
	}
	
	/*
	 * Controller for UI Configuration Settings
	 * Method is responsible reload the login Background Image
	 * 
	 */
	
	
	public String getLoginBackground2() {
	   
		// Unmapped variant that streams the uploaded login background named by LOGIN_BG_URL from
		// CLIENT_IMAGES/LOGIN_BACKGROUND under the documents base.
		String basePath = ApplicationUtil.getDocumentsBasePath();
		
		
		try {

			String path = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CLIENT_IMAGES" + ApplicationUtil.AMM_FILE_SEPERATOR + "LOGIN_BACKGROUND"
					+ ApplicationUtil.AMM_FILE_SEPERATOR;

			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			
			String loginBgSetting = databaseUtilDAO.getAppPreferences("MENU_SETTINGS");
			
			// Stays null, and nothing is written, when MENU_SETTINGS is absent.
			byte[] bannBytes = null;
			if(loginBgSetting!=null) {
				JSONObject settingsObject = new JSONObject(loginBgSetting);
				
				StringBuilder loginBgFilePath = new StringBuilder();
				 loginBgFilePath.append(path).append(settingsObject.get("LOGIN_BG_URL"));
				 
				 File loginBgFile = SaferFile.getInstance(loginBgFilePath.toString());
					try (InputStream in = Files.newInputStream(loginBgFile.toPath()); ) {
						
							bannBytes = IOUtils.toByteArray(in);
						
					}
					
					try (ServletOutputStream outputStream = response.getOutputStream();){
						outputStream.write(bannBytes);
						outputStream.flush();
						outputStream.close();
					}
					
				   
			}
		}catch(IOException | JSONException e) {
			logger5.error("Exception Occured", e);
		}
	   
	   
	   
	   // Returns null because the image, when found, has already been written to the response.
	   return null;
   }
	
	@GetMapping("/getLoginBackground.erwin")
	@ResponseBody
	public String getLoginBackground() {
		
		
		// Streams the built-in background image held in ApplicationConstants rather than any
		// uploaded file.
		try(ServletOutputStream outputStream = response.getOutputStream();){
			outputStream.write(ApplicationConstants.LOGIN_BACKGROUND_IMAGE);
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			logger5.error("Error Occured during method getLoginBackground()",e);
		}
		
		
		// With @ResponseBody, the null return adds nothing after the bytes already written.
		return null;
	}
	
	/*
	 * Controller for UI Configuration Settings
	 * Method is responsible to save the menu settings
	 * 
	 */
	
	@PostMapping("/setMenuSettings.erwin")
	public String setMenuSettings(@RequestParam(name="resetLoginImage") String resetLoginImage,@RequestParam(name="isDefault") String isDefault,
			@RequestParam(name="versionName") String versionName,
			@RequestParam(name="menuColor") String menuColor,@RequestParam(name="enableLogo") String enableLogo,
			@RequestParam(name="menuBarColor") String menuBarColor,@RequestParam(name="content") String content,
			@RequestParam(name="header") String header,@RequestParam(name="footer") String footer,@RequestParam(name="enableLoginText") String enableLoginText,
			@RequestParam(name="loginTextColor") String loginTextColor,@RequestParam(name="hideDisabledItems") String hideDisabledItems) {
          
		/*
		 * When banners are updated, they are stored in the session 
		 * and picked up here.
		 */
		String clientImage = (String)session.getAttribute("clinet_logo_url");
		// These session attributes hold full paths of freshly uploaded images. They are set by the
		// upload handlers, so the names must match those exactly.
		String loginBgImage = (String)session.getAttribute("login_bg_url");
		String loginBgHash=null;
		
		try {			
			// A new login background replaces the stored one only when an upload exists and
			// resetLoginImage equals "false", ignoring case. For example, an upload with "FALSE"
			// replaces it, while an upload with "true" keeps the stored background.
			boolean eraseLoginBgImage = loginBgImage != null && "false".equalsIgnoreCase(resetLoginImage);
			if(clientImage != null) {
				// Only the bare file name is persisted; the readers above rebuild the full path
				// from the documents base.
				clientImage = SaferFile.getInstance(clientImage).getName();
			}
			if(eraseLoginBgImage) {
				File loginBgFile = SaferFile.getInstance(loginBgImage); 
				// The hash is taken from the full uploaded path before the path is cut down to its
				// name.
				loginBgHash = FileHashUtil.computeFileHash(loginBgImage);
				loginBgImage = loginBgFile.getName();
			}
			
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			
			
			String menuSettings = databaseUtilDAO.getAppPreferences("MENU_SETTINGS");
			String clientLogoUrl;
			String loginBgUrl;
			if(menuSettings!=null) {
				JSONObject jsonData = new JSONObject(menuSettings);
				// Precedence for each image is the new upload, then the stored value, then "". For
				// example, with no logo upload and a stored "a.png", "a.png" is kept.
				clientLogoUrl = clientImage==null ? (jsonData.has("CLIENT_LOGO_URL")? jsonData.get("CLIENT_LOGO_URL").toString() :"") : clientImage;
				loginBgUrl = !eraseLoginBgImage ? (jsonData.has("LOGIN_BG_URL")? jsonData.get("LOGIN_BG_URL").toString() : "") : loginBgImage;
				// Without a new background, the previously stored hash is carried forward so it
				// stays paired with the kept file.
				if(!eraseLoginBgImage) loginBgHash = jsonData.has("LOGIN_BG_HASH")? jsonData.get("LOGIN_BG_HASH").toString() : "";
			} else {
				// With no stored settings, both names are empty. The hash keeps the value computed
				// above for a new upload, or stays null and is written as "".
				loginBgUrl = "";
				clientLogoUrl = "";
			}
			
			
			
			// The object is built from scratch and replaces the whole stored MENU_SETTINGS value,
			// so every field must be posted each time.
			JSONObject  menuSettingObj  = new JSONObject();
			menuSettingObj.put("ISDEFAULT", isDefault);
			menuSettingObj.put("HIDE_DISABLED_MODULE", hideDisabledItems);
			menuSettingObj.put("DIVERSIONNAME", versionName);
			menuSettingObj.put("MENUCOLOR", menuColor);
			menuSettingObj.put("IS_LOGO_ENABLE", enableLogo);
			menuSettingObj.put("CLIENT_LOGO_URL", clientLogoUrl);
			menuSettingObj.put("LOGIN_BG_URL", loginBgUrl);
			menuSettingObj.put("MENU_BAR_COLOR", menuBarColor);
			menuSettingObj.put("CONTENT", content);
			menuSettingObj.put("HEADER", header);
			menuSettingObj.put("FOOTER", footer);
			menuSettingObj.put("ENABLELOGINTEXT", enableLoginText);
			menuSettingObj.put("LOGIN_TEXT_COLOR", loginTextColor);
			menuSettingObj.put("RESET_LOGIN_IMAGE", resetLoginImage);
			menuSettingObj.put("LOGIN_BG_HASH", loginBgHash!=null?loginBgHash:"");
			databaseUtilDAO.setAppPreferences("MENU_SETTINGS", menuSettingObj.toString());
			// Refreshes the cached login settings so pages served after the save use the new
			// values.
			ApplicationUtil.cacheLoginSettings();
			
			
			request.setAttribute("responseText", true);
			
		}catch(JSONException  e) {
			request.setAttribute("responseText", false);
		}catch (Exception e) {
			request.setAttribute("responseText", false);
		}finally {
			session.removeAttribute("clinet_logo_url");
			session.removeAttribute("login_bg_url");
		}
		
		return "responsePage";
	}
	
	@SneakyThrows
	@PostMapping("/setObjectTypeColors.erwin")
	public String setObjectTypeColors(@RequestParam(name="jsonObjectTypeColorDetails") String objectTypeColorPairs ) {
		// Must be present; it is first dereferenced only after the colors were saved.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails"); 
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		Map<String, String> objectTypeColorsMap = null;
		ObjectMapper objectMapper = new ObjectMapper();
		// The JSON object is read into a raw Map; values are taken as strings without checks.
		objectTypeColorsMap = objectMapper.readValue(objectTypeColorPairs, Map.class);
		
		// Whatever the DAO returns for the bulk save becomes the response text.
		request.setAttribute("responseText", databaseUtilDAO.setAppPreferences(objectTypeColorsMap));
		// The in-memory asset colors are updated regardless of the save result.
		ApplicationUtil.setMetadataAssetColors(objectTypeColorsMap);
		// Application-wide preference node with id -1. It carries the raw posted color JSON under
		// OBJECT_TYPE_COLORS as the event payload.
		BasicNode assetNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
		JSONObject objectTypeColorsJson = new JSONObject();
		objectTypeColorsJson.put("OBJECT_TYPE_COLORS", objectTypeColorPairs);
		assetNode.setUserData(objectTypeColorsJson.toString());
		EventsManager eventsManager = EventsManager.getInstance();
		EventFilterBuilder builder = EventFilterBuilder.create();
		builder.eventType = EventUtil.EventType.UPDATE;
		builder.node = assetNode;
		// The event is attributed to the saving user's id.
		builder.name = userDetails.getUserId();
		eventsManager.handleRequest(builder);
		
		return "responsePage";
	}
	

	
	@SneakyThrows
	@PostMapping("/setDashboardPreferences.erwin")
	public String setDashboardPreferences(@RequestParam(name="jsonDashboardPreferences") String dashboardPre) {
		boolean savePreferenceResponse=false;
		// Parsing with org.json first means malformed input throws before anything is stored.
		JSONObject dashboardPreferenceJson = new JSONObject(dashboardPre);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails"); 
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		Map<String, Boolean> objectTokenColorsMap = null;
		ObjectMapper objectMapper = new ObjectMapper();
		
			// The same string is parsed again with Jackson for the bulk save. The Boolean value
			// type is not checked at runtime, so every posted key is stored as given.
			objectTokenColorsMap = objectMapper.readValue(dashboardPre, Map.class);
			savePreferenceResponse = databaseUtilDAO.setAppPreferences(objectTokenColorsMap);
			if(savePreferenceResponse) {
				// These static flags apply to all users at once. getBoolean throws if either key
				// is absent, which then happens after the save already succeeded.
				ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM = dashboardPreferenceJson.getBoolean("ENFORCE_USER_ASSIGNMENT_IN_SM");
				ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM = dashboardPreferenceJson.getBoolean("ENFORCE_USER_ASSIGNMENT_IN_BGM");
				
				BasicNode assetNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					
					JSONObject dashboardPreferenceObj = new JSONObject();
					// The event payload uses its own key names rather than the preference names.
					dashboardPreferenceObj.put("userAssignmentInSm", ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
					dashboardPreferenceObj.put("userAssignmentInBgm", ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
					JSONObject nodeDataJson = new JSONObject();
					nodeDataJson.put("DASHBOARD_PREFERENCE", dashboardPreferenceObj);
					assetNode.setUserData(nodeDataJson.toString());
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder builder = EventFilterBuilder.create();
					builder.eventType = EventUtil.EventType.UPDATE;
					builder.node = assetNode;
					builder.name = userDetails.getUserId();
					eventsManager.handleRequest(builder);
			}
			
		
		// false here means the save failed; in that case no flags change and no event is sent.
		request.setAttribute("responseText", savePreferenceResponse);
		
		return "responsePage";
	}
	/*
	 * Controller for UI Configuration Settings
	 * Method is responsible for removing/deleting the uploaded file or folder stored under the given session variable
	 * 
	 */
	@PostMapping("/removeUploadFileBySessionVarName.erwin")
	@ResponseBody
	public String removeUploadFileBySessionVarName() {
		String isFolder = request.getParameter("isFolder");
		String sessionVarName = request.getParameter("sessionVarName");
		// The client names which session attribute holds the path, so only paths previously placed
		// in the session can be targeted.
		String completePath = (String) session.getAttribute(sessionVarName);
		
		try {
			// Folder mode deletes the directory containing the stored file. For example,
			// "/docs/tmp/a/img.png" gives name "img.png" and folder "/docs/tmp/a/".
			if (isFolder != null && "true".equals(isFolder)) {
				String fileName = FilenameUtils.getName(completePath);
				// A missing session path fails here and ends in the catch block; the finally block
				// still runs.
				String folderPath = completePath.substring(0, completePath.length() - fileName.length());
				ApplicationUtil.deleteFolder(folderPath);
			} else {
				if (StringUtils.isNotEmpty(completePath)) {
					File file = SaferFile.getInstance(completePath);
					if (null != file) {
						
						// A failed delete is only logged at debug level and the request still
						// completes normally.
						boolean deleted = file.delete();
						if (!deleted) {
							logger5.debug("Failed to delete file");
						}
					}
				}
			}
		} catch (Exception e) {
			logger5.error("Exception at removeUploadFile Method ",e);
			
		}finally {
			// Both the fixed "completePath" attribute and the named one are cleared after every
			// attempt.
			session.removeAttribute("completePath");
			session.removeAttribute(sessionVarName);
		}
		// Returning null with @ResponseBody sends an empty body.
		return null;
	}
	
	@PostMapping("/testDQLabsConnection.erwin")
	public String testDQLabsConnection(@RequestParam(name="jsonDQLabsConfigDetails") String dqLabsConfigDetails) {
		JSONObject resp = null;
		// A null result from the external connection check surfaces as a RuntimeException instead
		// of a response.
		if ((resp = ExternalUtilOld.pingDQConnection(dqLabsConfigDetails)) == null)throw new RuntimeException("Invalid resp");
		// Response is "success`message". For example, {"success":true,"message":"ok"} gives
		// "true`ok".
		request.setAttribute("responseText", resp.getBoolean("success") + "`" + resp.get("message"));
		return "responsePage";
	}
	@PostMapping("/saveDateFormat.erwin")
	public String saveDateFormat(@RequestParam(name="selectedId") String selectedId) {
		// The selected format id is sanitized before it is handed to DateFormatUtil.
		String selectedId2 = InputSanitizer.sanitize(selectedId);
		HttpSession session = request.getSession(false);
		UserDetails userDetail = (UserDetails) session.getAttribute("userDetails");

		// The util is bound to the session user whose format is being saved; getSession(false)
		// above must return an existing session.
		DateFormatUtil dateFormatUtil = new DateFormatUtil(userDetail);
		String savedDateStatus = dateFormatUtil.saveDateFormat(selectedId2);
		request.setAttribute("responseText", savedDateStatus);
		return "responsePage";
	}
	
	@PostMapping("/getDateFormatList.erwin")
	public String getDateFormatList() {

		// Built without a user, unlike saveDateFormat, because it only lists the available
		// formats.
		DateFormatUtil dateFormatUtil = new DateFormatUtil();
		String dateFormatLists=dateFormatUtil.getDateFormatList();

		request.setAttribute("responseText", dateFormatLists);
		return "responsePage";
	}
	/**
	 * Updates DG object type preferences.
	 */
	@PostMapping("/saveDGPreferences.erwin")
	public String saveDGPreferences() {
		String incomingPreferencesJsonStr = request.getParameter("preferencesJSON");
		// Parsing first means a missing or malformed parameter throws before anything is stored.
		JSONObject incomingPreferencesJson = new JSONObject(incomingPreferencesJsonStr);
		DatabaseUtilDAO dUtilDAO = new DatabaseUtilDAO();
		// The original posted string, not the parsed object, is what gets persisted.
		dUtilDAO.setAppPreferences("DG_OBJECT_TYPE_PREFERENCES", String.valueOf(incomingPreferencesJsonStr));
		// The in-memory DG preferences are refreshed only after the store call has run.
		ApplicationUtil.updateDGPreferences(incomingPreferencesJson);
		// The response text is fixed and does not reflect the store call's outcome.
		request.setAttribute("responseText", "successfully saved");
		return "responsePage";
	}
	
}
