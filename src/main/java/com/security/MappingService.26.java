/*
 * Holds mapping-related state: a per-instance timestamp, a fixed list of eleven mapping column
 * names, and an initialization flag.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingService {

	/**
	 * Set once per instance from CommonDao.getDateTime() when the object is constructed, so two
	 * services built at different moments can hold different values.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	/**
	 * The target columns run from system down to column, then the three lookup and transform
	 * entries, then the source columns from column back up to system, so the source half mirrors
	 * the target half.
	 */
	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	/**
	 * Every new instance starts with this flag false.
	 */
	private boolean initialized = false;

	
	
	
	
	

}
