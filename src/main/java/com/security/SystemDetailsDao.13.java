package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private boolean flag = false;
	private static final String[] columnLabels = {"SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
			"SDI CLASS NAME", "SDI DESCRIPTION"};
	private static final String[] columnNames = {"SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
			"SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION"};

	private UserDetails userDetails = null;
	
	public static ArrayList<SMSystem> getSystems() {

		ArrayList<SMSystem> systems = new ArrayList<SMSystem>();

		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;

		try {
			conn = ADSConnectionPool.getConnection();
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails");
			resultSet = prepStatement.executeQuery();
			
			while (resultSet.next()) {

				String name = resultSet.getString("SYSTEM_NAME");
				String type = resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String busPurposeShort = resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String busPurposeLong = resultSet.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatform = resultSet.getString("SERVER_PLATFORM");
				String serverOSVersion = resultSet.getString("SERVER_OS_VERSION");
				String dbmsPlatform = resultSet.getString("DBMS_PLATFORM");
				String dbmsVersion = resultSet.getString("DBMS_VERSION");
				String fileManagmentSystemType = resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLocation = resultSet.getString("FILE_LOCATION");
				String esbPlatformType = resultSet.getString("ESB_PLATFORM_TYPE");
				String esbQManagerName = resultSet.getString("ESB_Q_MGR_NAME");
				String release = resultSet.getString("RELEASE");
				String totalTableCount = resultSet.getString("TOTAL_NUM_TABLES");
				String totalDBSize = resultSet.getString("TOTAL_DB_SIZE_GIGABYTES");
				String endOfDayDef = resultSet.getString("DEFINITION_OF_END_OF_DAY");
				String dailyExtractWindow = resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgNumberOfNamedUsers = resultSet.getString("AVG_NUM_NAMED_USERS");
				String avgNumberOfConcurrentUsers = resultSet.getString("AVG_NUM_CONCURRENT_USERS");
				String specialInstructions = resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerName = resultSet.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTel = resultSet.getString("SYSTEM_OWNER_TEL");
				String ownerEmail = resultSet.getString("SYSTEM_OWNER_EMAIL");
				String creator = resultSet.getString("CREATED_BY");
				String lastEditor = resultSet.getString("LAST_MODIFIED_BY");
				int sysId = resultSet.getInt("SYSTEM_ID");
				String dataStewardName = resultSet.getString("DATA_STEWARD_NAME");
				int dataProfileScore=resultSet.getInt("DATA_PROFILE_SCORE");
				String dataProfileScoreName="";
				if(dataProfileScore>0) {
					dataProfileScoreName=MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, ""+dataProfileScore);
				}
				SMSystem system = new SMSystem();
				
				system.setSystemId(sysId);
				system.setSystemName(name);
				system.setSystemBusinessPurposeShort(ApplicationUtil.isNullOrEmpty(busPurposeShort) ? "": busPurposeShort);
				system.setSystemPrimaryMoveType(ApplicationUtil.isNullOrEmpty(type) ? "" : type);
				system.setDataStewardName(ApplicationUtil.isNullOrEmpty(dataStewardName) ? "" : dataStewardName);
				system.setSystemDescriptionLong(busPurposeLong);
				system.setSystemBusinessPurposeShort(busPurposeShort);
				system.setSystemPrimaryMoveType(type);
				
				system.setSystemOwnerFullName(ownerName);
				system.setSystemOwnerTelephone(ownerTel);
				system.setSystemOwnerEmail(ownerEmail);
				system.setRelease(release);
				system.setServerPlatform(serverPlatform);
				system.setServerOSVersion(serverOSVersion);
				system.setDBMSPlatform(dbmsPlatform);
				system.setDBMSVersion(dbmsVersion);
				system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumberOfNamedUsers));
				system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumberOfConcurrentUsers));
				system.setSpecialInsructionsComments(specialInstructions);
				system.setDailyBatchExtractWindow(dailyExtractWindow);
				system.setTotalTableCount(ApplicationUtil.parseInt(totalTableCount));
				system.setTotalDBSizeInGB(totalDBSize);
				system.setEndOfDayDefinition(endOfDayDef);
				system.setFileLocation(fileLocation);
				system.setESBPlatformType(esbPlatformType);
				system.setESBQManagerName(esbQManagerName);
				system.setFileManagmentSystemType(fileManagmentSystemType);
				
				AuditHistory auditHistory = new AuditHistory(creator, resultSet.getTimestamp("CREATED_DATETIME"),lastEditor, resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				system.setAuditHistory(auditHistory);
				system.setDataStewardName(dataStewardName);
				system.setDataProfileScoreId(dataProfileScore);
				system.setDataProfileScore(dataProfileScoreName);
				
				systems.add(system);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSystems method - {}",e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}

		return systems;
	}
	/**
	 * Builds an .xlsx workbook with one header row from columnLabels, then one row per result in
	 * columnNames order. Errors are only logged, so the caller may get a workbook that has just
	 * the header and no data rows.
	 */
	public final Workbook exportSensitiveDataColumns(SystemManagerSearchRequest smSearchRequest) {
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		Workbook workbook  = null;
		
		int siIncr=0,inRowCount=0;
		List<Object> bindList = new ArrayList<Object>();
		try {
			
			workbook = new XSSFWorkbook();
			Sheet worksheet = workbook.createSheet("Sensitive_Columns_Summary");
			worksheet.setDefaultColumnWidth(30);
			Row headerRow = null;
			inRowCount++;
			headerRow = worksheet.createRow(0);
			headerRow.setHeightInPoints(worksheet.getDefaultRowHeightInPoints());
			XSSFCellStyle cellStyle = (XSSFCellStyle)workbook.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setLocked(true);
			// The three bytes are an RGB triple for the header fill. The two setAlignment calls
			// that follow leave CENTER in effect, because the later call wins.
			cellStyle.setFillForegroundColor(new XSSFColor(new byte[] {39, (byte) 170, (byte) 225}));
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
	        font.setColor(IndexedColors.WHITE.getIndex());
	        cellStyle.setFont(font);
			Cell cell = null;

			for (String s : columnLabels) {
				cell = headerRow.createCell(siIncr++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cellStyle);
				cell.setCellValue(s);
			}
			conn = ADSConnectionPool.getConnection();
			siIncr=0;

			String sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");
			String where = "";

			// first bind value: 1 when the user may see all systems, 0 when restricted to assigned ones
			if (Objects.isNull(userDetails) || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				bindList.add(Integer.valueOf(1));
			} else {
				bindList.add(Integer.valueOf(0));
			}
			bindList.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			bindList.add(AMMObjectTypes.ADS_USER_ID);
			// userDetails is used here even on the branch above that is taken when it is null, so
			// a null userDetails ends in the catch below, and the sheet keeps only its header row.
			bindList.add(userDetails.getUserId());
			bindList.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			bindList.add(userDetails.getUserId());
			where = where + " AND STCM.sdi_flag = ? ";
			// The fixed binds come first, so the order here has to match the ? placeholders in the
			// loaded query: the visibility flag, then the environment type, the user type and the
			// user id, then the role type and the user id again, then "Y" for the sdi_flag
			// condition this code appends.
			bindList.add("Y");

			// With a null request no query runs at all, so the workbook holds only the header row.
			if (Objects.nonNull(smSearchRequest)) {
				// The search criteria add their own clause after the sdi_flag condition, and their
				// bind values are appended to the end of bindList so they line up with the
				// placeholders that clause adds.
				MetaDataDashboardSearchCriteria senstivecolumndetails = ApplicationUtil.getSensitiveDataGridSearchCriteria(smSearchRequest);
				if(Objects.nonNull(senstivecolumndetails)) {
					 MetaDataDashboardSearchCriteria tableWhereAndBindings=senstivecolumndetails;
					 where = where + tableWhereAndBindings.whereClause;
					 MetaDataDashboardSearchCriteria bindListValues=senstivecolumndetails;
					 bindList.addAll(bindListValues.bindValues);
				}
				int j = 0;
				// The query must hold the literal %SEARCHCRITERIA% token, which is replaced by the
				// built clause. Values never go into the text itself; they are bound in order
				// below, starting at index 1.
				prepStatement = conn.prepareStatement(sql.replace("%SEARCHCRITERIA%", where));

				if (!bindList.isEmpty()) {
					for (Object s : bindList) {
						j++;
						prepStatement.setObject(j, s);
					}
				}
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					// inRowCount was already raised to 1 for the header row, so the first data row
					// lands at index 1.
					Row dataRow = worksheet.createRow(inRowCount++);
					siIncr=0;
					Cell cells = null;
					for (String s : columnNames) {
						cells = dataRow.createCell(siIncr++);
						cells.setCellType(CellType.STRING);
						cells.setCellValue(resultSet.getString(s));
					}
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during export sensitive data columns "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return workbook;
	}
	public static List<SystemEnvironmentVO> getAllSystemEnvironments() {
		
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		List<SystemEnvironmentVO> sysEnvironmentList = new ArrayList<SystemEnvironmentVO>();
		List<String> flatFileTypes = Arrays.asList("XSD","XMI","DSV","JSON","CWM_XMI_v1.1","ERWin","ERWin9","CSV","MDB");
		try {
			conn = ADSConnectionPool.getConnection();
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.getAllSysEnvs");
			resultSet = prepStatement.executeQuery();
			while (resultSet.next()) {
				SystemEnvironmentVO systemEnv = new SystemEnvironmentVO();
				systemEnv.setSystemId(resultSet.getString("system_id"));
				systemEnv.setSystemName(resultSet.getString("SYSTEM_NAME"));
				systemEnv.setSysEnvironmentId(resultSet.getString("SCE_ID"));
				systemEnv.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnv.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
				// A DATABASE_TYPE found in flatFileTypes marks the environment as FLATFILE, and
				// anything else, null included, as DATABASE. The match is exact and
				// case-sensitive, so "erwin" counts as DATABASE.
				if(flatFileTypes.contains(resultSet.getString("DATABASE_TYPE")))
					systemEnv.setSysEnvironmentType("FLATFILE");
				else
					systemEnv.setSysEnvironmentType("DATABASE");
				sysEnvironmentList.add(systemEnv);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllSystemEnvironments "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return sysEnvironmentList;
	}
	/**
	 * Returns the details of a single column as JSON. If no row matches, columnProperties stays
	 * empty, the getInt("stmId") call below throws, and the catch only logs it, so the caller gets
	 * an empty object.
	 */
	public static JSONObject getColumnProperties(String sceName,String columnId ) {
		
		JSONObject columnProperties = new JSONObject();
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();			
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.getcolumndetails");
			// Bind order follows the getcolumndetails query: the column id, the column type twice,
			// the column id again, and then the environment name.
			prepStatement.setString(1,columnId);
			prepStatement.setString(2,AMMObjectTypes.SM_COLUMN_ID);
			prepStatement.setString(3,AMMObjectTypes.SM_COLUMN_ID);
			prepStatement.setString(4,columnId);
			prepStatement.setString(5,sceName);
			
			Map<Integer, List<String>> tabObjs = new HashMap<>();
			Map<Integer, List<String>> colObjs = new HashMap<>();
			List<String> tabObjIds = new ArrayList<>();
			List<String> colObjIds = new ArrayList<>();
			
			ExternalProfileConfiguration extProfConfig = new ExternalProfileConfiguration();
			resultSet = prepStatement.executeQuery();
			// Only the first row is read, and any further rows are ignored.
			if (resultSet.next()) {
				tabObjIds.add(resultSet.getString("STM_ID"));
				colObjIds.add(resultSet.getString("STCM_ID"));
				columnProperties.put("sysId",resultSet.getInt("SYSTEM_ID"));
				columnProperties.put("sysName",resultSet.getString("SYSTEM_NAME"));
				columnProperties.put("sceId",resultSet.getInt("SCE_ID"));
				columnProperties.put("sceName",resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				columnProperties.put("stmId",resultSet.getLong("STM_ID"));
				columnProperties.put("tabName",resultSet.getString("TABLE_NAME"));
				columnProperties.put("tabType",resultSet.getString("TYPE"));
				columnProperties.put("logTabName",resultSet.getString("LOGICAL_TABLE_NAME"));
				columnProperties.put("tabExpName",resultSet.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				columnProperties.put("stcmId",resultSet.getLong("STCM_ID"));
				columnProperties.put("colName",resultSet.getString("COLUMN_NAME"));
				columnProperties.put("colDatatype",resultSet.getString("COL_DATATYPE"));
				columnProperties.put("colLen",resultSet.getString("COL_LENGTH"));
				columnProperties.put("colPrec",resultSet.getString("COL_PRECISION"));
				columnProperties.put("colScale",resultSet.getString("COL_SCALE"));
				columnProperties.put("colDBDefVal",resultSet.getString("COL_DB_DEFAULT_VALUE"));
				columnProperties.put("colExpName",resultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				columnProperties.put("colNulFlag",resultSet.getString("COL_NULLABLE_FLAG"));
				columnProperties.put("colPkFlag",resultSet.getString("PRIMARY_KEY_FLAG"));
				columnProperties.put("colFkFlag",resultSet.getString("FOREIGN_KEY_FLAG"));
				columnProperties.put("logColName",resultSet.getString("LOGICAL_COLUMN_NAME"));
				columnProperties.put("colSdiFlag",resultSet.getString("SDI_FLAG"));
				columnProperties.put("colSdiClassifiaction",resultSet.getString("SDI_CLASS_NAME"));
				columnProperties.put("colSdiDescription",resultSet.getString("SDI_DESCRIPTION"));
				columnProperties.put("colComments",resultSet.getString("COLUMN_COMMENTS"));
				columnProperties.put("colDef",resultSet.getString("COL_DEF"));
				columnProperties.put("colDQScore",""+ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_DQ_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH));
				columnProperties.put("colImpactScore",""+ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH));
				columnProperties.put("colDriftAlert",resultSet.getString("COL_DRIFT_ALERT")==null?"":resultSet.getString("COL_DRIFT_ALERT"));
				// The external profile URL falls back to the private URL when no public one is
				// set. If neither is set, the text "null" is concatenated in front of /dataset/.
				columnProperties.put("DQURL",(extProfConfig.getUrl()==null?extProfConfig.getPrivate_url():extProfConfig.getUrl())+"/dataset/"+resultSet.getString("DQTOOL_PROFILE_ID"));
				// Each map ends up with at most one entry, keyed by SCE_ID, because only one row
				// is read.
				tabObjs = tabObjs.get(resultSet.getInt("SCE_ID")) == null ? new HashMap<>() : tabObjs;
				tabObjs.put(resultSet.getInt("SCE_ID"), tabObjIds);
				colObjs = colObjs.get(resultSet.getInt("SCE_ID")) == null ? new HashMap<>() : colObjs;
				colObjs.put(resultSet.getInt("SCE_ID"), colObjIds);
			}
			
			WorkflowDao wfDao = new WorkflowDao();
			List<WorkflowNode> tabWfNodes = new ArrayList<>();
			List<WorkflowNode> colWfNodes = new ArrayList<>();
			
			if(!tabObjs.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry: tabObjs.entrySet())
					tabWfNodes = wfDao.getWorkflowNodes(entry.getKey(), AMMObjectTypes.SM_TABLE_ID, entry.getValue());
			}
			
			if(!colObjs.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry: colObjs.entrySet())
					colWfNodes = wfDao.getWorkflowNodes(entry.getKey(), AMMObjectTypes.SM_COLUMN_ID, entry.getValue());
			}
			
			int table_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int column_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			
			Map<Integer, String> tabWfStatusMap = new HashMap<>();
			Map<Integer, String> colWfStatusMap = new HashMap<>();
			
			if(!tabWfNodes.isEmpty()) {
				tabWfStatusMap = tabWfNodes.stream()
					.filter(e -> {
                        if (e.getObjectTypeId() == table_id)
                            return true;
                        return false;
                    })
					.collect(Collectors.toMap(WorkflowNode:: getObjectId, WorkflowNode::getStatusTitle));
			}
			
			if(!colWfNodes.isEmpty()) {
				colWfStatusMap = colWfNodes.stream()
					.filter(e -> {
                        if (e.getObjectTypeId() == column_id)
                            return true;
                        return false;
                    })
					.collect(Collectors.toMap(WorkflowNode:: getObjectId, WorkflowNode::getStatusTitle));
			}
			
			// STM_ID and STCM_ID were stored as longs. getInt narrows them, so ids above
			// Integer.MAX_VALUE do not match the map keys.
			int tabId = columnProperties.getInt("stmId");
			int colId = columnProperties.getInt("stcmId");
			
			if(!tabWfStatusMap.isEmpty())
				columnProperties.put("tabWfStatus", tabWfStatusMap.get(tabId));
			if(!colWfStatusMap.isEmpty())
				columnProperties.put("colWfStatus", colWfStatusMap.get(colId));
			
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getColumnProperties "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return columnProperties;
	}

	/**
	 * Looks up the id of a system by name. Users without the "com.ads.master" permission only see
	 * systems assigned to them through the environment, user or role links.
	 */
	public final int getSystemId(String system) {
		// checked exceptions are passed on without being declared
		try {
			Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;

	        // systemId stays at -1, so the error messages below always report -1 and not the name
	        // that was asked for.
	        int systemId = -1;

	        try {

	            connection = ADSConnectionPool.getConnection();
	               
	            String systemSql = "";
	            if (Objects.nonNull(userDetails) && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
	            	systemSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlswhrsysname");
	            	preparedStatement = connection.prepareStatement(systemSql);
	    			preparedStatement.setString(1, (AMMObjectTypes.SM_ENVIRONMENT_ID));
	    			preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
	    			preparedStatement.setString(3, userDetails.getUserId());
	    			preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
	    			preparedStatement.setString(5, userDetails.getUserId());
	    			preparedStatement.setString(6, system);
	            } else {
	            	systemSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
	            	preparedStatement = connection.prepareStatement(systemSql);
	    			preparedStatement.setString(1, system);
	            }
	            
	            resultSet = preparedStatement.executeQuery();

	            if (resultSet.next()) {
	                return resultSet.getInt("SYSTEM_ID");
	            } else {
	                // A missing name and a lack of access give the same DaoException, so the
	                // caller cannot tell the two apart.
	                throw new DaoException("You Dont have permission(s) for: View System Details or you not assigned");
	            }

	        } catch (SQLException e) {
	            logger.error("Exception Occured in Method getSystemId: " + systemId, e);

	            throw new DaoException("Exception Occured in Method getSystemId: " + systemId);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
		} catch (Throwable thrown) {
			// rethrow$ rethrows any checked exception without wrapping it, even though the method
			// does not declare it.
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Runs as a single transaction: associations are removed first and the systems after, and any
	 * SQLException rolls everything back. Failures are only logged, so requestSuccess is left
	 * unset on error.
	 */
	public static RequestStatus deleteSystems(List<Integer> systemIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean rowsDeleted = false;

		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit has to be off before the cleanup, so the association deletes share the
			// same commit or rollback as the system delete.
			connection.setAutoCommit(false);

			AssociationCleaner associationCleaner = new AssociationCleaner();

			for (Integer systemId : systemIds) {
				associationCleaner.deleteAssociations(String.valueOf(systemId.intValue()), AMMObjectTypes.SM_SYSTEM_ID, connection);
			}

			// The ids are joined into one comma-separated string, for example [3, 7] becomes
			// "3,7". It is bound as a single string parameter, so how it gets split into ids
			// depends on the loaded query.
			String inClause = StringUtils.join(systemIds, ",");

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysids");
			preparedStatement.setString(1, inClause);

			int affectedRows = preparedStatement.executeUpdate();
			// SDI associations are removed only when at least one system row was deleted. They use
			// the same connection and so the same transaction.
			if (affectedRows > 0) {
				rowsDeleted = true;
				
				new SdiAssociationDao();
				SdiAssociationDao.deleteSdiAssociations(inClause, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
			}

			// The commit runs even when no rows were deleted, so the association cleanup above
			// stays in place in that case too.
			connection.commit();
			requestStatus.setRequestSuccess(rowsDeleted);

		} catch (SQLException e) {
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in deleteSystems Method for systemIds: {}",e1);
				}
			}
			logger.error("Exception Occured in deleteSystems Method for systemIds: {}",ApplicationUtil.replaceCLRFString(""),e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}
}
