/*
 * Gathers in one mutable bean the per-user state: identity and contact text, role id and role
 * lists, login counter and account status, sign-in source flags, UI preferences, module switches,
 * environment details, application settings and mail properties. It holds no logic; each setter
 * stores its argument as given and each getter returns that same reference, so lists, settings and
 * Properties put in are shared with whoever passed them. Objects start null, booleans false, the
 * int id 0 and the char flag as the zero character until set.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.List;
import java.util.Properties;

/**
 * The signed-in user as the session keeps it ("userDetails"): identity, roles, settings and the
 * module switches read off the licence at sign-in.
 */
public class UserDetails {

	/**
	 * A raw List, so no element type is enforced; whatever code fills it decides the contents, and
	 * readers must cast each element.
	 */
	private List pluginList;
	private String userId;
	private String userFullName;
	private String userEmailAddress;
	private String roleId;
	private String language;
	private String landingModule;
	private String customTheme;
	/**
	 * A boxed Integer, so it can be null as well as zero; unboxing it while null, as in a plain
	 * int comparison or increment, throws NullPointerException.
	 */
	private Integer failedLoginAttemptsCount;
	private APIConstants.UserAccountStatus accountStatus;
	/**
	 * Two separate role collections, rolesVo with full RolesVo records and roles with plain
	 * strings, sit beside the single roleId; nothing here keeps the three in step, so code that
	 * updates one must update the others itself.
	 */
	private List<RolesVo> rolesVo;
	private List<String> roles;
	/**
	 * The LDAP and SAML flags are independent booleans; both can be true at once, since neither
	 * setter clears the other.
	 */
	private boolean userLdap;
	/**
	 * A char rather than the String that UserVo uses for the same name, so copying between the two
	 * needs a conversion; until set it holds the zero character, not a letter.
	 */
	private char externalUser;
	private boolean userSAML;
	private String userType;
	private String landingModulekey;
	/**
	 * Module switches default to false, so a module stays off until a setter turns it on.
	 */
	private boolean enableCodesetManager;
	private boolean enableReleaseManager;
	private boolean enableReferenceDataManager;
	private boolean enableCodeAutomationTemplate;
	/**
	 * From here the switch fields carry an is prefix, so their accessors read isIsEnable... and
	 * setIsEnable..., and bean introspection reports properties like isEnableDesktopManager,
	 * whereas the four switches above surface as enableCodesetManager and the like; keep field and
	 * accessor spellings paired when adding a switch.
	 */
	private boolean isEnableDesktopManager;
	private boolean isEnableTestManager;
	private boolean isEnableRequirementsManager;
	private boolean isEnableReportingManager;
	private boolean isEnableBusinessGlossaryManager;
	private boolean isEnableDiscoverAssets;
	private boolean isEnableDataMarketplace;
	private String releaseVersion;
	/**
	 * Plain text; nothing here checks it against any list of database kinds.
	 */
	private String connectedDBType;
	private String docPath;
	/**
	 * Stored by reference, so changes made to the settings object elsewhere show through this bean
	 * too.
	 */
	private ApplicationSettingsVO appSettingsVo;
	private boolean metadataHierarchicalView;
	/**
	 * A raw List like pluginList; its element type is set by whoever fills it.
	 */
	private List assignedProjects;
	private String type;
	/**
	 * Held as a String, so code needing a number from it must parse it, and Integer.parseInt
	 * throws on null or non-digit text.
	 */
	private String formRowsPerPage;
	private String target;
	/**
	 * An int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	private String projectScope;
	/**
	 * The same Properties object passed to the setter is kept, so later puts on it by the caller
	 * change what this bean returns.
	 */
	private Properties emailProperties;

	public List getPluginList() {
		return pluginList;
	}

	public void setPluginList(List pluginList) {
		this.pluginList = pluginList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLandingModule() {
		return landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public String getCustomTheme() {
		return customTheme;
	}

	public void setCustomTheme(String customTheme) {
		this.customTheme = customTheme;
	}

	public Integer getFailedLoginAttemptsCount() {
		return failedLoginAttemptsCount;
	}

	public void setFailedLoginAttemptsCount(Integer failedLoginAttemptsCount) {
		this.failedLoginAttemptsCount = failedLoginAttemptsCount;
	}

	public APIConstants.UserAccountStatus getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
		this.accountStatus = accountStatus;
	}

	public List<RolesVo> getRolesVo() {
		return rolesVo;
	}

	public void setRolesVo(List<RolesVo> rolesVo) {
		this.rolesVo = rolesVo;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public boolean isUserLdap() {
		return userLdap;
	}

	public void setUserLdap(boolean userLdap) {
		this.userLdap = userLdap;
	}

	public char getExternalUser() {
		return externalUser;
	}

	public void setExternalUser(char externalUser) {
		this.externalUser = externalUser;
	}

	public boolean isUserSAML() {
		return userSAML;
	}

	public void setUserSAML(boolean userSAML) {
		this.userSAML = userSAML;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLandingModulekey() {
		return landingModulekey;
	}

	public void setLandingModulekey(String landingModulekey) {
		this.landingModulekey = landingModulekey;
	}

	public boolean isEnableCodesetManager() {
		return enableCodesetManager;
	}

	public void setEnableCodesetManager(boolean enableCodesetManager) {
		this.enableCodesetManager = enableCodesetManager;
	}

	public boolean isEnableReleaseManager() {
		return enableReleaseManager;
	}

	public void setEnableReleaseManager(boolean enableReleaseManager) {
		this.enableReleaseManager = enableReleaseManager;
	}

	public boolean isEnableReferenceDataManager() {
		return enableReferenceDataManager;
	}

	public void setEnableReferenceDataManager(boolean enableReferenceDataManager) {
		this.enableReferenceDataManager = enableReferenceDataManager;
	}

	public boolean isEnableCodeAutomationTemplate() {
		return enableCodeAutomationTemplate;
	}

	public void setEnableCodeAutomationTemplate(boolean enableCodeAutomationTemplate) {
		this.enableCodeAutomationTemplate = enableCodeAutomationTemplate;
	}

	public boolean isIsEnableDesktopManager() {
		return isEnableDesktopManager;
	}

	public void setIsEnableDesktopManager(boolean isEnableDesktopManager) {
		this.isEnableDesktopManager = isEnableDesktopManager;
	}

	public boolean isIsEnableTestManager() {
		return isEnableTestManager;
	}

	public void setIsEnableTestManager(boolean isEnableTestManager) {
		this.isEnableTestManager = isEnableTestManager;
	}

	public boolean isIsEnableRequirementsManager() {
		return isEnableRequirementsManager;
	}

	public void setIsEnableRequirementsManager(boolean isEnableRequirementsManager) {
		this.isEnableRequirementsManager = isEnableRequirementsManager;
	}

	public boolean isIsEnableReportingManager() {
		return isEnableReportingManager;
	}

	public void setIsEnableReportingManager(boolean isEnableReportingManager) {
		this.isEnableReportingManager = isEnableReportingManager;
	}

	public boolean isIsEnableBusinessGlossaryManager() {
		return isEnableBusinessGlossaryManager;
	}

	public void setIsEnableBusinessGlossaryManager(boolean isEnableBusinessGlossaryManager) {
		this.isEnableBusinessGlossaryManager = isEnableBusinessGlossaryManager;
	}

	public boolean isIsEnableDiscoverAssets() {
		return isEnableDiscoverAssets;
	}

	public void setIsEnableDiscoverAssets(boolean isEnableDiscoverAssets) {
		this.isEnableDiscoverAssets = isEnableDiscoverAssets;
	}

	public boolean isIsEnableDataMarketplace() {
		return isEnableDataMarketplace;
	}

	public void setIsEnableDataMarketplace(boolean isEnableDataMarketplace) {
		this.isEnableDataMarketplace = isEnableDataMarketplace;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getConnectedDBType() {
		return connectedDBType;
	}

	public void setConnectedDBType(String connectedDBType) {
		this.connectedDBType = connectedDBType;
	}

	public String getDocPath() {
		return docPath;
	}

	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}

	public ApplicationSettingsVO getAppSettingsVo() {
		return appSettingsVo;
	}

	public void setAppSettingsVo(ApplicationSettingsVO appSettingsVo) {
		this.appSettingsVo = appSettingsVo;
	}

	public boolean isMetadataHierarchicalView() {
		return metadataHierarchicalView;
	}

	public void setMetadataHierarchicalView(boolean metadataHierarchicalView) {
		this.metadataHierarchicalView = metadataHierarchicalView;
	}

	public List getAssignedProjects() {
		return assignedProjects;
	}

	public void setAssignedProjects(List assignedProjects) {
		this.assignedProjects = assignedProjects;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormRowsPerPage() {
		return formRowsPerPage;
	}

	public void setFormRowsPerPage(String formRowsPerPage) {
		this.formRowsPerPage = formRowsPerPage;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProjectScope() {
		return projectScope;
	}

	public void setProjectScope(String projectScope) {
		this.projectScope = projectScope;
	}

	public Properties getEmailProperties() {
		return emailProperties;
	}

	public void setEmailProperties(Properties emailProperties) {
		this.emailProperties = emailProperties;
	}
}
