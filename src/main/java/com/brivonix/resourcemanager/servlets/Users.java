/*
 * Serves the user-administration screens and AJAX calls under /Users: listing, viewing and editing
 * users, adding and deleting them, changing roles, language, theme and passwords, and reporting
 * login activity and assignment counts. Almost every handler creates a fresh UserDetailsBuilder
 * (or UserDao), reads the logged-in user from the session attribute "userDetails", places results
 * in request attributes and returns a view name. Many write handlers answer through
 * "../responsePage" with a "responseText" whose parts are joined by backticks. Changes to a user's
 * language, roles or password also reach that user's other sessions through SessionRegistry.
 * Activity history is searched with a paged request object, and can be exported as a spreadsheet
 * that is written to a temporary file and then streamed to the client.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.forms.UserForm;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.LoginTypeResolver;
import com.security.MasterAccessRoles;
import com.security.UserDetailsBuilder;
import com.security.UserImageChecker;
import com.security.LandingTargetResolver;
import com.security.SessionRegistry;
import com.security.BaseSecureController;
import com.security.RoleManager2;
import com.security.AssignmentCounter;

import jakarta.servlet.http.HttpSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Servlet to manage User operations View, Add and Delete
 */
@Controller
@RequestMapping("/Users")
public class Users extends BaseSecureController {
	

	/**
	 * Loads every user once and publishes the same list twice: as request attribute "List" for the
	 * "loaduserstree" view, and as session attribute "List123", where it stays after the request
	 * ends.
	 */
	public String getAllUsers() {
		UserDetailsBuilder builder = new UserDetailsBuilder();
		List list = builder.loadAllUsers();

		request.setAttribute("List", list);
		request.getSession().setAttribute("List123", list);
		return "loaduserstree";
	}

	/**
	 * Returns the builder's reduced user list directly as the response body instead of rendering a
	 * view.
	 */
	@PostMapping(value = "/getAllUsersLimitedDetails.erwin")
	@ResponseBody
	public List getAllUsersLimitedDetails() {
		UserDetailsBuilder builder = new UserDetailsBuilder();
		return builder.getUsersLimitedDetails();

	}

	/**
	 * Fills the read-only details page for userId with the user, its roles, its projects and a
	 * prebuilt UserForm. userId must name an existing user, because the result of findUser is
	 * dereferenced without a check.
	 */
	@GetMapping("/viewUser.erwin")
	public String viewUser(@RequestParam(name = "userId") String userId) {
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		UserVo sessionUser = usrBuilder.findUser(userId);
		List<RolesVo> sessionUserRoles = sessionUser.getRole();
		// Stored roles are kept when the external flag is D, S or N, when LDAP is switched off
		// (the string "false"), or when LDAP authorization is disabled. Only when none of these
		// holds and the flag is "L" are LDAP roles consulted. Any other flag also keeps the stored
		// roles.
		if ("D".equalsIgnoreCase(sessionUser.getExternalUser()) || "S".equalsIgnoreCase(sessionUser.getExternalUser())
				|| "N".equalsIgnoreCase(sessionUser.getExternalUser()) || "false".equals(ApplicationUtil.isLDAPEnabled)
				|| !ApplicationUtil.ldapAuthorizationEnable) {
			sessionUserRoles = sessionUser.getRole();
		} else if ("L".equalsIgnoreCase(sessionUser.getExternalUser())) {
			List<RolesVo> ldapRoles = usrBuilder.findLdapRoles(userId);
			if (!Objects.isNull(ldapRoles) && !ldapRoles.isEmpty()) {
				// take the role descriptions from the LDAP roles of the same name
				sessionUserRoles = sessionUserRoles.stream().peek(rolesVo -> {
					Optional<RolesVo> ldapRoleVO = ldapRoles.stream()
							.filter(ldapRole -> ldapRole.getRoleName().equalsIgnoreCase(rolesVo.getRoleName()))
							.findFirst();
					if (ldapRoleVO.isPresent())
						rolesVo.setRoleDescr((ldapRoleVO.get()).getRoleDescr());
				}).collect(Collectors.toList());
			}
		}

		List projectVo = usrBuilder.findUserProjects(userId);
		request.setAttribute("rolesvo", sessionUserRoles);
		request.setAttribute("User", sessionUser);
		request.setAttribute("userProjList", projectVo);
		request.setAttribute("userIdForSelect", userId);
		// "userForm" (lower case) holds only the id string. The built form goes under "UserForm" a
		// few lines below.
		request.setAttribute("userForm", userId);

		UserForm userForm = usrBuilder.buildUserForm(userId);
		request.setAttribute("UserForm", userForm);

		return "../UserDetailsForm";
	}

	/**
	 * Prepares the edit form for the user named in the submitted model. The session's
	 * "userDetails" is the person doing the editing, who may be a different user.
	 */
	@PostMapping(value = "/editUser.erwin")
	@PreAuthorize("@securityService.hasPermission('com.ads.mm.permission.rsm.users.edit')")
	public String editUser(UserForm model) {
		HttpSession logingUserSession = session;
		UserDetails userDetails = (UserDetails) logingUserSession.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// An optional theme preview from the request takes precedence. If it is absent or empty,
		// the edited user's stored theme is used further down.
		String job = request.getParameter("previewThemeValue");
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		UserVo loginUserVo = usrBuilder.findUser(userId);
		UserVo sessionUser = usrBuilder.findUser(model.getUserId());
		MasterAccessRoles mar = new MasterAccessRoles();
		// Map of role groups to lists of role names. The loop below removes entries from these
		// lists before the map goes to the form and to the "availableRoles" attribute.
		HashMap rlist = MasterAccessRoles.getAvailableRoles();
		List selectedRoles = usrBuilder.findSelectedRoles(model.getUserId());
		List projectVo = usrBuilder.findUserProjects(model.getUserId());
		// isAdmin follows the "com.ads.master" permission of the editor. isLoginUser is true only
		// when the editor is editing their own record, compared case-sensitively.
		boolean loadUserAccessRights = AppSecurity.isPermitted("com.ads.master", userDetails);
		boolean loadLoginUserAccessRights = model.getUserId().equals(userId);
		String assignedRolesList = "";
		StringBuilder sbuilder = new StringBuilder();
		// Builds a backtick-terminated list of the distinct roles assigned across the user's
		// projects. For projects with roles A, B, A: first "A`", then "A`B`", and the second A is
		// skipped. With no projects the result is "".
		for (int k = 0; k < projectVo.size(); k++) {
			ProjectResourceVo obj = (ProjectResourceVo) projectVo.get(k);
			if (k == 0) {
				sbuilder = sbuilder.append(assignedRolesList).append(obj.getAssignedRole()).append('`');
			} else {
				// Putting a backtick in front means every entry, including the first, is enclosed
				// in backticks, so a whole name is matched and not a fragment of a longer one.
				if (!("`" + sbuilder).contains("`" + obj.getAssignedRole() + "`")) {
					sbuilder = sbuilder.append(assignedRolesList).append(obj.getAssignedRole()).append('`');
				}
			}
		}
		assignedRolesList = sbuilder.toString();
		// drop the already selected roles from the available ones
		Iterator it = selectedRoles.iterator();
		while (it.hasNext()) {
			Object selectedRole = it.next();
			for (Iterator rit = rlist.entrySet().iterator(); rit.hasNext();) {
				Map.Entry pair = (Map.Entry) rit.next();
				Object roleObj = pair.getValue();
				if (((List) roleObj).contains(selectedRole)) {
					((List) roleObj).remove(selectedRole);
				}
			}
		}
		model.setAvailableRolesList(rlist);
		model.setSelectedRolesList(selectedRoles);
		// Landing module, language and LDAP flag come from the stored user and the global setting,
		// not from the submitted model, so the form always opens with persisted values.
		model.setLandingModule(sessionUser.getLandingModuleKey());
		model.setUserLanguage(sessionUser.getLanguage());
		model.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
		if (job == null || job.length() == 0) {
			job = sessionUser.getUserTheme();
		}
		// The image flag is only ever set to true here. When no image is found, the flag keeps
		// whatever findUser gave it.
		UserImageChecker userImageChecker = new UserImageChecker();
		if (userImageChecker.hasUserImage(sessionUser.getUserId())) {
			sessionUser.setUserImageExist(true);
		}
		List rolesforuser = sessionUser.getRole();
		request.setAttribute("UserForm", model);
		request.setAttribute("rolesvo", rolesforuser);
		request.setAttribute("UserVo", sessionUser);
		request.setAttribute("LoginUserVo", loginUserVo);
		request.setAttribute("availableRoles", rlist);
		request.setAttribute("userProjList", projectVo);
		request.setAttribute("rolesAssignedToProject", assignedRolesList);
		// "List" carries the localized text for a successful update, looked up from the session's
		// language.
		request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(),
				"com.ads.mm.stb.alert.successupdateuser"));
		request.setAttribute("userLanguage", sessionUser.getLanguage());
		request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
		request.setAttribute("customTheme", job);
		request.setAttribute("ADSMODULES", LandingTargetResolver.getAdsModules());
		// "BUModules" is the subset of "ADSMODULES" whose keys are business-unit keys.
		request.setAttribute("BUModules", getBusinessUnitModules());
		request.setAttribute("isAdmin", Boolean.valueOf(loadUserAccessRights));
		request.setAttribute("isLoginUser", Boolean.valueOf(loadLoginUserAccessRights));

		return "../EditUserForm";
	}

	/**
	 * Keeps the order of getAdsModules and retains only the modules whose key appears in
	 * getBusinessUnitKeys. Returns an empty list when nothing matches.
	 */
	private static Collection<LandingModule> getBusinessUnitModules() {
		return (Collection<LandingModule>) LandingTargetResolver.getAdsModules().stream()
				.filter(module -> LandingTargetResolver.getBusinessUnitKeys().contains(module.getModuleKey()))
				.collect(Collectors.toList());
	}

	/**
	 * Returns the language JSON of the logged-in user (not of any user given as a parameter) as a
	 * string body.
	 */
	@PostMapping("/getUserLanguage.erwin")
	@ResponseBody
	public String getUserLanguage() {
		HttpSession us = session;
		UserDetails userDetails = (UserDetails) us.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		JSONObject obj = usrBuilder.getUserLanguageJson(userId);
		return obj.toString();
	}

	/**
	 * Passes the raw "keys" parameter together with the session user to the builder and returns
	 * the resulting JSON array as text.
	 */
	@PostMapping("/loadLanguageKeysForMySettings.erwin")
	@ResponseBody
	public String loadLanguageKeysForMySettings() {
		HttpSession us = session;
		UserDetails userDetails = (UserDetails) us.getAttribute("userDetails");
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		String requestedkeys = request.getParameter("keys");
		JSONArray array = usrBuilder.loadLanguageKeys(userDetails, requestedkeys);
		return array.toString();
	}

	/**
	 * The new language is written to the in-memory session details before the database update and
	 * stays there even if the update fails. On success, every session registered for the user is
	 * invalidated. The body is "true" or "false".
	 */
	@PostMapping("/updateUserLanguage.erwin")
	@ResponseBody
	public String updateUserLanguage(@RequestParam(name = "userLanguage") String language) {
		HttpSession us = session;
		UserDetails userDetails = (UserDetails) us.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		userDetails.setLanguage(language);
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		Boolean status = usrBuilder.updateLanguage(userId, language);
		if (status.booleanValue()) {
			SessionRegistry.getInstance().invalidateSessions(userId);
		}
		return status.toString();
	}

	/**
	 * Rejects the request with a backtick-prefixed error text unless
	 * UserSettingsAction.mayChangeUser allows the session user to change this user. On success the
	 * text is "userId`message". On failure it is "`message" with nothing before the backtick.
	 */
	@PostMapping("/updateUser.erwin")
	public String updateUser(UserForm model) {
		if (!UserSettingsAction.mayChangeUser((UserDetails) session.getAttribute("userDetails"), model.getUserId())) {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exeoccurtoupdateuserdet"));
			return "../responsePage";
		}
		UserVo usrVo = new UserVo();
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		String rolesAsCommaSeperated = "";

		usrVo.setUserId(model.getUserId());
		// Each of these form fields must be present, because trim is called on them directly.
		usrVo.setUserFullName(model.getUserFullName().trim());
		usrVo.setUserEmailAddr(model.getUserEmailAddress().trim());
		usrVo.setUserCompanyTitle(model.getUserCompanyTilte().trim());
		usrVo.setUserMobile(model.getUserMobileNo().trim());
		usrVo.setUserTel(model.getUserTelephoneNo().trim());
		usrVo.setUserAlternateTel(model.getUserAlternateNo().trim());
		usrVo.setUserReportsToMgrName(model.getUserReportToMgrName().trim());
		usrVo.setUserCompany(model.getUserCompany().trim());
		usrVo.setRoleId(model.getUserDefaultRole());
		usrVo.setRadio(model.getUserReadOnly());
		// For LDAP-authorized users the submitted role field is ignored and their stored selection
		// is rebuilt as a comma list, for example [A, B] becomes "A,B". Everyone else gets the
		// comma list from the form's hidden field.
		if (ApplicationUtil.ldapAuthorizationEnable && ("LDAP".equalsIgnoreCase(model.getExternalUser())
				|| "L".equalsIgnoreCase(model.getExternalUser()))) {
			List userRoles = usrBuilder.findSelectedRoles(usrVo.getUserId());
			if (userRoles != null && userRoles.size() > 0) {
				Iterator roleIterator = userRoles.iterator();
				while (roleIterator.hasNext()) {
					Object role = roleIterator.next();
					// The first role is taken without a leading comma, and later ones are appended
					// after ",".
					if ("".equalsIgnoreCase(rolesAsCommaSeperated)) {
						rolesAsCommaSeperated = role.toString();
						continue;
					}
					rolesAsCommaSeperated = rolesAsCommaSeperated + "," + role;
				}
			}
		} else {

			rolesAsCommaSeperated = model.getHidden();
		}
		usrVo.setLanguage(model.getUserLanguage());
		usrVo.setLandingModule(model.getLandingModule());
		usrVo.setUserTheme(model.getUserTheme());
		usrVo.setUserType(model.getUserType());
		// A missing role list, the literal text "null" or an empty string all fall back to the
		// roles of the logged-in editor. For example, editor roles [X, Y] become "X,Y".
		if (rolesAsCommaSeperated == null || "null".equalsIgnoreCase(rolesAsCommaSeperated)
				|| rolesAsCommaSeperated.length() == 0) {
			// no roles given: fall back to the roles of the logged-in user
			List rolesObjList = ((UserDetails) session.getAttribute("userDetails")).getRoles();
			for (Iterator roleIterator = rolesObjList.iterator(); roleIterator.hasNext();) {
				String role = (String) roleIterator.next();
				if (rolesAsCommaSeperated == null || "null".equalsIgnoreCase(rolesAsCommaSeperated)
						|| rolesAsCommaSeperated.length() == 0) {
					rolesAsCommaSeperated = role;
					continue;
				}
				rolesAsCommaSeperated = rolesAsCommaSeperated + "," + role;
			}

		}
		// assignRoles turns the comma list into RolesVo objects on usrVo. usrVo.getRole() is read
		// after this call, so it must stay before the update.
		assignRoles(usrVo, rolesAsCommaSeperated, model.getUserType());
		UserDetails logingUserDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUserId = logingUserDetails.getUserId();
		// When users edit themselves, the theme change is applied to their current session at
		// once, even before the update is known to succeed.
		if (loginUserId.equalsIgnoreCase(usrVo.getUserId())) {
			logingUserDetails.setCustomTheme(usrVo.getUserTheme());
		}
		// The editor's id is passed along as the user making the change.
		RequestStatus status = usrBuilder.updateUser(usrVo, loginUserId);
		if (status.isRequestSuccess()) {
			List<RolesVo> rolesDetails = usrVo.getRole();
			// Role ids are filled in by name only after a successful save, so that the lists
			// copied into sessions below carry ids.
			for (RolesVo rolesVo : rolesDetails) {
				rolesVo.setRoleId(MasterAccessRoles.getRoleId(rolesVo.getRoleName()));
			}

			// refresh the roles held by the updated user's open sessions
			SessionRegistry.getInstance().getSessionsForUser(usrVo.getUserId()).forEach(hs -> {
				UserDetails sessionDetails = (UserDetails) hs.getAttribute("userDetails");
				List<RolesVo> roles = usrVo.getRole();
				List<String> updatedRoles = new ArrayList<>(roles.size());
				for (RolesVo role : roles) {
					updatedRoles.add(role.getRoleName());
				}
				sessionDetails.setRoles(updatedRoles);
				sessionDetails.setRolesVo(rolesDetails);
				hs.setAttribute("userDetails", sessionDetails);
			});

			// The uploaded image is stored only after the update succeeds. It is read from the
			// temporary path kept in the session attribute "completePath", and an empty or missing
			// path skips the step.
			if ("true".equals(request.getParameter("isUserImageUploaded"))) {
				String tempImagePath = (String) session.getAttribute("completePath");
				if (tempImagePath != null && !"".equals(tempImagePath)) {
					UserImageChecker userImageChecker = new UserImageChecker();
					userImageChecker.saveUserImage(tempImagePath, usrVo.getUserId());
				}
			}
			request.setAttribute("responseText",
					usrVo.getUserId() + "`" + LanguageUtil.getLangProperty(request.getSession(),
							"com.ads.mm.stb.alert.successupdateuser"));
		} else if (!StringUtils.isEmpty(status.getStatusMessage())) {
			request.setAttribute("responseText", "`" + status.getStatusMessage());
		} else {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exeoccurtoupdateuserdet"));
		}
		return "../responsePage";
	}

	/**
	 * Checks the given old password through ApplicationUtil and returns its answer text unchanged
	 * in "responseText".
	 */
	@PostMapping(value = { "/validateOldPassword.erwin" })
	public String validateOldPassword(@RequestParam(name = "userId") String userId,
			@RequestParam(name = "oldPwd") String oldPassWord) {
		String userName = userId;
		String password = oldPassWord;
		String response_text = ApplicationUtil.validateOldPassword(userName, password);
		request.setAttribute("responseText", response_text);
		return "../responsePage";
	}

	/**
	 * With actionType "RESET" a random password is generated and applied through resetPassword.
	 * Any other value takes the sanitized "newPwd" parameter. "responseText" starts as "false" and
	 * stays that way when the editor is not allowed to change this user or checkPassword rejects
	 * the password.
	 */
	@PostMapping("/changeUserPassword.erwin")
	public String changeUserPassword() {
		String userId = request.getParameter("userId");
		String actionType = request.getParameter("actionType");
		Predicate<String> isResetPassword = action -> "RESET".equals(action);
		// Returns literal English text, not a language key, so these messages are not localized.
		Function<String, String> successMessageKey = action -> {
			if (isResetPassword.test(action)) {
				return "An Email has been sent to the user containing the new credentials.";
			}
			return "Password Changed successfully.";
		};
		// The random password is generated before the permission check. If the check fails, it is
		// simply discarded.
		final String newPassword = isResetPassword.test(actionType)
				? (ApplicationUtil.generateRandomPassword().get())
				: InputSanitizer.sanitize(request.getParameter("newPwd"));

		boolean isProceedAllowed;
		LoginTypeResolver loginTypeResolver = new LoginTypeResolver();
		SessionRegistry sessionRegistry = SessionRegistry.getInstance();
		request.setAttribute("responseText", "false");
		if (!UserSettingsAction.mayChangeUser((UserDetails) session.getAttribute("userDetails"), userId)) {
			return "../responsePage";
		}
		UserVo userVo = LoginTypeResolver.getUserVo(userId);
		isProceedAllowed = true;
		// Nothing changes unless checkPassword accepts newPassword for userId. Inside this branch,
		// "responseText" ends up as the success of the reset or update call.
		if (LoginTypeResolver.checkPassword(newPassword, userId, false)) {
			request.setAttribute("responseText", "true");
			if (isResetPassword.test(actionType)) {
				RequestStatus applyNewPassword = loginTypeResolver.resetPassword(userVo, newPassword);
				request.setAttribute("responseText", String.valueOf(applyNewPassword.isRequestSuccess()));
				isProceedAllowed = applyNewPassword.isRequestSuccess();
			} else {
				isProceedAllowed = LoginTypeResolver.updatePassword(newPassword, userId, false);
				request.setAttribute("responseText", String.valueOf(isProceedAllowed));
			}
			// Sessions are invalidated only if the new password was applied. "List" and "option"
			// are set whenever checkPassword passed, whatever the outcome.
			if (isProceedAllowed) {
				sessionRegistry.invalidateSessions(userId);
			}
			request.setAttribute("List", successMessageKey.apply(actionType));
			request.setAttribute("option", "refreshPage");
		}

		return "../responsePage";
	}

	/**
	 * Splits rolesList on commas; StringTokenizer skips empty tokens, so "A,,B" yields A and B,
	 * and a blank list yields an empty role list. Every token becomes a RolesVo with that name.
	 * Its role type is set to userType only when the name equals a system role exactly, case
	 * included. Unknown names are kept without a type.
	 */
	private static void assignRoles(UserVo usrVo, String rolesList, String userType) {
		rolesList = StringUtils.isNotBlank(rolesList) ? rolesList : new String();
		StringTokenizer st = new StringTokenizer(rolesList, ",");
		List rolesObjList = new ArrayList();
		while (st.hasMoreTokens()) {
			String sRole = st.nextToken();
			RolesVo role = new RolesVo();
			role.setRoleName(sRole);
			// The full system role list is fetched again for every token.
			List sysRoles = RoleManager2.getAllRoles();
			for (Iterator sysRoleIterator = sysRoles.iterator(); sysRoleIterator.hasNext();) {
				RolesVo rvo = (RolesVo) sysRoleIterator.next();
				if (rvo.getRoleName().equals(sRole)) {
					role.setRoleType(userType);
				}
			}
			rolesObjList.add(role);
		}
		usrVo.setRole(rolesObjList);
	}

	/**
	 * Builds a new user from the trimmed form fields and asks the builder to create it. Responses
	 * are "success`id`message", "dbfailure`message" when the status message contains "Create
	 * failed", and otherwise "authfailure`message`statusNumber". On failure the status message
	 * must be non-null, because indexOf is called on it.
	 */
	@PostMapping("/addUser.erwin")
	public String addUser(UserForm model) {
		String boolChk = request.getParameter("boolean");
		// The raw "boolean" parameter is kept in the session as "userflag", including null when it
		// is absent.
		request.getSession().setAttribute("userflag", boolChk);
		String userId = model.getUserId().trim();
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String userFullName = model.getUserFullName().trim();
		// The secret code is sanitized first and then trimmed, so surrounding spaces are removed
		// from the sanitized text.
		String userSecretCode = InputSanitizer.sanitize(model.getUserSecretCode()).trim();
		String userMailAddr = model.getUserEmailAddress().trim();
		String userCompanyTitle = model.getUserCompanyTilte().trim();
		String userMobileNo = model.getUserMobileNo().trim();
		String userTelephoneNo = model.getUserTelephoneNo().trim();
		String userAlternateNo = model.getUserAlternateNo().trim();
		String userReportsToMgr = model.getUserReportToMgrName().trim();
		String userCompany = model.getUserCompany().trim();
		String userDefaultRole = model.getUserDefaultRole();
		String readOnlyUser = model.getUserReadOnly();
		String userRoles = model.getHidden();
		String language = model.getUserLanguage();
		String landingModule = model.getLandingModule();
		String userType = model.getUserType();
		UserVo userVo = new UserVo();
		userVo.setExternalUser(model.getExternalUser());
		userVo.setUserId(userId);
		userVo.setUserFullName(userFullName);
		userVo.setUserSecretCode(userSecretCode);
		userVo.setUserEmailAddr(userMailAddr);
		userVo.setUserCompanyTitle(userCompanyTitle);
		userVo.setCreatedBy(loginUserId);
		userVo.setUserMobile(userMobileNo);
		userVo.setUserTel(userTelephoneNo);
		userVo.setRoleId(userDefaultRole);
		userVo.setUserAlternateTel(userAlternateNo);
		userVo.setUserReportsToMgrName(userReportsToMgr);
		userVo.setUserCompany(userCompany);
		userVo.setRadio(readOnlyUser);
		userVo.setLanguage(language);
		userVo.setLandingModule(landingModule);
		userVo.setUserTheme(model.getUserTheme());
		userVo.setUserType(userType);
		// An email is requested only when "sendEmail" is exactly "1". Any other value, or a
		// missing one, gives false.
		userVo.setSendEmail(
				"1".equals(request.getParameter("sendEmail")) ? true : false);
		assignRoles(userVo, userRoles, userType);
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		RequestStatus addUserStatus = usrBuilder.addUser(userVo);
		if (addUserStatus.isRequestSuccess()) {
			// As in updateUser, the uploaded image is saved only after the user was created, using
			// the session's "completePath".
			if ("true".equals(request.getParameter("isUserImageUploaded"))) {
				String tempImagePath = (String) session.getAttribute("completePath");
				if (tempImagePath != null && !"".equals(tempImagePath)) {
					UserImageChecker userImageChecker = new UserImageChecker();
					userImageChecker.saveUserImage(tempImagePath, userId);
				}
			}
			request.setAttribute("responseText", "success`" + userId + "`"
					+ LanguageUtil.getLangProperty(request.getSession(),
							"com.ads.mm.stb.alert.successaddednewuser"));
		} else if (addUserStatus.getStatusMessage().indexOf("Create failed") != -1) {
			request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exeoccurtosaveuserdet"));
		} else {
			request.setAttribute("responseText", "authfailure`" + addUserStatus.getStatusMessage() + "`"
					+ addUserStatus.getStatusNumber());
		}
		return "../responsePage";
	}

	/**
	 * Builds a fresh form with the available roles and the LDAP flag, then copies its properties
	 * onto the request-bound form "user" (BeanUtils takes the destination first). The bound object
	 * therefore receives these lists and also takes the fresh form's values for all its other
	 * properties.
	 */
	@GetMapping(value = "/getAllRolesForUserAdd.erwin")
	public String getAllRolesForUserAdd(UserForm user) throws IllegalAccessException, InvocationTargetException {
		UserForm userForm = new UserForm();
		MasterAccessRoles mar = new MasterAccessRoles();
		HashMap rlist = MasterAccessRoles.getAvailableRoles();
		userForm.setAvailableRolesList(rlist);
		userForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
		request.setAttribute("availableRoles", rlist);
		request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
		request.setAttribute("ADSMODULES", LandingTargetResolver.getAdsModules());
		request.setAttribute("BUModules", getBusinessUnitModules());
		BeanUtils.copyProperties(user, userForm);

		return "../AddNewUser";
	}

	/**
	 * params must be a JSON object of string values, or Jackson throws before any lookup. Each
	 * activity row that has a HISTORYDESC JSON is enriched with browser, OS, IP and session id.
	 * IsActive is set when that session id is among the currently active ones, and SessionDuration
	 * is computed from LOGIN_TIME and LOGOUT_TIME.
	 */
	@GetMapping(value = "/loadUserActivityList.erwin")
	public String loadUserActivityList(@RequestParam(name = "userId") String user,
			@RequestParam(name = "params") String params) throws JsonMappingException, JsonProcessingException {
		String userId = user;
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		ObjectMapper mapper = new ObjectMapper();
		Map<String, String> paramMap = mapper.readValue(params,
				new TypeReference<Map<String, String>>() {
				});
		List<Map<String, Object>> usersActivityList = usrBuilder.getActivityHistory(userId, paramMap);
		JSONObject count = UserDetailsBuilder.getSessionsCount();
		// Active session ids are read once, so all rows are checked against the same snapshot.
		final List<String> sessionIdList = Authorizer.getActiveSessionIds();
		usersActivityList.stream().forEach(data -> {
			try {
				// Rows without HISTORYDESC are left as they came from the builder, with no added
				// keys.
				if (data.get("HISTORYDESC") == null) {
					return;
				}
				Map<String, Object> metaData = mapper.readValue(
						(String) data.get("HISTORYDESC"), new TypeReference<Map<String, Object>>() {
						});
				data.put("BrowserName", metaData.get("BrowserName"));
				data.put("BrowserVersion", metaData.get("BrowserVersion"));
				data.put("IPAddress", metaData.get("IPAddress"));
				data.put("OSName", metaData.get("OSName"));
				data.put("SessionId", metaData.get("SessionId"));
				data.put("IsActive", Boolean.valueOf(sessionIdList.contains(metaData.get("SessionId"))));
				// Rows that carry metadata must also have both time columns, because toString is
				// called on them.
				data.put("SessionDuration", ApplicationUtil.timeDiference(data.get("LOGIN_TIME").toString(),
						data.get("LOGOUT_TIME").toString()));

			} catch (IOException e) {
				LogManager.getLogger(Users.class.getName())
						.error("Exception occured in loadUserActivityList() method : " + e.getMessage(), e);
			}
		});

		request.setAttribute("usersSessionCount", count);
		request.setAttribute("usersActivityList", usersActivityList);
		return "../ResourceManager/Profiles/UsersActivityList";
	}

	/**
	 * Passes the builder's statistics map for one user to the statistics view.
	 */
	@GetMapping(value = "/loadUserStatistics.erwin")
	public String loadUserStatistics(@RequestParam(name = "userId") String userId) {
		String user_Id = userId;

		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		Map usersStatistics = usrBuilder.getUserStatistics(user_Id);
		request.setAttribute("usersStatistics", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadUsersStatistics";
	}

	/**
	 * Chart data of assignment roles for one user, under the attribute name that the role-chart
	 * view reads.
	 */
	@GetMapping(value = "/getMappingAssignmentRoles.erwin")
	public String getMappingAssignmentRoles(@RequestParam(name = "userId") String userId) {
		String user_Id = userId;
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		List usersStatistics = usrBuilder.getAssignmentRolesChart(user_Id);
		request.setAttribute("getMapAssRolechart", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadMappingAssmentRoleChart";
	}

	/**
	 * Chart data of assignment status for one user, for the status-chart view.
	 */
	@GetMapping(value = "/getMappingAssignmentStatus.erwin")
	public String getMappingAssignmentStatus(@RequestParam(name = "userId") String userId) {
		String user_Id = userId;

		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		List usersStatistics = usrBuilder.getAssignmentStatusChart(user_Id);
		request.setAttribute("getMapAssStatuschart", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadMappingmAssmentStatusChart";
	}

	/**
	 * Unfiltered summary grid rows. The two filtered variants below fill the same attribute and
	 * view.
	 */
	@GetMapping(value = "/getMappingAssignmentSummaryGrid.erwin")
	public String getMappingAssignmentSummaryGrid(@RequestParam(name = "userId") String userId) {
		String user_Id = userId;

		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		List usersStatistics = usrBuilder.getAssignmentSummaryGrid(user_Id);
		request.setAttribute("getMapAssSumGrid", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadMappingAssmentSummaryGrid";
	}

	/**
	 * Reads the grid filtered by status straight from the DAO, passing the raw "userId" and
	 * "status" parameters.
	 */
	@GetMapping(value = "/getMappingAssignmentSummaryGridByfilterStatus.erwin")
	public String getMappingAssignmentSummaryGridByfilterStatus() {
		String userId = request.getParameter("userId");
		String status = request.getParameter("status");

		UserDao dao = new UserDao();
		List usersStatistics = dao.getMappingAssignmentSummaryGridByfilterStatus(userId, status);
		request.setAttribute("getMapAssSumGrid", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadMappingAssmentSummaryGrid";
	}

	/**
	 * Reads the grid filtered by role straight from the DAO, passing the raw "userId" and "role"
	 * parameters.
	 */
	@GetMapping(value = "/getMappingAssignmentSummaryGridByfilterRole.erwin")
	public String getMappingAssignmentSummaryGridByfilterRole() {
		String userId = request.getParameter("userId");
		String role = request.getParameter("role");
		UserDao dao = new UserDao();
		List usersStatistics = dao.getMappingAssignmentSummaryGridByfilterRole(userId, role);
		request.setAttribute("getMapAssSumGrid", usersStatistics);
		return "../JavaScripts/ResourceManager/LoadMappingAssmentSummaryGrid";
	}

	/**
	 * Writes the session user's stored report-layout preference, encoded for JavaScript by ESAPI,
	 * directly to the response stream with content type text/json. It does not go through a view.
	 */
	@PostMapping(value = "/getPrefereneOnUserReportActivity.erwin")
	public String getPrefereneOnUserReportActivity() throws IOException {
		response.setContentType("text/json");
		HttpSession us = session;
		UserDetails userDetails = (UserDetails) us.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		UserDao dao = new UserDao();
		String preference = dao.getPrefereneOnUserReportActivity(userId);
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(preference));
		return null;
	}

	/**
	 * Users cannot delete themselves: the ids are compared ignoring case and the generic delete
	 * error is returned. The existing session, or null when there is none, is passed to the
	 * builder. The image is removed only after the delete succeeded, and "id" is set to "1" in
	 * both outcomes.
	 */
	@PostMapping(value = "/deleteUser.erwin")
	public String deleteUser() {
		String userID = request.getParameter("userId");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		if (userID.equalsIgnoreCase(userId)) {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exeoccurtodeluserdet"));
			return "../responsePage";
		}
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();

		boolean delete_status = usrBuilder.deleteUser(userID, request.getSession(false));
		request.setAttribute("id", "1");
		if (delete_status) {
			request.setAttribute("responseText", "true`"
					+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successdeluser"));

			UserImageChecker userImageChecker = new UserImageChecker();
			userImageChecker.deleteUserImage(userID);
		} else {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),
					"com.ads.mm.stb.alert.exeoccurtodeluserdet"));
		}
		return "../responsePage";
	}

	/**
	 * Answers "0" only when all three counts are null. Otherwise the counts are joined with "-"
	 * and a null prints as "null", so project 3, mappings null and resources 5 give "3-null-5".
	 */
	public String getuserProjectsCount() {
		String userID = request.getParameter("userId");
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		String Count = usrBuilder.getProjectCount(userID);
		String mappingAssignment = usrBuilder.getAssignedMappingCount(userID);
		String resource = usrBuilder.getAssignedResourceCount(userID);
		if (Count == null && mappingAssignment == null && resource == null) {
			request.setAttribute("responseText", "0");
		} else {
			request.setAttribute("responseText", Count + "-" + mappingAssignment + "-" + resource);
		}
		return "responsePage";
	}

	/**
	 * historyIds must be a JSON array of strings. The success flag is written straight to the
	 * response writer, and "responseText" is set to true whatever the outcome.
	 */
	@PostMapping(value = "/deleteUsersHistory.erwin")
	public String deleteUsersHistory(@RequestParam(name = "historyIds") String historyIds)
			throws JsonMappingException, JsonProcessingException, IOException {
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		ObjectMapper mapper = new ObjectMapper();
		List<String> selectedHistoryIds = mapper.readValue(historyIds, new TypeReference<List<String>>() {
		});
		RequestStatus status = usrBuilder.deleteHistory(selectedHistoryIds);
		response.getWriter().write("" + status.isRequestSuccess());
		request.setAttribute("responseText", Boolean.valueOf(true));
		return "../responsePage";
	}

	/**
	 * Stores the raw "prefrenceJson" parameter as the session user's "USER_ACTIVITY_REPORT_LAYOUT"
	 * preference, without validating it.
	 */
	public String setPrefereneOnUserReportActivity() {
		String reqValue = request.getParameter("prefrenceJson");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingManager.setUserPreference(userDetails.getUserId(), "USER_ACTIVITY_REPORT_LAYOUT", reqValue);
		return "responsePage";
	}

	/**
	 * Updates the theme in the current session first and then persists it. getSession(false) means
	 * an existing session is required.
	 */
	public String updateUserTheme() {
		String reqValue = request.getParameter("themesCombo");
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		String userId = userDetails.getUserId();
		userDetails.setCustomTheme(reqValue);
		UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
		userDetailsBuilder.updateUserTheme(userId, reqValue);

		return "responsePage";

	}

	/**
	 * Gives the "usertheme" view the session user's current theme and the map of all themes. It
	 * requires an existing session.
	 */
	public String loadUserThems() {
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		String theme = userDetails.getCustomTheme();
		request.setAttribute("customTheme", theme);
		request.setAttribute("themeshMap", ApplicationUtil.getThemeshMap());
		return "usertheme";
	}

	@GetMapping(value = "/getUsersActivityHistory.erwin")
	public String getUsersActivityHistory() throws JsonMappingException, JsonProcessingException {
		// Paging defaults to the first row and 25 rows. The window runs from posStart to posStart
		// + count, so posStart 50 with count 25 becomes 50 to 75.
		long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		long count = ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		String searchUserCondition = request.getParameter("searchParams");
		ObjectMapper mapper = new ObjectMapper();
		// Dates inside the search JSON must use the application's Java date pattern, or
		// deserialization fails.
		mapper.setDateFormat(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		UsersActivityHistorySearchRequest usersActivityHistorySearchRequest = new UsersActivityHistorySearchRequest();
		// With no search parameters, an empty request object is used, so only paging and the type
		// filter apply.
		if (!StringUtils.isEmpty(searchUserCondition)) {
			usersActivityHistorySearchRequest = mapper
					.readValue(searchUserCondition, UsersActivityHistorySearchRequest.class);
		}
		UserDetailsBuilder builder = new UserDetailsBuilder();
		usersActivityHistorySearchRequest.setFromIndex(posStart);
		usersActivityHistorySearchRequest.setToIndex(posStart + count);
		// The page size stays 25 even when "count" asks for a different number of rows.
		usersActivityHistorySearchRequest.setPageSize(25);
		// Restricts the history to these seven login and account event names. The export below
		// uses the same list.
		usersActivityHistorySearchRequest.setHistoryTypeNames(Arrays.asList(new String[] { "Login", "Logout",
				"FAILED LOGIN", "ACCOUNT LOCKED", "ACCOUNT ENABLED", "INVALID USER LOGIN", "ACCOUNT DISABLED" }));
		AppSearchResponse response = UserDetailsBuilder.searchActivityHistory(usersActivityHistorySearchRequest);
		request.setAttribute("gridResponse", response);
		return "../ResourceManager/UsersActivityHistoryGrid";
	}

	@PostMapping(value = "/exportUsersActivityHistory.erwin")
	@ResponseBody
	public String exportUsersActivityHistory() throws JsonMappingException, JsonProcessingException {
		String searchUserCondition = request.getParameter("searchParams");
		ObjectMapper mapper = new ObjectMapper();
		mapper.setDateFormat(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		UsersActivityHistorySearchRequest usersActivityHistorySearchRequest = new UsersActivityHistorySearchRequest();
		if (!StringUtils.isEmpty(searchUserCondition)) {
			usersActivityHistorySearchRequest = mapper
					.readValue(searchUserCondition, UsersActivityHistorySearchRequest.class);
		}
		usersActivityHistorySearchRequest.setExcelExport(true);
		UserDetailsBuilder builder = new UserDetailsBuilder();
		usersActivityHistorySearchRequest.setHistoryTypeNames(Arrays.asList(new String[] { "Login", "Logout",
				"FAILED LOGIN", "ACCOUNT LOCKED", "ACCOUNT ENABLED", "INVALID USER LOGIN", "ACCOUNT DISABLED" }));
		AppSearchResponse excelResponse = UserDetailsBuilder.searchActivityHistory(usersActivityHistorySearchRequest);
		response.setContentType("application/download");
		try {
			Workbook excelWorkbook = builder.buildActivityWorkbook(new XSSFWorkbook(), excelResponse.getData());
			// The download name is made unique by appending the current time in milliseconds.
			writeWorkbookToResponse(excelWorkbook, "UserActivityHistory_" + System.currentTimeMillis());
		} catch (Exception e) {
			LogManager.getLogger(Users.class.getName())
					.error("Exception occured in exportUsersActivityHistory() method : " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * userIds must be a JSON array of strings. After a successful status change, an "ACCOUNT
	 * ENABLED" or "ACCOUNT DISABLED" activity is recorded for each user, with the session user as
	 * the actor. Status values other than these two, compared ignoring case, record nothing.
	 */
	@PostMapping(value = "/updateUsersAccountStatus.erwin")
	public String updateUsersAccountStatus() throws JsonMappingException, JsonProcessingException {
		UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
		String uservo = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String status = request.getParameter("status");
		String userIds = request.getParameter("userIds");
		ObjectMapper mapper = new ObjectMapper();
		List<String> usersId = mapper.readValue(userIds, new TypeReference<List<String>>() {
		});
		RequestStatus requestStatus = UserDetailsBuilder.updateAccountStatus(status, usersId);
		if (requestStatus.isRequestSuccess()) {
			for (String user : usersId) {
				if (APIConstants.UserAccountStatus.ENABLED.getValue().equalsIgnoreCase(status)) {
					ApplicationUtil.addUserActivity(request, session, user, "ACCOUNT ENABLED", uservo);
					continue;
				}
				if (APIConstants.UserAccountStatus.DISABLED.getValue().equalsIgnoreCase(status)) {
					ApplicationUtil.addUserActivity(request, session, user, "ACCOUNT DISABLED", uservo);
				}
			}
		}
		request.setAttribute("responseText", Boolean.valueOf(requestStatus.isRequestSuccess()));
		return "../responsePage";
	}

	// writes the workbook to a temporary file, streams it to the response and removes the file
	private void writeWorkbookToResponse(Workbook workbook, String fileName) throws IOException {
		// The temporary name is built from the temp path and the current time in milliseconds,
		// then normalized by FilenameUtils.
		String path = FilenameUtils
				.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
		try (OutputStream from = Files.newOutputStream(Paths.get(path))) {
			workbook.write(from);
			// The flush is needed because the file is read back while this output stream is still
			// open. Without it, bytes still buffered would be missing from the download.
			from.flush();
			try (InputStream inStream = Files.newInputStream(Paths.get(path))) {
				byte[] bb = new byte[1024];
				try (DataInputStream in = new DataInputStream(inStream)) {
					// The header must be set before the first body bytes are written, since
					// headers cannot change once the response is committed. The file name is
					// HTML-encoded by ESAPI.
					response.setHeader("Content-Disposition",
							"attachment;filename=\"" + ESAPI.encoder().encodeForHTML(fileName) + ".xlsx\"");
					int count;
					// Copies the file to the response in chunks of up to 1024 bytes until read
					// returns -1.
					while ((count = in.read(bb)) != -1) {
						response.getOutputStream().write(bb, 0, count);
					}
				}
			}
		}
		// Deletion runs only after all streams are closed. A failed delete is only logged at debug
		// level.
		File f = new File(path);
		if (!f.delete()) {
			LogManager.getLogger(Users.class.getName()).debug("Failed to delete file");
		}
	}

	/**
	 * The direct assignment count is taken from the counter entry whose object type id is 0, or 0
	 * if there is none. "0" is returned when that count is not positive and both string counts are
	 * null. Otherwise the result has the form "direct-mapping-resource", so direct 2, mappings "4"
	 * and resources null give "2-4-null".
	 */
	@PostMapping("/getAssignedObjectsCount.erwin")
	public String getAssignedObjectsCount() {
		String userID = request.getParameter("userId");
		UserDetailsBuilder usrBuilder = new UserDetailsBuilder();
		String mappingAssignment = usrBuilder.getAssignedMappingCount(userID);
		String resource = usrBuilder.getAssignedResourceCount(userID);
		AssignmentCounter assignmentCounter = new AssignmentCounter();
		List<UserRoleObjectsAssignmentCount> assignmentCounts = assignmentCounter.countAssignments(userID,
				AMMObjectTypes.ADS_USER_ID, Boolean.valueOf(false));
		int directasgncount = (assignmentCounts
				.stream().filter((count) -> (count.getObjectTypeId() == 0) ? true : false).findAny()
				.map(obj -> obj.getAssignmentCount()).orElse(Integer.valueOf(0))).intValue();
		if (directasgncount <= 0 && mappingAssignment == null && resource == null) {
			request.setAttribute("responseText", "0");
		} else {
			request.setAttribute("responseText", directasgncount + "-" + mappingAssignment + "-" + resource);
		}
		return "../responsePage";
	}
}
