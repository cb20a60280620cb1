package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesetService {

    /**
     * Instance of Logger.
     */
    private static final Logger logger = LogManager.getLogger(CodesetService.class);


    private ObjectMapper objectMapper;
    private SimpleDateFormat dateFormat;
    public CodesetManagerUtil codesetManagerUtil;

    /**
     * Adds the list of codesets. Each codeset is processed in this sequence: <br>
     * 1. Validation <br>
     * 2. Category existance <br>
     * 3. Permission Check <br>
     * 4. Duplicate name verification <br>
     * 5. Add codesets, and their code values when requested <br>
     *
     * @param codesetList
     *            The codesets list to add
     * @param addCodeValue
     *            Whether the code values of the added codesets are added too
     * @return RequestStatus containing
     *         the status ({@code True} or {@code False}) of the codeset insert and the failed codesets
     */
    public final RequestStatus addCodesets(List<Codeset> codesetList, boolean addCodeValue) {
        if (codesetList == null || codesetList.isEmpty()) {
            RequestStatus requestStatus = new RequestStatus(false, "Codeset list cannot be empty or null");
            return requestStatus;
        }
        int size = codesetList.size();
        List<CodesetVo> codesetsToBeInserted = new ArrayList<>(size);
        List<Codeset> codesets = new ArrayList<>(size);
        List<String> failedCodesetNames = new ArrayList<>();
        RequestStatus status = new RequestStatus();
        RequestStatus tempStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Map<String, Integer> codesetIdToCodesetNameMap;
        List<String> addedCodesetList = new ArrayList<>(size);
        int categoryId;
        String permissionCategory = "";
        for (Codeset codeSetObj : codesetList) {
            status = validateCodeset(codeSetObj, "ADD");
            if (!status.isRequestSuccess()) {
                failedCodesetNames.add(codeSetObj.getName() + " - " + status.getStatusMessage());
                continue;
            }
            // A return of 0 means the category does not exist; any other value is the category id
            // used for the object permission check.
            categoryId = getCodesetsByCategoryId2(codeSetObj.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (categoryId == 0) {
                failedCodesetNames.add(codeSetObj.getCategoryId() + " - does not exist's");
                continue;
            }
            // Both the object permission on the category and the global create permission are
            // required; failing either skips this codeset.
            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
                failedCodesetNames.add(codeSetObj.getCategoryId() + " - "
                            + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.create"));
                continue;

            }
            // The name is trimmed before the duplicate checks, so names differing only in
            // surrounding spaces count as the same.
            codeSetObj.setName(codeSetObj.getName().trim());
            // permissionCategory is always empty in this method, so the helper check runs with an
            // empty fourth argument.
            RequestStatus duplicateStatus = codesetHelper.checkForDuplicates(codeSetObj.getName(), String.valueOf(codeSetObj.getCategoryId()),
                        "show", permissionCategory);
            if (!duplicateStatus.isRequestSuccess()) {
                failedCodesetNames.add(codeSetObj.getName() + " - Codeset name already exists in the current category");
                continue;
            }
            // The duplicate key is the lower-cased name plus the category id, so "Rates" and
            // "rates" in category 4 both map to "rates:4" and only the first in the list is
            // queued; later ones are reported as failures.
            if (addedCodesetList.contains(codeSetObj.getName().toLowerCase() + ":" + codeSetObj.getCategoryId())) {
                failedCodesetNames.add(codeSetObj.getName()
                            + " - Same codeset name found in the category id" + codeSetObj.getCategoryId());
                codesetsToBeInserted.remove(toCodesetVo(codeSetObj, new CodesetVo(), true));
            } else {
                codesetsToBeInserted.add(toCodesetVo(codeSetObj, new CodesetVo(), true));
                codesets.add(codeSetObj);
                addedCodesetList.add(codeSetObj.getName().toLowerCase() + ":" + codeSetObj.getCategoryId());
            }

        }

        // All accepted codesets go to the helper in one call; when none were accepted the last
        // status from the loop is forced to failure.
        if (codesetsToBeInserted.size() > 0) {
            status = codesetHelper.addCodeSets(codesetsToBeInserted, null, false);
        } else {
            status.setRequestSuccess(false);
        }
        // Failures gathered in the loop are returned under FAILED_IDS even when the insert itself
        // succeeded.
        if (failedCodesetNames.size() > 0) {
            Map<String, Object> failedCodesets = new HashMap<>();
            failedCodesets.put("FAILED_IDS", failedCodesetNames);
            status.setUserObject(failedCodesets);
        }
        // Code values are added only after a successful codeset insert, because they need the
        // generated codeset ids.
        if (status.isRequestSuccess() && addCodeValue) {
            List<CodeValue> codeValues = new ArrayList<>();
            // Ids are read back for the accepted codesets only, so code values of rejected
            // codesets are never added.
            codesetIdToCodesetNameMap = codesetHelper.getCodesetIdsMap(codesets);
            codesets.forEach((Codeset codeset) -> {
                List<CodeValue> codeValues1 = codeset.getCodeValues();
                if (codeValues1 != null && !codeValues1.isEmpty()) {
                    List<CodeValue> codeVlu = new ArrayList<>();
                    // The lookup uses the trimmed name as stored in the codeset, without
                    // lower-casing, so the key must match the one the helper builds from the same
                    // list; code values of a codeset with no matching id are skipped silently.
                    if (codesetIdToCodesetNameMap.get(codeset.getName() + ":" + codeset.getCategoryId()) != null) {
                        codeset.setId(codesetIdToCodesetNameMap.get(codeset.getName() + ":" + codeset.getCategoryId()));
                        // Each code value is copied into a new object carrying the id just
                        // resolved, so any codeset id sent by the caller on a code value is
                        // ignored.
                        codeValues1.stream().map((codeValue) -> {
                            CodeValue codeVal = new CodeValue();
                            codeVal.setName(codeValue.getName());
                            codeVal.setValue(codeValue.getValue());
                            codeVal.setCodesetId(codeset.getId());
                            codeVal.setDescription(codeValue.getDescription());
                            codeVal.setAuditHistory(codeValue.getAuditHistory());
                            codeVal.setSystemId(codeValue.getSystemId());
                            codeVal.setSystemName(codeValue.getSystemName());
                            codeVal.setSystemEnvironmentName(codeValue.getSystemEnvironmentName());
                            codeVal.setDeleteFlag(codeValue.isDeleteFlag());
                            codeVal.setActive(codeValue.isActive());
                            codeVal.setStartDate(codeValue.getStartDate());
                            codeVal.setEndDate(codeValue.getEndDate());
                            codeVal.setUserDefinedField1(codeValue.getUserDefinedField1());
                            codeVal.setUserDefinedField2(codeValue.getUserDefinedField2());
                            codeVal.setUserDefinedField3(codeValue.getUserDefinedField3());
                            codeVal.setUserDefinedField4(codeValue.getUserDefinedField4());
                            codeVal.setUserDefinedField5(codeValue.getUserDefinedField5());
                            codeVal.setUserDefinedField6(codeValue.getUserDefinedField6());
                            codeVal.setUserDefinedField7(codeValue.getUserDefinedField7());
                            codeVal.setUserDefinedField8(codeValue.getUserDefinedField8());
                            codeVal.setUserDefinedField9(codeValue.getUserDefinedField9());
                            codeVal.setUserDefinedField10(codeValue.getUserDefinedField10());
                            return codeVal;
                        }).forEachOrdered((codeVal) -> {
                            codeVlu.add(codeVal);
                        });
                    }
                    codeValues.addAll(codeVlu);

                }
            });
            if (!codeValues.isEmpty()) {
                tempStatus = addCodeValues(codeValues, false);
            }

            // tempStatus is still the fresh instance created at the top when no code values were
            // collected, so the outcome message here depends on that instance's default success
            // flag.
            if (!tempStatus.isRequestSuccess()) {
                status.setStatusMessage("Codeset(s) added successfully and Failed to add the codevalues");
                // Only INVALID_IDS is carried over from the code value result; any other entries
                // in that user object are dropped when a failure map already exists.
                if (status.getUserObject() != null && tempStatus.getUserObject() != null) {
                    // The cast holds because the failure map above is built as a HashMap; a user
                    // object of another Map type would fail here.
                    HashMap<String, Object> invalidCodesetIds = (HashMap<String, Object>) status.getUserObject();
                    invalidCodesetIds.put("INVALID_IDS", ((HashMap<String, Object>) tempStatus.getUserObject()).get("INVALID_IDS"));
                    status.setUserObject(invalidCodesetIds);
                } else if (tempStatus.getUserObject() != null) {
                    status.setUserObject(tempStatus.getUserObject());
                }
            } else {
                status.setStatusMessage("Codeset(s) and codevalue(s) added successfully");
                if (status.getUserObject() != null && tempStatus.getUserObject() != null) {
                    HashMap<String, Object> invalidCodesetIds = (HashMap<String, Object>) status.getUserObject();
                    invalidCodesetIds.put("INVALID_IDS", ((HashMap<String, Object>) tempStatus.getUserObject()).get("INVALID_IDS"));
                    status.setUserObject(invalidCodesetIds);
                } else if (tempStatus.getUserObject() != null) {
                    status.setUserObject(tempStatus.getUserObject());
                }
            }
        } else if (status.isRequestSuccess()) {
            status.setStatusMessage("Codeset(s) added successfully");
        } else {
            status.setStatusMessage("Failed to add the codeset(s)");
        }
        return status;

    }

    /**
     * Function to update the codeset.
     *
     * @param codeSet,
     *            updating data for codeset.
     * @return status, updated as isSuccess.
     */
    public final RequestStatus updateCodeset2(Codeset codeSet) {
        RequestStatus status = new RequestStatus();
        // Ids of zero or below are rejected before any lookup.
        if(codeSet.getId() <= 0){
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id is mandatory");
            return status;
        }
        status = validateCodeset(codeSet, "UPDATE");
        if(!status.isRequestSuccess()){
            return status;
        }
        
        // Here the lookup is by codeset id, and the result is the owning category used for the
        // permission check.
        int categoryId = getCodesetsByCategoryId2(codeSet.getId(), AMMObjectTypes.CSM_CODESET_ID);
        if(categoryId == 0){
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codeSet.getId() + " does not exist's" );
            return status;
         }
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
            status = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.edit");
            return status;
        }
        codeSet.setName(codeSet.getName().trim());
        Codeset codeset = null;
        try {
            // The stored codeset supplies the category id, so a category id sent by the caller
            // never moves a codeset on update.
            codeset = getCodeset2(codeSet.getId(), 0);
            codeSet.setCategoryId(codeset.getCategoryId());
        } catch (Exception e) {
            logger.error("Exception occured in updateCodeset() method: {}", e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }
       // Locked, published, PASSIVE and RETIRE codesets cannot be edited; these checks use the
       // stored state, not the caller's.
       if (codeset.isLocked()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot update the locked codeset");
            return status;
        }
        if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot update the given codeset(s) as some of them are retired/archived/published");
            return status;
        }
        CodesetVo vo = toCodesetVo(codeSet, new CodesetVo(), true);
        CodesetHelper helper = new CodesetHelper();
        // In EDIT mode the current stored name is passed so the codeset is not reported as a
        // duplicate of itself.
        status = helper.checkForDuplicates(vo.getCodesetName(), vo.getCategoryId(), "EDIT", codeset.getName());
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset name is already exists in the current category");
            return status;
        }
        status = helper.editCodeset(vo);
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the codeset");
        }
        return status;

    }

    /**
     * Function to update the codesets.
     *
     * @param codesetList,
     *            updating data for the codesets.
     * @return status, updated as isSuccess, with the failed codesets.
     */
    public final RequestStatus updateCodesets2(List<Codeset> codesetList) {
        if (codesetList == null || codesetList.isEmpty()) {
            return new RequestStatus(false, "Codeset list cannot be empty or null");
        }
        RequestStatus status = new RequestStatus();
        List<CodesetVo> codesetsToBeEdited = new ArrayList<>(codesetList.size());
        List<String> invalidIds = new ArrayList<>();
        List<String> failedCodesets = new ArrayList<>();
        List<String> alreadyLockedCodesets = new ArrayList<>();
        int categoryId;
        CodesetHelper codesetHelper = new CodesetHelper();
        for (Codeset codeseToUpdate : codesetList) {
            // Each codeset is checked on its own; failures are sorted into invalid, failed and
            // locked lists and the rest are still updated.
            if (codeseToUpdate.getId() <= 0) {
                invalidIds.add(codeseToUpdate.getId() + " - Codeset id is mandatory");
                continue;

            }
            status = validateCodeset(codeseToUpdate, "UPDATE");
            if (!status.isRequestSuccess()) {
                invalidIds.add(codeseToUpdate.getId() + " - " + status.getStatusMessage());
                continue;
            }
            categoryId = getCodesetsByCategoryId2(codeseToUpdate.getId(), AMMObjectTypes.CSM_CODESET_ID);
            if (categoryId == 0) {
                invalidIds.add(codeseToUpdate.getId() + " - does not exist's");
                continue;
            }
            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
                failedCodesets.add(codeseToUpdate.getId() + " - "
                            + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.edit"));
                continue;
            }
            codeseToUpdate.setName(codeseToUpdate.getName().trim());
            Codeset codeset = null;
            try {
                codeset = getCodeset2(codeseToUpdate.getId(), 0);
                codeseToUpdate.setCategoryId(codeset.getCategoryId());
            } catch (Exception e) {
                logger.error("Exception occured in updateCodesets() method: {}", e.getMessage());
                // A failed lookup is recorded, but codeset stays null and the branch below then
                // throws, ending the whole batch.
                invalidIds.add(e.getMessage());
            }
            if (codeset != null) {
                if (codeset.isLocked()) {
                    alreadyLockedCodesets.add(codeseToUpdate.getId() + " - You cannot update the locked codeset");
                } else if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    failedCodesets.add(codeseToUpdate.getId() + " - You cannot update the given codeset(s) as some of them are retired/archived/published");
                } else {
                    CodesetVo vo = toCodesetVo(codeseToUpdate, new CodesetVo(), true);
                    status = codesetHelper.checkForDuplicates(vo.getCodesetName(), vo.getCategoryId(), "EDIT", codeset.getName());
                    if (!status.isRequestSuccess()) {
                        failedCodesets.add(codeseToUpdate.getId() + " - Codeset name is already exists");
                    } else {
                        codesetsToBeEdited.add(vo);
                    }
                }
            } else {
                throw new RuntimeException("Null pointer Exception thrown on existCodeset in method  updateCodesets");

            }

        }

        // All codesets that passed the checks are updated in one helper call; if none passed, the
        // status is forced to failure.
        if (!codesetsToBeEdited.isEmpty()) {
            status = codesetHelper.updateCodesets(codesetsToBeEdited);
        } else {
            status.setRequestSuccess(false);
        }
        // All three lists are returned together whenever any of them has an entry, so callers may
        // receive empty lists for some keys.
        if (!alreadyLockedCodesets.isEmpty() || !failedCodesets.isEmpty() || !invalidIds.isEmpty()) {
            Map<String, Object> invalidCodesetIds = new HashMap<>();
            invalidCodesetIds.put("LOCKED_CODESET_IDS", alreadyLockedCodesets);
            invalidCodesetIds.put("FAILED_IDS", failedCodesets);
            invalidCodesetIds.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidCodesetIds);
        }
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Codeset(s) updated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the codeset(s)");
        }
        return status;
    }

    /**
     * Function to delete the codeset.
     *
     * @param codesetId,
     *            id of the codeset to delete.
     * @param allVersions,
     *            whether all versions or only the current version are deleted.
     * @return status, codeset deleted as isSuccess.
     */
    public final RequestStatus deleteCodeset(int codesetId, APIConstants.VersionMode allVersions) {
        RequestStatus status = new RequestStatus();
        // Ids of zero or below are rejected before any lookup.
        if (codesetId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codesetId + " is Invalid");
            return status;
        }
        int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId == 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codesetId + " does not exist's");
            return status;
        }
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
            status = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            return status;
        }
        Codeset codeset = null;
        try {
            codeset = getCodeset2(codesetId, 0);
        } catch (Exception ex) {
            LogManager.getLogger(CodesetService.class.getName()).error("Exception Occured: ", ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        }
        
        if (codeset.isLocked()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot delete locked codeset");
            return status;
        }
        if(codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE){
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot delete the given codeset(s) as some of them are published/archive/retired");
            return status;
        }

        CodesetHelper codesetHelper = new CodesetHelper();
        new MappingHelper();
        // a codeset used as a release object cannot be deleted
        if("0".equals(MappingHelper.getMapProperty(String.valueOf(codesetId), "CS"))){
       boolean codesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codesetId));
       // A true result from the helper refuses the delete, because the codeset's codes are used in
       // a mapping specification.
       if (codesetEligibleForDeletion){
           status.setRequestSuccess(false);
           status.setStatusMessage("Cannot delete codeset as codes are used in mapping specification");
           return status;
       }
        CategoryHelper categoryHelper = new CategoryHelper();
           // Deleting all versions first requires the helper check on published codesets to pass;
           // the current-version delete skips that check.
           if (allVersions == APIConstants.VersionMode.ALL_VERSIONS) {
               boolean checkForPublishedCodesets = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codesetId));
               if (!checkForPublishedCodesets) {
                   status.setRequestSuccess(false);
                   status.setStatusMessage("Codeset contain published Codesets, You cannot delete published codesets");
                   return status;
               }
           // For all versions only the success flag is taken from the helper; the message is set
           // below from that flag.
           status.setRequestSuccess(categoryHelper.deleteCodeset(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId())));
        } else {
            status = categoryHelper.deleteCodesetCurrentVer(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId()));
        }
        } else{
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset can't be deleted as it is used as Release Object");
            return status;
        }
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Codeset deleted successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to delete the codeset");
        }
        return status;
    }

    /**
     * Function to delete the codesets of a category.
     *
     * @param categoryId,
     *            id of the category whose codesets are deleted.
     * @param allVersions,
     *            whether all versions or only the current versions are deleted.
     * @return status, codesets deleted as isSuccess, with the failed codesets.
     */
    public final RequestStatus deleteCodesets2(int categoryId, APIConstants.VersionMode allVersions) {
        CodesetHelper helper = new CodesetHelper();
        new MappingHelper();
        RequestStatus requestStatus = new RequestStatus();
        JSONObject currentVer = new JSONObject();
        JSONObject activeVer = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray array1 = new JSONArray();
        List<String> invalidIds = new ArrayList<>();
        List<String> lockedCodesetIds = new ArrayList<>();
        if (categoryId <= 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
            return requestStatus;
        }
        
        // The category must exist, and the returned id is used for the object permission check.
        int categoryId2  = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if(categoryId2 == 0){
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " does not exist's" );
            return requestStatus;
         }
        
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId2,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
          requestStatus = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            return requestStatus;

        }
        try {
            // Every codeset of the category is fetched; locked, published, retired or in-use ones
            // are reported and the rest are deleted.
            List codesets = helper.getCodesetsByCategoryId(String.valueOf(categoryId));
            if (codesets.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codesets are not found in given category id");
                return requestStatus;
            }
            List<Codeset> collect = toCodesets(codesets);
            
            for (Codeset codeset : collect) {
                if (codeset.isLocked()){
                    lockedCodesetIds.add(codeset.getId() + " - You cannot delete locked codeset");
                }    else if(codeset.isPublished() || codeset.getStatus() == APIConstants.Status.RETIRE){
                    invalidIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                }    else if(allVersions != APIConstants.VersionMode.ALL_VERSIONS && codeset.getStatus() == APIConstants.Status.PASSIVE){
                    invalidIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                }else if("0".equals(MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS"))){
             // Here deletion proceeds only when the helper returns false, matching the single
             // delete where true refuses it.
             if(!helper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()))){

                // Codesets deleting all versions go into array1 and current-version ones into
                // array; each is keyed by the category id and sent together in one helper call.
                if (allVersions == APIConstants.VersionMode.ALL_VERSIONS) {
                    boolean checkForPublishedCodesets = helper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                    if (!checkForPublishedCodesets) {
                        invalidIds.add(codeset.getId()+" - Codeset contain published codesets, You cannot delete Published codesets");
                    } else {
                        array1.put(codeset.getName());
                    }
                } else {
                    array.put(codeset.getName());
                    
                }
               
             }
                else{
                    invalidIds.add(codeset.getId()+" - Cannot delete codeset as codes are used in mapping specification");
                }
                 }else{
                    invalidIds.add(codeset.getId()+" - Codeset can't be deleted as it is used as Release Object");
                }
            }
           

            if (array.length() > 0) {
                currentVer.put(String.valueOf(categoryId), array);
            }
            if (array1.length() > 0) {
                activeVer.put(String.valueOf(categoryId), array1);
            }
            // When nothing is queued the helper is not called and requestStatus keeps its initial
            // state, so the result message then follows that default.
            if (currentVer.length() > 0 || activeVer.length() > 0) {
                requestStatus = helper.deleteMultiCodesets(activeVer.toString(), currentVer.toString());
            }
            
            if (!lockedCodesetIds.isEmpty() || !invalidIds.isEmpty()) {
                Map<String, Object> failedIds = new HashMap<>();
                failedIds.put("LOCKED_CODESET_IDS",lockedCodesetIds);
                failedIds.put("FAILED_IDS", invalidIds);
                requestStatus.setUserObject(failedIds);
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (DaoException | JSONException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + ex.getMessage(), ex);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + ex.getMessage(), ex);
        }
        return requestStatus;
    }
}
