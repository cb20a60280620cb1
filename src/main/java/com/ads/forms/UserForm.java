/*
 * Holds one user's profile, contact, audit and preference values, together with a map of available
 * roles and a list of selected ones, as mutable state with plain accessors. Setters store their
 * arguments as given and getters return the stored objects, so the two role collections are shared
 * with whoever reads them. toString lists every field but prints userSecretCode only as a mask.
 * There is no equals or hashCode, so instances compare by identity.
 */
package com.ads.forms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserForm {

	private String userId;
	private String userFullName;
	private String userTelephoneNo;
	private String userMobileNo;
	private String userAlternateNo;
	private String userCompany;
	private String userEmailAddress;
	private String userReportToMgrName;
	private String lastModifiedBy;
	private String createdDateTime;
	private String lastModifiedDateTime;
	private String createdBy;
	private String userCompanyTilte;
	private String userDefaultRole;
	/**
	 * userReadOnly, externalUser, hidden and isUserLdap are Strings rather than booleans. Any text
	 * is stored, null means unset, and which values count as true is decided by the reader.
	 */
	private String userReadOnly;
	private String landingModule;
	private String userTheme;
	private String userType;
	/**
	 * Starts as an empty HashMap, so a fresh form never returns null here. It can still become
	 * null through the setter, which stores its argument without a check.
	 */
	private HashMap<String, Object> availableRolesList = new HashMap<>();
	/**
	 * Starts as an empty ArrayList; like the map, the getter hands out this same instance, so
	 * adding to the returned list changes the form.
	 */
	private List<Object> selectedRolesList = new ArrayList<>();
	private String externalUser;
	private String hidden;
	private String userLanguage;
	private String userSecretCode;
	private String isUserLdap;

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return this.userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserTelephoneNo() {
		return this.userTelephoneNo;
	}

	public void setUserTelephoneNo(String userTelephoneNo) {
		this.userTelephoneNo = userTelephoneNo;
	}

	public String getUserMobileNo() {
		return this.userMobileNo;
	}

	public void setUserMobileNo(String userMobileNo) {
		this.userMobileNo = userMobileNo;
	}

	public String getUserAlternateNo() {
		return this.userAlternateNo;
	}

	public void setUserAlternateNo(String userAlternateNo) {
		this.userAlternateNo = userAlternateNo;
	}

	public String getUserCompany() {
		return this.userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserEmailAddress() {
		return this.userEmailAddress;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	public String getUserReportToMgrName() {
		return this.userReportToMgrName;
	}

	public void setUserReportToMgrName(String userReportToMgrName) {
		this.userReportToMgrName = userReportToMgrName;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDateTime() {
		return this.createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedDateTime() {
		return this.lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUserCompanyTilte() {
		return this.userCompanyTilte;
	}

	public void setUserCompanyTilte(String userCompanyTilte) {
		this.userCompanyTilte = userCompanyTilte;
	}

	public String getUserDefaultRole() {
		return this.userDefaultRole;
	}

	public void setUserDefaultRole(String userDefaultRole) {
		this.userDefaultRole = userDefaultRole;
	}

	public String getUserReadOnly() {
		return this.userReadOnly;
	}

	public void setUserReadOnly(String userReadOnly) {
		this.userReadOnly = userReadOnly;
	}

	public String getLandingModule() {
		return this.landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public String getUserTheme() {
		return this.userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	public String getUserType() {
		return this.userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * Returns the live map, not a copy: an entry put into the result shows up in later
	 * getAvailableRolesList calls and in toString.
	 */
	public HashMap<String, Object> getAvailableRolesList() {
		return this.availableRolesList;
	}

	/**
	 * Replaces the map reference without copying, so later changes the caller makes to the map it
	 * passed in show up in this form too.
	 */
	public void setAvailableRolesList(HashMap<String, Object> availableRolesList) {
		this.availableRolesList = availableRolesList;
	}

	public List<Object> getSelectedRolesList() {
		return this.selectedRolesList;
	}

	public void setSelectedRolesList(List<Object> selectedRolesList) {
		this.selectedRolesList = selectedRolesList;
	}

	public String getExternalUser() {
		return this.externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public String getHidden() {
		return this.hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getUserLanguage() {
		return this.userLanguage;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	/**
	 * Returns the stored value unmasked; the masking done in toString does not apply here.
	 */
	public String getUserSecretCode() {
		return this.userSecretCode;
	}

	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}

	public String getIsUserLdap() {
		return this.isUserLdap;
	}

	/**
	 * Under JavaBeans naming this pair exposes a String property named isUserLdap.
	 */
	public void setIsUserLdap(String isUserLdap) {
		this.isUserLdap = isUserLdap;
	}

	@Override
	public String toString() {
		// Each value is joined by string concatenation, so nulls print as null, and the role map
		// and list print through their own toString, as {} and [] when empty. userSecretCode is
		// the exception: any non-null code prints as the fixed ****, whatever its length. So "abc"
		// and "" both give userSecretCode=****, while null gives userSecretCode=null.
		return "UserForm ["
				+ "userId=" + this.userId
				+ ", userFullName=" + this.userFullName
				+ ", userTelephoneNo=" + this.userTelephoneNo
				+ ", userMobileNo=" + this.userMobileNo
				+ ", userAlternateNo=" + this.userAlternateNo
				+ ", userCompany=" + this.userCompany
				+ ", userEmailAddress=" + this.userEmailAddress
				+ ", userReportToMgrName=" + this.userReportToMgrName
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", createdDateTime=" + this.createdDateTime
				+ ", lastModifiedDateTime=" + this.lastModifiedDateTime
				+ ", createdBy=" + this.createdBy
				+ ", userCompanyTilte=" + this.userCompanyTilte
				+ ", userDefaultRole=" + this.userDefaultRole
				+ ", userReadOnly=" + this.userReadOnly
				+ ", landingModule=" + this.landingModule
				+ ", userTheme=" + this.userTheme
				+ ", userType=" + this.userType
				+ ", availableRolesList=" + this.availableRolesList
				+ ", selectedRolesList=" + this.selectedRolesList
				+ ", externalUser=" + this.externalUser
				+ ", hidden=" + this.hidden
				+ ", userLanguage=" + this.userLanguage
				+ ", userSecretCode=" + (this.userSecretCode == null ? null : "****")
				+ ", isUserLdap=" + this.isUserLdap
				+ "]";
	}
}
