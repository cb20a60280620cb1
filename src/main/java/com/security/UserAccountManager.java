/*
 * Resets a user's failed sign-in count through the named query resetfailedlogins, on a pooled
 * connection it opens and releases itself. It also gathers the licence values Authorizer holds
 * into one JSON object. The instance is a single eager singleton with no state of its own, and
 * getLicenseInfo is static and needs no instance.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Account events of users: after a password change (by the user or a reset) the account's
 * failed sign-in count starts again. getLicenseInfo() describes what the loaded licence allows.
 */
public class UserAccountManager {

	private static final Logger logger = LogManager.getLogger(UserAccountManager.class);

	/**
	 * Created once when the class loads; the private constructor below keeps it the only instance.
	 */
	private static final UserAccountManager INSTANCE = new UserAccountManager();

	private UserAccountManager() {
	}

	public static UserAccountManager getInstance() {
		return INSTANCE;
	}

	public void onPasswordChanged(String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		// A SQLException is only logged, so the caller is not told when the count was not reset;
		// the statement and connection are released in finally either way.
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.useraccountmanager.resetfailedlogins");
			ps.setString(1, userId);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in onPasswordChanged: ", e);
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** The licence's company, evaluation end and module switches, as Authorizer holds them. */
	public static JSONObject getLicenseInfo() {
		JSONObject info = new JSONObject();
		info.put("companyName", Authorizer.getCompanyName());
		info.put("evaluation", Authorizer.canEvaluate());
		// JSONObject.NULL keeps the key present as JSON null when there is no end date, since put
		// with a plain null would drop the key; otherwise the date goes out as epoch milliseconds.
		info.put("evaluationEndDate", Authorizer.getEvaluationEndDate() == null ? JSONObject.NULL
				: Authorizer.getEvaluationEndDate().getTimeInMillis());
		info.put("mappingManager", Authorizer.isEnableMappingManager());
		info.put("metadataManager", Authorizer.isEnableMetadataManager());
		info.put("codesetManager", Authorizer.isEnableCodesetManager());
		info.put("referenceDataManager", Authorizer.isEnableReferenceDataManager());
		info.put("releaseManager", Authorizer.isEnableReleaseManager());
		info.put("codeAutomationTemplateManager", Authorizer.isEnableCodeAutomationTemplateManager());
		info.put("testManager", Authorizer.isEnableTestManager());
		info.put("requirementsManager", Authorizer.isEnableRequirementsManager());
		info.put("reportingManager", Authorizer.isEnableReportingManager());
		info.put("businessGlossaryManager", Authorizer.isEnableBusinessGlossaryManager());
		info.put("discoverAssets", Authorizer.isEnableDiscoverAssets());
		info.put("dataMarketplace", Authorizer.isEnableDataMarketplace());
		return info;
	}
}
