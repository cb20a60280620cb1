/*
 * Serves four endpoints under /api/miscellaneous. IDR status updates and file uploads are handed
 * to helpers built around the injected request. Ping returns what AuthenticationTokenDao finds for
 * a token. Alive probes the application by sending a GET to its own base URL and reports the
 * outcome as a RequestStatus whose HTTP status follows the probe.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.FileResourceHelper;
import com.ads.services.webservice.rest.helper.MiscellaneousResourceHelper;
import com.brivonix.util.RequestStatus;
import com.security.AuthenticationTokenDao;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(path = "/api/miscellaneous")
@Hidden
public class MiscellaneousResource {

    /**
     * Spring injects a proxy that resolves to the current request, so this singleton controller
     * can pass it to a new helper on each call.
     */
    @Autowired
    private HttpServletRequest httpRequest;

    @Operation(summary = "updates the IDR job status", description = "", tags = {"IDRJobStatus"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE)})})
    @PostMapping(path = "/updateIDRStatus",
            consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE},
            produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
    public ResponseEntity updateIDRStatus(@RequestBody String idrStatusStr) {
        // A new helper is built for each call, around the current request.
        MiscellaneousResourceHelper helper = new MiscellaneousResourceHelper(httpRequest);
        return helper.updateIDRStatus(idrStatusStr);
    }

    @Operation(summary = "uploads a file to the documents folder; its path relative to it is the answer's user object", description = "", tags = {"File"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(path = "/upload-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<RequestStatus> uploadFile(@RequestParam(name = "file") MultipartFile file) {
        // The helper's ResponseEntity, including its status code, is returned unchanged.
        return new FileResourceHelper(httpRequest).uploadFile(file);
    }

    @Operation(summary = "", description = "", tags = {"Ping"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE)})})
    @GetMapping(path = "/ping", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
    public ResponseEntity ping(@RequestParam(name = "token") String token) {
        AuthenticationTokenDao authTokenDao = new AuthenticationTokenDao();
        // Always answers 200 with whatever the DAO returns for the token, even when that is
        // nothing.
        return ResponseEntity.ok().body(authTokenDao.retrieveAuthenticationToken(token));
    }

    @Operation(summary = "", description = "", tags = {"Ping"})
    @ApiResponses(value = {@ApiResponse(content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE)})})
    @GetMapping(path = "/alive", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
    public ResponseEntity alive(HttpServletRequest request) {
        String localAddr = request.getLocalAddr();
        // An IPv6 local address must be bracketed in a URL. For example "::1" becomes "[::1]".
        if (localAddr.contains(":")) {
            localAddr = "[" + localAddr + "]";
        }
        String baseUrl = request.getScheme() + "://" + localAddr + ":" + request.getLocalPort()
                + request.getRequestURI().replace("/api/miscellaneous/alive", "");
        int responseCode;
        RequestStatus status = new RequestStatus();
        try {
            URL url = new URL(baseUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only connection setup is bounded, to 3000 ms.
            connection.setConnectTimeout(3000);
            connection.connect();
            responseCode = connection.getResponseCode();

            // Only a 200 counts as available. Any other code, such as 302, is reported as not
            // available and passed through as the response status.
            if (responseCode == HttpURLConnection.HTTP_OK) { //Connection Status code
                status.setRequestSuccess(true);
                status.setStatusMessage("Connection available");
                status.setStatusNumber(responseCode);
            } else {
                status.setRequestSuccess(false);
                status.setStatusMessage("Connection not available");
                status.setStatusNumber(responseCode);
            }
        } catch (IOException e) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Connection error");
            status.setStatusNumber(HttpURLConnection.HTTP_INTERNAL_ERROR); //Internal server error
            return ResponseEntity.status(HttpURLConnection.HTTP_INTERNAL_ERROR).body(status);
        }
        // The HTTP status of this endpoint mirrors the probed response code.
        return ResponseEntity.status(responseCode).body(status);
    }
}
