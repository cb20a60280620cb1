package com.ads.configurations.helper;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Last provider of every sign-in chain: reached only when no provider before it has signed the
 * user in, so it refuses the credentials.
 */
public class CustomPostAuthenticationProvider implements AuthenticationProvider {

	/**
	 * Always throws, so any attempt that reaches this provider fails with one message, whatever
	 * the reason.
	 */
	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		throw new BadCredentialsException("Invalid User Name / Password");
	}

	/**
	 * Must accept the same token type as the other providers. Otherwise ProviderManager skips it
	 * and reports a missing provider instead of bad credentials.
	 */
	@Override
	public boolean supports(Class<?> authentication) {
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
