/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: ping() opens a TCP connection
 * to the application server gateway (port 33<system number>) and a function call fails with a
 * JCoException saying that the SAP library is needed.
 */
package com.sap.conn.jco;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import com.sap.conn.jco.ext.DestinationDataProvider;

public class JCoDestination {

	private final String destinationName;
	private final Properties properties;

	JCoDestination(String destinationName, Properties properties) {
		this.destinationName = destinationName;
		this.properties = properties;
	}

	/** Checks that the application server's gateway accepts a connection. */
	public void ping() throws JCoException {
		String host = this.properties.getProperty(DestinationDataProvider.JCO_ASHOST);
		String sysnr = this.properties.getProperty(DestinationDataProvider.JCO_SYSNR, "00");
		if (host == null || host.isEmpty()) {
			throw new JCoException("No application server host given for destination " + this.destinationName);
		}
		int port;
		try {
			port = 3300 + Integer.parseInt(sysnr.trim());
		} catch (NumberFormatException e) {
			throw new JCoException("Invalid system number " + sysnr, e);
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 5000);
		} catch (IOException e) {
			throw new JCoException("Connection to " + host + ":" + port + " failed: " + e.getMessage(), e);
		}
	}

	public JCoRepository getRepository() throws JCoException {
		ping();
		return new JCoRepository(this);
	}
}
