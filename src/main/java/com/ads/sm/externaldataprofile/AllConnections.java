package com.ads.sm.externaldataprofile;

import java.util.ArrayList;
import java.util.List;

public class AllConnections {

	private List<Object> data = new ArrayList<>();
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

}
