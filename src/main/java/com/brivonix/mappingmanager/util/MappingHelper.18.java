package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.MappingService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONObject;

public class MappingHelper {

    public static final Logger LOGGER = LogManager.getLogger(MappingHelper.class.getName());

    private static final String[] MAPPING_DETAIL_COLUMNS = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

    public UserDetails userDetails;

    /**
     * Writes one sheet row per mapping, starting at row 2 under a group title row and a column
     * header row. Every specification of a mapping is stacked into the same cell, one per line, so
     * the k-th line of each column belongs to the same specification. Each entry of list must hold
     * a "SPECIFICATIONSLIST"; a missing list throws, and the catch ends the loop with the rows
     * written so far.
     */
    private void fillSpecificationSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        //Merge Cells for source,Target & transformation
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 5, 6));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 7, 11));
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle titleStyle;
        (titleStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        titleStyle.setFont(font);
        titleStyle.setAlignment(HorizontalAlignment.CENTER);

        CellStyle wrapStyle;
        (wrapStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        wrapStyle.setWrapText(true);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(titleStyle);
        headerCell.setCellValue("Target Details");
        row.createCell(5).setCellType(CellType.STRING);
        (headerCell = row.getCell(5)).setCellStyle(titleStyle);
        headerCell.setCellValue("Transformations");
        row.createCell(7).setCellType(CellType.STRING);
        (headerCell = row.getCell(7)).setCellStyle(titleStyle);

        headerCell.setCellValue("Source Details");

        String[] headers;
        Integer integer = 0;
        Row headerRow = sheet.createRow(1);
        // This order fixes the visible headers and has to stay aligned with the columnKeys order
        // at line 90. The "T" and "S" prefixes there tell the repeated target and source names
        // apart.
        for (String header : headers = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)".split(",")) {
            headerRow.createCell(integer).setCellType(CellType.STRING);
            (headerCell = headerRow.getCell(integer)).setCellStyle(headerStyle);
            headerCell.setCellValue(header);
            integer++;
        }

        // Column keys mapped to their position in the sheet
        String[] columnKeys;
        Integer columnIndex = 0;
        // Keys are the header labels prefixed with T or S so that "System", "Table" and the rest
        // can be told apart. Each key maps to its position, for example "SSystem" maps to 7. A
        // renamed key makes the lookup below return null, and unboxing that null throws.
        Map<String, Integer> columnIndexes = new HashMap<>((columnKeys = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)".split(",")).length);
        for (String key : columnKeys) {
            columnIndexes.put(key, columnIndex);
            columnIndex++;
        }

        // Errors are logged, not thrown. The header rows stay in place and no further data rows
        // are written.
        try {
            int n = 2;
            for (Map<String, Object> map : list) {
                StringBuilder sb = new StringBuilder();
                List<String> targetDataTypes = new ArrayList<>();
                List<String> sourceDataTypes = new ArrayList<>();
                Row dataRow = sheet.createRow(n++);
                List<Map<String, Object>> specifications = (List<Map<String, Object>>) map.get("SPECIFICATIONSLIST");
                List<String> targetSystems = new ArrayList<>(specifications.size());
                List<String> targetEnvironments = new ArrayList<>(specifications.size());
                List<String> targetTables = new ArrayList<>(specifications.size());
                List<String> targetColumns = new ArrayList<>(specifications.size());
                List<String> sourceSystems = new ArrayList<>(specifications.size());
                List<String> sourceEnvironments = new ArrayList<>(specifications.size());
                List<String> sourceTables = new ArrayList<>(specifications.size());
                List<String> sourceColumns = new ArrayList<>(specifications.size());
                for (Map<String, Object> map2 : specifications) {
                    targetSystems.add((String) map2.get("TGTSYSNAME"));
                    targetEnvironments.add((String) map2.get("TGTENVNAME"));
                    targetTables.add(ApplicationUtil.escapeHtmlChars((String) map2.get("TGTTABNAME")));
                    targetColumns.add(ApplicationUtil.escapeHtmlChars((String) map2.get("TGTCOLNAME")));
                    if (StringUtils.isNotBlank((CharSequence) map2.get("TGTCOLDATATYPE")) || StringUtils.isNotBlank((CharSequence) map2.get("TGTCOLLEN")) || StringUtils.isNotBlank((CharSequence) map2.get("TGTCOLPRECISION")) || StringUtils.isNotBlank((CharSequence) map2.get("TGTCOLSCALE"))) {
                        // Null-safety here depends on all four parts: the branch runs if any one
                        // of type, length, precision or scale is non-blank, yet all four are
                        // trimmed. A null part throws, which the catch below logs, and every later
                        // mapping row is skipped. Example: "VARCHAR", "50", "0", "0" gives
                        // "VARCHAR(50,0,0)".
                        targetDataTypes.add(((String) map2.get("TGTCOLDATATYPE")).trim() + "(" + ((String) map2.get("TGTCOLLEN")).trim() + "," + ((String) map2.get("TGTCOLPRECISION")).trim() + "," + ((String) map2.get("TGTCOLSCALE")).trim() + ")");
                    } else {
                        // An empty entry keeps this list the same length as the system, table and
                        // column lists, so line k of each stacked cell describes the same
                        // specification.
                        targetDataTypes.add("");
                    }
                    sourceSystems.add((String) map2.get("SRCSYSNAME"));
                    sourceEnvironments.add((String) map2.get("SRCENVNAME"));
                    sourceTables.add(ApplicationUtil.escapeHtmlChars((String) map2.get("SRCTABNAME")));
                    sourceColumns.add(ApplicationUtil.escapeHtmlChars((String) map2.get("SRCCOLNAME")));
                    if (StringUtils.isNotBlank((CharSequence) map2.get("SRCCOLDATATYPE")) || StringUtils.isNotBlank((CharSequence) map2.get("SRCCOLLEN")) || StringUtils.isNotBlank((CharSequence) map2.get("SRCCOLPRECISION")) || StringUtils.isNotBlank((CharSequence) map2.get("SRCCOLSCALE"))) {
                        // Source type strings use the same rule as the target ones. Any present
                        // part forces all four to be non-null, or the whole remaining export stops
                        // at this row.
                        sourceDataTypes.add(((String) map2.get("SRCCOLDATATYPE")).trim() + "(" + ((String) map2.get("SRCCOLLEN")).trim() + "," + ((String) map2.get("SRCCOLPRECISION")).trim() + "," + ((String) map2.get("SRCCOLSCALE")).trim() + ")");
                    } else {
                        sourceDataTypes.add("");
                    }
                }
                final Cell cell = dataRow.createCell((int) columnIndexes.get("TSystem"));
                for (String text : targetSystems) {
                    // Each value gets a trailing newline, so a cell ends in '\n'. A null value is
                    // appended as the text "null".
                    sb.append(text).append('\n');
                }
                // The wrap style makes the stacked lines show on separate lines inside the cell.
                writeStyledCell(cell, sb.toString(), wrapStyle);
                StringBuilder sb1 = new StringBuilder();
                final Cell cell2 = dataRow.createCell(columnIndexes.get("TEnvironment"));
                for (String text : targetEnvironments) {
                    sb1.append(text).append('\n');
                }
                writeStyledCell(cell2, sb1.toString(), wrapStyle);
                StringBuilder sb2 = new StringBuilder();
                final Cell cell3 = dataRow.createCell(columnIndexes.get("TTable"));
                for (String text : targetTables) {
                    sb2.append(text).append('\n');
                }
                writeStyledCell(cell3, sb2.toString(), wrapStyle);
                StringBuilder sb3 = new StringBuilder();
                final Cell cell4 = dataRow.createCell(columnIndexes.get("TColumn"));
                for (String text : targetColumns) {
                    sb3.append(text).append('\n');
                }
                writeStyledCell(cell4, sb3.toString(), wrapStyle);
                StringBuilder sb4 = new StringBuilder();
                final Cell cell5 = dataRow.createCell(columnIndexes.get("TData Type(L/P/S)"));
                for (String text : targetDataTypes) {
                    sb4.append(text).append('\n');
                }
                writeStyledCell(cell5, sb4.toString(), wrapStyle);
                StringBuilder sb5 = new StringBuilder();
                final Cell cell6 = dataRow.createCell(columnIndexes.get("SSystem"));
                for (String text : sourceSystems) {
                    sb5.append(text).append('\n');
                }
                writeStyledCell(cell6, sb5.toString(), wrapStyle);
                StringBuilder sb6 = new StringBuilder();
                final Cell cell7 = dataRow.createCell(columnIndexes.get("SEnvironment"));
                for (String text : sourceEnvironments) {
                    sb6.append(text).append('\n');
                }
                writeStyledCell(cell7, sb6.toString(), wrapStyle);
                StringBuilder sb7 = new StringBuilder();
                final Cell cell8 = dataRow.createCell(columnIndexes.get("STable"));
                for (String text : sourceTables) {
                    sb7.append(text).append('\n');
                }
                writeStyledCell(cell8, sb7.toString(), wrapStyle);
                StringBuilder sb8 = new StringBuilder();
                final Cell cell9 = dataRow.createCell(columnIndexes.get("SColumn"));
                for (String text : sourceColumns) {
                    sb8.append(text).append('\n');
                }
                writeStyledCell(cell9, sb8.toString(), wrapStyle);
                StringBuilder sb9 = new StringBuilder();
                final Cell cell10 = dataRow.createCell(columnIndexes.get("SData Type(L/P/S)"));
                for (String text : sourceDataTypes) {
                    sb9.append(text).append('\n');
                }
                writeStyledCell(cell10, sb9.toString(), wrapStyle);
                new StringBuilder();
                final Cell cell11 = dataRow.createCell((int) columnIndexes.get("Bussiness Rule"));
                // The business rule values are per mapping, not per specification, so they are
                // written once without stacking.
                String string = (String) map.get("BUSINESSRULE");
                writeStyledCell(cell11, string, wrapStyle);
                final Cell cell12 = dataRow.createCell((int) columnIndexes.get("Extended Bussiness Rule"));
                String string2 = (String) map.get("EXTENDEDBUSRULETRANSFORMATION");
                writeStyledCell(cell12, string2, wrapStyle);
            }
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Writes one row per MappingDocVo, starting at row 1. Every entry value in every map must be a
     * list of MappingDocVo, or the cast fails and the remaining rows are skipped.
     */
    private void fillDocumentSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle valueStyle;
        (valueStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        valueStyle.setWrapText(false);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(headerStyle);
        // Three of the four labels come from the English_en_US property bundle, while "Document
        // Link" is fixed text.
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docname"));
        row.createCell(1).setCellType(CellType.STRING);
        (headerCell = row.getCell(1)).setCellStyle(headerStyle);
        headerCell.setCellValue("Document Link");

        row.createCell(2).setCellType(CellType.STRING);
        (headerCell = row.getCell(2)).setCellStyle(headerStyle);
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docstatus"));

        row.createCell(3).setCellType(CellType.STRING);
        (headerCell = row.getCell(3)).setCellStyle(headerStyle);
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.intendusedesc"));

        try {
            int n = 1;
            for (Map<String, Object> map : list) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    for (Object item : (List<?>) entry.getValue()) {
                        MappingDocVo mappingDocVo = (MappingDocVo) item;
                        Row dataRow = sheet.createRow(n++);
                        writeStyledCell(dataRow.createCell(0), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocName()), valueStyle);
                        writeStyledCell(dataRow.createCell(1), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getDocumentLink()), valueStyle);
                        writeStyledCell(dataRow.createCell(2), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getDocumentStatus()), valueStyle);
                        writeStyledCell(dataRow.createCell(3), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocIntededUseDescr()), valueStyle);
                    }
                }
            }

        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Writes one Key/Value row per KeyValue in every list value of every map, starting at row 1. A
     * cast failure stops the sheet early and is only logged.
     */
    private void fillExtendedPropertiesSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle valueStyle;
        (valueStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        valueStyle.setWrapText(false);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(headerStyle);
        headerCell.setCellValue("Key");
        row.createCell(1).setCellType(CellType.STRING);
        (headerCell = row.getCell(1)).setCellStyle(headerStyle);
        headerCell.setCellValue("Value");

        try {
            int n = 1;
            for (Map<String, Object> map : list) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    for (Object item : (List<?>) entry.getValue()) {
                        KeyValue keyValue = (KeyValue) item;
                        Row dataRow = sheet.createRow(n++);
                        writeStyledCell(dataRow.createCell(0), ApplicationUtil.getPlainTextFromHTML(keyValue.getKey()), valueStyle);
                        writeStyledCell(dataRow.createCell(1), ApplicationUtil.getPlainTextFromHTML(keyValue.getValue()), valueStyle);
                    }
                }
            }

        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Used for every data cell. It marks the cell as a string cell, then applies the shared style
     * so that no new style is created per cell.
     */
    private static void writeStyledCell(Cell cell, final String s, final CellStyle cellStyle) {
        cell.setCellType(CellType.STRING);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(s);
    }


    /**
     * Builds the export sections in insertion order, which decides their order on output. s is the
     * value passed as the first getMapping argument and s2 the map id. Both are parsed as int, so
     * non-numeric input is logged and returns an empty map. A later failure returns the sections
     * already added, and the method never returns null.
     */
    public final Map<String, List<Map<String, Object>>> getMappingDetailsForExport(final String s, final String s2) {
        Map<String, List<Map<String, Object>>> map = null;
        try {
            new MappingService();
            final MappingSpecDao mappingSpecDao = new MappingSpecDao();
            map = new LinkedHashMap<>();
            final MappingVo mappingVo;
            (mappingVo = MappingService.getMapping(Integer.parseInt(s), Integer.parseInt(s2))).setMapId(s2);
            final Map<String, Object> linkedHashMap;
            (linkedHashMap = new LinkedHashMap<>()).put(s2, mappingVo);
            final List<Map<String, Object>> list;
            (list = new ArrayList<>()).add(linkedHashMap);
            map.put("Specification Details", list);
            // Both sections share the same list instance, so a change to one also shows in the
            // other.
            map.put("User Defined Details", list);
            map.put("Mapping Specification", getMappingSpecDetailsForSummary(s2, s));
            final List<MappingDocVo> allMapDocs = mappingSpecDao.getAllMapDocs(s2);
            final Map<String, Object> linkedHashMap2;
            (linkedHashMap2 = new LinkedHashMap<>()).put(s2, allMapDocs);
            final List<Map<String, Object>> list2;
            (list2 = new ArrayList<>()).add(linkedHashMap2);
            map.put("Map Spec Docs", list2);
            final KeyValueDao keyValueDao;
            // Extended properties are looked up by the map id under the MM_MAPPING_ID object type.
            final List<KeyValue> retrieveKeyValue = (keyValueDao = new KeyValueDao()).retrieveKeyValue(s2, AMMObjectTypes.MM_MAPPING_ID);
            final Map<String, Object> linkedHashMap3;
            (linkedHashMap3 = new LinkedHashMap<>()).put(s2, retrieveKeyValue);
            final List<Map<String, Object>> list3;
            (list3 = new ArrayList<>()).add(linkedHashMap3);
            map.put("Extended Properties", list3);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:getMappingDetailsForExport ", ex);
        }
        return map;
    }

    /**
     * On any failure the error is logged and an empty JSONObject is returned rather than null.
     */
    public final JSONObject getTablesWithColumns(final Map map, final String key) {
        // The DAO is built with the current userDetails, so that field must be set before calling
        // this method or validateGdSettings.
        final MappingSpecDao mappingSpecDao = new MappingSpecDao(this.userDetails);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = mappingSpecDao.getTablesWithColumnsValues(map, key);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Error in getTableWithColumns ", ex);
        }
        return jsonObject;
    }

    /**
     * Returns false both when validation fails and when the check throws, so callers cannot tell
     * the two cases apart.
     */
    public final boolean validateGdSettings(final String s) {
        final MappingSpecDao mappingSpecDao = new MappingSpecDao(this.userDetails);
        boolean validateGDSettings = false;
        try {
            validateGDSettings = mappingSpecDao.validateGDSettings(s);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Error in validateGDSettings ", ex);
        }
        return validateGDSettings;
    }
}
