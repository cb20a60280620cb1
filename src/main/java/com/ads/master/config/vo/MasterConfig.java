package com.ads.master.config.vo;

import org.json.JSONObject;

public class MasterConfig {

	private JSONObject options;
	private String mcId;
	private String objectId;
	private boolean loadOnStartup;
	private int objectTypeId;
	private int id;

	public JSONObject getOptions() {
		return this.options;
	}

	public void setOptions(JSONObject options) {
		this.options = options;
	}

	public String getMcId() {
		return this.mcId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public boolean isLoadOnStartup() {
		return this.loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
