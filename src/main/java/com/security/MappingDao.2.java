package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mappings. It validates and updates mapping rows, loads project details, and
 * looks up mapping and project ids through pooled connections. Every method releases its result
 * set, statement and connection in a finally block.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    public MappingManagerUtil mappingManagerUtil;
    /**
     * Both maps are static and shared by all instances. Keys are upper-case input text and values
     * are the strings stored in the mapping row. This class only reads them.
     */
    private static final Map<String, String> cache = new HashMap<>();
    private static final Map<String, String> labelCache = new HashMap<>();

    /**
     * Returns true only when the first query finds a row for mapId and the second query, by map
     * id, project id and name, finds none. Every other completed path returns false.
     */
    private static boolean isMapNameAlreadyExists(int mapId, int projectId, String mapName) {
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        boolean isMapNameAlreadyExists = false;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
            stmt.setInt(1, mapId);
            rst = stmt.executeQuery();
            if (!rst.next()) {
                return false;
            }
            // The flag is set and then cleared around the release. Afterwards it is false unless
            // the release itself fails, and on SQLException its current value is returned.
            isMapNameAlreadyExists = true;
            ADSConnectionPool.release(rst, stmt);
            isMapNameAlreadyExists = false;

            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectproj");
            stmt.setInt(1, mapId);
            stmt.setInt(2, projectId);
            stmt.setString(3, mapName);
            rst = stmt.executeQuery();
            if (!rst.next()) {
                return true;
            }
        } catch (SQLException se) {
            logger.error("Exception Occured in method isMapNameAlreadyExists : {}", se.getMessage());
            return isMapNameAlreadyExists;
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return false;
    }

    @SneakyThrows
    private RequestStatus updateMapDetails(Mapping map) {
        Timestamp currentTimeStamp = CommonDao.getDateTime();
        RequestStatus rs = new RequestStatus();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int mapId = map.getMappingId();
        int projectId = map.getProjectId();
        String userId = mappingManagerUtil.getUserDetails().getUserId();
        String existedMap = "";
        String isMapAlrdyLinkrd = "";
        String lockStatus = "";
        String mapName;
        new MappingHelper(mappingManagerUtil.getUserDetails());
        existedMap = MappingHelper.lookupMappingValue(mapId + "", projectId + "");
        isMapAlrdyLinkrd = MappingHelper.getMapIdCount(mapId + "");
        lockStatus = MappingHelper.getLockStatus(projectId + "", mapId + "");
        // Anything other than "N", compared ignoring case, counts as linked. A null or empty count
        // result therefore blocks the update.
        if (!"N".equalsIgnoreCase(isMapAlrdyLinkrd)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given mapping is linked to a Release");
            return rs;
        }
        if (MappingHelper.verifyMapping(projectId + "", mapId + "")) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given map is published");
            return rs;
        }
        if ("Passive".equalsIgnoreCase(existedMap)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given mapid is not active");
            rs.setStatusDescription("Failed to update the mapping as the given mapid is not active");
            return rs;
        }
        // The compare is case-sensitive, so only an exact "Y" counts as locked.
        if ("Y".equals(lockStatus)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given map is Locked");
            rs.setStatusDescription("Failed to update the mapping as the given map is Locked");
            return rs;
        }

        // The ids are checked only after the helper lookups above, so those lookups also run with
        // zero or negative ids.
        if (mapId > 0 && projectId > 0) {
            // The name is trimmed first. A null or blank name is rejected, and the trimmed value
            // is what gets stored and used for the folder path.
            if (StringUtils.isBlank(mapName = map.getMappingName() != null ? map.getMappingName().trim() : null)) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Invalid Map Name");
                return rs;
            } else {
                if (mapName.length() > 250) {
                    return new RequestStatus(false, "Map Name will not allow more than 250 Characters");
                } else {
                    // Allowed are Unicode letters, combining marks and digits, plus underscore,
                    // space and # . @ [ ] ! % ; = ^ { } -. The trailing hyphen is a literal. For
                    // example "Load_Cust #2" passes and "Load/Cust" fails.
                    if (!mapName.matches("^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$")) {
                        return new RequestStatus(false, LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapnamenospeclchars"));
                    } else {
                        String mapDesc = map.getMappingDescription();
                        String mSrcExtQry = map.getSourceExtractQuery();
                        String mSrcExtDesc = map.getSourceExtractDescription();
                        String mTgtUptDesc = map.getTargetUpdateStrategy();
                        String mTgtUptNotes = map.getTargetUpgateStrategyNotes();
                        String mTsDispo = map.getTestDisposition();
                        String mTsNotes = map.getTestingNotes();
                        String mapStatus = map.getMappingStatus();
                        String versLabel = map.getVersionLabel();
                        String chngdescription = map.getChangedDescription();
                        String plannedDevLevOfEffort = map.getPlannedDevelopmentLevelOfEffort();
                        String plannedNotes = map.getPlannedNotes();
                        String actualLevOfEffort = map.getActualDevelopLevelOfEffort();
                        String actualNotes = map.getActualNotes();
                        Float plannedMapEff = map.getPlannedMappingEffort();
                        String plannedMapUnits = map.getPlannedMappingEffortUnits();
                        Float plannedEtlEff = map.getPlannedETLEffort();
                        String plannedEtlUnits = map.getPlannedETLEffortUnits();
                        Float actualMapEff = map.getActualMappingEffort();
                        String actualMapUnits = map.getActualMappingEffortUnits();
                        Float actualEtlEff = map.getActualETLEffort();
                        String actualEtlUnits = map.getActualETLEffortUnits();
                        String jobXRef = map.getJobXRef();
                        String updSrcMetaArt = map.isUpdateSourceMetadata() ? "Y" : "N";
                        String updTgtMetaArt = map.isUpdateTargetMetadata() ? "Y" : "N";
                        String userDefined1 = map.getUserDefined1();
                        String userDefined2 = map.getUserDefined2();
                        String userDefined3 = map.getUserDefined3();
                        String userDefined4 = map.getUserDefined4();
                        String userDefined5 = map.getUserDefined5();
                        int mappingStateId = map.getMappingStateId();
                        int mappingSubStateId = map.getMappingSubStateId();
                        Mapping mapping = null;
                        try {
                            mapping = getMapping(mapId, false, false, 0, 0);
                            List<Mapping> mappingList;
                            // A missing mapping, or one whose id comes back as -1, ends the update
                            // before any write.
                            if (mapping != null && mapping.getMappingId() != -1) {
                                // Siblings come from the mapping's subject when it has one (not -1
                                // and not 0), otherwise from the whole project. The uniqueness
                                // check is scoped to that level.
                                if (mapping.getSubjectId() != -1 && mapping.getSubjectId() != 0) {
                                    mappingList = getMappingsByNode(mapping.getSubjectId(), Node.NodeType.MM_SUBJECT);
                                } else {
                                    mappingList = getMappingsByNode(mapping.getProjectId(), Node.NodeType.MM_PROJECT);
                                }
                            } else {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("MapId is not existed");
                                return rs;
                            }
                            if (mappingList != null) {
                                for (Mapping m : mappingList) {
                                    String mappingName = m.getMappingName();
                                    // A clash needs all three: the same name ignoring case, a
                                    // different mapping id, and status Active. Renaming a mapping
                                    // to its own name, or to the name of an inactive sibling, is
                                    // allowed.
                                    if (mappingName.equalsIgnoreCase(mapName)
                                            && m.getMappingId() != mapId
                                            && "Active".equalsIgnoreCase(m.getMappingStatus())) {
                                        rs.setRequestSuccess(false);
                                        rs.setStatusMessage("Map Name is already existed");
                                        return rs;
                                    }
                                }
                            } else {
                                // A null sibling list is not the same as an empty one. It raises
                                // an exception, which the generic catch below wraps in
                                // DaoException.
                                throw new RuntimeException("Invalid mappingList");
                            }

                            if (!ApplicationUtil.isNullOrEmpty(mTgtUptDesc)) {
                                // Input is translated through the cache by its upper-case form. An
                                // unknown key is stored as "", not as the raw input. For example
                                // "insert" is looked up as "INSERT".
                                mTgtUptDesc = cache.get(mTgtUptDesc.toUpperCase()) == null ? "" : cache.get(mTgtUptDesc.toUpperCase());
                            }
                            if (!ApplicationUtil.isNullOrEmpty(mTsDispo)) {
                                // Same rule through labelCache: an unknown disposition becomes "".
                                mTsDispo = labelCache.get(mTsDispo.toUpperCase()) == null ? "" : labelCache.get(mTsDispo.toUpperCase());
                            }
                            connection = ADSConnectionPool.getConnection();
                            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                                    "com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");

                            preparedStatement.setString(1, mapName);
                            preparedStatement.setString(2, mapDesc);
                            preparedStatement.setString(3, mSrcExtQry);
                            preparedStatement.setString(4, mSrcExtDesc);
                            preparedStatement.setString(5, mTgtUptDesc);
                            preparedStatement.setString(6, mTgtUptNotes);
                            preparedStatement.setString(7, mTsDispo);
                            preparedStatement.setString(8, mTsNotes);
                            preparedStatement.setString(9, userId);
                            preparedStatement.setTimestamp(10, currentTimeStamp);
                            // A null or empty status is stored as "Active".
                            if (mapStatus != null && !"".equals(mapStatus)) {
                                preparedStatement.setString(11, mapStatus);
                            } else {
                                preparedStatement.setString(11, "Active");
                            }
                            preparedStatement.setString(12, versLabel);
                            preparedStatement.setString(13, chngdescription);
                            preparedStatement.setString(14, plannedDevLevOfEffort);
                            preparedStatement.setString(15, plannedNotes);
                            preparedStatement.setString(16, actualLevOfEffort);
                            preparedStatement.setString(17, actualNotes);
                            // These effort values are unboxed Float objects, so a null one throws
                            // here. The generic catch then reports it as DaoException.
                            preparedStatement.setFloat(18, plannedMapEff);
                            preparedStatement.setString(19, plannedMapUnits);
                            preparedStatement.setFloat(20, plannedEtlEff);
                            preparedStatement.setString(21, plannedEtlUnits);
                            preparedStatement.setFloat(22, actualMapEff);
                            preparedStatement.setString(23, actualMapUnits);
                            preparedStatement.setFloat(24, actualEtlEff);
                            preparedStatement.setString(25, actualEtlUnits);
                            preparedStatement.setString(26, jobXRef);
                            preparedStatement.setString(27, updSrcMetaArt);
                            preparedStatement.setString(28, updTgtMetaArt);
                            preparedStatement.setString(29, userDefined1);
                            preparedStatement.setString(30, userDefined2);
                            preparedStatement.setString(31, userDefined3);
                            preparedStatement.setString(32, userDefined4);
                            preparedStatement.setString(33, userDefined5);
                            // 0 means no state and is written as SQL NULL. Type code 0 is
                            // java.sql.Types.NULL.
                            if (mappingStateId != 0) {
                                preparedStatement.setInt(34, mappingStateId);
                            } else {
                                preparedStatement.setNull(34, 0);
                            }
                            if (mappingSubStateId != 0) {
                                preparedStatement.setInt(35, mappingSubStateId);
                            } else {
                                preparedStatement.setNull(35, 0);
                            }
                            // The last two parameters select the row: project id is 36 and mapping
                            // id is 37. The SQL behind the query key must keep this parameter
                            // order.
                            preparedStatement.setInt(36, projectId);
                            preparedStatement.setInt(37, mapId);
                            new MappingService();
                            String oldMapName = MappingHelper.getMappingString(mapId + "", projectId + "");
                            String projectName = ApplicationUtil.getProjectName(projectId + "");
                            String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
                            // getting old Path
                            String oldPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMapName);
                            // getting new path
                            String newPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + mapName);
                            // The folder is renamed before the row update runs. This rename does
                            // not depend on whether the update changes a row.
                            ApplicationUtil.renameDirectory(SaferFile.getInstance(FilenameUtils.normalize(oldPath)), SaferFile.getInstance(FilenameUtils.normalize(newPath)));
                            boolean status = preparedStatement.executeUpdate() > 0;
                            int subjIdForMap = MappingService.getSubjectIdForMap(mapId + "");
                            // Archive names are edited whatever executeUpdate returned, using the
                            // subject id looked up for this mapping.
                            MappingHelper.editArchiveMapNames(oldMapName, mapName, projectId + "", subjIdForMap + "");
                            if (status) {
                                if (map.isUpdateSourceMetadata() || map.isUpdateTargetMetadata()) {
                                    // This runs on the same connection as the update, before that
                                    // connection is released in the finally block.
                                    autoUpdateMappings(Arrays.asList(mapId), connection, true);
                                }

                                // The wider custom fields are written separately, each call on its
                                // own pooled connection. Their boolean results do not affect the
                                // status returned here.
                                updateUserDefinedFields(mapId + "", map, "USER_DEFINED4");
                                updateUserDefinedFields(mapId + "", map, "USER_DEFINED5");
                                rs.setRequestSuccess(true);
                                rs.setStatusMessage("Mapping details updated successfully");
                                AuditTrail.record(0, (UserDetails) null);
                                WorkflowNodeService wFService = new WorkflowNodeService();
                                // The workflow UPDATED action fires only after a successful row
                                // update.
                                wFService.performAction(mapId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
                            } else {
                                rs.setRequestSuccess(false);
                            }
                        } catch (IOException ex) {
                            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                        } catch (Exception ex) {
                            // Any other failure is logged and rethrown as DaoException, so the
                            // return below is skipped.
                            rs.setRequestSuccess(false);
                            logger.error("Exception occured in Method: updateMapDetails with params mapping : " + map + ",  mapId : " + mapId + ", projectId : " + projectId, ex);
                            throw new DaoException("Exception occured in Method: updateMapDetails with params mapping : " + map + ",  mapId : " + mapId + ", projectId : " + projectId + "  " + ex.getMessage());
                        } finally {
                            ADSConnectionPool.release(null, preparedStatement, connection);
                        }
                        return rs;
                    }
                }
            }
        } else {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Invalid ProjectId or MapId ");
            return rs;
        }
    }

    /**
     * Writes one block of twenty custom fields for the mapping. "USER_DEFINED4" writes fields 6 to
     * 25 and "USER_DEFINED5" writes 26 to 45, matched ignoring case. Any other field value runs no
     * statement and returns false.
     */
    private static boolean updateUserDefinedFields(String mapId, Mapping mapping, String field) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        int success = 0;
        boolean successStatus = false;
        try {
            connection = ADSConnectionPool.getConnection();
            if ("USER_DEFINED4".equalsIgnoreCase(field)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");
                preparedStatement.setString(1, mapping.getUserDefined6());
                preparedStatement.setString(2, mapping.getUserDefined7());
                preparedStatement.setString(3, mapping.getUserDefined8());
                preparedStatement.setString(4, mapping.getUserDefined9());
                preparedStatement.setString(5, mapping.getUserDefined10());
                preparedStatement.setString(6, mapping.getUserDefined11());
                preparedStatement.setString(7, mapping.getUserDefined12());
                preparedStatement.setString(8, mapping.getUserDefined13());
                preparedStatement.setString(9, mapping.getUserDefined14());
                preparedStatement.setString(10, mapping.getUserDefined15());
                preparedStatement.setString(11, mapping.getUserDefined16());
                preparedStatement.setString(12, mapping.getUserDefined17());
                preparedStatement.setString(13, mapping.getUserDefined18());
                preparedStatement.setString(14, mapping.getUserDefined19());
                preparedStatement.setString(15, mapping.getUserDefined20());
                preparedStatement.setString(16, mapping.getUserDefined21());
                preparedStatement.setString(17, mapping.getUserDefined22());
                preparedStatement.setString(18, mapping.getUserDefined23());
                preparedStatement.setString(19, mapping.getUserDefined24());
                preparedStatement.setString(20, mapping.getUserDefined25());
                // A non-numeric mapId throws NumberFormatException here. Only SQLException is
                // caught in this method.
                preparedStatement.setInt(21, Integer.parseInt(mapId));
                success = preparedStatement.executeUpdate();

            } else if ("USER_DEFINED5".equalsIgnoreCase(field)) {

                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");
                preparedStatement.setString(1, mapping.getUserDefined26());
                preparedStatement.setString(2, mapping.getUserDefined27());
                preparedStatement.setString(3, mapping.getUserDefined28());
                preparedStatement.setString(4, mapping.getUserDefined29());
                preparedStatement.setString(5, mapping.getUserDefined30());
                preparedStatement.setString(6, mapping.getUserDefined31());
                preparedStatement.setString(7, mapping.getUserDefined32());
                preparedStatement.setString(8, mapping.getUserDefined33());
                preparedStatement.setString(9, mapping.getUserDefined34());
                preparedStatement.setString(10, mapping.getUserDefined35());
                preparedStatement.setString(11, mapping.getUserDefined36());
                preparedStatement.setString(12, mapping.getUserDefined37());
                preparedStatement.setString(13, mapping.getUserDefined38());
                preparedStatement.setString(14, mapping.getUserDefined39());
                preparedStatement.setString(15, mapping.getUserDefined40());
                preparedStatement.setString(16, mapping.getUserDefined41());
                preparedStatement.setString(17, mapping.getUserDefined42());
                preparedStatement.setString(18, mapping.getUserDefined43());
                preparedStatement.setString(19, mapping.getUserDefined44());
                preparedStatement.setString(20, mapping.getUserDefined45());
                preparedStatement.setInt(21, Integer.parseInt(mapId));
                success = preparedStatement.executeUpdate();

            }
        } catch (SQLException sqlExcp) {
            logger.error("Exception occured in Method : updateUserDefinedFields : {}", sqlExcp.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        // True only when at least one row was updated. An SQL error is logged and yields false.
        return successStatus = success > 0;
    }

    @SneakyThrows
    private Project loadProject(int projectId) {
        if (projectId == 0) {
            return null;
        }
        DelimitedStrings delimitedStrings = new DelimitedStrings();
        Project project = new Project();
        ProjectVo projectVo = delimitedStrings.getProjectDetails(String.valueOf(projectId));
        if (projectVo.getProjectDetailsVO() == null) {
            throw new Exception("Invalid project id");
        }

        project.setProjectName(projectVo.getProjectDetailsVO().getProjName());
        // The id comes back from the detail record as a string and is parsed. The documents and
        // resources below are loaded by this parsed id.
        project.setProjectId(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectDescription(projectVo.getProjectDetailsVO().getProjDescr());
        project.setProjectCostCenter(projectVo.getProjectDetailsVO().getProjCostCenter());
        project.setProjectITSponsorFullName(projectVo.getProjectDetailsVO().getProjItSponsorFullName());
        project.setProjectBusinessSponsorFullName(projectVo.getProjectDetailsVO().getProjBusSponsorFullName());
        project.setProjectOwnerFullName(projectVo.getProjectDetailsVO().getProjMgrAppOwnerFullName());
        //Load project documents
        ArrayList<Document> projectDocuments = getProjectDocuments2(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectDocuments(projectDocuments);

        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(projectVo.getProjectDetailsVO().getCreatedBy());
        auditHistory.setCreatedDate(convertDate(projectVo.getProjectDetailsVO().getCreatedDatetime()));
        auditHistory.setLastModifiedBy(projectVo.getProjectDetailsVO().getLastModifiedBy());
        auditHistory.setLastModifiedDate(convertDate(projectVo.getProjectDetailsVO().getLastModifieDatetime()));
        project.setProjectAuditHistory(auditHistory);

        //Load project resources
        ArrayList<AssignedResource> projectResources = getProjectResources2(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectResources(projectResources);

        return project;
    }

    /**
     * With several rows the last one read wins. No row, or any exception, gives 0.
     */
    private static int getProjectIdByMapId(int mapId) {
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        int projId = 0;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojonmapid");
            stmt.setInt(1, mapId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                projId = rst.getInt("PROJECT_ID");
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getProjectIdByMapId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return projId;
    }

    /**
     * Errors are logged and an empty or partial list is returned, never an exception. This method
     * reads column MAP_ID.
     */
    public static ArrayList<Integer> loadMappingIdsBySubjectName(String subjectName) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubname");
            stmt.setString(1, subjectName);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAP_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getMappingIdsListbySubjectName : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Same contract as the lookup by subject name: errors give an empty or partial list. This
     * method reads column MAP_ID.
     */
    private static ArrayList<Integer> loadMappingIdsBySubjectId(int subId) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid");
            stmt.setInt(1, subId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAP_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getMappingIdsListbySubjectId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Reads column MAPPING_ID, unlike the two lookups above. Errors are logged and yield an empty
     * or partial list.
     */
    public static ArrayList<Integer> loadAllMappingIdsBySubjectId(int subId) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbysubid");
            stmt.setInt(1, subId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAPPING_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getAllMappingIdsListbySubjectId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Trim non-null values and treat fallback sentinel "-1000" as empty string.
     * Returns empty string for null input.
     */
    private static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        // The sentinel is compared before trimming, so " -1000 " is not treated as empty and comes
        // back as "-1000".
        if ("-1000".equalsIgnoreCase(value)) {
            return "";
        }
        return value.trim();
    }

}
