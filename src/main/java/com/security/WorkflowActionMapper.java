package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives, for an object type, the screen that opens its objects ("action") and the permission key
 * of its module ("key"), as the workflow notification links use them. An unknown type gives an
 * empty map.
 */
public class WorkflowActionMapper {

	public Map<String, String> getActionProperties(int objectTypeId) {
		Map<String, String> actionProperties = new HashMap<>();
		// The type id is compared as decimal text, e.g. 5 as "5".
		String typeId = String.valueOf(objectTypeId);
		if (typeId.equals(AMMObjectTypes.SM_SYSTEM_ID) || typeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)
				|| typeId.equals(AMMObjectTypes.SM_TABLE_ID) || typeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			actionProperties.put("action", "systemManager.erwin");
			actionProperties.put("key", "com.ads.mm.permission.sm");
		} else if (typeId.equals(AMMObjectTypes.MM_PROJECT_ID) || typeId.equals(AMMObjectTypes.MM_SUBJECT_ID)
				|| typeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
			actionProperties.put("action", "mappingManager.erwin");
			actionProperties.put("key", "com.ads.mm.permission.mm");
		} else if (ApplicationUtil.isDMPObjectTypeId(typeId)) {
			actionProperties.put("action", "dataMarketplace.erwin");
			actionProperties.put("key", "com.ads.mm.permission.datamarketplace");
		} else if (ApplicationUtil.isBGMObject(objectTypeId)) {
			actionProperties.put("action", "businessGlossaryManager.erwin");
			actionProperties.put("key", "com.ads.mm.permission.bgm");
		}
		// With no match the map is empty, never null.
		return actionProperties;
	}
}
