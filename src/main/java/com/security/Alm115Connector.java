package com.security;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client of servers older than 12.5: signs in with HTTP Basic credentials at
 * /authentication-point/authenticate. The session cookies go to the process-wide cookie store, as
 * AlmRestClient.connect does. Returns the connection only on HTTP 200, else null.
 */
public class Alm115Connector extends AlmRestClient {

    private static final Logger logger = LogManager.getLogger(Alm115Connector.class.getName());

    public Alm115Connector() {
        super();
    }

    @Override
    public HttpURLConnection connect() {
        // With no server URL there is nothing to sign in to, so null is returned as for a failed
        // sign-in.
        if (config.serverUrl == null) {
            return null;
        }
        try {
            // A new ACCEPT_ALL manager becomes the JVM-wide default on every call. Cookies from
            // earlier sign-ins are no longer used, and the session cookies set here reach every
            // later connection in the process.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);

            HttpURLConnection con = openConnection(new URL(config.serverUrl + "/authentication-point/authenticate"));
            con.setRequestMethod("GET");
            con.addRequestProperty("Authorization",
                    "Basic " + InputSanitizer.toBase64(InputSanitizer.toBytes(config.username + ":" + config.password)));
            con.connect();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logger.error("Sign-in answered " + con.getResponseCode() + " " + con.getResponseMessage());
                return null;
            }
            // A null from the hook is passed on as a failed connect.
            return openSession(con);
        } catch (IOException e) {
            logger.error("Exception occured in connect method: " + e.getMessage(), e);
            return null;
        }
    }

    /** Hook for versions that need a site session after sign-in; this version needs none. */
    protected HttpURLConnection openSession(HttpURLConnection signIn) throws IOException {
        return signIn;
    }
}
