package com.security;

public class CustomRelyingPartyRegistrationResolver {
}
