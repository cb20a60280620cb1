/*
 * Holds a per-instance CommonDao, a Timestamp taken from it when the object is built, and a
 * class-wide Log4j logger.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCaseDao {
	private CommonDao			commonDao	= new CommonDao();
	/**
	 * Field initializers run in declaration order, so commonDao must stay above this line or this
	 * call would hit a null reference; the value is read once per instance and never refreshed
	 * afterwards.
	 */
	private Timestamp			dateTime	= commonDao.getDateTime();

	/** The logger. */
	private final static Logger	logger		= LogManager.getLogger(TestCaseDao.class);

}
