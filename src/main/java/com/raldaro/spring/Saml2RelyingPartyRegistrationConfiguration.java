package com.raldaro.spring;

import org.springframework.context.annotation.Configuration;

/**
 * SAML relying party set-up, imported by WebSecurityConfig. SAML sign-in needs an outside identity
 * provider, which cannot be had here: this plain stand-in registers no relying party (no
 * RelyingPartyRegistrationRepository and no "registrationID" bean), so the security configuration
 * loads without one and SAML sign-in stays unavailable.
 */
@Configuration
public class Saml2RelyingPartyRegistrationConfiguration {
}
