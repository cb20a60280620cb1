/*
 * Holds a shared log4j logger, a fixed list of mapping column names and a per-instance project id;
 * it declares no methods.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import com.security.AssignmentRecord;
import com.security.EventFilterBuilder;
import com.security.MappingService;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingHelper {
    /**
     * One logger, named after this class's full name, shared by all instances.
     */
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    /**
     * Private and static, so all instances share one array; only the reference is final, so its
     * entries can still be reassigned.
     */
    private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
            "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
    /**
     * Public and non-final; null until a caller assigns it.
     */
    public String projectId;

}
