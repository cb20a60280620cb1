package com.ads.sm.externaldataprofile;

public class ExternalProfileResponse {

	private int statusCode;
	private boolean success;
	private Object data;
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

	public Object getData() {
		return this.data;
	}

	public void setData(Object data) {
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

	public static class Response {
		public Object data;
	}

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
