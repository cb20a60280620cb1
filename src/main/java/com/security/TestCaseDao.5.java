package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

  /**
   * The class used for the dao operations for the TestCase.
   *
   */
  public class TestCaseDao {
      private Timestamp dateTime = commonDao.getDateTime();

      /**
       * This will copy the latest mapping test cases.
       * 
       * @param extndble
       * @param mapId
       * @param userId
       */

      /**
       * This will insert a new table test cases.
       * 
       * @param testCasesVo
       * @return requestStatus.
       */

      /**
       * This will insert a validation step for table test case
       * 
       * @param testCasesVo
       * @return requestStatus.
       */

      /**
       * This will get the look up or dropdown data.
       * 
       * @param mappingId
       * @param autoTestCaseId
       * @return map of the test case names and the lookup tables.
       */

  }
