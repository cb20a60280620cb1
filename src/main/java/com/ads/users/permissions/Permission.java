/*
 * Holds one node of a permission tree: its id, a name and descriptions in several languages,
 * display order, enabled and sensitive flags, object type, action and module, plus its parent and
 * child links. setParentPermission stores the parent and also registers this node with the parent
 * through addChildPermission. addChildPermission removes earlier children whose id matches before
 * it appends the new one. Instances sort by displayOrder, and clone makes a shallow copy that
 * shares the child list, roles array and parent with the original.
 */
package com.ads.users.permissions;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public class Permission implements Cloneable, Comparable<Permission> {
	private String id;
	private String parentId;
	private String description;
	private String englishDescription;
	private String chineseDescription;
	private String frenchDescription;
	private String germanDescription;
	private String hebrewDescription;
	private String portugeseDescription;
	private String russiaDescription;
	private String spanishDescription;
	private String permissionName;
	private String permissionDescription;
	private boolean enabled;
	private float displayOrder;
	private Permission parentPermission;
	/**
	 * Starts as an empty list so a new node can take children at once. assignChildPermissionsList
	 * can swap in another list or null, and while it is null addChildPermission adds nothing.
	 */
	private ArrayList<Permission> childPermissions = new ArrayList();
	/**
	 * setRoles and getRoles each copy this array, so callers never hold the stored array itself,
	 * though the RolesVo elements are shared.
	 */
	private RolesVo[] roles;
	private boolean sensitive;
	private String objectType;
	private PermissionServiceUtil.OBJECT_ACTION actionName;
	private APIConstants.Module module;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPermissionName() {
		return permissionName;
	}
	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}
	public String getPermissionDescription() {
		return permissionDescription;
	}
	public void setPermissionDescription(String permissionDescription) {
		this.permissionDescription = permissionDescription;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getChineseDescription() {
		return chineseDescription;
	}
	public void setChineseDescription(String chineseDescription) {
		this.chineseDescription = chineseDescription;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getEnglishDescription() {
		return englishDescription;
	}
	public void setEnglishDescription(String englishDescription) {
		this.englishDescription = englishDescription;
	}
	public String getFrenchDescription() {
		return frenchDescription;
	}
	public void setFrenchDescription(String frenchDescription) {
		this.frenchDescription = frenchDescription;
	}
	public String getGermanDescription() {
		return germanDescription;
	}
	public void setGermanDescription(String germanDescription) {
		this.germanDescription = germanDescription;
	}
	public String getHebrewDescription() {
		return hebrewDescription;
	}
	public void setHebrewDescription(String hebrewDescription) {
		this.hebrewDescription = hebrewDescription;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getPortugeseDescription() {
		return portugeseDescription;
	}
	public void setPortugeseDescription(String portugeseDescription) {
		this.portugeseDescription = portugeseDescription;
	}
	public String getRussiaDescription() {
		return russiaDescription;
	}
	public void setRussiaDescription(String russiaDescription) {
		this.russiaDescription = russiaDescription;
	}
	public String getSpanishDescription() {
		return spanishDescription;
	}
	public void setSpanishDescription(String spanishDescription) {
		this.spanishDescription = spanishDescription;
	}
	public Permission getParentPermission() {
		return parentPermission;
	}
	
	/**
	 * Links both ways, because the parent also records this node as a child. The parent must not
	 * be null, since addChildPermission is called on it.
	 */
	public void setParentPermission(Permission parentPermission) {
		this.parentPermission = parentPermission;
		parentPermission.addChildPermission(this);
	}
	
	/**
	 * Ids are matched ignoring case, so a child "Read" takes the place of an existing child "read"
	 * and goes to the end of the list rather than the old position. Both ids are read, so the
	 * children's ids must be non-null.
	 */
	public void addChildPermission(Permission childPermission) {
		
		if (childPermissions != null) {
			for (int i = 0; i< childPermissions.size(); i++) {
				Permission vo = childPermissions.get(i);
				if (vo != null && vo.getId().equalsIgnoreCase(childPermission.getId())) {
					childPermissions.remove(vo);
				}
			}
			childPermissions.add(childPermission);
		}
	}
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes made through either reference
	 * show in both. Passing null makes addChildPermission ignore new children.
	 */
	public void assignChildPermissionsList(ArrayList<Permission> childPermissions) {
		
			this.childPermissions = childPermissions;
	}
	
	public ArrayList<Permission> getChildPermissions() {
		return this.childPermissions;
	}
	public float getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}
	/**
	 * Orders ascending by displayOrder, so 1.5 comes before 2.0. A null argument counts as
	 * smaller, so the result is 1. Equal orders compare as 0 even when the ids differ.
	 */
	@Override
	public int compareTo(Permission o) {

		if (o == null)
			return 1;
		else {
			return Float.compare(this.displayOrder, o.getDisplayOrder());
		}

	}
	@Override
	@SneakyThrows
	public Object clone()  {
		try {
			return super.clone();
		} catch(Throwable t) {
			throw t;
		}
	}
	public RolesVo[] getRoles() {
		if(this.roles != null){
			return Arrays.copyOf(this.roles, this.roles.length);
		} 
		return null;
	}
	public void setRoles(RolesVo[] roles) {
		if(roles != null){
			this.roles = Arrays.copyOf(roles, roles.length);
		} else{
			this.roles = null;
		}
	}
	public boolean isSensitive() {
		return sensitive;
	}
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}
	
	/**
	 * Never returns null: a null type comes back as "", and surrounding whitespace is stripped, so
	 * " table " gives "table".
	 */
	public String getObjectType() {
		return StringUtils.trimToEmpty(objectType);
	}
	
	public PermissionServiceUtil.OBJECT_ACTION getActionName() {
		return actionName;
	}
	
	public void setObjectType(String objectType) {
		
		this.objectType = objectType;
	}
	public void setActionName(PermissionServiceUtil.OBJECT_ACTION actionName) {
		this.actionName = actionName;
	}
	
	public APIConstants.Module getModule() {
		return module;
	}
	
	public void setModule(APIConstants.Module module) {
		this.module = module;
	}
	
}
