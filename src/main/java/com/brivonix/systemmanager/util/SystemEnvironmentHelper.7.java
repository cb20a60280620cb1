package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.BaseUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.AMMDBTypesUtil;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.ComplexColumnHandler;
import com.security.ScriptExecutor;
import com.security.CatalogResourceRegistry;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.EnvironmentMapper;
import com.security.PermissionChecker;
import com.security.EnvironmentXmlWriter;
import com.security.AssociationService;
import com.security.BusinessTermService;
import com.security.DdlGenerationContext;
import com.security.RelationshipDetailsFacade;
import com.security.RelationshipMasterFacade;
import com.security.LineageGraphEngine;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;
	// Hive complex data type prefixes
	private static final String[] complexTypeNames = { "struct", "array", "map", "uniontype" };

	/**
	 * This method will be used to create header for export file and will set the
	 * style of header.
	 * 
	 * @param tableHeaderList
	 * @param header
	 * @param colindex
	 * @param headerStyle
	 */
	public static void createHeaderForSheet(final Set tableHeaderList, final Row header, int colindex,
			CellStyle headerStyle) {
		// An AtomicInteger is used because a local counter cannot be changed inside the lambda.
		// Cells are filled left to right in the Set's iteration order, starting at colindex.
		AtomicInteger newColIndex = new AtomicInteger(colindex);
		tableHeaderList.stream().forEach(headerName -> {
			Cell newCell = header.createCell(newColIndex.getAndIncrement());
			newCell.setCellType(CellType.STRING);

			newCell.setCellStyle(headerStyle);
			// Each header entry must be a String, otherwise this cast fails.
			newCell.setCellValue((String) headerName);
		});
	}

	public RequestStatus exportSystem() {

		RequestStatus status = new RequestStatus();

		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			// The export is written only when at least one system exists; with none, the request
			// fails and no file is created.
			ArrayList allSystems = SystemDetailsDao.getSystems();

			if (!allSystems.isEmpty()) {

				String systemHeader = "Systems";

				Date date = new Date();
				Timestamp timestamp = new Timestamp(date.getTime());
				String exportPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + systemHeader + ApplicationUtil.AMM_FILE_SEPERATOR;
				File envDir = SaferFile.getInstance(exportPath);
				// A directory that cannot be created is only logged, and the write then fails
				// inside the try block.
				if (!envDir.exists() && !envDir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				// Adding the epoch-millisecond timestamp keeps successive exports from overwriting
				// each other, for example Systems_1700000000000.xml.
				String xmlFileName = systemHeader + "_" + timestamp.getTime() + ".xml";
				String pendingSpecFile = exportPath + xmlFileName;

				EnvironmentXmlWriter.exportToFile(allSystems, pendingSpecFile);

				status.setRequestSuccess(true);
				status.setUserObject(pendingSpecFile);
				System.out.println("export Systems end time" + new Date());

			} else {
				status.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in exportSystem method ", e);
		}
		return status;
	}

	/**
	 * This method will be used to fetch schema and table details for the selected
	 * environment and will write the environment data to a xml file
	 *
	 * @param environmentId
	 * @param modifierMap
	 * @return exportFileName
	 */
	public RequestStatus exportEnvironment(int environmentId, JSONObject modifierMap) {

		RequestStatus status = new RequestStatus();

		try {

			SMEnvironment envObj = getEnvironmentById(environmentId);

			if (!Objects.isNull(envObj)) {

				// Schema and table metadata must be loaded into envObj before it is written to
				// XML, or the export would carry only the environment header.
				fillMetadata(envObj.getEnvironmentId(), envObj, false, modifierMap);
				// The trimmed environment name is used both as the export folder and as the file
				// name prefix.
				String environmentName = envObj.getSystemEnvironmentName().trim();

				Date date = new Date();
				Timestamp timestamp = new Timestamp(date.getTime());
				String exportPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + environmentName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File envDir = SaferFile.getInstance(exportPath);
				if (!envDir.exists() && !envDir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				String xmlFileName = environmentName + "_" + timestamp.getTime() + ".xml";
				String pendingSpecFile = exportPath + xmlFileName;

				EnvironmentXmlWriter.exportToFile(envObj, pendingSpecFile);

				status.setRequestSuccess(true);
				status.setUserObject(pendingSpecFile);
			}

			else {
				status.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in exportSpecificationTemplate method ", e);
		}

		return status;
	}

	public RequestStatus importEnvironment(int sysId, String envName, String filePath, String dataBaseType) {
		RequestStatus status = new RequestStatus<>();
		try {
			// Parses the file with user-column setup marked as not available and an empty user
			// column list.
			SMEnvironment env = EnvironmentXmlWriter.importEnvironmentFromFile(filePath, true, new ArrayList<String>(),
					userDetails.getUserId(), dataBaseType);

			status.setRequestSuccess(true);
			status.setUserObject(env);
		} catch (Exception e) {
			logger.error("Exception Occured in importEnvironment method ", e);
		}
		return status;
	}

	public RequestStatus importSystem(String filePath) {
		RequestStatus status = new RequestStatus<>();
		try {
			Collection allSystems = EnvironmentXmlWriter.importSystemFromFile(filePath);
			status.setRequestSuccess(true);
			status.setUserObject(allSystems);
		} catch (Exception e) {
			logger.error("Exception Occured in importEnvironment method ", e);
		}
		return status;
	}

	public DBEnvironment getMetadataFromFile(String pathOfImportedEnvironmentFile, SystemEnvironmentForm systemEnvForm,
			List<String> userColumnsList, boolean isNotUserColumnsSetupAvailable, boolean generateColumnComments,
			boolean parseHiveComplexDataType, String userId, boolean isNewAuditModelSelected) {

		SMEnvironment environment;
		systemEnvForm.getDataBaseType();
		environment = EnvironmentXmlWriter.importEnvironmentFromFile(pathOfImportedEnvironmentFile,
				isNotUserColumnsSetupAvailable, userColumnsList, userId, isNewAuditModelSelected);
		// The audit history is attached here only for the older model; with the new audit model it
		// is left to the import and the mapper.
		if (!isNewAuditModelSelected) {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(userId);
			auditHistory.setCreatedDate(new Date());
			auditHistory.setLastModifiedBy(userId);
			auditHistory.setLastModifiedDate(new Date());
			environment.setAuditHistory(auditHistory);
		}
		environment.setDatabaseType(systemEnvForm.getDataBaseType());

		EnvironmentMapper envMapper = new EnvironmentMapper();
		DBEnvironment dbEnvironment = envMapper.convertToDbEnvironment(environment, isNewAuditModelSelected);
		// Form values override the environment name and system that were read from the file.
		dbEnvironment.setEnvironmentName(systemEnvForm.getSysEnvironmentName());
		dbEnvironment.setRefreshedBy(userId);

		DBSystem system = new DBSystem();
		// The system id must be a numeric string, or NumberFormatException is thrown to the
		// caller, since this method has no catch.
		system.setSystemId(Integer.parseInt(systemEnvForm.getSystemId()));
		system.setSystemName(systemEnvForm.getSystemName());
		dbEnvironment.setSystem(system);

		if (parseHiveComplexDataType) {
			List<String> complexTypeList = Arrays.asList(complexTypeNames);
			dbEnvironment.getSchemas().values().stream().forEach(schema -> {
				schema.getAllLists().values().stream().forEach(tablesList -> {
					tablesList.stream().forEach(table -> {
						table.getColumnMap().values().stream().forEach(column -> {
							if (column.getDatatype() != null) {
								String datatypeString = column.getDatatype();
								String type = "";
								if (datatypeString.contains("<")) {
									type = datatypeString.substring(0, datatypeString.indexOf('<'));
								}
								// A column is expanded when its type prefix before the first '<'
								// is struct, array, map or uniontype, or when it contains '('
								// anywhere after position 0; a type with no '<' yields an empty
								// prefix, which matches none of the names. For example
								// "array<int>" gives prefix "array" and "decimal(10,2)" matches on
								// the parenthesis.
								if (complexTypeList.contains(type) || datatypeString.indexOf('(') > 0) {
									// The nullable flag is saved here and put back once the
									// complex handler has run, so expanding a column never changes
									// whether it is nullable.
									boolean isNullable = column.isNullableFlag();
									ComplexColumnHandler complexColumnHandler = new ComplexColumnHandler(dbEnvironment,
											table, column, userId, column.getCreatedDatetime(), userId,
											column.getCreatedDatetime());
									complexColumnHandler.handleComplexColumn(dbEnvironment, table, column,
											column.getDatatype(), userId, column.getCreatedDatetime(),
											userId, column.getCreatedDatetime());
									column.setNullableFlag(isNullable);
								}
							}
						});
					});
				});
			});
		}

		return dbEnvironment;
	}

	/**
	 * this method will insert Associations in SMTable and SMColumn
	 * 
	 * @param dbEnvironment
	 * @param updateAddMode
	 * @param updateAddInvalidateMode
	 */
	public void insertBusinessTermIdsByPath(DBEnvironment dbEnvironment, boolean updateAddMode,
			boolean updateAddInvalidateMode) {
		BusinessTermService btService = new BusinessTermService();
		Map<String, Integer> statusIdMap = BusinessTermService.getStatusIdMap();
		// No associations are written when the status map is empty.
		if (!statusIdMap.isEmpty()) {
			SMEnvironment environment = new SMEnvironment();
			// The stored environment is loaded to look up the STM and STCM ids of the tables and
			// columns being imported.
			fillMetadata(dbEnvironment.getEnvironmentId(), environment);
			Map<String, String> tableBgeByPath = new HashMap<>();
			Map<String, String> columnBgeByPath = new HashMap<>();
			// Despite the name, these are the table types passed to getTables, so only tables,
			// views and synonyms are walked.
			DBTable.TableType[] excludes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM };

			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				// Any schema that is in the imported environment but not in the stored one gets
				// added as an empty SMSchema. Later table lookups then run against that empty
				// schema and never against null.
				SMSchema finalSchema = environment.getSchema(schema.getSchemaName());
				if (finalSchema == null) {
					finalSchema = new SMSchema();
					finalSchema.setSchemaName(schema.getSchemaName());
					environment.addSchema(finalSchema);
				}
				Collection<DBTable> tableList = schema.getTables(excludes);

				for (DBTable table : tableList) {
					DBTable dbTable = table;
					DBEnvironment.DBOperation uiAction = table.getDBOperation();
					// Invalidated tables are always skipped. Tables marked SKIP are still
					// processed when either update mode is on, so their term links are refreshed
					// as well.
					if ((uiAction != DBEnvironment.DBOperation.INVALIDATE)
							&& ((uiAction != DBEnvironment.DBOperation.SKIP) || (updateAddMode || updateAddInvalidateMode))) {
						SMTable finalTable = finalSchema.getTable(table.getDeclarationPath(),
								SMTable.SMTableType.getSMTableType(table.getTableType().name()));

						if (table.getAssociatedBusinessTerm() != null
								&& !"".equals(table.getAssociatedBusinessTerm())) {
							Integer declBgeId = statusIdMap.get(table.getAssociatedBusinessTerm().trim());
							if (!Objects.isNull(declBgeId)) {
								dbTable.setAssociatedBusinessTermId(declBgeId);
								// Map keys and values are strings made from the STM id and term
								// id. A term name that is not in the status map is stored with an
								// empty value, so the link still gets recorded.
								tableBgeByPath.put(finalTable.getSTMId() + "", declBgeId + "");
							} else {
								tableBgeByPath.put(finalTable.getSTMId() + "", "");
							}
						}
						for (DBColumn column : table.getColumnMap().values()) {
							DBColumn dbColumn = column;
							uiAction = column.getDBOperation();
							if ((uiAction != DBEnvironment.DBOperation.INVALIDATE)
									&& ((uiAction != DBEnvironment.DBOperation.SKIP) || (updateAddMode
											|| updateAddInvalidateMode))) {

								// finalColumn stays null when no matching table was found in the
								// environment loaded by fillMetadata.
								SMColumn finalColumn = finalTable == null ? null
										: finalTable.getColumn(column.getColumnName());
								if (column.getAssociatedBusinessTerm() != null
										&& !"".equals(column.getAssociatedBusinessTerm())) {
									Integer declBgeId = statusIdMap.get(column.getAssociatedBusinessTerm().trim());
									if (!Objects.isNull(declBgeId)) {
										dbColumn.setAssociatedBusinessTermId(declBgeId);
										columnBgeByPath.put(finalColumn.getSTCMId() + "", declBgeId + "");

									} else {
										columnBgeByPath.put(finalColumn.getSTCMId() + "", "");
									}
								}
							}
						}
					}
				}
			}

			AssociationService associationService = new AssociationService();
			if (!tableBgeByPath.isEmpty()) {
				// The relationship master and its details must exist before the associations are
				// saved. The same steps are repeated separately for tables and for columns.
				String rmId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID);
				getOrCreateRelationshipDetailsId(rmId, "(empty)", "(empty)");
				associationService.saveAssociationsFromMap(tableBgeByPath, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID, " ");
			}
			if (!columnBgeByPath.isEmpty()) {
				String rmId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID);
				getOrCreateRelationshipDetailsId(rmId, "(empty)", "(empty)");
				associationService.saveAssociationsFromMap(columnBgeByPath, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID, " ");
			}
		}
	}

	private String getOrCreateRelationshipMasterId(String fromId, String toId) {
		RelationshipMasterFacade rmf = new RelationshipMasterFacade(userDetails);
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(Integer.parseInt(fromId));
		master.setToObjectTypeId(Integer.parseInt(toId));
		RequestStatus status = RelationshipMasterFacade.findRelationshipMasters(fromId, toId, Boolean.TRUE);
		// The lookup result is reused when it succeeded. Otherwise a user-defined master ("U") is
		// created, and its user object is returned as the id string.
		if (status == null || !status.isRequestSuccess()) {
			master.setDescription("");
			master.setDefinedBy("U");
			status = rmf.addRelationshipMaster(master, false);

		}
		return String.valueOf(status.getUserObject());
	}

	private String getOrCreateRelationshipDetailsId(String masterId, String forwardTitle, String reverseTitle) {
		RelationshipDetailsFacade rdf = new RelationshipDetailsFacade(userDetails);
		RelationshipDetailsForm details = new RelationshipDetailsForm();
		details.setRmId(Integer.parseInt(masterId));
		details.setForwardTitle(forwardTitle);
		details.setReverseTitle(reverseTitle);
		RequestStatus status = RelationshipDetailsFacade.saveRelationshipDetails(details);
		// When saving fails, system-defined details ("S") are added with blank titles and default
		// link styling, whatever titles the caller passed in.
		if (status == null || !status.isRequestSuccess()) {
			details.setForwardTitle(" ");
			details.setReverseTitle(" ");
			details.setDescription("");
			details.setDefinedBy("S");
			details.setLinkColor("#5C5D61");
			details.setLinkType("M0 0 L1 0");
			status = rdf.addRelationshipDetails(details);
		}
		return String.valueOf(status.getUserObject());
	}

	public JSONObject generateEnvironmentMigraionDDL(String generateDDLObjectDetails) {
		JSONObject result = new JSONObject();
		String replaceSchemaName = "";
		try {
			JSONObject generateDDLObjectDetailsJSON = new JSONObject(generateDDLObjectDetails);

			SystemEnvironmentVO systemEnvironmentVo = new SystemEnvironmentVO();
			systemEnvironmentVo.setSystemId(String.valueOf(generateDDLObjectDetailsJSON.get("systemId")));
			systemEnvironmentVo.setSystemName(String.valueOf(generateDDLObjectDetailsJSON.get("systemName")));
			systemEnvironmentVo
					.setSysEnvironmentName(String.valueOf(generateDDLObjectDetailsJSON.get("environmentName")));
			systemEnvironmentVo.setSceid(String.valueOf(generateDDLObjectDetailsJSON.get("environmentId")));
			systemEnvironmentVo.setStatus(String.valueOf(generateDDLObjectDetailsJSON.get("status")));

			if ("replaceSchema".equals(String.valueOf(generateDDLObjectDetailsJSON.get("schemaOperation")))) {
				replaceSchemaName = String.valueOf(generateDDLObjectDetailsJSON.get("replaceSchemaName"));
			}

			final DdlGenerationContext dto = new DdlGenerationContext();
			dto.systemEnvironmentVo = systemEnvironmentVo;
			dto.replaceSchemaName = replaceSchemaName;
			dto.databaseType = DBProperties.DatabaseType
					.valueOf(String.valueOf(generateDDLObjectDetailsJSON.get("targetDatabaseType")).toUpperCase());
			dto.ddlBuilder = new StringBuilder();
			// Set only when a replacement schema name was supplied but it is whitespace; an empty
			// name from a non-replace operation also counts as blank.
			dto.replaceSchemaBlank = dto.replaceSchemaName != null && dto.replaceSchemaName.trim().isEmpty();

			// Initialize statement terminator based on database type
			switch (dto.databaseType) {
			case ORACLE:
				dto.statementTerminator = "/";
				break;
			case SQLSERVER:
				dto.statementTerminator = "GO";
				break;
			case SQLSERVERWINDOWS:
				dto.statementTerminator = "GO";
				break;
			default:
				dto.statementTerminator = "";
			}
			// Initialize type mappings
			dto.allDatabaseTypes = ApplicationUtil.getAllDatabaseTypesMap();
			dto.stringType = dto.allDatabaseTypes.get("STRING_TYPE");
			dto.otherType = dto.allDatabaseTypes.get("OTHER_TYPE");
			dto.binaryType = dto.allDatabaseTypes.get("BINARY_TYPE");
			dto.escapeCharacters = ApplicationUtil.getDatabaseEscapeCharacters(dto.databaseType.toString());
			dto.dbTypes = AMMDBTypesUtil.getDbTypesByAmmDbTypes(dto.databaseType);

			// fetch DbEnvironment
			dto.dbEnvironment = DatabaseUtil.loadEnvironment(Integer.parseInt(dto.systemEnvironmentVo.getSystemId()),
					dto.systemEnvironmentVo.getSysEnvironmentName(), dto.systemEnvironmentVo.getSceid());

			// start building Ddl for dbEnvironment.
			dto.buildDdl();
			String finalDdl = dto.ddlBuilder.toString();
			result.put("success", true);
			result.put("data", finalDdl);
			result.put("message", "");

		} catch (Exception e) {
			try {
				result.put("success", false);
				result.put("message", e.getMessage());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error("Exception occured in Method : generateEnvironmentMigraionDDL : {}", e.getMessage());
		}
		return result;
	}

	public JSONObject generateDDL(String generateDDLObjectDetails, HttpSession session, UserDetails user) {
		JSONObject result = new JSONObject();
		// A fresh 9-character token authorises this single script run. It is registered against
		// the session when there is one, and against the user otherwise.
		String sessionToken = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject generateDDLObjectDetailsJSON = new JSONObject(generateDDLObjectDetails);
			// The script reads the database type from "targetDatabase" as an enum and reads the
			// environment id from "sceid". The original key "targetDatabaseType" is removed.
			generateDDLObjectDetailsJSON.put("targetDatabase", DBProperties.DatabaseType
					.valueOf(String.valueOf(generateDDLObjectDetailsJSON.get("targetDatabaseType")).toUpperCase()));
			generateDDLObjectDetailsJSON.remove("targetDatabaseType");
			generateDDLObjectDetailsJSON.put("sceid", String.valueOf(generateDDLObjectDetailsJSON.get("environmentId")));

			Map<String, String> params = new HashMap<>();
			params.put("AUTH_TOKEN", sessionToken);
			if (session != null) {
				PermissionChecker.registerSessionToken(sessionToken, session);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				PermissionChecker.registerUserToken(sessionToken, user);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}

			params.put("VGENERATEDDLOBJDETAILSSTR", generateDDLObjectDetailsJSON.toString());
			Object response = ScriptExecutor.runScript(
					CatalogResourceRegistry.lookup("AMM_GENERATE_DDL"),
					"execute", params);
			// A String response holds the DDL itself, while a RequestStatus response carries a
			// failure message, which is JSON-quoted before it is returned.
			if (response instanceof String) {
				result.put("success", true);
				result.put("data", (String) response);
				result.put("message", "");
			} else if (response instanceof RequestStatus) {
				RequestStatus status = (RequestStatus) response;
				result.put("success", false);
				result.put("data", "");
				result.put("message", JSONObject.quote(status.getStatusMessage()));
			} else {
				result.put("success", false);
				result.put("data", "");
				result.put("message", "Unknown Error");
			}
		} catch (Exception e) {
			try {
				result.put("success", false);
				result.put("message", e.getMessage());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error("Exception occured in Method : generateDDL : {}", e.getMessage());
		} finally {
			// The token is released whatever the outcome, through the same path it was registered
			// with, so it never outlives this call.
			if (session != null) {
				PermissionChecker.releaseSessionToken(sessionToken);
			} else {
				PermissionChecker.releaseUserToken(sessionToken);
			}
		}
		return result;
	}

	public RequestStatus addSMTable(TablesVo tableForm) {

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao(userDetails);

		try {
			RequestStatus status = systemEnvDao.addSMTable(tableForm);
			return status;
		} catch (Exception e) {
			// Any failure comes back as a new, empty RequestStatus and nothing is logged.
			return new RequestStatus();
		}

	}

	public RequestStatus addSMColumn(TableColumnVo tableColumnForm) {

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			RequestStatus status = systemEnvDao.addSMColumn(tableColumnForm);

			// Lineage is synced only for a successful insert, using the new column id.
			if (status.isRequestSuccess()) {
				List<String> colIdsList = Arrays.asList(status.getId());
				LineageGraphEngine.syncMetadataThread2(colIdsList, AMMObjectTypes.SM_COLUMN_ID, false);
			}
			return status;
		} catch (Exception e) {
			return new RequestStatus();
		}

	}

	public List<TablesVo> getListSysEnvTables(String sysenvId, String envName) {
		List<TablesVo> systemList = null;
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			systemList = systemEnvDao.getAllSystemEnvTables(sysenvId, envName);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getListSysEnvTables : {}", e.getMessage());
		}
		return systemList;
	}

	public List<TableColumnVo> getListSysEnvTableColumns(String stmId, String tableName) {
		List<TableColumnVo> systemEnvTableColumnsList = null;
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			systemEnvTableColumnsList = systemEnvDao.getAllSystemEnvTableColumns(stmId, tableName);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getListSysEnvTableColumns : {}", e.getMessage());
		}
		return systemEnvTableColumnsList;
	}

	public JSONObject getERDiagramJSON(Map colObjectsData, String coloumnObjectsStr) {

		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			return environmentDao.getColumnsGraph(colObjectsData, coloumnObjectsStr);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getERDiagramJSON : {}", e.getMessage());
		}
		return new JSONObject();
	}

	public RequestStatus changeEnvironmentStatus(String envId, String deactivate) {
		RequestStatus status = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			status = environmentDao.changeEnvironmentStatus(envId, deactivate);
		} catch (Exception e) {
			logger.error("Exception occured in Method : changeEnvironmentStatus : {}", e.getMessage());
		}
		return status;
	}

	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvinment) {
		RequestStatus status = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			status = environmentDao.updateEnvironmentStatus(smEnvinment);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateEnvironmentStatus : {}", e.getMessage());
		}
		return status;
	}

	public RequestStatus updateEnvironmentStatus(int systemId, String environmentName, double score, String status,
			Connection connection, boolean transaction) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			requestStatus = environmentDao.updateEnvironmentStatusAndScore(systemId, environmentName, score, status,
					connection, transaction);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateEnvironmentStatus : {}", e.getMessage());
		}
		return requestStatus;
	}

	public RequestStatus insertTables(List<SMTable> tables) {
		RequestStatus insertStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			insertStatus = environmentDao.insertTables(tables);
		} catch (Exception e) {
			logger.error("Exception occured in Method : insertTables : {}", e.getMessage());
		}
		return insertStatus;
	}

	public RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment sMEnvironmentDetails) {
		RequestStatus insertStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			insertStatus = environmentDao.insertColumns(columns, sMEnvironmentDetails);
		} catch (Exception e) {
			logger.error("Exception occured in Method : insertColumns : {}", e.getMessage());
		}
		return insertStatus;
	}

}
