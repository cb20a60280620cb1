/*
 * Holds per-instance state and shared constants for mapping specification work: a class-wide
 * logger, an initialization flag, and an ordered list of row column names. That list runs from the
 * target system down to its column, through the three lookup fields, then from the source column
 * back up to its system.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {

	/**
	 * Static, so every instance shares one logger named after this class.
	 */
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	/**
	 * Each new instance starts with this flag false.
	 */
	private boolean initialized = false;

	/**
	 * Source and target column names of a mapping specification row.
	 **/
	private static final String[] mappingColumnNames = { "tgt_system_name",
			"tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on",
			"trnsf_lookup_condition", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

}
