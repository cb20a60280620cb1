/*
 * Reads, writes and deletes configuration rows and codeset assignments. Every method follows the
 * same path: take a connection, have SqlQueryLoader prepare one named statement, bind parameters,
 * run a query, an update or a batch, and release resources in finally. Write methods report
 * through a RequestStatus that starts false and is set true only after the statement completes.
 * The codeset delete and save methods can borrow a caller's open connection instead of taking a
 * pooled one. For SM_COLUMN objects they also record a workflow update on that same connection.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigurationDao
{

	private final static Logger logger = LogManager.getLogger(
			ConfigurationDao.class);
	private CommonDao				commonDao = new CommonDao();

	public ConfigurationDao()
	{
		CommonDao.getDateTime();
	}

	/**
	 * Configured AMM(SM_Table,SM_Environment & SM_System) for MM MetaDataTree.
	 * 
	 * @throws DaoException
	 * 
	 */
	public static RequestStatus saveAmmConfiguration(final List<String> amValues,
			final String amObjectTypeId,final String configurationType, final String userId) throws DaoException
	{
		// The returned status is set to success once the batch has run; a failure surfaces only
		// as DaoException.
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			// The statement's eight placeholders receive the same four values twice, in the same
			// order: value, object type id, user, configuration type. Any change to the SQL must
			// keep that layout.
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.setammconfiguration");
			// One batch entry is queued per value, so an empty list queues no rows.
			for (final String amValue : amValues)
			{
				pstmt.setString(1, amValue);
				pstmt.setString(2, amObjectTypeId);	
				pstmt.setString(3, userId);
				pstmt.setString(4, configurationType);
				pstmt.setString(5, amValue);
				pstmt.setString(6, amObjectTypeId);	
				pstmt.setString(7, userId);
				pstmt.setString(8, configurationType);			
				pstmt.addBatch();
				// Clearing after addBatch stops a missed bind on the next value from reusing the
				// previous row's parameters.
				pstmt.clearParameters();
			}
			// All queued rows execute together, and the returned per-row counts are not checked.
			pstmt.executeBatch();
			requestStatus.setRequestSuccess(true);
		}
		catch (final SQLException ex)
		{
			logger.error("Exception Occured during Method setAMMConfiguration ", ex);
			// Only the message goes into DaoException, without the SQLException as its cause, so
			// the stack trace exists only in the log.
			throw new DaoException("Exception Occured during Method setAMMConfiguration");
		}
		finally
		{
			// resultset is never assigned in this method and is passed as null.
			ADSConnectionPool.release(resultset, pstmt, connection);
		}

		return requestStatus;
	}

	/**
	 * Reads the MM MetaData Propeties for MM MetadataTree.
	 * 
	 * @throws DaoException
	 * 
	 */
	public static List<SystemEnvironmentEntry> fetchMmMetadataConfiguration(final int amObjectTypeId,final String userId,final String configurationType) throws DaoException
	{
		// The list stays empty when no rows match and is never null. Each row becomes one new
		// SystemEnvironmentEntry, in result order.
		final List<SystemEnvironmentEntry> systemEnvironmentValues = new ArrayList<>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		SystemEnvironmentEntry systemEnvironmentObject = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.getmmmetadataconfiguration");

			// The bind order is object type id, configuration type, user, which differs from the
			// method's parameter order (user before configuration type).
			pstmt.setInt(1, amObjectTypeId);
			pstmt.setString(2,configurationType);
			pstmt.setString(3,userId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next())
			{
				systemEnvironmentObject = new SystemEnvironmentEntry();
				// every column is read, only the SCE id and the system and environment names are kept
				resultSet.getInt("configuration_id");
				resultSet.getString("configuration_type");
				systemEnvironmentObject.sceId = resultSet.getString("sce_id");
				resultSet.getString("system_id");
				systemEnvironmentObject.systemName = resultSet.getString("system_name");
				resultSet.getString("stm_id");
				systemEnvironmentObject.systemEnvironmentName =
						resultSet.getString("system_environment_name");
				resultSet.getString("table_name");
				resultSet.getString("configuration_user");
				systemEnvironmentValues.add(systemEnvironmentObject);
			}
		}
		catch (final SQLException ex)
		{
			logger.error("Exception Occured during Method getMMMetadataConfiguration ", ex);
			throw new DaoException("Exception Occured during Method getMMMetadataConfiguration");
		}
		finally
		{
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return systemEnvironmentValues;
	}

	/**
	 * Deletes the MM MetaData Propeties for MM MetadataTree.
	 * 
	 * @throws DaoException
	 * 
	 */
	public static RequestStatus deleteConfiguration(final String configurationType, final String user) throws DaoException
	{
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.deleteconfiguration");
			// This removes the rows matching this configuration type and user. The affected-row
			// count is not checked, so deleting nothing still reports success.
			pstmt.setString(1, configurationType);
			pstmt.setString(2,user);
			pstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		}
		catch (final SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Method deleteConfiguration ", e);
			throw new DaoException("Exception Occured during Method deleteConfiguration");

		}
		finally
		{
			ADSConnectionPool.release(resultset, pstmt, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Deletes the Codeset Propeties
	 * 
	 * @throws DaoException
	 * 
	 */
	public static RequestStatus deleteCodesets(final String objectId, final String objectType, Connection cnx , boolean useOpenConnection) throws DaoException
	{
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		String objectTypeId = "";
		boolean isColumn = false;
		try
		{
			// If the caller does not ask to reuse its connection, or passes null, a pooled
			// connection is taken. useOpenConnection is then forced to false so that finally
			// releases it. A caller-supplied connection is left open.
			if(!useOpenConnection || cnx == null)
			{
				cnx = ADSConnectionPool.getConnection();
				useOpenConnection = false;
			}
			// Only "SM_COLUMN", in any case, maps to a type id. For any other name objectTypeId
			// stays empty, it is bound that way, and the workflow step is skipped.
			// Integer.parseInt below therefore only ever sees the SM_COLUMN id.
			if("SM_COLUMN".equalsIgnoreCase(objectType))
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
				isColumn = true;
			}
			pstmt = SqlQueryLoader.prepareStatement(cnx,
					"com.ads.configurations.dao.configurationdao.deletecodesetconfiguration");
			pstmt.setString(1, objectId);
			pstmt.setString(2,objectTypeId);
			// rcnt is the number of deleted rows. The workflow update needs at least one deleted
			// row and a column type.
			int rcnt=pstmt.executeUpdate();
			
			// Update Workflow Status
			if (rcnt > 0 && isColumn)
			{
				WorkflowNodeService wfnodeSrv = new WorkflowNodeService();
				// objectId must be numeric. Integer.valueOf otherwise throws
				// NumberFormatException, which is not a SQLException and leaves this method
				// unwrapped. The action runs on the same connection as the delete.
				wfnodeSrv.performAction(Integer.valueOf(objectId),Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, cnx, true);
			}
			
			requestStatus.setRequestSuccess(true);
		}
		catch (final SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Method deleteCodesetConfiguration ", e);
			throw new DaoException("Exception Occured during Method deleteCodesetConfiguration");

		}
		finally
		{
			// The statement is always released, but the connection only when this method obtained
			// it.
			ADSConnectionPool.release(resultset, pstmt);
			if(!useOpenConnection)
			{
				ADSConnectionPool.release(cnx);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Takes the object type id directly rather than a type name, and binds it unchanged. On SQL
	 * failure it logs and returns a false status instead of throwing.
	 */
	public static RequestStatus deleteCodesetsByObjectType(final String objectId, final String objectType)
	{
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		String objectTypeId = "";
		boolean isColumn = false;
		try
		{
			if(AMMObjectTypes.SM_COLUMN_ID.equals(objectType))
			{
				isColumn = true;
			}
			else if(AMMObjectTypes.BGM_TERM_ID.equals(objectType))
			{
				isColumn = false;
			}
			objectTypeId = objectType;
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.deletecodesetconfiguration");
			pstmt.setString(1, objectId);
			pstmt.setString(2,objectTypeId);
			// The affected-row count is ignored, so zero deletions still report success.
			pstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		}
		catch (final SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Method deleteCodesetConfigurationbyObjectTypeId ", e);
		}
		finally
		{
			ADSConnectionPool.release(resultset, pstmt, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Batch-inserts one row per codeset for the given object and type id. On SQL failure it logs,
	 * sets a failure message key and returns the still-false status rather than throwing.
	 */
	public static RequestStatus saveCodesetsByObjectType(final String objectId,final String objectTypeId, final List<String> codesetValues)
	{
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		boolean isColumn = false;
		try
		{
			if(AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId))
			{
				isColumn = true;
			}
			else if(AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId))
			{
				isColumn = false;
			}		
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
			for (final String codeset : codesetValues)
			{
				// The bind order here is type id, object id, codeset, the reverse of the delete
				// and get statements, which bind the object id first.
				pstmt.setString(1, objectTypeId);
				pstmt.setString(2,objectId);
				pstmt.setString(3, codeset);				
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			final int[] recordCount=pstmt.executeBatch();
			// executeBatch returns one count per queued row. Three codesets give length 3 and
			// success, while an empty list leaves the status false with no message.
			if(recordCount.length > 0 ) {			
				requestStatus.setRequestSuccess(true);
				// This method sets dotted message keys where saveCodesets sets plain sentences.
				requestStatus.setStatusMessage("com.ads.component.validvalues.codesetsaved");
			}		
		}		
		catch (final SQLException ex)
		{
			requestStatus.setStatusMessage("com.ads.component.validvalues.codesetfailed");
			logger.error("Exception Occured during Method setCodestsConfigurationbyObjectTypeId ", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultset, pstmt, connection);
		}

		return requestStatus;
	}

	/**
	 * Connection handling matches deleteCodesets: the caller's connection is reused when asked for
	 * and non-null, otherwise a pooled one is taken and released at the end. Only "SM_COLUMN" maps
	 * to a type id, and any other name leaves it empty in every inserted row.
	 */
	public static RequestStatus saveCodesets(final String objectId, final String objectType,final List<String> codesetValues, Connection cnx, boolean useOpenConnection ) throws DaoException
	{
		final RequestStatus<String> requestStatus = new RequestStatus<>(false);
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		String objectTypeId = "";
		boolean isColumn = false;
		try
		{
			if(!useOpenConnection || cnx == null)
			{
				cnx = ADSConnectionPool.getConnection();
				useOpenConnection = false;
			}
			if("SM_COLUMN".equalsIgnoreCase(objectType))
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
				isColumn = true;
			}
						
			pstmt = SqlQueryLoader.prepareStatement(cnx,
					"com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
			for (final String codeset : codesetValues)
			{
				pstmt.setString(1, objectTypeId);
				pstmt.setString(2,objectId);
				pstmt.setString(3, codeset);				
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] recordCount=pstmt.executeBatch();
			// A non-empty batch is the only success path. ConfigurationService handles the
			// empty-list case itself before calling here.
			if(recordCount.length > 0 ) {			
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully saved.");
				// Update workflow status
				if (isColumn)
				{
					WorkflowNodeService wfnodeSrv = new WorkflowNodeService();
					// This runs after the inserts, on the same connection. A non-numeric objectId
					// throws NumberFormatException, which is not wrapped in DaoException.
					wfnodeSrv.performAction(Integer.valueOf(objectId),Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, cnx, true);
				}		
			}		
		}		
		catch (final SQLException ex)
		{
			requestStatus.setStatusMessage("Failed to save codeset(s).");
			logger.error("Exception Occured during Method setAMMConfiguration ", ex);
			throw new DaoException("Exception Occured during Method setAMMConfiguration");
		}
		finally
		{
			ADSConnectionPool.release(resultset, pstmt);
			if(!useOpenConnection)
			{
				ADSConnectionPool.release(cnx);
			}
		}

		return requestStatus;
	}
	
	/**
	 * Maps "SM_COLUMN" or "BGM_TERM", in any case, to its type id, then returns the CODESET_ID of
	 * each matching row in result order. An unknown type leaves the id empty, and no match gives
	 * an empty list.
	 */
	public static List<String> getCodesets(final String objectId, final String objectType) throws DaoException
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		String objectTypeId = "";
		final List<String> codesetValues = new ArrayList<>();
		try
		{
			if("SM_COLUMN".equalsIgnoreCase(objectType))
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}			
			// These are two independent ifs, but a name can match at most one of them.
			if("BGM_TERM".equalsIgnoreCase(objectType))
			{
				objectTypeId = AMMObjectTypes.BGM_TERM_ID;
			}
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.getcodestsconfiguration");
			pstmt.setString(1, objectId);
			pstmt.setString(2,objectTypeId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next())
			{
				codesetValues.add(resultSet.getString("CODESET_ID"));
			}			
		}
		catch (final SQLException ex)
		{
			logger.error("Exception Occured during Method getCodesetConfiguration ", ex);
			throw new DaoException("Exception Occured during Method getCodesetConfiguration");
		}
		finally
		{
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return codesetValues;
	}

}
