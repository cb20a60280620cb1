/*
 * Provides authenticated operations on systems, environments, tables, columns, indexes and
 * documents, and each operation returns a formatted string. Each operation method except
 * openSession first checks the user name and password through the shared LoginHandler, together
 * with the servlet request captured at construction. On a failed login it returns the text from
 * CatTemplateService.buildLoginFailedResponse and stops there. On success, openSession stores a
 * random token tied to the user's details and wraps it in a SystemManagerUtil, whose matching
 * method builds the response; closeSession then revokes that token. Caught exceptions are logged
 * at debug level, and the method returns whatever response held at that point.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data Manager Service.
 */
public class DataManagerService {

    /**
     * Read from the web-service context once, at construction, and passed to every authenticate
     * call made through this instance. It stays null when the service is built without a context.
     */
    private final HttpServletRequest request;

    /**
     * One LoginHandler per service instance. Each operation uses it to check credentials before
     * any token is created.
     */
    private final LoginHandler loginHandler = new LoginHandler();

    /**
     * Shared by all instances. Operation failures are logged at debug level, while token-storage
     * failures in openSession are logged at error level.
     */
    private static final Logger logger = LogManager.getLogger(DataManagerService.class);

    /**
     * Delegates with a null context, so request stays null and every authenticate call on this
     * instance receives null for it.
     */
    public DataManagerService() {
        this(null);
    }

    public DataManagerService(WebServiceContext wsCxt) {
        // The early return assigns the final field exactly once on both paths. Without the null
        // check, calling getMessageContext on a null context would throw a NullPointerException.
        if (Objects.isNull(wsCxt)) {
            this.request = null;
            return;
        }
        // The key is the standard Jakarta XML Web Services message-context property for the
        // servlet request. The cast assumes the stored value is an HttpServletRequest; a value of
        // any other non-null type would throw ClassCastException during construction.
        this.request = (HttpServletRequest) wsCxt.getMessageContext().get("jakarta.xml.ws.servlet.request");
    }

    /**
     * Creates a system from sysData in the given format. The token is revoked in a finally block,
     * so it is removed whether createSystemAs returns normally or throws.
     */
    public final String createSystem(String userName, String password, String format, String sysData) {
        // Stays the empty string when an exception is caught before any response is assigned.
        String response = "";
        try {
            // The RequestStatus carries the authentication response code as its user object, and
            // its status message feeds the failure response.
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            // The cast assumes authenticate stores an AuthenticationResponseCode. Any other type
            // would throw ClassCastException, which the catch below turns into an empty result.
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                // Returning before openSession means a failed login never stores a token, so there
                // is nothing to revoke on this path.
                return response;
            }
            // openSession must follow a successful login, because it issues a token built from
            // this user name without checking credentials itself.
            SystemManagerUtil restopt = openSession(userName);
            try {
                response = restopt.createSystemAs(sysData, format);
            } finally {
                // Runs after createSystemAs on both normal and exceptional exit, so the token is
                // revoked before any exception reaches the outer catch.
                closeSession(restopt);
            }
        } catch (Exception e) {
            // Any exception is logged only at debug level, including those from authenticate or
            // buildLoginFailedResponse. response keeps its last value, which is the empty string
            // unless createSystemAs had already returned.
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists systems in the requested format. Only the format is forwarded; there are no selection
     * arguments.
     */
    public final String getSystems(String userName, String password, String format) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                // The failure response receives the same format argument as the success path,
                // along with the status message from authenticate.
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getSystemsAs(format);
            // Revoking after the call keeps the token stored for the whole of getSystemsAs and
            // removes it before the result is returned.
            closeSession(restopt);
        } catch (Exception e) {
            // If closeSession throws after getSystemsAs has returned, response already holds that
            // result, and it is what the method returns.
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Looks up one system by name. The String argument selects getSystemAs(String, String), not
     * the int overload used by getSystemById.
     */
    public final String getSystemByName(String userName, String password, String format, String sysName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            // sysName is forwarded unchanged, so null or blank names are left to getSystemAs to
            // handle.
            response = restopt.getSystemAs(sysName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Looks up a system by numeric id. Passing an int selects the getSystemAs(int, String)
     * overload.
     */
    public final String getSystemById(String userName, String password, String format, int sysId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getSystemAs(sysId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Returns the documents attached to the system with id sysId, as formatted by
     * getSystemDocumentsAs.
     */
    public final String getSystemDocuments(String userName, String password, String format, int sysId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getSystemDocumentsAs(sysId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Resolves a system name to its id through getSystemIdAs. The id comes back inside the
     * formatted response text, not as an int.
     */
    public final String getSystemIdByName(String userName, String password, String format, String sysName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getSystemIdAs(sysName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Passes the data payload unchanged to updateSystemAs. This method does no validation of its
     * own.
     */
    public final String updateSystem(String userName, String password, String format, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateSystemAs(data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the system with the given id through deleteSystemAs. A failed login returns before
     * openSession, so no deletion is attempted on that path.
     */
    public final String deleteSystemById(String userName, String password, String format, int id) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteSystemAs(id, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Creates an environment from envData using createEnvironmentAs, with the same credential
     * check and token lifecycle as the system operations.
     */
    public final String createEnvironment(String userName, String password, String format, String envData) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.createEnvironmentAs(envData, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists environments under system sysId. The id is forwarded unchecked, so zero or negative
     * values reach getEnvironmentsAs as they are.
     */
    public final String getEnvironments(String userName, String password, String format, int sysId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentsAs(sysId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches one environment by envId through the two-argument getEnvironmentAs(int, String)
     * overload.
     */
    public final String getEnvironmentById(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentAs(envId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds a name to the lookup. The int, String, String argument shape selects a different
     * getEnvironmentAs overload than getEnvironmentById, getEnvironmentWithFlags or
     * getEnvironmentRange.
     */
    public final String getEnvironmentByIdAndName(String userName, String password, String format, int envId, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentAs(envId, name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Forwards envIdNameArr as a single string to getEnvironmentConnectionPropertiesAs. Any
     * splitting of that value happens in the callee, not here.
     */
    public final String getEnvironmentConnectionProperties(String userName, String password, String format, String envIdNameArr) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentConnectionPropertiesAs(envIdNameArr, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Resolves an environment id from a system id and environment name through
     * getEnvironmentIdAs(int, String, String).
     */
    public final String getEnvironmentIdByIdAndName(String userName, String password, String format, int sysId, String envName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentIdAs(sysId, envName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Performs the same resolution keyed by system name instead of id. The String first argument
     * selects the all-String getEnvironmentIdAs overload.
     */
    public final String getEnvironmentIdByName(String userName, String password, String format, String sysName, String envName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentIdAs(sysName, envName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Forwards data to updateEnvironmentAs. The result is that call's output, the login-failure
     * text, or an empty string when an exception is caught first.
     */
    public final String updateEnvironment(String userName, String password, String format, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateEnvironmentAs(data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes an environment by envId alone through deleteEnvironmentAs. deleteEnvironmentById
     * further down uses deleteEnvironmentByIdAs, which also takes a name.
     */
    public final String deleteEnvironment(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteEnvironmentAs(envId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Passes queryParam unparsed to scanEnvironmentAs, which decides how it is interpreted.
     */
    public final String scanEnvironment(String userName, String password, String format, String queryParam) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.scanEnvironmentAs(queryParam, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Forwards the id, name, version-checking flag and query string in declaration order, with
     * format moved to the end, as in each delegate call in this class.
     */
    public final String loadEnvironmentByOptions(String userName, String password, String format, int environmentID, String environmentName, boolean applyVersionChecking, String queryString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.loadEnvironmentByOptionsAs(environmentID, environmentName, applyVersionChecking, queryString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Saves envData under the system identified by sysIdName. The overwrite flag is passed
     * through, and its effect is decided by saveEnvironmentAs.
     */
    public final String saveEnvironment(String userName, String password, String format, String sysIdName, String envData, boolean overwrite) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.saveEnvironmentAs(sysIdName, envData, overwrite, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Creates a table from jsonString through createTableAs. The JSON is not parsed or checked
     * here.
     */
    public final String createTable(String userName, String password, String format, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.createTableAs(jsonString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches a table in environment envId by its UUID string. The String second argument selects
     * getTableAs(int, String, String), while getTableRange uses the overload whose second argument
     * is an int version.
     */
    public final String getTable(String userName, String password, String format, int envId, String tableUUID) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getTableAs(envId, tableUUID, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Resolves a table id inside environment environmentId, optionally qualified by a schema name.
     */
    public final String getTableId(String userName, String password, String format, int environmentId, String tableName, String schemaName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            // isBlank treats null, empty and whitespace-only text alike. For example, schemaName
            // "sales" uses the four-argument overload with the schema, while null, "" or "  " fall
            // back to the three-argument overload that omits it.
            if (!StringUtils.isBlank(schemaName)) {
                response = restopt.getTableIdAs(environmentId, tableName, schemaName, format);
            } else {
                response = restopt.getTableIdAs(environmentId, tableName, format);
            }
            // Reached on both branches, so the token is revoked whichever overload produced the
            // response.
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Performs the same table-id resolution, addressed by system and environment names instead of
     * an environment id.
     */
    public final String getTableIdByNames(String userName, String password, String format, String sysName, String envName, String tableName, String schemaName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            // Blank schema names (null, empty or whitespace only) take the overload without
            // schemaName, so a schema of "  " is never forwarded.
            if (!StringUtils.isBlank(schemaName)) {
                response = restopt.getTableIdAs(sysName, envName, tableName, schemaName, format);
            } else {
                response = restopt.getTableIdAs(sysName, envName, tableName, format);
            }

            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists the tables of environment envId through getEnvironmentTablesAs.
     */
    public final String getEnvironmentTables(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentTablesAs(envId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Updates a table described by jsonString. overwrite is forwarded before format, matching the
     * parameter order of updateTableAs.
     */
    public final String updateTable(String userName, String password, String format, String jsonString, boolean overwrite) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateTableAs(jsonString, overwrite, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes one table by numeric id through deleteTableAs. deleteTables and
     * deleteTablesByEnvironmentId handle the bulk forms.
     */
    public final String deleteTable(String userName, String password, String format, int tableId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteTableAs(tableId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Creates a column from jsonString through createColumnAs. Like createTable, it forwards the
     * JSON without inspecting it.
     */
    public final String createColumn(String userName, String password, String format, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.createColumnAs(jsonString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches a column by its own id. The two-argument getColumnAs(int, String) overload is chosen
     * by the single int.
     */
    public final String getColumn(String userName, String password, String format, int columnId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnAs(columnId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Resolves a column id from a table id and column name through getColumnIdAs(int, String,
     * String).
     */
    public final String getColumnId(String userName, String password, String format, int tableId, String columnName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnIdAs(tableId, columnName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Resolves a column id by names only. The arguments go to getColumnIdAs in the order
     * environment, table, system, column, the same order as this method's parameters.
     */
    public final String getColumnIdByNames(String userName, String password, String format, String envName, String tblName, String sysName, String columnName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnIdAs(envName, tblName, sysName, columnName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists the columns of table tableId through the getColumnsAs(int, String) overload.
     */
    public final String getColumns(String userName, String password, String format, int tableId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnsAs(tableId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Updates a column from jsonString. overwrite is forwarded unchanged, in the same position as
     * in updateTable.
     */
    public final String updateColumn(String userName, String password, String format, String jsonString, boolean overwrite) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateColumnAs(jsonString, overwrite, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes one column by id through deleteColumnAs.
     */
    public final String deleteColumn(String userName, String password, String format, int columnId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteColumnAs(columnId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    // Registers a random access token carrying the user's details for the duration of one call.
    public static SystemManagerUtil openSession(String userName) {
        // A nine-character random value from generateRandomString becomes the key under which the
        // user token is stored and later revoked.
        String tokenValue = ApplicationUtil.generateRandomString(9);
        try {
            // The token is built from userName alone. This public method does no credential check,
            // so callers must authenticate before calling it.
            PermissionChecker.storeToken(tokenValue, UserDetailsBuilder.createUserToken(userName));
        } catch (DaoException ex) {
            // A DaoException from storing the token is logged at error level and swallowed, so a
            // SystemManagerUtil is still returned with the generated value even though storing
            // failed.
            logger.error("Exception Occured ", ex);
        }
        // Pairs the USER_DETAILS type name with the generated value. closeSession later revokes
        // whatever access token this object reports.
        return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), tokenValue);
    }

    /**
     * Revokes the token held by a helper after a delegated call. The null check lets a null helper
     * pass without throwing.
     */
    private static void closeSession(SystemManagerUtil restopt) {
        if (restopt != null) {
            PermissionChecker.revokeToken(restopt.getAccessToken());
        }
    }

    /**
     * Adds a document to the resource identified by id and resourceType. jsonString is forwarded
     * to addDocumentAs without being read here.
     */
    public final String addDocument(String userName, String password, String format, int id, String resourceType, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addDocumentAs(id, resourceType, jsonString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds sysName ahead of id. The String-first, five-argument list selects the other
     * addDocumentAs overload from the one used by addDocument.
     */
    public final String addDocumentByName(String userName, String password, String format, String sysName, int id, String resourceType, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addDocumentAs(sysName, id, resourceType, jsonString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the documents listed in docId for the resource with the given id, through
     * deleteDocumentsAs(int, String, String).
     */
    public final String deleteDocumentsById(String userName, String password, String format, int id, String docId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteDocumentsAs(id, docId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Performs the same deletion qualified by system name. The String, int, String, String shape
     * picks a third deleteDocumentsAs overload.
     */
    public final String deleteDocumentsByNameAndId(String userName, String password, String format, String sysName, int id, String docId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteDocumentsAs(sysName, id, docId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the documents of system sysId through deleteSystemDocumentsAs(int, String).
     */
    public final String deleteSystemDocuments(String userName, String password, String format, int sysId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteSystemDocumentsAs(sysId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Performs the same deletion addressed by system name, selecting the
     * deleteSystemDocumentsAs(String, String) overload.
     */
    public final String deleteSystemDocumentsByName(String userName, String password, String format, String sysName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteSystemDocumentsAs(sysName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the documents of environment envId through the two-argument
     * deleteEnvironmentDocumentsAs overload.
     */
    public final String deleteEnvironmentDocuments(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteEnvironmentDocumentsAs(envId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Passes both envId and envName, so the three-argument deleteEnvironmentDocumentsAs overload
     * is used instead of the id-only one.
     */
    public final String deleteEnvironmentDocumentsByName(String userName, String password, String format, int envId, String envName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteEnvironmentDocumentsAs(envId, envName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes a document identified by name and version number through deleteDocumentAs. The
     * version is forwarded as given, with no range check.
     */
    public final String deleteDocument(String userName, String password, String format, String docName, int docVersion) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteDocumentAs(docName, docVersion, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches a document by id and version through getDocumentAs. The id is a String here, unlike
     * the int ids used for systems and environments.
     */
    public final String getDocument(String userName, String password, String format, String docId, int docVersion) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getDocumentAs(docId, docVersion, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Retrieves documents of resourceType matching jsonString. Both values are forwarded to
     * getDocumentsAs unchanged.
     */
    public final String getDocuments(String userName, String password, String format, String resourceType, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getDocumentsAs(resourceType, jsonString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists the documents of environment envId through getEnvironmentDocumentsAs.
     */
    public final String getEnvironmentDocuments(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentDocumentsAs(envId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the documents in doclist under name. The all-String argument list selects the
     * three-String deleteDocumentsAs overload.
     */
    public final String deleteDocumentsByName(String userName, String password, String format, String name, String doclist) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteDocumentsAs(name, doclist, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Updates the documents named in doclist with data through updateDocumentAs.
     */
    public final String updateDocument(String userName, String password, String format, String doclist, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateDocumentAs(doclist, data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Clones an environment where every input is text. Four Strings plus format select the
     * all-String cloneEnvironmentAs overload.
     */
    public final String cloneEnvironment(String userName, String password, String format, String environment, String name, String array, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.cloneEnvironmentAs(environment, name, array, data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Clones by numeric environment id with an int retention value. The int, String, int, String,
     * String shape picks that cloneEnvironmentAs overload.
     */
    public final String cloneEnvironmentByIdAndRange(String userName, String password, String format, int environment, String name, int retention, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.cloneEnvironmentAs(environment, name, retention, data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Takes an int environment, name and data, with no retention. The four-argument shape selects
     * a third cloneEnvironmentAs overload.
     */
    public final String cloneEnvironmentByName(String userName, String password, String format, int environment, String name, String data) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.cloneEnvironmentAs(environment, name, data, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches environment environment with two boolean options forwarded in order. The int,
     * boolean, boolean shape selects that getEnvironmentAs overload.
     */
    public final String getEnvironmentWithFlags(String userName, String password, String format, int environment, boolean range, boolean flag) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentAs(environment, range, flag, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds one index described by databindingIndex through the addIndexAs(String, String)
     * overload.
     */
    public final String addIndex(String userName, String password, String format, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addIndexAs(databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Updates one index from databindingIndex through updateIndexAs. updateIndexes is the plural
     * form.
     */
    public final String updateIndex(String userName, String password, String format, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateIndexAs(databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes one index by numeric id through deleteIndexByIdAs.
     */
    public final String deleteIndexById(String userName, String password, String format, int indexId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteIndexByIdAs(indexId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes an index by name through deleteIndexAs. The name is forwarded as given.
     */
    public final String deleteIndex(String userName, String password, String format, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteIndexAs(name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches an index of table tableId at the given version through getIndexAs(int, int, String).
     */
    public final String getIndexRange(String userName, String password, String format, int tableId, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexAs(tableId, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists indexes of table tableId, with databindingIndex passed as the second int to
     * getIndexesAs(int, int, String).
     */
    public final String getIndexesRange(String userName, String password, String format, int tableId, int databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexesAs(tableId, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches an index by table id, index name and version. The int, String, int shape picks that
     * getIndexAs overload.
     */
    public final String getIndexWithName(String userName, String password, String format, int tableId, String indexName, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexAs(tableId, indexName, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists indexes with tableName placed first. That selects getIndexesAs(String, int, int,
     * String) rather than the int-first overload used by getIndexesRange.
     */
    public final String getIndexesWithName(String userName, String password, String format, String tableName, int tableId, int databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexesAs(tableName, tableId, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds several indexes described by databindingIndex through the addIndexesAs(String, String)
     * overload.
     */
    public final String addIndexes(String userName, String password, String format, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addIndexesAs(databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Updates several indexes from databindingIndex through updateIndexesAs.
     */
    public final String updateIndexes(String userName, String password, String format, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.updateIndexesAs(databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes indexes by the ids carried in the String indexId. The value is forwarded unparsed to
     * deleteIndexesByIdsAs.
     */
    public final String deleteIndexesByIds(String userName, String password, String format, String indexId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteIndexesByIdsAs(indexId, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes indexes by name through the two-argument deleteIndexesAs overload.
     */
    public final String deleteIndexes(String userName, String password, String format, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteIndexesAs(name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds versionLimit to the name-based deletion. The int selects the three-argument
     * deleteIndexesAs overload.
     */
    public final String deleteIndexesByLimit(String userName, String password, String format, String name, int versionLimit) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteIndexesAs(name, versionLimit, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches an index by table name, table id, index name and databindingIndex. The five-argument
     * shape selects that getIndexAs overload.
     */
    public final String getIndexWithNameAndRange(String userName, String password, String format, String tableName, int tableId, String indexName, int databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexAs(tableName, tableId, indexName, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches a column by table id, column name and databindingIndex. The int, String, int shape
     * selects that getColumnAs overload.
     */
    public final String getColumnWithName(String userName, String password, String format, int tableId, String columnName, int databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnAs(tableId, columnName, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches a column of table tableId at a version. Two ints select getColumnAs(int, int,
     * String), which differs from getColumn's single-int form.
     */
    public final String getColumnRange(String userName, String password, String format, int tableId, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnAs(tableId, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists the columns of table tableId at a version through getColumnsAs(int, int, String).
     */
    public final String getColumnsRange(String userName, String password, String format, int tableId, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnsAs(tableId, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists the columns belonging to index indexName of table tableId at the given version,
     * through getIndexColumnsAs.
     */
    public final String getIndexColumns(String userName, String password, String format, int tableId, String indexName, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getIndexColumnsAs(tableId, indexName, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches tables of environment envId at a version. The int second argument selects
     * getTableAs(int, int, String) rather than the UUID overload used by getTable.
     */
    public final String getTableRange(String userName, String password, String format, int envId, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getTableAs(envId, version, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds an index to table tableId. The leading int selects addIndexAs(int, String, String) over
     * the String-only overload used by addIndex.
     */
    public final String addIndexById(String userName, String password, String format, int tableId, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addIndexAs(tableId, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds several indexes to table tableId through addIndexesAs(int, String, String).
     */
    public final String addIndexesById(String userName, String password, String format, int tableId, String databindingIndex) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addIndexesAs(tableId, databindingIndex, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Publishes a node for the environment given by envIdName, with the int type forwarded as it
     * stands to publishNodeAs.
     */
    public final String publishNode(String userName, String password, String format, String envIdName, int type) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.publishNodeAs(envIdName, type, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Publishes the nodes listed in nodeList under the system given by sysIdName. Both strings are
     * forwarded unparsed.
     */
    public final String publishNodes(String userName, String password, String format, String sysIdName, String nodeList) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.publishNodesAs(sysIdName, nodeList, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Scans into environment envId for the system given by sysIdName and the given name, through
     * scanIntoEnvironmentAs.
     */
    public final String scanIntoEnvironment(String userName, String password, String format, int envId, String sysIdName, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.scanIntoEnvironmentAs(envId, sysIdName, name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Exports environment envId with the given name. The exported content comes back as the
     * formatted response string.
     */
    public final String exportEnvironment(String userName, String password, String format, int envId, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.exportEnvironmentAs(envId, name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Imports data into system sysId under name. arrName is forwarded after data, matching
     * importEnvironmentAs's argument order.
     */
    public final String importEnvironment(String userName, String password, String format, int sysId, String name, String data, String arrName) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.importEnvironmentAs(sysId, name, data, arrName, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Versions environment envId with envName. optionsQueryString is forwarded unparsed to
     * versionEnvironmentAs.
     */
    public final String versionEnvironment(String userName, String password, String format, int envId, String envName, String optionsQueryString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.versionEnvironmentAs(envId, envName, optionsQueryString, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes an environment identified by both id and name through deleteEnvironmentByIdAs.
     */
    public final String deleteEnvironmentById(String userName, String password, String format, int envId, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteEnvironmentByIdAs(envId, name, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes tables by name through deleteTablesAs.
     */
    public final String deleteTables(String userName, String password, String format, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteTablesAs(name, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Deletes the tables of environment envId through deleteTablesByEnvironmentIdAs.
     */
    public final String deleteTablesByEnvironmentId(String userName, String password, String format, int envId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.deleteTablesByEnvironmentIdAs(envId, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Exports a data dictionary scoped by system, environment and table ids, forwarded in that
     * order to exportDataDictionaryAs.
     */
    public final String exportDataDictionary(String userName, String password, String format, int sysId, int envId, int tableId) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.exportDataDictionaryAs(sysId, envId, tableId, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Imports a data dictionary into system sysId under name through importDataDictionaryAs.
     */
    public final String importDataDictionary(String userName, String password, String format, int sysId, String name) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.importDataDictionaryAs(sysId, name, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches metadata described by jsonString through getMetadataAs. The JSON is not inspected
     * here.
     */
    public final String getMetadata(String userName, String password, String format, String jsonString) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getMetadataAs(jsonString, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Passes sysId as the first int, with version and b1 after it, which selects
     * getEnvironmentAs(int, int, boolean, String).
     */
    public final String getEnvironmentRange(String userName, String password, String format, int sysId, int version, boolean b1) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getEnvironmentAs(sysId, version, b1, format);
            closeSession(restopt);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Fetches tables described by jsonString at versionNumber through getTablesAs(String, int,
     * String).
     */
    public final String getTables(String userName, String password, String format, String jsonString, int versionNumber) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getTablesAs(jsonString, versionNumber, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Lists columns of the table named tableName at a version. The String first argument selects
     * getColumnsAs(String, int, String).
     */
    public final String getColumnsByName(String userName, String password, String format, String tableName, int version) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.getColumnsAs(tableName, version, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }

    /**
     * Adds the classifications text to the item named name through addSDIClassificationsAs. Both
     * strings are forwarded unparsed.
     */
    public final String addSDIClassifications(String userName, String password, String format, String name, String classifications) {
        String response = "";
        try {
            RequestStatus resp = loginHandler.authenticate(userName, password, request);
            if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) resp.getUserObject())) {
                response = CatTemplateService.buildLoginFailedResponse(resp.getStatusMessage(), format);
                return response;
            }
            SystemManagerUtil restopt = openSession(userName);
            response = restopt.addSDIClassificationsAs(name, classifications, format);
            closeSession(restopt);
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return response;
    }
}
