/*
 * Exposes HTTP endpoints under /authToken for saving, listing, updating, revoking, deleting and
 * generating authentication tokens. Each handler except token generation reads the "userDetails"
 * attribute from the inherited session and passes it, with the request data, to
 * AuthenticationTokenService. The service's result becomes the response body. The controller keeps
 * no state of its own beyond the injected service.
 */
package com.raldaro.authtokens.controller;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.service.AuthenticationTokenService;
import com.raldaro.authtokens.vo.AuthenticationToken;
import com.security.BaseSecureController;

import java.util.List;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/authToken")
public class AuthenticationTokenController extends BaseSecureController {

	/**
	 * One service instance is shared by every handler, and each handler delegates its whole job to
	 * it.
	 */
	@Autowired
	private AuthenticationTokenService tokenService;

	@PostMapping("/saveAuthenticationToken.erwin")
	public @ResponseBody RequestStatus saveAuthenticationToken(@RequestBody AuthenticationToken authenticationToken) {
		// The session attribute is cast without a null check. A request whose session lacks
		// "userDetails" passes null to the service, which calls getUserId on it.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.saveAuthenticationToken(authenticationToken, userDetails);
	}

	@GetMapping("/loadAuthenticationTokens.erwin")
	public @ResponseBody List<AuthenticationToken> loadAuthenticationTokens(
			@RequestParam(name = "filters", required = false) JSONObject filters) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.loadAuthenticationTokens(userDetails, filters);
	}

	@GetMapping("/loadAuthenticationTokenForm.erwin")
	public @ResponseBody AuthenticationToken loadAuthenticationTokenForm() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Returns a new token form prefilled with the permitted users and a freshly generated
		// token string.
		return tokenService.loadAuthenticationTokenForm(userDetails);
	}

	@PostMapping("/updateAuthenticationToken.erwin")
	public @ResponseBody RequestStatus updateAuthenticationToken(@RequestBody AuthenticationToken authenticationToken) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.updateAuthenticationToken(authenticationToken, userDetails);
	}

	/**
	 * Revocation is exposed over GET, with the token id as a query parameter.
	 */
	@GetMapping("/revokeAuthTokenValidity.erwin")
	public @ResponseBody RequestStatus revokeAuthTokenValidity(@RequestParam(name = "tokenId") Long tokenId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.revokeAuthTokenValidity(tokenId, userDetails);
	}
	
	@GetMapping("/revokeAuthTokensValidityByUser.erwin")
	public @ResponseBody RequestStatus revokeAuthTokensValidityByUser() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.revokeAuthTokensValidityByUser(userDetails);
	}
	
	@GetMapping("/deleteAuthenticationToken.erwin")
	public @ResponseBody RequestStatus deleteAuthenticationToken(@RequestParam(name = "tokenId") Long tokenId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return tokenService.deleteAuthenticationToken(tokenId, userDetails);
	}

	@GetMapping("/generateAuthToken.erwin")
	public @ResponseBody String generateAuthToken() {
		// Does not read the session; it only returns a new random token string.
		return tokenService.generateAuthenticationToken();
	}

}
