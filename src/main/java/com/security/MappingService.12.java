/*
 * Declares a service class whose only state is a timestamp obtained from CommonDao once for each
 * instance, at the moment that instance is created.
 */
package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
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
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {
	/**
	 * Evaluated during construction, so the value is fixed per instance and is not re-read from
	 * CommonDao later.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	
	

	
	
	

	 
}
