/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: ping() opens a TCP connection
 * to the application server gateway (port 33<system number>) and a function call fails with a
 * JCoException saying that the SAP library is needed.
 */
package com.sap.conn.jco;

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

	public void execute(JCoDestination destination) throws JCoException {
		destination.ping();
		throw new JCoException("RFC call " + this.name + " needs the SAP Java Connector library (sapjco3)");
	}
}
