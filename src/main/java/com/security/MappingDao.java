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


}
