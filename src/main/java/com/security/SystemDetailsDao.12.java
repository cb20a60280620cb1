package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private UserDetails userDetails = null;

    public final JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest request) {
        JSONArray obj_totalColumnCount = new JSONArray();
        Connection con = null;
        PreparedStatement pstmnt = null;
        ResultSet rs = null;
        String query = "";
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        ExternalProfileConfiguration configuration = new ExternalProfileConfiguration();
        try {
            int level = 0;
            con = ADSConnectionPool.getConnection();
            switch (request.level) {
                case ENTERPRISE:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterprisemetadatastatistics");
                    break;
                case SYSTEM:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemmetadatastatistics");
                    break;
                case ENVIRONMENT:
                    if (!request.archived) {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentmetadatastatistics");
                    } else {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentmetadatastatistics");
                    }
                    break;
                case SCHEMA:
                    if (!request.archived) {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemametadatastatistics");
                    } else {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemametadatastatistics");
                    }
                    break;
                case TABLE:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.tablemetadatastatistics");
                    break;
                default:
                    break;
            }
            // The statement is prepared before any parameters are bound, so the query text chosen
            // above must have exactly as many placeholders as the binding switch below supplies
            // for the same level. If a level falls through to default, the query stays empty and
            // the prepare or execute fails into the catch, which returns whatever was built so
            // far.
            pstmnt = con.prepareStatement(query);
            // Parameters are numbered from 1 by incrementing level before each bind, so the order
            // of the set calls must match the placeholder order in the loaded query. The Oracle
            // variants of these queries repeat the object id, and in SCHEMA the schema name too,
            // so they take more placeholders than the other databases.
            switch (request.level) {
                case SYSTEM:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                case ENVIRONMENT:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                // SCHEMA binding order: id, [id on Oracle], schema name, [id, schema name on
                // Oracle]. On Oracle that is five parameters, and on other databases two.
                case SCHEMA:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    level++;
                    pstmnt.setString(level, request.schemaName);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setString(level, request.schemaName);
                    }
                    break;
                // TABLE binds the object id once, or twice on Oracle; any TABLE row shape is read
                // only from the shared column block and the DQ block below.
                case TABLE:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                default:
                    break;
            }
            rs = pstmnt.executeQuery();
            // Each result row appends a full set of entries to the same array. A query that
            // returns more than one row therefore produces repeated ids, and callers must rely on
            // id and sortOrder rather than position.
            while (rs.next()) {
                // Level-specific entries come first; the column statistics after this chain are
                // added for every level, including TABLE, which has no branch here.
                if (request.level == ConsolidatedDataDictionaryRequest.Level.ENTERPRISE) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "SYSTEMS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalsystems"));
                    obj_data1.put("objectCount", rs.getInt("SYSTEMS_COUNT"));
                    obj_data1.put("sortOrder", 1);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "ENVIRONMENTS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalenvironments"));
                    obj_data1.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    obj_data1.put("sortOrder", 2);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));
                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    // Ratios are sent as text "expanded/total", so 40 of 120 tables becomes
                    // "40/120" rather than a number, and clients must not parse objectCount as
                    // numeric for these ids.
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    // sortOrder is a display key, not the insertion order: 7 is added before the
                    // column entries numbered 4 to 6, so the client is expected to sort.
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.SYSTEM) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "ENVIRONMENTS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalenvironments"));
                    obj_data1.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    obj_data1.put("sortOrder", 2);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));
                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));

                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));

                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                }
                // Read once so that the three ratio entries below share the same denominator; for
                // example, 10 primary key columns out of 250 gives "10/250".
                long totalColumnsCount = rs.getLong("COLUMNS_COUNT");
                JSONObject obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMNS_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalcolumns"));
                obj_data1.put("objectCount", totalColumnsCount);
                obj_data1.put("sortOrder", 4);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMNS_EXPAND_NAMES_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.columnswithexpandedlogicalnames"));
                obj_data1.put("objectCount", rs.getLong("COLUMNS_EXPAND_NAMES_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 8);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMN_PK_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalprimarykeycolumns"));
                obj_data1.put("objectCount", rs.getLong("COLUMN_PK_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 5);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMN_FK_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalforeignkeycolumns"));
                obj_data1.put("objectCount", rs.getLong("COLUMN_FK_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 6);
                obj_totalColumnCount.put(obj_data1);

                // Score entries exist only for ENVIRONMENT and TABLE. For TABLE the environment id
                // comes from the row's SCE_ID column; for ENVIRONMENT the requested object id is
                // itself the environment id.
                if (request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT || request.level == ConsolidatedDataDictionaryRequest.Level.TABLE) {
                    // This object is reused by the DQ-fields and native-profiling branches below,
                    // which fill it without creating a new one.
                    obj_data1 = new JSONObject();
                    String envid = ((request.level == ConsolidatedDataDictionaryRequest.Level.TABLE) ? rs.getString("SCE_ID") : request.objectId + "");
                    // The external profiling sync check takes priority. The DQ-fields and native
                    // branches apply only when it is off or the environment is not synced, so at
                    // most one kind of score block is emitted per row.
                    if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvironmentHelper.getDataQualitySyncStatusForEnv(envid)) {
                        obj_data1 = new JSONObject();
                        obj_data1.put("id", "DQ_SCORE");
                        obj_data1.put("objectName",
                                LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                        obj_data1.put("objectCount", rs.getFloat("DQ_SCORE"));
                        obj_data1.put("sortOrder", 9);
                        obj_totalColumnCount.put(obj_data1);

                        obj_data1 = new JSONObject();
                        obj_data1.put("id", "IMPACT_SCORE");
                        obj_data1.put("objectName",
                                "Impact Score");
                        obj_data1.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                        obj_data1.put("sortOrder", 10);
                        obj_totalColumnCount.put(obj_data1);

                        if(request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT){
                            obj_data1 = new JSONObject();
                            obj_data1.put("id", "ENV_DQ_URL");
                            // The public url is used when set; otherwise the private url is used
                            // as the base for the connector link built from DQTOOL_PROFILE_ID.
                            obj_data1.put("envDqUrl",
                                    configuration.getUrl() == null ? (configuration.getPrivate_url() + "/connector/" + rs.getString("DQTOOL_PROFILE_ID")) : (configuration.getUrl() + "/connector/" + rs.getString("DQTOOL_PROFILE_ID")));
                            obj_totalColumnCount.put(obj_data1);
                        }

                    } else if (ApplicationConstants.IS_DQ_FIELDS_ENABLED) {
                        // Each score is independently switchable. With only the impact score
                        // enabled, the prefilled object from above is never added and a fresh one
                        // is created for the impact entry.
                        if (ApplicationConstants.IS_DQ_SCORE_ENABLED) {
                            obj_data1.put("id", "DQ_SCORE");
                            obj_data1.put("objectName",
                                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                            obj_data1.put("objectCount", rs.getFloat("DQ_SCORE"));
                            obj_data1.put("sortOrder", 9);
                            obj_totalColumnCount.put(obj_data1);
                        }
                        if (ApplicationConstants.IS_IMPACT_SCORE_ENABLED) {
                            obj_data1 = new JSONObject();
                            obj_data1.put("id", "IMPACT_SCORE");
                            obj_data1.put("objectName",
                                    "Impact Score");
                            obj_data1.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                            obj_data1.put("sortOrder", 10);
                            obj_totalColumnCount.put(obj_data1);

                        }

                    } else if (ApplicationConstants.IS_NATIVE_PROFILING_ENABLED) {
                        obj_data1.put("id", "DATA_PROFILE_SCORE");
                        obj_data1.put("objectName",
                                LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                        obj_data1.put("sortOrder", 9);
                        int dataScore = rs.getInt("DATA_PROFILE_SCORE");
                        String scoreType = "";
                        // A score of 0 or less, or one with no master name, is shown as "-". Only
                        // positive codes are looked up in the score type masters.
                        if (dataScore > 0) {
                            scoreType = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataScore + "");
                        }
                        obj_data1.put("objectCount", scoreType == null || "".equals(scoreType) ? "-" : scoreType);
                        obj_totalColumnCount.put(obj_data1);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers receive a possibly partial or empty
            // array and never an exception.
            logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
        } finally {
            // Result set, statement and connection are released together on every path, including
            // when the query was never prepared.
            ADSConnectionPool.release(rs, pstmnt, con);
        }


        return obj_totalColumnCount;
    }

    /**
     * Resets DQ scores for one environment in four separate updates: system, environment, table,
     * then column. Each update runs as its own statement on the same connection, so a failure
     * midway leaves the earlier updates applied unless the pool's commit settings say otherwise.
     */
    public static RequestStatus resetDQScore(String envId) {
        Connection connection = null;
        PreparedStatement pstmntSysUpdate = null;
        PreparedStatement pstmntEnvUpdate = null;
        PreparedStatement pstmntTableUpdate = null;
        PreparedStatement pstmntColumnUpdate = null;
        RequestStatus requestStatus = new RequestStatus();
        // requestStatus reports success only if all four updates complete. Otherwise the default
        // status is returned and the error is only logged.
        try {
            connection = ADSConnectionPool.getConnection();
            pstmntSysUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoresystem");
            pstmntSysUpdate.setString(1, envId);
            pstmntSysUpdate.executeUpdate();

            pstmntEnvUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoreenv");
            pstmntEnvUpdate.setString(1, envId);
            pstmntEnvUpdate.executeUpdate();

            pstmntTableUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoretable");
            pstmntTableUpdate.setString(1, envId);
            pstmntTableUpdate.executeUpdate();

            pstmntColumnUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscorecolumn");
            pstmntColumnUpdate.setString(1, envId);
            pstmntColumnUpdate.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Update Success");
        } catch (SQLException ex) {
            logger.error("Exception Occured in resetDQScore - {}", ex.getMessage());
        } finally {
            // The connection is released before its statements; each statement is still passed to
            // release so none is left open.
            ADSConnectionPool.release(connection);
            ADSConnectionPool.release(pstmntSysUpdate);
            ADSConnectionPool.release(pstmntEnvUpdate);
            ADSConnectionPool.release(pstmntTableUpdate);
            ADSConnectionPool.release(pstmntColumnUpdate);
        }
        return requestStatus;

    }

    /**
     * Returns one grid page of sensitive-data columns as { rows, total_count, pos }.
     * isAuthenticated decides whether the names are rendered as clickable links or as plain text.
     */
    public final JSONObject getSensitiveDataColumns(SystemManagerSearchRequest systemManagerSearchRequest, boolean isAuthenticated) {
        Connection con = null;
        PreparedStatement pstmnt = null;
        ResultSet rs = null;
        JSONObject obj_response = new JSONObject();
        JSONArray arr_gridRows = new JSONArray();
        StringBuilder stringBuilder = new StringBuilder("");
        String query = "";
        try {
            con = ADSConnectionPool.getConnection();
            int index = 0;
            List<Object> params = new ArrayList<Object>();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumns");
            stringBuilder.append("");

            // The first query parameter is a flag: 1 when there is no user or the user holds the
            // master permission, and 0 otherwise. The query uses it to decide whether access
            // filtering applies.
            if (Objects.isNull(userDetails) || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                params.add(1);
            } else {
                params.add(0);
            }

            // These five values fill the access-check placeholders in the loaded query, in this
            // exact order, ahead of everything appended to the search criteria.
            params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
            params.add(AMMObjectTypes.ADS_USER_ID);
            params.add(userDetails.getUserId());
            params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            params.add(userDetails.getUserId());

            // Clauses appended to stringBuilder replace %SEARCHCRITERIA%, and their parameters are
            // added to params in the same order. Together with the values above, this keeps the
            // positional binding aligned.
            stringBuilder.append(" AND STCM.sdi_flag = ?");
            params.add("Y");

            stringBuilder.append(" AND STCM.valid=?");
            params.add("1");

            // Literal with no placeholder, so no parameter is added for it.
            stringBuilder.append(" AND STCM.TYPE <> 'ENTITY'");

            long fromIndex = 0;
            long toIndex = 0;
            // Paging values are appended last, after any grid search parameters, so the query's
            // paging placeholders must come after %SEARCHCRITERIA%. With no request, no paging
            // parameters are bound.
            if (Objects.nonNull(systemManagerSearchRequest)) {
                fromIndex = systemManagerSearchRequest.getFromIndex();
                toIndex = systemManagerSearchRequest.getToIndex();
                MetaDataDashboardSearchCriteria searchCriteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(systemManagerSearchRequest);
                if (Objects.nonNull(searchCriteria)) {
                    stringBuilder.append(searchCriteria.sqlCondition);
                    params.addAll(searchCriteria.parameters);
                }
                params.add(fromIndex);
                params.add(toIndex);
            }

            query = query.replace("%SEARCHCRITERIA%", stringBuilder.toString());
            pstmnt = con.prepareStatement(query);
            // Every param is bound with setObject by position starting at 1, so the list order
            // alone decides which placeholder gets which value.
            if (!params.isEmpty()) {
                for (Object param : params) {
                    ++index;
                    pstmnt.setObject(index, param);
                }
            }

            rs = pstmnt.executeQuery();
            JSONObject row;
            JSONArray data;

            long row_count = 0;
            long totalColumnsCount = 0;
            // Row numbers continue from the page start: with fromIndex 50, the rows on this page
            // are numbered 51, 52 and so on. The same number also serves as the row id.
            row_count = fromIndex;
            while (rs.next()) {
                row_count++;
                data = new JSONArray();
                data.put(row_count);
                // Every row carries the same total, so the last row read is the value reported. An
                // empty page reports 0.
                totalColumnsCount = rs.getLong("COLUMNS_COUNT");
                String systemId = rs.getString("SYSTEM_ID");
                String environmentId = rs.getString("SCE_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                String tableId = rs.getString("STM_ID");
                String columnId = rs.getString("STCM_ID");
                String tableName = rs.getString("TABLE_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                // Only the display names pass through escapeHtml before being placed inside link
                // markup. The ids are inserted as read from the result set.
                if (isAuthenticated) {
                    data.put("<a href=\"#\" onclick=\"onClickSDDSystemName('" + systemId + ":" + AMMObjectTypes.SM_SYSTEM_ID + "');\">" + escapeHtml(systemName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDEnvironmentName('" + environmentId + ":" + AMMObjectTypes.SM_ENVIRONMENT_ID + "');\">" + escapeHtml(environmentName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDTableName('" + tableId + ":" + AMMObjectTypes.SM_TABLE_ID + "');\">" + escapeHtml(tableName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDColumnName('" + columnId + ":" + AMMObjectTypes.SM_COLUMN_ID + "');\">" + escapeHtml(columnName) + "</a>");
                } else {
                    data.put(systemName);
                    data.put(environmentName);
                    data.put(tableName);
                    data.put(columnName);
                }

                // The classification name and description close each row. After the row number,
                // the grid expects seven data cells in this order.
                data.put( rs.getString("SDI_CLASS_NAME"));
                data.put(rs.getString("SDI_CLASS_DESCRIPTION"));

                row = new JSONObject();
                row.put("id", row_count);
                row.put("data", data);
                arr_gridRows.put(row);
            }
            obj_response.put("rows", arr_gridRows);
            obj_response.put("total_count", totalColumnsCount);
            // pos echoes the requested start index so the client grid can place the page, even
            // when the page comes back empty.
            obj_response.put("pos", fromIndex);
        } catch (SQLException | NumberFormatException ex) {
            logger.error("Exception Occured in getSensitiveDataColumns method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstmnt, con);
        }
        return obj_response;
    }

    /**
     * Escapes the five HTML-significant characters for use in element text or quoted attributes;
     * for example, a<b becomes a&lt;b. A null input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                // & must be replaced as its own character here, not after the others, otherwise
                // the entities produced for the other characters would be escaped a second time.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
