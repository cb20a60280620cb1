package com.ads.master.config.vo;

import org.json.JSONObject;

/**
 * The master configuration of a key value (ADS_MASTER_CONFIG): the object it belongs to and the
 * options (JSON) that say where the key value's choices come from.
 */
public class MasterConfig {

	/**
	 * 0 until the configuration is stored. getId and setId read and write this same field, so the
	 * two pairs of accessors always agree.
	 */
	private int mcId;
	private int objectId;
	private int objectTypeId;
	/**
	 * Starts as an empty object, but the three-argument constructors and setOptions store whatever
	 * they are given, null included.
	 */
	private JSONObject options = new JSONObject();
	/**
	 * False unless set through setLoadOnStartup; no constructor takes it.
	 */
	private boolean loadOnStartup;

	public MasterConfig() {
	}

	/** The configuration of an object, to be looked up by object. */
	public MasterConfig(int objectId, int objectTypeId) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
	}

	/** The configuration of an object with the given options. */
	public MasterConfig(int objectId, int objectTypeId, JSONObject options) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.options = options;
	}

	/** A stored configuration with its options. */
	public MasterConfig(int mcId, JSONObject options) {
		this.mcId = mcId;
		this.options = options;
	}

	public int getMcId() {
		return this.mcId;
	}

	public void setMcId(int mcId) {
		this.mcId = mcId;
	}

	/** The configuration's id; the same as getMcId. */
	public int getId() {
		return this.mcId;
	}

	public void setId(int id) {
		this.mcId = id;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public JSONObject getOptions() {
		return this.options;
	}

	public void setOptions(JSONObject options) {
		this.options = options;
	}

	public boolean isLoadOnStartup() {
		return this.loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}
}
