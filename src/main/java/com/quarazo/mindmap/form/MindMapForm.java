/*
 * Holds the values of a mind map export request as plain get/set properties. Nothing is checked:
 * every field starts null, and each setter stores its argument as given.
 */
package com.quarazo.mindmap.form;

/**
 * The mind map download/export form: the node name, the diagram image and its JSON.
 */
public class MindMapForm {

	private String nodeName;
	private String image;
	private String mindmapDiagramJson;
	/**
	 * Both ids are kept as text; nothing here checks that they hold numbers.
	 */
	private String objectId;
	private String objectTypeId;

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMindmapDiagramJson() {
		return mindmapDiagramJson;
	}

	public void setMindmapDiagramJson(String mindmapDiagramJson) {
		this.mindmapDiagramJson = mindmapDiagramJson;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

}
