/*
 * Spring controller for master definitions (master types) and the key-value options and values
 * attached to them. Most handlers read input from the inherited request and session, or from bound
 * parameters, and create a fresh DAO on each call, so no state is kept on the controller. Results
 * reach the caller in three ways: as request attributes such as "responseText" plus a view name,
 * as HTML written straight to the response, or as a JSON body. Two handlers also leave a combined
 * options map in the session under "DB_SCAN_OUTPUT", where the last call overwrites the earlier
 * one. Option deletes and saves reload the cached master definition types afterwards.
 */
package com.brivonix.masterBag.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.KeyValueDao2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/** 
 * This is master definition page, managing master types and
 * its values
 *
 */

@Controller
@RequestMapping("/masterbagaction")
public class MasterBagAction extends BaseSecureController {
	
	/**
	 * Reads the whole master tree from the DAO and hands it to the "loadmasterbagtree" view as
	 * "mdTreeList".
	 */
	public String loadMasterBagTree() {
		KeyValueDao2 keyValue = null;
		List mdTreeList = null;

		keyValue = new KeyValueDao2();
		mdTreeList = keyValue.getMasterTree();
		request.setAttribute("mdTreeList", mdTreeList);
		return "loadmasterbagtree";
	}
	
   /**
    * Uses the lowercase "nodeid" parameter as the order id and passes it on unchecked, so a
    * missing parameter reaches the DAO as null.
    */
   public String getMasterDefnitionsGrid() {
		KeyValueDao2 keyValue = null;
		List mdTreeGridList = null;

		keyValue = new KeyValueDao2();
		String orderId = request.getParameter("nodeid");
		mdTreeGridList = keyValue.getMasterDefinitionGrid(orderId);
		request.setAttribute("mdTreeGridList", mdTreeGridList);
		return "loadmasterbaggrid";
	}
	
	/**
	 * Unlike the grid handler, this one reads "nodeId" with a capital I. The DAO's int result is
	 * passed through unchanged as the response text.
	 */
	public String saveMasterDefinition() {
		KeyValueDao2 keyValue;
		int res;
		keyValue = new KeyValueDao2();

		String masterName = request.getParameter("name");
		String masterDescription = request.getParameter("description");
		String orderId = request.getParameter("nodeId");
		res = keyValue.saveMasterDefinition(masterName,masterDescription, orderId);
		request.setAttribute("responseText", res);
		return "responsePage";
	}
	/**
	 * Deletes a master definition. Its key-value rows are removed first, and the definition itself
	 * is deleted only after that step succeeds. A missing "masterId" skips all deletes and reports
	 * false.
	 */
	public String deleteMasterDefinition() {
		KeyValueDao2 keyValue = new KeyValueDao2();
		KeyValueDao keyObj = new KeyValueDao();
		boolean result = false;
		String masterId = request.getParameter("masterId");
		if (masterId != null) {
			// Strips every square bracket so that a list-style id is usable: "[12]" becomes "12"
			// and "[1,2]" becomes "1,2".
			masterId = masterId.replaceAll("\\[", "").replaceAll("\\]", "");
			List<Integer> findKeyValueIds = keyValue.findKeyValueIds(masterId,
					AMMObjectTypes.MT_DEFINITION_ID);
			// The key-value cleanup runs only when the master actually has key-value rows. A
			// master without them goes straight to the definition delete.
			if (!findKeyValueIds.isEmpty()) {
				String keyValIds = keyObj.getAllKeyValIdsByMaster(masterId);
				boolean isDeleted = keyObj.deleteAllSelectedRows(keyValIds);
				// a failed key-value cleanup keeps the master and reports false
				if (!isDeleted) {
					request.setAttribute("responseText", false);
					return "responsePage";
				}
			}
			// result is still false at this point, so the definition delete runs on every path
			// that reaches here.
			if (!result) {
				result = keyValue.deleteMasterDefinitionById(masterId);
			}

		}
		request.setAttribute("responseText", result);
		return "responsePage";
	}
	/**
	 * The update is matched on the old name, not on an id. "responseText" is set only when at
	 * least one row changed, so a no-op update leaves the attribute unset.
	 */
	public String updateMasterDefinition() {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		String name = request.getParameter("name");
		String oldName = request.getParameter("oldName");
		String description = request.getParameter("description");
		String masterId = request.getParameter("nodeId");
		int updateMasterDefinition = keyValueDao2.updateMasterDefinition(name,oldName, description);
		if(updateMasterDefinition>0)
			request.setAttribute("responseText", "true");
		return "responsePage";
	}
	/**
	 * Loads the key-value definitions of node "nodeid" under the "MT_DEFINITION" type for the
	 * "getKeyValue" view.
	 */
	public String getKeyValue() {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		String nodeId = request.getParameter("nodeid");
		List<KeyValue> getKeyValueList = keyValueDao2.getKeyValues(nodeId, "MT_DEFINITION");
		request.setAttribute("getTableKeyValue", getKeyValueList);
		return "getKeyValue";
	}
	/**
	 * Writes the form HTML directly to the response and returns null, so no view is rendered.
	 * "type" must be present, because a switch on a null String throws NullPointerException. A
	 * value other than NEW, PREVIEW, EDIT or VIEW writes nothing.
	 */
	@SuppressWarnings("unchecked")
	public String getMasterDefinitionForm() throws Exception {
		KeyValueDao2 keyValue = new KeyValueDao2();
		String objectId = request.getParameter("objectId");
		String mode = request.getParameter("type");
		List<KeyValue> keyValueDefs = keyValue.getKeyValues(objectId, "MT_DEFINITION");
		switch (mode) {
		case "NEW":
		case "PREVIEW":
			String masterDefinitionForm = keyValue.buildForm(keyValueDefs, mode);
			response.getWriter().write(masterDefinitionForm);
			break;
		case "EDIT":
		case "VIEW":
			String nodeId = request.getParameter("nodeid");
			List<KeyValue> keyValueEditDefs = keyValue.getKeyValues(objectId, "MT_DEFINITION");
			// In EDIT and VIEW modes, the saved values are looked up by "nodeid" under
			// "ADS_KEY_VALUE" and merged into the form together with the definitions.
			List<KeyValue> keyValueVals = keyValue.getKeyValues(nodeId, "ADS_KEY_VALUE");
			String masterDefinitionEditForm = keyValue.buildEditForm(keyValueEditDefs, keyValueVals, mode);
			response.getWriter().write(masterDefinitionEditForm);
			break;
		}
		return null;
	}
	/**
	 * Saves the posted extended values for an object. Only if that save succeeds, it also stores
	 * choice options for the choice-type entries. The session must hold "userDetails", otherwise
	 * getUserId throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	@PostMapping("/insertExtendedProperties.erwin")
	public String insertExtendedProperties(
			@RequestParam(name = "addExtendedValues", required = false) String addExtendedValues,
			@RequestParam(name = "objectId", required = false) String objectId,
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		KeyValueDao2 keyValueDao = new KeyValueDao2();
		List<LinkedHashMap> extendedValues = keyValueDao.parseExtendedValues(addExtendedValues);
		boolean insertExtendedProp = keyValueDao.saveExtendedValues(extendedValues, objectId, objectTypeId, userId);
		if (insertExtendedProp) {
			for (@SuppressWarnings("rawtypes")
			LinkedHashMap extendVal : extendedValues) {
				String type = (String) extendVal.get("type");
				// The type match ignores case, so "radio", "Radio" and "RADIO" all count as choice
				// types here.
				if ("Combo Box".equalsIgnoreCase(type) || "List".equalsIgnoreCase(type)
						|| "radio".equalsIgnoreCase(type)) {
					List<LinkedHashMap> listItems;
					String descr = (String) extendVal.get("description");
					String key = (String) extendVal.get("key");
					// The options are derived from the entry's description text. They are then
					// attached to the key-value id that is found by the entry's key within this
					// object and object type.
					listItems = keyValueDao.getOptionsFromDescription(descr);
					int keyValueId = keyValueDao.getKeyValueIdByKey(key, objectId, objectTypeId);
					// An empty option list skips the insert, so a choice field with no derivable
					// options is saved without option rows.
					if (listItems.size() > 0) {
						KeyValueDao2.insertOptions(listItems, "" + keyValueId, AMMObjectTypes.ADS_KEY_VALUE_ID, userId);
					}
				}

			}

		}

		// The reported result reflects only the extended-value save, not the option inserts that
		// follow it.
		if (insertExtendedProp) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	/**
	 * Same parse-and-save path as insertExtendedProperties, but it never creates option rows for
	 * choice-type entries.
	 */
	@SuppressWarnings("unchecked")
	@PostMapping("/insertDynamicFormValues.erwin")
	public String insertDynamicFormValues(
			@RequestParam(name = "addExtendedValues", required = false) String addExtendedValues,
			@RequestParam(name = "objectId", required = false) String objectId,
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		KeyValueDao2 keyValueDao = new KeyValueDao2();
		List<LinkedHashMap> extendedValues = keyValueDao.parseExtendedValues(addExtendedValues);
		boolean insertExtendedProp = keyValueDao.saveExtendedValues(extendedValues, objectId, objectTypeId, userId);

		if (insertExtendedProp) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	/**
	 * Passes the raw "formData" string and the session user to the DAO and reports its boolean
	 * result.
	 */
	public String saveMasterForm() {
		KeyValueDao2 keyValue = new KeyValueDao2();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String objectId = request.getParameter("objectId");
		String nodeId = request.getParameter("nodeid");
		String formData = request.getParameter("formData");
		boolean result = keyValue.saveMasterForm(objectId, nodeId, formData, userId);
		request.setAttribute("responseText", result);
		return "responsePage";
	}
	/**
	 * Definitions come from "objectId" under "MT_DEFINITION", values from "nodeid" under
	 * "MT_DEFINITION_VALUE". The combined map goes into the session for the view, replacing any
	 * map stored earlier under "DB_SCAN_OUTPUT".
	 */
	public String getMasterDefinitionOptions() {
		KeyValueDao2 keyValue = new KeyValueDao2();
		String objectId = request.getParameter("objectId");
		String nodeId = request.getParameter("nodeid");
		List<KeyValue> keyValueDefs = keyValue.getKeyValues(objectId, "MT_DEFINITION");
		List<KeyValue> keyValueVals = keyValue.getKeyValues(nodeId, "MT_DEFINITION_VALUE");
		HashMap<String, Object> configDataMap = keyValue.buildOptionsMap(keyValueDefs, keyValueVals);
		session.setAttribute("DB_SCAN_OUTPUT", configDataMap);
		return "/MasterBags/LaodUserDefinedKeyValueForm";
	}
	/**
	 * Variant of getMasterDefinitionOptions in which the caller chooses the form type and gives
	 * several object ids. It writes the same session key, so whichever call ran last decides what
	 * the view sees.
	 */
	@GetMapping("/getMDMultipleOptions.erwin")
	public String getMDMultipleOptions(
			@RequestParam(name = "formId", required = false) String formId,
			@RequestParam(name = "formType", required = false) String formType,
			@RequestParam(name = "objectIds", required = false) String objectIds,
			@RequestParam(name = "objectType", required = false) String objectType) {
		KeyValueDao2 keyValue = new KeyValueDao2();
		List<KeyValue> keyValueDefs = keyValue.getKeyValues(formId, formType);
		List<KeyValue> keyValueVals = keyValue.getKeyValuesByObjectIds(objectIds, objectType);
		HashMap<String, Object> configDataMap = keyValue.buildOptionsMap(keyValueDefs, keyValueVals);
		session.setAttribute("DB_SCAN_OUTPUT", configDataMap);
		return "/MasterBags/LaodUserDefinedKeyValueForm";
	}
	/**
	 * Returns the definitions of an object as a JSON array. Each choice list is enriched with the
	 * key-value id of every item. The "list" value stays a JSON string inside the component, for
	 * example '[{"text":"Red"}]' becomes '[{"text":"Red","id":"42"}]' when the lookup returns 42.
	 */
	@PostMapping("/loadDialogOptions.erwin")
	@ResponseBody
	public String loadDialogOptions(
			@RequestParam(name = "objectId", required = false) String objectId,
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId) throws Exception {
		KeyValueDao2 keyValue = new KeyValueDao2();
		JSONArray keyValueDefsAsJsonArray = new JSONArray();
		JSONParser parser = new JSONParser();
		List<KeyValue> keyValueDefs = keyValue.getKeyValueList(objectId, objectTypeId);
		ObjectMapper obtectMapper = new ObjectMapper();
		for (KeyValue keyValueDef : keyValueDefs) {
			// Each component must be JSON object text. A parse failure propagates out of the
			// handler through the throws clause.
			JSONObject componetJsonObject = (JSONObject) parser.parse(keyValueDef.getComponent());
			String componentList = (String) componetJsonObject.get("list");
			if (StringUtils.isNotEmpty(componentList)) {
				JSONArray listArry = new JSONArray(componentList);
				for (int i = 0; i < listArry.length(); i++) {
					// Each item's "text" is looked up as a key under the owning definition's id
					// with type ADS_KEY_VALUE_ID.
					int keyValueId = keyValue.getKeyValueIdByKey(
							(String) listArry.getJSONObject(i).get("text"),
							"" + keyValueDef.getId(),
							AMMObjectTypes.ADS_KEY_VALUE_ID);
					listArry.getJSONObject(i).put("id", "" + keyValueId);
				}
				componetJsonObject.put("list", listArry.toString());
				// The enriched component is written back onto the definition before serialization,
				// so the returned JSON carries the added ids.
				keyValueDef.setComponent(componetJsonObject.toJSONString());
			}
			// Each definition is serialized with Jackson and then reparsed into an object, so the
			// array holds nested objects and not quoted strings.
			String keyValueString = obtectMapper.writeValueAsString(keyValueDef);
			keyValueDefsAsJsonArray.put((JSONObject) parser.parse(keyValueString));
		}
		return keyValueDefsAsJsonArray.toString();
	}
	/**
	 * Prepares the definitions of a form for the "LoadOptionsById" view. Each component is tagged
	 * with its key-value id, and choice lists are turned from JSON text into lists of objects.
	 */
	@SuppressWarnings("unchecked")
	@GetMapping("/displayOptionsById.erwin")
	public String displayOptionsById(@RequestParam(name = "formId", required = false) String formId,
			@RequestParam(name = "formTypeId", required = false) String formTypeId,
			@RequestParam(name = "mode", required = false) String mode) throws Exception {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		List<String> styles = new ArrayList<String>();
		List<KeyValue> keyValueList = keyValueDao2.getKeyValueList(formId, formTypeId);
		List<JSONObject> keyValueObjectList = new ArrayList<JSONObject>(keyValueList.size());
		JSONParser parser = new JSONParser();
		for (KeyValue keyValData : keyValueList) {
			JSONObject component = (JSONObject)parser.parse(keyValData.getComponent());
			component.put("keyvalueId", keyValData.getId());
			// Every component must carry a "type", otherwise equals is called on null. The match
			// is exact and case-sensitive, unlike the check in insertExtendedProperties.
			if (component.get("type").equals("List") || component.get("type").equals("Combo Box")
					|| component.get("type").equals("Radio")) {
				String listJson =(String)  component.get("list");
				// A blank list becomes "[]", so a choice field with no items yields an empty list
				// instead of a parse error.
				if(StringUtils.isBlank(listJson)) {
					listJson = "[]";
				}
				JSONArray listArray = new JSONArray(listJson);
				List<org.json.JSONObject> list = new ArrayList<org.json.JSONObject>(listArray.length());
				for (int i = 0; i < listArray.length(); i++) {
					// The cast assumes every list entry is a JSON object. A plain string entry
					// would throw ClassCastException.
					list.add((org.json.JSONObject) listArray.get(i));
				}
				component.put("list", list);
			}
			keyValueObjectList.add(component);
		}
		
		// The form-level styles are taken from the first definition only, key style then value
		// style. An empty form leaves "formProps" as an empty list.
		if (keyValueList.size() > 0) {
			KeyValue keyValue = keyValueList.get(0);
			styles.add(keyValue.getKeyStyle());
			styles.add(keyValue.getValueStyle());
		}
		request.setAttribute("mode", mode);
		request.setAttribute("catDialog", keyValueObjectList);
		request.setAttribute("formProps", styles);
		return "/MasterBags/LoadOptionsById";

	}
	/**
	 * Same rendering as displayOptionsById, but the saved values of the object from
	 * objectId/objectTypeId are merged into the matching form fields before the components are
	 * passed to the view.
	 */
	@SuppressWarnings("unchecked")
	@GetMapping("/displayOptionsWithValues.erwin")
	public String displayOptionsWithValues(
		@RequestParam(name = "objectId",
			required = false) String objectId1,
		@RequestParam(name = "objectTypeId",
			required = false) String objectTypeId,
		@RequestParam(name = "formTypeId",
			required = false) String formTypeId,
		@RequestParam(name = "formId",
			required = false) String formId,
		@RequestParam(name = "mode", required = false) String mode) throws Exception {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		List<String> styles = new ArrayList<String>();
		List<KeyValue> keyValueList = keyValueDao2.getKeyValueList(formId, formTypeId);
		List<KeyValue> keyValListObj = keyValueDao2.getKeyValueList(objectId1, objectTypeId);
		List<JSONObject> keyValueObjectList = new ArrayList<JSONObject>(keyValueList.size());
		JSONParser parser = new JSONParser();
		for (KeyValue keyValData : keyValueList) {
			//get each form defs
			JSONObject component = (JSONObject) parser.parse(keyValData.getComponent());
			for (KeyValue val : keyValListObj) {
				// A value belongs to a definition when its key, parsed as an integer, equals the
				// definition id. For example, key "7" matches definition 7, and a non-numeric key
				// throws NumberFormatException.
				if (keyValData.getId() == Integer.parseInt(val.getKey())) {
					// In EDIT mode, fields that already have a saved value are disabled, while
					// fields without a value stay editable.
					if ("EDIT".equalsIgnoreCase(mode)) {
						component.put("enabled", false);
						keyValData.setComponent(component.toString());
					}
					// The saved value replaces the default only where the component declares
					// "defaultValue" and the value is not null. "formValuesId" records which value
					// row supplied it.
					if (component.containsKey("defaultValue") && val.getValue() != null) {
						component.put("defaultValue", val.getValue());
						component.put("formValuesId", val.getId());
						keyValData.setComponent(component.toString());
					}
				}
			}
			if (component.get("type").equals("List")
					|| component.get("type").equals("Combo Box")
					|| component.get("type").equals("Radio")) {
				String listJson = (String) component.get("list");
				if (StringUtils.isBlank(listJson)) {
					listJson = "[]";
				}
				JSONArray listArray = new JSONArray(listJson);
				List<org.json.JSONObject> list = new ArrayList<org.json.JSONObject>(listArray.length());
				for (int i = 0; i < listArray.length(); i++) {
					list.add((org.json.JSONObject) listArray.get(i));
				}
				component.put("list", list);
			}
			// The key-value id is added after merging, so it is present whether or not a value
			// matched.
			component.put("keyvalueId", keyValData.getId());
			keyValueObjectList.add(component);
		}
		if (keyValueList.size() > 0) {
			KeyValue keyValue = keyValueList.get(0);
			styles.add(keyValue.getKeyStyle());
			styles.add(keyValue.getValueStyle());
		}
		request.setAttribute("mode", mode);
		request.setAttribute("catDialog", keyValueObjectList);
		request.setAttribute("formProps", styles);
		// The object id is exposed so that the view can relate the shown values back to their
		// object.
		request.setAttribute("objectId", objectId1);
		return "/MasterBags/LoadOptionsById";
	}
	
	/**
	 * Collects the ids of the option's dependent values and list items, then appends the option's
	 * own id. Everything is removed in a single delete call.
	 */
	@PostMapping("/deleteOption.erwin")
	public String deleteOption() {
		KeyValueDao keyValueDao2 = new KeyValueDao();
		String id = request.getParameter("kvId");
		boolean result = false;
		String keyValues = keyValueDao2.getOptionsAndValsKVIDs(id);
		String listValues = keyValueDao2.getListTypeOptionValsIDs(id);
		keyValues += listValues;
		result = keyValueDao2.deleteAllSelectedRows(keyValues + id);
		if (result) {
			request.setAttribute("responseText", "Option deleted successfully");
		//reloading all master data types map on delete
			MastersBag.reloadMasterDefinitionTypes();
		} else
			request.setAttribute("responseText", "Option deletion failed");
		return "../responsePage";
	}

	/**
	 * Answers "true" when the form has at least one key-value definition and "false" otherwise,
	 * including when the lookup finds nothing for missing ids.
	 */
	@PostMapping("/isMasterOptionsAvailable.erwin")
	public String isMasterOptionsAvailable(
			@RequestParam(name = "formId", required = false) String formId,
			@RequestParam(name = "formTypeId", required = false) String formTypeId) {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		List<KeyValue> keyValueList = keyValueDao2.getKeyValueList(formId, formTypeId);
		if (keyValueList.isEmpty()) {
			request.setAttribute("responseText", "false");
		} else {
			request.setAttribute("responseText", "true");
		}
		return "../responsePage";
	}
	/**
	 * Deletes the definition values under "nodeId" after stripping brackets. When the parameter is
	 * absent, keyValIds stays null and is still passed to the delete.
	 */
	public String deleteMDValues() {
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		KeyValueDao keyValueDao = new KeyValueDao();
		String kvId = request.getParameter("nodeId");
		String keyValIds = null;
		if (kvId != null) {
			kvId = kvId.replaceAll("\\[", "").replaceAll("\\]", "");
			keyValIds = keyValueDao2.getMDValueIds(kvId, "MT_DEFINITION_VALUE");
		}
		boolean isDeleted = keyValueDao.deleteAllSelectedRows(keyValIds);
		if (isDeleted) {
			// The reply joins the status and the message with a backtick, for example "true`Option
			// Deleted Successfully", so the client can split the two.
			request.setAttribute("responseText", isDeleted + "`" + "Option Deleted Successfully");
		} else {
			request.setAttribute("responseText", isDeleted + "`" + "Delete Option UnSuccessfull");
		}
		return "responsePage";
	}
	
	/**
	 * "keyValJSON" is required and must be a JSON array. Malformed text throws JSONException
	 * before anything is saved. On success the master types are reloaded and a localized message
	 * in the user's language is returned.
	 */
	@PostMapping("/saveKeyValuePairs.erwin")
	public String saveKeyValuePairs(
			@RequestParam(name = "keyValJSON") String keyValData) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueDao keyValueDao = new KeyValueDao();
		RequestStatus requestStatus = keyValueDao.insertBGMKeyValues(new JSONArray(keyValData),
			userDetails.getUserId());
		if (requestStatus.isRequestSuccess()) {
			MastersBag.reloadMasterDefinitionTypes();
			request.setAttribute("responseText", LanguageUtil.getLangProperty(userDetails.getLanguage(),
				"com.ads.bgm.bgmmanager.notificationandwarning.optionsavedsuccessfully"));
		} else {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(userDetails.getLanguage(),
				"com.ads.bgm.bgmmanager.notificationandwarning.failedtosave"));
		}
		return "../responsePage";
	}
	

	/**
	 * Returns, as JSON, the child objects of the given object type within the AMM_OBJECT_TYPES
	 * master.
	 */
	@ResponseBody
	@PostMapping("/getAllChildObjects.erwin")
	public String getAllChildObjects(@RequestParam(name = "objectTypeId") String objectTypeId) throws Exception {
		MastersBag.MasterTypes mast = MastersBag.MasterTypes.AMM_OBJECT_TYPES;
		List<KeyValue> list = new KeyValueDao2().getChildObjects(mast, objectTypeId);
		ObjectMapper obtectMapper = new ObjectMapper();
		return obtectMapper.writeValueAsString(list);
	}
	/**
	 * Combines the AMM object type map and the DMP custom node type map into one JSON object under
	 * the keys "AMM_OBJECT_TYPES" and "DMP_OBJECT_TYPES".
	 */
	@ResponseBody
	@PostMapping("/getAMMObjectTypes.erwin")
	public String getAMMObjectTypes() {
		KeyValueDao2 dao = new KeyValueDao2();
		HashMap<String, HashMap<String, HashMap<String, String>>> ammMap = KeyValueDao2
			.getAMMObjectTypeMap(null, false);
		HashMap<String, HashMap<String, HashMap<String, String>>> dmpMap = MastersBag
			.getTypeDetails(MastersBag.MasterTypes.DMP_CUSTOM_NODES);
		JSONObject json = new JSONObject();
		json.put("AMM_OBJECT_TYPES", ammMap);
		json.put("DMP_OBJECT_TYPES", dmpMap);

		return json.toJSONString();
	}
}
