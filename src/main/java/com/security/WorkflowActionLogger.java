/*
 * Moves workflow objects between workflow stages, records each move in history and emails the
 * affected users. A node's type code picks the route. "A" nodes run a JavaScript action script.
 * "S" and "T" nodes update the stored status through NodeStatusLoader. Each successful update then
 * writes workflow history rows through HistoryDao and sends notifications, in that order. Mail
 * goes to the node's explicit address list when one is present; otherwise recipients are computed
 * from the users assigned to the new and old stages. The shared userDetails field supplies the
 * acting user for history rows, email text and script runs.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.form.CATForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one acting user. Most methods build a fresh NodeStatusLoader per call,
 * so the only state an instance keeps between calls is userDetails.
 */
public class WorkflowActionLogger
{
    static final Logger LOGGER = LogManager.getLogger(WorkflowActionLogger.class);
    public UserDetails  userDetails;

    public WorkflowActionLogger()
    {
    }

    public WorkflowActionLogger(UserDetails userDetails)
    {
        this.userDetails = userDetails;
    }

    /**
     * Routes one node by its type code. "S" and "T" go through the same status update, history and
     * notification path. "A" runs the node's action script. Any other code returns a new
     * RequestStatus without touching the connection.
     */
    public final RequestStatus processWorkflowNode(WorkflowNode wfgNode, Connection conn, boolean isStandAlone)
    {
        RequestStatus status;
        if ("A".equals(wfgNode.getNodeType()))
        {
            status = runScriptAction(wfgNode);
        }
        else if ("S".equals(wfgNode.getNodeType()))
        {
            status = updateNodeStatus(wfgNode, conn, isStandAlone);
        }
        else if ("T".equals(wfgNode.getNodeType()))
        {
            status = updateNodeStatus(wfgNode, conn, isStandAlone);
        }
        else
        {
            status = new RequestStatus();
        }
        return status;
    }

    /**
     * Resolves the action definition for the node, loads the script text named by it and calls the
     * configured method as JavaScript. The script receives a one-element list holding the caller's
     * node, not the resolved definition.
     */
    private RequestStatus runScriptAction(WorkflowNode m_node)
    {
        // Starts as failed, so a script that returns null is reported as a failure.
        RequestStatus status = new RequestStatus(false);
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        // The resolved node supplies only the action file name and method name. The transition
        // data the script sees comes from m_node.
        WorkflowNode node = nodeStatusLoader.getActionNode(m_node);
        HashMap<String, ArrayList<WorkflowNode> > params = new HashMap<>();
        String scriptText = WorkflowNodesLoader.loadActionScript(node.getActionFileName());
        ArrayList<WorkflowNode> nodeList = new ArrayList<>();
        nodeList.add(m_node);
        // The script reads its input under this key. bulkUpdateNodeStatus uses the same key for
        // its multi-node list, so scripts receive a list in both cases.
        params.put("WORKFLOW_ACTION_PROPERTIES", nodeList);
        Object statusObj = ScriptExecutor.executeScript(CATForm.ScriptingLanguages.Javascript.name(), scriptText, node.getActionMethod(), params, null, userDetails);
        if (statusObj != null)
        {
            // A RequestStatus returned by the script is passed through unchanged. Any other
            // non-null value counts as success and travels back as the user object.
            if (statusObj instanceof RequestStatus)
            {
                status = (RequestStatus) statusObj;
            }
            else
            {
                status.setRequestSuccess(true);
                status.setUserObject(statusObj);
            }
        }
        return status;
    }

    /**
     * Updates one node's status, then writes history and notifies. When the loader refuses the
     * update but marks the node as insertable, the node is retried through the batch path instead.
     */
    private RequestStatus updateNodeStatus(WorkflowNode node, Connection connection, boolean isStandAlone)
    {
        RequestStatus status;
        // This loader gets the acting user; several other helpers here build theirs without one.
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
        status = nodeStatusLoader.updateNodeStatus(node, connection, isStandAlone);
        if (status.isRequestSuccess())
        {
            // One history row per successful update. The description is the node's toString text,
            // and the ids go through ApplicationUtil.parseInt before being stored.
            HistoryDao.addHistory(DatabaseUtil.WORKFLOW_HISTORY_TYPE_ID, node.toString(), ApplicationUtil.parseInt(node.getObjectId()), ApplicationUtil.parseInt(node.getObjectTypeId()), userDetails.getUserId(), connection, isStandAlone);
            try
            {
                // An explicit address list takes priority. When it is non-empty, only those
                // addresses are mailed and no recipients are computed. With a null or empty list,
                // notifyNodeStatus decides whether to mail and computes the recipients itself.
                if (node.getUserEmailAddresses() != null && !node.getUserEmailAddresses().isEmpty())
                {
                    sendWorkflowEmailToAddresses(node);
                }
                else
                {
                    notifyNodeStatus(node, connection, isStandAlone);
                }
            }
            catch (DAOException | DaoException | JSONException e)
            {
                LOGGER.debug("Exception occured", e);
            }
            catch (Exception e)
            {
                LOGGER.debug("Exception occured", e);
            }
        }
        else if (status.getUserObject() != null)
        {
            @SuppressWarnings("unchecked")
            HashMap<String, String> statusDetails = (HashMap<String, String>) status.getUserObject();
            // Only the exact string "true" under CAN_INSERT triggers the retry; any other value
            // returns the original failed status.
            if (statusDetails.get("CAN_INSERT") != null && "true".equals(statusDetails.get("CAN_INSERT")))
            {
                status.setUserObject(null);
                ArrayList<WorkflowNode> nodeList = new ArrayList<>();
                nodeList.add(node);
                // The batch path writes its own history and sends its own notifications, so
                // nothing more is done here. The returned status is whatever that path reports.
                status = updateNodeStatuses2(nodeList, connection, isStandAlone);
            }
        }
        return status;
    }

    /**
     * Computes the users of a node's stage for one object. It first finds the container type
     * (parentId) and scope key for the object's type. It then asks DataValueScoreHelper for a map
     * from node id to a user list string and parses the entry for either the current node ("NEW")
     * or the previous node (any other flag).
     */
    private List<UserVo> getNodeUsers(WorkflowNode wfgNode, String flag)
    {
        int scopeKey;
        int parentId = 0;
        int objectId = wfgNode.getObjectId();
        String assignedUsers = wfgNode.getObjectIds();
        int objectTypeId = wfgNode.getObjectTypeId();

        DataValueScoreHelper dataValueScoreHelper = new DataValueScoreHelper();
        // Business term, policy and rule objects use their catalog type as the container. The
        // scope key comes from the helper for the object itself.
        if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
        {
            parentId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID))
        {
            parentId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))
        {
            parentId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
        {
            // MappingManagerUtil needs a request key registered for the acting user. A random
            // nine-character key is registered just for this lookup.
            String req_key = ApplicationUtil.generateRandomString(9);
            PermissionChecker.registerRequest(req_key, userDetails);
            MappingManagerUtil mgmtHandler = new MappingManagerUtil(req_key);
            Mapping mapping;

            try
            {
                mapping = mgmtHandler.getMapping(objectId);

                // A mapping with a positive subject id sits under a subject; any other mapping is
                // scoped to its project.
                if (mapping.getSubjectId() > 0)
                {
                    parentId = Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID);
                }
                else
                {
                    parentId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
                }
            }
            catch (Exception e)
            {
                LOGGER.error("Exception Occured in method getUsers : {}", e.getMessage());
            }
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))
        {
            parentId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID))
        {
            parentId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID))
        {
            // An environment is its own container, and its own id serves as the scope key with no
            // helper lookup.
            parentId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            scopeKey = objectId;
        }
        else
        {
            // Any other type is treated as a custom type whose catalog type is the container. An
            // unknown type id leaves parentId at 0.
            CustomTypeFormLoader customTypeObj = new CustomTypeFormLoader();
            CustomTypeForm ctf;
            ctf = customTypeObj.getCustomTypeById(objectTypeId);
            if (ctf != null)
            {
                parentId = ctf.getCatalogTypeId();
            }
            scopeKey = DataValueScoreHelper.getScopeKey(objectId, objectTypeId);
        }
        // The container type's name is looked up by its id as a string. With parentId 0 the lookup
        // is for "0".
        String type_name = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, ("" + parentId));
        // The helper's map is keyed by node id as a string. For example, with nodeId 12, old node
        // id 9 and flag "OLD", the key is "9" and the users of the previous stage are returned.
        String objectResults = ((dataValueScoreHelper.getNodeUserIds(wfgNode.getWfgId(), scopeKey, parentId, assignedUsers,
                objectId, objectTypeId, wfgNode.getWfId(), type_name)).get("" + ("NEW".equalsIgnoreCase(flag) ? wfgNode.getNodeId() : wfgNode.getOldWorkflowNodeId())));
        List<UserVo> emails = new ArrayList<>();
        // An empty user string yields an empty list, which makes the callers skip mailing or
        // produce no rows.
        if (!"".equals(objectResults))
        {
            emails = parseUserList(objectResults);
        }
        return emails;
    }

    /**
     * Converts the helper's encoded user string into UserVo objects; the format itself is handled
     * by NodeStatusLoader.
     */
    private static List<UserVo> parseUserList(String users)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        return nodeStatusLoader.parseUsers(users);
    }

    /**
     * Collects the display fields used by the notification emails: objectName, objectParent,
     * createdBy and createdDate. Each supported type loads its own record. When a load fails or
     * the type is neither supported nor custom, the object is returned with some or all keys
     * absent.
     */
    private static JSONObject getObjectDetails(int objectId, int objectTypeId)
    {
        JSONObject objectDetails = new JSONObject();

        if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
        {
            BusinessTermCreator businessGlossaryObj = new BusinessTermCreator();
            BusinessTermVo businessTermVo = businessGlossaryObj.getBusinessTerm(objectId);
            objectDetails.put("objectName", businessTermVo.getBusinessTermName());
            objectDetails.put("objectParent", businessTermVo.getTermHierarchy());
            objectDetails.put("createdBy", businessTermVo.getAuditHistory().getCreatedBy());
            objectDetails.put("createdDate", businessTermVo.getAuditHistory().getCreatedDate());
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID))
        {
            BusinessPolicyCreator businessGlossaryObj = new BusinessPolicyCreator();
            BusinessPolicyForm businessPolicyForm = businessGlossaryObj.getBusinessPolicyDetails(objectId);
            objectDetails.put("objectName", businessPolicyForm.getName());
            objectDetails.put("objectParent", businessPolicyForm.getPolicyHierarchy());
            objectDetails.put("createdBy", businessPolicyForm.getAuditHistory().getCreatedBy());
            objectDetails.put("createdDate", businessPolicyForm.getAuditHistory().getCreatedDate());
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))
        {
            BusinessRuleCreator businessGlossaryObj = new BusinessRuleCreator();
            BusinessRuleForm businessRuleForm = businessGlossaryObj.getBusinessRuleDetails(objectId);
            objectDetails.put("objectName", businessRuleForm.getName());
            objectDetails.put("objectParent", businessRuleForm.getRuleHierarchy());
            objectDetails.put("createdBy", businessRuleForm.getAuditHistory().getCreatedBy());
            objectDetails.put("createdDate", businessRuleForm.getAuditHistory().getCreatedDate());
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
        {
            MappingService mappingObj = new MappingService();
            try
            {
                // For a mapping the parent is the project name alone when the sub-hierarchy name
                // is empty, otherwise both joined. Project "P1" with sub-hierarchy "S1" gives
                // "P1/S1".
                MappingVo mappingVo = mappingObj.getMapDetails("" + objectId);
                objectDetails.put("objectName", mappingVo.getMappingName());

                String parent = "";
                if ("".equals(mappingVo.getSubHeirName()))
                {
                    parent = mappingVo.getProjName();
                }
                else
                {
                    parent = mappingVo.getProjName() + "/" + mappingVo.getSubHeirName();
                }
                objectDetails.put("objectParent", parent);
                objectDetails.put("createdBy", mappingVo.getCreatedBy());
                objectDetails.put("createdDate", mappingVo.getCreateDateTime());
            }
            catch (DaoException | JSONException e)
            {
                LOGGER.error("Error Occured during method getEmailContentOnStatusUpdate()", e);
            }

        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID))
        {
            // An environment's parent is the system it belongs to.
            try
            {
                SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                SMEnvironment environmentdetails = environmentHelper.getEnvironmentById(objectId);
                objectDetails.put("objectName", environmentdetails.getSystemEnvironmentName());
                objectDetails.put("objectParent", environmentdetails.getSystemName());
                AuditHistory audit = environmentdetails.getAuditHistory();
                objectDetails.put("createdBy", audit.getCreatedBy());
                objectDetails.put("createdDate", audit.getCreatedDate());
            }
            catch (Exception e)
            {
                LOGGER.debug("Exception Occured ", e);
            }
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID))
        {
            // Table and column details come back as JSON. A table's parent reads
            // "system/environment" and a column's reads "system/environment/table". A missing key
            // makes JSONObject.get throw, and the result keeps only the keys put before the
            // failure.
            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            try
            {
                JSONObject tableDetails = environmentHelper.getTableDetailsJson(objectId);
                objectDetails.put("objectName", String.valueOf(tableDetails.get("tableName")));
                objectDetails.put("objectParent", String.valueOf(tableDetails.get("systemName")) + "/" + String.valueOf(tableDetails.get("environmentName")));
                objectDetails.put("createdBy", String.valueOf(tableDetails.get("createdBy")));
                objectDetails.put("createdDate", String.valueOf(tableDetails.get("createdDate")));
            }
            catch (Exception e)
            {
                LOGGER.error("Exception occured in getEmailContentOnStatusUpdate() method: " + e.getMessage(), e);
            }
        }
        else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))
        {
            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            try
            {
                JSONObject columnDetails = environmentHelper.getColumnDetailsJson(objectId);
                objectDetails.put("objectName", String.valueOf(columnDetails.get("columnName")));
                objectDetails.put("objectParent", String.valueOf(columnDetails.get("systemName")) + "/" + String.valueOf(columnDetails.get("environmentName")) + "/" + String.valueOf(columnDetails.get("tableName")));
                objectDetails.put("createdBy", String.valueOf(columnDetails.get("createdBy")));
                objectDetails.put("createdDate", String.valueOf(columnDetails.get("createdDate")));
            }
            catch (Exception e)
            {
                LOGGER.error("Exception occured in getEmailContentOnStatusUpdate() method: " + e.getMessage(), e);
            }
        }
        else
        {
            // Types not listed above are looked up among custom node types. A result of "-1" is
            // treated as "not a custom type" and leaves the details empty.
            String extName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, ("" + objectTypeId));
            if (!("-1".equals(extName)))
            {
                CustomObjectCreator customObject = new CustomObjectCreator();
                CustomObjectForm customObjectForm = customObject.getCustomObject(objectId);
                objectDetails.put("objectName", customObjectForm.getName());
                objectDetails.put("objectParent", customObjectForm.getParentPath());
                objectDetails.put("createdBy", customObjectForm.getAuditHistory().getCreatedBy());
                objectDetails.put("createdDate", customObjectForm.getAuditHistory().getCreatedDate());
            }
        }
        return objectDetails;
    }

    /**
     * Notifies the users of both stages about a move. Recipients and object details are gathered
     * on the calling thread. The mail is then built and sent on a new thread, so the caller does
     * not wait for delivery. Nothing is sent when the new stage has no users.
     */
    private void sendWorkflowEmail(WorkflowNode wfgNode)
    {
        final List<UserVo> nodeToUsers = getNodeUsers(wfgNode, "NEW");
        // Users of the previous stage are computed with the "OLD" flag and end up as CC
        // recipients.
        final List<UserVo> nodeFromUsers = getNodeUsers(wfgNode, "OLD");
        final JSONObject objectDetails = getObjectDetails(wfgNode.getObjectId(), wfgNode.getObjectTypeId());
        if (nodeToUsers.size() > 0)
        {
            // The email properties are read before the thread starts and captured by the runnable
            // together with the other final locals.
            final Properties properties = EmailUtil.getEmailProperties();
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Despite its name, this holds the application base URL, which prefixes
                        // both links in the mail.
                        String adminEmail = ApplicationUtil.APPLICATION_BASE_URL;
                        EmailContext emailContext = new EmailContext();
                        // Subject and body are templates from the email properties. Each @name@
                        // token gets its value through addParam.
                        emailContext.setSubject(properties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_SUBJECT"));
                        emailContext.setEmailContent(properties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_MESSAGE"));

                        emailContext.addParam("@objectName@", String.valueOf(objectDetails.get("objectName")));
                        emailContext.addParam("@objectParent@", String.valueOf(objectDetails.get("objectParent")));
                        // From and to stage names come from the node itself, not from the
                        // looked-up object details.
                        emailContext.addParam("@fromStage@", wfgNode.getOldWorkflowNodeName());
                        emailContext.addParam("@toStage@", wfgNode.getNodeName());
                        emailContext.addParam("@createdBy@", String.valueOf(objectDetails.get("createdBy")));
                        emailContext.addParam("@createdDate@", String.valueOf(objectDetails.get("createdDate")));
                        emailContext.addParam("@statusUpdatedBy@", userDetails.getUserId());
                        // The update time comes from CommonDao.getDateTime and is reformatted for
                        // display.
                        emailContext.addParam("@statusUpdatedDate@", DateFormatUtil.getFormattedDate(CommonDao.getDateTime().toString()));
                        emailContext.addParam("@comments@", wfgNode.getComments());

                        WorkflowActionMapper actionMapper = new WorkflowActionMapper();
                        @SuppressWarnings("unused")
                        int objectId = wfgNode.getObjectId();
                        Map<String, String> actionProperties = actionMapper.getActionProperties(wfgNode.getObjectTypeId());
                        // Action nodes get a "----" placeholder instead of a workflow link.
                        if (!"A".equals(wfgNode.getNodeType()))
                        {
                            // The link reads
                            // base/action?module=key&operation=workflow&objectId=..&objectTypeId=..,
                            // with values from the per-type action properties. When a property is
                            // empty, a fixed default action or module key is used instead.
                            StringBuilder clickHere = new StringBuilder("<a href = '");
                            clickHere.append(adminEmail).append('/');
                            clickHere.append(StringUtils.isNotEmpty(actionProperties.get("action")) ? actionProperties.get("action") : "mappingManager.erwin");
                            clickHere.append("?module=");
                            clickHere.append(StringUtils.isNotEmpty(actionProperties.get("key")) ? actionProperties.get("key") : "com.ads.mm.permission.mm");
                            clickHere.append("&operation=workflow");
                            clickHere.append("&objectId=");
                            clickHere.append(wfgNode.getObjectId());
                            clickHere.append("&objectTypeId=");
                            clickHere.append(wfgNode.getObjectTypeId());
                            clickHere.append("' title='");
                            clickHere.append("Click Here");
                            clickHere.append("'>");
                            clickHere.append("Click Here");
                            clickHere.append("</a>");

                            emailContext.addParam("@clickHere@", clickHere.toString());
                        }
                        else
                        {
                            emailContext.addParam("@clickHere@", "<b>----</b>");
                        }

                        // The view link's module is "dmp" for object types ApplicationUtil reports
                        // as DMP types and "bgm" for all others.
                        StringBuilder viewObject = new StringBuilder("<a href = '");
                        viewObject.append(adminEmail).append('/');
                        viewObject.append(StringUtils.isNotEmpty(actionProperties.get("action")) ? actionProperties.get("action") : "mappingManager.erwin");
                        viewObject.append("?module=");
                        viewObject.append((ApplicationUtil.isDMPObjectTypeId(String.valueOf(wfgNode.getObjectTypeId()))) ? "dmp" : "bgm");
                        viewObject.append("&assetId=");
                        viewObject.append(wfgNode.getObjectId());
                        viewObject.append("&assetTypeId=");
                        viewObject.append(wfgNode.getObjectTypeId());
                        viewObject.append("' title='");
                        viewObject.append("Click To View Object");
                        viewObject.append("'>");
                        viewObject.append("Click To View Object");
                        viewObject.append("</a>");

                        // The view link is only included when the type's key is the data
                        // marketplace or business glossary permission; otherwise the token is
                        // filled with an empty string.
                        String viewObjectContent = ("com.ads.mm.permission.datamarketplace".equalsIgnoreCase(actionProperties.get("key"))
                                || "com.ads.mm.permission.bgm".equalsIgnoreCase(actionProperties.get("key"))) ? viewObject.toString() : "";

                        emailContext.addParam("@viewObject@", viewObjectContent);

                        if (nodeToUsers != null)
                        {
                            // Every user of the new stage becomes a To recipient.
                            for (UserVo user : nodeToUsers)
                            {
                                emailContext.addToEmail(user.getUserEmailAddr());
                            }
                        }

                        if (nodeFromUsers != null)
                        {
                            // Every user of the previous stage becomes a CC recipient.
                            for (UserVo user : nodeFromUsers)
                            {
                                emailContext.addCCEmail(user.getUserEmailAddr());
                            }
                        }

                        EmailUtil.send(emailContext);

                    }
                    catch (JSONException jex)
                    {
                        LOGGER.error("Exception occured in sendEmail() method: " + jex.getMessage(), jex);
                    }
                }
            }).start();

        }
    }

    /**
     * Applies the node's status through the loader and mails the computed stage users only when
     * that call returns true. Any exception is logged and swallowed, so batch loops calling this
     * continue with the next node.
     */
    public final void notifyNodeStatus(WorkflowNode wfgNode, Connection connection, boolean isStandAlone)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        try
        {
            boolean standAlone = nodeStatusLoader.applyNodeStatus(wfgNode, connection, isStandAlone);
            if (standAlone)
            {
                sendWorkflowEmail(wfgNode);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("Exception Occured: ", e);
        }
    }

    /**
     * Batch form of the status update. The loader updates all nodes first. On success, one history
     * row per node is written in a single batch, and only when that also succeeds is each node
     * notified. Recipients are always computed here; the nodes' explicit address lists are not
     * consulted.
     */
    public final RequestStatus updateNodeStatuses2(List<WorkflowNode> wfgNodes, Connection connection, boolean isStandAlone)
    {
        RequestStatus requestStatus;
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        requestStatus = nodeStatusLoader.updateNodeStatuses(wfgNodes, connection, isStandAlone);
        if (requestStatus.isRequestSuccess())
        {
            // History rows mirror those written for single updates: workflow type, node text,
            // object ids and acting user.
            List<HistoryForm> histories = new ArrayList<>(wfgNodes.size());
            for (WorkflowNode node : wfgNodes)
            {
                HistoryForm history = new HistoryForm();
                history.setHistoryTypeId(DatabaseUtil.WORKFLOW_HISTORY_TYPE_ID);
                history.setHistoryDescription(node.toString());
                history.setObjectId(node.getObjectId());
                history.setObjectTypeId(node.getObjectTypeId());
                history.setUserId(userDetails.getUserId());
                histories.add(history);
            }
            // From here the returned status is the history insert's status, not the update's.
            requestStatus = HistoryDao.addHistories(histories, connection, isStandAlone);
            if (requestStatus.isRequestSuccess())
            {
                for (WorkflowNode node : wfgNodes)
                {
                    notifyNodeStatus(node, connection, isStandAlone);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Looks up workflow nodes through a fresh NodeStatusLoader and returns its result as is.
     */
    public static List<WorkflowNode> getWorkflowNodes(int objectId, int nodeId, int objectTypeId, String nodeName, Connection connection, boolean isStandAlone)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        return nodeStatusLoader.getWorkflowNodes(objectId, nodeId, objectTypeId, nodeName, connection, true);
    }

    /**
     * Wraps the single id in a list using an anonymous ArrayList subclass with an initializer
     * block. It then calls the list form with no connection and isStandAlone false.
     */
    public final RequestStatus performAction(final Integer requestDetail, int objectTypeid, WorkflowNode.ActionPerformed action)
    {
        return performAction(new ArrayList<Integer>()
        {
            {
                add(requestDetail);
            }
        }, objectTypeid, action, null, false);
    }

    public final RequestStatus performAction(List<Integer> objectIds, int objectTypeid, WorkflowNode.ActionPerformed action)
    {
        return performAction(objectIds, objectTypeid, action, null, false);
    }

    /**
     * Same single-id wrapping, but the caller's connection and flag are passed through.
     */
    public final RequestStatus performAction(final Integer requestDetail, int objectTypeid, WorkflowNode.ActionPerformed action, Connection connection, boolean isStandAlone)
    {
        return performAction(new ArrayList<Integer>()
        {
            {
                add(requestDetail);
            }
        }, objectTypeid, action, connection, isStandAlone);
    }

    /**
     * Every performAction overload ends here. The loader carries out the action on all listed
     * objects of one type in one call.
     */
    public static RequestStatus performAction(List<Integer> objectIds, int objectTypeid, WorkflowNode.ActionPerformed action, Connection connection, boolean isStandAlone)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        return nodeStatusLoader.performAction(objectIds, objectTypeid, action, connection, isStandAlone);
    }

    /**
     * Fetches one node by request package id and node name from a fresh loader.
     */
    public static WorkflowNode getWorkflowNode(int requestPackageId, String nodeName)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
        return nodeStatusLoader.getWorkflowNode(requestPackageId, nodeName);
    }

    /**
     * Moves many objects to one target stage from a request JSON. It builds one WorkflowNode per
     * selected object id, then dispatches on the target node type using a pooled connection. When
     * a parse error occurs, or the type is not T, S or A, the initial RequestStatus is returned.
     */
    public final RequestStatus bulkUpdateNodeStatus(JSONObject workflowStatusDetails)
    {
        RequestStatus requestStatus = new RequestStatus();
        Connection connection = null;
        final List<WorkflowNode> workflowNodes = new ArrayList<>();

        try
        {
            // JSONObject.get throws on a missing key, so each of these fields must be present in
            // the request.
            String toNodeStatus = String.valueOf(workflowStatusDetails.get("toNodeStatus"));
            String toNodeName = String.valueOf(workflowStatusDetails.get("toNodeName"));
            String toNodeType = String.valueOf(workflowStatusDetails.get("toNodeType"));
            String fromNodeStatus = String.valueOf(workflowStatusDetails.get("fromNodeStatus"));
            String fromNodeName = String.valueOf(workflowStatusDetails.get("fromNodeName"));
            String comments = String.valueOf(workflowStatusDetails.get("comments"));

            int wfid = workflowStatusDetails.getInt("WF_ID");
            int nodeStatusId = workflowStatusDetails.getInt("wfgId");
            int fromNodeId = workflowStatusDetails.getInt("fromNodeId");
            int toNodeId = workflowStatusDetails.getInt("toNodeId");
            JSONObject objectDetails = workflowStatusDetails.getJSONObject("selectedObjectsDetails");

            // userEmailsList is read as a JSON array of strings. A parse failure raises
            // IOException, which is handled below.
            String userList = workflowStatusDetails.has("userEmailsList") ? String.valueOf(workflowStatusDetails.get("userEmailsList")) : "";
            ObjectMapper objectMapper = new ObjectMapper();
            List<String> userEmailsList = objectMapper.readValue(userList, new TypeReference<List<String>>()
            {
            });

            // selectedObjectsDetails maps an object type id (as a string key) to an array of
            // object ids. For example {"7":[101,102],"9":[5]} yields three nodes: 101 and 102 with
            // type 7, and 5 with type 9.
            Iterator<?> keysIterator = objectDetails.keys();

            while (keysIterator.hasNext())
            {
                String key = (String) keysIterator.next();

                JSONArray objectIds = objectDetails.getJSONArray(key);

                WorkflowNode node;
                for (int objectCount = 0; objectCount < objectIds.length(); objectCount++)
                {
                    node = new WorkflowNode();
                    node.setObjectId(objectIds.getInt(objectCount));
                    // A key that is not numeric throws NumberFormatException, abandoning the whole
                    // request before any update.
                    node.setObjectTypeId(Integer.parseInt(key));
                    node.setFromNode(fromNodeName);
                    node.setFromStatus(fromNodeStatus);
                    node.setNodeId(toNodeId);
                    node.setComments(comments);

                    node.setNodeName(toNodeName);
                    // The special target name ON_CREATE is shown as
                    // ApplicationUtil.triggerStatusTitle, compared case-insensitively.
                    if ("ON_CREATE".equalsIgnoreCase(toNodeName))
                    {
                        node.setNodeName(ApplicationUtil.triggerStatusTitle);
                    }
                    else
                    {
                        node.setNodeName(toNodeName);
                    }
                    node.setNodeType(toNodeType);
                    node.setStatusTitle(toNodeStatus);
                    node.setWfId(wfid);
                    node.setWfgId(nodeStatusId);
                    node.setOldWorkflowNodeId(fromNodeId);
                    node.setOldWorkflowNodeName(fromNodeName);
                    // All nodes share the same list instance, so explicit recipients are identical
                    // across the batch.
                    node.setUserEmailAddresses(userEmailsList);
                    // For action targets the two fields are filled crosswise: toStatus gets the
                    // node name and toNode gets the status text.
                    if ("A".equalsIgnoreCase(toNodeType))
                    {
                        node.setToStatus(toNodeName);
                        node.setToNode(toNodeStatus);
                    }
                    else
                    {
                        node.setToStatus(toNodeStatus);
                        node.setToNode(toNodeName);
                    }

                    workflowNodes.add(node);
                }
            }
            // The connection is taken only after all nodes are built, so malformed input never
            // holds one.
            connection = ADSConnectionPool.getConnection();
            // T and S targets take the same batch path.
            if ("T".equals(toNodeType))
            {
                requestStatus = updateNodeStatusList(workflowNodes, connection, true);
            }
            else if ("S".equals(toNodeType))
            {
                requestStatus = updateNodeStatusList(workflowNodes, connection, true);
            }
            else if ("A".equals(toNodeType))
            {
                RequestStatus status = new RequestStatus(false);
                NodeStatusLoader nodeStatusLoader = new NodeStatusLoader();
                // Requires at least one selected object. The first node resolves the action
                // definition, and the whole list goes to the script in one call.
                WorkflowNode node = nodeStatusLoader.getActionNode(workflowNodes.get(0));
                HashMap<String, List<WorkflowNode> > params = new HashMap<>();
                String scriptText = WorkflowNodesLoader.loadActionScript(node.getActionFileName());
                params.put("WORKFLOW_ACTION_PROPERTIES", workflowNodes);
                Object statusObj = ScriptExecutor.executeScript(CATForm.ScriptingLanguages.Javascript.name(), scriptText, node.getActionMethod(), params, null, userDetails);
                // Script results are interpreted as in runScriptAction: null fails, a
                // RequestStatus passes through, anything else is success carrying that value.
                if (statusObj != null)
                {
                    if (statusObj instanceof RequestStatus)
                    {
                        status = (RequestStatus) statusObj;
                    }
                    else
                    {
                        status.setRequestSuccess(true);
                        status.setUserObject(statusObj);
                    }
                }
                requestStatus = status;
            }
        }
        catch (NumberFormatException | JSONException e)
        {
            LOGGER.debug("Exception Occured ", e);
        }
        catch (IOException e)
        {
            LOGGER.error("Exception occured in nodeStatusbulkUpdate() method: " + e.getMessage(), e);
        }
        finally
        {
            // Runs on every path, including early parse failures where connection is still null.
            ADSConnectionPool.release(connection);
        }
        return requestStatus;
    }

    /**
     * Batch update with per-node recipient choice. After the loader update and the batch history
     * insert both succeed, each node is mailed at its explicit addresses if it has any, otherwise
     * through notifyNodeStatus.
     */
    private RequestStatus updateNodeStatusList(List<WorkflowNode> wfgNodes, Connection connection, boolean isStandAlone)
    {
        RequestStatus requestStatus;
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
        requestStatus = nodeStatusLoader.updateNodeStatusList(wfgNodes, connection, true);
        if (requestStatus.isRequestSuccess())
        {
            List<HistoryForm> histories = new ArrayList<>(wfgNodes.size());
            for (WorkflowNode node : wfgNodes)
            {
                HistoryForm history = new HistoryForm();
                history.setHistoryTypeId(DatabaseUtil.WORKFLOW_HISTORY_TYPE_ID);
                history.setHistoryDescription(node.toString());
                history.setObjectId(node.getObjectId());
                history.setObjectTypeId(node.getObjectTypeId());
                history.setUserId(userDetails.getUserId());
                histories.add(history);
            }
            // The returned status becomes the history insert's status.
            requestStatus = HistoryDao.addHistories(histories, connection, true);
            if (requestStatus.isRequestSuccess())
            {
                for (WorkflowNode node : wfgNodes)
                {
                    if (node.getUserEmailAddresses() != null && !node.getUserEmailAddresses().isEmpty())
                    {
                        // A failure mailing one node is logged and the loop moves on, so the
                        // remaining nodes are still notified.
                        try
                        {
                            sendWorkflowEmailToAddresses(node);
                        }
                        catch (Exception e)
                        {
                            LOGGER.error("Exception occured in updateNodeStatuses() method: " + e.getMessage(), e);
                        }
                    }
                    else
                    {
                        notifyNodeStatus(node, connection, true);
                    }
                }
            }
        }
        return requestStatus;
    }

    /**
     * Builds grid rows reporting the per-object outcome of a workflow action. The status's user
     * object maps type id to "SUCCESS_IDS" and "FAILED_IDS" maps of object id to message.
     * assetResults maps type id to an "allIds" array, and nodeUserDetails maps object id to asset
     * name. Each row's data is sequence, type name, stage, asset name and message.
     */
    public static JSONObject buildResultRows(RequestStatus status, JSONObject nodeUserDetails, HashMap<String, HashMap<String, JSONArray> > assetResults, String stageName)
    {

        JSONArray rows = new JSONArray();
        JSONObject result = new JSONObject();

        // The sequence counter runs across all types. Two ids of one type and one of another get
        // ids 1, 2 and 3.
        int j = 1;

        @SuppressWarnings("unchecked")
        HashMap<String, HashMap<String, HashMap<Integer, String> > > allWfResults = (HashMap<String, HashMap<String, HashMap<Integer, String> > >) status.getUserObject();

        // An empty result or asset map gives {"rows": []}.
        if (assetResults.size() > 0 && allWfResults != null && allWfResults.size() > 0)
        {
            for (String key : assetResults.keySet())
            {
                String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, key);
                HashMap<String, HashMap<Integer, String> > wfResult = allWfResults.get(key);
                if (wfResult != null && wfResult.size() > 0)
                {
                    // Failed messages are merged into the success map, which is the map held
                    // inside the passed status. One lookup then finds the message for either
                    // outcome.
                    HashMap<Integer, String> success_wf_ids = wfResult.get("SUCCESS_IDS");
                    if (wfResult.containsKey("FAILED_IDS"))
                    {
                        success_wf_ids.putAll(wfResult.get("FAILED_IDS"));
                    }

                    HashMap<String, JSONArray> objectResults = assetResults.get(key);
                    JSONArray allIds = objectResults.get("allIds");
                    for (int i = 0; i < allIds.length(); i++)
                    {
                        JSONArray data = new JSONArray();
                        JSONObject jsonObj = new JSONObject();
                        // Asset names are keyed by the object id as a string, and the value is
                        // cast to String.
                        String assetName = (String) nodeUserDetails.get(allIds.get(i) + "");
                        data.put(j);
                        data.put(objectTypeName);
                        data.put(stageName);
                        data.put(assetName);

                        // Ids are normalised through toString and Integer.valueOf to match the
                        // Integer keys. A JSON 101 or "101" both look up 101.
                        if (success_wf_ids.containsKey(Integer.valueOf(allIds.get(i).toString())))
                        {
                            data.put(success_wf_ids.get(Integer.valueOf(allIds.get(i).toString())) + "");
                        }
                        else
                        {
                            data.put("User does not have required permission.");
                        }
                        jsonObj.put("id", (j++));
                        jsonObj.put("data", data);
                        rows.put(jsonObj);
                    }
                }
            }
        }

        result.put("rows", rows);
        return result;
    }

    /**
     * Updates the listed nodes through the loader with fixed false flags. It then notifies every
     * node, by explicit addresses when present or through notifyNodeStatus, whatever the returned
     * status says.
     */
    public final RequestStatus updateNodeList(List<WorkflowNode> wfgNodes, Connection connection, boolean isStandAlone)
    {
        RequestStatus requestStatus = null;
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
        requestStatus = nodeStatusLoader.updateNodeList(wfgNodes, false, connection, false);
        for (WorkflowNode wfgNode : wfgNodes)
        {
            try
            {
                if (wfgNode.getUserEmailAddresses() != null && !wfgNode.getUserEmailAddresses().isEmpty())
                {
                    sendWorkflowEmailToAddresses(wfgNode);
                }
                else
                {
                    notifyNodeStatus(wfgNode, connection, false);
                }
            }
            catch (Exception e)
            {
                LOGGER.debug("Exception Occured ", e);
            }
        }
        return requestStatus;
    }

    /**
     * Removes a column's workflow statuses through the loader. Any exception is logged and the
     * initial RequestStatus is returned instead of the loader's.
     */
    public final RequestStatus deleteColumnWorkflowStatuses(int columnId, Connection connection, boolean isStandAlone)
    {
        RequestStatus requestStatus = new RequestStatus();
        try
        {
            NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
            requestStatus = nodeStatusLoader.deleteColumnWorkflowStatuses(columnId, connection, isStandAlone);
        }
        catch (Exception e)
        {
            LOGGER.error("Exception occured in deleteAllColumnWorkflowStatusesByEnv() method: " + e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * Table counterpart of the column delete, with the same logging and fallback status.
     */
    public final RequestStatus deleteTableWorkflowStatuses(int tableId, Connection connection, boolean isStandAlone)
    {
        RequestStatus requestStatus = new RequestStatus();
        try
        {
            NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
            requestStatus = nodeStatusLoader.deleteTableWorkflowStatuses(tableId, connection, isStandAlone);
        }
        catch (Exception e)
        {
            LOGGER.error("Exception occured in deleteAllTableWorkflowStatusesByEnv() method: " + e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * Builds grid rows for the users of the node's current stage. Each row holds a sequence number
     * and the user id in bold HTML, with the email address under userdata.
     */
    @SuppressWarnings("unchecked")
    public final JSONObject getNodeUserRows(WorkflowNode wfgNode)
    {
        JSONObject combined = new JSONObject();
        try
        {
            JSONArray rows = new JSONArray();
            List<UserVo> userList = getNodeUsers(wfgNode, "NEW");
            // The TreeSet orders users by user id and drops any later user with an equal id. Users
            // u2, u1, u2 become u1 (id 1) and u2 (id 2).
            TreeSet<UserVo> sortedSet = userList.stream().collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(UserVo::getUserId))));
            ArrayList<UserVo> sortedList = new ArrayList<>(sortedSet);
            userList = sortedList;
            int j = 1;
            // j advances in the loop header, so row ids run 1, 2, 3 in the sorted order.
            for (Iterator<UserVo> userIterator = userList.iterator(); userIterator.hasNext(); j++)
            {
                UserVo user = userIterator.next();
                JSONArray data = new JSONArray();
                data.put(j);
                data.put("<b><font style=\"font-size: 10pt;\" >" + user.getUserId() + "<font></b>");

                JSONObject objectDetails = new JSONObject();
                objectDetails.put("userEmailAddress", user.getUserEmailAddr());
                JSONObject json = new JSONObject();
                json.put("id", j);
                json.put("data", data);
                json.put("userdata", objectDetails);
                rows.put(json);
            }
            combined.put("rows", rows);
        }
        catch (DaoException | JSONException e)
        {
            LOGGER.error("Exception occured in getWorkflowNodeUsers() method: " + e.getMessage(), e);
        }
        return combined;
    }

    /**
     * Same grid rows as getNodeUserRows, but the users come from getNodeUserIdsByWfg using only
     * the workflow group id, assigned users, object type and node id. No container type or scope
     * key is computed.
     */
    public final JSONObject getNodeUserRowsByWfg(WorkflowNode wfgNode)
    {
        JSONObject nodeUserRows = new JSONObject();
        try
        {
            JSONArray rows = new JSONArray();

            String assignedUsers = wfgNode.getObjectIds();
            int objectTypeId = wfgNode.getObjectTypeId();
            int nodeId = wfgNode.getNodeId();
            // The flag is fixed to "NEW", so the map is always read under the current node id.
            String flag = "NEW";
            DataValueScoreHelper dataValueScoreHelper = new DataValueScoreHelper();
            String objectResults = ((dataValueScoreHelper.getNodeUserIdsByWfg(wfgNode.getWfgId(), assignedUsers, objectTypeId, nodeId)).get("" + ("NEW".equalsIgnoreCase(flag) ? wfgNode.getNodeId() : wfgNode.getOldWorkflowNodeId())));
            List<UserVo> emails = new ArrayList<>();
            // An empty user string leaves the list empty and produces {"rows": []}.
            if (!"".equals(objectResults))
            {
                emails = parseUserList(objectResults);
            }
            List<UserVo> userList = emails;

            TreeSet<UserVo> sortedSet = userList.stream().collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(UserVo::getUserId))));
            ArrayList<UserVo> sortedList = new ArrayList<>(sortedSet);
            userList = sortedList;
            int j = 1;
            for (Iterator<UserVo> userIterator = userList.iterator(); userIterator.hasNext(); j++)
            {
                UserVo user = userIterator.next();
                JSONArray data = new JSONArray();
                data.put(j);
                data.put("<b><font style=\"font-size: 10pt;\" >" + user.getUserId() + "<font></b>");

                JSONObject objectDetails = new JSONObject();
                objectDetails.put("userEmailAddress", user.getUserEmailAddr());
                JSONObject json = new JSONObject();
                json.put("id", j);
                json.put("data", data);
                json.put("userdata", objectDetails);
                rows.put(json);
            }
            nodeUserRows.put("rows", rows);
        }
        catch (DaoException | JSONException e)
        {
            LOGGER.error("Exception occured in getWorkflowNodeUsers() method: " + e.getMessage(), e);
        }
        return nodeUserRows;
    }

    /**
     * Mails a node's explicit address list about a stage move, building the same template values
     * as sendWorkflowEmail on a new thread. Every address is a To recipient and there is no CC. In
     * this class it is called only after checking that the list is non-null and non-empty.
     */
    public final void sendWorkflowEmailToAddresses(WorkflowNode wfgNode)
    {
        final List<String> nodeToUsers = wfgNode.getUserEmailAddresses();
        final JSONObject objectDetails = getObjectDetails(wfgNode.getObjectId(), wfgNode.getObjectTypeId());
        if (nodeToUsers.size() > 0)
        {
            final Properties properties = EmailUtil.getEmailProperties();
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String adminEmail = ApplicationUtil.APPLICATION_BASE_URL;
                        EmailContext emailContext = new EmailContext();
                        emailContext.setSubject(properties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_SUBJECT"));
                        emailContext.setEmailContent(properties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_MESSAGE"));

                        emailContext.addParam("@objectName@", String.valueOf(objectDetails.get("objectName")));
                        emailContext.addParam("@objectParent@", String.valueOf(objectDetails.get("objectParent")));
                        emailContext.addParam("@fromStage@", wfgNode.getOldWorkflowNodeName());
                        emailContext.addParam("@toStage@", wfgNode.getNodeName());
                        emailContext.addParam("@createdBy@", String.valueOf(objectDetails.get("createdBy")));
                        emailContext.addParam("@createdDate@", String.valueOf(objectDetails.get("createdDate")));
                        emailContext.addParam("@statusUpdatedBy@", userDetails.getUserId());
                        emailContext.addParam("@statusUpdatedDate@", DateFormatUtil.getFormattedDate(CommonDao.getDateTime().toString()));
                        emailContext.addParam("@comments@", wfgNode.getComments());

                        WorkflowActionMapper actionMapper = new WorkflowActionMapper();
                        @SuppressWarnings("unused")
                        int objectId = wfgNode.getObjectId();
                        Map<String, String> actionProperties = actionMapper.getActionProperties(wfgNode.getObjectTypeId());
                        if (!"A".equals(wfgNode.getNodeType()))
                        {
                            StringBuilder clickHere = new StringBuilder("<a href = '");
                            clickHere.append(adminEmail).append('/');
                            // The workflow link's fallback action here differs from the fallback
                            // used for the view link below and in sendWorkflowEmail.
                            clickHere.append(StringUtils.isNotEmpty(actionProperties.get("action")) ? actionProperties.get("action") : "MappingManager.ads?action=mappingManager");
                            clickHere.append("?module=");
                            clickHere.append(StringUtils.isNotEmpty(actionProperties.get("key")) ? actionProperties.get("key") : "com.ads.mm.permission.mm");
                            clickHere.append("&operation=workflow");
                            clickHere.append("&objectId=");
                            clickHere.append(wfgNode.getObjectId());
                            clickHere.append("&objectTypeId=");
                            clickHere.append(wfgNode.getObjectTypeId());
                            clickHere.append("' title='");
                            clickHere.append("Click Here");
                            clickHere.append("'>");
                            clickHere.append("Click Here");
                            clickHere.append("</a>");

                            emailContext.addParam("@clickHere@", clickHere.toString());
                        }
                        else
                        {
                            emailContext.addParam("@clickHere@", "<b>----</b>");
                        }

                        StringBuilder viewObject = new StringBuilder("<a href = '");
                        viewObject.append(adminEmail).append('/');
                        viewObject.append(StringUtils.isNotEmpty(actionProperties.get("action")) ? actionProperties.get("action") : "mappingManager.erwin");
                        viewObject.append("?module=");
                        viewObject.append((ApplicationUtil.isDMPObjectTypeId(String.valueOf(wfgNode.getObjectTypeId()))) ? "dmp" : "bgm");
                        viewObject.append("&assetId=");
                        viewObject.append(wfgNode.getObjectId());
                        viewObject.append("&assetTypeId=");
                        viewObject.append(wfgNode.getObjectTypeId());
                        viewObject.append("' title='");
                        viewObject.append("Click To View Object");
                        viewObject.append("'>");
                        viewObject.append("Click To View Object");
                        viewObject.append("</a>");

                        String viewObjectContent = ("com.ads.mm.permission.datamarketplace".equalsIgnoreCase(actionProperties.get("key"))
                                || "com.ads.mm.permission.bgm".equalsIgnoreCase(actionProperties.get("key"))) ? viewObject.toString() : "";

                        emailContext.addParam("@viewObject@", viewObjectContent);

                        if (nodeToUsers != null)
                        {
                            // Addresses are added exactly as given, with no lookup of user
                            // records.
                            for (String user : nodeToUsers)
                            {
                                emailContext.addToEmail(user);
                            }
                        }

                        EmailUtil.send(emailContext);
                    }
                    catch (JSONException jex)
                    {
                        LOGGER.error("Exception occured in sendEmail() method: " + jex.getMessage(), jex);
                    }
                }
            }).start();
        }
    }

    /**
     * Lists workflow users for the given page limit through a loader bound to the acting user.
     */
    public final RequestStatus listWorkflowUsers(String pageLimit)
    {
        NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(userDetails);
        return nodeStatusLoader.listWorkflowUsers(pageLimit);
    }
}
