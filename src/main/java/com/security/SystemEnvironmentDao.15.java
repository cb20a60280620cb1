package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;

/**
 * Data access for environment documents and environment passwords; every method takes its own
 * pooled connection and hands it back in a finally block.
 */
public class SystemEnvironmentDao 
{
	private static final Logger logger = Logger.getLogger( SystemEnvironmentDao.class.getName() );
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	 
	private boolean initialized= false;
	private UserDetails userDetails;
	
	/**
	 * Returns "success" only when at least one row matched orgId, sysName and sysEnvName. No match
	 * and SQL errors both yield "failure", and the errors are only logged.
	 */
	public static String clearEnvPassword(String orgId,String sysName,String sysEnvName)
	{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		String retCode = "failure";
		int rows = 0;
		
		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.clearenvpasssword");
			preparedStatement.setString(1, orgId);
			preparedStatement.setString(2, sysName);
			preparedStatement.setString(3, sysEnvName);
			
			rows = preparedStatement.executeUpdate();
			
			if(rows > 0)
				retCode ="success";
			
		}
		catch(SQLException sqle)
		{
			// The inputs go through replaceCLRFString before logging, so that line breaks in
			// caller-supplied values cannot split or forge log lines.
			logger.error("Exception Occured during clearEnvPassword method,for systemId: "+ApplicationUtil.replaceCLRFString(orgId)+" systemName"+ApplicationUtil.replaceCLRFString(sysName)+" sysEnvName"+ApplicationUtil.replaceCLRFString(sysEnvName), sqle);
		}
    	finally
     	{
     		ADSConnectionPool.release(resultSet, preparedStatement, connection);
     	}
		return retCode;
	}
	
	/**
     * The method creates the documents for the environment in the database
     */
    public final RequestStatus addEnvironmentDocument(ObjectDocumentVO objectDocVO) 
    {
	   RequestStatus reqStatus = new RequestStatus();
	   
	   // The license check runs before any connection is taken, so a refusal touches no database
	   // state and leaves the status number unset.
	   if(!ApplicationUtil.canCreateSMSystemDocument())
	   {
		   reqStatus.setRequestSuccess(false);
		   reqStatus.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
		   return reqStatus;
	   }
	   
	   int status=0;
	   Connection connection = null;
	   ResultSet resultSet = null;
	   PreparedStatement preparedStatement = null;   
	   CommonDao commonDao = new CommonDao();
		
   	   try
   	   {
		   connection = ADSConnectionPool.getConnection();
		   Timestamp createdDate = CommonDao.getDateTime();
           
           preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysencdocswhrobjdocnameoid");
           preparedStatement.setString(1, objectDocVO.getObjectDocName());
           preparedStatement.setString(2, objectDocVO.getObjectId());
           
           String approvalReqdFlag = "";
           // The VO carries the approval flag as "1" or "0", while the table holds "Y" or "N".
           // Anything other than "1", including null, is stored as "N".
           if("1".equalsIgnoreCase(objectDocVO.getObjectDocApprovalFlag()))
        	   approvalReqdFlag = "Y";
           else
        	   approvalReqdFlag = "N";
           
           resultSet = preparedStatement.executeQuery();
           // Any row for this name and object id blocks the insert, so document names are unique
           // per environment; reqStatus then carries only false and a message, with no status
           // number.
           if( resultSet.next() )
           {
        	   reqStatus.setRequestSuccess(false);
               reqStatus.setStatusMessage("Document already exists "+objectDocVO.getObjectDocName());
           }
           else
           {
        	   // The lookup statement is released before the variable is reused for the insert, so
        	   // the finally block can still release the insert statement; the first result set
        	   // stays open until then.
        	   ADSConnectionPool.release(preparedStatement);
	           preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.instsysenvdocsvalues");
	           preparedStatement.setString(1, objectDocVO.getObjectId());
	           // AMMObjectTypes.SM_ENVIRONMENT_ID is held as a string and parsed on every use; a
	           // non-numeric value would throw NumberFormatException, which the SQLException
	           // handlers do not catch.
	           preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
	           preparedStatement.setString(3, objectDocVO.getObjectDocName());
	           preparedStatement.setString(4, objectDocVO.getObjectDocType());
	           preparedStatement.setString(5, objectDocVO.getDocumentLink());   
	           preparedStatement.setString(6, objectDocVO.getObjecttDocIntendedUseDesc());
	           preparedStatement.setString(7, objectDocVO.getObjectDocReference());
	           preparedStatement.setString(8, objectDocVO.getObjectDocReferenceNo());
	           preparedStatement.setString(9, objectDocVO.getObjectDocOwner());
	           preparedStatement.setString(10, objectDocVO.getObjectDocObject());
	           preparedStatement.setString(11, approvalReqdFlag);//approval flag
	           preparedStatement.setString(12, objectDocVO.getApprovedBy());
	           preparedStatement.setTimestamp(13, DateFormatUtil.getTimeStamp(objectDocVO.getApprovedDate()));
	           preparedStatement.setString(14, objectDocVO.getObjecttDocStatus());
	           preparedStatement.setString(15, objectDocVO.getCreatedBy());
	           // Created and last-modified both get the same timestamp and the same user, so a new
	           // row starts out as unmodified.
	           preparedStatement.setTimestamp(16, createdDate);//createddate
	           preparedStatement.setString(17, objectDocVO.getCreatedBy());
	           preparedStatement.setTimestamp(18, createdDate);

	           status=preparedStatement.executeUpdate();
	           if (status > 0)
	           {
	        	   reqStatus.setRequestSuccess(true);
	        	   // The workflow entry is written only after the insert reports at least one row,
	        	   // using the userDetails field; nothing in this class ever assigns that field,
	        	   // so it is whatever it was at construction.
	        	   WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);

	        	   // getObjectId must be numeric here, or Integer.valueOf throws after the row has
	        	   // already been inserted.
	        	   actionLogger.performAction(Integer.valueOf(objectDocVO.getObjectId()), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED);
	           }
	           else
	           {
	        	   reqStatus.setRequestSuccess(false);
	        	   reqStatus.setStatusNumber(-100);
	        	   reqStatus.setStatusMessage("Create failed!");
	           }
           }
		}
	    catch(SQLException e)
	    {	
	    	reqStatus.setRequestSuccess(false);
		    reqStatus.setStatusNumber(-100);
		    reqStatus.setStatusMessage("Create failed!");
		    logger.error("Exception Occured during Method addEnvironmentDocuments ", e);
	    }
	    finally
	    {	    	
	    	ADSConnectionPool.release(resultSet, preparedStatement, connection);
	    }
	    return reqStatus;
    }
    
    /**
   	 * The method fetches documents by sysenvironmentId
   	 * */
   	@SneakyThrows
   	public static List getAllSystemEnvDocuments( String environmentId )
   	{
   		PreparedStatement preparedStatement = null;//prepare Statement for execution 
   		Connection connection = null;
   		ResultSet resultSet = null;
   		List<ObjectDocumentVO> documentList = new ArrayList<ObjectDocumentVO>();		
   		CommonDao commonDao = new CommonDao();
   		
   		try
   	   	{
   			connection = ADSConnectionPool.getConnection();
   			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvdocswhrsid"); 
   			// A fetch size of 1000 only hints at rows per round trip; it does not cap how many
   			// rows are returned.
   			preparedStatement.setFetchSize(1000);
   			preparedStatement.setString(1, environmentId);
   			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
   			
   			resultSet = preparedStatement.executeQuery();
   			while (resultSet.next())
   			{
   				String document_name = resultSet.getString("OBJECT_DOC_NAME");
   				String document_type = resultSet.getString("OBJECT_DOC_TYPE");
   				String intended_desc = resultSet.getString("OBJ_DOC_INTEDED_USE_DESC");
   				String doc_owner = resultSet.getString("OBJECT_DOC_OWNER");
   				String document_id = resultSet.getString("OBJECT_DOC_ID");
   				String objectId = resultSet.getString("OBJECT_ID");
   				String createdDate = CommonDao.formatTimestamp(resultSet.getTimestamp("CREATED_DATE"));
   				String documentObject = resultSet.getString("DOCUMENT_OBJECT");
   				String documentStatus = resultSet.getString("DOCUMENT_STATUS");
   					
   				ObjectDocumentVO documentVO = new ObjectDocumentVO();
   				documentVO.setObjectDocId(document_id);
   				documentVO.setObjectDocName(document_name);
   				documentVO.setObjectDocType(document_type);
   				documentVO.setCreatedDate(createdDate);
   				documentVO.setObjecttDocIntendedUseDesc(intended_desc);
   				documentVO.setObjectId(objectId);
   				documentVO.setObjectDocObject(documentObject);
   				documentVO.setObjecttDocStatus(documentStatus);
   				documentVO.setObjectDocOwner(doc_owner);
   				
   				documentList.add(documentVO);
   			}
   		}
   		catch(SQLException sqle)
         	{	
   			logger.error("Exception Occured during Method getAllSystemEnvDocuments "+ApplicationUtil.replaceCLRFString(environmentId), sqle);
         		throw new DaoException("Exception Occured during Method getAllSystemEnvDocuments "+environmentId);
         	}
         	finally
         	{
        	  ADSConnectionPool.release(resultSet, preparedStatement, connection);
         	}
   		return documentList;
   	} 
   	
   	/**
   	 * Unlike getAllSystemEnvDocuments, SQL errors here are only logged, and the list built so far
   	 * is returned, so a failure can look like an empty or partial result.
   	 */
   	public static ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String environmentId)
    {
   		
   		Connection connection = null;
   		PreparedStatement pstmt = null; 
   		ResultSet resultSet = null;
   		ArrayList<ObjectDocumentVO> environmentDocuments = new ArrayList<ObjectDocumentVO>();
   		
   		try
   		{
   			connection = ADSConnectionPool.getConnection();
   			pstmt = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltallenvdetls");
   			pstmt.setString(1,environmentId );
   			pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
   			resultSet = pstmt.executeQuery();
   			ObjectDocumentVO objectDocumentVO = null;
   			String environmentDocument = "";
   			while(resultSet.next())
   			{
   				objectDocumentVO = new ObjectDocumentVO();
   				objectDocumentVO.setObjectDocName(resultSet.getString("OBJECT_DOC_NAME"));
   				objectDocumentVO.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
   				objectDocumentVO.setCreatedBy(resultSet.getString("CREATED_BY"));
   				// The dates are read as strings and reformatted by DateFormatUtil, whereas the
   				// other readers go through getTimestamp and CommonDao.formatTimestamp.
   				objectDocumentVO.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
  
   				objectDocumentVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
   				objectDocumentVO.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE")));
   				objectDocumentVO.setObjecttDocIntendedUseDesc(resultSet.getString("OBJ_DOC_INTEDED_USE_DESC"));
   				objectDocumentVO.setObjectDocOwner(resultSet.getString("OBJECT_DOC_OWNER"));
   				environmentDocument = resultSet.getString("OBJECT_DOC_TYPE");
   				// A null or empty type or document object becomes ":", so consumers of this list
   				// always get a non-empty value for both fields.
   				if(environmentDocument != null && !"".equalsIgnoreCase(environmentDocument))
   					objectDocumentVO.setObjectDocType(environmentDocument);
   				else
   					objectDocumentVO.setObjectDocType(":");
   				objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
   				objectDocumentVO.setObjectDocId(resultSet.getString("OBJECT_DOC_ID"));
   				objectDocumentVO.setObjectId(resultSet.getString("OBJECT_ID"));
   				environmentDocument = resultSet.getString("DOCUMENT_OBJECT");
   				if(environmentDocument != null && !"".equalsIgnoreCase(environmentDocument))
   					objectDocumentVO.setObjectDocObject(resultSet.getString("DOCUMENT_OBJECT"));
   				else
   					objectDocumentVO.setObjectDocObject(":");
   				environmentDocuments.add(objectDocumentVO);
   			}
   		}
   		catch(SQLException sqle)
   		{
   				logger.error("Exception Occured in getEnvironmentDocumentsByEnvId",  sqle);
   		}
   		finally
   		{
   			ADSConnectionPool.release(resultSet, pstmt, connection);
   		}
   		return environmentDocuments;
    }
   	      
    /**
   	 * The method deletes document by projDocID from list ofobjectdocuemnt table based on the environment id
   	 * */
   	@SneakyThrows
   	public final boolean deleteEnvironmentDoc ( String projDocId, String objectId)
   	{
   		Connection connection=null;		
   		PreparedStatement preparedStatement=null;
   		int updatedRows = 0;
   		boolean deleted=false;
   		
   		try
   		{
	   		ObjectDocumentVO docVO = new ObjectDocumentVO();
	   		docVO.setObjectDocId(projDocId);
	   		// The document is read before the delete, because afterwards its row is gone and its
	   		// object id can no longer be looked up for the workflow log.
	   		docVO = getEnvDocById(docVO);
	   		
   			connection=ADSConnectionPool.getConnection();
   			preparedStatement=StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc");
   			preparedStatement.setString(1, projDocId );
   			preparedStatement.setString(2, objectId );
    
   			updatedRows = preparedStatement.executeUpdate();

   			if(updatedRows > 0){
   				deleted=true;
   				
   				// Workflow logger
   				WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);
   	        	// If getEnvDocById found no row, Integer.valueOf("") throws NumberFormatException
   	        	// after the row is already deleted, so deleted stays true but the caller gets the
   	        	// exception instead of the return value.
   	        	actionLogger.performAction(Integer.valueOf(docVO==null?"":docVO.getObjectId()), Integer.parseInt(objectId), WorkflowNode.ActionPerformed.UPDATED);
   				
   			}
   		}
   		catch(SQLException sqle)
   		{
   			logger.error("Exception Occured during Deleting a  Doc in method deleteEnvironmentDoc :  "+ApplicationUtil.replaceCLRFString(objectId)+"and projDocId: "+ApplicationUtil.replaceCLRFString(projDocId),sqle);	   			
   			throw new DaoException("documents is not updated in database in method deleteEnvironmentDoc  "+objectId+"and projDocId: "+projDocId);	
   		}
   		finally
   		{
   			ADSConnectionPool.release( null, preparedStatement, connection);
   		}	
   		return deleted;
		}
   	
   	/**
   	 * This method is used to get the environment doc url.
   	 * @param sysEnviId
   	 * @param docId
   	 */
   	@SneakyThrows
   	public static String getEnvDocURL( String sysEnviId, String docId )
   	{
   		Connection connection = null;
   		PreparedStatement preparedStatement = null;
   		ResultSet resultSet = null;
   		String qUrl = null;
   		
   		try
   		{
   			connection = ADSConnectionPool.getConnection();
   			preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocURL");
   			preparedStatement.setString(1, sysEnviId);
   			preparedStatement.setString(2, docId);
   			
   			resultSet = preparedStatement.executeQuery();
   			// If several rows match, the last one's DOCUMENT_OBJECT wins; with no match the method
   			// returns null.
   			while(resultSet.next())
   			{
   				qUrl = resultSet.getString("DOCUMENT_OBJECT");
   			}
   		}
   		catch(SQLException sqle)
   		{
   			logger.error("Exception Occured during Retrieving a  Doc URL in method getEnvDocURL",sqle);
   		throw new DaoException("unable to retrieve document URL in method getEnvDocURL");	
   		}
   		finally
   		{
   			ADSConnectionPool.release(resultSet, preparedStatement, connection);
   		}
   		return qUrl;
   	}
   	
   	/**
   	 * The method fetches the document with the given objectDocID
   	 * */
   	@SneakyThrows
   	public static ObjectDocumentVO getEnvDocById( ObjectDocumentVO objectDocVO )
   	{
   		ObjectDocumentVO objectDocumentVO = null;
   		PreparedStatement preparedStatement = null;
   		Connection connection = null;	
   		ResultSet resultSet = null;	
   		String objectDocId = objectDocVO.getObjectDocId();
   		
   		CommonDao commonDao = new CommonDao();
   		
   		try
   		{
	   		connection = ADSConnectionPool.getConnection();
	   		preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocById");
	   		preparedStatement.setString(1, objectDocId);
	   		
	   		resultSet = preparedStatement.executeQuery();
	   		while( resultSet.next() )
	   		{
	   			String docName = resultSet.getString("OBJECT_DOC_NAME");
   				String docType = resultSet.getString("OBJECT_DOC_TYPE");
   				String intendedUseDesc = resultSet.getString("OBJ_DOC_INTEDED_USE_DESC");
   				String documentReference = resultSet.getString("OBJECT_DOC_REFERENCE");
   				String docReferenceNumber = resultSet.getString("OBJECT_DOC_REF_NUMBER");
	   			String docOwner = resultSet.getString("OBJECT_DOC_OWNER");
   				String objDocId = resultSet.getString("OBJECT_DOC_ID");
   				String objectId = resultSet.getString("OBJECT_ID");
   				String createdBy = resultSet.getString("CREATED_BY");
   				String createdDate = CommonDao.formatTimestamp(resultSet.getTimestamp("CREATED_DATE"));
   				String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
   				String lastModifiedDate = CommonDao.formatTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE"));
   				String documentObject = resultSet.getString("DOCUMENT_OBJECT");
   				String approvalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
   				String approvedBy = resultSet.getString("APPROVED_BY");
   				String approvedDate = CommonDao.formatTimestamp(resultSet.getTimestamp("APROVAL_DATE"));
	   			String documentStatus = resultSet.getString("DOCUMENT_STATUS");
	   			
	   			objectDocumentVO = new ObjectDocumentVO();
	   			objectDocumentVO.setObjectId(objectId);
	   			objectDocumentVO.setObjectDocName(docName);
	   			objectDocumentVO.setObjectDocType(docType);
	   			objectDocumentVO.setApprovedBy(approvedBy);
	   			objectDocumentVO.setApprovedDate(approvedDate);
	   			objectDocumentVO.setCreatedBy(createdBy);
	   			objectDocumentVO.setCreatedDate(createdDate);
	   			objectDocumentVO.setObjecttDocStatus(documentStatus);
	   			objectDocumentVO.setLastModifiedBy(lastModifiedBy);
   				objectDocumentVO.setLastModifiedDate(lastModifiedDate);
   				objectDocumentVO.setObjectDocOwner(docOwner);
   				objectDocumentVO.setObjectDocReference(documentReference);
   				objectDocumentVO.setObjectDocReferenceNo(docReferenceNumber);
   				objectDocumentVO.setObjecttDocIntendedUseDesc(intendedUseDesc);
   				objectDocumentVO.setObjectDocId(objDocId);
   				objectDocumentVO.setObjectDocApprovalFlag(approvalReqdFlag);
   				objectDocumentVO.setObjectDocObject(documentObject);
   				objectDocumentVO.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
   				// Turns the stored "Y" or "N" back into the "1" or "0" form that
   				// addEnvironmentDocument and updateEnvDoc expect. A null or unknown value reads as
   				// "0", which overrides the raw value set a few lines above.
   				if("Y".equalsIgnoreCase(approvalReqdFlag))
   					objectDocumentVO.setObjectDocApprovalFlag("1");
   				else
   					objectDocumentVO.setObjectDocApprovalFlag("0");
   				
	   			// The same DOCUMENT_OBJECT value is exposed both as the document object and as the
	   			// attachment, and updateEnvDoc writes the attachment back into that slot.
	   			objectDocumentVO.setObjectDocAttachment(documentObject);
	   		} 
	   	}
	   	catch(SQLException sqle)
	   	{	
	   		// escapeJava is applied to the whole message, so control characters in the id appear
	   		// escaped in the log.
	   		logger.error(ApplicationUtil.escapeJava("Exception Occured in method getEnvDocById during Getting the Doc for Id:  "+objectDocId), sqle);
	   		throw new DaoException(("Exception Occured in method getEnvDocById "+objectDocId));
	   	}
	   	finally{
	   	ADSConnectionPool.release(resultSet, preparedStatement, connection);
	   	} 
   		return objectDocumentVO;
   	}
   	
   	/**
  	 * The method updates objectdocument Corresponding to  project Id and Name
  	 * */
  	@SneakyThrows
  	public final boolean updateEnvDoc( ObjectDocumentVO objectDocVO )
  	{
  		Connection connection = null;		
  		PreparedStatement preparedStatement = null;
  		int updatedRows = 0;
  		CommonDao commonDao = new CommonDao();
  		Timestamp modifiedDate = CommonDao.getDateTime();
  		
  		// The approved date is converted before the try block, so a conversion failure propagates
  		// without ever taking a connection.
  		Timestamp approvedDate = DateFormatUtil.getTimeStamp(objectDocVO.getApprovedDate());
  		
  		try
  		{
	   		connection = ADSConnectionPool.getConnection();
	   		preparedStatement = StatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateEnvDoc");
	   		
	   		preparedStatement.setString(1, objectDocVO.getObjectDocName());
	   		preparedStatement.setString(2, objectDocVO.getObjectDocType());
	   		preparedStatement.setString(3, objectDocVO.getDocumentLink());  	   		
	   		preparedStatement.setString(4, objectDocVO.getObjecttDocIntendedUseDesc());
	   		preparedStatement.setString(5, objectDocVO.getObjectDocReference());
	   		preparedStatement.setString(6, objectDocVO.getObjectDocReferenceNo());
	   		preparedStatement.setString(7, objectDocVO.getObjectDocOwner());
   			preparedStatement.setString(8, objectDocVO.getLastModifiedBy());
   			preparedStatement.setTimestamp(9, modifiedDate);
   			
   			preparedStatement.setString(10, objectDocVO.getObjectDocAttachment());
   			preparedStatement.setString(11, objectDocVO.getApprovedBy());//approvedby
   			
   			// Unlike the insert, this check is case-sensitive through equals, but with "1" that
   			// makes no difference; null becomes "N".
   			String approvedFlag = "1".equals(objectDocVO.getObjectDocApprovalFlag()) ? "Y" : "N" ;
   			preparedStatement.setString(12, approvedFlag );//approvedflag
   			
   			preparedStatement.setString(13, objectDocVO.getObjecttDocStatus());
   			
   			preparedStatement.setTimestamp(14, approvedDate);//approveddate
   			// The object id is parsed before the update runs; a non-numeric id throws
   			// NumberFormatException, which is not wrapped in DaoException.
   			preparedStatement.setInt(15, Integer.parseInt(objectDocVO.getObjectId()));
   			preparedStatement.setString(16, objectDocVO.getObjectDocId());
   			updatedRows = preparedStatement.executeUpdate();
   			
   			// Zero matching rows returns false without writing a workflow entry. The early return
   			// still passes through finally, so the connection is released.
   			if(updatedRows<=0){
   				return false;
   			}else{
   				// Workflow logger
   				WorkflowActionLogger actionLogger = new WorkflowActionLogger(userDetails);
   	        	actionLogger.performAction(Integer.valueOf(objectDocVO.getObjectId()), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED);
   			}
	   	}
	   	catch(SQLException sqle)
	    {	
	    	logger.error("Exception Occured during Updating  Doc in method updateEnvDoc",sqle);
	   		throw new DaoException("documents is not updated in database in method updateEnvDoc");
	    }
	   	finally
	   	{
	   		// The first argument is null because this method opens no result set.
	   		ADSConnectionPool.release(null, preparedStatement, connection);
	   	}	
  		return true;
	}
  
   	
}
