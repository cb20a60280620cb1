package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the tabs of a mapping specification to MAPPING_DETAILS and MAPPING_STATUS. The update
 * methods never throw: every failure is put into the caller's errors map under
 * enterpriseAttribute, and that same map is returned.
 */
public class MappingService {
	/**
	 * This is taken once, when the instance is created. Every update made through the same
	 * instance stamps this timestamp, not the time of the call.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	private boolean initialized = false;
	private static final String[] LOOKUP_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};
	private static final String[] BUSINESS_RULE_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};

	@SneakyThrows
	public static MappingManagerForm loadUserCredentials(String systemName, String envId, 
			MappingManagerForm mappingManagerForm) {

		Connection con = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			s = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword");
			s.setString(1, systemName);
			// A non-numeric envId throws here and is rethrown as DaoException.
			s.setInt(2, Integer.parseInt(envId));
			rs = s.executeQuery();
			
			// When several rows match, the last row's credentials win. When none match, the form
			// is returned unchanged.
			while(rs.next()) {
				String userName = rs.getString("USER_NAME");
				String password = rs.getString("PASSWORD");
				mappingManagerForm.setUserName(userName);
				mappingManagerForm.setSecretCode(password);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getSystemEnvDetailsById", e);
			throw new DaoException("Exception Occured during get getSystemEnvDetailsById" + systemName);
		} finally {
			ADSConnectionPool.release(rs, s, con);
		}

		return mappingManagerForm;
	}
	
	public final Map<String, String> updateMapSpecOverview(String mapId, String userId, Hashtable<String, String> tabData,
			Map<String, String> errors,String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null ;
		PreparedStatement pstmtm = null;
		try {
		    conn =  ADSConnectionPool.getConnection();
		    Map<String,Integer> mappingStateId = new HashMap<>();
		    Map<String,Integer> mappingSubStateId = new HashMap<>();
		    Map<String,String> previousData = new HashMap<>();
		    int mappingState_id = 0;
		    int mappingSubStateId_Id = 0;
		    //Fetching the previous data for Map Spec Overview Tab 
		    ADSConnectionPool.release(rs, ps);
		    ps = conn.prepareStatement("SELECT MAP_DESCRIPTION,VERSIONLABEL,JOB_XREF FROM MAPPING_DETAILS where map_id = ?");
		    ps.setString(1, mapId);
		    rs = ps.executeQuery();
		    while(rs.next()) {
					previousData.put("versionlabel",rs.getString("versionlabel"));
					previousData.put("map_description",rs.getString("map_description"));
					previousData.put("JOB_XREF",rs.getString("JOB_XREF"));
		    }
		    ADSConnectionPool.release(rs, ps);
		    
		    pstmtm = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selstateidandname");
		    rs = pstmtm.executeQuery();
		    while(rs.next()){
					mappingStateId.put(rs.getString("STATENAME"),Integer.valueOf(rs.getString("STATE_ID")));
		    }
		    ADSConnectionPool.release(rs, pstmtm);
		    
		    
		    pstmtm = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname");
		    rs = pstmtm.executeQuery();
		    while(rs.next()){
					mappingSubStateId.put(rs.getString("SUBSTATENAME"),Integer.valueOf(rs.getString("SUBSTATE_ID")));
		    }
		    ADSConnectionPool.release(rs, pstmtm);
		    if(mappingStateId.containsKey(tabData.get("STATENAME"))) {
				mappingState_id = mappingStateId.get(tabData.get("STATENAME"));
		    }
		    if(mappingSubStateId.containsKey(tabData.get("SUBSTATENAME"))) {
				mappingSubStateId_Id = mappingSubStateId.get(tabData.get("SUBSTATENAME"));
		    }
		   
		    if (tabData.containsKey("STNILL")) {
					mappingState_id = -1;
		    }
		    // A state ID of 0 means "name not found". Both checks write under the same
		    // enterpriseAttribute key, so a sub-state failure replaces the state message.
		    if (mappingState_id == 0) {
					errors.put(enterpriseAttribute, "Specified STATE NAME " + " is not available in Mapping States");
		    }
		    if (tabData.containsKey("SUBNILL")) {
					mappingSubStateId_Id = -1;
		    }
		    if (mappingSubStateId_Id == 0) {
					errors.put(enterpriseAttribute,"Specified Mappping SUB STATE NAME is not available in Mapping Sub States");
		    }
		    // This also sees entries the caller put in errors before the call. Any existing entry
		    // skips the update.
		    if (errors.isEmpty()) {
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.updatemapspecoverviewtab");
				// An absent tab value keeps the value read from MAPPING_DETAILS. When no row
				// matched mapId, the fallback is null as well.
				ps.setString(1, tabData.get("versionlabel")==null ? previousData.get("versionlabel"):tabData.get("versionlabel")); 
				if (mappingState_id == -1) {
					// A state of -1 ("STNILL") does not write -1. It binds the ID of the state
					// named "In Progress", so that state must exist in the lookup, or this line
					// throws and the message goes into errors.
					ps.setInt(2,mappingStateId.get("In Progress"));
				} else {
				    ps.setInt(2,mappingState_id); 
				}
				if (mappingSubStateId_Id == -1) {
					// A sub-state of -1 ("SUBNILL") clears the column. Type code 0 is
					// java.sql.Types.NULL.
					ps.setNull(3,0);
				} else {
				    ps.setInt(3,mappingSubStateId_Id);
				}
				ps.setString(4, tabData.get("JOB_XREF")==null ? previousData.get("JOB_XREF"):tabData.get("JOB_XREF"));
				ps.setString(5,tabData.get("map_description")==null ? previousData.get("map_description"):tabData.get("map_description"));
				ps.setString(6, userId);
				ps.setTimestamp(7, dateTime);
				ps.setString(8, mapId);
			    int updateFlag = ps.executeUpdate();
			    // The node status is updated on the same connection, and only when at least one
			    // MAPPING_DETAILS row changed.
			    if(updateFlag > 0) {
				NodeStatusLoader amml = new NodeStatusLoader();
				// mapId must be numeric here, even though it is bound as a string above.
				amml.updateNodeStatus(Integer.valueOf(mapId), 
				        Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, 
				        conn, true);
			    }
		    }
		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadMapSpecOverViewTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    // pstmtm is released separately because it is not among the three resources passed to
		    // the next release.
		    ADSConnectionPool.release(pstmtm);
		    ADSConnectionPool.release(rs, ps, conn);
		}
		return errors;
    }
  
    public static Map<String, String> updateTargetUpdateStrategy(String mapId, Hashtable<String, String> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			StringBuilder pstmt=new StringBuilder();
				pstmt.append("update  MAPPING_DETAILS set "); 
		    	int index = 1;
				for(String key: tabData.keySet()) {
				    	// Each key is concatenated into the SQL text as a column name, so only
				    	// these two exact, case-sensitive names are accepted. Any other key throws
				    	// before a statement is prepared, and the catch below stores "Unsupported
				    	// column name: <key>" as the error.
				    	checkColumnName(key, "target_update_strategy", "trrget_upgate_strategy_notes");
				    	if(index == 1) {
				    		pstmt.append(key).append("=?");
				    	}else {
				    		pstmt.append(" ,").append(key).append("=?");
				    	}
				    	index++;
				    }
				    pstmt.append(" where  MAP_ID=?");
				    ps=conn.prepareStatement(pstmt.toString());
				
				Map<String, String> dbColumnNames = new HashMap<>();
				dbColumnNames.put("UnSpecified","US");
				dbColumnNames.put("Insert else Update","IEU");
				dbColumnNames.put("Update Else Insert","UEI");
				dbColumnNames.put("Insert","INS");
				dbColumnNames.put("Incremental Update","INU");
				dbColumnNames.put("Incremental","INC");
				dbColumnNames.put("Delete Then Insert","DTI");
				dbColumnNames.put("Delete","DEL");
				dbColumnNames.put("Bulk Load","BL");
				dbColumnNames.put("Others","OTH");

				int i = 1;
				if (tabData.containsKey("target_update_strategy")) {
				    // The display label is translated to its stored code. A label missing from
				    // dbColumnNames binds null.
				    ps.setString(i,dbColumnNames.get(tabData.get("target_update_strategy")));
				    i++;
				}
				if (tabData.containsKey("trrget_upgate_strategy_notes")) {
				    ps.setString(i,tabData.get("trrget_upgate_strategy_notes"));
				    i++;
				}
				if (tabData.containsKey("target_update_strategy")) {
				    ps.setString(i, mapId);					
					// The update runs only when both keys are present and the notes value is not
					// null. A strategy without notes writes nothing and records no error.
					if(tabData.get("trrget_upgate_strategy_notes") !=null) {
					    ps.executeUpdate();
					}
				} else {
				    errors.put(enterpriseAttribute,
							"TARGET_UPDATE_STRATEGY is not updated with empty value");
				}	

		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    ADSConnectionPool.release(null, ps, conn);
		}
		return errors;
    }
    
    public static Map<String, String> updateTestingDisposition(String mapId, Hashtable<String, String> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
				// An empty tabData returns errors unchanged, without touching the database.
				if (tabData.size() > 0) {
				    
					StringBuilder pstmt=new StringBuilder();
				    	pstmt.append("update  MAPPING_DETAILS set "); 
				    	int index = 1;
						for(String key: tabData.keySet()) {
						    	checkColumnName(key, "testing_notes", "test_disposition");
						    	if(index == 1) {
						    		pstmt.append(key).append("=?");
						    	}else {
						    		pstmt.append(" ,").append(key).append("=?");
						    	}
						    	index++;
						    }
						    pstmt.append(" where  MAP_ID=?");
						    ps=conn.prepareStatement(pstmt.toString());	    
								
					Map<String, String> dbColumnNames = new HashMap<>();
					dbColumnNames.put("UnSpecified", "U");
					dbColumnNames.put("Pass", "P");
					dbColumnNames.put("Fail", "F");
					dbColumnNames.put("Need Analysis", "A");
					
					int i = 1;
					if (tabData.containsKey("testing_notes")) {
					    ps.setString(i, tabData.get("testing_notes"));
					    i++;
					}
					if (tabData.containsKey("test_disposition")) {
					    ps.setString(i, dbColumnNames.get(tabData.get("test_disposition")));
					    i++;
					}
					if (tabData.containsKey("test_disposition")) {
					    ps.setString(i, mapId);
					    // Like the target strategy update, the statement runs only when both keys
					    // are present and testing_notes is not null.
					    if (tabData.get("testing_notes") != null) {
						ps.executeUpdate();
					    }
					} else {
					    errors.put(enterpriseAttribute,
						    "TESTING_DISPOSITION is not updated with empty value");
					}
				}

		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    ADSConnectionPool.release(null, ps, conn);
		}
		return errors;
    }
    
    public final Map updateAssignments(String pid,String mapId, String userId, Map<String, Map<String, List>> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
	Connection conn = null;
		PreparedStatement ps = null ;
		ResultSet rs = null;
		PreparedStatement pstmtp = null;
		
	 try {
	     conn = ADSConnectionPool.getConnection();
	     List cells2 = new ArrayList<>();
	     //getting the previous assignment values of the mapping
	     ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selassignments");
	     ps.setString(1, mapId);
		 rs = ps.executeQuery();
		 // Only the first row is read. cells2 then holds, in order: ASSIGNMENT_CHANGES,
		 // EMAIL_CCLIST, EMAIL_EXTRA_CONTENT. When no row matched, it stays empty and the
		 // fallbacks below become "".
		 if(rs.next()) {
			 cells2.add(rs.getString("ASSIGNMENT_CHANGES"));
			 cells2.add(rs.getString("EMAIL_CCLIST"));
			 cells2.add(rs.getString("EMAIL_EXTRA_CONTENT"));
		 }
		 ADSConnectionPool.release(rs, ps);
		 List usernames=getAllUserNames();
	    // A missing "AssignmentsData" entry makes the next line throw. The message is stored in
	    // errors and no role is written.
	    Map<String, List> assignmentsDataMap = tabData.get("AssignmentsData");
	    List cells3 = (List)assignmentsDataMap.get("DISTRIBUTION/CCLIST");
	    List cells4 = (List)assignmentsDataMap.get("CUSTOM_NOTES");
	    List cells5 = (List)assignmentsDataMap.get("ASSIGNMENT_CHANGES");
		 	pstmtp= conn.prepareStatement("SELECT * FROM MAPPING_STATUS WHERE MAP_ID =?");
			pstmtp.setString(1,mapId);
			rs =pstmtp.executeQuery();
			Map<String,String> existingAssignments=new HashMap<>();
			// The role name is the key, so existingAssignments decides per role whether to update
			// the MAPPING_STATUS row or insert a new one.
			while(rs.next()) {
			    existingAssignments.put(rs.getString("RESPONSIABLES"), rs.getString("USER_ID"));
		      }
			ADSConnectionPool.release(rs, pstmtp);
	    List pgmDesinngerList = null;
	    if (!(Objects.isNull((pgmDesinngerList = (List)assignmentsDataMap.get("Mapping Designer"))))) {
			// Element 0 must be a known user name. It is checked before allNotBlank, so a list
			// with a blank second element and a valid name writes nothing and records no error.
			if (usernames.contains(pgmDesinngerList.get(0))) {
			    if (allNotBlank(pgmDesinngerList)) {
					if (existingAssignments.containsKey("Mapping Designer")) {

					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    // The update statement takes element 1 first and the user name second. The
					    // insert below binds them at positions 5 and 3.
					    ps.setString(1, (String)pgmDesinngerList.get(1));
					    ps.setString(2, (String)pgmDesinngerList.get(0));
					    if (!cells2.isEmpty()) {
							// Each shared column takes the uploaded cell if its column was sent,
							// otherwise the stored value, otherwise "".
							ps.setString(3, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
					    }
					    ps.setString(6, "Mapping Designer");
					    ps.setString(7,mapId);
					    ps.executeUpdate();

					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    // mapId and pid must be numeric for an insert. A NumberFormatException
					    // ends the whole method through the catch.
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)pgmDesinngerList.get(0));
					    ps.setString(4, "Mapping Designer");
					    ps.setString(5, (String)pgmDesinngerList.get(1));
						ps.setString(6, userId);
						if (!(cells2.isEmpty())) {
							ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
					    }
					    ps.executeUpdate();
					}
					ADSConnectionPool.release(ps);
			    }
			} else {
			    // All role errors use the same enterpriseAttribute key, so a later role's message
			    // replaces an earlier one.
			    errors.put(enterpriseAttribute, "Assigned user for Mapping Designer is not available in AMM Users");
			}
	    }
	    
	    List pgmDesignReviewerList = null;
		if (!(Objects.isNull((pgmDesignReviewerList = (List)assignmentsDataMap.get("Mapping Approver"))))) {
			if (usernames.contains(pgmDesignReviewerList.get(0))) {
			    if (allNotBlank(pgmDesignReviewerList)) {
					if (existingAssignments.containsKey("Mapping Approver")) {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    ps.setString(1, (String)pgmDesignReviewerList.get(1));
					    ps.setString(2, (String)pgmDesignReviewerList.get(0));
					    if (!cells2.isEmpty()) {
							ps.setString(3, cells5 == null ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, cells3 == null ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, cells4 == null ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, cells4 == null ? "" : (String)cells4.get(0));
					    }
					    ps.setString(6, "Mapping Approver");
					    ps.setString(7,mapId);
					    ps.executeUpdate();
					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)pgmDesignReviewerList.get(0));
					    ps.setString(4, "Mapping Approver");
					    ps.setString(5, (String)pgmDesignReviewerList.get(1));
						ps.setString(6, userId);
						if (!cells2.isEmpty()) {
							ps.setString(7, cells5 == null ? (String)cells2.get(0) : (String)cells5.get(0));
						    ps.setString(8, cells3 == null ? (String)cells2.get(1) : (String)cells3.get(0));
						    ps.setString(9, cells4 == null ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, cells5 == null ? "" : (String)cells5.get(0));
							ps.setString(8, cells3 == null ? "" : (String)cells3.get(0));
							ps.setString(9, cells4 == null ? "" : (String)cells4.get(0));
					    }
					    ps.executeUpdate();
					}
					ADSConnectionPool.release(ps);
			    }
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping Approver is not available in AMM Users");
			}
	    }
	    
	    List devDBAList = null;
		if (!(Objects.isNull((devDBAList = (List)assignmentsDataMap.get("Mapping ETL Developer"))))) {
			if (usernames.contains(devDBAList.get(0))) {
			    if (allNotBlank(devDBAList)) {
				if (existingAssignments.containsKey("Mapping ETL Developer")) {
				    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
				    ps.setString(1, (String)devDBAList.get(1));
				    ps.setString(2, (String)devDBAList.get(0));
				    // Unlike the other roles, an absent column here is written as "" even when
				    // stored values exist in cells2.
				    ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
				    ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
				    ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
				    ps.setString(6, "Mapping ETL Developer");
				    ps.setString(7,mapId);
				    ps.executeUpdate();
				} else {
				    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
				    ps.setInt(1, Integer.parseInt(mapId));
					ps.setInt(2, Integer.parseInt(pid));
				    ps.setString(3, (String)devDBAList.get(0));
				    ps.setString(4, "Mapping ETL Developer");
				    ps.setString(5, (String)devDBAList.get(1));
					ps.setString(6, userId);
					if (!cells2.isEmpty()) {
					    ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
					    ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
					    ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
				    } else {
					ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
					ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
					ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
				    } 
				    ps.executeUpdate();
				} 
				ADSConnectionPool.release(ps);
			    } 
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping ETL Developer is not available in AMM Users");
			} 
	    } 
	    
	    List testDeveloperList = null;
		if (!(Objects.isNull((testDeveloperList = (List)assignmentsDataMap.get("Mapping Tester"))))) {
			if (usernames.contains(testDeveloperList.get(0))) {
			    if (allNotBlank(testDeveloperList)) {
					if (existingAssignments.containsKey("Mapping Tester")) {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    ps.setString(1, (String)testDeveloperList.get(1));
					    ps.setString(2, (String)testDeveloperList.get(0));
					    if (!cells2.isEmpty()) {
							ps.setString(3, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
					    } 
					    ps.setString(6, "Mapping Tester");
					    ps.setString(7,mapId);
					    ps.executeUpdate();
					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)testDeveloperList.get(0));
					    ps.setString(4, "Mapping Tester");
					    ps.setString(5, (String)testDeveloperList.get(1));
	    					ps.setString(6, userId);
					    if (!cells2.isEmpty()) {
							ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
								ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
					    } 
					    ps.executeUpdate();
					} 
					ADSConnectionPool.release(ps);
			    } 
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping Tester is not available in AMM Users");
			} 
	    }}
	 catch(Exception e) {
	     logger.error("Exception Occured during Getting the updateExcelUploadAssignmentsTab", e);
	     errors.put(enterpriseAttribute,e.getMessage());
    }finally {
		ADSConnectionPool.release(pstmtp);
	 	ADSConnectionPool.release(rs, ps, conn);
	}
	 return errors;
    }

    /**
     * Throws IllegalArgumentException unless key exactly equals one of allowedColumns.
     */
    private static void checkColumnName(String key, String... allowedColumns) {
		if (!Arrays.asList(allowedColumns).contains(key)) {
		    throw new IllegalArgumentException("Unsupported column name: " + key);
		}
    }
}
