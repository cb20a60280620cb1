/*
 * Reads and writes project documents and project user assignments in the database, and deletes
 * projects together with their test cases, mappings, comments, key values, subjects and resources.
 * Methods borrow a pooled connection from ADSConnectionPool, or use one a caller passes with a
 * true flag, prepare statements from named query keys through SqlQueryLoader, and release what
 * they opened in finally blocks. Failures reach callers in several ways: a RequestStatus with
 * success false, a DaoException, or a logged error followed by false or a partial list. The only
 * instance state is userDetails, read when deleteProjectWithAllData raises its mapping delete
 * event. That method removes child rows first and the project row last, and it collects subject
 * and mapping ids before the rows holding them are deleted.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.collaboration.chat.ChatHelper;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectResourceDao
{

	private static final Logger	logger			=	LogManager.getLogger(ProjectResourceDao.class);

	/**
	 * Read only by deleteProjectWithAllData, which uses its user id as the name on the mapping
	 * delete event; the no-argument constructor leaves it null.
	 */
	private UserDetails			userDetails		=   null;
	
	public ProjectResourceDao() {
		
	}

	/**
	 * Keeps the caller's user details so that deleteProjectWithAllData can name the user behind
	 * the delete event it raises.
	 */
	public ProjectResourceDao(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}

	/**
	 * project document creation Service.
	 *
	 */
	public static RequestStatus addProjectDocument(ProjectDocumentVo projectDocumentVo)
	{
		// This method reports every outcome through the returned status and never throws a
		// DaoException. A name clash, a zero-row insert and a SQL error each come back with
		// success false.
		RequestStatus requestStatus = new RequestStatus();

		// The permission check runs before any connection is taken. When creating documents is not
		// allowed, the method returns status 500 with the administrator message and touches no
		// table.
		if(!ApplicationUtil.canCreateRSMProjectDocuments()){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Project Document cannot be created. Please contact your Administrator");
			return requestStatus;
		}
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;

		// The project id is read before the try block because both the duplicate-name query and
		// the insert use it.
		String projId =    projectDocumentVo.getProjId();

		try
		{
			connection = ADSConnectionPool.getConnection();
			String projDocName = projectDocumentVo.getProjDocName();
			String projDocType = projectDocumentVo.getProjDocType();
			String projDocIntededUseDescr = projectDocumentVo.getProjDocIntededUseDescr();
			String projectDocReference =   projectDocumentVo.getProjectDocReference();
			String projDocRefNumber =   projectDocumentVo.getProjDocRefNumber();
			String projDocOwner =   projectDocumentVo.getProjDocOwner();
			String projDocId =   projectDocumentVo.getProjDocId();
			String attachDoc =   projectDocumentVo.getAttachDoc();
			String approvalFlag = projectDocumentVo.getApprovalFlag();
			// The approval date arrives from the value object in its own form and is turned into a
			// Timestamp for column 16 of the insert.
			Timestamp aprovalDate = DateFormatUtil.getTimeStamp(projectDocumentVo.getAprovalDate());
			// One timestamp fills both the created and the last-modified columns (9 and 11), so a
			// new row starts with equal values in both.
			Timestamp currentDateTime = CommonDao.getDateTime();
			String createdBy = projectDocumentVo.getCreatedBy();
			String approvedBy = projectDocumentVo.getApprovedBy();
			String documentStatus = projectDocumentVo.getDocumentStatus();

			// The duplicate check matches the same name within the same project. A hit leaves
			// success false with a message but sets no status number, unlike the permission and
			// SQL failure paths.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrdocnamepid");
			preparedStatement.setString(1, projDocName);
			preparedStatement.setString(2, projId);
			rs = preparedStatement.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Project Document Name is already exists : "+projDocName);
			} else {
				// The select's result set and statement are released before the variable is reused
				// for the insert, because the insert statement overwrites that reference. The
				// connection itself stays open for the insert.
				ADSConnectionPool.release(rs, preparedStatement);
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.instprojdocsvalues");

				preparedStatement.setString(1, projDocName);
				preparedStatement.setString(2, projDocType);
				preparedStatement.setString(3, projDocIntededUseDescr);
				preparedStatement.setString(4, projectDocReference);
				preparedStatement.setString(5, projDocRefNumber);
				preparedStatement.setString(6, projDocOwner);
				// Both the document id and the project id go through Integer.parseInt. A null or
				// non-numeric value throws NumberFormatException, which the SQLException handler
				// does not catch, so it reaches the caller after the finally block has released
				// resources.
				preparedStatement.setInt(7, Integer.parseInt(projDocId));

				preparedStatement.setInt(8, Integer.parseInt(projId));
				preparedStatement.setTimestamp(9, currentDateTime);
				preparedStatement.setString(10, createdBy);
				preparedStatement.setTimestamp(11, currentDateTime);
				preparedStatement.setString(12, createdBy);
				preparedStatement.setString(13, attachDoc);
				preparedStatement.setString(14, approvalFlag);
				preparedStatement.setString(15, approvedBy);
				preparedStatement.setTimestamp(16, aprovalDate);
				preparedStatement.setString(17, documentStatus);

				preparedStatement.setString(18,projectDocumentVo.getDocumentLink());

				int updCount = preparedStatement.executeUpdate();
				// The sequence is updated before the row count is checked, so it moves even when
				// no row was inserted. Parsing and concatenating normalises the id text: "007"
				// becomes "7".
				CommonDao.updateSequenceId(""+Integer.parseInt(projDocId));
				if(updCount>0)
				{
					requestStatus.setRequestSuccess(true);
				}
				else
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}
			}
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");

			logger.error("Exception Occured during Adding a Project",e);

		}
		finally
		{
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return requestStatus;
	}

	/* This method is for updating Project Document*/
	public static boolean updateProjectDocument(ProjectDocumentVo projectDocumentVo) throws DaoException{
		// This method returns true only when at least one row changed. Every other outcome raises
		// a DaoException, so callers do not need to test the return value.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String projId =    projectDocumentVo.getProjId();
		// The modification time is taken once, before the connection is borrowed, and is written
		// to column 8.
		Timestamp currentDateTime = CommonDao.getDateTime();

		try
		{
		String projDocName = projectDocumentVo.getProjDocName();
		String projDocType = projectDocumentVo.getProjDocType();
		String projDocIntededUseDescr = projectDocumentVo.getProjDocIntededUseDescr();
		String projectDocReference =   projectDocumentVo.getProjectDocReference();
		String projDocRefNumber =   projectDocumentVo.getProjDocRefNumber();
		String projDocOwner =   projectDocumentVo.getProjDocOwner();
		String projDocId =   projectDocumentVo.getProjDocId();
		String attachDoc =   projectDocumentVo.getAttachDoc();
		String approvalFlag = projectDocumentVo.getApprovalFlag();
		String lastModifiedBy = projectDocumentVo.getLastModifiedBy();
		String approvedBy = projectDocumentVo.getApprovedBy();
		String documentStatus = projectDocumentVo.getDocumentStatus();
		Timestamp aprovalDate = DateFormatUtil.getTimeStamp(projectDocumentVo.getAprovalDate());

			connection = ADSConnectionPool.getConnection();

			// The bind order differs from the insert: the modifier and time sit at 7 and 8,
			// approvedBy comes before approvalFlag, and the document id and project id come last
			// (15 and 16) for the row filter.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.updtprojdocswhrdocidpid");

			preparedStatement.setString(1, projDocName);
			preparedStatement.setString(2, projDocType);
			preparedStatement.setString(3, projDocIntededUseDescr);
			preparedStatement.setString(4, projectDocReference);
			preparedStatement.setString(5, projDocRefNumber);
			preparedStatement.setString(6, projDocOwner);
			preparedStatement.setString(7, lastModifiedBy);
			preparedStatement.setTimestamp(8, currentDateTime);
			preparedStatement.setString(9, attachDoc);
			preparedStatement.setString(10, approvedBy);
			preparedStatement.setString(11, approvalFlag);
			preparedStatement.setString(12, documentStatus);
			preparedStatement.setTimestamp(13, aprovalDate);
			preparedStatement.setString(14, projectDocumentVo.getDocumentLink());
			preparedStatement.setInt(15, Integer.parseInt(projDocId));
			preparedStatement.setInt(16, Integer.parseInt(projId));

			int updCount = preparedStatement.executeUpdate();

			// Zero changed rows, for example a document id that does not belong to the given
			// project, count as failure. This DaoException is not a SQLException, so it passes the
			// catch below and reaches the caller unchanged.
			if(updCount <= 0)
				throw new DaoException("documents is not updated in database for project "+projId);
		}
		catch (SQLException e)
		{
			// The log text goes through escapeJava, while the exception message built next holds
			// the raw project id.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Updating Project Doc in method updateProjectDoc for projectId:  "+projId),e);
			throw new DaoException("documents is not updated in database in method updateProjectDoc for project "+projId);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return true;
	}


	/* This method is for Deleting Project Document*/
	public static boolean deleteProjectDocument(String projectId,String projDocId) throws DaoException{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		// A delete that matches no row returns false instead of throwing. updateProjectDocument
		// and deleteProjectUser treat zero rows as an error.
		boolean retVal=false;

		try
		{

			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojdocswhrpiddocid");
			// Here the project id is bound before the document id, the reverse of the update
			// statement's key order.
			preparedStatement.setInt(1, Integer.parseInt(projectId));
			preparedStatement.setInt(2, Integer.parseInt(projDocId));

			int updCount = preparedStatement.executeUpdate();

			if(updCount > 0)
				retVal=true;
		}
		catch (SQLException e)
		{
			// Both caller-supplied ids pass through replaceCLRFString before they go into the log
			// message; the thrown message uses them as given.
			logger.error("Exception Occured during Deleting a Project Doc in method deleteProjectDoc for project:  "+ApplicationUtil.replaceCLRFString(projectId)+"and projDocId: "+ApplicationUtil.replaceCLRFString(projDocId),e);
			throw new DaoException("documents is not updated in database in method deleteProjectDocfor project "+projectId+"and projDocId: "+projDocId);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return retVal;
	}

	/**
	 * Returns the PROJECT_DOC_OBJECT value for one project and document, with both ids bound as
	 * strings. When several rows match, the loop keeps the last one read. When none match, the
	 * result is null and no exception is raised.
	 */
	public static String getProjectDocumentUrl(String projectId, String docId) throws DaoException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		String retValue = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocobjprojdocswhrpid");
			preparedStatement.setString(1, projectId);
			preparedStatement.setString(2, docId);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()) {
				retValue = rs.getString("PROJECT_DOC_OBJECT");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Retrieving a Project Doc URL in method getProjectDocURL for projectId: "+ApplicationUtil.replaceCLRFString(projectId)+"and docId:  "+ApplicationUtil.replaceCLRFString(docId),e);
			throw new DaoException("unable to retrieve project document URL in method getProjectDocURL for project "+projectId + "docId:  " + docId);
		}
		finally
		{
			ADSConnectionPool.release(rs, preparedStatement,connection);
		}
			
	return retValue;
	}
	/* This method is for creating new ProjectUser*/
	public static boolean addProjectUsers(ProjectUserVo projectUserVo) throws DaoException
	{
		// Makes the project's resource rows follow the user list in the value object in two
		// passes. First, rows for users missing from the list are deleted. Then a row is inserted
		// for each listed user who has none, with that user's security role. The method returns
		// true on success; every SQL or insert failure becomes a DaoException.
		Connection connection=null;
		PreparedStatement preparedStatement=null;
		PreparedStatement preparedStatementselect=null;
		PreparedStatement preparedStatementdelete=null;
		PreparedStatement preparedStatementcountProjRes=null;
		PreparedStatement preparedStatementSecProfRoles=null;
		ResultSet rs=null;
		ResultSet rsCountProjRes=null;
		ResultSet rsselect=null;
		Statement stmt = null;

		String projId = projectUserVo.getProjId();
		CommonDao commonDao = new CommonDao();

		try
		{
			connection = ADSConnectionPool.getConnection();
			// Pass one reads every user id currently assigned to the project.
			preparedStatementselect = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltuidprojresorces");
			preparedStatementselect.setInt(1, Integer.parseInt(projId));
			rs = preparedStatementselect.executeQuery();
			// The list is untyped, and each element is cast to UserVo, so any other element type
			// causes a ClassCastException.
			List usersInformixProjResources = projectUserVo.getUsersId();
			while(rs.next()){
				String userId=rs.getString("USER_ID");
				boolean isExsitsInUI=false;
				for(Object userVoobj : usersInformixProjResources){
					UserVo userVo=(UserVo)userVoobj;
					// The comparison ignores case. A stored id "ABC" matches "abc" in the list, so
					// that row is kept and no duplicate is inserted for it in pass two.
					if(userVo.getUserId().equalsIgnoreCase(userId)){
						isExsitsInUI=true;
						break;
					}
				}
				if(!isExsitsInUI){

				// Each delete gets a fresh statement that is released straight after it runs, so
				// at most one delete statement is open while the select result set is still being
				// read.
				preparedStatementdelete=SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojresourceswhrpiduid");
				preparedStatementdelete.setInt(1, Integer.parseInt(projectUserVo.getProjId()));
				preparedStatementdelete.setString(2, userId);
				preparedStatementdelete.executeUpdate();
				ADSConnectionPool.release(preparedStatementdelete);
				}
			}
		
			// The select is released before pass two starts, because pass two reuses the
			// connection for its own queries.
			ADSConnectionPool.release(rs,preparedStatementselect);
		for(Object userVoobj : usersInformixProjResources){
			UserVo userVo=(UserVo)userVoobj;
			String userId=userVo.getUserId();
			
			// Pass two counts the existing rows for this project and user to decide whether an
			// insert is needed.
			preparedStatementcountProjRes = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltcountprojresourcespiduid");
			preparedStatementcountProjRes.setInt(1, Integer.parseInt(projectUserVo.getProjId()));
			preparedStatementcountProjRes.setString(2,userId);
			rsCountProjRes = preparedStatementcountProjRes.executeQuery();

			while(rsCountProjRes.next()){
				int countProjecResources=rsCountProjRes.getInt("COUNT_PROJECT_RESOURCES");

			// A row is inserted only when the count is 0. A user who is already assigned keeps the
			// existing row, and the responsibilities from the value object are not applied to that
			// row.
			if(countProjecResources==0){
			// The user's role comes from the security roles query. If several rows are returned,
			// the last one wins. If none are returned, roleId stays "" and roleName stays null,
			// and both are still written by the insert.
			preparedStatementSecProfRoles = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltsecurityrolsusers");

			preparedStatementSecProfRoles.setString(1, userId);
			rsselect = preparedStatementSecProfRoles.executeQuery();
			String roleId="";

			String roleName=null;
			while (rsselect.next()){
				roleId = rsselect.getString("ROLE_ID");
				roleName = rsselect.getString("ROLE_NAME");
			}
			ADSConnectionPool.release(rsselect, preparedStatementSecProfRoles);


			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.instprojresourcevalues");

			// The role name goes into column 1 and the role id into column 5. The same createdBy
			// value fills both the creator and last-modifier columns (6 and 9).
			preparedStatement.setString(1, roleName);
			preparedStatement.setString(2, projectUserVo.getAssignedResponsibilties());
			preparedStatement.setInt(3, Integer.parseInt(projectUserVo.getProjId()));
			preparedStatement.setString(4, userId);
			preparedStatement.setString(5, roleId);
			preparedStatement.setString(6, projectUserVo.getCreatedBy());
			preparedStatement.setTimestamp(7, CommonDao.getDateTime());
			preparedStatement.setTimestamp(8, CommonDao.getDateTime());
			preparedStatement.setString(9, projectUserVo.getCreatedBy());

			int updCount = preparedStatement.executeUpdate();

			// An insert that adds no row raises a DaoException. Deletions made in pass one are not
			// rolled back by this method.
			if(updCount <= 0)
				throw new DaoException("user is not assigned to project  in database for project "+projId);

			ADSConnectionPool.release(preparedStatement);
		}
		}
		ADSConnectionPool.release(rsCountProjRes,preparedStatementcountProjRes);

		}
	}
	catch (SQLException e)
	{
		logger.error(ApplicationUtil.escapeJava("Exception Occured in method addProjectUser during Adding a Project User: "+projId),e);
		throw new DaoException("Exception Occured in method addProjectUser during Adding a Project User: "+projId);
	}
	finally
	{
		ADSConnectionPool.release(rs, stmt);
		ADSConnectionPool.release(rsCountProjRes, preparedStatement);
		ADSConnectionPool.release(rsselect, preparedStatementselect);
		ADSConnectionPool.release(preparedStatementcountProjRes);
		ADSConnectionPool.release(rs, preparedStatementSecProfRoles, connection);
	}
	return true;

}

	/* This method is for Updating existing ProjectUser*/
	public static boolean updateProjectUser(ProjectUserVo projectUserVo) throws DaoException
	{
		// Rewrites one user's role, responsibilities and modification fields for a project. The
		// role id is looked up from the role name given, and zero changed rows raises a
		// DaoException.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatementselect = null;
		ResultSet rs = null;

		String projId = projectUserVo.getProjId();


		try
		{
		String userId = projectUserVo.getUserId();
		String assignedRole = projectUserVo.getAssignedRole();
		String assignedResponsibilties = projectUserVo.getAssignedResponsibilties();
		String lastModifiedBy = projectUserVo.getLastModifiedBy();
		CommonDao commonDao = new CommonDao();
		Timestamp currentDateTime = CommonDao.getDateTime();

			connection = ADSConnectionPool.getConnection();

			// Only the first matching role is used. An unknown role name leaves roleId as "",
			// which the update still writes next to the given role name.
			preparedStatementselect = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname");
			preparedStatementselect.setString(1, assignedRole);
			rs = preparedStatementselect.executeQuery();
			String roleId="";
			if (rs.next()){
				roleId = rs.getString("ROLE_ID");
			}


			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.updtprojresourcewhrpiduid");
			// Both the role id and the role name are stored. The row is picked by user id and
			// project id, and the project id is bound as a string here, while the insert and
			// delete bind it as an int.
			preparedStatement.setString(1, roleId);
			preparedStatement.setString(2, assignedRole);
			preparedStatement.setString(3, assignedResponsibilties);
			preparedStatement.setString(4, lastModifiedBy);
			preparedStatement.setTimestamp(5, currentDateTime);
			preparedStatement.setString(6, userId);
			preparedStatement.setString(7, projId);

			int updCount = preparedStatement.executeUpdate();

			if(updCount <= 0)
				throw new DaoException("user is not updated in database for project "+projId);
		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Updating a Project User in method updateProjectUser for projectId:  "+projId),e);
			throw new DaoException("Exception Occured during Updating a Project User in method updateProjectUser for projectId:  "+projId);
		}
		finally
		{
			ADSConnectionPool.release(rs, preparedStatementselect);
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return true;
	}

	/* This method is for Deleting existing ProjectUser*/
	public static boolean deleteProjectUser(String projectId, String projUserId) throws DaoException
	{
		// Removes one user from a project. Unlike deleteProjectDocument, deleting no row raises a
		// DaoException, so a returned true means a row was removed.
		PreparedStatement preparedStatement = null;
		Connection connection = null;

		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojresourcepiduid");
			preparedStatement.setInt(1, Integer.parseInt(projectId));
			// The user id is bound as a string and the project id as a parsed int. A non-numeric
			// project id throws NumberFormatException before the query runs.
			preparedStatement.setString(2, projUserId);

			int updCount = preparedStatement.executeUpdate();

			if(updCount <= 0)
				throw new DaoException("user is not deleted in database for project "+projectId);
		}
		catch (SQLException e)
		{
			logger.error("Exception Occured during Deleting a Project User in method deleteProjectUser for projectId : "+ApplicationUtil.replaceCLRFString(projectId)+"and projUserId"+ApplicationUtil.replaceCLRFString(projUserId),e);
			throw new DaoException("Exception Occured during Deleting a Project User in method deleteProjectUser for projectId : "+projectId+"and projUserId"+projUserId);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return true;
	}

	/*This method is for retrieving all fields for ProjectUser*/
	public static ProjectUserVo getProjectUserById(String projectId, String userId) throws DaoException{
		// Builds a ProjectUserVo from the resource row for a project and user. When several rows
		// match, each one replaces the previous value object, so the last row read is returned.
		// When no row matches, a DaoException is raised instead of returning null.
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProjectUserVo projectUserVo = null;
		CommonDao commonDao = new CommonDao();

		try{
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresources");
			ps.setInt(1, Integer.parseInt(projectId));
			ps.setString(2, userId);

			rs = ps.executeQuery();
			while(rs.next()) {

			String assignedRole = rs.getString("ASSIGNED_ROLE");

			String assignedResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
    		int projId = rs.getInt("PROJ_ID");
			String fetchUserId = rs.getString("USER_ID");

			String roleId = rs.getString("ROLE_ID");
			String createdBy = rs.getString("CREATED_BY");

			Timestamp createdDatetime = rs.getTimestamp("CREATED_DATETIME");

			Timestamp lastModifiedDatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");

			// Both dates go through formatTimestamp, so the value object holds them as strings,
			// not timestamps.
			String createdDate = commonDao.formatTimestamp(createdDatetime);
			String lastModifiedDate  = commonDao.formatTimestamp(lastModifiedDatetime);
			String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");

			projectUserVo = new ProjectUserVo();
			projectUserVo.setProjId(projId+"");
			projectUserVo.setUserId(fetchUserId);
			// The ROLE_ID column is stored through setRoleName, and ASSIGNED_ROLE through
			// setAssignedRole.
			projectUserVo.setRoleName(roleId);
			projectUserVo.setAssignedRole(assignedRole);
			projectUserVo.setAssignedResponsibilties(assignedResponsibilities);
			projectUserVo.setCreatedBy(createdBy);
			projectUserVo.setCreatedDate(createdDate);
			projectUserVo.setLastModifiedBy(lastModifiedBy);
			projectUserVo.setLastModifiedDatetime(lastModifiedDate);
			}
			ADSConnectionPool.release(rs);

			// This DaoException is not a SQLException, so it passes the catch below and reaches
			// the caller with its own message.
			if(projectUserVo == null)
				throw new DaoException("unable to retrieve project user for project "+projectId);

		}
		catch(SQLException e){
			logger.error("Exception Occured in method getProjectUserById during retrieving projectId: "+ApplicationUtil.replaceCLRFString(projectId)+"and for user: "+ApplicationUtil.replaceCLRFString(userId),e);
			throw new DaoException("Exception Occured in method getProjectUserById during retrieving projectId: "+projectId+"and for user: "+userId);
		}finally{
			ADSConnectionPool.release(rs, ps, connection);
		}
		return projectUserVo;
	}

	/* This method is used to Delete Project*/
	public final boolean deleteProject(int projectId) throws DaoException{
		// Deletes the project's test cases, then the project row, then the project's workflow
		// assignments if the row was removed. Documents, mappings, users and subjects are not
		// touched here; deleteProjectWithAllData removes those.
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		WorkflowDao workflowDao = new WorkflowDao();
		List<Integer> projectIdList = new ArrayList<Integer>();

		try
		{
			connection = ADSConnectionPool.getConnection();
			projectIdList.add(projectId);
			// deleteProjectTestCases takes its own pooled connection, so its deletes do not run on
			// the connection borrowed above.
			deleteProjectTestCases(projectId);

			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid");
			preparedStatement.setInt(1, projectId);

			int updCount = preparedStatement.executeUpdate();

			// The open connection is passed with true, the same pairing that
			// deleteProjectAllMappingsDocs and getMappingsForProjects read as "use this connection
			// and leave it open".
			if(updCount > 0)
				workflowDao.deleteWorkflowAssignmentByObjectIds(projectIdList, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection, true);
		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting a Project in method deleteProject for project : "+projectId),e);
			throw new DaoException("Exception Occured during Deleting a Project in method deleteProject for project :  "+projectId);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		// The method returns true even when no project row matched the id; only SQL errors raise
		// an exception.
		return true ;
	}

	/**
	 * Finds the test cases linked to the project object type. For each one it deletes the steps,
	 * the project link and the document rows, removes the document folder on disk, and then
	 * deletes the test case details. The connection is borrowed before the try block.
	 */
	private static boolean deleteProjectTestCases(int projectId) throws DaoException {

		PreparedStatement preparedStatement = null;
		PreparedStatement pStmt1 = null;
		ResultSet rs = null;
		Connection connection = null;

		connection = ADSConnectionPool.getConnection();
		MappingHelper mappingHelper = new MappingHelper();
		try
		{

		preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.selectautocaseids");
		preparedStatement.setInt(1, projectId);
		// The object type is the project type constant parsed to an int, so only test cases
		// attached to projects are selected.
		preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
		rs = preparedStatement.executeQuery();

		String testCaseId = null;
		while(rs.next()){

			testCaseId = rs.getString("TESTCASE_ID");
			// Child rows are removed before the test case details row: steps, then the project
			// link, then documents, then the details.
			pStmt1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletestepdtls");
			pStmt1.setString(1, testCaseId);
			pStmt1.executeUpdate();
			// Each statement is released before pClose reuse, because the variable is reassigned
			// for the next delete and the old statement would otherwise stay open.
			ADSConnectionPool.release(pStmt1);

			pStmt1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deleteidinprojtestcase");
			pStmt1.setString(1, testCaseId);
			pStmt1.executeUpdate();
			ADSConnectionPool.release(pStmt1);

			// Deletes the documents of this test case.
			pStmt1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc");
			pStmt1.setString(1, testCaseId);
			pStmt1.executeUpdate();
			ADSConnectionPool.release(pStmt1);
			// The folder path is the test case document root, a separator, the test case id and a
			// trailing separator. For id 12 that is root + sep + "12" + sep.
			mappingHelper.deleteFilesRecursively(ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID)+ApplicationUtil.AMM_FILE_SEPERATOR+testCaseId+ApplicationUtil.AMM_FILE_SEPERATOR);

			pStmt1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedtls");
			pStmt1.setString(1, testCaseId);
			pStmt1.executeUpdate();
			ADSConnectionPool.release(pStmt1);
		}

		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting a Project in method deleteProjectTestCases for project : "+projectId),e);
			throw new DaoException("Exception Occured during Deleting a Project in method deleteProjectTestCases for project :  "+projectId);
		}
		finally
		{
			// pStmt1 is released again here for the case where an exception interrupts an
			// iteration after a statement was prepared but before it was released.
			ADSConnectionPool.release(pStmt1);
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return true ;
	}

	public static boolean deleteProjectAllDocuments(int projectId) throws DaoException
	{
		// Deletes every document row of the project and then removes the project's document folder
		// on disk. The folder is removed even when no rows were deleted. The result only tells
		// whether any rows existed.
		Connection connection = null;
		boolean projectDocsdeleted = false;
		PreparedStatement preparedStatement = null;
		try
		{

			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectalldocuments");
			preparedStatement.setInt(1, projectId);
			int delCount = preparedStatement.executeUpdate();
			if(delCount > 0){
				projectDocsdeleted = true;
			}

			// The folder is the project document root, a separator, the project id and a trailing
			// separator. For project 5 that is root + sep + "5" + sep.
			String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_PROJECT_ID)+ApplicationUtil.AMM_FILE_SEPERATOR+projectId+ApplicationUtil.AMM_FILE_SEPERATOR;
			MappingHelper mappingHelper = new MappingHelper();
			mappingHelper.deleteFilesRecursively(docPath);

		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for project id:  "+projectId),e);
			throw new DaoException("Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for project id:  "+projectId);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return projectDocsdeleted;
	}

	public final boolean deleteProjectWithAllData(int projectId){
		// Removes a project and everything attached to it: mapping changelogs, test cases,
		// workflow nodes, history, documents, key values, formats and comments, then subjects,
		// mapping status and details, resources, and last the project row with its workflow
		// assignments. This method never throws. Every exception is logged and gives false, and
		// true means the project row itself was deleted.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		boolean retVal = false;
		TestCaseDao testCaseDao = new TestCaseDao();
		WorkflowDao workflowDao = new WorkflowDao();
		ChatHelper commentHelper = new ChatHelper();
		List<Integer> projectIdList = new ArrayList<Integer>();
		KeyValueManager keyValueManager = new KeyValueManager();
		AssociationService associationService = new AssociationService();

		try {
			connection = ADSConnectionPool.getConnection();
			// getMapIdsForProject uses its own connection and logs SQL errors instead of throwing.
			// An error there yields an empty or partial list, so the mapping cleanup below may be
			// skipped or incomplete.
			List<Integer> mapIdList = getMapIdsForProject(projectId);
			projectIdList.add(projectId);
			/*Deleting all the Test Cases and Test steps related Mapping Steps.*/
			if(mapIdList.size() > 0){

				String mapId = null, querytoUpdate = null;
				StringBuilder mapIds = new StringBuilder();
				/* deleting all changelogs for project mappings */
				querytoUpdate = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");
				// The ids are split into chunks of 999, and each chunk becomes its own IN list
				// joined with OR MAP_ID IN. With 1500 ids the text is "(first 999 ids) OR MAP_ID
				// IN (remaining 501 ids)". A chunk prints as "[3, 4]" and becomes "3, 4" once the
				// brackets are stripped.
				List<List<Integer>> partitions = Lists.partition(mapIdList, 999);
				int i = 0;
				for(List<Integer> list : partitions){
					if (i == 0)
					{
						mapId = list.toString();
						mapId = mapId.replace("[", "").replace("]", "");
						mapIds.append('(').append(mapId).append(')');
					}
					else
					{
						mapId = list.toString();
						mapId = mapId.replace("[", "").replace("]", "");
						mapIds.append(" OR MAP_ID IN (").append(mapId).append(')');
					}
					i++;
				}
				// The placeholder is replaced together with its parentheses, so the stored query
				// must contain "(%MAPIDS%)" exactly. The chunked text then supplies its own
				// brackets.
				querytoUpdate = querytoUpdate.replace("(%MAPIDS%)", mapIds.toString());
				// The statement is prepared from the built text with no parameters. The ids are
				// ints, so the text contains only digits, commas and spaces.
				preparedStatement = connection.prepareStatement(querytoUpdate);
				preparedStatement.executeUpdate();
				ADSConnectionPool.release(preparedStatement);

				associationService.addAssociationsByIds(mapIdList, AMMObjectTypes.MM_MAPPING_ID);
				testCaseDao.deleteTestCasesByObjectIds(mapIdList, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(mapIdList, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.DELETED, connection, true);

				// mapId is reused for the whole list as one string, for example "1, 2, 3".
				// deleteProjectAllMappingsDocs splits that string on "," and trims each part.
				mapId = mapIdList.toString();
				mapId = mapId.replace("[", "").replace("]", "");
				HistoryDao.deleteHistoryByObjectIds(mapId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
				// Passing the open connection with TRUE makes the helper use it and leave it open
				// for the steps that follow.
				deleteProjectAllMappingsDocs(mapId, connection, Boolean.TRUE);
				/* deleting all the key value related to AMM */
				keyValueManager.deleteKeyValues(mapIdList, AMMObjectTypes.MM_MAPPING_ID, connection, true);
				
				MappingSpecDao specDao = new MappingSpecDao();
				specDao.clearAllMapFormat(mapIdList, connection);
				specDao.clearAllMapTabPreferences(mapIdList, "", connection);

				commentHelper.deleteComments(mapIdList, "MapLevel", connection, true);
			}
			// Project-level comments are deleted whether or not the project had mappings, and this
			// call is given no connection.
			commentHelper.deleteProjectComments(projectId, "ProjectLevel");

			/*Deleting all Test cases which are related to selected project*/
			testCaseDao.deleteProjectAllTestCases(projectId + "", Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection, true);
			/* deleting all the key value related to project */
			List<Integer> projectIds = new ArrayList<>();
			// The project id is wrapped in a list because deleteKeyValues takes a list of ids.
			projectIds.add(projectId);
			keyValueManager.deleteKeyValues(projectIds, AMMObjectTypes.MM_PROJECT_ID, connection, true);
			/* deleting all subject level key values */
			preparedStatement = connection.prepareStatement("SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID = ?");
			preparedStatement.setInt(1, projectId);
			// Subject ids are read before the SUBJECT_DETAILS rows are deleted further down,
			// because the key value and association calls need those ids and cannot find them
			// afterwards.
			rs = preparedStatement.executeQuery();
			List<Integer> subjectIds = new ArrayList<>();
			while (rs.next())
				subjectIds.add(rs.getInt("SUBJECT_ID"));
			ADSConnectionPool.release(rs, preparedStatement);

			if (subjectIds.size() > 0)
			{
				keyValueManager.deleteKeyValues(subjectIds, AMMObjectTypes.MM_SUBJECT_ID, connection, true);
				associationService.addAssociationsByIds(subjectIds, AMMObjectTypes.MM_SUBJECT_ID);
			}
			// Mapping specification row ids are collected the same way, so their key values can be
			// removed while the ids are still known.
			preparedStatement = connection.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID=?");
			preparedStatement.setInt(1, projectId);
			rs = preparedStatement.executeQuery();
			List<Integer> mapSeqIds = new ArrayList<>();
			while (rs.next())
				mapSeqIds.add(rs.getInt("MAP_SEQ_ID"));
			ADSConnectionPool.release(preparedStatement);
			if (mapSeqIds.size() > 0)
			{
				/* deleting all mapping_spec level key values */
				keyValueManager.deleteKeyValues(mapSeqIds, AMMObjectTypes.MM_MAPPING_ROW_ID, connection, true);
			}
			
			/* deleting all mapping level status related to this project */			
			preparedStatement = connection.prepareStatement("DELETE FROM MAPPING_STATUS WHERE PROJ_ID=?");
			preparedStatement.setInt(1, projectId);
			// Mapping status rows are removed before the mapping details and the project row they
			// belong to.
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);
			
			/* deleting all maps related to selected project */
			preparedStatement = connection.prepareStatement("DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID=?");
			preparedStatement.setInt(1, projectId);
			// The number of deleted mapping detail rows decides whether a delete event is raised.
			// A project without mappings sends no event.
			int count = preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			if (count > 0) {
				// The event is marked as a DELETE of MM_MAPPING nodes and carries the mapping ids
				// gathered at the start, named with the user id from the userDetails field.
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventRequest = EventFilterBuilder.create();
				eventRequest.eventType = EventUtil.EventType.DELETE;
				eventRequest.nodeType = Node.NodeType.MM_MAPPING;
				eventRequest.objectTypeIds = mapIdList;
				eventRequest.name = userDetails.getUserId();
				eventsManager.handleRequest(eventRequest);

			}
			preparedStatement = connection.prepareStatement("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID=?");
			preparedStatement.setInt(1, projectId);
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);
			/* deleting all project resources */
			preparedStatement = connection.prepareStatement("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID=?");
			preparedStatement.setInt(1, projectId);
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);
			/* Deleting Project */
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid");
			preparedStatement.setInt(1, projectId);
			int updCount = preparedStatement.executeUpdate();
			if(updCount > 0) {
				workflowDao.deleteWorkflowAssignmentByObjectIds(projectIdList, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection, true);
				retVal = true;
			}
		} catch (NumberFormatException | SQLException e) {
			retVal = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteProjecWithAlltData method,for project id: "+projectId), e);
		}
		catch (Exception e) {
			retVal = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteProjecWithAlltData method,for project id: "+projectId), e);
		}
		finally{
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return retVal;
	}

	/**
	 * Returns the mapping ids of one project on its own connection. A SQL error is logged and the
	 * ids read so far are returned, possibly none, instead of raising.
	 */
	private static List<Integer> getMapIdsForProject(int projectId) throws DaoException{

		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;
		List<Integer> mapList = new ArrayList<Integer>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.getallmapidsfromproject");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();
			while(rs.next())
				mapList.add(rs.getInt("MAPPING_ID"));
		}
		catch(SQLException e){
			logger.error(ApplicationUtil.escapeJava("Exception occured in getMapIdsForProject method,for project id: "+projectId), e);
		}
		finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return mapList;
	}

	public static boolean deleteProjectAllMappingsDocs(String mappingIds, Connection connection, Boolean connectionOpen)
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// When the flag is false or the connection is null, the method borrows its own
			// connection and sets the flag to false so that the finally block releases it. A
			// caller's open connection with a true flag is used and left open.
			if(!connectionOpen || connection == null) {
				connectionOpen = Boolean.FALSE;
				connection = ADSConnectionPool.getConnection();
			}
			// The ids arrive as one comma-separated string. "1, 2" splits into "1" and " 2", so
			// parts can keep a leading space.
			String[] splitMapIds = mappingIds.split(",");
			int index = 0;
			List<String> mapdIdsList = Arrays.asList(splitMapIds);

			List<List<String>> partitions = Lists.partition(mapdIdsList, 999);

			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectallmappingdocs");
			for (List<String> list : partitions) {
				index = index + 1;
				// Each chunk is turned back into one string with brackets and spaces removed. The
				// chunk ["7", " 8"] prints as "[7,  8]" and is bound as "7,8".
				preparedStatement.setString(index, list.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
				preparedStatement.addBatch();
			}
			// The batch runs once, after every chunk has been added, and before any folder is
			// removed.
			preparedStatement.executeBatch();
			MappingHelper mappingHelper = new MappingHelper(); 
			// Removes the document folder of every mapping id after the batch runs; the ids come
			// from splitting on "," and are trimmed, since they can keep a leading space when the
			// input was built from List.toString.
			for(String mappdId : mapdIdsList) {
				mappingHelper.deleteFilesRecursively(ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID)+ApplicationUtil.AMM_FILE_SEPERATOR+mappdId.trim()+ApplicationUtil.AMM_FILE_SEPERATOR);
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in deleteProjectAllMappingsDocs method", e);
			// A SQL error returns false before the folder loop runs, so no mapping folder is
			// removed when the batch fails.
			return false;
		}
		finally{
			ADSConnectionPool.release(preparedStatement);
			// The connection is released only when this method borrowed it, which is signalled by
			// the flag set to false above.
			if(!connectionOpen)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return true;
	}

	/**
	 * Collects one project user's assignment and profile fields into an untyped map keyed by
	 * column name. The project id and user id come from the arguments, not the row, and the map is
	 * empty when no row matches.
	 */
	public static HashMap getProjectUserDetailsView(String projectId, String userId) throws DaoException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();

		HashMap projectUserData = new HashMap();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.getprojectuserviewdetails");
			// This query binds the user id first and the project id second, the reverse of
			// getProjectUserById.
			preparedStatement.setString(1, userId);
			preparedStatement.setInt(2, Integer.parseInt(projectId));
			rs = preparedStatement.executeQuery();

			if (rs.next()) {
				projectUserData.put("PROJECT_ID", projectId);
				projectUserData.put("USER_ID", userId);
				projectUserData.put("ASSIGNED_ROLE", rs.getString("ASSIGNED_ROLE"));
				projectUserData.put("ASSIGNED_RESPONSIBILITIES", rs.getString("ASSIGNED_RESPONSIBILITIES"));
				projectUserData.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
				projectUserData.put("USER_EMAIL_ADDR", rs.getString("USER_EMAIL_ADDR"));
				projectUserData.put("USER_TEL", rs.getString("USER_TEL"));
				projectUserData.put("USER_MOBILE", rs.getString("USER_MOBILE"));
				projectUserData.put("USER_ALTERNATE_TEL", rs.getString("USER_ALTERNATE_TEL"));
				projectUserData.put("USER_COMPANY_TITLE", rs.getString("USER_COMPANY_TITLE"));
				projectUserData.put("USER_COMPANY", rs.getString("USER_COMPANY"));
				projectUserData.put("MANAGER_NAME", rs.getString("MANAGER_NAME"));
				projectUserData.put("CREATED_BY", rs.getString("CREATED_BY"));
				// Both dates are stored as strings formatted by formatTimestamp, not as
				// timestamps.
				projectUserData.put("CREATED_DATETIME", commonDao.formatTimestamp(rs.getTimestamp("CREATED_DATETIME")));
				projectUserData.put("LAST_MODIFIED_DATE_TIME", commonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				projectUserData.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
			}

		}
		catch (SQLException e) {
			logger.error("Exception Occured in method loadProjectUserDetailsView during retrieving projectId: " + ApplicationUtil.replaceCLRFString(projectId) + "and for user: " + ApplicationUtil.replaceCLRFString(userId), e);
			throw new DaoException("Exception Occured in method loadProjectUserDetailsView during retrieving projectId: " + projectId + "and for user: " + userId);
		}
		finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return projectUserData;
	}


	public static RequestStatus updateDocument(Document document) 
	{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		// Updates a document row from a Document bean using only the document id as key, unlike
		// updateProjectDocument, which also needs the project id. A SQL error is logged and the
		// method then returns the failure status at the end instead of throwing.
		Timestamp currentDateTime = CommonDao.getDateTime();
		try
		{
			connection = ADSConnectionPool.getConnection();
			
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mappingmanager.dao.projectresourcesdao.updatedocumentbyprojdocid");
			preparedStatement.setString(1, document.getDocumentName());
			preparedStatement.setString(2, document.getDocumentType());
			preparedStatement.setString(3, document.getDocumentIntendedPurpose());
			preparedStatement.setString(4, document.getDocumentReference());
			preparedStatement.setString(5, document.getDocumentReferenceNumber());
			preparedStatement.setString(6, document.getDocumentOwner());
			// getAuditHistory() is dereferenced here, so a Document without audit history throws
			// NullPointerException, which the SQLException handler does not catch.
			preparedStatement.setString(7, document.getAuditHistory().getLastModifiedBy());
			preparedStatement.setTimestamp(8, currentDateTime);
			preparedStatement.setString(9, document.getDocumentObject());
			preparedStatement.setString(10, document.getDocumentApprovedBy());
			preparedStatement.setString(11, (document.isApprovalRequired()) ? "Y" : "N");
			preparedStatement.setString(12, document.getDocumentStatus());
			// A null approved date is stored as null; approval required maps to "Y", otherwise "N".
			preparedStatement.setTimestamp(13, document.getDocumentApprovedDate() == null ? null : new Timestamp(document.getDocumentApprovedDate().getTime()));
			preparedStatement.setString(14, document.getDocumentLink());
			// The document id is the only key bound for the update.
			preparedStatement.setInt(15, document.getDocumentId());
			
			
			int updCount = preparedStatement.executeUpdate();
			if(updCount > 0)
				return new RequestStatus(true, "Project document updated successfully");
			else
				return new RequestStatus(false, "Project document updation failed");
				
		}
		catch (SQLException e)
		{
			logger.error("Exception Occured during Updating Project Doc in method updateProjectDocument ",e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		// This line is reached only after a SQLException, because both results of the update
		// return from inside the try block.
		return new RequestStatus(false, "Project document updation failed");
	}

	
	public static RequestStatus addProjectDocuments(int projectId, List<Document> documents) 
	{	
		// Inserts many documents in one batch with consecutive ids. There is no name check here;
		// that check lives in isProjectDocumentExist, which this method does not call.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		// Ids are given out one after another from a single getNextKey value: with a first key of
		// 40 and three documents, rows get 40, 41 and 42. The sequence is then moved forward to
		// the last id used.
		int lastReqDocId = Integer.parseInt(IDGenerator.getInstance().getNextKey("ProjectDocument")+"");

		try
		{
			connection = ADSConnectionPool.getConnection();
			Timestamp currentDateTime = CommonDao.getDateTime();
			ADSConnectionPool.release(preparedStatement);

			// The same insert key as addProjectDocument is prepared once and reused for every
			// document through addBatch.
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.instprojdocsvalues");
			for(Document d : documents)
			{
				String project_doc_approved_flag;
				if(d.isApprovalRequired())
					project_doc_approved_flag = "Y";
				else
					project_doc_approved_flag = "N";
				preparedStatement.setString(1, d.getDocumentName());
				preparedStatement.setString(2, d.getDocumentType());
				preparedStatement.setString(3, d.getDocumentIntendedPurpose());
				preparedStatement.setString(4, d.getDocumentReference());
				preparedStatement.setString(5, d.getDocumentReferenceNumber());
				preparedStatement.setString(6, d.getDocumentOwner());
				preparedStatement.setInt(7, lastReqDocId);
				preparedStatement.setInt(8, projectId);
				preparedStatement.setTimestamp(9, currentDateTime);
				// Both the creator and last-modifier columns come from the document's audit
				// history, which must be non-null for every document.
				preparedStatement.setString(10, d.getAuditHistory().getCreatedBy());
				preparedStatement.setTimestamp(11, currentDateTime);
				preparedStatement.setString(12, d.getAuditHistory().getCreatedBy());
				preparedStatement.setString(13, d.getDocumentObject());
				preparedStatement.setString(14, project_doc_approved_flag);
				preparedStatement.setString(15, d.getDocumentApprovedBy());
				// A null approved date is stored as null; only SQLException is caught.
				preparedStatement.setTimestamp(16, d.getDocumentApprovedDate() == null ? null : new Timestamp(d.getDocumentApprovedDate().getTime()));
				preparedStatement.setString(17, d.getDocumentStatus());
				preparedStatement.setString(18, d.getDocumentLink());
				preparedStatement.addBatch();
				// The id is increased after each row is added, so after the loop it is one past
				// the last id used.
				lastReqDocId++;
			}
			
			int[] updCount = preparedStatement.executeBatch();
			// The result array has one entry per batched row, so an empty documents list gives
			// length 0. That case reports "Create failed!" and leaves the sequence untouched.
			if(updCount.length > 0)
			{
				// Subtracting one gives the last id used. With a first key of 40 and three
				// documents, the counter ends at 43 and 42 is stored.
				CommonDao.updateSequenceId(""+(lastReqDocId - 1));
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document(s) added successfully");
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");

			logger.error("Exception Occured during Method addProjectDocuments ", e);

		}
		finally
		{
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Returns success when the name is free in the project. A positive docId excludes that
	 * document from the check, so an edit can keep its own name. Otherwise any document with the
	 * name in the project counts as a clash.
	 */
	public static RequestStatus isProjectDocumentExist(int projectId, String docName, int docId) 
	{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		
		try 
		{
			connection = ADSConnectionPool.getConnection();
			if(docId > 0)
			{
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mappingmanager.dao.projectresourcesdao.slctdocnamebyprojidnotdocid");
				 preparedStatement.setString(1, docName);
				 // This query binds the name, then the project id, then the document id to
				 // exclude.
				 preparedStatement.setInt(2, projectId);
				 preparedStatement.setInt(3, docId);
			}
			else
			{
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrdocnamepid");
				 preparedStatement.setString(1, docName);
				 preparedStatement.setInt(2, projectId);
			}
			rs = preparedStatement.executeQuery();
			if(rs.next()) 
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("project Document Name is already existed "+docName);
			}
			else
			{
				requestStatus.setRequestSuccess(true);
			}
		} 
		catch (Exception e) 
		{
			// Any exception is caught and only its message is logged. The status is then returned
			// without this method having set its success flag.
			logger.error("Exception Occured in method isProjectDocumentExist : {}",e.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	public static RequestStatus deleteProjectDocumentByName(int projectId, String docName)
	{
		PreparedStatement preparedStatement = null;
		Connection connection = null;

		try
		{
			connection = ADSConnectionPool.getConnection();
			// An empty name ("") deletes every document of the project. A null name fails this
			// test, so it goes to the named delete with null bound.
			if(!"".equalsIgnoreCase(docName))
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.ads.mappingmanager.dao.projectresourcesdao.deleteprojdocbyname");
				preparedStatement.setInt(1, projectId);
				preparedStatement.setString(2, docName);
			}
			else
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid");
				preparedStatement.setInt(1, projectId);
			}
			int delCount = preparedStatement.executeUpdate();
			// A delete that removes no rows falls through to the "not valid" status at the end.
			// Only a positive count gives the success status.
			if(delCount > 0)
				return new RequestStatus(true, "Document(s) deleted successfully");

		} catch (SQLException e)
		{
			// The SQL error's message becomes the status text, and the finally block still
			// releases the statement and connection before the return completes.
			return new RequestStatus(false, e.getMessage());
		} finally
		{
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(connection);
		}

		return new RequestStatus(false, "document name or project id not valid");
	}

	/**
	 * Lists the mappings of several projects, pairing each mapping id with its project id, using
	 * the same query as getMapIdsForProject. The connection handling and the flag rules match
	 * deleteProjectAllMappingsDocs.
	 */
	public static List<Mapping> getMappingsForProjects(List<Integer> idList, Connection connection, Boolean connectionOpen)
	{
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		// The id list is joined into one string.
		String join = StringUtils.join(idList, ",");
		List<Mapping> mappingDetailsBeans = new ArrayList<Mapping>();

		try
		{
			if(!connectionOpen || connection == null) 
			{
				connectionOpen = Boolean.FALSE;
				connection = ADSConnectionPool.getConnection();
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.resourcemanager.dao.projectresourcesdao.getallmapidsfromproject");
			for (Integer projectId : idList)
			{
				// One statement is reused for every project id; only the bound id changes between
				// runs.
				preparedStatement.setInt(1, projectId);
				rs = preparedStatement.executeQuery();

				while (rs.next())
				{
					Mapping mappingDetailsBean = new Mapping();
					mappingDetailsBean.setMappingId(rs.getInt("MAPPING_ID"));
					mappingDetailsBean.setProjectId(projectId);
					mappingDetailsBeans.add(mappingDetailsBean);
				}
				ADSConnectionPool.release(rs);
				// The result set is released and set to null on each pass so that the finally
				// block does not release the same one again after a normal finish.
				rs = null;
			}

		} catch (SQLException e)
		{
			// A SQL error is logged and the beans collected for earlier project ids are still
			// returned.
			logger.error(ApplicationUtil.escapeJava("Exception occured in getMapIdsForProjects method,for project ids: "), e.getMessage());
		} finally
		{
			ADSConnectionPool.release(rs, preparedStatement);
			// The connection is released only when this method borrowed it; a caller's open
			// connection stays open.
			if(!connectionOpen) 
			{
				ADSConnectionPool.release(connection);
			}
		}
		return mappingDetailsBeans;
	}
}
