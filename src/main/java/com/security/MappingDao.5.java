/*
 * Declares a data-access class holding a class-wide logger and one static string-to-string map
 * that is shared by every instance, with no methods that read or write either.
 */
package com.security;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

    /**
     * Named by the fully qualified class name, so log output from this class can be configured
     * separately from other classes.
     */
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    /**
     * Being static, one map serves the whole class; a later put with an existing key replaces the
     * earlier value.
     */
    private static final Map<String, String> cache = new HashMap<>();

}
