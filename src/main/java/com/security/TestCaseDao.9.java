/*
 * Declares a test-case data access class whose shown state is a per-instance timestamp taken from
 * CommonDao.getDateTime() when the object is built, and a class-wide array of seventeen hex colour
 * strings shared by all instances.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor, which
 * runs the field initializer below.
 */
public class TestCaseDao {
	/**
	 * Evaluated once per instance during construction, so every use within one object sees the
	 * same moment; getting a fresh value needs a new TestCaseDao, and a long-lived instance keeps
	 * its first timestamp.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	// Colours cycled through for the statistics entries
	private static String[] colorPalette = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0",
			"#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0" };

	/*
	 * method to retrieve the overview details of a single test case
	 * 
	 * @param testCaseId
	 * 
	 * @return TestCasesVo, or null when no test case is found
	 */

}
