/*
 * Loads the children for each level of a selection tree: systems, environments, custom types,
 * catalogs, projects, mappings and subjects. Each level runs one named SQL query on a pooled
 * connection. Every method reads the current user from the injected HTTP session and binds
 * permission flags, user ids or the ids passed in. It then maps each row to a SelectionTreeNode
 * and releases the result set, statement and connection in finally. Apart from custom-type nodes,
 * node keys join object id, object type id and parent node id. A failed query is logged, and the
 * nodes built so far are returned instead of an exception.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.raldaro.idr.helper.InstanceDataReplicationWizardHelper;
import com.raldaro.idr.vo.SelectionTreeNode;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SelectionTreeRepository {
    private static final Logger logger = LogManager.getLogger(SelectionTreeRepository.class);
    /**
     * Spring injects this and resolves it for the current request, so each query method reads the
     * "userDetails" attribute at call time and results follow whoever owns that session.
     */
    @Autowired
    private HttpSession session;

    static {
        ADSConnectionPool.getDatabaseType();
        DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Returns one node per getsystems row, each tagged with the system object type and the given
     * parentNodeId. The list is empty when the query has no rows or fails before the first row.
     */
    public final List<SelectionTreeNode> getSystemNodes(String parentNodeId) {
        List<SelectionTreeNode> selectionNodeList = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();

            // Read before binding because the permission flag, the title language and both user-id
            // parameters all come from it.
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.raldaro.idr.dao.instancedatareplicationwizarddao.getsystems");

            // The flag is 0 only when user details exist and lack com.ads.master, otherwise 1.
            // Parameters 3-4 and 5-6 pair the user and security-role type ids with the user id, so
            // this order must match the placeholders of the named query.
            preparedStatement.setInt(1, userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails) ? 0 : 1);
            preparedStatement.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
            preparedStatement.setString(4, userDetails.getUserId());
            preparedStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            preparedStatement.setString(6, userDetails.getUserId());
            // Asks the driver for up to 1000 rows per round trip; it does not cap how many rows
            // come back.
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                SelectionTreeNode selectionTreeNode = new SelectionTreeNode();

                // SYSTEM_ID and SYSTEM_NAME must be labels in the getsystems result, or
                // getInt/getString throws SQLException and the loop ends with the rows read so
                // far.
                selectionTreeNode.setObjectId(resultSet.getInt("SYSTEM_ID"));
                selectionTreeNode.setName(resultSet.getString("SYSTEM_NAME"));
                selectionTreeNode.setObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
                selectionTreeNode.setParentNodeId(parentNodeId);

                // The title is the localized label of the system object type, not the system name.
                // When objectTypePropertyKeys has no entry, the lookup key falls back to SM_SYSTEM
                // itself.
                selectionTreeNode.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                        InstanceDataReplicationWizardHelper.objectTypePropertyKeys
                                .getOrDefault("SM_SYSTEM", "SM_SYSTEM")));

                // Key is objectId:objectTypeId`parentNodeId. For example, object id 12 with type
                // id 7 under parent root gives 12:7`root, so one system listed under two parents
                // gets two distinct keys.
                selectionTreeNode.setKey(selectionTreeNode.getObjectId() +
                        ":" + selectionTreeNode.getObjectTypeId() + "`" +
                        selectionTreeNode.getParentNodeId());

                selectionTreeNode.setIcon("img:images/DiscoverAssets/System.png");

                selectionNodeList.add(selectionTreeNode);
            }
        } catch (SQLException ex) {
            // Only SQLException is handled here. The method still returns the nodes added before
            // the failure, so callers cannot tell a failed query from an empty one.
            logger.error("Exception Occured in getAllSystems Method - {}", ex.getMessage());
        } finally {
            // Runs on success and failure alike, so the pooled connection is handed back even when
            // executeQuery throws.
            ADSConnectionPool.release(resultSet,
                    preparedStatement, connection);
        }

        return selectionNodeList;
    }

    /**
     * Uses the same permission and user bindings as getSystemNodes, narrowed to one system through
     * parameter 7; parameter 8 is bound to 0 on every call.
     */
    public final List<SelectionTreeNode> getEnvironmentNodes(int systemId, String parentNodeId) {
        List<SelectionTreeNode> selectionNodeList = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();

            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedenvironments");

            preparedStatement.setInt(1, userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails) ? 0 : 1);
            preparedStatement.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
            preparedStatement.setString(4, userDetails.getUserId());
            preparedStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            preparedStatement.setString(6, userDetails.getUserId());
            preparedStatement.setInt(7, systemId);
            preparedStatement.setInt(8, 0);
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                SelectionTreeNode selectionTreeNode = new SelectionTreeNode();

                // SCE_ID becomes the object id while the type is the environment type id, so a row
                // with SCE_ID 34 under parent p gets the key 34:typeId`p.
                selectionTreeNode.setObjectId(resultSet.getInt("SCE_ID"));
                selectionTreeNode.setName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
                selectionTreeNode.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
                selectionTreeNode.setParentNodeId(parentNodeId);
                // Lazy is set false for environments, whereas system nodes keep whatever default
                // SelectionTreeNode has.
                selectionTreeNode.setLazy(false);

                selectionTreeNode.setKey(selectionTreeNode.getObjectId() +
                        ":" + selectionTreeNode.getObjectTypeId() + "`" +
                        selectionTreeNode.getParentNodeId());

                // As with systems, the title is the localized environment type label, and the key
                // falls back to SM_ENVIRONMENT.
                selectionTreeNode.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                        InstanceDataReplicationWizardHelper.objectTypePropertyKeys
                                .getOrDefault("SM_ENVIRONMENT", "SM_ENVIRONMENT")));


                selectionTreeNode.setIcon("img:images/DiscoverAssets/Env_DB.png");

                selectionNodeList.add(selectionTreeNode);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet,
                    preparedStatement, connection);
        }

        return selectionNodeList;
    }

    /**
     * Custom-type nodes hang under the systemId passed in rather than a separate parent node id,
     * and environmentId is bound unparsed as a string in position 1.
     */
    public final List<SelectionTreeNode> getCustomTypeNodes(String environmentId, String systemId) {
        List<SelectionTreeNode> selectionNodeList = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();

            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedcustomtypes");

            preparedStatement.setString(1, environmentId);
            // The flag is the string "1" when the user holds com.ads.master and "0" otherwise. For
            // a present user this gives the same outcome as the integer flag used for systems and
            // environments, but it is bound as text.
            preparedStatement.setString(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
            preparedStatement.setString(4, userDetails.getUserId());
            preparedStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            preparedStatement.setString(6, userDetails.getUserId());
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                SelectionTreeNode selectionTreeNode = new SelectionTreeNode();

                selectionTreeNode.setObjectId(resultSet.getInt("ID"));
                selectionTreeNode.setName(resultSet.getString("ENTITY_TITLE"));
                // The object type comes from each row, so nodes in one list may carry different
                // types.
                selectionTreeNode.setObjectTypeId(String.valueOf(resultSet.getInt("OBJECT_TYPE_ID")));
                selectionTreeNode.setParentNodeId(systemId);

                // Marked no-tick. The key puts -1 in place of the object id and CATALOG_TYPE_ID in
                // place of the type id, so CATALOG_TYPE_ID 3 under system 5 gives -1:3`5, and rows
                // sharing a catalog type under one system share a key.
                selectionTreeNode.setNoTick(true);
                selectionTreeNode.setKey("-1" +
                        ":" + resultSet.getInt("CATALOG_TYPE_ID") + "`" +
                        selectionTreeNode.getParentNodeId());

                // the thumbnail icon is replaced by the fixed tree icon right after
                selectionTreeNode.setIcon(resultSet.getBytes("THUMBNAIL_ICON") == null ? "" :
                        "img:" + new String(resultSet.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
                selectionTreeNode.setIcon("img:JavaScripts/dhtmlx4/dhtmlx_skin_zalnorex/imgs/tree_images/bt.png");

                selectionNodeList.add(selectionTreeNode);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet,
                    preparedStatement, connection);
        }

        return selectionNodeList;
    }

    /**
     * systemId and environmentId arrive as strings and are parsed to int for parameters 1 and 7. A
     * non-numeric value throws NumberFormatException, which the SQLException handler does not
     * catch, though finally still releases the connection.
     */
    public final List<SelectionTreeNode> getCatalogNodes(String environmentId, String systemId, String parentNodeId) {
        List<SelectionTreeNode> selectionNodeList = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();

            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedcatalogs");

            preparedStatement.setInt(1, Integer.parseInt(systemId));
            preparedStatement.setString(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
            preparedStatement.setString(4, userDetails.getUserId());
            preparedStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            preparedStatement.setString(6, userDetails.getUserId());
            preparedStatement.setInt(7, Integer.parseInt(environmentId));
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                SelectionTreeNode selectionTreeNode = new SelectionTreeNode();

                // Catalog keys use CATEGORY_ID and the row's own OBJECT_TYPE_ID; for example,
                // category 8 of type 40 under parent p gives 8:40`p.
                selectionTreeNode.setObjectId(resultSet.getInt("CATEGORY_ID"));
                selectionTreeNode.setName(resultSet.getString("CATEGORY_NAME"));
                selectionTreeNode.setObjectTypeId(String.valueOf(resultSet.getInt("OBJECT_TYPE_ID")));
                selectionTreeNode.setParentNodeId(parentNodeId);

                selectionTreeNode.setKey(selectionTreeNode.getObjectId() +
                        ":" + selectionTreeNode.getObjectTypeId() + "`" +
                        selectionTreeNode.getParentNodeId());

                // Unlike the other levels, the title is the row's ENTITY_TITLE column rather than
                // a localized object-type label.
                selectionTreeNode.setTitle(resultSet.getString("ENTITY_TITLE"));
                selectionTreeNode.setIcon("img:JavaScripts/dhtmlx4/dhtmlx_skin_zalnorex/imgs/tree_images/folderCloseBGMNew.png");
                selectionTreeNode.setLazy(false);

                selectionNodeList.add(selectionTreeNode);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet,
                    preparedStatement, connection);
        }

        return selectionNodeList;
    }

    /**
     * Projects are filtered only by the permission flag and the user id, with no system or
     * environment parameter.
     */
    public final List<SelectionTreeNode> getProjectNodes(String parentNodeId) {
        List<SelectionTreeNode> selectionNodeList = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();

            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedprojects");

            // Binds the same "1"/"0" string flag as custom types and catalogs, and parameter 2
            // takes the user id directly without an object-type id before it.
            preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(2, userDetails.getUserId());
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                SelectionTreeNode selectionTreeNode = new SelectionTreeNode();

                selectionTreeNode.setObjectId(resultSet.getInt("PROJ_ID"));
                selectionTreeNode.setName(resultSet.getString("PROJ_NAME"));
                selectionTreeNode.setObjectTypeId(AMMObjectTypes.MM_PROJECT_ID);
                selectionTreeNode.setParentNodeId(parentNodeId);

                selectionTreeNode.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                        InstanceDataReplicationWizardHelper.objectTypePropertyKeys
                                .getOrDefault("MM_PROJECT", "MM_PROJECT")));


                selectionTreeNode.setKey(selectionTreeNode.getObjectId() +
                        ":" + selectionTreeNode.getObjectTypeId() + "`" +
                        selectionTreeNode.getParentNodeId());

                selectionTreeNode.setIcon("img:images/DiscoverAssets/Project.png");

                selectionNodeList.add(selectionTreeNode);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in getProjectNodes Method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet,
                    preparedStatement, connection);
        }

        return selectionNodeList;
    }

    /**
     * Helper for getMappingAndSubjectNodes. It binds environmentId first and viewId second, the
     * reverse of getMappingNodes, to match the placeholder order of getsubjects.
     */
    private List<SelectionTreeNode> getSubjectNodes(String environmentId, String viewId,
                                                    String parentNodeId) {
        List<SelectionTreeNode> lstSelectionNodes = new ArrayList<SelectionTreeNode>();
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;

        try {
            connection = ADSConnectionPool.getConnection();
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getsubjects");
            preparedStatement.setString(1, environmentId);
            preparedStatement.setString(2, viewId);
            preparedStatement.setFetchSize(1000);
            resultSet = preparedStatement.executeQuery();
            SelectionTreeNode node = null;
            while (resultSet.next()) {
                node = new SelectionTreeNode();
                node.setObjectId(resultSet.getInt("SUBJECT_ID"));
                node.setName(resultSet.getString("SUBJECT_NAME"));
                node.setObjectTypeId(AMMObjectTypes.MM_SUBJECT_ID);
                node.setParentNodeId(parentNodeId);

                node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                        InstanceDataReplicationWizardHelper.objectTypePropertyKeys
                                .getOrDefault("MM_SUBJECT", "MM_SUBJECT")));

                // Same objectId:objectTypeId`parentNodeId key as the public levels, with the
                // subject type id in the middle.
                node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
                node.setIcon("img:images/DiscoverAssets/Subject.png");
                lstSelectionNodes.add(node);
            }
        } catch (SQLException e) {
            // Passes the whole exception to the logger, so the stack trace is kept, whereas the
            // public methods log only the message.
            logger.error("Exception Occured in getSubjectNodes method", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return lstSelectionNodes;
    }

    /**
     * Returns only mappings whose status column reads Active, in any letter case. Every other row
     * is read but discarded.
     */
    private List<SelectionTreeNode> getMappingNodes(String environmentId, String viewId,
                                                    String parentNodeId) {
        List<SelectionTreeNode> lstSelectionNodes = new ArrayList<>();
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;

        try {
            connection = ADSConnectionPool.getConnection();
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getmappings");
            preparedStatement.setFetchSize(1000);
            preparedStatement.setString(1, viewId);
            preparedStatement.setString(2, environmentId);
            resultSet = preparedStatement.executeQuery();

            SelectionTreeNode node = null;
            while (resultSet.next()) {
                node = new SelectionTreeNode();
                // A node is created for every row, but only Active rows are filled and added.
                // ACTIVE or active also pass, while a null status fails equalsIgnoreCase and is
                // skipped.
                if ("Active".equalsIgnoreCase(resultSet.getString("status"))) {
                    node.setObjectId(resultSet.getInt("map_id"));
                    node.setName(resultSet.getString("map_name"));
                    node.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    node.setParentNodeId(parentNodeId);
                    node.setLazy(false);

                    node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                            InstanceDataReplicationWizardHelper.objectTypePropertyKeys
                                    .getOrDefault("MM_MAPPING", "MM_MAPPING")));

                    // Mapping keys follow the same pattern, with the map_id as the object id and
                    // the mapping type id after the colon.
                    node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
                    node.setIcon("img:images/DiscoverAssets/Map_new.png");
                    lstSelectionNodes.add(node);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getMappingNodes method", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return lstSelectionNodes;
    }

    /**
     * Runs two separate queries, each on its own pooled connection. Mapping nodes come first and
     * subject nodes are appended after them. If one query fails, only that half is logged and
     * lost, and the other half is still returned.
     */
    public final List<SelectionTreeNode> getMappingAndSubjectNodes(String environmentId, String viewId,
                                                                   String parentNodeId) {
        // getMappingNodes builds a new ArrayList on each call, so appending subject nodes to it
        // here changes no list that another caller holds.
        List<SelectionTreeNode> selectionNodeList = this.getMappingNodes(environmentId, viewId, parentNodeId);
        selectionNodeList.addAll(this.getSubjectNodes(environmentId, viewId, parentNodeId));

        return selectionNodeList;
    }
}
