/*
 * Holds shared state: a log4j logger, a project identifier and user details kept on each instance,
 * and a fixed array of nine mapping column names, among them project name, subject hierarchy, lock
 * fields, workflow status, mapping state and description. The logger and the column array are
 * static, so every instance shares one copy, while the project and user fields belong to each
 * object.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.AuditTrail;
import com.security.MappingService;
import com.security.TestCaseService;
import com.security.AssignmentRecord;
import com.security.EventFilterBuilder;
import com.security.KeyValueManager;
import com.security.TagService2;
import com.security.WorkflowNodeService;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit no-argument one leaves projectId and userDetails
 * null. Both fields are public and non-final, so callers set them directly after creating the
 * object, and any code that reads them must handle null until then. The column-name array is
 * private, so only this class can reach it; final fixes the array reference but not its elements.
 */
public class MappingHelper {

	/** Define Logger. */
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/** Define projectId. */
	public String projectId;
	/** Define userDetails. */
    public UserDetails userDetails;
	
	/** Define mappingColumnNames. */
	private static final String[] mappingColumnNames = {
		"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE",
		"WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"
	};
	
	
	
	
	

	
	
	
	
	
	

	

	
	
	
}
