package com.security;

/**
 * Client of servers of version 12.5 and later: signs in through /api/authentication/sign-in
 * (AlmRestClient.connect).
 */
public class Alm125Connector extends AlmRestClient {

    /**
     * No override: AlmRestClient.connect does the sign-in.
     */
    public Alm125Connector() {
        super();
    }
}
