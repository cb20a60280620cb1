/*
 * Checks that the LineageService SOAP operations answer the licence refusal, each in its own
 * shape. It also checks that the LineageUtil API returns the right table and column lineage for a
 * two-step mapping chain. The API test registers the signed-in user's details under a token and
 * builds a LineageUtil with it. It then inserts a project and two mappings through
 * LineageGraphSyncTest helpers, syncs, and compares sorted edge strings for forward, reverse and
 * dual lineage.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.LineageUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;
import com.security.PermissionChecker;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The SOAP LineageService as web.xml publishes it: each operation signs its caller in, then stops at the licence; the lineage API behind it. */
class LineageServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"getTableLineage|<lineageType>FORWARD</lineageType><systemName>LG_CRM</systemName><environmentName>PROD</environmentName><tableName>ORDERS</tableName><projectIds></projectIds>|{\"LoginFailed\":\"No valid license is available.\"}",
			"syncLineageData||{\"requestSuccess\":false,\"statusMessage\":\"No valid license is available.\",\"statusDescription\":null,\"statusNumber\":0,\"id\":null,\"userObject\":null}" })
	void lineageAndItsSyncAnswerTheLicencesRefusal(final String operation, final String params, final String refusal) throws Exception {
		final String[] response = WebAppTestSupport.soap("LineageService", "<ws:Username xmlns:ws=\"" + NS + "\">Administrator</ws:Username>"
				+ "<ws:Password xmlns:ws=\"" + NS + "\">Admin@123</ws:Password>", "<ws:" + operation + " xmlns:ws=\"" + NS
						+ "\"><outputFormat>JSON</outputFormat>" + (params == null ? "" : params) + "</ws:" + operation + ">");
		assertEquals("200", response[0], response[1]);
		// getTableLineage answers a LoginFailed object, while syncLineageData answers a full
		// status object with requestSuccess false, so each row carries its own expected text. An
		// empty params column arrives as null and is sent as nothing.
		assertEquals(refusal, response[1].replaceAll(".*<return>(.*)</return>.*", "$1"));
	}

	/** The edges as "source>target" of their tables (and columns), sorted. */
	private static List<String> edges(final Lineage lineage) {
		// Each edge is classed by its source alone: a column source makes both ends be read as
		// columns, and anything else makes both be cast to tables. Sorting makes the comparison
		// independent of the order the lineage returns edges.
		return lineage.stream().map(edge -> edge.getSource() instanceof SMColumn
				? ((SMColumn) edge.getSource()).getTableName() + "." + ((SMColumn) edge.getSource()).getColumnName() + ">"
						+ ((SMColumn) edge.getTarget()).getTableName() + "." + ((SMColumn) edge.getTarget()).getColumnName()
				: ((SMTable) edge.getSource()).getTableName() + ">" + ((SMTable) edge.getTarget()).getTableName()).sorted().toList();
	}

	@Test
	void theApisTableAndColumnLineageFollowEveryMappingOfAChainInEachDirection() throws Exception {
		// Registers the session's UserDetails under the token that the util below is built with.
		PermissionChecker.registerToken("lr-lineage-token", (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails"));
		final LineageUtil util = new LineageUtil(BaseUtil.TokenType.USER_DETAILS.name(), "lr-lineage-token");
		// The returned project id is passed as the project filter to every lineage query below.
		final int project = LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('LR Orders chain')");
		// The two mappings chain LR_ORDERS to LR_FACT_ORDERS to LR_ORDER_SUMMARY on TOTAL_AMOUNT.
		// Each end is written as system.environment.table.column.
		LineageGraphSyncTest.mapping(project, "LR Fact", "LR_CRM.PROD.LR_ORDERS.TOTAL_AMOUNT", "LR_DWH.PROD.LR_FACT_ORDERS.TOTAL_AMOUNT");
		LineageGraphSyncTest.mapping(project, "LR Summary", "LR_DWH.PROD.LR_FACT_ORDERS.TOTAL_AMOUNT", "LR_DWH.PROD.LR_ORDER_SUMMARY.TOTAL_AMOUNT");
		// Both mappings are in place before the sync, and every query follows it.
		LineageGraphSyncTest.sync();
		final String projects = String.valueOf(project);
		// The expected edges are already in sorted order, to match edges().
		final List<String> tables = List.of("LR_FACT_ORDERS>LR_ORDER_SUMMARY", "LR_ORDERS>LR_FACT_ORDERS");
		assertEquals(tables, edges(util.getTableLineage(LineageType.FORWARD, "LR_CRM", "PROD", "LR_ORDERS", projects)));
		assertEquals(tables, edges(util.getTableLineage(LineageType.REVERSE, "LR_DWH", "PROD", "LR_ORDER_SUMMARY", projects)));
		// Forward from the first table, reverse from the last and dual from the middle all reach
		// both edges. For example, dual from LR_FACT_ORDERS yields its upstream edge from
		// LR_ORDERS and its downstream edge to LR_ORDER_SUMMARY.
		assertEquals(tables, edges(util.getTableLineage(LineageType.DUAL, "LR_DWH", "PROD", "LR_FACT_ORDERS", projects)));
		final List<String> columns = List.of("LR_FACT_ORDERS.TOTAL_AMOUNT>LR_ORDER_SUMMARY.TOTAL_AMOUNT", "LR_ORDERS.TOTAL_AMOUNT>LR_FACT_ORDERS.TOTAL_AMOUNT");
		assertEquals(columns, edges(util.getColumnLineage(LineageType.FORWARD, "LR_CRM", "PROD", "LR_ORDERS", "TOTAL_AMOUNT", projects)));
		assertEquals(columns, edges(util.getColumnLineage(LineageType.REVERSE, "LR_DWH", "PROD", "LR_ORDER_SUMMARY", "TOTAL_AMOUNT", projects)));
		assertEquals(columns, edges(util.getColumnLineage(LineageType.DUAL, "LR_DWH", "PROD", "LR_FACT_ORDERS", "TOTAL_AMOUNT", projects)));
	}
}
