package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.SaferFile;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.io.FilenameUtils;
import com.ads.api.beans.mm.Subject;
import java.util.stream.Collectors;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.Document;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.DBProperties;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.stream.IntStream;
import com.ads.api.util.helper.ExtendedProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.DatabaseUtil;
import java.io.File;
import java.util.LinkedHashMap;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.util.Objects;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipOutputStream;
import com.fasterxml.jackson.core.type.TypeReference;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Hashtable;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.util.ApplicationSettingsVO;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddressList;
import com.ads.api.beans.common.Node.NodeType;
import java.util.Set;
import com.google.common.collect.Lists;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.DocumentUtil;
import com.ads.api.exceptions.DAOException;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.collect.Maps;
import com.ads.collaboration.chat.ChatHelper;
import java.sql.CallableStatement;
import org.json.JSONException;

/**
 * Creates a mapping row and, on request, its specification rows. Labels are turned into stored
 * codes and the creating user is given an assignment.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	public MappingManagerUtil mappingManagerUtil;
		
	/**
	 * Maps an upper-cased target update strategy label to the code stored with the mapping, e.g.
	 * "INSERT ELSE UPDATE" to "IEU".
	 */
	private static final Map<String, String> cache = new HashMap<String, String>(); 
	
	/**
	 * Maps an upper-cased test disposition label to its one-letter stored code, e.g. "NEEDS
	 * ANALYSIS" to "A".
	 */
	private static final Map<String, String> labelCache = new HashMap<String, String>(); 
	
	static {
		cache.put("UNSPECIFIED", "US");
		cache.put("INSERT ELSE UPDATE", "IEU");
		cache.put("UPDATE ELSE INSERT", "UEI");
		cache.put("INSERT", "INS");
		cache.put("INCREMENTAL UPDATE", "INU");
		cache.put("INCREMENTAL", "INC");
		cache.put("DELETE THEN INSERT", "DTI");
		cache.put("DELETE", "DEL");
		cache.put("BULK LOAD", "BL");
		cache.put("OTHER", "OTH");
		
		labelCache.put("UNSPECIFIED", "U");
		labelCache.put("PASS", "P");
		labelCache.put("FAIL", "F");
		labelCache.put("NEEDS ANALYSIS", "A");
	}	

	/**
	 * Every user lookup in addMapping goes through this helper, so it must carry the current
	 * user's details.
	 */
	public MappingDao(MappingManagerUtil mappingManagerUtil) {
		this.mappingManagerUtil = mappingManagerUtil;
	}
	

	/**
	 * Lombok rethrows checked exceptions undeclared. The DaoException thrown when no row is
	 * inserted can therefore leave this method without a throws clause.
	 */
	@SneakyThrows
	private RequestStatus addMapping(Mapping map, boolean createMapSpecRows)
	  {
	    RequestStatus requestStatus = new RequestStatus();
	    // A null name stays null here and is rejected by the blank check below, before the regex
	    // ever runs on it.
	    String mappingName = map.getMappingName() != null ? map.getMappingName().trim() : map.getMappingName();
	    String description = map.getMappingDescription();
	    // 1.0F is the fallback value handed to parseFloat for the spec version.
	    float version = ApplicationUtil.parseFloat(Float.valueOf(map.getMappingSpecVersion()), 1.0F);
	    
	    int projectId = map.getProjectId();
	    int subjectId = map.getSubjectId();
	    
	    int mapId = 0;
	    String sourceExtractQuery = map.getSourceExtractQuery();
	    String sourceExtractDescription = map.getSourceExtractDescription();
	    String targetUpdateStrategy = map.getTargetUpdateStrategy();
	    String targetUpdateStrategyNotes = map.getTargetUpgateStrategyNotes();
	    String testDisposition = map.getTestDisposition();
	    String testingNotes = map.getTestingNotes();
	    String mappingStatus = map.getMappingStatus();
	    String versionLabel = map.getVersionLabel();
	    String changeDescription = map.getChangedDescription();
	    String actualDetails = map.getActualNotes();
	    String plannedDetails = map.getPlannedNotes();
	    float plannedMappingEffort = map.getPlannedMappingEffort();
	    String plannedMappingEffortUnits = map.getPlannedMappingEffortUnits();
	    float plannedETLEffort = map.getPlannedETLEffort();
	    String plannedETLEffortUnits = map.getPlannedETLEffortUnits();
	    float actualMappingEffort = map.getActualMappingEffort();
	    String actualMappingEffortUnits = map.getActualMappingEffortUnits();
	    float actualETLEffort = map.getActualETLEffort();
	    String actualETLEffortUnits = map.getActualETLEffortUnits();
	    String jobXRef = map.getJobXRef();
	    
	    String userDefined1 = map.getUserDefined1();
	    String userDefined2 = map.getUserDefined2();
	    String userDefined3 = map.getUserDefined3();
	    String userDefined4 = map.getUserDefined4();
	    String userDefined5 = map.getUserDefined5();
	    
	    boolean srcMetaData = map.isUpdateSourceMetadata();
	    boolean tgtMetaData = map.isUpdateTargetMetadata();
	    
	      // The engineer and the creator are both the current user; any value held on the Mapping
	      // for these is not used.
	      String mappingEngineerId = this.mappingManagerUtil.getUserDetails().getUserId();
	    
	    

	    
	    String createdBy = this.mappingManagerUtil.getUserDetails().getUserId();
	    
	    int stateId = map.getMappingStateId();
	    int subStateId = map.getMappingSubStateId();
	    
	    // One timestamp serves as both the created and the modified time, for the mapping and for
	    // every spec row.
	    Timestamp now = CommonDao.getDateTime();
	    Connection con = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    
	    // These checks run before any connection is taken, so a rejected request never touches the
	    // database.
	    if ((projectId <= 0) || (StringUtils.isBlank(mappingName)))
	    {
	      requestStatus.setRequestSuccess(false);
	      requestStatus.setStatusMessage("Project id, Mapping name are mandatory");
	      return requestStatus;
	    }
	    
	    // Only letters, marks, digits, space and _ # . @ [ ] ! % ; = ^ { } - are allowed. For
	    // example, "Load/Customers" or "A,B" is rejected.
	    if (!mappingName.matches("^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$")) {
	      return new RequestStatus(false, LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapnamenospeclchars"));
	    }	 
	    
	    boolean isUniqueSubjectAndMapName ;
	    
	    // The length check runs after the character check, so an overlong name with a bad
	    // character gets the character message.
	    if(mappingName.length() > 250) {
	    	   return new RequestStatus(false, "Map Name will not allow more than 250 Characters");
	    }
	    // A false result rejects the create with status -100. The message covers both a missing
	    // project and a duplicate name in the project.
	    if(!(isUniqueSubjectAndMapName = isMapNameAlreadyExists(projectId, subjectId, mappingName))) {
	    	requestStatus.setRequestSuccess(false);
	    	requestStatus.setStatusMessage("Project id does not exists or Map name already exists in the current project");	
	    	requestStatus.setStatusNumber(-100);
	    	requestStatus.setStatusDescription("Create failed!");
	    	return requestStatus;
	    }
	    
	    // The lookup ignores case, so "insert else update" becomes "IEU". An unknown label such as
	    // "Merge" is stored as "". Null or empty input is passed through unchanged.
	    targetUpdateStrategy = !ApplicationUtil.isNullOrEmpty(targetUpdateStrategy) ? ( (cache.get(targetUpdateStrategy.toUpperCase()) == null ) ? "" : cache.get(targetUpdateStrategy.toUpperCase()) ) : targetUpdateStrategy;
		// Same rule as the strategy: "pass" becomes "P", an unknown label becomes "", and null or
		// empty stays as given.
		testDisposition = !ApplicationUtil.isNullOrEmpty(testDisposition) ? ( (labelCache.get(testDisposition.toUpperCase()) == null) ? "" : labelCache.get(testDisposition.toUpperCase()) ) : testDisposition;
		
	    try
	    {
	      con = ADSConnectionPool.getConnection();
	      // Both -1 and 0 mean "no state". withState also decides below whether a state parameter
	      // is bound, so the query chosen here must take that many placeholders.
	      boolean withState = stateId != -1 && stateId != 0;
	      if(withState) {
	    	  ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping", new String[] { "map_id" });
	      }
	      else {
	    	  ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingwithstate", new String[] { "map_id" });
	      }
	      // Parameters are bound strictly by position. Any field added, removed or moved must
	      // change the named query in the same place.
	      int col = 0;
	      ps.setString(++col, mappingName);
	      ps.setFloat(++col, version);
	      ps.setString(++col, description);
	      ps.setInt(++col, projectId);
	      ps.setString(++col, sourceExtractQuery);
	      ps.setString(++col, sourceExtractDescription);
	      ps.setString(++col, targetUpdateStrategy);
	      ps.setString(++col, targetUpdateStrategyNotes);
	      ps.setString(++col, testDisposition);
	      ps.setString(++col, testingNotes);
	      ps.setString(++col, mappingEngineerId);
	      ps.setTimestamp(++col, now);
	      ps.setString(++col, createdBy);
	      ps.setTimestamp(++col, now);
	      // A null or empty status is stored as "Active".
	      if ((mappingStatus == null) || ("".equals(mappingStatus))) {
	        ps.setString(++col, "Active");
	      } else {
	        ps.setString(++col, mappingStatus);
	      }
	      ps.setString(++col, versionLabel);
	      ps.setString(++col, changeDescription);
	      ps.setFloat(++col, plannedMappingEffort);
	      ps.setString(++col, plannedMappingEffortUnits);
	      ps.setFloat(++col, plannedETLEffort);
	      ps.setString(++col, plannedETLEffortUnits);
	      ps.setFloat(++col, actualMappingEffort);
	      ps.setString(++col, actualMappingEffortUnits);
	      ps.setFloat(++col, actualETLEffort);
	      ps.setString(++col, actualETLEffortUnits);
	      ps.setString(++col, plannedDetails);
	      ps.setString(++col, actualDetails);
	      ps.setString(++col, jobXRef);
	      ps.setString(++col, srcMetaData ? "Y" : "N");
	      ps.setString(++col, tgtMetaData ? "Y" : "N");
	      // User-defined fields 6 to 45 are bound before 1 to 5 because that is the placeholder
	      // order of the query.
	      ps.setString(++col, map.getUserDefined6());
	      ps.setString(++col, map.getUserDefined7());
	      ps.setString(++col, map.getUserDefined8());
	      ps.setString(++col, map.getUserDefined9());
	      ps.setString(++col, map.getUserDefined10());
	      ps.setString(++col, map.getUserDefined11());
	      ps.setString(++col, map.getUserDefined12());
	      ps.setString(++col, map.getUserDefined13());
	      ps.setString(++col, map.getUserDefined14());
	      ps.setString(++col, map.getUserDefined15());
	      ps.setString(++col, map.getUserDefined16());
	      ps.setString(++col, map.getUserDefined17());
	      ps.setString(++col, map.getUserDefined18());
	      ps.setString(++col, map.getUserDefined19());
	      ps.setString(++col, map.getUserDefined20());
	      ps.setString(++col, map.getUserDefined21());
	      ps.setString(++col, map.getUserDefined22());
	      ps.setString(++col, map.getUserDefined23());
	      ps.setString(++col, map.getUserDefined24());
	      ps.setString(++col, map.getUserDefined25());
	      ps.setString(++col, map.getUserDefined26());
	      ps.setString(++col, map.getUserDefined27());
	      ps.setString(++col, map.getUserDefined28());
	      ps.setString(++col, map.getUserDefined29());
	      ps.setString(++col, map.getUserDefined30());
	      ps.setString(++col, map.getUserDefined31());
	      ps.setString(++col, map.getUserDefined32());
	      ps.setString(++col, map.getUserDefined33());
	      ps.setString(++col, map.getUserDefined34());
	      ps.setString(++col, map.getUserDefined35());
	      ps.setString(++col, map.getUserDefined36());
	      ps.setString(++col, map.getUserDefined37());
	      ps.setString(++col, map.getUserDefined38());
	      ps.setString(++col, map.getUserDefined39());
	      ps.setString(++col, map.getUserDefined40());
	      ps.setString(++col, map.getUserDefined41());
	      ps.setString(++col, map.getUserDefined42());
	      ps.setString(++col, map.getUserDefined43());
	      ps.setString(++col, map.getUserDefined44());
	      ps.setString(++col, map.getUserDefined45());
	      
	      ps.setString(++col, userDefined1);
	      ps.setString(++col, userDefined2);
	      ps.setString(++col, userDefined3);
	      ps.setString(++col, userDefined4);
	      ps.setString(++col, userDefined5);
	      
	      // A subject id of 0 is stored as -1; any other value is stored as given.
	      subjectId = subjectId == 0 ? -1 : subjectId;
	      ps.setInt(++col, subjectId);
	      
	      if(withState) {
	    	  ps.setInt(++col, stateId);
	      }
	      
	      // A sub-state of -1 or 0 is stored as SQL NULL rather than as a number.
	      if(subStateId == -1 || subStateId == 0) {
	    	  ps.setNull(++col, Types.NULL);
	      }
	      else {
	    	  ps.setInt(++col, subStateId);
	      }
	      
	      int count = ps.executeUpdate();
	      
	      // If the driver returns no key, mapId stays 0. The success path below still runs with
	      // that 0 whenever a row was counted.
	      if ((rs = ps.getGeneratedKeys()) != null)
	      {
	        if (rs.next()) {
	          mapId = rs.getInt(1);
	        } else {
	          mapId = 0;
	        }
	      }
	      else {
	        mapId = 0;
	      }
	      // Only the result set and statement are released here. The connection stays open for the
	      // spec row statement and is released in finally.
	      ADSConnectionPool.release(rs, ps);
	      
	      if (count > 0)
	      {
	        WorkflowTrigger.fireTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
	        // The id is set before the create event is built, so the event's node carries the new
	        // mapping id.
	        map.setMappingId(mapId);
	        
	        
	        EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
	        eventFilterBuilder.eventType = EventUtil.EventType.CREATE;
	        eventFilterBuilder.node = map;
	        eventFilterBuilder.name = createdBy;
			
			EventsManager.getInstance().handleRequest(eventFilterBuilder);
	        
	        // The creator is always assigned as "Mapping Designer" with status "In Progress".
	        AssignmentRecord mapAssignment = new AssignmentRecord();
	        mapAssignment.mappingId = mapId;
	        mapAssignment.projectId = projectId;
	        mapAssignment.userId = createdBy;
	        mapAssignment.roleName = "Mapping Designer";
	        mapAssignment.status = "In Progress";
	        mapAssignment.assignedUser = createdBy;
	        // The user id appears twice, inside and before the parentheses, and the date is the
	        // same timestamp stored as created time.
	        mapAssignment.message = "User " + createdBy + "(" + createdBy + ") has been assigned to the mapping on " + DateFormatUtil.getFormattedDateFromDateObject(now);
	        mapAssignment.remarks = "";
	        mapAssignment.notes = "";
	        MappingSpecDao mappingSpecDao = new MappingSpecDao();
	        mappingSpecDao.addMapAssignment(mapAssignment);
	        
	        requestStatus.setRequestSuccess(true);
	        requestStatus.setStatusMessage("Mapping created successfully");
	        requestStatus.setId(mapId + "");
	        
	        // Spec rows are inserted through the same connection as the mapping.
	        // getMappingSpecifications() must not return null here.
	        if (createMapSpecRows)
	        {
	          ArrayList<MappingSpecificationRow> rows = map.getMappingSpecifications();
	          PreparedStatement ps1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification");
	          for (MappingSpecificationRow row : rows)
	          {
	            int columnPos = 0;
	            String rowOrder = row.getRowOrder() + "";
	            if ((rowOrder == null) || ("".equals(rowOrder))) {
	              rowOrder = "0";
	            }
	            	
	            	ps1.setInt(++columnPos, projectId);
	                ps1.setInt(++columnPos, mapId);
	                ps1.setString(++columnPos, trimOrEmpty(row.getExtendedBusinessRule()));
	                ps1.setInt(++columnPos, -1);
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceSystemName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceSystemEnvironmentName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceTableName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnDatatype()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnLength() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnPrecision() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnScale() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnDBDefaultValue() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnDefinition()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourceColumnIdentityFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourceColumnNullableFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourcePercentNullValue()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourceNaturalKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceMinimumValue() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceMaximumValue() + ""));
	                ps1.setInt(++columnPos, -1);
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetSystemName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetSystemEnvironmentName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetTableName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnDatatype()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnLength() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnPrecision() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnScale() + ""));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnETLDefaultValue()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnDefinition()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isTargetNaturalKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.isTargetPrimaryKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTransformationLookupCondition()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getBusinessRule()));
	                ps1.setString(++columnPos, row.isColumnMappingCompleteFlag() ? "Y" : "N");
	                ps1.setString(++columnPos, mappingEngineerId);
	                ps1.setTimestamp(++columnPos, now);
	                ps1.setString(++columnPos, createdBy);
	                ps1.setTimestamp(++columnPos, now);
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined1()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined2()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined3()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined4()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getMappingSpecificationRowComments()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isTargetColumnNullableFlag() ? "Y" : "N"));
	                
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined6()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined7()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined8()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined9()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined10()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined5()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourceSDIFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceSDIDescription()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isTargetSDIFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetSDIDescription()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getLookupOn()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetLogicalColumnName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceLogicalColumnName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnComments()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnComments()));
	                ps1.setFloat(++columnPos, Float.parseFloat(rowOrder));
	                ps1.setString(++columnPos, trimOrEmpty(row.getCSMMappingReference()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceXPath()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetXPath()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getLookupColumn()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceSystemName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceSystemEnvironmentName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetSystemName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetSystemEnvironmentName()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceTableClass()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetTableClass()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnClass()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnClass()));
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourceBusinessKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.isTargetBusinessKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetTableAlias()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceTableAlias()));	
	                ps1.setString(++columnPos, trimOrEmpty(row.getTargetColumnAlias()));	
	                ps1.setString(++columnPos, trimOrEmpty(row.getSourceColumnAlias()));	
	                
	                ps1.setString(++columnPos, trimOrEmpty(row.isSourcePrimaryKeyFlag() ? "Y" : "N"));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined11()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined12()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined13()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined14()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined15()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined16()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined17()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined18()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined19()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined20()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined21()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined22()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined23()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined24()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined25()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined26()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined27()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined28()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined29()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined30()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined31()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined32()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined33()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined34()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined35()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined36()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined37()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined38()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined39()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined40()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined41()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined42()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined43()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined44()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined45()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined46()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined47()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined48()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined49()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getUserDefined50()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getSpecificationArtifacts()));
	                ps1.setString(++columnPos, trimOrEmpty(row.getRdmReferenceTable()));
					
					// A blank table name gives an empty type. A known type is kept and anything
					// else becomes "TABLE". A null name is not equal to "", so it also gets a
					// type.
					String sourceTableType = !"".equals(row.getSourceTableName()) ?
							(ApplicationConstants.METADATA_TABLE_TYPES.contains(row.getSourceTableType()) ? row.getSourceTableType() : "TABLE") :
							"";
					
					String targetTableType = !"".equals(row.getTargetTableName()) ?
							(ApplicationConstants.METADATA_TABLE_TYPES.contains(row.getTargetTableType()) ? row.getTargetTableType() : "TABLE") :
							"";
					
					// With no entity UID given, the table name stands in as the UID; the target
					// side follows the same rule.
					String sourceEntityUID = !ApplicationUtil.isNullOrEmpty(row.getSourceEntityUID()) ? 
							row.getSourceEntityUID() : row.getSourceTableName();
							
					String targetEntityUID = !ApplicationUtil.isNullOrEmpty(row.getTargetEntityUID()) ? 
							row.getTargetEntityUID() : row.getTargetTableName();
							
					String sourceEnvbusinessEntityType = row.getSourceEnvBusinessEntityType();
					
					String targetEnvbusinessEntityType = row.getTargetEnvBusinessEntityType();
					
					String sourcetableBusinessEntityType = row.getSourceTableBusinessEntityType();
					
					String targettableBusinessEntityType = row.getTargetTableBusinessEntityType();
	                
					 ps1.setString(++columnPos, trimOrEmpty(sourceTableType));
					 ps1.setString(++columnPos, trimOrEmpty(targetTableType));
					 ps1.setString(++columnPos, trimOrEmpty(sourceEntityUID));
					 ps1.setString(++columnPos, trimOrEmpty(targetEntityUID));
					 ps1.setString(++columnPos, trimOrEmpty(sourceEnvbusinessEntityType));
					 ps1.setString(++columnPos, trimOrEmpty(targetEnvbusinessEntityType));
					 ps1.setString(++columnPos, trimOrEmpty(sourcetableBusinessEntityType));
					 ps1.setString(++columnPos, trimOrEmpty(targettableBusinessEntityType));
	              
	            // All parameters are bound before this check, so a skipped row's values are simply
	            // overwritten by the next row. A failed row sets success to false, but a later row
	            // that is added sets it back to true. The final flag therefore reflects the last
	            // row handled.
	            try {
	                // rows whose source and target system are both "-1000" are not inserted
	                if(("-1000".equalsIgnoreCase(row.getSourceSystemName())) && ("-1000".equalsIgnoreCase(row.getTargetSystemName()))){
	                    continue;
	                }else {
	                	ps1.addBatch();
	                	requestStatus.setRequestSuccess(true);
	                }
	            	
	            }catch(Exception e) {
	            	logger.error("Exception occured in method : addMapping with params projId:"+projectId+", mapId :"+mapId+"   ",e);
	            	requestStatus.setRequestSuccess(false);
	            }
	          }      
	          // rows.size() counts skipped rows too. If every row was skipped, an empty batch is
	          // still executed and the events below still fire.
	          if (rows.size() > 0)
	          {
	      
	            ps1.executeBatch(); 
	            
	            EventFilterBuilder updateEventFilterBuilder = EventFilterBuilder.create();
	            updateEventFilterBuilder.eventType = EventUtil.EventType.UPDATE;
	            updateEventFilterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING, mapId);
	            // This update event is handled synchronously, after the batch and before lineage
	            // sync and row order regeneration.
	            updateEventFilterBuilder.synchronous = true;
	            updateEventFilterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
				
				EventsManager.getInstance().handleRequest(updateEventFilterBuilder);
	            
	            try {
	            	// A lineage sync failure is only logged; the mapping and its rows stay created
	            	// and the status is unchanged.
	            	AuditTrail.syncLineage(0, (UserDetails) null);	
	            }catch(Exception e) {
	            	logger.error("Exception occured in method : addMapping while lineage sync with params projId:"+projectId+", mapId :"+mapId+"   ",e);
	            }
	            
	            MappingService mappingService = new MappingService();
	    		// Row orders are regenerated after the batch, so the rowOrder values bound above
	    		// (0 when blank) are not final.
	    		mappingService.regenerateRowOrder3("" + mapId);  
	          }
	          ADSConnectionPool.release(ps1);
	        }
	      }
	      else
	      {
	        // The status is filled in before the throw. The exception then leaves the method
	        // through @SneakyThrows, so the caller may never see this status.
	        requestStatus.setRequestSuccess(false);
	        requestStatus.setStatusNumber(-100);
	        requestStatus.setStatusMessage("Create failed!");
	        throw new DaoException("Exception occured during adding map to project");
	      }
	      
	    }
	    catch (SQLException e)
	    {
	      // An SQL failure is reported through the returned status, not rethrown. The mapping row
	      // may already exist when it happens during spec row inserts.
	      requestStatus.setRequestSuccess(false);
	      logger.error("Exception occured in method : addMapping with params projId:"+projectId+", mapId :"+mapId+"   ",e);
	    }
	    finally
	    {
	      // Runs on every path, so the connection is released even when an exception leaves the
	      // method.
	      ADSConnectionPool.release(rs, ps, con);
	    }
	    return requestStatus;
	  }




    /**
     * Returns true only when the first query finds a row for mapId and the second query, by map
     * id, project id and name, finds none. Every other completed path returns false.
     */
    private static boolean isMapNameAlreadyExists(int mapId, int projectId, String mapName) {
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        boolean isMapNameAlreadyExists = false;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
            stmt.setInt(1, mapId);
            rst = stmt.executeQuery();
            if (!rst.next()) {
                return false;
            }
            // The flag is set and then cleared around the release. Afterwards it is false unless
            // the release itself fails, and on SQLException its current value is returned.
            isMapNameAlreadyExists = true;
            ADSConnectionPool.release(rst, stmt);
            isMapNameAlreadyExists = false;

            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectproj");
            stmt.setInt(1, mapId);
            stmt.setInt(2, projectId);
            stmt.setString(3, mapName);
            rst = stmt.executeQuery();
            if (!rst.next()) {
                return true;
            }
        } catch (SQLException se) {
            logger.error("Exception Occured in method isMapNameAlreadyExists : {}", se.getMessage());
            return isMapNameAlreadyExists;
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return false;
    }

    @SneakyThrows
    private RequestStatus updateMapDetails(Mapping map) {
        Timestamp currentTimeStamp = CommonDao.getDateTime();
        RequestStatus rs = new RequestStatus();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int mapId = map.getMappingId();
        int projectId = map.getProjectId();
        String userId = mappingManagerUtil.getUserDetails().getUserId();
        String existedMap = "";
        String isMapAlrdyLinkrd = "";
        String lockStatus = "";
        String mapName;
        new MappingHelper(mappingManagerUtil.getUserDetails());
        existedMap = MappingHelper.lookupMappingValue(mapId + "", projectId + "");
        isMapAlrdyLinkrd = MappingHelper.getMapIdCount(mapId + "");
        lockStatus = MappingHelper.getLockStatus(projectId + "", mapId + "");
        // Anything other than "N", compared ignoring case, counts as linked. A null or empty count
        // result therefore blocks the update.
        if (!"N".equalsIgnoreCase(isMapAlrdyLinkrd)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given mapping is linked to a Release");
            return rs;
        }
        if (MappingHelper.verifyMapping(projectId + "", mapId + "")) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given map is published");
            return rs;
        }
        if ("Passive".equalsIgnoreCase(existedMap)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given mapid is not active");
            rs.setStatusDescription("Failed to update the mapping as the given mapid is not active");
            return rs;
        }
        // The compare is case-sensitive, so only an exact "Y" counts as locked.
        if ("Y".equals(lockStatus)) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update the mapping as the given map is Locked");
            rs.setStatusDescription("Failed to update the mapping as the given map is Locked");
            return rs;
        }

        // The ids are checked only after the helper lookups above, so those lookups also run with
        // zero or negative ids.
        if (mapId > 0 && projectId > 0) {
            // The name is trimmed first. A null or blank name is rejected, and the trimmed value
            // is what gets stored and used for the folder path.
            if (StringUtils.isBlank(mapName = map.getMappingName() != null ? map.getMappingName().trim() : null)) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Invalid Map Name");
                return rs;
            } else {
                if (mapName.length() > 250) {
                    return new RequestStatus(false, "Map Name will not allow more than 250 Characters");
                } else {
                    // Allowed are Unicode letters, combining marks and digits, plus underscore,
                    // space and # . @ [ ] ! % ; = ^ { } -. The trailing hyphen is a literal. For
                    // example "Load_Cust #2" passes and "Load/Cust" fails.
                    if (!mapName.matches("^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$")) {
                        return new RequestStatus(false, LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapnamenospeclchars"));
                    } else {
                        String mapDesc = map.getMappingDescription();
                        String mSrcExtQry = map.getSourceExtractQuery();
                        String mSrcExtDesc = map.getSourceExtractDescription();
                        String mTgtUptDesc = map.getTargetUpdateStrategy();
                        String mTgtUptNotes = map.getTargetUpgateStrategyNotes();
                        String mTsDispo = map.getTestDisposition();
                        String mTsNotes = map.getTestingNotes();
                        String mapStatus = map.getMappingStatus();
                        String versLabel = map.getVersionLabel();
                        String chngdescription = map.getChangedDescription();
                        String plannedDevLevOfEffort = map.getPlannedDevelopmentLevelOfEffort();
                        String plannedNotes = map.getPlannedNotes();
                        String actualLevOfEffort = map.getActualDevelopLevelOfEffort();
                        String actualNotes = map.getActualNotes();
                        Float plannedMapEff = map.getPlannedMappingEffort();
                        String plannedMapUnits = map.getPlannedMappingEffortUnits();
                        Float plannedEtlEff = map.getPlannedETLEffort();
                        String plannedEtlUnits = map.getPlannedETLEffortUnits();
                        Float actualMapEff = map.getActualMappingEffort();
                        String actualMapUnits = map.getActualMappingEffortUnits();
                        Float actualEtlEff = map.getActualETLEffort();
                        String actualEtlUnits = map.getActualETLEffortUnits();
                        String jobXRef = map.getJobXRef();
                        String updSrcMetaArt = map.isUpdateSourceMetadata() ? "Y" : "N";
                        String updTgtMetaArt = map.isUpdateTargetMetadata() ? "Y" : "N";
                        String userDefined1 = map.getUserDefined1();
                        String userDefined2 = map.getUserDefined2();
                        String userDefined3 = map.getUserDefined3();
                        String userDefined4 = map.getUserDefined4();
                        String userDefined5 = map.getUserDefined5();
                        int mappingStateId = map.getMappingStateId();
                        int mappingSubStateId = map.getMappingSubStateId();
                        Mapping mapping = null;
                        try {
                            mapping = getMapping(mapId, false, false, 0, 0);
                            List<Mapping> mappingList;
                            // A missing mapping, or one whose id comes back as -1, ends the update
                            // before any write.
                            if (mapping != null && mapping.getMappingId() != -1) {
                                // Siblings come from the mapping's subject when it has one (not -1
                                // and not 0), otherwise from the whole project. The uniqueness
                                // check is scoped to that level.
                                if (mapping.getSubjectId() != -1 && mapping.getSubjectId() != 0) {
                                    mappingList = getMappingsByNode(mapping.getSubjectId(), Node.NodeType.MM_SUBJECT);
                                } else {
                                    mappingList = getMappingsByNode(mapping.getProjectId(), Node.NodeType.MM_PROJECT);
                                }
                            } else {
                                rs.setRequestSuccess(false);
                                rs.setStatusMessage("MapId is not existed");
                                return rs;
                            }
                            if (mappingList != null) {
                                for (Mapping m : mappingList) {
                                    String mappingName = m.getMappingName();
                                    // A clash needs all three: the same name ignoring case, a
                                    // different mapping id, and status Active. Renaming a mapping
                                    // to its own name, or to the name of an inactive sibling, is
                                    // allowed.
                                    if (mappingName.equalsIgnoreCase(mapName)
                                            && m.getMappingId() != mapId
                                            && "Active".equalsIgnoreCase(m.getMappingStatus())) {
                                        rs.setRequestSuccess(false);
                                        rs.setStatusMessage("Map Name is already existed");
                                        return rs;
                                    }
                                }
                            } else {
                                // A null sibling list is not the same as an empty one. It raises
                                // an exception, which the generic catch below wraps in
                                // DaoException.
                                throw new RuntimeException("Invalid mappingList");
                            }

                            if (!ApplicationUtil.isNullOrEmpty(mTgtUptDesc)) {
                                // Input is translated through the cache by its upper-case form. An
                                // unknown key is stored as "", not as the raw input. For example
                                // "insert" is looked up as "INSERT".
                                mTgtUptDesc = cache.get(mTgtUptDesc.toUpperCase()) == null ? "" : cache.get(mTgtUptDesc.toUpperCase());
                            }
                            if (!ApplicationUtil.isNullOrEmpty(mTsDispo)) {
                                // Same rule through labelCache: an unknown disposition becomes "".
                                mTsDispo = labelCache.get(mTsDispo.toUpperCase()) == null ? "" : labelCache.get(mTsDispo.toUpperCase());
                            }
                            connection = ADSConnectionPool.getConnection();
                            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                                    "com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");

                            preparedStatement.setString(1, mapName);
                            preparedStatement.setString(2, mapDesc);
                            preparedStatement.setString(3, mSrcExtQry);
                            preparedStatement.setString(4, mSrcExtDesc);
                            preparedStatement.setString(5, mTgtUptDesc);
                            preparedStatement.setString(6, mTgtUptNotes);
                            preparedStatement.setString(7, mTsDispo);
                            preparedStatement.setString(8, mTsNotes);
                            preparedStatement.setString(9, userId);
                            preparedStatement.setTimestamp(10, currentTimeStamp);
                            // A null or empty status is stored as "Active".
                            if (mapStatus != null && !"".equals(mapStatus)) {
                                preparedStatement.setString(11, mapStatus);
                            } else {
                                preparedStatement.setString(11, "Active");
                            }
                            preparedStatement.setString(12, versLabel);
                            preparedStatement.setString(13, chngdescription);
                            preparedStatement.setString(14, plannedDevLevOfEffort);
                            preparedStatement.setString(15, plannedNotes);
                            preparedStatement.setString(16, actualLevOfEffort);
                            preparedStatement.setString(17, actualNotes);
                            // These effort values are unboxed Float objects, so a null one throws
                            // here. The generic catch then reports it as DaoException.
                            preparedStatement.setFloat(18, plannedMapEff);
                            preparedStatement.setString(19, plannedMapUnits);
                            preparedStatement.setFloat(20, plannedEtlEff);
                            preparedStatement.setString(21, plannedEtlUnits);
                            preparedStatement.setFloat(22, actualMapEff);
                            preparedStatement.setString(23, actualMapUnits);
                            preparedStatement.setFloat(24, actualEtlEff);
                            preparedStatement.setString(25, actualEtlUnits);
                            preparedStatement.setString(26, jobXRef);
                            preparedStatement.setString(27, updSrcMetaArt);
                            preparedStatement.setString(28, updTgtMetaArt);
                            preparedStatement.setString(29, userDefined1);
                            preparedStatement.setString(30, userDefined2);
                            preparedStatement.setString(31, userDefined3);
                            preparedStatement.setString(32, userDefined4);
                            preparedStatement.setString(33, userDefined5);
                            // 0 means no state and is written as SQL NULL. Type code 0 is
                            // java.sql.Types.NULL.
                            if (mappingStateId != 0) {
                                preparedStatement.setInt(34, mappingStateId);
                            } else {
                                preparedStatement.setNull(34, Types.NULL);
                            }
                            if (mappingSubStateId != 0) {
                                preparedStatement.setInt(35, mappingSubStateId);
                            } else {
                                preparedStatement.setNull(35, Types.NULL);
                            }
                            // The last two parameters select the row: project id is 36 and mapping
                            // id is 37. The SQL behind the query key must keep this parameter
                            // order.
                            preparedStatement.setInt(36, projectId);
                            preparedStatement.setInt(37, mapId);
                            new MappingService();
                            String oldMapName = MappingHelper.getMappingString(mapId + "", projectId + "");
                            String projectName = ApplicationUtil.getProjectName(projectId + "");
                            String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
                            // getting old Path
                            String oldPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMapName);
                            // getting new path
                            String newPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + mapName);
                            // The folder is renamed before the row update runs. This rename does
                            // not depend on whether the update changes a row.
                            ApplicationUtil.renameDirectory(SaferFile.getInstance(FilenameUtils.normalize(oldPath)), SaferFile.getInstance(FilenameUtils.normalize(newPath)));
                            boolean status = preparedStatement.executeUpdate() > 0;
                            int subjIdForMap = MappingService.getSubjectIdForMap(mapId + "");
                            // Archive names are edited whatever executeUpdate returned, using the
                            // subject id looked up for this mapping.
                            MappingHelper.editArchiveMapNames(oldMapName, mapName, projectId + "", subjIdForMap + "");
                            if (status) {
                                if (map.isUpdateSourceMetadata() || map.isUpdateTargetMetadata()) {
                                    // This runs on the same connection as the update, before that
                                    // connection is released in the finally block.
                                    autoUpdateMappings(Arrays.asList(mapId), connection, true);
                                }

                                // The wider custom fields are written separately, each call on its
                                // own pooled connection. Their boolean results do not affect the
                                // status returned here.
                                updateUserDefinedFields(mapId + "", map, "USER_DEFINED4");
                                updateUserDefinedFields(mapId + "", map, "USER_DEFINED5");
                                rs.setRequestSuccess(true);
                                rs.setStatusMessage("Mapping details updated successfully");
                                AuditTrail.record(0, (UserDetails) null);
                                WorkflowNodeService wFService = new WorkflowNodeService();
                                // The workflow UPDATED action fires only after a successful row
                                // update.
                                wFService.performAction(mapId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
                            } else {
                                rs.setRequestSuccess(false);
                            }
                        } catch (Exception ex) {
                            // Any other failure is logged and rethrown as DaoException, so the
                            // return below is skipped.
                            rs.setRequestSuccess(false);
                            logger.error("Exception occured in Method: updateMapDetails with params mapping : " + map + ",  mapId : " + mapId + ", projectId : " + projectId, ex);
                            throw new DaoException("Exception occured in Method: updateMapDetails with params mapping : " + map + ",  mapId : " + mapId + ", projectId : " + projectId + "  " + ex.getMessage());
                        } finally {
                            ADSConnectionPool.release(null, preparedStatement, connection);
                        }
                        return rs;
                    }
                }
            }
        } else {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Invalid ProjectId or MapId ");
            return rs;
        }
    }

    /**
     * Writes one block of twenty custom fields for the mapping. "USER_DEFINED4" writes fields 6 to
     * 25 and "USER_DEFINED5" writes 26 to 45, matched ignoring case. Any other field value runs no
     * statement and returns false.
     */
    private static boolean updateUserDefinedFields(String mapId, Mapping mapping, String field) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        int success = 0;
        boolean successStatus = false;
        try {
            connection = ADSConnectionPool.getConnection();
            if ("USER_DEFINED4".equalsIgnoreCase(field)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");
                preparedStatement.setString(1, mapping.getUserDefined6());
                preparedStatement.setString(2, mapping.getUserDefined7());
                preparedStatement.setString(3, mapping.getUserDefined8());
                preparedStatement.setString(4, mapping.getUserDefined9());
                preparedStatement.setString(5, mapping.getUserDefined10());
                preparedStatement.setString(6, mapping.getUserDefined11());
                preparedStatement.setString(7, mapping.getUserDefined12());
                preparedStatement.setString(8, mapping.getUserDefined13());
                preparedStatement.setString(9, mapping.getUserDefined14());
                preparedStatement.setString(10, mapping.getUserDefined15());
                preparedStatement.setString(11, mapping.getUserDefined16());
                preparedStatement.setString(12, mapping.getUserDefined17());
                preparedStatement.setString(13, mapping.getUserDefined18());
                preparedStatement.setString(14, mapping.getUserDefined19());
                preparedStatement.setString(15, mapping.getUserDefined20());
                preparedStatement.setString(16, mapping.getUserDefined21());
                preparedStatement.setString(17, mapping.getUserDefined22());
                preparedStatement.setString(18, mapping.getUserDefined23());
                preparedStatement.setString(19, mapping.getUserDefined24());
                preparedStatement.setString(20, mapping.getUserDefined25());
                // A non-numeric mapId throws NumberFormatException here. Only SQLException is
                // caught in this method.
                preparedStatement.setInt(21, Integer.parseInt(mapId));
                success = preparedStatement.executeUpdate();

            } else if ("USER_DEFINED5".equalsIgnoreCase(field)) {

                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");
                preparedStatement.setString(1, mapping.getUserDefined26());
                preparedStatement.setString(2, mapping.getUserDefined27());
                preparedStatement.setString(3, mapping.getUserDefined28());
                preparedStatement.setString(4, mapping.getUserDefined29());
                preparedStatement.setString(5, mapping.getUserDefined30());
                preparedStatement.setString(6, mapping.getUserDefined31());
                preparedStatement.setString(7, mapping.getUserDefined32());
                preparedStatement.setString(8, mapping.getUserDefined33());
                preparedStatement.setString(9, mapping.getUserDefined34());
                preparedStatement.setString(10, mapping.getUserDefined35());
                preparedStatement.setString(11, mapping.getUserDefined36());
                preparedStatement.setString(12, mapping.getUserDefined37());
                preparedStatement.setString(13, mapping.getUserDefined38());
                preparedStatement.setString(14, mapping.getUserDefined39());
                preparedStatement.setString(15, mapping.getUserDefined40());
                preparedStatement.setString(16, mapping.getUserDefined41());
                preparedStatement.setString(17, mapping.getUserDefined42());
                preparedStatement.setString(18, mapping.getUserDefined43());
                preparedStatement.setString(19, mapping.getUserDefined44());
                preparedStatement.setString(20, mapping.getUserDefined45());
                preparedStatement.setInt(21, Integer.parseInt(mapId));
                success = preparedStatement.executeUpdate();

            }
        } catch (SQLException sqlExcp) {
            logger.error("Exception occured in Method : updateUserDefinedFields : {}", sqlExcp.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        // True only when at least one row was updated. An SQL error is logged and yields false.
        return successStatus = success > 0;
    }

    @SneakyThrows
    private Project loadProject(int projectId) {
        if (projectId == 0) {
            return null;
        }
        DelimitedStrings delimitedStrings = new DelimitedStrings();
        Project project = new Project();
        ProjectVo projectVo = delimitedStrings.getProjectDetails(String.valueOf(projectId));
        if (projectVo.getProjectDetailsVO() == null) {
            throw new Exception("Invalid project id");
        }

        project.setProjectName(projectVo.getProjectDetailsVO().getProjName());
        // The id comes back from the detail record as a string and is parsed. The documents and
        // resources below are loaded by this parsed id.
        project.setProjectId(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectDescription(projectVo.getProjectDetailsVO().getProjDescr());
        project.setProjectCostCenter(projectVo.getProjectDetailsVO().getProjCostCenter());
        project.setProjectITSponsorFullName(projectVo.getProjectDetailsVO().getProjItSponsorFullName());
        project.setProjectBusinessSponsorFullName(projectVo.getProjectDetailsVO().getProjBusSponsorFullName());
        project.setProjectOwnerFullName(projectVo.getProjectDetailsVO().getProjMgrAppOwnerFullName());
        //Load project documents
        ArrayList<Document> projectDocuments = getProjectDocuments(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectDocuments(projectDocuments);

        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(projectVo.getProjectDetailsVO().getCreatedBy());
        auditHistory.setCreatedDate(convertDate(projectVo.getProjectDetailsVO().getCreatedDatetime()));
        auditHistory.setLastModifiedBy(projectVo.getProjectDetailsVO().getLastModifiedBy());
        auditHistory.setLastModifiedDate(convertDate(projectVo.getProjectDetailsVO().getLastModifieDatetime()));
        project.setProjectAuditHistory(auditHistory);

        //Load project resources
        ArrayList<AssignedResource> projectResources = getProjectResources(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
        project.setProjectResources(projectResources);

        return project;
    }

    /**
     * With several rows the last one read wins. No row, or any exception, gives 0.
     */
    private static int getProjectIdByMapId(int mapId) {
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        int projId = 0;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojonmapid");
            stmt.setInt(1, mapId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                projId = rst.getInt("PROJECT_ID");
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getProjectIdByMapId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return projId;
    }

    /**
     * Errors are logged and an empty or partial list is returned, never an exception. This method
     * reads column MAP_ID.
     */
    public static ArrayList<Integer> loadMappingIdsBySubjectName(String subjectName) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubname");
            stmt.setString(1, subjectName);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAP_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getMappingIdsListbySubjectName : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Same contract as the lookup by subject name: errors give an empty or partial list. This
     * method reads column MAP_ID.
     */
    private static ArrayList<Integer> loadMappingIdsBySubjectId(int subId) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid");
            stmt.setInt(1, subId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAP_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getMappingIdsListbySubjectId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Reads column MAPPING_ID, unlike the two lookups above. Errors are logged and yield an empty
     * or partial list.
     */
    public static ArrayList<Integer> loadAllMappingIdsBySubjectId(int subId) {
        ArrayList<Integer> mappingIds = new ArrayList<>();
        Connection objConn = null;
        ResultSet rst = null;
        PreparedStatement stmt = null;
        try {
            objConn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(objConn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbysubid");
            stmt.setInt(1, subId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                mappingIds.add(rst.getInt("MAPPING_ID"));
            }
        } catch (Exception ae) {
            logger.error("Exception Occured in method getAllMappingIdsListbySubjectId : {}", ae.getMessage());
        } finally {
            ADSConnectionPool.release(rst, stmt, objConn);
        }
        return mappingIds;
    }

    /**
     * Trim non-null values and treat fallback sentinel "-1000" as empty string.
     * Returns empty string for null input.
     */
    private static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        // The sentinel is compared before trimming, so " -1000 " is not treated as empty and comes
        // back as "-1000".
        if ("-1000".equalsIgnoreCase(value)) {
            return "";
        }
        return value.trim();
    }


	/**
	 * Returns MAP_ID values in the order the query yields them, with any duplicates kept. The list
	 * is empty when nothing matches or when the query fails.
	 */
	private static ArrayList<Integer> loadMappingIds(int projectId) {
		ArrayList<Integer> mappingIdsArray = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				mappingIdsArray.add(rs.getInt("MAP_ID"));
			}
		} catch (Exception e) {
			// Failures are swallowed here, so a partly filled or empty list looks the same as a
			// project without mappings.
			logger.error("Exception Occured in method getMappingIdsListbyProjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mappingIdsArray;
	}

	/**
	 * Same shape as loadMappingIds but uses the slctallmapidlistbyprojid query. Errors likewise
	 * produce an empty or partial list.
	 */
	public static ArrayList<Integer> loadAllMappingIds(int projectId) {
		ArrayList<Integer> mappingIdsArray = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();

			while (rs.next()) {
				mappingIdsArray.add(rs.getInt("MAP_ID"));
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so callers receive whatever ids were read
			// before the failure.
			logger.error("Exception Occured in method getAllMappingIdsListbyProjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mappingIdsArray;
	}

	@SuppressWarnings("resource")
	public final Mapping getMapping(final int mappingId, final boolean isIncludeAttributes,
			final boolean isIncludeAttachments, int pageStart, int pageSize) {
		// The Mapping is created before the query, so callers never receive null, even on failure
		// or when no row matches.
		Mapping mapping = new Mapping();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid");
			ps.setInt(1, mappingId);
			rs = ps.executeQuery();
			// Every returned row overwrites the same Mapping, so if the query yields several rows
			// the last one wins. If it yields none, every field keeps its default.
			while (rs.next()) {
				mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
				mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
				mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
				mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
				mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
				mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
				mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
				mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
				// The id comes from the argument rather than the row, so it is set only when at
				// least one row matched.
				mapping.setMappingId(mappingId);
				mapping.setMappingName(rs.getString("MAP_NAME"));
				mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
				mapping.setMappingStatus(rs.getString("STATUS"));

				mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
				mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
				mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
				mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
				mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));

				mapping.setProjectId(rs.getInt("PROJECT_ID"));
				mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
				mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
				mapping.setSubjectId(rs.getInt("SUBJECT_ID"));

				mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
				mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
				mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
				mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
				mapping.setJobXRef(rs.getString("JOB_XREF"));
				mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
				mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
				mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
				mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
				mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
				mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
				mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
				mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
				mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
				mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
				mapping.setMappingStateId(rs.getInt("STATE_ID"));
				mapping.setMappingStateName(rs.getString("STATENAME"));
				mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
				mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
				// userDefined6 to userDefined45 are filled from USER_DEFINED_FIELD1 to
				// USER_DEFINED_FIELD40, an offset of five, so USER_DEFINED_FIELD10 lands in
				// userDefined15. Keep that offset when adding or moving a field.
				mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
				mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
				mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
				mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
				mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
				mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
				mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
				mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
				mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
				mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));
				mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
				mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
				mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
				mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
				mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
				mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
				mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
				mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
				mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
				mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
				mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
				mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
				mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
				mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
				mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));
				mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
				mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
				mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
				mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
				mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
				mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
				mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
				mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
				mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
				mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
				mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
				mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
				mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
				mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
				mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
				// Each row gets a fresh AuditHistory that replaces the one from the previous row.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				mapping.setAuditHistory(auditHistory);
			}
			// The attribute and attachment loads run inside the same try while this method's
			// connection is still open. If either throws, the error is logged and the partly
			// filled mapping is still returned.
			if (isIncludeAttributes) {
				mapping.setMappingSpecifications(getMappingSpecRows(mappingId, pageStart, pageSize));
			}
			if (isIncludeAttachments) {
				mapping.setMappingDocuments(getMapDocuments(mappingId));
			}

		} catch (Exception e) {
			// The exception is logged with its message only and is not rethrown. Callers cannot
			// tell a failed load from a missing mapping.
			logger.error("Exception Occured in method getMappingInfo : {}", e.getMessage());
		} finally {
			// Runs on success and on failure so the pooled connection is handed back either way.
			// Any of the three may still be null if acquiring it failed.
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapping;

	}

	/**
	 * Get mapping specification rows by mappingId
	 *
	 * @param mappingId
	 * @param projectId
	 * @param pageStart
	 * @param pageSize
	 * @return mappingSpecifications by mapping id
	 */
	private HashMap<Integer, ArrayList<MappingSpecificationRow>> loadMappingSpecifications(
			List<Integer> mappingId,int projectId, int pageStart, int pageSize) {
		// Thin wrapper that fixes the third and fourth arguments of loadMappingSpecRows to null
		// and Boolean.FALSE. Paging values are passed through unchanged.
		return loadMappingSpecRows(mappingId,projectId, null, Boolean.FALSE,
				pageStart, pageSize);
	}


	/**
	 * Loads the rows of every map in mapIds and groups them by MAP_ID. A non-negative startRow
	 * with a positive count selects the paged query; any other pair loads every row. Rows read
	 * before a SQLException stay in the returned map, so a failure can look like a shorter result.
	 */
	private HashMap<Integer, ArrayList<MappingSpecificationRow>> loadMappingSpecRows(List<Integer> mapIds,
			int pseudoCodeType, Connection conn, Boolean resetConn, int startRow, int count) {

		// The column to read pseudocode from is resolved once here and then read for every row.
		String pseudoCodeCol = getPseudoCodeType(pseudoCodeType);
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapRowDetails = new HashMap<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays true only when the caller's connection is used, which tells the finally block not
		// to release it.
		boolean conn_passed = true;
		try {
			// The caller's connection is used only when it is non-null and resetConn is true. In
			// every other case a pooled connection is taken here and this method owns it.
			if (conn == null || !resetConn) {
				conn = ADSConnectionPool.getConnection();
				conn_passed = false;
			}
			if (startRow >= 0 && count > 0) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedgetmapspecrowdetails");
				// All ids go into one parameter as a comma-separated string, for example ids 12, 7
				// and 30 become "12,7,30". The paged and unpaged queries both take the ids this
				// way.
				ps.setString(1, mapIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
				ps.setInt(2, startRow);
				ps.setInt(3, count);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmapspecrowdetails");
				// Only the unpaged query sets a fetch size, because it can return every row of
				// every requested map.
				ps.setFetchSize(1000);
				ps.setString(1, mapIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				ArrayList<MappingSpecificationRow> mapSpecRowDetailsList;
				int mapId = rs.getInt("MAP_ID");
				// Rows of the same map are appended to one list in result set order, so any
				// ordering comes from the query.
				mapSpecRowDetailsList = mapRowDetails.get(mapId);
				if (mapSpecRowDetailsList == null) {
					mapSpecRowDetailsList = new ArrayList<>();
				}
				MappingSpecificationRow mapSpecRowDetails = new MappingSpecificationRow();

				mapSpecRowDetails.setMappingId(rs.getInt("MAP_ID"));
				mapSpecRowDetails.setBaseSourceSystemEnvironmentName(rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setBaseSourceSystemName(rs.getString("BASE_SRC_SYSTEM_NAME"));
				mapSpecRowDetails.setBaseTargetSystemEnvironmentName(rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setBaseTargetSystemName(rs.getString("BASE_TGT_SYSTEM_NAME"));
				mapSpecRowDetails.setBusinessRule(rs.getString("BUSINESS_RULE"));
				// A null pseudocode column becomes an empty string, so callers never see null
				// here.
				mapSpecRowDetails.setPseudocode(rs.getString(pseudoCodeCol) == null ? "" : rs.getString(pseudoCodeCol));
				mapSpecRowDetails.setCSMMappingReference(rs.getString("CSM_MAPPING_REFERENCE"));
				mapSpecRowDetails
						.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(rs.getString("COL_MAP_COMPLETE_FLAG")));
				mapSpecRowDetails.setExtendedBusinessRule(rs.getString("EXTENDED_BUS_RULE"));
				mapSpecRowDetails.setLookupColumn(rs.getString("LOOKUP_COLUMN"));
				mapSpecRowDetails.setLookupOn(rs.getString("LOOKUP_ON"));
				mapSpecRowDetails.setMappingSequenceId(rs.getInt("MAP_SEQ_ID"));
				mapSpecRowDetails.setMappingSpecificationRowComments(rs.getString("MAP_SPECROWCOMMENTS"));
				mapSpecRowDetails.setRowOrder(rs.getInt("ROW_ORDER"));
				mapSpecRowDetails
						.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_BUSINESS_KEY_FLAG")));
				mapSpecRowDetails.setSourceColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
				mapSpecRowDetails.setSourceColumnClass(rs.getString("SRC_COLUMN_CLASS"));
				mapSpecRowDetails.setSourceColumnDBDefaultValue(rs.getString("SRC_COL_DB_DEFAULT_VALUE"));
				mapSpecRowDetails.setSourceColumnDatatype(rs.getString("SRC_COL_DATATYPE"));
				mapSpecRowDetails.setSourceColumnDefinition(rs.getString("SRC_COL_DEF"));
				mapSpecRowDetails
						.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_COL_IDENTITY_FLAG")));
				mapSpecRowDetails.setSourceColumnLength(rs.getString("SRC_COL_LENGTH"));
				mapSpecRowDetails.setSourceColumnName(rs.getString("SRC_COLUMN_NAME"));
				mapSpecRowDetails
						.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_COL_NULLABLE_FLAG")));
				mapSpecRowDetails.setSourceColumnPrecision(rs.getString("SRC_COL_PRECISION"));
				mapSpecRowDetails.setSourceColumnScale(rs.getString("SRC_COL_SCALE"));
				mapSpecRowDetails.setSourceLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
				mapSpecRowDetails.setSourceMaximumValue(rs.getString("SRC_MAX_VALUE"));
				mapSpecRowDetails.setSourceMinimumValue(rs.getString("SRC_MIN_VALUE"));
				mapSpecRowDetails
						.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_NATURAL_KEY_FLAG")));
				mapSpecRowDetails
						.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_PRIMARY_KEY_FLAG")));
				mapSpecRowDetails.setSourcePercentNullValue(rs.getString("SRC_PERCENT_NULL_VALUE"));
				mapSpecRowDetails.setSourceSDIDescription(rs.getString("SRC_SDI_DESCRIPTION"));
				mapSpecRowDetails.setSourceSystemEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setSourceSystemId(rs.getInt("SRC_SYSTEM_ID"));
				mapSpecRowDetails.setSourceSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mapSpecRowDetails.setSourceTableAlias(rs.getString("SRC_TABLE_ALIAS"));
				mapSpecRowDetails.setSourceTableClass(rs.getString("SRC_TABLE_CLASS"));
				mapSpecRowDetails.setSourceTableName(rs.getString("SRC_TABLE_NAME"));
				mapSpecRowDetails.setSourceXPath(rs.getString("SRC_XPATH"));
				mapSpecRowDetails.setSourceSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_SDI_FLAG")));
				mapSpecRowDetails.setSourceColumnComments(rs.getString("SRC_COLUMN_COMMENTS"));
				mapSpecRowDetails
						.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_BUSINESS_KEY_FLAG")));
				mapSpecRowDetails.setTargetColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
				mapSpecRowDetails.setTargetColumnClass(rs.getString("TGT_COLUMN_CLASS"));
				mapSpecRowDetails.setTargetColumnComments(rs.getString("TGT_COLUMN_COMMENTS"));
				mapSpecRowDetails.setTargetColumnDatatype(rs.getString("TGT_COL_DATATYPE"));
				mapSpecRowDetails.setTargetColumnDefinition(rs.getString("TGT_COL_DEF"));
				mapSpecRowDetails.setTargetColumnETLDefaultValue(rs.getString("TGT_COL_ETL_DEFAULT_VALUE"));
				mapSpecRowDetails.setTargetColumnLength(rs.getString("TGT_COL_LENGTH"));
				mapSpecRowDetails.setTargetColumnName(rs.getString("TGT_COLUMN_NAME"));
				mapSpecRowDetails
						.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_COL_NULLABLE_FLAG")));
				mapSpecRowDetails.setTargetColumnPrecision(rs.getString("TGT_COL_PRECISION"));
				mapSpecRowDetails.setTargetColumnScale(rs.getString("TGT_COL_SCALE"));
				mapSpecRowDetails.setTargetLogicalColumnName(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
				mapSpecRowDetails
						.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_NATURAL_KEY_FLAG")));
				mapSpecRowDetails
						.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_PRIMARY_KEY_FLAG")));
				mapSpecRowDetails.setTargetSDIDescription(rs.getString("TGT_SDI_DESCRIPTION"));
				mapSpecRowDetails.setTargetSDIFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_SDI_FLAG")));
				mapSpecRowDetails.setTargetSystemEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setTargetSystemId(rs.getInt("TGT_SYSTEM_ID"));
				mapSpecRowDetails.setTargetSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mapSpecRowDetails.setTargetTableAlias(rs.getString("TGT_TABLE_ALIAS"));
				mapSpecRowDetails.setTargetTableClass(rs.getString("TGT_TABLE_CLASS"));
				mapSpecRowDetails.setTargetTableName(rs.getString("TGT_TABLE_NAME"));
				mapSpecRowDetails.setTargetXPath(rs.getString("TGT_XPATH"));
				mapSpecRowDetails.setTransformationLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));

				// The first ten user-defined columns are spelled USER_DEFINATION and the later
				// ones USER_DEFINITION. Each name has to match the query's column label exactly,
				// or getString fails and the whole load stops.
				mapSpecRowDetails.setUserDefined1(rs.getString("USER_DEFINATION1"));
				mapSpecRowDetails.setUserDefined10(rs.getString("USER_DEFINATION10"));
				mapSpecRowDetails.setUserDefined2(rs.getString("USER_DEFINATION2"));
				mapSpecRowDetails.setUserDefined3(rs.getString("USER_DEFINATION3"));
				mapSpecRowDetails.setUserDefined4(rs.getString("USER_DEFINATION4"));
				mapSpecRowDetails.setUserDefined5(rs.getString("USER_DEFINATION5"));
				mapSpecRowDetails.setUserDefined6(rs.getString("USER_DEFINATION6"));
				mapSpecRowDetails.setUserDefined7(rs.getString("USER_DEFINATION7"));
				mapSpecRowDetails.setUserDefined8(rs.getString("USER_DEFINATION8"));
				mapSpecRowDetails.setUserDefined9(rs.getString("USER_DEFINATION9"));
				
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));				
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));				
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				mapSpecRowDetails.setAuditHistory(auditHistory);
				
				mapSpecRowDetails.setUserDefined11(rs.getString("USER_DEFINITION11"));
				mapSpecRowDetails.setUserDefined12(rs.getString("USER_DEFINITION12"));
				mapSpecRowDetails.setUserDefined13(rs.getString("USER_DEFINITION13"));
				mapSpecRowDetails.setUserDefined14(rs.getString("USER_DEFINITION14"));
				mapSpecRowDetails.setUserDefined15(rs.getString("USER_DEFINITION15"));
				mapSpecRowDetails.setUserDefined16(rs.getString("USER_DEFINITION16"));
				mapSpecRowDetails.setUserDefined17(rs.getString("USER_DEFINITION17"));
				mapSpecRowDetails.setUserDefined18(rs.getString("USER_DEFINITION18"));
				mapSpecRowDetails.setUserDefined19(rs.getString("USER_DEFINITION19"));
				mapSpecRowDetails.setUserDefined20(rs.getString("USER_DEFINITION20"));
				mapSpecRowDetails.setUserDefined21(rs.getString("USER_DEFINITION21"));
				mapSpecRowDetails.setUserDefined22(rs.getString("USER_DEFINITION22"));
				mapSpecRowDetails.setUserDefined23(rs.getString("USER_DEFINITION23"));
				mapSpecRowDetails.setUserDefined24(rs.getString("USER_DEFINITION24"));
				mapSpecRowDetails.setUserDefined25(rs.getString("USER_DEFINITION25"));
				mapSpecRowDetails.setUserDefined26(rs.getString("USER_DEFINITION26"));
				mapSpecRowDetails.setUserDefined27(rs.getString("USER_DEFINITION27"));
				mapSpecRowDetails.setUserDefined28(rs.getString("USER_DEFINITION28"));
				mapSpecRowDetails.setUserDefined29(rs.getString("USER_DEFINITION29"));
				mapSpecRowDetails.setUserDefined30(rs.getString("USER_DEFINITION30"));
				mapSpecRowDetails.setUserDefined31(rs.getString("USER_DEFINITION31"));
				mapSpecRowDetails.setUserDefined32(rs.getString("USER_DEFINITION32"));
				mapSpecRowDetails.setUserDefined33(rs.getString("USER_DEFINITION33"));
				mapSpecRowDetails.setUserDefined34(rs.getString("USER_DEFINITION34"));
				mapSpecRowDetails.setUserDefined35(rs.getString("USER_DEFINITION35"));
				mapSpecRowDetails.setUserDefined36(rs.getString("USER_DEFINITION36"));
				mapSpecRowDetails.setUserDefined37(rs.getString("USER_DEFINITION37"));
				mapSpecRowDetails.setUserDefined38(rs.getString("USER_DEFINITION38"));
				mapSpecRowDetails.setUserDefined39(rs.getString("USER_DEFINITION39"));
				mapSpecRowDetails.setUserDefined40(rs.getString("USER_DEFINITION40"));
				mapSpecRowDetails.setUserDefined41(rs.getString("USER_DEFINITION41"));
				mapSpecRowDetails.setUserDefined42(rs.getString("USER_DEFINITION42"));
				mapSpecRowDetails.setUserDefined43(rs.getString("USER_DEFINITION43"));
				mapSpecRowDetails.setUserDefined44(rs.getString("USER_DEFINITION44"));
				mapSpecRowDetails.setUserDefined45(rs.getString("USER_DEFINITION45"));
				mapSpecRowDetails.setUserDefined46(rs.getString("USER_DEFINITION46"));
				mapSpecRowDetails.setUserDefined47(rs.getString("USER_DEFINITION47"));
				mapSpecRowDetails.setUserDefined48(rs.getString("USER_DEFINITION48"));
				mapSpecRowDetails.setUserDefined49(rs.getString("USER_DEFINITION49"));
				mapSpecRowDetails.setUserDefined50(rs.getString("USER_DEFINITION50"));
				
				mapSpecRowDetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				mapSpecRowDetails.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
			
				mapSpecRowDetails.setSourceTableType(rs.getString("SRC_TABLE_TYPE"));
				mapSpecRowDetails.setTargetTableType(rs.getString("TGT_TABLE_TYPE"));
				
				// When the entity UID is null or empty, the table name stands in for it.
				// Downstream code therefore always has some identifier when the table name is set.
				mapSpecRowDetails.setSourceEntityUID(ApplicationUtil.isNullOrEmpty(rs.getString("SRC_ENTITY_UID")) ? rs.getString("SRC_TABLE_NAME") : rs.getString("SRC_ENTITY_UID"));
				
				mapSpecRowDetails.setTargetEntityUID(ApplicationUtil.isNullOrEmpty(rs.getString("TGT_ENTITY_UID")) ? rs.getString("TGT_TABLE_NAME") : rs.getString("TGT_ENTITY_UID"));
				
				mapSpecRowDetails.setSourceEnvBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setTargetEnvBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setSourceTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setTargetTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));	
				
				mapSpecRowDetailsList.add(mapSpecRowDetails);
				// Putting the list back is harmless when it is already stored, and it is required
				// the first time a map id appears.
				mapRowDetails.put(mapId, mapSpecRowDetailsList);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getMapSpecificationRowDetails : {}", e.getMessage());
		} finally {
			// Result set and statement are always released; the connection is released only when
			// it was taken in this method.
			ADSConnectionPool.release(rs, ps);
			if (!conn_passed)
				ADSConnectionPool.release(conn);
		}
		return mapRowDetails;
	}

	/**
	 * Returns the rows of one map and never returns null. A map with no rows, or a failed load,
	 * gives an empty list.
	 */
	private ArrayList<MappingSpecificationRow> getMappingSpecRows(int mapId, int startRow, int count) {
		List<Integer> mapIds = new ArrayList<>();
		mapIds.add(mapId);

		/**
		 * Method call load map spec
		 */
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapRowDetails = loadMappingSpecifications(mapIds, getProjectIdByMapId(mapId), startRow,
				count);
		return mapRowDetails.get(mapId) == null ? new ArrayList<>()
				: mapRowDetails.get(mapId);
	}

	/**
	 * Returns every subject of a project. PARENT_SUBJECT_ID and PROJECT_ID are parsed from
	 * strings, so a null or non-numeric value throws NumberFormatException. That exception is
	 * caught below, ending the loop and returning only the subjects read so far.
	 */
	private static List<Subject> getSubjectsByProjId(int projectId) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<Subject> subList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid");
			pStmt.setFetchSize(1000);
			pStmt.setInt(1, projectId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				Subject subjectObj = new Subject();
				subjectObj.setSubjectName(rs.getString("SUBJECT_NAME"));
				subjectObj.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				subjectObj.setSubjectId(rs.getInt("SUBJECT_ID"));
				subjectObj.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
				
				AuditHistory auditHistory = new AuditHistory();				
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				subjectObj.setAuditHistory(auditHistory);
				subjectObj.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				
				subjectObj.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				
				subjectObj.setUserDefined1(rs.getString("USER_FIELD1"));
				subjectObj.setUserDefined2(rs.getString("USER_FIELD2"));
				subjectObj.setUserDefined3(rs.getString("USER_FIELD3"));
				subjectObj.setUserDefined4(rs.getString("USER_FIELD4"));
				subjectObj.setUserDefined5(rs.getString("USER_FIELD5"));
				subjectObj.setUserDefined6(rs.getString("USER_FIELD6"));
				subjectObj.setUserDefined7(rs.getString("USER_FIELD7"));
				subjectObj.setUserDefined8(rs.getString("USER_FIELD8"));
				subjectObj.setUserDefined9(rs.getString("USER_FIELD9"));
				subjectObj.setUserDefined10(rs.getString("USER_FIELD10"));
				subjectObj.setUserDefined11(rs.getString("USER_FIELD11"));
				subjectObj.setUserDefined12(rs.getString("USER_FIELD12"));
				subjectObj.setUserDefined13(rs.getString("USER_FIELD13"));
				subjectObj.setUserDefined14(rs.getString("USER_FIELD14"));
				subjectObj.setUserDefined15(rs.getString("USER_FIELD15"));

				subList.add(subjectObj);
			}
		} catch (Exception e) {
			// Catches Exception rather than only SQLException, so parse failures are logged here
			// too.
			logger.error("Exception Occured in method getSubjectsInfo : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return subList;

	}

	/**
	 * Always returns a Subject object, even when nothing matches, in which case its fields keep
	 * their defaults. When several rows match, the loop overwrites the same object each time and
	 * the last row's values win.
	 */
	public static Subject getSubjectByProjIdAndName(int projectId, int parentSubjectId, String subjectName) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		// Created before the query so that the no-match and error paths still return a non-null
		// object.
		Subject subjectObj = new Subject();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjonproidsubidsubname");
			pStmt.setFetchSize(1000);
			pStmt.setInt(1, projectId);
			pStmt.setInt(2, parentSubjectId);
			pStmt.setString(3, subjectName);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				subjectObj.setSubjectName(rs.getString("SUBJECT_NAME"));
				subjectObj.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				subjectObj.setSubjectId(rs.getInt("SUBJECT_ID"));
				subjectObj.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory auditHistory = new AuditHistory();			
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				subjectObj.setAuditHistory(auditHistory);
				
				// A null PARENT_SUBJECT_ID makes parseInt throw. The object is then returned with
				// only the fields set above this line.
				subjectObj.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));

				subjectObj.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				subjectObj.setUserDefined1(rs.getString("USER_FIELD1"));
				subjectObj.setUserDefined2(rs.getString("USER_FIELD2"));
				subjectObj.setUserDefined3(rs.getString("USER_FIELD3"));
				subjectObj.setUserDefined4(rs.getString("USER_FIELD4"));
				subjectObj.setUserDefined5(rs.getString("USER_FIELD5"));
				subjectObj.setUserDefined6(rs.getString("USER_FIELD6"));
				subjectObj.setUserDefined7(rs.getString("USER_FIELD7"));
				subjectObj.setUserDefined8(rs.getString("USER_FIELD8"));
				subjectObj.setUserDefined9(rs.getString("USER_FIELD9"));
				subjectObj.setUserDefined10(rs.getString("USER_FIELD10"));
				subjectObj.setUserDefined11(rs.getString("USER_FIELD11"));
				subjectObj.setUserDefined12(rs.getString("USER_FIELD12"));
				subjectObj.setUserDefined13(rs.getString("USER_FIELD13"));
				subjectObj.setUserDefined14(rs.getString("USER_FIELD14"));
				subjectObj.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubjectByProjId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return subjectObj;
	}

	/**
	 * Returns the SUBJECT_ID of the first matching row. Zero means either no match or a logged
	 * SQLException, and callers cannot tell the two apart.
	 */
	public static int getSubjectIdByProjIdParentAndName(String projectId, int parentSubjectId, String subjectName) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		int subjectId = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.mappingmanagerutilhelper.getsubjectIdByProjIdandparentsubIdandsubname");
			// The project id is bound as a string here, while the other subject queries bind it as
			// an int.
			pStmt.setString(1, projectId);
			pStmt.setInt(2, parentSubjectId);
			pStmt.setString(3, subjectName);

			rs = pStmt.executeQuery();

			// Only the first row is read; any further matches are ignored.
			if (rs.next()) {
				subjectId = rs.getInt("SUBJECT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getSubjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}

		return subjectId;
	}


    @SneakyThrows
    public final Subject getSubjectById(int subjectId)
    {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails()))
        {
            return getSubjectById2(subjectId);
        }
        else
        {
            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    /**
     * Never throws. On any failure the error is logged and a Subject is still returned. If no row
     * matches, every field stays unset, including the id.
     */
    private static Subject getSubjectById2(int subjectId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Subject subject = new Subject();
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonsubid");
            ps.setFetchSize(1000);
            ps.setInt(1, subjectId);
            rs = ps.executeQuery();
            // If the query returns several rows, the values from the last row win.
            while (rs.next()) {
                subject.setSubjectName(rs.getString("SUBJECT_NAME"));
                subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
                subject.setSubjectId(subjectId);
                subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                subject.setAuditHistory(auditHistory);
                // A null or non-numeric PARENT_SUBJECT_ID or PROJECT_ID throws
                // NumberFormatException. The catch below logs it and returns the subject with only
                // the fields set so far.
                subject.setParentSubjectId((Integer.parseInt(rs.getString("PARENT_SUBJECT_ID"))));
                subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
                subject.setUserDefined1(rs.getString("USER_FIELD1"));
                subject.setUserDefined2(rs.getString("USER_FIELD2"));
                subject.setUserDefined3(rs.getString("USER_FIELD3"));
                subject.setUserDefined4(rs.getString("USER_FIELD4"));
                subject.setUserDefined5(rs.getString("USER_FIELD5"));
                subject.setUserDefined6(rs.getString("USER_FIELD6"));
                subject.setUserDefined7(rs.getString("USER_FIELD7"));
                subject.setUserDefined8(rs.getString("USER_FIELD8"));
                subject.setUserDefined9(rs.getString("USER_FIELD9"));
                subject.setUserDefined10(rs.getString("USER_FIELD10"));
                subject.setUserDefined11(rs.getString("USER_FIELD11"));
                subject.setUserDefined12(rs.getString("USER_FIELD12"));
                subject.setUserDefined13(rs.getString("USER_FIELD13"));
                subject.setUserDefined14(rs.getString("USER_FIELD14"));
                subject.setUserDefined15(rs.getString("USER_FIELD15"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method getSubjectById2 : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return subject;
    }

    /**
     * Returns the project's documents in query order. A project id that is zero, negative or fails
     * the existence check throws instead of returning an empty list.
     */
    private ArrayList<Document> getProjectDocuments(int projectId) {
        try {
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            ArrayList<Document> documents = new ArrayList<>();
            try {
                // The id is checked before a connection is taken, so an invalid id holds no
                // connection. This exception is not an SQLException, so it skips the catch below
                // and reaches the caller unchanged through sneakyThrow.
                if (projectId <= 0 || !isProjectIdExists(projectId)) {
                    throw new Exception("Invalid Project Id");
                }
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojdocuments");
                ps.setInt(1, projectId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int documentId = rs.getInt("PROJ_DOC_ID");
                    String documentName = rs.getString("PROJ_DOC_NAME");
                    String documentType = rs.getString("PROJ_DOC_TYPE");
                    String documentPurpose = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
                    String documentRefNum = rs.getString("PROJ_DOC_REF_NUMBER");
                    String documentRef = rs.getString("PROJECT_DOC_REFERENCE");
                    String documentLink = rs.getString("OBJECT_DOC_LINK");
                    String documentObject = rs.getString("PROJECT_DOC_OBJECT");
                    String documentStatus = rs.getString("DOCUMENT_STATUS");
                    String documentOwner = rs.getString("PROJ_DOC_OWNER");
                    String documentApprovalReq = rs.getString("APPROVAL_REQD_FLAG");
                    String documentApprovalBy = rs.getString("APPROVED_BY");
                    Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");

                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                    auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                    auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                    Document document = new Document();
                    document.setAuditHistory(auditHistory);
                    document.setDocumentApprovedBy(documentApprovalBy);
                    document.setDocumentApprovedDate(approvedDate);
                    document.setDocumentId(documentId);
                    document.setDocumentName(documentName);
                    document.setDocumentType(documentType);
                    document.setDocumentIntendedPurpose(documentPurpose);
                    document.setDocumentObject(documentObject);
                    // Every document built here is marked with a relative file path type.
                    document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    document.setDocumentStatus(documentStatus);
                    document.setDocumentOwner(documentOwner);
                    document.setDocumentReference(documentRef);
                    document.setDocumentReferenceNumber(documentRefNum);
                    document.setDocumentLink(documentLink);
                    // Only "y" or "Y" means approval is required. A null or any other value means
                    // it is not.
                    document.setApprovalRequired("y".equalsIgnoreCase(documentApprovalReq));

                    documents.add(document);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid:  " + projectId, e);
                throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid" + projectId );
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return documents;
        } catch (Throwable thrown) {
            // checked exceptions leave this method undeclared
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<Document> getMapDocuments(int mapId) {
        ArrayList<Integer> mapids = new ArrayList<>();
        mapids.add(mapId);
        HashMap<Integer, ArrayList<Document>> documents = fetchMapDocuments(mapids, null, Boolean.FALSE);
        // A map with no documents has no key, so callers get an empty list, never null.
        if(documents.get(mapId)==null){
            return new ArrayList<>();
        }
        return documents.get(mapId);
    }

    /**
     * Groups document rows by MAP_ID. Map ids with no rows have no key in the result.
     */
    private static HashMap<Integer, ArrayList<Document>> fetchMapDocuments(List<Integer> mapIds, Connection con, Boolean isCalledFromBounceExport) {
        try {
            PreparedStatement ps = null;
            String allowedDocumentTypeString = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
            List<String> allowedDocumentTypes = Arrays.asList(allowedDocumentTypeString.split(","));
            ResultSet rs = null;
            HashMap<Integer, ArrayList<Document>> map = new HashMap<>();
            try {
                // A connection passed in by the caller is used only when isCalledFromBounceExport
                // is true. Otherwise a pooled connection is opened here and the flag is forced to
                // FALSE, so the finally block releases it. When con is non-null the flag must not
                // be null, because it is unboxed.
                boolean flag = con != null && isCalledFromBounceExport;
                if (!flag) {
                    con = ADSConnectionPool.getConnection();
                    isCalledFromBounceExport = Boolean.FALSE;
                }
                ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname");
                // The list of ids is bound as one string parameter, not one parameter per id. For
                // example, [3, 7] becomes "3, 7" after List.toString() and bracket removal.
                ps.setString(1, mapIds.toString().replace("[", "").replace("]", ""));
                rs = ps.executeQuery();
                while (rs.next()) {
                    int mapId = rs.getInt("MAP_ID");
                    // Rows for the same MAP_ID need not be adjacent. The list already stored for
                    // that id is reused and put back after each add.
                    ArrayList<Document> listofDoc = map.get(mapId);
                    if(listofDoc==null){
                     listofDoc = new ArrayList<>();
                    }
                    String documentName = rs.getString("MAP_DOC_NAME");
                    String documentType = rs.getString("MAP_DOC_TYPE");
                    String documentPurpose = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String documentOwner = rs.getString("MAP_DOC_OWNER");
                    int documentID = rs.getInt("MAP_DOC_ID");
                    Timestamp createdDate = rs.getTimestamp("CREATED_DATE_TIME");
                    String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                    Timestamp lastModifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String createdBy = rs.getString("CREATED_BY");
                    String documentObject = rs.getString("MAP_DOC_OBJECT");
                    String documentApprovalReq = rs.getString("APPROVAL_REQD_FLAG");
                    String documentApprovalBy = rs.getString("APPROVED_BY");
                    Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");
                    String documentStatus = rs.getString("DOCUMENT_STATUS");
                    String documentLink = rs.getString("OBJECT_DOC_LINK");

                    // The check is case-sensitive and exact. "PDF", "jpg" and a null type all
                    // become "other".
                    if (!allowedDocumentTypes.contains(documentType)) {
                        documentType = "other";
                    }
                    Document document = new Document();
                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(createdBy);
                    auditHistory.setLastModifiedBy(lastModifiedBy);
                    auditHistory.setCreatedDate(createdDate);
                    auditHistory.setLastModifiedDate(lastModifiedDate);

                    document.setDocumentId(documentID);
                    document.setDocumentName(documentName);
                    document.setDocumentType(documentType);
                    document.setDocumentIntendedPurpose(documentPurpose);
                    document.setDocumentOwner(documentOwner);
                    document.setAuditHistory(auditHistory);
                    document.setDocumentApprovedBy(documentApprovalBy);
                    document.setApprovalRequired(ApplicationUtil.parseBoolean(documentApprovalReq));
                    document.setDocumentStatus(documentStatus);
                    document.setDocumentObject(documentObject);
                    document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    document.setDocumentApprovedDate(approvedDate);
                    document.setDocumentLink(documentLink);

                    listofDoc.add(document);
                    map.put(mapId, listofDoc);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId(s) : " + mapIds + "  ",e);
                throw new DaoException("unable to retrieve getting document for mapping(s) " + mapIds + " Exception in Method : getAllMapDocs" + e.getMessage());
            }finally {
                ADSConnectionPool.release(rs, ps);
                // A connection supplied by the caller stays open; the caller owns it. Only a
                // connection taken from the pool here is released.
                if(!isCalledFromBounceExport){
                    ADSConnectionPool.release(con);
                }
            }
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the string does not match the configured Java date pattern; the parse
     * error is only logged.
     */
    private static Date convertDate(String date) {
        // Formatters are created per call because SimpleDateFormat keeps mutable state, and this
        // static method can be called from several threads.
        SimpleDateFormat output = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
        SimpleDateFormat input = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
        Date ret = null;
        Date parsedDate;
        try {
            parsedDate = input.parse(date);
            parsedDate.setMonth(parsedDate.getMonth());
            // Formatting and reparsing with the same pattern keeps only the fields that the
            // pattern carries.
            ret = output.parse(output.format(parsedDate));
        } catch (ParseException e) {
            logger.error("Exception Occured in method dateConvert : {}", e.getMessage());
        }
        return ret;
    }

    /**
     * Performs no check on the project id. An unknown or non-positive id gives an empty list. SQL
     * errors are logged and rethrown as DaoException.
     */
    private static ArrayList<AssignedResource> getProjectResources(int projectId) {
        try {
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            ArrayList<AssignedResource> assignedResources = new ArrayList<>();
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getallprojresources");
                ps.setInt(1, projectId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String resourceId = rs.getString("USER_ID");
                    String roleId = rs.getString("ROLE_ID");
                    String assignedRole = rs.getString("ASSIGNED_ROLE");
                    String assignedResponsibilites = rs.getString("ASSIGNED_RESPONSIBILITIES");

                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                    // This query's creation column is CREATED_DATETIME, unlike the
                    // CREATED_DATE_TIME read by the other methods here.
                    auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                    auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                    AssignedResource assignedRes = new AssignedResource();
                    assignedRes.setResourceId(resourceId);
                    assignedRes.setRoleId(roleId);
                    assignedRes.setAssignedRole(assignedRole);
                    assignedRes.setAssignedResponsibilites(assignedResponsibilites);
                    assignedRes.setAuditHistory(auditHistory);
                    assignedResources.add(assignedRes);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured in method getAllProjectResources during Retrieving project Users : {}", e.getMessage());
                throw new DaoException("unable to retrieve project Users getAllProjectResources ");
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return assignedResources;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


	/**
	 * Loads a mapping by name, either within a project or within a subject,
	 * depending on the node type; returns null for other node types.
	 */
	private static Mapping getMapping(int id, String name, Node.NodeType nodeType) {
		// These start as null so the finally block can release whatever was opened before a
		// failure.
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		// This stays null when the node type is neither project nor subject, so callers can tell
		// an unsupported type from a lookup that found no rows.
		Mapping mapping = null;

		try {
			// A pooled connection is borrowed before the node type is checked, so one is taken and
			// released even for node types that run no query.
			connection = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.MM_PROJECT) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnameprojid");
				// Parameter order is name first, then the project id, and it must match the
				// placeholders in the loaded statement.
				preparedStatement.setString(1, name);
				preparedStatement.setInt(2, id);
				resultSet = preparedStatement.executeQuery();
				// The mapping is created before any row is read, so a name with no match returns
				// an empty Mapping rather than null.
				mapping = new Mapping();
				// Every matching row overwrites the same object, so with duplicate names the last
				// row returned wins.
				while (resultSet.next()) {
					mapping.setActualDevelopLevelOfEffort(resultSet.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(resultSet.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(resultSet.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
					// The name argument is replaced a few lines later by MAP_NAME, so the stored
					// spelling is what callers see.
					mapping.setMappingName(name);
					mapping.setChangedDescription(resultSet.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(resultSet.getString("MAP_DESCRIPTION"));
					// JDBC getInt and getFloat return 0 for SQL NULL, so a missing number reads as
					// zero rather than null.
					mapping.setMappingId(resultSet.getInt("MAP_ID"));
					mapping.setMappingName(resultSet.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(resultSet.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(resultSet.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(resultSet.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(resultSet.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(resultSet.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(resultSet.getFloat("PLAN_MAPPING_EFFORT"));
					// In the project branch the project id comes from the argument and the subject
					// id from the row; the subject branch does the reverse.
					mapping.setProjectId(id);
					mapping.setSourceExtractDescription(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(resultSet.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(resultSet.getString("TESTING_NOTES"));
					mapping.setVersionLabel(resultSet.getString("VERSIONLABEL"));
					mapping.setJobXRef(resultSet.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(resultSet.getString("USER_DEFINED1"));
					mapping.setUserDefined2(resultSet.getString("USER_DEFINED2"));
					mapping.setUserDefined3(resultSet.getString("USER_DEFINED3"));
					mapping.setUserDefined4(resultSet.getString("USER_DEFINED4"));
					mapping.setUserDefined5(resultSet.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("ISPUBLISHED")));
					mapping.setPublishNotes(resultSet.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(resultSet.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(resultSet.getInt("STATE_ID"));
					mapping.setMappingStateName(resultSet.getString("STATENAME"));
					mapping.setMappingSubStateId(resultSet.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(resultSet.getString("SUBSTATENAME"));
					// The numbered columns are shifted by five against the bean fields:
					// USER_DEFINED_FIELD1 feeds userDefined6 and USER_DEFINED_FIELD40 feeds
					// userDefined45, after USER_DEFINED1 to 5 fill the first five.
					mapping.setUserDefined6(resultSet.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(resultSet.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(resultSet.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(resultSet.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(resultSet.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(resultSet.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(resultSet.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(resultSet.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(resultSet.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(resultSet.getString("USER_DEFINED_FIELD10"));
					mapping.setUserDefined16(resultSet.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(resultSet.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(resultSet.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(resultSet.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(resultSet.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(resultSet.getString("USER_DEFINED_FIELD16"));
					mapping.setUserDefined22(resultSet.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(resultSet.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(resultSet.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(resultSet.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(resultSet.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(resultSet.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(resultSet.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(resultSet.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(resultSet.getString("USER_DEFINED_FIELD25"));
					mapping.setUserDefined31(resultSet.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(resultSet.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(resultSet.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(resultSet.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(resultSet.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(resultSet.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(resultSet.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(resultSet.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(resultSet.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(resultSet.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(resultSet.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(resultSet.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(resultSet.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(resultSet.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(resultSet.getString("USER_DEFINED_FIELD40"));
					// A fresh audit record is built for each row, so the one kept belongs to the
					// same row as the other fields.
					AuditHistory audithistory = new AuditHistory();
					audithistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					audithistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
					audithistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					audithistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(audithistory);
				}
			}

			// This is a separate check rather than an else, but a node type has one value, so at
			// most one of the two queries runs.
			if (nodeType == Node.NodeType.MM_SUBJECT) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnamesubid");
				preparedStatement.setString(1, name);
				preparedStatement.setInt(2, id);
				resultSet = preparedStatement.executeQuery();
				mapping = new Mapping();
				while (resultSet.next()) {
					mapping.setActualDevelopLevelOfEffort(resultSet.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(resultSet.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(resultSet.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
					mapping.setMappingName(name);
					mapping.setChangedDescription(resultSet.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(resultSet.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(resultSet.getInt("MAP_ID"));
					mapping.setMappingName(resultSet.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(resultSet.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(resultSet.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(resultSet.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(resultSet.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(resultSet.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(resultSet.getFloat("PLAN_MAPPING_EFFORT"));
					// Here the project id is read from the row, because the caller supplied only
					// the subject id.
					mapping.setProjectId(resultSet.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					// The subject id is the argument, not a column read from the row.
					mapping.setSubjectId(id);
					mapping.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(resultSet.getString("TESTING_NOTES"));
					mapping.setVersionLabel(resultSet.getString("VERSIONLABEL"));
					mapping.setJobXRef(resultSet.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(resultSet.getString("USER_DEFINED1"));
					mapping.setUserDefined2(resultSet.getString("USER_DEFINED2"));
					mapping.setUserDefined3(resultSet.getString("USER_DEFINED3"));
					mapping.setUserDefined4(resultSet.getString("USER_DEFINED4"));
					mapping.setUserDefined5(resultSet.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("ISPUBLISHED")));
					mapping.setPublishNotes(resultSet.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(resultSet.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(resultSet.getInt("STATE_ID"));
					mapping.setMappingStateName(resultSet.getString("STATENAME"));
					mapping.setMappingSubStateId(resultSet.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(resultSet.getString("SUBSTATENAME"));
					mapping.setUserDefined6(resultSet.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(resultSet.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(resultSet.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(resultSet.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(resultSet.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(resultSet.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(resultSet.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(resultSet.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(resultSet.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(resultSet.getString("USER_DEFINED_FIELD10"));
					mapping.setUserDefined16(resultSet.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(resultSet.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(resultSet.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(resultSet.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(resultSet.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(resultSet.getString("USER_DEFINED_FIELD16"));
					mapping.setUserDefined22(resultSet.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(resultSet.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(resultSet.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(resultSet.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(resultSet.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(resultSet.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(resultSet.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(resultSet.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(resultSet.getString("USER_DEFINED_FIELD25"));
					mapping.setUserDefined31(resultSet.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(resultSet.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(resultSet.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(resultSet.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(resultSet.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(resultSet.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(resultSet.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(resultSet.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(resultSet.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(resultSet.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(resultSet.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(resultSet.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(resultSet.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(resultSet.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(resultSet.getString("USER_DEFINED_FIELD40"));
					AuditHistory audithistory = new AuditHistory();
					audithistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					audithistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
					audithistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					audithistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(audithistory);
				}
			}
		} catch (Exception exception) {
			// Only the message is logged and the exception is not rethrown, so the method returns
			// whatever it had built: null if the failure came before the mapping was created,
			// otherwise a possibly partly filled mapping.
			logger.error("Exception Occured in method getMapping : {}", exception.getMessage());
		} finally {
			// Runs on every path, including unsupported node types and failures, so the pooled
			// connection goes back to the pool.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// The result is null for unsupported node types or early failures, an empty Mapping when
		// no row matched, and otherwise the values from the last row read.
		return mapping;
	}


	private static final Map<String, String> lookupMap = new HashMap<>();

	/**
	 * Creates a new version of the given map. Checks whether the map is linked to a release, passive or locked,
	 * saves the map details as a new record with the mapping version incremented by 0.01, and copies the change
	 * logs, documents, assignments, tags, extended key-values and testcases to the new map.
	 */
	private RequestStatus createNewVersion(Mapping currentMappingObj) {
		RequestStatus retRS = new RequestStatus();
		String userId = mappingManagerUtil.getUserDetails().getUserId();
		int rqMapId = currentMappingObj.getMappingId();
		String versionLabel=currentMappingObj.getVersionLabel();
		String changeDesc=currentMappingObj.getChangedDescription();
		boolean status = false;
			// Both checks are required. A zero or negative id, or a blank change description,
			// falls to the final else with no lookup.
			if (rqMapId > 0 && !StringUtils.isBlank(changeDesc)) {
				if (versionLabel != null) {
					// Letters, combining marks, digits, space, underscore, dot and hyphen only. An
					// empty label matches, and a null label skips this check.
					Pattern verLablPtrn = Pattern.compile("^[\\p{L}\\p{M}\\p{N} _\\.-]*$");
					Matcher mtchrVerBl = verLablPtrn.matcher(versionLabel);
					status =  mtchrVerBl.matches();
					if (!status) {
						return new RequestStatus(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
					}

				}
				// The 100-character limit applies only to a label that is not blank.
				if(StringUtils.isNotBlank(versionLabel) && versionLabel.length() > 100) {
					return new RequestStatus(false, "Version label  will not allow more than 100 Characters");
				}
				// The description is trimmed before its length is compared with 4000.
				if (changeDesc != null && changeDesc.trim().length() > 4000) {
					return new RequestStatus(false, "Change description should not be greater than 4000 characters");
				}
				
			
				MappingHelper mhelper = new MappingHelper(mappingManagerUtil.getUserDetails());
				MappingVo mapVO = MappingHelper.getMappingById("" + rqMapId);// map details
				// A null id or "0" from the lookup means the map does not exist.
				if (mapVO.getMapId() != null && !mapVO.getMapId().equals("0")) {
					String mapID = "" + rqMapId;
					String projId = mapVO.getProjId();
					String mapStatus = mapVO.getStatus();
					// A non-numeric subject id throws NumberFormatException, which is not caught
					// in this method.
					int subjId = Integer.parseInt(mapVO.getSubjId());
					List mapMaps = null, mapChangeLogs= null, mapDocs  = null, mapAssigns  =null;
				
					String lockStatus = MappingHelper.getLockStatus(projId, mapID);
					

					// Any answer other than "N" blocks versioning, in any case and including null.
					// The order is release link, then passive status, then lock, so a map with
					// several problems reports only the first.
					String linkedReleaseStatus = MappingHelper.getMapIdCount(mapID);
					if(!"N".equalsIgnoreCase(linkedReleaseStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given mapping is linked to a release");
						return retRS;
					}
					if("Passive".equalsIgnoreCase(mapStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given map id is not active");
						retRS.setStatusDescription("Failed to do versioning as the given map id is not active");
						return retRS;
					}

					if ("Y".equals(lockStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given map is locked");
						retRS.setStatusDescription("Failed to do versioning as the given map is locked");
						return retRS;
					}
					// The old map's details, change logs, documents and assignments are read
					// before saveMapping, so every copy below comes from the source map's state at
					// this point.
					mapMaps = MappingHelper.getMapByName(projId, mapID, false);
					mapChangeLogs = MappingHelper.getMapChangeLogList(mapID, userId);
					mapDocs = MappingHelper.getAllMapDocs(mapID);
					mapAssigns = MappingHelper.getMapAssignments(projId, mapID);
					mapVO.setMapId(mapID);
					mapVO.setMappingDesc(mapVO.getMappingDesc());
					mapVO.setVersionLabel(versionLabel);
					mapVO.setCreatedBy(userId);
					mapVO.setChangedDesc(changeDesc);
					mapVO.setSubjId("" + subjId);
					mapVO.setPublishStatus(currentMappingObj.isPublished()?"Y":"N");
					mapVO.setPublishNotes(currentMappingObj.getPublishNotes());
					if(currentMappingObj.getEffectiveDate()!=null){
					mapVO.setEffectiveDate(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(currentMappingObj.getEffectiveDate()));
					}else{
					// With no effective date, the null is concatenated, so the value passed on is
					// the text "null".
					mapVO.setEffectiveDate(""+currentMappingObj.getEffectiveDate());
					}
                    mapVO.setStatus(mapStatus);
					String mapVersion=mapVO.getMappingVersion();
					// A non-numeric version text throws NumberFormatException and a null one
					// NullPointerException. Neither is caught here, so they leave the method
					// before anything is saved.
					double tempVal=Double.parseDouble(mapVersion);
					double jmapVersion = tempVal + 0.01;
					// Math.pow(100, 2) is 10000, so this rounds to four decimals and strips
					// floating-point noise from the 0.01 step. Example: "1.1" gives
					// 1.1100000000000001, rounded to 1.11 and stored as "1.11". Trailing zeros are
					// not kept: "1.09" becomes "1.1".
					jmapVersion = Math.round(jmapVersion * Math.pow(100, 2)) / Math.pow(100, 2);
					mapVersion = "" + jmapVersion;
					mapVO.setMappingVersion(mapVersion);

					if("Passive".equalsIgnoreCase(mapVO.getStatus())) {
						mapVO.setStatus("Active");
					}
					retRS = MappingHelper.saveMapping(mapVO);
					if (retRS == null) {
						throw new RuntimeException("Invalid retRS");
					}
					// a version the licence does not let be created ends with that answer
					if (!retRS.isRequestSuccess()) {
						return retRS;
					}
					// The new record's id travels in the user object and is read back as text to
					// become newMapId for every copy step below.
					retRS.setUserObject(retRS.getId());

					String newMapId = "" + retRS.getUserObject();
					boolean mapSaved = false;
					// Change logs are copied whether or not the details below are saved.
					MappingHelper.setMapChangeLogList(mapChangeLogs, newMapId, userId);
					mapSaved = mhelper.saveMappingDetails(mapMaps, projId, newMapId);
					// The old map's status is changed only when the details were saved for the new
					// map. A DaoException here does not stop versioning; it only leaves a status
					// description.
					if (mapSaved) {
						// change the status of the old map
						try {
							MappingService ms=new MappingService(mappingManagerUtil.getUserDetails());
							ms.changeStatus(Integer.parseInt(projId),rqMapId,"");
						} catch (DaoException e) {
							retRS.setStatusDescription("Unable to change Map Status");
						}
					}

					if (mapDocs != null && mapDocs.size() > 0) {
						// From here retRS holds the document-copy result, and the later steps set
						// their flags and messages on that object.
						retRS = mhelper.copyMapDocs(mapDocs, Integer.parseInt(newMapId));
					}
		
					if (mapAssigns != null && mapAssigns.size() > 0) {
						for (Iterator assignIter = mapAssigns.iterator(); assignIter.hasNext();) {
							AssignmentRecord tempAssign = (AssignmentRecord) assignIter.next();
							// Each assignment read from the old map is changed in place to the
							// current user and the new map id before it is added again.
							tempAssign.userId = userId;
							tempAssign.mapId = Integer.parseInt(newMapId);
							MappingHelper.addMapAssignment(tempAssign);
						}
					}
					try {
						// A tag copy failure is only logged and does not change the request
						// status.
						TagService2.associateTags(mapID, AMMObjectTypes.MM_MAPPING_ID, newMapId, AMMObjectTypes.MM_MAPPING_ID);
					} catch (Exception e) {
						logger.error("Exception Occured while copying the tags to the new map : {}", e.getMessage());
					}
					
					/**
					 * copying the extended key-values to the new map
					 */
					try {
						AuditTrail.refresh(0, (UserDetails) null);
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					
						KeyValueManager manager = new KeyValueManager(mappingManagerUtil.getUserDetails());
						keyValue.setObjectId(String.valueOf(rqMapId));
						keyValue.setFromParent(false);
						keyValue.setFormatRefValues(false);
						List<KeyValue> keyValuesList = manager.getVersioningKeyValues(keyValue);
					
						// Every entry's id is set to 0, and its key values are also put in as sub
						// key values before they are saved against the new map.
						keyValuesList.stream().forEach(kv -> { kv.setId(0); if (!kv.getKeyValues().isEmpty()) {kv.setSubKeyValues(kv.getKeyValues());}});
						keyValue.setObjectId(newMapId);
						keyValue.setParentObjectId(newMapId);
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						manager.insertOrUpdateKeyValueConfigLocal(keyValue, keyValuesList);
					} catch (Exception e) {
						logger.error("Exception Occured during Method doVersioning : {}", e.getMessage());
						retRS.setRequestSuccess(false);
					}
					
					/**
					 * copying the extended testcases to the new map
					 */

					try {
					TestCaseService.addTestCaseDocument(mapID, newMapId,userId, MappingHelper.getSpecContent(projId));
				} catch (Exception e) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map : {}", e.getMessage());
					retRS.setRequestSuccess(false);
				}
				
				try {
					MappingHelper mappingHelper=new MappingHelper(mappingManagerUtil.getUserDetails());
					// Cleanup is skipped when MAP_CLEANUP_VERSION_COUNT is -1. Any failure in it
					// is logged and does not change the result.
					if(Integer.parseInt(newMapId)>0 && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT+""))
						mappingHelper.deletePassiveMap(newMapId+"", mapVO.getMappingName(), projId+"", mapVO.getSubjId());
				} catch (Exception e) {
					logger.error("Exception Occured while deleting passive maps for map id: "+newMapId+", map name: "+mapVO.getMappingName()+", project id:"+projId+", subject id:"+mapVO.getSubjId(),e);
				}
					retRS.setRequestSuccess(true);
					retRS.setStatusMessage("New Version created successfully");
				}else {
					retRS.setRequestSuccess(false);
					retRS.setStatusMessage("Invalid Map Id");

				}
			}
			else {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Map id, Change description are mandatory");
			}

		
		return retRS;
	}

	/**
	 * Inserts the rows as a single JDBC batch for one map. Every check runs per row and returns on
	 * the first failure before executeBatch, so a rejected row means no row is written. The
	 * statement and connection are always released in finally.
	 */
	private RequestStatus insertSpecifications(int mapId, ArrayList<MappingSpecificationRow> mslPassed) {
		Connection connection = null;
		PreparedStatement statement = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification.service");
			for (MappingSpecificationRow element : mslPassed) {
				String userID = mappingManagerUtil.getUserDetails().getUserId();
				// This check sits inside the loop. With an empty list it never runs, and the
				// default status is returned.
				if (mapId <= 0) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Map id is mandatory");
					return reqStatus;
				}
				String SCREATEDBY = mappingManagerUtil.getUserDetails().getUserId();
				Timestamp DCREATEDDATE = CommonDao.getDateTime();
				String rowOrder = "" + element.getRowOrder();
				if(rowOrder==null || "".equals(rowOrder)) {
					rowOrder="0";
				}
				Mapping mapping=mappingManagerUtil.getMapping(mapId);
				int projId=mapping.getProjectId();
				
				// Set batch update data
				if (projId != 0) {
					// Passive maps are rejected before published ones. Both end the whole call,
					// not just this row.
					if("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Map id "+mapId+" is in passive");
						return reqStatus;
					}
					else if(mapping.isPublished()) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Cannot create mapping specifications as given Mapping Id is Published");
						return reqStatus;
					}else {
						
						// Every parameter index comes from this counter. The order of the set
						// calls must match the column order of the SQL loaded by key above, and
						// adding or removing one call shifts every later parameter.
						int columnCount = 1;
						statement.setInt(columnCount++, projId);
						statement.setInt(columnCount++, mapId);
						statement.setString(columnCount++, trimOrEmpty(element.getExtendedBusinessRule()));
						
						statement.setInt(columnCount++, -1);
						statement.setString(columnCount++, trimOrEmpty(element.getSourceSystemName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceSystemEnvironmentName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceTableName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnDatatype()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getSourceColumnLength()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getSourceColumnPrecision()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getSourceColumnScale()));
						statement.setString(columnCount++,
								trimOrEmpty("" + element.getSourceColumnDBDefaultValue()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnDefinition()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourceColumnIdentityFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourceColumnNullableFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.getSourcePercentNullValue()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourceNaturalKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++, trimOrEmpty("" + element.getSourceMinimumValue()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getSourceMaximumValue()));

						statement.setInt(columnCount++, -1);
						statement.setString(columnCount++, trimOrEmpty(element.getTargetSystemName()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTargetSystemEnvironmentName()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetTableName()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetColumnName()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetColumnDatatype()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getTargetColumnLength()));
						statement.setString(columnCount++,
								trimOrEmpty("" + element.getTargetColumnPrecision()));
						statement.setString(columnCount++, trimOrEmpty("" + element.getTargetColumnScale()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTargetColumnETLDefaultValue()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTargetColumnDefinition()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isTargetNaturalKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.isTargetPrimaryKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTransformationLookupCondition()));
						statement.setString(columnCount++, trimOrEmpty(element.getBusinessRule()));
						

						statement.setString(columnCount++, element.isColumnMappingCompleteFlag() ? "Y" : "N");
						statement.setString(columnCount++, SCREATEDBY);
						statement.setTimestamp(columnCount++, DCREATEDDATE);
						statement.setString(columnCount++, userID);
						statement.setTimestamp(columnCount++, DCREATEDDATE);
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined1()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined2()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined3()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined4()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getMappingSpecificationRowComments()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isTargetColumnNullableFlag() ? "Y" : "N"));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined6()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined7()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined8()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined9()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined10()));
						statement.setString(columnCount++, trimOrEmpty(element.getUserDefined5()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourceSDIFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.getSourceSDIDescription()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isTargetSDIFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTargetSDIDescription()));
						statement.setString(columnCount++, trimOrEmpty(element.getLookupOn()));
						// logical column names
						statement.setString(columnCount++, trimOrEmpty(element.getTargetLogicalColumnName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceLogicalColumnName()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetColumnComments()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnComments()));
						// A row order that is not numeric throws NumberFormatException here. The
						// outer catch handles it, so no row is written.
						statement.setFloat(columnCount++, Float.parseFloat(rowOrder));
						statement.setString(columnCount++, trimOrEmpty(element.getCSMMappingReference()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceXPath()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetXPath()));
						statement.setString(columnCount++, trimOrEmpty(element.getLookupColumn()));
						// The system and environment names are bound a second time at these later
						// positions, as the statement order requires.
						statement.setString(columnCount++, trimOrEmpty(element.getSourceSystemName()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getSourceSystemEnvironmentName()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetSystemName()));
						statement.setString(columnCount++,
								trimOrEmpty(element.getTargetSystemEnvironmentName()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceTableClass()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetTableClass()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnClass()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetColumnClass()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourceBusinessKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								trimOrEmpty(element.isTargetBusinessKeyFlag() ? "Y" : "N"));

						statement.setString(columnCount++, trimOrEmpty(element.getTargetTableAlias()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceTableAlias()));
						statement.setString(columnCount++, trimOrEmpty(element.getTargetColumnAlias()));
						statement.setString(columnCount++, trimOrEmpty(element.getSourceColumnAlias()));
						statement.setString(columnCount++,
								trimOrEmpty(element.isSourcePrimaryKeyFlag() ? "Y" : "N"));
						// user defined values 11 to 50

						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined11()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined12()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined13()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined14()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined15()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined16()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined17()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined18()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined19()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined20()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined21()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined22()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined23()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined24()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined25()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined26()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined27()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined28()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined29()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined30()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined31()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined32()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined33()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined34()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined35()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined36()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined37()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined38()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined39()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined40()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined41()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined42()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined43()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined44()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined45()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined46()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined47()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined48()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined49()));
						statement.setString(columnCount++,trimOrEmpty(element.getUserDefined50()));

						statement.setString(columnCount++, trimOrEmpty(element.getSpecificationArtifacts()));
						statement.setString(columnCount++, trimOrEmpty(element.getRdmReferenceTable()));
						// metadata category of the source and target tables
						String source_table_type = "";
						String target_table_type = "";
						// Only an empty table name leaves the type empty. Otherwise a type not
						// listed in METADATA_TABLE_TYPES, null included, is stored as "TABLE".
						if (!"".equals(element.getSourceTableName())) {
							source_table_type = ApplicationConstants.METADATA_TABLE_TYPES
									.contains(element.getSourceTableType()) ? element.getSourceTableType() : "TABLE";
						}
						if (!"".equals(element.getTargetTableName())) {
							target_table_type = ApplicationConstants.METADATA_TABLE_TYPES
									.contains(element.getTargetTableType()) ? element.getTargetTableType() : "TABLE";
						}
						statement.setString(columnCount++, trimOrEmpty(source_table_type));
						statement.setString(columnCount++, trimOrEmpty(target_table_type));
						// Without an entity UID, the table name is stored in its place.
						statement.setString(columnCount++, trimOrEmpty(
								ApplicationUtil.isNullOrEmpty(element.getSourceEntityUID()) ? element.getSourceTableName()
										: element.getSourceEntityUID()));
						statement.setString(columnCount++, trimOrEmpty(
								ApplicationUtil.isNullOrEmpty(element.getTargetEntityUID()) ? element.getTargetTableName()
										: element.getTargetEntityUID()));
						String sourceEnvBusinessEntityType=element.getSourceEnvBusinessEntityType();
						String targetEnvBusinessEntityType=element.getTargetEnvBusinessEntityType();
						String sourceTableBusinessEntityType=element.getSourceTableBusinessEntityType();
						String targetTableBusinessEntityType=element.getTargetTableBusinessEntityType();
						statement.setString(columnCount++,trimOrEmpty(sourceEnvBusinessEntityType));
						statement.setString(columnCount++,trimOrEmpty(targetEnvBusinessEntityType));
						statement.setString(columnCount++,trimOrEmpty(sourceTableBusinessEntityType));
						statement.setString(columnCount++,trimOrEmpty(targetTableBusinessEntityType));
										

						// rows whose source and target system names are both -1000 are not added to the batch
						try {
							if(!("-1000".equalsIgnoreCase(element.getSourceSystemName())
							&& "-1000".equalsIgnoreCase(element.getTargetSystemName())))
								{
								statement.addBatch();
								// Success is set only when a row is actually batched. If every row
								// is skipped, the batch still runs below with the status left at
								// its default.
								reqStatus.setRequestSuccess(true);
								}
							
						} catch (SQLException ex) {
							
							logger.error(
									"Exception occured in method : insertSpecification with params  mapId :" + mapId
									+ " : {}  ", ex.getMessage());
							reqStatus.setRequestSuccess(false);

						}
						ADSConnectionPool.getDatabaseType();
						DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.ORACLE;
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Map id doesn't exists");
					return reqStatus;
				}

			}
			
			// Runs only when the list is not empty. After the batch, the map's row order is
			// regenerated, a synchronous update event is raised for the map, and the workflow is
			// told the map was updated.
			if (!mslPassed.isEmpty()) {
				statement.executeBatch();
				reqStatus.setStatusMessage("Mapping specification(s) created successfully");
				AuditTrail.refresh(0, (UserDetails) null);
				new MappingService();
				MappingService.regenerateRowOrder3(mapId+"");
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventContext = EventFilterBuilder.create();
				eventContext.eventType = EventUtil.EventType.UPDATE;
				eventContext.node = new BasicNode(Node.NodeType.MM_MAPPING, mapId);
				eventContext.synchronous = true;
				eventContext.name = mappingManagerUtil.getUserDetails().getUserId();
				eventsManager.handleRequest(eventContext);
				WorkflowNodeService wfnService = new WorkflowNodeService();
				wfnService.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
			}
		} catch (Exception ex) {
			// Any failure, including one in executeBatch or in the follow-up steps, is logged and
			// reported as unsuccessful.
			logger.error("Exception occured in method : insertSpecification with params  mapId :" + mapId + " : {} ",
					ex.getMessage());
			reqStatus.setRequestSuccess(false);

		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return reqStatus;
	}


	/**
	 * Returns the id of the subject matching subjId and subName, using the query chosen by
	 * nodeType. Only MM_PROJECT and MM_SUBJECT run a query. Every other type, and a failure before
	 * a Subject is created, returns 0.
	 */
	public static int getSubjectId2(int subjId ,Node.NodeType nodeType, String subName) {
		 	Connection conn = null;
			PreparedStatement ps = null;
		    ResultSet rs = null;
		    Subject subject = null;
		    try {
		    conn = ADSConnectionPool.getConnection();
		        if(nodeType == Node.NodeType.MM_PROJECT) {
		        	ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprojidsubjname");
			        ps.setFetchSize(1000);
			        ps.setInt(1,subjId);
			        ps.setString(2,subName);
			        rs = ps.executeQuery();
			        subject = new Subject();
			        // When several rows match, each row overwrites the previous one, so the last
			        // row's values win.
			        while(rs.next()) {
			            subject.setSubjectName(rs.getString("SUBJECT_NAME"));
			            subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
			            subject.setSubjectId(rs.getInt("SUBJECT_ID"));
			            subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
		
			            AuditHistory auditHistory = new AuditHistory();
			            auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			            auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			            auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			            auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		
			            subject.setAuditHistory(auditHistory);
			            // If PARENT_SUBJECT_ID does not parse as an int, the loop ends in the
			            // catch. The id already set on subject is still returned.
			            subject.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
		
			            subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
			            
			    }
		        }
		        
		        if(nodeType==Node.NodeType.MM_SUBJECT) {
		        	ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidsubjname");
			        ps.setFetchSize(1000);
			        ps.setInt(1,subjId);
			        ps.setString(2,subName);
			        rs = ps.executeQuery();
			        subject = new Subject();
			        while(rs.next()) {
			            subject.setSubjectName(rs.getString("SUBJECT_NAME"));
			            subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
			            subject.setSubjectId(rs.getInt("SUBJECT_ID"));
			            subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
		
			            AuditHistory auditHistory = new AuditHistory();
			            auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			            auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			            auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			            auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		
			            subject.setAuditHistory(auditHistory);
			            subject.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
		
			            subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
			            
			    }
		        }
		        
		    }catch (Exception exception){
		        logger.error("Exception occured in method : getSubjectIdHelper  :  {}", exception.getMessage());
		    }finally {
		    	// Releases only the statement and result set of the branch that ran, on both
		    	// success and failure.
		    	ADSConnectionPool.release(rs, ps, conn);
		    }
		    if(subject!=null) return subject.getSubjectId();
		    return 0;
	}

	private RequestStatus addSpecification(int mapID, MappingSpecificationRow newSpec){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();

			String user = mappingManagerUtil.getUserDetails().getUserId();
			
			// The connection is already taken at this point. The early return still releases it in
			// the finally block.
			if(mapID <=0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map id is mandatory");
				return requestStatus;
			}
			
			Timestamp dateTime = CommonDao.getDateTime();
			
			
			String rowOrder = newSpec.getRowOrder()+"";
			if(rowOrder == null || "".equals(rowOrder)) {
				rowOrder ="0";
			}
			
			Mapping map  = mappingManagerUtil.getMapping(mapID);
			int projectId = map.getProjectId();
			
			// Passive maps accept no new rows. The status check ignores case.
			if("Passive".equalsIgnoreCase(map.getMappingStatus())) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map id is in passive");
				return requestStatus;
			}
					
			// map_seq_id is requested as the generated key so that the new row's id can be read
			// back after the insert.
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingspecificationbymapid",new String[] {"map_seq_id"});

			
			// Positions 1 to 131 must follow the placeholder order of the SQL stored under this
			// key. Inserting or removing a binding shifts every later one.
			pstmt.setInt(1, projectId);
			pstmt.setInt(2, mapID);
			pstmt.setString(3, trimOrEmpty(newSpec.getExtendedBusinessRule()));
			pstmt.setInt(4, -1);
			pstmt.setString(5, trimOrEmpty(newSpec.getSourceSystemName()));
			pstmt.setString(6, trimOrEmpty(newSpec.getSourceSystemEnvironmentName()));
			pstmt.setString(7, trimOrEmpty(newSpec.getSourceTableName()));
			pstmt.setString(8, trimOrEmpty(newSpec.getSourceColumnName()));
			pstmt.setString(9, trimOrEmpty(newSpec.getSourceColumnDatatype()));
			pstmt.setString(10, trimOrEmpty(newSpec.getSourceColumnLength()+""));
			pstmt.setString(11, trimOrEmpty(newSpec.getSourceColumnPrecision()+""));
			pstmt.setString(12, trimOrEmpty(newSpec.getSourceColumnScale()+""));
			pstmt.setString(13, trimOrEmpty(newSpec.getSourceColumnDBDefaultValue() + ""));
			pstmt.setString(14, trimOrEmpty(newSpec.getSourceColumnDefinition()));
            // Boolean flags are stored as the strings "Y" and "N".
            pstmt.setString(15, trimOrEmpty(newSpec.isSourceColumnIdentityFlag() ? "Y" : "N"));
            pstmt.setString(16, trimOrEmpty(newSpec.isSourceColumnNullableFlag() ? "Y" : "N"));
			pstmt.setString(17, trimOrEmpty(newSpec.getSourcePercentNullValue()));
            pstmt.setString(18, trimOrEmpty(newSpec.isSourceNaturalKeyFlag() ? "Y" : "N"));
			pstmt.setString(19, trimOrEmpty(newSpec.getSourceMinimumValue()+""));
			pstmt.setString(20, trimOrEmpty(newSpec.getSourceMaximumValue()+""));
			pstmt.setInt(21, -1);
			pstmt.setString(22, trimOrEmpty(newSpec.getTargetSystemName()));
			pstmt.setString(23, trimOrEmpty(newSpec.getTargetSystemEnvironmentName()));
			pstmt.setString(24, trimOrEmpty(newSpec.getTargetTableName()));
			pstmt.setString(25, trimOrEmpty(newSpec.getTargetColumnName()));
			pstmt.setString(26, trimOrEmpty(newSpec.getTargetColumnDatatype()));
			pstmt.setString(27, trimOrEmpty(newSpec.getTargetColumnLength()+""));
			pstmt.setString(28, trimOrEmpty(newSpec.getTargetColumnPrecision()+""));
			pstmt.setString(29, trimOrEmpty(newSpec.getTargetColumnScale()+""));
			pstmt.setString(30, trimOrEmpty(newSpec.getTargetColumnETLDefaultValue()));
			pstmt.setString(31, trimOrEmpty(newSpec.getTargetColumnDefinition()));
            pstmt.setString(32, trimOrEmpty(newSpec.isTargetNaturalKeyFlag() ? "Y" : "N"));
            pstmt.setString(33, trimOrEmpty(newSpec.isTargetPrimaryKeyFlag() ? "Y" : "N"));
            pstmt.setString(34, trimOrEmpty(newSpec.getTransformationLookupCondition()));
			pstmt.setString(35, trimOrEmpty(newSpec.getBusinessRule()));
			pstmt.setString(36, newSpec.isColumnMappingCompleteFlag()?"Y":"N");
			pstmt.setString(37, user);
			pstmt.setTimestamp(38, dateTime);
			pstmt.setString(39, user);
			pstmt.setTimestamp(40, dateTime);
			pstmt.setString(41, trimOrEmpty(newSpec.getUserDefined1()));
			pstmt.setString(42, trimOrEmpty(newSpec.getUserDefined2()));
			pstmt.setString(43, trimOrEmpty(newSpec.getUserDefined3()));
			pstmt.setString(44, trimOrEmpty(newSpec.getUserDefined4()));
			pstmt.setString(45, trimOrEmpty(newSpec.getMappingSpecificationRowComments()));
			pstmt.setString(46, trimOrEmpty(newSpec.isTargetColumnNullableFlag()?"Y":"N"));
			pstmt.setString(47, trimOrEmpty(newSpec.getUserDefined6()));
			pstmt.setString(48, trimOrEmpty(newSpec.getUserDefined7()));
			pstmt.setString(49, trimOrEmpty(newSpec.getUserDefined8()));
			pstmt.setString(50, trimOrEmpty(newSpec.getUserDefined9()));
			pstmt.setString(51, trimOrEmpty(newSpec.getUserDefined10()));
			pstmt.setString(52, trimOrEmpty(newSpec.getUserDefined5()));
			pstmt.setString(53, trimOrEmpty(newSpec.isSourceSDIFlag() ? "Y" : "N"));
			pstmt.setString(54, trimOrEmpty(newSpec.getSourceSDIDescription()));
			pstmt.setString(55, trimOrEmpty(newSpec.isTargetSDIFlag() ? "Y" : "N"));
			pstmt.setString(56, trimOrEmpty(newSpec.getTargetSDIDescription()));
			pstmt.setString(57, trimOrEmpty(newSpec.getLookupOn()));
			pstmt.setString(58, trimOrEmpty(newSpec.getTargetLogicalColumnName()));
			pstmt.setString(59, trimOrEmpty(newSpec.getSourceLogicalColumnName()));
			pstmt.setString(60, trimOrEmpty(newSpec.getTargetColumnComments()));
			pstmt.setString(61, trimOrEmpty(newSpec.getSourceColumnComments()));
			pstmt.setFloat(62, Float.parseFloat(rowOrder));
			pstmt.setString(63, trimOrEmpty(newSpec.getCSMMappingReference()));
			pstmt.setString(64, trimOrEmpty(newSpec.getSourceXPath()));
			pstmt.setString(65, trimOrEmpty(newSpec.getTargetXPath()));
			pstmt.setString(66, trimOrEmpty(newSpec.getLookupColumn()));
			// The system and environment names already bound at 5, 6, 22 and 23 are bound again
			// here, so both column sets receive the same values.
			pstmt.setString(67, trimOrEmpty(newSpec.getSourceSystemName()));
			pstmt.setString(68, trimOrEmpty(newSpec.getSourceSystemEnvironmentName()));
			pstmt.setString(69, trimOrEmpty(newSpec.getTargetSystemName()));
			pstmt.setString(70, trimOrEmpty(newSpec.getTargetSystemEnvironmentName()));
			pstmt.setString(71, trimOrEmpty(newSpec.getSourceTableClass()));
			pstmt.setString(72, trimOrEmpty(newSpec.getTargetTableClass()));
			pstmt.setString(73, trimOrEmpty(newSpec.getSourceColumnClass()));
			pstmt.setString(74, trimOrEmpty(newSpec.getTargetColumnClass()));
			pstmt.setString(75, trimOrEmpty(newSpec.isSourceBusinessKeyFlag() ? "Y" : "N"));
			pstmt.setString(76, trimOrEmpty(newSpec.isTargetBusinessKeyFlag() ? "Y" : "N"));
			pstmt.setString(77, trimOrEmpty(newSpec.getTargetTableAlias()));
			pstmt.setString(78, trimOrEmpty(newSpec.getSourceTableAlias()));
			pstmt.setString(79, trimOrEmpty(newSpec.getTargetColumnAlias()));
			pstmt.setString(80, trimOrEmpty(newSpec.getSourceColumnAlias()));
			pstmt.setString(81, trimOrEmpty(newSpec.isSourcePrimaryKeyFlag() ? "Y" : "N"));
			pstmt.setString(82, trimOrEmpty(newSpec.getUserDefined11()));
			pstmt.setString(83, trimOrEmpty(newSpec.getUserDefined12()));
			pstmt.setString(84, trimOrEmpty(newSpec.getUserDefined13()));
			pstmt.setString(85, trimOrEmpty(newSpec.getUserDefined14()));
			pstmt.setString(86, trimOrEmpty(newSpec.getUserDefined15()));
			pstmt.setString(87, trimOrEmpty(newSpec.getUserDefined16()));
			pstmt.setString(88, trimOrEmpty(newSpec.getUserDefined17()));
			pstmt.setString(89, trimOrEmpty(newSpec.getUserDefined18()));
			pstmt.setString(90, trimOrEmpty(newSpec.getUserDefined19()));
			pstmt.setString(91, trimOrEmpty(newSpec.getUserDefined20()));
			pstmt.setString(92, trimOrEmpty(newSpec.getUserDefined21()));
			pstmt.setString(93, trimOrEmpty(newSpec.getUserDefined22()));
			pstmt.setString(94, trimOrEmpty(newSpec.getUserDefined23()));
			pstmt.setString(95, trimOrEmpty(newSpec.getUserDefined24()));
			pstmt.setString(96, trimOrEmpty(newSpec.getUserDefined25()));
			pstmt.setString(97, trimOrEmpty(newSpec.getUserDefined26()));
			pstmt.setString(98, trimOrEmpty(newSpec.getUserDefined27()));
			pstmt.setString(99, trimOrEmpty(newSpec.getUserDefined28()));
			pstmt.setString(100, trimOrEmpty(newSpec.getUserDefined29()));
			pstmt.setString(101, trimOrEmpty(newSpec.getUserDefined30()));
			pstmt.setString(102, trimOrEmpty(newSpec.getUserDefined31()));
			pstmt.setString(103, trimOrEmpty(newSpec.getUserDefined32()));
			pstmt.setString(104, trimOrEmpty(newSpec.getUserDefined33()));
			pstmt.setString(105, trimOrEmpty(newSpec.getUserDefined34()));
			pstmt.setString(106, trimOrEmpty(newSpec.getUserDefined35()));
			pstmt.setString(107, trimOrEmpty(newSpec.getUserDefined36()));
			pstmt.setString(108, trimOrEmpty(newSpec.getUserDefined37()));
			pstmt.setString(109, trimOrEmpty(newSpec.getUserDefined38()));
			pstmt.setString(110, trimOrEmpty(newSpec.getUserDefined39()));
			pstmt.setString(111, trimOrEmpty(newSpec.getUserDefined40()));
			pstmt.setString(112, trimOrEmpty(newSpec.getUserDefined41()));
			pstmt.setString(113, trimOrEmpty(newSpec.getUserDefined42()));
			pstmt.setString(114, trimOrEmpty(newSpec.getUserDefined43()));
			pstmt.setString(115, trimOrEmpty(newSpec.getUserDefined44()));
			pstmt.setString(116, trimOrEmpty(newSpec.getUserDefined45()));
			pstmt.setString(117, trimOrEmpty(newSpec.getUserDefined46()));
			pstmt.setString(118, trimOrEmpty(newSpec.getUserDefined47()));
			pstmt.setString(119, trimOrEmpty(newSpec.getUserDefined48()));
			pstmt.setString(120, trimOrEmpty(newSpec.getUserDefined49()));
			pstmt.setString(121, trimOrEmpty(newSpec.getUserDefined50()));
			pstmt.setString(122,trimOrEmpty(newSpec.getSpecificationArtifacts()));
            pstmt.setString(123,trimOrEmpty(newSpec.getRdmReferenceTable()));
            String srcTablBussEntityType = "";
            String trgtTablBussEntityType = "";
            // A table type is only resolved when the table name is not exactly "". It must then be
            // non-null. A type whose upper-case form is not in METADATA_TABLE_TYPES is stored as
            // "TABLE", so "view" is kept as given only if "VIEW" is listed.
            if (!"".equals(newSpec.getSourceTableName()))
                srcTablBussEntityType = (ApplicationConstants.METADATA_TABLE_TYPES.contains(newSpec.getSourceTableType().toUpperCase())) ? newSpec.getSourceTableType() :
                        "TABLE";
            if(!"".equals(newSpec.getTargetTableName()))
                trgtTablBussEntityType = (ApplicationConstants.METADATA_TABLE_TYPES.contains(newSpec.getTargetTableType().toUpperCase())) ? newSpec.getTargetTableType() :
                        "TABLE";

            pstmt.setString(124,trimOrEmpty(srcTablBussEntityType));
            pstmt.setString(125,trimOrEmpty(trgtTablBussEntityType));
            // A blank entity UID falls back to the table name.
            pstmt.setString(126,trimOrEmpty(ApplicationUtil.isNullOrEmpty(newSpec.getSourceEntityUID())?newSpec.getSourceTableName():newSpec.getSourceEntityUID()));
            pstmt.setString(127,trimOrEmpty(ApplicationUtil.isNullOrEmpty(newSpec.getTargetEntityUID())?newSpec.getTargetTableName():newSpec.getTargetEntityUID()));
            String srcEnvBussEntityType = newSpec.getSourceEnvBusinessEntityType();
            String trgtEnvBussEntityType = newSpec.getTargetEnvBusinessEntityType();
            String srcTabBussEntityType = newSpec.getSourceTableBusinessEntityType();
            String trgtTabBussEntityType = newSpec.getTargetTableBusinessEntityType();
            pstmt.setString(128,trimOrEmpty(srcEnvBussEntityType));
            pstmt.setString(129,trimOrEmpty(trgtEnvBussEntityType));
            pstmt.setString(130,trimOrEmpty(srcTabBussEntityType));
            pstmt.setString(131,trimOrEmpty(trgtTabBussEntityType));
            try {
				// The row is written unless both the source and the target system name are
				// "-1000". When both are, nothing is inserted, no event or workflow action
				// follows, and the returned status keeps whatever defaults a new RequestStatus
				// has.
				if (!("-1000".equalsIgnoreCase(newSpec.getSourceSystemName()) && "-1000"
						.equalsIgnoreCase(newSpec.getTargetSystemName()))) {
					pstmt.executeUpdate();

					rs = pstmt.getGeneratedKeys();
					// If the driver returns no generated key, newId stays -1, and the update event
					// below is raised for node -1.
					int newId = -1;
					if (rs.next()) {
						newId = rs.getInt(1);
					}
					
					new MappingService();

					// Success is set before the row-order, event and workflow steps. If any of
					// them throws, the inner catch turns the status to false even though
					// executeUpdate has already run.
					requestStatus.setRequestSuccess(true);

					requestStatus.setStatusMessage("Mapping Specifications added successfully");

					AuditTrail.record(0, (UserDetails) null);

					MappingService.regenerateRowOrder3(mapID + "");

                    WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                    EventsManager eventsManager = EventsManager.getInstance();
                    EventFilterBuilder event = EventFilterBuilder.create();
                    event.eventType = EventUtil.EventType.UPDATE;
                    event.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, newId);
                    event.synchronous = true;
                    event.name = user;
                    eventsManager.handleRequest(event);

                    // The workflow action is recorded against the map, not against the new row.
                    workflowNodeService.performAction(Integer.valueOf(mapID), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
			catch(Exception ex) {
				// This catch does not return. Control reaches the final return after the finally
				// block has released the resources.
				logger.error("Exception occured in method : addSpecification with params  mapId :" +mapID+ "   ",ex);
				requestStatus.setRequestSuccess(false);
			}
			
			
		} catch (Exception exception) {
			logger.error("Exception occured in method : addSpecification with params  mapId :" +mapID+ "   ",exception);
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		
		return requestStatus;
	}

	/**
	 * Returns the first id of a delimited list, or 0 when parseFirst yields null. A first token
	 * that is not an int throws NumberFormatException to the caller.
	 */
	public static int parseId(String subjectIDs)  {
		
		String idString = DelimitedStrings.parseFirst(subjectIDs);

        if (idString == null) {
            return 0;
        }
        return Integer.parseInt(idString);

	}

	/**
	 * The connection belongs to the caller and is not released here. A project that fails to load
	 * is logged and skipped, so the list can be shorter than the stored project list.
	 */
	private List<Project> getAllProjectsList(Connection conn, Boolean isClosed){
		List<com.ads.api.beans.mm.Project> projectList = new ArrayList<com.ads.api.beans.mm.Project>();
		List<ProjectDetailsVo> projects = DelimitedStrings.loadProjects(conn,isClosed);
		
		for (ProjectDetailsVo vo : projects) {
			try {
				Project project = mappingManagerUtil.getProject(Integer.parseInt(vo.getProjId()));
				projectList.add(project);
			}catch(Exception exception) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured in method getAllProjectsList : {}", exception.getMessage());
			}
		}

		return projectList;
	}

	/**
	 * Checks run in this order: a positive project id and a non-blank change description, then the
	 * label's characters, then its length, then the description's length. A blank label skips both
	 * label checks.
	 */
	private RequestStatus createBaseline(int projectId, String baseline, String changeDescription, UserDetails userDetail ) {
		MappingService mappingService = new MappingService();
		RequestStatus requestStatus = new RequestStatus<>();
		if(projectId <=0 || changeDescription == null || "".equals(changeDescription.trim())){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Project id and change description are mandatory");
			return requestStatus;
		}
		if(StringUtils.isNotBlank(baseline)) {
			// Allows letters, combining marks, digits, space, underscore, dot and hyphen. Unlike
			// project names, dots are accepted here.
			if(!baseline.matches("^[\\p{L}\\p{M}\\p{N} _\\.-]*$")) {
				return new RequestStatus<>(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
			}
		}
			if(StringUtils.isNotBlank(baseline)) {
				// length() counts UTF-16 units. A label of 60 characters from outside the Basic
				// Multilingual Plane therefore counts as 120 and is rejected.
				if(baseline.length() > 100) {
					return new RequestStatus<>(false, "Version label  will not allow more than 100 Characters");
				}
			}
			if(changeDescription != null && changeDescription.trim().length() > 4000) {
				return new RequestStatus<>(false, "Change description should not be greater than 4000 characters");
			}
		try {
			getProject(projectId);
			// A project with no active mapping versions cannot be baselined. Any exception in this
			// block is returned with its message as the status message.
			List<Mapping> mappings =  MappingService.getActiveVersions(projectId);
			if(mappings.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Baseline cannot be created as there are no mappings in the selected project");
				return requestStatus;
			}

		}catch(Exception exception){
			logger.error("Exception occured in Method : projectNewBaseline : {}", exception.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			return requestStatus;
		}
		
		// The copy runs outside the try block, so its exceptions reach the caller. A null id is
		// reported as failure.
		String baselineProjId = mappingService.copyMappingsToNewBaseline(""+projectId,baseline,changeDescription,userDetail);
		if(baselineProjId != null) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Baseline created successfully");
		}else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Baseline creation failed");
		}
	return requestStatus;
	}

	/**
	 * Validates the name and description, then saves the project. The name is trimmed before every
	 * check, so "  A  " is validated and stored as "A".
	 */
	public final RequestStatus createProject(Project project) {
		DelimitedStrings delimitedStrings = new DelimitedStrings((mappingManagerUtil.getUserDetails()));
		ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
		RequestStatus requestStatus = new RequestStatus<>();
		Timestamp datetime = CommonDao.getDateTime();
		String projectName = project.getProjectName() != null?project.getProjectName().trim(): project.getProjectName();
		String projectDescription = project.getProjectDescription();
		String userName = mappingManagerUtil.getUserDetails().getUserId();
		String businessSponser = project.getProjectBusinessSponsorFullName();
		String itSponser = project.getProjectITSponsorFullName();
		String projectOwner = project.getProjectOwnerFullName();
		String costCenter = project.getProjectCostCenter();
		// A null ETL value is stored as "".
		String projectETL = project.getProjectETL() != null? project.getProjectETL().toString() : "";
		if(StringUtils.isBlank(projectName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Project name is mandatory");
			return requestStatus;
		}


		// The whole name must consist of letters, combining marks, digits, space, underscore or
		// hyphen. A dot is rejected here.
		if(!projectName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$")) {
			return new RequestStatus<>(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
		}

		if(projectName.length() > 200) {
			return new RequestStatus<>(false, "Project name should not be greater than 200 characters.");
		}
		// The 4000 limit is measured on the trimmed description, while the untrimmed text is what
		// gets saved. 3990 characters followed by 20 spaces therefore passes and is saved as 4010.
		if(projectDescription != null && projectDescription.trim().length() > 4000) {
	    	
			return new RequestStatus<>(false, "Project description should not be greater than 4000 characters");
		}
			try {
				projectDetailsVo.setProjName(projectName);
				projectDetailsVo.setProjDescr(projectDescription);
				projectDetailsVo.setCreatedBy(userName);
				// Dates are stored as Timestamp.toString text, for example "2000-01-01
				// 10:15:30.0".
				projectDetailsVo.setCreatedDatetime(datetime+"");
				projectDetailsVo.setLastModifiedBy(userName);
				projectDetailsVo.setLastModifieDatetime(datetime+"");
				projectDetailsVo.setProjBusSponsorFullName(businessSponser);
				projectDetailsVo.setProjCostCenter(costCenter);
				projectDetailsVo.setProjItSponsorFullName(itSponser);
				projectDetailsVo.setProjMgrAppOwnerFullName(projectOwner);
				projectDetailsVo.setProjectETL(projectETL);
				requestStatus = delimitedStrings.save(projectDetailsVo,false);
				if(requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Project created successfully");
				}else {
					requestStatus.setRequestSuccess(false);
				}
			}catch(Exception exception) {
				requestStatus.setRequestSuccess(false);
				// Class.toString adds a "class " prefix, so the message reads like "class
				// java.lang.NullPointerException:null".
				requestStatus.setStatusDescription(exception.getClass().toString()+":"+exception.getMessage());
				requestStatus.setStatusMessage(exception.getClass().toString()+":"+exception.getMessage());
				logger.error("Exception Occured in method createProjectHelper : {}", exception.getMessage());
			}
		return requestStatus;
	}


	public final RequestStatus deleteProject(int projectId) {
		RequestStatus rs = new RequestStatus();

		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement stmt1 = null;
		PreparedStatement stmt2 = null;

		if (projectId <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id is mandatory");
			return rs;
		}

		boolean exists = isProjectIdExists(projectId);
		if (!exists) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id " + projectId + " is invalid");

			return rs;
		}

		// A project that still has mappings is never deleted, so the mapping loop below only runs
		// over an empty list.
		ArrayList<Integer> mappingIds = loadAllMappingIds(projectId);
		if (mappingIds.size() > 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project cannot be deleted as it contains mappings");

			return rs;
		}

		try {
			ArrayList<Subject> subjList = (ArrayList<Subject>) getSubjectsByProjId(projectId);

			// Subjects go first through deleteSubject, which opens its own service; its result is
			// not checked, so a subject it refuses stays in place.
			for (Subject subject : subjList) {
				deleteSubject(subject.getSubjectId());
			} // end of for loop

			for (Integer mappingId : mappingIds) {
				deleteMappingInfo(mappingId);
			} // end of for loop

			conn = ADSConnectionPool.getConnection();

			// Resource and document rows for the project are removed before the project row
			// itself.
			stmt1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid");
			stmt1.setInt(1, projectId);
			stmt1.executeUpdate();

			stmt2 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid");
			stmt2.setInt(1, projectId);
			stmt2.executeUpdate();

			stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid");

			stmt.setInt(1, projectId);

			int rowcount = stmt.executeUpdate();

			// A zero row count means nothing was deleted; success is false and no message is set.
			if (rowcount > 0) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Project deleted successfully");
			} else {
				rs.setRequestSuccess(false);
			}
		} catch (Exception e) {
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			rs.setRequestSuccess(false);

			logger.error("Exception Occured in method deleteProjectHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(stmt1);
			// This overload also closes the connection; the two single releases above handle only
			// statements.
			ADSConnectionPool.release(null, stmt2, conn);
		}

		return rs;
	}

	public final RequestStatus updateProject(Project project) {
		DelimitedStrings resourceManagement = new DelimitedStrings();
		ProjectDetailsVo projDetailsVo = new ProjectDetailsVo();

		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();

		int projectId = 0;
		String projectName = null;

		// Trimmed before validation, so the length and pattern checks and the stored value all use
		// the trimmed name. A null name stays null and is caught by isBlank.
		projectName = project.getProjectName() != null ? project.getProjectName().trim() : project.getProjectName();

		String projectDesc = project.getProjectDescription();
		String projBusSponsorFullName = project.getProjectBusinessSponsorFullName();
		String projItSponsorFullName = project.getProjectITSponsorFullName();
		String projMgrAppOwnerFullName = project.getProjectOwnerFullName();
		String projCostCenter = project.getProjectCostCenter();
		String lastModifiedBy = mappingManagerUtil.getUserDetails().getUserId();

		projectId = project.getProjectId();

		if (projectId <= 0 || StringUtils.isBlank(projectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id, Project name are mandatory");
			return rs;
		}

		try {
			// Called only for its exception; a project that cannot be loaded returns that
			// exception's message.
			getProject(projectId);
		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage(e.getMessage());
			return rs;
		}
		
		// Only letters, combining marks, digits, space, underscore and hyphen pass. The pattern
		// also matches an empty string, but blank names were rejected earlier.
		if(!projectName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$")) {
			return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
		}
		if (projectName.length() > 200) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project name should not be greater than 200 characters.");
			return rs;
		}
		// The length limit applies to the trimmed description, while the untrimmed text is what
		// gets stored.
		if(projectDesc != null) {
			if(projectDesc.trim().length() > 4000)
				return new RequestStatus(false, "project Description should not be greater than 4000 characters");
		}

		projDetailsVo.setProjId(projectId + "");
		projDetailsVo.setProjName(projectName);
		projDetailsVo.setProjDescr(projectDesc);
		projDetailsVo.setProjBusSponsorFullName(projBusSponsorFullName);
		projDetailsVo.setProjItSponsorFullName(projItSponsorFullName);
		projDetailsVo.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);
		projDetailsVo.setProjCostCenter(projCostCenter);
		projDetailsVo.setLastModifiedBy(lastModifiedBy);
		projDetailsVo.setLastModifieDatetime(date + "");

		try {
			String rawNames = DelimitedStrings.getProjectNames("" + projectId);
			String names = rawNames == null ? "" : rawNames;
			// Names come back comma-separated; the name pattern above forbids commas, so a valid
			// name never spans two entries. The match is exact and case-sensitive.
			List<String> namesList = Arrays.asList(names.split(","));

			// On a duplicate only the message is set here; no update is attempted.
			if (namesList.contains(projDetailsVo.getProjName())) {
				rs.setStatusMessage("Project name already exists");
			} else {
				boolean isPrjectUpdated = resourceManagement.updateProjectDetails(projDetailsVo, false);

				if (isPrjectUpdated) {
					rs.setRequestSuccess(true);
					rs.setStatusMessage("Project updated successfully");

				} else {
					rs.setRequestSuccess(false);
				}
			} // end of else block
		} catch (Exception e) {
			rs.setRequestSuccess(false);

			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method updateProjectHelper : {}", e.getMessage());
		}

		return rs;
	}

	public final RequestStatus addSubject(Subject subject) {
		SubjectOrderHelper subjectMapping = new SubjectOrderHelper();
		SubjectVo subjectVo = new SubjectVo();

		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();
		String createdBy = mappingManagerUtil.getUserDetails().getUserId();

		int projectId = 0;
		String subjectName = null;

		subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();

		projectId = subject.getProjectId();

		if (projectId <= 0 || StringUtils.isBlank(subjectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id, Subject id, Subject name are mandatory");
			return rs;
		}
		
		// The limit is checked on the trimmed name, before the pattern, so an over-long name gets
		// the length message.
		if(subjectName.length() > 150)
			return new RequestStatus(false, "Subject Name will not allow more than 150 Characters");
		
		// The character class also admits a backslash. The + requires at least one character, and
		// the hyphen sits last so it is literal.
		if(!subjectName.matches("^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$"))
			return new RequestStatus(false, "Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");

		boolean isValidProjId = isProjectIdExists(projectId);

		if (!isValidProjId) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject cannot be created by given project id");

			return rs;
		}

		try {
			subjectVo.setSubName(subjectName);
			subjectVo.setProjId(subject.getProjectId() + "");
			subjectVo.setsubDesc(subject.getSubjectDescription());
			subjectVo.setChangedDesc(subject.getSubjectChangedDescription());
			subjectVo.setParentSubId(subject.getParentSubjectId() + "");
			subjectVo.setSubUserField1(subject.getUserDefined1());
			subjectVo.setSubUserField2(subject.getUserDefined2());
			subjectVo.setSubUserField3(subject.getUserDefined3());
			subjectVo.setSubUserField4(subject.getUserDefined4());
			subjectVo.setSubUserField5(subject.getUserDefined5());
			subjectVo.setSubUserField6(subject.getUserDefined6());
			subjectVo.setSubUserField7(subject.getUserDefined7());
			subjectVo.setSubUserField8(subject.getUserDefined8());
			subjectVo.setSubUserField9(subject.getUserDefined9());
			subjectVo.setSubUserField10(subject.getUserDefined10());
			subjectVo.setSubUserField11(subject.getUserDefined11());
			subjectVo.setSubUserField12(subject.getUserDefined12());
			subjectVo.setSubUserField13(subject.getUserDefined13());
			subjectVo.setSubUserField14(subject.getUserDefined14());
			subjectVo.setSubUserField15(subject.getUserDefined15());
			subjectVo.setCreatedBy(createdBy);
			subjectVo.setLastUpdatedBy(createdBy);
			subjectVo.setCreateDateTime(date + "");
			subjectVo.setLastUpdateDateTime(date + "");

			// rs is replaced by the helper's result, and any failure from it is reported as a
			// duplicate name.
			rs = subjectMapping.addSubject(subjectVo);
			if (rs.isRequestSuccess()) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject created successfully");
			} else {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject name " + subjectName + " already exists");
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method addSubject : {}", e.getMessage());
		}

		return rs;
	}

	public final RequestStatus deleteSubject(int subjectId) {
		SubjectMappingService service = new SubjectMappingService(mappingManagerUtil.getUserDetails());
		RequestStatus rs = new RequestStatus();
		boolean isDeleted = false;

		if (subjectId <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id is mandatory");

			return rs;
		}

		boolean isValidSubjId = isSubjectIdExists(subjectId);
		if (!isValidSubjId) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id " + subjectId + " is invalid");

			return rs;
		}

		try {
			ArrayList<Integer> mappingIds = loadMappingIdsBySubjectId(subjectId);
			// A subject still referenced by mappings is kept. This also holds when deleteProject
			// calls this method.
			if (!mappingIds.isEmpty()) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Project cannot be deleted as it contains mappings");

				return rs;
			}
			isDeleted = service.deleteSubject(subjectId + "");
			if (isDeleted) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject deleted successfully");
				// Runs only after a successful delete.
				AuditTrail.refresh(0, (UserDetails) null);
			} else {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject id " + subjectId + " does not exist's ");
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method deleteSubjectInfo : {}", e.getMessage());
		}
		return rs;
	}

	public final RequestStatus updateSubject(Subject subject) {
		SubjectOrderHelper subjectMapping = new SubjectOrderHelper();
		SubjectVo subjectVo = new SubjectVo();
		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();
		String lastUpdatedBy = mappingManagerUtil.getUserDetails().getUserId();

		int subjectId = 0;
		String subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();

		subjectId = subject.getSubjectId();

		if (subjectId <= 0 || StringUtils.isBlank(subjectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id, Subject name are mandatory");

			return rs;
		}

		Subject existingSubject = null;
		try {
			existingSubject = getSubjectById2(subject.getSubjectId());
			// A project id of 0 on the loaded subject is treated as "subject not found".
			if(existingSubject.getProjectId() == 0) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Invalid subject id");
				return rs;
			}
		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage(e.getMessage());
			return rs;
		}
		
		if(subjectName.length() > 150)
			return new RequestStatus(false, "Subject Name will not allow more than 150 Characters");
		
		if(!subjectName.matches("^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$"))
			return new RequestStatus(false, "Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
		
		String parentId = String.valueOf(existingSubject.getParentSubjectId());
		String projId = String.valueOf(existingSubject.getProjectId());
		
		MappingService ms = new MappingService();
		// Siblings are looked up by the stored project and parent, not by the ids in the request.
		List<SubjectVo> subjectList = MappingService.getSubjectsByProjIdAndSubjId(projId, parentId);
		// Another subject under the same parent already uses this name
		boolean isOrderExists = subjectList.stream().anyMatch((obj) -> {
			if (obj.getSubName().equalsIgnoreCase(subjectName) && parentId.equalsIgnoreCase(obj.getParentSubId()) && !obj.getSubId().equals(String.valueOf(subject.getSubjectId())))
				return true;
			else
				return false;
		});		
		
		if(isOrderExists) {
			return new RequestStatus(false, "subject name already exist in the given parent subject id");
		}



		subjectVo.setSubName(subjectName);
		subjectVo.setSubId(subject.getSubjectId() + "");
		subjectVo.setProjId(subject.getProjectId() + "");
		subjectVo.setsubDesc(subject.getSubjectDescription());
		subjectVo.setChangedDesc(subject.getSubjectChangedDescription());
		subjectVo.setParentSubId(subject.getParentSubjectId() + "");
		subjectVo.setLastUpdatedBy(lastUpdatedBy);
		subjectVo.setLastUpdateDateTime(date + "");
		subjectVo.setSubUserField1(subject.getUserDefined1());
		subjectVo.setSubUserField2(subject.getUserDefined2());
		subjectVo.setSubUserField3(subject.getUserDefined3());
		subjectVo.setSubUserField4(subject.getUserDefined4());
		subjectVo.setSubUserField5(subject.getUserDefined5());
		subjectVo.setSubUserField6(subject.getUserDefined6());
		subjectVo.setSubUserField7(subject.getUserDefined7());
		subjectVo.setSubUserField8(subject.getUserDefined8());
		subjectVo.setSubUserField9(subject.getUserDefined9());
		subjectVo.setSubUserField10(subject.getUserDefined10());
		subjectVo.setSubUserField11(subject.getUserDefined11());
		subjectVo.setSubUserField12(subject.getUserDefined12());
		subjectVo.setSubUserField13(subject.getUserDefined13());
		subjectVo.setSubUserField14(subject.getUserDefined14());
		subjectVo.setSubUserField15(subject.getUserDefined15());
		subjectVo.setAddFlag(subject.getConsiderUserDefinedFlag());

		try {
			boolean isSubjectUpdated = SubjectOrderHelper.updateSubject(subjectVo);

			if (isSubjectUpdated) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject details updated successfully");
			} else {
				rs.setRequestSuccess(false);
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method updateSubjectHelper : {}", e.getMessage());
		}

		return rs;
	}

	public final RequestStatus updateSubjects(List<Subject> subjects) {
		String lastUpdatedBy = mappingManagerUtil.getUserDetails().getUserId();
		
		RequestStatus rs = new RequestStatus();	
		MappingService ms = new MappingService();
		List<String> reasons = new ArrayList<>();
		List<String> processed = new ArrayList<>();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		String regex = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";
		
		List<Integer> subjectIds = subjects.stream().map(Subject::getSubjectId).collect(Collectors.toList());
		try{
		    // Connection and transaction
		    conn = ADSConnectionPool.getConnection();
		    // Autocommit is off so the whole batch is committed together or rolled back together
		    // by the catch block.
		    conn.setAutoCommit(false);
		    List<Subject> userVisibleSubjects = getPermittedSubjects(subjectIds, conn, Boolean.TRUE, 0, 0);
		    
		    // This return happens inside the try, so the finally block still releases the
		    // connection opened above.
		    if(subjects.isEmpty()) {
		    	rs.setRequestSuccess(false);
				rs.setStatusMessage("Invalid subjectIds");

				return rs;
		    }
			
			List<Integer> parentIds = userVisibleSubjects.stream().map(Subject::getParentSubjectId).distinct().collect(Collectors.toList());
			List<Integer> projIds = userVisibleSubjects.stream().map(Subject::getProjectId).distinct().collect(Collectors.toList());
			List<SubjectVo> existingSubjects = MappingService.getSubjectsByProjAndSubjIds(projIds, parentIds, conn, Boolean.TRUE);
			
			// Ids the user cannot see are reported by name and never reach the name or permission
			// checks.
			List<Subject> invalidSubjects = subjects.stream().filter(s -> userVisibleSubjects.stream().noneMatch(vs -> vs.getSubjectId() == s.getSubjectId())).collect(Collectors.toList());
			invalidSubjects.forEach(s -> reasons.add(s.getSubjectName() + "--Invalid Subject Id"));	
			List<Subject> validSubjects = subjects.stream().filter(s -> invalidSubjects.stream().noneMatch(ivs -> ivs.getSubjectId() == s.getSubjectId())).collect(Collectors.toList());					
	
			stmt = SqlQueryLoader.prepareCall(conn, "com.ads.api.mappingmanagerutilhelper.updatesubjdtls");	
			

			for (Subject subject : validSubjects) {
				String subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();
				Timestamp date = CommonDao.getDateTime();
				int subjectId = subject.getSubjectId();
				
				if (subjectId <= 0 || StringUtils.isBlank(subjectName)) {
					reasons.add(subjectName + "--Subject id, Subject name are mandatory");
					
					continue;
				}
		
				if(subjectName.length() > 150) {
					reasons.add("Subject Name will not allow more than 150 Characters");
					continue;
				}				
				if(!subjectName.matches(regex)) {
					reasons.add("Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
					continue;
				}
				// The key joins the id and the trimmed name, e.g. "42--Sales", so only a repeat of
				// the same subject with the same name is rejected.
				if(processed.contains(subjectId + "--" + subjectName)) {
					reasons.add("Duplicate name found in the given list");
					continue;
				}

								
				// The get() cannot fail here, because validSubjects holds only ids that matched an
				// entry in userVisibleSubjects.
				String parentId = String.valueOf(userVisibleSubjects.stream().filter(e -> e.getSubjectId() == subject.getSubjectId()).map(Subject::getParentSubjectId).findAny().get());
				
				// existingSubjects is loaded once before the loop, so this check sees stored
				// names, not names set earlier in this batch.
				boolean isOrderExists = existingSubjects.stream().anyMatch((obj) -> {
					if (obj.getSubName().equalsIgnoreCase(subjectName) && parentId.equalsIgnoreCase(obj.getParentSubId()) && !obj.getSubId().equals(String.valueOf(subject.getSubjectId())))
						return true;
					else
						return false;
				});							
				
				if(isOrderExists) {
					reasons.add("subject name already exist in the given parent subject id");
					continue;
				}
							
				// The edit permission is checked per subject, after the name checks, so a rejected
				// name is reported before a permission denial.
				if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()),
						 AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", mappingManagerUtil.getUserDetails())) {
					reasons.add(subject.getSubjectId() + "--" + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit"));
					continue;
				}
				processed.add(subjectId + "--" + subjectName);
				// Parameters 1 to 20 must follow the placeholder order of the "updatesubjdtls"
				// query; the subject id binds last as the key.
				stmt.setString(1, subjectName);
				stmt.setString(2, subject.getSubjectDescription());
				stmt.setString(3, lastUpdatedBy);
				stmt.setTimestamp(4, date);
				stmt.setString(5, subject.getUserDefined1());
				stmt.setString(6, subject.getUserDefined2());
				stmt.setString(7, subject.getUserDefined3());
				stmt.setString(8, subject.getUserDefined4());
				stmt.setString(9, subject.getUserDefined5());
				stmt.setString(10, subject.getUserDefined6());
				stmt.setString(11, subject.getUserDefined7());
				stmt.setString(12, subject.getUserDefined8());
				stmt.setString(13, subject.getUserDefined9());
				stmt.setString(14, subject.getUserDefined10());
				stmt.setString(15, subject.getUserDefined11());
				stmt.setString(16, subject.getUserDefined12());
				stmt.setString(17, subject.getUserDefined13());
				stmt.setString(18, subject.getUserDefined14());
				stmt.setString(19, subject.getUserDefined15());
				stmt.setInt(20, subject.getSubjectId());
				
				stmt.addBatch();
			}
			
			// If every subject was rejected, the batch is empty, rowsUpdated stays 0 and the call
			// reports failure, but the commit below still runs.
			int[] result = stmt.executeBatch();
			// getUpdateCount may return -1 after a batch, so the per-statement counts are summed
			// instead; e.g. result {1, 1, 0} gives 2.
			int rowsUpdated = stmt.getUpdateCount();
			if (rowsUpdated < 0) {
				rowsUpdated = IntStream.of(result).sum();
			}
			ADSConnectionPool.release(stmt);
		    if (rowsUpdated > 0)
		    {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject(s) updated successfully");
		    }
			else
			{
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject(s) updation failed");
		    }
		    conn.commit();
		
		} catch(Exception e) {
			  // Any failure rolls back every update in the batch. A failed rollback is only
			  // logged, and the original message is still returned.
			  if(conn != null){
				  try {
					  conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in method updateSubjects : {}",e1);
				}
			  }

			    rs.setRequestSuccess(false);
				rs.setStatusMessage(e.getMessage());

				logger.error("Exception Occured in method updateSubjects : {}", e.getMessage());
			 
		 } finally {		
			ADSConnectionPool.release(stmt, conn);			 
		}
		
		// Rejection reasons are attached even when some rows were updated, so a success can still
		// carry per-subject failures.
		if(!reasons.isEmpty())
			rs.setUserObject(reasons);
		
		return rs;
		
	}


	/**
	 * Deletes one mapping specification row after checking that its map is
	 * active, unpublished and not locked.
	 * 
	 * @param specificationId
	 *            sequence id of the specification row
	 * @return status of the delete request
	 */
	private RequestStatus deleteMappingSpecification(int specificationId) {

		RequestStatus status = new RequestStatus<>();

		// Ids of zero or below are rejected before any lookup, so they never reach the service.
		if (specificationId <= 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Map sequence id is mandatory");
			return status;
		}
		new MappingService();
		new MappingHelper(mappingManagerUtil.getUserDetails());

		String projId = "";
		String mapId = "";
        
		try {
			// Holds "projectId:mapId" for the specification row
			String projIdMapId = getProjIdMapId(specificationId);
			if (!"".equals(projIdMapId)) {
				projId = projIdMapId.split(":")[0];
				mapId = projIdMapId.split(":")[1];
			}
			
			// Checks run in this order: active, unpublished, unlocked. The first failing check
			// returns its own message, and nothing is deleted.
			Mapping mapping=getMapping(Integer.valueOf(mapId));
			// Compared case-insensitively. A null status throws here and ends in the catch as a
			// failure.
			if(mapping.getMappingStatus().equalsIgnoreCase("passive")) {
				status.setRequestSuccess(false);
				status.setStatusMessage("mapping as the given mapid is not active");
				return status;
			}
			
			if(mapping.isPublished()){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return status;
				
			}
			// Only "Y" counts as locked. Any other value, null included, lets the delete go ahead.
			if("Y".equals(MappingHelper.getLockStatus(projId, mapId))){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as it is locked");
				return status;
			}

			// Replaces status with the service result. On success its message is overwritten
			// below.
			status = MappingService.deleteMapSpec("" + specificationId);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
		}

		// The audit refresh, event and workflow entry happen only after a successful delete.
		if (status.isRequestSuccess()) {
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping specification deleted successfully");

			try {
				// A failed audit refresh is only logged, and the delete is still reported as
				// successful.
				AuditTrail.refresh(0, (UserDetails) null);
			} catch (Exception e) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
			}
			// Publish a delete event for the specification row
			EventsManager manager = EventsManager.getInstance();
		    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
		    filterBuilder.eventType = EventUtil.EventType.DELETE;
		    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, specificationId);
		    filterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
		    manager.handleRequest(filterBuilder);
		    
		    
		    WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
	    	// Logged against the parent map, not the row. mapId is numeric here, since
	    	// getMapping(Integer.valueOf(mapId)) had to succeed for the delete to run.
	    	workflowActionLogger.performAction(Integer.valueOf(mapId),
	    			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);

		} else {
			status.setRequestSuccess(false);
		}

		return status;

	}

	/**
	 * Deletes all specifications of a map. First it checks that the map exists, is active,
	 * unpublished and unlocked, and has specifications. Each failed check returns a status with
	 * its own message instead of throwing.
	 */
	public final RequestStatus deleteMapping(int mapId) {

		RequestStatus status = new RequestStatus<>();

		// Ids of zero or below are rejected before the mapping is fetched.
		if (mapId <= 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Map id is mandatory");
			return status;
		}

		boolean successStatus = false;
		try {
			Mapping mappingById = getMapping(mapId);
			int pId=mappingById.getProjectId();
			// A project id of 0 is taken to mean that mapId names no mapping.
			if (pId == 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Map id " + mapId + " is invalid");
				return status;
			}
			if(mappingById.getMappingStatus().equalsIgnoreCase("passive")) {
				status.setRequestSuccess(false);
				status.setStatusMessage("mapping as the given mapid is not active");
				return status;
			}
			
			if(mappingById.isPublished()){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return status;
			}

			MappingService mappingService = new MappingService(mappingManagerUtil.getUserDetails());
			new MappingHelper(mappingManagerUtil.getUserDetails());

			// Locking Check
			if ("Y".equals(MappingHelper.getLockStatus("" + pId, "" + mapId))) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is locked");
				return status;
			}

			// A true result stops the delete with the no-specifications message.
			if (MappingHelper.isMappingValid("" + mapId)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("No specifications exists in selected Map");
				return status;

			}

			successStatus = mappingService.deleteAllMappings("" + pId, "" + mapId);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
		}

		if (successStatus) {
			// An exception from the audit refresh, the event or the workflow log is not caught
			// here. It reaches the caller after the mappings are already deleted.
			AuditTrail.refresh(0, (UserDetails) null);
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping specification deleted successfully");
			
			EventsManager manager = EventsManager.getInstance();
		    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
		    filterBuilder.eventType = EventUtil.EventType.DELETE;
		    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING, mapId);
		    filterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
		    manager.handleRequest(filterBuilder);
		    
		    WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
		    	workflowActionLogger.performAction(Integer.valueOf(mapId),
		    			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);

		} else {
			status.setRequestSuccess(false);
			// Reached for any false result, including a caught exception, so every failure that
			// gets past the early returns ends with this "invalid" message.
			status.setStatusMessage("Map id " + mapId + " is invalid");
		}

		return status;

	}

	/**
	 * Deletes a map found by its sequence id once the described map is valid, active and
	 * unpublished. It then refreshes mapping values for the project, map and from-entity, and
	 * publishes a delete event.
	 */
	private RequestStatus deleteMappingInfo(int mapSeqId) {

		RequestStatus status = new RequestStatus<>();

		try {

			// Checked inside the try, so the result is the same failed status with a message,
			// never an exception.
			if (mapSeqId <= 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid MapId");
				return status;
			}

			// Comma separated description; index 1 is the map id, 3 the status, 4 the published flag
			String describeMapForMapSeqId = describeMappingById(mapSeqId);
			String[] describeArray = describeMapForMapSeqId.split(",");

			// Parsed before the project field is checked, so a non-numeric map field fails through
			// the catch rather than with "Invalid Map id".
			int mapId = Integer.parseInt(describeArray[1]);
			// An empty project field or a map id of 0 means the sequence id describes no map.
			if (describeArray[0] == null || "".equals(describeArray[0]) || mapId == 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid Map id");
				return status;
			}

			// A passive map is reported as archived. The comparison ignores case.
			if ("Passive".equalsIgnoreCase(describeArray[3])) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Archive Map can't be deleted");
				return status;
			}

			if ("Y".equalsIgnoreCase(describeArray[4])) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Publish Map can't be deleted");
				return status;
			}

			new MappingService(mappingManagerUtil.getUserDetails());
			// Runs before fetchMappingValue. The values passed there were read from the
			// description before this delete.
			MappingService.deleteMapForProj("" + mapSeqId, "" + mapId);

			String projectId = describeArray[0];
			String mapIdText = describeArray[1];
			String fromEntityId = describeArray[2];
			new MappingHelper(mappingManagerUtil.getUserDetails());
			MappingHelper.fetchMappingValue(projectId, mapIdText, fromEntityId, mappingManagerUtil.getUserDetails().getUserId());
			status.setStatusMessage("Map seleted successfully");
			
			 EventsManager manager = EventsManager.getInstance();
			    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
			    filterBuilder.eventType = EventUtil.EventType.DELETE;
			    // This event names the sequence id, whereas deleteMapping uses the map id with the
			    // same node type.
			    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING, mapSeqId);
			    filterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
			    manager.handleRequest(filterBuilder);
			

			// Set last, so an exception from any step above reports failure with the exception
			// class and message. That includes the event publish, which runs after
			// deleteMapForProj has already run.
			status.setRequestSuccess(true);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			status.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			// Only the message is logged, not the stack trace.
			logger.error("Exception Occured in method deleteMappingInfo : {}", e.getMessage());
		}

		return status;
	}

	/** A single key/value pair as formatExtendedProperty wraps it (CodesetService's id lookups). */
	public static String formatOutput(String key, String value, String formType) {
		return formatExtendedProperty(key, value, formType);
	}

	/** A single key/value pair as formatExtendedProperty wraps it (CodesetService's environment lookups). */
	public static String formatValue(String key, String value, String formType) {
		return formatExtendedProperty(key, value, formType);
	}

	/**
	 * Wraps a single key/value pair. Any formType other than "xml" in any case, null included,
	 * yields JSON. The same rule sets the output format in every method of this class.
	 */
	public static String formatExtendedProperty(String key, String value, String formType) {
		ExtendedProperty extendedProperty = new ExtendedProperty();
		extendedProperty.setProperty(key, value);
		if ("xml".equalsIgnoreCase(formType)) {
			return ExtendedProperty.toXml(extendedProperty);
		} else {
			return ExtendedProperty.toJson(extendedProperty);
		}
	}

	/**
	 * On any failure no "Output" key is added, so the caller gets an empty object or its XML form.
	 * The getters put the exception message under "Output" instead. The same holds for the other
	 * create, update and delete methods.
	 */
	public final String createProject(String projectStr, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			
			ObjectMapper objectMapper = new ObjectMapper();
			Project newProject = objectMapper.readValue(projectStr, Project.class);
			RequestStatus createProject = mappingManagerUtil.createProject(newProject);
			String json = objectMapper.writeValueAsString(createProject);
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method createProject : {}", e.getMessage());

		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}
	}

	public final String getProjectById(int projId, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			// A null project serializes to "null", which JSONObject rejects. That case also ends
			// with the exception message under "Output".
			Project project = mappingManagerUtil.getProject(projId);
		
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(project);
			
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method getProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());

		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}

	}

	public final String getProjectByName(String name, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			Project project = mappingManagerUtil.getProject(name);
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(project);
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method getProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}

	}

	public final String getProjectIdByName(String name, String formType) {
		JSONObject jsonObj = new JSONObject();
		String jsonString;
		try {
			// On failure the result is JSON even when formType asks for XML. The same holds in the
			// two getSubjectId methods.
			jsonString = formatExtendedProperty("ProjectId", "" + mappingManagerUtil.getProjectId(name), formType);
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
			jsonString = jsonObj.toString();
		}
		return jsonString;
	}

	public final String getProjects(String formType) {
		JSONObject jsonObj = new JSONObject();
		try {
			List<Project> projects = mappingManagerUtil.getProjects();
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(projects);
			jsonObj.put("Output", new JSONArray(json));
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjects : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}

		// List results are wrapped in a <root> element around the converter output. Single-object
		// methods return the converter output unwrapped.
		if ("xml".equalsIgnoreCase(formType)) {
			return new StringBuilder ("<root>")
					.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		} else {
			return jsonObj.toString();
		}
	}

	/**
	 * Gets the document names of the specified project
	 * 
	 * @param projectId
	 *            ID of the project for which project documents list has to be fetched.
	 * @return the document names as JSON, or as XML when formType is xml
	 */
	public final String getProjectDocuments4(int projectId,String formType) {
		JSONObject jsonObj = new JSONObject();
		 try {
		ArrayList<Document> projectDocuments = mappingManagerUtil.getProjectDocuments(projectId);
		 ObjectMapper objectMapper = new ObjectMapper();
		 String json = objectMapper.writeValueAsString(projectDocuments);

		// The document names become a JSON array under "Output", so an empty project yields an
		// empty array, not an error.
		jsonObj.put("Output", new JSONArray(json));
		 }
	     catch (Exception e) {
	         logger.error("Exception Occured in method getProjectDocuments : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		 
	     if("xml".equalsIgnoreCase(formType)){
	    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();  
	     }else{
	    	 return jsonObj.toString();	
			} 
		
	}

	/**
	 * Updates the project given as JSON and returns the updated project.
	 * 
	 * @param projectStr
	 *            Project to be updated, as JSON
	 */
	public final String updateProject(String projectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Project project = objectMapper.readValue(projectStr, Project.class);
	    RequestStatus updateProject = mappingManagerUtil.updateProject(project);
	    String json = objectMapper.writeValueAsString(updateProject);
	    jsonObj.put("Output", new JSONObject(json));   
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method updateProject : {}",e.getMessage());
		}
	    
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Deletes the project and returns the request status.
	 * 
	 * @param projectId
	 *            ID of the project to be deleted
	 */
	public final String deleteProject(int projectId, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		RequestStatus deleteProjectStatus = mappingManagerUtil.deleteProject(projectId);
		 ObjectMapper objectMapper = new ObjectMapper();
		 String json = objectMapper.writeValueAsString(deleteProjectStatus);	
		 jsonObj.put("Output", new JSONObject(json));
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method deleteProject : {}",e.getMessage());
		}
		
		 if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	/**
	 * Creates the subject given as JSON and returns the created subject.
	 * 
	 * @param subjectStr
	 *            Subject to be created, as JSON
	 */
	public final String createSubject(String subjectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    ObjectMapper objectMapper = new ObjectMapper();
	    Subject subject = objectMapper.readValue(subjectStr, Subject.class);
	    RequestStatus createdSubject = mappingManagerUtil.createSubject(subject);
	    String json = objectMapper.writeValueAsString(createdSubject);
	    jsonObj.put("Output", new JSONObject(json));   
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method createSubject : {}",e.getMessage());
		}
	    
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Gets the subject by project, parent subject and subject name
	 */
	public final String getSubjectByKey(int projectId, int parentSubjectId, String subjectName,String formType) {
		JSONObject jsonObj = new JSONObject();
		try{		
	    Subject subject = mappingManagerUtil.getSubject(projectId,parentSubjectId,subjectName);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONObject(json));
	    }catch (Exception e) {
	         logger.error("Exception Occured in method getSubject : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	public final String getSubjectById(int subjectId,String formType) {
		JSONObject jsonObj = new JSONObject();
		try{		
	    Subject subject = mappingManagerUtil.getSubject(subjectId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONObject(json));
	    }catch (Exception e) {
	         logger.error("Exception Occured in method getSubject : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	public final String getSubjectsByName(String subjectName,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		List<Subject> subject = mappingManagerUtil.getSubjects(subjectName);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONArray(json));		   
		}catch (Exception e) {
	         logger.error("Exception Occured in method getSubjects : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		      
		if("xml".equalsIgnoreCase(formType)){
			return new StringBuilder ("<root>")
					.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		}else{
			return jsonObj.toString();
		}		
	}

	public final String getSubjectIdByNode(int projectId, String nodeName, String nodeType,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		String jsonString;
	    try{
	    // The node type text is converted before the lookup, so an unknown type fails inside this
	    // try and its message goes under "Output".
	    int subjectId = mappingManagerUtil.getSubjectId(projectId,Node.NodeType.getNodeType(nodeType),nodeName);
	    jsonObj.put("SubjectId", subjectId);
	    jsonString = formatExtendedProperty("SubjectId ", "" + subjectId, formType);
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjectId : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
	         jsonString=jsonObj.toString();
		}
		return jsonString;
	}

	/**
	 * Gets the subject id using project name and subject name
	 * 
	 * @param projectName
	 *            Name of the project to which the subject belongs to.
	 * @param subjectName
	 *            Name of the subject
	 */
	public final String getSubjectIdByName(String projectName, String subjectName,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		String jsonString;
	    try{
	    jsonString = formatExtendedProperty("SubjectId ", "" + mappingManagerUtil.getSubjectId(projectName,subjectName), formType);
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjectId : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
	         jsonString=jsonObj.toString();
	    }
	    
		return jsonString;	
	}

	/**
	 * Gets the subjects of the project
	 * 
	 * @param projectId
	 *            ID of the project to which the subject belongs to
	 */
	public final String getSubjectsByProjectId(int projectId, String formType) {
		 JSONObject jsonObj = new JSONObject();
		 try{
	    List<Subject> subjects = mappingManagerUtil.getSubjects(projectId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subjects);
	    jsonObj.put("Output", new JSONArray(json));    
		 }
		 
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjects : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	   
	     if("xml".equalsIgnoreCase(formType)){
		    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		     }else{
		    	 return jsonObj.toString();
				}	
	}

	/**
	 * Updates the subject given as JSON and returns the updated subject.
	 * 
	 * @param subjectStr
	 *            Subject to be updated, as JSON
	 */
	public final String updateSubject(String subjectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    ObjectMapper objectMapper = new ObjectMapper();
	    Subject subject = objectMapper.readValue(subjectStr, Subject.class);
	    RequestStatus updateSubject = mappingManagerUtil.updateSubject(subject);
	    String json = objectMapper.writeValueAsString(updateSubject);
	    jsonObj.put("Output", new JSONObject(json));     
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method updateSubject : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	
	}

	/**
	 * Deletes the subject and returns the request status.
	 * 
	 * @param subjectId
	 *            ID of the subject to be deleted
	 */
	public final String deleteSubject(int subjectId, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		RequestStatus deleteSubjectStatus = mappingManagerUtil.deleteSubject(subjectId);
		ObjectMapper objectMapper = new ObjectMapper();
		String json = objectMapper.writeValueAsString(deleteSubjectStatus);	   
		 jsonObj.put("Output", new JSONObject(json));	 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method deleteSubject : {}",e.getMessage());
		}
		
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	/**
	 * Creates the mapping given as JSON.
	 * 
	 * @param mappingStr
	 *            Mapping detail to be created, as JSON
	 */
	public final String createMapping2(String mappingStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Mapping mapping = objectMapper.readValue(mappingStr, Mapping.class);
	    RequestStatus createMapping = mappingManagerUtil.createMapping(mapping);
	    String json = objectMapper.writeValueAsString(createMapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
		
	    catch (Exception e) {
	         logger.error("Exception Occured in method createMapping : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	public final String createMappingWithFlag(String mappingStr, boolean isFullPopulation , String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Mapping mapping = objectMapper.readValue(mappingStr, Mapping.class);
	    // isFullPopulation is passed through unchanged. Failures leave "Output" absent, as in
	    // createMapping2.
	    RequestStatus createMapping = mappingManagerUtil.createMapping(mapping , isFullPopulation);
	    String json = objectMapper.writeValueAsString(createMapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
		
	    catch (Exception e) {
	         logger.error("Exception Occured in method createMapping : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Gets the mapping using the specified id
	 * 
	 * @param mappingSeqId
	 *            id of the mapping to be fetched
	 * @return the mapping as JSON, or as XML when formType is xml
	 */
	public final String getMapping(int mappingSeqId,String formType) {	
		JSONObject jsonObj = new JSONObject();
		try{
	    Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(mapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	 
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	public final String getMappingWithFlag(int mappingSeqId, boolean arePropertiesRequired  ,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId , arePropertiesRequired);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(mapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	 
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	public final String getMappingWithFlags(int mappingSeqId, boolean arePropertiesRequired ,boolean areInclDeletePropertiesRequired ,String formType) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Both flags are passed through to the lookup unchanged. Errors put the message under
			// "Output", as in getMapping.
			Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId , arePropertiesRequired , areInclDeletePropertiesRequired);
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(mapping);
			jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	    	 logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
			
	}

	/**
	 * Gets all the mappings in a subject
	 * 
	 * @param subjectIds
	 *            the subject to which the specifications belong
	 * @return the mappings as JSON, or as XML when formType is xml
	 */
	public final String getMappingsInSubject(String subjectIds, boolean arePropertiesRequired, boolean areInclDeletePropertiesRequired,String formType) {
		 JSONObject jsonObj = new JSONObject();
		 try {
				List<Mapping> mappingList = mappingManagerUtil.getMappingsInSubject(subjectIds , arePropertiesRequired , areInclDeletePropertiesRequired);
				// An empty list is turned into an error, so callers see "Invalid SubjectName"
				// under "Output" rather than an empty array.
				if(mappingList.isEmpty()){
					throw new Exception("Invalid SubjectName");
				}
				ObjectMapper objectMapper = new ObjectMapper();
				String json = objectMapper.writeValueAsString(mappingList);
				jsonObj.put("Output", new JSONArray(json)); 
			}
		    catch (Exception e) {
		    	 logger.error("Exception Occured in method getMappingsInSubject : {}",e.getMessage());
		         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
			}
		     if("xml".equalsIgnoreCase(formType)){
		    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		     }else{
		    	 return jsonObj.toString();
				}		
	}


	public final String fetchSubjectMappings(int id, boolean includeFields, boolean includeSpecifications,
			String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInSubject(id, includeFields, includeSpecifications);
			// An empty result counts as an error, so the caller gets Output "Invalid SubjectId"
			// instead of an empty array.
			if (res.isEmpty())
				throw new Exception("Invalid SubjectId");
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			// Parsing the Jackson text back into a JSONArray nests the list as structure under
			// Output, not as one escaped string.
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInSubject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		// List results are wrapped in a single <root> element. Single-object results further down
		// are converted without this wrapper.
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();

	}

	/**
	 * Unlike the subject and by-name variants, an empty project result is returned as an empty
	 * Output array, not as an error.
	 */
	public final String fetchProjectMappings(int id, boolean includeFields, boolean includeSpecifications,
			String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInProject(id, includeFields, includeSpecifications);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchProjectMappingsByName(String projectName, boolean includeFields,
			boolean includeSpecifications, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInProject(projectName, includeFields,
					includeSpecifications);
			// An empty result is reported as "Invalid ProjectName", just as fetchSubjectMappings
			// does.
			if (res.isEmpty())
				throw new Exception("Invalid ProjectName");
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * On success formatExtendedProperty decides the shape. On failure the result is always JSON,
	 * even when format is "xml".
	 */
	public final String fetchMappingId(int projId, String mapName, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			// String concatenation turns the returned id into text for formatExtendedProperty.
			output = "" + mappingManagerUtil.getMappingId(projId, mapName, nt);
			output = formatExtendedProperty("MapId ", output, format);
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
			output = outputOb.toString();
		}
		return output;
	}

	public final String fetchMapping(int projId, String mapName, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			Mapping res = mappingManagerUtil.getMapping(projId, nt, mapName);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			// A single mapping is parsed as a JSONObject, so XML output for it has no <root>
			// wrapper.
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMapping : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchMappingDocuments(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			// This call returns a raw ArrayList, so serialisation relies on whatever element type
			// comes back.
			ArrayList res = mappingManagerUtil.getMappingDocuments(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingDocuments : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Takes the same path as fetchMappingId. Only a failure forces JSON output.
	 */
	public final String fetchMappingIdByName(String projectName, String mapName, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			output = "" + mappingManagerUtil.getMappingId(projectName, mapName);
			output = formatExtendedProperty("MapId ", output, format);
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
			output = outputOb.toString();
		}
		return output;
	}

	public final String fetchMappings(int projId, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			ArrayList<Mapping> res = mappingManagerUtil.getMappings(projId, nt);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));

		} catch (Exception e) {
			logger.error("Exception Occured in method getMappings : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * The mapping arrives as JSON text and is bound to Mapping. Text that does not bind leaves
	 * Output unset.
	 */
	public final String updateMapping(String mapData, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			Mapping map = om.readValue(mapData, Mapping.class);
			output = om.writeValueAsString(mappingManagerUtil.updateMapping(map));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			// This error path only logs. The caller receives an object with no Output key: "{}" as
			// JSON, or the XML converted from it. The other write methods below behave the same
			// way.
			logger.error("Exception Occured in method updateMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String deleteMapping(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus status = mappingManagerUtil.deleteMapping(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(status);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * spreadsheetRowList must be a JSON array of MappingSpecificationRow objects. It is bound as
	 * one typed list before anything is added.
	 */
	public final String addMappingSpecifications(int mappingId, String spreadsheetRowList, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			ArrayList<MappingSpecificationRow> list = om.readValue(spreadsheetRowList,
					om.getTypeFactory().constructCollectionType(ArrayList.class, MappingSpecificationRow.class));

			output = om.writeValueAsString(mappingManagerUtil.addMappingSpecifications(mappingId, list));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method addMappingSpecification : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	/**
	 * spreadsheetRow must be a single JSON object, not an array. It is bound to one
	 * MappingSpecificationRow.
	 */
	public final String addMappingSpecification(int mappingId, String spreadsheetRow, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			MappingSpecificationRow row = om.readValue(spreadsheetRow, MappingSpecificationRow.class);
			output = om.writeValueAsString(mappingManagerUtil.addMappingSpecification(mappingId, row));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method addMappingSpecificationRow : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchMappingSpecifications(int attributeId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<MappingSpecificationRow> res = mappingManagerUtil.getMappingSpecifications(attributeId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingSpecifications : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Takes the mapping id and removes the specifications by it. deleteMappingSpecification below
	 * takes a single specification id instead.
	 */
	public final String deleteMappingSpecifications(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {

			RequestStatus status = mappingManagerUtil.deleteMappingSpecifications(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(status);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMappingSpecification : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String deleteMappingSpecification(int mapSpecId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus status = mappingManagerUtil.deleteMappingSpecification(mapSpecId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(status);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMappingSpecificationRow : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	public final String baselineProject(int id, String configuration, String reqState, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus status = mappingManagerUtil.baselineProject(id, configuration, reqState);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(status);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method baselineProject : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	public final String versionMapping(String mapData, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			Mapping map = om.readValue(mapData, Mapping.class);
			output = om.writeValueAsString(mappingManagerUtil.versionMapping(map));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method versionMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Returns false both when no row matches and when the query throws an SQLException, so the two
	 * cases look the same to the caller.
	 */
	private static boolean isProjectIdExists(int projectId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean status = false;

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();
			// Any single returned row makes status true. The row count and the column values are
			// ignored.
			while (rs.next()) {
				status = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isProjectIdExists : {}", e.getMessage());

		} finally {
			// Releasing in finally returns the connection on every path, including exceptions
			// other than SQLException, which propagate.
			ADSConnectionPool.release(rs, ps, conn);
		}
		return status;
	}

	/**
	 * Returns "mapName,projectId,subjectId,status,isPublished" for the given mapping id.
	 */
	private static String describeMappingById(int mappingId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// These defaults come back when no row matches or the query fails. Example: ",0,-1,,". The
		// -1 subject id tells that case apart from a real id.
		String mapName = "";
		int projectId = 0;
		int sId = -1;
		String state = "";
		String isPublished = "";

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojidmapnamesubidwthmapid");
			ps.setInt(1, mappingId);
			rs = ps.executeQuery();

			// With several rows the last one wins, because each row overwrites the previous
			// values.
			while (rs.next()) {
				// JDBC returns null for SQL NULL, and concatenation then renders it as the text
				// "null".
				mapName = rs.getString("MAP_NAME");
				projectId = rs.getInt("PROJECT_ID");
				sId = rs.getInt("SUBJECT_ID");
				state = rs.getString("STATUS");
				isPublished = rs.getString("ISPUBLISHED");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectidMapnameSubjecidwithMapId : {}", e.getMessage());

		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		// Fields are joined without escaping. Example: "Orders,12,3,A,Y". A map name that contains
		// a comma gives more than five comma-separated parts.
		return mapName + "," + projectId + "," + sId + "," + state + "," + isPublished;

	}


	/**
	 * Adds a document to the given mapping.
	 * 
	 * @param mapId    - id of the mapping
	 * @param document - document to add
	 * @return {@link RequestStatus}
	 */
	private RequestStatus addMappingDocument(int mapId, Document document) {
		String sMessage = "";
		RequestStatus requestStatus = new RequestStatus();
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
			return requestStatus;
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails())
				|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
						"com.ads.mm.permission.mm.maptabs.mapspecdocs.view", mappingManagerUtil.getUserDetails())) {
			sMessage = mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR "
					+ mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view");
			requestStatus.setStatusMessage(sMessage);
			return requestStatus;
		}

		if (document.getDocumentLink() == null || document.getDocumentObject() == null
				|| ("".equals(document.getDocumentLink().trim()) && "".equals(document.getDocumentObject().trim()))
				|| "".equals(document.getDocumentName()) || document.getDocumentName() == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Name and Document Object/Link are Mandatory");
			return requestStatus;
		}
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rs = null;

		String sDocName = document.getDocumentName().trim(); // remove spaces from both side
		String mapDocNamePattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
		String docOwnerPattern = "^[\\p{L}\\p{M}\\p{N} \\-_@.]*$";
		if (!sDocName.matches(mapDocNamePattern)) {
			requestStatus.setRequestSuccess(false);
			requestStatus
					.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
			return requestStatus;
		}

		String sDocOwnerName = document.getDocumentOwner().trim(); // remove spaces from both side
		if (sDocOwnerName.length() > 50) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Owner must be less than or equal to 50 characters");
			return requestStatus;
		}

		if (!document.getDocumentOwner().trim().matches(docOwnerPattern)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Document owner does not support special characters other than Hyphen(-), Underscore(_) , At Sign(@) and Dot(.)");
			return requestStatus;
		}
		if (sDocName.length() > 255) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Name allows only 255 characters");
			return requestStatus;
		}
		Mapping mapping = null;
		try {
			mapping = getMapping(mapId);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (mapping == null || mapping.getMappingId() <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid map Id/name or node Id");
			return requestStatus;
		}
		if ("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to add document as the given map id or node id is passive/publish");
			return requestStatus;
		}
		String sFilePath = "";
		if (StringUtils.isNotBlank(document.getDocumentObject())) {
			sFilePath = document.getDocumentObject();
			APIConstants.FilePathType filePathType = document.getFilePathType();
			if (filePathType == APIConstants.FilePathType.RELATIVE) {
				sFilePath = ApplicationUtil.getDocumentAbsolutePath(sFilePath);
			}
			if (StringUtils.isNotBlank(sFilePath)) {
				File f = new File(FilenameUtils.normalize(sFilePath));
				if (!f.exists() || f.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given Document is not exists");
					return requestStatus;
				}
			}
			// check format of file
			List<String> whitelists = ApplicationUtil.getWhitelistFileExtension();
			if (whitelists != null) {
				if (!whitelists.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
					return new RequestStatus(false, "Invalid File Format.");
				}
			}
			LinkedHashMap<String, String> blockedExtensions = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (blockedExtensions != null) {
				if (blockedExtensions
						.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject())) == true) {
					return new RequestStatus(false, "Invalid File Format.");
				}
			}
		}
		String sApproverStatus = "";
		if (document.isApprovalRequired()) {

			String docStatusId = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS,
					document.getDocumentStatus());
			if (null == docStatusId || "-1".equals(docStatusId) || "0".equals(docStatusId)) {
				requestStatus.setStatusMessage("Invalid Document Status");
				return requestStatus;
			}
			sApproverStatus = document.getDocumentStatus();

		}
		String sRelativePath = null;
		try {
			String parentPath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.MM_MAPPING, mapId, Boolean.TRUE);
			sRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(sFilePath, parentPath);
			con = ADSConnectionPool.getConnection();

			String sDocNo = document.getDocumentName();
			String sDocType = document.getDocumentType();
			String sDocPurpose = document.getDocumentIntendedPurpose();
			String sDocOwner = document.getDocumentOwner();
			String sId = "" + IDGenerator.getInstance().getNextKey("MappingDocument");
			String sApprovalReq = document.isApprovalRequired() ? "Y" : "N";
			Date approvedDate = document.getDocumentApprovedDate();
			String iLibDocumentId = (document.getDocumentLink() == null || "".equals(document.getDocumentLink())) ? ""
					: "https://" + document.getDocumentLink();
			Timestamp curTS = CommonDao.getDateTime();

			Timestamp approvedTS;
			try {
				approvedTS = (new Timestamp(approvedDate.getTime()));
			} catch (Exception e) {
				approvedTS = curTS;
			}

			String approverId = mappingManagerUtil.getUserDetails().getUserId();
			String uploadedBy = mappingManagerUtil.getUserDetails().getUserId();

			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid");
			pstmt.setString(1, sDocNo);
			pstmt.setInt(2, mapId);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("mapDocName is already existed " + sDocNo);
			} else {
				ADSConnectionPool.release(rs, pstmt);

				pstmt = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues");
				pstmt.setString(1, sDocNo);
				pstmt.setString(2, sDocType);
				pstmt.setString(3, sDocPurpose);
				pstmt.setString(4, sDocOwner);
				pstmt.setInt(5, mapId);
				pstmt.setInt(6, Integer.parseInt(sId));
				pstmt.setTimestamp(7, curTS);
				pstmt.setString(8, uploadedBy);
				pstmt.setTimestamp(9, curTS);
				pstmt.setString(10, uploadedBy);
				pstmt.setString(11, sRelativePath);
				pstmt.setString(12, sApprovalReq);
				pstmt.setString(13, approverId);
				pstmt.setTimestamp(14, approvedTS);
				pstmt.setString(15, sApproverStatus);
				pstmt.setString(16, iLibDocumentId);

				int iResult = 0;

				iResult = pstmt.executeUpdate();
				CommonDao.updateSequenceId("" + Integer.parseInt(sId));
				if (iResult > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping document added successfully");
					return requestStatus;
				}
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				requestStatus.setStatusDescription("document is not updated in database for map " + mapId);
			}
		} catch (DaoException | IOException | NumberFormatException | SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			requestStatus
					.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument"
							+ " with param mapId : " + mapId + "  " + e.getMessage());
			logger.error(
					"Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : "
							+ mapId + "  ",
					e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			requestStatus
					.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument"
							+ " with param mapId : " + mapId + "  " + e.getMessage());
			logger.error(
					"Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : "
							+ mapId + "  ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return requestStatus;
	}

	/**
	 * Validates the mapping and publishes it.
	 * 
	 * @param mapId              - id of the mapping
	 * @param publishDate        - effective date
	 * @param changedDescription - change description
	 * @param publishNotes       - publish notes
	 * @return {@link RequestStatus}
	 */
	private RequestStatus publishMapping2(int mapId, Date publishDate, String changedDescription, String publishNotes) {
		RequestStatus requestStatus = new RequestStatus();
		if (publishDate == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Effective date must be in YYYY-MM-DD or YYYY-MM-DDTHH:mm:ss formats");
			return requestStatus;
		}
		if (StringUtils.isBlank(publishNotes)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Publish notes are  mandatory");
			return requestStatus;
		}

		int projectId = MappingDao.getProjectIdByMapId(mapId);
		if (projectId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Map id doesn't exists");
			return requestStatus;
		}

		try {
			Mapping mappingObj = getMapping(mapId);
			if (mappingObj.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map is already Published");
				return requestStatus;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during publish mapping  : with param mapId : " + mapId + "  ", e);
		}
		// Publishing is refused when the specification is empty, the map state
		// check fails, or the production lookup fails or returns entries

		MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
		RequestStatus reqStatus = new RequestStatus();
		if (!mappingHelper.isMappingValid("" + mapId)) {
			if (mappingHelper.checkMapState("" + mapId)) {
				List mapList = mappingHelper.getMappingList2("" + mapId);
				if (mapList != null) {
					if (!mapList.isEmpty()) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage(
								"Mapping cannot be published as there is no corresponding production environment");
					} else {
						reqStatus.setRequestSuccess(true);
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Publish mapping failed");
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Publish mapping failed");
			}
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping specification cannot be Empty");
		}
		requestStatus = reqStatus;
		if (requestStatus.isRequestSuccess()) {
			requestStatus = publishMap(mapId, publishDate, changedDescription, publishNotes);
		}
		return requestStatus;
	}

	/**
	 * Publish the mapping: creates the published version, updates the map state
	 * and moves the mapping to the workflow's approval node.
	 * 
	 * @param mapId              -{@link Integer}
	 * @param publishDate        -{@link Date}
	 * @param changedDescription -{@link String}
	 * @param publishNotes       -{@link String}
	 * @return {@link RequestStatus}
	 */
	private RequestStatus publishMap(int mapId, Date publishDate, String changedDescription, String publishNotes) {
		RequestStatus requestStatus;
		Mapping mapping = getMapping(mapId, false, false, 0, 0);
		mapping.setChangedDescription(changedDescription);
		mapping.setPublishNotes(publishNotes);
		mapping.setEffectiveDate(publishDate);
		mapping.setPublished(true);

		requestStatus = createNewVersion(mapping);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		Connection con = null;
		PreparedStatement statement = null;
		try {
			String defaultState = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
			statement.setString(1, defaultState);
			statement.setString(2, "" + mapId);
			int count = statement.executeUpdate();
			if (count > 0) {
				AuditTrail.record(0, (UserDetails) null);
				WorkflowDao workflowDao = new WorkflowDao();
				String objectId = "" + mapId;
				String objectType = AMMObjectTypes.MM_MAPPING_ID;
				JSONObject nodeText = workflowDao.getWorkFlowNameAndStage(objectId, objectType, null);
				WorkflowNodeService workflowNodeService = new WorkflowNodeService(mappingManagerUtil.getUserDetails());
				WorkflowNode nodeDetails = new WorkflowNode();
				nodeDetails.setOldWorkflowNodeId(Integer.parseInt(nodeText.getString("WFN_ID")));
				nodeDetails.setObjectId(mapId);
				nodeDetails.setObjectTypeId(Integer.parseInt(objectType));
				nodeDetails.setNodeType("A");
				WorkflowNode node = WorkflowNodeService.getWorkflowNode(Integer.parseInt(nodeText.getString("workFlowId")),
						"A");
				nodeDetails.setNodeId(node.getNodeId());
				nodeDetails.setToNode(node.getNodeName());
				nodeDetails.setToStatus(node.getStatusTitle());
				nodeDetails.setWfId(Integer.parseInt(nodeText.getString("workFlowId")));
				nodeDetails.setFromNode(nodeText.getString("NODE_NAME"));
				nodeDetails.setFromStatus(nodeText.getString("statusTitle"));
				nodeDetails.setNodeName((nodeText.getString("statusTitle")));
				nodeDetails.setOldWorkflowNodeName(nodeText.getString("fromNode"));
				nodeDetails.setWfgId(Integer.parseInt(nodeText.getString("wfgId")));
				ArrayList<WorkflowNode> createWfRelation = new ArrayList<>();
				createWfRelation.add(nodeDetails);
				NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(mappingManagerUtil.getUserDetails());
				RequestStatus status = nodeStatusLoader.updateNodeList(createWfRelation, false, con, true);
				if (status.isRequestSuccess()) {
					requestStatus.setStatusMessage("Mapping published successfully");
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in publishMap method : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, statement, con);
		}
		return requestStatus;
	}

	/**
	 * Locks or unlocks the {@link Mapping}.
	 * 
	 * @param mapId           - {@link Integer}
	 * @param isLock          - {@link Boolean}
	 * @param lockUnlockNotes - {@link String}
	 * @return {@link RequestStatus}
	 */
	private RequestStatus lockMapping(int mapId, boolean isLock, String lockUnlockNotes) {
		RequestStatus requestStatus = new RequestStatus();
		int projectId = MappingDao.getProjectIdByMapId(mapId);
		if (mapId <= 0 || projectId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Map id is invalid");
			return requestStatus;
		}

		boolean success = false;
		try {
			Mapping mapping = getMapping(mapId, false, false, 0, 0);
			if ("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Cannot lock/unlock the passive/publish map(s).");
				return requestStatus;
			}
			MappingService mappingService = new MappingService();
			Timestamp date = new Timestamp(new Date().getTime());
			isLock = ApplicationUtil.parseBooleanPossible(isLock + "");
			success = mappingService.setMappingLock(projectId, mapId, "", lockUnlockNotes, isLock, date);

		} catch (DaoException e) {
			Logger log = LogManager.getLogger(MappingDao.class.getName());
			log.error("Exception Occured: ", e);
		}
		if (success && isLock) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping locked successfully");
		} else if (success && !isLock) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping unlocked successfully");
		} else {
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	/**
	 * Looks up the id of the mapping with the given name and version under a
	 * project or subject.
	 * 
	 * @param parentId - project or subject id
	 * @param name     - mapping name
	 * @param nodeType - type of the parent node
	 * @param version  - mapping version
	 * @return the mapping id, or 0 if none is found
	 */
	private static int getMappingIdByVersion(int parentId, String name, Node.NodeType nodeType, float version) {
		int mapId = 0;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement statement = null;
		try {
			con = ADSConnectionPool.getConnection();
			switch (nodeType) {
			case MM_PROJECT:
				statement = SqlQueryLoader.prepareStatement(con,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithprjid");
				statement.setString(1, name);
				statement.setInt(2, parentId);
				statement.setString(3, "" + version);
				break;
			case MM_SUBJECT:
				statement = SqlQueryLoader.prepareStatement(con,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithsubid");
				statement.setString(1, name);
				statement.setInt(2, parentId);
				statement.setString(3, "" + version);
				break;
			default:
				break;
			}
			if (statement != null) {
				rs = statement.executeQuery();
				while (rs.next()) {
					mapId = rs.getInt("MAP_ID");
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingIdByVersion method : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, statement, con);
		}
		return mapId;
	}


	private static final Map<String,String> d = new HashMap<>();

	/**
	 * Copies the rows that compareMapSpecs picks from fromMapId into toMapId. With createVersion
	 * false, the target's existing rows are deleted first and the merge happens in place. With
	 * createVersion true, a new version of the target is created and the rows go into that
	 * version. Key values of the source map are then copied to whichever map received the rows.
	 * Errors are logged and reported as a failed status, never thrown.
	 */
	private RequestStatus mergeMapping(int fromMapId, int toMapId,
			boolean createVersion, String changeDesc) {
		MappingService objService = new MappingService(
				mappingManagerUtil.getUserDetails());
		RequestStatus objReqStatus = new RequestStatus();

		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// The description checks run before the id checks, so a versioned merge with bad ids
			// and no description reports the missing description.
			if (createVersion) {
				if (changeDesc == null || "".equalsIgnoreCase(changeDesc.trim())) {
					objReqStatus.setRequestSuccess(false);
					objReqStatus.setStatusMessage("Change description is mandatory");
					objReqStatus.setStatusDescription("Change description is mandatory");
					return objReqStatus;
				}
				
				// The limit is measured on the trimmed text, so surrounding spaces do not count
				// toward the 4000 characters.
				if (changeDesc != null && changeDesc.trim().length() > 4000) {
					return new RequestStatus(false, "Change description should not be greater than 4000 characters");
				}
			}

			if (fromMapId <= 0 || toMapId <= 0) {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Given id's are invalid");
				objReqStatus.setStatusDescription("Given id's are invalid");
				return objReqStatus;
			}
			
			// Version permission is required on both the source and the target mapping, and only
			// when a version is being created. A plain merge does no permission check here.
			if (createVersion) {
				// Check if the user has version permission.
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(fromMapId), AMMObjectTypes.MM_MAPPING_ID, 
						"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails())
					|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(toMapId), AMMObjectTypes.MM_MAPPING_ID, 
							"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails()) ) {
					return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
				}
			}

			String projId = "" + getProjectIdByMapId(toMapId);

			if (ApplicationUtil.isNullOrEmpty(projId)) {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Given target id is not valid");
				objReqStatus.setStatusDescription("Given target id is not valid");
				return objReqStatus;
			}
			
			String toMapIdstr = "" + toMapId;
			
			Mapping targetMapping = getMapping(toMapId, false, false, 0, 0);
			
			if ("Passive".equalsIgnoreCase(targetMapping.getMappingStatus())) {
				objReqStatus.setStatusMessage("Cannot merge mapping into passive map");
				objReqStatus.setStatusDescription("Cannot merge mapping into passive map");
				return objReqStatus;
			}
			
			// The lock info is a colon-separated string, and only its first field is read. "Y" in
			// any case means the target is locked; the else branch then reports the locked target
			// id in LOCKED_MAP_IDS.
			String lockInfo = mappingSpecDao.getSpecificationLock(projId, toMapIdstr);
			String[] lockres = lockInfo.split(":");

			if (!"Y".equalsIgnoreCase(lockres[0])) {

				List<Integer> mappingSeqIds = new ArrayList<>();

				MappingHelper objMapHelper = new MappingHelper(
						mappingManagerUtil.getUserDetails());

				Map<String, List<MappingSpecificationVo>> lEleIdmappingSpecData = objMapHelper
						.compareMapSpecs("" + fromMapId, "" + toMapId);

				// The grouping returned by compareMapSpecs is flattened, because only the sequence
				// ids of the selected rows are needed to load full rows.
				for (List<MappingSpecificationVo> objSpecRow : lEleIdmappingSpecData
						.values()) {
					for (MappingSpecificationVo mappingSpecificationVo : objSpecRow) {
						mappingSeqIds.add(Integer.valueOf(mappingSpecificationVo
								.getMapSequenceId()));
					}
				}

				List<MappingSpecificationRow> mappingSpecRowList = getMappingSpecificationRows(
						mappingSeqIds, Integer.parseInt(projId),
						0, 0);
				boolean res = false;

				if (!createVersion) {
					// Because of the short-circuit, rows are copied only if the delete succeeded.
					// A failed copy after a successful delete leaves the target with fewer rows
					// than before.
					res = objService.deleteAllMappings(projId, toMapIdstr);
					res = res && copyMappingRows(mappingSpecRowList, projId, toMapIdstr);
                    if (res == true) {
                        objReqStatus.setRequestSuccess(true);
                        objReqStatus.setStatusMessage("Mapping merged successfully");
                        AuditTrail.record(0, (UserDetails) null);
                        
                        objReqStatus.setId(toMapIdstr);
                        WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
                        workflowActionLogger.performAction(Integer.valueOf(toMapIdstr), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                                WorkflowNode.ActionPerformed.UPDATED);
                    }
				} else if (createVersion) {
					targetMapping.setChangedDescription(changeDesc);
					// The new version's map id comes back as a String in the user object. All rows
					// and key values for this branch go to that id, not to toMapId.
					RequestStatus notused = createMappingVersion(targetMapping, true);
					String actualTargetMapId = (String) notused.getUserObject();
					res = copyMappingRows(mappingSpecRowList, projId, actualTargetMapId);
					
					if (res) {
						AuditTrail.record(0, (UserDetails) null);
						objReqStatus.setRequestSuccess(true);
						objReqStatus.setStatusMessage("Mapping merged successfully");
						objReqStatus.setId(actualTargetMapId);
						WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
	                    workflowActionLogger.performAction(Integer.valueOf(actualTargetMapId),
	                    		Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.VERSIONED);
					}
				}

                // Key values are copied only after the rows were copied successfully. They go to
                // toMapId for a plain merge, or to the new version id stored in the status for a
                // versioned merge.
                if (objReqStatus.isRequestSuccess()) {
                    int mapVersionId = toMapId;
                    if (createVersion) {
                        mapVersionId = Integer.parseInt(objReqStatus.getId());
                    }

                    KeyValue filter = new KeyValue();
                    filter.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    KeyValueManager keyValueManager = new KeyValueManager(mappingManagerUtil.getUserDetails());
                    filter.setObjectId("" + fromMapId);
                    filter.setFromParent(false);
                    filter.setFormatRefValues(false);
                    KeyValueDao keyValueDao;
                    
                    List<KeyValue> keyValues = keyValueManager.getVersioningKeyValues(filter);
                    // Ids are reset to 0 at every level so the entries are stored as new records
                    // under the target rather than matched to the source's records. For entries
                    // without a master config, the child lists are moved into subKeyValues, two
                    // levels deep.
                    keyValues.stream().forEach(k -> {
                        k.setId(0);
                        if (k.getMasterConfig() == null
                                && k.getKeyValues() != null
                                && !k.getKeyValues().isEmpty()) {
                            k.setSubKeyValues(k.getKeyValues());
                            k.getSubKeyValues().stream().forEach(k2 -> {
                                k2.setSubKeyValues(k2.getKeyValues());
                                k2.getSubKeyValues().stream().forEach(k3 -> {
                                    k3.setId(0);
                                });

                                k2.setId(0);
                            });
                        }
                    });

                    filter.setObjectId("" + mapVersionId);
                    filter.setParentObjectId("" + mapVersionId);
                    filter.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    keyValueDao = new KeyValueDao();
                    
                    // The same filter object is reused with the target id, so oldKeyValues holds
                    // what the target already has.
                    List<KeyValue> oldKeyValues = keyValueManager.getVersioningKeyValues(filter);
                    if (!keyValues.isEmpty()) {
                        // A copied entry whose key and parent key match an existing one, ignoring
                        // case, takes over that entry's order.
                        for (KeyValue kv : oldKeyValues) {
                            for (KeyValue kv2 : keyValues) {
                                if (kv.getKey().equalsIgnoreCase(kv2.getKey())
                                        && kv.getParentKey().equalsIgnoreCase(kv2.getParentKey())) {
                                    kv2.setOrder(kv.getOrder());
                                }
                            }
                        }

                        keyValueDao.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, mapVersionId);

                        if (!oldKeyValues.isEmpty()) {

                            // Copied entries not marked "UPDATE" by the duplicate check are
                            // numbered after the existing ones. For example, with 3 existing
                            // entries, the new ones get orders 4, 5, 6 and so on, in list order.
                            int startingOrder = oldKeyValues.size() + 1;
                            for (KeyValue k : keyValues) {
                                Object updateMarker = k.getUserData().get("UPDATE");
                                if (updateMarker == null) {
                                    k.setOrder(startingOrder++);
                                }

                            }
                        }
                    }
                    keyValueManager.insertOrUpdateKeyValuesDefault(filter, keyValues);
				}

			} else {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Map is locked");
				Map<String, String> lockMap = new HashMap<String, String>();
				lockMap.put("LOCKED_MAP_IDS", toMapIdstr);
				objReqStatus.setUserObject(lockMap);
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(
					"Exception Occured in method getMappingIdsListbySubjectName : {}",
					e.getMessage());
			objReqStatus.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(
					"Exception Occured in method getMappingIdsListbySubjectName : {}",
					e.getMessage());
			objReqStatus.setRequestSuccess(false);
		}

		return objReqStatus;
	}

	/**
	 * Inserts each given row into mapId and returns false if the outer block fails. It also copies
	 * the row's grid preferences, then the row key values, and finally sends one synchronous
	 * UPDATE event for all new rows. An empty list returns true and sends an event with no nodes.
	 */
	private boolean copyMappingRows(List<MappingSpecificationRow> rows,
			String projId, String mapId) {
		Connection connection = null;
		ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
		boolean success = true;
		PreparedStatement objStmtMapPref = null;
		PreparedStatement objStmtMapPref1 = null;
		PreparedStatement objStmtMapPref2 = null;
		PreparedStatement objStmtMapPref3 = null;
		String lTargetMapId = mapId;
        String lRowId = null;
		Map<Integer, Integer> rowIdMap = null;
		try {
			connection = ADSConnectionPool.getConnection();
			
			// Maps each source sequence id to the id of the row newly inserted for it. Insertion
			// order is kept, so key values and events follow the row order.
			rowIdMap = new LinkedHashMap<>();
			
			for (int i = 0; i < rows.size(); i++) {
				MappingSpecificationRow objMapSpecVO = rows.get(i);    
				String gridRowOrder = "" + objMapSpecVO.getRowOrder();
				// gridRowOrder is parsed with Float.parseFloat for parameter 62, so an empty value
				// is replaced by "0" first.
				if (StringUtils.isEmpty(gridRowOrder)) {
	                 gridRowOrder = "0"; 
	             }
				String lMapIdStr = "" + objMapSpecVO.getMappingId();
				String lSeqIdStr = "" + objMapSpecVO.getMappingSequenceId();
				 
				// The statement is prepared for each row and returns the generated map_seq_id of
				// the inserted row.
				preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection,
                        "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.insertmaptargetswithExistingdetails",
                        new String[] { "map_seq_id" });
				// Parameters 1 to 131 must stay in the exact order of the placeholders in the
				// named query. Adding or moving a column means renumbering every later parameter.
				preparedStatement.setInt(1, Integer.parseInt(projId));
				preparedStatement.setInt(2, Integer.parseInt(mapId));
				preparedStatement.setString(3, trimOrEmpty(objMapSpecVO.getExtendedBusinessRule()));
				
				// The source system id falls back to -1 when the text is empty, with -1 also
				// passed as the default to ApplicationUtil.parseInt.
				String str = ("" + objMapSpecVO.getSourceSystemId()).trim();
				if (str != null && str.length() > 0) {
					preparedStatement.setInt(4, ApplicationUtil.parseInt(
							str, -1));
				} else {
					preparedStatement.setInt(4, -1);
				}
				preparedStatement.setString(5, trimOrEmpty(objMapSpecVO.getSourceSystemName()));
				preparedStatement.setString(6, trimOrEmpty(objMapSpecVO.getSourceSystemEnvironmentName()));
				preparedStatement.setString(7, trimOrEmpty(objMapSpecVO.getSourceTableName()));
				preparedStatement.setString(8, trimOrEmpty(objMapSpecVO.getSourceColumnName()));
				preparedStatement.setString(9, trimOrEmpty(objMapSpecVO.getSourceColumnDatatype()));
				preparedStatement.setString(10, trimOrEmpty(objMapSpecVO.getSourceColumnLength() + ""));
				preparedStatement.setString(11, trimOrEmpty(objMapSpecVO.getSourceColumnPrecision() + ""));
				preparedStatement.setString(12, trimOrEmpty(objMapSpecVO.getSourceColumnScale() + ""));
				preparedStatement.setString(13, trimOrEmpty(objMapSpecVO.getSourceColumnDBDefaultValue() + ""));
				preparedStatement.setString(14, trimOrEmpty(objMapSpecVO.getSourceColumnDefinition()));
				preparedStatement.setString(15, trimOrEmpty(objMapSpecVO.isSourceColumnIdentityFlag() ? "Y" : "N"));
				preparedStatement.setString(16, trimOrEmpty(objMapSpecVO.isSourceColumnNullableFlag() ? "Y" : "N"));
				preparedStatement.setString(17, trimOrEmpty(objMapSpecVO.getSourcePercentNullValue()));
				preparedStatement.setString(18, trimOrEmpty(objMapSpecVO.isSourceNaturalKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(19, trimOrEmpty(objMapSpecVO.getSourceMinimumValue() + ""));
				preparedStatement.setString(20, trimOrEmpty(objMapSpecVO.getSourceMaximumValue() + ""));
				preparedStatement.setInt(21, ApplicationUtil.parseInt((Integer) objMapSpecVO.getTargetSystemId(), -1));
				preparedStatement.setString(22, trimOrEmpty(objMapSpecVO.getTargetSystemName()));
				preparedStatement.setString(23, trimOrEmpty(objMapSpecVO.getTargetSystemEnvironmentName()));
				preparedStatement.setString(24, trimOrEmpty(objMapSpecVO.getTargetTableName()));
				preparedStatement.setString(25, trimOrEmpty(objMapSpecVO.getTargetColumnName()));
				preparedStatement.setString(26, trimOrEmpty(objMapSpecVO.getTargetColumnDatatype()));
				preparedStatement.setString(27, trimOrEmpty(objMapSpecVO.getTargetColumnLength() + "").trim());
				preparedStatement.setString(28, trimOrEmpty(objMapSpecVO.getTargetColumnPrecision() + ""));
				preparedStatement.setString(29, trimOrEmpty(objMapSpecVO.getTargetColumnScale() + ""));
				preparedStatement.setString(30, trimOrEmpty(objMapSpecVO.getTargetColumnETLDefaultValue()));
				preparedStatement.setString(31, trimOrEmpty(objMapSpecVO.getTargetColumnDefinition()));
				preparedStatement.setString(32, trimOrEmpty(objMapSpecVO.isTargetNaturalKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(33, trimOrEmpty(objMapSpecVO.isTargetPrimaryKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(34, trimOrEmpty(objMapSpecVO.getTransformationLookupCondition()));
				preparedStatement.setString(35, trimOrEmpty(objMapSpecVO.getBusinessRule()));
				preparedStatement.setString(36, "" + (objMapSpecVO.isColumnMappingCompleteFlag() ? "Y" : "N"));
				// One timestamp and the current user id are bound twice, at 37/38 and 39/40, so
				// both pairs carry the same values for the new row.
				Timestamp dt = CommonDao.getDateTime();
				preparedStatement.setString(37, trimOrEmpty(mappingManagerUtil.getUserDetails().getUserId()));
				preparedStatement.setTimestamp(38, dt);
				preparedStatement.setString(39, trimOrEmpty(mappingManagerUtil.getUserDetails().getUserId()));
				preparedStatement.setTimestamp(40, dt);
				preparedStatement.setString(41, trimOrEmpty(objMapSpecVO.getUserDefined1()));
				preparedStatement.setString(42, trimOrEmpty(objMapSpecVO.getUserDefined2()));
				preparedStatement.setString(43, trimOrEmpty(objMapSpecVO.getUserDefined3()));
				preparedStatement.setString(44, trimOrEmpty(objMapSpecVO.getUserDefined4()));
				preparedStatement.setString(45, trimOrEmpty(objMapSpecVO.getMappingSpecificationRowComments()));
				preparedStatement.setString(46, trimOrEmpty(objMapSpecVO.isTargetColumnNullableFlag() ? "Y" : "N"));
				preparedStatement.setString(47, trimOrEmpty(objMapSpecVO.getUserDefined6()));
				preparedStatement.setString(48, trimOrEmpty(objMapSpecVO.getUserDefined7()));
				preparedStatement.setString(49, trimOrEmpty(objMapSpecVO.getUserDefined8()));
				preparedStatement.setString(50, trimOrEmpty(objMapSpecVO.getUserDefined9()));
				preparedStatement.setString(51, trimOrEmpty(objMapSpecVO.getUserDefined10()));
				preparedStatement.setString(52, trimOrEmpty(objMapSpecVO.getUserDefined5()));
				preparedStatement.setString(53, trimOrEmpty(objMapSpecVO.isSourceSDIFlag() ? "Y" : "N"));
				preparedStatement.setString(54, trimOrEmpty(objMapSpecVO.getSourceSDIDescription()));
				preparedStatement.setString(55, trimOrEmpty(objMapSpecVO.isTargetSDIFlag() ? "Y" : "N"));
				preparedStatement.setString(56, trimOrEmpty(objMapSpecVO.getTargetSDIDescription()));
				preparedStatement.setString(57, trimOrEmpty(objMapSpecVO.getLookupOn()));
				preparedStatement.setString(58, trimOrEmpty(objMapSpecVO.getTargetLogicalColumnName()));
				preparedStatement.setString(59, trimOrEmpty(objMapSpecVO.getSourceLogicalColumnName()));    
				preparedStatement.setString(60, trimOrEmpty(objMapSpecVO.getTargetColumnComments()));      
				preparedStatement.setString(61, trimOrEmpty(objMapSpecVO.getSourceColumnComments()));
				preparedStatement.setFloat(62, Float.parseFloat(gridRowOrder));
				preparedStatement.setString(63, trimOrEmpty(objMapSpecVO.getCSMMappingReference()));
				preparedStatement.setString(64, trimOrEmpty(objMapSpecVO.getSourceXPath()));
				preparedStatement.setString(65, trimOrEmpty(objMapSpecVO.getTargetXPath()));
				preparedStatement.setString(66, trimOrEmpty(objMapSpecVO.getLookupColumn()));
				preparedStatement.setString(67, trimOrEmpty(objMapSpecVO.getBaseSourceSystemName()));
				preparedStatement.setString(68, trimOrEmpty(objMapSpecVO.getBaseSourceSystemEnvironmentName()));
				preparedStatement.setString(69, trimOrEmpty(objMapSpecVO.getBaseTargetSystemName()));
				preparedStatement.setString(70, trimOrEmpty(objMapSpecVO.getBaseTargetSystemEnvironmentName()));
				preparedStatement.setString(71, trimOrEmpty(objMapSpecVO.getSourceTableClass()));
				preparedStatement.setString(72, trimOrEmpty(objMapSpecVO.getTargetTableClass()));
				preparedStatement.setString(73, trimOrEmpty(objMapSpecVO.getSourceColumnClass()));
				preparedStatement.setString(74, trimOrEmpty(objMapSpecVO.getTargetColumnClass()));
				preparedStatement.setString(75, trimOrEmpty(objMapSpecVO.isSourceBusinessKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(76, trimOrEmpty(objMapSpecVO.isTargetBusinessKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(77, trimOrEmpty(objMapSpecVO.getTargetTableAlias()));
				preparedStatement.setString(78, trimOrEmpty(objMapSpecVO.getSourceTableAlias()));
				preparedStatement.setString(79, trimOrEmpty(objMapSpecVO.getTargetColumnAlias()));
				preparedStatement.setString(80, trimOrEmpty(objMapSpecVO.getSourceColumnAlias()));
				preparedStatement.setString(81, trimOrEmpty(objMapSpecVO.isSourcePrimaryKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(82, trimOrEmpty(objMapSpecVO.getUserDefined11()));
				preparedStatement.setString(83, trimOrEmpty(objMapSpecVO.getUserDefined12()));
				preparedStatement.setString(84, trimOrEmpty(objMapSpecVO.getUserDefined13()));
				preparedStatement.setString(85, trimOrEmpty(objMapSpecVO.getUserDefined14()));
				preparedStatement.setString(86, trimOrEmpty(objMapSpecVO.getUserDefined15()));
				preparedStatement.setString(87, trimOrEmpty(objMapSpecVO.getUserDefined16()));
				preparedStatement.setString(88, trimOrEmpty(objMapSpecVO.getUserDefined17()));
				preparedStatement.setString(89, trimOrEmpty(objMapSpecVO.getUserDefined18()));
				preparedStatement.setString(90, trimOrEmpty(objMapSpecVO.getUserDefined19()));
				preparedStatement.setString(91, trimOrEmpty(objMapSpecVO.getUserDefined20()));
				preparedStatement.setString(92, trimOrEmpty(objMapSpecVO.getUserDefined21()));
				preparedStatement.setString(93, trimOrEmpty(objMapSpecVO.getUserDefined22()));
				preparedStatement.setString(94, trimOrEmpty(objMapSpecVO.getUserDefined23()));
				preparedStatement.setString(95, trimOrEmpty(objMapSpecVO.getUserDefined24()));
				preparedStatement.setString(96, trimOrEmpty(objMapSpecVO.getUserDefined25()));
				preparedStatement.setString(97, trimOrEmpty(objMapSpecVO.getUserDefined26()));
				preparedStatement.setString(98, trimOrEmpty(objMapSpecVO.getUserDefined27()));
				preparedStatement.setString(99, trimOrEmpty(objMapSpecVO.getUserDefined28()));
				preparedStatement.setString(100, trimOrEmpty(objMapSpecVO.getUserDefined29()));
				preparedStatement.setString(101, trimOrEmpty(objMapSpecVO.getUserDefined30()));
				preparedStatement.setString(102, trimOrEmpty(objMapSpecVO.getUserDefined31()));
				preparedStatement.setString(103, trimOrEmpty(objMapSpecVO.getUserDefined32()));
				preparedStatement.setString(104, trimOrEmpty(objMapSpecVO.getUserDefined33()));
				preparedStatement.setString(105, trimOrEmpty(objMapSpecVO.getUserDefined34()));
				preparedStatement.setString(106, trimOrEmpty(objMapSpecVO.getUserDefined35()));
				preparedStatement.setString(107, trimOrEmpty(objMapSpecVO.getUserDefined36()));
				preparedStatement.setString(108, trimOrEmpty(objMapSpecVO.getUserDefined37()));
				preparedStatement.setString(109, trimOrEmpty(objMapSpecVO.getUserDefined38()));
				preparedStatement.setString(110, trimOrEmpty(objMapSpecVO.getUserDefined39()));
				preparedStatement.setString(111, trimOrEmpty(objMapSpecVO.getUserDefined40()));
				preparedStatement.setString(112, trimOrEmpty(objMapSpecVO.getUserDefined41()));
				preparedStatement.setString(113, trimOrEmpty(objMapSpecVO.getUserDefined42()));
				preparedStatement.setString(114, trimOrEmpty(objMapSpecVO.getUserDefined43()));
				preparedStatement.setString(115, trimOrEmpty(objMapSpecVO.getUserDefined44()));
				preparedStatement.setString(116, trimOrEmpty(objMapSpecVO.getUserDefined45()));
				preparedStatement.setString(117, trimOrEmpty(objMapSpecVO.getUserDefined46()));
				preparedStatement.setString(118, trimOrEmpty(objMapSpecVO.getUserDefined47()));
				preparedStatement.setString(119, trimOrEmpty(objMapSpecVO.getUserDefined48()));
				preparedStatement.setString(120, trimOrEmpty(objMapSpecVO.getUserDefined49()));
				preparedStatement.setString(121, trimOrEmpty(objMapSpecVO.getUserDefined50()));
				preparedStatement.setString(122, trimOrEmpty(objMapSpecVO.getSpecificationArtifacts()));
                preparedStatement.setString(123, trimOrEmpty(objMapSpecVO.getRdmReferenceTable()));
				preparedStatement.setString(124, trimOrEmpty(objMapSpecVO.getSourceTableType()));
				preparedStatement.setString(125, trimOrEmpty(objMapSpecVO.getTargetTableType()));
				preparedStatement.setString(126, trimOrEmpty(objMapSpecVO.getSourceEntityUID()));
				preparedStatement.setString(127, trimOrEmpty(objMapSpecVO.getTargetEntityUID()));
				preparedStatement.setString(128, trimOrEmpty(objMapSpecVO.getSourceEnvBusinessEntityType()));
				preparedStatement.setString(129, trimOrEmpty(objMapSpecVO.getTargetEnvBusinessEntityType()));
				preparedStatement.setString(130, trimOrEmpty(objMapSpecVO.getSourceTableBusinessEntityType()));
				preparedStatement.setString(131, trimOrEmpty(objMapSpecVO.getTargetTableBusinessEntityType()));
				// A failure to insert a single row is only logged, and the loop moves on to the
				// next row. Such a row is then missing from rowIdMap, so it gets no key values and
				// no event.
				try {	
					preparedStatement.executeUpdate();
					resultSet = preparedStatement.getGeneratedKeys();
					if (!Objects.isNull(resultSet) && resultSet.next()) {
						lRowId = resultSet.getString(1);
					}

					if (lSeqIdStr != null && !"".equals(lSeqIdStr)) {
                       // Integer.valueOf throws here if no generated key was read and lRowId is
                       // still null. The exception is caught by the handler just below.
                       rowIdMap.put(Integer.valueOf(lSeqIdStr), Integer.valueOf(lRowId));
					}
					
				} catch (Exception e) {
					logger.error(
							"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
									+ projId + " , mapId : " + mapId + "  ", e);
				} finally {
					ADSConnectionPool.release(resultSet, preparedStatement);
				}
				// Copy the grid format preferences of the source row to the new row.
				String selectSql = "SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?";
	            String insertSql = "INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)";
	            
	            
	            objStmtMapPref = connection
						.prepareStatement(selectSql);
	            objStmtMapPref1 = connection.prepareStatement(insertSql);
	            objStmtMapPref.setString(1,
						"MAPPING_GRID_FORMAT_" + lMapIdStr + "_" + lSeqIdStr + "_ROW");

	            resultSet = objStmtMapPref.executeQuery();
	            while (resultSet.next()) {
	                    objStmtMapPref1.setString(1, "MAPPING_GRID_FORMAT_" + lTargetMapId + "_" + lRowId + "_ROW");
	                    objStmtMapPref1.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
	                    objStmtMapPref1.executeUpdate();
	            }
	           
	            ADSConnectionPool.release(resultSet, objStmtMapPref);
	            ADSConnectionPool.release(objStmtMapPref1);
	            
	            // Column-level preferences match the prefix
	            // MAPPING_GRID_FORMAT_<mapId>_<seqId>_COL. Each matching key is rewritten by
	            // replacing the map id and then the sequence id, so MAPPING_GRID_FORMAT_12_7_COL3
	            // becomes MAPPING_GRID_FORMAT_30_95_COL3.
	            objStmtMapPref2 = connection.prepareStatement(selectSql);
	            objStmtMapPref3 = connection.prepareStatement(insertSql);
	            objStmtMapPref2.setString(1,
		                "MAPPING_GRID_FORMAT_" + lMapIdStr + "_" + lSeqIdStr + "_COL%");
	            resultSet = objStmtMapPref2.executeQuery();
	            
	            while (resultSet.next()) {
	                String userID = resultSet.getString("USER_ID");
	                if ( userID != null ) {
	                    // replaceAll replaces every occurrence of the id digits in the key, not
	                    // just the id segment.
	                    objStmtMapPref3.setString(1, userID.replaceAll(lMapIdStr, lTargetMapId)
	                    		.replaceAll(lSeqIdStr, lRowId));
	                    objStmtMapPref3.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
	                    objStmtMapPref3.executeUpdate();
	                }
	            }
	            ADSConnectionPool.release(resultSet, objStmtMapPref2);
	            ADSConnectionPool.release(objStmtMapPref3);   
			}
			// Row key values are copied using the old-to-new row id pairs, and only when at least
			// one row was inserted.
			if (!rowIdMap.isEmpty()) {
	            KeyValueDao objKeyValueDao = new KeyValueDao();
	            objKeyValueDao.insertMapSpecKeyValue(rowIdMap, AMMObjectTypes.MM_MAPPING_ROW_ID, mappingManagerUtil.getUserDetails());
			}
		} catch (SQLException e) {
			logger.error(
					"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
							+ projId + " , mapId : " + mapId + "  ", e);
			success = false;
		} catch (Exception e) {
			logger.error(
					"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
							+ projId + " , mapId : " + mapId + "  ", e);
			success = false;
		} finally {
            ADSConnectionPool.release(objStmtMapPref);
            ADSConnectionPool.release(resultSet, objStmtMapPref1, connection);
            ADSConnectionPool.release(objStmtMapPref2);
            ADSConnectionPool.release(objStmtMapPref3);
		    ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// The event is sent only when the whole copy succeeded, with one node per new row id. It
		// is synchronous, so listeners finish before this method returns.
		if (success) {
			List<BasicNode> changedNodes = rowIdMap.values().stream().map(k -> new BasicNode(
			        Node.NodeType.MM_MAPPING_ROW, k)).collect(Collectors.toList());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.UPDATE;
			eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
			eventFilter.nodes = changedNodes;
			eventFilter.synchronous = true;
			eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
			eventsManager.handleRequest(eventFilter);
		}
		return success;
	}


	private static final Map<String, String> propertyMap = new HashMap<>();

	private static final Map<String, String> valueMap = new HashMap<>();

	/**
	 * Loads the specification rows of the given map sequence ids. Paging applies only when
	 * fetchStartRecord >= 0 and recordLimit > 0; any other pair, such as (-1, 0), loads every row
	 * with the unpaged query. On SQLException the error is logged and the rows read so far are
	 * returned, so callers get a list, never an exception.
	 */
	private List<MappingSpecificationRow> getMappingSpecificationRows(final List<Integer> mapSeqIdsList,
			final int pProjectId, final int fetchStartRecord, final int recordLimit) {
		Connection connection = null;
		PreparedStatement preparedStatementSql = null;
		ResultSet resultSet = null;
		final List<MappingSpecificationRow> mappingSpecList = new ArrayList<>();
		try {
			Boolean isPaging = false;
			// Resolved per project before reading rows; a null or empty name makes every row's
			// pseudocode the empty string rather than a column lookup.
			String pseudoCodeColumnName = getPseudoCodeType(pProjectId);
			connection = ADSConnectionPool.getConnection();
			if (fetchStartRecord >= 0 && recordLimit > 0) {
				preparedStatementSql = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetmapspecbymapseqid");
				isPaging = true;
			} else {
				preparedStatementSql = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapspecbymapseqid");
				// Only the unpaged query sets a fetch size; it can return every row of the
				// selected maps, so rows are pulled from the driver 1000 at a time.
				preparedStatementSql.setFetchSize(1000);
			}
			// All ids go into one comma-separated string bound as a single parameter, e.g. [3, 7,
			// 12] becomes "3,7,12". The stored query must split this itself, and the order must
			// stay: ids at 1, then start and limit at 2 and 3 only for the paged query.
			final String outputWhereIdsList = mapSeqIdsList.stream().map(String::valueOf).collect(Collectors.joining(","));
			preparedStatementSql.setString(1, outputWhereIdsList);
			if (isPaging) {
				preparedStatementSql.setInt(2, fetchStartRecord);
				preparedStatementSql.setInt(3, recordLimit);
			}
			resultSet = preparedStatementSql.executeQuery();
			while (resultSet.next()) {
			final MappingSpecificationRow mappingSpec = new MappingSpecificationRow();
			final AuditHistory auditHistory = new AuditHistory();
			final int projectId = resultSet.getInt("proj_id");
			final int mapId = resultSet.getInt("map_id");
			final int mapSeqId = resultSet.getInt("map_seq_id");
			final String extendedBusinessRule = CommonDao.replaceNewLineCharacter(resultSet.getString("extended_bus_rule"));
			final int srcSysId = resultSet.getInt("src_system_id");
			final String srcSysName = resultSet.getString("src_system_name");
			final String srcSysEnvironmentName = resultSet.getString("src_system_environment_name");
			final String srcTblName = resultSet.getString("src_table_name");
			final String srcColName = resultSet.getString("src_column_name");
			final String srcColumnDatatype = resultSet.getString("src_col_datatype");
			final String srcColLength = resultSet.getString("src_col_length");
			final String srcColPrecision = resultSet.getString("src_col_precision");
			final String srcColScale = resultSet.getString("src_col_scale");
			final String srcColDbDefaultValue = resultSet.getString("src_col_db_default_value");
			final String srcColDef = resultSet.getString("src_col_def");
			final String srcColIdentityFlag = resultSet.getString("src_col_identity_flag");
			final String srcColNullableFlag = resultSet.getString("src_col_nullable_flag");
			final String srcpercentNullValue = resultSet.getString("src_percent_null_value");
			final String srcNaturalKeyFlag = resultSet.getString("src_natural_key_flag");
			final String srcPrimaryKeyFlag = resultSet.getString("src_primary_key_flag");
			final String srcMinValue = resultSet.getString("src_min_value");
			final String srcMaxValue = resultSet.getString("src_max_value");
			final int tgtSystemId = resultSet.getInt("tgt_system_id");
			final String tgtSystemName = resultSet.getString("tgt_system_name");
			final String tgtSystemEnvironmentName = resultSet.getString("tgt_system_environment_name");
			final String tgtTableName = resultSet.getString("tgt_table_name");
			final String tgtColName = resultSet.getString("tgt_column_name");
			final String tgtColDatatype = resultSet.getString("tgt_col_datatype");
			final String tgtColLength = resultSet.getString("tgt_col_length");
			final String tgtColPrecision = resultSet.getString("tgt_col_precision");
			final String tgtColScale = resultSet.getString("tgt_col_scale");
			final String tgtColEtlDefaultValue = resultSet.getString("tgt_col_etl_default_value");
			final String tgtColDef = resultSet.getString("tgt_col_def");
			final String tgtNaturalKeyFlag = resultSet.getString("tgt_natural_key_flag");
			final String tgtPrimaryKeyFlag = resultSet.getString("tgt_primary_key_flag");
			final String transformationLookupCondition = CommonDao.replaceNewLineCharacter(resultSet
					.getString("trnsf_lookup_condition"));
			final String businessRule = resultSet.getString("business_rule");
			final String mappingComplete = resultSet.getString("col_map_complete_flag");
			final String lastModifiedBy = resultSet.getString("last_modified_by");
			final Timestamp lastModifiedDate = resultSet.getTimestamp("last_modified_date_time");
			final String createdBy = resultSet.getString("created_by");
			final Timestamp createdDate = resultSet.getTimestamp("created_datetime");
			final String userDefination1Column = resultSet.getString("user_defination1");
			final String userDefination2Column = resultSet.getString("user_defination2");
			final String userDefination3Column = resultSet.getString("user_defination3");
			final String userDefination4Column = resultSet.getString("user_defination4");
			final String mappingSpecComment = resultSet.getString("map_specrowcomments");
			final String tgtColNullableFlag = resultSet.getString("tgt_col_nullable_flag");
			final String userDefination6Column = resultSet.getString("user_defination6");
			final String userDefination7Column = resultSet.getString("user_defination7");
			final String userDefination8Column = resultSet.getString("user_defination8");
			final String userDefination9Column = resultSet.getString("user_defination9");
			final String userDefination10Column = resultSet.getString("user_defination10");
			final String userDefination5Column = resultSet.getString("user_defination5");
			final String srcSDIFlag = resultSet.getString("src_sdi_flag");
			final String srcSDIDescription = resultSet.getString("src_sdi_description");
			final String tgtSDIFlag = resultSet.getString("tgt_sdi_flag");
			final String tgtSDIDescription = resultSet.getString("tgt_sdi_description");
			final String lookupOn = resultSet.getString("lookup_on");
			final String tgtLogicalColumnName = resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
			final String srcLogicalColumnName = resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
			final String tgtColumnComment = resultSet.getString("tgt_column_comments");
			final String srcColumnComment = resultSet.getString("src_column_comments");
			// getFloat returns 0.0 for a SQL NULL. The float is turned into text and parsed back
			// below, e.g. 2.5 becomes "2.5" and then 2.5f.
			final String rowOrder = String.valueOf(resultSet.getFloat("row_order"));
			final String csmMapRef = resultSet.getString("CSM_MAPPING_REFERENCE");
			final String srcXPath = resultSet.getString("SRC_XPATH");
			final String tgtXPath = resultSet.getString("TGT_XPATH");
			final String lookupColumn = resultSet.getString("lookup_column");
			final String baseSrcSysName = resultSet.getString("BASE_SRC_SYSTEM_NAME");
			final String baseSrcSysEnvName = resultSet.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
			final String baseTgtSysName = resultSet.getString("BASE_TGT_SYSTEM_NAME");
			final String baseTgtSysEnvName = resultSet.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");
			final String tgtTableClass = resultSet.getString("TGT_TABLE_CLASS");
			final String tgtColumnClass = resultSet.getString("TGT_COLUMN_CLASS");
			final String tgtBusinessKeyFlag = resultSet.getString("TGT_BUSINESS_KEY_FLAG");
			final String tgtTableAlias = resultSet.getString("TGT_TABLE_ALIAS");
			final String tgtColAlias = resultSet.getString("TGT_COLUMN_ALIAS");
			final String srcTableClass = resultSet.getString("SRC_TABLE_CLASS");
			final String srcColumnClass = resultSet.getString("SRC_COLUMN_CLASS");
			final String srcBusinessKeyFlag = resultSet.getString("SRC_BUSINESS_KEY_FLAG");
			final String srcTableAlias = resultSet.getString("SRC_TABLE_ALIAS");
			final String srcColAlias = resultSet.getString("SRC_COLUMN_ALIAS");
			final String specificationArtifacts = resultSet.getString("SPEC_ARTIFACTS_REFERENCE");
			final String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
			// Both a missing column name and a NULL value give "", so setPseudocode never receives
			// null.
			final String pseudocode = ApplicationUtil.isNullOrEmpty(pseudoCodeColumnName) ? "" : resultSet.getString(pseudoCodeColumnName) == null ? "" : resultSet.getString(pseudoCodeColumnName);
			final String srcTableType = resultSet.getString("SRC_TABLE_TYPE");
			final String tgtTableType = resultSet.getString("TGT_TABLE_TYPE");
			final String srcEntityUID = resultSet.getString("SRC_ENTITY_UID");
			final String tgtEntityUID = resultSet.getString("TGT_ENTITY_UID");
			final String srcEnvbusType = resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE");
			final String tgtEnvbusType = resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE");
			final String srcTableBusType = resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE");
			final String tgtTableBusType = resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE");
			mappingSpec.setSourceSystemId(srcSysId);
			mappingSpec.setSourceSystemName(srcSysName);
			mappingSpec.setSourceSystemEnvironmentName(srcSysEnvironmentName);
			mappingSpec.setSourceTableName(srcTblName);
			mappingSpec.setSourceColumnName(srcColName);
			mappingSpec.setSourceColumnLength(srcColLength);
			mappingSpec.setSourceColumnScale(srcColScale);
			mappingSpec.setSourceColumnDatatype(srcColumnDatatype);
			mappingSpec.setSourceColumnPrecision(srcColPrecision);
			mappingSpec.setSourceColumnDBDefaultValue(srcColDbDefaultValue);
			mappingSpec.setSourceColumnDefinition(srcColDef);
			mappingSpec.setSourceMaximumValue(srcMaxValue);
			mappingSpec.setSourceMinimumValue(srcMinValue);
			mappingSpec.setSourcePercentNullValue(srcpercentNullValue);
			mappingSpec.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(srcNaturalKeyFlag));
			mappingSpec.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(srcPrimaryKeyFlag));
			mappingSpec.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(srcColIdentityFlag));
			mappingSpec.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(srcColNullableFlag));
			mappingSpec.setTargetSystemId(tgtSystemId);
			mappingSpec.setTargetSystemName(tgtSystemName);
			mappingSpec.setTargetSystemEnvironmentName(tgtSystemEnvironmentName);
			mappingSpec.setTargetTableName(tgtTableName);
			mappingSpec.setTargetColumnName(tgtColName);
			mappingSpec.setTargetColumnDatatype(tgtColDatatype);
			mappingSpec.setTargetColumnPrecision(tgtColPrecision);
			mappingSpec.setTargetColumnLength(tgtColLength);
			mappingSpec.setTargetColumnScale(tgtColScale);
			mappingSpec.setTargetColumnETLDefaultValue(tgtColEtlDefaultValue);
			mappingSpec.setTargetColumnDefinition(tgtColDef);
			mappingSpec.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(tgtPrimaryKeyFlag));
			mappingSpec.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(tgtNaturalKeyFlag));
			mappingSpec.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(tgtColNullableFlag));
			mappingSpec.setTransformationLookupCondition(transformationLookupCondition);
			mappingSpec.setBusinessRule(businessRule);
			mappingSpec.setPseudocode(pseudocode);
			mappingSpec.setExtendedBusinessRule(extendedBusinessRule);
			mappingSpec.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(mappingComplete));
			auditHistory.setCreatedBy(createdBy);
			auditHistory.setCreatedDate(createdDate);
			auditHistory.setLastModifiedBy(lastModifiedBy);
			auditHistory.setLastModifiedDate(lastModifiedDate);
			mappingSpec.setAuditHistory(auditHistory);
			mappingSpec.setMappingSequenceId(mapSeqId);
			mappingSpec.setMappingId(mapId);

			mappingSpec.setUserDefined1(userDefination1Column);
			mappingSpec.setUserDefined2(userDefination2Column);
			mappingSpec.setUserDefined3(userDefination3Column);
			mappingSpec.setUserDefined4(userDefination4Column);
			mappingSpec.setUserDefined5(userDefination5Column);
			mappingSpec.setUserDefined6(userDefination6Column);
			mappingSpec.setUserDefined7(userDefination7Column);
			mappingSpec.setUserDefined8(userDefination8Column);
			mappingSpec.setUserDefined9(userDefination9Column);
			mappingSpec.setUserDefined10(userDefination10Column);
			mappingSpec.setMappingSpecificationRowComments(mappingSpecComment);
			mappingSpec.setSourceSDIFlag(ApplicationUtil.parseBoolean(srcSDIFlag));
			mappingSpec.setSourceSDIDescription(srcSDIDescription);
			mappingSpec.setTargetSDIFlag(ApplicationUtil.parseBoolean(tgtSDIFlag));
			mappingSpec.setTargetSDIDescription(tgtSDIDescription);
			mappingSpec.setLookupOn(lookupOn);

			mappingSpec.setTargetLogicalColumnName(tgtLogicalColumnName);
			mappingSpec.setSourceLogicalColumnName(srcLogicalColumnName);

			mappingSpec.setTargetColumnComments(tgtColumnComment);
			mappingSpec.setSourceColumnComments(srcColumnComment);
			mappingSpec.setRowOrder(Float.parseFloat(rowOrder));
			mappingSpec.setCSMMappingReference(csmMapRef);
			mappingSpec.setSourceXPath(srcXPath);
			mappingSpec.setTargetXPath(tgtXPath);
			mappingSpec.setLookupColumn(lookupColumn);
			mappingSpec.setBaseSourceSystemName(baseSrcSysName);
			mappingSpec.setBaseSourceSystemEnvironmentName(baseSrcSysEnvName);
			mappingSpec.setBaseTargetSystemName(baseTgtSysName);
			mappingSpec.setBaseTargetSystemEnvironmentName(baseTgtSysEnvName);
			mappingSpec.setTargetTableClass(tgtTableClass);
			mappingSpec.setTargetColumnClass(tgtColumnClass);
			mappingSpec.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(tgtBusinessKeyFlag));
			mappingSpec.setTargetTableAlias(tgtTableAlias);
			mappingSpec.setTargetColumnAlias(tgtColAlias);
			mappingSpec.setSourceTableClass(srcTableClass);
			mappingSpec.setSourceColumnClass(srcColumnClass);
			mappingSpec.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean(srcBusinessKeyFlag));
			mappingSpec.setSourceTableAlias(srcTableAlias);
			mappingSpec.setSourceColumnAlias(srcColAlias);
			
			// These labels are spelled "user_definition" while fields 1 to 10 use
			// "user_defination"; each must match the column label the loaded query returns, or
			// getString throws and the whole load stops.
			mappingSpec.setUserDefined11(resultSet.getString("user_definition11"));
			mappingSpec.setUserDefined12(resultSet.getString("user_definition12"));
			mappingSpec.setUserDefined13(resultSet.getString("user_definition13"));
			mappingSpec.setUserDefined14(resultSet.getString("user_definition14"));
			mappingSpec.setUserDefined15(resultSet.getString("user_definition15"));
			mappingSpec.setUserDefined16(resultSet.getString("user_definition16"));
			mappingSpec.setUserDefined17(resultSet.getString("user_definition17"));
			mappingSpec.setUserDefined18(resultSet.getString("user_definition18"));
			mappingSpec.setUserDefined19(resultSet.getString("user_definition19"));
			mappingSpec.setUserDefined20(resultSet.getString("user_definition20"));
			mappingSpec.setUserDefined21(resultSet.getString("user_definition21"));
			mappingSpec.setUserDefined22(resultSet.getString("user_definition22"));
			mappingSpec.setUserDefined23(resultSet.getString("user_definition23"));
			mappingSpec.setUserDefined24(resultSet.getString("user_definition24"));
			mappingSpec.setUserDefined25(resultSet.getString("user_definition25"));
			mappingSpec.setUserDefined26(resultSet.getString("user_definition26"));
			mappingSpec.setUserDefined27(resultSet.getString("user_definition27"));
			mappingSpec.setUserDefined28(resultSet.getString("user_definition28"));
			mappingSpec.setUserDefined29(resultSet.getString("user_definition29"));
			mappingSpec.setUserDefined30(resultSet.getString("user_definition30"));
			mappingSpec.setUserDefined31(resultSet.getString("user_definition31"));
			mappingSpec.setUserDefined32(resultSet.getString("user_definition32"));
			mappingSpec.setUserDefined33(resultSet.getString("user_definition33"));
			mappingSpec.setUserDefined34(resultSet.getString("user_definition34"));
			mappingSpec.setUserDefined35(resultSet.getString("user_definition35"));
			mappingSpec.setUserDefined36(resultSet.getString("user_definition36"));
			mappingSpec.setUserDefined37(resultSet.getString("user_definition37"));
			mappingSpec.setUserDefined38(resultSet.getString("user_definition38"));
			mappingSpec.setUserDefined39(resultSet.getString("user_definition39"));
			mappingSpec.setUserDefined40(resultSet.getString("user_definition40"));
			mappingSpec.setUserDefined41(resultSet.getString("user_definition41"));
			mappingSpec.setUserDefined42(resultSet.getString("user_definition42"));
			mappingSpec.setUserDefined43(resultSet.getString("user_definition43"));
			mappingSpec.setUserDefined44(resultSet.getString("user_definition44"));
			mappingSpec.setUserDefined45(resultSet.getString("user_definition45"));
			mappingSpec.setUserDefined46(resultSet.getString("user_definition46"));
			mappingSpec.setUserDefined47(resultSet.getString("user_definition47"));
			mappingSpec.setUserDefined48(resultSet.getString("user_definition48"));
			mappingSpec.setUserDefined49(resultSet.getString("user_definition49"));
			mappingSpec.setUserDefined50(resultSet.getString("user_definition50"));
			
			// specification artifacts
			mappingSpec.setSpecificationArtifacts(specificationArtifacts==null?"":specificationArtifacts);
			//rdm reference table
			mappingSpec.setRdmReferenceTable(rdmReferenceTable==null?"":rdmReferenceTable);
			mappingSpec.setSourceTableType(srcTableType);
			mappingSpec.setTargetTableType(tgtTableType);
			mappingSpec.setSourceEntityUID(srcEntityUID);
			mappingSpec.setTargetEntityUID(tgtEntityUID);
			mappingSpec.setSourceEnvBusinessEntityType(srcEnvbusType);
			mappingSpec.setTargetEnvBusinessEntityType(tgtEnvbusType);
			mappingSpec.setSourceTableBusinessEntityType(srcTableBusType);
			mappingSpec.setTargetTableBusinessEntityType(tgtTableBusType);

			mappingSpecList.add(mappingSpec);
			}
		} catch (final SQLException sqlexe) {
			MappingDao.logger.error("Exception occured in method : getMappingSpecifications" + " with " + " seqIdsList : " + mapSeqIdsList, sqlexe);

		} finally {
			// Releases result set, statement and connection together, including when the query
			// never ran and some of them are still null.
			ADSConnectionPool.release(resultSet, preparedStatementSql, connection);
		}
		return mappingSpecList;
	}

	/**
	 * Creates the next version of an existing mapping. It needs a positive project and map id, a
	 * non-blank change description and a creator, and the map must not be Passive. It copies
	 * change log entries, documents, assignments, key-value pairs and test cases from the old map
	 * id to the id returned by insertMapping.
	 */
	private RequestStatus createMappingVersion(final Mapping mapObj, final boolean isNewProj) {
		final RequestStatus retProjStatus = new RequestStatus();
		final String projId = mapObj.getProjectId() + "";
		final String createdBy = this.mappingManagerUtil.getUserDetails().getUserId();
		final String mapId = mapObj.getMappingId() + "";
		String subjId = mapObj.getSubjectId() + "";
		String versionLabel = mapObj.getVersionLabel();
		final String changeDesc = mapObj.getChangedDescription();
		int projIdInt = 0, mapIdInt = 0;
		// -1 stands for "no subject" when the request carries an empty or "0" subject id; the
		// value stored for the map replaces it below if one is found.
		int subjIdInt = -1;
		if (subjId != null && !"".equals(subjId) && !"0".equals(subjId)) {
			subjIdInt = Integer.parseInt(subjId);
		}
		projIdInt = Integer.parseInt(projId);
		mapIdInt = Integer.parseInt(mapId);
		// Validation happens before any database work, so a rejected request leaves nothing
		// behind.
		if ((mapIdInt <= 0) || (changeDesc == null) || "".equalsIgnoreCase(changeDesc.trim()) || (projIdInt <= 0) || (createdBy == null) || "".equalsIgnoreCase(createdBy.trim())) {
			retProjStatus.setRequestSuccess(false);
			retProjStatus.setStatusMessage("Project id, Map id, Change Description and Created By are mandatory");
			return retProjStatus;
		}
		final MappingHelper mapHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
		final String status = MappingHelper.lookupMappingValue(mapId, projId);
		// The null test comes before trim(). A null status passes the first test, because
		// "Passive".equalsIgnoreCase(null) is false, and is then caught by the null check before
		// trim() could throw.
		if ("Passive".equalsIgnoreCase(status) || status == null || "".equalsIgnoreCase(status.trim())) {
			retProjStatus.setRequestSuccess(false);
			retProjStatus.setStatusMessage("Fail to do versioning given map id is not active");
			retProjStatus.setStatusDescription("Fail to do versioning given map id is not active");
			return retProjStatus;
		}
		Connection connection = null;
		PreparedStatement preparedStatementSql = null;
		ResultSet resultSet = null;
		final String query = "Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?";
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatementSql = connection.prepareStatement(query);
			preparedStatementSql.setInt(1, mapIdInt);
			resultSet = preparedStatementSql.executeQuery();
			// If several rows match, the last one wins. If none match or the query fails,
			// subjIdInt keeps the request's value or -1.
			while (resultSet.next()) {
				subjIdInt = resultSet.getInt("SUBJECT_ID");
			}
		} catch (final SQLException sqlExe) {
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", sqlExe);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatementSql, connection);
		}
		// These reads use the old map id, so they must run before the new mapping is inserted and
		// the old map's status is changed.
		final MappingVo mapObjVo = MappingHelper.loadMappingVo(projIdInt, mapIdInt);
		final List mapChangeLogNames = MappingHelper.getMapChangeLogList(mapId, createdBy);
		final List mapDocObjs = MappingHelper.getAllMapDocs(mapId);
		final List mapAssignments = MappingHelper.getMapAssignments(projId, mapId);
		mapObjVo.setMapId(mapId);
		mapObjVo.setMappingDesc(mapObjVo.getMappingDesc());
		mapObjVo.setVersionLabel(versionLabel);
		mapObjVo.setCreatedBy(createdBy);
		mapObjVo.setChangedDesc(changeDesc);
		mapObjVo.setSubjId(subjIdInt + "");
		mapObjVo.setPublishStatus(mapObj.isPublished() ? "Y" : "N");
		mapObjVo.setPublishNotes(mapObj.getPublishNotes());
		if (mapObj.getEffectiveDate() != null) {
			// The effective date is formatted with the application's configured Java date pattern.
			// When the request has no date, the value stored below is the text "null".
			final SimpleDateFormat formatter = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			mapObjVo.setEffectiveDate(formatter.format(mapObj.getEffectiveDate()));
		} else {
			mapObjVo.setEffectiveDate(mapObj.getEffectiveDate() + "");
		}
		mapObjVo.setStatus(status);
		// Adds 0.01 and rounds to four decimal places (Math.pow(100, 2) is 10000) to remove
		// floating-point noise. For example, 1.05 + 0.01 gives 1.0600000000000001, which becomes
		// 10600 / 10000 = 1.06. A version string that is not numeric throws NumberFormatException
		// here.
		double ver = Double.parseDouble(mapObjVo.getMappingVersion());
		ver = ver + 0.01;
		ver = Math.round(ver * Math.pow(100, 2)) / Math.pow(100, 2);
		mapObjVo.setMappingVersion(ver + "");
		// set the mapping as active if it is passive.
		if ("Passive".equalsIgnoreCase(mapObjVo.getStatus())) {
			mapObjVo.setStatus("Active");
		}
		RequestStatus insertMappingStatus = MappingHelper.insertMapping(mapObjVo);
		// The new map's id is read back from the insert result and reused, as text, for every copy
		// below.
		insertMappingStatus.setUserObject(insertMappingStatus.getId());
		final String newMapId = insertMappingStatus.getUserObject() + "";
		MappingHelper.setMapChangeLogList(mapChangeLogNames, newMapId, createdBy);
		try {
			final MappingService mappingService = new MappingService(this.mappingManagerUtil.getUserDetails());
			// This acts on the old map id. A failure here only adds a description to the returned
			// status; the versioning carries on.
			mappingService.changeStatus(projIdInt, mapIdInt, "");
		} catch (final DaoException mpappingVersioning) {
			insertMappingStatus.setStatusDescription("Unable to change Map Status");
		}
		if (mapDocObjs != null && mapDocObjs.size() > 0) {
			Integer.parseInt(mapId);
			// From here on the returned status is the one from copying documents, replacing the
			// status from insertMapping.
			insertMappingStatus = mapHelper.copyMapDocs(mapDocObjs, Integer.parseInt(newMapId));
			insertMappingStatus.setUserObject(insertMappingStatus.getId());
		}
		if ((mapAssignments != null) && (mapAssignments.size() > 0)) {
			// Each assignment record is changed in place, pointed at the new map and the current
			// creator, and then added as a new assignment.
			for (final Object Assignment : mapAssignments) {
				final AssignmentRecord assign = (AssignmentRecord) Assignment;
				assign.createdBy = createdBy;
				assign.mapId = Integer.parseInt(newMapId);
				MappingHelper.addMapAssignment(assign);
			}
		}
		try {
			// The cache is refreshed before the key-value pairs are read, so that the lookup sees
			// the newly inserted map.
			ApplicationCacheRefresher.refreshCache(0, (UserDetails) null);
			final KeyValue keyValue = new KeyValue();
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			final KeyValueManager keyValueManager = new KeyValueManager(this.mappingManagerUtil.getUserDetails());
			// Getting the key value pairs which are saved for old mapID
			keyValue.setObjectId(mapId);
			keyValue.setFromParent(false);
			keyValue.setFormatRefValues(false);
			final List keyValueList = keyValueManager.getVersioningKeyValues(keyValue);
			// Assigning the key-value pairs to the new versioned mapID
			keyValueList.stream().forEach(item -> ((KeyValue) item).setId(0));
			keyValue.setObjectId(newMapId);
			keyValue.setParentObjectId(newMapId);
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue, keyValueList);
		} catch (final Exception e) {
			// Only the exception message is logged, not the stack trace; a failure in cache
			// refresh or key-value copying does not stop the test case copy that follows.
			MappingDao.logger.error("Exception Occured during Method retrievemapkeyvalue : {}", e.getMessage());
			insertMappingStatus.setRequestSuccess(false);
		}
		// Copy the extendable test cases to the new map
		try {
			// Extendable test case documents are copied from the old map id to the new one; the
			// specification content passed along is loaded by project id.
			final TestCaseService testCaseService = new TestCaseService();
			final String mappingVo = MappingHelper.getSpecContent(projId);
			testCaseService.addTestCaseDocument(mapId, newMapId, createdBy, mappingVo);
		} catch (final Exception e) {
			MappingDao.logger.error("Exception Occured during copying the Extendable testcases to the new map : {}", e.getMessage());
			insertMappingStatus.setRequestSuccess(false);
		}
		insertMappingStatus.setRequestSuccess(true);
		return insertMappingStatus;
	}


	public final RequestStatus deleteMappingSpecifications(List<Integer> seqIdsList) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStmt = null;
		List<Integer> listOfIds = new ArrayList<Integer>();
		String projectId = "";
		String mapId = "";
		MappingService mappingService = new MappingService();
		Map<String, Object> msgDisplay = new HashMap<String, Object>();
		List<MappingSpecificationRow> mappingSpecificationRows = new ArrayList<MappingSpecificationRow>();
		try {
			try {
				// addAll never runs if the lookup throws, so the list is always empty there and
				// any lookup failure ends the request as failed.
				mappingSpecificationRows.addAll(getMappingSpecificationRows(seqIdsList, 0, 0));
			} catch (Exception e) {
				if (mappingSpecificationRows.isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("doesn't exists mapping sequence ids");
					return requestStatus;
				}
			}
			// These are the requested ids that matched no specification row.
			List<Integer> filteredSpecMapSeqIds = seqIdsList.stream()
					.filter(input -> !mappingSpecificationRows.stream().anyMatch(row -> row.getMappingSequenceId() == input)).collect(Collectors.toList());
			List<String> invalidMappingSequenceIds = new ArrayList<String>();
			// Sequence ids without a matching mapping specification row
			filteredSpecMapSeqIds.forEach(i -> invalidMappingSequenceIds.add(i + "--" + "Invalid mapping sequence id"));
			if (!invalidMappingSequenceIds.isEmpty()) {
				msgDisplay.put("INVALID_IDS", invalidMappingSequenceIds.toString());
				requestStatus.setUserObject(msgDisplay);
			}
			// Keep only the sequence ids that exist
			List<Integer> filterMapSpecSeqIds = new ArrayList<Integer>();
			for (Integer seqId : seqIdsList) {
				if (!filteredSpecMapSeqIds.stream().anyMatch(e -> Objects.equals(e, seqId))) {
					filterMapSpecSeqIds.add(seqId);
				}
			}
			if (filterMapSpecSeqIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid mapping sequence ids");
				return requestStatus;
			}
			List<Mapping> mappingRecord = getMappingsForView(mappingSpecificationRows.stream().map(MappingSpecificationRow::getMappingId).collect(Collectors.toList()), false, false, null, Boolean.FALSE, 0, 0);
			List<String> filteredMapSeqIds = new ArrayList<String>();
			List<Integer> validFilterSeqId = new ArrayList<Integer>();
			for (MappingSpecificationRow mappingSpecRow : mappingSpecificationRows) {
				for (Mapping mapping : mappingRecord) {
					// Only the first mapping with the same id is inspected. Passive mappings are
					// reported and their ids are excluded from deletion.
					if (mappingSpecRow.getMappingId() == mapping.getMappingId()) {
						if ("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
							filteredMapSeqIds.add("mapping sequence id " + mappingSpecRow.getMappingSequenceId() + " : " + mapping.getMappingId() + " -- mapping as the given mapid is not active");
							validFilterSeqId.add(mappingSpecRow.getMappingSequenceId());
						}
						break;
					}
				}
			}
			// Filtered Passive map_ids
			if (!filteredMapSeqIds.isEmpty()) {
				msgDisplay.put("FAILED_IDS", filteredMapSeqIds.toString());
				requestStatus.setUserObject(msgDisplay);
			}
			// What remains are existing ids whose mapping is not passive.
			List<Integer> validSeqIds = filterMapSpecSeqIds.stream().filter(e -> !validFilterSeqId.stream().anyMatch(i -> Objects.equals(i, e))).collect(Collectors.toList());
			if (!validSeqIds.isEmpty()) {
				HashMap<Integer, HashMap<String, Integer>> lockMapping = getLockStatusByIds(validSeqIds);
				valid_Ids: for (int seqId : validSeqIds) {
					// projectId and mapId carry over from the previous id when no "project:map"
					// pair is found. The workflow update after the delete uses the mapId left by
					// the last id processed.
					String projIdMapId = getProjIdMapId(seqId);
					// An empty result means no project/map pair was found for the id.
					if (!"".equals(projIdMapId)) {// published check
						projectId = projIdMapId.split(":")[0];
						mapId = projIdMapId.split(":")[1];
					}
					if (MappingService.isMapPublished(projectId, mapId)) {
						// This put replaces any earlier PUBLISHED_MAP_IDS value, so only the last
						// published map id is reported.
						msgDisplay.put("PUBLISHED_MAP_IDS", "" + mapId);
						requestStatus.setUserObject(msgDisplay);
						continue valid_Ids;
					}
					HashMap<String, Integer> lock_Ids = lockMapping.get(seqId);
					// Ids with no lock row never reach listOfIds, so they are not deleted.
					if (lock_Ids != null) {
						Iterator<Map.Entry<String, Integer>> lockEntryIterator = lock_Ids.entrySet().iterator();
						while (lockEntryIterator.hasNext()) {
							Map.Entry<String, Integer> lockIds = lockEntryIterator.next();
							// A key other than "Y" means unlocked. The contains check keeps an id
							// from being listed or permission-checked twice.
							if (!"Y".equalsIgnoreCase(lockIds.getKey()) && !listOfIds.contains(seqId)) {
								// permission for user
								if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(seqId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", mappingManagerUtil.getUserDetails())) {
									// This replaces the FAILED_IDS entry set for passive mappings,
									// so the last denied id overwrites it.
									msgDisplay.put("FAILED_IDS", seqId + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
									requestStatus.setUserObject(msgDisplay);
								} else {
									listOfIds.add(seqId);
								}

							} else {
								// A locked id fails the whole request status, and the message
								// holds its map id.
								requestStatus.setRequestSuccess(false);
								msgDisplay.put("LOCKED_MAP_IDS", "" + lock_Ids.get(lockIds.getKey()));
								requestStatus.setUserObject(msgDisplay);
							}
						}
					}
				}
			}
			if (!listOfIds.isEmpty()) {
				connection = ADSConnectionPool.getConnection();
				pStmt = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids"));
				// All ids go in one comma-joined parameter, so [3, 7, 9] is sent as "3,7,9".
				pStmt.setString(1, StringUtils.join(listOfIds.iterator(), ","));
				int deleteStatusCount = pStmt.executeUpdate();
				// Success is set only when at least one row was deleted. Otherwise the status
				// keeps whatever the checks above set.
				if (deleteStatusCount > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping specification(s) deleted successfully");
					AuditTrail.record(0, (UserDetails) null);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					// The cast holds because listOfIds is created as an ArrayList.
					eventFilter.objectTypeIds = (ArrayList<Integer>) listOfIds;
					eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
					eventsManager.fireEvent(eventFilter);
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					// If mapId is still "", Integer.valueOf throws NumberFormatException, and the
					// catch below turns it into a failed status after the rows are already
					// deleted.
					workflowNodeService.updateMappingAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (DaoException | NumberFormatException | SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList, e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList, e);
		} finally {
			// No result set is opened here, hence null.
			ADSConnectionPool.release(null, pStmt, connection);
		}
		return requestStatus;
	}

	public final RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecRows) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStmt = null;
		List<Integer> listOfIds = new ArrayList<Integer>();
		List<Integer> listOfMappingIds = new ArrayList<Integer>();
		MappingService mappingService = new MappingService();
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		Map<String, Object> msgDisplay = new HashMap<String, Object>();
		Map<Integer, String> getFilter_ids = new HashMap<Integer, String>();
		try {
			// The checks run in this order: permission, published, id pairing, release flag,
			// passive. A row is queued for deletion only if it passes all of them.
			for (MappingSpecificationRow seqId : mappingSpecRows) {
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(seqId.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", mappingManagerUtil.getUserDetails())) {
					int mappingId = seqId.getMappingId();
					int projId = getProjectIdByMapId(mappingId);
					if (MappingService.isMapPublished("" + projId, "" + mappingId)) {
						// Unlike the id-list variant, each message key here accumulates a list
						// instead of keeping one value.
						List<String> publishedMapIds = (List<String>) msgDisplay.get("PUBLISHED_MAP_IDS");
						if (publishedMapIds == null) {
							publishedMapIds = new ArrayList<String>();
						}
						publishedMapIds.add("" + mappingId);
						msgDisplay.put("PUBLISHED_MAP_IDS", publishedMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else if (!isMapIdAndMapSpecIdExists(mappingId, seqId.getMappingSequenceId())) {
						List<String> invalidMap_MapSpecId = (List<String>) msgDisplay.get("INVALID_COMBINATION_IDS");
						if (invalidMap_MapSpecId == null) {
							invalidMap_MapSpecId = new ArrayList<String>();
						}
						invalidMap_MapSpecId.add("Invalid Combinations of mapping id " + mappingId + " and " + seqId.getMappingSequenceId());
						msgDisplay.put("INVALID_COMBINATION_IDS", invalidMap_MapSpecId);
						requestStatus.setUserObject(msgDisplay);
					} else if ("Y".equalsIgnoreCase(MappingHelper.getMapIdCount("" + mappingId))) {
						List<String> publishedMapIds = (List<String>) msgDisplay.get("RELEASE_OBJECT_IDS");
						if (publishedMapIds == null) {
							publishedMapIds = new ArrayList<String>();
						}
						publishedMapIds.add("" + mappingId);
						msgDisplay.put("RELEASE_OBJECT_IDS", publishedMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else if ("Passive".equalsIgnoreCase(mappingManagerUtil.getMapping(mappingId).getMappingStatus())) {
						List<String> passiveMapIds = (List<String>) msgDisplay.get("PASSIVE_MAP_IDS");
						if (passiveMapIds == null) {
							passiveMapIds = new ArrayList<String>();
						}
						passiveMapIds.add("" + mappingId);
						msgDisplay.put("PASSIVE_MAP_IDS", passiveMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else {
						listOfIds.add(seqId.getMappingSequenceId());
						listOfMappingIds.add(mappingId);
					}
				} else {
					// Denied rows are keyed by sequence id and reported under FAILED_IDS below.
					getFilter_ids.put(seqId.getMappingSequenceId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
				}
			}
			if (!getFilter_ids.isEmpty()) {
				// The existing user object is reused when present, so FAILED_IDS sits beside the
				// other message keys.
				Map<String, Map<Integer, String>> filter_ids = (Map<String, Map<Integer, String>>) requestStatus.getUserObject() != null ? (Map<String, Map<Integer, String>>) requestStatus.getUserObject()
						: new HashMap<String, Map<Integer, String>>();
				filter_ids.put("FAILED_IDS", getFilter_ids);
				requestStatus.setUserObject(filter_ids);
			}

			List<Integer> filterMapFailed = new ArrayList<Integer>();
			// Filtered Locked ids

			HashMap<Integer, HashMap<String, Integer>> lockMapping = getLockStatusByIds(listOfIds);
			if (!lockMapping.isEmpty()) {
				valid_Ids: for (int seqId : listOfIds) {
					HashMap<String, Integer> lock_Ids = lockMapping.get(seqId);
					if (lock_Ids != null) {
						Iterator<Map.Entry<String, Integer>> lockEntryIterator = lock_Ids.entrySet().iterator();
						while (lockEntryIterator.hasNext()) {
							Map.Entry<String, Integer> lockIds = lockEntryIterator.next();
							// Ids collected in filterMapFailed are the unlocked ones deleted
							// below.
							if (!"Y".equalsIgnoreCase(lockIds.getKey()) && !filterMapFailed.contains(seqId)) {
								filterMapFailed.add(seqId);
							} else {
								requestStatus.setRequestSuccess(false);
								List<String> listOfmapIds = (List<String>) msgDisplay.get("LOCKED_MAP_IDS");
								if (listOfmapIds == null) {
									listOfmapIds = new ArrayList<String>();
								}
								listOfmapIds.add("" + lock_Ids.get(lockIds.getKey()));
								msgDisplay.put("LOCKED_MAP_IDS", listOfmapIds);
								requestStatus.setUserObject(msgDisplay);
							}
						}
					}
				}
			}

			if (filterMapFailed.size() > 0) {
				connection = ADSConnectionPool.getConnection();
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				pStmt.setString(1, StringUtils.join(filterMapFailed.iterator(), ","));
				int deleteStatusCount = pStmt.executeUpdate();
				if (deleteStatusCount > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping Specification(s) Deleted Successfully");
					AuditTrail.record(0, (UserDetails) null);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					eventFilter.objectTypeIds = (ArrayList<Integer>) filterMapFailed;
					eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
					eventsManager.fireEvent(eventFilter);
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					// listOfMappingIds includes every row that passed the checks above, taken
					// before the lock filter.
					workflowNodeService.updateMappingsAction(listOfMappingIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + listOfIds + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + listOfIds, e);
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
		return requestStatus;

	}

	@SneakyThrows
	private static HashMap<Integer, HashMap<String, Integer>> getLockStatusByIds(List<Integer> seqIdsList) {
		HashMap<Integer, HashMap<String, Integer>> listOfMapping = new HashMap<Integer, HashMap<String, Integer>>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			// nothing is fetched if seqIdsList is empty
			if (seqIdsList.size() > 0) {
				conn = ADSConnectionPool.getConnection();
				String maplock_withCount = SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmaplockstatusbyid");
				// The id list is spliced into the query text, not bound as a parameter: [3, 7, 9]
				// prints as "[3, 7, 9]" and becomes "3, 7, 9" in place of %MAPSEQID%.
				maplock_withCount = maplock_withCount.replace("%MAPSEQID%", seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstmt = conn.prepareStatement(maplock_withCount);
				// The driver is asked to fetch up to 1000 rows per round trip.
				pstmt.setFetchSize(1000);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					HashMap<String, Integer> innerList = new HashMap<String, Integer>();
					// A null lock flag is stored under the key "", so only "Y" counts as locked. A
					// later row with the same MAP_SEQ_ID replaces the earlier entry, leaving one
					// flag per id.
					innerList.put((rs.getString("ISSPECIFICATION_LOCK") == null ? "" : rs.getString("ISSPECIFICATION_LOCK")), rs.getInt("MAP_ID"));
					listOfMapping.put(rs.getInt("MAP_SEQ_ID"), innerList);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception occured in method : getLockStatus with " + " seqIdsList : " + seqIdsList, e);
			throw new DaoException("Exception occured in method : getLockStatus with " + " seqIdsList : " + seqIdsList + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return listOfMapping;
	}


    private static final Logger LOGGER = LogManager.getLogger(MappingDao.class.getName());

    private static final String UPDATE_SQL_QUERY_KEY = "com.ads.api.util.helper.mappingmanagerutilhelper.updatemapspec";

    /**
     * Updates mapping specification rows in one batch. Rows of locked, passive, published or
     * release-object maps, and rows whose map and sequence ids do not pair up, are skipped and
     * listed in the user object. A non-positive mapId or an unknown MapSeqId ends the whole call
     * with a failure. mappingManagerUtil must be set before calling.
     */
    public final RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecifications) {
        Connection connection = null;
        PreparedStatement statement = null;
        int[] count;
        RequestStatus requestStatus = new RequestStatus();
        Map<Integer, String> mapIds = new HashMap<>();
        List<Integer> lockedIds = new ArrayList<>();
        List<String> passiveMapIds=new ArrayList<>();
        List<Integer> rlsedIds = new ArrayList<>();
        List<Integer> publishedMapId = new ArrayList<>();
        List<String> invalidCombination = new ArrayList<>();

        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        WorkflowNodeService workflowNodeService = new WorkflowNodeService();

        List<Integer> mapSpecIds = new ArrayList<>();
        try {

            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, UPDATE_SQL_QUERY_KEY);
            for (MappingSpecificationRow mappingSpecification : mappingSpecifications) {
                int mapId = mappingSpecification.getMappingId();
                // This return, and the invalid MapSeqId return below, leave before executeBatch,
                // so no row batched so far in this call is written by the batch statement. The
                // finally block still releases the connection.
                if (mapId <= 0) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("MapId is Mandatory");
                    return requestStatus;
                }
                String userId = mappingManagerUtil.getUserDetails().getUserId();
                Timestamp lastUpdatedDate = CommonDao.getDateTime();
                String rowOrder = ""+ mappingSpecification.getRowOrder();
                if (rowOrder == null || "".equals(rowOrder)) {    rowOrder = "0";    }

                Mapping mapping= mappingManagerUtil.getMapping(mapId);
                int projectId = mapping.getProjectId();

                String actionInProgress = mappingSpecDao.getSpecificationLock(projectId+"", ""+mapId);
                // The lock value is colon separated and only its first field is read. A value with
                // no colon is compared whole, so "Y" alone also counts as locked.
                if ("Y".equalsIgnoreCase(actionInProgress.split(":")[0])) { lockedIds.add(mapId);continue;    }
                if ("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
                    passiveMapIds.add(mapId +"--Mapping Specifications cannot be updated for Passive Maps");
                    continue;
                }
                if (mapping.isPublished()){ publishedMapId.add(mapId); continue; }
                new MappingHelper(mappingManagerUtil.getUserDetails());
                String isReleaseObject = MappingHelper.getReleaseObjectFlag(mapId+"");
                if("Y".equalsIgnoreCase(isReleaseObject)){  rlsedIds.add(mapId); continue; }
                int mapSeqId = mappingSpecification.getMappingSequenceId();
                // The checks run in a fixed order (lock, passive, published, release object, id
                // pairing), so each skipped row lands in exactly one report list, the first that
                // applies.
                if (!isMapIdAndMapSpecIdExists(mapId, mapSeqId)) { invalidCombination.add("Invalid Combinations of mapping id "+mapId+" and "+mapSeqId);  continue; }
                // Only maps with at least one row past the skip checks are recorded here. The
                // first row's user id is kept for the audit update below.
                if(!mapIds.containsKey(mapId)) { mapIds.put(mapId,userId);}

                boolean mapSpecIdExistsFlag = isMapSpecIdExists(mapSeqId);
                if (!mapSpecIdExistsFlag) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("MapSeqId is invalid");
                    return requestStatus;
                } else {
                    mapSpecIds.add(mapSeqId);
                }

                // Parameter positions must match the statement loaded under UPDATE_SQL_QUERY_KEY:
                // 130 parameters, with mapSeqId last. Adding or moving a column means renumbering
                // everything after it. Positions 65 to 68 bind the same system and environment
                // names as 5, 6, 22 and 23.
                statement.setInt(1, projectId);
                statement.setInt(2, mapId);
                statement.setString(3, trimOrEmpty(mappingSpecification.getExtendedBusinessRule()));
                statement.setInt(4, -1);
                statement.setString(5, trimOrEmpty(mappingSpecification.getSourceSystemName()));
                statement.setString(6, trimOrEmpty(mappingSpecification.getSourceSystemEnvironmentName()));
                statement.setString(7, trimOrEmpty(mappingSpecification.getSourceTableName()));
                statement.setString(8, trimOrEmpty(mappingSpecification.getSourceColumnName()));
                statement.setString(9, trimOrEmpty(mappingSpecification.getSourceColumnDatatype()));
                statement.setString(10, trimOrEmpty(""+ mappingSpecification.getSourceColumnLength()));
                statement.setString(11, trimOrEmpty(""+ mappingSpecification.getSourceColumnPrecision()));
                statement.setString(12, trimOrEmpty(""+ mappingSpecification.getSourceColumnScale()));
                statement.setString(13, trimOrEmpty(""+ mappingSpecification.getSourceColumnDBDefaultValue()));
                statement.setString(14, trimOrEmpty(mappingSpecification.getSourceColumnDefinition()));
                statement.setString(15, trimOrEmpty(mappingSpecification.isSourceColumnIdentityFlag() ? "Y" : "N"));
                statement.setString(16, trimOrEmpty(mappingSpecification.isSourceColumnNullableFlag() ? "Y" : "N"));
                statement.setString(17, trimOrEmpty(mappingSpecification.getSourcePercentNullValue()));
                statement.setString(18, trimOrEmpty(mappingSpecification.isSourceNaturalKeyFlag() ? "Y" : "N"));
                statement.setString(19, trimOrEmpty(""+ mappingSpecification.getSourceMinimumValue()));
                statement.setString(20, trimOrEmpty(""+ mappingSpecification.getSourceMaximumValue()));
                statement.setInt(21, -1);
                statement.setString(22, trimOrEmpty(mappingSpecification.getTargetSystemName()));
                statement.setString(23, trimOrEmpty(mappingSpecification.getTargetSystemEnvironmentName()));
                statement.setString(24, trimOrEmpty(mappingSpecification.getTargetTableName()));
                statement.setString(25, trimOrEmpty(mappingSpecification.getTargetColumnName()));
                statement.setString(26, trimOrEmpty(mappingSpecification.getTargetColumnDatatype()));
                statement.setString(27, trimOrEmpty(""+ mappingSpecification.getTargetColumnLength()));
                statement.setString(28, trimOrEmpty(""+ mappingSpecification.getTargetColumnPrecision()));
                statement.setString(29, trimOrEmpty(""+ mappingSpecification.getTargetColumnScale()));
                statement.setString(30, trimOrEmpty(mappingSpecification.getTargetColumnETLDefaultValue()));
                statement.setString(31, trimOrEmpty(mappingSpecification.getTargetColumnDefinition()));
                statement.setString(32, trimOrEmpty(mappingSpecification.isTargetNaturalKeyFlag() ? "Y" : "N"));
                statement.setString(33, trimOrEmpty(mappingSpecification.isTargetPrimaryKeyFlag() ? "Y" : "N"));
                statement.setString(34, trimOrEmpty(mappingSpecification.getTransformationLookupCondition()));

                statement.setString(35, trimOrEmpty(mappingSpecification.getBusinessRule()));
                statement.setString(36, mappingSpecification.isColumnMappingCompleteFlag() ? "Y" : "N");
                statement.setString(37, userId);
                statement.setTimestamp(38, lastUpdatedDate);
                statement.setString(39, trimOrEmpty(mappingSpecification.getUserDefined1()));

                statement.setString(40, trimOrEmpty(mappingSpecification.getUserDefined2()));
                statement.setString(41, trimOrEmpty(mappingSpecification.getUserDefined3()));
                statement.setString(42, trimOrEmpty(mappingSpecification.getUserDefined4()));
                statement.setString(43, trimOrEmpty(mappingSpecification.getMappingSpecificationRowComments()));
                statement.setString(44, trimOrEmpty(mappingSpecification.isTargetColumnNullableFlag() ? "Y" : "N"));
                statement.setString(45, trimOrEmpty(mappingSpecification.getUserDefined6()));
                statement.setString(46, trimOrEmpty(mappingSpecification.getUserDefined7()));
                statement.setString(47, trimOrEmpty(mappingSpecification.getUserDefined8()));
                statement.setString(48, trimOrEmpty(mappingSpecification.getUserDefined9()));
                statement.setString(49, trimOrEmpty(mappingSpecification.getUserDefined10()));
                statement.setString(50, trimOrEmpty(mappingSpecification.getUserDefined5()));
                statement.setString(51, trimOrEmpty(mappingSpecification.isSourceSDIFlag() ? "Y" : "N"));
                statement.setString(52, trimOrEmpty(mappingSpecification.getSourceSDIDescription()));
                statement.setString(53, trimOrEmpty(mappingSpecification.isTargetSDIFlag() ? "Y" : "N"));
                statement.setString(54, trimOrEmpty(mappingSpecification.getTargetSDIDescription()));
                statement.setString(55, trimOrEmpty(mappingSpecification.getLookupOn()));
                statement.setString(56, trimOrEmpty(mappingSpecification.getTargetLogicalColumnName()));
                statement.setString(57, trimOrEmpty(mappingSpecification.getSourceLogicalColumnName()));
                statement.setString(58, trimOrEmpty(mappingSpecification.getTargetColumnComments()));
                statement.setString(59, trimOrEmpty(mappingSpecification.getSourceColumnComments()));
                // The row order is parsed as a float: a row order of 3 is bound as 3.0. A value
                // that does not parse throws, and the outer catch turns the whole call into a
                // failure.
                statement.setFloat(60, Float.parseFloat(rowOrder));

                statement.setString(61, trimOrEmpty(mappingSpecification.getCSMMappingReference()));
                statement.setString(62, trimOrEmpty(mappingSpecification.getSourceXPath()));
                statement.setString(63, trimOrEmpty(mappingSpecification.getTargetXPath()));
                statement.setString(64, trimOrEmpty(mappingSpecification.getLookupColumn()));
                statement.setString(65, trimOrEmpty(mappingSpecification.getSourceSystemName()));
                statement.setString(66, trimOrEmpty(mappingSpecification.getSourceSystemEnvironmentName()));
                statement.setString(67, trimOrEmpty(mappingSpecification.getTargetSystemName()));
                statement.setString(68, trimOrEmpty(mappingSpecification.getTargetSystemEnvironmentName()));

                statement.setString(69, trimOrEmpty(mappingSpecification.getSourceTableClass()));
                statement.setString(70, trimOrEmpty(mappingSpecification.getTargetTableClass()));
                statement.setString(71, trimOrEmpty(mappingSpecification.getSourceColumnClass()));
                statement.setString(72, trimOrEmpty(mappingSpecification.getTargetColumnClass()));

                statement.setString(73, trimOrEmpty(mappingSpecification.isSourceBusinessKeyFlag() ? "Y" : "N"));
                statement.setString(74, trimOrEmpty(mappingSpecification.isTargetBusinessKeyFlag() ? "Y" : "N"));
                                
                statement.setString(75, trimOrEmpty(mappingSpecification.getTargetTableAlias()));
                statement.setString(76, trimOrEmpty(mappingSpecification.getSourceTableAlias()));
                statement.setString(77, trimOrEmpty(mappingSpecification.getTargetColumnAlias()));
                statement.setString(78, trimOrEmpty(mappingSpecification.getSourceColumnAlias()));

                statement.setString(79, trimOrEmpty(mappingSpecification.isSourcePrimaryKeyFlag() ? "Y" : "N"));

                // Custom User-Defined
                statement.setString(80, trimOrEmpty(mappingSpecification.getUserDefined11()));
                statement.setString(81, trimOrEmpty(mappingSpecification.getUserDefined12()));
                statement.setString(82, trimOrEmpty(mappingSpecification.getUserDefined13()));
                statement.setString(83, trimOrEmpty(mappingSpecification.getUserDefined14()));
                statement.setString(84, trimOrEmpty(mappingSpecification.getUserDefined15()));
                statement.setString(85, trimOrEmpty(mappingSpecification.getUserDefined16()));
                statement.setString(86, trimOrEmpty(mappingSpecification.getUserDefined17()));
                statement.setString(87, trimOrEmpty(mappingSpecification.getUserDefined18()));
                statement.setString(88, trimOrEmpty(mappingSpecification.getUserDefined19()));
                statement.setString(89, trimOrEmpty(mappingSpecification.getUserDefined20()));
                statement.setString(90, trimOrEmpty(mappingSpecification.getUserDefined21()));
                statement.setString(91, trimOrEmpty(mappingSpecification.getUserDefined22()));
                statement.setString(92, trimOrEmpty(mappingSpecification.getUserDefined23()));
                statement.setString(93, trimOrEmpty(mappingSpecification.getUserDefined24()));
                statement.setString(94, trimOrEmpty(mappingSpecification.getUserDefined25()));
                statement.setString(95, trimOrEmpty(mappingSpecification.getUserDefined26()));
                statement.setString(96, trimOrEmpty(mappingSpecification.getUserDefined27()));
                statement.setString(97, trimOrEmpty(mappingSpecification.getUserDefined28()));
                statement.setString(98, trimOrEmpty(mappingSpecification.getUserDefined29()));
                statement.setString(99, trimOrEmpty(mappingSpecification.getUserDefined30()));
                statement.setString(100, trimOrEmpty(mappingSpecification.getUserDefined31()));
                statement.setString(101, trimOrEmpty(mappingSpecification.getUserDefined32()));
                statement.setString(102, trimOrEmpty(mappingSpecification.getUserDefined33()));
                statement.setString(103, trimOrEmpty(mappingSpecification.getUserDefined34()));
                statement.setString(104, trimOrEmpty(mappingSpecification.getUserDefined35()));
                statement.setString(105, trimOrEmpty(mappingSpecification.getUserDefined36()));
                statement.setString(106, trimOrEmpty(mappingSpecification.getUserDefined37()));
                statement.setString(107, trimOrEmpty(mappingSpecification.getUserDefined38()));
                statement.setString(108, trimOrEmpty(mappingSpecification.getUserDefined39()));
                statement.setString(109, trimOrEmpty(mappingSpecification.getUserDefined40()));
                statement.setString(110, trimOrEmpty(mappingSpecification.getUserDefined41()));
                statement.setString(111, trimOrEmpty(mappingSpecification.getUserDefined42()));
                statement.setString(112, trimOrEmpty(mappingSpecification.getUserDefined43()));
                statement.setString(113, trimOrEmpty(mappingSpecification.getUserDefined44()));
                statement.setString(114, trimOrEmpty(mappingSpecification.getUserDefined45()));
                statement.setString(115, trimOrEmpty(mappingSpecification.getUserDefined46()));
                statement.setString(116, trimOrEmpty(mappingSpecification.getUserDefined47()));
                statement.setString(117, trimOrEmpty(mappingSpecification.getUserDefined48()));
                statement.setString(118, trimOrEmpty(mappingSpecification.getUserDefined49()));
                statement.setString(119, trimOrEmpty(mappingSpecification.getUserDefined50()));
                statement.setString(120, trimOrEmpty(mappingSpecification.getSpecificationArtifacts()));
                statement.setString(121, trimOrEmpty(mappingSpecification.getRdmReferenceTable()));
                
                String sourceTableType = "";
                // A table name of "" leaves the type empty. Any other name, null included, gets
                // its own type when it is listed in METADATA_TABLE_TYPES and "TABLE" otherwise.
                if (!"".equals(mappingSpecification.getSourceTableName())) {
                        sourceTableType = ApplicationConstants.METADATA_TABLE_TYPES.contains(mappingSpecification.getSourceTableType()) ?
                                        mappingSpecification.getSourceTableType() :
                                        "TABLE";
                }
                
                String targetTableType = "";
                if (!"".equals(mappingSpecification.getTargetTableName())) {
                        targetTableType = ApplicationConstants.METADATA_TABLE_TYPES.contains(mappingSpecification.getTargetTableType()) ?
                                        mappingSpecification.getTargetTableType() :
                                        "TABLE";
                }
                
                statement.setString(122, trimOrEmpty(sourceTableType));
                statement.setString(123, trimOrEmpty(targetTableType));
                // The entity UID falls back to the table name when the UID is null or empty.
                statement.setString(124, trimOrEmpty(ApplicationUtil.isNullOrEmpty(mappingSpecification.getSourceEntityUID())?mappingSpecification.getSourceTableName():mappingSpecification.getSourceEntityUID()));
                statement.setString(125, trimOrEmpty(ApplicationUtil.isNullOrEmpty(mappingSpecification.getTargetEntityUID())?mappingSpecification.getTargetTableName():mappingSpecification.getTargetEntityUID()));
                statement.setString(126, trimOrEmpty(mappingSpecification.getSourceEnvBusinessEntityType()));
                statement.setString(127, trimOrEmpty(mappingSpecification.getTargetEnvBusinessEntityType()));
                statement.setString(128, trimOrEmpty(mappingSpecification.getSourceTableBusinessEntityType()));
                statement.setString(129, trimOrEmpty(mappingSpecification.getTargetTableBusinessEntityType()));

                statement.setInt(130, mapSeqId);
                // Row details are written at once on the shared connection, before the batch runs.
                // This also happens for rows later left out of the batch, and for rows already
                // written when a later row aborts the call.
                updateEntityUidKeyValues(mapSeqId, mappingSpecification, connection, true);
                try {
                    boolean metaLoaderUpdateFalg =  false;
                    // Rows whose source and target system names are both "-1000" are kept out of
                    // the batch. They still get row details above and still take part in row-order
                    // regeneration and events below.
                    if ("-1000".equalsIgnoreCase(mappingSpecification.getSourceSystemName())
                            && "-1000".equalsIgnoreCase(mappingSpecification.getTargetSystemName())) {
                        metaLoaderUpdateFalg = true;
                    }

                    if (!metaLoaderUpdateFalg) {
                        statement.addBatch();
                    }

                } catch (SQLException e) {
                    LOGGER.error("Exception occured in method : updateMappingSpecifications with params "+" mapId :"+mapId+"   ",e);
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusDescription(e.getMessage());
                }
            }



            // The batch runs once for all rows, even when every row was skipped. In that case it
            // holds no statements, no counts come back, and the success flag is left as is.
            if (!mappingSpecifications.isEmpty()) {
                count = statement.executeBatch();
                if (count.length > 0) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Saved Successfully");
                    AuditTrail.record(0, (UserDetails) null);
                }
                MappingService mappingService     = new MappingService();
                // For each map touched: regenerate its row order, update its audit details,
                // publish an UPDATE event for the rows, then record the workflow action.
                for (Map.Entry<Integer, String> mapId : mapIds.entrySet()) {
                    MappingService.regenerateRowOrder3(mapId.getKey()+"");
                    mappingService.updateMapAuditDetails(mapId.getKey()+"", mapIds.get(mapId.getKey()));
                    // Every map iteration publishes the same node list, which holds the sequence
                    // ids of all processed rows across all maps, not only the rows of this map.
                    List<BasicNode> mapSeqIds= mapSpecIds.stream().map(mapSeqId->new BasicNode(Node.NodeType.MM_MAPPING_ROW,mapSeqId.intValue())).collect(Collectors.toList());
                    EventsManager eventsManager = EventsManager.getInstance();
                    EventFilterBuilder eventFilter = EventFilterBuilder.create();
                    eventFilter.eventType = EventUtil.EventType.UPDATE;
                    eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
                    eventFilter.nodes = mapSeqIds;
                    eventFilter.synchronous = true;
                    eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
                    eventsManager.handleRequest(eventFilter);
                    //Workflow
                    workflowNodeService.performAction(mapId.getKey(), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
                }
            }
            // The user object is attached only when some row was skipped. Each key holds its list
            // even when that list is empty.
            if(!lockedIds.isEmpty() || !passiveMapIds.isEmpty() || !rlsedIds.isEmpty() || !invalidCombination.isEmpty() || !publishedMapId.isEmpty()) {
                Map<String, Object> userObject = new HashMap<>();
                userObject.put("LOCKED_MAP_IDS", lockedIds);
                userObject.put("PASSIVE_MAP_IDS", passiveMapIds);
                 userObject.put("RELEASE_OBJECT_IDS", rlsedIds);
                userObject.put("INVALID_COMBINATION_IDS", invalidCombination);
                userObject.put("PUBLISHED_MAP_IDS", publishedMapId);
                requestStatus.setUserObject(userObject);
            }
            // This replaces any earlier status message whenever the request did not succeed,
            // including the message set when an addBatch call failed.
            if(!requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Mapping specification(s) updation failed");
                AuditTrail.record(0, (UserDetails) null);
            }
        } catch (Exception e) {
            LOGGER.error("Exception occured in method : updateSpecifications with  mappingSpecifications size: {} -  {}", mappingSpecifications.size(), e.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, statement, connection);
        }
        return requestStatus;
    }

    /**
     * Moves a mapping into a project or a subject. When the mapping already exists at the target,
     * isOverwrite picks between replacing it in place and pasting a copy under mappingName.
     * Exceptions are logged and the status built so far is returned.
     */
    private RequestStatus moveMapping(int srcMapId,Node.NodeType tgtType,int tgtNodeId, boolean isOverwrite,String mappingName) {   
        RequestStatus requestStatus = new RequestStatus();
        SubjectMappingService subjectMappingService = new SubjectMappingService();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        String countList = null;
        String result = null;
        Map<String,Object> userObject=new HashMap<>();
        try{
            if(srcMapId <=0 || tgtNodeId <= 0){
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("srcMapId and tgtNodeId are mandatory");
                return requestStatus;
            }
            boolean srcMapIdCheck = true;
            Mapping mapping = mappingManagerUtil.getMapping(srcMapId);
            // A null mapping passes this check. Its project, subject and status then stay 0, 0 and
            // null for the steps below.
            if (mapping != null && mapping.getProjectId() <=0){ srcMapIdCheck = false;}

            if(!srcMapIdCheck) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("srcMapId is invalid");
                return requestStatus;
            }
            int sourceProjectId=0;
            if(mapping!=null){ sourceProjectId= mapping.getProjectId();}
            int sourceSubjectId=0;
            String mappingStatus=null;
            if(mapping!=null){ sourceSubjectId=mapping.getSubjectId(); }
            if (mapping!=null){mappingStatus=mapping.getMappingStatus();}
            if(mappingStatus!=null && "passive".equalsIgnoreCase(mappingStatus)){
                requestStatus.setRequestSuccess(false);
                userObject.put("PASSIVE_MAP_IDS",srcMapId);
                requestStatus.setStatusMessage("Please select Entire Map");
                requestStatus.setUserObject(userObject);
                return requestStatus;
            }
            // A value of -1 means no target was resolved. A project target keeps the subject at
            // -1, and any other node type leaves both at -1.
            int targetProjectId=-1;
            int targetSubjectId=-1;
            switch(tgtType){
                case MM_PROJECT:
                    if(!isProjectIdExists(tgtNodeId)){
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("tgtNodeId is invalid");
                        return requestStatus;
                    }
                    targetProjectId=tgtNodeId;

                    break;
                case MM_SUBJECT:
                    Subject sub=getSubjectById2(tgtNodeId);
                    if(sub.getProjectId() <= 0){
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("tgtNodeId is invalid");
                        return requestStatus;
                    }
                    targetProjectId=sub.getProjectId();
                    targetSubjectId=tgtNodeId;

                    break;
                default:
                        break;
            }
            
            String isCurrentMappingLocked=MappingHelper.getLockStatus(sourceProjectId+"",srcMapId+"");
            if("Y".equalsIgnoreCase(isCurrentMappingLocked)){
                Map<String,Integer> lockedIds=new HashMap<>();
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Mapping cannot be moved as it is currently locked");
                lockedIds.put("LOCKED_MAP_IDS",srcMapId);
                requestStatus.setUserObject(lockedIds);
                return requestStatus;
            }
            // Both descriptors are colon separated as status:project:subject:map. Moving map 42
            // from project 5, subject 7 into subject 9 of project 6 gives a source ending in
            // ":5:7:42" and the target "Mappings:6:9:-1".
            String sourceMap=mappingStatus+":"+sourceProjectId+":"+sourceSubjectId+":"+srcMapId;
            String targetMap="Mappings"+":"+targetProjectId+":"+targetSubjectId+":"+"-1";
            String fun="move";

            // The three blocks below are exclusive: present with overwrite replaces, present
            // without overwrite pastes under a new name, and absent moves plainly.
            boolean isMappingPresent = SubjectMappingService.isMappingExists(sourceProjectId+"",srcMapId+"",targetProjectId+"",targetSubjectId+"");
            if (isMappingPresent) {
                if (isOverwrite) {
                    // When overwrite is asked for but project and subject are both unchanged,
                    // nothing is done and the status is returned untouched.
                    if (sourceProjectId != targetProjectId || (targetSubjectId != sourceSubjectId)) {
                        result = subjectMappingService.updateMappings(sourceMap, targetMap, "Replace", fun, mappingManagerUtil.getUserDetails());
                        if (result != null && !result.isEmpty()) {
                            requestStatus.setRequestSuccess(true);
                            requestStatus.setStatusMessage("Mapping Moved Successfully");
                            // A failure while recording the audit entry is only logged and does
                            // not change the reported success.
                            try {
                                AuditTrail.record(0, (UserDetails) null);
                            } catch (Exception ex) {
                                LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                            }
                        }
                    }
                }
            }

            if (isMappingPresent && !isOverwrite) {
                List<Mapping> maps = null;
                try{
                    switch (tgtType) {
                        case MM_PROJECT:
                            maps = mappingManagerUtil.getMappingsInProject(targetProjectId, false, false);
                            break;
                        case MM_SUBJECT:
                            maps = mappingManagerUtil.getMappingsInSubject(targetSubjectId, false, false);
                            break;
                        default:
                            break;
                    }
                }catch(Exception ex) {
                    LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                }
                List<String> mapNames = new ArrayList<>();
                if(maps!=null){
                    for(Mapping m : maps){
                        mapNames.add(m.getMappingName());
                    }
                }
                // The name is rejected when it already exists at the target or is null, empty or
                // blank. The isEmpty test comes before trim, so a null name never reaches trim.
                if(mapNames.contains(mappingName) || "".equals(mappingName) || StringUtils.isEmpty(mappingName) || "".equals(mappingName.trim())){
                    requestStatus.setRequestSuccess(false);
                    userObject.put("MAP_NAME_VALIDATION", "Map Name is invalid or already exists");
                    requestStatus.setUserObject(userObject);
                }else{                    
                    countList= SubjectMappingService.pasteMappings(sourceMap, targetMap, mappingName, fun, mappingManagerUtil.getUserDetails());
                }                
                // countList stays null when the name was rejected, so the name-validation failure
                // is kept.
                if (countList != null && !countList.isEmpty()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Moved Successfully");
                    try {
                        AuditTrail.record(0, (UserDetails) null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                    }
                }   

            }

            if (!isMappingPresent) {
                result = subjectMappingService.updateMappings(sourceMap, targetMap, "", fun, mappingManagerUtil.getUserDetails());
                if (result != null && !result.isEmpty()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Moved Successfully");
                    try {
                        AuditTrail.record(0, (UserDetails) null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                    }
                }   
            }

        }catch(Exception e){
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        return requestStatus;
    }

    /**
     * Exports one mapping and returns its document-relative file path under OUTPUT_FILE_PATH. When
     * no path comes back, the status is returned without a message or user object.
     */
    public final RequestStatus exportMapping(int mapId, boolean includeDiagramFlag, boolean includeCustomFieldsFlag,
                    String flowTypeForSheamNaming) {
        RequestStatus requestStatus = new RequestStatus();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        MappingVo m =  MappingHelper.getMappingById(mapId+"");
        String exportPath = exportMappingSpecToExcel(m, includeDiagramFlag, includeCustomFieldsFlag, false, flowTypeForSheamNaming);
        Map<String,String> uiObject=new HashMap<>();
        if (exportPath != null && !"".equals(exportPath)) {
            String relativeDocumentPath = ApplicationUtil.getDocumentRelativePath(exportPath);
            uiObject.put("OUTPUT_FILE_PATH", relativeDocumentPath);
            requestStatus.setUserObject(uiObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Mapping Exported Successfully");
        }
        return requestStatus;
    }


/**
 * This method exports mapping by name. 
 * @param projectId : Project Id
 * @param nodeType : Node Type
 * @param mappingName: Mapping name
 * @param exportChildren: passed on to the export.
 * @param location : Exported File Location.
 * @return status holding the relative path of the exported file on success
 */
public final RequestStatus exportMapping(int projectId, Node.NodeType nodeType, String mappingName, boolean exportChildren, String location) {
	RequestStatus rs = new RequestStatus();

	Mapping mapping = null;
	MappingVo mappingVo = null;
	new MappingHelper(mappingManagerUtil.getUserDetails());
	try {
		// A lookup exception is only logged, so mapping stays null and processing continues with a
		// null mappingVo.
		mapping = mappingManagerUtil.getMapping(projectId, nodeType, mappingName);
	} catch (Exception e) {
		LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
	}
	if (mapping != null) {
		// A mapping object with an id of zero or less counts as not found and ends the export
		// before the permission check.
		if (mapping.getMappingId() <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Map Name " + mappingName + " is Invalid");
			return rs;
		}
		mappingVo = MappingHelper.getMappingById("" + mapping.getMappingId());
	}
	Integer mapId = null;
	if (mappingVo != null) {
		mapId = Integer.valueOf(mappingVo.getMapId());
	}
	// When no mapping was resolved, mapId is null here and the permission check runs without an
	// object id.
	boolean allowed = ApplicationUtil.isRoleOrUserPermitted(mapId, AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", mappingManagerUtil.getUserDetails());
	if (allowed == false) {
		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
	}

	String filePath = exportMappingSpecToExcel(mappingVo, exportChildren, false, false, location);
	// On a null or empty path the status is returned without a success flag or a message being set
	// by this method.
	if (filePath != null && !"".equals(filePath)) {
		String relativePath = ApplicationUtil.getDocumentRelativePath(filePath);
		HashMap<String,String> hm = new HashMap<>();
		hm.put("OUTPUT_FILE_PATH", relativePath);
		rs.setUserObject(hm);
		rs.setRequestSuccess(true);
		rs.setStatusMessage("Mapping Exported Successfully");
	}

	return rs;
}

/**
 * This method returns list of mapping object.
 * @param mappingIds: List of mapping Ids.
 * @param flag: If set, Mapping specifications are included
 * @param flag2: If set, Mapping Attached Document Metadata is included.
 * @param dbConn: Existing database connection.
 * @param connectionValid: If true, the given connection is used and left open.
 * @param pageOffset: Page offset
 * @param pageSize: page size. 
 * @return the loaded mappings
 */
public final ArrayList<Mapping> loadMappings(List<Integer> mappingIds, boolean flag, boolean flag2,
		Connection dbConn, Boolean connectionValid, int pageOffset, int pageSize) {
	ArrayList<Mapping> mappings = new ArrayList<>();

	PreparedStatement ps = null;
	ResultSet rs = null;

	if(mappingIds == null || mappingIds.isEmpty()) {
		return mappings;
	}
	try {
		HashMap<Integer, Mapping> mappingIdMapping = new HashMap<>();	
		// A pool connection is taken when the caller's connection is missing or marked invalid.
		// connectionValid is then set to false so that the finally block releases the pool
		// connection. A valid caller connection is left open.
		if (dbConn == null || !connectionValid) {	
			dbConn = ADSConnectionPool.getConnection();
			connectionValid = Boolean.FALSE;
		}
		// Paging applies only with a non-negative offset and a positive size. For example, offset
		// 0 with size 0 selects the unpaged query.
		if (pageOffset >= 0 && pageSize > 0) {

			ps = SqlQueryLoader.prepareStatement(dbConn, "com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetmappingsbyids");

			// All ids go into a single parameter as one comma-separated string. For example, [3,
			// 7, 12] is bound as "3,7,12".
			ps.setString(1, StringUtils.join(mappingIds.iterator(), ","));
			ps.setInt(2, pageOffset);
			ps.setInt(3, pageSize);
		}
		else 
		{ 
			ps = SqlQueryLoader.prepareStatement(dbConn, "com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyids");  
			ps.setString(1, StringUtils.join(mappingIds.iterator(), ",")); 
		}


		rs = ps.executeQuery();
		Mapping impactMapping;
		while (rs.next()) {
			int mappingId = rs.getInt("MAP_ID");
			impactMapping = new Mapping();
			impactMapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
			impactMapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
			impactMapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
			impactMapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
			impactMapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
			impactMapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
			impactMapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
			impactMapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
			impactMapping.setMappingId(rs.getInt("MAP_ID"));
			impactMapping.setMappingName(rs.getString("MAP_NAME"));
			impactMapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
			impactMapping.setMappingStatus(rs.getString("STATUS"));
			impactMapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
			impactMapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
			impactMapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
			impactMapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
			impactMapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
			impactMapping.setProjectId(rs.getInt("PROJECT_ID"));
			impactMapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
			impactMapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
			impactMapping.setSubjectId(rs.getInt("SUBJECT_ID"));
			impactMapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
			impactMapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
			impactMapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
			impactMapping.setTestingNotes(rs.getString("TESTING_NOTES"));
			impactMapping.setVersionLabel(rs.getString("VERSIONLABEL"));
			impactMapping.setJobXRef(rs.getString("JOB_XREF"));
			impactMapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
			impactMapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
			impactMapping.setUserDefined1(rs.getString("USER_DEFINED1"));
			impactMapping.setUserDefined2(rs.getString("USER_DEFINED2"));
			impactMapping.setUserDefined3(rs.getString("USER_DEFINED3"));
			impactMapping.setUserDefined4(rs.getString("USER_DEFINED4"));
			impactMapping.setUserDefined5(rs.getString("USER_DEFINED5"));
			impactMapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
			impactMapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
			impactMapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
			impactMapping.setMappingStateId(rs.getInt("STATE_ID"));
			impactMapping.setMappingStateName(rs.getString("STATENAME"));
			impactMapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
			impactMapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
			impactMapping.setUserDefined6( rs.getString("USER_DEFINED_FIELD1"));
			impactMapping.setUserDefined7( rs.getString("USER_DEFINED_FIELD2"));
			impactMapping.setUserDefined8( rs.getString("USER_DEFINED_FIELD3"));
			impactMapping.setUserDefined9( rs.getString("USER_DEFINED_FIELD4"));
			impactMapping.setUserDefined10( rs.getString("USER_DEFINED_FIELD5"));
			impactMapping.setUserDefined11( rs.getString("USER_DEFINED_FIELD6"));
			impactMapping.setUserDefined12( rs.getString("USER_DEFINED_FIELD7"));
			impactMapping.setUserDefined13( rs.getString("USER_DEFINED_FIELD8"));
			impactMapping.setUserDefined14( rs.getString("USER_DEFINED_FIELD9"));
			impactMapping.setUserDefined15( rs.getString("USER_DEFINED_FIELD10"));
			impactMapping.setUserDefined16( rs.getString("USER_DEFINED_FIELD11"));
			impactMapping.setUserDefined17( rs.getString("USER_DEFINED_FIELD12"));
			impactMapping.setUserDefined18( rs.getString("USER_DEFINED_FIELD13"));
			impactMapping.setUserDefined19( rs.getString("USER_DEFINED_FIELD14"));
			impactMapping.setUserDefined20( rs.getString("USER_DEFINED_FIELD15"));
			impactMapping.setUserDefined21( rs.getString("USER_DEFINED_FIELD16"));
			impactMapping.setUserDefined22( rs.getString("USER_DEFINED_FIELD17"));
			impactMapping.setUserDefined23( rs.getString("USER_DEFINED_FIELD18"));
			impactMapping.setUserDefined24( rs.getString("USER_DEFINED_FIELD19"));
			impactMapping.setUserDefined25( rs.getString("USER_DEFINED_FIELD20"));
			impactMapping.setUserDefined26( rs.getString("USER_DEFINED_FIELD21"));
			impactMapping.setUserDefined27( rs.getString("USER_DEFINED_FIELD22"));
			impactMapping.setUserDefined28( rs.getString("USER_DEFINED_FIELD23"));
			impactMapping.setUserDefined29( rs.getString("USER_DEFINED_FIELD24"));
			impactMapping.setUserDefined30( rs.getString("USER_DEFINED_FIELD25"));
			impactMapping.setUserDefined31( rs.getString("USER_DEFINED_FIELD26"));
			impactMapping.setUserDefined32( rs.getString("USER_DEFINED_FIELD27"));
			impactMapping.setUserDefined33( rs.getString("USER_DEFINED_FIELD28"));
			impactMapping.setUserDefined34( rs.getString("USER_DEFINED_FIELD29"));
			impactMapping.setUserDefined35( rs.getString("USER_DEFINED_FIELD30"));
			impactMapping.setUserDefined36( rs.getString("USER_DEFINED_FIELD31"));
			impactMapping.setUserDefined37( rs.getString("USER_DEFINED_FIELD32"));
			impactMapping.setUserDefined38( rs.getString("USER_DEFINED_FIELD33"));
			impactMapping.setUserDefined39( rs.getString("USER_DEFINED_FIELD34"));
			impactMapping.setUserDefined40( rs.getString("USER_DEFINED_FIELD35"));
			impactMapping.setUserDefined41( rs.getString("USER_DEFINED_FIELD36"));
			impactMapping.setUserDefined42( rs.getString("USER_DEFINED_FIELD37"));
			impactMapping.setUserDefined43( rs.getString("USER_DEFINED_FIELD38"));
			impactMapping.setUserDefined44( rs.getString("USER_DEFINED_FIELD39"));
			impactMapping.setUserDefined45( rs.getString("USER_DEFINED_FIELD40"));
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
			impactMapping.setAuditHistory(auditHistory);
			// If MAP_ID repeats, the map keeps only the last object for that id. Both objects stay
			// in the returned list, and only the last one receives specification rows.
			mappingIdMapping.put(mappingId, impactMapping);
			mappings.add(impactMapping);
		}
		if (!mappings.isEmpty() && flag) {
			// group mappings by project, then load the specification rows per project
			Map<Integer, ArrayList<Mapping>> mappingsGroupedByProjectId = mappings.stream().collect(Collectors.groupingBy(Mapping::getProjectId,
					HashMap::new, Collectors.toCollection(ArrayList::new)));
			for (Map.Entry<Integer, ArrayList<Mapping>> projectEntry: mappingsGroupedByProjectId.entrySet()) { 
				int projectId = projectEntry.getKey();
				List<Mapping> myMapping = projectEntry.getValue();
				// Removes duplicate ids so each mapping's rows are requested once.
				List<Integer> myMappingIds = myMapping.stream().map( m -> m.getMappingId() ).distinct().collect( Collectors.toList() );
				// The arguments 0, 0 pass a zero page size.
				HashMap<Integer, ArrayList<MappingSpecificationRow>> mappingSpecMap = loadMappingSpecRows(myMappingIds, projectId, dbConn, connectionValid, 0, 0);
				mappingSpecMap.entrySet().stream().forEach(mappingSpec -> {
					// Rows for ids that were not loaded above are skipped.
					if (mappingIdMapping.get(mappingSpec.getKey()) != null) {
						(mappingIdMapping.get(mappingSpec.getKey())).setMappingSpecifications(mappingSpecMap.get(mappingSpec.getKey()) );
					}	
				});
			}
		}

		if(flag2) {
			// load MappingDocuments
			HashMap mappingDocMap = fetchMapDocuments(mappingIds, dbConn, connectionValid);
			for (Mapping mapping : mappings) {
				ArrayList mappingDocs = (ArrayList) mappingDocMap.get(mapping.getMappingId());
				if(mappingDocs == null) {
					// A mapping without documents gets an empty list, so getMappingDocuments is
					// never left null by this loop.
					mappingDocs = new ArrayList<>();
				}
				mapping.setMappingDocuments(mappingDocs);
			}



		}
	} catch (Exception exception) {
		// Errors are only logged. The caller receives whatever mappings were built before the
		// failure, possibly an empty list.
		logger.error("Exception Occured in method getMappingsHelper : {}", exception.getMessage());
	} finally {
		ADSConnectionPool.release(rs, ps);
		if (!connectionValid) {
			ADSConnectionPool.release(dbConn);
		}

	} 

	return mappings;
}

/**
 * Resolves the mapping's id from its name and passes it on with the target details.
 * @param projectId: Project Id
 * @param nodeType
 * @param mappingId: name of the mapping to look up
 * @param exportRelatedData
 * @param folderPath
 * @return status of the operation, or a failure status if the map does not exist
 */
public final RequestStatus exportMappingById(int projectId, Node.NodeType nodeType, String mappingId, boolean exportRelatedData, String folderPath,int targetProjectId,Node.NodeType targetNodeType,String mapName){
	// Stays -1 when the lookup throws, which leads to the "does not exist" status.
	int id = -1;
	RequestStatus rs = new RequestStatus();
	try {
		// The mappingId argument carries the mapping name. It is resolved to a numeric id within
		// the source project and node type.
		id = mappingManagerUtil.getMappingId(projectId, mappingId, nodeType);
	} catch (Exception e) {
		LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
	}

	// Only a positive id is treated as an existing mapping.
	if(id > 0) {
		rs = cloneMapping(id, exportRelatedData, folderPath,targetProjectId,targetNodeType,mapName);
	} else {
		rs.setRequestSuccess(false);
		rs.setStatusMessage("Given map does not exist");
	}
	return rs;
}


	/**
	 * This method creates a clone of the specified mapping
	 * 
	 * @param mappingId
	 * @param createNewVersion
	 * @param newMapName
	 * @param nodeId
	 * @param nodeType
	 * @param loginId
	 * @return RequestStatus the request status object after cloning the mapping
	 */
	public final RequestStatus cloneMapping(
			int mappingId, boolean createNewVersion, String newMapName, int nodeId,			
			Node.NodeType nodeType, String loginId) {
		RequestStatus<String> status = new RequestStatus<>();
		List<String> targetMapIds;
		String targetMapId;
		MappingService mappingService = new MappingService();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		int isPreview = 0;
		String targetSubjectId = "-1";
		String targetProjectId;
		double newVersion;
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			Mapping existingMapping = getMapping(mappingId,false,false,0,0);
			String mappingStatus = existingMapping.getMappingStatus();
			String projectId = existingMapping.getProjectId() + "";
			String subjectID = existingMapping.getSubjectId() + "";
			String mappingName = existingMapping.getMappingName();
			String isLocked = MappingHelper.getLockStatus(projectId + "", mappingId + "");
			
			// check whether mapping is locked or not
			if ("Y".equals(isLocked)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Failed to clone as the given map is Locked");
				status.setStatusDescription("Failed to clone as the given map is Locked");
				return status;
			}
			// A source that is not Active is flagged here so that its clone is saved as Active
			// further down.
			if (!"Active".equals(mappingStatus))
				isPreview = 1;
			switch (nodeType) {
			case MM_PROJECT:/*
							 * to clone the mapping to a project
							 * need to get the project id
							 */
				Project project = getProject(nodeId);
				if (project != null) {
					targetProjectId = project.getProjectId() + "";
				} else {
					targetProjectId = "";
				}
				break;
			case MM_SUBJECT:/*
							 * to clone the mapping to a subject
							 * need to get the project id and subject id
							 */
				Subject subject = getSubjectById2(nodeId);
				// A missing subject makes getSubject's result null. The exception lands in the
				// outer catch and is reported as a failed clone.
				targetProjectId = subject.getProjectId() + "";
				targetSubjectId = subject.getSubjectId() + "";
				break;
			default:
				status.setStatusMessage("Node type can be either MM_PROJECT or MM_SUBJECT");
				status.setRequestSuccess(false);
				return status;
			}			
			
			//user permission check			
			if(!ApplicationUtil.isRoleOrUserPermitted(mappingId+"", 
					AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.copy", mappingManagerUtil.getUserDetails())
				|| !ApplicationUtil.isRoleOrUserPermitted(targetProjectId+"", 
					AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.copy", mappingManagerUtil.getUserDetails())){
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
			}

			/*
			 * To get the map id of the existing map which has same name and in
			 * the target project and subject.
			 */
			targetMapIds = MappingHelper.getMappingIdsByName(targetProjectId, mappingName, "Active",
					targetSubjectId + "");
			/*
			 * To get the map id of the existing map which has same name and in
			 * the source project and subject.
			 */
			List<String> sourceMapIds = MappingHelper.getMappingIdsByName(existingMapping.getProjectId() + "",
					existingMapping.getMappingName(), "Active",
					existingMapping.getSubjectId() + "");

			// an empty new name falls back to the source map's name
			if (newMapName != null && "".equals(newMapName)) {
				newMapName = existingMapping.getMappingName();
			}
			Iterator<String> itr;
			Iterator<String> targetIterator;
			List<MappingSpecificationVo> resultVector = new ArrayList<MappingSpecificationVo>();
			// If the project node was not found, targetProjectId is empty. In that case nothing is
			// cloned and status is returned without a result being set. targetSubjectId cannot be
			// null here, because it starts as "-1".
			if (StringUtils.isNotEmpty(targetProjectId) && StringUtils.isNotEmpty(projectId)
					&& targetSubjectId != null && mappingId > 0) {
				// Only the first active map with the source's name is cloned. Likewise, only the
				// first same-named target map is versioned below.
				if ((itr = sourceMapIds.listIterator()).hasNext()) {
					Iterator<String> sourceMapIdItr = itr;
					String sourceMapId = sourceMapIdItr.next();
					MappingVo mappingVo = MappingService.loadMappingDetails(Integer.parseInt(projectId),
							Integer.parseInt(sourceMapId));
					// A non-empty list means an active map with the source's name already exists
					// in the target project and subject. The caller must then pick either a new
					// version or a new name.
					if (targetMapIds.size() > 0) {
						if (createNewVersion) {
							// if clone is choosing the option create new
							// version
							if ((targetIterator = targetMapIds.listIterator()).hasNext()) {
								Iterator<String> targetMapIterator = targetIterator;
								targetMapId = targetMapIterator.next();
								//user permission check
								if(!ApplicationUtil.isRoleOrUserPermitted(targetMapId+"", 
										AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", 
										mappingManagerUtil.getUserDetails())){									
									return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
								}
								MappingVo targetMap = MappingService
										.loadMappingDetails(Integer.parseInt(targetProjectId), Integer.parseInt(targetMapId));
								// A version string that is not numeric throws
								// NumberFormatException. The outer catch turns that into a failed
								// status.
								Double targetVersion = Double
										.parseDouble(targetMap.getMappingVersion());
								newVersion = targetVersion + 0.01;
								// Math.pow(100, 2) is 10000, so this rounds to four decimals and
								// strips floating-point noise. For example, 1.05 + 0.01 gives
								// 1.0600000000000001, which becomes 10600 after scaling and
								// rounding, and 1.06 after dividing back.
								newVersion = Math.round(newVersion * Math.pow(100, 2)) / Math.pow(100, 2);
								mappingVo.setProjId(targetProjectId + "");
								mappingVo.setSubjId(targetSubjectId + "");
								mappingVo.setLastUpdatedBy(loginId);
								mappingVo.setMappingVersion(newVersion + "");
								MappingManagerForm mappingManagerForm = new MappingManagerForm();
								mappingManagerForm.setTargetMapId(mappingManagerForm.getMapId());
								mappingManagerForm.setMapName(existingMapping.getMappingName());
								mappingManagerForm.setVersionLabel(existingMapping.getVersionLabel());
								mappingManagerForm.setChangeDesc(existingMapping.getChangedDescription());
								mappingManagerForm.setTargetMapId(targetMapId);
								mappingManagerForm.setMapVersion(newVersion + "");
								mappingManagerForm.setMapDesc(existingMapping.getMappingDescription());
								mappingManagerForm.setPublishStatus("");
								mappingManagerForm.setPublishNotes(existingMapping.getPublishNotes());
								mappingManagerForm.setEffectiveDate(existingMapping.getEffectiveDate() + "");
								mappingManagerForm.setProjectId(projectId);
								mappingManagerForm.setSubjectId(subjectID);
								mappingManagerForm.setMapId(mappingId + "");
								mappingManagerForm.setTargetProjId(targetProjectId + "");
								mappingManagerForm.setTargetSubId(targetSubjectId + "");
								/*
								 * creates the new version of the target map
								 */
								String flag = mappingHelper.createMapVersion(mappingManagerForm,mappingManagerUtil.getUserDetails());
								if (!ApplicationUtil.isNullOrEmpty(flag)) {
									try {
										AuditTrail.getInstance(0, (UserDetails) null);
									} catch (Exception e) {
										logger.error("Exception occured in Method : cloneMapping", e);
									}
								}
								// When flag is null, execution does not return here. It falls
								// through to the copy below, which adds mappingVo as a new map
								// carrying newVersion in the target.
								if (flag != null) {
									status.setRequestSuccess(true);
									status.setStatusMessage("Map Cloned Successfully");
									return status;
								}
							}
						} else // createNewVersion Check
						{
							// This means clone is not choosing the option create
							// new version
							if (newMapName == null || "".equals(newMapName)) {
								status.setRequestSuccess(false);
								status.setStatusDescription(
										"Already Map Exists With same Name either createNewVersion or newMapName is mandatory in this case");
								return status;
							}
							List<String> finalMapIds = new ArrayList<>();
							// The new name must also be unused among the active maps of the target
							// project and subject.
							finalMapIds = MappingHelper.getMappingIdsByName(targetProjectId, newMapName, "Active",
									targetSubjectId + "");
							if (!finalMapIds.isEmpty()) {	
								status.setRequestSuccess(false);
								status.setStatusDescription(
										"Already Map Exist With This Name" + newMapName);
								return status;
							}
							mappingVo.setProjId(targetProjectId + "");
							mappingVo.setSubjId(targetSubjectId + "");
							mappingVo.setCreatedBy(loginId);
							mappingVo.setLastUpdatedBy(loginId);
							mappingVo.setMappingName(newMapName);
							mappingVo.setMappingVersion("1.00");
						}
					} else {
						/*
						 * Its the case where we are copying the mapping for the
						 * first time to target project/subject combination
						 * which doesnt have mapping existing.
						 */
						mappingVo.setProjId(targetProjectId + "");
						mappingVo.setSubjId(targetSubjectId + "");
						mappingVo.setCreatedBy(loginId);
						mappingVo.setLastUpdatedBy(loginId);
						mappingVo.setMappingName(existingMapping.getMappingName());
						newMapName = mappingVo.getMappingName();
						mappingVo.setMappingVersion("1.00");
					}
					if (isPreview != 0) { // a source map that is not active is cloned as an active map
						mappingVo.setStatus("Active");
					}
					String projectName = ApplicationUtil
							.getProjectName(targetProjectId);
					// path of the folder holding the map documents
					String basePath = ApplicationUtil
							.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
					// From here on, status and targetMapId come from the newly added map. Every
					// later step copies data from sourceMapId onto this id.
					status = mappingService.addMap(mappingVo);
					// a map the licence does not let be created ends the clone with that answer
					if (!status.isRequestSuccess()) {
						return status;
					}
					targetMapId = status.getId();
					String sourceBasePath = basePath + sourceMapId;
					String targetBasePath = basePath + targetMapId;
					
					// update the user defined fields in target map
                   mappingSpecDao.updateUserDefinedFields(targetMapId, mappingVo, "USER_DEFINED4");
                   mappingSpecDao.updateUserDefinedFields(targetMapId, mappingVo, "USER_DEFINED5");
                   
					List<MappingDocVo> mappingDocVo = MappingHelper.getMappingDocuments(sourceMapId + "");
					// rows of the source map
					List<AssignmentRecord> resRecord = MappingHelper.getMapAssignments(projectId + "",
							sourceMapId + "");
					/*
					 * Now to create a clone of the change log notes for each
					 * mapping
					 */
					List changeLogVector = MappingHelper.getChangeVersions(sourceMapId, loginId);
					MappingHelper.copyChangeVersions(changeLogVector, targetMapId, loginId);

					if (mappingDocVo != null) {
						String attachedDoc = "";
						String newBasePath = "";
						for (int k = 0; k < mappingDocVo.size(); k++) {
							// This is reset on each pass, so a document with no attachment is
							// stored with an empty path rather than the previous document's path.
							newBasePath = "";
							MappingDocVo mappingDocVoValue = mappingDocVo.get(k);
							if (mappingDocVoValue.getAttachDoc() != null
									&& !mappingDocVoValue.getAttachDoc().isEmpty()) {
								// getting only the file name from the complete path
								attachedDoc = ApplicationUtil.tokenizeLastSegment(mappingDocVoValue.getAttachDoc(),
										ApplicationUtil.AMM_FILE_SEPERATOR);
								newBasePath = ApplicationUtil.getDocumentRelativePath(targetBasePath)
										+ ApplicationUtil.AMM_FILE_SEPERATOR + attachedDoc;
							}
							mappingDocVoValue.setMapId(targetMapId);
							mappingDocVoValue.setAttachDoc(newBasePath);
							mappingDocVoValue.setMapDocId(
									IDGenerator.getNextKey("MappingDocument") + "");
							RequestStatus reqStatus = MappingHelper.addMapDoc(mappingDocVoValue);
							// A failed document insert does not stop the loop; the remaining
							// documents are still added.
							if (reqStatus.isRequestSuccess()) {
								// do nothing
							} else {
								reqStatus.setStatusMessage("Adding Documents failed ");
							}
							File sourceFile = SaferFile
									.getInstance(FilenameUtils
											.normalize(sourceBasePath
													+ ApplicationUtil.AMM_FILE_SEPERATOR
													+ attachedDoc));
							File targetFile = SaferFile
									.getInstance(FilenameUtils
											.normalize(targetBasePath
													+ ApplicationUtil.AMM_FILE_SEPERATOR
													+ attachedDoc));
							// The file copy is skipped when both paths resolve to the same file. A
							// failed copy is only logged, and the document row added above stays.
							if (!sourceFile.equals(targetFile)) {
								try {
									ApplicationUtil.copyFile(sourceFile, targetFile, true, true);
								} catch (Exception e) {
									logger.error(
											"Exception Occured in method cloneMapping : {}",
											e.getMessage());
								}
							}
						}
					}
					/*
					 * After the mapping is added then we need add all the
					 * specifications to the new mapping. to get the specs of
					 * the mapping
					 */
					if (resRecord != null && resRecord.size() > 0) {
						for (AssignmentRecord record : resRecord) {
							// The source rows are modified in place and re-pointed at the new map
							// and project before being inserted.
							record.createdBy = mappingVo.getCreatedBy();
							record.mapId = Integer.parseInt(targetMapId);
							record.projectId = Integer.parseInt(targetProjectId);
							MappingHelper.addMapAssignment(record);
						}
					}
					boolean result = MappingHelper.hasMappingSpecifications(projectId + "", sourceMapId + "");
					if (targetMapId != null && result) {
						List<MappingSpecificationVo> mspecs = MappingHelper.getMappingSpecifications(projectId + "",
								sourceMapId + "");
						if (mspecs != null && mspecs.size() > 0) {
							MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
							// The update clause runs after each body, so every spec, once
							// retargeted, is appended. The initial empty instance is never added.
							for (Iterator<MappingSpecificationVo> specItr = mspecs.listIterator(); specItr.hasNext(); resultVector.add(mappingSpecificationVo)) {
								mappingSpecificationVo = specItr.next();
								mappingSpecificationVo.setProjId(targetProjectId);
								mappingSpecificationVo.setMapId(targetMapId);
								mappingSpecificationVo.setLoginUser(loginId);

							}
						}
						// Success is set only when the spec clone reports true. If the source has
						// no specs, status keeps the value from addMap.
						if (mappingService.insertMapSpecs(resultVector, mappingId + "",mappingManagerUtil.getUserDetails()).startsWith("true")) {
							status.setRequestSuccess(true);
						}
					}
					try {
						KeyValue keyValueVO = new KeyValue();
						keyValueVO.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						KeyValueManager keyValueManager = new KeyValueManager(mappingManagerUtil.getUserDetails());
						keyValueVO.setObjectId(sourceMapId + "");
						keyValueVO.setFromParent(false);
						keyValueVO.setFormatRefValues(false);
						List<KeyValue> keyValueList = keyValueManager.getKeyValues(keyValueVO);
						keyValueList.stream().forEach(action -> {
							// Ids are cleared so the saved copies do not carry the source map's
							// key-value ids.
							action.setId(0);
							// Key values without a master config are copied into the sub key
							// values, and their ids are cleared as well.
							if(action.getMasterConfig()== null && action.getKeyValues()!= null && !action.getKeyValues().isEmpty()){
								action.setSubKeyValues(action.getKeyValues());
								action.getSubKeyValues().stream().forEach(action1 -> {
								      action1.setId(0);
								      
								    });
							}
						      
						    });
						keyValueVO.setObjectId(targetMapId);
						keyValueVO.setParentObjectId(targetMapId);
						keyValueVO.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						keyValueManager.saveKeyValues(keyValueVO, keyValueList);

					} catch (Exception e) {
						logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
					}
					try {
						TestCaseService testCaseService = new TestCaseService();
						// This replaces status with the result of copying the test cases, so the
						// success check at the end of the method reads that result and not the
						// spec-clone result. If the copy throws, the earlier status is kept.
						status = TestCaseService.addTestCaseDocument(sourceMapId, targetMapId,loginId,projectName);

					} catch (Exception e) {
						logger.error("Exception Occured during copying the Extendable testcases to the new map",e);
					}
					try {
						TagService2 tagService2 = new TagService2();
						TagService2.associateTags(sourceMapId, AMMObjectTypes.MM_MAPPING_ID, targetMapId, AMMObjectTypes.MM_MAPPING_ID);
					}
					catch(Exception e) {
						logger.error("Exception Occured while copying the tags to the new map", e);
					}
				} else // itr.hasNext End here
				{	
					status.setRequestSuccess(false);
					status.setStatusMessage("Source Map doesn't exists");
					status.setStatusDescription("Source Map doesn't exists");

				}
			}
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Cloning Map failed " + e.getMessage());
			status.setStatusDescription("Cloning Map failed " + e.getMessage());
			logger.error("Exception Occured in method cloneMapping : {}",e.getMessage());
		}
		// The success message and audit call apply to whichever status the steps above left in
		// place.
		if (status.isRequestSuccess()) {
			status.setStatusMessage("Map Cloned Successfully");
			try {
				AuditTrail.getInstance(0, (UserDetails) null);

			} catch (Exception e) {
				LogManager.getLogger(MappingDao.class.getName()).error(
						"Exception Occured: ", e);
			}
		}

		return status;
	}

	/**
	 * This method exports the mappings for specified project or subject
	 * node to XML format 
	 * @param nodeType
	 * @param nodeId
	 * @return RequestStatus the request status after the export is processed 
	 */
	public final RequestStatus exportMappingsAsXML(
			Node.NodeType nodeType, int nodeId,APIConstants.SelectionCriteria includeStatuses) {
		RequestStatus<HashMap<String, String>> status = new RequestStatus<>();
		ArrayList<Integer> mappingIds = new ArrayList<>();
		switch (nodeType) {
		case MM_PROJECT://to fetch all the mappings associated with the root
			//user permission check
			if(ApplicationUtil.isRoleOrUserPermitted(nodeId+"", 
					AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", 
					mappingManagerUtil.getUserDetails())) {
				mappingIds = loadAllMappingIds(nodeId);
			}
			else {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
			}
			break;
		case MM_SUBJECT://to fetch all the mappings associated with the specified subject
			
			//user permission check
			if(ApplicationUtil.isRoleOrUserPermitted(nodeId+"", 
					AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml",
					mappingManagerUtil.getUserDetails())) {
				mappingIds = loadAllMappingIdsBySubjectId(nodeId);
			}
			else {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
			}
			break;
		// Other node types leave mappingIds empty, so nothing is exported.
		default:
			break;
		}
		ArrayList<Mapping> vectorObjects = null;
		try {
			vectorObjects = loadMappings(mappingIds, false, false, null,false,0,0);
		} catch (Exception e) {
			LogManager.getLogger(MappingDao.class.getName()).error(
					"Exception Occured: ", e);
		}
		String zipFile = writeExportArchive(vectorObjects, includeStatuses);
		// An empty path means no archive was produced, and status is returned without success
		// being set.
		if(zipFile != null && !"".equals(zipFile)) {
			zipFile = ApplicationUtil.getDocumentRelativePath(zipFile);
			HashMap<String, String> outputMap = new HashMap<>();
			outputMap.put("OUTPUT_FILE_PATH", zipFile);
			status.setUserObject(outputMap);
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping Exported Successfully");
		}
		return status;

	}

	/**
	 * Writes one XML file per selected mapping into a timestamped temp folder, zips that folder
	 * under APIEXPORTS, and returns the zip path. It returns "" on failure.
	 */
	private String writeExportArchive(ArrayList<Mapping> Mappings, APIConstants.SelectionCriteria includeStatuses) {
		String zipFileName = "";
		Mapping map;
		File subFolder = null;
		String extXMLFileName ;
		String projectId;
		String subjectId;
		String mappingId;
		String projectName;
		StringBuilder targetFolder;
		String mappingName;
		String subjectName;
		BufferedOutputStream output = null;
		ZipOutputStream zos = null;
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			DocumentFiles zipFiles = new DocumentFiles();
			//new folder creation
			targetFolder = null;
			String baseDir = ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"APIEXPORTS"
					+ApplicationUtil.AMM_FILE_SEPERATOR;
			// The folder name is the current time in milliseconds. Two exports started in the same
			// millisecond share one folder.
			String tempDir = baseDir + new Date().getTime();
			if (Mappings.size() > 0) {
				// temporary folder holding the exported files
				subFolder = SaferFile.getInstance(FilenameUtils.normalize(tempDir));
				for (int i = 0; i < Mappings.size(); i++) {
					map = Mappings.get(i);
					// A null or ALL criterion exports every mapping. Otherwise the criterion name
					// must match the mapping status, ignoring case.
					if(null == includeStatuses || includeStatuses == APIConstants.SelectionCriteria.ALL 
							|| includeStatuses.name().equalsIgnoreCase(map.getMappingStatus())) {
						extXMLFileName = "";	
						targetFolder = new StringBuilder(tempDir);					
						projectId = map.getProjectId()+"";
						subjectId = map.getSubjectId()+"";						
						mappingId = map.getMappingId()+"";
						projectName = MappingService.getProjName(projectId);
						String version = map.getMappingSpecVersion()+"";
						mappingName = map.getMappingName();
						if(mappingName==null)
							mappingName = ""; 
						// A subject id of "-1" means the map sits directly under the project, so
						// the file goes into a folder named after the project.
						if(!"-1".equals(subjectId.trim())) {
							StringBuilder path = MappingHelper.getParentPathForSubject(Integer.parseInt(subjectId),Integer.parseInt(projectId));
							// When no subject path is found, the file is written straight into the
							// temp folder.
							if(path!=null) {
								targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(path);
								subjectName = path.substring(path.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1);
							}
						} else {
							//creating the folder for the project
							targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projectName);
						}
						subFolder = SaferFile.getInstance(FilenameUtils.normalize(targetFolder.toString()));//normalizing the path
						if (!subFolder.exists()) {
							boolean created = subFolder.mkdirs();
							if (!created) {
								logger.debug("Failed to create directory");
							}
						}
						targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR);
						// The file name is project_mapping_version.xml. Two maps that give the
						// same name in one folder share a file, and the later write truncates the
						// earlier one.
						targetFolder.append(projectName).append('_');
						targetFolder.append(mappingName).append('_');
						targetFolder.append(version);
						
						try {
							com.raldaro.xml.mm.Mapping extXMLMappings1 = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
							extXMLFileName = targetFolder.append(".xml").toString();
							extXMLFileName = FilenameUtils.normalize(extXMLFileName);//normalizing the path
						
						    output = new BufferedOutputStream(Files.newOutputStream(
						    		SaferFile.getInstance(extXMLFileName).toPath()));
						    ProjectXmlParser.writeMapping(extXMLMappings1, output);
							output.flush();
							// Each stream is closed as soon as its file is written. The finally
							// block only closes whatever output was last opened.
							output.close();
						} catch (FileNotFoundException e) {
							logger.error("Exception in exportToMappingManagerXML Method",e);
						} catch (IOException e) {
							logger.error("Exception in exportToMappingManagerXML Method",e);
						} catch (SQLException e) {
							logger.error("Exception in ExportAll Method",e);
						}					
					}	
				}
			}
			targetFolder = new StringBuilder(ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR
					+"APIEXPORTS"+ApplicationUtil.AMM_FILE_SEPERATOR);
			File convertUnitFolder = SaferFile.getInstance(FilenameUtils.normalize(targetFolder.toString()));
			if (!convertUnitFolder.exists()) {
				boolean created = convertUnitFolder.mkdirs();
				if (!created) {
					logger.debug("Failed to create directory");
				}
			}
			String zipPath = convertUnitFolder+""+ApplicationUtil.AMM_FILE_SEPERATOR+"ExportToMappingXML_"+ new Date().getTime() + ".zip";
			zipPath = FilenameUtils.normalize(zipPath);
			zos = new ZipOutputStream(Files.newOutputStream(Paths.get(zipPath)));
			zipFiles.zipDirectory(tempDir,zos);
			//delete the temp Folder after ziping the contents.
			if(!Objects.isNull(subFolder) && subFolder.exists()) {
				zipFiles.deleteDirectory(tempDir);
			}
			// The path is recorded before flush. A flush failure is logged, but this path is still
			// returned.
			zipFileName = zipPath;
			zos.flush();

		} catch (IOException | NumberFormatException e) {			
			logger.error("Exception in exportToMappingManagerXML Method",e);	

		} catch (Exception e) {			
			logger.error("Exception in exportToMappingManagerXML Method",e);
			
		} finally{
			if(output!=null){
				 try{
					 output.close();
				 }catch (IOException e) {
				    logger.error("IOException in exportToMappingManagerXML Method",e);
				   }
			}
			if(zos !=null){
				try{
					zos.close();
				}catch (IOException e) {
					logger.error("IOException in exportToMappingManagerXML Method",e);
				}
			}
		}
		return zipFileName;	    	    
	}


    private static final Map<String, String> stringMap = new HashMap<>();

    private static final Map<String, String> secondaryStringMap = new HashMap<>();

    /**
     * Unpublishes only a mapping that verifyMapping reports as published; otherwise it returns a
     * failure without calling validateMapping. The project id is looked up from the map id, and
     * both ids are passed as strings.
     */
    private RequestStatus unpublish(int mapId, String comments) {
        RequestStatus requestStatus = new RequestStatus();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        int prjId = getProjectIdByMapId(mapId);
        String mappId = mapId + "";
        if (MappingHelper.verifyMapping(prjId + "", mappId)) {
            boolean operationSuccessful = MappingHelper.validateMapping(prjId + "", mappId, comments);
            if (operationSuccessful) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Mapping Unpublished Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to unpublish mapping with mapId" + mapId);
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("MapId/MapName is not published to unpublish");
        }

        return requestStatus;
    }

    /**
     * Checks each mapping in turn. It skips mappings that are passive and unpublished, locked,
     * tied to a release, published, or archived-published under ALL_VERSIONS. Everything that
     * passes is deleted in one deleteMappings call with the given comments.
     */
    private RequestStatus deleteMappingsInternal(ArrayList<Mapping> mappingsList, APIConstants.VersionMode versionMode, String deletionComments) {
        RequestStatus requestStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
        ArrayList<MappingsDeleteVo> mappingList = new ArrayList<>();
        ArrayList<Integer> inActiveMapIdList = new ArrayList<>();
        ArrayList<Integer> lockedMapIdList = new ArrayList<>();
        ArrayList<Integer> releaseObjectList = new ArrayList<>();
        ArrayList<Integer> publishedMapIdList = new ArrayList<>();
        ArrayList<Integer> archivedPublishedMapIdList = new ArrayList<>();

        String varSubjectName = null;
        String varMapeName = null;
        int varId = -1;
        int subjectId = -1;
        String varMapStatus = null;
        String strOp = null;
        int mapId;
        ArrayList<Integer> completedIds = new ArrayList<>();

        // An empty list is rejected before any lookup or permission check.
        if (mappingsList.isEmpty()) {

            return new RequestStatus(false, "Invalid mapIds");
        } else {
            for (int i = 0; i < mappingsList.size(); i++) {
                Mapping mappingVo = mappingsList.get(i);
                mapId = mappingVo.getMappingId();
                // Only ids that passed every check go into completedIds, so a repeated id is
                // queued for deletion at most once. A repeated id that was rejected is checked
                // again and appears again in its rejection list.
                if (!completedIds.contains(mapId)) {
                    varId = mappingVo.getProjectId();
                    subjectId = mappingVo.getSubjectId();
                    varSubjectName = null;
                    // A subject id of zero or less means no subject, so no lookup is made and the
                    // subject name stays null.
                    if (subjectId > 0) {
                        Subject subject = getSubjectById2(subjectId);
                        varSubjectName = subject.getSubjectName();
                    }
                    varMapeName = mappingVo.getMappingName();
                    varMapStatus = mappingVo.getMappingStatus();
                    // A Passive mapping is skipped here only if it is also unpublished. A Passive
                    // published mapping goes on to the lock, release and published checks below.
                    if ("Passive".equalsIgnoreCase(varMapStatus) && !mappingVo.isPublished()) {
                        inActiveMapIdList.add(mapId);
                        continue;
                    }
                    String lockStatus = MappingHelper.getLockOwner(varId + "", mapId + "", null);
                    String releaseObject = MappingHelper.getMapIdCount(mapId + "");
                    // Anything other than "N" in any letter case counts as locked. This includes a
                    // null lock owner, since equalsIgnoreCase(null) returns false.
                    if (!"N".equalsIgnoreCase(lockStatus)) {
                        lockedMapIdList.add(mapId);
                        requestStatus.setStatusMessage("Map is currently locked");
                        continue;
                    }
                    // As with the lock check, any value other than "N", null included, marks the
                    // mapping as tied to a release and skips it.
                    if (!"N".equalsIgnoreCase(releaseObject)) {
                        releaseObjectList.add(mapId);
                        requestStatus.setStatusMessage("Mapping is linked to a Release");
                        continue;
                    }

                    // Published mappings are never deleted here. verifyMapping is the same
                    // published test that unpublish relies on.
                    if (MappingHelper.verifyMapping(varId + "", mapId + "")) {
                        publishedMapIdList.add(mapId);
                        requestStatus.setStatusMessage("Map is published");
                        continue;
                    }

                    // This check only matters for ALL_VERSIONS deletes. For the other modes, a
                    // true result from checkMapAccess has no effect and the mapping continues.
                    if (MappingHelper.checkMapAccess(varId + "", varMapeName, subjectId + "")) {
                        if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                            archivedPublishedMapIdList.add(mapId);
                            requestStatus.setStatusMessage("Archived Maps are published");
                            continue;
                        }
                    }

                    String projectName = MappingHelper.getSpecContent(varId + "");
                    MappingsDeleteVo mappingDeleteVo = new MappingsDeleteVo();
                    // The node id packs four fields joined by colons. Status "Active", project 7,
                    // subject 3 and map 42 give "Active:7:3:42". The failure message below reads
                    // the map id back from index 3, so the field order must stay as it is.
                    mappingDeleteVo.setNodeId(varMapStatus + ":" + varId + ":" + subjectId + ":" + mapId);
                    mappingDeleteVo.setMapName(varMapeName);
                    // With project content "Sales" and subject "Orders", the hierarchy becomes
                    // "Sales\Orders". Mappings with subjectId 0 or below get the project part
                    // only.
                    if (varSubjectName != null) {
                        projectName = projectName + "\\" + varSubjectName;
                    }
                    mappingDeleteVo.setProjectHirchy(projectName);

                    String permission = null;
                    switch (versionMode) {
                        case ALL_VERSIONS:
                            strOp = "deleteAllVersions";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.all";
                            break;
                        case CURRENT_VERSION:
                            strOp = "deleteCurrentVersion";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.current";
                            break;
                        // SPECIFIC_VERSION uses the same operation type and permission as
                        // CURRENT_VERSION.
                        case SPECIFIC_VERSION:
                            strOp = "deleteCurrentVersion";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.current";
                            break;
                        // For any other mode the operation type is not set, and permission is
                        // still null when passed to the permission check.
                        default:
                            break;
                    }

                    // A single denied permission returns at once. No mapping in the batch is
                    // deleted, including those already queued, and the skip lists gathered so far
                    // are not reported.
                    if (!ApplicationUtil.isRoleOrUserPermitted(mapId + "", AMMObjectTypes.MM_MAPPING_ID, permission, mappingManagerUtil.getUserDetails())) {
                        return mappingManagerUtil.permissionDeniedStatus(permission);
                    }
                    mappingList.add(mappingDeleteVo);
                    completedIds.add(mapId);
                }
            }
        }

        // When every mapping was skipped, nothing is sent for deletion and requestSuccess keeps
        // its initial value. The message is then the one from the last skip reason, and a Passive
        // skip leaves the message untouched.
        if (mappingList.size() > 0) {
            List<MappingsDeleteVo> mappingVoList = mappingHelper.deleteMappings(mappingList, deletionComments);
            // Each result overwrites the success flag and message, so the returned status reflects
            // only the last entry in mappingVoList. With one success followed by one failure, the
            // call reports failure.
            for (MappingsDeleteVo vo : mappingVoList) {
                if ("true".equals(vo.getResultStatus())) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping(s) Deleted Successfully");
                    // An audit failure is logged and does not change the deletion status already
                    // set.
                    try {
                        AuditTrail.logAction(0, (UserDetails) null);
                    } catch (Exception ex) {
                        Logger logger = LogManager.getLogger(MappingDao.class.getName());
                        logger.error("Exception Occured: ", ex);
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    // node id is "status:projectId:subjectId:mapId"
                    requestStatus.setStatusMessage("Map Deletion failed for mapId" + vo.getNodeId().split(":")[3]);

                }
            }
        }

        // The five id lists are attached only when at least one mapping was skipped. In that case
        // all five keys are present, empty lists included.
        if (inActiveMapIdList.size() > 0 || lockedMapIdList.size() > 0 || releaseObjectList.size() > 0 || publishedMapIdList.size() > 0 || archivedPublishedMapIdList.size() > 0) {
            Map<String, ArrayList> listMap = new HashMap<>();
            listMap.put("PASSIVE_MAP_IDS", inActiveMapIdList);
            listMap.put("LOCKED_MAP_IDS", lockedMapIdList);
            listMap.put("RELEASE_OBJECT_IDS", releaseObjectList);
            listMap.put("PUBLISHED_MAP_IDS", publishedMapIdList);
            listMap.put("ARCHIVED_PUBLISHED_MAP_IDS", archivedPublishedMapIdList);
            requestStatus.setUserObject(listMap);
        }
        return requestStatus;
    }

    /**
     * Every public wrapper follows the same shape. The result is serialized with Jackson and
     * re-parsed into org.json so it can be nested under "Output". If anything throws, the error is
     * logged and the returned object is empty, with no "Output" key.
     */
    public final String publishMapping(int mapId, Date effectiveDate, String effectiveFrom, String comments, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            RequestStatus requestStatus = mappingManagerUtil.publishMapping(mapId, effectiveDate, effectiveFrom, comments);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(requestStatus);
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        // Only "xml" in any letter case selects XML. Any other value, null included, returns JSON.
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String publishMappingByNodeType(int mapId, String nodeType, String nodeName, Date effectiveDate, String effectiveFrom, String comments, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            RequestStatus requestStatus = mappingManagerUtil.publishMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, effectiveDate, effectiveFrom, comments);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(requestStatus);
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The body must be a single Document in JSON. A parse failure is logged and returns an empty
     * object.
     */
    public final String addMappingDocument(int mapId, String jsonString, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            Document documents = objectMapper.readValue(jsonString, Document.class);
            String json = objectMapper.writeValueAsString(mappingManagerUtil.addMappingDocument(mapId, documents));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String addMappingDocumentByNodeType(int mapId, String nodeType, String nodeName, String jsonString, String outputformat) {
        ObjectMapper objectMapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        try {
            Document documents = objectMapper.readValue(jsonString, Document.class);
            String json = objectMapper.writeValueAsString(mappingManagerUtil.addMappingDocument(mapId, Node.NodeType.getNodeType(nodeType), nodeName, documents));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    /**
     * Unlike the object-returning wrappers, a failure here puts the exception message under
     * "Output" instead of returning an empty object. getMapping, getMappingSpecifications2 and
     * getMappings do the same.
     */
    public final String getProjects(String depth, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(mappingManagerUtil.getProjects(Node.Depth.getDepth(depth)));
            jsonObject.put("Output", new JSONArray(json));
        } catch (Exception e) {
            // Only the exception message is logged here, not the stack trace.
            logger.error("Exception Occured in method getProjects : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            // The result is an array, so the converted XML is wrapped in one extra <root> element.
            // getMappingSpecifications2 and getMappings do the same; the object-returning wrappers
            // do not.
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }
    }

    public final String setMappingLock(int mapId, boolean isLock, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.setMappingLock(mapId, isLock));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String setMappingLockByNodeType(int mapId, String nodeType, String nodeName, boolean isLock, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.setMappingLock(mapId, Node.NodeType.getNodeType(nodeType), nodeName, isLock));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured:", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String getMapping(int mapId, String nodeType, String nodeName, float version, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            Mapping mapping = mappingManagerUtil.getMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, version);
            ObjectMapper objectMapper = new ObjectMapper();
            String jsonAnnotation = objectMapper.writeValueAsString(mapping);
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            logger.error("Exception Occured in method getMapping : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The target status string is converted with the same NodeType parser used for node types.
     */
    public final String cloneMapping(int mapId, boolean openNewWindow, String targetName, int targetVersion, String targetstatus, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.cloneMapping(mapId, openNewWindow, targetName, targetVersion, Node.NodeType.getNodeType(targetstatus)));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String cloneMappingByNodeType(int mapId, String nodeType, String nodeName, boolean openNewWindow,
                                               String targetName, int targetVersion, String targetstatus, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.cloneMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, openNewWindow,
                    targetName, targetVersion, Node.NodeType.getNodeType(targetstatus)));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String mergeMappingByNodeType(int mapId, String nodeType, String nodeName, int targetId, String targetType, String targetName, boolean openNewWindow, String mergeComment, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.mergeMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, targetId, Node.NodeType.getNodeType(targetType), targetName, openNewWindow, mergeComment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String mergeMappingByIds(int fromVersion, int toVersion, boolean openNewWindow, String mergeComment, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.mergeMapping(fromVersion, toVersion, openNewWindow, mergeComment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String deleteMappingSpecifications(String json, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The raw List type leaves each element as Jackson's default type for it, such as
            // Integer, String or Map, rather than a typed bean.
            List mappingSpecList = mapper.readValue(json, new TypeReference<List>() {
            });
            String jsonAnnotation = mapper.writeValueAsString(mappingManagerUtil.deleteMappingSpecifications(mappingSpecList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            // A failure here logs only the message and returns an empty object with no "Output"
            // key.
            logger.error("Exception Occured in method deleteMappingSpecifications : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String deleteMappings(String mappingsListLoc, String versionType, float currentVersion, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingsList = objectMapper.readValue(mappingsListLoc, new TypeReference<List>() {
            });
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMappings(mappingsList, APIConstants.VersionMode.getVersionMode(versionType), currentVersion));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String deleteMapping(int mapId, String nodeType, String nodeName, String versionMode, float currentversion, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, APIConstants.VersionMode.getVersionMode(versionMode), currentversion));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String deleteMappingsByNodeType(int mapId, String nodeType, String versionType, float specific_version, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMappings(mapId, Node.NodeType.getNodeType(nodeType), APIConstants.VersionMode.getVersionMode(versionType), specific_version));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Excepton Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String getMappingSpecifications2(String mapIds, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingList = objectMapper.readValue(mapIds, new TypeReference<List>() {
            });
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.getMappingSpecifications(mappingList));
            jsonObject.put("Output", new JSONArray(jsonAnnotation));
        } catch (Exception e) {
            logger.error("Exception Occured in method getMappingSpecifications : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }
    }

    public final String updateMappingSpecification(String mappingJson, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            MappingSpecificationRow mappingList = objectMapper.readValue(mappingJson, MappingSpecificationRow.class);
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.updateMappingSpecification(mappingList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String updateMappingSpecifications(String mappingSpecJson, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // This builds a List<MappingSpecificationRow>, so each element is bound to that class.
            // With a default ObjectMapper, an unknown field makes readValue throw, and the whole
            // request then returns an empty object.
            List<MappingSpecificationRow> mappingSpecList = objectMapper.readValue(mappingSpecJson, objectMapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.updateMappingSpecifications(mappingSpecList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            // As in deleteMappingSpecifications, a failure logs only the message and leaves the
            // result empty.
            logger.error("Exception Occured in method updateMappingSpecifications : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The target string is parsed as a node type and passed with the folder id. A failure logs
     * only the message.
     */
    public final String moveMapping(int mapVersionId, int folderId, String target, boolean openNewWindow, String comment, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.moveMapping(mapVersionId, folderId, Node.NodeType.getNodeType(target), openNewWindow, comment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method moveMapping : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String moveMappingByNodeType(int mapId, String nodeType, String nodeName, int folderId, String target, boolean openNewWindow, String comment, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.moveMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, folderId,
                    Node.NodeType.getNodeType(target), openNewWindow, comment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method moveMapping : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String getMappings(String mapIds, boolean includeInactive, boolean includeArchived, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingList = objectMapper.readValue(mapIds, new TypeReference<List>() {
            });
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.getMappings(mappingList, includeInactive, includeArchived));
            jsonObject.put("Output", new JSONArray(jsonAnnotation));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }

    }

    public final String exportMappingToExcel(int mapId, boolean includeActive, boolean includeInActive, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.exportMappingToExcel(mapId, includeActive, includeInActive));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String exportMappingToExcelByNodeType(int mapId, String nodeType, String nodeName, boolean includeActive, boolean includeInActive, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.exportMappingToExcel(mapId, Node.NodeType.getNodeType(nodeType), nodeName, includeActive, includeInActive));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }


    public final String exportAllMappings(int i, String s1, String s2, String
            s3, boolean flag, boolean flag1, String s) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(
                    mappingManagerUtil.exportAll(
                            i,
                            Node.NodeType.getNodeType(s1),
                            APIConstants.SelectionCriteria.getSelectionCriteria(s2),
                            APIConstants.ExportOption.getExportOption(s3), flag, flag1));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s)) {
            return XmlConverter.toXml(jsonobject.toString());
        }
        return jsonobject.toString();
    }

    public final String exportMappingXml(int i, String s1, String s2, String s3) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.exportMappingXml(i, Node.NodeType.getNodeType(s1),
                    APIConstants.SelectionCriteria.getSelectionCriteria(s2)));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s3)) {
            return XmlConverter.toXml(jsonobject.toString());
        }
        return jsonobject.toString();
    }

    public final String unpublishMapResponse(int i, String s) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.unPublishMap(i));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s)) {
            return XmlConverter.toXml(jsonobject.toString());
        }
        return jsonobject.toString();
    }

    public final String unpublishMapByNode(int i, String s1, String s2, float f, String s3) {
        JSONObject jsonobject = new JSONObject();
        ObjectMapper objectmapper = new ObjectMapper();
        try {
            String output = objectmapper.writeValueAsString(mappingManagerUtil.unPublishMap(i, Node.NodeType.getNodeType(s1), s2, f));
            jsonobject.put("Output", new JSONObject(output));
        } catch (Exception e) {
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(s3)) {
            return XmlConverter.toXml(jsonobject.toString());
        }
        return jsonobject.toString();
    }

    private static org.w3c.dom.Document importMappingSpecification(String sourceFilePath, String stylesheetDir, String importType) {
        // DaoException is rethrown unchecked since this method declares no exceptions
        try {
            TransformerFactory transformerfactory;
            transformerfactory = TransformerFactory.newInstance();
            try {
                transformerfactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                Templates stylesheet;
                if ("DataStage".equals(importType)) {
                    stylesheet = transformerfactory.newTemplates(new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize((new StringBuilder()).append(stylesheetDir).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("dsimportDataStage.xsl").toString())).toPath())));
                } else if ("Informatica".equals(importType)) {
                    stylesheet = transformerfactory.newTemplates(new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize((new StringBuilder()).append(stylesheetDir).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("dsimportInformatica.xsl").toString())).toPath())));
                } else {
                    throw new RuntimeException("Missing Imported file type");
                }

                Transformer transformer = stylesheet.newTransformer();
                transformer.setOutputProperty("indent", "yes");
                StreamSource source = new StreamSource(Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(sourceFilePath)).toPath()));
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                org.w3c.dom.Document outdoc = dBuilder.newDocument();
                transformer.transform(source, new DOMResult(outdoc));
                return outdoc;
            } catch (ParserConfigurationException exp) {
                throw new DaoException("Error occured. Unable to Import Mapping Specifications");
            } catch (IOException ex) {
                throw new DaoException("Error occured. Unable to locate the file path");
            } catch (TransformerConfigurationException tce) {
                throw new DaoException("Error occured. Unable to Import Mapping Specifications");
            } catch (TransformerException tce) {
                String message = tce.getMessage();
                if (message != null && message.indexOf("powrmart.dtd") >= 0) {
                    throw new DaoException("Error occured. Unable to locate powrmart.dtd");
                } else {
                    throw new DaoException("Your mapping specifications file format does not match to the specification template");
                }

            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    private RequestStatus uploadLegacyMappings(int folderId, Node.NodeType nodetype, MappingImportHelper mappingImportHelper) {
        int projectId = -1;
        int subjectId = -1;
        RequestStatus requeststatus = new RequestStatus();
        if (folderId <= 0) {
            requeststatus.setStatusMessage("Invalid node Id");
            return requeststatus;
        }
        String objtype;
        switch (nodetype) {
            case MM_PROJECT:
                projectId = folderId;
                objtype = AMMObjectTypes.MM_PROJECT_ID;
                break;

            case MM_SUBJECT:
                Subject subject = getSubjectById2(folderId);
                projectId = subject.getProjectId();
                subjectId = folderId;
                objtype = AMMObjectTypes.MM_SUBJECT_ID;
                break;

            default:
                requeststatus.setStatusMessage("Invalid nodeType");
                return requeststatus;
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(folderId), objtype,
                "com.ads.mm.permission.mm.mappings.uploadlegacymaps",
                mappingManagerUtil.getUserDetails())) {
            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        }
        String uploadTempPath = ApplicationUtil.APPLICATION_TEMP_PATH;
        String saveFilePath;
        String finalPath;
        APIConstants.FilePathType uploadType;
        List allowedExt;
        LinkedHashMap filterFormat;
        File file;
        if (StringUtils.isBlank(saveFilePath = mappingImportHelper.getFilePath())) {
            return new RequestStatus(false, "saveFilePath should not be empty or null");
        }
        if ((uploadType = mappingImportHelper.getFilePathType()) == APIConstants.FilePathType.RELATIVE) {
            finalPath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        } else {
            finalPath = saveFilePath;
        }
        if ((allowedExt = ApplicationUtil.getWhitelistFileExtension()) != null
                && !allowedExt.contains(ApplicationUtil.getFileExtension(finalPath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        if ((filterFormat = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION,
                "NAME")) != null && filterFormat.containsKey(ApplicationUtil.getFileExtension(finalPath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        file = new File(FilenameUtils.normalize(finalPath));
        if (!file.exists()) {
            try {
                if (!file.mkdirs()) {
                    requeststatus.setStatusMessage(LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                            + uploadTempPath + LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                            + finalPath
                            + LanguageUtil.getLangProperty(
                            "English_en_US",
                            "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    return requeststatus;
                }
            } catch (Exception e) {
                requeststatus.setStatusMessage(LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailed")
                        + e.getMessage()
                        + LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                        + finalPath
                        + LanguageUtil.getLangProperty(
                        "English_en_US",
                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return requeststatus;
            }
        }
        String filePath = ApplicationUtil.uploadFileToTempPath(
                nodetype, folderId, finalPath);
        mappingImportHelper.setFilePath(filePath);
        return uploadLegacyMapping(projectId, subjectId, mappingImportHelper);
    }


    // This method is used to upload legacy mapping from an Excel File.
    private RequestStatus uploadLegacyMapping(int mappingId, int subjectId, MappingImportHelper mappingImportHelper) {
        // Reads legacy rows from an Excel file, or from every workbook inside a zip, and imports
        // them into the given mapping. The outcome is reported through the message state of the
        // last import.
        RequestStatus requestStatus;
        ArrayList rowList;
        MessageVo messageVo;
        String mpId;
        String mpNum;
        String flagstatus;
        String headers;
        String userId;
        boolean flag;

        String filePath;
        ExcelWriter excel;
        Enumeration entries;
        String line;
        ExcelWriter excel2;
        requestStatus = new RequestStatus();
        rowList = null;
        messageVo = null;
        mpId = "" + mappingId;
        mpNum = "" + subjectId;
        flagstatus = "true";
        headers = mappingImportHelper.getHeaderString();
        userId = mappingManagerUtil.getUserDetails().getUserId();
        MappingHelper helper = new MappingHelper(mappingManagerUtil.getUserDetails());


        // A null header string is treated as empty, which selects the built-in default column list
        // below instead of parsing caller headers.
        if (headers == null) {
            headers = "";
        }
        filePath = mappingImportHelper.getFilePath();
        try {
            flag = Boolean.parseBoolean(flagstatus);
            if (!flag) {
                return requestStatus;
            }

            // The extension is compared case-insensitively. A zip is read entry by entry, and any
            // other path is opened directly as a single workbook.
            if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {

                // The archive is closed by try-with-resources. Exceptions inside are only logged,
                // so evaluation continues with whatever messageVo held before the failure.
                try (ZipFile file = new ZipFile(filePath);) {
                    entries = file.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        line = entry.getName();
                        // This is the text after the last dot. A name without a dot gives the
                        // whole name, because lastIndexOf returns -1 and -1 + 1 = 0. For example,
                        // "specs/map.XLSX" gives "XLSX".
                        String excel1 = line.substring(line.lastIndexOf('.') + 1, line.length());
                        // ZipEntry.getSize returns -1 when the size is unknown and 0 for
                        // directories and empty entries, so all of these are skipped.
                        double contentSize = entry.getSize();
                        if (contentSize > 0) {
                            if ("xls".equalsIgnoreCase(excel1) || "xlsx".equalsIgnoreCase(excel1)) {
                                // When caller headers are given they are parsed and read with
                                // readRows. Otherwise the fixed default column list is used with
                                // readRowsWithDefaults.
                                if (!"".equals(headers)) {
                                    ArrayList headerArr = ExcelWriter.parseHeaders(headers);
                                    excel = new ExcelWriter(file.getInputStream(entry),
                                            headerArr);
                                    rowList = excel.readRows(true, headers);
                                } else {

                                    // The default column list is split on commas without trimming,
                                    // so names must contain no spaces. It must stay identical to
                                    // the copy in the single-file branch.
                                    List headerArr = Arrays
                                            .asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
                                                    .split(","));
                                    excel = new ExcelWriter(file.getInputStream(entry),
                                            headerArr);
                                    rowList = excel.readRowsWithDefaults(true, null, headers);
                                }
                            }

                            // This runs for every entry with a positive size and overwrites
                            // messageVo each time, so only the last such entry decides the status
                            // reported below.
                            messageVo = helper.uploadMappings(rowList, mpId, mpNum, userId);
                        }
                    }

                } catch (Exception e) {

                    logger.error("Exception Occured in method importMappingLegacyExcel : {}", e.getMessage());
                }
            } else {
                if (!"".equals(headers)) {
                    ArrayList headerArray = ExcelWriter.parseHeaders(headers);
                    excel2 = new ExcelWriter(filePath, headerArray);
                    rowList = excel2.readRows(true, headers);
                } else {

                    List headerArr = Arrays
                            .asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
                                    .split(","));
                    excel2 = new ExcelWriter(filePath,
                            headerArr);
                    rowList = excel2.readRowsWithDefaults(true, null, headers);
                }
                messageVo = helper.uploadMappings(rowList, mpId, mpNum, userId);

            }

            // A non-empty error message takes priority over row results and always makes the
            // request fail.
            if (messageVo != null && messageVo.getErrorMessage() != null && !"".equals(messageVo.getErrorMessage())) {
                requestStatus.setStatusDescription(messageVo.getErrorMessage());
                requestStatus
                        .setStatusMessage(messageVo
                                .getErrorMessage());
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
            // A set flag with no listed rows is a full success. getNoOfRecords is dereferenced
            // whenever messageVo is non-null, so it must not be null there.
            if (messageVo != null && messageVo.getFlag() && messageVo.getNoOfRecords().isEmpty()) {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                requestStatus.setRequestSuccess(true);

                return requestStatus;
            }

            // Listed rows are reported as a success whether or not the flag is set. The row list
            // is prefixed to the localized text, and only the message key differs.
            if (messageVo != null && messageVo.getFlag()
                    && messageVo.getNoOfRecords().size() > 0) {
                requestStatus
                        .setStatusMessage(messageVo.getNoOfRecords()
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")
                                + '\n'
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.plscheckthefalgyorn"));
                requestStatus.setRequestSuccess(true);
                return requestStatus;

            } else if (messageVo != null && !messageVo.getFlag()
                    && messageVo.getNoOfRecords().size() > 0) {

                requestStatus
                        .setStatusMessage(messageVo.getNoOfRecords()
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")
                                + '\n'
                                + LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.plscheckthefalgyorn"));

                requestStatus.setRequestSuccess(true);
                return requestStatus;

            } else {
                // This is reached when messageVo is null, for example when a zip held no entry
                // with positive size or its processing threw.
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                requestStatus.setRequestSuccess(false);

                return requestStatus;

            }

        } catch (Exception e) {
            logger.error("Exception at Upload Legacy Maps Method ", e);
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                requestStatus.setStatusMessage(e.getMessage());
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                        "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }

            requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                    "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));

            return requestStatus;
        }

    }

    /**
     * Imports DataStage, Informatica, MappingManager XML or SSIS 2008 exports into the given
     * mapping. Thrown exceptions become the status message.
     */
    private RequestStatus uploadMappingFile(int mappingId, int subjectId, MappingImportHelper mappingImportHelper) {

        MappingHelper helper = new MappingHelper(mappingManagerUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        String userId = mappingManagerUtil.getUserDetails().getUserId();

        MappingManagerForm mappingManagerForm = new MappingManagerForm();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        MappingSpecificationListVo mapList = null;
        MappingImportHelper.ImportFileType importFileType = mappingImportHelper.getImportFileType();
        String mapId = "";
        String mpId = "" + mappingId;
        String mpNum = "" + subjectId;
        String mode = "newmap";
        String action = "addMap";
        String filePath = mappingImportHelper.getFilePath();
        String StorageDirectory = ApplicationUtil.APPLICATION_TEMP_PATH;
        org.w3c.dom.Document datastageXml;
        String defaultUploadXMLValue = "";
        // Import types without a case here store an empty preference value.
        switch (importFileType) {
            case MAPPINGMANAGER_XML:
                defaultUploadXMLValue = "MappingManagerXML";
                break;
            case INFORMATICA:
                defaultUploadXMLValue = "Informatica";
                break;
            case DATASTAGE:
                defaultUploadXMLValue = "DataStage";
                break;
            case SSIS_2008:
                defaultUploadXMLValue = "SSIS2008";
                break;
            default:
                break;
        }
        // The preference is saved before parsing starts, so it is kept even when the import later
        // fails.
        databaseUtilDAO.insertORUpdateUserPreference(userId, "DEFAULT_UPLOAD_XML_TYPE",
                defaultUploadXMLValue);


        // This call is outside the try block, so an exception here reaches the caller instead of
        // becoming a RequestStatus.
        new DocumentFiles().removeFromFile(filePath, "<!DOCTYPE POWERMART SYSTEM ");

        try {

            // DataStage and Informatica input is first converted to a DOM and written to a fixed
            // temp file that the parsers below read back. The fixed name means each such upload
            // overwrites that file.
            if (importFileType == MappingImportHelper.ImportFileType.DATASTAGE
                    || importFileType == MappingImportHelper.ImportFileType.INFORMATICA) {

                datastageXml = MappingDao.importMappingSpecification(filePath, StorageDirectory,
                        defaultUploadXMLValue);

                DOMSource source = new DOMSource(datastageXml);

                File fileout = SaferFile.getInstance(FilenameUtils.normalize(StorageDirectory + "XMLImportFile" + ".xml"));
                StreamResult result = new StreamResult(fileout.toURI().getPath());
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                // Secure processing makes the transformer apply the JAXP processing limits while
                // writing the temp file.
                transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);

            }

            switch (importFileType) {
                case DATASTAGE: {

                    MappingHelper datastageHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
                    // This path must name the same temp file written above.
                    mapList = DatastageXmlParser.parse(StorageDirectory + "XMLImportFile" + ".xml");

                    if (mapList != null) {
                        mapId = datastageHelper.saveMappingSpecification(mapList, mpId, mpNum, action, mode, userId);
                        if (mapId != null) {
                            datastageHelper.setMapChangeLog("Mapping Specs uploaded from Datastage XML", mapId, userId);
                        } else {
                            // The message of this exception becomes the status message in the
                            // final catch block.
                            throw new Exception("Invalid mapId");
                        }

                    } else {
                        throw new Exception("Invalid mapList");
                    }

                    break;
                }

                case INFORMATICA: {
                    InformaticaJAXB informaticaJAXB = new InformaticaJAXB();
                    MappingSpecificationListVoInformatica mapping = informaticaJAXB
                            .unMarshallerInformatica(StorageDirectory + "XMLImportFile" + ".xml");
                    if (mapping != null) {
                        mapId = helper.saveMapping(mapping, mpId, mpNum, action, mode, userId);
                    } else {
                        throw new Exception("Invalid mapList");
                    }

                    // A null id fails here, but a blank id is still logged and then reported as a
                    // failure by the final check.
                    if (null == mapId) {
                        throw new RuntimeException("Invalid mapId");
                    }
                    helper.setMapChangeLog("Mapping Specs uploaded from Informatica XML", StringUtils.isNotBlank(mapId) ? mapId : "", userId);
                    break;
                }

                case MAPPINGMANAGER_XML:

                    com.raldaro.xml.mm.Mapping mappingOld = null;

                    // MappingManager XML is parsed straight from the uploaded file, not from the
                    // temp copy. A null result leaves mapId empty, and the activity is still
                    // logged with an empty id.
                    mappingOld = ProjectXmlParser.parse(filePath);

                    if (mappingOld != null) {
                        // Only DELETE_AND_RELOAD switches the mode to "deletemap". Every other
                        // import type keeps "newmap".
                        if (MappingImportHelper.ImportType.DELETE_AND_RELOAD == mappingImportHelper.getImportType()) {
                            mode = "deletemap";
                        }
                        mapId = helper.saveMappingFromXml(mappingOld, mpId, mpNum, action, mode, userId);
                    }

                    helper.setMapChangeLog("Mapping Specs uploaded from MappingManager XML", StringUtils.isNotBlank(mapId) ? mapId : "", userId);
                    break;

                case SSIS_2008: {
                    String mapName = "";
                    File extractDir;
                    String extractPath = "";
                    // Each upload gets its own extraction directory named with the current epoch
                    // milliseconds, for example "SSIS2008_" plus that number.
                    extractPath = FilenameUtils
                            .normalize(StorageDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_" + new Date().getTime());
                    extractDir = SaferFile.getInstance(extractPath);

                    // A failed mkdir is only logged, and extraction is still attempted into that
                    // path.
                    if (!extractDir.mkdir()) {
                        logger.debug("Failed to create directory");
                    }

                    SsisArchiveExtractor extractor = new SsisArchiveExtractor(filePath, extractDir);
                    extractor.extract();

                    File[] files = extractDir.listFiles();
                    if (files != null) {
                        StringBuilder ssisFilesName = new StringBuilder();
                        for (File file : files) {
                            ArrayList<MappingSpecificationListVo> mappings = null;
                            SsisPackageParser ssisParser = new SsisPackageParser();
                            // A file that cannot be parsed as a package is skipped silently, so an
                            // archive with no valid package saves nothing.
                            try {
                                mappings = ssisParser.parse(file);
                            } catch (Exception e) {
                                // skip files that cannot be parsed as packages
                                continue;
                            }
                            if (mappings.size() > 0) {

                                HashMap saveMappingFlagWithMapNameMap = helper.saveSsisMappings(mappings, mpId,
                                        mpNum, userId);
                                // The id is replaced only by a non-null value, so the last package
                                // that returned an id wins.
                                if (saveMappingFlagWithMapNameMap.get("mapId") != null) {
                                    mapId = (String) saveMappingFlagWithMapNameMap.get("mapId");
                                }
                                mapName = (String) saveMappingFlagWithMapNameMap.get("mapName");
                                String mapStatus = (String) saveMappingFlagWithMapNameMap.get("mapStatus");
                                // Each saved package adds "'name'  status ,". For two packages a
                                // and b with status ok this gives "'a'  ok ,'b'  ok ,".
                                ssisFilesName.append('\'').append(mapName).append("'  ").append(mapStatus)
                                        .append(" ,");
                            }
                        }

                        mapName = ssisFilesName.toString();
                    }
                    // The extraction directory is removed before the result is reported. An
                    // exception thrown earlier skips this removal.
                    SaferFile folderfile = SaferFile.getInstance(FilenameUtils.normalize(extractPath));

                    if (folderfile.exists()) {
                        FileUtils.forceDelete(folderfile);
                    }
                    // SSIS success is decided by the collected names, not by mapId. Trimming at
                    // the last comma turns "'a'  ok ,'b'  ok ," into "'a'  ok ,'b'  ok ".
                    if (!"".equals(mapName)) {
                        if (mapName.contains(",")) {
                            mapName = mapName.substring(0, mapName.lastIndexOf(','));
                        }

                        // The form is created new in this method, so the email flag and comments
                        // come from its initial state.
                        if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
                            String sendMailStatus = "upload";
                            String versionNo = "0";
                            String emailComments = mappingManagerForm.getEmailComments();
                            System.out.println("upload email : map id : " + mapId);
                            helper.sendMappingNotification(mapId, versionNo, sendMailStatus, emailComments);
                        }

                        requestStatus
                                .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.alert.mapspecuploadsuc"));
                        requestStatus.setRequestSuccess(true);
                        return requestStatus;

                    }
                    break;
                }

                default:
                    break;
            }

            // An empty or null id sets the failure message without setting the success flag here.
            if ("".equalsIgnoreCase(mapId) || null == mapId) {
                requestStatus
                        .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecuploadfail"));
                return requestStatus;
            } else {
                requestStatus
                        .setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.alert.mapspecuploadsuc"));
                if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
                    String sendMailStatus = "upload";
                    String versionNo = "0";
                    String emailComments = mappingManagerForm.getEmailComments();
                    System.out.println("upload email : map id : " + mapId);
                    helper.sendMappingNotification(mapId, versionNo, sendMailStatus, emailComments);
                }
                requestStatus.setRequestSuccess(true);
                return requestStatus;
            }

        } catch (Exception objException) {
            // The message of any exception becomes the status message, and that message can be
            // null.
            requestStatus.setStatusMessage(objException.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        }
    }

    // This is the Mapping Specifications uploader method to import / upload any Mapping Manager aceeble format of the specs.
    public final RequestStatus uploadMapping(int mappingId, MappingImportHelper mappingImportHelper) {
        // Loads the target mapping, uploads the specifications into it, and refreshes the
        // application cache only after a successful upload.
        RequestStatus requestStatus;
        Mapping mapping;

        // This will get the mapping before uploading
        mapping = this.getMapping(mappingId, false, false, 0, 0);

        // This will upload the mapping specs into the mapping
        requestStatus = uploadMappingSpecs(mapping, mappingImportHelper);

        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Mapping Upload Successful");

            try {
                // A cache refresh failure is logged and does not change the returned status.
                ApplicationCacheRefresher.refresh(0, (UserDetails) null);
            } catch (Exception ex) {
                Logger logger = LogManager.getLogger(MappingDao.class.getName());
                logger.error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }


	/**
	 * Uploads the mapping specifications from an Excel file.
	 * 
	 * @param mapping
	 * @param mappingImportHelper
	 * @return RequestStatus
	 */	
	private RequestStatus uploadMappingSpecs(Mapping mapping, MappingImportHelper mappingImportHelper) {

		RequestStatus requestStatus = new RequestStatus();
		boolean isDeleteMapAndLoad = mappingImportHelper.getImportType() == MappingImportHelper.ImportType.DELETE_AND_RELOAD ? true
				: false;
		String isReplace = isDeleteMapAndLoad ? "yes" : "no";
		String projectId = "" + mapping.getProjectId();
		String mappingId = "" + mapping.getMappingId();
		String subjectAreaId = "" + mapping.getSubjectId();
		MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());

		String skipuploadSpecs = "false";
		String headerString = mappingImportHelper.getHeaderString();
		String userId = mappingManagerUtil.getUserDetails().getUserId();
		String nodeType = String.valueOf(mapping.getNodeType());
		headerString = headerString != null ? headerString : "";
		Map<String, String> remarks = new HashMap<>();
		List<String> skippedtabs = new ArrayList<>();

		String filePathFromFrontEnd = mappingImportHelper.getFilePath();

		if (filePathFromFrontEnd != null && !"".equals(filePathFromFrontEnd)) {

			APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
			if (filePathType == APIConstants.FilePathType.RELATIVE) {
				filePathFromFrontEnd = ApplicationUtil.getDocumentAbsolutePath(filePathFromFrontEnd);
			}

			filePathFromFrontEnd = FilenameUtils.normalize(filePathFromFrontEnd);

			File file = new File(filePathFromFrontEnd);
			
			if (!file.exists() || file.isDirectory()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given file is not exists");
				return requestStatus;
			}
			
			/*
			 * Reject files whose extension is not whitelisted or is listed as a blocked upload extension
			 */
			List<String> whitelistFileExtension = ApplicationUtil.getWhitelistFileExtension();
			if (whitelistFileExtension != null) {
				if (!whitelistFileExtension.contains(ApplicationUtil.getFileExtension(filePathFromFrontEnd))) {
					return new RequestStatus<>(false, "Invalid File Format.");
				}
			}
			LinkedHashMap<?, ?> extensionNameDocMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (extensionNameDocMap != null) {
				if (extensionNameDocMap.containsKey(ApplicationUtil.getFileExtension(filePathFromFrontEnd))) {
					return new RequestStatus<>(false, "Invalid File Format.");
				}
			}
		} else {
			requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}

		String filename = ApplicationUtil.uploadFileToTempPath(nodeType, mapping.getMappingId(),
				filePathFromFrontEnd);
		
		try {
			if (Boolean.parseBoolean(skipuploadSpecs)) {
				return requestStatus;
			} else {
				// list header
				String finalHeaderRow = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";
				
				/*
				 * Parsing the excel sheet
				 */
				MappingExcelReader excelParsing = new MappingExcelReader(filename, Arrays.asList(finalHeaderRow.split(",")));

				// read header row fields
				ArrayList lstMapping = excelParsing.parseHeaderRow(headerString);
				String finalSqlFields = "SQL_QUERY,SQL_DESCRIPTIION";

				Hashtable<String, String> overviewMap;
				// read Overview list
				finalHeaderRow = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
				overviewMap = excelParsing.readOverviewFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!overviewMap.isEmpty()) {
					remarks = MappingHelper.resolveSubjectRows(projectId, mappingId, subjectAreaId, userId, overviewMap,
							remarks, "Map Spec Overview");
				} else {
					skippedtabs.add("Map Spec Overview");

				}

				// read strategy list
				finalHeaderRow = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
				Hashtable<String, String> strategyMap = excelParsing
						.readStrategyFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!strategyMap.isEmpty()) {
					remarks = MappingHelper.resolveProjectRows(projectId, mappingId, subjectAreaId, userId, strategyMap,
							remarks, "Target Update Strategy");

				} else {
					skippedtabs.add("Target Update Strategy");

				}
				// read testing fields
				finalHeaderRow = "TESTING_DISPOSITION,TESTING_NOTES";
				Hashtable<String, String> testingMap = excelParsing
						.readTestingFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!testingMap.isEmpty()) {
					remarks = MappingHelper.resolveMapRows(projectId, mappingId, subjectAreaId, userId, testingMap,
							remarks, "Testing Notes");
				} else {
					skippedtabs.add("Testing Notes");

				}
				// read assignment list
				finalHeaderRow = "ASSIGNED TO,STATUS";
				Map<String, Map<String, List>> assignmentMappingdata = null;
				assignmentMappingdata = excelParsing
						.readAssignmentFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!assignmentMappingdata.isEmpty()) {
					remarks = MappingHelper.resolveNestedRows(projectId, mappingId, subjectAreaId, userId,
							assignmentMappingdata, remarks, "Assignments");
				}

				// reading level of efforts
				finalHeaderRow = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
				Hashtable<String, String> effortMap = excelParsing
						.readEffortFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!effortMap.isEmpty()) {
					remarks = MappingHelper.resolveTargetRows(projectId, mappingId, subjectAreaId, userId, effortMap,
							remarks, "Level of Effort");
				} else {
					skippedtabs.add("Level of effort");

				}

				// reading userdefined sheets
				finalHeaderRow = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
				Hashtable<String, String> userdefinedMap = excelParsing.readUserDefinedSheets();
				if (!userdefinedMap.isEmpty()) {
					remarks = MappingHelper.resolveHierarchyRows(projectId, mappingId, subjectAreaId, userId,
							userdefinedMap, remarks, "User Defined Sheets");
				} else {
					skippedtabs.add("Userdefined tabs");
				}
				// reading Extended Properties sheet
				finalHeaderRow = "KEY,VALUE";
				String sheetName="Extended Properties";
				JSONArray jsonArray = excelParsing.readJsonSheet(sheetName);
				if(jsonArray.length()>0){
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mappingId);
					KeyValueManager keyValueManager1 = new KeyValueManager(mappingManagerUtil.getUserDetails());
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					RequestStatus kvResposetest = keyValueManager1.uploadKeyValues(keyValue,
							keyValueManager1.uploadKeyValuesFromJson(jsonArray.toString(), mappingId, AMMObjectTypes.MM_MAPPING_ID));
					if(!kvResposetest.isRequestSuccess()){
						remarks.put("Extended Properties", "Extended Properties are not uploaded");
					}
				}else{
					skippedtabs.add("Extended Properties");
				}
				//reading graph Extended Properties sheet
				finalHeaderRow = "KEY,VALUE";
				String graphsheetName="Graphical Properties";
				JSONArray graphjsonArray = excelParsing.readJsonSheet(graphsheetName);
				if(graphjsonArray.length()>0){
					KeyValue keyValue1 = new KeyValue();
					keyValue1.setObjectId(mappingId);
					KeyValueManager keyValueManager2 = new KeyValueManager(mappingManagerUtil.getUserDetails());
					keyValue1.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					requestStatus = keyValueManager2.uploadKeyValues(keyValue1,
							keyValueManager2.uploadKeyValuesFromJson(graphjsonArray.toString(), mappingId, AMMObjectTypes.MM_MAPPING_ID));
					if(!requestStatus.isRequestSuccess()){
						remarks.put("Graphical Properties", "Extended Properties are not uploaded");
					}
				}
				// read Sql query
				Hashtable<String, String> lstSqlQuery = excelParsing
						.readSqlFields(Arrays.asList(finalSqlFields.split(",")));
				if ("yes".equals(isReplace)) {
					MappingHelper.removeMapping(mappingId);
				}
				// upload mappings
				MessageVo importMessage = MappingHelper.uploadMappings(lstMapping, projectId, mappingId, userId,
						lstSqlQuery);
				if (!importMessage.getFlag()) {
					skippedtabs.add("Source Extract Sql query");
				}
				if (!remarks.isEmpty()) {
					// write the remarks back into the uploaded workbook
					Path file = SaferFile.getInstance(filename).toPath();
					try (InputStream in = Files.newInputStream(file);
						 Workbook oWorkbook = new XSSFWorkbook(in)) {
						
						CellStyle rowFont = oWorkbook.createCellStyle();
						Font font = oWorkbook.createFont();
						font.setColor(IndexedColors.RED.getIndex());
						rowFont.setFont(font);

						if (StringUtils.isNotBlank(remarks.get("Map Spec Overview"))) {
							 Row row = oWorkbook.getSheet("Map Spec Overview").getRow(0);
							 Cell remarksCell = row.createCell(11);
							 remarksCell.setCellValue("Remarks");
								remarksCell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Map Spec Overview").getRow(1);
								 remarksCell = row.createCell(11);
								 remarksCell.setCellValue(remarks.get("Map Spec Overview"));

								skippedtabs.add("Map Spec Overview");
							
						}
						if (remarks.containsKey("Level of Effort")) {
							 Row row = oWorkbook.getSheet("Level of Effort").getRow(0);
							 Cell remarksCell = row.createCell(4);
							 remarksCell.setCellValue("Remarks");
								remarksCell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Level of Effort").getRow(1);
								 remarksCell = row.createCell(4);
								 remarksCell.setCellValue(
											"PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");

								skippedtabs.add("Level of effort");
							
						} 

						if (StringUtils.isNotBlank(remarks.get("Assignments"))) {
							 Row row = oWorkbook.getSheet("Assignments").getRow(0);
							Cell remarksCell = row.createCell(3);
							 remarksCell.setCellValue("Remarks");
								remarksCell.setCellStyle(rowFont);
								row = oWorkbook.getSheet("Assignments").getRow(1);
								if (row == null) {
									row = oWorkbook.getSheet("Assignments").createRow(1);
								}
								remarksCell = row.createCell(3);
								remarksCell.setCellValue(remarks.get("Assignments"));

								skippedtabs.add("Assignments");
							
						}
						if (StringUtils.isNotBlank(remarks.get("Target Update Strategy"))) {
							 Row row = oWorkbook.getSheet("Target Update Strategy").getRow(0);
							 Cell remarksCell = row.createCell(2);
							 remarksCell.setCellValue("Remarks");
								remarksCell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Target Update Strategy").getRow(1);
								remarksCell = row.createCell(2);
								remarksCell.setCellValue(remarks.get("Target Update Strategy"));
								skippedtabs.add("Target Update Strategy");
						}
						if (StringUtils.isNotBlank(remarks.get("Testing Notes"))) {
							 Row row = oWorkbook.getSheet("Testing Notes").getRow(0);
							 Cell remarksCell = row.createCell(2);
							 remarksCell.setCellValue("Remarks");
								remarksCell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Testing Notes").getRow(1);
								 remarksCell = row.createCell(2);
								 remarksCell.setCellValue(remarks.get("Testing Notes"));
								 skippedtabs.add("Testing Notes");
						}
						try (OutputStream fout = Files.newOutputStream(Paths.get(filename))) {
							oWorkbook.write(fout);
						}
					}

				}

				String userLoginName = userId;
				String eventType = "Mapping Specs uploaded from Excel";
				MappingHelper.setMapChangeLog(eventType, mappingId, userLoginName);
				// setting display message
				if (!importMessage.isMaxLengthReachedFlag()) {
					if (importMessage.getFlag() && importMessage.getNoOfRecords().isEmpty()) {
						if (skippedtabs.isEmpty()) {
							requestStatus.setStatusMessage(
									"Your mapping specifications  and Additional Mapping information uploaded successfully");
						} else {
							StringBuilder message = new StringBuilder("");
							message.append("Your Mapping Specifications are successfully updated except ");
							for (String skippedTab : skippedtabs) {
								message.append(skippedTab + ",");
							}
							String separator = ",";
							String statusDescription = message.toString();
							if (statusDescription.endsWith(separator)) {
								statusDescription = statusDescription.substring(0, statusDescription.length() - separator.length()) + " ";
							}
							requestStatus.setStatusDescription(statusDescription + " tab not updated");
						}
						requestStatus.setRequestSuccess(true);

						return requestStatus;
					} else if (importMessage.getFlag() && importMessage.getNoOfRecords().size() > 0) {
						StringBuilder message = new StringBuilder("");
						/* skipping the source extrac sql query */
						if (!skippedtabs.isEmpty()) {

							message.append(importMessage.getNoOfRecords());
							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")).append('\n');

							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.plscheckthefalgyorn"));

							requestStatus.setStatusDescription(message.toString());
						} else {
							message.append(importMessage.getNoOfRecords());
							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"))
										.append('\n');

							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.plscheckthefalgyorn"));

							requestStatus.setStatusDescription(message.toString());

						}
						return requestStatus;
					} else if (!importMessage.getFlag() && importMessage.getNoOfRecords().size() > 0) {
						StringBuilder message = new StringBuilder("");
						message.append(importMessage.getNoOfRecords());
						message.append(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")).append('\n');

						message.append(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.plscheckthefalgyorn"));

						requestStatus.setStatusDescription(message.toString());
						return requestStatus;
					} else {
						requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
					}
				} else {
					requestStatus.setStatusMessage(importMessage.getErrorMessage());
					return requestStatus;
				}
			}

		} catch (Exception e) {
			logger.error("Exception at uploadCsv Method ", e);
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
				requestStatus.setStatusMessage(e.getMessage());
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}

		}
		return requestStatus;
	}


	/**
	 * Returns the path of the written workbook. Returns "" when the mapping data is null or empty,
	 * or when any exception is caught; no file is written in those cases.
	 */
	private String exportMappingSpecToExcel(MappingVo mappingVo, 
			boolean visibleColumns, boolean memUnitFlag,boolean isFromMapDetails, String userId) {
		
		OutputStream output = null;
		List mappingData = null;
		int columnCount = 0;
		// A null mappingVo falls back to id "0" for both ids, and the int forms parsed below use
		// the same value.
		String mapId    = (mappingVo!=null)? mappingVo.getMapId(): "0"; 
		String projId   = (mappingVo!=null)? mappingVo.getProjId() : "0";
		
		String mappingName = null;
		String mappingVersion = null;
		boolean isIgnoreHiddenStatusColumns = memUnitFlag;
		int iProjId=ApplicationUtil.parseInt(projId);
		int iMapId = ApplicationUtil.parseInt(mapId);
		boolean excelVisibleColumns = visibleColumns;
		// The visible-columns choice is stored for the user before any data is read, so it is
		// recorded even when the export later returns early or fails.
		MappingManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(excelVisibleColumns));
		StringBuilder displayReportDocName = new StringBuilder();
		MappingHelper mappingHelper=new MappingHelper(mappingManagerUtil.getUserDetails());
		
		String messageText = "";
		
		try
		{
			String projectName = MappingHelper.getSpecContent(projId); 
			
			String specsFileName = ApplicationConstants.API_DOCUMENTS_BASE_PATH 
			+ ApplicationUtil.AMM_FILE_SEPERATOR+projectName;
				
			MappingVo mappingBVO = MappingHelper.getMapSpecByName(mapId, projId);
			mappingName    = mappingBVO.getMappingName();
			mappingVersion = mappingBVO.getMappingVersion();
			
			// A null version becomes "" so the version can be passed on and appended without
			// producing the text "null".
			if(mappingVersion==null)
				mappingVersion="";
			
			displayReportDocName.append(projectName).append('_');
			displayReportDocName.append(mappingName).append('_');
			displayReportDocName.append(mappingVersion);
			
			Workbook wb = new XSSFWorkbook();
			// Bold, wrapped and vertically centred style for header cells and user-defined tabs.
			// It is created once and shared, because each createCellStyle call adds a new style to
			// the workbook.
			CellStyle cs = wb.createCellStyle();
		    cs.setWrapText(true);
		    cs.setVerticalAlignment(VerticalAlignment.CENTER);
		    Font xssfFont = wb.createFont();
		    xssfFont.setBold(true);
		    cs.setFont(xssfFont);
	
			MappingVo mapDataRetrieve = MappingHelper.loadMappingVo(iProjId, iMapId);
			
			List documentList = MappingHelper.getMappingList(mapId);
			List keyValueList = MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_MAPPING_ID);
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			List assignmentList = MappingHelper.getMapAssignments(projId, mapId);
			mappingSpecDao.getExportDataOfChangeLog(mapId, "Map");
			
			// Sheets appear as tabs in creation order, so this order is the tab order the user
			// sees. Extended Properties stays last even though it is filled earlier.
			Sheet sheet = wb.createSheet("Mapping Specifications");
			sheet.setDefaultColumnWidth(40); // In Creating Mapping Sheet set the Default Width Of Column
			Sheet sheet1 = wb.createSheet("Map Spec Overview");
			sheet1.setDefaultColumnWidth(30);
			Sheet sheet2 = wb.createSheet("Source Extract Sql");
			sheet2.setDefaultColumnWidth(30);
			Sheet sheet3 = wb.createSheet("Target Update Strategy");
			sheet3.setDefaultColumnWidth(40);
			Sheet sheet4 = wb.createSheet("Testing Notes");
			sheet4.setDefaultColumnWidth(30);
			Sheet sheet5 = wb.createSheet("Map Spec Docs");
			sheet5.setDefaultColumnWidth(30);
			Sheet sheet6 = wb.createSheet("Assignments");
			sheet6.setDefaultColumnWidth(30);
			Sheet sheet7 = wb.createSheet("Level of Effort");
			sheet7.setDefaultColumnWidth(30);
			Sheet sheet8 = wb.createSheet("User Defined1");
			sheet8.setDefaultColumnWidth(30);
			Sheet sheet9 = wb.createSheet("User Defined2");
			sheet9.setDefaultColumnWidth(30);
			Sheet sheet10 = wb.createSheet("User Defined3");
			sheet10.setDefaultColumnWidth(30);
			Sheet sheet11 = wb.createSheet("User Defined4");
			sheet11.setDefaultColumnWidth(30);
			Sheet sheet12 = wb.createSheet("User Defined5");
			sheet12.setDefaultColumnWidth(30);
			Sheet sheet13 = wb.createSheet("Extended Properties");
			sheet13.setDefaultColumnWidth(20);
			
		    CellStyle cellStyle = wb.createCellStyle();
		    cellStyle.setWrapText(true);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
			// Both branches write rows the same way and differ only in which helper supplies the
			// data.
			if(excelVisibleColumns)
			{
				mappingData = mappingHelper.buildVisibleHeaders(projId, mapId, mappingName, mappingVersion, "", "", "", "", 0, isIgnoreHiddenStatusColumns);
				if(mappingData == null || mappingData.isEmpty())
				{
					return messageText;
				}
				for(int int2 =0;int2<mappingData.size();int2++)
				{
			        // List entry i becomes sheet row i, so entry 0 is the header row.
			        Row row = sheet.createRow((short) int2);
			        ArrayList<String> tempData = (ArrayList<String>) mappingData.get(int2);
			        columnCount = tempData.size();
			        
			        for(short s=0,j=0;s<tempData.size();j++, s++)
				     {
				         Cell cell = row.createCell(j);
				         cell.setCellType(CellType.STRING);
				         String cellData = tempData.get(s);
				         cell.setCellValue(cellData);
				     }
				}
				// Style the header row with the width of the last data row
				Row row = sheet.getRow(0);
				// Every row must have at least columnCount cells. A shorter row makes getCell
				// return null, and the resulting exception ends the whole export with "".
				for ( int iCol = 0; iCol < columnCount; iCol++ )
				{
					row.getCell(iCol).setCellStyle(cs);
				}
				for(int iRow=1;iRow<mappingData.size();iRow++)
				{
					row = sheet.getRow(iRow);
					for(int iCol=0;iCol<columnCount;iCol++)
					{
						if(row != null)
							row.getCell(iCol).setCellStyle(cellStyle);
					}
				}
			}else{
				
					mappingData = mappingHelper.buildOrderedHeaders(projId, mapId, mappingName, mappingVersion, "", "", "", "", 0, isIgnoreHiddenStatusColumns);
					if(mappingData == null || mappingData.isEmpty())
					{
						return messageText;
					}
					for(int int2 =0;int2<mappingData.size();int2++)
					{
				        Row row = sheet.createRow((short) int2);
				        ArrayList<String> tempData = (ArrayList<String>) mappingData.get(int2);
				        columnCount = tempData.size();
				        
				        for(short s=0,j=0;s<tempData.size();j++, s++)
					     {
					         Cell cell = row.createCell(j);
					         cell.setCellType(CellType.STRING);
					         String cellData = tempData.get(s);
					         cell.setCellValue(cellData);
					     }
					}
					// Style the header row with the width of the last data row
					Row row = sheet.getRow(0);
					for ( int iCol = 0; iCol < columnCount; iCol++ )
					{
						row.getCell(iCol).setCellStyle(cs);
					}
					for(int iRow=1;iRow<mappingData.size();iRow++)
					{
						row = sheet.getRow(iRow);
						for(int iCol=0;iCol<columnCount;iCol++)
						{
							if(row != null)
								row.getCell(iCol).setCellStyle(cellStyle);
						}
					}
			}
			//Map Spec Overview sheet
			
			List<String> mapSplitList = new ArrayList<String>(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME".split(",")));
			List<String> valuesList = new ArrayList<String>();
			List<String> mapStateNames = MappingService.getAllMappingStates();
			List<String> mapSubStateNames = MappingService.getAllMappingSubStates();
			valuesList.add(mapDataRetrieve.getMappingName());
			valuesList.add(mapDataRetrieve.getMappingVersion());
			valuesList.add(mapDataRetrieve.getVersionLabel());
			valuesList.add(mapDataRetrieve.getHiddenstateName());
			valuesList.add(mapDataRetrieve.getHiddenSubStateName());
			valuesList.add(mapDataRetrieve.getXmlJobRef());
			valuesList.add(mapDataRetrieve.getMappingDesc());
			valuesList.add(mapDataRetrieve.getCreatedBy());
			valuesList.add(mapDataRetrieve.getCreateDateTime());
			valuesList.add(mapDataRetrieve.getLastUpdatedBy());
			valuesList.add(mapDataRetrieve.getLastUpdateDateTime());
			
			MappingHelper.writeHeaderAndValues(sheet1, valuesList, mapSplitList);
	        MappingHelper.applyGridStyles(wb, sheet1, mapSplitList.size(), valuesList.size());
	        
			// Ensures the sub-state dropdown is built from at least one entry. This runs after the
			// sheet is written, so only the validation list is affected.
			if(mapSubStateNames.isEmpty())	mapSubStateNames.add("");
			
			DataValidationHelper dvStateHelper = sheet1.getDataValidationHelper();
			DataValidationConstraint dvStateConstraint = dvStateHelper.createExplicitListConstraint(mapStateNames.toArray(new String[mapStateNames.size()]));
			// Rows and columns are 0-based and inclusive: row 1, column 3 is the single cell D2,
			// and column 4 below is E2.
			CellRangeAddressList rangeState = new CellRangeAddressList( 1, 1, 3, 3 );
			DataValidation validationStateValue = dvStateHelper.createValidation(dvStateConstraint, rangeState);
			validationStateValue.setShowErrorBox(true);
			sheet1.addValidationData(validationStateValue);
				
			DataValidationConstraint dvSubStateConstraint = dvStateHelper.createExplicitListConstraint(mapSubStateNames.toArray(new String[mapSubStateNames.size()]));
			CellRangeAddressList rangeSubState = new CellRangeAddressList( 1, 1, 4, 4 );
			DataValidation validationSubStateValue = dvStateHelper.createValidation(dvSubStateConstraint, rangeSubState);
			validationSubStateValue.setShowErrorBox(true);
			sheet1.addValidationData(validationSubStateValue);
	        
	       
			//Source Extract Sql sheet
			
			List<String> mapSQLDataList = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
			List<String> sqlValuesList = new ArrayList<String>();
			sqlValuesList.add(mapDataRetrieve.getSourceExtractQuery());
			sqlValuesList.add(mapDataRetrieve.getSourceQueryDesc());
			
			MappingHelper.writeHeaderAndValues(sheet2, sqlValuesList, mapSQLDataList);
	        MappingHelper.applyGridStyles(wb, sheet2, mapSQLDataList.size(), sqlValuesList.size());	
	      
	        
			List<String> targetSplitList = new ArrayList<String>(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
			List<String> targetValuesList = new ArrayList<String>();
			String targetUpdateStrategyValue = mapDataRetrieve.getTargetUpdateStrategy();
			if(targetUpdateStrategyValue==null) targetUpdateStrategyValue = "";
				
				// Stored codes are matched ignoring case. Any other code, or a null one, shows as
				// "UnSpecified". Every label here must also appear in the dropdown list at line
				// 278, or the exported cell fails its own validation when edited.
				targetValuesList.add("IEU".equalsIgnoreCase(targetUpdateStrategyValue)?"Insert else Update":
										   "UEI".equalsIgnoreCase(targetUpdateStrategyValue)?"Update Else Insert":
										    "INS".equalsIgnoreCase(targetUpdateStrategyValue)?"Insert":
										    "INU".equalsIgnoreCase(targetUpdateStrategyValue)?"Incremental Update":
										    "INC".equalsIgnoreCase(targetUpdateStrategyValue)?"Incremental":
										    "DTI".equalsIgnoreCase(targetUpdateStrategyValue)?"Delete Then Insert":
										    "DEL".equalsIgnoreCase(targetUpdateStrategyValue)?"Delete":
										    "BL".equalsIgnoreCase(targetUpdateStrategyValue)?"Bulk Load" :
										 "OTH".equalsIgnoreCase(targetUpdateStrategyValue)?"Others":"UnSpecified");
				targetValuesList.add(mapDataRetrieve.getTargetUpdateStrategyNotes());
			
				
			MappingHelper.writeHeaderAndValues(sheet3, targetValuesList, targetSplitList);
	        MappingHelper.applyGridStyles(wb, sheet3, targetSplitList.size(), targetValuesList.size());	
			
	      //Create data validations
	        List<String> values = new ArrayList<String>();
			values.add("Insert else Update");
			values.add("Update Else Insert");
			values.add("Insert");
			values.add("Incremental Update");
			values.add("Incremental");
			values.add("Delete Then Insert");
			values.add("Delete");
			values.add("Bulk Load");
			values.add("Others");
			values.add("UnSpecified");
			DataValidationHelper dvHelper = sheet3.getDataValidationHelper();
			DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(values.toArray(new String[values.size()]));
			// Applies to A2 only, the single value row under the header.
			CellRangeAddressList addressList = new CellRangeAddressList( 1, 1, 0, 0 );
			DataValidation validationVal = dvHelper.createValidation(dvConstraint, addressList);
			validationVal.setShowErrorBox(true);
			sheet3.addValidationData(validationVal);
	       
				
			List<String> testingSplitList = new ArrayList<String>(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
			List<String> testingValuesList = new ArrayList<String>();
			String testingDispositionValue = mapDataRetrieve.getTestDisposition();
			if(testingDispositionValue==null) testingDispositionValue = "";
			
			// Same rule as the update strategy: P, F and A map to labels, and anything else
			// becomes "UnSpecified". The labels must stay in step with dispositionValues below.
			testingValuesList.add("P".equalsIgnoreCase(testingDispositionValue)?"Pass":
									"F".equalsIgnoreCase(testingDispositionValue)?"Fail":
									"A".equalsIgnoreCase(testingDispositionValue)?"Need Analysis":
									"UnSpecified");
			testingValuesList.add(mapDataRetrieve.getTestingNotes());

			MappingHelper.writeHeaderAndValues(sheet4, testingValuesList, testingSplitList);
			MappingHelper.applyGridStyles(wb, sheet4, testingSplitList.size(), testingValuesList.size());
	
			//Create data validations for testingDisposition
			List<String> dispositionValues = new ArrayList<String>();
			dispositionValues.add("Pass");
			dispositionValues.add("Fail");
			dispositionValues.add("Need Analysis");
			dispositionValues.add("UnSpecified");
			DataValidationHelper dvDispositionHelper = sheet4.getDataValidationHelper();
			DataValidationConstraint dvDispositionConstraint = dvDispositionHelper.createExplicitListConstraint(dispositionValues.toArray(new String[dispositionValues.size()]));
			CellRangeAddressList dispositionAddressList = new CellRangeAddressList( 1, 1, 0, 0 );
			DataValidation dispositionValidation = dvDispositionHelper.createValidation(dvDispositionConstraint, dispositionAddressList);
			dispositionValidation.setShowErrorBox(true);
			sheet4.addValidationData(dispositionValidation);
			//Map Spec Docs
			List<String> docSplitList = new ArrayList<String>(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));
			MappingHelper.writeMappingDocs(sheet5, documentList, docSplitList);
	        MappingHelper.applyGridStyles(wb, sheet5, docSplitList.size(), documentList.size());	
	        
			// With no documents the range at line 335 would end before it starts, so the dropdown
			// is added only when rows exist.
			if(!documentList.isEmpty())
			{
				List<String> docValues = new ArrayList<String>();
				docValues.add("Approved");
				docValues.add("ReadyForReview");
				docValues.add("InProgress");
				DataValidationHelper dvDocHelper = sheet5.getDataValidationHelper();
				DataValidationConstraint dvDocConstraint = dvDocHelper.createExplicitListConstraint(docValues.toArray(new String[docValues.size()]));
				// Covers column 2 (DOCUMENT_STATUS) from the first row under the header down one
				// row per document. For example, 3 documents give rows 1 to 3, which is C2:C4.
				CellRangeAddressList docAddressList = new CellRangeAddressList( 1, documentList.size(), 2, 2 );
				DataValidation validationDocVal = dvDocHelper.createValidation(dvDocConstraint, docAddressList);
				validationDocVal.setShowErrorBox(true);
				sheet5.addValidationData(validationDocVal);
			}
			//Map Spec KeyValues
			
			List<String> mapKeyValuesList = new ArrayList<String>(Arrays.asList("FIELD,VALUE,TYPE,PARENTFIELD".split(",")));
		
			MappingHelper.writeKeyValueTree(sheet13, keyValueList, mapKeyValuesList);
	        MappingHelper.applyGridStyles(wb, sheet13, mapKeyValuesList.size(), keyValueList.size());	
	        
	        //Map Spec Assignments
	        mappingHelper.writeMappingAssignments(sheet6, assignmentList);
			MappingHelper.applyTableStyles(wb, sheet6);
				
			//Map Spec level of effort
			MappingHelper.writeEffortSummary(sheet7, mapDataRetrieve);
			MappingHelper.applyEffortStyles(sheet7, wb);
				
			
			//User Defined Area
			Map<String, String> UserDefinedNotes1 = new LinkedHashMap<String, String>();
			UserDefinedNotes1.put("USER_DEFINED_NOTES1", mapDataRetrieve.getUserDefinedNotes1());
			Map<String, String> UserDefinedNotes2 = new LinkedHashMap<String, String>();
			UserDefinedNotes2.put("USER_DEFINED_NOTES2", mapDataRetrieve.getUserDefinedNotes2());
			Map<String, String> UserDefinedNotes3 = new LinkedHashMap<String, String>();
			UserDefinedNotes3.put("USER_DEFINED_NOTES3", mapDataRetrieve.getUserDefinedNotes3());
			Map<String, String> UserDefinedNotes4 = new LinkedHashMap<String, String>();
			UserDefinedNotes4.put("USER_DEFINED_NOTES4", mapDataRetrieve.getUserDefinedNotes4());
			Map<String, String> UserDefinedNotes5 = new LinkedHashMap<String, String>();
			UserDefinedNotes5.put("USER_DEFINED_NOTES5", mapDataRetrieve.getUserDefinedNotes5());
			DatabaseUtilDAO commonUtilDao	= new DatabaseUtilDAO();
			ApplicationSettingsVO appSettings = commonUtilDao.getApplicationSettings(userId);
			boolean additionalFields = appSettings.isAdditionalFields();
			// With additional fields on, fields 1–20 are appended to the User Defined4 tab and
			// fields 21–40 to User Defined5. In the second map they are relabelled FIELD1–FIELD20;
			// the maps are separate, so the keys do not collide.
			if(additionalFields) {
				UserDefinedNotes4.put("USER_DEFINED_FIELD1", mapDataRetrieve.getUserDefinedField1());
				UserDefinedNotes4.put("USER_DEFINED_FIELD2", mapDataRetrieve.getUserDefinedField2());
				UserDefinedNotes4.put("USER_DEFINED_FIELD3", mapDataRetrieve.getUserDefinedField3());
				UserDefinedNotes4.put("USER_DEFINED_FIELD4", mapDataRetrieve.getUserDefinedField4());
				UserDefinedNotes4.put("USER_DEFINED_FIELD5", mapDataRetrieve.getUserDefinedField5());
				UserDefinedNotes4.put("USER_DEFINED_FIELD6", mapDataRetrieve.getUserDefinedField6());
				UserDefinedNotes4.put("USER_DEFINED_FIELD7", mapDataRetrieve.getUserDefinedField7());
				UserDefinedNotes4.put("USER_DEFINED_FIELD8", mapDataRetrieve.getUserDefinedField8());
				UserDefinedNotes4.put("USER_DEFINED_FIELD9", mapDataRetrieve.getUserDefinedField9());
				UserDefinedNotes4.put("USER_DEFINED_FIELD10", mapDataRetrieve.getUserDefinedField10());
				UserDefinedNotes4.put("USER_DEFINED_FIELD11", mapDataRetrieve.getUserDefinedField11());
				UserDefinedNotes4.put("USER_DEFINED_FIELD12", mapDataRetrieve.getUserDefinedField12());
				UserDefinedNotes4.put("USER_DEFINED_FIELD13", mapDataRetrieve.getUserDefinedField13());
				UserDefinedNotes4.put("USER_DEFINED_FIELD14", mapDataRetrieve.getUserDefinedField14());
				UserDefinedNotes4.put("USER_DEFINED_FIELD15", mapDataRetrieve.getUserDefinedField15());
				UserDefinedNotes4.put("USER_DEFINED_FIELD16", mapDataRetrieve.getUserDefinedField16());
				UserDefinedNotes4.put("USER_DEFINED_FIELD17", mapDataRetrieve.getUserDefinedField17());
				UserDefinedNotes4.put("USER_DEFINED_FIELD18", mapDataRetrieve.getUserDefinedField18());
				UserDefinedNotes4.put("USER_DEFINED_FIELD19", mapDataRetrieve.getUserDefinedField19());
				UserDefinedNotes4.put("USER_DEFINED_FIELD20", mapDataRetrieve.getUserDefinedField20());
				UserDefinedNotes5.put("USER_DEFINED_FIELD1", mapDataRetrieve.getUserDefinedField21());
				UserDefinedNotes5.put("USER_DEFINED_FIELD2", mapDataRetrieve.getUserDefinedField22());
				UserDefinedNotes5.put("USER_DEFINED_FIELD3", mapDataRetrieve.getUserDefinedField23());
				UserDefinedNotes5.put("USER_DEFINED_FIELD4", mapDataRetrieve.getUserDefinedField24());
				UserDefinedNotes5.put("USER_DEFINED_FIELD5", mapDataRetrieve.getUserDefinedField25());
				UserDefinedNotes5.put("USER_DEFINED_FIELD6", mapDataRetrieve.getUserDefinedField26());
				UserDefinedNotes5.put("USER_DEFINED_FIELD7", mapDataRetrieve.getUserDefinedField27());
				UserDefinedNotes5.put("USER_DEFINED_FIELD8", mapDataRetrieve.getUserDefinedField28());
				UserDefinedNotes5.put("USER_DEFINED_FIELD9", mapDataRetrieve.getUserDefinedField29());
				UserDefinedNotes5.put("USER_DEFINED_FIELD10", mapDataRetrieve.getUserDefinedField30());
				UserDefinedNotes5.put("USER_DEFINED_FIELD11", mapDataRetrieve.getUserDefinedField31());
				UserDefinedNotes5.put("USER_DEFINED_FIELD12", mapDataRetrieve.getUserDefinedField32());
				UserDefinedNotes5.put("USER_DEFINED_FIELD13", mapDataRetrieve.getUserDefinedField33());
				UserDefinedNotes5.put("USER_DEFINED_FIELD14", mapDataRetrieve.getUserDefinedField34());
				UserDefinedNotes5.put("USER_DEFINED_FIELD15", mapDataRetrieve.getUserDefinedField35());
				UserDefinedNotes5.put("USER_DEFINED_FIELD16", mapDataRetrieve.getUserDefinedField36());
				UserDefinedNotes5.put("USER_DEFINED_FIELD17", mapDataRetrieve.getUserDefinedField37());
				UserDefinedNotes5.put("USER_DEFINED_FIELD18", mapDataRetrieve.getUserDefinedField38());
				UserDefinedNotes5.put("USER_DEFINED_FIELD19", mapDataRetrieve.getUserDefinedField39());
				UserDefinedNotes5.put("USER_DEFINED_FIELD20", mapDataRetrieve.getUserDefinedField40());
			}
			
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet8, UserDefinedNotes1, cs);
			MappingHelper.applyHeaderStyles(wb, sheet8, UserDefinedNotes1.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet9, UserDefinedNotes2, cs);
			MappingHelper.applyHeaderStyles(wb, sheet9, UserDefinedNotes2.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet10, UserDefinedNotes3,cs);
			MappingHelper.applyHeaderStyles(wb, sheet10, UserDefinedNotes3.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet11, UserDefinedNotes4, cs);
			MappingHelper.applyHeaderStyles(wb, sheet11, UserDefinedNotes4.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet12, UserDefinedNotes5, cs);
			MappingHelper.applyHeaderStyles(wb, sheet12, UserDefinedNotes5.size());

			// Replaces the name built earlier. The file name is the base path, separator and
			// project name followed directly by the current epoch milliseconds, with no separator
			// in between. For example, project Sales gives .../Sales<millis>.xlsx, which separates
			// repeated exports of the same project.
			displayReportDocName = new StringBuilder(specsFileName);
			Date date = new Date();
			displayReportDocName.append(date.getTime());
			displayReportDocName.append(".xlsx");
			
			
			File excelFile = null;

			String mappingFile = displayReportDocName.toString();
			// Normalising resolves "." and ".." segments and duplicate separators before the path
			// is used, and the same normalised string is returned to the caller.
			mappingFile = FilenameUtils.normalize(mappingFile);
			excelFile = SaferFile.getInstance(FilenameUtils.normalize(mappingFile));
			// Failures to create the folder or file are only logged at debug level. A missing
			// folder then makes newOutputStream throw, which ends in the catch and returns "".
			if (!excelFile.exists())
			{
				if (!excelFile.getParentFile().exists())
				{
					// create the missing parent folders
					if (!excelFile.getParentFile().mkdirs())
					{
						logger.debug("Failed to create directory");
					}
				}
				if (!excelFile.createNewFile())
				{
					logger.debug("Failed to create file");
				}
			}
			// Creates the file if needed and truncates any existing content before the workbook is
			// written.
			output = Files.newOutputStream(excelFile.toPath());
			wb.write(output);
			output.flush();
			output.close();
			// Set only after a complete write, so a non-empty result always names a file that was
			// fully written.
			messageText = mappingFile;
			
		} catch(DaoException|IOException e){
			logger.error("Error in Export Excel: {}" , e.getMessage());
		} catch (Exception e) {
			logger.error("Error in Export Excel: {}" , e.getMessage());
		}
		return messageText;
	}


    private static final Map<String, String> cachedValues = new HashMap<>();

    /**
     * Exports the given mappings to Excel files, zips the export folder and returns the zip file path.
     */
    public final String exportMappings(ArrayList<Mapping> mappings, APIConstants.SelectionCriteria selectionCriteriaParam,
                                       String excelType, boolean flagParam, boolean visibilityParam, String exportType) {
        // Export results go under a folder named with the current time in milliseconds. The zip is
        // written beside that folder, not inside it, so deleting the folder afterwards leaves the
        // zip in place.
        File dir = null;
        String zipFilePath = "";
        String fileName = "";
        ZipOutputStream out = null;
        Workbook workbook = null;
        String visibilityType = "";
        MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
        String projCode = "";
        try {
            DocumentFiles documentFiles = new DocumentFiles();
            String exportsDirectory = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();
            String mappingSubFolder = exportsDirectory;
            // Maps the boolean to the column mode string that writeMappingSheet expects. The
            // second test is always true when reached.
            if (visibilityParam) {
                visibilityType = "exportVisibleCols";
            } else if (!visibilityParam) {
                visibilityType = "exportAllCols";
            }

            // Only the two combined modes create a workbook here, and it is shared by every
            // mapping in the loop. For any other excelType, the workbook stays null until
            // writeMappingSheet returns one.
            if ("ExportintoSingleSheet".equals(excelType)) {
                workbook = new XSSFWorkbook();
                workbook.createSheet("Project sheet");
            } else if ("ExportintMultipleSheet".equals(excelType)) {
                workbook = new XSSFWorkbook();
            }

            // With an empty list, dir stays null. The zip step still runs, and the cleanup below
            // is skipped.
            if (mappings.size() > 0) {
                dir = SaferFile.getInstance(FilenameUtils.normalize(mappingSubFolder));
                if (dir.exists()) {
                    documentFiles.deleteDirectory(mappingSubFolder);
                }

                int mIndex = 0;
                for (int i = 0; i < mappings.size(); i++) {

                    Mapping mapping = mappings.get(i);
                    // A null criteria or ALL exports every mapping. Otherwise the criteria name
                    // must equal the mapping status, ignoring case.
                    if (selectionCriteriaParam == null || selectionCriteriaParam == APIConstants.SelectionCriteria.ALL || selectionCriteriaParam.name().equalsIgnoreCase(mapping.getMappingStatus())) {

                        StringBuilder mappingPath = new StringBuilder();
                        String projectId = ((Integer) mapping.getProjectId()).toString();
                        String subjectId = ((Integer) mapping.getSubjectId()).toString();
                        String mappingId = ((Integer) mapping.getMappingId()).toString();
                        projCode = MappingService.getProjName(projectId);
                        String mapVersion = String.valueOf(mapping.getMappingSpecVersion());
                        String mapCode = mapping.getMappingName();
                        if (mapCode == null)
                            mapCode = "";

                        StringBuilder finalpathStr = new StringBuilder();
                        // A subject id of -1 means the mapping hangs directly off the project;
                        // createMapping3 and createMappingWithGrid store -1 for any subject id of
                        // zero or below. Such mappings go into a folder named after the project
                        // code instead of the subject's parent path.
                        if (!"-1".equals(subjectId.trim())) {
                            finalpathStr = MappingHelper.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId));
                            if (finalpathStr == null) {
                                // An unknown subject ends the whole export; the catch below logs
                                // it, and the zip is never created.
                                throw new RuntimeException("parentPath Object Not Found in exportAllToExcelFile");
                            }
                            mappingPath.append(mappingSubFolder).append(ApplicationUtil.AMM_FILE_SEPERATOR).append(finalpathStr);
                            // Keeps only the last segment of the parent path, for example "Sales"
                            // from a path ending in "/Sales".
                            fileName = finalpathStr.substring(finalpathStr.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
                        } else {
                            mappingPath.append(mappingSubFolder).append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projCode);
                        }

                        dir = SaferFile.getInstance(FilenameUtils.normalize(mappingPath.toString()));
                        if (!dir.exists()) {
                            // Failure is only logged. A later write into this folder then fails
                            // with an IOException, which the outer catch logs.
                            if (!dir.mkdirs()) {
                                logger.debug("Failed to create directory");
                            }
                        }

                        // The entries are positional. Reordering them changes what
                        // writeMappingSheet receives at each index.
                        ArrayList<String> clist = new ArrayList<>();
                        clist.add(projectId);
                        clist.add(mappingId);
                        clist.add(projCode);
                        clist.add(mapCode);
                        clist.add(mapVersion);
                        clist.add(excelType);
                        clist.add(fileName);
                        clist.add(finalpathStr.toString());

                        // mIndex counts only the mappings that passed the filter, so sheet
                        // positions stay consecutive even when earlier mappings were skipped.
                        workbook = mappingHelper.buildWorkbook(exportType, visibilityType, flagParam, clist, mIndex, workbook);

                        mIndex++;


                        // Per-mapping file name is projectCode_mappingName_version.xlsx, for
                        // example P1_Orders_3.xlsx. A null mapping name gives P1__3.xlsx.
                        mappingPath.append(ApplicationUtil.AMM_FILE_SEPERATOR);
                        mappingPath.append(projCode).append('_');
                        mappingPath.append(mapCode).append('_');
                        mappingPath.append(mapVersion).append(".xlsx");
                        // Only ExportAll writes one file per mapping. The combined modes write
                        // once after the loop.
                        if ("ExportAll".equals(excelType)) {
                            try (final OutputStream outputFile = Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(mappingPath.toString())).toPath())) {

                                workbook.write(outputFile);

                                outputFile.flush();
                            }
                        }

                    }

                }
                // The combined workbook lands in dir, which is the folder of the last mapping
                // processed, and is named after that mapping's project code.
                if ("ExportintoSingleSheet".equals(excelType) || "ExportintMultipleSheet".equals(excelType)) {
                    try (final OutputStream outputFile1 = Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + projCode + ".xlsx")).toPath())) {
                        workbook.write(outputFile1);
                        outputFile1.flush();
                    }
                }
            }

            // A second timestamp is taken here, so the zip name usually differs from the export
            // folder name.
            zipFilePath = FilenameUtils.normalize(ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "ExportAll" + "_" + new Date().getTime() + ".zip");

            // closed together with the zip stream below
            final OutputStream file = Files.newOutputStream(Paths.get(zipFilePath));
            out = new ZipOutputStream(file);
            documentFiles.zipDirectory(mappingSubFolder, out);

            // Removes the exported folder once its contents are zipped.
            if (!Objects.isNull(dir) && dir.exists()) {
                documentFiles.deleteDirectory(exportsDirectory);
            }
            out.flush();
        } catch (IOException | NumberFormatException ex) {
            logger.error("Exception in ExportAll Method", ex);
        } catch (Exception ex) {
            logger.error("Exception in ExportAll Method", ex);
        } finally {
            // Closing the zip stream also closes the file stream it wraps.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    logger.error("IOException in ExportAll Method", ex);
                }
            }
        }
        return zipFilePath;
    }

    public final List<Project> findProjects(int pageOffset, int pageLimit) {
        return getProjects(false, false, true, true, true, pageOffset, pageLimit);
    }

    /**
     * The code is parsed into a numeric id and then handled like getProject.
     */
    public final Project getProjectByCode(String projectCode) {
        try {
            int projectId = parseId(projectCode);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return loadProject(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            // Every failure, including the denial thrown above, goes through sneakyThrow, so a
            // denied caller never receives a normal return value.
            throw sneakyThrow(ex);
        }
    }

    public final Project getProject(int projectId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return loadProject(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns -1 only when the lookup finds no project. A denial surfaces as an exception, not as
     * -1.
     */
    public final int getProjectIdByCode(String projectCode) {
        try {
            Project project = this.getProjectByCode(projectCode);
            if (project == null) {
                return -1;
            }
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this.mappingManagerUtil.getUserDetails())) {
                return project.getProjectId();
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Needs the project documents view permission, not the project details one.
     */
    public final ArrayList<Document> getProjectDocuments3(int projectId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", this.mappingManagerUtil.getUserDetails())) {
                return getProjectDocuments(projectId);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final RequestStatus createMapping3(Mapping mapp) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapp.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.mappings.add", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                boolean flag = false;
                // Mapping specifications present means rows are added together with the mapping.
                if (mapp.getMappingSpecifications() != null) {
                    flag = true;
                }
                // Subject ids of zero or below are stored as -1, the project-level marker that the
                // export relies on.
                if (mapp.getSubjectId() <= 0) {
                    mapp.setSubjectId(-1);
                }

                status = addMapping(mapp, flag);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
                logger.error("Exception Occured in method createMapping : {}", ex.getMessage());
            }
            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
    }

    public final RequestStatus createMappingWithGrid(Mapping mapping, boolean isRow) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
                "com.ads.mm.permission.mm.mappings.add", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                // The caller's mapping is changed here even when the grid permission check below
                // then denies the request.
                if (mapping.getSubjectId() <= 0) {
                    mapping.setSubjectId(-1);
                }
                // Adding rows needs both grid view and grid edit. Missing either one denies, so
                // the message names both.
                if (isRow) {
                    if (!(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), 
                    		AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) 
                    		&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails()))) {
                        status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
                        return status;
                    }
                }
                status = addMapping(mapping, isRow);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
                logger.error("Exception Occured in method createMapping : {}", ex.getMessage());
            }

            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
    }

    /**
     * Node types other than project and subject give null. Permission checks happen inside the
     * delegated methods.
     */
    public final ArrayList<Mapping> getMappingsByNode(int objectId, Node.NodeType nodeType) {
        ArrayList<Mapping> mappings = null;
        switch (nodeType) {
            case MM_PROJECT:
                mappings = getProjectMappings(objectId, false, false);
                break;
            case MM_SUBJECT:
                mappings = getSubjectMappings(objectId, false, false);
                break;
            default:
                break;
        }
        return mappings;
    }

    public final Mapping getMappingSpec(int mappingId, boolean fetchSpecs, boolean fetchRows, int pageOffset, int pageLimit) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                return getMapping(mappingId, fetchSpecs, fetchRows, pageOffset, pageLimit);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final Mapping getMapping(int mappingId) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                // Loads the mapping header only: no specifications, no rows, and paging values of
                // zero.
                return getMappingSpec(mappingId, false, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns mapping based on object type and object id
     */
    public final Mapping findMappingByNode(int objectId, Node.NodeType nodeType, String mapCode) {
        try {
            Mapping mapping = null;
            // Both branches check the mapping spec view permission, but against the project id or
            // the subject id respectively. Other node types return null.
            switch (nodeType) {
                case MM_PROJECT:
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_PROJECT_ID,
                            "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                        mapping = getMapping(objectId, mapCode, nodeType);
                        break;
                    }
                    throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
                case MM_SUBJECT:
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_SUBJECT_ID,
                            "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                        mapping = getMapping(objectId, mapCode, nodeType);
                        break;
                    }
                    throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
                default:
                    break;
            }
            return mapping;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns mapping id by object type and object id
     */
    public final int getMappingIdByNode(int objectId, String mapccode, Node.NodeType nodeType) {
        try {
            Mapping mapping = findMappingByNode(objectId, nodeType, mapccode);
            // A mapping that is not found raises the same permission-denied exception as a refused
            // one.
            if (mapping != null && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()),
                    AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", this.mappingManagerUtil.getUserDetails())) {
                return mapping.getMappingId();
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final ArrayList<Mapping> getProjectMappingsByCode(String projectCode, boolean fetchSpecs, boolean fetchRows) {
        try {
            int projectId = parseId(projectCode);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                // Unlike getProjectMappings, an empty id list is not rejected here; it is passed
                // on to loadMappings.
                return loadMappings(loadMappingIds(projectId), fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns array list of mappings associated with given project id
     */
    public final ArrayList<Mapping> getProjectMappings(int projectId, boolean fetchSpecs, boolean fetchRows) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                ArrayList<Integer> objIds = loadMappingIds(projectId);

                // A project with no mappings is reported as an invalid project id.
                if (objIds.isEmpty()) {
                    throw new Exception("Invalid ProjectId");
                }
                return loadMappings(objIds, fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final ArrayList<Mapping> getSubjectMappings(int subjectId, boolean fetchSpecs, boolean fetchRows) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
                    "com.ads.mm.permission.mm.projects.mappingsummary", this.mappingManagerUtil.getUserDetails())) {
                return loadMappings(loadMappingIdsBySubjectId(subjectId), fetchSpecs, fetchRows, null, false, 0, 0);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final RequestStatus editMapping(Mapping mapping) {
        RequestStatus status;

        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.maptabs.mapspec.edit", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            try {
                status = updateMapDetails(mapping);
            } catch (Exception ex) {
                status.setRequestSuccess(false);
                status.setStatusDescription(ex.getClass().toString() + ":" + ex.getMessage());
                status.setStatusMessage(ex.getClass().toString() + ":" + ex.getMessage());
            }
            return status;
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspec.edit");
    }

    /**
     * method used to delete mapping with mapId
     */
    public final RequestStatus deleteMapping2(int mapId) {
        RequestStatus status;
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                "com.ads.mm.permission.mm.mappings.delete", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            Mapping mapping = null;
            // Lookup failures, including a permission denial inside getMapping, are only logged
            // and then reported below as an invalid map id.
            try {
                mapping = getMapping(mapId);

            } catch (Exception ex) {
                LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured", ex);
            }
            if (mapping == null || mapping.getMappingId() <= 0) {
                status.setRequestSuccess(false);
                status.setStatusMessage("MapId " + mapId + " is Invalid");
                return status;
            }
            ArrayList<Integer> mapIds = new ArrayList<>();
            mapIds.add(mapId);
            // Deletes only the mapping's current specification version.
            return deleteMappingsByIds(mapIds, APIConstants.VersionMode.SPECIFIC_VERSION, mapping.getMappingSpecVersion());
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
    }

    public final RequestStatus saveMappingRows(int mappingId, ArrayList<MappingSpecificationRow> mappingsRows) {
        RequestStatus status = new RequestStatus();
        // Both grid view and grid edit are required. The denied status carries only a message.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, 
        		"com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) 
        		&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, 
        				"com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails())) {
            return insertSpecifications(mappingId, mappingsRows);
        } else {
            status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return status;
        }
    }

    /**
     * method used to save(insert/update) Mapping rows
     */
    public final RequestStatus saveMappingRow(int mappingId, MappingSpecificationRow mappingRow) {
        RequestStatus status = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", this.mappingManagerUtil.getUserDetails())) {
            return addSpecification(mappingId, mappingRow);
        } else {
            status.setStatusMessage(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return status;
        }

    }

    /**
     * method used to getMappingRows for different paging parameters
     */
    public final ArrayList<MappingSpecificationRow> getMappingRows(int mapId, int pageOffset, int pageLimit) {
        try {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
                    "com.ads.mm.permission.mm.mapgrid.view", this.mappingManagerUtil.getUserDetails())) {
                return getMappingSpecRows(mapId, pageOffset, pageLimit);
            }
            throw new Exception(this.mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * method used to delete mapping row
     */
    public final RequestStatus deleteMappingRow(int mapSeqId) {
        RequestStatus status;
        // The permission check runs before the existence check, so a caller without the permission
        // gets a denial even for an id that does not exist.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapSeqId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", this.mappingManagerUtil.getUserDetails())) {
            status = new RequestStatus();
            // An unknown row id gives a failure status rather than calling the delete.
            if (!isMapSpecIdExists(mapSeqId)) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Map Sequence Id " + mapSeqId + " is Invalid");
                return status;
            }
            return deleteMappingSpecification(mapSeqId);
        }
        return this.mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
    }


	 @SneakyThrows
	 public final List<Subject> getSubjectsByProjectName(String project)
	    {

	        int projectId = parseId(project);
	        projectId = ApplicationUtil.parseInt(projectId);
	        if (projectId <= 0)
		    {
			    throw new Exception("The project does not exist with the given name: " + project);
		    }

	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails()))
	        {
	            return getSubjectsByProjId(projectId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	        }
	    }

	    @SneakyThrows
	    public final List<Subject> getSubjectsByProjectId(int projectId)
	    {
	        if (projectId <= 0)
	        {
	            throw new Exception("Project doesn't exists with the given id : " + projectId);
	        }

	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
	            return getSubjectsByProjId(projectId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	        }
	    }

	    public final RequestStatus versionMapping(Mapping mapping)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()),AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails()))
	        {
	            return createNewVersion(mapping);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
	        }
	    }

	    public final RequestStatus createBaseline(int projectId, String baselinePurpose, String comments)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.baseline", mappingManagerUtil.getUserDetails()))
	        {
	            return createBaseline(projectId, baselinePurpose, comments, mappingManagerUtil.getUserDetails());
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
	        }
	    }

	    private RequestStatus uploadMappingXml(int nodeId, NodeType nodeType, MappingImportHelper mappingImportHelper)
	    {
	    	if(!PermissionChecker.hasPermission(mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadxml")) {
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
	    	}
	        RequestStatus status = new RequestStatus<>();
	        int projectId = -1;
	        int subjectId = -1;
	        String checkAMMObjectType;

	        switch (nodeType)
	        {
	            case MM_PROJECT:
	                projectId = nodeId;
	                checkAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
	                break;

	            case MM_SUBJECT:
	                subjectId = nodeId;
	                Subject subject = getSubjectById2(subjectId);
	                projectId = subject.getProjectId();
	                checkAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
	                break;

	            default:
	                status.setStatusMessage("Invalid nodeType");
	                return status;
	        }

	        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), checkAMMObjectType, "com.ads.mm.permission.mm.mappings.uploadxml", mappingManagerUtil.getUserDetails()))
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
	        }

	        String tempPath = mappingImportHelper.getFilePath();
		    if(StringUtils.isBlank(tempPath)){
		    	status.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",  "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
		    	status.setRequestSuccess(false);
		    	status.setStatusMessage("file path should not empty");
		    	
		    	return status;
		    }
	        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
	        if (filePathType == APIConstants.FilePathType.RELATIVE)
	        {
	            tempPath = ApplicationUtil.getDocumentAbsolutePath(tempPath);
	        }

	    	List whiteListFormatFileList = ApplicationUtil.getWhitelistFileExtension();
			if(whiteListFormatFileList != null && !whiteListFormatFileList.contains(ApplicationUtil.getFileExtension(tempPath))){
				return new RequestStatus<>(false, "Invalid File Format.");
			}
			
			LinkedHashMap<String, String> blackListFormatFileList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME") ;
			if(blackListFormatFileList != null && blackListFormatFileList.containsKey(ApplicationUtil.getFileExtension(tempPath))){
						return new RequestStatus<>(false, "Invalid File Format.");
			}
			
	        File file = new File(FilenameUtils.normalize(tempPath));
	        if (file.exists() && !file.isDirectory())
	        {
	            tempPath = ApplicationUtil.uploadFileToTempPath(nodeType, nodeId, tempPath);
	            mappingImportHelper.setFilePath(tempPath);

	            return uploadMappingFile(projectId, subjectId, mappingImportHelper);
	        }
	        else
	        {
	            status.setRequestSuccess(false);
	            status.setStatusMessage("Given Document is not exists");
	        }

	        return status;
	    }

	    @SneakyThrows
	    public final Mapping getMappingByNodeName(int nodeid, NodeType nodetype, String mapname, float version)
	    {

	        int mappingId = getMappingIdByVersion(nodeid, mapname, nodetype, version);
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspec.view", mappingManagerUtil.getUserDetails()))
	        {
	            return getMapping(mappingId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	        }
	    }

	    @SneakyThrows
	    public final ArrayList<Mapping> getMappingsForView(List<Integer> mappingIds, boolean includeGridDetails, boolean includeDocuments, Connection con, Boolean isTxnScoped, int mappingStartIndex, int mappingEndIndex)
	    {
	        List<Integer> tempMappingIds = new ArrayList<Integer>();
	        for (int mappingId : mappingIds)
	        {
	            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspec.view", mappingManagerUtil.getUserDetails()))
	            {
	                if ((!includeGridDetails || ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails()))
	                        && (!includeDocuments || ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId),AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", mappingManagerUtil.getUserDetails())))
	                {
	                    tempMappingIds.add(mappingId);
	                }
	                else
	                {
	                    throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
	                }
	            }
	   
	        }

	        if (tempMappingIds.isEmpty())
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	        }

	        return loadMappings(tempMappingIds, includeGridDetails, includeDocuments, con, isTxnScoped, mappingStartIndex, mappingEndIndex);

	    }

	    public final RequestStatus mergeMappingsByNodeNames(int srcNodeId, NodeType srcNodeType, String srcMapname, int tarNodeId, NodeType tarNodeType, String tarMapname, boolean createContext, String remarks)
	    {
	        int src_mappingid= 0 , tar_mappingid = 0;
	        RequestStatus status = new RequestStatus<Object>();
	        try{
	        	
	        	src_mappingid = getMappingIdByNode(srcNodeId, srcMapname, srcNodeType);
	        	tar_mappingid = getMappingIdByNode(tarNodeId, tarMapname, tarNodeType);

		        if(src_mappingid <= 0 || tar_mappingid <=0){
		        	status.setRequestSuccess(false);
		        	status.setStatusMessage("Given Id's/Names are Invalid");
		        	status.setStatusDescription("Given Id's/Names are Invalid");
		        	return status;
		        }

	        } catch(Exception e){
	        	logger.error("Exception Occured", e);
	        }
	        return mergeMappings(src_mappingid, tar_mappingid, createContext, remarks);
	    }

	    public final RequestStatus mergeMappings(int sourceMappingId, int targetMsppingId, boolean createContext, String remarks)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sourceMappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(targetMsppingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge", mappingManagerUtil.getUserDetails()))
	        {
	            return mergeMapping(sourceMappingId, targetMsppingId, createContext, remarks);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.merge");
	        }
	    }

	    public final RequestStatus moveMappings(int mappingId, int moveTargetId, NodeType  moveTargetType, boolean createContext, String remarks)
	    {
	        RequestStatus status = new RequestStatus<>();
	    switch(moveTargetType){
	    case MM_PROJECT:
	    	if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(moveTargetId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails()))
	    	{
	    		String userId = mappingManagerUtil.getUserDetails().getUserId();
	    		status = moveMapping(mappingId, moveTargetType, moveTargetId, createContext, remarks);
	    	}
	    	else
	    	{
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
	    	}
	    	break;
	    case MM_SUBJECT:
	    	if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(moveTargetId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails()))
	    	{
	    		String userId = mappingManagerUtil.getUserDetails().getUserId();
	    		status = moveMapping(mappingId, moveTargetType, moveTargetId, createContext, remarks);
	    	}
	    	else
	    	{
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
	    	}
	    	break;
	    	
	    }
	    return status;
	    }

	    public final RequestStatus moveMappingsByNodeName(int mapNodeId, NodeType mapNodeType, String mapName, int moveTargetId, NodeType moveTargetType, boolean createContext, String remarks)
	    {
	        
	    	int mappingId = 0;
	        try{
	            mappingId = getMappingIdByNode(mapNodeId, mapName, mapNodeType);
	        } catch(Exception e){
	        	logger.error("Exception Occured: ", e);
	        }
	        
	        return moveMappings(mappingId, moveTargetId, moveTargetType, createContext, remarks);
	    }

	    public final RequestStatus publishMapping(int mappingid, Date publishedDate, String remarks, String tagText)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingid), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.pubunpublish", mappingManagerUtil.getUserDetails()))
	        {
	            return publishMapping2(mappingid, publishedDate, remarks, tagText);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
	        }
	    }

	    public final RequestStatus publishMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, Date publishedDate, String remarks, String tagText)
	    {
	        int mappingId = 0;
	        try{
	        	mappingId = getMappingIdByNode(mapNodeId, mapname, mapNodeType);
	        } catch(Exception e){
	        	logger.error("Exception Occured: ", e);
	        }
	        
	        return publishMapping(mappingId, publishedDate, remarks, tagText);
	    }

	    public final RequestStatus unpublishMapping(int mappingId)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.pubunpublish", mappingManagerUtil.getUserDetails()))
	        {
	            String userId = mappingManagerUtil.getUserDetails().getUserId();
	            return unpublish(mappingId, userId);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
	        }
	    }

	    public final RequestStatus unpublishMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, float version)
	    {

	        Mapping mapping = null;
	        try{
	        	mapping = getMappingByNodeName(mapNodeId, mapNodeType, mapname, version);
	        }catch (Exception e) {
				logger.error("Exception Occured", e);
			}
	        if(mapping != null){
	        	return unpublishMapping(mapping.getMappingId());
	        } else
	        	return null;
	    }

	    public final RequestStatus lockMapping(int mappingId, boolean toLock)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.lock", mappingManagerUtil.getUserDetails()))
	        {
	            String userId = mappingManagerUtil.getUserDetails().getUserId();
	            return lockMapping(mappingId, toLock, userId);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.lock");
	        }
	    }

	    public final RequestStatus lockMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, boolean toLock)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        int mapping_Id = 0;
	        
	        try{
	        	mapping_Id = getMappingIdByNode(mapNodeId, mapname, mapNodeType);
	        	if(mapping_Id <= 0){
	        		status.setRequestSuccess(false);
		        	status.setStatusMessage("Specified NodeId or NodeType is invalid");
		        	return status;
	        	}
	        } catch(Exception e){
	        	logger.error("Exception Occured", e);
	        }
	        
	        return lockMapping(mapping_Id, toLock);
	    }

	    @SneakyThrows
	    public final List<MappingSpecificationRow> getMappingSpecificationRows(List<Integer> mapSequenceIds, int spreadsheetStartRow, int spreadsheetEndRow)
	    {
	        
	        List<MappingSpecificationRow> dataMappingDetails = new ArrayList<MappingSpecificationRow>();
	        HashMap<Integer, List<Integer>> projectIdsWithMapSequenceIds = getProjectIdsByMapSeqIds(mapSequenceIds);
	        for (Map.Entry<Integer, List<Integer>> valuePair : projectIdsWithMapSequenceIds.entrySet())
	        {
	            int projectId = valuePair.getKey();
	            List<MappingSpecificationRow> listMappingSpec = getMappingSpecificationRows(valuePair.getValue(), projectId, spreadsheetStartRow, spreadsheetEndRow);

	            // the permission of the first row checked for a mapping is reused for its other rows
	            HashMap<Integer, Boolean> mappingPermissionMap = new HashMap<Integer, Boolean>();
	            for (MappingSpecificationRow row : listMappingSpec)
	            {
	                int mappingId = row.getMappingId();
	                if (mappingPermissionMap.containsKey(mappingId))
	                {
	                    boolean isPermitted = mappingPermissionMap.get(mappingId);
	                    if (isPermitted)
	                    {
	                        dataMappingDetails.add(row);
	                    }
	                }
	                else
	                {
	                    boolean isPermitted = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(row.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID,
	                            "com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails());
	                    mappingPermissionMap.put(mappingId, isPermitted);
	                    if (isPermitted)
	                    {
	                        dataMappingDetails.add(row);
	                    }
	                }
	            }
	        }

	        if (dataMappingDetails.isEmpty())
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
	        }


	        return dataMappingDetails;
	    }

	    public final RequestStatus editMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows)
	    {
	        List<MappingSpecificationRow> validMappingSpecificationRows = new ArrayList<MappingSpecificationRow>();
	        Map<Integer, String> invalidMappingSpecificationRows = new HashMap<Integer, String>();
	        RequestStatus status = new RequestStatus<Object>();
	        
	        for (MappingSpecificationRow row : mappingSpecificationRows)
	        {
	            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(row.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit", mappingManagerUtil.getUserDetails()))
	            {
	                validMappingSpecificationRows.add(row);
	            }
	            else
	            {
	                invalidMappingSpecificationRows.put(row.getMappingSequenceId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
	            }
	        }

	        if (!validMappingSpecificationRows.isEmpty())
	        {
	            status = updateMappingSpecifications(validMappingSpecificationRows);
	        }

	        if (!invalidMappingSpecificationRows.isEmpty())
	        {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            if (status.getUserObject() != null)
	            {
	                map = (HashMap<String, Object>)status.getUserObject();
	            }

	            map.put("FAILED_IDS", invalidMappingSpecificationRows);
	            status.setUserObject(map);
	        }

	        return status;
	    }

	    public final RequestStatus deleteMappingsByNames(int parentNodeId, NodeType parentNodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        try{
		        String parentAMMObjectType = "-1";     
		        switch (parentNodeType)
		        {
		            case MM_PROJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
		                break;
		
		            case MM_SUBJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
		                break;
		        }
		        
		
		        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), parentAMMObjectType,
		                "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		        {
		            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
		        }
		
		
		        ArrayList<Mapping> list = new ArrayList<Mapping>();
		        ArrayList<Mapping> tempList = new ArrayList<Mapping>();
		        tempList = loadMappings(parentNodeId, parentNodeType, mapNames, versionMode, minorVersion, false, false);
		        
		        for (int i = 0; i < tempList.size(); i++)
		        {
		            list.add(tempList.get(i));
		        }
		       
		        status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
		    }catch(Exception e){
		    	
		    	logger.error("Exception Occured: ", e);
		    }
	        return status;
	    }

	    public final RequestStatus deleteMappingsByIds(List<Integer> mapIds, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        Map<Integer, String> invalidMappingSpecificationRows = new HashMap<Integer, String>();
	        ArrayList<Mapping> list = new ArrayList<Mapping>();
	        List<Integer> mappingIdList = new ArrayList<Integer>();
	        List<String> mapNames = new ArrayList<String>();
	        try{
	        	ArrayList<Mapping> tmplist = loadMappings(mapIds, false, false, null, false, 0,0);
		        if(tmplist.isEmpty()) 
		        	throw new Exception("Invalid mappingIds"); 	        
		        
		        for (Mapping data : tmplist)
				{
		           if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(data.getMappingId()), AMMObjectTypes.MM_MAPPING_ID,
		                       "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		           {  
		        	   int parentId = data.getProjectId();
		        	   NodeType nodeType = NodeType.MM_PROJECT;
		        	   if(data.getSubjectId() != -1){
		        		   parentId = data.getSubjectId();
		        		   nodeType = NodeType.MM_SUBJECT;
		        	   }
		        	   ArrayList<String> mapList = new ArrayList<String>();
		        	   mapList.add(data.getMappingName());
		        	   ArrayList<Mapping> tempList = loadMappings(parentId, nodeType, mapList, versionMode, minorVersion, false, false);
		        	   
		        	   for (Mapping map : tempList) {
		        		   if(data.getMappingName().equalsIgnoreCase(map.getMappingName()) && 
		        				   !mappingIdList.contains(map.getMappingId()) && 
		        				   !mapNames.contains(map.getProjectId() + ":" + map.getSubjectId() + ":" +
		        						   map.getMappingName() + ":" + map.getMappingStatus())){
		        			   mappingIdList.add(map.getMappingId());
		        			   mapNames.add(map.getProjectId() + ":" + map.getSubjectId() + ":" +
		        					   map.getMappingName() + ":" + map.getMappingStatus());
		        			   list.add(map); 
		        		   }
		        	   }
		        	
		           }
		           else
		           {
		               invalidMappingSpecificationRows.put(data.getMappingId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delete"));
		           }
				}
		    } catch(Exception e){
		    	logger.error("Exception Occured: ", e);
		    	status.setStatusMessage(e.getMessage());
		    }
	        status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
	        if (!invalidMappingSpecificationRows.isEmpty())
	        {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            if (status.getUserObject() != null)
	            {
	                map = (HashMap<String, Object>)status.getUserObject();
	            }

	            map.put("FAILED_IDS", invalidMappingSpecificationRows);
	            status.setUserObject(map);
	        }
	        return status;
	    }

	    public final RequestStatus deleteMappingByNodeName(int parentNodeId, NodeType parentNodeType, String mapname, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	    	RequestStatus status = new RequestStatus<Object>();
	        try{
		        String parentAMMObjectType = "-1";
		        
		        switch (parentNodeType)
		        {
		            case MM_PROJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
		                break;
		
		            case MM_SUBJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
		                break;
		        }
		
		        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), parentAMMObjectType,
		                "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		        {
		            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
		        }

	                
		   		 if(!"".equals(mapname)){
		   		 		ArrayList<String> mapList = new ArrayList<String>();
		   		 		ArrayList<Mapping> tempList = new ArrayList<Mapping>();
		   		 		mapList.add(mapname);
		   		 		tempList = loadMappings(parentNodeId, parentNodeType, mapList, versionMode, minorVersion, false, false);
		   		 		ArrayList<Mapping> list = new ArrayList<Mapping>();
		   		 		for (int i = 0; i < tempList.size(); i++)
				        {
				            list.add(tempList.get(i));
				        }
		   		 		status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
		   		 }else{
		   			status.addStatusMessage("Map Name cannot be empty");
		   		 }     
            }catch(Exception e){
            	logger.error("Exception Occured", e);
            }      
	        return status;
	    }


	/**
	 * Loads every mapping under the project or subject that matches the version mode, then deletes
	 * them as one batch. Requires the delete permission on the node.
	 */
	public final RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode,
			float version) {
		RequestStatus<Void> status = new RequestStatus<>();
		try {
			// Node types other than project and subject keep "-1" as the object type for the
			// permission check.
			String objectType = "-1";
			switch (nodeType) {
			case MM_PROJECT:
				objectType = AMMObjectTypes.MM_PROJECT_ID;
				break;
			case MM_SUBJECT:
				objectType = AMMObjectTypes.MM_SUBJECT_ID;
				break;
			default:
				break;

			}
			
			// The permission check comes before the nodeId check, so a caller without permission
			// gets the permission-denied status even for nodeId -1.
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectType,
					"com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails())) {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
			}
			ArrayList deleteableMaps = new ArrayList();
			if (nodeId == -1) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid NodeId");
				return status;
			}
			ArrayList maps = loadMappings(nodeId, nodeType, null, versionMode, version, false, false);
			for (int iCtr = 0; iCtr < maps.size(); iCtr++) {
				deleteableMaps.add((Mapping) maps.get(iCtr));
			}
			if (deleteableMaps.size() > 0) {
				status = deleteMappingsInternal(maps, versionMode,
						mappingManagerUtil.getUserDetails().getUserId());
				// The success message is set only when the delete succeeds. A failure keeps the
				// message from deleteMappingsInternal.
				if (status.isRequestSuccess())
					status.setStatusMessage("Maps Deleted Successfully");
			} else {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid NodeId or Invalid Version");
			}
		} catch (Exception e) {
			// After an exception, the caller gets the status as it stood at that point, and the
			// error is only logged.
			logger.error("Exception Occured", e);
		}
		return status;

	}

	/**
	 * Returns an empty list rather than null on an unknown mode, no rows, or failure.
	 */
	private ArrayList<Mapping> loadMappings(int nodeId, Node.NodeType nodeType, List<String> mappingNames,
											APIConstants.VersionMode versionMode, float version, boolean loadMappingPlainText,
			boolean loadMapSpecDocs) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Mapping> maps = new ArrayList();
		try {
			String mapNames = "";
			// the names are passed to the query as one comma-separated value
			if ((mappingNames != null) && (mappingNames.size() > 0)) {
				StringBuilder mapsb = new StringBuilder();
				mappingNames.forEach((name) -> {
					mapsb.append(',').append(name);
				});
				mapNames = mapsb.toString();
				mapNames = mapNames.substring(1);
			}
			conn = ADSConnectionPool.getConnection();
			// An unhandled version mode or node type leaves rs null, so the method returns an
			// empty list. deleteMappings then reports that case as an invalid node or version.
			switch (versionMode) {
			case ALL_VERSIONS:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjid");
						stmt.setString(1, nodeId + "");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubid");
						stmt.setString(1, nodeId + "");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			case CURRENT_VERSION:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatusbymapnames");
						stmt.setString(1, nodeId + "");
						// CURRENT_VERSION is expressed as a filter on status "Active", not on a
						// version number.
						stmt.setString(2, "Active");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatus");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatusbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatus");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			case SPECIFIC_VERSION:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversnbymapnames");
						stmt.setString(1, nodeId + "");
						// The float is bound as its Java string form, so 1.0f is sent as "1.0" and
						// 2.5f as "2.5". It must match the stored form exactly.
						stmt.setString(2, version + "");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversn");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversnbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversn");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			Map<Integer, Mapping> mapsIdMap = new HashMap();
			if (rs != null) {
				while (rs.next()) {
					Mapping map = null;
					int mapId = rs.getInt("MAP_ID");
					map = new Mapping();
					map.setActualDevelopLevelOfEffort(rs.getString("actual_develop_loe"));
					map.setActualETLEffort(rs.getFloat("actual_etl_effort"));
					map.setActualETLEffortUnits(rs.getString("actual_etl_effort_units"));
					map.setActualMappingEffort(rs.getFloat("actual_mapping_effort"));
					map.setActualMappingEffortUnits(rs.getString("actual_mapping_effort_units"));
					map.setActualNotes(rs.getString("actual_notes"));
					map.setChangedDescription(rs.getString("changed_description"));
					map.setMappingDescription(rs.getString("map_description"));
					map.setMappingId(rs.getInt("MAP_ID"));
					map.setMappingName(rs.getString("map_name"));
					map.setMappingSpecVersion(rs.getFloat("map_spec_version"));
					map.setMappingStatus(rs.getString("status"));
					map.setPlannedDevelopmentLevelOfEffort(rs.getString("plan_develop_loe"));
					map.setPlannedETLEffort(rs.getFloat("plan_etl_effort"));
					map.setPlannedETLEffortUnits(rs.getString("plan_etl_effort_units"));
					map.setPlannedNotes(rs.getString("plan_notes"));
					map.setPlannedMappingEffort(rs.getFloat("plan_mapping_effort"));
					map.setProjectId(rs.getInt("PROJECT_ID"));
					map.setSourceExtractDescription(rs.getString("source_extract_description"));
					map.setSourceExtractQuery(rs.getString("source_extract_query"));
					map.setSubjectId(rs.getInt("SUBJECT_ID"));
					map.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
					map.setTargetUpgateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
					map.setTestDisposition(rs.getString("test_disposition"));
					map.setTestingNotes(rs.getString("testing_notes"));
					map.setVersionLabel(rs.getString("versionlabel"));
					map.setJobXRef(rs.getString("JOB_XREF"));
					map.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					map.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
					map.setUserDefined1(rs.getString("USER_DEFINED1"));
					map.setUserDefined2(rs.getString("USER_DEFINED2"));
					map.setUserDefined3(rs.getString("USER_DEFINED3"));
					map.setUserDefined4(rs.getString("USER_DEFINED4"));
					map.setUserDefined5(rs.getString("USER_DEFINED5"));
					map.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
					map.setPublishNotes(rs.getString("PUBLISH_NOTES"));
					map.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					map.setMappingStateId(rs.getInt("STATE_ID"));
					map.setMappingStateName(rs.getString("STATENAME"));
					map.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					map.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					map.setAuditHistory(auditHistory);
					maps.add(map);
					// If a MAP_ID repeats, both rows stay in the returned list, while this map
					// keeps only the last one.
					mapsIdMap.put(Integer.valueOf(mapId), map);
				}
			}
			new ArrayList<>(mapsIdMap.keySet());
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappings : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return maps;
	}

	/**
	 * The add permission is checked against the mapping id before the document is stored.
	 */
	public final RequestStatus addMappingSpecDocument(int mappingId, Document doc) {
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.maptabs.mapspecdocs.add", mappingManagerUtil.getUserDetails())) {
			return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspecdocs.add");
		}
		return addMappingDocument(mappingId, doc);
	}

	/**
	 * If the name lookup throws, mappingId stays 0 and the call continues with 0. The permission
	 * check and the add then run for id 0.
	 */
	public final RequestStatus addMappingSpecDocumentByName(int nodeId, Node.NodeType nodeType, String mappingName,
			Document doc) {
		int mappingId = 0;
		try {
			mappingId = getMappingIdByNode(nodeId, mappingName, nodeType);
		} catch (Exception e) {
			logger.error("Exception Occured", e);
		}
		return addMappingSpecDocument(mappingId, doc);
	}

	/**
	 * The id, details, documents and resources sections each run only when their flag is set. They
	 * share one connection, and only projects the user may see are included.
	 */
	public List<Project> getProjects(boolean tabularDisplay, boolean includeNamesAndIds, boolean includeDetails,
			boolean includeDocuments, boolean includeResources, int currentPageNumber, int pageSize) {
		// lets the DaoException pass without a throws clause
		try {
			List<Project> projectsList = new ArrayList();
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			Map<Integer, Project> projectsMap = new HashMap();
			try {
				conn = ADSConnectionPool.getConnection();
				// tabularDisplay forces this names-and-ids query. If includeDetails is also set, a
				// project passing both permission checks appears twice in projectsList.
				// projectsMap then holds the detailed copy, and only that copy receives documents
				// and resources.
				if ((includeNamesAndIds) || (tabularDisplay)) {
					// Paging applies only when the page number is zero or more and the page size
					// is positive. Any other pair selects the unpaged query.
					if ((currentPageNumber >= 0) && (pageSize > 0)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedselectprojectnameandid");
						stmt.setInt(1, currentPageNumber);
						stmt.setInt(2, pageSize);
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojectnameandid");
					}
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid",
								mappingManagerUtil.getUserDetails())) {
							String projectName = rs.getString("PROJ_NAME");
							Project project = new Project();
							project.setProjectId(projectId);
							project.setProjectName(projectName);
							projectsList.add(project);
							projectsMap.put(Integer.valueOf(projectId), project);
						}
					}
					// Only the result set and statement are released here. The connection stays
					// open for the following queries and is released in the finally block.
					ADSConnectionPool.release(rs, stmt);
				}
				if (includeDetails) {
					if ((currentPageNumber >= 0) && (pageSize > 0)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedselectprojs");
						stmt.setInt(1, currentPageNumber);
						stmt.setInt(2, pageSize);
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojs");
					}
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view",
								mappingManagerUtil.getUserDetails())) {
							String projectName = rs.getString("PROJ_NAME");
							String projectDescription = rs.getString("PROJ_DESCR");
							String projectCostCenter = rs.getString("PROJ_COST_CENTER");
							String projectITSponsfFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
							String projectBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
							String projectOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
							Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
							String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
							Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
							String createdBy = rs.getString("CREATED_BY");
							Project project = new Project();
							project.setProjectId(projectId);
							project.setProjectName(projectName);
							project.setProjectDescription(projectDescription);
							project.setProjectCostCenter(projectCostCenter);
							project.setProjectITSponsorFullName(projectITSponsfFullName);
							project.setProjectBusinessSponsorFullName(projectBusSponsorFullName);
							project.setProjectOwnerFullName(projectOwnerFullName);
							if (StringUtils.isNotBlank(rs.getString("ETL_TOOL"))) {
								project.setProjectETL(Project.ProjectETL.getProjectETLTool(rs.getString("ETL_TOOL")));
							}
							AuditHistory auditHistory = new AuditHistory();

							// CREATED_DATETIME must be non-null for a permitted row. A null throws
							// here, and the catch below turns it into a DaoException.
							Date createdDate = new Date(createdTimestamp.getTime());

							// With no LAST_MODIFIED_DATE_TIME, both the modified date and the
							// modified-by user fall back to the creation values, so a never-edited
							// project shows its creator as last modifier.
							Date lastModifiedDate = new Date((lastModifiedTimestamp == null) ? createdTimestamp.getTime()
									: lastModifiedTimestamp.getTime());

							auditHistory.setCreatedDate(createdDate);
							auditHistory.setLastModifiedBy((lastModifiedTimestamp == null) ? createdBy : lastModifiedBy);
							auditHistory.setLastModifiedDate(lastModifiedDate);
							auditHistory.setCreatedBy(createdBy);
							project.setProjectAuditHistory(auditHistory);
							projectsList.add(project);
							projectsMap.put(Integer.valueOf(projectId), project);
						}
					}
					ADSConnectionPool.release(rs, stmt);
				}
				Set<Integer> projectIds = projectsMap.keySet();
				// Set.toString gives "[3, 7, 12]", so stripping the brackets leaves "3, 7, 12",
				// ready to splice into an SQL IN list. The text goes into the query itself rather
				// than a bind parameter.
				String projIdStr = projectIds.toString().replace("[", "").replace("]", "").trim();
				// The non-empty check keeps %PROJECTIDS% from being replaced with nothing, which
				// would leave an empty id list in the query.
				if ((includeDocuments) && (projectIds.size() > 0)) {
					String query = SqlQueryLoader.getQuery(
							"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojdocsordrbydocname");

					query = query.replaceAll("%PROJECTIDS%", projIdStr);
					stmt = conn.prepareStatement(query);
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view",
								mappingManagerUtil.getUserDetails())) {
							// Every PROJ_ID here comes from projIdStr, so the project is found in
							// the map. Document visibility is still checked per row with its own
							// permission.
							Project project = projectsMap.get(Integer.valueOf(projectId));
							ArrayList<Document> projectDocs = project.getProjectDocuments();
							if (projectDocs == null) {
								projectDocs = new ArrayList();
							}
							int projectDocId = rs.getInt("PROJ_DOC_ID");

							String projectDocName = rs.getString("PROJ_DOC_NAME");
							String projectDocType = rs.getString("PROJ_DOC_TYPE");
							String projectUsage = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
							String projectDocUrl = rs.getString("PROJECT_DOC_OBJECT");
							String status = rs.getString("DOCUMENT_STATUS");
							String owner = rs.getString("PROJ_DOC_OWNER");
							String approvalFlg = rs.getString("APPROVAL_REQD_FLAG");
							String approvedBy = rs.getString("APPROVED_BY");
							Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");
							AuditHistory auditHistory = new AuditHistory();
							auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
							auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
							auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
							auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
							Document projectDoc = new Document();
							projectDoc.setAuditHistory(auditHistory);
							projectDoc.setDocumentApprovedBy(approvedBy);
							projectDoc.setDocumentApprovedDate(approvedDate);
							projectDoc.setDocumentId(projectDocId);
							projectDoc.setDocumentName(projectDocName);
							projectDoc.setDocumentType(projectDocType);
							projectDoc.setDocumentIntendedPurpose(projectUsage);
							projectDoc.setDocumentObject(projectDocUrl);
							// Project documents are always reported with a relative path type,
							// whatever PROJECT_DOC_OBJECT holds.
							projectDoc.setFilePathType(APIConstants.FilePathType.RELATIVE);
							projectDoc.setDocumentStatus(status);
							projectDoc.setDocumentOwner(owner);
							// Boolean.parseBoolean is true only for "true" in any case. Flags
							// stored as "Y" or "1" come out false.
							projectDoc.setApprovalRequired(Boolean.parseBoolean(approvalFlg));
							projectDoc.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
							projectDocs.add(projectDoc);
							project.setProjectDocuments(projectDocs);
						}
					}
					ADSConnectionPool.release(rs, stmt);
				}
				if ((includeResources) && (projectIds.size() > 0)) {
					String query = SqlQueryLoader.getQuery(
							"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojresrcesbyprojids");

					query = query.replaceAll("%PROJECTIDS%", projIdStr);
					stmt = conn.prepareStatement(query);
					rs = stmt.executeQuery();
					// This one AuditHistory is reused for every resource row, so each row
					// overwrites the values of the previous one.
					AuditHistory auditHistory = new AuditHistory();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctusers.view",
								mappingManagerUtil.getUserDetails())) {
							Project project = projectsMap.get(Integer.valueOf(projectId));
							ArrayList<AssignedResource> assignResources = project.getProjectResources();
							if (assignResources == null) {
								assignResources = new ArrayList();
							}
							String assignedResource = rs.getString("ASSIGNED_ROLE");

							String assignedResourceRole = rs.getString("ASSIGNED_RESPONSIBILITIES");
							String resourceId = rs.getString("USER_ID");
							String roleId = rs.getString("ROLE_ID");
							auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
							auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
							auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
							auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

							AssignedResource resource = new AssignedResource();

							resource.setResourceId(resourceId);
							resource.setRoleId(roleId + "");
							resource.setAssignedRole(assignedResource);
							resource.setAssignedResponsibilites(assignedResourceRole);
							assignResources.add(resource);
							project.setProjectResources(assignResources);
						}
					}
				}
				// This runs only after the document and resource lookups, because those find
				// projects in projectsMap by id. Moving it earlier would break that lookup. Note
				// that the list and the map share the same Project objects, so ids in the map
				// become -1 too.
				if (tabularDisplay) {
					for (int i = 0; i < projectsList.size(); i++) {
						Project project = projectsList.get(i);
						project.setProjectId(-1);
					}
				}
			} catch (Exception e) {
				logger.error("Exception Occured during Getting the ProjectDetails in method getProjects ", e);
				// Any failure in the sections above, including a missing created timestamp,
				// reaches the caller as a DaoException carrying the original message.
				throw new DaoException(
						"Exception Occured during Getting the ProjectDetails in method getProjects " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, stmt, conn);
			}
			return projectsList;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	public final RequestStatus uploadMapping(int projectID, Node.NodeType nodeType, MappingImportHelper mappingImport) {
		RequestStatus statusObj = new RequestStatus<>();
		// Informatica, DataStage, SSIS 2008 and Mapping Manager XML imports share the XML upload
		// path. Only the legacy Excel import is gated by a permission check.
		switch (mappingImport.getImportFileType()) {
		case INFORMATICA:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case DATASTAGE:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case SSIS_2008:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case MAPPINGMANAGER_LEGACY_EXCEL:
			statusObj = PermissionChecker.isPermitted(this.mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadlegacymaps")
					? uploadLegacyMappings(projectID, nodeType, mappingImport)
					: mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
			break;
		case MAPPINGMANAGER_XML: {
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
		}
			break;
		default:
			// An unknown type returns at once, so neither the success message nor the cache
			// refresh applies.
			statusObj.setStatusMessage("Invalid Import Type");
			return statusObj;
		}
		// The cache is refreshed only after a successful upload. A refresh failure is logged and
		// the upload still reports success.
		if (statusObj.isRequestSuccess()) {
			statusObj.setStatusMessage("Mapping Upload Successful");
			try {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
			}
			catch(Exception exp) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", exp);
			}
		}

		return statusObj;
	}

	/**
	 * Parses the import JSON and delegates to mappingManagerUtil, not to uploadMapping above. Any
	 * parse or upload error is logged and the result is an empty object. A format of "xml" in any
	 * case yields XML; any other value, including null, yields JSON.
	 */
	public final String uploadMappingAs(int projectID, String mappingImport, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			MappingImportHelper mappingImportHelper = objectMapper
					.readValue(mappingImport, MappingImportHelper.class);
			RequestStatus mapStatus = mappingManagerUtil.uploadMapping(projectID, mappingImportHelper);
			String outputDoc = objectMapper.writeValueAsString(mapStatus);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	/**
	 * Same contract as the overload above, with the node type given by name.
	 */
	public final String uploadMappingAs(int nodeId, String nodeType, String mappingImport, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			MappingImportHelper mappingImportHelper = objectMapper
					.readValue(mappingImport, MappingImportHelper.class);
			RequestStatus mapStatus = mappingManagerUtil.uploadMapping(nodeId,Node.NodeType.getNodeType(nodeType),
					mappingImportHelper);
			String outputDoc = objectMapper.writeValueAsString(mapStatus);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	/**
	 * On any error the output is empty rather than an error status. The format rule is the same as
	 * for the upload methods.
	 */
	public final String deleteMappingSpecificationRowAs(String mapRow, String format) {
		ObjectMapper objectMapper=new ObjectMapper();
		JSONObject output = new JSONObject();
		try {
			MappingSpecificationRow mappingRow = objectMapper
					.readValue(mapRow, MappingSpecificationRow.class);
			RequestStatus statusObj = mappingManagerUtil.deleteMappingSpecificationRow(mappingRow);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	/**
	 * The body must be a JSON array of rows.
	 */
	public final String deleteMappingSpecificationRowsAs(String mapRows, String format) {
		ObjectMapper objectMapper=new ObjectMapper();
		JSONObject output = new JSONObject();
		try {
			List<MappingSpecificationRow> mappingRows = objectMapper.readValue(mapRows, objectMapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
			RequestStatus statusObj = mappingManagerUtil.deleteMappingSpecificationRows(mappingRows);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	public final String deleteMappingsAs(int nodeId, String nodeTypeStr, String mappingIds, String versionMode, float version, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			// The list is untyped, so elements keep Jackson's default types; [3,7] gives Integers.
			List list =objectMapper.readValue(mappingIds, new TypeReference<List>(){});
			RequestStatus deleteObj = mappingManagerUtil.deleteMappings(nodeId,Node.NodeType.getNodeType(nodeTypeStr),
					list, APIConstants.VersionMode.getVersionMode(versionMode), version);
			String outputDoc = objectMapper.writeValueAsString(deleteObj);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	public final String deleteMappingAs(int id, String versionMode, float version, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			RequestStatus deleteObj = mappingManagerUtil.deleteMapping(id, APIConstants.VersionMode.getVersionMode(versionMode), version);
			String outputDoc = objectMapper.writeValueAsString(deleteObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

	/**
	 * An SQL error is logged and reported as false, the same as no matching row.
	 */
	private static boolean isMapSpecIdExists(int mapSpecId) {
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		boolean isExists = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapseqidexist");
			preparedStatement.setInt(1, mapSpecId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isMapSpecIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isExists;

	}

	/**
	 * An SQL error is logged and reported as false, the same as no matching row.
	 */
	private static boolean isSubjectIdExists(int subId) {
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		boolean isExists = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.issubidexist");
			preparedStatement.setInt(1, subId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isSubjectIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isExists;

	}

	private static String getProjIdMapId(int mapSpecId) {
		String projIdMapId = "";
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid")
					.replace("(%OBJIDS%)", "(" + mapSpecId + ")");
			preparedStatement = connection.prepareStatement(query);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				// The result has the form "PROJ_ID:MAP_ID", e.g. "12:345". It stays empty when no
				// row matches or the query fails.
				projIdMapId = resultSet.getInt("PROJ_ID") + ":"
						+ resultSet.getInt("MAP_ID");
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in getProjIdMapId", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return projIdMapId;
	}

	/**
	 * True only when a row matches both ids. An SQL error also yields false.
	 */
	private static boolean isMapIdAndMapSpecIdExists(int mapId, int mapSpecId) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean isRecordExists = false;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidandmapseqidexist");
			preparedStatement.setInt(1, mapId);
			preparedStatement.setInt(2, mapSpecId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isRecordExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isMapIdAndMapSpecIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isRecordExists;
	}

	/**
	 * nodeId is used as the project id for both the permission check and the subject. nodeType
	 * holds the parent subject id, and 0 is stored as -1.
	 */
	public final RequestStatus createSubject(int nodeId, int nodeType, String subName, String subDescription) {

		RequestStatus status;
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", mappingManagerUtil.getUserDetails())) {
			Subject subject = new Subject();
			subject.setProjectId(nodeId);
			// a parent id of 0 means a top-level subject
			subject.setParentSubjectId(nodeType == 0 ? -1 : nodeType);
			subject.setSubjectName(subName);
			subject.setSubjectDescription(subDescription);
			status = addSubject(subject);
			return status;
		}
		status = mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
		return status;
	}

	public final String createSubjectAs(int nodeId, int nodeType, String subName, String subDescription, String format) {

		JSONObject output=new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			RequestStatus statusMes = createSubject(nodeId, nodeType, subName, subDescription);
			String outputDoc = objectMapper.writeValueAsString(statusMes);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			// Only the exception message is logged, and the output stays empty.
			logger.error("Exception Occured in method createSubjectAs : {}", exp.getMessage());
		}
		if("xml".equalsIgnoreCase(format))
		{
			return XmlConverter.jsonToXml(output.toString());
		}
		return output.toString();
	}

    /**
     * A null node type and any type other than project or mapping give the same failure message.
     */
    public final RequestStatus deleteDocument(Node.NodeType nodeType, int nodeId, String docName) {
        if (nodeType == null) {
            return new RequestStatus<>(false, "Invalid combination of NodeType,nodeId,documentName");
        }
        Mapping mapping;
        switch (nodeType) {
            case MM_PROJECT: {
                ProjectDocumentService projectDocumentService = new ProjectDocumentService();
                return projectDocumentService.deleteProjectDocument(nodeId,docName);
            }
            case MM_MAPPING: {
            	try {
                mapping = getMapping(nodeId);
            	}
            	catch(Exception exp)
            	{
            		// A failed lookup returns the exception message as the failure text.
            		return new RequestStatus<>(false, exp.getMessage());
            	}
                if (mapping == null || mapping.getMappingId() <= 0) {
                    return new RequestStatus<>(false, "Invalid node Id");
                }
                // A Passive status, compared case-insensitively, or a published mapping blocks
                // deletion. Project documents have no such check.
                if("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished())
                {
                	return new RequestStatus<>(false, "Failed to delete document as the given map id or node id is passive/publish");
                }
                MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
                return MappingService.deleteMappingDocument(nodeId,docName);
            }
            default:
                return new RequestStatus<>(false, "Invalid combination of NodeType,nodeId,documentName");
        }
    }

	/**
	 * Each id is published independently, so one failure does not stop the rest. The overall
	 * result is success when at least one id succeeded. The returned object is the one from the
	 * last publish call, with its flag, message and user object overwritten. An empty list returns
	 * a fresh status marked failed without a user object. A repeated id is published again and
	 * keeps only its last message.
	 */
	public final RequestStatus publishMappings(List<Integer> nodesId, Date effectiveDate, String effectiveDateformat, String publishComment) {
		RequestStatus status = new RequestStatus<>();
		HashMap<Integer, String> mapSuccessiveIds = new HashMap<Integer, String>();
		HashMap<Integer, String> mapFailedIds = new HashMap<Integer, String>();

		int nodeId = 0;
		for (int i = 0; i < nodesId.size(); i++) {
			nodeId = nodesId.get(i);
			status = publishMapping(nodeId,effectiveDate,effectiveDateformat, publishComment);
			if (status.isRequestSuccess()) {
				mapSuccessiveIds.put(nodeId, status.getStatusMessage());

			} else {
				mapFailedIds.put(nodeId, status.getStatusMessage());
			}

		}
		if (!mapSuccessiveIds.isEmpty() || !mapFailedIds.isEmpty()) {
			HashMap<String, Object> userObjectMap = new HashMap<String, Object>();
			userObjectMap.put("SUCCESS_IDS", mapSuccessiveIds);
			userObjectMap.put("FAILED_IDS", mapFailedIds);

			status.setUserObject(userObjectMap);
		}
		if (!mapSuccessiveIds.isEmpty()) {
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping(s) published successfully");
		} else {
			status.setRequestSuccess(false);
			status.setStatusMessage("Mapping(s) Published failed");
		}
		return status;

	}

	public final String publishMappingsAs(String nodeIds, Date effectiveDate, String effectiveDateformat, String publishComment, String format) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper objectMapper=new ObjectMapper();
			List list =objectMapper.readValue(nodeIds, new TypeReference<List>(){});
			// Delegates to mappingManagerUtil.publishMappings, not to this class's method.
			RequestStatus statusObj = mappingManagerUtil.publishMappings(list, effectiveDate, effectiveDateformat ,publishComment);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", exp);
			// Unlike the other wrappers, an error puts the exception message under "Output".
			ApplicationUtil.putInJSONObject(output, "Output", exp.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			// Only this wrapper encloses the XML in a root element.
			return "<root>"+xmlString+"</root>";
		}
		return output.toString();
	}

	/**
	 * Returns "" for a project id of 0 or less. A null or empty ETL tool falls back to
	 * "INFORMATICA_PSEUDOCODE".
	 */
	private static String getPseudoCodeType(int projectId) {
		String pctType = "";
		if (projectId > 0) {
			MappingService mappingService = new MappingService();
			String projectEtlTool = mappingService.getProjectEtlTool(projectId + "");
			if (projectEtlTool == null || "".equalsIgnoreCase(projectEtlTool)) {
				projectEtlTool = "INFORMATICA_PSEUDOCODE";
			}
			pctType = projectEtlTool;

		}
		return pctType;
	}

    private HashMap<Integer, List<Integer>> getProjectIdsByMapSeqIds(List<Integer> mapSeqIds) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		HashMap<Integer, List<Integer>> projectIdMapSeqIds = new HashMap<>();
		StringBuilder mapIds = new StringBuilder();
		String selectQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid");
		// Ids are split into chunks of at most 999, so no IN list exceeds 999 entries. Each chunk
		// after the first goes to a recursive call with at most 999 ids, which has a single chunk
		// and never recurses further. For example, 2500 ids give chunks of 999, 999 and 502: the
		// first is queried here and the other two by one recursive call each.
		List<List<Integer>> mapSequenceIdsPartition = Lists.partition(mapSeqIds, 999);
		int index = 0;
		// the first partition goes into this query, the remaining ones are resolved recursively
		for (List<Integer> id : mapSequenceIdsPartition) {
			if (index == 0) {
				mapIds.append(" (");
				mapIds.append(id.stream().map(String::valueOf).collect(Collectors.joining(",")));
				mapIds.append(')');
				index++;
			} else {
				HashMap<Integer, List<Integer>> tempProjectIdMapSeqIds = getProjectIdsByMapSeqIds(id);
				// When a project appears in several chunks, its id lists are concatenated rather
				// than replaced.
				tempProjectIdMapSeqIds.entrySet().stream().forEach(entry -> {
					if (!projectIdMapSeqIds.containsKey(entry.getKey())) {
						projectIdMapSeqIds.put(entry.getKey(), entry.getValue());
					} else {
						List<Integer> value = entry.getValue();
						projectIdMapSeqIds.get(entry.getKey()).addAll(value);
					}
				});
			}

		}
		// An empty id list yields no chunk, so an empty map is returned without opening a
		// connection or running a query.
		if (mapSequenceIdsPartition.isEmpty()) {
			return projectIdMapSeqIds;
		}
		// The placeholder is replaced with a list such as " (4,8,15)". The ids are Integers, so
		// only digits and commas reach the SQL text.
		String finalQuery = selectQuery.replace("(%OBJIDS%)", mapIds.toString());
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(finalQuery);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				int projectId = resultSet.getInt("PROJ_ID");
				// Rows are grouped by PROJ_ID. A list is created for a project not seen yet,
				// otherwise the existing list, possibly filled by recursive calls, is extended.
				List<Integer> mapeSeqIds = projectIdMapSeqIds.get(projectId);
				if (mapeSeqIds == null) {
					mapeSeqIds = new ArrayList<>();
				}
				mapeSeqIds.add(resultSet.getInt("MAP_SEQ_ID"));
				projectIdMapSeqIds.put(projectId, mapeSeqIds);

			}

		} catch (SQLException sqlExp) {
			// On an SQL error this chunk's rows are missing, but ids already merged from the other
			// chunks are still returned.
			logger.error("Exception Occured in getProjectIdsByMapSequnceIds", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return projectIdMapSeqIds;
	}

	/**
	 * Builds a JSON object keyed by old entity UID, each value holding the new table name, old
	 * table name and new UID. It is passed to updateEntityUidKeys only when at least one source or
	 * target UID changed. When connection is null, a pooled one is taken and released here. When a
	 * connection is passed, connectionReleased true leaves it open for the caller and false
	 * releases it in the finally block.
	 */
	private void updateEntityUidKeyValues(int mapSeqId, MappingSpecificationRow mappingSpecRow, Connection connection,
			boolean connectionReleased) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		MappingHelper mappingHelper = null;
		HashMap<String, String> oldMapEntities = new HashMap<String, String>();
		int mappingId = mappingSpecRow.getMappingId();
		mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			if (connection == null) {
				connectionReleased = false;
				connection = ADSConnectionPool.getConnection();
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getoldmappingdetails");
			preparedStatement.setInt(1, mapSeqId);
			resultSet = preparedStatement.executeQuery();

			// If the query returns several rows, only the last one read is kept.
			while (resultSet.next()) {
				oldMapEntities.put("oldSrcTabName", resultSet.getString("SRC_TABLE_NAME"));
				oldMapEntities.put("oldTgtTabName", resultSet.getString("TGT_TABLE_NAME"));
				oldMapEntities.put("oldSrcUID", resultSet.getString("SRC_ENTITY_UID"));
				oldMapEntities.put("oldTgtUID", resultSet.getString("TGT_ENTITY_UID"));
			}
			JSONObject keyTranslationObjectEntityUid = new JSONObject();
			JSONObject objectEntityUid = null;

			// getSourceEntityUID must not be null, since equals is called on it. Any failure here
			// or below is logged and swallowed, and nothing is updated.
			if (!mappingSpecRow.getSourceEntityUID().equals(oldMapEntities.get("oldSrcUID"))) {
				objectEntityUid = new JSONObject();
				// multi-line values hold one table per line, compared entry by entry
				if ((oldMapEntities.get("oldSrcTabName").contains("\n"))
						&& (mappingSpecRow.getSourceTableName().contains("\n"))) {
					String oldTableNameArr[] = oldMapEntities.get("oldSrcTabName").split("\n");
					String newTableNameArr[] = mappingSpecRow.getSourceTableName().split("\n");
					String oldEntityUidArr[] = oldMapEntities.get("oldSrcUID").split("\n");
					String newEntityUidArr[] = mappingSpecRow.getSourceEntityUID().split("\n");
					// The loop runs over the stored UID lines and reads the other three arrays at
					// the same position, so each needs at least as many lines. For example, stored
					// UIDs "A\nB" and new "A\nC" give one entry under key "B" with NewEntityUid
					// "C".
					for (int j = 0; j < oldEntityUidArr.length; j++) {
						if (!newEntityUidArr[j].equals(oldEntityUidArr[j])) {
							objectEntityUid = new JSONObject();
							objectEntityUid.put("NewTableName", newTableNameArr[j]);
							objectEntityUid.put("OldTableName", oldTableNameArr[j]);
							objectEntityUid.put("NewEntityUid", newEntityUidArr[j]);
							keyTranslationObjectEntityUid.put(oldEntityUidArr[j], objectEntityUid);
						}
					}
				} else {
					objectEntityUid.put("NewTableName", mappingSpecRow.getSourceTableName());
					objectEntityUid.put("OldTableName", oldMapEntities.get("oldSrcTabName"));
					objectEntityUid.put("NewEntityUid", mappingSpecRow.getSourceEntityUID());
					keyTranslationObjectEntityUid.put(oldMapEntities.get("oldSrcUID"), objectEntityUid);

				}
			}

			// Target UIDs follow the same rules as the source block above.
			if (!mappingSpecRow.getTargetEntityUID().equals(oldMapEntities.get("oldTgtUID"))) {
				objectEntityUid = new JSONObject();

				if ((oldMapEntities.get("oldTgtTabName").contains("\n"))
						&& (mappingSpecRow.getTargetTableName().contains("\n"))) {
					String oldTableNameArr[] = oldMapEntities.get("oldTgtTabName").split("\n");
					String newTableNameArr[] = mappingSpecRow.getTargetTableName().split("\n");
					String oldEntityUidArr[] = oldMapEntities.get("oldTgtUID").split("\n");
					String newEntityUidArr[] = mappingSpecRow.getTargetEntityUID().split("\n");
					for (int j = 0; j < oldEntityUidArr.length; j++) {
						if (!newEntityUidArr[j].equals(oldEntityUidArr[j])) {
							objectEntityUid = new JSONObject();
							objectEntityUid.put("NewTableName", newTableNameArr[j]);
							objectEntityUid.put("OldTableName", oldTableNameArr[j]);
							objectEntityUid.put("NewEntityUid", newEntityUidArr[j]);
							keyTranslationObjectEntityUid.put(oldEntityUidArr[j], objectEntityUid);
						}
					}
				} else {
					objectEntityUid.put("NewTableName", mappingSpecRow.getTargetTableName());
					objectEntityUid.put("OldTableName", oldMapEntities.get("oldTgtTabName"));
					objectEntityUid.put("NewEntityUid", mappingSpecRow.getTargetEntityUID());
					keyTranslationObjectEntityUid.put(oldMapEntities.get("oldTgtUID"), objectEntityUid);
				}
			}
			// An empty object means no UID differed, so the update call is skipped. Keys are old
			// UIDs, so a target entry with the same old UID as a source entry replaces it.
			if (!"{}".equals(keyTranslationObjectEntityUid.toString())) {
				mappingHelper.runWithConnection(String.valueOf(mappingId), String.valueOf(keyTranslationObjectEntityUid),connection,connectionReleased);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method  updateKeyValuesEntityUID {}", e.getMessage());
		} finally {
			// The statement and result set are always released, the connection only when
			// connectionReleased is false at this point.
			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!connectionReleased) {
				ADSConnectionPool.release(connection);
			}

		}
	}


	/**
	 * Creates the given mappings in one batch and, depending on the fill
	 * options, adds their specifications, documents and extended properties.
	 * Mappings that fail validation are reported under "FAILED_IDS" in the
	 * user object of the returned status.
	 *
	 * @param mappingList
	 *            the mappings to create
	 * @param fillOptions
	 *            the MMFillOptions flags
	 * @return the request status
	 */
	public final RequestStatus createMapping4(final List<Mapping> mappingList,
			final int fillOptions) {
		RequestStatus requestStatus = new RequestStatus<>();
		RequestStatus speRequestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement psmt = null;
		List<Mapping> finalInsertList = new ArrayList<>();
		List<String> mapList = new ArrayList<>();
		List<String> failedList = new ArrayList<>();
		List<Integer> recInserted = new ArrayList<>();
		int totalRecords = 0;
		int recCount = 0;
		// The name may contain only letters, combining marks, digits, underscore, space and the
		// characters # . @ [ ] ! % ; = ^ { } -, with at least one character.
		String regEx = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";

		boolean fillSpecification = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt());

		boolean fillExProperties = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_EXTENDED_PROPERTIES.toInt());

		boolean fillDocuments = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());

		try {

			// permission check

			List<Integer> projIdList = mappingList.stream()
					.map(Mapping::getProjectId).distinct()
					.collect(Collectors.toList());
			List<Project> projectList = this.getPermittedProjects(projIdList,
					null, false, 0, 0);

			List<Mapping> allowedMappingList = mappingList
					.stream()
					.filter(mapping -> projectList
							.stream()
							.anyMatch(
									project -> {
										// A mapping passes if its project id is among the
										// permitted projects (subject 0, -1 or above 0), or if its
										// project id is 0 and its subject id is above 0. For
										// example, project 5 with subject -3 passes neither test,
										// even when project 5 is permitted.
										if (((mapping.getProjectId() == project
												.getProjectId()) && (mapping
												.getSubjectId() == 0 || mapping
												.getSubjectId() == -1))
												|| ((mapping.getProjectId() == project
														.getProjectId()) && mapping
														.getSubjectId() > 0)
												|| ((mapping.getProjectId() == 0) && mapping
														.getSubjectId() > 0)) {
											return true;
										} else {
											return false;
										}
									}))
					.collect(Collectors.toList());

			// This is the exact complement of the filter above, so each input mapping lands in
			// exactly one of the two lists.
			List<Mapping> notAllowedProjectList = mappingList
					.stream()
					.filter(mapping -> projectList
							.stream()
							.noneMatch(
									project -> {
										if (((mapping.getProjectId() == project
												.getProjectId()) && (mapping
												.getSubjectId() == 0 || mapping
												.getSubjectId() == -1))
												|| ((mapping.getProjectId() == project
														.getProjectId()) && mapping
														.getSubjectId() > 0)
												|| ((mapping.getProjectId() == 0) && mapping
														.getSubjectId() > 0)) {
											return true;
										} else {
											return false;
										}
									}))
					.collect(Collectors.toList());

			// Failure entries use the form "projectId:subjectId:name message", and later checks
			// add entries in the same form.
			notAllowedProjectList.forEach(mapping -> failedList.add(mapping
					.getProjectId()
					+ ":"
					+ mapping.getSubjectId()
					+ ":"
					+ mapping.getMappingName() + " " + "Invalid project id"));

			// This rewrites subject ids of 0 or below to -1 on the caller's Mapping objects
			// themselves, so the subject checks, the duplicate keys and the insert all see -1.
			allowedMappingList.stream().map(mapping -> {
				if (mapping.getSubjectId() <= 0) {
					mapping.setSubjectId(-1);
					return mapping;
				} else {
					return mapping;
				}
			}).collect(Collectors.toList());

			// When no mapping names a subject above 0, every mapping that passed the project check
			// goes on unchanged.
			List<Mapping> allowedSubjectList = allowedMappingList;
			List<Mapping> notAllowedSubjectList;

			List<Integer> subjIdList = new ArrayList<>();
			allowedMappingList.stream().forEach(mapping -> {
				if (mapping.getSubjectId() > 0) {
					subjIdList.add(mapping.getSubjectId());
				}
			});

			if (!subjIdList.isEmpty()) {
				List<Subject> subjectList = getPermittedSubjects(subjIdList,
						null, false, 0, 0);
				allowedSubjectList = allowedMappingList
						.stream()
						.filter(mapping -> subjectList
								.stream()
								.anyMatch(
										subject -> {
											// A mapping is kept if its subject is permitted and
											// belongs to the same project, or if it has a project
											// id above 0 and no subject (-1).
											if ((mapping.getSubjectId() == subject
													.getSubjectId() && mapping
													.getProjectId() == subject
													.getProjectId())
													|| (mapping.getProjectId() > 0 && mapping
															.getSubjectId() == -1)) {
												return true;
											} else {
												return false;
											}
										})).collect(Collectors.toList());
				notAllowedSubjectList = mappingList
						.stream()
						.filter(mapping -> allowedMappingList
								.stream()
								.noneMatch(
										subject -> {
											if ((mapping.getSubjectId() == subject
													.getSubjectId() && mapping
													.getProjectId() == subject
													.getProjectId())
													|| (mapping.getProjectId() > 0 && mapping
															.getSubjectId() == -1)) {
												return true;
											} else {
												return false;
											}
										}))
						.collect(Collectors.toList());

				// Subject failures use the same "projectId:subjectId:name" form as project
				// failures.
				notAllowedSubjectList.forEach(mapping -> failedList
						.add(mapping.getProjectId() + ":" + mapping.getSubjectId()
								+ ":" + mapping.getMappingName() + " "
								+ "Invalid subject id"));
			}

			if (!allowedSubjectList.isEmpty()) {

				// checking the maps names

				List<Mapping> allowedMappings = allowedSubjectList;

				List<Integer> allowedSubjList = allowedMappings.stream()
						.map(Mapping::getSubjectId)
						.collect(Collectors.toList());

				List<String> allowedmappingNameList = allowedMappings.stream()
						.map(Mapping::getMappingName)
						.collect(Collectors.toList());

				List<Mapping> dbMapList = getMappings(projIdList,
						allowedSubjList, allowedmappingNameList);

				Timestamp currentTimestamp = CommonDao.getDateTime();
				con = ADSConnectionPool.getConnection();
				psmt = SqlQueryLoader
						.prepareStatementWithKeys(con,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping", new String[] { "map_id" });

				for (Mapping map : allowedMappings) {

					String mapName = ((map.getMappingName()) != null) ? map
							.getMappingName().trim() : map.getMappingName();
					String mapDesc = map.getMappingDescription().trim();
					int projId = map.getProjectId();
					int subjId = map.getSubjectId();

					// The checks run in this order and only the first failing one is reported, so
					// each rejected mapping gets one entry. A null name is caught here by isBlank.
					if (projId <= 0 || StringUtils.isBlank(mapName)) {
						failedList.add(projId + ":" + subjId + ":" + mapName
								+ " " + "Project id, Mapping name are mandatory");
						continue;

					} else if (!mapName.matches(regEx)) {

						failedList.add(projId
								+ ":"
								+ subjId
								+ ":"
								+ mapName
								+ " "
								+ LanguageUtil
										.getLangProperty(
												"English_en_US",
												"com.ads.mm.stb.alert.mapnamenospeclchars"));

						continue;
					} else if (mapName.length() > 250) {

						// The length limits apply to the trimmed name and description.
						failedList.add(projId + ":" + subjId
								+ ":" + mapName + " "
								+ "Map name will not allow more than 250 Characters");

						continue;
					} else if (mapDesc.length() > 4000) {

						failedList
								.add(projId
										+ ":"
										+ subjId
										+ ":"
										+ mapName
										+ " "
										+ "Map Description will not allow more than 4000 Characters");

						continue;

					} else if (!ApplicationUtil.isRoleOrUserPermitted(String
							.valueOf(map.getProjectId()),
							AMMObjectTypes.MM_PROJECT_ID,
							"com.ads.mm.permission.mm.mappings.add",
							mappingManagerUtil.getUserDetails())) {
						failedList
								.add(projId + ":"
										+ subjId
										+ ":"
										+ mapName
										+ " "
										+ mappingManagerUtil
												.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.add"));
						continue;
					} else {
						// the name must not exist yet in the same project and
						// subject, neither in the database nor in the given list

						boolean mapExists = dbMapList
								.stream()
								.anyMatch(
										mapping -> {
											if ((mapping.getProjectId() == map
													.getProjectId() && mapping
													.getSubjectId() == map
													.getSubjectId())
													&& (mapping
															.getMappingName()
															.equalsIgnoreCase(map
																	.getMappingName()))) {
												return true;
											} else {
												return false;
											}
										});

						if (mapExists) {

							failedList
									.add(projId
											+ ":"
											+ subjId
											+ ":"
											+ mapName
											+ " "
											+ "Project id does not exists or "
											+ "map name already exists in the current project");

							continue;

						} else if (mapList.contains(projId + ":" + subjId + ":"
								+ mapName.toLowerCase())) {

							failedList
									.add(projId
											+ ":"
											+ subjId
											+ ":"
											+ mapName
											+ " "
											+ "Duplicate map found in the given objects");

							continue;
						} else {

							finalInsertList.add(map);
							mapList.add(projId + ":" + subjId + ":"
									+ mapName.toLowerCase());
						}

					} // else end

					// The parameter positions must match the statement loaded under the addmapping
					// key. Note that user-defined fields 6 to 45 fill positions 31 to 70, and
					// fields 1 to 5 follow at 71 to 75.
					psmt.setString(1, mapName);
					// An unparseable spec version falls back to 1.0.
					psmt.setFloat(
							2,
							ApplicationUtil.parseFloat(map
									.getMappingSpecVersion(), 1.0f));
					psmt.setString(3, map.getMappingDescription());
					psmt.setInt(4, projId);
					psmt.setString(5, map.getSourceExtractQuery());
					psmt.setString(6, map.getSourceExtractDescription());
					psmt.setString(7, map.getTargetUpdateStrategy());
					psmt.setString(8, map.getTargetUpgateStrategyNotes());
					psmt.setString(9, map.getTestDisposition());
					psmt.setString(10, map.getTestingNotes());
					psmt.setString(11, mappingManagerUtil.getUserDetails()
							.getUserId());
					// One timestamp is shared by the created and modified columns of every row in
					// the batch.
					psmt.setTimestamp(12, currentTimestamp);
					psmt.setString(13, mappingManagerUtil.getUserDetails()
							.getUserId());
					psmt.setTimestamp(14, currentTimestamp);

					// A null or empty status is stored as "Active".
					if (map.getMappingStatus() == null
							|| "".equals(map.getMappingStatus()))
						psmt.setString(15, "Active");
					else
						psmt.setString(15, map.getMappingStatus());

					psmt.setString(16, map.getVersionLabel());
					psmt.setString(17, map.getChangedDescription());
					psmt.setFloat(18, map.getPlannedMappingEffort());
					psmt.setString(19, map.getPlannedMappingEffortUnits());
					psmt.setFloat(20, map.getPlannedETLEffort());
					psmt.setString(21, map.getPlannedETLEffortUnits());
					psmt.setFloat(22, map.getActualMappingEffort());
					psmt.setString(23, map.getActualMappingEffortUnits());
					psmt.setFloat(24, map.getActualETLEffort());
					psmt.setString(25, map.getActualETLEffortUnits());
					psmt.setString(26, map.getPlannedNotes());
					psmt.setString(27, map.getActualNotes());
					psmt.setString(28, map.getJobXRef());
					psmt.setString(29, map.isUpdateSourceMetadata() ? "Y"
							: "N");
					psmt.setString(30, map.isUpdateTargetMetadata() ? "Y"
							: "N");
					psmt.setString(31, map.getUserDefined6());
					psmt.setString(32, map.getUserDefined7());
					psmt.setString(33, map.getUserDefined8());
					psmt.setString(34, map.getUserDefined9());
					psmt.setString(35, map.getUserDefined10());
					psmt.setString(36, map.getUserDefined11());
					psmt.setString(37, map.getUserDefined12());
					psmt.setString(38, map.getUserDefined13());
					psmt.setString(39, map.getUserDefined14());
					psmt.setString(40, map.getUserDefined15());
					psmt.setString(41, map.getUserDefined16());
					psmt.setString(42, map.getUserDefined17());
					psmt.setString(43, map.getUserDefined18());
					psmt.setString(44, map.getUserDefined19());
					psmt.setString(45, map.getUserDefined20());
					psmt.setString(46, map.getUserDefined21());
					psmt.setString(47, map.getUserDefined22());
					psmt.setString(48, map.getUserDefined23());
					psmt.setString(49, map.getUserDefined24());
					psmt.setString(50, map.getUserDefined25());
					psmt.setString(51, map.getUserDefined26());
					psmt.setString(52, map.getUserDefined27());
					psmt.setString(53, map.getUserDefined28());
					psmt.setString(54, map.getUserDefined29());
					psmt.setString(55, map.getUserDefined30());
					psmt.setString(56, map.getUserDefined31());
					psmt.setString(57, map.getUserDefined32());
					psmt.setString(58, map.getUserDefined33());
					psmt.setString(59, map.getUserDefined34());
					psmt.setString(60, map.getUserDefined35());
					psmt.setString(61, map.getUserDefined36());
					psmt.setString(62, map.getUserDefined37());
					psmt.setString(63, map.getUserDefined38());
					psmt.setString(64, map.getUserDefined39());
					psmt.setString(65, map.getUserDefined40());
					psmt.setString(66, map.getUserDefined41());
					psmt.setString(67, map.getUserDefined42());
					psmt.setString(68, map.getUserDefined43());
					psmt.setString(69, map.getUserDefined44());
					psmt.setString(70, map.getUserDefined45());
					psmt.setString(71, map.getUserDefined1());
					psmt.setString(72, map.getUserDefined2());
					psmt.setString(73, map.getUserDefined3());
					psmt.setString(74, map.getUserDefined4());
					psmt.setString(75, map.getUserDefined5());
					psmt.setInt(76, map.getSubjectId());

					// State and sub-state ids of 0 or -1 mean no state and are stored as NULL.
					if (map.getMappingStateId() == -1
							|| map.getMappingStateId() == 0)
						psmt.setNull(77, java.sql.Types.NULL);
					else
						psmt.setInt(77, map.getMappingStateId());

					if (map.getMappingSubStateId() == -1
							|| map.getMappingSubStateId() == 0)
						psmt.setNull(78, java.sql.Types.NULL);
					else
						psmt.setInt(78, map.getMappingSubStateId());

					psmt.addBatch();
					// Parameters are cleared so that no value from this row carries over to the
					// next one.
					psmt.clearParameters();

				}// for end

				// The batch runs only when at least one mapping passed validation. Otherwise no
				// statement is executed.
				if (!finalInsertList.isEmpty()) {

					int[] recordsArray = psmt.executeBatch();
					int returnedCount = psmt.getUpdateCount();
					// A non-negative update count from the driver is used as is. Otherwise the
					// per-row counts of the batch are summed, for example 1+1+1 gives 3.
					recCount = (returnedCount >= 0) ? returnedCount : IntStream
							.of(recordsArray).sum();
					// the new mappings' ids, in the order they were added to the batch
					try (ResultSet keys = psmt.getGeneratedKeys()) {
						for (Mapping inserted : finalInsertList) {
							if (keys.next()) {
								inserted.setMappingId(keys.getInt(1));
							}
						}
					}

					ADSConnectionPool.release(psmt);

					// Assignments, triggers, audit events and the success flag follow only when
					// the batch reports at least one row.
					if (recCount > 0) {

						// assignments for the new mappings
						List<AssignmentRecord> assignments = buildMappingAssignments(finalInsertList);

						// trigger
						recInserted = finalInsertList.stream()
								.map(Mapping::getMappingId)
								.collect(Collectors.toList());

						// Triggers receive the ids read from the Mapping objects after the insert.
						WorkflowTrigger.fireTriggers(recInserted, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, mappingManagerUtil.getUserDetails().getUserId());

						// auditing
						EventsManager eventManager = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.eventType = EventUtil.EventType.CREATE;
						eventFilter.nodeType = Node.NodeType.MM_MAPPING;
						eventFilter.nodes = (ArrayList) finalInsertList;
						eventFilter.name = mappingManagerUtil.getUserDetails()
								.getUserId();
						
						eventManager.handleRequest(eventFilter);
						
						totalRecords = recCount;
						// Assignments are written after the audit event has been handled.
						MappingDao.insertMapAssignments(assignments);
						requestStatus.setRequestSuccess(true);
					}

				}

			} // if- top-level-end
		}// try end
		catch (Exception e) {
			logger.error(
					"Exception occured in method : createMapping(s)",
					e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;

		} finally {
			// This runs on both the success path and the exception path.
			ADSConnectionPool.releaseQuickConnection(psmt, con);
		}

		// The steps below run after the connection has been released, so they are not part of the
		// batch insert.
		if (!finalInsertList.isEmpty()) {

			// insert specs
			if (fillSpecification && recCount > 0) {
				// The status is replaced by the result of the specification insert. Its success
				// flag then decides the message set further down.
				requestStatus = insertMappingSpecBatch(finalInsertList, recInserted);
			}

			if (fillDocuments) {

				// Documents are keyed by mapping id, and mappings with a null or empty document
				// list are left out.
				HashMap documentMap = new HashMap<>();

				finalInsertList.stream().forEach(map -> {
					if (map.getMappingDocuments() != null
							&& !map.getMappingDocuments().isEmpty()) {
						documentMap.put(map.getMappingId(),
								map.getMappingDocuments());
					}
				});

				// Add Mapping Documents
				DocumentService documents = new DocumentService(
						new DocumentUtil(mappingManagerUtil.getAccessToken()));
				speRequestStatus = documents.addDocumentsToMappings(documentMap);
			}

			if (fillExProperties) {

				KeyValueManager kvManager = new KeyValueManager(
						mappingManagerUtil.getUserDetails());

				CodesetService code = new CodesetService(new CodesetManagerUtil(
						mappingManagerUtil.getAccessToken()));

				for (Mapping map : finalInsertList) {

					if (!map.getExtendedProperties().isEmpty()) {

						// validating the extended properties before saving
						Map validatedValueMap = code
								.validateKeyValues(map.getExtendedProperties());

						List<KeyValue> finalKeyValueList = (List<KeyValue>) validatedValueMap
								.get("SUCCESS_IDS");

						List<String> invalidExList = (List<String>) validatedValueMap
								.get("INVALID_IDS");

						if (!invalidExList.isEmpty()) {
							String invalid = invalidExList.stream().collect(
									Collectors.joining(","));
							// Extended property failures use the form "mappingId -- key1,key2"
							// instead of the "projectId:subjectId:name" form.
							failedList.add(map.getMappingId() + " -- " + invalid);
						}

						if (!finalKeyValueList.isEmpty()) {

							// Each key value is given its own values as sub-values and its UI type
							// as its type before it is saved.
							finalKeyValueList.stream().forEach(element -> {
								element.setSubKeyValues(element.getKeyValues());
								element.setType(element.getUIType().toString());
							});

							KeyValue kv = new KeyValue();
							// The parent type is "-1", and both the parent id and the object id
							// are the new mapping's id.
							kv.setParentObjectTypeId("-1");
							kv.setParentObjectId(String.valueOf(map
									.getMappingId()));
							kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							kv.setObjectId(String.valueOf(map.getMappingId()));
							kvManager.insertOrUpdateKeyValuesDefault(kv,
									finalKeyValueList);
						}
					}
				}
			}
		}

		// totalRecords is set only when the batch reported rows, so "Create failed!" covers both
		// zero valid mappings and a zero count.
		if (totalRecords == 0) {
			requestStatus.setStatusMessage("Create failed!");
		} else {
			requestStatus.setStatusMessage("Mapping(s) created successfully");

			if (requestStatus.isRequestSuccess() == false) {
				requestStatus
						.setStatusMessage("Mapping(s) created successfully and "
								+ "Failed to add specification(s)");
			}
		}

		// FAILED_IDS is attached whenever documents were requested, even when the list is empty.
		// Entries from the document status are merged in afterwards, and an entry with the same
		// key would replace FAILED_IDS.
		if (fillDocuments || !failedList.isEmpty()) {

			Map<String, Object> tempMap = new HashMap<>();
			tempMap.put("FAILED_IDS", failedList);

			if (speRequestStatus.getUserObject() != null) {
				HashMap<String, List<Object>> temp = (HashMap<String, List<Object>>) speRequestStatus
						.getUserObject();
				tempMap.putAll(temp);
			}
			requestStatus.setUserObject(tempMap);
		}

		return requestStatus;
	}


	/*
	 * Parses the mappings from the request body, creates them and returns the
	 * request status as JSON, or as XML when the output format is "xml".
	 */
	public final String createMappings(final String requestBody, final boolean setIfUpsert, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			// The flag is passed on as 1 for true and 0 for false.
			int setIfUpsertValue=0;
			if(setIfUpsert)
			{
				setIfUpsertValue=1;
			}
			ObjectMapper objMapper = new ObjectMapper();
			TypeFactory typeFactory = objMapper.getTypeFactory();
			List<Mapping> mappingList = objMapper.readValue(requestBody,typeFactory.constructCollectionType(List.class, Mapping.class));
			RequestStatus statusObj = createMapping4(mappingList, setIfUpsertValue);
			String resultSubject = objMapper.writeValueAsString(statusObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			// On any failure, including unparsable JSON, the result has no "Output" key and is
			// just an empty object.
			logger.error("Exception Occured in method createMappings : {}" , e.getMessage());
		}

		// Only "xml", in any case, switches the format; any other value, including null, returns
		// JSON.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}

	/*
	 * Overload taking the mode as an int instead of a boolean flag.
	 */
	public final String createMappings(final String requestBody, final int upsertMode, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			// The int is passed through unchanged, so values other than 0 and 1 also reach
			// createMapping4.
			int manualProfileMode = upsertMode;
			ObjectMapper objMapper = new ObjectMapper();
			RequestStatus statusObj = createMapping4(objMapper.readValue(requestBody,
					objMapper.getTypeFactory().constructCollectionType(List.class,	Mapping.class)), manualProfileMode);
			String resultSubject = objMapper.writeValueAsString(statusObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method createMappings : {}" , e.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.toXml(output.toString());
		} else {
			return output.toString();
		}
	}

	/*
	 * Inserts the specification rows of all given mappings in batches, then raises an
	 * update event for the mappings of the given projects and triggers a lineage sync.
	 * Rows whose source and target system names are both "-1000" are skipped.
	 * @param arrayOfmapping list of mapping object which will contain the mapping details.
	 * @return request status, indication whether the function worked or not.
	 */
    private RequestStatus insertMappingSpecBatch(List<Mapping> arrayOfmapping, List<Integer> projectIds) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection cn = null;
        PreparedStatement ps = null;
        // Counts rows added since the last flush: -1 means nothing pending, and it becomes 0 when
        // the next row is read. A flush happens after 10000 adds, so 25000 rows go out as 10000,
        // 10000 and a final 5000.
        int i=-1;
        try {
            // CreatedBy and ModifiedBy both receive the current user id.
            String userId = mappingManagerUtil.getUserDetails().getUserId();
            String userName = mappingManagerUtil.getUserDetails().getUserId();
            Timestamp currentTimeStamp = CommonDao.getDateTime();
            cn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(cn, "com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification");
            for (Mapping mapping : arrayOfmapping) {
                ArrayList<MappingSpecificationRow> mappingSpecification=mapping.getMappingSpecifications();
                for (MappingSpecificationRow mapSpec : mappingSpecification) {
                    if(i<0)
                        i=0;
                    float rowOrder = mapSpec.getRowOrder();
                    // A negative row order is stored as 0.
                    if(rowOrder<0)
                        rowOrder=0;

                    // Parameter positions must follow the column order of the loaded insert
                    // statement. Adding or moving a column means renumbering every index after it.
                    ps.setInt(1, mapping.getProjectId());
                    ps.setInt(2, mapping.getMappingId());
                    ps.setString(3, mapSpec.getExtendedBusinessRule());//ExtendedBusinessRules
                    ps.setInt(4, -1); //MappingSpecName

                    ps.setString(5, mapSpec.getSourceSystemName());// SourceSystemName
                    ps.setString(6, mapSpec.getSourceSystemEnvironmentName());// EnvironmentName
                    ps.setString(7, mapSpec.getSourceTableName());// SourceTableName
                    ps.setString(8, mapSpec.getSourceColumnName());// SourceColumn
                    ps.setString(9, mapSpec.getSourceColumnDatatype());// SourceColumnDatatype
                    ps.setString(10, mapSpec.getSourceColumnLength() + "");// SourceColumnLength
                    ps.setString(11, mapSpec.getSourceColumnPrecision() + "");// SourceColumnPrecision
                    ps.setString(12, mapSpec.getSourceColumnScale() + "");// SourceColumnScale
                    ps.setString(13, mapSpec.getSourceColumnDBDefaultValue() + "");// SourceColumnDefaultValue
                    ps.setString(14, mapSpec.getSourceColumnDefinition());// SourceColumnDefinition
                    ps.setString(15, mapSpec.isSourceColumnIdentityFlag() ? "Y" : "N");// SourceColumnAutoIncrementFlag
                    ps.setString(16, mapSpec.isSourceColumnNullableFlag() ? "Y" : "N" );// SourceColumnNullableFlag
                    ps.setString(17, mapSpec.getSourcePercentNullValue());// SourceColumnPercentNullValue
                    ps.setString(18, mapSpec.isSourceNaturalKeyFlag() ? "Y" : "N");// SourceColumnNaturalKey

                    ps.setString(19, mapSpec.getSourceMinimumValue() + "");//SourceMinimumValue
                    ps.setString(20, mapSpec.getSourceMaximumValue() + "");// SourceMaximumValue

                    ps.setInt(21, -1); //NamingMappingSpecName
                    ps.setString(22, mapSpec.getTargetSystemName());// TargetSystemName
                    ps.setString(23, mapSpec.getTargetSystemEnvironmentName());// TargetEnvironmentName
                    ps.setString(24, mapSpec.getTargetTableName());// TargetTableName
                    ps.setString(25, mapSpec.getTargetColumnName());// TargetColumn
                    ps.setString(26, mapSpec.getTargetColumnDatatype());// TargetColumnDatatype
                    ps.setString(27, mapSpec.getTargetColumnLength() + "");// TargetColumnLength
                    ps.setString(28, mapSpec.getTargetColumnPrecision() + "");// TargetColumnPrecision
                    ps.setString(29, mapSpec.getTargetColumnScale() + "");// TargetColumnScale

                    ps.setString(30, mapSpec.getTargetColumnETLDefaultValue());// TargetColumnDefaultValue
                    ps.setString(31, mapSpec.getTargetColumnDefinition());// TargetColumnDefinition

                    ps.setString(32, mapSpec.isTargetNaturalKeyFlag() ? "Y" : "N");// TargetColumnNaturalKey
                    ps.setString(33, mapSpec.isTargetPrimaryKeyFlag() ? "Y" : "N");// TargetPrimaryKey
                    ps.setString(34, mapSpec.getTransformationLookupCondition());// TransformationLookupCondition

                    ps.setString(35, mapSpec.getBusinessRule());// BusinessRules
                    ps.setString(36, mapSpec.isColumnMappingCompleteFlag() ? "Y" : "N");// MappingCompleteFlag

                    ps.setString(37, userName);// CreatedBy
                    ps.setTimestamp(38, currentTimeStamp);// CreatedOn
                    ps.setString(39, userId);// ModifiedBy
                    ps.setTimestamp(40, currentTimeStamp);// ModifiedOn

                    ps.setString(41, mapSpec.getUserDefined1());// UserDefined1
                    ps.setString(42, mapSpec.getUserDefined2());// UserDefined2
                    ps.setString(43, mapSpec.getUserDefined3());// UserDefined3
                    ps.setString(44, mapSpec.getUserDefined4());// UserDefined4
                    ps.setString(45, mapSpec.getMappingSpecificationRowComments());// MappingSpecificationRowComments
                    ps.setString(46, mapSpec.isTargetColumnNullableFlag() ? "Y" : "N" );// TargetColumnNullableFlag
                    ps.setString(47, mapSpec.getUserDefined6());// UserDefined6
                    ps.setString(48, mapSpec.getUserDefined7());// UserDefined7
                    ps.setString(49, mapSpec.getUserDefined8());// UserDefined8
                    ps.setString(50, mapSpec.getUserDefined9());// UserDefined9
                    ps.setString(51, mapSpec.getUserDefined10());// UserDefined10
                    ps.setString(52, mapSpec.getUserDefined5());// UserDefined5

                    ps.setString(53, mapSpec.isSourceSDIFlag() ? "Y" : "N" );// SourceIsSDI
                    ps.setString(54, mapSpec.getSourceSDIDescription());// SourceSDIDescription
                    ps.setString(55, mapSpec.isTargetSDIFlag() ? "Y" : "N" );// TargetIsSDI
                    ps.setString(56, mapSpec.getTargetSDIDescription());// TargetSDIDescription

                    ps.setString(57, mapSpec.getLookupOn());// LookUpOn

                    ps.setString(58, mapSpec.getTargetLogicalColumnName());
                    ps.setString(59, mapSpec.getSourceLogicalColumnName());
                    ps.setString(60, mapSpec.getTargetColumnComments());
                    ps.setString(61, mapSpec.getSourceColumnComments());
                    ps.setFloat(62, rowOrder);
                    ps.setString(63, mapSpec.getCSMMappingReference());
                    ps.setString(64, mapSpec.getSourceXPath());
                    ps.setString(65, mapSpec.getTargetXPath());
                    ps.setString(66, mapSpec.getLookupColumn());

                    // The statement takes the source and target system and environment names a
                    // second time, at 67 to 70, with the same values as 5, 6, 22 and 23.
                    ps.setString(67, mapSpec.getSourceSystemName());
                    ps.setString(68, mapSpec.getSourceSystemEnvironmentName());
                    ps.setString(69, mapSpec.getTargetSystemName());
                    ps.setString(70, mapSpec.getTargetSystemEnvironmentName());
                    ps.setString(71, mapSpec.getSourceTableClass());
                    ps.setString(72, mapSpec.getTargetTableClass());
                    ps.setString(73, mapSpec.getSourceColumnClass());
                    ps.setString(74, mapSpec.getTargetColumnClass());
                    ps.setString(75, mapSpec.isSourceBusinessKeyFlag() ? "Y" : "N");
                    ps.setString(76, mapSpec.isTargetBusinessKeyFlag() ? "Y" : "N");
                    ps.setString(77, mapSpec.getTargetTableAlias());
                    ps.setString(78, mapSpec.getSourceTableAlias());
                    ps.setString(79, mapSpec.getTargetColumnAlias());
                    ps.setString(80, mapSpec.getSourceColumnAlias());
                    ps.setString(81, mapSpec.isSourcePrimaryKeyFlag() ? "Y" : "N");
                    ps.setString(82, mapSpec.getUserDefined11());
                    ps.setString(83, mapSpec.getUserDefined12());	
                    ps.setString(84, mapSpec.getUserDefined13());	
                    ps.setString(85, mapSpec.getUserDefined14());
                    ps.setString(86, mapSpec.getUserDefined15());
                    ps.setString(87, mapSpec.getUserDefined16());
                    ps.setString(88, mapSpec.getUserDefined17());
                    ps.setString(89, mapSpec.getUserDefined18());
                    ps.setString(90, mapSpec.getUserDefined19());
                    ps.setString(91, mapSpec.getUserDefined20());
                    ps.setString(92, mapSpec.getUserDefined21());
                    ps.setString(93, mapSpec.getUserDefined22());
                    ps.setString(94, mapSpec.getUserDefined23());
                    ps.setString(95, mapSpec.getUserDefined24());
                    ps.setString(96, mapSpec.getUserDefined25());
                    ps.setString(97, mapSpec.getUserDefined26());
                    ps.setString(98, mapSpec.getUserDefined27());
                    ps.setString(99, mapSpec.getUserDefined28());
                    ps.setString(100, mapSpec.getUserDefined29());
                    ps.setString(101, mapSpec.getUserDefined30());
                    ps.setString(102, mapSpec.getUserDefined31());
                    ps.setString(103, mapSpec.getUserDefined32());
                    ps.setString(104, mapSpec.getUserDefined33());
                    ps.setString(105, mapSpec.getUserDefined34());
                    ps.setString(106, mapSpec.getUserDefined35());
                    ps.setString(107, mapSpec.getUserDefined36());
                    ps.setString(108, mapSpec.getUserDefined37());
                    ps.setString(109, mapSpec.getUserDefined38());
                    ps.setString(110, mapSpec.getUserDefined39());
                    ps.setString(111, mapSpec.getUserDefined40());
                    ps.setString(112, mapSpec.getUserDefined41());
                    ps.setString(113, mapSpec.getUserDefined42());
                    ps.setString(114, mapSpec.getUserDefined43());
                    ps.setString(115, mapSpec.getUserDefined44());
                    ps.setString(116, mapSpec.getUserDefined45());
                    ps.setString(117, mapSpec.getUserDefined46());
                    ps.setString(118, mapSpec.getUserDefined47());
                    ps.setString(119, mapSpec.getUserDefined48());
                    ps.setString(120, mapSpec.getUserDefined49());
                    ps.setString(121, mapSpec.getUserDefined50());
                    ps.setString(122, mapSpec.getSpecificationArtifacts());
                    ps.setString(123, mapSpec.getRdmReferenceTable());

                    // The type stays "" only when the table name is exactly the empty string, so a
                    // null table name still gets a type. An unknown or missing type falls back to
                    // "TABLE".
                    String sourceTableType="";
                    if(!"".equals(mapSpec.getSourceTableName()))
                    {
                        if(ApplicationConstants.METADATA_TABLE_TYPES.contains(mapSpec.getSourceTableType()))
                            sourceTableType=mapSpec.getSourceTableType();
                        else
                            sourceTableType="TABLE";
                    }

                    String targetTableType="";
                    if(!"".equals(mapSpec.getTargetTableName()))
                    {
                        if(ApplicationConstants.METADATA_TABLE_TYPES.contains(mapSpec.getTargetTableType()))
                            targetTableType=mapSpec.getTargetTableType();
                        else
                            targetTableType="TABLE";
                    }

                    // Without an entity UID, the table name is used as the UID.
                    String sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapSpec.getSourceEntityUID())?mapSpec.getSourceEntityUID():mapSpec.getSourceTableName();
                    String targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapSpec.getTargetEntityUID())?mapSpec.getTargetEntityUID():mapSpec.getTargetTableName();
                    ps.setString(124, sourceTableType);
                    ps.setString(125, targetTableType);
                    ps.setString(126, sourceEntityUID);//SOURCE_ENTITY_UID
                    ps.setString(127, targetEntityUID);//TARGET_ENTITY_UID
                    String sourceEnvBusinessEntityType = mapSpec.getSourceEnvBusinessEntityType();
                    String targetEnvBusinessEntityType = mapSpec.getTargetEnvBusinessEntityType();
                    String sourceTableBusinessEntityType = mapSpec.getSourceTableBusinessEntityType();
                    String targetTableBusinessEntityType = mapSpec.getTargetTableBusinessEntityType();
                    ps.setString(128, trimOrEmpty(sourceEnvBusinessEntityType));//SOURCE_ENV_BUSINESS_ENTITY_TYPE
                    ps.setString(129, trimOrEmpty(targetEnvBusinessEntityType));//TARGET_ENV_BUSINESS_ENTITY_TYPE
                    ps.setString(130, trimOrEmpty(sourceTableBusinessEntityType));//SOURCE_TBL_BUSINESS_ENTITY_TYPE
                    ps.setString(131, trimOrEmpty(targetTableBusinessEntityType));//TARGET_TBL_BUSINESS_ENTITY_TYPE
                    try {
                        // A row whose source and target system names are both "-1000" is bound but
                        // never added to the batch. It also does not count toward the 10000 limit.
                        if ("-1000".equalsIgnoreCase(mapSpec.getSourceSystemName())
                                && "-1000".equalsIgnoreCase(mapSpec.getTargetSystemName())) {
                            continue;
                        }
                        ps.addBatch();
                        ps.clearParameters();
                        i++;
                        // Resetting to -1 rather than 0 keeps each later batch at exactly 10000
                        // rows, because the next row sets it back to 0 before its add.
                        if (i == 10000) {
                            i=-1;
                            ps.executeBatch();
                            ps.clearBatch();
                        }
                        // Every row that is not skipped overwrites the flag, so the returned value
                        // reflects the last such row. If no row reaches this point, the flag keeps
                        // the value RequestStatus starts with.
                        requestStatus.setRequestSuccess(true);
                    } catch (Exception e) {
                        logger.error("Exception occured in method : "
                                + "insertMappingSpecBatch",	e);
                        requestStatus.setRequestSuccess(false);
                    }
                }
            }
            // Flushes the rows left after the last full batch. With exactly 10000 rows the counter
            // is already -1, so nothing runs twice. When every row was skipped it stays 0, so no
            // empty batch runs.
            if(i>0){
                ps.executeBatch();
                ps.clearBatch();
            }
            // The update event runs only after every batch has been executed. It runs
            // synchronously, filtered to the given project ids.
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder eventFilter = EventFilterBuilder.create();
            eventFilter.eventType = EventUtil.EventType.UPDATE;
            eventFilter.nodeType = Node.NodeType.MM_MAPPING;
            eventFilter.objectTypeIds = projectIds;
            eventFilter.synchronous = true;
            eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
            eventsManager.handleRequest(eventFilter);
            // A lineage sync failure is only logged and does not change the returned status.
            try {
                AuditTrail.syncLineage(0, (UserDetails) null);
            }catch(Exception e) {
                logger.error("Exception occured in method : "
                        + "addMapping while lineage sync",	e);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : "
                    + "insertMappingSpecBatch",	e);
            // After an SQLException the update event and the lineage sync are not run.
            return requestStatus;
        } finally {
            // The connection and statement are released on every path, including exceptions that
            // are not SQLExceptions.
            ADSConnectionPool.release(null, ps, cn);
        }
        return requestStatus;
    }

	/*
	 * Looks up the ids of the given mappings by project, subject and name, sets them on
	 * the mappings and builds a map assignment to the current user for each mapping found.
	 */
	private List<AssignmentRecord> buildMappingAssignments(List<Mapping> mappings) {
		// Groups the mappings as project id, then subject id, then mapping name. This allows one
		// query per project and a direct lookup of each returned row.
		Map<Integer, HashMap<Integer, HashMap<String, Mapping>>> mapMap = Maps
				.newHashMapWithExpectedSize(mappings.size());
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Timestamp currentTimeStamp = CommonDao.getDateTime();
		List<AssignmentRecord> mapList = new ArrayList<>();
		for (Mapping map : mappings) {
			HashMap<Integer, HashMap<String, Mapping>> subjMap = mapMap.get(map.getProjectId());
			HashMap<String, Mapping> subject = null;
			if (subjMap == null) {
				subjMap = new HashMap<>();
			}
			subject = subjMap.get(map.getSubjectId());
			if (subject == null) {
				subject = new HashMap<>();
			}
			// Within one project and subject, a later mapping with the same name replaces an
			// earlier one, and only the last one receives an id.
			subject.put(map.getMappingName(), map);
			subjMap.put(map.getSubjectId(), subject);
			mapMap.put(map.getProjectId(), subjMap);

		}
		try {
			cn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(cn, "com.ads.api.util.mappingmanagerutil.getmapid");

			for (Integer projId : mapMap.keySet()) {
				ps.setInt(1, projId);
				// Subject ids are passed as one comma separated string, for example subjects 4 and
				// 9 give "4,9". Their order follows the HashMap and is not fixed.
				ps.setString(2, StringUtils.join(mapMap.get(projId).keySet().iterator(), ","));
				rs = ps.executeQuery();
				while (rs.next()) {
					// Rows that match no requested project, subject and name are ignored, so only
					// mappings found in the database get an assignment.
					HashMap<Integer, HashMap<String, Mapping>> subjMap = mapMap.get(rs.getInt("PROJECT_ID"));
					HashMap<String, Mapping> subject = null;
					if (subjMap == null) {
						subjMap = new HashMap<>();
					}
					subject = subjMap.get(rs.getInt("SUBJECT_ID"));
					if (subject == null) {
						subject = new HashMap<>();
					}
					Mapping map = subject.get(rs.getString("MAP_NAME"));
					if (map != null) {
						// The id is written back onto the caller's Mapping object as a side effect
						// of building the assignments.
						map.setMappingId(rs.getInt("MAP_ID"));
						AssignmentRecord mapAssign=new AssignmentRecord();
						mapAssign.mapId=rs.getInt("MAP_ID");
						mapAssign.projectId=rs.getInt("PROJECT_ID");
						mapAssign.userId =mappingManagerUtil.getUserDetails().getUserId();
						mapAssign.role="Mapping Designer";
						mapAssign.status="In Progress";
						mapAssign.assignedBy =mappingManagerUtil.getUserDetails().getUserId();
						// All assignments share the timestamp taken once before the query loop.
						mapAssign.comments="User "+mappingManagerUtil.getUserDetails().getUserId()+"("+mappingManagerUtil.getUserDetails().getUserId()+") has been assigned to the mapping on "+currentTimeStamp;
						mapAssign.details="";
						mapAssign.remarks="";
						mapList.add(mapAssign);
					}
				}
				// The result set of each project is closed before the next execution reuses the
				// statement.
				ADSConnectionPool.release(rs);
				ps.clearParameters();
			}
		} catch (SQLException e) {
			// On an SQLException the assignments collected so far are still returned, so the list
			// may cover only some projects.
			logger.error("Exception Occured in fillMappingIds", e);
		} finally {
			ADSConnectionPool.release(rs, ps, cn);
		}
		return mapList;
	}

	/*
	 * Inserts the given map assignments in one batch.
	 */
	@SneakyThrows
	private static boolean insertMapAssignments(List<AssignmentRecord> mapAssignments) {
		final String updateMapAssignQuery = "com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues";
		PreparedStatement ps = null;
		Connection cn = null;
		try {
			cn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(cn, updateMapAssignQuery);
			for (AssignmentRecord mapAssignment : mapAssignments) {
				ps.setInt(1, mapAssignment.mapId);
				ps.setInt(2, mapAssignment.projectId);
				ps.setString(3, mapAssignment.userId);
				ps.setString(4, mapAssignment.role);
				ps.setString(5, mapAssignment.status);
				ps.setString(6, mapAssignment.assignedBy);
				ps.setString(7, mapAssignment.comments);
				ps.setString(8, mapAssignment.details);
				ps.setString(9, mapAssignment.remarks);
				ps.addBatch();
				ps.clearParameters();
			}
			// All assignments are written in a single batch with no size limit.
			ps.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in addMapsAssignments", e);
			// @SneakyThrows lets this checked exception escape without a throws clause. Callers
			// see it even though the signature declares none.
			throw new DaoException("Exception Occured during Adding a MapAssignments in Method : addMapsAssignments ");
		} finally {
			ADSConnectionPool.release(null, ps, cn);
		}
		return true;
	}

	/*
	 * For a given project id and a subject hierarchy, this function will return the subject details
	 */
	@SneakyThrows
	public final Subject getSubjectByHierarchy(final int projectId, final String subjectHierarchy){
		// Both arguments are checked before the permission lookup. A non-positive project id or an
		// empty hierarchy fails without touching the database.
		if(projectId <=0) throw new Exception("Invalid projectId Id");
		if(ApplicationUtil.isNullOrEmpty(subjectHierarchy)) throw new Exception("Invalid subjectHierarchy");
		// The permission check covers the whole hierarchy lookup. Without it, the
		// permission-denied message is thrown as the exception text.
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
			Subject subject = null;
			int parentSubjectId = 0;
			
			// The hierarchy is a path of subject names separated by "/". String.split drops
			// trailing empty parts, so "A/B/" resolves like "A/B".
			for(String subjectName:subjectHierarchy.split("/")) {
				// The first level is looked up with parent -1, meaning top level, and each later
				// level under the id found before it. For "Sales/EMEA/Orders", "EMEA" is looked up
				// under the id of "Sales".
				subject = getSubjectByProjIdAndName(projectId, (parentSubjectId == 0)?-1:parentSubjectId,subjectName);
				// A level that is not found is recognised by an empty subject name and stops the
				// walk. The returned subject is always the last level.
				if(ApplicationUtil.isNullOrEmpty(subject.getSubjectName())) throw new DAOException("Invalid subjectHierarchy Or projectId");
				
				parentSubjectId = subject.getSubjectId();
			}
			
			return subject;
		}else {
			throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
		}
	}

	/*
	 * For a given project id and a subject id, this function will create a json representation and return
	 * the xml representation depending on the output format.
	 */
	public final String getSubjectJson(final int projectId,  final String subjectId, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			Subject subjectObj = mappingManagerUtil.getSubject(projectId, subjectId);
			ObjectMapper objMapper = new ObjectMapper();
			String resultSubject = objMapper.writeValueAsString(subjectObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubject : {}" , e.getMessage());
			// On failure "Output" holds the exception message instead of a subject object, so
			// callers have to check its type.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}

	/*
	 * For a given project name and a subject name, this function will create a json representation and return
	 * the xml representation depending on the output format.
	 */
	public final String getSubjectJsonByName(final String projectName,  final String subjectName, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			Subject subjectObj = mappingManagerUtil.getSubject(projectName, subjectName);
			ObjectMapper objMapper = new ObjectMapper();
			String resultSubject = objMapper.writeValueAsString(subjectObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubject : {}" , e.getMessage());
			// Same error shape as getSubjectJson: the message replaces the subject under "Output".
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}


	/**
	 * This method is used to update mappings
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final RequestStatus updateMappings(List<Mapping> mappings) {
		final RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		final List<String> invalidMappingMessages = new ArrayList<String>();
		if ((mappings != null) && !mappings.isEmpty()) {
			final List requestedMapping = mappings.stream().map(Mapping::getMappingId).collect(Collectors.toList());
			try {
				connection = ADSConnectionPool.getConnection();
				// Auto-commit is off so the batch update, change log, user-defined fields and
				// workflow actions commit together, or roll back together in the catch block.
				connection.setAutoCommit(false);
				// These are the stored records. Later checks read status, published flag, project,
				// subject and old name from them, not from the request.
				final List<Mapping> availableMapping = getMappingsForView(requestedMapping, false, false, connection, true, 0, 0);
				if (availableMapping.isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid mappingIds");
					// The finally block still releases the connection on this early return.
					return requestStatus;
				}
				List projectIds = mappings.stream().map(Mapping::getProjectId).distinct().collect(Collectors.toList());
				final List<Project> projects = getPermittedProjects(projectIds, null, false, 0, 0);
				// A mapping is kept if its project is among the returned projects with subject 0,
				// -1 or positive. It is also kept if its project is 0 and its subject is positive,
				// as long as any project came back.
				List<Mapping> mappingsToCheck = mappings.stream().filter(mapping -> 
				(projects.stream().anyMatch(project -> {
					// Condition to include null subjectId hierarchy
					if ((mapping.getProjectId() == project.getProjectId())
							&& ((mapping.getSubjectId() == 0) || (mapping.getSubjectId() == -1))) {
						return true;
					}
					// Condition to include hierarchy project label id & subject label id
					else if (((mapping.getProjectId() == project.getProjectId()) && (mapping.getSubjectId() > 0))
							|| ((mapping.getProjectId() == 0) && (mapping.getSubjectId() > 0))) {
						return true;
					}
					return false;
				}))).collect(Collectors.toList());

				// Exact complement of mappingsToCheck, reported as "project:subject:name Invalid
				// project id".
				final List<Mapping> newList = mappings.stream().filter(mapping -> !projects.stream().anyMatch(project -> {
					// Condition to include null subjectId hierarchy
					if ((mapping.getProjectId() == project.getProjectId())
							&& ((mapping.getSubjectId() == 0) || (mapping.getSubjectId() == -1))) {
						return true;
					}
					// Condition to include hierarchy project label id & subject label id
					else if (((mapping.getProjectId() == project.getProjectId()) && (mapping.getSubjectId() > 0))
							|| ((mapping.getProjectId() == 0) && (mapping.getSubjectId() > 0))) {
						return true;
					}
					return false;
				})).collect(Collectors.toList());
				newList.forEach(mapping -> invalidMappingMessages.add(mapping.getProjectId()+":"+mapping.getSubjectId()+":"+mapping.getMappingName()+" Invalid project id"));
				// mappings without a subject get subjectId -1
				mappingsToCheck.stream().map(mapping -> {
					if (mapping.getSubjectId() <= 0) {
						mapping.setSubjectId(-1);
					}
					return mapping;
				}).collect(Collectors.toList());
				// list of subjectIds
				List<Integer> subjectsIds = new ArrayList<>();
				mappingsToCheck.stream().forEach(mapping -> {
					if (mapping.getSubjectId() > 0) {
						subjectsIds.add(mapping.getSubjectId());
					}
				});

				List<Mapping> mappingsWithValidSubject;
				if (!subjectsIds.isEmpty()) {
					// keep mappings whose subject belongs to the given project
					List<Subject> subjectsForUpdate = getPermittedSubjects(subjectsIds, null, false, 0, 0);
					// A mapping with a positive subject must match both the subject id and that
					// subject's project. A project-level mapping (project > 0, subject -1) passes
					// against any returned subject.
					mappingsWithValidSubject = mappingsToCheck.stream().filter(mapping -> subjectsForUpdate.stream().anyMatch(subject -> {
						if ((((mapping.getSubjectId() == subject.getSubjectId())
								&& (mapping.getProjectId() == subject.getProjectId())))
								|| ((mapping.getProjectId() > 0) && (mapping.getSubjectId() == -1))) {
							return true;
						}
						return false;
					})).collect(Collectors.toList());
					// subject ids does not exist
					mappings.stream().filter(mapping -> !mappingsToCheck.stream().anyMatch(map -> {
						if ((((mapping.getSubjectId() == map.getSubjectId())
								&& (mapping.getProjectId() == map.getProjectId())))
								|| ((mapping.getProjectId() > 0) && (mapping.getSubjectId() == -1))) {
							return true;
						}
						return false;
					})).collect(Collectors.toList()).forEach(mapping -> invalidMappingMessages.add(mapping.getSubjectId()+mapping.getProjectId()+":"+mapping.getMappingName()+" Invalid subject id"));
				} else {
					mappingsWithValidSubject = mappingsToCheck;
				}
				// keep only mappings that exist
				final List<Mapping> existingMappings = mappingsWithValidSubject.stream().filter(mapping -> availableMapping.stream().anyMatch(map -> {
					if (mapping.getMappingId() == map.getMappingId()) {
						return true;
					}
					return false;
				})).collect(Collectors.toList());
				// take projectId & subjectId from the stored mapping
				availableMapping.forEach(map -> {
					existingMappings.stream().filter(mapping -> {
						if (map.getMappingId() == mapping.getMappingId()) {
							return true;
						} else {
							return false;
						}
					}).forEach(mapping -> {
						mapping.setProjectId(map.getProjectId());
						mapping.setSubjectId(map.getSubjectId());
					});
				});
				// ids of requested mappings that do not exist
				List<Integer> mappingidNotpresent = mappings.stream().filter(mapping -> !availableMapping.stream().anyMatch(map -> {

					if (mapping.getMappingId() == map.getMappingId()) {
						return true;
					}
					return false;
				})).map(Mapping::getMappingId).collect(Collectors.toList());

				// Anchored, one or more letters, marks, digits, or the characters _ space # . @ [
				// ] ! % ; = ^ { } -. For example "Sales Map-1" matches and "a/b" does not.
				final String mapNameRegex = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";
				List<Mapping> updatableMappings = new ArrayList<>();
				final List<String> failedIds = new ArrayList<String>();
				boolean isCompliantMapName = false;

				/*
					1-map name cannot be empty
					2-compliant map name
					3-passive mappings cannot be updated
					4-update prohibited if mappings are published
					5-user permissions
				*/
				for (final Mapping mapping : existingMappings) {
					// Each continue records only the first failing reason for the mapping. A
					// mapping that passes every check is added once and the inner loop stops.
					for (final Mapping mapping2 : availableMapping) {
						if (mapping.getMappingId() == mapping2.getMappingId()) {
							// map name is trimmed before checking
							String mapName = (mapping.getMappingName() != null) ? mapping.getMappingName().trim()
									: mapping.getMappingName();
							// Catches both a null name and one that is only whitespace.
							if (StringUtils.isBlank(mapName)) {
								failedIds.add(mapping.getMappingId()+"--Map name is mandatory");
								continue;
							}
							isCompliantMapName = mapName.matches(mapNameRegex);
							if (!isCompliantMapName) {
								failedIds.add(mapping.getMappingId()+"--"+ LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapnamenospeclchars"));
								continue;
							}
							// The 250 limit is measured after trimming.
							if (mapName.length() > 250) {
								failedIds.add(mapping.getMappingId()+"--Map name will not allow more than 250 Characters");
								continue;
							}

							if (mapping.getMappingDescription().length() > 4000) {
								failedIds.add(mapping.getMappingId()+"--Map Description will not allow more than 4000 Characters");
								continue;
							}
							// checking passive mappings
							if ("Passive".equalsIgnoreCase(mapping2.getMappingStatus())) {
								failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given mapid is not active");
								continue;
							}
							// checking published mappings
							if (mapping2.isPublished()) {
								failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given map is published");
								continue;
							}
							// checking permissions
							if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", mappingManagerUtil.getUserDetails())) {
								failedIds.add(
										mapping.getMappingId() + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));
								continue;
							}
							if (StringUtils.isNotBlank(mapping.getTargetUpdateStrategy())) {
								mapping.setTargetUpdateStrategy(cache.get(mapping.getTargetUpdateStrategy().toUpperCase()) == null ? ""
										: cache.get(mapping.getTargetUpdateStrategy().toUpperCase()));
							}
							if (StringUtils.isNotBlank(mapping.getTestDisposition())) {
								mapping.setTestDisposition(labelCache.get(mapping.getTestDisposition().toUpperCase()) == null ? ""
										: labelCache.get(mapping.getTestDisposition().toUpperCase()));
							}
							// The trimmed name is what gets saved and compared from here on.
							mapping.setMappingName(mapName);
							updatableMappings.add(mapping);
							break;
						}
					}
				}
				if (!updatableMappings.isEmpty()) {
					new MappingHelper(mappingManagerUtil.getUserDetails());
					// Released mappings are removed before the lock check. A mapping that is both
					// released and locked reports only the release.
					List<Mapping> releasedMapping = MappingHelper.getRmMapIds(updatableMappings, connection, true);
					releasedMapping.forEach(mapping -> failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given mapping is linked to a release"));
					final List<Mapping> mappingsNotReleased = updatableMappings.stream().filter(mapping -> {
						return !releasedMapping.stream().anyMatch(map -> {
							if (mapping.getMappingId() == map.getMappingId()) {
								return true;
							}
							return false;
						});
					}).collect(Collectors.toList());
					// find the locked mappings
					final List<Mapping> lockedMapping = MappingHelper.getSpecificationLocks(mappingsNotReleased, connection, true);
					// failed message
					lockedMapping.forEach(mapping -> failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given map is locked"));
					final List<Mapping> mappingsForUpdate = mappingsNotReleased.stream()
							.filter(mapping -> !lockedMapping.stream().anyMatch(map -> {
								if (mapping.getMappingId() == map.getMappingId()) {
									return true;
								}
								return false;
							})).collect(Collectors.toList());

					List<Integer> subjectMappingIds = new ArrayList<>();
					List<Integer> projectMappingIds = new ArrayList<>();
					// mapping for name uniqueness with in subject and project
					for (Mapping mapping : mappingsForUpdate) {
						// Mappings without a subject are checked for name uniqueness inside their
						// project. The others are checked inside their subject.
						if ((mapping.getSubjectId() == -1) || (mapping.getSubjectId() == 0)) {
							projectMappingIds.add(mapping.getProjectId());
						} else {
							subjectMappingIds.add(mapping.getSubjectId());
						}
					}
					List<Mapping> finalMapping = null;
					if (!projectMappingIds.isEmpty()) {
						// Passed project ids here. A clash is a case-insensitive name match with a
						// different mapping id.
						List<Mapping> aliases = getMappingsBySubjectIds(projectMappingIds, connection, true);

						// mappings whose name is already used by another mapping of the project
						final List<Mapping> distinctList = mappingsForUpdate.stream().filter(mapping -> aliases.stream()
								.anyMatch(map -> (mapping.getMappingName().equalsIgnoreCase(map.getMappingName()))
										&& (mapping.getMappingId() != map.getMappingId()) && (mapping.getSubjectId() == -1)))
								.collect(Collectors.toList());
						distinctList.forEach(mapping -> failedIds.add(mapping.getMappingId() + "--Map name is already existed"));
						// list of mapping name are unique with in subject and project
						finalMapping = mappingsForUpdate.stream()
								.filter(mapping -> !distinctList.stream().anyMatch(map -> {
									if (mapping.getMappingId() == map.getMappingId()) {
										return true;
									}
									return false;
								})).collect(Collectors.toList());
					} else {
						finalMapping = mappingsForUpdate;
					}
					// mapping for name uniqueness with in subject and project
					if (!subjectMappingIds.isEmpty()) {
						// Same check as above, but among mappings of the same subject. The failure
						// message here carries the name, not the id.
						List<Mapping> distinctMapping = getMappingsBySubjectIds(subjectMappingIds, connection, true);
						// list of mapping fails to satisfy the condition
						final List<Mapping> distinctList = finalMapping.stream().filter(mapping -> distinctMapping.stream()
								.anyMatch(map -> (mapping.getMappingName().equalsIgnoreCase(map.getMappingName())
										&& (mapping.getMappingId() != map.getMappingId())) && (mapping.getSubjectId() > 0)))
								.collect(Collectors.toList());
						// failed message
						distinctList.forEach(mapping -> failedIds.add(mapping.getMappingName() + "--Map name is already existed"));
						// list of mapping name are unique with in subject and project
						finalMapping = finalMapping.stream()
								.filter(mapping -> !distinctList.stream().anyMatch(map -> {
									if (mapping.getMappingId() == map.getMappingId()) {
										return true;
									}
									return false;
								})).collect(Collectors.toList());
					}
					// update the detail to mappings
					if (!finalMapping.isEmpty()) {
						// Parameters 1 to 37 must follow the loaded statement's order. The last
						// two bind the project id and the mapping id.
						preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");
						Timestamp updatedDate;
						for (Mapping mapping : finalMapping) {
							// Each row gets its own timestamp.
							updatedDate = CommonDao.getDateTime();
							preparedStatement.setString(1, mapping.getMappingName());
							preparedStatement.setString(2, mapping.getMappingDescription());
							preparedStatement.setString(3, mapping.getSourceExtractQuery());
							preparedStatement.setString(4, mapping.getSourceExtractDescription());
							preparedStatement.setString(5, mapping.getTargetUpdateStrategy());
							preparedStatement.setString(6, mapping.getTargetUpgateStrategyNotes());
							preparedStatement.setString(7, mapping.getTestDisposition());
							preparedStatement.setString(8, mapping.getTestingNotes());
							preparedStatement.setString(9, this.mappingManagerUtil.getUserDetails().getUserId());
							preparedStatement.setTimestamp(10, updatedDate);
							// A null or empty status is saved as "Active".
							if ((mapping.getMappingStatus() == null) || "".equals(mapping.getMappingStatus())) {
								preparedStatement.setString(11, "Active");
							} else {
								preparedStatement.setString(11, mapping.getMappingStatus());
							}
							preparedStatement.setString(12, mapping.getVersionLabel());
							preparedStatement.setString(13, mapping.getChangedDescription());
							preparedStatement.setString(14, mapping.getPlannedDevelopmentLevelOfEffort());
							preparedStatement.setString(15, mapping.getPlannedNotes());
							preparedStatement.setString(16, mapping.getActualDevelopLevelOfEffort());
							preparedStatement.setString(17, mapping.getActualNotes());
							preparedStatement.setFloat(18, mapping.getPlannedMappingEffort());
							preparedStatement.setString(19, mapping.getPlannedMappingEffortUnits());
							preparedStatement.setFloat(20, mapping.getPlannedETLEffort());
							preparedStatement.setString(21, mapping.getPlannedETLEffortUnits());
							preparedStatement.setFloat(22, mapping.getActualMappingEffort());
							preparedStatement.setString(23, mapping.getActualMappingEffortUnits());
							preparedStatement.setFloat(24, mapping.getActualETLEffort());
							preparedStatement.setString(25, mapping.getActualETLEffortUnits());
							preparedStatement.setString(26, mapping.getJobXRef());
							// Boolean flags are stored as "Y"/"N".
							preparedStatement.setString(27, mapping.isUpdateSourceMetadata() ? "Y" : "N");
							preparedStatement.setString(28, mapping.isUpdateTargetMetadata() ? "Y" : "N");
							preparedStatement.setString(29, mapping.getUserDefined1());
							preparedStatement.setString(30, mapping.getUserDefined2());
							preparedStatement.setString(31, mapping.getUserDefined3());
							preparedStatement.setString(32, mapping.getUserDefined4());
							preparedStatement.setString(33, mapping.getUserDefined5());
							// A state or sub-state of 0 means none and is written as SQL NULL.
							if (mapping.getMappingStateId() != 0) {
								preparedStatement.setInt(34, mapping.getMappingStateId());
							} else {
								preparedStatement.setNull(34, Types.NULL);
							}
							if (mapping.getMappingSubStateId() != 0) {
								preparedStatement.setInt(35, mapping.getMappingSubStateId());
							} else {
								preparedStatement.setNull(35, Types.NULL);
							}
							preparedStatement.setInt(36, mapping.getProjectId());
							preparedStatement.setInt(37, mapping.getMappingId());
							preparedStatement.addBatch();
						}
						int[] updateCounts = preparedStatement.executeBatch();
						// After a batch, getUpdateCount is -1 when no single count is available.
						// In that case the per-row counts are summed, for example {1, 1, 1} gives
						// 3.
						int resultCount = preparedStatement.getUpdateCount();
						int totalUpdates = resultCount < 0 ? IntStream.of(updateCounts).sum() : resultCount;
						// If nothing was updated, no follow-up work runs, no commit is made and
						// success stays false.
						if (totalUpdates > 0) {
							requestStatus.setRequestSuccess(true);
							// renames the document directory of a renamed mapping
							for (Mapping mapping : finalMapping) {
								for (Mapping mapping2 : availableMapping) {
									// The document folder is Projects/<project name>/<map name>
									// under the documents base path. A change in letter case only
									// leaves the folder as is.
									if ((mapping.getMappingId() == mapping2.getMappingId())
											&& !mapping.getMappingName().equalsIgnoreCase(mapping2.getMappingName())) {
										String projectName = ApplicationUtil.getProjectName("" + mapping.getProjectId(), connection, true);
										String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
										String sourcePath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
												+ ApplicationUtil.AMM_FILE_SEPERATOR + mapping2.getMappingName());
										String destPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
												+ ApplicationUtil.AMM_FILE_SEPERATOR + mapping.getMappingName());
										ApplicationUtil.renameDirectory(SaferFile.getInstance(FilenameUtils.normalize(sourcePath)),
												SaferFile.getInstance(FilenameUtils.normalize(destPath)));
									}
								}
							}
							//create change log
							MappingHelper.createChangeLog(availableMapping, finalMapping, connection, true);
							//update user defined fields
							updateUserDefinedFields(finalMapping, "USER_DEFINED4", connection, true);
							updateUserDefinedFields(finalMapping, "USER_DEFINED5", connection, true);
							//auto update mappings
							autoUpdateMappings(finalMapping.stream().filter(obj -> (obj.isUpdateSourceMetadata() || obj.isUpdateTargetMetadata())).map(Mapping::getMappingId).collect(Collectors.toList()), connection,true);
							// WORKFLOW
							WorkflowNodeService.performAction(finalMapping.stream().map(Mapping::getMappingId).collect(Collectors.toList()),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED,connection,true);
							requestStatus.setRequestSuccess(true);
							// AuditTrail
							AuditTrail.record(0, (UserDetails) null);
							// Commit comes before the events, so listeners run only for changes
							// that were saved.
							connection.commit();
							EventsManager eventsManager = EventsManager.getInstance();
							EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
							eventFilterBuilder.eventType = EventUtil.EventType.UPDATE;
							eventFilterBuilder.nodeType = Node.NodeType.MM_MAPPING;
							eventFilterBuilder.nodes = finalMapping;
							// The event is handled before updateMappings returns.
							eventFilterBuilder.synchronous = true;
							eventFilterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
							eventsManager.handleRequest(eventFilterBuilder);
						}

					}

				}
				// INVALID_IDS holds ids with no stored record. FAILED_IDS holds the id (or name)
				// and reason for each rejected mapping.
				if (!mappingidNotpresent.isEmpty() || !failedIds.isEmpty()) {
					Map<String, List<?>> map = new HashMap<String, List<?>>();
					map.put("INVALID_IDS", mappingidNotpresent);
					map.put("FAILED_IDS", failedIds);
					requestStatus.setUserObject(map);
				}
				// Success needs at least one updated row. Rejected mappings are only reported in
				// the user object.
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping(s) updated successfully");
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Mapping(s) updation failed");
				}
			} catch (Exception e) {
				// ROLLBACK
				if (connection != null) {
					try {
						connection.rollback();
					} catch (SQLException e1) {
						logger.error("Exception Occured during updateMappings  in method updateMappings", e1);
					}
				}
				logger.error("Exception Occured during updateMappings  in method updateMappings ", e);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(e.getMessage());

				return requestStatus;
			} finally {
				// release statement and connection
				ADSConnectionPool.release(preparedStatement, connection);
			}
			return requestStatus;

		} else {
			// Applies to both a null and an empty list. No connection is opened.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Mapping list cannot be empty or null");
		}
		return requestStatus;
	}


	/**
	 * txnId picks which block of user-defined fields is written: USER_DEFINED4 covers fields 6 to
	 * 25 and USER_DEFINED5 covers fields 26 to 45. Any other value runs nothing and returns false.
	 * An empty list also returns false, because the batch yields no counts.
	 */
	private static boolean updateUserDefinedFields(List<Mapping> mappingList, String txnId, Connection connection,
			Boolean autoCommit) {
		PreparedStatement pstmt = null;
		int[] rs = null;
		boolean flag = false;

		try {
			// A caller's connection is used only when autoCommit is true, and it stays open
			// afterwards. Otherwise a pooled connection is taken and released in the finally
			// block.
			if (connection == null || !autoCommit) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			if ("USER_DEFINED4".equalsIgnoreCase(txnId)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");

				for (Mapping m : mappingList) {
					pstmt.setString(1, m.getUserDefined6());
					pstmt.setString(2, m.getUserDefined7());
					pstmt.setString(3, m.getUserDefined8());
					pstmt.setString(4, m.getUserDefined9());
					pstmt.setString(5, m.getUserDefined10());
					pstmt.setString(6, m.getUserDefined11());
					pstmt.setString(7, m.getUserDefined12());
					pstmt.setString(8, m.getUserDefined13());
					pstmt.setString(9, m.getUserDefined14());
					pstmt.setString(10, m.getUserDefined15());
					pstmt.setString(11, m.getUserDefined16());
					pstmt.setString(12, m.getUserDefined17());
					pstmt.setString(13, m.getUserDefined18());
					pstmt.setString(14, m.getUserDefined19());
					pstmt.setString(15, m.getUserDefined20());
					pstmt.setString(16, m.getUserDefined21());
					pstmt.setString(17, m.getUserDefined22());
					pstmt.setString(18, m.getUserDefined23());
					pstmt.setString(19, m.getUserDefined24());
					pstmt.setString(20, m.getUserDefined25());
					// Parameter 21 is always the mapping id. The field groups differ only in which
					// twenty getters fill parameters 1 to 20.
					pstmt.setInt(21, m.getMappingId());
					pstmt.addBatch();
				}
				rs = pstmt.executeBatch();
			} else if ("USER_DEFINED5".equalsIgnoreCase(txnId)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");

				for (Mapping m : mappingList) {

					pstmt.setString(1, m.getUserDefined26());
					pstmt.setString(2, m.getUserDefined27());
					pstmt.setString(3, m.getUserDefined28());
					pstmt.setString(4, m.getUserDefined29());
					pstmt.setString(5, m.getUserDefined30());
					pstmt.setString(6, m.getUserDefined31());
					pstmt.setString(7, m.getUserDefined32());
					pstmt.setString(8, m.getUserDefined33());
					pstmt.setString(9, m.getUserDefined34());
					pstmt.setString(10, m.getUserDefined35());
					pstmt.setString(11, m.getUserDefined36());
					pstmt.setString(12, m.getUserDefined37());
					pstmt.setString(13, m.getUserDefined38());
					pstmt.setString(14, m.getUserDefined39());
					pstmt.setString(15, m.getUserDefined40());
					pstmt.setString(16, m.getUserDefined41());
					pstmt.setString(17, m.getUserDefined42());
					pstmt.setString(18, m.getUserDefined43());
					pstmt.setString(19, m.getUserDefined44());
					pstmt.setString(20, m.getUserDefined45());
					pstmt.setInt(21, m.getMappingId());
					pstmt.addBatch();

				}
				rs = pstmt.executeBatch();
			}

			if (rs != null && rs.length > 0)
				flag = true;
		} catch (SQLException ex) {
			logger.error("Exception occured in Method : updateUserDefinedFields : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return flag;
	}

	/**
	 * The ids travel as one comma-joined string in a single parameter, for example [4, 9] becomes
	 * "4,9". On an SQLException the error is logged and an empty list is returned.
	 */
	private List<Mapping> getMappingsBySubjectIds(List<Integer> subjectIds, Connection connection, Boolean autoCommit) {
		List<Mapping> mappings = new ArrayList<>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (connection == null || !autoCommit) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbysubjectids");
			pstmt.setString(1, StringUtils.join(subjectIds.iterator(), ","));
			rs = pstmt.executeQuery();
			return toMappingList(rs);
		} catch (SQLException ex) {
			logger.error("Exception Occured in method getMappingsBySubjectIds : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return mappings;
	}

	private List<Mapping> getMappingsByProjectIds(List<Integer> projectIds, Connection connection, boolean autoCommit) {
		List<Mapping> mappings = new ArrayList<>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Unlike getMappingsBySubjectIds, a caller's connection is reused whatever autoCommit
			// is. With autoCommit false, that passed connection is still released in the finally
			// block.
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyprojectids");
			pstmt.setString(1, StringUtils.join(projectIds.iterator(), ","));
			rs = pstmt.executeQuery();
			return toMappingList(rs);
		} catch (SQLException ex) {
			logger.error("Exception Occured in method getMappingsByProjectIds : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return mappings;
	}

	/**
	 * Reads only id, name, status, project and subject. If a row fails, the rows read before it
	 * are still returned.
	 */
	private static List<Mapping> toMappingList(ResultSet rs) {
		List<Mapping> list = new ArrayList<>();
		Mapping m = null;
		try {
			while (rs.next()) {
				m = new Mapping();
				m.setMappingId(rs.getInt("MAP_ID"));
				m.setMappingName(rs.getString("MAP_NAME"));
				m.setMappingStatus(rs.getString("STATUS"));
				m.setProjectId(rs.getInt("PROJECT_ID"));
				m.setSubjectId(rs.getInt("SUBJECT_ID"));
				list.add(m);
			}
		} catch (NumberFormatException | SQLException ex) {
			logger.error("Exception occured in Method getMappings : ", ex.getMessage());
		}
		return list;
	}

	/**
	 * Deletes a project only if it exists, the user holds the delete permission, and it has no
	 * mappings. Everything runs on one connection with auto-commit off, so a thrown exception
	 * rolls the whole run back. Each refused id is reported under FAILED_IDS.
	 */
	public final RequestStatus deleteProjects(List<Integer> projectIds) {

		CategoryLinkDeleter categoryDao = new CategoryLinkDeleter();
		List<String> messageFailed = new ArrayList<>();
		List<Integer> permittedProjectIds = new ArrayList<>();
		RequestStatus requestStatus = new RequestStatus<>();
		KeyValueManager kvManager = new KeyValueManager();
		TestCaseDao tcManager = new TestCaseDao();
		WorkflowDao workflowDAO = new WorkflowDao();
		AssociationService novarService = new AssociationService();

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Returns before any connection is taken.
			if (projectIds == null || projectIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("projectIds list cannot be empty or null");
				return requestStatus;
			}
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			List<Project> projects = getPermittedProjects(projectIds, connection, true, 0, 0);
			if (projects.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid projectIds");
				return requestStatus;
			}

			// Ids that getPermittedProjects did not return are reported as invalid. The rest keep
			// their order, including any duplicates.
			List<Integer> invalidProjectIds = projectIds.stream()
					.filter(projectId -> projects.stream().noneMatch(project -> {
						if (projectId == project.getProjectId())
							return true;
						else
							return false;
					})).collect(Collectors.toList());

			invalidProjectIds.forEach(invalidPID -> {
				messageFailed.add(invalidPID + "--Invalid project id");
			});

			List<Integer> remainingProjects = projectIds.stream()
					.filter(currentPID -> invalidProjectIds.stream()
							.noneMatch(invalidPID -> currentPID.equals(invalidPID)))
					.collect(Collectors.toList());
			for (int remainingPid : remainingProjects) {
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(remainingPid),
						AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete",
						mappingManagerUtil.getUserDetails())) {
					permittedProjectIds.add(remainingPid);
				} else {
					messageFailed.add(remainingPid + " - "
							+ mappingManagerUtil
									.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete"));
				}
			}

			if (!permittedProjectIds.isEmpty()) {
				List<Mapping> mappings = ProjectResourceDao.getMappingsForProjects(permittedProjectIds, connection,
						true);

				// distinct() keeps a repeated request id from being processed twice from here on.
				List<Integer> mappingAbsentProjectIds = permittedProjectIds.stream().filter(projectId -> {
					return mappings.stream().noneMatch(mapping -> {
						if (projectId == mapping.getProjectId()) {
							return true;
						} else {
							return false;
						}
					});
				}).distinct().collect(Collectors.toList());

				List<Integer> mappingPresentProjectIds = permittedProjectIds.stream().filter(projectId -> {
					return mappings.stream().anyMatch(mapping -> {
						if (projectId == mapping.getProjectId()) {
							return true;
						} else {
							return false;
						}
					});
				}).distinct().collect(Collectors.toList());

				// Projects that still hold mappings are refused, not cascaded.
				mappingPresentProjectIds.stream().forEach(mappingAbsentProjectId -> {
					messageFailed.add(mappingAbsentProjectId + "--Project can't be deleted as it contains mappings");
				});

				if (!mappingAbsentProjectIds.isEmpty()) {
					List<Mapping> mapMapIds = mappings.stream().filter(mapping -> {
						return mappingAbsentProjectIds.stream().anyMatch(mappingAbsentProjectId -> {
							if (mappingAbsentProjectId.intValue() == mapping.getProjectId()) {
								return true;
							}
							return false;
						});
					}).collect(Collectors.toList());

					List<Integer> mappingIds = mapMapIds.stream().map(Mapping::getMappingId)
							.collect(Collectors.toList());

					deleteProjectAllDocuments(permittedProjectIds, connection, true);
					categoryDao.deleteCategoryLinks(StringUtils.join(mappingAbsentProjectIds, ","),
							AMMObjectTypes.MM_PROJECT_ID, connection, true);
					new AssociationService().addAssociationsByIdsWithConnection(mappingAbsentProjectIds,
							AMMObjectTypes.MM_PROJECT_ID, connection, false);

					if (!mappingIds.isEmpty()) {
						// Putting maxParamCount according to oracle parameter count i.e. 1000
						final int maxParamCountOracle = 999;

						StringBuilder inStatement = new StringBuilder();
						// Delete Changelog For all mappings
						String deleteProjectsChangeLog = SqlQueryLoader.getQuery(
								"com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");

						List<List<Integer>> partitionedIds = Lists.partition(mappingIds, maxParamCountOracle);

						// The first chunk replaces the "(%MAPIDS%)" placeholder in place. Later
						// chunks are chained as " OR MAP_ID IN (...)", so the query text is valid
						// only where the placeholder follows MAP_ID IN.
						int cnt = 0;
						for (List<Integer> idList : partitionedIds) {
							if (cnt == 0) {
								inStatement.append("(");
								// List.toString gives "[1, 2, 3]", and stripping the brackets
								// leaves "1, 2, 3". The values are Integers written straight into
								// the SQL.
								inStatement.append(idList.toString().replace("[", "").replace("]", ""));
								inStatement.append(")");
							} else {
								inStatement.append(" OR MAP_ID IN (");
								inStatement.append(idList.toString().replace("[", "").replace("]", ""));
								inStatement.append(")");
							}
							cnt++;
						}

						pstmt = connection
								.prepareStatement(deleteProjectsChangeLog.replace("(%MAPIDS%)", inStatement.toString()));
						pstmt.executeUpdate();

						// Released here because pstmt is reassigned below. The finally block
						// releases only the last statement it holds.
						ADSConnectionPool.release(pstmt);

						novarService.addAssociationsByIdsWithConnection(mappingIds, AMMObjectTypes.MM_MAPPING_ID,
								connection, false);
						tcManager.deleteProjectAllTestCases(mappingIds,
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
						(new WorkflowNodeService()).performAction(mappingIds,
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED,
								connection, true);
						AuditHistoryDao.deleteAuditHistory(mappingIds.toString().replace("[", "").replace("]", ""),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
						(new ProjectResourceDao()).deleteProjectAllMappingsDocs(
								mappingIds.toString().replace("[", "").replace("]", ""), connection, true);
						kvManager.deleteKeyValues(mappingIds, AMMObjectTypes.MM_MAPPING_ID, connection, true);
						MappingSpecDao mappingSpecDao = new MappingSpecDao();
						mappingSpecDao.clearAllMapFormat(mappingIds, connection);
						mappingSpecDao.clearAllMapTabPreferences(mappingIds, "",
								connection);
						ChatHelper.deleteAssetLinks(mappingIds, "MapLevel", connection,
								true);
					}
					// delete asset links at project level
					ChatHelper.deleteAssetLinks(mappingAbsentProjectIds, "ProjectLevel",
							connection, true);
					tcManager.deleteProjectAllTestCases(StringUtils.join(mappingAbsentProjectIds, ","),
							Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection, true);
					kvManager.deleteKeyValues(mappingAbsentProjectIds, AMMObjectTypes.MM_PROJECT_ID, connection, true);

					// delete key-values for subject
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection.prepareStatement(
								"SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					// The comma-joined ids are bound as one parameter and split on the database
					// side. dbo.Split is used on SQL Server and split_String on the other
					// database.
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					rs = pstmt.executeQuery();
					List<Integer> subjectIds = new ArrayList<Integer>();
					while (rs.next()) {
						subjectIds.add(rs.getInt("SUBJECT_ID"));
					}
					// The subject ids must be read before SUBJECT_DETAILS is deleted further down,
					// or their key-values could no longer be found.
					ADSConnectionPool.release(rs, pstmt);

					if (!subjectIds.isEmpty()) {
						kvManager.deleteKeyValues(subjectIds, AMMObjectTypes.MM_SUBJECT_ID, connection, true);
						novarService.addAssociationsByIdsWithConnection(subjectIds, AMMObjectTypes.MM_SUBJECT_ID,
								connection, false);
					}

					// delete key-values for row items
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection.prepareStatement(
								"SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					rs = pstmt.executeQuery();
					List<Integer> itemIds = new ArrayList<Integer>();
					// The row-item ids likewise come from MAPPING_SPECIFICATION before the
					// project's mapping data is removed.
					while (rs.next()) {
						itemIds.add(rs.getInt("MAP_SEQ_ID"));
					}
					ADSConnectionPool.release(pstmt);

					if (!itemIds.isEmpty()) {
						kvManager.deleteKeyValues(itemIds, AMMObjectTypes.MM_MAPPING_ROW_ID, connection, true);
					}

					// delete mapping status
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM MAPPING_STATUS WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM MAPPING_STATUS WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// Delete All Mapping details for respected project
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID  IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					int count = pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// The delete event is raised only when mapping detail rows were actually
					// removed. It carries mappingIds and the current user's id.
					if (count > 0) {
						EventsManager em = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.eventType = EventUtil.EventType.DELETE;
						eventFilter.nodeType = Node.NodeType.MM_MAPPING;
						eventFilter.objectTypeIds = mappingIds;
						eventFilter.name = this.mappingManagerUtil.getUserDetails().getUserId();
						em.handleRequest(eventFilter);
					}

					// delete subject details
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID  IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID  IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// Delete project resources
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// This removes the project rows themselves. Its row count is the only place
					// where success is set to true, and workflow assignments are cleared only
					// then.
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					int deletedRowCount = pstmt.executeUpdate();

					if (deletedRowCount > 0) {
						requestStatus.setRequestSuccess(true);

						// delete workflow assignment by object ids
						workflowDAO.deleteWorkflowAssignmentByObjectIds(mappingAbsentProjectIds,
								Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection,
								true);
					}

				}
			}

			if (!messageFailed.isEmpty()) {
				Map<String, Object> userObjectMap = new HashMap<>();
				// The entries are messages, not bare ids, for example "12--Invalid project id".
				userObjectMap.put("FAILED_IDS", messageFailed);
				requestStatus.setUserObject(userObjectMap);
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Project(s) deleted successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Project(s) deletion failed");
			}
			// The commit runs whether or not any project was deleted. Refused projects were never
			// touched, so committing keeps the steps that did succeed.
			connection.commit();
		} catch (Exception ex) {
			// Rolls back every statement issued on this connection since auto-commit was turned
			// off.
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in method deleteProjectHelper : {}", ex.getMessage());
				}
			}
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in method deleteProjectHelper : {}", ex.getMessage());
		} finally {
			// Releases the last result set and statement still held, then returns the connection
			// to the pool.
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return requestStatus;
	}


    /**
     * Deletes specific subject based on subjectId provided from the
     * <code>subjectIds</code> list. <code>subjectIds</code> list can have single
     * or multiple subjectIds for deletion.
     *
     * @param subjectIds List subjectIds to be deleted
     * @return RequestStatus object
     *
     */
    public final RequestStatus deleteSubjects(List<Integer> subjectIds) {
        MappingSpecDao mappingDao = new MappingSpecDao();
        KeyValueManager keyValueManager = new KeyValueManager();
        AssociationService as = new AssociationService();
        RequestStatus requestStatus = new RequestStatus();
        List<String> failedIds = new ArrayList<>();
        List<Integer> filteredById = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ppStmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            // If none of the ids exist, the method returns before anything is written, so nothing
            // needs committing. The finally block still releases the connection.
            List<Subject> allSubjects = MappingManagerUtilHelper.getSubjects(subjectIds, conn, Boolean.TRUE, 0, 0);
            if (allSubjects.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid subjectIds");
                return requestStatus;
            }
            // Ids with no matching subject are reported and dropped. Duplicates in the input are
            // kept and each one is reported.
            List<Integer> filteredSubjectid = subjectIds.stream().filter(subjectId -> allSubjects.stream().noneMatch(subject -> subject.getSubjectId() == subjectId)).collect(Collectors.toList());
            filteredSubjectid.forEach(subjectId -> failedIds.add(subjectId + "--Invalid subject id"));
            List<Integer> subjectIdList = subjectIds.stream().filter(subjectId -> filteredSubjectid.stream().noneMatch(fSId -> Objects.equals(fSId, subjectId))).collect(Collectors.toList());
            for (Integer subjectId : subjectIdList) {
                // The permission check is per subject. Denied ids are reported and left out, and
                // the others carry on.
                if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.delsubject", mappingManagerUtil.getUserDetails())) {
                    failedIds.add(subjectId + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delsubject"));
                } else {
                    filteredById.add(subjectId);
                }
            }
            if (!filteredById.isEmpty()) {

                List<MappingVo> allMappings = getMapIdsForSubject(filteredById, conn, true);
                // The permitted subject ids that own no mapping. Only these are deleted.
                List<Integer> subjectsWithoutMappings = filteredById.stream().filter(subjectId -> allMappings.stream().noneMatch(mapp -> String.valueOf(subjectId).equals(mapp.getSubjId()))).distinct().collect(Collectors.toList());
                // Subjects that still own mappings are rejected and reported, not cascaded.
                List<Integer> filteredSubject = filteredById.stream().filter(subjectId -> allMappings.stream().anyMatch(mapp -> String.valueOf(subjectId).equals(mapp.getSubjId()))).distinct().collect(Collectors.toList());
                filteredSubject.stream().forEach(subjectId -> failedIds.add(subjectId + "--Subject can't be deleted as it contains mappings"));
                if (!subjectsWithoutMappings.isEmpty()) {
                    List<MappingVo> mappingVosList = allMappings.stream().filter(mapping -> subjectsWithoutMappings.stream().anyMatch(mapb -> String.valueOf(mapb).equals(mapping.getSubjId()))).collect(Collectors.toList());


                    if (!mappingVosList.isEmpty()) {
                        List<String> mappingIdList = mappingVosList.stream().map(MappingVo::getMapId).collect(Collectors.toList());
                        List<String> mappingNameList = mappingVosList.stream().map(MappingVo::getMappingName).collect(Collectors.toList());
                        List<Integer> mappingIdIntegers = mappingIdList.stream().map(Integer::parseInt).collect(Collectors.toList());
                        int mapDeleteCount;
                        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER){
                            ppStmt = conn.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE MAP_ID IN (SELECT value FROM dbo.Split(N',', ?))");
                        }else {
                            ppStmt = conn.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE MAP_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
                        }
                        ppStmt.setString(1, StringUtils.join(mappingIdList, ","));
                        rs = ppStmt.executeQuery();

                        List<Integer> mapSeqIds = new ArrayList<>();
                        while (rs.next()) {
                            mapSeqIds.add(rs.getInt("MAP_SEQ_ID"));
                        }
                        ADSConnectionPool.release(ppStmt);

                        if (!mapSeqIds.isEmpty()) {
                            keyValueManager.deleteKeyValues(mapSeqIds, AMMObjectTypes.MM_MAPPING_ROW_ID, conn, true);
                        }
                        StringBuilder mapIdsForChangeLog = new StringBuilder();
                        String query = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");
                        // Split the ids into chunks of 999 joined by OR, to stay within IN-list limits
                        List<List<String>> mapIdsList = Lists.partition(mappingIdList, 999);
                        int index = 0;
                        for (List<String> mapIdList : mapIdsList) {
                            if (index == 0) {
                                mapIdsForChangeLog.append('(').append(mapIdList.toString().replace("[", "").replace("]", "")).append(')');
                            } else {
                                mapIdsForChangeLog.append(" OR MAP_ID IN (").append(mapIdList.toString().replace("[", "").replace("]", "")).append(')');
                            }
                            index++;
                        }
                        ppStmt = conn.prepareStatement(query.replace("(%MAPIDS%)", mapIdsForChangeLog.toString()));
                        ppStmt.executeUpdate();
                        ADSConnectionPool.release(ppStmt);
                        ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.deletemappingdetails");
                        ppStmt.setString(1, StringUtils.join(mappingNameList, ","));
                        ppStmt.setString(2, StringUtils.join(subjectsWithoutMappings, ","));
                        mapDeleteCount = ppStmt.executeUpdate();
                        ADSConnectionPool.release(ppStmt);
                        WorkflowNodeService.WorkflowNodeDelete(mappingIdIntegers, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, conn, true);
                        if (mapDeleteCount > 0) {
                            mappingDao.deleteMapDocs(mappingIdIntegers, conn);
                        }

                        EventsManager eventsManager = EventsManager.getInstance();
                        EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
                        eventFilterBuilder.eventType = EventUtil.EventType.DELETE;
                        eventFilterBuilder.nodeType = Node.NodeType.MM_MAPPING;
                        eventFilterBuilder.objectTypeIds = mappingIdIntegers;
                        eventFilterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
                        eventsManager.handleRequest(eventFilterBuilder);
                        keyValueManager.deleteKeyValues(mappingIdIntegers, AMMObjectTypes.MM_MAPPING_ID, conn, true);
                        as.deleteAssociations(mappingIdIntegers, AMMObjectTypes.MM_MAPPING_ID, conn, false);
                    }
                    // Key values and associations of the subjects go before the subject rows
                    // themselves.
                    keyValueManager.deleteKeyValues(subjectsWithoutMappings, AMMObjectTypes.MM_SUBJECT_ID, conn, true);
                    as.deleteAssociations(subjectsWithoutMappings, AMMObjectTypes.MM_SUBJECT_ID, conn, false);
                    ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.deletesubjectdetails");
                    // All subject ids are sent as one comma-joined parameter, e.g. [4, 9] becomes
                    // "4,9".
                    ppStmt.setString(1, StringUtils.join(subjectsWithoutMappings, ","));
                    int subCount = ppStmt.executeUpdate();
                    // Overall success depends only on at least one subject row being removed. Ids
                    // that failed earlier do not change this.
                    if (subCount > 0) {
                        requestStatus.setRequestSuccess(true);
                    }
                    ADSConnectionPool.release(ppStmt);
                    List<Subject> filteredSubjects = allSubjects.stream().filter(subj -> subjectsWithoutMappings.stream().anyMatch(subjId -> subjId == subj.getSubjectId())).collect(Collectors.toList());

                    // Both lists come from the same filteredSubjects in the same order, so the nth
                    // project id and the nth parent id belong to the same subject.
                    String projectIds = filteredSubjects.stream().map(Subject::getProjectId).map(String::valueOf).collect(Collectors.joining(","));
                    String parentIds = filteredSubjects.stream().map(Subject::getParentSubjectId).map(String::valueOf).collect(Collectors.joining(","));

                    // Re-sequences the remaining subjects under the affected projects and parents
                    // after the deletes.
                    ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.regeneratesubjectorder");
                    ppStmt.setString(1, projectIds);
                    ppStmt.setString(2, parentIds);
                    ppStmt.executeUpdate();
                    ADSConnectionPool.release(ppStmt);
                }
            }
            // Failed ids are returned under FAILED_IDS even when some subjects were deleted.
            if (!failedIds.isEmpty()) {
                Map<String, List<String>> map = new HashMap<>();
                map.put("FAILED_IDS", failedIds);
                requestStatus.setUserObject(map);
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Subject(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Subject(s) deletion failed");
            }
            // There is a single commit for every delete above. Any exception before this point
            // rolls all of them back.
            conn.commit();
        } catch (Exception e) {
            // Catches every exception type, so the caller always gets a RequestStatus carrying the
            // exception message.
            if (conn!=null) {
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    logger.error("Exception Occured in method deleteProjectHelper : {}",ex.getMessage());
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in method deleteSubjectsInfo : {}",e.getMessage());
        } finally {
            // Releases the result set, the last statement and the connection on every path,
            // including the early return.
            ADSConnectionPool.releaseQuickConnection(rs, ppStmt, conn);
        }
        return requestStatus;
    }

    public final RequestStatus createProjects(List<Project> projects) {

        RequestStatus requestStatus = new RequestStatus();
        List<String> invalidIds = new ArrayList<>();
        List<Project> projectsObj = new ArrayList<>();
        List<String> projNames = new ArrayList<>();
        // The current user id is written both as the creator (parameter 8, via emailId) and as
        // parameter 10.
        final String current = mappingManagerUtil.getUserDetails().getUserId();

        Connection conn = null;
        PreparedStatement ppStmt = null;
        int recordsCreated;
        String projectName;
        String emailId = current;
        // Allows Unicode letters, combining marks, digits, space, underscore and hyphen. The *
        // also matches an empty name, but blank names are rejected before this test.
        String namePattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        int[] batchResult;

        try {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            // Existing names are compared case-insensitively, so "Sales" blocks "SALES". Each
            // clash is reported once per existing project.
            List<String> dbProjects = getAllProjectsList(conn, Boolean.TRUE).stream().map(Project::getProjectName).filter(dbProject -> projects.stream().anyMatch(project -> dbProject.equalsIgnoreCase(project.getProjectName()))).collect(Collectors.toList());
            dbProjects.forEach(project -> invalidIds.add(project + " -- Project name already exists"));
            List<Project> filteredProjects = projects.stream().filter(proj -> dbProjects.stream().noneMatch(dbProject -> dbProject.equalsIgnoreCase(proj.getProjectName()))).collect(Collectors.toList());
            // Prepared once and reused for the batch below.
            ppStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.insertintoprojectvalues");
            for (Project project : filteredProjects) {
                // A null name stays null and is caught by the isBlank check.
                projectName = project.getProjectName() != null ? project.getProjectName().trim() : project.getProjectName();
                // The rules are tried in order and only the first failure is reported for each
                // project. Length limits are measured on trimmed values.
                if(StringUtils.isBlank(projectName)){
                    invalidIds.add("Project name is mandatory");
                }
                else if 
                  (projectName.length() >  200) {
                    invalidIds.add(projectName + "--Project name should not be greater than 200 characters.");
                } else if(!ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", mappingManagerUtil.getUserDetails())){
                    invalidIds.add(projectName + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add"));
                 }            
		else if(!projectName.matches(namePattern)){ 
		invalidIds.add(projectName+" -- Project name will not allow special characters except hyphen(-) and underscore(_)"); 
		} else if (project.getProjectDescription() != null && project.getProjectDescription().trim().length() > 4000) {
                    invalidIds.add(projectName + "--project Description should not be greater than 4000 characters.");
                } else if (project.getProjectCostCenter() != null && project.getProjectCostCenter().trim().length() > 20) {
                    invalidIds.add(projectName + "--project cost center should not be greater than 20 characters.");
                } else {
                    // Duplicates inside the request are matched case-insensitively. The first
                    // occurrence is kept and later ones are reported.
                    if (projNames.contains(projectName.toLowerCase())) {
                        invalidIds.add(projectName + " -- Duplicate project name found in the given list");
                    } else {
                        // The trimmed name is written back so the insert and the later id lookup
                        // use the same string.
                        project.setProjectName(projectName);
                    	projNames.add(projectName.toLowerCase());
                        projectsObj.add(project);
                    }
                }
            }

            Timestamp insertTime;
            for (Project project : projectsObj) {
                // The same timestamp fills both time columns, parameters 7 and 9, of a row.
                insertTime = CommonDao.getDateTime();
                ppStmt.setString(1, project.getProjectName());
                ppStmt.setString(2, project.getProjectDescription());
                ppStmt.setString(3, project.getProjectCostCenter());
                ppStmt.setString(4, project.getProjectITSponsorFullName());
                ppStmt.setString(5, project.getProjectBusinessSponsorFullName());
                ppStmt.setString(6, project.getProjectOwnerFullName());
                ppStmt.setTimestamp(7, insertTime);
                ppStmt.setString(8, emailId);
                ppStmt.setTimestamp(9, insertTime);
                ppStmt.setString(10, current);
                // Default subject ordering for a new project.
                ppStmt.setString(11, "SUBJECT_NAME ASC");
                ppStmt.setString(12, project.getProjectETL().toString());
                ppStmt.addBatch();
                ppStmt.clearParameters();
            }
            // Runs even when every project was rejected. The batch is then empty, the sum below is
            // 0, and the failure branch with status -100 is taken.
            batchResult = ppStmt.executeBatch();
            // Committed before the new ids are looked up. That lookup is not given this
            // connection.
            conn.commit();
            // After executeBatch the driver may report -1 here. In that case the per-statement
            // counts are summed instead, e.g. {1, 1, 1} gives 3.
            recordsCreated = ppStmt.getUpdateCount();
            if (recordsCreated < 0) {
                recordsCreated = IntStream.of(batchResult).sum();
            }
            if (recordsCreated > 0) {

                String projectNames = ProjectDao.getProjectIdsByNames(String.join(",", projectsObj.stream().map(Project::getProjectName).collect(Collectors.toList())));
                // Drops the final character of the returned string as a trailing separator. A
                // string of length 0 or 1 is left as it is.
                if (projectNames.length() > 1) {
                    projectNames = projectNames.substring(0, projectNames.length() - 1);
                }
                List<String> createdName = Arrays.asList(projectNames.split(","));
                for (String s : createdName) {
                    // Each created project is assigned to the creating user.
                    ApplicationUtil.assignUserOnCreation("MM_PROJECT", s, mappingManagerUtil.getUserDetails());
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Project(s) created successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Project(s) creation failed");
            }

        } catch (DaoException | SQLException e) {
            if (conn!=null) {
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    logger.error("Exception Occured in method createProjectHelper : {}",e.getMessage());
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error("Exception Occured in method createProjectHelper : {}",e.getMessage());
        } finally {
            ADSConnectionPool.release(null, ppStmt, conn);
        }
        // Rejected names are attached under INVALID_IDS whatever the outcome, including after an
        // exception.
        if (!invalidIds.isEmpty()) {
            Map<String, List<String>> map = new HashMap<>();
            map.put("INVALID_IDS", invalidIds);
            requestStatus.setUserObject(map);
        }
        return requestStatus;
    }


    public final RequestStatus createSubjects(List<Subject> subjects) {
        RequestStatus response = new RequestStatus<>();

        Connection connection = null;
        List<String> validationMsgs = new ArrayList<>();
        List<Subject> finalInsertSubjects = new ArrayList<>();

        Boolean success = false;
        PreparedStatement subPst = null;
        String subOrderQuery = null;
        CallableStatement proc = null;
        HashMap<String, Object> subCallRes = new HashMap<>();
        // Allows letters, combining marks, digits, underscore, space, a backslash and the
        // characters #.,@[]!%;+=^{}-. The match runs on the trimmed name.
        String specialRegex = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";
        String user = mappingManagerUtil.getUserDetails().getUserId();
        List<Integer> projectIds = subjects.stream().map(Subject::getProjectId).collect(Collectors.toList());
        try {
            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);
            // Throws, through @SneakyThrows, when the list is empty, no project is found, or none
            // passes both view permissions. The whole call then fails in the catch below with that
            // message instead of collecting per-subject messages.
            List<Project> allPermittedProjects = getPermittedProjects(projectIds, connection, true, 0, 0);
            List<Integer> permittedProjectIds = allPermittedProjects.stream().map(Project::getProjectId).collect(Collectors.toList());
            // One message is added per subject, so a bad project id repeats once for each subject
            // that names it.
            List<Integer> invalidProjectIds = subjects.stream().filter(s -> permittedProjectIds.stream().noneMatch(r -> r == s.getProjectId())).map(Subject::getProjectId).collect(Collectors.toList());
            invalidProjectIds.forEach(ele -> validationMsgs.add(ele + "--Invalid Project Id"));
            List<Subject> existedSubjects = new ArrayList<>();
            //If there is no valid projects then there is no point executing this query since there wont be any subjects associated to invalidProjects
            if (!permittedProjectIds.isEmpty()) {
                // Passes the connection as managed so the lookup reuses this transaction's
                // connection. The connection is not released there.
                existedSubjects = getSubjectsByProjectIds(projectIds, connection, true);
            }
            // Subjects whose project failed the permission check are dropped here. They already
            // have their message.
            List<Subject> validSubjects = subjects.stream().filter(s -> invalidProjectIds.stream().noneMatch(ele -> ele == s.getProjectId())).collect(Collectors.toList());
            for (Subject sub : validSubjects) {
                String subjName = sub.getSubjectName() != null ? sub.getSubjectName().trim() : sub.getSubjectName();
                int projId = sub.getProjectId();
                // A positive project id and a non-blank trimmed name are required. Otherwise the
                // subject is rejected with the mandatory-field message.
                if (projId > 0 && !StringUtils.isBlank(subjName)) {
                    // The limit is checked after trimming, so surrounding spaces do not count.
                    if (subjName.length() > 150) {
                        validationMsgs.add(subjName + " - Subject Name will not allow more than 150 Characters");
                        continue;
                    }
                    if (!subjName.matches(specialRegex)) {
                        validationMsgs.add(subjName + " - Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
                        continue;
                    }
                    boolean subjectExists = false;
                    // A child subject's name must be unique, ignoring case, among siblings under
                    // the same parent in the project. A root subject's name must be unique across
                    // the whole project, whatever the parent.
                    if (sub.getParentSubjectId() > 0) {
                        subjectExists = existedSubjects.stream().anyMatch(ele -> ele.getSubjectName().equalsIgnoreCase(sub.getSubjectName()) && ele.getParentSubjectId() == sub.getParentSubjectId() && ele.getProjectId() == sub.getProjectId());
                    } else {
                        subjectExists = existedSubjects.stream().anyMatch(ele -> ele.getSubjectName().equalsIgnoreCase(sub.getSubjectName()) && ele.getProjectId() == sub.getProjectId());
                    }
                    if (subjectExists) {
                        validationMsgs.add(subjName + " - Subject name already exists");
                        continue;
                    }
                    // The add-subject permission is checked per subject's project, on top of the
                    // project view checks done earlier.
                    if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sub.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", mappingManagerUtil.getUserDetails())) {
                        validationMsgs.add(sub.getProjectId() + "--" +
                            mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.addsub"));
                        continue;
                    }
                    // A parent id of 0 is stored as -1 to mark a root subject. This happens after
                    // the duplicate check, which used the caller's value.
                    sub.setParentSubjectId(sub.getParentSubjectId() == 0 ? -1 : sub.getParentSubjectId());
                    sub.setSubjectName(subjName);
                    finalInsertSubjects.add(sub);
                } else {
                    validationMsgs.add(subjName + " - Project id, Subject id, Subject name are mandatory");
                }
            }

            if (!finalInsertSubjects.isEmpty()) {
                //Generate the next subject key
                int subjectId = Integer.parseInt(IDGenerator.getNextKey("Subject") + "");
                boolean isFirstPkey = true;
                //insert subject details
                subPst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.subjectdao.instsubdtlsvalues");
                //Prepare Last Modified Date with current time stamp
                Timestamp date = null;
                // Ids are assigned consecutively from the generated key. With key 500 and three
                // subjects, the rows get 500, 501 and 502.
                for (Subject subDetails : finalInsertSubjects) {
                    // A fresh timestamp is taken per row; created and last-modified hold the same
                    // value within a row.
                    date = CommonDao.getDateTime();
                    if (isFirstPkey) {
                        subPst.setInt(1, subjectId);
                        isFirstPkey = false;
                        subjectId++;
                    } else {
                        subPst.setInt(1, subjectId);
                        subjectId++;
                    }
                    subPst.setString(2, subDetails.getSubjectName());
                    subPst.setString(3, subDetails.getSubjectDescription());
                    subPst.setString(4, subDetails.getSubjectChangedDescription()); //Changed Description
                    subPst.setString(5, user);  //Created By
                    subPst.setTimestamp(6, date);   //Date Created
                    subPst.setString(7, user);  //Last Modified By
                    subPst.setTimestamp(8, date);   //Last Modified Date
                    subPst.setInt(9, subDetails.getProjectId());
                    // Project id and parent id are bound twice because the insert statement uses
                    // each in two places. The parent id is passed as text.
                    subPst.setString(10, subDetails.getParentSubjectId() + "");
                    subPst.setInt(11, subDetails.getProjectId());
                    subPst.setString(12, subDetails.getParentSubjectId() + "");
                    subPst.setString(13, subDetails.getUserDefined1());
                    subPst.setString(14, subDetails.getUserDefined2());
                    subPst.setString(15, subDetails.getUserDefined3());
                    subPst.setString(16, subDetails.getUserDefined4());
                    subPst.setString(17, subDetails.getUserDefined5());
                    subPst.setString(18, subDetails.getUserDefined6());
                    subPst.setString(19, subDetails.getUserDefined7());
                    subPst.setString(20, subDetails.getUserDefined8());
                    subPst.setString(21, subDetails.getUserDefined9());
                    subPst.setString(22, subDetails.getUserDefined10());
                    subPst.setString(23, subDetails.getUserDefined11());
                    subPst.setString(24, subDetails.getUserDefined12());
                    subPst.setString(25, subDetails.getUserDefined13());
                    subPst.setString(26, subDetails.getUserDefined14());
                    subPst.setString(27, subDetails.getUserDefined15());
                    subPst.addBatch();
                }
                // getUpdateCount after a batch may be -1, in which case the per-statement counts
                // are summed. For example, three inserted rows give {1,1,1} and a count of 3.
                int[] subCountRows = subPst.executeBatch();
                int rowCount = subPst.getUpdateCount();
                if (rowCount < 0)
                    rowCount = IntStream.of(subCountRows).sum();
                // Sibling ordering is recomputed only when at least one row was inserted.
                if (rowCount > 0) {
                    success = true;
                    SubjectOrderHelper orderFilterBuilder = new SubjectOrderHelper();
                    for (Subject sub : finalInsertSubjects) {
                        // build the subject column filter for the order update
                        String filter = orderFilterBuilder.buildSubjectColumnFilter(String.valueOf(sub.getProjectId()), String.valueOf(sub.getParentSubjectId()), connection, true);
                        //insert subject order
                        subOrderQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.subjdao.updatesubjordafterinsert");
                        // The filter is substituted before the positional markers. The two
                        // replaceOnce calls then fill the first "?" with the project id and the
                        // next with the parent id, so their order must match the query. Any "?"
                        // inside the filter text that comes earlier would be consumed instead.
                        subOrderQuery = subOrderQuery.replace("%SUBJECT_COLUMN_FILTER%", filter);
                        subOrderQuery = StringUtils.replaceOnce(subOrderQuery, "?", String.valueOf(sub.getProjectId()));
                        subOrderQuery = StringUtils.replaceOnce(subOrderQuery, "?", String.valueOf(sub.getParentSubjectId()));
                        subCallRes = ApplicationUtil.executeDMLQuery(connection, subOrderQuery);
                        proc = (CallableStatement) subCallRes.get("CallableStatement");
                    }
                } else
                    success = false;
            }
            // Messages for rejected subjects are returned alongside a success response. A request
            // can therefore partly succeed.
            if (!validationMsgs.isEmpty())
                response.setUserObject(validationMsgs);
            if (success) {
                response.setRequestSuccess(true);
                response.setStatusMessage("Subject(s) created successfully");
            } else {
                response.setRequestSuccess(false);
                response.setStatusMessage("Subject(s) creation failed");
            }
            // Commits even when success is false, because valid inserts and their order updates
            // share this one non-auto-commit transaction. No commit happens if an exception
            // reaches the catch.
            connection.commit();
        } catch (Exception e) {
            response.setRequestSuccess(false);
            // The caller receives the raw exception message, for example the permission text from
            // getPermittedProjects.
            response.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in method createSubjects : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(subPst, connection);
            ADSConnectionPool.release(proc);
        }
        return response;
    }

    /**
     * this method fetches all the mappings from the list of given projects id and subjects id.
     *
     * @param projectIds  - Non-Null
     * @param subjectIds  - Non-Null
     * @param mappingNames
     * @return List of mappings with its principle details for the given project id and subject id
     */
    private static List<Mapping> getMappings(List<Integer> projectIds, List<Integer> subjectIds, List<String> mappingNames) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        List<Mapping> mappings = new ArrayList<>();
        // Each list is sent as one comma-joined string parameter, so the query must split it. An
        // empty list becomes an empty string.
        String projectId = StringUtils.join(projectIds, ",");
        String subjectId = StringUtils.join(subjectIds, ",");
        String mappingNameString = StringUtils.join(mappingNames, ",");

        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.helper.mappingmanagerutilhelper.getmappings");
            pst.setString(1, projectId);
            pst.setString(2, subjectId);
            pst.setString(3, mappingNameString);

            rs = pst.executeQuery();
            while (rs.next()) {
                Mapping mapping = new Mapping();
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setMappingName(rs.getString("Map_Name"));
                mappings.add(mapping);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in method getMappings : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return mappings;
    }

    /**
     * This method deletes all documents of the given project id list
     */
    private static RequestStatus deleteProjectAllDocuments(final List<Integer> projectIds, Connection connection,
                                                           boolean execution) {
        RequestStatus<String> response = new RequestStatus<>();
        boolean success = false;
        PreparedStatement pst = null;
        String projectIdString = StringUtils.join(projectIds, ",");
        try {
            // Without a connection, one is opened here and released in finally whatever execution
            // says.
            if (connection == null) {
                execution = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectalldocuments");
            pst.setString(1, projectIdString);
            // Zero deleted rows is reported as failure even when the projects had no documents. No
            // commit is done here; the caller's connection settings decide it.
            int rowCount = pst.executeUpdate();

            if (rowCount > 0)
                success = true;

            if (success) {
                response.setRequestSuccess(true);
                response.setStatusMessage("Projects Documents delete successfully");
            } else {
                response.setRequestSuccess(false);
                response.setStatusMessage("failed to delete projects documents");
            }
        } catch (SQLException e) {
            // On SQLException the response is returned without its success flag or message being
            // set.
            logger.error(ApplicationUtil.escapeJava(
                    "Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for projects"), e);
        } finally {
            ADSConnectionPool.release(pst);
            // When a connection is passed with execution false, it is still released here, so the
            // caller gives it up.
            if (!execution)
                ADSConnectionPool.release(connection);
        }
        return response;
    }

    /**
     * This method gets the Mapping Name and Mapping ID for the subject id passed.
     *
     * @param subId      subject ids, joined by comma for the query
     * @param connection DB connection could be null
     * @param execution  if false the connection will be created and destroyed in this method,
     *                   else the connection should be managed by calling method
     * @return List<MappingVo> mapId,subId,mappingName
     */
    private static List<MappingVo> getMapIdsForSubject(final List<Integer> subId, Connection connection,
                                                       boolean execution) {
        PreparedStatement pst = null;
        ResultSet rs = null;
        List<MappingVo> mappings = new ArrayList<>();
        // All subject ids go in one comma-joined parameter.
        String subIdJoinedByComma = StringUtils.join(subId, ",");
        try {
            if (connection == null) {
                execution = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingspecdao.sltprojsubunionallwhrsubid");
            pst.setString(1, subIdJoinedByComma);
            rs = pst.executeQuery();
            while (rs.next()) {
                MappingVo map = new MappingVo();
                int mappingId = rs.getInt("MAPPING_ID");
                int subIdOut = rs.getInt("SUBJECT_ID");
                String mappingName = rs.getString("MAP_NAME");
                // The numeric ids are stored on the value object as strings.
                map.setMapId(mappingId + "");
                map.setSubjId(subIdOut + "");
                map.setMappingName(mappingName);
                mappings.add(map);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method : getMapIdsForSubject with subId : ", e);
        } finally {
            ADSConnectionPool.release(rs, pst);
            if (!execution)
                ADSConnectionPool.release(connection);
        }
        return mappings;
    }

    /**
     * This method gets all the subjects of the given project ids
     *
     * @param projectIds
     * @param connection DB connection could be null
     * @param managed    if false or no connection is given, a connection is created and released in this method
     * @return List<Subject>
     */
    private static List<Subject> getSubjectsByProjectIds(final List<Integer> projectIds, Connection connection, Boolean managed) {
        PreparedStatement pst = null;
        ResultSet rs = null;
        List<Subject> subjects = new ArrayList<>();
        try {
            // A null list throws NullPointerException, which the SQLException catch does not
            // handle.
            String projectIdsString = projectIds.stream().map(String::valueOf).collect(Collectors.joining(","));

            // managed must not be null, since unboxing it throws NullPointerException. If it is
            // false, a caller's connection is ignored and a new one is taken and released here.
            if (!managed || connection == null) {
                managed = false;
                connection = ADSConnectionPool.getConnection();
            }
            pst = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.getsubjectsbyprojectids");
            pst.setString(1, projectIdsString);
            rs = pst.executeQuery();
            while (rs.next()) {
                Subject sub = new Subject();
                sub.setSubjectName(rs.getString("SUBJECT_NAME"));
                sub.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
                sub.setSubjectId(rs.getInt("SUBJECT_ID"));
                sub.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                sub.setAuditHistory(auditHistory);
                // The parent and project columns are read as text and parsed. A null or
                // non-numeric value throws NumberFormatException out of this method, though
                // finally still releases resources. Root subjects come back with parent -1.
                sub.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
                sub.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
                sub.setUserDefined1(rs.getString("USER_FIELD1"));
                sub.setUserDefined2(rs.getString("USER_FIELD2"));
                sub.setUserDefined3(rs.getString("USER_FIELD3"));
                sub.setUserDefined4(rs.getString("USER_FIELD4"));
                sub.setUserDefined5(rs.getString("USER_FIELD5"));
                sub.setUserDefined6(rs.getString("USER_FIELD6"));
                sub.setUserDefined7(rs.getString("USER_FIELD7"));
                sub.setUserDefined8(rs.getString("USER_FIELD8"));
                sub.setUserDefined9(rs.getString("USER_FIELD9"));
                sub.setUserDefined10(rs.getString("USER_FIELD10"));
                sub.setUserDefined11(rs.getString("USER_FIELD11"));
                sub.setUserDefined12(rs.getString("USER_FIELD12"));
                sub.setUserDefined13(rs.getString("USER_FIELD13"));
                sub.setUserDefined14(rs.getString("USER_FIELD14"));
                sub.setUserDefined15(rs.getString("USER_FIELD15"));
                subjects.add(sub);
            }

        } catch (SQLException e) {
            logger.error("Exception occured in Method : getSubjects with projectIds : ", e);
        } finally {
            ADSConnectionPool.release(rs, pst);
            if (!managed)
                ADSConnectionPool.release(connection);
        }

        return subjects;
    }

    /**
     * queries db for subjects based on id's provided, and returns subjects that requester has access to; throws an exception when none of them is accessible
     *
     * @param subjectIds
     * @param conn        can be null
     * @param isExecution
     * @param start
     * @param size
     * @return List
     */
    @SneakyThrows
    public final List<Subject> getPermittedSubjects(List<Integer> subjectIds, Connection conn, Boolean isExecution, int start, int size) {
        List<Subject> finalSubjects = new ArrayList<>();
        if (subjectIds == null || subjectIds.isEmpty()) {
            throw new Exception("subjectIds list cannot be empty or null");
        }
        List<Subject> subjects = MappingManagerUtilHelper.getSubjects(subjectIds, conn, isExecution, start, size);
        if (subjects.isEmpty()) {
            throw new Exception("Given subjectIds list is Invalid");
        }
        // Only the subjects the user may view are returned; the others are dropped without any
        // message.
        subjects.forEach(el -> {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
                finalSubjects.add(el);
            }
        });
        if (finalSubjects.isEmpty()) {
            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
        return finalSubjects;
    }

    /**
     * queries db for projects based on id's provided, and returns projects that requester has access to; throws an exception when none of them is accessible
     *
     * @param projectIds
     * @param conn        can be null
     * @param isExecution
     * @param start
     * @param size
     * @return List
     */
    @SneakyThrows
    public final List<Project> getPermittedProjects(List<Integer> projectIds, Connection conn, Boolean isExecution, int start, int size) {
        List<Project> finalProjects = new ArrayList<>();
        if (projectIds == null || projectIds.isEmpty()) {
            throw new Exception("projectIds list cannot be empty or null");
        }
        List<Project> projects = MappingManagerUtilHelper.getProjects(projectIds, conn, isExecution, start, size);
        if (projects.isEmpty()) {
            throw new Exception("Given projectIds list is Invalid");
        }
        projects.forEach(el -> {
            // Both the projects-grid and project-details view permissions are required for a
            // project to be kept.
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid", mappingManagerUtil.getUserDetails())
                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(el.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", mappingManagerUtil.getUserDetails())
            ) {
                finalProjects.add(el);
            }
        });
        if (finalProjects.isEmpty()) {
            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.projectsgrid")
                + " OR " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
        }
        return finalProjects;
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    public final RequestStatus autoUpdateMappings(List<Integer> mappingIds, Connection con, boolean flag) {
        RequestStatus rs = new RequestStatus<>();
        List<String> invalidMapIds = new ArrayList<>();

        try {
            // A caller's connection is used only when flag is true, and the caller keeps ownership
            // of it. Otherwise a pooled connection is taken, and flag is forced to false so the
            // finally block releases it.
            if (con == null || !flag) {
                con = ADSConnectionPool.getConnection();
                flag = false;
            }

            if (mappingIds == null || mappingIds.isEmpty()) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Mapping Ids list cannot be empty or null");
                return rs;
            }

            List<Mapping> mappingList = getMappingsForView(mappingIds, false, false, con, flag, 0, 0);
            if (mappingList.isEmpty()) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Invalid mappingIds");
                return rs;
            }

            // Requested ids that produced no mapping are reported as invalid, but the remaining
            // ids are still processed.
            mappingIds.stream().filter(mappingId -> mappingList.stream().noneMatch(e -> {
                if (e.getMappingId() == mappingId) return true;
                return false;
            })).forEach((mappingId) -> invalidMapIds.add(mappingId + "--Invalid Mapping Id"));

            List<Mapping> mappingsToUpdate = new ArrayList<>();
            mappingList.stream().forEach(item -> {
                // Only mappings whose status is exactly "Active" and which the user may edit are
                // updated. Every other mapping is reported with a reason.
                if ("Active".equals(item.getMappingStatus())) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(item.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", mappingManagerUtil.getUserDetails()))
                        mappingsToUpdate.add(item);
                    else
                        invalidMapIds.add(item.getMappingId() + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));
                } else
                    invalidMapIds.add(item.getMappingId() + "--given map id is archived or published map");
            });

            // The catch below replaces this message with the generic failure text. Ids already
            // collected as invalid are still attached after the catch.
            if (mappingsToUpdate.isEmpty())
                throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));

            List<Integer> updateSourceMetadata = mappingsToUpdate.stream().filter(e -> e.isUpdateSourceMetadata()).map(Mapping::getMappingId).collect(Collectors.toList());
            List<Integer> updateTargetMetadata = mappingsToUpdate.stream().filter(e -> e.isUpdateTargetMetadata()).map(Mapping::getMappingId).collect(Collectors.toList());

            // This early return leaves INVALID_IDS unset on the result. The finally block still
            // releases an owned connection.
            if (updateSourceMetadata.isEmpty() && updateTargetMetadata.isEmpty())
                return new RequestStatus<>(false, "Failed to update map Source/Target metadata");

            // Both updates bind this one timestamp, so source and target rows share the same time.
            java.sql.Timestamp currentDate = CommonDao.getDateTime();

            PreparedStatement pst;
            int sUpdateCnt = 0, tUpdateCnt = 0;
            String toExecuteQueryForSourceUpdate = SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.autoupdatesourcemetadata");
            String toExecuteQueryForTargetUpdate = SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.autoupdatetargetmetadata");

            if (!updateSourceMetadata.isEmpty()) {
                // ids go in chunks of 999, each chunk joined as another IN list with OR
                StringBuilder updateSourceMetadataMapIds = new StringBuilder();
                // Example: 2,000 ids give chunks of 999, 999 and 2, producing "(…999 ids…) OR
                // MAPDET.MAP_ID IN (…999…) OR MAPDET.MAP_ID IN (…2…)". The whole "(%MAPIDS%)"
                // token, parentheses included, is replaced by this text.
                List<List<Integer>> partitions = Lists.partition(updateSourceMetadata, 999);
                int partition_ctr = 0;
                for (List<Integer> ids : partitions) {
                    if (partition_ctr == 0)
                        updateSourceMetadataMapIds.append('(').append(ids.toString().replace("[", "").replace("]", "")).append(')');
                    else
                        updateSourceMetadataMapIds.append(" OR MAPDET.MAP_ID IN (").append(ids.toString().replace("[", "").replace("]", "")).append(')');

                    partition_ctr++;
                }

                pst = con.prepareStatement(toExecuteQueryForSourceUpdate.replace("(%MAPIDS%)", updateSourceMetadataMapIds.toString()));
                // The query's only bind parameter is this timestamp. The ids are written into the
                // SQL text itself.
                pst.setTimestamp(1, currentDate);
                sUpdateCnt = pst.executeUpdate();
                ADSConnectionPool.release(pst);
            }

            if (!updateTargetMetadata.isEmpty()) {
                StringBuilder updateTargetMetadataMapIds = new StringBuilder();
                List<List<Integer>> partitions1 = Lists.partition(updateTargetMetadata, 999);
                int partition_ctr1 = 0;
                for (List<Integer> ids : partitions1) {
                    if (partition_ctr1 == 0)
                        updateTargetMetadataMapIds.append('(').append(ids.toString().replace("[", "").replace("]", "")).append(')');
                    else
                        updateTargetMetadataMapIds.append(" OR MAPDET.MAP_ID IN (").append(ids.toString().replace("[", "").replace("]", "")).append(')');

                    partition_ctr1++;
                }
                pst = con.prepareStatement(toExecuteQueryForTargetUpdate.replace("(%MAPIDS%)", updateTargetMetadataMapIds.toString()));

                pst.setTimestamp(1, currentDate);
                tUpdateCnt = pst.executeUpdate();
                ADSConnectionPool.release(pst);
            }

            // These are affected row counts, not mapping counts. One row touched by either update
            // counts as success.
            if (sUpdateCnt > 0 || tUpdateCnt > 0) {
                rs.setRequestSuccess(true);
                rs.setStatusMessage("Map Source/Target metadata updated successfully");
            } else {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Failed to update map Source/Target metadata");
            }
            // The cache is refreshed only when no exception occurred, even if zero rows changed.
            ApplicationCacheRefresher.refresh(0, (UserDetails) null);

        } catch (Exception e) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update map Source/Target metadata");
            logger.error("Exception occured in Method : autoUpdateMappings", e);
        } finally {
            if (!flag)
                ADSConnectionPool.release(con);
        }

        // The invalid ids are attached whether the run succeeded or failed.
        if (!invalidMapIds.isEmpty()) {
            HashMap<String, String> obj = new HashMap<>();
            obj.put("INVALID_IDS", invalidMapIds.toString());
            rs.setUserObject(obj);
        }

        return rs;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final String autoUpdateMappingsJson(String requestJson, String responseFormat) {

        JSONObject responseObj = new JSONObject();
        RequestStatus requestStatus;

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The body must be a JSON array of ids. Passing null and false makes the call take,
            // and later release, its own connection.
            requestStatus = autoUpdateMappings(mapper.readValue(requestJson, new TypeReference<List>() {
            }), null, false);

            String resultAsString = mapper.writeValueAsString(requestStatus);

            responseObj.put("Output", new JSONObject(resultAsString));
        } catch (IOException | JSONException e) {
            // On a parse or serialization failure, responseObj stays empty, so "{}" or its XML
            // form is returned.
            logger.error("Exception Occured in method autoUpdateMappings : {}", e.getMessage());
        }
        // The format check ignores case. Any other value returns JSON.
        if ("xml".equalsIgnoreCase(responseFormat))
            return XmlConverter.jsonToXml(responseObj.toString());

        return responseObj.toString();
    }
}
