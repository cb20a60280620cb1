package com.ads.util.scopeobject.vo;

/**
 * A user or role as the scope object screens list them: its id (a user's login, a role's number),
 * name, e-mail address, role (for a user of a role) and whether it is assigned to the object.
 */
public class ScopeObjectDetailsVo {

	/**
	 * Text, because a user's login and a role's number share this field.
	 */
	private String scopeObjectId;
	/**
	 * Tells a user from a role, as AMMObjectTypes.ADS_USER_ID or ADS_SECURITY_ROLE_ID.
	 */
	private String scopeObjectTypeId;
	private String targetObjectName;
	private String emailAddress;
	private String roleName;
	/**
	 * True when the user or role is already assigned to the object the screen shows.
	 */
	private boolean checked;

	public String getScopeObjectId() {
		return scopeObjectId;
	}

	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}

	public String getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}

	public void setScopeObjectTypeId(String scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}

	public String getTargetObjectName() {
		return targetObjectName;
	}

	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
