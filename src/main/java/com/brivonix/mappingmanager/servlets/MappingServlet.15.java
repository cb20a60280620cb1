package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.BusinessViewService;
import com.security.InputSanitizer;
import com.security.WorkflowNodeService;
import java.io.OutputStream;
import java.util.ArrayList;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController {

    private static Logger logger = LogManager.getLogger(MappingServlet.class
	    .getName());

    /**
     * Loads the overview page for one mapping; an archived node gets its own view.
     */
    @GetMapping("/mapping/loadMapSpecOverviewForm.erwin")
    public String loadMapSpecOverviewForm() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");
	String isArchiveNode = request.getParameter("isArchiveNode");

	DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
	MappingHelper methods = new MappingHelper();
	ApplicationSettingsVO appSettingsVo = databaseUtil
		.getApplicationSettings(userId);
	methods.userDetails = user;
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("appSettingsVo", appSettingsVo);
	request.setAttribute("projectId", projectId);
	request.setAttribute("mapId", mapId);

	// parseBoolean treats null and any text other than "true" (in any case) as false, so the
	// normal view is the default.
	if (Boolean.parseBoolean(isArchiveNode))
	    return "../loadMapSpecOverviewFormArchive";
	else
	    return "../loadMapSpecOverviewForm";
    }

    /**
     * Returns the overview details as JSON text, or an empty body when the helper returns no
     * object.
     */
    @PostMapping("/mapping/loadMapSpecOverviewJson.erwin")
    @ResponseBody
    public String loadMapSpecOverviewJson() {
	JSONObject mapDetailObj = null;
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String mapId = (String) request.getParameter("mapId");
	String projectId = (String) request.getParameter("projectId");
	String subjectId = (String) request.getParameter("subjectId");
	String isArchiveNode = (String) request.getParameter("isArchiveNode");

	MappingHelper methods = new MappingHelper();
	methods.userDetails = user;
	MappingManagerForm selectedMap = methods.getMappingManagerForm(mapId,
		projectId);

	mapDetailObj = (JSONObject) methods.getMapDetailsJson(selectedMap,
		subjectId);
	if (mapDetailObj != null) {
	    return mapDetailObj.toString();
	} else {
	    return "";
	}

    }

    /**
     * Saves the overview tab. In order, it validates and renames the mapping's document folder,
     * updates the database row, records the workflow and audit entries, and then renames archived
     * copies.
     */
    @PostMapping("/mapping/saveMapSpecOverviewForm.erwin")
    public String saveMapSpecOverviewForm() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapSpecFormData = (String) request.getParameter("mapSpecFormData");
	JSONObject mapSpecForm = new JSONObject(mapSpecFormData);
	// Each of these keys must be present in the submitted JSON, or JSONObject.get throws and
	// nothing is saved.
	String mapSpecName = mapSpecForm.get("mapSpecName").toString();
	String mapSpecVersion = mapSpecForm.get("mapSpecVersion").toString();
	String sourceMDSyn = mapSpecForm.get("sourceMDSyn").toString();
	String targetMDSyn = mapSpecForm.get("targetMDSyn").toString();
	// Only the value "1" turns on auto-update, so any other value, including "true", maps to "N".
	String autoUpdateSource = "1".equalsIgnoreCase(sourceMDSyn) ? "Y" : "N";
	String autoUpdateTarget = "1".equalsIgnoreCase(targetMDSyn) ? "Y" : "N";
	// Only the version label is trimmed; the other fields are stored as sent.
	String versionLabel = mapSpecForm.get("versionLabel").toString().trim();
	String jobXRef = mapSpecForm.get("jobXRef").toString();
	String mapDesc = mapSpecForm.get("mapDesc").toString();
	String stateName = mapSpecForm.get("stateName").toString();
	String subStateName = mapSpecForm.get("subStateName").toString();
	String mapId = (String) request.getParameter("mapId");
	String projectId = (String) request.getParameter("projectId");
	String subjectId = (String) request.getParameter("subjectId");

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setMappingName(mapSpecName);
	mappingVo.setMappingVersion(mapSpecVersion);
	mappingVo.setMappingDesc(mapDesc);
	mappingVo.setStatusId(stateName);
	mappingVo.setSubStatusId(subStateName);
	mappingVo.setVersionLabel(versionLabel);
	mappingVo.setLastUpdatedBy(userId);
	mappingVo.setXmlJobRef(jobXRef);
	mappingVo.setChangedDesc("");
	mappingVo.setAutoUpdateSource(autoUpdateSource);
	mappingVo.setAutoUpdateTarget(autoUpdateTarget);

	MappingHelper methods = new MappingHelper(user);

	// The stored name is read before editMapOverview runs, because it is needed to find the
	// existing folder and to rename archived entries. Reading it after the save would return the
	// new name.
	String oldMapSpecName = methods.getMappingString(mapId, projectId);
	String projectName = ApplicationUtil.getProjectName(projectId);

	String oldPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR + oldMapSpecName);

	String newPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR + mapSpecName);

	// The trailing separator makes the prefix test in the try block match whole folder names only,
	// so a project "Sales" does not accept a path under "Sales2".
	String projectPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR);

	// "-1" stands for "no subject" when the request carries no subjectId.
	subjectId = (subjectId == null) ? "-1" : subjectId;

	// Rejects a new mapping name that would leave the project folder after normalization, e.g.
	// "../other" turns newPath into a sibling of projectPath and fails startsWith. A name that
	// normalizes to the project folder itself fails the length check. A null from normalize (too
	// many ".." segments) is also rejected.
	try {
	    if (newPath == null || projectPath == null
		    || !newPath.startsWith(projectPath)
		    || newPath.length() <= projectPath.length()) {
		throw new IllegalArgumentException(
			"Mapping folder is outside the project folder.");
	    }
	    SaferFile oldFolder = SaferFile.getInstance(oldPath);
	    SaferFile newFolder = SaferFile.getInstance(newPath);
	    // The folder is renamed before the database row is edited, so if the rename throws, the
	    // mapping keeps its old name and nothing is saved. If the rename succeeds but
	    // editMapOverview returns false, the folder already carries the new name.
	    ApplicationUtil.renameDirectory(oldFolder, newFolder);
	} catch (Exception ex) {
	    // The backtick separates a status flag from the message, and the client is expected to
	    // split on it.
	    request.setAttribute("responseText", "false`"
		    + "Renaming mapping folders failed, mapping details failed to save.");
	    return "../responsePage";
	}

	boolean success = methods.editMapOverview(mappingVo);
	if (success) {
	    // String.valueOf turns a JSON null into the text "null", so only an explicit
	    // "pendingObjects" source skips the workflow update. A missing "from" key makes get throw
	    // instead.
	    if (!"pendingObjects"
		    .equalsIgnoreCase(String.valueOf(mapSpecForm.get("from")))) {
		WorkflowNodeService workflowNodeService = new WorkflowNodeService();
		ArrayList<Integer> objectsList = new ArrayList<Integer>();
		// mapId must be a whole number here, and again for the audit entry, or
		// Integer.valueOf/parseInt throws after the edit has already been saved.
		objectsList.add(Integer.valueOf(mappingVo.getMapId()));
		workflowNodeService.performAction(objectsList,
			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
			WorkflowNode.ActionPerformed.UPDATED, null, false);
	    }
	    // ----------------------SECURITY AUDIT HISTORY-------------------
	    AuditHistoryDao.insertAuditHistory(DatabaseUtil.database, mapSpecFormData,
		    Integer.parseInt(mapId),
		    Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);
	}
	// Runs whether or not editMapOverview succeeded, and the success message below is also set in
	// both cases.
	MappingHelper.editArchiveMapNames(oldMapSpecName, mapSpecName,
		projectId, subjectId);
	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadSrcExtQueryForm.erwin")
    public String loadSrcExtQueryForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("mapId", mapId);
	request.setAttribute("projectId", projectId);
	return "../loadSrcExtQueryForm";
    }

    @PostMapping("/mapping/loadSrcExtQueryJson.erwin")
    @ResponseBody
    public String loadSrcExtQueryJson() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	// Editors get the configured maximum field length, so client-side limits match the server
	// setting.
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject sourceExtQueryObj = new JSONObject();
	JSONArray sourceExtQueryArr = new JSONArray();
	String mapId = (String) request.getParameter("mapId");
	String projectId = (String) request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);

	// Both fields are sent read-only; changes go through saveSourceSql.
	sourceExtQueryArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil
					.getLangProperty(user.getLanguage(),
						"com.ads.mm.stb.mapspecsqlqry"))
			.put("value", MappingManagerForm.getSourceSql())
			.put("name", "sourceSql").put("readonly", true)
			.put("maxLength", length));
	sourceExtQueryArr.put(new JSONObject()
		.put("type", "rich-editor")
		.put("label",
			LanguageUtil.getLangProperty(user.getLanguage(),
				"com.ads.mm.stb.mapspecsqlquerydesc"))
		.put("value", MappingManagerForm.getSqlDesc())
		.put("name", "sqlDescription").put("readonly", true)
		.put("maxLength", length));
	sourceExtQueryObj.put("sourceExtQuery", sourceExtQueryArr);
	return sourceExtQueryObj.toString();
    }

    @PostMapping("/mapping/getBusinessViewData.erwin")
    public String getBusinessViewData(
	    @RequestParam(name = "mapId") String mapId) {
	request.setAttribute("responseText", BusinessViewService.getBusinessViewData(mapId));
	return "../responsePage";
    }

    @PostMapping("/mapping/exportBusinessViewImage.erwin")
    @ResponseBody
    public String exportBusinessViewImage() {
	String imgData = request.getParameter("imageData");
	byte[] content = InputSanitizer.decode(imgData);

	response.setContentType("image/jpeg");
	// A missing name becomes empty, and whitespace is removed so the download file name has no
	// spaces.
	String businessObjName = request.getParameter("businessObjName") != null ? request
		.getParameter("businessObjName") : "";
	businessObjName = ApplicationUtil.removeWhitespce(businessObjName, "");
	TextUtil.setFileNameToResponse(response, businessObjName, "jpg");

	try (OutputStream out = response.getOutputStream()) {
	    out.write(content, 0, content.length);
	    out.flush();
	} catch (Exception e) {
	    logger.error(e.getMessage());
	}
	// Returns null because the body has already been written to the output stream.
	return null;
    }

    @PostMapping("/mapping/saveSourceSql.erwin")
    public String saveSourceSql(MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = (String) request.getParameter("mapId");
	String sourceSql = mappingManagerForm.getSourceSql();
	String sqlDesc = mappingManagerForm.getSqlDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setSourceExtractQuery(sourceSql);
	mappingVo.setSourceQueryDesc(sqlDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editSourceExtractQuery(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadTgtUpdStgyForm.erwin")
    public String loadTgtUpdStgyForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadTgtUpdStgyForm";
    }

    @PostMapping("/mapping/loadTgtUpdStgyJson.erwin")
    @ResponseBody
    public String loadTgtUpdStgyJson() {
	UserDetails user = (UserDetails) session
		.getAttribute("userDetails");
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject updateStrategyObj = new JSONObject();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	JSONObject updateStatagyOpt = new JSONObject()
		.put("type", "Radio").put("name", "tgtUpdate")
		.put("readonly", true);
	// Maps the stored strategy code to its localized label. An unknown code leaves the option with
	// no label or value, and a null code makes the switch throw.
	switch (MappingManagerForm.getUpdateStrategy()) {
	case "US":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspecunspecify")).put(
		    "value", "US");
	    break;
	case "BL":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditbulkload"))
		    .put("value", "BL");
	    break;
	case "OTH":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditothr")).put(
		    "value", "OTH");
	    break;
	case "IEU":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditinsrtelseupdate"))
		    .put("value", "IEU");
	    break;
	case "UEI":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditupdateelseinsrt"))
		    .put("value", "UEI");
	    break;
	case "INS":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditinsrt")).put(
		    "value", "INS");
	    break;
	case "INU":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditincrupdate"))
		    .put("value", "INU");
	    break;
	case "INC":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditincr"))
		    .put("value", "INC");
	    break;
	case "DEL":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditdel")).put(
		    "value", "DEL");
	    break;
	case "DTI":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditdeltheninsrt"))
		    .put("value", "DTI");
	    break;
	default:
	    break;
	}
	updateStrategyObj
		.put("tgtupdStrategyDesc",
			new JSONObject()
				.put("type", "rich-editor")
				.put("label",
					LanguageUtil
						.getLangProperty(
								user.getLanguage(),
								"com.ads.mm.stb.mapspeceditupdatestrategydesc"))
				.put("value",
						MappingManagerForm
								.getUpdateStrategyDesc())
				.put("name", "sqlDescription")
				.put("readonly", true).put("maxLength", length));
	updateStrategyObj.put("tgtupdStrategy", updateStatagyOpt);
	return updateStrategyObj.toString();
    }

    @PostMapping("/mapping/saveTargetUpdateStrategy.erwin")
    public String saveTargetUpdateStrategy(
	    MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = (String) request.getParameter("mapId");
	String updateStrategy = mappingManagerForm.getUpdateStrategy();
	String updateStrategyDesc = mappingManagerForm.getUpdateStrategyDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setTargetUpdateStrategy(updateStrategy);
	mappingVo.setTargetUpdateStrategyNotes(updateStrategyDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editUpdateStrategy(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadTestingNotesForm.erwin")
    public String loadTestingNotesForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadTestingNotesForm";
    }

    @PostMapping("/mapping/loadTestingNotesJson.erwin")
    @ResponseBody
    public String loadTestingNotesJson() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject updateStrategyObj = new JSONObject();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	JSONObject testingNotesOpt = new JSONObject().put("type", "Radio")
		.put("name", "testingNotes").put("readonly", true);
	testingNotesOpt.put("value", MappingManagerForm
		.getTestDisposition());
	// A value is set before the switch so that an unknown disposition code still reports its raw
	// value with no label. A null code makes the switch throw.
	switch (MappingManagerForm.getTestDisposition()) {
	case "P":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecpass")).put(
		    "value", "P");
	    break;
	case "F":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecfail")).put(
		    "value", "F");
	    break;
	case "A":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecneedana")).put(
		    "value", "A");
	    break;
	case "U":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecunspecify")).put(
		    "value", "U");
	    break;

	default:
	    break;
	}
	// The key name is reused from the update-strategy handler; the client reads the
	// "testingNotesDesc" and "testingNotes" keys.
	updateStrategyObj.put("testingNotesDesc", new JSONObject()
		.put("type", "rich-editor")
		.put("label",
			LanguageUtil.getLangProperty(user.getLanguage(),
				"com.ads.mm.stb.mapspectestnote"))
		.put("value", MappingManagerForm.getTestingNotes())
		.put("name", "Testing Notes").put("readonly", true)
		.put("maxLength", length));
	updateStrategyObj.put("testingNotes", testingNotesOpt);
	return updateStrategyObj.toString();
    }

    @PostMapping("/mapping/saveTestingNotes.erwin")
    public String saveTestingNotes(MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();

	String mapId = (String) request.getParameter("mapId");
	String testDisposition = mappingManagerForm.getTestDisposition();
	String testNotesDesc = mappingManagerForm.getTestNotesDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setTestDisposition(testDisposition);
	mappingVo.setTestingNotes(testNotesDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editMappingTesting(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadLevelOfEffortForm.erwin")
    public String loadLevelOfEffortForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadLevelOfEffortForm";
    }

    /**
     * This method has no request mapping, so it is only reached by direct calls. Labels are always
     * in English rather than in the user's language, and the JSON is written straight to the
     * response.
     */
    public String loadLevelOfEffortJson() {
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject levelOfEffortObj = new JSONObject();
	JSONArray levelOfEffortArr = new JSONArray();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloemapeffort"))
			.put("value", MappingManagerForm
				.getPlanMappingEffort())
			.put("name", "plannedMappingEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloeetleffort"))
			.put("value", MappingManagerForm
				.getPlanETLEffort())
			.put("name", "plannedEtlEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloenotes"))
			.put("value", MappingManagerForm.getPlanNotes())
			.put("name", "plannedNotes").put("readonly", true)
			.put("maxLength", length));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualmapeffort"))
			.put("value", MappingManagerForm
				.getActualMappingEffort())
			.put("name", "actualMappingEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualloeetleffort"))
			.put("value", MappingManagerForm
				.getActualETLEffort())
			.put("name", "actualEtlEffort").put("readonly", true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualloenotes"))
			.put("value", MappingManagerForm
				.getActualNotes())
			.put("name", "actualNotes").put("readonly", true)
			.put("maxLength", length));
	levelOfEffortObj.put("levelOfEfforts", levelOfEffortArr);
	response.setContentType("text/json");
	response.getWriter().write(levelOfEffortObj.toString());
	return null;
    }

}
