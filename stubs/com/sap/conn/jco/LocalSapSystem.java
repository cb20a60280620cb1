/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: the SAP system a destination
 * names is a small local stand-in (LocalSapSystem), a database holding its user list and data
 * dictionary tables, which ping() signs in to and RFC_READ_TABLE reads.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The local stand-in of the SAP system a destination names: an H2 database per application server,
 * system number and client, in the folder the system property "sap.standin.dir" names (by default
 * "sap-standin" in the temporary folder). It holds the users that may sign in (USR02: BNAME,
 * PASSWORD) and the data dictionary (DD02L: TABNAME, TABCLASS, AS4LOCAL; DD03L: TABNAME,
 * FIELDNAME, POSITION, KEYFLAG, DATATYPE, LENG, DECIMALS, AS4LOCAL), created empty on first use;
 * fill them with any SQL client (the database URL is {@link #url(Properties)}).
 */
public final class LocalSapSystem {

	private LocalSapSystem() {
	}

	/** The database URL of the system a destination's properties name. */
	public static String url(Properties destination) {
		File dir = new File(System.getProperty("sap.standin.dir", new File(System.getProperty("java.io.tmpdir"), "sap-standin").getPath()));
		String name = (destination.getProperty(DestinationDataProvider.JCO_ASHOST, "") + "-"
				+ destination.getProperty(DestinationDataProvider.JCO_SYSNR, "00") + "-"
				+ destination.getProperty(DestinationDataProvider.JCO_CLIENT, "000")).replaceAll("[^A-Za-z0-9.-]", "_");
		return "jdbc:h2:file:" + new File(dir, name).getAbsolutePath() + ";AUTO_SERVER=TRUE";
	}

	static Connection connect(Properties destination) throws JCoException {
		try {
			Connection connection = DriverManager.getConnection(url(destination), "sa", "");
			try (Statement statement = connection.createStatement()) {
				statement.execute("CREATE TABLE IF NOT EXISTS USR02 (BNAME VARCHAR(12) PRIMARY KEY, PASSWORD VARCHAR(40))");
				statement.execute("CREATE TABLE IF NOT EXISTS DD02L (TABNAME VARCHAR(30), TABCLASS VARCHAR(8), AS4LOCAL CHAR(1))");
				statement.execute("CREATE TABLE IF NOT EXISTS DD03L (TABNAME VARCHAR(30), FIELDNAME VARCHAR(30), POSITION VARCHAR(4), "
						+ "KEYFLAG CHAR(1), DATATYPE VARCHAR(4), LENG VARCHAR(6), DECIMALS VARCHAR(6), AS4LOCAL CHAR(1))");
			}
			return connection;
		} catch (SQLException e) {
			throw new JCoException("SAP system " + url(destination) + " not reachable: " + e.getMessage(), e);
		}
	}

	/** Signs the destination's user in; a user not known or a wrong password is refused. */
	static void logon(Connection connection, Properties destination) throws JCoException {
		// PASSWORD is compared as plain text here, while a real USR02 holds only password hashes.
		try (PreparedStatement ps = connection.prepareStatement("SELECT PASSWORD FROM USR02 WHERE BNAME = ?")) {
			ps.setString(1, String.valueOf(destination.getProperty(DestinationDataProvider.JCO_USER)).toUpperCase());
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next() || !rs.getString(1).equals(destination.getProperty(DestinationDataProvider.JCO_PASSWD))) {
					throw new JCoException("Name or password is incorrect (repeat logon)");
				}
			}
		} catch (SQLException e) {
			throw new JCoException(e.getMessage(), e);
		}
	}
}
