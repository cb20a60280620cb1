/*
 * Runs the login landing flow and the session-backed account screens: the welcome page, EULA
 * download, post-login session setup, password change and reset, logout, license renewal and small
 * info pages. The central path is login(). It classifies the Spring Security authentication as
 * database, SAML or LDAP by authority markers, checks account status and the concurrent-login
 * limit, and gathers role names. It then builds a UserDetails through LoginSecurityHandler, stores
 * it with the UserVo in the HTTP session, and redirects to a module view taken from
 * moduleRedirects. The password-change, options-popup, logged-user and logout handlers read back
 * the "userDetails" session attribute, so they need login() to have run first in that session. The
 * request, response and session fields used throughout are not declared here and come from
 * BaseSecureController.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.forms.LoginForm;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import com.security.InputSanitizer;
import com.security.CodeAutomationTemplateDao;
import com.security.ProjectScopeManager;
import com.security.LoginSecurityService;
import com.security.LoginSecurityHandler;
import com.security.LoginTypeResolver;
import com.security.UserDetailsBuilder;
import com.security.UserAccountManager;
import com.security.PluginManager;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.RoleManager2;
import com.security.LandingModuleResolver;
import com.security.WorkflowStatusService;
import com.security.DocumentIndexer;

import jakarta.servlet.http.HttpSession;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import lombok.SneakyThrows;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticatedPrincipal;
import org.springframework.security.saml2.provider.service.authentication.Saml2Authentication;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.security.web.savedrequest.DefaultSavedRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LoginServlet extends BaseSecureController {

    /**
     * Maps a lower-case module key, as returned by UserVo.getTarget(), to a Spring MVC "redirect:"
     * view; it is filled once in init and only read afterwards.
     */
    private final Map<String, String> moduleRedirects = new HashMap<>(); 

    /** The share link parameters that the landing screens read back from the session (discover assets, data marketplace). */
    private static final List<String> SHARE_LINK_PARAMS = Arrays.asList("objectId", "objectTypeId", "data", "assetId", "assetTypeId");

    /**
     * SAML attribute names read from the authenticated principal; each has a property default, and
     * init also resets a blank value to that default.
     */
    @Value("${spring.security.saml2.customrelyingparty.firstname:FirstName}")
    private String samlFirstNameAttribute;

    @Value("${spring.security.saml2.customrelyingparty.lastname:LastName}")
    private String samlLastNameAttribute;

    @Value("${spring.security.saml2.customrelyingparty.emailaddress:EmailAddress}")
    private String samlEmailAttribute;

    private static final Logger logger9 = LogManager.getLogger(LoginServlet.class);

    @PostConstruct
    public void init() {
        moduleRedirects.put("mappingmanager",           "redirect:mappingManager.erwin");
        moduleRedirects.put("systemmanager",            "redirect:systemManager.erwin");
        moduleRedirects.put("requirementsmanager",      "redirect:requirementsManager.erwin");
        moduleRedirects.put("resourcemanager",          "redirect:resourceManager.erwin");
        moduleRedirects.put("codesetmanager",           "redirect:codesetManager.erwin");
        moduleRedirects.put("referencedatamanager",     "redirect:referenceDataset.erwin");
        moduleRedirects.put("releasemanager",           "redirect:releaseManager.erwin");
        moduleRedirects.put("codeautomationtemplate",   "redirect:codeAutomationTemplate.erwin");
        moduleRedirects.put("testmanager",              "redirect:testManager.erwin");
        moduleRedirects.put("businessglossarymanager",  "redirect:businessGlossaryManager.erwin");
        moduleRedirects.put("datamarketplace",          "redirect:dataMarketplace.erwin");
        moduleRedirects.put("reportingmanager",         "redirect:reportingManager.erwin");
        moduleRedirects.put("workflowmanager",          "redirect:workflowmanager.erwin");
        moduleRedirects.put("discoverassets",           "redirect:discoverAssets.erwin");
        moduleRedirects.put("myactioncenter",           "redirect:myactioncenter.erwin");
        moduleRedirects.put("platformdashboard",        "redirect:platformDashboard.erwin");
        // This entry already ends in "&", so callers append "passwordwrong=message" as the next
        // query parameter; used bare, it still lands on the welcome page with errorcode=1.
        moduleRedirects.put("view",                     "redirect:welcome.erwin?errorcode=1&");

        if (StringUtils.isBlank(samlFirstNameAttribute)) {
            samlFirstNameAttribute = "FirstName";
        }

        if (StringUtils.isBlank(samlLastNameAttribute)) {
            samlLastNameAttribute = "LastName";
        }

        if (StringUtils.isBlank(samlEmailAttribute)) {
            samlEmailAttribute = "EmailAddress";
        }
    }
    
    /**
     * Picks the entry view: "saml" whenever SAML is enabled, whatever the authentication;
     * otherwise "LoggedIn" only for a non-anonymous authenticated token, and "welcome" for a
     * missing or anonymous one.
     */
    @GetMapping(value = {"/", "/welcome.erwin"})
    public String welcome() {
    	
    	if ("true".equals(ApplicationUtil.isSAMLEnabled)) {
    		return "saml";
    	}
    	Authentication auth = SecurityContextHolder.getContext().getAuthentication();
    	if (!Objects.nonNull(auth)) {
    		return "welcome";
    	}
    	// Spring's anonymous token reports isAuthenticated() as true, so it has to be excluded by
    	// type; without this an anonymous visitor would be sent to "LoggedIn".
    	final boolean isAuthenticated = auth.isAuthenticated() && !(auth instanceof AnonymousAuthenticationToken);
    	
    
    	if(isAuthenticated) {
    		return "LoggedIn"; 
    	}
        return "welcome";
    }
    
    @RequestMapping(
            value = "/Login/eula.erwin",
            method  = {RequestMethod.POST, RequestMethod.GET},
            produces = "application/pdf")
    @ResponseBody
    @SneakyThrows
    public byte[] eula() {
        try (InputStream in = request.getServletContext().getResourceAsStream("/misc/eula.pdf")) {
            return IOUtils.toByteArray(in);
        }
    }
    
	/**
	 * Runs after authentication and returns a view name: a module redirect carrying the CSRF
	 * token, the welcome page with a passwordwrong message, or the logout path. Each early return
	 * that rejects the user invalidates the session first.
	 */
	@GetMapping(value = "/postLogin.erwin")
	public String login() {
		HttpSession session = this.request.getSession();
		this.response.setContentType("text/html");
	    // userVerify decides whether the session is set up; dbError and userValidation only choose
	    // the failure message; userType starts as "DI" and is replaced from the account or from
	    // the roles.
	    String target = "";
	    boolean userVerify = false;
	    boolean dbError = false;
	    boolean userValidation = false;
	    String userType = "DI";

		String licenseAgreement = request.getParameter("licenseAgreement");

		String userName;

		UserDetails userDetails = new UserDetails();

	    List<String> roles;
 
	    // True when Authorizer already tracks this session id. In that case the login bookkeeping
	    // is skipped: ending other logins, the concurrent-login check, loginUser and the activity
	    // record. Revisiting this page therefore does not count as a new login.
	    boolean isloggedUserSession = Authorizer.isloggedUserSession(session.getId());

	    // An authentication must be present in the context, because its authorities are read
	    // without a null check.
	    Authentication auth = SecurityContextHolder.getContext().getAuthentication();

	    // Must run before any invalidation below: it reads and removes the saved request and
	    // writes share-link parameters into this session.
	    String langModule = this.resolveLandingModule(session);

	    // A missing licenseAgreement parameter counts as accepted; only an explicit value other
	    // than "true" reaches the EULA error branch at the end.
	    if (licenseAgreement == null) {
			licenseAgreement = "true";
		}

		// D = database login, S = SAML login, L = LDAP login
		String externalUser;

		Collection<? extends GrantedAuthority> authorities = auth.getAuthorities();

		// The first matching marker wins, so a token carrying both markers counts as a database
		// login, and one carrying neither is treated as LDAP. For example, authorities [ROLE_X,
		// SAMLAuth_010124002020] give "S". The variable therefore always holds D, S or L.
		if (authorities.stream()
				.anyMatch(authority -> authority.getAuthority().contains("DBAuth_010124002020")))
			externalUser = "D";
		else if (authorities.stream()
				.anyMatch(authority -> authority.getAuthority().contains("SAMLAuth_010124002020")))
			externalUser = "S";
		else
			externalUser = "L";
	    
	    final String isLDAPEnabled = ApplicationUtil.isLDAPEnabled;

		if ("true".equals(licenseAgreement)) {

			UserVo userVO;
			userName = SecurityContextHolder.getContext().getAuthentication().getName();
			userDetails.setUserId(userName);
			
			// The raw authenticated name is already stored as the userId. For LDAP or SAML
			// deployments, the name used for the lookup and everything after it is mapped through
			// resolveUserName.
			if ("true".equalsIgnoreCase(isLDAPEnabled) || "true".equalsIgnoreCase(ApplicationUtil.isSAMLEnabled)) {
				userName = UserDetailsBuilder.resolveUserName(userName);
			}

			userVO = UserDetailsBuilder.findUser(userName);
			
			APIConstants.UserAccountStatus accountStatus = null;
			// A user with no stored record leaves accountStatus null, which passes the status
			// check below, so a first-time external user can go on to provisioning.
			if (!Objects.isNull(userVO)) {
				accountStatus =  userVO.getAccountStatus();
				userDetails.setUserType(userVO.getUserType());
				userType = userVO.getUserType();
			}

			// Any status other than ENABLED ends the login, with a message code chosen by login
			// type.
			if (accountStatus != null && accountStatus!=APIConstants.UserAccountStatus.ENABLED) {
				String Message = "";
				if ("L".equals(externalUser)) {
					Message = APIConstants.AuthenticationResponseCode.ER_L_3003.getMessage();
				} else if ("S".equals(externalUser)) {
					Message = APIConstants.AuthenticationResponseCode.ER_S_4003.getMessage();
				} else {
					Message = APIConstants.AuthenticationResponseCode.ER_D_2003.getMessage();
				}
				this.request.getSession().invalidate();
				return moduleRedirects.get("view") + "passwordwrong=" + Message;

			}

			boolean performLogin;
			// performLogin starts true for a session that ApplicationUtil does not consider valid,
			// and userVerify starts true only for a valid one.
			if (!ApplicationUtil.isSessionValid(session)) {
				performLogin = true;
				userVerify = false;
			} else {
				performLogin = false;
				userVerify = true;
			}
			roles = new ArrayList<>();

			userDetails.setUserLdap(false);
			// Both the try and the catch set performLogin to true, so after this block it is true
			// in every case and the role-loading branch below always runs. A null userName still
			// clears userVerify.
			if (!performLogin) {

				try {
					userDetails.setUserId(userName);
					userDetails.setRoles(roles);
					performLogin = true;
				} catch (Exception e) {
					performLogin = true;
					userVerify = false;
				}
				if (userName == null) {
					performLogin = true;
					userVerify = false;
					userDetails.setUserId(userName);
				}
			}
			
			if (performLogin) {
				// Authorizer.logoutUser is called for the name before the new login is registered
				// further down, unless this session is already tracked.
				if (!isloggedUserSession)
					Authorizer.logoutUser(userName);
				// Spring names an unauthenticated principal "anonymousUser"; reaching here with
				// that name is reported as an expired session.
				if ("anonymousUser".equalsIgnoreCase(userName)) {
					this.request.getSession().invalidate();

					target = moduleRedirects.get("view") + "passwordwrong=Session Expired.";
					return target;
				}

				// LDAP details are loaded only when LDAP is enabled and the login type is L.
				// externalUser is never empty at this point, so the isEmpty test adds no case.
				if ("true".equalsIgnoreCase(isLDAPEnabled) && (StringUtils.isEmpty(externalUser) || "L".equalsIgnoreCase(externalUser))) {
					if (userName != null) {
						userDetails.setUserFullName(userName);
						LoginTypeResolver.loadLdapUserDetails(userName , userDetails);
						userDetails.setUserLdap(true);
						userDetails.setExternalUser('L');
					}

				}
				else if ("true".equalsIgnoreCase(ApplicationUtil.isSAMLEnabled) && (StringUtils.isEmpty(externalUser) || "S".equalsIgnoreCase(externalUser))) {

					// The casts require the current authentication to be a Saml2Authentication.
					// The full name falls back in order: "Ann" and "Lee" give "Ann Lee", last name
					// alone gives "Lee", first name alone gives "Ann", and neither gives userName.
					Saml2Authentication authentication = (Saml2Authentication) SecurityContextHolder.getContext()
							.getAuthentication();
					Saml2AuthenticatedPrincipal principal = (Saml2AuthenticatedPrincipal) authentication.getPrincipal();
					String emailId = getFirstElementString(principal.getAttribute(samlEmailAttribute));
					String firstName = getFirstElementString(principal.getAttribute(samlFirstNameAttribute));
					String lastName = getFirstElementString(principal.getAttribute(samlLastNameAttribute));
					if (StringUtils.isNotBlank(firstName) && StringUtils.isNotBlank(lastName)) {
						userDetails.setUserFullName(firstName + " " + lastName);
					} else if (StringUtils.isNotBlank(lastName)) {
						userDetails.setUserFullName(lastName);
					} else if (StringUtils.isNotBlank(firstName)) {
						userDetails.setUserFullName(firstName);
					} else {
						userDetails.setUserFullName(userName);
					}
					userDetails.setUserEmailAddress(emailId);
					userDetails.setUserSAML(true);
					userDetails.setExternalUser('S');
				}

				// When external authorization is off for the login type, roles come from the
				// stored user record; otherwise they come from the granted authorities. A database
				// login ("D") always takes the authorities branch.
				try {
					if (("L".equals(externalUser) && !ApplicationUtil.ldapAuthorizationEnable)
							|| ("S".equals(externalUser) && !ApplicationUtil.samlAuthorizationEnable)) {

						UserVo uservo = null;
						String username = userName;

						uservo = UserDetailsBuilder.findUserWithRoles(UserDetailsBuilder.resolveUserName(username));
						List<String> userRoles;
						// A missing user or an empty role list yields no roles, which later sets
						// userValidation and produces the credentials message.
						if (Objects.isNull(uservo) || CollectionUtils.isEmpty(uservo.getRole())) {
							userRoles = List.of();
						} else {
							userRoles = uservo.getRole().stream().map(r -> r.getRoleName()).toList();
						}
						userRoles.forEach(roles::add);

					}else {
						Collection<? extends GrantedAuthority> grantedAuthority = SecurityContextHolder.getContext()
								.getAuthentication().getAuthorities();

						if (SecurityContextHolder.getContext().getAuthentication().getAuthorities() != null) {
							for (GrantedAuthority authoritys : grantedAuthority) {
								// The LDAP admin group becomes "Administrator", the two login-type
								// markers are dropped, and every other authority is kept trimmed.
								// For example, with admin group "Admins", [Admins,
								// DBAuth_010124002020, Steward] gives [Administrator, Steward].
								if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase((authoritys).toString().trim())) {
									roles.add("Administrator");
									continue;
								} else if ("SAMLAuth_010124002020".equalsIgnoreCase((authoritys).toString().trim())
										|| "DBAuth_010124002020".equalsIgnoreCase((authoritys).toString().trim())) {
									continue;
								} else {
									roles.add((authoritys).toString().trim());
								}
							}
						}

					}
				} catch (Exception e) {
					// A failure while gathering roles is reported as a database error; the flow
					// still continues to the type and licence checks below.
					logger9.error("Exception at login Method ", e);
					dbError = true;
					userVerify = false;
				}
				
	            // For external logins the type starts as "BU" and becomes "DI" once any assigned
	            // role name matches, ignoring case, a defined role of type "DI". For example,
	            // roles [Steward] with Steward stored as DI give "DI", and no match keeps "BU".
	            // The break leaves only the inner loop, but the type is never set back.
	            if ("L".equalsIgnoreCase(externalUser) || "S".equalsIgnoreCase(externalUser)) {

	            	String rollType = "BU";
	                ArrayList<RolesVo> rollsVOs = RoleManager2.getAllRoles();

					if (roles.size() > 0) {
						for (String roleName : roles) {
							for (RolesVo roleVO : rollsVOs) {
								if (roleVO.getRoleName().equalsIgnoreCase(roleName)) {
									if ("DI".equals(roleVO.getRoleType())) {
										rollType = "DI";
										break;
									}
								}
							}
						}
					}
					userDetails.setUserType(rollType);
					userType = rollType;
				}

				// Authorizer.canEvaluate only chooses which message is shown. getSession() after
				// invalidate() creates a fresh session, so the ERROR attribute survives the
				// redirect to the welcome page.
				if (!isloggedUserSession && !ApplicationUtil.canLoginUser(userName, userType)) {
					RequestStatus status = new RequestStatus();
					status.setRequestSuccess(false);
					if (Authorizer.canEvaluate())
						status.setStatusMessage(
								"Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator");
					else
						status.setStatusMessage(
								"Your login to the application has been disabled as your license has expired. Please contact your System Administrator");
					this.request.getSession().invalidate();
					this.request.getSession().setAttribute("ERROR", status);
					target = moduleRedirects.get("view");
					return target;

				}
				// At least one role is what marks the user as verified; no roles sets
				// userValidation, so the failure branch shows the credentials message.
				if (roles.size() > 0) {
					userVerify = true;
					userValidation = false;
				}else {
					userValidation = true;
				}
				userDetails.setRoles(roles);
			}

			if (userVerify) {
				if (performLogin && !isloggedUserSession) {
					Authorizer.loginUser(userName, session);
					LoginTypeResolver.registerSession(session);
				}
				
				// loadUserDetails resolves the role objects; a null RolesVo means no usable
				// permissions, and the login is refused.
				final LoginSecurityService loginSecurityService = new LoginSecurityHandler();
				userDetails = loginSecurityService.loadUserDetails(userDetails);
				if (userDetails.getRolesVo() == null) {
					this.request.getSession().invalidate();
					return moduleRedirects.get("view")
							+ "passwordwrong=You do not have the required permissions to login. Please contact your administrator.";
				}

				// Only external users are provisioned, and only with type DI or BU; any other type
				// keeps the default "Invalid User Type" reply. The reply is split on a backtick,
				// and a first field "false" refuses the login: "false`Limit reached" shows "Limit
				// reached", while a bare "false" shows the user-count message.
				if (Stream.of("L", "S").anyMatch(externalUser::equalsIgnoreCase)) {

					String[] response = { "false", "Invalid User Type" };

					if (Stream.of("DI", "BU").anyMatch(userType::equalsIgnoreCase)) {
						response = LoginTypeResolver.provisionUser(userDetails).split("`");

					}

					if ("false".equalsIgnoreCase(response[0])) {
						String message;
						if (response.length == 2) {
							message = response[1];
						} else {
							message = "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";
						}
						this.request.getSession().invalidate();
						target = moduleRedirects.get("view") + "passwordwrong=" + message;
						return target;
					}
				}

				// Puts the landing module key found by resolveLandingModule into userDetails
				// before buildUserVo is called.
				if(langModule != null) {
	            	userDetails.setLandingModulekey(langModule);
	            }

				// buildUserVo supplies the name, email, id, theme, language and target module key
				// stored below; a null result aborts with a RuntimeException.
				UserVo uservo = loginSecurityService.buildUserVo(userDetails);
				if (uservo != null) {
					if (performLogin && !isloggedUserSession) {
						ApplicationUtil.addUserActivity(this.request, session, userName, "Login", userName);
					}

					userDetails.setUserFullName(uservo.getUserFullName());
					userDetails.setUserEmailAddress(uservo.getUserEmailAddr());
					userDetails.setId(uservo.getId());
					// The theme must be non-null because it is lower-cased without a check.
					userDetails.setCustomTheme(uservo.getUserTheme().toLowerCase());
					// The logout path as target means the user lacks permission, handled further
					// down. Any other target is looked up in moduleRedirects and gets the CSRF
					// token appended, for example "redirect:mappingManager.erwin?_csrf=abc".
					if (!"/j_spring_security_logout".equalsIgnoreCase(uservo.getTarget())) {
						userDetails.setTarget(uservo.getTarget());
						userDetails.setRoleId(uservo.getRoleId());
						CsrfToken token = (CsrfToken)request.getAttribute("_csrf");
						target = moduleRedirects.get(uservo.getTarget()) + "?" + token.getParameterName() + "=" + token.getToken();
					}

					// These feature flags and environment values are computed once at login and
					// kept in userDetails for the rest of the session.
					ProjectScopeManager managerScope = new ProjectScopeManager();
					userDetails.setProjectScope(managerScope.getProjectScope());
					userDetails.setPluginList(PluginManager.getPluginList(userDetails.getUserId(), true));
					userDetails.setEnableCodesetManager(Authorizer.isEnableCodesetManager());
					userDetails.setEnableReleaseManager(Authorizer.isEnableReleaseManager());
					userDetails.setEnableReferenceDataManager(Authorizer.isEnableReferenceDataManager());
					userDetails.setEnableCodeAutomationTemplate(Authorizer.isEnableCodeAutomationTemplateManager());
					userDetails.setIsEnableDesktopManager(Authorizer.isEnableDesktopManager());
					userDetails.setIsEnableTestManager(Authorizer.isEnableTestManager());
					userDetails.setIsEnableRequirementsManager(Authorizer.isEnableRequirementsManager());
					userDetails.setIsEnableReportingManager(Authorizer.isEnableReportingManager());
					userDetails.setIsEnableBusinessGlossaryManager(Authorizer.isEnableBusinessGlossaryManager());
					userDetails.setIsEnableDiscoverAssets(Authorizer.isEnableDiscoverAssets());
					userDetails.setIsEnableDataMarketplace(Authorizer.isEnableDataMarketplace());
					userDetails.setReleaseVersion("v15.1");
					userDetails.setLanguage(uservo.getLanguage());
					userDetails.setEmailProperties(EmailUtil.getEmailProperties());
					userDetails.setConnectedDBType(ADSConnectionPool.getDatabaseType().toString());
					
					CodeAutomationTemplateDao codeAutomationTemplateDao = new CodeAutomationTemplateDao();
					// The "MM" code automation templates go on the request, not the session, so
					// they are available only to this response.
					Map<CATTabDetails, ArrayList<CATForm>> temphMap = codeAutomationTemplateDao.loadCodeAutomationTemplates("MM");

					this.request.setAttribute("codeGenTemphMap", temphMap);
					
				 	// Falls back to "English_en_US" unless the user's language passes
				 	// LanguageUtil.isValidLanguage.
				 	String languageBundle = "English_en_US";
				
				 	if(uservo.getLanguage() != null && LanguageUtil.isValidLanguage(uservo.getLanguage()))
				 		languageBundle = uservo.getLanguage();
				 	

					// "uservo", "languageBundle" and "userDetails" are the session attributes the
					// other handlers read.
					session.setAttribute("uservo", uservo);

					if(languageBundle != null) {
						session.setAttribute("languageBundle",languageBundle);
					}

					if (userDetails != null) {
						session.setAttribute("userDetails", userDetails);
					}
					// For the permission-denied target, invalidation discards the attributes just
					// stored, and the returned target becomes the welcome page with a message.
					if ("/j_spring_security_logout".equalsIgnoreCase(uservo.getTarget())) {
						this.request.getSession().invalidate();
						target = moduleRedirects.get("view")
								+ "passwordwrong=You do not have the required permissions to login";
					}
				} else {
					throw new RuntimeException("Invalid uservo");
				}

			} else {
				// When both flags are set the database message is written second and wins.
				// Returning the logout path sends the user out of the application.
				RequestStatus status = new RequestStatus();
				status.setRequestSuccess(false);
				if (userValidation) {
					status.setStatusMessage(
							"We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.");
					this.request.setAttribute("passwordwrong", "Login ID/Password does not exist");
				}

				if (dbError) {
					status.setStatusMessage(
							"Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator");
					this.request.setAttribute("passwordwrong", "DB connection problem");

				}
				if (dbError || userValidation) {
					this.request.setAttribute("Error", status);
				}
				target = "/j_spring_security_logout";
			}
		} else {
			// An explicit refusal of the EULA invalidates the session and passes the status to a
			// fresh session, in the same way as the licence-limit case.
			RequestStatus status = new RequestStatus();
			status.setRequestSuccess(false);
			status.setStatusMessage("You have to accept the EULA to login into the application");
			this.request.getSession().invalidate();
			this.request.getSession().setAttribute("ERROR", status);
			target = moduleRedirects.get("view");
		}

		// Logs the JVM thread count on every login call; a failure here is only logged and does
		// not change the target.
		try {
			ThreadMXBean bean = ManagementFactory.getThreadMXBean();
			logger9.info(String.format("Total number of threads: %s", Integer.valueOf(bean.getThreadCount())));
		} catch (Exception e) {
			logger9.error("Exception at printCurrentThreadsCount method ", e);
		}

		return target;
	}

	/**
	 * Index 0 is skipped because it holds the part before "?". Each "name=value" piece whose name
	 * is a share-link parameter is stored in the session under that name. For example,
	 * "/app/x?objectId=7&foo=1" stores objectId=7 and ignores foo. "objectId=" has no value after
	 * the split and is skipped, and "data=a=b" stores only "a".
	 */
	public void shareLinkRequestParams(String[] urlSplit, HttpSession session) {
		for (int i = 1; i < urlSplit.length; i++) {
			if (urlSplit[i] != null && urlSplit[i].split("=").length >= 2
					&& SHARE_LINK_PARAMS.contains(urlSplit[i].split("=")[0])) {
				session.setAttribute(urlSplit[i].split("=")[0],
						urlSplit[i].split("=")[1]);
				continue;
			}

		}
	}
    /**
     * True whenever the inherited session field is set; it does not look at the authentication or
     * at userDetails.
     */
    public boolean isUserLoggedIn() {
   
    	
    	if(session==null) {
    		return false;
    	}else{
    		return true;	
    	}
    	
    }
       

    
    /**
     * Requires userDetails in the session; the result of validateOldPassword is written back as
     * responseText for the response page.
     */
    @PostMapping("/Login/validateChangePasswordForm.erwin")
    public String validateChangePasswordForm() {
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		request.setAttribute("responseText",
				ApplicationUtil.validateOldPassword(userDetails.getUserId(), request.getParameter("oldPwd")));
		return "../responsePage";
	}

    @GetMapping("/Login/changePasswordForm.erwin")
    public String changePasswordForm() {
        return "../ChangePasswordForm";
    }
    
    /**
     * The new password is sanitized before use, and updatePassword runs only when
     * validateOldPassword returns "true" because of short-circuit evaluation. On success,
     * onPasswordChanged is notified and the success page is shown.
     */
    @PostMapping(value = "/changePassword.erwin")
    public String changePassword() {
        final UserDetails ud = (UserDetails) session.getAttribute("userDetails");
        final String userid = ud.getUserId();
        final String newPassword = InputSanitizer.sanitize(request.getParameter("newPwd"));
       
       final boolean isChanged = "true".equals(ApplicationUtil.validateOldPassword(userid, request.getParameter("oldPwd")))
               && LoginTypeResolver.updatePassword(newPassword, userid, false);
         
        if (isChanged) {
            UserAccountManager userDAO = UserAccountManager.getInstance();
            userDAO.onPasswordChanged(userid);
            request.setAttribute("List", "Password Successfully Changed");
            request.setAttribute("option","refreshPage");
            return "Successpage";
        }
        
        return null;
       
    }

        
	    /**
	     * The login type defaults to 'D' and is read from userDetails, so only a session from a
	     * SAML login returns "samllogout". The logout message is set only when no passwordwrong
	     * attribute exists yet, so a message set earlier in the request is kept.
	     */
	    public String logout() {
						
			LoginTypeResolver loginTypeResolver = new LoginTypeResolver();
			char loginType = 'D';

			HttpSession session = this.session;
			if (session != null) {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				try {
					
					if (userDetails != null) {
						loginType = userDetails.getExternalUser();
						userDetails.getUserId();
						if(this.request.getAttribute("passwordwrong")==null)
						this.request.setAttribute("passwordwrong",
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.successlogout"));
						Authorizer.logoutUser(session);
						
						loginTypeResolver.unregisterSession(session);
						response.setHeader("Cache-Control", "no-cache");
						response.setHeader("Cache-Control", "no-store");
						SecurityContextHolder.clearContext();
					}

				} catch (Exception ex) {
					logger9.debug("Exception Occured ", ex);
					response.setHeader("Cache-Control", "no-cache");
					response.setHeader("Cache-Control", "no-store");
					if(this.request.getAttribute("passwordwrong")==null)
						this.request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.successlogout"));
				}

			}

			if(String.valueOf(loginType).equalsIgnoreCase("S")) {
				return "samllogout";
			} else {
				return "logout";
			}
	        
	    }
       
	   /**
	    * getSession(false) does not create a session, so without one, or without a userId, nothing
	    * is logged out and no status is set. "ALL-Users" passes the current session to
	    * logoutAllUsersExcept; any other value is handed to logoutUserExceptHandler as a single
	    * user id.
	    */
	   @PostMapping(value = "/Login/logoutUsers.erwin")
	    public String logoutUsers(@RequestParam(name = "userId") final String userId) {

			HttpSession session=request.getSession(false);
			if(session!=null && userId!=null){
				try {
					session.getAttribute("userDetails");
					if("ALL-Users".equals(userId))
					{
						Authorizer.logoutAllUsersExcept(session);
					}
					else
					{
						Authorizer.logoutUserExceptHandler(userId, session);
					}
					
					request.setAttribute("requestStatus", "Logout Successfull");
				} catch (Exception ex) {
					logger9.debug("Exception Occured ",  ex);
					request.setAttribute("requestStatus", "Failed to Logout");
				}
			}
			return "../responsePage";
	    }
	    
	   
  /**
   * Returns the target stored at login as the view name when userDetails has one; otherwise
   * returns "view".
   */
  @GetMapping(value = "/login.erwin")
  public String loginpage() 
   {

		HttpSession session=null;
		if(isUserLoggedIn()) {
			session = request.getSession();
			UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
			if(userDetails!=null && userDetails.getTarget()!=null)
				return userDetails.getTarget();
			
		}
		return "view";
    }
    
    
	/**
	 * The assignment inside the condition keeps the load result for the response. On success the
	 * expiry notifier is rescheduled, all sessions are ended, and the discover-assets repository
	 * is updated. An immediate, recursive UPDATE event is then sent on an APP_PREFERENCE node with
	 * id -1, whose data is {"LICENSE": license info}.
	 */
	@PostMapping("/Login/renewLicense.erwin")
	public String renewLicense(@RequestParam(name = "renewLicString") final String renewLicString) {

		boolean isSuccess;
		if (isSuccess = Authorizer.loadAuthorization(renewLicString, true)) {
			MappingManager.scheduleLicenseExpiryNotifierJob();
			Authorizer.logoutAndInvalidateAllSessions();
			DocumentIndexer indexer = new DocumentIndexer(null);
			indexer.updateDiscoverAssetsRepoByLicense();
			BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
			JSONObject json =  new JSONObject();
			json.put("LICENSE", UserAccountManager.getLicenseInfo());
			node.setUserData(json.toString());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.UPDATE;
			eventFilter.node = node;
			eventFilter.delivery = EventsManager.EventDelivery.IMMEDIATE;
			eventFilter.recursive = true;
			eventFilter.name = "";
			eventsManager.handleRequest(eventFilter);
		}

		request.setAttribute("responseText", isSuccess);
		return "../responsePage";
	}

    
	    /**
	     * Answers with JSON whose status starts as "false". Only an email matching exactly one
	     * user, whose external type is not S, L or N, gets a reset; getExternalUser() must be
	     * non-null for that test.
	     */
	    @PostMapping("/Login/forgotPassword.erwin")
	    public String forgotPassword(LoginForm form) {
	        final List<UserVo> listOfDistinctUsers = LoginTypeResolver.findUsersByEmail(form.getMailId());
	        
	        final JSONObject response = new JSONObject();
	        response.put("status", "false");
	        
	        if (listOfDistinctUsers.isEmpty()) {
	            response.put("message", "This email id does not exist. Please enter a valid email id.");
	                
	        } else if (listOfDistinctUsers.size() > 1) {
	            response.put("message", "This email id is associated with more than one user. Please contact your administrator to recover your password.");
	        
	        } else if (Arrays.asList("S", "L", "N").contains(listOfDistinctUsers.get(0).getExternalUser().toUpperCase())) {
	            response.put("message", "This feature is restricted for your user account. Please contact your Administrator.");
	            
	        } else {
	            final LoginTypeResolver loginTypeResolver1 =new LoginTypeResolver();
	            final UserAccountManager userDAO = UserAccountManager.getInstance();
	            final String newPassword = ApplicationUtil.generateRandomPassword().get();
	            UserVo userVo;
	            // The record is read before updatePassword runs, so its secret code is the one
	            // stored before the reset. If the email fails, that code is written back with the
	            // flag true. If the lookup or the update fails, the reply keeps status "false"
	            // with no message.
	            if ((userVo = LoginTypeResolver.findUserById(listOfDistinctUsers.get(0).getUserId())) != null && LoginTypeResolver.updatePassword(newPassword, listOfDistinctUsers.get(0).getUserId(), false)) {
	                final RequestStatus resetStatus = loginTypeResolver1.sendNewPassword(userVo, newPassword);
	                response.put("status", String.valueOf(resetStatus.isRequestSuccess()));
	                response.put("message", resetStatus.isRequestSuccess() ? "Your new password has been emailed to the registered email id. If you have not received an email, please check your Spam folder or contact your administrator to help recover your password." : "Failed to send email. Please contact your administrator to recover your password.");
	                if (resetStatus.isRequestSuccess()) 
	                    userDAO.onPasswordChanged(userVo.getUserId());
	                else
	                    LoginTypeResolver.updatePassword(userVo.getUserSecretCode(), userVo.getUserId(), true);
	                
	            }
	        }
	       
	        request.setAttribute("responseText", response.toString());
	        return "../responsePage";
	    }
    

    
    /**
     * Pending workflow counts are loaded only for the four listed modules, using an upper-case key
     * with underscores: "Business Glossary Manager" becomes "BUSINESS_GLOSSARY_MANAGER". On the
     * first-time view the count is -1 and no lookup is made. userDetails must be in the session.
     */
    @GetMapping(value = "/Login/optionsPopupGrid.erwin")
    public String optionsPopupGrid() {
        final String requestedModule = request.getParameter("requestedModule");
        final String isHomepage = request.getParameter("firstTime");
        final UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
        final String userId = userDetails.getUserId();
        final boolean isUserSaml = userDetails.isUserSAML();
        final boolean firstTime = ApplicationUtil.parseBooleanPossible(isHomepage);
        request.setAttribute("requestedModule",requestedModule);
        request.setAttribute("firstTime",firstTime);
        request.setAttribute("isUserSaml",isUserSaml);
        String loginUserName = LoginDao.getUserNameById(userId);
        
        boolean isMm = "Mapping Manager".equalsIgnoreCase(requestedModule);
        if(isMm || "Metadata Manager".equalsIgnoreCase(requestedModule) || "Business Glossary Manager".equalsIgnoreCase(requestedModule) || "Data Marketplace".equalsIgnoreCase(requestedModule) ) {
        	
			String module = requestedModule.toUpperCase().replaceAll("\\s", "_");

				if (!firstTime) {
					request.setAttribute("pendingsCount", new WorkflowStatusService(userDetails).getPendingsCount(module, userDetails, null));
				} else {
					request.setAttribute("pendingsCount", -1);
				}

        }
      
        request.setAttribute("loginUserName",loginUserName);
        return "../OptionsPopupGrid";
    }
	
	
	
	
	public String mmSlider() {
				
        return "slider";
	}
	
	public String mmPopup() {
				    
		return "mmPopup";
	}
	
	
    
    /**
     * The JSON is built by hand; JSONObject.quote adds quotes and escapes, and String.valueOf
     * turns a missing name into the text "null".
     */
    @PostMapping("/Login/getLoggedUserDetails.erwin")
	public String getLoggedUserDetails() {
		
		final UserDetails ud = (UserDetails)request.getSession().getAttribute("userDetails");	
		String userId = ud.getUserId();
		String loginUserName = LoginDao.getUserNameById(userId);
		String jsonData = "{\"loginUser\": " + JSONObject.quote(String.valueOf(userId)) + ", \"loginUserName\": " + JSONObject.quote(String.valueOf(loginUserName)) + "}";
		request.setAttribute("responseText",jsonData);
		return "../responsePage";
	}
    
    
   

	/**
	 * Resolves the landing module after login.
	 *
	 * <p>Checks, in this order:
	 * <ol>
	 *   <li>Session attribute {@code RedirectURl} (a {@code DefaultSavedRequest}), which is
	 *       removed from the session</li>
	 *   <li>HTTP {@code Referer} header</li>
	 * </ol>
	 * Both paths are resolved to a landing module key via {@link LandingModuleResolver#resolve}.
	 * When a module is resolved, the share link parameters of the matching URL (those the landing
	 * screens read) are copied into the session.
	 *
	 * @param session the current HTTP session
	 * @return the landing module key, or {@code null} if not resolvable
	 * @throws RuntimeException if the Referer header is present but no path could be taken from it
	 */
	private String resolveLandingModule(HttpSession session) {

		DefaultSavedRequest defaultSavedRequest = (DefaultSavedRequest) session.getAttribute("RedirectURl");
		// Removed at once so a saved request steers only one login.
		session.removeAttribute("RedirectURl");
		String landingModule = null;
		String target = null;
		String url = null;
		if (!Objects.isNull(defaultSavedRequest)) {
			url = defaultSavedRequest.getRedirectUrl();

			target = defaultSavedRequest.getServletPath();
			landingModule = LandingModuleResolver.resolve(target);

		}
		// The Referer is consulted only when the saved request gave no module. The path after the
		// context path is taken: with context "/app", "/app/discoverAssets.erwin" splits into ["",
		// "/discoverAssets.erwin"], and index 1 is used. If the URL is malformed and nothing else
		// set target, a RuntimeException follows.
		if (Objects.isNull(landingModule) && !Objects.isNull(this.request.getHeader("Referer"))) {
			url = this.request.getHeader("Referer");

			try {
				URL refererURL = new URL(url);
				target = refererURL.getPath().split(this.request.getContextPath())[1];
			} catch (MalformedURLException e) {
				logger9.error("Exception Occured ", e);

			}

			if (target == null) throw new RuntimeException("Invalid modulePath");
			landingModule = LandingModuleResolver.resolve(target);

		}

		if (!Objects.isNull(landingModule)) {
			// url is set whenever a module was resolved, because both sources assign it first;
			// splitting on "?" and "&" yields the pieces that shareLinkRequestParams reads.
			String[] urlSplit = url.split("&|\\?");

			shareLinkRequestParams(urlSplit, session);
		}
		return landingModule;
	}

	/**
	 * Returns the first attribute value, or null for a null or empty list, which the SAML name
	 * fallbacks then treat as blank.
	 */
	private static String getFirstElementString(List<String> attributes) {
		if (CollectionUtils.isNotEmpty(attributes))
			return attributes.get(0).toString();
		return null;
	}
}
