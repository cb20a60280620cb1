package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO for system-manager tables, columns, environments and system lists. Queries are loaded by key
 * through SqlQueryLoader, so every bind below must match the placeholder order of the named
 * statement.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());	
	
	private CommonDao	commonDao = new CommonDao();
	/**
	 * Captured once when the instance is built, not per call. Every insert made through the same
	 * instance gets the same created and modified timestamp.
	 */
	private Timestamp	dateTime = CommonDao.getDateTime();
	/**
	 * Null means no permission checks: the list methods then take the unrestricted query branch,
	 * as a master user would.
	 */
	private UserDetails	userDetails;
	private boolean		flag = false;

	
	private static final String[] headers = new String [] 
			{ "#"
			, "Change Description"
			, "System Name"
			, "Environment"
			, "Table"
			, "Column"
			, "Data Type"
			, "Length"
			, "Precision"
			, "Scale"
			, "primary Key"
			, "Natural Key"
			, "Foreign key" 
			, "Nullability"
			, "Definition"
			, "Logical Name"
			, "Expanded Logical Name"
			, "Comments"};

	
	/**
	 * Inserts one table row, then saves its sensitive-data associations and data governance, fires
	 * the ON_CREATE workflow and publishes a synchronous CREATE event. Any exception is logged and
	 * the returned status has no success flag set.
	 */
	public final RequestStatus addSMTable(TablesVo tabledetails) {
		Connection			connection	= null;
		PreparedStatement	ps			= null;
		ResultSet			rs			= null;
		RequestStatus		request			= new RequestStatus();
		int					incrementedId;
		
		incrementedId = 0;
		try {
			SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
			// The indicators are built before the connection is opened; their count only decides
			// the Y/N flag bound further down.
			List sensitiveDataIndicators = sensitiveDataIndicatorUpdater.buildIndicators(tabledetails.getSensitiveDataIndicatorList());
			int count = 1;
			
			// Folder path derived from the table name, e.g. table ORDERS gives "/ORDERS". It is
			// stored both raw and encoded.
			String projectFolder = "/" + tabledetails.getTableName();
			
			connection = ADSConnectionPool.getConnection();
			// STM_ID is requested as the generated key so the new row id can be read back after
			// the insert.
			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.addsmtable", new String[]{"STM_ID"});
			// Binding order is positional through count++. Inserting, removing or reordering a
			// line shifts every later parameter.
			ps.setString(count++, tabledetails.getSystemId());
			ps.setString(count++, tabledetails.getTableName());
			ps.setString(count++, tabledetails.getEnvName());
			ps.setString(count++, tabledetails.getTableDefinition());
			// The same timestamp and user go into both the created and the last-modified pair.
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, tabledetails.getCreatedBy());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, tabledetails.getCreatedBy());
			ps.setString(count++, tabledetails.getNumberRows());
			ps.setString(count++, tabledetails.getType());
			ps.setString(count++, tabledetails.getLogicalTableName());
			ps.setInt(count++, 1);
			ps.setString(count++, tabledetails.getActualTableName());
			ps.setString(count++, "");
			ps.setString(count++, tabledetails.getUserDefined1());
			ps.setString(count++, tabledetails.getUserDefined2());
			ps.setString(count++, tabledetails.getUserDefined3());
			ps.setString(count++, tabledetails.getUserDefined4());
			ps.setString(count++, tabledetails.getUserDefined5());
			ps.setString(count++, tabledetails.getUsedGapAnalytis());
			ps.setString(count++, tabledetails.getTableComments());
			ps.setString(count++, tabledetails.getUserDefined6());
			ps.setString(count++, tabledetails.getUserDefined7());
			ps.setString(count++, tabledetails.getUserDefined8());
			ps.setString(count++, tabledetails.getUserDefined9());
			ps.setString(count++, tabledetails.getUserDefined10());
			ps.setString(count++, tabledetails.getFileType());
			ps.setString(count++, tabledetails.getFileLocation());
			ps.setString(count++, tabledetails.getTableClass());
			ps.setString(count++, tabledetails.getTableAlias());
			ps.setString(count++, "Active");
			ps.setString(count++, "Y");
			ps.setString(count++, tabledetails.getSce_id());
			ps.setString(count++, tabledetails.getMetadataSource());
			ps.setString(count++, tabledetails.getExpandedLogicalName());
			ps.setString(count++, projectFolder);
			ps.setString(count++, PathEncoder.encode(projectFolder));
			ps.setInt(count++, tabledetails.getDataProfileScoreId());
			ps.setString(count++, StringEscapeUtils.unescapeXml(tabledetails.getBusinessEntityType()));
			// Y when at least one indicator was built, N for an empty list.
			ps.setString(count++, sensitiveDataIndicators.size() > 0 ? "Y" : "N");
			ps.setString(count++, null);
			ps.setString(count++, null);
			ps.setString(count++, tabledetails.getSchemaName());
			ps.setString(count++, tabledetails.getPhysicalTableName());
			
			int result = ps.executeUpdate();
			
			if (result > 0) {
				rs = ps.getGeneratedKeys();
				// If the driver returns no key row, incrementedId stays 0 and the follow-up steps
				// below run with id 0.
				if (rs.next()) {
					incrementedId = rs.getInt(1);
				}
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				// Uses the insert's own connection, so the associations are written on the same
				// connection as the table row.
				sdiAssociationDao.saveAssociations(incrementedId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sensitiveDataIndicators, connection, true);
				// Governance is saved only when a JSON array string was supplied. A malformed
				// string throws here after the row already exists, and the catch then returns a
				// status with no success flag.
				if(tabledetails.getDataGovernance()!= null) {
					ArrayList assignedIds = new ArrayList<>();
					// The table id is wrapped in a one-element list because saveDataGovernance
					// takes a list of ids.
					assignedIds.add(ApplicationUtil.parseInt(incrementedId));
					JSONArray dataGovernances = new JSONArray(tabledetails.getDataGovernance());
					DataGovernanceService service = new DataGovernanceService();
					service.saveDataGovernance(assignedIds, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), dataGovernances);
				}
				request.setRequestSuccess(true);
				request.setId(incrementedId + "");
				request.setStatusMessage("Table Added Successfully");
				// Workflow and event run only after the success status is set. A failure here is
				// still caught, and the caller gets back the status already marked successful.
				WorkflowTrigger.fire(incrementedId, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, tabledetails.getCreatedBy());
				EventsManager manager = EventsManager.getInstance();
				EventRequest eventRequest = EventRequest.create();
				eventRequest.eventType = EventUtil.EventType.CREATE;
				eventRequest.node = new BasicNode(Node.NodeType.SM_TABLE, incrementedId);
				eventRequest.synchronous = true;
				// The event name comes from the instance's userDetails, not from the created-by
				// value on the VO.
				eventRequest.name = userDetails.getUserId();
				manager.handleRequest(eventRequest);
			} else {
				request.setRequestSuccess(false);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method addSMTable ", e);
			return request;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return request;
	}

	/**
	 * Inserts one column row with the same follow-up steps as addSMTable. The event name here is
	 * the VO's created-by value.
	 */
	public final RequestStatus addSMColumn(TableColumnVo colDetailsVO) {
		Connection			connection	= null;
		PreparedStatement	ps			= null;
		ResultSet			rs			= null;
		RequestStatus		request			= new RequestStatus();
		int					count		= 1;
		int					incrementedId = 0;
		
		try {
			SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
			List sensitiveDataIndicators = sensitiveDataIndicatorUpdater.buildIndicators(colDetailsVO.getSensitiveDataIndicatorList());
			
			connection = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.addsmcolumn", new String[]{"STCM_ID"});
			ps.setString(count++, colDetailsVO.getTableName());
			ps.setString(count++, colDetailsVO.getColumnName());
			ps.setString(count++, colDetailsVO.getColumnDataType());
			ps.setString(count++, colDetailsVO.getStorageType());
			ps.setString(count++, colDetailsVO.getColumnLength());
			ps.setString(count++, colDetailsVO.getColumnPrecision());
			ps.setString(count++, colDetailsVO.getColumnDBDefaultValue());
			ps.setString(count++, colDetailsVO.getColumnETLDefaultValue());
			// Flags arrive as "1" for true; any other value, including null, is stored as N.
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getColumnIdentityFlag()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getSystemId());
			ps.setString(count++, colDetailsVO.getSysEnvName());
			ps.setString(count++, colDetailsVO.getColumnDefination());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, colDetailsVO.getCreatedBy());
			ps.setTimestamp(count++, dateTime);
			ps.setString(count++, colDetailsVO.getCreatedBy());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsNullable()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getMinValue());
			ps.setString(count++, colDetailsVO.getMaxValue());
			ps.setString(count++, colDetailsVO.getPercentNullValue());
			ps.setString(count++, colDetailsVO.getColumnScale());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsPrimaryKey()) ? "Y" : "N");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getNaturalKeyFlag()) ? "Y" : "N");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getIsForeignKey()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getFk_table_Name());
			ps.setString(count++, colDetailsVO.getFk_column_Name());
			ps.setString(count++, colDetailsVO.getColumnDataDomain());
			ps.setString(count++, colDetailsVO.getLogicalColumnName());
			ps.setString(count++, sensitiveDataIndicators.size() > 0 ? "Y" : "N");
			ps.setString(count++, null);
			ps.setInt(count++, 1);
			// Throws NumberFormatException for a null or non-numeric table id. That is caught
			// below, and no row is inserted.
			ps.setInt(count++, Integer.parseInt(colDetailsVO.getStm_id()));
			ps.setString(count++, colDetailsVO.getColumnComments());
			ps.setString(count++, colDetailsVO.getUserDef1());
			ps.setString(count++, colDetailsVO.getUserDef2());
			ps.setString(count++, colDetailsVO.getUserDef3());
			ps.setString(count++, colDetailsVO.getUserDef4());
			ps.setString(count++, colDetailsVO.getUserDef5());
			ps.setString(count++, "");
			ps.setString(count++, colDetailsVO.getType());
			ps.setString(count++, "");
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getUsedInGapAnalysis()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getUserDef6());
			ps.setString(count++, colDetailsVO.getUserDef7());
			ps.setString(count++, colDetailsVO.getUserDef8());
			ps.setString(count++, colDetailsVO.getUserDef9());
			ps.setString(count++, colDetailsVO.getUserDef10());
			ps.setString(count++, colDetailsVO.getFileStartingPosition());
			ps.setString(count++, colDetailsVO.getColumnClass());
			ps.setString(count++, "1".equalsIgnoreCase(colDetailsVO.getBusinessKeyFlag()) ? "Y" : "N");
			ps.setString(count++, colDetailsVO.getColumnAlias());
			// The table id is bound again here and once more further down, as text, in addition to
			// the integer bind above.
			ps.setString(count++, colDetailsVO.getStm_id());
			ps.setString(count++, null);
			ps.setString(count++, colDetailsVO.getMetadataSource());
			ps.setString(count++, colDetailsVO.getSceId());
			ps.setString(count++, colDetailsVO.getExpandedLogicalName());
			ps.setInt(count++, colDetailsVO.getDataProfileScoreId());
			ps.setString(count++, colDetailsVO.getStm_id());
			ps.setString(count++, colDetailsVO.getPhysicalColumnName());
			
			int result = ps.executeUpdate();
			if (result > 0) {
				rs = ps.getGeneratedKeys();
				if (rs.next()) {
					incrementedId = rs.getInt(1);
					request.setId(String.valueOf(incrementedId));
				}
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				sdiAssociationDao.saveAssociations(incrementedId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sensitiveDataIndicators, connection, true);
				if(colDetailsVO.getDataGovernance() != null ) {
					ArrayList assignedIds = new ArrayList<>();
					assignedIds.add(incrementedId);
					JSONArray dataGovernances = new JSONArray(colDetailsVO.getDataGovernance());
					DataGovernanceService service = new DataGovernanceService();
					service.saveDataGovernance(assignedIds, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), dataGovernances);
				}
				request.setRequestSuccess(true);
				request.setStatusMessage("Column Added Successfully");
				request.setId(incrementedId + "");
				WorkflowTrigger.fire(incrementedId, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, colDetailsVO.getCreatedBy());
				EventsManager manager = EventsManager.getInstance();
				EventRequest eventRequest = EventRequest.create();
				eventRequest.eventType = EventUtil.EventType.CREATE;
				eventRequest.node = new BasicNode(Node.NodeType.SM_COLUMN, incrementedId);
				eventRequest.synchronous = true;
				eventRequest.name = colDetailsVO.getCreatedBy();
				manager.handleRequest(eventRequest);
			} else {
				request.setRequestSuccess(false);
				request.setStatusMessage("No Records found with provided Information");
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method addSMColumn ", e);
			return request;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return request;
	}
	
	/**
	 * Returns the environment names of one system. Hidden environments are included only for
	 * master users or holders of the show-hidden permission.
	 */
	public final List getScannedEnvironments(String systemData) {
		// checked exceptions are rethrown without being declared
		try {
			Connection			connection	= null;
			List<String>		envlist		= new ArrayList<>();
			PreparedStatement	ps			= null;
			ResultSet			rs			= null;
			try {
				connection = ADSConnectionPool.getConnection();
				// Sent as a single string parameter: "1" for visible only, "1,0" to include
				// hidden.
				String visibilities = "1";
				if ( userDetails != null &&
					(AppSecurity.isPermitted("com.ads.master", userDetails) ||
					AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails ))) {
						visibilities = "1,0";
				}				
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdt");
				// A null or non-numeric systemData throws NumberFormatException. This is not an
				// SQLException, so it propagates unlogged.
				ps.setInt(1, Integer.parseInt(systemData));
				ps.setString(2, visibilities);
				rs = ps.executeQuery();
				while (rs.next()) {
					envlist.add(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getScannedEnvironments ", e);
				throw new DaoException("Exception Occured during Method getScannedEnvironments");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return envlist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	/**
	 * Lists systems, bound with "ETL" and the COMPONENT table type. Non-master users get only
	 * systems reachable through their user or role assignment on environments.
	 */
	public final List getAllSystems2() {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			
			try {
				connection = ADSConnectionPool.getConnection();
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdtbyuserassignment");
					ps.setString(1, "ETL");
					ps.setString(2, DBTable.TableType.COMPONENT.name());
					ps.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(4, AMMObjectTypes.ADS_USER_ID);
					// The user id is bound twice: once for the direct user assignment and once for
					// the role assignment.
					ps.setString(5, userDetails.getUserId());
					ps.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(7, userDetails.getUserId());
					ps.setString(8, "ETL");
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt1");
					ps.setString(1, "ETL");
					ps.setString(2, DBTable.TableType.COMPONENT.name());
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Chooses one of three queries. isComponentTree wins over isMapping when both are true, but
	 * the number and order of parameters follow isMapping alone.
	 */
	public final List getSystemsForTree(JSONObject treeObject) {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			boolean isComponentTree = false;
			boolean isMapping = false;
			if(treeObject != null) {
				// org.json's getBoolean throws when a key is missing, so a non-null treeObject
				// must carry both keys. A null treeObject means both are false.
				isComponentTree = treeObject.getBoolean("isComponentTree");
				isMapping = treeObject.getBoolean("isMapping");
			}
			
			try {
				connection = ADSConnectionPool.getConnection();

				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, isComponentTree? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttreebyusrassgnmnt": (isMapping? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatreebyusrassgnmnt" :"com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsbyusrassgnmnt"));
					// The mapping variant takes only the five assignment parameters, without the
					// "ETL" and COMPONENT filters.
					if(isMapping) {
						ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(2, AMMObjectTypes.ADS_USER_ID);
						ps.setString(3, userDetails.getUserId());
						ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(5, userDetails.getUserId());
					} else {
						ps.setString(1, "ETL");
						ps.setString(2, DBTable.TableType.COMPONENT.name());
						ps.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(4, AMMObjectTypes.ADS_USER_ID);
						ps.setString(5, userDetails.getUserId());
						ps.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(7, userDetails.getUserId());
						ps.setString(8, "ETL");
					}
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, isComponentTree? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttree" : (isMapping? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatree": "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvs"));
					// The unrestricted mapping query takes no parameters at all.
					if(!isMapping) {
						ps.setString(1, "ETL");
						ps.setString(2, DBTable.TableType.COMPONENT.name());
					}
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			
			
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Returns tree nodes for systems only. Rows whose HasChilds is false are skipped. An
	 * SQLException is only logged, so the caller gets the systems read so far, or an empty array.
	 */
	public final JSONArray getSystemTree(boolean isComponent) {
		Connection		connection		= null;
		PreparedStatement		ps				= null;
		ResultSet			rs				= null;
		JSONArray systemsList = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();

			if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				if(!isComponent) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysmetadatauserassignment");
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsysmetadatametdtbyuserassignment");
					// "ETL" is bound at three positions in this query (1, 2 and 9), with the
					// COMPONENT type between them.
					ps.setString(1, "ETL");
					ps.setString(2, "ETL");
					ps.setString(3, DBTable.TableType.COMPONENT.name());
					ps.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(5, AMMObjectTypes.ADS_USER_ID);
					ps.setString(6, userDetails.getUserId());
					ps.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(8, userDetails.getUserId());
					ps.setString(9, "ETL");
				}
			} else {
				ps = SqlQueryLoader.prepareStatement(connection, isComponent? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvswithoutcmpnts": "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemswithcompnents");
				if(isComponent) {
					ps.setString(1, "ETL");
					ps.setString(2, "ETL");
					ps.setString(3, DBTable.TableType.COMPONENT.name());
				}
			}
			
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject system = new JSONObject();

				if(rs.getBoolean("HasChilds")) {
					system.put("id", String.valueOf(rs.getInt("SYSTEM_ID")));
					system.put("name", rs.getString("SYSTEM_NAME"));
					system.put("objectTypeId", "SM_SYSTEM");
					system.put("hasChilds", rs.getBoolean("HasChilds"));
					system.put("objectType", "SM_SYSTEM");
					systemsList.put(system);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getAllSysMetadata ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return systemsList;
	}
	
	/**
	 * Systems configured for the metadata tree under the given configuration id. When none match,
	 * the result falls back to the full system list.
	 */
	public final List getMetadataByConfiguration(String configurationId) {
		try {
			Connection			connection		= null;
			PreparedStatement	ps				= null;
			ResultSet			rs				= null;
			List<SystemDetailsVO>	metadatalist	= new ArrayList<>();
			
			try {
				connection = ADSConnectionPool.getConnection();
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallvalidmetadatabyconfiguration");
					ps.setString(1, AMMObjectTypes.SM_SYSTEM_ID);
					ps.setString(2, configurationId);
					ps.setString(3, "CONFIG_MM_TREE_METADATA");
					ps.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(5, AMMObjectTypes.ADS_USER_ID);
					ps.setString(6, userDetails.getUserId());
					ps.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(8, userDetails.getUserId());
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getallmetadatabyconfiguration");
					ps.setString(1, AMMObjectTypes.SM_SYSTEM_ID);
					ps.setString(2, configurationId);
					ps.setString(3, "CONFIG_MM_TREE_METADATA");
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					SystemDetailsVO metadata = new SystemDetailsVO();
					metadata.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
					metadata.setSystemName(rs.getString("SYSTEM_NAME"));
					metadatalist.add(metadata);
				}
				if(metadatalist.isEmpty()) {
					// Runs while this method still holds its own connection, so a fallback call
					// needs a second pooled connection at once.
					metadatalist = getAllSystems2();
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllMetadata ", e);
				throw new DaoException("Exception Occured during Method getAllMetadata");
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return metadatalist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
