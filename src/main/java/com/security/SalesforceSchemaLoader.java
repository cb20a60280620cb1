/*
 * Builds a DBEnvironment describing Salesforce objects and their fields from REST calls made
 * against the DBHelper's database URL. loadEnvironment first obtains an access token and stores it
 * in a field that every later request reads for its bearer header, so the token fetch must come
 * before the other calls. With a non-empty table list, it loads each object's fields through
 * loadColumns3 and can merge in descriptions from loadColumnComments. Without one, it lists all
 * objects from the table endpoint and records only table-level data. Each loaded object is added
 * under the schema name "DefaultSchema".
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class SalesforceSchemaLoader extends AbstractSchemaLoader {

    private static final Logger logger = LogManager.getLogger(SalesforceSchemaLoader.class);

    /**
     * Set by loadEnvironment before any REST call and read by loadColumns3 and loadColumnComments.
     * It holds an empty string when the token request failed, which yields a "Bearer " header with
     * no token.
     */
    private String accessToken = "";

    /**
     * Returns only the environment; the DBSystem it is attached to stays local.
     * connectionProvider, variablechecks and columndatatypefilters are not read here.
     */
    @Override
    public final DBEnvironment loadEnvironment(int systemID, String environmentName, String refreshedBy, DBHelper dbhelper, boolean includeTableComments, boolean includeColumnComments, ConnectionProvider connectionProvider, List<String> schemas, List<String> variablechecks, List<String> columndatatypefilters, List<String> tableList) {
        DBSystem system = new DBSystem(systemID);
        DBEnvironment dbenv = new DBEnvironment(environmentName);
        dbenv.setRefreshedBy(refreshedBy);
        system.addEnvironment(dbenv);
        this.accessToken = fetchAccessToken(dbhelper);
        // The converted list is what the existence check below compares lowercased object names
        // against.
        List<String> Listschemas = ApplicationUtil.convertListToLowerCase(schemas);
        // A non-empty tableList switches to per-object loading with columns; a null or empty list
        // loads every object without columns.
        if (tableList != null && !tableList.isEmpty()) {
            DBTable dbtable;
            Calendar currentDateTime = Calendar.getInstance();
            // Reused across iterations and replaced only when column comments are requested;
            // otherwise loadColumns3 is told to skip it.
            Map<String, String> comments = new HashMap();

            for (String table : tableList) {
                // Entries containing "(VIEW)" are skipped, so only the other entries produce
                // tables.
                if (table.contains("(VIEW)")) {
                    continue;
                }

                String objectname = table;

                if (includeColumnComments) {
                    // Fetched separately for each object, because the comment endpoint is queried
                    // one object at a time. Keys are the object name, a dot, and the field's
                    // QualifiedApiName.
                    comments = this.loadColumnComments(objectname, dbhelper);
                }
                dbtable = new DBTable(objectname);
                dbtable.setTableType(DBTable.TableType.TABLE);
                dbtable.setCreatedBy(refreshedBy);
                dbtable.setCreatedDateTime(currentDateTime);
                dbtable.setLastModifiedBy(refreshedBy);
                dbtable.setLastModifiedDateTime(currentDateTime);
                // Passing the negation means comments are looked up exactly when they were fetched
                // above. A REST or JSON failure inside loadColumns3 still leaves the table,
                // possibly with no columns, to be added below.
                loadColumns3(refreshedBy, dbhelper, !includeColumnComments, objectname, dbtable, comments);
                dbenv.addSchema("DefaultSchema", dbtable);
            }
        } else {
            DBTable dbtable;
            Calendar currentDateTime = Calendar.getInstance();

            RestTemplate template = new RestTemplate();
            HttpHeaders header = new HttpHeaders();
            header.add(HttpHeaders.AUTHORIZATION, "Bearer " + this.accessToken);
            header.add(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE);
            HttpEntity<?> request = new HttpEntity<>(header);
            // Unlike the helper methods, this request and the JSON parsing below are not wrapped
            // in a try, so a RestClientException or JSONException ends loadEnvironment.
            ResponseEntity<String> response = template.exchange(dbhelper.getDatabaseUrl().concat(ApplicationUtil.salesforceRESTAPITableEndpoint), HttpMethod.GET, request, String.class);
            JSONObject objectResponse;

            objectResponse = new JSONObject(response.getBody());

            JSONArray tables = objectResponse.getJSONArray("records");
            for (int count = 0; count < tables.length(); count++) {
                // Each record's QualifiedApiName becomes the table name; getString throws if a
                // record lacks it.
                String objectname = tables.getJSONObject(count).getString("QualifiedApiName");
                dbtable = new DBTable(objectname);
                dbtable.setTableType(DBTable.TableType.TABLE);
                dbtable.setCreatedBy(refreshedBy);
                dbtable.setCreatedDateTime(currentDateTime);
                dbtable.setLastModifiedBy(refreshedBy);
                dbtable.setLastModifiedDateTime(currentDateTime);
                // The type was just set to TABLE, so this reduces to a membership test. If
                // Listschemas holds "account", object "Account" lowercases to match and gets
                // checked="1"; any other object gets an empty string.
                dbtable.setExistence(dbtable.getTableType() == DBTable.TableType.TABLE && Listschemas.contains(objectname.toLowerCase()) ? "checked=\"1\"" : "");
                // The table description is read only when table comments are on. When table
                // comments are off and column comments are on, the column-comment map fetched
                // here is discarded.
                if (!includeTableComments && includeColumnComments) {
                    loadColumnComments(objectname, dbhelper);
                }
                // isNull guards getString, which would throw on a JSON null Description.
                if (includeTableComments && !tables.getJSONObject(count).isNull("Description")) {
                    dbtable.setTableComments(tables.getJSONObject(count).getString("Description"));
                }
                dbenv.addSchema("DefaultSchema", dbtable);
            }
        }
        return dbenv;
    }

    @Override
    public final Map<String, String> loadSchemas(final ConnectionProvider connectionProvider, final String schemaName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the access_token value from the token endpoint's JSON reply, or an empty string when
     * any step throws.
     */
    private static String fetchAccessToken(DBHelper dbhelper) {
        String accessToken = "";
        try {
            HttpClient httpClient = HttpClientBuilder.create().build();
            // The client id and secret are the DBHelper's user name and password, appended as
            // client_id and client_secret query parameters to the endpoint URL.
            String tokenUrl = dbhelper.getDatabaseUrl()
                    .concat(ApplicationUtil.salesforceRESTAPITokenEndpoint)
                    .concat("&client_id=")
                    .concat(dbhelper.getDatabaseUserName())
                    .concat("&client_secret=")
                    .concat(dbhelper.getDatabasePassword());
            HttpPost httppost = new HttpPost(tokenUrl);
            HttpResponse accessTokenResponse = httpClient.execute(httppost);
            // A non-200 status is only logged and the body is still parsed. If the body has no
            // access_token, the JSONException is caught below and the empty default is returned.
            if (accessTokenResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                logger.error("Exception occured in getToken() method : " + accessTokenResponse.getStatusLine().getReasonPhrase());
            }
            String jsonString = EntityUtils.toString(accessTokenResponse.getEntity());
            JSONObject jsonObject = new JSONObject(jsonString);
            accessToken = jsonObject.getString("access_token");
        } catch (Exception e) {
            logger.error("Exception occured in getToken() method : " + e.getMessage(), e);
        }
        return accessToken;
    }

    /**
     * Adds one DBColumn per entry of the object's "fields" response, numbered from 1 in response
     * order.
     */
    private void loadColumns3(String refreshedBy, DBHelper dbhelper, boolean skipColumnComments, String objectname, DBTable dbtable, Map<String, String> comments) {

        DBColumn dbcolumn;
        Calendar currentDateTime = Calendar.getInstance();
        int order = 1;
        JSONObject objectResponse;
        try {
            RestTemplate template = new RestTemplate();

            HttpHeaders header = new HttpHeaders();
            header.add(HttpHeaders.AUTHORIZATION, "Bearer " + this.accessToken);
            header.add(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE);
            HttpEntity<?> request = new HttpEntity<>(header);
            // The column endpoint template carries the literal placeholder "sobjectname", which is
            // replaced here by the object name.
            ResponseEntity<String> response = template.exchange(dbhelper.getDatabaseUrl().concat(ApplicationUtil.salesforceRESTAPIColumnEndpoint.replace("sobjectname", objectname)), HttpMethod.GET, request, String.class);

            objectResponse = new JSONObject(response.getBody());

            JSONArray columns = objectResponse.getJSONArray("fields");
            for (int count = 0; count < columns.length(); count++) {
                JSONObject jsonobject = columns.getJSONObject(count);
                String columnname = jsonobject.getString("name");
                dbcolumn = new DBColumn(columnname);
                dbcolumn.setDatatype(jsonobject.getString("type"));
                // getInt throws if a field lacks length, precision or scale. The catch below then
                // stops the loop, keeping the columns already added.
                dbcolumn.setLength("" + jsonobject.getInt("length"));
                dbcolumn.setPrecision("" + jsonobject.getInt("precision"));
                dbcolumn.setScale("" + jsonobject.getInt("scale"));
                dbcolumn.setNullableFlag(jsonobject.getBoolean("nillable"));
                // Post-increment gives the first column 1, the second 2, and so on.
                dbcolumn.setInsertOrder(order++);
                dbcolumn.setDefinition(jsonobject.getString("label"));
                dbcolumn.setCreatedBy(refreshedBy);
                dbcolumn.setCreatedDatetime(currentDateTime);
                dbcolumn.setLastModifiedBy(refreshedBy);
                dbcolumn.setLastModifiedDatetime(currentDateTime);
                if (!skipColumnComments) {
                    // Keys match the format built in loadColumnComments: for object "Account" and
                    // field "Name" the lookup is "Account.Name".
                    if (comments.containsKey(objectname.concat(".").concat(columnname))) {
                        dbcolumn.setColumnComments(comments.get(objectname.concat(".").concat(columnname)));
                    }
                }
                dbtable.addColumn(dbcolumn);
            }
        } catch (JSONException | RestClientException ex) {
            logger.info("Exception occured in loadColumns() method for object : " + objectname + " " + ex.getMessage());
        }
    }

    /**
     * Maps "object.QualifiedApiName" to Description for each record whose Description is not null.
     * Returns an empty or partial map when the request or parsing fails.
     */
    private Map<String, String> loadColumnComments(String objectname, DBHelper dbhelper) {
        Map<String, String> comments = new HashMap();
        try {
            JSONObject objectResponse;
            RestTemplate template = new RestTemplate();
            HttpHeaders header = new HttpHeaders();
            header.add(HttpHeaders.AUTHORIZATION, "Bearer ".concat(this.accessToken));
            header.add(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE);
            HttpEntity<?> request = new HttpEntity<>(header);
            // This template's placeholder is spelled "sObjectName", while the column endpoint uses
            // "sobjectname".
            ResponseEntity<String> response = template.exchange(dbhelper.getDatabaseUrl().concat(ApplicationUtil.salesforceRESTAPICommentEndpoint.replace("sObjectName", objectname)), HttpMethod.GET, request, String.class);
            objectResponse = new JSONObject(response.getBody());
            JSONArray columns = objectResponse.getJSONArray("records");

            for (int count = 0; count < columns.length(); count++) {
                if (!columns.getJSONObject(count).isNull("Description")) {
                    comments.put(objectname.concat(".").concat(columns.getJSONObject(count).getString("QualifiedApiName")), columns.getJSONObject(count).getString("Description"));
                }
            }

        } catch (JSONException | RestClientException e) {
            logger.error("Exception occured in getColumnComments() method : " + e.getMessage(), e);
        }
        return comments;
    }


}
