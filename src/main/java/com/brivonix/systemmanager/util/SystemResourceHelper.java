/*
 * Wraps environment-persistence and metadata-loading calls for system environments and system
 * documents, turning data-access failures into default results such as false, null, an empty list
 * or a fresh status object. Most methods build a new persister per call and delegate to it; the
 * larger ones coordinate multi-step deletions. Environment creation can first register an external
 * data-profiling source through buildExternalProfileDataSource, then store the returned connection
 * id on the new environment once its row exists. The single-environment delete paths run their
 * core steps in one transaction in a fixed order: technical properties, category links, documents,
 * columns before tables, then the environment row. Form-scope, workflow, job, lineage and event
 * cleanup follow only after a successful commit.
 */
package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.SystemDocumentForm;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.DatabaseInformation;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.events.EventsManager;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.EnvironmentPersister;
import com.security.DataProfileJobScheduler;
import com.security.EventFilterBuilder;
import com.security.FormDao;
import com.security.FormFetcher;
import com.security.DocumentService2;
import com.ads.sm.externaldataprofile.util.ExternalUtilOld;
import com.security.CategoryLinkDeleter;
import com.security.WorkflowStatusService;
import com.security.WorkflowNodeService;
import com.security.ConnectionHolder2;
import com.security.LineageGraphEngine;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Internal calls build a second helper with no user, and only for methods that never read
 * userDetails.
 */
public class SystemResourceHelper {

	/**
	 * Acting user; null when the no-argument constructor is used. It is passed to persisters and
	 * workflow services, and its user id names the events fired by deleteSMEnvironment and
	 * deleteAllSystemEnvironments, so those two need the user-bearing constructor.
	 */
	private final UserDetails userDetails;

	private static final Logger logger = LogManager.getLogger(SystemResourceHelper.class);

	public SystemResourceHelper() {
		this.userDetails = null;
	}

	public SystemResourceHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * A DaoException yields a fresh RequestStatus instead of propagating, so callers must inspect
	 * the status rather than catch.
	 */
	public RequestStatus addSystemDocuments(SystemDocumentForm resourcevo) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.addSystemDocument(resourcevo);
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	/**
	 * Returns false both when the persister reports no update and when it throws a DaoException.
	 */
	public boolean updateSystemDocument(SystemDocumentForm resourcevo) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.updateSystemDocument(resourcevo);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Delegates by document id and system id; a DaoException is reported as false.
	 */
	public boolean deleteSystemDoc(String sysDocId, String sysId) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.deleteSystemDocumentById(sysDocId, sysId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Raw list of documents; a failure gives an empty list, which validateSysteDocName then treats
	 * as no name clash.
	 */
	public List getAllSystemDocuments(String sysId) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.getAllSystemDocuments(sysId);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	/**
	 * On failure an empty value object is returned, never null, so callers cannot tell failure
	 * from a blank record by a null check.
	 */
	public SystemDocumentVO getSystemDocById(String sysDocId) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.getSystemDocumentById(sysDocId);
		} catch (DaoException e) {
			return new SystemDocumentVO();
		}
	}

	/**
	 * The persister fills the supplied form; on failure a new empty form is returned and the
	 * caller's form is not returned.
	 */
	public SystemDocumentForm getSystemDocDetailsById(String sysDocId, SystemDocumentForm sysDocForm) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.loadSystemDocumentForm(sysDocId, sysDocForm);
		} catch (DaoException e) {
			return new SystemDocumentForm();
		}
	}

	/**
	 * Delegates to the three-argument overload with no file bytes and an empty file name; any
	 * exception, not only DaoException, becomes a fresh status.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm sysEnvForm) {
		try {
			return addSystemEnvironment(sysEnvForm, null, "");
		} catch (Exception e) {
			return new RequestStatus();
		}
	}

	/**
	 * Exceptions are logged and the status created before the call is returned unchanged.
	 */
	public RequestStatus saveExternalProfileID(int environmentId, String dataSourceId, boolean externalProfileFlag) {
		EnvironmentPersister sysEnvPersister = new EnvironmentPersister(userDetails);
		RequestStatus requestStatus = new RequestStatus();

		try {
			requestStatus = sysEnvPersister.saveExternalProfileId(environmentId, dataSourceId, externalProfileFlag);
		} catch (Exception e) {
			SystemResourceHelper.logger.error("Exception occured in saveExternalProfileID() method : " + e.getMessage(), e);
		}

		return requestStatus;
	}

	/**
	 * Updates by system id rather than by environment id, through a static persister method;
	 * exceptions are logged and the initial status is returned.
	 */
	public RequestStatus updateSysEnvsExtProfileIdWithSysId(int systemId, int dataSourceId, boolean externalProfileFlag) {
		EnvironmentPersister sysEnvPersister = new EnvironmentPersister(userDetails);
		RequestStatus requestStatus = new RequestStatus();

		try {
			requestStatus = EnvironmentPersister.updateExternalProfileId(systemId, dataSourceId, externalProfileFlag);
		} catch (Exception e) {
			SystemResourceHelper.logger.error("Exception occured in updateSysEnvsExtProfileIdWithSysId() method : " + e.getMessage(), e);
		}

		return requestStatus;
	}

	/**
	 * Persists a new environment, encrypting its secret, and when data-quality sync is on,
	 * registers an external data source first and links its id afterwards.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm sysEnvForm, byte[] data, String fileName) {
		EnvironmentPersister sysEnvPersister = new EnvironmentPersister(userDetails);
		CryptoLibrary cryptoLib = new CryptoLibrary();
		RequestStatus dsRequestStatus;
		String dataSource_Id = null;

		try {
			// The external source is created first (an empty id means create); if that fails the
			// environment is never persisted, the external validation text moves to the
			// description and the message becomes a fixed marker the caller can test.
			if (sysEnvForm.isDataQualitySyncEnabled()) {
				dsRequestStatus = buildExternalProfileDataSource(sysEnvForm, "");
				if (!dsRequestStatus.isRequestSuccess()) {
					dsRequestStatus.setStatusDescription(dsRequestStatus.getStatusMessage());
					dsRequestStatus.setStatusMessage("dqlabsfailure");
					return dsRequestStatus;
				} else {
					// Held until the environment row exists, since the link needs the new
					// environment id.
					dataSource_Id = dsRequestStatus.getId();
				}
			}

			// Flat-file types carry no credential, so the secret is cleared; for other types a
			// non-null secret is encrypted in place on the caller's form.
			if (!ApplicationConstants.METADATA_FLAT_FILES.contains(sysEnvForm.getDataBaseType())) {
				if (sysEnvForm.getSecretCode() != null) {
					sysEnvForm.setSecretCode(cryptoLib.encrypt(sysEnvForm.getSecretCode()));
				}
			} else {
				sysEnvForm.setSecretCode(null);
			}

			// The creator is copied into the updated-by and last-modified fields so a new row
			// starts with one owner; each timestamp comes from its own CommonDao.getDateTime call.
			sysEnvForm.setCreatedBy(sysEnvForm.getCreatedBy());
			sysEnvForm.setUpdatedUser(sysEnvForm.getCreatedBy());
			sysEnvForm.setLastModifiedBy(sysEnvForm.getCreatedBy());
			sysEnvForm.setCreatedDateTime(DateFormatUtil.getFormattedDateFromDateObject(CommonDao.getDateTime()));
			sysEnvForm.setLastModifiedDateTime(DateFormatUtil.getFormattedDateFromDateObject(CommonDao.getDateTime()));
			RequestStatus requestStatus = sysEnvPersister.addSystemEnvironment(sysEnvForm, data, fileName);

			try {
				if (sysEnvForm.isDataQualitySyncEnabled()) {
					if (requestStatus.isRequestSuccess()) {
						// A non-numeric id throws NumberFormatException, caught by the inner catch
						// and logged, leaving the persister's status as the result.
						int envId = Integer.parseInt(requestStatus.getId());
						requestStatus = saveExternalProfileID(envId, dataSource_Id, true);
					} else {
						// The environment insert failed after the external source was created, so
						// the status message is replaced to say the source id could not be
						// attached.
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Faild to add data source id to environment.");
					}
				}
			} catch (Exception e) {
				SystemResourceHelper.logger.error("Exception occured in addSystemEnvironment() method : " + e.getMessage(), e);
			}

			return requestStatus;
		} catch (DaoException e) {
			// Only DaoException is caught here; anything else propagates to the caller.
			return new RequestStatus();
		}
	}

	/**
	 * Maps the environment form onto a DataSourceRequest for the external profiling service,
	 * creating a source when dataSource_Id is empty and updating it otherwise; dataSource_Id must
	 * be non-null because isEmpty is called on it. The status starts as RequestStatus(false) and
	 * is returned unchanged if any step throws, since the catch only logs.
	 */
	public RequestStatus buildExternalProfileDataSource(SystemEnvironmentForm sysEnvForm, String dataSource_Id) {
		DataSourceRequest dsRequest = new DataSourceRequest();
		DataSourceResponse dsResponse;
		RequestStatus dsRequestStatus = new RequestStatus(false);
		String dataBaseType;
		// Default authentication text, replaced per database type in the switch below.
		String authenticationType = "Username and Password";
		String port;
		DatabaseInformation dbInformation = new DatabaseInformation();

		try {
			dsRequest.setName(sysEnvForm.getSysEnvironmentName());
			dataBaseType = sysEnvForm.getDataBaseType();
			port = sysEnvForm.getPort();
			// For "Other" the business entity type stands in for the database type in both the
			// request type and the connection type.
			if (dataBaseType.equalsIgnoreCase("Other")) {
				dataBaseType = sysEnvForm.getBusinessEntityType();
			}

			dsRequest.setType(ApplicationUtil.getProfileDataType(dataBaseType));
			// Both flags are sent on every request, whether creating or updating.
			dsRequest.setEncrypt(true);
			dsRequest.setDisable_validation(true);
			// BIGQUERY later blanks this field; setSid below still uses the trimmed DBMS name for
			// every type.
			dbInformation.setDatabase(sysEnvForm.getDBMSName().trim());

			// Matching is on the upper-cased type; unlisted types keep the default authentication
			// and the form's port.
			switch (dataBaseType.toUpperCase()) {
			case "SQLSERVERWINDOWS":
				authenticationType = "Windows Authentication";
				// Windows authentication forces port 1433 whatever port the form holds.
				port = "1433";
				break;
			case "DATABRICKS":
				authenticationType = "Token";
				String httpPath = "";
				// The URL is read as semicolon-separated key=value pairs and the first key equal
				// to httpPath, ignoring case, supplies the value: "x;httpPath=/a/b;y" gives
				// "/a/b". The contains test is case-sensitive, so the setter runs only when that
				// exact spelling appears.
				if (sysEnvForm.getUrl().contains("httpPath")) {

					String[] urlParts1 = sysEnvForm.getUrl().split(";");
					for (String urlPart : urlParts1) {
						String[] urlParts2 = urlPart.split("=");
						if ("httpPath".equalsIgnoreCase(urlParts2[0])) {
							// Split on "=" keeps only the text between the first and second "=",
							// so "k=a=b" yields "a"; a matching key with no "=" makes index 1
							// throw, which the outer catch turns into the failed status.
							httpPath = urlParts2[1];
							break;
						}
					}
					dbInformation.setHttppath(httpPath); // Set the extracted value
				}
				break;
			case "ORACLE":
				authenticationType = "Sid";
				break;
			case "AMAZONREDSHIFT":
			case "REDSHIFT_SPECTRUM":
				authenticationType = "Username/Password";
				break;
			case "SNOWFLAKE":
				// The request carries a one-entry database list holding the trimmed DBMS name.
				ArrayList<String> databases = new ArrayList<>();
				databases.add(sysEnvForm.getDBMSName().trim());
				String warehouseName = "";
				// Only KEY_PAIR and OAuth, compared ignoring case, change the authentication; any
				// other value keeps "Username and Password".
				if (sysEnvForm.getAuthenticationType().equalsIgnoreCase("KEY_PAIR")) {
					authenticationType = "Key Based Authentication";
				} else if (sysEnvForm.getAuthenticationType().equalsIgnoreCase("OAuth")) {
					authenticationType = "OAuth";
				}
				// Same key=value parsing as for httpPath; the warehouse stays empty when no
				// warehouseName pair is present.
				if (sysEnvForm.getUrl().contains("warehouseName")) {
					String[] urlParts = sysEnvForm.getUrl().split(";");
					for (String sur : urlParts) {
						String[] urlParts1 = sur.split("=");
						if ("warehouseName".equalsIgnoreCase(urlParts1[0])) {
							warehouseName = urlParts1[1];
							break;
						}
					}
				}

				String account = "";
				// Find the first dot from the end.
				int dot1 = sysEnvForm.getIpAddress().trim().lastIndexOf('.');

				// Find the second dot from the end by starting the search from the first dot.
				if (dot1 != -1) {
					// Searching from dot1 - 1 finds the next dot to the left; when dot1 is 0 the
					// search start is -1 and the result is -1.
					int dot2 = sysEnvForm.getIpAddress().trim().lastIndexOf('.', dot1 - 1);
					if (dot2 != -1) {
						// Extract the substring that ends just before the second dot from the end.
						account = sysEnvForm.getIpAddress().trim().substring(0, dot2);
						// Check if the substring starts with "https://" and remove it if necessary
						if (account.startsWith("https://")) {
							account = account.substring(8);  
						}
						logger.info("In snowflake create environment  account name is: " + account);
						dbInformation.setAccount(account);
					} else {
						// The account is left unset here, but the request is still built and sent.
						System.out.println("Not enough dots found in the string. in snowflake");
					}
				} else {
					System.out.println("No dots found in the string. snowflake create");
				}

				dbInformation.setWarehouse(warehouseName);
				dbInformation.setDatabases(databases);
				break;
			case "BIGQUERY":
				// Defaults to "US" when the URL has no Location pair; the key lookup follows the
				// same rules as httpPath.
				String location = "US";
				if (sysEnvForm.getUrl().contains("Location")) {

					String[] urlParts = sysEnvForm.getUrl().split(";");
					for (String sur:urlParts) {
						String[] urlParts1 = sur.split("=");
						if ("Location".equalsIgnoreCase(urlParts1[0])) {
							location = urlParts1[1];
							break;
						}
					}
				}
				dbInformation.setLocation(location);
				// Key JSON and database are sent empty for this type.
				dbInformation.setKeyjson("");
				dbInformation.setDatabase("");
				break;
			default:
				authenticationType = "Username and Password";
				break;
			}

			// Server and host both take the trimmed IP address; user and password are always sent
			// empty.
			dbInformation.setServer(sysEnvForm.getIpAddress().trim());
			dbInformation.setPort(port);
			// Uses the same type mapping as the request type set earlier, after trimming.
			dbInformation.setConnection_type(ApplicationUtil.getProfileDataType(dataBaseType.trim()));
			dbInformation.setAuthentication_type(authenticationType);
			dbInformation.setUser("");
			dbInformation.setPassword("");
			dbInformation.setSid(sysEnvForm.getDBMSName().trim());
			dbInformation.setHost(sysEnvForm.getIpAddress().trim());
			dsRequest.setCredentials(dbInformation);
			
			// Update path: the existing id is set on the request, and if the response has no
			// connection id the original one is put back so a valid update still reports it.
			if (!dataSource_Id.isEmpty()) { //Update
				logger.info("In existing environment update" + dsRequest.getName());
				dsRequest.setConnection_id(dataSource_Id);
				dsResponse = ExternalUtilOld.updateDataSource(dsRequest);

				if(dsResponse.getData().getConnection_id()==null){
					dsResponse.getData().setConnection_id(dataSource_Id);
				}
			} else { //Create
				logger.info("In existing environment create" + dsRequest.getName());
				dsResponse = ExternalUtilOld.createDataSource(dsRequest);
			}

			// Success mirrors the response's is_valid flag and the message its validation text;
			// the id is set only when valid, so a failed status carries no id.
			dsRequestStatus.setRequestSuccess(dsResponse.getData().isIs_valid());
			dsRequestStatus.setStatusMessage(dsResponse.getData().getValidation_message());

			// If request is successful, then get connection id and set it to requestStatus.
			if (dsResponse.getData().isIs_valid()) {
				dsRequestStatus.setId(dsResponse.getData().getConnection_id());
			}
		} catch (Exception e) {
			logger.error("Exception In existing environment create/update" + dsRequest.getName(), e.getMessage(), e);
		}
		
		return dsRequestStatus;
	}

	/**
	 * Encrypts any non-null secret without the flat-file check used when adding, then inserts
	 * through insertSystemEnvironment; no external source is registered and no timestamps or
	 * owners are set. sceId is not read.
	 */
	public RequestStatus cloneSystemEnvironment(SystemEnvironmentForm sysEnvForm, byte[] data, String fileName, int sceId) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		CryptoLibrary cryptoLib = new CryptoLibrary();
		try {
			if (sysEnvForm.getSecretCode() != null) {
				sysEnvForm.setSecretCode(cryptoLib.encrypt(sysEnvForm.getSecretCode()));
			}
			Boolean isCustomMap = Boolean.TRUE;
			RequestStatus requestStatus = environmentpersister.insertSystemEnvironment(sysEnvForm, data, fileName);
			return requestStatus;
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	/**
	 * Deletes one environment by id. Archived environments and those the eligibility check rejects
	 * are refused up front; core deletions share one transaction, and form, event, lineage,
	 * workflow and category cleanup run only after commit.
	 */
	public RequestStatus deleteSMEnvironment(int environmentId) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
		SMEnvironment environment = sysEnvHelper.getEnvironmentById(environmentId);
		if (environment == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		}
		// "Passive" marks an archived environment, which this path refuses;
		// deletePassiveEnvWithEnvId handles those.
		if ("Passive".equals(environment.getStatus())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Archived Environment cannot be deleted");
			return requestStatus;
		}

		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// The eligibility answer is comma-separated; a first field of "false" blocks deletion of
		// an environment used as production.
		String[] eligibilityStatusArray = systemResourceHelper.isEnvironmentEligibleToDelete(environment.getSystemName(), environment.getSystemEnvironmentName()).split(",");

		if ("false".equals(eligibilityStatusArray[0])) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Environment can not be deleted as it is being used as Production Environment");
			return requestStatus;
		}

		// Name and system id are captured now because later steps key on them after the row is
		// gone.
		Map<String, String> environmentDetails = new HashMap<>();
		environmentDetails.put("envName", environment.getSystemEnvironmentName());
		environmentDetails.put("systemId", environment.getSystemId() + "");

		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		String environmentIdText = String.valueOf(environmentId);
		Connection connection = null;
		try {
			// One pooled connection with auto-commit off; every call below given this connection
			// and true joins the same transaction.
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			SystemEnvironmentHelper sysEnvHelper1 = new SystemEnvironmentHelper();
			ConnectionHolder2 connectionHolder = new ConnectionHolder2();
			List<Integer> ids = new ArrayList<>();
			ids.add(environmentId);
			Set<Integer> environmentIds = new HashSet<>();
			environmentIds.addAll(ids);
			// Business-glossary associations are read before anything is removed so data value
			// scores can be recomputed afterwards.
			Map bgmAssociations = DataValueScoreService.getBGMAssociationsForEnvs(environmentIds);
			// Linked ids are read before deletion so restoreLinks can re-create them after
			// deleteLinks runs.
			List cHolder = connectionHolder.fetchLinkedIds(ids, connection, true);
			sysEnvHelper1.procedureTodeleteTechProp(String.valueOf(environmentId), "SM_ENVIRONMENT", connection, true);

			CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
			// The returned status replaces the local one; success is forced to true further down
			// once the core steps finish.
			requestStatus = categoryLinkDeleter.deleteCategoryLinks(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, connection, true);

			// delete env, table and column docs
			DocumentService2 docSevr = new DocumentService2();
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, connection, true);
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_TABLE_ID, connection, true);
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_COLUMN_ID, connection, true);

			// Columns are removed before tables, with the fourth flag false; the passive path
			// passes true.
			MetaDataLoader.deleteSystemTableColumn(environmentDetails.get("systemId") + "", environmentDetails.get("envName"), environmentId, false, connection, true);
			MetaDataLoader.deleteSystemTables(environmentDetails.get("systemId") + "", environmentDetails.get("envName"), environmentId, false, connection, true);
			environmentpersister.deleteSystemEnvironment(environmentDetails.get("systemId"), environmentDetails.get("envName"), connection, true);
			// Marked here, so failures in the best-effort block below do not change the outcome.
			requestStatus.setRequestSuccess(true);

			// Secondary cleanup is only logged on failure, so it neither rolls back nor fails the
			// delete; the document-folder and job-scheduler calls take no connection and so sit
			// outside the transaction.
			try {
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmAssociations, null, false);
				// deleteLinks must precede restoreLinks, which re-adds the links captured before
				// deletion.
				connectionHolder.deleteLinks(ids, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), connection, true);
				connectionHolder.restoreLinks(cHolder, connection, true);
				systemResourceHelper.deleteSystemEnvironmentDocs(environment.getSystemId(), environmentId);
				// remove all scheduled jobs for environment
				DataProfileJobScheduler.removeJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
				// remove all Schedule jobs for tables
				DataProfileJobScheduler.removeJobsForObject(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}

			// step the environment version back by 0.01, rounded to four decimals
			double version = Double.parseDouble(environment.getVersion());
			// The version steps back by 0.01 and is rounded to four places: "1.10" gives 1.09
			// after Math.pow(100, 2) = 10000 strips floating-point residue. A non-numeric version
			// throws NumberFormatException, which rolls back the whole delete.
			double decIncreamentedValue = version - 0.01;
			double newDecVersion = Math.round(decIncreamentedValue * Math.pow(100, 2)) / Math.pow(100, 2);

			// Within the same transaction, the environment left for this system and name is set
			// Active at the lowered version.
			new SystemEnvironmentHelper().updateEnvironmentStatus(environment.getSystemId(), environment.getSystemEnvironmentName(), newDecVersion, "Active", connection, true);

			// Commit happens only after the version update, so the deletion and the status change
			// land together.
			connection.commit();
			connection.setAutoCommit(false); 
		} catch (DaoException | NumberFormatException | SQLException e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (Exception exception) {
				logger.debug("Exception Occured ", exception);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass() + ", " + e.getMessage());
		} catch (Exception exception) {
			try {
				connection.rollback();
			} catch (Exception exe) {
				logger.debug("Exception Occured ", exe);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + exception.getClass() + ", " + exception.getMessage());
		} finally {
			// Runs on every path, including when connection was never obtained and is still null.
			ADSConnectionPool.release(connection);
		}

		// Post-commit actions run outside the transaction; an exception here propagates but cannot
		// undo the committed delete.
		if (requestStatus.isRequestSuccess()) {
			ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
			scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			scope.setScopeObjectId(environmentIdText);
			// The environment id is added to the scope's id list before form scopes tied to this
			// environment are removed.
			List scopeObjectIds = scope.getScopeObjectIds();
			scopeObjectIds.add(Integer.parseInt(environmentIdText));
			new FormFetcher();
			FormDao.deleteObjectScopes(scope);
			
			requestStatus.setStatusMessage("Environment Deleted Successfully");

			// Re-read by system id and name after the delete: null means no environment of that
			// name remains, so lineage syncs by the name key; otherwise lineage syncs by the
			// remaining environment's id and an UPDATE event is fired for it.
			SMEnvironment environmentAfterDelete = new SystemEnvironmentDao().getEnvironmentBySysIdAndEnvName(environment.getSystemId(), environment.getSystemEnvironmentName());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder deleteEvent = EventFilterBuilder.create();
			deleteEvent.eventType = EventUtil.EventType.DELETE;
			deleteEvent.nodeType = Node.NodeType.SM_ENVIRONMENT;
			deleteEvent.node = environment;
			// Reads userDetails, which is null for a helper built without a user.
			deleteEvent.name = this.userDetails.getUserId();
			eventsManager.handleRequest(deleteEvent);

			if (environmentAfterDelete == null) {
				LineageGraphEngine.syncMetadataThreadUsingKey2(environment.getSystemName() + ApplicationConstants.LINEAGE_DELIMITER + environment.getSystemEnvironmentName());

			} else {
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(environmentAfterDelete.getEnvironmentId() + ""), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
				EventsManager updateEventsManager = EventsManager.getInstance();
				EventFilterBuilder updateEvent = EventFilterBuilder.create();
				updateEvent.eventType = EventUtil.EventType.UPDATE;
				updateEvent.nodeType = Node.NodeType.SM_ENVIRONMENT;
				updateEvent.node = environmentAfterDelete;
				updateEvent.name = this.userDetails.getUserId();
				updateEventsManager.handleRequest(updateEvent);
			}
			WorkflowStatusService statusService = new WorkflowStatusService(userDetails);
			WorkflowNodeService wNodeService = new WorkflowNodeService(userDetails);
			// Workflow status is cleared with a null value and a DELETED action is recorded for
			// the environment.
			statusService.updateStatus(ApplicationUtil.parseInt(environmentIdText), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
			wNodeService.performAction(ApplicationUtil.parseInt(environmentIdText), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);

			CategoryLinkDeleter categoryLinkDeleterOut = new CategoryLinkDeleter();
			// Runs in addition to deleteCategoryLinks inside the transaction, taking no
			// connection.
			categoryLinkDeleterOut.removeCategoryLinks(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);

		} else {
			// Replaces the exception text set in the catch, so the caller sees only this message.
			requestStatus.setStatusMessage("Environment Deletion Failed");
		}
		return requestStatus;
	}

	/**
	 * Deletes the environment matched by system id and name without a transaction: every step gets
	 * a null connection and false. Only DaoException becomes false; a non-numeric id from
	 * getSysEnvId propagates as NumberFormatException.
	 */
	public boolean deleteSystemEnvironment(String systemId, String sysEnvironmentName) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			String envId = environmentpersister.getSysEnvId(systemId, sysEnvironmentName);
			SystemEnvironmentHelper sysEnvHelper1 = new SystemEnvironmentHelper();
			sysEnvHelper1.procedureTodeleteTechProp(String.valueOf(envId), "SM_ENVIRONMENT", null, false);
			// Three-argument overloads; columns are removed before tables, as in the transactional
			// paths.
			MetaDataLoader.deleteSystemTableColumn(systemId + "", sysEnvironmentName, Integer.parseInt(envId));
			MetaDataLoader.deleteSystemTables(systemId + "", sysEnvironmentName, Integer.parseInt(envId));
			List<Integer> envIds = new ArrayList<>();
			envIds.add(Integer.parseInt(envId));
			// Key values are removed before the environment row they belong to.
			new KeyValueDao().deleteKeyValues(envIds, AMMObjectTypes.SM_ENVIRONMENT_ID, null, false);
			environmentpersister.deleteSystemEnvironment(systemId, sysEnvironmentName, null, false);
			ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
			scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			scope.setScopeObjectId(envId);
			List scopeObjectIds = scope.getScopeObjectIds();
			scopeObjectIds.add(Integer.parseInt(envId));
			new FormFetcher();

			FormDao.deleteObjectScopes(scope);

			WorkflowStatusService statusService = new WorkflowStatusService(userDetails);
			WorkflowNodeService wNodeService = new WorkflowNodeService(userDetails);
			statusService.updateStatus(ApplicationUtil.parseInt(envId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
			wNodeService.performAction(ApplicationUtil.parseInt(envId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);

			return true;
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Deletes an environment by id, including archived ones, with no status or eligibility check.
	 * The transaction shape matches deleteSMEnvironment, but no data value scores are recomputed,
	 * no version is adjusted, and no lineage or events follow.
	 */
	public RequestStatus deletePassiveEnvWithEnvId(int environmentId) {

		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
		SMEnvironment environment = sysEnvHelper.getEnvironmentById(environmentId);
		if (environment == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		}

		Map<String, String> environmentDetails = new HashMap<>();
		environmentDetails.put("envName", environment.getSystemEnvironmentName());
		environmentDetails.put("systemId", environment.getSystemId() + "");
		environmentDetails.put("envId", environment.getEnvironmentId() + "");
		String environmentIdText = String.valueOf(environmentId);
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			SystemEnvironmentHelper sysEnvHelper1 = new SystemEnvironmentHelper();
			ConnectionHolder2 connectionHolder = new ConnectionHolder2();
			List<Integer> ids = new ArrayList<>();
			ids.add(environmentId);
			// Captured before deletion so restoreLinks can re-create links after deleteLinks.
			List cHolder = connectionHolder.fetchLinkedIds(ids, connection, true);
			sysEnvHelper1.procedureTodeleteTechProp(String.valueOf(environmentId), "SM_ENVIRONMENT", connection, true);

			CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
			requestStatus = categoryLinkDeleter.deleteCategoryLinks(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, connection, true);

			// delete env, table and column docs
			DocumentService2 docSevr = new DocumentService2();
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, connection, true);
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_TABLE_ID, connection, true);
			docSevr.deleteDocumentsByObject(environmentId, AMMObjectTypes.SM_COLUMN_ID, connection, true);

			// The fourth flag is true here, unlike the false passed in deleteSMEnvironment.
			MetaDataLoader.deleteSystemTableColumn(environmentDetails.get("systemId") + "", environmentDetails.get("envName"), environmentId, true, connection, true);
			MetaDataLoader.deleteSystemTables(environmentDetails.get("systemId") + "", environmentDetails.get("envName"), environmentId, true, connection, true);
			// Removes the row by environment id rather than by environment name.
			EnvironmentPersister.deleteSystemEnvByEnvId(environmentDetails.get("systemId"), environmentId + "", connection, true);
			requestStatus.setRequestSuccess(true);

			try {
				connectionHolder.deleteLinks(ids, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), connection, true);
				connectionHolder.restoreLinks(cHolder, connection, true);
				// Key values are removed inside the best-effort block on the shared connection, so
				// a failure is only logged.
				new KeyValueDao().deleteKeyValues(ids, AMMObjectTypes.SM_ENVIRONMENT_ID, connection, true);
				systemResourceHelper.deleteSystemEnvironmentDocs(environment.getSystemId(), environmentId);
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
			connection.commit();
			connection.setAutoCommit(false);
		} catch (DaoException | SQLException e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (Exception exception) {
				logger.debug("Exception Occured ", exception);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass() + ", " + e.getMessage());
		} catch (Exception e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (Exception exception) {
				logger.debug("Exception Occured ", exception);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass() + ", " + e.getMessage());
		} finally {
			ADSConnectionPool.release(connection);
		}

		// Post-commit cleanup runs only on success and outside the transaction.
		if (requestStatus.isRequestSuccess()) {
			ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
			scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			scope.setScopeObjectId(environmentIdText);
			@SuppressWarnings("unchecked")
			List<Integer> scopeObjectIds = scope.getScopeObjectIds();
			scopeObjectIds.add(Integer.parseInt(environmentIdText));
			new FormFetcher();
			FormDao.deleteObjectScopes(scope);
			requestStatus.setStatusMessage("Environment Deleted Successfully");

			WorkflowStatusService statusService = new WorkflowStatusService(userDetails);
			WorkflowNodeService wNodeService = new WorkflowNodeService(userDetails);
			statusService.updateStatus(ApplicationUtil.parseInt(environmentIdText), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
			wNodeService.performAction(ApplicationUtil.parseInt(environmentIdText), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);

			CategoryLinkDeleter categoryLinkDeleterOut = new CategoryLinkDeleter();
			categoryLinkDeleterOut.removeCategoryLinks(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);

			// remove all Schedule jobs for tables
			DataProfileJobScheduler.removeJobsForObject(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
		} else {
			// Replaces the exception text from the catch.
			requestStatus.setStatusMessage("Environment Deletion Failed");
		}
		return requestStatus;
	}

	/**
	 * Deletes every environment sharing the system id and name, step by step without a shared
	 * transaction. environmentId drives the score lookup and environment-job removal; the id from
	 * getSysEnvId drives the form scope and category links. Only DaoException becomes false.
	 */
	public boolean deleteAllSystemEnvironments(String systemId, String environmentId, String sysEnvironmentName) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			Set<Integer> environmentIds = new HashSet<>();
			environmentIds.add(Integer.parseInt(environmentId));
			Map bgmAssociations = DataValueScoreService.getBGMAssociationsForEnvs(environmentIds);
			String envId = environmentpersister.getSysEnvId(systemId, sysEnvironmentName);
			List<Integer> environmentIdList = environmentpersister.getSysEnvIds(systemId, sysEnvironmentName);
			// List text becomes a bare id list for the procedure: [3, 7] becomes "3, 7".
			String idsToDelete = environmentIdList.toString().replace("[", "").replace("]", "");
			ConnectionHolder2 connectionHolder = new ConnectionHolder2();
			// A null connection with false means each call here runs on its own rather than in one
			// transaction.
			List cHolder = connectionHolder.fetchLinkedIds(environmentIdList, null, false);
			
			SystemEnvironmentHelper sysEnvHelper1 = new SystemEnvironmentHelper();
			sysEnvHelper1.procedureTodeleteTechProp(idsToDelete, "SM_ENVIRONMENT", null, false);

			MetaDataLoader.deleteAllSystemTableColumns(systemId + "", sysEnvironmentName);
			MetaDataLoader.deleteAllSystemTables(systemId + "", sysEnvironmentName);
			environmentpersister.deleteAllSystemEnvironments(systemId, sysEnvironmentName);
			// Scores are recomputed with associations read before the rows were deleted.
			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmAssociations, null, false);
			connectionHolder.deleteLinks(environmentIdList, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
			connectionHolder.restoreLinks(cHolder, null, false);
 			new KeyValueDao().deleteKeyValues(environmentIdList, AMMObjectTypes.SM_ENVIRONMENT_ID, null, false);
 			ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
			scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			scope.setScopeObjectId(envId);
			// The whole id list replaces the scope's ids, so form scopes for every deleted
			// environment are removed together.
			scope.setScopeObjectIds(environmentIdList);
			new FormFetcher();
			FormDao.deleteObjectScopes(scope);
			new WorkflowStatusService(userDetails);
			WorkflowNodeService wNodeService = new WorkflowNodeService(userDetails);
			// Statuses and DELETED actions are recorded for all ids in one call each.
			WorkflowStatusService.updateStatuses(environmentIdList, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
			wNodeService.performActions(environmentIdList, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);
			
			// The scheduler takes string ids, so each Integer is converted.
			DataProfileJobScheduler.removeJobsForObjects(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, environmentIdList.stream().map(x -> String.valueOf(x)).collect(Collectors.toList()));
			categoryLinkDeleter.removeCategoryLinks(envId, AMMObjectTypes.SM_ENVIRONMENT_ID);

			if (environmentId != null) {
				DataProfileJobScheduler.removeJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
			}
			// update lineage graph
			SystemDetailsDao sysDao = new SystemDetailsDao();
			// Lineage is keyed by system name, delimiter and environment name, the same key
			// deleteSMEnvironment uses when no environment remains.
			String systemName = sysDao.getSystemName(systemId);
			LineageGraphEngine.syncMetadataThreadUsingKey2(systemName + ApplicationConstants.LINEAGE_DELIMITER + sysEnvironmentName);

			// Lightweight environment objects carrying only system id, name and environment id
			// describe each deleted environment for the event.
			List<SMEnvironment> smEnvs = environmentIdList.stream().map(i -> {
				SMEnvironment env = new SMEnvironment();
				env.setSystemId(Integer.parseInt(systemId));
				env.setSystemEnvironmentName(sysEnvironmentName);
				env.setEnvironmentId(i);
				return env;
			}).collect(Collectors.toList());
			
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder deleteEvent = EventFilterBuilder.create();
			deleteEvent.eventType = EventUtil.EventType.DELETE;
			deleteEvent.nodes = smEnvs;
			deleteEvent.nodeType = Node.NodeType.SM_ENVIRONMENT;
			deleteEvent.name = this.userDetails.getUserId();
			// A single DELETE event carries all deleted environments; the user id makes
			// userDetails mandatory here.
			eventsManager.handleRequest(deleteEvent);
			return true;
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Removes the document folder under DOC_PATH/Systems/<system>/Environments/<environment>,
	 * keyed by names. Only files directly inside are deleted, not nested folders; returns the
	 * directory delete result, and false when the path is not a directory or an exception occurs.
	 */
	public boolean deleteSystemEnvironmentDocs(String systemName, String sysEnvironmentName) {
		try {
			String path = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvironmentName
			
					;
				    File file = SaferFile.getInstance(path);
					if (file.exists() && file.isDirectory()) {
					 	File[] files = file.listFiles();
					if (files != null) { // listFiles returns null on an I/O error
					 	    for (File f : files) {
				        if (f.exists())
					       	f.delete();
					}
				}
				// File.delete on a directory succeeds only when it is empty, so a leftover
				// subdirectory makes this return false.
				return file.delete();
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
}
return false;

	}

	/**
	 * Same removal keyed by numeric system and environment ids; both single-environment delete
	 * paths call this overload.
	 */
	public boolean deleteSystemEnvironmentDocs(int systemId, int environmentId) {
		try {

			String path = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemId + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + environmentId;

			File file = SaferFile.getInstance(path);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) { // listFiles returns null on an I/O error
					for (File f : files) {
						if (f.exists())
							f.delete();
					}
				}
				return file.delete();
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return false;

	}

	/**
	 * Delegates with no file bytes and an empty file name; any exception becomes false.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm sysEnvForm, String oldSysEnvName) {
		try {
			return editSystemEnvironment(sysEnvForm, oldSysEnvName, null, "");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The mapping flag passed to the persister is always false from here.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm sysEnvForm, String oldSysEnvName, byte data[], String fileName) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister(userDetails);
		try {
			boolean envmapflag = false;
			return environmentpersister.editSystemEnvironment(sysEnvForm, oldSysEnvName, data, fileName, envmapflag);
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Failures are logged at debug and not reported, since the method returns nothing.
	 */
	public void addXSDDataFile(SystemEnvironmentVO systemenvironment) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			environmentpersister.addDataFileXsd(systemenvironment);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	}

	public void addModelFile(SystemEnvironmentVO systemenvironment) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			environmentpersister.addModelFile(systemenvironment);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	}

	/**
	 * An empty list on failure, so callers cannot tell a failed lookup from a system with no
	 * environments.
	 */
	public List getAllEnvNames(String sysName) {
		try {
			return EnvironmentPersister.getAllEnvNames(sysName);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	/**
	 * Loads uploaded metadata rows for an environment, recording the load time first. A fresh
	 * import deletes columns then tables and inserts tables then columns; otherwise rows are
	 * updated or inserted. In both modes columns are written only if the table step returned true.
	 */
	public boolean uploadMetaDataTables(List templateRowList, String systemId, String systemEnv, String userId, boolean freshImport, List headers, String fromMetadata, boolean appendImport) {
		MetaDataLoader metadataloader = new MetaDataLoader();
		try {
			MetaDataLoader.updatesystemloadingtime(systemId, systemEnv, userId);
			if (freshImport) {
				EnvironmentPersister environmentpersister = new EnvironmentPersister();
				// The environment id is resolved by name and must be numeric, or
				// NumberFormatException makes the method return false.
				String envId = environmentpersister.getSysEnvId(systemId, systemEnv);
				MetaDataLoader.deleteSystemTableColumn(systemId, systemEnv, Integer.parseInt(envId));
				MetaDataLoader.deleteSystemTables(systemId, systemEnv, Integer.parseInt(envId), false, null, false);
				boolean status = MetaDataLoader.insertIntoSystemMetaData(templateRowList, systemId, systemEnv, userId, headers);
				if (status) {
					return metadataloader.insertIntoSystemMetaDataColumns(templateRowList, systemId, systemEnv, userId, headers);
				} else {
					return false;
				}
			} else {
				boolean flag = "N".equalsIgnoreCase(fromMetadata);
				// fromMetadata is passed through unchanged to both update-or-insert calls.
				boolean status = MetaDataLoader.updateRInsertIntoSystemMetaData(templateRowList, systemId, systemEnv, userId, headers, fromMetadata);
				if (status) {
					return MetaDataLoader.updateRInsertIntoSystemMetaDataTableColumns(templateRowList, systemId, systemEnv, userId, headers, fromMetadata);
				} else {
					return false;
				}
			}
		} catch (DaoException | NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Returns null when the lookup fails.
	 */
	public String getSystemDocURL(String sysId, String sysDocId) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.getSystemDocURL(sysId, sysDocId);
		} catch (DaoException e) {
			return null;
		}
	}

	public String getSystemName(String systemName) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.getSystemName(systemName);
		} catch (DaoException e) {
			return null;
		}
	}

	/**
	 * Returns the persister's comma-separated eligibility text, or a lone comma when the lookup
	 * fails.
	 */
	public String isEnvironmentEligibleToDelete(String systemName, String sysEnvironmentName) {
		EnvironmentPersister environmentpersister = new EnvironmentPersister();
		try {
			return environmentpersister.isEnvironmentEligibleForDelete(systemName, sysEnvironmentName);
		} catch (DaoException e) {
			return ",";
		}
	}

	/**
	 * An empty map stands in for a failed lookup.
	 */
	public HashMap<String, String> getAllProdEnvDetails() {
		try {
			return EnvironmentPersister.getAllProdEnvDetails();
		} catch (DaoException e) {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Returns false when a document of this system already has the name, compared ignoring case; a
	 * failed document lookup yields an empty list and so true.
	 */
	public boolean validateSysteDocName(String newDocName, String sytemId) {
		List<SystemDocumentVO> list = getAllSystemDocuments(sytemId);
		for (SystemDocumentVO vo : list) {
			if (vo.getSysDocName().equalsIgnoreCase(newDocName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A lookup failure is reported as false, the same as a name that does not exist.
	 */
	public boolean isDocNameExist(String docName,int docId) {
		try {
			return EnvironmentPersister.isDocNameExist(docName,docId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Identical names return true without touching the database; the comparison is case-sensitive,
	 * so a case-only rename still goes to the persister.
	 */
	public boolean updateSysEnviNames(String newName, String oldName, int systemId) {
		try {
			if (newName.equals(oldName))
				return true;
			return EnvironmentPersister.updateSysEnviNames(newName, oldName, systemId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Straight pass-through with no exception handling, like the following document methods.
	 */
	public RequestStatus addSystemDocuments(int nodeId, List<Document> documents) {
		return EnvironmentPersister.addSystemDocuments(nodeId, documents);
	}

	public RequestStatus isSystemDocumentExist(int systemId, String docName, int sysDocId) {
		return EnvironmentPersister.isSystemDocumentExist(systemId, docName, sysDocId);
	}

	public Document getDocument(int nodeId, String documentName) {
		return EnvironmentPersister.getDocument(nodeId, documentName);
	}

	public RequestStatus deleteSystemDocument(int nodeId, String documentName) {
		return EnvironmentPersister.deleteDocuments(nodeId, documentName);
	}

	/**
	 * Works on the caller's connection and flag; any exception is reported as false.
	 */
	public boolean syncEnvNamesEnvTableCol(List<SMEnvironment> validEnvironments, List<SMEnvironment> existEnvironments, Connection con, boolean useConnection) {
		try {
			return EnvironmentPersister.syncEnvNamesEnvTableCol(validEnvironments, existEnvironments, con, useConnection);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Pass-through; any exception from the persister reaches the caller.
	 */
	public boolean isAuthorizedEnvironment(int sceId) {
		return EnvironmentPersister.isAuthorizedEnvironment(sceId);
	}
}
