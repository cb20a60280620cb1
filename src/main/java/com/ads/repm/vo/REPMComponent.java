/*
 * Describes one placement on a dashboard: the dashboard it belongs to, what it shows, the layout
 * cell it fills and the criteria values applied to it.
 */
package com.ads.repm.vo;

import com.ads.api.beans.kv.KeyValue;
import java.util.ArrayList;
import java.util.List;

/**
 * A component of a dashboard: a report (type REPM_REPORT_ID) or chart (REPM_CHART_ID) it shows, with its criteria and layout cell.
 */
public class REPMComponent {

	private int componentId;
	private int dashboardId;
	/**
	 * Held as a plain int next to componentType; nothing here checks the type against the two the
	 * class comment names.
	 */
	private int referenceId;
	private String componentType;
	private String componentName;
	private String layoutCell;
	/**
	 * Starts as an empty list; the setter keeps the caller's list itself rather than a copy, so a
	 * change made through either reference is seen through both.
	 */
	private List<KeyValue> keyValuesList = new ArrayList<>();

	public int getComponentId() {
		return this.componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public int getDashboardId() {
		return this.dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public int getReferenceId() {
		return this.referenceId;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public String getComponentType() {
		return this.componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getComponentName() {
		return this.componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getLayoutCell() {
		return this.layoutCell;
	}

	public void setLayoutCell(String layoutCell) {
		this.layoutCell = layoutCell;
	}

	public List<KeyValue> getKeyValuesList() {
		return this.keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}
}
