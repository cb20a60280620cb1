/*
 * Posts one write operation each to DocumentsService and FileService with administrator
 * credentials. Each test asserts a 200 answer whose body carries the licence refusal.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The SOAP document and file services are published and stop at the licence, as every API operation does here. */
class DocumentsAndFileServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";

	/**
	 * The parameter names the user element, not the user. Both tests pass "Username", and the user
	 * value is fixed.
	 */
	private static String credentials(String user) {
		return "<ws:" + user + " xmlns:ws=\"" + NS + "\">Administrator</ws:" + user + "><ws:Password xmlns:ws=\"" + NS + "\">Admin@123</ws:Password>";
	}

	@Test
	void addingADocumentStopsAtTheLicence() throws Exception {
		// The document is sent as an empty JSON object against SYSTEM node 1. Only the refusal is
		// asserted.
		final String[] answer = WebAppTestSupport.soap("DocumentsService", credentials("Username"), "<ws:addDocument xmlns:ws=\"" + NS
				+ "\"><outputFormat>json</outputFormat><nodeType>SYSTEM</nodeType><nodeId>1</nodeId><documentObjJson>{}</documentObjJson></ws:addDocument>");
		assertEquals("200", answer[0], answer[1]);
		assertTrue(answer[1].contains("No valid license is available."), answer[1]);
	}

	@Test
	void uploadingAFileStopsAtTheLicence() throws Exception {
		// The attachment goes as base64 element text with an output file name. The test asserts
		// only the status and the refusal in the answer.
		final String[] answer = WebAppTestSupport.soap("FileService", credentials("Username"), "<ws:uploadFile xmlns:ws=\"" + NS
				+ "\"><OutputFormat>json</OutputFormat><Attachment>aGVsbG8=</Attachment><OutputFileName>hello.txt</OutputFileName></ws:uploadFile>");
		assertEquals("200", answer[0], answer[1]);
		assertTrue(answer[1].contains("No valid license is available."), answer[1]);
	}
}
