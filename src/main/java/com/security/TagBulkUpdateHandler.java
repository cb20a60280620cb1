/*
 * Applies a bulk tag-association request for one user: it picks an updater by object type and
 * turns the requested new tag names into tag ids. It does this by reusing and publishing
 * enterprise tags that match by name, and creating the rest. It merges these with the selected
 * existing ids and clears category links for the non-scoped ones. It then hands the final id list
 * to the updater and emails the resulting status message to the user on a separate thread.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.ads.tags.vo.TagVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

public class TagBulkUpdateHandler {

    private final UserDetails userDetails;
    /**
     * Replaced on every bulkUpdateTags call; the background thread in the master branch reads it
     * after the method returns.
     */
    private TagAssociationUpdater tagService;
    /**
     * Holds the final tag id list from the most recent call and is passed to apply.
     */
    private List<Integer> objectIds;

    public TagBulkUpdateHandler(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public final RequestStatus bulkUpdateTags(TagsBulkUpdateRequest request){
        List<String> objectTypeKeys = request.getTaggedObjectTypes().keySet().stream().map(String::valueOf).collect(Collectors.toList());
        // Custom-node object types share the "CUSTOM_OBJECT" updater; any other type uses its own
        // numeric id as the key.
        tagService = TagUpdaterFactory.createUpdater(!Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,String.valueOf(request.getObjectTypeId()))) ? "CUSTOM_OBJECT" : String.valueOf(request.getObjectTypeId()));
        List<String> newTagNames = request.getNewlyAddedTags();
        List<Integer> existingTagIds = request.getExistingTagsSelected();
        List<TagVo> newTags = new ArrayList<>();
        List<TagVo> existingTags = new ArrayList<>();
        List<Integer> newTagIds;
        new TagDao(userDetails);
        List<TagVo> actualTags = TagDao.loadEnterpriseTags2();
        for (String tagName : newTagNames) {
            TagVo masterTag;
            // Name matching ignores case, so "Finance" reuses an existing "finance" tag instead of
            // creating a duplicate.
            if (!Objects.isNull(masterTag = actualTags.stream().filter(tag->tag.getName().equalsIgnoreCase(tagName)).findAny().orElse(null))) {
                TagDao.publishTag(masterTag.getId(), true);
                masterTag.setIsPublished(true);
                existingTags.add(masterTag);
                continue;
            }
            TagVo newTag = new TagVo();
            newTag.setName(tagName);
            newTag.setDescription("");
            newTag.setIsPublished(true);
            newTags.add(newTag);
        }
        // Only names with no match reach here, and each is created published with an empty
        // description.
        newTagIds = tagService.addMultipleTags(newTags,null,false);
        // tags whose scope type ids contain -1 are kept apart from the selected ids
        List<Integer> scopedTagIds = actualTags.stream().filter(c->{
            if(c.getScopeTypeIds().indexOf(-1)!=-1)return true;
            return false;
        }).map(TagVo::getId).filter(existingTagIds::contains).collect(Collectors.toList());
        // For example, with selected [5,7] where tag 7 is scoped by -1, the list becomes [5].
        existingTagIds.removeAll(scopedTagIds);
        // Continuing the example, new tag 12 and matched unscoped tag 9 give [5,12,9] after the
        // next step.
        existingTagIds.addAll(newTagIds);
        existingTagIds.addAll(existingTags.stream().filter(c->{
            if(c.getScopeTypeIds().indexOf(-1)==-1)return true;
            return false;
        }).map(TagVo::getId).collect(Collectors.toList()));
        List<Integer> selectedTagIds = existingTagIds.stream().distinct().collect(Collectors.toList());
        // Links are deleted only for non-scoped ids, here [5,12,9], across every tagged object
        // type key.
        CategoryLinkDeleter.deleteLinks(selectedTagIds, objectTypeKeys);
        // The final list puts scoped ids first, giving [7,5,12,9] in the example.
        scopedTagIds.addAll(selectedTagIds);
        scopedTagIds.addAll(existingTags.stream().filter(c->{
            if(c.getScopeTypeIds().indexOf(-1)!=-1)return true;
            return false;
        }).map(TagVo::getId).collect(Collectors.toList()));

        objectIds = scopedTagIds;
        if(request.isMaster()){
            // master updates run in the background; the result is only mailed
            new Thread(()->sendNotificationEmail(tagService.apply(request,objectIds,userDetails).getStatusMessage())).start();
            // The operation check ignores case, and any value other than APPEND is reported as
            // "replaced".
            return new RequestStatus<>(true, "Tag Associations " + (request.getOperation().toUpperCase().equals("APPEND") ? "appended" : "replaced") + " successfully");
        }
        RequestStatus status = tagService.apply(request,objectIds,userDetails);
        // The email is sent on its own thread, so the status is returned without waiting for mail
        // delivery.
        new Thread(()->sendNotificationEmail(status.getStatusMessage())).start();
        return status;
    }

    private void sendNotificationEmail(String statusMessage) {
        Properties emailProperties = EmailUtil.getEmailProperties();
        EmailContext context;
        (context = new EmailContext())
                .addToEmail(this.userDetails.getUserEmailAddress());
        context.setSubject("Enterprise Tags Email Subject - DO NOT REPLY");
        // Without the template property, the raw status message becomes the email body.
        String content = !Objects.isNull(content = emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE")) ? content.replaceAll("@executionMessage@", statusMessage) : statusMessage;
        context.setEmailContent(content);
        EmailUtil.send(context);
    }
}
