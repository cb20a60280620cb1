package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetService {
	
	private static final Logger logger = LogManager.getLogger(CodesetService.class);
	
	public CodesetManagerUtil codesetManagerUtil;
	private ObjectMapper objectMapper;
	private SimpleDateFormat dateFormat;

	public final RequestStatus deleteEnvironment(int environmentId) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment id
		if (environmentId <= 0) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment id " + environmentId + " is Invalid");
			return reqStatus;
		}
		CSMEnvironment environment;
		try {
			environment = getEnvironment(environmentId);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName()).error("Exception Occured: ", e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		environment.setId(environmentId);
		final CsmPublishEnvironments publishEnvironments = copyToCsmPublishEnvironments(environment);
		new PublishEnvironmentHelper();
		if ("true".equalsIgnoreCase(PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments))) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
		}
		return reqStatus;
	}

	public final RequestStatus deleteEnvironmentByName(final String environmentName) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		new PublishEnvironmentHelper();
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment name
		if (environmentName == null || "".equals(environmentName.trim())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment name is mandatory");
			return reqStatus;
		}
		int environmentId;
		try {
			environmentId = getEnvironmentIdByName(environmentName);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in deleteEnvironment() method: " + e.getMessage(), e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		final CSMEnvironment environment = new CSMEnvironment();
		environment.setId(environmentId);
		environment.setName(environmentName);
		final CsmPublishEnvironments publishEnvironments = copyToCsmPublishEnvironments(environment);
		if ("true".equalsIgnoreCase(PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments))) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
		}
		return reqStatus;
	}

	public final RequestStatus deleteEnvironments(final List<Integer> environmentIds) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment ids
		if (environmentIds == null || environmentIds.isEmpty()) {
			return new RequestStatus(false, "Environment ids list cannot be empty or null");
		}
		new PublishEnvironmentHelper();
		// one instance is reused for every id
		final CsmPublishEnvironments publishEnvironments = new CsmPublishEnvironments();
		final List<Integer> successIds = new ArrayList<Integer>();
		final List<String> invalidIds = new ArrayList<String>();
		final List<String> failedIds = new ArrayList<String>();

		environmentIds.forEach(environmentId -> {
			try {
				final CSMEnvironment environment = getEnvironment(environmentId.intValue());
				publishEnvironments.setEnvironmentId(environment.getId());
				final String result = PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments);
				if ("true".equalsIgnoreCase(result)) {
					successIds.add(Integer.valueOf(environment.getId()));
				}
				if ("Environment cannot be deleted as some maps or codesets have been published"
						.equalsIgnoreCase(result)) {
					failedIds.add(environmentId
							+ " - Environment cannot be deleted as some maps or codesets have been published");
				}
			} catch (Exception e) {
				logger.error("Exception Occured in method deleteEnvironments : {}", e.getMessage());
				invalidIds.add(e.getMessage());
			}
		});

		if (!invalidIds.isEmpty() || !failedIds.isEmpty() || !successIds.isEmpty()) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("SUCCESS_IDS", successIds);
			map.put("INVALID_IDS", invalidIds);
			map.put("FAILED_IDS", failedIds);
			reqStatus.setUserObject(map);
		}
		if (successIds.size() > 0) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment(s) deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to delete the  environment(s)");
		}
		return reqStatus;
	}

	public final List<Codeset> getCodesetsByIds(final List<Integer> codesetIds, final int fillOption) {
		try {
			// validating codeset ids
			if (codesetIds == null || codesetIds.isEmpty()) {
				throw new Exception("codesetIds list cannot be empty or null");
			}

			// keeping only the codesets the user may view
			final List<Integer> accessibleIds = new ArrayList<Integer>();
			codesetIds.forEach(codesetId -> {
				final int categoryId = getCodesetsByCategoryId2(codesetId.intValue(), AMMObjectTypes.CSM_CODESET_ID);
				if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
						"" + categoryId, this.codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
					accessibleIds.add(codesetId);
				}
			});
			if (accessibleIds.isEmpty()) {
				throw new Exception("Given codesetIds list is Invalid");
			}

			boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
					APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			final boolean includeEvp = APIConstants.isTypeFound(fillOption,
					APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
			if (includeCodeValues && !PermissionChecker.hasPermission(this.codesetManagerUtil,
					"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
				includeCodeValues = false;

			final List<Codeset> codesets = new CodesetHelper().getCodesets(accessibleIds, includeCodeValues,
					includeEvp);
			if (codesets.isEmpty()) {
				throw new Exception("Invalid codesetIds");
			}
			return codesets;
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}
	
	public final Codeset getCodesetByCategory(int categoryId, String codesetName, int fillOption) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				if (includeCodeValues
						&& !PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
					includeCodeValues = false;

				boolean includeEvp = APIConstants
						.isTypeFound(fillOption,
								APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

				return new CodesetHelper().getCodesets(categoryId, codesetName, includeCodeValues,
						includeEvp);
			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * This method return only Codeset id.
	 *
	 * @throws Exception
	 * 
	 */
	public final int getCodesetIdByCategory(int categoryId, String codesetName) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				Codeset codeset = getCodesetByCategory(categoryId, codesetName, 0);
				return codeset.getId();
			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * @throws Exception
	 * 
	 */
	public final Codeset getCodesetByVersion(int categoryId, String codesetName, float version, int fillOption) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				if (includeCodeValues
						&& !PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
					includeCodeValues = false;
				boolean includeEvp = APIConstants
						.isTypeFound(fillOption,
								APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

				return new CodesetHelper().getCodeset(categoryId, codesetName, version, includeCodeValues, includeEvp);

			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}
	
	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getPublishedCodesets2(final int environmentId) {
		try {
			// validating environment id
			if (environmentId <= 0) {
				throw new Exception("Invalid environment id");
			}

			// validating permission
			if (!PermissionChecker.hasPermission(this.codesetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			}

			// checking the categories,codeset permission with role and user
			final List<Codeset> codesets = new CodesetHelper().getPublishedCodesets(environmentId);

			final List<Codeset> codesetList = new ArrayList<Codeset>();

			if (codesets != null) {
				codesets.forEach(codeset -> {
					final int categoId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
							new StringBuilder().append(categoId).toString(),
							this.codesetManagerUtil.getUserDetails().getUserId())) {
						codesetList.add(codeset);
					}
					return;
				});
			}

			if (codesetList.isEmpty()) {
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			}

			return codesetList;

		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}
	
	public final RequestStatus retireCodeset2(final int codesetId) {

		// validating codesetId
		if (codesetId <= 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		final int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		// validating category id
		if (categoryId <= 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		// validating permission
		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				new StringBuilder().append(categoryId).toString(),
				this.codesetManagerUtil.getUserDetails().getUserId())) {

		return new RequestStatus(false, "You Dont have permission(s) for: retireCodeset or you not assigned");
		}

		final RequestStatus reqStatus = new RequestStatus();
		final CodesetHelper codesetHelper = new CodesetHelper();
		final CodeHelper codeHelper = new CodeHelper();
		Codeset codeset = null;
		try {
			codeset = getCodeset2(codesetId,0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in retireCodeset() method: " + e.getMessage(), e);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		if (ApplicationUtil.isNullOrEmpty(codeset)) {
			reqStatus.setStatusMessage("Invalid Codeset Id");
			return reqStatus;
		}
		if (codeset.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "given codeset is already retire");
		} else if (codeset.getStatus() == APIConstants.Status.PASSIVE) {
			return new RequestStatus(false, "Cannot Retire Archieved Codeset");
		} else if (codeset.isLocked()) {
			return new RequestStatus(false, "Cannot Retire Locked Codeset");
		}

		final boolean canCodesetRetire = codeHelper.isCodesetUsedInValidValues(String.valueOf(codesetId));
		final boolean canCodesetPublish = codesetHelper.canCodesetPublish(codesetId + "");
		if (!canCodesetRetire && canCodesetPublish) {
			final MappingHelper mapHelper = new MappingHelper();
			String refTypeIsCS = MappingHelper.getReleaseObjectCount(""+codeset.getId(), "CS");
			if(!"0".equals(refTypeIsCS)) {
			reqStatus.setStatusMessage(
					"Codeset cannot be retire as it is used as Release Object");
			return reqStatus;
			}
		}

		final CodesetManagerForm codesetManagerForm = new CodesetManagerForm();
		codesetManagerForm.setCategoryId(new StringBuilder().append(codeset.getCategoryId()).toString());
		codesetManagerForm.setCodesetName(codeset.getName());

		RequestStatus reqStat = codesetHelper.retireCodesets(codesetManagerForm);

		if (reqStat.isRequestSuccess()) {
			reqStat.setStatusMessage("Codeset Retired Successfully");
		} else {
			reqStat.setStatusMessage("Failed to Retire Codeset");
		}
		return reqStat;
	}
	
	public final RequestStatus retireCodesets(final List<Integer> codesetIds) {

		RequestStatus reqStatus = new RequestStatus();
		final CodesetHelper codesetHelper = new CodesetHelper();
		final List<Integer> succCodesUIds = new ArrayList<Integer>();
		final List<String> invalidIds = new ArrayList<String>();
		final MappingHelper mapHelper = new MappingHelper();
		final CodeHelper codeHelper = new CodeHelper();
		List<Codeset> codesets = null;

		// validating codesetId
		if (codesetIds == null || codesetIds.isEmpty()) {
			return new RequestStatus(false, "CodesetIds list cannot be empty or null");
		}
		try {
			codesets = getCodesetsByIds(codesetIds, 0);
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}

		codesets.forEach(codeset -> {
			final int categoId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					new StringBuilder().append(categoId).toString(),
					this.codesetManagerUtil.getUserDetails().getUserId())) {

				final boolean canCodesetRetire = codeHelper
						.isCodesetUsedInValidValues(String.valueOf(codeset.getId()));
				final boolean canCodesetPublish = codesetHelper.canCodesetPublish(codeset.getId() + "");
				if (codeset.getStatus() == APIConstants.Status.RETIRE) {
					invalidIds.add(new StringBuilder().append(codeset.getId())
							.append(" - given codeset is already retire")
							.toString());
				}
				if (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.isLocked()) {
					invalidIds.add(new StringBuilder().append(codeset.getId())
							.append(" - Cannot Retire Locked Codeset or Archieved Codeset")
							.toString());

				} else if (!canCodesetRetire && canCodesetPublish) {
					
					String refTypeIsCS = MappingHelper.getReleaseObjectCount(""+codeset.getId(), "CS");
					if(!"0".equals(refTypeIsCS)) {
					invalidIds.add(new StringBuilder().append(codeset.getId()).append(
							" - Codeset cannot be retire as it is used as Release Object")
							.toString());
					} else {
						succCodesUIds.add(codeset.getId());
					}
				} else {
					succCodesUIds.add(codeset.getId());
				}
			} else {
				invalidIds.add(new StringBuilder().append(codeset.getId())
						.append(" - You Dont have permission(s) for: retireCodeset or you not assigned")
						.toString());
			}
			return;
		});
		if (!succCodesUIds.isEmpty()) {
			reqStatus = codesetHelper.retireCodesets(succCodesUIds);
		}
		if (!invalidIds.isEmpty()) {
			final HashMap<String, List<String>> map = new HashMap<String, List<String>>();
			map.put("INVALID_IDS", invalidIds);
			reqStatus.setUserObject((Object) map);
		}

		if (reqStatus.isRequestSuccess()) {
			reqStatus.setStatusMessage("Codesets Retired Successfully");
		} else {
			reqStatus.setStatusMessage("Failed to Retire Codesets");
		}
		return reqStatus;
	}
	
	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getAccessibleCodesets() {
		try {
			if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				final List<Codeset> codesets = fetchRetiredCodesets();
				final List<Codeset> accesibleCodesets = new ArrayList<Codeset>();

				codesets.forEach(codeset -> {
					final int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
							new StringBuilder().append(categoryId).toString(),
							this.codesetManagerUtil.getUserDetails().getUserId())) {
						accesibleCodesets.add(codeset);
					}
				});

				if (accesibleCodesets.isEmpty()) {
					throw new Exception(this.codesetManagerUtil
							.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
				}

				return accesibleCodesets;
			}
			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}
	
	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getRetiredCodesets(final int categoryId) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				return new CodesetHelper().getRetireCodesets(categoryId);
			}
			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}
	
	/**
	 * @Description Save versioinable iteration details of CSMCodeset in database.
	 */
	public final RequestStatus versionCodeset2(final Codeset codeset) {
		final int codesetId = codeset.getId();
		final String codesetVersionLabel = codeset.getVersionLabel();
		final String codesetVerchangedDesc = codeset.getChangedDescription();

		// validating codesetId
		if (codesetId < 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		if (!"".equals(codesetVersionLabel.trim()) && codesetVersionLabel.length() > 50) {
			return new RequestStatus(false, "Version label will not allow more than 50 characters");
		}

		if (ApplicationUtil.isNullOrEmpty(codesetVerchangedDesc) || codesetVerchangedDesc.length() > 4000) {
			return new RequestStatus(false,
					"Changed description should not be empty or should not allow more than 4000 characters");
		}

		final int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);

		// validating category id
		if (categoryId < 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		// validating permission
		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				new StringBuilder().append(categoryId).toString(),
				this.codesetManagerUtil.getUserDetails().getUserId())) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
		}
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil,
				"com.ads.mm.permission.cm.entcds.cats.codeset.version")) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
		}

		RequestStatus reqStatus = new RequestStatus();

		final CodesetHelper codesetHelper = new CodesetHelper();
		try {
			Codeset curCodeset = getCodeset2(codesetId, 0);
			if (ApplicationUtil.isNullOrEmpty((Object) curCodeset)) {
				reqStatus.setStatusMessage("Invalid Codeset Id");
				return reqStatus;
			}

			if (curCodeset.isLocked()) {
				return new RequestStatus(false, "You can not version locked codeset");
			} else if (curCodeset.getStatus() == APIConstants.Status.PASSIVE
					|| curCodeset.getStatus() == APIConstants.Status.RETIRE) {
				return new RequestStatus(false, "Cannot version archieved or retired codeset");
			}

			final CodesetManagerForm codesetForm = new CodesetManagerForm();
			final UserDetails userDetails = this.codesetManagerUtil.getUserDetails();
			String userId = userDetails.getUserId();
			codesetHelper.setUserDetails(userDetails);

			String oldVersion = Double.parseDouble(curCodeset.getVersion() + "") + "";

			final double newVersion = 0.01 + Double.parseDouble(oldVersion);
			double newVersionVal = (double) Math.round(newVersion * Math.pow(100.0, 2.0))
					/ Math.pow(100.0, 2.0);

			codesetForm.setCodesetOldVersion(curCodeset.getVersion());
			codesetForm.setCodesetVersion((float) newVersionVal);

			codesetForm.setCategoryId(new StringBuilder().append(curCodeset.getCategoryId()).toString());
			codesetForm.setCodesetId(new StringBuilder().append(codesetId).toString());
			codesetForm.setCodesetName(curCodeset.getName());
			codesetForm.setCodesetVerchangedDesc(codesetVerchangedDesc);
			codesetForm.setCreatedBy(userId);
			codesetForm.setCodesetVersionLabel(codesetVersionLabel);

			reqStatus = codesetHelper.saveCodesetVersionDetails(codesetForm);
			if (reqStatus.isRequestSuccess()) {
				reqStatus.setStatusMessage("Codeset versioned successfully");
			} else {
				reqStatus.setStatusMessage("Failed to version codeset");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in versionCodeset() method: " + e.getMessage(), e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
		}
		return reqStatus;
	}

}
