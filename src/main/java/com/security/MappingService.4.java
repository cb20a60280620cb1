package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database access for mapping lists, mapping locks and mapping search. Each call borrows a pooled
 * connection, releases it in a finally block, and reports SQL failures as DaoException.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized = false;
	
	/**
	 * The constant holding the mapping columns
	 */
	private static final String[] mappingColumnNames = { "tgt_system_name","tgt_system_environment_name","tgt_table_name","tgt_column_name","lookup_column","lookup_on","trnsf_lookup_condition","src_column_name","src_table_name","src_system_environment_name","src_system_name"};
	
	
	/**
	 * Retrieves all mappings available under a given project id, subject id
	 * 
	 * @param projId
	 *            The project identifier
	 * @param subjectId
	 *            The subject identifier
	 * @param isProClicked
	 *            The isProClicked
	 * @return the map list
	 */
	public final List getAllMaps(String projId, String subjectId,String isProClicked) {
		try {
			List list = new ArrayList();
			String projName = null;
			String mapName = null;
			String mapDescription = null;
			int mapId = 0;
			StringBuilder parentPathForSubject = null;
			
			Connection con = null;
			ResultSet rs = null;
			PreparedStatement stmt = null;
			MappingSpecDao specDao = new MappingSpecDao();
			
			// A missing flag is treated as "true".
			if(isProClicked == null)
			{
				isProClicked = "true";
			}

			try {
				con = ADSConnectionPool.getConnection();
				String approvalStatus="";
				if (subjectId == null && "true".equalsIgnoreCase(isProClicked)) {
					// Only a null subject with the flag "true" gets the project-wide query.
					// "false" gets the subject query. Any other value, including "true" with a
					// subject, falls to the last query.
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstrue");
				} else if ("false".equalsIgnoreCase(isProClicked)) {
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalse");
				} else {
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelse");
				}

				logger.info("Projects Mapping(s) Lock: {}", approvalStatus);
				
				// Parameter order must match the query picked above, and the conditions repeat
				// that choice exactly. The project-clicked query takes project, status; the
				// "false" query takes project, subject, status; the other query takes project,
				// status, subject.
				if (subjectId == null && "true".equalsIgnoreCase(isProClicked)) {
					stmt.setInt(1, Integer.parseInt(projId));
					stmt.setString(2, "Active");
				} else {
					// A null or blank subject becomes "-1" so Integer.parseInt does not fail. A
					// non-numeric projId or subjectId throws NumberFormatException, which the
					// SQLException handler below does not catch.
					if (subjectId == null || "".equals(subjectId.trim()))
						subjectId = "-1";
					if ("false".equalsIgnoreCase(isProClicked)) {
						stmt.setInt(1, Integer.parseInt(projId));
						stmt.setInt(2, Integer.parseInt(subjectId));
						stmt.setString(3, "Active");
					} else {
						stmt.setInt(1, Integer.parseInt(projId));
						stmt.setString(2, "Active");
						stmt.setInt(3, Integer.parseInt(subjectId));
					}
				}
				rs = stmt.executeQuery();
				String lockedDate = null;
				while (rs.next()) {
						projName = rs.getString("PROJ_NAME");
						mapName = rs.getString("MAP_NAME");
						mapDescription = rs.getString("MAP_DESCRIPTION");
						mapId = rs.getInt("MAP_ID");
						String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
						String status = rs.getString("STATUS");
						String versionLabel = rs.getString("VERSIONLABEL");
						lockedDate = CommonDao.formatTimestamp(rs.getTimestamp("LOCKED_DATE_TIME"));

						// One extra parent-path lookup runs for every row returned.
						parentPathForSubject = specDao.getParentPathForSubject(rs.getInt("SUBJECT_ID"),
								Integer.parseInt(projId));
						MappingVo mapvo = new MappingVo();
						mapvo.setMappingName(mapName);
						mapvo.setMappingDesc(CommonDao.replaceNewLineCharacter(mapDescription));
						mapvo.setMapId("" + mapId);
						mapvo.setMappingVersion(mapSpecVersion);
						mapvo.setStatus(status);
						mapvo.setVersionLabel(versionLabel);
						mapvo.setLockedDate(lockedDate);
						mapvo.setProjName(projName);
						if (parentPathForSubject != null && parentPathForSubject.length() > 0) {
							String subHrchName = parentPathForSubject.toString();
							// Everything up to and including the first backslash is dropped, so
							// "P\S1\S2" becomes "S1\S2". With no backslash indexOf gives -1, the
							// substring starts at 0, and the whole path is kept.
							subHrchName = subHrchName.substring(subHrchName.indexOf('\\') + 1);
							mapvo.setSubHeirName(subHrchName);
						}
						String ispecificationlock = rs.getString("isspecification_lock");
						// Only "Y" or "D" count as locked; null or any other value means unlocked.
						mapvo.setLocked(
								(ispecificationlock != null && (ispecificationlock.equals("Y") || ispecificationlock.equals("D"))));
						mapvo.setLockedByUserId(rs.getString("lockedbyuserid"));
						mapvo.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
						mapvo.setPublishStatus(rs.getString("ISPUBLISHED"));
						mapvo.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
						mapvo.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
						mapvo.setHiddenstateName(rs.getString("STATENAME"));				
						list.add(mapvo);
				}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: getAllMaps with params projId:"
						+ ApplicationUtil.replaceCLRFString(projId) + ", subjectId:"
						+ ApplicationUtil.replaceCLRFString(subjectId) + ", isProClicked:"
						+ ApplicationUtil.replaceCLRFString(isProClicked)+"  ", ex);
				throw new DaoException("Exception occured in method: getAllMaps with params projId:" + projId
						+ ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  "+ex.getMessage());
			} finally {
				// Runs on every path. rs or stmt may still be null if the failure came before they
				// were set.
				ADSConnectionPool.release(rs, stmt, con);
			}

			return list;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Retrieves all active mappings available under given a project id, subject id 
	 * that has any versions defined 
	 * 
	 * @param projId
	 *            The project identifier
	 * @param subjectId
	 *            The subject identifier
	 * @return the map list
	 */
	public static List getAllActiveMapsWhichHasVersions(String projId, String subjectId) {
		try {
			List list = new ArrayList();
			String projName = null;
			String mapName = null;
			int mapId = 0;
			int subId = 0;

			Connection con = null;
			ResultSet rs = null;
			PreparedStatement p = null;

			try {
				con = ADSConnectionPool.getConnection();

				p = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallactivemapswhichhasversions");
				// Same default as getAllMaps: a null or blank subject is sent as -1.
				if ((null == subjectId) || "".equals(subjectId.trim()))
				{
					subjectId = "-1";
				}
				p.setInt(1, Integer.parseInt(projId));
				p.setInt(2, Integer.parseInt(subjectId));
				p.setString(3, "Active");	
				rs = p.executeQuery();
				while (rs.next()) {
					projName = rs.getString("PROJ_NAME");
					mapName = rs.getString("MAP_NAME");
					mapId = rs.getInt("MAP_ID");
					subId = rs.getInt("SUBJECT_ID");
					MappingVo mapvo = new MappingVo();
					mapvo.setMappingName(mapName);
					mapvo.setMapId("" + mapId);
					mapvo.setProjName(projName);
					mapvo.setSubjId("" + subId);			
					list.add(mapvo);

				}

			} catch (SQLException ex) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId
						+ ", subjectId:" + subjectId + "  " ),ex);
				throw new DaoException("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId
						+ ", subjectId:" + subjectId + "  "+ex.getMessage());
			}  finally {
				ADSConnectionPool.release(rs, p, con);
			}

			return list;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Returns the list of maps under the given subject.
	 * @param projectId
	 *            The project identifier
	 * @param subjSelected
	 *            The selected subject identifier
	 * @return the map list
	 **/

	public static List getProjectMapsListForPaste(String projectId, String subjSelected) {
		try {
			String mapName = null;
			int mapId = 0;

			Connection con = null;
			ResultSet rs = null;
			PreparedStatement p = null;

			List list = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				p = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmapdataforpastemaps");
					// Both ids must parse as integers. Unlike the other lookups, a null or blank
					// subject is not defaulted and raises NumberFormatException.
					p.setInt(1, Integer.parseInt(projectId));
					p.setInt(2, Integer.parseInt(subjSelected));
					rs = p.executeQuery();
					while (rs.next()) {

						mapName = rs.getString("MAP_NAME");
						mapId = rs.getInt("MAP_ID");

						MappingVo mapvo = new MappingVo();
						mapvo.setMappingName(mapName);
						mapvo.setMapId("" + mapId);
						list.add(mapvo);
					}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: getProjectMapsListForPaste with params projId:"
						+ ApplicationUtil.replaceCLRFString(projectId) + ", subjectId:"
						+ ApplicationUtil.replaceCLRFString(subjSelected) + "  ", ex);
				throw new DaoException("Exception occured in method: getProjectMapsListForPaste with params projId:" + projectId
						+ ", subjectId:" + subjSelected + "  "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(rs, p, con);
			}

			return list;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	
	/**
	 * Sets (or) removes a lock on the given mapping
	 * 
	 * @param projId
	 *            The project identifier
	 * @param mapId
	 *            The mapping identifier
	 * @param sessionKey
	 *            The user session
	 * @param userId
	 *            The user identifier
	 * @param lock
	 *            The lock flag
	 * @param lockeddate
	 *            The lock time, may be null
	 */
	public static boolean setMappingLock(int projId, int mapId, String sessionKey, String userId, boolean lock, Timestamp lockeddate) {
		try {
			Connection conn = null;
			PreparedStatement stmt = null;

			try {
				conn = ADSConnectionPool.getConnection();

				
				// Any existing lock on the mapping is deleted first, whatever the lock flag, so
				// unlocking is the delete alone and locking replaces rather than adds. The delete
				// is bound to the map id only, so it clears a lock held by any user or session.
				stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.deletespecificationlock");
				
				stmt.setInt(1, mapId);
				stmt.executeUpdate();

				// Lock Mapping			
				if (lock) {
					// The delete statement is released before the variable is reused, so the
					// finally block only has the insert statement left to close.
					ADSConnectionPool.release(stmt);
					stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.insertspecificationlock");
					stmt.setInt(1, projId);
					stmt.setInt(2, mapId);
					stmt.setString(3, sessionKey);
					stmt.setString(4, userId);
					stmt.setString(5, "Y");
					if (lockeddate != null)
						stmt.setTimestamp(6, lockeddate);
					else
						stmt.setTimestamp(6, null);
					stmt.executeUpdate();
				}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: setMappingLock with parms projId:"+ApplicationUtil.replaceCLRFString(String.valueOf(projId))+", mapId:"+ApplicationUtil.replaceCLRFString(String.valueOf(mapId))+", sessionKey:"+ApplicationUtil.replaceCLRFString(sessionKey)+" userId:"+ApplicationUtil.replaceCLRFString(userId)+" ,lock:"+ApplicationUtil.replaceCLRFString(lock+"  "),ex);
				throw new DaoException("Exception occured in method: setMappingLock with parms projId:"+projId+", mapId:"+mapId+", sessionKey:"+sessionKey+" userId:"+userId+" ,lock:"+lock+"  "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(null, stmt, conn);
			}

			// The result is always true; failures surface only as thrown exceptions.
			return (true);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	
	
	
	/**
	 * Checks if any sequence is defined to the specification
	 * 
	 * @param projId
	 *            The project identifier
	 * @param mapId
	 *            The mapping identifier
	 * @return TRUE (or) FALSE
	 */
	public static boolean isSpecDefined(String projId, String mapId) {
		try {
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement stmt = null;
			boolean mapSequenceDefined = false;

			try {
				conn = ADSConnectionPool.getConnection();
					
				stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
				
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(mapId));

				rs = stmt.executeQuery();

				// No row leaves the result false; any non-zero count makes it true.
				if (rs.next()) {
					int mapSequenceCount = rs.getInt("COUNT_MAP_SEQ_ID");
					if (mapSequenceCount == 0) {
						mapSequenceDefined = false;
					} else {
						mapSequenceDefined = true;
					}
				}
			} catch (SQLException ex) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:"
						+ mapId + "   " ),ex);
				throw new DaoException("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:"
						+ mapId + "   "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(rs, stmt, conn);
			}

			return (mapSequenceDefined);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Searches mappings of a project by source table, business rule, target table
	 * and mapping name, limited to the selected tree node (project, project mappings,
	 * subject with its inner subjects, or subject mappings).
	 * 
	 * @param mapvo
	 *            The search criteria
	 * @return the list of matching mappings
	 **/
	public static List searchMaps(MappingSpecificationVo mapvo) {	
		try {
			String mapId = null;
			String businessRule = null;
			String projId = null;
			String subjectId = null;
			String mapName = null;
			String approvalStatus = "Active";
			String targetTableName = null;
			String sourceTableName = null;
			String searchedTree = null;
			String mapDescription = null;
			String projName = null;
			String lockedDate = null;	
			String ispublished = null;
			
		    PreparedStatement ps = null;
		    Statement statement = null;
		    Connection con = null;	 
		    ResultSet rs = null;	
		    List searchMaplist = new ArrayList();
		    MappingSpecDao specDao = new MappingSpecDao();
			boolean isMySQL=true;
			
			// isMySQL stays true for every database type except Oracle.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				isMySQL=false;
			 
			try {			
				    projId = mapvo.getProjId();
				    subjectId = mapvo.getSubjectId();
				    // Source table, target table and map name are trimmed, so a null from the
				    // criteria object throws NullPointerException. The general handler below turns
				    // that into a DaoException.
				    sourceTableName = mapvo.getSourceTable().trim();
				    businessRule = mapvo.getBusinessRule();
				    targetTableName = mapvo.getTargetTable().trim();
				    searchedTree = mapvo.getMapSearchTreeNodeId();
				    mapName = mapvo.getMapName().trim();
				    // escape '[' for LIKE on non-Oracle databases
				    if(mapName.contains("[")){
				    	if(isMySQL)	{
				    	// Example: "a[b" becomes "a[[]b", so the bracket is matched literally.
				    	mapName = mapName.replace("[", "[[]");
				    	}
				    }

				    List searchMapListBasedonSubid = new ArrayList();
					con =ADSConnectionPool.getConnection();
					// With no subject or "-1", the list holds that single value. Otherwise it
					// holds the ids from the inner-subject query for the given subject.
					if(subjectId==null || "-1".equals(subjectId)){
						searchMapListBasedonSubid.add(subjectId);					
					}else{
						ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallinnersubids");
						ps.setInt(1, Integer.parseInt(subjectId));
						ps.setFetchSize(1000);
						rs = ps.executeQuery();		
						while (rs.next()) {		    	 
					    	 searchMapListBasedonSubid.add(rs.getString("SUBJECT_ID"));		    	   
					    }
						// The inner-subject result and statement are released here because ps and
						// rs are reused for the search query. The finally block only closes the
						// last pair.
						ADSConnectionPool.release(rs,ps);					
					}
					
				    // The combined query is used when any of source table, business rule or target
				    // table is non-empty. Otherwise only the name-based queries run. The business
				    // rule is not trimmed, so a value of spaces still counts as non-empty.
				    if (((sourceTableName != null) && !sourceTableName.isEmpty())
							|| (businessRule != null && !businessRule.isEmpty())
							|| (targetTableName != null && !targetTableName.isEmpty())) {
				    
						    ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsearchresult");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);						
							ps.setString(3, projId);
							
				    		// Each criterion goes in as a flag followed by its value. The flag is
				    		// "-1" when a value is supplied and "1" when it is not, and "1" is
				    		// paired with an empty value.
				    		if (!StringUtils.isEmpty(searchedTree)) {
							    	if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
										ps.setString(4, "-1");
										ps.setString(5, "-1");
									} else if ("SUBJECT".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
							    		ps.setString(4, "-1");
							    		// The subject ids are joined into one string parameter:
							    		// ids 4, 7 and 9 give "4,7,9".
							    		ps.setString(5, StringUtils.join(searchMapListBasedonSubid,","));
							    	} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree)  && subjectId != null && !"-1".equals(subjectId)) {
							    		ps.setString(4, "-1");
							    		ps.setString(5, subjectId);
							    	} else {
							    		ps.setString(4, "1");
							    		ps.setString(5, "");
							    	}
								} else {
									if (subjectId != null && !"-1".equals(subjectId)) {
										ps.setString(4, "-1");
										ps.setString(5, subjectId);
									} else {
										ps.setString(4, "1");
										ps.setString(5, "");
									}
								}
							
							// Source and target names are each bound twice, at 7 and 8 and at 12
							// and 13.
							ps.setString(6, ((sourceTableName != null && !sourceTableName.isEmpty()) ? "-1" : "1"));
							ps.setString(7, sourceTableName);
							ps.setString(8, sourceTableName);
							ps.setString(9, ((businessRule != null && !businessRule.isEmpty()) ? "-1" : "1"));
							ps.setString(10, ((businessRule != null && !businessRule.isEmpty()) ? businessRule : ""));
							ps.setString(11, ((targetTableName != null && !targetTableName.isEmpty()) ? "-1" : "1"));
							ps.setString(12, targetTableName);
							ps.setString(13, targetTableName);
							// A map name of "undefined", in any case, is treated the same as no
							// name.
							ps.setString(14, ((mapName != null && !mapName.isEmpty()&&!"undefined".equalsIgnoreCase(mapName)) ? "-1" : "1"));
							ps.setString(15, (!mapName.isEmpty() &&!"undefined".equalsIgnoreCase(mapName)? mapName : ""));	
							
							// Parameters 16 and 17 repeat the tree scope but look only at
							// searchedTree. An empty tree gives "1" and "" here even when 4 and 5
							// carry a subject.
							if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
								ps.setString(16, "-1");
								ps.setString(17, "-1");
							} else if ("SUBJECT".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
					    		ps.setString(16, "-1");
					    		ps.setString(17, StringUtils.join(searchMapListBasedonSubid,","));
					    	} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
					    		ps.setString(16, "-1");
					    		ps.setString(17, subjectId);
					    	} else {
					    		ps.setString(16, "1");
					    		ps.setString(17, "");
					    	
							}	
							rs = ps.executeQuery();			
					   
					} else {
						// On the name-only path with a subject, SUBJECT searches the subject id
						// list and SUBJECTMAPPING only the given subject.
						if (subjectId != null && !"-1".equals(subjectId)) {
						if ("SUBJECT".equalsIgnoreCase(searchedTree)) {
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubids");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							ps.setString(4, ("-1".equals(subjectId)?"":StringUtils.join(searchMapListBasedonSubid,",")));
							rs = ps.executeQuery();					
						} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree)) {				
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubid");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							ps.setString(4, ("-1".equals(subjectId)?"":subjectId));
							rs = ps.executeQuery();		
						}
					} else {
						// Without a subject, PROJECT and an empty tree node share the project-wide
						// name query.
						if (!StringUtils.isEmpty(searchedTree)) {
							if ("PROJECT".equalsIgnoreCase(searchedTree)) {
								ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly");
								ps.setString(1, projId);
								ps.setString(2, approvalStatus);
								ps.setString(3, mapName);
								rs = ps.executeQuery();							
							} else if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
								ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrnosubjmap");
								ps.setString(1, projId);
								ps.setString(2, approvalStatus);
								ps.setString(3, mapName);
								rs = ps.executeQuery();			
							} 
						} else {
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							rs = ps.executeQuery();
							
						}
					}
				}
				
						while (rs.next()) {
										
							projName = rs.getString("PROJ_NAME");
							mapId = rs.getString("map_id");
							mapName = rs.getString("map_name");
							 mapDescription = rs.getString("map_description");
							 ispublished = rs.getString("ISPUBLISHED");
							 // LOCKED_DATE_TIME is read as a string here and formatted by
							 // DateFormatUtil, unlike getAllMaps, which formats a Timestamp.
							 lockedDate = DateFormatUtil.getFormattedDate(rs.getString("LOCKED_DATE_TIME"));
							StringBuilder parentPathForSubject = specDao
									.getParentPathForSubject(rs.getInt("SUBJECT_ID"), Integer.parseInt(projId));
							MappingVo mapObjvo = new MappingVo();
							
							mapObjvo.setMapId(mapId);
							mapObjvo.setMappingName(mapName);
							mapObjvo.setProjName(projName);
							if (parentPathForSubject != null && parentPathForSubject.length() > 0) {
								String subHrchName = parentPathForSubject.toString();
								subHrchName = subHrchName.substring(subHrchName.indexOf('\\') + 1);
								mapObjvo.setSubHeirName(subHrchName);
							}
							mapObjvo.setMappingDesc(mapDescription);	
							mapObjvo.setHiddenstateName(rs.getString("STATENAME"));
							mapObjvo.setPublishStatus(ispublished);	
							mapObjvo.setLockedDate(lockedDate);
							searchMaplist.add(mapObjvo);
						}
					
		    } catch(NumberFormatException | SQLException e)
			{
				logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps "+e));
				throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo
						+ " "+e.getMessage());
			} 
		    catch(Exception e)
			{
				logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps "+e));
				throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo
						+ " "+e.getMessage());
			} 
		    finally
		    {
		    	ADSConnectionPool.release(rs,ps, con);
		    	ADSConnectionPool.release(statement);
		    }
		    return searchMaplist;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	

}
