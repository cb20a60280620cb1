/*
 * Data access for user accounts: it creates, updates and deletes user rows and reads users, their
 * roles, project and mapping assignments, statistics and login/logout activity history. Each
 * public method borrows its own connection from ADSConnectionPool, prepares SQL looked up by key
 * through SqlQueryLoader, maps rows into value objects or ordered maps, and releases the resources
 * in a finally block. addUser and updateUser write the user row first and then call
 * assignUserRoles on the same connection to bring the role assignments in line with the requested
 * list. deleteUser runs a fixed chain of dependent-row statements in one manual transaction before
 * it removes the user row. Some methods turn SQLException into DaoException, while others log it
 * and return an empty, partial or default result.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.forms.UserForm;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.security.LandingTargetResolver;
import com.security.DataProfileJobScheduler;
import com.security.SqlQueryLoader;
import com.security.UserDetailsLoader;

import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The only instance state is the Jackson mapper; the logger and the date format are static. Every
 * method opens and releases its own connection, so an instance can be created per request or
 * shared.
 */
public class UserDao {
	private static final Logger logger = LogManager.getLogger(UserDao.class);
	/**
	 * Used only by getUsersActivityHistory, where it parses each history description into a
	 * string-to-string map to pull out browser, IP and OS details.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * adds a new user with the specified user information vo object
	 * 
	 * @param uservo the user information vo object
	 */
	public RequestStatus addUser(UserVo uservo) {
		// The status is filled in on every exit path: the licence and role checks return early
		// before any connection is taken, and SQL failures are turned into status -100 instead of
		// being thrown.
		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		CommonDao common = new CommonDao();
		CryptoLibraryForwardHash hash = new CryptoLibraryForwardHash();
		try {
			// The user-count check is skipped only when the external flag is exactly "N". Any
			// other value, null included, must pass ApplicationUtil.canCreateUser for the
			// requested user type, or status 500 is returned before a connection is opened.
			if(!"N".equals(uservo.getExternalUser()) && !ApplicationUtil.canCreateUser(uservo.getUserType())) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");
				return requestStatus;
			}
			
			// A user of type "BU" may not be given any role whose role type is "DI". The list is
			// scanned before the database is touched, so a rejected request leaves no rows behind.
			if("BU".equals(uservo.getUserType())) {
				List<RolesVo> roleVos =uservo.getRole();
				for(RolesVo rolesVo:roleVos){
					if("DI".equals(rolesVo.getRoleType())){
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Cannot assign DI role to BU User");
						return requestStatus;
					}
				}
			}
			
			// The same connection is used for the duplicate check, the insert and the role
			// assignment, and it is released in the finally block on every path, early returns
			// included.
			con = ADSConnectionPool.getConnection();///making the connection
			// One timestamp is taken and bound to both the created and the last-modified columns,
			// so a new user's two dates are identical.
			Timestamp tStamp = common.getDateTime();

		//check for the existing user name
		pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltuserswhruid");
			// Any row found for this user id means the name is taken: the method returns status
			// -100 with the id in the message, and nothing is inserted.
			pstmt.setString(1, uservo.getUserId());
			rs = pstmt.executeQuery();
			if(rs.next()==true)
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("User Name already exists : "+uservo.getUserId());
				return requestStatus;
			}	

			// The lookup statement and result set are released here because pstmt is reassigned
			// next; the finally block would otherwise release only the insert statement.
			ADSConnectionPool.release(rs, pstmt);

			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.instusersvalues");

			pstmt.setString(1, uservo.getUserId());
			// The full name falls back to the user id when it is null or only whitespace. For
			// example, a name of "   " trims to empty, so the stored full name becomes the user
			// id.
			pstmt.setString(2, uservo.getUserFullName() != null && !StringUtils.isEmpty(uservo.getUserFullName().trim())?uservo.getUserFullName():uservo.getUserId());		
			pstmt.setString(3, uservo.getUserEmailAddr());
			pstmt.setString(4, uservo.getUserTel());
			pstmt.setString(5, uservo.getUserMobile());
			pstmt.setString(6, uservo.getUserAlternateTel());
			// The role "Administrator", in any letter case, is stored as "Admin"; any other role
			// id is stored unchanged. updateUser applies the same rule.
			pstmt.setString(7, "Administrator".equalsIgnoreCase(uservo.getRoleId()) ? "Admin" : uservo.getRoleId());
			// Only an exactly empty secret code is stored as the empty string. Any other value,
			// null included, is passed through hash.encrypt, and the result is what later reads
			// return in the secret-code field.
			pstmt.setString(8, "".equals(uservo.getUserSecretCode()) ? "" : hash.encrypt(uservo.getUserSecretCode()));	
			pstmt.setString(9, uservo.getUserCompanyTitle());	
			pstmt.setString(10, uservo.getUserCompany());
			pstmt.setString(11, uservo.getUserReportsToMgrName());
			pstmt.setString(12, uservo.getCreatedBy());
			// Parameters 13 and 14 both receive tStamp, and parameter 15 repeats getCreatedBy, so
			// the creator is also recorded as the last modifier.
			pstmt.setTimestamp(13, tStamp);
			pstmt.setTimestamp(14, tStamp);
			pstmt.setString(15, uservo.getCreatedBy());	
			pstmt.setString(16, uservo.getRadio());
			pstmt.setString(17, uservo.getLanguage());
			pstmt.setString(18, uservo.getLandingModuleKey());
			pstmt.setInt(19, 1);
			pstmt.setString(20, uservo.getUserTheme());
			// A null or blank external-user flag is stored as "D". Note that the licence check
			// above treated such a value as "not N" and so applied the user-count limit.
			pstmt.setString(21, uservo.getExternalUser() != null && !uservo.getExternalUser().trim().isEmpty() ? uservo.getExternalUser() : "D");
			pstmt.setString(22, uservo.getUserType());
			int r = pstmt.executeUpdate();
			// Roles are reconciled only when the insert reported an affected row. assignUserRoles
			// shares this connection and throws its SQL failures, which land in the catch below
			// even though the user row was already inserted.
			if(r > 0){
				requestStatus.setRequestSuccess(true);
				//assign roles for user
				assignUserRoles(uservo,con);
			}else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in method addUser during Adding a new User ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
		return requestStatus;
	}

	/**
	 * assigns the roles of the user information vo to the user, removing assigned roles that are no longer listed
	 * 
	 * @param vo   the user information vo object
	 * @param conn connection object
	 * @return boolean   boolean status of assigning roles to user success[true] or failure[false]
	 */
	@SneakyThrows
	private static boolean assignUserRoles(UserVo vo, Connection conn) {
		// Works in two phases on the caller's connection, which it never closes. First it deletes
		// each current assignment whose role name is absent from the requested list (names
		// compared ignoring case). Then it inserts each requested role that is not yet assigned.
		// Example: assigned {A, B} and requested {b, C} gives A deleted, B kept, C inserted.
		List<RolesVo> assignRoles = vo.getRole();
		// Through @SneakyThrows, SQLExceptions from these statements leave undeclared and reach
		// the catch blocks of addUser and updateUser.
		try(PreparedStatement pstmt =SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.userdao.sltuserasgnedrolsewhruid")) {
			pstmt.setString(1, vo.getUserId());
			try(ResultSet rs = pstmt.executeQuery();)
			{
				while(rs.next()) {
					boolean foundRole = false;
					String roleId = rs.getString("ROLE_ID");
					// For each current assignment, the role name is looked up by role id; if
					// several rows come back, the last name read is the one compared.
					PreparedStatement pstmt2 = SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolswhrid");
					pstmt2.setString(1, roleId);
					ResultSet rs2 = pstmt2.executeQuery();
					String _ROLE_NAME = null;
					while(rs2.next()) {
						_ROLE_NAME = rs2.getString("ROLE_NAME");
					}
					// pstmt2 and rs2 are not in try-with-resources, so they are released by hand
					// before the next assigned role is read.
					ADSConnectionPool.release(rs2, pstmt2);
					Iterator<RolesVo> it= assignRoles.iterator();
					while(it.hasNext()) {
						RolesVo rolesVo = it.next();
						// The current role survives only if some requested RolesVo has the same
						// name ignoring case; role ids in the request are not compared.
						if(_ROLE_NAME.equalsIgnoreCase(rolesVo.getRoleName())) {
							foundRole = true;
							break;
						}
					}
					if(!foundRole) {
						// Deletes exactly one (user id, role id) pair. pstmt3 is released by hand
						// because it is not in try-with-resources.
						PreparedStatement pstmt3 = SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.userdao.dltuserasgnedrolswhruidrid");
						pstmt3.setString(1, vo.getUserId());
						pstmt3.setString(2, roleId);
						pstmt3.executeUpdate();
						ADSConnectionPool.release(pstmt3);
					}
				}
			}
		}
		// Phase two resolves each requested role name to role ids; if a name maps to several rows,
		// each resulting id is checked and assigned on its own.
		Iterator<RolesVo> it= assignRoles.iterator();
		while(it.hasNext()) {
			RolesVo rolesVo = it.next();
			try(PreparedStatement pstmt =SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname")){
				pstmt.setString(1, rolesVo.getRoleName());
				try(ResultSet rs = pstmt.executeQuery()){
					while(rs.next()) {
						try(PreparedStatement pstmt2 = SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.userdao.sltcountuserasgnedroles")){
						pstmt2.setString(1, vo.getUserId());
						pstmt2.setString(2, rs.getString("ROLE_ID"));
							try(ResultSet rs2 = pstmt2.executeQuery()){
								while(rs2.next()) {
									int roleCount = rs2.getInt("COUNT_USER_ASSIGNED_ROLES");
									// An insert happens only when the existing-assignment count is
									// zero, so roles kept in phase one, or listed twice in the
									// request, are not inserted a second time.
									if(roleCount == 0) {
										try(PreparedStatement pstmt3 = SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.userdao.instuserasgnedrolsvalues")){
											pstmt3.setString(1, vo.getUserId());
											pstmt3.setString(2, rs.getString("ROLE_ID"));
											pstmt3.executeUpdate();
										}

									}
								}
							}				
						}
					}
				}
			}
		}
		// This is the only return, and it is true; any failure leaves as an exception instead of a
		// false result.
		return true;
	}

	/**
	 * updates a  user information with the specified user information vo object
	 * 
	 * @param uservo the user information vo object
	 * @param loginUserId the userId which is loggedin
	 */
	@SneakyThrows
	public RequestStatus updateUser(UserVo uservo, String loginUserId) {
		
		// Unlike addUser there is no licence check, no duplicate check and no BU/DI role check
		// here; the method writes the row and reconciles roles.
		Connection con = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus();	
		try {

		con = ADSConnectionPool.getConnection();///making the connection
			// A fresh timestamp is bound only to the last-modified column; the creation columns
			// are not in this update.
			Timestamp tStamp = CommonDao.getDateTime();

			String role = uservo.getRoleId();

			// Administrator is stored as "Admin"
			if("Administrator".equalsIgnoreCase(role)){
				role = "Admin";
			}
			// Parameter 17 is the user id that selects the row; the id itself and the stored
			// secret code are not among the updated values, and loginUserId is recorded as the
			// last modifier.
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.updtusersallvalues");

			pstmt.setString(1, uservo.getUserFullName());
			pstmt.setString(2, uservo.getUserEmailAddr());
			pstmt.setString(3, uservo.getUserTel());
			pstmt.setString(4, uservo.getUserMobile());
			pstmt.setString(5, uservo.getUserAlternateTel());
			pstmt.setString(6, uservo.getUserCompanyTitle());
			pstmt.setString(7, uservo.getUserCompany());
			pstmt.setString(8, uservo.getUserReportsToMgrName());
			pstmt.setString(9, loginUserId);
			pstmt.setTimestamp(10, tStamp);
			pstmt.setString(11, role);
			pstmt.setString(12, uservo.getRadio());
			pstmt.setString(13, uservo.getLanguage());
			pstmt.setString(14, uservo.getLandingModuleKey());
			pstmt.setString(15, uservo.getUserTheme());
			pstmt.setString(16, uservo.getUserType());
			pstmt.setString(17, uservo.getUserId());
			int r = pstmt.executeUpdate();
			
			// Roles are reconciled only when the update matched a row. Zero matched rows throws
			// DaoException, so an unknown user id is never reported as success and its roles are
			// left alone.
			if(r > 0){
				//assign roles for user
				assignUserRoles(uservo,con);
			}
			else{
				throw new DaoException("Exception during update User" + uservo.getUserId()  );
			}
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method updateUser during update user for UserId:  " + uservo.getUserId()), e);
			throw new DaoException("Exception during in method updateUser  for user: " +  uservo.getUserId());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);// releasing the connection
		}
		return requestStatus;
	}
	
	/**
	 * updates the language configuration of a user id
	 * 
	 * @param userId       the user id
	 * @param userLanguage the user language
	 * @return boolean   boolean status of updating user language success[true] or failure[false]
	 */
	@SneakyThrows
	public boolean updateUserLanguage(String userId, String userLanguage) {
		// Runs one update of the language column and returns true whenever no SQLException occurs.
		// The affected-row count is not checked, so an unknown user id still returns true.
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();// making the connection
			// The statement is built from the query text through con.prepareStatement rather than
			// SqlQueryLoader.prepareStatement; the parameter order is language first, user id
			// second.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updateuserlanguage"));
			pstmt.setString(1, userLanguage);
			pstmt.setString(2, userId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured  in method updateUserLanguage during update User for UserId  :" + userId), e);
			throw new DaoException("Exception Occured in method updateUserLanguage for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);// releasing the connection
		}
		return true;
	}
		
	/**
	 * updates the theme configuration of a user id
	 * 
	 * @param userId            the user id
	 * @param userSelectTheme   the user theme
	 * @return boolean   boolean status of updating user theme success[true] or failure[false]
	 */
	@SneakyThrows
	public boolean updateUserTheme(String userId, String userSelectTheme) {
		// Same pattern as updateUserLanguage: one update, theme first and user id second, and true
		// is returned without looking at the affected-row count.
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();// making the connection
			pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.updateuserthmswhruid");
			pstmt.setString(1, userSelectTheme);
			pstmt.setString(2, userId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured  in method deleteUser during delete User for UserId  :" + userId), e);
			throw new DaoException("Exception Occured during method deleteUser for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);// releasing the connection
		}
		return true;

	}	
	
	/**
	 * deletes a user with the specified user id
	 * 
	 * @param userId the user id
	 * @param session the httpSession object
	 * @return boolean   boolean status of user deletion success[true] or failure[false]
	 */
	@SneakyThrows
	public  boolean deleteUser(String userId, HttpSession session){
		// Runs every statement in one manual transaction: reassigns site profiles, deletes or
		// updates the user's dependent rows in a fixed order, deletes the user row, then removes
		// idle scheduled jobs the user created and calls Authorizer.logoutUserExceptHandler.
		// Returns true only when the final commit succeeds.
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean iscommited = false;

		try {
			con = ADSConnectionPool.getConnection();// making the connection
			// With auto-commit off, nothing becomes visible until the commit in the finally block,
			// and the catch can roll back every statement run so far.
			con.setAutoCommit(false);
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatesiteprofileforuserid"));
			// Site profile rows tied to the deleted user are handed to the "Administrator" id
			// before the profile rows themselves are deleted further down.
			pstmt.setString(1, "Administrator");
			pstmt.setString(2, userId);
			pstmt.executeUpdate();
			// pstmt is reassigned for each step, so each statement is released straight after its
			// update; the finally block only sees the last one.
			ADSConnectionPool.release(pstmt);
			
			 //Delete profile details.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleteprofiledetailsbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //Delete profile.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleteprofilebyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
	
			 //update datastewards for system
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatesystemdatastewardbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //update datastewards for environment
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updateenvironmentdatastewardbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //update datastewards for table
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatetabledatastewardbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //update datastewards for column
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatecolumndatastewardbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //Delete mapping assignments.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletemappingassignmentbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete spec lock info.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletespeclockbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete project resources.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleteprojectresourcesbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete object configuration.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleteobjectconfigurationbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete in code sets.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletecodesetassignmentbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete in code set mappings.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletecodesetmappingassignmentbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //Delete RDM table assignments for user
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleterdmtableassignmentbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //update RDM datasteward
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updaterdmdatastewardbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //Delete RDM folder assignments for user
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleterdmfolderassignmentbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //update specification owner
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatespecificationownerbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			 //update object owner
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updateobjectownerbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //update release owner
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.updatereleaseownerbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			// Delete BGM assignments
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletebgmassignmentsbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			// Delete chat thread users
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletechatthreaduserbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			// Delete chat thread user messages
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletechatthreadusermessagebyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			// Delete chat thread messages
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletechatthreadmessagesbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			// Delete chat thread objects
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletechatthreadobjectbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			// Delete chat threads
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletechatthreabyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			 //Delete in Scope objects.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deletescopeobjectsbyuserid"));
			pstmt.setString(1, userId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);

			// Delete user preferences containing the user id.
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.databaseutildao.dltusrprefwhruidlike"));
			// The preference delete matches by substring: the id is wrapped as "%id%", so any
			// preference row whose matched value contains the id anywhere is removed, not only an
			// exact match.
			String bookmarkedUserId = "%" + userId + "%";
			pstmt.setString(1, bookmarkedUserId);
			pstmt.executeUpdate();
			ADSConnectionPool.release(pstmt);
			
			// The user row itself goes last, after every dependent step above; its affected-row
			// count decides whether scheduled jobs are cleaned up.
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.dltuserswhruid");
			pstmt.setString(1, userId);
			int userDeleted = pstmt.executeUpdate();

			// Jobs are examined only when a user row was actually deleted. Each job created by
			// this user is deleted unless it is running, in which case it is kept and an error is
			// logged. Job changes happen outside the database transaction, so a later rollback
			// does not restore them.
			if (userDeleted > 0)  {
				List<ScheduledJobsVo> jobsList = DataProfileJobScheduler.getScheduledJobs();
				for(ScheduledJobsVo jobVo : jobsList)	{
					String jobName = jobVo.getJobName();
					String jobGroupName = jobVo.getJobGroupName();
					if(jobVo.getCreatedBy() != null && jobVo.getCreatedBy().equals(userId)) {
						boolean isUserRunning = DataProfileJobScheduler.isJobRunning(jobName, jobGroupName);
						if (isUserRunning) {
							logger.error("Exception Occured in method deleteUser during delete ScheduledJob for UserId  :" + ApplicationUtil.replaceCLRFString( userId  ) + ", \t JobName:-" + jobName ); 
						} else {
							DataProfileJobScheduler.deleteJob(jobName, jobGroupName, true);
						}
					}
				}
			}
			// Runs even when no user row matched, as long as no exception was raised.
			Authorizer.logoutUserExceptHandler(userId, session);
		}
		catch(Exception e) {
			logger.error("Exception Occured  in method deleteUser during delete User for UserId  :" + ApplicationUtil.replaceCLRFString( userId  ), e);
			try {
					if(con != null)
						con.rollback();
			} catch(SQLException ex) {
					logger.error(ApplicationUtil.escapeJava("Exception occurred in deleteUser during rollback"), ex);
			}
			throw new DaoException("Exception Occured during method deleteUser for UserId  :" + userId);
		} finally {
			// The commit runs on every path where a connection exists. After the catch has rolled
			// back there is nothing pending, and the method still throws from the catch.
			try {
					if (con != null) {
						con.commit();
						iscommited = true;
					}
				} catch (SQLException e) {
					logger.error(ApplicationUtil.escapeJava("Exception occurred in deleteUser during commit"), e);
				}
			ADSConnectionPool.release(null, pstmt, con);	// releasing the connection
		}
		// True only when the commit succeeded; a commit failure is logged and returns false
		// without an exception.
		return iscommited;
	}

	/**
	 * returns the list of user information vo(s) of all users in the schema
	 * 
	 */
	@SneakyThrows
	public List  getAllUsers(){
		// Builds one UserVo per row in the order the query returns. Roles are not loaded here;
		// getAllUserswithRoles adds them. The list is raw but holds only UserVo objects.
		List ls = new ArrayList();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		CommonDao common = new CommonDao();

		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltallusersorderbyuid");
				rs = pstmt.executeQuery();

				while (rs.next()) {
					String userId = rs.getString("USER_ID");
					String fullname = rs.getString("USER_FULL_NAME");
					String email =rs.getString("USER_EMAIL_ADDR");
					String tel = rs.getString("USER_TEL");
					String mobileNum = rs.getString("USER_MOBILE");
					String alternate = rs.getString("USER_ALTERNATE_TEL");
					String defaultRole = rs.getString("DEFAULT_ROLE");
					// The password column is copied as stored, which for users created by addUser
					// is the hash.encrypt output or an empty string.
					String password = rs.getString("USER_PASSWORD");
					String companyTitle = rs.getString("USER_COMPANY_TITLE");	
					String company = rs.getString("USER_COMPANY");
					String reportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
					String createdBy = rs.getString("CREATED_BY");
					Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					// Both timestamps go through CommonDao.formatTimestamp, so the value object
					// carries display strings rather than Timestamp values.
					String createdDatetime = CommonDao.formatTimestamp(createdTimestamp);
					String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedTimestamp);
					String lastModBy = rs.getString("LAST_MODIFIED_BY");
					String radio = rs.getString("USER_READ_ONLY");
					String landingModule = rs.getString("LANDED_MODULE");
					String userSelectTheme = rs.getString("USER_THEME");
					String externalUser = rs.getString("EXTERNAL_USER");
					String userType = rs.getString("USER_TYPE");

					UserVo uvo = new UserVo();

					uvo.setId(rs.getInt("ID"));
					uvo.setUserId(userId);
					uvo.setRoleId(defaultRole);
					uvo.setUserSecretCode(password);
					uvo.setUserFullName(fullname);
					uvo.setUserTel(tel);
					uvo.setUserMobile(mobileNum);
					uvo.setUserAlternateTel(alternate);
					uvo.setUserCompany(company);
					uvo.setUserEmailAddr(email);
					uvo.setUserReportsToMgrName(reportsToMgrName);
					uvo.setLastModifiedBy(lastModBy);
					uvo.setCreatedDatetime(createdDatetime);
					uvo.setLastModifiedDateTime(lastModifiedDatetime);
					uvo.setCreatedBy(createdBy);
					uvo.setUserCompanyTitle(companyTitle);
					uvo.setRoleId(defaultRole);
					uvo.setRadio(radio);
					uvo.setLanguage(rs.getString("USER_LANGUAGE"));
					uvo.setUserType(userType);
					
					// A null landing module becomes "", and a null theme becomes
					// "dhtmlx_skin_zalnorex". A stored theme is trimmed.
					uvo.setLandingModule(landingModule!=null ? landingModule: "");				
					uvo.setUserTheme(userSelectTheme!=null ? (userSelectTheme.trim()): "dhtmlx_skin_zalnorex");
					uvo.setExternalUser(externalUser);
					ls.add(uvo);
				}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getAllUsers during getting users ",e);
			throw new DaoException("Exception in method getAllUsers  during getting users in method getAllUsers ");

		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
		return  ls;

	}

	/**
	 * returns the list of user information vo(s) of all users with Access to Master in the schema
	 * 
	 */
	@SneakyThrows
	public List  getMasterAccessUsers(){
		
		// Maps rows exactly as getAllUsers does, including the landing-module and theme defaults,
		// but uses a different query key, so only the rows that query selects are returned.
		List ls = new ArrayList();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		CommonDao common = new CommonDao();

		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltmasteraccessusersorderbyuid");
				rs = pstmt.executeQuery();

				while (rs.next()) {
					String userId = rs.getString("USER_ID");
					String fullname = rs.getString("USER_FULL_NAME");
					String email =rs.getString("USER_EMAIL_ADDR");
					String tel = rs.getString("USER_TEL");
					String mobileNum = rs.getString("USER_MOBILE");
					String alternate = rs.getString("USER_ALTERNATE_TEL");
					String defaultRole = rs.getString("DEFAULT_ROLE");
					String password = rs.getString("USER_PASSWORD");
					String companyTitle = rs.getString("USER_COMPANY_TITLE");	
					String company = rs.getString("USER_COMPANY");
					String reportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
					String createdBy = rs.getString("CREATED_BY");
					Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDatetime = CommonDao.formatTimestamp(createdTimestamp);
					String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedTimestamp);
					String lastModBy = rs.getString("LAST_MODIFIED_BY");
					String radio = rs.getString("USER_READ_ONLY");
					String landingModule = rs.getString("LANDED_MODULE");
					String userSelectTheme = rs.getString("USER_THEME");
					String externalUser = rs.getString("EXTERNAL_USER");
					String userType = rs.getString("USER_TYPE");

					UserVo uvo = new UserVo();

					uvo.setId(rs.getInt("ID"));
					uvo.setUserId(userId);
					uvo.setRoleId(defaultRole);
					uvo.setUserSecretCode(password);
					uvo.setUserFullName(fullname);
					uvo.setUserTel(tel);
					uvo.setUserMobile(mobileNum);
					uvo.setUserAlternateTel(alternate);
					uvo.setUserCompany(company);
					uvo.setUserEmailAddr(email);
					uvo.setUserReportsToMgrName(reportsToMgrName);
					uvo.setLastModifiedBy(lastModBy);
					uvo.setCreatedDatetime(createdDatetime);
					uvo.setLastModifiedDateTime(lastModifiedDatetime);
					uvo.setCreatedBy(createdBy);
					uvo.setUserCompanyTitle(companyTitle);
					uvo.setRoleId(defaultRole);
					uvo.setRadio(radio);
					uvo.setLanguage(rs.getString("USER_LANGUAGE"));
					uvo.setUserType(userType);
					
					uvo.setLandingModule(landingModule!=null ? landingModule: "");				
					uvo.setUserTheme(userSelectTheme!=null ? (userSelectTheme.trim()): "dhtmlx_skin_zalnorex");
					uvo.setExternalUser(externalUser);
					ls.add(uvo);
				}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getMasterAccessUsers during getting users ",e);
			throw new DaoException("Exception in method getMasterAccessUsers  during getting users in method getMasterAccessUsers ");

		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
		return  ls;

	}
	
	/**
	 * getUserById
	 * 
	 * @param userid the user id
	 * @return the user information vo
	 */
	@SneakyThrows
	public UserVo getUserById(String userid) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		// Stays null until a row is found; if no row is found the method throws below instead of
		// returning null.
		UserVo uvo = null;// user information vo
		CommonDao common = new CommonDao();
		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid");
				pstmt.setString(1, userid);
				rs = pstmt.executeQuery();
				// Only the first matching row is read; any further rows for the same id are
				// ignored.
				if (rs.next()) {
					uvo = new UserVo();

					Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDatetime = CommonDao.formatTimestamp(createdTimestamp);
					String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedTimestamp);

					uvo.setUserId(rs.getString("USER_ID"));
					uvo.setId(rs.getInt("ID"));
					// The secret code is copied as stored; unlike getAllUsers, this method also
					// supplies a default language.
					uvo.setUserSecretCode(rs.getString("USER_PASSWORD"));
					uvo.setUserFullName(rs.getString("USER_FULL_NAME"));
					uvo.setUserTel(rs.getString("USER_TEL"));
					uvo.setUserMobile(rs.getString("USER_MOBILE"));
					uvo.setUserAlternateTel(rs.getString("USER_ALTERNATE_TEL"));
					uvo.setUserCompany(rs.getString("USER_COMPANY"));
					uvo.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
					uvo.setUserReportsToMgrName(rs.getString("USER_REPORTS_TO_MGR_NAME"));
					uvo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					uvo.setCreatedDatetime(createdDatetime);
					uvo.setLastModifiedDateTime(lastModifiedDatetime);
					uvo.setCreatedBy(rs.getString("CREATED_BY"));
					uvo.setUserCompanyTitle(rs.getString("USER_COMPANY_TITLE"));
					uvo.setRoleId(rs.getString("DEFAULT_ROLE"));
					uvo.setRadio(rs.getString("USER_READ_ONLY"));
					// A null language becomes "English_en_US". A null landing module becomes "",
					// and a null theme becomes "dhtmlx_skin_zalnorex".
					uvo.setLanguage(rs.getString("USER_LANGUAGE") == null ? "English_en_US" :rs.getString("USER_LANGUAGE"));
					uvo.setLandingModule(rs.getString("LANDED_MODULE") == null ? "" :rs.getString("LANDED_MODULE"));
					uvo.setUserTheme(rs.getString("USER_THEME") == null ? "dhtmlx_skin_zalnorex" : rs.getString("USER_THEME").trim());
					uvo.setExternalUser(rs.getString("EXTERNAL_USER"));
					uvo.setUserType(rs.getString("USER_TYPE"));
				}
			
				// A missing user is an error here: DaoException is thrown before the roles query
				// runs, and the finally block still releases the connection.
				if (uvo == null) {
						logger.error("User details are not found for user {}",ApplicationUtil.replaceCLRFString( userid ) );
						throw new DaoException("User details are not found for user " + userid);
				}
				
				//get user assigned roles.
				ADSConnectionPool.release(rs, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols");
				pstmt.setString(1, userid);
				rs = pstmt.executeQuery();
				List<RolesVo> _role = new ArrayList<RolesVo>();
				while (rs.next()) {
					RolesVo role = new RolesVo();
					role.setRoleId(rs.getString("ROLE_ID"));
					role.setRoleName(rs.getString("ROLE_NAME"));
					role.setRoleDescr(rs.getString("ROLE_DESCR"));
					role.setCreatedBy(rs.getString("CREATED_BY"));
					// Role creation and modification dates are read as strings and reformatted
					// through DateFormatUtil.getFormattedDate, unlike the user dates, which come
					// from Timestamp columns.
					role.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
					role.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					role.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					_role.add(role);
				}
				// The role list is always set, and is empty rather than null when the user has no
				// assignments.
				uvo.setRole(_role);
			} catch (SQLException e) {
					logger.error("Exception Occured in method getUserById during Getting UserInformation user : " + ApplicationUtil.replaceCLRFString( userid ), e);
					throw new DaoException("Exception in method getUserById during getting user in method getUserById for userid " + userid);
			} finally {
					ADSConnectionPool.release(rs, pstmt, con);
			}
		return uvo;
	}


	/**
	 * getAllRolesForUser
	 * 
	 * @param userid the user id
	 */
	@SneakyThrows
	public List getAllRolesForUser(String userid) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		// Each RolesVo carries only id, name and description; created and modified fields stay
		// unset, unlike the roles built in getUserById.
		List<RolesVo> roleNames = new ArrayList();
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname");
				pstmt.setString(1, userid);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					String rn = rs.getString("ROLE_NAME");
					String rd = rs.getString("ROLE_DESCR");
					String rId = rs.getString("ROLE_ID");
					RolesVo vo = new RolesVo();
					vo.setRoleId(rId);
					vo.setRoleName(rn);
					vo.setRoleDescr(rd);
					roleNames.add(vo);
				}

		 } catch (SQLException e) {
				logger.error("Exception Occured in method getAllRolesForUser  during Getting All Roles for User "  + ApplicationUtil.replaceCLRFString( userid ), e);
				 throw new DaoException("Exception during in method getAllRolesForUser  getting  Roles in method getAllRolesForUser for user  " + userid);
		  } finally {
			 	ADSConnectionPool.release(rs, pstmt, con);// releasing database resources
		 }
		  return  roleNames;
	}

	/**
	 * getAllUserswithRoles
	 * 
	 */
	public List getAllUserswithRoles() {
		// Runs one roles query per user, each on its own pooled connection: 50 users means 1 list
		// query plus 50 role queries. The UserVo objects from getAllUsers are updated in place and
		// returned in the same order.
		List<UserVo> vos = getAllUsers();
		List<UserVo> uwr = new ArrayList<UserVo>(vos.size());
		for(UserVo vo: vos) {
			vo.setRole((List<RolesVo>) getAllRolesForUser(vo.getUserId()));
			uwr.add(vo);
		}
		return  uwr;
	}

	/**
	 * getProjectUsers -- returns the users in the specified project
	 * 
	 * @param projId the projectId
	 */
	@SneakyThrows
	public List getProjectUsers(String projId) {
		List<ProjectResourceVo> usersWhoBelongToProjects = new ArrayList();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;

		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid");
				// The project id must be numeric text; Integer.parseInt throws
				// NumberFormatException for anything else, which is not caught here, though the
				// finally block still releases the connection.
				pstmt.setInt(1,Integer.parseInt(projId));
				rs = pstmt.executeQuery();

				// Only the user id is filled on each ProjectResourceVo; getProjectUsersById runs
				// the same query and returns bare ids instead.
				while (rs.next()) {
					String user = rs.getString("USER_ID");
					ProjectResourceVo vo = new ProjectResourceVo();
					vo.setUserId(user);
					usersWhoBelongToProjects.add(vo);
				}

		 } catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in method getProjectUsersOccured during getting users for Project :  " + projId), e);
				throw new DaoException("Exception  during getting users in method getProjectUsers  for project " + projId);
		 } finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
		return  usersWhoBelongToProjects;
	}

	/**
	 * checkProjForThisUser - method to get projects assigned to user
	 * 
	 * @param userID the userId
	 */
	@SneakyThrows
	public List checkProjForThisUser(String userID) {
		PreparedStatement pstmt = null;
		List<ProjectResourceVo> projectResourceVos = new ArrayList();
		Connection con = null;
		ResultSet rs = null;

		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltprojectprojresources");
				pstmt.setString(1, userID);
				rs = pstmt.executeQuery();

				// Each row yields the project name and the role the user holds in that project;
				// the project id is not read.
				while (rs.next()) {
					String projName = rs.getString("PROJ_NAME");
					String role = rs.getString("ASSIGNED_ROLE");
					ProjectResourceVo vo = new ProjectResourceVo();
					vo.setProjectName(projName);
					vo.setAssignedRole(role);
					projectResourceVos.add(vo);
				}

		} catch (SQLException e) {
				logger.error("Exception Occured in method checkProjForThisUser during getting projects for this user : " + ApplicationUtil.replaceCLRFString( userID ), e);
				throw new DaoException("Exception Occured during getting projects in method checkProjForThisUser  for this user  :" + userID);
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connections
		}
		return projectResourceVos;
	}

	/**
	 * getUserListWithRoleAdministrator - returns the list of users whose default role is the specified role
	 * 
	 * @param role the default role
	 */
	@SneakyThrows
	public List<String> getUserListWithRoleAdministrator(String role) {
		// Despite the method name, the role is the caller's argument: any default role value can
		// be passed and the matching user ids are returned.
		List<String> userListWithRoleAdministrator = new ArrayList();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltuserswhrdefaultrole");
				pstmt.setString(1, role);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					userListWithRoleAdministrator.add(rs.getString("USER_ID"));
				}

		} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in method getUserListWithRoleAdministrator  during getting users for role :" + role), e);
				throw new DaoException("Exception during getting users in method getUserListWithRoleAdministrator for role " + role);
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// Releasing resources
		}
		return userListWithRoleAdministrator;
	}
	
	
	/**
	 * gets the user information form object for the specified user id
	 * 
	 * @param userid the user id
	 * @return userform the user information form object for updating a user in UI
	 */
	@SneakyThrows
	public UserForm getUserDetailsById(String userid) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		UserForm uForm = null;// user information form
		CommonDao common = new CommonDao();

		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid");
				pstmt.setString(1, userid);
				rs = pstmt.executeQuery();
				// The loop keeps the last row read; when no row matches, uForm stays null and null
				// is returned.
				while (rs.next()) {
					String uid = rs.getString("USER_ID");
					String userName = rs.getString("USER_FULL_NAME");
					String emailAddress =rs.getString("USER_EMAIL_ADDR");
					String userPhone = rs.getString("USER_TEL");
					String userCell = rs.getString("USER_MOBILE");
					String altPhone = rs.getString("USER_ALTERNATE_TEL");
					String defaultRole = rs.getString("DEFAULT_ROLE");
					String compTitle = rs.getString("USER_COMPANY_TITLE");	
					String compName = rs.getString("USER_COMPANY");
					String mgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
					String by = rs.getString("CREATED_BY");
					Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDatetime = CommonDao.formatTimestamp(createdTimestamp);
					String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedTimestamp);
					String lastModBy = rs.getString("LAST_MODIFIED_BY");
					String radio = rs.getString("USER_READ_ONLY");
					String landingModule = rs.getString("LANDED_MODULE");
					String userSelectTheme = rs.getString("USER_THEME");
					String externalUser = rs.getString("EXTERNAL_USER");
					String userType = rs.getString("USER_TYPE");
					
					uForm = new UserForm();
					uForm.setUserId(uid);
					uForm.setUserFullName(userName);

					uForm.setUserTelephoneNo(userPhone);
					uForm.setUserMobileNo(userCell);
					uForm.setUserAlternateNo(altPhone);
					uForm.setUserCompany(compName);
					uForm.setUserEmailAddress(emailAddress);
					uForm.setUserReportToMgrName(mgrName);
					uForm.setLastModifiedBy(lastModBy);
					uForm.setCreatedDateTime(createdDatetime);
					uForm.setLastModifiedDateTime(lastModifiedDatetime);
					uForm.setCreatedBy(by);
					uForm.setUserCompanyTilte(compTitle);
					uForm.setUserDefaultRole(defaultRole);
					uForm.setUserReadOnly(radio);

					// The stored language code is turned into a display name through
					// ApplicationUtil.getLanguageName before it reaches the form.
					uForm.setUserLanguage(ApplicationUtil.getLanguageName(rs.getString("USER_LANGUAGE")) );
					// The LDAP flag is copied from the static ApplicationUtil.isLDAPEnabled
					// setting, not from the user row.
					uForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
					// The landing module key is turned into a display name. A null key gives "",
					// and an empty or null name falls back to the name resolved for the key
					// "com.ads.mm.permission.mm".
					String _languag = landingModule == null ? "" : LandingTargetResolver.getLandingModuleName(landingModule);
					uForm.setLandingModule(_languag);
					if(_languag == null || _languag.isEmpty()) {
						uForm.setLandingModule(LandingTargetResolver.getLandingModuleName("com.ads.mm.permission.mm"));
					}
					// The theme is passed through untrimmed and without a default here, unlike
					// getUserById and getAllUsers.
					uForm.setUserTheme(userSelectTheme);
					// The external-user flag is converted to display text by
					// ApplicationUtil.getUserType before it reaches the form.
					uForm.setExternalUser(ApplicationUtil.getUserType(externalUser));
					uForm.setUserType(userType);
				}

				// This check runs after the query has already executed; a null id raises
				// DaoException, which propagates while the finally block releases the resources.
				if (userid==null)
				{
					logger.error(ApplicationUtil.escapeJava("User details are not found for user null"));
					throw new DaoException(""+"User details are not found for user null");
				}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting UserInformation - {} , user : {}" ,ApplicationUtil.replaceCLRFString( e.getMessage() ), ApplicationUtil.replaceCLRFString( userid ));
			throw new DaoException("Exception during getting users " + e.getMessage() + "user " + userid);

		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// Releasing resources
		}
		return uForm;
	}

	/**
	 * returns the user beans for the specified numeric ids
	 * 
	 * @param ids the numeric user ids
	 */
	public List<User> getUserDetailsByIds(List<Integer> ids) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		List<User> users = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();// making the connection
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.sltalluserswhruids");
			// The ids are joined into one comma-separated string bound to a single parameter: [3,
			// 7, 12] is bound as "3,7,12". How that string is matched against ID is decided by the
			// query text.
			pstmt.setString(1, StringUtils.join(ids, ","));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				User user = new User();
				user.setId(rs.getInt("ID"));
				user.setUserId(rs.getString("USER_ID"));
				user.setFullName(rs.getString("USER_FULL_NAME"));
				user.setEmail(rs.getString("USER_EMAIL_ADDR"));
				user.setTelephone(rs.getString("USER_TEL"));
				user.setMobile(rs.getString("USER_MOBILE"));
				user.setTelephoneAlternate(rs.getString("USER_ALTERNATE_TEL"));
				user.setDefaultRole(rs.getString("DEFAULT_ROLE"));
				user.setCompanyName(rs.getString("USER_COMPANY"));
				user.setCompanyTitle(rs.getString("USER_COMPANY_TITLE"));
				user.setLandingModule(rs.getString("LANDED_MODULE"));
				users.add(user);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Getting getUserDetailsByIds - {} , user : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// Releasing resources
		}
		return users;
	}

	
	/**
	 * returns all the users available in the schema
	 * 
	 */
	@SneakyThrows
	public List<String> getUsers(){
		List<String> users = new ArrayList();

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltusersorderbyuid");
				rs = pstmt.executeQuery();

				while (rs.next()) {
					// Each id is trimmed, so padding stored in the column does not reach callers.
					users.add(rs.getString("USER_ID").trim());
				}

		} catch (SQLException e) {
				logger.error("Exception Occured during getting users ", e);
				throw new DaoException("Exception during getting users " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
			}
		return users;
	}
	
	/**
	 * return all the roles for specified user
	 * 
	 * @param userid the user id
	 */
	@SneakyThrows
	public List<String> getRoles(String userid)
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> roles = new ArrayList();
		try {
				con = ADSConnectionPool.getConnection();// making the connection
				// Uses the same query as getAllRolesForUser but keeps only the role names.
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname");
				pstmt.setString(1, userid);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					roles.add(rs.getString("ROLE_NAME"));
				}

		 } catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation" + e.getMessage() + "user : " + userid));
				throw new DaoException("Exception during getting users " +  e.getMessage() + "user " + userid);
		  } finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		  }
		return roles;
	}

	/**
	 * returns the user ids of the specified project
	 * 
	 * @param projId the project id
	 */
	@SneakyThrows
	public List<String> getProjectUsersById(String projId)
	{
		List<String> users = new ArrayList();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid");
				// Same query and numeric parsing as getProjectUsers; non-numeric input throws
				// NumberFormatException outside the SQLException catch.
				pstmt.setInt(1, Integer.parseInt(projId));
				rs = pstmt.executeQuery();

				while (rs.next()) {
					users.add(rs.getString("USER_ID"));
				}
        } catch (SQLException e) {
				logger.error("Exception Occured during getting users ",e);
				throw new DaoException("Exception during getting users " + e.getMessage());

		 } finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		 }
		 return users;
	}
	
	/**
	 * method to get user's assigned roles
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public List getUserAssignedRoles(String userId)
	{
		PreparedStatement pstmt = null;
		List<String> roles = new ArrayList();
		Connection con = null;
		ResultSet rs = null;

		try {
				con = ADSConnectionPool.getConnection();
				// Uses the same assigned-roles query as getUserById and keeps only the role names.
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols");
				pstmt.setString(1, userId);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					roles.add(rs.getString("ROLE_NAME"));
				}

		} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during getting projects for this user " + e.getMessage()));
				throw new DaoException("Exception Occured during getting projects for this user " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connections
		}
		return roles;
	}
	
	/**
	 * returns project counts for the specified user id
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public String getuserProjectsCount(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int userProjectsCount = 0;

		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.dwr.dwrmanager.selectcountprojectresources");
				pstmt.setString(1, userId);
				rs = pstmt.executeQuery();
				// If the query returns several rows, the last count read wins; with no rows the
				// result is "0".
				while (rs.next()) {
					userProjectsCount = rs.getInt("COUNT_PROJ_ID");
				}
				// The count is returned as a string from inside the try; the finally block still
				// releases the connection before the caller receives it.
				return "" + userProjectsCount;
		} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during getting projects count for this user " + e.getMessage()));
				throw new DaoException("Exception Occured during getting projects count for this user " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
	}

	/**
	 * returns list of roles assigned for Ldap users
	 * @param userId the user id
	 */
	public List<RolesVo>  getLdapUserRoles(String userId) {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Maps upper-cased role name to role id, so the lookup below ignores case; two roles whose
		// names differ only in case collapse to the later row.
		Map<String, String> securityRoleMap = new HashMap<String, String> ();
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname");
				rs = pstmt.executeQuery();
				while (rs.next()) {
					String roleId = rs.getString("ROLE_ID");
					String roleName = rs.getString("ROLE_NAME").toUpperCase();
					securityRoleMap.put(roleName, roleId);
				}
		} catch (SQLException e) {
				logger.error("Exception Occured  while updating the LdapUserRoles  :" +  ApplicationUtil.replaceCLRFString( userId) , e);
		} finally {
				ADSConnectionPool.release(rs, pstmt);
				ADSConnectionPool.release(con);
		}

		// The assigned roles come from UserDetailsLoader, not from this database; only their names
		// are used to find local role ids.
		List<RolesVo> assignedRoles =  new UserDetailsLoader().getUserRoles(userId);
		// peek writes the looked-up id into each RolesVo object, and roles whose names have no
		// local id are filtered out. Example: loader roles "Admin" and "Guest" with only ADMIN
		// mapped to 7 give one role, Admin with id 7.
		return assignedRoles.stream().peek(r -> r.setRoleId(securityRoleMap.get(r.getRoleName().toUpperCase()))).filter(r -> {
			if(Objects.isNull(r.getRoleId())) {
				return false;
			}else {
				return true;
			}
		}).collect(Collectors.toList());
	}
	

	/**
	 * gets the tables count assigned for user
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public String getuserTablesCount(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int tablesCount = 0;
		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.dwr.dwrmanager.selectcounttableresources");
				pstmt.setString(1, userId);
				rs = pstmt.executeQuery();
				// Same pattern as getuserProjectsCount: the last row's count wins, "0" when there
				// are no rows, returned as a string.
				while (rs.next()) {
					tablesCount = rs.getInt("COUNT_RDM_REF_TAB_USR_ID");
				}
				return "" + tablesCount;
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during getting tables count for this user " + e.getMessage()));
				throw new DaoException("Exception Occured during getting tables count for this user " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
			}
	}

	/**
	 * gets the folders count for specified user id
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public String getUserFoldersCount(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int usersFolderCount = 0;
		try {
				con = ADSConnectionPool.getConnection();// making the connection
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.dwr.dwrmanager.selectcountfolderresources");
				pstmt.setString(1, userId);
				rs = pstmt.executeQuery();
				// Only the first row is read here; "0" is returned when the query yields no row.
				if (rs.next()) {
					usersFolderCount = rs.getInt("COUNT_RDM_REF_FOLDRRS_USER_ID");
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getting folders count for {} user {}", ApplicationUtil.replaceCLRFString( userId ), ApplicationUtil.replaceCLRFString( e.getMessage() ));
				throw new DaoException("Exception Occured during getting folders count for " + userId + " user " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connection
			}
			return "" + usersFolderCount;
		}
	
	/**
	 * gets user statistics for specified user
	 * 
	 * @param userId the user id
	 */
	public Map<String,String> loadUserStatistics(String userId){
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Created first inside the try, so the caller always gets a map, empty when the query
		// fails or finds nothing.
		Map<String, String> userStatics = null;
		try {
			userStatics = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.loadUserStatistics");
			// The query takes the same user id at all ten placeholders; changing the query's
			// placeholder count means changing this list.
			pstmt.setString(1, userId);
			pstmt.setString(2, userId);
			pstmt.setString(3, userId);
			pstmt.setString(4, userId);
			pstmt.setString(5, userId);
			pstmt.setString(6, userId);
			pstmt.setString(7, userId);
			pstmt.setString(8, userId);
			pstmt.setString(9, userId);
			pstmt.setString(10, userId);
			rs = pstmt.executeQuery();
			// A LinkedHashMap keeps the keys in insertion order for display; if several rows come
			// back, each key holds the last row's value.
			while (rs.next()) {
				userStatics.put("Project_Assigned_To", rs.getString("Project_Assigned_To"));
				userStatics.put("Roles", rs.getString("Roles"));
				userStatics.put("Mappings_Created", rs.getString("Mappings_Created"));
				userStatics.put("Mappings_Updated", rs.getString("Mappings_Updated"));
				userStatics.put("Mapping_Status", rs.getString("Mapping_Status"));

				// getDateString returns "" for a null timestamp, which is the signal to fall back
				// to the account creation date. Example: no recorded activity and a creation date
				// of March 5 2021 gives "March 05 2021".
				String lastActivityOn = getDateString(rs.getTimestamp("Last_Activity_on"));
				if("".equalsIgnoreCase(lastActivityOn)) {
					lastActivityOn = getDateString(rs.getTimestamp("CREATED_DATETIME"));
				}
				userStatics.put("Last_Activity_on", lastActivityOn);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadUserStatistics with userId: {} - {}", ApplicationUtil.replaceCLRFString( userId ), ApplicationUtil.replaceCLRFString( e.getMessage() ));
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		return userStatics;
	}
	
	/**
	 * Full month name, two-digit day and four-digit year, using the default locale and time zone
	 * that FastDateFormat.getInstance picks when only a pattern is given.
	 */
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("MMMM dd yyyy");

	
	/**
	 * Returns date in "Month day year" format. 
	 * For provided date November 13 2013 2:48:50 PM,method returns November 13 2013.
	 * @param date the timestamp to format
	 * @return date in "Month day year" format, or an empty string for null
	 */
	public String getDateString(Timestamp date) {
		// A null timestamp yields the empty string; loadUserStatistics relies on that value to
		// detect missing activity.
		if(date != null) {
			synchronized(dateFormat){
				return dateFormat.format(date);
			}
		}
		return "";
	}
	
	/**
	 * gets the mappings  for specified user id
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public List<String> getMappingAssignmentSummaryGrid(String userId){
		// Raw list: its elements are LinkedHashMaps of column name to value, returned under the
		// List<String> signature, so callers must treat each element as a map.
		List mappingAssignmentSummary = new ArrayList();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGrid");
				pstmt.setString(1, userId);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					// Key order is fixed by insertion, so a grid built from these maps sees the
					// columns in this order; both date columns are read as strings and
					// reformatted.
					Map<String, String> objectsMap = new LinkedHashMap<>();
					objectsMap.put("MAP_ID", rs.getString("MAP_ID"));
					objectsMap.put("MAP_NAME", rs.getString("MAP_NAME"));
					objectsMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
					objectsMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
					objectsMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
					objectsMap.put("STATUS", rs.getString("STATUS"));
					objectsMap.put("CREATED_BY", rs.getString("CREATED_BY"));
					objectsMap.put("CREATED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
					objectsMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
					objectsMap.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					mappingAssignmentSummary.add(objectsMap);
				}

		} catch (SQLException e) {
				logger.error("Exception occured in method : getMappingAssignmentSummaryGrid: ", e);
				throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGrid: " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connections
		}
		return mappingAssignmentSummary;
	}
	
	/**
	 * gets the roles that are assigned for mapping assignment
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public  Map<String,String>  getMappingAssignmentRoles(String userId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		Map<String, String> mappinigRolesMap = null;
		try {
				// Created before the query, so an empty map is returned when no row matches.
				mappinigRolesMap = new LinkedHashMap<String, String>();
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentRoles");
				// The same user id fills all four placeholders of the query.
				pstmt.setString(1, userId);
				pstmt.setString(2, userId);
				pstmt.setString(3, userId);
				pstmt.setString(4, userId);
				rs = pstmt.executeQuery();
				// Only the first row is read; the keys are display labels, each mapped to one
				// count column of that row.
				if (rs.next()) {
					mappinigRolesMap.put("Designer", rs.getString("Mapping_Designer"));
					mappinigRolesMap.put("Approver", rs.getString("Mapping_Approver"));
					mappinigRolesMap.put("ETL Developer", rs.getString("Mapping_ETL_Developer"));
					mappinigRolesMap.put("Tester", rs.getString("Mapping_Tester"));
				}
		} catch (SQLException e) {
				logger.error("Exception Occured during Method getMappingAssignmentRoles ", e);
				throw new DaoException("Exception Occured during Method getMappingAssignmentRoles ");
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);
		}
		return mappinigRolesMap;
	}
	
	/**
	 * gets the status that are assigned for mapping assignment
	 * 
	 * @param userId the user id
	 */
	@SneakyThrows
	public  Map<String,String>  getMappingAssignmentStatus(String userId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		Map<String, String> mappinigStatus = null;
		try {
				mappinigStatus = new LinkedHashMap<String, String>();
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentStatus");
				pstmt.setString(1, userId);
				pstmt.setString(2, userId);
				pstmt.setString(3, userId);
				pstmt.setString(4, userId);
				// The query takes the user id five times; the five keys are display labels for the
				// status columns of the first row.
				pstmt.setString(5, userId);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					mappinigStatus.put("Complete", rs.getString("Complete"));
					mappinigStatus.put("Pending Review", rs.getString("Pending_Review"));
					mappinigStatus.put("In Progress", rs.getString("In_Progress"));
					mappinigStatus.put("On Hold", rs.getString("On_Hold"));
					mappinigStatus.put("Not Started", rs.getString("Not_Started"));
				}
		} catch (SQLException e) {
				logger.error("Exception Occured during Method getMappingAssignmentStatus ", e);
				throw new DaoException("Exception Occured during Method getMappingAssignmentStatus ");
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);
		}
		return mappinigStatus;
	}


	/**
	 * getPrefereneOnUserReportActivity -- returns the users prefernece on user activity report
	 * 
	 * @param loginUser - the current loggedin user
	 */
	public String  getPrefereneOnUserReportActivity(String loginUser) {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String columnPreferences = "";
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.getPrefereneOnUserReportActivity");
				// The preference key is the fixed prefix plus the login id: login "u1" looks up
				// "USER_ACTIVITY_REPORT_LAYOUT_u1".
				pstmt.setString(1, "USER_ACTIVITY_REPORT_LAYOUT_"+loginUser);
				rs = pstmt.executeQuery();
				// The last row wins; with no row, or after a logged exception, the method returns
				// "".
				while (rs.next()) {
					columnPreferences = rs.getString("COLUMN_PREFERENCES");
				}
		} catch (Exception e) {
				logger.error("Exception Occured during the method getPrefereneOnUserReportActivity", e);
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);
		}
		return columnPreferences;
	}

	/** Method to load mapping assignment using filter for status */
	@SneakyThrows
	public  List<String>  getMappingAssignmentSummaryGridByfilterStatus(String userId, String filterValue){
		List mappingAssignmentSummary = new ArrayList();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithStatus");
				pstmt.setString(1, userId);
				// The filter value is bound as the second parameter; rows are mapped exactly as in
				// getMappingAssignmentSummaryGrid, and the list again holds maps.
				pstmt.setString(2,filterValue);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					Map<String, String> objectsMap = new LinkedHashMap<>();
					objectsMap.put("MAP_ID", rs.getString("MAP_ID"));
					objectsMap.put("MAP_NAME", rs.getString("MAP_NAME"));
					objectsMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
					objectsMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
					objectsMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
					objectsMap.put("STATUS", rs.getString("STATUS"));
					objectsMap.put("CREATED_BY", rs.getString("CREATED_BY"));
					objectsMap.put("CREATED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
					objectsMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
					objectsMap.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					mappingAssignmentSummary.add(objectsMap);
				}

		} catch (SQLException e) {
				logger.error("Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: ", e);
				throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connections
		}
		return mappingAssignmentSummary;
	}


	/** Method to load mapping assignment using filter for ROLE */
	@SneakyThrows
	public  List<String>  getMappingAssignmentSummaryGridByfilterRole(String userId, String filterValue){
		List mappingAssignmentSummary = new ArrayList();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithRole");
				pstmt.setString(1, userId);
				// Same mapping and raw-list contract as the status filter; only the query key
				// differs.
				pstmt.setString(2,filterValue);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					Map<String, String> objectsMap = new LinkedHashMap<>();
					objectsMap.put("MAP_ID", rs.getString("MAP_ID"));
					objectsMap.put("MAP_NAME", rs.getString("MAP_NAME"));
					objectsMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
					objectsMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
					objectsMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
					objectsMap.put("STATUS", rs.getString("STATUS"));
					objectsMap.put("CREATED_BY", rs.getString("CREATED_BY"));
					objectsMap.put("CREATED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
					objectsMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
					objectsMap.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					mappingAssignmentSummary.add(objectsMap);
				}

		} catch (SQLException e) {
				logger.error("Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: ", e);
				throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: " + e.getMessage());
		} finally {
				ADSConnectionPool.release(rs, pstmt, con);// releasing connections
		}
		return mappingAssignmentSummary;
	}

	/**
	 * gets the user details corresponding to userId.
	 * @param userId the userId
	 * @return UserDetails the user details
	 */
	@SneakyThrows
	public UserDetails getUserDetailsByUserId(String userId) {

		UserDetails userDetails = null;
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();// making the connection
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			// If several rows match, the last one fills userDetails; when none match, DaoException
			// is thrown below.
			while (rs.next()) {

				String userid = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
				String roleId =rs.getString("DEFAULT_ROLE");
				String userSelectLanding =rs.getString("LANDED_MODULE");
				// The custom theme is always the fixed default name; the stored theme column is
				// not read by this method.
				String userSelectTheme ="dhtmlx_skin_zalnorex"; 
				// getInt returns 0 for a SQL NULL, so a user with no recorded failures gets a
				// count of 0.
				Integer failedLoginAttempts = rs.getInt("FAILED_LOGIN_ATTEMPTS");
				String userAccountStatus = rs.getString("ACCOUNT_STATUS");
				userDetails = new UserDetails();
				userDetails.setUserId(userid);
				userDetails.setUserFullName(userFullName);
				userDetails.setUserEmailAddress(userEmailAddr);
				userDetails.setRoleId(roleId);
				userDetails.setLanguage(rs.getString("USER_LANGUAGE"));
				userDetails.setLandingModule(userSelectLanding!=null ? userSelectLanding: "");				
				userDetails.setCustomTheme(userSelectTheme.trim());
				userDetails.setFailedLoginAttemptsCount(failedLoginAttempts);
				APIConstants.UserAccountStatus userAccountStatusUd = APIConstants.UserAccountStatus.getUserAccountStatus(userAccountStatus);
				// A status value that getUserAccountStatus does not recognise, or a null column,
				// falls back to ENABLED.
				userDetails.setAccountStatus(userAccountStatusUd !=null ? userAccountStatusUd : APIConstants.UserAccountStatus.ENABLED);	
			}
			if(userDetails == null) {
				logger.error(ApplicationUtil.escapeJava("User details are not found for user " + userId));
				throw new DaoException("User details are not found for user " + userId);
			}
			// The first statement is released before pstmt and rs are reused for the roles query
			// on the same connection.
			ADSConnectionPool.release(rs, pstmt);
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			List<RolesVo> roles = new ArrayList<>();
			List<String> rolesName = new ArrayList<>();
			// roles and rolesName are filled together, so the same index refers to the same role
			// in both lists.
			while (rs.next()) {
				RolesVo role = new RolesVo();
				role.setRoleId(rs.getString("ROLE_ID"));
				role.setRoleName(rs.getString("ROLE_NAME"));
				role.setRoleDescr(rs.getString("ROLE_DESCR"));
				roles.add(role);
				rolesName.add(rs.getString("ROLE_NAME"));
			}
			userDetails.setRolesVo(roles);
			userDetails.setRoles(rolesName);
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getUserDetailsByUserId during Getting user details "
					+" with userId : " + userId), e);
			throw new DaoException("Exception in method getUserDetailsByUserId during getting user details " 
					+" with userId"+ userId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return userDetails;
	}
	
	/**
	 * loads users login/logout activity based on selected criteria
	 * 
	 * @param loginId the selected user, or "-1" for all users
	 * @param selectedCriteria the date criteria (fromDate, toDate)
	 * @return List
	 */
	public List loadUsersActivityList(String loginId, Map selectedCriteria){

		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		List<Map<String, Object>> usersActivityList = new ArrayList<>();
		Timestamp fromDate = null;
		// A date is parsed only when its key holds a non-null, non-empty value; otherwise the
		// timestamp stays null.
		if(selectedCriteria.get("fromDate")!=null && !"".equals(selectedCriteria.get("fromDate"))) {
			fromDate = DateFormatUtil.getTimeStamp(String.valueOf(selectedCriteria.get("fromDate")));
		}
		Timestamp toDate = null;
		if(selectedCriteria.get("toDate")!=null && !"".equals(selectedCriteria.get("toDate"))) {
			toDate = DateFormatUtil.getTimeStamp(String.valueOf(selectedCriteria.get("toDate")));
		}
		try{
			conn = ADSConnectionPool.getConnection();
			// "-1" selects all users; any other value is a single user id. The query is then
			// chosen by which date is the empty string, and an empty criteria map selects the
			// undated query.
			if("-1".equalsIgnoreCase(loginId)) {
				if (selectedCriteria.size() > 0){
					if("".equals(selectedCriteria.get("fromDate"))){
						pstmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslisttodate");
						// Placeholders 1 to 4 are shared by every variant, so the all-users date
						// parameters start at 5. Example: fromDate "" with a toDate binds toDate
						// at 5.
						pstmt.setTimestamp(5, toDate);
					} else if("".equals(selectedCriteria.get("toDate"))){
						pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistfromdate");
						pstmt.setTimestamp(5, fromDate);
					} else{
						pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistfromandtodate");
						pstmt.setTimestamp(5, fromDate);
						pstmt.setTimestamp(6, toDate);
					}
				} else {
					pstmt = conn.prepareStatement(
							SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslist"));
				}
			} else {
				if (selectedCriteria.size() > 0){
					if("".equals(selectedCriteria.get("fromDate"))){
						pstmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyusertodate");
						// In the single-user variants, placeholder 5 holds the login id, so the
						// dates move to 6 and 7. Example: user "u1" with only fromDate binds u1 at
						// 5 and fromDate at 6.
						pstmt.setTimestamp(6, toDate);
					} else if("".equals(selectedCriteria.get("toDate"))){
						pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuserfromdate");
						pstmt.setTimestamp(6, fromDate);
					} else{
						pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuserfromandtodate");
						pstmt.setTimestamp(6, fromDate);
						pstmt.setTimestamp(7, toDate);
					}
				} else {
					pstmt = conn.prepareStatement(
							SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuser"));
				}
				// Bound after the query is chosen; every single-user variant takes the login id at
				// placeholder 5.
				pstmt.setString(5, loginId);
			}
			// The shared placeholders pair the user object type with the Login history type, then
			// with the Logout history type, looked up by name in ApplicationUtil.historyType.
			pstmt.setString(1,AMMObjectTypes.ADS_USER_ID);
			pstmt.setInt(2,ApplicationUtil.historyType.get("Login"));
			pstmt.setString(3,AMMObjectTypes.ADS_USER_ID);
			pstmt.setInt(4,ApplicationUtil.historyType.get("Logout"));

			rs = pstmt.executeQuery();

			while(rs.next()){
				Map<String, Object> item;
				item = new LinkedHashMap<>();
				String userId = rs.getString("USER_ID");
				String objectId = rs.getString("OBJECTID");
				String objectTypeId = rs.getString("OBJECTTYPEID");
				String historyDesc = rs.getString("HISTORYDESC");
				String extUser = rs.getString("EXTERNAL_USER");
				String userType = rs.getString("USER_TYPE");

				Timestamp loginTime = rs.getTimestamp("LOGIN_TIME");
				Timestamp logoutTime = rs.getTimestamp("LOGOUT_TIME");
				// getInt returns 0 for a SQL NULL, so a row without a logout record carries 0 as
				// its logout history id.
				int logoutHistoryId = rs.getInt("LOGOUT_HISTORYID");
				int loginHistoryId = rs.getInt("LOGIN_HISTORYID"); 
				
				item.put("USER_ID", userId);
				item.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME")); 
				item.put("OBJECTID", objectId);
				item.put("OBJECTTYPEID", objectTypeId);
				item.put("HISTORYDESC", historyDesc);
				item.put("LOGIN_TIME", DateFormatUtil.getFormattedDateFromTimestamp(loginTime));
				// A null logout time becomes "" so the grid cell is blank; the login time is
				// always formatted.
				item.put("LOGOUT_TIME", (logoutTime==null)? "" : DateFormatUtil.getFormattedDateFromTimestamp(logoutTime));
				item.put("LOGIN_HISTORYID", loginHistoryId);
				item.put("LOGOUT_HISTORYID", logoutHistoryId);
				item.put("USER_TYPE", userType);
				item.put("EXTERNAL_USER", ApplicationUtil.getUserType(extUser));
				
				// The account status is read only in all-users mode; an unrecognised status
				// becomes "".
				if("-1".equalsIgnoreCase(loginId)) {
					String accountStatus = rs.getString("ACCOUNT_STATUS");
					APIConstants.UserAccountStatus userAccountStatus = APIConstants.UserAccountStatus.getUserAccountStatus(accountStatus);
					item.put("ACCOUNT_STATUS", userAccountStatus !=null ? userAccountStatus.getDisplayAccountStatus() : "");
				}
				usersActivityList.add(item);
			}

		} catch (SQLException e){
			logger.error("Exception Occured in method loadUsersActivityList", e);
		}finally {// releasing the connection
			ADSConnectionPool.release(rs,pstmt, conn);
		}

		return usersActivityList;
	}

	/**
	 * deletes users history, search by id
	 * 
	 * @param usersListIds - the history ids which are to be deleted; all login/logout history when empty
	 * @return RequestStatus
	 */
	public RequestStatus deleteUsersHistory(List<String> usersListIds) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();// making the connection
			// A non-empty list is joined into one comma-separated string bound to one parameter:
			// ["4", "9"] is bound as "4,9". An empty list deletes all Login and Logout history for
			// the user object type.
			if(usersListIds.size() > 0) {
				pstmt = conn.prepareStatement(
						SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.deleteusershistory"));
				pstmt.setString(1, StringUtils.join(usersListIds.iterator(), ","));
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.resourcemanager.dao.userdao.deleteallusershistory");
				pstmt.setString(1,AMMObjectTypes.ADS_USER_ID);
				pstmt.setInt(2,ApplicationUtil.historyType.get("Login"));
				pstmt.setInt(3,ApplicationUtil.historyType.get("Logout"));
			}
			int r = pstmt.executeUpdate();
			// Success is set only when rows were deleted; if none were, or on SQLException, the
			// status is returned without setRequestSuccess being called.
			if(r > 0){
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusDescription("Users history deleted success fully");
			}
		} catch (SQLException e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteUsersHistory method" + e.getMessage()));
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);// releasing the connection
		}
		return requestStatus;
	}
	
	/**
	 * This method is used to load Users activity list.
	 * @param search the search criteria
	 * @return the page of user activity history
	 */	
	public AppSearchResponse<UserActivityHistory> getUsersActivityHistory(UsersActivityHistorySearchRequest search ) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		AppSearchResponse<UserActivityHistory> listResponse = null;
		try{
			CommonDao common = new CommonDao();
			List<UserActivityHistory> activities = new ArrayList<>();
			listResponse = new AppSearchResponse<>();
			conn = ADSConnectionPool.getConnection();
			int paramIndex = 0;
			List<Object> values = new ArrayList<>();
			long fromIndex = 0;
			// These defaults are replaced by the request's indexes when the criteria are read
			// below.
			long toIndex = 25;
			// Export uses a separate query that is not paged: no index values are bound and no
			// total count is computed.
			String query = search.isExcelExport() ? SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.exportusersactivityhistory") 
					: SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.getusersactivityhistory");
			String searchCriteria = "";
			if(!Objects.isNull(search)) {
				// The history types are joined into one comma-separated string bound to the first
				// placeholder: ["Login", "Logout"] becomes "Login,Logout".
				String historyType = String.join(",", search.getHistoryTypes());
				fromIndex = search.getFromIndex();
				toIndex = search.getToIndex();
				
				values.add(historyType);
				
				// The values list is filled in placeholder order: history types, then zero, one or
				// two dates, then the two row indexes. Example: fromDate only and not exporting
				// gives four values, namely types, fromDate, fromIndex and toIndex.
				if(!Objects.isNull(search.getFromDate()) && !Objects.isNull(search.getToDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP BETWEEN ? AND ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getFromDate()));
					values.add(CommonDao.getSearchValueFromDate(search.getToDate()));
				} else if (!Objects.isNull(search.getFromDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP >= ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getFromDate()));
				} else if (!Objects.isNull(search.getToDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP <= ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getToDate()));
				} 
				
				// The paging values come last, so the query's paging placeholders must follow the
				// inserted search criteria.
				if(!search.isExcelExport()) {
					values.add(fromIndex);
					values.add(toIndex);
				}
			}

			// The marker is replaced only with fixed clause text holding ? placeholders; the dates
			// themselves are bound, not spliced into the SQL.
			query = query.replace("%SEARCHCRITERIA%", searchCriteria);
			pstmt = conn.prepareStatement(query);
			
			if(!values.isEmpty()) {
				for(Object value: values) {
					// setObject lets the driver pick the SQL type from each value: strings, the
					// converted date values and the long indexes.
					pstmt.setObject(++paramIndex, value);
				}
			}
			
			rs = pstmt.executeQuery();
			while(rs.next()){
				UserActivityHistory activity = new UserActivityHistory();
				activity.setObjectIndex(rs.getLong("ROW_INDEX"));
				activity.setHistoryId(rs.getLong("HISTORYID"));
				activity.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				activity.setHistoryType(rs.getString("HISTORYTYPENAME"));
				activity.setHistoryDescription(rs.getString("HISTORYDESC"));
				activity.setObjectId(rs.getInt("OBJECTID"));
				activity.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
				activity.setHistoryLoggedBy(rs.getString("HISTORY_BY"));
				activity.setHistoryLoggedOn(CommonDao.formatTimestamp(rs.getTimestamp("HISTORYDATESTAMP")));
				activity.setUserId(rs.getString("USER_ID"));
				activity.setUserFullName(rs.getString("USER_FULL_NAME"));
				activity.setRoleName(rs.getString("ROLE_NAME"));
				try {
					// The history description is parsed as a JSON object of strings; missing keys
					// become "".
					Map<String, String> params = mapper.readValue(activity.getHistoryDescription(),  new TypeReference<Map<String, String>>() { });
					activity.setBrowserName(params.getOrDefault("BrowserName" , ""));
					activity.setIpAddress(params.getOrDefault("IPAddress" , ""));
					activity.setBrowserVersion(params.getOrDefault("BrowserVersion" , ""));
					activity.setOsName(params.getOrDefault("OSName" , ""));
					// For failed logins the user id is taken from the description's UserId entry,
					// replacing the value from the USER_ID column.
					if("INVALID USER LOGIN".equalsIgnoreCase(activity.getHistoryType())) {
						activity.setUserId(params.getOrDefault("UserId" , ""));
					}
				} catch (IOException e) {
					logger.error("Exception Occured while parsing browser description historyId: " + activity.getHistoryId(), e);
				}
				activities.add(activity);
			}
			listResponse.setData(activities);
			listResponse.setFromRowIndex(fromIndex);
			listResponse.setToRowIndex(toIndex);
			// The total count comes from a second query on its own connection, using the same
			// criteria without paging; export responses carry no count.
			if(!search.isExcelExport()) {
				listResponse.setTotalCount(getUsersActivityHistoryCount(search));
			}
		} catch (SQLException e){
			logger.error("Exception Occured in method getUsersActivityHistory", e);
		}finally {// releasing the connection
			ADSConnectionPool.release(rs,pstmt, conn);
		}
		return listResponse;
	}
	
	/**
	 * This method is used to get count of Users activity list for given filter criteria.
	 * @param search the search criteria
	 * @return the number of matching history rows
	 */	
	public long getUsersActivityHistoryCount(UsersActivityHistorySearchRequest search ) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		long rowCount = 0;
		try{
			int paramIndex = 0;
			List<Object> values = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			// Builds its criteria the same way as getUsersActivityHistory minus the paging values;
			// keep the two in step so the count matches the pages.
			String query = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.getusersactivityhistorycount");
			String searchCriteria = "";
			if(!Objects.isNull(search)) {
				String historyType = String.join(",", search.getHistoryTypes());
				values.add(historyType);
				if(!Objects.isNull(search.getFromDate()) && !Objects.isNull(search.getToDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP BETWEEN ? AND ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getFromDate()));
					values.add(CommonDao.getSearchValueFromDate(search.getToDate()));
				} else if (!Objects.isNull(search.getFromDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP >= ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getFromDate()));
				} else if (!Objects.isNull(search.getToDate())) {
					searchCriteria = searchCriteria + " AND RH.HISTORYDATESTAMP <= ? ";
					values.add(CommonDao.getSearchValueFromDate(search.getToDate()));
				} 
			}
			query = query.replace("%SEARCHCRITERIA%", searchCriteria);
			pstmt = conn.prepareStatement(query);
			
			if(!values.isEmpty()) {
				for(Object value: values) {
					pstmt.setObject(++paramIndex, value);
				}
			}
			
			rs = pstmt.executeQuery();
			// Only the first row's ROW_COUNT is read; the count stays 0 when there is no row or
			// the query fails.
			if(rs.next()){
				rowCount = rs.getLong("ROW_COUNT");
			}
		} catch (SQLException e){
			logger.error("Exception Occured in method getUsersActivityHistoryCount", e);
		}finally {// releasing the connection
			ADSConnectionPool.release(rs,pstmt, conn);
		}
		return rowCount;
	}
	
    /**
     * updates the account status of the provided users
     * @param newUserAccountStatus the new account status
     * @param selectedUserIds the user ids to update
     */
	public RequestStatus updateUsersAccountStatus(APIConstants.UserAccountStatus newUserAccountStatus, List<String> selectedUserIds) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int recordCount =0 ;
		RequestStatus requestStatus = new RequestStatus();	
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.updateusersaccountstatus");
			// One prepared statement is reused for each id, and each update's affected-row count
			// is added. Example: three ids with one unknown gives a recordCount of 2.
			for (String userId : selectedUserIds) {
				pstmt.setString(1, newUserAccountStatus.getValue());
				pstmt.setString(2, userId);
				recordCount += pstmt.executeUpdate();
			}
			// Both branches report success; zero updated rows, whether from an empty list or from
			// ids that match no user, gives the second message.
			if(recordCount > 0){
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusDescription("Users Account-Status updated successfully");
			}else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusDescription("Users are not updated with new Account-Status. Empty User list is provided.");
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateUsersAccountStatus method" + e.getMessage()));
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription("Failed to update Users with new Account-Status.");
		}finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return requestStatus;			
	}

	/**
	 * get external user and account status of the user.
	 */
	public UserVo getExternalUserAndUserStatus(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UserVo vo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.getexternaluseranduserstatus");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			// Only the first row is read; with no row, or after any exception, null is returned.
			if(rs.next()) {
				vo = new UserVo();
				vo.setExternalUser(rs.getString("EXTERNAL_USER"));
				// getUserAccountStatus maps the stored text to the enum; an unrecognised value is
				// stored on the vo as returned, without a fallback.
				vo.setAccountStatus(APIConstants.UserAccountStatus.getUserAccountStatus(rs.getString("ACCOUNT_STATUS")));
				vo.setUserType(rs.getString("USER_TYPE"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the method getExternalUser", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return vo;
	}
	
	/**
	 * gets the roles of the user.
	 * @param userid the user id.
	 * @return list of roles.
	 */
	@SneakyThrows
	public List<Role> getUserRoles(String userid){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		List<Role> roleNames = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols");
			pstmt.setString(1, userid);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Role role = new Role();
				// The id comes from the RO_ID column, while the other methods using this query
				// read ROLE_ID.
				String roleId = rs.getString("RO_ID");
				String rn = rs.getString("ROLE_NAME");
				String rd = rs.getString("ROLE_DESCR");
				role.setId(roleId);
				role.setName(rn);
				role.setDescription(rd);
				roleNames.add(role);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation" + e.getMessage() + "user : " + userid));
			throw new DaoException("Exception during getting users " +  e.getMessage() + "user " + userid);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);// releasing the connection
		}
		return roleNames;
	}

	/**
	 * returns the number of task assignments of the specified user id
	 * 
	 * @param userId the user id
	 * @param session the httpSession object
	 * @return int   the task assignment count
	 */
	@SneakyThrows
	public int  isUserAssignedToTask(String userId, HttpSession session){
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int r = 0;
		
		try {
			con = ADSConnectionPool.getConnection();// making the connection
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.userdeletetaskassignment");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			
			// Only the first row's USER_COUNT is read; 0 is returned when no row comes back.
			if(rs.next()) {
				r = rs.getInt("USER_COUNT");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured  in method isUserAssigned during delete User for UserId  :" + ApplicationUtil.replaceCLRFString( userId  ), e);
			throw new DaoException("Exception Occured during method isUserAssigned for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);	// releasing the connection
		}
		return r;
	}

	
}
