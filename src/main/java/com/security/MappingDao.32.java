/*
 * Holds two class-wide string-to-string maps and a public, externally assigned MappingManagerUtil
 * reference.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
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
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

    /**
     * Static, so every MappingDao instance shares this one map for as long as the class stays
     * loaded; it starts empty.
     */
    private static final Map<String, String> cache = new HashMap<>();
    /**
     * Kept apart from cache, so the same key can hold a different value in each; it is also static
     * and starts empty.
     */
    private static final Map<String, String> labelCache = new HashMap<>();
    /**
     * Not set here, so it stays null until a caller assigns it; being public, any code can replace
     * it.
     */
    public MappingManagerUtil mappingManagerUtil;

}
