/*
 * Imports sensitive data indicator class assignments for systems, environments, tables and columns
 * from an xlsx workbook, and exports assignments in the same sheet layout. importSdi checks the
 * selected sheets, headers and data, loads name-to-id and permission lookups from the database,
 * then checks each row against them; importUpdateSdiOnAll writes accepted rows in batches and
 * addErrorRow copies rejected rows into an error workbook. The lookup maps, both workbooks,
 * importMode and hasErrors are instance state shared by these steps, and importSdi never clears
 * hasErrors. exportSdiWorkbook fills one sheet per chosen level, and saveSdiFile writes either
 * workbook to a temp folder.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.google.gson.JsonObject;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Imports and exports Sensitive Data Indicator assignments from Excel workbooks.
 */
public class SdiExcelImporter {

    private static final Logger LOGGER = LogManager.getLogger(SdiExcelImporter.class);

    /**
     * Sheet names are compared exactly, case included, against the uploaded workbook's sheet
     * names, and the same names are given to the sheets of the error and export workbooks, so an
     * upload must use these names for a level to be processed.
     */
    private static final String SYSTEM_SHEET = "SYSTEM_CLASSIFICATION";

    private static final String ENVIRONMENT_SHEET = "ENVIRONMENT_CLASSIFICATION";

    private static final String TABLE_SHEET = "TABLE_CLASSIFICATION";

    private static final String COLUMN_SHEET = "COLUMN_CLASSIFICATION";

    /**
     * Full column order for the error and export sheets of the system level; the import itself
     * requires only SYSTEM_NAME and SDI_CLASS_NAME, so SDI_DESCRIPTION may be absent from an
     * uploaded sheet. The error sheet places REMARKS after the last entry, at index 3.
     */
    private static final String[] SYSTEM_HEADERS = {"SYSTEM_NAME", "SDI_CLASS_NAME", "SDI_DESCRIPTION"};

    /**
     * Column order for environment error and export rows; addErrorRow writes cells 0 to 3 in this
     * order and the remarks cell at 4.
     */
    private static final String[] ENVIRONMENT_HEADERS = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "SDI_CLASS_NAME",
            "SDI_DESCRIPTION"};

    /**
     * Logical name, definition and comments are carried through to error and export rows but are
     * never checked on import; addErrorRow and writeTableRows write cells by these positions, and
     * the error sheet puts REMARKS at 8.
     */
    private static final String[] TABLE_HEADERS = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "LOGICAL_TABLE_NAME",
     "DEFINITION", "COMMENTS", "SDI_CLASS_NAME", "SDI_DESCRIPTION"};

    /**
     * Column-level order used by addErrorRow and writeColumnRows; only the first four names and
     * SDI_CLASS_NAME are required on import, and the error sheet puts REMARKS at 9.
     */
    private static final String[] COLUMN_HEADERS = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME",
            "COLUMN_NAME", "LOGICAL_COLUMN_NAME", "DEFINITION",
            "COMMENTS", "SDI_CLASS_NAME", "SDI_DESCRIPTION"};

    /**
     * System name to id, filled by loadMaps; names are looked up exactly after the cell text is
     * trimmed, and a name that is not present makes getSystemId return -1.
     */
    private Map<String, Integer> systemIdMap;

    /**
     * Keyed by "systemName:environmentName" as returned in the ENVIRONMENT_KEY column, and read
     * through getEnvironmentId, which builds the same form.
     */
    private Map<String, Integer> environmentIdMap;

    /**
     * Keyed by "systemId:environmentName:tableName"; loadTableMap stores whatever text the
     * TABLE_KEY column returns, so a lookup succeeds only when the query produces exactly that
     * form. Rebuilt for every table or column sheet that has rows.
     */
    private Map<String, Integer> tableIdMap;

    /**
     * Keyed by "systemId:environmentName:tableName:columnName", rebuilt by loadColumnMap for each
     * column sheet that has rows.
     */
    private Map<String, Integer> columnIdMap;

    /**
     * SDI class name to id; -1 from getSdiClassId means the name was not loaded, and
     * importUpdateSdiOnAll only writes associations whose class id is above 0.
     */
    private Map<String, Integer> sdiClassIdMap;

    /**
     * One "systemName:environmentName" entry per row of the permission query;
     * hasEnvironmentPermission tests membership with a linear scan of this list.
     */
    private List<String> permittedSystemEnvironments;

    /**
     * System names from the same permission rows, one per permitted environment, so a system
     * repeats once per environment; updateSystemSdi treats any occurrence as permission on the
     * whole system.
     */
    private List<String> permittedSystems;

    /**
     * The uploaded workbook, loaded fully into memory by importSdi and read sheet by sheet through
     * readSheetRows.
     */
    private Workbook importWorkbook;

    /**
     * Built by createTemplateWorkbook with one sheet per selected level; addErrorRow appends
     * rejected rows to it and importSdi saves it only when hasErrors is set.
     */
    private Workbook errorWorkbook;

    /**
     * Set by importSdi; when true, every row-level permission check in the update methods is
     * skipped, and it is bound as 1 or 0 into the permission query in loadMaps.
     */
    private boolean isMasterPermitted;

    /**
     * Source of the user id bound into the permission queries of loadMaps and the export loaders;
     * only the one-argument constructor sets it.
     */
    private UserDetails userDetails;

    /**
     * Set by addErrorRow, by any exception caught in an update method and by importUpdateSdiOnAll;
     * importSdi reads it to decide whether to save the error workbook and never resets it.
     */
    private boolean hasErrors;

    /**
     * Mode read by every update method: "ADDNEW" drops rows with a blank class name without an
     * error, "ADDNEW" and "DELETE_RELOAD" reject unknown class names, and "DELETE_RELOAD" removes
     * existing associations before inserting. Callers set it before importSdi; with the default
     * empty value unknown names are accepted and then left out of the insert batch.
     */
    public String importMode = "";

    /**
     * Wrapping style for export data cells; exportSdiWorkbook creates it in the export workbook
     * before any writeCell call, since a POI cell style belongs to the workbook that created it.
     */
    private CellStyle dataCellStyle;

    /**
     * "systemId:environmentName" pairs found in the current table or column sheet, recreated by
     * each readSheetRows call; loadTableMap runs its query once per entry.
     */
    private HashSet<String> tableKeys;

    /**
     * "systemId:environmentName:tableName" triples found in the current column sheet;
     * loadColumnMap runs its query once per entry.
     */
    private HashSet<String> columnKeys;

    /**
     * Leaves userDetails null, so the permission bindings in loadMaps and the export loaders have
     * no user to read from this instance; hasErrors starts false either way as a boolean field.
     */
    public SdiExcelImporter() {
        this.hasErrors = false;
    }

    /**
     * Stores the user whose id is bound into the permission queries during both import and export.
     */
    public SdiExcelImporter(final UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Runs a whole import and returns a JSON string. A missing sheet, missing header or empty file
     * stops it before any database work and gives errorType, errorMessage and error=true; only the
     * first such problem is reported. Otherwise isErrorExist carries hasErrors and errorFile
     * carries the saved error file name, "Error" if saving failed, or "no error exist". params
     * holds importSDISystem, importSDIEnvironment, importSDITable and importSDIColumn as
     * "true"/"false", with a missing flag reading as false, plus systemId and environmentId as
     * integer text for the system and environment sheets, -1 meaning no restriction.
     */
    public final String importSdi(final String fileName, final Map<String,String> params,
                                              final UserDetails userDetails) {
        final JsonObject responseJson = new JsonObject();

        try {
            // The master flag comes from the argument, while the permission query in loadMaps
            // binds the user id of the instance field set by the constructor.
            this.isMasterPermitted = AppSecurity.isPermitted("com.ads.master", userDetails);

            // XSSFWorkbook reads the entire stream while it is constructed, so the stream can be
            // closed here and the workbook stays usable.
            try (final InputStream inputStream = Files.newInputStream(Paths.get(fileName))) {
                this.importWorkbook = new XSSFWorkbook(inputStream);
            }

            // Stays true until some selected sheet is found to have rows after its header.
            boolean isEmptyFile = true;
            final ArrayList<String> availableSheets = new ArrayList<>();

            // Sheet names in workbook order; every later loop follows this list, so sheets are
            // processed in the order they appear in the file, not in a fixed system, environment,
            // table, column order.
            for (int i = 0; i < this.importWorkbook.getNumberOfSheets(); i++) {
                availableSheets.add(this.importWorkbook.getSheetAt(i).getSheetName());
            }

            // Each selected level must have its sheet. The !has("errorType") guard in every check
            // means only the first missing sheet is reported, and an absent flag parses as false
            // so its check is skipped.
            if (Boolean.parseBoolean(params.get("importSDISystem")) && !responseJson.has("errorType")
                        && !availableSheets.contains(SYSTEM_SHEET)) {
                    responseJson.addProperty("errorType", "invalidSheet");
                    responseJson.addProperty("errorMessage", "The application could not find the excel sheet for Systems."
                            + " Please fix this and try importing the excel again");
                }

            if (Boolean.parseBoolean(params.get("importSDIEnvironment")) && !responseJson.has("errorType")
                        && !availableSheets.contains(ENVIRONMENT_SHEET)) {
                    responseJson.addProperty("errorType", "invalidSheet");
                    responseJson.addProperty("errorMessage", "The application could not find the excel sheet for "
                            + "Environments. Please fix this and try importing the excel again");
                }

            if (Boolean.parseBoolean(params.get("importSDITable")) && !responseJson.has("errorType")
                        && !availableSheets.contains(TABLE_SHEET)) {
                    responseJson.addProperty("errorType", "invalidSheet");
                    responseJson.addProperty("errorMessage", "The application could not find the excel sheet for "
                            + "Tables. Please fix this and try importing the excel again");
                }

            if (Boolean.parseBoolean(params.get("importSDIColumn")) && !responseJson.has("errorType")
                        && !availableSheets.contains(COLUMN_SHEET)) {
                    responseJson.addProperty("errorType", "invalidSheet");
                    responseJson.addProperty("errorMessage", "The application could not find the excel sheet for "
                            + "Columns. Please fix this and try importing the excel again");
                }

            // Headers are checked only for selected sheets and only for required names, so
            // descriptive columns such as SDI_DESCRIPTION may be left out. A sheet with no first
            // row gives an empty header list and is reported as having invalid headers.
            if (!responseJson.has("errorType")) {
                availableSheets.forEach(sheetName -> {
                    final Sheet sheet = this.importWorkbook.getSheet(sheetName);

                    if (SYSTEM_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDISystem"))
                            && !responseJson.has("errorType")) {
                        // Required headers for system rows; matching is exact and case-sensitive,
                        // so "System_Name" fails here even though readSheetRows upper-cases header
                        // text later.
                        if (hasMissingHeaders(sheet, Arrays.asList("SYSTEM_NAME", "SDI_CLASS_NAME"))) {
                            responseJson.addProperty("errorType", "invalidHeaders");
                            responseJson.addProperty("errorMessage", "The Column Header Names in the "
                                    + "System excel sheet do not match the required specifications. Ensure that "
                                    + "the "
                                    + "Header Names are accurate");
                        }
                    }

                    if (ENVIRONMENT_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDIEnvironment"))
                            && !responseJson.has("errorType")) {
                        if (hasMissingHeaders(sheet,
                                Arrays.asList("SYSTEM_NAME",
                                      "ENVIRONMENT_NAME",
                                      "SDI_CLASS_NAME"))) {
                            responseJson.addProperty("errorType", "invalidHeaders");
                            responseJson.addProperty("errorMessage", "The Column Header Names in the Environment "
                                    + "excel sheet do not match the required specifications. Ensure that the Header "
                                    + "Names "
                                    + "are accurate");
                        }
                    }

                    if (TABLE_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDITable"))
                            && !responseJson.has("errorType")) {
                        if (hasMissingHeaders(sheet,
                                Arrays.asList("SYSTEM_NAME",
                                      "ENVIRONMENT_NAME",
                                      "TABLE_NAME",
                                      "SDI_CLASS_NAME"))) {
                            responseJson.addProperty("errorType", "invalidHeaders");
                            responseJson.addProperty("errorMessage", "The Column Header Names in the "
                                    + "Table excel sheet do not match the required specifications. Ensure that the "
                                    + "Header Names are accurate");
                        }
                    }

                    if (COLUMN_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDIColumn"))
                            && !responseJson.has("errorType")) {
                        if (hasMissingHeaders(sheet,
                                Arrays.asList("SYSTEM_NAME",
                                      "ENVIRONMENT_NAME",
                                      "TABLE_NAME",
                                      "COLUMN_NAME",
                                      "SDI_CLASS_NAME"))) {
                            responseJson.addProperty("errorType", "invalidHeaders");
                            responseJson.addProperty("errorMessage", "The Column Header Names in the Column excel "
                                    + "sheet do not match the required specifications. Ensure that the Header Names are "
                                    + "accurate");
                        }
                    }
                });
            }

            // A sheet counts as empty when getLastRowNum() is 0 or below, meaning it holds at most
            // the header row. The && isEmptyFile guard freezes the flag once one selected sheet
            // has data, so the file is reported empty only when every selected sheet is empty.
            if (!responseJson.has("errorType")) {
                for (final String sheetName : availableSheets) {
                    final Sheet sheet = this.importWorkbook.getSheet(sheetName);
                    if (SYSTEM_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDISystem"))
                            && isEmptyFile) {
                            isEmptyFile = sheet.getLastRowNum() <= 0;
                        }

                    if (ENVIRONMENT_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDIEnvironment"))
                            && isEmptyFile) {
                            isEmptyFile = sheet.getLastRowNum() <= 0;
                        }

                    if (TABLE_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDITable"))
                            && isEmptyFile) {
                            isEmptyFile = sheet.getLastRowNum() <= 0;
                        }

                    if (COLUMN_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDIColumn"))
                            && isEmptyFile) {
                            isEmptyFile = sheet.getLastRowNum() <= 0;
                        }
                }
                if (isEmptyFile) {
                    responseJson.addProperty("errorType", "emptyFile");
                    responseJson.addProperty("errorMessage", "The selected file has no data to import. "
                            + "Upload a file with valid data.");
                }
            }

            // loadMaps has to run before any sheet is read, because readSheetRows and every row
            // check look ids up in its maps; the error workbook gets sheets only for selected
            // levels, which are the only levels whose update methods run below.
            if (!responseJson.has("errorType")) {
                loadMaps();
                this.errorWorkbook = createTemplateWorkbook(params);

                // Each sheet is validated and written on its own; an exception inside one update
                // method is caught there, sets hasErrors, and the loop moves on to the next sheet.
                availableSheets.forEach(sheetName -> {
                    final Sheet sheet = this.importWorkbook.getSheet(sheetName);

                    if (SYSTEM_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDISystem"))) {
                        updateSystemSdi(sheet, params);
                    }
                    if (ENVIRONMENT_SHEET.equals(sheetName) && Boolean.parseBoolean(
                                params.get("importSDIEnvironment"))) {
                            updateEnvironmentSdi(sheet, params);
                        }

                    if (TABLE_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDITable"))) {
                            updateTableSdi(sheet);
                        }

                    if (COLUMN_SHEET.equals(sheetName) && Boolean.parseBoolean(params.get("importSDIColumn"))) {
                            updateColumnSdi(sheet);
                        }

                });
            }

            // Structural errors take precedence over row errors. hasErrors can also come from a
            // caught exception or a failed delete, in which case the saved error workbook may hold
            // only header rows.
            if (responseJson.has("errorType")) {
                responseJson.addProperty("error", Boolean.TRUE);
            } else if (this.hasErrors) {
                responseJson.addProperty("isErrorExist", this.hasErrors);
                responseJson.addProperty("errorFile", saveSdiFile(this.errorWorkbook, true));
            } else {
                responseJson.addProperty("isErrorExist", this.hasErrors);
                responseJson.addProperty("errorFile", "no error exist");
            }
        } catch (IOException ex) {
            LOGGER.error("Exception Occured in importSdi method", ex);
        }

        return responseJson.toString();
    }

    /**
     * Returns the text of each cell from index 0 up to getLastCellNum() - 1, with "" for absent
     * cells so positions stay aligned with the header row. Cell.toString renders by cell type, so
     * a numeric cell holding 12 arrives as "12.0" and must match map keys in that form. A row with
     * no cells reports -1 from getLastCellNum and yields an empty list; a null row throws inside
     * the try and also yields an empty list after logging.
     */
    private static LinkedList<String> getRowAsList(Row row) {
        LinkedList<String> rowList = new LinkedList<>();
        String cellValue;

        try {
            for (int col = 0; col < row.getLastCellNum(); ++col) {
                Cell cell = row.getCell(col);
                if (cell != null) {
                    cellValue = cell.toString();
                    rowList.add(cellValue);
                } else {
                    rowList.add("");
                }
            }
        } catch (Exception ex) {
            LOGGER.error("Exception occured in method : getRowAsList: ", ex);
        }

        return rowList;
    }

    /**
     * Returns true when any required name is absent from row 0. List.contains makes the match
     * exact, case-sensitive and untrimmed but independent of column order, and extra columns are
     * allowed; scanning on after the first miss does not change the result.
     */
    private boolean hasMissingHeaders(final Sheet sheet, final List<String> headersList) {
        final LinkedList<String> headers = getRowAsList(sheet.getRow(0));
        boolean missingHeaders = false;
        for (final String header : headersList) {
            if (!headers.contains(header)) {
                missingHeaders = true;
            }
        }
        return missingHeaders;
    }

    /**
     * Turns each data row of the named sheet into a map from upper-cased header text to cell text,
     * and collects the keys that loadTableMap and loadColumnMap will query. loadMaps must have run
     * first, because the keys use getSystemId. A missing sheet throws, which the calling update
     * method catches as a failure of the whole sheet.
     */
    private LinkedList<HashMap<String, String>> readSheetRows(final String sheetName) throws Exception {
        final LinkedList<HashMap<String, String>> rows = new LinkedList<>();

        Sheet sheet;

        if ((sheet = this.importWorkbook.getSheet(sheetName)) == null) {
            throw new Exception("There is no sheets in Excel File.");
        } else {
            // The header row is read before empty rows are removed; in the loop below the first
            // row returned by the iterator is skipped as the header.
            Row headerRow = sheet.getRow(0);
            final LinkedList<String> headers = (headerRow == null) ? new LinkedList<>() : getRowAsList(headerRow);
            // Both key sets are recreated per call, so they describe only this sheet; the update
            // methods call loadTableMap and loadColumnMap after this returns.
            this.columnKeys = new HashSet<>();
            this.tableKeys = new HashSet<>();

            sheet = ApplicationUtil.removeEmptyRows(this.importWorkbook.getSheet(sheetName));

            int systemId;
            final Iterator<Row> rowsIterator = sheet.rowIterator();
            Row dataRow;


            // Values are paired with headers by position. Example: headers SYSTEM_NAME,
            // SDI_CLASS_NAME, SDI_DESCRIPTION and a row with cells "CRM", "PII" give
            // {SYSTEM_NAME=CRM, SDI_CLASS_NAME=PII, SDI_DESCRIPTION=""}; cells beyond the last
            // header are dropped, and a repeated header keeps its rightmost column's value.
            for (int rowIndex = 0; rowsIterator.hasNext(); ++rowIndex) {
                final HashMap<String, String> map = new HashMap<>();
                dataRow = rowsIterator.next();
                if (rowIndex != 0) {
                    final LinkedList<String> list = getRowAsList(dataRow);
                    int colIndex = 0;
                    // systemId holds the header count for the inner loop and is reassigned to the
                    // looked-up system id a few lines below.
                    systemId = headers.size();

                    for (int columnIndex = 0; columnIndex < systemId; ++columnIndex) {
                        final String header = headers.get(columnIndex).toUpperCase();
                        if (colIndex < list.size()) {
                            map.put(header, list.get(colIndex));
                        } else {
                            map.put(header, "");
                        }

                        ++colIndex;
                    }

                    // System and environment names are trimmed but the table name is not, matching
                    // how the update methods pass it to getTableId.
                    final String systemName = map.get("SYSTEM_NAME") == null ? "" : map.get("SYSTEM_NAME").trim();
                    final String environmentName = map.get("ENVIRONMENT_NAME") == null ? ""
                                : map.get("ENVIRONMENT_NAME").trim();
                    final String tableName = map.get("TABLE_NAME") == null ? "" : map.get("TABLE_NAME");
                    // An unknown system gives -1, so keys such as "-1:DEV" are still collected and
                    // queried; rows naming that system fail the system check later regardless.
                    systemId = getSystemId(systemName);
                    if (TABLE_SHEET.equals(sheetName)) {
                        this.tableKeys.add(systemId + ":" + environmentName);
                    }

                    // A column sheet feeds both sets: tableKeys for validating each row's table
                    // and columnKeys for resolving its column.
                    if (COLUMN_SHEET.equals(sheetName)) {
                        this.tableKeys.add(systemId + ":" + environmentName);
                        this.columnKeys.add(systemId + ":" + environmentName + ":" + tableName);
                    }

                    rows.add(map);
                }
            }

            return rows;
        }
    }

    /**
     * Validates each system row and writes accepted rows as system-level associations. Checks run
     * in order, known system, params systemId match unless -1, permission unless master, then
     * class name, and a row stops at its first failure, whose message goes to the REMARKS cell.
     * Any exception, including one from parsing params, marks hasErrors and abandons the database
     * write for the sheet, since that write happens only after the loop; rows already copied to
     * the error sheet stay there.
     */
    private void updateSystemSdi(final Sheet sheet, final Map<String,String> params) {
        final ArrayList<SDIAssociation> sdiList = new ArrayList<>();
        final ArrayList<Integer> systemIds = new ArrayList<>();
        int systemId;
        final HashMap<Integer, String> descriptionMap = new HashMap<>();

        try {
            String systemName;
            final LinkedList<HashMap<String, String>> rows = readSheetRows(sheet.getSheetName());
            int sdiClassId;

            for (HashMap<String, String> row : rows) {
                boolean skipRow = false;
                String sdiClassName = "";
                String errorDesc = "";
                String sdiDescription = "";
                String errorCausedBy = "";
                systemId = -1;
                sdiClassId = -1;

                systemName = row.get("SYSTEM_NAME") == null ? "" : row.get("SYSTEM_NAME").trim();
                // The system must be known by its exact trimmed name; the name itself becomes
                // errorCausedBy so that its cell is shown in red.
                if ((systemId = getSystemId(systemName)) == -1) {
                    skipRow = true;
                    errorDesc = "Invalid System name";
                    errorCausedBy = systemName;
                }

                // params systemId is parsed on every row; -1 lets rows of any system through,
                // while any other value rejects rows that resolve to a different system id.
                if (!skipRow && (Integer.parseInt(params.get("systemId")) != -1) && (
                            Integer.parseInt(params.get("systemId")) != systemId)) {
                    skipRow = true;
                    errorDesc = "The System details provided in the excel and the System under which the excel is being "
                            + "imported do not match. Provide the valid System details in the Excel";
                    errorCausedBy = systemName;
                }

                // Permission is checked by system name against permittedSystems, so access to any
                // one environment of a system allows its system-level row. This failure leaves
                // errorCausedBy empty, so no filled cell is highlighted.
                if (!skipRow && !this.isMasterPermitted && !this.permittedSystems.contains(systemName)) {
                    skipRow = true;
                    errorDesc = "User does not have the required permissions on the System";
                }

                if (!skipRow) {
                    // A blank class name in ADDNEW mode drops the row with no error and no write.
                    // In DELETE_RELOAD a blank name not found in the class map passes with id -1,
                    // so the system still reaches systemIds and its existing associations are
                    // deleted while nothing is inserted for it.
                    sdiClassName = row.get("SDI_CLASS_NAME") == null ? "" : row.get("SDI_CLASS_NAME").trim();
                    if (ApplicationUtil.isNullOrEmpty(sdiClassName, true) && "ADDNEW".equals(this.importMode)) {
                        continue;
                    }

                    sdiClassId = getSdiClassId(sdiClassName);
                    sdiDescription = ApplicationUtil.isNullOrEmpty(row.get("SDI_DESCRIPTION")) ? ""
                                : row.get("SDI_DESCRIPTION").trim();
                    // An unknown non-blank name is rejected only in ADDNEW and DELETE_RELOAD; in
                    // any other mode the row is accepted with class id -1 and later left out of
                    // the insert batch, producing neither a change nor an error row.
                    if (sdiClassId == -1 && ("ADDNEW".equals(this.importMode) || "DELETE_RELOAD".equals(this.importMode))
                                && !("".equals(sdiClassName.trim()))) {
                        skipRow = true;
                        errorDesc = "Invalid SDI (Sensitive Data Indicator) Class Name";
                        errorCausedBy = sdiClassName;
                    }
                }

                // Rejected rows go to the error sheet of the same name, which
                // createTemplateWorkbook made because this level was selected.
                if (skipRow) {
                    this.addErrorRow(this.errorWorkbook.getSheet("SYSTEM_CLASSIFICATION"), row, errorDesc,
                                errorCausedBy);
                } else {
                    final SDIAssociation sdi = new SDIAssociation();
                    sdi.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
                    sdi.setObjectId(systemId);
                    sdi.setSdiClassId(sdiClassId);
                    sdi.setSdiClassName(sdiClassName);
                    sdi.setSdiDescription(sdiDescription);
                    systemIds.add(systemId);
                    sdiList.add(sdi);
                }
            }

            // Associations are sorted by class name before writing, and descriptionMap keeps one
            // description per object, the last in sorted order. Example: system 7 listed with
            // PII/"a" and PCI/"b" sorts to PCI, PII, so 7 maps to "a" and both writes carry "a".
            if (!sdiList.isEmpty()) {
                final List<?> sortedSdiList = sdiList.stream().sorted((sdi1, sdi2) -> sdi1.getSdiClassName()
                            .compareTo(sdi2.getSdiClassName())).collect(Collectors.toList());
                final ArrayList<SDIAssociation> sortedOutList = (ArrayList<SDIAssociation>) sortedSdiList;
                sortedOutList.forEach(sdi -> descriptionMap.put(sdi.getObjectId(), sdi.getSdiDescription()));
                // systemIds holds one entry per accepted row, repeats included, and is the list
                // DELETE_RELOAD clears before inserting.
                this.importUpdateSdiOnAll(sortedOutList, systemIds, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID),
                            descriptionMap);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in Import updateSystemSDI method", e);
            this.hasErrors = true;
        }
    }

    /**
     * Same flow as the system sheet with two extra checks: the environment must exist under its
     * own system, and its id must equal params environmentId unless that is -1. Permission is
     * checked per environment through hasEnvironmentPermission rather than per system.
     */
    private void updateEnvironmentSdi(final Sheet sheet, final Map<String, String> params) {
        final ArrayList<SDIAssociation> sdiList = new ArrayList<>();
        final ArrayList<Integer> environmentIds = new ArrayList<>();
        int sdiClassId;
        final HashMap<Integer, String> descriptionMap = new HashMap<>();

        try {
            String environmentName;
            final LinkedList<HashMap<String, String>> rows = readSheetRows(sheet.getSheetName());

            for (final HashMap<String, String> row : rows) {
                boolean skipRow = false;
                environmentName = "";
                String sdiClassName = "";
                String errorDesc = "";
                String sdiDescription = "";
                String errorCausedBy = "";
                sdiClassId = -1;

                final String systemName = row.get("SYSTEM_NAME") == null ? "" : row.get("SYSTEM_NAME").trim();
                int systemId;
                if ((systemId = getSystemId(systemName)) == -1) {
                    skipRow = true;
                    errorDesc = "Invalid System Name";
                    errorCausedBy = systemName;
                }

                if (!skipRow && (Integer.parseInt(params.get("systemId")) != -1) && (
                            Integer.parseInt(params.get("systemId")) != systemId)) {
                    skipRow = true;
                    errorDesc = "The System details provided in the excel and the System under which the excel is being "
                            + "imported do not match. Provide the valid System details in the Excel.";
                    errorCausedBy = systemName;
                }

                // Stays 0 only on rows that are already rejected, so 0 never reaches an
                // association.
                int environmentId = 0;
                if (!skipRow) {
                    environmentName = row.get("ENVIRONMENT_NAME") == null ? ""
                                : row.get("ENVIRONMENT_NAME").trim();
                    // The environment is resolved through the "system:environment" key, so one
                    // environment name used under two systems maps to two different ids.
                    if ((environmentId = getEnvironmentId(systemName, environmentName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Environment Name";
                        errorCausedBy = environmentName;
                    }
                }

                // Compares the resolved id: with environmentId 9 only rows whose system and
                // environment resolve to 9 pass, and every other row is rejected with this
                // message.
                if (!skipRow && (Integer.parseInt(params.get("environmentId")) != -1)
                            && (Integer.parseInt(params.get("environmentId")) != environmentId)) {
                    skipRow = true;
                    errorDesc = "The Environment details provided in the excel and the Environment under which the excel "
                            + "is being imported do not match. Provide the valid Environment details in the Excel.";
                    errorCausedBy = environmentName;
                }

                // Permission needs the exact system and environment pair, even when the user can
                // see other environments of the same system.
                if (!skipRow && !this.isMasterPermitted && !hasEnvironmentPermission(systemName, environmentName)) {
                    skipRow = true;
                    errorDesc = "User does not have the required permissions on the Environment";
                }

                if (!skipRow) {
                    sdiClassName = row.get("SDI_CLASS_NAME") == null ? "" : row.get("SDI_CLASS_NAME").trim();
                    if (ApplicationUtil.isNullOrEmpty(sdiClassName, true) && "ADDNEW".equals(this.importMode)) {
                        continue;
                    }

                    sdiClassId = getSdiClassId(sdiClassName);
                    sdiDescription = ApplicationUtil.isNullOrEmpty(row.get("SDI_DESCRIPTION")) ? ""
                                : row.get("SDI_DESCRIPTION").trim();
                    // errorCausedBy is set before skipRow here; the order has no effect because
                    // both are read only after this block.
                    if (sdiClassId == -1 && ("ADDNEW".equals(this.importMode) || "DELETE_RELOAD".equals(this.importMode))
                                && !("".equals(sdiClassName.trim()))) {
                        errorDesc = "Invalid SDI (Sensitive Data Indicator) Class Name";
                        errorCausedBy = sdiClassName;
                        skipRow = true;
                    }
                }

                if (skipRow) {
                    this.addErrorRow(this.errorWorkbook.getSheet("ENVIRONMENT_CLASSIFICATION"), row, errorDesc,
                                errorCausedBy);
                } else {
                    final SDIAssociation sdi = new SDIAssociation();
                    sdi.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                    sdi.setObjectId(environmentId);
                    sdi.setSdiClassId(sdiClassId);
                    sdi.setSdiClassName(sdiClassName);
                    sdi.setSdiDescription(sdiDescription);
                    environmentIds.add(environmentId);
                    sdiList.add(sdi);
                }
            }

            // As on the system sheet, writes follow class-name order and each environment id keeps
            // the description of its last association in that order.
            if (!sdiList.isEmpty()) {
                final List<?> sortedSdiList = sdiList.stream().sorted((sdi1, sdi2) -> sdi1.getSdiClassName()
                            .compareTo(sdi2.getSdiClassName())).collect(Collectors.toList());
                final ArrayList<SDIAssociation> sortedOutList = (ArrayList<SDIAssociation>) sortedSdiList;
                sortedOutList.forEach(sdi -> descriptionMap.put(sdi.getObjectId(), sdi.getSdiDescription()));
                this.importUpdateSdiOnAll(sortedOutList, environmentIds, Integer.parseInt(
                            AMMObjectTypes.SM_ENVIRONMENT_ID), descriptionMap);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in Import updateEnvironmentSDI method", e);
            this.hasErrors = true;
        }
    }

    /**
     * Validates table rows: known system, environment under that system, permission on that
     * environment unless master, table present in tableIdMap, then class name. Unlike the system
     * and environment sheets there is no params filter, so rows for any system and environment the
     * user may access are accepted.
     */
    private void updateTableSdi(final Sheet sheet) {
        final ArrayList<SDIAssociation> sdiList = new ArrayList<>();
        final ArrayList<Integer> tableIds = new ArrayList<>();
        int sdiClassId;

        final HashMap<Integer, String> descriptionMap = new HashMap<>();

        try {
            String environmentName;
            final LinkedList<HashMap<String, String>> rows = readSheetRows(sheet.getSheetName());

            // loadTableMap queries the keys readSheetRows just collected; with no rows the map is
            // not rebuilt, and no lookup happens because the loop body never runs.
            if (!rows.isEmpty()) {
                loadTableMap();
            }

            for (final HashMap<String, String> row : rows) {
                boolean skipRow = false;
                environmentName = "";
                String sdiClassName = "";
                String sdiDescription = "";
                String errorDesc = "";
                String errorCausedBy = "";
                int tableId = 0;
                sdiClassId = -1;

                final String systemName = row.get("SYSTEM_NAME") == null ? "" : row.get("SYSTEM_NAME").trim();
                int systemId;
                if ((systemId = getSystemId(systemName)) == -1) {
                    skipRow = true;
                    errorDesc = "Invalid System Name";
                    errorCausedBy = systemName;
                }

                if (!skipRow) {
                    environmentName = row.get("ENVIRONMENT_NAME") == null ? ""
                                : row.get("ENVIRONMENT_NAME").trim();
                    // The environment id only validates the name; the table lookup keys on the
                    // system id and the environment name instead.
                    int isValidEnvironment;
                    if ((isValidEnvironment = getEnvironmentId(systemName, environmentName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Environment Name";
                        errorCausedBy = environmentName;
                    }
                }

                // Permission is checked before the table lookup, so a user without access gets the
                // permission message even for a table that does not exist.
                if (!skipRow && !this.isMasterPermitted && !hasEnvironmentPermission(systemName, environmentName)) {
                    skipRow = true;
                    errorDesc = "User does not have the required permissions on the Environment";
                }

                if (!skipRow) {
                    // The table name is used without trimming, so it has to match the loaded table
                    // key character for character.
                    final String tableName = row.get("TABLE_NAME") == null ? "" : row.get("TABLE_NAME");
                    if ((tableId = getTableId(systemId, environmentName, tableName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Table Name";
                        errorCausedBy = tableName;
                    }
                }

                if (!skipRow) {
                    sdiClassName = row.get("SDI_CLASS_NAME") == null ? "" : row.get("SDI_CLASS_NAME").trim();
                    if (ApplicationUtil.isNullOrEmpty(sdiClassName, true) && "ADDNEW".equals(this.importMode)) {
                        continue;
                    }

                    sdiClassId = getSdiClassId(sdiClassName);
                    sdiDescription = ApplicationUtil.isNullOrEmpty(row.get("SDI_DESCRIPTION")) ? ""
                                : row.get("SDI_DESCRIPTION").trim();
                    if (sdiClassId == -1 && ("ADDNEW".equals(this.importMode) || "DELETE_RELOAD".equals(this.importMode))
                                && !("".equals(sdiClassName.trim()))) {
                        skipRow = true;
                        errorDesc = "Invalid SDI (Sensitive Data Indicator) Class Name";
                        errorCausedBy = sdiClassName;
                    }
                }

                if (skipRow) {
                    this.addErrorRow(this.errorWorkbook.getSheet("TABLE_CLASSIFICATION"), row, errorDesc,
                                errorCausedBy);
                } else {
                    SDIAssociation sdi = new SDIAssociation();
                    sdi.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                    sdi.setObjectId(tableId);
                    sdi.setSdiClassId(sdiClassId);
                    sdi.setSdiClassName(sdiClassName);
                    sdi.setSdiDescription(sdiDescription);
                    tableIds.add(tableId);
                    sdiList.add(sdi);
                }
            }

            if (!sdiList.isEmpty()) {
                final List<?> sortedSdiList = sdiList.stream().sorted((sdi1, sdi2) -> sdi1.getSdiClassName()
                            .compareTo(sdi2.getSdiClassName())).collect(Collectors.toList());
                final ArrayList<SDIAssociation> sortedOutList = (ArrayList<SDIAssociation>) sortedSdiList;
                sortedOutList.forEach(sdi -> descriptionMap.put(sdi.getObjectId(), sdi.getSdiDescription()));
                this.importUpdateSdiOnAll(sortedOutList, tableIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
                            descriptionMap);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in Import updateTableSDI method", e);
            this.hasErrors = true;
        }
    }

    /**
     * Validates column rows like the table sheet and then resolves the column under its table
     * through columnIdMap; a row is rejected as an invalid table before its column is looked up.
     * No params filter applies here either.
     */
    private void updateColumnSdi(final Sheet sheet) {
        final ArrayList<SDIAssociation> sdiList = new ArrayList<>();
        final ArrayList<Integer> columnIds = new ArrayList<>();
        int sdiClassId;

        final HashMap<Integer, String> descriptionMap = new HashMap<>();

        try {
            String environmentName;
            final LinkedList<HashMap<String, String>> rows = readSheetRows(sheet.getSheetName());

            // Both maps are rebuilt from this sheet's keys: tableIdMap for the table check and
            // columnIdMap for the column lookup.
            if (!rows.isEmpty()) {
                loadTableMap();
                loadColumnMap();
            }

            for (final HashMap<String, String> row : rows) {
                boolean skipRow = false;
                environmentName = "";
                String sdiClassName = "";
                String errorDesc = "";
                String sdiDescription = "";
                String errorCausedBy = "";
                int columnId = 0;
                sdiClassId = -1;

                final String systemName = row.get("SYSTEM_NAME") == null ? "" : row.get("SYSTEM_NAME").trim();
                int systemId;
                if ((systemId = getSystemId(systemName)) == -1) {
                    skipRow = true;
                    errorDesc = "Invalid System Name";
                    errorCausedBy = systemName;
                }

                if (!skipRow) {
                    environmentName = row.get("ENVIRONMENT_NAME") == null ? ""
                                : row.get("ENVIRONMENT_NAME").trim();
                    int isValidEnvironment;
                    if ((isValidEnvironment = getEnvironmentId(systemName, environmentName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Environment Name";
                        errorCausedBy = environmentName;
                    }
                }

                if (!skipRow && !this.isMasterPermitted && !hasEnvironmentPermission(systemName, environmentName)) {
                    skipRow = true;
                    errorDesc = "User does not have the required permissions on the Environment";
                }

                if (!skipRow) {
                    final String tableName = row.get("TABLE_NAME") == null ? "" : row.get("TABLE_NAME");
                    int isValidTable;
                    // isValidTable serves only as a check; the column lookup below builds its own
                    // key from the same names.
                    if ((isValidTable = getTableId(systemId, environmentName, tableName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Table Name";
                        errorCausedBy = tableName;
                    }
                }

                if (!skipRow) {
                    // Table and column names are used untrimmed; the lookup key has the form
                    // "systemId:environmentName:tableName:columnName", for example
                    // "12:DEV:ORDERS:ID".
                    final String tableName = row.get("TABLE_NAME") == null ? "" : row.get("TABLE_NAME");
                    final String columnName = row.get("COLUMN_NAME") == null ? "" : row.get("COLUMN_NAME");
                    if ((columnId = this.getColumnId(systemId, environmentName, tableName, columnName)) == -1) {
                        skipRow = true;
                        errorDesc = "Invalid Column Name";
                        errorCausedBy = columnName;
                    }
                }

                if (!skipRow) {
                    sdiClassName = row.get("SDI_CLASS_NAME") == null ? "" : row.get("SDI_CLASS_NAME").trim();
                    if (ApplicationUtil.isNullOrEmpty(sdiClassName, true) && "ADDNEW".equals(this.importMode)) {
                        continue;
                    }

                    sdiClassId = this.getSdiClassId(sdiClassName);
                    sdiDescription = ApplicationUtil.isNullOrEmpty(row.get("SDI_DESCRIPTION")) ? ""
                                : row.get("SDI_DESCRIPTION").trim();
                    if (sdiClassId == -1 && ("ADDNEW".equals(this.importMode) || "DELETE_RELOAD".equals(this.importMode))
                                && !("".equals(sdiClassName.trim()))) {
                        skipRow = true;
                        errorDesc = "Invalid SDI (Sensitive Data Indicator) Class Name";
                        errorCausedBy = sdiClassName;
                    }
                }

                if (skipRow) {
                    this.addErrorRow(this.errorWorkbook.getSheet("COLUMN_CLASSIFICATION"), row, errorDesc,
                                errorCausedBy);
                } else {
                    SDIAssociation sdi = new SDIAssociation();
                    sdi.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                    sdi.setObjectId(columnId);
                    sdi.setSdiClassId(sdiClassId);
                    sdi.setSdiClassName(sdiClassName);
                    sdi.setSdiDescription(sdiDescription);
                    columnIds.add(columnId);
                    sdiList.add(sdi);
                }
            }

            // Writes follow class-name order, and each column id keeps the description of its last
            // association in that order.
            if (!sdiList.isEmpty()) {
                final List<SDIAssociation> sortedSdiList = sdiList.stream().sorted((sdi1, sdi2) -> sdi1
                            .getSdiClassName().compareTo(sdi2.getSdiClassName())).collect(Collectors.toList());
                final ArrayList<SDIAssociation> sortedOutList = (ArrayList<SDIAssociation>) sortedSdiList;
                sortedOutList.forEach(sdi -> descriptionMap.put(sdi.getObjectId(), sdi.getSdiDescription()));
                this.importUpdateSdiOnAll(sortedOutList, columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
                            descriptionMap);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in Import updateColumnSDI method", e);
            this.hasErrors = true;
        }
    }

    /**
     * Rebuilds the system, environment, class and permission lookups from four stored queries on
     * one pooled connection. Each result set is released before rsSet is reused, and the finally
     * block releases the statements, the last result set and the connection. On an SQLException
     * the maps keep what was read so far, so later lookups miss and affected rows are reported as
     * invalid names rather than failing the import.
     */
    private void loadMaps() {
        Connection connection = null;
        PreparedStatement systemMapPreparedStmt = null;
        PreparedStatement environmentMapPreparedStmt = null;
        PreparedStatement sdiClassMapPreparedStmt = null;
        PreparedStatement permissionMapPreparedStmt = null;
        ResultSet rsSet = null;
        String systemName;
        Integer systemId;
        int sdiClassId;

        // Fresh collections on every call, so a second load does not mix in entries from an
        // earlier one.
        this.systemIdMap = new HashMap<>();
        this.environmentIdMap = new HashMap<>();
        this.sdiClassIdMap = new HashMap<>();
        this.permittedSystemEnvironments = new ArrayList<>();
        this.permittedSystems = new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            systemMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadsystemmap");
            environmentMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadenvmap");
            sdiClassMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadsdimap");
            permissionMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadpermissionmap");

            rsSet = systemMapPreparedStmt.executeQuery();
            while (rsSet.next()) {
                systemName = rsSet.getString("SYSTEM_NAME");
                systemId = Integer.valueOf(rsSet.getString("SYSTEM_ID"));
                // A later row with the same system name replaces the earlier id in the map.
                this.systemIdMap.put(systemName, systemId);
            }
            ADSConnectionPool.release(rsSet);

            rsSet = environmentMapPreparedStmt.executeQuery();
            while (rsSet.next()) {
                // The environment key column is read as the "systemName:environmentName" text that
                // getEnvironmentId builds for its lookups.
                systemName = rsSet.getString("ENVIRONMENT_KEY");
                systemId = Integer.valueOf(rsSet.getString("ENV_ID"));
                this.environmentIdMap.put(systemName, systemId);
            }
            ADSConnectionPool.release(rsSet);

            rsSet = sdiClassMapPreparedStmt.executeQuery();
            while (rsSet.next()) {
                systemName = rsSet.getString("SDI_CLASS_NAME");
                sdiClassId = rsSet.getInt("SDI_CLASS_ID");
                this.sdiClassIdMap.put(systemName, sdiClassId);
            }
            ADSConnectionPool.release(rsSet);

            // Six positional values: the master flag as 1 or 0, the environment object type, the
            // user object type and user id, and the security role object type with the same user
            // id again; their order must match the placeholders in the stored permission query.
            permissionMapPreparedStmt.setInt(1, this.isMasterPermitted ? 1 : 0);
            permissionMapPreparedStmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            permissionMapPreparedStmt.setString(3, AMMObjectTypes.ADS_USER_ID);
            permissionMapPreparedStmt.setString(4, this.userDetails.getUserId());
            permissionMapPreparedStmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            permissionMapPreparedStmt.setString(6, this.userDetails.getUserId());
            rsSet = permissionMapPreparedStmt.executeQuery();
            // Each returned row adds one "system:environment" key and repeats its system name in
            // permittedSystems.
            while (rsSet.next()) {
                systemName = rsSet.getString("SYSTEM_NAME");
                String systemEnvName = rsSet.getString("SYSTEM_ENVIRONMENT_NAME");
                this.permittedSystemEnvironments.add(systemName + ":" + systemEnvName);
                this.permittedSystems.add(systemName);
            }

        } catch (SQLException ex) {
            LOGGER.error("Exception Occured in Import loadMap method", ex);
        } finally {
            ADSConnectionPool.release(systemMapPreparedStmt);
            ADSConnectionPool.release(environmentMapPreparedStmt);
            ADSConnectionPool.release(sdiClassMapPreparedStmt);
            ADSConnectionPool.release(permissionMapPreparedStmt);
            ADSConnectionPool.release(rsSet);
            ADSConnectionPool.release(connection);
        }
    }

    /**
     * Exact, case-sensitive lookup of the trimmed name; -1 means the name was not loaded by
     * loadMaps.
     */
    private int getSystemId(final String systemName) {
        int systemId = -1;
        final Integer isSystemExists = this.systemIdMap.get(systemName);
        if (isSystemExists != null) {
            systemId = isSystemExists;
        }

        return systemId;
    }

    /**
     * True only when the exact "system:environment" pair came back from the permission query; the
     * callers skip this check for master users.
     */
    private boolean hasEnvironmentPermission(final String systemName, final String environmentName) {
        final String environmentKey = systemName.concat(":").concat(environmentName);
        return this.permittedSystemEnvironments.contains(environmentKey);
    }

    /**
     * Builds the same key as the environment map: CRM and DEV look up "CRM:DEV", and an absent key
     * gives -1.
     */
    private int getEnvironmentId(final String systemName, final String environmentName) {
        final String environmentKey = systemName + ":" + environmentName;
        int environmentId = -1;
        final Integer isEnvironmentExists = this.environmentIdMap.get(environmentKey);
        if (isEnvironmentExists != null) {
            environmentId = isEnvironmentExists;
        }

        return environmentId;
    }

    /**
     * Key example: system id 12, environment DEV and table ORDERS look up "12:DEV:ORDERS".
     * tableIdMap must have been loaded for the current sheet first.
     */
    private int getTableId(final int systemId, final String environmentName, final String tableName) {
        final String tableKey = systemId + ":" + environmentName + ":" + tableName;
        int tableId = -1;
        final Integer tableKeyExists = this.tableIdMap.get(tableKey);
        if (tableKeyExists != null) {
            tableId = tableKeyExists;
        }

        return tableId;
    }

    /**
     * The four parts are joined with ":" exactly as given, without trimming, and an absent key
     * gives -1.
     */
    private int getColumnId(final int systemId, final String environmentName, final String tableName,
                final String columnName) {
        final String columnKey = systemId + ":" + environmentName + ":" + tableName + ":" + columnName;
        int columnId = -1;
        final Integer columnKeyExists = this.columnIdMap.get(columnKey);
        if (columnKeyExists != null) {
            columnId = columnKeyExists;
        }

        return columnId;
    }

    /**
     * Runs the table query once per "systemId:environmentName" key of the current sheet, reusing
     * one prepared statement, and merges every returned TABLE_KEY into a fresh map. Re-executing a
     * statement closes its previous result set under JDBC, so only the last one is left for the
     * finally block. An SQLException stops the loop; tables already loaded stay usable and the
     * rest fail as invalid table names.
     */
    private void loadTableMap() {
        Connection connection = null;
        PreparedStatement tableMapPreparedStmt = null;
        ResultSet tableResultSet = null;
        this.tableIdMap = new HashMap<>();

        try {
            connection = ADSConnectionPool.getConnection();
            tableMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadtablemap");

            for (final String key : this.tableKeys) {
                final String[] keylist;
                // split with limit -1 keeps empty trailing parts, so "12:" from a blank
                // environment name gives ["12", ""] and index 1 still exists.
                if ((keylist = key.split(":", -1)).length > 0) {
                    // Binds the system id as text and the environment name, both taken from the
                    // key.
                    tableMapPreparedStmt.setString(1, keylist[0]);
                    tableMapPreparedStmt.setString(2, keylist[1]);
                    tableResultSet = tableMapPreparedStmt.executeQuery();

                    while (tableResultSet.next()) {
                        final String tableName = tableResultSet.getString("TABLE_KEY");
                        final int tableId = tableResultSet.getInt("STM_ID");
                        this.tableIdMap.put(tableName, tableId);
                    }
                }
            }
        } catch (SQLException ex) {
            LOGGER.error("Exception Occured in Import loadTableMap method", ex);
        } finally {
            ADSConnectionPool.release(tableResultSet, tableMapPreparedStmt, connection);
        }
    }

    /**
     * Runs the column query once per "systemId:environmentName:tableName" key and collects
     * COLUMN_KEY to STCM_ID pairs. The nested loops amount to one pass over columnKeys: the inner
     * do-while fetches the next key and returns once none is left, and the finally block still
     * releases the last result set, the statement and the connection.
     */
    private void loadColumnMap() {
        Connection connection = null;
        PreparedStatement columnMapPreparedStmt = null;
        ResultSet columnResultSet = null;
        this.columnIdMap = new HashMap<>();

        try {
            connection = ADSConnectionPool.getConnection();
            columnMapPreparedStmt = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanager.servlets.SDIExcelHandler.loadcolumnmap");
            Iterator<String> iteratorKeys = this.columnKeys.iterator();

            while (true) {
                while (true) {
                    String key;
                    String[] keylist;
                    do {
                        if (!iteratorKeys.hasNext()) {
                            return;
                        }

                        key = iteratorKeys.next();
                    } while ((keylist = key.split(":", -1)).length <= 0);

                    // Example: key "12:DEV:ORDERS" binds "12", "DEV" and "ORDERS" to the three
                    // placeholders.
                    columnMapPreparedStmt.setString(1, keylist[0]);
                    columnMapPreparedStmt.setString(2, keylist[1]);
                    columnMapPreparedStmt.setString(3, keylist[2]);
                    columnResultSet = columnMapPreparedStmt.executeQuery();

                    while (columnResultSet.next()) {
                        // key is reused for the returned column key; the iterator already supplies
                        // the next request key, so this does not affect the loop.
                        key = columnResultSet.getString("COLUMN_KEY");
                        int columnId = columnResultSet.getInt("STCM_ID");
                        this.columnIdMap.put(key, columnId);
                    }
                }
            }
        } catch (SQLException ex) {
            LOGGER.error("Exception Occured in Import loadColumnMap method", ex);
            return;
        } finally {
            ADSConnectionPool.release(columnResultSet, columnMapPreparedStmt, connection);
        }
    }

    /**
     * Exact, case-sensitive lookup of the trimmed class name; -1 for a name the class query did
     * not return.
     */
    private int getSdiClassId(final String sdiClassName) {
        int sdiClassId = -1;
        final Integer isSdiClassIdExists = this.sdiClassIdMap.get(sdiClassName);
        if (isSdiClassIdExists != null) {
            sdiClassId = isSdiClassIdExists;
        }

        return sdiClassId;
    }

    /**
     * Writes one level's accepted associations on a single pooled connection. objectTypeId selects
     * the flag update query and the object type name used for resets. In DELETE_RELOAD mode the
     * listed objects' associations are deleted and their indicators reset first; a failed delete
     * marks hasErrors but the inserts still run. The returned status reflects the delete or a
     * negative batch total, and the update methods ignore it.
     */
    private RequestStatus importUpdateSdiOnAll(final ArrayList<SDIAssociation> sdiList, final ArrayList<Integer> idList,
                final int objectTypeId, final HashMap<Integer, String> descriptionMap) {

        RequestStatus status = new RequestStatus<>();
        int updateCount = 0;
        int totalCount = 0;
        PreparedStatement preparedStatement = null;
        PreparedStatement preparedStatement2 = null;
        String updateSQL = "";
        final SdiAssociationDao sdiassociationsDao = new SdiAssociationDao();
        String sdiObjectType = null;

        Connection connection = null;

        try {
            // The object type ids are held as strings, so each one is parsed for the comparison.
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                updateSQL = SqlQueryLoader.getQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatesystemsdiflag");
                sdiObjectType = "SM_SYSTEM";
            } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                updateSQL = SqlQueryLoader.getQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updateenvsdiflag");
                sdiObjectType = "SM_ENVIRONMENT";
            } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
                updateSQL = SqlQueryLoader.getQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatetablesdiflag");
                sdiObjectType = "SM_TABLE";
            } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
                updateSQL = SqlQueryLoader.getQuery("com.brivonix.systemmanager.servlets.SDIExcelHandler.updatecolumnsdiflag");
                sdiObjectType = "SM_COLUMN";
            }

            connection = ADSConnectionPool.getConnection();
            if (!sdiList.isEmpty()) {
                // idList can hold repeats and objects whose class id is -1; the delete and reset
                // act on every entry, which is how a blank class name in DELETE_RELOAD clears an
                // object.
                if ("DELETE_RELOAD".equals(this.importMode)) {
                    status = SdiAssociationDao.deleteSdiAssociations(idList, objectTypeId, connection, false);
                    if (status.isRequestSuccess()) {
                        SensitiveDataIndicator sensitiveDataIndicator = new SensitiveDataIndicator();
                        sensitiveDataIndicator.setObjectType(sdiObjectType);
                        // The reset follows only a successful delete, and its own result is not
                        // checked.
                        SdiAssociationDao.resetSdiIndicators(idList, sensitiveDataIndicator, connection, true);
                    } else {
                        this.hasErrors = true;
                    }
                }

                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                            "com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
                // The flag update query chosen above receives one batch entry per written
                // association, bound only to the object id.
                preparedStatement2 = connection.prepareStatement(updateSQL);

                for (int i = 0; i < sdiList.size(); i++) {
                    final SDIAssociation sdi = sdiList.get(i);
                    // Only associations with a resolved class id above 0 are written; the others
                    // were accepted so DELETE_RELOAD could clear them or because the mode
                    // tolerates unknown names. An object listed twice gets two insert-or-update
                    // entries and two flag updates.
                    if (sdi.getSdiClassId() > 0) {
                        preparedStatement.setInt(1, sdi.getObjectId());
                        preparedStatement.setInt(2, sdi.getObjectTypeId());
                        preparedStatement.setInt(3, sdi.getSdiClassId());
                        // The description comes from descriptionMap by object id, not from the
                        // association, so every entry for one object carries the same text.
                        preparedStatement.setString(4, ApplicationUtil.isNullOrEmpty(
                                    descriptionMap.get(sdi.getObjectId())) ? "" : descriptionMap.get(sdi.getObjectId()));
                        preparedStatement2.setInt(1, sdi.getObjectId());
                        preparedStatement.addBatch();
                        preparedStatement2.addBatch();
                    }
                }

                // The insert batch runs before the flag batch; if every association was filtered
                // out, both batches execute with no entries.
                final int[] tmpResultIds = preparedStatement.executeBatch();
                preparedStatement2.executeBatch();

                // getUpdateCount after a batch may be -1; the per-statement counts are summed
                // instead, so one row inserted and one updated give totalCount = 1 + 1 = 2.
                updateCount = preparedStatement.getUpdateCount();
                totalCount = updateCount < 0 ? IntStream.of(tmpResultIds).sum() : updateCount;
                // JDBC lets a driver report Statement.SUCCESS_NO_INFO (-2) or EXECUTE_FAILED (-3)
                // per entry, so a sum below 0, such as 1 + (-3) = -2, marks the status failed with
                // -100.
                if (totalCount < 0) {
                    status.setRequestSuccess(false);
                    status.setStatusNumber(-100);
                    status.setStatusMessage("Create failed!");
                }

            }
        } catch (SQLException ex) {
            // An SQLException while preparing or executing either batch marks hasErrors; the
            // statements and connection are released in finally either way.
            LOGGER.error("Exception Occured in importUpdateSDIOnAll method", ex);
            this.hasErrors = true;
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(preparedStatement2);
            ADSConnectionPool.release(connection);
        }

        return status;
    }

    /**
     * Builds the error workbook: one sheet per selected level, each with that level's headers
     * followed by a REMARKS header in a bold, wrapped, centered, filled style. REMARKS lands at
     * index 3, 4, 8 or 9 for system, environment, table and column, the same index where
     * addErrorRow writes the error description.
     */
    private static Workbook createTemplateWorkbook(final Map<String,String> params) {
        final Workbook workbook = new XSSFWorkbook();

        final CellStyle dataCellStyle = workbook.createCellStyle();
        dataCellStyle.setWrapText(true);

        final XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        byte[] rgb = new byte[]{39, -86, -31};
        headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        final Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // An unselected level gets no sheet here, and importSdi never runs that level's update
        // method, so no rejected row looks for a missing sheet.
        if (Boolean.parseBoolean(params.get("importSDISystem"))) {
        final Sheet systemSheet = workbook.createSheet(SYSTEM_SHEET);
        systemSheet.setDefaultColumnWidth(40);
        final Row headerRow = systemSheet.createRow(0);
        int cellPosition = 0;

        // cellPosition ends at the header count, which is where REMARKS goes next.
        for (final String headerValue : SYSTEM_HEADERS) {
            final Cell headerCell = headerRow.createCell(cellPosition++);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(headerCellStyle);
            headerCell.setCellValue(headerValue);
        }

        // REMARKS sits one position past the last header.
        final Cell headerCell = headerRow.createCell(cellPosition);
        headerCell.setCellType(CellType.STRING);
        headerCell.setCellStyle(headerCellStyle);
        headerCell.setCellValue("REMARKS");
        }

        if (Boolean.parseBoolean(params.get("importSDIEnvironment"))) {
        final Sheet environmentSheet = workbook.createSheet(ENVIRONMENT_SHEET);
        environmentSheet.setDefaultColumnWidth(40);
        final Row headerRow = environmentSheet.createRow(0);
        int cellPosition = 0;

        for (final String headerValue : ENVIRONMENT_HEADERS) {
            final Cell headerCell = headerRow.createCell(cellPosition++);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(headerCellStyle);
            headerCell.setCellValue(headerValue);
        }

        final Cell headerCell = headerRow.createCell(cellPosition);
        headerCell.setCellType(CellType.STRING);
        headerCell.setCellStyle(headerCellStyle);
        headerCell.setCellValue("REMARKS");
        }

        if (Boolean.parseBoolean(params.get("importSDITable"))) {
        final Sheet tableSheet = workbook.createSheet(TABLE_SHEET);
        tableSheet.setDefaultColumnWidth(40);
        final Row headerRow = tableSheet.createRow(0);
        int cellPosition = 0;

        for (final String headerValue : TABLE_HEADERS) {
            final Cell headerCell = headerRow.createCell(cellPosition++);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(headerCellStyle);
            headerCell.setCellValue(headerValue);
        }

        final Cell headerCell = headerRow.createCell(cellPosition);
        headerCell.setCellType(CellType.STRING);
        headerCell.setCellStyle(headerCellStyle);
        headerCell.setCellValue("REMARKS");
        }

        if (Boolean.parseBoolean(params.get("importSDIColumn"))) {
        final Sheet columnSheet = workbook.createSheet(COLUMN_SHEET);
        columnSheet.setDefaultColumnWidth(40);
        final Row headerRow = columnSheet.createRow(0);
        int cellPosition = 0;

        for (final String headerValue : COLUMN_HEADERS) {
            final Cell headerCell = headerRow.createCell(cellPosition++);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(headerCellStyle);
            headerCell.setCellValue(headerValue);
        }

        final Cell headerCell = headerRow.createCell(cellPosition);
        headerCell.setCellType(CellType.STRING);
        headerCell.setCellStyle(headerCellStyle);
        headerCell.setCellValue("REMARKS");
        }

        return workbook;
    }

    /**
     * Appends one rejected row to the level's error sheet and marks hasErrors. Each column is
     * rewritten from the row map as trimmed text, any cell whose value equals errorCausedBy
     * ignoring case gets a red font, and the description goes into the REMARKS column. Two styles
     * and a font are created on every call, so each rejected row adds entries to the workbook's
     * style table.
     */
    private void addErrorRow(final Sheet errorSheet, final HashMap<String, String> rowValues, final String description,
                final String cellWithError) {
        this.hasErrors = true;
        final CellStyle errorCellStyle = this.errorWorkbook.createCellStyle();
        final CellStyle dataCellStyle = this.errorWorkbook.createCellStyle();
        dataCellStyle.setWrapText(true);
        final Font font = this.errorWorkbook.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        errorCellStyle.setFont(font);
        errorCellStyle.setWrapText(true);
        errorSheet.setDefaultColumnWidth(40);

        if (SYSTEM_SHEET.equals(errorSheet.getSheetName())) {
            // getLastRowNum() + 1 appends below the header or the previous rejected row, so the
            // first rejection lands on row 1.
            final int currentRowNumber = errorSheet.getLastRowNum() + 1;
            final String excelSystemName = rowValues.get("SYSTEM_NAME") == null ? ""
                        : rowValues.get("SYSTEM_NAME").trim();
            final String excelSdiClassName = rowValues.get("SDI_CLASS_NAME") == null ? ""
                        : rowValues.get("SDI_CLASS_NAME").trim();
            final String excelSdiDescription = rowValues.get("SDI_DESCRIPTION") == null ? ""
                        : rowValues.get("SDI_DESCRIPTION").trim();

            final Row errorRow = errorSheet.createRow(currentRowNumber);

            final Cell systemCell = errorRow.createCell(0);
            systemCell.setCellType(CellType.STRING);
            systemCell.setCellValue(excelSystemName);
            // Only the system name and class name can be highlighted on this sheet; the
            // description and remarks cells always get the plain wrapping style.
            if (cellWithError.equalsIgnoreCase(excelSystemName)) {
                systemCell.setCellStyle(errorCellStyle);
            } else {
                systemCell.setCellStyle(dataCellStyle);
            }

            final Cell sdiClassCell = errorRow.createCell(1);
            sdiClassCell.setCellType(CellType.STRING);
            sdiClassCell.setCellValue(excelSdiClassName);
            if (cellWithError.equalsIgnoreCase(excelSdiClassName)) {
                sdiClassCell.setCellStyle(errorCellStyle);
            } else {
                sdiClassCell.setCellStyle(dataCellStyle);
            }

            final Cell sdiDescriptionCell = errorRow.createCell(2);
            sdiDescriptionCell.setCellType(CellType.STRING);
            sdiDescriptionCell.setCellValue(excelSdiDescription);
            sdiDescriptionCell.setCellStyle(dataCellStyle);

            final Cell errorMsgCell = errorRow.createCell(3);
            errorMsgCell.setCellType(CellType.STRING);
            errorMsgCell.setCellValue(description);
            errorMsgCell.setCellStyle(dataCellStyle);
        }

        if (ENVIRONMENT_SHEET.equals(errorSheet.getSheetName())) {
            // Same layout with the environment name in cell 1; the system, environment and class
            // name cells can be highlighted.
            final int currentRowNumber = errorSheet.getLastRowNum() + 1;
            final String excelSystemName = rowValues.get("SYSTEM_NAME") == null ? ""
                        : rowValues.get("SYSTEM_NAME").trim();
            final String excelEnvironmentName = rowValues.get("ENVIRONMENT_NAME") == null ? ""
                        : rowValues.get("ENVIRONMENT_NAME").trim();
            final String excelSdiClassName = rowValues.get("SDI_CLASS_NAME") == null ? ""
                        : rowValues.get("SDI_CLASS_NAME").trim();
            final String excelSdiDescription = rowValues.get("SDI_DESCRIPTION") == null ? ""
                        : rowValues.get("SDI_DESCRIPTION").trim();

            final Row errorRow = errorSheet.createRow(currentRowNumber);

            final Cell systemCell = errorRow.createCell(0);
            systemCell.setCellType(CellType.STRING);
            systemCell.setCellValue(excelSystemName);
            // Highlighting compares values, not columns: a row with system "crm" and environment
            // "CRM" rejected as an invalid environment turns both cells red. A permission error
            // passes an empty errorCausedBy, which matches only blank cells.
            if (cellWithError.equalsIgnoreCase(excelSystemName)) {
                systemCell.setCellStyle(errorCellStyle);
            } else {
                systemCell.setCellStyle(dataCellStyle);
            }

            final Cell environmentCell = errorRow.createCell(1);
            environmentCell.setCellType(CellType.STRING);
            environmentCell.setCellValue(excelEnvironmentName);
            if (cellWithError.equalsIgnoreCase(excelEnvironmentName)) {
                environmentCell.setCellStyle(errorCellStyle);
            } else {
                environmentCell.setCellStyle(dataCellStyle);
            }

            final Cell sdiClassCell = errorRow.createCell(2);
            sdiClassCell.setCellType(CellType.STRING);
            sdiClassCell.setCellValue(excelSdiClassName);
            if (cellWithError.equalsIgnoreCase(excelSdiClassName)) {
                sdiClassCell.setCellStyle(errorCellStyle);
            } else {
                sdiClassCell.setCellStyle(dataCellStyle);
            }

            final Cell sdiDescriptionCell = errorRow.createCell(3);
            sdiDescriptionCell.setCellType(CellType.STRING);
            sdiDescriptionCell.setCellValue(excelSdiDescription);
            sdiDescriptionCell.setCellStyle(dataCellStyle);

            final Cell errorMsgCell = errorRow.createCell(4);
            errorMsgCell.setCellType(CellType.STRING);
            errorMsgCell.setCellValue(description);
            errorMsgCell.setCellStyle(dataCellStyle);
        }

        // Logical name, definition and comments are copied back but never highlighted, since no
        // check reports them.
        if (TABLE_SHEET.equals(errorSheet.getSheetName())) {
            final int currentRowNumber = errorSheet.getLastRowNum() + 1;
            final String excelSystemName = rowValues.get("SYSTEM_NAME") == null ? ""
                        : rowValues.get("SYSTEM_NAME").trim();
            final String excelEnvironmentName = rowValues.get("ENVIRONMENT_NAME") == null ? ""
                        : rowValues.get("ENVIRONMENT_NAME").trim();
            final String excelTableName = rowValues.get("TABLE_NAME") == null ? "" : rowValues.get("TABLE_NAME").trim();

            final String excelLogicalTableName = rowValues.get("LOGICAL_TABLE_NAME") == null ? ""
                        : rowValues.get("LOGICAL_TABLE_NAME").trim();

            final String excelTableDefinition = rowValues.get("DEFINITION") == null ? ""
                        : rowValues.get("DEFINITION").trim();

            final String excelTableComments = rowValues.get("COMMENTS") == null ? ""
                        : rowValues.get("COMMENTS").trim();

            final String excelSdiClassName = rowValues.get("SDI_CLASS_NAME") == null ? ""
                        : rowValues.get("SDI_CLASS_NAME").trim();

            final String excelSdiDescription = rowValues.get("SDI_DESCRIPTION") == null ? ""
                        : rowValues.get("SDI_DESCRIPTION").trim();

            final Row errorRow = errorSheet.createRow(currentRowNumber);

            final Cell systemCell = errorRow.createCell(0);
            systemCell.setCellType(CellType.STRING);
            systemCell.setCellValue(excelSystemName);
            if (cellWithError.equalsIgnoreCase(excelSystemName)) {
                systemCell.setCellStyle(errorCellStyle);
            } else {
                systemCell.setCellStyle(dataCellStyle);
            }

            final Cell environmentCell = errorRow.createCell(1);
            environmentCell.setCellType(CellType.STRING);
            environmentCell.setCellValue(excelEnvironmentName);
            if (cellWithError.equalsIgnoreCase(excelEnvironmentName)) {
                environmentCell.setCellStyle(errorCellStyle);
            } else {
                environmentCell.setCellStyle(dataCellStyle);
            }

            final Cell tableCell = errorRow.createCell(2);
            tableCell.setCellType(CellType.STRING);
            tableCell.setCellValue(excelTableName);
            if (cellWithError.equalsIgnoreCase(excelTableName)) {
                tableCell.setCellStyle(errorCellStyle);
            } else {
                tableCell.setCellStyle(dataCellStyle);
            }

            final Cell logicalTableCell = errorRow.createCell(3);
            logicalTableCell.setCellType(CellType.STRING);
            logicalTableCell.setCellValue(excelLogicalTableName);
            logicalTableCell.setCellStyle(dataCellStyle);

            final Cell tableDefinitionCell = errorRow.createCell(4);
            tableDefinitionCell.setCellType(CellType.STRING);
            tableDefinitionCell.setCellValue(excelTableDefinition);
            tableDefinitionCell.setCellStyle(dataCellStyle);

            final Cell tableCommentsCell = errorRow.createCell(5);
            tableCommentsCell.setCellType(CellType.STRING);
            tableCommentsCell.setCellValue(excelTableComments);
            tableCommentsCell.setCellStyle(dataCellStyle);

            final Cell sdiClassCell = errorRow.createCell(6);
            sdiClassCell.setCellType(CellType.STRING);
            sdiClassCell.setCellValue(excelSdiClassName);
            if (cellWithError.equalsIgnoreCase(excelSdiClassName)) {
                sdiClassCell.setCellStyle(errorCellStyle);
            } else {
                sdiClassCell.setCellStyle(dataCellStyle);
            }

            // The description cell is styled after the remarks cell is created; both end up with
            // the plain style.
            final Cell sdiDescriptionCell = errorRow.createCell(7);
            sdiDescriptionCell.setCellType(CellType.STRING);
            sdiDescriptionCell.setCellValue(excelSdiDescription);
            final Cell errorMsgCell = errorRow.createCell(8);
            sdiDescriptionCell.setCellStyle(dataCellStyle);
            errorMsgCell.setCellType(CellType.STRING);
            errorMsgCell.setCellValue(description);
            errorMsgCell.setCellStyle(dataCellStyle);
        }

        // Cells 0 to 8 follow COLUMN_HEADERS and the description goes to 9, under REMARKS.
        if (COLUMN_SHEET.equals(errorSheet.getSheetName())) {
            final int currentRowNumber = errorSheet.getLastRowNum() + 1;
            final String excelSystemName = rowValues.get("SYSTEM_NAME") == null ? ""
                        : rowValues.get("SYSTEM_NAME").trim();
            final String excelEnvironmentName = rowValues.get("ENVIRONMENT_NAME") == null ? ""
                        : rowValues.get("ENVIRONMENT_NAME").trim();
            final String excelTableName = rowValues.get("TABLE_NAME") == null ? "" : rowValues.get("TABLE_NAME").trim();

            final String excelColumneName = rowValues.get("COLUMN_NAME") == null ? ""
                        : rowValues.get("COLUMN_NAME").trim();

            final String excelLogicalColumnName = rowValues.get("LOGICAL_COLUMN_NAME") == null ? ""
                        : rowValues.get("LOGICAL_COLUMN_NAME").trim();

            final String excelTableDefinition = rowValues.get("DEFINITION") == null ? ""
                        : rowValues.get("DEFINITION").trim();

            final String excelTableComments = rowValues.get("COMMENTS") == null ? ""
                        : rowValues.get("COMMENTS").trim();

            final String excelSdiClassName = rowValues.get("SDI_CLASS_NAME") == null ? ""
                        : rowValues.get("SDI_CLASS_NAME").trim();

            final String excelSdiDescription = rowValues.get("SDI_DESCRIPTION") == null ? ""
                        : rowValues.get("SDI_DESCRIPTION").trim();

            final Row errorRow = errorSheet.createRow(currentRowNumber);

            final Cell systemCell = errorRow.createCell(0);
            systemCell.setCellType(CellType.STRING);
            systemCell.setCellValue(excelSystemName);
            if (cellWithError.equalsIgnoreCase(excelSystemName)) {
                systemCell.setCellStyle(errorCellStyle);
            } else {
                systemCell.setCellStyle(dataCellStyle);
            }

            final Cell environmentCell = errorRow.createCell(1);
            environmentCell.setCellType(CellType.STRING);
            environmentCell.setCellValue(excelEnvironmentName);
            if (cellWithError.equalsIgnoreCase(excelEnvironmentName)) {
                environmentCell.setCellStyle(errorCellStyle);
            } else {
                environmentCell.setCellStyle(dataCellStyle);
            }

            final Cell tableCell = errorRow.createCell(2);
            tableCell.setCellType(CellType.STRING);
            tableCell.setCellValue(excelTableName);
            if (cellWithError.equalsIgnoreCase(excelTableName)) {
                tableCell.setCellStyle(errorCellStyle);
            } else {
                tableCell.setCellStyle(dataCellStyle);
            }

            final Cell columnCell = errorRow.createCell(3);
            columnCell.setCellType(CellType.STRING);
            columnCell.setCellValue(excelColumneName);
            if (cellWithError.equalsIgnoreCase(excelColumneName)) {
                columnCell.setCellStyle(errorCellStyle);
            } else {
                columnCell.setCellStyle(dataCellStyle);
            }

            final Cell logicalColumnCell = errorRow.createCell(4);
            logicalColumnCell.setCellType(CellType.STRING);
            logicalColumnCell.setCellValue(excelLogicalColumnName);
            logicalColumnCell.setCellStyle(dataCellStyle);

            final Cell columnDefinitionCell = errorRow.createCell(5);
            columnDefinitionCell.setCellType(CellType.STRING);
            columnDefinitionCell.setCellValue(excelTableDefinition);
            columnDefinitionCell.setCellStyle(dataCellStyle);

            final Cell columnCommentsCell = errorRow.createCell(6);
            columnCommentsCell.setCellType(CellType.STRING);
            columnCommentsCell.setCellValue(excelTableComments);
            columnCommentsCell.setCellStyle(dataCellStyle);

            final Cell sdiClassCell = errorRow.createCell(7);
            sdiClassCell.setCellType(CellType.STRING);
            sdiClassCell.setCellValue(excelSdiClassName);
            if (cellWithError.equalsIgnoreCase(excelSdiClassName)) {
                sdiClassCell.setCellStyle(errorCellStyle);
            } else {
                sdiClassCell.setCellStyle(dataCellStyle);
            }

            final Cell sdiDescriptionCell = errorRow.createCell(8);
            sdiDescriptionCell.setCellType(CellType.STRING);
            sdiDescriptionCell.setCellValue(excelSdiDescription);
            sdiDescriptionCell.setCellStyle(dataCellStyle);

            final Cell errorMsgCell = errorRow.createCell(9);
            errorMsgCell.setCellType(CellType.STRING);
            errorMsgCell.setCellValue(description);
            errorMsgCell.setCellStyle(dataCellStyle);
        }

    }

    /**
     * Builds a workbook with one sheet per selected level, filled from the database under the same
     * sheet names and headers the import checks for. The system sheet is filtered by systemId
     * only; the environment, table and column sheets by environmentId only. Each option narrows
     * its sheet by whether a class name is set when it is CLASSIFIED or UNCLASSIFIED, and adds no
     * class filter otherwise. A loader that fails before reading rows returns null, which raises
     * RuntimeException here.
     */
    public final Workbook exportSdiWorkbook(final boolean isSystemSdi,
                final boolean isEnvironmentSdi,
                final boolean isTableSdi,
                final boolean isColumnSdi,
                final Integer environmentId,
                final Integer systemId,
                final SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION sdi_OBJECT_UPDATE_OPTION_SYSTEM,
                final SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION sdi_OBJECT_UPDATE_OPTION_ENVIRONMENT,
                final SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION sdi_OBJECT_UPDATE_OPTION_TABLE,
                final SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION sdi_OBJECT_UPDATE_OPTION_COLUMN) {

        // Reused for each level; each list is written to its sheet before the next load replaces
        // it.
        List<SdiSheetRow> sdiSheetList = null;
        final Workbook workbook = new XSSFWorkbook();


        // Kept on the instance because writeCell reads it; it must come from this workbook, as POI
        // styles belong to the workbook that created them.
        this.dataCellStyle = workbook.createCellStyle();
        this.dataCellStyle.setWrapText(true);

        final XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        byte[] rgb = {39, -86, -31};
        headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        final Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);
        Sheet systemSheet;

        if (isSystemSdi) {
            systemSheet = workbook.createSheet(SYSTEM_SHEET);
            systemSheet.setDefaultColumnWidth(40);
            writeHeaderRow(SYSTEM_HEADERS, headerCellStyle,
                        systemSheet);
            // %PREDICATES% in the stored query is replaced with the fragment from buildPredicates,
            // and the loader then binds the object type, the system id, the environment id and six
            // permission values in that order, skipping ids of 0 or less just as buildPredicates
            // does. The system sheet passes environmentId -1 and the chosen systemId.
            sdiSheetList = this.loadSdiSystemSheetData(SqlQueryLoader
                            .getQuery("com.ads.systemmanager.getsystemsdisheet").replace("%PREDICATES%",
                                        buildPredicates(sdi_OBJECT_UPDATE_OPTION_SYSTEM, -1, false, systemId)),
                        AMMObjectTypes.SM_SYSTEM_ID, -1, systemId);
            // A null list means the loader failed before it started reading rows.
            if (sdiSheetList != null) {
                writeSystemRows(systemSheet, sdiSheetList);
            } else {
                throw new RuntimeException("Invalid sdiSheetList");
            }
        }

        if (isEnvironmentSdi) {
            systemSheet = workbook.createSheet(ENVIRONMENT_SHEET);
            systemSheet.setDefaultColumnWidth(40);
            writeHeaderRow(ENVIRONMENT_HEADERS, headerCellStyle,
                        systemSheet);
            // The environment sheet passes isSystemSdi true, which makes buildPredicates filter on
            // SCE.SCE_ID instead of STMD.SCE_ID; systemId is -1, so no system filter is added.
            sdiSheetList = this.loadSdiEnvironmentSheetData(SqlQueryLoader
                            .getQuery("com.ads.systemmanager.getenvironmentsdisheet").replace("%PREDICATES%",
                                        buildPredicates(sdi_OBJECT_UPDATE_OPTION_ENVIRONMENT, environmentId, true,
                                                    -1)),
                        AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId, -1);
            if (sdiSheetList != null) {
                writeEnvironmentRows(systemSheet, sdiSheetList);
            } else {
                throw new RuntimeException("Invalid sdiSheetList");
            }
        }

        if (isTableSdi) {
            systemSheet = workbook.createSheet(TABLE_SHEET);
            systemSheet.setDefaultColumnWidth(40);
            writeHeaderRow(TABLE_HEADERS, headerCellStyle,
                        systemSheet);
            // Table and column sheets filter by environmentId through STMD.SCE_ID; an
            // environmentId of 0 or less adds no condition and binds no value.
            sdiSheetList = this.loadSdiTableSheetData(SqlQueryLoader
                            .getQuery("com.ads.systemmanager.gettablesdisheet").replace("%PREDICATES%",
                                        buildPredicates(sdi_OBJECT_UPDATE_OPTION_TABLE, environmentId, false, -1)),
                        AMMObjectTypes.SM_TABLE_ID, environmentId, -1);
            if (sdiSheetList != null) {
                this.writeTableRows(systemSheet, sdiSheetList);
            } else {
                throw new RuntimeException("Invalid sdiSheetList");
            }
        }

        if (isColumnSdi) {
            systemSheet = workbook.createSheet(COLUMN_SHEET);
            systemSheet.setDefaultColumnWidth(40);
            writeHeaderRow(COLUMN_HEADERS, headerCellStyle,
                        systemSheet);
            sdiSheetList = this.loadSdiColumnSheetData(SqlQueryLoader
                            .getQuery("com.ads.systemmanager.getcolumnsdisheet").replace("%PREDICATES%",
                                        buildPredicates(sdi_OBJECT_UPDATE_OPTION_COLUMN, environmentId, false, -1)),
                        AMMObjectTypes.SM_COLUMN_ID, environmentId, -1);
            if (sdiSheetList != null) {
                writeColumnRows(systemSheet, sdiSheetList);
            } else {
                throw new RuntimeException("Invalid sdiSheetList");
            }
        }

        return workbook;
    }

    /**
     * Returns a WHERE fragment in which every condition ends in "AND ", so the stored query has to
     * continue with a further condition after the placeholder. Example: UNCLASSIFIED,
     * environmentId 5, isSystemSdi false, systemId -1 gives "SMSDI.SDI_CLASS_NAME IS NULL AND
     * STMD.SCE_ID = ? AND ". Both ids are unboxed in the comparisons, so callers pass -1 rather
     * than null to mean no filter.
     */
    private static String buildPredicates(final SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION option,
                final Integer environmentId, final boolean isSystemSdi, final Integer systemId) {

        String outQuery = "";

        switch (option.name()) {
            case "CLASSIFIED":
                outQuery = "SMSDI.SDI_CLASS_NAME IS NOT NULL AND ";
                // For CLASSIFIED and UNCLASSIFIED, systemId adds a predicate when it is above 0,
                // matching the load methods' binding; export callers pass systemId -1 for
                // all sheets except the system sheet.
                if (systemId > 0) {
                    outQuery = outQuery + "SDD.SYSTEM_ID = ? AND ";
                }
                // isSystemSdi only switches the alias of the environment filter: SCE.SCE_ID for
                // the environment sheet, STMD.SCE_ID for tables and columns.
                if (environmentId > 0) {
                    outQuery = isSystemSdi ? (outQuery + " SCE.SCE_ID = ?  AND ")
                                : (outQuery + " STMD.SCE_ID = ? AND ");
                }
                break;
            case "UNCLASSIFIED":
                outQuery = "SMSDI.SDI_CLASS_NAME IS NULL AND ";
                if (systemId > 0) {
                    outQuery = outQuery + "SDD.SYSTEM_ID = ? AND ";
                }
                if (environmentId > 0) {
                    outQuery = isSystemSdi ? (outQuery + " SCE.SCE_ID = ?  AND ")
                                : (outQuery + " STMD.SCE_ID = ? AND ");
                }
                break;
            // Any other option adds no class-name condition; with both ids at 0 or below it
            // returns an empty string and the placeholder simply disappears from the query.
            default:
                outQuery = "";
                if (systemId > 0) {
                    outQuery = "SDD.SYSTEM_ID = ? AND ";
                }
                if (environmentId > 0) {
                    outQuery = isSystemSdi ? (outQuery + " SCE.SCE_ID = ? AND ")
                                : (outQuery + " STMD.SCE_ID = ? AND ");
                }
        }

        return outQuery;
    }

    /**
     * Writes header names across row 0 in array order; ArrayUtils.indexOf returns the first match,
     * which equals the loop position as long as the names are distinct, as they are in all four
     * header arrays. Unlike the error template, no REMARKS column is added.
     */
    private static void writeHeaderRow(final String[] headerArray, final XSSFCellStyle headerCellStyle,
                final Sheet systemSheet) {

        final Row headerRow = systemSheet.createRow(0);

        for (final String headerValue : headerArray) {
            final Cell headerCell = headerRow.createCell(ArrayUtils.indexOf(headerArray, headerValue));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(headerCellStyle);
            headerCell.setCellValue(headerValue);
        }
    }

    /**
     * Runs the system export query and maps each row to system name, class name and description.
     * Placeholders are bound by a running index: with systemId 4 and environmentId -1 the object
     * type goes to 1, the system id to 2, the master flag to 3 and the permission values to 4
     * through 8. Returns null if preparing or binding fails, or the rows read so far if iteration
     * fails; either way the error is logged.
     */
    private List<SdiSheetRow> loadSdiSystemSheetData(String getsystemsdisheetSql, String ojbjectTypeId,
                Integer environmentId, Integer systemId) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<SdiSheetRow> sdiSheetList = null;
        int index = 0;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(getsystemsdisheetSql);
            index++;
            preparedStatement.setInt(index, Integer.parseInt(ojbjectTypeId));

            if (systemId > 0) {
                index++;
                preparedStatement.setInt(index, systemId);
            }

            if (environmentId > 0) {
                index++;
                preparedStatement.setInt(index, environmentId);
            }

            index++;
            // The master check is evaluated on each export call rather than read from
            // isMasterPermitted, which only importSdi sets.
            preparedStatement.setInt(index, AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_USER_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());

            resultSet = preparedStatement.executeQuery();
            sdiSheetList = new ArrayList<>();

            while (resultSet.next()) {
                final SdiSheetRow sdiSheetData = new SdiSheetRow();
                final String systemName = resultSet.getString("SYSTEM_NAME");
                sdiSheetData.systemName = systemName;
                final String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
                sdiSheetData.sdiClassName = sdiClassName;
                final String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                sdiSheetData.sdiDescription = sdiDescription;
                sdiSheetList.add(sdiSheetData);
            }
        } catch (NumberFormatException | SQLException ex1) {
            LOGGER.error("Exception occurred in method loadSdiSystemSheetData", ex1);
            return sdiSheetList;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return sdiSheetList;
    }

    /**
     * Same binding order as the system loader; called with systemId -1, so with environmentId 9
     * the object type goes to 1, the environment to 2 and the permission values to 3 through 8.
     * The environment name is read from SYSTEM_ENVIRONMENT_NAME.
     */
    private List<SdiSheetRow> loadSdiEnvironmentSheetData(String getsystemsdisheetSql, String ojbjectTypeId,
                Integer environmentId, Integer systemId) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<SdiSheetRow> sdiSheetList = null;
        int index = 0;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(getsystemsdisheetSql);
            index++;
            preparedStatement.setInt(index, Integer.parseInt(ojbjectTypeId));

            if (systemId > 0) {
                index++;
                preparedStatement.setInt(index, systemId);
            }

            if (environmentId > 0) {
                index++;
                preparedStatement.setInt(index, environmentId);
            }

            index++;
            preparedStatement.setInt(index, AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_USER_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());

            resultSet = preparedStatement.executeQuery();
            sdiSheetList = new ArrayList<>();

            while (resultSet.next()) {
                final SdiSheetRow sdiSheetData = new SdiSheetRow();
                final String systemName = resultSet.getString("SYSTEM_NAME");
                sdiSheetData.systemName = systemName;
                final String environmentName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                sdiSheetData.environmentName = environmentName;
                final String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
                sdiSheetData.sdiClassName = sdiClassName;
                final String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                sdiSheetData.sdiDescription = sdiDescription;
                sdiSheetList.add(sdiSheetData);
            }
        } catch (NumberFormatException | SQLException ex1) {
            LOGGER.error("Exception occurred in method loadSdiEnvironmentSheetData", ex1);
            return sdiSheetList;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return sdiSheetList;
    }

    /**
     * Same binding as the environment loader; maps system, environment from SYSTEM_ENV_NAME,
     * table, logical name, TABLE_DEF, TABLE_COMMENTS, class and description into the fields
     * writeTableRows reads.
     */
    private List<SdiSheetRow> loadSdiTableSheetData(String getsystemsdisheetSql, String ojbjectTypeId,
                Integer environmentId, Integer systemId) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<SdiSheetRow> sdiSheetList = null;
        int index = 0;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(getsystemsdisheetSql);
            index++;
            preparedStatement.setInt(index, Integer.parseInt(ojbjectTypeId));

            if (systemId > 0) {
                index++;
                preparedStatement.setInt(index, systemId);
            }

            if (environmentId > 0) {
                index++;
                preparedStatement.setInt(index, environmentId);
            }

            index++;
            preparedStatement.setInt(index, AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_USER_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());

            resultSet = preparedStatement.executeQuery();
            sdiSheetList = new ArrayList<>();

            while (resultSet.next()) {
                final SdiSheetRow sdiSheetData = new SdiSheetRow();
                final String systemName = resultSet.getString("SYSTEM_NAME");
                sdiSheetData.systemName = systemName;
                final String environmentName = resultSet.getString("SYSTEM_ENV_NAME");
                sdiSheetData.environmentName = environmentName;
                final String tableName = resultSet.getString("TABLE_NAME");
                sdiSheetData.tableName = tableName;
                final String logicalTableName = resultSet.getString("LOGICAL_TABLE_NAME");
                sdiSheetData.logicalTableName = logicalTableName;
                final String tableDef = resultSet.getString("TABLE_DEF");
                sdiSheetData.tableDefinition = tableDef;
                final String tableComments = resultSet.getString("TABLE_COMMENTS");
                sdiSheetData.tableComments = tableComments;
                final String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
                sdiSheetData.sdiClassName = sdiClassName;
                final String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                sdiSheetData.sdiDescription = sdiDescription;
                sdiSheetList.add(sdiSheetData);
            }
        } catch (NumberFormatException | SQLException ex1) {
            LOGGER.error("Exception occurred in method loadSdiTableSheetData", ex1);
            return sdiSheetList;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return sdiSheetList;
    }

    /**
     * Same binding as the table loader; COL_DEF and COLUMN_COMMENTS fill the column definition and
     * comments that writeColumnRows puts at positions 5 and 6.
     */
    private List<SdiSheetRow> loadSdiColumnSheetData(String getsystemsdisheetSql, String ojbjectTypeId,
                Integer environmentId, Integer systemId) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        List<SdiSheetRow> sdiSheetList = null;
        int index = 0;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(getsystemsdisheetSql);
            index++;
            preparedStatement.setInt(index, Integer.parseInt(ojbjectTypeId));

            if (systemId > 0) {
                index++;
                preparedStatement.setInt(index, systemId);
            }

            if (environmentId > 0) {
                index++;
                preparedStatement.setInt(index, environmentId);
            }

            index++;
            preparedStatement.setInt(index, AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_USER_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());
            index++;
            preparedStatement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            index++;
            preparedStatement.setString(index, this.userDetails.getUserId());

            resultSet = preparedStatement.executeQuery();
            sdiSheetList = new ArrayList<>();

            while (resultSet.next()) {
                final SdiSheetRow sdiSheetData = new SdiSheetRow();
                final String systemName = resultSet.getString("SYSTEM_NAME");
                sdiSheetData.systemName = systemName;
                final String environmentName = resultSet.getString("SYSTEM_ENV_NAME");
                sdiSheetData.environmentName = environmentName;
                final String tableName = resultSet.getString("TABLE_NAME");
                sdiSheetData.tableName = tableName;
                final String columnName = resultSet.getString("COLUMN_NAME");
                sdiSheetData.columnName = columnName;
                final String logicalColumnName = resultSet.getString("LOGICAL_COLUMN_NAME");
                sdiSheetData.logicalColumnName = logicalColumnName;
                final String columnDef = resultSet.getString("COL_DEF");
                sdiSheetData.columnDefinition = columnDef;
                final String columnComments = resultSet.getString("COLUMN_COMMENTS");
                sdiSheetData.columnComments = columnComments;
                final String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
                sdiSheetData.sdiClassName = sdiClassName;
                final String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                sdiSheetData.sdiDescription = sdiDescription;
                sdiSheetList.add(sdiSheetData);
            }
        } catch (NumberFormatException | SQLException ex1) {
            LOGGER.error("Exception occurred in method loadSdiColumnSheetData", ex1);
            return sdiSheetList;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return sdiSheetList;
    }

    /**
     * Row i of the list goes to sheet row i + 1 under the header, and cell positions follow
     * SYSTEM_HEADERS, so the exported sheet passes the import's header check.
     */
    private void writeSystemRows(final Sheet sheet, final List<SdiSheetRow> sdiSheetList) {
        for (int i = 0; i < sdiSheetList.size(); ++i) {
            final SdiSheetRow sdiSheetData = sdiSheetList.get(i);
            final Row sdiRow = sheet.createRow(i + 1);
            this.writeCell(sdiRow, 0, sdiSheetData.systemName);
            this.writeCell(sdiRow, 1, sdiSheetData.sdiClassName);
            this.writeCell(sdiRow, 2, sdiSheetData.sdiDescription);
        }
    }

    /**
     * Positions 0 to 3 follow ENVIRONMENT_HEADERS, one sheet row per list entry starting at row 1.
     */
    private void writeEnvironmentRows(final Sheet sheet, final List<SdiSheetRow> sdiSheetList) {
        for (int i = 0; i < sdiSheetList.size(); ++i) {
            final SdiSheetRow sdiSheetData = sdiSheetList.get(i);
            final Row sdiRow = sheet.createRow(i + 1);
            this.writeCell(sdiRow, 0, sdiSheetData.systemName);
            this.writeCell(sdiRow, 1, sdiSheetData.environmentName);
            this.writeCell(sdiRow, 2, sdiSheetData.sdiClassName);
            this.writeCell(sdiRow, 3, sdiSheetData.sdiDescription);
        }
    }

    /**
     * Positions 0 to 7 follow TABLE_HEADERS, one sheet row per list entry starting at row 1.
     */
    private void writeTableRows(final Sheet sheet, final List<SdiSheetRow> sdiSheetList) {
        for (int i = 0; i < sdiSheetList.size(); ++i) {
            final SdiSheetRow sdiSheetData = sdiSheetList.get(i);
            final Row sdiRow = sheet.createRow(i + 1);
            this.writeCell(sdiRow, 0, sdiSheetData.systemName);
            this.writeCell(sdiRow, 1, sdiSheetData.environmentName);
            this.writeCell(sdiRow, 2, sdiSheetData.tableName);
            this.writeCell(sdiRow, 3, sdiSheetData.logicalTableName);
            this.writeCell(sdiRow, 4, sdiSheetData.tableDefinition);
            this.writeCell(sdiRow, 5, sdiSheetData.tableComments);
            this.writeCell(sdiRow, 6, sdiSheetData.sdiClassName);
            this.writeCell(sdiRow, 7, sdiSheetData.sdiDescription);
        }
    }

    /**
     * Positions 0 to 8 follow COLUMN_HEADERS, one sheet row per list entry starting at row 1.
     */
    private void writeColumnRows(final Sheet sheet, final List<SdiSheetRow> sdiSheetList) {
        for (int i = 0; i < sdiSheetList.size(); ++i) {
            final SdiSheetRow sdiSheetData = sdiSheetList.get(i);
            final Row sdiRow = sheet.createRow(i + 1);
            this.writeCell(sdiRow, 0, sdiSheetData.systemName);
            this.writeCell(sdiRow, 1, sdiSheetData.environmentName);
            this.writeCell(sdiRow, 2, sdiSheetData.tableName);
            this.writeCell(sdiRow, 3, sdiSheetData.columnName);
            this.writeCell(sdiRow, 4, sdiSheetData.logicalColumnName);
            this.writeCell(sdiRow, 5, sdiSheetData.columnDefinition);
            this.writeCell(sdiRow, 6, sdiSheetData.columnComments);
            this.writeCell(sdiRow, 7, sdiSheetData.sdiClassName);
            this.writeCell(sdiRow, 8, sdiSheetData.sdiDescription);
        }
    }

    /**
     * Applies the style that exportSdiWorkbook stored in dataCellStyle, so it is called only on
     * the export path after that style exists. POI turns a null string value into a blank cell, so
     * an object with no class name or description exports empty cells.
     */
    private void writeCell(final Row sdiRow, final int colmunPosition, final String data) {
        final Cell cell = sdiRow.createCell(colmunPosition);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(data);
        cell.setCellStyle(this.dataCellStyle);
    }

    /**
     * Writes a workbook as .xlsx into SystemManager, SDI and then Error_export or Export under the
     * application temp path, joined with the application's file separator, and returns only the
     * file name, so a caller needs that folder rule to find the file. On any write failure it logs
     * and returns "Error" for an error workbook or "" for an export.
     */
    public static String saveSdiFile(final Workbook sdiWorkbook, final boolean isErrorWorkbook) {
        final String folderName = isErrorWorkbook ? "Error_export" : "Export";
        final String directoryName = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH
                    + "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "SDI"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + folderName + ApplicationUtil.AMM_FILE_SEPERATOR);
        final String prefix = isErrorWorkbook ? "SDIErrorReport_" : "SDIExportReport";
        // Error names have an underscore before the millisecond clock value and export names do
        // not: SDIErrorReport_<millis>.xlsx versus SDIExportReport<millis>.xlsx.
        final String fileName = prefix + System.currentTimeMillis() + ".xlsx";
        final File outputDestination = SaferFile.getInstance(directoryName);
        // A failure to create the folder is only logged at debug level; if the folder is still
        // missing, opening the file below throws and the failure value is returned.
        if (!outputDestination.exists() && !outputDestination.mkdirs()) {
            LOGGER.debug("Failed to create directory");
        }

        // The workbook is closed right after writing, so the caller cannot write it again after
        // this call.
        try (OutputStream outputStream = Files.newOutputStream(new File(directoryName + fileName).toPath())) {
            sdiWorkbook.write(outputStream);
            sdiWorkbook.close();
            outputStream.close();
        } catch (Exception ex) {
            LOGGER.error("Exception occurred in method generateSDIFile", ex);
            return isErrorWorkbook ? "Error" : "";
        }

        return fileName;
    }

}
