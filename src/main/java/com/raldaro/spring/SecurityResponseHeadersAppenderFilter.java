/*
 * Adds a Content-Security-Policy header to each response this filter handles, then passes the
 * request on down the filter chain. The policy is rebuilt on every call from the request's scheme,
 * host, port and context path. It also uses a list of default ports read from a properties file on
 * each request. The port appears in the source only when it is not one of those defaults.
 */
package com.raldaro.spring;

import com.brivonix.util.ApplicationUtil;
import com.security.PropertiesLoader;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.filter.OncePerRequestFilter;

public class SecurityResponseHeadersAppenderFilter extends OncePerRequestFilter {

    private static final Logger logger = LogManager.getLogger(SecurityResponseHeadersAppenderFilter.class);

    @Override
    protected void doFilterInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, FilterChain filterChain) throws ServletException, IOException {
        // The header is added before the chain runs, so it is set before any later filter or
        // servlet can write the body and commit the response.
        httpServletResponse.addHeader("Content-Security-Policy", cspPolicyConstructor(httpServletRequest, httpServletResponse));
        filterChain.doFilter(httpServletRequest, httpServletResponse);
    }

    /**
     * The response parameter is not read; only request data and the properties file shape the
     * result.
     */
    private String cspPolicyConstructor(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        String scheme = httpServletRequest.getScheme();
        String serverName = httpServletRequest.getServerName();
        int serverPort = httpServletRequest.getServerPort();
        String contextPath = httpServletRequest.getContextPath();

        String cspPolicy = "default-src 'self'; "
                + "script-src 'self' 'unsafe-eval' 'unsafe-inline' ";

        String serverAdd = scheme + "://" + serverName;

        // The properties file is loaded again on each request, and its path is resolved relative
        // to the process working directory using the separator from ApplicationUtil.
        Properties properties = PropertiesLoader.load(".." + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "properties" + ApplicationUtil.AMM_FILE_SEPERATOR + "Application.properties");
        // When the key is absent, "80,443" is used.
        String commaSeparatedValues = properties.getProperty("defaultports", "80,443");
        // Each comma-separated entry goes to Integer.parseInt as is, so an entry with a space such
        // as "80, 443" throws NumberFormatException and the request fails before the header is
        // set.
        List<Integer> valuesList = Arrays.asList(commaSeparatedValues.split(",")).stream().map(Integer::parseInt).toList();

        // The port is only part of the source when it is not one of the configured default ports
        if (!valuesList.stream().anyMatch(i -> i.equals(serverPort))) {

            serverAdd += ":" + serverPort;
        }
        serverAdd += contextPath;
               
        // The script-src prefix above ends with a space so that serverAdd joins it as a separate
        // source. The same origin-plus-context string is then repeated in each fetch directive,
        // and frame-src adds one fixed external host.
        cspPolicy += serverAdd + ";" + "style-src 'self' 'unsafe-eval' 'unsafe-inline' " + serverAdd + " ; "
                + "img-src 'self' 'unsafe-eval' 'unsafe-inline' " + serverAdd + " data: blob:; "
                + "font-src 'self' 'unsafe-eval' 'unsafe-inline' " + serverAdd + " ;"
                + "connect-src 'self' 'unsafe-eval' 'unsafe-inline' " + serverAdd + ";"
                + "frame-src 'self' 'unsafe-eval' 'unsafe-inline' https://bookshelf.vendor.example/ " + serverAdd + ";"
                + "media-src 'self' 'unsafe-eval' 'unsafe-inline' " + serverAdd + ";"
                + "object-src 'none'; "
                + "base-uri 'self'; "
                + "form-action 'self'; "
                + "frame-ancestors 'self'; ";

        return cspPolicy;
    }

}
