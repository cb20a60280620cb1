package com.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

/**
 * The validation rules of reference tables (RDM_VALIDATION_RULES). A rule is a single SELECT over
 * a reference table, named %TABLE% in its text, whose columns are the table's column names: each
 * row it gives is an error of the table.
 */
public class ReferenceValidationService implements ValidationSearchService {

	/**
	 * Every query key in this class is this prefix plus a name.
	 */
	private static final String Q = "com.security.referencevalidationservice.";

	static final String INVALID_SQL = "Please enter a valid SQL statement. Only single SELECT statement is supported.";

	static ReferenceValidation toRule(Map<String, Object> row) {
		ReferenceValidation rule = new ReferenceValidation();
		rule.setRdmValidationRuleId(DashboardDao.intValue(row.get("RULE_ID")));
		rule.setRdmValidationRuleName(DashboardDao.str(row.get("RULE_NAME")));
		rule.setRdmValidationRuleDesc(DashboardDao.str(row.get("RULE_DESC")));
		rule.setRdmValidationRule(DashboardDao.str(row.get("RULE_SQL")));
		rule.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		rule.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		rule.setModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		rule.setModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		return rule;
	}

	static List<ReferenceValidation> rules(String key, Object... params) {
		List<ReferenceValidation> rules = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(key, params)) {
			rules.add(toRule(row));
		}
		return rules;
	}

	public List<ReferenceValidation> getAllValidationRules() {
		return rules(Q + "getrules");
	}

	public ReferenceValidation findValidationRuleById(String ruleId) {
		// Only the first row found is used; no row gives null.
		List<ReferenceValidation> found = rules(Q + "getrule", DashboardDao.intValue(ruleId));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the rule; the status id is its new id. A rule that is not a single SELECT is refused with INVALID_SQL. */
	public RequestStatus createValidationRule(ReferenceValidation rule) {
		// The SQL is checked before the name, so a row with both faults is refused with
		// INVALID_SQL, and that is the reason an import reports.
		if (!ApplicationUtil.validateForSelectQuery(rule.getRdmValidationRule())) {
			return new RequestStatus(false, INVALID_SQL);
		}
		if (StringUtils.isBlank(rule.getRdmValidationRuleName()) || "true".equals(checkDuplicateValidationRule(rule))) {
			return new RequestStatus(false, "Create failed: the rule name is empty or already used");
		}
		// Name and SQL are stored trimmed, and the creator is also recorded as the last modifier.
		int id = DashboardDao.insertReturningId(Q + "insertrule", "RULE_ID", rule.getRdmValidationRuleName().trim(),
				rule.getRdmValidationRuleDesc(), rule.getRdmValidationRule().trim(), rule.getCreatedBy(), CommonDao.getDateTime(),
				rule.getCreatedBy(), CommonDao.getDateTime());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Validation rule created successfully" : "Create failed");
		// The id is set on the status even when the insert did not succeed.
		status.setId(String.valueOf(id));
		return status;
	}

	/** Changes the rule: -1 when its SQL is not a single SELECT, else the number of rules changed. */
	public int updateValidationRule(ReferenceValidation rule) {
		if (!ApplicationUtil.validateForSelectQuery(rule.getRdmValidationRule())) {
			return -1;
		}
		// Clamped at 0 so that -1 only ever means refused SQL. The name is not checked for blank
		// or duplicate here, unlike on create.
		return Math.max(0, DashboardDao.update(Q + "updaterule", StringUtils.trim(rule.getRdmValidationRuleName()),
				rule.getRdmValidationRuleDesc(), rule.getRdmValidationRule().trim(), rule.getModifiedBy(), CommonDao.getDateTime(),
				rule.getRdmValidationRuleId()));
	}

	/** Deletes the rule unless a reference table uses it: 1 when deleted, 0 when not found or in use. */
	public int deleteValidationRule(String ruleId, String userId) {
		int id = DashboardDao.intValue(ruleId);
		if (!DashboardDao.query(Q + "getruletables", id).isEmpty()) {
			return 0;
		}
		// A negative count is also reported as 0.
		return Math.max(0, DashboardDao.update(Q + "deleterule", id));
	}

	/** "true" when another rule has the rule's name (case ignored), else "false". */
	public String checkDuplicateValidationRule(ReferenceValidation rule) {
		// The rule's own id goes with the name, so an edit that keeps its name is not counted. The
		// name is trimmed first, as on create.
		return String.valueOf(!DashboardDao.query(Q + "getrulebyname", StringUtils.trimToEmpty(rule.getRdmValidationRuleName()),
				rule.getRdmValidationRuleId()).isEmpty());
	}

	/** The rules whose name, description or SQL matches the search string (a LIKE pattern). */
	@Override
	public List<ReferenceValidation> searchValidationRules(ReferenceValidation searchRule) {
		String text = searchRule.getSearchString();
		// The same pattern is bound once per column, and any wildcards must already be in it.
		return rules(Q + "searchrules", text, text, text);
	}

	/**
	 * Adds the rules of an upload: a JSON array of rows, each [name, description, SQL]. Gives the
	 * rows refused (each with the reason as a fourth cell); empty when all were added.
	 */
	public List<List<String>> importValidationRules(String validationRuleValues, String userId) {
		List<List<String>> refused = new ArrayList<>();
		// A blank upload counts as no rows and gives an empty list.
		JSONArray rows = new JSONArray(StringUtils.defaultIfBlank(validationRuleValues, "[]"));
		for (int i = 0; i < rows.length(); i++) {
			// A row that is not an array throws and ends the import, while earlier rows stay
			// added. Missing cells read as empty strings.
			JSONArray cells = rows.getJSONArray(i);
			ReferenceValidation rule = new ReferenceValidation();
			rule.setRdmValidationRuleName(cells.optString(0));
			rule.setRdmValidationRuleDesc(cells.optString(1));
			rule.setRdmValidationRule(cells.optString(2));
			rule.setCreatedBy(userId);
			RequestStatus status = createValidationRule(rule);
			if (!status.isRequestSuccess()) {
				List<String> row = new ArrayList<>();
				// The three cells are echoed as uploaded, untrimmed, to line up with the first
				// three columns of createErrorWorkbook.
				for (int c = 0; c < 3; c++) {
					row.add(cells.optString(c));
				}
				row.add(status.getStatusMessage());
				refused.add(row);
			}
		}
		return refused;
	}

	/** The refused rows of a rule upload, each with its reason. */
	public Workbook createErrorWorkbook(List errorRows) {
		String[] headers = { ExcelDataReader.RULE_HEADERS[0], ExcelDataReader.RULE_HEADERS[1], ExcelDataReader.RULE_HEADERS[2], "Error" };
		// A null list is passed on as an empty one.
		return GlobalSearchExporter.createWorkbook("Import_Result", headers, headers, errorRows == null ? new ArrayList() : errorRows);
	}
}
