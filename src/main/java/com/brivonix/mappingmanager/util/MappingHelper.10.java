/*
 * Holds shared pieces for mapping work: a class-wide Log4j logger, a fixed list of mapping column
 * keys and a per-instance project id. It declares no methods.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditTrail;
import com.security.MappingService;
import com.security.SubjectMappingService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {
    /**
     * Named from the class's fully qualified name, so its output is configured and filtered under
     * that logger category.
     */
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    /**
     * Nine column keys in a fixed order, from project name through mapping description; being
     * private and static, one copy is shared by every instance and only this class can reach it.
     */
    private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
            "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
    /**
     * Public and non-final, so any caller may overwrite it; it is null on each new instance until
     * assigned.
     */
    public String projectId;

    /*Application Logic for doMaps Pasting*/

    /*********************************************************Delete Maps Functionality***************************************************/

}
