package com.ads.master.config.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a key value's master configuration yields: the protocol the choices come through, its
 * parameters, the rows and columns read, the choices as key values (formatted values) and the
 * status of the read.
 */
public class MasterConfigDetails {

	/**
	 * Every field but protocol starts non-null, so a fresh instance can be read without null
	 * checks; the setters accept null.
	 */
	private String protocol;
	/**
	 * Raw type, so keys and values of any type go in unchecked.
	 */
	@SuppressWarnings("rawtypes")
	private Map params = new HashMap<>();
	private List<Map<String, Object>> data = new ArrayList<>();
	private List<String> columns = new ArrayList<>();
	/**
	 * Starts empty and stays so until a caller fills it or replaces it; nothing here derives it
	 * from data.
	 */
	private List<KeyValue> formatedValues = new ArrayList<>();
	private RequestStatus requestStatus = new RequestStatus();

	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	@SuppressWarnings("rawtypes")
	public Map getParams() {
		return this.params;
	}

	@SuppressWarnings("rawtypes")
	public void setParams(Map params) {
		this.params = params;
	}

	public List<Map<String, Object>> getData() {
		return this.data;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	public List<String> getColumns() {
		return this.columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public List<KeyValue> getFormatedValues() {
		return this.formatedValues;
	}

	public void setFormatedValues(List<KeyValue> formatedValues) {
		this.formatedValues = formatedValues;
	}

	public RequestStatus getRequestStatus() {
		return this.requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}
}
