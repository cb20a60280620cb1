package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.LineageGraphEngine;
import com.security.MappingService;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.WorkflowNodeService;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController
{
	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	/**
	 * Method Name : saveTableProperties Comments : This Method is used save the
	 * table properties.
	 */
	@PostMapping(value = "/saveTableProperties.erwin")
	public String saveTableProperties()
	{
		try {
			final UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));
			final String userId = userDetails.getUserId();

			TablesVo tablesDto = new TablesVo();

			boolean updated = false;
			List<?> sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));

			String fullyQualifiedTableName = URLDecoder.decode(request.getParameter("fullyQualifiedTableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			tablesDto.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
			tablesDto.setFileType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filetype")));
			tablesDto.setFileLocation(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filelocation")));
			tablesDto.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
			tablesDto.setTableDefinition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.def")));
			tablesDto.setComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.cmnts")));
			tablesDto.setLogicalTableName((URLDecoder.decode(request.getParameter("com.ads.sm.table.logicaltabname"), ApplicationConstants.CHARACTER_SET_ENCODING.toString())));
			// Checkbox-style fields send "1" when set. Any other value, including a missing one,
			// is stored as "N".
			tablesDto.setUsedGapAnalytis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.table.gapanalysis")) ? "Y" : "N");
			tablesDto.setTableClass(request.getParameter("com.ads.sm.table.class"));
			tablesDto.setDataProfileScoreId(ApplicationUtil.parseInt(request.getParameter("com.ads.sm.table.dqscore")));
			tablesDto.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
			tablesDto.setSystemId(request.getParameter("systemId"));
			tablesDto.setTableName(fullyQualifiedTableName);
			tablesDto.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));
			tablesDto.setEnvName(request.getParameter("com.ads.sm.table.envname"));
			tablesDto.setStmId(request.getParameter("stmId"));
			tablesDto.setDataBaseType(request.getParameter("databaseType"));
			tablesDto.setXpath(request.getParameter("com.ads.sm.table.xpath"));
			tablesDto.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
			// The SDI flag is derived from the parsed association list, not from a separate form
			// field.
			tablesDto.setSdiFlag(sdiList.size() > 0 ? "Y" : "N" );
			tablesDto.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
			tablesDto.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
			tablesDto.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
			tablesDto.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
			tablesDto.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
			tablesDto.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
			tablesDto.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
			tablesDto.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
			tablesDto.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
			tablesDto.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
			tablesDto.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
			tablesDto.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
			tablesDto.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.expandedlogicalname")));
			tablesDto.setLastModifiedBy(userId);
			tablesDto.setTableAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.alias")));
			tablesDto.setDataGovernance(request.getParameter("dataGovernance"));
			String physicalTableName = URLDecoder.decode(request.getParameter("com.ads.sm.table.physicaltablename"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			// When the physical name is left empty it takes the fully qualified table name.
			tablesDto.setPhysicalTableName("".equals(physicalTableName) ? fullyQualifiedTableName : physicalTableName);
			// URLDecoder.decode does not return null for a non-null input, so the "" fallback is
			// never taken. A missing oldTableName parameter makes decode throw before the check is
			// reached.
			String oldTableName = (URLDecoder.decode(request.getParameter("oldTableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString())) == null ? "" : URLDecoder.decode(request.getParameter("oldTableName"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
			// A rename clears the expanded-logical-name flag even if the client sent true. Only an
			// edit that keeps the name preserves it.
			if(!oldTableName.equals(tablesDto.getTableName())) {
				elnExpanded = false;
			}
			tablesDto.setElnExpanded(elnExpanded);
			
			final SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
			MappingService mappingService = new MappingService();
			// The stored properties are read before updateTabMetaData runs so that the sync thread
			// can compare old and new alias, class and business entity type. Moving this line
			// after the update would make that comparison always equal.
			final TablesVo oldTablesDto = sysEnvHelper.getTableProperties(tablesDto.getStmId());
			
			// A count above zero is treated as success. Zero rows leaves updated false, so no
			// workflow, sync or event step runs and the page gets "false".
			updated = sysEnvHelper.updateTabMetaData(tablesDto, oldTableName) > 0;
			
			if (updated){
				// Saves coming from the pending-objects view skip the workflow UPDATED action. All
				// other callers record one for this table id.
				if (!"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
					ArrayList<Integer> stmIds = new ArrayList<>();
					stmIds.add(Integer.valueOf(ApplicationUtil.parseInt(tablesDto.getStmId())));
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					workflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, null,false);
				}
				// Mapping-spec sync runs on a separate unmanaged thread, so the response returns
				// before it finishes. Its failures are only logged, and the caller still sees
				// "true". Unchecked exceptions are not caught here and end the thread.
				Thread tableSyncThread = new Thread(() -> {
					try {
						logger.info(String.format("Syncing Table (%s)...... ", tablesDto.getTableName()));
						Instant tableStart = Instant.now();
						String entityUids = null;
						// Entity UIDs are gathered before the name sync, while mapping specs may
						// still hold the old table name. They are pushed afterwards only for ETL
						// tables and only when a value was found.
						if ("ETL".equalsIgnoreCase(tablesDto.getDataBaseType()))
							entityUids = sysEnvHelper.getEntityUidsHelper(tablesDto, oldTableName,null,false);
						
						logger.info(String.format("Syncing Table Name (%s -> %s ) Started...", oldTableName, tablesDto.getTableName()));
						Instant tableNameStart = Instant.now();
						sysEnvHelper.syncTableNameInMappingSpecs(tablesDto, oldTableName,null,false);
						logger.info(String.format("Syncing Table Name (%s -> %s ) Completed in %s sec",
								oldTableName, tablesDto.getTableName(), Duration.between(tableNameStart, Instant.now()).toSeconds()));

						if ("ETL".equalsIgnoreCase(tablesDto.getDataBaseType()) && entityUids != null)						
								mappingService.syncEntityUids("",entityUids,null,false);
								
						MappingSpecDao dao = new MappingSpecDao(userDetails);
						// Compares the snapshot taken before the save. A null alias, class or
						// business entity type on the old record throws here, skips the property
						// sync and ends the thread. Matching is case-insensitive, so a change in
						// letter case alone does not trigger the sync.
						if (!oldTablesDto.getTableAlias().equalsIgnoreCase(tablesDto.getTableAlias())
								|| !oldTablesDto.getTableClass().equalsIgnoreCase(tablesDto.getTableClass())
								|| !oldTablesDto.getBusinessEntityType().equalsIgnoreCase(tablesDto.getBusinessEntityType())) {
							logger.info(String.format("Syncing Table Properties (%s) Started...", tablesDto.getTableName()));
							Instant tablePropStart = Instant.now();
							dao.autoUpdateSourceTargetMappingSpecsOnEditTable(tablesDto.getStmId());
							logger.info(String.format("Syncing Table Properties (%s) Completed in %s sec", tablesDto.getTableName(), 
									Duration.between(tablePropStart, Instant.now()).toSeconds()));
						}

						logger.info(String.format("Syncing Table (%s) Completed in %s sec", tablesDto.getTableName(), Duration.between(tableStart, Instant.now()).toSeconds()));
					} catch (DaoException | IOException | SQLException | JSONException e) {
						logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: " + e.getMessage()), e);
					}
				});
				tableSyncThread.start();

				// The lineage sync is started right after the thread and runs alongside the
				// mapping-spec sync, not after it.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(tablesDto.getStmId()), AMMObjectTypes.SM_TABLE_ID, false);

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				// getStmId must hold a valid integer here, or Integer.parseInt throws. That
				// exception reaches the outer catch after the save has already been committed.
				eventFilter.node = new BasicNode(Node.NodeType.SM_TABLE, Integer.parseInt(tablesDto.getStmId()));
				// The update event is marked synchronous and tagged with the user id.
				eventFilter.synchronous = true;
				eventFilter.name = userId;
				eventsManager.handleRequest(eventFilter);
			}

			request.setAttribute("responseText", updated ? "true" : "false");
			return "../responsePage";
		} catch (Throwable thrown) {
			// checked exceptions are passed on unchecked
			throw rethrow$(thrown);
		}
	}

	/**
	 * Method Name : saveColumnProperties Comments : This Method is used to save
	 * the column properties.
	 */
	@PostMapping(value = "/saveColumnProperties.erwin")
	public String saveColumnProperties()
	{
		try {
			final UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));
			final String userId = userDetails.getUserId();

			MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
			TableColumnVo columnDto = new TableColumnVo();
			boolean updated = false;
			List<?> sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
			// The new column name is trimmed, but the old name is not. An old name with
			// surrounding spaces therefore never equals the new one, and elnExpanded is reset.
			String columnName = (URLDecoder.decode(request.getParameter("com.ads.sm.column.columnname"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString())).trim();
			String tableName = URLDecoder.decode(request.getParameter("tableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());

			columnDto.setLastModifiedBy(userId);
			columnDto.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
			columnDto.setColumnDataType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.datatype")));
			columnDto.setStorageType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.storagetype")));
			columnDto.setFk_column_Name(request.getParameter("foreignkeycolname"));
			columnDto.setFk_table_Name(request.getParameter("foreignkeytblname"));
			columnDto.setColumnDataDomain(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.datadomain")));
			columnDto.setColumnLength(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.length")));
			columnDto.setColumnPrecision(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.precsn")));
			columnDto.setColumnScale(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.scale")));
			columnDto.setColumnDBDefaultValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.dbdefval")));
			columnDto.setColumnIdentityFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.identityflag")) ? "Y" : "N");
			columnDto.setIsNullable("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.nullableflag")) ? "Y" : "N");
			columnDto.setPercentNullValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.percentnullval")));
			columnDto.setNaturalKeyFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.naturalkeyflag")) ? "Y" : "N");
			// Primary and foreign key flags accept "Y", "1" or "true" in any case. Anything else,
			// including null, becomes "N".
			columnDto.setIsPrimaryKey("Y".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag"))
					|| "1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag"))
					|| "true".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag")) ? "Y" : "N");
			columnDto.setIsForeignKey("Y".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag"))
					|| "1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag"))
					|| "true".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag")) ? "Y" : "N");
			columnDto.setColumnETLDefaultValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.etldefval")));
			columnDto.setMinValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.minval")));
			columnDto.setMaxValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.maxval")));
			columnDto.setFileStartingPosition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.filestartingpos")));
			columnDto.setColumnDefination(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.def")));
			columnDto.setColumnComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.cmnts")));
			columnDto.setLogicalColumnName((URLDecoder.decode(request.getParameter("com.ads.sm.column.logicalcolname"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString()).trim()));
			columnDto.setUsedInGapAnalysis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.gapanalysis")) ? "Y" : "N");
			columnDto.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
			// The SDI description is read from the table-level field name, not from a column-level
			// one.
			columnDto.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
			columnDto.setBusinessKeyFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.buskeyflag")) ? "Y" : "N");
			columnDto.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
			columnDto.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
			columnDto.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
			columnDto.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
			columnDto.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
			columnDto.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
			columnDto.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
			columnDto.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
			columnDto.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
			columnDto.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
			columnDto.setTableName(tableName);
			columnDto.setSystemId(request.getParameter("systemId"));
			columnDto.setSysEnvName(ApplicationUtil.escapeHtmlChars(request.getParameter("sysEnvName")));
			columnDto.setSystemName(request.getParameter("systemName"));
			columnDto.setColumnName(columnName);
			columnDto.setStcmid(request.getParameter("stcmId"));
			columnDto.setType(request.getParameter("com.ads.sm.column.type"));
			columnDto.setDatabaseType(request.getParameter("databaseType"));
			columnDto.setXpath(request.getParameter("com.ads.sm.column.xpath"));
			// The placeholder "Select" from the class dropdown is stored as an empty string.
			columnDto.setColumnClass("Select".equals(request.getParameter("com.ads.sm.column.class")) ? "" : request.getParameter("com.ads.sm.column.class"));
			columnDto.setDataProfileScoreId(ApplicationUtil.parseInt(request.getParameter("com.ads.sm.column.dqscore")));
			columnDto.setColumnAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.alias")));
			columnDto.setSdiClassificationId(request.getParameter("com.ads.sm.column.sdiclassification"));
			columnDto.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.expandedlogicalname")));
			String physicalColumnName = URLDecoder.decode(request.getParameter("com.ads.sm.column.physicalcolumnname"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			// Only JSON columns fall back to the column name when the physical name is empty.
			// Other database types keep an empty physical name.
			if("JSON".equalsIgnoreCase(columnDto.getDatabaseType()))
				physicalColumnName = "".equals(physicalColumnName) ? columnName : physicalColumnName;
			columnDto.setPhysicalColumnName(physicalColumnName);
			columnDto.setLastModifiedBy(userId);
			String decodedOldColumnName = URLDecoder.decode(request.getParameter("oldColumName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			String oldColumnName = decodedOldColumnName == null ? "" : decodedOldColumnName;
			boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
			if(!oldColumnName.equals(columnDto.getColumnName())) {
				elnExpanded = false;
			}
			columnDto.setElnExpanded(elnExpanded);
			columnDto.setDataGovernance(request.getParameter("dataGovernance"));

			final SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
			// The old column is looked up by system, environment, table and the old name before
			// saving. The sync thread's hash comparison depends on this pre-save snapshot.
			final TableColumnVo oldColumnDto = sysEnvHelper.getTableColumns(request.getParameter("systemId"), request.getParameter("sysEnvName"), tableName,oldColumnName);
			
			// Unlike the table handler, success here is the boolean returned by
			// saveColumnTechProps.
			updated = sysEnvHelper.saveColumnTechProps(columnDto, oldColumnName);

			if (updated) {
				if (!"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
					ArrayList<Integer> stcmIds = new ArrayList<>();
					stcmIds.add(ApplicationUtil.parseInt(columnDto.getStcmid()));
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					workflowNodeService.performAction(stcmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
				}
				Thread columnSyncThread = new Thread(() ->{
					try {
						logger.info(String.format("Syncing Column (%s)...... ", columnDto.getColumnName()));
						Instant columnStart = Instant.now();
						logger.info(String.format("Syncing Column Name (%s -> %s ) Started... ", oldColumnName, columnDto.getColumnName()));
						sysEnvHelper.syncColumnNameInMappingSpecs(columnDto, oldColumnName,null,false);
						logger.info(String.format("Syncing Column Name (%s -> %s ) Completed in %s sec",
								oldColumnName, columnDto.getColumnName(), Duration.between(columnStart, Instant.now()).toSeconds()));

						// Property sync for mapping specs runs only when getSMColumnHashCode
						// differs between the pre-save column and the submitted values. The
						// equality of those hashes decides whether
						// autoUpdateSourceTargetMappingSpecsOnEditColumn is called.
						if (getSMColumnHashCode(oldColumnDto) != getSMColumnHashCode(columnDto)) {
							logger.info(String.format("Syncing Column Properties (%s) Started...", columnDto.getColumnName()));
							Instant colPropStart = Instant.now();
							mappingSpecDao.autoUpdateSourceTargetMappingSpecsOnEditColumn(columnDto.getStcmid());
							logger.info(String.format("Syncing Column Properties (%s) Completed in %s sec", columnDto.getColumnName(), 
									Duration.between(colPropStart, Instant.now()).toSeconds()));
						}

						logger.info(String.format("Syncing Column (%s) Completed in %s sec", columnDto.getColumnName(), Duration.between(columnStart, Instant.now()).toSeconds()));
					} catch (DaoException |  SQLException e) {
						logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata: " + e.getMessage()), e);
					}
				});
				columnSyncThread.start();

				// The column lineage sync starts right after the thread and is not ordered after
				// the name sync. No update event is raised for columns.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(columnDto.getStcmid()), AMMObjectTypes.SM_COLUMN_ID, false);
			}
			// The Boolean is set as-is, while the table handler sets the strings "true" or
			// "false".
			request.setAttribute("responseText", updated);
			return "../responsePage";
		} catch (Throwable thrown) {
			// checked exceptions are passed on unchecked
			throw rethrow$(thrown);
		}
	}

	
}
