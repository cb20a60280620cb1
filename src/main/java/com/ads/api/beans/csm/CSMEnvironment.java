/*
 * An environment as a codeset lists it: its numeric id, its name and its audit history, held as a
 * plain bean with no logic.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

public class CSMEnvironment {

	private int id;
	private String name;
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
