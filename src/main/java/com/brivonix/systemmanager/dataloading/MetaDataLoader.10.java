package com.brivonix.systemmanager.dataloading;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.util.HashMap;
import java.util.Iterator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class MetaDataLoader.
 */
public class MetaDataLoader {
	/** The logger. */
	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	/**
	 * Do environment version.
	 *
	 * @param dbEnvironment           the db environment
	 * @return the request status
	 */
	public static RequestStatus doEnvironmentVersion(DBEnvironment dbEnvironment) {
		RequestStatus requestStatus = new RequestStatus();
		boolean versionable = false;
		try {
			// Only these four table types are checked for changes.
			DBTable.TableType[] tabletypes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

			int intcolumnUpdateCount = 0;
			int intcolumnInsertCount = 0;
			int intcolumnInvalidateCount = 0;

			int inttableUpdateCount = 0;
			int inttableInsertCount = 0;
			int inttableInvalidateCount = 0;

			Iterator iterator = dbEnvironment.getSchemas().values().iterator();

			while (iterator.hasNext()) {
				DBSchema schema = (DBSchema) iterator.next();

				for (DBTable dbTable : schema.getTables(tabletypes)) {

					switch (dbTable.getDBOperation()) {
					case UPDATE:
						inttableUpdateCount++;
						break;
					case INSERT:
						inttableInsertCount++;
						break;
					case INVALIDATE:
						inttableInvalidateCount++;
						break;
					default:
					}

					// The first table with an UPDATE, INSERT or INVALIDATE operation marks the
					// environment versionable and ends the scan of that schema's tables. Columns
					// are examined only for tables that are themselves unchanged.
					if ((inttableUpdateCount > 0) || (inttableInsertCount > 0) || (inttableInvalidateCount > 0)) {
						versionable = true;
						break;
					}

					Iterator columnIterator = dbTable.getColumnMap().values().iterator();

					while (columnIterator.hasNext()) {
						DBColumn dbColumn = (DBColumn) columnIterator.next();
						switch (dbColumn.getDBOperation()) {
						case UPDATE:
							intcolumnUpdateCount++;
							break;
						case INSERT:
							intcolumnInsertCount++;
							break;
						case INVALIDATE:
							intcolumnInvalidateCount++;
							break;
						default:
							break;
						}
						// One changed column is enough, so the scan stops at the first hit.
						if ((intcolumnUpdateCount > 0) || (intcolumnInsertCount > 0) || (intcolumnInvalidateCount > 0)) {
							versionable = true;
							break;
						}
					}

					// This leaves the table loop once a column change is found.
					if (versionable)
						break;
				}

			}

		} catch (Exception exception) {
			logger.error("Exception occured in doEnvironmentVersion method in MetadataLoader ", exception);
		}

		// Without any detected change, no version is created, and the caller gets a newly built
		// RequestStatus.
		if (versionable) {
			SMEnvironment environment = new SMEnvironment();
			environment.setSystemId(dbEnvironment.getSystem().getSystemId());
			environment.setEnvironmentId(dbEnvironment.getEnvironmentId());
			environment.setSystemEnvironmentName(dbEnvironment.getEnvironmentName());
			environment.setChangeDescription(dbEnvironment.getChangeDescription());
			environment.setVersionLabel(dbEnvironment.getVersionLabel());
			SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper();
			HashMap hmpUserDetalis = (HashMap) dbEnvironment.getUserData();
			// An empty user id is used when the user data is null or has no "userId" key.
			String strUserId = "";
			if (hmpUserDetalis != null && hmpUserDetalis.containsKey("userId"))
				strUserId = (String) hmpUserDetalis.get("userId");
			UserDetails userDetails = new UserDetails();
			userDetails.setUserId(strUserId);
			userDetails.setDocPath(ApplicationUtil.getDocumentsBasePath());
			envHelper.setUserDetails(userDetails);
			requestStatus = envHelper.versionEnvironment(environment);
		}
		return requestStatus;
	}

	

	/**
	 * Generate dynamic queries.
	 *
	 * @param dbType           the db type
	 * @param usingReferenceId the using reference id
	 * @param dbHelper the db helper
	 * @return the hash map
	 */
	public static HashMap<String, String> generateDynamicQueries(DBEnvironment.DatabaseType dbType,
			boolean usingReferenceId, DBHelper dbHelper) {
		boolean updateTableELN = dbHelper.isUpdateTableELNFlag();
		boolean updateColumnELN = dbHelper.isUpdateTableELNFlag();

		HashMap<String, String> dynamicQueries = new HashMap<>();
		// Databases with hierarchy support are listed in HIERARCHY_SUPPORTED_DATABASES.
		String tableUpdateQueryPart = SqlQueryLoader
				.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.tableupdatequery");
		String columnUpdateQueryPart = SqlQueryLoader
				.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequery");
		StringBuilder dynamicQueryForTable = new StringBuilder();

		String endOfCommonKnowledge = "";
		// This reads the repository pool's database type, not dbType, so the Oracle check follows
		// where the query runs rather than the source being imported.
		boolean oracle=ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE;
		// Hierarchy handling depends on the source dbType. It wraps the column query with the
		// prefix here and adds the suffix at the end.
		boolean isCommonKnowledgeHierarchyFlow = ApplicationConstants.HIERARCHY_SUPPORTED_DATABASES.contains(dbType);

		StringBuilder dynamicQueryForColumn = new StringBuilder();
		boolean isUserdefinedProperties = false;

		if (isCommonKnowledgeHierarchyFlow) {
			columnUpdateQueryPart = SqlQueryLoader.getQuery(
					"com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequeryhierarchyprefix")
					+ columnUpdateQueryPart;
			endOfCommonKnowledge = SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequeryhierarchysuffix");
		}

		// SM_XML imports and Excel sources share one field set, and the per-type switch below is
		// skipped for them. Physical names are added only for SM_XML.
		if ("SM_XML".equals(dbHelper.getImportViewType())||dbType.equals(DBEnvironment.DatabaseType.Excel)) {
            dynamicQueryForTable.append(",LOGICAL_TABLE_NAME = ?");
            dynamicQueryForColumn.append(",PERCENT_NULL_VALUE = ?,"
            		+ "NATURAL_KEY_FLAG = ?,  "
            		+ "COL_DATA_DOMAIN = ?,"
            		+ "LOGICAL_COLUMN_NAME = ?,"
            		+ "FILE_STARTING_POSITION = ?");
            // Business properties add 6 table and 6 column placeholders after the base ones.
            if (dbHelper.isImportBusinessProperties()) {
            	dynamicQueryForTable.append(", BUSINESS_ENTITY_TYPE = ?, EXPANDED_LOGICAL_NAME = ?, TABLE_DEF = ?,     " +
              			   "USED_IN_GAP_ANALYSIS = ?,     " +
              			   "TABLE_CLASS = ?,     " +
              			   "TABLE_ALIAS = ? ");
                dynamicQueryForColumn.append(", EXPANDED_LOGICAL_NAME = ?, COL_DEF = ?,    " +
                 		   "USED_IN_GAP_ANALYSIS = ?,     " +
                 		   "COLUMN_CLASS = ?,     " +
                 		   "COLUMN_ALIAS = ?,   " +
                 		   "BUSINESS_KEY_FLAG = ?");
            }
            // This flag only records the choice; the user-defined placeholders are appended later,
            // after comments and ELN, to keep the binding order fixed.
            if (dbHelper.isImportUserDefinedProperties()) {
                isUserdefinedProperties = true;
            }
            if ("SM_XML".equals(dbHelper.getImportViewType())) {
                dynamicQueryForTable.append(",PHYSICAL_TABLE_NAME = ?");
                dynamicQueryForColumn.append(",PHYSICAL_COLUMN_NAME = ?");
            }
        }else {

		switch (dbType) {
		case JSON:
			if (dbHelper.isImportUserDefinedProperties()) {
				isUserdefinedProperties = true;
			}
			dynamicQueryForTable.append(",LOGICAL_TABLE_NAME = ?,"
					+ "PHYSICAL_TABLE_NAME = ?,  "
					+ "TABLE_DEF = ?,     "
				    + "USED_IN_GAP_ANALYSIS = ?,     "
				    + "TABLE_CLASS = ?,     "
				    + "TABLE_ALIAS = ? ");
			dynamicQueryForColumn.append(",PERCENT_NULL_VALUE = ?,"
            		+ "NATURAL_KEY_FLAG = ?,  "
            		+ "COL_DATA_DOMAIN = ?,"
            		+ "LOGICAL_COLUMN_NAME = ?,"
            		+ "PHYSICAL_COLUMN_NAME = ?,"
            		+ "FILE_STARTING_POSITION = ?, "
            		+ "COL_DEF = ?,"
            		+ "    USED_IN_GAP_ANALYSIS = ?,     "
            		  + "COLUMN_CLASS = ?,     "
            		  + "COLUMN_ALIAS = ?,   "
            		  + "BUSINESS_KEY_FLAG = ?");
			break;
		case ERWin:
		case ERWin9:
			dynamicQueryForTable.append(", TABLE_DEF = ?," + "LOGICAL_TABLE_NAME = ?");
			dynamicQueryForColumn.append(" ," + "COL_DEF = ?," + "LOGICAL_COLUMN_NAME = ? " + ",PERCENT_NULL_VALUE = ? ");
			break;
		case Salesforce:
		case Access:
			dynamicQueryForColumn.append(", COL_DEF = ?");
			break;
		default:
			break;
		}
		}
		if (dbHelper.isReadComments()) {
			dynamicQueryForTable.append(", TABLE_COMMENTS = ?");
			dynamicQueryForColumn.append(",  COLUMN_COMMENTS = ?  ");
		}
		// With a reference id, EXPAND_ELN is always part of both updates. Otherwise each query
		// gets it only when its flag is set.
		if (usingReferenceId) {
			dynamicQueryForTable.append(", EXPAND_ELN = ? ");
			dynamicQueryForColumn.append(", EXPAND_ELN = ?  ");
		} else {
			if (updateTableELN)
				dynamicQueryForTable.append(" , EXPAND_ELN = ?");
			if (updateColumnELN)
				dynamicQueryForColumn.append(" , EXPAND_ELN = ?");
		}
		// Each query gains 10 placeholders, for example USER_DEFINED1..10 for tables and
		// USER_DEFINATION1..10 for columns.
		if (isUserdefinedProperties) {
			dynamicQueryForTable.append(", USER_DEFINED1 = ?," + "     USER_DEFINED2 = ?," + "     USER_DEFINED3 = ?,"
					+ "     USER_DEFINED4 = ?," + "     USER_DEFINED5 = ?," + "     USER_DEFINED6 = ?,"
					+ "     USER_DEFINED7 = ?," + "     USER_DEFINED8 = ?," + "     USER_DEFINED9 = ?,"
					+ "     USER_DEFINED10 = ? ");
			dynamicQueryForColumn.append(","+"  USER_DEFINATION1 = ?," +
									"     USER_DEFINATION2 = ?," + "     USER_DEFINATION3 = ?,"
					+ "     USER_DEFINATION4 = ?," + "     USER_DEFINATION5 = ?," + "     USER_DEFINATION6 = ?,"
					+ "     USER_DEFINATION7 = ?," + "     USER_DEFINATION8 = ?," + "     USER_DEFINATION9 = ?,"
					+ "     USER_DEFINATION10 = ?  ");
		}
		// The WHERE clause is added only after every SET fragment. Callers must bind values in the
		// exact order the placeholders were appended: type-specific fields, comments, EXPAND_ELN,
		// user-defined fields, then the id and, if used, the reference id.
		dynamicQueryForTable.append("  WHERE STM_ID = ? ");
		dynamicQueryForColumn.append("  WHERE STCM_ID = ? ");
		// Rows are then matched on both the id and the reference id, which adds one more bind
		// value to each query.
		if (usingReferenceId) {
			dynamicQueryForTable.append("  AND TABLE_REF_ID = ? ");
			dynamicQueryForColumn.append("  AND COLUMN_REF_ID = ? ");
		}

		// Each template must contain %DYNAMICQUERY%; otherwise the generated fragment is silently
		// dropped.
		tableUpdateQueryPart = tableUpdateQueryPart.replace("%DYNAMICQUERY%", dynamicQueryForTable);
		// The hierarchy suffix goes before the SET fragments, so placeholder order here is suffix
		// first, then columns. The closing "; end;" is added only when the type is in the
		// hierarchy list and the connection pool is Oracle.
		columnUpdateQueryPart = columnUpdateQueryPart.replace("%DYNAMICQUERY%", endOfCommonKnowledge + dynamicQueryForColumn+ (isCommonKnowledgeHierarchyFlow && oracle ? "; end;" : "" ));
		dynamicQueries.put("TABLE_UPDATE_QUERY", tableUpdateQueryPart);
		dynamicQueries.put("COLUMN_UPDATE_QUERY", columnUpdateQueryPart);
		return dynamicQueries;
	}

	/**
	 * Rethrows the given throwable without declaring it as a checked exception.
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
