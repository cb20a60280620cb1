/*
 * Exposes lineage queries and lineage maintenance calls as SOAP operations of a service named
 * LineageService, each a thin pass-through to com.security.LineageService. Every operation reads
 * Username and Password from SOAP headers rather than the body, takes its remaining arguments as
 * body elements the schema marks required, and returns whatever string the delegate produces
 * without altering it. A fresh delegate is built for each call from the injected
 * WebServiceContext, so this class keeps no state between requests. The four lineage-by-scope
 * operations are marked deprecated for removal; the rest are not.
 */
package com.ads.services.webservice;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "LineageService")
public class LineageService {

    /**
     * Injected by the JAX-WS container; for container-managed endpoints the injected context
     * resolves to the message context of the request currently being handled, which is how one
     * shared field still gives each delegate its own request. It stays null if the class is
     * constructed outside the container, and every operation passes it on as is.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @Deprecated(since = "15.0", forRemoval = true)
    @WebMethod(operationName = "getSystemLineage")
    public String getSystemLineage(@WebParam(header = true, name = "Username") String userName,
                                   @WebParam(header = true, name = "Password") String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType,
                                   @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
                                   @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        // Hands the six arguments to executeLineageOp6 in declaration order, with the header
        // credentials always first; all are plain strings, so the compiler cannot catch a swapped
        // pair if this order is changed.
        return new com.security.LineageService(wsctx).executeLineageOp6(userName, password, outputFormat, lineageType, systemName, projectIds);
    }

    /**
     * Deprecated for removal like getSystemLineage, and takes the same arguments plus
     * environmentName inserted after systemName; the delegate method executeLineageOp7 has one
     * more string parameter to match.
     */
    @Deprecated(since = "15.0", forRemoval = true)
    @WebMethod(operationName = "getEnvironmentLineage")
    public String getEnvironmentLineage(@WebParam(header = true, name = "Username") String userName,
                                        @WebParam(header = true, name = "Password") String password,
                                        @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                        @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType,
                                        @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
                                        @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
                                        @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).executeLineageOp7(userName, password, outputFormat, lineageType, systemName, environmentName, projectIds);
    }
    
    /**
     * Narrows the environment form by tableName and forwards eight strings to executeLineageOp8;
     * throughout this class the digit ending each delegate method name equals its argument count,
     * so the column form below calls the Op9 variant.
     */
    @Deprecated(since = "15.0", forRemoval = true)
    @WebMethod(operationName = "getTableLineage")
    public String getTableLineage(@WebParam(header = true, name = "Username") String userName,
                                  @WebParam(header = true, name = "Password") String password,
                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType,
                                  @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
                                  @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
                                  @XmlElement(required = true) @WebParam(name = "tableName") String tableName,
                                  @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).executeLineageOp8(userName, password, outputFormat, lineageType, systemName, environmentName, tableName, projectIds);
    }

    /**
     * Deepest of the deprecated scope operations: system, environment, table and column each
     * arrive as a separate required element, with projectIds always last.
     */
    @Deprecated(since = "15.0", forRemoval = true)
    @WebMethod(operationName = "getColumnLineage")
    public String getColumnLineage(@WebParam(header = true, name = "Username") String userName,
                                   @WebParam(header = true, name = "Password") String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType,
                                   @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
                                   @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
                                   @XmlElement(required = true) @WebParam(name = "tableName") String tableName,
                                   @XmlElement(required = true) @WebParam(name = "columnName") String columnName,
                                   @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).executeLineageOp9(userName, password, outputFormat, lineageType, systemName, environmentName, tableName, columnName, projectIds);
    }

    /**
     * Not deprecated; identifies the target by a numeric mapping sequence id instead of names, and
     * takes endPointType where the deprecated operations take lineageType. Because
     * mappingSequenceId is a primitive int, a request that omits the element binds it as 0 rather
     * than null, and the delegate receives 0.
     */
    @WebMethod(operationName = "getColumnDetails")
    public String getColumnDetails(@WebParam(header = true, name = "Username") String userName,
                                   @WebParam(header = true, name = "Password") String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
                                   @XmlElement(required = true) @WebParam(name = "mappingSequenceId") int mappingSequenceId) {
        return new com.security.LineageService(wsctx).executeLineageOpInt(userName, password, outputFormat, endPointType, mappingSequenceId);
    }

    /**
     * Batch form of getColumnDetails: the ids arrive as one string rather than an int, so any
     * splitting or parsing of mappingSequenceIds happens in executeLineageOp5, not here.
     */
    @WebMethod(operationName = "getColumnDetailsByMapSeqIds")
    public String getColumnDetailsByMapSeqIds(@WebParam(header = true, name = "Username") String userName,
                                              @WebParam(header = true, name = "Password") String password,
                                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                              @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
                                              @XmlElement(required = true) @WebParam(name = "mappingSequenceIds") String mappingSequenceIds) {
        return new com.security.LineageService(wsctx).executeLineageOp5(userName, password, outputFormat, endPointType, mappingSequenceIds);
    }

    /**
     * Lists environments for one system; getEnvironmentsBySystemNamesAs below takes a systemNames
     * string instead, and although both forward six strings, they reach different delegate
     * methods, resetLineageOp6 here and syncLineageOp6 there.
     */
    @WebMethod(operationName = "getLineageEnvironments")
    public String getLineageEnvironments(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).resetLineageOp6(userName, password, outputFormat, endPointType, systemName, projectIds);
    }

    @WebMethod(operationName = "getEnvironmentsBySystemNamesAs")
    public String getEnvironmentsBySystemNamesAs(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemNames") String systemNames,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).syncLineageOp6(userName, password, outputFormat, endPointType, systemNames, projectIds);
    }

    /**
     * Table listing for one system and environment, forwarded to resetLineageOp7; the multi-target
     * counterpart getTablesBySysEnvs takes its pairs packed into one JSON-array string instead.
     */
    @WebMethod(operationName = "getLineageTables")
    public String getLineageTables(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).resetLineageOp7(userName, password, outputFormat, endPointType, systemName, environmentName, projectIds);
    }

    /**
     * Takes every system and environment pair in systemEnvironmentJsonArray, a string that
     * deleteLineageOp6 receives unparsed; this layer does not check the JSON, so malformed input
     * reaches the delegate as sent.
     */
    @WebMethod(operationName = "getTablesBySysEnvs")
    public String getTablesBySysEnvs(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemEnvironmentJsonArray") String systemEnvironmentJsonArray,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).deleteLineageOp6(userName, password, outputFormat, endPointType, systemEnvironmentJsonArray, projectIds);
    }

    /**
     * Column listing for a single table, with propertiesTypes as an extra filter string placed
     * before projectIds; nine strings go to resetLineageOp9.
     */
    @WebMethod(operationName = "getLineageColumns")
    public String getLineageColumns(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
            @XmlElement(required = true) @WebParam(name = "tableName") String tableName,
            @XmlElement(required = true) @WebParam(name = "propertiesTypes") String propertiesTypes,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).resetLineageOp9(userName, password, outputFormat, endPointType, systemName, environmentName, tableName, propertiesTypes, projectIds);
    }

    /**
     * Multi-table counterpart of getLineageColumns: system, environment and table triples travel
     * together in one JSON-array string, while propertiesTypes and projectIds apply to the whole
     * request.
     */
    @WebMethod(operationName = "getColumnsBySysEnvTabs")
    public String getColumnsBySysEnvTabs(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "endPointType") String endPointType,
            @XmlElement(required = true) @WebParam(name = "systemEnvironmentTableJsonArray") String systemEnvironmentTableJsonArray,
            @XmlElement(required = true) @WebParam(name = "propertiesTypes") String propertiesTypes,
            @XmlElement(required = true) @WebParam(name = "projectIds") String projectIds) {
        return new com.security.LineageService(wsctx).syncLineageOp7(userName, password, outputFormat, endPointType, systemEnvironmentTableJsonArray, propertiesTypes, projectIds);
    }

    /**
     * Takes only the header credentials and no body arguments, forwarding them to syncLineage.
     */
    @WebMethod(operationName = "syncLineageData")
    public String syncLineageData(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password) {
        return new com.security.LineageService(wsctx).syncLineage(userName, password);
    }

    /**
     * Like syncLineageData, a credentials-only call; it goes to resetLineage, and the string that
     * returns is sent back unchanged.
     */
    @WebMethod(operationName = "resetLineageData")
    public String resetLineageData(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password) {
        return new com.security.LineageService(wsctx).resetLineage(userName, password);
    }

    /**
     * Generic entry that packs its query into a single LineageParams string, the only element here
     * whose name starts with a capital; four arguments reach executeLineageOp4.
     */
    @WebMethod(operationName = "getLineage")
    public String getLineage(@WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "LineageParams") String lineageParams) {
        return new com.security.LineageService(wsctx).executeLineageOp4(userName, password, outputFormat, lineageParams);
    }

}
