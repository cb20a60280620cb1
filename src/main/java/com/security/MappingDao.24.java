package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Data access for projects, mappings and mapping rows. Nearly every public method first checks a
 * permission for the current user, then delegates to a loader. mappingManagerUtil must be set
 * before any method runs, since each one reads the user details from it.
 */
public class MappingDao {
    public MappingManagerUtil mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    private static final Map<String, String> cachedValues = new HashMap<>();

    /**
     * Exports the given mappings to Excel files, zips the export folder and returns the zip file path.
     */
    public final String exportMappings(ArrayList<Mapping> mappings, APIConstants.SelectionCriteria selectionCriteriaParam,
                                       String excelType, boolean flagParam, boolean visibilityParam, String exportType) {
        // Export results go under a folder named with the current time in milliseconds. The zip is
        // written beside that folder, not inside it, so deleting the folder afterwards leaves the
        // zip in place.
        File dir = null;
        String zipFilePath = "";
        String fileName = "";
        ZipOutputStream out = null;
        Workbook workbook = null;
        String visibilityType = "";
        MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
        String projCode = "";
        try {
            DocumentFiles documentFiles = new DocumentFiles();
            String exportsDirectory = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();
            String mappingSubFolder = exportsDirectory;
            // Maps the boolean to the column mode string that writeMappingSheet expects. The
            // second test is always true when reached.
            if (visibilityParam) {
                visibilityType = "exportVisibleCols";
            } else if (!visibilityParam) {
                visibilityType = "exportAllCols";
            }

            // Only the two combined modes create a workbook here, and it is shared by every
            // mapping in the loop. For any other excelType, the workbook stays null until
            // writeMappingSheet returns one.
            if ("ExportintoSingleSheet".equals(excelType)) {
                workbook = new XSSFWorkbook();
                workbook.createSheet("Project sheet");
            } else if ("ExportintMultipleSheet".equals(excelType)) {
                workbook = new XSSFWorkbook();
            }

            // With an empty list, dir stays null. The zip step still runs, and the cleanup below
            // is skipped.
            if (mappings.size() > 0) {
                dir = SaferFile.getInstance(FilenameUtils.normalize(mappingSubFolder));
                if (dir.exists()) {
                    documentFiles.deleteDirectory(mappingSubFolder);
                }

                int mIndex = 0;
                for (int i = 0; i < mappings.size(); i++) {

                    Mapping mapping = mappings.get(i);
                    // A null criteria or ALL exports every mapping. Otherwise the criteria name
                    // must equal the mapping status, ignoring case.
                    if (selectionCriteriaParam == null || selectionCriteriaParam == APIConstants.SelectionCriteria.ALL || selectionCriteriaParam.name().equalsIgnoreCase(mapping.getMappingStatus())) {

                        StringBuilder mappingPath = new StringBuilder();
                        String projectId = ((Integer) mapping.getProjectId()).toString();
                        String subjectId = ((Integer) mapping.getSubjectId()).toString();
                        String mappingId = ((Integer) mapping.getMappingId()).toString();
                        projCode = MappingHelper.getProjectCode(projectId);
                        String mapVersion = ((Integer) mapping.getMappingSpecVersion()).toString();
                        String mapCode = mapping.getMappingName();
                        if (mapCode == null)
                            mapCode = "";

                        StringBuilder finalpathStr = new StringBuilder();
                        // A subject id of -1 means the mapping hangs directly off the project;
                        // createMapping3 and createMappingWithGrid store -1 for any subject id of
                        // zero or below. Such mappings go into a folder named after the project
                        // code instead of the subject's parent path.
                        if (!"-1".equals(subjectId.trim())) {
                            finalpathStr = MappingHelper.getParentPath(Integer.parseInt(subjectId), Integer.parseInt(projectId));
                            if (finalpathStr == null) {
                                // An unknown subject ends the whole export; the catch below logs
                                // it, and the zip is never created.
                                throw new RuntimeException("parentPath Object Not Found in exportAllToExcelFile");
                            }
                            mappingPath.append(mappingSubFolder).append(ApplicationUtil.AMM_FILE_SEPERATOR).append(finalpathStr);
                            // Keeps only the last segment of the parent path, for example "Sales"
                            // from a path ending in "/Sales".
                            fileName = finalpathStr.substring(finalpathStr.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
                        } else {
                            mappingPath.append(mappingSubFolder).append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projCode);
                        }

                        dir = SaferFile.getInstance(FilenameUtils.normalize(mappingPath.toString()));
                        if (!dir.exists()) {
                            // Failure is only logged. A later write into this folder then fails
                            // with an IOException, which the outer catch logs.
                            if (!dir.mkdirs()) {
                                logger.debug("Failed to create directory");
                            }
                        }

                        // The entries are positional. Reordering them changes what
                        // writeMappingSheet receives at each index.
                        ArrayList<String> clist = new ArrayList<>();
                        clist.add(projectId);
                        clist.add(mappingId);
                        clist.add(projCode);
                        clist.add(mapCode);
                        clist.add(mapVersion);
                        clist.add(excelType);
                        clist.add(fileName);
                        clist.add(finalpathStr.toString());

                        // mIndex counts only the mappings that passed the filter, so sheet
                        // positions stay consecutive even when earlier mappings were skipped.
                        workbook = mappingHelper.writeMappingSheet(exportType, visibilityType, flagParam, clist, mIndex, workbook);

                        mIndex++;


                        // Per-mapping file name is projectCode_mappingName_version.xlsx, for
                        // example P1_Orders_3.xlsx. A null mapping name gives P1__3.xlsx.
                        mappingPath.append(ApplicationUtil.AMM_FILE_SEPERATOR);
                        mappingPath.append(projCode).append('_');
                        mappingPath.append(mapCode).append('_');
                        mappingPath.append(mapVersion).append(".xlsx");
                        // Only ExportAll writes one file per mapping. The combined modes write
                        // once after the loop.
                        if ("ExportAll".equals(excelType)) {
                            try (final OutputStream outputFile = Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(mappingPath.toString())).toPath())) {

                                workbook.write(outputFile);

                                outputFile.flush();
                            }
                        }

                    }

                }
                // The combined workbook lands in dir, which is the folder of the last mapping
                // processed, and is named after that mapping's project code.
                if ("ExportintoSingleSheet".equals(excelType) || "ExportintMultipleSheet".equals(excelType)) {
                    try (final OutputStream outputFile1 = Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + projCode + ".xlsx")).toPath())) {
                        workbook.write(outputFile1);
                        outputFile1.flush();
                    }
                }
            }

            // A second timestamp is taken here, so the zip name usually differs from the export
            // folder name.
            zipFilePath = FilenameUtils.normalize(ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "ExportAll" + "_" + new Date().getTime() + ".zip");

            // closed together with the zip stream below
            final OutputStream file = Files.newOutputStream(Paths.get(zipFilePath));
            out = new ZipOutputStream(file);
            documentFiles.zipDirectory(mappingSubFolder, out);

            // Removes the exported folder once its contents are zipped.
            if (!Objects.isNull(dir) && dir.exists()) {
                documentFiles.deleteDirectory(exportsDirectory);
            }
            out.flush();
        } catch (IOException | NumberFormatException ex) {
            logger.error("Exception in ExportAll Method", ex);
        } catch (Exception ex) {
            logger.error("Exception in ExportAll Method", ex);
        } finally {
            // Closing the zip stream also closes the file stream it wraps.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    logger.error("IOException in ExportAll Method", ex);
                }
            }
        }
        return zipFilePath;
    }

    public final List<Project> findProjects(int pageOffset, int pageLimit) {
        return getProjects(false, false, true, true, true, pageOffset, pageLimit);
    }

    /**
     * The code is parsed into a numeric id and then handled like getProject.
     */
    public final Project getProjectByCode(String projectCode) {
        try {
            int projectId = parseId(projectCode);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return loadProject(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            // Every failure, including the denial thrown above, goes through sneakyThrow, so a
            // denied caller never receives a normal return value.
            throw sneakyThrow(ex);
        }
    }

    public final Project getProject(int projectId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return loadProject(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns -1 only when the lookup finds no project. A denial surfaces as an exception, not as
     * -1.
     */
    public final int getProjectIdByCode(String projectCode) {
        try {
            Project project = this.getProjectByCode(projectCode);
            if (project == null) {
                return -1;
            }
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return project.getProjectId();
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Needs the project documents view permission, not the project details one.
     */
    public final ArrayList<Document> getProjectDocuments3(int projectId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", this.mappingManagerUtil.getUserDetails())) {
                return getProjectDocuments2(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final RequestStatus createMapping3(Mapping mapp) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapp.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.mappings.add", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                boolean flag = false;
                // Mapping specifications present means rows are added together with the mapping.
                if (mapp.getMappingSpecifications() != null) {
                    flag = true;
                }
                // Subject ids of zero or below are stored as -1, the project-level marker that the
                // export relies on.
                if (mapp.getSubjectId() <= 0) {
                    mapp.setSubjectId(-1);
                }

                status = addMapping(mapp, flag);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
                logger.error("Exception Occured in method createMapping : {}", ex.getMessage());
            }
            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
    }

    public final RequestStatus createMappingWithGrid(Mapping mapping, boolean isRow) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.mappings.add", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                // The caller's mapping is changed here even when the grid permission check below
                // then denies the request.
                if (mapping.getSubjectId() <= 0) {
                    mapping.setSubjectId(-1);
                }
                // Adding rows needs both grid view and grid edit. Missing either one denies, so
                // the message names both.
                if (isRow) {
                    if (!(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), 
                    		AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) 
                    		&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails()))) {
                        status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
                        return status;
                    }
                }
                status = addMapping(mapping, isRow);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
                logger.error("Exception Occured in method createMapping : {}", ex.getMessage());
            }

            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
    }

    /**
     * Node types other than project and subject give null. Permission checks happen inside the
     * delegated methods.
     */
    public final ArrayList<Mapping> getMappingsByNode(int objectId, Node.NodeType nodeType) {
        ArrayList<Mapping> mappings = null;
        switch (nodeType) {
            case MM_PROJECT:
                mappings = getProjectMappings(objectId, false, false);
                break;
            case MM_SUBJECT:
                mappings = getSubjectMappings(objectId, false, false);
                break;
            default:
                break;
        }
        return mappings;
    }

    public final Mapping getMappingSpec(int mappingId, boolean fetchSpecs, boolean fetchRows, int pageOffset, int pageLimit) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                return loadMapping(mappingId, fetchSpecs, fetchRows, pageOffset, pageLimit);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final Mapping getMapping(int mappingId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                // Loads the mapping header only: no specifications, no rows, and paging values of
                // zero.
                return getMappingSpec(mappingId, false, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns mapping based on object type and object id
     */
    public final Mapping findMappingByNode(int objectId, Node.NodeType nodeType, String mapCode) {
        try {
            Mapping mapping = null;
            // Both branches check the mapping spec view permission, but against the project id or
            // the subject id respectively. Other node types return null.
            switch (nodeType) {
                case MM_PROJECT:
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_PROJECT_ID,
                            "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                        mapping = getMapping(objectId, mapCode, nodeType);
                        break;
                    }
                    throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
                case MM_SUBJECT:
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_SUBJECT_ID,
                            "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                        mapping = getMapping(objectId, mapCode, nodeType);
                        break;
                    }
                    throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
                default:
                    break;
            }
            return mapping;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns mapping id by object type and object id
     */
    public final int getMappingIdByNode(int objectId, String mapccode, Node.NodeType nodeType) {
        try {
            Mapping mapping = findMappingByNode(objectId, nodeType, mapccode);
            // A mapping that is not found raises the same permission-denied exception as a refused
            // one.
            if (mapping != null && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()),
                    AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                return mapping.getMappingId();
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final ArrayList<Mapping> getProjectMappingsByCode(String projectCode, boolean fetchSpecs, boolean fetchRows) {
        try {
            int projectId = parseId(projectCode);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                // Unlike getProjectMappings, an empty id list is not rejected here; it is passed
                // on to loadMappings.
                return loadMappings(loadMappingIds(projectId), fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns array list of mappings associated with given project id
     */
    public final ArrayList<Mapping> getProjectMappings(int projectId, boolean fetchSpecs, boolean fetchRows) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                ArrayList<Integer> objIds = loadMappingIds(projectId);

                // A project with no mappings is reported as an invalid project id.
                if (objIds.isEmpty()) {
                    throw new Exception("Invalid ProjectId");
                }
                return loadMappings(objIds, fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final ArrayList<Mapping> getSubjectMappings(int subjectId, boolean fetchSpecs, boolean fetchRows) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                return loadMappings(loadMappingIdsBySubjectId(subjectId), fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final RequestStatus editMapping(Mapping mapping) {
        RequestStatus status;

        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.maptabs.mapspec.edit", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                status = updateMapDetails(mapping);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
            }
            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspec.edit");
    }

    /**
     * method used to delete mapping with mapId
     */
    public final RequestStatus deleteMapping2(int mapId) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mappings.delete", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            Mapping mapping = null;
            // Lookup failures, including a permission denial inside getMapping, are only logged
            // and then reported below as an invalid map id.
            try {
                mapping = getMapping(mapId);

            } catch (Exception ex) {
                LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured", ex);
            }
            if (mapping == null || mapping.getMappingId() <= 0) {
                status.setRequestSuccess(false);
                status.setStatusMessage("MapId " + mapId + " is Invalid");
                return status;
            }
            ArrayList<Integer> mapIds = new ArrayList<>();
            mapIds.add(mapId);
            // Deletes only the mapping's current specification version.
            return deleteMappingsByIds(mapIds, APIConstants.VersionMode.SPECIFIC_VERSION, mapping.getMappingSpecVersion());
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
    }

    public final RequestStatus saveMappingRows(int mappingId, ArrayList<MappingSpecificationRow> mappingsRows) {
        RequestStatus status = new RequestStatus();
        // Both grid view and grid edit are required. The denied status carries only a message.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, 
        		"com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) 
        		&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, 
        				"com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails())) {
            return insertSpecifications(mappingId, mappingsRows);
        } else {
            status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return status;
        }
    }

    /**
     * method used to save(insert/update) Mapping rows
     */
    public final RequestStatus saveMappingRow(int mappingId, MappingSpecificationRow mappingRow) {
        RequestStatus status = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails())) {
            return addSpecification(mappingId, mappingRow);
        } else {
            status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return status;
        }

    }

    /**
     * method used to getMappingRows for different paging parameters
     */
    public final ArrayList<MappingSpecificationRow> getMappingRows(int mapId, int pageOffset, int pageLimit) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails())) {
                return getMappingSpecRows(mapId, pageOffset, pageLimit);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * method used to delete mapping row
     */
    public final RequestStatus deleteMappingRow(int mapSeqId) {
        RequestStatus status;
        // The permission check runs before the existence check, so a caller without the permission
        // gets a denial even for an id that does not exist.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapSeqId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            // An unknown row id gives a failure status rather than calling the delete.
            if (!isMapSpecIdExists(mapSeqId)) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Map Sequence Id " + mapSeqId + " is Invalid");
                return status;
            }
            return deleteMappingSpecification(mapSeqId);
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
    }

}
