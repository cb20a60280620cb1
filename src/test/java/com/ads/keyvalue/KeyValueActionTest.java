/*
 * Tests the key-value endpoints through MockMvc, all as one signed-in session. Requests go out
 * through call, which sends its varargs as name/value pairs. Writes mostly go through configure,
 * and reads come back through getKeyValueConfig, parsed with Jackson by list, id and inGroup.
 * Later steps in a test often need ids that an earlier write created, so a test reads them back
 * with id or idIn before it edits, deletes or nests keys. Results come either from the
 * responseText request attribute or from the response body, depending on the endpoint.
 */
package com.ads.keyvalue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.spring.WebAppTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Key values (extended properties) of an object through KeyValueAction, behind the licence check. */
class KeyValueActionTest {

	/** Extended properties hang on a system (type 1) by its id; no system row is needed. */
	private static final String SYSTEM = "1";
	/**
	 * Set once before any test and reused by every request, so session attributes such as the held
	 * sub key values or the uploaded rows stay from one call to the next.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		// Runs once for the class, so this sign-in is the only one; every later call depends on it
		// having succeeded.
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Reads the varargs as name, value, name, value. For example call(p, "kid", "5",
	 * "objectTypeId", "1") adds two parameters; an odd count fails on params[i + 1].
	 */
	private static MvcResult call(final String path, final String... params) throws Exception {
		// Every call here is a POST asking for JSON; the export and upload screens build their own
		// GET or multipart requests instead.
		final MockHttpServletRequestBuilder request = post(path).accept(MediaType.APPLICATION_JSON);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The path is passed again next to the request, because the helper receives it separately
		// from the builder.
		return WebAppTestSupport.perform(session, request, path);
	}

	private static String text(final MvcResult result) {
		// String.valueOf turns a missing attribute into the text "null", which some tests assert
		// on directly.
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	/** The keys listed on an object, in their order, as "key=value". */
	private static List<String> list(final String objectTypeId, final String objectId, final String... more) throws Exception {
		// Six fixed entries identify the object, followed by any extra pairs. For example
		// list(SYSTEM, "91001", "keyGroupName", "Region") builds 8 entries, and the extra pair
		// narrows the listing to that group.
		final String[] params = new String[6 + more.length];
		// The object's type and id go into the parent fields and objectTypeId is -1 when reading,
		// the reverse of configure, which writes with parent type -1.
		System.arraycopy(new String[] { "parentObjectTypeId", objectTypeId, "parentObjectId", objectId, "objectTypeId", "-1" }, 0, params, 0, 6);
		System.arraycopy(more, 0, params, 6, more.length);
		final List<String> keys = new ArrayList<>();
		// The body is a JSON array of objects. Each becomes "key=value" in the order the server
		// sent them, so tests can check ordering; a missing value shows as "=null".
		for (final Map<?, ?> kv : new ObjectMapper().readValue(call("/KeyValue/getKeyValueConfig.erwin", params).getResponse().getContentAsString(), Map[].class)) {
			keys.add(kv.get("key") + "=" + kv.get("value"));
		}
		return keys;
	}

	/**
	 * Returns the id of the first listed key with this exact name, or 0 when no key matches.
	 */
	private static int id(final String objectTypeId, final String objectId, final String key) throws Exception {
		for (final Map<?, ?> kv : new ObjectMapper().readValue(call("/KeyValue/getKeyValueConfig.erwin", "parentObjectTypeId", objectTypeId,
				"parentObjectId", objectId, "objectTypeId", "-1").getResponse().getContentAsString(), Map[].class)) {
			if (key.equals(kv.get("key"))) {
				// Jackson maps a JSON integer that fits an int to Integer, so this cast holds for
				// the ids the server sends.
				return (Integer) kv.get("id");
			}
		}
		return 0;
	}

	/** A key's field among the keys of a key group of an object. */
	private static Map<?, ?> inGroup(final String objectTypeId, final String objectId, final String group, final String key) throws Exception {
		// Same listing as id, plus keyGroupName, so it searches only the keys inside that group.
		for (final Map<?, ?> kv : new ObjectMapper().readValue(call("/KeyValue/getKeyValueConfig.erwin", "parentObjectTypeId", objectTypeId,
				"parentObjectId", objectId, "objectTypeId", "-1", "keyGroupName", group).getResponse().getContentAsString(), Map[].class)) {
			if (key.equals(kv.get("key"))) {
				return kv;
			}
		}
		// An empty map stands for "no such key", so callers get null from any field lookup.
		return Map.of();
	}

	private static int idIn(final String objectTypeId, final String objectId, final String group, final String key) throws Exception {
		// Unboxes the id field of the matching key in the group.
		return (Integer) inGroup(objectTypeId, objectId, group, key).get("id");
	}

	private static Object order(final String objectTypeId, final String objectId, final String group, final String key) throws Exception {
		// Returns the raw JSON value; a number with a fraction arrives from Jackson as a Double,
		// which is why a test compares it with 1.0.
		return inGroup(objectTypeId, objectId, group, key).get("order");
	}

	private static MvcResult configure(final String objectId, final String json) throws Exception {
		// Writes the JSON array of keys onto the object with type SYSTEM. Entries that carry an id
		// update the stored key, entries without one are added, and subKeyValues nest under their
		// key.
		return call("/KeyValue/insertOrUpdateKeyValueConfig.erwin", "parentObjectTypeId", "-1", "parentObjectId", objectId, "objectTypeId", SYSTEM,
				"keyValuesJSONArray", json);
	}

	@Test
	void keysWithSubKeysAreAddedAndListed() throws Exception {
		final MvcResult added = configure("91001", "[{\"key\":\"Owner\",\"value\":\"Ann\",\"order\":1},"
				+ "{\"key\":\"Region\",\"value\":\"EU\",\"order\":2,\"subKeyValues\":[{\"key\":\"Country\",\"value\":\"FR\",\"order\":1},{\"key\":\"City\",\"value\":\"Lyon\",\"order\":2}]}]");
		// A successful write forwards to the shared response page and leaves "true" as the
		// response text.
		assertEquals("/WEB-INF/jsp/../responsePage.jsp", added.getResponse().getForwardedUrl());
		assertEquals("true", text(added));
		assertEquals(List.of("Owner=Ann", "Region=EU"), list(SYSTEM, "91001"));
		// Sub keys can be read as keys of type 49 whose parent id is the id of the Region key.
		assertEquals(List.of("Country=FR", "City=Lyon"), list("49", String.valueOf(id(SYSTEM, "91001", "Region"))));
		// They can also be read through the owning object by naming the key as keyGroupName; both
		// paths give the same list.
		assertEquals(List.of("Country=FR", "City=Lyon"), list(SYSTEM, "91001", "keyGroupName", "Region"));
	}

	@Test
	void subKeysAreEditedAndAddedUnderAKeyTheObjectHas() throws Exception {
		configure("91006", "[{\"key\":\"Region\",\"value\":\"EU\",\"order\":1,\"subKeyValues\":[{\"key\":\"Country\",\"value\":\"FR\",\"order\":1}]}]");
		// The ids are read back because the second write must reference them to update the rows
		// rather than add new ones.
		final int region = id(SYSTEM, "91006", "Region");
		final int country = id("49", String.valueOf(region), "Country");
		// Region and Country carry their ids and are updated in place; City has no id and is added
		// as a second sub key.
		assertEquals("true", text(configure("91006", "[{\"id\":" + region + ",\"key\":\"Region\",\"value\":\"EMEA\",\"order\":1,\"subKeyValues\":["
				+ "{\"id\":" + country + ",\"key\":\"Country\",\"value\":\"DE\",\"order\":1},{\"key\":\"City\",\"value\":\"Berlin\",\"order\":2}]}]")));
		assertEquals(List.of("Region=EMEA"), list(SYSTEM, "91006"));
		// The sub key list under the same Region id shows Country changed and City added after it.
		assertEquals(List.of("Country=DE", "City=Berlin"), list("49", String.valueOf(region)));
	}

	@Test
	void valuesAreAddedAndEdited() throws Exception {
		// This endpoint takes nodeid and objecttypeId (lowercase t), and id 0 marks each entry as
		// new.
		assertEquals("true", text(call("/KeyValue/insertExtendedProperties.erwin", "nodeid", "91002", "objecttypeId", SYSTEM,
				"addExtendedValues", "[{\"id\":0,\"key\":\"Steward\",\"value\":\"Bob\"},{\"id\":0,\"key\":\"Tier\",\"value\":\"Gold\"}]")));
		assertEquals(List.of("Steward=Bob", "Tier=Gold"), list(SYSTEM, "91002"));
		final int tier = id(SYSTEM, "91002", "Tier");
		// The Tier entry carries its id and is updated in place, while Zone with id 0 is added;
		// catOptionOrder 2 and 3 put them after the untouched Steward entry.
		assertEquals("true", text(call("/KeyValue/updateOrInsertKeyValues.erwin", "objectId", "91002", "objectTypeId", SYSTEM,
				"addExtendedValues", "[{\"id\":" + tier + ",\"key\":\"Tier\",\"value\":\"Silver\",\"catOptionOrder\":\"2\"},{\"id\":0,\"key\":\"Zone\",\"value\":\"A\",\"catOptionOrder\":\"3\"}]")));
		assertEquals(List.of("Steward=Bob", "Tier=Silver", "Zone=A"), list(SYSTEM, "91002"));
	}

	@Test
	void keysAreReordered() throws Exception {
		configure("91003", "[{\"key\":\"First\",\"value\":\"1\",\"order\":1},{\"key\":\"Second\",\"value\":\"2\",\"order\":2}]");
		final int first = id(SYSTEM, "91003", "First");
		final int second = id(SYSTEM, "91003", "Second");
		// Swapping the order fields of two existing ids is enough to reverse the listing; keys and
		// values stay the same.
		assertEquals("true", text(configure("91003", "[{\"id\":" + first + ",\"key\":\"First\",\"value\":\"1\",\"order\":2},{\"id\":" + second
				+ ",\"key\":\"Second\",\"value\":\"2\",\"order\":1}]")));
		assertEquals(List.of("Second=2", "First=1"), list(SYSTEM, "91003"));
	}

	@Test
	void selectedKeysAreDeleted() throws Exception {
		configure("91004", "[{\"key\":\"A\",\"value\":\"1\",\"order\":1},{\"key\":\"B\",\"value\":\"2\",\"order\":2},{\"key\":\"C\",\"value\":\"3\",\"order\":3}]");
		// kid takes a comma-separated list of ids, here those of A and B.
		final String kids = id(SYSTEM, "91004", "A") + "," + id(SYSTEM, "91004", "B");
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", kids, "parentObjectTypeId", "-1", "parentObjectId", "91004",
				"objectTypeId", SYSTEM)));
		assertEquals(List.of("C=3"), list(SYSTEM, "91004"));
		// A kid that is not an id answers "false".
		assertEquals("false", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", "C", "parentObjectTypeId", "-1", "parentObjectId", "91004",
				"objectTypeId", SYSTEM)));
		// deleteKeys writes its answer to the body rather than to responseText, and clears every
		// key of the object.
		assertEquals("true", call("/KeyValue/deleteKeys.erwin", "nodeid", "91004", "objecttypeId", SYSTEM).getResponse().getContentAsString());
		assertEquals(List.of(), list(SYSTEM, "91004"));
		// With no keys left, a second deleteKeys answers "false".
		assertEquals("false", call("/KeyValue/deleteKeys.erwin", "nodeid", "91004", "objecttypeId", SYSTEM).getResponse().getContentAsString());
	}

	@Test
	void uploadKeepsRowsWithAKeyReportsThoseWithoutAndMergesAKeyItHasAlready() throws Exception {
		// The third row has an empty key.
		final MvcResult upload = call("/KeyValue/uploadKeyValues.erwin", "objectId", "91005", "objectTypeId", SYSTEM,
				"addExtendedValues", "[{\"id\":0,\"key\":\"Source\",\"value\":\"ERP\"},{\"id\":0,\"key\":\"Cycle\",\"value\":\"Daily\"},{\"id\":0,\"key\":\"\",\"value\":\"orphan\"}]");
		// The answer is a flag and a message joined by a backtick; any refused row makes the flag
		// false and the message "partially".
		assertEquals("false`Extended Propertie(s) partially uploaded successfully", text(upload));
		// The row with the empty key is dropped, and the other two rows keep their order.
		assertEquals(List.of("Source=ERP", "Cycle=Daily"), list(SYSTEM, "91005"));
		// SOURCE matches the stored Source without regard to case, so its value is replaced rather
		// than a second key being added.
		assertEquals("true`Extended Propertie(s) uploaded successfully", text(call("/KeyValue/uploadKeyValues.erwin", "objectId", "91005", "objectTypeId", SYSTEM,
				"addExtendedValues", "[{\"id\":0,\"key\":\"SOURCE\",\"value\":\"CRM\"},{\"id\":0,\"key\":\"Owner\",\"value\":\"Ann\"}]")));
		// The stored spelling Source is kept, and Owner is appended after the existing keys.
		assertEquals(List.of("Source=CRM", "Cycle=Daily", "Owner=Ann"), list(SYSTEM, "91005"));
	}

	@Test
	void uploadRefusesADateWhoseStoredFormatIsNoDatePatternAndStoresTheOtherRows() throws Exception {
		// The Due key is set up as a Date Picker whose format pattern comes from
		// regularExpression, with an empty value.
		configure("91024", "[{\"key\":\"Due\",\"value\":\"\",\"order\":1,\"type\":\"Date Picker\",\"regularExpression\":\"yyyy-qq-dd\"}]");
		assertEquals("false`Extended Propertie(s) partially uploaded successfully", text(call("/KeyValue/uploadKeyValues.erwin", "objectId", "91024",
				"objectTypeId", SYSTEM, "addExtendedValues", "[{\"id\":0,\"key\":\"Due\",\"value\":\"2024-01-05\"},{\"id\":0,\"key\":\"Owner\",\"value\":\"Ann\"}]")));
		// Due keeps its empty value because its row was refused, while the Owner row in the same
		// upload is stored.
		assertEquals(List.of("Due=", "Owner=Ann"), list(SYSTEM, "91024"));
	}

	@Test
	void valuesOfAChildTypeHangUnderTheParentTypesKeyAndAreRenumberedAfterADelete() throws Exception {
		// Writing with parent type SYSTEM and objectTypeId 2 stores the values under a group
		// belonging to object 91010.
		assertEquals("true", text(call("/KeyValue/insertOrUpdateKeyValueConfig.erwin", "parentObjectTypeId", SYSTEM, "parentObjectId", "91010",
				"objectTypeId", "2", "keyValuesJSONArray", "[{\"key\":\"Host\",\"value\":\"db1\",\"order\":1},{\"key\":\"Port\",\"value\":\"5432\",\"order\":2}]")));
		final String group = "SM_SYSTEM#SM_ENVIRONMENT";
		// The object itself lists only the group key, named after the two types joined by "#",
		// with an empty value.
		assertEquals(List.of(group + "="), list(SYSTEM, "91010"));
		assertEquals(List.of("Host=db1", "Port=5432"), list(SYSTEM, "91010", "keyGroupName", group));
		final int host = idIn(SYSTEM, "91010", group, "Host");
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", String.valueOf(host), "parentObjectTypeId", SYSTEM,
				"parentObjectId", "91010", "objectTypeId", "2")));
		// Deleting needs the same parent type and child type as the write to reach the grouped
		// values.
		assertEquals(List.of("Port=5432"), list(SYSTEM, "91010", "keyGroupName", group));
		// Port had order 2; after Host (order 1) is deleted the remaining keys are renumbered, so
		// Port comes back as 1, which Jackson reads as the Double 1.0.
		assertEquals(1.0, order(SYSTEM, "91010", group, "Port"));
		// An unknown group name gives an empty list, not an error.
		assertEquals(List.of(), list(SYSTEM, "91010", "keyGroupName", "NoSuchGroup"));
	}

	@Test
	void onlyPublishedVisibleKeysAreListedWhenAsked() throws Exception {
		// Only Shown sets published; Hidden leaves it out.
		configure("91011", "[{\"key\":\"Shown\",\"value\":\"1\",\"order\":1,\"published\":true},{\"key\":\"Hidden\",\"value\":\"2\",\"order\":2}]");
		assertEquals(List.of("Shown=1", "Hidden=2"), list(SYSTEM, "91011"));
		// isExtPropVisible=1 filters the listing to published keys.
		assertEquals(List.of("Shown=1"), list(SYSTEM, "91011", "isExtPropVisible", "1"));
		final List<Object> configured = new ArrayList<>();
		// getConfiguredKeys with isPublished=1 applies the same filter, reading from the body
		// rather than from responseText.
		for (final Map<?, ?> kv : new ObjectMapper().readValue(call("/KeyValue/getConfiguredKeys.erwin", "parentObjectTypeId", SYSTEM, "parentObjectId", "91011",
				"objectTypeId", "-1", "isPublished", "1").getResponse().getContentAsString(), Map[].class)) {
			configured.add(kv.get("key"));
		}
		assertEquals(List.of("Shown"), configured);
	}

	@Test
	void valuesSentWithoutAListOrWithAnEmptyOneWriteNothing() throws Exception {
		// Without addExtendedValues the call answers "false".
		assertEquals("false", text(call("/KeyValue/updateOrInsertKeyValues.erwin", "objectId", "91012", "objectTypeId", SYSTEM)));
		// An empty array answers "true" but stores nothing, as the listing below shows.
		assertEquals("true", text(call("/KeyValue/updateOrInsertKeyValues.erwin", "objectId", "91012", "objectTypeId", SYSTEM, "addExtendedValues", "[]")));
		assertEquals(List.of(), list(SYSTEM, "91012"));
	}

	@Test
	void copyingByReferenceSkipsPairsTheReferenceAlreadyHas() throws Exception {
		configure("91013", "[{\"key\":\"Owner\",\"value\":\"Ann\",\"order\":1}]");
		// A pair is skipped when the reference object already has the same key and value, matched
		// without regard to case; here owner/ANN matches the reference's Owner entry.
		assertEquals("true", text(call("/KeyValue/updateOrInsertKeyValuesByReference.erwin", "objectId", "91014", "objectTypeId", SYSTEM,
				"refObjectId", "91013", "refObjectTypeId", SYSTEM, "addExtendedValues",
				"[{\"key\":\"owner\",\"value\":\"ANN\"},{\"key\":\"Tier\",\"value\":\"Gold\"},{\"key\":\"Zone\",\"value\":\"A\"}]")));
		// Only the pairs the reference lacks are written to the target object 91014.
		assertEquals(List.of("Tier=Gold", "Zone=A"), list(SYSTEM, "91014"));
		assertEquals("true", text(call("/KeyValue/updateOrInsertKeyValuesByReference.erwin", "objectId", "91015", "objectTypeId", SYSTEM,
				"refObjectId", "91013", "refObjectTypeId", SYSTEM, "addExtendedValues", "[{\"key\":\"Owner\",\"value\":\"Ann\"}]")));
		assertEquals(List.of(), list(SYSTEM, "91015"));
	}

	@Test
	void subKeyValuesKeptInTheSessionAreHandedBackOnce() throws Exception {
		// The value is held in the session that call shares.
		call("/KeyValue/setSubKeyValues.erwin", "keyvalue", "[{\"key\":\"Country\"}]");
		// The first read hands the stored text back unchanged.
		assertEquals("[{\"key\":\"Country\"}]", text(call("/KeyValue/getSubKeyValues.erwin")));
		// The second read finds nothing, since the first read took the value out of the session.
		assertEquals("null", text(call("/KeyValue/getSubKeyValues.erwin")));
	}

	@Test
	void keyValuesAreReadByTheirIdsWithTheirDependenciesOrThroughAChildId() throws Exception {
		configure("91016", "[{\"key\":\"Left\",\"value\":\"L\",\"order\":1},{\"key\":\"Right\",\"value\":\"R\",\"order\":2}]");
		// kvIds is a JSON array of key ids, and the answer lists those keys in the same order.
		final String json = call("/KeyValue/getDependencyKeyValues.erwin", "kvIds", "[" + id(SYSTEM, "91016", "Left") + "," + id(SYSTEM, "91016", "Right") + "]")
				.getResponse().getContentAsString();
		final List<Object> keys = new ArrayList<>();
		for (final Map<?, ?> kv : new ObjectMapper().readValue(json, Map[].class)) {
			keys.add(kv.get("key"));
		}
		assertEquals(List.of("Left", "Right"), keys);
		// For this pair of ids the dependency delete answers "false".
		assertEquals("false", text(call("/KeyValue/deleteDependencyKeys.erwin", "kvId", "1", "dependentKvId", "2")));
		final String left = String.valueOf(id(SYSTEM, "91016", "Left"));
		// objectId here is the id of a key value, not of an object, and the body is a single JSON
		// object.
		assertEquals("Left", new ObjectMapper().readValue(call("/KeyValue/getExtendedKeyValuesById.erwin", "objectId", left)
				.getResponse().getContentAsString(), Map.class).get("key"));
		// With childId given, the child's entry comes back instead of the one named by objectId.
		assertEquals("Right", new ObjectMapper().readValue(call("/KeyValue/getExtendedKeyValuesById.erwin", "objectId", left, "childId",
				String.valueOf(id(SYSTEM, "91016", "Right"))).getResponse().getContentAsString(), Map.class).get("key"));
	}

	@Test
	void selectedKeysAreDeletedWithoutTheirObjectType() throws Exception {
		configure("91007", "[{\"key\":\"A\",\"value\":\"1\",\"order\":1},{\"key\":\"B\",\"value\":\"2\",\"order\":2}]");
		// objectTypeId is left out, and the delete still works from the kid and the parent fields
		// alone.
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", String.valueOf(id(SYSTEM, "91007", "A")), "parentObjectTypeId", "-1",
				"parentObjectId", "91007")));
		assertEquals(List.of("B=2"), list(SYSTEM, "91007"));
	}

	@Test
	void settingsScreensDeleteTheSelectedKeysByTheirIdsAndMacOnlyThoseOfTheGivenOwner() throws Exception {
		configure("91020", "[{\"key\":\"A\",\"value\":\"1\",\"order\":1},{\"key\":\"B\",\"value\":\"2\",\"order\":2},{\"key\":\"C\",\"value\":\"3\",\"order\":3}]");
		// On the BGMSettings screen the key is deleted by its id together with objectId.
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", String.valueOf(id(SYSTEM, "91020", "A")), "objectTypeId", SYSTEM,
				"objectId", "91020", "moduleNameForGlobalSearch", "BGMSettings")));
		final String c = String.valueOf(id(SYSTEM, "91020", "C"));
		// Under MAC with objectTypeId SYSTEM the call answers "true" yet key C stays, as the next
		// assertion shows.
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", c, "objectTypeId", SYSTEM, "moduleNameForGlobalSearch", "MAC")));
		assertEquals(List.of("B=2", "C=3"), list(SYSTEM, "91020"));
		// Under MAC, C is only removed when objectTypeId carries the owning object's id, 91020.
		assertEquals("true", text(call("/KeyValue/deleteSelectedRow.erwin", "kid", c, "objectTypeId", "91020", "moduleNameForGlobalSearch", "MAC")));
		assertEquals(List.of("B=2"), list(SYSTEM, "91020"));
	}

	@Test
	void keyValuesAndTheRowsAnUploadRefusedAreExportedAsWorkbooks() throws Exception {
		configure("91021", "[{\"key\":\"Owner\",\"value\":\"Ann\",\"order\":1},{\"key\":\"Tier\",\"value\":\"Gold\",\"order\":2}]");
		// The export is a GET whose body is a workbook, so the request is built here with the
		// session and a CSRF token instead of going through call.
		final MvcResult export = WebAppTestSupport.mvc().perform(get("/KeyValue/exportAllKeyvalues.erwin").servletPath("/KeyValue/exportAllKeyvalues.erwin")
				.session(session).with(csrf()).param("parentObjectTypeId", SYSTEM).param("parentObjectId", "91021").param("objectTypeId", "-1").param("fileName", "kv"))
				.andReturn();
		assertEquals(List.of("Owner", "Ann", "Tier", "Gold"), cells(export));
		// This upload runs only to leave one refused row, the one with the empty key, for the
		// error report.
		call("/KeyValue/uploadKeyValues.erwin", "objectId", "91022", "objectTypeId", SYSTEM, "addExtendedValues",
				"[{\"id\":0,\"key\":\"Source\",\"value\":\"ERP\"},{\"id\":0,\"key\":\"\",\"value\":\"orphan\"}]");
		// The report holds the rows the latest upload in this session refused, which here is only
		// the keyless row.
		final MvcResult report = WebAppTestSupport.mvc().perform(get("/KeyValue/downloadErrorReport.erwin").servletPath("/KeyValue/downloadErrorReport.erwin")
				.session(session).with(csrf()).param("fileName", "errors")).andReturn();
		// The empty key exports as an empty cell, so its text is "".
		assertEquals(List.of("", "orphan"), cells(report));
	}

	/** Key and value (the first two cells) of each row under the header of the workbook sent back. */
	private static List<String> cells(final MvcResult result) throws Exception {
		final List<String> cells = new ArrayList<>();
		// The response bytes are parsed as a workbook, which try-with-resources closes after
		// reading.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()))) {
			final Sheet sheet = workbook.getSheetAt(0);
			// Row 0 is the header and is skipped; getLastRowNum is the zero-based index of the
			// last row, so the bound is inclusive.
			for (int r = 1; r <= sheet.getLastRowNum(); r++) {
				// String.valueOf turns a missing cell into "null" and gives a present cell's text.
				cells.add(String.valueOf(sheet.getRow(r).getCell(0)));
				cells.add(String.valueOf(sheet.getRow(r).getCell(1)));
			}
		}
		return cells;
	}

	@Test
	void uploadScreensShowAndTakeAWorkbook() throws Exception {
		// The upload screen forwards to its JSP and copies nodeid into the request.
		final MvcResult screen = WebAppTestSupport.mvc().perform(get("/uploadKeyValue.erwin").servletPath("/uploadKeyValue.erwin").session(session).with(csrf())
				.param("nodeid", "91023").param("objecttypeId", SYSTEM)).andReturn();
		assertEquals("/WEB-INF/jsp/JavaScripts/AMMComponents/KeyValue/UploadSubKeyValue.jsp", screen.getResponse().getForwardedUrl());
		assertEquals("91023", screen.getRequest().getAttribute("nodeid"));
		// Header validations name the object type, so type 1 resolves to SM_SYSTEM.
		assertEquals("SM_SYSTEM", WebAppTestSupport.mvc().perform(get("/KeyValue/loadkvHeaderValidations.erwin").servletPath("/KeyValue/loadkvHeaderValidations.erwin")
				.session(session).with(csrf()).param("objectTypeId", SYSTEM)).andReturn().getRequest().getAttribute("objectTypeName"));
		// For the sub key variant, an objectTypeId of "undefined" resolves to ADS_KEY_VALUE.
		assertEquals("ADS_KEY_VALUE", WebAppTestSupport.mvc().perform(get("/KeyValue/loadSkvHeaderValidations.erwin").servletPath("/KeyValue/loadSkvHeaderValidations.erwin")
				.session(session).with(csrf()).param("objectTypeId", "undefined")).andReturn().getRequest().getAttribute("objectTypeName"));
		// Builds an .xlsx in memory: a Key/Value header row and two data rows.
		final ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try (Workbook workbook = new XSSFWorkbook()) {
			final Sheet sheet = workbook.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("Key");
			sheet.getRow(0).createCell(1).setCellValue("Value");
			sheet.createRow(1).createCell(0).setCellValue("Owner");
			sheet.getRow(1).createCell(1).setCellValue("Ann");
			sheet.createRow(2).createCell(0).setCellValue("Tier");
			sheet.getRow(2).createCell(1).setCellValue("Gold");
			workbook.write(xlsx);
		}
		// The file goes in the multipart part named "upload", and isSubKeyValues=true selects the
		// sub key grid.
		final MvcResult upload = WebAppTestSupport.mvc().perform(multipart("/uploadSubkeyvaluvalidation.erwin").file(new MockMultipartFile("upload", "kv.xlsx",
				"application/octet-stream", xlsx.toByteArray())).servletPath("/uploadSubkeyvaluvalidation.erwin").session(session).with(csrf())
				.param("isSubKeyValues", "true")).andReturn();
		assertEquals("/WEB-INF/jsp/JavaScripts/AMMComponents/KeyValue/UploadSubKeyValueGridData.jsp", upload.getResponse().getForwardedUrl());
		// Each data row is kept in the session as a map from header text to cell text, in sheet
		// order.
		assertEquals("[{Key=Owner, Value=Ann}, {Key=Tier, Value=Gold}]", String.valueOf(session.getAttribute("validationsDataList")));
		// A file with a .exe name is refused and the request forwards to the error page.
		final MvcResult refused = WebAppTestSupport.mvc().perform(multipart("/uploadSubkeyvaluvalidation.erwin").file(new MockMultipartFile("upload", "kv.exe",
				"application/octet-stream", new byte[] { 1 })).servletPath("/uploadSubkeyvaluvalidation.erwin").session(session).with(csrf())).andReturn();
		assertEquals("/WEB-INF/jsp/Errorpage.jsp", refused.getResponse().getForwardedUrl());
	}

	@Test
	void keyValuesOfAnObjectAreMergedWithThoseOfItsReference() throws Exception {
		// Object 91024 was also written by the date upload test, so this write adds to whatever
		// keys that test left on it.
		configure("91024", "[{\"key\":\"Owner\",\"value\":\"Ann\",\"order\":1,\"published\":true}]");
		configure("91025", "[{\"key\":\"Tier\",\"value\":\"Gold\",\"order\":1,\"published\":true}]");
		// The answer lists the object's own keys followed by those of the reference object.
		final String json = call("/KeyValue/getKeyValuesByReference.erwin", "objectId", "91024", "objectTypeId", SYSTEM, "refObjectId", "91025",
				"refObjectTypeId", SYSTEM).getResponse().getContentAsString();
		final List<Object> keys = new ArrayList<>();
		for (final Map<?, ?> kv : new ObjectMapper().readValue(json, Map[].class)) {
			keys.add(kv.get("key") + "=" + kv.get("value"));
		}
		assertEquals(List.of("Owner=Ann", "Tier=Gold"), keys);
	}

	/** The nodes of a system's metadata that key values hang on, found by their names (rows of the system manager's tables). */
	@Test
	void metadataNodesAreFoundByTheirNames() throws Exception {
		// The ids of the four rows are kept so the lookups below can be checked against them.
		final int system;
		final int environment;
		final int table;
		final int column;
		// The rows are inserted straight through the connection pool, each parent id taken from
		// the generated key of the row before it.
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			system = insert(statement, "INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('KvSystem')");
			environment = insert(statement, "INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (" + system + ", 'KvDev')");
			table = insert(statement, "INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (" + system + ", 'KvDev', 'KvOrders')");
			column = insert(statement, "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, COLUMN_NAME) VALUES (" + table + ", 'KvAmount')");
		}
		final String sys = String.valueOf(system);
		// A table is found by system id, environment name and table name; the answer is the table
		// row's id.
		assertEquals(String.valueOf(table), text(call("/KeyValue/getTableNodeId.erwin", "sysId", sys, "envName", "KvDev", "tabName", "KvOrders")));
		assertEquals(String.valueOf(column), text(call("/KeyValue/getColumnNodeId.erwin", "sysId", sys, "envName", "KvDev", "tabName", "KvOrders",
				"colName", "KvAmount")));
		// With an environment name that has no rows the lookup answers "null".
		assertEquals("null", text(call("/KeyValue/getTableNodeId.erwin", "sysId", sys, "envName", "KvProd", "tabName", "KvOrders")));
		// The same table and column are found from the environment id and a node type.
		assertEquals(String.valueOf(table), text(call("/KeyValue/getMetadataId.erwin", "envId", String.valueOf(environment), "nodeType", "TABLE",
				"name", "KvOrders")));
		assertEquals(String.valueOf(column), text(call("/KeyValue/getMetadataId.erwin", "envId", String.valueOf(environment), "nodeType", "COLUMN",
				"name", "KvAmount", "tableName", "KvOrders")));
		// For a column id the answer joins system id, system name, environment, table and column
		// with colons.
		assertEquals(sys + ":KvSystem:KvDev:KvOrders:KvAmount", text(call("/KeyValue/getSystemColumnTableDataForColumnId.erwin", "columnId",
				String.valueOf(column))));
	}

	private static int insert(final Statement statement, final String sql) throws Exception {
		// Asks the driver for the generated keys of the insert.
		statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
		try (ResultSet keys = statement.getGeneratedKeys()) {
			// The result of next is not checked, so this relies on the insert having produced one
			// key, and the first column is read as the new id.
			keys.next();
			return keys.getInt(1);
		}
	}
}
