/*
 * Wraps REST calls to a test-management server whose connector subclass is picked from the
 * configured version. configure must run first: it stores the shared HPALMConfig, signs in with
 * basic credentials, and keeps the signed-in connection in a static field. Each request method
 * first calls isAuthenticated and signs in again if that returns false. Read methods then GET a
 * JSON entity list under AlmRequestHelper's base URL and turn each entity's fields into a string
 * map through a column map. Write methods send an XML body built from a field map, POST to insert
 * or PUT to update, and record server error replies in a map the caller passes in.
 */
package com.security;

import com.ads.tm.alm.HPALMConfig;
import com.ads.tm.alm.helper.Entities;
import com.ads.tm.alm.helper.Entity;
import com.ads.tm.alm.helper.Field;
import com.ads.tm.alm.helper.Value;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * All request methods read the static config, instance and connection fields, so every caller in
 * the process shares one server configuration and one sign-in.
 */
public class AlmRestClient {

    /**
     * Holds the connector created by configure; it stays null until configure runs, so getInstance
     * returns null before that.
     */
    private static AlmRestClient instance = null;

    /**
     * Set by configure and read by every request for the server URL and credentials, and by
     * getFolders for the project and domain in its error text.
     */
    protected static HPALMConfig config;

    /**
     * Holds whatever the last sign-in returned, which is null when sign-in failed. Request methods
     * open their own connections; this field is used only by disconnect.
     */
    public static HttpURLConnection connection = null;

    private static final Logger logger = LogManager.getLogger(AlmRestClient.class.getName());

    /**
     * Protected, so new instances come from the connector subclasses that configure creates.
     */
    protected AlmRestClient() {

    }

    /**
     * The order matters: the new config is stored first, then any earlier connection is closed,
     * then the connector is chosen, and the sign-in runs last. A null config.version makes the
     * enum switch throw NullPointerException after config has been replaced but before instance
     * changes.
     */
    public static void configure(HPALMConfig hPALM) {

        config = hPALM;
        // On the first call there is no earlier instance, so nothing is closed.
        if (instance != null) {
            disconnect();
        }

        switch (config.version) {
            case ALM_9:
                instance = new Alm9Connector();
                break;
            case ALM_11_5:
                instance = new Alm115Connector();
                break;
            case ALM_12_5:
                instance = new Alm125Connector();
                break;
            case ALM_12_2:
                instance = new Alm122Connector();
                break;
            // Any version value other than the four listed uses the same connector as ALM_12_2.
            default:
                instance = new Alm122Connector();
        }

        // connect is called on the new instance, so a subclass override of it would be the one
        // used. When sign-in fails, the static field gets null.
        connection = instance.connect();
    }

    /**
     * Signs in and returns the open connection on HTTP 200. It returns null when serverUrl is
     * null, on 401 or 404 (not logged), on any other status (logged), on a malformed URL, and on
     * an I/O error.
     */
    public HttpURLConnection connect() {

        // This local shadows the static field; callers store the returned value in the field
        // themselves.
        HttpURLConnection connection = null;

        try {

            // No request is made without a server URL; the local is still null here, so null is
            // returned.
            if (config.serverUrl == null) {
                return connection;
            }

            // Installs a new process-wide cookie handler that accepts all cookies. The session
            // cookies that sign-in sets are then sent on later HttpURLConnection requests. Each
            // sign-in replaces the handler, which drops cookies stored earlier.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);

            // Basic authentication needs "user:password", for example user "u" and password "p"
            // give "u:p".
            String authorization = config.username + ":" + config.password;

            // The path is appended as given, so a serverUrl ending in "/" produces a double slash
            // before "api".
            String url = config.serverUrl + "/api/authentication/sign-in";

            connection = openConnection(new URL(url));
            connection.setRequestMethod("GET");

            connection.addRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Accept", "application/json");

            // The credentials pass through InputSanitizer (Base64) before they are placed in the header.
            connection.addRequestProperty("Authorization", "Basic " + InputSanitizer.toBase64(InputSanitizer.toBytes(authorization)));

            connection.connect();

            int responseCode = connection.getResponseCode();

            // A 401 or 404 means sign-in failed; null is returned without logging, unlike the
            // branch below.
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                return null;
            } else if (responseCode != HttpURLConnection.HTTP_OK) {

                logger.error(ApplicationUtil.escapeJava("HTPP Error Code : " + connection.getResponseCode() + " " + connection.getResponseMessage()));
                return null;
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                // The connection is returned still open. The caller keeps it in the static field,
                // and disconnect closes it later.
                return connection;
            }

        } catch (MalformedURLException me) {
            return null;
        } catch (IOException ex) {
            logger.error("Exception occured in connect method: " + ex.getMessage(), ex);
            return null;
        }
        return connection;
    }

    /**
     * Closes only the sign-in connection kept in the static field; each request method closes its
     * own connection.
     */
    private static void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static AlmRestClient getInstance() {
        return instance;
    }


    /**
     * Returns a LinkedHashMap keyed by FOLDERID, in the server's name-ascending order. Each value
     * maps the column names from getFolderFieldMap to field values. On an HTTP 500 it adds an
     * "ErrorMessage" entry that callers can check for. Other failures are only logged, and the map
     * built so far is returned, usually empty.
     */
    public final Map getFolders(String entity, String parentID) {
        HttpURLConnection con = null;
        Map<String, Map<String, String>> folders = new LinkedHashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        // For example, entity "test-folders" and parentID "5" give base +
        // "/test-folders?query={parent-id[5]}&page-size=max&order-by={name[ASC]}".
        String url = AlmRequestHelper.getBaseUrl() + "/" + entity + "?query={parent-id[" + parentID + "]}&page-size=max&order-by={name[ASC]}";

        try {
            // If the session is not reported as valid, the old connection is closed and sign-in
            // runs again. The cookies from that sign-in are what the request below depends on.
            if (!isAuthenticated()) {
                disconnect();
                connection = instance.connect();
            }
            URL urlFolder = new URL(url);
            con = openConnection(urlFolder);
            con.setRequestMethod("GET");
            con.addRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Accept", "application/json");
            // getInputStream sends the request and throws IOException on an error status, which
            // leads to the catch block where the response code is checked.
            InputStream in = con.getInputStream();
            String jsonString = AlmRequestHelper.readResponse(in);
            Entities entities = mapper.readValue(jsonString, Entities.class);
            List<Entity> entityList = entities.getEntities();
            Map<String, String> folderColumnMap = AlmRequestHelper.getFolderFieldMap();
            if (entityList != null) {
                for (Entity entityLoopVar : entityList) {
                    List<Field> fields = entityLoopVar.getFields();

                    Map<String, String> folderMap = new HashMap<>();
                    // Only fields named in the column map are kept, renamed to their column. For a
                    // field with several values, the last value wins because put overwrites.
                    for (Field fieldLoopVar : fields) {
                        List<Value> values = fieldLoopVar.getValues();
                        for (Value valueLoopVar : values) {
                            if (folderColumnMap.containsKey(fieldLoopVar.getName())) {
                                folderMap.put(folderColumnMap.get(fieldLoopVar.getName()), valueLoopVar.getValue());
                            }
                        }
                    }

                    // If the column map yields no FOLDERID, the key is null. All such entities
                    // then share one null key, and the later one overwrites the earlier one while
                    // keeping the first insertion position.
                    folders.put(folderMap.get("FOLDERID"), folderMap);
                }
            }

            con.disconnect();

        } catch (Exception e) {

            try {
                if (con != null) {
                    // getResponseCode can throw here too; that goes to the inner catch and is only
                    // logged.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        String msg = "Failed to connect user " + config.username + " to project '" + config.project
                                + "' in domain '" + config.domain + "'";
                        Map<String, String> folderMap = new HashMap<>();
                        folderMap.put("ErrorMessage", msg);
                        folders.put("ErrorMessage", folderMap);
                    } else {
                        logger.error("Exception occured in getFolders method: " + e.getMessage(), e);
                    }
                }
            } catch (Exception e1) {
                logger.error("Exception occured in getFolders method: " + e1.getMessage(), e1);
            }
        }
        return folders;
    }


    /**
     * Sends a GET to /rest/is-authenticated with XML headers, using the cookies held by the
     * default handler. It returns true only on HTTP 200; 401, any other status, or an exception
     * all leave it false.
     */
    public final boolean isAuthenticated() {

        String authURL = config.serverUrl + "/rest/is-authenticated";
        URL url;
        HttpURLConnection con = null;

        boolean authenticated = false;

        try {
            url = new URL(authURL);

            con = openConnection(url);
            con.setRequestMethod("GET");
            con.addRequestProperty("Content-Type", "application/xml");
            con.addRequestProperty("Accept", "application/xml");

            con.connect();

            int code = con.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                authenticated = true;
            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                authenticated = false;
            }

            con.disconnect();
        } catch (Exception e) {
            logger.error("Exception occured in isAuthenticated method: " + e.getMessage(), e);
        }

        return authenticated;
    }

    /**
     * Works like getFolders but uses the test-case column map and keys entries by TESTCASEID, with
     * the same null-key overwrite rule. Any exception is logged and the map built so far is
     * returned; no ErrorMessage entry is ever added.
     */
    public final Map getTestCases(String entity, String parentID) {
        HttpURLConnection con;
        Map<String, Map<String, String>> testCases = new LinkedHashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        List<Entity> entityList;
        String url = AlmRequestHelper.getBaseUrl() + "/" + entity + "?query={parent-id[" + parentID + "]}&page-size=max&order-by={name[ASC]}";
        try {
            if (!isAuthenticated()) {
                disconnect();
                connection = instance.connect();
            }

            URL urlFolder = new URL(url);
            con = openConnection(urlFolder);
            con.setRequestMethod("GET");
            con.addRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Accept", "application/json");

            InputStream in = con.getInputStream();
            String jsonString = AlmRequestHelper.readResponse(in);
            Entities entities = mapper.readValue(jsonString, Entities.class);
            entityList = entities.getEntities();

            // An empty entity list skips the column-map lookup and yields an empty map.
            if (entityList != null && !entityList.isEmpty()) {
                Map<String, String> testCaseColumnMap = AlmRequestHelper.getTestCaseFieldMap();
                for (Entity entityLoopVar : entityList) {
                    List<Field> fields = entityLoopVar.getFields();

                    Map<String, String> testCaseMap = new HashMap<>();
                    for (Field fieldLoopVar : fields) {
                        List<Value> values = fieldLoopVar.getValues();
                        for (Value valueLoopVar : values) {
                            if (testCaseColumnMap.containsKey(fieldLoopVar.getName())) {
                                testCaseMap.put(testCaseColumnMap.get(fieldLoopVar.getName()), valueLoopVar.getValue());
                            }
                        }
                    }
                    testCases.put(testCaseMap.get("TESTCASEID"), testCaseMap);
                }
            }
            con.disconnect();

        } catch (IOException | RuntimeException e) {
            logger.error("Exception occured in getTestCases method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in getTestCases method: " + e.getMessage(), e);
        }
        return testCases;
    }

    /**
     * Returns a map with one entry from testCaseID to its list of step maps, or an empty map when
     * the request fails or the response has no entity list. An empty entity list still produces an
     * entry holding an empty list.
     */
    public final Map getTestCaseSteps(String entity, String testCaseID) {
        HttpURLConnection con;
        Map<String, List<Map<String, String>>> testCases = new LinkedHashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        List<Entity> entityList;
        List<Map<String, String>> testCaseStepsList = new ArrayList<>();
        // There is no order-by clause here, so steps come back in the server's default order.
        String url = AlmRequestHelper.getBaseUrl() + "/" + entity + "?query={parent-id[" + testCaseID + "]}&page-size=max";

        try {
            if (!isAuthenticated()) {
                disconnect();
                connection = instance.connect();
            }

            URL urlFolder = new URL(url);
            con = openConnection(urlFolder);
            con.setRequestMethod("GET");
            con.addRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Accept", "application/json");

            InputStream in = con.getInputStream();
            String jsonString = AlmRequestHelper.readResponse(in);
            Entities entities = mapper.readValue(jsonString, Entities.class);
            entityList = entities.getEntities();

            if (entityList != null) {
                Map<String, String> testCaseStepColumnMap = AlmRequestHelper.getTestCaseStepFieldMap();
                for (Entity entityLoopVar : entityList) {
                    List<Field> fields = entityLoopVar.getFields();

                    Map<String, String> testCaseStepMap = new HashMap<>();
                    for (Field fieldLoopVar : fields) {
                        List<Value> values = fieldLoopVar.getValues();
                        for (Value valueLoopVar : values) {
                            if (testCaseStepColumnMap.containsKey(fieldLoopVar.getName())) {
                                testCaseStepMap.put(testCaseStepColumnMap.get(fieldLoopVar.getName()), valueLoopVar.getValue());
                            }
                        }
                    }
                    testCaseStepsList.add(testCaseStepMap);
                }
                // The key is the testCaseID argument as passed, not a value read from the
                // response.
                testCases.put(testCaseID, testCaseStepsList);
            }
            con.disconnect();

        } catch (IOException | RuntimeException e) {
            logger.error("Exception occured in getTestCaseSteps method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in getTestCaseSteps method: " + e.getMessage(), e);
        }
        return testCases;
    }

    /**
     * Finds a test by exact name under the given parent id and returns its "id" field value. It
     * returns "" when nothing matches or on errors. If several entities match, the id of the last
     * one wins.
     */
    public final String getTestCaseId(String entity, JSONObject testcase) {

        HttpURLConnection con = null;
        String id = "";
        ObjectMapper mapper = new ObjectMapper();

        try {
            // org.json's get throws JSONException, a RuntimeException, when the key is absent; the
            // outer catch logs it and "" is returned. A JSON null becomes the text "null".
            String name = StringEscapeUtils.unescapeHtml4(String.valueOf(testcase.get("testCaseName")));

            // Newlines pass through a backtick placeholder so that they end up encoded as %0A
            String tempName = null;
            // Traced example: "Login\nPage" becomes "Login`Page", then "Login%60Page", then
            // "Login%0APage". A literal backtick already in the name also ends up as %0A.
            if (name.contains("\n")) {

                if (name.contains("\n")) {
                    tempName = name.replace('\n', '`');
                    name = tempName;
                }
            }
            // URLEncoder uses form encoding, so a space becomes "+". The next step turns it into
            // "%20", while a literal plus was already encoded as %2B and is left alone. For
            // example, "My Test" becomes "My+Test" and then "My%20Test".
            name = URLEncoder.encode(name, ApplicationConstants.CHARACTER_SET_ENCODING.toString());

            if (name.contains("+")) {
                name = name.replace("+", "%20");
            }

            if (name.contains("%60")) {
                name = name.replace("%60", "%0A");
            }

            String tcName = "\"" + name + "\"";
            String parentID = String.valueOf(testcase.get("parentId"));

            // For example, a name "My Test" under parentId 7 gives base +
            // "/tests?query={name[\"My%20Test\"];parent-id[7]}" when entity is "tests".
            String url = AlmRequestHelper.getBaseUrl() + "/" + entity + "?query={name[" + tcName + "];parent-id[" + parentID + "]}";

            try {
                if (!isAuthenticated()) {
                    disconnect();
                    connection = instance.connect();
                }

                URL urlFolder = new URL(url);
                con = openConnection(urlFolder);
                con.setRequestMethod("GET");
                con.addRequestProperty("Content-Type", "application/json");
                con.addRequestProperty("Accept", "application/json");

                InputStream in = con.getInputStream();
                String jsonString = AlmRequestHelper.readResponse(in);
                Entities entities = mapper.readValue(jsonString, Entities.class);
                List<Entity> entityList = entities.getEntities();

                if (entityList != null) {
                    for (Entity entityLoopVar : entityList) {
                        List<Field> fields = entityLoopVar.getFields();

                        for (Field fieldLoopVar : fields) {
                            List<Value> values = fieldLoopVar.getValues();
                            for (Value valueLoopVar : values) {
                                if ("id".equalsIgnoreCase(fieldLoopVar.getName())) {
                                    id = valueLoopVar.getValue();
                                }
                            }
                        }
                    }
                }
                con.disconnect();

            } catch (IOException | RuntimeException e) {
                logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            } catch (Exception e) {
                logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            }
        } catch (IOException e) {
            logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            return "";
        } catch (RuntimeException e) {
            logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
        }
        return id;
    }

    /**
     * Works like getTestCaseId but reads the name from testCaseStepName and the parent from
     * ALMTESTCASEID, returning the last matching step's id or "".
     */
    public final String getTestCaseStepId(String entity, JSONObject testcasesteps) {

        HttpURLConnection con = null;
        String id = "";
        ObjectMapper mapper = new ObjectMapper();

        try {
            String name = StringEscapeUtils.unescapeHtml4(String.valueOf(testcasesteps.get("testCaseStepName")));

            // Newlines pass through a backtick placeholder so that they end up encoded as %0A
            String tempName = null;
            if (name.contains("\n")) {

                if (name.contains("\n")) {
                    tempName = name.replace('\n', '`');
                    name = tempName;
                }
            }
            name = URLEncoder.encode(name, ApplicationConstants.CHARACTER_SET_ENCODING.toString());

            if (name.contains("+")) {
                name = name.replace("+", "%20");
            }

            if (name.contains("%60")) {
                name = name.replace("%60", "%0A");
            }

            String tcStepName = "\"" + name + "\"";
            String tcId = String.valueOf(testcasesteps.get("ALMTESTCASEID"));

            String url = AlmRequestHelper.getBaseUrl() + "/" + entity + "?query={name[" + tcStepName + "];parent-id[" + tcId + "]}";

            // The URL is built before the inner try, so a malformed one reaches the outer catch,
            // which returns "" with no request sent.
            URL urlFolder = new URL(url);

            try {
                if (!isAuthenticated()) {
                    disconnect();
                    connection = instance.connect();
                }

                con = openConnection(urlFolder);
                con.setRequestMethod("GET");
                con.addRequestProperty("Content-Type", "application/json");
                con.addRequestProperty("Accept", "application/json");

                InputStream in = con.getInputStream();
                String jsonString = AlmRequestHelper.readResponse(in);
                Entities entities = mapper.readValue(jsonString, Entities.class);
                List<Entity> entityList = entities.getEntities();

                if (entityList != null) {
                    for (Entity entityLoopVar : entityList) {
                        List<Field> fields = entityLoopVar.getFields();

                        for (Field fieldLoopVar : fields) {
                            List<Value> values = fieldLoopVar.getValues();
                            for (Value valueLoopVar : values) {
                                if ("id".equalsIgnoreCase(fieldLoopVar.getName())) {
                                    id = valueLoopVar.getValue();
                                }
                            }
                        }
                    }
                }
                con.disconnect();

            } catch (IOException | RuntimeException e) {
                logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            } catch (Exception e) {
                logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            }
        } catch (MalformedURLException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            return "";
        } catch (RuntimeException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
        }
        return id;
    }

    /**
     * Builds the field map, serialises it as a "test" XML body, and POSTs a new test when PERFORM
     * is INSERT or PUTs to ALMTESTCASEID otherwise. It returns the new id from a 201 reply. An
     * update answered with 200 returns 0 and records nothing. Other statuses record an error keyed
     * by testCaseName and return 0.
     */
    public int insertTestCase(String entity, JSONObject testcase, Map<String, TestCasesVo> errorMessages) {

        int id = 0;
        HttpURLConnection con;
        AlmRequestHelper helper = new AlmRequestHelper();
        Map<String, String> fields;
        TestCasesVo errorMessage = new TestCasesVo();
        ObjectMapper mapper = new ObjectMapper();

        try {

            fields = new LinkedHashMap<>();
            fields.put("parent-id", String.valueOf(testcase.get("parentId")));
            fields.put("name", String.valueOf(testcase.get("testCaseName")));
            // typeOfTesting is used as the subtype only if it is in the helper's subtype list;
            // otherwise "MANUAL" is sent. A missing typeOfTesting key throws JSONException, and 0
            // is returned without any request.
            if (AlmRequestHelper.getTestSubtypes().contains(String.valueOf(testcase.get("typeOfTesting")))) {
                fields.put("subtype-id", String.valueOf(testcase.get("typeOfTesting")));
            } else {
                fields.put("subtype-id", "MANUAL");
            }

            // These fixed values are sent on updates as well, so a PUT also resets the run status
            // and clears status.
            fields.put("exec-status", "No Run");

            fields.put("status", "");
            // The description and comments are HTML-escaped. A missing value or JSON null is sent
            // as the text "null", since String.valueOf is applied.
            fields.put("description", StringEscapeUtils.escapeHtml4(String.valueOf(testcase.get("testCaseDesc"))));
            fields.put("dev-comments", StringEscapeUtils.escapeHtml4(String.valueOf((testcase.get("testingComments")))));
            if (testcase.has("UserDefinedFields")) {
                // Adding the user defined fields to the field map
                JSONObject userDefinedFields = testcase.getJSONObject("UserDefinedFields");
                // User-defined fields come after the fixed ones. A key that matches a fixed field
                // replaces its value but keeps its place. A non-string value fails the cast, and 0
                // is returned before any request.
                Iterator<?> keysIterator = userDefinedFields.keys();
                while (keysIterator.hasNext()) {
                    String key = (String) keysIterator.next();
                    fields.put(key, (String) userDefinedFields.get(key));
                }

            }

            byte[] bodyBytes = TextUtil.convertToBytes(helper.buildXml("test", fields));
            URL url;
            // Any PERFORM value other than INSERT, in any case, updates the test by its
            // ALMTESTCASEID.
            if ("INSERT".equalsIgnoreCase(String.valueOf(testcase.get("PERFORM")))) {
                url = new URL(AlmRequestHelper.getBaseUrl() + "/" + entity);
            } else {
                url = new URL(AlmRequestHelper.getBaseUrl() + "/" + entity + "/" + String.valueOf(testcase.get("ALMTESTCASEID")));
            }
            if (!isAuthenticated()) {
                disconnect();
                connection = instance.connect();
            }

            con = openConnection(url);

            if ("INSERT".equalsIgnoreCase(String.valueOf(testcase.get("PERFORM")))) {
                con.setRequestMethod("POST");
            } else {
                con.setRequestMethod("PUT");
            }

            con.addRequestProperty("Content-Type", "application/xml");
            con.addRequestProperty("Accept", "application/json");
            // The length is taken from the same byte array that is written below, so the header
            // and body size agree.
            con.addRequestProperty("Content-Length", bodyBytes.length + "");
            con.setDoOutput(true);

            // getOutputStream opens the connection, so the request method and headers must be set
            // before this point. try-with-resources closes the stream even when parsing throws.
            try (OutputStream out = con.getOutputStream()) {
                out.write(bodyBytes);
                out.flush();

                con.connect();
                if (con.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                    InputStream in = con.getInputStream();
                    String jsonString = AlmRequestHelper.readResponse(in);
                    Entities entities = mapper.readValue(jsonString, Entities.class);
                    List<Entity> entityList = entities.getEntities();
                    if (entityList != null) {
                        for (Entity entityLoopVar : entityList) {
                            List<Field> flds = entityLoopVar.getFields();

                            for (Field fieldLoopVar : flds) {
                                List<Value> values = fieldLoopVar.getValues();
                                for (Value valueLoopVar : values) {
                                    if ("id".equalsIgnoreCase(fieldLoopVar.getName())) {
                                        // A non-numeric id throws NumberFormatException. The
                                        // RuntimeException catch logs it, and the id returned is
                                        // the one last parsed, or 0.
                                        id = Integer.parseInt(valueLoopVar.getValue());
                                    }
                                }
                            }
                        }
                    }

                } else if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    String responseMessage = AlmRequestHelper.extractErrorMessage(AlmRequestHelper.readResponse(con.getErrorStream()));
                    errorMessage.setTestCaseName(String.valueOf(testcase.get("testCaseName")));
                    errorMessage.setResponseCode(con.getResponseCode() + "");
                    errorMessage.setResponseMessage(responseMessage);
                    // Errors are keyed by test name, so a later failure with the same name
                    // replaces the earlier entry.
                    errorMessages.put(String.valueOf(testcase.get("testCaseName")), errorMessage);
                }

                // Reached only when nothing above threw; the catch blocks do not disconnect.
                con.disconnect();
            }

        } catch (MalformedURLException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (IOException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (RuntimeException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        }
        return id;
    }

    /**
     * Sends one design step as a "design-step" XML body: POST when STEPPERFORM is INSERT,
     * otherwise PUT. It returns true on 201 or 200. Any other status returns false and records an
     * error keyed by step name. Exceptions are logged and also return false.
     */
    public final boolean insertTestCaseSteps(ValidationStepsVo step, JSONObject tc, Map<String, ValidationStepsVo> errorMessages) {

        HttpURLConnection con;
        AlmRequestHelper helper = new AlmRequestHelper();
        Map<String, String> fields;
        boolean success = false;
        ValidationStepsVo errorMessage = new ValidationStepsVo();
        try {
            fields = new LinkedHashMap<>();
            fields.put("parent-id", "" + String.valueOf(tc.get("ALMTESTCASEID")));
            // The step name is sent as given, while the description and expected result are
            // HTML-escaped, with null sent as an empty string.
            fields.put("name", step.getStepName());
            fields.put("description", step.getDescription() == null ? "" : StringEscapeUtils.escapeHtml4(step.getDescription()));
            fields.put("expected", step.getExpectedResult() == null ? "" : StringEscapeUtils.escapeHtml4(step.getExpectedResult()));

            byte[] bodyBytes = TextUtil.convertToBytes(helper.buildXml("design-step", fields));
            URL url;

            // For an update, the parent id is quoted and the step id is added. For example,
            // ALMTESTCASEID 12 and ALMTESTSTEPID 40 give base +
            // "/design-steps?query={parent-id[\"12\"];id[40]}", and the insert form gives
            // "{parent-id[12]}".
            if ("INSERT".equalsIgnoreCase("" + String.valueOf(tc.get("STEPPERFORM")))) {
                url = new URL(AlmRequestHelper.getBaseUrl() + "/" + "design-steps?query={parent-id[" + String.valueOf(tc.get("ALMTESTCASEID")) + "]}");
            } else {
                url = new URL(AlmRequestHelper.getBaseUrl() + "/" + "design-steps?query={parent-id[\"" + String.valueOf(tc.get("ALMTESTCASEID"))
                        + "\"];id[" + String.valueOf(tc.get("ALMTESTSTEPID")) + "]}");
            }
            if (!isAuthenticated()) {

                disconnect();
                connection = instance.connect();
            }

            con = openConnection(url);

            if ("INSERT".equalsIgnoreCase("" + String.valueOf(tc.get("STEPPERFORM")))) {
                con.setRequestMethod("POST");
            } else {
                con.setRequestMethod("PUT");
            }

            con.addRequestProperty("Content-Type", "application/xml");
            con.addRequestProperty("Accept", "application/xml");
            con.addRequestProperty("Content-Length", bodyBytes.length + "");
            con.setDoOutput(true);

            try (OutputStream out = con.getOutputStream()) {
                out.write(bodyBytes);
                out.flush();

                con.connect();
                if (con.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                    success = true;

                } else if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    success = true;
                } else {
                    success = false;
                    String responseMessage = AlmRequestHelper.extractErrorMessage(AlmRequestHelper.readResponse(con.getErrorStream()));
                    errorMessage.setStepName(step.getStepName());
                    errorMessage.setTestCaseName("" + String.valueOf(tc.get("testCaseName")));
                    errorMessage.setResponseCode(con.getResponseCode() + "");
                    errorMessage.setResponseMessage(responseMessage);
                    // The entry carries the parent test's name from tc. A later failure with the
                    // same step name replaces the earlier entry.
                    errorMessages.put(step.getStepName(), errorMessage);
                }

                con.disconnect();
            }
        } catch (MalformedURLException e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        } catch (IOException e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Opens a connection without connecting, so callers can set the method, headers and output
     * mode first. Both branches return the URL's own connection object, and no HTTPS-specific
     * settings are applied. A URL whose protocol does not yield an HttpURLConnection fails the
     * cast with ClassCastException.
     */
    public final HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn;

        if ("https".equals(url.getProtocol().toLowerCase())) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            conn = httpsConn;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        return conn;
    }

}
