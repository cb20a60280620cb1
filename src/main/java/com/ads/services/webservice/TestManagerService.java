package com.ads.services.webservice;

import com.security.TestCaseService2;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * TestCases and ValidationSteps Service
 *
 */
@WebService(serviceName = "TestManagerService")
public class TestManagerService {

    /**
     * The container injects this context for each request. It is handed to every TestCaseService2
     * built below, so a call made outside a container would pass null.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Create a test case for a particular node
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeId
     * @param nodeType
     * @param testCaseObjJson
     * @return json string
     */
    @WebMethod(operationName = "addTestCaseByNodeId")
    public String addTestCaseByNodeId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "testCaseObjJson") String testCaseObjJson
    ) {
        // A new TestCaseService2 is built on every call, so nothing is shared between requests
        // through this class. The credentials travel as SOAP headers (header = true), not in the
        // body, and are passed on unchanged for the service to check.
        return new TestCaseService2(wsctx)
                .addTestCase(
                        userName, password, outputFormat, nodeId
                        , nodeType, testCaseObjJson);
    }

    /**
     * Create a validation step in an existing test case for a particular node
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @param validationStepObjJson
     * @return json string
     */
    @WebMethod(operationName = "addValidationStep")
    public String addValidationStep(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName,
            @XmlElement(required = true) @WebParam(name = "validationStepObjJson") String validationStepObjJson
    ) {
        // The web parameters arrive as nodeType then nodeId, but the delegate takes nodeId before
        // nodeType. Keep this order when editing, since the two differ in type and only the call
        // site shows the swap.
        return new TestCaseService2(wsctx)
                .addValidationStep(userName, password, outputFormat, nodeId, nodeType, testCaseName, validationStepObjJson);
    }

    /**
     * Create validation steps in an existing test case for a particular node
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @param validationStepsJsonArray
     * @return json string
     */
    @WebMethod(operationName = "addValidationSteps")
    public String addValidationSteps(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName,
            @XmlElement(required = true) @WebParam(name = "validationStepJsonArray") String validationStepsJsonArray
    ) {
        // The SOAP element is named validationStepJsonArray, singular, while the Java parameter is
        // plural. Clients must send the singular element name, so renaming the @WebParam would
        // change the contract.
        return new TestCaseService2(wsctx)
                .addValidationSteps(userName, password, outputFormat, nodeId, nodeType, testCaseName, validationStepsJsonArray);
    }

    /**
     * Create a validation step in an existing test case
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param validationStepObjJson
     * @return json string
     */
    @WebMethod(operationName = "addValidationStepByTestCaseId")
    public String addValidationStepByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "validationStepObjJson") String validationStepObjJson
    ) {
        // This resolves to the addValidationStep overload that takes a test case id and a JSON
        // object. The node-based variant is a different overload with nodeId, nodeType and
        // testCaseName, so the argument count picks the target.
        return new TestCaseService2(wsctx)
                .addValidationStep(userName, password, outputFormat, testCaseId, validationStepObjJson);
    }

    /**
     * Create validation steps in an existing test case
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param validationStepsJsonArray
     * @return json string
     */
    @WebMethod(operationName = "addValidationStepsByTestCaseId")
    public String addValidationStepsByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "validationStepsJsonArray") String validationStepsJsonArray
    ) {
        // This uses the id-based addValidationSteps overload. Here the element name
        // validationStepsJsonArray is plural, unlike the node-based operation above.
        return new TestCaseService2(wsctx)
                .addValidationSteps(userName, password, outputFormat, testCaseId, validationStepsJsonArray);
    }

    /**
     * Update a test case
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseObjJson
     * @return json string
     */
    @WebMethod(operationName = "updateTestCase")
    public String updateTestCase(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseObjJson") String testCaseObjJson
    ) {
        // No id is passed separately, so the delegate must find the test case to update from the
        // contents of testCaseObjJson.
        return new TestCaseService2(wsctx)
                .updateTestCase(userName, password, outputFormat, testCaseObjJson);
    }

    /**
     * Update a validation step
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param validationStepObjJson
     * @return json string
     */
    @WebMethod(operationName = "updateValidationStep")
    public String updateValidationStep(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "validationStepObjJson") String validationStepObjJson
    ) {
        // As with updateTestCase, the step being updated is identified only by what
        // validationStepObjJson carries.
        return new TestCaseService2(wsctx)
                .updateValidationStep(userName, password, outputFormat, validationStepObjJson);
    }

    /**
     * Update validation steps
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param validationStepJsonArray
     * @return json string
     */
    @WebMethod(operationName = "updateValidationSteps")
    public String updateValidationSteps(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "validationStepJsonArray") String validationStepJsonArray
    ) {
        // The array element name is validationStepJsonArray, singular, which matches the Java name
        // here. The target steps come from the array entries themselves.
        return new TestCaseService2(wsctx)
                .updateValidationSteps(userName, password, outputFormat, validationStepJsonArray);
    }

    /**
     * Update validation steps by test case id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param validationStepsJsonArray
     * @return json string
     */
    @WebMethod(operationName = "updateValidationStepsByTestCaseId")
    public String updateValidationStepsByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "validationStepsJsonArray") String validationStepsJsonArray
    ) {
        // This uses the updateValidationSteps overload with a test case id. Only the added int
        // argument sets it apart from the call in updateValidationSteps.
        return new TestCaseService2(wsctx)
                .updateValidationSteps(userName, password, outputFormat, testCaseId, validationStepsJsonArray);
    }

    /**
     * Get the test case that match the given criteria
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @return json string
     */
    @WebMethod(operationName = "getTestCase")
    public String getTestCase(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName
    ) {
        // The lookup is by node plus test case name. The delegate again takes nodeId before
        // nodeType, the reverse of the web parameter order.
        return new TestCaseService2(wsctx)
                .getTestCase(userName, password, outputFormat, nodeId, nodeType, testCaseName);
    }

    /**
     * Get the test cases of a particular node
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @return json
     */
    @WebMethod(operationName = "getTestCases")
    public String getTestCases(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId
    ) {
        // The int-and-String argument pair selects this getTestCases overload. getTestCasesByIds
        // calls another getTestCases overload that takes a single JSON string.
        return new TestCaseService2(wsctx)
                .getTestCases(userName, password, outputFormat, nodeId, nodeType);
    }

    /**
     * Get the test case that match the given criteria
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @return json string
     */
    @WebMethod(operationName = "getTestCaseByTestCaseId")
    public String getTestCaseByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId
    ) {
        // A single int after outputFormat selects the id-based getTestCase overload rather than
        // the node and name lookup.
        return new TestCaseService2(wsctx)
                .getTestCase(userName, password, outputFormat, testCaseId);
    }

    /**
     * Get a validation step by name
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @param validationStepName
     * @return json string
     */
    @WebMethod(operationName = "getValidationStep")
    public String getValidationStep(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName,
            @XmlElement(required = true) @WebParam(name = "validationStepName") String validationStepName
    ) {
        // There are four key parts: nodeId, nodeType, the test case name and the step name. The
        // order again differs from the web parameters.
        return new TestCaseService2(wsctx)
                .getValidationStep(userName, password, outputFormat, nodeId, nodeType, testCaseName, validationStepName);
    }

    /**
     * Get the validation steps of a test case
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @return json string
     */
    @WebMethod(operationName = "getValidationSteps")
    public String getValidationSteps(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName
    ) {
        // This returns the steps of a test case found by node and name. The id-based counterpart
        // is getValidationStepsByTestCaseId.
        return new TestCaseService2(wsctx)
                .getValidationSteps(userName, password, outputFormat, nodeId, nodeType, testCaseName);
    }

    /**
     * Get a validation step of a test case by name
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param validationStepName
     * @return json string
     */
    @WebMethod(operationName = "getValidationStepByTestCaseId")
    public String getValidationStepByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "validationStepName") String validationStepName
    ) {
        // This calls the getValidationStep overload that takes a test case id and a step name.
        return new TestCaseService2(wsctx)
                .getValidationStep(userName, password, outputFormat, testCaseId, validationStepName);
    }

    /**
     * Get the validation steps of a test case
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @return json string
     */
    @WebMethod(operationName = "getValidationStepsByTestCaseId")
    public String getValidationStepsByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId
    ) {
        // A single int argument selects the id-based getValidationSteps overload.
        return new TestCaseService2(wsctx)
                .getValidationSteps(userName, password, outputFormat, testCaseId);
    }

    /**
     * Get the test cases by ids(string json)
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseIdsJson
     * @return json string
     */
    @WebMethod(operationName = "getTestCasesByIds")
    public String getTestCasesByIds(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseIdsJson") String testCaseIdsJson
    ) {
        // The ids arrive as one JSON string and are passed on unparsed. Parsing and handling of
        // empty or invalid input are left to the delegate.
        return new TestCaseService2(wsctx)
                .getTestCases(userName, password, outputFormat, testCaseIdsJson);
    }

    /**
     * Get the validation step by id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param validationStepId
     * @return json string
     */
    @WebMethod(operationName = "getValidationStepById")
    public String getValidationStepById(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "validationStepId") int validationStepId
    ) {
        // The step is fetched by its own id, with no test case or node in the key.
        return new TestCaseService2(wsctx)
                .getValidationStepById(userName, password, outputFormat, validationStepId);
    }

    /**
     * Delete the test case - By case id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @return json string
     */
    @WebMethod(operationName = "deleteTestCase")
    public String deleteTestCase(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId
    ) {
        // This deletes a single test case by id. The many-id variant is deleteTestCases, which
        // takes a JSON string.
        return new TestCaseService2(wsctx)
                .deleteTestCase(userName, password, outputFormat, testCaseId);
    }

    /**
     * Delete test cases - By case ids (string json)
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseIdsJsonArray
     * @return json string
     */
    @WebMethod(operationName = "deleteTestCases")
    public String deleteTestCases(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseIdsJsonArray") String testCaseIdsJsonArray
    ) {
        // The ids arrive as one JSON array string and are passed on unparsed to the delegate.
        return new TestCaseService2(wsctx)
                .deleteTestCases(userName, password, outputFormat, testCaseIdsJsonArray);
    }

    /**
     * Delete the validation step by name
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @param stepName
     * @return json string
     */
    @WebMethod(operationName = "deleteValidationStep")
    public String deleteValidationStep(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName,
            @XmlElement(required = true) @WebParam(name = "stepName") String stepName
    ) {
        // The delegate again takes nodeId before nodeType, the reverse of the web parameter order.
        return new TestCaseService2(wsctx)
                .deleteValidationStep(userName, password, outputFormat, nodeId, nodeType, testCaseName, stepName);
    }

    /**
     * Delete validation steps by step names (string json)
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param nodeId
     * @param testCaseName
     * @param stepNamesJsonArray
     */
    @WebMethod(operationName = "deleteValidationSteps")
    public String deleteValidationSteps(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "testCaseName") String testCaseName,
            @XmlElement(required = true) @WebParam(name = "stepNameJsonArray") String stepNamesJsonArray
    ) {
        // The SOAP element is stepNameJsonArray, singular, while the Java parameter is
        // stepNamesJsonArray. Clients must use the element name.
        return new TestCaseService2(wsctx)
                .deleteValidationSteps(userName, password, outputFormat, nodeId, nodeType, testCaseName, stepNamesJsonArray);
    }

    /**
     * Delete validation steps by test case id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @return json string
     */
    @WebMethod(operationName = "deleteValidationStepsByTestCaseId")
    public String deleteValidationStepsByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId
    ) {
        // With only a test case id, this deleteValidationSteps overload takes no step names or
        // ids. Compare the two-argument call in deleteValidationStepsByListOfStepNames.
        return new TestCaseService2(wsctx)
                .deleteValidationSteps(userName, password, outputFormat, testCaseId);
    }

    /**
     * Delete the validation step by case id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param stepName
     * @return json string
     */
    @WebMethod(operationName = "deleteValidationStepByTestCaseId")
    public String deleteValidationStepByTestCaseId(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "stepName") String stepName
    ) {
        // This calls the deleteValidationStep overload keyed by test case id and step name.
        return new TestCaseService2(wsctx)
                .deleteValidationStep(userName, password, outputFormat, testCaseId, stepName);
    }

    /**
     * Delete validation steps by step names (string json)
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param testCaseId
     * @param stepNamesJsonArray
     */
    @WebMethod(operationName = "deleteValidationStepsByListOfStepNames")
    public String deleteValidationStepsByListOfStepNames(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "testCaseId") int testCaseId,
            @XmlElement(required = true) @WebParam(name = "stepNamesJsonArray") String stepNamesJsonArray
    ) {
        // The same method name as in deleteValidationStepsByTestCaseId, but the extra String of
        // step names selects a different overload.
        return new TestCaseService2(wsctx)
                .deleteValidationSteps(userName, password, outputFormat, testCaseId, stepNamesJsonArray);
    }

    /**
     * Delete the validation steps by ids (string json)
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param stepIdsJsonArray
     * @return json string
     */
    @WebMethod(operationName = "deleteValidationStepsByIds")
    public String deleteValidationStepsByIds(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "stepIdsJsonArray") String stepIdsJsonArray
    ) {
        // A lone String argument selects the deleteValidationSteps overload that takes step ids as
        // JSON. It is easy to mix this up with the int overload used in
        // deleteValidationStepsByTestCaseId.
        return new TestCaseService2(wsctx)
                .deleteValidationSteps(userName, password, outputFormat, stepIdsJsonArray);
    }

    /**
     * Delete a validation step by id
     *
     * @param userName
     * @param password
     * @param outputFormat
     * @param validationStepId
     * @return json string
     */
    @WebMethod(operationName = "deleteValidationStepById")
    public String deleteValidationStepById(
            @WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "validationStepId") int validationStepId
    ) {
        // This deletes one step by its own id.
        return new TestCaseService2(wsctx)
                .deleteValidationStepById(userName, password, outputFormat, validationStepId);
    }

}
