/*
 * Holds a data quality service answer whose data is an untyped list, in either of two shapes: the
 * plain top-level fields or the wrapped response, so either one may be the filled part.
 */
package com.ads.sm.externaldataprofile;

import java.util.List;

public class AllConnections {

	private List<Object> data;
	private String message;
	private int statusCode;

	public List<Object> getData() {
		return this.data;
	}

	public void setData(List<Object> data) {
		this.data = data;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/** The wrapper some answers of the data quality service put their data in ({"response":{"data":...}}). */
	public Response response;

	public static class Response {
		/**
		 * Raw list, so its elements are whatever the deserializer builds for untyped content.
		 */
		@SuppressWarnings("rawtypes")
		public List data;
	}

	@Override
	public String toString() {
		// Leaves out response, so wrapped data does not show in this text.
		return "AllConnections ["
				+ "data=" + this.data
				+ ", message=" + this.message
				+ ", statusCode=" + this.statusCode
				+ "]";
	}
}
