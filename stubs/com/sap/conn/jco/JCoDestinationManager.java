/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import java.util.Properties;

import com.sap.conn.jco.ext.Environment;

public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	public static JCoDestination getDestination(String destinationName) throws JCoException {
		// With no provider registered this throws, unlike JCo, which then reads destinations from
		// "<name>.jcoDestination" files.
		if (Environment.getProvider() == null) {
			throw new JCoException("No DestinationDataProvider registered");
		}
		Properties properties = Environment.getProvider().getDestinationProperties(destinationName);
		if (properties == null) {
			throw new JCoException("Destination " + destinationName + " does not exist");
		}
		return new JCoDestination(destinationName, properties);
	}
}
