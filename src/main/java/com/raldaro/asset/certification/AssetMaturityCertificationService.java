package com.raldaro.asset.certification;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.MaturityConfigRegistry;
import com.security.AssetMaturityLevelRepository;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

/**
 * The AssetMaturityCertificationService class is responsible for managing the certification 
 * of asset maturity levels based on master configuration. 
 */
@Service
public class AssetMaturityCertificationService {
	@Autowired
	private AssetMaturityLevelRepository maturityService;
	private static final Logger logger = LogManager.getLogger(AssetMaturityCertificationService.class);
	/**
	 * This instance is built with new, not by Spring. Its maturityService starts null and
	 * getMaturityService fills it on first use, and init never runs on it.
	 */
	private static final AssetMaturityCertificationService instance = new AssetMaturityCertificationService();

	/**
	 * Gets the singleton instance of the AssetMaturityCertificationService.
	 **/

	public static AssetMaturityCertificationService getInstance() {
		return instance;
	}


	/**
	 * Loads certification-enabled asset types 
	 * from the data repository.
	 **/
	public void loadCertificationEnabledAssetTypes() {
		loadCertificationEnabledAssetTypes(null, false);
	}

	/**
	 * Loads certification-enabled asset types 
	 **/
	public void loadCertificationEnabledAssetTypes(Connection con, boolean useConnection) {
		// Uses a new repository rather than the injected one. The static registry map is replaced
		// in a single assignment, so readers see either the old map or the new one.
		Map<Integer, AssetMaturityCertificationConfiguration> certificationConfigs = new AssetMaturityLevelRepository()
				.loadCertificationEnabledAssetTypes(con, useConnection);
		MaturityConfigRegistry.certificationConfigs = certificationConfigs;
	}

	/**
	 * Computes and updates certification levels for the specified objects and asset types.
	 * It invokes repository methods to perform the computation and update operations. 
	 **/
	public void computeAndUpdateCertificationLevel(Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con,
			boolean useConnection) {
		// A null or empty map skips the repository call.
		if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
			this.getMaturityService().computeAndUpdateCertificationLevels(objectTypesAndIdsMap, con, useConnection);
		}
	}

	/**
	 * Formats the certification level information based on the provided maturity JSON string and asset type ID.
	 * It calculates levels, certification status, and percentages based on the input data
	
	 *Returns a JSONObject containing formatted certification information.
	 **/
	public JSONObject formatAssetMaturityJson(String certificationJsonString, int objectTypeId) {
	    // ENABLED defaults to false. An asset type missing from the registry returns only this
	    // key.
	    JSONObject finalJson = new JSONObject();
	    finalJson.put("ENABLED", false); // everything starts with disabled
	    try {
	        // if master certification is enabled for this asset type
	        if (MaturityConfigRegistry.certificationConfigs.containsKey(objectTypeId)) {
	            finalJson.put("ENABLED", true);
	            // This all-zero default stays in place if an exception occurs before the computed
	            // levels overwrite it. In that case levelTitle is absent.
	            finalJson.put("certificationJson", this.getNewMaturityJSON());

	            AssetMaturityCertificationConfiguration config = MaturityConfigRegistry.certificationConfigs
	                    .get(objectTypeId);

	            JSONObject maturityJson = new JSONObject();
	            // A null or empty string gives an empty map, so every level counts as 0.
	            Map<String, Integer> maturityAttributeStatus = (Objects.nonNull(certificationJsonString)
	                    && !certificationJsonString.isEmpty())
	                            ? new ObjectMapper().readValue(certificationJsonString, Map.class)
	                            : new HashMap<>();

	            // A _CHILD flag of 1 marks its parent level as met. CURATE and SHOP have no child
	            // flag.
	            int catalogChild = maturityAttributeStatus.getOrDefault("CATALOG_CHILD", 0);
	            if (catalogChild == 1) {
	                maturityAttributeStatus.put("CATALOG", 1);
	            }

	            int observe = maturityAttributeStatus.getOrDefault("OBSERVE_CHILD", 0);
	            if (observe == 1) {
	                maturityAttributeStatus.put("OBSERVE", 1);
	            }

	            int score = maturityAttributeStatus.getOrDefault("SCORE_CHILD", 0);
	            if (score == 1) {
	                maturityAttributeStatus.put("SCORE", 1);
	            }

	            int model = maturityAttributeStatus.getOrDefault("MODEL_CHILD", 0);
	            if (model == 1) {
	                maturityAttributeStatus.put("MODEL", 1);
	            }

	            int govern = maturityAttributeStatus.getOrDefault("GOVERN_CHILD", 0);
	            if (govern == 1) {
	                maturityAttributeStatus.put("GOVERN", 1);
	            }

	            // Only the levels enabled in config become keys. The percentage's denominator is
	            // therefore the number of enabled levels.
	            if (config.isModelLevel()) {
	                maturityJson.put("MODEL", maturityAttributeStatus.getOrDefault("MODEL", 0));
	            }
	            if (config.isCatalogLevel()) {
	                maturityJson.put("CATALOG", maturityAttributeStatus.getOrDefault("CATALOG", 0));
	            }
	            if (config.isCurateLevel()) {
	                maturityJson.put("CURATE", maturityAttributeStatus.getOrDefault("CURATE", 0));
	            }
	            if (config.isGovernLevel()) {
	                maturityJson.put("GOVERN", maturityAttributeStatus.getOrDefault("GOVERN", 0));
	            }
	            if (config.isScoreLevel()) {
	                maturityJson.put("SCORE", maturityAttributeStatus.getOrDefault("SCORE", 0));
	            }
	            if (config.isObserveLevel()) {
	                maturityJson.put("OBSERVE", maturityAttributeStatus.getOrDefault("OBSERVE", 0));
	            }
	            if (config.isShopLevel()) {
	                maturityJson.put("SHOP", maturityAttributeStatus.getOrDefault("SHOP", 0));
	            }

	            // Only a value of exactly 1 counts as met.
	            long noOfValidLevels = maturityJson.keySet().stream().filter(key -> {
	                int value = maturityJson.getInt(key);
	                if (value == 1)
	                    return true;
	                return false;
	            }).count();

	            // With 7 enabled levels and 4 met, the result is 4/7*100 = 57.14, rounded to 57.
	            // With no enabled levels the result is 0.
	            double totalScore = maturityJson.length();
	            double maturityPercentage = ((totalScore > 0) ? noOfValidLevels / totalScore : 0) * 100;
	            maturityPercentage = Math.round(maturityPercentage);

	            // determine label + certified status
	            boolean isCertified = false;
	            String level = "NONE";
	            // The bands are (medium, high] for the high name, which is also the only certified
	            // band; (low, medium] for medium; and (0, low] for low. 0, or anything above high,
	            // stays NONE.
	            if ((maturityPercentage > config.getMediumScoreValue())
	                    && (maturityPercentage <= config.getHighScoreValue())) {
	                level = config.getHighScoreName();
	                isCertified = true;
	            } else if ((maturityPercentage > config.getLowScoreValue())
	                    && (maturityPercentage <= config.getMediumScoreValue())) {
	                level = config.getMediumScoreName();
	            } else if ((maturityPercentage > 0) && (maturityPercentage <= config.getLowScoreValue())) {
	                level = config.getLowScoreName();
	            }

	            JSONObject certificationData = new JSONObject().put("level", level)
	                    .put("percentage", (int) maturityPercentage).put("isCertified", isCertified);

	            // add both raw JSON and parsed fields
	            finalJson.put("certificationJson", maturityJson);
	            finalJson.put("levelTitle", certificationData.getString("level"));
	            finalJson.put("percentage", certificationData.getInt("percentage"));
	            finalJson.put("isCertified", certificationData.getBoolean("isCertified"));
	        }
	    } catch (Exception e) {
	        logger.error("Exception occured in formatAssetMaturityJson", e.getMessage());
	    }
	    return finalJson;
	}

	/**
	 *Returns a JSONObject containing formatted certification information.
	 **/
	public JSONObject formatAssetMaturityJsonForApi(String certificationJsonString, int objectTypeId) {
		JSONObject finalJson = new JSONObject();
		try {
			JSONObject tmpJson = formatAssetMaturityJson(certificationJsonString, objectTypeId);
			// When certification is disabled, the result is an empty object. The percentage is
			// returned as text, such as "57%".
			if (tmpJson.getBoolean("ENABLED")) { // only if certification is enabled
				finalJson.put("level", tmpJson.getString("levelTitle"));
				finalJson.put("percentage", (tmpJson.getInt("percentage") + "%"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in formatAssetMaturityJsonForApi", e.getMessage());
		}
		return finalJson;
	}

	/**
	 * Handles updates to the certification level based on workflow status in a separate thread.
	 **/
	public void updateMaturityLevelOnWorkflowStatusInThread(List<Integer> objectIds, int objectTypeId, boolean published) {
		// BGM custom types are processed even without a registry entry.
		if (MaturityConfigRegistry.certificationConfigs.containsKey(objectTypeId) || AMMObjectTypes.BGM_CUSTOM_TYPES_ID.equals(String.valueOf(objectTypeId))) {
			// A single id runs on the caller's thread. Several ids run on a new, unpooled thread
			// whose errors are only logged, so the caller must not change objectIds afterwards.
			if (objectIds.size() == 1) {
				this.updateMaturityLevelOnWorkflowStatus(objectIds, objectTypeId, published);
				return;
			}
			new Thread(() -> {
				try {
					this.updateMaturityLevelOnWorkflowStatus(objectIds, objectTypeId, published);
				} catch (Exception ex) {
					logger.error("Exception occured while updating maturity level based on workflow status", ex);
				}
			}).start();
		}
	}

	/**
	 * Updates the certification level on workflow status change. This method is synchronized to ensure thread safety 
	 * It invokes repository methods to perform certification level updates based on specified parameters
	 */
	public synchronized void updateMaturityLevelOnWorkflowStatus(List<Integer> objectIds, int objectTypeId,
			boolean published) {
		// The lock is this object. The Spring bean and the getInstance object are different
		// instances and do not share it.
		this.getMaturityService().updateMaturityLevelOnWorkflowStatusChange(objectIds, objectTypeId, published);
	}
	
	/**
	 * Retrieves the AssetMaturityLevelRepository, initializing it if necessary
	 **/
	private AssetMaturityLevelRepository getMaturityService() {
		// Needs a current web application context on first use.
		if (maturityService == null) {
			maturityService = ContextLoader.getCurrentWebApplicationContext()
					.getBean(AssetMaturityLevelRepository.class);
		}
		return maturityService;
	}
	
	/**
	 * Retrieves the certification level for a given asset.
	 * 
	 **/
	public JSONObject getAssetMaturityLevel(String objectId, String objectTypeId) {
		// When a stored level exists, objectTypeId must parse as an int. With no stored level, the
		// all-zero JSON is returned without an ENABLED key.
		JSONObject levelJson = this.getMaturityService().retrieveMaturityLevel(objectId, objectTypeId);
		if (Objects.nonNull(levelJson)) {
			levelJson = this.formatAssetMaturityJson(levelJson.toString(),
					Integer.parseInt(objectTypeId));
		} else {
			levelJson = this.getNewMaturityJSON();
		}
		return levelJson;
	}
	
	/**
	 * Retrieves the master configuration for a specific asset type
	 *
	 **/
	public AssetMaturityCertificationConfiguration getMasterConfiguration(String objectTypeId, Connection con,
			boolean useConnection) {
		// "-1" returns a bare configuration without touching the repository.
		if ("-1".equals(objectTypeId)) {
			return new AssetMaturityCertificationConfiguration(objectTypeId);
		}
		this.getMaturityService();
		return AssetMaturityLevelRepository.retrieveMasterConfiguration(objectTypeId, con, useConnection);
	}
	
	/**
	 * Returns a new JSONObject with default maturity levels.
	 **/
	public JSONObject getNewMaturityJSON() {
		// These are the same seven keys that formatAssetMaturityJson can emit.
		return new JSONObject().put("MODEL", 0).put("CATALOG", 0).put("CURATE", 0).put("GOVERN", 0).put("SCORE", 0)
				.put("OBSERVE", 0).put("SHOP", 0);
	}
	
	/**
	 * Initializes the service by loading certification-enabled asset types.
	 **/
	@PostConstruct
	public void init() {
		// Runs only on the Spring-created bean. The registry is static, so this one load also
		// serves the getInstance object.
		loadCertificationEnabledAssetTypes();
	}
}
