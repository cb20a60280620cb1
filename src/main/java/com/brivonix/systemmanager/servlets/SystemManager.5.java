package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.ColumnClassLookup;
import com.security.DataGovernanceService;
import com.security.FormFetcher;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.SystemHelper;
import com.security.TableClassLookup;
import java.net.URLDecoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController {

    /**
     * Builds a hash over the editable properties of a column so two column states can be compared;
     * the column name is not part of it. Every value is trimmed and null becomes "", so null, ""
     * and whitespace-only all hash alike, as do values differing only in surrounding spaces.
     * Adding or removing a property here changes every hash, so hashes kept from before such a
     * change will no longer match.
     */
    public static int getSMColumnHashCode(TableColumnVo tableColumnVo) {
        // Objects.hash depends on argument order, so reordering these fields changes the result
        // even when the values are the same.
        return Objects.hash(StringUtils.trimToEmpty(tableColumnVo.getColumnDataType()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnLength()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnDBDefaultValue()),
                StringUtils.trimToEmpty(tableColumnVo.getMaxValue()),
                StringUtils.trimToEmpty(tableColumnVo.getMinValue()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnIdentityFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnETLDefaultValue()),
                StringUtils.trimToEmpty(tableColumnVo.getPercentNullValue()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnPrecision()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnScale()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnDefination()),
                StringUtils.trimToEmpty(tableColumnVo.getLogicalColumnName()),
                StringUtils.trimToEmpty(tableColumnVo.getSdiFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getSdiDescription()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnComments()),
                StringUtils.trimToEmpty(tableColumnVo.getNaturalKeyFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getIsNullable()),
                StringUtils.trimToEmpty(tableColumnVo.getIsPrimaryKey()),
                StringUtils.trimToEmpty(tableColumnVo.getBusinessKeyFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnClass()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnAlias())
        );
    }

    /**
     * Returns as JSON everything the edit-table form needs: the table properties, schemas, table
     * classes, custom form validation, data governance entries, DQ scores and sensitive-data
     * options. The user-defined field lists are included only when a user is found in the session.
     */
    @PostMapping("/loadEditTablePropertiesForm.erwin")
    @ResponseBody
    public String loadEditTablePropertiesForm(
            @RequestParam(name = "systemId") String systemId,
            @RequestParam(name = "envName") String envName,
            @RequestParam(name = "systemName") String systemName,
            @RequestParam(name = "tableId") String tableId,
            @RequestParam(name = "sysenvId") String sysenvId
    ) {
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            JSONObject responseObj = new JSONObject();
            JSONObject reqObj = new JSONObject();
            reqObj.put("environmentId", sysenvId);
            List<Map<String, String>> schemas = helper.loadSchemas(reqObj);
            List<Object[]> tableClassList = null;
            TableClassLookup tableClassLookup;
            tableClassLookup = new TableClassLookup();
            TablesVo tableVoObj;
            UserDetails userDetails = null;
            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
            }
            helper.setUserDetails(userDetails);
            tableClassList = TableClassLookup.getTableClasses();
            tableVoObj = helper.getTableProperties(tableId);
            // Everything below reads from the table properties, so an unknown tableId stops here;
            // the catch block rethrows it to the caller.
            if (tableVoObj == null) {
                throw new RuntimeException("Invalid tableVoObj");
            }
            tableVoObj.setSystemName(systemName);
            // The stored "Y"/"N" flags are turned into the values the form expects: gap analysis
            // becomes "true" or an empty string, while the sensitive-data flag becomes "true" or
            // "false".
            tableVoObj.setUsedGapAnalytis("Y".equalsIgnoreCase(tableVoObj.getUsedGapAnalytis()) ? "true" : "");
            tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag()) ? "true" : "false");
            // A stored row count of "0" is shown as an empty field rather than as zero.
            tableVoObj.setNumberRows("0".equals(tableVoObj.getNumberRows()) ? "" : tableVoObj.getNumberRows());
            SystemEnvironmentVO systemEnvironmentVO = helper.getEnvi(systemId, envName);
            tableVoObj.setDataBaseType(systemEnvironmentVO.getDataBaseType());
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            if (userDetails != null) {
                List<Map<String, String>> tableUserDefinedFields = helper.getTableUserDefinedFields(userDetails.getAppSettingsVo(), tableVoObj);
                // Index 0 holds the visible user-defined fields and index 1 the hidden ones; the
                // same order is read in the other form loaders.
                responseObj.put("visibleTableUserDefFields", tableUserDefinedFields.get(0));
                responseObj.put("hiddenTableUserDefFields", tableUserDefinedFields.get(1));
            }
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            scope.setScopeObjectId(systemEnvironmentVO.getSceid());
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Table Properties - Metadata Manager");
            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());
            responseObj.put("validation", new ObjectMapper().writeValueAsString(validationMap));

            String tableName;
            TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.forDatabaseType(systemEnvironmentVO.getDataBaseType());

            // Strip the "schema." prefix from the stored table name
            if (!ApplicationUtil.isNullOrEmpty(tableVoObj.getSchemaName(), true)
                    && tableVoObj.getTableName().contains(tableVoObj.getSchemaName())
                    && (schemaType != TablesVo.DataBaseSchemaType.NONE || "Other".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType()))) {
                // The +1 skips the separator after the schema. Example: schema "dbo" and stored
                // name "dbo.ORDERS" give 3 + 1 = 4, and substring(4) yields "ORDERS". The guard
                // above checks contains, not startsWith, so a schema name found only inside the
                // table name would still cut the first schema-length-plus-one characters.
                int indexCount = tableVoObj.getSchemaName().length() + 1;
                tableName = tableVoObj.getTableName().substring(indexCount);
            } else {
                tableName = tableVoObj.getTableName();
            }
            responseObj.put("tablename", tableName);
            // The flag is false only for database types with no schema concept, except "Other",
            // which is always treated as having schemas; the same rule decides whether the prefix
            // is stripped above.
            if (schemaType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType())) {
                responseObj.put("schemaFlag", Boolean.FALSE);
            } else {
                responseObj.put("schemaFlag", Boolean.TRUE);
            }
            // tableId is parsed as an int here and again below, so a non-numeric id throws
            // NumberFormatException and the request fails.
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(tableId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), false);
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            SystemHelper systemHelper = new SystemHelper();
            List tableDQScoresList = SystemHelper.getDQScores2();
            List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_TABLE_ID);
            responseObj.put("dataGovernance", dataGovernance);
            responseObj.put("tableDQScoresList", tableDQScoresList);
            responseObj.put("businessEntityTypesList", businessEntityTypesList);
            responseObj.put("schemaList", schemas);
            // The table object is sent as a pretty-printed JSON string nested inside the response,
            // not as a nested object, so the client has to parse it a second time.
            responseObj.put("tableVoObj", objectWriter.writeValueAsString(tableVoObj));
            responseObj.put("tableClassList", tableClassList);
            responseObj.put("TABLE_DG_ENABLED", ApplicationUtil.TABLE_DG_ENABLED);
            responseObj.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(Integer.valueOf(tableId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), false).toString());
            responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvironmentVO.isDataQualitySyncEnabled());
            responseObj.put("formMode", "edit");
            return responseObj.toString();
        } catch (Throwable thrown) {
            // Rethrow checked exceptions without declaring them
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the data for an empty new-table form in the given environment, along with the
     * existing table names so the client can check for duplicates. Some values are set as request
     * attributes as well as being placed in the JSON body.
     */
    @PostMapping("/loadNewTablePropertiesForm.erwin")
    @ResponseBody
    public String loadNewTablePropertiesForm(
            @RequestParam(name = "sysenvId") String sysenvId,
            @RequestParam(name = "envName") String envName,
            @RequestParam(name = "dbType") String databaseType,
            @RequestParam(name = "systemName") String systemName
    ) {
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            JSONObject reqObj = new JSONObject();
            reqObj.put("environmentId", sysenvId);
            List<Map<String, String>> schemas = helper.loadSchemas(reqObj);
            List<Object[]> tableClassList = null;
            TableClassLookup tableClassLookup;
            tableClassLookup = new TableClassLookup();
            TablesVo tableVoObj = new TablesVo();
            tableClassList = TableClassLookup.getTableClasses();
            JSONObject tableRes = new JSONObject();
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            HashMap<String, String> stewardList = DataGovernanceService.getStewardMap((Connection) null, false);
            UserDetails userDetails = null;
            request.setAttribute("stewardList", stewardList);
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            final TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.forDatabaseType(databaseType);
            // Same schema rule as the edit form, here based on the database type sent by the
            // client instead of the stored environment.
            if (schemaType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(databaseType)) {
                tableRes.put("schemaFlag", Boolean.FALSE);
            } else {
                tableRes.put("schemaFlag", Boolean.TRUE);
            }
            scope.setScopeObjectId(sysenvId);
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Table Properties - Metadata Manager");

            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());

            request.setAttribute("adsCustomForm", adsCustomForm);
            request.setAttribute("adsCustomFieldsMap", validationMap);
            request.setAttribute("validation", new ObjectMapper().writeValueAsString(validationMap));

            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    List<Map<String, String>> tableUserDefinedFields = helper.getTableUserDefinedFields(userDetails.getAppSettingsVo(), tableVoObj);
                    Map<String, String> tabsflexfdsud = tableUserDefinedFields.get(0);
                    // The visible user-defined fields are merged into the validation map before it
                    // is serialized below, so this must run before the "validation" entry is
                    // written.
                    FormFetcher.addUserDefinedFields(tabsflexfdsud, validationMap, "com.ads.mm.stb.tabsflexfdsud");
                    request.setAttribute("visibleTableUserDefFields", tableUserDefinedFields.get(0));
                    request.setAttribute("hiddenTableUserDefFields", tableUserDefinedFields.get(1));
                }
            }
            List<TablesVo> listSysEnvTables = helper.getListSysEnvTables(sysenvId, envName);
            ArrayList<String> rawtableNames = new ArrayList<>();
            if (listSysEnvTables != null && !listSysEnvTables.isEmpty()) {
                for (TablesVo sysEnvTbl : listSysEnvTables) {
                    // Each entry has the form id:valid:name, and the entries are joined with
                    // backticks below. A table name that contains a backtick or a colon would
                    // therefore split incorrectly on the client.
                    String row = sysEnvTbl.getStmId() + ":" + sysEnvTbl.isValid() + ":" + sysEnvTbl.getTableName();
                    rawtableNames.add(row);
                }
            }

            tableVoObj.setEnvName(envName);
            tableVoObj.setSystemName(systemName);
            tableVoObj.setDataBaseType(databaseType);

            // Applies the form's validation rules to the new table object before it is serialized
            // into the response.
            FormFetcher.applyFieldValidations(tableVoObj, validationMap);

            SystemHelper systemHelper = new SystemHelper();
            List tableDQScoresList = SystemHelper.getDQScores2();
            List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_TABLE_ID);
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(sysenvId));
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            tableRes.put("dataGovernance", dataGovernance);
            tableRes.put("schemaList", schemas);
            tableRes.put("tableDQScoresList", tableDQScoresList);
            tableRes.put("businessEntityTypesList", businessEntityTypesList);
            tableRes.put("alltableNames", String.join("`", rawtableNames));
            // Unlike the edit form, the table object is put in directly instead of as a JSON
            // string.
            tableRes.put("tableVoObj", tableVoObj);
            tableRes.put("tableClassList", tableClassList);
            tableRes.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(null, null, false));
            tableRes.put("TABLE_DG_ENABLED", ApplicationUtil.TABLE_DG_ENABLED);
            tableRes.put("isProfilingEnabled",
                    com.brivonix.util.ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId)
            );
            tableRes.put("formMode", "new");
            tableRes.put("validation", new ObjectMapper().writeValueAsString(validationMap));
            return tableRes.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a table from the posted form fields, saves it, and forwards to the response page. The
     * result text uses backtick-separated fields: "success`id`message", "dbfailure`message" or
     * "authfailure`message`number".
     */
    @PostMapping("/addTable.erwin")
    public String addTable() {
        try {
            RequestStatus retVal = null;
            TablesVo tableObj = new TablesVo();
            // The session must hold a user here; there is no null check, so a missing user fails
            // on the next line.
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String userName = userDetails.getUserId();
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
            String tableName = null;
            // The fully qualified, logical and physical names are URL-decoded; a missing parameter
            // makes decode throw, and the request fails.
            tableName = URLDecoder.decode(request.getParameter("fullyQualifiedTableName"),
                    ApplicationConstants.CHARACTER_SET_ENCODING.toString());
            List sensitiveDataIndicatorAssociations = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
            tableObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
            tableObj.setFileType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filetype")));
            tableObj.setFileLocation(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filelocation")));
            tableObj.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
            tableObj.setTableDefinition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.def")));
            tableObj.setTableComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.cmnts")));
            tableObj.setLogicalTableName(URLDecoder.decode(request.getParameter("com.ads.sm.table.logicaltabname"),
                    com.brivonix.util.ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
            tableObj.setUsedGapAnalytis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.table.gapanalysis")) ? "Y" : "N");
            String tableClass = request.getParameter("com.ads.sm.table.class");
            tableObj.setTableClass(tableClass);
            int dqScoreId = ApplicationUtil.parseInt(request.getParameter("com.ads.sm.table.dqscore"));
            tableObj.setDataProfileScoreId(dqScoreId);
            tableObj.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
            tableObj.setSystemId(request.getParameter("systemId"));
            tableObj.setTableName(tableName);
            tableObj.setEnvName(request.getParameter("com.ads.sm.table.envname"));
            tableObj.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));
            // An empty schema is stored as the "[No Schema]" placeholder, never as null.
            if (ApplicationUtil.isNullOrEmpty(tableObj.getSchemaName(), true)) {
                tableObj.setSchemaName("[No Schema]");
            }
            tableObj.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
            // The sensitive-data flag comes from whether any associations were parsed, not from a
            // posted flag field.
            tableObj.setSdiFlag(sensitiveDataIndicatorAssociations.size() > 0 ? "Y" : "N");
            tableObj.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
            tableObj.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
            tableObj.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
            tableObj.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
            tableObj.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
            tableObj.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
            tableObj.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
            tableObj.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
            tableObj.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
            tableObj.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
            tableObj.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
            tableObj.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
            tableObj.setExpandedLogicalName(request.getParameter("com.ads.sm.table.expandedlogicalname"));
            tableObj.setLastModifiedBy(userName);
            tableObj.setTableAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.alias")));
            tableObj.setDataGovernance(request.getParameter("dataGovernance"));

            String physicalTableName = URLDecoder.decode(request.getParameter("com.ads.sm.table.physicaltablename"),
                    com.brivonix.util.ApplicationConstants.CHARACTER_SET_ENCODING.toString());
            // An empty physical name falls back to the fully qualified table name.
            tableObj.setPhysicalTableName("".equals(physicalTableName) ? tableName : physicalTableName);
            tableObj.setCreatedBy(userName);
            tableObj.setSce_id(request.getParameter("sceId"));
            tableObj.setType(request.getParameter("type"));
            tableObj.setDataBaseType(request.getParameter("databaseType"));
            // "C" marks this table's metadata source as entered through this form.
            tableObj.setMetadataSource("C");
            retVal = helper.addSMTable(tableObj);
            if (retVal.isRequestSuccess()) {
                request.setAttribute("responseText", "success`" + retVal.getId() + "`" + "Successfully Added table");
            } else {
                // A store failure whose message contains "Create failed" is reported with a
                // localized message; every other failure sends the raw status message and number
                // back to the client.
                if (retVal.getStatusMessage().indexOf("Create failed") != -1) {
                    request.setAttribute("responseText", "dbfailure`"
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
                } else {
                    request.setAttribute("responseText", "authfailure`" + retVal.getStatusMessage() + "`" + retVal.getStatusNumber());
                }
            }
            return "../responsePage";
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the data for an empty new-column form on table stmId, along with the existing column
     * names for the client's duplicate check. It follows the same pattern as the new-table form.
     */
    @PostMapping("/loadNewColumnPropertiesForm.erwin")
    @ResponseBody
    public String loadNewColumnPropertiesForm(
            @RequestParam(name = "stmId") String stmId,
            @RequestParam(name = "tableName") String tableName,
            @RequestParam(name = "sysenvId") String sysenvId,
            @RequestParam(name = "databasetype") String databaseType
    ) {
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            ColumnClassLookup cLookup;
            List<Object[]> columnClassList = null;
            cLookup = new ColumnClassLookup();
            columnClassList = ColumnClassLookup.getColumnClasses();
            TableColumnVo columnVo = new TableColumnVo();
            columnVo.setDatabaseType(databaseType);
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            HashMap<String, String> stewardList = DataGovernanceService.getStewardMap((Connection) null, false);
            request.setAttribute("stewardList", stewardList);
            UserDetails userDetails = null;
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            scope.setScopeObjectId(sysenvId);
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Column Properties - Metadata Manager");

            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());

            request.setAttribute("adsCustomForm", adsCustomForm);
            request.setAttribute("adsCustomFieldsMap", validationMap);
            request.setAttribute("validation", new ObjectMapper().writeValueAsString(validationMap));

            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    List<Map<String, String>> columnUserDefinedFields = helper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), columnVo);
                    Map<String, String> visibleColumnUserDefFields = columnUserDefinedFields.get(0);
                    // As with tables, the visible user-defined column fields must be added to the
                    // validation map before it is serialized.
                    FormFetcher.addUserDefinedFields(visibleColumnUserDefFields, validationMap, "com.ads.mm.stb.colsflexfdsud");
                    request.setAttribute("visibleColumnUserDefFields", columnUserDefinedFields.get(0));
                    request.setAttribute("hiddenColumnUserDefFields", columnUserDefinedFields.get(1));
                }
            }
            List<TableColumnVo> listSysEnvTableColumns = helper.getListSysEnvTableColumns(stmId, tableName);
            ArrayList<String> rawColNames = new ArrayList<>();
            if (listSysEnvTableColumns != null && !listSysEnvTableColumns.isEmpty()) {
                for (TableColumnVo sysEnvCol : listSysEnvTableColumns) {
                    // Entries use the same id:valid:name format as the table list, joined with
                    // backticks.
                    String row = sysEnvCol.getStcmid() + ":" + sysEnvCol.isValid() + ":" + sysEnvCol.getColumnName();
                    rawColNames.add(row);
                }
            }

            FormFetcher.applyFieldValidations(columnVo, validationMap);

            SystemHelper systemHelper = new SystemHelper();
            List dqScoresList = SystemHelper.getDQScores2();
            // sysenvId must be numeric; otherwise parseInt throws and the request fails.
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(sysenvId));
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            JSONObject returnObj = new JSONObject();
            ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            returnObj.put("dataGovernance", dataGovernance);
            returnObj.put("dqScoresList", dqScoresList);
            returnObj.put("allColumnNames", String.join("`", rawColNames));
            returnObj.put("columnVo", objectWriter.writeValueAsString(columnVo));
            returnObj.put("columnClassList", columnClassList);
            returnObj.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(null, null, false).toString());
            returnObj.put("validation", new ObjectMapper().writeValueAsString(validationMap));
            returnObj.put("isProfilingEnabled",
                    ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId)
            );
            returnObj.put("formMode", "new");
            returnObj.put("COLUMN_DG_ENABLED", ApplicationUtil.COLUMN_DG_ENABLED);
            return returnObj.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
