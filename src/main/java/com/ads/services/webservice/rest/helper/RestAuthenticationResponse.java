package com.ads.services.webservice.rest.helper;

/**
 * The answer of the REST sign-in: the session token issued, or why none was, in a message.
 */
public class RestAuthenticationResponse {

	/**
	 * Null when sign-in issued no token; the message then says why.
	 */
	private String token;
	private String message;

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
