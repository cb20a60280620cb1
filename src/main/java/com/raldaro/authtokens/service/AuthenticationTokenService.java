/*
 * Sits between the token controller and AuthenticationTokenDao, adding audit fields before writes
 * and building the data for the token creation form. Writes go through stampAudit, which always
 * sets lastModifiedBy and sets createdBy only for save and update. Reads, deletes and bulk
 * revocation pass straight to the DAO. loadAuthenticationTokenForm combines the full user list
 * with per-user token counts to list who may receive a token, and generates the token value. The
 * get*AuthenticationToken lookups each pick the first system-based token with a given flag set.
 */
package com.raldaro.authtokens.service;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.vo.AuthenticationToken;
import com.security.InputSanitizer;
import com.security.AuthenticationTokenDao;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationTokenService {

	@Autowired
	private AuthenticationTokenDao tokenStore;

	/**
	 * Sets both createdBy and lastModifiedBy to the caller before the store persists the token.
	 */
	public RequestStatus saveAuthenticationToken(AuthenticationToken authenticationToken, UserDetails userDetails) {
		authenticationToken = stampAudit(authenticationToken, userDetails.getUserId(), true);
		return tokenStore.saveAuthenticationToken(authenticationToken, userDetails);
	}

	public AuthenticationToken loadAuthenticationTokenForm(UserDetails userDetails) {
		AuthenticationToken authToken = new AuthenticationToken();
		// Permitted user details
		JSONArray v_permittedUsersArry = new JSONArray();
		// Callers holding the "com.ads.master" permission see all eligible users; other callers
		// see only themselves.
		boolean admin = AppSecurity.isPermitted("com.ads.master", userDetails);
		try {
			UserDao userDao = new UserDao();
			List<UserVo> allUsers = userDao.getAllUsers();
			// Token counts are keyed by user id; a user missing from the map shows 0 through
			// getOrDefault.
			Map<String, Integer> tokenCountMap = AuthenticationTokenDao.retrieveTokensCountByUser();
			allUsers.stream().filter(user -> {
				// A user is kept only if the caller may see them, their external flag is not "N",
				// and their type is exactly "DI". For example, a non-admin caller u1 gets at most
				// one entry, u1 itself, and only if u1 has type "DI" and is not flagged "N".
				if ((!admin && !user.getUserId().equals(userDetails.getUserId())) || "N".equals(user.getExternalUser())
						|| !"DI".equals(user.getUserType())) {
					return false;
				}
				return true;
			}).forEach(user -> {
				JSONObject userObj = new JSONObject();
				userObj.put("USER_ID", user.getUserId());
				userObj.put("USER_FULL_NAME", user.getUserFullName());
				userObj.put("TOKENS_COUNT", tokenCountMap.getOrDefault(user.getUserId(), 0));
				v_permittedUsersArry.put(userObj);
			});

			// Users are stored on the token as a JSON array string, not as a list.
			authToken.setUsers(v_permittedUsersArry.toString());
			authToken.setAuthenticationToken(this.generateAuthenticationToken());
		} catch (DaoException ex) {
			Logger.getLogger(AuthenticationTokenService.class.getName()).log(Level.SEVERE, null, ex);
		}
		return authToken;
	}

	public List<AuthenticationToken> loadAuthenticationTokens(UserDetails userDetails, JSONObject filters) {
		return tokenStore.retrieveAuthenticationTokensByUser(userDetails, filters, null, false);
	}

	public RequestStatus updateAuthenticationToken(AuthenticationToken authenticationToken, UserDetails userDetails) {
		// Passing true sets createdBy as well as lastModifiedBy to the caller on update.
		authenticationToken = stampAudit(authenticationToken, userDetails.getUserId(), true);
		return tokenStore.updateAuthenticationToken(authenticationToken, userDetails);
	}

	public RequestStatus revokeAuthTokenValidity(Long tokenId, UserDetails userDetails) {
		// Builds a bare token carrying only the id and lastModifiedBy; passing false leaves
		// createdBy unset.
		AuthenticationToken authToken = stampAudit(new AuthenticationToken(), userDetails.getUserId(), false);
		authToken.setTokenId(tokenId);
		return tokenStore.revokeAuthTokenValidity(authToken, userDetails);
	}
	
	public RequestStatus revokeAuthTokensValidityByUser(UserDetails userDetails) {
		return tokenStore.revokeAuthTokensValidityByUser(userDetails);
	}

	public RequestStatus deleteAuthenticationToken(Long tokenId, UserDetails userDetails) {
		return tokenStore.deleteAuthenticationToken(tokenId, userDetails);
	}

	public String generateAuthenticationToken() {
		// The random UUID string is run through InputSanitizer before it is returned.
		return InputSanitizer.sanitize(UUID.randomUUID().toString());
	}

	/**
	 * Mutates the given object and returns that same object, so callers may use either reference.
	 */
	private static AuthenticationToken stampAudit(AuthenticationToken authenticationToken, String userId, boolean isCrudOperation) {
		if (isCrudOperation) {
			authenticationToken.setCreatedBy(userId);
		}
		authenticationToken.setLastModifiedBy(userId);
		return authenticationToken;
	}

	public RequestStatus authenticateToken(String requestToken) {
		return tokenStore.authenticateToken(requestToken);
	}

	public RequestStatus getAuthenticationToken(String tokenData) {
		return tokenStore.retrieveAuthenticationToken(tokenData);
	}

	/**
	 * findFirst().get() throws NoSuchElementException when no system token has lineage sync
	 * enabled; the DA and connector lookups below behave the same for their own flags.
	 */
	public AuthenticationToken getLineageAuthenticationToken() {
		return this.tokenStore.retrieveSystemBasedAuthenticationTokens(null, false).stream()
				.filter(token -> token.isLineageSyncEnabled()).findFirst().get();
	}
	
	public AuthenticationToken getDAAuthenticationToken() {
		return this.tokenStore.retrieveSystemBasedAuthenticationTokens(null, false).stream()
				.filter(token -> token.isDaSyncEnabled()).findFirst().get();
	}
	
	public AuthenticationToken getConnectorAuthenticationToken() {
		return this.tokenStore.retrieveSystemBasedAuthenticationTokens(null, false).stream()
				.filter(token -> token.isConnectorsEnabled()).findFirst().get();
	}
}
