/*
 * Builds response strings in JSON or XML and runs code-automation templates, here called
 * connectors, by name. The response helpers wrap a message or value in a JSON object and switch to
 * XML output when the format is "xml", with case ignored. runTemplateByName parses the caller's
 * JSON into a string map and passes it to executeTemplate. With the smart connector on,
 * executeTemplate runs the template locally: it loads the form, takes option defaults from dialogs
 * found by profile name or connector id, overlays the caller's values and executes the script.
 * With it off, executeTemplate forwards the request through a REST call, and failures are reported
 * inside the returned JSON rather than thrown.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.helper.ExtendedProperty;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.helper.CATfXHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.http.HttpMethod;

public class XmlConverter {
    private static final Logger logger = LogManager.getLogger(XmlConverter.class);
    @SneakyThrows
    private static List<CFXDialog> findDialogs(String profileName, int connectorId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        String query = "";
        // Both ids stay 0 when no row matches, and getDialogsByProfile is then called with zeros.
        int dialogProfileId = 0, dialogId = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            query = "select cat_dialog_profile_id , CAT_DIALOG_ID from CAT_DIALOG_PROFILE where " +
                    "CAT_DIALOG_PROFILE_NAME = ? and CAT_DIALOG_ID in(select CAT_DIALOG_ID from CAT_DIALOG " + "where " +
                    "CAT_ID = ? )";
            preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, profileName);
            preparedStatement.setInt(2, connectorId);
            resultSet = preparedStatement.executeQuery();
            // the last matching row wins
            while (resultSet.next()) {
                dialogProfileId = resultSet.getInt("CAT_DIALOG_PROFILE_ID");
                dialogId = resultSet.getInt("CAT_DIALOG_ID");
            }
            CatDialogDao catDialogDao = new CatDialogDao();
            return catDialogDao.getDialogsByProfile(dialogId, dialogProfileId);
        } catch (SQLException sqlEx) {
            logger.error("Exception occured in method: getProfileID with param  catId  : " +
                    connectorId + "   ", sqlEx);
            throw new DaoException("Exception occured in method: getProfileID with param  catId : " +
                    connectorId + "   " + sqlEx.getMessage());
        } finally {
            // Result set, statement and connection go back to the pool on every path, including
            // the one that throws DaoException.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
    }

    /**
     * Returns the option list of the last dialog for the connector, or the empty list when there
     * are no dialogs; earlier dialogs' options are replaced, not merged.
     */
    private static List<CATOption> getCatOptionsByCatId(int catId) {

        CFXDialog dialog;
        CatDialogDao catDialogDao = new CatDialogDao();
        List<CATOption> profilesList = new ArrayList<>();
        List<CFXDialog> dialogs = catDialogDao.getDialogsByCatId(catId);
        for (Iterator dialogIterator = dialogs.iterator(); dialogIterator.hasNext(); ) {
            dialog = (CFXDialog) dialogIterator.next();
            profilesList = dialog.getCatOptionsList();
        }
        return profilesList;
    }

    /**
     * Unlike the connector-id variant, this returns null when no dialog is found, and
     * executeTemplate checks for that before resolving options.
     */
    private List<CATOption> getCatOptionsByProfileName(int catId, String profileName) {
        List<CFXDialog> dialogs = findDialogs(profileName, catId);
        List<CATOption> profilesList = null;
        for (CFXDialog cfxDialog : dialogs) {
            profilesList = cfxDialog.getCatOptionsList();
        }

        return profilesList;
    }

    /**
     * Copies every top-level JSON entry into the map as text via String.valueOf, so {"n":5} yields
     * key n with value "5" and nested objects arrive as their JSON text; entries already in the
     * map with the same key are overwritten, and the same map instance is returned.
     */
    private static HashMap<String, String> mergeJsonIntoMap(HashMap<String, String> map,
                                                            JSONObject JSONObjectdata) {
        String key, newValue, oldValue;
        HashMap<String, String> data = new HashMap<>();
        for (Iterator itr = JSONObjectdata.keys(); itr.hasNext(); ) {
            key = (String) itr.next();
            data.put(key, String.valueOf(JSONObjectdata.get(key)));
        }
        for (String s : data.keySet()) {
            key = s;
            newValue = key;
            oldValue = data.get(newValue);

            if (key != null && oldValue != null) data.put(key, oldValue);
        }
        map.putAll(data);
        return map;
    }

    /**
     * For example {"a":1} becomes <a>1</a>; invalid JSON is logged at debug level and yields an
     * empty string.
     */
    public static String jsonToXml(String content) {
        try {
            JSONObject JSONObjectData = new JSONObject(content);
            return XML.toString(JSONObjectData);

        } catch (JSONException e) {
            logger.debug("Exception Occured ", e);
        }
        return "";
    }

    /** The login failure message in the requested format (as buildLoginFailedResponse). */
    public static String formatMessage(String message, String format) {
        return buildLoginFailedResponse(message, format);
    }

    /**
     * Delegates to buildLoginFailedResponse in the same way as formatMessage.
     */
    public static String formatFailure(String message, String format) {
        return buildLoginFailedResponse(message, format);
    }

    public static String toXml(String content) {
        return jsonToXml(content);
    }

    /** The JSON as XML when the format is "xml" (case ignored), else as JSON text. */
    public static String convert(JSONObject json, String format) {
        if ("xml".equalsIgnoreCase(format)) {
            return XML.toString(json);
        }
        return json.toString();
    }

    /**
     * A null or empty message is replaced by the ER_0002 message, so the LoginFailed value is
     * never blank; any format other than "xml", null included, produces JSON.
     */
    public static String buildLoginFailedResponse(String message, String format) {
        String responseMessage = message;
        if (org.apache.commons.lang3.StringUtils.isEmpty(responseMessage)) {
            responseMessage = APIConstants.AuthenticationResponseCode.ER_0002.getMessage();
        }
        ExtendedProperty extendedProperty = new ExtendedProperty();
        extendedProperty.addProperty("LoginFailed", responseMessage);
        if ("xml".equalsIgnoreCase(format)) {
            return ExtendedProperty.toXml(extendedProperty);
        } else {
            return ExtendedProperty.toJson(extendedProperty);
        }
    }

    /**
     * Wraps data under the key "Output", so data 7 gives {"Output":7} for JSON and
     * <Output>7</Output> for xml; if put fails, the error is logged and the object's JSON text is
     * returned as it stands.
     */
    public static String buildOutputResponse(Object data, String format) {
        JSONObject outputobject = new JSONObject();

        try {
            outputobject.put("Output", data);
            if ("xml".equalsIgnoreCase(format)) {
                return XML.toString(outputobject);
            }
        } catch (JSONException e) {
            logger.error("Exception Occured: ", e);
        }
        return outputobject.toString();
    }

    /**
     * Uses the same wrapping for a string; on JSONException it retries through
     * ApplicationUtil.putInJSONObject, and that fallback returns JSON even when xml was requested.
     */
    public static String buildStringOutputResponse(String data, String format) {
        JSONObject outputobject = new JSONObject();

        try {
            outputobject.put("Output", data);
            if ("xml".equalsIgnoreCase(format)) {
                return XML.toString(outputobject);
            }
        } catch (JSONException e) {
            logger.error("Exception Occured: ", e);
            ApplicationUtil.putInJSONObject(outputobject, "Output", data);
        }
        return outputobject.toString();
    }

    /**
     * Parses templateData as a JSON object, flattens it into a new string map and passes that to
     * executeTemplate; a parse or DAO failure comes back as {"output": message}.
     */
    public final JSONObject runTemplateByName(String userId, String connectorName, String templateData,
                                              String profileName) {
        JSONObject warpOutputObject = new JSONObject();
        try {
            JSONObject jsonData = new JSONObject(templateData);
            HashMap<String, String> map = new HashMap<>();
            warpOutputObject = executeTemplate(userId, connectorName, mergeJsonIntoMap(map, jsonData),
                    profileName);
        } catch (DaoException | JSONException e) {
            warpOutputObject.put("output", e.getMessage());
            logger.error("Exception Occured in method runCodeAutomationTemplateByName : {}",
                    e.getMessage());
        }
        return warpOutputObject;
    }

    public final JSONObject executeTemplate(String userId, String catName, HashMap<String, String> map,
                                            String profileName) {
        JSONObject warpOutputObject = new JSONObject();
        try {
            // The smart-connector setting chooses between running the template in this process and
            // forwarding it over REST.
            if (ApplicationUtil.isSmartConnectorEnabled()) {
                CodeAutomationTemplateDao codeAutomationTemplateDao = new CodeAutomationTemplateDao();

                int catId = codeAutomationTemplateDao.getCatIdByCatName(catName);

                // A non-positive id means no template has that name, and the reply is "Invalid
                // Template Name".
                if (catId > 0) {
                    CATForm catFrom = CodeAutomationTemplateDao.editCodeAutomationTemplate("" + catId);
                    catFrom.setCatId(catId);
                    catFrom.setCatScript(ScriptExecutor.generateScript(catFrom));
                    HashMap<String, String> reqParamsv = new HashMap<>();

                    List<CATOption> catOptionsList = null;

                    // A non-blank profile name takes options from that profile's dialogs;
                    // otherwise they come from all dialogs of the connector.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(profileName))
                        catOptionsList =
                                this.getCatOptionsByProfileName(catId, profileName);
                    else catOptionsList = getCatOptionsByCatId(catId);
                    UserDetails userDetails = new UserDao().getUserDetailsByUserId(userId);

                    // When no profile dialog is found, the options are null and the parameters
                    // come only from the caller's map.
                    if (catOptionsList != null) {
                        List<CATOption> catInputOption = ScriptExecutor.resolveOptions(catFrom,
                                catOptionsList, null, userDetails);
                        for (CATOption catTempOption : catInputOption)
                            reqParamsv.put(catTempOption.getCatOptionName(),
                                    catTempOption.getCatOptionDefaultValue());
                    }
                    // caller-supplied values override the option defaults
                    reqParamsv.putAll(map);
                    CATForm catFromNew = ScriptExecutor.executeScript(catFrom, reqParamsv, null, userDetails);

                    // The error flag decides the key: error output goes under "erroroutput:",
                    // colon included, and normal output goes under "output".
                    if (catFromNew.isErrorHit()) {
                        warpOutputObject.put("erroroutput:", catFromNew.getErrorOutput());
                    } else {

                        warpOutputObject.put("output", catFromNew.getScriptOutput());
                    }

                } else {
                    warpOutputObject.put("output", "Invalid Template Name");
                }
            } else {
                // These entries are written into the caller's own map, which then becomes the
                // parameters of the runConnectorByName POST.
                map.put("USER_ID", userId);
                map.put("CAT_NAME", catName);
                map.put("CAT_PROFILE_NAME", profileName);
                
                RequestStatus requestStatus = new CATfXHelper().generateAndInitiateRestCall("runConnectorByName", map, HttpMethod.POST);
                try{
                	// The reply's user object is parsed as JSON; if its text is not JSON, the
                	// status message is returned under "erroroutput:" instead.
                	warpOutputObject = new JSONObject(requestStatus.getUserObject().toString());
                }catch(JSONException jException){
                	warpOutputObject.put("erroroutput:", requestStatus.getStatusMessage());
                }
                
            }
        } catch (Exception e) {
            // Any other failure, including a null reply object from the REST call, is returned as
            // {"output": message} and logged.
            warpOutputObject.put("output", e.getMessage());
            logger.error("Exception Occured in method runCodeAutomationTemplateByName : {}",
                    e.getMessage());
        }
        return warpOutputObject;
    }

}
