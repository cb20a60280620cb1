package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.security.SystemEnvironmentDao;
import com.security.KeyValueManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds data dictionary Excel reports for one system environment, using the userDetails field to
 * resolve localized header labels, so that field must be set before a report is built.
 */
public class SystemEnvironmentHelper
{
	/** The logger. */
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	/** userDetails */
	private UserDetails userDetails;

	/**
	 * Data dictinary report excel.
	 *
	 * @param systemEnvironmentId the system environment id
	 * @return the workbook
	 */
	public Workbook dataDictionaryReportExcel(int systemEnvironmentId)
	{
		SMEnvironment smEnvironment = new SMEnvironment();
		fillMetadata(systemEnvironmentId,smEnvironment,false);
		fillMetadataWorkflowStatus(systemEnvironmentId,smEnvironment);
		LinkedList<SMTable>tables=new LinkedList<>();
		for (SMSchema smSchema:smEnvironment.getSchemas()) {
			tables.addAll(smSchema.getAllTables());
		}
		
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		// Both lookups are keyed by column id and take the environment id as a string. A missing
		// entry means the column has no indexes or no valid values.
		Map<Integer,List<SMIndex>> columnIndexesMap = systemEnvDao.getColumnIndexesBySceId(""+systemEnvironmentId);
		Map<Integer, List<CodeVo>> columnValidValuesMap = systemEnvDao.loadValidValuesByEnvId(""+systemEnvironmentId);
		Workbook workbook = new XSSFWorkbook();
		Sheet tableColumnDetailssheet = workbook.createSheet("Table Column Details");
		tableColumnDetailssheet.setDefaultColumnWidth(30);
		Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
		columnValidValuesSheet.setDefaultColumnWidth(30);
		Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
		columnIndexesSheet.setDefaultColumnWidth(30);
		int rowNum = 0;
		// The byte arguments are signed RGB components, so -64 and -128 stand for 192 and 128. The
		// first style is used for sheet headers and the second for the "Column Properties" banner
		// row.
		CellStyle headerCellStyle = getHeaderCellReportStyle(workbook, (byte)0, (byte)112, (byte)-64);
		CellStyle wrapHeaderCellStyle = getHeaderCellReportStyle(workbook, (byte)-128, (byte)-128, (byte)-128);
		CellStyle cellStyle = getLabelCellReport(workbook);
		CellStyle dataCellStyle = getDataCellReportStyle(workbook);
		LinkedHashSet<String> dataDictionaryReportHeaderLinkedHashSet = getDataDictoinaryReportColHeader();
		List<String> dataOfDataDictionaryReport = new ArrayList<String>(dataDictionaryReportHeaderLinkedHashSet);
		
		LinkedHashSet<String> codeValuesHeaderLinkedHashSet = getCodeValuesColHeader();
		List<String> dataOfCodeValues = new ArrayList<String>(codeValuesHeaderLinkedHashSet);
		// Maps each code-value header to its column position, for example the first header to 0
		// and the second to 1. Extra key/value headers found later are appended with the next free
		// index, which is the current map size.
		HashMap<String,Integer> codeValuesColumnDetailsMap = (HashMap<String,Integer>) dataOfCodeValues.stream().collect(Collectors.toMap(colHeader -> colHeader, colHeader -> dataOfCodeValues.indexOf(colHeader)));
		
		Row headerRowOfDdataOfCodeValues = columnValidValuesSheet.createRow(0);
		createHeaderForSheet(codeValuesHeaderLinkedHashSet, headerRowOfDdataOfCodeValues, 0, headerCellStyle);
		
		createHeaderForSheet(new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER), columnIndexesSheet.createRow(0), 0, headerCellStyle);
		
		KeyValueManager keyValueManager = new KeyValueManager();
		int indexRowNum=0;
		int columnValidValuesRowNum = 0;
		List<Integer> tableIdList = new ArrayList<Integer>();
		List<Integer> columnIdList = new ArrayList<Integer>();
		List<Integer> codeIdList = new ArrayList<Integer>();
		for (SMTable table : tables) {
			tableIdList.add(table.getSTMId());
			Collection<SMColumn> columns = table.getColumns();
			for (SMColumn smColumn : columns) {
				columnIdList.add(smColumn.getSTCMId());
				// A column with no valid values is treated as an empty list so that the bulk
				// key/value lookup below only receives ids that exist.
				List<CodeVo> columnValidValues = columnValidValuesMap.get(smColumn.getSTCMId());
				if(columnValidValues == null) {
					columnValidValues = new ArrayList<CodeVo>();
				}
				for (CodeVo smValidValue :columnValidValues) {
					codeIdList.add(smValidValue.getCodeId());
				}
			}
		}
		// Key/value properties are loaded in bulk for all tables, columns and code values
		Map<String, Object> flags = new HashMap<>();
		flags.put("isPublished", true);
		flags.put("isVisible", true);
		Map<Integer,List<ExtendedProperty>> tableKeyValueMap = keyValueManager.getKeyValuesByObjectIds(systemEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, tableIdList, AMMObjectTypes.SM_TABLE_ID, flags);
		Map<Integer,List<ExtendedProperty>> columnKeyValueMap = keyValueManager.getKeyValuesByObjectIds(systemEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, columnIdList, AMMObjectTypes.SM_COLUMN_ID, flags);
		// Code values are not scoped to the environment, so -1 is passed for both the environment
		// id and its object type.
		Map<Integer,List<ExtendedProperty>> codeKeyValueMap = keyValueManager.getKeyValuesByObjectIds(-1, -1, codeIdList, AMMObjectTypes.CSM_CODE_VALUE_ID, flags);
		for (SMTable table : tables) {
			try {
			List<ExtendedProperty> tableKeyValuePropertyList = tableKeyValueMap.get(table.getSTMId());
			LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
			values.put("SYSTEM NAME", smEnvironment.getSystemName());
			values.put("ENVIRONMENT NAME", smEnvironment.getSystemEnvironmentName());
			values.put("TABLE NAME", table.getTableName());
			values.put("DEFINITION", table.getTableDefinition());
			values.put("COMMENTS", table.getTableComments());
			values.put("LOGICAL NAME", table.getLogicalTableName());
			values.put("TABLE TYPE", table.getTableType().name());
			// Labels for the ten user-defined table fields come from the user's language settings,
			// so userDetails must be non-null here or every table fails with the exception caught
			// below.
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"), table.getUserDefined1());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"), table.getUserDefined2());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"), table.getUserDefined3());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"), table.getUserDefined4());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"), table.getUserDefined5());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"), table.getUserDefined6());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"), table.getUserDefined7());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"), table.getUserDefined8());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"), table.getUserDefined9());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), table.getUserDefined10());
			values.put("USED IN GAP ANALYSIS", table.isUsedInGapAnalysis() ? "Y" : " N");
			values.put("FILE TYPE", table.getFileType());
			values.put("FILE LOCATION", table.getFileLocation());
			values.put("CLASS", table.getTableClass());
			values.put("ALIAS", table.getTableAlias());
			values.put("BUSINESS ENTITY TYPE", table.getBusinessEntityType());
			values.put("WORKFLOW STATUS", table.getWorkflowStatus());
			values.put("EXPANDED_LOGICAL_NAME",table.getExpandedLogicalName());
			// Key/value property names are upper-cased and appended after the fixed fields. A key
			// whose upper-cased form equals an existing label, such as "ALIAS", overwrites that
			// fixed value instead of adding a column. If no property list was returned for the
			// table, this call throws and the whole table is skipped.
			tableKeyValuePropertyList.stream().forEach(t -> {
				values.put(t.getKey().toUpperCase(), t.getValue());
			});
				// addTablesToSheet returns the next row index, so the column section starts after
				// the table block. The two-row gap leaves blank lines before the banner.
				rowNum = addTablesToSheet(tableColumnDetailssheet, values, rowNum, headerCellStyle, dataCellStyle, cellStyle);
				Collection<SMColumn> columns2 = table.getColumns();
				rowNum += 2;
				Row rowColumnPropertiesLable = tableColumnDetailssheet.createRow(rowNum);
				Cell columnPropertiesLableCell = rowColumnPropertiesLable.createCell(0);
				columnPropertiesLableCell.setCellType(CellType.STRING);
				columnPropertiesLableCell.setCellStyle(wrapHeaderCellStyle);
				columnPropertiesLableCell.setCellValue("Column Properties");
				rowNum += 1;
				Row headerRowOfDdataDictionary = tableColumnDetailssheet.createRow(rowNum);
				// A fresh header set is taken for each table so that key/value columns added for
				// one table do not shift the base headers of the next. The position map below is
				// rebuilt from the base list for the same reason.
				LinkedHashSet<String> codevalueHeadersLinkedHashSet = getDataDictoinaryReportColHeader();
				createHeaderForSheet(codevalueHeadersLinkedHashSet, headerRowOfDdataDictionary, 0, cellStyle);
				
				HashMap<String,Integer> dataDictionaryReportColumnDetailsMap = (HashMap<String,Integer>) dataOfDataDictionaryReport.stream().collect(Collectors.toMap(colHeader -> colHeader, colHeader -> dataOfDataDictionaryReport.indexOf(colHeader)));
				
				for (SMColumn smColumn : columns2) {
					List<ExtendedProperty> columnKeyValuePropertyList = columnKeyValueMap.get(smColumn.getSTCMId());
					// Duplicate keys differing only in case collapse into one header. A column
					// with no property list makes this throw, which ends the remaining output for
					// the table.
					LinkedHashSet<String> columnHeaderLinkedHashSet = new LinkedHashSet<String>(columnKeyValuePropertyList.stream()
							.map(ExtendedProperty::getKey).map(String::toUpperCase).collect(Collectors.toList()));	
					LinkedHashSet<String> headerLinkedHashSet = (LinkedHashSet<String>) columnHeaderLinkedHashSet.clone();
					// Only headers not yet present are written, starting at the current header
					// count. This keeps earlier key/value headers in place when later columns add
					// new ones.
					headerLinkedHashSet.removeAll(codevalueHeadersLinkedHashSet);
					createHeaderForSheet(headerLinkedHashSet, headerRowOfDdataDictionary, codevalueHeadersLinkedHashSet.size(), cellStyle);
					// New headers are appended to both the header set and the position map, so the
					// next column's header write starts past them. The cell positions used at 385
					// then match the header row.
					for(String headerName : columnHeaderLinkedHashSet) {
						if(!dataDictionaryReportColumnDetailsMap.keySet().contains(headerName)) {
							codevalueHeadersLinkedHashSet.add(headerName);
							dataDictionaryReportColumnDetailsMap.put(headerName, dataDictionaryReportColumnDetailsMap.size());
						}
					}
					
					rowNum = rowNum + 1;
					Row row = tableColumnDetailssheet.createRow(rowNum);
					
					// Cells 0 to 40 are fixed and must stay in step with the order returned by
					// getDataDictoinaryReportColHeader. Key/value cells use indexes from the
					// position map, which continue after these.
					Cell tableNameCell = row.createCell(0);
					tableNameCell.setCellType(CellType.STRING);
					tableNameCell.setCellStyle(dataCellStyle);
					tableNameCell.setCellValue(smColumn.getTableName());
					
					Cell columnNameCell = row.createCell(1);
					columnNameCell.setCellType(CellType.STRING);
					columnNameCell.setCellStyle(dataCellStyle);
					columnNameCell.setCellValue(smColumn.getColumnName());
					
					Cell expandedLogicalNameCell = row.createCell(2);
					expandedLogicalNameCell.setCellType(CellType.STRING);
					expandedLogicalNameCell.setCellStyle(dataCellStyle);
					expandedLogicalNameCell.setCellValue(smColumn.getExpandedLogicalName());
					
					Cell columnWorkflowStatusCell = row.createCell(3);
					columnWorkflowStatusCell.setCellType(CellType.STRING);
					columnWorkflowStatusCell.setCellStyle(dataCellStyle);
					columnWorkflowStatusCell.setCellValue(smColumn.getWorkflowStatus());
					
					Cell columnDefinitionCell = row.createCell(4);
					columnDefinitionCell.setCellType(CellType.STRING);
					columnDefinitionCell.setCellStyle(dataCellStyle);
					columnDefinitionCell.setCellValue(smColumn.getColumnDefinition());
					
					Cell logicalColumnNameCell = row.createCell(5);
					logicalColumnNameCell.setCellType(CellType.STRING);
					logicalColumnNameCell.setCellStyle(dataCellStyle);
					logicalColumnNameCell.setCellValue(smColumn.getLogicalColumnName());
					
					Cell columnDatatypeCell = row.createCell(6);
					columnDatatypeCell.setCellType(CellType.STRING);
					columnDatatypeCell.setCellStyle(dataCellStyle);
					columnDatatypeCell.setCellValue(smColumn.getColumnDatatype());
					
					Cell storageTypeCell = row.createCell(7);
					storageTypeCell.setCellType(CellType.STRING);
					storageTypeCell.setCellStyle(dataCellStyle);
					storageTypeCell.setCellValue(smColumn.getStorageType());
					
					Cell columnDataDomainCell = row.createCell(8);
					columnDataDomainCell.setCellType(CellType.STRING);
					columnDataDomainCell.setCellStyle(dataCellStyle);
					columnDataDomainCell.setCellValue(smColumn.getColumnDataDomain());
					
					Cell columnLengthCell = row.createCell(9);
					columnLengthCell.setCellType(CellType.STRING);
					columnLengthCell.setCellStyle(dataCellStyle);
					columnLengthCell.setCellValue(smColumn.getColumnLength());
					
					Cell columnPrecisionCell = row.createCell(10);
					columnPrecisionCell.setCellType(CellType.STRING);
					columnPrecisionCell.setCellStyle(dataCellStyle);
					columnPrecisionCell.setCellValue(smColumn.getColumnPrecision());
					
					Cell columnDBDefaultValueCell = row.createCell(11);
					columnDBDefaultValueCell.setCellType(CellType.STRING);
					columnDBDefaultValueCell.setCellStyle(dataCellStyle);
					columnDBDefaultValueCell.setCellValue(smColumn.getColumnDBDefaultValue());
					
					Cell columnETLDefaultValueCell = row.createCell(12);
					columnETLDefaultValueCell.setCellType(CellType.STRING);
					columnETLDefaultValueCell.setCellStyle(dataCellStyle);
					columnETLDefaultValueCell.setCellValue(smColumn.getColumnETLDefaultValue());
					
					Cell columnIdentityFlagCell = row.createCell(13);
					columnIdentityFlagCell.setCellType(CellType.STRING);
					columnIdentityFlagCell.setCellStyle(dataCellStyle);
					columnIdentityFlagCell.setCellValue(smColumn.isColumnIdentityFlag() ? "Y" : "N");
					
					Cell columnNullableFlagCell = row.createCell(14);
					columnNullableFlagCell.setCellType(CellType.STRING);
					columnNullableFlagCell.setCellStyle(dataCellStyle);
					columnNullableFlagCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");
					
					Cell minimumValueCell = row.createCell(15);
					minimumValueCell.setCellType(CellType.STRING);
					minimumValueCell.setCellStyle(dataCellStyle);
					minimumValueCell.setCellValue(smColumn.getMinimumValue());
					
					Cell maximumValueCell = row.createCell(16);
					maximumValueCell.setCellType(CellType.STRING);
					maximumValueCell.setCellStyle(dataCellStyle);
					maximumValueCell.setCellValue(smColumn.getMaximumValue());
					
					Cell percentNullValueCell = row.createCell(17);
					percentNullValueCell.setCellType(CellType.STRING);
					percentNullValueCell.setCellStyle(dataCellStyle);
					percentNullValueCell.setCellValue(smColumn.getPercentNullValue());
					
					Cell columnScaleCell = row.createCell(18);
					columnScaleCell.setCellType(CellType.STRING);
					columnScaleCell.setCellStyle(dataCellStyle);
					columnScaleCell.setCellValue(smColumn.getColumnScale());
					
					Cell primaryKeyFlagCell = row.createCell(19);
					primaryKeyFlagCell.setCellType(CellType.STRING);
					primaryKeyFlagCell.setCellStyle(dataCellStyle);
					primaryKeyFlagCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");
					
					Cell naturalKeyFlagCell = row.createCell(20);
					naturalKeyFlagCell.setCellType(CellType.STRING);
					naturalKeyFlagCell.setCellStyle(dataCellStyle);
					naturalKeyFlagCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");
					
					Cell foreignKeyFlagCell = row.createCell(21);
					foreignKeyFlagCell.setCellType(CellType.STRING);
					foreignKeyFlagCell.setCellStyle(dataCellStyle);
					foreignKeyFlagCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");
					
					Cell foreignKeyTableNameCell = row.createCell(22);
					foreignKeyTableNameCell.setCellType(CellType.STRING);
					foreignKeyTableNameCell.setCellStyle(dataCellStyle);
					foreignKeyTableNameCell.setCellValue(smColumn.getForeignKeyTableName());
					
					Cell foreignKeyColumnNameCell = row.createCell(23);
					foreignKeyColumnNameCell.setCellType(CellType.STRING);
					foreignKeyColumnNameCell.setCellStyle(dataCellStyle);
					foreignKeyColumnNameCell.setCellValue(smColumn.getForeignKeyColumnName());
					
					Cell isSDIFlagCell = row.createCell(24);
					isSDIFlagCell.setCellType(CellType.STRING);
					isSDIFlagCell.setCellStyle(dataCellStyle);
					isSDIFlagCell.setCellValue(smColumn.isSDIFlag() ? "Y" : "N");
					
					Cell columnCommentsCell = row.createCell(25);
					columnCommentsCell.setCellType(CellType.STRING);
					columnCommentsCell.setCellStyle(dataCellStyle);
					columnCommentsCell.setCellValue(smColumn.getColumnComments());
					
					Cell userDefined1Cell = row.createCell(26);
					userDefined1Cell.setCellType(CellType.STRING);
					userDefined1Cell.setCellStyle(dataCellStyle);
					userDefined1Cell.setCellValue(smColumn.getUserDefined1());
					
					Cell userDefined2Cell = row.createCell(27);
					userDefined2Cell.setCellType(CellType.STRING);
					userDefined2Cell.setCellStyle(dataCellStyle);
					userDefined2Cell.setCellValue(smColumn.getUserDefined2());
					
					Cell userDefined3Cell = row.createCell(28);
					userDefined3Cell.setCellType(CellType.STRING);
					userDefined3Cell.setCellStyle(dataCellStyle);
					userDefined3Cell.setCellValue(smColumn.getUserDefined3());
					
					Cell userDefined4Cell = row.createCell(29);
					userDefined4Cell.setCellType(CellType.STRING);
					userDefined4Cell.setCellStyle(dataCellStyle);
					userDefined4Cell.setCellValue(smColumn.getUserDefined4());
					
					Cell userDefined5Cell = row.createCell(30);
					userDefined5Cell.setCellType(CellType.STRING);
					userDefined5Cell.setCellStyle(dataCellStyle);
					userDefined5Cell.setCellValue(smColumn.getUserDefined5());
					
					Cell userDefined6Cell = row.createCell(31);
					userDefined6Cell.setCellType(CellType.STRING);
					userDefined6Cell.setCellStyle(dataCellStyle);
					userDefined6Cell.setCellValue(smColumn.getUserDefined6());
					
					Cell userDefined7Cell = row.createCell(32);
					userDefined7Cell.setCellType(CellType.STRING);
					userDefined7Cell.setCellStyle(dataCellStyle);
					userDefined7Cell.setCellValue(smColumn.getUserDefined7());
					
					Cell userDefined8Cell = row.createCell(33);
					userDefined8Cell.setCellType(CellType.STRING);
					userDefined8Cell.setCellStyle(dataCellStyle);
					userDefined8Cell.setCellValue(smColumn.getUserDefined8());
					
					Cell userDefined9Cell = row.createCell(34);
					userDefined9Cell.setCellType(CellType.STRING);
					userDefined9Cell.setCellStyle(dataCellStyle);
					userDefined9Cell.setCellValue(smColumn.getUserDefined9());
					
					Cell userDefined10Cell = row.createCell(35);
					userDefined10Cell.setCellType(CellType.STRING);
					userDefined10Cell.setCellStyle(dataCellStyle);
					userDefined10Cell.setCellValue(smColumn.getUserDefined10());
					
					Cell usedInGapAnalysisCell = row.createCell(36);
					usedInGapAnalysisCell.setCellType(CellType.STRING);
					usedInGapAnalysisCell.setCellStyle(dataCellStyle);
					// The "N" value carries a leading space, unlike the other flags, so any
					// consumer comparing on "N" must allow for it.
					usedInGapAnalysisCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : " N");
					
					Cell fileStartingPositionCell = row.createCell(37);
					fileStartingPositionCell.setCellType(CellType.STRING);
					fileStartingPositionCell.setCellStyle(dataCellStyle);
					fileStartingPositionCell.setCellValue(smColumn.getFileStartingPosition());
					
					Cell columnClassCell = row.createCell(38);
					columnClassCell.setCellType(CellType.STRING);
					columnClassCell.setCellStyle(dataCellStyle);
					columnClassCell.setCellValue(smColumn.getColumnClass());
					
					Cell columnAliasCell = row.createCell(39);
					columnAliasCell.setCellType(CellType.STRING);
					columnAliasCell.setCellStyle(dataCellStyle);
					columnAliasCell.setCellValue(smColumn.getColumnAlias());
					
					Cell businessKeyFlagCell = row.createCell(40);
					businessKeyFlagCell.setCellType(CellType.STRING);
					businessKeyFlagCell.setCellStyle(dataCellStyle);
					businessKeyFlagCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");
					
					// Keys without a mapped position are skipped. After the loop at 168 every key
					// of this column is mapped, so in practice each value is written.
					columnKeyValuePropertyList.stream().forEach(t -> {
						if (dataDictionaryReportColumnDetailsMap.get(t.getKey().toUpperCase()) != null) {
							Cell keyValueCell = row.createCell(dataDictionaryReportColumnDetailsMap.get(t.getKey().toUpperCase()));
							keyValueCell.setCellType(CellType.STRING);
							keyValueCell.setCellStyle(dataCellStyle);
							keyValueCell.setCellValue(t.getValue());
						}
					});
					
					List<SMIndex> tableIndexesList = columnIndexesMap.get(smColumn.getSTCMId());
					if(tableIndexesList == null) {
						tableIndexesList = new ArrayList<SMIndex>();
					}
					
					for(SMIndex index : tableIndexesList) {
						// indexRowNum counts across all tables, and the +1 skips the header row
						// written at sheet creation. One row is written per index entry of the
						// column.
						Row indexRow = columnIndexesSheet.createRow(indexRowNum+1);
						Cell indexTableNameCell = indexRow.createCell(0);
						indexTableNameCell.setCellType(CellType.STRING);
						indexTableNameCell.setCellStyle(dataCellStyle);
						indexTableNameCell.setCellValue(table.getTableName());
						
						Cell indexColumnNameCell = indexRow.createCell(1);
						indexColumnNameCell.setCellType(CellType.STRING);
						indexColumnNameCell.setCellStyle(dataCellStyle);
						indexColumnNameCell.setCellValue(smColumn.getColumnName());
						
						Cell indexNameCell = indexRow.createCell(2);
						indexNameCell.setCellType(CellType.STRING);
						indexNameCell.setCellStyle(dataCellStyle);
						indexNameCell.setCellValue(index.getName());
						
						Cell indexTypeCell = indexRow.createCell(3);
						// This cell and the date and user-defined code-value cells below are
						// written without the data style, so they keep the workbook default
						// format.
						indexTypeCell.setCellType(CellType.STRING);
						indexTypeCell.setCellValue(index.getType());
						
						Cell indexOwnerCell = indexRow.createCell(4);
						indexOwnerCell.setCellType(CellType.STRING);
						indexOwnerCell.setCellStyle(dataCellStyle);
						indexOwnerCell.setCellValue(index.getOwner());
						
						Cell indexUniquenessCell = indexRow.createCell(5);
						indexUniquenessCell.setCellType(CellType.STRING);
						indexUniquenessCell.setCellStyle(dataCellStyle);
						indexUniquenessCell.setCellValue(index.getUniqueness());
						
						Cell indexSortOrderCell = indexRow.createCell(6);
						indexSortOrderCell.setCellType(CellType.STRING);
						indexSortOrderCell.setCellStyle(dataCellStyle);
						indexSortOrderCell.setCellValue(index.getSortOrder());
						
						Cell indexOrdinalPositionCell = indexRow.createCell(7);
						indexOrdinalPositionCell.setCellType(CellType.STRING);
						indexOrdinalPositionCell.setCellStyle(dataCellStyle);
						indexOrdinalPositionCell.setCellValue(index.getOrdinalPosition());
						indexRowNum++;
					}
					
					List<CodeVo> columnValidValues = columnValidValuesMap.get(smColumn.getSTCMId());
					if(columnValidValues == null) {
						columnValidValues = new ArrayList<CodeVo>();
					}
					for (CodeVo smValidValue : columnValidValues) {
						List<ExtendedProperty> codevalueKeyValuePropertyList = codeKeyValueMap.get(smValidValue.getCodeId());
						// A code value with no property list makes this throw and skips the rest
						// of the table.
						LinkedHashSet<String> codevalueHeaderLinkedHashSet = new LinkedHashSet<String>(codevalueKeyValuePropertyList.stream()
								.map(ExtendedProperty::getKey).map(String::toUpperCase).collect(Collectors.toList()));	
						// The set is reduced to headers this sheet has not seen yet. They are
						// written after the existing ones and then merged into the shared set at
						// 536, so each new key gets exactly one header column.
						codevalueHeaderLinkedHashSet.removeAll(codeValuesHeaderLinkedHashSet);
						createHeaderForSheet(codevalueHeaderLinkedHashSet, headerRowOfDdataOfCodeValues, codeValuesHeaderLinkedHashSet.size(), headerCellStyle);
						codevalueHeaderLinkedHashSet.stream().forEach(t -> {
							if(!codeValuesColumnDetailsMap.keySet().contains(t)) {
								codeValuesColumnDetailsMap.put(t, codeValuesColumnDetailsMap.size());
							}
						});
						// columnValidValuesRowNum is shared across tables and columns, and the +1
						// skips the header row, so valid values from every table are listed
						// together on one sheet.
						Row valueOfCodeValuesRow = columnValidValuesSheet.createRow(columnValidValuesRowNum+1);
						
						Cell tableNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(0);
						tableNameOfCodeValuesCell.setCellType(CellType.STRING);
						tableNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						tableNameOfCodeValuesCell.setCellValue(table.getTableName());
						
						Cell columnNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(1);
						columnNameOfCodeValuesCell.setCellType(CellType.STRING);
						columnNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						columnNameOfCodeValuesCell.setCellValue(smColumn.getColumnName());
						
						Cell codeNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(2);
						codeNameOfCodeValuesCell.setCellType(CellType.STRING);
						codeNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeNameOfCodeValuesCell.setCellValue(smValidValue.getCodeName());
						
						Cell codeValueOfCodeValuesCell = valueOfCodeValuesRow.createCell(3);
						codeValueOfCodeValuesCell.setCellType(CellType.STRING);
						codeValueOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeValueOfCodeValuesCell.setCellValue(smValidValue.getCodeValue());
						
						Cell codeDescriptionOfCodeValuesCell = valueOfCodeValuesRow.createCell(4);
						codeDescriptionOfCodeValuesCell.setCellType(CellType.STRING);
						codeDescriptionOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeDescriptionOfCodeValuesCell.setCellValue(smValidValue.getDescription());
						
						Cell codeStartDateCell = valueOfCodeValuesRow.createCell(5);
						codeStartDateCell.setCellType(CellType.STRING);
						codeStartDateCell.setCellValue(smValidValue.getStartDate());
						
						Cell codeEndeDateCell = valueOfCodeValuesRow.createCell(6);
						codeEndeDateCell.setCellType(CellType.STRING);
						codeEndeDateCell.setCellValue(smValidValue.getEndDate());
						
						Cell codeUserDefinedField1Cell = valueOfCodeValuesRow.createCell(7);
						codeUserDefinedField1Cell.setCellType(CellType.STRING);
						codeUserDefinedField1Cell.setCellValue(smValidValue.getUserDefinedField1());
						
						Cell codeUserDefinedField2Cell = valueOfCodeValuesRow.createCell(8);
						codeUserDefinedField2Cell.setCellType(CellType.STRING);
						codeUserDefinedField2Cell.setCellValue(smValidValue.getUserDefinedField2());
						
						Cell codeUserDefinedField3Cell = valueOfCodeValuesRow.createCell(9);
						codeUserDefinedField3Cell.setCellType(CellType.STRING);
						codeUserDefinedField3Cell.setCellValue(smValidValue.getUserDefinedField3());
						
						Cell codeUserDefinedField4Cell = valueOfCodeValuesRow.createCell(10);
						codeUserDefinedField4Cell.setCellType(CellType.STRING);
						codeUserDefinedField4Cell.setCellValue(smValidValue.getUserDefinedField4());
						
						Cell codeUserDefinedField5Cell = valueOfCodeValuesRow.createCell(11);
						codeUserDefinedField5Cell.setCellType(CellType.STRING);
						codeUserDefinedField5Cell.setCellValue(smValidValue.getUserDefinedField5());
						
						Cell codeUserDefinedField6Cell = valueOfCodeValuesRow.createCell(12);
						codeUserDefinedField6Cell.setCellType(CellType.STRING);
						codeUserDefinedField6Cell.setCellValue(smValidValue.getUserDefinedField6());
						
						Cell codeUserDefinedField7Cell = valueOfCodeValuesRow.createCell(13);
						codeUserDefinedField7Cell.setCellType(CellType.STRING);
						codeUserDefinedField7Cell.setCellValue(smValidValue.getUserDefinedField7());
						
						Cell codeUserDefinedField8Cell = valueOfCodeValuesRow.createCell(14);
						codeUserDefinedField8Cell.setCellType(CellType.STRING);
						codeUserDefinedField8Cell.setCellValue(smValidValue.getUserDefinedField8());
						
						Cell codeUserDefinedField9Cell = valueOfCodeValuesRow.createCell(15);
						codeUserDefinedField9Cell.setCellType(CellType.STRING);
						codeUserDefinedField9Cell.setCellValue(smValidValue.getUserDefinedField9());
						
						Cell codeUserDefinedField10Cell = valueOfCodeValuesRow.createCell(16);
						codeUserDefinedField10Cell.setCellType(CellType.STRING);
						codeUserDefinedField10Cell.setCellValue(smValidValue.getUserDefinedField10());
						
						codevalueKeyValuePropertyList.stream().forEach(t -> {
							// Every key here has a position, because new keys were just added to
							// the map, but the lookup depends on that map staying in step with the
							// header set.
							Cell keyValueCell = valueOfCodeValuesRow.createCell(codeValuesColumnDetailsMap.get(t.getKey().toUpperCase()));
							keyValueCell.setCellType(CellType.STRING);
							keyValueCell.setCellStyle(dataCellStyle);
							keyValueCell.setCellValue(t.getValue());
						});
						codeValuesHeaderLinkedHashSet.addAll(codevalueHeaderLinkedHashSet);
						columnValidValuesRowNum++;
					}
				}
				// Styles the banner row across every data dictionary column, including key/value
				// columns added for this table, so the banner spans the full header width.
				for(int i=1;i<=dataDictionaryReportColumnDetailsMap.size()-1;i++) {
					Cell temp = rowColumnPropertiesLable.createCell(i);
					temp.setCellType(CellType.STRING);
					temp.setCellStyle(wrapHeaderCellStyle);
				}
				// Leaves blank rows between this table's column block and the next table block.
				rowNum += 2;
				rowNum += 1;
			}catch (Exception e) {
				logger.error("Exception occured in dataDictionaryReportExcel() method : "+ e.getMessage(),e);
			}
		}
		return workbook;		
	}
}
