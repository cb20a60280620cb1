package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;

/**
 * An artifact of a specification as it is stored, with who made and changed it.
 */
public class SpecificationArtifact extends RQMSpecificationArtifactForm {

	/**
	 * This starts with an empty AuditHistory, so the getter never returns null unless the setter
	 * is passed null.
	 */
	private AuditHistory auditHistory = new AuditHistory();

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
