package com.security;

/** Holds the data source an XSD preview reads its table from: the environment's XML data. */
public class ConnectionHolder {

	/**
	 * The array is stored and returned as given, so changes made by a caller show through.
	 */
	private final byte[] data;

	public ConnectionHolder(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
