/*
 * Holds the answer of a data profile request: status code, success flag, message and a list of
 * Assets. The list can sit in the top-level data field or in the nested response wrapper, and
 * nothing here copies one into the other, so a reader has to look in both places.
 */
package com.ads.sm.externaldataprofile;

import java.util.List;

public class ExternalProfileResponse {

	private int statusCode;
	private boolean success;
	private List<Assets> data;
	private String message;

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<Assets> getData() {
		return this.data;
	}

	public void setData(List<Assets> data) {
		this.data = data;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The wrapper some answers of the data quality service put their data in ({"response":{"data":...}}). */
	public Response response;

	/**
	 * Holds only a list of Assets and has no other fields.
	 */
	public static class Response {
		public List<Assets> data;
	}

	/**
	 * Leaves out the response wrapper, so a list nested there does not show in the logged text.
	 */
	@Override
	public String toString() {
		return "ExternalProfileResponse ["
				+ "statusCode=" + this.statusCode
				+ ", success=" + this.success
				+ ", data=" + this.data
				+ ", message=" + this.message
				+ "]";
	}
}
