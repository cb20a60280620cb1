package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.events.EventsManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class CustomTypeService {

	private static final Logger logger = LogManager.getLogger(CustomTypeService.class);
	/**
	 * Read by loadAllCustomTypes for the permission flag and user id parameters, by the create,
	 * update and delete paths for event user names and helper objects, and by
	 * updateConfigurationKeyNames. It stays null with the no-argument constructor.
	 * addNewCustomType dereferences it before its try block, so in that case a
	 * NullPointerException reaches the caller.
	 */
	private UserDetails userDetails = null;

	/**
	 * Suits only the lookups that never touch userDetails, such as getCustomType and its siblings.
	 */
	public CustomTypeService() {
	}
	
	public CustomTypeService(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * Looks up the single row whose ID matches and maps it with populateForm. It returns null when
	 * no row exists or when anything throws, since the exception is only logged. updateCustomType
	 * and deleteCustomType depend on that null to abort before opening their transaction.
	 */
	public final CustomTypeForm getCustomType(final int id) {
		CustomTypeForm customTypeForm = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement statement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getcustomtype");
			statement.setInt(1, id);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				customTypeForm = populateForm(resultSet, new CustomTypeForm());
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomNodes ", e);
		} finally {
			// Result set, statement and connection are released together on every path, including
			// after a failed prepare, where some of them are still null.
			ADSConnectionPool.release(resultSet, statement, conn);
		}
		return customTypeForm;
	}

	/**
	 * Same single-row lookup as getCustomType, but keyed by the OBJECT_TYPE_ID that the key-value
	 * object insert produced for the type's own name.
	 */
	public final CustomTypeForm getCustomTypeByObjectTypeId(final int objectTypeId) {
		CustomTypeForm customTypeForm = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getcustomtypebyobjecttypeid");
			pst.setInt(1, objectTypeId);
			resultSet = pst.executeQuery();
			if (resultSet.next()) {
				customTypeForm = populateForm(resultSet, new CustomTypeForm());
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomNodes ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return customTypeForm;
	}

	/**
	 * Same single-row lookup, keyed by the catalog type id, which is the id of the name_CATALOG
	 * key-value row.
	 */
	public final CustomTypeForm getCustomTypeByCatalogTypeId(final int catalogTypeId) {
		CustomTypeForm customTypeForm = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getcustomtypebycatalogtypeid");
			pst.setInt(1, catalogTypeId);
			resultSet = pst.executeQuery();
			if (resultSet.next()) {
				customTypeForm = populateForm(resultSet, new CustomTypeForm());
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomNodes ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return customTypeForm;
	}
	
	/**
	 * The same id is bound to both placeholders, so one query can match it against either the
	 * catalog or the object type column. For example, typeId 57 finds the type whose catalog id or
	 * object type id is 57, whichever row the query returns first.
	 */
	public final CustomTypeForm getCustomTypeByEitherCatalogOrObjectTypeId(final int typeId) {
		CustomTypeForm customTypeForm = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getcustomtypebyeithercatalogorobjecttypeid");
			pst.setInt(1, typeId);
			pst.setInt(2, typeId);
			resultSet = pst.executeQuery();
			if (resultSet.next()) {
				customTypeForm = populateForm(resultSet, new CustomTypeForm());
			}
		} catch (final SQLException e) {
			logger.error("Exception occurred in getCustomTypeByEitherCatalogOrObjectTypeId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return customTypeForm;
	}

	/**
	 * Copies the current row into the given form, so the caller must already have positioned the
	 * cursor with next(). SneakyThrows lets checked exceptions such as SQLException escape without
	 * being declared, and each caller's catch block decides what happens to them. Integer flags
	 * compared with == 1 turn every other value, including NULL (which getInt reads as 0), into
	 * false.
	 */
	@SneakyThrows
	private static CustomTypeForm populateForm(final ResultSet resultSet, final CustomTypeForm customTypeForm) {
		customTypeForm.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
		customTypeForm.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
		customTypeForm.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
		customTypeForm.setId(resultSet.getInt("ID"));
		customTypeForm.setName(resultSet.getString("NAME"));
		customTypeForm.setDescription(resultSet.getString("DESCRIPTION"));
		// A NULL thumbnail becomes an empty string, never null. The insert and update paths depend
		// on this, because they call getImageIcon().getBytes() with the same encoding used here to
		// decode it.
		customTypeForm.setImageIcon(resultSet.getBytes("THUMBNAIL_ICON") == null ? "" : new String(resultSet.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
		customTypeForm.setEntityTitle(resultSet.getString("ENTITY_TITLE"));
		customTypeForm.setDocsRequried(resultSet.getInt("DOCS_REQUIRED") == 1);
		customTypeForm.setEnabled(resultSet.getInt("ENABLE") == 1);
		customTypeForm.setSdiEnabled(1 == resultSet.getInt("SDI_ENABLED"));
		customTypeForm.setDashboardEnabled(1 == resultSet.getInt("DASHBOARD_ENABLED"));
		customTypeForm.setDefinitionEnabled(1 == resultSet.getInt("DEFINITION_ENABLED"));
		customTypeForm.setSystemBased(resultSet.getInt("SYSTEM_BASED") == 1);
		customTypeForm.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
		customTypeForm.setEntityColor(resultSet.getString("ENTITY_COLOR"));
		customTypeForm.setFgColor(resultSet.getString("FG_COLOR"));
		customTypeForm.setModuleId(resultSet.getInt("MODULE_ID"));
		customTypeForm.setScoreConfig(resultSet.getString("DVS_MASTER")); 
		customTypeForm.setDashboardEnabled(resultSet.getBoolean("DASHBOARD_ENABLED")); 
		// Issues a separate audit-history lookup for every mapped row, so the list loaders cost
		// one extra call per type.
		customTypeForm.setAuditHistory(AuditHistoryDao.getAuditHistory(customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID)));
		// The certification flag comes from the in-memory registry keyed by object type id, not
		// from a column. updateCustomType and deleteCustomType remove entries from that registry,
		// which changes what this method reports.
		customTypeForm.setCertificationEnabled(MaturityConfigRegistry.certificationConfigs.containsKey(customTypeForm.getObjectTypeId()));
		return customTypeForm;
	}

	/**
	 * Lists the custom types visible to userDetails. It uses the caller's connection when one is
	 * given; otherwise it opens a connection and releases it itself. The filter and module pick
	 * among three queries, and each query has a different number of placeholders.
	 */
	public final List<CustomTypeForm> loadAllCustomTypes(final Connection conn, final String filter, final String module)
			 {
		final List<CustomTypeForm> customTypeForms = new LinkedList<CustomTypeForm>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Connection connection = conn;
		try {
			// Starts at -1, which means no enabled or module parameters. It becomes 1 for
			// "ENABLED" and 0 for "ALL" with a module, and the binding block below checks it.
			int isEnabled = -1;
			if (conn == null) {
				connection = ADSConnectionPool.getConnection();
			}
			String query = "com.ads.businessglossary.dao.customtypedao.loadallbgmcutomtypes";
			if (filter != null && "ENABLED".equals(filter)) {
				query = "com.ads.businessglossary.dao.customtypedao.loadallenabledbgmcutomtypes";
				isEnabled = 1;
			}
			// Evaluated after the "ENABLED" test, so with filter "ALL" and a non-null module the
			// module query and isEnabled 0 apply.
			if (filter != null && "ALL".equals(filter) && module != null) {
				query = "com.ads.businessglossary.dao.customtypedao.loadallbgmcutomtypesbymodule";
				isEnabled = 0;
			}

			// A running index lets each query bind only the placeholders it has. Traced cases:
			// filter null binds 1 to 5 (permission flag, user type id, user id, role type id, user
			// id). "ENABLED" with no module binds 1 (value 1), 2 and 3 (the two module ids), then
			// 4 to 8. "ALL" with module "X" binds 1 and 2 as "X", then 3 to 7.
			int count = 0;
			statement = SqlQueryLoader.prepareStatement(connection, query);
			if (isEnabled >= 0) {
				if (module == null) {
					statement.setInt(++count, isEnabled);
					statement.setString(++count, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
					statement.setString(++count, AMMObjectTypes.DATA_MARKETPLACE_ID);
				} else {
					// With "ENABLED" and a module, the enabled flag precedes the two module
					// bindings. With "ALL", isEnabled is 0 and the flag is not bound.
					if (isEnabled != 0) {
						statement.setInt(++count, isEnabled);
					}
					statement.setString(++count, module);
					statement.setString(++count, module);
				}
			}
			// Passed as the string "1" when the user holds the "com.ads.master" permission and "0"
			// otherwise. The value that follows pairs the ADS user type with the user id, and the
			// ADS security-role type with the same id.
			statement.setString(++count,
					AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			statement.setString(++count, AMMObjectTypes.ADS_USER_ID);
			statement.setString(++count, userDetails.getUserId());
			statement.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			statement.setString(++count, userDetails.getUserId());
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				customTypeForms.add(populateForm(resultSet, new CustomTypeForm()));
			}
			
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomNodes ", e);
		} finally {
			// The statement and result set are always released. The connection is released only
			// when this method opened it, so a caller-supplied connection stays open for the
			// caller's transaction.
			ADSConnectionPool.release(resultSet, statement);
			if (conn == null) {
				ADSConnectionPool.release(connection);
			}
		}
		return customTypeForms;
	}
	

	/**
	 * Lists custom types with no user-dependent parameters. It fetches the query text and prepares
	 * it directly on the connection. Any status other than "ENABLED", including null, runs the
	 * parameterless query. "ENABLED" binds a single placeholder to 1. Only SQLException is caught,
	 * so other exceptions from populateForm propagate.
	 */
	public final List<CustomTypeForm> loadAllCustomTypesWithoutAssignmentCheck(final Connection conn, final String status) {
		final List<CustomTypeForm> customTypeForms = new LinkedList<CustomTypeForm>();
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			int isEnabled = -1;
			if (conn == null) {
				connection = ADSConnectionPool.getConnection();
			} else {
				connection = conn;
			}
			String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customtypedao.loadallbgmcutomtypeswithoutassignmentcheck");
			if (status != null && "ENABLED".equals(status)) {
				query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customtypedao.loadallenabledbgmcutomtypeswithoutassignmentcheck");
				isEnabled = 1;
			}
			statement = connection.prepareStatement(query);
			if (isEnabled == 1) {
				statement.setInt(1, isEnabled);
			}
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				customTypeForms.add(populateForm(resultSet, new CustomTypeForm()));
			}
		} catch (final SQLException e) {
			logger.error("Exception occurred in getCustomNodesWithoutAssignmentCheck ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			if (conn == null) {
				ADSConnectionPool.release(connection);
			}
		}
		return customTypeForms;
	}

	/**
	 * Static variant that maps a subset of columns by hand rather than through populateForm. Audit
	 * history, the certification flag, dashboard, score config and foreground colour stay unset,
	 * so callers that need those fields must use the populateForm lookups. It returns null when no
	 * row matches or on error.
	 */
	public static CustomTypeForm getCustomNodeForObjectType(final int objectTypeId) {
		CustomTypeForm customTypeForm = null;
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement statement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.getCustomNodeForObjectType";
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, objectTypeId);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				customTypeForm = new CustomTypeForm();
				customTypeForm.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				customTypeForm.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				customTypeForm.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				customTypeForm.setId(resultSet.getInt("ID"));
				customTypeForm.setName(resultSet.getString("NAME"));
				customTypeForm.setDescription(resultSet.getString("DESCRIPTION"));
				customTypeForm.setImageIcon(resultSet.getBytes("THUMBNAIL_ICON") == null ? "" : new String(resultSet.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
				customTypeForm.setEntityTitle(resultSet.getString("ENTITY_TITLE"));
				customTypeForm.setDocsRequried(resultSet.getInt("DOCS_REQUIRED") == 1);
				customTypeForm.setModuleId(resultSet.getInt("MODULE_ID"));
				customTypeForm.setEnabled(resultSet.getInt("ENABLE") == 1);
				customTypeForm.setSystemBased(resultSet.getInt("SYSTEM_BASED") == 1);
				customTypeForm.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				customTypeForm.setEntityColor(resultSet.getString("ENTITY_COLOR"));
				// getBoolean treats 0 as false and 1 as true. The == 1 comparisons above instead
				// make every value other than 1 false.
				customTypeForm.setSdiEnabled(resultSet.getBoolean("SDI_ENABLED"));
				customTypeForm.setDefinitionEnabled(resultSet.getBoolean("DEFINITION_ENABLED"));
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomNodeForObjectType ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return customTypeForm;
	}

	/**
	 * Returns true when the name is already taken by a different object type, and false when the
	 * name is free or belongs to objectTypeId itself. Example: the name is found with
	 * OBJECT_TYPE_ID 40; a call with 40 gives false, so a type can keep its own name on edit,
	 * while a call with 0 gives true. If either query throws, the status keeps its initial true
	 * value.
	 */
	public static RequestStatus isCustomTypeExists(final String name, final int objectTypeId) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(true);
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement statement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.iscustomtypeexists";
		final String adsValueObjectQuery = "com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjectsbyname";
		try {
			connection = ADSConnectionPool.getConnection();
			// The key-value objects are checked first, because a new type claims its name there as
			// well as in the custom type table.
			statement = SqlQueryLoader.prepareStatement(connection, adsValueObjectQuery);
			statement.setString(1, name);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				requestStatus.setRequestSuccess(true);
				if (objectTypeId == resultSet.getInt("OBJECT_TYPE_ID")) {
					requestStatus.setRequestSuccess(false);
				}
			} else {
				// The first result set and statement are released before the variables are
				// reassigned. The finally block releases only the last pair.
				ADSConnectionPool.release(resultSet, statement);
				statement = SqlQueryLoader.prepareStatement(connection, query);
				statement.setString(1, name);
				resultSet = statement.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(true);
					if (objectTypeId == resultSet.getInt("OBJECT_TYPE_ID")) {
						requestStatus.setRequestSuccess(false);
					}
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in isCustomTypeExists ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return requestStatus;
	}

	/**
	 * The create path runs in one transaction. First it inserts the key-value rows and reads back
	 * their ids. Then it saves the ON_CREATE trigger and, if that succeeds, the PUBLISH action.
	 * Finally it inserts the type row, reads its generated key and renumbers display order. The
	 * finally block commits or rolls back according to requestStatus, and only after a commit does
	 * it reload the caches and fire the CREATE event.
	 */
	public final RequestStatus addNewCustomType(final CustomTypeForm customTypeForm , boolean isImport) {
		RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		HashMap<String, Integer> ids = null;
		String createdBy = userDetails.getUserId();
		final String query = "com.ads.businessglossary.dao.customtypedao.insertcustomtype";
		try {
			conn = ADSConnectionPool.getConnection();
			// Auto-commit is off so that the key-value rows, triggers and type row are committed
			// or rolled back as one unit.
			conn.setAutoCommit(false);
			// The helper rethrows its exceptions through SneakyThrows. The catch below then rolls
			// back, so a failed key-value insert leaves nothing behind.
			requestStatus = addADSKeyValueObjects(conn, true, customTypeForm);
			if (requestStatus.isRequestSuccess()) {
				// The map's keys are the name, name_CATALOG and name_CATALOGS, each mapped to its
				// OBJECT_TYPE_ID. A missing key yields null, and unboxing it at setInt throws,
				// which is caught and rolled back.
				ids = (HashMap<String, Integer>) requestStatus.getUserObject();
				customTypeForm.setObjectTypeId(ids.get(customTypeForm.getName()));
				TriggerService trigerService = new TriggerService();
				TriggerInfo trigger = new TriggerInfo();
				trigger.triggerCode = "ON_CREATE";
				trigger.title = ApplicationUtil.triggerTitle;
				trigger.name = customTypeForm.getName() + " On Create";
				trigger.statusTitle = ApplicationUtil.triggerStatusTitle;
				trigger.objectTypeId = customTypeForm.getObjectTypeId();
				trigger.scriptFile = "BGM_Triggers.js";
				trigger.functionName = "onCustomTypeCreate";
				trigger.stageType = WorkflowStage.SatgeType.TRIGGER;
				// The trigger is saved on the transaction connection, so it commits or rolls back
				// together with the type. The PUBLISH action is attempted only when ON_CREATE
				// succeeded.
				RequestStatus triggerStatus = trigerService.saveTrigger(conn, true, trigger);
				if (triggerStatus.isRequestSuccess()) {
					trigger = new TriggerInfo();
					trigger.triggerCode = "PUBLISH";
					trigger.title = "Publish";
					trigger.name = "Publish";
					trigger.statusTitle = "Published";
					trigger.objectTypeId = customTypeForm.getObjectTypeId();
					trigger.scriptFile = "BGM_Actions.js";
					trigger.functionName = "onCustomTypePublish";
					trigger.stageType = WorkflowStage.SatgeType.ACTION;
					triggerStatus = trigerService.saveTrigger(conn, true, trigger);
				}
				// Runs whether or not the trigger saves succeeded, and uses the transaction
				// connection.
				WorkflowNodesLoader.reloadNodes(conn, true);
				// Replaces the key-value status with the last trigger status. A failed trigger
				// therefore skips the type insert and leads to rollback in finally.
				requestStatus = triggerStatus;
			}
			if (requestStatus.isRequestSuccess()) {
				// Asks the driver to return the generated ID column. The eighteen bindings that
				// follow must match the placeholder order of the insert query.
				statement = SqlQueryLoader.prepareStatementWithKeys(conn, query, new String[] { "ID"});
				statement.setInt(1, customTypeForm.getObjectTypeId());
				// Both catalog ids come from the map built by addADSKeyValueObjects, which is why
				// that helper has to run first.
				statement.setInt(2, ids.get(customTypeForm.getName() + "_CATALOG"));
				statement.setInt(3, ids.get(customTypeForm.getName() + "_CATALOGS"));
				statement.setString(4, customTypeForm.getName());
				statement.setString(5, customTypeForm.getEntityTitle());
				statement.setString(6, customTypeForm.getDescription());
				// getImageIcon must be non-null here. It is encoded with the same charset that
				// populateForm decodes with.
				statement.setBytes(7, customTypeForm.getImageIcon().getBytes(ApplicationConstants.CHARACTER_SET_ENCODING));
				statement.setInt(8, (customTypeForm.isDocsRequried() ? 1 : 0));
				statement.setInt(9, (customTypeForm.isEnabled() ? 1 : 0));
				statement.setInt(10, (customTypeForm.isDefinitionEnabled() ? 1 : 0));
				statement.setInt(11, (customTypeForm.isSdiEnabled() ? 1 : 0));
				statement.setString(12, customTypeForm.getScoreConfig());
				statement.setString(13, customTypeForm.getCertificationConfig());
				statement.setInt(14, (customTypeForm.isDashboardEnabled() ? 1 : 0));
				statement.setFloat(15, customTypeForm.getDisplayOrder());
				// An empty colour is stored as NULL. A null colour also stays null, because
				// "".equals(null) is false and the getter's null is passed through.
				statement.setString(16, !"".equals(customTypeForm.getEntityColor()) ? customTypeForm.getEntityColor() : null);
				statement.setString(17, !"".equals(customTypeForm.getFgColor()) ? customTypeForm.getFgColor() : null);
				statement.setInt(18, customTypeForm.getModuleId());
				// Any positive count counts as success. The generated id then replaces the id map
				// as the user object and is written back to the form, which the CREATE event uses.
				final int count = statement.executeUpdate();
				if (count > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Business Asset Created Successfully");
					resultSet = statement.getGeneratedKeys();
                    if (resultSet.next()) {
                        final int id = resultSet.getInt(1);
                        requestStatus.setUserObject(id);
                        customTypeForm.setId(id);
                        // Display order is renumbered on the transaction connection, so the new
                        // ordering commits together with the row.
                        regenerateCustomTypeRowOrder(customTypeForm.getModuleId(), conn, true);
                    }
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed To create Business Asset");
				}
			}
			// For imports, only the user recorded on the event changes, taking the audit creator
			// when one is present. The inserted row is unaffected, because createdBy is not bound
			// into it.
			if (isImport) {
				AuditHistory auditHistory = customTypeForm.getAuditHistory();
				if (auditHistory != null)
					createdBy = auditHistory.getCreatedBy();
			}
		} catch (final Exception e) {
			requestStatus.setRequestSuccess(false);
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (final SQLException e1) {
				logger.error("Rolling back exception at addNewCustomType", e1);
			}
			logger.error("Exception occurred in addNewCustomType ", e);
		} finally {
			// The shared caches and the certification list are reloaded only after a successful
			// commit, so readers never see a type that was rolled back.
			if (requestStatus.isRequestSuccess()) {
				try {
					if (conn != null) {
						conn.commit();
					}
					MastersBag.reloadAMMObjectTypes();
					CustomTypeManager.reloadCustomTypes(true);
					if(customTypeForm.isCertificationEnabled()) {
						AssetMaturityCertificationService.getInstance().loadCertificationEnabledAssetTypes();
					}
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.CREATE;
					// The event node carries the generated custom type id, not the object type id.
					eventFilter.node = new BasicNode(Node.NodeType.BGM_CUSTOM_TYPES, customTypeForm.getId());
					eventFilter.synchronous = true;
					eventFilter.name = createdBy;
					eventFilter.recursive = true;
					eventsManager.handleRequest(eventFilter);
				} catch (final SQLException e) {
					logger.error("commiting exception at addNewCustomType", e);
				}
			} else {
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (final SQLException e) {
					logger.error("Rolling back finally at addNewCustomType", e);
				}
			}
			ADSConnectionPool.release(resultSet, statement, conn);
		}
		return requestStatus;
	}

	@SneakyThrows
	private static RequestStatus addADSKeyValueObjects(Connection connection, boolean isShared, final CustomTypeForm customTypeForm) {
		final RequestStatus requestStatus = new RequestStatus<HashMap<String, Integer>>(false);
		ResultSet resultSet = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.insertadskeyvalueobjects";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}
			// Only the business glossary module id maps to that module. Any other module id is
			// recorded as the data marketplace module.
			String module = customTypeForm.getModuleId() == Integer.parseInt(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID) ? APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString() : APIConstants.Module.DATA_MARKETPLACE.toString();
			pst = SqlQueryLoader.prepareStatement(connection, query);
			pst.setString(1, customTypeForm.getName() + "_CATALOGS");
			pst.setString(2, "");
			pst.setString(3, "");
			pst.setString(4, "");
			pst.setString(5, "");
			pst.setString(6, module);
			pst.setInt(7, 0);
			pst.setString(8, customTypeForm.getName());
			pst.addBatch();
			pst.setString(1, customTypeForm.getName() + "_CATALOG");
			pst.setString(2, "BG_CATEGORIES");
			pst.setString(3, "OBJECT_TYPE_ID");
			pst.setString(4, customTypeForm.getName() + "_CATALOGS");
			pst.setString(5, customTypeForm.getName() + "_CATALOGS_ID");
			pst.setString(6, module);
			pst.setInt(7, 1);
			pst.setString(8, "Catalog");
			pst.addBatch();
			pst.setString(1, customTypeForm.getName());
			pst.setString(2, "BG_CUSTOM_OBJECTS");
			pst.setString(3, "ID");
			pst.setString(4, customTypeForm.getName() + "_CATALOG");
			pst.setString(5, "CATEGORY_ID");
			pst.setString(6, module);
			pst.setInt(7, 2);
			pst.setString(8, customTypeForm.getEntityTitle());
			pst.addBatch();
			// Under JDBC, executeBatch returns one count per batched command or throws, so the
			// length check below holds whenever the batch returns.
			final int[] count = pst.executeBatch();

			if (count.length > 0) {
				// The ids are read back with selects that bind the same values as the inserts.
				// Each select that finds a row sets success, and nothing resets it, so one found
				// row is enough for a true status.
				final String query1 = "com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjects";
				pst1 = SqlQueryLoader.prepareStatement(connection, query1);
				pst1.setString(1, customTypeForm.getName());
				pst1.setString(2, "BG_CUSTOM_OBJECTS");
				pst1.setString(3, "ID");
				pst1.setString(4, customTypeForm.getName() + "_CATALOG");
				pst1.setString(5, "CATEGORY_ID");
				pst1.setString(6, module);
				pst1.setInt(7, 2);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				resultSet = pst1.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(true);
					map.put(customTypeForm.getName(), resultSet.getInt("OBJECT_TYPE_ID"));
				}
				// Released before pst1 and resultSet are reassigned, because the finally block
				// releases only the last pair.
				ADSConnectionPool.release(resultSet, pst1);
				
				pst1 = SqlQueryLoader.prepareStatement(connection, query1);
				pst1.setString(1, customTypeForm.getName() + "_CATALOG");
				pst1.setString(2, "BG_CATEGORIES");
				pst1.setString(3, "OBJECT_TYPE_ID");
				pst1.setString(4, customTypeForm.getName() + "_CATALOGS");
				pst1.setString(5, customTypeForm.getName() + "_CATALOGS_ID");
				pst1.setString(6, module);
				pst1.setInt(7, 1);
				resultSet = pst1.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(true);
					map.put(customTypeForm.getName() + "_CATALOG", resultSet.getInt("OBJECT_TYPE_ID"));
				}
				ADSConnectionPool.release(resultSet, pst1);
				// On Oracle an empty string binds as NULL, so an equality match on the four
				// empty-string parameters used elsewhere cannot succeed. The Oracle branch binds
				// only the name, module and 0.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					pst1 = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjectsbytypemodule");
					pst1.setString(1, customTypeForm.getName() + "_CATALOGS");
					pst1.setString(2, module);
					pst1.setInt(3, 0);
				} else {
					pst1 = SqlQueryLoader.prepareStatement(connection, query1);
					pst1.setString(1, customTypeForm.getName() + "_CATALOGS");
					pst1.setString(2, "");
					pst1.setString(3, "");
					pst1.setString(4, "");
					pst1.setString(5, "");
					pst1.setString(6, module);
					pst1.setInt(7, 0);
				}
				resultSet = pst1.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(true);
					map.put(customTypeForm.getName() + "_CATALOGS", resultSet.getInt("OBJECT_TYPE_ID"));
				}
				requestStatus.setUserObject(map);
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in addADSKeyValueObject ", e);
			// Rethrown after logging, so the caller's catch block rolls back. The finally block
			// still releases the statements, and releases the connection only when it was opened
			// here.
			throw e;
		} finally {
			ADSConnectionPool.release(pst);
			ADSConnectionPool.release(resultSet, pst1);
			if (!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	@SneakyThrows
	private static RequestStatus updateADSKeyValueObjects(Connection connection, boolean isShared, final CustomTypeForm customTypeForm) {
		final RequestStatus requestStatus = new RequestStatus<HashMap<String, Integer>>(false);
		PreparedStatement pst = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.updateadskeyvalueobjects";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}

			pst = SqlQueryLoader.prepareStatement(connection, query);
			pst.setString(1, customTypeForm.getName() + "_CATALOGS");
			pst.setString(2, "");
			pst.setString(3, "");
			pst.setString(4, "");
			pst.setString(5, "");
			pst.setString(6, customTypeForm.getName());
			pst.setInt(7, customTypeForm.getCatalogsTypeId());
			pst.addBatch();
			pst.setString(1, customTypeForm.getName() + "_CATALOG");
			pst.setString(2, "BG_CATEGORIES");
			pst.setString(3, "OBJECT_TYPE_ID");
			pst.setString(4, customTypeForm.getName() + "_CATALOGS");
			pst.setString(5, customTypeForm.getName() + "_CATALOGS_ID");
			pst.setString(6, "Catalog");
			pst.setInt(7, customTypeForm.getCatalogTypeId());
			pst.addBatch();
			pst.setString(1, customTypeForm.getName());
			pst.setString(2, "BG_CUSTOM_OBJECTS");
			pst.setString(3, "ID");
			pst.setString(4, customTypeForm.getName() + "_CATALOG");
			pst.setString(5, "CATEGORY_ID");
			pst.setString(6, customTypeForm.getEntityTitle());
			pst.setInt(7, customTypeForm.getObjectTypeId());
			pst.addBatch();
			final int[] count = pst.executeBatch();

			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in updateADSKeyValueObject ", e);
			throw e;
		} finally {
			ADSConnectionPool.release(pst);
			if (!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}

	/**
	 * Reads the stored type first, then updates its row inside a transaction. When the title or
	 * name changes, the key-value rows are renamed. When the name changes, the configuration keys
	 * are also renamed and the ON_CREATE trigger is redeployed. The outcome of this chain decides
	 * commit or rollback. Cache reloads, reindexing and the UPDATE event run only after success.
	 */
	public final RequestStatus updateCustomType(final CustomTypeForm customTypeForm) {
		RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement statement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.updatecustomtype";
		boolean isSameName = true;
		try {
			// The existing row is read on a separate connection before the transaction opens. A
			// null result throws, the catch marks failure, and with no connection opened there is
			// nothing to roll back.
			CustomTypeForm oldCustomTypeForm = getCustomType(customTypeForm.getId());
			if(oldCustomTypeForm == null)
				throw new RuntimeException("Invalid existingForm");
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			statement = SqlQueryLoader.prepareStatement(conn, query);
			statement.setString(1, customTypeForm.getName());
			statement.setString(2, customTypeForm.getEntityTitle());
			statement.setString(3, customTypeForm.getDescription());
			statement.setBytes(4, customTypeForm.getImageIcon().getBytes(ApplicationConstants.CHARACTER_SET_ENCODING));
			statement.setInt(5, (customTypeForm.isDocsRequried() ? 1 : 0));
			statement.setInt(6, (customTypeForm.isEnabled() ? 1 : 0));
			statement.setInt(7, (customTypeForm.isDefinitionEnabled() ? 1 : 0));
			statement.setInt(8, (customTypeForm.isSdiEnabled() ? 1 : 0));
			statement.setString(9, customTypeForm.getScoreConfig());
			statement.setString(10, customTypeForm.getCertificationConfig());
			statement.setInt(11, (customTypeForm.isDashboardEnabled() ? 1 : 0));
			statement.setFloat(12, customTypeForm.getDisplayOrder());
			// Colours are bound as given. Unlike addNewCustomType, an empty string here is not
			// converted to NULL.
			statement.setString(13, customTypeForm.getEntityColor());
			statement.setString(14, customTypeForm.getFgColor());
			statement.setInt(15, customTypeForm.getId());
			final int count = statement.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				String oldName = oldCustomTypeForm.getName() ;
				isSameName = oldName.equals(customTypeForm.getName());
				if(!oldCustomTypeForm.getEntityTitle().equals(customTypeForm.getEntityTitle()) || !isSameName) {
					// The new name and title are copied onto the stored form, so the helpers below
					// pair the new names with the database's own ids rather than whatever ids the
					// incoming form carries.
					oldCustomTypeForm.setEntityTitle(customTypeForm.getEntityTitle());
					oldCustomTypeForm.setName(customTypeForm.getName());
					// Each later step reassigns requestStatus. Any false along the chain makes the
					// finally block roll back the row update as well.
					requestStatus = updateADSKeyValueObjects(conn, true, oldCustomTypeForm);
					if(requestStatus.isRequestSuccess() && !isSameName) {
						// Needs the previous name to find the configuration keys built from it.
						requestStatus = updateConfigurationKeyNames(oldCustomTypeForm,oldName, conn, true);
						if(requestStatus.isRequestSuccess()) {
							TriggerService trigerService = new TriggerService();
							TriggerInfo trigger = new TriggerInfo();
							trigger.triggerCode = "ON_CREATE";
						    trigger.title = ApplicationUtil.triggerTitle;
						    trigger.name = oldCustomTypeForm.getName() + " On Create";
						    trigger.statusTitle = ApplicationUtil.triggerStatusTitle;
						    trigger.objectTypeId = oldCustomTypeForm.getObjectTypeId();
						    trigger.scriptFile = "BGM_Triggers.js";
						    trigger.functionName = "onCustomTypeCreate";
						    trigger.stageType = WorkflowStage.SatgeType.TRIGGER;
						    new TriggerDeployer(trigerService.triggerDao);
						    // Redeploys the ON_CREATE trigger under the new name on the
						    // transaction connection.
						    requestStatus = TriggerDeployer.deployTrigger(conn, true , trigger);
						}
					}
				}
				// Uses the stored module id, because this update does not change the module.
				regenerateCustomTypeRowOrder(oldCustomTypeForm.getModuleId(), conn, true);
				
				// A disabled type is removed from the search index by its object type id. This
				// runs before the commit, and its result does not affect the status.
				if(!customTypeForm.isEnabled()) {
					int customTypeId = customTypeForm.getObjectTypeId();
					List<String> nodesIdsToDelete = Arrays.asList(Integer.toString(customTypeId));
					new SearchIndexWriter(userDetails).doDeleteAndSync(nodesIdsToDelete, false, null);
				}
				
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (final Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception occurred in updateCustomType ", e);
		} finally {
			try {
				// The final requestStatus, after any reassignment in the rename chain, decides
				// between commit and rollback.
				if (requestStatus.isRequestSuccess()) {
					if (conn != null) {
						conn.commit();
					}
				} else {
					if (conn != null) {
						conn.rollback();
					}
				}
			} catch (final SQLException e) {
				logger.error("Exception Occured: ",e);
			}
			ADSConnectionPool.release(resultSet, statement, conn);
			if (requestStatus.isRequestSuccess()) {
				// The registry entry is dropped on every successful update. populateForm derives
				// the certification flag from this map, so it reads false until the entry is added
				// again.
				MaturityConfigRegistry.certificationConfigs.remove(customTypeForm.getObjectTypeId());
				if(customTypeForm.isCertificationEnabled()) {
					AssetMaturityCertificationService.getInstance().loadCertificationEnabledAssetTypes();
				}
				// Only a rename reloads the object-type and custom-type caches and reindexes the
				// type. A reindex failure is logged and does not change the returned status.
				if (!isSameName) {
					MastersBag.reloadAMMObjectTypes();
					CustomTypeManager.reloadCustomTypes(true);
					try {
						int customTypeId = customTypeForm.getObjectTypeId();
						List<String> nodesIdsToUpdate = Arrays.asList(Integer.toString(customTypeId));
						new SearchIndexWriter(userDetails).doDeleteAndSync(nodesIdsToUpdate, true, null);
					} catch(Exception e) {
						logger.error("Exception Occured: ", e);
					}
				}
				final JSONObject eventData = new JSONObject();
				// Listeners receive {"NAME_CHANGED": true} or false in the filter, so they can
				// tell a rename from other edits.
				eventData.put("NAME_CHANGED", !isSameName);
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				eventFilter.node = new BasicNode(Node.NodeType.BGM_CUSTOM_TYPES, customTypeForm.getId());
				eventFilter.synchronous = true;
				eventFilter.name = userDetails.getUserId();
				eventFilter.filter = eventData.toString();
				eventFilter.recursive = true;
				eventsManager.handleRequest(eventFilter);
			}
		}
		return requestStatus;
	}

	/**
	 * Runs one renumbering update for the given module. With a shared connection it becomes part
	 * of the caller's transaction. SQL errors are logged and swallowed, so the caller's status is
	 * unaffected.
	 */
	private static void regenerateCustomTypeRowOrder(int moduleId, Connection conn, boolean isShared){
		final String query = "com.ads.businessglossary.dao.customtypedao.regeneratecustomtyperoworder";
		PreparedStatement statement = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isShared = false;
			}
			statement = SqlQueryLoader.prepareStatement(conn, query);
			statement.setInt(1, moduleId);
			statement.executeUpdate();
		}catch(SQLException e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during regenerate order in method: regenerateCustomTypeRowOrder " + e));
		} finally {
			ADSConnectionPool.release(statement);
			if (!isShared) {
				ADSConnectionPool.release(conn);
			}
		}
	}
	
	@SneakyThrows
	private RequestStatus updateConfigurationKeyNames(final CustomTypeForm customTypeForm , final String oldName, Connection connection, boolean isShared) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		final String query = "com.ads.sm.updatetablekeyvalueconfigname";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}
			
			pst = SqlQueryLoader.prepareStatement(connection, query);
			pst.setString(1, customTypeForm.getName() + "_CATALOGS#" + customTypeForm.getName() + "_CATALOG");
			pst.setString(2, "");
			pst.setString(3, this.userDetails.getUserId());
			// The timestamp is read once so that both renamed keys carry the same time.
			Timestamp currentTime = CommonDao.getDateTime();
			pst.setTimestamp(4, currentTime);
			pst.setInt(5, customTypeForm.getCatalogsTypeId());
			pst.setInt(6, -1);
			pst.setString(7, oldName + "_CATALOGS#" + oldName + "_CATALOG");
			pst.addBatch();
			
			pst.setString(1, customTypeForm.getName() + "_CATALOGS#" + customTypeForm.getName());
			pst.setString(2, "");
			pst.setString(3, this.userDetails.getUserId());
			pst.setTimestamp(4, currentTime);
			pst.setInt(5, customTypeForm.getCatalogsTypeId());
			pst.setInt(6, -1);
			pst.setString(7, oldName + "_CATALOGS#" + oldName);
			pst.addBatch();

			pst.executeBatch();
			requestStatus.setRequestSuccess(true);
		} catch (final Exception e) {
			logger.error("Exception occurred in updateConfigurationKeyNames ", e);
			// Rethrown through SneakyThrows, so updateCustomType's catch block marks failure and
			// rolls back.
			throw e;
		} finally {
			ADSConnectionPool.release(resultSet,pst);
			if(!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}

	/**
	 * Lists the type's custom objects before the transaction opens, then clears each kind of
	 * dependent data on one transaction connection. Every step's status is combined, and the
	 * commit happens only when all of them, plus the non-transactional search index and permission
	 * steps, succeed. Otherwise the transaction is rolled back. Caches and the DELETE event follow
	 * only a commit.
	 */
	public final RequestStatus deleteCustomType(final int id) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		CustomTypeForm customTypeForm;
		ResultSet resultSet = null;
		Connection conn = null;
		Statement statement = null;
		RequestStatus workflowDeleteStatus = null, relationshipAssigmentStatus = null, tagAssigmentStatus = null;
		boolean relationshipTypesDeleteStatus = true;
		RequestStatus customObjectDeleteStatus = null;
		try {
			CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
			// A missing type throws, so nothing is deleted and the status stays false.
			customTypeForm = getCustomType(id);
			if(customTypeForm == null)
				throw new RuntimeException("Invalid customTypeForm");
			
			JSONObject filters = new JSONObject();
			try {
				filters.put("SelectedLetter", "All");
				filters.put("catalogTypeId", customTypeForm.getCatalogTypeId());
				filters.put("objectTypeId", customTypeForm.getObjectTypeId());			
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
			
			JSONObject extras = new JSONObject();
			extras.put("compactview", true);
			extras.put("loadWorkflowStatus", false); 
			// Runs before the transaction connection is taken, so the object list reflects
			// committed data. The list is handed to deleteAllCustomObjects below.
			List customObjects = customObjectManager.listCustomObjects(null, 0, 0l, filters,
					extras);
			
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			// These steps share the connection with isShared true. None of them commits or closes
			// it, so the final commit or rollback covers all of them.
			workflowDeleteStatus = deleteWorkflowTriggerActions(conn, true, customTypeForm);
			relationshipAssigmentStatus = deleteDocumentsByObjectTypeId(conn, true, customTypeForm.getObjectTypeId());
			TagDao tagDao = new TagDao(userDetails);
			tagAssigmentStatus = tagDao.deleteTagsByObjectTypeId(customTypeForm.getObjectTypeId(), conn, true);
			// Returns false at the first relationship that fails to delete, and that false blocks
			// the commit.
			relationshipTypesDeleteStatus = deleteRelationshipsForObjectType(customTypeForm.getObjectTypeId(), conn);
			BusinessGlossaryCatalogService bgmcatalogService = new BusinessGlossaryCatalogService(userDetails);
			customObjectDeleteStatus = bgmcatalogService.deleteAllCustomObjects(customTypeForm.getObjectTypeId(), customTypeForm.getCatalogTypeId(), conn, true, customObjects);
			int catalogsId = customTypeForm.getCatalogsTypeId();
			List<Integer> catalogsIds = new ArrayList<Integer>();
			catalogsIds.add(-1);
			WorkflowDao workflowDao = new WorkflowDao(userDetails);
			RequestStatus workflowAssignmentStatus = workflowDao.deleteWorkflowAssignmentByObjectIds(catalogsIds, catalogsId, conn, true);
			int customTypeId = customTypeForm.getObjectTypeId();
			List<String> nodesIdsToDelete = Arrays.asList(Integer.toString(customTypeId));
			ProposedAssetDao proposedAssetDao = new ProposedAssetDao(userDetails);
			RequestStatus proposedAssetStatus = ProposedAssetDao.deleteProposedAssetsByObjectTypeId(customTypeForm.getObjectTypeId(),conn, true);
			// Runs after the objects and assignments are removed. It reports failure if the
			// name-level key-value row still exists after the delete.
			RequestStatus adsValueObjectStatus = deleteADSKeyValueObjects(conn, true, customTypeForm);
			regenerateCustomTypeRowOrder(customTypeForm.getModuleId(), conn, true);
			// Any single false status, whether from triggers, relationships, objects, assignments,
			// key-value rows, documents, proposed assets or tags, prevents the commit.
			boolean stepsSucceeded = workflowDeleteStatus.isRequestSuccess() && relationshipTypesDeleteStatus && customObjectDeleteStatus.isRequestSuccess()
					&& workflowAssignmentStatus.isRequestSuccess() && adsValueObjectStatus.isRequestSuccess() && relationshipAssigmentStatus.isRequestSuccess()
					&& proposedAssetStatus.isRequestSuccess() && tagAssigmentStatus.isRequestSuccess();
			// The search index removal and the permission delete do not use the transaction
			// connection, so they run only after every transactional step has succeeded.
			RequestStatus searchIndexStatus = stepsSucceeded ? new SearchIndexWriter(userDetails).doDeleteAndSync(nodesIdsToDelete, false, null) : null;
			RequestStatus permissionStatus = new RequestStatus<CustomTypeForm>(false);
			// Permissions are deleted only when the search index removal succeeded.
			if (searchIndexStatus != null && searchIndexStatus.isRequestSuccess()) {
				permissionStatus = deletePermissionsByObjectTypeId(customTypeForm.getObjectTypeId());
			}
			if (stepsSucceeded && searchIndexStatus != null && searchIndexStatus.isRequestSuccess() && permissionStatus.isRequestSuccess()) {
				// The commit happens only here. The caches, the certification registry entry and
				// the DELETE event are updated only after it.
				conn.commit();
				requestStatus.setRequestSuccess(true);
				MastersBag.reloadAMMObjectTypes();
				CustomTypeManager.reloadCustomTypes(true);
				MaturityConfigRegistry.certificationConfigs.remove(customTypeForm.getObjectTypeId());
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.DELETE;
				// The event node uses the custom type id that was passed in.
				eventFilter.node = new BasicNode(Node.NodeType.BGM_CUSTOM_TYPES, id);
				eventFilter.name = userDetails.getUserId();
				eventFilter.recursive = true;
				eventsManager.handleRequest(eventFilter);
			} else {
				requestStatus.setRequestSuccess(false);
				try {
					conn.rollback();
				} catch (Exception e) {
					logger.error("Exception occurred in updateCustomType , Database Rollback Failed ", e);
				}
				
			}
		} catch (Exception e) {
			// Any exception, including the invalid-id case above, is logged and rolled back, and
			// the status stays false.
			logger.error("Exception occurred in updateCustomType ", e);
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (Exception e1) {
				logger.error("Exception occurred in updateCustomType , Database Rollback Failed ", e1);
			}
		} finally {
			ADSConnectionPool.release(resultSet, statement, conn);
		}
		return requestStatus;
	}
	
	/**
	 * Runs on its own connection and commits independently of the caller. The "_" is escaped, so
	 * for id 12 the pattern matches the ids ending in "_12", such as "X_12", and not "X112".
	 */
	private static RequestStatus deletePermissionsByObjectTypeId(int objectTypeId) {
		RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		final String query = "com.ads.businessglossary.dao.customtypedao.deleteAllPermissionsByObjectTypeId";
		PreparedStatement pst = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setString(1, "%\\_" + objectTypeId);
			pst.executeUpdate();
			// Success does not depend on how many rows were deleted, so a type with no permissions
			// still passes.
			requestStatus.setRequestSuccess(true);
		} catch (final Exception e) {
			logger.error("Exception occurred in deleteAllPermissionsByObjectTypeId ", e);
		}  finally {
			ADSConnectionPool.release(pst);
			ADSConnectionPool.release(conn);
		}
		return requestStatus;
	}

	/**
	 * Removes every relationship that has this object type at either end, using the caller's
	 * connection. It stops and returns false at the first removal that fails or returns null.
	 * Removals already done stay pending for the caller to roll back.
	 */
	private boolean deleteRelationshipsForObjectType(int objectTypeId, Connection conn) {
		List<RelationshipMasterForm> relationshipsList = new RelationshipMasterDao().getRelationshipMasters("U", true);
		for (RelationshipMasterForm relationshipMasterForm : relationshipsList) {
			if(relationshipMasterForm.getFromObjectTypeId() == objectTypeId || relationshipMasterForm.getToObjectTypeId() == objectTypeId) {
				RequestStatus relationshipRemoveStatus = new RelationshipMasterFacade(userDetails).removeRelationshipMasterWithConnection(relationshipMasterForm.getId(), conn);
				if(relationshipRemoveStatus == null || !relationshipRemoveStatus.isRequestSuccess())
					return false;
				System.out.println("Deleted");
			}
		}
		return true;
	}
	
	/**
	 * Deletes the trigger and action rows for the type's object type id. The workflow nodes are
	 * reloaded in finally, even when the delete failed, before any connection this method opened
	 * is released.
	 */
	private static RequestStatus deleteWorkflowTriggerActions(Connection connection, boolean isShared, final CustomTypeForm customTypeForm) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		PreparedStatement preparedStatement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.deleteworkflowtriggeractions";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
			preparedStatement.setInt(1, customTypeForm.getObjectTypeId());
			preparedStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (final Exception e) {
			logger.error("Exception occurred in deleteWorkFlowTriggerActions ", e);
		} finally {
			WorkflowNodesLoader.reloadNodes(connection,isShared);
			ADSConnectionPool.release(preparedStatement);
			if (!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes the documents attached to the object type. Success means the statement ran without
	 * error, whatever number of rows it affected.
	 */
	private static RequestStatus deleteDocumentsByObjectTypeId(Connection connection, boolean isShared, int objectTypeId) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		PreparedStatement preparedStatement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.deletedocumentsbyobjecttypeid";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
			preparedStatement.setInt(1, objectTypeId);
			preparedStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (final Exception e) {
			logger.error("Exception occurred in deleteDocumentsByObjectTypeId ", e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
			if (!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	/**
	 * Deletes the three key-value rows by their stored ids in one batch: catalogs, catalog, then
	 * object type. It then checks that the name-level row is gone using the same lookup as
	 * addADSKeyValueObjects. A leftover row gives false; otherwise the object-type cache is
	 * reloaded on this connection and its result decides success. Exceptions are logged and give
	 * false.
	 */
	private static RequestStatus deleteADSKeyValueObjects(Connection connection, boolean isShared, final CustomTypeForm customTypeForm) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		PreparedStatement pst1 = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.deletecatalogestype";
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isShared = false;
			}
			pst = SqlQueryLoader.prepareStatement(connection, query);
			pst.setInt(1, customTypeForm.getCatalogsTypeId());
			pst.addBatch();
			pst.setInt(1, customTypeForm.getCatalogTypeId());
			pst.addBatch();
			pst.setInt(1, customTypeForm.getObjectTypeId());
			pst.addBatch();
			final int[] count = pst.executeBatch();

			if (count.length > 0) {
				String module = customTypeForm.getModuleId() == Integer.parseInt(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID) ? APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.toString() : APIConstants.Module.DATA_MARKETPLACE.toString();
				final String query1 = "com.ads.businessglossary.dao.customtypedao.getadskeyvalueobjects";
				pst1 = SqlQueryLoader.prepareStatement(connection, query1);
				pst1.setString(1, customTypeForm.getName());
				pst1.setString(2, "BG_CUSTOM_OBJECTS");
				pst1.setString(3, "ID");
				pst1.setString(4, customTypeForm.getName() + "_CATALOG");
				pst1.setString(5, "CATEGORY_ID");
				pst1.setString(6, module);
				pst1.setInt(7, 2);
				resultSet = pst1.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(false);
				} else {
					// The reload runs on the delete connection, so it reads the transaction's
					// uncommitted state.
					RequestStatus myRequestStatus = MastersBag.reloadAMMObjectTypes(connection, true);
					if (myRequestStatus != null && myRequestStatus.isRequestSuccess()) {
						requestStatus.setRequestSuccess(true);
					} else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in deleteADSKeyValueObject ", e);
		} finally {
			ADSConnectionPool.release(pst);
			ADSConnectionPool.release(resultSet, pst1);
			if (!isShared)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	/**
	 * Joins the names into one comma-separated string for a single placeholder. ["Term", "Policy"]
	 * prints as "[Term, Policy]", becomes "[Term,Policy]", then "Term,Policy". Each row becomes an
	 * AssetType whose module is set only for the two known module ids.
	 */
	public static List<AssetType> getCustomTypesByName(final List<String> customTypeNames) {
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		final String query = "com.ads.businessglossary.dao.customtypedao.iscustomtypeexists";
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, query);
			String oldinput = customTypeNames.toString().trim().replace(", " , ",").replaceAll("\\[|\\]", "");
			pst.setString(1, oldinput);
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				AssetType assetType = new AssetType();
				assetType.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				assetType.setId(resultSet.getInt("ID"));
				assetType.setName(resultSet.getString("NAME"));
				assetType.setDescription(resultSet.getString("DESCRIPTION"));
				assetType.setTitle(resultSet.getString("ENTITY_TITLE"));
				assetType.setDocumentsRequired(resultSet.getInt("DOCS_REQUIRED") == 1);
				assetType.setEnabled(resultSet.getInt("ENABLE") == 1);
				assetType.setDefinitionEnabled(resultSet.getInt("DEFINITION_ENABLED") == 1);
				assetType.setSystemBased(resultSet.getInt("SYSTEM_BASED") == 1);
				assetType.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				assetType.setColor(resultSet.getString("ENTITY_COLOR"));
				assetType.setSdiEnabled(resultSet.getInt("SDI_ENABLED") == 1);
				// A NULL MODULE_ID makes equals throw. The catch logs it, and the rows mapped so
				// far are returned.
				if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
					assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				}else if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
					assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
				}
				assetTypes.add(assetType);
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomTypeByName ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return assetTypes;
	}
	
	/**
	 * Loads asset types for a list of object type ids, with optional paging. The ids are flattened
	 * to "3,7,12" from [3, 7, 12]. Paging applies only when pageStart >= 0 and pageSize > 0; for
	 * example 0 and 20 bind 0 and 20 as parameters 2 and 3. Any other pair runs the unpaged query
	 * with one parameter.
	 */
	public static List<AssetType> getPagedAssetTypes(final List<Integer> assetTypeId, final int pageStart, final int pageSize) {
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		try {
			conn = ADSConnectionPool.getConnection();
			if(pageStart >= 0 && pageSize > 0 ) {
				pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.pagedgetassettypes");			
			}else {
				pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getassettypes");
			}
			pst.setString(1, assetTypeId.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			if(pageStart >= 0 && pageSize > 0 ) {
				pst.setInt(2, pageStart);
				pst.setInt(3, pageSize);
			}
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				AssetType assetType = new AssetType();
				assetType.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				assetType.setId(resultSet.getInt("ID"));
				assetType.setName(resultSet.getString("NAME"));
				assetType.setDescription(resultSet.getString("DESCRIPTION"));
				assetType.setTitle(resultSet.getString("ENTITY_TITLE"));
				assetType.setDocumentsRequired(resultSet.getInt("DOCS_REQUIRED") == 1);
				assetType.setEnabled(resultSet.getInt("ENABLE") == 1);
				assetType.setDefinitionEnabled(resultSet.getInt("DEFINITION_ENABLED") == 1);
				assetType.setSystemBased(resultSet.getInt("SYSTEM_BASED") == 1);
				assetType.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				assetType.setColor(resultSet.getString("ENTITY_COLOR"));
				assetType.setSdiEnabled(resultSet.getInt("SDI_ENABLED") == 1);
				if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
					assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				}else if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
					assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
				}
				// Each mapped row triggers its own audit-history lookup.
				assetType.setAuditHistory(AuditHistoryDao.getAuditHistory(assetType.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID)));
				assetTypes.add(assetType);
				
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getCustomTypeByName ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return assetTypes;
	}
	
	/**
	 * Reads the first column of every returned row and keeps the last one. It returns 0 when no
	 * row matches or on error.
	 */
	public static int getCatalogTypeIdByName(String catalogName) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int catalogTypeId = 0;
		final String query = "com.ads.businessglossary.dao.customtypedao.getCatalogTypeIdByName";
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, query);
			pstmt.setString(1, catalogName);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				catalogTypeId = resultSet.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getCatalogTypeId ", e);
		}  finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return catalogTypeId;
		
	}
	

	/**
	 * Updates only the description, SDI flag, display order and colour of a type. Renumbering
	 * always uses the business glossary module, whatever the form's module. After a commit only
	 * the object-type cache is reloaded, and no event is raised.
	 */
	public final RequestStatus updateDefaultCustomType(final CustomTypeForm customTypeForm) {
		final RequestStatus requestStatus = new RequestStatus<CustomTypeForm>(false);
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement statement = null;
		final String query = "com.ads.businessglossary.dao.customtypedao.updateDefaultcustomtype";
		try {
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			statement = SqlQueryLoader.prepareStatement(conn, query);
			statement.setString(1, customTypeForm.getDescription());
			statement.setInt(2, (customTypeForm.isSdiEnabled() ? 1 : 0));
			statement.setFloat(3, customTypeForm.getDisplayOrder());
			statement.setString(4, customTypeForm.getEntityColor());
			statement.setInt(5, customTypeForm.getId());
			final int count = statement.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				regenerateCustomTypeRowOrder(Integer.parseInt(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID), conn, true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (final Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception occurred in updateCustomType ", e);
		} finally {
			try {
				if (requestStatus.isRequestSuccess()) {
					if (conn != null) {
						conn.commit();
					}
					MastersBag.reloadAMMObjectTypes();
				} else {
					if (conn != null) {
						conn.rollback();
					}
				}
			} catch (final SQLException e) {
				logger.error("Exception Occured: ",e);
			}
			ADSConnectionPool.release(resultSet, statement, conn);
		}
		return requestStatus;
	}

	/**
	 * Joins the catalog type ids with commas, so [5, 9] becomes "5,9", bound to one placeholder.
	 * Flags are read with getBoolean. Errors are logged by message only, and the rows mapped so
	 * far are returned.
	 */
	public static List<AssetType> getAssetTypesByCatalogTypeIds(List<Integer> catalogTypeIds) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		final String query = "com.ads.businessglossary.dao.customtypedao.getassettypebycatalogtypeids";
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, query);
			pstmt.setString(1, StringUtils.join(catalogTypeIds.iterator(), ","));
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				AssetType assetType = new AssetType();
				assetType.setId(resultSet.getInt("ID"));
				assetType.setName(resultSet.getString("NAME"));
				assetType.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				assetType.setTitle(resultSet.getString("ENTITY_TITLE"));
				assetType.setDescription(resultSet.getString("DESCRIPTION"));
				assetType.setColor(resultSet.getString("ENTITY_COLOR"));
				assetType.setDocumentsRequired(resultSet.getBoolean("DOCS_REQUIRED"));
				assetType.setEnabled(resultSet.getBoolean("ENABLE"));
				assetType.setDefinitionEnabled(resultSet.getBoolean("DEFINITION_ENABLED"));
				assetType.setSdiEnabled(resultSet.getBoolean("SDI_ENABLED"));
				assetType.setSystemBased(resultSet.getBoolean("SYSTEM_BASED"));
				assetType.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				
				if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
					assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				}else if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
					assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
				}
				assetTypes.add(assetType);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAssetTypeByCatalogTypeId : {} ", e.getMessage());
		}  finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return assetTypes;
	}
	
	/**
	 * Same paging rule as getPagedAssetTypes, but without an id list, so the paged query takes the
	 * start and size as parameters 1 and 2. Only SQLException is caught; other exceptions reach
	 * the caller.
	 */
	public static List<AssetType> getAllBGMAssetTypes(final int pageStart , final int pageSize) {
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		try {
			conn = ADSConnectionPool.getConnection();
			if(pageStart >= 0 && pageSize > 0 ) {
				pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.pagedgetAllCustomTypes");			
			}else {
				pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getAllCustomTypes");
			}
			if(pageStart >= 0 && pageSize > 0 ) {
				pst.setInt(1, pageStart);
				pst.setInt(2, pageSize);
			}
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				AssetType assetType = new AssetType();
				assetType.setId(resultSet.getInt("ID"));
				assetType.setName(resultSet.getString("NAME"));
				assetType.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				assetType.setTitle(resultSet.getString("ENTITY_TITLE"));
				assetType.setDescription(resultSet.getString("DESCRIPTION"));
				assetType.setColor(resultSet.getString("ENTITY_COLOR"));
				assetType.setDocumentsRequired(resultSet.getBoolean("DOCS_REQUIRED"));
				assetType.setEnabled(resultSet.getBoolean("ENABLE"));
				assetType.setDefinitionEnabled(resultSet.getBoolean("DEFINITION_ENABLED"));
				assetType.setSdiEnabled(resultSet.getBoolean("SDI_ENABLED"));
				assetType.setSystemBased(resultSet.getBoolean("SYSTEM_BASED"));
				assetType.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
					assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				}else if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
					assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
				}
				// Each mapped row triggers its own audit-history lookup.
				assetType.setAuditHistory(AuditHistoryDao.getAuditHistory(assetType.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID)));
				assetTypes.add(assetType);
				
			}
		} catch (final SQLException e) {
			logger.error("Exception occured in Method : getAllBGMAssetTypes : {}" , e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return assetTypes;
	}

	/**
	 * Unpaged listing from a separate query, without audit history. Only SQLException is caught.
	 */
	public static List<AssetType> getAllBGMCustomAssetTypes() {
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement pst = null;
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		try {
			conn = ADSConnectionPool.getConnection();
			
			pst = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getAllBGMCustomAssetTypes");
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				AssetType assetType = new AssetType();
				assetType.setId(resultSet.getInt("ID"));
				assetType.setName(resultSet.getString("NAME"));
				assetType.setObjectTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				assetType.setCatalogTypeId(resultSet.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(resultSet.getInt("CATALOGS_TYPE_ID"));
				assetType.setTitle(resultSet.getString("ENTITY_TITLE"));
				assetType.setDescription(resultSet.getString("DESCRIPTION"));
				assetType.setColor(resultSet.getString("ENTITY_COLOR"));
				assetType.setDocumentsRequired(resultSet.getBoolean("DOCS_REQUIRED"));
				assetType.setEnabled(resultSet.getBoolean("ENABLE"));
				assetType.setDefinitionEnabled(resultSet.getBoolean("DEFINITION_ENABLED"));
				assetType.setSdiEnabled(resultSet.getBoolean("SDI_ENABLED"));
				assetType.setSystemBased(resultSet.getBoolean("SYSTEM_BASED"));
				assetType.setDisplayOrder(resultSet.getFloat("DISPLAY_ORDER"));
				if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
					assetType.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				}else if(resultSet.getString("MODULE_ID").equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
					assetType.setModule(APIConstants.Module.DATA_MARKETPLACE);
				}
				assetTypes.add(assetType);
			}
		} catch (final SQLException e) {
			logger.error("Exception occured in Method : getAllBGMAssetTypes : {}" , e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pst, conn);
		}
		return assetTypes;
	}

	/**
	 * Maps every row returned for the name and keeps the last one. It returns null when none match
	 * or on error.
	 */
	public final CustomTypeForm getAssetByName(final String name) {
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		CustomTypeForm customTypeForm = null;
		try {
			conn = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getassetbyname");
			statement.setString(1, name);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				customTypeForm = populateForm(resultSet, new CustomTypeForm());
			}
		} catch (final Exception e) {
			logger.error("Exception occurred in getAssetByName ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, conn);
		}
		return customTypeForm;
	}
	

}
