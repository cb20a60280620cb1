package com.security;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of 12.x servers before 12.5 (and of any version not listed): after the Basic sign-in it
 * opens a site session (POST /rest/site-session), whose cookies the later requests carry. Returns
 * the sign-in connection when the session answers 200 or 201, else null.
 */
public class Alm122Connector extends Alm115Connector {

    public Alm122Connector() {
        super();
    }

    @Override
    protected HttpURLConnection openSession(HttpURLConnection signIn) throws IOException {
        HttpURLConnection con = openConnection(new URL(config.serverUrl + "/rest/site-session"));
        con.setRequestMethod("POST");
        con.addRequestProperty("Content-Type", "application/xml");
        con.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body before the code is read.
        con.getOutputStream().close();
        int code = con.getResponseCode();
        // Only the code is needed; the session cookies are already held by the default cookie
        // handler.
        con.disconnect();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
            return signIn;
        }
        return null;
    }
}
