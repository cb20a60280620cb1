package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The SOAP LineageService as web.xml publishes it: each operation signs its caller in, then stops at the licence. */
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
		assertEquals(refusal, response[1].replaceAll(".*<return>(.*)</return>.*", "$1"));
	}
}
