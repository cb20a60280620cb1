/*
 * Writes relationship associations into an Apache POI workbook, one sheet per group that the
 * association loader returns for a source object and type. Each sheet is named "Rel_" plus a
 * readable type name. The constructor builds a map from type id strings to type names, which
 * serves both for sheet names and for the type columns of each row. writeRelationshipSheets drives
 * the work: for each group it may filter the associations, settles the sheet name, builds or
 * aligns the header columns into the shared headerInfo, and then calls writeRelationshipRow for
 * each association. writeRelationshipRow takes its row numbers from the per-sheet counters in
 * m_RowCounts.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * An instance keeps sheet names, truncation counters and row counters across calls, so writing
 * several sources through one instance appends rows to the sheets it already created.
 */
public final class RelationshipExporter {

    private UserDetails m_UserDetails;
    private AssociationStore associationService;
    private CustomTypeFormLoader customTypeService;
    private FieldValueSaver keyValueService;
    private XSSFWorkbook m_WorkBook;
    private XSSFCellStyle m_CellStyle;
    /**
     * Group key as a string mapped to the sheet name chosen for it, so each key is named and
     * truncated only once per instance.
     */
    private Map<String, String> m_SheetNames;
    /**
     * Truncated 21-character prefix mapped to how many names have already used it; that count
     * becomes the suffix that keeps two long names apart.
     */
    private Map<String, Integer> m_SheetNameCounts;
    /**
     * Sheet name mapped to the last row index written on that sheet, or -1 before its header row
     * is written.
     */
    private Map<String, Integer> m_RowCounts;
    /**
     * Two elements, rebuilt for each group: [0] a LinkedHashMap from header text to column index,
     * and [1] a LinkedList of the standard field keys that get columns after the eight fixed ones.
     */
    private List headerInfo;
    private int m_AttributeCount = 0;
    private int m_relationshipSheetCount = -1;
    /**
     * Object type id as a decimal string mapped to the type's name; filled once by
     * initObjectTypeNames.
     */
    private Map<String, String> objectTypeNames;

    /**
     * Creates a writer for relationship sheets in the given workbook.
     */
    public RelationshipExporter(UserDetails userDetails, XSSFWorkbook WorkBook, XSSFCellStyle CellStyle) {
        this(userDetails, WorkBook, CellStyle, false);
    }

    /**
     * Creates a writer for relationship sheets in the given workbook.
     */
    public RelationshipExporter(UserDetails userDetails, XSSFWorkbook WorkBook, XSSFCellStyle CellStyle, Boolean excludeLegend) {
        m_UserDetails = userDetails;
        m_WorkBook = WorkBook;
        m_CellStyle = CellStyle;
        this.objectTypeNames = new HashMap();
        Map<String, CustomTypeForm> types = new HashMap();
        m_SheetNames = new HashMap();
        m_SheetNameCounts = new HashMap();
        m_RowCounts = new HashMap();
        this.headerInfo = null;
        BGMXmlImporter ie = new BGMXmlImporter(m_UserDetails);
        RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao(m_UserDetails);
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
        associationService = new AssociationStore(m_UserDetails);
        customTypeService = new CustomTypeFormLoader(m_UserDetails);
        keyValueService = new FieldValueSaver(m_UserDetails);
        // Runs last because it reads custom types through customTypeService, which is set just
        // above.
        initObjectTypeNames();

    }

    private void initObjectTypeNames() {
        // The four system types are put first, so a custom type whose id string equals one of
        // these keys replaces that entry.
        objectTypeNames.put(AMMObjectTypes.SM_SYSTEM_ID, "SM_SYSTEM");
        objectTypeNames.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "SM_ENVIRONMENT");
        objectTypeNames.put(AMMObjectTypes.SM_TABLE_ID, "SM_TABLE");
        objectTypeNames.put(AMMObjectTypes.SM_COLUMN_ID, "SM_COLUMN");
        List<CustomTypeForm> list = customTypeService.findCustomTypes(false, null);

        for (CustomTypeForm type : list) {
            objectTypeNames.put(String.valueOf(type.getObjectTypeId()), type.getName());
        }
    }

    /**
     * Gets the next row number on the given sheet
     */
    private int _SequenceNumber(String sheetName) {
        // Increments and stores the sheet's counter: after seeding with -1 the first call returns
        // 0 for the header row and the next returns 1. The sheet name must already be in
        // m_RowCounts, because a missing entry is null and unboxing it throws
        // NullPointerException.
        Integer seq = m_RowCounts.get(sheetName);

        ++seq;
        m_RowCounts.put(sheetName, seq);

        return seq;
    }


    /**
     * Groups the associations by related object type. The callers pass the objects' type, the
     * catalog whose objects' associations are read (its sub-catalogs too; -1: every catalog) and
     * -1 to write them all; any other last value is a tag filter: only associations touching one of
     * the listed source objects are kept, and the first list element decides how every element is
     * cast.
     */
    public final void writeRelationshipSheets(List lstSourceObjects, String source_obj_id, String source_obj_type_id, String source_obj_tag_ids) {

        // source_obj_id must parse as a long; a catalog of -1 passes through as -1.
        long sourceObjectId = Long.parseLong(source_obj_id);
        AssociationNodeLoader nodeLoader = new AssociationNodeLoader(associationService.userDetails);
        Map<Long, List<RelationshipAssociation>> mapAttributeAssociations = nodeLoader.getAssociationsBySourceObject(sourceObjectId, source_obj_type_id);
        // isAll is true only when source_obj_tag_ids is non-null and not "-1", which is filter
        // mode; with "-1" or null it is false and every association of each group is written.
        boolean isAll = ("-1".equals(source_obj_tag_ids) && !"-2".equals(source_obj_tag_ids)) || source_obj_tag_ids == null ? false : true;

        for (Map.Entry<Long, List<RelationshipAssociation>> attributeAssoc : mapAttributeAssociations.entrySet()) {
            // Filled only in filter mode, with the de-duplicated matches; otherwise it stays empty
            // and the whole group is written instead.
            List selectedProjectsAttributeAssociations = new ArrayList();
            // In filter mode this starts empty and collects the matches; otherwise it is the
            // group's own list.
            List<RelationshipAssociation> selectedAttributeAssociations = isAll ? new ArrayList() : attributeAssoc.getValue();
            if (isAll) {
                // The first element's class picks the cast for the whole list, so in filter mode
                // the list must be non-empty and hold a single class. Any class other than the
                // three glossary forms is cast to CustomObjectForm.
                if (lstSourceObjects.get(0) instanceof BusinessTermForm) {
                    lstSourceObjects.forEach(sourceObj -> {
                        // An association matches when either its source or its target has the
                        // object's id together with the term type id; that type id is parsed from
                        // the AMMObjectTypes string and compared with the long fields.
                        attributeAssoc.getValue().stream().filter(assoc -> ((assoc.sourceId == ((BusinessTermForm) sourceObj).getBusinessTermId()
                                && assoc.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) || (assoc.targetId == ((BusinessTermForm) sourceObj).
                                        getBusinessTermId() && assoc.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)))).forEach(filteredAssoc -> {
                            selectedAttributeAssociations.add(filteredAssoc);
                        });
                    });
                } else if (lstSourceObjects.get(0) instanceof BusinessPolicyForm) {
                    lstSourceObjects.forEach(sourceObj -> {
                        attributeAssoc.getValue().stream().filter(assoc -> ((assoc.sourceId == ((BusinessPolicyForm) sourceObj).getId()
                                && assoc.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) || (assoc.targetId == ((BusinessPolicyForm) sourceObj).
                                        getId() && assoc.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)))).forEach(filteredAssoc -> {
                            selectedAttributeAssociations.add(filteredAssoc);
                        });
                    });
                } else if (lstSourceObjects.get(0) instanceof BusinessRuleForm) {
                    lstSourceObjects.forEach(sourceObj -> {
                        attributeAssoc.getValue().stream().filter(assoc -> ((assoc.sourceId == ((BusinessRuleForm) sourceObj).getId()
                                && assoc.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) || (assoc.targetId == ((BusinessRuleForm) sourceObj).
                                        getId() && assoc.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)))).forEach(filteredAssoc -> {
                            selectedAttributeAssociations.add(filteredAssoc);
                        });
                    });
                } else {
                    lstSourceObjects.forEach(sourceObj -> {
                        // Custom objects carry their own type id, so both the id and the type come
                        // from the form.
                        attributeAssoc.getValue().stream().filter(assoc -> ((assoc.sourceId == ((CustomObjectForm) sourceObj).getId()
                                && assoc.sourceTypeId == ((CustomObjectForm) sourceObj).getObjectTypeId()) || (assoc.targetId == ((CustomObjectForm) sourceObj).
                                        getId() && assoc.targetTypeId == ((CustomObjectForm) sourceObj).getObjectTypeId()))).forEach(filteredAssoc -> {
                            selectedAttributeAssociations.add(filteredAssoc);
                        });
                    });
                }
                // remove duplicates
                selectedProjectsAttributeAssociations = selectedAttributeAssociations.stream().distinct().collect(Collectors.toList());

                // A group with no match gets no sheet and no rows.
                if (selectedProjectsAttributeAssociations.isEmpty()) {
                    continue;
                }
            }

            // In filter mode this list is non-empty here, because an empty result was skipped
            // above; otherwise an empty group is skipped.
            if (!selectedAttributeAssociations.isEmpty()) {
                // The ids come from the whole group, not only the filtered matches, so key values
                // are fetched for every association in it.
                List selectedIds = attributeAssoc.getValue().stream().map(RelationshipAssociation::getAssociationId)
                        .collect(Collectors.toList());
                // The first association's master id stands for the group: it selects both the key
                // values and the standard fields of the header.
                RelationshipAssociation selectedAssociation = attributeAssoc.getValue().get(0);
                int objectId = selectedAssociation.relationshipMasterId;

                HashMap<Integer, List<KeyValue>> keyToValueMap = keyValueService.keyValueDao.getBGMKeyValuesForAssociations(objectId, selectedIds);

                // A cached name skips the naming and truncation below, so the truncation counter
                // advances only once per group key.
                String sheetName = m_SheetNames.get(attributeAssoc.getKey().toString());
                if (StringUtils.isEmpty(sheetName)) {
                    sheetName = objectTypeNames.get(attributeAssoc.getKey().toString());
                    // The four system types get short readable names; other types keep their name
                    // from objectTypeNames.
                    if ("SM_TABLE".equals(sheetName)) {
                        sheetName = "Table";
                    } else if ("SM_COLUMN".equals(sheetName)) {
                        sheetName = "Column";
                    } else if ("SM_ENVIRONMENT".equals(sheetName)) {
                        sheetName = "Environment";
                    } else if ("SM_SYSTEM".equals(sheetName)) {
                        sheetName = "System";
                    }

                    // Truncate sheet name if too long
                    if (!ApplicationUtil.isNullOrEmpty(sheetName, true)) {
                        // Excel sheet names hold at most 31 characters, which leaves 27 for the
                        // name after the prefix.
                        int MAX_SHEETNAME_LENGTH = 31 - 4; // 4 for the "Rel_" prefix
                        if (sheetName.length() > MAX_SHEETNAME_LENGTH) {
                            // Keeps 21 characters to leave room for "..." and a counter. A
                            // 30-character name becomes 21 characters plus "...", 28 characters
                            // with the prefix; a second name with the same 21-character prefix
                            // gets "...1", 29 characters with the prefix.
                            sheetName = sheetName.substring(0, MAX_SHEETNAME_LENGTH - 6);

                            // Get sheet name counter for name
                            int sheetTruncCount = 0;
                            if (m_SheetNameCounts.containsKey(sheetName)) {
                                sheetTruncCount = m_SheetNameCounts.get(sheetName);
                            }
                            // Records this use so the next name with the same prefix gets the
                            // following number.
                            m_SheetNameCounts.put(sheetName, sheetTruncCount + 1);

                            // Append "..." plus truncation count to name if needed
                            sheetName += "..." + (sheetTruncCount == 0 ? "" : sheetTruncCount);
                        }

                        sheetName = "Rel_" + sheetName;
                    } else {
                        // A type with no name in objectTypeNames ends up with an empty sheet name
                        // and is skipped just below.
                        sheetName = "";
                    }

                    // Skip types without a sheet name, otherwise remember it
                    if (ApplicationUtil.isNullOrEmpty(sheetName, true)) {
                        // Skipping here writes nothing and caches nothing for this key, so the key
                        // is named again on a later call.
                        continue;
                    }
                    m_SheetNames.put(attributeAssoc.getKey().toString(), sheetName);
                }

                // headerInfo is rebuilt for every group, and writeRelationshipRow reads it as
                // shared state, so it must be set before rows are written. An existing sheet keeps
                // its header columns, and fields it lacks are appended to its header row.
                headerInfo = buildHeaderInfo(String.valueOf(objectId));

                XSSFSheet sheet = null;

                // A sheet already in the workbook keeps its header row; its columns are read back,
                // and missing standard fields are appended to it.
                if (m_WorkBook.getSheet(sheetName) != null) {
                    sheet = m_WorkBook.getSheet(sheetName);
                    headerInfo = alignHeaderInfo(sheet, headerInfo);
                } else {
                    sheet = m_WorkBook.createSheet(sheetName);
                    // Every column of the new sheet defaults to a width of 30 characters.
                    sheet.setDefaultColumnWidth(30);
                    // Seeding the counter with -1 makes _SequenceNumber hand out row 0 for the
                    // header.
                    m_RowCounts.put(sheetName, -1);
                    Row row = sheet.createRow(_SequenceNumber(sheetName));
                    // Each header goes to its mapped column, which for a new sheet is its
                    // insertion order 0, 1, 2 and so on.
                    LinkedHashMap<String, Integer> map = (LinkedHashMap<String, Integer>) headerInfo.get(0);
                    map.entrySet().stream().forEach(header -> {
                        Cell cell = row.createCell(map.get(header.getKey()));
                        cell.setCellType(CellType.STRING);
                        cell.setCellStyle(m_CellStyle);
                        cell.setCellValue(header.getKey());
                    });
                }

                // Filter mode writes the de-duplicated matches; otherwise the whole group is
                // written.
                List<RelationshipAssociation> selectedAssociationList = isAll ? selectedProjectsAttributeAssociations : selectedAttributeAssociations;
                for (RelationshipAssociation selectedAssociations : selectedAssociationList) {
                    String source_object_name = selectedAssociations.sourceName;
                    String source_object_name_path = selectedAssociations.sourcePath;
                    String source_object_type_id = String.valueOf(selectedAssociations.sourceTypeId);
                    String target_object_name = selectedAssociations.targetName;
                    String target_object_name_path = selectedAssociations.targetPath;
                    String target_object_type_id = String.valueOf(selectedAssociations.targetTypeId);
                    String forward_rel_name = selectedAssociations.forwardName;
                    String reverse_rel_name = selectedAssociations.reverseName;
                    // The association id is passed as a string and turned back into an Integer key
                    // of keyToValueMap in writeRelationshipRow.
                    String object_id = String.valueOf(selectedAssociations.getAssociationId());
                    writeRelationshipRow(sheet, keyToValueMap, source_object_name, source_object_name_path,
                            source_object_type_id, target_object_name, target_object_name_path, target_object_type_id,
                            forward_rel_name, reverse_rel_name, object_id);
                }
            }
        }
    }

    /**
     * build header info for a relationship sheet
     *
     * @param ObjectTypeId
     */
    private List buildHeaderInfo(String ObjectTypeId) {
        // The eight fixed columns take indexes 0 to 7, matching the fixed writeCell calls in
        // writeRelationshipRow.
        int columnIndex = 0;
        LinkedHashMap<String, Integer> headerNames = new LinkedHashMap();
        headerNames.put("Source Object Path", columnIndex++);
        headerNames.put("Source Object Name", columnIndex++);
        headerNames.put("Source Object Type", columnIndex++);
        headerNames.put("Target Object Path", columnIndex++);
        headerNames.put("Target Object Name", columnIndex++);
        headerNames.put("Target Object Type", columnIndex++);
        headerNames.put("Forward Relationship Name", columnIndex++);
        headerNames.put("Reverse Relationship Name", columnIndex++);

        // Get standard fields
        KeyValue kvConfigId = new KeyValue();
        // The argument is the relationship master id passed by the caller, used as the object id
        // of the key-value configuration lookup.
        kvConfigId.setObjectId(ObjectTypeId);
        kvConfigId.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
        kvConfigId.setParentObjectTypeId("-1");
        kvConfigId.setHtml(false);
        kvConfigId.setFromParent(false);
        kvConfigId.setVisibility(1);
        List<KeyValue> keyValues = keyValueService.getKeyValueConfigByObjectType(kvConfigId);
        List<String> stdFields = new LinkedList();

        for (KeyValue name : keyValues) {
            // Labels get no column, and a key equal to a fixed header is skipped so it cannot move
            // that column. Every other key takes the next index from 8 on, in the order returned.
            if (!name.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name()) && !headerNames.containsKey(name.getKey())) {
                headerNames.put(name.getKey(), columnIndex++);
                stdFields.add(name.getKey());
            }
        }

        // Returned as [header map, standard keys]; writeRelationshipRow and alignHeaderInfo cast
        // the elements back by position.
        List rtn = new ArrayList();
        rtn.add(headerNames);
        rtn.add(stdFields);

        return rtn;
    }

    /**
     * Maps header names to the columns of the sheet's existing header row and appends any
     * standard field the row lacks.
     */
    private List alignHeaderInfo(Sheet sheet, List info) {
        // Existing header cells decide the layout: their text maps to their actual column,
        // whatever index buildHeaderInfo assigned.
        LinkedHashMap<String, Integer> headers = new LinkedHashMap();
        Row headerRow = sheet.getRow(0);
        if (headerRow == null) {
            // Creates row 0 when the sheet has none, so there is a row to append headers to.
            headerRow = sheet.createRow(0);
        }
        int next = 0;
        for (Cell cell : headerRow) {
            headers.put(cell.getStringCellValue(), cell.getColumnIndex());
            // next ends one past the highest used column. For header cells in columns 0 to 9, the
            // first missing field goes to column 10 and the following one to 11.
            next = Math.max(next, cell.getColumnIndex() + 1);
        }
        // The standard keys come from the fresh buildHeaderInfo result for the current group.
        LinkedList<String> stdFields = (LinkedList<String>) info.get(1);
        for (String key : stdFields) {
            if (!headers.containsKey(key)) {
                headers.put(key, next);
                Cell cell = headerRow.createCell(next++);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(m_CellStyle);
                cell.setCellValue(key);
            }
        }
        // Same shape as the result of buildHeaderInfo, but with the sheet's own column positions.
        List rtn = new ArrayList();
        rtn.add(headers);
        rtn.add(stdFields);
        return rtn;
    }

    /**
     * Writes a Relationship list table entry row for the given parameters
     */
    private void writeRelationshipRow(Sheet sheet, Map<Integer, List<KeyValue>> keyToValueMap, String source_obj_name, String source_obj_name_path, String source_obj_type_id, String target_obj_name, String target_obj_name_path, String target_obj_type_id, String forward_rel_name, String reverse_rel_name, String obj_id) {
        // Type ids are looked up as strings; an id missing from objectTypeNames yields a null type
        // name for that cell.
        String source_obj_type = objectTypeNames.get(source_obj_type_id);
        String target_obj_type = objectTypeNames.get(target_obj_type_id);

        // Each call takes the sheet's next row index, so rows follow the header in call order.
        Row row = sheet.createRow(_SequenceNumber(sheet.getSheetName()));

        // Columns 0 to 7 are fixed and match the first eight headers of buildHeaderInfo.
        writeCell(row, 0, source_obj_name_path);  // source_object_name_path
        writeCell(row, 1, source_obj_name);  // source_object_name
        writeCell(row, 2, source_obj_type);  // source object type
        writeCell(row, 3, target_obj_name_path);  // target_object_name_path
        writeCell(row, 4, target_obj_name);  // target_object_name
        writeCell(row, 5, target_obj_type);  // target object type
        writeCell(row, 6, forward_rel_name);  // forward relationship name
        writeCell(row, 7, reverse_rel_name);  // reverse relationship name



        // Without key values only the fixed columns are written.
        if (keyToValueMap != null && !keyToValueMap.isEmpty()) {
            // The map is keyed by association id, parsed back from obj_id.
            List<KeyValue> attributes = keyToValueMap.get(Integer.valueOf(obj_id));
            // Only standard fields have a column on the sheet
            LinkedHashMap<String, Integer> map = (LinkedHashMap<String, Integer>) headerInfo.get(0);
            LinkedList<String> stdKeys = (LinkedList<String>) headerInfo.get(1);
            for (KeyValue attribute : attributes) {
                // A value whose key is not a standard field of the current header is dropped.
                // Every other value goes to the column the header map gives, which for an existing
                // sheet is that sheet's own column.
                if (stdKeys.contains(attribute.getKey())) {
                    Cell cell = row.createCell(map.get(attribute.getKey()));
                    cell.setCellType(CellType.STRING);
                    String dataType = attribute.getUIType().name();
                    String val = attribute.getValue();
                    // Boolean and checkbox values are normalised: exactly "1" stays "1", and
                    // anything else, including null or "Y", becomes "0".
                    if ("BOOLEAN".equalsIgnoreCase(dataType) || "CHECKBOX".equalsIgnoreCase(dataType)) {
                        if (val != null
                                && ("1".equals(attribute.getValue()))) {
                            val = "1";
                        } else {
                            val = "0";
                        }
                    }
                    cell.setCellValue(val);
                }
            }
            return;
        }
    }

    /**
     * Writes the value as a string cell without the header style.
     */
    private static void writeCell(Row row, int columnIndex, String val) {
        Cell cell = row.createCell(columnIndex);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(val);
    }
}
