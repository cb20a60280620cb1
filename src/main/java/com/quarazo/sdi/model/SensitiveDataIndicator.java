package com.quarazo.sdi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensitive data classification a bulk update sets, and what it is set on: the object type
 * (id and name), the mind map or object it was started from and how its objects were chosen.
 */
public class SensitiveDataIndicator {

	/** Which objects an SDI sheet export or an update takes: all, only classified, only unclassified. */
	public enum SDI_OBJECT_UPDATE_OPTION {
		ALL, CLASSIFIED, UNCLASSIFIED
	}

	/** Whether the update goes to the objects selected in the grid or to all objects found. */
	public enum SDI_OBJECT_UPDATE_TYPE {
		SELECTED_OBJECT, ALL_OBJECTS
	}

	/**
	 * Zero until set, as are objectTypeId and the flags below.
	 */
	private int objectId;
	private int objectTypeId;
	private String objectType;
	private boolean master;
	private boolean fromLineage;
	private boolean fromMindMapMaster;
	/**
	 * Defaults to the grid selection, so only the selected objects are updated unless this is set.
	 */
	private SDI_OBJECT_UPDATE_TYPE updateType = SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT;
	/**
	 * False by default, so the classifications replace existing ones unless append is set.
	 */
	private boolean append;
	/**
	 * Starts empty rather than null, but setSdiAssociations can still store null.
	 */
	private List<SDIAssociation> sdiAssociations = new ArrayList<>();

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isFromLineage() {
		return fromLineage;
	}

	public void setFromLineage(boolean fromLineage) {
		this.fromLineage = fromLineage;
	}

	public boolean isFromMindMapMaster() {
		return fromMindMapMaster;
	}

	public void setFromMindMapMaster(boolean fromMindMapMaster) {
		this.fromMindMapMaster = fromMindMapMaster;
	}

	public SDI_OBJECT_UPDATE_TYPE getUpdateType() {
		return updateType;
	}

	public void setUpdateType(SDI_OBJECT_UPDATE_TYPE updateType) {
		this.updateType = updateType;
	}

	/** True: the classifications are added to those the objects have; false: they replace them. */
	public boolean isAppend() {
		return append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public List<SDIAssociation> getSdiAssociations() {
		return sdiAssociations;
	}

	public void setSdiAssociations(List<SDIAssociation> sdiAssociations) {
		this.sdiAssociations = sdiAssociations;
	}
}
