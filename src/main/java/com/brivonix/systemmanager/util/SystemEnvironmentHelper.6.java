package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.security.ApplicationConfig;
import com.security.KeyValueManager;
import com.security.SystemEnvironmentDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports the tables, columns, valid values and indexes of one system environment into an XLSX
 * workbook with a fixed set of sheets.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
    private UserDetails userDetails;

    /**
     * Builds one workbook for the given environment. Each include flag turns one section on, and
     * every sheet gets a header row whether or not its flag is set. A sheet whose section is off
     * keeps only its header row. The three extension config sheets still get their closing
     * ACCEPT_EMPTY_EXTENDED_VALUE row.
     */
    private Workbook buildEnvironmentWorkbook(SMEnvironment environment, boolean includeTableProperties, boolean includeColumnProperties, boolean includeValidValues, boolean includeTableIndexes, boolean includeColumnIndexes) {
        // All tables from every schema are flattened into one list in schema order. Both passes
        // below walk this list, so row order on every sheet follows it.
        LinkedList<SMTable> tables = new LinkedList();
        for (SMSchema schema : environment.getSchemas()) {
            tables.addAll(schema.getAllTables());
        }
        new ApplicationConfig();
        Workbook workbook = new XSSFWorkbook();
        //Creating Version of the workbook based on installed version
        POIXMLProperties props = ((XSSFWorkbook) workbook).getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        // This default is written as the workbook version whenever the config lookup throws
        // DaoException, because that exception is swallowed.
        String installedVersion = "10.0";
        try {
            // String.valueOf turns a missing key into the text "null" rather than throwing, so the
            // version property can read "null".
            installedVersion = String.valueOf(ApplicationConfig.getConfig().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException daoe) {
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        Sheet tableMetaDatasheet = workbook.createSheet("Table Fields");
        tableMetaDatasheet.setDefaultColumnWidth(40);
        Sheet columnMetaDatasheet = workbook.createSheet("Column Fields");
        columnMetaDatasheet.setDefaultColumnWidth(40);
        Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
        columnValidValuesSheet.setDefaultColumnWidth(40);
        Sheet tableIndexesSheet = workbook.createSheet("Table Indexes");
        tableIndexesSheet.setDefaultColumnWidth(40);
        Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
        columnIndexesSheet.setDefaultColumnWidth(40);
        Sheet tableExtPropConfig = workbook.createSheet("Table Ext Prop config");
        tableExtPropConfig.setDefaultColumnWidth(40);
        Sheet colExtPropConfig = workbook.createSheet("Column Ext Prop config");
        colExtPropConfig.setDefaultColumnWidth(40);
        Sheet valueExtPropConfig = workbook.createSheet("Valid Values Ext Prop config");
        valueExtPropConfig.setDefaultColumnWidth(40);
        LinkedHashSet<String> headerList = getExcelMetadataTblHeader();
        List tableExcelHeaderList = new ArrayList(headerList);
        // Maps each header name to its zero-based column position, e.g. the third header maps to
        // 2. The duplicate-key merge of toMap is never needed because the headers come from a
        // LinkedHashSet. The cast to HashMap relies on Collectors.toMap returning a HashMap.
        HashMap<String, Integer> tableMetaDataHeader = (HashMap<String, Integer>) tableExcelHeaderList.stream().collect(Collectors.toMap(Function.identity(), i -> {
            int index = tableExcelHeaderList.indexOf(i);
            return index;
        }));
        CellStyle headerStyle = getHeaderCellStyle(workbook);
        Row headerRowTable = tableMetaDatasheet.createRow(0);
        // The fixed headers start at column 0. Extension headers are appended after them once the
        // extension keys are known.
        createHeaderForSheet(headerList, headerRowTable, 0, headerStyle);
        LinkedHashSet<String> colHeaderList = getExcelMetadataColHeader();
        List colExcelHeaderList = new ArrayList(colHeaderList);
        // Same name-to-position map for the column sheet. Extension keys are appended to it later
        // with the next free index.
        HashMap<String, Integer> columnMedataDataHeader = (HashMap<String, Integer>) colExcelHeaderList.stream()
                .collect(Collectors.toMap(Function.identity(), i -> {
                    int index = colExcelHeaderList.indexOf(i);
                    return index;
                }));
        Row headerRowCol = columnMetaDatasheet.createRow(0);
        createHeaderForSheet(colHeaderList, headerRowCol, 0, headerStyle);
        LinkedHashSet<String> valueHeaderList = getCodeValuesColHeader();
        List valueExcelHeaderList = new ArrayList(valueHeaderList);
        // Name-to-position map for the valid values sheet. Keys from valid-value extensions are
        // added inside the data loop as each value is reached.
        HashMap<String, Integer> colValuesMetaDataHeader = (HashMap<String, Integer>) valueExcelHeaderList.stream().collect(Collectors.toMap(
                Function.identity(),
                i -> {
                    int index = valueExcelHeaderList.indexOf(i);
                    return index;
                }));
        Row headerRowValue = columnValidValuesSheet.createRow(0);
        createHeaderForSheet(valueHeaderList, headerRowValue, 0, headerStyle);
        LinkedHashSet<String> indexHeaderList = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
        Row headerRowTableIndex = tableIndexesSheet.createRow(0);
        createHeaderForSheet(indexHeaderList, headerRowTableIndex, 0, headerStyle);
        LinkedHashSet<String> colIndexHeaderList = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
        Row headerRowColIndex = columnIndexesSheet.createRow(0);
        createHeaderForSheet(colIndexHeaderList, headerRowColIndex, 0, headerStyle);

        LinkedHashSet<String> tableExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
        Row headerRowTblExtPropConfig = tableExtPropConfig.createRow(0);
        createHeaderForSheet(tableExtensionConfigHeader, headerRowTblExtPropConfig, 0, headerStyle);
        LinkedHashSet<String> colExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
        Row headerRowColExtPropConfig = colExtPropConfig.createRow(0);
        createHeaderForSheet(colExtensionConfigHeader, headerRowColExtPropConfig, 0, headerStyle);
        LinkedHashSet<String> validValExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
        Row headerRowValExtPropConfig = valueExtPropConfig.createRow(0);
        createHeaderForSheet(validValExtensionConfigHeader, headerRowValExtPropConfig, 0, headerStyle);

        new SystemEnvironmentDao();
        Map<Integer, List<SMIndex>> columnIndexMap = null;
        List<String> indexProcessedList = new ArrayList();
        //loading the column indexes
        if (includeColumnIndexes || includeTableIndexes) {
            // The index lookup runs only if either index sheet is wanted. The map stays null
            // otherwise, and the index block further down checks the same flags before it reads
            // the map.
            columnIndexMap = SystemEnvironmentDao.getColumnIndexesBySceId((environment.getEnvironmentId()) + "");
        }
        Map<Integer, List<CodeVo>> validColValuesMap = null;
        if (includeValidValues) {
            validColValuesMap = SystemEnvironmentDao.loadValidValuesByEnvId((environment.getEnvironmentId()) + "");
        }
        KeyValueManager keyValManager = new KeyValueManager(userDetails);
        int tableRow = 0;
        int colRow = 0;
        int validValueRow = 0;
        int colIndexRow = 0;
        int tblIndexRow = 0;
        // Extension config rows start at 1 because row 0 holds the header. The data sheet counters
        // start at 0 and are written at counter + 1 for the same reason.
        int tableExtPropRow = 1;
        int columnExtPropRow = 1;
        int validExtPropRow = 1;
        List<Integer> tableList = new ArrayList<>();
        List<Integer> columnList = new ArrayList<>();
        List<Integer> validValuesList = new ArrayList<>();
        // Starts out empty rather than null so the later get and isEmpty calls work when valid
        // values are excluded.
        Map<Integer, List<KeyValue>> validValuesExtensions = new HashMap<>();

        // First pass only gathers ids, so each extension lookup below can run once in bulk for the
        // whole environment instead of once per table, column or value.
        for (SMTable table : tables) {
            tableList.add(table.getSTMId());
            Collection<SMColumn> columns = table.getColumns();
            for (SMColumn column : columns) {
                columnList.add(column.getSTCMId());
                if (validColValuesMap != null) {
                    List<CodeVo> columValues = validColValuesMap.get(column.getSTCMId());
                    // A column with no valid values gets an empty list, so it adds no ids.
                    columValues = (columValues == null) ? new ArrayList<>() : columValues;
                    for (CodeVo validValue : columValues) {
                        validValuesList.add(validValue.getCodeId());
                    }
                }

            }
        }

        Map<Integer, List<KeyValue>> tableExtensions = new HashMap<>();
        LinkedHashSet<String> tableExtKeys = new LinkedHashSet<>();
        Map<String, Boolean> extFilters = new HashMap<>();
        // Only extensions that are both published and visible are fetched for export.
        extFilters.put("isPublished", true);
        extFilters.put("isVisible", true);
        if (includeTableProperties) {

            // Returns extension values per table id, each with its UI config. The map is later
            // read with getTableId() while the request was keyed by getSTMId(), so both ids must
            // name the same table for its extension cells to be filled.
            tableExtensions.putAll(keyValManager.getAllKeyValuesWithConfig(environment.getEnvironmentId(), AMMObjectTypes.SM_ENVIRONMENT_ID, tableList, AMMObjectTypes.SM_TABLE_ID, extFilters));
            //Adding existing extensions to header and ignoring the same for headers
            for (Map.Entry<Integer, List<KeyValue>> entry : tableExtensions.entrySet()) {
                List<KeyValue> keys = entry.getValue();
                // Keys are upper-cased so that keys differing only in case share one header
                // column. Each data cell lookup upper-cases the same way.
                tableExtKeys.addAll(new LinkedHashSet<>(keys.stream()
                        .map(ExtendedProperty::getKey)
                        .map(String::toUpperCase)
                        .collect(Collectors.toList())));
            }
            // Drops extension keys that match a fixed header. Those values are then written into
            // the existing fixed column rather than a new one.
            tableExtKeys.removeAll(headerList);
            // The new extension headers start right after the fixed ones, e.g. after 23 fixed
            // headers the first extension lands in column 23.
            createHeaderForSheet(tableExtKeys, headerRowTable, headerList.size(), headerStyle);
            tableExtKeys.stream().forEach(key -> {
                if (!tableMetaDataHeader.keySet().contains(key)) {
                    // The next free column is the current map size. This only lines up with the
                    // header cells because the map holds exactly the fixed headers plus the keys
                    // added here in the same order.
                    tableMetaDataHeader.put(key, tableMetaDataHeader.size());
                }
            });
        }

        Map<Integer, List<KeyValue>> columnExtensions = new HashMap<>();
        LinkedHashSet<String> colExtKeys = new LinkedHashSet<>();
        if (includeColumnProperties) {
            //Column Extensions
            columnExtensions.putAll(keyValManager.getAllKeyValuesWithConfig(environment.getEnvironmentId(), AMMObjectTypes.SM_ENVIRONMENT_ID, columnList, AMMObjectTypes.SM_COLUMN_ID, extFilters));
//Adding existing extensions to header and ignoring the same for headers
            for (Map.Entry<Integer, List<KeyValue>> entry : columnExtensions.entrySet()) {
                List<KeyValue> keys = entry.getValue();
                colExtKeys.addAll(new LinkedHashSet<>(keys.stream()
                        .map(ExtendedProperty::getKey)
                        .map(String::toUpperCase)
                        .collect(Collectors.toList())));
            }
            // Same upper-casing and header merge as for tables, but against the column sheet
            // headers.
            colExtKeys.removeAll(colHeaderList);
            createHeaderForSheet(colExtKeys, headerRowCol, colHeaderList.size(), headerStyle);
            colExtKeys.stream().forEach(key -> {
                if (!columnMedataDataHeader.keySet().contains(key)) {
                    columnMedataDataHeader.put(key, columnMedataDataHeader.size());
                }
            });
        }
        if (includeValidValues) {
            //Valid Values Extensions
            validValuesExtensions = keyValManager.getAllKeyValuesWithConfig(-1, -1, validValuesList, AMMObjectTypes.CSM_CODE_VALUE_ID, extFilters);
        }
        LinkedHashSet<String> validExtKeys = new LinkedHashSet<>();

        // One shared style is used for the rich-text extension cells on the table and column
        // sheets.
        CellStyle dataCellStyle = getDataCellReportStyle(workbook);
        for (SMTable table : tables) {

            // The row is tableRow + 1 because row 0 is the header. tableRow goes up once per table
            // at the end of the loop body.
            Row row = tableMetaDatasheet.createRow(tableRow + 1);

            Cell cell = row.createCell(0);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableName());
            cell = row.createCell(1);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getExpandedLogicalName());
            cell = row.createCell(2);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getWorkflowStatus());
            cell = row.createCell(3);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableDefinition());
            cell = row.createCell(4);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableComments());
            cell = row.createCell(5);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getLogicalTableName());
            cell = row.createCell(6);
            cell.setCellType(CellType.STRING);
            // getTableType() must be non-null here, or name() throws.
            cell.setCellValue(table.getTableType().name());
            cell = row.createCell(7);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getBusinessEntityType());
            cell = row.createCell(8);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined1());
            cell = row.createCell(9);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined2());
            cell = row.createCell(10);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined3());
            cell = row.createCell(11);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined4());
            cell = row.createCell(12);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined5());
            cell = row.createCell(13);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined6());
            cell = row.createCell(14);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined7());
            cell = row.createCell(15);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined8());
            cell = row.createCell(16);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined9());
            cell = row.createCell(17);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined10());
            cell = row.createCell(18);
            cell.setCellType(CellType.STRING);
            // The false case writes " N" with a leading space, while the column flags below write
            // "N".
            cell.setCellValue(table.isUsedInGapAnalysis() ? "Y" : " N");
            cell = row.createCell(19);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getFileType());
            cell = row.createCell(20);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getFileLocation());
            cell = row.createCell(21);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableClass());
            cell = row.createCell(22);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableAlias());
            List<KeyValue> tableExts = tableExtensions.get(table.getTableId());
            // A table with no extensions gets an empty list, so it writes no extension cells and
            // no config rows.
            tableExts = (tableExts == null) ? new ArrayList<>() : tableExts;
            for (KeyValue ext : tableExts) {
                // The column comes from the header map by upper-cased key. A key missing from the
                // map gives null, and unboxing that null throws.
                Cell extCell = row.createCell(tableMetaDataHeader.get(ext.getKey().toUpperCase()));
                extCell.setCellType(CellType.STRING);
                if (ext.getValue() == null) {
                    // A null value is replaced with "" on the shared KeyValue object itself, so
                    // the text below and the red-font range never see null.
                    ext.setValue("");
                }
                // For choice-type extensions that carry their options, the cell shows the selected
                // value in red. The remaining options follow it, one per line.
                if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                    if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                        extCell.setCellValue(ext.getValue());
                    } else {
                        Font fontText = workbook.createFont();
                        List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                        // Removes the selected entries, which are split on newlines, so each
                        // option appears only once. For example, the selected "A" with options A,
                        // B, C gives "A \nB\nC".
                        val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                        String valCtvParamCodeValueName = String.join("\n", val);
                        String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                        fontText.setColor(IndexedColors.RED.getIndex());
                        XSSFRichTextString rTString = new XSSFRichTextString(selist);
                        // Only the selected part, from 0 to the length of the value, is red. The
                        // trailing " \n" and the other options keep the default font.
                        rTString.applyFont(0, ext.getValue().length(), fontText);
                        extCell.setCellStyle(dataCellStyle);
                        extCell.setCellValue(rTString);
                    }
                } else {
                    extCell.setCellValue(ext.getValue());
                }
                // One config row is written per extension occurrence, not per distinct key, so the
                // same key repeats once for each table that has it.
                Row configRow = tableExtPropConfig.createRow(tableExtPropRow++);
                Cell configCell = configRow.createCell(0);
                configCell.setCellType(CellType.STRING);
                configCell.setCellValue(ext.getKey().toUpperCase());
                configCell = configRow.createCell(1);
                configCell.setCellType(CellType.STRING);
                configCell.setCellValue(ext.getUIType().toString());
            }

            Collection<SMColumn> columns = table.getColumns();
            for (Iterator<SMColumn> it = columns.iterator(); it.hasNext();) {

                SMColumn column = it.next();
                // These setters change the column object in the environment model. The change is
                // not limited to this export.
                column.setSystemName(environment.getSystemName());
                column.setEnvironmentName(environment.getSystemEnvironmentName());
                /*Populate the column details to excel */
                row = columnMetaDatasheet.createRow(colRow + 1);
                cell = row.createCell(0);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getTableName());
                cell = row.createCell(1);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnName());
                cell = row.createCell(2);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getExpandedLogicalName());
                cell = row.createCell(3);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getWorkflowStatus());
                cell = row.createCell(4);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDefinition());
                cell = row.createCell(5);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getLogicalColumnName());
                cell = row.createCell(6);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDatatype());
                cell = row.createCell(7);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getStorageType());
                cell = row.createCell(8);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDataDomain());
                cell = row.createCell(9);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnLength());
                cell = row.createCell(10);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnPrecision());
                cell = row.createCell(11);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDBDefaultValue());
                cell = row.createCell(12);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnETLDefaultValue());
                cell = row.createCell(13);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");
                cell = row.createCell(14);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");
                cell = row.createCell(15);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getMinimumValue());
                cell = row.createCell(16);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getMaximumValue());
                cell = row.createCell(17);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getPercentNullValue());
                cell = row.createCell(18);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnScale());
                cell = row.createCell(19);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");
                cell = row.createCell(20);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");
                cell = row.createCell(21);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");
                cell = row.createCell(22);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getForeignKeyTableName());
                cell = row.createCell(23);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getForeignKeyColumnName());
                cell = row.createCell(24);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnComments());
                cell = row.createCell(25);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined1());
                cell = row.createCell(26);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined2());
                cell = row.createCell(27);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined3());
                cell = row.createCell(28);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined4());
                cell = row.createCell(29);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined5());
                cell = row.createCell(30);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined6());
                cell = row.createCell(31);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined7());
                cell = row.createCell(32);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined8());
                cell = row.createCell(33);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined9());
                cell = row.createCell(34);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined10());
                cell = row.createCell(35);
                cell.setCellType(CellType.STRING);
                // Same " N" with a leading space as the table flag above.
                cell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");
                cell = row.createCell(36);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getFileStartingPosition());
                cell = row.createCell(37);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnClass());
                cell = row.createCell(38);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnAlias());
                cell = row.createCell(39);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");
                // Column extensions are looked up by getColumnId() even though they were fetched
                // by getSTCMId().
                List<KeyValue> columnExts = columnExtensions.get(column.getColumnId());
                columnExts = (columnExts == null) ? new ArrayList<>() : columnExts;
                for (KeyValue ext : columnExts) {
                    // As for tables, the key must be in the header map or the unboxing of null
                    // throws.
                    Cell extCell = row.createCell(columnMedataDataHeader.get(ext.getKey().toUpperCase()));
                    extCell.setCellType(CellType.STRING);
                    if (ext.getValue() == null) {
                        ext.setValue("");
                    }
                    if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                        if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                            extCell.setCellValue(ext.getValue());
                        } else {
                            List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                            val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                            String valCtvParamCodeValueName = String.join("\n", val);
                            Font fontText = workbook.createFont();
                            String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                            fontText.setColor(IndexedColors.RED.getIndex());
                            XSSFRichTextString rTString = new XSSFRichTextString(selist);
                            rTString.applyFont(0, ext.getValue().length(), fontText);
                            extCell.setCellStyle(dataCellStyle);
                            extCell.setCellValue(rTString);
                        }
                    } else {
                        extCell.setCellValue(ext.getValue());
                    }
                    Row configRow = colExtPropConfig.createRow(columnExtPropRow++);
                    Cell configCell = configRow.createCell(0);
                    configCell.setCellType(CellType.STRING);
                    configCell.setCellValue(ext.getKey().toUpperCase());
                    configCell = configRow.createCell(1);
                    configCell.setCellType(CellType.STRING);
                    configCell.setCellValue(ext.getUIType().toString());
                }
                List<SMIndex> columnIndex = new ArrayList();
                //Populate the column and table level  Index value to excel sheet
                if (includeColumnIndexes || includeTableIndexes) {
                    // When either index flag is set, the map holds the column indexes of the
                    // environment keyed by STCM id. A column without indexes gets an empty list.
                    List<SMIndex> colValIndex = columnIndexMap.get(column.getSTCMId());
                    colValIndex = (colValIndex == null) ? new ArrayList<>() : colValIndex;
                    columnIndex = colValIndex;
                }
                for (SMIndex index : columnIndex) {

                    if (includeColumnIndexes) {
                        // Every index of every column gets a row here, so a multi-column index
                        // appears once per member column.
                        row = columnIndexesSheet.createRow(colIndexRow + 1);
                        cell = row.createCell(0);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(table.getTableName());
                        cell = row.createCell(1);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(column.getColumnName());
                        cell = row.createCell(2);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getName());
                        cell = row.createCell(3);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getType());
                        cell = row.createCell(4);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getOwner());
                        cell = row.createCell(5);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getUniqueness());
                        cell = row.createCell(6);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getSortOrder());
                        cell = row.createCell(7);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getOrdinalPosition());
                        colIndexRow++;
                    }
                    if (includeTableIndexes) {
                        //populate table level index
                        if (!indexProcessedList.contains(index.getName())) {
                            if (!indexProcessedList.contains(index.getName())) {
                                indexProcessedList.add(index.getName());
                            }
                            row = tableIndexesSheet.createRow(tblIndexRow + 1);
                            cell = row.createCell(0);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(table.getTableName());
                            cell = row.createCell(1);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getName());
                            cell = row.createCell(2);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getType());
                            cell = row.createCell(3);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getOwner());
                            cell = row.createCell(4);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getUniqueness());
                            cell = row.createCell(5);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getSortOrder());
                            cell = row.createCell(6);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getOrdinalPosition());
                            tblIndexRow++;
                        }
                    }
                }

                List<CodeVo> validColValues = new ArrayList();
                if (includeValidValues) {
                    // validColValuesMap is non-null here because it was loaded under the same
                    // flag.
                    validColValues = validColValuesMap.get(column.getSTCMId());
                    validColValues = (validColValues == null) ? new ArrayList<>() : validColValues;
                }

                for (CodeVo value : validColValues) {
                    // An empty extension map means no valid value has extensions, so the header
                    // merge is skipped.
                    if (!validValuesExtensions.isEmpty()) {
                        List<KeyValue> validValExt = validValuesExtensions.get(value.getCodeId());
                        // validValuesExtensions.get can return null for a value without extensions
                        // while the map is non-empty, and stream() on null throws.
                        validExtKeys = new LinkedHashSet<>(validValExt.stream()
                                .map(ExtendedProperty::getKey)
                                .map(String::toUpperCase)
                                .collect(Collectors.toList()));
                        validExtKeys.removeAll(valueHeaderList);
                        // The value-extension headers are rewritten for each value, starting after
                        // the fixed headers. A value with fewer keys overwrites cells from the
                        // left, so header cells and map positions can drift apart when values have
                        // different key sets.
                        createHeaderForSheet(validExtKeys, headerRowValue, valueHeaderList.size(), headerStyle);
                        validExtKeys.stream().forEach(key -> {
                            if (!colValuesMetaDataHeader.keySet().contains(key)) {
                                // A key gets the next free column the first time it is seen, and
                                // keeps that column after.
                                colValuesMetaDataHeader.put(key, colValuesMetaDataHeader.size());
                            }
                        });
                    }

                    // validValueRow runs across all columns and tables, so every valid value of
                    // the environment is one row of this sheet.
                    row = columnValidValuesSheet.createRow(validValueRow + 1);
                    cell = row.createCell(0);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(table.getTableName());
                    cell = row.createCell(1);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(column.getColumnName());
                    cell = row.createCell(2);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getCodeName());
                    cell = row.createCell(3);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getCodeValue());
                    cell = row.createCell(4);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getDescription());
                    cell = row.createCell(5);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getStartDate());
                    cell = row.createCell(6);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getEndDate());
                    cell = row.createCell(7);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField1());
                    cell = row.createCell(8);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField2());
                    cell = row.createCell(9);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField3());
                    cell = row.createCell(10);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField4());
                    cell = row.createCell(11);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField5());
                    cell = row.createCell(12);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField6());
                    cell = row.createCell(13);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField7());
                    cell = row.createCell(14);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField8());
                    cell = row.createCell(15);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField9());
                    cell = row.createCell(16);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField10());
                    List<KeyValue> validExt = validValuesExtensions.get(value.getCodeId());
                    validExt = (validExt == null) ? new ArrayList<>() : validExt;
                    for (KeyValue ext : validExt) {
                        // Same header-map lookup by upper-cased key. It relies on the merge just
                        // above having added every key of this value.
                        Cell extCell = row.createCell(colValuesMetaDataHeader.get(ext.getKey().toUpperCase()));
                        extCell.setCellType(CellType.STRING);
                        if (ext.getValue() == null) {
                            ext.setValue("");
                        }
                        if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                            if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                                extCell.setCellValue(ext.getValue());
                            } else {
                                List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                                val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                                String valCtvParamCodeValueName = String.join("\n", val);
                                Font fontText = workbook.createFont();
                                String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                                fontText.setColor(IndexedColors.RED.getIndex());
                                XSSFRichTextString rTString = new XSSFRichTextString(selist);
                                rTString.applyFont(0, ext.getValue().length(), fontText);
                                // A new cell style is created for each such cell, unlike the
                                // shared style used for tables and columns.
                                extCell.setCellStyle(getDataCellReportStyle(workbook));
                                extCell.setCellValue(rTString);
                            }
                        } else {
                            extCell.setCellValue(ext.getValue());
                        }
                        Row configRow = valueExtPropConfig.createRow(validExtPropRow++);
                        Cell configCell = configRow.createCell(0);
                        configCell.setCellType(CellType.STRING);
                        configCell.setCellValue(ext.getKey().toUpperCase());
                        configCell = configRow.createCell(1);
                        configCell.setCellType(CellType.STRING);
                        configCell.setCellValue(ext.getUIType().toString());
                    }
                    // Adds this value's extension keys to the fixed header set, which is the set
                    // removed from extension keys and used as the start column. Once a key is
                    // added, it is dropped from later header writes.
                    valueHeaderList.addAll(validExtKeys);
                    validValueRow++;
                }

                // Adds the column extension keys to the column header set after each column. They
                // were already removed from colExtKeys, so only the set's size changes.
                colHeaderList.addAll(colExtKeys);
                colRow++;
            }
            headerList.addAll(tableExtKeys);
            tableRow++;
        }
        // Each config sheet ends with one ACCEPT_EMPTY_EXTENDED_VALUE = TRUE row after its last
        // extension row. On a sheet with no extensions this is row 1.
        Row configRow = valueExtPropConfig.createRow(validExtPropRow);
        Cell configCell = configRow.createCell(0);
        configCell.setCellType(CellType.STRING);
        configCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCell = configRow.createCell(1);
        configCell.setCellType(CellType.STRING);
        configCell.setCellValue("TRUE");
        Row configRowTbl = tableExtPropConfig.createRow(tableExtPropRow);
        Cell configCellTbl = configRowTbl.createCell(0);
        configCellTbl.setCellType(CellType.STRING);
        configCellTbl.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCellTbl = configRowTbl.createCell(1);
        configCellTbl.setCellType(CellType.STRING);
        configCellTbl.setCellValue("TRUE");
        Row configRowCol = colExtPropConfig.createRow(columnExtPropRow);
        Cell configCellCol = configRowCol.createCell(0);
        configCellCol.setCellType(CellType.STRING);
        configCellCol.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCellCol = configRowCol.createCell(1);
        configCellCol.setCellType(CellType.STRING);
        configCellCol.setCellValue("TRUE");
        return workbook;
    }

}
