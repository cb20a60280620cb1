/*
 * Holds per-instance state for a mapping service: a class-wide Log4j logger and a timestamp taken
 * from CommonDao when each instance is constructed.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains common functionality for MappingService.
 *
 */
 
public class MappingService {

	/**
	 * Static, so every instance shares this one logger, which is registered under this class's
	 * name.
	 */
	private final static Logger logger = LogManager.getLogger(MappingService.class);

		
	/**
	 * Set once by the field initializer when the object is built and never refreshed, so
	 * long-lived instances keep their construction-time value.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

		
	
	
	

}
