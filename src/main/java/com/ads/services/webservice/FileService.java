/*
 * Publishes SOAP operations that move file content as binary octet-stream data handlers. Each call
 * passes the header credentials to a FileServiceHelper built on the injected request context.
 */
package com.ads.services.webservice;

import com.security.FileServiceHelper;

import jakarta.activation.DataHandler;
import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlMimeType;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "FileService")
public class FileService {

    /**
     * Injected by the JAX-WS runtime for the helpers' use.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @WebMethod(operationName = "uploadFile")
    public String uploadFile(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
            @XmlElement(required = true) @XmlMimeType("application/octet-stream") @WebParam(name = "Attachment") DataHandler attachment,
            @XmlElement(required = true) @WebParam(name = "OutputFileName") String outputFileName) {

        // The attachment is bound as a DataHandler and forwarded with the target OutputFileName,
        // and reading its stream is left to the helper.
        return new FileServiceHelper(wsctx).uploadFile(userName, password, outputFormat, attachment, outputFileName);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "downloadFile")
    @XmlMimeType("application/octet-stream")
    public DataHandler downloadFile(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "fileLocation") String fileLocation) {

        // Unlike uploadFile, this operation has no output format: it returns the helper's
        // DataHandler, sent as octet-stream content.
        return new FileServiceHelper(wsctx).downloadFile(userName, password, fileLocation);
    }

}
