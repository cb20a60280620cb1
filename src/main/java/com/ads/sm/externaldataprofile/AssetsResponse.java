package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

/** A catalogue answer of the data quality service; its data, when read from the answer, is the list of the connection's assets. */
public class AssetsResponse {

	private int statusCode;
	private Object data;
	private String message;

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Object getData() {
		return this.data;
	}

	/**
	 * Declared as Object, but Jackson fills it with an ArrayList of Assets, which callers may cast
	 * to.
	 */
	@JsonDeserialize(as = ArrayList.class, contentAs = Assets.class)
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
		/**
		 * The same typing applies to data nested under response.
		 */
		@JsonDeserialize(as = ArrayList.class, contentAs = Assets.class)
		public Object data;
	}

	/**
	 * Leaves out the nested response.
	 */
	@Override
	public String toString() {
		return "AssetsResponse ["
				+ "statusCode=" + this.statusCode
				+ ", data=" + this.data
				+ ", message=" + this.message
				+ "]";
	}
}
