/*
 * Holds per-object state for test case data access: a creation timestamp, a colour palette shared
 * by all instances, and the current user's details.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCaseDao {

    /**
     * Evaluated once when each instance is constructed, so the same object always holds the same
     * Timestamp reference.
     */
    private Timestamp dateTime = CommonDao.getDateTime();
    /**
     * Static and not final, so reassigning the array or writing to an element affects every
     * instance; its 17 entries repeat some colours, such as #E93E3A at indexes 2, 5 and 13.
     */
    private static String[] colorPalette = {"#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0"};
    /**
     * Starts as null, so any code reading it must handle the unset case.
     */
    private UserDetails userDetails;

}
