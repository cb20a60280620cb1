/*
 * Holds a workflow's install script and its ordered list of child components, which may be of any
 * kind, including other workflows. It also builds the path of the workflow's files folder from an
 * id. The filter by kind reads the list as it stands at the time of the call.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A CATfX workflow: the components (CATs, scripts) it runs, in order, and the script that
 * installs it. Its attached files are in CATFX/WORKFLOWS/&lt;id&gt;/Files.
 */
public class CFXWorkflow extends CFXComponent {

	private String installScript;
	// In an exported descriptor each component is a "component" element of the workflow.
	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "component")
	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<CFXComponent> components = new ArrayList<>();

	public CFXWorkflow() {
	}

	public CFXWorkflow(String name) {
		super(name);
	}

	@Override
	public Type getComponentType() {
		return Type.WORKFLOW;
	}

	/**
	 * Joins the CATFX workflow folder, the id and the files folder name with the separator,
	 * without touching the disk; for example, id 7 gives the workflow folder, then 7, then the
	 * files folder.
	 */
	public static String filesPath(int workflowId) {
		return catfxPath(ApplicationConstants.WORKFLOW_FOLDER_NAME) + ApplicationUtil.AMM_FILE_SEPERATOR + workflowId
				+ ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CAT_FILES;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	/**
	 * Returns the live list typed as Collection, so callers can add or remove through it but lose
	 * index access.
	 */
	public Collection<CFXComponent> getComponents() {
		return components;
	}

	public void setComponents(List<CFXComponent> components) {
		this.components = components;
	}

	/**
	 * Returns a new list of the direct children whose getComponentType equals type, in their
	 * original order. Components inside a nested workflow are not searched, and changes to the
	 * returned list do not affect the workflow.
	 */
	public Collection<CFXComponent> getComponents(Type type) {
		return components.stream().filter(component -> component.getComponentType() == type).collect(Collectors.toList());
	}

	/**
	 * Appends at the end, so order follows the order of the calls; duplicates are not rejected.
	 */
	public void addComponent(CFXComponent component) {
		components.add(component);
	}
}
