/*
 * Publishes a SOAP service for adding, updating, reading and deleting documents. Each operation
 * passes header credentials, a required outputFormat element and its own arguments to a fresh
 * DocumentService3 built on the injected request context. Documents are addressed by document id,
 * by a node given as a nodeType string plus a nodeId int, or by a document name within such a
 * node, and bulk operations take a JSON array string. Header names differ by operation: the add
 * operations use Username and Password, the updates use UserName and Password, and the reads and
 * deletes use UserName and PassWord, so clients must match each casing.
 */
package com.ads.services.webservice;

import com.security.DocumentService3;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "DocumentsService")
public class DocumentsService {

    /**
     * Injected by the JAX-WS runtime and handed to each helper so it can reach the request being
     * served.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @WebMethod(operationName = "addDocument")
    public String addDocument(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

        // A single document arrives as a JSON string, passed along with the node identified by
        // nodeType and nodeId; parsing it is left to the helper.
        return new DocumentService3(wsctx).addDocument(userName, password, outputFormat, nodeType, nodeId, documentObjJson);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "addDocuments")
    public String addDocuments(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentsObjJsonArray") String documentsObjJsonArray) {

        // The bulk form of addDocument: a single nodeType and nodeId pair accompanies the whole
        // array string.
        return new DocumentService3(wsctx).addDocuments(userName, password, outputFormat, nodeType, nodeId, documentsObjJsonArray);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateDocumentByJSON")
    public String updateDocumentByJSON(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

        // The operation updateDocumentByJSON maps to the helper's updateDocument. Only the JSON
        // string is forwarded, with no node arguments.
        return new DocumentService3(wsctx).updateDocument(userName, password, outputFormat, documentObjJson);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateDocumentByNodeType")
    public String updateDocumentByNodeType(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentName") String documentName,
            @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

        // This variant also identifies the document by node and documentName, and maps to
        // updateDocumentWithFields. The JSON string is passed after those three keys.
        return new DocumentService3(wsctx).updateDocumentWithFields(userName, password, outputFormat, nodeType, nodeId, documentName, documentObjJson);
    }
    
    
    /**
     * Web service operation
     */
    @Deprecated(forRemoval = true)
    @WebMethod(operationName = "updateDocumentFile")
    public String updateDocumentFile(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentName") String documentName,
            @XmlElement(required = true) @WebParam(name = "filePath") String filePath) {
    	// The removal mark applies to the Java method only, so the operation is still published
    	// and still forwards filePath exactly as given. updateDocumentFileByType below takes the
    	// same arguments plus filePathType.
    	return new DocumentService3(wsctx).updateDocumentFile(userName, password, outputFormat, nodeType, nodeId, documentName, filePath);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateDocuments")
    public String updateDocuments(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentObjsJsonArray") String documentObjsJsonArray) {

        // The bulk counterpart of updateDocumentByJSON: as there, no node arguments are passed,
        // only the JSON array string.
        return new DocumentService3(wsctx).updateDocuments(userName, password, outputFormat, documentObjsJsonArray);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getDocumentById")
    public String getDocument(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentId") int documentId) {

        // The Java method getDocument is published as getDocumentById. Renaming the Java method
        // leaves the wire name unchanged, but changing operationName would break existing clients.
        return new DocumentService3(wsctx).getDocument(userName, passWord, outputFormat, documentId);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getDocumentByName")
    public String getDocumentByName(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentName") String documentName) {

        // The operation getDocumentByName maps to getNamedDocument and forwards the name together
        // with the node given by nodeType and nodeId.
        return new DocumentService3(wsctx).getNamedDocument(userName, passWord, outputFormat, nodeType, nodeId, documentName);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "getDocumentsByNode")
    public String getDocuments(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

        // Published as getDocumentsByNode, it forwards only the node pair, with no id or name
        // filter.
        return new DocumentService3(wsctx).getDocuments(userName, passWord, outputFormat, nodeType, nodeId);
    }
    
     /**
     * Web service operation
     */
    @WebMethod(operationName = "getDocumentsByDocIds")
    public String getDocumentsByDocIds(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentIdsArray") String documentIdsArray) {

        // The id array arrives as one string and is passed unchanged to the helper method
        // getDocumentsByName.
        return new DocumentService3(wsctx).getDocumentsByName(userName, passWord, outputFormat, documentIdsArray);
    }
    
    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteDocument")
    public String deleteDocument(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentId") int documentId) {
        // Deletes by a single int id, which as a primitive cannot be null when it reaches the
        // helper.
        return new DocumentService3(wsctx).deleteDocument(userName, passWord, outputFormat, documentId);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteDocumentByName")
    public String deleteDocumentByName(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentName") String documentName) {

        // This name-based delete maps to deleteNamedDocument and uses the same three keys as
        // getDocumentByName.
        return new DocumentService3(wsctx).deleteNamedDocument(userName, passWord, outputFormat, nodeType, nodeId, documentName);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteDocumentsByNode")
    public String deleteDocuments(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

        // Published as deleteDocumentsByNode, it forwards the same node arguments that
        // getDocumentsByNode takes.
        return new DocumentService3(wsctx).deleteDocuments(userName, passWord, outputFormat, nodeType, nodeId);
    }
    
     /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteDocumentsByDocIds")
    public String deleteDocumentsByDocIds(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "PassWord") String passWord,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "documentIdsArray") String documentIdsArray) {

        // Mirrors getDocumentsByDocIds for deletion: the id array string goes unchanged to
        // deleteDocumentsByName.
        return new DocumentService3(wsctx).deleteDocumentsByName(userName, passWord, outputFormat, documentIdsArray);
    }

	/**
     * Web service operation
     */
    @WebMethod(operationName = "updateDocumentFileByType")
    public String updateDocumentFileByType(@WebParam(header = true, name = "UserName") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "documentName") String documentName,
            @XmlElement(required = true) @WebParam(name = "filePath") String filePath,
            @XmlElement(required = true) @WebParam(name = "filePathType") String filePathType) {
        // Takes the same arguments as updateDocumentFile, plus filePathType passed last. Its
        // headers are UserName and Password, like the other update operations.
        return new DocumentService3(wsctx).updateDocumentFileByType(userName, password, outputFormat, nodeType, nodeId, documentName, filePath,filePathType);
    }
}
