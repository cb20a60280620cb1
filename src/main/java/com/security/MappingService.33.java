package com.security;
import com.ads.api.beans.common.Node;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.Subjects;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for mappings, subjects and assignments. Every method borrows a pooled connection and
 * returns it in finally.
 */
public class MappingService {
	private static final Logger logger = LogManager.getLogger    ( MappingService.class );
	// true builds id lists with Oracle's pipe_clob, false with SQL Server's dbo.Split
	private boolean initialized = false;

	
	/**
	 * Lists maps of one project, subject and state past the day and month retention limits. The
	 * month cutoff is counted back from CommonDao.getDateTime, not the JVM clock.
	 */
	public final List<MappingVo> getPassiveMapsToDelete(String projId,String subId,String state,Integer keepNoOFDays,Integer keepUpToMonths) {
	        final ArrayList<MappingVo> maps = new ArrayList<>();
	        ResultSet resultSet = null;
	    	Connection conn = null;
	        PreparedStatement preparedStatement = null;
	        try {
	            conn = ADSConnectionPool.getConnection();
	            final Timestamp currentTimestamp = CommonDao.getDateTime();
	            final Calendar cal = Calendar.getInstance();
	            cal.setTimeInMillis( currentTimestamp.getTime() );
	            // Calendar clamps to month end, so the 31st minus one month lands on the last day
	            // of the shorter month. A null keepUpToMonths or keepNoOFDays throws on unboxing,
	            // which the catch turns into an empty list.
	            cal.add( Calendar.MONTH, -keepUpToMonths.intValue() );
	            final Timestamp oldTimeStamp = new Timestamp( cal.getTime().getTime() );
	            preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.quarazo.mappingmanager.dao.mappingdao.getPassiveMapsToDelete" );
	            preparedStatement.setString( 1, projId );
	            preparedStatement.setString( 2, state );
	            preparedStatement.setString( 3, subId );
	            preparedStatement.setInt( 4, keepNoOFDays );
	            // The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd hh:mm:ss.f,
	            // so the query must accept that format.
	            preparedStatement.setString( 5, oldTimeStamp.toString() );
	            resultSet = preparedStatement.executeQuery();
	            while ( resultSet.next() ) {
	                final String mapName = resultSet.getString ("MAP_NAME" );
	                final String mapVersion=resultSet.getString ("MAP_SPEC_VERSION" );
	                final MappingVo mapVo = new MappingVo();
	                mapVo.setMappingName( mapName );
	                // A SQL NULL MAP_ID reads as 0 and becomes "0".
	                mapVo.setMapId( "" + resultSet.getInt ("MAP_ID" ) );
	                mapVo.setMappingVersion(mapVersion);
	                maps.add( mapVo );
	            }
	        } catch ( Exception e ) {
	        	// Any failure is only logged. The caller gets whatever rows were added before it,
	        	// possibly none.
	        	logger.error("Exception Occured during Method getPassiveMapsToDelete",e);
	        }finally{
	        	ADSConnectionPool.release(resultSet, preparedStatement, conn);
	        }
	        return maps;
	 }
	
	public static List<SubjectVo> getSubjectsByProjIdAndSubjId(String projId,String subId) {
	     ResultSet resultSet = null;
	      Connection conn = null;
	      PreparedStatement pstmnt = null;
	      final List<SubjectVo> subList=new ArrayList<SubjectVo>();
	      try {
	    	  conn = ADSConnectionPool.getConnection();
	          pstmnt = SqlQueryLoader.prepareStatement( conn, "com.quarazo.mappingmanager.dao.mappingdao.getSubIdsByProjIdSubjId" );
	          pstmnt.setString( 1, projId );
	          pstmnt.setString( 2, subId );
	          resultSet = pstmnt.executeQuery();
	          while ( resultSet.next() ) {
	        	  final SubjectVo subVo = new SubjectVo();
	        	  subVo.setSubName( resultSet.getString("SUBJECT_NAME" ) );
	        	  subVo.setSubId(resultSet.getString("SUBJECT_ID" ) );
	        	  subVo.setParentSubId(resultSet.getString("PARENT_SUBJECT_ID" ) );
	        	  subVo.setProjId(resultSet.getString("PROJECT_ID" ) );
	              subList.add( subVo );
	          }
	      } catch (SQLException e) {
		       logger.error("Exception Occured during Method getSubIdsByProjIdSubjId",e);
		  } finally {
			  ADSConnectionPool.release(resultSet, pstmnt, conn);
		  }
	      return subList;
	}
	
	public static JSONObject getTableShareLink(String tableId, String projectId) {
	     ResultSet resultSet = null;
	     Connection conn = null;
	     PreparedStatement pstmnt = null;
	     final JSONObject tableDetails = new JSONObject();
	     try {
	    	  conn = ADSConnectionPool.getConnection();
	          pstmnt = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.gettablesharelink");
	          pstmnt.setString(1, tableId );
	          pstmnt.setString(2, projectId );
	          resultSet = pstmnt.executeQuery();
	          // With several rows the last one wins. With none, an empty JSONObject is returned.
	          while ( resultSet.next() ) {
	        	  tableDetails.put("nodeKey", resultSet.getString("NODE_KEY"));
	        	  tableDetails.put("tableId", resultSet.getInt("STM_ID"));
	        	  tableDetails.put("tableName", resultSet.getString("TABLE_NAME"));
	          }
	      } catch (SQLException | JSONException e) {
		       logger.error("Exception Occured during Method getTableShareLink :",e);
		  } finally {
			  ADSConnectionPool.release(resultSet, pstmnt, conn);
		  }
	      return tableDetails;
	}
	
	public static RequestStatus<Boolean> deleteAppendedMappingSpecs(int appendedMappingNodeId, Node.NodeType appendedType) {
		Connection conn = null;
        PreparedStatement preparedStatement = null;
		RequestStatus<Boolean> status = new RequestStatus<Boolean>();
		try {
			conn = ADSConnectionPool.getConnection();
			switch (appendedType) {
			case MM_MAPPING_ROW:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapseqid");
				break;
			case MM_MAPPING:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapid");
				break;
			// Every other node type deletes by map id, like MM_MAPPING. A null appendedType throws
			// NullPointerException from the switch, but the connection is still released.
			default:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapid");
			}
			preparedStatement.setInt(1, appendedMappingNodeId);
			// The affected-row count is ignored, so deleting nothing still reports success.
			preparedStatement.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			// A SQLException is not logged. It only shows up as requestSuccess false.
			status.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(preparedStatement, conn);
		}
		return status;
	}
	
	/**
	 * Appends subjects to the given Subjects, either all of the project or the children of
	 * newSubjectIds. Both id collections must be mutable.
	 */
	public final void fillChildSubjects (final int projId, final Collection<Integer> allSubjectIds, final Collection<Integer> newSubjectIds, final Subjects subjects) {
		
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// The connection is taken outside the try, so a failure here propagates instead of being
		// logged.
		final Connection conn = ADSConnectionPool.getConnection();
		
			try {
				
				
				// Query and bindings have to match: an empty allSubjectIds selects the
				// project-wide query with only projId bound, otherwise the child query with two
				// id-list strings.
				pstmt = SqlQueryLoader.prepareStatement(
						conn,
						allSubjectIds.isEmpty() ? "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid"
								: "com.brivonix.mappingmanager.dao.mappingxml.getchildsubjects");
				if(allSubjectIds.isEmpty()) {
					pstmt.setInt(1, projId);
				} else {
					// Both id lists go in as one comma-joined string parameter. toSet drops
					// duplicates and its order is not fixed, so [3,5,3] can bind as "3,5" or
					// "5,3".
					pstmt.setString(1, String.join(",", newSubjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet())));
					pstmt.setString(2, String.join(",", allSubjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet())));
				}
				resultSet = pstmt.executeQuery();
				
				while(resultSet.next()) {
					final int subjectId = resultSet.getInt("SUBJECT_ID");
					
					final Subject subject = new Subject();
					final SubjectDetails subjectDetails = subject.addSubjectDetails();
					subjectDetails.setSubjectName(resultSet.getString("subject_name"));
					subjectDetails.setSubjectId(resultSet.getInt("SUBJECT_ID"));
					subjectDetails.setSubjectPath(resultSet.getString("SUBJECTPATH"));
					// getFloat is widened to double before BigDecimal.valueOf, so a stored 1.1
					// becomes 1.100000023841858.
					subjectDetails.setOrder( BigDecimal.valueOf(resultSet.getFloat("SUBJECT_CUSTOM_ORDER")));
					subjectDetails.setSubjectDescription(resultSet.getString("subject_description"));
					subjectDetails.setUserDefined1(resultSet.getString("user_field1"));
					subjectDetails.setUserDefined2(resultSet.getString("user_field2"));
					subjectDetails.setUserDefined3(resultSet.getString("user_field3"));
					subjectDetails.setUserDefined4(resultSet.getString("user_field4"));
					subjectDetails.setUserDefined5(resultSet.getString("user_field5"));
					subjectDetails.setUserDefined6(resultSet.getString("user_field6"));
					subjectDetails.setUserDefined7(resultSet.getString("user_field7"));
					subjectDetails.setUserDefined8(resultSet.getString("user_field8"));
					subjectDetails.setUserDefined9(resultSet.getString("user_field9"));
					subjectDetails.setUserDefined10(resultSet.getString("user_field10"));
					subjectDetails.setUserDefined11(resultSet.getString("user_field11"));
					subjectDetails.setUserDefined12(resultSet.getString("user_field12"));
					subjectDetails.setUserDefined13(resultSet.getString("user_field13"));
					subjectDetails.setUserDefined14(resultSet.getString("user_field14"));
					subjectDetails.setUserDefined15(resultSet.getString("user_field15"));
					subjectDetails.setCreatedBy(resultSet.getString("created_by"));
					subjectDetails.setCreatedDateTime(resultSet.getString("created_date_time"));
					subjectDetails.setModifiedBy(resultSet.getString("last_modified_by"));
					subjectDetails.setModifiedDateTime(resultSet.getString("last_modified_date_time"));
					subjects.setSubject(subject);
					// Only a child lookup grows the caller's collections: new ids go into
					// allSubjectIds and newSubjectIds so a following call can go one level deeper.
					// The project-wide pass (empty allSubjectIds) leaves both unchanged.
					if(!allSubjectIds.isEmpty() && !allSubjectIds.contains(subjectId)){
						allSubjectIds.add(subjectId);
						newSubjectIds.add(subjectId);
					}			
					
				}
				
			} catch (SQLException e) {
				// SQL errors are logged, and subjects keeps whatever rows were added before the
				// failure.
				logger.error("Exception Occured in method fillChildSubjects : ",e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, conn);
			}
	}
	
	/**
	 * Builds approver, designer, ETL developer and tester assignments keyed by map id, limited to
	 * the given maps or subjects when either is non-empty.
	 */
	public final Map<Integer, Assignments> getMappingAssignments(final int projId, final Collection<Integer> mapIds, final Collection<Integer> subjectIds) {
		final Map<Integer, Assignments> map = new HashMap<Integer, Assignments>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null; 
		try { 
			conn = ADSConnectionPool.getConnection();
			
			// String.replace swaps every occurrence of the %PROJ_ID% placeholder.
			String Query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getmappingassignments").replace("%PROJ_ID%", String.valueOf(projId));
			final StringBuilder temp = new StringBuilder();
			// With both collections empty, %SELECTEDOBJECTS% becomes an empty string and the query
			// is not narrowed by map or subject.
			if(!mapIds.isEmpty() || !subjectIds.isEmpty()) {
				temp.append(" AND (");
				if(initialized) {
					if(!mapIds.isEmpty()) {
						// The ids are written into the SQL text, not bound. Being Integers, the
						// literal holds only digits, minus signs and commas.
						temp.append("md.map_id IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", mapIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					} else {
						// The always-false term keeps the parenthesised OR valid when only subject
						// ids are given, so then only the subject filter selects rows.
						temp.append("1=0");
					}
					if(!subjectIds.isEmpty()) {
						temp.append("OR md.SUBJECT_ID IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					}
				} else {
					if(!mapIds.isEmpty()) {
						temp.append("md.map_id IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", mapIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					} else {
						temp.append("1=0");
					}
					if(!subjectIds.isEmpty()) {
						temp.append("OR md.SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					}
				}
				temp.append(")");
			}
			
			Query = Query.replace("%SELECTEDOBJECTS%", temp.toString());
			// The helper returns both the ResultSet and its PreparedStatement. Both are taken out
			// so the finally block can release them.
			final Map<String, Object> obj = ApplicationUtil.executeDynamicQuery(conn,Query, 0,0);
			resultSet = (ResultSet) obj.get("ResultSet");
			pstmt= (PreparedStatement) obj.get("PreparedStatement");
			
			while(resultSet.next()) {
				final Assignments assignments = new Assignments();
				
				final MappingApprover mappingApprover = assignments.addNewMappingApprover();
				final MappingDesigner mappingDesigner = assignments.addNewMappingDesigner();
				final MappingETLDeveloper mappingETLDeveloper = assignments.addNewMappingETLDeveloper();
				final MappingTester mappingTester = assignments.addNewMappingTester();
				
				mappingApprover.setAssignedTo(resultSet.getString("mappingapprover"));
				mappingApprover.setStatus(resultSet.getString("MappingApproverstatus"));
				
				mappingDesigner.setAssignedTo(resultSet.getString("mappingdesigner"));
				mappingDesigner.setStatus(resultSet.getString("MappingDesignerstatus"));
				
				mappingETLDeveloper.setAssignedTo(resultSet.getString("mappingetldeveloper"));
				mappingETLDeveloper.setStatus(resultSet.getString("MappingETLDeveloperstatus"));
				
				mappingTester.setAssignedTo(resultSet.getString("mappingtester"));
				mappingTester.setStatus(resultSet.getString("MappingTesterstatus"));
				
				assignments.setAssignmentChanges(resultSet.getString("ASSIGNMENT_CHANGES"));
				assignments.setCustomNotes(resultSet.getString("EMAIL_EXTRA_CONTENT"));
				assignments.setDistributionCCList(resultSet.getString("EMAIL_CCLIST"));
				
				// One Assignments per MAP_ID. A later row with the same MAP_ID overwrites the
				// earlier one.
				map.put(resultSet.getInt("MAP_ID"), assignments);
			}
		}catch (SQLException e) {
			logger.error("Exception Occured in method getMappingAssignments : ",e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		
		return map;
	}
	
	/**
	 * Maps subject id to its path for a project, optionally limited to subjectIds.
	 */
	public final Map<Integer, String> getSubjectHierarchy(final int projId, final Collection<Integer> subjectIds) {
		
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		final Connection conn = ADSConnectionPool.getConnection();
		final Map<Integer, String> map = new HashMap();
		
			try {
				
				final StringBuilder SQL = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getsubjecthierarchies").replace("%PROJ_ID%", String.valueOf(projId)));
				// An empty subjectIds means no filter, so every subject path of the project is
				// returned.
				if(!subjectIds.isEmpty()) {
					if(initialized) {
						SQL.append(" AND SUBJECT_ID IN (SELECT column_value FROM TABLE (pipe_clob('").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					} else {
						SQL.append(" AND SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					}
				}
				
				final Map<String, Object> obj = ApplicationUtil.executeDynamicQuery(conn,SQL.toString(), 0,0);
				resultSet = (ResultSet) obj.get("ResultSet");
				pstmt= (PreparedStatement) obj.get("PreparedStatement");
				while(resultSet.next()) {
					// A repeated SUBJECT_ID keeps the last path read.
					map.put(resultSet.getInt("SUBJECT_ID"), resultSet.getString("subjectpath"));
				}					
				
			} catch (SQLException e) {
				logger.error("Exception Occured in method getSubjectHierarchy : ",e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, conn);
			}

			return map;
	}

	// rethrows any throwable without declaring it as checked
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged. The RuntimeException
		// return type lets a caller write "throw rethrow(e)".
		throw (T) thrown;
	}
}
