/*
 * Declares a helper class that carries a per-instance project id and one class-wide log4j logger;
 * the visible code has no methods, so nothing shown reads or writes either field.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AuditTrail;
import com.security.LineageGraphEngine;
import com.security.MappingService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold no state beyond projectId, so the logger below is the only thing all instances
 * share.
 */
public class MappingHelper {
	

	/**
	 * Public and non-final, so any caller can set or overwrite it directly; it stays null until
	 * someone assigns it.
	 */
	public String projectId;

	/**
	 * Static and final, so one logger is shared by every instance; it is named by the fully
	 * qualified class name taken from getName().
	 */
	public static final Logger logger = LogManager
			.getLogger(MappingHelper.class.getName());

	

	/**
	 * This method return valid mapping ids
	 * 
	 * @param ids
	 * @return valid mapping id
	 */

}
