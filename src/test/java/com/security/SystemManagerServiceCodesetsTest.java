/*
 * Builds a table with one column, a codeset category, an active published codeset with two code
 * values and a retired codeset, all as SQL fixture rows. It then drives the system manager API
 * through one registered session token. The test checks that only the active codeset can be
 * assigned to the column, and that the column's valid values come from it as names, as filled
 * codesets and as JSON text. Unassigning removes the configuration rows, and a second unassign
 * fails.
 */
package com.security;

import static com.brivonix.codesetmanager.CsTest.column;
import static com.brivonix.codesetmanager.CsTest.session;
import static com.brivonix.codesetmanager.CsTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.SystemManagerUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The codeset and valid value operations of the system manager API: codesets assigned to a column, its valid values. */
class SystemManagerServiceCodesetsTest {

	@Test
	void codesetsAreAssignedToAColumnAsItsValidValues() throws Exception {
		// The token name registered here is the same string SystemManagerUtil is built with on the
		// next line, so the two must stay in step.
		PermissionChecker.registerSessionToken("smc-api", session());
		final SystemManagerUtil api = new SystemManagerUtil("smc-api");
		// The result of each insert is used as the new row's id, which later inserts and API calls
		// take as a foreign key.
		final int table = sql("INSERT INTO SYSTEM_TABLE_METADATA (TABLE_NAME, VALID) VALUES ('SMC_ORDERS', 1)");
		final int column = sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, COLUMN_NAME, VALID) VALUES (?, 'STATUS', 1)", table);
		final int category = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SMC Codes', 0)");
		final int status = sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, CODESET_PUBLISH_FLAG) "
				+ "VALUES ('SMC Status', ?, '1.0', 'Active', 'Y')", category);
		// This codeset has status 'Retire' and no publish flag; the assignment of it below is
		// expected to fail.
		final int retired = sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('SMC Old', ?, '1.0', 'Retire')",
				category);
		// One statement inserts both code values, and each placeholder is bound in order to the
		// same codeset id.
		sql("INSERT INTO CSM_CODE_VALUES (CODESET_ID, CODE_NAME, CODE_STND_VALUE, ACTIVE_FLAG, DELETE_FLAG) VALUES (?, 'OPEN', 'O', 'Y', 'N'), "
				+ "(?, 'CLOSED', 'C', 'Y', 'N')", status, status);

		assertTrue(api.assignCodesets(column, List.of(status), false).isRequestSuccess());
		assertFalse(api.assignCodesets(column, List.of(retired), false).isRequestSuccess());
		assertEquals(List.of("SMC Status"), api.getAssignedCodesets(column).stream().map(Codeset::getName).collect(Collectors.toList()));
		// The names are sorted so the check does not depend on the order getValidValues returns
		// them in.
		assertEquals(List.of("CLOSED", "OPEN"), api.getValidValues(column).stream().map(CodeValue::getName).sorted().collect(Collectors.toList()));
		// With the CODE_VALUES fill option the assigned codeset carries its code values, both OPEN
		// and CLOSED, hence 2.
		assertEquals(2, api.getAssignedCodesets(column, APIConstants.CSMFillOptions.CODE_VALUES.toInt()).get(0).getCodeValues().size());
		assertTrue(api.getValidValuesAs(column, "JSON").contains("OPEN"));

		assertTrue(api.unassignExistingCodesets(Node.NodeType.SM_COLUMN, column).isRequestSuccess());
		assertEquals(List.of("0"), column("SELECT COUNT(*) FROM OBJECT_CODESET_CONFIGURATIONS WHERE OBJECT_ID = ?", column));
		assertTrue(api.getValidValues(column).isEmpty());
		// Nothing is assigned any more, so a second unassign reports failure.
		assertFalse(api.unassignExistingCodesets(Node.NodeType.SM_COLUMN, column).isRequestSuccess());
	}
}
