/*
 * Data-access operations for security roles. Most methods borrow a pooled connection, prepare a
 * named query through SqlQueryLoader, map the rows into RolesVo objects, JSON or counts, and
 * release the result set, statement and connection in finally. Permissions are read through
 * RolePermissionCache and written as batched inserts, one row per permission. Deleting a role
 * first captures its RO_ID, then clears its permission rows, removes the role row and, when a row
 * was removed, passes that RO_ID to WorkflowNodeService. Depending on the method, a failure comes
 * back as a RequestStatus, as a DaoException thrown through SneakyThrows, or as a logged error
 * with a default return value.
 */
package com.security;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state apart from the static logger; every method except deleteRole is static,
 * so an instance is needed only for deletion.
 */
public class RoleDao {
	private static final Logger logger = LogManager.getLogger(RoleDao.class);
	
	/**
	 * Creates a role only if the ApplicationUtil.canCreateRSMRoles check passes and no role with
	 * the same name exists. Outcomes are reported in the returned RequestStatus rather than
	 * thrown: 500 means creation is disabled, -100 means the insert or a SQL step failed, and a
	 * duplicate name sets only the failure flag and the message.
	 */
	public static RequestStatus createRole(RolesVo rolesVo) {
		RequestStatus status = new RequestStatus();
		// Check whether new roles may be created
        if (!ApplicationUtil.canCreateRSMRoles()) {
            status.setRequestSuccess(false);
            status.setStatusNumber(500);
            status.setStatusMessage("New Role cannot be created. Please contact your Administrator");
            return status;
        }
        
		PreparedStatement pstmt = null;
		ResultSet rSet = null;
		Connection conn = null;
		try {			
			// One timestamp fills both the created and the last-modified columns, so a new role's
			// two times are equal.
			Timestamp current_Date_Time = new CommonDao().getDateTime();			

			conn = ADSConnectionPool.getConnection();
			
			String roleName = rolesVo.getRoleName();
			String roleDescr = rolesVo.getRoleDescr();
			String createdBy = rolesVo.getCreatedBy();
			// The creator is also recorded as the last modifier.
			String lastModifiedBy = rolesVo.getCreatedBy();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolswhrroname");
			pstmt.setString(1, roleName);
			rSet = pstmt.executeQuery();
			
			// Any row returned by the name lookup counts as a duplicate, and the insert is
			// skipped.
			if (rSet.next()) {
				status.setRequestSuccess(false);
				status.setStatusMessage("rolename is already exists : " + roleName);
			} else {
				// The lookup's result set and statement are released before pstmt is reassigned,
				// because finally releases only what rSet and pstmt point to last.
				ADSConnectionPool.release(rSet, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.instsecurityrolsvalues");
				pstmt.setString(1, roleName);
				pstmt.setString(2, roleDescr);
				pstmt.setString(3, createdBy);
				pstmt.setTimestamp(4, current_Date_Time);
				pstmt.setTimestamp(5, current_Date_Time);
				pstmt.setString(6, lastModifiedBy);
				// The role id comes from the caller's value object; nothing is generated here.
				pstmt.setString(7, rolesVo.getRoleId());
				pstmt.setString(8, rolesVo.getBusinessName());
                pstmt.setString(9, rolesVo.getRoleType());
				int result = pstmt.executeUpdate();

				// An update count of 0 gets the same -100 status as a SQLException.
				if (result > 0) {
					status.setRequestSuccess(true);
				} else {
					status.setRequestSuccess(false);
					status.setStatusNumber(-100);
					status.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured During addRoles for Role " + rolesVo.getRoleName()), e);
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
		return status;
	}
	/**
	 * Overwrites the description, business name, last modifier and modification time of the role
	 * matched by name; the name itself is never changed here. Returns true whether or not a row
	 * matched. A SQLException is logged and rethrown as a DaoException, which SneakyThrows lets
	 * escape without a throws clause.
	 */
	@SneakyThrows
	public static boolean updateRole(RolesVo rolesVo) {		
		Connection conn = null;		 
		PreparedStatement pstmt = null;	
		try {						
			Timestamp current_Date_Time = new CommonDao().getDateTime();			
			conn = ADSConnectionPool.getConnection();
			String roleName = rolesVo.getRoleName();
			String roleDescr = rolesVo.getRoleDescr();
			String businessName = rolesVo.getBusinessName();
			String lastModifiedBy = rolesVo.getLastModifiedBy();			
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.updtsecurityrols");
			pstmt.setString(1, roleDescr);					
			pstmt.setString(2, lastModifiedBy);
			pstmt.setTimestamp(3, current_Date_Time);
			pstmt.setString(4, businessName);
			// The name is bound last because it selects the row; the four earlier parameters are
			// the new values.
			pstmt.setString(5, roleName);
			pstmt.executeUpdate();
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method updateRoles During Updating Role " + rolesVo.getRoleName()), se);
			throw new DaoException("Exception Occured in method updateRoles During Updating Role " + rolesVo.getRoleName());
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	/**
	 * Deletes the role with this ROLE_ID in order: its permission rows through deletePermissions,
	 * then the role row, then the workflow call. The RO_ID is fetched first so that it is still
	 * available for the workflow call after the deletes. If deletePermissions throws, the role row
	 * is never reached and stays in place.
	 */
	@SneakyThrows
	public final boolean deleteRole(String roleId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		String roId = getRoIdByRoleId(roleId);
		try {			
			deletePermissions(roleId);
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.rolesdao.dltsecurityrolswhrrid");
			pStatement.setString(1, roleId);
			// i counts the role rows removed; the workflow call runs only when at least one row
			// was removed.
			int i = pStatement.executeUpdate();
			if (i > 0) {
				WorkflowNodeService node = new WorkflowNodeService();
				// roId may be an empty string here if getRoIdByRoleId found no row or failed.
				node.listWorkflowUsers(roId);				
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method deleteRoles  During Deleting a Role for RoleId:  " + roleId), se);
			throw new DaoException("Exception Occured in method deleteRoles  During Deleting a Role for RoleId:  " + roleId);
		} finally {
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return true;
	}
	/**
	 * Reads every role in the order the named query gives and copies each row into a RolesVo,
	 * formatting both timestamps through one shared CommonDao. A null BUSINESS_NAME becomes an
	 * empty string here, while getRoleById keeps the null. No rows yields an empty list, and a SQL
	 * failure becomes a DaoException.
	 */
	@SneakyThrows
	public static List getAllRoles() {		
		List callist = new ArrayList();
		Connection conn = null;
		ResultSet rSet = null;		
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		try {			
			conn = ADSConnectionPool.getConnection();			
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname");
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				String roId = rSet.getString("RO_ID");
				String roleId = rSet.getString("ROLE_ID");
				String roleName = rSet.getString("ROLE_NAME");
				String roleDescr = rSet.getString("ROLE_DESCR");
				String createdBy = rSet.getString("CREATED_BY");
				Timestamp createdTimestamp = rSet.getTimestamp("CREATED_DATETIME");
				Timestamp lastModifiedDateTime = rSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTSformated = commonDao.formatTimestamp(createdTimestamp);
				String lastModifiedDateTMformated = commonDao.formatTimestamp(lastModifiedDateTime);
				String lastModifiedBy = rSet.getString("LAST_MODIFIED_BY");
				String businessName = rSet.getString("BUSINESS_NAME");
				String roleType = rSet.getString("ROLE_TYPE");				
				RolesVo rolesVo = new RolesVo();
				rolesVo.setRoleName(roleName);
				rolesVo.setRoleId(roleId);
				rolesVo.setRoId(roId);			
				rolesVo.setRoleDescr(roleDescr);
				rolesVo.setCreatedBy(createdBy);
				rolesVo.setLastModifiedBy(lastModifiedBy);
				rolesVo.setCreatedDateTime(createdTSformated);
				rolesVo.setLastModifiedDateTime(lastModifiedDateTMformated);
				rolesVo.setRoleType(roleType);
				rolesVo.setBusinessName(businessName==null?"":businessName);				
				callist.add(rolesVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in method  getAllRoles During Getting All Roles  ", se);
			throw new DaoException("Exception Occured in method  getAllRoles During Retrieving all Roles ");
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
		return callist;
	}
	/**
	 * Collects USER_ID from each row the query returns for roleId, in result order and keeping any
	 * repeats; no match yields an empty list.
	 */
	@SneakyThrows
	public static List getRoleAssignedUserIds(String roleId) {
		List uList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rSet = null;
		try {			
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.sltuserassignedrolswhrrid");
			pstmt.setString(1, roleId);
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				uList.add(rSet.getString("USER_ID"));
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getRolesAssinedList During Getting  Role for RoleId:  " + roleId), se);
			throw new DaoException("Exception Occured in method getRolesAssinedList During Retrieving  Role  :" + roleId);

		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
		return uList;
	}
	/**
	 * Builds a RolesVo from the first matching row. When nothing matches, the result is a fresh
	 * RolesVo with none of these setters called rather than null, so callers need to check a field
	 * such as the role name to detect a miss.
	 */
	@SneakyThrows
	public static RolesVo getRoleById(String roleId) {		
		Connection conn = null;
		ResultSet resultSet = null;		
		PreparedStatement pstmt = null;
		RolesVo rolesVo=new RolesVo();		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.getrolesbyname");
			pstmt.setString(1, roleId);
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				String roleName = resultSet.getString("ROLE_NAME");
				String roleDescr = resultSet.getString("ROLE_DESCR");
				String businessName = resultSet.getString("BUSINESS_NAME");
				// ROLE_ID is read back from the row rather than copied from the argument.
				String roleId_ = resultSet.getString("ROLE_ID");
				String roId = resultSet.getString("RO_ID");
				String createdBy = resultSet.getString("CREATED_BY");
				Timestamp createdTimestamp = resultSet.getTimestamp("CREATED_DATETIME");
				Timestamp lastModifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
				CommonDao commonDao = new CommonDao();
				String createdTSformated = commonDao.formatTimestamp(createdTimestamp);
				String lastModifiedDateTMformated = commonDao.formatTimestamp(lastModifiedDateTime);
				String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
				String roleType = resultSet.getString("ROLE_TYPE");				
				rolesVo.setRoleName(roleName);
				rolesVo.setRoleDescr(roleDescr);
				rolesVo.setRoleId(roleId_);
				rolesVo.setRoId(roId);				
				rolesVo.setCreatedBy(createdBy);
				rolesVo.setLastModifiedBy(lastModifiedBy);
				rolesVo.setCreatedDateTime(createdTSformated);
				rolesVo.setLastModifiedDateTime(lastModifiedDateTMformated);
				rolesVo.setBusinessName(businessName);
				rolesVo.setRoleType(roleType);				
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getRolesById During Getting  Role for RoleId:  " + roleId), se);
			throw new DaoException("Exception Occured in method getRolesById During Retrieving  Role  :" + roleId);

		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return rolesVo;
	}


	/**
	 * Each matching row overwrites roleId, so the last row's id wins when several match, and the
	 * result stays null when none do.
	 */
	@SneakyThrows
	public static String getRoleIdByName(String roleName) {
		Connection conn = null;
		ResultSet resultSet = null;		
		PreparedStatement pstmt = null;
		String roleId=null;		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname");
			pstmt.setString(1, roleName);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				roleId = resultSet.getString("ROLE_ID");
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getRoleId  During Getting  RoleId for Rolename:  " + roleName), se);
			throw new DaoException("Exception Occured in method getRoleId  During Retrieving  RoleId for Rolename  :" + roleName);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return roleId;
	}	
	
	/**
	 * Groups role names by ROLE_TYPE, keeping the query's order within each list. All "BU" rows
	 * share one dedicated list; any other type reuses the list already in the map or starts a new
	 * one. For example, rows (A, BU), (B, X), (C, BU) give {BU=[A, C], X=[B]}. A null ROLE_TYPE is
	 * grouped under the null key, which HashMap allows.
	 */
	@SneakyThrows
	public static HashMap<String, List<String>> getRoleNamesByType() {
		List<String> roleNames = new ArrayList<String>();
		List<String> roleNamesByBUType = new ArrayList<String>();
		Connection conn = null;
		ResultSet rSet = null;
		PreparedStatement pstmt = null;
		HashMap<String,List<String>> roleNamesMap = new HashMap<String,List<String>>();
		try {			
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname");
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				String roleName = rSet.getString("ROLE_NAME");
				String roleType = rSet.getString("ROLE_TYPE");
				// For non-BU types this lookup supplies the list already held for the type, if any.
				List<String> roleNamesListObject = roleNamesMap.get(roleType);
				if("BU".equals(roleType)) {
					roleNamesByBUType.add(roleName);
					// Putting the same BU list back on every BU row leaves one map entry pointing
					// at the growing list.
					roleNamesMap.put(roleType, roleNamesByBUType);
				} else {
					roleNames = roleNamesListObject == null ? new ArrayList<String>() : roleNamesListObject;
					roleNames.add(roleName);
					roleNamesMap.put(roleType, roleNames);
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in getAllRoleNames() method : " + se.getMessage(), se);
			throw new DaoException(se.getMessage());
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
		return roleNamesMap;
	}

	/**
	 * Resolves the name to a role id, runs the count query for it, and returns the last
	 * COUNT_USER_ID as a string. With no rows the count stays 0 and "0" is returned; after a
	 * SQLException the string is never set and null is returned.
	 */
	public static String getRoleUsersCount (String role_name) {
		// A null id (no role of that name) is passed to the count query as it stands.
		String roleId= getRoleIdByName(role_name);
		String DWR_WITH_ACTION="com.brivonix.dwr.dwrmanager.selectcountuserassignedroles";
		int usercount=0;
		String countnum = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rSet=null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, DWR_WITH_ACTION);
			pstmt.setString(1, roleId);
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				usercount = rSet.getInt("COUNT_USER_ID");
			}			
			countnum =usercount+"";
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getRoleUsersCount method During getting role users count for Rolename" +role_name), e);		
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}

		return countnum;
		
	}	

	/**
	 * Returns COUNT_ROLE_ID from the last row of the count query for roleId. It returns 0 both
	 * when no row comes back and when a SQLException is logged, so a caller cannot tell the two
	 * apart.
	 */
	public static int getRoleGroupsCount (String roleId) {		
		String DWR_WITH_ACTION="com.brivonix.dwr.dwrmanager.selectcountgroupassignedroles";
		int groupcount=0;		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rSet=null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, DWR_WITH_ACTION);
			pstmt.setString(1, roleId);
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				groupcount = rSet.getInt("COUNT_ROLE_ID");
			}			
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getRoleGroupsCount method During getting roles count for roleId" +roleId), e);		
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}

		return groupcount;
		
	}
	
	/**
	 * Delegates to RolePermissionCache; no query runs here.
	 */
	public static List<Permission> getPermissions(String roleId, RolesVo vo) {
		return RolePermissionCache.getChildPermissions(roleId, vo);
	}
	
	 /**
	  * Base64-encodes the bytes that RolePermissionCache returns for the role, so they can travel
	  * as text.
	  */
	 public static String getPermissionSummary(String roleId) {
         return Base64.getEncoder().encodeToString(RolePermissionCache.getUserImage(roleId));
	 }
	 
	 /**
	  * Writes one row per map entry for the role, with the key as the permission id and the value
	  * as the integer state, in a single batch. When isClearReq is true, the role's existing
	  * permission rows are deleted first, so the map becomes the full set; otherwise the rows are
	  * added to what is already there. An empty map skips the batch, so with isClearReq it only
	  * clears. SQL failures return false instead of throwing.
	  */
	 public static boolean updateCheckedUnCheckedPermissions(HashMap<String, Integer> checkedUncheckedMap, String roleId, boolean isClearReq){	   
		 Connection conn = null;
		 PreparedStatement prepareStatement = null;
		 try {
		        conn = ADSConnectionPool.getConnection();
		        if(isClearReq){
		        	prepareStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.deletepermissoinswhrroleid");
      	            prepareStatement.setString(1, roleId);
			        prepareStatement.executeUpdate();
			        // The delete statement is released before the variable is reused for the
			        // insert, since finally releases only the last statement assigned.
			        ADSConnectionPool.release(prepareStatement);
		        }
			    prepareStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.inrtmmrolepermissions");
			    for(Map.Entry<String, Integer> permissionMap : checkedUncheckedMap.entrySet()){
			         prepareStatement.setString(1, roleId);
		             prepareStatement.setString(2, permissionMap.getKey());
		             prepareStatement.setInt(3, permissionMap.getValue());
                     prepareStatement.addBatch();
                     // Parameters are cleared after each addBatch, so each batched row is built
                     // only from its own three values.
                     prepareStatement.clearParameters();
			    }
			    if(checkedUncheckedMap.size()>0){
			       prepareStatement.executeBatch();
			    }
		    }  catch (BatchUpdateException be) {
			     // Each entry equal to EXECUTE_FAILED logs the batch exception again; whatever the
			     // counts show, the method returns false.
			     int[] updCnts = be.getUpdateCounts();
		           for (int i = 0; i < updCnts.length; i++) {
			          if (updCnts[i] == Statement.EXECUTE_FAILED) {
			             logger.error("Exception occured in Method :updateCheckedUnCheckedPermissions  ",be);
			          }
			       }
			     return false;
		    } catch (SQLException se) {
			      logger.error("Exception occured in Method :updateCheckedUnCheckedPermissions  ",se);
			      return false;
		    } finally {
			    ADSConnectionPool.release(null, prepareStatement, conn);
		    }
		    return true;
	   }
	
	/**
	 * Removes all permission rows for roleId on a connection of its own. It returns true on
	 * success and rethrows a SQLException as a DaoException through SneakyThrows, so it never
	 * returns false.
	 */
	@SneakyThrows
	private static boolean deletePermissions(String roleId){
		Connection conn = null;
		PreparedStatement prepareStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			prepareStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.deletepermissoinswhrroleid");
			prepareStatement.setString(1, roleId);
			prepareStatement.executeUpdate();
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method deletePermissions  During Deleting Permissions for RoleId:  " + roleId), se);
			throw new DaoException("Exception Occured in method deletePermissions  During Deleting Permissions for RoleId:  " + roleId);
		} finally {
			ADSConnectionPool.release(null, prepareStatement, conn);
		}
		return true;		
	}
	
	/**
	 * Copies the enabled permissions of the role named roleToBeClonedName onto roleId as batched
	 * inserts with state 1. Disabled permissions are skipped, and roleId's existing rows are not
	 * cleared. The source role and its permissions come from RolePermissionCache rather than a
	 * query. When nothing is enabled, no batch runs and the method still returns true; a
	 * SQLException returns false.
	 */
	public static boolean cloneRole(String roleId, String roleToBeClonedName) {		
		 Connection conn = null;
		 PreparedStatement pstmt = null;
		 ResultSet set = null;
		 try {
		    conn = ADSConnectionPool.getConnection();
		    pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.inrtmmrolepermissions");
		    boolean hasPerm = false;
		    RolesVo roleToBeCloned = RolePermissionCache.getRoleByName(roleToBeClonedName);
		    HashMap<String, Permission> permissionsMap = RolePermissionCache.getRolePermissions(roleToBeCloned);
	        for (Map.Entry<String, Permission> entry : permissionsMap.entrySet()) {
	            Permission permission = entry.getValue();
	            if(permission.isEnabled()){
	    		    pstmt.setString(1,roleId);
	    		    pstmt.setString(2,permission.getId());
	    		    pstmt.setInt(3,1);
	    		    pstmt.addBatch();
	    		    hasPerm = true;
	    		    pstmt.clearParameters();
	            }
	        }		    
		    if(hasPerm)
		       pstmt.executeBatch();
		  }catch(SQLException e){
			  logger.error("Exception occured in Method :cloneRole  ",e);
		      return false;
		  } finally {
			  ADSConnectionPool.release(set, pstmt, conn);
		  }
		  return true;		  
	}
	
	/**
	 * Builds one {id, name, objectTypeId} object per role row. A SQL or JSON failure is logged and
	 * the array built so far is returned, so a partial list is possible.
	 */
	public static JSONArray getAllRolesAsJson() {
		JSONArray rolesArray = new JSONArray();		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rSet = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrols");
			rSet = pstmt.executeQuery();
			while (rSet.next()) {
				String roleId = rSet.getString("ROLE_ID");				
				String roleName = rSet.getString("ROLE_NAME");	
				// getInt yields 0 when OBJECT_TYPE_ID is SQL NULL.
				int objTypeId = rSet.getInt("OBJECT_TYPE_ID");
				JSONObject roleJson = new JSONObject();
				roleJson.put("id", roleId);
				roleJson.put("name", roleName);
				roleJson.put("objectTypeId", objTypeId);
				rolesArray.put(roleJson);
			}
		} catch (SQLException | JSONException se) {
			logger.error("Exception occured in getAllRolesAsJSON() method : " + se.getMessage(), se);
		} finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
		return rolesArray;
	}
	
	/**
	 * Builds an object whose rows array holds one entry per role-user row. Each entry's id and
	 * first data cell are the same 1-based serial number, followed by role name, user id, full
	 * name and email; for example, the third row gets id 3 and data [3, role, user, name, email].
	 * total_count and pos are set to 0. On failure the object is returned as built so far,
	 * possibly with no rows key.
	 */
	public static JSONObject getRolesWithUsers() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rSet = null;
        JSONObject master_obj = new JSONObject();
        JSONArray all_rows = new JSONArray();
        JSONArray row_data;
        long serialNo = 1;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.rolesdao.getRolesWithUsers");
            rSet = pstmt.executeQuery();
            while (rSet.next()) {
            	row_data = new JSONArray();
            	row_data.put(serialNo);
            	row_data.put(rSet.getString("ROLE_NAME"));
            	row_data.put(rSet.getString("USER_ID"));
            	row_data.put(rSet.getString("USER_FULL_NAME"));
            	row_data.put(rSet.getString("USER_EMAIL_ADDR"));            	
                JSONObject d = new JSONObject();
                d.put("id", serialNo);
                d.put("data", row_data);
                all_rows.put(d);
            	serialNo++;
            }
            master_obj.put("rows", all_rows);
            master_obj.put("total_count",0L);
            master_obj.put("pos",0L);
        } catch (SQLException | NumberFormatException ex) {
            logger.error("Exception Occured in getRolesusers method ",ex);
        } finally {
			ADSConnectionPool.release(rSet, pstmt, conn);
		}
        return master_obj;
    }
	
	/**
	 * Returns the RO_ID of the last matching row, or an empty string when none matches or a
	 * SQLException is logged. Errors never leave this method, which matters because deleteRole
	 * calls it before entering its own try block.
	 */
	private static String getRoIdByRoleId(String roleId){
		String roId = "";		
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet result = null;		
		try {			
			connection = ADSConnectionPool.getConnection();			
			pStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.rolesdao.getRoIdByRoleId");
			pStatement.setString(1, roleId);			
			result = pStatement.executeQuery();			
			while (result.next()) {
				roId = result.getString("RO_ID");				
			}			
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getRoIdByRoleId method During getting roId count for roleId" +roleId), e);			
		} finally {
			ADSConnectionPool.release(result, pStatement, connection);
		}
		return roId;
	}
}
