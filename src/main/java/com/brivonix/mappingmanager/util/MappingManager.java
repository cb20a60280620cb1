/*
 * Serves as the entry point callers use for mapping specifications, transformations, codeset maps
 * and codes, licence handling, user preferences and system metadata edits. Almost every method
 * creates a fresh helper, service or DAO for the call and forwards its arguments, so the class
 * holds no state beyond its static logger and calls do not depend on each other's order. Many
 * methods turn delimited strings (backtick, colon, tilde, dollar) into value objects, or build
 * such strings for the caller, and the few that open pooled JDBC connections themselves release
 * them in a finally block. Licence upload leads into Quartz scheduling of a one-off expiry
 * reminder job, which the reschedule method can later move, delete or recreate. Many failures are
 * logged and turned into null, empty, false or status-prefixed strings instead of being thrown.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.XSSUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import com.raldaro.events.EventsManager;
import com.security.CodeValueCreator;
import com.security.CodeMappingUsageChecker;
import com.security.DbConnectionHelper;
import com.security.MappingService;
import com.security.SubjectMappingService;
import com.security.TransformationHistoryWriter;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.DataProfileJobScheduler;
import com.security.LicenseProvider;
import com.security.SqlQueryLoader;
import com.security.EventFilterBuilder;
import com.security.SchedulerHolder;
import com.security.DocumentIndexer;
import com.security.PluginService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

public class MappingManager {

  /**
   * Single static logger shared by instance and static methods; methods that catch an error log it
   * here and then return their fallback value instead of rethrowing it.
   */
  private static final Logger logger = LogManager.getLogger(MappingManager.class);

  public MappingManager() {
  }

  public MappingManager(UserDetails userDetails) {
    super();
  }

  /**
   * Any exception from building the service or deleting is caught and logged, and the method then
   * returns an empty string, so callers must treat "" as the failure result and anything else as
   * what the service reported.
   */
  public String deleteMap(String projectId, String mappingId) {
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      return subjectMappingService.deleteMap(projectId, mappingId);
    } catch (Exception e) {
      logger.error(
        "Exception Occured in deleteMap method,for mapId:" + ApplicationUtil.replaceCLRFString(mappingId), e);
      return "";
    }
  }

  /**
   * Convenience overload that always passes loadOwnerTablesOnly as false to the seven-argument
   * version, forwarding everything else unchanged.
   */
  public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String tableId, String databaseType) {
	    return getMetadataTreeNodes(nodeId, type, loggedUser, envType, false, tableId, databaseType);
	  }

  /**
   * The tree comes from SubjectMappingService.getMetadataTreeNodes2; if that call throws, the
   * error is logged with line breaks stripped from the node id and null, not an empty array, is
   * returned, so callers must null-check.
   */
  public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId, String databaseType) {
    JSONArray jsonObjs = null;
    try {
    	SubjectMappingService subjectMappingService = new SubjectMappingService();
    	jsonObjs = subjectMappingService.getMetadataTreeNodes2(nodeId, type, loggedUser, loadOwnerTablesOnly, tableId, databaseType);
    } catch (Exception e) {
      logger.error(
    		    "Exception Occured in getMetadataTreeNodes method,for nodeId: " + ApplicationUtil.replaceCLRFString(nodeId),e);
    }
    return jsonObjs;
  }

  public JSONArray getMetadataTreeNodesByConfiguration(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId, String databaseType) {
	  JSONArray jsonObjs = null;
	  SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
	  try {
		  SubjectMappingService subjectMappingService = new SubjectMappingService();
		  // nodeId must hold at least three colon-separated parts, because parts 0 and 2 are sent
		  // to the configuration check; for example "5:x:7" asks about 5 and 7. With fewer parts
		  // the index access throws, the catch below logs it and the method returns null.
		  String idSplit[] = nodeId.split(":");  
		  String result = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(idSplit[0],idSplit[2],loggedUser);
		  // A null answer is handled the same as "ALLTABLES" (case-insensitive), so with no stored
		  // configuration the full tree is loaded. Any other answer loads the
		  // configuration-limited tree through the second service call, which is the only branch
		  // that passes envType.
		  if("ALLTABLES".equalsIgnoreCase(result) || result == null){
			  jsonObjs = subjectMappingService.getMetadataTreeNodes2(nodeId, type,loggedUser, loadOwnerTablesOnly, tableId, databaseType);
		  }
		  else{
			  jsonObjs = subjectMappingService.getMetadataTreeNodesByConfiguration2(nodeId, type,loggedUser, envType, loadOwnerTablesOnly);
		  }
	       
	    } catch (Exception e) {
	      logger.error(
	                  "Exception Occured in getMetadataTreeNodes method,for nodeId: " + ApplicationUtil.replaceCLRFString(nodeId),e);
	    }
	    return jsonObjs;
	  }
  /**
   * Returns null when the service throws; the system environment id is logged with line breaks
   * removed.
   */
  public JSONArray getChildrenForTreeNode(String systemEnvID, String loginUser) {
    JSONArray jsonObjs = null;
    try {
    	SubjectMappingService subjectMappingService = new SubjectMappingService();
    	jsonObjs = subjectMappingService.getChildrenForTreeNode(systemEnvID, loginUser);
    } catch (Exception e) {
      logger.error(
    		    "Exception Occured in getChildrenForTreeNode method,for systemEnvID: "+ ApplicationUtil.replaceCLRFString(systemEnvID),e);
    }
    return jsonObjs;
  }

  /**
   * Loads the map by project and map id through MappingHelper.getMapByName and converts it to grid
   * rows with toSpecRows; there is no exception handling, so helper failures reach the caller.
   */
  public List getGridData(String projId, String mapId) {
    MappingHelper mappingHelper = new MappingHelper();
    return mappingHelper.toSpecRows(MappingHelper.getMapByName(projId, mapId, false), 1, 1, "", "");
  }


  /**
   * Builds a comma-separated string from a backtick-separated list of column descriptors, making
   * one DAO lookup per descriptor. Each descriptor is colon-separated: field 0 is the table name,
   * field 1 is read and dropped, field 2 the column name, field 3 the data type, field 4 the table
   * alias and field 5 the column id. For example "T1:x:C1:INT:a:9`T2:x:C2:CHAR:b:10" yields the
   * two getAttributeValues results joined by one comma.
   */
  public String getTechProp(String columNames, boolean isGrid) {
    SmartTokenizer tokenizer, col;
    SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
    StringBuilder newColId = new StringBuilder();
    String tableName = null, colName = null, columnId = null, colDataType = null, tableAlias = null;
    int tokenCount = 0;
    boolean firstCol = true;
    tokenizer = new SmartTokenizer(columNames, "`");
    while (tokenizer.hasMoreTokens()) {
      col = new SmartTokenizer(tokenizer.nextToken(), ":");
      // tokenCount restarts at zero for each descriptor, so the switch below maps positions within
      // that one descriptor only.
      tokenCount = 0;
      while (col.hasMoreTokens()) {

        switch (tokenCount) {
          case 0:
            tableName = col.nextToken();
            break;
          case 1:
            // Position 1 has to be consumed even though its value is dropped, otherwise the
            // tokenizer would not advance to the column name at position 2.
            col.nextToken();
            break;
          case 2:
            colName = col.nextToken();
            break;
          case 3:
            colDataType = col.nextToken();
            break;
          case 4:
            tableAlias = col.nextToken();
            break;
          case 5:
            columnId = col.nextToken();
            break;
          default:
            break;
        }
        tokenCount++;
      }
      // firstCol puts commas only between results, so three descriptors give "r1,r2,r3" with no
      // leading or trailing comma.
      if (firstCol) {
        newColId.append(systemEnvDao.getAttributeValues(tableName, colName, colDataType, tableAlias, columnId));
        firstCol = false;
      } else {
        newColId.append(',').append(
          systemEnvDao.getAttributeValues(tableName, colName, colDataType, tableAlias, columnId));
      }
    }
    return newColId.toString();
  }

  /**
   * Parses descriptors like getTechProp for fields 0 to 4, but a blank table name becomes "", the
   * single columnId argument is passed for every descriptor, and results come from
   * getAttributeValuesAsJsonObj before being joined with commas.
   */
  public String getTechPropAsJsonObj(String columNames, boolean isGrid, String columnId) {
    SmartTokenizer tokenizer, col;
    SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
    StringBuilder newColId = new StringBuilder();
    String tableName = null, colName = null, colDataType = null, tableAlias =null;
    int tokenCount = 0;
    boolean firstCol = true;
    tokenizer = new SmartTokenizer(columNames, "`");
    while (tokenizer.hasMoreTokens()) {
      col = new SmartTokenizer(tokenizer.nextToken(), ":");
      tokenCount = 0;
      while (col.hasMoreTokens()) {

        switch (tokenCount) {
          case 0:
            tableName = col.nextToken();
            // StringUtils.isNotBlank treats null and whitespace-only text alike, so either case
            // reaches the DAO as an empty table name.
            tableName = StringUtils.isNotBlank(tableName) ? tableName : "";
            break;
          case 1:
            col.nextToken();
            break;
          case 2:
            colName = col.nextToken();
            break;
          case 3:
            colDataType = col.nextToken();
            break;
          case 4:
            tableAlias = col.nextToken();
            break;
          default:
            break;
        }
        tokenCount++;
      }
      if (firstCol) {
        newColId.append(systemEnvDao.getAttributeValuesAsJsonObj(tableName, colName, colDataType, tableAlias, columnId));
        firstCol = false;
      } else {
        newColId.append(',').append(
          systemEnvDao.getAttributeValuesAsJsonObj(tableName, colName, colDataType, tableAlias, columnId));
      }
    }
    return newColId.toString();
  }


  /**
   * Parses a JSON object into one TransformationVo and saves it through
   * TransformationHistoryWriter, returning a backtick-delimited status string. Every key read
   * below must be present, since JSONObject.get throws JSONException for a missing key and this
   * parsing happens before the try block, so such errors reach the caller. The result is
   * "success`", or "authfailure`message`number", or "dbfailure`message`number".
   */
  public String addTransformation(String transValues, String loginUser) {
    List<TransformationVo> transList = new ArrayList<>();
    RequestStatus status = new RequestStatus();
    TransformationVo transVo = new TransformationVo();
    String transName, pseudoCode, intendedUse, transScope, oldTransName, state, projectName = null, isPublished = null, etlTool = null;
    JSONObject transformationJsonObj = new JSONObject(transValues);
    // Name, pseudo-code and intended-use text pass through XSSUtil.sanitize; the scope is only
    // trimmed and the other fields are used as given.
    transName = XSSUtil.sanitize(transformationJsonObj.get("TRANSFORMATION_NAME").toString());
    pseudoCode = XSSUtil.sanitize(transformationJsonObj.get("PSUEDO_CODE").toString());
    intendedUse = XSSUtil.sanitize(transformationJsonObj.get("INTENDED_USE_DESC").toString());
    transScope = transformationJsonObj.get("TRANSFORMATION_SCOPE").toString().trim();
    oldTransName = transformationJsonObj.get("OLD_TRANSFORMATION_NAME").toString();
    state = transformationJsonObj.get("STATE").toString();
    String projectId = transformationJsonObj.get("PROJECTID").toString();
    isPublished = transformationJsonObj.get("ISPUBLISHED").toString();
    etlTool = transformationJsonObj.get("ETL_TOOL").toString();
    // projectName stays null when PROJECTID is empty; it is only read as the scope fallback below.
    if (StringUtils.isNotEmpty(projectId)) {
      projectName = ApplicationUtil.getProjectName(projectId);
    }
    transVo.setTransformationName(transName);
    transVo.setPseudoCode(pseudoCode);
    transVo.setIntendedUse(intendedUse);
    transVo.setIsPublished(isPublished);
    transVo.setEtlTool(etlTool);
    // In the "Transformations" state an empty scope becomes "-1"; in any other state an empty
    // scope falls back to the project's name, so with PROJECTID "12" the scope becomes whatever
    // ApplicationUtil.getProjectName returns for 12. A non-empty scope is kept in both cases.
    if ("Transformations".equalsIgnoreCase(state)) {
      transVo.setTransformationScope("".equals(transScope) ? "-1" : transScope);
    } else {
      transVo.setTransformationScope("".equals(transScope) ? projectName : transScope);
    }
    // The old name is set only when non-empty, so an empty value leaves that field of the value
    // object at its default.
    if (!"".equals(oldTransName)) {
      transVo.setOldTransformationName(oldTransName);
    }
    transList.add(transVo);
    TransformationHistoryWriter transHistoryWrite = new TransformationHistoryWriter();
    try {
      status = transHistoryWrite.saveTransformations(transList, loginUser);
    } catch (Exception e) {
      logger.error(
    		    "Exception Occured in getChildrenForTreeNode method,for transValues: "+ApplicationUtil.replaceCLRFString(transValues), e);
    }

    // If saveTransformations throws, status is still the RequestStatus created at the top of the
    // method, so the checks below then read that object's default values.
    if (status.isRequestSuccess()) {
      return "success`";
    }
    // The prefix depends on a substring test: a message containing "Created Failed" yields
    // "dbfailure", any other failure message yields "authfailure", and the status number follows a
    // second backtick in both cases.
    if (status.getStatusMessage().indexOf("Created Failed") == -1) {
      return "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber();
    } else {
      return "dbfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber();
    }
  }

  /**
   * Returns null when the service throws; the node is logged as given.
   */
  public String getSubjects(String node) {
    String childNodes = null;
    try {
    	SubjectMappingService subjectMappingService = new SubjectMappingService();
    	childNodes = subjectMappingService.getSubjects(node);
    } catch (Exception e) {
      logger.error("Exception Occured in getSubjects method,for node" + node, e);
    }

    return childNodes;
  }

  /**
   * Returns the service's project list unchanged, or null when it throws.
   */
  public List<String> getAllProjects(String node) {
    List list = null;
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      list = subjectMappingService.getProjects(node);
    } catch (Exception e) {
      logger.error("Exception Occured in getAllProjects method,for node" + node, e);
    }
    return list;
  }

  /**
   * Returns the projects found for the user id, or null when the service throws; the log text goes
   * through ApplicationUtil.escapeJava.
   */
  public List<String> getAllProjectsOnUserId(String UsersId) {
    List list = null;
    try {
    	SubjectMappingService subjectMappingService = new SubjectMappingService();
    	list = subjectMappingService.getAllProjectsOnUserId(UsersId);
    } catch (Exception e) {
      logger.error(ApplicationUtil.escapeJava("Exception Occured in getAllProjectsOnUserId method,for UsersId" + UsersId), e);
    }
    return list;
  }

  /**
   * Delegates to SubjectMappingService.getNonEmptyProjects; null signals a failure that was
   * logged.
   */
  public List<String> getActiveAndNotEmptyMapsFromProjects(String node) {
    List list = null;
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      list = subjectMappingService.getNonEmptyProjects(node);
    } catch (Exception e) {
      logger.error(
    		    ApplicationUtil.escapeJava("Exception Occured in getActiveAndNotEmptyMapsFromProjects method,for node" + node), e);
    }
    return list;
  }

  /**
   * Stores the list under the given name through the service and returns the service's result, or
   * null on failure. The name can be a composite key: resetColumnVisibility passes
   * "HEADER_ORDER_PREFERENCE_" plus the user id.
   */
  public String setColPreference(List colValue, String userName) {
    String prefvalue = null;
    try {
    	SubjectMappingService subjectMappingService = new SubjectMappingService();
    	prefvalue = subjectMappingService.setColPreference(colValue, userName);
    } catch (Exception e) {
      logger.error(
    		    "Exception Occured in setColPreference method,for colValue "
    	  		+ ApplicationUtil.replaceCLRFString( colValue.toString()),e);
    }
    return prefvalue;
  }

  /**
   * Static counterpart of setColPreference; resetColumnVisibility reads the header order through
   * it with the same composite key it later writes back.
   */
  public static String getColPreference(String userName) {
    String prefvalue = null;
    try {
      prefvalue = SubjectMappingService.getColPreference(userName);
    } catch (Exception e) {
      logger.error(
    		    "Exception Occured in getColPreference method,for userName " + ApplicationUtil.replaceCLRFString(userName),e);
    }
    return prefvalue;
  }


  /**
   * Copies one grid row, given as JSON object text, into a MappingSpecificationVo field by field.
   * Every key read must be present, because JSONObject.get throws for a missing key. A JSON null
   * prints as "null" through toString, so text fields turn "null" into "", while flag fields map
   * "null" or "0" to "N" and "1" to "Y" and keep any other value, for example "Y" stays "Y" and
   * "2" stays "2". Project id, map id, creator and last modifier are copied with no null handling.
   */
  public MappingSpecificationVo buildMapVOJSON(String gridCols) {
    MappingSpecificationVo mpsVo = new MappingSpecificationVo();
    JSONObject mappingSpecVoObj = new JSONObject(gridCols);
    String key;

    key = mappingSpecVoObj.get("TGTSYSNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtSystemName(key);
    key = mappingSpecVoObj.get("TGTENVNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtEnvName(key);
    key = mappingSpecVoObj.get("TGTTABNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTargetTable(key);
    key = mappingSpecVoObj.get("TGTCOLNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTargetColumn(key);
    key = mappingSpecVoObj.get("TGTCOLDATATYPE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColDataType(key);
    key = mappingSpecVoObj.get("TGTCOLLEN").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColLength(key);
    key = mappingSpecVoObj.get("TGTCOLPRECISION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColPrecision(key);
    key = mappingSpecVoObj.get("TGTCOLSCALE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColScale(key);
    key = mappingSpecVoObj.get("TGTCOLNULLABLEFLAG").toString();
    // First flag field: the same three-way mapping is used below for the natural key, primary key,
    // SDI, identity, nullable, status and business-key flags of both target and source.
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setTgtColNullableFlag(key);
    key = mappingSpecVoObj.get("TGTCOLETLDEFAULTVALUE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColETLDefaultValue(key);
    key = mappingSpecVoObj.get("TGTCOLDEF").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtColDef(key);
    key = mappingSpecVoObj.get("TGTCOLCOMMENTS").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }

    mpsVo.setTgtColComments(key);
    key = mappingSpecVoObj.get("TGTNATURALKEYFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setTgtNaturalKeyFlag(key);
    key = mappingSpecVoObj.get("TGTPRIMARYKEYFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setTgtPrimaryKeyFlag(key);
    key = mappingSpecVoObj.get("TGTLOGICALCOLNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtLogColName(key);
    key = mappingSpecVoObj.get("TGTSDIFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setTgtSdiFlag(key);
    key = mappingSpecVoObj.get("TGTSDIDESCRIPTION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTgtSdiDesc(key);
    // The codeset-mapping, artifact, rule, lookup and source fields that follow use the plain text
    // rule, where only "null" is replaced with "".
    key = mappingSpecVoObj.get("CSMMAPPING").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setCsmMapping(key);
    key = mappingSpecVoObj.get("SPECIFICATIONARTIFACTS").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSpecificationArtifacts(key);
    key = mappingSpecVoObj.get("BUSINESSRULE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setBusinessRule(key);
    key = mappingSpecVoObj.get("TRANSLOOKUPCONDITION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setTrnsfLookupCondition(key);
    key = mappingSpecVoObj.get("EXTENDEDBUSRULETRANSFORMATION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setExtnBusRuleTrans(key);
    key = mappingSpecVoObj.get("LOOKUPREFERENCECOLUMN").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setLookUpColumn(key);
    key = mappingSpecVoObj.get("LOOKUPON").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setLookUp(key);
    key = mappingSpecVoObj.get("SRCSYSNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcSystemName(key);
    key = mappingSpecVoObj.get("SRCENVNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcEnvName(key);
    key = mappingSpecVoObj.get("SRCTABNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSourceTable(key);
    key = mappingSpecVoObj.get("SRCCOLNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSourceColumn(key);
    key = mappingSpecVoObj.get("SRCCOLDATATYPE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColDataType(key);
    key = mappingSpecVoObj.get("SRCCOLLEN").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColLength(key);
    key = mappingSpecVoObj.get("SRCCOLPRECISION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColPrecision(key);
    key = mappingSpecVoObj.get("SRCCOLSCALE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColScale(key);
    key = mappingSpecVoObj.get("SRCCOLDBDEFAULTVALUE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColDBDefaultValue(key);
    key = mappingSpecVoObj.get("SRCCOLDEF").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColDef(key);
    key = mappingSpecVoObj.get("SRCCOLCOMMENTS").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcColComments(key);
    key = mappingSpecVoObj.get("SRCCOLIDENTITYFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setSrcColIdentityFlag(key);
    key = mappingSpecVoObj.get("SRCCOLNULLABLEFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setSrcColNullableFlag(key);
    key = mappingSpecVoObj.get("SRCPERCENTNULLVALUE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcPercentNullValue(key);
    key = mappingSpecVoObj.get("SRCNATURALKEYFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setSrcNaturalKeyFlag(key);
    key = mappingSpecVoObj.get("SRCLOGICALCOLNAME").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcLogColName(key);
    key = mappingSpecVoObj.get("SRCSDIFLAG").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setSrcSdiFlag(key);
    key = mappingSpecVoObj.get("SRCSDIDESCRIPTION").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcSdiDesc(key);
    key = mappingSpecVoObj.get("SRCMINVALUE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcMinValue(key);
    key = mappingSpecVoObj.get("SRCMAXVALUE").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setSrcMaxValue(key);
    // STATUS is stored as the map-complete flag, so 1 arrives as "Y" and a JSON null or 0 as "N".
    key = mappingSpecVoObj.get("STATUS").toString();
    if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
      key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
      key = "Y";
    }
    mpsVo.setMapCompleteFlag(key);
    key = mappingSpecVoObj.get("MAPSEQID").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setMapSequenceId(key);
    key = mappingSpecVoObj.get("USERDEFINATION1").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin1(key);
    key = mappingSpecVoObj.get("USERDEFINATION2").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin2(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION3").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin3(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION4").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin4(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION5").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin5(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION6").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin6(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION7").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin7(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION8").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin8(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION9").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin9(key);
    
    key = mappingSpecVoObj.get("USERDEFINATION10").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setUserDefin10(key);
    
    key = mappingSpecVoObj.get("MAPPINGSPECROWCOMMENTS").toString();
    if ("null".equalsIgnoreCase(key)) {
      key = "";
    }
    mpsVo.setMapSpecRowComments(key);
    
    // Row order is the one field that defaults to "0" for both JSON null and an empty string, so
    // the stored order is never empty.
    key = mappingSpecVoObj.get("ROWORDER").toString();
    if (("null".equalsIgnoreCase(key)) || ("".equals(key))) {
      key = "0";
    }
    mpsVo.setRowOrder(key);
    
	// Project and map ids are copied verbatim, so a JSON null arrives as the text "null".
	key = mappingSpecVoObj.get("PROJECTID").toString();
	mpsVo.setProjId(key);
	
	key = mappingSpecVoObj.get("MAPID").toString();
	mpsVo.setMapId(key);

	// XPath, class and alias fields follow the plain text rule: "null" becomes "" and everything
	// else is kept.
	key = mappingSpecVoObj.get("SRCXPATH").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setSourceXPath(key);
	
	key = mappingSpecVoObj.get("TGTXPATH").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setTargetXPath(key);
	
	key = mappingSpecVoObj.get("TGTTABLECLASS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setTgtTableClass(key);
	
	key = mappingSpecVoObj.get("TGTTABLEALIAS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setTgtTableAlias(key);
	
	key = mappingSpecVoObj.get("TGTCOLUMNCLASS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setTgtColumnClass(key);
	
	key = mappingSpecVoObj.get("TGTCOLUMNALIAS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setTgtColumnAlias(key);
	
	key = mappingSpecVoObj.get("TGTBUSINESSKEYFLAG").toString();
	if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
		key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
    	key = "Y";
    }
	mpsVo.setTgtBusKeyFlag(key);
	
	key = mappingSpecVoObj.get("SRCTABLECLASS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";
	}
	mpsVo.setSrcTableClass(key);
	
	key = mappingSpecVoObj.get("SRCTABLEALIAS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setSrcTableAlias(key);
	
	key = mappingSpecVoObj.get("SRCCOLUMNCLASS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";
	}
	mpsVo.setSrcColumnClass(key);
	
	key = mappingSpecVoObj.get("SRCCOLUMNALIAS").toString();
	if(key == null || "null".equalsIgnoreCase(key)){
		key = "";		
	}
	mpsVo.setSrcColumnAlias(key);
	
	key = mappingSpecVoObj.get("SRCBUSINESSKEYFLAG").toString();
	if ("null".equalsIgnoreCase(key) || "0".equalsIgnoreCase(key)) {
		key = "N";
    } else if ("1".equalsIgnoreCase(key)) {
    	key = "Y";
    }
	mpsVo.setSrcBusKeyFlag(key);

    // Audit fields are copied verbatim like the ids; a JSON null is kept as the text "null".
    key = mappingSpecVoObj.get("CREATEDBY").toString();
    mpsVo.setCreatedBy(key);
	
	key = mappingSpecVoObj.get("LASTMODIFIEDBY").toString();
	mpsVo.setLastModifiedBY(key);
    return mpsVo;
  }


  /**
   * Builds the service with the caller's user details and passes both grid lists on; the string
   * "false" is returned only when that call throws, otherwise the service's own string is
   * returned.
   */
  public String addMappingSpecificationsJSON(List mapGridValues, List mapGridValuesNew,
                                             UserDetails userDetails) {
    try {
      return new SubjectMappingService(userDetails).addMappingSpecificationsJSON(mapGridValues, mapGridValuesNew,
          userDetails);
    }  catch (Exception e) {
      logger.error("Exception Occured in isExitInMapSpec1 method,for transName:" + mapGridValues, e);
    }
	return "false";
  }


  /**
   * Finds mapping specification rows whose business rule or extended business rule contains any of
   * the given names and returns their distinct BUSINESS_RULE values, each written as " - value"
   * followed by a newline. The SQL gets one LIKE placeholder per name for each of the two columns,
   * so two names give "... BUSINESS_RULE like ? OR BUSINESS_RULE like ? OR EXTENDED_BUS_RULE Like
   * ? OR EXTENDED_BUS_RULE Like ?". On SQLException the error is logged and whatever was appended
   * so far is returned.
   */
  public String isExitInMapSpec1(List transName) {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuilder buffer = new StringBuilder();
    String businessRuleName;
    try {
      con = ADSConnectionPool.getConnection();
      StringBuilder query = new StringBuilder();
      query.append("select distinct BUSINESS_RULE from MAPPING_SPECIFICATION where BUSINESS_RULE like ");
      int sizeOfTransList = transName.size();
      for (int i = 0; i < sizeOfTransList; i++) {
        if (i < sizeOfTransList - 1) {
          query.append("? OR BUSINESS_RULE like ");
        } else {
          query.append('?');
        }
      }
      query.append(" OR EXTENDED_BUS_RULE Like ");
      int size = transName.size();
      for (int i = 0; i < size; i++) {
        if (i < size - 1) {
          query.append("? OR EXTENDED_BUS_RULE Like ");
        } else {
          query.append('?');
        }
      }
      pstmt = con.prepareStatement(query.toString());
      // Parameter i+1 fills the BUSINESS_RULE half and i+1+size the EXTENDED_BUS_RULE half, so
      // with names ["A","B"] positions 1 and 3 get "%A%" and positions 2 and 4 get "%B%"; the %
      // wrappers make each test a substring match.
      for (int i = 0; i < transName.size(); i++) {
        String name = (String) transName.get(i);
        pstmt.setString(i + 1, "%" + name + "%");
        pstmt.setString(i + 1 + transName.size(), "%" + name + "%");
      }
      rs = pstmt.executeQuery();
      while (rs.next()) {
        // Only BUSINESS_RULE is read, so a row that matched through EXTENDED_BUS_RULE alone is
        // still listed by its business rule value.
        businessRuleName = rs.getString("BUSINESS_RULE");
        buffer.append(" - ").append(businessRuleName);
        buffer.append('\n');
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in isExitInMapSpec1 method,for transName:" + transName, e);
    } finally {
      // Runs whether or not the query failed, returning the result set, statement and connection
      // to the pool.
      ADSConnectionPool.release(rs, pstmt, con);
    }
    return buffer.toString();
  }

  /**
   * Deletes each TRANSFORMATIONS row whose TRANSF_NAME equals one of the given names and returns
   * true when at least one row was removed. Two names build "delete from TRANSFORMATIONS where
   * TRANSF_NAME in(?,? )". An SQLException is logged and rethrown as a DaoException through
   * sneakyThrow without this method declaring it; any other exception is logged and the method
   * returns false.
   */
  public boolean isExitInMapSpec(List transName) {
    Connection con = null;
    PreparedStatement pstmt = null;
    String businessRuleName;
    boolean isTransD = false;
    try {
      con = ADSConnectionPool.getConnection();
      StringBuilder query = new StringBuilder();
      query.append("delete from TRANSFORMATIONS where TRANSF_NAME in(");
      int size = transName.size();
      for (int i = 0; i < size; i++) {
        if (i < size - 1) {
          query.append("?,");
        } else {
          query.append('?');
        }
      }
      query.append(" )");
      pstmt = con.prepareStatement(query.toString());
      for (int i = 0; i < size; i++) {
        businessRuleName = (String) transName.get(i);
        if (!StringUtils.isNotBlank(businessRuleName)) {
          continue;
        }
        pstmt.setString(i + 1, businessRuleName);
      }
      int status = pstmt.executeUpdate();
      // executeUpdate reports the number of deleted rows, so zero matches leave the result false
      // even though the statement ran.
      if (status > 0) {
        isTransD = true;
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in isExitInMapSpec method,for transName:" + transName, e);
      // sneakyThrow throws by itself; the throw keyword here only satisfies Java's flow analysis.
      // The finally block still releases the statement and connection before the exception leaves.
      throw sneakyThrow(new DaoException(e.getMessage()));
    } catch (Exception e) {
	      logger.error("Exception Occured in isExitInMapSpec method,for transName:" + transName, e);
    } finally {
      ADSConnectionPool.release(null, pstmt, con);
    }
    return isTransD;
  }





  /**
   * Parses the same JSON shape as addTransformation into a TransformationVo and records it through
   * insertHistory. Unlike addTransformation, the scope is taken as given with no trim or default,
   * and the old name is set only when not blank. JSON errors escape because parsing happens before
   * the try; errors from the writer are only logged.
   */
  public void insertTransformationHistory(String transValues, String loginUser) {
    List<TransformationVo> transList = new ArrayList<>();
    TransformationVo transVo = new TransformationVo();
    String transName, pseudoCode, intendedUse, transScope, oldTransName;
    JSONObject transformationJsonObj = new JSONObject(transValues);
    transName = transformationJsonObj.get("TRANSFORMATION_NAME").toString();
    pseudoCode = transformationJsonObj.get("PSUEDO_CODE").toString();
    intendedUse = transformationJsonObj.get("INTENDED_USE_DESC").toString();
    transScope = transformationJsonObj.get("TRANSFORMATION_SCOPE").toString();
    oldTransName = transformationJsonObj.get("OLD_TRANSFORMATION_NAME").toString();
    transVo.setTransformationName(transName);
    transVo.setPseudoCode(pseudoCode);
    transVo.setIntendedUse(intendedUse);
    transVo.setTransformationScope(transScope);
    if (StringUtils.isNotBlank(oldTransName)) {
      transVo.setOldTransformationName(oldTransName);
    }
    transList.add(transVo);
    TransformationHistoryWriter transHistoryWrite = new TransformationHistoryWriter();
    try {
    	transHistoryWrite.insertHistory(transList, loginUser);
    } catch (Exception e) {
      logger.error("Exception occured in insertTransformationHistory() method : " + e.getMessage(), e);
    }
  }

  /**
   * Same shape as isExitInMapSpec, but against TRANSFORMATIONS_HISTORY: rows whose TRANSF_NAME
   * matches one of the names are deleted, true means at least one row went, SQL errors are
   * rethrown as DaoException through sneakyThrow and other errors are logged and give false.
   */
  public boolean deleteTransformationHistory(List transHistory) {
    Connection con = null;
    PreparedStatement pstmt = null;
    String transName;
    boolean isTransD = false;
    try {
      con = ADSConnectionPool.getConnection();
      StringBuilder query = new StringBuilder();
      query.append("delete from TRANSFORMATIONS_HISTORY where TRANSF_NAME in(");
      int size = transHistory.size();
      for (int i = 0; i < size; i++) {
        if (i < size - 1) {
          query.append("?,");
        } else {
          query.append('?');
        }
      }
      query.append(" )");
      pstmt = con.prepareStatement(query.toString());
      for (int i = 0; i < size; i++) {
        transName = (String) transHistory.get(i);
        if (!StringUtils.isNotBlank(transName)) {
          continue;
        }
        pstmt.setString(i + 1, transName);
      }
      int status = pstmt.executeUpdate();
      if (status > 0) {
        isTransD = true;
      }
    } catch (SQLException e) {
	      logger.error("Exception Occured in deleteTransformationHistory method", e);
      throw sneakyThrow(new DaoException(e.getMessage()));
    } catch (Exception e) {
      logger.error("Exception Occured in deleteTransformationHistory method", e);
    } finally {
      ADSConnectionPool.release(null, pstmt, con);
    }
    return isTransD;
  }





  /**
   * Delegates to the service and logs failures with line breaks removed from the map id; nothing
   * is reported back to the caller.
   */
  public void upDateStatusFlag(String projId, String mapId) {
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      subjectMappingService.upDateStatusFlag(projId, mapId);
    } catch (Exception e) {
      logger
        .error("Exception Occured in upDateStatusFlag method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId), e);
    }
  }

  /**
   * Passes the sequence ids and status to the service; any failure is logged and swallowed.
   */
  public void checkStatusFlag(List mapSeqId, String status) {
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      subjectMappingService.checkStatusFlag(mapSeqId, status);
    } catch (Exception e) {
      logger.error("Exception Occured in checkStatusFlag method", e);
    }
  }

  /**
   * Returns MappingHelper's comparison of the two mapping documents.
   */
  public List getDocsCompare(String mapId, String mapid1) {
	  MappingHelper mappingHelper = new MappingHelper();
	  return mappingHelper.compareMappingDocs(mapId, mapid1);
  }
  
  /**
   * Returns MappingHelper's count of specification rows for the project and map.
   */
  public int getSpecificationsCount(String projectId, String mapId) {
      MappingHelper mappingHelper = new MappingHelper();
      return mappingHelper.countMappings(projectId, mapId);
    }
  
  /**
   * Tries to take the specification lock for this session and user; the boolean result comes
   * straight from MappingHelper.acquireSpecificationLock.
   */
  public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String userId){
	  MappingHelper mappingHelper = new MappingHelper();
	  return mappingHelper.acquireSpecificationLock(projectId, mapId, sessionId, userId);
  }
  
  /**
   * Refreshes an existing specification lock for the same project, map, session and user through
   * MappingHelper.refreshSpecificationLock.
   */
  public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
	  MappingHelper mappingHelper = new MappingHelper();
	  return mappingHelper.refreshSpecificationLock(projectId, mapId, sessionId, userId);
  }
  
  /**
   * Returns MappingHelper's lock status text for the specification.
   */
  public String getSpecificationLock(String projectId, String mapId) {
	  MappingHelper mappingHelper = new MappingHelper();
	  return mappingHelper.getLockStatus(projectId, mapId);
  }

  /**
   * Returns the lock owner text MappingHelper reports for this user.
   */
  public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
	  MappingHelper mappingHelper = new MappingHelper();
	  return mappingHelper.getLockOwner(projectId, mapId, userId);
  }
  
  /**
   * Both ids go through Integer.parseInt and the lock flag through Boolean.parseBoolean, so "TRUE"
   * locks and anything that is not a case-insensitive "true" unlocks. A non-numeric id throws
   * NumberFormatException to the caller, since only DaoException is caught, and the last service
   * argument is null.
   */
  public boolean setMappingLock(String projectId, String mapId, String sessionId, String userId, String lock) {
	  try {
		    MappingService mappingService = new MappingService();
			return mappingService.setMappingLock(Integer.parseInt(projectId), Integer.parseInt(mapId), sessionId, userId, Boolean.parseBoolean(lock), null);
		} catch (DaoException ex) {
			org.apache.logging.log4j.Logger logger = LogManager.getLogger(MappingManager.class.getName());
		    logger.error("Exception occured in setMappingLock() method : " + ex.getMessage(), ex);
		}
		return false;
  }

  /**
   * Loads the licence text, and only when Authorizer reports that it was updated does it
   * reschedule the expiry reminder, refresh the discovered-assets repository and publish an UPDATE
   * event. The event carries the licence as JSON user data on an APP_PREFERENCE node with id -1
   * and is delivered immediately and recursively through EventsManager. Any exception, including
   * one raised after the licence was accepted, is logged and reported as false.
   */
  public boolean uploadLicense(String licenseString) {
    try {
    	boolean isLicenseUpdated = Authorizer.loadAuthorization(licenseString, true);
    	if (isLicenseUpdated) {
    		// The reminder is rescheduled before the event is sent; its boolean result is not
    		// checked, so a scheduling failure still lets the method return true.
    		scheduleLicenseExpiryNotifierJob();
    		new DocumentIndexer(null).updateDiscoverAssetsRepoByLicense();
    		BasicNode basicNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
            JSONObject jo = new JSONObject();
            // The event carries what LicenseProvider holds after the load, under the key
            // "LICENSE".
            jo.put("LICENSE", LicenseProvider.getLicense());
            basicNode.setUserData(jo.toString());
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder builder = EventFilterBuilder.create();
            builder.eventType = EventUtil.EventType.UPDATE;
            builder.node = basicNode;
            builder.delivery = EventsManager.EventDelivery.IMMEDIATE;
            builder.recursive = true;
            builder.name = "";
            eventsManager.handleRequest(builder);
    	}
    	return isLicenseUpdated;
    } catch (Exception e) {
      logger
        .error("Exception Occured in uploadLicense method", e);
    }
    return false;

  }

  /**
   * Replaces any existing licence expiry reminder with a one-off job timed ahead of the evaluation
   * end date. An existing job is deleted first, and if that delete reports false nothing new is
   * scheduled while the method still returns true. When no days are left, no job is scheduled and
   * the result is also true; only a SchedulerException yields false.
   */
  public static boolean scheduleLicenseExpiryNotifierJob() {
	  try {
		  Scheduler scheduler = SchedulerHolder.scheduler;
		  // The key is the fixed name "LICENSE_EXPIRY_NOTIFICATION" in the group
		  // ApplicationUtil.ammJobGroupDecider returns for the licence object type.
		  JobKey jobKey = new JobKey("LICENSE_EXPIRY_NOTIFICATION", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
		  boolean deleteResult = true;
		  if (scheduler.checkExists(jobKey)) {
			  deleteResult = scheduler.deleteJob(jobKey);
		  }
		  if (deleteResult) {
			  Map jobParamsMap = new HashMap<>();
			  jobParamsMap.put("jobName", "LICENSE_EXPIRY_NOTIFICATION");
			  jobParamsMap.put("objectTypeId", AMMObjectTypes.AMM_LICENSE_ID);
			  jobParamsMap.put("period", "once");
			  jobParamsMap.put("scheduleSnooze", "true");
			  // Snooze days and the reminder window are read from application preferences at every
			  // call, so changing those preferences takes effect the next time this method runs.
			  jobParamsMap.put("snoozeDays", DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
			  int reminderDays = ApplicationUtil.parseInt(DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
			  Calendar targetDate = Authorizer.getEvaluationEndDate();
			  int daysLeft = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), targetDate);
			  // The reminder is set reminderDays before the end date, but when the window is
			  // longer than the days left it is moved back only daysLeft-1 days. With 10 days left
			  // and a 30-day setting the date moves back 9 days, one day from now; with 10 days
			  // left and a 7-day setting it lands 7 days before the end, three days from now. Days
			  // are counted by ApplicationUtil.getDaysBetweenCalendars.
			  if (daysLeft > 0) {
				  // The add below works on a copy, leaving the Calendar returned by Authorizer
				  // untouched.
				  targetDate = (Calendar) targetDate.clone();
				  targetDate.add(Calendar.DAY_OF_YEAR, -(reminderDays > daysLeft ? daysLeft - 1 : reminderDays));
				  SimpleDateFormat stddt = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
				  // The date is formatted with DateFormatUtil's Java pattern and handed to
				  // DataProfileJobScheduler together with the once period and snooze settings.
				  jobParamsMap.put("scheduledDateTime", stddt.format(targetDate.getTime()));
				  new DataProfileJobScheduler().schedule(jobParamsMap);
			  }
		  }
	  } catch (SchedulerException e) {
            logger.error("Exception Occured in scheduleLicenseExpiryNotifierJob method " + e.getMessage(), e);
            return false;
	  }
      return true;
  }

  /**
   * Moves, removes or recreates the licence expiry reminder. With externalSnoozeDays given, the
   * parameter map saved in the existing job replaces the argument and both snoozeDays and duration
   * are set to that value; without it, the caller's map is used and an availableAlarms of "-1"
   * deletes the job. Otherwise the trigger named by jobName and jobGroupName is rebuilt to fire
   * duration days before the evaluation end date, or, when that trigger does not exist,
   * scheduleLicenseExpiryNotifierJob creates a fresh job. Only a SchedulerException returns false.
   */
  public boolean reScheduleLicenseExpiryNotifierJob(Map<String, String>  jobParamsMap, String externalSnoozeDays) {
	try {
	  Scheduler scheduler = SchedulerHolder.scheduler;
	  JobKey jobKey = new JobKey("LICENSE_EXPIRY_NOTIFICATION", "AMM_LICENSE");
	  JobDetail jobDetail = null;
	  JobDataMap jobDataMap = null;
	  Trigger triggerTemp = null;
	  TriggerKey triggerKey = null;
	  TriggerBuilder triggerBuilder = null;
	  if (Objects.nonNull(externalSnoozeDays)) {
		  JobDetail scheduled = scheduler.getJobDetail(jobKey);
		  // no reminder is scheduled (none is without a licence): nothing to move
		  if (scheduled == null) {
			  return false;
		  }
		  // The snooze value also becomes the duration, so the trigger built below fires that many
		  // days before the end date; "3" places the reminder three days before it.
		  jobParamsMap = (Map) scheduled.getJobDataMap().get("jobConfigParmsMap");
		  jobParamsMap.put("snoozeDays", externalSnoozeDays);
		  jobParamsMap.put("duration", externalSnoozeDays);
	  }
	  // The delete branch is only taken when no external snooze was given, so a snooze request
	  // always keeps the job.
	  String availableAlarms = jobParamsMap.get("availableAlarms");
	  if (Objects.isNull(externalSnoozeDays) && availableAlarms != null && "-1".equals(availableAlarms)) {
		  scheduler.deleteJob(jobKey);
		  return true;
	  } else {
		  // The trigger is looked up by the jobName and jobGroupName entries of the parameter map,
		  // not by the job key above.
		  triggerKey = new TriggerKey(jobParamsMap.get("jobName"), jobParamsMap.get("jobGroupName"));
		  triggerTemp = scheduler.getTrigger(triggerKey);
		  if (!Objects.isNull(triggerTemp)) {
			  triggerBuilder = triggerTemp.getTriggerBuilder();
			  jobDetail = scheduler.getJobDetail(jobKey);
			  jobDataMap = jobDetail.getJobDataMap();
			  Calendar targetDate = Authorizer.getEvaluationEndDate();
			  targetDate = (Calendar) targetDate.clone();
			  // The duration is parsed and subtracted from a copy of the end date; a duration of
			  // "5" gives a moment five days earlier, formatted as "MM-dd-yyyy HH:mm" and later
			  // parsed back with the same pattern for startAt.
			  targetDate.add(Calendar.DAY_OF_YEAR, -ApplicationUtil.parseInt(jobParamsMap.get("duration")));
			  SimpleDateFormat stddt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			  String scheduledDateTime = stddt.format(targetDate.getTime());
			  jobParamsMap.put("scheduledDateTime", scheduledDateTime);
			  // Period, date and snooze setting, plus the whole parameter map under
			  // "jobConfigParmsMap", are written into the job data before addJob(..., true)
			  // replaces the stored job, so a later snooze call reads these values back.
			  jobDataMap.put("period", jobParamsMap.get("period"));
			  jobDataMap.put("scheduledDateTime", scheduledDateTime);
			  jobDataMap.put("scheduleSnooze", jobParamsMap.get("scheduleSnooze"));
			  jobDataMap.put("jobConfigParmsMap", jobParamsMap);
			  scheduler.addJob(jobDetail, true);
			  Date dateObj = ApplicationUtil.getDuration(jobParamsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");
			  // When the date text cannot be turned back into a Date, the job data is still
			  // replaced but the old trigger stays in place and the method returns true.
			  if (dateObj != null) {
				  // The new trigger keeps the old trigger's builder settings and key, gets a cron
				  // schedule built from period, date, Repeat, intervalType and intervalValue, and
				  // starts at the computed date; rescheduleJob swaps it in under the old key.
				  Trigger newTrigger = triggerBuilder.withIdentity(triggerKey).withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobParamsMap.get("period"), jobParamsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm", jobParamsMap.get("Repeat"), jobParamsMap.get("intervalType"), jobParamsMap.get("intervalValue")))).startAt(dateObj).build();
				  scheduler.rescheduleJob(triggerTemp.getKey(), newTrigger);
			  }
			  return true;
		  } else {
			  return scheduleLicenseExpiryNotifierJob();
		  }
	  }
  } catch (SchedulerException e) {
      logger.error("Exception Occured in reScheduleLicenseExpiryNotifierJob method " + e.getMessage(), e);
      return false;
	}
  }

  /**
   * Loads the licence just as uploadLicense does but without rescheduling the reminder, refreshing
   * the repository or publishing the update event; errors are logged and give false.
   */
  public boolean renewLicense(String licenseString) {
    try {
      return Authorizer.loadAuthorization(licenseString, true);
    } catch (Exception e) {
      logger.error("Exception Occured in renewLicense method", e);
    }
    return false;

  }

  /**
   * Returns Authorizer's own result for logging out and invalidating every session.
   */
  public boolean invalidateAllSessions() {
    return Authorizer.logoutAndInvalidateAllSessions();
  }

  /**
   * Reads the static Authorizer.LAST_AUTHENTICATION_ERROR field as it stands at call time; being
   * static, it is shared by all callers.
   */
  public String getAuthenticationLastError() {
    return Authorizer.LAST_AUTHENTICATION_ERROR;
  }

  /**
   * Stores the user's column order through the service; failures are only logged.
   */
  public void setColumnOrderingPreference(String loginUser, String preference) {
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      subjectMappingService.setColumnOrder(loginUser, preference);
    } catch (Exception e) {
      logger.error(
        "Exception Occured in setColumnOrderingPreference method,for loginUser:" + ApplicationUtil.replaceCLRFString(loginUser), e);
    }
  }

  /**
   * Returns "" when the service throws, but passes a null from the service through unchanged.
   */
  public String getColumnOrderingPreference(String loginUser) {
    String colOrder = "";
    try {
      SubjectMappingService subjectMappingService = new SubjectMappingService();
      colOrder = subjectMappingService.getColumnOrder(loginUser);
    } catch (Exception e) {
      logger.error(
    		  "Exception Occured in getColumnOrderingPreference method,for loginUser:" + ApplicationUtil.replaceCLRFString(loginUser), e);
    }
    return colOrder;
  }

  /**
   * Returns the DAO's combined value for several preference names, built with the given delimiters
   * and affixes.
   */
  public String getUserMultiPreferences(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter){
	  	DatabaseUtilDAO dao = new DatabaseUtilDAO();
	  	return dao.getUserMultiPreference(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
  }

  /**
   * Writes several preferences at once through DatabaseUtilDAO, using the same delimiter and affix
   * arguments as the getter.
   */
  public void setUserMultiPreferences(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter){
	  	DatabaseUtilDAO dao = new DatabaseUtilDAO();
	  	dao.setUserMultiPreference(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
  }

  /**
   * Static lookup of one user preference by name; getExcludeCommonRows and other readers in this
   * class go through it or the same DAO call.
   */
  public static String getUserPreference(String userId, String prefName) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getUserPreference(userId, prefName);
  }

  /**
   * Returns the DAO's row and column preference for the user and name.
   */
  public String getRowColumnPreference(String userId, String prefName) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getRowColumnPreference(userId, prefName);
  }

  /**
   * Clears every stored font format preference for the key through the DAO.
   */
  public void clearAllFontFormatPreference(String userPrefKey) {
	  DatabaseUtilDAO dao = new DatabaseUtilDAO();
	  dao.clearAllFontFormatPreference(userPrefKey);
  }

  /**
   * Clears the font format preference only for the given mapping specification ids.
   */
  public void clearFontFormatPreference(String userPrefKey, String msIds) {
	  DatabaseUtilDAO dao = new DatabaseUtilDAO();
	  dao.clearFontFormatPreference(userPrefKey, msIds);
  }

  /**
   * Inserts or updates one user preference; setExcludeCommonRows relies on it.
   */
  public static void setUserPreference(String userId, String prefName, String prefVal) {
	    DatabaseUtilDAO dao = new DatabaseUtilDAO();
	    dao.insertORUpdateUserPreference(userId, prefName, prefVal);
	  }

  /**
   * Returns the DAO's count for clearing target details of the given mapping sequence ids.
   */
  public int clearMappingTargetDetails(List lMapSeqIds) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.clearMappingTargetDetails(lMapSeqIds);
  }

  /**
   * Source-side counterpart of clearMappingTargetDetails.
   */
  public int clearMappingSourceDetails(List lMapSeqIds) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.clearMappingSourceDetails(lMapSeqIds);
  }

  /**
   * Clears both sides in one DAO call and returns its count.
   */
  public int clearMappingSourceNTargetDetails(List lMapSeqIds) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.clearMappingSourceNTargetDetails(lMapSeqIds);
  }

  public String getMappingGridHeader(String userId, String fieldIds) {
    return "";
  }

  /**
   * Resets the user's column ordering through DatabaseUtilDAO.
   */
  public void resetColumnOrdering(String user_id) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    dao.resetColumnOrdering(user_id);
  }

  /**
   * Rewrites the user's header order so that hidden columns become visible again, after the DAO
   * resets visibility. Each comma-separated entry is "column:number"; a 0 becomes 100, except for
   * the "-" column, which stays 0, and other values are kept. For example "A:0,-:0,B:1" is stored
   * back as "A:100,-:0,B:1". An entry without a colon or with a non-numeric value throws out of
   * the method.
   */
  public void resetColumnVisibility(String user_id) {
    String colOrder = getColPreference("HEADER_ORDER_PREFERENCE_" + user_id);
    String column = "";
    List<String> colPref = new ArrayList<>();
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    SmartTokenizer st;
    if (colOrder != null) {
      st = new SmartTokenizer(colOrder, ",");
      while (st.hasMoreTokens()) {
        String columnEntry = st.nextToken();
        column = columnEntry.split(":")[0];
        String value = columnEntry.split(":")[1];
        int visible = Integer.parseInt(value);
        if (visible == 0) {
          if ("-".equals(column)) {
            colPref.add(column + ":" + 0);
          } else {
            colPref.add(column + ":" + 100);
          }
        } else {
          colPref.add(column + ":" + value);
        }
      }
    }
    // The DAO reset runs before the rebuilt list is stored, so the stored header order is the last
    // write; with no stored order the reset still runs and an empty list is saved.
    dao.resetColumnVisibility(user_id);
    setColPreference(colPref, "HEADER_ORDER_PREFERENCE_" + user_id);
  }

  /**
   * Returns CategoryHelper's result for deleting the category.
   */
  public boolean deleteCategory(String category_id) {
    CategoryHelper categoryHelper = new CategoryHelper();
    return categoryHelper.deleteCategory(category_id);
  }

  /**
   * Deletes the codeset within its category through CategoryHelper.
   */
  public boolean deleteCodeset(String codeSetId, String catId) {
    CategoryHelper categoryHelper = new CategoryHelper();
    return categoryHelper.deleteCodeset(codeSetId, catId);
  }

  /**
   * Builds a code value row from the data text through CodeValueCreator.createCodeValueRow and
   * returns its result.
   */
  public static String insertCodeValueRow(String data, String codeId) {
    CodeValueCreator codeValueCreatorDao = new CodeValueCreator();
    return codeValueCreatorDao.createCodeValueRow(data);
  }

  /**
   * Creates a code value from the data text and returns CodeValueCreator's result.
   */
  public static String insertCodeValue(String data) {
    CodeValueCreator codeValueCreatorDao = new CodeValueCreator();
    return codeValueCreatorDao.createCodeValue(data);
  }

  /**
   * Lists the codesets under a category tree node. The node id is colon-separated: part 0 is the
   * category id, part 1 is skipped, part 2 a subcategory id, part 3 an id, part 4 is skipped. Only
   * a node with no subcategory and no id queries CSM_CODESET; for example "4:x" lists the codesets
   * of category 4, while "4:x:7" returns an empty list. SQL errors are logged and the rows read so
   * far are returned.
   */
  public List getChildrenForCSMTreeNode(String systemEnvID, String loginUser) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List<String> csmList = new ArrayList<>();
    String subCategoryId = null, id = null, categoryId = null;
    SmartTokenizer st = new SmartTokenizer(systemEnvID, ":");
    int index = 0;
    while (st.hasMoreTokens()) {
      switch (index) {
        case 0:
          categoryId = st.nextToken();
          break;
        case 1:
          st.nextToken();
          break;
        case 2:
          subCategoryId = st.nextToken();
          break;
        case 3:
          id = st.nextToken();
          break;
        case 4:
          st.nextToken();
          break;
        default:
          break;
      }
      index++;
    }
    try {
      conn = ADSConnectionPool.getConnection();
      // The early return still passes through the finally block, so the connection taken above is
      // released.
      if (subCategoryId == null && id == null) {
        // categoryId must be numeric; NumberFormatException is not an SQLException and leaves the
        // method after the connection is released.
        int categoryIdInt = Integer.parseInt(categoryId);
        StringBuilder query = new StringBuilder();
        query.append("SELECT CODESET_ID, CODESET_NAME FROM CSM_CODESET WHERE CATEGORY_ID = ?");
        pstmt = conn.prepareStatement(query.toString());
        pstmt.setInt(1, categoryIdInt);
        rs = pstmt.executeQuery();
        while (rs.next()) {
          // Entries are "CODESET_ID$CODESET_NAME", for example "15$Gender".
          csmList.add(rs.getString("CODESET_ID") + "$" + rs.getString("CODESET_NAME"));
        }
      } else {
        return csmList;
      }
    } catch (SQLException e) {
      logger.error("Exception Occured in getChildrenForCSMTreeNode method", e);
    } finally {
      ADSConnectionPool.release(rs, pstmt, conn);
    }
    return csmList;
  }



  /**
   * Returns the category header "id:name" first, followed by one "codesetId~codesetName~" entry
   * per codeset, so the list always has at least one element.
   */
  public static List getAllCodesets(String categoryId, String categoryName) {
    CodesetHelper CodesetHelper = new CodesetHelper();
    List<CodesetVo> codesetList = CodesetHelper.getAllCodesets(categoryId, "codesFlag");
    List<String> newCodeList = new ArrayList<>(codesetList.size() + 1);
    newCodeList.add(categoryId + ":" + categoryName);
    for (CodesetVo codesetVo : codesetList) {
      newCodeList.add(codesetVo.getCodesetId() + "~" + codesetVo.getCodesetName() + "~");
    }
    return newCodeList;
  }


  /**
   * Returns one header plus one tilde-joined entry per code in the codeset; the header
   * "categoryId:categoryName:codesetId:codesetName:" is added only when the codeset has codes, so
   * an empty codeset gives an empty list.
   */
  public static List loadAllCodes(String categoryId, String categoryName, String codesetId, String codesetName) {
    CodeHelper codeHelper = new CodeHelper();
    List<CodeVo> codeList = codeHelper.getAllCodes(codesetId);
    int sz = codeList.size() + 1;
    List<String> newCodeList = new ArrayList<>(sz);
    if (codeList.size() > 0) {
      newCodeList.add(categoryId + ":" + categoryName + ":" + codesetId + ":" + codesetName + ":");
    }
    for (CodeVo codeVo : codeList) {
      String systemName = "";
      // Three cases set the system columns. When env name and system name are both "" and the
      // system id is "" or "0", systemDetails is a single space and the shown name stays ""; when
      // only the env name is blank, the system name is shown and systemDetails is "name`id";
      // otherwise the env name is shown and systemDetails is "name`env`id", so system "CRM", env
      // "DEV" and id "7" show "DEV" with details "CRM`DEV`7".
      String systemDetails;
      // Here checking the system name and environment combination..
      if (("".equals(codeVo.getSystemEnvName()) && "".equals(codeVo.getSystemName()) && "".equals(codeVo.getSystemId()))
        || ("".equals(codeVo.getSystemEnvName()) && "".equals(codeVo.getSystemName()) && "0"
        .equals(codeVo.getSystemId()))) {
        systemDetails = " ";
      } else if (StringUtils.isBlank(codeVo.getSystemEnvName())) {
        systemName = codeVo.getSystemName();
        systemDetails = codeVo.getSystemName() + "`" + codeVo.getSystemId();
      } else {
        systemName = codeVo.getSystemEnvName();
        systemDetails = codeVo.getSystemName() + "`" + codeVo.getSystemEnvName() + "`" + codeVo.getSystemId();
      }
      // Fields are joined by tildes and the system details follow a backtick after the codeset id,
      // for example "101~M~Male~desc~DEV~Gender~Demo~15`CRM`DEV`7".
      newCodeList.add(codeVo.getCodeId() + "~" + codeVo.getCodeName() + "~" + codeVo.getCodeValue() + "~"
        + codeVo.getDescription() + "~" + systemName + "~" + codesetName + "~" + categoryName + "~" + codesetId
        + "`" + systemDetails);
    }
    return newCodeList;
  }


  /**
   * Passes the parallel id and flag lists to CodesetMapHelper; position i of each list describes
   * the same mapping.
   */
  public static boolean saveCodesetMappings(List<Integer> sourceCodeIds,
                                            List<Integer> targetCodeIds, List<Integer> seqIds, List<Integer> actifFlags,
                                            String mapId) {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.saveCodesetMappings(sourceCodeIds, targetCodeIds, seqIds, actifFlags,
      mapId);
  }

  /**
   * Update counterpart of saveCodesetMappings, with the same parallel-list layout.
   */
  public static boolean updateCodesetMappings(List<Integer> sourceCodeIds,
                                              List<Integer> targetCodeIds, List<Integer> seqIds, List<Integer> actifFlags, String mapId) {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.updateCodesetMappings(sourceCodeIds, targetCodeIds, seqIds, actifFlags,
      mapId);
  }

  /**
   * Turns each codeset mapping spec into a 20-column string row. Column 0 is a 1-based row number,
   * columns 1 to 6 describe the source (system, category, codeset, description, value, code id),
   * columns 7 to 12 the target in reverse order (code id, value, description, codeset, category,
   * system), then publish flag, delete flag, sequence id and the four audit fields.
   * validateMappingSpecifications depends on column 7 holding the target code id.
   */
  public static List<List<String>> getAllMappingSpecifications(String mapid) {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    List<CodesetMappingSpecVo> codesetMappingSpecificationsList = codesetMapHelper.getMappingSpecifications(mapid);
    List<List<String>> collectionsList = new ArrayList<>(codesetMappingSpecificationsList.size());
    int rows = 1;
    for (int i = 0; i < codesetMappingSpecificationsList.size(); i++) {
      List<String> mappingSpecificationList = new ArrayList<>();
      CodesetMappingSpecVo codesetMappingSpecVo = codesetMappingSpecificationsList.get(i);
      mappingSpecificationList.add(0, rows + "");
      mappingSpecificationList.add(1, codesetMappingSpecVo.getSourceSystem());
      mappingSpecificationList.add(2, codesetMappingSpecVo.getSourceCategory());
      mappingSpecificationList.add(3, codesetMappingSpecVo.getSourceCodeset());
      // Line breaks in descriptions are turned into spaces so that each row's text stays on one
      // line; the target description at column 9 gets the same treatment.
      mappingSpecificationList.add(4, codesetMappingSpecVo.getSourceCodeDesc().replaceAll("[\n\r]", " "));
      mappingSpecificationList.add(5, codesetMappingSpecVo.getSourceCodeValue());
      mappingSpecificationList.add(6, codesetMappingSpecVo.getSourceCodeId());
      mappingSpecificationList.add(7, codesetMappingSpecVo.getTargetCodeId());
      mappingSpecificationList.add(8, codesetMappingSpecVo.getTargetCodeValue());
      mappingSpecificationList.add(9, codesetMappingSpecVo.getTargetCodeDesc().replaceAll("[\n\r]", " "));
      mappingSpecificationList.add(10, codesetMappingSpecVo.getTargetCodeset());
      mappingSpecificationList.add(11, codesetMappingSpecVo.getTargetCategory());
      mappingSpecificationList.add(12, codesetMappingSpecVo.getTargetSystem());
      mappingSpecificationList.add(13, codesetMappingSpecVo.getPublishFlag());
      mappingSpecificationList.add(14, codesetMappingSpecVo.getDeleteFlag());
      mappingSpecificationList.add(15, codesetMappingSpecVo.getSeqId());
	  mappingSpecificationList.add(16, codesetMappingSpecVo.getCreatedBy());	
	  mappingSpecificationList.add(17, codesetMappingSpecVo.getCreatedDate());	
	  mappingSpecificationList.add(18, codesetMappingSpecVo.getModifiedBy());	
      	mappingSpecificationList.add(19, codesetMappingSpecVo.getModifiedDate());
      collectionsList.add(mappingSpecificationList);
      rows++;
    }
    return collectionsList;
  }

  /**
   * Returns the highest sequence id CodesetMapHelper reports for codeset mapping specs.
   */
  public static int getMaxSeqIdForCodesetMapSpecification() {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.getMaxSeqId();
  }

  /**
   * Returns the usage checker's delete result, or false when it throws.
   */
  public static boolean deleteCodesetMappingSpec(List<Integer> seqIds) {
    try {
      CodeMappingUsageChecker codeMappingUsageCheckerDao = new CodeMappingUsageChecker();
      return codeMappingUsageCheckerDao.deleteCodesetMappingSpecs(seqIds);
    } catch (Exception e) {
      logger.error("Exception Occured in deleteCodesetMappingSpec method", e);
    }
    return false;
  }

  public static List<List<String>> getAllMappingSpecDetails() {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.getAllMappingSpecDetails();
  }

  /**
   * Forwards to CodesetMapHelper.deleteCodesetMap, which takes the login user before the version
   * to delete.
   */
  public boolean deleteCodesetMap(String codesetMap_id, String categoryId, String versionTobeDeleted, String loginUser) {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.deleteCodesetMap(codesetMap_id, categoryId, loginUser, versionTobeDeleted);
  }

  /**
   * Returns the version list for the codeset map through CodesetMapHelper.getMapVersions.
   */
  public List<String> getCodesetMapVersions(String mapId) {
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    return codesetMapHelper.getMapVersions(mapId);
  }

  /**
   * Reads the map's status with a stored query and, only when it is "Active" (case-insensitive),
   * returns status, name, description, the escaped version label and the next version number, in
   * that order. A non-active or missing map gives an empty list, while any exception, including a
   * non-numeric mappingId, is logged and gives null.
   */
  public List getCodesetMapStatus(String mappingId, int categoryId) {
    int mapseqid = Integer.parseInt(mappingId);
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    String mapstatus = null;
    List<String> csmList = new ArrayList<>();
    try {
      conn = ADSConnectionPool.getConnection();
      pstmt =
        SqlQueryLoader
          .prepareStatement(
            conn,
            "com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid");
      pstmt.setInt(1, mapseqid);
      rs = pstmt.executeQuery();
      // When several rows come back, the last one's status wins; no rows leave mapstatus null,
      // which fails the Active test.
      while (rs.next()) {
        mapstatus = rs.getString("CSM_MAP_STATUS");
      }

      if ("Active".equalsIgnoreCase(mapstatus)) {
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CodesetMapVO codesetMappingVo = codesetMapHelper.getCodesetMap(mappingId, categoryId);
        String mapname = codesetMappingVo.getMapName();
        String publishflag = codesetMappingVo.getMapVersion();
        String mapdes = codesetMappingVo.getDescription();
        String labelChange = codesetMappingVo.getVersionLabel();
        String escapedVersionLabel = ApplicationUtil.escapeCharsInDTHMLGridHash(labelChange);
        // The next version is the stored one plus 0.01, rounded with a scale of 100^2 = 10000,
        // which is four decimal places. "1.00" becomes 1.01 and prints as "1.01", while "1.09"
        // becomes 1.1 and prints as "1.1", because converting a double to text drops trailing
        // zeros.
        double version = Double.parseDouble(publishflag);
        version = version + .01;
        short nbOfDigits = 2;
        double scale = Math.pow(100, nbOfDigits);
        version = Math.round(version * scale) / scale;
        publishflag = version + "";
        csmList.add(mapstatus);
        csmList.add(mapname);
        csmList.add(mapdes);
        csmList.add(escapedVersionLabel);
        csmList.add(publishflag);
      }

    } catch (Exception e) {
      logger.error("Exception Occured in getCodesetMapStatus method,for mapId:" + mappingId, e);
      return null;
    } finally {
      ADSConnectionPool.release(rs, pstmt, conn);
    }
    return csmList;
  }

  /**
   * Reports whether a code is used in codeset mapping specs and whether it duplicates another
   * code. "spec" is appended once for each listed id equal to codeId ignoring case, and
   * ":duplicate" or ":" is added after it, so the results include "", "spec:", ":duplicate" and
   * "spec:duplicate".
   */
  public static String checkInSpecification(String codeId, String codesetId, String environment, String codeValue) {
    StringBuilder specUsage = new StringBuilder();
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    List<String> codeIdListInCodeMappingSpec = codesetMapHelper.getCodeIdsInMappingSpecs();
    String[] systemandEnv = environment.split(":");
    String sourceSystemName = environment;
    // "SYS:ENV" becomes "SYS::ENV" before the duplicate check; any other shape is passed on
    // unchanged.
    if (systemandEnv.length == 2) {
      sourceSystemName = systemandEnv[0] + "::" + systemandEnv[1];
    }
    for (String codeIdinMappingSpec : codeIdListInCodeMappingSpec) {
      if (codeId.equalsIgnoreCase(codeIdinMappingSpec)) {
        specUsage.append("spec");
      }
    }
    String checkSpec = specUsage.toString();
    boolean duplicateFlag = isDuplicateCode(codeValue, sourceSystemName, codesetId, codeId);
    if (duplicateFlag == true) {
      checkSpec = checkSpec + ":" + "duplicate";
    } else if (StringUtils.isNotBlank(checkSpec)) {
      checkSpec = checkSpec + ":";
    }
    return checkSpec;
  }

  /**
   * Stores the permission as a user preference under the given name.
   */
  public void setMappingGridExtBoxPermission(String userId, String permName, String perValue) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    dao.insertORUpdateUserPreference(userId, permName, perValue);
  }


  /**
   * Returns the user's full ApplicationSettingsVO; getFlexFieldsPermission and
   * getVersionPermission make the same DAO call.
   */
  public static ApplicationSettingsVO getChangeLogPermission(String loginUser) {    
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getApplicationSettings(loginUser);
  }

  public static ApplicationSettingsVO getFlexFieldsPermission(String loginUser) {    
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getApplicationSettings(loginUser);
  }


  /**
   * Reads the permission back as a plain user preference, the same store
   * setMappingGridExtBoxPermission writes.
   */
  public static String getMappingGridExtBoxPermission(String userId, String permName) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getUserPreference(userId, permName);
  }

  public static ApplicationSettingsVO getVersionPermission(String loginUser) {
    
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    return dao.getApplicationSettings(loginUser);
  }

  /**
   * Writes a version preference through DatabaseUtilDAO.insertORUpdateVersionPreference.
   */
  public void setVersionPermission(String userName, String versionTypeName, String versionValue) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    dao.insertORUpdateVersionPreference(userName, versionTypeName, versionValue);
  }

  /**
   * Stores the export permission as an ordinary user preference.
   */
  public static void setExportExcelPermission(String userName, String permName, String permValue) {
    DatabaseUtilDAO dao = new DatabaseUtilDAO();
    dao.insertORUpdateUserPreference(userName, permName, permValue);
  }
  
  /**
   * Stores the boolean as the text "true" or "false" under COMPARETO_EXCLUDE_COMMON_ROWS, which
   * getExcludeCommonRows reads back.
   */
  public static void setExcludeCommonRows(String userName, boolean prefValue) {
    setUserPreference(userName, "COMPARETO_EXCLUDE_COMMON_ROWS", prefValue+"");
  }

  public String getExcludeCommonRows(String userName) {
    return getUserPreference(userName, "COMPARETO_EXCLUDE_COMMON_ROWS");
  }

  /**
   * Adds the change log text for the map through MappingHelper.
   */
  public static void setMapChangeLog(String changeLog, String mapId, String loginUser) {
	  MappingHelper mappingHelper = new MappingHelper();
	  mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
  }
  /**
   * Returns MappingHelper's change log entries for the map and user.
   */
  public List getMapChangeLogList(String mapId, String loginUser) {
	 MappingHelper mappingHelper = new MappingHelper();
	 return mappingHelper.getMapChangeLogList(mapId, loginUser);
  }
  /**
   * Passes old and new text with the change log id so that MappingHelper can update that one
   * entry.
   */
  public void updateMapChangeLog(String oldChangeLog, String newChangeLog, String changeLogId, String mapId, String loginUser) {
    MappingHelper mappingHelper = new MappingHelper();
    mappingHelper.updateMapChangeLog(oldChangeLog, newChangeLog, changeLogId, mapId, loginUser);
  }

  /**
   * A category counts as deletable only when CodesetHelper returns no codesets for it in
   * "validation" mode.
   */
  public static boolean isCategoryEligibleForDelete(String categoryId) {
	CodesetHelper csHelper = new CodesetHelper();
	List codesets = csHelper.getAllCodesets(categoryId, "validation");
	if(codesets.size()>0)
		return false;
	else
		return true;	
  }

  /**
   * Returns true as soon as any code of the codeset has an id equal, ignoring case, to one used in
   * a codeset mapping spec, and false when none is used or the codeset has no codes.
   */
  public static boolean isCodesetEligibleForDeletion(String codesetId) {
    CodeHelper cHelper = new CodeHelper();
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    List<String> csmList = codesetMapHelper.getCodeIdsInMappingSpecs();
    List codesList = cHelper.getAllCodes(codesetId);
    for (Object obj : codesList) {
      CodeVo code = (CodeVo)obj;
      for(String codeId : csmList){
    	  if(code.getCodeId().equalsIgnoreCase(codeId)){
    		  return true; 
    	  }
      }
    }
    return false;
   }


  /**
   * Returns the codeset maps that CodesetMapHelper finds for the code.
   */
  public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeid) {
	  CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	return codesetMapHelper.getAssociatedMaps(codeid);
  }

  /**
   * Returns "mapId$mapName" for each codeset map.
   */
  public static List getAllMaps() {
	  CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	  List<CodesetMapVO> nameList = codesetMapHelper.getAllMaps();
	  List<String> newNamesList = new ArrayList<>(nameList.size());
	  for (Object item : nameList) {
		  CodesetMapVO vo = (CodesetMapVO)item;
		  newNamesList.add(vo.getMapId() + "$" + vo.getMapName());
	  }
	return newNamesList;
  }

  /**
   * Returns the pseudo-code stored for the transformation name, as found by MappingHelper.
   */
  public static String getPsudoCodeByTransName(String transName) {
    MappingHelper mappingHelper = new MappingHelper();
	return mappingHelper.getPseudoCodeByTransName(transName);
  }

  /**
   * Returns the intended-use description stored for the transformation name.
   */
  public static String getIntededDescByTransName(String transName) {
	MappingHelper mappingHelper = new MappingHelper();
	return mappingHelper.getIntendedDescByTransName(transName);
  }

  /**
   * Returns CodesetHelper's detail text for the codeset.
   */
  public static String getCodesetDetails(String codesetId) {
    CodesetHelper codesetHelper = new CodesetHelper();
    return codesetHelper.getCodesetDetails(codesetId);
  }

  /**
   * Creates a top-level category, with parent id "0", using the login user as creator and last
   * modifier and "" for a null description. Returns the new id from the request status on success,
   * otherwise "".
   */
  public static String saveCategoryDetails(String categoryName, String categoryDesc, String loginUser) {
    CategoryVo categoryVo = new CategoryVo();
    categoryVo.setCategoryName(categoryName);
    if(categoryDesc == null){
    	categoryVo.setDescription("");
    }else{
    	categoryVo.setDescription(categoryDesc);
    }
    categoryVo.setCreateBy(loginUser);
    categoryVo.setLastModifiedBy(loginUser);
    categoryVo.setParentCategoryId("0");
    CategoryHelper categoryHelper = new CategoryHelper();
    RequestStatus status = categoryHelper.addCategory(categoryVo);
    if (status.isRequestSuccess()) {
      return status.getId();
    }
	return "";
  }

  /**
   * Creates a codeset under the given category with the same null-description and audit handling
   * as saveCategoryDetails; returns the new id or "".
   */
  public static String saveCodesetDetails(String codesetName, String codesetDesc, String loginUser, String categoryId) {
    CodesetVo codesetVo = new CodesetVo();
    codesetVo.setCodesetName(codesetName);
    if(codesetDesc == null){
    	codesetVo.setDescription("");
    }else{
    	codesetVo.setDescription(codesetDesc);
    }
    codesetVo.setCreateBy(loginUser);
    codesetVo.setLastModifiedBy(loginUser);
    CodesetHelper codesetHelper = new CodesetHelper();
    RequestStatus status = codesetHelper.addCodeset(codesetVo, categoryId);
    if (status.isRequestSuccess()) {
      return status.getId();
    }
	return "";
  }

  /**
   * Unlike saveCategoryDetails, a null description is passed through, and the login user is set as
   * creator as well as modifier.
   */
  public static boolean editCategoryDetails(String categoryId, String categoryName, String categoryDesc, String loginUser) {
    CategoryVo categoryVo = new CategoryVo();
    CategoryHelper categoryHelper = new CategoryHelper();
    categoryVo.setCategoryId(categoryId);
    categoryVo.setCategoryName(categoryName);
    categoryVo.setDescription(categoryDesc);
    categoryVo.setCreateBy(loginUser);
    categoryVo.setLastModifiedBy(loginUser);
    return categoryHelper.editCategory(categoryVo);
  }

  /**
   * Returns the helper's RequestStatus as is, so the caller reads success and messages itself.
   */
  public static RequestStatus editCodesetDetails(String codesetId, String codesetName, String codesetDesc, String loginUser) {
    CodesetVo codesetVo = new CodesetVo();
    codesetVo.setCodesetId(codesetId);
    codesetVo.setCodesetName(codesetName);
    codesetVo.setDescription(codesetDesc);
    codesetVo.setCreateBy(loginUser);
    codesetVo.setLastModifiedBy(loginUser);
    CodesetHelper codesetHelper = new CodesetHelper();
    return codesetHelper.editCodeset(codesetVo);
  }

  /**
   * Returns the next key IDGenerator issues under "Code".
   */
  public static long getNextCodeId() {
	IDGenerator idGen = IDGenerator.getInstance();
    return idGen.getNextKey("Code");
  }

  /**
   * Checks a category name against all parent and subcategories, trimmed and ignoring case, after
   * ApplicationUtil.replaceBackslashandDoubleQuotes is applied to each stored name. In "show" mode
   * any match fails; in "edit" mode a match fails only when it is not also the old name, so
   * renaming "Demo" to "demo" passes. Any other mode returns true.
   */
  public static boolean validateCategory(String categoryName, String mode, String oldName) {
    CategoryHelper categoryHelper = new CategoryHelper();
    boolean flag = true;
    List<CategoryVo> categories= categoryHelper.getParentAndSubCategories();
    if ("show".equalsIgnoreCase(mode)) {
      for (Object obj : categories) {
        CategoryVo categoryVo = (CategoryVo)obj;
        String name = ApplicationUtil.replaceBackslashandDoubleQuotes(categoryVo.getCategoryName());
        if (categoryName.trim().equalsIgnoreCase(name.trim())) {
          flag = false;
        }
      }
    } else if ("edit".equalsIgnoreCase(mode)) {
      for (Object obj : categories) {
        CategoryVo categoryVo = (CategoryVo)obj;
        String name = ApplicationUtil.replaceBackslashandDoubleQuotes(categoryVo.getCategoryName());
        if(categoryName.trim().equalsIgnoreCase(name.trim()) && !oldName.trim().equalsIgnoreCase(name.trim())){
         flag=false;
        }
      }
    }
    return flag;
  }

  /**
   * Same rule as validateCategory for codesets within one category, but names are trimmed and
   * upper-cased with null treated as "", and the first conflict returns false at once.
   */
  public static boolean validateCodeset(String newName, String categoryId, String mode, String oldName) {
    CodesetHelper codesetHelper = new CodesetHelper();
    List codesets = codesetHelper.getAllCodesets(categoryId, "validation");
    newName = (newName != null ? newName.trim().toUpperCase() : "");
    oldName = (oldName != null ? oldName.trim().toUpperCase() : "");
    if ("show".equalsIgnoreCase(mode)) {
      for (Object item : codesets) {
        CodesetVo codesetVo = (CodesetVo)item;
        String codesetName = codesetVo.getCodesetName();
        codesetName = (codesetName != null ? codesetName.trim().toUpperCase() : "");
        if (newName.equals(codesetName)) {
          return false;
        }
      }
    } else if ("edit".equalsIgnoreCase(mode)) {
      for (Object item : codesets) {
        CodesetVo codesetVo = (CodesetVo)item;
        String codesetName = codesetVo.getCodesetName();
        codesetName = (codesetName != null ? codesetName.trim().toUpperCase() : "");
        if (newName.equals(codesetName)) {
            if(!oldName.equals(codesetName)){
            return false;
            }
        }
      }
    }
    return true;
  }

  /**
   * Returns a two-element list: codesets as "id:name:category", then system environments. A system
   * is keyed "name:id"; each system adds "id::name", and each of its environments adds
   * "id:env:name", skipping duplicates. For "CRM:12" with environments DEV and QA the result holds
   * "12::CRM", "12:DEV:CRM" and "12:QA:CRM". If anything throws, the outer list is returned empty
   * or partly filled.
   */
  public static List getCodesetsAndEnvironments() {
    List<List<String>> systemAndSysEnvCodeSet = new ArrayList<>();
    try {
      List<String> systemEnvironments = new ArrayList<>();
      CodeHelper codeHelper = new CodeHelper();
      Map systemAndenviroments = codeHelper.getSystemEnvs();
      Iterator entryIterator = systemAndenviroments.entrySet().iterator();
      while (entryIterator.hasNext()) {
        Map.Entry mapEntry = (Map.Entry)entryIterator.next();
        String key = (String)mapEntry.getKey();
        String[] splitedValues = key.split(":");
        String systemName = splitedValues[0];
        String systemId = splitedValues[1];
        ArrayList value = ((ArrayList)mapEntry.getValue());
        // A system whose value list is null adds nothing at all, not even its "id::name" entry.
        if (value != null) {
          if (value.size() == 0) {
            systemEnvironments.add(systemId + "::" + systemName);
          } else {
            if (!systemEnvironments.contains(systemId + "::" + systemName)) {
              systemEnvironments.add(systemId + "::" + systemName);
            }
            for (int i = 0; i < value.size(); i++) {
              if (!systemEnvironments.contains(systemId + ":" + (String)value.get(i) + ":" + systemName)) {
                systemEnvironments.add(systemId + ":" + (String)value.get(i) + ":" + systemName);
              }
            }
          }
        }
      }
      CodesetHelper codesetHelper = new CodesetHelper();
      List<CodesetVo> codesetDetails = codesetHelper.getAllCodesets();
      List<String> codesetDetailList = new ArrayList<>(codesetDetails.size());
      for (Object item : codesetDetails) {
        CodesetVo vo = (CodesetVo)item;
        codesetDetailList.add(vo.getCodesetId() + ":" + vo.getCodesetName() + ":" + vo.getCategoryName());
      }
      systemAndSysEnvCodeSet.add(codesetDetailList);
      systemAndSysEnvCodeSet.add(systemEnvironments);
    } catch (Exception e) {
      logger.error("Exception Occured in getCodesetsAndEnvironments method", e);
    }

    return systemAndSysEnvCodeSet;

  }

  /**
   * Creates a codeset map at version "1.00" with the given source and target codesets and
   * environments; a null description becomes "" and the name is trimmed. Returns "success`" plus
   * the new id, "authfailure`message`number" when the message lacks "Created Failed", or
   * "dbfailure`message`number" when it contains it.
   */
  public static String saveCodesetMapDetails(String mapName, String mapDesc, String loginuser,
                                             String categoryId, String sourceCodeset, String sourceEnv, String targetCodeset, String targetEnv,
                                             String autoMapping) {
    CodesetMapVO codesetMapVO = new CodesetMapVO();
    codesetMapVO.setMapName(mapName.trim());
    if(mapDesc == null){
    	codesetMapVO.setDescription("");
    }else{
    	codesetMapVO.setDescription(mapDesc);
    }
    codesetMapVO.setCreateBy(loginuser);
    codesetMapVO.setMapVersion("1.00");
    codesetMapVO.setCsmSourceCodeset(sourceCodeset);
    codesetMapVO.setCsmTargetCodeset(targetCodeset);
    codesetMapVO.setCsmSourceSystemEnv(sourceEnv);
    codesetMapVO.setCsmTargetSystemEnv(targetEnv);
    codesetMapVO.setIsAutoMapped(Boolean.parseBoolean(autoMapping));
    codesetMapVO.setCategoryId(ApplicationUtil.parseInt(categoryId));
    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    RequestStatus status = codesetMapHelper.saveCodesetMap(codesetMapVO);
    if (status.isRequestSuccess()) {
      return "success`" + status.getId();
    } else if (status.getStatusMessage().indexOf("Created Failed") == -1) {
      return "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber();
    }
    return "dbfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber();
  }

  /**
   * Checks the map name against maps in the same category, trimmed and ignoring case. In "show"
   * mode any match is invalid; in "edit" mode a match is invalid only when it differs from the old
   * name. Unlike validateCodeset, the loop keeps going after a conflict.
   */
  public static boolean validateCodesetMap(String mapname, String mode, String oldName, int categoryId) {
	boolean isValid = true;
	CodesetMapHelper helper = new CodesetMapHelper();
	System.out.println("catogryId: "+categoryId);
	List<CodesetMapVO> mappingList = helper.getMapsByCategory(categoryId);
	for (CodesetMapVO codesetMappingVo : mappingList) {
		String name = codesetMappingVo.getMapName();
		System.out.println("MapName: "+name);
		 if("show".equalsIgnoreCase(mode)){
			 if (mapname.trim().equalsIgnoreCase(name.trim())) {
			  	isValid = false;
			 }
		  }else if ("edit".equalsIgnoreCase(mode)) {
		      if (mapname.trim().equalsIgnoreCase(name.trim())) {
		          if(!oldName.trim().equalsIgnoreCase(name.trim())){
		        	  isValid=false;
		                  }
		      }	
		 }
	}		
    return isValid;
	
  }

  /**
   * Returns the helper's target codes, or a new empty list when it throws.
   */
  public static List getTargetCodes(String mapid, String flag) {
	  List newTargetCodes = new ArrayList();   
	   try {
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   newTargetCodes = codesetMapHelper.getTargetCodes(mapid, flag);
	   } catch (Exception e) {
		   logger.error("Exception Occured in getTargetCodes method,for mapId:"+mapid,e);
		   return new ArrayList();
	   }
	   return newTargetCodes;
	 }

  /**
   * Returns eight values in this order: code value, description, codeset name, category name, the
   * environment name (or the system name when the environment is ""), code id, code name and
   * codeset version. Any failure gives an empty array.
   */
  public static JSONArray getTargetCodeDetais(String codeid) {
	 JSONArray codeDetails = new JSONArray();
	 try {
		 CodeHelper codeHelper = new CodeHelper();
		 CodeVo codeVO = codeHelper.getCodeDetails(codeid);
		 codeDetails.put(codeVO.getCodeValue());
		 codeDetails.put(codeVO.getDescription());
		 codeDetails.put(codeVO.getCodesetName());
		 codeDetails.put(codeVO.getCategoryName());
		 codeDetails.put(("".equalsIgnoreCase(codeVO.getSystemEnvName()) ?  codeVO.getSystemName():codeVO.getSystemEnvName()));
		 codeDetails.put(codeVO.getCodeId());
		 codeDetails.put(codeVO.getCodeName());
		 codeDetails.put(codeVO.getCodesetVersion());
         } catch (Exception e) {
           logger.error("Exception Occured in getTargetCodes method,for mapId:" +ApplicationUtil.replaceCLRFString( codeid),e);
           return new JSONArray();
         }
     	return codeDetails;
	
  }

  /**
   * With all three change lists empty this returns true without saving. When codesets or
   * environments are also given they are added first and the mappings are saved only if that
   * worked; otherwise the mappings are saved directly.
   */
  public static boolean saveCodeMappings(List<String> targetCodesList,List<String> publishFlagList,List<String> logicalDeleteList,List<String> codesetsAndEnvsList,String mapid,String loginuser) {
	  CodesetMapHelper helper = new CodesetMapHelper();
	  if(targetCodesList.isEmpty() && publishFlagList.isEmpty() && logicalDeleteList.isEmpty()){
		  return true;
	  }else if(!codesetsAndEnvsList.isEmpty()){
		  boolean flag = addCodesetsAndEnviroments(codesetsAndEnvsList, mapid);
		  return (flag ==  true? helper.saveCodeMappings(targetCodesList, publishFlagList, logicalDeleteList,loginuser, mapid) : false);
		  
	  }
	  return helper.saveCodeMappings(targetCodesList, publishFlagList, logicalDeleteList,loginuser, mapid);
  }

  /**
   * Unpublishes the code mappings of the map through CodesetMapHelper.
   */
  public static void unPublishCodeMapping(String mapid) {
	  CodesetMapHelper helper = new CodesetMapHelper();
	  helper.unpublishCodeMapping(mapid);
  }

  /**
   * Returns CodesetMapHelper.isPublished for the map within its category.
   */
  public static boolean checkPublish(String mapid, int categoryId) {
	  CodesetMapHelper helper = new CodesetMapHelper();
	return helper.isPublished(mapid, categoryId);
  }

  /**
   * Rebuilds the codeset mapping specs for one code after its system changes. sysEnvName is
   * "system:id" or "system:env:id"; with two parts the environment stays a single space. Existing
   * specs for the code are logically deleted before new ones are built from the codeset and saved
   * under the login user, so the old rows are marked deleted even if the save then fails.
   */
  public static void updateCodesetMappingSpec(String codesetId,String codeid,String sysEnvName,String loginuser) {
	  List<CodeVo> codeList = new ArrayList<>();
	  CodeVo codeVo = new CodeVo();
      String environmentName = " ";
	  String[] splitedSystemName =  sysEnvName.split(":");
	   String sysName = null;
	   String sysId=null;
       if(splitedSystemName.length == 2){
    	   sysName = splitedSystemName[0];
    	   sysId =  splitedSystemName[1];
       } else{
    	   sysName = splitedSystemName[0];
    	   environmentName = splitedSystemName[1];
    	   sysId =  splitedSystemName[2];
        }
		 codeVo.setSystemEnvName(environmentName);
		 codeVo.setSystemId(sysId);
		 codeVo.setSystemName(sysName); 
		 codeVo.setCodeId(codeid);
		 codeList.add(codeVo);
		 
		 CodesetMapHelper helper = new CodesetMapHelper();
		 List codeMappingSpec = helper.getMappingSpecsForCode(codeid);
		 helper.updateLogicalDelete(codeMappingSpec);
		 List newCodeMappingSpec = helper.buildMappingSpecs(codesetId, codeList);
		 helper.saveMappingSpecs(newCodeMappingSpec, loginuser);
  }

/**
 * Marks the spec with this sequence id as deleted through CodesetMapHelper.updateDeleteFlag,
 * recording the login user.
 */
public static void updateDeleteFlagForSpec(String sequenceId,String loginuser) {
   CodesetMapHelper helper = new CodesetMapHelper();
   helper.updateDeleteFlag(sequenceId, loginuser);
}

/**
 * Creates a new version of a codeset map from the stored map with the given name, description,
 * version, label, change text and category, a null label becoming "". Returns the new map id, or
 * null when the helper gives none or anything throws. The status argument is not read.
 */
public String addMapVersion(String oldMapId, String mapName, String mapDesc,
          String mapChangeDesc, String version, String versionLbl, String status, String loginUser, int categoryId) {
    CodesetMapHelper codesetMapHelper;
    String newMapId = null;
    CodesetMapVO codesetMappingVo;
    try {
      codesetMapHelper = new CodesetMapHelper();
      codesetMappingVo = codesetMapHelper.getCodesetMap(oldMapId, categoryId);
      if (versionLbl == null)
      {
    	  versionLbl = "";
      }
      codesetMappingVo.setMapId(oldMapId);
      codesetMappingVo.setMapName(mapName);
      codesetMappingVo.setDescription(mapDesc);
      codesetMappingVo.setMapVersion(version);
      codesetMappingVo.setVersionLabel(versionLbl);
      codesetMappingVo.setCreateBy(loginUser);
      codesetMappingVo.setChangedDesc(mapChangeDesc);
      codesetMappingVo.setCategoryId(categoryId);
      newMapId = codesetMapHelper.addMapVersion(codesetMappingVo);
      if (newMapId != null) {
        // An unpublished map ("N") has all specs and details copied and the old map deactivated; a
        // published map has only its published specs and its details copied, and the old map stays
        // active.
        if ("N".equalsIgnoreCase(codesetMappingVo.getPublishFlag())) {
          codesetMapHelper.copyMappingSpecs(oldMapId, newMapId, loginUser);
          codesetMapHelper.copyMapDetails(oldMapId, newMapId);
          codesetMapHelper.deactivateMap(oldMapId);
        } else {
          codesetMapHelper.copyPublishedMappingSpecs(oldMapId, newMapId);
          codesetMapHelper.copyMapDetails(oldMapId, newMapId);
        }
      }
    } catch (Exception e) {
      logger.error("Exception Occured in addMapVersion method,for mapName:" + ApplicationUtil.replaceCLRFString(mapName), e);
    }
    return newMapId;
  }

/**
 * Updates the stored codeset map with the trimmed name, the description as given, the category
 * parsed by ApplicationUtil.parseInt, and the source and target settings; returns the helper's
 * result.
 */
public static boolean updateCodesetMapDetails(String mapid, String mapName,
	      String mapDesc, String loginuser, String sourceCodeset, String sourceEnv, String targetCodeset, String targetEnv,String categoryId) {
	boolean status = false;
	CodesetMapVO codesetMapVO = new CodesetMapVO();
	codesetMapVO.setMapId(mapid);
	codesetMapVO.setCategoryId(ApplicationUtil.parseInt(categoryId));
	codesetMapVO.setMapName(mapName.trim());
	codesetMapVO.setDescription(mapDesc);
	codesetMapVO.setLastModifiedBy(loginuser);
	codesetMapVO.setCsmSourceCodeset(sourceCodeset);
	codesetMapVO.setCsmTargetCodeset(targetCodeset);
	codesetMapVO.setCsmSourceSystemEnv(sourceEnv);
	codesetMapVO.setCsmTargetSystemEnv(targetEnv);
	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	status = codesetMapHelper.updateCodesetMap(codesetMapVO);
	return status;
 }

/**
 * Returns five lists: [name, version, description], then source codesets, target codesets, source
 * environments and target environments, each split on backticks or empty when the stored value is
 * blank. restCodesetsAndEnvs reads them by these positions.
 */
public static List getCodesetMapDetails(String mapid, int categoryId) {
	List<List<String>> mapDetails = new ArrayList<>();
	List<String> basicDetails = new ArrayList<>();
	CodesetMapHelper helper = new CodesetMapHelper();
	CodesetMapVO mapVO = helper.getCodesetMap(mapid, categoryId);
	basicDetails.add(mapVO.getMapName());
	basicDetails.add(mapVO.getMapVersion());
	basicDetails.add(mapVO.getDescription());
	mapDetails.add(basicDetails);
	if (StringUtils.isNotBlank(mapVO.getCsmSourceCodeset())){
		mapDetails.add(Arrays.asList((mapVO.getCsmSourceCodeset().split("`"))));
	}else{
		mapDetails.add(new ArrayList());
	}
	if(StringUtils.isNotBlank(mapVO.getCsmTargetCodeset())){
		mapDetails.add(Arrays.asList((mapVO.getCsmTargetCodeset().split("`"))));
	}else{
		mapDetails.add(new ArrayList());
	}
	if(StringUtils.isNotBlank(mapVO.getCsmSourceSystemEnv())){
		mapDetails.add(Arrays.asList((mapVO.getCsmSourceSystemEnv().split("`"))));
	}else{
		mapDetails.add(new ArrayList());

	}
	if(StringUtils.isNotBlank(mapVO.getCsmTargetSystemEnv())){
		mapDetails.add(Arrays.asList((mapVO.getCsmTargetSystemEnv().split("`"))));
	}else{
		mapDetails.add(new ArrayList());
	} 
	return mapDetails;
}

/**
 * Returns four lists of choices not yet used by the map: source codesets, source environments,
 * target codesets and target environments, in that order. Matching is plain string equality, so
 * the stored map values must use the same "id:name:category" and environment formats that
 * getCodesetsAndEnvironments produces.
 */
public static List restCodesetsAndEnvs(String mapid,int categoryId) {
	List<List<String>> list = new ArrayList<>();
   List<List<String>> codesetMapDetails = getCodesetMapDetails(mapid,categoryId); 
   List<String> sourceCodesets = codesetMapDetails.get(1);
   List<String> sourceEnvs = codesetMapDetails.get(3);
   List<String> targetCodesets =  codesetMapDetails.get(2);
   List<String> targetEnvs =  codesetMapDetails.get(4);
   List<List<String>> codesetsAndEnvironments = getCodesetsAndEnvironments();
   List<String> codesetAndenviroments = codesetsAndEnvironments.get(0);
   List<String> systemEnvs = codesetsAndEnvironments.get(1);
   List<String> codesetsToAdd = new ArrayList<>(); 
   List<String> enviromentToAdd = new ArrayList<>();
   List<String> targetCodesetsToAdd = new ArrayList<>(); 
   List<String> targetEnviromentToAdd = new ArrayList<>();
   for (String codesetsAndEnv : codesetAndenviroments) {
	   if(!sourceCodesets.contains(codesetsAndEnv)){
		   codesetsToAdd.add(codesetsAndEnv);
	   }
   }
   for (String codesetsAndEnv : codesetAndenviroments) {
	   if(!targetCodesets.contains(codesetsAndEnv)){
		   targetCodesetsToAdd.add(codesetsAndEnv);
	   }
   }
   for (String systemEnv : systemEnvs) {
	   if(!sourceEnvs.contains(systemEnv)){
		   enviromentToAdd.add(systemEnv);
	   }
   }
   for (String systemEnv : systemEnvs) {
	   if(!targetEnvs.contains(systemEnv)){
		   targetEnviromentToAdd.add(systemEnv);
	   }
   }
   list.add(codesetsToAdd);
   list.add(enviromentToAdd);
   list.add(targetCodesetsToAdd);
   list.add(targetEnviromentToAdd);
   return list;
}

/**
 * Compares the stored target side of a map with the new backtick lists and hands four lists to
 * CodesetMapHelper.checkEditTargetDetails: new non-empty codesets, removed codeset ids, new
 * non-empty environments and removed non-blank environments. When the map is not found, all four
 * lists are empty.
 */
public static List<String> checkEditTargetdetails(String targetCodesets,String targetEnvs,String mapid) {
	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	CodesetMapVO mapVO = codesetMapHelper.findCodesetMap(mapid); 	
	List<String> codeMapping = new ArrayList<>();
	List<String> systemEnvirments = new ArrayList<>();
	List<String> newCodesetList = new ArrayList<>();
	List<String> systemEnvi = new ArrayList<>();
	if(mapVO != null){	
	List<String> systemEnvs = Arrays.asList(mapVO.getCsmTargetSystemEnv().split("`"));
	List<String> systemEnvsNew = Arrays.asList(targetEnvs.split("`"));
	List<String> targetCodesetId = Arrays.asList(mapVO.getCsmTargetCodeset().split("`"));
	List<String> targetCodesetId2 = new ArrayList<>();
	List<String> newtargetCodesets = Arrays.asList(targetCodesets.split("`"));
	for (String targetCodeset : targetCodesetId) {
		// Only stored entries containing a colon count, reduced to their id; "12:Gender:Demo"
		// becomes "12", which is then looked up in the new list.
		if(targetCodeset.indexOf(':') != -1){
			targetCodesetId2.add(targetCodeset.split(":")[0]);
		}
	}
	for (String s : targetCodesetId2) {
		if(!newtargetCodesets.contains(s)){
			codeMapping.add(s);
		}
	}
	for (String systemEnv : systemEnvs) {
		if(!"".equalsIgnoreCase((systemEnv.trim()))){
			if(!systemEnvsNew.contains(systemEnv)){
				systemEnvirments.add(systemEnv);
			}
		}
	}
	for (String codeset : newtargetCodesets) {
		if(!"".equalsIgnoreCase(codeset)){
			newCodesetList.add(codeset);
		}
	}
	for (String envr : systemEnvsNew) {
		if(!"".equalsIgnoreCase(envr)){
		systemEnvi.add(envr);
		}
	}
			
	}
   return  codesetMapHelper.checkEditTargetDetails(newCodesetList, codeMapping, systemEnvi, systemEnvirments, mapid);   	
}

/**
 * Deletes the listed target code mappings of the map and returns the helper's result.
 */
public static boolean deleteTargetMapping(String mapid, List<String> targetCodes) {
	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	return codesetMapHelper.deleteTargetMapping(mapid, targetCodes);
}

/**
 * Keeps the spec rows whose column 7, the target code id, is "", meaning the source code has no
 * target.
 */
public static List<List<String>> validateMappingSpecifications(String mapid) {
	List<List<String>> unmappedSourceCodeList = new ArrayList<>();
	List<List<String>> allmappings = getAllMappingSpecifications(mapid);
	for (List<String> list : allmappings) {
		 if("".equals(list.get(7))){
			 unmappedSourceCodeList.add(list);
		 }
	}
	return unmappedSourceCodeList;
}

/**
 * Returns CodesetMapHelper.isEligibleToDelete for the code.
 */
public static boolean isEligibleToDelete(String codeId) {
   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	return codesetMapHelper.isEligibleToDelete(codeId);
	
}

/**
 * Accepts the value only when it equals, ignoring case, an entry of the environment list from
 * getCodesetsAndEnvironments, such as "12::CRM" or "12:DEV:CRM".
 */
public static boolean isValidSystemEnvironement(String systemEnvironment) {
	boolean validationFlag = false;
	List<List<String>> systemAndEnvirmentLists = getCodesetsAndEnvironments();
	List<String> systemEnvList = systemAndEnvirmentLists.get(1);
	for (String systemEnviroment : systemEnvList) {
		if(systemEnvironment.equalsIgnoreCase(systemEnviroment)){
			validationFlag = true;
			break;
		}
	}
	return validationFlag;
}

/**
 * Updates the code's system name through CodeHelper.
 */
public static void updateCodeSystemName(String codeId) {
       CodeHelper codeHelper = new CodeHelper();
	   codeHelper.updateCodeSystemName(codeId);
}

/**
 * Stores one layout size preference under the given name.
 */
public void setFrameResizePreference(String userId, String name, String value) {
DatabaseUtilDAO dao = new DatabaseUtilDAO();
dao.insertORUpdateUserPreference(userId, name, value);
}

/**
 * Returns three stored layout sizes joined by "~", each replaced by a fixed default pair when none
 * is saved or the value is blank; a user with only a map-grid value "300,600" gets
 * "300,600~861,343~861,298".
 */
public static String getFrameResizePreference(String loginUser) {
  	DatabaseUtilDAO dao = new DatabaseUtilDAO();
    String mapGridResizeFrmaeFormat = dao.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
    if(StringUtils.isBlank(mapGridResizeFrmaeFormat)){
    	mapGridResizeFrmaeFormat = "251,646";
    }
    String mapTabResizeFormat = dao.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
    if(StringUtils.isBlank(mapTabResizeFormat)){
    	mapTabResizeFormat = "861,343";
    }
    
    String metaResizeFormat = dao.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
    if(StringUtils.isBlank(metaResizeFormat)){
    	metaResizeFormat = "861,298";
    }
    
    return mapGridResizeFrmaeFormat  + "~" + mapTabResizeFormat + "~" +metaResizeFormat;
   } 

	/**
	 * Only "ENTITY_VIEW" and "HIERARCHICAL_VIEW" are stored, matched case-sensitively; any other
	 * value leaves the preference unchanged.
	 */
	public void setXSDViewType(String loginUser, String preference) {
	    DatabaseUtilDAO dao = new DatabaseUtilDAO();
			if("ENTITY_VIEW".equals(preference)){
		      dao.insertORUpdateUserPreference(loginUser, "METADATA_XSD_PREVIEW_OPTION", "ENTITY_VIEW");
			}else if("HIERARCHICAL_VIEW".equals(preference)){
		      dao.insertORUpdateUserPreference(loginUser, "METADATA_XSD_PREVIEW_OPTION", "HIERARCHICAL_VIEW");
			}
		}

	/**
	 * A missing preference is returned as "" so that callers never receive null.
	 */
	public String getXSDViewType(String loginUser) {
	    DatabaseUtilDAO dao = new DatabaseUtilDAO();
	    String prefVal=dao.getUserPreference(loginUser, "METADATA_XSD_PREVIEW_OPTION");
	    String supporterValue = prefVal;
	    if(prefVal==null){
	    	supporterValue = "";
	    }
		return supporterValue;
	}

/**
 * Takes the next "Category" key before inserting and returns it on success, or "" on failure. The
 * subcategory gets the given parent id and a null description becomes "".
 */
public static String saveSubCategoryDetails(String categoryName, String categoryDesc, String loginUser, String parentCategoryId) {
	CategoryVo categoryVo = new CategoryVo();
	IDGenerator idGen = IDGenerator.getInstance();
	   
	String subCategoryId = idGen.getNextKey("Category")+"";
	categoryVo.setCategoryId(subCategoryId);
	categoryVo.setCategoryName(categoryName);
	if(categoryDesc == null){
		categoryVo.setDescription("");
	}else{
    	categoryVo.setDescription(categoryDesc);
    }
	categoryVo.setCreateBy(loginUser);
	categoryVo.setLastModifiedBy(loginUser);
	categoryVo.setParentCategoryId(parentCategoryId);
	CategoryHelper categoryHelper = new CategoryHelper();
	RequestStatus status = categoryHelper.addCategory(categoryVo);
    if (status.isRequestSuccess()) {
      return subCategoryId;
    }
    return "";
  
}

/**
 * Returns the subcategory entries as CategoryHelper provides them.
 */
public static List<String> getSubCategories() {
	CategoryHelper categoryHelper = new CategoryHelper();
    return categoryHelper.getSubCategories();
	
	}

/**
 * Removes the listed targets from the map and records the login user.
 */
public static boolean deleteTarget(String mapid, List<String> targetCodes, String loginUser) {
	CodesetMapHelper helper = new CodesetMapHelper();
	return helper.deleteTarget(mapid, targetCodes, loginUser);
}

/**
 * Each subcategory entry must contain a backtick, because its second backtick field is the id
 * checked for eligibility; entries that pass are returned unchanged and in the same order.
 */
public static List<String> getFilteredSubCategories() {
	List<String> filteredSubCategories = new ArrayList<>();
	CategoryHelper categoryHelper = new CategoryHelper();
	List<String> subCategories = categoryHelper.getSubCategories();
	for (String subCategory : subCategories) {
          //Here checking whether subcategories are eligilbe to show source and target.
		  if(categoryHelper.isCategoryEligibleForCodesetmapMetaTree(subCategory.split("`")[1])){
			 filteredSubCategories.add(subCategory); 
		  }
	}
	return filteredSubCategories;
}
/**
 * Passes the query and connection details to DbConnectionHelper.validateSqlQuery and returns its
 * text result.
 */
public static String validateQuery(String SQLQuery,String DBDriverName,String DBUserName,String DBPassword,String DBUrl,String environmentId,String systemId){
   DbConnectionHelper dbConnectionHelper =new DbConnectionHelper();
	return dbConnectionHelper.validateSqlQuery(SQLQuery,DBDriverName,DBUserName,DBPassword,DBUrl,environmentId,systemId);
}

/**
 * Despite the parameter name, the value is handed to getSystemIdByName as a system name.
 */
public static String getSystemIdBySystemName(String sysId) {
    SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
    return systemEnvHelper.getSystemIdByName(sysId);
  }

/**
 * Marks the listed code mappings as logically deleted and returns the helper's result.
 */
public static boolean updateLogicalDeleteForCodeMappings(List<String> logicalDeleteList) {
	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	return codesetMapHelper.updateLogicalDelete(logicalDeleteList);
}

/**
 * Returns whether the usage checker finds logically deleted mapping specs for the map.
 */
public static boolean checkLogicalDeleteForCsmMappingSpec(String mapId) {
	CodeMappingUsageChecker codeMappingUsageCheckerDao = new CodeMappingUsageChecker();
	return  codeMappingUsageCheckerDao.isLogicallyDeleted(mapId);
	
}

/**
 * Returns true when another code in the codeset has the same system name and environment as the
 * code with codeId, and matches both the given standard value (trimmed) and that code's name, all
 * ignoring case; the loop stops at the first such code.
 */
public static boolean checkDuplication(String codesetId, String codeStndValue, String codeId) {
	boolean duplicationFlag = false;
	CodeHelper codeHelper = new CodeHelper();
	CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
	List codes = codeHelper.getCodesList(codesetId.trim());
	for (Object item : codes) {
		CodeVo code = (CodeVo)item;
        if(code.getSystemName().equalsIgnoreCase(codeVo.getSystemName()) && code.getSystemEnvName().equalsIgnoreCase(codeVo.getSystemEnvName())){
        	if(code.getCodeValue().equalsIgnoreCase(codeStndValue.trim()) && code.getCodeName().equalsIgnoreCase(codeVo.getCodeName())){
        		duplicationFlag = true;
        		break;
        	}
        }
	}
	return duplicationFlag;
}

/**
 * Returns one 21-element array per logically deleted code in the codeset: id, name, value,
 * description, codeset name, system label, active and delete flags as "1" or "0", a system key,
 * start and end dates, and ten user-defined fields.
 */
public JSONArray getLogicalDeletedCodes(String codesetId) {
	JSONArray logicalDeletedCodes = new JSONArray();
	CodeHelper codeHelper = new CodeHelper();
	List<CodeVo> codeDetails = codeHelper.getLogicalDeletedCodes(codesetId);
	JSONArray codeDetail;
	for (CodeVo codeVo : codeDetails) {
		codeDetail = new JSONArray();
		codeDetail.put(codeVo.getCodeId());
		codeDetail.put(codeVo.getCodeName());
		codeDetail.put(codeVo.getCodeValue());
		codeDetail.put(codeVo.getDescription());
		codeDetail.put(codeVo.getCodesetName());
		// The label is "system.env" when an environment exists, otherwise the system name,
		// otherwise ""; so "CRM" with "DEV" gives "CRM.DEV".
		codeDetail.put((codeVo.getSystemEnvName().isEmpty()? (codeVo.getSystemName().isEmpty()? "" :  codeVo.getSystemName())  :codeVo.getSystemName()+"."+codeVo.getSystemEnvName()));
		// Flags are "1" only for "y" in any case, and "0" for every other value.
		codeDetail.put(("y".equalsIgnoreCase(codeVo.getActiveFlag()) ? "1": "0"));
		codeDetail.put(("y".equalsIgnoreCase(codeVo.getDeleteFlag()) ? "1": "0"));
		// The key uses colons: "CRM:DEV:7" with an environment, "CRM:7" without one, and "" when
		// the system name is empty too.
		codeDetail.put(("".equals(codeVo.getSystemEnvName()) ? ("".equals(codeVo.getSystemName()) ? "" : codeVo.getSystemName()+":"+codeVo.getSystemId()): codeVo.getSystemName()+":"+codeVo.getSystemEnvName()+":"+codeVo.getSystemId()));
		codeDetail.put(codeVo.getStartDate());
		codeDetail.put(codeVo.getEndDate());
		codeDetail.put(codeVo.getUserDefinedField1());
		codeDetail.put(codeVo.getUserDefinedField2());
		codeDetail.put(codeVo.getUserDefinedField3());
		codeDetail.put(codeVo.getUserDefinedField4());
		codeDetail.put(codeVo.getUserDefinedField5());
		codeDetail.put(codeVo.getUserDefinedField6());
		codeDetail.put(codeVo.getUserDefinedField7());
		codeDetail.put(codeVo.getUserDefinedField8());
		codeDetail.put(codeVo.getUserDefinedField9());
		codeDetail.put(codeVo.getUserDefinedField10());
		logicalDeletedCodes.put(codeDetail);
	}
	return logicalDeletedCodes;
}

/**
 * Restores the listed codes in the codeset and records the login user.
 */
public static boolean restoreLogicallyDeletedCodes(List<String> codeIdsList, String codesetId,String loginUser) {
	CodeHelper codeHelper = new CodeHelper();
	return codeHelper.restoreLogicallyDeletedCodes(codeIdsList,codesetId,loginUser);
}

/**
 * Adds to a codeset map the source codesets and environments named in the entries, skipping any
 * already taken in this call or already used on the target side of the stored map. Each entry is
 * backtick-separated with the codeset id first; with four or more parts, parts 1 to 3 are joined
 * by colons into an environment key, and with exactly three parts, parts 1 and 2 are joined by one
 * colon. For example "15`7`DEV`CRM" adds codeset 15 and environment "7:DEV:CRM".
 */
public static boolean addCodesetsAndEnviroments(List<String> codesetsAndEnvsList, String mapid) {
	List<String> sourcecodesets = new ArrayList<>();
	List<String> sourceEnviroments = new ArrayList<>();
	CodesetMapHelper helper = new CodesetMapHelper();
	CodesetMapVO codesetMapVO = helper.findCodesetMap(mapid);
	List<String> targetCodesets = new ArrayList<>();
	List<String> targetEnviroments = new ArrayList<>();
	// The target lists stay empty when the map is not found or the stored value is "", and then
	// nothing is filtered out on the target side.
	if(codesetMapVO != null && !"".equals(codesetMapVO.getCsmTargetCodeset())){
		List<String> targetCodesetsAndEnv = Arrays.asList(codesetMapVO.getCsmTargetCodeset().split("`"));
		targetCodesetsAndEnv.stream().map((target) -> target.split(":")).forEachOrdered((codesets) -> {
			targetCodesets.add(codesets[0]);
		});
	}
	
	if(codesetMapVO != null && !"".equals(codesetMapVO.getCsmTargetSystemEnv())){
		   targetEnviroments.addAll(Arrays.asList(codesetMapVO.getCsmTargetSystemEnv().split("`")));
	}
	for (String codesetAndEnv : codesetsAndEnvsList) {
		String[] codesetAndSys = codesetAndEnv.split("`");
	 
		if(!sourcecodesets.contains(codesetAndSys[0]) && !targetCodesets.contains(codesetAndSys[0]) ){
			sourcecodesets.add(codesetAndSys[0]);
		}
		
		if(codesetAndSys.length > 3 ){
			String codesetSysenv = codesetAndSys[1]+":"+codesetAndSys[2]+":"+codesetAndSys[3];
	if(!sourceEnviroments.contains(codesetSysenv) && !targetEnviroments.contains(codesetSysenv)){
		 sourceEnviroments.add(codesetSysenv);
	}
		}else if(codesetAndSys.length == 3 && !sourceEnviroments.contains(codesetAndSys[1]+":"+codesetAndSys[2]) && !targetEnviroments.contains(codesetAndSys[1]+"::"+codesetAndSys[2])){
			 sourceEnviroments.add(codesetAndSys[1]+":"+codesetAndSys[2]);
		}
	}
	return helper.addCodesetsAndEnvironments(mapid, sourcecodesets, sourceEnviroments);
}

/**
 * Removes the code's mappings from every map associated with it.
 */
public static void deleteCodemappingsFromAssociatedMaps(String codeId) {
	CodesetMapHelper helper = new CodesetMapHelper();
	helper.deleteCodeMappingsFromAssociatedMaps(codeId);	
}

/**
 * Deletes the listed codes through CodeHelper.
 */
public static void deleteCodes(List<String> codeIdsList) {
	CodeHelper codeHelper =new CodeHelper();
	codeHelper.deleteCodes(codeIdsList);
}

/**
 * Returns CodesetMapHelper's result for deleting the listed code mappings.
 */
public static boolean deleteCodeMappings(List<String> deleteList) {
	CodesetMapHelper helper = new CodesetMapHelper();
	return helper.deleteCodeMappings(deleteList);
}

/**
 * Trims the code id before asking the helper whether the code can be made inactive.
 */
public static boolean isEligibleToBeInActive(String codeId) {
	CodesetMapHelper helper = new CodesetMapHelper();
	return helper.isEligibleToBeInactive(codeId.trim());
}

/**
 * Returns PluginService's result for removing the plugin.
 */
public static boolean deletePlugin(String pluginId) {
	return PluginService.removePlugin(pluginId);
}

/**
 * Passes the row id text to PluginService.saveRowIds.
 */
public static boolean savePluginRowIds(String rowIds) {
	return PluginService.saveRowIds(rowIds);
}

/**
 * Converts the JSON into a SystemDetailsVO with updateSysDefJSON and saves it through
 * SystemEnvironmentHelper.
 */
public boolean updateSystemDetails(String sysProps, String loginUser) {
	SystemDetailsVO systemDetailsVO =  updateSysDefJSON(sysProps);
	SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
	return systemEnvironmentHelper.updateSystemDetails(systemDetailsVO,loginUser);
}

/**
 * Environment counterpart: JSON to SystemEnvironmentVO, then updateSystemEnvDetails.
 */
public boolean updateSystemEnvDetails(String sysEnvProps, String loginUser) {
	SystemEnvironmentVO systemEnvVO = updateSysEnvJSON(sysEnvProps);
	SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
	return systemEnvironmentHelper.updateSystemEnvDetails(systemEnvVO,loginUser); 
	
}

/**
 * Table counterpart: JSON to TablesVo via updateSysTableJSON, then updateSystemTableMetadata.
 */
public boolean updateSystemTableMetadata(String tableProps, String loginUser) {
	TablesVo tablesVo = updateSysTableJSON(tableProps);
	SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
	return systemEnvironmentHelper.updateSystemTableMetadata( tablesVo, loginUser);
}

/**
 * Column counterpart: JSON to TableColumnVo, then updateSystemTableColumnMetadata.
 */
public boolean updateSystemTableColumnMetadata(String tableColProps, String loginUser) {
	TableColumnVo tableColumnVo = updateSysTableColumnJSON(tableColProps);
	SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
	return systemEnvironmentHelper.updateSystemTableColumnMetadata(tableColumnVo, loginUser);
}

/**
 * Copies the long description, short business purpose and systemId from the JSON; each key must be
 * present, because JSONObject.get throws JSONException otherwise.
 */
public SystemDetailsVO updateSysDefJSON(String sysDefProps) {
	SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
	JSONObject businessProperties = new JSONObject(sysDefProps);
	systemDetailsVO.setSystemDescr(businessProperties.get("SYSTEM_DESCRIPTION_LONG").toString());
	systemDetailsVO.setBusinessPurpose(businessProperties.get("SYSTEM_BUSINESS_PURPOSE_SHORT").toString());
	systemDetailsVO.setSystemId(businessProperties.get("systemId").toString()); 
	return systemDetailsVO;
}

/**
 * Reads the intended-use description, systemId and environmentName; every key is required.
 */
public SystemEnvironmentVO updateSysEnvJSON(String sysEnvProps) {
	SystemEnvironmentVO systemEnvVO = new SystemEnvironmentVO();
	JSONObject businessSystemEnvProperties =  new JSONObject(sysEnvProps);
	systemEnvVO.setEnvIntendedUseDescr(businessSystemEnvProperties.get("ENV_INTENDED_USE_DESCR").toString());
	systemEnvVO.setSystemId(businessSystemEnvProperties.get("systemId").toString());
	systemEnvVO.setSysEnvironmentName(businessSystemEnvProperties.get("environmentName").toString());
	return systemEnvVO;
}

/**
 * Copies table comments, class, alias, gap-analysis flag and ten user-defined fields as text, then
 * trims the identifying fields systemId, environmentName, tableName, stmId and WF_STATUS. All keys
 * are required, and a JSON null arrives as the text "null".
 */
public TablesVo updateSysTableJSON(String tableProps) {
	TablesVo tablesVo = new TablesVo();
	JSONObject businessSystemTableProperties =  new JSONObject(tableProps);
	String comments = businessSystemTableProperties.get("TABLE_DEF_COMMENTS").toString();
	String tableComments = businessSystemTableProperties.get("TABLE_COMMENTS").toString();
	String logicalTableName = businessSystemTableProperties.get("LOGICAL_TABLE_NAME").toString();
	String usedGapAnalytis = businessSystemTableProperties.get("USED_IN_GAP_ANALYSIS").toString();
	String userDefined1 = businessSystemTableProperties.get("USER_DEFINED1").toString();
	String userDefined2 = businessSystemTableProperties.get("USER_DEFINED2").toString();
	String userDefined3 = businessSystemTableProperties.get("USER_DEFINED3").toString();
	String userDefined4 = businessSystemTableProperties.get("USER_DEFINED4").toString();
	String userDefined5 = businessSystemTableProperties.get("USER_DEFINED5").toString();	
	String tableClass = businessSystemTableProperties.get("TABLE_CLASS").toString();
	String tableAlias = businessSystemTableProperties.get("TABLE_ALIAS").toString();
	String userDefined6 = businessSystemTableProperties.get("USER_DEFINED6").toString();
	String userDefined7 = businessSystemTableProperties.get("USER_DEFINED7").toString();
	String userDefined8 = businessSystemTableProperties.get("USER_DEFINED8").toString();
    String userDefined9 = businessSystemTableProperties.get("USER_DEFINED9").toString();
    String userDefined10 = businessSystemTableProperties.get("USER_DEFINED10").toString();
    String sytemId  =  businessSystemTableProperties.get("systemId").toString().trim();
    String envName  =  businessSystemTableProperties.get("environmentName").toString().trim();
    String tableName  =  businessSystemTableProperties.get("tableName").toString().trim();
    String stmId  =  businessSystemTableProperties.get("stmId").toString().trim();
	String status  =  businessSystemTableProperties.get("WF_STATUS").toString().trim();
	tablesVo.setComments(comments);
	tablesVo.setTableComments(tableComments);
	tablesVo.setLogicalTableName(logicalTableName);
	tablesVo.setUsedGapAnalytis(usedGapAnalytis);
	tablesVo.setUserDefined1(userDefined1);
	tablesVo.setUserDefined2(userDefined2);
	tablesVo.setUserDefined3(userDefined3);
	tablesVo.setUserDefined4(userDefined4);
	tablesVo.setUserDefined5(userDefined5);
	tablesVo.setTableClass(tableClass);
	tablesVo.setTableAlias(tableAlias);
	tablesVo.setUserDefined6(userDefined6);
	tablesVo.setUserDefined7(userDefined7);
	tablesVo.setUserDefined8(userDefined8);
	tablesVo.setUserDefined9(userDefined9);
	tablesVo.setUserDefined10(userDefined10);
	tablesVo.setSystemId(sytemId);
	tablesVo.setEnvName(envName);
	tablesVo.setTableName(tableName);
	tablesVo.setStmId(stmId);
	tablesVo.setStatus(status);
	return tablesVo;
}

/**
 * Same pattern for a column: descriptive fields and ten user-defined values are copied as text,
 * and systemId, environmentName, tableName, columnName, stcmid and WF_STATUS are trimmed. Every
 * key must be present.
 */
public TableColumnVo updateSysTableColumnJSON(String tableColsProps) {
	TableColumnVo tableColumnVo = new TableColumnVo();
	JSONObject businessSystemTableColProperties = new  JSONObject(tableColsProps);
	tableColumnVo.setColumnDefination(businessSystemTableColProperties.get("COLUMN_DEF").toString());
	tableColumnVo.setColumnComments(businessSystemTableColProperties.get("COLUMN_COMMENTS").toString());
	tableColumnVo.setLogicalColumnName(businessSystemTableColProperties.get("LOGICAL_COLUMN_NAME").toString());
	tableColumnVo.setUsedInGapAnalysis(businessSystemTableColProperties.get("USED_IN_GAP_ANALYSIS").toString());
	tableColumnVo.setSdiFlag(businessSystemTableColProperties.get("SDI_FLAG").toString());
	tableColumnVo.setSdiDescription(businessSystemTableColProperties.get("SDI_DESCRIPTION").toString());
	tableColumnVo.setUserDef1(businessSystemTableColProperties.get("USER_DEFINATION1").toString());
	tableColumnVo.setUserDef2(businessSystemTableColProperties.get("USER_DEFINATION2").toString());
	tableColumnVo.setUserDef3(businessSystemTableColProperties.get("USER_DEFINATION3").toString());
	tableColumnVo.setUserDef4(businessSystemTableColProperties.get("USER_DEFINATION4").toString());
	tableColumnVo.setUserDef5(businessSystemTableColProperties.get("USER_DEFINATION5").toString());
	tableColumnVo.setColumnClass(businessSystemTableColProperties.get("COLUMN_CLASS").toString());
	tableColumnVo.setColumnAlias(businessSystemTableColProperties.get("COLUMN_ALIAS").toString());
	tableColumnVo.setBusinessKeyFlag(businessSystemTableColProperties.get("BUSINESS_KEY_FLAG").toString());
	tableColumnVo.setUserDef6(businessSystemTableColProperties.get("USER_DEFINATION6").toString());
	tableColumnVo.setUserDef7(businessSystemTableColProperties.get("USER_DEFINATION7").toString());
	tableColumnVo.setUserDef8(businessSystemTableColProperties.get("USER_DEFINATION8").toString());
	tableColumnVo.setUserDef9(businessSystemTableColProperties.get("USER_DEFINATION9").toString());
	tableColumnVo.setUserDef10(businessSystemTableColProperties.get("USER_DEFINATION10").toString());
	tableColumnVo.setSystemId( businessSystemTableColProperties.get("systemId").toString().trim());
	tableColumnVo.setSysEnvName( businessSystemTableColProperties.get("environmentName").toString().trim());
	tableColumnVo.setTableName( businessSystemTableColProperties.get("tableName").toString().trim());
	tableColumnVo.setColumnName( businessSystemTableColProperties.get("columnName").toString().trim());
	tableColumnVo.setStcmid(businessSystemTableColProperties.get("stcmid").toString().trim());
	tableColumnVo.setStatus(businessSystemTableColProperties.get("WF_STATUS").toString().trim());
	return tableColumnVo;
}

/**
 * Splits one JSON payload into up to four sections and applies each one present through the
 * matching update method, but only when LOGINUSER is also present. The result is the AND of the
 * updates that ran, and true when none ran. Source and target metadata are then refreshed for the
 * system and environment in every case.
 */
public boolean advancedBusinessProperties(String advancedBusProps, String systemId, String sysEnvId) {
	boolean stmuFlag = true;
  String systemDefinitionProperties = null;
	String systemEnvironments = null;
	String systemdefinationTableProperties = null;
	String systemTableColProperties = null;
	String loginName= null;
	JSONObject businessJsonObj = new JSONObject(advancedBusProps);
	if(businessJsonObj.has("SYSTEM_DEFINITION_DETAILS")){
		systemDefinitionProperties = businessJsonObj.get("SYSTEM_DEFINITION_DETAILS").toString();
	}
	if(businessJsonObj.has("SYS_CON_ENVIRONMENTS")){
		systemEnvironments = businessJsonObj.get("SYS_CON_ENVIRONMENTS").toString();
	}
	if(businessJsonObj.has("SYSTEM_TABLE_METADATA")){
		systemdefinationTableProperties = businessJsonObj.get("SYSTEM_TABLE_METADATA").toString();
	}
	if(businessJsonObj.has("SYSTEM_TABLE_COLUMN_METADATA")){
		systemTableColProperties = businessJsonObj.get("SYSTEM_TABLE_COLUMN_METADATA").toString();
	}
	if(businessJsonObj.has("LOGINUSER")){
		loginName = businessJsonObj.get("LOGINUSER").toString();
	}

		if(loginName != null && systemDefinitionProperties != null){
			  // &= does not short-circuit, so every present section is still applied after an
			  // earlier one fails.
			  stmuFlag &= updateSystemDetails(systemDefinitionProperties,loginName);
		  }
		  if(loginName != null && systemEnvironments != null){
          stmuFlag &= updateSystemEnvDetails(systemEnvironments,loginName);
		  }
		  if(loginName != null && systemdefinationTableProperties != null){
			  stmuFlag &= updateSystemTableMetadata(systemdefinationTableProperties,loginName);
		  }
		  if(loginName != null && systemTableColProperties != null){
			  stmuFlag &= updateSystemTableColumnMetadata(systemTableColProperties,loginName);
		  }
		  // The metadata refresh runs after the updates regardless of their results.
		  MetaDataLoader metaDataLoader = new MetaDataLoader();
			metaDataLoader.autoUpdateSourceMetadata(systemId,sysEnvId);
			metaDataLoader.autoUpdateTargetMetadata(systemId,sysEnvId);
  
	return stmuFlag;
}

/**
 * Returns false when a code in the codeset already has the given value for the same system and
 * environment; systemInfo must be "system:env" with both parts, compared trimmed and ignoring
 * case. The loop stops at the first match.
 */
public static boolean validateCode(String codesetId, String codeValue, String systemInfo) {
	boolean codeValidationFlag = true;
	CodeHelper codeHelper = new CodeHelper();
	List codesList = codeHelper.getCodesList(codesetId.trim());
	String[] codeSysenv = systemInfo.split(":");
	for (Object item : codesList) {
		CodeVo codeVo = (CodeVo)item;
        if(codeVo.getSystemName().equalsIgnoreCase(codeSysenv[0].trim()) && codeVo.getSystemEnvName().equalsIgnoreCase(codeSysenv[1].trim())){
        	if(codeVo.getCodeValue().equalsIgnoreCase(codeValue.trim())){
        		codeValidationFlag = false;
        		break;
        	}
        }
	}
	return codeValidationFlag;
}

/**
 * Builds the same system environment list as getCodesetsAndEnvironments, with "id::name" and
 * "id:env:name" entries, and wraps it as the single element of the returned list; on error the
 * outer list is returned empty.
 */
public static List getSystemEnvironments() {
	List<List<String>> systemEnvironments = new ArrayList<>();
	try {
		List<String> systemEnvList = new ArrayList<>();
	    CodeHelper codeHelper = new CodeHelper();
		Map systemAndenviroments = codeHelper.getSystemEnvs();
		Iterator entryIterator = systemAndenviroments.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) entryIterator.next();
			String key = (String) mapEntry.getKey();
			String[] splitedValues = key.split(":");
			String systemName =  splitedValues[0];
			String systemId =  splitedValues[1];
			ArrayList value = ((ArrayList) mapEntry.getValue());
			if (value != null) {
				if (value.size() == 0) {
					systemEnvList.add(systemId + "::" + systemName);
				} else {
					if (!systemEnvList.contains(systemId + "::" + systemName)) {
						systemEnvList.add(systemId + "::" + systemName);
					}
					for (int i = 0; i < value.size(); i++) {
						if (!systemEnvList.contains(systemId+ ":" + (String) value.get(i)  + ":" + systemName)) {
							systemEnvList.add(systemId+ ":" + (String) value.get(i) + ":" + systemName);
						}
					}
				}
			}
		}
		systemEnvironments.add(systemEnvList);
	} catch (Exception ex) {
		logger.error("Exception occured in getSystemEnvironments() method : " + ex.getMessage(), ex);
	}
	
	return systemEnvironments;
}

/**
 * Returns MappingHelper's change log grid text for the map.
 */
public static String getChangeLogDetaisAsGrid(String mapId) {
	MappingHelper helper = new MappingHelper();
	return helper.getChangeLogGrid(mapId);
}

/**
 * Returns true when a code in the codeset matches the standard value, the system from part 0 and
 * the environment from part 1 of systemEnvironment, and the name of the code with codeId, all
 * ignoring case. systemEnvironment needs at least two colon parts, and the loop stops at the first
 * match.
 */
public static boolean isDuplicateCode(String codeStandardValue, String systemEnvironment, String codesetId, String codeId) {
        boolean codeAvailability = false;
        CodeHelper codeHelper = new CodeHelper();
        List codeList = codeHelper.getCodesList(codesetId);
		String[] systemEnvArray = systemEnvironment.split(":");
        CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
        for (Object item : codeList) {
                CodeVo codeVoDuplicateCheck = (CodeVo)item;
                if (codeVoDuplicateCheck.getCodeValue().equalsIgnoreCase(codeStandardValue)
                                && systemEnvArray[0].equalsIgnoreCase(codeVoDuplicateCheck.getSystemName())
                                && systemEnvArray[1].equalsIgnoreCase(codeVoDuplicateCheck.getSystemEnvName())
                && codeVoDuplicateCheck.getCodeName().equalsIgnoreCase(codeVo.getCodeName())) {
                                codeAvailability = true;
                        break;
                }
        }
        return codeAvailability;
}

/**
 * Saves through SubjectMappingService.saveUserPreference, while setFlexFieldPermission uses
 * storeUserPreference.
 */
public void setChangeLogPermission(String userName, String permName, String permValue) {
   SubjectMappingService subjectMappingService = new SubjectMappingService();
   subjectMappingService.saveUserPreference(userName, permName, permValue);
}

/**
 * Stores the flex field permission through SubjectMappingService.storeUserPreference.
 */
public void setFlexFieldPermission(String userName, String permName, String permValue) {
	SubjectMappingService subjectMappingService = new SubjectMappingService();
	subjectMappingService.storeUserPreference(userName, permName, permValue);
	
}

/**
 * Returns the database type the service finds for the system and environment name.
 */
public String getDataBaseType(String systemId, String envName) {
	SubjectMappingService subjectMappingService = new SubjectMappingService();
	return subjectMappingService.getDataBaseType(systemId,envName);
	
}

/**
 * Returns null when the service throws; node and project id are logged with line breaks removed.
 */
public String getSubjectsByProjId(String node, String projId, String parentSubjectId) {
        String childNodes = null;
        try {
                SubjectMappingService subjectMappingService = new SubjectMappingService();
                childNodes = subjectMappingService.getSubjectsByProjId(node, projId, parentSubjectId);
        } catch (Exception e) {
                logger.error("Exception Occured in getSubjectsByProjId method,for node"+ApplicationUtil.replaceCLRFString(node) + " projId: " +ApplicationUtil.replaceCLRFString(projId), e);
        }
        return childNodes;
}

/**
 * Returns the published projects for the node, or null on failure.
 */
public List<String> getPublishedProjectsTree(String node) {
        List list = null;
        try {
                SubjectMappingService subjectMappingService = new SubjectMappingService();
                list = subjectMappingService.getPublishedProjects(node);
        } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in getPublishedProjectsTree method,for node" + node), e);
        }
        return list;
}

  // Rethrows a checked exception without declaring it on the calling method.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so it never fails; T is inferred as
    // RuntimeException at the call site, which lets a checked exception leave without a throws
    // clause. The method never returns normally.
    throw (T) thrown;
  }
}
