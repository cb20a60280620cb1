package com.ads.workflowmanager.vo;

public class WorkflowStage {

	private byte[] thumbnail;
	private int id;

	public byte[] getThumbnail() {
		return this.thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The kind of a workflow stage. */
	public static enum SatgeType {
		TRIGGER, ACTION
	}

	@Override
	public String toString() {
		return "WorkflowStage ["
				+ "thumbnail=" + this.thumbnail
				+ ", id=" + this.id
				+ "]";
	}
}
