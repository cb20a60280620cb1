/*
 * Holds fixed lists of mapping column names, ordered from target system down to target column,
 * then source column back up to source system, with the lookup details or the business rule placed
 * between the two halves. A third, shorter list names the three columns that identify a target
 * table. All three lists are static and shared by every instance, while the user details field
 * belongs to each instance.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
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
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The target table list runs from table name up to system name, which is the reverse of the target
 * prefix that opens the other two lists.
 */
public class MappingService {

	private UserDetails userDetails;

	// column names of mappings with lookups
	private static final String[] LOOKUP_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};
	// column names identifying a target table
	private static final String[] TARGET_TABLE_COLUMNS = {"tgt_table_name", "tgt_system_environment_name", "tgt_system_name"};
	// column names of mappings with business rules
	private static final String[] BUSINESS_RULE_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};

	
	
	

	

	
}
