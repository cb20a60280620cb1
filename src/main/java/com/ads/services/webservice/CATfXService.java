/*
 * Runs a named CAT template for a SOAP client. It authenticates the header credentials against the
 * servlet request and calls CatTemplateService.runTemplateByName only on success. Login failures
 * and caught runtime exceptions become entries in the same JSON result instead of propagating, and
 * that result is converted to XML when asked.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CatTemplateService;
import com.security.LoginHandler;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@WebService(serviceName = "CATfXService")
public class CATfXService {

	@Resource
	private WebServiceContext wsctx;
	

	private static final Logger LOGGER = LogManager.getLogger(CATfXService.class);

	@WebMethod(operationName = "callCAT")
	public String callCAT(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "catName") String catName,
			@XmlElement(required = true) @WebParam(name = "json") String json,
			@XmlElement(required = true) @WebParam(name = "catProfileName") String catProfileName) {

		// Starts empty so each failure branch can add a single key to it; on success the
		// template's result replaces it.
		JSONObject resultJson = new JSONObject();
		try {
			LoginHandler loginHandler = new LoginHandler();
			HttpServletRequest request = null;
			if (!Objects.isNull(wsctx)) {

				request = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
			}
			// Covers both a null context and a context without a servlet request. The exception
			// thrown here is caught below and reported as an Error entry.
			if (request == null) {
				throw new RuntimeException("Invalid servletRequest");
			}
			RequestStatus authenticate = loginHandler.authenticate(userName, password, request);
			// The status's user object is cast to an authentication response code; any other type
			// makes the cast throw, and the catch turns that into the Error entry.
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) authenticate.getUserObject())) {
				resultJson = new CatTemplateService().runTemplateByName(userName, catName, json,
						catProfileName);
			}
			else {
				resultJson.put("LoginFailed",authenticate.getStatusMessage());
			}
			
		} catch (RuntimeException e) {
			LOGGER.error("Exception Occured in callCAT service method", e);
			resultJson.put("Error", "Exception Occured in callCAT service method");
		}
		// The match ignores case, so "XML" or "xml" yields XML, while null or any other value,
		// such as "json", returns the JSON text.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return CatTemplateService.jsonToXml(resultJson.toString());
		} else {
			return resultJson.toString();
		}

	}

}
