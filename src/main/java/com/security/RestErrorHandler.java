package com.security;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Error handler for the REST calls to the data quality service: an error status is logged with
 * its body (the request factory buffers it so it can be read again); a 4xx is then raised as
 * RestTemplate does by default (HttpClientErrorException, which the callers catch), while a 5xx
 * comes back as the response, whose status and raw body the callers read (the service answers an
 * update of a connection it lacks with 500 "Not Found", on which they create it).
 */
public class RestErrorHandler extends DefaultResponseErrorHandler {

	/**
	 * Shared by every instance, since the handler keeps no state of its own.
	 */
	private static final Logger logger = LogManager.getLogger(RestErrorHandler.class);

	@Override
	protected void handleError(ClientHttpResponse response, HttpStatusCode statusCode, URI url, HttpMethod method)
			throws IOException {
		// copyToString drains the body stream; the default handler reads the body again to build
		// the 4xx exception, so it only sees the text when the body is buffered.
		logger.error("REST call {} {} answered {} : {}", method, url, statusCode.value(),
				StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8));
		// Returning without throwing makes RestTemplate hand the 5xx response back to the caller
		// instead of raising HttpServerErrorException.
		if (!statusCode.is5xxServerError()) {
			super.handleError(response, statusCode, url, method);
		}
	}
}
