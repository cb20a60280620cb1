package com.security;

import com.ads.workflowmanager.vo.WorkflowStage;

/**
 * A workflow trigger or action of an object type (a stage of type TRIGGER or ACTION): its code
 * (ON_CREATE, PUBLISH, ...), names, and the script function it runs.
 */
public class TriggerInfo {

	public String triggerCode;
	public String title;
	public String name;
	public String statusTitle;
	public int objectTypeId;
	public String scriptFile;
	public String functionName;
	/**
	 * Stored under its enum name. A null type is stored as null.
	 */
	public WorkflowStage.SatgeType stageType;
}
