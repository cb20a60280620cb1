package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.collaboration.chat.ChatHelper;
import com.google.common.collect.Lists;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds two string-to-string maps shared by all instances plus one per-instance utility reference,
 * and declares no methods.
 */
public class MappingDao {

	/**
	 * Static, so one map serves every MappingDao instance and lasts as long as the class stays
	 * loaded.
	 */
	private static final Map<String, String> cache = new HashMap<>();

	/**
	 * Public and not final, so callers may set or replace this reference directly; it stays null
	 * until assigned.
	 */
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * A second static map, kept apart from cache so the same key can hold a different value in
	 * each.
	 */
	private static final Map<String, String> labelCache = new HashMap<>();

}
