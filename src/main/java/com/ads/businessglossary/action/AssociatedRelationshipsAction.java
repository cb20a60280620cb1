/*
 * Serves the HTTP endpoints that list the relationship types usable between two object types and
 * that create or edit associations between objects. The GET handlers return JSON text directly.
 * The POST handlers parse the JSON request body into the nested RelationshipAssociation holder and
 * check per-object association permissions for the target object type. They then call the
 * relationship service, put a JSON result in the request attribute responseText and forward to the
 * shared response page. Saving also expands select-all requests into explicit target ids,
 * recomputes data value scores and attaches key values to each new association. Editing only
 * rewrites key values on an existing association.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.RolePermissionCache;
import com.security.BaseSecureController;
import com.security.AssociationNodeLoader;
import com.security.AssociationService;
import com.security.AssociatedRelationshipService;
import com.security.KeyValueManager;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsassociations")
public class AssociatedRelationshipsAction extends BaseSecureController {
    /**
     * Shared by both POST handlers to log request body read failures; after such a failure the
     * handler still goes on with whatever text was read.
     */
    private static Logger logger = LogManager.getLogger(AssociatedRelationshipsAction.class);
    
    /**
     * Builds one JSON object per relationship type the service returns, in the service's order,
     * and returns the array as text.
     */
    @GetMapping(value = "/getAssociatableRelationshipsById.erwin")
    public @ResponseBody String getAssociatableRelationshipsById() {
        // Missing type ids become -1 and a missing definedBy becomes U before the lookup; a
        // present but non-numeric id makes Integer.parseInt throw NumberFormatException.
        int sourceObjectTypeId = (request.getParameter("sourceObjectTypeId") == null) ? -1
                : Integer.parseInt(request.getParameter("sourceObjectTypeId"));
        int targetObjectTypeId = (request.getParameter("targetObjectTypeId") == null) ? -1
                : Integer.parseInt(request.getParameter("targetObjectTypeId"));
        String definedBy = (request.getParameter("definedBy") == null) ? "U" : request.getParameter("definedBy");
        AssociatedRelationshipService service = new AssociatedRelationshipService();
        List<AssociatedRelationship> types = service.getAssociatableRelationships(sourceObjectTypeId, targetObjectTypeId,
                definedBy);
        JSONArray jsonArray = new JSONArray();
        
        for (int i = 0; i < types.size(); i++) {
            AssociatedRelationship type = types.get(i);
            JSONObject json = new JSONObject();
            // The detail id is sent as a string, while the master and type ids keep the type their
            // getters return.
            json.put("id", String.valueOf(type.getRelationshipDetailId()));
            // A relationship defined by S is labelled with its reverse title and any other
            // definedBy value with its forward title, so the label depends on which side defined
            // it.
            if ("S".equals(type.getDefinedBy())) {
                json.put("title", type.getReverseTitle());
            } else {
                json.put("title", type.getForwardTitle());
            }
            json.put("relationshipMasterId", type.getRelationshipMasterId());
            json.put("relationshipMasterTypeId", type.getRelationshipMasterTypeId());
            json.put("relationshipDetailTypeId", type.getRelationshipDetailTypeId());
            json.put("definedBy", type.getDefinedBy());
            jsonArray.put(json);
        }
        return jsonArray.toString();
    }
    
    /**
     * Returns the extended property count for a relationship master between two object types; Gson
     * writes the int as a bare JSON number, for example 3.
     */
    @GetMapping(value = "/getExtendedPropertiesCount.erwin")
    public @ResponseBody String getExtendedPropertiesCount() {
        String relationshipMasterId = request.getParameter("relationshipMasterId");
        int sourceObjectTypeId = request.getParameter("sourceObjectTypeId") == null ? -1
                : Integer.parseInt(request.getParameter("sourceObjectTypeId"));
        int targetObjectTypeId = request.getParameter("targetObjectTypeId") == null ? -1
                : Integer.parseInt(request.getParameter("targetObjectTypeId"));
        
        AssociatedRelationshipService deletlService = new AssociatedRelationshipService();
        // The service gives the count as text, which is parsed here; text that is not a whole
        // number throws NumberFormatException.
        int extendedPropertyCount = Integer.parseInt(deletlService.getExtendedPropertiesCount(relationshipMasterId,
                sourceObjectTypeId, targetObjectTypeId));
        Gson gson = new Gson();
        return gson.toJson(extendedPropertyCount);
    }
    
    /**
     * Creates associations from one source object to many targets, filtering out targets the user
     * may not add associations to, and reports both the outcome and the refused ids.
     */
    @PostMapping(value = "/saveAssociatedRelationships.erwin")
    public String saveAssociatedRelationships() {
        StringBuilder jsonStr = new StringBuilder();
        
        try {
            // The whole body is read and joined without separators into one JSON string before
            // Gson parses it.
            BufferedReader reader = this.request.getReader();
            jsonStr.append(TextUtil.getDataFromReader(reader).stream().collect(Collectors.joining()));
        } catch (Exception e) {
            AssociatedRelationshipsAction.logger
                    .error("Exception occurred parsing save associated relationships parameters ", e);
        }
        
        Gson gson = new Gson();
        RelationshipAssociation relationshipAssociation = gson.fromJson(jsonStr.toString(),
                RelationshipAssociation.class);
        // Qualifier values come from query parameters and overwrite any qualifier values that
        // arrived in the body.
        relationshipAssociation.setQualiferFlag(this.request.getParameter("qualifier"));
        relationshipAssociation.setQualifierObjectId(this.request.getParameter("qualifierId"));
        relationshipAssociation.setQualifierObjectTypeId(this.request.getParameter("qualifierTypeId"));
        JsonArray keyValues = relationshipAssociation.getKeyValues();
        UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        AssociatedRelationshipService service = new AssociatedRelationshipService();
        // Starts as a failure, so if the update flag skips the add branch or no target is
        // permitted, the response reports failure.
        RequestStatus requestStatus = new RequestStatus(false);
        List<String> notAccessableObjectIds = new ArrayList<>();
        APIConstants.Module module;
        
        // Falls back to the English_en_US language when no user is in the session, so the
        // permission message can still be looked up.
        String langCode = userDetails == null ? "English_en_US" : userDetails.getLanguage();
        String invalidAccess = LanguageUtil.getLangProperty(langCode, "com.ads.mm.stb.alert.userpermissionmsg");
        
        if (!relationshipAssociation.isUpdate()) {
            String[] targetObjectIds = relationshipAssociation.getTargetObjectIds();
            
            // Example: if the selection for the source, type and search string yields ids 1, 2, 3
            // and 4 and the client sends 2, the targets become 1, 3 and 4; an id is dropped when
            // it equals any sent id.
            if (relationshipAssociation.getSelectAllMode()) {
                // in select-all mode the given target ids are the ones excluded from the full selection
                String sourceObjectId = relationshipAssociation.getSourceObjectId();
                String sourceObjectTypeId = relationshipAssociation.getSourceObjectTypeId();
                String targetObjectTypeId = relationshipAssociation.getTargetObjectTypeId();
                String[] excludedObjectIds = relationshipAssociation.getTargetObjectIds();
                String relationshipDetailId = relationshipAssociation.getRelationshipDetailId();
                boolean isUpdate = relationshipAssociation.isUpdate();
                String searchString = relationshipAssociation.getSearchString();
                String definedBy = relationshipAssociation.getDefinedBy();
                AssociatedRelationshipsAction associationService = this;
                UserDetails userDetails1 = (UserDetails) this.session.getAttribute("userDetails");
                AssociationService service1 = new AssociationService(userDetails1);
                AssociationNodeLoader dao = new AssociationNodeLoader(service1.userDetails);
                targetObjectIds = Arrays
                        .stream(dao.getSelectionObjectIds(null, sourceObjectId, sourceObjectTypeId,
                                null, targetObjectTypeId, relationshipDetailId, searchString, definedBy)
                                .toArray())
                        .filter((id) -> Arrays.stream(excludedObjectIds).noneMatch(id::equals))
                        .toArray(String[]::new);
            }
            
            // check association add permission access
            module = ApplicationUtil.getObjectModuleByTypeId(relationshipAssociation.getTargetObjectTypeId());
            // The permission checked is the ASSOCIATION_ADD permission for the target object type
            // in that type's module.
            String objectCreatePermission = RolePermissionCache.getPermissionIdByObjectTypeId(
                    Integer.parseInt(relationshipAssociation.getTargetObjectTypeId()),
                    PermissionServiceUtil.OBJECT_ACTION.ASSOCIATION_ADD, module);
            boolean isAvailableForCheck = ApplicationUtil.isAccessCheckObject(
                    Integer.parseInt(relationshipAssociation.getTargetObjectTypeId()));
            // Example: targets 10, 11 and 12 where the user is permitted on 10 and 12 give
            // permitted ids 10 and 12 and refused id 11. When the type is not access-checked,
            // every target counts as permitted and the refused list stays empty.
            List<String> permittedObjectIds = isAvailableForCheck
                    ? Arrays.stream(targetObjectIds)
                            .filter((id) -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(
                                    id), String.valueOf(relationshipAssociation.getTargetObjectTypeId()),
                                    objectCreatePermission, userDetails))
                            .collect(Collectors.toList())
                    : Arrays.asList(targetObjectIds);
            
            if (isAvailableForCheck) {
                notAccessableObjectIds = Arrays.stream(targetObjectIds).filter(id -> !permittedObjectIds.contains(id))
                        .collect(Collectors.toList());
            }
            
            // With no permitted targets the service is not called and requestStatus stays a
            // failure.
            if (!CollectionUtils.isEmpty(permittedObjectIds)) {
                requestStatus = service.saveAssociatedRelationshipsToTargets(
                        relationshipAssociation.getSourceObjectId(),
                        relationshipAssociation.getSourceObjectTypeId(),
                        relationshipAssociation.getTargetObjectTypeId(),
                        permittedObjectIds.stream().toArray(String[]::new),
                        relationshipAssociation.getRelationshipDetailId(), relationshipAssociation.getDefinedBy(),
                        relationshipAssociation.getQualiferFlag(), relationshipAssociation.getQualifierObjectId(),
                        relationshipAssociation.getQualifierObjectTypeId());
                
                // Scores are recomputed only after a successful save: the source once, and the
                // targets in one batch holding only the permitted ids, each side only when
                // isBGMObject accepts its type id.
                if (requestStatus.isRequestSuccess()) {
                    if (ApplicationUtil.isBGMObject(relationshipAssociation.getSourceObjectTypeId())) {
                        DataValueScoreService.computeAndUpdateDataValueScore(
                                Integer.parseInt(relationshipAssociation.getSourceObjectId()),
                                Integer.parseInt(relationshipAssociation.getSourceObjectTypeId()));
                    }
                    if (ApplicationUtil.isBGMObject(relationshipAssociation.getTargetObjectTypeId())) {
                        List<Integer> targetObjectIdList = permittedObjectIds.stream().map(id -> Integer.parseInt(id))
                                .collect(Collectors.toList());
                        DataValueScoreService.computeAndUpdateDataValueScores(targetObjectIdList,
                                Integer.parseInt(relationshipAssociation.getTargetObjectTypeId()), null, false);
                    }
                }
            }
        }
        
        // On success the status's user object is cast to the array of new association ids that key
        // values are attached to.
        if (requestStatus.isRequestSuccess()) {
            KeyValueManager keyValueManager = new KeyValueManager(userDetails);
            String[] associatedRelationshipIds = (String[]) requestStatus.getUserObject();
            
            // An empty Gson array prints as [], so key values are written only when the client
            // sent at least one.
            if (!"[]".equals(keyValues.toString())) {
                requestStatus = new RequestStatus(true);
                String[] ids = associatedRelationshipIds;
                int length = associatedRelationshipIds.length;
                
                // Each new association gets the same key values; the status is reset to success
                // and replaced by any failing result, so the last failure wins. Example: with
                // three ids where only the second fails, the response carries the second id's
                // status.
                for (int i = 0; i < length; ++i) {
                    String associatedRelationshipId = ids[i];
                    RequestStatus keyStatus = keyValueManager.addKeyValuesWithDependencies(associatedRelationshipId,
                            AMMObjectTypes.RELATIONSHIP_DETAILS_ID, keyValues.toString(), userDetails.getUserId(), false);
                    if (!keyStatus.isRequestSuccess()) {
                        requestStatus = keyStatus;
                    }
                }
            }
        }
        
        // The response always lists refused ids, empty when none were refused.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRequestSuccess", requestStatus.isRequestSuccess());
        jsonObject.put("statusMessage", requestStatus.getStatusMessage());
        jsonObject.put("nonAccessableObjectIds", notAccessableObjectIds);
        // The localized permission message is added on any failure, and also on success when some
        // targets were refused.
        if (!requestStatus.isRequestSuccess() || !notAccessableObjectIds.isEmpty()) {
            jsonObject.put("invalidAccessMessage", invalidAccess);
        }
        request.setAttribute("responseText", jsonObject.toString());
        
        return "../responsePage";
    }
    
    /**
     * Updates the key values of one existing association after checking the user's
     * ASSOCIATION_EDIT permission on its target.
     */
    @PostMapping(value = "/updateAssociatedRelationships.erwin")
    public String updateAssociatedRelationships() {
        StringBuilder jsonStr = new StringBuilder();
        
        try {
            BufferedReader reader = this.request.getReader();
            jsonStr.append(TextUtil.getDataFromReader(reader).stream().collect(Collectors.joining()));
        } catch (Exception e) {
            AssociatedRelationshipsAction.logger
                    .error("Exception occurred parsing save associated relationships parameters ", e);
        }
        
        Gson gson = new Gson();
        RelationshipAssociation relationshipAssociation = gson.fromJson(jsonStr.toString(),
                RelationshipAssociation.class);
        RequestStatus requestStatus = null;
        UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        String[] targetObjectIds = null;
        JsonArray keyValues = relationshipAssociation.getKeyValues();
        String associationId = relationshipAssociation.getAssociationId();
        
        targetObjectIds = relationshipAssociation.getTargetObjectIds();
        // When the association id resolves to a stored association, its own target id and type
        // replace the ones from the client before the permission check.
        Association association = associationId == null ? null
                : AssociationNodeLoader.getAssociationById(ApplicationUtil.parseInt(associationId));
        if (association != null) {
            // the edited association's own target is checked, not the one the client names
            targetObjectIds = new String[] { String.valueOf(association.getTargetObjectId()) };
            relationshipAssociation.setTargetObjectTypeId(String.valueOf(association.getTargetObjectTypeId()));
        }
        
        // check association edit permission access
        APIConstants.Module module = ApplicationUtil.getObjectModuleByTypeId(relationshipAssociation.getTargetObjectTypeId());
        String objectUpdatePermission = RolePermissionCache.getPermissionIdByObjectTypeId(
                Integer.parseInt(relationshipAssociation.getTargetObjectTypeId()),
                PermissionServiceUtil.OBJECT_ACTION.ASSOCIATION_EDIT, module);
        boolean isAvailableForCheck = ApplicationUtil.isAccessCheckObject(
                Integer.parseInt(relationshipAssociation.getTargetObjectTypeId()));
        // Only the first target id is checked. Types that are not access-checked pass without a
        // lookup.
        boolean isObjectPermitted = !isAvailableForCheck || ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(targetObjectIds[0]), String.valueOf(relationshipAssociation.getTargetObjectTypeId()),
                objectUpdatePermission, userDetails);
        // A refused edit forwards to the invalid access view with a JSON response type, so no key
        // values are written.
        if (!isObjectPermitted) {
            request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
            return "invalidaccess";
        }
        
        KeyValueManager keyValueManager = new KeyValueManager(userDetails);
        
        // With an association id the result defaults to success and is replaced by the key value
        // write when the client sent any; the final true argument differs from the false that
        // saving passes.
        if (associationId != null) {
            requestStatus = new RequestStatus(true);
            if (!"[]".equals(keyValues.toString())) {
                requestStatus = keyValueManager.addKeyValuesWithDependencies(associationId,
                        AMMObjectTypes.RELATIONSHIP_DETAILS_ID, keyValues.toString(), userDetails.getUserId(), true);
            }
        }
        
        // Without an association id nothing is written and the response reports failure.
        if (requestStatus == null) {
            requestStatus = new RequestStatus(false);
        }
        
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRequestSuccess", requestStatus.isRequestSuccess());
        jsonObject.put("statusMessage", requestStatus.getStatusMessage());
        request.setAttribute("responseText", jsonObject.toString());
        
        return "../responsePage";
    }
    
    /**
     * Holds the JSON body of both POST handlers as Gson fills it; the handlers also overwrite the
     * qualifier fields and the target type id after parsing.
     */
    class RelationshipAssociation implements Serializable {
        private static final long serialVersionUID = 1L;
        private String sourceObjectId;
        private String sourceObjectTypeId;
        private String targetObjectTypeId;
        private String relationshipDetailId;
        private String relationshipMasterId;
        /**
         * Target ids for a normal add; in select-all mode these are the ids excluded from the
         * selection instead.
         */
        private String[] targetObjectIds;
        private String definedBy;
        /**
         * When true, saveAssociatedRelationships skips the add branch entirely.
         */
        private Boolean update;
        /**
         * Kept as a Gson array and handed to the key value manager as its JSON text.
         */
        private JsonArray keyValues;
        /**
         * Turns on the expansion of the selection found from the source, target type, relationship
         * detail, search string and definedBy.
         */
        private Boolean selectAllMode;
        private String searchString;
        private String associationId;
        /**
         * Filled from the qualifier, qualifierId and qualifierTypeId query parameters and passed
         * unchanged to the service when saving.
         */
        private String qualiferFlag;
        private String qualifierObjectId;
        private String qualifierObjectTypeId;
        
        public String getAssociationId() {
            return this.associationId;
        }
        
        public void setAssociationId(String associationId) {
            this.associationId = associationId;
        }
        
        public String getDefinedBy() {
            return definedBy;
        }
        
        public void setDefinedBy(String definedBy) {
            this.definedBy = definedBy;
        }
        
        public boolean isUpdate() {
            return update;
        }
        
        public void setUpdate(boolean update) {
            this.update = update;
        }
        
        public JsonArray getKeyValues() {
            return keyValues;
        }
        
        public void setKeyValues(JsonArray keyValues) {
            this.keyValues = keyValues;
        }
        
        public String getRelationshipMasterId() {
            return relationshipMasterId;
        }
        
        public void setRelationshipMasterId(String relationshipMasterId) {
            this.relationshipMasterId = relationshipMasterId;
        }
        
        public String getSourceObjectId() {
            return sourceObjectId;
        }
        
        public void setSourceObjectId(String sourceObjectId) {
            this.sourceObjectId = sourceObjectId;
        }
        
        public String getSourceObjectTypeId() {
            return sourceObjectTypeId;
        }
        
        public void setSourceObjectTypeId(String sourceObjectTypeId) {
            this.sourceObjectTypeId = sourceObjectTypeId;
        }
        
        public String getTargetObjectTypeId() {
            return targetObjectTypeId;
        }
        
        public void setTargetObjectTypeId(String targetObjectTypeId) {
            this.targetObjectTypeId = targetObjectTypeId;
        }
        
        public String getRelationshipDetailId() {
            return relationshipDetailId;
        }
        
        public void setRelationshipDetailId(String relationshipDetailId) {
            this.relationshipDetailId = relationshipDetailId;
        }
        
        public String[] getTargetObjectIds() {
            return targetObjectIds;
        }
        
        public void setTargetObjectIds(String[] targetObjectIds) {
            this.targetObjectIds = targetObjectIds;
        }
        
        public Boolean getSelectAllMode() {
            return selectAllMode;
        }
        
        public void setSelectAllMode(Boolean selectAllMode) {
            this.selectAllMode = selectAllMode;
        }
        
        public String getSearchString() {
            return searchString;
        }
        
        public void setSearchString(String searchString) {
            this.searchString = searchString;
        }
        
        public String getQualiferFlag() {
            return qualiferFlag;
        }
        
        public void setQualiferFlag(String qualiferFlag) {
            this.qualiferFlag = qualiferFlag;
        }
        
        public String getQualifierObjectId() {
            return qualifierObjectId;
        }
        
        public void setQualifierObjectId(String qualifierObjectId) {
            this.qualifierObjectId = qualifierObjectId;
        }
        
        public String getQualifierObjectTypeId() {
            return qualifierObjectTypeId;
        }
        
        public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
            this.qualifierObjectTypeId = qualifierObjectTypeId;
        }
    }
}
