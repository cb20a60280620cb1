/*
 * A mutable bean that carries one authentication token record between layers. Its fields cover
 * identity (id, name, the token string) and lifetime (an expiry date plus separate valid and
 * expired flags). They also hold the assigned users text, four job permission flags and the
 * creation and modification audit fields. Every getter returns the stored field and every setter
 * stores its argument unchanged. Keeping the fields consistent with one another is left to the
 * code that fills them.
 */
package com.raldaro.authtokens.vo;

/**
 * An authentication token a user (or the system) signs in with instead of a password: its value,
 * expiry, validity, the user it stands for (users, a JSON array of USER_ID / USER_FULL_NAME), the
 * jobs it may run (lineage sync, DA sync, connectors, API) and its audit fields.
 */
public class AuthenticationToken {

	/**
	 * tokenId is a boxed Long and stays null until set, unlike the primitive flags, which start
	 * false.
	 */
	private Long tokenId;
	private String tokenName;
	private String authenticationToken;
	/**
	 * expiryDate and the audit dates are plain strings. No format is fixed or parsed here, so
	 * comparing them as dates needs the format the producer used.
	 */
	private String expiryDate;
	private String description;
	/**
	 * valid and expired are stored separately. Nothing here derives expired from expiryDate or
	 * clears valid when expired is true, so the caller must set each one.
	 */
	private boolean valid;
	private boolean expired;
	private boolean auditAssignedUser;
	private String users;
	/**
	 * The four job flags start false, so a new instance has each of them off until a setter turns
	 * it on.
	 */
	private boolean lineageSyncEnabled;
	private boolean daSyncEnabled;
	private boolean connectorsEnabled;
	private boolean apiEnabled;
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public Long getTokenId() {
		return tokenId;
	}

	public void setTokenId(Long tokenId) {
		this.tokenId = tokenId;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isAuditAssignedUser() {
		return auditAssignedUser;
	}

	public void setAuditAssignedUser(boolean auditAssignedUser) {
		this.auditAssignedUser = auditAssignedUser;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public boolean isLineageSyncEnabled() {
		return lineageSyncEnabled;
	}

	public void setLineageSyncEnabled(boolean lineageSyncEnabled) {
		this.lineageSyncEnabled = lineageSyncEnabled;
	}

	public boolean isDaSyncEnabled() {
		return daSyncEnabled;
	}

	public void setDaSyncEnabled(boolean daSyncEnabled) {
		this.daSyncEnabled = daSyncEnabled;
	}

	public boolean isConnectorsEnabled() {
		return connectorsEnabled;
	}

	public void setConnectorsEnabled(boolean connectorsEnabled) {
		this.connectorsEnabled = connectorsEnabled;
	}

	public boolean isApiEnabled() {
		return apiEnabled;
	}

	public void setApiEnabled(boolean apiEnabled) {
		this.apiEnabled = apiEnabled;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
