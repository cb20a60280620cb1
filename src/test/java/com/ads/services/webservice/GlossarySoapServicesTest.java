/*
 * Runs thirteen operations across four SOAP services through one helper and expects each to return
 * exactly the licence refusal as JSON. A final wrong-password call must return exactly the
 * credential refusal. The helper builds the credential header, wraps the row's parameters in the
 * operation element after an output format element, asserts a 200 status and keeps only the return
 * element's text.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The SOAP BusinessGlossaryService, AssociationService, RelationshipService and TagService as web.xml
 * publishes them. Every operation signs the caller in first; with no licence loaded here, right
 * credentials get only the licence's refusal.
 */
class GlossarySoapServicesTest {

	private static final String NS = "http://webservice.services.ads.com/";

	private static String call(final String service, final String password, final String operation, final String params) throws Exception {
		final String header = "<ws:Username xmlns:ws=\"" + NS + "\">Administrator</ws:Username><ws:Password xmlns:ws=\"" + NS + "\">" + password
				+ "</ws:Password>";
		// BusinessGlossaryService's publish operations take a lower-case outputFormat element and
		// every other operation takes OutputFormat. For example, publishTerm gets outputFormat and
		// getAllAssetTypes gets OutputFormat.
		final String format = "BusinessGlossaryService".equals(service) && operation.startsWith("publish") ? "outputFormat" : "OutputFormat";
		final String[] response = WebAppTestSupport.soap(service, header, "<ws:" + operation + " xmlns:ws=\"" + NS + "\"><" + format + ">JSON</"
				+ format + ">" + params + "</ws:" + operation + ">");
		assertEquals("200", response[0], response[1]);
		// The (?s) flag lets .* run across line breaks, so the whole envelope is stripped down to
		// the return text. A body with no return element comes back unchanged, and the exact
		// comparison then fails.
		return response[1].replaceAll("(?s).*<return>(.*)</return>.*", "$1");
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"TagService|addTag|<Tag>{\"name\":\"SoapTag\"}</Tag>",
			"TagService|getAllTags|",
			"TagService|associateTag|<NodeType>SM_TABLE</NodeType><NodeId>9601</NodeId><Name>SoapTag</Name>",
			"TagService|getAssociatedTags|<NodeType>SM_TABLE</NodeType><NodeId>9601</NodeId>",
			"AssociationService|createAssociation|<Association>{\"sourceObjectId\":1}</Association>",
			"AssociationService|getAssociationsByObjectType|<ObjectId>1</ObjectId><ObjectTypeId>12</ObjectTypeId><FillInfo>false</FillInfo>",
			"AssociationService|deleteAssociation|<AssociationId>1</AssociationId>",
			"RelationshipService|getRelationships|",
			"RelationshipService|getRelationship|<SourceObjectTypeId>12</SourceObjectTypeId><TargetObjectTypeId>12</TargetObjectTypeId><Title>SoapTitle</Title><RelationshipType>USER_DEFINED</RelationshipType>",
			"BusinessGlossaryService|getAllAssetTypes|",
			"BusinessGlossaryService|createObject|<NodeType>BGM_TERM</NodeType><BusinessObject>{\"name\":\"SoapTerm\"}</BusinessObject>",
			"BusinessGlossaryService|getAllCatalogs|<FillOptions>0</FillOptions>",
			"BusinessGlossaryService|publishTerm|<businessTermId>1</businessTermId>" })
	void everyJobAnswersOnlyTheLicencesRefusal(final String service, final String operation, final String params) throws Exception {
		// An empty last CSV column reaches the method as null, so it becomes an empty string
		// before being placed in the body.
		assertEquals("{\"LoginFailed\":\"No valid license is available.\"}", call(service, "Admin@123", operation, params == null ? "" : params));
	}

	@Test
	void wrongCredentialsAreRefusedBeforeTheLicence() throws Exception {
		assertEquals("{\"LoginFailed\":\"Invalid user name or password\"}", call("TagService", "wrong", "getAllTags", ""));
	}
}
