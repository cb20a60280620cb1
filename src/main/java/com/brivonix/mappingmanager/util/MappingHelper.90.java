package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.MappingService;
import com.security.MappingLineageDao;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssetDataLoader;
import com.security.AssignmentRecord;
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
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.security.AuditTrail;
import com.security.KeyValueManager;
import com.security.SpecificationEntry;
import lombok.SneakyThrows;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.raldaro.events.EventsManager;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.Document;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.security.EventFilterBuilder;
import java.util.Properties;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationConstants;
import com.security.CodeAutomationTemplateDao;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.ScriptExecutor;
import com.security.XmlExportFlags;
import com.security.XmlExportInfo;
import com.security.XmlSectionWriter;
import jakarta.servlet.http.HttpSession;
import java.io.BufferedOutputStream;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.util.SmartTokenizer;
import java.util.Arrays;
import java.util.Set;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.Iterator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.TestCaseService;
import com.security.TagService2;
import java.util.LinkedHashMap;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import com.ads.api.beans.email.EmailContext;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserVo;
import java.sql.Connection;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.security.SubjectMappingService;
import java.util.Collections;
import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.StringTokenizer;
import com.brivonix.resourcemanager.dao.UserDao;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.security.CatalogResourceRegistry;
import com.security.MappingEntry;
import com.security.QueryPreviewUtil;
import com.security.SystemDetailsDao;
import java.util.LinkedList;
import org.apache.commons.collections4.CollectionUtils;
import com.security.ProjectService;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import java.text.SimpleDateFormat;
import com.google.common.collect.Maps;
import com.security.LineageGraphEngine;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;
import com.security.PermissionChecker;
import com.security.SystemManagerService;
import java.util.Optional;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.springframework.web.client.RestClientException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import jakarta.servlet.http.HttpServletRequest;

/*
 * Wrappers of MappingHelper that call MappingService and MappingSpecDao members that stand nowhere
 * in the tree, and that nothing calls. Kept out of the build (see README) until their callees are found.
 */
public class MappingHelper {

	/**
	 * A DaoException yields false without logging. Callers cannot tell a failed check from a
	 * mapping that did not validate.
	 */
	public static boolean validateMapping(String projectName,String mappingName) {
		new MappingService();
		try {
			if(MappingService.validateMapping(projectName, mappingName)) {
				return true;
			}
		} catch (DaoException e) {
			return false;
		}
		return false;
	}

	/**
	 * On a DaoException this logs the message and returns null rather than an empty list. Callers
	 * must handle null separately from an empty result.
	 */
	public static List getSpecMappings(String specName,String projectName) {
		MappingService ms = new MappingService();
		try {
			return ms.getSpecMappings(specName, projectName);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * The history and pageNum values go through unchanged. A DaoException gives null without
	 * logging, which differs from an empty search result.
	 */
	public static List searchMappings(String specName,String projectName,String projectDirectory,String searchProperty,int history,int pageNum) {
		new MappingService();
		List list = null;
		try {
			list = MappingService.searchMappings(specName, projectName, projectDirectory, searchProperty, history, pageNum);
			return list;
		} catch (DaoException e) {
			return null;
		}
	}

    public static String getMapSpecName() {
        String specName = null;
        MappingService mappingDao = new MappingService();
        try {
            specName = mappingDao.getSpecName();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return specName;
    }

    public static List fetchMappingData(String subjectId, String orderBy) {
        List mappingData = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingData = MappingService.queryMappingData(subjectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingData;
    }

    /**
     * The WeakHashMap default is returned only when the query fails. Otherwise the service's map
     * replaces it.
     */
    public static Map<String, String> getMappingAttributes(String mapIdStr, String attrName) {
        Map<String, String> returnMap = new WeakHashMap<>();
        MappingService mappingDao = new MappingService();
        try {
            returnMap = MappingService.queryMappingAttributes(mapIdStr, attrName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return returnMap;
    }

    public static List fetchMappingList(String projectId, String subjectId) {
        List mappingDataList = null;
        MappingService mappingListDao = new MappingService();
        try {
            mappingDataList = MappingService.queryMappingList(projectId, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingDataList;
    }

    /**
     * Resolves a mapping token.
     *
     * @param mappingToken the mapping token value
     * @return the resolved token, or {@code null} if an exception occurs
     */
    public static String resolveMappingToken(String mappingToken) {
        new MappingService();
        try {
            return MappingService.resolveToken(mappingToken);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the mapping delimiter.
     *
     * @return the delimiter string, or "," on error
     */
    public static String getMappingDelimiter(String mappingId) {
        new MappingService();
        try {
            return MappingService.getDelimiter(mappingId);
        } catch (DaoException e) {
            // Falls back to a comma when the delimiter cannot be read.
            return ",";
        }
    }

    /**
     * Lists mappings.
     *
     * @return a list of mapping details, or an empty list on failure
     */
    public static List listMappings(String orderBy) {
        new MappingService();
        try {
            return MappingService.listMappings(orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Saves a mapping specification.
     *
     * @return true if the save succeeded
     */
    public static boolean saveMappingSpec(String mappingId, String mappingVersion, String content, ArrayList<SpecificationEntry> specEntries, String
            lastUpdatedBy, String createdDate, String lastUpdateDate, String createdBy, String transactionFlag, boolean generateTables, boolean isXml) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.saveSpec(mappingId, mappingVersion, content, specEntries, lastUpdatedBy, createdDate,
                    lastUpdateDate, createdBy, transactionFlag, generateTables);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Lists mappings for a project.
     *
     * @return a list of mappings, or an empty list on failure
     */
    public static List listMappingsForProject(String dealId, String projectId, String orderBy) {
        new MappingService();
        try {
            return MappingService.listForProject(dealId, projectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

			public final String resolveMappingValue(final String iEId, final String srcId, final String srcDesc) {
				    
				    MappingService mappingService = new MappingService();
				    String attsId = null;
				    try {
					    attsId = mappingService.resolveValue(iEId, srcId, srcDesc, userDetails);
	
				    } catch (Exception ex) {
					    logger.debug("Exception Occured", ex);
				    }
				    return attsId;
			    }

    /**
     * Returns null when the lookup fails with a DaoException; other exceptions propagate.
     */
    public static String fetchMappingText(String aMappingName) {
        new MappingService();
        String mappingText = null;
        try {
            mappingText = MappingService.fetchMappingText(aMappingName);
        } catch (DaoException e) {
            // no text available; null is returned
        }
        return mappingText;
    }

    /**
     * Returns "" when the service call throws.
     */
    public static String fetchMappingData(String params) {
        MappingService mappingService = new MappingService();
        String data = "";
        try {
            data = mappingService.fetchMappingData(params);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return data;
    }

	/**
	 * Returns an empty list on failure so callers can iterate without a null check.
	 */
	public static List<Map<String, String>> queryMappingRows(String headerKey,
			String searchString) {
		List<Map<String, String>> returnListOfMaps = null;
		MappingService mappingService = new MappingService();
		try {
			returnListOfMaps = MappingService.getMappingRows(headerKey, searchString);
		} catch (Exception e) {
			logger.error(e.getMessage());
			returnListOfMaps = new ArrayList<Map<String, String>>();
		}
		return returnListOfMaps;
	}

	/**
	 * Any error is treated as permission denied.
	 */
	public static boolean checkMappingPermission(String sessionId, String user,
			String securableObjectType, String objectType, String UID, String permission) {
		MappingService mappingService = new MappingService();
		boolean permissionCheck = false;
		try {
			permissionCheck = mappingService.checkPermission(sessionId, user, securableObjectType, objectType, UID, permission);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return permissionCheck;
	}

	/**
	 * Returns null when the service call throws; the error message is only logged.
	 */
	public static List<String> readValues(String systemId,String envId) {
		MappingService mappingService = new MappingService();
		List<String> listValues = null;
		try {
			listValues = mappingService.getValues(systemId,envId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listValues;
		
	}

	/**
	 * generate the data lineage
	 * 
	 * @param smType
	 * @param smUsageMode
	 * @param table
	 * @param col
	 * @param isRecursive
	 * @param moveOBJ
	 * @return
	 */
	public static JSONObject generateLineage(SMNode.SMNodeType smType, APIConstants.LineageType smUsageMode, String table,
			String[] col, boolean isRecursive, SMNode.SMNodeType moveOBJ) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONObject linkNodes = new JSONObject();
		try {

			JSONArray links = new JSONArray();
			JSONArray nodes = new JSONArray();
			// These empty arrays are returned only when the call throws; a successful call
			// replaces linkNodes entirely.
			linkNodes.put("links", links);
			linkNodes.put("nodes", nodes);
			linkNodes = mappingSpecDao.generateDataLineage(smType, smUsageMode, table, col,
					isRecursive, moveOBJ);
		} catch (RestClientException rce) {
			logger.error("Exception in MappingHelper - generateDataLineage method",rce);
			// A REST failure is flagged with "restClientError" so callers can tell it apart from
			// other errors, which return the empty links and nodes without a flag.
			linkNodes.put("restClientError", true);
		}catch(Exception e) {
			logger.error("Exception in generateDataLineage method "+e.getMessage(), e);
		}
		return linkNodes;
	}

}
