/*
 * Holds a timestamp taken once for each instance and a fixed, shared list of mapping column names;
 * no methods read either yet.
 */
package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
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

public class MappingService {

    /**
     * Set once when the instance is built, from CommonDao.getDateTime(), so all work done through
     * one instance sees the same time.
     */
    private Timestamp dateTime = CommonDao.getDateTime();

    /**
     * Eleven names: four target columns, then three lookup columns, then four source columns in
     * the reverse order of the target ones.
     */
    private static final String[] mappingColumnNames = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name",
            "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};

    
}
