/*
 * Serves the tag screens under /tagsaction: the create and edit form, the paged grid, creating,
 * updating and deleting tags, and linking tags to other objects. Each handler reads the logged-in
 * user from the session attribute "userDetails" and builds new service or DAO objects for that one
 * call. Views receive data through request attributes, and JSON endpoints return strings. Handlers
 * that forward to the shared response page put a backtick-separated "success`..." or "failure`..."
 * text in responseText. Linking a tag can create the tag first, then triggers workflow, publishing
 * and score updates depending on the object type.
 */
package com.ads.tags.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.ActionException;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.tags.form.TagForm;
import com.ads.tags.vo.TagVo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.AssociationService;
import com.security.BaseSecureController;
import com.security.BusinessTermService;
import com.security.CustomTypeManager;
import com.security.TagDao;
import com.security.TagService2;
import com.security.WorkflowNodeService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This controller is used for managing the Tags Form, Grid View and its operations.
 */
@Controller
@RequestMapping(value = "/tagsaction")
public class TagsAction extends BaseSecureController {

    /**
     * Used only on the error path of updateObjectAssociationTag.
     */
    private static final Logger log = LogManager.getLogger(TagsAction.class);

    /**
     * Loads or generates the view for tags form, used for creating and updating tags.
     */
    @GetMapping(value = "/loadTagForm.erwin")
    public String loadTagForm(@RequestParam(name = "formMode") final String formMode) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        List attributeNamesList;
        attributeNamesList = new ArrayList();
        TagService2 tagService = new TagService2();
        CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        // Edit mode, matched without regard to case, needs a numeric tagId request parameter,
        // because Integer.parseInt throws on a missing or non-numeric value. Any other formMode,
        // null included, takes the create branch.
        if ("edit".equalsIgnoreCase(formMode)) {
            String tagId = request.getParameter("tagId");
            TagVo tag = tagService.getTagById(Integer.parseInt(tagId));
            List scopeIds = tag.getScopeIds();
            List<TagVo> tagList = tagService.getAllTags();
            if ((tagList != null) && (!tagList.isEmpty())) {
                for (TagVo tg : tagList) {
                    attributeNamesList.add(tg.getName());
                }
            }
            // List.remove(Object) drops only the first equal entry, so the edit-mode name list
            // leaves out the tag being edited. If two tags share that name, one copy stays in the
            // list.
            attributeNamesList.remove(tag.getName());
            request.setAttribute("allEditTagNames", attributeNamesList);
            request.setAttribute("editedscopeIds", scopeIds);
            request.setAttribute("tag", tag);
        } else {
            // Create mode publishes every existing tag name under a different attribute name than
            // edit mode.
            List<TagVo> tagList = tagService.getAllTags();

            if ((tagList != null) && (!tagList.isEmpty())) {
                for (TagVo tg : tagList) {
                    attributeNamesList.add(tg.getName());
                }
            }
            request.setAttribute("allTagNames", attributeNamesList);
        }
        // LinkedHashMap keeps insertion order, so enabled custom types come first and module
        // labels after. Custom types are keyed by their integer id, modules by their id string.
        HashMap tagtypes = new LinkedHashMap();
        final List<CustomTypeForm> customTypeList = customTypeManager.findCustomTypes(false, "ENABLED");
        final HashMap<String, String> modulesAndTables = CustomTypeManager.getModuleLabels();
        for (CustomTypeForm customType : customTypeList) {
            tagtypes.put(customType.getObjectTypeId(), customType.getName());
        }
        for (Map.Entry<String, String> modulesAndTable : modulesAndTables.entrySet()) {
            tagtypes.put(modulesAndTable.getKey(), modulesAndTable.getValue());
        }
        request.setAttribute("tagtypeslist", tagtypes);
        request.setAttribute("formMode", formMode);
        return "/TagsForm";
    }

    @SneakyThrows
    @PostMapping(value = "/addTag.erwin")
    public String addTag(@RequestParam(name = "tagTypeIds") final String tagTypeIdsList, final TagForm form) {
        TagVo tagVo = new TagVo();
        // Commons BeanUtils takes the destination first, so matching properties are copied from
        // the form onto the new TagVo. @SneakyThrows lets its checked reflection exceptions pass
        // up undeclared.
        BeanUtils.copyProperties(tagVo, form);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TagService2 tagService = new TagService2();
        RequestStatus status = null;
        // The raw tagTypeIds string goes to the service unchanged. On success the response carries
        // the status user object, for example "success`42" if that object is 42.
        status = tagService.saveTag(tagVo, tagTypeIdsList, userDetails);
        if (status.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + status.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + status.getStatusMessage());
        }
        return "../responsePage";
    }

    @SneakyThrows
    @PostMapping(value = "/updateTag.erwin")
    public String updateTag(@RequestParam(name = "tagTypeIds") final String tagTypeIdsList,
            @RequestParam(name = "tagId", required = false) final int id, final TagForm form) {
        TagVo tagVo = new TagVo();
        BeanUtils.copyProperties(tagVo, form);
        // The id comes from the tagId request parameter and overrides any id copied from the form.
        tagVo.setId(id);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TagService2 tagService = new TagService2(userDetails);
        RequestStatus status = null;
        // An empty or null tag type list reaches the service as null. The true flag is passed
        // through as it stands.
        status = tagService.updateTag(tagVo, StringUtils.isEmpty(tagTypeIdsList) ? null : tagTypeIdsList, true, userDetails);
        if (status.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + status.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + status.getStatusMessage());
        }
        return "../responsePage";
    }

    /**
     * This method is used for loading the tags grid view.
     */
    @SneakyThrows
    @GetMapping(value = "/loadAllTags.erwin")
    public String loadAllTags() {
        Map<String, String> map = null;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        Integer posStart = 0, count = 0;
        // The grid paging defaults to offset 0 and 25 rows. A non-numeric posStart or count throws
        // NumberFormatException.
        posStart = (request.getParameter("posStart") != null) ? Integer.valueOf(request.getParameter("posStart")) : 0;
        count = (request.getParameter("count") != null) ? Integer.valueOf(request.getParameter("count")) : 25;
        String jsonString = request.getParameter("searchCriteria");
        TagService2 tagService = new TagService2(userDetails);
        if (jsonString != null) {
            // searchCriteria must be a JSON object that maps to string values, for example
            // {"name":"pii"} becomes the map name -> "pii".
            map = new ObjectMapper().readValue(jsonString, new TypeReference<Map<String, String>>() {
            });
        }
        // Without searchCriteria the DAO methods receive null rather than an empty Optional.
        Optional<Map<String, String>> optionalMap = (jsonString != null) ? Optional.of(map) : null;
        TagDao tagDao = new TagDao(tagService.userDetails);
        // The count query and the page query use the same criteria, so totalCount matches the
        // filtered rows. pos echoes the start offset back for paging.
        final int totalCount = tagDao.loadAllTagsCountForGrid(optionalMap);
        Optional<Map<String, String>> optionalMap2 = (jsonString != null) ? Optional.of(map) : null;
        // A new TagDao is created for the page query instead of reusing the one built for the
        // count.
        tagDao = new TagDao(tagService.userDetails);
        List<TagVo> tagsList = tagDao.loadAllTagsForGrid(posStart, count, optionalMap2);
        request.setAttribute("tagsList", tagsList);
        request.setAttribute("totalCount", totalCount);
        request.setAttribute("pos", posStart);
        return "/TagsGrid";
    }

    /**
     * This method retrieves the tags of the given module for the current user and returns them as JSON.
     */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/loadAllTagsForDashboard.erwin")
    public String loadAllTagsForDashboard(@RequestParam(name = "moduleId") final String moduleId) {
        TagService2 tagService = new TagService2();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Jackson serialises the returned list as a JSON array string.
        List tagsList = tagService.getTagsForUser(userDetails, moduleId);
        return new ObjectMapper().writeValueAsString(tagsList);
    }

    @ResponseBody
    @PostMapping(value = "/getObjectTypeBGMTags.erwin")
    public String getObjectTypeBGMTags() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String objectId = request.getParameter("objectId");
        // Both values are read from raw request parameters. objectTypeId picks the tag set and is
        // also the type used in the association lookup.
        String moduleRequestFor = request.getParameter("objectTypeId");
        TagService2 tagService = new TagService2();
        JSONArray data = tagService.getTagsAsJson(moduleRequestFor);
        AssociationService associationService = new AssociationService();
        // selectedValues holds the ids of tags already linked to this object.
        List selectedValues = associationService.findAssociatedIds(objectId, moduleRequestFor, AMMObjectTypes.TAG_ID, null, false);
        JSONObject json = new JSONObject();
        // The label is the localised tags caption with HTML characters escaped. The options field
        // lists all tags of the type, the widget is marked read-only, and the value field carries
        // the linked ids.
        json.put("label",
                ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.tags")));
        json.put("options", data);
        json.put("readonly", true);
        json.put("noOptionValue", "No Tags Available");
        json.put("value", selectedValues);
        return json.toString();
    }

    @ResponseBody
    @GetMapping(value = "/getObjectTypeTags.erwin")
    public String getObjectTypeTags(@RequestParam(name = "objectId") final String objectId,
            @RequestParam(name = "objectTypeId") final String objectTypeId) {

        TagService2 tagService = new TagService2();
        // Returns the same tag and linked-id data as getObjectTypeBGMTags, under the keys data and
        // selectedData, without label or display settings.
        JSONArray data = tagService.getTagsAsJson(objectTypeId);
        AssociationService associationService = new AssociationService();
        List selectedValues = associationService.findAssociatedIds(objectId, objectTypeId, AMMObjectTypes.TAG_ID, null, false);
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("selectedData", selectedValues);
        return json.toString();
    }

    @SneakyThrows
    @PostMapping(value = "/updateObjectAssociationTag.erwin")
    public String updateObjectAssociationTag(@RequestParam(name = "objectId") final String objectId,
            @RequestParam(name = "objectTypeId") final String objectTypeId, @RequestParam(name = "flag") final String flag,
            @RequestParam(name = "tagId") String tagId, @RequestParam(name = "tagName", required = false) final String tagName,
            @RequestParam(name = "from") final String from) {
        RequestStatus status = null;
        TagService2 tagService = new TagService2();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        AssociationService associationService = new AssociationService();
        try {
            // A tag id of "0" means the tag has to be created first
            if ("0".equals(tagId)) {
                status = tagService.addOrUpdateTag(tagName, objectTypeId, userDetails);
                if (status.isRequestSuccess()) {
                    // Concatenating with the empty string turns the new tag id returned as the
                    // user object into text, for example 42 becomes "42".
                    tagId = status.getUserObject() + StringUtils.EMPTY;
                } else {
                    // A null tagId skips the linking and reports the failure message from the
                    // creation status.
                    tagId = null;
                }
            }
            if (StringUtils.isNotEmpty(tagId)) {
                // A flag of exactly "add" uses saveAssociation. Any other flag value uses
                // addAssociationWithDetail.
                if ("add".equals(flag)) {
                    associationService.saveAssociation(objectId, objectTypeId, tagId, AMMObjectTypes.TAG_ID);
                } else {
                    associationService.addAssociationWithDetail(objectId, objectTypeId, tagId, AMMObjectTypes.TAG_ID);
                }
                // The workflow update is skipped when the call comes from "pendingObjects" (any
                // case) or when the object is one of the system, project or subject types.
                // objectId and objectTypeId must be numeric here, otherwise the
                // NumberFormatException is caught below as an IllegalArgumentException.
                if (!"pendingObjects".equalsIgnoreCase(from) && !(objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID))
                        && !(objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) && !(objectTypeId.equals(AMMObjectTypes.MM_SUBJECT_ID))) {
                    WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                    workflowNodeService.performAction(Integer.valueOf(objectId), Integer.parseInt(objectTypeId),
                            WorkflowNode.ActionPerformed.UPDATED, null, true);
                }
                // A business term is republished after its tags change, passed as a one-element id
                // list.
                if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
                    List<Integer> dashboardList = new ArrayList<>();
                    dashboardList.add(Integer.valueOf(objectId));
                    BusinessTermService businessTermDao = new BusinessTermService(userDetails);
                    businessTermDao.publishBusinessTerms(dashboardList, false);
                }
                // The response is "success`<tagId>`<message>". For an existing tag the status is
                // null, so tag 7 gives "success`7`".
                request.setAttribute("responseText", "success`" + tagId + "`" + (status != null ? status.getStatusMessage() : ""));
            } else {
                // Reached when tag creation failed and left tagId null.
                request.setAttribute("responseText", "failure`" + status.getStatusMessage());
            }
            // The score is recomputed for objects of the business glossary module whether or not
            // linking succeeded.
            if (ApplicationUtil.isBGMObject(objectTypeId)) {
                DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), null,
                        false);
            }
        } catch (IllegalArgumentException | RelationshipDetailNotFoundException ex) {
            log.error("Exception occured at TagsAction: updateObjectAssociationTag method ", ex);
            ActionException e = new ActionException("An error has occurred while processing request.");
            request.setAttribute("responseText", "failure`" + e.getMessage());
            throw e;
        }
        return "../responsePage";
    }

    /**
     * This method is used to delete tags.
     */
    @PostMapping(value = "/deleteTag.erwin")
    public String deleteTag(@RequestParam(name = "tagId") final String tagIdLis) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TagService2 tagService = new TagService2(userDetails);
        RequestStatus status = null;
        // The tagId parameter string is passed to the service unchanged. Unlike add and update,
        // success reports the status message rather than the user object.
        status = tagService.deleteTag(tagIdLis);
        if (status.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + status.getStatusMessage());
        } else {
            request.setAttribute("responseText", "failure`" + status.getStatusMessage());
        }
        return "../responsePage";
    }
}
