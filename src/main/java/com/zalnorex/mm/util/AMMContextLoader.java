/*
 * Bootstraps the web application at startup. When Spring's context loader customizes the web
 * application context, the code finds the deployed application folder and reads a series of
 * properties files under WEB-INF. It copies their values into static fields of ApplicationUtil,
 * ApplicationConstants and other holders that the rest of the program reads later. Plain-text
 * passwords and the chatbot client secret are encrypted and written back to their files through
 * updatePropertiesFile. It then sets up database-backed caches, event listeners, the scheduler,
 * authorization, bundled connector and workflow packages, lineage loading and the automap models,
 * in an order where later steps read statics set by earlier ones.
 */
package com.zalnorex.mm.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.EmailUtil;
import com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob;
import com.ads.util.AMMDBTypesUtil;
import com.quarazo.util.TextUtil;
import com.raldaro.events.EventsManager;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingGridPropertyReader;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.MetadataPropertiesReader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditTrail;
import com.security.InputSanitizer;
import com.security.InstanceManager;
import com.security.CatalogResourceRegistry;
import com.security.AutomapModelHolder;
import com.security.DocumentCategorizerHolder;
import com.security.DocumentFiles;
import com.security.RolePermissionCache;
import com.security.SystemHelper;
import com.security.StartupTaskRunner;
import com.security.SqlQueryLoader;
import com.security.DataMigratorJobService;
import com.security.ConnectorXmlReader;
import com.security.ImportService;
import com.security.ImportOrchestrator;
import com.security.FormNameResolver;
import com.security.SchemaProvider;
import com.security.AesPropertiesLoader;
import com.security.SchedulerHolder;
import com.security.PathAuthorizationConfigurer;
import com.security.ConnectionHolder2;
import com.security.DiscoverAssetsIndex;
import com.security.LineageGraphEngine;

import jakarta.servlet.ServletContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerME;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.util.IOUtils;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.web.client.RestClientException;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

import weka.classifiers.trees.RandomTree;
import weka.core.SerializationHelper;

/**
 * Extends Spring's ContextLoaderListener so that customizeContext runs on the supplied web
 * application context before Spring refreshes it; all startup configuration of the program happens
 * inside that hook.
 */
public class AMMContextLoader extends ContextLoaderListener {
	public static final Logger logger = LogManager.getLogger(AMMContextLoader.class.getName());
	/**
	 * Process-wide authentication manager, null until setAuthenticationManager is called; nothing
	 * in this class assigns it otherwise.
	 */
	private static AuthenticationManager authenticationManager;
	
	/**
	 * The LDAP template and user search below are likewise held statically, filled only through
	 * their setters and read back through the getters.
	 */
	private static SpringSecurityLdapTemplate ldapTemplate;
	
	private static FilterBasedLdapUserSearch userSearch;



	/**
	 * Hands an already built context to ContextLoaderListener, which then initializes that context
	 * instead of creating its own.
	 */
	public AMMContextLoader(WebApplicationContext context) {
		super(context);
	}
	
	
	public static SpringSecurityLdapTemplate getLdapTemplate() {
		return ldapTemplate;
	}
	
	public static void setLdapTemplate(SpringSecurityLdapTemplate ldapTemplate) {
		AMMContextLoader.ldapTemplate = ldapTemplate;
	}
	
	@Override
	/*
	 * Initialize Security properties
	 */
	protected void customizeContext(final ServletContext ctxt, final ConfigurableWebApplicationContext ac) {
		String path;
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		// Makes the real path end with a separator so that every later concatenation such as path
		// + "WEB-INF" forms a valid path; for example "/opt/app" becomes "/opt/app/" when the
		// separator is "/".
		if( ! (path=ctxt.getRealPath("/")).endsWith("/") && ! path.endsWith("\\"))
			path = path + separator;
		ApplicationUtil.APP_CONTEXT_PATH = ctxt.getContextPath();
		ApplicationUtil.APP_PATH = path;
		DateFormatUtil.loadDateFormatsFromYaml();
		System.out.println("Path: "+path);
		String SECURITY_FOLDER = "WEB-INF"+separator+"configuration"+separator+"security";
		// Read first because the authentication, batch-size, lineage and password settings below
		// come from it; loadProperties returns an empty Properties object on a read error, so
		// those lookups then return null.
		Properties dbProperties = loadProperties(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"database"+separator+"database.properties"));
		Properties sparkProperties = new Properties();
		Properties diAESProperties = new Properties();
		Properties packagesProperties = new Properties();
		// Both readers take the application folder, which now ends with a separator.
		MappingGridPropertyReader.loadProperties(path);
		MetadataPropertiesReader.loadProperties(path);
		// If the AES file cannot be opened or loaded, AesPropertiesLoader.load is skipped and
		// startup continues with only a printed message.
		try (InputStream inputStream = Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"configuration"+separator+"properties"+separator+"di_aes.properties"))) {
			diAESProperties.load(inputStream);
			AesPropertiesLoader.load(diAESProperties);
		} catch (Exception e) {
			System.err.println("Could not load AES properties file!!!"+e.getMessage());
		}
		try {
			// These package properties are read again by importOnloadPackages for the override
			// mode and the retain options.
			try (InputStream inputStream = Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "packages" +ApplicationUtil.AMM_FILE_SEPERATOR+ "packages.properties"))) {
				packagesProperties.load(inputStream);
				ApplicationUtil.setPackagesProperties(packagesProperties);
			}
		} catch (IOException e) {
			System.err.println("Could not load packages properties file!!!  " + e.getMessage());
		}
		String webAuthenticationMechanism =dbProperties.getProperty("WebAuthenticationMechanism");
		String webserviceAuthenticationMechanism =dbProperties.getProperty("WebServiceAuthenticationMechanism");
		// Both flags default to "true"; only the exact word "false", in any case, turns them off,
		// so a value such as "no" leaves authorization enabled.
		String samlAuthorizationValue = dbProperties
				.getProperty("security.roles.authorization.saml.enabled", "true");
		String ldapAuthorizationValue = dbProperties
				.getProperty("security.roles.authorization.ldap.enabled", "true");
		ApplicationUtil.samlAuthorizationEnable = !"false".equalsIgnoreCase(samlAuthorizationValue);
		ApplicationUtil.ldapAuthorizationEnable = !"false".equalsIgnoreCase(ldapAuthorizationValue);
		ApplicationUtil.webAuthenticationMechanism = webAuthenticationMechanism;
		ApplicationUtil.webserviceAuthenticationMechanism = webserviceAuthenticationMechanism;
		// Matches by substring on the upper-cased trimmed value, so "ldap,saml" turns on both LDAP
		// and SAML, while a missing property becomes "" and turns on neither. When LDAP is chosen,
		// LDAPAdminGroupName and LDAPLoginAttribute must be present, because trim is called on
		// them directly.
		if( (StringUtils.defaultIfEmpty(StringUtils.trimToEmpty(webAuthenticationMechanism), "")).toUpperCase().contains("LDAP")
				|| (StringUtils.defaultIfEmpty(StringUtils.trimToEmpty(webserviceAuthenticationMechanism), "")).toUpperCase().contains("LDAP")) {
			ApplicationUtil.isLDAPEnabled = "true";
			ApplicationUtil.ldapAdminGroupName=dbProperties.getProperty("LDAPAdminGroupName").trim();
			ApplicationUtil.LDAPLoginAttribute=dbProperties.getProperty("LDAPLoginAttribute").trim();
		}
		// The SAML roles separator is stored as written, without trimming.
		if( (StringUtils.defaultIfEmpty(StringUtils.trimToEmpty(webAuthenticationMechanism), "")).toUpperCase().contains("SAML")
				|| (StringUtils.defaultIfEmpty(StringUtils.trimToEmpty(webserviceAuthenticationMechanism), "")).toUpperCase().contains("SAML")) {
			ApplicationUtil.isSAMLEnabled = "true";
			ApplicationUtil.SAMLRolesSeparator=dbProperties.getProperty("SAMLRolesSeparator");
		}

		// Declared outside the try so that the threshold, byte-array limit and node registration
		// below can still read it; after a failed load they get null values.
		Properties dbUtilProperties = new Properties();
		try (InputStream inputStream = Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"configuration"+separator+"properties"+separator+"Application.properties"))) {
			dbUtilProperties.load(inputStream);
			// Blank or missing delimiters fall back to ":" for lineage and "/" for BGM import.
			ApplicationConstants.LINEAGE_DELIMITER = ApplicationUtil.isNullOrEmpty(dbUtilProperties.getProperty("LINEAGE_DELIMITER"))?":":dbUtilProperties.getProperty("LINEAGE_DELIMITER");
			ApplicationConstants.BGM_IMPORT = ApplicationUtil.isNullOrEmpty(dbUtilProperties.getProperty("BGM_IMPORT"))?"/":dbUtilProperties.getProperty("BGM_IMPORT");
			ApplicationUtil.setexternalPath(dbUtilProperties.getProperty("external-path"));
			ApplicationUtil.setBigQueryMultiRegion(ApplicationUtil.parseBoolean(dbUtilProperties.getProperty("bigquery.scan.multiregion")));
			ApplicationUtil.setSDIThreadPoolProperties(dbUtilProperties);
			ApplicationUtil.setAIChatBotProperties(dbUtilProperties);

			// Secure AI Chatbot client secret in properties file
			CryptoLibrary cl = new CryptoLibrary();
			// Collects the keys to rewrite in Application.properties.
			LinkedHashMap<String, String> changedProperties = new LinkedHashMap<>();
			String genaiClientSecret = dbUtilProperties.getProperty("genai.client.secret");
			// A missing flag counts as false, so the secret is treated as plain text and encrypted
			// on first start.
			boolean encrypted = ApplicationUtil.parseBoolean(dbUtilProperties.getProperty("genai.client.secret.encrypted"), false);
			String tmpGenaiClientSecret;

			// A plain secret is sanitized, encrypted and written back together with a true flag.
			// The local copy and the flag are switched to the encrypted form so the decrypt branch
			// below restores the value in memory. For example, secret "abc" with no flag leaves
			// the file holding the ciphertext with genai.client.secret.encrypted=true, and
			// GENAI_CLIENT_SECRET ends up as "abc" again after the decryption below.
			if(!encrypted) {
				if(genaiClientSecret != null && !genaiClientSecret.isEmpty()) {
					tmpGenaiClientSecret = cl.encrypt(InputSanitizer.sanitize(genaiClientSecret));
					changedProperties.put("genai.client.secret", tmpGenaiClientSecret);
					changedProperties.put("genai.client.secret.encrypted", "true");
					updatePropertiesFile(ApplicationUtil.APP_PATH + "WEB-INF" + separator + "configuration" + separator + "properties" + separator + "Application.properties", changedProperties, true);
					genaiClientSecret = tmpGenaiClientSecret;
					encrypted = true;
				} else {
					logger.error("genai.client.secret property is null or empty. Encryption will be skipped.");
				}
			}

			// Each of these lookups keeps the constant's current value when its key is absent.
			ApplicationConstants.GENAI_CLIENT_ID = dbUtilProperties.getProperty("genai.client.id", ApplicationConstants.GENAI_CLIENT_ID);
			// Where the chatbot's AI service answers: its base URL, its token URL and the licence number it is sent.
			ApplicationConstants.GENAI_API_URL = dbUtilProperties.getProperty("genai.api.url", ApplicationConstants.GENAI_API_URL);
			ApplicationConstants.GENAI_TOKEN_URL = dbUtilProperties.getProperty("genai.token.url", ApplicationConstants.GENAI_TOKEN_URL);
			ApplicationConstants.GENAI_CLIENT_LICENSE_NUMBER = dbUtilProperties.getProperty("genai.client.license.number",
					ApplicationConstants.GENAI_CLIENT_LICENSE_NUMBER);

			// An absent or empty secret yields "", a plain one is used as is, and an encrypted one
			// is decrypted and unsanitized.
			if(genaiClientSecret == null || genaiClientSecret.isEmpty()) {
				ApplicationConstants.GENAI_CLIENT_SECRET = "";
			} else if(!encrypted) {
				ApplicationConstants.GENAI_CLIENT_SECRET = genaiClientSecret != null ? genaiClientSecret : "";
			} else {
				try {
					// A decryption failure leaves the secret empty and lets startup go on instead
					// of stopping it.
					ApplicationConstants.GENAI_CLIENT_SECRET = InputSanitizer.unsanitize(cl.decrypt(genaiClientSecret));
				} catch (Exception exception) {
					logger.error("Failed to decrypt AI Chatbot client secret", exception);
					ApplicationConstants.GENAI_CLIENT_SECRET = "";
				}

			}
		} catch (IOException e) {
			System.err.println("Could not load Application properties file!!! "+e.getMessage());
		}
		// Reads dbUtilProperties even when Application.properties failed to load, so the parsers
		// below then receive null.
		ApplicationUtil.setRestApiThreshold(ApplicationUtil.parseInt(dbUtilProperties.getProperty("rest.api.limit.threshold")));
		//Load the Salesforce REST API endpoints
		ApplicationUtil.setSalesforceRESTAPITokenEndpoint(dbUtilProperties.getProperty("com.ads.mm.db.util.salesforce.rest.api.token"));
		ApplicationUtil.setSalesforceRESTAPITableEndpoint(dbUtilProperties.getProperty("com.ads.mm.db.util.salesforce.rest.api.tables"));
		ApplicationUtil.setSalesforceRESTAPIColumnEndpoint(dbUtilProperties.getProperty("com.ads.mm.db.util.salesforce.rest.api.columns"));
		ApplicationUtil.setSalesforceRESTAPICommentEndpoint(dbUtilProperties.getProperty("com.ads.mm.db.util.salesforce.rest.api.column.comments"));
		
		String syncLineageMetadataOnStartup = dbProperties.getProperty("SYNC_LINEAGE_METADATA_ON_START_UP");
		// Only the word "true", in any case, enables the lineage sync; missing or any other value
		// disables it.
		ApplicationConstants.SYNC_LINEAGE_METADATA_ON_START_UP = ApplicationUtil.isNullOrEmpty(syncLineageMetadataOnStartup)?false:"true".equalsIgnoreCase(syncLineageMetadataOnStartup);
		String constDIBatchSize = dbProperties.getProperty("SAAS_BATCH_SIZE");
		// SAAS_BATCH_SIZE must be an integer; a missing or non-numeric value makes parseInt throw,
		// and that exception leaves this method without running the remaining startup steps.
		ApplicationConstants.CONST_DI_BATCH_SIZE = Integer.parseInt(constDIBatchSize);
		// Sets the maximum byte-array size Apache POI may allocate; the same integer rule applies
		// to BYTE_ARRAY_MAX_OVERRIDE.
		IOUtils.setByteArrayMaxOverride(Integer.parseInt(dbUtilProperties.getProperty("BYTE_ARRAY_MAX_OVERRIDE")));
		Properties attachmentProperties = new Properties();
		// On failure attachmentProperties stays empty, so the document, temp and URL settings
		// below are null.
		try (InputStream inputStream = Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"configuration"+separator+"properties"+separator+"iccdocuments.properties"))) {
			attachmentProperties.load(inputStream);
		} catch (IOException e) {
			System.err.println("Could not load ICCDocument properties file!!! "+e.getMessage());
		}
		try (InputStream inputStream = Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"configuration"+separator+"properties"+separator+"sparkconfiguration.properties"))) {
			sparkProperties.load(inputStream);
			ApplicationUtil.setSparkProperties(sparkProperties);
		} catch (IOException e) {
			System.err.println("Could not load Spark properties file!!! "+e.getMessage());
		}
		
		// Kept locally and applied only later, after the database-backed setup, through
		// setDocumentsBasePath.
		String documentsPath = attachmentProperties.getProperty("DocumentsPath");	
		ApplicationUtil.setDiscoverAssetsPath(attachmentProperties.getProperty("DiscoverAssetsPath"));
		
		ApplicationUtil.setApplicationBaseURL(attachmentProperties.getProperty("ApplicationURL"));	
		ApplicationUtil.setApplicationTempPath(attachmentProperties.getProperty("ApplicationTempPath"));
		// Only a warning: a missing temp directory does not stop startup, but uploads and
		// downloads depend on it.
		if (!Files.isDirectory(Paths.get(FilenameUtils.normalize(attachmentProperties.getProperty("ApplicationTempPath"))))) {
			logger.warn("DIS Application unable to find temp Directory path specified in iccdocuments.properties. "
					+ "This causes side effects for Upload and download files from DIS Application. "
					+ "Please create appropriate directory with Read, Write permissions for temp files.");
		}
		ApplicationUtil.setWhitelistFileExtension(attachmentProperties.getProperty("WhitelistFileExtension"));
		
	
		//Load Connection Initializer Properties
		List<String> connectionInitializers = new ArrayList<>();
		// Reads the file line by line in the configured character set; on failure the empty list
		// created above is registered instead.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Files.newInputStream(Paths.get(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"configuration"+separator+"properties"+separator+"connection.init.properties")), ApplicationConstants.CHARACTER_SET_ENCODING))) {
			connectionInitializers = TextUtil.getDataFromReader(in);
		} catch (IOException e) {
			System.err.println("Could not load Connection Initializer properties file!!! "+e.getMessage());
		}
		ApplicationUtil.setConInitializerList(connectionInitializers);
		// The pool receives the properties as loaded; the encryption below rewrites only the file,
		// not this in-memory object.
		ADSConnectionPool.setProperties(dbProperties);
		LinkedHashMap<String, String> changedProperties = new LinkedHashMap<>();
		CryptoLibrary cl = new CryptoLibrary();
		// Each password whose flag is not true is sanitized, encrypted and queued together with
		// its flag set to true; the next start then finds the flag and skips it.
		String passwordEncrypted = dbProperties.getProperty("PasswordEncrypted");
		if(!ApplicationUtil.parseBoolean(passwordEncrypted, false)) {
			changedProperties.put("Password", cl.encrypt(InputSanitizer.sanitize(dbProperties.getProperty("Password"))));
			changedProperties.put("PasswordEncrypted", "true");
		}

		String isLDAPServerPasswordEncrypted = dbProperties.getProperty("IsLDAPServerPasswordEncrypted");
		if(!ApplicationUtil.parseBoolean(isLDAPServerPasswordEncrypted, false)) {
			// Depends on isLDAPEnabled having been set by the authentication check above, so the
			// LDAP password is encrypted only when LDAP is in use.
			if ("true".equalsIgnoreCase(ApplicationUtil.isLDAPEnabled)) {
				changedProperties.put("IsLDAPServerPasswordEncrypted", "true");
				changedProperties.put("LDAPServerPassword", cl.encrypt(InputSanitizer.sanitize(dbProperties.getProperty("LDAPServerPassword"))));
			}
		}

		String repmPasswordEncrypted = dbProperties.getProperty("ReportingManager_PasswordEncrypted");
		if(!ApplicationUtil.parseBoolean(repmPasswordEncrypted, false)) {
			changedProperties.put("ReportingManager_Password",
					cl.encrypt(InputSanitizer.sanitize(dbProperties.getProperty("ReportingManager_Password"))));
			changedProperties.put("ReportingManager_PasswordEncrypted", "true");
		}
		// All queued changes go to database.properties in one rewrite; inserting is allowed so a
		// flag key that is absent from the file gets appended.
		if(changedProperties.size()>0)
			updatePropertiesFile(ApplicationUtil.APP_PATH+"WEB-INF"+separator+"database"+separator+"database.properties", changedProperties, true);
		//load sql
		SqlQueryLoader.loadQueries(path);
		StartupTaskRunner.run();
		
		// A failure while loading configured datatypes is logged at debug level only and does not
		// stop startup.
		try {
			AMMDBTypesUtil.loadConfiguredDatatypes();
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
		}		

		EmailUtil.initEmailService();

		// Reads the loop limit from the application preferences table; a null value keeps the
		// current default, and a non-numeric value is logged and also keeps it.
		try {
			String maxLoops = null;
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			if ((maxLoops = dbUtilDAO.getAppPreferences("AMM_CFX_WORKFLOW_MAX_LOOPS")) != null) {
				ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS = Integer.parseInt(maxLoops);
			}
		} catch (NumberFormatException e) {
			logger.error("Exception Occured in AMM_CFX_WORKFLOW_MAX_LOOPS ", e);
		}

		MastersBag.loadMastersBag();
		
		// Runs after the connection pool has its properties, since the date format and time zone
		// come from the database.
		DateFormatUtil dtf = new DateFormatUtil();
		dtf.configureDateFormatFromDatabase();
		dtf.getDbTimeZone();
		ApplicationUtil.setDocumentsBasePath(documentsPath);
		ApplicationUtil.initHistoryTypeIds();
		// The language map is also published in the servlet context under "ALL_LANGUAGES_HASH_MAP"
		// for other code to read.
		HashMap<String, String> ALL_LANGUAGES_MAP = LanguageUtil.loadProperties(ctxt);
		LanguageUtil.createLanguageRelationHierchyMap();
		ctxt.setAttribute("ALL_LANGUAGES_HASH_MAP", ALL_LANGUAGES_MAP);
		ApplicationUtil.setRelativeObjectDocumentPathsIfNotMigrated();

		ApplicationUtil.loadDGPreferences();
		SystemHelper systemHelper = new SystemHelper();
		try {
			// Any failure here is printed and startup continues.
			SystemHelper.refreshSystemCache();
		} catch (DaoException e) {
			System.err.println("Could not be encrypt System Manager Environment Passwords!!! " + e.getMessage());
		} catch (Exception e) {
			System.err.println("Could not be encrypt System Manager Environment Passwords!!! " + e.getMessage());
		}
		// Registers this node using the Application.properties values, before instances and events
		// are refreshed below.
		ApplicationUtil.registerNode(dbUtilProperties);
		// The stored event listeners are registered again, and from then on the events other
		// instances left for this one are handled every repeat period.
		EventsManager eventsManager = EventsManager.getInstance();
		eventsManager.loadListeners();
		InstanceManager.getInstance().refreshInstances();
		// A ScheduledExecutorService runs the manager first after the startup delay and then once
		// every repeat period, measured in EventsManager's time unit.
		eventsManager.scheduler.scheduleAtFixedRate(eventsManager, EventsManager.getStartupDelay(), EventsManager.getRepeatPeriod(), EventsManager.timeUnit);
		// The scheduler is configured here from the database properties but started only as the
		// last step of this method.
		SchedulerHolder.configure(dbProperties);
		SchemaProvider.initialize();
		RolePermissionCache.load();
		Authorizer.initialize(ctxt.getContextPath());
		// Ends every session in the application as part of startup.
		Authorizer.logoutAndInvalidateAllSessions();
		/*
		 * Delete the temp documents Folder 
		 */
		
		String tempFileColder= ApplicationUtil.APPLICATION_TEMP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"temp";
		File tempFolder = new File(tempFileColder);
		DocumentFiles dcUtil = new DocumentFiles();
		if(tempFolder.exists())
			dcUtil.clearFolder(tempFileColder);
		
		CatalogResourceRegistry catRegistry = new CatalogResourceRegistry();

		// Registers classpath catalog resources under fixed names; the stream passed is whatever
		// getResourceAsStream returns for that path.
		CatalogResourceRegistry.register("MAPPING_ETL_PREVIEW", catRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/mappingpreview/MappingPreview.cat"));
		CatalogResourceRegistry.register("AMM_GENERATE_DDL", catRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/GenerateDDL.cat"));
		
		// Both blocks use the same flag: the bundled packages are imported first, then the import
		// orchestrator is initialized and started.
		if(ApplicationUtil.isSmartConnectorEnabled())
		{
			importOnloadPackages();
		}
		
		//Add OTB SmartConnecotrs for sdi
		if (ApplicationUtil.isSmartConnectorEnabled()) {
		    ImportOrchestrator orchestrator = new ImportOrchestrator();
		    orchestrator.initialize();
		    orchestrator.start();
		}
   		ConnectionHolder2.init();
		
		// The loader receives the separator before it loads the nodes.
		WorkflowNodesLoader.initialize(separator);
		WorkflowNodesLoader.loadNodes();
		ApplicationUtil.loadTriggerTitles();
		FormNameResolver.resolve();
		
		try {
			// Only the lineage master node loads the graph, and it does so on a new thread so the
			// rest of startup does not wait for it. The surrounding try covers only the
			// master-node check and the thread start; exceptions raised inside the thread do not
			// reach it.
			if(ApplicationUtil.isLineageMasterNode()){
				new Thread(()->{
					try{
						// The value is trimmed before parsing, so " 600 " gives 600; a blank or
						// non-numeric value falls back to 1800 seconds.
						AuditTrail.setSleepTime(Long.parseLong(dbProperties.getProperty("LINEAGE_SYNC_MAX_SLEEP_TIME", "1800").trim()));
					}catch(NumberFormatException e){
						AuditTrail.setSleepTime(1800l);
						logger.error("Exception occured while setting LINEAGE_SYNC_MAX_SLEEP_TIME from properties file. Hence a default value of 1800 seconds will be set.", e);
					}
					// Resets the audit state before the graph is imported and loaded, then records
					// a zero entry when loading is done.
					AuditTrail.reset();
					LineageGraphEngine.importJGraph();
					LineageGraphEngine.loadGraph2();
					AuditTrail.record(0, null);
				}).start();
			}
		} catch (RestClientException e) {
			logger.error("Exception occured while loadGraph, Master Node is down ", e.getMessage());
		}
		/***Set DI Ratings table is available or not for BGM start up**/
		checkDIRatingsTableForBgm();
		// These preference and cleanup updates run after the master data and application
		// preferences have been loaded above.
		ApplicationUtil.setBGMFixedObjectTypes();
		
		ApplicationUtil.setApplicationPreferencesOnStartup();
		
		ApplicationUtil.updateDQConfigConstants();

		ApplicationUtil.updateProfilingType();

		ApplicationUtil.updateDQFields();
		
		ApplicationUtil.updateMapCleanupConfigConstants();
		ApplicationUtil.updateEnvCleanupConfigConstants();
		ApplicationUtil.updateCleanupHistoryRetentionPeriod();
		
		// Path based Authorization
		String pathAuthConfigPath = ApplicationUtil.APP_PATH + "WEB-INF" + separator + "configuration" + separator + "yml" + separator + "pathauthorizationconfig" + separator;
		PathAuthorizationConfigurer.getInstance().load(pathAuthConfigPath);
		
		DiscoverAssetsIndex.initializeIndexes();
		ApplicationUtil.cacheLoginSettings();
		ApplicationUtil.updateREPMReportsHistoryPath();
		DiscoverAssetsDataSyncJob.scheduleDiscoverAssetsDataSync();

		syncMigratorJobsStatus();

		// The datatype score path is stored statically; the same file is then opened below as the
		// categorizer's model stream.
		AutomapModelHolder.datatypeScorePath = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "automap_models" + ApplicationUtil.AMM_FILE_SEPERATOR + "Automap_datatype_score.bin";

		// The .bin stream feeds the document categorizer, while the physical-to-logical RandomTree
		// is deserialized separately from the .model file. Any failure, such as a missing file or
		// a failed cast, is logged and leaves the model holders unset by this method.
		try (InputStream tempStream = Files.newInputStream(Paths.get(AutomapModelHolder.datatypeScorePath))) {
			AutomapModelHolder.physicalLogicalScoreModel = (RandomTree) SerializationHelper.read(
					ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "automap_models"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Automap_physical_logical_score.model");

			DoccatModel categorizerModel = new DoccatModel(tempStream);
			DocumentCategorizerHolder.categorizer = new DocumentCategorizerME(categorizerModel);

		} catch (Exception e) {
			logger.error("Exception occured in customizeContext() method: " + e.getMessage(), e);
		}
		
		ApplicationUtil.loadBusinessEntityTypes();
		// Started last, so scheduled jobs begin only after the caches and settings above are in
		// place.
		SchedulerHolder.start();
	}
	
	/**
	 * Returns an empty Properties object when the file cannot be read, so callers get null for
	 * every key instead of an exception. The error message names the database file whichever path
	 * is passed.
	 */
	private Properties loadProperties(Path properties) {
		Properties propetries = new Properties();
		try (InputStream inputStream = Files.newInputStream(properties)) {
			propetries.load(inputStream);
		} catch (IOException e) {
			System.err.println("Could not load database properties file!!!  " + e.getMessage());
		}
		return propetries;
	}

	/**
	 * Returns whatever setUserSearch stored last, or null.
	 */
	public static FilterBasedLdapUserSearch getUserSearch() {
		return userSearch;
	}

	public static void setUserSearch(FilterBasedLdapUserSearch userSearch) {
		AMMContextLoader.userSearch = userSearch;
	}
	
	/**
	 * Update Properties File with the changed values
	 * @param filePath the properties file to rewrite
	 * @param changedProperties the keys and values to set
	 * @param insertIfNotExist append keys that are not yet in the file
	 */
	@SuppressWarnings("unchecked")
	private static void updatePropertiesFile(String filePath, LinkedHashMap<String, String> changedProperties, boolean insertIfNotExist)
	{
	StringBuilder sb = new StringBuilder();
	String key;
	// Stays null when inserting is off; every use below is guarded by the same flag.
	List<String> processedKeys = null;
	if(insertIfNotExist)
		processedKeys = new ArrayList<>();
	try {
			Writer out = null;
			// The whole file is read before anything is written, so a read failure leaves the file
			// untouched.
			List<String> data = TextUtil.getDataFromFile(filePath);
			for(Iterator<String> it = data.iterator(); it.hasNext();)
			{
				String line = it.next();
				key = parseKey(line);
				String newValue = changedProperties.get(key);
				if(newValue!=null){
					// A replaced line loses any spacing around '=' it had, since only the key and
					// the new value are written.
					sb.append(key).append('=').append(newValue).append("\r\n");
					if(insertIfNotExist)
						processedKeys.add(key);
				}else
					sb.append(line).append("\r\n");
			}
			// Appended keys follow the map's insertion order, which the LinkedHashMap keeps.
			if(insertIfNotExist)
			{
				for(Map.Entry<String, String> entry :changedProperties.entrySet())
				{
					key = entry.getKey();
					if(!processedKeys.contains(key))
						sb.append(key).append('=').append(changedProperties.get(key)).append("\r\n");
				}
			}
			File file = new File(filePath);
			 try {
				 // Files.newOutputStream truncates an existing file by default, so the buffer
				 // replaces the old content completely.
				 out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), ApplicationConstants.CHARACTER_SET_ENCODING);
				 out.write(sb.toString());
			 } finally {
				 if(out!=null)
					 out.close();
			 } 
		 } catch (Exception e) {
			 // Failures are logged at debug level only, and the caller is not told.
			 logger.debug("Exception Occured ",e);
		 } 
	}	
	/**
	 * Method to parse a key from the string passed
	 * @param line the line to get a key from
	 * @return the text before the first '=', or the whole string if there is none
	 */
	private static String parseKey(String line)
	{
		// For a null line the index stays -1 and null is returned; in "a=b=c" only the text before
		// the first '=' counts, giving "a".
		int index=-1;
		if(line!=null){
			index = line.indexOf('=');
		}
		if(index >=0)
			return line.substring(0, index);
		return line;
	}
	public static AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}
	/**
	 * Called by other code that builds the authentication manager; the getter above returns it.
	 */
	public static void setAuthenticationManager(
			AuthenticationManager authenticationManager) {
		AMMContextLoader.authenticationManager = authenticationManager;
	}
	
	
	/**
	 * Checks if a table exists in the database.
	 * 
	 */
	public static void checkDIRatingsTableForBgm() {
		// Stores whether the di_ratings table exists; on SQLException the flag keeps its previous
		// value.
		try {
			ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE = DatabaseUtil.isTableExist("di_ratings");
		} catch (SQLException e) {
			logger.error("Exception Occured in BGM_IS_DI_RATINGS_AVAILABLE ", e);
		}
	}

	/**
	 * Imports each .acp package in the application's packages folder as the "Administrator" user.
	 * Each package is unzipped into a temp folder and its top-level XML files are imported as
	 * workflows or connectors. A package is deleted once anything from it was imported. Any
	 * exception that reaches the outer catch stops the remaining packages and only its message is
	 * logged.
	 */
	public static void importOnloadPackages() {
		try {
			String userid = "Administrator";
			
			// Only regular files directly in the folder are considered; a folder that cannot be
			// listed ends the whole import through the outer catch.
			List<File> packages = Files.list(Paths.get(ApplicationUtil.APP_PATH+ ApplicationUtil.AMM_FILE_SEPERATOR+ "packages")).map(Path::toFile).filter(File::isFile).collect(Collectors.toList());
			
			
			UserDetails userDetails = null;
			try {
				// If the user lookup fails, userDetails stays null and is passed to both import
				// services as it is.
				userDetails = new UserDao().getUserDetailsByUserId(userid);
			} catch (DaoException e) {
				logger.error("Exception Occured in getUserDetailsByUserId ",e);
			}
		
			// The name is "Administrator_" plus the current time in milliseconds, computed once,
			// so every package reuses the same extract folder, which is deleted and recreated for
			// each one.
			String tempFolderName = userid + "_" + new Date().getTime();
			ImportService connectorService = new ImportService(userDetails);
			ImportService workflowService = new ImportService(userDetails);
			ImportOrchestrator orchestrator = new ImportOrchestrator();
			for(File file: packages) {
				if ( "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(file.getAbsolutePath()))) {
					String mode = "skip";
				
					// Boolean.valueOf returns false for null or anything other than "true", so a
					// missing setting means "skip" and each retain option below is false.
					if(Boolean.valueOf(ApplicationUtil.getPackagesProperties().getProperty("cfx.import.existing.override"))==true)
						mode= "override";
					Map<String, Boolean> overrideOptions = new HashMap();
				overrideOptions.put("retainProfiles",Boolean.valueOf(ApplicationUtil.getPackagesProperties().getProperty("cfx.import.existing.override.retainProfiles")));
				overrideOptions.put("retainFormValues",Boolean.valueOf(ApplicationUtil.getPackagesProperties().getProperty("cfx.import.existing.override.retainFormValues")));
				overrideOptions.put("retainWorkflows",Boolean.valueOf(ApplicationUtil.getPackagesProperties().getProperty("cfx.import.existing.override.retainWorkflows")));
				overrideOptions.put("retainScheduledJobs",Boolean.valueOf(ApplicationUtil.getPackagesProperties().getProperty("cfx.import.existing.override.retainScheduledJobs")));
				boolean isCodeGen = false;
				String extractPath = ApplicationUtil.APPLICATION_TEMP_PATH + "CODE_GEN_XML" +
						ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName;
				File extractedDirectory = new File(extractPath);
					// A leftover folder with the same name is removed first; if the folder cannot
					// be created, this package is skipped.
					if (extractedDirectory.exists()) {
						ApplicationUtil.deleteFolder(extractPath);
					}
				
				if (!extractedDirectory.exists()) {
					if (!extractedDirectory.mkdirs()) {
						logger.error("Failed to create directory" + extractPath);
						continue;
					}
				}
		
					extractedDirectory = new File(extractPath);
				// Unzip Connectors File to Temp
					ApplicationUtil.unzip(file, extractedDirectory);
					File[] installedConnectorFiles = extractedDirectory.listFiles();
					if (installedConnectorFiles != null) {
						for (int i = 0; i < installedConnectorFiles.length; i++) {
							File connectorFile = installedConnectorFiles[i];
							String connectorFileName = connectorFile.getName();
							// Takes the text after the last '.'; a name without a dot yields the
							// whole name, since -1 + 1 is 0. For example "conn.xml" gives "xml".
							String connectorFileExtension = connectorFileName.substring(connectorFileName.lastIndexOf(46) + 1,
									connectorFileName.length());
							String inputFile = connectorFile.getAbsolutePath();
							// Only XML files at the top level of the extracted folder are
							// imported; subfolders such as CATFX are passed to the workflow import
							// as a path instead.
							if (!connectorFile.isDirectory() && "xml".equalsIgnoreCase(connectorFileExtension)) {
								// The root element decides the route: "Workflows" goes to the
								// workflow import, and every other result, including "" and
								// "Cats", is read as connectors.
								if(getRootNodeName(inputFile).equalsIgnoreCase("Workflows")) {
									Collection workflows = ConnectorXmlReader.readWorkflows(inputFile);
									RequestStatus requestStatus = workflowService.importWorkflows(workflows, userid, mode, extractedDirectory.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX");
									if (requestStatus.isRequestSuccess()) {
										// A successful import counts as a change unless its status
										// says the existing workflows were kept; the orchestrator
										// receives the workflows in both cases.
										if (requestStatus.getStatusNumber() != ImportService.WORKFLOWS_KEPT) {
											isCodeGen = true;
										}
										orchestrator.importWorkflows(workflows,userDetails);
									} else {
										logger.error("Failed to import connector: {} , {} ", connectorFileName, requestStatus.getStatusMessage());
									}
								} else {
								Collection connectorsList = ConnectorXmlReader.readConnectors(inputFile);
								// A null result marks a connector in an older format; it is logged
								// and skipped without stopping the loop.
								if (connectorsList == null) {
									logger.error("Failed to import connector:", connectorFileName+", Your connector is older version, please upgrade the connector");
									
								} else {
									RequestStatus requestStatus = connectorService.importConnectors(connectorsList, userid, mode, overrideOptions,extractedDirectory.getAbsolutePath());
									if (requestStatus.isRequestSuccess()) {
										orchestrator.importConnectors(connectorsList,userDetails);
										// As with workflows, any success status other than
										// TEMPLATES_KEPT marks the package as having changed
										// something.
										if (requestStatus.getStatusNumber() != ImportService.TEMPLATES_KEPT) {
											isCodeGen = true;
										}
									} else {
										logger.error("Failed to import connector: {} , {}" , connectorFileName , requestStatus.getStatusMessage());
									}
								}
							}
							}
						}
						// A package that changed something is deleted so it is not imported again
						// on the next start; if deletion fails, the exception ends the import of
						// every remaining package.
						if (isCodeGen) {
							if(!file.delete()){
								throw new Exception("Unable to delete the File");
							}
						}
					}
					// The extracted folder is removed after each package, whatever the outcome of
					// its import.
					if(extractedDirectory.exists())
						ApplicationUtil.deleteFolder(extractPath);
			}}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}


	/**
	 * Finds the root element by plain substring search rather than XML parsing. An opening tag
	 * needs a space after the name ("<Workflows " or "<work:Workflows "), and both the opening and
	 * the closing tag must be found past index 0. The checks run in order and later matches
	 * overwrite earlier ones, so a file containing both Workflows and Cats tags returns "Cats".
	 */
	public static String getRootNodeName(String inputFile) {
		String rootNodeName="";
		try{
			String fileContent=ApplicationUtil.readFileContent(inputFile);
			// Empty content, or a read error caught below, leaves the result as "".
			if (!ApplicationUtil.isNullOrEmpty(fileContent, true)) {
				
				int workflowsOpenIndex=fileContent.indexOf("<Workflows ");
				int workflowsCloseIndex=fileContent.indexOf("</Workflows>");
				if(workflowsOpenIndex>0 && workflowsCloseIndex>0) {
					rootNodeName="Workflows";
				}
				
				// Root element with a namespace prefix
				int prefixedWorkflowsOpenIndex=fileContent.indexOf("<work:Workflows ");
				// Uses lastIndexOf for the closing tag; only whether the index is positive
				// matters.
				int prefixedWorkflowsCloseIndex=fileContent.lastIndexOf("</work:Workflows>");
				if(prefixedWorkflowsOpenIndex>0 && prefixedWorkflowsCloseIndex>0) {
					rootNodeName="Workflows";
				}

				int catsOpenIndex=fileContent.indexOf("<Cats");
				int catsCloseIndex=fileContent.indexOf("</Cats>");
				if(catsOpenIndex>0 && catsCloseIndex>0) {
					rootNodeName="Cats";
				}

				// Root element with a namespace prefix
				int prefixedCatsOpenIndex=fileContent.indexOf("<cat:Cats ");
				int prefixedCatsCloseIndex=fileContent.indexOf("</cat:Cats>");
				if(prefixedCatsOpenIndex>0 && prefixedCatsCloseIndex>0) {
					rootNodeName="Cats";
				}
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage());
		}
		return rootNodeName;
	}


	/**
	 * Synchronizes the status of migrator jobs.
	 */
	private void syncMigratorJobsStatus() {
		// Built with a null argument and asked to bring the stored import job statuses up to date;
		// runs during startup after the discover-assets sync has been scheduled.
		DataMigratorJobService udoJobService = new DataMigratorJobService(null);
		udoJobService.syncImportJobsStatus();
	}

}
