/*
 * Declares a data-access class that keeps a public MappingManagerUtil reference for callers to
 * set, a class-level log4j logger, and one static string-to-string map shared across all
 * instances.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingDao {

	/**
	 * Public and not initialized here, so it stays null until a caller assigns it; any use must
	 * come after that assignment.
	 */
	public MappingManagerUtil mappingManagerUtil;

    /** Logger - log4j */
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

    /**
     * Static, so every MappingDao instance reads and writes the same map; final fixes only the
     * reference, and entries can still be added or removed.
     */
    private static final Map<String, String> cache = new HashMap<String, String>();

}
