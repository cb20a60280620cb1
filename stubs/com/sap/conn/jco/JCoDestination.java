/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;


public class JCoDestination {

	private final String destinationName;
	private final Properties properties;

	JCoDestination(String destinationName, Properties properties) {
		this.destinationName = destinationName;
		this.properties = properties;
	}

	/** Signs in to the SAP system (its local stand-in) with the destination's user and password. */
	public void ping() throws JCoException {
		try (Connection connection = LocalSapSystem.connect(this.properties)) {
			LocalSapSystem.logon(connection, this.properties);
		} catch (SQLException e) {
			throw new JCoException(e.getMessage(), e);
		}
	}

	Properties getProperties() {
		return this.properties;
	}

	public JCoRepository getRepository() throws JCoException {
		ping();
		return new JCoRepository(this);
	}
}
