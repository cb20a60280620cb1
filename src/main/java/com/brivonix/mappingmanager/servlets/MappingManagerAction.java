/*
 * Serves the HTTP endpoints behind the mapping screens: expanding metadata tree nodes, technical
 * properties, mapping specification saves and locks, per-user and application preferences, codeset
 * mapping maintenance, transformation history and test case uploads. Each handler reads its inputs
 * from the inherited request and session, where the session's userDetails supplies the acting user
 * for many writes. It then hands the work to MappingManager, MappingHelper,
 * SystemEnvironmentHelper or a small service, building a fresh helper on each call. Results leave
 * as a @ResponseBody string, as a responseText request attribute rendered by the responsePage
 * view, or are written straight to the response writer. The session's hierarchical-view flag is
 * shared state: setXSDViewType sets it, and getMetadataTreeNodes and loadTablesByEnvId read it.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.security.AuditTrail;
import com.security.InputSanitizer;
import com.security.MappingService;
import com.security.TransformationHistoryWriter;
import com.security.TestCaseService;
import com.security.RolePermissionCache;
import com.security.SystemDetailsDao;
import com.security.BaseSecureController;
import com.security.KeyValueManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import lombok.SneakyThrows;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingManagerAction extends BaseSecureController {

    /**
     * Shared by every handler, including the anonymous thread started in loadLangProperties; some
     * handlers log caught exceptions at debug level and others at error level.
     */
    public static final Logger logger = LogManager.getLogger(MappingManagerAction.class);

    /**
     * Returns one level of the metadata tree as JSON array text. Only ENVIRONMENT,
     * ARCHIVEENVIRONMENT and SCHEMA nodes whose databaseType maps to a known schema type, or is
     * Other, are expanded here from live schema and table lists. Every other request is handed to
     * MappingManager, which builds the nodes itself.
     */
    @PostMapping(value = "/getMetadataTreeNodes.erwin")
    public @ResponseBody
    String getMetadataTreeNodes() {
        String nodeId = request.getParameter("nodeId");
        // nodeId is sanitized before it is split below, passed to MappingManager or echoed back as
        // the first array element.
        nodeId = InputSanitizer.sanitize(nodeId);
        String objType = request.getParameter("type");
        String envType = request.getParameter("envType");
        String configtree = request.getParameter("configTree");
        String environmentId = request.getParameter("environmentId");
        String databaseType = request.getParameter("databaseType");
        String schemaName = request.getParameter("schemaName");
        // userDetails must be in the session, because its user id is read unconditionally when
        // envLoadData is filled.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String dataview = request.getParameter("dataview");
        String tableId = null;
        // An empty tableId and a missing one both end as null. A missing parameter fails the
        // empty-string test, but getParameter then returns null anyway.
        if (!"".equalsIgnoreCase(request.getParameter("tableId"))) {
            tableId = request.getParameter("tableId");
        }
        // An explicit dataview overrides the stored preference. Any value other than the exact,
        // case-sensitive ENTITY selects the hierarchical view, so lower-case entity still gives
        // true. With no dataview, the session user's flag decides; setXSDViewType keeps that flag
        // current.
        boolean hierarchicalView = dataview == null ? userDetails.isMetadataHierarchicalView() : !"ENTITY".equals(dataview);
        // envLoadData is the argument object passed to SystemEnvironmentHelper for both
        // loadSchemas and getSchemaTables; schemaName is added to it only in the SCHEMA branch.
        JSONObject envLoadData = new JSONObject();
        JSONArray childNode = new JSONArray();
        // nodeId is expected as colon-separated parts, with the system id first and the
        // environment name third; for S1:x:DEV, systemId is S1 and sysEnvName is DEV. Fewer than
        // three parts throws ArrayIndexOutOfBoundsException here, before any branch runs, even for
        // requests that are later delegated to MappingManager.
        String envNodeId[] = nodeId.split(":");
        envLoadData.put("environmentId", environmentId);
        envLoadData.put("configTree", configtree);
        envLoadData.put("configTree", configtree);
        envLoadData.put("systemId", envNodeId[0]);
        envLoadData.put("sysEnvName", envNodeId[2]);
        envLoadData.put("hierarchicalView", hierarchicalView);
        envLoadData.put("loginUser", userDetails.getUserId());
        MappingManager mappingManager = new MappingManager();
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        TablesVo.DataBaseSchemaType databaseVal;

        // Delegation happens when the databaseType text maps to NONE and is not Other, or when
        // objType is none of the three locally built types. Example: objType TABLE always
        // delegates, whatever the database type; objType SCHEMA with databaseType Other is built
        // here from the schema tables.
        if (((databaseVal = TablesVo.DataBaseSchemaType.fromValue(databaseType)) == TablesVo.DataBaseSchemaType.NONE
                && !"Other".equalsIgnoreCase(databaseType))
                || (!"ENVIRONMENT".equalsIgnoreCase(objType) && !"ARCHIVEENVIRONMENT".equalsIgnoreCase(objType) && !"SCHEMA".equalsIgnoreCase(objType))) {
            // A configTree of y, in any case, picks the configuration-based lookup. Both calls
            // take the same arguments, and their result becomes text through concatenation with an
            // empty string.
            if ("y".equalsIgnoreCase(configtree)) {
                return mappingManager.getMetadataTreeNodesByConfiguration(nodeId, objType, userDetails.getUserId(), envType, hierarchicalView, tableId, databaseType) + "";
            } else {
                return mappingManager.getMetadataTreeNodes(nodeId, objType, userDetails.getUserId(), envType, hierarchicalView, tableId, databaseType) + "";
            }
        }
        // Environment nodes list their schemas. The reply array starts with the requested nodeId,
        // followed by one string per schema holding JSON text, so each child is a string element
        // rather than a nested object.
        if ("ENVIRONMENT".equalsIgnoreCase(objType) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(objType)) {
            List<String> schemas = null;
            schemas = systemEnvironmentHelper.loadSchemas(envLoadData);
            childNode.put(nodeId);
            // A JSONException on one schema entry is logged, and the partly filled object is still
            // added after the try block. One bad value therefore does not drop that schema or the
            // ones after it.
            schemas.forEach((schema) -> {
                JSONObject schemaObject = new JSONObject();
                try {
                    schemaObject.put("ENTITY", schema);
                    schemaObject.put("TYPE", "SCHEMA");
                    schemaObject.put("SCE_ID", environmentId);
                    schemaObject.put("DATABASETYPE", databaseType);
                } catch (JSONException ex) {
                    logger.error("Exception Occured ", ex);
                }
                childNode.put(schemaObject.toString() + "");
            });
            // Only the ENVIRONMENT type can get an extra Archive child, and only when
            // SystemDetailsDao.getSystemEnvs, called with the system id, the environment name and
            // Passive, returns a non-empty list. An ARCHIVEENVIRONMENT node never gets this child.
            if ("ENVIRONMENT".equalsIgnoreCase(objType)) {
                SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
                List data = SystemDetailsDao.getSystemEnvs(envNodeId[0], envNodeId[2], "Passive");

                if (!data.isEmpty()) {
                    JSONObject envObject = new JSONObject();
                    envObject.put("ENTITY", "Archive");
                    envObject.put("TYPE", "ARCHIVE");
                    // The Archive node reuses the environment's own nodeId as its ID.
                    envObject.put("ID", nodeId);
                    childNode.put(envObject.toString());
                }

            }
        } else if ("SCHEMA".equalsIgnoreCase(objType)) {
            List<TablesVo> tables = null;
            // schemaName is put into envLoadData before getSchemaTables is called with it.
            envLoadData.put("schemaName", schemaName);
            childNode.put(nodeId);
            tables = systemEnvironmentHelper.getSchemaTables(envLoadData);
            // Copied to a final local so the lambda below can capture it; nodeId itself is
            // reassigned after it is read, so it is not effectively final.
            final String schemaNodeId = nodeId;
            tables.forEach((tablesVo) -> {
                try {
                    JSONObject schemaObject = new JSONObject();
                    schemaObject.put("ENTITY", tablesVo.getTableName());
                    // TYPE is SCHEMA with the table's own type appended, so a type of TABLE yields
                    // SCHEMATABLE.
                    schemaObject.put("TYPE", "SCHEMA" + tablesVo.getType());
                    schemaObject.put("STM_ID", tablesVo.getStmId());
                    schemaObject.put("DECLARATION_PATH", tablesVo.getDeclarationPath());
                    // ENVNODEID drops the last colon part of the schema node id, so S1:x:DEV:sales
                    // becomes S1:x:DEV. The earlier split already needs at least two colons, so
                    // lastIndexOf always finds one here.
                    schemaObject.put("ENVNODEID", schemaNodeId.substring(0, schemaNodeId.lastIndexOf(':')));
                    schemaObject.put("BUSINESS_ENTITY_TYPE", tablesVo.getBusinessEntityType());
                    // The business entity type is sent twice: once raw and once URL-encoded
                    // through ApplicationUtil.
                    schemaObject.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(tablesVo.getBusinessEntityType()));
                    schemaObject.put("FULLY_QUALIFIED_TABLENAME", tablesVo.getFullyQualifiedTableName());
                    childNode.put(schemaObject.toString());
                } catch (JSONException ex) {
                    logger.error("Exception Occured ", ex);
                }
            });

        } else {
            return null;
        }
        // Concatenating the JSONArray with an empty string produces its JSON text.
        return childNode + "";
    }

    /**
     * Expands a tree node chosen by the userdata parameter rather than by type. ENVIRONMENT lists
     * schemas locally, SCHEMA delegates to MappingManager with the session user, and any other
     * value returns a null body. userdata is trimmed before the case-insensitive compare, so "
     * schema " matches, but a missing userdata throws NullPointerException on trim.
     */
    @PostMapping(value = "/getChildrenForTreeNode.erwin")
    public @ResponseBody
    String getChildrenForTreeNode() {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        String nodeId = request.getParameter("nodeId");
        String userData = request.getParameter("userdata");
        String environmentId = request.getParameter("environmentId");

        final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        JSONArray childNode = new JSONArray();
        JSONObject envLoadData = new JSONObject();
        // Only environmentId is put into envLoadData here, whereas getMetadataTreeNodes also
        // supplies the system id, environment name, view flag and login user.
        envLoadData.put("environmentId", environmentId);
        MappingManager mappingManager = new MappingManager();
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

        if ("ENVIRONMENT".equalsIgnoreCase(userData.trim())) {
            List<String> schemas = null;
            schemas = systemEnvironmentHelper.loadSchemas(envLoadData);
            childNode.put(nodeId);
            schemas.forEach((schema) -> {
                // Children here are plain strings with a backtick between the name and the type,
                // for example sales`SCHEMA, unlike the JSON objects built by getMetadataTreeNodes.
                childNode.put(schema + "`SCHEMA");
            });
            return childNode + "";
        } else if ("SCHEMA".equalsIgnoreCase(userData.trim())) {
            return mappingManager.getChildrenForTreeNode(nodeId, userId) + "";
        } else {
            return null;
        }
    }

    /**
     * Renders the technical properties text through the responsePage view. isGrid is true only for
     * the text true in any case, so a missing value means false.
     */
    @PostMapping(value = "/getTechProp.erwin")
    public String getTechProp() {
        String sourceId = request.getParameter("sourceId");
        sourceId = InputSanitizer.sanitize(sourceId);
        String isGridValue = request.getParameter("isGrid");
        boolean isGrid = "true".equalsIgnoreCase(isGridValue);
        MappingManager mappingManager = new MappingManager();
        String text = mappingManager.getTechProp(sourceId, isGrid);
        request.setAttribute("responseText", text);
        return "responsePage";
    }

    /**
     * JSON variant of getTechProp that returns its result directly as the body. It also passes
     * columnId, unchanged, to MappingManager.
     */
    @PostMapping(value = "/getTechPropAsJsonObj.erwin")
    public @ResponseBody
    String getTechPropAsJsonObj() {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        String sourceId = request.getParameter("sourceId");
        sourceId = InputSanitizer.sanitize(sourceId);
        String columnId = request.getParameter("columnId");
        String strIsGrid = request.getParameter("isGrid");
        boolean isGrid = "true".equalsIgnoreCase(strIsGrid);
        MappingManager mappingManager = new MappingManager();
        return mappingManager.getTechPropAsJsonObj(sourceId, isGrid, columnId);
    }

    /**
     * Adds a transformation from the transValues text. The acting user comes from the session, not
     * from the request, and the manager's result is shown through responsePage.
     */
    public String addTransformation() {
        String transValues = request.getParameter("transValues");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        MappingManager mappingManager = new MappingManager();
        String text = mappingManager.addTransformation(transValues, userId);
        request.setAttribute("responseText", text);
        return "responsePage";
    }

    /**
     * Runs only when a session holding userDetails exists; otherwise forward stays null. The
     * preference owner is the loginUser request parameter, not the session user. colValues is
     * split on commas in order, so a,b,c gives three entries, and a missing colValues throws
     * NullPointerException.
     */
    @PostMapping(value = "/setColPreference.erwin")
    public String setColPreference() {
        String forward = null;
        if (session != null && session.getAttribute("userDetails") != null) {
            String colValues = request.getParameter("colValues");
            String[] colValueList = colValues.split(",");
            String loginUser = request.getParameter("loginUser");
            List<String> input = new ArrayList<>(colValueList.length);
            for (String name : colValueList) {
                input.add(name);
            }
            MappingManager mappingManager = new MappingManager();
            String text = mappingManager.setColPreference(input, loginUser);
            request.setAttribute("responseText", text);
            forward = "/responsePage";
        }
        return forward;
    }

    @PostMapping(value = "/getColPreference.erwin")
    public String getColPreference() {
        String loginUser = request.getParameter("loginUser");
        // Uses the static MappingManager.getColPreference, so no manager instance is built; the
        // owner again comes from the loginUser parameter.
        String text = MappingManager.getColPreference(loginUser);
        request.setAttribute("responseText", text);
        return "responsePage";
    }

    /**
     * Reloads the language properties synchronously on every call. When reloadPermissions is TRUE
     * in any case, it also rebuilds RolePermissionCache on a new thread. The reply is true as soon
     * as that thread is started, so it never says whether the permission reload worked; a failure
     * shows only in the debug log.
     */
    @PostMapping(value = "/loadLangProperties.erwin")
    public String loadLangProperties() {
        LanguageUtil.loadProperties(session.getServletContext());
        String reloadPermissions = request.getParameter("reloadPermissions");
        if (!StringUtils.isEmpty(reloadPermissions) && "TRUE".equalsIgnoreCase(reloadPermissions)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RolePermissionCache.initialize();
                    } catch (Exception ex) {
                        logger.debug("Exception Occured ", ex);
                    }
                }
            }).start();
        }

        request.setAttribute("responseText", Boolean.TRUE);
        return "responsePage";
    }

    /**
     * Deletes the mapping identified by projectId and mapId as received, and shows the manager's
     * result text through responsePage.
     */
    public String deleteMap() {
        String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        MappingManager mappingManager = new MappingManager();
        String text = mappingManager.deleteMap(projectId, mappingId);
        request.setAttribute("responseText", text);
        return "responsePage";
    }

    /**
     * Saves a mapping specification grid, applies node key-value changes for mapId and then
     * decides whether to notify. The key-value add, update and delete steps run before saveResult
     * is parsed, so they are applied whatever the save reports.
     */
    @PostMapping(value = "/addMappingSpecificationsJSON.erwin")
    public String addMappingSpecificationsJSON() {
        // This user-less helper is used only to send the save notification at the end.
        MappingHelper mappingHelper = new MappingHelper();
        String forwardTo = "./responsePage";
        // updatestHistory is never changed, so the notification always receives an empty history
        // text.
        String updatestHistory = "";
        String tdmstatus = "";
        String tdmResponse = "";
        String value = "";
        String gridValues = request.getParameter("mapGridValues");
        String nodesvalues = request.getParameter("mapKeyValueArray");
        String nodesDeletevalues = request.getParameter("mapDeleteNodeKeyValueArray");
        String nodesUpdatevalues = request.getParameter("mapUpdateNodeKeyValueArray");
        // Each grid parameter holds comma-separated JSON values without outer brackets, and
        // wrapping them makes a parseable array; {"a":1},{"b":2} becomes a two-element array. Each
        // element is then stored back as its own JSON text. The text makes a round trip through
        // TextUtil byte conversion before parsing.
        gridValues = "[" + TextUtil.convertToString(TextUtil.convertToBytes(gridValues)) + "]";
        JSONArray gridRows = new JSONArray(gridValues);
        List<String> gridInfo = new ArrayList<>(gridRows.length());
        for (int i = 0; i < gridRows.length(); i++) {
            gridInfo.add(gridRows.get(i) + "");
        }
        // The same conversion is repeated for the new-rows grid. gridValues and gridRows are
        // reused, so the first list must be filled before this point.
        gridValues = request.getParameter("mapGridValuesNew");
        gridValues = "[" + TextUtil.convertToString(TextUtil.convertToBytes(gridValues)) + "]";
        gridRows = new JSONArray(gridValues);
        List<String> gridInfoNew = new ArrayList<>(gridRows.length());
        for (int i = 0; i < gridRows.length(); i++) {
            gridInfoNew.add(gridRows.get(i) + "");
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The manager is built with the session user, and the same user is also passed to the save
        // call.
        MappingManager mappingManager = new MappingManager(userDetails);
        String mapId = request.getParameter("mapId");
        String respText = "";
        String isMailOnSave = request.getParameter("isMailOnSaveMap");
        String shareLink = request.getParameter("shareLink");
        // saveResult is expected as status:value, optionally followed by a tilde and a second
        // status:response pair; it is parsed below.
        String saveResult = mappingManager.addMappingSpecificationsJSON(gridInfo, gridInfoNew, userDetails);
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
        // Key-value additions are written for mapId before, and regardless of, the save result.
        systemEnvironmentHelper.addMapNodeKeyValues(nodesvalues, mapId);
        // Updates are skipped when the value is null, {} or the text undefined. When
        // isUpdateFromGrid is exactly true, they are copied through MappingService for the session
        // user; otherwise MappingHelper.runWithConnection applies them, with null and false as its
        // last two arguments.
        if (nodesUpdatevalues != null && !"{}".equals(nodesUpdatevalues)
                && "true".equals(request.getParameter("isUpdateFromGrid")) && !"undefined".equals(nodesUpdatevalues)) {
            MappingHelper userMappingHelper = new MappingHelper(userDetails);
            MappingService mappingService = new MappingService(userMappingHelper.userDetails);
            mappingService.copyKeyValuesOnMap(mapId, nodesUpdatevalues);
        } else if (nodesUpdatevalues != null && !"{}".equals(nodesUpdatevalues) && !"undefined".equals(nodesUpdatevalues)) {
            MappingHelper.runWithConnection(mapId, nodesUpdatevalues, null, false);
        }
        // Deletions are skipped only for null and {}; the text undefined is passed on to
        // deleteNodeKeyValuesOnMap, unlike in the update check above.
        if (nodesDeletevalues != null && !"{}".equalsIgnoreCase(nodesDeletevalues)) {
            KeyValueManager keyValueManager = new KeyValueManager();
            keyValueManager.keyValueDao.deleteNodeKeyValuesOnMap(nodesDeletevalues, AMMObjectTypes.MM_MAPPING_ID, mapId);
        }
        // Worked example: true:12~false:none splits into true:12 and false:none, giving respText
        // true, value 12, tdmstatus false and tdmResponse none. responseText is first set to true
        // and then to false, so the second pair wins when both parse. Only the first two colon
        // parts are kept, so a value containing a colon is cut at that colon.
        String partsStr[] = saveResult.split("~");
        if (partsStr.length > 1) {
            String part1Str = partsStr[0];
            String part2Str = partsStr[1];
            if (part1Str.contains(":")) {
                String[] statusParts = part1Str.split(":");
                if (statusParts.length > 1) {
                    respText = statusParts[0];
                    value = statusParts[1];
                    request.setAttribute("responseText", respText);
                }
            }
            if (part2Str.contains(":")) {
                String[] statusParts = part2Str.split(":");
                if (statusParts.length > 1) {
                    tdmstatus = statusParts[0];
                    tdmResponse = statusParts[1];
                    request.setAttribute("responseText", tdmstatus);
                }
            }
        } else {
            // Without a tilde, the raw saveResult is shown, and respText and tdmstatus stay empty,
            // so neither the notification nor the audit call below runs.
            request.setAttribute("responseText", saveResult);
        }

        // Either status being true counts as success. The notification also needs isMailOnSaveMap
        // set to true, while AuditTrail.record runs on any success.
        if ("true".equalsIgnoreCase(respText) || "true".equalsIgnoreCase(tdmstatus)) {

            if ("true".equalsIgnoreCase(isMailOnSave)) {
                mappingHelper.sendSaveMapNotification(mapId, "savemap", updatestHistory, value, tdmResponse, shareLink);
            }
            AuditTrail.record(0, (UserDetails) null);
        }
        return forwardTo;
    }

    @PostMapping(value = "/upDateStatusFlag.erwin")
    public String upDateStatusFlag() {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        MappingManager mappingManager = new MappingManager();
        mappingManager.upDateStatusFlag(projectId, mapId);
        return "responsePage";
    }

    @PostMapping(value = "/checkStatusFlag.erwin")
    public String checkStatusFlag() {
        String mapSequenceId = request.getParameter("mapSequenceId");
        String[] sequenceId = mapSequenceId.split(",");
        List<String> input = new ArrayList<>(sequenceId.length);
        for (String name : sequenceId) {
            input.add(name);
        }
        String checkAll = request.getParameter("checkAll");
        MappingManager mappingManager = new MappingManager();
        mappingManager.checkStatusFlag(input, checkAll);
        return "/responsePage";
    }

    @PostMapping(value = "/updateSpecificationLock.erwin")
    public String updateSpecificationLock() {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String sessionId = request.getParameter("sessionId");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String loggedInUser = userDet.getUserId();
        MappingManager mappingManager = new MappingManager();
        String text = String.valueOf(mappingManager.updateSpecificationLock(projectId, mapId, sessionId, loggedInUser));
        request.setAttribute("responseText", text);
        return "/responsePage";
    }

    @PostMapping(value = "/getSpecificationLockForUser.erwin")
    public String getSpecificationLockForUser() {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String loggedInUser = userDet.getUserId();
        MappingManager mappingManager = new MappingManager();
        String text = mappingManager.getSpecificationLockForUser(projectId, mapId, loggedInUser);
        request.setAttribute("responseText", text);
        return "/responsePage";
    }

    /**
     * Works like updateSpecificationLock, but also passes the lock parameter as received to
     * setMappingLock.
     */
    public String setMappingLock() {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String sessionId = request.getParameter("sessionId");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String loggedInUser = userDet.getUserId();
        String lock = request.getParameter("lock");
        MappingManager mappingManager = new MappingManager();
        String text = String.valueOf(mappingManager.setMappingLock(projectId, mapId, sessionId, loggedInUser, lock));
        request.setAttribute("responseText", text);
        return "responsePage";
    }

    @PostMapping(value = "/uploadLicense.erwin")
    public String uploadLicense(@RequestParam(name = "license") String uploadedDoc) {
        String text = null;
        MappingManager mappingManager = new MappingManager();
        text = String.valueOf(mappingManager.uploadLicense(uploadedDoc));

        request.setAttribute("responseText", text);
        return "responsePage";
    }

    @PostMapping(value = "/setColumnOrderingPreference.erwin")
    public String setColumnOrderingPreference() {
        String loginUser = request.getParameter("loginUser");
        String preference = request.getParameter("preference");
        MappingManager mappingManager = new MappingManager();
        mappingManager.setColumnOrderingPreference(loginUser, preference);
        return "responsePage";
    }

    @PostMapping(value = "/getColumnOrderingPreference.erwin")
    public String getColumnOrderingPreference() {
        String userId = request.getParameter("loginUser");
        String responseText = null;
        MappingManager mappingManager = new MappingManager();
        // A null result from the manager leaves responseText null.
        responseText = mappingManager.getColumnOrderingPreference(userId);
        request.setAttribute("responseText", responseText);
        return "responsePage";
    }

    @PostMapping(value = "/getUserMultiPreferences.erwin")
    public String getUserMultiPreferences() {
        String userId = request.getParameter("userId");
        String prefNames = request.getParameter("prefNames");
        String prefDelimiter = request.getParameter("prefDelimiter");
        String append = request.getParameter("append");
        String prepend = request.getParameter("prepend");
        String idDelimiter = request.getParameter("idDelimiter");
        MappingManager mappingManager = new MappingManager();
        String responseText = mappingManager.getUserMultiPreferences(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
        request.setAttribute("responseText", responseText);
        return "responsePage";
    }

    @PostMapping(value = "/setUserMultiPreferences.erwin")
    public String setUserMultiPreferences() {
        String userId = request.getParameter("userId");
        String prefNames = request.getParameter("prefNames");
        String prefDelimiter = request.getParameter("prefDelimiter");
        String append = request.getParameter("append");
        String prepend = request.getParameter("prepend");
        String idDelimiter = request.getParameter("idDelimiter");
        MappingManager mappingManager = new MappingManager();
        mappingManager.setUserMultiPreferences(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
        return "responsePage";
    }

    @PostMapping(value = "/getUserPreference.erwin")
    public String getUserPreference(@RequestParam(name = "userId") String userId, @RequestParam(name = "prefName") String prefName) {
        request.setAttribute("responseText", MappingManager.getUserPreference(userId, prefName));
        return "responsePage";
    }

    @PostMapping(value = "/setUserPreference.erwin")
    public String setUserPreference() {
        String userId = request.getParameter("userId");
        String prefName = request.getParameter("prefName");
        String prefVal = request.getParameter("prefVal");
        MappingManager.setUserPreference(userId, prefName, prefVal);
        return "./responsePage";
    }

    @PostMapping(value = "/getRowColumnPreference.erwin")
    public String getRowColumnPreference() {
        String userId = request.getParameter("userId");
        String prefName = request.getParameter("prefName");
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.getRowColumnPreference(userId, prefName));
        return "/responsePage";
    }

    @PostMapping(value = "/clearAllFontFormatPreference.erwin")
    public String clearAllFontFormatPreference() {
        String userPrefKey = request.getParameter("userPrefKey");
        MappingManager mappingManager = new MappingManager();
        mappingManager.clearAllFontFormatPreference(userPrefKey);
        return "/responsePage";
    }

    @PostMapping(value = "/clearFontFormatPreference.erwin")
    public String clearFontFormatPreference() {
        String userPrefKey = request.getParameter("userPrefKey");
        String msIds = request.getParameter("msIds");
        MappingManager mappingManager = new MappingManager();
        mappingManager.clearFontFormatPreference(userPrefKey, msIds);
        return "/responsePage";
    }

    public String resetColumnOrdering() {
        // The user to reset comes from the user_id parameter.
        String userId = request.getParameter("user_id");
        MappingManager mappingManager = new MappingManager();
        mappingManager.resetColumnOrdering(userId);
        return "responsePage";
    }

    /*
     * Codeset Mapping Start
     *
     */
    @PostMapping(value = "/deleteCodesetMap.erwin")
    public String deleteCodesetMap() {
        // Deletes the requested version of a codeset map for the session user. The manager's
        // result is turned into text with String.valueOf and stored as responseText.
        String codesetMapId = request.getParameter("codesetMap_id");
        String categoryId = request.getParameter("categoryId");
        String versionTobeDeleted = request.getParameter("versionTobeDeleted");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        MappingManager mappingManager = new MappingManager();
        String forwardTo = String.valueOf(mappingManager.deleteCodesetMap(codesetMapId, categoryId, versionTobeDeleted, userDet.getUserId()));
        request.setAttribute("responseText", forwardTo);
        return "responsePage";
    }

    @PostMapping(value = "/checkInSpecification.erwin")
    public String checkInSpecification() {
        // The request parameter names differ from the arguments they fill: codeId, codesetId,
        // environment and codeValue become the mapping id, category id, version and version label,
        // in that order.
        String codesetMappingId = request.getParameter("codeId");
        String categoryId = request.getParameter("codesetId");
        String version = request.getParameter("environment");
        String versionLabel = request.getParameter("codeValue");
        request.setAttribute("responseText", MappingManager.checkInSpecification(codesetMappingId, categoryId, version, versionLabel));
        return "responsePage";
    }

    @PostMapping(value = "/setVersionPermission.erwin")
    public String setVersionPermission() {
        String userName = request.getParameter("userName");
        String versionTypeName = request.getParameter("versionTypeName");
        String versionValue = request.getParameter("versionValue");
        MappingManager mappingManager = new MappingManager();
        mappingManager.setVersionPermission(userName, versionTypeName, versionValue);
        return "responsePage";
    }

    public String setMapChangeLog() {
        // Stores changeLog for mapId and records the session user as its author.
        String changeLog = request.getParameter("changeLog");
        String mapId = request.getParameter("mapId");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String userId = userDet.getUserId();
        MappingManager.setMapChangeLog(changeLog, mapId, userId);
        return "responsePage";
    }

    @SneakyThrows
    public String getPsudoCodeByTransName() {
        String transName = request.getParameter("transName");
        String esapiEncode = MappingManager.getPsudoCodeByTransName(transName);
        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(esapiEncode));
        return null;
    }

    @SneakyThrows
    public String getIntededDescByTransName() {
        String transName = request.getParameter("transName");
        String esapiEncode = MappingManager.getIntededDescByTransName(transName);
        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(esapiEncode));
        return null;
    }

    /**
     * Saving Code SetMapping details.
     *
     */
    @PostMapping(value = "/saveCodesetMapDetails.erwin")
    public String saveCodesetMapDetails() {
        String mapName = request.getParameter("mapName");
        String mapDesc = request.getParameter("mapDesc");
        // The session user is recorded as the creator; every other value, including autoMapping,
        // is passed on as received.
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String categoryId = request.getParameter("categoryId");
        String sourceCodeset = request.getParameter("sourceCodeset");
        String sourceEnv = request.getParameter("sourceEnv");
        String targetCodeset = request.getParameter("targetCodeset");
        String targetEnv = request.getParameter("targetEnv");
        String autoMapping = request.getParameter("autoMapping");
        request.setAttribute("responseText", MappingManager.saveCodesetMapDetails(mapName, mapDesc, userDet.getUserId(), categoryId, sourceCodeset, sourceEnv, targetCodeset, targetEnv, autoMapping));
        return "responsePage";
    }

    @PostMapping(value = "/validateCodesetMap.erwin")
    public String validateCodesetMap() {
        String mapName = request.getParameter("mapName");
        String mode = request.getParameter("mode");
        String oldName = request.getParameter("oldName");
        // categoryId is turned into an int by ApplicationUtil.parseInt before the check, while
        // mapName, mode and oldName pass through as text.
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        request.setAttribute("responseText", MappingManager.validateCodesetMap(mapName, mode, oldName, categoryId));
        return "responsePage";
    }

    @PostMapping(value = "/getTargetCodeDetais.erwin")
    public @ResponseBody
    String getTargetCodeDetais() {
        // Returns the target code details for the codeid parameter as a JSON body.
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        String codesetMappingId = request.getParameter("codeid");
        return MappingManager.getTargetCodeDetais(codesetMappingId) + "";
    }

    @PostMapping(value = "/addMapVersion.erwin")
    public String addMapVersion() {
        String oldMapId = request.getParameter("oldMapId");
        String mapName = request.getParameter("mapName");
        String mapDesc = request.getParameter("mapDesc");
        String mapChangeDesc = request.getParameter("mapChangeDesc");
        String version = request.getParameter("version");
        String versionLbl = request.getParameter("versionLbl");
        String status = request.getParameter("status");
        // A new version is created from oldMapId for the session user; categoryId is converted to
        // an int through ApplicationUtil.parseInt.
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String userId = userDet.getUserId();
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.addMapVersion(oldMapId, mapName, mapDesc, mapChangeDesc, version, versionLbl, status, userId, categoryId));
        return "responsePage";
    }

    /**
     * Update Code set mapping Details.
     *
     */
    @PostMapping(value = "/updateCodesetMapDetails.erwin")
    public String updateCodesetMapDetails() {
        // The map id is read from the lower-case mapid parameter, as in the other codeset
        // handlers, while the mapping-spec handlers above use mapId.
        String mapId = request.getParameter("mapid");
        String mapName = request.getParameter("mapName");
        String mapDesc = request.getParameter("mapDesc");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String sourceCodeset = request.getParameter("sourceCodeset");
        String sourceEnv = request.getParameter("sourceEnv");
        String targetCodeset = request.getParameter("targetCodeset");
        String targetEnv = request.getParameter("targetEnv");
        String categoryId = request.getParameter("categoryId");

        request.setAttribute("responseText", MappingManager.updateCodesetMapDetails(mapId, mapName, mapDesc, userDet.getUserId(), sourceCodeset, sourceEnv, targetCodeset, targetEnv, categoryId));
        return "responsePage";
    }

    @PostMapping(value = "/checkEditTargetdetails.erwin")
    public @ResponseBody
    String checkEditTargetdetails() {
        String responseText = null;
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        String targetCodesets = request.getParameter("targetCodesets");
        String targetEnvs = request.getParameter("targetEnvs");
        String mapId = request.getParameter("mapid");

        responseText = MappingManager.checkEditTargetdetails(targetCodesets, targetEnvs, mapId) + "";
        // The JSON text is HTML-encoded by the OWASP encoder before it is returned, so characters
        // such as quotes, ampersands and angle brackets reach the client as HTML entities.
        return Encode.forHtml(responseText);
    }

    @PostMapping(value = "/deleteTargetMapping.erwin")
    public String deleteTargetMapping() {
        String mapId = request.getParameter("mapid");
        String targetCodes = request.getParameter("targetCodes");
        // Same comma splitting as checkStatusFlag. No user is passed, unlike deleteTarget, and a
        // missing targetCodes throws NullPointerException.
        String[] targetCodesId = targetCodes.split(",");
        List<String> input = new ArrayList<>(targetCodesId.length);
        for (String name : targetCodesId) {
            input.add(name);
        }
        MappingManager.deleteTargetMapping(mapId, input);
        return "responsePage";
    }

    @PostMapping(value = "/isEligibleToDelete.erwin")
    public String isEligibleToDelete() {
        String codeId = request.getParameter("codeId");
        // Stores the eligibility answer for codeId as responseText.
        request.setAttribute("responseText", MappingManager.isEligibleToDelete(codeId));
        return "responsePage";
    }

    @PostMapping(value = "/deleteTarget.erwin")
    public String deleteTarget() {
        String mapId = request.getParameter("mapid");
        String targetCodes = request.getParameter("targetCodes");
        // Trailing empty entries are dropped by split; the deletion is attributed to the session
        // user.
        String[] targetCodesId = targetCodes.split(",");

        List<String> input = new ArrayList<>(targetCodesId.length);
        for (String name : targetCodesId) {
            input.add(name);
        }
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        MappingManager.deleteTarget(mapId, input, userDet.getUserId());
        return "responsePage";
    }

    @PostMapping(value = "/updateCodeSystemName.erwin")
    public String updateCodeSystemName() {

        String codesetMappingId = request.getParameter("codeId");

        // Updates by codeId alone; no result is shown.
        MappingManager.updateCodeSystemName(codesetMappingId);
        return "responsePage";
    }

    public String setFrameResizePreference() {
        String userId = request.getParameter("userId");
        // The preference key and value arrive in the name and value parameters.
        String key = request.getParameter("name");
        String pref = request.getParameter("value");

        MappingManager mappingManager = new MappingManager();

        mappingManager.setFrameResizePreference(userId, key, pref);
        return "responsePage";
    }

    /**
     * Persists the view preference and mirrors it into the session's UserDetails, so
     * getMetadataTreeNodes without a dataview and loadTablesByEnvId use it for the rest of the
     * session. Only the exact text HIERARCHICAL_VIEW sets the flag; any other value, including a
     * missing one, clears it.
     */
    public String setXSDViewType() {
        String loginUser = request.getParameter("loginUser");
        String preference = request.getParameter("preference");
        MappingManager mappingManager = new MappingManager();

        mappingManager.setXSDViewType(loginUser, preference);

        final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        userDetails.setMetadataHierarchicalView("HIERARCHICAL_VIEW".equals(preference));
        return "responsePage";
    }

    @PostMapping(value = "/getSystemIdBySystemName.erwin")
    public String getSystemIdBySystemName() {
        // The sysId parameter is passed as the system name to look up.
        String system = request.getParameter("sysId");
        request.setAttribute("responseText", MappingManager.getSystemIdBySystemName(system));
        return "responsePage";
    }

    @PostMapping(value = "/checkLogicalDeleteForCsmMappingSpec.erwin")
    public String checkLogicalDeleteForCsmMappingSpec() {
        // Stores the manager's logical-delete check result for mapId as responseText.
        String mapId = request.getParameter("mapId");
        request.setAttribute("responseText", MappingManager.checkLogicalDeleteForCsmMappingSpec(mapId));
        return "responsePage";
    }

    @PostMapping(value = "/checkDuplication.erwin")
    public String checkDuplication() {
        String categoryId = request.getParameter("codesetId");
        String stndValue = request.getParameter("codeStndValue");
        String checkIn = request.getParameter("codeId");
        // The duplication check runs, but its result is not placed in responseText.
        MappingManager.checkDuplication(categoryId, stndValue, checkIn);
        return "responsePage";
    }

    @PostMapping(value = "/getLogicalDeletedCodes.erwin")
    public @ResponseBody
    String getLogicalDeletedCodes() {
        // Returns the logically deleted codes for codesetId as a JSON body.
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        String codesetId = request.getParameter("codesetId");
        MappingManager mappingManager = new MappingManager();
        return mappingManager.getLogicalDeletedCodes(codesetId) + "";
    }

    @PostMapping(value = "/deleteCodemappingsFromAssociatedMaps.erwin")
    public String deleteCodemappingsFromAssociatedMaps() {
        String codeId = request.getParameter("codeId");
        // Removes code mappings for codeId from the maps that reference it; no result is shown.
        MappingManager.deleteCodemappingsFromAssociatedMaps(codeId);
        return "responsePage";
    }

    @PostMapping(value = "/deleteCodeMappings.erwin")
    public String deleteCodeMappings() {
        String deleteList = request.getParameter("deleteList");
        // A list such as 7,8, gives two ids, because split drops the trailing empty entry; the
        // manager's result is shown.
        String[] deletedIdList = deleteList.split(",");
        List<String> input = new ArrayList<>(deletedIdList.length);
        for (String name : deletedIdList) {
            input.add(name);
        }
        request.setAttribute("responseText", MappingManager.deleteCodeMappings(input));
        return "responsePage";
    }

    @PostMapping(value = "/isEligibleToBeInActive.erwin")
    public String isEligibleToBeInActive() {
        String codeId = request.getParameter("codeId");
        // Stores the inactivation eligibility answer for codeId as responseText.
        request.setAttribute("responseText", MappingManager.isEligibleToBeInActive(codeId));
        return "responsePage";
    }

    public String savePluginRowIds() {
        String rowIds = request.getParameter("rowIds");

        // rowIds is passed as one text value, not split here.
        request.setAttribute("responseText", MappingManager.savePluginRowIds(rowIds));
        return "responsePage";
    }

    @PostMapping(value = "/updateLogicalDeleteForCodeMappings.erwin")
    public String updateLogicalDeleteForCodeMappings() {
        String logicalDeleteList = request.getParameter("logicalDeleteList");
        // Same comma splitting as deleteCodeMappings; the manager's result is shown.
        String[] logicalDeleteIdList = logicalDeleteList.split(",");
        List<String> input = new ArrayList<>(logicalDeleteIdList.length);
        for (String name : logicalDeleteIdList) {
            input.add(name);
        }
        request.setAttribute("responseText", MappingManager.updateLogicalDeleteForCodeMappings(input));
        return "responsePage";
    }

    public String deletePlugin() {
        String deletePluginId = request.getParameter("pluginId");
        // Deletes the plugin identified by pluginId and shows the manager's result.
        request.setAttribute("responseText", MappingManager.deletePlugin(deletePluginId));
        return "responsePage";
    }

    @PostMapping(value = "/saveCodeMappings.erwin")
    public String saveCodeMappings() {
        // Each of the four comma lists is split only when non-blank, so an empty parameter yields
        // an empty list instead of the single empty entry that splitting an empty string gives. A
        // missing parameter throws NullPointerException on trim. The lists keep request order and
        // are passed with mapId and the session user.
        String targetCodesList = request.getParameter("targetCodesList");
        String publishFlag = request.getParameter("publishFlagList");
        String logicalDelete = request.getParameter("logicalDeleteList");
        String codesetAndEnv = request.getParameter("codesetsAndEnvsList");
        String mapId = request.getParameter("mapid");
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
        String userId = userDet.getUserId();
        List<String> targetCodesIdList = new ArrayList<>();
        List<String> publishFlagIdList = new ArrayList<>();
        List<String> logicalDeleteIdList = new ArrayList<>();
        List<String> codesetAndEnvIdList = new ArrayList<>();
        if (!"".equals(targetCodesList.trim())) {
            String[] targetCodeList = targetCodesList.split(",");
            for (String name : targetCodeList) {
                targetCodesIdList.add(name);
            }
        }
        if (!"".equals(publishFlag.trim())) {
            String[] publishList = publishFlag.split(",");
            for (String name : publishList) {
                publishFlagIdList.add(name);
            }
        }
        if (!"".equals(logicalDelete.trim())) {
            String[] logicalList = logicalDelete.split(",");
            for (String name : logicalList) {
                logicalDeleteIdList.add(name);
            }
        }
        if (!"".equals(codesetAndEnv.trim())) {
            String[] codesetEnvList = codesetAndEnv.split(",");
            for (String name : codesetEnvList) {
                codesetAndEnvIdList.add(name);
            }
        }
        request.setAttribute("responseText", MappingManager.saveCodeMappings(targetCodesIdList, publishFlagIdList, logicalDeleteIdList, codesetAndEnvIdList, mapId, userId));
        return "responsePage";
    }

    public String setChangeLogPermission() {
        // Stores a change log permission for userName. It returns null instead of a view name and
        // sets no responseText.
        String userName = request.getParameter("userName");
        String permValue = request.getParameter("permValue");
        String permName = request.getParameter("permName");
        MappingManager mappingManager = new MappingManager();
        mappingManager.setChangeLogPermission(userName, permName, permValue);
        return null;
    }

    public String setFlexFieldPermission() {
        // Same shape as setChangeLogPermission, applied to the flex field permission.
        String userName = request.getParameter("userName");
        String permValue = request.getParameter("permValue");
        String permName = request.getParameter("permName");
        MappingManager mappingManager = new MappingManager();
        mappingManager.setFlexFieldPermission(userName, permName, permValue);
        return null;
    }

    @PostMapping(value = "/getDataBaseType.erwin")
    public String getDataBaseType(@RequestParam(name = "systemId") String sysId, @RequestParam(name = "envName") String sysEnvName) {
        // Both parameters are required; the database type for the system id and environment name
        // pair is shown through responsePage.
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.getDataBaseType(sysId, sysEnvName));
        return "responsePage";
    }

    @PostMapping(value = "/getExcludeCommonRows.erwin")
    public String getExcludeCommonRows() {
        String userId = request.getParameter("userId");
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.getExcludeCommonRows(userId));
        return "responsePage";
    }

    @PostMapping(value = "/insertTransformationHistory.erwin")
    public @ResponseBody
    String insertTransformationHistory(@RequestParam(name = "transformationValues") String transformation,
            @RequestParam(name = "user") String userId, @RequestParam(name = "projectId") String projId) {
        // Exactly one TransformationVo is built per call, wrapped in a list because
        // saveTransformations takes a list.
        List<TransformationVo> transformationVos = new ArrayList<>();
        TransformationVo transformationVo = new TransformationVo();
        JSONObject jsonObject;
        String transName;
        String psuedoCode;
        String useDesc;
        String transScope;
        String oldTransName;
        String etlTool;
        try {
            // JSONObject.get throws JSONException for a missing key, so all six keys, including
            // the lower-case etl_tool, must be present. Otherwise nothing is saved, and the
            // exception is only logged at debug level.
            jsonObject = new JSONObject(transformation);
            transName = jsonObject.get("TRANSFORMATION_NAME") + "";
            psuedoCode = jsonObject.get("PSUEDO_CODE") + "";
            useDesc = jsonObject.get("INTENDED_USE_DESC") + "";
            transScope = jsonObject.get("TRANSFORMATION_SCOPE") + "";
            oldTransName = jsonObject.get("OLD_TRANSFORMATION_NAME") + "";
            etlTool = jsonObject.get("etl_tool") + "";
            transformationVo.setTransformationName(transName);
            transformationVo.setPseudoCode(psuedoCode);
            transformationVo.setIntendedUse(useDesc);
            transformationVo.setTransformationScope(transScope);
            transformationVo.setEtlTool(etlTool);
            // Only a blank old name leaves setOldTransformationName uncalled. Because each value
            // passes through concatenation with an empty string, a JSON null arrives as the text
            // null and is set.
            if (StringUtils.isNotBlank(oldTransName)) {
                transformationVo.setOldTransformationName(oldTransName);
            }
            transformationVos.add(transformationVo);
            TransformationHistoryWriter transformationHistoryWriter = new TransformationHistoryWriter();
            // The history is written for the user request parameter, not for the session user.
            transformationHistoryWriter.saveTransformations(transformationVos, userId);
        } catch (JSONException ex) {
            logger.debug("Exception Occured ", ex);
        }
        // The body is null whether or not the save ran.
        return null;
    }

    @PostMapping(value = "/setAppPreference.erwin")
    public String setAppPreference(@RequestParam(name = "prefName") String prefName, @RequestParam(name = "prefVal") String prefVal) {
        try {
            DatabaseUtil.setAppPreference(prefName, prefVal);
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return "/responsePage";
    }

    @PostMapping(value = "/getAppPreferences.erwin")
    public String getAppPreferences(@RequestParam(name = "prefName") String prefName) {
        // On failure, responseText is never set, so the page receives no value instead of an
        // error.
        String text;
        try {
            text = DatabaseUtil.getAppPreferences(prefName);
            request.setAttribute("responseText", text);
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return "/responsePage";
    }

    @PostMapping(value = "/getAuthenticationLastError.erwin")
    public String getAuthenticationLastError() {
        // Shows whatever authentication error text the manager returns.
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.getAuthenticationLastError());
        return "responsePage";
    }

    @PostMapping(value = "/invalidateAllSessions.erwin")
    public String invalidateAllSessions() {
        // Shows the manager's result for invalidateAllSessions as responseText.
        MappingManager mappingManager = new MappingManager();
        request.setAttribute("responseText", mappingManager.invalidateAllSessions());
        return "responsePage";
    }

    @SneakyThrows
    public String getAllsytems() {
        Map<String, String> map = MappingHelper.getAllSystems3();
        JSONArray jsonArray = new JSONArray();
        map.forEach((key, value) -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("label", key);
                obj.put("value", value);
                jsonArray.put(obj);
            } catch (JSONException ex) {
                logger.error(ex);
            }
        });
        PrintWriter out = response.getWriter();
        out.print(jsonArray);
        return null;
    }

    @SneakyThrows
    public String loadTablesByEnvId() {

        String envNodeId = request.getParameter("environmentId");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<TablesVo> tableList = systemEnvironmentHelper.getTables(envNodeId, userDetails.isMetadataHierarchicalView());
        JSONArray jsonArray = new JSONArray();
        for (TablesVo tableVo : tableList) {
            JSONObject obj = new JSONObject();
            obj.put("label", tableVo.getTableName());
            obj.put("value", tableVo.getStmId());
            obj.put("tableType", tableVo.getType());
            obj.put("systemId", tableVo.getSystemId());
            jsonArray.put(obj);
        }
        PrintWriter out = response.getWriter();
        out.print(jsonArray);
        return null;
    }

    @GetMapping(value = "/testCasesUploadExcel.erwin")
    public String testCasesUploadExcel() {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String rowIndex = "";
        String uploadLevel = request.getParameter("uploadLevel");
        if ("tables".equalsIgnoreCase(uploadLevel)) {
            rowIndex = "" + TestCaseService.countTestCases(request.getParameter("systemId"), request.getParameter("sysEnvName"), request.getParameter("tableName"));
        }
        request.setAttribute("projectId", projectId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("tableId", rowIndex);
        request.setAttribute("uploadLevel", uploadLevel);
        return "UploadTestcasesForm";
    }

}
