package com.ads.businessglossary.helper.views.criteria;

import java.util.List;

/**
 * The criteria a custom view offers: the general ones, the custom fields and the role groups.
 */
public class CriteriaTypeList {

	/**
	 * None of the three lists is initialised, so each getter returns null until its setter is
	 * called.
	 */
	private List<CriteriaType> generalTypes;
	private List<CriteriaType> customTypes;
	/**
	 * Role groups are name/value pairs, not CriteriaType entries like the two lists above.
	 */
	private List<ListValueType> roleGroups;

	public List<CriteriaType> getGeneralTypes() {
		return generalTypes;
	}

	public void setGeneralTypes(List<CriteriaType> generalTypes) {
		this.generalTypes = generalTypes;
	}

	public List<CriteriaType> getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(List<CriteriaType> customTypes) {
		this.customTypes = customTypes;
	}

	public List<ListValueType> getRoleGroups() {
		return roleGroups;
	}

	public void setRoleGroups(List<ListValueType> roleGroups) {
		this.roleGroups = roleGroups;
	}
}
