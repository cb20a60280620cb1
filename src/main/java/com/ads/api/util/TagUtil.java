/*
 * Gives tag operations as one-line calls: every method builds a new TagService around this object
 * and forwards its arguments, so nothing is kept here between calls. The first group works on Tag,
 * Association and RequestStatus beans, addressed by Node.NodeType and integer ids. The "As" group
 * takes and returns Strings, with several ids or names packed into one String and a filter id
 * passed through. Several lookups carry Lombok's @SneakyThrows, so checked exceptions from
 * TagService reach callers without being declared. Only the mode overload of clearTags branches
 * before delegating.
 */
package com.ads.api.util;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Tag;
import com.brivonix.util.RequestStatus;
import com.security.TagService;
import lombok.SneakyThrows;

import java.util.List;
import java.util.Map;

public class TagUtil extends BaseUtil {

	public TagUtil(String authToken) {
		super(authToken);
	}

	public TagUtil(String tokenType, String authToken) {
		super(tokenType, authToken);
	}

	public RequestStatus addTag(Tag tag) {
		return new TagService(this).addTag(tag);
	}

	public RequestStatus addTags(List<Tag> tags) {
		return new TagService(this).addTags(tags);
	}

	public RequestStatus updateTag(Tag tag) {
		return new TagService(this).updateTag(tag);
	}

	public RequestStatus updateTags(List<Tag> tags) {
		return new TagService(this).updateTags(tags);
	}

	@SneakyThrows
	public Tag getTag(String tagName) {
		return new TagService(this).getTagByName(tagName);
	}

	@SneakyThrows
	public Tag getTag(int tagId) {
		return new TagService(this).getTagById(tagId);
	}

	@SneakyThrows
	public List<Tag> getTagsByIds(List<Integer> ids) {
		// Passes 0 and 0 as the two trailing arguments, as getAllTags, getAssociations,
		// getAssociationsById and getAssociatedTags also do. Callers cannot choose these values.
		return new TagService(this).getTagsByIds(ids, 0, 0);
	}

	public List<Tag> getAllTags() {
		return new TagService(this).getAllTags(0, 0);
	}

	@SneakyThrows
	public int getTagId(String tagName) {
		return new TagService(this).getTagIdByName(tagName);
	}

	/**
	 * The id overload goes to the service's deleteTag, while the bean overload below goes to
	 * deleteTagEntry with the whole Tag.
	 */
	public RequestStatus deleteTag(int tagId) {
		return new TagService(this).deleteTag(tagId);
	}

	public RequestStatus deleteTag(Tag tag) {
		return new TagService(this).deleteTagEntry(tag);
	}

	public RequestStatus deleteTags(List<Integer> ids) {
		return new TagService(this).deleteTags(ids);
	}

	public RequestStatus publishTag(int id, boolean state) {
		return new TagService(this).publishTag(id, state);
	}

	public RequestStatus publishTags(List<Integer> ids, boolean state) {
		// Bulk publishing is sent to the service's publishTags2 method.
		return new TagService(this).publishTags2(ids, state);
	}

	/**
	 * Associate and dissociate each come in four shapes: one node or a list of node ids, crossed
	 * with one tag name or a list of names. Each shape maps to its own TagService method, and the
	 * parameter types pick the overload.
	 */
	public RequestStatus associateTag(Node.NodeType nodeType, int nodeId,
			String tagName) {
		return new TagService(this).associateTag(nodeType, nodeId, tagName);
	}

	public RequestStatus associateTags(Node.NodeType nodeType, int nodeId,
			List<String> tagNames) {
		return new TagService(this).associateTags(nodeType, nodeId, tagNames);
	}

	/**
	 * This shares its name with the single-node associateTag. The List<Integer> parameter selects
	 * this overload, which calls associateTagToNodes.
	 */
	public RequestStatus associateTag(Node.NodeType nodeType,
			List<Integer> nodeIds, String tagName) {
		return new TagService(this).associateTagToNodes(nodeType, nodeIds,
				tagName);
	}

	public RequestStatus associateTags(Node.NodeType nodeType,
			List<Integer> nodeIds, List<String> tagNames) {
		return new TagService(this).associateTagsToNodes(nodeType, nodeIds,
				tagNames);
	}

	public RequestStatus dissociateTag(Node.NodeType nodeType, int nodeId,
			String tagName) {
		return new TagService(this).dissociateTag(nodeType, nodeId, tagName);
	}

	public RequestStatus dissociateTags(Node.NodeType nodeType, int nodeId,
			List<String> tagNames) {
		return new TagService(this).dissociateTags(nodeType, nodeId, tagNames);
	}

	public RequestStatus dissociateTag(Node.NodeType nodeType,
			List<Integer> nodeIds, String tagName) {
		return new TagService(this).dissociateTagFromNodes(nodeType, nodeIds,
				tagName);
	}

	public RequestStatus dissociateTags(Node.NodeType nodeType,
			List<Integer> nodeIds, List<String> tagNames) {
		return new TagService(this).dissociateTagsFromNodes(nodeType, nodeIds,
				tagNames);
	}

	public RequestStatus clearTags(Node.NodeType nodeType, int nodeId) {
		return new TagService(this).clearTagsForNode(nodeType, nodeId);
	}

	public RequestStatus clearTags(Node.NodeType nodeType, List<Integer> nodeIds) {
		return new TagService(this).clearTags(nodeType, nodeIds);
	}

	/**
	 * Takes a map with an Integer key and a list of tag names per key, sent whole to
	 * associateTagsToObjects in one call.
	 */
	public RequestStatus associateTags(Node.NodeType nodeType, Map<Integer, List<String>> tagsMap) {
		return new TagService(this).associateTagsToObjects(nodeType, tagsMap);
	}

	/**
	 * Only Mode.SELF clears tags, through the two-argument overload. Any other mode, including
	 * null, goes to getNodeTags, whose RequestStatus is returned. Null is safe here because equals
	 * is called on the constant.
	 */
	public RequestStatus clearTags(Node.NodeType nodeType, int nodeId, APIConstants.Mode mode) {
		if (APIConstants.Mode.SELF.equals(mode)) {
			return clearTags(nodeType, nodeId); 
		}
		return new TagService(this).getNodeTags(nodeType, nodeId, mode);
	}

	@SneakyThrows
	public List<Association> getAssociationsById(int id, boolean filterTags) {
		return new TagService(this).getTagAssociations(id, filterTags, 0, 0);
	}

	@SneakyThrows
	public List<Association> getAssociations(String tagName, boolean filterTags) {
		return new TagService(this).getTagAssociationsByName(tagName,
				filterTags, 0, 0);
	}

	@SneakyThrows
	public List<Tag> getAssociatedTags(Node.NodeType nodeType, int nodeId) {
		return new TagService(this).getNodeTagsPage(nodeType, nodeId, 0, 0);
	}

	@SneakyThrows
	public List<Tag> getTags(List<String> tagNames) {
		return new TagService(this).getTagsByNames(tagNames);
	}

	
	/**
	 * The String methods below mirror the bean methods but take and return text. Each passes its
	 * filter id to the matching Json method of TagService, and multiple ids or names travel as a
	 * single String.
	 */
	public String addTagAs(String tag, String filterid) {
		return new TagService(this).addTagJson(tag, filterid);
	}

	public String addTagsAs(String tags, String filterid) {
		return new TagService(this).addTagsJson(tags, filterid);
	}

	public String updateTagAs(String tag, String filterid) {
		return new TagService(this).updateTagJson(tag, filterid);
	}

	public String updateTagsAs(String tags, String filterid) {
		return new TagService(this).updateTagsJson(tags, filterid);
	}

	public String deleteTagAs(String tag, String filterid) {
		return new TagService(this).deleteTagJson(tag, filterid);
	}

	/**
	 * The first parameter type picks the overload: an int id goes to deleteTagByIdJson, and a
	 * String goes to deleteTagJson.
	 */
	public String deleteTagAs(int id, String filterid) {
		return new TagService(this).deleteTagByIdJson(id, filterid);
	}

	public String deleteTagsAs(String ids, String filterid) {
		return new TagService(this).deleteTagsJson(ids, filterid);
	}

	public String getTagAs(String name, String filterid) {
		return new TagService(this).getTagByNameJson(name, filterid);
	}

	public String getTagsAs(String names, String filterid) {
		return new TagService(this).getTagsByNamesJson(names, filterid);
	}

	public String getTagAs(int id, String filterid) {
		return new TagService(this).getTagByIdJson(id, filterid);
	}

	public String getTagsByIdsAs(String ids, String filterid) {
		return new TagService(this).getTagsByIdsJson(ids, filterid);
	}

	public String getAllTagsAs(String filterId) {
		return new TagService(this).getAllTagsJson(filterId);
	}

	public String getTagIdAs(String name, String filterId) {
		return new TagService(this).getTagIdJson(name, filterId);
	}

	public String publishTagAs(int tagId, boolean state, String filterId) {
		return new TagService(this).publishTagJson(tagId, state, filterId);
	}

	public String publishTagsAs(String tagIds, boolean state, String filterId) {
		return new TagService(this).publishTagsJson(tagIds, state, filterId);
	}

	public String associateTagAs(String type, int nodeId, String tagName,
			String filterId) {
		return new TagService(this).associateTagJson(type, nodeId, tagName,
				filterId);
	}

	public String associateTagsAs(String type, String nodeIds, String tagNames,
			String filterId) {
		return new TagService(this).associateTagsJson(type, nodeIds, tagNames,
				filterId);
	}

	public String associateTagByIdsAs(String type, String nodeIds,
			String tagName, String filterId) {
		return new TagService(this).associateTagsToNodesJson(type, nodeIds,
				tagName, filterId);
	}

	public String associateTagsByIdsAs(String type, String nodeIds,
			String tagNames, String filterId) {
		return new TagService(this).associateTagsToNodesListJson(type, nodeIds,
				tagNames, filterId);
	}

	public String dissociateTagAs(String type, int nodeId, String tagName,
			String filterId) {
		return new TagService(this).dissociateTagJson(type, nodeId, tagName,
				filterId);
	}

	public String dissociateTagsAs(String type, int nodeId, String tagNames,
			String filterId) {
		return new TagService(this).dissociateTagsJson(type, nodeId, tagNames,
				filterId);
	}

	public String dissociateTagByIdsAs(String type, String nodeIds,
			String tagName, String filterId) {
		return new TagService(this).dissociateTagsFromNodesJson(type, nodeIds,
				tagName, filterId);
	}

	public String dissociateTagsByIdsAs(String type, String nodeIds,
			String tagNames, String filterId) {
		return new TagService(this).dissociateTagsFromNodesListJson(type,
				nodeIds, tagNames, filterId);
	}

	public String clearTagsAs(String type, int nodeId, String filterId) {
		return new TagService(this).clearTagsJson(type, nodeId, filterId);
	}

	/**
	 * Unlike the enum overload, this has no SELF check: every mode string, SELF included, goes to
	 * getNodeTagsJson.
	 */
	public String clearTagsAs(String type, int nodeId, String filterId,
			String mode) {
		return new TagService(this).getNodeTagsJson(type, nodeId, filterId, mode);
	}

	public String clearTagsByIdsAs(String type, String nodeIds, String filterId) {
		return new TagService(this).clearTagsFromNodesJson(type, nodeIds,
				filterId);
	}

	/**
	 * The String association lookups pass no trailing page values, whereas the bean versions
	 * getAssociations and getAssociationsById pass 0 and 0.
	 */
	public String getAssociationsAs(String tagName, boolean filterTags,
			String filterId) {
		return new TagService(this).getTagAssociationsJson(tagName, filterTags,
				filterId);
	}

	public String getAssociationsByIdAs(int tagId, boolean filterTags,
			String filterId) {
		return new TagService(this).getTagAssociationsByIdJson(tagId,
				filterTags, filterId);
	}

	/**
	 * Calls getNodeTagsPageJson, the String counterpart of getAssociatedTags, but passes no page
	 * values, unlike the bean call's 0 and 0.
	 */
	public String getAssociatedTagsAs(String type, int nodeId, String filterId) {
		return new TagService(this).getNodeTagsPageJson(type, nodeId, filterId);
	}
}
