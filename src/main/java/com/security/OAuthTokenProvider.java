/*
 * Builds a client-credentials request from the JSON key, posts it with HTTP Basic client
 * authentication and returns the access token of a 2xx reply, throwing otherwise.
 */
package com.security;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

/**
 * Gets an OAuth access token (client-credentials grant) for a database connection that signs
 * in with OAuth. The JSON key names the token endpoint, the client and the scope:
 * {"tokenUrl"|"token_url", "clientId"|"client_id", "clientSecret"|"client_secret", "scope"}.
 */
public class OAuthTokenProvider {

	public String getToken(String jsonKey) throws Exception {
		JSONObject key = new JSONObject(jsonKey);
		// The camelCase key wins and snake_case is the fallback; with neither, the value is "".
		String tokenUrl = key.optString("tokenUrl", key.optString("token_url"));
		String clientId = key.optString("clientId", key.optString("client_id"));
		String clientSecret = key.optString("clientSecret", key.optString("client_secret"));
		String scope = key.optString("scope", "");

		StringBuilder form = new StringBuilder("grant_type=client_credentials");
		// The scope is sent only when it is not empty.
		if (!scope.isEmpty()) {
			form.append("&scope=").append(URLEncoder.encode(scope, StandardCharsets.UTF_8));
		}
		// The client id and secret are joined by ":" and Base64-encoded from UTF-8.
		String basic = Base64.getEncoder()
				.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
		HttpRequest request = HttpRequest.newBuilder(URI.create(tokenUrl))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.header("Authorization", "Basic " + basic)
				.POST(HttpRequest.BodyPublishers.ofString(form.toString()))
				.build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		// Integer division keeps 2xx only: 201 / 100 is 2 and passes, 401 / 100 is 4 and throws.
		if (response.statusCode() / 100 != 2) {
			throw new IllegalStateException("OAuth token request failed with status " + response.statusCode());
		}
		// getString throws a JSONException when the reply has no access_token.
		return new JSONObject(response.body()).getString("access_token");
	}
}
