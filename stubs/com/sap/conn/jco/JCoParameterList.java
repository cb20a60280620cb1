/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: ping() opens a TCP connection
 * to the application server gateway (port 33<system number>) and a function call fails with a
 * JCoException saying that the SAP library is needed.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList {

	private final Map<String, Object> values = new HashMap<>();

	public void setValue(String name, String value) {
		this.values.put(name, value);
	}

	public JCoTable getTable(String name) {
		return (JCoTable) this.values.computeIfAbsent(name, n -> new JCoTable());
	}
}
