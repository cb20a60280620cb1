/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JCoFunction {

	private final String name;
	private final JCoParameterList importParameters = new JCoParameterList();
	private final JCoParameterList tableParameters = new JCoParameterList();

	JCoFunction(String name) {
		this.name = name;
	}

	public JCoParameterList getImportParameterList() {
		return this.importParameters;
	}

	public JCoParameterList getTableParameterList() {
		return this.tableParameters;
	}

	/**
	 * Runs the function in the SAP system (its local stand-in) as the destination's user. Only the
	 * function the scanner calls is served: RFC_READ_TABLE reads the FIELDS of QUERY_TABLE's rows
	 * that match the OPTIONS condition into DATA, one row a line ("WA"), joined by DELIMITER.
	 */
	public void execute(JCoDestination destination) throws JCoException {
		if (!"RFC_READ_TABLE".equals(this.name)) {
			throw new JCoException("Function module " + this.name + " not found");
		}
		String table = String.valueOf(this.importParameters.getValue("QUERY_TABLE"));
		if (!table.matches("[A-Za-z0-9_/]+")) {
			throw new JCoException("Table " + table + " is not active in the dictionary");
		}
		StringBuilder fields = new StringBuilder();
		JCoTable fieldList = this.tableParameters.getTable("FIELDS");
		for (int i = 0; i < fieldList.getNumRows(); i++) {
			fieldList.setRow(i);
			fields.append(i == 0 ? "" : ", ").append(fieldList.getString("FIELDNAME").replaceAll("[^A-Za-z0-9_]", ""));
		}
		StringBuilder condition = new StringBuilder();
		JCoTable options = this.tableParameters.getTable("OPTIONS");
		for (int i = 0; i < options.getNumRows(); i++) {
			options.setRow(i);
			condition.append(' ').append(options.getString("TEXT"));
		}
		String delimiter = String.valueOf(this.importParameters.getValue("DELIMITER"));
		JCoTable data = this.tableParameters.getTable("DATA");
		try (Connection connection = LocalSapSystem.connect(destination.getProperties());
				Statement statement = connection.createStatement()) {
			LocalSapSystem.logon(connection, destination.getProperties());
			// OPTIONS lines are run here as SQL, not as ABAP Open SQL as in RFC_READ_TABLE.
			try (ResultSet rs = statement.executeQuery("SELECT " + (fields.length() == 0 ? "*" : fields) + " FROM " + table
					+ (condition.toString().trim().isEmpty() ? "" : " WHERE" + condition))) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					StringBuilder line = new StringBuilder();
					for (int c = 1; c <= columns; c++) {
						line.append(c == 1 ? "" : delimiter).append(rs.getString(c) == null ? "" : rs.getString(c));
					}
					// Lines have no length limit here, unlike RFC_READ_TABLE, whose WA holds 512
					// characters.
					data.appendRow();
					data.setValue("WA", line.toString());
				}
			}
		} catch (SQLException e) {
			throw new JCoException("RFC_READ_TABLE on " + table + " failed: " + e.getMessage(), e);
		}
	}
}
