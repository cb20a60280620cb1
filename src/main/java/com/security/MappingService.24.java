/*
 * Holds per-instance state for mapping work: a timestamp taken when the object is built, an
 * initialization flag, and a fixed list of lookup-mapping column names.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {
	/**
	 * Set once per instance from CommonDao when the object is constructed, so every instance keeps
	 * the time of its own creation.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	/**
	 * Starts false for each new instance.
	 */
	private boolean initialized = false;
	/**
	 * Eleven names: target system, environment, table and column, then three lookup fields, then
	 * source column, table, environment and system in reverse order.
	 */
	private static final String[] LOOKUP_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};

	
  
    
    

}
