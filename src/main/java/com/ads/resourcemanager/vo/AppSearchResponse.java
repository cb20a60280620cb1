package com.ads.resourcemanager.vo;

public class AppSearchResponse {

	private String data;

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
