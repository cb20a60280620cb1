/*
 * Declares a mapping data-access class whose only state is two string-to-string maps shared by all
 * instances and a public, externally assigned MappingManagerUtil reference.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for mapping related database operations.
 */
public class MappingDao {

	/**
	 * Being static, this map is shared by every MappingDao instance; final fixes only the
	 * reference, so its entries can still be added or removed.
	 */
	private static final Map<String, String> cache = new HashMap<>();
	/**
	 * Kept apart from cache, so the same key can hold different values in each map.
	 */
	private static final Map<String, String> labelCache = new HashMap<>();

	/**
	 * Nothing in this class assigns it, so it stays null until other code sets it on an instance.
	 */
	public MappingManagerUtil mappingManagerUtil;

	

}
