/*
 * Publishes a SOAP endpoint in which each operation is a pass-through to DataManagerService. Each
 * web method reads Username and Password from SOAP headers and takes an outputFormat string plus
 * values for that operation. It then builds a new DataManagerService from the injected
 * WebServiceContext and returns that object's String unchanged. The context field is the only
 * state the methods share. No method here validates, converts, catches or reorders anything beyond
 * argument order, so credentials, output formatting and error reporting are all decided by the
 * delegate. The operations cover systems, environments, tables, columns, documents, indexes,
 * publishing, scanning, import/export, versioning and data dictionaries, and this class enforces
 * no order between calls.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.Node;
import com.security.DataManagerService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * The serviceName here, not the class name, is the service name in the published WSDL that
 * generated clients bind to. Because JAX-WS exposes the public methods below as operations, a new
 * public method becomes a new operation.
 */
@WebService(serviceName = "SystemManagerService")
public class SystemManagerService {

    @Resource
    private WebServiceContext wsctx;

    /**
     * Both credentials come from the SOAP header (header = true), not the body, so clients must
     * put Username and Password in the envelope header. The system itself arrives as a JSON string
     * in smSystemObjJson and is forwarded unparsed.
     */
    @WebMethod(operationName = "createSystem")
    public String createSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {

        // A new delegate is built on every call, and none is kept in a field. Nothing the delegate
        // holds therefore carries from one request to the next; only the shared injected context
        // is common to them.
        DataManagerService dmService = new DataManagerService(wsctx);
        // The return value is whatever String the delegate produces for the requested
        // outputFormat. No null check or wrapping happens here, so failures surface in whatever
        // form the delegate chooses.
        return dmService.createSystem(username,password, outputFormat,smSystemObjJson);
    }
    
    /**
     * Lists systems and takes no selector beyond credentials and outputFormat. It is the only
     * system read without an id or name parameter.
     */
    @WebMethod(operationName = "getSystems")
    public String getSystems(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat ) {

        // The construction and call below follow the same two-step pattern as every other
        // operation: wrap the context, then delegate with the arguments in order.
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getSystems(username,password, outputFormat);
    }
    
    /**
     * The WSDL operation is getSystem, but it looks the system up by name, and the delegate method
     * it calls is getSystemByName. Use getSystemById for numeric lookups.
     */
    @WebMethod(operationName = "getSystem")
    public String getSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,  @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // systemName is passed as received. Any trimming, case handling or not-found response is
        // left to the delegate.
        return dmService.getSystemByName(username,password, outputFormat,systemName);
    }
    
    
    /**
     * systemId is a primitive int, so a request that omits it cannot deliver null. The delegate
     * receives the int default of 0 in that case unless the runtime rejects the message first.
     */
    @WebMethod(operationName = "getSystemById")
    public String getSystemById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId ) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getSystemById(username,password, outputFormat,systemId);
    }
    
     /**
      * Reads the documents attached to one system, selected by numeric id. The name-based
      * counterpart for deletion is deleteSystemDocumentsBySystemName further down.
      */
     @WebMethod(operationName = "getSystemDocuments")
    public String getSystemDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId ) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The systemId is forwarded unchanged. This method does not check whether the id is
        // positive.
        return dmService.getSystemDocuments(username,password, outputFormat,systemId);
    }
    
    /**
     * Resolves a system name to its id. The result is the delegate's String, in the requested
     * outputFormat, not a Java int.
     */
    @WebMethod(operationName = "getSystemId")
    public String getSystemId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName ) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The operation name is getSystemId, but the delegate method is getSystemIdByName.
        return dmService.getSystemIdByName(username,password, outputFormat,systemName);
    }

    /**
     * Updates a system from the same kind of JSON payload that createSystem accepts
     * (smSystemObjJson). Which system gets updated is decided from inside that JSON, since there
     * is no separate id parameter.
     */
    @WebMethod(operationName = "updateSystem")
    public String updateSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateSystem(username,password, outputFormat,smSystemObjJson);
    }
    
    /**
     * The WSDL operation deleteSystem maps to deleteSystemById on the delegate. It is selected by
     * int id only; no name-based system delete is exposed here.
     */
    @WebMethod(operationName = "deleteSystem")
    public String deleteSystem(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId ) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteSystemById(username,password, outputFormat,systemId);
    }
    
    /**
     * Creates an environment from smEnvironmentObjJson. The owning system is not a separate
     * parameter here, so it can only come from the JSON.
     */
    @WebMethod(operationName = "createEnvironment")
    public String createEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.createEnvironment(username,password, outputFormat,smEnvironmentObjJson);
    }
    
    /**
     * Lists the environments of one system. The systemId parameter scopes the listing, unlike
     * getSystems, which takes no scope.
     */
    @WebMethod(operationName = "getEnvironments")
    public String getEnvironments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId ) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The same int systemId used by getSystemById is passed here as the parent scope.
        return dmService.getEnvironments(username,password, outputFormat,systemId);
    }
    
    /**
     * The WSDL operation getEnvironment looks up by environmentId and calls getEnvironmentById on
     * the delegate. The separate WSDL operation named getEnvironmentById, further down, calls a
     * different delegate method and takes two flags.
     */
    @WebMethod(operationName = "getEnvironment")
    public String getEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The environmentId is forwarded unchanged; nothing here distinguishes a missing element
        // from id 0.
        return dmService.getEnvironmentById(username,password, outputFormat,environmentId);
    }
    
    /**
     * Environment names are looked up within one system, so both systemId and environmentName are
     * sent. The delegate method is getEnvironmentByIdAndName.
     */
    @WebMethod(operationName = "getEnvironmentByName")
    public String getEnvironmentByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentByIdAndName(username,password, outputFormat,systemId,environmentName);
    }
    
    /**
     * Unlike the other environment reads, this takes a whole environment JSON
     * (smEnvironmentObjJson) rather than an id. It forwards that JSON to
     * getEnvironmentConnectionProperties.
     */
    @WebMethod(operationName = "getEnvironmentConnectionProperties")
    public String getEnvironmentConnectionProperties(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The JSON is not parsed here; the delegate alone decides which fields of it identify the
        // environment.
        return dmService.getEnvironmentConnectionProperties(username,password, outputFormat,smEnvironmentObjJson);
    }
    
    /**
     * Returns an environment id for a system id plus an environment name. The delegate method is
     * getEnvironmentIdByIdAndName.
     */
    @WebMethod(operationName = "getEnvironmentId")
    public String getEnvironmentId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentIdByIdAndName(username,password, outputFormat,systemId,environmentName);
    }
    
    /**
     * Like getEnvironmentId, but the system is named rather than numbered. For example, systemName
     * "Sales" and environmentName "Prod" are passed through in that order.
     */
    @WebMethod(operationName = "getEnvironmentIdByName")
    public String getEnvironmentIdByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentIdByName(username,password, outputFormat,systemName,environmentName);
    }
    
    /**
     * The operation is named updateEnvironmentDetails, but the delegate method is
     * updateEnvironment. It takes the same JSON shape as createEnvironment.
     */
    @WebMethod(operationName = "updateEnvironmentDetails")
    public String updateEnvironmentDetails(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateEnvironment(username,password, outputFormat,smEnvironmentObjJson);
    }
    
    /**
     * Deletes by environmentId with no version argument. The separate deleteEnvironmentById
     * operation adds a versionMode and calls a different delegate method.
     */
    @WebMethod(operationName = "deleteEnvironment")
    public String deleteEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteEnvironment(username,password, outputFormat,environmentId);
    }
    
    /**
     * This operation and scanEnvironment further down both call dmService.scanEnvironment with
     * identical arguments. A change to either call should be mirrored to keep the two WSDL
     * operations equivalent.
     */
    @WebMethod(operationName = "loadEnvironmentMetadata")
    public String loadEnvironmentMetadata(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // dbHelperObjJson is forwarded as an opaque string; its fields are interpreted only by the
        // delegate.
        return dmService.scanEnvironment(username,password, outputFormat,dbHelperObjJson);
    }
    
    /**
     * useRefrenceId is spelled this way in the WSDL part name, so clients must send that exact
     * element name. It carries no required marker, so an omitted element arrives as false.
     */
    @WebMethod(operationName = "loadEnvironmentMetadataById")
    public String loadEnvironmentMetadataById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @WebParam(name = "useRefrenceId") boolean useRefrenceId, @XmlElement(required = true) @WebParam(name = "loadOptions") String loadOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The arguments keep their WSDL order: systemId, environmentName, then the flag, then
        // loadOptions. The delegate method is loadEnvironmentByOptions.
        return dmService.loadEnvironmentByOptions(username,password, outputFormat,systemId,environmentName,useRefrenceId,loadOptions);
    }
    
    /**
     * Named updateEnvironmentMetadata in the WSDL but routed to saveEnvironment. The operation
     * string is passed as received, with no check against a fixed set of values here.
     */
    @WebMethod(operationName = "updateEnvironmentMetadata")
    public String updateEnvironmentMetadata(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbEnvironmentObjJson") String dbEnvironmentObjJson, @XmlElement(required = true) @WebParam(name = "operation") String operation, @WebParam(name = "useReferenceId") boolean useReferenceId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // Unlike useRefrenceId above, useReferenceId here is spelled normally. The two flags are
        // distinct WSDL element names even though they play a similar part.
        return dmService.saveEnvironment(username,password, outputFormat,dbEnvironmentObjJson,operation,useReferenceId);
    }
    
    /**
     * Creates a table from smTableObjJson. The parent environment is not a separate parameter
     * here.
     */
    @WebMethod(operationName = "createTable")
    public String createTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.createTable(username,password, outputFormat,smTableObjJson);
    }
    
    /**
     * The WSDL operation getTable selects by tableId and forwards fillOptions to getTableRange.
     * fillOptions is a raw int whose meaning is entirely up to the delegate.
     */
    @WebMethod(operationName = "getTable")
    public String getTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // No range check is applied to fillOptions or tableId before delegation.
        return dmService.getTableRange(username,password, outputFormat,tableId,fillOptions);
    }
    
    /**
     * getTableByName calls the delegate's getTable, not getTableRange. The delegate's getTable is
     * therefore the name lookup, scoped by environmentId, despite sharing a name with the WSDL
     * getTable operation above.
     */
    @WebMethod(operationName = "getTableByName")
    public String getTableByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getTable(username,password, outputFormat,environmentId,tableName);
    }
    
    /**
     * Resolving a table id needs environmentId, tableName and a declarationPath. The same table
     * name can therefore be disambiguated by path within one environment.
     */
    @WebMethod(operationName = "getTableId")
    public String getTableId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "declarationPath") String declarationPath) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // All three selectors are forwarded in WSDL order to getTableId on the delegate.
        return dmService.getTableId(username,password, outputFormat,environmentId,tableName,declarationPath);
    }
    
    /**
     * Resolves a table id from names only: system, environment, table and declarationPath,
     * forwarded to getTableIdByNames.
     */
    @WebMethod(operationName = "getTableIdByName")
    public String getTableIdByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "declarationPath") String declarationPath) {
        DataManagerService dmService = new DataManagerService(wsctx);
        // The four strings are passed in the same order they appear in the WSDL signature.
        return dmService.getTableIdByNames(username,password, outputFormat,systemName,environmentName,tableName,declarationPath);
    }
    
    /**
     * The WSDL operation getTables lists one environment's tables through getEnvironmentTables.
     * The delegate's own getTables method is instead used by getTablesWithFillOptions.
     */
    @WebMethod(operationName = "getTables")
    public String getTables(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentTables(username,password, outputFormat,environmentId);
    }
    
    /**
     * Updates a table from smTableObjJson. The useReferenceId flag has no required marker and
     * defaults to false when omitted.
     */
    @WebMethod(operationName = "updateTable")
    public String updateTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The flag is forwarded after the JSON, matching the delegate's updateTable parameter
        // order.
        return dmService.updateTable(username,password, outputFormat,smTableObjJson,useReferenceId);
    }
    
    /**
     * Deletes one table by int id. deleteTables and deleteTablesByEnvironmentId further down cover
     * bulk removal.
     */
    @WebMethod(operationName = "deleteTable")
    public String deleteTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteTable(username,password, outputFormat,tableId);
    }
    
    /**
     * Creates a column from smColumnObjJson. The parent table can only come from inside the JSON,
     * since there is no tableId parameter.
     */
    @WebMethod(operationName = "createColumn")
    public String createColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.createColumn(username,password, outputFormat,smColumnObjJson);
    }
    
    /**
     * Reads one column by id without fill options. getColumnById further down is the variant that
     * forwards fillOptions to getColumnRange.
     */
    @WebMethod(operationName = "getColumn")
    public String getColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumn(username,password, outputFormat,columnId);
    }
    
    /**
     * Looks a column up by name within tableId and forwards fillOptions, calling
     * getColumnWithName.
     */
    @WebMethod(operationName = "getColumnByName")
    public String getColumnByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // Argument order is tableId, columnName, fillOptions, the same as the WSDL signature.
        return dmService.getColumnWithName(username,password, outputFormat,tableId,columnName,fillOptions);
    }
    
    /**
     * Returns the id for a column name within one table through getColumnId; no fill options
     * apply.
     */
    @WebMethod(operationName = "getColumnId")
    public String getColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumnId(username,password, outputFormat,tableId,columnName);
    }
    
    /**
     * Called a breadcrumb because it walks system, environment, table and column names to one
     * column id. The four names are forwarded to getColumnIdByNames in that order.
     */
    @WebMethod(operationName = "getColumnIdByBreadcrumb")
    public String getColumnIdByBreadcrumb(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumnIdByNames(username,password, outputFormat,systemName,environmentName,tableName,columnName);
    }
    
    /**
     * Lists one table's columns through getColumns. getColumnsById is the variant that forwards
     * fillOptions.
     */
    @WebMethod(operationName = "getColumns")
    public String getColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumns(username,password, outputFormat,tableId);
    }
    
    /**
     * Updates a column from smColumnObjJson. useReferenceId is optional here and arrives as false
     * when omitted.
     */
    @WebMethod(operationName = "updateColumn")
    public String updateColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateColumn(username,password, outputFormat,smColumnObjJson,useReferenceId);
    }
    
    /**
     * Deletes one column by int id. No bulk column delete operation is exposed in this class.
     */
    @WebMethod(operationName = "deleteColumn")
    public String deleteColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteColumn(username,password, outputFormat,columnId);
    }
    
    /**
     * The WSDL parameter order is nodeType then nodeId, but the delegate receives nodeId first and
     * nodeType second. Keep this swap if either signature changes.
     */
    @WebMethod(operationName = "addDocument")
    public String addDocument(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // For example, nodeType "SM_TABLE" and nodeId 12 reach addDocument as 12, "SM_TABLE",
        // followed by the document JSON.
        return dmService.addDocument(username,password, outputFormat,nodeId,nodeType,documentObjJson);
    }
   
    /**
     * Attaches a document to a node identified by its name under a parent node. The parent is
     * given as type plus id.
     */
    @WebMethod(operationName = "addDocumentWithNodeName")
    public String addDocumentWithNodeName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName, @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The WSDL order is nodeName, parentNodeType, parentNodeId, but the delegate receives
        // nodeName, parentNodeId, parentNodeType.
        return dmService.addDocumentByName(username,password, outputFormat,nodeName,parentNodeId,parentNodeType,documentObjJson);
    }
    
    /**
     * Removes all documents on one node. As in addDocument, nodeType and nodeId are swapped when
     * passed to deleteDocumentsById.
     */
    @WebMethod(operationName = "deleteDocuments")
    public String deleteDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The delegate receives nodeId before nodeType, the reverse of the WSDL element order.
        return dmService.deleteDocumentsById(username,password, outputFormat,nodeId,nodeType);
    }
    
    /**
     * The name-based counterpart of deleteDocuments. It applies the same type/id swap for the
     * parent when calling deleteDocumentsByNameAndId.
     */
    @WebMethod(operationName = "deleteDocumentsByNodeName")
    public String deleteDocumentsByNodeName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName, @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteDocumentsByNameAndId(username,password, outputFormat,nodeName,parentNodeId,parentNodeType);
    }
    
    /**
     * Removes the documents of one system selected by int id, through deleteSystemDocuments.
     */
    @WebMethod(operationName = "deleteSystemDocuments")
    public String deleteSystemDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteSystemDocuments(username,password, outputFormat,systemId);
    }
    
     /**
      * Same as deleteSystemDocuments, but the system is selected by name, through
      * deleteSystemDocumentsByName.
      */
     @WebMethod(operationName = "deleteSystemDocumentsBySystemName")
    public String deleteSystemDocumentsBySystemName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteSystemDocumentsByName(username,password, outputFormat,systemName);
    }
    
    /**
     * The WSDL operation name ends in ById, while the delegate method deleteEnvironmentDocuments
     * takes just the environmentId.
     */
    @WebMethod(operationName = "deleteEnvironmentDocumentsById")
    public String deleteEnvironmentDocumentsById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteEnvironmentDocuments(username,password, outputFormat,environmentId);
    }
    
    /**
     * Despite having no suffix, this operation selects the environment by systemId plus
     * environmentName and calls deleteEnvironmentDocumentsByName. Its naming is the reverse of the
     * operation above.
     */
    @WebMethod(operationName = "deleteEnvironmentDocuments")
    public String deleteEnvironmentDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
         DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteEnvironmentDocumentsByName(username,password, outputFormat,systemId,environmentName);
    }
    
    /**
     * Deletes a single document. nodeType is passed before docId here, matching the WSDL order,
     * unlike the node-level document calls.
     */
    @WebMethod(operationName = "deleteDocumentById")
    public String deleteDocumentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteDocument(username,password, outputFormat,nodeType,docId);
    }
    
    /**
     * The WSDL operation is getDocumentsById, but the Java method is getDocumentById and returns
     * one document by docId through getDocument.
     */
    @WebMethod(operationName = "getDocumentsById")
    public String getDocumentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getDocument(username,password, outputFormat,nodeType,docId);
    }
    
    /**
     * Fetches several documents at once. The ids travel as a JSON array string in docIdsJsonArray,
     * not as repeated int elements.
     */
    @WebMethod(operationName = "getDocumentsByIds")
    public String getDocumentsByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        // The array string is forwarded unparsed to getDocuments, so malformed JSON is reported,
        // if at all, by the delegate.
        return dmService.getDocuments(username,password, outputFormat,nodeType,docIdsJsonArray);
    }
    
    /**
     * Reads the documents of one environment by int id through getEnvironmentDocuments.
     */
    @WebMethod(operationName = "getEnvironmentDocuments")
    public String getEnvironmentDocuments(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentDocuments(username,password, outputFormat,environmentId);
    }
    
    /**
     * Takes a JSON array of document ids plus nodeType. It is routed to the delegate's
     * deleteDocumentsByName with those two values.
     */
    @WebMethod(operationName = "deleteDocumentsByIds")
    public String deleteDocumentsByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteDocumentsByName(username,password, outputFormat,nodeType,docIdsJsonArray);
    }
    
    /**
     * Updates one document described in documentJsonObj. nodeType is passed separately, ahead of
     * the JSON, as the delegate expects.
     */
    @WebMethod(operationName = "updateDocument")
    public String updateDocument(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "documentJsonObj") String documentJsonObj) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateDocument(username,password, outputFormat,nodeType,documentJsonObj);
    }
    
    /**
     * Copies an environment between systems using names only: source system and environment, then
     * target system and environment.
     */
    @WebMethod(operationName = "cloneEnvironment")
    public String cloneEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcSystemName") String srcSystemName, @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName, @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        // The four names are forwarded in source-then-target order. Swapping them would clone in
        // the opposite direction.
        return dmService.cloneEnvironment(username,password, outputFormat,srcSystemName,srcEnvironmentName,tgtSystemName,tgtEnvironmentName);
    }
    
    /**
     * The same as cloneEnvironment, but both systems are given by int id while the environments
     * stay named. It calls cloneEnvironmentByIdAndRange.
     */
    @WebMethod(operationName = "cloneEnvironmentBySystemId")
    public String cloneEnvironmentBySystemId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcSystemId") int srcSystemId, @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName, @XmlElement(required = true) @WebParam(name = "tgtSystemId") int tgtSystemId, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.cloneEnvironmentByIdAndRange(username,password, outputFormat,srcSystemId,srcEnvironmentName,tgtSystemId,tgtEnvironmentName);
    }
    
    /**
     * The source environment is given by its own id, and the target by system name and environment
     * name. It calls cloneEnvironmentByName.
     */
    @WebMethod(operationName = "cloneEnvironmentById")
    public String cloneEnvironmentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.cloneEnvironmentByName(username,password, outputFormat,environmentId,tgtSystemName,tgtEnvironmentName);
    }
    
    /**
     * Unlike the getEnvironment operation, this one takes two required booleans, fillMetadata and
     * useReferenceId. It calls getEnvironmentWithFlags, which receives them in that order.
     */
    @WebMethod(operationName = "getEnvironmentById")
    public String getEnvironmentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "fillMetadata") boolean fillMetadata, @XmlElement(required = true) @WebParam(name = "useReferenceId") boolean useReferenceId) {
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentWithFlags(username,password, outputFormat,environmentId,fillMetadata,useReferenceId);
    }
    
    /**
     * The fill-option variant of getColumn. It forwards columnId and fillOptions to
     * getColumnRange.
     */
    @WebMethod(operationName = "getColumnById")
    public String getColumnById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumnRange(username,password, outputFormat,columnId,fillOptions);
    }
    
    /**
     * The fill-option variant of getColumns. It lists one table's columns through getColumnsRange.
     */
    @WebMethod(operationName = "getColumnsById")
    public String getColumnsById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumnsRange(username,password, outputFormat,tableId,fillOptions);
    }
    
    /**
     * Returns the columns that belong to one named index on a table. fillOptions is passed last,
     * as in the other fill-option reads.
     */
    @WebMethod(operationName = "getIndexColumns")
    public String getIndexColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexColumns(username,password, outputFormat,tableId,indexName,fillOptions);
    }
    
    /**
     * Adds one index described by jsonSMIndex. The owning table or column can only come from
     * inside the JSON.
     */
    @WebMethod(operationName = "addIndex")
    public String addIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.addIndex(username,password, outputFormat,jsonSMIndex);
    }
    
    /**
     * Adds one index tied to a specific columnId, which is passed ahead of the JSON to
     * addIndexById.
     */
    @WebMethod(operationName = "addIndexByColumnId")
    public String addIndexByColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.addIndexById(username,password, outputFormat,columnId,jsonSMIndex);
    }
    
    /**
     * The plural form of addIndex. It expects a JSON array string in jsonArraySMIndex and calls
     * addIndexes.
     */
    @WebMethod(operationName = "addIndexes")
    public String addIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.addIndexes(username,password, outputFormat,jsonArraySMIndex);
    }
    
    /**
     * The plural form of addIndexByColumnId. Every index in the array is added against the single
     * columnId given.
     */
    @WebMethod(operationName = "addIndexesByColumnId")
    public String addIndexesByColumnId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.addIndexesById(username,password, outputFormat,columnId,jsonArraySMIndex);
    }
    
    /**
     * Updates one index from jsonSMIndex. There is no separate id parameter, so the JSON must
     * identify the index.
     */
    @WebMethod(operationName = "updateIndex")
    public String updateIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateIndex(username,password, outputFormat,jsonSMIndex);
    }
    
    /**
     * Updates several indexes from a JSON array string in one call, through updateIndexes.
     */
    @WebMethod(operationName = "updateIndexes")
    public String updateIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.updateIndexes(username,password, outputFormat,jsonArraySMIndex);
    }
    
    /**
     * Deletes one index by int id. deleteIndex, below, instead takes the index as JSON.
     */
    @WebMethod(operationName = "deleteIndexById")
    public String deleteIndexById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "indexId") int indexId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteIndexById(username,password, outputFormat,indexId);
    }
    
    /**
     * Deletes an index described by a JSON object rather than an id, through deleteIndex.
     */
    @WebMethod(operationName = "deleteIndex")
    public String deleteIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteIndex(username,password, outputFormat,jsonSMIndex);
    }
    
    /**
     * Bulk delete by ids. The ids arrive as a JSON array string in jsonArrayIndexId.
     */
    @WebMethod(operationName = "deleteIndexesByIds")
    public String deleteIndexesByIds(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArrayIndexId") String jsonArrayIndexId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteIndexesByIds(username,password, outputFormat,jsonArrayIndexId);
    }
    
    /**
     * Bulk delete by index objects. It takes a JSON array of index descriptions and calls
     * deleteIndexes.
     */
    @WebMethod(operationName = "deleteIndexes")
    public String deleteIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteIndexes(username,password, outputFormat,jsonArraySMIndex);
    }
    
    /**
     * Removes the indexes attached to one node, given as type plus id, through the delegate's
     * deleteIndexesByLimit. nodeType is passed before nodeId, with no swap.
     */
    @WebMethod(operationName = "deleteIndexesByNode")
    public String deleteIndexesByNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteIndexesByLimit(username,password, outputFormat,nodeType,nodeId);
    }
    
     /**
      * Reads one index by id with fill options. The delegate method is getIndexRange.
      */
     @WebMethod(operationName = "getIndex")
    public String getIndex(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "indexId") int indexId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexRange(username,password, outputFormat,indexId,fillOptions);
    }
    
    /**
     * Looks up an index by name within one table, through getIndexWithName.
     */
    @WebMethod(operationName = "getIndexByName")
    public String getIndexByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexWithName(username,password, outputFormat,tableId,indexName,fillOptions);
    }
    
    /**
     * Lists the indexes of one table with fill options, through getIndexesRange.
     */
    @WebMethod(operationName = "getIndexes")
    public String getIndexes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexesRange(username,password, outputFormat,tableId,fillOptions);
    }
    
    /**
     * Lists the indexes on any node type, not just tables, through getIndexesWithName. The
     * nodeType string is forwarded as given.
     */
    @WebMethod(operationName = "getIndexesByNode")
    public String getIndexesByNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexesWithName(username,password, outputFormat,nodeType,nodeId,fillOptions);
    }
    
    /**
     * Combines node selection with an index name. It forwards nodeType, nodeId, indexName and
     * fillOptions to getIndexWithNameAndRange.
     */
    @WebMethod(operationName = "getIndexByNodeByName")
    public String getIndexByNodeByName(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "indexName") String indexName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getIndexWithNameAndRange(username,password, outputFormat,nodeType,nodeId,indexName,fillOptions);
    }
    
    /**
     * A fixed-type shortcut for publishNode. Callers give only the tableId, and the node type is
     * supplied here.
     */
    @WebMethod(operationName = "publishTable")
    public String publishTable(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // Node.NodeType.SM_TABLE.name() yields the constant's declared name, "SM_TABLE". For
        // example, publishTable with tableId 7 makes the same delegate call as publishNode with
        // nodeType "SM_TABLE" and nodeId 7.
        return dmService.publishNode(username,password, outputFormat,Node.NodeType.SM_TABLE.name(),tableId);
    }
    
    /**
     * A column shortcut for publishNode. It mirrors publishTable with the SM_COLUMN constant.
     */
    @WebMethod(operationName = "publishColumn")
    public String publishColumn(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // name() gives "SM_COLUMN" here, so clients of publishNode must send that same string to
        // reach the same result.
        return dmService.publishNode(username,password, outputFormat,Node.NodeType.SM_COLUMN.name(),columnId);
    }
   
    /**
     * The general form of publishTable and publishColumn. nodeType is a free string, so a value
     * that matches no enum constant is passed on and handled only by the delegate.
     */
    @WebMethod(operationName = "publishNode")
    public String publishNode(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.publishNode(username,password, outputFormat,nodeType,nodeId);
    }
    
    /**
     * Publishes several tables from a JSON array of ids, with the type fixed to SM_TABLE through
     * publishNodes.
     */
    @WebMethod(operationName = "publishTables")
    public String publishTables(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableIdsJsonArray") String tableIdsJsonArray) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The ids string is forwarded unparsed, and the type string comes from the enum's name()
        // as in publishTable.
        return dmService.publishNodes(username,password, outputFormat,Node.NodeType.SM_TABLE.name(),tableIdsJsonArray);
    }
    
    /**
     * The column counterpart of publishTables. It uses the SM_COLUMN type name with a JSON array
     * of column ids.
     */
    @WebMethod(operationName = "publishColumns")
    public String publishColumns(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnIdsJsonArray") String columnIdsJsonArray) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.publishNodes(username,password, outputFormat,Node.NodeType.SM_COLUMN.name(),columnIdsJsonArray);
    }
    
    /**
     * The general bulk publish. Both nodeType and the JSON array of ids come from the caller.
     */
    @WebMethod(operationName = "publishNodes")
    public String publishNodes(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIdsJsonArray") String nodeIdsJsonArray) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.publishNodes(username,password, outputFormat,nodeType,nodeIdsJsonArray);
    }
    
    /**
     * Scans into an existing environment identified by environmentId. dbOperation is forwarded as
     * a string for the delegate to interpret.
     */
    @WebMethod(operationName = "scanIntoEnvironment")
    public String scanIntoEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "dbHelperJson") String dbHelperJson, @XmlElement(required = true) @WebParam(name = "dbOperation") String dbOperation) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The argument order is environmentId, dbHelperJson, dbOperation, the same order as the
        // WSDL parameters.
        return dmService.scanIntoEnvironment(username,password, outputFormat,environmentId,dbHelperJson,dbOperation);
    }
    
    /**
     * Shares its delegate call with loadEnvironmentMetadata above, so the two operations behave
     * the same for the same JSON input.
     */
    @WebMethod(operationName = "scanEnvironment")
    public String scanEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.scanEnvironment(username,password, outputFormat,dbHelperObjJson);
    }
    
    /**
     * Imports into one environment. dbOperation and fileExtension are both free strings passed
     * through, in WSDL order, after the helper JSON.
     */
    @WebMethod(operationName = "importEnvironment")
    public String importEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson, @XmlElement(required = true) @WebParam(name = "dbOperation") String dbOperation, @XmlElement(required = true) @WebParam(name = "fileExtension") String fileExtension) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.importEnvironment(username,password, outputFormat,environmentId,dbHelperObjJson,dbOperation,fileExtension);
    }
    
    /**
     * Exports one environment. fileExtension is the only format hint sent besides outputFormat.
     */
    @WebMethod(operationName = "exportEnvironment")
    public String exportEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "fileExtension") String fileExtension) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.exportEnvironment(username,password, outputFormat,environmentId,fileExtension);
    }
    
    /**
     * versionLabel is the only String parameter without a required marker. When the element is
     * omitted it reaches the delegate as null, while changeDescription is required.
     */
    @WebMethod(operationName = "versionEnvironment")
    public String versionEnvironment(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @WebParam(name = "versionLabel") String versionLabel) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // changeDescription comes before versionLabel in the delegate call, the same order as the
        // WSDL.
        return dmService.versionEnvironment(username,password, outputFormat,environmentId,changeDescription,versionLabel);
    }
    
    /**
     * Unlike deleteEnvironment, this takes a required versionMode string and calls
     * deleteEnvironmentById. The two delete operations are not interchangeable.
     */
    @WebMethod(operationName = "deleteEnvironmentById")
    public String deleteEnvironmentById(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteEnvironmentById(username,password, outputFormat,environmentId,versionMode);
    }
    
    /**
     * tableIds is a single String, not a typed list. It is forwarded unchanged to deleteTables,
     * which decides how the ids are written.
     */
    @WebMethod(operationName = "deleteTables")
    public String deleteTables(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableIds") String tableIds) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteTables(username,password, outputFormat,tableIds);
    }
    
    /**
     * Deletes the tables of one environment by its int id, through deleteTablesByEnvironmentId.
     */
    @WebMethod(operationName = "deleteTablesByEnvironmentId")
    public String deleteTablesByEnvironmentId(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.deleteTablesByEnvironmentId(username,password, outputFormat,environmentId);
    }
    
    /**
     * Exports a data dictionary for an object given by objectId and an int objectTypeId. The
     * meaning of the type number is defined only by the delegate.
     */
    @WebMethod(operationName = "exportDataDictionary")
    public String exportDataDictionary(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectId") int objectId, @XmlElement(required = true) @WebParam(name = "objectTypeId") int objectTypeId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // The three ints are forwarded in WSDL order; nothing here checks the type id against
        // known values.
        return dmService.exportDataDictionary(username,password, outputFormat,objectId,objectTypeId,fillOptions);
    }
    
    /**
     * The WSDL part name ImportHelper is capitalised and must be sent exactly so. Its JSON content
     * goes to importDataDictionary together with the target environmentId.
     */
    @WebMethod(operationName = "importDataDictionary")
    public String importDataDictionary(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "ImportHelper") String ImportHelper) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.importDataDictionary(username,password, outputFormat,environmentId,ImportHelper);
    }
    
    /**
     * The WSDL operation getMetaData calls the delegate's getMetadata, with different
     * capitalisation. The whole request is carried as one JSON string in inputJson.
     */
    @WebMethod(operationName = "getMetaData")
    public String getMetaData(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "inputJson") String inputJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getMetadata(username,password, outputFormat,inputJson);
    }
    
    /**
     * Reads an environment with an int fillOptions instead of the fillMetadata boolean used by
     * getEnvironmentById. It calls getEnvironmentRange.
     */
    @WebMethod(operationName = "getEnvironmentWithFillOptions")
    public String getEnvironmentWithFillOptions(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions, @XmlElement(required = true) @WebParam(name = "useReferenceId") boolean useReferenceId) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getEnvironmentRange(username,password, outputFormat,environmentId,fillOptions,useReferenceId);
    }
    
    /**
     * The delegate's getTables is reached from here, not from the WSDL getTables operation. It
     * receives a tableIds string plus fillOptions.
     */
    @WebMethod(operationName = "getTablesWithFillOptions")
    public String getTablesWithFillOptions(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableIds") String tableIds, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // tableIds is passed as the raw string received, so its format must be one the delegate
        // accepts.
        return dmService.getTables(username,password, outputFormat,tableIds,fillOptions);
    }
    
    /**
     * Reads several columns by a columnIds string with fill options. It is routed to the
     * delegate's getColumnsByName.
     */
    @WebMethod(operationName = "getColumnsWithFillOptions")
    public String getColumnsWithFillOptions(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnIds") String columnIds, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {

        DataManagerService dmService = new DataManagerService(wsctx);
        return dmService.getColumnsByName(username,password, outputFormat,columnIds,fillOptions);
    }
    
    
    /**
     * Adds SDI classifications for several objects of one nodeType. The objects and their
     * classifications arrive together as one JSON string.
     */
    @WebMethod(operationName = "addSDIClassifications")
    public String addSDIClassifications(@WebParam(name = "Username", header = true) String username, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectIdsListOfSDIClassificationsJson") String objectIdsListOfSDIClassificationsJson) {

        DataManagerService dmService = new DataManagerService(wsctx);
        // nodeType precedes the JSON, matching the WSDL order, and the delegate's String result is
        // returned unchanged.
        return dmService.addSDIClassifications(username,password, outputFormat,nodeType,objectIdsListOfSDIClassificationsJson);
    }
}
