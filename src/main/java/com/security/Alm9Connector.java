package com.security;

/** Client of version 9 servers: the same sign-in as Alm115Connector. */
public class Alm9Connector extends Alm115Connector {

    /**
     * Inherits connect and the session-less openSession of Alm115Connector.
     */
    public Alm9Connector() {
        super();
    }
}
