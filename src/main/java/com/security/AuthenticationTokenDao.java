/*
 * Stores, lists, revokes, deletes and checks authentication tokens over pooled JDBC connections,
 * with each statement's SQL looked up by key through SqlQueryLoader. A token value is encoded and
 * then encrypted before it is stored. Authentication matches a value in that same encrypted form,
 * and listing decrypts and then decodes it. Each write method (save, update, revoke, delete)
 * returns a RequestStatus. On success it passes its own open connection to
 * retrieveAuthenticationTokensByUser to reload the caller's token list, and that method leaves the
 * connection for the writer to release. SQL errors are logged and become a status message or a
 * shorter list, not a thrown exception. Four feature flags are written as one JSON options column
 * in save and read back by applyTokenOptions.
 */
package com.security;

import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.vo.AuthenticationToken;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

@Repository
public class AuthenticationTokenDao
{
	private static final Logger logger = LogManager.getLogger(AuthenticationTokenDao.class);

	/**
	 * One shared instance serves every method, so the encrypt call in save and authenticate and
	 * the decrypt call in the list methods all use the same object.
	 */
	private final CryptoLibrary cryptoLibrary = new CryptoLibrary();


	/**
	 * Save Authentication Token.
	 *
	 * @param token
	 * @param user
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final RequestStatus saveAuthenticationToken(final AuthenticationToken token, final UserDetails user)
	{
		// These are declared outside the try so the finally block can release them; any of them
		// may still be null there if the connection or statement could not be obtained.
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		// Assigned User details
		final JSONArray users = new JSONArray(token.getUsers());
		// Only the first element of the users array is stored as the assigned user, so the array
		// must hold at least one object; an empty array makes getJSONObject(0) throw a
		// JSONException, which the SQLException handler below does not catch.
		final JSONObject firstUser = users.getJSONObject(0);
		String assignedUserId = (String) firstUser.get("USER_ID");

		// On success the user object is set to the caller's refreshed token list, not to the saved
		// token.
		final RequestStatus<List<AuthenticationToken>> status = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			// The key column TOKEN_ID is requested here so that getGeneratedKeys below can return
			// the new row's id.
			pst = SqlQueryLoader.prepareStatementWithKeys(con, "com.raldaro.authtokens.dao.authtokensdao.saveauthorizationtoken", new String[] { "TOKEN_ID" });
			pst.setString(1, token.getTokenName());
			pst.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(token.getExpiryDate()));
			pst.setString(3, assignedUserId);
			// The value is encoded and then encrypted; the list methods reverse this in the
			// opposite order (decrypt, then decode), and authenticateToken repeats this exact
			// order so that its lookup value matches the stored one.
			pst.setString(4, cryptoLibrary.encrypt(InputSanitizer.encode(token.getAuthenticationToken())));
			pst.setString(5, token.getDescription());
			// A new token is stored with VALID = 1; the revoke methods later set it to 0, and
			// authenticateToken reports that case as "Invalid Token".
			pst.setInt(6, 1);
			pst.setInt(7, token.isAuditAssignedUser() ? 1 : 0);

			// Set options
            /* JSON Object - Example
             * {
             *   "lineage": 1,
             *   "da": 1,
             *   "connector": 1,
             *   "api": 1
             * } */
			final JSONObject options = new JSONObject();
			// Each flag is stored as 1 or 0 under a fixed key; applyTokenOptions reads these same
			// four keys with getInt, so renaming a key here breaks reading it back.
			options.put("lineage", token.isLineageSyncEnabled() ? 1 : 0);
			options.put("da", token.isDaSyncEnabled() ? 1 : 0);
			options.put("connector", token.isConnectorsEnabled() ? 1 : 0);
			options.put("api", token.isApiEnabled() ? 1 : 0);
			pst.setString(8, options.toString());

			pst.setString(9, token.getCreatedBy());
			pst.setTimestamp(10, CommonDao.getDateTime());
			pst.setString(11, token.getLastModifiedBy());
			pst.setTimestamp(12, CommonDao.getDateTime());

			pst.executeUpdate();

			rs = pst.getGeneratedKeys();

			// Success means only that a generated key row came back after the insert.
			status.setRequestSuccess(rs.next());
			if (status.isRequestSuccess()) {
				// The generated key is read as a long and returned as text, e.g. 42 becomes "42".
				status.setId(String.valueOf(rs.getLong(1)));

				// Retrieve Authentication Tokens by User
				status.setUserObject(retrieveAuthenticationTokensByUser(user, null, con, true));
			}
		}
		catch (final SQLException e) {
			// On an SQL error the message is returned to the caller, and no id or token list is
			// set.
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occured in saveAuthenticationToken() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(rs, pst, con);
		}

		return status;
	}

	/**
	 * Retrieve all Authentication Tokens created / assigned to the logged in user.
	 *
	 * @param user
	 * @param filter
	 * @param con
	 * @param isRetrieveCall
	 * @return List
	 */
	public final List<AuthenticationToken> retrieveAuthenticationTokensByUser(final UserDetails user, final JSONObject filter, Connection con, boolean isRetrieveCall)
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		final List<AuthenticationToken> tokens = new ArrayList<>();
		try {
			// A caller's connection is reused only when it is non-null and isRetrieveCall is true.
			// In every other case a local connection is taken and isRetrieveCall is forced to
			// false, so the finally block releases that local connection and never the caller's.
			// For example, save passes (con, true), so it keeps and later releases its own
			// connection.
			if (con == null || !isRetrieveCall) {
				// getting db connection locally
				con = ADSConnectionPool.getConnection();
				isRetrieveCall = false;
			}
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.fetchauthorizationtokensbyuser");
			// Parameter 1 is 1 when the user holds the "com.ads.master" permission and 0
			// otherwise; the user's id is bound next.
			pst.setInt(1, (AppSecurity.isPermitted("com.ads.master", user) ? 1 : 0));
			pst.setString(2, user.getUserId());

			// filters
			pst.setInt(3, !Objects.isNull(filter) && !filter.getString("TOKEN_NAME").trim().isEmpty() ? 0 : 1);
			// Each filter is bound as a flag and value pair. The flag is 0 when the filter is
			// present and the field is non-blank after trimming, and 1 otherwise. The value is the
			// trimmed text, or "" when there is no filter. For example, TOKEN_NAME " abc " gives
			// flag 0 and value "abc". A null filter gives flag 1 and "" for all five fields. A
			// non-null filter must contain all five keys, because getString throws for a missing
			// key.
			pst.setString(4, Objects.isNull(filter) ? "" : filter.getString("TOKEN_NAME").trim());
			pst.setInt(5, !Objects.isNull(filter) && !filter.getString("USER_FULL_NAME").trim().isEmpty() ? 0 : 1);
			pst.setString(6, Objects.isNull(filter) ? "" : filter.getString("USER_FULL_NAME").trim());
			pst.setInt(7, !Objects.isNull(filter) && !filter.getString("DESCRIPTION").trim().isEmpty() ? 0 : 1);
			pst.setString(8, Objects.isNull(filter) ? "" : filter.getString("DESCRIPTION").trim());
			pst.setInt(9, !Objects.isNull(filter) && !filter.getString("CREATED_BY").trim().isEmpty() ? 0 : 1);
			pst.setString(10, Objects.isNull(filter) ? "" : filter.getString("CREATED_BY").trim());
			pst.setInt(11, !Objects.isNull(filter) && !filter.getString("LAST_MODIFIED_BY").trim().isEmpty() ? 0 : 1);
			pst.setString(12, Objects.isNull(filter) ? "" : filter.getString("LAST_MODIFIED_BY").trim());
			rs = pst.executeQuery();
			while (rs.next()) {
				final AuthenticationToken token = new AuthenticationToken();
				token.setTokenId(rs.getLong("TOKEN_ID"));
				token.setTokenName(rs.getString("TOKEN_NAME"));
				// This reverses the store step in save: decrypt first, then decode.
				token.setAuthenticationToken(InputSanitizer.decode(cryptoLibrary.decrypt(rs.getString("AUTH_KEY"))));
				token.setExpiryDate(DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE")));
				// The description is HTML-escaped before it is returned in the list.
				token.setDescription(ApplicationUtil.escapeHtmlChars(rs.getString("DESCRIPTION")));
				token.setValid(rs.getInt("VALID") == 1);
				token.setAuditAssignedUser(rs.getInt("AUDIT_ASSIGNED_USER") == 1);

				applyTokenOptions(rs.getString("OPTIONS"), token);

				// The token is marked expired when its stored expiry timestamp is strictly before
				// the timestamp returned by DateFormatUtil.getTimestampWithoutTime().
				token.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));

				// The users field is rebuilt as a one-element JSON array of USER_ID and
				// USER_FULL_NAME, the same array shape that saveAuthenticationToken reads its
				// first element from.
				final JSONArray users = new JSONArray();
				final JSONObject json = new JSONObject();
				json.put("USER_ID", rs.getString("USER_ID"));
				json.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
				users.put(json);
				token.setUsers(users.toString());

				token.setCreatedBy(rs.getString("CREATED_BY"));
				token.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				token.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				token.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));

				tokens.add(token);
			}
		}
		catch (final SQLException e) {
			// If a row fails partway through, the tokens mapped so far are still returned.
			logger.error("Exception occured in retrieveAuthenticationTokensByUser() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection only when it was obtained locally
			ADSConnectionPool.release(pst, !isRetrieveCall ? con : null);
		}

		return tokens;
	}

	/**
	 * Retrieve all System based Authentication Tokens.
	 *
	 * @param con
	 * @param isRetrieveCall
	 * @return List
	 */
	public final List<AuthenticationToken> retrieveSystemBasedAuthenticationTokens(Connection con, boolean isRetrieveCall)
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		final List<AuthenticationToken> tokens = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// No parameters are bound. Rows are mapped as in retrieveAuthenticationTokensByUser,
			// except that no users array is built.
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.fetchsystembasedauthorizationtokens");
			rs = pst.executeQuery();
			while (rs.next()) {
				final AuthenticationToken token = new AuthenticationToken();
				token.setTokenId(rs.getLong("TOKEN_ID"));
				token.setTokenName(rs.getString("TOKEN_NAME"));
				token.setAuthenticationToken(InputSanitizer.decode(cryptoLibrary.decrypt(rs.getString("AUTH_KEY"))));
				token.setExpiryDate(DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE")));
				token.setDescription(ApplicationUtil.escapeHtmlChars(rs.getString("DESCRIPTION")));
				token.setValid(rs.getInt("VALID") == 1);
				token.setAuditAssignedUser(rs.getInt("AUDIT_ASSIGNED_USER") == 1);

				applyTokenOptions(rs.getString("OPTIONS"), token);

				token.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));
				token.setCreatedBy(rs.getString("CREATED_BY"));
				token.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				token.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				token.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));

				tokens.add(token);
			}
		}
		catch (final SQLException e) {
			logger.error("Exception occured in retrieveSystemBasedAuthenticationTokens() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(pst, con);
		}

		return tokens;
	}

	/**
	 * Update Authentication Token.
	 *
	 * @param token
	 * @param user
	 * @return RequestStatus<List<AuthenticationToken>>
	 */
	public final RequestStatus updateAuthenticationToken(final AuthenticationToken token, final UserDetails user)
	{
		Connection con = null;
		PreparedStatement pst = null;

		final RequestStatus<List<AuthenticationToken>> status = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.updateauthorizationtoken");
			pst.setString(1, token.getTokenName());
			pst.setString(2, token.getDescription());
			pst.setInt(3, token.isAuditAssignedUser() ? 1 : 0);
			pst.setString(4, token.getLastModifiedBy());
			pst.setTimestamp(5, CommonDao.getDateTime());
			// The token id is bound last, after the new name, description, audit flag, modifier
			// and modification time.
			pst.setLong(6, token.getTokenId());
			// Success means at least one row changed; the id returned is the input token id.
			status.setRequestSuccess(pst.executeUpdate() > 0);
			if (status.isRequestSuccess()) {
				status.setId(String.valueOf(token.getTokenId()));

				// Retrieve Authentication Tokens by User
				status.setUserObject(retrieveAuthenticationTokensByUser(user, null, con, true));
			}
		}
		catch (final SQLException e) {
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occured in updateAuthenticationToken() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(pst, con);
		}

		return status;
	}

	/**
	 * Revoke Authentication Token Validity.
	 *
	 * @param token
	 * @param user
	 * @return RequestStatus<List<AuthenticationToken>>
	 */
	public final RequestStatus revokeAuthTokenValidity(final AuthenticationToken token, final UserDetails user)
	{
		Connection con = null;
		PreparedStatement pst = null;

		final RequestStatus<List<AuthenticationToken>> status = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.revokeauthtokenvalidity");
			// VALID is set to 0; authenticateToken and retrieveAuthenticationToken then report
			// this token as "Invalid Token".
			pst.setInt(1, 0);
			pst.setString(2, token.getLastModifiedBy());
			pst.setTimestamp(3, CommonDao.getDateTime());
			pst.setLong(4, token.getTokenId());
			status.setRequestSuccess(pst.executeUpdate() > 0);
			if (status.isRequestSuccess()) {
				status.setId(String.valueOf(token.getTokenId()));

				// Retrieve Authentication Tokens by User
				status.setUserObject(retrieveAuthenticationTokensByUser(user, null, con, true));
			}
		}
		catch (final SQLException e) {
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occured in revokeAuthTokenValidity() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(pst, con);
		}

		return status;
	}

	/**
	 * Revoke Authentication Tokens Validity by User.
	 *
	 * @param user
	 * @return RequestStatus<List<AuthenticationToken>>
	 */
	public final RequestStatus revokeAuthTokensValidityByUser(final UserDetails user)
	{
		Connection con = null;
		PreparedStatement pst = null;

		final RequestStatus<List<AuthenticationToken>> status = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.revokeauthtokensvaliditybyuser");
			pst.setInt(1, 0);
			// The user's id is bound twice: as the modifier here, and again as parameter 5 next to
			// the master-permission flag, which is computed the same way as in the list query.
			pst.setString(2, user.getUserId());
			pst.setTimestamp(3, CommonDao.getDateTime());
			pst.setInt(4, (AppSecurity.isPermitted("com.ads.master", user) ? 1 : 0));
			pst.setString(5, user.getUserId());
			status.setRequestSuccess(pst.executeUpdate() > 0);
			if (status.isRequestSuccess()) {
				// "-1" is returned as the id because this statement can change many tokens, so no
				// single token id applies.
				status.setId("-1");

				// Retrieve Authentication Tokens by User
				status.setUserObject(retrieveAuthenticationTokensByUser(user, null, con, true));
			}
		}
		catch (final SQLException e) {
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occured in revokeAuthTokensValidityByUser() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(pst, con);
		}

		return status;
	}

	/**
	 * Delete Authentication Token.
	 *
	 * @param tokenId
	 * @param user
	 * @return RequestStatus<List<AuthenticationToken>>
	 */
	@SuppressWarnings("unchecked")
	public final RequestStatus deleteAuthenticationToken(final Long tokenId, final UserDetails user)
	{
		Connection con = null;
		PreparedStatement pst = null;

		final RequestStatus<List<AuthenticationToken>> status = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.deleteauthorizationtoken");
			// tokenId is unboxed here, so a null id throws a NullPointerException, which the
			// SQLException handler does not catch.
			pst.setLong(1, tokenId);
			status.setRequestSuccess(pst.executeUpdate() > 0);
			if (status.isRequestSuccess()) {
				status.setId(String.valueOf(tokenId));

				// Retrieve Authentication Tokens by User
				status.setUserObject(retrieveAuthenticationTokensByUser(user, null, con, true));
			}
		}
		catch (final SQLException e) {
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occured in deleteAuthenticationToken() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(pst, con);
		}

		return status;
	}

	/**
	 * Retrieve Tokens Count by User.
	 *
	 * @return Map<String, Integer>
	 */
	public static Map<String, Integer> retrieveTokensCountByUser()
	{
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		// The map goes from user id to token count. If two rows have the same user id, the later
		// row overwrites the earlier one, and an SQL error returns whatever was read before it.
		final Map<String, Integer> userTokensCount = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.retrievetokenscountbyuser");
			rs = pst.executeQuery();
			while (rs.next()) {
				userTokensCount.put(rs.getString("USER_ID"), rs.getInt("TOKENS_COUNT_BY_USER"));
			}
		}
		catch (final SQLException e) {
			logger.error("Exception occured in retrieveTokensCountByUser() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(rs, pst, con);
		}

		return userTokensCount;
	}

	/**
	 * Authentication Token Authentication.
	 *
	 * @param tokenVal
	 * @return RequestStatus<String>
	 */
	public final RequestStatus authenticateToken(final String tokenVal)
	{
		final RequestStatus<String> status = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.fetchauthenticationtoken");
			// The lookup compares encrypted values, so this must encrypt exactly the stored form;
			// the stored value is encoded before it is encrypted, and so is this value.
			pst.setString(1, cryptoLibrary.encrypt(InputSanitizer.encode(tokenVal)));

			rs = pst.executeQuery();
			// Only the first matching row is checked.
			if (rs.next()) {
				// The checks run in a fixed order, and success is set only in the final branch. A
				// row with VALID = 0 and a past expiry reports "Invalid Token", because the
				// revoked check runs before the expiry check.
				if (rs.getInt("VALID") == 0) {
					status.setStatusMessage("Invalid Token");
				}
				else if (rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime())) {
					status.setStatusMessage("Expired Token");
				}
				else {
					status.setStatusMessage("VALID");
					status.setRequestSuccess(true);
					// On success the user object is the assigned user's id string.
					status.setUserObject(rs.getString("USER_ID"));
				}
			}
			else {
				// If no stored encrypted value matches, the method reports "Unauthorized Token";
				// after an SQL error it leaves no message at all.
				status.setStatusMessage("Unauthorized Token");
			}
		}
		catch (final SQLException e) {
			logger.error("Exception occured in authenticateToken() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(rs, pst, con);
		}

		return status;
	}

	/**
	 * Retrieve Authentication Token by Token Value.
	 *
	 * @param tokenVal
	 * @return RequestStatus<AuthenticationToken>
	 */
	public final RequestStatus retrieveAuthenticationToken(final String tokenVal)
	{
		final RequestStatus<AuthenticationToken> status = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con, "com.raldaro.authtokens.dao.authtokensdao.fetchauthenticationtoken");
			// This uses the same lookup and the same encode-then-encrypt step as
			// authenticateToken, so a token accepted there is found here too.
			pst.setString(1, cryptoLibrary.encrypt(InputSanitizer.encode(tokenVal)));

			rs = pst.executeQuery();
			if (rs.next()) {
				if (rs.getInt("VALID") == 0) {
					status.setStatusMessage("Invalid Token");
				}
				else if (rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime())) {
					status.setStatusMessage("Expired Token");
				}
				else {
					final AuthenticationToken token = new AuthenticationToken();
					token.setTokenId(rs.getLong("TOKEN_ID"));
					token.setTokenName(rs.getString("TOKEN_NAME"));
					token.setExpiryDate(DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE")));
					// Unlike the list methods, this returns the description as stored, without
					// HTML escaping.
					token.setDescription(rs.getString("DESCRIPTION"));
					token.setValid(rs.getInt("VALID") == 1);
					token.setAuditAssignedUser(rs.getInt("AUDIT_ASSIGNED_USER") == 1);
					token.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));

					applyTokenOptions(rs.getString("OPTIONS"), token);

					// Here the users field holds the plain USER_ID string, not the JSON array that
					// the list methods build.
					token.setUsers(rs.getString("USER_ID"));
					token.setCreatedBy(rs.getString("CREATED_BY"));
					token.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
					token.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					token.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
					status.setStatusMessage("VALID");
					status.setRequestSuccess(true);
					status.setUserObject(token);
				}
			}
			else {
				status.setStatusMessage("Unauthorized Token");
			}
		}
		catch (final SQLException e) {
			logger.error("Exception occured in retrieveAuthenticationToken() method: " + e.getMessage(), e);
		}
		finally {
			// Release connection
			ADSConnectionPool.release(rs, pst, con);
		}

		return status;
	}

	/**
	 * Applies JSON JSONified string options to the given token.
	 * @param options
	 * @param tk
	 * @return void
	 */
	private static void applyTokenOptions(final String options, final AuthenticationToken tk)
	{
		// A null or blank options string leaves the token's four feature flags exactly as they
		// were.
		if ( Objects.isNull(options) || StringUtils.isBlank(options) ) {
			return;
		}

		JSONObject joption = new JSONObject(options);

		// Each of the four keys must be present, because getInt throws a JSONException for a
		// missing or non-numeric key; only the value 1 enables a flag.
		tk.setLineageSyncEnabled(joption.getInt("lineage") == 1);
		tk.setDaSyncEnabled(joption.getInt("da") == 1);
		tk.setConnectorsEnabled(joption.getInt("connector") == 1);
		tk.setApiEnabled(joption.getInt("api") == 1);
	}
}
