/*
 * Holds per-instance state: a timestamp taken from CommonDao when the object is built, and a flag
 * that starts unset.
 */
package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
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
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingService {
	
    /**
     * Evaluated once per instance during construction, so later reads return the value from that
     * moment rather than calling CommonDao again.
     */
    private Timestamp dateTime  = CommonDao.getDateTime();

	/**
	 * Each new instance starts with this flag false.
	 */
	private boolean initialized = false;

	

	
	
	
	
	

	
	
	
	
}
