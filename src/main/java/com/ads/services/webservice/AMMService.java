/*
 * Exposes a SOAP service whose operations each read a username and password from SOAP headers,
 * plus a required outputFormat body element, and hand all three to a SystemInfoProvider built
 * around the injected request context. No operation checks or transforms anything itself, so every
 * result string comes straight from the provider, which does any authentication, formatting and
 * error reporting. Each call builds its own provider, and no state is kept between requests beyond
 * the context field.
 */
package com.ads.services.webservice;

import com.security.SystemInfoProvider;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "AMMService")
public class AMMService {
	
	/**
	 * Filled in by the JAX-WS runtime and passed to every provider, which can reach the message
	 * context of the request currently being handled through it.
	 */
	@Resource
	private WebServiceContext wsctx;
	
	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getAllInfo")
	public String getAllInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password, 
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// The operation getAllInfo maps to the provider's getAllInfo2, and the info operations
		// below follow the same name-plus-2 pattern with the arguments in the same order.
		return new SystemInfoProvider(wsctx).getAllInfo2(userName, password,outputFormat);
	}

	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getApplicationInfo")
	public String getApplicationInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password, 
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new SystemInfoProvider(wsctx).getApplicationInfo2(userName, password,outputFormat);
	}

	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getSystemInfo")
	public String getSystemInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password, 
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new SystemInfoProvider(wsctx).getSystemInfo2(userName, password,outputFormat);
	}
	

	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getVirtualMachineInfo")
	public String getVirtualMachineInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password,  
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new SystemInfoProvider(wsctx).getVirtualMachineInfo2(userName, password,outputFormat);
	}
		
	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getVirtualMachineJVMInfo")
	public String getVirtualMachineJVMInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password,  
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// The JVM and JRE variants differ only in which provider method they reach, and their
		// parameters match the other operations exactly.
		return new SystemInfoProvider(wsctx).getVirtualMachineJVMInfo2(userName, password,outputFormat);
	}
	
	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getVirtualMachineJREInfo")
	public String getVirtualMachineJREInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password,  
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new SystemInfoProvider(wsctx).getVirtualMachineJREInfo2(userName, password,outputFormat);
	}

	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "getLicenseInfo")
	public String getLicenseInfo(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password, 
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new SystemInfoProvider(wsctx).getLicenseInfo2(userName, password,outputFormat);
	}

	/**
	 * Web service operation
	 */
	@WebMethod(operationName = "validateCredentials")
	public String validateCredentials(@WebParam(header = true, name = "Username")String userName, 
			 @WebParam(header = true, name = "Password")String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// Unlike the info operations, this one calls isValidLogin, so a client can test its header
		// credentials with no other request data; outputFormat is still passed along.
		return new SystemInfoProvider(wsctx).isValidLogin(userName, password,outputFormat);
	}

}
