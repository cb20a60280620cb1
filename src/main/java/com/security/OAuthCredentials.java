package com.security;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The OAuth credentials stored (encrypted) with an environment that signs in with OAuth. The JSON
 * names the token endpoint, the client and the redirect address as OAuthTokenProvider reads them:
 * {"tokenUrl"|"token_url", "clientId"|"client_id", "clientSecret"|"client_secret",
 * "redirectUri"|"redirect_uri"}; a completed sign-in adds "access_token" and "refresh_token".
 */
public class OAuthCredentials {

	private static final Logger logger = LogManager.getLogger(OAuthCredentials.class);

	/**
	 * Only top-level keys are masked; a secret nested inside another object is logged as it
	 * stands.
	 */
	private static final String[] SECRET_KEYS = { "clientSecret", "client_secret", "access_token", "refresh_token",
			"password" };

	/**
	 * Exchanges the authorization code the provider sent back after the user's sign-in for tokens
	 * (authorization-code grant) and stores them with the environment's credentials. False when
	 * the environment has no credentials, the token request fails or nothing is stored.
	 */
	public boolean authenticate(String envId, String grantCode) {
		JSONObject credentials = SystemEnvironmentDao.getOAuthCredentialsByEnvId(envId);
		if (credentials == null) {
			logMessage("OAuth credentials not found for environment " + envId, null, false, true);
			return false;
		}
		try {
			// The camelCase key wins and the snake_case key is the fallback; when neither is set
			// the value is empty.
			String tokenUrl = credentials.optString("tokenUrl", credentials.optString("token_url"));
			String clientId = credentials.optString("clientId", credentials.optString("client_id"));
			String clientSecret = credentials.optString("clientSecret", credentials.optString("client_secret"));
			String redirectUri = credentials.optString("redirectUri", credentials.optString("redirect_uri"));

			StringBuilder form = new StringBuilder("grant_type=authorization_code");
			// The code is URL-encoded so that an "&" or "=" inside it cannot split the form body.
			form.append("&code=").append(URLEncoder.encode(grantCode, StandardCharsets.UTF_8));
			// redirect_uri is sent only when one is stored; when the sign-in request carried one,
			// the provider expects the same value here.
			if (!redirectUri.isEmpty()) {
				form.append("&redirect_uri=").append(URLEncoder.encode(redirectUri, StandardCharsets.UTF_8));
			}
			// The client authenticates with HTTP Basic on "id:secret"; client "app" with secret
			// "s3" gives "Basic YXBwOnMz".
			String basic = Base64.getEncoder()
					.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
			HttpRequest request = HttpRequest.newBuilder(URI.create(tokenUrl))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.header("Authorization", "Basic " + basic)
					.POST(HttpRequest.BodyPublishers.ofString(form.toString()))
					.build();
			HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
			// Any 2xx status counts as success: 200 / 100 = 2 and 204 / 100 = 2, while 302 / 100 =
			// 3 fails.
			if (response.statusCode() / 100 != 2) {
				logMessage("OAuth token request failed with status " + response.statusCode(), response.body(), true, true);
				return false;
			}
			JSONObject tokens = new JSONObject(response.body());
			// A reply without access_token throws here and ends in false, with nothing stored.
			credentials.put("access_token", tokens.getString("access_token"));
			// When no new refresh token comes back, the one stored earlier is kept.
			if (tokens.has("refresh_token")) {
				credentials.put("refresh_token", tokens.getString("refresh_token"));
			}
			if (tokens.has("username")) {
				credentials.put("username", tokens.getString("username"));
			}
			return SystemEnvironmentDao.updateOAuthCredentialsByEnvId(envId, credentials.toString());
		} catch (Exception e) {
			// A malformed token URL, a network failure or a body that is not JSON all end here as
			// false.
			logger.error("OAUTH ERROR : authenticate", e);
			return false;
		}
	}

	/**
	 * Logs an OAuth step with the credentials JSON; with mask set the secret values (client
	 * secret, tokens, password) are shown as "*****". Logged at info level when info is set, else
	 * at debug level.
	 */
	public static void logMessage(String message, String oAuthJson, boolean mask, boolean info) {
		String details = "";
		if (oAuthJson != null) {
			try {
				JSONObject json = new JSONObject(oAuthJson);
				if (mask) {
					for (String key : SECRET_KEYS) {
						if (json.has(key)) {
							json.put(key, "*****");
						}
					}
				}
				details = " : " + json;
			} catch (Exception e) {
				// With masking on, text that is not JSON is left out entirely, since the secrets
				// in it could not be hidden.
				details = mask ? "" : " : " + oAuthJson;
			}
		}
		if (info) {
			logger.info("OAUTH : {}{}", message, details);
		} else {
			logger.debug("OAUTH : {}{}", message, details);
		}
	}
}
