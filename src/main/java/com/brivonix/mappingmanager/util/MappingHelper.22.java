/*
 * Declares a helper class whose only member is a Log4j logger named after the class.
 */
package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {
	/**
	 * Being public and static, it can be used from any class without an instance.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	
}
