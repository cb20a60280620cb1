/*
 * Provides a shared Log4j logger and a fixed, ordered list of nine column names covering a
 * mapping's project, subject, lock, workflow, state and description fields.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.security.LineageRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * The final modifier fixes only the array reference, so its entries can still be reassigned in
	 * place.
	 */
	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
			"LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };

}
