/*
 * Publishes a SOAP service for creating, updating, deleting and reading associations. Each
 * operation reads the username and password from SOAP headers and forwards them to a new
 * AssociationService2 built on the injected request context, along with an OutputFormat element
 * and the operation's own arguments. Single-item operations take one association as a string or an
 * int id, while the plural ones take one string that holds several items or ids, and the helper
 * decides that string's format. The class holds no state of its own besides the context, and every
 * response string is returned exactly as the helper produces it.
 */
package com.ads.services.webservice;

import com.security.AssociationService2;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "AssociationService")
public class AssociationService {

    /**
     * Injected by the JAX-WS runtime, then given to each helper so it can look at the request
     * being served.
     */
    @Resource
    private WebServiceContext wsctx;
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "createAssociation")
    public String createAssociation(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "Association") String association) {

        // The association arrives as one opaque string, and any parsing of it happens in the
        // helper, not here.
        return new AssociationService2(wsctx).createAssociation(userName, password, outputFormat,association);
    }
    
     /**
     * Web service operation
     */
    @WebMethod(operationName = "createAssociations")
    public String createAssociations(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "Associations") String associations) {

        // Same flow as createAssociation, but the Associations element carries several entries in
        // one string for the helper to decode.
        return new AssociationService2(wsctx).createAssociations(userName, password, outputFormat,associations);
    }
    
     /**
     * Web service operation
     */
    @WebMethod(operationName = "updateAssociation")
    public String updateAssociation(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "Association") String association) {

        return new AssociationService2(wsctx).updateAssociation(userName, password, outputFormat,association);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateAssociations")
    public String updateAssociations(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "Associations") String associations) {

        return new AssociationService2(wsctx).updateAssociations(userName, password, outputFormat,associations);
    }
    
     /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteAssociation")
    public String deleteAssociation(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "AssociationId") int associationId) {

        // The id is a primitive int, so this method never sees a null id, and the helper gets the
        // bound number as it is.
        return new AssociationService2(wsctx).deleteAssociation(userName, password, outputFormat,associationId);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteAssociations")
    public String deleteAssociations(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "AssociationIds") String associationIds) {

        // The ids travel as one string rather than a list, so any splitting of it is left to the
        // helper.
        return new AssociationService2(wsctx).deleteAssociations(userName, password, outputFormat,associationIds);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteAssociationsByObjectType")
    public String deleteAssociationsByObjectType(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "ObjectId") int objectId,
            @XmlElement(required = true) @WebParam(name = "ObjectTypeId") int objectTypeId) {

        // Selects by an object id and an object type id instead of an association id. Both are
        // forwarded in the order they are declared, and swapping them here would put each value
        // into the other's slot.
        return new AssociationService2(wsctx).deleteAssociationsByObjectType(userName, password, outputFormat,objectId,objectTypeId);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getAssociation")
    public String getAssociation(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "AssociationId") int associationId,
            @WebParam(name = "FillInfo") boolean fillInfo) {

        // FillInfo carries no required flag, unlike the other body elements. As a primitive
        // boolean it cannot be null, and it is handed to the helper untouched.
        return new AssociationService2(wsctx).getAssociation(userName, password, outputFormat,associationId,fillInfo);
    }
  
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getAssociations")
    public String getAssociations(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "AssociationIds") String associationIds,
            @XmlElement(required = false) @WebParam(name = "FillInfo") boolean fillInfo) {

        // Here FillInfo is marked explicitly as not required; as in getAssociation, the boolean
        // passes straight through along with the id string.
        return new AssociationService2(wsctx).getAssociations(userName, password, outputFormat,associationIds,fillInfo);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getAssociationsByObjectType")
    public String getAssociationsByObjectType(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "ObjectId") int objectId,
            @XmlElement(required = true) @WebParam(name = "ObjectTypeId") int objectTypeId,
            @WebParam(name = "FillInfo") boolean fillInfo) {

        // Combines the object keys of deleteAssociationsByObjectType with the FillInfo flag of the
        // read operations, and forwards all five data arguments in declaration order.
        return new AssociationService2(wsctx).getAssociationsByObjectType(userName, password, outputFormat,objectId,objectTypeId,fillInfo);
    }
}
