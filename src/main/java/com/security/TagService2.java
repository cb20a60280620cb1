/*
 * Maintains tags: creates, updates, deletes and looks them up through TagDao, and keeps each tag's
 * category links, associations and history rows in step with those changes. The methods that
 * change tags follow one order. The DAO write runs first, and only if it succeeds are category
 * links saved, associations rebuilt, scope ids turned into display names and a history row written
 * from the tag's string form. Static methods take user details as a parameter. saveTags,
 * updateTagScopes, prepareTagAssociations, saveTagAssociations and isAddTagsPermitted read the
 * userDetails field instead, so they need the one-argument constructor. Bulk imports use
 * prepareTagAssociations to collect association rows and saveTagAssociations to write them, while
 * importAllTags parses JSON tag lists per object and saves all of their associations in one call.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Tag;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.tags.vo.TagVo;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.mm.exportimport.TagDetails;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class TagService2 {
	/**
	 * Supplies the user id for history rows and the subject for permission checks in the instance
	 * methods; only the one-argument constructor sets it.
	 */
	public UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TagService2.class);

	public TagService2(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null, so only the static methods, addOrUpdateTag and
	 * getAssignedTagsByObjectId can run on an instance built this way.
	 */
	public TagService2() {
	}

	/**
	 * Inserts the tag, then links it to each comma-separated object type id in objTypeIds. The new
	 * tag id comes back as the status user object and is used as a string for the links and as an
	 * int for history. For example, "-1,7" gives the scope names ["All", name of type 7].
	 */
	public static RequestStatus saveTag(TagVo tagVo, String objTypeIds, UserDetails userDetails) {
		RequestStatus status = new RequestStatus();
		TagDao dao = new TagDao();

		try {
			// The assignment replaces the fresh status with the one from addTag, so the caller
			// receives the DAO's result and the new tag id.
			if ((status = dao.addTag(tagVo)).isRequestSuccess()) {
				String objTypeId = AMMObjectTypes.TAG_ID;
				// Arrays.asList gives a fixed-size list. It holds one empty string when objTypeIds
				// is empty.
				List<String> categoryTypeSelections = Arrays.asList(objTypeIds.split(","));
				CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
				// The last argument carries the tag's earlier scope ids in updateTag; it is null
				// here because the tag has only just been inserted.
				linkDeleter.saveCategoryLinks(status.getUserObject() + "", objTypeId, "-1", categoryTypeSelections, null);
				List<String> scopes = new ArrayList<>();
				String objectName;
				// "-1" is shown as "All"; any other id is looked up by name, and a lookup that
				// yields "-1" is left out of the list.
				for (String scopeIds : categoryTypeSelections) {
					if ("-1".equals(scopeIds)) {
						objectName = "All";
					} else {
						objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, scopeIds);
					}
					if (!"-1".equals(objectName)) {
						scopes.add(objectName);
					}
				}
				// Swaps the ids on the caller's TagVo for display names so the history text below
				// shows readable scopes.
				tagVo.setScopeIds(scopes);

				HistoryDao.saveHistory(DatabaseUtil.ACTION_ADD, tagVo.toString(), (int) status.getUserObject(),
						Integer.parseInt(AMMObjectTypes.TAG_ID), userDetails.getUserId());
			} else {
				status.setRequestSuccess(false);
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return status;
	}

	public static JSONArray getTagsAsJson(String objectType) {
		TagDao dao = new TagDao();
		return dao.getObjectTypeTags(objectType);
	}

	/**
	 * Updates a tag and replaces its category links with the comma-separated ids in categories.
	 * When publish is true and the tag had scopes, it also rebuilds associations for a computed
	 * set of category ids. It then re-reads the tag to write history and recomputes data value
	 * scores for assets that were associated before the update. Any exception is logged and
	 * reported as a failed status.
	 */
	public static RequestStatus updateTag(TagVo tagVo, String categories, boolean publish, UserDetails userDetails) {
		RequestStatus status = new RequestStatus();
		TagDao dao = new TagDao();
		try {
			// Read before the update so the score recompute at the end covers the assets
			// associated at that moment.
			Map<Integer, List<Integer>> dataValueDetails = DataValueScoreService
					.getAssociatedBGMAssets(tagVo.getId(), Integer.parseInt(AMMObjectTypes.TAG_ID));
			// Stored tag as it was before this update; its scope ids drive both the link
			// replacement and the association rebuild.
			TagVo obfTagVo = dao.getTag(tagVo.getId());
			List<String> linkedCategoryIds = obfTagVo.getScopeIds();
			List<String> defaultCategories = new ArrayList<>();

			if ((status = dao.updateTag(tagVo)).isRequestSuccess()) {
				String objTypeId = AMMObjectTypes.TAG_ID;
				List<String> categoryTypeSelections = Arrays.asList(categories.split(","));
				CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
				linkDeleter.saveCategoryLinks(status.getUserObject() + "", objTypeId, "-1", categoryTypeSelections,
						linkedCategoryIds);

				// Runs only when the new selection is a specific list rather than exactly "-1".
				if (publish && !CollectionUtils.isEmpty(linkedCategoryIds) && (!"-1".equals(categories))) {
					AssociationStore associationStore = new AssociationStore();
					CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader(userDetails);
					List<CustomTypeForm> customTypeForms = customTypeFormLoader.findCustomTypes(false, "ENABLED");
					Map<String, String> modLabels = customTypeFormLoader.getModuleLabels();
					// Picks the ids as follows. An unpublished tag whose old scope was "-1" gets
					// every enabled custom type. A published tag with specific old scopes gets the
					// old ids missing from the new selection, e.g. old [3,5,8] and new "5" give
					// [3,8]. A published tag whose old scope was "-1" gets the enabled custom
					// types plus the module label keys, less the new selection.
					if (tagVo.isIsPublished() || "-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
						if (!tagVo.isIsPublished() && "-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
							for (CustomTypeForm customTypeForm : customTypeForms) {
								defaultCategories.add(customTypeForm.getObjectTypeId() + "");
							}
						} else if (!"-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
							for (String cts : linkedCategoryIds) {
								if (!(categoryTypeSelections.contains(cts))) {
									defaultCategories.add(cts);
								}
							}
						} else {
							for (CustomTypeForm customTypeForm : customTypeForms) {
								if (!(categoryTypeSelections.contains(customTypeForm.getObjectTypeId() + ""))) {
									defaultCategories.add(customTypeForm.getObjectTypeId() + "");
								}
							}
							for (Map.Entry<String, String> entry : modLabels.entrySet()) {
								if (!(categoryTypeSelections.contains(entry.getKey()))) {
									defaultCategories.add(entry.getKey());
								}
							}
						}
					} else {
						// An unpublished tag with specific old scopes keeps its old ids unchanged.
						defaultCategories = linkedCategoryIds;
					}
					associationStore.saveAssociationsForIds(defaultCategories, tagVo.getId() + "", objTypeId);
				} else if (publish && !CollectionUtils.isEmpty(linkedCategoryIds) && "-1".equals(categories)
						&& !tagVo.isIsPublished()) {
					// Runs when the new selection is exactly "-1", the tag is not published and it
					// had scopes. The list is every enabled custom type id plus ten fixed built-in
					// type ids.
					AssociationStore associationStore = new AssociationStore();
					CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader(userDetails);
					List<CustomTypeForm> customTypeForms = customTypeFormLoader.findCustomTypes(false, "ENABLED");
					List<String> defaultLinkedCategories = new ArrayList<>(customTypeForms.size());
					for (CustomTypeForm customTypeForm : customTypeForms) {
						defaultLinkedCategories.add(customTypeForm.getObjectTypeId() + "");
					}
					// updateTagScopes appends the same ten fixed ids; keep both lists in step.
					defaultLinkedCategories.add(AMMObjectTypes.SM_SYSTEM_ID);
					defaultLinkedCategories.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
					defaultLinkedCategories.add(AMMObjectTypes.SM_TABLE_ID);
					defaultLinkedCategories.add(AMMObjectTypes.SM_COLUMN_ID);
					defaultLinkedCategories.add(AMMObjectTypes.MM_PROJECT_ID);
					defaultLinkedCategories.add(AMMObjectTypes.MM_SUBJECT_ID);
					defaultLinkedCategories.add(AMMObjectTypes.MM_MAPPING_ID);
					defaultLinkedCategories.add(AMMObjectTypes.BGM_TERM_ID);
					defaultLinkedCategories.add(AMMObjectTypes.BGM_RULE_ID);
					defaultLinkedCategories.add(AMMObjectTypes.BGM_POLICY_ID);
					associationStore.saveAssociationsForIds(defaultLinkedCategories, tagVo.getId()+"", objTypeId);
				}
				// Re-reads by the id in the status so the scope names reflect what was stored, not
				// what the caller passed in.
				TagVo tagVo2 = dao.getTag((int) status.getUserObject());
				List<String> scopeIds = tagVo2.getScopeIds();
				List<String> scopes = new ArrayList<>();
				String objectName;
				// A null scope list leaves the names empty.
				if (scopeIds != null) {
					for (String scopeId : scopeIds) {
						if ("-1".equals(scopeId)) {
							objectName = "All";
						} else {
							objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, scopeId);
						}
						if (!"-1".equals(objectName)) {
							scopes.add(objectName);
						}
					}
				}
				tagVo.setScopeIds(scopes);

				HistoryDao.saveHistory(DatabaseUtil.ACTION_UPDATE, tagVo.toString(), (int) status.getUserObject(),
						Integer.parseInt(objTypeId), userDetails.getUserId());

				// The map was read before the update, so it is empty only when no assets were
				// associated then.
				if (!dataValueDetails.isEmpty()) {
					// update dmp data value score
					DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(dataValueDetails, null, false);
				}
			} else {
				status.setRequestSuccess(false);
			}
		} catch (RelationshipDetailNotFoundException | DaoException | IllegalArgumentException e) {
			logger.error(e.getMessage());
			status.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(e.getMessage());
			status.setRequestSuccess(false);
		}
		return status;
	}

	/**
	 * Loads all tags without paging, unlike getTagsPage.
	 */
	public static List<TagVo> getAllTags() {
		TagDao dao = new TagDao();
		List<TagVo> tagLst = dao.loadAllTags(false, 0, 0);
		// Sorted by upper-cased name so the order ignores case. loadAllTags logs a failed query
		// and returns the tags read so far.
		if (tagLst.size() > 1) {
			Collections.sort(tagLst, (TagVo o1, TagVo o2) -> o1.getName().toUpperCase()
					.compareTo(o2.getName().toUpperCase()));
		}
		return tagLst;
	}

	/**
	 * Returns null rather than an empty list when the query throws SQLException.
	 */
	public static List<TagVo> getTagsForUser(UserDetails userDetails, String objectTypeId) {
		TagDao dao = new TagDao();
		List<TagVo> tagLst = null;
		try {
			tagLst = dao.loadAllTagsForDashboard2(userDetails, objectTypeId);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		return tagLst;
	}

	public static TagVo getTagById(int id) {
		TagDao dao = new TagDao();
		return dao.getTag(id);
	}

	/**
	 * tagIds must hold a single integer id. Any exception, including a failed parse, is only
	 * logged, and the method returns the status it held at that point.
	 */
	public static RequestStatus deleteTag(String tagIds) {
		RequestStatus status = new RequestStatus();
		TagDao dao = new TagDao();
		try {
			// The scope ids and the associated assets are read before the delete so that they are
			// still available afterward.
			TagVo oriTagVo = dao.getTag(Integer.parseInt(tagIds));
			List<String> linkedCategoryIds = oriTagVo.getScopeIds();
			Map<Integer, List<Integer>> dataValueDetails = DataValueScoreService
					.getAssociatedBGMAssets(Integer.parseInt(tagIds), Integer.parseInt(AMMObjectTypes.TAG_ID));
			if ((status = dao.deleteTag(Integer.parseInt(tagIds))).isRequestSuccess()) {
				String objTypeId = AMMObjectTypes.TAG_ID;
				// deleting the category links
				CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
				linkDeleter.deleteCategoryLinks(tagIds, objTypeId);

				if (!CollectionUtils.isEmpty(linkedCategoryIds)) {
					AssociationStore associationStore = new AssociationStore();
					// A lone "-1" scope expands to every enabled custom type id. No built-in type
					// ids are added here, and the loader gets no user details.
					if ("-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
						CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader();
						List<CustomTypeForm> customTypeForms = customTypeFormLoader.findCustomTypes(false, "ENABLED");
						linkedCategoryIds = new ArrayList<>(customTypeForms.size());
						for (CustomTypeForm customTypeForm : customTypeForms) {
							linkedCategoryIds.add(customTypeForm.getObjectTypeId() + "");
						}
					}
					associationStore.saveAssociationsForIds(linkedCategoryIds, tagIds,
							objTypeId);
				}

				// update dmp data value score
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(dataValueDetails, null, false);
			} else {
				status.setRequestSuccess(false);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return status;
	}

	/**
	 * Finds an existing tag whose name equals the trimmed tagName, ignoring case; if several
	 * match, the last one wins. If there is no match, it saves a new published tag, stores the
	 * name untrimmed and uses objTypeId as its scope. If there is a match, it adds objTypeId to
	 * the scopes, publishes the tag and calls updateTag with publish false, so associations are
	 * not rebuilt. On success the status message becomes "true".
	 */
	public final RequestStatus addOrUpdateTag(String tagName, String objTypeId, UserDetails userDetails) {
		List<TagVo> tagList = getAllTags();
		TagVo tagObj = null;
		TagVo tag = new TagVo();

		for (TagVo tagVo : tagList) {
			if (tagVo.getName().equalsIgnoreCase(tagName.trim())) {
				tagObj = tagVo;
			}
		}

		RequestStatus status;
		if (tagObj == null) {
			tag.setName(tagName);
			tag.setDescription("");
			tag.setIsPublished(true);
			if ((status = saveTag(tag, objTypeId, userDetails)).isRequestSuccess()) {
				status.setStatusMessage(status.isRequestSuccess() + "");
			}
		} else {
			// Integer.valueOf throws NumberFormatException for a non-numeric objTypeId, and
			// nothing here catches it. Example: scopes [4] and objTypeId "9" give "4,9"; scopes
			// containing -1 stay unchanged.
			List<Integer> scopes = tagObj.getScopeTypeIds();
			if (!scopes.contains(Integer.valueOf(objTypeId)) && !scopes.contains(-1)) {
				scopes.add(Integer.valueOf(objTypeId));
			}
			String newScopes = StringUtils.join(scopes, ",");
			tagObj.setIsPublished(true);

			newScopes = StringUtils.isEmpty(newScopes) ? null : newScopes;
			if ((status = updateTag(tagObj, newScopes, false, userDetails)).isRequestSuccess()) {
				status.setStatusMessage(status.isRequestSuccess() + "");
			}
		}
		return status;
	}

	/**
	 * Maps each object id to a JSON array of its tags' JSON text. Tag ids that
	 * getTagsAsJson(typeId) does not return are dropped, and objects left with no tags are absent
	 * from the map. On any exception the map built so far is returned after logging.
	 */
	public final HashMap<Integer, JSONArray> getAssignedTagsByObjectId(List<Integer> objectids, String typeId,
			Connection connection, boolean delAss) {
		HashMap<Integer, JSONArray> idsWithtagsMap = new HashMap<>();
		AssociationStore as = new AssociationStore();
		try {
			HashMap<Integer, List<String>> tagIdsByObjectId = new AssociationNodeLoader(as.userDetails)
					.getAssociationTargetIdsBySourceIds(objectids, typeId, AMMObjectTypes.TAG_ID, connection, true);
			if (!tagIdsByObjectId.isEmpty()) {
				JSONArray tagslst = getTagsAsJson(typeId);
				HashMap<String, String> tagJsonById = new HashMap<>();
				for (int i = 0; i < tagslst.length(); i++) {
					// Keyed by the "id" field as a string; a later element with the same id
					// replaces an earlier one.
					tagJsonById.put(tagslst.getJSONObject(i).getString("id"), tagslst.getJSONObject(i).toString());
				}
				for (int objectid : tagIdsByObjectId.keySet()) {
					List<String> tagids = tagIdsByObjectId.get(objectid);
					JSONArray objectTags = new JSONArray();
					for (String id : tagids) {
						if (tagJsonById.get(id) != null) {
							// Puts the serialized text, so the array holds strings rather than
							// nested JSON objects.
							objectTags.put(tagJsonById.get(id));
						}
					}
					if (objectTags.length() > 0) {
						idsWithtagsMap.put(objectid, objectTags);
					}
				}

			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAssignedTagsByObjectId method", e);
		}
		return idsWithtagsMap;
	}

	/**
	 * Copies every tag associated with the source object onto the target object, then returns null
	 * in all cases. Only failures while saving are caught and logged; the lookup is outside the
	 * try.
	 */
	public static String associateTags(String sourceId, String sourceTypeId, String targetId, String targetTypeId) {
		AssociationStore as = new AssociationStore();
		List<String> tgs = as.findAssociatedIds(sourceId, sourceTypeId, AMMObjectTypes.TAG_ID, null, false);
		if (!tgs.isEmpty()) {
			try {
				as.saveAssociationsForList(targetId, targetTypeId, tgs, AMMObjectTypes.TAG_ID, "");
			} catch (Exception e) {
				logger.error("Exception Occured in associateSourceObjectTagsToTargetObject method", e);
			}
		}
		return null;
	}

	public static int countTags(String name) {
		TagDao dao = new TagDao();
		return dao.getTagId(name);
	}

	public static Tag getTagByName(String name) {
		TagDao dao = new TagDao();
		return dao.getTagByName(name);
	}

	/**
	 * 
	 * @param tagsIds list of tag ids
	 * @return request status
	 */
	public static RequestStatus deleteTagsByIds(List<Integer> tagsIds) {
		TagDao dao = new TagDao();
		return dao.deleteTags(tagsIds);
	}

	/**
	 * Bulk-inserts the tags and writes their generated ids back onto the caller's Tag objects. It
	 * then saves each tag's category links, replaces its scope ids with display names and records
	 * history under the userDetails field. Every tag needs a non-null scope list. A DaoException
	 * is logged and the current status is returned.
	 */
	public final RequestStatus saveTags(List<Tag> tags) {
		RequestStatus status = new RequestStatus();
		TagDao dao = new TagDao();
		try {
			if ((status = dao.addTags(tags)).isRequestSuccess()) {
				List<String> tagNames = tags.stream().map(Tag::getName).collect(Collectors.toList());
				// Read back case-insensitively; a tag whose trimmed name is " Finance " takes the
				// id of the stored "finance". If several stored tags match, the last one's id
				// wins.
				List<Tag> newTags = TagService2.getTagsByNames(tagNames, false);
				tags.forEach(
						tag -> newTags.stream().filter(tag2 -> tag.getName().trim().equalsIgnoreCase(tag2.getName()))
								.forEachOrdered(tag2 -> tag.setId(tag2.getId())));
				CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
				int objTypeId = Integer.parseInt(AMMObjectTypes.TAG_ID);
				List<String> categoryTypeSelections;
				String objectName;
				Tag tmptag;
				for (Tag tag : tags) {
					tmptag = tag;
					categoryTypeSelections = tmptag.getScopeObjectTypes();
					String tagId = Integer.toString(tmptag.getId());
					linkDeleter.saveCategoryLinks(tagId, AMMObjectTypes.TAG_ID, "-1", categoryTypeSelections, null);
					List<String> scopes = new ArrayList<>();
					for (String scopeIds : categoryTypeSelections) {
						if ("-1".equals(scopeIds)) {
							objectName = "All";
						} else {
							objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, scopeIds);
						}
						if (!"-1".equals(objectName)) {
							scopes.add(objectName);
						}
					}
					// Changes the caller's Tag, so its scope list holds names and not ids after
					// this call.
					tmptag.setScopeObjectTypes(scopes);
					HistoryDao.saveHistory(DatabaseUtil.ACTION_ADD, tmptag.toString(), tmptag.getId(), objTypeId,
							userDetails.getUserId());
				}
			} else {
				status.setRequestSuccess(false);
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return status;
	}

	/**
	 * Bulk-updates the tags, then for each tag replaces its category links and, when
	 * isSettingScope is set, rebuilds its associations. It applies the same choice of ids as
	 * updateTag, but reads the tag's own scope list instead of a comma string. The status from
	 * updateTags is returned even if it reports failure, because the loop runs regardless. An
	 * exception stops the loop, so tags processed before it keep their changes.
	 */
	public final RequestStatus updateTagScopes(List<Tag> tags, boolean isSettingScope) {
		RequestStatus status;
		CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
		AssociationStore associationStore = new AssociationStore();
		CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader(userDetails);
		TagDao dao = new TagDao();
		int objTypeId = Integer.parseInt(AMMObjectTypes.TAG_ID);
		status = dao.updateTags(tags);

		Tag tag;
		String tagId;
		try {
			for (Tag tag2 : tags) {
				tag = tag2;
				// Read after the bulk update has run, so linkedCategoryIds are whatever scope ids
				// the store holds at this point.
				TagVo oriTagVo = dao.getTag(tag.getId());
				tagId = tag.getId() + "";
				List<String> linkedCategoryIds = oriTagVo.getScopeIds();
				linkDeleter.saveCategoryLinks(tagId, AMMObjectTypes.TAG_ID, "-1", tag.getScopeObjectTypes(),
						linkedCategoryIds);
				// Same choice as in updateTag: unpublished with old "-1" gives all custom types;
				// published with specific old ids gives the old ids not reselected; published with
				// old "-1" gives custom types plus module keys, less the selection; otherwise the
				// old ids are used.
				if (isSettingScope && !CollectionUtils.isEmpty(linkedCategoryIds)
						&& !tag.getScopeObjectTypes().contains("-1")) {
					List<String> linkedObjIds = new ArrayList<>();
					List<CustomTypeForm> customTypeForms = customTypeFormLoader.findCustomTypes(false, "ENABLED");
					Map<String, String> modLabels = customTypeFormLoader.getModuleLabels();
					if (tag.isPublished() || "-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
						if (!tag.isPublished() && "-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
							for (CustomTypeForm customTypeForm : customTypeForms) {
								linkedObjIds.add(customTypeForm.getObjectTypeId() + "");
							}
						} else if (!"-1".equals(StringUtils.join(linkedCategoryIds, ","))) {
							for (String catId : linkedCategoryIds) {
								if (!(tag.getScopeObjectTypes().contains(catId))) {
									linkedObjIds.add(catId);
								}
							}
						} else {
							for (CustomTypeForm customTypeForm : customTypeForms) {
								if (!(tag.getScopeObjectTypes().contains(customTypeForm.getObjectTypeId() + ""))) {
									linkedObjIds.add(customTypeForm.getObjectTypeId() + "");
								}
							}
							for (Map.Entry<String, String> entry : modLabels.entrySet()) {
								if (!(tag.getScopeObjectTypes().contains(entry.getKey()))) {
									linkedObjIds.add(entry.getKey());
								}
							}
						}
					} else {
						linkedObjIds = linkedCategoryIds;
					}
					associationStore.saveAssociationsForIds(linkedObjIds, tagId, AMMObjectTypes.TAG_ID);
				} else if (isSettingScope && !CollectionUtils.isEmpty(linkedCategoryIds)
						&& tag.getScopeObjectTypes().contains("-1") && !tag.isPublished()) {
					List<CustomTypeForm> customTypeForms = customTypeFormLoader.findCustomTypes(false, "ENABLED");
					List<String> linkedObjects = new ArrayList<>(customTypeForms.size());
					for (CustomTypeForm customTypeForm : customTypeForms) {
						linkedObjects.add(customTypeForm.getObjectTypeId() + "");
					}
					linkedObjects.add(AMMObjectTypes.SM_SYSTEM_ID);
					linkedObjects.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
					linkedObjects.add(AMMObjectTypes.SM_TABLE_ID);
					linkedObjects.add(AMMObjectTypes.SM_COLUMN_ID);
					linkedObjects.add(AMMObjectTypes.MM_PROJECT_ID);
					linkedObjects.add(AMMObjectTypes.MM_SUBJECT_ID);
					linkedObjects.add(AMMObjectTypes.MM_MAPPING_ID);
					linkedObjects.add(AMMObjectTypes.BGM_TERM_ID);
					linkedObjects.add(AMMObjectTypes.BGM_RULE_ID);
					linkedObjects.add(AMMObjectTypes.BGM_POLICY_ID);
					associationStore.saveAssociationsForIds(linkedObjects, tagId, AMMObjectTypes.TAG_ID);
				}
				List<String> scopes = new ArrayList<>();
				List<String> scopeIds = tag.getScopeObjectTypes();
				String objectName;
				// The check is on the stored ids while the loop reads the tag's own list. When the
				// stored ids are null, the tag's scope list ends up empty.
				if (linkedCategoryIds != null) {
					for (String scopeId : scopeIds) {
						if ("-1".equals(scopeId)) {
							objectName = "All";
						} else {
							objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, scopeId);
						}
						if (!"-1".equals(objectName)) {
							scopes.add(objectName);
						}
					}
				}
				tag.setScopeObjectTypes(scopes);
				HistoryDao.saveHistory(DatabaseUtil.ACTION_UPDATE, tag.toString(), tag.getId(), objTypeId,
						userDetails.getUserId());

			}
		} catch (RelationshipDetailNotFoundException | IllegalArgumentException e) {
			logger.error(e.getMessage());
			status.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(e.getMessage());
			status.setRequestSuccess(false);
		}

		return status;
	}

	public static List<Tag> getTagsByIds(List<Integer> tagIds, int infraVersionId, int infraRelType) {
		TagDao dao = new TagDao();
		return dao.getTags(tagIds, infraVersionId, infraRelType);
	}

	/**
	 * An empty id list returns an empty map without a DAO call.
	 */
	public static Map<Integer, Tag> getTagMapByIds(List<Integer> tagIds) {
		Map<Integer, Tag> tagMapById = new HashMap<>();
		if (tagIds.isEmpty()) {
			return tagMapById;
		}
		TagDao dao = new TagDao();
		tagMapById = dao.getTagsById(tagIds);
		return tagMapById;
	}

	/**
	 * Same loader as getAllTags with paging on; the result is not sorted.
	 */
	public static List<TagVo> getTagsPage(int offset, int batchSize) {
		TagDao dao = new TagDao();
		return dao.loadAllTags(true, offset, batchSize);
	}

	public static RequestStatus saveTagsByNames(List<String> tagNames, List<Integer> dependentTagIds) {
		TagDao dao = new TagDao();
		return dao.clearTags(tagNames, dependentTagIds);
	}

	public static RequestStatus updateTagMode(int scopeObjId, int objTypeId, APIConstants.Mode mode) {
		TagDao dao = new TagDao();
		return dao.clearTagsForNode(scopeObjId, objTypeId, mode);
	}

	public static List<Association> getTagAssociations(int tagId, int objTypeId, int infraVersionId) {
		TagDao dao = new TagDao();
		return dao.getAssociationsById(tagId, objTypeId, infraVersionId);
	}
	
	public static List<Tag> searchTags(List<String> tagNames, List<Integer> scopedIds, int offset,
			int batchSize) {
		TagDao dao = new TagDao();
		return dao.getAssociatedTags(tagNames, scopedIds, offset, batchSize);
	}
	
	public static Map<Integer, List<Tag>> getTagsGroupedByObject(List<String> tagNames, List<Integer> tagIds, int offset,
			int batchSize) {
		TagDao dao = new TagDao();
		return dao.getAssociatedTagsByMap(tagNames, tagIds, offset, batchSize);
	}

	public static JSONArray getTagsJsonByNames(List<String> tagNames) {
		TagDao dao = new TagDao();
		return dao.getObjectTypeListTags(tagNames);
	}
	public static List<Tag> getTagsByNames(List<String> tagNames, boolean caseSensitive) {
		TagDao dao = new TagDao();
		return dao.getTagsByNames(tagNames, caseSensitive);
	}
	public static HashMap<Integer, List<Tag>> getTagsByObjectType(int infraVersionId, String infraRelationType) {
		TagDao dao = new TagDao();
		return dao.getMetadataTags(infraVersionId, infraRelationType);
	}
	
	/**
	 * Creates missing tags when permitted, publishes unpublished tags, updates the
	 * category links of tags not scoped to the object type and collects an
	 * association row for every known tag of each object.
	 * 
	 * @param allTags tags per object id
	 * @param objectType object type id of the objects
	 * @param rowsToAdd receives the association rows
	 */
	public final void prepareTagAssociations(HashMap<Integer, List<Tag>> allTags, String objectType, List<AssociationRecord> rowsToAdd) {
		TagDao dao = new TagDao(userDetails);
		// Keyed by upper-cased name, so every lookup below must upper-case the name as well.
		HashMap<String, Tag> dbTags = dao.getAllTags2();

		// Only a user with this permission has unpublished existing tags published.
		boolean isTagMaintainer = AppSecurity.isPermitted("com.ads.master", userDetails);
		// Decides whether tags missing from the store may be created for this object type.
		boolean isPermitted = isAddTagsPermitted(objectType);

		HashMap<String, Tag> newTags = new HashMap<>();
		
		List<Integer> deleted = new ArrayList<>();
		List<Integer> published = new ArrayList<>();
		
		for (Map.Entry<Integer, List<Tag>> objTags : allTags.entrySet()) {
			List<Tag> object_tags = objTags.getValue();
			for (Tag tag : object_tags) {
				// New tags are collected by upper-cased name, so "PII" and "pii" become one tag
				// and the last one seen is kept.
				Tag dbTag = dbTags.get(tag.getName().toUpperCase());
				if (dbTag == null) {
					tag.setDescription("");
					tag.setPublished(true);
					tag.setScopeObjectTypes(Collections.singletonList(objectType));
					newTags.put(tag.getName().toUpperCase(), tag);
					// Skips the publish check, because a new tag is saved as published.
					continue;
				} else if (!dbTag.getScopeObjectTypes().contains("-1") && !dbTag.getScopeObjectTypes().contains(objectType)) {
					if (!deleted.contains(dbTag.getId()))
						deleted.add(dbTag.getId());
				}  
				if (!published.contains(dbTag.getId()) && !dbTag.isPublished() && isTagMaintainer)
					published.add(dbTag.getId());
			}
		}
		// Without permission the new tags are not saved, and their names stay missing from dbTags,
		// so the second pass makes no rows for them.
		if (!newTags.isEmpty() && isPermitted) {
			saveTags(new ArrayList<Tag>(newTags.values()));
			// Reloaded so that the tags just saved are found with their ids.
			dbTags = dao.getAllTags2();
		}

		if (!published.isEmpty()) {
			dao.publishTags(published, true);
		}
		
		if (!deleted.isEmpty()) {
			CategoryLinkDeleter linkDeleter = new CategoryLinkDeleter();
			linkDeleter.updateCategoryLinks(deleted, Collections.singletonList(Integer.parseInt(objectType)));
		}
		
		
		// Second pass: one row per object and known tag, with the object as source and the tag as
		// target; rows go into the caller's list.
		for (Map.Entry<Integer, List<Tag>> objTags : allTags.entrySet()) {
			String objectId = String.valueOf(objTags.getKey());
			List<Tag> object_tags = objTags.getValue();
			for (Tag tag : object_tags) {
				Tag dbTag = dbTags.get(tag.getName().toUpperCase());
				if (dbTag != null) {
					AssociationRecord row = new AssociationRecord();
					row.sourceId = objectId;
					row.sourceTypeId = objectType;
					row.targetId = String.valueOf(dbTag.getId());
					row.targetTypeId = AMMObjectTypes.TAG_ID;
					rowsToAdd.add(row);
				}
			}
		}
	}

	/**
	 * Writes the collected rows on the given connection. Exceptions are logged by message only and
	 * not rethrown, so the caller cannot see a failure.
	 */
	public final void saveTagAssociations(List<AssociationRecord> rows, Connection connection, boolean isBulkSave) {
		TagDao dao = new TagDao(userDetails);
		try
		{
			dao.saveTagsRelatedAssociationData2(rows, connection, isBulkSave);
		}
		catch (Exception e)
		{
			logger.error("Exception occured in Method : saveTagsRelatedAssociationData : {}", e.getMessage());
		}
	}

	
	/**
	 * For each item it parses the JSON tag list, saves the tags whose upper-cased names are not
	 * yet stored, and then looks up all of the item's tags by name to get their ids. Mapping items
	 * take the mapping's id as their object id. Associations for every item are saved in one call
	 * after the loop. Any exception ends the whole import: tags already created stay, but no
	 * associations are saved, and the failure is logged and recorded.
	 */
	public final void importAllTags(List<TagDetails> tags, Map<String, Mapping> mappingMap, boolean isSisApp, MappingOptions.OPERATION selectedOperation)
	{
		try
		{
			List<TagDetails> tList = new ArrayList<>();
			for (TagDetails item : tags) {
				List<Tag> tagList = new ArrayList<>();
				if (item.getTagsString() != null && !item.getTagsString().isEmpty()) {
					ObjectMapper mapper = new ObjectMapper();
					TypeReference<List<Tag>> tagListType = new TypeReference<List<Tag>>() {
					};
					tagList = mapper.readValue(item.getTagsString(), tagListType);
				}
				// An item with a null, empty or empty-array tag string produces no entry.
				if (!tagList.isEmpty()) {
					List<String> dbTagNames = new ArrayList<>();
					// Reloaded for every item so that tags created for earlier items count as
					// existing.
					List<TagVo> allTags = getAllTags();
					
					if (allTags != null && !allTags.isEmpty()) {
						for (TagVo eachtag : allTags) {
							dbTagNames.add(eachtag.getName().toUpperCase());
						}
					}
					List<Tag> newTags = tagList.stream()
							.filter(currentTag -> !dbTagNames.contains(currentTag.getName().toUpperCase()))
							.collect(Collectors.toList());
					
					// When every tag already exists, newTags is empty. The item goes on only if
					// addTags reports success for an empty list.
					RequestStatus requestStatus = saveTags(newTags);

					if (requestStatus.isRequestSuccess()) {
						List<String> tagNames = tagList.stream().map(Tag::getName).collect(Collectors.toList());
						List<Tag> existTags = TagService2.getTagsByNames(tagNames, false);
						List<String> tagIds = existTags.stream().map(tag-> String.valueOf(tag.getId())).collect(Collectors.toList());
						if (AMMObjectTypes.MM_MAPPING_ID.equals(item.getObjectTypeId())) {
							// mappingMap must hold every mapping item's key. The item is skipped
							// when its map was neither inserted nor updated, or when the operation
							// is APPEND and the map already existed.
							if (!mappingMap.get(item.getMapUniqueKey()).getMappingDetails().getOverview().isMapInsertedUpdated() || (selectedOperation.equals(MappingOptions.OPERATION.APPEND) && mappingMap.get(item.getMapUniqueKey()).getMappingDetails().getOverview().isMapExist())) {
								continue;
							} else {
								item.setObjectId(mappingMap.get(item.getMapUniqueKey()).getMappingDetails().getOverview().getMapId());
							}
						}
						tList.add(new TagDetails(item.getObjectId(), item.getObjectTypeId(), tagIds));
					}
				}
			}
			AssociationStore as = new AssociationStore();
			as.saveTagAssociations(tList, true);	
			
		}catch (Exception e)
		{
			logger.error("Exception Occured in importAllTags method", e);
			ImportMMProjectHelper.rmHistoryLog("ImportAllTagsFailed", String.format("Import All Tags Failed : %s", e.getMessage()));
		}
	}

	
	/**
	 * Chooses the permission key by object type and checks it for the userDetails field. Data
	 * marketplace object types use their own key; term, policy, rule and custom glossary types
	 * share one; every other type uses the last. Any exception gives false.
	 */
	private boolean isAddTagsPermitted(String infraTypeId) {

		boolean isAddTagsPermitted = false;
		try {
			boolean isBgmCustomObject = ApplicationUtil.isBGMCustomObject(String.valueOf(infraTypeId));
			boolean isDmpObject = ApplicationUtil.isDMPObjectTypeId(String.valueOf(infraTypeId));
			String permisionKey;

			if (isDmpObject) {
				permisionKey = "com.ads.mm.permission.datamarketplace.addnewtags";
			} else {
				if (infraTypeId.equals(AMMObjectTypes.BGM_TERM_ID)
						|| infraTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)
						|| infraTypeId.equals(AMMObjectTypes.BGM_RULE_ID) || isBgmCustomObject) {
					permisionKey = "com.ads.mm.permission.bgm.addnewtags";
				} else {
					permisionKey = "com.ads.mm.permission.sm.addnewtags";
				}
			}

			if (!permisionKey.isEmpty()) {
				isAddTagsPermitted = ApplicationUtil.isRoleOrUserPermitted( "-1",
						infraTypeId,permisionKey,userDetails);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : isAddTagsPermitted : {}", e.getMessage());
		}

		return isAddTagsPermitted;
	}
}
