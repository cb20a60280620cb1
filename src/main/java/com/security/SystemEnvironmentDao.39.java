package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

    private CommonDao commonDao = new CommonDao();
    private boolean initialized = false;
    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userDetails;

    /**
     * Removes everything hanging off the given objects of one type: key values, associations,
     * statuses, workflow state, tags, documents and type-specific data. objectTypeId must be
     * numeric, since it is parsed with Integer.parseInt.
     */
    private void deleteObjectProperties(List<Integer> objectIds, String objectTypeId, Connection conn,
            boolean usingExternalConnection) {
        TestCaseDao testcaseDao = new TestCaseDao();
        CodesetHelper csHelper = new CodesetHelper();
        new TagService2();
        AssociationService assocDAO = new AssociationService();
        new SdiAssociationDao();
        new WorkflowStatusService(userDetails);
        WorkflowNodeService workflowServ = new WorkflowNodeService(userDetails);
        DocumentService2 documentDao = new DocumentService2();

        try {
            // A null connection means the method borrows one from the pool and must release it;
            // the flag is forced to false so the finally block does that even if the caller passed
            // true.
            if (conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }

            // Delete any keyvalue properties for the object first.
            KeyValueDao kvDAO = new KeyValueDao();
            // The key-value, association, status, workflow, tag and document steps run before the
            // type-specific cleanup; callers passing their own connection keep it open because
            // usingExternalConnection is forwarded unchanged.
            kvDAO.deleteKeyValues(objectIds, objectTypeId, conn, usingExternalConnection);
            SdiAssociationDao.deleteAssociations(objectIds, Integer.parseInt(objectTypeId), conn,
                    usingExternalConnection);
            assocDAO.addAssociationsByIds(objectIds, objectTypeId);

            // Next, delete any statuses which are currently assigned to these objects.
            WorkflowStatusService.deleteStatuses(objectIds, Integer.parseInt(objectTypeId), null, false);

            // Then, for each of the objects, perform the "DELETED" workflow action.
            workflowServ.performAction(objectIds, Integer.parseInt(objectTypeId),
                    WorkflowNode.ActionPerformed.DELETED);

            TagService2.saveTagsByNames(Arrays.asList(new String[]{objectTypeId}), objectIds);

            // After this, remove any document link which are associated to this
            // object
            documentDao.removeDocument(objectIds.toString(), Integer.parseInt(objectTypeId));

            // Tables get their test cases and column indexes removed; every other object type,
            // columns included, only has its codesets unassigned.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {

                // Remove all the test case data associated to the object id
                testcaseDao.deleteProjectAllTestCases(objectIds, Integer.parseInt(objectTypeId), conn,
                        usingExternalConnection);
                //Remove All associated indexes
                List<String> indexids = new ArrayList();
                // The ids are turned into strings because deleteAllIndexesForTablesById joins them
                // into one comma-separated parameter.
                for (Integer id : objectIds) {
                    indexids.add(String.valueOf(id));
                }
                deleteAllIndexesForTablesById(indexids, conn, usingExternalConnection);
            } else {
                // Unassign all codesets
                csHelper.unassignExistingCodesetsByColumnIds(objectIds);
            }

        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers such as deleteTable carry on with
            // their own deletes even if property cleanup stopped part way.
            logger.error("Exception Occured during deletingObjectPropoerties method", e);
        } finally {

            // The connection is released only when this method borrowed it itself; when the caller
            // passed one in, the caller still owns it and keeps using it afterwards.
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }

        }
    }

    /**
     * Restores columns by id in one update; the ids are passed as a single comma-separated string,
     * for example [3, 7] becomes "3,7". The status stays unsuccessful when nothing was updated or
     * an error occurred.
     */
    public static RequestStatus restoreSelectedColumnsData(List<String> columnIds) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            String stmIds = StringUtils.join(columnIds, ",");
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndata");
            ps.setString(1, stmIds);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoringSelectedColumnsData method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Restores tables and optionally their columns. For hierarchical database types the nested
     * table ids are looked up before the restore so they can be revalidated once at least one
     * table row was restored.
     */
    public final RequestStatus restoreTable(List<String> tables, String userName, boolean restoreColmns, String dbType) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        PreparedStatement ps1 = null;
        RequestStatus status = new RequestStatus();
        List<String> tableIds = new ArrayList();
        try {
            conn = ADSConnectionPool.getConnection();
            if (ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(dbType)) {
                // Computed before the restore update, using the same comma-joined table ids that
                // the update receives.
                tableIds = getNestedTableIds(StringUtils.join(tables.iterator(), ","), false);
            }
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoretable");
            ps.setString(1, userName);
            ps.setString(2, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
                // Nested tables are revalidated only when the table restore changed rows; the
                // lookup returns an empty list for non-hierarchical types and on error.
                if (!tableIds.isEmpty()) {
                    validateNestedTables(tableIds);
                }
                if (restoreColmns) {
                    ps1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmid");
                    ps1.setString(1, StringUtils.join(tables.iterator(), ","));
                    updateCount = ps1.executeUpdate();
                    if (updateCount > 0) {
                        status.setRequestSuccess(true);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoreTable method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
            // ps1 is released separately because it stays null unless columns were restored.
            ADSConnectionPool.release(ps1);
        }
        return status;
    }

    /**
     * Returns the column ids of the given tables; on error the list holds whatever was read before
     * the failure.
     */
    private static List<Integer> getColumnIdsByTableIds(List tableIds) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> colmnIds = new ArrayList();

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableids");
            ps.setString(1, StringUtils.join(tableIds.iterator(), ","));
            rs = ps.executeQuery();
            while (rs.next()) {
                colmnIds.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getColumnIdsByTableIds method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }

        return colmnIds;
    }

    /**
     * Deletes a table together with its columns' properties, the table's own properties and its
     * column data. The properties are removed first on the same connection, which stays open
     * because true is passed as the external flag.
     */
    public final RequestStatus deleteTable(String tableId, String environmentId) {
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            CodesetHelper csHelper = new CodesetHelper();
            List<Integer> colmnIds = getColumnIds(Long.parseLong(tableId));

            // Unassign any existing codesets assigned to this object.
            csHelper.unassignExistingCodesets(Node.NodeType.SM_TABLE, Integer.parseInt(tableId), new ArrayList<Integer>());
            // Column properties are removed before the table's own properties, and both before the
            // column and table rows are deleted.
            deleteObjectProperties(colmnIds, AMMObjectTypes.SM_COLUMN_ID, conn, true);
            deleteObjectProperties(Arrays.asList(Integer.parseInt(tableId)), AMMObjectTypes.SM_TABLE_ID, conn, true);
            // Column data is deleted before the table row, using the table id as the key.
            ps1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
            ps1.setString(1, tableId);
            ps1.executeUpdate();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletetable");
            ps.setString(1, environmentId);
            ps.setString(2, tableId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteTable method", e);
        } finally {
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    private static RequestStatus deleteAllIndexesForTablesById(List<String> tables, Connection conn, boolean usingExternalConnection) {
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        PreparedStatement ps1 = null;
        try {
            // Unlike the other helpers, a non-null connection is also replaced when the caller
            // says it is not external, so the method always owns what it releases in that case.
            if (!usingExternalConnection || conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }
            ps1 = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.dao.indexdao.deletecolumnindexesbytableid");
            ps1.setString(1, AMMObjectTypes.SM_INDEX_ID);
            ps1.setString(2, AMMObjectTypes.SM_COLUMN_ID);
            ps1.setString(3, StringUtils.join(tables.iterator(), ","));
            updateCount = ps1.executeUpdate();
            // The statement is released here and again in finally; the second release covers the
            // path where executeUpdate throws.
            ADSConnectionPool.release(ps1);
            // Success is reported whenever the update runs, even when no index rows matched,
            // unlike the other methods that require a positive update count.
            status.setRequestSuccess(true);
        } catch (Exception e) {
            logger.error("Exception Occured during deleteAllIndexesForTablesById ", e);
            status.setStatusMessage(e.getMessage());
            status.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
        } finally {
            ADSConnectionPool.release(ps1);
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }
        }
        return status;
    }

    /**
     * Deletes one column after removing its properties and codesets; columnId must be numeric for
     * the parse calls.
     */
    public final RequestStatus deleteColumn(String columnId, String environmentId) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            deleteObjectProperties(Arrays.asList(Integer.parseInt(columnId)), AMMObjectTypes.SM_COLUMN_ID, conn, true);
            CodesetHelper csHelper = new CodesetHelper();
            csHelper.unassignExistingCodesets(Node.NodeType.SM_COLUMN, Integer.parseInt(columnId), new ArrayList<Integer>());
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumn");
            ps.setString(1, environmentId);
            ps.setString(2, columnId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteColumn method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Returns the invalid table ids when objectType is the table type and the invalid column ids
     * for any other type, all scoped to one environment.
     */
    private static List<Integer> getInvalidObjectIds(String objectType, int environmentId,
            Connection conn, boolean usingExternalConnection) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Integer> invalidObjects = new ArrayList();
        String sql = "";
        try {
            if (conn == null) {
                conn = ADSConnectionPool.getConnection();
                usingExternalConnection = false;
            }
            if (objectType.equals(AMMObjectTypes.SM_TABLE_ID)) {
                sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getactiveenvinvalidtableids");
            } else {
                sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getactiveenvinvalidcolumnids");
            }

            ps = conn.prepareStatement(sql);
            ps.setInt(1, environmentId);
            rs = ps.executeQuery();
            while (rs.next()) {
                invalidObjects.add(rs.getInt("object_id"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getInvalidObjectIdsByEnvId method objectTypeId= " + objectType, e);
        } finally {
            // The statement and result set are always released here; the connection is released
            // only if this method borrowed it.
            ADSConnectionPool.release(rs, ps);
            if (!usingExternalConnection) {
                ADSConnectionPool.release(conn);
            }
        }
        return invalidObjects;
    }

    public static RequestStatus restoreColumn(String columnId, String userName) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        ResultSet rs = null;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restorecolumn");
            ps.setString(1, userName);
            ps.setString(2, columnId);
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during restoreColumn method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;

    }

    /**
     * Does nothing unless restoreAll is true. With a non-empty list it uses the "not in" query
     * with the comma-joined tables; with an empty list it runs the query for the whole environment
     * keyed by user name only.
     */
    public static RequestStatus validateInvalidTableData(String userName, boolean restoreAll,
            List<String> tables) {
        Connection conn = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            if (restoreAll) {
                if (!tables.isEmpty()) {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatanotin");
                    ps.setString(1, userName);
                    ps.setString(2, StringUtils.join(tables.iterator(), ","));
                } else {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getinvalidtableidsbyenvid");
                    ps.setString(1, userName);

                }
                updateCount = ps.executeUpdate();

                if (updateCount > 0) {
                    status.setRequestSuccess(true);
                }
            }

        } catch (Exception e) {
            logger.error("Exception Occured during validateInvalidTableData method", e);
        } finally {
            ADSConnectionPool.release(ps, conn);
        }
        return status;
    }

    /**
     * Looks up the nested table ids for a comma-separated id string; restore picks the query that
     * is keyed by environment. On SQL failure an empty list is returned rather than a partial one.
     */
    public static List<String> getNestedTableIds(String tableIds, boolean restore) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> nestedTables = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            if (restore) {
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.getnestedtableidsbyenvid");
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.getnestedtableids");
            }
            // String.join with a single string returns that string unchanged, so tableIds must
            // already be comma-joined.
            ps.setString(1, String.join(",", tableIds));
            rs = ps.executeQuery();
            while (rs.next()) {
                nestedTables.add(rs.getString("REF_ID"));
            }
        } catch (SQLException sqle) {
            nestedTables = new ArrayList<>();
            logger.error("Exception Occured during getNestedTableIds", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return nestedTables;
    }

    /**
     * Marks the nested tables of the given ids invalid in a single update; success needs at least
     * one changed row.
     */
    public static RequestStatus invalidateNestedTables(List<String> tables) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.invalidatenestedtables");
            ps.setString(1, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);

            }
        } catch (SQLException sqle) {
            status.setRequestSuccess(false);
            logger.error("Exception Occured during inValidateNestedTables", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }

    /**
     * The counterpart of invalidateNestedTables, called from restoreTable after tables come back,
     * and it uses its own pooled connection.
     */
    private static RequestStatus validateNestedTables(List<String> tables) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int updateCount = 0;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.validatenestedtables");
            ps.setString(1, StringUtils.join(tables.iterator(), ","));
            updateCount = ps.executeUpdate();
            if (updateCount > 0) {
                status.setRequestSuccess(true);
            }
        } catch (SQLException sqle) {
            status.setRequestSuccess(false);
            logger.error("Exception Occured during validateNestedTables", sqle);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }
}
