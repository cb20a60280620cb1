/*
 * Builds the security setup for the web application and for web services out of injected property
 * values. At startup, init assembles a separate authentication manager for web services: a
 * pre-provider, then DB and/or LDAP providers chosen from a comma- or space-separated mechanism
 * string, then a post-provider. That manager is handed to AMMContextLoader. securityFilterChain
 * builds the same provider order from the web mechanism string and adds headers, CSRF, URL rules,
 * form login, logout and, when configured, SAML2 login. Both mechanism strings are uppercased in
 * place before they are read, and isNewApi, set by the entity-id setter, chooses between default
 * SAML endpoints and custom /saml/... ones.
 */
package com.raldaro.spring;

import com.ads.configurations.dao.CustomUserDetailsService;
import com.ads.configurations.helper.CustomDBAuthenticationProvider;
import com.ads.configurations.helper.CustomLdapAuthenticationProvider;
import com.ads.configurations.helper.CustomPostAuthenticationProvider;
import com.ads.configurations.helper.CustomPreAuthenticationProvider;
import com.zalnorex.mm.util.AMMContextLoader;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.zalnorex.mm.util.CustomAuthenticationFailureHandler;
import com.zalnorex.mm.util.CustomAuthenticationSuccessHandler;
import com.brivonix.resourcemanager.servlets.AMMSpringDataSource;
import com.brivonix.resourcemanager.servlets.AMMSpringLDAPPasswordDecoder;
import com.security.CustomAccessDeniedHandler;
import com.security.CustomLogoutHandler;
import com.security.CustomLogoutSuccessHandler;
import com.security.CustomRelyingPartyRegistrationResolver;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.naming.directory.SearchControls;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.security.saml2.Saml2RelyingPartyProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.ObjectPostProcessor;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.HeadersConfigurer;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;
import org.springframework.security.saml2.provider.service.authentication.OpenSaml4AuthenticationProvider;
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticatedPrincipal;
import org.springframework.security.saml2.provider.service.authentication.Saml2Authentication;
import org.springframework.security.saml2.provider.service.metadata.OpenSamlMetadataResolver;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.web.DefaultRelyingPartyRegistrationResolver;
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver;
import org.springframework.security.saml2.provider.service.web.Saml2AuthenticationTokenConverter;
import org.springframework.security.saml2.provider.service.web.Saml2MetadataFilter;
import org.springframework.security.saml2.provider.service.web.authentication.OpenSaml4AuthenticationRequestResolver;
import org.springframework.security.saml2.provider.service.web.authentication.Saml2WebSsoAuthenticationFilter;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository;
import org.springframework.security.web.firewall.HttpFirewall;
import org.springframework.security.web.firewall.StrictHttpFirewall;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;
import org.springframework.security.web.header.writers.StaticHeadersWriter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Initial configuration for web service and web application.
 */
@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@PropertySource(value = "/WEB-INF/database/database.properties")
@EnableConfigurationProperties(value = {Saml2RelyingPartyProperties.class})
@Import(value = {Saml2RelyingPartyRegistrationConfiguration.class})
public class WebSecurityConfig {

    // Only init writes to it, to record a failure while building the web-service authentication
    // manager.
    private static final Logger logger = LogManager.getLogger(WebSecurityConfig.class);

    // Mechanism list for web services. It is uppercased and then split on commas or spaces, so
    // "db, ldap" adds a DB provider followed by an LDAP provider.
    @Value("${WebServiceAuthenticationMechanism}")
    private String webServiceAuthenticationMechanism;

    // Mechanism list for the web chain, split the same way. A "SAML" substring anywhere in it
    // turns on SAML2 login and is also passed to the logout success handler.
    @Value("${WebAuthenticationMechanism}")
    private String webAuthenticationMechanism;

    @Value("${LDAPServerUrl}")
    private String ldapServerUrl;

    // Distinguished name the context source binds as for searches; its password comes from
    // ldapServerPassword.
    @Value("${LDAPUserDN}")
    private String ldapUserDN;

    // Raw configured value. It only reaches the context source after passing through
    // AMMSpringLDAPPasswordDecoder.
    @Value("${LDAPServerPassword}")
    private String ldapServerPassword;

    // Base under which FilterBasedLdapUserSearch looks for the entry of the user who is logging
    // in.
    @Value("${SearchBase}")
    private String searchBase;

    @Value("${SearchFilter}")
    private String searchFilter;

    // Passed as the second constructor argument of DefaultLdapAuthoritiesPopulator, which is the
    // base under which groups are searched.
    @Value("${ConstructorArg}")
    private String constructorArg;

    // Used as the group search filter, not as an attribute name, despite its name.
    @Value("${roleFilterAttributeName}")
    private String roleFilterAttributeName;

    // Attribute read from each matching group entry; its value becomes one authority name.
    @Value("${GroupRoleAttribute}")
    private String groupRoleAttribute;

    // Name of the SAML assertion attribute whose values become authorities. It defaults to
    // amm_user_role when the property is absent.
    @Value("${spring.security.saml2.customrelyingparty.userrole:amm_user_role}")
    private String userRole;

    // Starts false and becomes true only in setSamlEntityID. While it is false, the custom
    // registration resolver and the /saml/... endpoints and metadata path are used.
    private boolean isNewApi;

    // StringTokenizer treats every character of this value as a delimiter on its own, so a value
    // of ";|" splits on either character.
    @Value("${spring.security.saml2.customrelyingparty.samlrolesseparator}")
    private String samlRolesSeparator;

    /**
     * Without a configured SAML entity id the default registration resolver and endpoints are used.
     */
    @Value("${spring.security.saml2.customrelyingparty.samlentityid:null}")
    public void setSamlEntityID(final String samlEntityID) {
        // The ":null" default turns a missing property into the literal "null", so missing and
        // blank are handled alike. A real entity id leaves the flag false, and the id itself is
        // not stored here.
        if (StringUtils.isBlank(samlEntityID) || "null".equals(samlEntityID)) {
            isNewApi = true;
        }
    }

    // Shared by the firewall and the Access-Control-Allow-Methods header, which is written as
    // "GET, POST, PUT, DELETE".
    private List<String> allowedMethod = Arrays.asList("GET", "POST", "PUT", "DELETE");
    // Needed to create a standalone AuthenticationManagerBuilder for web services, outside of
    // HttpSecurity.
    @Autowired
    private ObjectPostProcessor<Object> objectPostProcessor;
    // Optional, so it is null when no repository bean exists. It is read only when the web
    // mechanism contains SAML.
    @Autowired(required = false)
    RelyingPartyRegistrationRepository relyingPartyRegistrationRepository;
    // Registration id handed to CustomRelyingPartyRegistrationResolver when isNewApi is false.
    @Autowired(required = false)
    @Qualifier("registrationID")
    private String registrationID;

    // Runs after the @Value fields are injected, which the builder below needs.
    @PostConstruct
    public void init() {
        // Any exception is logged and swallowed, so context startup continues even though no
        // web-service manager is published from here.
        try {
            authenticationManagerWebServices();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    // Provider order matters because the built ProviderManager tries providers in the order they
    // were added: pre first, then DB/LDAP in property order, then post.
    private void authenticationManagerWebServices() throws Exception {
        // Uppercasing rewrites the field, so the "DB" and "LDAP" checks below also accept
        // lowercase input such as "ldap".
        webServiceAuthenticationMechanism = webServiceAuthenticationMechanism.toUpperCase();
        final AuthenticationManagerBuilder authBuild = new AuthenticationManagerBuilder(objectPostProcessor);
        authBuild.authenticationProvider(preAuthenticationProvider());
        // The regex matches one comma or space with optional whitespace around it, so "DB , LDAP"
        // yields DB and LDAP. A token containing both names adds only DB, a repeated token adds
        // its provider twice, and other tokens such as SAML add nothing.
        Stream.of(webServiceAuthenticationMechanism.split("\\s?[, ]\\s?")).forEach(
                authMech -> {
                    if (authMech.contains("DB")) {
                        authBuild.authenticationProvider(dbAuthenticationProvider());
                    } else if (authMech.contains("LDAP")) {
                        authBuild.authenticationProvider(ldapAuthenticationProvider());
                    }
                });
        authBuild.authenticationProvider(postAuthenticationProvider());
        // The manager is built once and published through a static setter for web-service code to
        // use.
        AMMContextLoader.setAuthenticationManager(authBuild.build());
    }

    // Wraps the default SAML response conversion and replaces its authorities, keeping the
    // principal and the raw response.
    private Converter<OpenSaml4AuthenticationProvider.ResponseToken, Saml2Authentication> groupsConverter() {

        Converter<OpenSaml4AuthenticationProvider.ResponseToken, Saml2Authentication> delegate =
                OpenSaml4AuthenticationProvider.createDefaultResponseAuthenticationConverter();

        return (responseToken) -> {
            // The delegate performs the default response conversion and supplies the principal and
            // default authorities used below.
            Saml2Authentication authentication = delegate.convert(responseToken);
            Saml2AuthenticatedPrincipal principal = (Saml2AuthenticatedPrincipal) authentication.getPrincipal();
            List<String> samls = principal.getAttribute(userRole);
            Set<GrantedAuthority> authorities = new HashSet<>();
            // This fixed marker authority is added to every SAML login, whatever the attribute
            // holds.
            authorities.add(new SimpleGrantedAuthority("SAMLAuth_010124002020"));
            // When the attribute is present, each of its values is split by convertToString. For
            // example, values ["A;B", "C"] with separator ";" give A, B and C plus the marker.
            // When it is absent, the delegate's authorities are kept. The set drops duplicates.
            if (samls != null) {
                samls.stream().map(samluserRole -> convertToString(samluserRole))
                        .flatMap(Collection::stream).map(SimpleGrantedAuthority::new)
                        .forEach(authorities::add);
            } else {
                authorities.addAll(authentication.getAuthorities());
            }

            return new Saml2Authentication(principal, authentication.getSaml2Response(), authorities);
        };
    }

    /**
     * Configure authentication manager and set authentication method for web application.
     *
     * @param http HTTP security to configure.
     * @return the built security filter chain.
     */
    @Bean
    public SecurityFilterChain securityFilterChain(final HttpSecurity http) throws Exception {
        // Uppercasing must happen first, because authenticationManager and the SAML checks below
        // read this field.
        webAuthenticationMechanism = webAuthenticationMechanism.toUpperCase();
        http.exceptionHandling(e -> e.accessDeniedHandler(new CustomAccessDeniedHandler()));
        // HSTS lasts 31536000 seconds (365 days) and covers subdomains. Framing is denied,
        // referrers are sent same-origin only, and geolocation, microphone and camera are
        // disabled. On login, migrateSession issues a new session id and copies the session
        // attributes.
        http.headers(httpSecurityHeadersConfigurer ->
                        httpSecurityHeadersConfigurer
                                .httpStrictTransportSecurity(hsts -> hsts.includeSubDomains(true).maxAgeInSeconds(31536000))
                                .frameOptions(HeadersConfigurer.FrameOptionsConfig::deny)
                                .referrerPolicy(p -> p.policy(ReferrerPolicyHeaderWriter.ReferrerPolicy.SAME_ORIGIN))
                                .permissionsPolicy(policy -> policy.policy("geolocation=(), microphone=(), camera=()")))
                .sessionManagement(sess -> sess.sessionFixation().migrateSession())
                .addFilterBefore(new SecurityResponseHeadersAppenderFilter(), UsernamePasswordAuthenticationFilter.class);

        // The token lives in the session under CSRF_TOKEN. Clients send it in the H_CSRF_TOKEN
        // header or the R_CSRF_TOKEN request parameter.
        final HttpSessionCsrfTokenRepository repository = new HttpSessionCsrfTokenRepository();
        repository.setHeaderName("H_CSRF_TOKEN");
        repository.setSessionAttributeName("CSRF_TOKEN");
        repository.setParameterName("R_CSRF_TOKEN");
        // Replacing the default protection matcher means methods such as GET also need a token,
        // unless the URI ends in a listed static extension or matches one of the ignored paths.
        http.csrf(csrfCustomizer -> csrfCustomizer.requireCsrfProtectionMatcher(new StaticResourceRequestMatcher())
                .csrfTokenRepository(repository)
                .ignoringRequestMatchers("/welcome.erwin", "/", "/masterbagaction/getAMMObjectTypes.erwin", "/login.erwin", "/getLoginBackground.erwin",
                        "/getClientImage.erwin", "/saml2/**", "/saml/**", "/Login/eula.erwin", "/businessentitytype/getMetadataTreeIcon.erwin",
                        "/swelcome.erwin", "/businessentitytype/getBusinessEntityTypeImage.erwin", "/BroadcastAction/fireEvent.erwin",
                        "/UserSettings/getBGMDataStewardImage.erwin", "/swagger/**",
                        "/swagger-ui/**", "/api/**", "/erwin-api-docs/**", "/systemManager.erwin",
                        "/mappingManager.erwin", "/businessGlossaryManager.erwin", "/dataMarketplace.erwin", "/services/**",
                        "/discoverAssets.erwin", "/requirementsManager.erwin", "/AMMService", "/TagService", "/SchedulerService",
                        "/MappingManagerService", "/SystemManagerService", "/CATfXService", "/KeyValueService", "/TestManagerService",
                        "/DocumentsService", "/CodesetManagerService", "/BusinessGlossaryService", "/ResourceManagerService",
                        "/LineageService", "/FileService", "/AssociationService", "/RelationshipService",
                        "/QuickLogin.jsp", "/SAMLLogoutPage.jsp", "/image", "/releaseManager.erwin", "/WebSocketServer"));
        // Rules apply in order: the listed paths and static folders are open to everyone, and any
        // other request needs an authenticated user.
        http.authorizeHttpRequests(
                authorizeRequests -> authorizeRequests.
                        requestMatchers("/JavaScripts/**",
                                "/css/**",
                                "/images/**",
                                "/masterbagaction/getAMMObjectTypes.erwin",
                                "/getLoginBackground.erwin",
                                "/getClientImage.erwin",
                                "/getMenuSettings.erwin",
                                "/Login/renewLicense.erwin",
                                "/Login/forgotPassword.erwin",
                                "/LoginPage.jsp",
                                "/",
                                "/welcome.erwin",
                                "/Login/eula.erwin",
                                "/BroadcastAction/fireEvent.erwin",
                                "/swagger/**",
                                "/swagger-ui/**",
                                "/api/**",
                                "/erwin-api-docs/**",
                                "/services/**",
                                "/AMMService",
                                "/TagService",
                                "/SchedulerService",
                                "/MappingManagerService",
                                "/SystemManagerService",
                                "/CATfXService",
                                "/KeyValueService",
                                "/TestManagerService",
                                "/DocumentsService",
                                "/CodesetManagerService",
                                "/BusinessGlossaryService",
                                "/ResourceManagerService",
                                "/LineageService",
                                "/FileService",
                                "/AssociationService",
                                "/RelationshipService",
                                "/QuickLogin.jsp",
                                "/SAMLLogoutPage.jsp",
                                "/swelcome.erwin",
                                "/WebSocketServer")
                        .permitAll().anyRequest()
                        .authenticated());
        if (webAuthenticationMechanism.contains("SAML")) {
            // Uses groupsConverter so SAML logins receive authorities from the configured role
            // attribute.
            final OpenSaml4AuthenticationProvider openSaml4AuthenticationProvider = new OpenSaml4AuthenticationProvider();
            openSaml4AuthenticationProvider.setResponseAuthenticationConverter(groupsConverter());
            // With a configured entity id, the custom resolver is bound to registrationID.
            // Otherwise the default resolver looks up registrations from the repository.
            final RelyingPartyRegistrationResolver relyingPartyRegistrationResolver = !isNewApi ?
                    new CustomRelyingPartyRegistrationResolver(relyingPartyRegistrationRepository, registrationID) : new DefaultRelyingPartyRegistrationResolver(relyingPartyRegistrationRepository);
            http.saml2Login(saml2Customizer -> {
                // SAML login gets its own ProviderManager that holds only the OpenSAML provider,
                // separate from the form-login manager built below.
                saml2Customizer.authenticationManager(new ProviderManager(openSaml4AuthenticationProvider));
                if (!isNewApi) {
                    // The request resolver and the token converter share one registration
                    // resolver, so the outgoing AuthnRequest at
                    // /saml/authenticate/{registrationId} and the response posted to /saml/SSO
                    // resolve the same registration.
                    OpenSaml4AuthenticationRequestResolver openSaml4AuthenticationRequestResolver =
                            new OpenSaml4AuthenticationRequestResolver(relyingPartyRegistrationResolver);
                    openSaml4AuthenticationRequestResolver.setRequestMatcher(new AntPathRequestMatcher("/saml/authenticate/{registrationId}"));
                    Saml2AuthenticationTokenConverter converter = new Saml2AuthenticationTokenConverter(relyingPartyRegistrationResolver);
                    saml2Customizer.authenticationRequestResolver(openSaml4AuthenticationRequestResolver)
                            .authenticationConverter(converter)
                            .loginProcessingUrl("/saml/SSO")
                            .authenticationRequestUri("/saml/authenticate/{registrationId}");
                }
                // SAML logins use the same success and failure handler types as form login.
                saml2Customizer
                        .successHandler(authenticationSuccessHandler())
                        .failureHandler(authenticationFailureHandler());
            })
                    .saml2Logout(Customizer.withDefaults());
            // Serves service-provider metadata, at the default path when isNewApi is true and at
            // /saml/metadata otherwise.
            final Saml2MetadataFilter filter = new Saml2MetadataFilter(relyingPartyRegistrationResolver, new OpenSamlMetadataResolver());
            if (!isNewApi) {
                filter.setRequestMatcher(new AntPathRequestMatcher("/saml/metadata"));
                // Called by hand because the filter is created with new rather than registered as
                // a bean.
                filter.afterPropertiesSet();
            }
            // Placed before the SSO filter so metadata requests are answered before login
            // processing.
            http.addFilterBefore(filter, Saml2WebSsoAuthenticationFilter.class);
        }
        // The form-login manager comes from HttpSecurity's shared builder. The login page is
        // /welcome.erwin, the fields are j_username and j_password, and they are posted to
        // /j_spring_security_check. Because successHandler is set after defaultSuccessUrl, the
        // custom handler is the one in effect.
        http.authenticationManager(authenticationManager(http.getSharedObject(AuthenticationManagerBuilder.class)))
                .formLogin(form -> form.loginPage("/welcome.erwin")
                        .usernameParameter("j_username")
                        .passwordParameter("j_password")
                        .loginProcessingUrl("/j_spring_security_check")
                        .defaultSuccessUrl("/login.erwin", true)
                        .permitAll()
                        .successHandler(authenticationSuccessHandler())
                        .failureHandler(authenticationFailureHandler()))
                .logout(logout -> {
                    // Logout is triggered by a GET to /logout.erwin. It invalidates the session,
                    // deletes JSESSIONID, and tells the success handler whether SAML is active.
                    // The frame-options setting below replaces the earlier deny, because both
                    // calls configure the same headers configurer, so same-origin framing is
                    // allowed.
                    logout.addLogoutHandler(new CustomLogoutHandler())
                            .logoutRequestMatcher(new AntPathRequestMatcher("/logout.erwin", "GET"))
                            .logoutSuccessHandler(new CustomLogoutSuccessHandler(webAuthenticationMechanism.contains("SAML")))
                            .invalidateHttpSession(true)
                            .deleteCookies("JSESSIONID");
                }).headers(header -> header.frameOptions(frame -> frame.sameOrigin())
                        .addHeaderWriter(new StaticHeadersWriter("Access-Control-Allow-Methods", String.join(", ", allowedMethod))));
        return http.build();
    }

    // Requests using any method outside allowedMethod, such as PATCH or OPTIONS, are rejected by
    // the firewall before reaching the chain.
    @Bean
    public HttpFirewall configureFirewall() {
        final StrictHttpFirewall firewall = new StrictHttpFirewall();
        firewall.setAllowedHttpMethods(this.allowedMethod);
        return firewall;
    }

    /**
     * factory method for authentication failure handler.
     *
     * @return Object of failure handler
     */
    private AuthenticationFailureHandler authenticationFailureHandler() {
        // Creates a new instance on each call, so form login and SAML each hold their own handler.
        return new CustomAuthenticationFailureHandler();
    }

    private AuthenticationSuccessHandler authenticationSuccessHandler() {
        return new CustomAuthenticationSuccessHandler();
    }

    /**
     * This method will use to manage the users authentication details.
     *
     * @param authenticationManagerBuilder Object of AuthenticationManagerBuilder
     * @return AuthenticationManager of AuthenticationManager
     */
    private AuthenticationManager authenticationManager(final AuthenticationManagerBuilder authenticationManagerBuilder) throws Exception {
        // Same pre / mechanism / post order as the web-service manager, but driven by
        // webAuthenticationMechanism and built on the shared HttpSecurity builder.
        authenticationManagerBuilder.authenticationProvider(preAuthenticationProvider());
        Stream.of(webAuthenticationMechanism.split("\\s?[, ]\\s?")).forEach(
                authMech -> {
                    if (authMech.contains("DB")) {
                        authenticationManagerBuilder.authenticationProvider(dbAuthenticationProvider());
                    } else if (authMech.contains("LDAP")) {
                        authenticationManagerBuilder.authenticationProvider(ldapAuthenticationProvider());
                    }
                });
        authenticationManagerBuilder.authenticationProvider(postAuthenticationProvider());
        return authenticationManagerBuilder.build();
    }

    private AuthenticationProvider preAuthenticationProvider() {
        // Built with CustomUserDetailsService and the same password encoder type as the DB
        // provider. It is always the first provider in both managers.
        final CustomPreAuthenticationProvider customPreAuthenticationProvider =
                new CustomPreAuthenticationProvider(userDetailsService());
        customPreAuthenticationProvider.setPasswordEncoder(passwordEncoder());
        return customPreAuthenticationProvider;
    }

    private UserDetailsService userDetailsService() {
        return new CustomUserDetailsService();
    }

    // A new instance on each call, so the two managers never share a post-provider.
    private CustomPostAuthenticationProvider postAuthenticationProvider() {
        return new CustomPostAuthenticationProvider();
    }

    private AuthenticationProvider dbAuthenticationProvider() {
        // Loads users through the JDBC queries in jdbcDaoImpl and compares passwords with
        // CryptoLibraryForwardHash.
        final CustomDBAuthenticationProvider authenticationProvider =
                new CustomDBAuthenticationProvider(jdbcDaoImpl());
        authenticationProvider.setPasswordEncoder(passwordEncoder());
        return authenticationProvider;
    }

    private JdbcDaoImpl jdbcDaoImpl() {
        final JdbcDaoImpl jdbcDao = new JdbcDaoImpl();
        // Only rows with EXTERNAL_USER='D' are found, and every found user is reported as enabled.
        jdbcDao.setUsersByUsernameQuery(
                "SELECT USER_ID, USER_PASSWORD,'true' enabled FROM USERS WHERE EXTERNAL_USER='D' AND USER_ID=?");
        // JdbcDaoImpl takes the second column as the authority name, so the first part returns the
        // names of the roles assigned to the given user. The union adds the fixed marker
        // authority; UNION removes duplicate rows, so the marker appears once whenever USERS has
        // any row.
        jdbcDao.setAuthoritiesByUsernameQuery(
                "select u.user_id, r.ROLE_NAME ROLE_NAME from USERS u, USER_ASSIGNED_ROLES ua, SECURITY_ROLES r where u.user_id = ua.user_id and ua"
                        + ".role_id = r.role_id and r.ROLE_ID in(select ROLE_ID from USER_ASSIGNED_ROLES where USER_ID=?) union "
                        + "select 'DBAuth_010124002020','DBAuth_010124002020' from USERS");
        // Each call creates a new data source for this DAO.
        jdbcDao.setDataSource(new AMMSpringDataSource());
        return jdbcDao;
    }

    /**
     * This method will use check password matched or not.
     */

    private PasswordEncoder passwordEncoder() {
        return new CryptoLibraryForwardHash();
    }

    /**
     * Create the LdapAuthenticationProvider to authenticate user details.
     *
     * @return ldapAuthenticationProvider
     */

    private LdapAuthenticationProvider ldapAuthenticationProvider() {
        // One context source is shared by the bind authenticator, the authorities populator and
        // the published template.
        final DefaultSpringSecurityContextSource securityContextSource = securityContextSource();
        final CustomLdapAuthenticationProvider ldapAuthenticationProvider =
                new CustomLdapAuthenticationProvider(bindAuthenticator(securityContextSource),
                        ldapAuthoritiesPopulator(securityContextSource));
        // Each call publishes a new template as a side effect, and both managers may call this.
        AMMContextLoader.setLdapTemplate(ldapTemplate(securityContextSource));
        return ldapAuthenticationProvider;
    }

    /**
     * Create the BindAuthenticator with its LDAP user search.
     *
     * @return bindAuthenticator
     */

    private BindAuthenticator bindAuthenticator(final DefaultSpringSecurityContextSource securityContextSource) {
        // The authenticator first locates the user's DN through the search, then binds as that DN
        // with the submitted password. The same search object is published for other code.
        final BindAuthenticator bindAuthenticator = new BindAuthenticator(securityContextSource);
        final FilterBasedLdapUserSearch userSearch = filterBasedLdapUserSearch(securityContextSource);
        bindAuthenticator.setUserSearch(userSearch);
        AMMContextLoader.setUserSearch(userSearch);
        return bindAuthenticator;
    }

    /**
     * This method will use to set authorities query.
     */
    private DefaultLdapAuthoritiesPopulator ldapAuthoritiesPopulator(final DefaultSpringSecurityContextSource securityContextSource) {
        final DefaultLdapAuthoritiesPopulator authoritiesPopulator =
                new DefaultLdapAuthoritiesPopulator(securityContextSource,
                        constructorArg);
        // Groups are searched through the whole subtree under the base. Role names are kept
        // exactly as stored, with no uppercasing and no ROLE_ prefix, so a group value "Editors"
        // becomes the authority "Editors".
        authoritiesPopulator.setGroupSearchFilter(roleFilterAttributeName);
        authoritiesPopulator.setGroupRoleAttribute(groupRoleAttribute);
        authoritiesPopulator.setSearchSubtree(true);
        authoritiesPopulator.setConvertToUpperCase(false);
        authoritiesPopulator.setRolePrefix("");
        return authoritiesPopulator;
    }

    /**
     * Create the DefaultSpringSecurityContextSource to set LDAP parameters.
     */

    private DefaultSpringSecurityContextSource securityContextSource() {
        // afterPropertiesSet is called by hand because this object is not a container bean, so the
        // URL, DN and password must already be set at this point.
        final DefaultSpringSecurityContextSource securityContextSource =
                new DefaultSpringSecurityContextSource(ldapServerUrl);
        securityContextSource.setUserDn(ldapUserDN);
        securityContextSource.setPassword(ldapPasswordDecoder().getLdapPassword());
        securityContextSource.afterPropertiesSet();
        return securityContextSource;
    }

    /**
     * Set LDAP password.
     */

    private AMMSpringLDAPPasswordDecoder ldapPasswordDecoder() {
        // Holds the raw configured value; getLdapPassword supplies the value used for the bind.
        final AMMSpringLDAPPasswordDecoder ldapPasswordDecoder = new AMMSpringLDAPPasswordDecoder();
        ldapPasswordDecoder.setLdapPassword(ldapServerPassword);
        return ldapPasswordDecoder;
    }

    /**
     * Create bean for user search modal in LDAP authentication.
     */

    private FilterBasedLdapUserSearch filterBasedLdapUserSearch(final DefaultSpringSecurityContextSource securityContextSource) {
        // The {0} placeholder in searchFilter is replaced by the login name. Subtree mode finds
        // entries at any depth under searchBase, not only its direct children.
        final FilterBasedLdapUserSearch filterBasedLdapUserSearch =
                new FilterBasedLdapUserSearch(searchBase, searchFilter, securityContextSource);
        filterBasedLdapUserSearch.setSearchSubtree(true);
        return filterBasedLdapUserSearch;
    }

    /**
     * Create the LDAP template with subtree search that ignores partial results.
     */

    private SpringSecurityLdapTemplate ldapTemplate(final DefaultSpringSecurityContextSource securityContextSource) {
        final SpringSecurityLdapTemplate springSecurityLdapTemplate = new SpringSecurityLdapTemplate(securityContextSource);
        final SearchControls controls = new SearchControls();
        // Subtree scope makes template searches reach entries at any depth below the given base.
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        springSecurityLdapTemplate.setSearchControls(controls);
        // A PartialResultException, which some directories raise for referrals, is ignored instead
        // of failing the search.
        springSecurityLdapTemplate.setIgnorePartialResultException(true);
        return springSecurityLdapTemplate;
    }

    // A value that contains the whole separator string is tokenized; otherwise it becomes one role
    // unchanged. With separator ",", the value "a,b,,c" gives a, b and c, because StringTokenizer
    // skips empty tokens.
    private List<String> convertToString(String samluserRole) {
        final List<String> roles = new ArrayList<>();
        if (samluserRole.contains(samlRolesSeparator)) {
            final StringTokenizer userRoles = new StringTokenizer(samluserRole, samlRolesSeparator);
            while (userRoles.hasMoreTokens()) {
                roles.add(userRoles.nextToken());
            }
        }else{
            roles.add(samluserRole);
        }
        return roles;
    }

    /**
     * Requires CSRF protection only for requests that do not end in a static resource extension.
     */
    class StaticResourceRequestMatcher implements RequestMatcher {
        /**
         * Suffix matching is case-sensitive, so ".PNG" is the only uppercase entry and a URI
         * ending in ".Jpg" still requires a token.
         */
        private List<String> fileExtensions = new ArrayList<>();

        protected StaticResourceRequestMatcher() {
            fileExtensions.add(".png");
            fileExtensions.add(".jpg");
			fileExtensions.add(".jpeg");
			fileExtensions.add(".gif");
			fileExtensions.add(".svg");
			fileExtensions.add(".ico");
			fileExtensions.add(".woff2");
			fileExtensions.add(".vue");
			fileExtensions.add(".css");
			fileExtensions.add(".js");
			fileExtensions.add(".jsp");
			fileExtensions.add(".PNG");
        }

        @Override
        public boolean matches(final HttpServletRequest request) {
            // Returns true, meaning protection is required, only when the URI ends with none of
            // the extensions. getRequestURI excludes the query string, so "/app/logo.png" returns
            // false and "/saveUser.erwin" returns true.
            return fileExtensions.stream().noneMatch(request.getRequestURI()::endsWith);
        }
    }
}
