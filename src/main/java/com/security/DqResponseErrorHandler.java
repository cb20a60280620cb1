package com.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Error handler for the calls to the data quality service: an error status is logged with its
 * body and handed back as a normal response, because the callers read the status code and the
 * body themselves (the request factory buffers the body so it can be read again).
 */
public class DqResponseErrorHandler implements ResponseErrorHandler {

	private static final Logger logger = LogManager.getLogger(DqResponseErrorHandler.class);

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		// Reading the body here relies on the request factory buffering it; without that, the
		// caller would find the body already consumed.
		if (response.getStatusCode().isError()) {
			logger.error("Data quality service answered {} : {}", response.getStatusCode().value(),
					StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8));
		}
		// Always false, so RestTemplate throws nothing on 4xx or 5xx, and callers must check the
		// status code themselves.
		return false;
	}

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		// hasError never reports an error, so RestTemplate does not call this.
	}
}
