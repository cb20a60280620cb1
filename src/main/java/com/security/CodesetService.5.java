package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesetService {

    private final static Logger logger = LogManager.getLogger(CodesetService.class);

    public CodesetManagerUtil codesetManagerUtil;

    private ObjectMapper objectMapper;
    private SimpleDateFormat dateFormat;

    public final RequestStatus deleteCodesetsByNames(int categoryId, List<String> codesetNames, APIConstants.VersionMode versionMode) {
        RequestStatus deleteStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper();
        JSONObject singleVersionCodesetsObject = new JSONObject();
        JSONObject allVersionsCodesetsObject = new JSONObject();
        JSONArray singleVersionCodesetNames = new JSONArray();
        JSONArray allVersionsCodesetNames = new JSONArray();
        List<String> lockedIds = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        try {
            if (categoryId <= 0) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
                return deleteStatus;
            }
            int codesetCategoryId = getCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            // getCategoryId returns 0 when the id matches no codeset category. Only 0 is rejected
            // here, so a negative lookup result would pass this check.
            if (codesetCategoryId == 0) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Category id " + categoryId + " does not exist's");
                return deleteStatus;
            }
            // Two checks must both pass: the user needs object-level access to this category and
            // the global codeset delete permission. Either failure returns the same
            // permission-denied status.
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                if (!status) {
                    return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                }
            } else {
                return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            }

            // The names list is checked only after the permission checks. A user without access
            // therefore gets a permission-denied status even for an empty or null list.
            if (codesetNames == null || codesetNames.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codeset names list cannot be empty or null");
                return deleteStatus;
            }

            CodesetHelper codesetHelper = new CodesetHelper();
            List categoryCodesetVos = codesetHelper.getCodesetsByCategoryId(String.valueOf(categoryId));
            if (categoryCodesetVos.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codesets are not found in the given category id");
                return deleteStatus;
            }
            List<Codeset> categoryCodesets = toCodesets(categoryCodesetVos);

            List<Codeset> inputCodesets = new ArrayList<>();
            codesetNames.stream().map((codesetName) -> {
                Codeset codeset = new Codeset();
                    codeset.setName(codesetName);
                    return codeset;
            }).forEachOrdered((codeset) -> {
                inputCodesets.add(codeset);
            });
            // Matching against the category's stored codesets is case-insensitive, so "ABC" in the
            // request selects a stored codeset named "abc". The stored codeset, not the input
            // entry, is kept, so later steps see its real id, status and lock flag.
            List<Codeset> validCodesets = categoryCodesets.stream().filter((codeset)
                    -> inputCodesets.stream().map(Codeset::getName).anyMatch((codesetName)
                            -> codesetName.equalsIgnoreCase(codeset.getName()))).collect(Collectors.toList());
            if (validCodesets.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Invalid Combinations of category id " + categoryId + " and  codesetNames " + codesetNames);
                return deleteStatus;
            }
            // Input names with no case-insensitive match among the valid codesets are collected so
            // they can be reported back. Several spellings of the same missing name become one
            // entry after distinct(), because distinct() compares the input strings exactly.
            List<Codeset> invalidCodesets = inputCodesets.stream().filter((codeset)
                    -> validCodesets.stream().map(Codeset::getName).noneMatch((codesetName)
                            -> codesetName.equalsIgnoreCase(codeset.getName()))).collect(Collectors.toList());
            List<String> invalidCodesetNames = invalidCodesets.stream().map(Codeset::getName).distinct().collect(Collectors.toList());
            // The checks run in a fixed order, and each codeset is reported once under the first
            // rule it breaks: locked, then published or retired, then archived, then release
            // object, then used in mapping, then published versions. Locked codesets go to their
            // own list so callers can tell them apart from other failures.
            for (Codeset codeset : validCodesets) {
                if (codeset.isLocked()) {
                    lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                } else if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                } else {
                    // A passive (archived) codeset may be removed only in all-versions mode.
                    // Single-version requests reject it here.
                    if (versionMode != APIConstants.VersionMode.ALL_VERSIONS
                            && codeset.getStatus() == APIConstants.Status.PASSIVE) {
                        failedIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                    } else {
                        String doNotDeleteFlag = MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS");
                        // Deletion goes ahead only when the map property for this codeset is
                        // exactly "0". Any other value, including null, puts the codeset in the
                        // failed list as a release object.
                        if (!("0".equals(doNotDeleteFlag))) {
                            failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                        } else {
                            // A true result from this helper blocks deletion: it means codes of
                            // the codeset are used in a mapping specification. The flag name
                            // suggests the opposite, so keep the branch as it is.
                            boolean isCodesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                            if (isCodesetEligibleForDeletion) {
                                failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                            } else {
                                if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                                    // In all-versions mode, a false result from this helper is
                                    // treated as "some version is published" and blocks deletion.
                                    // Only a true result lets the name join the all-versions
                                    // batch.
                                    boolean havePublishedVersion = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                                    if (!havePublishedVersion) {
                                        failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                                    } else {
                                        allVersionsCodesetNames.put(codeset.getName());
                                    }
                                } else {
                                    singleVersionCodesetNames.put(codeset.getName());
                                }

                            }
                        }
                    }
                }
            }
            // Names are grouped under the category id as a key, giving for example
            // {"12":["A","B"]}. That is the JSON shape passed to deleteMultiCodesets. An empty
            // array is never added, so an empty object means nothing to delete in that mode.
            if (singleVersionCodesetNames.length() > 0) {
                singleVersionCodesetsObject.put(String.valueOf(categoryId), singleVersionCodesetNames);
            }
            if (allVersionsCodesetNames.length() > 0) {
                allVersionsCodesetsObject.put(String.valueOf(categoryId), allVersionsCodesetNames);
            }

            // The helper is called at most once, with both groups. When nothing qualified,
            // deleteStatus keeps its default, and the final message then depends on that default
            // success flag.
            if (singleVersionCodesetsObject.length() > 0 || allVersionsCodesetsObject.length() > 0) {
                codesetHelper = new CodesetHelper();
                deleteStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetsObject.toString(), singleVersionCodesetsObject.toString());
            }
            // Rejection details go on the status even when some codesets were deleted. A request
            // can therefore report overall success while still listing items that were skipped.
            if (!lockedIds.isEmpty() || !failedIds.isEmpty() || !invalidCodesetNames.isEmpty()) {
                Map<String, List<String>> failedInformation = new HashMap<>();
                failedInformation.put("LOCKED_CODESET_IDS", lockedIds);
                failedInformation.put("FAILED_IDS", failedIds);
                failedInformation.put("INVALID_CODESET_NAMES", invalidCodesetNames);
                deleteStatus.setUserObject(failedInformation);
            }
            // This overwrites whatever message deleteMultiCodesets returned with a generic success
            // or failure text. Only the boolean from the helper is kept.
            if (deleteStatus.isRequestSuccess()) {
                deleteStatus.setRequestSuccess(true);
                deleteStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (DaoException | JSONException e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        } catch (Exception e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        }

        return deleteStatus;
    }

    /**
     * Deletes codesets chosen by id, which may span several categories. Permission is checked per
     * codeset against its own category. Entries that fail are reported in the user object without
     * stopping the rest.
     */
    public final RequestStatus deleteCodesetsByIds(List<Integer> codesetIds, APIConstants.VersionMode versionMode) {
        CodesetHelper codesetHelper = new CodesetHelper();
        MappingHelper mappingHelper = new MappingHelper();
        RequestStatus deleteStatus = new RequestStatus();
        JSONObject singleVersionCodesetsObject = new JSONObject();
        JSONObject allVersionsCodesetsObject = new JSONObject();
        JSONArray singleVersionCodesetNames = new JSONArray();
        JSONArray allVersionsCodesetNames = new JSONArray();
        List<String> lockedIds = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        try {
            if (codesetIds == null || codesetIds.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codeset ids list cannot be empty or null");
                return deleteStatus;
            }
            // Ids that resolve to no codeset are simply missing from this list. Unlike
            // delete-by-names, they are not reported back as invalid.
            List<Codeset> deleteCodesetList = getCodesetsByIds(codesetIds, 0);
            for (Codeset codeset : deleteCodesetList) {
                // Access is checked against each codeset's own category, so a single request can
                // partly succeed across categories. Permission failures are recorded with the
                // category id, not the codeset id.
                int codesetCategoryId = getCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
                boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
                if (status) {
                    status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                    if (status) {
                        if (codeset.isLocked()) {
                            lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                        } else if (!codeset.isPublished() && codeset.getStatus() != APIConstants.Status.PASSIVE && codeset.getStatus() != APIConstants.Status.RETIRE) {
                            String doNotDeleteFlag = MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS");
                            if (!("0".equals(doNotDeleteFlag))) {
                                failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                            } else {
                                boolean isCodesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                                if (isCodesetEligibleForDeletion) {
                                    failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                                } else {
                                    if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                                        boolean havePublishedVersion = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                                        if (!havePublishedVersion) {
                                            failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                                        } else {
                                            allVersionsCodesetNames.put(codeset.getName());
                                            if (allVersionsCodesetNames.length() > 0) {
                                                // The same JSONArray is put again under the
                                                // codeset's category key on each iteration. Every
                                                // category key therefore refers to one shared array
                                                // holding the names from all categories, and the
                                                // length check is always true right after a put.
                                                allVersionsCodesetsObject.put(String.valueOf(codeset.getCategoryId()), allVersionsCodesetNames);
                                            }
                                        }
                                    } else {
                                        singleVersionCodesetNames.put(codeset.getName());
                                        if (singleVersionCodesetNames.length() > 0) {
                                            // As above, all single-version names collect in one
                                            // array, and every category key seen points to that
                                            // same array.
                                            singleVersionCodesetsObject.put(String.valueOf(codeset.getCategoryId()), singleVersionCodesetNames);
                                        }
                                    }
                                }
                            }
                        } else {
                            failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/archive/retired");
                        }
                    } else {
                        failedIds.add(codesetCategoryId + " - " + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.delete"));
                    }
                } else {
                    failedIds.add(codesetCategoryId + " - " + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.delete"));
                }
            }
            if (singleVersionCodesetsObject.length() > 0 || allVersionsCodesetsObject.length() > 0) {
                deleteStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetsObject.toString(), singleVersionCodesetsObject.toString());
            }
            if (!lockedIds.isEmpty() || !failedIds.isEmpty()) {
                Map<String, List<String>> failedInformation = new HashMap<>();
                failedInformation.put("LOCKED_CODESET_IDS", lockedIds);
                failedInformation.put("FAILED_IDS", failedIds);
                deleteStatus.setUserObject(failedInformation);
            }
            if (deleteStatus.isRequestSuccess()) {
                deleteStatus.setRequestSuccess(true);
                deleteStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (Exception e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        }
        return deleteStatus;
    }

    /**
     * Returns one codeset after checking category access and the view permission. Every failure,
     * including an unknown id, surfaces as an exception passed through rethrow.
     */
    public final Codeset getCodeset(int id, int fillOptions) {
        try {
            if (id <= 0) {
                throw new Exception("Invalid Codeset Id");
            }
            // The category is looked up from the codeset id and used for the access check. A
            // result of 0 or less means the codeset does not exist.
            int categoryId = getCategoryId(id, AMMObjectTypes.CSM_CODESET_ID);
            if (categoryId <= 0) {
                throw new Exception("Invalid Codeset Id");
            }
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + categoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view");
                if (!status) {
                    throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
                }
            } else {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Integer> id2 = new ArrayList<Integer>();
            id2.add(id);
            // fillOptions is treated as a bit set. isTypeFound tests whether each option's toInt()
            // value is present, so both options can be asked for in one call.
            boolean isFillCodesetValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
            boolean isFillCodesetValueExtendedProperties = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            // Code values are dropped quietly, not refused, when the user lacks the code-view
            // permission. The codeset is still returned, just without its values.
            if (isFillCodesetValues) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
                if (!status) {
                    isFillCodesetValues = false;
                }
            }
            // The helper takes a list of ids, so the single id is wrapped in a one-element list.
            // Only the first result is returned.
            List<Codeset> codesets = codesetHelper.getCodesets(id2, isFillCodesetValues, isFillCodesetValueExtendedProperties);
            if (!codesets.isEmpty()) {
                return codesets.get(0);
            } else {
                throw new Exception("Invalid Codeset Id");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns every codeset in one category under the same access and permission rules as
     * getCodeset. A category with no codesets gives an empty list, but a null map from the helper
     * becomes an exception.
     */
    public final List<Codeset> getCodesetsByCategoryId(int categoryId, int fillOptions) {
        try {
            if (categoryId <= 0) {
                throw new Exception("Invalid Category Id");
            }
            int codesetCategoryId = getCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (codesetCategoryId <= 0) {
                throw new Exception("Invalid Category Id");
            }
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view");
                if (!status) {
                    throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
                }
            } else {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
            List<Codeset> outputCodesets = new ArrayList<>();
            List<Integer> categoryIds = new ArrayList<>();
            categoryIds.add(categoryId);
            boolean isFillCodesetValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
            boolean isFillCodesetValueExtendedProperties = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            if (isFillCodesetValues) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
                if (!status) {
                    isFillCodesetValues = false;
                }
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            Map<Integer, List<Codeset>> codesetsByCategoryId = codesetHelper.getCodesetsByCategoryIds(categoryIds, isFillCodesetValues, isFillCodesetValueExtendedProperties);
            if (codesetsByCategoryId != null) {
                // The entries are walked with a parallel stream and added to a plain ArrayList, so
                // the order of the output is not fixed across categories. Only one category id is
                // ever passed in, so there is only one entry here.
                codesetsByCategoryId.entrySet().parallelStream().forEach((codesetsPerCategory) -> {
                    List<Codeset> get = codesetsPerCategory.getValue();
                    (get).forEach(outputCodesets::add);
                });
            } else {
                throw new RuntimeException("Invalid codesetsByCategoryId");
            }
            return outputCodesets;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds one publish environment. The name must pass validateEnvironmentName, and it must not
     * already exist ignoring surrounding spaces, because the trimmed name is what gets stored.
     */
    public final RequestStatus addEnvironment(CSMEnvironment environment) {
        boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.add");
        if (status) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = validateEnvironmentName(environment);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }
            // chekForDuplicateEnv returns the string "false" when the name is already taken. The
            // comparison ignores case, and any other return value lets the add continue.
            boolean checkResult = "false".equalsIgnoreCase(codesetHelper.chekForDuplicateEnv(environment.getName()));
            if (checkResult) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Environment name is already exists");
                return requestStatus;
            }
            CodesetManagerForm form = new CodesetManagerForm();
            form.setEnvironmentName(environment.getName().trim());
            form.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
            requestStatus = codesetHelper.addPublisheEnvironment(form);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment added successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add the environment");
            }
            return requestStatus;
        } else {
            return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
        }
    }

    /**
     * Adds several environments in one call. Invalid or duplicate names are collected and
     * reported, not fatal, but a missing add permission stops the whole batch and returns
     * permission-denied at once.
     */
    public final RequestStatus addEnvironments(List<CSMEnvironment> environments) {
        if (environments == null || environments.isEmpty()) {
            return new RequestStatus(false, "Environment list cannot be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
        List<CSMEnvironment> finalEnvironments = new ArrayList<>();
        List<String> successEnvironments = new ArrayList<>();
        List<String> failedEnvironments = new ArrayList<>();
        for (CSMEnvironment environment : environments) {
            // Permission is rechecked for every entry. Because the loop returns on denial, nothing
            // is saved if permission is missing, even for entries that were already accepted.
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.add");
            if (status) {
                requestStatus = validateEnvironmentName(environment);
                if (!requestStatus.isRequestSuccess()) {
                    failedEnvironments.add(environment.getName() + " - " + requestStatus.getStatusMessage());
                    continue;
                }
                // The name is trimmed in the caller's own object before the duplicate checks. That
                // trimmed value is the one checked and later stored.
                environment.setName(environment.getName().trim());
                boolean checkResult = "false".equalsIgnoreCase(codesetHelper.chekForDuplicateEnv(environment.getName()));
                if (checkResult) {
                    failedEnvironments.add(environment.getName() + " - Environment name is already exists");
                    continue;
                } else if (successEnvironments.contains(environment.getName().toLowerCase())) {
                    failedEnvironments.add(environment.getName() + " - same Environment name found in given list");
                    continue;
                }
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
                environment.setAuditHistory(auditHistory);
                finalEnvironments.add(environment); // add the environment detail here
                successEnvironments.add(environment.getName().toLowerCase()); // add the environment name here
            } else {
                return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
            }
        }
        if (!finalEnvironments.isEmpty()) {
            requestStatus = validateEnvironment.addEnvironments(finalEnvironments);
        } else {
            // If every entry was rejected, the result is marked failed. The failures are still
            // attached below under INVALID_IDS.
            requestStatus.setRequestSuccess(false);
        }
        if (failedEnvironments.size() > 0) {
            Map<String, List<String>> failedInformation = new HashMap<>();
            failedInformation.put("INVALID_IDS", failedEnvironments);
            requestStatus.setUserObject(failedInformation);
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Environment(s) added successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add the environment(s)");
        }
        return requestStatus;
    }

    /**
     * Updates an environment by id. The duplicate-name check runs only when the trimmed name
     * differs from the stored name, so saving with an unchanged name never clashes with itself.
     */
    public final RequestStatus updateEnvironment(CSMEnvironment environment) {
        boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.edit");
        if (status) {
            RequestStatus requestStatus = new RequestStatus();
            if (environment.getId() <= 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Environment id " + environment.getId() + " is Invalid");
                return requestStatus;
            }
            requestStatus = validateEnvironmentName(environment);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }
            CSMEnvironment existingEnv;
            try {
                // getEnvironment also checks the view permission. An edit-only user therefore
                // fails here, and that error message is returned as the status.
                existingEnv = getEnvironment(environment.getId());
            } catch (Exception ex) {
                LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in updateEnvironment() method: " + ex.getMessage(), ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                return requestStatus;
            }
            String envName = environment.getName().trim();
            environment.setName(envName);
            // The comparison is case-sensitive. Changing only the case of a name still triggers
            // the duplicate check, which ignores case and can reject the rename against the
            // environment's own current name.
            if (!envName.equals(existingEnv.getName())) {
                boolean checkResult = "false".equalsIgnoreCase(new CodesetHelper().chekForDuplicateEnv(envName));
                if (checkResult) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Environment name is already exists");
                    return requestStatus;
                }
            }
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
            environment.setAuditHistory(auditHistory);
            CsmPublishEnvironments pubEnv = copyToCsmPublishEnvironments(environment);
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            // The validator returns a Boolean that is auto-unboxed here, so a null result would
            // throw instead of reporting a failed update.
            Boolean result = validateEnvironment.updateEnvironment(pubEnv);
            if (result) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment updated successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update the environment");
            }
            return requestStatus;
        } else {
            return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.edit");
        }
    }

    /**
     * Looks up an environment id by name after checking the view permission. A null or empty name
     * is an error; what an unknown name returns depends on the validator.
     */
    public final int getEnvironmentIdByName(String environmentName) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (ApplicationUtil.isNullOrEmpty(environmentName)) {
                throw new Exception("Environmnet name cannot be empty or null");
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            return validateEnvironment.getEnvironmentId(environmentName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns only the name. The permission and id checks are repeated inside getEnvironment, so
     * callers see the same exceptions either way.
     */
    public final String getEnvironmentName(int environmentId) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (environmentId <= 0) {
                throw new Exception("Invalid environment Id");
            }
            CSMEnvironment environment = getEnvironment(environmentId);
            return environment.getName();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final CSMEnvironment getEnvironment(int environmentId) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (environmentId <= 0) {
                throw new Exception("Environment id " + environmentId + " is Invalid");
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            return validateEnvironment.getEnvironment(environmentId);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lists all publish environments after checking the view permission, converted to
     * CSMEnvironment beans.
     */
    public final List<CSMEnvironment> getEnvironments() {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            List<CsmPublishEnvironments> environments = validateEnvironment.getEnvironments();
            return toCsmEnvironments(environments);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
