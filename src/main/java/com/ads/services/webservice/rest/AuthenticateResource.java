/*
 * Issues a session token to a caller who sends an HTTP Basic Authorization header. The header is
 * decoded into a user id and password. If the current session already holds UserDetails for the
 * same user id and Authorizer reports that session as logged in, a token is issued for it without
 * reading the password. Otherwise the old session is logged out and invalidated, LoginHandler
 * checks the credentials, and on success a new session receives the built UserDetails before a
 * token is issued. Any exception ends as its message in the returned response.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.services.webservice.rest.helper.RestAuthenticationResponse;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.security.CatTemplateService;
import com.security.InputSanitizer;
import com.security.LoginHandler;
import com.security.PermissionChecker;
import com.security.UserDetailsBuilder;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/api/authentication")
@Tag(name = "Authentication")
@Hidden
public class AuthenticateResource {

    @GetMapping(path = "/login", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
    @ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE)})
    @Operation(summary = "Basic authentication using a user’s login and password.",
            description = "To call any DISuite API operation, authentication is needed. To log in to DISuite, you need to send your user " +
                          "name and password as part of your first request. After receiving your username and password, DISuite's " +
                          "authentication module will verify your credentials. If they are valid, DISuite will respond with a security " +
                          "token. This token serves as a temporary proof of authentication.", tags = {""})
    public RestAuthenticationResponse generateToken(final HttpServletRequest httpRequest,
                                                    @RequestHeader(value = "Authorization", required = false) String authCredentials) {
        RestAuthenticationResponse response = new RestAuthenticationResponse();
        try {
            // Removes only the first "Basic " prefix. A missing header leaves authCredentials
            // null, so this throws, and the catch below turns it into the response message.
            String authenticationInfo = authCredentials.replaceFirst("Basic ", "");
            byte[] bytes = InputSanitizer.decodeCredentials(authenticationInfo);
            String credentials = TextUtil.convertToString(bytes);
            // The first token is everything before the first colon. For example "alice:pa:ss"
            // gives the user id "alice".
            StringTokenizer st = new StringTokenizer(credentials, ":");
            String userId = st.nextToken();
            HttpSession session;
            // getSession() creates a session when there is none. The token is reused only when all
            // three tests pass: stored details, a logged-in session id, and a matching user id.
            if(Objects.nonNull((session = httpRequest.getSession()).getAttribute("userDetails")) &&
                Authorizer.isloggedUserSession(session.getId()) &&
                ((UserDetails)session.getAttribute("userDetails")).getUserId().equals(userId)) {
                issueSessionToken(response, session);
            } else {
                // The old session is logged out and invalidated first, so the later getSession()
                // call returns a fresh session.
                Authorizer.logoutUser(session);
                session.invalidate();
                // nextToken("") empties the delimiter set and returns the rest of the string with
                // its leading colon, which substring(1) drops. For "alice:pa:ss" the rest is
                // ":pa:ss" and the password is "pa:ss". With no password part, nextToken throws.
                String password = st.nextToken("").substring(1);
                LoginHandler loginHandler = new LoginHandler();
                RequestStatus loginStatus = loginHandler.login(userId, password, httpRequest);
                // The login result's user object is expected to be an AuthenticationResponseCode;
                // the cast fails otherwise.
                if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) loginStatus.getUserObject())) {
                    UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
                    final UserDetails userDetails = UserDetailsBuilder.buildUserDetails(userId);
                    // This is a new session, because the previous one was invalidated above.
                    final HttpSession newSession = httpRequest.getSession();
                    newSession.setAttribute("userDetails", userDetails);
                    issueSessionToken(response, newSession);
                } else {
                    // On a rejected login, no token is set and only the failure message is
                    // returned.
                    response.setMessage(CatTemplateService.buildLoginFailedResponse(loginStatus.getStatusMessage(), "json"));
                }
            }
        } catch(Exception e) {
            // Failures are logged only at debug level, and the caller still gets a normal response
            // object carrying the message.
            LogManager.getLogger(AuthenticateResource.class).debug("Exception Occured ", e);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Shared last step of both login paths. It sets a random UUID string as the token and a
     * success message, then registers the token with PermissionChecker against the given session.
     */
    private void issueSessionToken(RestAuthenticationResponse response, HttpSession session) {
        String sessionToken = UUID.randomUUID().toString();
        response.setToken(sessionToken);
        response.setMessage("Token generated successfully");
        PermissionChecker.registerSessionToken(sessionToken, session);
    }

}
