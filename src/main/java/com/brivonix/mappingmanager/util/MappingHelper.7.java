package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.security.AssignmentRecord;
import com.security.AuditTrail;
import com.security.MappingService;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.json.JSONObject;

public class MappingHelper {

    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME",
        "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
    public UserDetails userDetails;

    public static void applyTableStyles(Workbook wb, Sheet table){
        //Format First row in Table - bold
        Row cellstylerow_1 = table.getRow(0);
        CellStyle cs_1tHeader = wb.createCellStyle();
        cs_1tHeader.setWrapText(true);
        cs_1tHeader.setVerticalAlignment(VerticalAlignment.CENTER);
        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        cs_1tHeader.setFont(headerFont);

        // Row 0 and its first three cells must exist or this throws.
        for (int j = 0; j < 3; j++) { //titles occupy first 3 columns
            Cell fc_1h = cellstylerow_1.getCell(j);
            fc_1h.setCellStyle(cs_1tHeader);
        }

        //The rest of the columns to rows - non bold
        CellStyle cs_2ndCells = wb.createCellStyle();
        cs_2ndCells.setWrapText(true);
        cs_2ndCells.setVerticalAlignment(VerticalAlignment.CENTER);

        // Styles rows 1 to 8, matching the rows written by writeMappingAssignments; missing rows
        // and cells are skipped.
        for (int rowCount = 1; rowCount <9; rowCount++) {
            Row cellstylerow_2r = table.getRow(rowCount); //styles every row below the header row

            if (cellstylerow_2r != null){
                for (int l = 0; l < 3; l++) { //titles occupy first 3 columns
                    if (cellstylerow_2r.getCell(l) != null){
                        Cell fc_2s = cellstylerow_2r.getCell(l);
                        fc_2s.setCellStyle(cs_2ndCells);
                    }
                }
            }
        }
    }

    public static void applyEffortStyles(Sheet table, Workbook wb){
        //Format First row in Table - bold
        Row cellstylerow_1 = table.getRow(0);
        CellStyle cs_1tHeader = wb.createCellStyle();
        cs_1tHeader.setWrapText(true);
        cs_1tHeader.setVerticalAlignment(VerticalAlignment.CENTER);
        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        cs_1tHeader.setFont(headerFont);

        for (int j = 0; j < 3; j++) { //titles occupy first 3 columns
            Cell fc_1h = cellstylerow_1.getCell(j);
            fc_1h.setCellStyle(cs_1tHeader);
        }

        //The rest of the columns to rows - non bold
        CellStyle cs_2ndCells = wb.createCellStyle();
        cs_2ndCells.setWrapText(true);
        cs_2ndCells.setVerticalAlignment(VerticalAlignment.CENTER);

        // Covers the three data rows written by writeEffortSummary. Unlike applyTableStyles, the
        // cells are not null-checked, so every row present must have columns 0 to 2.
        for (int rowCount = 1; rowCount <=3; rowCount++) {
            Row cellstylerow_2r = table.getRow(rowCount); //styles every row below the header row
            if (cellstylerow_2r != null){
                for (int l = 0; l < 3; l++) { //titles occupy first 3 columns
                    Cell fc_2s = cellstylerow_2r.getCell(l);
                    fc_2s.setCellStyle(cs_2ndCells);
                }
            }
        }
    }

    /**
     * Creates rows 0 to 3 fresh, so any existing content in them is replaced. Values are written
     * as strings, including the effort numbers.
     */
    public static void writeEffortSummary(Sheet excelsheet, MappingVo mappingVo) {
        //The Effort tab occupies the first 4 rows and the first 3 columns.
        Row effortRow1 = excelsheet.createRow(0);
        Row effortRow2 = excelsheet.createRow(1);
        Row effortRow3 = excelsheet.createRow(2);
        Row effortRow4 = excelsheet.createRow(3);

        Cell er1c1 = effortRow1.createCell(0);
        er1c1.setCellType(CellType.STRING);
        er1c1.setCellValue("");
        Cell er1c2 = effortRow1.createCell(1);
        er1c2.setCellType(CellType.STRING);
        er1c2.setCellValue("PLANNED_LEVEL_OF_EFFORT");
        Cell er1c3 = effortRow1.createCell(2);
        er1c3.setCellType(CellType.STRING);
        er1c3.setCellValue("ACTUAL_LEVEL_OF_EFFORT");

        Cell er2c1 = effortRow2.createCell(0);
        er2c1.setCellType(CellType.STRING);
        er2c1.setCellValue("MAPPING_EFFORT(DAYS)");
        Cell er2c2 = effortRow2.createCell(1);
        er2c2.setCellType(CellType.STRING);
        er2c2.setCellValue(mappingVo.getPlanMappingEffort());
        Cell er2c3 = effortRow2.createCell(2);
        er2c3.setCellType(CellType.STRING);
        er2c3.setCellValue(mappingVo.getActualMappingEffort());

        Cell er3c1 = effortRow3.createCell(0);
        er3c1.setCellType(CellType.STRING);
        er3c1.setCellValue("ETL_EFFORT(DAYS)");
        Cell er3c2 = effortRow3.createCell(1);
        er3c2.setCellType(CellType.STRING);
        er3c2.setCellValue(mappingVo.getPlanETLEffort());
        Cell er3c3 = effortRow3.createCell(2);
        er3c3.setCellType(CellType.STRING);
        er3c3.setCellValue(mappingVo.getActualETLEffort());

        Cell er4c1 = effortRow4.createCell(0);
        er4c1.setCellType(CellType.STRING);
        er4c1.setCellValue("NOTES");
        Cell er4c2 = effortRow4.createCell(1);
        er4c2.setCellType(CellType.STRING);
        er4c2.setCellValue(mappingVo.getPlanNotes());
        Cell er4c3 = effortRow4.createCell(2);
        er4c3.setCellType(CellType.STRING);
        er4c3.setCellValue(mappingVo.getActualNotes());
    }

    /**
     * Writes each list value into the cell at the same index as a string.
     */
    private static void writeRowWithStatusList(Row row, List<String> list) {
        Sheet sheet = row.getSheet();

        List<String> statusList = new ArrayList<>();
        statusList.add("Complete");
        statusList.add("Pending Review");
        statusList.add("In Progress");
        statusList.add("On Hold");
        statusList.add("Not Started");

        DataValidationHelper dvHelper = sheet.getDataValidationHelper();
        // The constraint is built once per row and reused for the status column; setShowErrorBox
        // makes Excel reject values outside the five statuses.
        DataValidationConstraint constraint = dvHelper.createExplicitListConstraint(statusList.toArray(new String[statusList.size()]));

        for (int i = 0; i < list.size(); i++) {
            Cell cell = row.createCell((short) (i));
            cell.setCellType(CellType.STRING);
            cell.setCellValue(list.get(i));

            // the status column of a full assignment row gets a drop-down list
            if (i == 2 && list.size() == 3) {
                CellRangeAddressList addressList = new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2);
                DataValidation validation = dvHelper.createValidation(constraint, addressList);
                validation.setShowErrorBox(true);
                sheet.addValidationData(validation);
            }
        }
    }

    public final void writeMappingAssignments(Sheet sheet, List<AssignmentRecord> list) {
        List<String> assignedToList = new ArrayList<>();
        List<String> commentsList = new ArrayList<>();
        List<String> statusList = new ArrayList<>();

        Row columnsRow = sheet.createRow(0);
        Cell f = columnsRow.createCell(0);
        f.setCellType(CellType.STRING);
        f.setCellValue("");

        f = columnsRow.createCell(1);
        f.setCellType(CellType.STRING);
        f.setCellValue("ASSIGNED TO");

        f = columnsRow.createCell(2);
        f.setCellType(CellType.STRING);
        f.setCellValue("STATUS");

        // With no records the sheet holds only the header row.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Row row = sheet.createRow(i + 1);

                AssignmentRecord assignmentRecord = list.get(i);
                List<String> assignmentRow = new ArrayList<>();

                // A record whose role matches none of these four leaves the list empty, so its row
                // is created but stays blank.
                if ("Mapping Designer".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Designer");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping Approver".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Approver");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping ETL Developer".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping ETL Developer");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping Tester".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Tester");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                }
                
                writeRowWithStatusList(row, assignmentRow);
            }

            // Distribution list, custom notes and assignment changes are read from the first
            // record only. They go to fixed rows 6 to 8 with row 5 left empty, which assumes at
            // most four assignment rows in rows 1 to 4; a fifth record would be overwritten by row
            // 5.
            AssignmentRecord assignmentRecord = list.get(0);
            sheet.createRow(5);

            Row commentsRow = sheet.createRow(6);
            commentsList.add("DISTRIBUTION/CCLIST");
            commentsList.add(assignmentRecord.distributionList);
            writeRowWithStatusList(commentsRow, commentsList);
            
            Row statusRow = sheet.createRow(7);
            statusList.add("CUSTOM_NOTES");
            statusList.add(assignmentRecord.customNotes);
            writeRowWithStatusList(statusRow, statusList);
            
            Row assignedToRow = sheet.createRow(8);
            assignedToList.add("ASSIGNMENT_CHANGES");
            assignedToList.add(assignmentRecord.assignmentChanges);
            writeRowWithStatusList(assignedToRow, assignedToList);
        }
    }

    public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userDefinedMap, CellStyle cs) {
        Set set = null;
        set = userDefinedMap.entrySet();
        Iterator iterator = set.iterator();

        // Rows start at 0 and follow the map's iteration order; a short counter limits the sheet
        // to 32767 rows.
        short rowNum = 0;
        while (iterator.hasNext()) {
            // create a row
            Row row = sheet.createRow(rowNum);

            // get the map entry
            Map.Entry me = (Map.Entry) iterator.next();

            // create a cell -- this is bold/formated
            Cell f = row.createCell(0);
            f.setCellType(CellType.STRING);
            f.setCellValue((String) me.getKey());
            f.setCellStyle(cs);

            // create a cell - the value - not formated
            f = row.createCell(1);
            f.setCellType(CellType.STRING);
            // Values beyond Excel's per-cell limit of 32767 characters make POI throw; the cell
            // then gets a placeholder or the error message, so one oversized field does not stop
            // the export.
            try {
                f.setCellValue((String) me.getValue());
            } catch (Exception ex) {
                // this error is thrown when the cell contents is longer than 32767
                if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
                    logger.error("Exception : " + ex.getMessage());
                    f.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
                } else {
                    logger.error("Exception : " + ex.getMessage());
                    f.setCellValue(ex.getMessage());
                }
            }
            rowNum++;
        }
    }

    /**
     * Same layout as the overload above but starts at a given row and has no handling for
     * oversized values, so such a value propagates the exception.
     */
    public static void createRowsCellsForUserDefinedTabs(short rowNum, Sheet sheet, Map userDefinedMap, CellStyle cs) {
        Set set = null;
        set = userDefinedMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            // create a row
            Row row = sheet.createRow(rowNum);

            // get the map entry
            Map.Entry me = (Map.Entry) iterator.next();

            // create a cell -- this is bold/formated
            Cell f = row.createCell(0);
            f.setCellType(CellType.STRING);
            f.setCellValue((String) me.getKey());
            f.setCellStyle(cs);

            // create a cell - the value - not formated
            f = row.createCell(1);
            f.setCellType(CellType.STRING);
            f.setCellValue((String) me.getValue());
            rowNum++;
        }
    }

    public static Map<String, List> fetchMappings(String mapIdArray, boolean aVersioning) {
        new MappingService();
        Map<String, List> obj = null;
        try {
            // Any failure is logged and null is returned, so callers must handle a null map.
            obj = MappingService.fetchMappings(mapIdArray, aVersioning);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return obj;
    }

    /**
     * Uses the instance's userDetails field, which must be set before the call. Errors are logged
     * and give null rather than an empty list.
     */
    public final List<ProjectDetailsVo> fetchProjectDetails(ApplicationSettingsVO applicationSettings, String aUserId, String projectIDs) {
        MappingService ms = null;
        List<ProjectDetailsVo> objectList = null;
        try {
            ms = new MappingService(userDetails);
            objectList = ms.fetchProjectDetails(applicationSettings, aUserId, projectIDs);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return objectList;
    }

    public final List<ProjectDetailsVo> fetchPublishTreeProjects(ApplicationSettingsVO applicationSettings) {
        MappingService ms = null;
        List<ProjectDetailsVo> objectList = null;
        try {
            ms = new MappingService(userDetails);
            // "PUBLISHTREE" is passed in place of a user id, with no project filter.
            objectList = ms.fetchProjectDetails(applicationSettings, "PUBLISHTREE", null);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return objectList;
    }

    /**
     * Any error counts as invalid.
     */
    public static boolean isMappingValid(String mappingName) {
        boolean isMappingValid = false;
        try {
            new MappingService();
            isMappingValid = MappingService.isMappingValid(mappingName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return isMappingValid;
    }

    /**
     * Returns a JSON object holding two lists of the original map id strings: those skipped for
     * lack of permission and those whose version creation returned an empty id. The shared form is
     * overwritten for each map.
     */
    public final JSONObject publishMaps(MappingManagerForm mappingManagerForm, UserDetails userDetails, String mapIdArray) {

        String[] mapIdList = mapIdArray.split(",");
        List nonAccessableMapIdList = new ArrayList();
        List publishFailedMapIdList = new ArrayList();
        for (String mapId : mapIdList) {
            // Each entry has the form project:map:name:version with an optional fifth subject
            // field; a missing subject becomes "-1".
            String[] mapIdentifier = mapId.split(":");
            // Permission is checked per project; a map in a project the user cannot publish is
            // listed in nonAccessableMapIds and nothing is written for it.
            boolean publishAllCheck = ApplicationUtil.isRoleOrUserPermitted(mapIdentifier[0], AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.publishallmaps", userDetails);
            if (!publishAllCheck) {
                nonAccessableMapIdList.add(mapId);
                continue;
            }
            mappingManagerForm.setProjectId(mapIdentifier[0]);
            mappingManagerForm.setMapId(mapIdentifier[1]);
            // The fourth colon-separated field is the current version; publishing bumps it by 0.01
            // and rounds to two decimals, so 1.09 becomes 1.1 and is stored as the string "1.1".
            // The ids must have at least four fields or this throws.
            double version = Double.parseDouble(mapIdentifier[3]) + 0.01;

            // Math.pow(100, 2) is 10000, so the rounding keeps four decimals, not two; it only
            // clears floating-point noise such as 1.0999999999 from the addition.
            double version_rounded = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
            mappingManagerForm.setMapVersion(version_rounded + "");
            mappingManagerForm.setMapName(mapIdentifier[2]);
            if (mapIdentifier.length == 5) {
                mappingManagerForm.setSubjectId(mapIdentifier[4]);
            } else {
                mappingManagerForm.setSubjectId("-1");
            }
            mappingManagerForm.setPublishStatus("Y");
            // An empty id returned here marks the map as a failed publish, but publishMappingForm
            // still runs for it first.
            String createMapVersionMapId = createMapVersion(mappingManagerForm, userDetails);
            publishMappingForm(mappingManagerForm);

            if ("".equals(createMapVersionMapId)) {
                publishFailedMapIdList.add(mapId);
            }

        }

        // The audit context is cleared once, after every map in the batch has been handled.
        AuditTrail.resetAuditContext(0, (UserDetails) null);

        JSONObject publishFailedMaps = new JSONObject();

        publishFailedMaps.put("nonAccessableMapIds", nonAccessableMapIdList);
        publishFailedMaps.put("publishFailedMapIds", publishFailedMapIdList);

        return publishFailedMaps;

    }

    /**
     * Returns null when the lookup fails with a DaoException; other exceptions propagate.
     */
    public static String fetchMappingText(String aMappingName) {
        new MappingService();
        String mappingText = null;
        try {
            mappingText = MappingService.fetchMappingText(aMappingName);
        } catch (DaoException e) {
            // no text available; null is returned
        }
        return mappingText;
    }
}
