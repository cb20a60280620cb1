/*
 * Holds six plain properties, three for the source side and three for the target: two int ids and
 * a status title each. Nothing here checks that the two sides belong together.
 */
package com.ads.workflowmanager.vo;

/**
 * How an object's status moves when its workflow assignment is replaced: the source node (and assignment) maps to the target one.
 */
public class WorkflowReAssignment {

	/**
	 * The int ids read 0 and the titles read null until they are set.
	 */
	private int srcWfgId;
	private int srcWfnId;
	private String srcStatusTitle;
	/**
	 * The target fields mirror the source fields one for one.
	 */
	private int tgtWfgId;
	private int tgtWfnId;
	private String tgtStatusTitle;

	public int getSrcWfgId() {
		return srcWfgId;
	}

	public void setSrcWfgId(int srcWfgId) {
		this.srcWfgId = srcWfgId;
	}

	public int getSrcWfnId() {
		return srcWfnId;
	}

	public void setSrcWfnId(int srcWfnId) {
		this.srcWfnId = srcWfnId;
	}

	public String getSrcStatusTitle() {
		return srcStatusTitle;
	}

	public void setSrcStatusTitle(String srcStatusTitle) {
		this.srcStatusTitle = srcStatusTitle;
	}

	public int getTgtWfgId() {
		return tgtWfgId;
	}

	public void setTgtWfgId(int tgtWfgId) {
		this.tgtWfgId = tgtWfgId;
	}

	public int getTgtWfnId() {
		return tgtWfnId;
	}

	public void setTgtWfnId(int tgtWfnId) {
		this.tgtWfnId = tgtWfnId;
	}

	public String getTgtStatusTitle() {
		return tgtStatusTitle;
	}

	public void setTgtStatusTitle(String tgtStatusTitle) {
		this.tgtStatusTitle = tgtStatusTitle;
	}
}
