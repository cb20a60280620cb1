package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.BaseUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpSession;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tokens the API utilities (BaseUtil and its subclasses) are built with: a token stands for
 * the UserDetails registered under it, or for a signed-in session (whose "userDetails"
 * attribute holds them). The register/store/set names add a token, the release/remove/revoke
 * names drop it. The permission checks read the utility's user.
 */
public class PermissionChecker {

	/**
	 * A token lives in one of two maps; release drops it from both.
	 */
	private static final Map<String, UserDetails> USER_TOKENS = new ConcurrentHashMap<>();
	private static final Map<String, HttpSession> SESSION_TOKENS = new ConcurrentHashMap<>();

	private PermissionChecker() {
	}

	/* ---------- lookup ---------- */

	/** The user a token stands for, or null when the token is unknown. */
	public static UserDetails getUserDetails(String token) {
		if (token == null) {
			return null;
		}
		// A user token takes precedence over a session registered under the same token.
		UserDetails userDetails = USER_TOKENS.get(token);
		if (userDetails == null) {
			HttpSession session = SESSION_TOKENS.get(token);
			if (session != null) {
				try {
					userDetails = (UserDetails) session.getAttribute("userDetails");
				} catch (IllegalStateException e) {
					SESSION_TOKENS.remove(token);
				}
			}
		}
		return userDetails;
	}

	/** The session a token stands for, or null. */
	public static HttpSession getSession(String token) {
		return token == null ? null : SESSION_TOKENS.get(token);
	}

	/* ---------- user tokens ---------- */

	public static void register(String token, UserDetails userDetails) {
		// A null token or null user is ignored, since ConcurrentHashMap accepts no nulls.
		if (token != null && userDetails != null) {
			USER_TOKENS.put(token, userDetails);
		}
	}

	/**
	 * This and the other register, store and set aliases that take UserDetails all go through
	 * register.
	 */
	public static void registerToken(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void registerUserToken(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void registerUserDetails(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void registerRequest(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void storeUserDetails(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void storeAccessToken(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void storeToken(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void storeSession(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void putUserDetails(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void setPermissionContext(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void setSessionKey(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void setSessionUser(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	public static void setUserContext(String token, UserDetails userDetails) {
		register(token, userDetails);
	}

	/* ---------- session tokens ---------- */

	public static void registerSessionToken(String token, HttpSession session) {
		if (token != null && session != null) {
			SESSION_TOKENS.put(token, session);
		}
	}

	/**
	 * This overload takes a session and goes to the session tokens; storeToken with UserDetails
	 * goes to the user tokens.
	 */
	public static void storeToken(String token, HttpSession session) {
		registerSessionToken(token, session);
	}

	/* ---------- release ---------- */

	public static void release(String token) {
		if (token != null) {
			USER_TOKENS.remove(token);
			SESSION_TOKENS.remove(token);
		}
	}

	/**
	 * All release, remove, revoke and unregister aliases drop the token from both maps.
	 */
	public static void releaseToken(String token) {
		release(token);
	}

	public static void releaseSessionToken(String token) {
		release(token);
	}

	public static void releaseUserToken(String token) {
		release(token);
	}

	public static void removeAccessToken(String token) {
		release(token);
	}

	public static void removeToken(String token) {
		release(token);
	}

	public static void removeSession(String token) {
		release(token);
	}

	public static void removeUserDetails(String token) {
		release(token);
	}

	public static void revokeToken(String token) {
		release(token);
	}

	public static void unregisterToken(String token) {
		release(token);
	}

	/* ---------- checks ---------- */

	/** True when the utility's user holds the permission. */
	public static boolean hasPermission(BaseUtil util, String permissionKey) {
		UserDetails userDetails = util == null ? null : util.getUserDetails();
		// No utility or no user means no permission.
		return userDetails != null && AppSecurity.isPermitted(permissionKey, userDetails);
	}

	public static boolean isPermitted(BaseUtil util, String permissionKey) {
		return hasPermission(util, permissionKey);
	}

	/** The query of the users assigned to an object of these codeset manager tables, by the object's id. */
	private static final Map<String, String> ASSIGNED_USERS = Map.of(
			"CSM_CODESET_CATEGORY", "com.brivonix.codesetmanager.util.categoryhelper.getcategoryusers",
			"CSM_CODEMAP_CATEGORY", "com.security.categoryuserhelper.getassignedusers");

	/**
	 * True when the utility acts for the given user and may reach the object: the master
	 * permission reaches every object. A codeset or code map category (the top-level one, by its
	 * id) or a code value (by its id, through its codeset's top-level category) is reached when no
	 * user is assigned to that category or the user is one of them. Of the other node types, the
	 * access-checked ones need the master permission.
	 */
	public static boolean hasObjectPermission(BaseUtil util, String nodeType, String objectId, String userId) {
		UserDetails userDetails = util == null ? null : util.getUserDetails();
		// The utility's user must match userId, ignoring case. Otherwise the answer is false, even
		// with the master permission.
		if (userDetails == null || userDetails.getUserId() == null || !userDetails.getUserId().equalsIgnoreCase(userId)) {
			return false;
		}
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			return true;
		}
		String categoryType = "CSM_CODE_VALUE".equals(nodeType) ? "CSM_CODESET_CATEGORY" : nodeType;
		if (ASSIGNED_USERS.containsKey(categoryType)) {
			Object categoryId = objectId;
			if ("CSM_CODE_VALUE".equals(nodeType)) {
				List<Map<String, Object>> root = DashboardDao.query("com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueid",
						DashboardDao.intValue(objectId));
				// A code value whose root category is not found is refused.
				categoryId = root.isEmpty() ? null : root.get(0).get("ROOT_ID");
			}
			if (categoryId == null) {
				return false;
			}
			List<String> users = CategoryUserHelper.readUserIds(ASSIGNED_USERS.get(categoryType), DashboardDao.intValue(categoryId));
			// An empty user list leaves the category open to every user.
			return users.isEmpty() || users.stream().anyMatch(user -> user.equalsIgnoreCase(userId));
		}
		Node.NodeType type;
		try {
			type = Node.NodeType.getNodeType(nodeType);
		} catch (IllegalArgumentException e) {
			// An unknown node type name is treated as not access-checked, so it is allowed.
			type = null;
		}
		return type == null || !ApplicationUtil.isAccessCheckObject(type.getObjectTypeId());
	}

	public static boolean hasObjectAccess(BaseUtil util, String nodeType, String objectId, String userId) {
		return hasObjectPermission(util, nodeType, objectId, userId);
	}

	public static boolean hasCategoryAccess(BaseUtil util, String nodeType, String objectId, String userId) {
		return hasObjectPermission(util, nodeType, objectId, userId);
	}

	public static boolean isUserAssigned(BaseUtil util, String nodeType, String objectId, String userId) {
		return hasObjectPermission(util, nodeType, objectId, userId);
	}
}
