/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList {

	private final Map<String, Object> values = new HashMap<>();

	public void setValue(String name, String value) {
		this.values.put(name, value);
	}

	Object getValue(String name) {
		return this.values.get(name);
	}

	public JCoTable getTable(String name) {
		// Any name gives a new empty table here, while JCo throws for an unknown parameter.
		return (JCoTable) this.values.computeIfAbsent(name, n -> new JCoTable());
	}
}
