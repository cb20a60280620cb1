package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;
import com.security.AuditTrail;
import com.security.DocumentFiles;
import com.security.MappingService;
import com.security.ProjectXmlParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Class represent methods to be implemented related to mapping operations.
 */
public class MappingHelper {

    /** The Constant logger. */
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    /** The project id instance. */
    public String projectId;

    /** The user details. */
    public UserDetails userDetails;

    /**
     * Do maps delete.
     *
     * @param _listMapsToDelete the _list maps to delete
     * @param _workspace the workspace
     * @return the list
     */
    public final List<MappingsDeleteVo> deleteMappings(final List<MappingsDeleteVo> _listMapsToDelete, final String _workspace) {

        final List<MappingsDeleteVo> listDeleteMapsStatus = new ArrayList<>();

        final Map<String, Boolean> mapHasPermission = new HashMap<>();

        // Get Locale for the logged in user
        final String lang = userDetails == null ? "English_en_US" : userDetails.getLanguage();
        final String getLangMsg = LanguageUtil.getLangProperty(lang, "com.ads.mm.stb.alert.userpermissionmsg");

        try {

            for (final MappingsDeleteVo mapNodesToDeleteVo : _listMapsToDelete) {

                final MappingsDeleteVo deleteMappingsStatus = new MappingsDeleteVo();
                final String selectedNodeId = mapNodesToDeleteVo.getNodeId();
                final String mapName = mapNodesToDeleteVo.getMapName();
                final String operationType = mapNodesToDeleteVo.getOperationType();
                final String projectHirchy = mapNodesToDeleteVo.getProjectHirchy();

                final String[] array = selectedNodeId.split(":");
                final String projId = array[1];
                final String mapTypeSelected = array[2];
                final String mapIdSelected = array[3];

                final String permissionKey = "deleteCurrentVersion".equals(operationType)
                        ? "com.ads.mm.permission.mm.mappings.delete.current"
                                : "com.ads.mm.permission.mm.mappings.delete.all";

                if (!mapHasPermission.containsKey(projId + operationType)) {
                    boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                            permissionKey, userDetails);
                    if (hasPermission) {
                        mapHasPermission.put(projId + operationType, true);
                    } else {
                        mapHasPermission.put(projId + operationType, false);
                    }
                }

                // delete current version
                if ("deleteCurrentVersion".equalsIgnoreCase(operationType)) {

                    if (mapHasPermission.get(projId + operationType)) {

                        final String deleteTmpStatus = deleteMapping(mapIdSelected, mapName, _workspace, mapTypeSelected);
                        // clean Changelog
                        deleteChangeLogsForSpecificMap(mapIdSelected, _workspace);
                        String deleteStatus = "";
                        final StringTokenizer strTok = new StringTokenizer(
                                StringUtils.isNotBlank(deleteTmpStatus) ? deleteTmpStatus : "", ":");
                        while (strTok.hasMoreTokens()) {
                            deleteStatus = strTok.nextToken();
                            strTok.nextToken();
                        }

                        // if successfully deleted
                        if ("true".equals(deleteStatus)) {
                            String retVal = fetchMappingValue(mapName, projId, mapTypeSelected, _workspace);
                            if (retVal != null) {
                                "".equals(retVal);
                            }

                            deleteMappingsStatus.setResultStatus("true");
                            deleteMappingsStatus.setResultMessage("The current version of the Mapping <b>" + mapName
                                    + "</b> is successfully deleted ");

                        } else {
                            deleteMappingsStatus.setResultStatus("false");
                            deleteMappingsStatus.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>;");
                        }

                    } else {
                        deleteMappingsStatus.setResultStatus("false");
                        deleteMappingsStatus.setResultMessage(getLangMsg);
                    }
                }
                // delete all versions
                else if ("deleteAllVersions".equalsIgnoreCase(operationType)) {

                    if (mapHasPermission.get(projId + operationType)) {
                        final boolean hasDeleted = deleteMapData(mapIdSelected, mapName, projId, _workspace, mapTypeSelected);

                        if (hasDeleted) {
                            deleteMappingsStatus.setResultStatus("true");
                            deleteMappingsStatus.setResultMessage(
                                    "All versions are successfully deleted for Mapping <b>" + mapName + "</b>");

                        } else {
                            deleteMappingsStatus.setResultStatus("false");
                            deleteMappingsStatus.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>");
                        }

                    } else {
                        deleteMappingsStatus.setResultStatus("false");
                        deleteMappingsStatus.setResultMessage(getLangMsg);
                    }

                } else {
                    deleteMappingsStatus.setResultStatus("false");
                    if ("map is published".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as the map is published");
                    } else if ("map is currently locked".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as the map is currently locked");
                    } else if ("mapping is linked to a release".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as map is linked to a release");
                    } else if ("archived maps are published".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as archived maps are published");
                    }
                }

                deleteMappingsStatus.setNodeId(selectedNodeId);
                deleteMappingsStatus.setMapName(mapName);
                deleteMappingsStatus.setProjectHirchy(projectHirchy);

                listDeleteMapsStatus.add(deleteMappingsStatus);
            }

            if (listDeleteMapsStatus.size() > 0) {
                AuditTrail.recordAccess(0, (UserDetails) null);
            }
            return listDeleteMapsStatus;

        } catch (final Exception exp) {
            logger.error("Exception occured in method : doMapsDelete ", exp);
            return null;
        }

    }

    /**
     * Export mappings zip.
     *
     * @param _oOutputStream the o output stream
     * @param _expAllMap the exp all map
     * @param _exportType the export type
     * @param _userDetails the user details
     */
    public final void exportMappingsZip(final OutputStream _oOutputStream, final HashMap<String, String> _expAllMap,
            final String _exportType, final UserDetails _userDetails) {
        File file = null;

        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        final String exportType = _exportType;
        int i = 0;
        String hierarchyString = null;
        String[] hierarchyArray = null;
        final HashSet<File> listFolders = new HashSet<>();
        final Map<String, Boolean> mapHasPermission = new HashMap<>();
        try {
            String mapIds = _expAllMap.get("mapids");
            hierarchyString = _expAllMap.get("hierarchy");
            if (hierarchyString == null) {
                hierarchyString = "1";
            }
            final String[] ids = mapIds.split(",");
            String sampleString = "";
            final DocumentFiles cloneService = new DocumentFiles();
            final String tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + "temp"
                    + ApplicationUtil.AMM_FILE_SEPERATOR;
            if (ids.length > 0) {
                file = SaferFile.getInstance(tempFolderPath);
                for (i = 0; i < ids.length; i++) {
                    String folderPath = tempFolderPath;

                    final StringBuilder expFileName = new StringBuilder();

                    final String[] selected = ids[i].split(":");
                    final String projId = selected[1];

                    if (mapHasPermission.get(projId) == null) {
                        boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                                "com.ads.mm.permission.mm.mappings.exportmmxml", _userDetails);
                        mapHasPermission.put(projId, hasPermission);
                    }

                    final String projSepId = selected[2];
                    final String mappingId = selected[3];
                    sampleString = getSpecContent(projId);
                    final MappingVo mappingVO = getMapSpecByName(mappingId, projId);
                    String version = mappingVO.getMappingVersion();
                    if (version == null) {
                        version = "";
                    }
                    final String mappingName = mappingVO.getMappingName();

                    if (!"-1".equals(projSepId.trim())) {
                        final StringBuilder subjectName = MappingHelper
                                .getParentPathForSubject(Integer.parseInt(projSepId), Integer.parseInt(projId));

                        if (subjectName != null) {
                            final StringBuilder subNewSampleString = new StringBuilder();
                            subNewSampleString.append(tempFolderPath).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                                    .append(subjectName);
                            folderPath = subNewSampleString.toString();
                        }
                    } else {
                        folderPath = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString;
                    }
                    file = SaferFile.getInstance(FilenameUtils.normalize(folderPath));
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }

                    listFolders.add(file);

                    expFileName.append(sampleString).append('_');
                    expFileName.append(mappingName).append('_');
                    expFileName.append(version);

                    if (!mapHasPermission.get(projId)) {
                        // Get Locale for the logged in user
                        final String lang = _userDetails == null ? "English_en_US" : _userDetails.getLanguage();
                        final String getLangMsg = LanguageUtil.getLangProperty(lang,
                                "com.ads.mm.stb.alert.userpermissionmsg");
                        writeTextFile(file.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR,
                                expFileName.toString(), getLangMsg);
                    } else {
                        try {
                            // get mapping with all records
                            final Mapping map = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
                            final StringBuilder xmlFile = new StringBuilder();
                            xmlFile.append(file.getAbsolutePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                                    .append(expFileName)
                                    .append(".xml");
                            final String fileName = FilenameUtils.normalize(xmlFile.toString());
                            // Initialize the streams.
                            bos = new BufferedOutputStream(Files.newOutputStream(SaferFile.getInstance(fileName)
                                    .toPath()));

                            // write into xml

                            ProjectXmlParser.writeMappingXml(map, bos);

                            bos.flush();
                            bos.close();

                        } catch (final FileNotFoundException fne) {

                            logger.error("Exception in ExportAll Method", fne);
                        } catch (final IOException ioe) {

                            logger.error("Exception in ExportAll Method", ioe);
                        } catch (final SQLException sqe) {

                            logger.error("Exception in ExportAll Method", sqe);
                        }
                    }
                }
            }
            zos = new ZipOutputStream(_oOutputStream);

            if (exportType != null && "NO".equalsIgnoreCase(exportType)) {
                if ("1".equals(hierarchyString)) {
                    cloneService.addTreeToZip(tempFolderPath, zos);
                } else {
                    cloneService.addFilesToZip(tempFolderPath, zos);
                }
                if (file != null) {
                    file.deleteOnExit();
                }
                zos.flush();

                for (final File files : listFolders) {
                    final File deleteFile = files;
                    if (deleteFile.exists()) {
                        cloneService.deleteFolder(deleteFile.getAbsolutePath());
                    }
                }
            } else {
                if ("1".equals(hierarchyString)) {
                    final Date date = new Date();
                    final String filePath = FilenameUtils
                            .normalize(tempFolderPath + sampleString + "_" + date.getTime() + ".zip");
                    zos = new ZipOutputStream(Files.newOutputStream(SaferFile.getInstance(filePath).toPath()));
                    cloneService.addTreeToZip(tempFolderPath, zos);
                    final String[] backslashParts = tempFolderPath.split("\\\\");
                    hierarchyArray = backslashParts[backslashParts.length - 1].split("/");
                    String folderName = "";

                    if (hierarchyArray.length > 1) {
                        folderName = hierarchyArray[hierarchyArray.length - 1];
                    } else {
                        folderName = backslashParts[backslashParts.length - 1];
                    }
                    _oOutputStream
                    .write(TextUtil.convertToBytes(folderName + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString
                            + "_" + date.getTime() + ".zip"));
                    final SaferFile deletefile = SaferFile.getInstance(FilenameUtils.normalize(tempFolderPath + sampleString));
                    if (deletefile.exists()) {
                        cloneService.deleteFolder(FilenameUtils.normalize(tempFolderPath + sampleString));
                    }
                } else {
                    cloneService.addFilesToZip(tempFolderPath, zos);
                }
                if (file != null) {
                    file.deleteOnExit();
                }
                zos.flush();
                for (final File files : listFolders) {
                    final File deleteFile = files;
                    if (deleteFile.exists()) {
                        cloneService.deleteFolder(deleteFile.getAbsolutePath());
                    }
                }
            }

        } catch (final IOException ioe) {
            logger.error("Exception in ExportAll Method", ioe);
        } catch (final NumberFormatException nfe) {
            logger.error("Exception in ExportAll Method", nfe);
        } catch (final Exception e) {
            logger.error("Exception in ExportAll Method", e);
        } finally {
            // Close the streams.
            if (bos != null) {
                try {
                    bos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
        }
    }

    /**
     * Export mappings excel.
     *
     * @param _oOutputStream the o output stream
     * @param _expAllMap the exp all map
     * @param _exportType the export type
     * @param _userDetails the user details
     */
    public final void exportMappingsExcel(final OutputStream _oOutputStream, final HashMap<String, String> _expAllMap,
            final String _exportType, final UserDetails _userDetails) {
        File file = null;
        String subjectPath = "";

        ZipOutputStream zos = null;
        Workbook wb = null;
        String hierarchyString = null;
        String exportOptionStr = null;
        boolean pseudoExport = false;
        final Map<String, Boolean> mapHasPermission = new HashMap<>();
        try {
            String mapIds = _expAllMap.get("mapids");

            hierarchyString = _expAllMap.get("hierarchy");
            if (hierarchyString == null) {
                hierarchyString = "1";
            }
            final String[] ids = mapIds.split(",");
            final DocumentFiles cloneService = new DocumentFiles();
            final String tempFolderPath = FilenameUtils.normalize(
                    ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder" + _expAllMap.get("sessionid"));
            if (!isWithinTempPath(tempFolderPath)) {
                throw new IOException("Export folder path is outside the temp folder");
            }
            if (ids.length > 0) {
                file = SaferFile.getInstance(tempFolderPath);
                if (file.exists()) {
                    cloneService.deleteFolder(tempFolderPath);
                }
                for (int i = 0; i < ids.length; i++) {
                    String subNewSampleString = tempFolderPath;
                    final StringBuilder expFileName = new StringBuilder();
                    final String[] selected = ids[i].split(":");
                    final String projId = selected[1];

                    if (mapHasPermission.get(projId) == null) {
                        boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                                "com.ads.mm.permission.mm.mappings.exportall", _userDetails);

                        mapHasPermission.put(projId, hasPermission);
                    }

                    final String projSepId = selected[2];
                    final String mappingId = selected[3];
                    final String sampleString = getSpecContent(projId);
                    final MappingVo mappingVO = getMapSpecByName(mappingId, projId);
                    String version = mappingVO.getMappingVersion();
                    if (version == null) {
                        version = "";
                    }
                    final String mappingName = mappingVO.getMappingName();
                    StringBuilder subjectName = new StringBuilder();
                    if (!"-1".equals(projSepId.trim())) {
                        subjectName = MappingHelper.getParentPathForSubject(Integer.parseInt(projSepId),
                                Integer.parseInt(projId));

                        if (subjectName != null) {

                            subNewSampleString = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + subjectName;
                            subjectPath = subjectName.substring(
                                    subjectName.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1, subjectName.length());
                        }
                    } else {
                        subNewSampleString = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString;
                    }

                    file = SaferFile.getInstance(FilenameUtils.normalize(subNewSampleString));
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }

                    expFileName.append(sampleString).append('_');
                    expFileName.append(mappingName).append('_');
                    expFileName.append(version);

                    if (!mapHasPermission.get(projId)) {

                        // Get Locale for the logged in user
                        final String lang = _userDetails == null ? "English_en_US" : _userDetails.getLanguage();
                        final String getLangMsg = LanguageUtil.getLangProperty(lang,
                                "com.ads.mm.stb.alert.userpermissionmsg");

                        writeTextFile(file.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR,
                                expFileName.toString(), getLangMsg);
                    } else {
                        final List<String> excelList = new ArrayList<>();
                        exportOptionStr = _expAllMap.get("exportExcelOption");
                        pseudoExport = "on".equalsIgnoreCase(_expAllMap.get("psudocode"));
                        excelList.add(projId);
                        excelList.add(mappingId);
                        excelList.add(sampleString);
                        excelList.add(mappingName);
                        excelList.add(version);
                        excelList.add(_exportType);
                        excelList.add(subjectPath);
                        excelList.add(
                                StringUtils.isNotBlank(subjectName) ? subjectName.toString() : new String());

                        wb = buildWorkbook(_expAllMap.get("userId"), exportOptionStr, pseudoExport, excelList, i, wb);
                        final StringBuilder xlsxFile = new StringBuilder();
                        xlsxFile.append(file.getAbsolutePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                        .append(expFileName)
                        .append(".xlsx");
                        String fileName = FilenameUtils.normalize(xlsxFile.toString());

                        // close before zip operation
                        try (OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(fileName).toPath())) {
                            wb.write(fileOut);
                            fileOut.flush();
                        }
                    }
                }
            }

            zos = new ZipOutputStream(_oOutputStream);
            if ("1".equals(hierarchyString)) {
                cloneService.addTreeToZip(tempFolderPath, zos);
            } else {
                cloneService.addFilesToZip(tempFolderPath, zos);
            }
            if (file != null) {
                file.deleteOnExit();
                cloneService.deleteFolder(file.getAbsolutePath());
            }
            zos.flush();
        } catch (final IOException ioe) {
            logger.error("Exception in ExportAll Method", ioe);
        } catch (final NumberFormatException nfe) {
            logger.error("Exception in ExportAll Method", nfe);
        } catch (final Exception e) {
            logger.error("Exception in ExportAll Method", e);
        } finally {
            // Close the streams.
            if (zos != null) {
                try {
                    zos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
        }

    }

    /**
     * Checks that the given path lies below the application temp folder.
     *
     * @param path
     *            the path to check
     * @return true if the path is below the application temp folder
     */
    private static boolean isWithinTempPath(final String path) {
        if (path == null) {
            return false;
        }
        final Path base = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH).toAbsolutePath().normalize();
        final Path target = Paths.get(path).toAbsolutePath().normalize();
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * Write text file.
     *
     * @param filePath
     *            the file path
     * @param fileName
     *            the file name
     * @param errLog
     *            the err log
     */
    private static void writeTextFile(final String filePath, final String fileName, final String errLog) {
        try {
            final String path = FilenameUtils.normalize(filePath + fileName + ".txt");
            try (Writer out = new OutputStreamWriter(Files.newOutputStream(Paths.get(path)),
                    ApplicationConstants.CHARACTER_SET_ENCODING)) {
                out.write(errLog);
            }
        } catch (final IOException ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * Gets Project/Map name of the map by map Id.
     *
     * @param mapId
     *            the unique map Id
     * @return the mapping name
     */
    public static String getProjectMappingName(final String mapId) {
        new MappingService();
        try {
            final MappingVo mapVo = MappingService.loadMappingVoByName(mapId);
            return mapVo.getProjName() + "_" + mapVo.getMappingName();
        } catch (final Exception e) {
            logger.error(e.getMessage());
        }

        return "";

    }

}
