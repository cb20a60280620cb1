package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;
import com.security.CodeAutomationTemplateDao;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.ScriptExecutor;
import com.security.XmlExportFlags;
import com.security.XmlExportInfo;
import com.security.XmlSectionWriter;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {
	
	

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	private static final String[] MAPPING_EXPORT_COLUMNS = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
			"LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

	public String projectId;
	public UserDetails userDetails;
	

	/***
	 * Exports the selected mappings as Excel, Mapping Manager XML or ETL library files and zips the result.
	 */
	public final void exportMappings(String exportFileType, String catState, String option, MappingManagerForm form, OutputStream outStream, HashMap<String, String> resultMap, HttpSession session, UserDetails userDetails){
		BufferedOutputStream filewriter = null;
		File backupFile = null;
		String folderName = "";
		StringBuilder childName = null;
		String schemaPath = "";
		ZipOutputStream zos = null;
		Workbook workbook = null;
		String mapOption = "";
		HashSet<File> summaryFilePath = new HashSet<File>();
		String specId = "";
		try{
			if("Excel".equalsIgnoreCase(exportFileType))
					mapOption =	(String)resultMap.get("map");
			String selectedIds = (String)resultMap.get("mapids");
			String hierarchy = (String)resultMap.get("hierarchy");
			if(hierarchy == null)
			  hierarchy = "1";
			String [] mapIds = selectedIds.split(",");
			String projectSpec = "";
		
			String filePath = (String)resultMap.get("filePath");
			String projectId = (String)resultMap.get("projectId");
			projectId = "undefined".equalsIgnoreCase(projectId) ? "0" : projectId;
			String subjectId = (String)resultMap.get("subjectId");
			subjectId = "undefined".equalsIgnoreCase(subjectId) ? "0" : subjectId;
			String mapId = (String)resultMap.get("mapId");
			mapId = "undefined".equalsIgnoreCase(mapId) ? "0" : mapId;
			String systems = "";
			String environments = "";
			String tables = "";
			String columns = "";
			if(form == null) {
				systems = (String)resultMap.get("systems");
				environments = (String)resultMap.get("environments");
				tables = (String)resultMap.get("tables");
				columns = (String)resultMap.get("columns");
			}else {
				systems = form.getSystems();
				environments = form.getEnvironments();
				tables = form.getTables();
				columns = form.getColumns();
			}
			String systemId = (String)resultMap.get("systemId");
			String systemName = (String)resultMap.get("systemName");
			String environmentName = (String)resultMap.get("environmentName");
			String tableName = (String)resultMap.get("tableName");
			String columnName = (String)resultMap.get("columnName");
			if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption))){
					hierarchy = "0";
					workbook = new XSSFWorkbook();
					workbook.createSheet("Project sheet");
					CellStyle cellStyle = workbook.createCellStyle();
					cellStyle.setWrapText(true);
			}else if("ExportintMultipleSheet".equals(mapOption)) {
				hierarchy = "0";
				workbook = new XSSFWorkbook();
			}
			DocumentFiles documentFiles = new DocumentFiles();
			String tempMappingFolder = "";
			if("etlLibrary".equalsIgnoreCase(exportFileType)) {
				hierarchy = "1";
				tempMappingFolder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
				tempMappingFolder = tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR;
			}else{
				tempMappingFolder = ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder" + resultMap.get("sessionid");
			}
			if (mapIds.length > 0) {
				backupFile = SaferFile.getInstance(FilenameUtils.normalize(tempMappingFolder));
				if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption))) {
					if (backupFile.exists()) {
						documentFiles.deleteFolder(tempMappingFolder);
					}
					summaryFilePath.add(backupFile);
				}
				Map<String, Boolean> projectPermissions = new HashMap<String, Boolean>();
				for (int k = 0; k < mapIds.length; k++) {
					try {
						schemaPath = tempMappingFolder;
						childName = new StringBuilder();
						//get Parent ID
						String[] selectedMapInfo = mapIds[k].split(":");
						//projectID
						String projId = selectedMapInfo[1];
						if(projectPermissions.get(projId) == null){
							projectPermissions.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId,AMMObjectTypes.MM_PROJECT_ID,"com.ads.mm.permission.mm.mappings.exportall", userDetails));
						}
						//SubjectId
						String subId = selectedMapInfo[2];
						//MapId
						String mappingId = selectedMapInfo[3];
						specId = projId;
						projectSpec = getSpecContent(specId);

						MappingVo mapping = getMapSpecByName(mappingId, projId);
						String mapVersion = mapping.getMappingVersion();
						if(mapVersion == null)
							mapVersion = "";
						String mapName = mapping.getMappingName();
						StringBuilder subjectLocation = new StringBuilder();
						if(!"-1".equals(subId.trim())){
							subjectLocation = getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(specId));
							if(subjectLocation != null){
								if("1".equals(hierarchy) && ("ExportAll".equals(mapOption) || "MappingManagerXML".equalsIgnoreCase(exportFileType) || "etlLibrary".equalsIgnoreCase(exportFileType))) {
									StringBuilder strBuilder = new StringBuilder();
									strBuilder.append(tempMappingFolder);
									strBuilder.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									strBuilder.append(subjectLocation);
									schemaPath = strBuilder.toString();
								}
								folderName = subjectLocation.substring(subjectLocation.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1);
							}
						}else{

							 if("1".equals(hierarchy) && ("ExportAll".equals(mapOption) || "MappingManagerXML".equalsIgnoreCase(exportFileType) || "etlLibrary".equalsIgnoreCase(exportFileType)))
								schemaPath = tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + projectSpec;
							else {
								schemaPath = tempMappingFolder;
								subjectLocation.append('-');
								folderName = "-";
							}
						}
						schemaPath = FilenameUtils.normalize(schemaPath);
						backupFile = SaferFile.getInstance(schemaPath);
						if(!backupFile.exists()) {
                            boolean ok = backupFile.mkdirs();
                            if(!ok)
                                logger.debug("Failed to create directory");
                        }
						summaryFilePath.add(backupFile);
						childName.append(mapName);
						childName.append('_');
						childName.append(mapVersion);
						if("MappingManagerXML".equalsIgnoreCase(exportFileType)){
							try{
								Mapping mappingObject = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
								StringBuilder strFile = new StringBuilder();
								strFile.append(backupFile.getAbsolutePath());
								strFile.append(ApplicationUtil.AMM_FILE_SEPERATOR);
								strFile.append(childName);
								strFile.append(".xml");
								filewriter = new BufferedOutputStream(java.nio.file.Files.newOutputStream(SaferFile.getInstance(strFile.toString()).toPath()));
								ProjectXmlParser.writeXml(mappingObject, filewriter);
								filewriter.flush();
								filewriter.close();
							} catch(FileNotFoundException e){
								logger.error("Exception in ExportAll Method",e);
							} catch(IOException e){
								logger.error("Exception in ExportAll Method",e);
							} catch (SQLException e) {
								logger.error("Exception in ExportAll Method",e);

						}
						}else if("Excel".equalsIgnoreCase(exportFileType)){
							List<Object> failedMapping = new ArrayList<Object>();
							failedMapping.add(specId);
							failedMapping.add(mappingId);
							failedMapping.add(projectSpec);
							failedMapping.add(mapName);
							failedMapping.add(mapVersion);
							failedMapping.add(mapOption);
							failedMapping.add(folderName);
							failedMapping.add(subjectLocation.toString());
							if(!projectPermissions.get(projId)) {
								String language = userDetails == null ? "English_en_US" : userDetails.getLanguage();
			        			String errorMessage = LanguageUtil.getLangProperty(language, "com.ads.mm.stb.alert.userpermissionmsg");
			    				if("ExportintoSingleSheet".equals(mapOption)){
			    					writeTextFile(backupFile.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR, childName.toString(), errorMessage);
			    				}else if("ExportintMultipleSheet".equals(mapOption)) {

									Sheet sheet = workbook.createSheet(specId + "_" + mappingId);
									Row rowsss = sheet.createRow(0);
									Cell cellll = rowsss.createCell(0);
									cellll.setCellValue(projectSpec + "_" + mapName + "_" + mapVersion);
									Row row = sheet.createRow(1);
									Cell cell = row.createCell(0);
									cell.setCellValue(errorMessage);
			    				}
							}else {
								workbook = buildWorkbook(resultMap.get("userId"), resultMap.get("exportExcelOption"), "on".equalsIgnoreCase(resultMap.get("psudocode")), failedMapping, k, workbook);
								if("ExportAll".equals(mapOption)){
									StringBuilder xlsxFileName = new StringBuilder();
									xlsxFileName.append(backupFile.getAbsolutePath());
									xlsxFileName.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									xlsxFileName.append(childName);
									xlsxFileName.append(".xlsx");
									try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(xlsxFileName.toString()).toPath())) {
										workbook.write(out);
									}
								}
							}
						}else if("etlLibrary".equalsIgnoreCase(exportFileType)){					
					        	String stringData = null;
					        	String fileExt = null;
								if("CUSTOM".equalsIgnoreCase(option)){
									new CodeAutomationTemplateDao();
					        		CATForm catForm = CodeAutomationTemplateDao.editCodeAutomationTemplate(catState);
					        		catForm.setMappingId(Integer.parseInt(mappingId));
					        		catForm.setMapId(Integer.parseInt(mapId));
					        		catForm.setProjectId(Integer.parseInt(projectId));
					        		catForm.setSubjectId(Integer.parseInt(subjectId));
					        		catForm.setUploadedFilePath(filePath);
					        		catForm.setSystemArray(systems);
					        		catForm.setEnvArray(environments);
					        		catForm.setTableArray(tables);
					        		catForm.setColumnArray(columns);
					        		catForm.setSystemId(systemId);
					        		catForm.setSystemName(systemName);
					        		catForm.setEnvName(environmentName);
					        		catForm.setTableName(tableName);
					        		catForm.setColumnName(columnName);
					        		catForm.setMapIdsArray(selectedIds);
					        		fileExt = "." + catForm.getOutputFileExt();
					        		catForm.setCatScript(ScriptExecutor.buildScript(catForm));
					        		CATForm resultatForm = ScriptExecutor.runScript(catForm,resultMap,session,null);
					        		stringData = resultatForm.getScriptOutput();
					        		if(resultatForm.isErrorHit()){
					        			stringData = stringData+"~"+resultatForm.getErrorOutput();
					        		}
								}else if("ODI".equalsIgnoreCase(option)){
									fileExt = ".xml";
									MMMappingUtil mmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
									mmUtil.setGenerateUniqueId(true);
									mmUtil.setGenerateGUID(true);
									mmUtil.setTreatLengthAsPrecision(true);
									MMDBTable.setPreserveCount(5);
									MMDBColumn.setPreserveCount(5);
									MMMappingUtil.setPreserveCount(5);
									mmUtil.fillMappings(mappingId);
									MMMapping created = mmUtil.getMapping(mappingId);
									XmlSectionWriter exporter = new XmlSectionWriter();
									StringBuilder odiXml = new StringBuilder();
									exporter.mappingInfo = created.getMappingInfo();
									created.setUserData(new XmlExportFlags());
									XmlExportFlags exportFlags = (XmlExportFlags) created.getUserData();
									exportFlags.hasMultipleSources = created.getSourceSystems().getTablesCount() > 1;
									created.getTargetSystems().getTablesCount();
									exportFlags.transformationUsed = created.getTransformations().isTransformationUsed();
									exportFlags.hasJoin = created.getSourceSystems().getTablesCount() > 1;
									// ODI export header and the mapping object itself
									odiXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SunopsisExport>")
											.append("\n    <Admin RepositoryVersion=\"05.01.01.16\" IsLegacyIdCompatible=\"false\"/>\n    <Object class=\"com.sunopsis.dwg.dbobj.SnpMapping\">")
											.append("\n        <Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getMapName())
											.append("]]></Field>\n        <Field name=\"Descript\" type=\"java.lang.String\">")
											.append(exporter.mappingInfo.getMapDescription())
											.append("</Field>\n        <Field name=\"Description\" type=\"java.lang.String\">")
											.append(exporter.mappingInfo.getMapDescription())
											.append("</Field>\n        <Field name=\"ExtVersion\" type=\"java.lang.String\">null</Field>")
											.append("\n        <Field name=\"FirstDate\" type=\"java.sql.Timestamp\"><![CDATA[")
											.append(ApplicationUtil.getFormattedDateTime(exporter.mappingInfo.getCreatedDateTime()
													!= null ? exporter.mappingInfo.getCreatedDateTime() : new Date(),
													DateFormatUtil.getDefaultDBDateformat()))
											.append("]]></Field>\n        <Field name=\"FirstUser\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getCreatedBy())
											.append("]]></Field>\n        <Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
											.append(created.getUUID())
											.append("]]></Field>\n        <Field name=\"IndChange\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
											.append("\n        <Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>\n        <Field name=\"IsReusable\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
											.append("\n        <Field name=\"IContextMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"IFolder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[3]]></Field>")
											.append("\n        <Field name=\"IMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
											.append(exporter.mappingInfo.getMappingId())
											.append("]]></Field>\n        <Field name=\"IProject\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
											.append("\n        <Field name=\"IScBaseMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"IScMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
											.append("\n        <Field name=\"IScOrigMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"LastDate\" type=\"java.sql.Timestamp\"><![CDATA[");
									if (exporter.mappingInfo.getLastModifiedDateTime() == null) {
										throw new RuntimeException("Invalid lastModifiedDateTime");
									}
									odiXml.append(ApplicationUtil.getFormattedDateTime(exporter.mappingInfo.getLastModifiedDateTime(),
													DateFormatUtil.getDefaultDBDateformat()))
											.append("]]></Field>\n        <Field name=\"LastUser\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getLastModifiedBy())
											.append("]]></Field>\n        <Field name=\"MetadataVersion\" type=\"java.lang.String\"><![CDATA[12]]></Field>")
											.append("\n        <Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getMapName())
											.append("]]></Field>\n        <Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
											.append("\n    </Object>");
									exporter.appendSourceTables(odiXml, created);
									exporter.appendTargetTables(odiXml, created);
									XmlSectionWriter.appendTableProperties(odiXml, created);
									exporter.appendConnectionPoints(odiXml, created);
									// direct source to target connection when there is neither a transformation nor a join
									XmlExportFlags directFlags = (XmlExportFlags) created.getUserData();
									if (!directFlags.transformationUsed && !directFlags.hasMultipleSources) {
										MMDBTable sourceTable = created.getSourceSystems().findFirstValidTable();
										MMDBTable targetTable = created.getTargetSystems().findFirstValidTable();
										if (sourceTable != null && targetTable != null) {
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName()).append(".OUTPUT1_TO_")
													.append(targetTable.getTableName())
													.append(".INPUT1]]></Field>\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getAssociatedUUID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(targetTable.getPreservedId(4))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getAssociatedID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getPreservedId(5))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName()).append(".OUTPUT1_TO_")
													.append(targetTable.getTableName())
													.append(".INPUT1]]></Field>\n</Object>");
										}
									}
									exporter.appendExpression(odiXml, created);
									// source to expression connection for a single source with a transformation
									XmlExportFlags expressionFlags = (XmlExportFlags) created.getUserData();
									if (expressionFlags.transformationUsed) {
										MMDBTable sourceTable;
										if (!expressionFlags.hasMultipleSources && (sourceTable = created.getSourceSystems().findFirstValidTable()) != null) {
											XmlExportInfo expressionComponent = expressionFlags.expressionComponent;
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName())
													.append(".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(expressionComponent.getAssociatedUUID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(expressionComponent.getAssociatedID("MAPCPINPUT1"))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getAssociatedID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getPreservedId(5))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName())
													.append(".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>\n</Object>");
										}
									}
									exporter.appendExpressionAttributes(odiXml, created);
									XmlSectionWriter.appendExpressionProperties(odiXml, created);
									exporter.appendJoin(odiXml, created);
									// join to expression connection for several sources with a transformation
									XmlExportFlags joinFlags = (XmlExportFlags) created.getUserData();
									if (joinFlags.hasJoin) {
										if (joinFlags.transformationUsed) {
											XmlExportInfo expressionComponent = joinFlags.expressionComponent;
											XmlExportInfo joinComponent = joinFlags.joinComponent;
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
													.append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(joinComponent.getAssociatedID("GLOBALID_MAPCONN_JOIN_TRANS"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(expressionComponent.getAssociatedID("MAPCPINPUT1"))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(joinComponent.getAssociatedID("MAPCONN_JOIN_TRANS"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(joinComponent.getAssociatedID("OUTPUT1"))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
													.append("\n</Object>");
										}
									}
									XmlSectionWriter.appendJoinProperties(odiXml, created);
									exporter.appendTargetConnections(odiXml, created);
									// export summary and closing tag
									odiXml.append("\n\t<Object class=\"com.sunopsis.dwg.DwgExportSummary\">\n\t\t<Field name=\"ExpTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"InstObjNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"JoinColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"JoinNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"KeyColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"KeyNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"LinkDiagNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"MorigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"MtxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"OrigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"OtherObjectsNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[21]]></Field>")
											.append("\n\t\t<Field name=\"PlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"StepNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"TxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"UeOrigNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"UeUsedNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"VarPlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"ScenTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"OdiVersion\" type=\"java.lang.String\"><![CDATA[12.1.2 - 17/09/2013]]></Field>")
											.append("\n\t\t<Field name=\"OriginRepositoryID\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>\n\t\t<Field name=\"RepositoryVersion\" type=\"java.lang.String\"><![CDATA[05.01.01.16]]></Field>")
											.append("\n\t</Object>\n</SunopsisExport>");
									stringData = odiXml.toString();
								}
								if (stringData != null){
									byte[] dataArray = stringData.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
									StringBuilder outfileName = new StringBuilder();
									outfileName.append(schemaPath);
									outfileName.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									outfileName.append(childName);
									outfileName.append(fileExt);
									String fileName = FilenameUtils.normalize(outfileName.toString());
									try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(fileName).toPath());) {
									    out.write(dataArray,0,dataArray.length);
									}
								}
							} 					

			        } catch (Exception e) {
			        	//write the failure reason into log file
						try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance
                                (FilenameUtils.normalize(tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log")).toPath(), StandardOpenOption.CREATE,
                                StandardOpenOption.APPEND)) {
							String lineSeparator = System.getProperty("line.separator");
							StringBuilder log = new StringBuilder();
							log.append( " Fail : ").append(childName).append(" : ").append(e.getMessage()).append(lineSeparator);
			    	        out.write(log.toString().getBytes(ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
			        	}
					}
				}
				if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption) || "ExportintMultipleSheet".equals(mapOption))){
					String excelName = schemaPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Mappings.xlsx";
					excelName = FilenameUtils.normalize(excelName);
					try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(excelName).toPath());){
		    			workbook.write(out);
					}
				}
			}
			if("1".equals(hierarchy)) {
				Date date = new Date();
				String zipFileName =  FilenameUtils.normalize(tempMappingFolder+ApplicationUtil.AMM_FILE_SEPERATOR+projectSpec+"_"+date.getTime()+".zip");
				zos =  new ZipOutputStream(java.nio.file.Files.newOutputStream(SaferFile.getInstance(zipFileName).toPath()));
				documentFiles.addFolderToZip(tempMappingFolder,zos);
				 String strdata = "";
				 String strArray[] = tempMappingFolder.split("\\\\");
				 int ig = strArray.length;
				 String folderStructure = strArray[ig-1];
				 String strdata1[] = folderStructure.split("/");
				 if(strdata1.length > 1) {
					 strdata = strdata1[strdata1.length-1];
				 }else {
					 strdata = strArray[ig-1];
				 }
				 String parentFolder = strdata+ApplicationUtil.AMM_FILE_SEPERATOR+projectSpec+"_"+date.getTime()+".zip";
				 outStream.write(TextUtil.convertToBytes(parentFolder));
				 String projectFolder = FilenameUtils.normalize(tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + projectSpec);
				 if (SaferFile.getInstance(projectFolder).exists()) {
					 documentFiles.deleteFolder(projectFolder);
				 }
				 File[] tempFiles = SaferFile.getInstance(FilenameUtils.normalize(tempMappingFolder)).listFiles();
				 if (tempFiles != null) {
					 for (int i = 0; i < tempFiles.length; i++) {
						 if ("Summary.log".equalsIgnoreCase(tempFiles[i].getName()) && !tempFiles[i].delete()) {
							 logger.debug("Failed to delete file");
						 }
					 }
				 }
			}else {
				 zos=  new ZipOutputStream(outStream);
				 documentFiles.addFolderContentsToZip(tempMappingFolder,zos);
			}

				if (backupFile != null) {
					backupFile.deleteOnExit();
				}
				zos.flush();
				for (File file : summaryFilePath) {
					if (file.exists()) {
						documentFiles.deleteFolder(file.getAbsolutePath());
					}
				}
			} catch(Exception esre) {
				logger.error("Exception in ExportAll Method",esre);
			}finally{
			if (filewriter != null){
				try {
					filewriter.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e1) {
					logger.error("IOException in ExportAll Method",e1);
				}
			}
		}
	}


}
