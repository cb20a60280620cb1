/*
 * Declares a service class whose body holds only a class-wide Log4j logger and a per-instance
 * boolean flag that starts as false.
 */
package com.security;
import com.ads.api.beans.common.Node;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.Subjects;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * With no constructor declared, Java's default no-argument constructor creates instances, and each
 * instance gets its own copy of the flag.
 */
public class MappingService {
	/**
	 * Static and final, so every instance shares this one logger; it is named after this class, so
	 * log configuration can set its level by that class name.
	 */
	private static final Logger logger = LogManager.getLogger    ( MappingService.class );
	// true builds id lists with Oracle's pipe_clob, false with SQL Server's dbo.Split
	private boolean initialized = false;

	
	
	
	
	
	
	

}
