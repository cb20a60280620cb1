package com.ads.services.webservice;

import com.security.MappingService2;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.Date;

/**
 * This is a JAX-WS endpoint: every public method is one SOAP operation, and its operationName is
 * the name clients call, so renaming a Java method leaves the wire contract intact while changing
 * an operationName breaks existing clients.
 */
@WebService(serviceName = "MappingManagerService")
public class MappingManagerService {

    /**
     * The container injects this context. It is the only path from this class to the incoming
     * request, and every operation hands it on to MappingService2.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Creates a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param mmProjectObjJson project object as a JSON string
     */
    @WebMethod(operationName = "createProject")
    public String createProject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
        // A fresh MappingService2 is built for each call, so no state is kept between requests.
        // Every operation below follows this same pattern.
        MappingService2 service = new MappingService2(wsctx);
        // The Username and Password arrive as SOAP header elements, not body parameters, because
        // of header = true. Every operation passes them first, followed by outputFormat, so that
        // MappingService2 receives the same leading arguments in the same order each time.
        return service.createProject(userName, password, outputFormat, mmProjectObjJson);
    }

    /**
     * Returns a project by id.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectId projectId
     */
    @WebMethod(operationName = "getProject")
    public String getProject(@WebParam(name = "Username", header = true) String userName,
                             @WebParam(name = "Password", header = true) String password,
                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                             @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        // projectId is a primitive int, so it can never be null here.
        MappingService2 service = new MappingService2(wsctx);
        return service.getProject(userName, password, outputFormat, projectId);
    }

    /**
     * Returns a project by name.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectName project name
     */
    @WebMethod(operationName = "getProjectByName")
    public String getProjectByName(@WebParam(name = "Username", header = true) String userName,
                                   @WebParam(name = "Password", header = true) String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingService2 service = new MappingService2(wsctx);
        // This uses the String overload of getProject. The name lookup is told apart from
        // getProject by id only through the Java parameter type, so changing projectName to an int
        // would silently route to the id lookup.
        return service.getProject(userName, password, outputFormat, projectName);
    }

    /**
     * Returns the id of the named project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectName project name
     */
    @WebMethod(operationName = "getProjectId")
    public String getProjectId(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingService2 service = new MappingService2(wsctx);
        // The id is returned as a String in the requested outputFormat, not as an int.
        return service.getProjectId(userName, password, outputFormat, projectName);
    }

    /**
     * Returns all projects.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     */
    @WebMethod(operationName = "getProjects")
    public String getProjects(@WebParam(name = "Username", header = true) String userName,
                              @WebParam(name = "Password", header = true) String password,
                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
        MappingService2 service = new MappingService2(wsctx);
        return service.getProjects(userName, password, outputFormat);
    }

    /**
     * Returns the documents of a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectId  projectId
     */
    @WebMethod(operationName = "getProjectDocuments")
    public String getProjectDocuments(@WebParam(name = "Username", header = true) String userName,
                                      @WebParam(name = "Password", header = true) String password,
                                      @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                      @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.getProjectDocuments(userName, password, outputFormat, projectId);
    }

    /**
     * Updates a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param mmProjectObjJson project object as a JSON string
     */
    @WebMethod(operationName = "updateProject")
    public String updateProject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.updateProject(userName, password, outputFormat, mmProjectObjJson);
    }

    /**
     * Deletes a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectId projectId
     */
    @WebMethod(operationName = "deleteProject")
    public String deleteProject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.deleteProject(userName, password, outputFormat, projectId);
    }

    /**
     * Creates a subject.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param mmSubjectObjJson subject object as a JSON string
     */
    @WebMethod(operationName = "createSubject")
    public String createSubject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.createSubject(userName, password, outputFormat, mmSubjectObjJson);
    }

    /**
     * Returns a subject by project, parent subject and name.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectId  projectId
     * @param parentSubjectId parentSubjectId
     * @param subjectName subjectName
     */
    @WebMethod(operationName = "getSubject")
    public String getSubject(@WebParam(name = "Username", header = true) String userName,
                             @WebParam(name = "Password", header = true) String password,
                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                             @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                             @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
                             @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingService2 service = new MappingService2(wsctx);
        return service.getSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName);
    }

    /**
     * Returns a subject by id.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param subjectId subjectId
     */
    @WebMethod(operationName = "getSubjectById")
    public String getSubjectById(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
        MappingService2 service = new MappingService2(wsctx);
        // The single-int overload of getSubject handles lookup by id. The three-argument form used
        // by getSubject above needs projectId, parentSubjectId and subjectName together.
        return service.getSubject(userName, password, outputFormat, subjectId);
    }

    /**
     * Returns the subjects of a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectName project name
     */
    @WebMethod(operationName = "getSubjects")
    public String getSubjects(@WebParam(name = "Username", header = true) String userName,
                              @WebParam(name = "Password", header = true) String password,
                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                              @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
        MappingService2 service = new MappingService2(wsctx);
        // The String overload of getSubjects resolves the project by name. getSubjectsByProjectId
        // reaches the int overload.
        return service.getSubjects(userName, password, outputFormat, projectName);
    }

    /**
     * Return subjectId. Maps subject name to subject id
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param parentNodeId parentNodeId
     * @param subjectName subjectName
     * @param nodeType nodeType
     */
    @WebMethod(operationName = "getSubjectIdByName")
    public String getSubjectIdByName(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
                                     @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
                                     @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingService2 service = new MappingService2(wsctx);
        // parentNodeId only has meaning together with nodeType. Both are passed through unchanged,
        // so MappingService2 decides which kinds of node are accepted.
        return service.getSubjectId(userName, password, outputFormat, parentNodeId, subjectName, nodeType);
    }

    /**
     * Return subjectId. Maps subject name to subject id
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectName project name
     * @param subjectName subjectName
     */
    @WebMethod(operationName = "getSubjectId")
    public String getSubjectId(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
                               @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingService2 service = new MappingService2(wsctx);
        // Two String arguments select the project-name and subject-name overload. Swapping their
        // order would still compile, because both are Strings.
        return service.getSubjectId(userName, password, outputFormat, projectName, subjectName);
    }

    /**
     * Returns the subjects of a project.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param projectId projectId
     */
    @WebMethod(operationName = "getSubjectsByProjectId")
    public String getSubjectsByProjectId(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
        MappingService2 service = new MappingService2(wsctx);
        // The int overload of getSubjects is used here. It is the same service method that
        // getSubjects reaches with a project name.
        return service.getSubjects(userName, password, outputFormat, projectId);
    }

    /**
     * Updates a subject.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param mmSubjectObjJson subject object as a JSON string
     */
    @WebMethod(operationName = "updateSubject")
    public String updateSubject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.updateSubject(userName, password, outputFormat, mmSubjectObjJson);
    }

    /**
     * Deletes a subject.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param subjectId subjectId
     */
    @WebMethod(operationName = "deleteSubject")
    public String deleteSubject(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.deleteSubject(userName, password, outputFormat, subjectId);
    }

    /**
     * Creates a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat output format
     * @param mmMappingObjJson mapping object as a JSON string
     */
    @WebMethod(operationName = "createMapping")
    public String createMapping(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.createMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    /**
     * Creates a mapping, optionally with its specifications.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mmMappingObjJson mapping object as a JSON string
     * @param addSpecifications addSpecifications
     */
    @WebMethod(operationName = "createMappingWithSpecifications")
    public String createMappingWithSpecifications(@WebParam(name = "Username", header = true) String userName,
                                                  @WebParam(name = "Password", header = true) String password,
                                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                  @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson,
                                                  @WebParam(name = "addSpecifications") boolean addSpecifications) {
        MappingService2 service = new MappingService2(wsctx);
        // addSpecifications has no required flag, unlike the other body parameters, but it is a
        // primitive boolean, so it always reaches the service as true or false.
        return service.createMapping(userName, password, outputFormat, mmMappingObjJson, addSpecifications);
    }

    /**
     * Returns a mapping by id.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     */
    @WebMethod(operationName = "getMappingById")
    public String getMappingById(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingService2 service = new MappingService2(wsctx);
        // The four-argument getMapping looks up by id alone. The wider overloads below add
        // specification and document filling, or a name-based lookup.
        return service.getMapping(userName, password, outputFormat, mappingId);
    }

    /**
     * Returns a mapping, optionally with its specifications.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     * @param fillSpecification fillSpecification
     */
    @WebMethod(operationName = "getMappingWithSpecifications")
    public String getMappingWithSpecifications(@WebParam(name = "Username", header = true) String userName,
                                               @WebParam(name = "Password", header = true) String password,
                                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                               @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId,
                                               @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification) {
        MappingService2 service = new MappingService2(wsctx);
        // The fillSpecification flag picks the five-argument overload of getMapping.
        return service.getMapping(userName, password, outputFormat, mappingId, fillSpecification);
    }

    /**
     * Returns a mapping, optionally with its specifications and documents.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     * @param fillSpecification fillSpecification
     * @param fillDocuments fillDocuments
     */
    @WebMethod(operationName = "getMappingComplete")
    public String getMappingComplete(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId,
                                     @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification,
                                     @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // Two boolean flags pick the six-argument overload. Their order, specifications then
        // documents, must match the service signature, because swapping two booleans would still
        // compile.
        return service.getMapping(userName, password, outputFormat, mappingId, fillSpecification, fillDocuments);
    }

    /**
     * Returns the mappings of a subject given by name.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param subjectName           subjectName
     * @param fillSpecifications    fillSpecifications
     * @param fillDocuments         fillDocuments
     */
    @WebMethod(operationName = "getMappingsBySubjectName")
    public String getMappingsBySubjectName(@WebParam(name = "Username", header = true) String userName,
                                           @WebParam(name = "Password", header = true) String password,
                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                           @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
                                           @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
                                           @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // The subject is given by name, so the String overload of getMappingsInSubject is used.
        // getMappingsBySubjectId reaches the int overload with the same flags.
        return service.getMappingsInSubject(userName, password, outputFormat, subjectName, fillSpecifications, fillDocuments);
    }

    /**
     * Returns the mappings of a subject given by id.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param subjectId             subjectId
     * @param fillSpecifications    fillSpecifications
     * @param fillDocuments         fillDocuments
     */
    @WebMethod(operationName = "getMappingsBySubjectId")
    public String getMappingsBySubjectId(@WebParam(name = "Username", header = true) String userName,
                                         @WebParam(name = "Password", header = true) String password,
                                         @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                         @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId,
                                         @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
                                         @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // Same flags as the subject-name variant, with the int id overload.
        return service.getMappingsInSubject(userName, password, outputFormat, subjectId, fillSpecifications, fillDocuments);
    }

    /**
     * Returns the mappings of a project given by id.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param projectId             projectId
     * @param fillSpecifications    fillSpecifications
     * @param fillDocuments         fillDocuments
     */
    @WebMethod(operationName = "getMappingsByProjectId")
    public String getMappingsByProjectId(@WebParam(name = "Username", header = true) String userName,
                                         @WebParam(name = "Password", header = true) String password,
                                         @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                         @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                                         @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
                                         @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // The int projectId selects the id overload of getMappingsInProject.
        return service.getMappingsInProject(userName, password, outputFormat, projectId, fillSpecifications, fillDocuments);
    }

    /**
     * Returns the mappings of a project given by name.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param projectName           projectName
     * @param fillSpecifications    fillSpecifications
     * @param fillDocuments         fillDocuments
     */
    @WebMethod(operationName = "getMappingsByProjectName")
    public String getMappingsByProjectName(@WebParam(name = "Username", header = true) String userName,
                                           @WebParam(name = "Password", header = true) String password,
                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                           @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
                                           @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
                                           @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // The String projectName selects the name overload of getMappingsInProject.
        return service.getMappingsInProject(userName, password, outputFormat, projectName, fillSpecifications, fillDocuments);
    }

    /**
     * Returns the id of a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param parentNodeId parentNodeId
     * @param mappingName mappingName
     * @param nodeType nodeType
     */
    @WebMethod(operationName = "getMappingIdByName")
    public String getMappingIdByName(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
                                     @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName,
                                     @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingService2 service = new MappingService2(wsctx);
        // The arguments go in the order parentNodeId, mappingName, nodeType, matching
        // getMappingIdByName's parameter list.
        return service.getMappingId(userName, password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Returns a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param parentNodeId parentNodeId
     * @param mappingName mappingName
     * @param nodeType nodeType
     */
    @WebMethod(operationName = "getMappingByName")
    public String getMappingByName(@WebParam(name = "Username", header = true) String userName,
                                   @WebParam(name = "Password", header = true) String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
                                   @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName,
                                   @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingService2 service = new MappingService2(wsctx);
        // This getMapping overload takes (int, String, String) in the order parentNodeId,
        // mappingName, nodeType. The getMapping operation further down passes nodeId, nodeType,
        // mapName plus a version instead, so the two name-based lookups differ in argument order.
        return service.getMapping(userName, password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Returns the documents of a mapping.
     *
     * @param userName      user name
     * @param password      password
     * @param outputFormat  outputFormat
     * @param mappingId     mappingId
     */
    @WebMethod(operationName = "getMappingDocuments")
    public String getMappingDocuments(@WebParam(name = "Username", header = true) String userName,
                                      @WebParam(name = "Password", header = true) String password,
                                      @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                      @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.getMappingDocuments(userName, password, outputFormat, mappingId);
    }

    /**
     * Returns the id of a mapping in a project.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param projectName projectName
     * @param mappingName mappingName
     */
    @WebMethod(operationName = "getMappingId")
    public String getMappingId(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
                               @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName) {
        MappingService2 service = new MappingService2(wsctx);
        // Both arguments are Strings, project name first and then mapping name. Swapping them
        // would still compile.
        return service.getMappingId(userName, password, outputFormat, projectName, mappingName);
    }

    /**
     * Returns the mappings under a subject or project.
     *
     * @param userName      user name
     * @param password      password
     * @param outputFormat  outputFormat
     * @param parentNodeId  parentNodeId
     * @param nodeType      nodeType
     */
    @WebMethod(operationName = "getMappings")
    public String getMappings(@WebParam(name = "Username", header = true) String userName,
                              @WebParam(name = "Password", header = true) String password,
                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                              @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
                              @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
        MappingService2 service = new MappingService2(wsctx);
        // Mappings are listed under any parent node. nodeType tells the service how to read
        // parentNodeId.
        return service.getMappings(userName, password, outputFormat, parentNodeId, nodeType);
    }

    /**
     * Updates a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mmMappingObjJson mapping object as a JSON string
     */
    @WebMethod(operationName = "updateMapping")
    public String updateMapping(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.updateMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    /**
     * Deletes a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     */
    @WebMethod(operationName = "deleteMapping")
    public String deleteMapping(@WebParam(name = "Username", header = true) String userName,
                                @WebParam(name = "Password", header = true) String password,
                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.deleteMapping(userName, password, outputFormat, mappingId);
    }

    /**
     * Adds specification rows to a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     * @param mmMapSpecRowObjJsonArray specification rows as a JSON array
     */
    @WebMethod(operationName = "addMappingSpecifications")
    public String addMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
                                           @WebParam(name = "Password", header = true) String password,
                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                           @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                           @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJsonArray") String mmMapSpecRowObjJsonArray) {
        MappingService2 service = new MappingService2(wsctx);
        // The whole JSON array is passed through as one string and parsed in MappingService2.
        // Nothing here checks whether it is empty or well formed.
        return service.addMappingSpecifications(userName, password, outputFormat, mapId, mmMapSpecRowObjJsonArray);
    }

    /**
     * Adds a specification row to a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     * @param mmMapSpecRowObjJson specification row as a JSON string
     */
    @WebMethod(operationName = "addMappingSpecification")
    public String addMappingSpecification(@WebParam(name = "Username", header = true) String userName,
                                          @WebParam(name = "Password", header = true) String password,
                                          @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                          @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                          @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJson") String mmMapSpecRowObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        // This is the single-row counterpart of addMappingSpecifications. It takes one JSON
        // object, not an array.
        return service.addMappingSpecification(userName, password, outputFormat, mapId, mmMapSpecRowObjJson);
    }

    /**
     * Returns the specification rows of a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     */
    @WebMethod(operationName = "getMappingSpecifications")
    public String getMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
                                           @WebParam(name = "Password", header = true) String password,
                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                           @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingService2 service = new MappingService2(wsctx);
        return service.getMappingSpecifications(userName, password, outputFormat, mappingId);
    }

    /**
     * Deletes the specification rows of a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingId mappingId
     */
    @WebMethod(operationName = "deleteMappingSpecifications")
    public String deleteMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
                                              @WebParam(name = "Password", header = true) String password,
                                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                              @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
        MappingService2 service = new MappingService2(wsctx);
        // The int overload of deleteMappingSpecifications removes all rows of the mapping.
        // deleteMappingSpecificationsWithMapSeqIds reaches the String overload, which takes a JSON
        // array of row ids.
        return service.deleteMappingSpecifications(userName, password, outputFormat, mappingId);
    }

    /**
     * Deletes a single specification row.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingSequenceId mappingSequenceId
     */
    @WebMethod(operationName = "deleteMappingSpecification")
    public String deleteMappingSpecification(@WebParam(name = "Username", header = true) String userName,
                                             @WebParam(name = "Password", header = true) String password,
                                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                             @XmlElement(required = true) @WebParam(name = "mappingSequenceId") int mappingSequenceId) {
        MappingService2 service = new MappingService2(wsctx);
        // mappingSequenceId names one specification row, not a mapping.
        return service.deleteMappingSpecification(userName, password, outputFormat, mappingSequenceId);
    }

    /**
     * Baselines a project with a version label.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param projectId projectId
     * @param versionLabel versionLabel
     * @param changeDescription changeDescription
     */
    @WebMethod(operationName = "baselineProject")
    public String baselineProject(@WebParam(name = "Username", header = true) String userName,
                                  @WebParam(name = "Password", header = true) String password,
                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                                  @XmlElement(required = true) @WebParam(name = "versionLabel") String versionLabel,
                                  @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingService2 service = new MappingService2(wsctx);
        // versionLabel and changeDescription are required in the schema but are passed on without
        // any check.
        return service.baselineProject(userName, password, outputFormat, projectId, versionLabel, changeDescription);
    }

    /**
     * Creates a new version of a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mmMappingObjJson mapping object as a JSON string
     */
    @WebMethod(operationName = "versionMapping")
    public String versionMapping(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        return service.versionMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    /**
     * Publishes a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId  mapId
     * @param effectiveDate effectiveDate
     * @param changeDescription changeDescription
     * @param publishNotes publishNotes
     */
    @WebMethod(operationName = "publishMapping")
    public String publishMapping(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                 @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
                                 @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
                                 @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingService2 service = new MappingService2(wsctx);
        // effectiveDate is a java.util.Date, so JAXB binds it as an XML dateTime. Clients must
        // send that lexical form.
        return service.publishMapping(userName, password, outputFormat, mapId, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * Publishes a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeId nodeId
     * @param nodeType nodeType
     * @param mapName mapName
     * @param effectiveDate effectiveDate
     * @param changeDescription changeDescription
     * @param publishNotes publishNotes
     */
    @WebMethod(operationName = "publishMappingByName")
    public String publishMappingByName(@WebParam(name = "Username", header = true) String userName,
                                       @WebParam(name = "Password", header = true) String password,
                                       @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                       @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                       @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                       @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                       @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
                                       @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
                                       @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingService2 service = new MappingService2(wsctx);
        // This passes nodeType before nodeId, which is the reverse of the SOAP parameter order
        // (nodeId, nodeType). The service overload expects (String, int, ...), so the order here
        // must follow that signature.
        return service.publishMapping(userName, password, outputFormat, nodeType, nodeId, mapName, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * Adds a document to a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     * @param document document
     */
    @WebMethod(operationName = "addMappingDocument")
    public String addMappingDocument(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                     @XmlElement(required = true) @WebParam(name = "document") String document) {
        MappingService2 service = new MappingService2(wsctx);
        // document is passed through as a plain String. Its format is decided by MappingService2.
        return service.addMappingDocument(userName, password, outputFormat, mapId, document);
    }

    /**
     * Adds a document to a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param mapName mapName
     * @param document document
     */
    @WebMethod(operationName = "addMappingDocumentByMapName")
    public String addMappingDocumentByMapName(@WebParam(name = "Username", header = true) String userName,
                                              @WebParam(name = "Password", header = true) String password,
                                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                              @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                              @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                              @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                              @XmlElement(required = true) @WebParam(name = "document") String document) {
        MappingService2 service = new MappingService2(wsctx);
        // The order nodeType, nodeId, mapName matches both the SOAP parameter order and the
        // service overload.
        return service.addMappingDocument(userName, password, outputFormat, nodeType, nodeId, mapName, document);
    }

    /**
     * Set read only value of a mapping
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     * @param lockStatus lockStatus
     */
    @WebMethod(operationName = "setMappingLock")
    public String setMappingLock(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                 @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
        MappingService2 service = new MappingService2(wsctx);
        // lockStatus true or false sets the mapping's read-only value.
        return service.setMappingLock(userName, password, outputFormat, mapId, lockStatus);
    }

    /**
     * Set read only value of a mapping
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId  nodeId
     * @param mapName mapName
     * @param lockStatus lockStatus
     */
    @WebMethod(operationName = "setMappingLockByMapName")
    public String setMappingLockByMapName(@WebParam(name = "Username", header = true) String userName,
                                          @WebParam(name = "Password", header = true) String password,
                                          @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                          @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                          @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                          @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                          @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
        MappingService2 service = new MappingService2(wsctx);
        // This is the name-addressed form of setMappingLock. The node is identified by type and
        // id, and the mapping by name.
        return service.setMappingLock(userName, password, outputFormat, nodeType, nodeId, mapName, lockStatus);
    }

    /**
     * Return a mapping object based on provided criteria
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeId  nodeId
     * @param nodeType nodeType
     * @param mapName mapName
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "getMapping")
    public String getMapping(@WebParam(name = "Username", header = true) String userName,
                             @WebParam(name = "Password", header = true) String password,
                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                             @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                             @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                             @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                             @XmlElement(required = true, defaultValue = "0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // versionNo declares a schema default of 0.0. Being a primitive float, it always reaches
        // the service as a number.
        return service.getMapping(userName, password, outputFormat, nodeId, nodeType, mapName, versionNo);
    }

    /**
     * Clones a mapping, optionally as a new version.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param srcMapId srcMapId
     * @param createNewVersion createNewVersion
     * @param newMapName newMapName
     * @param tgtnodeType tgtnodeType
     * @param tgtNodeId tgtNodeId
     */
    @WebMethod(operationName = "cloneMappingWithNewVersion")
    public String cloneMappingWithNewVersion(@WebParam(name = "Username", header = true) String userName,
                                             @WebParam(name = "Password", header = true) String password,
                                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                             @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId,
                                             @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
                                             @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName,
                                             @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
                                             @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId) {
        MappingService2 service = new MappingService2(wsctx);
        // srcMapId identifies the source. The target node is given by tgtnodeType and tgtNodeId,
        // and newMapName names the copy.
        return service.cloneMapping(userName, password, outputFormat, srcMapId,createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }

    /**
     * Clones a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param srcnodeType srcnodeType
     * @param srcNodeId srcNodeId
     * @param srcMapName srcMapName
     * @param createNewVersion createNewVersion
     * @param newMapName newMapName
     * @param tgtnodeType tgtnodeType
     * @param tgtNodeId tgtNodeId
     */
    @WebMethod(operationName = "cloneMappingByName")
    public String cloneMappingByName(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "srcnodeType") String srcnodeType,
                                     @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId,
                                     @WebParam(name = "srcMapName") String srcMapName,
                                     @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
                                     @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName,
                                     @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
                                     @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId) {
        MappingService2 service = new MappingService2(wsctx);
        // srcMapName is the one body parameter here without required = true, so it is optional in
        // the generated schema and may arrive as null.
        return service.cloneMapping(userName, password, outputFormat, srcnodeType, srcNodeId, srcMapName, createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }

    /**
     * Merges a mapping into another, both given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param srcNodeType srcNodeType
     * @param srcNodeId srcNodeId
     * @param srcMapName srcMapName
     * @param tgtNodeType tgtNodeType
     * @param tgtNodeId tgtNodeId
     * @param tgtMapName tgtMapName
     * @param createNewVersion createNewVersion
     * @param changeDescription changeDescription
     */
    @WebMethod(operationName = "mergeMappingByName")
    public String mergeMappingByName(@WebParam(name = "Username", header = true) String userName,
                                     @WebParam(name = "Password", header = true) String password,
                                     @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType,
                                     @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId,
                                     @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName,
                                     @XmlElement(required = true) @WebParam(name = "tgtNodeType") String tgtNodeType,
                                     @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId,
                                     @XmlElement(required = true) @WebParam(name = "tgtMapName") String tgtMapName,
                                     @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
                                     @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingService2 service = new MappingService2(wsctx);
        // Eleven arguments, several of them same-typed neighbours: srcNodeId and tgtNodeId, and
        // the three map name Strings. Their order must follow the service signature exactly,
        // because a swap would still compile.
        return service.mergeMapping(userName, password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtNodeType, tgtNodeId, tgtMapName, createNewVersion, changeDescription);
    }

    /**
     * Merges the mapping with id srcMapId into the mapping with id tgtMapId. createNewVersion and
     * changeDescription are handed on to MappingService2 unchanged.
     */
    @WebMethod(operationName = "mergeMapping")
    public String mergeMapping(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId,
                               @XmlElement(required = true) @WebParam(name = "tgtMapId") int tgtMapId,
                               @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
                               @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
        MappingService2 service = new MappingService2(wsctx);
        // srcMapId comes before tgtMapId. Both are ints, so swapping them compiles and reverses
        // the merge.
        return service.mergeMapping(userName, password, outputFormat, srcMapId, tgtMapId, createNewVersion, changeDescription);
    }

    /**
     * Deletes the specification rows with the given map sequence ids.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapSeqIdsJsonArray map sequence ids as a JSON array
     */
    @WebMethod(operationName = "deleteMappingSpecificationsWithMapSeqIds")
    public String deleteMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String userName,
                                                           @WebParam(name = "Password", header = true) String password,
                                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                           @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
        MappingService2 service = new MappingService2(wsctx);
        // The String overload of deleteMappingSpecifications takes a JSON array of map sequence
        // ids. The int overload instead clears every row of one mapping.
        return service.deleteMappingSpecifications(userName, password, outputFormat, mapSeqIdsJsonArray);
    }

    /**
     * Deletes the mappings with the given ids.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingIdsJsonArray mapping ids as a JSON array
     * @param versionMode versionMode
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "deleteMappings")
    public String deleteMappings(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mappingIdsJsonArray") String mappingIdsJsonArray,
                                 @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
                                 @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // versionMode and versionNo are passed through together. Their meaning is set in
        // MappingService2.
        return service.deleteMappings(userName, password, outputFormat, mappingIdsJsonArray, versionMode, versionNo);
    }

    /**
     * Deletes a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param mapName mapName
     * @param versionMode versionMode
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "deleteMapByName")
    public String deleteMapByName(@WebParam(name = "Username", header = true) String userName,
                                  @WebParam(name = "Password", header = true) String password,
                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                  @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                  @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                  @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
                                  @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // The String, int order of nodeType and nodeId selects this deleteMapping overload. The
        // id-based deleteMapping overloads take different arguments.
        return service.deleteMapping(userName, password, outputFormat, nodeType, nodeId, mapName, versionMode, versionNo);
    }


    /**
     * Deletes the mappings under a node.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param versionMode versionMode
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "deleteMappingsByNodeType")
    public String deleteMappingsByNodeType(@WebParam(name = "Username", header = true) String userName,
                                           @WebParam(name = "Password", header = true) String password,
                                           @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                           @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                           @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                           @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
                                           @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // Without a name list, this deleteMappings overload covers every mapping under the node.
        // deleteMappingsByListOfMapNames adds a JSON array of names.
        return service.deleteMappings(userName, password, outputFormat, nodeType, nodeId, versionMode, versionNo);
    }


    /**
     * Returns the specification rows with the given map sequence ids.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapSeqIdsJsonArray mapping sequence ids json array
     */
    @WebMethod(operationName = "getMappingSpecificationsWithMapSeqIds")
    public String getMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String userName,
                                                        @WebParam(name = "Password", header = true) String password,
                                                        @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                        @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
        MappingService2 service = new MappingService2(wsctx);
        // The String overload of getMappingSpecifications reads rows by sequence id. The int
        // overload reads all rows of one mapping.
        return service.getMappingSpecifications(userName, password, outputFormat, mapSeqIdsJsonArray);
    }

    /**
     * Updates a specification row.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingSpecRowObjJson specification row as a JSON string
     */
    @WebMethod(operationName = "updateMappingSpecification")
    public String updateMappingSpecification(@WebParam(name = "Username", header = true) String userName,
                                             @WebParam(name = "Password", header = true) String password,
                                             @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                             @XmlElement(required = true) @WebParam(name = "MappingSpecificationRowObjJson") String mappingSpecRowObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        // The SOAP element is named MappingSpecificationRowObjJson with a capital M, which differs
        // from the Java parameter name. Clients must use the element name.
        return service.updateMappingSpecification(userName, password, outputFormat, mappingSpecRowObjJson);
    }

    /**
     * Updates specification rows.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mappingSpecRowsObjJson specification rows as a JSON array
     */
    @WebMethod(operationName = "updateMappingSpecifications")
    public String updateMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
                                              @WebParam(name = "Password", header = true) String password,
                                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                              @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecRowsObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        // The element name is mappingSpecificationRowJsonArray, and the value is a JSON array of
        // rows.
        return service.updateMappingSpecifications(userName, password, outputFormat, mappingSpecRowsObjJson);
    }

    /**
     * Moves a mapping to another node.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param srcMapId srcMapId
     * @param tgtnodeType tgtnodeType
     * @param tgtNodeId tgtNodeId
     * @param replaceIfExists replaceIfExists
     * @param newMapName newMapName
     */
    @WebMethod(operationName = "moveMapping")
    public String moveMapping(@WebParam(name = "Username", header = true) String userName,
                              @WebParam(name = "Password", header = true) String password,
                              @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                              @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId,
                              @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
                              @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId,
                              @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists,
                              @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
        MappingService2 service = new MappingService2(wsctx);
        // replaceIfExists and newMapName are passed together. How a name clash at the target is
        // handled is decided by MappingService2.
        return service.moveMapping(userName, password, outputFormat, srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }

    /**
     * Moves a mapping given by name to another node.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param srcNodeType srcNodeType
     * @param srcNodeId srcNodeId
     * @param srcMapName srcMapName
     * @param tgtnodeType tgtnodeType
     * @param tgtNodeId tgtNodeId
     * @param replaceIfExists replaceIfExists
     * @param newMapName newMapName
     */
    @WebMethod(operationName = "moveMappingWithNewMapName")
    public String moveMappingWithNewMapName(@WebParam(name = "Username", header = true) String userName,
                                            @WebParam(name = "Password", header = true) String password,
                                            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                            @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType,
                                            @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId,
                                            @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName,
                                            @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
                                            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId,
                                            @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists,
                                            @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
        MappingService2 service = new MappingService2(wsctx);
        // The source is given by node and name instead of srcMapId. The remaining arguments match
        // moveMapping.
        return service.moveMapping(userName, password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }

    /**
     * Returns the mappings with the given ids.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapIdsJsonArray map ids as a JSON array
     * @param fillSpecifications fillSpecifications
     * @param fillDocuments fillDocuments
     */
    @WebMethod(operationName = "getMappingsWithMapIds")
    public String getMappingsWithMapIds(@WebParam(name = "Username", header = true) String userName,
                                        @WebParam(name = "Password", header = true) String password,
                                        @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                        @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray,
                                        @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
                                        @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
        MappingService2 service = new MappingService2(wsctx);
        // The String overload of getMappings takes a JSON array of ids. The int and String
        // overload used by getMappings above lists by parent node.
        return service.getMappings(userName, password, outputFormat, mapIdsJsonArray, fillSpecifications, fillDocuments);
    }

    /**
     * Exports a mapping to Excel.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     * @param visibleColumns visibleColumns
     * @param includePseudocode includePseudocode
     */
    @WebMethod(operationName = "exportMappingToExcel")
    public String exportMappingToExcel(@WebParam(name = "Username", header = true) String userName,
                                       @WebParam(name = "Password", header = true) String password,
                                       @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                       @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                       @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns,
                                       @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
        MappingService2 service = new MappingService2(wsctx);
        // The result is returned as a String in outputFormat, like every other operation, not as a
        // binary stream.
        return service.exportMappingToExcel(userName, password, outputFormat, mapId, visibleColumns, includePseudocode);
    }

    /**
     * Exports a mapping given by name to Excel.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param mapName mapName
     * @param visibleColumns visibleColumns
     * @param includePseudocode includePseudocode
     */
    @WebMethod(operationName = "exportMappingToExcelWithMapName")
    public String exportMappingToExcelWithMapName(@WebParam(name = "Username", header = true) String userName,
                                                  @WebParam(name = "Password", header = true) String password,
                                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                  @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                                  @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                                  @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                                  @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns,
                                                  @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
        MappingService2 service = new MappingService2(wsctx);
        // Same flags as exportMappingToExcel, with the mapping addressed by node and name.
        return service.exportMappingToExcel(userName, password, outputFormat, nodeType, nodeId, mapName, visibleColumns, includePseudocode);
    }

    /**
     * Exports the mappings under a node.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param selectionCriteria selectionCriteria
     * @param exportOption exportOption
     * @param includePseudoCode includePseudoCode
     * @param visibleColumns visibleColumns
     */
    @WebMethod(operationName = "exportAll")
    public String exportAll(@WebParam(name = "Username", header = true) String userName,
                            @WebParam(name = "Password", header = true) String password,
                            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                            @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria,
                            @XmlElement(required = true) @WebParam(name = "exportOption") String exportOption,
                            @XmlElement(required = true) @WebParam(name = "includePseudoCode") boolean includePseudoCode,
                            @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns) {
        MappingService2 service = new MappingService2(wsctx);
        // includePseudoCode comes before visibleColumns here. The single-mapping exports pass them
        // in the opposite order, so keep each call matched to its own service signature.
        return service.exportAll(userName, password, outputFormat, nodeType, nodeId, selectionCriteria, exportOption, includePseudoCode, visibleColumns);
    }

    /**
     * Exports mappings as XML.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param selectionCriteria selectionCriteria
     */
    @WebMethod(operationName = "exportMappingXml")
    public String exportMappingXml(@WebParam(name = "Username", header = true) String userName,
                                   @WebParam(name = "Password", header = true) String password,
                                   @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                   @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                   @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria) {
        MappingService2 service = new MappingService2(wsctx);
        // selectionCriteria is an opaque String that MappingService2 interprets.
        return service.exportMappingXml(userName, password, outputFormat, nodeType, nodeId, selectionCriteria);
    }

    /**
     * Unpublishes a mapping.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param mapId mapId
     */
    @WebMethod(operationName = "unPublishMap")
    public String unPublishMap(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "mapId") int mapId) {
        MappingService2 service = new MappingService2(wsctx);
        // Only the mapping id is needed. The name-based form below also takes versionNo.
        return service.unPublishMap(userName, password, outputFormat, mapId);
    }

    /**
     * Unpublishes a mapping given by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param mapName mapName
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "unPublishMapByMapName")
    public String unPublishMapByMapName(@WebParam(name = "Username", header = true) String userName,
                                        @WebParam(name = "Password", header = true) String password,
                                        @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                        @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                        @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                        @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
                                        @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // versionNo declares a schema default of 0.0, like the other name-based version
        // parameters.
        return service.unPublishMap(userName, password, outputFormat, nodeType, nodeId, mapName, versionNo);
    }

    /**
     * Return Projects with Depth
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param depth depth
     */
    @WebMethod(operationName = "getProjectsWithDepth")
    public String getProjectsWithDepth(@WebParam(name = "Username", header = true) String userName,
                                       @WebParam(name = "Password", header = true) String password,
                                       @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                       @XmlElement(required = true) @WebParam(name = "depth") String depth) {
        MappingService2 service = new MappingService2(wsctx);
        // depth is passed as a String, which selects the two-String getProjects overload instead
        // of the plain listing.
        return service.getProjects(userName, password, outputFormat, depth);
    }

    /**
     * Uploads mapping content into an existing mapping.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param mapId                 mapId
     * @param mappingImportHelperJsonObj mappingImportHelperJsonObj
     */
    @WebMethod(operationName = "uploadMappingByMapId")
    public String uploadMappingByMapId(@WebParam(name = "Username", header = true) String userName,
                                       @WebParam(name = "Password", header = true) String password,
                                       @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                       @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                       @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) {
        MappingService2 service = new MappingService2(wsctx);
        // The int, String overload loads import content into an existing mapping.
        return service.uploadMapping(userName, password, outputFormat, mapId, mappingImportHelperJsonObj);
    }

    /**
     * Uploads a mapping into a node.
     *
     * @param userName              user name
     * @param password              password
     * @param outputFormat          outputFormat
     * @param nodeId                nodeId
     * @param nodeType              nodeType
     * @param mappingImportHelperJsonObj mappingImportHelperJsonObj
     */
    @WebMethod(operationName = "uploadMapping")
    public String uploadMapping(@WebParam(name = "Username", header = true) String userName,
                                       @WebParam(name = "Password", header = true) String password,
                                       @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                       @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                       @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                       @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) {
        MappingService2 service = new MappingService2(wsctx);
        // The int, String, String overload imports into a node. Dropping nodeType would route the
        // call to the map-id overload above.
        return service.uploadMapping(userName, password, outputFormat, nodeId, nodeType, mappingImportHelperJsonObj);
    }

    /**
     * Deletes a specification row.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param MSRowObjJson specification row as a JSON string
     */
    @WebMethod(operationName = "deleteMappingSpecificationRow")
    public String deleteMappingSpecificationRow(@WebParam(name = "Username", header = true) String userName,
                                                @WebParam(name = "Password", header = true) String password,
                                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonObj") String MSRowObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        // The SOAP element is mappingSpecificationRowJsonObj, not the Java name MSRowObjJson.
        return service.deleteMappingSpecificationRow(userName, password, outputFormat, MSRowObjJson);
    }

    /**
     * Deletes specification rows.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param MSRowsObjJson specification rows as a JSON array
     */
    @WebMethod(operationName = "deleteMappingSpecificationRows")
    public String deleteMappingSpecificationRows(@WebParam(name = "Username", header = true) String userName,
                                                 @WebParam(name = "Password", header = true) String password,
                                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String MSRowsObjJson) {
        MappingService2 service = new MappingService2(wsctx);
        // The SOAP element is mappingSpecificationRowJsonArray. It is the same element name that
        // updateMappingSpecifications uses.
        return service.deleteMappingSpecificationRows(userName, password, outputFormat, MSRowsObjJson);
    }

    /**
     * Delete Maps by Map Names
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param nodeType nodeType
     * @param nodeId nodeId
     * @param mapNamesJsonArray mapNamesJsonArray
     * @param versionMode versionMode
     * @param versionNo versionNo
     */
    @WebMethod(operationName = "deleteMappingsByListOfMapNames")
    public String deleteMappingsByListOfMapNames(@WebParam(name = "Username", header = true) String userName,
                                                 @WebParam(name = "Password", header = true) String password,
                                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
                                                 @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
                                                 @XmlElement(required = true) @WebParam(name = "mapNamesJsonArray") String mapNamesJsonArray,
                                                 @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
                                                 @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // The extra String argument, a JSON array of names, is what sets this deleteMappings
        // overload apart from the node-wide one.
        return service.deleteMappings(userName, password, outputFormat, nodeType, nodeId, mapNamesJsonArray, versionMode, versionNo);
    }

    /**
     * Deletes a mapping by id.
     *
     * @param userName      user name
     * @param password      password
     * @param outputFormat  outputFormat
     * @param mapId         mapId
     * @param versionMode   versionMode
     * @param versionNo     versionNo
     */
    @WebMethod(operationName = "deleteMappingByMapId")
    public String deleteMappingByMapId(@WebParam(name = "Username", header = true) String userName,
                                                 @WebParam(name = "Password", header = true) String password,
                                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
                                                 @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
                                                 @XmlElement(required = true, defaultValue="0.0") @WebParam(name = "versionNo") float versionNo) {
        MappingService2 service = new MappingService2(wsctx);
        // The int, String, float arguments select the versioned id overload of deleteMapping, not
        // the single-int one used by deleteMapping.
        return service.deleteMapping(userName, password, outputFormat, mapId, versionMode, versionNo);
    }

    /**
     * Creates a subject by name.
     * @param userName user name
     * @param password password
     * @param outputFormat outputFormat
     * @param projectId projectId
     * @param parentSubjectId parentSubjectId
     * @param subjectName subjectName
     */
    @WebMethod(operationName = "createSubjectByName")
    public String createSubjectByName(@WebParam(name = "Username", header = true) String userName,
                                      @WebParam(name = "Password", header = true) String password,
                                      @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                      @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                                      @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
                                      @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
        MappingService2 service = new MappingService2(wsctx);
        // The int, int, String overload of createSubject builds the subject from fields.
        // createSubject passes a JSON object instead.
        return service.createSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName);
    }

    /**
     * Creates a subject with a description.
     *
     * @param userName           user name
     * @param password           password
     * @param outputFormat       outputFormat
     * @param projectId          projectId
     * @param parentSubjectId    parentSubjectId
     * @param subjectName        subjectName
     * @param subjectDescription subjectDescription
     */
    @WebMethod(operationName = "createSubjectWithDescription")
    public String createSubjectWithDescription(@WebParam(name = "Username", header = true) String userName,
                                               @WebParam(name = "Password", header = true) String password,
                                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                               @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                                               @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
                                               @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
                                               @XmlElement(required = true) @WebParam(name = "subjectDescription") String subjectDescription) {
        MappingService2 service = new MappingService2(wsctx);
        // Adding subjectDescription selects the four-field createSubject overload.
        return service.createSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName, subjectDescription);
    }

    /**
     * Publishes the mappings with the given ids.
     *
     * @param userName          user name
     * @param password          password
     * @param outputFormat      outputFormat
     * @param mapIdsJsonArray   mapIdsJsonArray
     * @param effectiveDate     effectiveDate
     * @param changeDescription changeDescription
     * @param publishNotes      publishNotes
     */
    @WebMethod(operationName = "publishMappings")
    public String publishMappings(@WebParam(name = "Username", header = true) String userName,
                                  @WebParam(name = "Password", header = true) String password,
                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray,
                                  @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
                                  @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
                                  @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
        MappingService2 service = new MappingService2(wsctx);
        // The mappings are published together with one effectiveDate, changeDescription and
        // publishNotes.
        return service.publishMappings(userName, password, outputFormat, mapIdsJsonArray, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * Creates several mappings.
     * @param userName             user name
     * @param password             password
     * @param outputFormat         outputFormat
     * @param mappings             mapping objects as a JSON array
     * @param addSpecifications    addSpecifications
     */
    @WebMethod(operationName = "createMappings")
    public String createMappings(@WebParam(name = "Username", header = true) String userName,
                                 @WebParam(name = "Password", header = true) String password,
                                 @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                 @XmlElement(required = true) @WebParam(name = "mappings") String mappings,
                                 @WebParam(name = "addSpecifications") boolean addSpecifications) {
        MappingService2 service = new MappingService2(wsctx);
        // addSpecifications is not marked required and is a primitive
        // boolean, so it always reaches the service as true or false.
        return service.createMappings(userName, password, outputFormat, mappings, addSpecifications);
    }

    /**
     * Creates several mappings with fill options.
     * @param userName             user name
     * @param password             password
     * @param outputFormat         outputFormat
     * @param mappings             mapping objects as a JSON array
     * @param fillOptions    fillOptions
     */
    @WebMethod(operationName = "createMappingsWithFillOptions")
    public String createMappingsWithFillOptions(@WebParam(name = "Username", header = true) String userName,
                                                @WebParam(name = "Password", header = true) String password,
                                                @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                                @XmlElement(required = true) @WebParam(name = "mappings") String mappings,
                                                @WebParam(name = "fillOptions") int fillOptions) {
        MappingService2 service = new MappingService2(wsctx);
        // fillOptions is a primitive int with no required flag. Its meaning is defined in
        // createMappingsWithFillOptions.
        return service.createMappingsWithFillOptions(userName, password, outputFormat, mappings, fillOptions);
    }

    /**
     * Returns a subject by its hierarchy within a project given by id.
     * @param userName             user name
     * @param password             password
     * @param outputFormat         outputFormat
     * @param projectId            projectId
     * @param subjectHirarchy      subject hierarchy of names
     */
    @WebMethod(operationName = "getSubjectByProject")
    public String getSubjectByProject(@WebParam(name = "Username", header = true) String userName,
                                  @WebParam(name = "Password", header = true) String password,
                                  @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                  @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
                                  @XmlElement(required = true) @WebParam(name = "subjectHierarchy") String subjectHirarchy) {
        MappingService2 service = new MappingService2(wsctx);
        // The SOAP element is spelled subjectHierarchy. The Java parameter name differs, but only
        // the element name is visible to clients.
        return service.getSubject(userName, password, outputFormat, projectId, subjectHirarchy);
    }

    /**
     * Returns a subject by its hierarchy within a project given by name.
     * @param userName             user name
     * @param password             password
     * @param outputFormat         outputFormat
     * @param projectName          projectName
     * @param subjectHirarchy      subject hierarchy of names
     */
    @WebMethod(operationName = "getSubjectByHierarchy")
    public String getSubjectByHierarchy(@WebParam(name = "Username", header = true) String userName,
                                      @WebParam(name = "Password", header = true) String password,
                                      @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                                      @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
                                      @XmlElement(required = true) @WebParam(name = "subjectHierarchy") String subjectHirarchy) {
        MappingService2 service = new MappingService2(wsctx);
        // The String project name selects the name overload of this hierarchy lookup.
        // getSubjectByProject reaches the int overload.
        return service.getSubject(userName, password, outputFormat, projectName, subjectHirarchy);
    }

    /**
     * Synchronizes the metadata of the given mappings.
     * @param userName             user name
     * @param password             password
     * @param outputFormat         outputFormat
     * @param mapIdsJsonArray      map ids as a JSON array
     */
    @WebMethod(operationName = "syncMetadata")
    public String syncMetadata(@WebParam(name = "Username", header = true) String userName,
                               @WebParam(name = "Password", header = true) String password,
                               @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
                               @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray) {
        MappingService2 service = new MappingService2(wsctx);
        // The id list is a JSON array string and is parsed by MappingService2.
        return service.syncMetadata(userName, password, outputFormat, mapIdsJsonArray);
    }
}
