package com.ads.mm.db.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * A system as the metadata loader sees it: its id, its name and the environments read for it.
 */
public class DBSystem {

	private int systemId;
	private String systemName;
	private final List<DBEnvironment> environments = new ArrayList<>();

	public DBSystem() {
	}

	public DBSystem(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/** Adds the environment and makes this system its system. */
	public void addEnvironment(DBEnvironment environment) {
		// Adding the same environment twice lists it twice. Any system the environment had before
		// is replaced.
		environment.setSystem(this);
		this.environments.add(environment);
	}

	public List<DBEnvironment> getEnvironments() {
		return this.environments;
	}
}
