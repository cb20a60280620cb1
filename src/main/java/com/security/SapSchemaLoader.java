/*
 * Reads the table and field layout of an SAP system through the SAP Java Connector and turns it
 * into DBTable and DBColumn objects under one fixed schema. getDestination stores the connection
 * settings in a static map and registers, once per JVM, a provider that serves them to JCo.
 * Registration must happen before JCoDestinationManager looks the destination up. loadEnvironment
 * lists the active transparent tables from DD02L unless it is given a table list. It then reads
 * each table's fields from DD03L; both reads go through readTable, a wrapper around
 * RFC_READ_TABLE.
 */
package com.security;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.LanguageUtil;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

/**
 * Loads the transparent tables of an SAP system and their fields through the SAP Java Connector:
 * the data dictionary tables DD02L (tables) and DD03L (fields) are read with RFC_READ_TABLE. Every
 * table goes into the single schema "DefaultSchema".
 */
public class SapSchemaLoader extends AbstractSchemaLoader {

	private static final Logger logger = LogManager.getLogger(SapSchemaLoader.class);

	private static final String SCHEMA = "DefaultSchema";

	/** Destination settings by destination name, handed to JCo by the registered provider. */
	private static final Map<String, Properties> DESTINATIONS = new HashMap<>();

	/** Listener JCo hands the provider, told when the settings of a destination change. */
	private static volatile DestinationDataEventListener listener;

	/**
	 * Static synchronized, so it locks the class, the same lock the provider uses for reads below.
	 */
	private static synchronized void register(String destinationName, Properties properties) {
		Properties previous = DESTINATIONS.put(destinationName, properties);
		// The listener is told only when an already-known destination gets different settings,
		// such as a new password, so JCo stops using its cached settings; a first registration or
		// identical settings send no event.
		if (previous != null && !previous.equals(properties) && listener != null) {
			listener.updated(destinationName);
		}
		// JCo accepts only one provider per JVM and rejects a second registration, so the check
		// keeps repeated calls from failing.
		if (!Environment.isDestinationDataProviderRegistered()) {
			Environment.registerDestinationDataProvider(new DestinationDataProvider() {
				@Override
				public Properties getDestinationProperties(String name) {
					// Locks on the class to match register, since the map is a plain HashMap
					// written under that lock.
					synchronized (SapSchemaLoader.class) {
						return DESTINATIONS.get(name);
					}
				}

				@Override
				public boolean supportsEvents() {
					// Returning true makes JCo hand over the listener that register uses to report
					// changed settings.
					return true;
				}

				@Override
				public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
					listener = eventListener;
				}
			});
		}
	}

	/** The JCo destination for the server, system number, client and user the helper holds. */
	public JCoDestination getDestination(DBHelper dbHelper) throws JCoException {
		Properties properties = new Properties();
		properties.setProperty(DestinationDataProvider.JCO_ASHOST, dbHelper.getIpAddress());
		properties.setProperty(DestinationDataProvider.JCO_SYSNR, dbHelper.getSystemNumber());
		properties.setProperty(DestinationDataProvider.JCO_CLIENT, dbHelper.getClient());
		properties.setProperty(DestinationDataProvider.JCO_USER, dbHelper.getDatabaseUserName());
		properties.setProperty(DestinationDataProvider.JCO_PASSWD, dbHelper.getDatabasePassword());
		// Registering first is what lets the lookup below find the destination by this name
		// through the provider.
		register(dbHelper.getDestinationName(), properties);
		return JCoDestinationManager.getDestination(dbHelper.getDestinationName());
	}

	/** Pings the system; the success text ends in "`true" like the other connection tests. */
	public String testConnection(DBHelper dbHelper) throws JCoException {
		// A failed ping throws JCoException to the caller; only success reaches the message.
		getDestination(dbHelper).ping();
		return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(), "com.ads.mm.stb.alert.consuccess") + "`true";
	}

	@Override
	public DBEnvironment loadEnvironment(int systemID, String environmentName, String refreshedBy, DBHelper dbhelper,
			boolean includeTableComments, boolean includeColumnComments, ConnectionProvider connectionProvider,
			List<String> existingTables, List<String> existingViews, List<String> existingSynonyms, List<String> tableList) {
		DBSystem system = new DBSystem(systemID);
		DBEnvironment dbenv = new DBEnvironment(environmentName);
		dbenv.setRefreshedBy(refreshedBy);
		system.addEnvironment(dbenv);
		try {
			JCoDestination destination = getDestination(dbhelper);
			List<String> tables = new ArrayList<>();
			// A given list is used as is, without checking that the tables exist or are
			// transparent.
			if (tableList != null && !tableList.isEmpty()) {
				tables.addAll(tableList);
			} else {
				// Selects the active version of transparent tables only; row[0] is TABNAME, the
				// one requested field.
				for (String[] row : readTable(destination, "DD02L", new String[] { "TABNAME" }, "TABCLASS = 'TRANSP' AND AS4LOCAL = 'A'")) {
					tables.add(row[0]);
				}
			}
			// One timestamp is taken for the whole load, so every table and column carries the
			// same created and modified time.
			Calendar currentDateTime = Calendar.getInstance();
			for (String tableName : tables) {
				DBTable dbtable = new DBTable(tableName);
				dbtable.setTableType(DBTable.TableType.TABLE);
				dbtable.setCreatedBy(refreshedBy);
				dbtable.setCreatedDateTime(currentDateTime);
				dbtable.setLastModifiedBy(refreshedBy);
				dbtable.setLastModifiedDateTime(currentDateTime);
				List<String[]> fields = readTable(destination, "DD03L",
						new String[] { "FIELDNAME", "POSITION", "KEYFLAG", "DATATYPE", "LENG", "DECIMALS" },
						"TABNAME = '" + tableName.replace("'", "''") + "' AND AS4LOCAL = 'A'");
				for (String[] field : fields) {
					// Include structures appear as fields named ".INCLUDE" and carry no column.
					if (field[0].startsWith(".")) {
						continue;
					}
					DBColumn dbcolumn = new DBColumn(field[0]);
					dbcolumn.setDatatype(field[3]);
					dbcolumn.setLength(field[4]);
					// Precision is set from LENG, the same value as the length.
					dbcolumn.setPrecision(field[4]);
					dbcolumn.setScale(field[5]);
					// KEYFLAG "X" marks a key field, which is stored as primary key and not
					// nullable; every other field counts as nullable.
					dbcolumn.setPrimaryKeyFlag("X".equals(field[2]));
					dbcolumn.setNullableFlag(!"X".equals(field[2]));
					// POSITION text is parsed after trimming; a non-numeric value throws
					// NumberFormatException, which the JCoException handler below does not catch.
					dbcolumn.setInsertOrder(Integer.parseInt(field[1]));
					dbcolumn.setCreatedBy(refreshedBy);
					dbcolumn.setCreatedDatetime(currentDateTime);
					dbcolumn.setLastModifiedBy(refreshedBy);
					dbcolumn.setLastModifiedDatetime(currentDateTime);
					dbtable.addColumn(dbcolumn);
				}
				dbenv.addSchema(SCHEMA, dbtable);
			}
		} catch (JCoException e) {
			logger.error("SAP metadata could not be read: {}", e.getMessage(), e);
			// Rethrown unchecked, so a failure partway through discards the tables already built.
			throw new IllegalStateException(e.getMessage(), e);
		}
		return dbenv;
	}

	/** SAP has no schemas to choose from: the one schema every table is loaded into. */
	@Override
	public Map<String, String> loadSchemas(ConnectionProvider connectionProvider, String schemaName) {
		Map<String, String> schemas = new LinkedHashMap<>();
		// The argument values are ignored; the result always holds the single schema name.
		schemas.put(SCHEMA, SCHEMA);
		return schemas;
	}

	/** Reads the given fields of the rows of an SAP table that match the condition. */
	private static List<String[]> readTable(JCoDestination destination, String table, String[] fieldNames, String condition)
			throws JCoException {
		JCoFunction function = destination.getRepository().getFunction("RFC_READ_TABLE");
		function.getImportParameterList().setValue("QUERY_TABLE", table);
		// The delimiter is what lets each returned WA line be split back into fields below.
		function.getImportParameterList().setValue("DELIMITER", "|");
		JCoTable options = function.getTableParameterList().getTable("OPTIONS");
		options.appendRow();
		options.setValue("TEXT", condition);
		JCoTable fields = function.getTableParameterList().getTable("FIELDS");
		// The order of the requested fields fixes the order of the split values, so callers index
		// rows by that order (field[0] is FIELDNAME and so on).
		for (String fieldName : fieldNames) {
			fields.appendRow();
			fields.setValue("FIELDNAME", fieldName);
		}
		function.execute(destination);
		JCoTable data = function.getTableParameterList().getTable("DATA");
		List<String[]> rows = new ArrayList<>();
		for (int i = 0; i < data.getNumRows(); i++) {
			data.setRow(i);
			// The limit -1 keeps trailing empty fields, so every row has one entry per requested
			// field: "A| |" gives three values, not two.
			String[] values = data.getString("WA").split("\\|", -1);
			for (int j = 0; j < values.length; j++) {
				// RFC_READ_TABLE pads each value to its field width, so trimming is needed before
				// comparing names or parsing numbers.
				values[j] = values[j].trim();
			}
			rows.add(values);
		}
		return rows;
	}
}
