/*
 * Holds two fixed, ordered lists of column names describing mapping records and business-rule
 * records, plus an initialization flag that starts false.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.ActionUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingService {
	private boolean initialized = false;

	/**
	 * Eleven names, ordered from target system down to target column, then three lookup fields,
	 * then source column back up to source system, so the target and source halves mirror each
	 * other.
	 */
	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };
	/**
	 * Nine names with the same mirrored target and source order as the mapping list, but with the
	 * single business_rule column in place of the three lookup fields.
	 */
	private static final String[] businessRuleColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	

	
	
}
