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

    }
