/*
 * Publishes role lookups as a SOAP service that forwards calls to a fresh RoleResourceService
 * built from the injected request context. Credentials come from the Username and Password SOAP
 * headers and are handed on untouched with the other arguments. getRoles is the one operation that
 * does not reach the delegate directly: it reuses getRolesWithOptions with a default fill option.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;
import com.security.RoleResourceService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "ResourceManagerService")
public class ResourceManagerService {

    /**
     * Container-injected context handed to each RoleResourceService; it is not set when the class
     * is constructed directly, so calls made that way pass null.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRole")
    public String getRole(@WebParam(header = true, name = "Username") String userName,
                          @WebParam(header = true, name = "Password") String password,
                          @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                          @XmlElement(required = true) @WebParam(name = "roleName") String roleName) {

        // Uses the four-argument getRole overload, so no fillOptions value is sent;
        // getRoleWithOptions below calls the five-argument overload instead.
        return new RoleResourceService(wsctx).getRole(userName, password, outputFormat, roleName);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRoleWithOptions")
    public String getRoleWithOptions(@WebParam(header = true, name = "Username") String userName,
                                     @WebParam(header = true, name = "Password") String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "roleName") String roleName,
                                     @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        // fillOptions is a raw int handed straight to the delegate; no range check happens here.
        return new RoleResourceService(wsctx).getRole(userName, password, outputFormat, roleName, fillOptions);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRoles")
    public String getRoles(@WebParam(header = true, name = "Username") String userName,
                           @WebParam(header = true, name = "Password") String password,
                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
        // Calls getRolesWithOptions as a plain Java method, not through the SOAP stack, so
        // supplying RSMFillOptions.NONE converted with toInt() is the only difference between the
        // two operations.
        return getRolesWithOptions(userName, password, outputFormat, APIConstants.RSMFillOptions.NONE.toInt());
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRolesWithOptions")
    public String getRolesWithOptions(@WebParam(header = true, name = "Username") String userName,
                                      @WebParam(header = true, name = "Password") String password,
                                      @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                      @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        return new RoleResourceService(wsctx).getRoles(userName, password, outputFormat, fillOptions);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getUserRoles")
    public String getUserRoles(@WebParam(header = true, name = "Username") String userName,
                               @WebParam(header = true, name = "Password") String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "userId") String userId) {
        // userId is a string here, whereas fill options elsewhere are ints; it is forwarded
        // without parsing.
        return new RoleResourceService(wsctx).getUserRoles(userName, password, outputFormat, userId);
    }
}
