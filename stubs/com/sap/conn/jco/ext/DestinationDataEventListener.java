/*
 * Stand-in for SAP Java Connector (JCo 3, sapjco3.jar), which no public registry serves.
 * It has only the members this program calls. Destinations come from the registered
 * DestinationDataProvider as in JCo. No RFC protocol is spoken: ping() opens a TCP connection
 * to the application server gateway (port 33<system number>) and a function call fails with a
 * JCoException saying that the SAP library is needed.
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
