/*
 * Holds one user account: a numeric id and a separate text user id, contact details, a default
 * role, company data, a landing module, a theme, a reporting manager, read-only and send-mail
 * flags, an audit history, a password, an image as base64 text and a list of RolesVo roles. Every
 * accessor reads or replaces a field directly with no checks. toString prints every field but
 * shows the password only as asterisks.
 */
package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.resourcemanager.vo.RolesVo;
import java.util.ArrayList;
import java.util.List;

public class User {

	/**
	 * Two identifiers live side by side, the int id and the String userId, and nothing here keeps
	 * them in step.
	 */
	private int id;
	private String userId;
	private String fullName;
	private String email;
	private String telephone;
	private String mobile;
	private String telephoneAlternate;
	private String defaultRole;
	private String companyName;
	private String companyTitle;
	private String landingModule;
	/**
	 * Its getter is getReadOnly rather than isReadOnly; JavaBeans rules accept either form for a
	 * boolean, so the property name is still readOnly.
	 */
	private boolean readOnly;
	private AuditHistory auditHistory;
	/**
	 * Held as the plain string a caller sets and returned unchanged by getPassword; only toString
	 * masks it.
	 */
	private String password;
	/**
	 * Starts empty rather than null, but setRoles may replace it with null. getRoles returns the
	 * stored list itself, so callers change this user's roles by editing that list.
	 */
	private List<RolesVo> roles = new ArrayList<>();
	private boolean sendMail;
	/**
	 * toString prints this in full, so a large image makes that text large as well.
	 */
	private String base64UserImage;
	private String userTheme;
	private String reportingManager;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFullName() {
		return this.fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return this.telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephoneAlternate() {
		return this.telephoneAlternate;
	}

	public void setTelephoneAlternate(String telephoneAlternate) {
		this.telephoneAlternate = telephoneAlternate;
	}

	public String getDefaultRole() {
		return this.defaultRole;
	}

	public void setDefaultRole(String defaultRole) {
		this.defaultRole = defaultRole;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyTitle() {
		return this.companyTitle;
	}

	public void setCompanyTitle(String companyTitle) {
		this.companyTitle = companyTitle;
	}

	public String getLandingModule() {
		return this.landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public boolean getReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<RolesVo> getRoles() {
		return this.roles;
	}

	public void setRoles(List<RolesVo> roles) {
		this.roles = roles;
	}

	public boolean getSendMail() {
		return this.sendMail;
	}

	public void setSendMail(boolean sendMail) {
		this.sendMail = sendMail;
	}

	public String getBase64UserImage() {
		return this.base64UserImage;
	}

	public void setBase64UserImage(String base64UserImage) {
		this.base64UserImage = base64UserImage;
	}

	public String getUserTheme() {
		return this.userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	public String getReportingManager() {
		return this.reportingManager;
	}

	public void setReportingManager(String reportingManager) {
		this.reportingManager = reportingManager;
	}

	@Override
	public String toString() {
		// A null password prints as null and any other value as eight asterisks whatever its
		// length, so the output shows neither the text nor its size.
		return "User ["
				+ "id=" + this.id
				+ ", userId=" + this.userId
				+ ", fullName=" + this.fullName
				+ ", email=" + this.email
				+ ", telephone=" + this.telephone
				+ ", mobile=" + this.mobile
				+ ", telephoneAlternate=" + this.telephoneAlternate
				+ ", defaultRole=" + this.defaultRole
				+ ", companyName=" + this.companyName
				+ ", companyTitle=" + this.companyTitle
				+ ", landingModule=" + this.landingModule
				+ ", readOnly=" + this.readOnly
				+ ", auditHistory=" + this.auditHistory
				+ ", password=" + (this.password == null ? null : "********")
				+ ", roles=" + this.roles
				+ ", sendMail=" + this.sendMail
				+ ", base64UserImage=" + this.base64UserImage
				+ ", userTheme=" + this.userTheme
				+ ", reportingManager=" + this.reportingManager
				+ "]";
	}
}
