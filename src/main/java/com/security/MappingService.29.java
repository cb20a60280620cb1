package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class MappingService {
    private static final Logger logger = LogManager.getLogger(MappingService.class);
    private CommonDao commonDao = new CommonDao();
    private boolean initialized = false;
    /**
     * Sets the column order of the lookup export, read index for index against lookupColumnNames.
     */
    private static final String[] mappingColumnNames = new String[]{"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
    /**
     * Column 0 (the table name) is the one styled in the target table export.
     */
    private static final String[] targetTableColumns = new String[]{"tgt_table_name", "tgt_system_environment_name", "tgt_system_name"};
    private static final String[] sourceTableColumns = new String[]{"src_table_name", "src_system_environment_name", "src_system_name"};
    /**
     * Sets the column order of the business rule export, read index for index against
     * businessRuleHeaders.
     */
    private static final String[] businessRuleColumnNames = new String[]{"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
    private static final String[] keyColumns;
    private static final String[] keyColumnNames;
    private static final String[] businessRuleHeaders;

    /**
     * Reads the additional user-defined fields 1 to 40 for one map and passes each value through
     * ApplicationUtil.toValidXML. Only the first row is used. An SQLException is logged and
     * rethrown as a DaoException that carries the mapId.
     */
    public static MappingVo getUserDefinedFields(String mapId) {
        try {
            Connection connection = null;
            ResultSet resultSet = null;
            PreparedStatement preparedStatement = null;
            // Returned unchanged, with no fields set, when the query finds no row for mapId.
            MappingVo mappingVo = new MappingVo();
            try {
                connection = ADSConnectionPool.getConnection();
                preparedStatement = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.retrieveAdditionalUserDefinedFields");
                preparedStatement.setString(1, mapId);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next()) {
                    mappingVo = new MappingVo();
                    mappingVo.setUserDefinedField1(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD1")));
                    mappingVo.setUserDefinedField2(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD2")));
                    mappingVo.setUserDefinedField3(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD3")));
                    mappingVo.setUserDefinedField4(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD4")));
                    mappingVo.setUserDefinedField5(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD5")));
                    mappingVo.setUserDefinedField6(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD6")));
                    mappingVo.setUserDefinedField7(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD7")));
                    mappingVo.setUserDefinedField8(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD8")));
                    mappingVo.setUserDefinedField9(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD9")));
                    mappingVo.setUserDefinedField10(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD10")));
                    mappingVo.setUserDefinedField11(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD11")));
                    mappingVo.setUserDefinedField12(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD12")));
                    mappingVo.setUserDefinedField13(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD13")));
                    mappingVo.setUserDefinedField14(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD14")));
                    mappingVo.setUserDefinedField15(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD15")));
                    mappingVo.setUserDefinedField16(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD16")));
                    mappingVo.setUserDefinedField17(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD17")));
                    mappingVo.setUserDefinedField18(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD18")));
                    mappingVo.setUserDefinedField19(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD19")));
                    mappingVo.setUserDefinedField20(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD20")));
                    mappingVo.setUserDefinedField21(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD21")));
                    mappingVo.setUserDefinedField22(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD22")));
                    mappingVo.setUserDefinedField23(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD23")));
                    mappingVo.setUserDefinedField24(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD24")));
                    mappingVo.setUserDefinedField25(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD25")));
                    mappingVo.setUserDefinedField26(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD26")));
                    mappingVo.setUserDefinedField27(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD27")));
                    mappingVo.setUserDefinedField28(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD28")));
                    mappingVo.setUserDefinedField29(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD29")));
                    mappingVo.setUserDefinedField30(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD30")));
                    mappingVo.setUserDefinedField31(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD31")));
                    mappingVo.setUserDefinedField32(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD32")));
                    mappingVo.setUserDefinedField33(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD33")));
                    mappingVo.setUserDefinedField34(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD34")));
                    mappingVo.setUserDefinedField35(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD35")));
                    mappingVo.setUserDefinedField36(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD36")));
                    mappingVo.setUserDefinedField37(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD37")));
                    mappingVo.setUserDefinedField38(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD38")));
                    mappingVo.setUserDefinedField39(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD39")));
                    mappingVo.setUserDefinedField40(ApplicationUtil.toValidXML((String)resultSet.getString("USER_DEFINED_FIELD40")));
                }
            }
            catch (SQLException e) {
                logger.error("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + ApplicationUtil.replaceCLRFString((String)mapId), (Throwable)e);
                throw new DaoException("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + mapId + e.getMessage());
            }
            finally {
                // Runs on both the normal and the exception path, so the result set, statement and
                // connection are handed back even when the query fails.
                ADSConnectionPool.release((ResultSet)resultSet, (PreparedStatement)preparedStatement, (Connection)connection);
            }
            return mappingVo;
        }
        catch (Throwable throwable) {
            // Anything thrown in the body, including the DaoException above, goes through
            // rethrowUnchecked, so the method declares no checked exception.
            throw MappingService.rethrowUnchecked((Throwable)throwable);
        }
    }

    /**
     * Lists the subjects of a project for the mapping tree. tobeDeployed selects the publish query
     * and shows the bare subject name. Otherwise the config query is used and the name carries the
     * map count, for example "Sales(4)". Errors are logged, not thrown, so the caller may get only
     * the rows read before the failure.
     */
    public static List<SubjectVo> getSubjectsForMappingTree(String projectId, boolean tobeDeployed) {
        ArrayList<SubjectVo> subList = new ArrayList<SubjectVo>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();
            if (tobeDeployed) {
                ps = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.getsubjectsforpublishmappingtreebyprojid");
            } else {
                ps = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.getsubjectsformappingtreeconfigbyprojid");
            }
            ((PreparedStatement)ps).setString(1, projectId);
            rs = ((PreparedStatement)ps).executeQuery();
            while (rs.next()) {
                SubjectVo subjectObj = new SubjectVo();
                subjectObj.setSubId(rs.getString("SUBJECT_ID"));
                if (tobeDeployed) {
                    subjectObj.setSubName(rs.getString("SUBJECT_NAME"));
                } else {
                    subjectObj.setSubName(rs.getString("SUBJECT_NAME") + "(" + rs.getString("MAPCOUNT") + ")");
                }
                subjectObj.setProjId(rs.getString("project_id"));
                subjectObj.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
                subList.add(subjectObj);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getSubjects getSubjectsForMappingTreeConfig", (Throwable)e);
            return subList;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)connection);
        }
        return subList;
    }

    /**
     * Builds the mapping tree for a project. Only root maps are returned; every other map is
     * attached to its parent's mapList. justDeployed only matters when tobeDeployed is true: it
     * picks the publish query, and false picks the active-status query. Errors are logged and the
     * roots collected so far are returned.
     */
    public static List<MappingVo> getMappingsForMappingTree(String projectId, ApplicationSettingsVO appSettingsVO, boolean tobeDeployed, boolean justDeployed) {
        ArrayList<MappingVo> mapList = new ArrayList<MappingVo>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap<String, MappingVo> mapMap = new HashMap<String, MappingVo>();
        ArrayList<MappingVo> childMapsList = new ArrayList<MappingVo>();
        try {
            connection = ADSConnectionPool.getConnection();
            if (!tobeDeployed) {
                ps = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojid");
            } else if (justDeployed) {
                ps = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.getmappingsforpublishmappingtreebyprojid");
            } else {
                ps = SqlStatementFactory.prepareStatement((Connection)connection, (String)"com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojidandstatusactive");
            }
            ((PreparedStatement)ps).setString(1, projectId);
            rs = ((PreparedStatement)ps).executeQuery();
            while (rs.next()) {
                MappingVo mapObj = new MappingVo();
                mapObj.setMapId(rs.getString("map_id"));
                mapObj.setMappingName(rs.getString("map_name"));
                // A version that is empty or has no dot gets ".00" added, so "3" becomes "3.00"
                // and "" becomes ".00". "2.5" is kept as it is.
                mapObj.setMappingVersion("".equals(rs.getString("map_spec_version")) || !rs.getString("map_spec_version").contains((CharSequence)".") ? rs.getString("map_spec_version") + ".00" : rs.getString("map_spec_version"));
                mapObj.setVersionLabel(rs.getString("versionlabel"));
                mapObj.setStatus(rs.getString("status"));
                mapObj.setProjId(rs.getString("project_id"));
                mapObj.setSubjId(rs.getString("SUBJECT_ID"));
                mapObj.setProjName(rs.getString("PROJ_NAME"));
                String publishedDate = rs.getString("ISPUBLISHED");
                boolean userBasedVersionLabel = appSettingsVO.isUserBasedVersionLabel();
                boolean noLabel = appSettingsVO.isNoLabel();
                // A null or empty ISPUBLISHED is shown as "UNPUBLISHED". Any other value is stored
                // as read.
                if (publishedDate == null || "".equals(publishedDate)) {
                    publishedDate = "UNPUBLISHED";
                }
                mapObj.setPublishStatus(publishedDate);
                // The user label is used only when the setting is on and the label is non-empty,
                // giving "Orders (Release A)". Otherwise noLabel shows just "Orders", and the
                // default is "Orders (v2.00)".
                if (!userBasedVersionLabel || "".equals(mapObj.getVersionLabel()) || mapObj.getVersionLabel() == null) {
                    if (noLabel) {
                        mapObj.setMapNameWithVersion(mapObj.getMappingName());
                    } else {
                        mapObj.setMapNameWithVersion(mapObj.getMappingName() + " (v" + mapObj.getMappingVersion() + ")");
                    }
                } else {
                    mapObj.setMapNameWithVersion(mapObj.getMappingName() + " (" + mapObj.getVersionLabel() + ")");
                }
                String pMapId = rs.getString("PARENT_ID");
                mapObj.setParentMapId(pMapId);
                // A map whose PARENT_ID equals its own map_id is a root. Other maps are held back
                // and attached after the loop, so a child row may come before its parent in the
                // result set.
                if (pMapId.equals(rs.getString("map_id"))) {
                    mapList.add(mapObj);
                    mapMap.put(pMapId, mapObj);
                    continue;
                }
                childMapsList.add(mapObj);
            }
            // Second pass: appends each child to its parent's mapList, creating the list on the
            // first child.
            for (MappingVo childMapObj : childMapsList) {
                MappingVo parentMapObj = (MappingVo)mapMap.get(childMapObj.getParentMapId());
                if (parentMapObj.getMapList() == null) {
                    ArrayList multiMapList = new ArrayList();
                    multiMapList.add(childMapObj);
                    parentMapObj.setMapList(multiMapList);
                    continue;
                }
                List multipleMapList = parentMapObj.getMapList();
                multipleMapList.add(childMapObj);
                parentMapObj.setMapList(multipleMapList);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getMappingsForMappingTreeConfig method", (Throwable)e);
            return mapList;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)connection);
        }
        return mapList;
    }

    /**
     * Returns one entry per CSM reference row for the map and execution order, with null
     * references turned into "". It uses its own connection and returns the partial list on error.
     */
    private static List<String> getCsmMappingReferences(String mapId, String execOrder) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList<String> csmMapRefId = new ArrayList<String>();
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlStatementFactory.prepareStatement((Connection)con, (String)"com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingreferences");
            ps.setString(1, mapId);
            ps.setString(2, execOrder);
            rs = ps.executeQuery();
            while (rs.next()) {
                String csmreference = rs.getString("CSM_MAPPING_REFERENCE") == null ? "" : rs.getString("CSM_MAPPING_REFERENCE");
                csmMapRefId.add(csmreference);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getCsmMappingsReferences", (Throwable)e);
            return csmMapRefId;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return csmMapRefId;
    }

    /**
     * Turns the map's CSM references, written as catId-name(version), into an OR filter and
     * returns the matching CSM_MAP_IDs. If no usable reference remains, no query runs and the list
     * is empty.
     */
    public final List<String> getCsmMappingIds(String mapId, String execOrder) {
        Connection con = null;
        CallableStatement cst = null;
        ResultSet rs = null;
        ArrayList<String> cSMMappingIds = new ArrayList<String>();
        StringBuilder csmmaps = new StringBuilder();
        try {
            // getCsmMappingReferences opens and releases its own connection; this one is used only
            // for the id query below.
            con = ADSConnectionPool.getConnection();
            List<String> csmMapRefId = MappingService.getCsmMappingReferences(mapId, execOrder);
            for (int i = 0; i < csmMapRefId.size(); ++i) {
                String csmmapref = csmMapRefId.get(i);
                if (StringUtils.isNotBlank((CharSequence)csmmapref)) {
                    // reference is laid out as catId-name(version)
                    String[] refParts = csmmapref.split("-");
                    String csmmapcatid = refParts[0].trim();
                    // The category id goes into the SQL without quotes, so any reference whose id
                    // is not all digits is skipped.
                    if (!StringUtils.isNumeric((CharSequence)csmmapcatid)) {
                        logger.error("Skipping CSM mapping reference with non-numeric category id : " + ApplicationUtil.replaceCLRFString((String)csmmapref));
                        continue;
                    }
                    // For "12-Codes(1.0)", the name is "Codes" and the version is "1.0".
                    String[] nameParts = refParts[1].split("\\(");
                    // Single quotes are doubled so a quote in the name or version stays inside the
                    // SQL string literal.
                    String csmname = nameParts[0].replace("'", "''");
                    String csmversion = nameParts[1].replace(")", "").replace("'", "''");
                    csmmaps.append("(CSM_MAP_NAME = '").append(csmname).append("' AND CSM_MAP_CAT_ID =");
                    csmmaps.append(csmmapcatid).append(" and CSM_MAP_VERSION = '").append(csmversion).append("') or");
                }
            }
            // Cuts the trailing "or" (two characters) after the last group: "...'1.0') or" becomes
            // "...'1.0') ".
            String csmmapcatnames = csmmaps.length() > 0 ? csmmaps.toString().substring(0, csmmaps.length() - 2) : "";
            if (!"".equals(csmmapcatnames)) {
                // The %ALLCSMMAPPINGS% placeholder takes the built OR filter. Both returned
                // objects are kept so the finally block can release them.
                HashMap smtMap = ApplicationUtil.executeQuery((Connection)con, (String)SqlStatementFactory.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmapids").replace("%ALLCSMMAPPINGS%", csmmapcatnames));
                rs = (ResultSet)smtMap.get("ResultSet");
                cst = (CallableStatement)smtMap.get("CallableStatement");
                while (rs.next()) {
                    cSMMappingIds.add(rs.getString("CSM_MAP_ID"));
                }
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Getting the getCsmMappingsIds", (Throwable)e);
            return cSMMappingIds;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (CallableStatement)cst, (Connection)con);
        }
        return cSMMappingIds;
    }

    /**
     * Writes the header in row 0 and one row per CSM mapping from row 1. With an empty id list
     * only the header is written. codeMappingColumns[i] heads column i and csmExportColumns[i]
     * fills it, so the two arrays must match index for index.
     */
    public static Sheet exportCsmMappingDetails(Sheet sheet, CellStyle headerCellStyle, List<String> csmMappingIds) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String list = "";
            if (!csmMappingIds.isEmpty()) {
                // ["7","9"] becomes " '7','9' ", which replaces %CSMMAPIDS% in the query.
                list = " '" + StringUtils.join(csmMappingIds.iterator(), (String)"','") + "' ";
            }
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < codeMappingColumns.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(codeMappingColumns[i]);
                // Columns are auto-sized while only the header exists, so widths fit the header
                // text, not the data.
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            if (csmMappingIds.size() > 0) {
                ps = con.prepareStatement(SqlStatementFactory.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingdetailstoexport").replace("%CSMMAPIDS%", list));
                rs = ps.executeQuery();
                while (rs.next()) {
                    row = sheet.createRow(++rowIndex);
                    for (int i = 0; i < codeMappingColumns.length; ++i) {
                        cell = row.createCell(i);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(rs.getString(csmExportColumns[i]));
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getCsmMappingsDetailsToExport", (Throwable)e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return sheet;
    }

    /**
     * Exports one row per target table of the map. mapId must parse as an int; if it does not, the
     * error is logged and the sheet keeps only its header.
     */
    public static Sheet exportTargetTables(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle customStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < keyColumns.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(keyColumns[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlStatementFactory.prepareStatement((Connection)con, (String)"com.brivonix.mappingmanager.dao.mappingdao.selecttargettablestoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < keyColumns.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    // Headers come from keyColumns but values come from targetTableColumns, which
                    // has three entries, so keyColumns must not be longer.
                    cell.setCellValue(rs.getString(targetTableColumns[i]));
                    // Only column 0, the table name, gets customStyle.
                    if (i != 0) continue;
                    cell.setCellStyle(customStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getTaegetTablesDetailsToExport", (Throwable)e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return sheet;
    }

    /**
     * Same layout as exportTargetTables, with headers from keyColumnNames and values from the
     * three sourceTableColumns.
     */
    public static Sheet exportSourceTables(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle customStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < keyColumnNames.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(keyColumnNames[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlStatementFactory.prepareStatement((Connection)con, (String)"com.brivonix.mappingmanager.dao.mappingdao.selectsourcetablestoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < keyColumnNames.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(sourceTableColumns[i]));
                    if (i != 0) continue;
                    cell.setCellStyle(customStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getSourceTablesDetailsToExport", (Throwable)e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return sheet;
    }

    /**
     * Exports the business rules of the map. Values come from businessRuleColumnNames, which has
     * nine entries, so businessRuleHeaders must not be longer.
     */
    public static Sheet exportBusinessRules(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle textWrapStyle, CellStyle codeStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < businessRuleHeaders.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(businessRuleHeaders[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlStatementFactory.prepareStatement((Connection)con, (String)"com.brivonix.mappingmanager.dao.mappingdao.selectbusinessruledtlstoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < businessRuleHeaders.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(businessRuleColumnNames[i]));
                    // Column 3 wraps its text. Columns 4 and 5 use codeStyle instead.
                    if (i == 3) {
                        cell.setCellStyle(textWrapStyle);
                    }
                    if (i != 4 && i != 5) continue;
                    cell.setCellStyle(codeStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", (Throwable)e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return sheet;
    }

    /**
     * Exports the map's lookups. Headers come from lookupColumnNames and values from the eleven
     * mappingColumnNames, so the header array must not be longer.
     */
    public static Sheet exportLookups(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle textWrapStyle, CellStyle codeStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < lookupColumnNames.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(lookupColumnNames[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlStatementFactory.prepareStatement((Connection)con, (String)"com.brivonix.mappingmanager.dao.mappingdao.selectlookupdtlstoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < lookupColumnNames.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(mappingColumnNames[i]));
                    if (i == 3) {
                        cell.setCellStyle(textWrapStyle);
                    }
                    // Columns 4 to 6 (lookup_column, lookup_on, trnsf_lookup_condition) use
                    // codeStyle. Column 3 wraps its text.
                    if (i != 4 && i != 5 && i != 6) continue;
                    cell.setCellStyle(codeStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", (Throwable)e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release((ResultSet)rs, (PreparedStatement)ps, (Connection)con);
        }
        return sheet;
    }
}
