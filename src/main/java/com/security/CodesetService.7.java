package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles Management Operations Relating to Codesets
 */
public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);

	public CodesetManagerUtil codesetManagerUtil;

	private SimpleDateFormat dateFormat;

	private ObjectMapper objectMapper;

	/**
	 * Method to version multiple codeset.
	 * 
	 * @param codesets list of codeset to be versioned
	 * @return requestStatus which is specified with success or failure of codeset
	 *         versioning
	 */
	public final RequestStatus versionCodesets(List<Codeset> codesets) {

		RequestStatus requestStatus = new RequestStatus();
		Map<Integer, String> success = new HashMap<>();
		Map<Integer, String> failed = new HashMap<>();

		if (codesets == null || codesets.isEmpty()) {
			return new RequestStatus(false, "Codeset list cannot be empty or null");
		}

		for (Codeset codeset : codesets) {

			// Each call replaces requestStatus, so the overall success flag and message set below
			// come from the last codeset processed. The per-id maps hold every individual result.
			requestStatus = this.versionCodeset2(codeset);

			if (requestStatus.isRequestSuccess()) {
				success.put(codeset.getId(), requestStatus.getStatusMessage());
			} else {
				failed.put(codeset.getId(), requestStatus.getStatusMessage());
			}
		}

		Map<String, Map<Integer, String>> response = new HashMap<>();
		response.put("SUCCESS_IDS", success);
		response.put("FAILED_IDS", failed);
		requestStatus.setUserObject(response);

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codesets versioned successfully");
		} else {
			requestStatus.setStatusMessage("Failed to version codesets");
		}

		return requestStatus;
	}

	/**
	 * Method to clone codeset from a particular category to any other category
	 * 
	 * <p>
	 * This method will clone the codesets and all codevalues from source category
	 * to target category
	 * </p>
	 * 
	 * @param srcCodesetId    the sorce codeset id
	 * @param allowNewVersion boolean value whether new version is allowed or not
	 * @param tgtCategoryId   the target category id
	 * @return {@link RequestStatus} status object with cloned codeset details
	 */
	public final RequestStatus cloneCodeset(int srcCodesetId, boolean allowNewVersion, int tgtCategoryId) {

		if (srcCodesetId <= 0 || tgtCategoryId <= 0)
			return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");

		// Permission checks are made against the root category ids, not the raw ids. A
		// non-positive result means the object was not found.
		int sourceSbCodesetId = getRootCategoryId(srcCodesetId, AMMObjectTypes.CSM_CODESET_ID);
		int targetSbCategoryId = getRootCategoryId(tgtCategoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (sourceSbCodesetId <= 0 || targetSbCategoryId <= 0) {
			return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");
		}

		// The source root category is checked for object access, then the target root category.
		// The user must be assigned to both to clone.
		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sourceSbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + targetSbCategoryId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetById = null;
		CodesetHelper codesetHelper = new CodesetHelper();
		CodesetVo clonedCodesetVO = null;
		try {

			// Passing 1 here loads the codeset with its code values, which the empty check below
			// needs. The other callers pass 0.
			codesetById = getCodeset2(srcCodesetId, 1);

			if (ApplicationUtil.isNullOrEmpty(codesetById)) {
				requestStatus.setStatusMessage("Invalid srcCodeset Id");
				return requestStatus;
			}

			List<CodeValue> codeValues = codesetById.getCodeValues();

			// A codeset with no code values cannot be cloned.
			if (codeValues.size() <= 0) {
				return new RequestStatus(false, "Cannot clone empty codeset");
			}

			if (codesetById.getStatus() == APIConstants.Status.RETIRE)
				return new RequestStatus(false, "Cannot clone retired codeset");

			// A failed duplicate check means a codeset with this name already exists in the target
			// category. In that case getId() is parsed as that codeset's id.
			requestStatus = codesetHelper.checkForDuplicates(codesetById.getName(), tgtCategoryId + "", "show", "");

			if (!requestStatus.isRequestSuccess()) {
				// The status already holds the duplicate-check result, so the early returns below
				// send back its id together with the message set here.
				Codeset targetCodeset = getCodeset2(Integer.parseInt(requestStatus.getId()), 0);
				if (targetCodeset.getStatus() == APIConstants.Status.RETIRE) {
					requestStatus.setStatusMessage("Cannot clone the codeset " + targetCodeset.getName()
							+ " as it already exists in retire codeset");
					return requestStatus;
				}
				// A new version is made only when the existing target name matches the source name
				// case-insensitively. Otherwise requestStatus stays as the failed duplicate check
				// and is reported as a clone failure.
				if (!ApplicationUtil.isNullOrEmpty(targetCodeset) && targetCodeset.getName() != null
						&& !("").equals(targetCodeset.getName())
						&& targetCodeset.getName().equalsIgnoreCase(codesetById.getName())) {
					if (allowNewVersion) {

						// Versioning an existing target codeset needs the separate "version"
						// permission on the target category, on top of the copy permission checked
						// above.
						if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY",
								"" + targetSbCategoryId, codesetManagerUtil.getUserDetails().getUserId())
								|| !PermissionChecker.hasPermission(codesetManagerUtil,
										"com.ads.mm.permission.cm.entcds.cats.codeset.version")) {
							return codesetManagerUtil
									.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
						}

						if (targetCodeset.isLocked()) {
							return new RequestStatus(false,
									"New version cannot be created as codeset is currently locked");
						}

						UserDetails userDetails = codesetManagerUtil.getUserDetails();
						String userId = userDetails.getUserId();
						codesetHelper.setUserDetails(userDetails);

						Double existingVersion = Double.parseDouble(targetCodeset.getVersion() + "");
						double version = existingVersion + 0.01;
						// Math.pow(100, 2) is 10000, so this rounds to four decimal places and
						// removes floating-point noise from the sum. For example, 1.05 + 0.01
						// gives 1.0600000000000001, which times 10000 and rounds to 10600, so the
						// new version is 1.06.
						double newVersion = Math.round(version * (Math.pow(100, 2))) / Math.pow(100, 2);
						CodesetManagerForm codesetFrm = new CodesetManagerForm();
						codesetFrm.setCodesetOldVersion(targetCodeset.getVersion());
						codesetFrm.setCodesetVersion((float) newVersion);
						codesetFrm.setCategoryId(targetCodeset.getCategoryId() + "");
						codesetFrm.setCodesetId(targetCodeset.getId() + "");
						codesetFrm.setCodesetName(targetCodeset.getName());
						codesetFrm.setCodesetVerchangedDesc(codesetById.getChangedDescription());
						codesetFrm.setCreatedBy(userId);
						codesetFrm.setCodesetVersionLabel(codesetById.getVersionLabel());
						requestStatus = codesetHelper.pasteCodesetandCreateVersion(codesetFrm, srcCodesetId + "");

					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusDescription(
								"New version cannot be created as codeset name already exists");
						return requestStatus;
					}
				}

			} else {
				// When no duplicate exists, the copy becomes a new codeset in the target category
				// and always starts at version "1.00".
				clonedCodesetVO = toCodesetVo(codesetById, new CodesetVo(), true);
				clonedCodesetVO.setCategoryId(tgtCategoryId + "");
				clonedCodesetVO.setCodesetversion("1.00");
				codesetHelper.setUserDetails(codesetManagerUtil.getUserDetails());
				requestStatus = codesetHelper.pasteCodeset(clonedCodesetVO, srcCodesetId + "");
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codeset cloned successfully");
			} else {
				requestStatus.setStatusMessage("Failed to clone codeset");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in cloneCodeset() method: " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Method to unPublish the published codeset
	 * 
	 * @param codesetId that needs to be unpublish
	 * @return Requeststatus specifies success/ failue of the operation
	 */
	public final RequestStatus unpublishCodeset(int codesetId) {

		if (codesetId <= 0)
			return new RequestStatus(false, "Invalid Codeset Id");
		// Access is decided on the codeset's root category, not on the codeset itself.
		int sbCodesetId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (sbCodesetId <= 0)
			return new RequestStatus(false, "Invalid Codeset Id");

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return new RequestStatus(false, "You Dont have permission(s) for: unPublishCodeset or you not assigned");

		RequestStatus requestStatus = new RequestStatus();
		CodesetHelper codesetHelper = new CodesetHelper();
		Codeset codeset;
		try {
			codeset = getCodeset2(codesetId, 0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in unPublishCodeset() method: " + e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (ApplicationUtil.isNullOrEmpty(codeset))
			return new RequestStatus(false, "Invalid Codeset Id");
		// Only published codesets that are not retired can be unpublished.
		if (!codeset.isPublished()) {
			return new RequestStatus(false, "You can unpublish the published codesets only");
		}

		if (codeset.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "Cannot unpublish the retired codeset");
		}

		requestStatus = codesetHelper.unPublishCodeSet(toCodesetVo(codeset, new CodesetVo(), true));

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codeset unpublished successfully");
		} else {
			requestStatus.setStatusMessage("Failed unpublish codeset");
		}
		return requestStatus;
	}

	/**
	 * Method to unpublish a multiple published codesets
	 * 
	 * @param codesetIds the list of codesetIds that needs to be unpublished
	 * @return Requeststatus specifies success/ failure of the operation
	 */
	public final RequestStatus unpublishCodesets(List<Integer> codesetIds) {

		RequestStatus requestStatus = new RequestStatus();
		CodesetHelper codesetHelper = new CodesetHelper();
		List<Integer> codesetsToUnpublish = new ArrayList<Integer>();
		List<String> invalidCodesetIds = new ArrayList<String>();
		List<Codeset> codesetList = null;

		if (codesetIds == null || codesetIds.isEmpty()) {
			return new RequestStatus(false, "CodesetIds list cannot be empty or null");
		}

		try {
			codesetList = getCodesetsByIds(codesetIds, 0);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		// Each codeset is checked on its own. Failures go into invalidCodesetIds with the id and a
		// reason, and the remaining codesets are still unpublished in one batch.
		codesetList.forEach(codeset -> {
			int sbCodesetId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);

			if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
					codesetManagerUtil.getUserDetails().getUserId())) {
				invalidCodesetIds.add(
						codeset.getId() + " - You Dont have permission(s) for: unPublishCodeset or you not assigned");
			} else {
				if (codeset.isPublished()) {
					if (codeset.getStatus() != APIConstants.Status.RETIRE) {
						codesetsToUnpublish.add(codeset.getId());
					} else {
						invalidCodesetIds.add(codeset.getId() + " - Cannot unpublish the retired codeset");
					}
				} else {
					invalidCodesetIds.add(codeset.getId() + " - You can unpublish the published codesets only");
				}
			}
		});

		// If no codeset qualifies, the helper is never called and the default status from above is
		// reported.
		if (!codesetsToUnpublish.isEmpty()) {
			requestStatus = codesetHelper.unPublishCodesets(codesetsToUnpublish);
		}

		// The helper's result is treated as possibly null, so a failed status is put in its place.
		if (requestStatus == null) {
			requestStatus = new RequestStatus(false);
		}

		// Rejected ids are attached under "INVALID_IDS" even when the batch unpublish succeeded.
		if (!invalidCodesetIds.isEmpty()) {
			Map<String, List<String>> response = new HashMap<>();
			response.put("INVALID_IDS", invalidCodesetIds);

			requestStatus.setUserObject(response);
		}

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codesets unpublished successfully");
		} else {
			requestStatus.setStatusMessage("Failed to unpublish codesets");
		}
		return requestStatus;
	}

	/**
	 * Method to publish the codesets
	 * 
	 * @param codeset the codeset vo
	 * @return RequestStatus of publish method specifies the status of the method
	 */
	public final RequestStatus publishCodeset(Codeset codeset) {

		int codesetId = codeset.getId();
		if (codesetId <= 0) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		// The changed description is required and limited to 4000 characters. The version label is
		// limited to 50 characters.
		if (ApplicationUtil.isNullOrEmpty(codeset.getChangedDescription())
				|| codeset.getChangedDescription().length() > 4000) {
			return new RequestStatus(false,
					"Changed description should not be empty or should not allow more than 4000 characters");
		}

		if (codeset.getVersionLabel().length() > 50) {
			return new RequestStatus(false, "Version label will not allow more than 50 characters");
		}

		int sbCodesetId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (sbCodesetId <= 0) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId())) {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.publish");
		}

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.publish")) {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.publish");
		}

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetById;
		CodesetHelper codesetHelper = new CodesetHelper();
		try {
			codesetById = getCodeset2(codesetId, 0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in publishCodeset() method: " + e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (ApplicationUtil.isNullOrEmpty(codesetById)) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		if (codesetById.isLocked()) {
			return new RequestStatus(false, "Cannot publish locked codeset");
		}

		// Only a codeset that is unlocked, neither passive nor retired, not yet published and not
		// empty can be published.
		if (codesetById.getStatus() == APIConstants.Status.PASSIVE
				|| codesetById.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "Cannot publish Passive or retired Codeset");
		}

		if (codesetById.isPublished()) {
			return new RequestStatus(false, "Cannot publish already published codeset");
		}

		boolean isCodesetPublish = codesetHelper.canCodesetPublish(codesetById.getId() + "");

		if (!isCodesetPublish) {
			return new RequestStatus(false, "Cannot publish empty codeset");
		}

		// This keeps the version as it was before the bump, and it is passed to
		// savePublishedCodeset next to the form that carries the bumped version.
		String newVersion = codesetById.getVersion() + "";
		String createdBy = "";

		EnvironmentPublishValidator environmentHandler = new EnvironmentPublishValidator();

		UserDetails userDetails = codesetManagerUtil.getUserDetails();
		codesetHelper.setUserDetails(userDetails);
		createdBy = userDetails.getUserId();

		// Environments come from the request object, while every other field comes from the stored
		// codeset loaded above.
		List<CSMEnvironment> environments = codeset.getEnvironments();

		if (environments.isEmpty()) {
			requestStatus.setStatusMessage("Need atleast one publish environment to publish codeset");
			return requestStatus;
		}

		// get list of available publish environments
		List<CsmPublishEnvironments> csmPublishEnvs = EnvironmentPublishValidator.getPublishEnvironments();

		// validate environments
		List<CSMEnvironment> validEnvs = environments.stream()
				.filter(env -> csmPublishEnvs.stream().map(CsmPublishEnvironments::getEnvironmentId)
						.anyMatch(id -> id.equals(env.getId())))
				.collect(Collectors.toList());

		if (validEnvs.isEmpty()) {
			requestStatus.setStatusMessage("Please select valid environments to publish");
			return requestStatus;
		}

		// get invalid environments
		List<CSMEnvironment> invalidEnvs = environments.stream()
				.filter(env -> validEnvs.stream().map(CSMEnvironment::getId).noneMatch(id -> id.equals(env.getId())))
				.collect(Collectors.toList());

		// get invalid environment Ids
		List<Integer> invalidEnvIds = invalidEnvs.stream().map(CSMEnvironment::getId).distinct()
				.collect(Collectors.toList());

		// get ids of valid environment as comma seperated ids
		String associatedEnvs = validEnvs.stream().map(env -> String.valueOf(env.getId()))
				.collect(Collectors.joining(","));

		Double existingVersion = Double.parseDouble(codesetById.getVersion() + "");
		double version = existingVersion + 0.01;
		// Bumps the version by 0.01 and rounds to four decimals, the same way as when cloning into
		// an existing codeset. For example, 2.19 becomes 2.2 and is then stored as a float on the
		// form.
		double newCodesetVersion = Math.round(version * (Math.pow(100, 2))) / Math.pow(100, 2);
		CodesetManagerForm codesetFrm = new CodesetManagerForm();
		codesetFrm.setCreatedBy(createdBy);
		codesetFrm.setCategoryId(codesetById.getCategoryId() + "");
		codesetFrm.setCodesetId(codesetById.getId() + "");
		codesetFrm.setCodesetName(codesetById.getName());
		codesetFrm.setCodesetOldVersion(codesetById.getVersion());
		codesetFrm.setCodesetVersion((float) newCodesetVersion);
		codesetFrm.setCodesetVerchangedDesc(codeset.getChangedDescription());
		// Already-published codesets were rejected above, so this flag is always "false" here.
		codesetFrm.setCodesetpublishflag(codesetById.isPublished() + "");
		codesetFrm.setAssociatedEnvironemts(associatedEnvs);

		requestStatus = codesetHelper.savePublishedCodeset(codesetFrm, newVersion);

		// The invalid environment ids are attached whether or not the save succeeded.
		if (!invalidEnvs.isEmpty()) {
			Map<String, List<Integer>> response = new HashMap<>();
			response.put("INVALID_IDS", invalidEnvIds);

			requestStatus.setUserObject(response);
		}

		if (requestStatus.isRequestSuccess())
			requestStatus.setStatusMessage("Codeset published successfully");
		else
			requestStatus.setStatusMessage("Failed to publish codeset");
		return requestStatus;
	}

	/**
	 * Method to publish multiple codesets
	 * 
	 * @param codesets the list of codesets that needs to be published
	 * @return Requeststatus specifies status of request
	 */
	public final RequestStatus publishCodesets(List<Codeset> codesets) {
		RequestStatus requestStatus = new RequestStatus();
		Map<Integer, String> success = new HashMap<Integer, String>();
		Map<Integer, String> failed = new HashMap<Integer, String>();
		Map<Integer, List<Integer>> invalidEnvMap = new HashMap<>();

		if (codesets == null || codesets.isEmpty()) {
			return new RequestStatus(false, "Codeset list cannot be empty or null");
		}

		for (Codeset codeset : codesets) {

			// As in versionCodesets, the final requestStatus is the one from the last codeset, and
			// the aggregated maps are attached to it.
			requestStatus = this.publishCodeset(codeset);

			if (requestStatus.isRequestSuccess()) {
				success.put(codeset.getId(), requestStatus.getStatusMessage());

				// publishCodeset attaches a map only when some environments were invalid. A null
				// or empty-string user object means there is nothing to record for this codeset.
				if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
					HashMap<String, List<Integer>> response = (HashMap<String, List<Integer>>) requestStatus
							.getUserObject();
					invalidEnvMap.put(codeset.getId(), (List<Integer>) response.get("INVALID_IDS"));
				}
			} else {
				failed.put(codeset.getId(), requestStatus.getStatusMessage());
				if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
					HashMap<String, List<Integer>> response = (HashMap<String, List<Integer>>) requestStatus
							.getUserObject();
					invalidEnvMap.put(codeset.getId(), (List<Integer>) response.get("INVALID_IDS"));
				}
			}
		}

		Map<String, Map<Integer, ?>> response = new HashMap<>();
		response.put("SUCCESS_IDS", success);
		response.put("FAILED_IDS", failed);
		// This key is spelled "INVALIED_ENV_IDS" and is read by that spelling.
		response.put("INVALIED_ENV_IDS", invalidEnvMap);
		requestStatus.setUserObject(response);

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codeset published successfully");
		} else {
			requestStatus.setStatusMessage("Failed to publish codeset");
		}

		return requestStatus;
	}

	/**
	 * Method to add a code value into a codeset
	 * 
	 * <p>
	 * This method will add a new codevalue into codeset
	 * </p>
	 * 
	 * @param codeValue      {@link CodeValue} the new code value
	 * @param withProperties whether the extended properties of the code value are
	 *                       saved as well
	 * @return {@link RequestStatus} status object with newly added codeValue
	 *         details
	 */
	public final RequestStatus addCodeValue(CodeValue codeValue, boolean withProperties) {
		int codesetId = codeValue.getCodesetId();
		// A non-positive root category id means the codeset does not exist. Access and the
		// "code.add" permission are checked against that root category.
		int codesetRootCatId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (codesetRootCatId <= 0) {
			return new RequestStatus(false, "Codeset doesn't exists with given codeset id " + codesetId);
		}

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetRootCatId,
				codesetManagerUtil.getUserDetails().getUserId())
				|| !PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.add"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.add");

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetDetails = null;
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		CodeHelper codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());
		SystemHelper systemHelper = new SystemHelper();
		List<String> invalidPropertyIds = null;
		try {

			requestStatus = validateCodeValue(codeValue);

			if (!requestStatus.isRequestSuccess()) {
				return requestStatus;
			}

			codesetDetails = getCodeset2(codesetId, 0);

			if (ApplicationUtil.isNullOrEmpty(codesetDetails)) {
				requestStatus.setStatusMessage("Invalid codeset id");
				return requestStatus;
			} else if (codesetDetails.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codevalue cannot be added for published codesets");
				return requestStatus;
			} else if (codesetDetails.getStatus() == APIConstants.Status.PASSIVE
					|| codesetDetails.getStatus() == APIConstants.Status.RETIRE) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codevalue cannot be added for passive or retired codeset");
				return requestStatus;
			}

			String systemName = codeValue.getSystemName();
			String envName = codeValue.getSystemEnvironmentName();
			String systemNameCode = "";

			// The system is matched as "name:env:id" against the available system environments,
			// ignoring case. An environment name given without a system name is rejected.
			if (systemName != null && !"".equals(systemName)) {
				String systemId = SystemHelper.getMetadataString(systemName);
				Map<String, String> systemEnvironmentMap = codeHelper.getSystemEnvironments();
				systemNameCode = systemName + ":" + envName + ":" + systemId;
				Boolean isValidName = systemEnvironmentMap.entrySet().stream().anyMatch(
						e -> e.getKey().equalsIgnoreCase(systemName + ":" + envName + ":" + systemId));
				if (!isValidName) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid System Name or Environment Name");
					return requestStatus;
				}
				// systemId is parsed as an integer, so getMetadataString must return a number for
				// a valid system.
				codeValue.setSystemId(Integer.parseInt(systemId));
			} else if (envName != null && !"".equals(envName)) {
				return new RequestStatus(false, "We Can't give environment name with out system name");
			}

			// An empty systemNameCode is passed when no system was given.
			boolean isValid = codeHelper.validateCode(codesetDetails.getId() + "", codeValue.getValue(), systemNameCode,
					codeValue.getName());
			if (!isValid) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Duplicate codevalue found");
				return requestStatus;
			}

			// set userId as createdBy
			CodeVo codeVo = toCodeVo(codeValue);
			codeVo.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());

			// insert code value
			requestStatus = codeValueCreator.insertCodeValue(codeVo);
			
			// Extended properties are saved only after the code value is inserted, because they
			// are keyed by the new code value id from requestStatus.getId().
			if (withProperties) {
				Map<String, List<?>> validatedPropertiesMap = validateKeyValues(codeValue.getExtendedProperties());

				// validateKeyValues splits the properties into valid KeyValue objects under
				// "SUCCESS_IDS" and rejected ids under "INVALID_IDS".
				List<KeyValue> validKeyValueList = (List<KeyValue>) validatedPropertiesMap.get("SUCCESS_IDS");
				invalidPropertyIds = (List<String>) validatedPropertiesMap.get("INVALID_IDS");

				if (!validKeyValueList.isEmpty()) {
					// set sub kv from the key values
					// set uitype to type
					validKeyValueList.stream().forEach(keyValue -> {
						// Before insert, nested values are copied into sub key values and the type
						// is taken from the UI type.
						keyValue.setSubKeyValues(keyValue.getKeyValues());
						keyValue.setType(keyValue.getUIType().toString());
					});

					// set key values to parent object
					String objectId = requestStatus.getId();

					KeyValue parentKeyValueVo = new KeyValue();
					// A parent type of "-1" with the code value as both parent and object attaches
					// the properties directly to the new code value.
					parentKeyValueVo.setParentObjectTypeId("-1");
					parentKeyValueVo.setParentObjectId(objectId);
					parentKeyValueVo.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					parentKeyValueVo.setObjectId(objectId);

					KeyValueManager keyValueManager = new KeyValueManager(codesetManagerUtil.getUserDetails());
					keyValueManager.insertOrUpdateKeyValuesDefault(parentKeyValueVo, validKeyValueList);

				}
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codevalue added successfully");
			} else {
				requestStatus.setStatusMessage("Failed to add Codevalue");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in addCodeValue() method: " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}

		// This runs after the catch, so invalid property ids found before an exception are still
		// returned under "INVALID_IDS".
		if (invalidPropertyIds != null && !invalidPropertyIds.isEmpty()) {
			Map<String, List<String>> responseMap = new HashMap<>();

			responseMap.put("INVALID_IDS", invalidPropertyIds);
			requestStatus.setUserObject(responseMap);
		}

		return requestStatus;
	}
}
