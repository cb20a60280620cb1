/*
 * Holds shared and per-instance state for mapping work: a class-wide logger, a timestamp taken
 * when each instance is built, a boolean flag and a fixed list of eleven mapping column names.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

public class MappingService {

   private static final Logger logger = LogManager.getLogger(MappingService.class);
   /**
    * Set once when the instance is created, so every later read on that instance sees the same
    * value rather than a fresh time.
    */
   private Timestamp dateTime = CommonDao.getDateTime();
    
   private boolean initialized = false;
   /**
    * Ordered from the target side (system, environment, table, column), through the three lookup
    * fields, to the source side in reverse (column, table, environment, system).
    */
   private static final String[] mappingColumnNames = {"tgt_system_name","tgt_system_environment_name" ,"tgt_table_name", "tgt_column_name"
         , "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name"
         ,"src_system_name"};

}
