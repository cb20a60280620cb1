/*
 * Publishes relationship lookups as a SOAP service, with credentials read from the Username and
 * Password headers and every call forwarded to a new com.security.RelationshipService built from
 * the injected request context; the delegate's string is returned unchanged.
 */
package com.ads.services.webservice;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "RelationshipService")
public class RelationshipService {

    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRelationship")
    public String getRelationship(@WebParam(header = true, name = "Username") String userName,
                                  @WebParam(header = true, name = "Password") String password,
                                  @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "SourceObjectTypeId") int sourceObjectTypeId,
                                  @XmlElement(required = true) @WebParam(name = "TargetObjectTypeId") int targetObjectTypeId,
                                  @XmlElement(required = true) @WebParam(name = "Title") String title,
                                  @XmlElement(required = true) @WebParam(name = "RelationshipType") String relationshipType) {
        // The two object type ids are primitive ints, so an omitted element binds as 0 rather than
        // null; title and relationshipType pass through as strings.
        return new com.security.RelationshipService(wsctx).getRelationshipAs2(userName, password, outputFormat,
                sourceObjectTypeId, targetObjectTypeId, title, relationshipType);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getRelationships")
    public String getRelationships(@WebParam(header = true, name = "Username") String userName,
                                   @WebParam(header = true, name = "Password") String password,
                                   @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
        // Needs only outputFormat beyond the credentials; no filtering by type or title happens at
        // this layer.
        return new com.security.RelationshipService(wsctx).getRelationshipsAs2(userName, password, outputFormat);
    }

}
