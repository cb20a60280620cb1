package com.security;

import static com.brivonix.util.ApplicationUtil.isNullOrEmpty;
import static com.brivonix.util.ApplicationUtil.putInJSONObject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service layer of Codesetmanager.
 */
public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);

	private ObjectMapper objectMapper;

	public CodesetManagerUtil codesetManagerUtil;

	/**
	 * Errors from parsing or serialization become the text of "Output" instead of being thrown.
	 * Any other returnType than "xml", including null, gives JSON.
	 */
	public String assignCodesetJson(String returnType, String nodeType, int nodeId, String codesetJson) {
		JSONObject jSonOutput = new JSONObject();
		try {
			Codeset codeset = objectMapper.readValue(codesetJson, Codeset.class);
			RequestStatus status = codesetManagerUtil.assignCodeset(NodeType.getNodeType(nodeType), nodeId, codeset);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jSonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method assignCodesetAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public RequestStatus assignCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
		BusinessGlossaryService cmService;
		// A result of zero or less means the codeset id did not resolve to a category, and no
		// permission check is attempted for it.
		int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
		if (categoryId <= 0) {
			return new RequestStatus<>(false, "Invalid codeset id");
		}
		boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
		if (!isAllowed) {
			return new RequestStatus<>(false, "User is not assign to given codeset");
		}

		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerService smService = new SystemManagerService(
					new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			return smService.assignCodeset(nodeId, codeset);
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			RequestStatus assignCodeset = cmService.assignCodesets(nodeType, nodeId,
					new ArrayList<Codeset>(Arrays.asList(codeset)));
			return assignCodeset;
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
	}

	/**
	 * Partial success is allowed: codesets that are unknown or that the user may not use are
	 * skipped, and the rest are assigned. Rejected ids come back under "INVALID_IDS" in the status
	 * user object only when the node type is valid.
	 */
	public RequestStatus assignCodesetList(NodeType nodeType, int nodeId, List<Codeset> codesets) {
		int categoryId;
		SystemManagerService smService;
		BusinessGlossaryService cmService;
		List<Codeset> successCodesets = new ArrayList<>();
		List<String> inValidCodesets = new ArrayList<>();
		for (Codeset codeset : codesets) {
			categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				// Unknown ids are tagged with a reason, while ids blocked by permission are listed
				// as a bare id. Callers can tell the two apart by the "--" suffix.
				inValidCodesets.add(codeset.getId() + "--" + "Invalid codeset id");
				continue;
			}
			boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codeset);
			} else {
				inValidCodesets.add(codeset.getId() + "");
			}
		}
		// An empty input list also ends here, with the permission message, before the node type is
		// checked.
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not assign to given codesets");
		}
		RequestStatus assignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			smService = new SystemManagerService(new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = smService.assignCodesetsToColumn(nodeId, successCodesets);
			break;
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = cmService.assignCodesets(nodeType, nodeId, successCodesets);
			break;
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		if (!inValidCodesets.isEmpty()) {
			Map<String, List<String>> userObject = new HashMap<>();
			userObject.put("INVALID_IDS", inValidCodesets);
			assignCodesets.setUserObject(userObject);
		}

		return assignCodesets;
	}

	/**
	 * This does the same filtering as assignCodesetList but works from bare ids, and
	 * isColumnEnabled is forwarded to the node-specific service.
	 */
	public RequestStatus assignCodesetIds(NodeType nodeType, int nodeId, List<Integer> codesetIds,
			boolean isColumnEnabled) {
		int categoryId;
		SystemManagerService smService;
		BusinessGlossaryService cmService;
		List<Integer> successCodesets = new ArrayList<>();
		List<String> inValidCodesets = new ArrayList<>();
		for (int codesetId : codesetIds) {
			categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				inValidCodesets.add(codesetId + "--" + "Invalid codeset id");
				continue;
			}
			boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codesetId);
			} else {
				inValidCodesets.add(codesetId + "");
			}
		}
		// An empty id list also returns here, before the node type is checked.
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not assign to given codesetIds");
		}
		RequestStatus assignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			smService = new SystemManagerService(new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = smService.assignCodesetsToColumnFlagged(nodeId, successCodesets, isColumnEnabled);
			break;
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = cmService.assignCodesetIds(nodeType, nodeId, successCodesets, isColumnEnabled);
			break;
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		if (!inValidCodesets.isEmpty()) {
			Map<String, List<String>> userObject = new HashMap<>();
			userObject.put("INVALID_IDS", inValidCodesets);
			assignCodesets.setUserObject(userObject);
		}

		return assignCodesets;
	}

	public RequestStatus unassignCodesets(NodeType nodeType, int nodeId) {

		List<Codeset> assignedCodesets = new ArrayList<>();
		List<Integer> successCodesets = new ArrayList<>();
		try {
			CodesetHelper ch = new CodesetHelper();
			assignedCodesets = ch.getAssignedCodesets(nodeType, nodeId);
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				return new RequestStatus<>(false, "Assigned Codesets doesn't exists");
			}
		} catch (DaoException e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in unassignExistingCodesets() method: " + e.getMessage(), e);
		}

		// check if the user has permisson to unassign codeset from that category
		assignedCodesets.forEach(codeset -> {
			int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codeset.getId());
			}
		});
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not Assigned");
		}
		RequestStatus unassignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerService smService = new SystemManagerService(
					new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			// Two permission layers apply: the category check above filters which codesets may be
			// removed, and this node-level edit permission decides whether any removal happens at
			// all.
			unassignCodesets = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
					AMMObjectTypes.SM_COLUMN_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit",
					smService.systemManagerUtil.getUserDetails())
							? new CodesetHelper().unassignExistingCodesets(nodeType, nodeId,
									(ArrayList<Integer>) successCodesets)
							: smService.systemManagerUtil.permissionDeniedStatus(
									"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");
			break;
		case BGM_TERM:
			BusinessGlossaryService bgmService = new BusinessGlossaryService(
					new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID,
					"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit",
					bgmService.businessGlossaryUtil.getUserDetails())) {
				CodesetHelper ch = new CodesetHelper();
				// The node id is checked only on this path, after the permission check; SM_COLUMN
				// passes nodeId on without this guard.
				if (nodeId <= 0) {
					unassignCodesets = new RequestStatus<>();
					unassignCodesets.setRequestSuccess(false);
					unassignCodesets.setStatusMessage("NodeId is mandatory");
				} else {
					// Same ArrayList cast dependency as in the SM_COLUMN branch.
					unassignCodesets = ch.unassignExistingCodesets(nodeType, nodeId,
							(ArrayList<Integer>) successCodesets);
				}
			} else {
				unassignCodesets = bgmService.businessGlossaryUtil.permissionDeniedStatus(
						"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
			}
			break;

		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}

		return unassignCodesets;

	}

	public List<Codeset> getUserCodesets(NodeType nodeType, int nodeId) {
		try {
			List<Codeset> assignedCodesets;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				// For SM columns the empty-result and permission checks that follow run on this
				// lookup's result rather than the CodesetHelper lookup used elsewhere.
				assignedCodesets = smService.getAssignedCodesets3(nodeId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				assignedCodesets = cmService.getAssignedCodesets2(nodeType, nodeId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				throw new Exception("Assigned Codesets doesn't exists");
			}
			List<Codeset> successCodesets = new ArrayList<>();

			assignedCodesets.forEach(codeset -> {
				int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
						categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
				if (isAllowed) {
					successCodesets.add(codeset);
				}
			});
			if (successCodesets.isEmpty()) {
				throw new Exception("User is not Assigned");
			}

			return successCodesets;
		} catch (Throwable e) {
			// Checked exceptions, including the ones built above for empty results and bad node
			// types, leave this method undeclared and unwrapped; the JSON wrappers catch Exception
			// and turn the message into the "Output" value.
			throw sneakyThrow(e);
		}
	}

	public List<Codeset> getAssignedCodesetsForUser(NodeType nodeType, int nodeId, int packageId) {
		try {
			CodesetHelper ch = new CodesetHelper();
			List<Codeset> assignedCodesets = ch.getAssignedCodesets(nodeType, nodeId);
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				throw new Exception("Assigned Codesets doesn't exists");
			}
			List<Integer> successCodesets = new ArrayList<>();

			// Codesets the user cannot see are dropped here, and the remaining ids are passed on
			// as a filter. An empty id list is still passed to the node-specific lookup, and the
			// empty-result check comes after that lookup.
			assignedCodesets.forEach(codeset -> {
				int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
						categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
				if (isAllowed) {
					successCodesets.add(codeset.getId());
				}
			});
			List<Codeset> filteredCodesets;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				filteredCodesets = smService.getAssignedCodesets4(nodeId, successCodesets, packageId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				filteredCodesets = cmService.getAssignedCodesetsWithOptions(nodeType, nodeId, successCodesets, packageId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			if (filteredCodesets.isEmpty()) {
				throw new Exception("User is not Assigned");
			}
			return filteredCodesets;
		} catch (Throwable e) {
			// Same rethrow as above, so the "Assigned Codesets doesn't exists" and "User is not
			// Assigned" messages reach getAssignedCodesetsJson unchanged.
			throw sneakyThrow(e);
		}
	}

	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int packageId) {
		try {
			List<CodeValue> validCodeValues;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				validCodeValues = smService.getColumnValidValues(nodeId, packageId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				validCodeValues = cmService.getValidValues2(nodeType, nodeId, packageId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			return validCodeValues;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public String getAssignedCodesetsJson(String nodeType, int id, int packageId, String returnType) {

		JSONObject jSonOutput = new JSONObject();
		try {
			List<Codeset> assignedCodesets = getAssignedCodesetsForUser(NodeType.getNodeType(nodeType), id, packageId);
			String out = objectMapper.writeValueAsString(assignedCodesets);

			jSonOutput.put("Output", new JSONArray(out));
		} catch (Exception e) {
			logger.error("Exception Occured at method getAssignedCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String assignCodesetsJson(String nodeType, int nodeId, String codesetJson, boolean isColumnEnabled,
			String returnType) {
		JSONObject jSonOutput = new JSONObject();
		try {
			// The raw List type lets Jackson produce untyped maps rather than Codeset beans;
			// codesetManagerUtil receives them in that form.
			List codesets = objectMapper.readValue(codesetJson, new TypeReference<List>() {
			});
			RequestStatus status = codesetManagerUtil.assignCodesets(NodeType.getNodeType(nodeType), nodeId, codesets,
					isColumnEnabled);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jSonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method assignCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String unassignCodesetsJson(String nodeType, int nodeId, String returnType) {
		JSONObject jSonOutput = new JSONObject();
		try {
			RequestStatus status = codesetManagerUtil.unassignExistingCodesets(NodeType.getNodeType(nodeType), nodeId);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jSonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method unassignExistingCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String getValidValuesJson(String nodeType, int nodeId, int packageId, String returnType) {

		JSONObject jSonOutput = new JSONObject();
		try {
			List<CodeValue> validCodeValues = getValidValues(NodeType.getNodeType(nodeType), nodeId, packageId);
			String out = objectMapper.writeValueAsString(validCodeValues);

			jSonOutput.put("Output", new JSONArray(out));
		} catch (Exception e) {
			logger.error("Exception Occured at method getValidValuesAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	/**
	 * Returns a map with "SUCCESS_IDS" holding accepted entries, in order, and "INVALID_IDS"
	 * holding "key-reason" strings. Accepted entries are modified in place: they are trimmed, may
	 * get a default parent type, may get a date regex, and have their children filtered.
	 */
	public Map validateKeyValues(List<KeyValue> keyValues) {
		Map<String, List<?>> userObject = new HashMap<>();
		List<String> inValidKeyValue = new ArrayList<>();
		List<KeyValue> successKeyValue = new ArrayList<>(keyValues.size());

		for (KeyValue keyValue : keyValues) {

			// Trimming happens before every length and emptiness check, so "  a  " is measured as
			// 1 character and a key made only of spaces counts as empty.
			keyValue.setKey(keyValue.getKey().trim());
			keyValue.setValue(keyValue.getValue().trim());

			// Checks run in this order and only the first failure is reported; for example, a
			// 301-character key containing "/" is reported only for its length.
			if (keyValue.getKey().length() > 300) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key length should not allow more than 300");
			} else if (keyValue.getValue().length() > 4000) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Value length should not allow more than 4000");
			} else if (keyValue.getKey().length() <= 0) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key cannot be empty");
			} else if (keyValue.getKey().contains("/")) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key does not support slash(/). "
						+ "Please remove the slash and proceed");
			} else {
				if (keyValue.getUIType() == UIType.NUMBER) {
					// One or more ASCII digits with matches() over the whole value, so "12" passes
					// while "-1", "1.5" and the empty string are rejected.
					String regex = "[0-9]+";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(keyValue.getValue());
					if (!m.matches()) {
						inValidKeyValue.add(keyValue.getKey() + "-" + "Number type does not allow alphabets "
								+ "and special characters");
						continue;
					}
				}

				if (isNullOrEmpty(keyValue.getParentObjectTypeId(), true)) {
					// "-1" fills in a missing parent object type.
					keyValue.setParentObjectTypeId("-1");
				}
				// Unlike the NUMBER check above, this uses equals on the UI type, so a null UI
				// type throws here rather than being skipped.
				if (keyValue.getUIType().equals(UIType.DATEPICKER)) {
					String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
					String regExp = keyValue.getRegularExpression();
					// A regular expression the caller supplies is kept. Otherwise the Java date
					// format becomes the regex, except when the value references RDM object
					// values.
					if (isNullOrEmpty(regExp, true)) {
						if (isNullOrEmpty(keyValue.getValueRefId(), true)) {
							keyValue.setRegularExpression(dateFormat);
						} else if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							keyValue.setRegularExpression(dateFormat);
						}
					}
				}
				// The duplicate check ignores case and compares only against entries already
				// accepted, so the first of "Code" and "code" wins and the second is reported.
				Boolean duplicate = successKeyValue.stream()
						.anyMatch(x -> x.getKey().equalsIgnoreCase(keyValue.getKey()));
				if (duplicate) {
					inValidKeyValue.add(keyValue.getKey() + "-Duplicate Key Name Found");
				} else {
					// Child key-values are filtered quietly rather than reported, and this happens
					// only for accepted entries.
					keyValue.setKeyValues(filterKeyValues(keyValue.getKeyValues()));
					successKeyValue.add(keyValue);
				}
			}
		}
		userObject.put("SUCCESS_IDS", successKeyValue);
		userObject.put("INVALID_IDS", inValidKeyValue);
		return userObject;
	}

	/**
	 * Applies the same rules as validateKeyValues but drops bad entries quietly, with the first
	 * one kept when keys match ignoring case. Date regex defaults are not applied at this level. A
	 * null list or a null key or value throws.
	 */
	private static List<KeyValue> filterKeyValues(List<KeyValue> keyValues) {

		List<KeyValue> successKeyValue = new ArrayList<>(keyValues.size());

		for (KeyValue keyValue : keyValues) {

			keyValue.setKey(keyValue.getKey().trim());
			keyValue.setValue(keyValue.getValue().trim());

			if (keyValue.getKey().length() > 300) {
				continue;
			} else if (keyValue.getValue().length() > 4000) {
				continue;
			} else if (keyValue.getKey().length() <= 0) {
				continue;
			} else if (keyValue.getKey().contains("/")) {
				continue;
			} else {
				if (keyValue.getUIType() == UIType.NUMBER) {
					String regex = "[0-9]+";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(keyValue.getValue());
					if (!m.matches()) {
						continue;
					}
				}

				if (isNullOrEmpty(keyValue.getParentObjectTypeId(), true)) {
					keyValue.setParentObjectTypeId("-1");
				}

				Boolean duplicate = successKeyValue.stream()
						.anyMatch(x -> x.getKey().equalsIgnoreCase(keyValue.getKey()));
				if (!duplicate) {
					successKeyValue.add(keyValue);
				}
			}
		}
		return successKeyValue;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure turns the cast to T into a no-op, so the original throwable escapes unwrapped
		// and callers need not declare checked exceptions; the declared return type only lets
		// callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
