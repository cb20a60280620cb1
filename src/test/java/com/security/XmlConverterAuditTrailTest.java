package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** XmlConverter's replies as the SOAP services give them, and the audit entries AuditTrail writes for lineage syncs. */
class XmlConverterAuditTrailTest {

	private static final String NS = "http://webservice.services.ads.com/";

	private static String[] ammService(final String operation, final String user, final String password, final String format) throws Exception {
		return WebAppTestSupport.soap("AMMService", "<ws:Username xmlns:ws=\"" + NS + "\">" + user + "</ws:Username><ws:Password xmlns:ws=\"" + NS
				+ "\">" + password + "</ws:Password>", "<ws:" + operation + " xmlns:ws=\"" + NS + "\"><outputFormat>" + format + "</outputFormat></ws:"
				+ operation + ">");
	}

	@Test
	void aFailedSignInIsAnsweredInTheAskedFormat() throws Exception {
		final String[] xml = ammService("getAllInfo", "Administrator", "not-the-password", "XML");
		assertEquals("200", xml[0], xml[1]);
		assertTrue(xml[1].contains("&lt;LoginFailed&gt;"), xml[1]);
		final String[] json = ammService("getAllInfo", "Administrator", "not-the-password", "json");
		assertTrue(json[1].contains("{\"LoginFailed\":"), json[1]);
		// a blank user name never reaches sign-in; the JSON reply is turned into XML
		final String[] blank = ammService("validateCredentials", " ", "x", "xml");
		assertTrue(blank[1].contains("&lt;statusMessage&gt;Please enter User Name&lt;/statusMessage&gt;"), blank[1]);
		// the right password passes the credentials and stops at the licence
		assertTrue(ammService("getSystemInfo", "Administrator", "Admin@123", "json")[1].contains("{\"LoginFailed\":\"No valid license is available.\"}"));
		// no message: the default refusal; malformed JSON: nothing
		assertTrue(XmlConverter.buildLoginFailedResponse("", "json").contains(APIConstants.AuthenticationResponseCode.ER_0002.getMessage()));
		assertEquals("", XmlConverter.jsonToXml("{not json"));
	}

	@Test
	void aLineageSyncAskedByAUserLeavesAnAuditEntryOfItsKind() throws Exception {
		WebAppTestSupport.signedIn();
		final UserDetails user = new UserDetails();
		user.setUserId("F5AuditUser");
		AuditTrail.syncLineage(0, user);
		AuditTrail.resetLineageData(user);
		AuditTrail.syncLineage(0, null);
		assertEquals("13:Mapping Lineage data Sync:68,12:Mapping Lineage data reset:68", RolePermissionRulesTest.column(
				"SELECT LISTAGG(HISTORYTYPEID || ':' || HISTORYDESCRIPTION || ':' || OBJECTTYPEID, ',') WITHIN GROUP (ORDER BY HISTORYID)"
						+ " FROM RM_HISTORY WHERE USER_ID = 'F5AuditUser'"));
	}
}
