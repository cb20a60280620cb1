package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * @description BaseController class provide utility method to check user is valid or not to given module
 *
 */
public abstract class BaseSecureController
{
	@Autowired
	protected HttpServletRequest request;
	@Autowired
	public HttpServletResponse response;
	@Autowired
	protected HttpSession session;
	private static final Logger logger = LogManager.getLogger(BaseSecureController.class);

	/**
	 * @param objectId
	 * @param objectTypeId
	 * @param action
	 * @param response
	 * @return
	 * @MethodName validRequestByUser
	 * @Description valid request by user
	 */
	public String validRequestByUser(final String objectId, final String objectTypeId, final PermissionServiceUtil.OBJECT_ACTION action,
			final APIConstants.Module module, final ApplicationConstants.WebResponseType response, final String wintoken)
	{
		// The object type id is also used as the permission object type id.
		return validRequestByUser(objectId, objectTypeId, objectTypeId, action, module, response, wintoken);
	}

	/**
	 * @param objectId
	 * @param objectTypeId
	 * @param perimissionObjectTypeId
	 * @param action
	 * @param response
	 * @return
	 * @MethodName validRequestByUser
	 * @Description valid request by user
	 */
	public String validRequestByUser(final String objectId, final String objectTypeId, final String perimissionObjectTypeId, final PermissionServiceUtil.OBJECT_ACTION action,
			final APIConstants.Module module, final ApplicationConstants.WebResponseType response, final String encodeResponseType)
	{
		return validRequestByUser(objectId, objectTypeId,
				RolePermissionCache.getPermissionIdByObjectTypeId(ApplicationUtil.parseInt(perimissionObjectTypeId), action, module), response,
				encodeResponseType);
	}

	/**
	 * @param objectId
	 * @param objectTypeId
	 * @param permissionId
	 * @param response
	 * @return
	 * @MethodName validRequestByUser
	 * @Description valid request by user
	 */
	/** The same check for an object id given as a number. */
	public String validRequestByUser(final int objectId, final String objectTypeId, final String permissionId, final ApplicationConstants.WebResponseType response,
			final String encodeResponseType) {
		return validRequestByUser(String.valueOf(objectId), objectTypeId, permissionId, response, encodeResponseType);
	}

	/** The check that the user may view the environment the system's environment name names, as a database scan of it needs. */
	public String validEnvironmentViewByUser(final String systemId, final String environmentName) {
		return validRequestByUser(new SystemEnvironmentHelper().getEnvironmentId(systemId, environmentName), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.view", ApplicationConstants.WebResponseType.TEXT, null);
	}

	public String validRequestByUser(final String objectId, final String objectTypeId, final String permissionId, final ApplicationConstants.WebResponseType response,
			final String encodeResponseType)
	{
		// An empty permission id becomes an empty list, not a list holding "".
		return validRequestByUser(objectId, objectTypeId, StringUtils.isEmpty(permissionId) ? Arrays.asList(new String[0]) : Arrays.asList(new String[] { permissionId }), response,
				encodeResponseType);
	}

	/**
	 * @param objectId
	 * @param objectTypeId
	 * @param permissionIds
	 * @param response
	 * @return
	 * @MethodName validRequestByUser
	 * @Description valid request by user
	 */
	public String validRequestByUser(final String objectId, final String objectTypeId, final List<String> permissionIds, final ApplicationConstants.WebResponseType response,
			final String encodeResponseType)
	{
		try {
			final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			// Returns "active" when permitted; otherwise request attributes are set before
			// returning "invalidaccess".
			if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionIds, userDetails)) {
				return "active";
			}
			request.setAttribute("webResponseType", response.name());
			request.setAttribute("encodeResponseType", StringUtils.trimToEmpty(encodeResponseType));
			return "invalidaccess";
		}
		catch (final Exception e) {
			logger.error("Exception occured in validRequestByUser() method: " + e.getMessage(), e);
		}
		return "LoginPage";
	}
}
