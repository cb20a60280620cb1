package com.ads.configurations.helper;

import com.ads.configurations.dao.CustomUserDetailsService;

import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * First provider of every sign-in chain. A known account that is locked or disabled is refused
 * here, before any other provider runs. A database user (EXTERNAL_USER 'D') is signed in against
 * its stored password hash whatever sign-in mechanism is configured; for any other user, or an
 * unknown one, the decision is left to the configured providers (null is returned).
 */
public class CustomPreAuthenticationProvider extends DaoAuthenticationProvider {

	private final UserDetailsService userDetailsService;

	/**
	 * The same service backs the superclass, so the status checks here and the password check in
	 * super.authenticate see the same user.
	 */
	public CustomPreAuthenticationProvider(UserDetailsService userDetailsService) {
		super(userDetailsService);
		this.userDetailsService = userDetailsService;
	}

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		String username = authentication.getName();
		// An empty name is not looked up; null lets the next provider decide.
		if (username == null || username.isEmpty()) {
			return null;
		}
		UserDetails user;
		try {
			// super.authenticate loads the user a second time for a database user.
			user = userDetailsService.loadUserByUsername(username);
		} catch (UsernameNotFoundException e) {
			// An unknown user is left to the configured providers.
			return null;
		}
		// LockedException and DisabledException are account status exceptions, which
		// ProviderManager rethrows at once, so no later provider can sign in such an account.
		// Locked is checked first, so an account that is both locked and disabled reports locked.
		if (!user.isAccountNonLocked()) {
			throw new LockedException("User account is locked");
		}
		if (!user.isEnabled()) {
			throw new DisabledException("User account is disabled");
		}
		if (!CustomUserDetailsService.isDatabaseUser(user)) {
			return null;
		}
		// Checks the account status again and then the password hash. A wrong password throws
		// BadCredentialsException, which ProviderManager records before trying the next provider.
		return super.authenticate(authentication);
	}

	@Override
	public boolean supports(Class<?> authentication) {
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
