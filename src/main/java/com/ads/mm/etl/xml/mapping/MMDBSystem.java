package com.ads.mm.etl.xml.mapping;

import java.util.LinkedHashMap;

/**
 * A system of an export model: its environments by name, in the order they were met.
 */
public class MMDBSystem extends MMUUID {

	private String id;
	private String systemName;
	private String systemType;
	private LinkedHashMap<String, MMDBEnvironment> environmentMap = new LinkedHashMap<>();
	private MMMappingUtil mappingUtil;

	public MMDBSystem(MMMappingUtil mappingUtil, String systemName) {
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		this.systemName = systemName;
		// Without a uuid from the superclass, the system name stands as the uuid.
		if (uuid == null) uuid = systemName;
		// Drawn from the util's system counter, so ids run in creation order.
		this.id = "" + mappingUtil.nextSystemCount();
	}

	public String getId() {
		return id;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public LinkedHashMap<String, MMDBEnvironment> getEnvironmentMap() {
		return environmentMap;
	}

	/**
	 * The environment of that name, made when it is not there yet.
	 */
	public MMDBEnvironment ensureEnvironmentExists(String environmentName) {
		// Names match exactly, case included; a null name is a usable key and yields one
		// environment like any other.
		MMDBEnvironment env = environmentMap.get(environmentName);
		if (env == null) {
			env = new MMDBEnvironment(mappingUtil, environmentName, this);
			environmentMap.put(environmentName, env);
		}
		return env;
	}

	@Override
	public String toString() {
		return "[" + id + "]: System Name: " + systemName;
	}
}
