package com.security;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistration;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver;

/**
 * SAML sign-in (a sign-in service that cannot be had here): a plain resolver that always answers
 * the one configured registration, whatever registration id the request names; null when the
 * repository does not hold it.
 */
public class CustomRelyingPartyRegistrationResolver implements RelyingPartyRegistrationResolver {

	private final RelyingPartyRegistrationRepository repository;

	private final String registrationId;

	public CustomRelyingPartyRegistrationResolver(RelyingPartyRegistrationRepository repository, String registrationId) {
		this.repository = repository;
		this.registrationId = registrationId;
	}

	@Override
	public RelyingPartyRegistration resolve(HttpServletRequest request, String relyingPartyRegistrationId) {
		// With no repository or configured id there is nothing to find, and the answer is null, as
		// for an unknown id.
		if (repository == null || registrationId == null) {
			return null;
		}
		// The id taken from the request is not used: every request resolves to the configured
		// registration.
		return repository.findByRegistrationId(registrationId);
	}
}
