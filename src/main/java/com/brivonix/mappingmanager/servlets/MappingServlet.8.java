package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AuditTrail;
import com.security.BaseSecureController;
import com.security.DataDictionaryWorkbookBuilder;
import com.security.KeyValueManager;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Spring controller that takes an uploaded mapping-specification workbook, saves each sheet's data
 * against a mapping and reports the per-tab results back on "/Successpage".
 */
@Controller
@SuppressWarnings({ "unused", "unchecked" })
public class MappingServlet extends BaseSecureController {
	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());
	@RequestMapping("/uploadCsv.erwin")
	@SuppressWarnings({ "resource", "null" })
	public String uploadCsv(MappingManagerForm m) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginuser = userDetails.getUserId();
		String importedFileName = request.getParameter("importedFileName");
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");
		String projectId = m.getProjectId();
		String mapId = m.getMapId();
		String subjectId = m.getSubjectId();
		MappingHelper helper = new MappingHelper();
		String bEnableHeader = m.getEnableHeaderSelection();
		String bSkipHeader = m.getSkipHeaderSelection();
		String hdrStr = request.getParameter("hdrStr");
		if (hdrStr == null) {
			hdrStr = "";
		}
		RequestStatus rs = null;
		Map<String, String> messages = new HashMap<>();
		List<String> tabNames = new ArrayList<>();
		// The uploaded workbook's path is read from the session. If it is absent or empty, nothing
		// is read and the generic save-error page is shown.
		String completePath = (String) session.getAttribute("completePath");
		if (StringUtils.isEmpty(completePath)) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			m.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			BeanUtils.copyProperties(m, m);
			return "/Successpage";
		}
		File docRepFile = SaferFile.getInstance(completePath);
		// If the path does not exist yet, it is created with mkdirs. Both a false return and an
		// exception end the request with a message built around APPLICATION_TEMP_PATH and the
		// context path.
		if (docRepFile.exists() == false) {
			try {
				boolean status = docRepFile.mkdirs();
				if (!status) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
									+ ApplicationUtil.APPLICATION_TEMP_PATH
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
									+ request.getContextPath()
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option", "exp");
					m.setSuccessOption("exp");
					m.setMessage(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(m, m);

					return "/Successpage";
				}

			} catch (Exception ex) {

				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
								+ request.getContextPath() + LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				m.setSuccessOption("exp");
				m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ ex.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath() + LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				BeanUtils.copyProperties(m, m);
				return "/Successpage";
			}
		}
		try {
			// When no file name is posted, the last segment of the session path is used and the
			// form keeps the full path for later steps.
			if (importedFileName == null) {
				importedFileName = docRepFile.getName();
				m.setSaveFilePath(completePath);
			}
			// With header selection enabled nothing is saved here. Only the identifiers and reload
			// flags are passed on so the page can show the mapping preview.
			if (Boolean.parseBoolean(bEnableHeader)) {
				request.setAttribute("projId", projectId);
				request.setAttribute("mapId", mapId);
				request.setAttribute("subjectId", subjectId);
				request.setAttribute("bEnableHeader", bEnableHeader);
				request.setAttribute("bSkipHeader", bSkipHeader);
				request.setAttribute("loginuser", loginuser);
				request.setAttribute("importFilePath", importedFileName);
				request.setAttribute("deleteandreload", deleteandreload);
				request.setAttribute("versionandreload", versionandreload);
				m.setLoginUser(loginuser);
				m.setImportedFileName(importedFileName);
				m.setSuccessOption("mappingPreview");
				request.setAttribute("option", "mappingPreview");

				return "/Successpage";
			} else {
				// The expected column order of the first (specification) sheet. The builder uses
				// this list to read rows, and its size sets where the "Remarks" column is added
				// later.
				String[] msheaders = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
						.split(",");

				List<String> headers = Arrays.asList(msheaders);
				
				DataDictionaryWorkbookBuilder uploadUtil = new DataDictionaryWorkbookBuilder(completePath, headers);
				ArrayList<String> headDeatarr = uploadUtil.readSpecificationRows(hdrStr);
				String msovheaders = "SQL_QUERY,SQL_DESCRIPTIION";
				String[] msovheadersarray = msovheaders.split(",");
				List<String> ovheaders = Arrays.asList(msovheadersarray);

				String ovheaders1 = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
				String[] ovheaders2 = ovheaders1.split(",");
				List<String> oheaders = Arrays.asList(ovheaders2);
				Hashtable<String, Hashtable<String, String>> modifiedValues = uploadUtil.readOverviewValues(oheaders);
				if (Boolean.parseBoolean(bEnableHeader) == false) {
					// Versioning runs before any save, so every later save uses the mapId of the
					// newly created version rather than the one posted.
					if (versionandreload != null && "yes".equals(versionandreload)) {
						m = helper.getMappingDetails(m, projectId, m.getSubjectId(), mapId);
						String changeDesc = "Upload Excel For " + m.getMapName() + " By " + loginuser;
						m.setChangeDesc(changeDesc);
						mapId = helper.createMappingVersion(m, userDetails);
						if (!(ApplicationUtil.isNullOrEmpty(mapId))) {
							try {
								AuditTrail.record(0, null);
							} catch (Exception e) {
								logger4.error("Exception at uploadCsv Method ", e);
							}
						}
					}
				}
				// tabNames gathers every tab that was empty or failed to save. A non-empty list
				// changes the final message from full success to partial success.
				if (modifiedValues.isEmpty() == false) {
					messages = MappingHelper.saveMapSpecOverview(projectId, mapId, subjectId, loginuser,
							modifiedValues, messages,"Map Spec Overview");
				} else {
					tabNames.add("Map Spec Overview");
				}

				String msheadersta = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
				String[] msheadersarrayta = msheadersta.split(",");
				List<String> headersta = Arrays.asList(msheadersarrayta);
				Hashtable<String, Hashtable<String, String>> modifiedValuesta = uploadUtil.readTargetUpdateStrategyValues(headersta);
				if (modifiedValuesta.isEmpty() == false) {
					messages = MappingHelper.saveTargetUpdateStrategy(projectId, mapId, subjectId, loginuser,
							modifiedValuesta, messages,"Target Update Strategy");
				} else {
					tabNames.add("Target Update Strategy");
				}
				String msheaderstestnotes = "TESTING_DISPOSITION,TESTING_NOTES";
				String[] msheaderstestnotesarr = msheaderstestnotes.split(",");
				List<String> headerstestnotes = Arrays.asList(msheaderstestnotesarr);
				Hashtable<String, Hashtable<String, String>> modifiedValuestestnotes = uploadUtil
						.readTestingNotesValues(headerstestnotes);
				if (modifiedValuestestnotes.isEmpty() == false) {
					messages = MappingHelper.saveTestingNotes(projectId, mapId, subjectId,
							loginuser, modifiedValuestestnotes, messages,"Testing Notes");
				} else {
					tabNames.add("Testing Notes");
				}
				String msheadersas = "ASSIGNED TO,STATUS";
				String[] msheadersassarr = msheadersas.split(",");
				List<String> headersass = Arrays.asList(msheadersassarr);
				// Assignments is the only tab not added to tabNames when it is empty.
				Map<String, String> modifiedValassignments = uploadUtil.readAssignmentValues(headersass);
				if (modifiedValassignments.isEmpty() == false) {
					messages = MappingHelper.saveAssignments(projectId, mapId, subjectId,
							loginuser, modifiedValassignments, messages,"Assignments");
				}
				String msheaderleveleffort = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
				String[] msheaderleveleffortarr = msheaderleveleffort.split(",");
				List<String> headerleveleffort = Arrays.asList(msheaderleveleffortarr);
				Hashtable<String, Hashtable<String, String>> modifiedValLevelEffort = uploadUtil
						.readLevelOfEffortValues(headerleveleffort);
				if (modifiedValLevelEffort.isEmpty() == false) {
					messages = MappingHelper.saveLevelOfEffort(projectId, mapId, subjectId, loginuser,
							modifiedValLevelEffort, messages,"Level of Effort");
				} else {
					tabNames.add("Level of effort");
				}
				String headerUdfN  = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
				String[] headersarrUdfN = headerUdfN.split(",");
				List<String> headersUDFNotes = Arrays.asList(headersarrUdfN);
				Hashtable<String, Hashtable<String, String>> userDefinedNotesValues = uploadUtil.readUserDefinedNotesValues();
				if (userDefinedNotesValues.isEmpty() == false) {
					messages = MappingHelper.saveUserDefinedNotes(projectId, mapId, subjectId,
							loginuser, userDefinedNotesValues, messages,"User Defined Sheets");
				} else {
					tabNames.add("Userdefined tabs");
				}

				/*-----------------Extended Properties save---------------------------------------*/
				
				String[] extPropArrayHeader = "KEY,VALUE".split(",");
				List<String> extendedpropheader = Arrays.asList(extPropArrayHeader);
				JSONArray extendedPropJson = uploadUtil.readKeyValueSheet("Extended Properties");

				if (extendedPropJson.length() > 0) {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mapId);
					KeyValueManager keyValueManger = new KeyValueManager(userDetails);
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					// Delete-and-reload clears the mapping's existing key values before the new
					// ones are saved. Integer.parseInt throws on a non-numeric mapId, and the
					// outer catch then reports a file-format mismatch.
					if ("yes".equals(deleteandreload)) {
						KeyValueDao keyValueDao = new KeyValueDao();
						ArrayList<Integer> objectIds = new ArrayList<Integer>();
						objectIds.add(Integer.parseInt(mapId));
						keyValueDao.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
					}
					KeyValue transKeyValue = keyValueManger.buildKeyValue(extendedPropJson.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
					rs = keyValueManger.saveKeyValues(keyValue, transKeyValue);
					if (!rs.isRequestSuccess()) {
						messages.put("Extended Properties", "Extended Properties are not uploaded");
					}
				} else {
					tabNames.add("Extended Properties");
				}
				/*-----------------graphical Properties save---------------------------------------*/				
				String[] graphicalHeadArr = "KEY,VALUE".split(",");
				List<String> graphicalHeadList = Arrays.asList(graphicalHeadArr);
				JSONArray graphicalPropertiesJsonArr = uploadUtil.readKeyValueSheet("Graphical Properties");				
				// Graphical Properties never adds an entry to tabNames, and its failure key has no
				// matching remarks block below.
				if (graphicalPropertiesJsonArr.length() > 0) {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mapId);
					KeyValueManager keyValueMgr = new KeyValueManager(userDetails);
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValue transKeyValue = keyValueMgr.buildKeyValue(graphicalPropertiesJsonArr.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
					RequestStatus graphicalStatus = keyValueMgr.saveKeyValues(keyValue, transKeyValue);
					if (!graphicalStatus.isRequestSuccess()) {
						messages.put("Graphical Properties", "Extended Properties are not uploaded");
					}
				}
				Hashtable<String, Hashtable<String, String>> sqlValues = uploadUtil.readSqlValues(ovheaders);
				// Existing specification rows are removed only on delete-and-reload. Otherwise the
				// upload is applied on top of the rows already present.
				if("yes".equals(deleteandreload)) {
					MappingHelper.deleteMappingSpecs(mapId);
				}
				MessageVo messageVo = MappingHelper.uploadMappingSpecs(headDeatarr, projectId,
						mapId, loginuser, sqlValues);
				// A false flag means the source-extract SQL part was not stored, which is reported
				// as its own tab.
				boolean sqlQuryUpload = messageVo.getFlag();
				if (!sqlQuryUpload) {
					tabNames.add("Source Extract Sql query");
				}
				boolean stylevalupdated = false;
				// The workbook is reopened and rewritten only if some tab reported a message or
				// some specification rows failed. stylevalupdated records that an annotated copy
				// exists to download.
				if (messages.isEmpty() == false || CollectionUtils.isEmpty(messageVo.getNoOfRecords()) == false) {
					Path path = SaferFile.getInstance(completePath).toPath();
					try (InputStream is = Files.newInputStream(path)){
					    try (Workbook wb = new XSSFWorkbook(is)) {
							CellStyle csRightFail = wb.createCellStyle();
							Font font = wb.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							csRightFail.setFont(font);
							stylevalupdated = true;
							if (CollectionUtils.isEmpty(messageVo.getNoOfRecords()) == false) {
								// The Remarks column goes right after the last expected header.
								// For example, with 120 header columns (indices 0 to 119), Remarks
								// is written at index 120.
								Integer cellcount = uploadUtil.getHeaderColumns().size();
								if (cellcount > 0) {
									Sheet sheet = wb.getSheetAt(0);
									Row rows1 = sheet.getRow(0);
									Cell cell1 = rows1.createCell(cellcount);
									cell1.setCellValue("Remarks");
									cell1.setCellStyle(csRightFail);									
									messageVo.getNoOfRecords().stream().forEach(rowno -> {
										// Only row numbers above zero get the error text, because
										// row 0 holds the headers. Every flagged row gets the same
										// single error message.
										if (ApplicationUtil.parseInt(rowno) > 0) {
											Cell cell2 = sheet.getRow(ApplicationUtil.parseInt(rowno)).createCell(cellcount);
											cell2.setCellValue(messageVo.getErrorMessage());
										}
									});
								}
								tabNames.add("Mapping Specifications");
							}
							String map_spec_overview = messages.get("Map Spec Overview");
							if (map_spec_overview != null) {
								Sheet sheet = wb.getSheet("Map Spec Overview");
								Row rows1 = sheet.getRow(0);
								// Column 11 is the first free column after the 11 overview
								// headers, which sit at indices 0 to 10. The remark is written to
								// row 1 only.
								Cell cell1 = rows1.createCell(11);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(11);
								cell2.setCellValue(map_spec_overview);
								tabNames.add("Map Spec Overview");
							}
							if(messages.containsKey("Level of Effort")){
								Sheet sheet = wb.getSheet("Level of Effort");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(4);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(4);
								cell2.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								tabNames.add("Level of effort");
							}
							String assignments = messages.get("Assignments");
							if (assignments != null) {
								Sheet sheet = wb.getSheet("Assignments");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(3);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								Row rows2 = sheet.getRow(1);
								// This is the only block that creates row 1 when the sheet lacks
								// it. The other tabs expect their row 1 to already exist.
								if(null == rows2)
									rows2 = sheet.createRow(1);
								Cell cell2 = rows2.createCell(3);												
								cell2.setCellValue(assignments);
								tabNames.add("Assignments");
							}
							String targetupdatestrategy = messages.get("Target Update Strategy");
							if (targetupdatestrategy != null) {
								Sheet sheet = wb.getSheet("Target Update Strategy");
								Row rows1 = sheet.getRow(0);
								// Target Update Strategy and Testing Notes each have two header
								// columns, so Remarks goes in column 2.
								Cell cell1 = rows1.createCell(2);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(2);
								cell2.setCellValue(targetupdatestrategy);
								tabNames.add("Target Update Strategy");
							}
							String testingnotes = messages.get("Testing Notes");
							if (testingnotes != null) {
								Sheet sheet = wb.getSheet("Testing Notes");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(2);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(2);
								cell2.setCellValue(testingnotes);
								tabNames.add("Testing Notes");
							}
							if(messages.containsKey("Extended Properties")){
								Sheet sheet = wb.getSheet("Extended Properties");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(4);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								// rs is assigned only when the Extended Properties sheet had
								// entries, and that is also the only case where this message key
								// can be set. Its user object carries the per-row results written
								// as remarks.
								List rowCsvRowVo = (List) rs.getUserObject();
								DataDictionaryWorkbookBuilder.writeKeyValueRemarks(sheet, rowCsvRowVo);								
								tabNames.add("Extended Properties");
							}
							// The annotated workbook overwrites the uploaded file at the same
							// path, so errPath points the user at the marked-up copy.
							try(OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(completePath).toPath())) {
								wb.write(fileOut);
							}
					    }  
					}									
				}
				String changeDescription = "Mapping Specs uploaded from Excel";
				// Change history is written for every upload that reaches this point, whatever the
				// outcome. A blank mapId is stored as "".
				MappingHelper.saveChangeHistory(changeDescription,
						StringUtils.isNotBlank(mapId) ? mapId : "", loginuser);
				// A reached maximum length takes priority over every other outcome, and its own
				// error text is shown.
				if (!messageVo.isMaxLengthReachedFlag()) {					
					// Full success requires the flag to be set and no failed row numbers. tabNames
					// then decides between the plain and the partial message.
					if ((messageVo.getFlag() && messageVo.getNoOfRecords().isEmpty())) {
						if (tabNames.isEmpty()) {
							request.setAttribute("List","Your mapping specifications  and Additional Mapping information uploaded successfully");
							m.setMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
						} else {
							// Each tab repeats the whole prefix. For tabs [A, B] the result reads
							// "...the information in the A,...the information in the B  tab(s) not
							// updated.", with the last comma turned into a space.
							String str0 = "The Mapping Specifications are successfully updated. However, the information in the ";
							StringBuilder string = new StringBuilder();
							for (String string2 : tabNames) {
								string.append(str0).append(string2).append(',');
							}
							String message = string.toString();
							if (message.endsWith(",")) {
								message = message.substring(0, message.length() - 1) + " ";
							}
							message = message + " tab(s) not updated.";
							request.setAttribute("List", message);
							// The form message is a fixed localized text, while "List" carries the
							// per-tab detail built above.
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
							if (stylevalupdated) {
								// The download path is made relative by stripping the temp root.
								// It is set only if the workbook was actually rewritten.
								request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}
						}
						AuditTrail.record(0, null);
						m.setSuccessOption("csv");
						request.setAttribute("option", "csv");
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else if (messageVo.getFlag() && messageVo.getNoOfRecords().size() > 0) {
						if(!tabNames.isEmpty()) {
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
							request.setAttribute("List", m.getMessage());
						}else {
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
							request.setAttribute("List", m.getMessage());
						}						
						AuditTrail.record(0, null);
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						request.setAttribute("option", "errcsv");
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else if (!messageVo.getFlag() && messageVo.getNoOfRecords().size() > 0) {
						m.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
						request.setAttribute("List", m.getMessage());
						m.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else {
						request.setAttribute("List", LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						m.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						m.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					}
				} else {
					request.setAttribute("List", messageVo.getErrorMessage());
					m.setSuccessOption("exp");
					request.setAttribute("option", "exp");
					m.setMessage(messageVo.getErrorMessage());
					BeanUtils.copyProperties(m, m);

					return "/Successpage";
				}
			}
		} catch (Exception ex) {
			logger4.error("Exception at uploadCsv Method ", ex);
			// Exceptions whose message starts with "Excel: " are shown to the user word for word.
			// All others show the template-mismatch text, and the form message always gets that
			// generic text.
			if (ex.getMessage() != null && ex.getMessage().startsWith("Excel: ")) {
				request.setAttribute("List", ex.getMessage());
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}
			m.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			BeanUtils.copyProperties(m, m);
			return "/Successpage";
		} finally {
			// This runs for every return inside the try, including the preview. The early returns
			// above the try do not put the form on the request.
			request.setAttribute("MappingManagerForm", m);

		}

	}	

}
