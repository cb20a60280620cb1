/*
 * Declares a class-wide logger and a fixed, ordered list of eleven column names that describe one
 * mapping between a target and a source field.
 */
package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps its state only in static fields, so every instance shares the same logger and column list.
 */
public class MappingService {
	
	/**
	 * Log output is tagged with this class's name.
	 */
	private final static Logger logger = LogManager.getLogger(MappingService.class);
    /**
    *
    * contains the columns related to the mapping spec
    */
	private static final String[] mappingColumnNames = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};

	
}
