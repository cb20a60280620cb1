/*
 * Declares a mapping helper class that holds only a class-wide log4j logger, named after the
 * class, and one project identifier string per instance. The logger is static and final, so all
 * instances write through the same logger, while each instance keeps its own identifier.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssetDataLoader;
import com.security.AssignmentRecord;
import com.security.MappingService;
import com.security.SubjectService;
import com.security.WorkflowNodeService;
import com.security.WorkflowStatusService;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * With no declared constructor, instances come only from Java's implicit no-argument constructor,
 * which leaves projectId null until a caller assigns it.
 */
public class MappingHelper {

    /**
     * log4j logger
     */
    public final static Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    /**
     * Public and non-final, so any code holding an instance can read or overwrite it directly;
     * nothing in this class checks it for null, emptiness or format.
     */
    public String projectId;

}
