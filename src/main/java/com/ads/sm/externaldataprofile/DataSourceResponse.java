/*
 * Holds an answer about one data source. As with the other answer classes, the DataSource comes
 * either in the top-level data or inside response.data, and the other stays null.
 */
package com.ads.sm.externaldataprofile;

public class DataSourceResponse {

	private DataSource data;
	private int statusCode;
	private String message;

	public DataSource getData() {
		return this.data;
	}

	public void setData(DataSource data) {
		this.data = data;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The wrapper some answers of the data quality service put their data in ({"response":{"data":...}}). */
	public Response response;

	public static class Response {
		public DataSource data;
	}

	@Override
	public String toString() {
		// Leaves out response, so a DataSource that came wrapped does not appear here.
		return "DataSourceResponse ["
				+ "data=" + this.data
				+ ", statusCode=" + this.statusCode
				+ ", message=" + this.message
				+ "]";
	}
}
