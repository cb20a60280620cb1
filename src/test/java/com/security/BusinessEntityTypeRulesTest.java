/*
 * Adds a business entity type through the service, then follows its entry in
 * ApplicationUtil.businessEntityTypeMap through a rename and a delete. The cache key is the
 * lower-cased name joined to the object type id with an underscore. Between the add and the rename
 * it checks that the filtered listing returns the one row.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** BusinessEntityTypeService: the cache of entity types by name and object type follows adds, renames and deletes. */
class BusinessEntityTypeRulesTest {

	@Test
	void theCacheFollowsTheTypeByNameAndObjectType() throws Exception {
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final BusinessEntityTypeService service = new BusinessEntityTypeService(user);
		// The icon is sent Base64-encoded, and the cache holds the decoded bytes, so the cached
		// value is compared with these original bytes.
		final byte[] icon = "icon-bytes".getBytes(StandardCharsets.UTF_8);
		// OBJECT_TYPE_ID "2" becomes the key's suffix, as in "f5entity_2".
		final JSONObject type = new JSONObject().put("NAME", "F5Entity").put("VALUE", "F5 entity").put("OBJECT_TYPE_ID", "2")
				.put("COLOR", "#111111").put("FG_COLOR", "#eeeeee").put("ICON", Base64.getEncoder().encode(icon));
		final RequestStatus added = service.addBusinessEntityType(type);
		assertTrue(added.isRequestSuccess());
		// The new type's id, as text, for the update and delete calls below.
		final String id = String.valueOf(added.getUserObject());
		// the cache holds the decoded icon under "name_objecttype", lower case
		assertArrayEquals(icon, (byte[]) ((Map) ApplicationUtil.businessEntityTypeMap.get("f5entity_2")).get("ICON"));
		// Filtered by name and object type, the listing holds exactly one row, whose ACTIONS
		// column carries the id.
		final JSONArray listed = BusinessEntityTypeService.listBusinessEntityTypes(new JSONObject().put("NAME", "F5Entity").put("OBJECT_TYPE_ID", "2"));
		assertEquals(1, listed.length());
		assertEquals(id, listed.getJSONObject(0).getString("ACTIONS"));

		// a rename without a new icon moves the entry and keeps the icon
		assertTrue(service.updateBusinessEntityType(new JSONObject().put("ID", id).put("NAME", "F5EntityRenamed").put("VALUE", "F5 entity")
				.put("OBJECT_TYPE_ID", "2").put("COLOR", "#222222").put("FG_COLOR", "#eeeeee")).isRequestSuccess());
		// The entry under the old name is removed, not left beside the new one.
		assertFalse(ApplicationUtil.businessEntityTypeMap.containsKey("f5entity_2"));
		final Map renamed = (Map) ApplicationUtil.businessEntityTypeMap.get("f5entityrenamed_2");
		assertArrayEquals(icon, (byte[]) renamed.get("ICON"));
		assertEquals("#222222", renamed.get("COLOR"));

		assertTrue(service.deleteBusinessEntityType(id).isRequestSuccess());
		assertFalse(ApplicationUtil.businessEntityTypeMap.containsKey("f5entityrenamed_2"));
		// The type is already gone, so a second delete fails.
		assertFalse(service.deleteBusinessEntityType(id).isRequestSuccess());
	}
}
