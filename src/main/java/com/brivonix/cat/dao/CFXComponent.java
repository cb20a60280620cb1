package com.brivonix.cat.dao;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A code automation (CATfX) component: a CAT, a script or a workflow. Components live under the
 * CATFX folder of the documents folder, each kind in its own folder, each component in a folder
 * named by its id. Exported descriptors name each component's kind, so that a workflow's
 * components are read back as what they were.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "componentType", visible = true)
@JsonSubTypes({ @JsonSubTypes.Type(value = CFXCat.class, name = "CAT"),
		@JsonSubTypes.Type(value = CFXScript.class, name = "SCRIPT"),
		@JsonSubTypes.Type(value = CFXWorkflow.class, name = "WORKFLOW") })
public abstract class CFXComponent {

	// With EXISTING_PROPERTY, the type id written is getComponentType()'s value. Each constant's
	// name must equal the name listed for its subclass in JsonSubTypes, or descriptors cannot be
	// read back.
	public enum Type {
		CAT, SCRIPT, WORKFLOW
	}

	/** The tab (group) a component is shown in. */
	public static class ParentTab {
		/**
		 * Public fields, which CFXCat sets directly. The tab id is a string, while component ids
		 * are ints.
		 */
		public String id;
		public String name;
		public int displayOrder;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	private int id;
	private String name;
	private String description;
	// Each component starts with its own AuditHistory and ParentTab. They are null only if a
	// setter is given null.
	private AuditHistory auditHistory = new AuditHistory();
	private ParentTab parentTab = new ParentTab();

	protected CFXComponent() {
	}

	protected CFXComponent(String name) {
		this.name = name;
	}

	public abstract Type getComponentType();

	/** The CATFX folder of the documents folder, where every kind of component has its folder. */
	protected static String catfxPath(String folderName) {
		// For example, "CATS" gives <documents>/CATFX/CATS. There is no trailing separator.
		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ ApplicationConstants.CATFX_CONST_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + folderName;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public ParentTab getParentTab() {
		return parentTab;
	}

	public void setParentTab(ParentTab parentTab) {
		this.parentTab = parentTab;
	}
}
