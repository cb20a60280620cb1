/*
 * Stand-in for the SAML relying party set-up (the registration of this application with a SAML
 * identity provider), imported by WebSecurityConfig. SAML sign-in needs an outside identity
 * provider, which cannot be had here: this stand-in registers no relying party (no
 * RelyingPartyRegistrationRepository and no "registrationID" bean), so the security configuration
 * loads without one and SAML sign-in stays unavailable.
 */
package com.raldaro.spring;

import org.springframework.context.annotation.Configuration;

@Configuration
public class Saml2RelyingPartyRegistrationConfiguration {
}
