package com.brivonix.mappingmanager.util;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.security.AssignmentRecord;
import com.security.AuditTrail;
import com.security.KeyValueManager;
import com.security.MappingService;
import com.security.SpecificationEntry;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Facade for Mapping Manager persistence operations.
 * <p>
 * Delegates map-document operations to {@link MappingSpecDao} and
 * mapping/specification operations to {@link MappingService}. Most methods
 * catch {@link DaoException}, log it where applicable and return a default value.
 */
public class MappingHelper {

    // ── Logger ───────────────────────────────────────────────
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    // ── Shared state ──
    public UserDetails userDetails;
    /**
     * Instance state used by the non-static methods to build a user-scoped MappingService; must be
     * set before calling them.
     */
    public String projectId;

    // ── Column names in the mapping grid display order ────────
    private static final String[] mappingColumnNames = {
            "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
            "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE",
            "MAPPING_DESCRIPTION"
    };

    /** Deletes a map document; returns false on error. */
    public static boolean deleteMapDoc(String mapDocId, String projId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.deleteMapDoc(mapDocId, projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /** Updates a map document; returns false on error. */
    public static boolean updateMapDoc(MappingDocVo vo) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.updateMapDoc(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /** Returns all map documents for a given project. */
    public static List getAllMapDocs(String projId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getAllMapDocs(projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Returns all assignment records for a mapping document. */
    public static List<AssignmentRecord> getMapAssignments(String projId, String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapAssignments(projId, mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Returns a map document detail by its ID. */
    public static List getMapDocById(String docId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocById(docId);
        } catch (DaoException e) {
            return new ArrayList<>();
        }
    }

    /** Returns a map document summary by its ID. */
    public static MappingManagerForm getMapDocDetailsById(String docId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocDetailsId(docId);
        } catch (DaoException e) {
            return new MappingManagerForm();
        }
    }

    /** Returns a map document summary by doc ID and map ID. */
    public static MappingManagerForm getMapDocDetailsByIds(String docId, String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocDetailsId(docId, mapId);
        } catch (DaoException e) {
            return new MappingManagerForm();
        }
    }

    /**
     * Loads a mapping value object from the database.
     *
     * @return the populated {@link MappingVo}, or an empty one on error
     */
    public static MappingVo loadMappingVo(int mappingId, int subjectId) {
        // The instance is discarded; the call below goes through a static method.
        new MappingService();
        try {
            return MappingService.loadVo(mappingId, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new MappingVo();
        }
    }

    /**
     * Updates the status of a mapping for the current user.
     *
     * @return true if the update succeeded
     */
    public final boolean updateMappingStatus(int mappingId, int subjectId) {
        MappingService mappingService = new MappingService(userDetails);
        try {
            // The third argument is always passed as null here.
            return mappingService.updateStatus(mappingId, subjectId, null);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Saves mapping details to the database for the current user.
     *
     * @return true if the save succeeded
     */
    public final boolean saveMappingDetails(List details, String projId, String mapId) {
        // Built without user details; the user is passed to saveDetails instead.
        MappingService mappingService = new MappingService();
        try {
            return mappingService.saveDetails(details, projId, mapId, userDetails);
        } catch (DaoException e) {
            return false;
        }
    }

    /** Looks up a mapping value; returns null on error. */
    public static String lookupMappingValue(String mapClass, String mapObject) {
        new MappingService();
        try {
            return MappingService.lookupValue(mapClass, mapObject);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns a list of mappings.
     *
     * @return a list of mappings, or null on failure
     */
    public static List getMappingList(String projId) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.fetchList(projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Fetches key values for a mapping object only, not inherited from its parent; any exception
     * yields null rather than an empty list.
     */
    public static List retrieveMapKeyValues(String mapId, String objectTypeId) {
        try {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(objectTypeId);
            KeyValueManager keyValueManager = new KeyValueManager();
            keyValue.setObjectId(mapId);
            // Marks the request as coming from the mapping manager through user data on the key
            // value.
            keyValue.addUserData("isMappingManager", Boolean.TRUE);
            keyValue.setFromParent(false);
            return keyValueManager.getAllKeyValues(keyValue);
        } catch (Exception e) {
            logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
            return null;
        }
    }

    /** Fetches a mapping value; returns an empty string on error. */
    public static String fetchMappingValue(String projId, String mapId, String category, String key) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.fetchValue(projId, mapId, category, key);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return "";
        }
    }

    /**
     * Returns a mapping string value from the database.
     *
     * @return the mapping value, or null on error
     */
    public static String getMappingString(String objectId, String variableClass) {
        new MappingService();
        try {
            return MappingService.getString(objectId, variableClass);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Resolves a mapping token.
     *
     * @param mappingToken the mapping token value
     * @return the resolved token, or {@code null} if an exception occurs
     */
    public static String resolveMappingToken(String mappingToken) {
        new MappingService();
        try {
            return MappingService.resolveToken(mappingToken);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the mapping delimiter.
     *
     * @return the delimiter string, or "," on error
     */
    public static String getMappingDelimiter(String mappingId) {
        new MappingService();
        try {
            return MappingService.getDelimiter(mappingId);
        } catch (DaoException e) {
            // Falls back to a comma when the delimiter cannot be read.
            return ",";
        }
    }

    /** Removes a mapping. */
    public static void removeMapping(String mappingId) {
        new MappingService();
        try {
            MappingService.removeMapping(mappingId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Returns a mapping setting.
     *
     * @return the mapping setting value, or {@code null} on error
     */
    public static String getMappingSetting(String propName) {
        new MappingService();
        try {
            return MappingService.getSetting(propName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Finds mapping IDs by name and project.
     *
     * @return a list of matching mapping IDs, or {@code null} on error
     */
    public static List findMapIdByNameAndProject(String mapName, String projectId, String subjectId, String execId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapIdForMapNameProject(mapName, projectId, subjectId, execId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Lists mapping names for a project.
     *
     * @return a list of mapping names, or {@code null} on error
     */
    public static List listMapNamesForProject(String projectId, String subjectId, String execId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapNamesForProject(projectId, subjectId, execId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the mapping name by mapping ID.
     *
     * @param mapId the mapping ID
     * @return the mapping name, or {@code null} on error
     */
    public static String getMapNameById(String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapNamebyMapId(mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Checks whether a mapping exists.
     *
     * @return {@code true} if the mapping exists, false otherwise or on error
     */
    public static boolean checkMappingExists(String mappingId, String scope) {
        new MappingService();
        try {
            return MappingService.checkExists(mappingId, scope);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Lists mappings.
     *
     * @return a list of mapping details, or an empty list on failure
     */
    public static List listMappings(String orderBy) {
        new MappingService();
        try {
            return MappingService.listMappings(orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Saves a mapping specification.
     *
     * @return true if the save succeeded
     */
    public static boolean saveMappingSpec(String mappingId, String mappingVersion, String content, ArrayList<SpecificationEntry> specEntries, String
            lastUpdatedBy, String createdDate, String lastUpdateDate, String createdBy, String transactionFlag, boolean generateTables, boolean isXml) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.saveSpec(mappingId, mappingVersion, content, specEntries, lastUpdatedBy, createdDate,
                    lastUpdateDate, createdBy, transactionFlag, generateTables);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Counts matching mappings.
     *
     * @return the count, or 0 on error
     */
    public static int countMappings(String mappingId, String dealId) {
        new MappingService();
        try {
            return MappingService.countMappings(mappingId, dealId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return 0;
        }
    }

    /**
     * Lists mappings for a project.
     *
     * @return a list of mappings, or an empty list on failure
     */
    public static List listMappingsForProject(String dealId, String projectId, String orderBy) {
        new MappingService();
        try {
            return MappingService.listForProject(dealId, projectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Compares two map docs and retrieves the attribute differences.
     *
     * @param currentId the current map ID
     * @param compareId the map ID to compare against
     * @return a list of compared results, or null if exception occurs
     */
    public static List compareMappingDocs(String currentId, String compareId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // The raw comparison of the two documents is fed straight into compareDocResult to
            // build the difference list.
            return dao.compareDocResult(dao.compareMapDocs(currentId, compareId));
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Acquires a specification lock.
     *
     * @return true if the lock was acquired successfully
     */
    public static boolean acquireSpecificationLock(String dealName, String workspace, String mappingId, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // Any exception, not only DaoException, is reported as failure to acquire the lock.
            return dao.insertSpecificationLock(dealName, workspace, mappingId, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Refreshes a specification lock.
     *
     * @return true if the lock was refreshed successfully
     */
    public static boolean refreshSpecificationLock(String dealName, String workspace, String mappingId, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.updateSpecificationLock(dealName, workspace, mappingId, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Gets the lock status.
     *
     * @return the lock status, or "N" if an error occurs
     */
    public static String getLockStatus(String dealName, String workspace) {
        MappingSpecDao dao = new MappingSpecDao();
        // Defaults to "N" when the lookup fails or returns null, since split on null throws and is
        // caught below.
        String lockStatus = "N";
        try {
            // The stored lock value is colon separated; only the part before the first colon is
            // the status.
            lockStatus = dao.getSpecificationLock(dealName, workspace).split(":")[0];
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return lockStatus;
    }

    /**
     * Gets the lock status for a user.
     *
     * @return the lock value, or "N" if an error occurs
     */
    public static String getLockOwner(String dealName, String workspace, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // Returns "N" on any error, matching the default of getLockStatus.
            return dao.getSpecificationLockForUser(dealName, workspace, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return "N";
        }
    }

    /**
     * Saves a mapping specification to the database from the upload manager.
     *
     * @return the map ID on success
     */
    @SneakyThrows
    public final String saveMappingSpecification(MappingSpecificationListVo specListVo, String projId, String subjId, String
            addFlag, String action, String userId) {
        String mapId;
        try {
            List sourceVo = specListVo.getSourceVo();
            List targetVo = specListVo.getTargetVo();
            MappingVo mvo = specListVo.getMappingVo();
            MappingService ms = new MappingService(userDetails);
            // A null, empty or literal "null" subject id is stored as "-1", so lookups and inserts
            // below always receive a concrete subject.
            subjId = subjId != null && !"null".equalsIgnoreCase(subjId) && subjId.length() != 0 ? subjId : "-1";
            mvo.setProjId(projId);
            mvo.setSubjId(subjId);
            mvo.setAddFlag(addFlag);
            mvo.setCreatedBy(userId);
            mvo.setLastUpdatedBy(userId);
            RequestStatus rs;
            String mName;
            // Any action other than "deletemap" (case-insensitive) creates a new version and fails
            // when the name is already taken in this project and subject.
            if (!"deletemap".equalsIgnoreCase(action)) {
                // An empty or null mapping name skips the duplicate-name check.
                if ((mName = mvo.getMappingName()) != null && mName.length() > 0) {
                    mName = MappingService.findExistingName(mName, projId, subjId);
                    if (mName != null && mName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mName);
                    }
                }
                // The map id is only known after the version is created, so assignment, linking
                // and saving of source/target assignments must follow it.
                rs = ms.createVersion(mvo);
                mapId = rs.getId();
                addMapAssignment(projId, mapId, userId);
                MappingService.linkSpec(mapId, mvo, specListVo);
                ms.saveAssignments(ms.buildAssignments(sourceVo, targetVo, userId), projId, mapId);
            } else {
                boolean removed = false;
                rs = null;
                // The existing spec is read as "mapId:version"; a value without a colon makes
                // index 1 throw, which propagates out of this method.
                String[] mapIdAndVersion = MappingService.getExistingSpec(mvo.getMappingName(), projId, subjId).split(":");
                String existingMapId = mapIdAndVersion[0];
                String existingVersion = mapIdAndVersion[1];
                // An id of "0" means no specification by this name exists yet, so nothing is
                // removed and a fresh version is created.
                if (!"0".equals(existingMapId)) {
                    rs = ms.applyRequest(existingMapId, projId, existingVersion);
                    if (rs.isRequestSuccess()) {
                        removed = true;
                        AuditTrail.record(0, (UserDetails) null);
                    }
                }
                // an existing specification must be removed before it is uploaded again
                if (!"0".equals(existingMapId) && !removed) {
                    throw new DaoException("Mapping Specification upload failed" + (rs != null ? rs.getStatusDescription() : ""));
                }
                // A stored version other than "1.00" is carried over to the re-uploaded spec; the
                // literal "null" string and "1.00" both fall back to "1.00".
                if (!"1.00".equalsIgnoreCase(existingVersion) && !"null".equals(existingVersion)) {
                    mvo.setMappingVersion(existingVersion);
                } else {
                    mvo.setMappingVersion("1.00");
                }
                mapId = ms.createSpec(mvo);
                MappingService.linkSpec(mapId, mvo, specListVo);
                ms.saveAssignments(ms.buildAssignments(sourceVo, targetVo, userId), projId, mapId);
            }
        } catch (Exception e) {
            // Rethrown as is; @SneakyThrows lets checked exceptions such as DaoException leave a
            // method that declares none.
            throw e;
        }
        return mapId;
    }

    /**
     * Saves specifications to the database from the mapping specification XML.
     *
     * @param mappingXml the mapping specification XML
     * @param projectId the project ID
     * @param subjectId the subject ID
     * @param transFlag the transaction flag
     * @param deleteMapFlag the delete map flag
     * @param userId the user ID
     * @return the map ID on success
     */
    @SneakyThrows
    public final String saveMappingFromXml(Mapping mappingXml, String projectId, String subjectId, String transFlag,
                                            String deleteMapFlag, String userId) {
        String mapId;
        try {
            com.brivonix.mappingmanager.vo.MappingVo mappingVo = new com.brivonix.mappingmanager.vo.MappingVo();
            MappingService mappingService = new MappingService(userDetails);

            // Extract the nested XML objects
            MappingDetails mappingDetails = mappingXml.getMappingDetails();
            LevelOfEffort levelOfEffort = mappingDetails.getLevelOfEffort();
            Overview overview = mappingDetails.getOverview();
            SourceExtractSql sourceExtractSql = mappingDetails.getSourceExtractSql();
            TargetUpdateStrategy targetUpdateStrategy = mappingDetails.getTargetUpdateStrategy();
            TestingNotes testingNotes = mappingDetails.getTestingNotes();
            ActualLevelOfEffort actualEffort = levelOfEffort.getActualLevelOfEffort();
            PlannedLevelOfEffort plannedEffort = levelOfEffort.getPlannedLevelOfEffort();

            // Normalize subjectId
            subjectId = (subjectId == null || "null".equalsIgnoreCase(subjectId) || subjectId.length() == 0)
                    ? "-1" : subjectId;

            // Populate mappingVo
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subjectId);
            mappingVo.setAddFlag(transFlag);
            mappingVo.setCreatedBy(userId);
            // Starts at "1.00"; only the re-import path may replace it with a stored version.
            mappingVo.setMappingVersion("1.00");
            mappingVo.setLastUpdatedBy(userId);
            mappingVo.setMappingName(overview.getSpecificationName());
            mappingVo.setMappingDesc(overview.getMappingDescription());
            mappingVo.setVersionLabel(overview.getVersionLabel());
            mappingVo.setXmlJobRef(overview.getJobNameXRef());
            mappingVo.setCreateDateTime(overview.getCreatedDateTime());
            mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());
            mappingVo.setSourceExtractQuery(sourceExtractSql.getSqlQuery());
            mappingVo.setSourceQueryDesc(sourceExtractSql.getSqlQueryDesc());
            mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
            mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());
            mappingVo.setTestDisposition(testingNotes.getTestingNotesStatus());
            mappingVo.setTestingNotes(testingNotes.getTestingNotesDesc());
            // Concatenating with "" turns the effort values into strings; a null boxed value would
            // become the text "null".
            mappingVo.setActualETLEffort(actualEffort.getETLEffort() + "");
            mappingVo.setActualMappingEffort(actualEffort.getMappingEffort() + "");
            mappingVo.setActualNotes(actualEffort.getNotes());
            mappingVo.setPlanETLEffort(plannedEffort.getETLEffort() + "");
            mappingVo.setPlanMappingEffort(plannedEffort.getMappingEffort() + "");
            mappingVo.setPlanNotes(plannedEffort.getNotes());

            // Handle operations based on deleteMapFlag
            if (!"deletemap".equalsIgnoreCase(deleteMapFlag)) {
                // Version creation path
                String mappingName = mappingVo.getMappingName();
                if (mappingName != null && mappingName.length() > 0) {
                    mappingName = MappingService.findExistingName(mappingName, projectId, subjectId);
                    if (mappingName != null && mappingName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mappingName);
                    }
                }
                RequestStatus specStatus = mappingService.createVersion(mappingVo);
                mapId = specStatus.getId();
                addMapAssignmentFromXml(mappingXml, mapId, projectId, userId);
                // The assignments saved below are taken from the user object of this status, so
                // this call must precede saveAssignments.
                RequestStatus status = DatabaseUtil.saveMapping(mappingXml, userId);
                mappingService.saveAssignments((List) status.getUserObject(), projectId, mapId);
            } else {
                // Delete map / re-import path
                boolean removed = false;
                RequestStatus rs = null;
                // Same "mapId:version" contract as the upload path; a value without a colon throws
                // on parts[1].
                String existingSpec = MappingService.getExistingSpec(mappingVo.getMappingName(), projectId, subjectId);
                String[] parts = existingSpec.split(":");
                String existingMapId = parts[0];
                String existingVersion = parts[1];

                // "0" means nothing exists under this name, so the delete step is skipped and a
                // new spec is created directly.
                if (!"0".equals(existingMapId)) {
                    rs = mappingService.applyRequest(existingMapId, projectId, existingVersion);
                    if (rs.isRequestSuccess()) {
                        removed = true;
                        AuditTrail.record(0, (UserDetails) null);
                    }
                }

                // an existing specification must be removed before it is uploaded again
                if (!"0".equals(existingMapId) && !removed) {
                    String errorMsg = "Mapping Specification upload failed" +
                            (rs != null ? rs.getStatusDescription() : "");
                    throw new DaoException(errorMsg);
                }
                // Reuses the stored version unless it is "1.00" or the literal "null", which both
                // become "1.00".
                if (!"1.00".equalsIgnoreCase(existingVersion) && !"null".equals(existingVersion)) {
                    mappingVo.setMappingVersion(existingVersion);
                } else {
                    mappingVo.setMappingVersion("1.00");
                }
                // On re-import the creator comes from the XML overview rather than userId, and the
                // last-update time is cleared.
                mappingVo.setCreatedBy(overview.getCreatedBy());
                mappingVo.setLastUpdateDateTime(null);
                mapId = mappingService.createSpec(mappingVo);
                addMapAssignmentFromXml(mappingXml, mapId, projectId, userId);
                RequestStatus status = DatabaseUtil.saveMapping(mappingXml, userId);
                mappingService.saveAssignments((List) status.getUserObject(), projectId, mapId);
            }
        } catch (Exception e) {
            throw e;
        }
        return mapId;
    }
    }
