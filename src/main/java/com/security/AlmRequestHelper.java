package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Request and answer helpers of AlmRestClient: the project's REST base URL (from the settings the
 * client was configured with), the answer text, the error text of a failed request, the XML body of
 * an entity, and the maps from the server's field names to the column names the test manager reads.
 */
public class AlmRequestHelper {

    /**
     * Non-greedy with DOTALL: takes the first Title only, even when it spans lines.
     */
    private static final Pattern TITLE = Pattern.compile("<Title>(.*?)</Title>", Pattern.DOTALL);

    /** Test types the server takes as a test's subtype-id; any other type is sent as MANUAL. */
    private static final List<String> TEST_SUBTYPES = Arrays.asList("MANUAL", "BUSINESS-PROCESS", "FLOW",
            "SYSTEM-TEST", "VAPI-XP-TEST", "SERVICE-TEST", "WR-AUTOMATED", "ALT-SCENARIO");

    public AlmRequestHelper() {
    }

    /** {serverUrl}/rest/domains/{domain}/projects/{project} */
    public static String getBaseUrl() {
        // A null part of the config appears as the text "null" in the URL.
        return AlmRestClient.config.serverUrl + "/rest/domains/" + AlmRestClient.config.domain + "/projects/"
                + AlmRestClient.config.project;
    }

    /** The whole answer as UTF-8 text; "" for no stream. */
    public static String readResponse(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The caller's stream is closed once it has been read.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The Title of the server's exception answer (XML QCRestException or its JSON form); the answer
     * text itself when it has none.
     */
    public static String extractErrorMessage(String response) {
        if (response == null || response.isBlank()) {
            return "";
        }
        String text = response.trim();
        // Only text starting with "{" is read as JSON; anything else goes to the XML Title match.
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                if (json.has("Title")) {
                    return String.valueOf(json.get("Title"));
                }
            } catch (RuntimeException e) {
                // Text that starts with "{" but does not parse is returned as it is.
                return text;
            }
            // JSON without a Title is returned whole.
            return text;
        }
        Matcher matcher = TITLE.matcher(text);
        if (matcher.find()) {
            // The title is escaped in the XML answer: "&lt;" comes back as "<".
            return StringEscapeUtils.unescapeXml(matcher.group(1).trim());
        }
        return text;
    }

    /** Server field of a test folder -> column name. */
    public static Map<String, String> getFolderFieldMap() {
        // LinkedHashMap keeps the order the fields are put in.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", "FOLDERID");
        map.put("name", "NAME");
        map.put("parent-id", "PARENTID");
        map.put("description", "DESCRIPTION");
        return map;
    }

    /** Server field of a test -> column name (TestCaseDao.insertTestCasesFromAlm reads these). */
    public static Map<String, String> getTestCaseFieldMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", "TESTCASEID");
        map.put("name", "NAME");
        map.put("parent-id", "PARENTID");
        map.put("subtype-id", "TESTTYPE");
        map.put("description", "DESCRIPTION");
        map.put("dev-comments", "COMMENTS");
        map.put("exec-status", "TESTEXECUTIONSTATUS");
        map.put("steps", "STEPS");
        return map;
    }

    /** Server field of a design step -> column name. */
    public static Map<String, String> getTestCaseStepFieldMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", "STEPID");
        map.put("name", "NAME");
        map.put("parent-id", "PARENTID");
        map.put("description", "DESCRIPTION");
        map.put("expected", "EXPECTED");
        map.put("status", "TESTEXECUTIONSTATUS");
        return map;
    }

    public static List<String> getTestSubtypes() {
        // The same list each call; Arrays.asList allows set but not add or remove.
        return TEST_SUBTYPES;
    }

    /** {@code <Entity Type="type"><Fields><Field Name="n"><Value>v</Value></Field>...</Fields></Entity>} */
    public String buildXml(String type, Map<String, String> fields) {
        StringBuilder xml = new StringBuilder();
        // Type, field names and values are all escaped for XML 1.0.
        xml.append("<Entity Type=\"").append(StringEscapeUtils.escapeXml10(type)).append("\"><Fields>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            xml.append("<Field Name=\"").append(StringEscapeUtils.escapeXml10(field.getKey())).append("\"><Value>");
            // A null value gives an empty Value element, not a missing field.
            if (field.getValue() != null) {
                xml.append(StringEscapeUtils.escapeXml10(field.getValue()));
            }
            xml.append("</Value></Field>");
        }
        xml.append("</Fields></Entity>");
        return xml.toString();
    }
}
