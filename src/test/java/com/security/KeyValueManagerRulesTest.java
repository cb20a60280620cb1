/*
 * Checks two KeyValueManager paths in the signed-in test session. convertJsonToKeyValueMaps turns
 * a submitted JSON array into ordered maps, filling defaults and numbering catOptionOrder from 1
 * in submission order; addKeyValues then getKeyValues store a combo value and read it back, while
 * its options are read straight from ADS_KEY_VALUE rows that hang off the stored value's id.
 */
package com.security;

import static com.security.RolePermissionRulesTest.column;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The key-value rules of KeyValueManager: how submitted values are read, and a list value stored with its options. */
class KeyValueManagerRulesTest {

	@Test
	void submittedValuesTakeTheirDefaultsAndAKnownUiTypeOnly() throws Exception {
		WebAppTestSupport.signedIn();
		final List<LinkedHashMap<String, String>> maps = new KeyValueManager().convertJsonToKeyValueMaps(
				"[{\"id\":0,\"key\":\"F5Colour\",\"value\":\"red\",\"type\":\"Slider\"},"
						+ "{\"id\":0,\"key\":\"F5Size\",\"value\":\"9\",\"type\":\"Number\",\"published\":\"0\"},"
						+ "{\"id\":0,\"key\":\"F5NoValue\"},{\"id\":0,\"key\":\"F5After\",\"value\":\"x\"}]");
		// a value without "value" ends the reading: what came before stays
		assertEquals(2, maps.size());
		// Slider is not an accepted UI type, so the entry falls back to Text Box; Number is kept
		// as given.
		assertEquals("Text Box", maps.get(0).get("type"));
		assertEquals("1", maps.get(0).get("catOptionOrder"));
		// published defaults to 1 when absent, while the explicit 0 of the second entry is kept.
		assertEquals("1", maps.get(0).get("published"));
		assertEquals("1", maps.get(0).get("pref_type"));
		assertEquals("Number", maps.get(1).get("type"));
		assertEquals("2", maps.get(1).get("catOptionOrder"));
		assertEquals("0", maps.get(1).get("published"));
	}

	@Test
	void aComboValueIsStoredWithItsOptionsUnderIt() throws Exception {
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final KeyValueManager manager = new KeyValueManager(user);
		assertTrue(manager.addKeyValues("990701", AMMObjectTypes.BGM_TERM_ID, "[{\"id\":0,\"key\":\"F5Stage\",\"value\":\"Draft\",\"type\":\"Combo Box\","
				+ "\"combovalues\":[{\"text\":\"Draft\"},{\"text\":\"Final\"}]}]", "Administrator").isRequestSuccess());
		final List<KeyValue> values = manager.getKeyValues("990701", AMMObjectTypes.BGM_TERM_ID, null);
		final KeyValue stage = values.stream().filter(kv -> "F5Stage".equals(kv.getKey())).findFirst().orElseThrow();
		assertEquals("Draft", stage.getValue());
		// Each option is its own ADS_KEY_VALUE row, with the option text as KEY_NAME and the
		// value's id as OBJECT_ID under the key-value object type.
		assertEquals("Draft,Final", column("SELECT LISTAGG(KEY_NAME, ',') WITHIN GROUP (ORDER BY KEY_NAME) FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?",
				stage.getId(), AMMObjectTypes.ADS_KEY_VALUE_ID));
	}
}
