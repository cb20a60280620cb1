/*
 * Serves as the entry point for mapping-manager work on projects, subjects, mappings and mapping
 * specification rows, turning each public call into one or more calls on a new MappingDao built
 * from this instance. Methods come in two kinds: those returning beans or RequestStatus work with
 * Java objects, while the String-returning variants, mostly named with an As suffix, take ids,
 * names or JSON text plus an output format and return the DAO's formatted text. Some methods first
 * check a permission key against the current user's details through ApplicationUtil or
 * PermissionChecker. On denial, RequestStatus methods return a permission-denied status, while
 * methods marked @SneakyThrows throw an Exception carrying a permission-denied message. The class
 * declares no fields of its own, so no DAO, lookup or result is carried from one call to the next.
 */
package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.exceptions.DAOException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.PermissionChecker;
import com.security.MappingDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends BaseUtil, which receives the token. Every method below builds its own MappingDao from
 * this instance, so a maintainer can change one method without affecting state used by another.
 */
public class MappingManagerUtil extends BaseUtil{
    /**
     * Passes only the token to BaseUtil. The overload below also passes a token type.
     */
    public MappingManagerUtil(String token) {
        super(token);
    }

    public MappingManagerUtil(String tokenType, String token) {
        super(tokenType, token);
    }

    /**
     * Checks the project-add permission using -1 as the object id rather than an id taken from the
     * Project bean. The DAO's result is returned only when the check passes. Otherwise the
     * RequestStatus comes from permissionDeniedStatus with the same key, and nothing is created.
     */
    public RequestStatus createProject(Project project){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.createProject(project);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add");
    }


    /**
     * Passes 0 and 0 as the trailing arguments of findProjects. Every other DAO list read in this
     * class that takes such a pair also passes 0 and 0.
     */
    public List<Project> getProjects(){
        return new MappingDao(this).findProjects(0, 0);
    }

    /**
     * Looks the project up through getProjectByCode. The parameter is named projectName, but it is
     * passed in unchanged as the code.
     */
    public Project getProject(String projectName){
        return new MappingDao(this).getProjectByCode(projectName);
    }

    /**
     * No permission check is made here, unlike updateProject and deleteProject.
     */
    public Project getProject(int projectId){
       return new MappingDao(this).getProject(projectId);
    }

    /**
     * Returns whatever id getProjectIdByCode yields. getSubjectId(String, String) below treats a
     * value of zero or below as no project.
     */
    public int getProjectId(String projectName){
        return new MappingDao(this).getProjectIdByCode(projectName);
    }

    /**
     * Reads documents by project id through getProjectDocuments3, with no permission check.
     */
    public ArrayList<Document> getProjectDocuments(int projectId){
        return new MappingDao(this).getProjectDocuments3(projectId);
    }

    /**
     * The edit check uses the id carried inside the Project bean. Whatever id the bean holds
     * therefore decides whether the update is allowed.
     */
    public RequestStatus updateProject(Project project){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.updateProject(project);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
    }

    /**
     * Checks the delete permission on the given id before the DAO deletes the project. On denial,
     * nothing is deleted and a permission-denied status comes back instead.
     */
    public RequestStatus deleteProject(int projectId){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.deleteProject(projectId);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
    }

    /**
     * Creates a single mapping through createMapping3, without a permission check here.
     */
    public RequestStatus createMapping(Mapping mapping){
        return new MappingDao(this).createMapping3(mapping);
    }
    /**
     * Converts the flag to a fill option for createMapping4: true becomes 1 and false becomes 0.
     * So createMappings(list, true) behaves exactly as createMappings(list, 1).
     */
    public RequestStatus createMappings(List<Mapping> mappings, boolean addSpecifications){
        return new MappingDao(this).createMapping4(mappings, (addSpecifications ? 1 : 0) );
    }
    /**
     * Passes the fill option straight to createMapping4. The boolean overload above only ever
     * produces 0 or 1, so any other value reaches the DAO only through this form.
     */
    public RequestStatus createMappings(List<Mapping> mappings, int fillOptions){
        return new MappingDao(this).createMapping4(mappings, fillOptions);
    }
    /**
     * Unlike the single-argument createMapping, this form goes through createMappingWithGrid and
     * carries the specifications flag.
     */
    public RequestStatus createMapping(Mapping mapping, boolean addSpecifications){
        return new MappingDao(this).createMappingWithGrid(mapping, addSpecifications);
    }

    /**
     * Lists the mappings under a project or subject node via getMappingsByNode, with no permission
     * check.
     */
    public ArrayList<Mapping> getMappings(int parentNodeId, Node.NodeType nodeType){
        return new MappingDao(this).getMappingsByNode(parentNodeId, nodeType);
    }

    /**
     * Skips the permission checks of the two-argument overload. Both fill flags are passed
     * through, followed by trailing 0, 0.
     */
    public Mapping getMapping(int mappingId, boolean fillSpecifications, boolean fillDocuments){
       return new MappingDao(this).getMapping(mappingId, fillSpecifications, fillDocuments, 0, 0);
    }

    @SneakyThrows
    public Mapping getMapping(int mappingId, boolean fillSpecifications){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.maptabs.mapspec.view", mappingDao.mappingManagerUtil.getUserDetails())) {
            // Filling the specification rows also needs the grid view permission
            if (fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.mapgrid.view", mappingDao.mappingManagerUtil.getUserDetails())) {
                // Throws before any DAO read. A caller holding only the first permission who asks
                // for rows therefore gets no mapping at all, not a mapping without rows.
                throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
            }
            return mappingDao.getMapping(mappingId, fillSpecifications, false, 0, 0);
        }
        // Reached only when the first, map-spec view check fails.
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
    }
    /**
     * Delegates to the one-argument getMapping of the DAO, without either permission check of the
     * overload above.
     */
    public Mapping getMapping(int mappingId){
        return new MappingDao(this).getMapping(mappingId);
    }
    /**
     * Finds a mapping by name under a node. exportMappingToExcel(int, NodeType, ...) below turns a
     * null result from this method into id 0.
     */
    public Mapping getMapping(int parentNodeId, Node.NodeType nodeType, String mappingName){
        return new MappingDao(this).findMappingByNode(parentNodeId, nodeType, mappingName);
    }
    /**
     * Mind the argument order: mappingName comes before nodeType here, matching
     * getMappingIdByNode.
     */
    public int getMappingId(int parentNodeId, String mappingName, Node.NodeType nodeType){
        return new MappingDao(this).getMappingIdByNode(parentNodeId, mappingName, nodeType);
    }
    /**
     * PermissionChecker is given only a permission key, so this check is not tied to a project or
     * mapping id. Mappings are loaded without specifications or documents, because only the name,
     * status and id are read. Example: with mappings Load (Inactive) and load (Active), asking for
     * LOAD returns the id of the second, since both name and status are compared ignoring case.
     */
    @SneakyThrows
    public int getMappingId(String projectName, String mappingName){
        MappingDao mappingDao = new MappingDao(this);
        if (PermissionChecker.isPermitted(mappingDao.mappingManagerUtil, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
            // Only an active mapping with the given name counts as a match
            for (Mapping mapping : mappingDao.getProjectMappingsByCode(projectName, false, false)) {
                // A null mappingName throws NullPointerException here. A null status simply fails
                // the Active test, because equalsIgnoreCase returns false for null.
                if (mappingName.equalsIgnoreCase(mapping.getMappingName())
                        && "Active".equalsIgnoreCase(mapping.getMappingStatus())) {
                    return mapping.getMappingId();
                }
            }
            // -1 signals that no active mapping matched. The loop returns on the first match, so
            // when several active mappings share a name, the one the DAO lists first wins.
            return -1;
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
    }

    /**
     * Reading documents needs the map-spec documents view permission on the mapping id. Denial
     * throws rather than returning an empty list.
     */
    @SneakyThrows
    public ArrayList<Document> getMappingDocuments(int mappingId){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.getMapDocuments(mappingId);
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
    }

    /**
     * Looks mappings up by project code, with both fill flags passed through, and makes no
     * permission check.
     */
    public  ArrayList<Mapping> getMappingsInProject(String projectName, boolean fillSpecifications, boolean fillDocuments){
        return new MappingDao(this).getProjectMappingsByCode(projectName, fillSpecifications, fillDocuments);
    }
    /**
     * Same as the name form, but keyed by project id through getProjectMappings.
     */
    public  ArrayList<Mapping> getMappingsInProject(int projectId, boolean fillSpecifications, boolean fillDocuments){
        return new MappingDao(this).getProjectMappings(projectId, fillSpecifications, fillDocuments);
    }
    /**
     * First turns the subject name into mapping ids with the static loadMappingIdsBySubjectName,
     * then loads those ids through getMappingsForView. The trailing arguments null, FALSE, 0, 0
     * are the same ones getMappings(List, ...) passes below. The permission is the project
     * mapping-summary key, checked without an object id.
     */
    @SneakyThrows
    public ArrayList<Mapping> getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments){
        MappingDao mappingDao = new MappingDao(this);
        if (PermissionChecker.isPermitted(mappingDao.mappingManagerUtil, "com.ads.mm.permission.mm.projects.mappingsummary")) {
            return mappingDao.getMappingsForView(MappingDao.loadMappingIdsBySubjectName(subjectName), fillSpecifications, fillDocuments,
                    null, Boolean.FALSE, 0, 0);
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
    }
    /**
     * Keyed by subject id, this form goes to getSubjectMappings with no permission check, unlike
     * the name form above.
     */
    public ArrayList<Mapping> getMappingsInSubject(int subjectId, boolean fillSpecifications, boolean fillDocuments){
        return new MappingDao(this).getSubjectMappings(subjectId, fillSpecifications, fillDocuments);
    }
    /**
     * Saves edits through editMapping, with no permission check here.
     */
    public RequestStatus updateMapping(Mapping mapping){
        return new MappingDao(this).editMapping(mapping);
    }

    /**
     * Deletes with neither a version mode nor a permission check. The three-argument deleteMapping
     * below adds both.
     */
    public RequestStatus deleteMapping(int mappingId){
        return new MappingDao(this).deleteMapping(mappingId);
    }

    /**
     * Saves the whole list of rows for the mapping in one DAO call.
     */
    public RequestStatus addMappingSpecifications(int mapId, ArrayList<MappingSpecificationRow> mappingSpecification){
        return new MappingDao(this).saveMappingRows(mapId, mappingSpecification);
    }

    /**
     * Single-row counterpart of addMappingSpecifications.
     */
    public RequestStatus addMappingSpecification(int mapId, MappingSpecificationRow mappingSpecificationRow){
        return new MappingDao(this).saveMappingRow(mapId, mappingSpecificationRow);
    }

    /**
     * Reads every row of the mapping, with trailing 0, 0 as elsewhere.
     */
    public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId){
        return new MappingDao(this).getMappingRows(mappingId, 0, 0);
    }

    /**
     * Needs the grid delete permission on the mapping. The rows are read first only to collect
     * their sequence ids, which are what the DAO's delete call takes. Example: rows with sequence
     * ids 11, 12 and 15 give the list [11, 12, 15]. A mapping with no rows yields an empty list,
     * which is still passed to the DAO.
     */
    public RequestStatus deleteMappingSpecifications(int mappingId){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mapgrid.edit.delete", mappingDao.mappingManagerUtil.getUserDetails())) {
            List<Integer> mapSeqIds = new ArrayList<>();
            for (MappingSpecificationRow row : mappingDao.getMappingRows(mappingId, 0, 0)) {
                mapSeqIds.add(row.getMappingSequenceId());
            }
            // The same DAO instance serves both the read and the delete.
            return mappingDao.deleteMappingSpecifications(mapSeqIds);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
    }

    /**
     * Deletes one row by its sequence id, not by mapping id.
     */
    public RequestStatus deleteMappingSpecification(int mappingSequenceId){
        return new MappingDao(this).deleteMappingRow(mappingSequenceId);
    }

    /**
     * Adding a subject is checked against the project id held in the Subject bean, using the
     * project object type rather than the subject type.
     */
    public RequestStatus createSubject(Subject subject){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.mappings.addsub", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.addSubject(subject);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
    }

    /**
     * Updates several subjects in one DAO call, with no permission check.
     */
    public RequestStatus updateSubjects(List<Subject> subjects){
        return new MappingDao(this).updateSubjects(subjects);
    }

    /**
     * Looks subjects up by project name here, and by project id in the next overload.
     */
    public List<Subject> getSubjects(String projectName){
        return new MappingDao(this).getSubjectsByProjectName(projectName);
    }

    public List<Subject> getSubjects(int projectId){
        return new MappingDao(this).getSubjectsByProjectId(projectId);
    }

    /**
     * Reads a subject by its own id, with no check.
     */
    public Subject getSubject(int subjectId){
        return new MappingDao(this).getSubjectById(subjectId);
    }

    /**
     * Checks the subject-details view permission on the project id, then calls the static
     * getSubjectByProjIdAndName. The DAO instance is used only to reach the user details and the
     * denial message. Denial throws.
     */
    @SneakyThrows
    public Subject getSubject(int projectId, int parentSubjectId, String subjectName){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingDao.mappingManagerUtil.getUserDetails())) {
            return MappingDao.getSubjectByProjIdAndName(projectId, parentSubjectId, subjectName);
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
    }
    @SneakyThrows
    public int getSubjectId(String projectName, String subjectName){
        MappingDao mappingDao = new MappingDao(this);
        // The project id is resolved before the permission check, and the check uses that id as it
        // is, even when it is zero or below.
        int projectId = mappingDao.getProjectIdByCode(projectName);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingDao.mappingManagerUtil.getUserDetails())) {
            // When permitted, a project id of zero or below returns -1 without any subject lookup.
            if (projectId > 0) {
                // MM_PROJECT is fixed as the parent node type, so the lookup is always made with
                // the project itself as the parent.
                return MappingDao.getSubjectId2(projectId, Node.NodeType.MM_PROJECT, subjectName);
            }
            return -1;
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
    }

    /**
     * Chooses the object type for the permission check from nodeType. A project parent is checked
     * as MM_PROJECT_ID and a subject parent as MM_SUBJECT_ID, both with the subject-details view
     * key. Any other node type skips both the check and the lookup and yields -1. A null nodeType
     * makes the switch throw NullPointerException.
     */
    @SneakyThrows
    public int getSubjectId(int parentNodeId, Node.NodeType nodeType, String subjectName){
        MappingDao mappingDao = new MappingDao(this);
        int subjectId = -1;
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID,
                        "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingDao.mappingManagerUtil.getUserDetails())) {
                    subjectId = MappingDao.getSubjectId2(parentNodeId, nodeType, subjectName);
                    // The break sits inside the permitted branch. Falling out of the if therefore
                    // means denial and reaches the throw below, not the next case.
                    break;
                }
                throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID,
                        "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingDao.mappingManagerUtil.getUserDetails())) {
                    subjectId = MappingDao.getSubjectId2(parentNodeId, nodeType, subjectName);
                    // Same pattern as the project case: only a permitted lookup reaches this
                    // break.
                    break;
                }
                throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
            default:
                break;
        }
        // A lookup result of 0 is reported as -1, so callers see a single not-found value. For
        // example, getSubjectId2 returning 0 gives -1, and returning 42 gives 42.
        return subjectId == 0 ? -1 : subjectId;
    }

    /**
     * The edit check uses the subject id from the bean with the subject object type.
     */
    public RequestStatus updateSubject(Subject subject){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID,
                "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.updateSubject(subject);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit");
    }

    /**
     * Deletion is checked with the mappings delete-subject key on the subject id.
     */
    public RequestStatus deleteSubject(int subjectId){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
                "com.ads.mm.permission.mm.mappings.delsubject", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.deleteSubject(subjectId);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
    }

    /**
     * Versioning takes the whole Mapping bean, with no check here.
     */
    public RequestStatus versionMapping(Mapping mapping){
        return new MappingDao(this).versionMapping( mapping);
    }

    /**
     * Baselines a project under a label and change description through createBaseline.
     */
    public RequestStatus baselineProject(int projectId, String versionLabel, String changeDescription){
        return new MappingDao(this).createBaseline(projectId , versionLabel,  changeDescription);
    }

    /**
     * Starts the String variants. Each one forwards its arguments plus outputFormat to a
     * MappingDao method and returns that method's text, with no permission check in these methods.
     */
    public String createProjectAs(String mmProjectObjJson, String outputFormat){
        return new MappingDao(this).createProject(mmProjectObjJson, outputFormat);
    }

    /**
     * The id form calls getProjectById, while the name form below calls getProjectByName.
     */
    public String getProjectAs(int projectId, String outputFormat){
        return new MappingDao(this).getProjectById(projectId, outputFormat);
    }

    public String getProjectAs(String projectName, String outputFormat){
        return new MappingDao(this).getProjectByName(projectName, outputFormat);
    }

    /**
     * Returns the project id as formatted text rather than as an int.
     */
    public String getProjectIdAs(String projectName, String outputFormat){
        return new MappingDao(this).getProjectIdByName(projectName, outputFormat);
    }

    /**
     * Lists all projects in the given output format. The depth-based form appears further down.
     */
    public String getProjectsAs(String outputFormat){
        return new MappingDao(this).getProjects(outputFormat);
    }

    /**
     * Uses getProjectDocuments4, not the getProjectDocuments3 used by the bean-returning form.
     */
    public String getProjectDocumentsAs(int projectId, String outputFormat){
        return new MappingDao(this).getProjectDocuments4(projectId, outputFormat);
    }

    /**
     * The project arrives as JSON text rather than as a bean.
     */
    public String updateProjectAs(String mmProjectObjJson, String outputFormat){
        return new MappingDao(this).updateProject(mmProjectObjJson, outputFormat);
    }

    /**
     * Deletes in string form, without the delete check made by deleteProject.
     */
    public String deleteProjectAs(int projectId,  String outputFormat){
        return new MappingDao(this).deleteProject(projectId, outputFormat);
    }

    /**
     * createMapping2 serves this JSON form, while the bean form uses createMapping3.
     */
    public String createMappingAs(String mmMappingObjJson, String outputFormat){
        return new MappingDao(this).createMapping2(mmMappingObjJson, outputFormat);
    }

    /**
     * The form with a specifications flag goes through createMappingWithFlag.
     */
    public String createMappingAs(String mmMappingObjJson, boolean addSpecifications, String outputFormat){
        return new MappingDao(this).createMappingWithFlag(mmMappingObjJson, addSpecifications, outputFormat);
    }

    /**
     * The three getMappingAs overloads by id map to getMapping, getMappingWithFlag and
     * getMappingWithFlags, depending on how many fill flags are given.
     */
    public String getMappingAs(int mappingId, String outputFormat){
        return new MappingDao(this).getMapping(mappingId, outputFormat);
    }

    public String getMappingAs(int mappingId, boolean fillSpecification, String outputFormat){
        return new MappingDao(this).getMappingWithFlag(mappingId, fillSpecification, outputFormat);
    }

    public String getMappingAs(int mappingId, boolean fillSpecification,  boolean fillDocuments, String outputFormat){
        return new MappingDao(this).getMappingWithFlags(mappingId, fillSpecification, fillDocuments, outputFormat);
    }
    /**
     * Calls getMappingsInSubject on the DAO directly. The bean-returning name form instead loads
     * ids and calls getMappingsForView after a permission check.
     */
    public String getMappingsInSubjectAs(String subjectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat){
        return new MappingDao(this).getMappingsInSubject(subjectName, fillSpecifications, fillDocuments, outputFormat);
    }

    /**
     * The id form uses fetchSubjectMappings.
     */
    public String getMappingsInSubjectAs(int subjectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat){
        return new MappingDao(this).fetchSubjectMappings(subjectId, fillSpecifications, fillDocuments, outputFormat);
    }

    /**
     * Project mappings by id go through fetchProjectMappings, and by name through
     * fetchProjectMappingsByName.
     */
    public String getMappingsInProjectAs(int projectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat){
        return new MappingDao(this).fetchProjectMappings(projectId, fillSpecifications, fillDocuments, outputFormat);
    }
    public String getMappingsInProjectAs(String projectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat){
        return new MappingDao(this).fetchProjectMappingsByName(projectName, fillSpecifications, fillDocuments, outputFormat);
    }

    /**
     * nodeType is a String here, and mappingName is passed before it to fetchMappingId.
     */
    public String getMappingIdAs(int parentNodeId, String nodeType, String mappingName, String outputFormat){
        return new MappingDao(this).fetchMappingId(parentNodeId, mappingName, nodeType, outputFormat);
    }

    /**
     * Same swapped order for fetchMapping: mappingName is passed before nodeType.
     */
    public String getMappingAs(int parentNodeId, String nodeType, String mappingName, String outputFormat){
        return new MappingDao(this).fetchMapping(parentNodeId, mappingName, nodeType, outputFormat);
    }

    /**
     * Document reads in string form skip the documents view check of getMappingDocuments.
     */
    public String getMappingDocumentsAs(int mappingId, String outputFormat){
        return new MappingDao(this).fetchMappingDocuments(mappingId, outputFormat);
    }


    /**
     * Resolves by project and mapping name through fetchMappingIdByName. This form does not go
     * through the Active filter of getMappingId(String, String).
     */
    public String getMappingIdAs(String projectName, String mappingName, String outputFormat){
        return new MappingDao(this).fetchMappingIdByName(projectName, mappingName, outputFormat);
    }

    /**
     * Lists mappings under a node whose type is given as text.
     */
    public String getMappingsAs( int parentNodeId, String nodeType, String outputFormat){
        return new MappingDao(this).fetchMappings(parentNodeId, nodeType, outputFormat);
    }

    /**
     * The mapping to update arrives as JSON text.
     */
    public String updateMappingAs(String mmMappingObjJson, String outputFormat){
        return new MappingDao(this).updateMapping(mmMappingObjJson, outputFormat);
    }

    public String deleteMappingAs(int mappingId, String outputFormat){
        return new MappingDao(this).deleteMapping(mappingId, outputFormat);
    }

    /**
     * The rows arrive as a single JSON array string.
     */
    public String addMappingSpecificationsAs(int mapId, String mmMapSpecRowObjJsonArray,  String outputFormat){
        return new MappingDao(this).addMappingSpecifications(mapId, mmMapSpecRowObjJsonArray, outputFormat);
    }

    /**
     * A single row arrives as a JSON object string.
     */
    public String addMappingSpecificationAs(int mapId, String mmMapSpecRowObjJson, String outputFormat){
        return new MappingDao(this).addMappingSpecification(mapId, mmMapSpecRowObjJson, outputFormat);
    }


    /**
     * Reads all rows of the mapping in the given output format.
     */
    public String getMappingSpecificationsAs(int mappingId, String outputFormat){
        return new MappingDao(this).fetchMappingSpecifications(mappingId, outputFormat);
    }

    /**
     * Deletes every row by mapping id through the DAO's string form. The grid delete check of the
     * bean form is not made here.
     */
    public String deleteMappingSpecificationsAs(int mappingId, String outputFormat){
        return new MappingDao(this).deleteMappingSpecifications(mappingId, outputFormat);
    }

    /**
     * Deletes one row by its sequence id.
     */
    public String deleteMappingSpecificationAs(int mappingSequenceId, String outputFormat){
        return new MappingDao(this).deleteMappingSpecification(mappingSequenceId, outputFormat);
    }


    /**
     * The subject arrives as JSON text.
     */
    public String createSubjectAs(String mmSubjectObjJson, String outputFormat ){
        return new MappingDao(this).createSubject(mmSubjectObjJson, outputFormat);
    }

    /**
     * getSubjectByKey takes the same project, parent and name triple as getSubject(int, int,
     * String).
     */
    public String getSubjectAs(int projectId, int parentSubjectId, String subjectName, String outputFormat){
        return new MappingDao(this).getSubjectByKey(projectId, parentSubjectId, subjectName, outputFormat);
    }

    /**
     * Reads a subject by its own id in the given output format.
     */
    public String getSubjectAs(int subjectId, String outputFormat){
        return new MappingDao(this).getSubjectById(subjectId, outputFormat);
    }

    /**
     * Lists the subjects of a project found by name.
     */
    public String getSubjectsAs( String projectName, String outputFormat){
        return new MappingDao(this).getSubjectsByName(projectName, outputFormat);
    }

    /**
     * subjectName is passed before nodeType to getSubjectIdByNode.
     */
    public String getSubjectIdAs( int parentNodeId, String nodeType, String subjectName,  String outputFormat){
        return new MappingDao(this).getSubjectIdByNode(parentNodeId, subjectName, nodeType, outputFormat);
    }

    /**
     * Project and subject names go to getSubjectIdByName without the id checks of
     * getSubjectId(String, String).
     */
    public String getSubjectIdAs( String projectName, String subjectName,  String outputFormat){
        return new MappingDao(this).getSubjectIdByName(projectName, subjectName, outputFormat);
    }


    /**
     * Lists subjects by project id in the given output format.
     */
    public String getSubjectsAs(int projectId, String outputFormat){
        return new MappingDao(this).getSubjectsByProjectId(projectId, outputFormat);
    }

    /**
     * The subject to update arrives as JSON text.
     */
    public String updateSubjectAs(String mmSubjectObjJson,  String outputFormat){
        return new MappingDao(this).updateSubject(mmSubjectObjJson, outputFormat);
    }

    /**
     * Deletes a subject without the delete-subject check of deleteSubject.
     */
    public String deleteSubjectAs(int subjectId, String outputFormat){
        return new MappingDao(this).deleteSubject(subjectId, outputFormat);
    }

    /**
     * Versions a mapping given as JSON text.
     */
    public String versionMappingAs(String mmMappingObjJson, String outputFormat){
        return new MappingDao(this).versionMapping(mmMappingObjJson, outputFormat);
    }

    /**
     * Baselines a project in string form through baselineProject.
     */
    public String baselineProjectAs(int projectId, String versionLabel, String changeDescription, String outputFormat){
        return new MappingDao(this).baselineProject(projectId, versionLabel, changeDescription, outputFormat);
    }

    /**
     * Each Depth selects a pattern of five flags for the DAO's getProjects. The first is set only
     * for NAMES and the second only for NAMES_IDS. The third is set for every DETAILS case and
     * ALL, the fourth for DETAILS_DOCUMENTS and ALL, and the fifth for DETAILS_PROJECT_RESOURCES
     * and ALL. For example, DETAILS_DOCUMENTS sends (false, false, true, true, false).
     */
    public List<Project> getProjects(Node.Depth depth) {
        MappingDao mappingDao = new MappingDao(this);
        List<Project> projects = new ArrayList<>();
        switch (depth) {
            case NAMES:
                projects = mappingDao.getProjects(true, false, false, false, false, 0, 0);
                break;
            case NAMES_IDS:
                projects = mappingDao.getProjects(false, true, false, false, false, 0, 0);
                break;
            case DETAILS:
                projects = mappingDao.getProjects(false, false, true, false, false, 0, 0);
                break;
            case DETAILS_DOCUMENTS:
                projects = mappingDao.getProjects(false, false, true, true, false, 0, 0);
                break;
            case DETAILS_PROJECT_RESOURCES:
                projects = mappingDao.getProjects(false, false, true, false, true, 0, 0);
                break;
            case ALL:
                projects = mappingDao.getProjects(false, false, true, true, true, 0, 0);
                break;
            // An unmatched depth returns the empty list created above. A null depth makes the
            // switch throw NullPointerException.
            default:
                break;
        }
        return projects;
    }

    /**
     * Importing into an existing mapping needs the upload permission on that mapping id.
     */
    public RequestStatus uploadMapping(int mapId, MappingImportHelper mappingImportHelper){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mappings.uploadexcel", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.uploadMapping(mapId, mappingImportHelper);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
    }
    /**
     * The node-based upload makes no permission check here.
     */
    public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper){
        return new MappingDao(this).uploadMapping(nodeId, nodeType, mappingImportHelper);
    }

    /**
     * Exports every mapping under a project or subject. The node type picks both the object type
     * for the export-all check and the loader for the mapping ids. For any other node type, no
     * check is made, the id list stays empty, and the export is still called with that empty list.
     * The user id is read before the switch and passed to exportMappings.
     */
    public RequestStatus exportAll(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, APIConstants.ExportOption exportOption, boolean includePseudoCode, boolean visibleColumns){
        MappingDao mappingDao = new MappingDao(this);
        String exportOptionName = exportOption.toString();
        String userId = mappingDao.mappingManagerUtil.getUserDetails().getUserId();
        RequestStatus status = new RequestStatus<>();
        // Declared as a raw type. It is filled by one of the static loaders and passed unchanged
        // to loadMappings.
        ArrayList mappingIds = new ArrayList<>();
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID,
                        "com.ads.mm.permission.mm.mappings.exportall", mappingDao.mappingManagerUtil.getUserDetails())) {
                    mappingIds = MappingDao.loadAllMappingIds(nodeId);
                    // This break is reached only after a successful check. Denial returns from the
                    // method at the next line.
                    break;
                }
                return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID,
                        "com.ads.mm.permission.mm.mappings.exportall", mappingDao.mappingManagerUtil.getUserDetails())) {
                    mappingIds = MappingDao.loadAllMappingIdsBySubjectId(nodeId);
                    break;
                }
                return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
            default:
                break;
        }
        // Mappings are loaded without specifications or documents, using the null, FALSE, 0, 0
        // trailing arguments also seen in the getMappingsForView calls. They are then exported
        // with the selection criteria, the option name from exportOption.toString() and the user
        // id.
        String outputFilePath = mappingDao.exportMappings(
                mappingDao.loadMappings(mappingIds, false, false, null, Boolean.FALSE, 0, 0), selectionCriteria,
                exportOptionName, includePseudoCode, visibleColumns, userId);
        // Only a non-null, non-empty path marks success. Otherwise the status is returned as
        // constructed, with no user object or message set here.
        if (outputFilePath != null && !"".equals(outputFilePath)) {
            // The returned path is turned into a document-relative one and stored as the single
            // entry OUTPUT_FILE_PATH of the map set as the user object.
            String documentRelativePath = ApplicationUtil.getDocumentRelativePath(outputFilePath);
            HashMap<String, String> map = new HashMap<>();
            map.put("OUTPUT_FILE_PATH", documentRelativePath);
            status.setUserObject(map);
            status.setRequestSuccess(true);
            status.setStatusMessage("Mappings Exported Successfully");
        }
        return status;
    }
    /**
     * Needs the grid export-excel permission on the mapping. The user id is read again from the
     * user details for the DAO call.
     */
    public RequestStatus exportMappingToExcel(int mapId, boolean visibleColumns, boolean includePseudocode){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mapgrid.exportexcel", mappingDao.mappingManagerUtil.getUserDetails())) {
            return mappingDao.exportMapping(mapId, visibleColumns, includePseudocode, mappingDao.mappingManagerUtil.getUserDetails().getUserId());
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
    }
    /**
     * Resolves the mapping by node and name first. When none is found, id 0 is passed on, so the
     * permission check and export of the id overload run against 0.
     */
    public RequestStatus exportMappingToExcel(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode){
        Mapping mapping = getMapping(nodeId, nodeType, mapName);
        return exportMappingToExcel(mapping == null ? 0 : mapping.getMappingId(), visibleColumns, includePseudocode);
    }
    /**
     * Mind the order: exportMappingsAsXML takes nodeType before nodeId.
     */
    public RequestStatus exportMappingXml( int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria) {
        return new MappingDao(this).exportMappingsAsXML(nodeType, nodeId, selectionCriteria);
    }

    /**
     * Adds a version number to the name lookup, with no check.
     */
    public Mapping getMapping(int nodeId, Node.NodeType nodeType, String mapName, float versionNo){
        return new MappingDao(this).getMappingByNodeName(nodeId, nodeType, mapName, versionNo);
    }

    /**
     * Loads the listed ids with the same trailing arguments as the subject-name lookup above.
     */
    public ArrayList<Mapping> getMappings(List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments){
        return new MappingDao(this).getMappingsForView(mapIds, fillSpecifications, fillDocuments, null, Boolean.FALSE, 0, 0);
    }

    /**
     * The user id from the user details is passed as the last argument.
     */
    public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType ){
        MappingDao mappingDao = new MappingDao(this);
        return mappingDao.cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, mappingDao.mappingManagerUtil.getUserDetails().getUserId());
    }
    /**
     * Cloning by source node and name goes through exportMappingById, with the same user id
     * argument.
     */
    public RequestStatus cloneMapping(int srcNodeId, Node.NodeType srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType ){
        MappingDao mappingDao = new MappingDao(this);
        return mappingDao.exportMappingById(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType,
                mappingDao.mappingManagerUtil.getUserDetails().getUserId());
    }
    /**
     * Merges by mapping ids, optionally creating a new version recorded with the change
     * description.
     */
    public RequestStatus mergeMapping(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription){
        return new MappingDao(this).mergeMappings(srcMapId, tgtMapId, createNewVersion, changeDescription);
    }
    /**
     * The node-and-name form resolves both mappings through mergeMappingsByNodeNames.
     */
    public RequestStatus mergeMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtNodeType, String tgtMapName, boolean createNewVersion, String changeDescription){
        return new MappingDao(this).mergeMappingsByNodeNames(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType, tgtMapName, createNewVersion, changeDescription);
    }
    /**
     * Moves by id to a target node. replaceIfExists and newMapName go to moveMappings unchanged.
     */
    public RequestStatus moveMapping(int srcMapId, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName ){
        return new MappingDao(this).moveMappings(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
    }
    /**
     * The node-and-name form goes through moveMappingsByNodeName.
     */
    public RequestStatus moveMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName ){
        return new MappingDao(this).moveMappingsByNodeName(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
    }
    /**
     * Publishes one mapping with an effective date, change description and notes.
     */
    public RequestStatus publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes){
        return new MappingDao(this).publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
    }
    /**
     * Publishing by node and name uses publishMappingByNodeName.
     */
    public RequestStatus publishMapping(int nodeId, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes){
        return new MappingDao(this).publishMappingByNodeName(nodeId, nodeType, mapName, effectiveDate, changeDescription, publishNotes);
    }
    /**
     * unPublishMap by id takes no version, while the node-and-name form below needs versionNo.
     */
    public RequestStatus unPublishMap(int mapId){
        return new MappingDao(this).unpublishMapping(mapId);
    }
    public RequestStatus unPublishMap(int nodeId, Node.NodeType nodeType, String mapName, float versionNo){
        return new MappingDao(this).unpublishMappingByNodeName(nodeId, nodeType, mapName, versionNo);
    }
    /**
     * Sets or clears the lock on one mapping by id.
     */
    public RequestStatus setMappingLock(int mapId, boolean lockStatus){
        return new MappingDao(this).lockMapping(mapId, lockStatus);
    }
    /**
     * Locks by node and mapping name through lockMappingByNodeName.
     */
    public RequestStatus setMappingLock(int nodeId, Node.NodeType nodeType, String mapName, boolean lockStatus){
        return new MappingDao(this).lockMappingByNodeName(nodeId, nodeType, mapName, lockStatus);
    }
    /**
     * Reads rows by their sequence ids rather than by mapping.
     */
    public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingSequenceIds){
        return new MappingDao(this).getMappingSpecificationRows(mappingSequenceIds, 0, 0);
    }
    /**
     * The edit check is made per row, using the row's sequence id with the mapping-row object
     * type. The single row is wrapped in a one-element list so the batch update method can handle
     * it.
     */
    public RequestStatus updateMappingSpecification(MappingSpecificationRow mappingSpecificationRow){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSpecificationRow.getMappingSequenceId()),
                AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit", mappingDao.mappingManagerUtil.getUserDetails())) {
            ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
            rows.add(mappingSpecificationRow);
            return mappingDao.updateMappingSpecifications(rows);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
    }
    /**
     * The batch form makes no permission check here.
     */
    public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecificationRows){
        return new MappingDao(this).updateMappingSpecifications(mappingSpecificationRows);
    }
    /**
     * Takes sequence ids directly, unlike deleteMappingSpecifications(int), which collects them
     * from a mapping.
     */
    public RequestStatus deleteMappingSpecifications(List<Integer> mappingSequenceIds){
        return new MappingDao(this).deleteMappingSpecifications(mappingSequenceIds);
    }
    /**
     * Wraps the row in a one-element list for the batch delete, with no permission check.
     */
    public RequestStatus deleteMappingSpecificationRow(MappingSpecificationRow mappingSpecificationRow){
        ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
        rows.add(mappingSpecificationRow);
        return new MappingDao(this).deleteMappingSpecificationRows(rows);
    }
    public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows){
        return new MappingDao(this).deleteMappingSpecificationRows(mappingSpecificationRows);
    }
    /**
     * Checks the mappings delete permission on the single id, then wraps it in a list so that the
     * batch deleteMappingsByIds handles it with the given version mode and number.
     */
    public RequestStatus deleteMapping(int mapId, APIConstants.VersionMode versionMode, float versionNo){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mappings.delete", mappingDao.mappingManagerUtil.getUserDetails())) {
            ArrayList<Integer> mapIds = new ArrayList<>();
            mapIds.add(Integer.valueOf(mapId));
            return mappingDao.deleteMappingsByIds(mapIds, versionMode, versionNo);
        }
        return mappingDao.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
    }
    /**
     * The batch form by ids makes no check here.
     */
    public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo){
        return new MappingDao(this).deleteMappingsByIds(mappingIds, versionMode, versionNo);
    }
    /**
     * Deletes one mapping identified by node and name.
     */
    public RequestStatus deleteMapping(int nodeId, Node.NodeType nodeType, String mapName, APIConstants.VersionMode versionMode, float versionNo){
        return new MappingDao(this).deleteMappingByNodeName(nodeId, nodeType, mapName, versionMode, versionNo);
    }
    /**
     * Deletes each named mapping under the node.
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo){
        return new MappingDao(this).deleteMappingsByNames(nodeId, nodeType, mapNames, versionMode, versionNo);
    }
    /**
     * Deletes the mappings under the node, with no name filter passed.
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo){
        return new MappingDao(this).deleteMappings(nodeId, nodeType, versionMode, versionNo);
    }
    /**
     * Attaches a document to a mapping by id.
     */
    public RequestStatus addMappingDocument(int mapId, Document document){
        return new MappingDao(this).addMappingSpecDocument(mapId, document);
    }
    /**
     * Attaches a document to a mapping found by node and name.
     */
    public RequestStatus addMappingDocument(int nodeId, Node.NodeType nodeType, String mapName, Document document){
        return new MappingDao(this).addMappingSpecDocumentByName(nodeId, nodeType, mapName, document);
    }

    /**
     * Excel export in string form. The grid export-excel check of the bean form is not made here.
     */
    public String exportMappingToExcelAs(int mapId, boolean visibleColumns, boolean includePseudocode, String outputFormat){
        return new MappingDao(this).exportMappingToExcel(mapId, visibleColumns, includePseudocode, outputFormat);
    }
    /**
     * The node type is given as text for exportMappingToExcelByNodeType.
     */
    public String exportMappingToExcelAs(int nodeId, String nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String outputFormat){
        return new MappingDao(this).exportMappingToExcelByNodeType(nodeId, nodeType, mapName, visibleColumns, includePseudocode, outputFormat);
    }
    /**
     * Selection criteria and export option arrive as strings here, rather than as the enums the
     * bean form takes.
     */
    public String exportAllAs(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean includePseudoCode, boolean visibleColumns, String outputFormat){
        return new MappingDao(this).exportAllMappings(nodeId, nodeType, selectionCriteria, exportOption, includePseudoCode, visibleColumns, outputFormat);
    }
    /**
     * XML export in string form, with the node id placed first, as in this method's own signature.
     */
    public String exportMappingXmlAs(int nodeId, String nodeType, String selectionCriteria, String outputFormat){
        return new MappingDao(this).exportMappingXml(nodeId, nodeType, selectionCriteria, outputFormat);
    }
    /**
     * Reads a mapping version by node, name and version number in the given output format.
     */
    public String getMappingAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat){
        return new MappingDao(this).getMapping(nodeId, nodeType, mapName, versionNo, outputFormat);
    }
    /**
     * The mapping ids arrive as a JSON array string.
     */
    public String getMappingsAs(String MapIdsJsonArray, boolean fillSpecifications, boolean fillDocuments, String outputFormat){
        return new MappingDao(this).getMappings(MapIdsJsonArray, fillSpecifications, fillDocuments, outputFormat);
    }
    /**
     * Clones by id, with the target node type given as text.
     */
    public String cloneMappingAs(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat){
        return new MappingDao(this).cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, outputFormat);
    }
    /**
     * Clones by source node and name through cloneMappingByNodeType.
     */
    public String cloneMappingAs(int srcNodeId, String srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat){
        return new MappingDao(this).cloneMappingByNodeType(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType, outputFormat);
    }
    /**
     * Merges by ids through mergeMappingByIds.
     */
    public String mergeMappingAs(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription, String outputFormat){
        return new MappingDao(this).mergeMappingByIds(srcMapId, tgtMapId, createNewVersion, changeDescription, outputFormat);
    }
    /**
     * Merges by node names through mergeMappingByNodeType.
     */
    public String mergeMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtNodeType, String tgtMapName, boolean createNewVersion, String changeDescription, String outputFormat) {
        return new MappingDao(this).mergeMappingByNodeType(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType, tgtMapName, createNewVersion, changeDescription, outputFormat);
    }
    /**
     * Moves by id in string form.
     */
    public String moveMappingAs(int srcMapId, int tgtNodeId, String tgtnodeType, boolean replaceIfExists, String newMapName, String outputFormat){
        return new MappingDao(this).moveMapping(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat);
    }
    /**
     * Moves by source node and name in string form.
     */
    public String moveMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtnodeType, boolean replaceIfExists, String newMapName, String outputFormat){
        return new MappingDao(this).moveMappingByNodeType(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat);
    }
    /**
     * Publishes by id in string form.
     */
    public String publishMappingAs(int mapId, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat){
        return new MappingDao(this).publishMapping(mapId, effectiveDate, changeDescription, publishNotes, outputFormat);
    }
    /**
     * Publishes by node and name in string form.
     */
    public String publishMappingAs(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat){
        return new MappingDao(this).publishMappingByNodeType(nodeId, nodeType, mapName, effectiveDate, changeDescription, publishNotes, outputFormat);
    }
    /**
     * The by-id string form is served by unpublishMapResponse.
     */
    public String unPublishMapAs(int mapId, String outputFormat){
        return new MappingDao(this).unpublishMapResponse(mapId, outputFormat);
    }
    /**
     * The node-and-name string form is served by unpublishMapByNode and needs versionNo.
     */
    public String unPublishMapAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat){
        return new MappingDao(this).unpublishMapByNode(nodeId, nodeType, mapName, versionNo, outputFormat);
    }
    /**
     * Locks by id in string form.
     */
    public String setMappingLockAs(int mapId, boolean lockStatus, String outputFormat){
        return new MappingDao(this).setMappingLock(mapId, lockStatus, outputFormat);
    }
    /**
     * Locks by node and name in string form.
     */
    public String setMappingLockAs(int nodeId, String nodeType, String mapName, boolean lockStatus, String outputFormat){
        return new MappingDao(this).setMappingLockByNodeType(nodeId, nodeType, mapName, lockStatus, outputFormat);
    }
    /**
     * The sequence ids arrive as a JSON array string for getMappingSpecifications2.
     */
    public String getMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat){
        return new MappingDao(this).getMappingSpecifications2(mapSeqIdsJsonArray, outputFormat);
    }
    /**
     * Updates one row given as a JSON object, without the per-row check of
     * updateMappingSpecification.
     */
    public String updateMappingSpecificationAs(String mappingSpecificationRowJsonObj, String outputFormat){
        return new MappingDao(this).updateMappingSpecification(mappingSpecificationRowJsonObj, outputFormat);
    }
    /**
     * Updates several rows given as a JSON array.
     */
    public String updateMappingSpecificationsAs(String mappingSpecificationRowJsonArray, String outputFormat){
        return new MappingDao(this).updateMappingSpecifications(mappingSpecificationRowJsonArray, outputFormat);
    }
    /**
     * Deletes rows by sequence ids given as a JSON array.
     */
    public String deleteMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat){
        return new MappingDao(this).deleteMappingSpecifications(mapSeqIdsJsonArray, outputFormat);
    }

    /**
     * The deleteMappingsAs overloads differ in how the mappings are named: by an id array, by a
     * node alone, or by a node plus a name array.
     */
    public String deleteMappingsAs(String mappingIdsJsonArray, String versionMode, float versionNo, String outputFormat){
        return new MappingDao(this).deleteMappings(mappingIdsJsonArray, versionMode, versionNo, outputFormat);
    }
    /**
     * Deletes one mapping by node and name with a version mode given as text.
     */
    public String deleteMappingAs(int nodeId, String nodeType, String mapName, String versionMode, float versionNo, String outputFormat){
        return new MappingDao(this).deleteMapping(nodeId, nodeType, mapName, versionMode, versionNo, outputFormat);
    }
    /**
     * Deletes the mappings under a node through deleteMappingsByNodeType.
     */
    public String deleteMappingsAs(int nodeId, String nodeType, String versionMode, float versionNo, String outputFormat ){
        return new MappingDao(this).deleteMappingsByNodeType(nodeId, nodeType, versionMode, versionNo, outputFormat);
    }
    /**
     * The document arrives as text.
     */
    public String addMappingDocumentAs(int mapId, String document, String outputFormat){
        return new MappingDao(this).addMappingDocument(mapId, document, outputFormat);
    }
    /**
     * Attaches a document to a mapping found by node and name.
     */
    public String addMappingDocumentAs(int nodeId, String nodeType, String mapName, String document, String outputFormat){
        return new MappingDao(this).addMappingDocumentByNodeType(nodeId, nodeType, mapName, document, outputFormat);
    }

    /**
     * The depth arrives as a String and is passed to the DAO, rather than going through the switch
     * in getProjects(Node.Depth).
     */
    public String getProjectsAs(String depth, String outputFormat){
        return new MappingDao(this).getProjects(depth, outputFormat);
    }
    /**
     * The import settings arrive as JSON text for an existing mapping.
     */
    public String uploadMappingAs(int mapId, String mappingImportHelperObjJson, String outputFormat) {
        return new MappingDao(this).uploadMappingAs(mapId, mappingImportHelperObjJson, outputFormat);
    }
    /**
     * Imports under a node, with the node type given as text.
     */
    public String uploadMappingAs(int nodeId, String nodeType, String mappingImportHelperObjJson, String outputFormat) {
        return new MappingDao(this).uploadMappingAs(nodeId, nodeType, mappingImportHelperObjJson, outputFormat);
    }
    /**
     * Deletes one row given as a JSON object.
     */
    public String deleteMappingSpecificationRowAs(String mappingSpecificationRowJsonObj, String outputFormat){
        return new MappingDao(this).deleteMappingSpecificationRowAs(mappingSpecificationRowJsonObj, outputFormat);
    }
    /**
     * Deletes several rows given as a JSON array.
     */
    public String deleteMappingSpecificationRowsAs(String mappingSpecificationRowsJsonArray, String outputFormat){
          return new MappingDao(this).deleteMappingSpecificationRowsAs(mappingSpecificationRowsJsonArray, outputFormat);
    }

    /**
     * Deletes the named mappings under a node, with the names given as a JSON array.
     */
    public String deleteMappingsAs(int nodeId,  String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String outputFormat ){
        return new MappingDao(this).deleteMappingsAs( nodeId,nodeType, mapNamesJsonArray, versionMode, versionNo, outputFormat );
    }

    /**
     * Deletes one mapping by id with a version mode and number.
     */
    public String deleteMappingAs(int mapId, String versionMode , float versionNo, String outputFormat){
        return new MappingDao(this).deleteMappingAs(mapId,  versionMode, versionNo, outputFormat);
    }

    /**
     * Uses an empty string as the description and delegates to the four-argument form.
     */
    public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName){
        return this.createSubject(projectId, parentSubjectId, subjectName, "");
    }

    /**
     * Creates a subject from its parts, without the add-subject check of createSubject(Subject).
     */
    public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName, String subjectDescription){
        return new MappingDao(this).createSubject(projectId, parentSubjectId, subjectName, subjectDescription);
    }

    /**
     * Uses an empty string as the description for the string variant as well.
     */
    public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String outputFormat){
        return this.createSubjectAs(projectId, parentSubjectId, subjectName, "", outputFormat);
    }

    /**
     * The full string variant forwards all four subject values.
     */
    public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String subjectDescription, String outputFormat){
        return new MappingDao(this).createSubjectAs(projectId, parentSubjectId, subjectName, subjectDescription, outputFormat);
    }

    /**
     * Publishes several mappings with one shared effective date, change description and set of
     * notes.
     */
    public RequestStatus publishMappings(List<Integer> mapIds, Date effectiveDate, String changeDescription, String publishNotes){
        return new MappingDao(this).publishMappings(mapIds, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * The ids arrive as a JSON array string.
     */
    public String publishMappingsAs(String mapIdsJsonArray, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat){
        return new MappingDao(this).publishMappingsAs(mapIdsJsonArray, effectiveDate, changeDescription, publishNotes, outputFormat);
    }

    /**
     * createMappingsAs with a boolean and createMappingsWithFillOptions with an int both call the
     * DAO's createMappings, mirroring the two createMappings bean overloads.
     */
    public String createMappingsAs(String mappings, boolean addSpecifications, String outputFormat){
        return new MappingDao(this).createMappings(mappings, addSpecifications, outputFormat);
    }

    public String createMappingsWithFillOptions(String mappings, int fillOptions, String outputFormat) {
        return new MappingDao(this).createMappings(mappings, fillOptions, outputFormat);
    }

    /**
     * Resolves a subject by its hierarchy path within a project id, with no checks here.
     */
    public Subject getSubject(int projectId, String subjectHierarchy){
        return new MappingDao(this).getSubjectByHierarchy(projectId, subjectHierarchy);
    }

    /**
     * Rejects a null or empty projectName, then converts it with MappingDao.parseId. A result of
     * zero or below is rejected with the same message. Both failures throw before the DAO lookup,
     * and no permission check is made.
     */
    @SneakyThrows
    public Subject getSubject(String projectName, String subjectHierarchy){
        MappingDao mappingDao = new MappingDao(this);
        if (ApplicationUtil.isNullOrEmpty(projectName)) {
            throw new Exception("Invalid projectName");
        }
        int projectId = MappingDao.parseId(projectName);
        if (projectId <= 0) {
            throw new Exception("Invalid projectName");
        }
        return mappingDao.getSubjectByHierarchy(projectId, subjectHierarchy);
    }

    /**
     * Validates both strings with StringUtils.isBlank, so null, empty and whitespace-only values
     * are each rejected with their own message before any lookup.
     */
    @SneakyThrows
    public int getSubjectid(String projectName, String subjectHierarchy){
        MappingDao mappingDao = new MappingDao(this);
        if (StringUtils.isBlank(projectName)) {
            throw new Exception("Invalid projectName");
        }
        if (StringUtils.isBlank(subjectHierarchy)) {
            throw new Exception("Invalid subjectHierarchy");
        }
        // Walks the "/"-separated hierarchy, resolving each level under the previous one
        int subjectId = -1;
        // The walk starts from parent -1 at the top level. Example: for Sales/EU, Sales is
        // resolved first with parent -1, then EU with the id of Sales as its parent, and the last
        // id found is the result. String.split drops trailing empty parts, so Sales/ acts as
        // Sales, while a value made only of slashes gives no parts and leaves -1 for the
        // permission check.
        for (String subjectName : subjectHierarchy.split("/")) {
            // The project name is parsed to an id at every level and passed on as a String. Any
            // level that resolves to 0 stops the walk with a DAOException.
            if ((subjectId = MappingDao.getSubjectIdByProjIdParentAndName(String.valueOf(MappingDao.parseId(projectName)), subjectId, subjectName)) == 0) {
                throw new DAOException("Invalid subjectHierarchy Or projectName");
            }
        }
        // The view permission is checked on the final subject only, after the whole path has been
        // resolved.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
                "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingDao.mappingManagerUtil.getUserDetails())) {
            return subjectId;
        }
        throw new Exception(mappingDao.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
    }

    /**
     * Returns the subject found by project id and hierarchy path as formatted text.
     */
    public String getSubjectAs(int projectId, String subjectHierarchy, String outputFormat){
        return new MappingDao(this).getSubjectJson(projectId, subjectHierarchy, outputFormat);
    }

    /**
     * The project-name form goes through getSubjectJsonByName, without the parseId checks of
     * getSubject(String, String).
     */
    public String getSubjectAs(String projectName, String subjectHierarchy, String outputFormat){
       return new MappingDao(this).getSubjectJsonByName(projectName, subjectHierarchy, outputFormat);
    }

    /**
     * Synchronises the listed mappings, passing null and false as the DAO's extra arguments.
     */
    public RequestStatus syncMetadata(List<Integer> mappingIds){
        return new MappingDao(this).autoUpdateMappings(mappingIds, null, false);
    }

    /**
     * The ids arrive as a JSON array string for autoUpdateMappingsJson.
     */
    public String syncMetadataAs(String mapIdsJsonArray, String outputFormat){
        return new MappingDao(this).autoUpdateMappingsJson(mapIdsJsonArray, outputFormat);
    }
}
