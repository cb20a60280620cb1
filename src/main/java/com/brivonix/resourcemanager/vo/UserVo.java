/*
 * Carries one user account record: numeric and text ids, contact and company details, audit
 * stamps, preferences, a list of RolesVo, and flags for image, e-mail and permissions. It does no
 * work of its own; setters store exactly what they get and getters return the same references, so
 * the role list is shared with its supplier. Unset text and list fields are null, booleans false
 * and id 0.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import java.util.List;

public class UserVo {

	/**
	 * Two identities, this int id and the text userId below; neither is derived from the other,
	 * and the int reads 0 until set.
	 */
	private int id;
	private String userId;
	/**
	 * A single roleId next to the role list below; nothing keeps them consistent, so a caller
	 * changing roles must set both.
	 */
	private String roleId;
	private String userSecretCode;
	private String userFullName;
	private String userTel;
	private String userMobile;
	private String userAlternateTel;
	private String userCompany;
	private String userEmailAddr;
	private String userReportsToMgrName;
	private String lastModifiedBy;
	private String createdDatetime;
	private String lastModifiedDateTime;
	private String createdBy;
	private String userCompanyTitle;
	private String radio;
	private String language;
	private String userType;
	private String landingModule;
	private String userTheme;
	/**
	 * Text here, unlike the char of the same name in UserDetails, so copying between them needs a
	 * conversion, and null here is distinct from an empty string.
	 */
	private String externalUser;
	/**
	 * Named in the singular but typed as a List of RolesVo; the reference passed to setRole is
	 * kept and returned as is.
	 */
	private List<RolesVo> role;
	/**
	 * Separate from userImage: setting the image text leaves this flag unchanged, so the two can
	 * disagree unless callers set both.
	 */
	private boolean userImageExist;
	/**
	 * Like the other flags, false until a setter changes it.
	 */
	private boolean sendEmail;
	private String target;
	private boolean noPermissions;
	/**
	 * Spelled landingModuleKey here, while UserDetails uses landingModulekey with a lower-case k,
	 * so the two properties differ by case and tools matching names exactly will not pair them.
	 */
	private String landingModuleKey;
	/**
	 * The same enum type UserDetails uses; null until set, so a switch statement on it throws
	 * NullPointerException while it is unset.
	 */
	private APIConstants.UserAccountStatus accountStatus;
	private String userImage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getUserSecretCode() {
		return userSecretCode;
	}

	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserAlternateTel() {
		return userAlternateTel;
	}

	public void setUserAlternateTel(String userAlternateTel) {
		this.userAlternateTel = userAlternateTel;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserEmailAddr() {
		return userEmailAddr;
	}

	public void setUserEmailAddr(String userEmailAddr) {
		this.userEmailAddr = userEmailAddr;
	}

	public String getUserReportsToMgrName() {
		return userReportsToMgrName;
	}

	public void setUserReportsToMgrName(String userReportsToMgrName) {
		this.userReportsToMgrName = userReportsToMgrName;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUserCompanyTitle() {
		return userCompanyTitle;
	}

	public void setUserCompanyTitle(String userCompanyTitle) {
		this.userCompanyTitle = userCompanyTitle;
	}

	public String getRadio() {
		return radio;
	}

	public void setRadio(String radio) {
		this.radio = radio;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLandingModule() {
		return landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public String getUserTheme() {
		return userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	public String getExternalUser() {
		return externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public List<RolesVo> getRole() {
		return role;
	}

	public void setRole(List<RolesVo> role) {
		this.role = role;
	}

	public boolean isUserImageExist() {
		return userImageExist;
	}

	public void setUserImageExist(boolean userImageExist) {
		this.userImageExist = userImageExist;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isNoPermissions() {
		return noPermissions;
	}

	public void setNoPermissions(boolean noPermissions) {
		this.noPermissions = noPermissions;
	}

	public String getLandingModuleKey() {
		return landingModuleKey;
	}

	public void setLandingModuleKey(String landingModuleKey) {
		this.landingModuleKey = landingModuleKey;
	}

	public APIConstants.UserAccountStatus getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
