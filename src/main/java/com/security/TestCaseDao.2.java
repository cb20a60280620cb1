package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// This file is an excerpt of the TestCaseDao class, covering its test case and test step
// queries, saves, deletions and export helpers. Members used here but declared elsewhere:
//   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
public class TestCaseDao {
    /**
     * The instance is created per DAO object. The static methods in this class build their own
     * CommonDao where they need one.
     */
    private CommonDao commonDao = new CommonDao();
    /**
     * This value is computed once when the instance is created, not at each save.
     */
    private Timestamp dateTime = CommonDao.getDateTime();
    private static String[] colorPalette = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A",
            "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E",
            "#FFF33B", "#B9AAC0" };

}
