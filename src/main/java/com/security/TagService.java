/*
 * Validates, stores, publishes and deletes tags, and links or unlinks them to glossary,
 * system-manager and mapping-manager nodes, answering with RequestStatus objects. Most of the
 * *Json methods parse their input with Jackson, call the matching service method, put the
 * serialized result under an "Output" key, and convert the whole object to XML when the format is
 * "xml". Association and dissociation share one pipeline. getNodesInfo loads the node objects for
 * the ids, and checkPermissions splits them into a "Valid" id list and "INVALID_IDS" messages.
 * groupNodeIdsByType maps the ids to object type ids, and TagService2, TagDao and
 * AssociationNodeLoader read and write the tag and association rows. The only instance state is
 * the TagUtil, which supplies user details, the access token and permission-denied messages to
 * every check.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.Mode;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.TagUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.tags.vo.TagVo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements methods which affects the tag table and tag Association
 * Table
 */
public class TagService {

    /**
     * Set once by the constructor and read by every permission check and by every service object
     * built here. It supplies user details, the access token used to build the module utilities,
     * and the standard permission-denied status and message texts.
     */
    private final TagUtil tagUtil;

    /**
     * Log4j logger used by most error paths. A few catch blocks log through java.util.logging at
     * SEVERE instead, so failures can land in two different logs.
     */
    private static final Logger logger = LogManager.getLogger(TagService.class);

    public TagService(TagUtil tagUtil) {
        this.tagUtil = tagUtil;
    }

    /**
     * Input paramaters Tag object (name,description,isPublished) and operation
     * (ADD/UPDATE) This will validate and return status based on
     * checks/conditions
     *
     * @param tag
     * @param operation
     * @return
     */
    private static RequestStatus validateTag(Tag tag, String operation) {
        // The checks run in a fixed order, and the first failure returns at once with its message.
        // The order is: null tag, blank name, name over 250 characters, characters outside the
        // allowed set, empty scope list, description over 4000 characters, then name uniqueness
        // against every stored tag. A passing call also writes the trimmed name back into the tag.
        // Callers therefore persist the trimmed form even though they read the tag again after
        // validation.
        RequestStatus status = new RequestStatus();

        List<String> objectScopeTypes;

        if (tag == null) {
            status.setStatusMessage("Tag object is Mandatory");
            return status;
        }

        // Trimming comes before every later check. '  Sales  ' is therefore measured as 5
        // characters, matched against the pattern without its outer spaces, and compared as
        // 'Sales' for uniqueness.
        String tagName = tag.getName() != null ? tag.getName().trim() : "";

        if (StringUtils.isBlank(tagName)) {
            status.setStatusMessage("Tag name is Mandatory");
            return status;
        }

        if (tagName.length() > 250) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tag name doesn't allow more than 250 characters");
            return status;
        }

        // \p{L} covers letters, \p{M} combining marks and \p{N} digits in any script, and
        // underscore, space and hyphen are also allowed. 'Net-Revenue_2' passes and 'Net.Revenue'
        // fails. This check builds a fresh RequestStatus with false explicitly rather than reusing
        // status.
        if (!tagName.matches("^([\\p{L}\\p{M}\\p{N}_ \\-]+)$")) {
            return new RequestStatus(false, "Tag Name does not support special characters other than Hyphen(-) and Underscore(_)");
        }

        // The trimmed name is stored back before the scope and uniqueness checks. The tag is
        // therefore changed even when a later check fails and the caller discards the result.
        tag.setName(tagName);

        // Only the presence of scope entries is checked here. Translating the names into object
        // type ids is left to normalizeScopeTypes in the callers, so a list of unknown names
        // passes this method and is rejected later.
        objectScopeTypes = tag.getScopeObjectTypes();
        if (objectScopeTypes.size() <= 0) {
            status.setStatusMessage("ObjectScopeTypes cannot be empty or null");
            return status;
        }

        // The description limit is measured on the trimmed text, but the untrimmed description is
        // what toTagVo later copies. A blank description skips this check entirely.
        if (StringUtils.isNotBlank(tag.getDescription()) && tag.getDescription().trim().length() > 4000) {
            status.setStatusMessage("Tag Description does not allow more than 4000 characters");
            return status;
        }

        boolean nameExists = false, isValid = false;
        // Every stored tag is loaded on each call. In updateTags and addTags this happens once per
        // tag in the batch. The list holds only stored tags, so it cannot see tags added earlier
        // in the same batch.
        List<TagVo> tags = new TagService2().getAllTags();

        if ("ADD".equals(operation)) {
            // The comparison ignores case. Adding 'sales' fails when 'Sales' already exists, and
            // adding ' Sales ' fails as well because the name was trimmed first.
            nameExists = tags.parallelStream().anyMatch(vo -> vo.getName().equalsIgnoreCase(tagName));
            if (nameExists) {
                status.setStatusMessage("Tag Name already Exists");
                return status;
            }
        }

        // For UPDATE the tag id must match a stored tag, and a missing or unknown id ends with
        // 'Invalid tag Id'. An id of 0 from a Tag without an id is looked up like any other value.
        if ("UPDATE".equals(operation)) {
            final int tagId = tag.getId();
            Optional optionalTag = tags.parallelStream().filter((vo) -> {
                if (vo.getId() == tagId) {
                    return true;
                }
                return false;
            }).findAny();

            isValid = optionalTag.isPresent();
            if (!isValid) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Invalid tag Id");
                return status;
            }

            // The name clash check runs only for a real rename. If the stored name equals the new
            // one apart from case, renaming 'sales' to 'Sales' on the same tag is allowed. On a
            // real rename the tag's own old name differs from the new one, so it cannot cause a
            // false clash.
            if (!((TagVo) optionalTag.get()).getName().equalsIgnoreCase(tagName)) {
                nameExists = tags.parallelStream().anyMatch(vo -> vo.getName().equalsIgnoreCase(tagName));
                if (nameExists) {
                    status.setStatusMessage("Tag Name already Exists");
                    return status;
                }
            }
        }

        // Success is set only after every check has passed. All earlier returns leave this flag
        // untouched.
        status.setRequestSuccess(true);

        return status;
    }

    /**
     * Requires the tags.add permission before anything else, so a caller without permission gets
     * the denial even for an invalid tag. The tag is then validated as ADD, its scope names are
     * converted to object type ids, and it is saved with those ids joined by commas. The status
     * from saveTag is kept, but its message is replaced by a fixed success or failure text.
     */
    public final RequestStatus addTag(Tag tag) {
        RequestStatus status;

        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.add")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.add");
        }

        status = validateTag(tag, "ADD");

        if (!status.isRequestSuccess()) {
            return status;
        }

        List<String> scopeObjectTypes = tag.getScopeObjectTypes();

        // Unknown scope names are dropped by normalizeScopeTypes. ['Foo'] with no custom node type
        // called Foo yields an empty list and is rejected here, even though validateTag accepted
        // it. ['Table','All'] yields ['-1'], because 'All' takes priority over every other entry.
        List<String> finalScopeObjectTypes = normalizeScopeTypes(scopeObjectTypes);

        if (finalScopeObjectTypes.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given scopeObjectTypes are Invalid or empty");
            return status;
        }

        TagService2 tagService2 = new TagService2();

        // toTagVo copies the raw scope names into scopeIds, and the normalized ids are sent as the
        // separate comma-joined argument. Scopes ['TABLE','COLUMN'] become the table type id and
        // the column type id joined with a comma.
        status = tagService2.saveTag(toTagVo(tag), String.join(",", finalScopeObjectTypes), tagUtil.getUserDetails());

        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Tag added successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to add the tag");
        }
        return status;
    }

    /**
     * Copies id, name, description, published flag and the scope list, unchanged, into the value
     * object that TagService2 takes. No normalization happens here.
     */
    private static TagVo toTagVo(Tag tag) {
        TagVo tagVo = new TagVo();
        tagVo.setId(tag.getId());
        tagVo.setName(tag.getName());
        tagVo.setDescription(tag.getDescription());
        tagVo.setIsPublished(tag.isPublished());
        tagVo.setScopeIds(tag.getScopeObjectTypes());
        return tagVo;
    }

    /**
     * Follows the same flow as addTag, but under the tags.edit permission and with UPDATE
     * validation. The id must therefore exist and a rename may not clash with another tag.
     * publishTag routes through this method, so publishing or unpublishing also needs edit
     * permission and passes full validation.
     */
    public final RequestStatus updateTag(Tag tag) {
        RequestStatus status;
        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.edit")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.edit");
        }

        status = validateTag(tag, "UPDATE");

        if (!status.isRequestSuccess()) {
            return status;
        }

        List<String> scopeObjectTypes = tag.getScopeObjectTypes();

        List<String> finalScopeObjectTypes = normalizeScopeTypes(scopeObjectTypes);

        if (finalScopeObjectTypes.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given scopeObjectTypes are Invalid or empty");
            return status;
        }

        TagService2 tagService2 = new TagService2();

        // The true argument goes through to TagService2.updateTag unchanged. The fixed messages
        // below replace whatever message the update produced.
        status = tagService2.updateTag(toTagVo(tag), String.join(",", finalScopeObjectTypes), true, tagUtil.getUserDetails());

        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Tag updated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the tag");
        }

        return status;
    }

    /**
     * A blank name and an unknown name both surface as plain Exceptions with different messages. A
     * found tag is enriched, so its scopes come back as display names and its audit history is
     * filled.
     */
    public final Tag getTagByName(String tagName) throws Exception {
        if (StringUtils.isBlank(tagName)) {
            throw new Exception("TagName is mandatory");
        }

        TagService2 tagService = new TagService2();
        Tag tag = tagService.getTagByName(tagName);

        if (tag != null) {
            enrichTag(tag);
        } else {
            throw new Exception("Tag doesn't exists with given name " + tagName);
        }
        return tag;
    }

    /**
     * Ids below 1 are refused before any lookup. deleteTag, publishTag, getTagAssociations and
     * enrichAssociations call this method. Several of them use it only to prove that the id exists
     * and discard the returned tag.
     */
    public final Tag getTagById(int id) throws Exception {
        if (id <= 0) {
            throw new Exception("Invalid tagId");
        }

        TagService2 tagService = new TagService2();
        TagVo tagVo = tagService.getTagById(id);
        Tag tag;
        if (tagVo == null) {
            throw new Exception("Tag doesn't exists with given id " + id);
        }

        // toTag already loads the audit history, and enrichTag loads it again and replaces the
        // scope ids with display names. A tag fetched here therefore carries names, not ids, in
        // its scope list.
        tag = TagService.toTag(tagVo);
        enrichTag(tag);
        return tag;
    }

    /**
     * Builds one lookup from type id to display name, filling it with enabled custom types first
     * and then module labels. A module label overwrites a custom type that has the same key. Each
     * scope id found in the lookup is replaced by its name, and '-1' adds 'All'. Ids missing from
     * the lookup vanish, so a tag scoped to a disabled custom type shows fewer scopes.
     */
    private Tag enrichTag(Tag tag) {
        LinkedHashMap<String, String> allCustomTypes = new LinkedHashMap<>();
        List<String> tagScopeNames = new ArrayList<>();

        CustomTypeManager ctm = new CustomTypeManager(tagUtil.getUserDetails());
        List<CustomTypeForm> customTypes = ctm.findCustomTypes(false, "ENABLED");
        HashMap<String, String> libObjectTypes = CustomTypeManager.getModuleLabels();
        // Custom type ids are turned into strings so they can match the string scope ids stored on
        // the tag.
        customTypes.forEach(type -> allCustomTypes.put(type.getObjectTypeId() + "", type.getName()));
        libObjectTypes.entrySet().forEach(type -> allCustomTypes.put(type.getKey(), type.getValue()));

        List<String> scopeObjectTypes = tag.getScopeObjectTypes();
        //to set name instead of integer id.
        scopeObjectTypes.stream().map((typeId) -> {
            // map runs only for its side effect. Each id present in the lookup appends its name,
            // and the id itself flows on unchanged to the filter. With scopes [tableId, '999'] and
            // 999 unknown, only the table label is appended.
            if (!allCustomTypes.isEmpty() && allCustomTypes.containsKey(typeId)) {
                tagScopeNames.add(allCustomTypes.get(typeId));
            }
            return typeId;
        }).filter((typeId) -> ("-1".equals(typeId))).forEachOrdered((_item) -> {
            // The filter keeps only '-1', so each '-1' scope appends 'All' in encounter order.
            // ['-1'] becomes ['All'], provided '-1' is not itself a key in the lookup.
            tagScopeNames.add("All");
        });
        // From here on the tag's scope list holds names, not ids. A caller that sends this tag
        // back through updateTag or updateTags depends on normalizeScopeTypes to map those names
        // back into ids before saving.
        tag.setScopeObjectTypes(tagScopeNames);

        // The audit history is keyed by the tag id together with the tag object type id parsed
        // from its string constant.
        tag.setAuditHistory(AuditHistoryDao.getHistory(tag.getId(), Integer.parseInt(AMMObjectTypes.TAG_ID)));

        return tag;
    }

    /**
     * Static lookup used by getTagAssociationsByName and getTagIdJson. A blank name throws before
     * the database is reached.
     */
    public static int getTagIdByName(String tagName) throws Exception {
        if (StringUtils.isBlank(tagName)) {
            throw new Exception("TagName is mandatory");
        }

        TagService2 tagService = new TagService2();
        // The number returned by TagService2.countTags is used directly as the tag id. Zero or
        // less is reported as a missing tag, so callers never receive a non-positive id.
        int tagId = tagService.countTags(tagName);

        if (tagId <= 0) {
            throw new Exception("Tag doesn't exists with given name " + tagName);
        }

        return tagId;
    }

    /**
     * The id is checked for range before permission, so a bad id gets the plain 'TagId is
     * mandatory' message. The existence check through getTagById runs before the delete, so a
     * missing tag reports its lookup message instead of a delete result.
     */
    public final RequestStatus deleteTag(int tagId) {
        RequestStatus status = new RequestStatus();

        if (tagId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("TagId is mandatory");
            return status;
        }

        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.delete")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.delete");
        }

        try {
            // The loaded tag is discarded. This call exists only so that a missing tag throws, and
            // its message becomes the status.
            getTagById(tagId);
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }

        // The deleting TagService2 is built with the user details, unlike the lookup instances in
        // this class. The status it returns is passed back unchanged.
        TagService2 tagService2 = new TagService2(tagUtil.getUserDetails());
        status = tagService2.deleteTag(tagId + "");

        return status;
    }

    /**
     * start and maxResults pass straight to TagService2, and every caller in this class passes 0,
     * 0. An empty result throws instead of returning an empty list. A request mixing real and
     * unknown ids therefore succeeds with the real ones, and callers report the rest themselves.
     */
    public final List<Tag> getTagsByIds(List<Integer> tagIds, int start, int maxResults) throws Exception {
        if (tagIds == null || tagIds.isEmpty()) {
            throw new Exception("TagIds list cannot be empty or null");
        }

        TagService2 tagService = new TagService2();
        List<Tag> list = tagService.getTagsByIds(tagIds, start, maxResults);

        // Only a completely empty result is treated as an error here, so partial matches are not
        // detected in this method.
        if (list.size() <= 0) {
            throw new Exception("InValid tag ids or Tags doesn't exists");
        }

        list.forEach(tag -> enrichTag(tag));

        return list;
    }

    /**
     * Only the id of the parsed tag is used. Its name, scopes and other fields are ignored.
     */
    public final RequestStatus deleteTagEntry(Tag tag) {
        return deleteTag(tag.getId());
    }

    /**
     * Deletes the tags that exist and reports the rest. getTagsByIds throws only when none of the
     * ids exist, which becomes 'InValid tag id(s)'. Otherwise each requested id missing from the
     * loaded tags is listed under INVALID_IDS. With ids [4, 99] and only 4 stored, tag 4 is
     * deleted and '99 -- InValid tag id' is reported.
     */
    public final RequestStatus deleteTags(List<Integer> tagIds) {
        RequestStatus status = new RequestStatus();
        List<String> invalidTags = new ArrayList<>();

        if (tagIds == null || tagIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("TagIds list cannot be empty or null");
            return status;
        }

        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.delete")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.delete");
        }

        List<Tag> tags;

        try {
            tags = getTagsByIds(tagIds, 0, 0);
        } catch (Exception e) {
            logger.error("Exception Occured during Method getTagsByIds : {}", e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage("InValid tag id(s)");
            return status;
        }

        // A requested id counts as invalid when no loaded tag carries it. An unknown id that
        // appears twice in the input is reported twice.
        tagIds.stream().filter((tagId) -> (tags.stream().noneMatch((tag) -> {
            if (tag.getId() == tagId) {
                return true;
            }
            return false;
        }))).forEach((tagId) -> {
            invalidTags.add(tagId + " -- InValid tag id");
        });

        // Only ids that actually loaded go to the delete, so unknown ids never reach
        // TagService2.deleteTagsByIds.
        List<Integer> deleteTagIds = tags.stream().map(Tag::getId).collect(Collectors.toList());

        TagService2 tagtask = new TagService2();
        status = tagtask.deleteTagsByIds(deleteTagIds);

        // The report is attached on top of the delete status and replaces any user object the
        // delete had set.
        if (!invalidTags.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidTags);
            status.setUserObject(userObject);
        }

        return status;
    }

    /**
     * Validates each tag on its own and sends the ones that pass to TagService2 in one call,
     * collecting a message for each failure. The edit permission is checked before the empty-list
     * test. A batch in which every tag fails ends with success false, the messages under
     * INVALID_TAGNAMES, and 'Failed to update the tags'.
     */
    public final RequestStatus updateTags(List<Tag> tags) {
        RequestStatus status = new RequestStatus();
        List<String> finalScopeObjectTypes;
        List<String> invalidTags = new ArrayList<>();
        List<Tag> validTags = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();
        TagService2 tagtask;

        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.edit")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.edit");
        }

        if (tags == null || tags.isEmpty()) {
            status.setStatusMessage("Tags list cannot be empty or null");
            return status;
        }

        // status is reassigned for each tag, so after the loop it holds the last tag's validation
        // result until the save replaces it. With no valid tags, that last result is the object
        // whose success flag is cleared below.
        for (Tag tag : tags) {
            status = validateTag(tag, "UPDATE");
            if (!status.isRequestSuccess()) {
                invalidTags.add(status.getStatusMessage());
            } else {
                // The duplicate check within the batch ignores case, works on the trimmed name,
                // and counts only tags that already passed. Of 'Sales' and 'SALES', the first is
                // kept and the second is reported.
                if (tagNames.contains(tag.getName().toUpperCase())) {
                    invalidTags.add(tag.getName() + "--same tag name found in given list");
                    continue;
                }
                List<String> scopeObjectTypes = tag.getScopeObjectTypes();

                // The assignment happens inside the condition. The normalized ids replace the
                // tag's scope names before the tag joins validTags, so updateTagScopes receives
                // ids, not names. A tag none of whose names can be mapped is reported instead.
                if (!scopeObjectTypes.isEmpty() && !(finalScopeObjectTypes = normalizeScopeTypes(scopeObjectTypes)).isEmpty()) {
                    tag.setScopeObjectTypes(finalScopeObjectTypes);
                    validTags.add(tag);

                    tagNames.add(tag.getName().toUpperCase());

                } else {
                    invalidTags.add("Given scopeObjectTypes are Invalid or empty:" + tag.getName());
                }
            }
        }

        if (!validTags.isEmpty()) {
            tagtask = new TagService2(tagUtil.getUserDetails());
            // true is passed through to updateTagScopes. The association methods pass false when
            // they only widen the scopes of existing tags.
            status = tagtask.updateTagScopes(validTags, true);
        } else {
            status.setRequestSuccess(false);
        }

        if (!invalidTags.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_TAGNAMES", invalidTags);
            status.setUserObject(userObject);
        }

        // Any non-success, whether from the save or from having no valid tags, overwrites the
        // message with a generic failure. Per-tag detail survives only in the user object.
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the tags");
        }

        return status;
    }

    /**
     * Mirrors updateTags for new tags. ADD validation refuses names that already exist in storage,
     * duplicates within the batch are refused ignoring case, scopes are normalized into ids, and
     * all accepted tags go to a single saveTags call under the tags.add permission.
     */
    public final RequestStatus addTags(List<Tag> tags) {
        RequestStatus status = new RequestStatus();
        List<String> finalScopeObjectTypes;
        List<String> invalidTags = new ArrayList<>();
        List<Tag> validTags = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();
        TagService2 tagtask;

        if (!PermissionChecker.hasPermission(tagUtil, "com.ads.mm.permission.settgs.miscsettg.tags.add")) {
            return tagUtil.permissionDeniedStatus("com.ads.mm.permission.settgs.miscsettg.tags.add");
        }

        if (tags == null || tags.isEmpty()) {
            status.setStatusMessage("Tags list cannot be empty or null");
            return status;
        }

        for (Tag tag : tags) {
            status = validateTag(tag, "ADD");
            if (!status.isRequestSuccess()) {
                invalidTags.add(status.getStatusMessage());
            } else {
                // This list is needed because validateTag compares only against stored tags, which
                // do not yet include earlier tags of the same batch. Without it, two new tags
                // named 'Sales' and 'sales' would both pass.
                if (tagNames.contains(tag.getName().toUpperCase())) {
                    invalidTags.add(tag.getName() + "--same tag name found in given list");
                    continue;
                }
                List<String> scopeObjectTypes = tag.getScopeObjectTypes();
                // A tag is accepted only if at least one of its scope names maps to an id. The
                // tag's own scope list is replaced by those ids before it is saved.
                if (!scopeObjectTypes.isEmpty() && !(finalScopeObjectTypes = normalizeScopeTypes(scopeObjectTypes)).isEmpty()) {
                    tag.setScopeObjectTypes(finalScopeObjectTypes);
                    validTags.add(tag);
                    tagNames.add(tag.getName().toUpperCase());
                } else {
                    invalidTags.add("Given scopeObjectTypes are Invalid or empty:" + tag.getName());
                }
            }
        }

        if (!validTags.isEmpty()) {
            tagtask = new TagService2(tagUtil.getUserDetails());
            // The TagService2 that saves is built with the user details. Its status is the base
            // for the report below.
            status = tagtask.saveTags(validTags);
        } else {
            status.setRequestSuccess(false);
        }
        if (!invalidTags.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_TAGNAMES", invalidTags);
            status.setUserObject(userObject);
        }

        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to add the tags");
        }

        return status;
    }

    /**
     * Converts each page entry with toTag, which loads audit history for each tag but leaves the
     * scope ids as stored, unlike the enriched single-tag lookups. The association methods call
     * this with 0, 0 and search the result by name to decide between creating a tag and widening
     * its scope.
     */
    public final List<Tag> getAllTags(int start, int maxResults) {
        List<Tag> tags = new ArrayList<>();
        TagService2 tagService = new TagService2();
        List<TagVo> vos = tagService.getTagsPage(start, maxResults);
        vos.stream().map((tagVo) -> TagService.toTag(tagVo)).forEachOrdered((tag) -> {
            tags.add(tag);
        });

        return tags;
    }

    /**
     * Copies the fields of the value object and fetches the audit history for the tag id, so each
     * converted tag costs one history lookup.
     */
    private static Tag toTag(TagVo tagVo) {
        Tag tag = new Tag();
        tag.setId(tagVo.getId());
        tag.setName(tagVo.getName());
        tag.setDescription(tagVo.getDescription());
        tag.setPublished(tagVo.isIsPublished());
        tag.setScopeObjectTypes(tagVo.getScopeIds());
        // The history is keyed by the tag id and the parsed tag object type id, as in enrichTag.
        tag.setAuditHistory(AuditHistoryDao.getHistory(tagVo.getId(), Integer.parseInt(AMMObjectTypes.TAG_ID)));
        return tag;
    }

    /**
     * Loads the tag, refuses a change that would do nothing in either direction, flips the flag
     * and saves through updateTag. Edit permission and full validation therefore apply to
     * publishing.
     */
    public final RequestStatus publishTag(int tagId, boolean isPublish) {
        RequestStatus status = new RequestStatus();
        Tag tag;

        // Only negative ids are refused here. An id of 0 passes on to getTagById, which throws
        // 'Invalid tagId', and that message becomes the status.
        if (tagId < 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid tagId");
            return status;
        }

        try {
            tag = getTagById(tagId);
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }

        // Publishing an already published tag or unpublishing an unpublished one returns a failure
        // without writing anything.
        if (tag.isPublished() && isPublish) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag id is already published");
            return status;
        } else if (!tag.isPublished() && !isPublish) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag is already unpublished");
            return status;
        }

        // The tag came enriched from getTagById, so it carries scope names. updateTag maps them
        // back into ids through normalizeScopeTypes before saving. The published flag is the only
        // field changed here.
        if (isPublish) {
            tag.setPublished(isPublish);
            status = updateTag(tag);
            status.setStatusMessage("Tag published successfully");
        } else {
            tag.setPublished(isPublish);
            status = updateTag(tag);
            status.setStatusMessage("Tag unpublished successfully");
        }

        return status;
    }

    /**
     * Publishes or unpublishes the given tags.
     *
     * @param tagIds
     * @param isPublish
     * @return
     */
    public final RequestStatus publishTags2(List<Integer> tagIds, boolean isPublish) {
        // Loads all the requested tags and lists ids that were not found and tags already in the
        // requested state. If at least one tag needs a change, the flag is set on every loaded tag
        // and they are saved through updateTags. Edit permission is enforced inside updateTags
        // rather than here.
        RequestStatus status = new RequestStatus();
        List<String> invalidTags = new ArrayList<>();
        List<Integer> finalpubTags = new ArrayList<>();
        List<Tag> tags;

        if (tagIds == null || tagIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("TagIds list cannot be empty or null");
            return status;
        }

        try {
            tags = getTagsByIds(tagIds, 0, 0);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(TagService.class.getName()).log(Level.SEVERE, null, e);
            status.setRequestSuccess(false);
            status.setStatusMessage("InValid tag id(s)");
            return status;
        }

        // getTagsByIds already throws on an empty result, so reaching this branch would need an
        // empty list returned without an exception.
        if (tags.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("TagIds doesn't exists");
            return status;
        }

        // Requested ids that no loaded tag carries are reported one by one, in the same way as in
        // deleteTags.
        tagIds.stream().filter((tagId) -> (tags.stream().noneMatch((tag) -> {
            if (tag.getId() == tagId) {
                return true;
            }
            return false;
        }))).forEach((tagId) -> {
            invalidTags.add(tagId + " -- InValid tag id");
        });

        // If tags 1 and 2 are requested for publishing and 1 is already published, '1 -- Given tag
        // id is already published' is reported and the save still runs. If both are already
        // published, nothing is saved.
        tags.forEach(tag -> {
            if (tag.isPublished() && isPublish) {
                invalidTags.add(tag.getId() + " -- Given tag id is already published");
            } else if (!tag.isPublished() && !isPublish) {
                invalidTags.add(tag.getId() + " -- Given tag id is already unpublished");
            } else {
                finalpubTags.add(tag.getId());
            }
        });

        if (!finalpubTags.isEmpty()) {
            try {
                if (false) {
                    throw (DaoException) null;
                }
                // Both branches pass the full loaded list, not only the ids in finalpubTags, so
                // tags already in the target state are written back with the same flag.
                // updateTags' message is replaced by the publish text. Its INVALID_TAGNAMES detail
                // stays in the user object unless the block below replaces it.
                if (isPublish) {
                    for (Tag tag : tags) {
                        tag.setPublished(isPublish);
                    }
                    status = updateTags(tags);
                    status.setStatusMessage("Tag(s) published successfully");
                }

                if (!isPublish) {
                    for (Tag tag : tags) {
                        tag.setPublished(isPublish);
                    }
                    status = updateTags(tags);
                    status.setStatusMessage("Tag(s) unpublished successfully");
                }
            } catch (DaoException e) {
                logger.error("Exception occured in publishTags() method: {}", e.getMessage());
            }
        }

        // When any id was unknown or already in the target state, this INVALID_IDS map replaces
        // whatever user object updateTags returned.
        if (!invalidTags.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidTags);
            status.setUserObject(userObject);
        }

        return status;
    }

    /**
     * Wrapper for a single id. It refuses ids below 1 and then delegates to clearTags with a
     * one-element list.
     */
    public final RequestStatus clearTagsForNode(NodeType nodeType, int nodeId) {
        RequestStatus status = new RequestStatus();
        List<Integer> nodeIdsList = new ArrayList<>();

        if (nodeId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid nodeId");
            return status;
        }

        nodeIdsList.add(nodeId);

        status = clearTags(nodeType, nodeIdsList);

        return status;
    }

    /**
     * Resolves the object type id of one node, checks its module's add-new-tags permission, and
     * passes the type id, node id and mode to TagService2.updateTagMode. Glossary node types are
     * resolved through the catalog service, and other node types through getNodesInfo and
     * groupNodeIdsByType. Columns and mappings accept neither BOTH nor CHILD mode.
     */
    public final RequestStatus getNodeTags(NodeType nodeType, int nodeId, Mode mode) {
        RequestStatus status = new RequestStatus();
        String permission = "";
        String objectTypeId;
        String catalogType = "";
        boolean isCatalogAPI = false;

        // Terms, policies, rules and custom objects take the catalog branch. Every other node type
        // takes the getNodesInfo branch.
        if (NodeType.BGM_TERM == nodeType || NodeType.BGM_POLICY == nodeType || NodeType.BGM_RULE == nodeType || NodeType.BGM_CUSTOM == nodeType) {
            isCatalogAPI = true;
        }

        if (nodeId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid nodeId");
            return status;
        }

        // The mode test runs before any lookup, so an SM_COLUMN or MM_MAPPING request with BOTH or
        // CHILD fails without touching storage.
        if ((NodeType.SM_COLUMN == nodeType || NodeType.MM_MAPPING == nodeType) && (mode == Mode.BOTH || mode == Mode.CHILD)) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given nodeType and mode are invalid combination");
            return status;

        } else if (isCatalogAPI) {
            BusinessGlossaryCatalogService bc = new BusinessGlossaryCatalogService(tagUtil.getUserDetails());
            // The count returned for nodeId becomes catalogType as a string. '0' means the node is
            // not found, and any other value is compared with the catalog type id constants below.
            catalogType = String.valueOf(bc.countCategories(nodeId));

            if ("0".equals(catalogType)) {
                return new RequestStatus(false, "node Id " + nodeId + " doesn't exists");
            }

            // A BGM_CUSTOM request whose catalog type equals the term, rule or policy catalog id
            // is refused. This keeps the custom path from reaching those catalogs.
            if ("BGM_CUSTOM".equalsIgnoreCase(nodeType.toString()) && (catalogType.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID) || catalogType.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID) || catalogType.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))) {
                return new RequestStatus(false, "Invalid Combination of NodeType and CatalogId");
            }

            catalogType = String.valueOf(catalogType);
            CustomTypeManager customTypeManager = new CustomTypeManager();
            // The custom type form is fetched for every glossary node type, but only the
            // BGM_CUSTOM case reads its object type id.
            CustomTypeForm customTypeForm = customTypeManager.fetchCustomTypeExtra(Integer.parseInt(catalogType));

            switch (nodeType) {

                case BGM_TERM:
                    objectTypeId = AMMObjectTypes.BGM_TERM_ID;
                    break;
                case BGM_RULE:
                    objectTypeId = AMMObjectTypes.BGM_RULE_ID;
                    break;
                case BGM_POLICY:
                    objectTypeId = AMMObjectTypes.BGM_POLICY_ID;
                    break;
                case BGM_CUSTOM:
                    objectTypeId = String.valueOf(customTypeForm.getObjectTypeId());
                    break;
                default:
                    status.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                    status.setRequestSuccess(false);
                    return status;
            }

            // The node must be counted under the chosen object type. A term id sent as BGM_RULE
            // counts 0 and is refused as an invalid combination.
            int countCategoriesByType = bc.countCategoriesByType(nodeId, objectTypeId);

            if (countCategoriesByType <= 0) {
                return new RequestStatus(false, "Invalid Combination of NodeType and CatalogId");
            }
        } else {

            // For non-glossary types, a node that does not load is reported as invalid, unassigned
            // or not permitted, without any separate permission test.
            List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));

            if (nodes.isEmpty()) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Invalid node id or you are not assigned or not permitted");
                return status;
            }

            Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, Arrays.asList(nodeId));

            // Node types with no case in groupNodeIdsByType, such as MM_MAPPING_ROW, give an empty
            // map and are refused here.
            if (taggroup.isEmpty()) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Invalid combination of nodeType and nodeId");
                return status;
            }

            // For these node types groupNodeIdsByType puts every id under a single key, so findAny
            // returns that key.
            objectTypeId = taggroup.keySet().stream().findAny().get();
        }

        // The permission name depends only on the module. Any node type outside the listed cases
        // leaves it empty.
        switch (nodeType) {
            case BGM_TERM:
            case BGM_RULE:
            case BGM_POLICY:
            case BGM_CUSTOM:
                permission = "com.ads.mm.permission.bgm.addnewtags";
                break;
            case SM_SYSTEM:
            case SM_ENVIRONMENT:
            case SM_TABLE:
            case SM_COLUMN:
                permission = "com.ads.mm.permission.sm.addnewtags";
                break;
            case MM_PROJECT:
            case MM_SUBJECT:
            case MM_MAPPING:
                permission = "com.ads.mm.permission.mm.addnewtags";
                break;
            default:
                break;
        }

        // For glossary nodes the permission is checked against the catalog type. For other nodes
        // it is checked against the object type id.
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), isCatalogAPI ? catalogType : objectTypeId, permission, tagUtil.getUserDetails())) {
            return tagUtil.permissionDeniedStatus(permission);
        }

        TagService2 tagtask = new TagService2();
        // A failed update is reported with one fixed message that covers both a node without tags
        // and an inactive node.
        status = tagtask.updateTagMode(Integer.parseInt(objectTypeId), nodeId, mode);

        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given node id doesn't contain any tags or Given node Id is not active");
        }

        return status;
    }

    /**
     * Prepares a set of nodes for clearing. It loads the nodes, filters them by the add-new-tags
     * permission and activity, groups the ids by type, and fetches each node's tags so that nodes
     * without tags can be reported. It then passes the type ids and permitted node ids to
     * TagService2.saveTagsByNames. Ids that did not load and ids refused by permission appear
     * together in the report.
     */
    public final RequestStatus clearTags(NodeType nodeType, List<Integer> nodeIds) {
        RequestStatus status = new RequestStatus();
        List<Integer> validNodeIds = null;
        List<String> invalidNodeIds = new ArrayList<>();

        if (nodeIds == null || nodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("NodeIds list cannot be empty or null");
            return status;
        }

        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        // true makes checkPermissions require the module's add-new-tags permission, and false
        // skips the per-type create permission.
        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            return status;
        }

        // checkPermissions stores permitted ids under 'Valid' and refusal messages under
        // 'INVALID_IDS', and either key may be missing. A missing INVALID_IDS key is replaced by
        // an empty list so that more messages can be added below.
        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
            invalidNodeIds = (List<String>) userObject.get("INVALID_IDS");
            if (invalidNodeIds == null) {
                invalidNodeIds = new ArrayList<>();
            }
        }
        if (validNodeIds == null || validNodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You Dont have permission(s) for: clearTags or you not assigned");
            return status;
        }

        // The map is built only from permitted ids, so refused nodes never reach the tag lookup or
        // the final call.
        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (taggroup.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        List<String> objecttypeids = taggroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

        List<Tag> tags = new ArrayList<>();
        Map<Integer, List<Tag>> tagMap = new HashMap<>();
        TagService2 tagService = new TagService2();
        try {
            // A failed lookup is logged and leaves tagMap empty, and it is then reported as
            // 'doesn't contain any tags'.
            tagMap = tagService.getTagsGroupedByObject(objecttypeids, validNodeIds, 0, 0);
        } catch (Exception e) {
            logger.error("Exception occured in getAssociatedTags() method: {}", e.getMessage());
        }

        // These are ids that getNodesInfo did not return at all, compared as Integers. Ids that
        // loaded but were refused are already listed by checkPermissions.
        List<Integer> inValidnodes = nodeIds.stream().filter(nodeId -> nodes.stream().map(Node::getNodeId).map(Integer::parseInt).noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId))).collect(Collectors.toList());
        for (Integer nodeId : inValidnodes) {
            invalidNodeIds.add(nodeId + " -- Invalid nodeId or not assigned or not permitted");
        }

        // In this branch the user object becomes the bare list of messages rather than the usual
        // INVALID_IDS map. Callers reading the map key will not find it here.
        if (tagMap.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given node id(s) doesn't contain any tags");
            status.setUserObject(invalidNodeIds);
            return status;
        } else if (tagMap.size() < validNodeIds.size()) {
            // With valid nodes [5, 6] and tags only on 5, the map has size 1, so '6 -- Given node
            // id doesn't contain any tags' is added. The call still goes on with both ids.
            for (int nodeId : validNodeIds) {
                if (!tagMap.containsKey(nodeId)) {
                    invalidNodeIds.add(nodeId + " -- Given node id doesn't contain any tags");
                }
            }
        }

        TagService2 tagtask = new TagService2();
        // Every permitted node id is passed, including those just reported as having no tags.
        status = tagtask.saveTagsByNames(objecttypeids, validNodeIds);

        // The report replaces any user object from saveTagsByNames whenever at least one id was
        // refused or empty.
        if (!invalidNodeIds.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidNodeIds);
            status.setUserObject(userObject);
        }

        return status;
    }

    /**
     * Get the associations of a tag that the user may view
     *
     * @param tagId
     * @param enrichJson
     * @param start
     * @param maxResults
     * @return
     * @throws Exception
     */
    public final List<Association> getTagAssociations(int tagId, boolean enrichJson, int start, int maxResults) throws Exception {
        // Ids below 1 are refused before the existence check and before any association is read.
        if (tagId <= 0) {
            throw new Exception("Invalid tagId");
        }

        // Called only so that a missing tag throws. The loaded tag is discarded.
        getTagById(tagId);

        TagService2 tagService = new TagService2();
        List<Association> associations = tagService.getTagAssociations(tagId, start, maxResults);

        if (associations.isEmpty()) {
            throw new Exception("Associations doesn't exists");
        }

        List<Association> auths = new ArrayList<>();
        RequestStatus status = new RequestStatus();
        // An association is kept only when the user passes checkViewPermission for its source
        // object. status keeps the last check, so the denial message names the permission that the
        // last association failed.
        for (Association association : associations) {
            status = checkViewPermission(association.getSourceObjectTypeId(), association.getSourceObjectId(), "VIEW");
            if (status.isRequestSuccess()) {
                auths.add(association);
            }
        }
        // When every association is filtered out, the method throws PermissionDeniedException
        // rather than returning an empty list. When none exist at all, it throws 'Associations
        // doesn't exists' earlier.
        if (auths.isEmpty()) {
            throw new PermissionDeniedException(tagUtil.permissionDeniedMessage(status.getStatusMessage()));
        }

        // Enrichment replaces each source and target with the full objects. A source type outside
        // the handled node types throws and aborts the whole call.
        if (!auths.isEmpty() && enrichJson) {
            auths = enrichAssociations(auths);
        }

        return auths;
    }

    /**
     * Resolves the name to an id with getTagIdByName, which throws for blank or unknown names, and
     * then delegates with the same paging and enrichment flags.
     */
    public final List<Association> getTagAssociationsByName(String tagName, boolean enrichJson, int start, int maxResults) throws Exception {
        if (ApplicationUtil.isNullOrEmpty(tagName)) {
            throw new Exception("TagName is mandatory");
        }

        // getTagIdByName never returns a value below 1, so the negative test below adds nothing to
        // it.
        int tagId = getTagIdByName(tagName);

        if (tagId < 0) {
            throw new Exception("TagName doesn't exist");
        }

        return getTagAssociations(tagId, enrichJson, start, maxResults);
    }

    /**
     * Returns the enriched tags of one node after the same add-new-tags permission filter used by
     * the write methods. A node that loads but is refused produces an exception whose message is
     * the list of refusal texts.
     */
    public final List<Tag> getNodeTagsPage(NodeType nodeType, int nodeId, int start, int maxResults) throws Exception {
        List<Integer> validNodeIds = null;
        List<String> invalidNodeIds = null;
        RequestStatus status;

        if (nodeId <= 0) {
            throw new Exception("Invalid nodeId");
        }

        List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));

        // The node list comes from getNodesInfo, so a node that fails to load ends in the generic
        // 'invalid or not assigned or not permitted' exception.
        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            throw new Exception("Given nodeId are invalid or not assigned or not permitted");
        }

        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
            invalidNodeIds = (List<String>) userObject.get("INVALID_IDS");
        }
        // The refusal text becomes the exception only when no id passed. Reaching this point means
        // checkPermissions succeeded, which happens only with a non-empty 'Valid' list.
        if (invalidNodeIds != null && (validNodeIds == null || validNodeIds.isEmpty())) {
            throw new Exception(invalidNodeIds.toString());
        }

        // validNodeIds is set here because checkPermissions reports success only when it has also
        // filled 'Valid'.
        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        List<String> sourceObjectTypeIds = taggroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

        TagService2 tagService = new TagService2();

        // Paging values go straight to searchTags. An empty result throws 'Tags doesn't exists'
        // instead of returning an empty list.
        List<Tag> tags = tagService.searchTags(sourceObjectTypeIds, validNodeIds, start, maxResults);

        if (tags.isEmpty()) {
            throw new Exception("Tags doesn't exists");
        }

        tags.forEach(tag -> enrichTag(tag));

        return tags;
    }

    /**
     * Links one tag name to one node and creates the tag when no tag of that name exists for the
     * node's object type. It validates the name, loads and types the node, refuses a tag already
     * on the node, and looks up the tag id by name for the type. It then checks permissions,
     * creates the tag if needed, and inserts the association. Glossary objects get their data
     * value score recomputed.
     */
    public final RequestStatus associateTag(NodeType nodeType, int nodeId, String tagName) {
        RequestStatus status = new RequestStatus();
        String tagId = "";
        List<String> objecttypeids = new ArrayList<>();
        boolean istobeinserted = false;

        if (nodeId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid Node Id");
            return status;
        }

        // Unlike validateTag, the name is not trimmed here. The length test and the later name
        // comparisons use the text exactly as given.
        if (StringUtils.isBlank(tagName)) {
            status.setRequestSuccess(false);
            status.setStatusMessage("tagName is Mandatory");
            return status;
        }

        // A name is refused when it fails this pattern, before the length test runs.
        if (!tagName.matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)")) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tag Name does not allow special characters other than hyphen(-) and underscore(_)");
            return status;
        }

        if (tagName.length() > 250) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tag name doesn't allow more than 250 characters");
            return status;
        }

        // A node that does not load ends the call before any tag lookup.
        List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));

        if (nodes.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid node id or you are not assigned or not permitted");
            return status;
        }

        // The ids are taken from the loaded nodes. For this single-node call that is the requested
        // id.
        List<Integer> validNodeIds = nodes.stream()
                .map(Node::getNodeId)
                .map(Integer::parseInt)
                .collect(Collectors.toList());

        // An empty map means the node type has no case in groupNodeIdsByType. This return only
        // sets the message and leaves the success flag of the new status as it was created.
        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (taggroup.size() <= 0) {
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        // For a single node the map has one key: the fixed object type id, or for BGM_CUSTOM the
        // type id registered for the object's asset type.
        String objecttypeid = taggroup.entrySet().stream().map(Map.Entry::getKey).findAny().get();

        TagService2 tagtask = new TagService2();
        AssociationService associationService = new AssociationService();
        UserDetails ud = tagUtil.getUserDetails();

        objecttypeids = Arrays.asList(objecttypeid);

        List<Tag> existingtags = new ArrayList<>();
        try {
            // A failed search is logged and treated as no existing tags, so the duplicate check
            // below passes.
            existingtags = tagtask.searchTags(objecttypeids, validNodeIds, 0, 0);
        } catch (Exception e) {
            logger.error("Exception occured in getAssociatedTags() method: {}", e.getMessage());
        }

        // The comparison ignores case, so 'sales' is refused when 'Sales' is already on the node.
        Optional<Tag> filteredTag = existingtags.stream().filter(tag -> tag.getName().equalsIgnoreCase(tagName)).findAny();
        if (filteredTag.isPresent()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are already associated with the given node id(s)");
            return status;
        }

        Map<String, String> foundTags = new HashMap<>();
        // Builds a map from id to name for the tags that getTagsAsJson returns for this object
        // type. An entry missing name or id throws JSONException, is logged, and is skipped.
        JSONArray tagsArray = tagtask.getTagsAsJson(objecttypeid);

        for (int i = 0; i < tagsArray.length(); i++) {
            JSONObject tag;
            try {
                tag = tagsArray.getJSONObject(i);
                String name = String.valueOf(tag.get("name"));
                String id = String.valueOf(tag.get("id"));
                foundTags.put(id, name);
            } catch (JSONException e) {
                logger.error("Exception occured in associateTag() method: {}", e.getMessage());

            }

        }

        // The first match that ignores case supplies the id. tagId stays empty when no tag of this
        // name exists for the type, which marks the tag for creation.
        for (Map.Entry<String, String> foundTagName : foundTags.entrySet()) {
            if (foundTagName.getValue().equalsIgnoreCase(tagName)) {
                tagId = foundTagName.getKey();
                break;
            }
        }

        // istobeinserted records whether a tag must be created. It decides which permission
        // checkPermissions asks for below.
        if ("".equals(tagId)) {
            istobeinserted = true;
        }

        // Creating a tag requires the add-new-tags permission. Linking an existing tag passes
        // false, so checkPermissions is called without a permission name chosen.
        status = checkPermissions(nodeType, nodes, istobeinserted, false);

        if (!status.isRequestSuccess()) {
            status.setStatusMessage("You Dont have permission(s) for: associateTag or you not assigned");
            return status;
        }

        if (istobeinserted) {
            // On success addOrUpdateTag carries the new id in the user object, which is turned
            // into a string. On failure tagId becomes null, and the failed status is returned by
            // the next check.
            status = tagtask.addOrUpdateTag(tagName, objecttypeid, ud);
            tagId = status.isRequestSuccess() ? status.getUserObject() + "" : null;
        }

        // isNotEmpty is false for both null and "", so a failed creation returns its own status
        // here.
        if (!StringUtils.isNotEmpty(tagId)) {
            return status;
        }

        try {

            List<Association> associations = new ArrayList<>();

            Association association = new Association();
            association.setSourceObjectId(nodeId);
            association.setSourceObjectTypeId(Integer.parseInt(objecttypeid));
            association.setTargetObjectId(Integer.parseInt(tagId));
            association.setTargetObjectTypeId(Integer.parseInt(AMMObjectTypes.TAG_ID));

            associations.add(association);
            // The status from insertTagAssociations becomes the result. For business terms,
            // publishBusinessTerms is then called with false for the node.
            status = new TagDao().insertTagAssociations(associations);

            // objecttypeid is a single id here, so it equals BGM_TERM_ID exactly when the node is
            // a business term.
            if (objecttypeid.equals(AMMObjectTypes.BGM_TERM_ID)) {
                BusinessTermService businessTermService = new BusinessTermService(ud);
                businessTermService.publishBusinessTerms(validNodeIds, false);
            }

        } catch (Exception e) {
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }

        // Runs only when the insert succeeded. Any exception in the block above has already
        // returned with its message.
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Tag associated successfully");
            status.setUserObject(null);
            // The user object is cleared so that the created tag id is not sent back. The score is
            // recomputed only for glossary object types.
            if (ApplicationUtil.isBGMObject(objecttypeid)) {
                DataValueScoreService.computeAndUpdateDataValueScore(nodeId, Integer.parseInt(objecttypeid));
            }
        }

        return status;

    }

    /**
     * Links many names to one node. Each name is validated, and valid names already on the node
     * are reported. Names with a stored tag for the node's type are linked by id. The rest are
     * either created with this type as their only scope or, when a tag of that name exists under
     * other scopes, have this type added to their scope before linking.
     */
    public final RequestStatus associateTags(NodeType nodeType, int nodeId, List<String> tagNames) {
        RequestStatus status = new RequestStatus();
        List<String> invalidTagNames = new ArrayList<>();
        List<Tag> foundTags;
        String tagName;

        boolean istobeinserted = false;

        if (nodeId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid Node Id");
            return status;
        }
        if (tagNames.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("tagNames List can not be empty");
            return status;
        }

        List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));

        if (nodes.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid node id or you are not assigned or not permitted");
            return status;
        }

        // The node's id comes back from the loaded object, parsed from its string id.
        List<Integer> validNodeIds = nodes.stream().map(Node::getNodeId).map(Integer::parseInt).collect(Collectors.toList());

        String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";

        List<String> validTagNames = new ArrayList<>();
        List<String> tempValidTagNames = new ArrayList<>();

        // The order of the checks decides the message: blank, pattern, length, then duplicate.
        // Duplicates are compared trimmed and in lower case, so ' Sales' after 'sales' is a
        // duplicate. The stored valid name is trimmed but keeps its case.
        for (int i = 0; i < tagNames.size(); i++) {
            tagName = tagNames.get(i);
            // Validations
            if (StringUtils.isBlank(tagName)) {
                invalidTagNames.add(tagName + "--tagName is Mandatory");
            } else if (!tagName.matches(pattern)) {
                invalidTagNames.add(tagName + "--Tag Name does not support special characters other than Hyphen(-) and Underscore(_)");
            } else if (tagName.length() > 250) {
                invalidTagNames.add(tagName + "--Tag name doesn't allow more than 250 characters");
            } else if (tempValidTagNames.contains(tagName.trim().toLowerCase())) {
                invalidTagNames.add(tagName + "--Duplicate tag name found in the given tag names");
            } else {
                validTagNames.add(tagName.trim());
                tempValidTagNames.add(tagName.trim().toLowerCase());
            }
        }

        if (!validTagNames.isEmpty()) {
            // If no name passed validation, this whole block is skipped, and only the invalid-name
            // report and a failure message are returned.
            Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

            if (taggroup.size() <= 0) {
                status.setStatusMessage("Invalid combination of nodeType and nodeId");
                return status;
            }

            String objectTypeGroup = taggroup.entrySet().stream().map(Map.Entry::getKey).findAny().get();

            UserDetails ud = tagUtil.getUserDetails();

            TagService2 tagtask = new TagService2(ud);

            // Tags currently on the node for its object type. The ids used later come from the
            // type-wide JSON list, not from this search.
            foundTags = tagtask.searchTags(Arrays.asList(objectTypeGroup), validNodeIds, 0, 0);

            // These are the valid names with no match, ignoring case, among the node's current
            // tags. If none remain, every valid name is already on the node and nothing is
            // written.
            List<String> unassociatedTagNames = validTagNames.stream()
                    .filter(n -> foundTags.stream()
                    .noneMatch(f -> n.equalsIgnoreCase(f.getName())))
                    .collect(Collectors.toList());

            if (unassociatedTagNames.isEmpty()) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Given tag name(s) are already associated with the given node id(s)");

                if (!invalidTagNames.isEmpty()) {
                    Map userObject = new HashMap();
                    userObject.put("INVALID_IDS", invalidTagNames);
                    status.setUserObject(userObject);
                }

                return status;
            }

            // Tags already associated with the given node are reported as invalid
            List<Tag> filteredTagNames = foundTags.stream()
                    .filter(t -> validTagNames.stream().anyMatch(n -> n.equalsIgnoreCase(t.getName())))
                    .collect(Collectors.toList());
            // Each valid name already on the node is reported with the stored spelling of the tag.
            filteredTagNames.forEach(t -> invalidTagNames.add(t.getName() + "--Given tag name(s) are already associated with the given node id(s)"));

            String sourceObjectId = Integer.toString(nodeId);
            String targetObjectTypeId = AMMObjectTypes.TAG_ID;
            List<Association> listOfTagAssociations = new ArrayList<>();

            List<String> finalTagIds = new ArrayList<>();

            Map<String, String> foundTagsByName = new HashMap<>();
            // A map from id to name for the tags that getTagsAsJson returns for the node's type.
            // Malformed entries are logged through log4j and skipped.
            JSONArray tagsArray = tagtask.getTagsAsJson(objectTypeGroup);

            for (int i = 0; i < tagsArray.length(); i++) {
                JSONObject tag;
                try {
                    tag = tagsArray.getJSONObject(i);
                    String name = String.valueOf(tag.get("name"));
                    String id = String.valueOf(tag.get("id"));
                    foundTagsByName.put(id, name);
                } catch (JSONException e) {
                    logger.error(TagService.class.getName(), e.getMessage());

                }

            }

            // Example: valid names ['A','B','C'], the node already has A, and the type has a
            // stored tag B. unassociatedTagNames is ['B','C'], foundNames is ['B'], and
            // foundTagNames is ['C'].
            List<String> foundNames = foundTagsByName.entrySet().stream()
                    .map(Map.Entry::getValue)
                    .filter(t -> unassociatedTagNames.stream().anyMatch(n -> t.equalsIgnoreCase(n)))
                    .collect(Collectors.toList());

            // These names have no tag for this type. Each is either created or, if it exists under
            // another scope, has its scope widened.
            List<String> foundTagNames = unassociatedTagNames.stream()
                    .filter(n -> foundNames.stream().noneMatch(t -> t.equalsIgnoreCase(n)))
                    .collect(Collectors.toList());

            // Creation or widening is what requires the add-new-tags permission in
            // checkPermissions.
            if (!foundTagNames.isEmpty()) {
                istobeinserted = true;
            }

            // With a single node, a refusal leaves no valid id, so the call ends with the
            // association-specific denial message.
            status = checkPermissions(nodeType, nodes, istobeinserted, false);

            if (!status.isRequestSuccess()) {
                status.setStatusMessage("You Dont have permission(s) for: associateTag or you not assigned");
                return status;
            }

            // This is to check if the tag already exists in the system.
            if (istobeinserted) {
                // getAllTags returns tags of every scope. A missing name that already exists under
                // another scope is therefore widened, not duplicated, since validateTag refuses a
                // second tag with the same name in any case.
                List<Tag> tagsFound = getAllTags(0, 0);
                List<String> tobeInsertedNames = foundTagNames.stream()
                        .filter(n -> tagsFound.stream().noneMatch(t -> t.getName().equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                if (!tobeInsertedNames.isEmpty()) {
                    List<Tag> tagList = new ArrayList<>();
                    Tag tag;
                    for (String tname : tobeInsertedNames) {
                        tag = new Tag();
                        tag.setName(tname);
                        tag.setDescription("");
                        tag.setPublished(true);
                        // New tags are published and scoped only to this node's object type, with
                        // an empty description.
                        tag.setScopeObjectTypes(Arrays.asList(objectTypeGroup));
                        tagList.add(tag);
                    }
                    // status takes the save result, which the final message later depends on.
                    status = tagtask.saveTags(tagList);
                    List<String> tagNamestoSave = tagList.stream()
                            .map(Tag::getName)
                            .collect(Collectors.toList());
                    // The ids of the new tags are fetched by name after saving, and false is
                    // passed to getTagsByNames.
                    finalTagIds.addAll(TagService2.getTagsByNames(tagNamestoSave, false).stream().map(Tag::getId).map(Object::toString).collect(Collectors.toList()));
                }
                List<Tag> tobeUpdatedNames = tagsFound.stream()
                        .filter(t -> foundTagNames.stream().anyMatch(n -> t.getName().equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                if (!tobeUpdatedNames.isEmpty()) {
                    for (Tag tag : tobeUpdatedNames) {
                        // The stored scope values go through normalizeScopeTypes, which returns a
                        // new list that can be appended to. The type is then added unless the
                        // scope already has '-1' or the type itself.
                        List<String> scopeObjectTypes = normalizeScopeTypes(tag.getScopeObjectTypes());

                        // A '-1' scope already covers every type, so nothing is appended to it.
                        if (!scopeObjectTypes.contains("-1") && !scopeObjectTypes.contains(objectTypeGroup)) {
                            scopeObjectTypes.add(objectTypeGroup);
                        }

                        tag.setPublished(true);
                        tag.setScopeObjectTypes(scopeObjectTypes);
                    }
                    // false is passed to updateTagScopes here, where updateTags passes true. Each
                    // widened tag is also marked published.
                    status = tagtask.updateTagScopes(tobeUpdatedNames, false);
                    finalTagIds.addAll(tobeUpdatedNames.stream().map(Tag::getId).map(Object::toString).collect(Collectors.toList()));
                }
            }
            // Adds the ids of stored tags whose names equal a found name exactly. foundNames holds
            // the stored spellings, so differences in case from the input do not matter.
            foundTagsByName.entrySet().forEach(f -> {
                if (foundNames.contains(f.getValue())) {
                    finalTagIds.add(f.getKey());
                }
            });
            // One association for each tag id, each with the node as source, the node's type as
            // source type, and the tag object type as target type.
            finalTagIds.stream().forEach((id) -> {
                Association association = new Association();
                association.setSourceObjectId(Integer.parseInt(sourceObjectId));
                association.setSourceObjectTypeId(Integer.parseInt(objectTypeGroup));
                association.setTargetObjectId(Integer.parseInt(id));
                association.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
                listOfTagAssociations.add(association);
            });

            // The rows are inserted and their data value scores recomputed. Term nodes are then
            // passed to publishBusinessTerms with false.
            new TagDao().insertTagAssociations(listOfTagAssociations);
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(listOfTagAssociations);
            if (objectTypeGroup.equals(AMMObjectTypes.BGM_TERM_ID)) {
                BusinessTermService businessTermService = new BusinessTermService(ud);
                businessTermService.publishBusinessTerms(validNodeIds, false);
            }
        }
        // Under INVALID_IDS this method reports tag-name messages, not node ids.
        if (!invalidTagNames.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidTagNames);
            status.setUserObject(userObject);
        }

        // A non-success replaces every message with 'Failed to associate the Tags'. A success
        // replaces it with the fixed success text.
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Tags associated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to associate the Tags");
        }

        return status;
    }

    /**
     * Links one tag name to many nodes of one node type. Nodes that do not load or are refused are
     * reported. The rest are regrouped by object type after the permission check, and each gets
     * one association with the tag. The tag is created under the joined type ids when no stored
     * tag of that name fits those types.
     */
    public final RequestStatus associateTagToNodes(NodeType nodeType, List<Integer> nodeIds, String tagName) {
        RequestStatus status = new RequestStatus();
        String targetObjectTypeId = AMMObjectTypes.TAG_ID;
        List<String> invalidNodeIds = new ArrayList<>();
        boolean istobeinserted = false;

        if (StringUtils.isBlank(tagName)) {
            status.setRequestSuccess(false);
            status.setStatusMessage("TagName is Mandatory");
            return status;
        }

        if (nodeIds.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("nodeIds can not be empty or null");
            return status;
        }

        if (!tagName.matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)")) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tag Name does not allow special characters other than hyphen(-) and underscore(_)");
            return status;
        }

        if (tagName.length() > 250) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tag name doesn't allow more than 250 characters");
            return status;
        }

        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        if (nodes.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid node id or you are not assigned or not permitted");
            return status;
        }

        // Ids of nodes that loaded. The permission filter is applied later, after the existence
        // and duplicate checks.
        List<Integer> validNodeIds = nodes.stream().map(Node::getNodeId).map(Integer::parseInt).collect(Collectors.toList());

        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (taggroup.size() <= 0) {
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        // For every node type except BGM_CUSTOM there is a single key. Custom objects of several
        // asset types give several keys.
        List<String> objectTypeGroups = taggroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

        // With one type, the joined string equals that id. With several custom types it becomes a
        // comma list such as 'a,b', which is passed to addOrUpdateTag as is and never equals
        // BGM_TERM_ID.
        String objectTypeGroup = objectTypeGroups.stream().collect(Collectors.joining(","));

        TagService2 tagtask = new TagService2();

        List<Tag> existingtags = new ArrayList<>();
        try {
            // A failed search is logged and treated as no existing tags.
            existingtags = tagtask.searchTags(objectTypeGroups, validNodeIds, 0, 0);
        } catch (Exception e) {
            logger.error("Exception occured in associateTag() method: {}", e.getMessage());
        }

        // If any of the loaded nodes already carries the tag, the whole call is refused, including
        // for the other nodes.
        Optional<Tag> filteredTag = existingtags.stream().filter(tag -> tag.getName().equalsIgnoreCase(tagName)).findAny();
        if (filteredTag.isPresent()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are already associated with the given node id(s)");
            return status;
        }

        // Requested ids that getNodesInfo did not return, each reported as invalid or not
        // permitted.
        List<Integer> inValidnodes = nodeIds.stream()
                .filter(nodeId -> nodes.stream()
                .map(Node::getNodeId)
                .map(Integer::parseInt)
                .noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId)))
                .collect(Collectors.toList());

        for (Integer nodeId : inValidnodes) {
            invalidNodeIds.add(nodeId + " -- Invalid nodeId or not assigned or not permitted");
        }

        UserDetails ud = tagUtil.getUserDetails();
        Map<String, String> foundTags = new HashMap<>();
        // The JSON tag list is requested for all the type ids and read into a map from id to name,
        // as in associateTag.
        JSONArray tagsArray = tagtask.getTagsJsonByNames(objectTypeGroups);

        for (int i = 0; i < tagsArray.length(); i++) {
            JSONObject tag;
            try {
                tag = tagsArray.getJSONObject(i);
                String name = String.valueOf(tag.get("name"));
                String id = String.valueOf(tag.get("id"));
                foundTags.put(id, name);
            } catch (JSONException e) {
                java.util.logging.Logger.getLogger(TagService.class.getName()).log(Level.SEVERE, null, e);
            }
        }

        // The first stored name that matches, ignoring case, supplies the id. An empty result
        // marks the tag for creation.
        String tagId = "";
        for (Map.Entry<String, String> foundTagName : foundTags.entrySet()) {
            if (foundTagName.getValue().equalsIgnoreCase(tagName)) {
                tagId = foundTagName.getKey();
                break;
            }
        }

        if ("".equals(tagId)) {
            istobeinserted = true;
        }

        // Unlike the single-node version, the success flag is not tested here. An empty 'Valid'
        // list ends the call below, and the refused ids are merged into the report.
        status = checkPermissions(nodeType, nodes, istobeinserted, false);

        // When permission data is present, taggroup is rebuilt from the permitted ids only, so
        // refused nodes get no association.
        if (status.getUserObject() != null) {
            Map permssionMap = (HashMap) status.getUserObject();
            List<Integer> userNodeIds = (List<Integer>) permssionMap.get("Valid");
            List<String> invalidNodes = (List<String>) permssionMap.get("INVALID_IDS");

            if (userNodeIds == null || userNodeIds.isEmpty()) {
                status.setRequestSuccess(false);
                status.setStatusMessage("You Dont have permission(s) for: associateTag or you not assigned");
                return status;
            }

            if (invalidNodes != null) {
                invalidNodes.forEach(n -> invalidNodeIds.add(n));
            }

            // Only the node ids the user may tag are associated
            taggroup = groupNodeIdsByType(nodeType, userNodeIds);
        }

        // addOrUpdateTag carries the new id in the user object on success. The association loop
        // below uses tagId, whether it was looked up or created.
        if (istobeinserted) {
            status = tagtask.addOrUpdateTag(tagName, objectTypeGroup, ud);
            tagId = status.isRequestSuccess() ? status.getUserObject() + "" : null;
        }

        List<Association> associations = new ArrayList<>();
        // With permitted tables [10, 11] and tag id 7, this builds two associations, 10→7 and
        // 11→7, each with the table type id as source type.
        for (Map.Entry<String, List<Integer>> grp : taggroup.entrySet()) {
            String objTypeId = grp.getKey();
            List<String> nodeIdList = grp.getValue().stream().map(Object::toString).collect(Collectors.toList());
            for (String nodeIdOfGrp : nodeIdList) {
                Association association = new Association();
                association.setSourceObjectId(Integer.parseInt(nodeIdOfGrp));
                association.setSourceObjectTypeId(Integer.parseInt(objTypeId));
                association.setTargetObjectId(Integer.parseInt(tagId));
                association.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
                associations.add(association);
            }
        }

        try {
            new TagDao().insertTagAssociations(associations);
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(associations);
            // BGM_TERM_ID is compared with the joined string, which equals it only when all the
            // nodes are business terms.
            if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeGroup)) {
                BusinessTermService businessTermService = new BusinessTermService(ud);
                businessTermService.publishBusinessTerms(validNodeIds, false);
            }
        } catch (Exception e) {
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }

        // The report lists nodes that did not load together with nodes refused by
        // checkPermissions.
        if (!invalidNodeIds.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidNodeIds);
            status.setUserObject(userObject);
        }

        // Success is set whenever the insert and the score update completed without throwing.
        status.setRequestSuccess(true);
        status.setStatusMessage("Tag associated successfully");

        return status;
    }

    /**
     * Links the same list of names to many nodes. It validates names as associateTags does, and
     * reports nodes that already carry every name and the names present on the other nodes. It
     * then creates or widens missing tags and links each permitted node to every resolved tag id.
     */
    public final RequestStatus associateTagsToNodes(NodeType nodeType, List<Integer> nodeIds, List<String> tagNames) {
        RequestStatus status = new RequestStatus();
        List<String> invalidTagNames = new ArrayList<>();
        String tagName;

        List<String> validTagNames = new ArrayList<>();
        List<String> tempValidTagNames = new ArrayList<>();
        String objectTypeGroup;

        boolean istobeinserted = false;

        if (tagNames.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("tagNames list can not be empty");
            return status;
        }
        if (nodeIds.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("nodeIds list can not be empty or null");
            return status;
        }

        // Check if the node does exists
        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        if (nodes.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid node id or you are not assigned or not permitted");
            return status;
        }

        // The ids of the nodes that loaded, which are later narrowed by the permission check.
        List<Integer> validNodeIds = nodes.stream().map(Node::getNodeId).map(Integer::parseInt).collect(Collectors.toList());

        String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";

        // Same name validation as in associateTags: blank, pattern, length, then a duplicate check
        // on the trimmed lower-case name.
        for (int i = 0; i < tagNames.size(); i++) {
            tagName = tagNames.get(i);
            // Validations
            if (StringUtils.isBlank(tagName)) {
                invalidTagNames.add(tagName + "--tagName is Mandatory");
            } else if (!tagName.matches(pattern)) {
                invalidTagNames.add(tagName + "--Tag Name does not support special characters other than Hyphen(-) and Underscore(_)");
            } else if (tagName.length() > 250) {
                invalidTagNames.add(tagName + "--Tag name doesn't allow more than 250 characters");
            } else if (tempValidTagNames.contains(tagName.trim().toLowerCase())) {
                invalidTagNames.add(tagName + "--Duplicate tag name found in the given tag names");
            } else {
                validTagNames.add(tagName.trim());
                tempValidTagNames.add(tagName.trim().toLowerCase());
            }
        }

        if (!validTagNames.isEmpty()) {
            // The map is built from the loaded ids, before the permission check has narrowed them.
            Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

            if (taggroup.size() <= 0) {
                status.setStatusMessage("Invalid combination of nodeType and nodeId");
                return status;
            }

            List<String> objectTypeGroups = taggroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

            objectTypeGroup = objectTypeGroups.stream().collect(Collectors.joining(","));

            UserDetails ud = tagUtil.getUserDetails();

            TagService2 tagtask = new TagService2(ud);

            // The existing tags of each node, keyed by node id. Nodes missing from the map have no
            // tags of these types.
            Map<Integer, List<Tag>> groupedTagMap = tagtask.getTagsGroupedByObject(objectTypeGroups, validNodeIds, 0, 0);

            List<Integer> alreadyTaggedTheNodeIds = new ArrayList<>();

            // A node counts as already tagged only when every valid name is among its tags,
            // ignoring case.
            groupedTagMap.entrySet().stream().forEach(t -> {
                int nodeIdGrp = t.getKey();
                List<Tag> tagValues = t.getValue();
                List<String> notTaggedNames = validTagNames.stream()
                        .filter(n -> tagValues.stream().noneMatch(f -> n.equalsIgnoreCase(f.getName())))
                        .collect(Collectors.toList());
                if (notTaggedNames.isEmpty()) {
                    alreadyTaggedTheNodeIds.add(nodeIdGrp);
                }
            });
            // Node ids that were not found or are not accessible
            List<Integer> invalidNodeIds = nodeIds.stream()
                    .filter(nodeId -> nodes.stream()
                    .map(Node::getNodeId)
                    .map(Integer::parseInt)
                    .noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId)))
                    .collect(Collectors.toList());

            // Each fully tagged node is reported once, rather than once for each name.
            for (Integer nodeId : alreadyTaggedTheNodeIds) {
                invalidTagNames.add(nodeId + "--Given tag name(s) are already associated with the given node id");
            }

            for (Integer nodeId : invalidNodeIds) {
                invalidTagNames.add(nodeId + " -- Invalid nodeId or not assigned or not permitted");
            }

            // If every loaded node is fully tagged, nothing is written. Only nodes present in the
            // grouped map can be counted here, so a node without tags keeps the call going.
            if (alreadyTaggedTheNodeIds.size() == validNodeIds.size()) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Given tag name(s) are already associated with the given node id(s)");
            } else {
                // For other nodes in the valid nodes get the list of unique tag names which are to be associated
                groupedTagMap.entrySet().stream().forEach(m -> {
                    int nodeIdGrp = m.getKey();
                    List<Tag> tagValues = m.getValue();
                    // Nodes that are only partly tagged get each name they already carry reported
                    // as node id, name and message.
                    if (!alreadyTaggedTheNodeIds.contains(nodeIdGrp)) {
                        List<String> filteredTagNames = validTagNames.stream()
                                .filter(n -> tagValues.stream().anyMatch(f -> n.equalsIgnoreCase(f.getName())))
                                .collect(Collectors.toList());

                        for (String ftagname : filteredTagNames) {
                            invalidTagNames.add(nodeIdGrp + "--" + ftagname + " -- Given tag name is already associated with the given node id");
                        }
                    }
                });

                String targetObjectTypeId = AMMObjectTypes.TAG_ID;
                Map<String, String> foundTagsByName = new HashMap<>();
                List<String> finalTagIds = new ArrayList<>();
                // A map from id to name for the tags of all node types. Malformed entries are
                // logged through java.util.logging and skipped.
                JSONArray tagsArray = tagtask.getTagsJsonByNames(objectTypeGroups);

                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject tag;
                    try {
                        tag = tagsArray.getJSONObject(i);
                        String name = String.valueOf(tag.get("name"));
                        String id = String.valueOf(tag.get("id"));
                        foundTagsByName.put(id, name);
                    } catch (JSONException e) {
                        java.util.logging.Logger.getLogger(TagService.class.getName()).log(Level.SEVERE, null, e);
                    }

                }

                // tagnamesDb holds the stored names for these types that match a valid name.
                // missingTagNames holds the valid names with no such stored tag.
                List<String> tagnamesDb = foundTagsByName.entrySet().stream()
                        .map(Map.Entry::getValue)
                        .filter(t -> validTagNames.stream().anyMatch(n -> t.equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                // Example: valid names ['A','B'] with a stored tag 'a' give tagnamesDb ['a'] and
                // missingTagNames ['B'].
                List<String> missingTagNames = validTagNames.stream()
                        .filter(n -> tagnamesDb.stream().noneMatch(t -> t.equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                UserDetails ud1 = tagUtil.getUserDetails();

                if (!missingTagNames.isEmpty()) {
                    istobeinserted = true;
                }

                // The add-new-tags permission is required only when some name needs a tag to be
                // created or widened.
                status = checkPermissions(nodeType, nodes, istobeinserted, false);

                if (status.getUserObject() != null) {
                    Map permssionMap = (HashMap) status.getUserObject();
                    List<Integer> userNodeIds = (List<Integer>) permssionMap.get("Valid");
                    List<String> invalidNodes = (List<String>) permssionMap.get("INVALID_IDS");

                    if (invalidNodes != null) {
                        invalidNodes.forEach(n -> {
                            invalidTagNames.add(n);
                        });
                    }

                    // The call stops when no node is permitted, or when every permitted node is
                    // already fully tagged. The second case ends with 'Failed to associate the
                    // Tags', and both attach the collected report.
                    if (userNodeIds == null || userNodeIds.isEmpty() || alreadyTaggedTheNodeIds.size() == userNodeIds.size()) {
                        if (!invalidTagNames.isEmpty()) {
                            Map userObject = new HashMap();
                            userObject.put("INVALID_IDS", invalidTagNames);
                            status.setUserObject(userObject);
                        }

                        // The counts are compared, not the ids. The second condition holds
                        // whenever there are as many fully tagged nodes as permitted ones.
                        if (userNodeIds != null && alreadyTaggedTheNodeIds.size() == userNodeIds.size()) {
                            status.setRequestSuccess(false);
                            status.setStatusMessage("Failed to associate the Tags");
                            return status;
                        }

                        status.setRequestSuccess(false);
                        status.setStatusMessage("Some of the given node ids are not active or not assigned or not permitted");

                        return status;
                    }

                    // Valid node ids for the users who has permission to associate tag
                    taggroup = groupNodeIdsByType(nodeType, userNodeIds);
                }

                // This is to check if the tag already exists in the system.
                if (istobeinserted) {
                    // The widen-or-create step is the same as in associateTags, but applied to all
                    // of the nodes' type ids.
                    List<Tag> tagsFound = getAllTags(0, 0);
                    List<String> tobeInsertedNames = missingTagNames.stream()
                            .filter(n -> tagsFound.stream().noneMatch(t -> t.getName().equalsIgnoreCase(n)))
                            .collect(Collectors.toList());

                    if (!tobeInsertedNames.isEmpty()) {
                        List<Tag> tagList = new ArrayList<>();
                        Tag tag;

                        for (String tname : tobeInsertedNames) {
                            tag = new Tag();
                            tag.setName(tname);
                            tag.setDescription("");
                            tag.setPublished(true);
                            // New tags are published and scoped to every type id of the nodes.
                            // Each one receives the objectTypeGroups list object itself.
                            tag.setScopeObjectTypes(objectTypeGroups);
                            tagList.add(tag);
                        }
                        status = tagtask.saveTags(tagList);
                        List<String> tagNamestoSave = tagList.stream()
                                .map(Tag::getName)
                                .collect(Collectors.toList());
                        finalTagIds.addAll(TagService2.getTagsByNames(tagNamestoSave, false).stream().map(Tag::getId).map(Object::toString).collect(Collectors.toList()));
                    }
                    // Tags that exist under other scopes are matched by name, ignoring case, and
                    // are widened instead of recreated.
                    List<Tag> tobeUpdatedNames = tagsFound.stream()
                            .filter(n -> missingTagNames.stream().anyMatch(t -> n.getName().equalsIgnoreCase(t)))
                            .collect(Collectors.toList());

                    if (!tobeUpdatedNames.isEmpty()) {
                        for (Tag tag : tobeUpdatedNames) {
                            List<String> scopeObjectTypes = normalizeScopeTypes(tag.getScopeObjectTypes());

                            // The type ids are appended unless the scope already holds all of them
                            // or contains '-1'.
                            if (!scopeObjectTypes.contains("-1") && !scopeObjectTypes.containsAll(objectTypeGroups)) {
                                scopeObjectTypes.addAll(objectTypeGroups);
                            }
                            tag.setPublished(true);
                            tag.setScopeObjectTypes(scopeObjectTypes);
                        }
                        status = tagtask.updateTagScopes(tobeUpdatedNames, false);
                        finalTagIds.addAll(tobeUpdatedNames.stream().map(Tag::getId).map(Object::toString).collect(Collectors.toList()));
                    }
                }
                // Adds the ids of stored tags whose stored spelling appears in tagnamesDb.
                foundTagsByName.entrySet().forEach(f -> {
                    if (tagnamesDb.contains(f.getValue())) {
                        finalTagIds.add(f.getKey());
                    }
                });

                //for each node id, There will be same tags for each object
                List<String> validNodeIdsToAssociate = finalTagIds.stream().map(Object::toString).collect(Collectors.toList());

                List<Association> listOfTagAssociations = new ArrayList<>();

                // Every node id in taggroup gets an association to every id in finalTagIds. Two
                // nodes and three tag ids give six rows, including nodes that already carry some
                // of those tags.
                taggroup.entrySet().forEach(objtypegrp -> {
                    String objTypeId = objtypegrp.getKey();
                    List<String> nodeIdList = objtypegrp.getValue().stream().map(Object::toString).collect(Collectors.toList());

                    nodeIdList.forEach(nodeIdOfGrp -> {
                        validNodeIdsToAssociate.stream().forEach(tagid -> {
                            Association association = new Association();
                            association.setSourceObjectId(Integer.parseInt(nodeIdOfGrp));
                            association.setSourceObjectTypeId(Integer.parseInt(objTypeId));
                            association.setTargetObjectId(Integer.parseInt(tagid));
                            association.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
                            listOfTagAssociations.add(association);
                        });
                    });
                });

                // The rows are inserted and their scores recomputed. When all nodes are business
                // terms, the loaded node ids are passed to publishBusinessTerms with false.
                new TagDao().insertTagAssociations(listOfTagAssociations);
                DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(listOfTagAssociations);
                if (objectTypeGroup.equals(AMMObjectTypes.BGM_TERM_ID)) {
                    BusinessTermService businessTermService = new BusinessTermService(ud1);
                    businessTermService.publishBusinessTerms(validNodeIds, false);
                }
            }
        }

        if (!invalidTagNames.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidTagNames);
            status.setUserObject(userObject);
        }

        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Tags associated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to associate the Tags");
        }

        return status;
    }

    /**
     * Links a separate list of names to each node, keyed by node id. Invalid node ids, invalid
     * names and names already present are gathered per node in invalidTagNames. The remaining
     * names are resolved to stored, newly created or widened tags, collected per node in
     * requiredTagsToassociate, and inserted after the permission check. Tag creation and scope
     * updates happen before that check.
     */
    public final RequestStatus associateTagsToObjects(NodeType nodeType, Map<Integer, List<String>> tagNames) {
        Map<Integer, List<String>> invalidTagNames = new HashMap<>();
        List<String> invalidNodeIds = new ArrayList<>();
        Map<Integer, List<String>> untaggedTagNamesByNode = new HashMap<>();
        RequestStatus status = new RequestStatus();
        Map<Integer, List<String>> validTagNames = new HashMap<>();

        boolean istobeinserted = false;

        if (tagNames == null || tagNames.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Tags list cannot be empty or null");
            return status;
        }

        // The map keys are the requested node ids. Their order follows the caller's map.
        List<Integer> nodeIds = tagNames.keySet().stream().collect(Collectors.toList());
        // Check if the node does exists
        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        if (nodes.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid object id(s) or you are not assigned or not permitted");
            return status;
        }

        List<Integer> validNodeIds = nodes.stream().map(Node::getNodeId).map(Integer::parseInt).collect(Collectors.toList());

        // Requested ids that did not load are each reported as 'Invalid Object Id'.
        List<Integer> invalidObjectIds = nodeIds.stream().filter(nodeId -> validNodeIds.stream().noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId))).collect(Collectors.toList());

        invalidObjectIds.forEach(n -> invalidTagNames.put(n, Arrays.asList("Invalid Object Id")));

        // Only entries for nodes that loaded go on to name validation.
        Map<Integer, List<String>> tagsToAssociate = tagNames.entrySet().stream()
                .filter(entry -> validNodeIds.contains(entry.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        // Validate the given tag names of each object
        for (Map.Entry<Integer, List<String>> entry : tagsToAssociate.entrySet()) {
            Integer nodeIdGrp = entry.getKey();
            // getOrDefault returns a fresh list for nodes without earlier messages. The list is
            // stored back only when something was added to it.
            List<String> tagnameToaddInput = invalidTagNames.getOrDefault(nodeIdGrp, new ArrayList<>());
            List<String> tagnameToCheck = new ArrayList<>();
            List<String> tempValNames = new ArrayList<>();
            String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";

            // Same name checks as the other association methods, kept separately for each node, so
            // a name can be valid on one node and a duplicate on another.
            for (String tag : entry.getValue()) {
                String tagNameStr = tag;
                // Validations
                if (StringUtils.isBlank(tagNameStr)) {
                    tagnameToaddInput.add(tagNameStr + "--tagName is Mandatory");
                } else if (!tagNameStr.matches(pattern)) {
                    tagnameToaddInput.add(tagNameStr + "--Tag Name does not support special characters other than Hyphen(-) and Underscore(_)");
                } else if (tagNameStr.length() > 250) {
                    tagnameToaddInput.add(tagNameStr + "--Tag name doesn't allow more than 250 characters");
                } else if (tempValNames.contains(tagNameStr.trim().toLowerCase())) {
                    tagnameToaddInput.add(tagNameStr + "--Duplicate tag name found in the given tag names");
                } else {
                    tagnameToCheck.add(tagNameStr.trim());
                    tempValNames.add(tagNameStr.trim().toLowerCase());
                }
            }

            if (!tagnameToaddInput.isEmpty()) {
                invalidTagNames.put(nodeIdGrp, tagnameToaddInput);
            }
            if (!tagnameToCheck.isEmpty()) {
                validTagNames.put(nodeIdGrp, tagnameToCheck);
            }
        }
        // From here on only nodes with at least one valid name take part in grouping, lookup and
        // linking.
        nodeIds = validTagNames.keySet().stream().collect(Collectors.toList());
        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, nodeIds);
        List<String> objectTypeGroups = taggroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

        String objectTypeGroup = objectTypeGroups.stream().collect(Collectors.joining(","));

        TagService2 tagtask = new TagService2(tagUtil.getUserDetails());
        // The existing tags for each node, fetched with a TagService2 built with the user details.
        Map<Integer, List<Tag>> groupedTagMap = tagtask.getTagsGroupedByObject(objectTypeGroups, nodeIds, 0, 0);

        for (Map.Entry<Integer, List<String>> entry : validTagNames.entrySet()) {
            Integer nodeIdGrp = entry.getKey();
            // Nodes with no current tags get an empty list, so all their names count as not yet
            // tagged.
            List<Tag> tagValues = groupedTagMap.getOrDefault(nodeIdGrp, Collections.emptyList());

            List<String> tagnameToadd = invalidTagNames.getOrDefault(nodeIdGrp, new ArrayList<>());

            // Names already on the node, ignoring case, which are added to that node's messages.
            List<String> filteredTagNames = entry.getValue().stream()
                    .filter(tagValue -> tagValues.stream().anyMatch(tag -> tag.getName().equalsIgnoreCase(tagValue)))
                    .collect(Collectors.toList());

            List<String> notTaggedTagNames = entry.getValue().stream()
                    .filter(tagValue -> tagValues.stream().noneMatch(tag -> tag.getName().equalsIgnoreCase(tagValue)))
                    .collect(Collectors.toList());

            if (!filteredTagNames.isEmpty()) {
                filteredTagNames.forEach(t -> tagnameToadd.add(t + "--Given tag name(s) are already associated with the given object id"));
                invalidTagNames.put(nodeIdGrp, tagnameToadd);
            }

            if (!notTaggedTagNames.isEmpty()) {
                untaggedTagNamesByNode.put(nodeIdGrp, notTaggedTagNames);
            }
        }

        // Only nodes with at least one new name reach the write path. Otherwise no tag or
        // association is written and the report goes back with the status as it stands.
        if (!untaggedTagNamesByNode.isEmpty()) {
            String targetObjectTypeId = AMMObjectTypes.TAG_ID;
            Map<String, String> foundTagsByName = new HashMap<>();

            JSONArray tagsArray = tagtask.getTagsJsonByNames(objectTypeGroups);

            for (int i = 0; i < tagsArray.length(); i++) {
                JSONObject tag;
                try {
                    tag = tagsArray.getJSONObject(i);
                    String name = String.valueOf(tag.get("name"));
                    String id = String.valueOf(tag.get("id"));
                    foundTagsByName.put(id, name);
                } catch (JSONException e) {
                    java.util.logging.Logger.getLogger(TagService.class.getName()).log(Level.SEVERE, null, e);
                }

            }

            UserDetails ud1 = tagUtil.getUserDetails();

            // All stored tags of every scope, used to tell whether a name needs creating or only
            // widening.
            List<Tag> finalTagsList = getAllTags(0, 0);
            Map<Integer, List<String>> requiredTagsToassociate = new HashMap<>();
            List<Tag> tobeInsertedTags = new ArrayList<>();
            List<Tag> tobeUpdatedTags = new ArrayList<>();

            // Reset before the queues are built. It is set to true only if some tag is queued for
            // creation.
            istobeinserted = false;

            for (Map.Entry<Integer, List<String>> entry : untaggedTagNamesByNode.entrySet()) {
                Integer nodeIdGrp = entry.getKey();
                List<String> tagNamesToCheck = entry.getValue();
                // Despite its name, validalreadyTaggedNodeids collects the tag ids to link to this
                // node. It starts with the ids of stored tags for these types whose names match.
                List<String> validalreadyTaggedNodeids = requiredTagsToassociate.getOrDefault(nodeIdGrp, new ArrayList<>());
                List<String> tagnameToAssocate = foundTagsByName.entrySet().stream()
                        .filter(f -> tagNamesToCheck.stream().anyMatch(t -> f.getValue().equalsIgnoreCase(t)))
                        .map(Map.Entry::getValue)
                        .collect(Collectors.toList());

                // foundNames holds those matching ids, and tagnameToAssocate holds their stored
                // names.
                List<String> foundNames = foundTagsByName.entrySet().stream()
                        .filter(m -> tagNamesToCheck.stream().anyMatch(t -> m.getValue().equalsIgnoreCase(t)))
                        .map(Map.Entry::getKey)
                        .collect(Collectors.toList());

                validalreadyTaggedNodeids.addAll(foundNames);

                // foundTagNames are the names with no stored tag for these types. tagnamesToAdd
                // are the ones among them with no tag at all, which must be created.
                List<String> foundTagNames = tagNamesToCheck.stream()
                        .filter(n -> tagnameToAssocate.stream().noneMatch(t -> t.equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                List<String> tagnamesToAdd = foundTagNames.stream()
                        .filter(n -> finalTagsList.stream().noneMatch(t -> t.getName().equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                // For custom nodes, objectTypeGroup is narrowed to the asset type key that
                // contains this node. Tags queued for creation by an earlier node get that type
                // added to their scope when this node needs them too.
                if (NodeType.BGM_CUSTOM.equals(nodeType)) {
                    objectTypeGroup = taggroup.entrySet().stream().filter(grp -> grp.getValue().contains(nodeIdGrp)).map(Map.Entry::getKey).findFirst().orElse(null);

                    for (Tag tagToCheck : tobeInsertedTags) {
                        if (tagnamesToAdd.contains(tagToCheck.getName())) {
                            List<String> scopesToBeAdde = new ArrayList<>(tagToCheck.getScopeObjectTypes());
                            scopesToBeAdde.add(objectTypeGroup);
                            tagToCheck.setScopeObjectTypes(scopesToBeAdde);
                        }
                    }
                }

                // Names already queued by an earlier node are not queued again. New tags take
                // objectTypeGroup as their only scope.
                List<String> newTagNames = tagnamesToAdd.stream()
                        .filter(n -> tobeInsertedTags.stream().noneMatch(t -> t.getName().equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                for (String tagNametoAdd : newTagNames) {
                    Tag tag = new Tag();
                    tag.setName(tagNametoAdd);
                    tag.setDescription("");
                    tag.setPublished(true);
                    tag.setScopeObjectTypes(Arrays.asList(objectTypeGroup));
                    tobeInsertedTags.add(tag);
                }

                // Stored tags whose names match, ignoring case, and which need this node's types
                // added to their scope.
                List<Tag> tagsToScope = finalTagsList.stream()
                        .filter(t -> foundTagNames.stream().anyMatch(n -> t.getName().equalsIgnoreCase(n)))
                        .collect(Collectors.toList());

                // Tags already queued for a scope update by an earlier node are skipped here.
                // Their ids are still linked through the check two steps below.
                List<Tag> finalTagsToScope = tagsToScope.stream()
                        .filter(tag -> tobeUpdatedTags.stream().noneMatch(t -> tag.getName().equals(t.getName())))
                        .collect(Collectors.toList());

                for (Tag tag : finalTagsToScope) {
                    List<String> scopeObjectTypes = normalizeScopeTypes(tag.getScopeObjectTypes());

                    if (!scopeObjectTypes.contains("-1") && !scopeObjectTypes.containsAll(objectTypeGroups)) {
                        scopeObjectTypes.addAll(objectTypeGroups);
                    }
                    tag.setPublished(true);
                    tag.setScopeObjectTypes(scopeObjectTypes);

                    validalreadyTaggedNodeids.add(String.valueOf(tag.getId()));
                    tobeUpdatedTags.add(tag);
                }

                // A node whose names all need new tags is skipped here. Its ids are attached after
                // saveTags below.
                if (validalreadyTaggedNodeids.isEmpty() && (tagsToScope.isEmpty() || !finalTagsToScope.isEmpty())) {
                    continue;
                }
                // When every matching tag was already queued by an earlier node, its ids are added
                // here, so this node still links to them.
                if (!tagsToScope.isEmpty() && finalTagsToScope.isEmpty()) {
                    tagsToScope.stream().map(Tag::getId).map(String::valueOf).forEach(id -> validalreadyTaggedNodeids.add(id));
                }
                requiredTagsToassociate.put(nodeIdGrp, validalreadyTaggedNodeids);
            }

            // All new tags are saved in one call, before the permission check runs.
            if (!tobeInsertedTags.isEmpty()) {
                istobeinserted = true;
                tagtask.saveTags(tobeInsertedTags);
                // The id is read from each queued Tag after saveTags. Each node that asked for
                // that name, ignoring case, receives it.
                tobeInsertedTags.forEach(insertedTag -> {
                    untaggedTagNamesByNode.forEach((nodeIdGrp, tags) -> {
                        for (String t : tags) {
                            String tagNamCheck = t;

                            if (tagNamCheck.equalsIgnoreCase(insertedTag.getName())) {
                                requiredTagsToassociate.computeIfAbsent(nodeIdGrp, k -> new ArrayList<>()).add(String.valueOf(insertedTag.getId()));
                            }
                        }
                    });
                });
            }

            // Widened scopes are saved with false, before the permission check, as in the other
            // association methods.
            if (!tobeUpdatedTags.isEmpty()) {
                tagtask.updateTagScopes(tobeUpdatedTags, false);
            }

            // Permission is checked after creation and widening. Refused nodes are removed by
            // regrouping, so their tags exist but are not linked.
            status = checkPermissions(nodeType, nodes, istobeinserted, false);

            if (status.getUserObject() != null) {
                Map permssionMap = (HashMap) status.getUserObject();
                List<Integer> userNodeIds = (List<Integer>) permssionMap.get("Valid");
                // invalidNodeIds becomes the refusal list, which may be null. It is reported
                // separately under FAILED_IDS.
                invalidNodeIds = (List<String>) permssionMap.get("INVALID_IDS");

                if (userNodeIds == null || userNodeIds.isEmpty()) {
                    status.setRequestSuccess(false);
                    status.setStatusMessage("Some of the given node ids are not active or not assigned or not permitted");
                    return status;
                }

                // Rebuilt from the permitted ids only, so refused nodes are dropped from linking.
                taggroup = groupNodeIdsByType(nodeType, userNodeIds);
            }

            Map<String, Map<Integer, List<String>>> groupedByObjType = new HashMap<>();

            // Regroups requiredTagsToassociate under the object type of each permitted node. Nodes
            // with nothing to link are left out.
            taggroup.forEach((objType, nodeIdList) -> {
                Map<Integer, List<String>> nodeIdToTagIdMap = groupedByObjType.computeIfAbsent(objType, key -> new HashMap<>());

                nodeIdList.forEach(nodeId -> {
                    List<String> tagList = requiredTagsToassociate.get(nodeId);

                    if (tagList != null) {
                        nodeIdToTagIdMap.put(nodeId, new ArrayList<>(tagList));
                    }
                });

                if (!nodeIdToTagIdMap.isEmpty()) {
                    groupedByObjType.put(objType, nodeIdToTagIdMap);
                }
            });

            // Node 5 needing tag ids ['7','9'] under type '3' gives two rows, 5→7 and 5→9, with
            // source type 3.
            List<Association> listOfTagAssociations = new ArrayList<>();

            groupedByObjType.entrySet().forEach(objtypegrp -> {
                String objTypeId = objtypegrp.getKey();
                Map<Integer, List<String>> nodeIdToTagNameMap = objtypegrp.getValue();

                nodeIdToTagNameMap.entrySet().forEach(tagGrp -> {
                    List<String> validNodeIdsToAssociate = tagGrp.getValue();
                    validNodeIdsToAssociate.forEach(tagid -> {
                        Association association = new Association();
                        association.setSourceObjectId(tagGrp.getKey());
                        association.setSourceObjectTypeId(Integer.parseInt(objTypeId));
                        association.setTargetObjectId(Integer.parseInt(tagid));
                        association.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
                        listOfTagAssociations.add(association);
                    });
                });
            });

            // The insert's status becomes the result here.
            status = new TagDao().insertTagAssociations(listOfTagAssociations);

            // Scores are recomputed for every row that was just inserted.
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(listOfTagAssociations);

            // objectTypeGroup may have been narrowed per node for custom nodes. For terms it is
            // the single term type id.
            if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeGroup)) {
                BusinessTermService businessTermService = new BusinessTermService(ud1);
                businessTermService.publishBusinessTerms(validNodeIds, false);
            }

            // A non-empty association list forces success and clears the user object, overriding
            // the insert status.
            if (!listOfTagAssociations.isEmpty()) {
                status.setRequestSuccess(true);
                status.setUserObject("");
            }
        }

        // invalidNodeIds starts as an empty list, so the report is attached unless there are no
        // name problems and the permission map carried no INVALID_IDS key. INVALID_IDS here maps
        // node id to messages, and FAILED_IDS holds the refusal list.
        if (!invalidTagNames.isEmpty() || invalidNodeIds != null) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidTagNames);
            userObject.put("FAILED_IDS", invalidNodeIds);
            status.setUserObject(userObject);
        }

        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Tags associated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to associate the Tags");
        }

        return status;
    }

    /**
     * Remove the connection i.e., dissociate the tag from input node id.
     * @param nodeType
     * @param nodeId
     * @param tagName
     * @return 
     */
    public final RequestStatus dissociateTag(NodeType nodeType, int nodeId, String tagName) {
        // The early returns below set only a message on this new status.
        RequestStatus status = new RequestStatus();
        List<Integer> validNodeIds = new ArrayList<>();

        // Ids below 1 are refused before any node is loaded.
        if (nodeId <= 0) {
            status.setStatusMessage("Invalid Node Id");
            return status;
        }

        if (StringUtils.isBlank(tagName)) {
            status.setStatusMessage("tagName is Mandatory");
            return status;
        }

        List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));
        // The same add-new-tags check as the association methods decides whether the node may be
        // changed.
        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            return status;
        }

        // A successful check always carries a 'Valid' list, so the null test below applies only to
        // malformed user objects.
        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
        }

        if (validNodeIds == null || validNodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You Dont have permission(s) for: dissociateTag or you not assigned");
            return status;
        }

        // An empty map means the node type has no case in groupNodeIdsByType.
        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (taggroup.size() <= 0) {
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        String objectTypeId = taggroup.entrySet().stream().map(Map.Entry::getKey).findAny().get();

        AssociationService associationService = new AssociationService();
        TagService2 tagtask = new TagService2();
        UserDetails ud = tagUtil.getUserDetails();
        // tagIds holds the object type id, not tag ids. It is the type filter for searchTags.
        List<String> tagIds = Arrays.asList(objectTypeId);

        // The tags currently on the node. The name must be among them, ignoring case.
        List<Tag> tags = tagtask.searchTags(tagIds, validNodeIds, 0, 0);

        // A name not on the node is reported with the same message whether the tag is unknown or
        // only unlinked.
        Optional<Tag> foundTag = tags.stream().filter(tag -> tag.getName().equalsIgnoreCase(tagName)).findAny();

        if (!foundTag.isPresent()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are not associated with the input node or invalid tag name(s)");
            return status;
        }

        // The node is the source with its object type, and the tag id is the target with the tag
        // object type. They are passed to addAssociationWithDetail in that order.
        String tagId = Integer.toString(foundTag.get().getId());
        String nodeid = Integer.toString(nodeId);

        // An exception from the association call becomes the status message, and scores are not
        // recomputed.
        try {
            associationService.addAssociationWithDetail(nodeid, objectTypeId, tagId, AMMObjectTypes.TAG_ID);
        } catch (Exception e) {
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }

        // After the call the node's score is recomputed, and term nodes are passed to
        // publishBusinessTerms with false.
        DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(nodeid), Integer.parseInt(objectTypeId));
        if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
            BusinessTermService businessTermService = new BusinessTermService(ud);
            businessTermService.publishBusinessTerms(validNodeIds, false);
        }

        status.setRequestSuccess(true);
        status.setStatusMessage("Dissociated tag Successfully");

        return status;

    }

    /**
     * Removes several named tags from one node in one transaction. Names are matched against the
     * node's current tags, ignoring case, and unmatched names are reported. The matched ones
     * become AssociationRecord rows deleted through AssociationNodeLoader.
     */
    public final RequestStatus dissociateTags(NodeType nodeType, int nodeId, List<String> tagNames) {
        RequestStatus status = new RequestStatus();
        List<Integer> validNodeIds = new ArrayList<>();
        List<String> invalisTagNames = new ArrayList<>();
        List<String> validTagIds = new ArrayList<>();
        List<AssociationRecord> listOfDissociatAssociations = new ArrayList<>();
        String targetObjectTypeId = AMMObjectTypes.TAG_ID;

        if (nodeId <= 0) {
            status.setStatusMessage("Invalid nodeId");
            return status;
        }

        if (tagNames.size() <= 0) {
            status.setStatusMessage("tagNames list can not be empty ");
            return status;
        }

        List<Node> nodes = getNodesInfo(nodeType, Arrays.asList(nodeId));
        // Ids below 1 and empty name lists are refused first. The add-new-tags check then decides
        // whether the node may be changed.
        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            return status;
        }

        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
        }

        if (validNodeIds == null || validNodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You Dont have permission(s) for: dissociateTag or you not assigned");
            return status;
        }

        Map<String, List<Integer>> taggroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (taggroup.size() <= 0) {
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        String objectTypeId = taggroup.entrySet().stream().map(Map.Entry::getKey).findAny().get();

        String nodeid = Integer.toString(nodeId);
        TagService2 tagtask = new TagService2();
        UserDetails ud = tagUtil.getUserDetails();

        List<String> tagIds = Arrays.asList(objectTypeId);
        // The tags currently on the node for its object type.
        List<Tag> tags = tagtask.searchTags(tagIds, validNodeIds, 0, 0);

        // Keeps the node's tags that match any input name, ignoring case. If none match, nothing
        // is deleted.
        List<Tag> validTags = tags.stream().filter((tag) -> {
            return tagNames.stream().anyMatch(n -> tag.getName().equalsIgnoreCase(n));
        })
                .collect(Collectors.toList());

        if (validTags.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are not associated with the input node or invalid tag name(s)");
            return status;
        }

        // If the node has A and B and the input is ['a','x'], A is removed and 'x -- InValid tag
        // name' is reported.
        List<String> notAssociatedNames = tagNames.stream().filter(n -> validTags.stream().noneMatch(t -> t.getName().equalsIgnoreCase(n))).collect(Collectors.toList());
        for (String notAssociatedName : notAssociatedNames) {
            invalisTagNames.add(notAssociatedName + " -- InValid tag name");
        }

        validTagIds = validTags.stream().map(Tag::getId).map(Object::toString).collect(Collectors.toList());

        // One record for each matched tag, each with the node and its type as source and the tag
        // object type as target.
        validTagIds.stream().forEach((id) -> {
            AssociationRecord associationRecord = new AssociationRecord();
            associationRecord.sourceObjectId = nodeid;
            associationRecord.sourceObjectTypeId = objectTypeId;
            associationRecord.targetObjectId = id;
            associationRecord.targetObjectTypeId = targetObjectTypeId;
            listOfDissociatAssociations.add(associationRecord);
        });

        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        Connection con = null;
        // The delete runs with auto-commit off. A failure rolls back and is rethrown to the outer
        // catch. Scores are recomputed before commit, so an exception there reaches the outer
        // catch before commit is called.
        try {
            try {
                con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);
                associationDao.deleteAssociationList(con, listOfDissociatAssociations);
            } catch (Exception ex) {
                // con was obtained inside this inner try, so the rollback uses the connection the
                // delete ran on.
                con.rollback();
                throw ex;
            }
            // Scores are recomputed from the records just deleted.
            DataValueScoreService.computeAndUpdateDataValueScoresByADSAssociations(listOfDissociatAssociations);
            con.commit();
            con.setAutoCommit(true);
        } catch (Exception ex) {
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        } finally {
            // The finally block hands con back to the pool on every path. con is null if
            // getConnection itself threw.
            ADSConnectionPool.release(con);
        }

        // Terms are passed to publishBusinessTerms with false only after the transaction block has
        // finished without error.
        if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
            BusinessTermService businessTermService = new BusinessTermService(ud);
            businessTermService.publishBusinessTerms(validNodeIds, false);
        }

        // Unmatched names are reported under INVALID_IDS on the success status.
        if (!invalisTagNames.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalisTagNames);
            status.setUserObject(userObject);
        }

        status.setRequestSuccess(true);
        status.setStatusMessage("Dissociated tags successfully");

        return status;

    }

    /**
     * This will remove the connection of the tag from the input node ids
     * @param nodeType
     * @param nodeIds
     * @param tagName
     * @return 
     */
    public final RequestStatus dissociateTagFromNodes(NodeType nodeType, List<Integer> nodeIds, String tagName) {
        // Removes one tag from many nodes. Permitted nodes are grouped by type, the tag must be on
        // at least one of them, and one delete record is built for each permitted node.
        RequestStatus status = new RequestStatus();
        List<String> invalidNodeIds = new ArrayList<>();
        List<Integer> validNodeIds = new ArrayList<>();
        List<AssociationRecord> listOfDissociatAssociations = new ArrayList<>();
        String targetObjectTypeId = AMMObjectTypes.TAG_ID;

        if (nodeIds.size() <= 0) {
            status.setStatusMessage("nodeIds list can not be empty");
            return status;
        }

        if (StringUtils.isBlank(tagName)) {
            status.setStatusMessage("tagName is Mandatory");
            return status;
        }

        TagService2 tagtask = new TagService2();

        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        // Nodes that do not load or are refused never get a delete record. Refusals come back in
        // INVALID_IDS.
        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            return status;
        }

        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
            invalidNodeIds = (List<String>) userObject.get("INVALID_IDS");

            if (invalidNodeIds == null) {
                invalidNodeIds = new ArrayList<>();
            }
        }

        if (validNodeIds == null || validNodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You Dont have permission(s) for: dissociateTag or you not assigned");
            return status;
        }

        Map<String, List<Integer>> tagGroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (tagGroup.size() <= 0) {
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        // The type ids of the permitted nodes, joined below for the term check.
        List<String> objectTypeId = tagGroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());

        // The joined string equals BGM_TERM_ID only when all the nodes are business terms.
        String objectTypeStr = objectTypeId.stream().collect(Collectors.joining(","));
        UserDetails ud = tagUtil.getUserDetails();

        // The tags currently on any of the permitted nodes.
        List<Tag> tags = tagtask.searchTags(objectTypeId, validNodeIds, 0, 0);

        // The tag needs to be found on only one permitted node. The other permitted nodes still
        // get a delete record for it.
        Optional<Tag> foundTag = tags.stream().filter(tag -> tag.getName().equalsIgnoreCase(tagName)).findAny();

        if (!foundTag.isPresent()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are not associated with the input node or invalid tag name(s)");
            return status;
        }

        // Requested ids that did not load are reported as invalid or not permitted.
        List<Integer> invalidnodeIds = nodeIds.stream()
                .filter(nodeId -> nodes.stream()
                .map(Node::getNodeId)
                .map(Integer::parseInt)
                .noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId)))
                .collect(Collectors.toList());

        for (Integer nodeId : invalidnodeIds) {
            invalidNodeIds.add(nodeId + " -- Invalid nodeId or not assigned or not permitted");
        }

        String tagId = Integer.toString(foundTag.get().getId());
        // One record per permitted node, with its type as source type and the tag as target.
        tagGroup.entrySet().forEach(grp -> {
            String objTypeId = grp.getKey();
            List<String> nodeIdList = grp.getValue().stream().map(Object::toString).collect(Collectors.toList());
            nodeIdList.forEach(validnodeid -> {
                AssociationRecord associationRecord = new AssociationRecord();
                associationRecord.sourceObjectId = validnodeid;
                associationRecord.sourceObjectTypeId = objTypeId;
                associationRecord.targetObjectId = tagId;
                associationRecord.targetObjectTypeId = targetObjectTypeId;
                listOfDissociatAssociations.add(associationRecord);
            });
        });

        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        Connection con = null;
        // Same transaction pattern as dissociateTags: delete, rollback and rethrow on failure,
        // recompute scores, commit, then release.
        try {
            try {
                con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);
                associationDao.deleteAssociationList(con, listOfDissociatAssociations);
            } catch (Exception ex) {
                con.rollback();
                throw ex;
            }
            DataValueScoreService.computeAndUpdateDataValueScoresByADSAssociations(listOfDissociatAssociations);
            con.commit();
            con.setAutoCommit(true);
        } catch (Exception ex) {
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        } finally {
            ADSConnectionPool.release(con);
        }

        // Terms are passed to publishBusinessTerms with false after the delete has been committed.
        if (objectTypeStr.equals(AMMObjectTypes.BGM_TERM_ID)) {
            BusinessTermService businessTermService = new BusinessTermService(ud);
            businessTermService.publishBusinessTerms(validNodeIds, false);
        }
        if (!invalidNodeIds.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidNodeIds);
            status.setUserObject(userObject);
        }

        status.setRequestSuccess(true);
        status.setStatusMessage("Dissociated tags successfully");

        return status;

    }

    /**
     * Removes several names from several nodes. For each node that has tags, the ids of matching
     * tags go into one sorted set, and nodes with none of the names are reported. Every permitted
     * node then gets a delete record for every collected id, so 3 nodes and 2 ids give 6 records.
     */
    public final RequestStatus dissociateTagsFromNodes(NodeType nodeType, List<Integer> nodeIds, List<String> tagNames) {
        RequestStatus status = new RequestStatus();
        List<String> invalidNodeIds = new ArrayList<>();
        List<Integer> validNodeIds = new ArrayList<>();
        List<AssociationRecord> listOfDissociatAssociations = new ArrayList<>();
        String targetObjectTypeId = AMMObjectTypes.TAG_ID;

        if (nodeIds.size() <= 0) {
            status.setStatusMessage("nodeIds list can not be empty");
            return status;
        }
        if (tagNames.size() <= 0) {
            status.setStatusMessage("nodeIds list can not be empty");
            return status;
        }

        TagService2 tagtask = new TagService2();

        List<Node> nodes = getNodesInfo(nodeType, nodeIds);

        status = checkPermissions(nodeType, nodes, true, false);

        if (!status.isRequestSuccess()) {
            return status;
        }

        if (status.getUserObject() != null) {
            Map userObject = (HashMap) status.getUserObject();
            validNodeIds = (List<Integer>) userObject.get("Valid");
            invalidNodeIds = (List<String>) userObject.get("INVALID_IDS");

            if (invalidNodeIds == null) {
                invalidNodeIds = new ArrayList<>();
            }
        }
        if (validNodeIds == null || validNodeIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You Dont have permission(s) for: dissociateTag or you not assigned");
            return status;
        }

        Map<String, List<Integer>> tagGroup = groupNodeIdsByType(nodeType, validNodeIds);

        if (tagGroup.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid combination of nodeType and nodeId");
            return status;
        }

        List<String> objectTypeId = tagGroup.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());
        String objectTypeStr = objectTypeId.stream().collect(Collectors.joining(","));

        // The existing tags of each permitted node. An empty map means no permitted node carries
        // any tag of these types.
        Map<Integer, List<Tag>> taggedIds = tagtask.getTagsGroupedByObject(objectTypeId, validNodeIds, 0, 0);

        if (taggedIds.isEmpty()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are not associated with the input node or invalid tag name(s)");
            status.setUserObject(invalidNodeIds);
            return status;
        }

        // A TreeSet keeps each id once and in ascending order, even when several nodes share a
        // tag.
        Set<Integer> filteredTagsAll = new TreeSet<>();

        List<Integer> filteredNodes = new ArrayList<>();

        // For each tagged node, the ids of its tags named in the input are collected, and nodes
        // with no such tag are recorded.
        for (Map.Entry<Integer, List<Tag>> entry : taggedIds.entrySet()) {
            int nodeIdGrp = entry.getKey();
            List<Tag> tags = entry.getValue();
            List<Integer> filteredInputTags = tags.stream()
                    .filter(tag -> tagNames.stream().anyMatch(inputTagName -> tag.getName().equalsIgnoreCase(inputTagName)))
                    .map(Tag::getId)
                    .collect(Collectors.toList());
            filteredTagsAll.addAll(filteredInputTags);
            // A tagged node carrying none of the input names is recorded so it can be reported and
            // excluded from the per-name messages.
            if (filteredInputTags.isEmpty()) {
                filteredNodes.add(nodeIdGrp);
            }
        }

        List<Integer> invalidnodeIds = nodeIds.stream()
                .filter(nodeId -> nodes.stream()
                .map(Node::getNodeId)
                .map(Integer::parseInt)
                .noneMatch(validNodeId -> Objects.equals(validNodeId, nodeId)))
                .collect(Collectors.toList());

        for (Integer nodeId : invalidnodeIds) {
            invalidNodeIds.add(nodeId + " -- Invalid nodeId or not assigned or not permitted");
        }

        // Compares the number of tagged nodes without a match with the number of permitted nodes.
        // When they are equal, the call stops with a failure and the bare list as user object.
        if (filteredNodes.size() == validNodeIds.size()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given tag name(s) are not associated with the input node or invalid tag name(s)");
            status.setUserObject(invalidNodeIds);
            return status;
        }

        // Each tagged node with at least one match reports every input name it does not carry, as
        // node id, name and message.
        for (Map.Entry<Integer, List<Tag>> entry : taggedIds.entrySet()) {
            List<Tag> tags = entry.getValue();
            int nodeIdGrp = entry.getKey();
            if (!filteredNodes.contains(nodeIdGrp)) {
                List<String> filteredInputTags = tagNames.stream()
                        .filter(inputTagName -> tags.stream().noneMatch(tag -> inputTagName.equalsIgnoreCase(tag.getName())))
                        .collect(Collectors.toList());

                for (String ftagname : filteredInputTags) {
                    invalidNodeIds.add(nodeIdGrp + " -- " + ftagname + " -- Given tag name is not associated with the input node or invalid tag name");
                }
            }
        }

        for (int i : filteredNodes) {
            invalidNodeIds.add(i + " -- Given tag name(s) are not associated with the input node or invalid tag name(s)");
        }

        // Permitted nodes with no tags at all are missing from taggedIds and are reported here.
        if (taggedIds.size() < validNodeIds.size()) {
            List<Integer> notFounNodeIds = validNodeIds.stream()
                    .filter(validNodeId -> taggedIds.keySet().stream()
                    .noneMatch(nodeId -> Objects.equals(nodeId, validNodeId)))
                    .collect(Collectors.toList());
            for (int i : notFounNodeIds) {
                invalidNodeIds.add(i + " -- Given tag name(s) are not associated with the input node or invalid tag name(s)");
            }
        }

        // The collected ids become strings for the AssociationRecord fields.
        List<String> validTagIds = filteredTagsAll.stream().map(Object::toString)
                .collect(Collectors.toList());
        UserDetails ud = tagUtil.getUserDetails();

        // Every permitted node gets a record for every collected id, including ids that only other
        // nodes carry.
        tagGroup.entrySet().forEach(grp -> {
            String objTypeId = grp.getKey();
            List<String> nodeIdList = grp.getValue().stream().map(Object::toString).collect(Collectors.toList());
            nodeIdList.forEach(validnodeid -> {
                validTagIds.stream().forEach(tagId -> {
                    AssociationRecord associationRecord = new AssociationRecord();
                    associationRecord.sourceObjectId = validnodeid;
                    associationRecord.sourceObjectTypeId = objTypeId;
                    associationRecord.targetObjectId = tagId;
                    associationRecord.targetObjectTypeId = targetObjectTypeId;
                    listOfDissociatAssociations.add(associationRecord);
                });
            });
        });

        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        Connection con = null;
        // Same transaction pattern as the other dissociation methods. On failure, this method
        // returns success false.
        try {
            try {
                con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);
                associationDao.deleteAssociationList(con, listOfDissociatAssociations);
            } catch (Exception ex) {
                con.rollback();
                throw ex;
            }
            DataValueScoreService.computeAndUpdateDataValueScoresByADSAssociations(listOfDissociatAssociations);
            con.commit();
            con.setAutoCommit(true);
        } catch (Exception ex) {
            status.setRequestSuccess(false);
            status.setStatusMessage("dissociate Tags successfully");
            return status;
        } finally {
            ADSConnectionPool.release(con);
        }

        if (objectTypeStr.equals(AMMObjectTypes.BGM_TERM_ID)) {
            BusinessTermService businessTermService = new BusinessTermService(ud);
            businessTermService.publishBusinessTerms(validNodeIds, false);
        }
        if (!invalidNodeIds.isEmpty()) {
            Map userObject = new HashMap();
            userObject.put("INVALID_IDS", invalidNodeIds);
            status.setUserObject(userObject);
        }

        status.setRequestSuccess(true);
        status.setStatusMessage("Dissociated tags successfully");

        return status;

    }

    /**
     * Maps a node type to its object type id, with all ids under one key. BGM_CUSTOM instead loads
     * the objects and groups their ids by the type id registered for each object's asset type
     * name. Unhandled types such as MM_MAPPING_ROW or CSM_CODE_VALUE return an empty map, which
     * callers report as an invalid combination. For the fixed types the map holds the passed list
     * itself.
     */
    private static Map<String, List<Integer>> groupNodeIdsByType(NodeType nodeType, List<Integer> nodeIds) {
        Map<String, List<Integer>> taggroups = new HashMap<>();

        // Each case that has a fixed type constant stores the caller's list under that constant.
        switch (nodeType) {
            case BGM_TERM:
                taggroups.put(AMMObjectTypes.BGM_TERM_ID, nodeIds);
                break;
            case BGM_POLICY:
                taggroups.put(AMMObjectTypes.BGM_POLICY_ID, nodeIds);
                break;
            case BGM_RULE:
                taggroups.put(AMMObjectTypes.BGM_RULE_ID, nodeIds);
                break;
            case BGM_CUSTOM:
                // Custom objects are loaded by id, so ids that do not load are left out of every
                // group.
                CustomObjectDao customObjDao = new CustomObjectDao();
                List<CustomObject> customObjects = customObjDao.getCustomObjectsByIds(nodeIds, 0, 0);
                LinkedHashMap<String, String> customTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME");
                List<Integer> list = new ArrayList<>();
                for (CustomObject obj : customObjects) {
                    // Objects 5 and 6 of an asset type mapped to '3' and object 7 of a type mapped
                    // to '8' give {'3':[5,6], '8':[7]}.
                    String assetType = customTypes.get(obj.getAssetType().getName());
                    list = taggroups.computeIfAbsent(assetType, k -> new ArrayList<>());
                    list.add(obj.getId());
                }
                break;
            case SM_SYSTEM:
                taggroups.put(AMMObjectTypes.SM_SYSTEM_ID, nodeIds);
                break;
            case SM_ENVIRONMENT:
                taggroups.put(AMMObjectTypes.SM_ENVIRONMENT_ID, nodeIds);
                break;
            case SM_TABLE:
                taggroups.put(AMMObjectTypes.SM_TABLE_ID, nodeIds);
                break;
            case SM_COLUMN:
                taggroups.put(AMMObjectTypes.SM_COLUMN_ID, nodeIds);
                break;
            case MM_PROJECT:
                taggroups.put(AMMObjectTypes.MM_PROJECT_ID, nodeIds);
                break;
            case MM_SUBJECT:
                taggroups.put(AMMObjectTypes.MM_SUBJECT_ID, nodeIds);
                break;
            case MM_MAPPING:
                taggroups.put(AMMObjectTypes.MM_MAPPING_ID, nodeIds);
                break;
            default:
                break;
        }

        return taggroups;
    }

    /**
     * Replaces each association's source with the full object fetched for its node type. For tag
     * targets, the target becomes the enriched tag. Any other source type aborts the whole list
     * with 'Invalid Node Type'.
     */
    private List<Association> enrichAssociations(List<Association> associations) throws Exception {
        List<Association> result = new ArrayList<>();
        SystemManagerUtil smUtil = new SystemManagerUtil(tagUtil.getAccessToken());
        SystemManagerService sys = new SystemManagerService(smUtil);
        MappingManagerUtil mmUtil = new MappingManagerUtil(tagUtil.getAccessToken());
        MappingDao mapping = new MappingDao(mmUtil);
        BusinessGlossaryUtil bgmUtil = new BusinessGlossaryUtil(tagUtil.getAccessToken());
        BusinessGlossaryService bgmService = new BusinessGlossaryService(bgmUtil);

        for (Association association : associations) {
            // The node type is derived from the numeric source object type id.
            NodeType nodeType = NodeType.getNodeType(association.getSourceObjectTypeId());

            switch (nodeType) {
                case BGM_TERM:
                case BGM_POLICY:
                case BGM_RULE:
                case BGM_CUSTOM:
                    BusinessObject businessObject = bgmService.getBusinessObject(nodeType, association.getSourceObjectId());
                    association.setSource(businessObject);
                    break;
                case SM_SYSTEM:
                    SMSystem sMSystem = sys.getSystem2(association.getSourceObjectId());
                    association.setSource(sMSystem);
                    break;
                case SM_ENVIRONMENT:
                    SMEnvironment sMEnvironment = sys.getEnvironment3(association.getSourceObjectId());
                    association.setSource(sMEnvironment);
                    break;
                case SM_TABLE:
                    SMTable sMTable = sys.getTable(association.getSourceObjectId());
                    association.setSource(sMTable);
                    break;
                case SM_COLUMN:
                    SMColumn sMColumn = sys.getColumn(association.getSourceObjectId());
                    association.setSource(sMColumn);
                    break;
                case MM_PROJECT:
                    Project project = mapping.getProject(association.getSourceObjectId());
                    association.setSource(project);
                    break;
                case MM_SUBJECT:
                    Subject sub = mapping.getSubjectById(association.getSourceObjectId());
                    association.setSource(sub);
                    break;
                case MM_MAPPING:
                    Mapping mp = mapping.getMapping(association.getSourceObjectId());
                    association.setSource(mp);
                    break;

                default:
                    throw new Exception("Invalid Node Type");
            }

            // The target type id is compared as a string with the tag type constant. Only tag
            // targets are replaced.
            if (AMMObjectTypes.TAG_ID.equals(association.getTargetObjectTypeId() + "")) {
                association.setTarget(getTagById(association.getTargetObjectId()));
            }
            result.add(association);
        }
        return result;
    }

    /**
     * Parses one Tag from JSON, runs addTag, and returns its serialized status under 'Output'.
     * Parse or serialization errors put the message there instead. 'xml', in any case, converts
     * the whole result through CatTemplateService.jsonToXml.
     */
    public final String addTagJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput = "";

        RequestStatus status;
        Tag tag;
        
        // Only IOException and JSONException are caught here. Runtime exceptions from addTag pass
        // to the caller.
        try {
           tag = mapper.readValue(data, Tag.class);
           status = addTag(tag);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        // The XML conversion is applied to the error output as well as the success output.
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Same wrapper around addTags for a JSON array of tags. The broader catch also turns runtime
     * exceptions into an 'Output' message.
     */
    public final String addTagsJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        RequestStatus status;
        List<Tag> tags;
        
        try {
           // The collection type tells Jackson to build Tag elements, not maps.
           tags = mapper.readValue(data, mapper.getTypeFactory().constructCollectionType(ArrayList.class,
                                Tag.class));
           status = addTags(tags);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
               logger.error(TagService.class.getName(), e.getMessage());
               ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
        return jsonObject.toString();
    }

    /**
     * Wrapper around updateTag. The JSON must carry the id of an existing tag.
     */
    public final String updateTagJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput = "";
        
        Tag tag;
        RequestStatus status;
        
        try {
           tag = mapper.readValue(data, Tag.class);
           status = updateTag(tag);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around updateTags for a JSON array of tags, catching every exception.
     */
    public final String updateTagsJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr, jsonOutput;
        
        List<Tag> tags;
        RequestStatus status;

        try {
           tags = mapper.readValue(data, mapper.getTypeFactory().constructCollectionType(ArrayList.class,
                                Tag.class));
           status = updateTags(tags);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
               logger.error(TagService.class.getName(), e.getMessage());
               ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
         return jsonObject.toString();
        
    }

    /**
     * Wrapper around deleteTagEntry. Only the id field of the parsed tag is used.
     */
    public final String deleteTagJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        Tag tag;
        RequestStatus status;
        
        try {
           tag = mapper.readValue(data, Tag.class);
           status = deleteTagEntry(tag);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around deleteTags for a JSON array of ids.
     */
    public final String deleteTagsJson(String data, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        List<Integer> tagIds;
        RequestStatus status;
        
        try {
           // The list is read through a raw TypeReference<List>, so its element types are whatever
           // Jackson chooses for the JSON values.
           tagIds = mapper.readValue(data, new TypeReference<List>() {});
           status = deleteTags(tagIds);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
        return jsonObject.toString();
    }

    /**
     * Exceptions from the lookup, such as a blank or unknown name, become the 'Output' message.
     */
    public final String getTagByNameJson(String name, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            Tag tag = getTagByName(name);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(tag);
            jsonObject.put("Output", new JSONObject(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of names and returns the enriched tags as a JSON array under 'Output'.
     */
    public final String getTagsByNamesJson(String data, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonStr, jsonOutput;
        ObjectMapper mapper = new ObjectMapper();
        List<String> tagNames;
        List<Tag> tags;
        
        try {
           tagNames = mapper.readValue(data, new TypeReference<List>(){});
           tags = getTagsByNames(tagNames);
           jsonStr = mapper.writeValueAsString(tags);
           jsonObject.put("Output", new JSONArray(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
        return jsonObject.toString();
        
    }

    /**
     * Wrapper around getTagById. Ids below 1 and unknown ids become error messages.
     */
    public final String getTagByIdJson(int tagId, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            Tag tag = getTagById(tagId);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(tag);
            jsonObject.put("Output", new JSONObject(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of ids and returns the enriched tags. Unknown ids are silently absent
     * unless none exist.
     */
    public final String getTagsByIdsJson(String data, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonStr, jsonOutput;
        
        ObjectMapper mapper;
        List<Integer> tagIds;
        List<Tag> tags;
        
        try {
           mapper = new ObjectMapper();
           tagIds = mapper.readValue(data, new TypeReference<List>() {});
           tags = getTagsByIds(tagIds, 0, 0);
           jsonStr = mapper.writeValueAsString(tags);
           jsonObject.put("Output", new JSONArray(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Unpaged: passes 0, 0 to getAllTags. The tags carry stored scope ids, not display names.
     */
    public final String getAllTagsJson(String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            List<Tag> tags = getAllTags(0, 0);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(tags);
            jsonObject.put("Output", new JSONArray(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Formats the id through MappingDao.formatExtendedProperty, which receives the format itself.
     * Only the error path builds the 'Output' JSON, and that path is not converted to XML.
     */
    public final String getTagIdJson(String name, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            // getTagIdByName throws for blank or unknown names, which sends the call to the catch
            // block.
            jsonOutputStr = MappingDao.formatExtendedProperty("Tag Id", getTagIdByName(name) + "", format);
        } catch (Exception e) {
            logger.error("Exception Occured at getTagIdAs method ", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
            jsonOutputStr = jsonObject.toString();
        }
        return jsonOutputStr;
    }

    /**
     * Wrapper around deleteTag for an id passed directly.
     */
    public final String deleteTagByIdJson(int tagId, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        RequestStatus status;
        
        try {
           status = deleteTag(tagId);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around publishTags2. isPublish chooses publishing or unpublishing for the whole
     * list.
     */
    public final String publishTagsJson(String data, boolean isPublish, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        List<Integer> tagIds;
        RequestStatus status;
        
        try {
           tagIds = mapper.readValue(data, new TypeReference<List>() {});
           status = publishTags2(tagIds, isPublish);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
           return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around publishTag for one id.
     */
    public final String publishTagJson(int tagId, boolean isPublish, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        RequestStatus status;
        
        try {
           status = publishTag(tagId, isPublish);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
        return jsonObject.toString();
    }

    /**
     * Routes by the number of comma-separated node ids and tag names. With a JSON-array tagNames
     * of one element, that element is split on commas: one node and one name go to associateTag,
     * one node and several names to associateTags, and anything else to associateTagsToNodes. With
     * several array elements, a single node merges all the split names into associateTags, more
     * nodes than elements is refused, and otherwise node i gets the names of element i.
     */
    public final String associateTagsJson(String data, String nodeIds, String tagNames, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        List<String> tagnamesList;
        List<String> customTagNames;
        int lenOfNodes;
        int lenOfTags;
        List<String> listOfNodeIds;
        List<String> tagNamesString;
        RequestStatus status = new RequestStatus();

        try {
            // Both strings must be non-blank before data is turned into a node type.
            if (StringUtils.isNotBlank(nodeIds) && StringUtils.isNotBlank(tagNames)) {
                NodeType nodes = NodeType.getNodeType(data);
                listOfNodeIds = Arrays.asList(nodeIds.split(","));
                lenOfNodes = listOfNodeIds.size();
                // Example: nodeIds '4,5' with tagNames '["a,b","c"]' gives {4:['a','b'], 5:['c']}
                // for associateTagsToObjects.
                if (tagNames.startsWith("[")) {
                    tagnamesList = mapper.readValue(tagNames, new TypeReference<List>() {});
                    lenOfTags = tagnamesList.size();
                    if (lenOfTags == 1) {
                        tagNamesString = Arrays.asList(tagnamesList.get(0).split(","));

                        if (lenOfNodes == 1 && tagNamesString.size() == 1) {
                            status = associateTag(nodes, Integer.parseInt(nodeIds), String.join(",", tagNamesString));
                        } else if (lenOfNodes == 1 && tagNamesString.size() > 1) {
                            status = associateTags(nodes, Integer.parseInt(nodeIds), tagNamesString);
                        } else {
                            status = associateTagsToNodes(nodes, listOfNodeIds.stream().map(Integer::parseInt).collect(Collectors.toList()), tagNamesString);
                        }
                    } else if (lenOfNodes == 1) {
                        // With a single node, every array element is split on commas and the parts
                        // are concatenated in order.
                        String input = listOfNodeIds.get(0);
                        List<String> tagsofGroup = new ArrayList<>();
                        for (int i = 0; i < lenOfTags; i++) {
                            tagsofGroup.addAll(Arrays.asList(tagnamesList.get(i).split(",")));
                        }
                        status = associateTags(nodes, Integer.parseInt(input), tagsofGroup);
                    } else if (lenOfNodes > lenOfTags) {
                        // There are more node ids than name groups, so at least one node would
                        // have no group.
                        status.setRequestSuccess(false);
                        status.setStatusMessage("Invalid inputs");
                    } else {
                        // Extra name groups beyond the number of nodes are ignored. Nodes are
                        // paired with groups by position.
                        Map<Integer, List<String>> nodeidstagsMap = new HashMap<>();
                        for (int i = 0; i < lenOfNodes; i++) {
                            String nodeIdge = listOfNodeIds.get(i);
                            nodeidstagsMap.put(Integer.valueOf(nodeIdge), Arrays.asList(tagnamesList.get(i).split(",")));
                        }
                        status = associateTagsToObjects(nodes, nodeidstagsMap);
                    }
                } else {
                    // A plain string is split on commas. One node with more than two names goes to
                    // associateTags, and every other combination goes to associateTagsToNodes.
                    customTagNames = Arrays.asList(tagNames.split(","));
                    if (lenOfNodes == 1 && customTagNames.size() == 1) {
                        status = associateTag(nodes, Integer.parseInt(nodeIds), String.join(",", customTagNames));
                    } else if (lenOfNodes == 1 && customTagNames.size() > 2) {
                        status = associateTags(nodes, Integer.parseInt(nodeIds), customTagNames);
                    } else {
                        status = associateTagsToNodes(nodes, listOfNodeIds.stream().map(Integer::parseInt).collect(Collectors.toList()), customTagNames);
                    }
                }
            } else {
                status.setRequestSuccess(false);
                status.setStatusMessage("nodeId or tagnames are Mandatatory");
            }
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of node ids and links the single tagName to them through
     * associateTagToNodes.
     */
    public final String associateTagsToNodesJson(String data, String nodeIds, String tagName, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        RequestStatus status;
        List<Integer> nodeIdsList;
        NodeType nodeType;
        
        try {
           nodeIdsList = mapper.readValue(nodeIds, new TypeReference<List>() {});
           nodeType = NodeType.getNodeType(data);
           status = associateTagToNodes(nodeType, nodeIdsList, tagName);
            jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Reads JSON arrays of node ids and names and passes both to associateTagsToNodes.
     */
    public final String associateTagsToNodesListJson(String data, String nodeIds, String tagNames, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
       
        List<String> tagNamesList;
        NodeType nodeType;
        RequestStatus status;
        List<Integer> nodeIdsList;

        try {
            nodeIdsList = mapper.readValue(nodeIds, new TypeReference<List>() {});
            tagNamesList = mapper.readValue(tagNames, new TypeReference<List>() {});
            nodeType = NodeType.getNodeType(data);
            status = associateTagsToNodes(nodeType, nodeIdsList, tagNamesList);
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }

        return jsonObject.toString();
    }

    /**
     * data names the node type through NodeType.getNodeType. Only IOException and JSONException
     * are caught.
     */
    public final String associateTagJson(String data, int nodeId, String tagName, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        NodeType nodes;
        RequestStatus status;
        
        try {
           
           nodes = NodeType.getNodeType(data);
           status = associateTag(nodes, nodeId, tagName);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (IOException | JSONException e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around dissociateTag for one node and one name.
     */
    public final String dissociateTagJson(String data, int nodeId, String tagName, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        NodeType nodes;
        RequestStatus status;
        
        try {
           
           nodes = NodeType.getNodeType(data);
           status = dissociateTag(nodes, nodeId, tagName);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of names and removes them from one node through dissociateTags.
     */
    public final String dissociateTagsJson(String data, int nodeId, String tagNames, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
       
        List<String> tagNamesList;
        NodeType nodeType;
        RequestStatus status;
        
        try {
           
           tagNamesList = mapper.readValue(tagNames, new TypeReference<List>(){});
           nodeType = NodeType.getNodeType(data);
           status = dissociateTags(nodeType, nodeId, tagNamesList);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of node ids and removes the single tagName from them.
     */
    public final String dissociateTagsFromNodesJson(String data, String nodeIds, String tagName, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        List<Integer> nodeIdsList;
        NodeType nodeType;
        RequestStatus status;

        try {
            nodeIdsList = mapper.readValue(nodeIds, new TypeReference<List>() {});
            nodeType = NodeType.getNodeType(data);
            status = dissociateTagFromNodes(nodeType, nodeIdsList, tagName);
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }

        return jsonObject.toString();
    }

    /**
     * Reads JSON arrays of node ids and names for dissociateTagsFromNodes.
     */
    public final String dissociateTagsFromNodesListJson(String data, String nodeIds, String tagNames, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        List<Integer> nodeIdsList;

        List<String> tagNamesList;
        NodeType nodeType;
        RequestStatus status;

        try {
            nodeIdsList = mapper.readValue(nodeIds, new TypeReference<List>() {});
            tagNamesList = mapper.readValue(tagNames, new TypeReference<List>() {});
            nodeType = NodeType.getNodeType(data);
            status = dissociateTagsFromNodes(nodeType, nodeIdsList, tagNamesList);
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * The mode string is converted with Mode.getMode before getNodeTags. An unknown value surfaces
     * through the catch.
     */
    public final String getNodeTagsJson(String data, int nodeId, String format, String mode) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;

        NodeType nodeType;
        RequestStatus status;

        try {
            nodeType = NodeType.getNodeType(data);
            status = getNodeTags(nodeType, nodeId, APIConstants.Mode.getMode(mode));
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Wrapper around clearTagsForNode for one node id.
     */
    public final String clearTagsJson(String data, int nodeId, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        NodeType nodeType;
        RequestStatus status;
        
        try {
           nodeType = NodeType.getNodeType(data);
           status = clearTagsForNode(nodeType, nodeId);
           jsonStr = mapper.writeValueAsString(status);
           jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        return jsonObject.toString();
    }

    /**
     * Reads a JSON array of node ids for clearTags.
     */
    public final String clearTagsFromNodesJson(String data, String nodeIds, String format) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        String jsonOutput;
        
        List<Integer> nodeIdsList;
        NodeType nodeType;
        RequestStatus status;
        
        try {
            nodeIdsList = mapper.readValue(nodeIds, new TypeReference<List>() {});
            nodeType = NodeType.getNodeType(data);
            status = clearTags(nodeType, nodeIdsList);
            jsonStr = mapper.writeValueAsString(status);
            jsonObject.put("Output", new JSONObject(jsonStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            jsonOutput = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutput);
        }
        
        return jsonObject.toString();
    }

    /**
     * data is the tag name. Its associations are filtered by view permission and returned as a
     * JSON array.
     */
    public final String getTagAssociationsJson(String data, boolean enrichJson, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            List<Association> associations = getTagAssociationsByName(data, enrichJson, 0, 0);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(associations);
            jsonObject.put("Output", new JSONArray(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Same as getTagAssociationsJson but takes the tag id directly.
     */
    public final String getTagAssociationsByIdJson(int tagId, boolean enrichJson, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            List<Association> associations = getTagAssociations(tagId, enrichJson, 0, 0);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(associations);
            jsonObject.put("Output", new JSONArray(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Returns the enriched tags on one node, unpaged.
     */
    public final String getNodeTagsPageJson(String data, int nodeId, String format) {
        JSONObject jsonObject = new JSONObject();
        String jsonOutputStr;
        try {
            List<Tag> tags = getNodeTagsPage(NodeType.getNodeType(data), nodeId, 0, 0);
            ObjectMapper mapper = new ObjectMapper();
            jsonOutputStr = mapper.writeValueAsString(tags);
            jsonObject.put("Output", new JSONArray(jsonOutputStr));
        } catch (Exception e) {
            logger.error(TagService.class.getName(), e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(format)) {
            jsonOutputStr = jsonObject.toString();
            return CatTemplateService.jsonToXml(jsonOutputStr);
        }
        return jsonObject.toString();
    }

    /**
     * Passes true to TagService2.getTagsByNames, where the association methods pass false. An
     * empty result throws, and each returned tag is enriched.
     */
    public final List<Tag> getTagsByNames(List<String> tagNames) throws Exception {
        if (tagNames == null || tagNames.size() <= 0) {
            throw new Exception("tagNames list cannot be empty or null");
        }

        TagService2 tagService = new TagService2();
        List<Tag> list = tagService.getTagsByNames(tagNames, true);

        if (list.size() <= 0) {
            throw new Exception("InValid tag names or Tags doesn't exists");
        }

        list.forEach((tag) -> {
            enrichTag(tag);
        });

        return list;
    }

    /**
     * Loads node objects for the ids through the module service that matches the node type, each
     * built with the caller's access token. Failures in the guarded loaders are logged and give an
     * empty list, which callers treat as invalid or not permitted. Project, subject and mapping
     * loads go through the permitted or view queries. Unhandled types also give an empty list.
     */
    public final List<Node> getNodesInfo(NodeType nodeType, List<Integer> nodeIds) {
        String accessToken = tagUtil.getAccessToken();
        List<Node> nodes = new ArrayList<>();

        SystemManagerUtil smUtil = new SystemManagerUtil(accessToken);
        SystemManagerService sys = new SystemManagerService(smUtil);
        MappingManagerUtil mmUtil = new MappingManagerUtil(accessToken);
        MappingDao mapping = new MappingDao(mmUtil);
        BusinessGlossaryUtil bgmUtil = new BusinessGlossaryUtil(accessToken);
        BusinessGlossaryService bgmService = new BusinessGlossaryService(bgmUtil);

        List<BusinessObject> businessObjects;
        List<SMSystem> systems;
        List<SMEnvironment> environments;
        List<SMTable> tables;
        List<SMColumn> columns;
        List<Project> project;
        List<Subject> subject;
        List<Mapping> mappings;
        List<MappingSpecificationRow> mappingRows;
        List<String> nodeIdsList;
        List<CodeVo> tempCodeValues;

        // All four glossary types share one loader that takes the node type as an argument.
        switch (nodeType) {
            case BGM_CUSTOM:
            case BGM_POLICY:
            case BGM_RULE:
            case BGM_TERM:
                try {
                    businessObjects = bgmService.getBusinessObjects(nodeType, nodeIds, 0, 0);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                businessObjects.forEach((businessObject) -> {
                    nodes.add(businessObject);
                });
                break;
            case SM_SYSTEM:
                try {
                    systems = sys.getSystemsByIds(nodeIds);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                systems.forEach((system) -> {
                    nodes.add(system);
                });
                break;
            case SM_ENVIRONMENT:
                // Environment, table and column loads have no try block, so their exceptions reach
                // the caller.
                environments = sys.loadEnvironments(nodeIds, null, false, 0, 0);
                environments.forEach(environment -> nodes.add(environment));
                break;
            case SM_TABLE:
                // Tables and columns are loaded with the VALID load option.
                tables = sys.loadTables(APIConstants.LoadOptions.VALID, nodeIds, null, false, 0, 0);
                tables.forEach((table) -> {
                    nodes.add(table);
                });
                break;
            case SM_COLUMN:
                columns = sys.loadColumns(APIConstants.LoadOptions.VALID, nodeIds, null, false, 0, 0);
                columns.forEach((column) -> {
                    nodes.add(column);
                });
                break;
            case MM_PROJECT:
                try {
                    // Projects, subjects and mappings come from permitted or view queries, so ids
                    // the user cannot reach are left out at this stage.
                    project = mapping.getPermittedProjects(nodeIds, null, Boolean.FALSE, 0, 0);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                project.forEach((p) -> {
                    nodes.add(p);
                });
                break;
            case MM_SUBJECT:
                try {
                    subject = mapping.getPermittedSubjects(nodeIds, null, Boolean.FALSE, 0, 0);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                subject.forEach((subject2) -> {
                    nodes.add(subject2);
                });
                break;
            case MM_MAPPING:
                try {
                    mappings = mapping.getMappingsForView(nodeIds, false, false, null, Boolean.FALSE, 0, 0);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                mappings.forEach((mapping2) -> {
                    nodes.add(mapping2);
                });
                break;
            case MM_MAPPING_ROW:
                try {
                    mappingRows = mapping.getMappingSpecificationRows(nodeIds, 0, 0);
                } catch (Exception e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }
                mappingRows.forEach((mappingRow) -> {
                    nodes.add(mappingRow);
                });
                break;
            case CSM_CODE_VALUE:
                // Code values are built from string ids and then converted one by one, in order,
                // into node objects.
                CodeValueCreator codevalues = new CodeValueCreator();
                CodesetService codesetService = new CodesetService(new CodesetManagerUtil(accessToken));
                nodeIdsList = nodeIds.stream().map(Object::toString).collect(Collectors.toList());

                try {
                    tempCodeValues = codevalues.createCodeValues(nodeIdsList);
                } catch (DaoException e) {
                    logger.error("Exception occured in getNodeIdsInfo() method: {}", e.getMessage());
                    return nodes;
                }

                // forEachOrdered keeps the order of the created values.
                tempCodeValues.stream().map((tempCodeValue) -> codesetService.copyCodeVoToCodeValue2(tempCodeValue)).forEachOrdered(value -> {
                    nodes.add(value);

                });
                break;

            default:
                break;
        }

        return nodes;
    }

    /**
     * Splits the loaded nodes into permitted ids ('Valid') and refusal messages ('INVALID_IDS'),
     * both in the returned user object. Success is true only when at least one id is permitted.
     * addNewTagPermission picks the module's add-new-tags permission, and
     * checkIndividualPermission instead picks a per-type create permission and message. Passive
     * environments, tables and columns in passive environments, and passive or published mappings
     * are refused regardless of permission.
     */
    public final RequestStatus checkPermissions(NodeType nodeType, List<Node> nodes, boolean addNewTagPermission, boolean checkIndividualPermission) {
        RequestStatus status = new RequestStatus();
        List<Integer> validNodeIds = new ArrayList<>();
        List<String> invalidNodeIds = new ArrayList<>();
        Map userObject = new HashMap();

        String userPermission = "";
        String createNodePermission = "You don't have permission(s) for: Add New Tags or you not assigned";

        // An empty node list is refused without a user object, so callers reading 'Valid' get
        // nothing.
        if (nodes.size() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given nodeIds are invalid or not assigned or not permitted");
            return status;
        }

        // With false, userPermission stays empty unless the individual switch below sets it.
        if (addNewTagPermission) {
            switch (nodeType) {
                case BGM_TERM:
                case BGM_RULE:
                case BGM_POLICY:
                case BGM_CUSTOM:
                    userPermission = "com.ads.mm.permission.bgm.addnewtags";
                    break;
                case SM_SYSTEM:
                case SM_ENVIRONMENT:
                case SM_TABLE:
                case SM_COLUMN:
                    userPermission = "com.ads.mm.permission.sm.addnewtags";
                    break;
                case MM_PROJECT:
                case MM_SUBJECT:
                case MM_MAPPING:
                    userPermission = "com.ads.mm.permission.mm.addnewtags";
                    break;
                default:
                    break;
            }
        }

        // This switch runs after the add-new-tags switch, so when both flags are set the create
        // permission wins.
        if (checkIndividualPermission) {
            createNodePermission = "You Dont have permission(s) for: sdis or you not assigned";
            switch (nodeType) {
                case BGM_TERM:
                    userPermission = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";
                    break;
                case BGM_RULE:
                    userPermission = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.create";
                    break;
                case BGM_POLICY:
                    userPermission = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.create";
                    break;
                case BGM_CUSTOM:
                    userPermission = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject";
                    break;
                case SM_SYSTEM:
                    userPermission = "com.ads.mm.permission.sm.tabs.sysdet.add";
                    // For SM_SYSTEM this also switches on the per-system check below, which
                    // otherwise runs only for add-new-tags requests.
                    addNewTagPermission = true;
                    break;
                case SM_ENVIRONMENT:
                    userPermission = "com.ads.mm.permission.sm.tabs.sysenv.list.add";
                    break;
                case SM_TABLE:
                    userPermission = "com.ads.mm.permission.sm.tabs.sysenv.list.addtable";
                    break;
                case SM_COLUMN:
                    userPermission = "com.ads.mm.permission.sm.tabs.sysenv.list.addcolumn";
                    break;
                case MM_PROJECT:
                    userPermission = "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add";
                    break;
                case MM_SUBJECT:
                    userPermission = "com.ads.mm.permission.mm.mappings.addsub";
                    break;
                case MM_MAPPING:
                    userPermission = "com.ads.mm.permission.mm.mappings.add";
                    break;
                default:
                    break;
            }
        }

        switch (nodeType) {
            case BGM_TERM:
                // The casts assume the nodes came from getNodesInfo for the same node type. A
                // mismatched list throws ClassCastException.
                List<BusinessTerm> bterms = nodes.stream().map(BusinessTerm.class::cast).collect(Collectors.toList());
                for (BusinessTerm term : bterms) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(term.getId()), AMMObjectTypes.BGM_TERM_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(term.getId());
                    } else {
                        invalidNodeIds.add(term.getId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            case BGM_RULE:
                List<BusinessRule> brules = nodes.stream().map(BusinessRule.class::cast).collect(Collectors.toList());
                for (BusinessRule rule : brules) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(rule.getId()), AMMObjectTypes.BGM_RULE_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(rule.getId());
                    } else {
                        invalidNodeIds.add(rule.getId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            case BGM_POLICY:
                List<BusinessPolicy> bpolicys = nodes.stream().map(BusinessPolicy.class::cast).collect(Collectors.toList());
                for (BusinessPolicy policy : bpolicys) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(policy.getId()), AMMObjectTypes.BGM_POLICY_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(policy.getId());
                    } else {
                        invalidNodeIds.add(policy.getId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            case BGM_CUSTOM:
                List<CustomObject> customs = nodes.stream().map(CustomObject.class::cast).collect(Collectors.toList());
                // Custom objects are grouped by their own object type id, and each group is
                // checked under that id.
                Map<String, List<Integer>> customIdsGrouped = customs.stream()
                        .collect(Collectors.groupingBy(custom -> Integer.toString(custom.getObjectTypeId()), Collectors.mapping(BusinessObject::getId, Collectors.toList())));
                for (Map.Entry<String, List<Integer>> grp : customIdsGrouped.entrySet()) {
                    String objectTypeId = grp.getKey();
                    List<Integer> nIds = grp.getValue();
                    // With checkIndividualPermission, '_' and the type id are appended to the
                    // permission name, so type 12 checks the create permission followed by '_12'.
                    String userPermissionGrp = checkIndividualPermission ? userPermission + "_" + objectTypeId : userPermission;
                    for (Integer nid : nIds) {
                        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nid), objectTypeId, userPermissionGrp, tagUtil.getUserDetails())) {
                            validNodeIds.add(nid);
                        } else {
                            invalidNodeIds.add(nid + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                        }
                    }

                }
                break;
            case SM_SYSTEM:
                List<SMSystem> systems = nodes.stream().map(SMSystem.class::cast).collect(Collectors.toList());
                // Systems are tested only when addNewTagPermission is true, either passed in or
                // forced by the individual check. Otherwise every loaded system counts as
                // permitted.
                if (addNewTagPermission) {
                    for (SMSystem sys : systems) {
                        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sys.getSystemId()), AMMObjectTypes.SM_SYSTEM_ID, userPermission, tagUtil.getUserDetails())) {
                            validNodeIds.add(sys.getSystemId());
                        } else {
                            invalidNodeIds.add(sys.getSystemId() + " - " + tagUtil.permissionDeniedMessage(userPermission));
                        }
                    }
                } else {
                    // Without a permission test, every system id from the loaded list is accepted.
                    systems.stream().map(SMSystem::getSystemId).forEach(id -> validNodeIds.add(id));
                }
                break;
            case SM_ENVIRONMENT:
                List<SMEnvironment> envs = nodes.stream().map(SMEnvironment.class::cast).collect(Collectors.toList());
                for (SMEnvironment env : envs) {

                    String value = env.getStatus();

                    // Passive environments are refused before any permission test, with an
                    // underscore-joined message.
                    if ("Passive".equals(value)) {
                        invalidNodeIds.add(env.getEnvironmentId() + "_Given environment Id is not active");
                        continue;
                    }

                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(env.getEnvironmentId()), AMMObjectTypes.SM_ENVIRONMENT_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(env.getEnvironmentId());
                    } else {
                        invalidNodeIds.add(env.getEnvironmentId() + " - " + createNodePermission);
                    }
                }
                break;
            case SM_TABLE:
                List<SMTable> tables = nodes.stream().map(SMTable.class::cast).collect(Collectors.toList());

                // Tables that pass permission are collected together with their environment ids,
                // so activity can be checked in one load.
                List<Integer> envIds = new ArrayList<>();
                List<Integer> permittedTableIds = new ArrayList<>();

                for (SMTable table : tables) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID, userPermission, tagUtil.getUserDetails())) {
                        envIds.add(table.getEnvironmentId());
                        permittedTableIds.add(table.getTableId());
                    } else {
                        invalidNodeIds.add(table.getTableId() + " - " + createNodePermission);
                    }
                }

                // Tables of passive environments are not active
                SystemManagerService sysmanag = new SystemManagerService(new SystemManagerUtil(tagUtil.getAccessToken()));
                // Permitted tables are then classified by the status of their environment. A
                // permitted table whose environment does not load appears in neither list.
                List<SMEnvironment> results = sysmanag.loadEnvironments(envIds, null, false, 0, 0);
                results.forEach(env -> {
                    // Tables are matched to an environment by id and must also be in the permitted
                    // list. A refused table is never added back.
                    List<Integer> tablesEnv = tables.stream().filter(t4 -> t4.getEnvironmentId() == env.getEnvironmentId() && permittedTableIds.contains(t4.getTableId())).map(SMTable::getTableId).collect(Collectors.toList());
                    tablesEnv.forEach(tableid -> {
                        String value = env.getStatus();

                        if ("Passive".equals(value)) {
                            invalidNodeIds.add(tableid + "_Given table Id is not active");
                        } else {
                            validNodeIds.add(tableid);
                        }
                    });
                });
                break;
            case SM_COLUMN:
                List<SMColumn> cols = nodes.stream().map(SMColumn.class::cast).collect(Collectors.toList());
                List<Integer> ids = new ArrayList<>();
                List<Integer> permittedColumnIds = new ArrayList<>();

                for (SMColumn col : cols) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(col.getColumnId()), AMMObjectTypes.SM_COLUMN_ID, userPermission, tagUtil.getUserDetails())) {
                        ids.add(col.getEnvironmentId());
                        permittedColumnIds.add(col.getColumnId());
                    } else {
                        invalidNodeIds.add(col.getColumnId() + " - " + createNodePermission);
                    }
                }

                // Columns of passive environments are not active
                SystemManagerService sysmanager = new SystemManagerService(new SystemManagerUtil(tagUtil.getAccessToken()));
                // Columns follow the same pattern as tables: permission first, then the status of
                // their environment.
                List<SMEnvironment> resultsEnv = sysmanager.loadEnvironments(ids, null, false, 0, 0);
                resultsEnv.forEach(enviromnt -> {
                    List<Integer> colsEnv = cols.stream().filter(col -> col.getEnvironmentId() == enviromnt.getEnvironmentId() && permittedColumnIds.contains(col.getColumnId())).map(SMColumn::getColumnId).collect(Collectors.toList());
                    colsEnv.forEach(columnid -> {
                        if ("Passive".equals(enviromnt.getStatus())) {
                            invalidNodeIds.add(columnid + "_Given column Id is not active");
                        } else {
                            validNodeIds.add(columnid);
                        }
                    });
                });
                break;
            case MM_PROJECT:
                List<Project> projects = nodes.stream().map(Project.class::cast).collect(Collectors.toList());
                for (Project proj : projects) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(proj.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(proj.getProjectId());
                    } else {
                        invalidNodeIds.add(proj.getProjectId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            case MM_SUBJECT:
                List<Subject> subjects = nodes.stream().map(Subject.class::cast).collect(Collectors.toList());
                for (Subject sub : subjects) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sub.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(sub.getSubjectId());
                    } else {
                        invalidNodeIds.add(sub.getSubjectId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            case MM_MAPPING:
                List<Mapping> mappings = nodes.stream().map(Mapping.class::cast).collect(Collectors.toList());
                for (Mapping mapping2 : mappings) {
                    String value = mapping2.getMappingStatus();

                    // Mappings that are passive or already published are refused before the
                    // permission test.
                    if ("Passive".equals(value) || mapping2.isPublished()) {
                        invalidNodeIds.add(mapping2.getMappingId() + "_Given mapping Id is published or not active");
                        continue;
                    }

                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping2.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, userPermission, tagUtil.getUserDetails())) {
                        validNodeIds.add(mapping2.getMappingId());
                    } else {
                        invalidNodeIds.add(mapping2.getMappingId() + " - " + tagUtil.permissionDeniedMessage(createNodePermission));
                    }
                }
                break;
            default:
                break;
        }

        // Both lists go into the same user object, and callers read them by key.
        if (!invalidNodeIds.isEmpty()) {
            userObject.put("INVALID_IDS", invalidNodeIds);
        }

        // When nothing is permitted, success is left unset, but the user object with the refusals
        // is attached in both cases.
        if (!validNodeIds.isEmpty()) {
            status.setRequestSuccess(true);
            userObject.put("Valid", validNodeIds);
        }

        status.setUserObject(userObject);

        return status;
    }

    /**
     * Turns scope names into object type id strings and returns a new list that callers may append
     * to.
     */
    private static List<String> normalizeScopeTypes(List<String> scopes) {
        // distinct() compares exact strings, so 'Table' and 'table' both survive and both map to
        // the table id, giving it twice.
        List<String> normalizedScope = scopes.stream().distinct().collect(Collectors.toList());
        List<String> objectTypeIds = new ArrayList<>();
        String id;
        if (!normalizedScope.isEmpty()) {

            // 'All' in this exact case anywhere in the list replaces everything with ['-1'], so
            // ['Table','All'] becomes ['-1'].
            if (normalizedScope.contains("All")) {
                objectTypeIds.add("-1");
                return objectTypeIds;
            } else {
                for (String value : normalizedScope) {
                    // The fixed module names are matched without regard to case. Any other value
                    // is looked up as a custom node type name.
                    switch (value.toUpperCase()) {
                        case "SYSTEM":
                            objectTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
                            break;
                        case "ENVIRONMENT":
                            objectTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                            break;
                        case "TABLE":
                            objectTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
                            break;
                        case "COLUMN":
                            objectTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);
                            break;
                        case "PROJECT":
                            objectTypeIds.add(AMMObjectTypes.MM_PROJECT_ID);
                            break;
                        case "SUBJECT":
                            objectTypeIds.add(AMMObjectTypes.MM_SUBJECT_ID);
                            break;
                        case "MAPPING":
                            objectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
                            break;
                        case "BUSINESS TERMS":
                            objectTypeIds.add(AMMObjectTypes.BGM_TERM_ID);
                            break;
                        case "BUSINESS POLICIES":
                            objectTypeIds.add(AMMObjectTypes.BGM_POLICY_ID);
                            break;
                        case "BUSINESS RULES":
                            objectTypeIds.add(AMMObjectTypes.BGM_RULE_ID);
                            break;
                        default:
                            // A name with no custom type id is dropped. If every name is dropped,
                            // the result is empty and callers refuse the tag.
                            id = MastersBag.getId(MastersBag.MasterTypes.BGM_CUSTOM_NODES, value);
                            if (id != null) {
                                objectTypeIds.add(id);
                            }
                            break;
                    }
                }
            }
        }

        return objectTypeIds;
    }

    /**
     * Maps the source type to its module's add-new-tags permission for the VIEW action and asks
     * isRoleOrUserPermitted about that object. Other actions or node types leave the permission
     * name empty.
     */
    private RequestStatus checkViewPermission(int objecttypeid, int objectid, String action) {
        NodeType nodetype = NodeType.getNodeType(objecttypeid);

        String userPermission = "";

        switch (nodetype) {
            case BGM_TERM:
            case BGM_RULE:
            case BGM_POLICY:
            case BGM_CUSTOM:
                if ("VIEW".equalsIgnoreCase(action)) {
                    userPermission = "com.ads.mm.permission.bgm.addnewtags";
                }
                break;

            case SM_SYSTEM:
            case SM_ENVIRONMENT:
            case SM_TABLE:
            case SM_COLUMN:
                if ("VIEW".equalsIgnoreCase(action)) {
                    userPermission = "com.ads.mm.permission.sm.addnewtags";
                }
                break;
            case MM_PROJECT:
            case MM_SUBJECT:
            case MM_MAPPING:
                if ("VIEW".equalsIgnoreCase(action)) {
                    userPermission = "com.ads.mm.permission.mm.addnewtags";
                }
                break;
            default:
                break;
        }

        // On refusal, the status message is the permission name. getTagAssociations wraps it in
        // its denial message when no association passes.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectid), objecttypeid + "", userPermission, tagUtil.getUserDetails())) {
            return new RequestStatus(true);
        } else {
            return new RequestStatus(false, userPermission);
        }

    }
}
