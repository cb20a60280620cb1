/*
 * Declares a mapping service class that keeps only shared state: a class-wide logger, a
 * per-instance flag, and two static arrays of column names.
 */
package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class MappingService {
    private static final Logger logger = LogManager.getLogger(MappingService.class);
    /**
     * Each new instance starts with this flag false.
     */
    private boolean initialized = false;
    /**
     * Eleven column names: the target side runs from system through environment and table to
     * column, then three lookup fields follow, then the source side runs back from column to
     * system.
     */
    private static final String[] mappingColumnNames = new String[]{"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
    /**
     * A zero-length array, so any loop over it runs no iterations.
     */
    private static final String[] keyColumns = new String[0];

}
