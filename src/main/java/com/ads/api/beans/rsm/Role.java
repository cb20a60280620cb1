/*
 * Holds one role as a node typed RSM_ROLE, with its names, description, audit history, role type
 * and permission list. Callers share one permission list, which the setter refills rather than
 * replaces.
 */
package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;
import java.util.List;

public class Role  extends Node{

	public enum RoleType {
		BU,
		DI,
		NONE;
		
		/**
		 * Matches the text case-insensitively against constant names, so "bu" yields BU; a null or
		 * unmatched text yields NONE.
		 */
		public static RoleType getType(String type) 
		{
			for(RoleType rType:values()) 
			{
				if(rType.toString().equalsIgnoreCase(type)) {
					return rType;
				}
			}
			return NONE; 
		}
	}
	
	private String id;
	private String name;
	private String description;
	private AuditHistory auditHistory;
	/**
	 * Created once and never reassigned, so a list returned by getPermissions keeps showing later
	 * changes.
	 */
	private List<Permission> permissions = new ArrayList<Permission>();
	private String businessName;
	private RoleType type;
	private String roleId;
	public Role() 
	{
		super(NodeType.RSM_ROLE);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public List<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Permission> permissions) {
		// Passing the list itself returns early, because clearing it first would empty the source
		// before addAll copies it.
		if (permissions == this.permissions) {
			return;
		}
		this.permissions.clear();
		
		// A null argument leaves the list empty.
		if (permissions != null) {
			this.permissions.addAll(permissions);
		}
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public RoleType getType() {
		return type;
	}
	
	public void setType(RoleType type) {
		this.type = type;
	}
	
	public String getRoleId() {
		return roleId;
	}
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
