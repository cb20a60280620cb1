package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * 	  This class have all list of methods which is used to 
 *        1.To get the business rule , external business rule and trans
 *        lookup condition  preferences for particular user
 *        2.To Save the business rule , external business rule and trans
 *        lookup condition preferences for particular user
 *        3.To get the mapping details for particular subjectId
 *        4.To get mapping details for particular subjectId and projectId
 *        5.To get mapping versions for particular subjectId ,projectId and
 *        mapName 6.To get map version for particular mapId 7.To get map
 *        count for all maps under particular subject ID
 */

public class MappingService {

	private boolean initialized = false; 
	private final static String[] mappingColumnNames = { "tgt_system_name",
            "tgt_system_environment_name", "tgt_table_name", "tgt_column_name",
            "lookup_column", "lookup_on", "trnsf_lookup_condition",
            "src_column_name", "src_table_name", "src_system_environment_name",
            "src_system_name" };

	

/**
     * Gets the map count.
     *
     * @param subjectId the subject id
     * @param projectId the project id
     * @param fromSubjectHierarchy the from subject hierarchy
     * @return the map count
     */
	
	

	
}
