/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCoTable {

	private final List<Map<String, String>> rows = new ArrayList<>();
	private int row = -1;

	public void appendRow() {
		this.rows.add(new HashMap<>());
		this.row = this.rows.size() - 1;
	}

	public int getNumRows() {
		return this.rows.size();
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setValue(String name, String value) {
		this.rows.get(this.row).put(name, value);
	}

	public String getString(String name) {
		// An unknown field gives null here, while JCo throws.
		return this.rows.get(this.row).get(name);
	}
}
