package com.ads.master.config.vo;

import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.Map;

public class MasterConfigDetails {

	private String formatedValues;
	private String protocol;
	private RequestStatus requestStatus;
	private Map<String, Object> params = new HashMap<>();
	private String data;
	private String columns;

	public String getFormatedValues() {
		return this.formatedValues;
	}

	public void setFormatedValues(String formatedValues) {
		this.formatedValues = formatedValues;
	}

	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public RequestStatus getRequestStatus() {
		return this.requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public Map<String, Object> getParams() {
		return this.params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getColumns() {
		return this.columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

}
