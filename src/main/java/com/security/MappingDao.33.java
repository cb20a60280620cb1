/*
 * Declares a data-access class for mappings whose state is one public MappingManagerUtil reference
 * and two static string-to-string maps shared by every instance.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
    /**
     * Public and non-final, so callers assign it directly; it stays null until they do.
     */
    public MappingManagerUtil mappingManagerUtil;
    /**
     * Static, so one map serves every MappingDao instance; the reference is final but entries can
     * still be added or removed.
     */
    private static final Map<String, String> cache = new HashMap<>();
    /**
     * Separate from cache, so the same key can map to a different value here.
     */
    private static final Map<String, String> labelCache = new HashMap<>();

}
