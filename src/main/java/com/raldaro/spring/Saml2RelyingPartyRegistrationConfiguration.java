package com.raldaro.spring;

public class Saml2RelyingPartyRegistrationConfiguration {
}
