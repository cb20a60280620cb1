package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.SystemEnvironmentForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.InputSanitizer;
import com.security.DataGovernanceService;
import com.security.SystemHelper;
import com.security.ColumnClassHelper;
import com.security.BaseSecureController;
import com.security.FormFetcher;

import java.net.URLDecoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController {

    @PostMapping("/addColumn.erwin")
	public String addColumn() {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		TableColumnVo vo = new TableColumnVo();
		// The raw list is parsed here so that its size can set the SDI flag below. The unparsed
		// parameter is still stored on the VO as sent.
		List sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
		vo.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
		// String.valueOf turns a missing parameter into the text "null". This applies to every
		// String.valueOf(request.getParameter(...)) in this method, so absent fields reach the
		// helper as "null" rather than as Java null.
		String databaseType = String.valueOf(request.getParameter("databaseType"));
		vo.setCreatedBy(userId);
		vo.setSystemId(String.valueOf(request.getParameter("systemId")));
		// Free-text fields are HTML-escaped before storage. Flags, IDs, the storage type and the
		// column name are stored unescaped.
		vo.setTableName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("tablename"))));
		vo.setLogicalColumnName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.logicalcolname"))));
		// The column name arrives URL-encoded and is decoded rather than escaped. Later lines
		// reuse the same decoding for the physical-name fallback.
		vo.setColumnName(URLDecoder.decode(String.valueOf(request.getParameter("com.ads.sm.column.columnname"))));
		vo.setColumnDataType(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.datatype"))));
		vo.setStorageType(String.valueOf(request.getParameter("com.ads.sm.column.storagetype")));
		vo.setColumnDataDomain(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.datadomain"))));
		vo.setColumnLength(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.length"))));
		vo.setColumnPrecision(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.precsn"))));
		vo.setColumnScale(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.scale"))));
		vo.setColumnDBDefaultValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.dbdefval"))));
		vo.setColumnIdentityFlag(String.valueOf(request.getParameter("com.ads.sm.column.identityflag")));
		vo.setIsNullable(String.valueOf(request.getParameter("com.ads.sm.column.nullableflag")));
		vo.setPercentNullValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.percentnullval"))));
		vo.setNaturalKeyFlag(String.valueOf(request.getParameter("com.ads.sm.column.naturalkeyflag")));
		vo.setIsPrimaryKey(String.valueOf(request.getParameter("com.ads.sm.column.primarykeyflag")));
		vo.setIsForeignKey(String.valueOf(request.getParameter("com.ads.sm.column.foreignkeyflag")));
		// These foreign key values are kept as given, with null preserved. The edit form later
		// splits them on newlines, one entry per line.
		vo.setFk_table_Name(request.getParameter("foreignkeytblname"));
		vo.setFk_column_Name(request.getParameter("foreignkeycolname"));
		vo.setColumnETLDefaultValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.etldefval"))));
		vo.setMinValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.minval"))));
		vo.setMaxValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.maxval"))));
		vo.setFileStartingPosition(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.filestartingpos"))));
		vo.setColumnDefination(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.def"))));
		vo.setColumnComments(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.cmnts"))));
		vo.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.expandedlogicalname"))));
		vo.setUsedInGapAnalysis(String.valueOf(request.getParameter("com.ads.sm.column.gapanalysis")));
		// The classification id is the string form of the parsed list, not a single id.
		vo.setSdiClassificationId(String.valueOf(sdiList));
		// The flag is "Y" only when parsing produced at least one indicator; an empty list gives
		// "N".
		vo.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
		vo.setSdiDescription(String.valueOf(request.getParameter("sdiDescription")));
		vo.setColumnClass(String.valueOf(request.getParameter("com.ads.sm.column.class")));
		vo.setColumnAlias(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.alias"))));
		vo.setBusinessKeyFlag(String.valueOf(request.getParameter("com.ads.sm.column.buskeyflag")));
		vo.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
		vo.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
		vo.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
		vo.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
		vo.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
		vo.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
		vo.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
		vo.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
		vo.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
		vo.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
		vo.setStm_id(String.valueOf(request.getParameter("stmId")));
		vo.setSceId(String.valueOf(request.getParameter("sceId")));
		vo.setSysEnvName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("envName"))));
		// "C" is set unconditionally for every column added through this endpoint.
		vo.setMetadataSource("C");
		vo.setDatabaseType(String.valueOf(request.getParameter("databaseType")));
		// Only a database type of exactly "ETL" produces FIELD; every other value, including
		// "null", produces ENTITY_ELEMENT.
		vo.setType("ETL".equals(databaseType) ? SMColumn.SMColumnType.FIELD.name() : SMColumn.SMColumnType.ENTITY_ELEMENT.name());
		vo.setDataProfileScoreId(ApplicationUtil.parseInt(String.valueOf(request.getParameter("com.ads.sm.column.dqscore"))));
		String physicalColumnName = ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.physicalcolumnname")));
		// The physical name falls back to the decoded column name only when the escaped value is
		// the empty string. A missing parameter yields "null", so in that case no fallback
		// happens.
		vo.setPhysicalColumnName("".equals(physicalColumnName) ? URLDecoder.decode(String.valueOf(request.getParameter("com.ads.sm.column.columnname"))) : physicalColumnName);
		vo.setDataGovernance(request.getParameter("dataGovernance"));
		RequestStatus status = helper.addSMColumn(vo);
		if(status.isRequestSuccess()) {
			// The response is backtick-separated, for example "success`42`Successfully Added
			// column", where 42 is the new column id. Clients split on the backtick.
			request.setAttribute("responseText", "success`" + status.getId()+"`"+"Successfully Added column");
		} else if(status.getStatusMessage().indexOf("Create failed")== -1){
			request.setAttribute("responseText", "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
		}else {
			request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
		}
		return "../responsePage";
	}

    /**
     * Builds the JSON used by the column properties edit form. Flags are converted to "true" or
     * "", and lookup lists, governance terms and custom-form validation are attached.
     */
    @PostMapping("/loadEditColumnPropertiesForm.erwin")
	public @ResponseBody String loadEditColumnPropertiesForm(@RequestParam(name="systemId") String systemId,
	                                                         @RequestParam(name="systemName") String systemName,
	                                                         @RequestParam(name="envName") String envName,
	                                                         @RequestParam(name="columnId") String columnId,
	                                                         @RequestParam(name="sysenvId") String sysenvId) throws Exception {
		UserDetails userDetails = null;
		if(session!=null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}

		String tableName = InputSanitizer.sanitize(request.getParameter("tableName"));
		String columnName = InputSanitizer.sanitize(request.getParameter("columnName"));
		
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetails);
		TableColumnVo columnVo;
		// With no column id the column is looked up by system, environment, table and column
		// names; otherwise it is looked up by id alone.
		if(columnId == null) {
			columnVo = systemEnvHelper.getTableColumns(systemId, envName, tableName, columnName);
		}else {
			columnVo = systemEnvHelper.getTableColumns(columnId);
		}
		// A null lookup result aborts the request instead of producing a partial form.
		if(columnVo == null) {
			throw new RuntimeException("Invalid columnVo");
		}
		JSONObject outerJson = new JSONObject();
		//Adding fkTableName and fkColName values as a list
		List<String> fkTableNamesList = "".equalsIgnoreCase(columnVo.getFk_table_Name().trim()) ? new ArrayList<String>() : Arrays.asList(columnVo.getFk_table_Name().split("\n"));
		List<String> fkColumnNamesList = "".equalsIgnoreCase(columnVo.getFk_column_Name().trim()) ? new ArrayList<String>() : Arrays.asList(columnVo.getFk_column_Name().split("\n"));
		// Add database type to the columnVo object
		SystemEnvironmentVO envi = systemEnvHelper.getEnvi(systemId, envName);
		// The database type comes from the environment record, not from the stored column.
		columnVo.setDatabaseType(envi.getDataBaseType());
		new ColumnClassHelper();

		// The form treats "true" as checked and "" as unchecked. A stored "Y", in any case, maps
		// to "true"; anything else maps to "".
		columnVo.setSdiFlag("Y".equalsIgnoreCase(columnVo.getSdiFlag()) ? "true" : "");
		columnVo.setUsedInGapAnalysis("Y".equalsIgnoreCase(columnVo.getUsedInGapAnalysis()) ? "true" : "");		
		columnVo.setColumnIdentityFlag("Y".equalsIgnoreCase(columnVo.getColumnIdentityFlag()) ? "true" : "");
		columnVo.setIsNullable("Y".equalsIgnoreCase(columnVo.getIsNullable()) ? "true" : "");
		// Primary and foreign key flags also accept "1" and "true" as set, because these two can
		// be stored in more than one form.
		columnVo.setIsPrimaryKey(!("Y".equalsIgnoreCase(columnVo.getIsPrimaryKey()) || "1".equalsIgnoreCase(columnVo.getIsPrimaryKey()) || "true".equalsIgnoreCase(columnVo.getIsPrimaryKey())) ? ""  : "true");
		columnVo.setIsForeignKey(!("Y".equalsIgnoreCase(columnVo.getIsForeignKey()) || "1".equalsIgnoreCase(columnVo.getIsForeignKey()) || "true".equalsIgnoreCase(columnVo.getIsForeignKey())) ? "" : "true");
		columnVo.setNaturalKeyFlag("Y".equalsIgnoreCase(columnVo.getNaturalKeyFlag()) ? "true" : "");
		columnVo.setBusinessKeyFlag("Y".equalsIgnoreCase(columnVo.getBusinessKeyFlag()) ? "true" : "");
		// Request values override what was loaded, so the form shows the names the caller passed.
		// The table name is the sanitized request value.
		columnVo.setSystemId(systemId);
		columnVo.setTableName(tableName);
		columnVo.setSysEnvName(envName);
		columnVo.setSystemName(systemName);
		columnVo.setSceId(sysenvId);
		
		int systemEnvironmentId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		// The column id must parse as an integer here. A non-numeric id throws
		// NumberFormatException.
		int columnElementId = Integer.parseInt(columnId);
		int columnObjectId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
		FormFetcher formFetcher;
		List list = ColumnClassHelper.getColumnClassList();
		new DataGovernanceService();
		HashMap stewardMap = DataGovernanceService.getStewardMap((Connection) null, false);
		request.setAttribute("stewardList", stewardMap);
		// User-defined field lists are added only when a session user exists. Index 0 holds the
		// visible fields and index 1 the hidden ones.
		if (userDetails != null) {
			List columnUserDefinedFields = systemEnvHelper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), columnVo);
			outerJson.put("visibleColumnUserDefFields", (Map) columnUserDefinedFields.get(0));
			outerJson.put("hiddenColumnUserDefFields", (Map) columnUserDefinedFields.get(1));
		}
		// The form is scoped to this system environment, so different environments can attach
		// different custom forms with the same name.
		ADSObjectToObjectScope adsScope = new ADSObjectToObjectScope();
		adsScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);//form object type id
		adsScope.setScopeObjectId(sysenvId);//system environment id
		adsScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);//system environment object type id
		formFetcher = new FormFetcher();
		ADSForm adsForm = formFetcher.fetchForm(adsScope, "Column Properties - Metadata Manager");
		Map adsCustomFieldsMap = FormFetcher.toFieldMap(adsForm.getFormFields());
		request.setAttribute("adsCustomForm", adsForm);
		request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);

		// The same validation JSON is put both on the request and in the returned JSON under
		// "validation".
		request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
		new SystemHelper();
		List dqScoresList = SystemHelper.getDQScores2();
		List termsList = DataGovernanceService.getTermsAndConditions(systemEnvironmentId, columnElementId,
		columnObjectId, false);
		JSONArray dataGovernance = DataGovernanceService.toJsonArray(termsList, false); 
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		outerJson.put("dataGovernance", dataGovernance);
		outerJson.put("dqScoresList", dqScoresList);
		outerJson.put("columnVo", ow.writeValueAsString(columnVo));
		outerJson.put("columnClassList",list);
		// SDI options are built for this column id under the column object type.
		outerJson.put("SDIoptions",new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(columnId!= null ? Integer.valueOf(columnId): null,Integer.valueOf(columnObjectId),false).toString());
		outerJson.put("validation",new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
		// Profiling is reported as enabled only when the global setting and the environment's data
		// quality sync are both on.
		outerJson.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && envi.isDataQualitySyncEnabled());
		outerJson.put("formMode","edit");
		outerJson.put("COLUMN_DG_ENABLED", ApplicationUtil.COLUMN_DG_ENABLED);
		outerJson.put("fkTableNamesList", fkTableNamesList);
		outerJson.put("fkColumnNamesList", fkColumnNamesList);
		return outerJson.toString();
	}

    /**
     * With no temporary credentials the stored connection is checked. Otherwise the supplied user
     * name and password are validated against the environment.
     */
    @PostMapping("/isConnectionExist.erwin")
	public String isConnectionExist(@RequestParam(name="systemId") String systemId, @RequestParam(name="envName") String envName, @RequestParam(required=false, name="tempUserName") String userName, @RequestParam(required=false, name="tempPassword") String password){
		boolean result = false;
		// The password is sanitized only when it is non-null and non-empty.
		if(!"".equalsIgnoreCase(password) && password != null) {
			password = InputSanitizer.sanitize(password);
		}
		SystemHelper systemHelper = new SystemHelper();
		// Both values must be empty or null to fall back to the stored connection. If either is
		// supplied, the credential check is used.
		if(("".equalsIgnoreCase(userName) || userName == null) && ("".equalsIgnoreCase(password) || password == null)) {
			result = systemHelper.isConnectionExist(systemId, envName);
		}else {
			result = systemHelper.isConnectionValid(systemId, envName, userName, password);
		}
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	/**
	 * Responds "true" only when the column id lookup by names reports success, and "false"
	 * otherwise.
	 */
	public String checkReportDetails(){
			String systemId = request.getParameter("systemId");
			String systemName = request.getParameter("systemName");
			String environmentName = request.getParameter("environmentName");
			String tableName = request.getParameter("tableName");
			String columnName = request.getParameter("columnName");
			new SystemHelper();
			RequestStatus requestStatus = SystemHelper.getColumnIdStatus(systemId, systemName, environmentName, tableName, columnName);
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
			return "../responsePage";
		}

    /**
     * Responds true when the trimmed name is free and false when it is already used.
     */
    @PostMapping("/validateSystemNameWithMode.erwin")
		public String validateSystemNameWithMode(@RequestParam(name="systemName") String systemName, @RequestParam(name="mode") String mode) {
			     boolean isNameAlreadyUsed = false;
				// Leading and trailing spaces are ignored, so " Sales " collides with "Sales".
				systemName = systemName.trim();
				SystemHelper systemHelper = new SystemHelper();
				List allSystems = systemHelper.getAllSystems();
				Iterator iterator = allSystems.iterator();
				while (iterator.hasNext()) {
					SystemDetailsVO systemDetailsVO = (SystemDetailsVO) iterator.next();
					String sysName = systemDetailsVO.getSystemName();
					// In both "new" and "edit" mode, any existing system whose name matches
					// ignoring case counts as used. Any other mode value never marks a name as
					// used, so the response is always true.
					if("new".equalsIgnoreCase(mode)) {
						if(systemName.equalsIgnoreCase(sysName)) {
							isNameAlreadyUsed = true;
							break;
						}
					}else if("edit".equalsIgnoreCase(mode)) {
						if(systemName.equalsIgnoreCase(sysName)) {
							isNameAlreadyUsed = true;
							break;
						}
					}
				}

			// The result is inverted, so true means the name may be used.
			request.setAttribute("responseText", !isNameAlreadyUsed);
			return "../responsePage";
		}

    @GetMapping("/loadNewSystemEnvToolbarXML.erwin")
	public String loadNewSystemEnvToolbarXML() {
		return "../systemmanager/newSystemEnvironmentToolbarXML";
	}

    @PostMapping("/isDBConnectionExists.erwin")
	public String isDBConnectionExists(
			@RequestParam(name="systemId") String systemId,
			@RequestParam(name="userName") String scanUserName,
			@RequestParam(name="password") String scanSecretCode,
			@RequestParam(name="sysEnvName") String sysEnvName) {

		boolean result = false;
		SystemEnvironmentForm systemEnvironmentForm = new SystemEnvironmentForm();
		SystemHelper shelper = new SystemHelper();
		// The secret is sanitized before it is stored on the form and used in the connection test.
		scanSecretCode =  InputSanitizer.sanitize(scanSecretCode);
		// The stored environment settings are loaded first, and only the user name and secret are
		// replaced by the scan values.
		systemEnvironmentForm = SystemHelper.loadSystemEnvironmentForm(sysEnvName, systemId, systemEnvironmentForm);
		// An empty or null scan user name skips the credential test and only checks that a stored
		// connection exists. The supplied password is then unused.
		if (StringUtils.isNotEmpty(scanUserName)) {
		      systemEnvironmentForm.setUserName(scanUserName);
		      systemEnvironmentForm.setSecretCode(scanSecretCode);

		      result = shelper.testSystemConnection(systemEnvironmentForm);
		  } else {
		      result = shelper.isConnectionExist(systemId, sysEnvName);
		  }
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    @PostMapping("/isTableExists.erwin")
	public String isTableExists(@RequestParam(name="systemId") String systemId, @RequestParam(name="envName") String envName, @RequestParam(name="tableName") String tableName) {
		SystemHelper shelper = new SystemHelper();
		boolean result = shelper.isMetadataPresent(systemId, envName, tableName);

		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    @PostMapping("/isColumnExists.erwin")
	public String isColumnExists(@RequestParam(name="systemId") String systemId,
	                             @RequestParam(name="envName") String envName,
	                             @RequestParam(name="tableName") String tableName,
	                             @RequestParam(name="columnName") String columnName) {
		SystemHelper shelper = new SystemHelper();
		boolean result = shelper.hasColumnMetadata(systemId, envName, tableName, columnName);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    @PostMapping("/getColumnId.erwin")
	public String getColumnId(@RequestParam(name="systemName") String systemName,
	                          @RequestParam(name="environmentName") String envName,
	                          @RequestParam(name="tableName") String tableName,
	                          @RequestParam(name="columnName") String columnName) {
		SystemHelper shelper = new SystemHelper();
		// The id found by the helper is written as the response text unchanged.
		String columnId = shelper.getColumnId(systemName, envName, tableName, columnName);

		request.setAttribute("responseText", columnId);
		return "../responsePage";
	}

}
