package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database access for mapping lists, mapping locks and mapping search. Each call borrows a pooled
 * connection, releases it in a finally block, and reports SQL failures as DaoException.
 */
public class MappingService {

	private Timestamp dateTime = CommonDao.getDateTime();
	
	/**
	 * The constant holding the mapping columns
	 */
	private static final String[] mappingColumnNames = { "tgt_system_name","tgt_system_environment_name","tgt_table_name","tgt_column_name","lookup_column","lookup_on","trnsf_lookup_condition","src_column_name","src_table_name","src_system_environment_name","src_system_name"};
	
	
	
	
	/**
	 * Returns the list of maps under the given subject.
	 * @param projectId
	 *            The project identifier
	 * @param subjSelected
	 *            The selected subject identifier
	 * @return the map list
	 **/

	

	
	
	
	
	

}
