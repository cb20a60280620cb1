/*
 * Serves the test-case screens for projects, mappings and tables. Each handler reads request
 * parameters or a bound TestCasesForm, copies them into a TestCasesVo or TestCaseDocVo, and calls
 * a TestCaseService or helper method. It then stores the outcome as request attributes and returns
 * a view name, most often ../responsePage with a responseText such as "success..." or
 * "failure...". Export handlers build a three-sheet Apache POI workbook and stream it through
 * sendExcelToUser, while import handlers read the uploaded workbook whose path an earlier step
 * left in the session under completePath and write an error-report workbook when rows fail. The
 * request, response and session objects come from BaseSecureController, and many handlers
 * dereference the UserDetails stored in the session under userDetails. Further handlers read and
 * write application preferences, check queries against configured environments, and keep preview
 * query results in the session under DB_SCAN_OUTPUT.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.TestCasesForm;
import com.ads.tm.alm.HPALMConfig;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.InputSanitizer;
import com.security.DbConnectionHelper;
import com.security.MappingService;
import com.security.SubjectMappingService;
import com.security.TestCaseDao;
import com.security.AutomapModelHolder;
import com.security.TestCaseService;
import com.security.SystemDetailsDao;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.AlmRestClient;
import com.security.WorkflowNodeService;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import net.snowflake.client.jdbc.internal.google.common.collect.Maps;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/testcase")
public class TestCasesAction extends BaseSecureController {

	/**
	 * Log4j logger for this controller; the exception paths and the failed temporary-file
	 * deletions write to it at error or debug level.
	 */
	private static final Logger logger = LogManager.getLogger(TestCasesAction.class);

	/**
	 * Prepares the view for adding a project test case. The test case type and validation type
	 * lookups come from static TestCaseService loaders, while the priority and status attributes
	 * get fresh empty maps, so the view finds both keys but with no entries. The project's
	 * existing test case labels are joined into one string for the view.
	 */
	@GetMapping(value = "/loadTestCaseForm.erwin")
	public String loadTestCaseForm(@RequestParam(name = "projectId") String projectId,
								   @RequestParam(name = "testCaseId",required = false) String testCaseId) {

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String, String> testCaseTypeIds =TestCaseService.loadTestCaseTypeIds();
		request.setAttribute("testCaseTypeIds", testCaseTypeIds);

		HashMap<String,String> priorityIds = new HashMap<>();
		request.setAttribute("priorityIds", priorityIds);

		HashMap<String,String> validationtTypeIds = TestCaseService.loadValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);

		HashMap statusIds = new HashMap<>();
		request.setAttribute("testCaseStatusIds", statusIds);

		ArrayList<String>testCaseLablesList = TestCaseService.loadTestCases(projectId);
		StringBuilder testCasessList=new StringBuilder();
		// Each label is preceded by a comma, so ["TC1", "TC2"] becomes ",TC1,TC2" and an empty
		// list gives an empty string; the other form loaders in this controller build their name
		// lists in the same leading-comma format.
		for(Object testCase:testCaseLablesList)
		{
			testCasessList.append(',');
			testCasessList.append(testCase);
		}

		request.setAttribute("testCaseLablesList", testCasessList.toString());

		return "../AddNewTestCaseForm";
	}


	/**
	 * Creates a project-level test case from the bound form. The project id comes from the raw
	 * projectId request parameter rather than the form, and the creator is the session user, which
	 * must be present or getUserId throws NullPointerException. On success responseText is
	 * "success," plus the service's user object; on failure it is "failure," plus the status
	 * message. A null status throws RuntimeException before either is set.
	 */
	@PostMapping(value = "/addTestCase.erwin")
	public String addTestCase(TestCasesForm testCasesForm) {
		TestCaseService testCaseService = new TestCaseService();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();
		String projectId = request.getParameter("projectId");
		String testCaseLabel = testCasesForm.getTestCaseLabel();
		// A blank or whitespace-only type selection is stored as null, so the service never
		// receives "" or "  " as a type id; the other text fields pass through untrimmed.
		String testCaseTypeId = StringUtils.isBlank(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName();
		String testCaseName = testCasesForm.getTestCaseName();
		String testSQLScript = testCasesForm.getTestSQLScript();
		String description  = testCasesForm.getDescription();
		String testCaseExpectedResult = testCasesForm.getTestCaseExpectedResult();
		String testCaseActualResult = testCasesForm.getTestCaseActualResult();
		String testCaseComments = testCasesForm.getTestCaseComments();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestCaseLabel(testCaseLabel);
		testCasesVo.setTestCaseTypeId(testCaseTypeId);
		testCasesVo.setTestCaseName(testCaseName);
		testCasesVo.setTestSQLScript(testSQLScript);
		testCasesVo.setDescription(description);
		testCasesVo.setTestCaseExpectedResult(testCaseExpectedResult);
		testCasesVo.setTestCaseActualResult(testCaseActualResult);
		testCasesVo.setTestCaseComments(testCaseComments);
		testCasesVo.setProjectId(projectId);
		testCasesVo.setCreatedBy(createdBy);

		RequestStatus requestStatus = TestCaseService.addTestCase(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			// The success payload is cast to String, so the service must hand back a String user
			// object here; any other type throws ClassCastException at this line.
			String userObject = (String)requestStatus.getUserObject();
			request.setAttribute("responseText", "success,"+userObject);
		}
		else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Lists a project's test cases for the grid view; it answers both GET and POST and reads the
	 * list through the service instance's loadTestCaseSteps.
	 */
	@RequestMapping(value="/loadProjectTestCases.erwin", method = { RequestMethod.GET, RequestMethod.POST})
	public String loadProjectTestCases(@RequestParam(name = "projectId",required = true) String projectId) {

		TestCaseService testCaseService = new TestCaseService();
		List<TestCasesVo> testCases = testCaseService.loadTestCaseSteps(projectId);
		request.setAttribute("testcasesList", testCases);
		return "../TestcasesGrid";
	}

	/**
	 * Loads one test case for the overview form together with the type and validation-type
	 * lookups. The same TestCasesVo is exposed under both testCaseDetails and testCasesVo, so the
	 * view may read either key. The label list excludes the loaded case's own name.
	 */
	@GetMapping(value = "/loadTestCaseOverviewForm.erwin")
	public String loadTestCaseOverviewForm(@RequestParam(name = "testCaseId") String testCaseId,
										   @RequestParam(name = "projectId") String projectId) {

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String, String> testCaseTypeIds =TestCaseService.loadTestCaseTypeIds();
		request.setAttribute("testCaseTypeIds", testCaseTypeIds);

		HashMap<String,String> validationtTypeIds = TestCaseService.loadValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);

		TestCasesVo testCasesVo = TestCaseService.loadTestCase(testCaseId);
		request.setAttribute("testCaseDetails", testCasesVo);
		request.setAttribute("testCasesVo", testCasesVo);

		ArrayList<String>testCaseLablesList = TestCaseService.loadTestCases(projectId);
		StringBuilder testCasessList=new StringBuilder();
		for(Object testCase:testCaseLablesList)
		{
			// Entries equal to the current test case's name are skipped, so ["A", "B", "C"] with
			// current "B" yields ",A,C". loadTestCase must return a VO with a non-null name, or
			// this call throws NullPointerException.
			if(!testCasesVo.getTestCaseName().equals(testCase))
			{
				testCasessList.append(',');
				testCasessList.append(testCase);
			}
		}

		request.setAttribute("testCaseLablesList", testCasessList.toString());
		return "../loadTestcaseOverViewForm";
	}

	/**
	 * Prepares the validation-step form for one test case. The testCaseId request parameter goes
	 * to loadTestCasesByPlan, and the names it returns are joined with leading commas; no name is
	 * excluded here because no existing step is being edited.
	 */
	@GetMapping(value = "/loadValidtaionStepsForm.erwin")
	public String loadValidtaionStepsForm() {
		String testCaseId = request.getParameter("testCaseId");

		TestCaseService testCaseService = new TestCaseService();

		HashMap<String,String> validationtTypeIds = TestCaseService.loadValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);
		ArrayList<String> testCaseStepNamesList = TestCaseService.loadTestCasesByPlan(testCaseId);
		StringBuilder testCaseNamesList=new StringBuilder();
		for(Object testCase:testCaseStepNamesList)
		{
			testCaseNamesList.append(',');
			testCaseNamesList.append(testCase);
		}
		request.setAttribute("testCaseStepNamesList", testCaseNamesList.toString());
		return "../loadValidationStepsForm";
	}

	/**
	 * Adds a validation step under the test case whose id arrives as autoCaseId. The step fields
	 * come from the bound form, a blank step type becomes null, and the creator is the session
	 * user. autoCaseId is passed to insertValidationStep separately from the VO and echoed back as
	 * a request attribute. The reply is "success" or "failure," plus the status message, and a
	 * null status throws RuntimeException.
	 */
	@PostMapping(value = "/addValidationStep.erwin")
	public String addValidationStep(TestCasesForm testCasesForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		String autoCaseId = request.getParameter("autoCaseId");
		String validationStepType = StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType();
		String stepName = testCasesForm.getStepName();
		String stepDescription = testCasesForm.getStepDescription();
		String expectedResult = testCasesForm.getExpectedResult();
		String actualResult = testCasesForm.getActualResult();
		String testStepComments = testCasesForm.getTestStepComments();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setValidationTypeId(validationStepType);
		testCasesVo.setStepName(stepName);
		testCasesVo.setStepDescription(stepDescription);
		testCasesVo.setExpectedResult(expectedResult);
		testCasesVo.setActualResult(actualResult);
		testCasesVo.setTestStepComments(testStepComments);
		testCasesVo.setCreatedBy(createdBy);

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.insertValidationStep(testCasesVo,autoCaseId);

		request.setAttribute("autoCaseId", autoCaseId);
		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}
		else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Renders the grid of validation steps for the test case identified by autoCaseId, read
	 * through the service instance's loadValidationSteps.
	 */
	@GetMapping(value = "/loadValidationSteps.erwin")
	public String loadValidationSteps() {
		String autoCaseId = request.getParameter("autoCaseId");

		TestCaseService testCaseService = new TestCaseService();
		List<TestCasesVo> testCaseSteps = testCaseService.loadValidationSteps(autoCaseId);
		request.setAttribute("validationStepsList",testCaseSteps);
		return "../ValidationStepsGrid";
	}

	/**
	 * Loads one validation step for editing. The stepId parameter is handed to loadTestCaseByName
	 * to fetch the step, and the validation-type lookup is added. The names of the other steps
	 * under testCaseId are joined for the view, skipping the loaded step's own name, for example
	 * ",Check1,Check3" when editing Check2.
	 */
	@GetMapping(value = "/loadValidationStepsInfo.erwin")
	public String loadValidationStepsInfo() {
		String stepId = request.getParameter("stepId");
		String testCaseId = request.getParameter("testCaseId");

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String,String> validationtTypeIds = TestCaseService.loadValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);

		TestCasesVo testCasesVo = TestCaseService.loadTestCaseByName(stepId);
		request.setAttribute("testCasesVo", testCasesVo);

		ArrayList<String> testCaseStepNamesList = TestCaseService.loadTestCasesByPlan(testCaseId);
		StringBuilder testCaseNamesList=new StringBuilder();
		for(Object testCase:testCaseStepNamesList)
		{
			// getStepName() must return non-null, otherwise this comparison throws
			// NullPointerException before the view is reached.
			if(!testCasesVo.getStepName().equals(testCase))
			{testCaseNamesList.append(',');
			testCaseNamesList.append(testCase);}

		}

		request.setAttribute("testCaseStepNamesList", testCaseNamesList.toString());

		return "../LoadValidationForm";
	}

	/**
	 * Saves edits to a test case overview. The testCaseId request parameter is both set on the VO
	 * and passed as the second argument to addTestCaseToPlan, and modifiedBy is the session user.
	 * The reply is plain "success" or "failure," plus the message, and a null status throws
	 * RuntimeException.
	 */
	@PostMapping(value = "/editTestCaseOverviewForm.erwin")
	public String editTestCaseOverviewForm(TestCasesForm testCasesForm) {

		String testCaseId = request.getParameter("testCaseId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();
		TestCaseService testCaseService = new TestCaseService();

		String testCaseName = testCasesForm.getTestCaseName();
		String testCaseTypeId = StringUtils.isBlank(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName();
		String testCaseLabel = testCasesForm.getTestCaseLabel();
		String testSQLScript = testCasesForm.getTestSQLScript();
		String description  = testCasesForm.getDescription();
		String testCaseExpectedResult = testCasesForm.getTestCaseExpectedResult();
		String testCaseActualResult = testCasesForm.getTestCaseActualResult();
		String testCaseComments = testCasesForm.getTestCaseComments();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setTestCaseLabel(testCaseLabel);
		testCasesVo.setTestCaseName(testCaseName);
		testCasesVo.setTestCaseTypeId(testCaseTypeId);
		testCasesVo.setTestSQLScript(testSQLScript);
		testCasesVo.setDescription(description);
		testCasesVo.setTestCaseExpectedResult(testCaseExpectedResult);
		testCasesVo.setTestCaseActualResult(testCaseActualResult);
		testCasesVo.setTestCaseComments(testCaseComments);
		testCasesVo.setModifiedBy(modifiedBy);

		RequestStatus requestStatus = TestCaseService.addTestCaseToPlan(testCasesVo,testCaseId);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}
		else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Updates one validation step by stepId. Unlike addValidationStep, both createdBy and
	 * modifiedBy come from form fields, not from the session. After the update the handler also
	 * rebuilds the comma-joined list of the plan's step names and stores it beside the
	 * responseText.
	 */
	@PostMapping(value = "/editValidationStepsOverviewForm.erwin")
	public String editValidationStepsOverviewForm(TestCasesForm testCasesForm) {

		String stepId = request.getParameter("stepId");
		String testCaseId = request.getParameter("testCaseId");
		TestCaseService testCaseService = new TestCaseService();

		String validationStepType = StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType();
		String stepName = testCasesForm.getStepName();
		String stepDescription = testCasesForm.getStepDescription();
		String expectedResult = testCasesForm.getExpectedResult();
		String actualResult = testCasesForm.getActualResult();
		String testStepComments = testCasesForm.getTestStepComments();
		String createdBy = testCasesForm.getCreatedBy();
		String modifiedBy = testCasesForm.getModifiedBy();

		TestCasesVo testCasesVo = new TestCasesVo();

		testCasesVo.setValidationTypeId(validationStepType);
		testCasesVo.setStepName(stepName);
		testCasesVo.setStepDescription(stepDescription);
		testCasesVo.setExpectedResult(expectedResult);
		testCasesVo.setActualResult(actualResult);
		testCasesVo.setTestStepComments(testStepComments);
		testCasesVo.setCreatedBy(createdBy);
		testCasesVo.setModifiedBy(modifiedBy);


		// The update runs before the plan's step names are read below.
		RequestStatus requestStatus = TestCaseService.updateValidationStepById(testCasesVo,stepId);

		ArrayList<String> testCaseStepNamesList = TestCaseService.loadTestCasesByPlan(testCaseId);
		StringBuilder testCaseNamesList=new StringBuilder();
		for(Object testCase:testCaseStepNamesList)
		{
			// The comparison uses the submitted step name, so after a rename from "Old" to "New"
			// it is "New" that is left out of the list.
			if(!testCasesVo.getStepName().equals(testCase))
			{
				testCaseNamesList.append(',');

			testCaseNamesList.append(testCase);}

		}

		request.setAttribute("testCaseStepNamesList", testCaseNamesList.toString());

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}
		else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Handles a delete request for selected project test cases. It calls updateTestCaseFields with
	 * the test case id, the test-case document directory and the names list. responseText is a
	 * Boolean here rather than a string: TRUE on success, FALSE otherwise. The status is
	 * dereferenced directly, so a null status throws.
	 */
	@PostMapping(value = "/deleteSelectedTestCase.erwin")
	public String deleteSelectedTestCase(@RequestParam(name = "testCaseId") String testCaseId,
										 @RequestParam(name = "projectId") String projectId,
										 @RequestParam(name = "testCaseNames") String testCaseNames) {
		MappingHelper mappingHelper = new MappingHelper();
		String projectName=MappingHelper.getSpecContent(projectId);
		String basePath=ApplicationUtil.getDocumentsBasePath();

		 // The directory handed to the service comes from getDocPath for the test-case document
		 // object type.
		 String testDocPath=ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID);
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.updateTestCaseFields(testCaseId,testDocPath,testCaseNames);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", Boolean.TRUE);
		} else
			request.setAttribute("responseText", Boolean.FALSE);
		return "../responsePage";
	}

	/**
	 * Deletes one validation step through TestCaseDao. Any exception is logged and leaves success
	 * false, so the client receives a Boolean responseText instead of an error page.
	 */
	@PostMapping(value = "/deleteSelectedValidationStep.erwin")
	public String deleteSelectedValidationStep() {
		String stepId = request.getParameter("stepId");
		boolean success = false;
		try {

			TestCaseDao testCaseDao = new TestCaseDao();
			success = TestCaseDao.deleteValidationStep(stepId);

		} catch (Exception e) {
			logger.error("Exception Occured: ", e);
		}
		request.setAttribute("responseText",success);
		return "../responsePage";
	}
	/**
	 * Streams the test cases and validation steps of a table or a project as an .xlsx download.
	 * testLevel "table" selects by table id, or by a number from countTestCases when no usable id
	 * is sent, and names the file after the table. Any other value selects by projectId and names
	 * the file after the project's spec content. Header cells that match a Master Reference column
	 * get their own style, data cells are filled by header name from the service's row maps, and
	 * sendExcelToUser writes the result.
	 */
	@GetMapping(value = "/exportTestCases.erwin")
	@ResponseBody
	public String exportTestCases() {
		StringBuilder fileNameReq = new StringBuilder();
		String testLevel = request.getParameter("testLevel");
		TestCaseService testCaseService = new TestCaseService();
		String paramName = null;
		if ("table".equalsIgnoreCase(testLevel)) {
			String tableId = request.getParameter("tableId");
			String tableName = request.getParameter("tableName");
			int result;
			// An id that is null, empty or the literal "undefined" counts as missing. In that case
			// countTestCases is given systemId, sysEnvName and tableName, and the number it
			// returns, as a string, becomes the export key.
			if (tableId != null && !"".equals(tableId) && !"undefined".equals(tableId)) {
				paramName = tableId;
			} else {
				result = TestCaseService.countTestCases(request.getParameter("systemId"), request.getParameter("sysEnvName"), tableName);
				paramName = String.valueOf(result);
			}
			// Spaces become underscores, so tableName "Order Items" gives "Order_Items", and
			// "_Testcases" is appended below. tableName must be present here, or replaceAll throws
			// NullPointerException.
			fileNameReq.append(tableName.replaceAll(" ", "_"));
		} else {
			MappingHelper mappingHelper = new MappingHelper();
			paramName = request.getParameter("projectId");
			fileNameReq.append(MappingHelper.getSpecContent(paramName).replaceAll(" ", "_"));
		}
		fileNameReq.append("_Testcases");
		// The content type is set before any body bytes exist; the download file name is added
		// later inside sendExcelToUser.
		response.setContentType("application/download");
		Workbook wb = new XSSFWorkbook();
		// Two identically wrapped, vertically centred styles are made: cs later receives the bold
		// font and serves ordinary header cells, while csWrap stays regular for data cells.
		CellStyle cs = wb.createCellStyle();
		CellStyle csWrap = wb.createCellStyle();

		csWrap.setVerticalAlignment(VerticalAlignment.CENTER);
		csWrap.setWrapText(true);

		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Font boldFont = wb.createFont();
		boldFont.setBold(true);

		// "Test Cases" and "Validation Steps" are the same sheet names the import handlers fetch
		// with getSheet.
		Sheet sheet1 = wb.createSheet("Test Cases");
		sheet1.setDefaultColumnWidth(20);
		Sheet sheet2 = wb.createSheet("Validation Steps");
		sheet2.setDefaultColumnWidth(20);

		Sheet masterDataSheet = wb.createSheet("Master Reference");
		masterDataSheet.setDefaultColumnWidth(30);

		CellStyle styleForMasterValues = wb.createCellStyle();
		styleForMasterValues.setWrapText(false);
		wb.createDataFormat();

		// Each header also serves as the key that looks up a cell value in the row maps from
		// loadTestCasesExport, so changing a header's text changes which map entry fills that
		// column.
		String tempTestcaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Created By,Created Date,Modified By,Modified Date";

		String tempValidationHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";

		// These four names are the Master Reference columns in this order. They also decide which
		// data-sheet headers get the master style: "Type of Testing" on the case sheet and
		// "Validation Type" on the steps sheet.
		String tempMasterDataHeaders = "Type of Testing,Validation Type,Priority,Status";

		// convert the String to List<String>
		ArrayList<String> testcaseHeaderList = new ArrayList<>(Arrays.asList(tempTestcaseHeaders.split(",")));
		ArrayList<String> validationHeaderList = new ArrayList<>(Arrays.asList(tempValidationHeaders.split(",")));
		ArrayList<String> masterDataHeaderList = new ArrayList<>(Arrays.asList(tempMasterDataHeaders.split(",")));

		int testcaseRowIndex = 0;


		// The export map is read below under TEST_CASES_ARRAY and TEST_STEPS_ARRAY, where each
		// element maps header text to a cell value. The master reference map is keyed by master
		// header name and holds that name's list of values.
		Map<String, List> exportTestCasesToExcel = TestCaseService.loadTestCasesExport(paramName, testLevel);
		Map<String, List<String>> masterDataValues = TestCaseService.loadMasterReferenceValues();

		Row headerRow = sheet1.createRow(testcaseRowIndex);
		// Header row 0: cells whose text is a master header use createHeaderStyle(wb, header,
		// true); all others share the bold cs style.
		for (int headerColumn = 0; headerColumn < testcaseHeaderList.size(); headerColumn++) {
			Cell headerCell = headerRow.createCell((short) (headerColumn));
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(testcaseHeaderList.get(headerColumn));
			if (masterDataHeaderList.contains(testcaseHeaderList.get(headerColumn))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, testcaseHeaderList.get(headerColumn), true);
				headerCell.setCellStyle(styleForMasterHeaderCell);
			} else {
				// cs is one style object shared by every plain header cell on both data sheets, so
				// the bold font set here applies to all of them.
				cs.setFont(boldFont);
				headerCell.setCellStyle(cs);
			}
		}

		Row headerRow2 = sheet2.createRow(0);
		for (int headerColumn = 0; headerColumn < validationHeaderList.size(); headerColumn++) {
			Cell headerCell2 = headerRow2.createCell((short) (headerColumn));
			headerCell2.setCellType(CellType.STRING);
			headerCell2.setCellValue(validationHeaderList.get(headerColumn));
			if (masterDataHeaderList.contains(validationHeaderList.get(headerColumn))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, validationHeaderList.get(headerColumn), true);
				headerCell2.setCellStyle(styleForMasterHeaderCell);
			} else {
				cs.setFont(boldFont);
				headerCell2.setCellStyle(cs);
			}
		}

		Row headerRow3 = masterDataSheet.createRow(0);
		// Records each master header's column: Type of Testing 0, Validation Type 1, Priority 2,
		// Status 3. The value loop below looks columns up here, so every key from
		// loadMasterReferenceValues must be one of these four, or unboxing a null throws
		// NullPointerException.
		Map<String, Integer> masterRowIndex = Maps.newLinkedHashMapWithExpectedSize(masterDataHeaderList.size());
		for (int headerColumn = 0; headerColumn < masterDataHeaderList.size(); headerColumn++) {
			Cell headerCell3 = headerRow3.createCell((short) (headerColumn));
			headerCell3.setCellType(CellType.STRING);
			headerCell3.setCellValue(masterDataHeaderList.get(headerColumn));
			masterRowIndex.put(masterDataHeaderList.get(headerColumn), headerColumn);
			CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, masterDataHeaderList.get(headerColumn), true);
			headerCell3.setCellStyle(styleForMasterHeaderCell);
		}

		List<Map<String, String>> testcasesList = (List<Map<String, String>>) exportTestCasesToExcel.get("TEST_CASES_ARRAY");
		List<Map<String, String>> validationList = (List<Map<String, String>>) exportTestCasesToExcel.get("TEST_STEPS_ARRAY");

		// Data rows start at 1, under the header. The number of cells per row equals the row map's
		// size, but each value is fetched by header name, not by map order. A 14-entry map makes
		// 14 cells, of which only the first 12 (one per header) get a value and style. A 10-entry
		// map leaves the last two headers without cells.
		for (int testcaseList = 0; testcaseList < testcasesList.size(); testcaseList++) {
			testcaseRowIndex++;
			Map<String, String> testcasesMap = testcasesList.get(testcaseList);
			Row testcaseRow = sheet1.createRow(testcaseRowIndex);
			for (int testCaseDetails = 0; testCaseDetails < testcasesMap.size(); testCaseDetails++) {
				Cell listCell = testcaseRow.createCell((short) (testCaseDetails));
				listCell.setCellType(CellType.STRING);

				if (testCaseDetails < testcaseHeaderList.size()) {
					listCell.setCellValue(testcasesMap.get(testcaseHeaderList.get(testCaseDetails)));
					listCell.setCellStyle(csWrap);
				}
			}
		}

		int validationRowIndex = 0;
		for (int validationStepList = 0; validationStepList < validationList.size(); validationStepList++) {
			validationRowIndex++;
			Map<String, String> validationMap = validationList.get(validationStepList);
			Row testcaseStepRow = sheet2.createRow(validationRowIndex);
			for (int validationStepDetails = 0; validationStepDetails < validationMap.size(); validationStepDetails++) {
				Cell stepListCell = testcaseStepRow.createCell((short) (validationStepDetails));
				stepListCell.setCellType(CellType.STRING);

				if (validationStepDetails < validationHeaderList.size()) {
					stepListCell.setCellValue(validationMap.get(validationHeaderList.get(validationStepDetails)));
					stepListCell.setCellStyle(csWrap);
					stepListCell.setCellValue(validationMap.get(validationHeaderList.get(validationStepDetails)));
				}
			}
		}

		// Each master list fills its own column from row 1 downward. A row is created only when no
		// earlier column has made it yet, so with 3 testing types and 5 statuses, rows 1 to 3 hold
		// both and rows 4 and 5 hold only statuses.
		for (Map.Entry<String, List<String>> me : masterDataValues.entrySet()) {

			int columnIndex = masterRowIndex.get(me.getKey());
			int eachColumnRowIndex = 0;
			CellStyle styleForMasterValuesCell = TestCaseService.createHeaderStyle(wb, me.getKey(), false);

			for (String key : me.getValue()) {
				eachColumnRowIndex++;
				Row row = masterDataSheet.getRow(eachColumnRowIndex);
				if (row == null) {
					row = masterDataSheet.createRow(eachColumnRowIndex);
				}
				Cell columnListCell = row.createCell(columnIndex);
				columnListCell.setCellType(CellType.STRING);
				columnListCell.setCellStyle(styleForMasterValuesCell);
				columnListCell.setCellValue(key);
			}
		}
		// The workbook has already been written to the response stream, so null is returned and
		// the @ResponseBody handler adds no further body.
		sendExcelToUser(wb, response, fileNameReq.toString());
		return null;
	}

	/**
	 * Writes the workbook to a temporary .xlsx file under APPLICATION_TEMP_PATH, named from the
	 * current time in milliseconds. It then sets the download file name, copies the file to the
	 * servlet output stream in 1024-byte chunks, and deletes the temporary file. IOExceptions,
	 * including FileNotFoundException, are only logged, so a failure can leave the client with a
	 * partial or empty body and leave the temporary file on disk.
	 */
	private static void sendExcelToUser(Workbook wb, HttpServletResponse response, String fileName) {
		// Prepare the path to write the file to a temp directory
		try {
			String userFile = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
			try (OutputStream fileOut = Files.newOutputStream(Paths.get(userFile))) {
				wb.write(fileOut);
				try (InputStream fis = Files.newInputStream(Paths.get(userFile));
					 DataInputStream dataInputStream = new DataInputStream(fis)) {
					int length = 0;
					byte[] byteBuffer = new byte[1024];
					// The file name is set on the response before the first write, because writing
					// body bytes can commit the response, after which header changes no longer
					// reach the client.
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					while (((length = dataInputStream.read(byteBuffer))) != -1) {
						response.getOutputStream().write(byteBuffer, 0, length);
					}
				}
			}
			// Deletion happens only after the try-with-resources blocks have closed both streams;
			// a failed delete is only logged at debug level.
			File file = new File(userFile);
			if (!file.delete()) {
				logger.debug("Failed to delete file");
			}

		} catch (FileNotFoundException fileNotFoundException) {
			logger.error("Exception at sendExcelToUser Method - {}", fileNotFoundException.getMessage());
		} catch (IOException ioException) {
			logger.error("Exception at sendExcelToUser Method - {}", ioException.getMessage());
		}
	}

	/**
	 * Prepares the upload form. Only uploadLevel "tables", compared case-insensitively, resolves a
	 * number through countTestCases and sends it as tableId; every other level sends an empty
	 * tableId. projectId, mapId and uploadLevel are echoed unchanged.
	 */
	public String testCasesUploadExcel() {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String environmentId = "";
		String uploadLevel = request.getParameter("uploadLevel");
		if ("tables".equalsIgnoreCase(uploadLevel)) {
			TestCaseService testCaseService = new TestCaseService();
			int result = testCaseService.countTestCases(request.getParameter("systemId"), request.getParameter("sysEnvName"), request.getParameter("tableName"));
			environmentId = String.valueOf(result);
		}
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("tableId", environmentId);
		request.setAttribute("uploadLevel", uploadLevel);
		return "../UploadTestcasesForm";
	}

	/**
	 * Imports project test cases from the workbook whose path an earlier upload step stored in the
	 * session under completePath. Once isValidTemplate accepts the workbook, both sheets are read,
	 * steps are paired with their cases by test case name, and importTestCases saves them and
	 * returns FAILED_CASES and FAILED_STEPS lists. The reply is a backtick-separated responseText:
	 * "success`...", "failure`...", or "partial`...`fileName" when an error report was written.
	 */
	@PostMapping(value = "/importProjectTestcasesFromExcel.erwin")
	public String importProjectTestcasesFromExcel() {
		TestCaseService testCaseService = new TestCaseService();
		final String TEST_CASES = "Test Cases";
		final String VALIDATION_STEPS = "Validation Steps";

		String projectId = request.getParameter("projectId");

		// Without a non-empty completePath the import is skipped entirely and control falls
		// through to the language-property failure message at the end.
		String completePath = (String) session.getAttribute("completePath");
		if (completePath != null && !"".equals(completePath)) {
			try (InputStream fileStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath())) {
				File myFile = SaferFile.getInstance(completePath);
				Workbook wb = WorkbookFactory.create(fileStream);
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				String userId = userDetails.getUserId();

				if(testCaseService.isValidTemplate(wb))
				{
					Sheet sheetStpCases = wb.getSheet(TEST_CASES);
					Sheet sheetSteps = wb.getSheet(VALIDATION_STEPS);

					// Both column maps are computed once and are handed again to
					// buildExcelWorkbook, so the error report is built from the same column maps
					// as the import.
					Map<String, Integer> caseIndexMap = TestCaseService.getColumnIndexMap(sheetStpCases);
					Map<String, Integer> stepIndexMap = TestCaseService.getColumnIndexMap(sheetSteps);

					// Test case rows are read with the importing user's id, and the step sheet
					// comes back grouped by test case name.
					List<TestCasesVo> testcaseList = testCaseService.readTestCasesSheet(sheetStpCases, caseIndexMap, userId);

					Map<String, List<TestCasesVo>> testcaseStepMap = testCaseService.readTestStepsSheet(sheetSteps, stepIndexMap);

					Map<TestCasesVo, List<TestCasesVo>> testCaseData = new LinkedHashMap<>();
					// Rows that readTestStepsSheet marks invalid sit under the key INVALID_STEPS;
					// removing that entry first keeps it from being matched as a test case name.
					// The loop below iterates the removed list, so the map must hold this key or
					// that loop throws NullPointerException.
					List<TestCasesVo> invalidsteps = testcaseStepMap.remove("INVALID_STEPS");

					// Each case, in sheet order, is paired with the steps filed under its name, or
					// with an empty list, and that name is then removed. Cases A and B with steps
					// under A and C give A with its steps and B with none, and leave C to be
					// reported as failed below. A repeated case name finds its steps already
					// removed and gets an empty list.
					for (TestCasesVo testcasevo : testcaseList) {
						if (testcaseStepMap.containsKey(testcasevo.getTestCaseName()))
							testCaseData.put(testcasevo, testcaseStepMap.get(testcasevo.getTestCaseName()));
						else
							testCaseData.put(testcasevo, new ArrayList<TestCasesVo>());
						testcaseStepMap.remove(testcasevo.getTestCaseName());
					}

					// The returned FAILED_CASES and FAILED_STEPS lists must be mutable, since
					// invalid and orphaned steps are appended to FAILED_STEPS.
					Map<String, List<TestCasesVo>> resultMap = TestCaseService.importTestCases(testCaseData, projectId, userId);

					for (TestCasesVo invstp : invalidsteps) {
						resultMap.get("FAILED_STEPS").add(invstp);
					}

					// What remains in the map are steps whose test case name matched no row on the
					// case sheet. Each keeps any message it already has, or otherwise receives
					// "Test Case name is invalid."
					for (Map.Entry<String, List<TestCasesVo>> entry : testcaseStepMap.entrySet()) {
						for (TestCasesVo stp : entry.getValue()) {
							if (stp.getMessage() == null || "".equals(stp.getMessage())) {
								stp.setMessage("Test Case name is invalid.");
							}
							resultMap.get("FAILED_STEPS").add(stp);
						}
					}

					// Only when both failure lists are empty is the import reported as a full
					// success; any failure reaches the error-report branch.
					if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty()) {
						request.setAttribute("responseText","success`Test Case(s) are imported successfully");
						return "../responsePage" ;
					} else if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty()) {
						request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
						return "../responsePage" ;
					} else {
						// The report name is built from the uploaded file: "My Cases.xlsx" gives
						// "My_Cases_Error_Report.xlsx" once spaces become underscores. The name is
						// cut at its first dot, so "q1.v2.xlsx" gives "q1_Error_Report.xlsx". A
						// name with no dot makes substring throw, and the generic catch turns that
						// into the failure reply.
						String fileName = "Testcases_Error_Report.xlsx";
						Workbook exceptionWb = TestCaseService.buildExcelWorkbook(resultMap.get("FAILED_CASES"), resultMap.get("FAILED_STEPS"),
								caseIndexMap, stepIndexMap);
						if (myFile != null)
							fileName = myFile.getName().substring(0, myFile.getName().indexOf('.')) + "_Error_Report.xlsx";

						fileName = fileName.replaceAll(" ", "_");
						// The report is written into APPLICATION_TEMP_PATH, and only its bare file
						// name is returned in the partial reply, after the second backtick.
						String outfile = ApplicationUtil.APPLICATION_TEMP_PATH + fileName;
						try (OutputStream outStream = Files.newOutputStream(SaferFile.getInstance(outfile).toPath())) {
							exceptionWb.write(outStream);
						}
						request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+fileName);
						return "../responsePage" ;
					}
				}
				else {
					request.setAttribute("option","testcasesimportfailed");
					request.setAttribute("responseText","failure`Please choose a valid template to upload");
					return "../responsePage" ;
				}

			} catch (IOException ioException) {
				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			} catch (Exception e) {
				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			}
		}
		// Reached only when completePath was null or empty; the message text is resolved from the
		// language properties for this session.
		request.setAttribute("responseText","failure`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
		request.setAttribute("option", "exp");
		request.setAttribute("flag", "DhtmlxWin");
		return "../responsePage";
	}

	/**
	 * Prepares the form for adding a test case to a mapping. loadTestCaseIdMap receives the parsed
	 * mapId and the mapping object type. The view gets the existing test case names, joined with
	 * leading commas, plus the priority, status, test type and validation type tables from that
	 * map. A missing or non-numeric mapId makes Integer.parseInt throw NumberFormatException.
	 */
	@GetMapping(value = "/loadNewMapTestCaseForm.erwin")
	public String loadNewMapTestCaseForm() {

		String mapId = request.getParameter("mapId");

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(Integer.parseInt(mapId),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

		ArrayList<String> testCaseNamesList = (ArrayList<String>) testCaseIdMap.get("testCaseNamesList");
		HashMap<String, String> priorityTblData = (HashMap<String, String>) testCaseIdMap.get("priorityTblData");
		HashMap<String, String> statusTblData = (HashMap<String, String>) testCaseIdMap.get("statusTblData");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) testCaseIdMap.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		StringBuilder testCaseNamesNewList=new StringBuilder();
		for(Object testCaseName:testCaseNamesList)
		{
			testCaseNamesNewList.append(',');
			testCaseNamesNewList.append(testCaseName);
		}
		request.setAttribute("testCaseNamesList",testCaseNamesNewList.toString());
		request.setAttribute("priorityTblData", priorityTblData);
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId",mapId);

		return "../AddNewMapTestCaseForm";
	}

	/**
	 * Creates a mapping-level test case. The mapping id for the audit update comes from the
	 * selectedId parameter, while objectId on the VO comes from the form's mapId. Text fields are
	 * trimmed, so each must be present in the form or trim throws NullPointerException; blank
	 * type, priority and status become null. On success the mapping's audit details are updated
	 * for the creating user, and responseText is "success," plus the returned user object.
	 */
	@PostMapping(value = "/addMapTestCase.erwin")
	public String addMapTestCase(TestCasesForm testCasesForm, @RequestParam(name = "selectedId") String mapId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setMapId(mapId);
		testCasesVo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		testCasesVo.setTestCaseTypeId(StringUtils.isBlank(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName());
		testCasesVo.setTestSQLScript(testCasesForm.getTestSQLScript().trim());
		testCasesVo.setDescription(testCasesForm.getDescription().trim());
		testCasesVo.setPriorityId(StringUtils.isBlank(testCasesForm.getPriorityName()) ? null : testCasesForm.getPriorityName());
		testCasesVo.setStatusId(StringUtils.isBlank(testCasesForm.getStatusName()) ? null : testCasesForm.getStatusName());
		testCasesVo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult().trim());
		testCasesVo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult().trim());
		testCasesVo.setTestCaseComments(testCasesForm.getTestCaseComments().trim());
		testCasesVo.setCreatedBy(createdBy);

		// Only the string "1" (compared case-insensitively) maps to "Y"; null, "0" or "true" all
		// map to "N".
		String extendable = "1".equalsIgnoreCase(testCasesForm.getExtendable()) ? "Y" : "N";
		testCasesVo.setExtendable(extendable);
		String approved = "1".equalsIgnoreCase(testCasesForm.getApproved()) ? "Y" : "N";
		testCasesVo.setApproved(approved);
		testCasesVo.setObjectId(testCasesForm.getMapId());

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.saveTestCaseWithObjectId(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			MappingService mappingService = new MappingService();
			// The mapping audit record is updated only after a successful save, never after a
			// failed one.
			mappingService.updateMapAuditDetails(mapId, createdBy);

			String userObject = (String) requestStatus.getUserObject();
			request.setAttribute("responseText","success," + userObject);
		}else
			request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Renders the grid of a mapping's test cases; both mapId and projectId go to the service
	 * instance's loadTestCasesByIdList.
	 */
	@GetMapping(value = "/loadMapTestCasestoGrid.erwin")
	public String loadMapTestCasestoGrid(@RequestParam(name = "projectId") String projectId,
										 @RequestParam(name = "mapId") String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		List<TestCasesVo> testCases = testCaseService.loadTestCasesByIdList(mapId,projectId);
		request.setAttribute("testcasesList", testCases);
		return "../LoadMapTestCases";
	}

	/**
	 * Loads one mapping test case for editing with loadTestCaseDetailsByName on the testCaseId
	 * parameter. It sets the same lookup tables as the add form and a name list that leaves out
	 * the loaded case's own name, for example ",T1,T3" when editing T2.
	 */
	@GetMapping(value = "/loadtMapTestCaseDtls.erwin")
	public String loadtMapTestCaseDtls(@RequestParam(name = "testCaseId") String testCaseId, @RequestParam(name = "mapId") String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		TestCasesVo testCasesVo = TestCaseService.loadTestCaseDetailsByName(testCaseId);
		request.setAttribute("testCaseDetails", testCasesVo);

		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(Integer.parseInt(mapId),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

		ArrayList<String> testCaseNamesList = (ArrayList<String>) testCaseIdMap.get("testCaseNamesList");
		HashMap<String, String> priorityTblData = (HashMap<String, String>) testCaseIdMap.get("priorityTblData");
		HashMap<String, String> statusTblData = (HashMap<String, String>) testCaseIdMap.get("statusTblData");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) testCaseIdMap.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		StringBuilder testCaseNamesNewList=new StringBuilder();
		for(Object testCaseName:testCaseNamesList)
		{
			if(!testCasesVo.getTestCaseName().equals(testCaseName))
			{
				testCaseNamesNewList.append(',');
				testCaseNamesNewList.append(testCaseName);}
		}

		request.setAttribute("testCaseNamesList", testCaseNamesNewList.toString());
		request.setAttribute("priorityTblData", priorityTblData);
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId",mapId);

		return "../EditMapTestCaseForm";
	}

	/**
	 * Saves edits to a mapping test case through the service instance's saveTestCase. The id comes
	 * from the form, modifiedBy from the session user, and the trimmed fields must be present.
	 * Success also updates the audit details of the mapping named by selectedId.
	 */
	@PostMapping(value = "/updateMapTestCaseDtls.erwin")
	public String updateMapTestCaseDtls(TestCasesForm testCasesForm, @RequestParam(name = "selectedId") String mapId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestCaseId(testCasesForm.getTestCaseId());
		testCasesVo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		testCasesVo.setTestCaseTypeId(StringUtils.isBlank(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName());
		testCasesVo.setTestSQLScript(testCasesForm.getTestSQLScript().trim());
		testCasesVo.setDescription(testCasesForm.getDescription().trim());
		testCasesVo.setPriorityId(StringUtils.isBlank(testCasesForm.getPriorityName()) ? null : testCasesForm.getPriorityName());
		testCasesVo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult().trim());
		testCasesVo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult().trim());
		testCasesVo.setTestCaseComments(testCasesForm.getTestCaseComments().trim());
		testCasesVo.setStatusId(StringUtils.isBlank(testCasesForm.getStatusName()) ? null : testCasesForm.getStatusName());
		testCasesVo.setModifiedBy(modifiedBy);

		String extendable = "1".equalsIgnoreCase(testCasesForm.getExtendable()) ? "Y" : "N";
		testCasesVo.setExtendable(extendable);
		String approved = "1".equalsIgnoreCase(testCasesForm.getApproved()) ? "Y" : "N";
		testCasesVo.setApproved(approved);
		testCasesVo.setMapId(testCasesForm.getMapId());

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = testCaseService.saveTestCase(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess()) {
			MappingService mappingService = new MappingService();
			mappingService.updateMapAuditDetails(mapId, modifiedBy);
			request.setAttribute("responseText", "success");
		} else
		{
			// One status message, the single-SELECT validation text, is passed through verbatim as
			// responseText; every other failure message is replaced by plain "failure".
			if("Please enter a valid SQL statement. Only single SELECT statement is supported.".equals(requestStatus.getStatusMessage()))
				request.setAttribute("responseText", requestStatus.getStatusMessage());
			else	
			request.setAttribute("responseText", "failure");
		}
		return "../responsePage";
	}

	/**
	 * Prepares the add-validation-step form for a mapping. loadTestCaseIdMap is called with two
	 * zeros, only its statusTblData and vldtionTypeTblData entries are read, and mapId is echoed
	 * from the request.
	 */
	@GetMapping(value = "/loadMapValidationStepsForm.erwin")
	public String loadMapValidationStepsForm() {

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(0,0);

		HashMap<String, String> statusTblData = (HashMap<String, String>) testCaseIdMap.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		String mapId = request.getParameter("mapId");
		request.setAttribute("mapId", mapId);
		return "../LoadMapValidationStepsForm";
	}

	/**
	 * Adds a validation step to a mapping test case. testCaseId and selectedId arrive as request
	 * parameters and the VO's mapId comes from the form. Text fields are trimmed, and a blank
	 * status or type becomes null. The service instance's updateTestCaseRecord saves the step, and
	 * on success the audit details of the mapping named by selectedId are updated.
	 */
	@PostMapping(value = "/addMapValidationStep.erwin")
	public String addMapValidationStep(TestCasesForm testCasesForm,
									   @RequestParam(name = "testCaseId") String testCaseId,
									   @RequestParam(name= "selectedId") String mapId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();

		testCasesVo.setStepName(testCasesForm.getStepName().trim());
		testCasesVo.setStepDescription(testCasesForm.getStepDescription().trim());
		testCasesVo.setValidationStepStatus(StringUtils.isBlank(testCasesForm.getValidationStepStatus()) ? null : testCasesForm.getValidationStepStatus());
		testCasesVo.setActualResult(testCasesForm.getActualResult().trim());
		testCasesVo.setExpectedResult(testCasesForm.getExpectedResult().trim());
		testCasesVo.setTestStepComments(testCasesForm.getTestStepComments().trim());
		testCasesVo.setValidationStepType(StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType());
		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setCreatedBy(createdBy);
		testCasesVo.setMapId(testCasesForm.getMapId());
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = testCaseService.updateTestCaseRecord(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			MappingService mappingService = new MappingService();
			mappingService.updateMapAuditDetails(mapId, createdBy);

			request.setAttribute("responseText", "success");
		}else
			request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Loads the validation steps of one mapping test case with loadTestCasesByProject on
	 * testCaseId and echoes mapId for the grid view.
	 */
	@GetMapping(value = "/loadMapValidationStepstoGrid.erwin")
	public String loadMapValidationStepstoGrid(@RequestParam(name = "testCaseId") String testCaseId,
											   @RequestParam(name = "mapId") String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		request.setAttribute("validationSteps",TestCaseService.loadTestCasesByProject(testCaseId));
		request.setAttribute("mapId",mapId);
		return "../LoadMapValidationSteps";
	}

	/**
	 * Removes a mapping validation step through updateTestStatus on stepId. A null status counts
	 * as failure instead of throwing, because the null test and isRequestSuccess are checked
	 * together.
	 */
	@PostMapping(value = "/deleteMapValidationStep.erwin")
	public String deleteMapValidationStep(@RequestParam(name = "stepId") String stepId,
										  @RequestParam(name = "mapId",required = false) String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.updateTestStatus(stepId);

		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
			request.setAttribute("responseText", "failure");

		return "../responsePage";
	}

	/**
	 * Removes a test case from a mapping by calling linkTestCaseToPlan with the id, name and
	 * mapId. The reply is plain "success" or "failure", and a null status throws on
	 * isRequestSuccess.
	 */
	@PostMapping(value = "/deleteMapTestCase.erwin")
	public String deleteMapTestCase(@RequestParam(name = "testCaseId") String testCaseId,
									@RequestParam(name = "mapId") String mapId,
									@RequestParam(name = "testCaseName") String testCaseName) {

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.linkTestCaseToPlan(testCaseId,testCaseName,mapId);

		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
			request.setAttribute("responseText", "failure");

		return "../responsePage";
	}

	/**
	 * Loads one mapping validation step for editing with loadTestCaseByObjectId on stepId. It adds
	 * the status and validation-type tables from loadTestCaseIdMap(0, 0) and echoes mapId from the
	 * raw request parameter.
	 */
	@GetMapping(value = "/loadEditMapValidationForm.erwin")
	public String loadEditMapValidationForm(@RequestParam(name = "stepId") String stepId,
											@RequestParam(name = "mapId", required = false) String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		TestCasesVo testCasesVo = TestCaseService.loadTestCaseByObjectId(stepId);
		request.setAttribute("testCasesVo", testCasesVo);

		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(0,0);

		HashMap<String, String> statusTblData = (HashMap<String, String>) testCaseIdMap.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId", request.getParameter("mapId"));

		return "../EditMapValidationStepForm";
	}

	/**
	 * Updates a mapping validation step through editTestCaseStep. The step id comes from the
	 * stepId parameter and the VO's mapId from the form, and the session user is stored as
	 * createdBy. Text fields are trimmed and must be present, and any failure message is collapsed
	 * to "failure".
	 */
	@PostMapping(value = "/updateMapValidationStep.erwin")
	public String updateMapValidationStep(TestCasesForm testCasesForm,
										  @RequestParam(name = "stepId") String stepId,
										  @RequestParam(name = "mapId",required = false) String mapId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();

		testCasesVo.setStepName(testCasesForm.getStepName().trim());
		testCasesVo.setStepDescription(testCasesForm.getStepDescription().trim());
		testCasesVo.setValidationStepStatus(StringUtils.isBlank(testCasesForm.getValidationStepStatus()) ? null : testCasesForm.getValidationStepStatus());
		testCasesVo.setActualResult(testCasesForm.getActualResult().trim());
		testCasesVo.setExpectedResult(testCasesForm.getExpectedResult().trim());
		testCasesVo.setTestStepComments(testCasesForm.getTestStepComments().trim());
		testCasesVo.setValidationStepType(StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType());
		testCasesVo.setStepId(stepId);
		testCasesVo.setCreatedBy(createdBy);
		testCasesVo.setMapId(testCasesForm.getMapId());
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = testCaseService.editTestCaseStep(testCasesVo);

		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
			request.setAttribute("responseText", "failure");
		return "../responsePage";
	}

	/**
	 * Streams a mapping's test cases as an .xlsx download, named after the mapping with spaces
	 * turned into underscores and "_Testcases" appended. Compared with exportTestCases, the fixed
	 * headers add Priority, Status and Extendable, and extra columns are appended for each entry
	 * of KEY_VALUE_HEADERS from exportTestCasesMap. Each test case row map is also filled with its
	 * extended key values before rows are written, and data cells get no style.
	 */
	@GetMapping(value = "/exportMapTestCases.erwin")
	@ResponseBody
	public String exportMapTestCases(@RequestParam(name = "mapId") String objectId) {
		StringBuilder fileNameReq = new StringBuilder();
		TestCaseService testCaseService = new TestCaseService();
		MappingHelper mappingHelper = new MappingHelper();

		String mapName=MappingHelper.getProjectMappingName(objectId).replaceAll(" ", "_");
		fileNameReq.append(mapName);
		fileNameReq.append("_Testcases");
		response.setContentType("application/download");
		Workbook wb = new XSSFWorkbook();
		CellStyle csHd = wb.createCellStyle();
		Font boldFont = wb.createFont();
		boldFont.setBold(true);
		csHd.setFont(boldFont);

		Sheet sheet1 = wb.createSheet("Test Cases");
		sheet1.setDefaultColumnWidth(20);
		Sheet sheet2 = wb.createSheet("Validation Steps");
		sheet2.setDefaultColumnWidth(20);
		Sheet masterDataSheet = wb.createSheet("Master Reference");
		masterDataSheet.setDefaultColumnWidth(30);

		CellStyle styleForMasterValues = wb.createCellStyle();

		String tempTestcaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,Created By,Created Date,Modified By,Modified Date";

		String tempValidationHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";

		String tempMasterDataHeaders = "Type of Testing,Validation Type,Priority,Status";

		// convert the String to List<String>
		ArrayList<String> testcaseHeaderList = new ArrayList<>(Arrays.asList(tempTestcaseHeaders.split(",")));
		ArrayList<String> validationHeaderList = new ArrayList<>(Arrays.asList(tempValidationHeaders.split(",")));

		ArrayList<String> masterDataHeaderList = new ArrayList<>(Arrays.asList(tempMasterDataHeaders.split(",")));

		int testcaseRowIndex = 0;
		Map<String, List> exportTestCasesToExcel = TestCaseService.exportTestCasesMap(objectId);

		// Maps each extended-property key to the header text it appears under; the fill loop below
		// uses it to store each key value under that header in the row map.
		Map<String, String> mapToAddNewHeaders = Maps
				.newHashMapWithExpectedSize(exportTestCasesToExcel.get("KEY_VALUE_HEADERS").size());

		for (KeyValue keyValue : (List<KeyValue>) exportTestCasesToExcel.get("KEY_VALUE_HEADERS")) {

			String value = keyValue.getKey();

			// When LanguageSettingsHelper has an entry for the key, its "English_en_US" text
			// becomes the header; otherwise the raw key itself is the header.
			if (LanguageSettingsHelper.languageSettings.get(keyValue.getKey()) != null)
				value = LanguageSettingsHelper.languageSettings.get(keyValue.getKey()).get("English_en_US");
			// A header still containing the user-defined property prefix is reduced to its
			// trailing number and padded to two digits. A suffix "7" gives "User Defined07", while
			// "12" stays "User Defined12", because only a one-character suffix is padded.
			if(value.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined"))
			{
				String userDefinedCount=value.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined","");
				if(userDefinedCount.length()==1)
				{
					userDefinedCount="0"+userDefinedCount;
				}
				value="User Defined"+userDefinedCount;
				
			}
			mapToAddNewHeaders.put(keyValue.getKey(), value);
			// Extended headers are appended after the 15 fixed headers, so they also widen the
			// range of header names used when filling data cells.
			testcaseHeaderList.add(value);

		}
		Map<String, List<String>> masterDataValues = TestCaseService.loadMasterReferenceValues();

		Row headerRow = sheet1.createRow(testcaseRowIndex);
		for (int headerIndex = 0; headerIndex < testcaseHeaderList.size(); headerIndex++) {
			Cell headerCell = headerRow.createCell((short) (headerIndex));
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(testcaseHeaderList.get(headerIndex));
			if (masterDataHeaderList.contains(testcaseHeaderList.get(headerIndex))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, testcaseHeaderList.get(headerIndex), true);
				headerCell.setCellStyle(styleForMasterHeaderCell);
			}
			else
				headerCell.setCellStyle(csHd);
		}

		Row headerRow2 = sheet2.createRow(0);
		for (int headerIndex = 0; headerIndex < validationHeaderList.size(); headerIndex++) {
			Cell headerCell2 = headerRow2.createCell((short) (headerIndex));
			headerCell2.setCellType(CellType.STRING);
			headerCell2.setCellValue(validationHeaderList.get(headerIndex));
			if (masterDataHeaderList.contains(validationHeaderList.get(headerIndex))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, validationHeaderList.get(headerIndex), true);
				headerCell2.setCellStyle(styleForMasterHeaderCell);
			}
			else
				headerCell2.setCellStyle(csHd);
		}

		Row headerRow3 = masterDataSheet.createRow(0);
		Map<String, Integer> masterRowIndex = Maps.newLinkedHashMapWithExpectedSize(masterDataHeaderList.size());
		for (int headerIndex = 0; headerIndex < masterDataHeaderList.size(); headerIndex++) {
			Cell headerCell3 = headerRow3.createCell((short) (headerIndex));
			headerCell3.setCellType(CellType.STRING);
			headerCell3.setCellValue(masterDataHeaderList.get(headerIndex));
			masterRowIndex.put(masterDataHeaderList.get(headerIndex), headerIndex);
			CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, masterDataHeaderList.get(headerIndex), true);
			headerCell3.setCellStyle(styleForMasterHeaderCell);

		}

		List<Map<String, String>> testcasesList = (List<Map<String, String>>) exportTestCasesToExcel.get("TEST_CASES_ARRAY");
		List<Map<String, String>> validationList = (List<Map<String, String>>) exportTestCasesToExcel.get("TEST_STEPS_ARRAY");
		// TEST_CASE_KEYVALUES is a list of maps from test case name to key values. Each map is
		// checked against every test case row, and each found value is written into that row map
		// under its translated header. The rows written below therefore carry the extended
		// columns.
		List<Map<String, List<KeyValue>>> keyValueList = (List<Map<String, List<KeyValue>>>) exportTestCasesToExcel.get("TEST_CASE_KEYVALUES");
		for (int j = 0; j < keyValueList.size(); j++) {
			Map<String, List<KeyValue>> keyValueMap = keyValueList.get(j);
			for (Map<String, String> testCaseAttributes : testcasesList) {
				List<KeyValue> keyValuesForTestcase = keyValueMap.get(testCaseAttributes.get("Test Case Name"));
				if (keyValuesForTestcase != null)
					for (KeyValue kv : keyValuesForTestcase) {
						testCaseAttributes.put(mapToAddNewHeaders.get(kv.getKey()), kv.getValue());
					}
			}
		}

		for (int i = 0; i < testcasesList.size(); i++) {
			testcaseRowIndex++;
			Map<String, String> testcasesMap = testcasesList.get(i);
			Row testcaseRow = sheet1.createRow(testcaseRowIndex);
			// As in the other export, the cell count is the row map's size, now including the
			// added extended values, and each cell's value is looked up by the header at that
			// position.
			for (int j = 0; j < testcasesMap.size(); j++) {
				Cell listCell = testcaseRow.createCell((short) (j));
				listCell.setCellType(CellType.STRING);

				if (j < testcaseHeaderList.size()) {
					listCell.setCellValue(testcasesMap.get(testcaseHeaderList.get(j)));
				}
			}
		}

		int validationRowIndex = 0;
		for (int i = 0; i < validationList.size(); i++) {
			validationRowIndex++;
			Map<String, String> validationMap = validationList.get(i);
			Row testcaseStepRow = sheet2.createRow(validationRowIndex);
			for (int j = 0; j < validationMap.size(); j++) {
				Cell stepListCell = testcaseStepRow.createCell((short) (j));
				stepListCell.setCellType(CellType.STRING);

				if (j < validationHeaderList.size()) {
					stepListCell.setCellValue(validationMap.get(validationHeaderList.get(j)));
				}
			}
		}
		// Same column-by-column fill of Master Reference as in exportTestCases: each master list
		// runs down its own column and shares rows with the other lists.
		for (Map.Entry<String, List<String>> me : masterDataValues.entrySet()) {

			int columnIndex = masterRowIndex.get(me.getKey());
			int eachColumnRowIndex = 0;
			CellStyle styleForMasterValuesCell = TestCaseService.createHeaderStyle(wb, me.getKey(), false);

			for (String key : me.getValue()) {
				eachColumnRowIndex++;
				Row row = masterDataSheet.getRow(eachColumnRowIndex);
				if (row == null) {
					row = masterDataSheet.createRow(eachColumnRowIndex);
				}
				Cell columnListCell = row.createCell(columnIndex);
				columnListCell.setCellType(CellType.STRING);
				columnListCell.setCellStyle(styleForMasterValuesCell);
				columnListCell.setCellValue(key);
			}
		}
		sendExcelToUser(wb, response, fileNameReq.toString());
		return null;
	}


	/**
	 * Imports test cases into a mapping from the workbook path in completePath. It follows the
	 * project import, but reads with readTableTestCasesSheet and readTableTestStepsSheet and saves
	 * through importTestCasesToMapping with mapId. It rejects an invalid template before reading
	 * any sheet. A local session obtained from request.getSession() is used in place of the
	 * inherited field.
	 */
	@PostMapping(value = "/importMapTestcasesFromExcel.erwin")
	public String importMapTestcasesFromExcel() {
		HttpSession session = request.getSession();
		TestCaseService testCaseService = new TestCaseService();
		final String TEST_CASES = "Test Cases";
		final String VALIDATION_STEPS = "Validation Steps";

		String mapId = request.getParameter("mapId");

		String completePath = (String) session.getAttribute("completePath");
		if (completePath != null && !"".equals(completePath)) {
			try  (InputStream fileStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath())) {

				Workbook wb = WorkbookFactory.create(fileStream);
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				String userId = userDetails.getUserId();

				// LOGIC TO VERIFY HEADERROW IS ACCURATE
				boolean fallDown = testCaseService.isValidTemplate(wb);

				// When isValidTemplate returns false, the request ends with the template failure
				// reply before any sheet is read.
				if (!fallDown) {
					request.setAttribute("option","testcasesimportfailed");
					request.setAttribute("responseText","failure`Please choose a valid template to upload");
					return "../responsePage" ;
				}

				Sheet sheetStpCases = wb.getSheet(TEST_CASES);
				Sheet sheetSteps1 = wb.getSheet(VALIDATION_STEPS);

				Map<String, Integer> caseIndexMap = TestCaseService.getColumnIndexMap(sheetStpCases);
				Map<String, Integer> stepIndexMap = TestCaseService.getColumnIndexMap(sheetSteps1);

				List<TestCasesVo> testcaseList = testCaseService.readTableTestCasesSheet(sheetStpCases, caseIndexMap, userId);

				Map<String, List<TestCasesVo>> testcaseStepMap = testCaseService.readTableTestStepsSheet(sheetSteps1, stepIndexMap);

				// INVALID_STEPS is removed for the same reason as in the project import, and it
				// must be present for the loop that appends it to FAILED_STEPS.
				List<TestCasesVo> invalidsteps = testcaseStepMap.remove("INVALID_STEPS");
				Map<TestCasesVo, List<TestCasesVo>> testCaseData = new LinkedHashMap<>();

				// Cases are paired with their steps by name, and matched names are removed, so
				// only steps for unknown case names remain for the failure report.
				for (TestCasesVo testcasevo : testcaseList) {
					if (testcaseStepMap.containsKey(testcasevo.getTestCaseName()))
						testCaseData.put(testcasevo, testcaseStepMap.get(testcasevo.getTestCaseName()));
					else
						testCaseData.put(testcasevo, new ArrayList<TestCasesVo>());
					testcaseStepMap.remove(testcasevo.getTestCaseName());
				}

				Map<String, List<TestCasesVo>> resultMap = TestCaseService.importTestCasesToMapping(testCaseData, mapId, userId);

				for (TestCasesVo invstp : invalidsteps) {
					resultMap.get("FAILED_STEPS").add(invstp);
				}

				for (Map.Entry<String, List<TestCasesVo>> entry : testcaseStepMap.entrySet()) {
					for (TestCasesVo stp : entry.getValue()) {
						if (stp.getMessage() == null || "".equals(stp.getMessage())) {
							stp.setMessage("Test Case name is invalid.");
						}
						resultMap.get("FAILED_STEPS").add(stp);
					}
				}

				if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty()) {
					request.setAttribute("responseText","success`Test Case(s) are imported successfully");
					return "../responsePage" ;
				} else if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty()) {
					request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
					return "../responsePage" ;
				} else {
					File myFile = SaferFile.getInstance(completePath);
					Workbook exceptionWb = TestCaseService.buildExcelWorkbook(resultMap.get("FAILED_CASES"), resultMap.get("FAILED_STEPS"),
							caseIndexMap, stepIndexMap);
					// As in the project import, the report name is the uploaded name up to its
					// first dot plus "_Error_Report.xlsx", with spaces turned into underscores; a
					// name without a dot throws into the generic failure branch.
					String fileName = (myFile.getName().substring(0, myFile.getName().indexOf('.')) + "_Error_Report.xlsx").replaceAll(" ", "_");
					String outfile = ApplicationUtil.APPLICATION_TEMP_PATH + fileName;

					try (OutputStream outStream = Files.newOutputStream(SaferFile.getInstance(outfile).toPath())) {
						exceptionWb.write(outStream);
					}
					request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+fileName);
					return "../responsePage" ;
				}

			} catch (IOException ioException) {
				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			} catch (Exception e) {
				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			}
		}

		// Without completePath the message goes into the List attribute and the view name
		// "success" is returned, unlike the project import, which answers through ../responsePage.
		request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
		request.setAttribute("option", "exp");
		request.setAttribute("flag", "DhtmlxWin");
		return "success";

	}

	/**
	 * Copies the checked test cases into a mapping by passing checkedTestCaselist, mapId and the
	 * session user id to loadTestStepsByName; a null status counts as failure.
	 */
	@PostMapping(value = "/copyCheckedTestCases.erwin")
	public String copyCheckedTestCases(@RequestParam(name = "checkedTestCaselist")String checkedTestCaselist,
									   @RequestParam(name = "mapId")String mapId) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.loadTestStepsByName(mapId,checkedTestCaselist,createdBy);

		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
			request.setAttribute("responseText", "failure");

		return "../responsePage";
	}

	/**
	 * Prepares the add-document form for a test case document at project, mapping or table level.
	 * A fresh TestCasesForm is filled from request parameters, with the current user as approver
	 * and the current time, in Date.toString form, as the approval date. Depending on
	 * testCaseDocType, the project and mapping names or the table context are resolved and set as
	 * attributes, and docMode is always "addOrEdit".
	 */
	@GetMapping(value = "/addTestCaseDocument.erwin")
	public String addTestCaseDocument() {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addedUser = userDetails.getUserId();
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String autoCaseId = request.getParameter("autoCaseId");
		String testStepId = request.getParameter("testStepId");
		String docType = request.getParameter("testCaseDocType");
		String environmentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String environmentId = request.getParameter("environmentId");
		String environmentIdVal = request.getParameter("tableId");
		String mapName = "";
		String projectName = "";
		String testCaseName = "";

		MappingHelper mappingHelper = new MappingHelper();
		TestCasesForm testCaseForm = new TestCasesForm();
		testCaseForm.setProjectId(projId);
		testCaseForm.setMapId(mapId);
		testCaseForm.setTestCaseId(autoCaseId);
		testCaseForm.setTestStepId(testStepId);
		testCaseForm.setApprovedBy(addedUser);
		testCaseForm.setTestDocApprovalDate(Calendar.getInstance().getTime().toString());

		if ("project".equalsIgnoreCase(docType) || "mapping".equalsIgnoreCase(docType)) {

			// An empty id or "-1" means no project is chosen, and the project name stays empty.
			if (StringUtils.isNotEmpty(projId) && !"-1".equals(projId)) {
				projectName = MappingHelper.getSpecContent(projId);
			}

			if (StringUtils.isNotEmpty(mapId) && !"-1".equals(mapId)) {
				MappingVo mappingVo = MappingHelper.getMapSpecByName(mapId, projId);
				// The display name is the mapping name followed directly by its version with no
				// separator, so "Orders" and "2" give "Orders2"; getMapSpecByName must not return
				// null here.
				mapName = mappingVo.getMappingName() + mappingVo.getMappingVersion();
			}

			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			request.setAttribute("mapName", mapName);
			request.setAttribute("projectName", projectName);
		}

		// The test case name is looked up only for a real id, not for an empty id or "-1".
		if (StringUtils.isNotEmpty(autoCaseId)&& !"-1".equals(autoCaseId)) {
			TestCaseService testCaseService = new TestCaseService();
			testCaseName = TestCaseService.loadTestCaseNameById(autoCaseId);
		}
		if ("table".equalsIgnoreCase(docType)) {
			int result;
			// countTestCases is called only when tableName is set and not "-1", environment and
			// system are present, and tableId is null or "undefined"; otherwise the sent tableId
			// passes through unchanged.
			if ((tableName != null && !"-1".equals(tableName) && StringUtils.isNotEmpty(environmentName)
					&& StringUtils.isNotEmpty(systemId))) {
				TestCaseService testCaseService = new TestCaseService();
				if (environmentIdVal == null || "undefined".equalsIgnoreCase(environmentIdVal)) {
					result = TestCaseService.countTestCases(systemId, environmentName, tableName);
					environmentIdVal = String.valueOf(result);
				}
			}
			request.setAttribute("environmentId", environmentId);
			request.setAttribute("systemId", systemId);
			request.setAttribute("sysEnvName", environmentName);
			request.setAttribute("tableName", tableName);
			request.setAttribute("tableId", environmentIdVal);
			request.setAttribute("systemName", systemName);
		}

		request.setAttribute("testCaseForm", testCaseForm);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("testCaseName", testCaseName);
		request.setAttribute("testCaseDocType", docType);
		return "../LoadTestCaseDocForm";
	}

	/**
	 * Echoes mapId, projectId, autoCaseId and docType (as testCaseDocType) into the request and
	 * names the attachments view; no service is called.
	 */
	public String testAttachments() {

		request.setAttribute("mapId", request.getParameter("mapId"));
		request.setAttribute("projectId", request.getParameter("projectId"));
		request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
		request.setAttribute("testCaseDocType", request.getParameter("docType"));
		return "testcaseattachements";
	}

	/**
	 * Echoes the same request parameters as testAttachments but names the attachment form view.
	 */
	public String testDocAttachments() {
		request.setAttribute("mapId", request.getParameter("mapId"));
		request.setAttribute("projectId", request.getParameter("projectId"));
		request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
		request.setAttribute("testCaseDocType", request.getParameter("docType"));
		return "testcaseattachementsform";
	}
	/**
	 * Saves a new test case document record. The file path comes from the form's saveFilePath, or
	 * from the session's completePath when that is blank, and must pass the extension and
	 * allowed-path checks. Approval fields are then normalised, null text fields become empty
	 * strings, and the path is stored relative to the documents base. The RequestStatus then
	 * selects one of three replies.
	 */
	@PostMapping(value = "/addTestCaseDocById.erwin")
	public String addTestCaseDocById(TestCasesForm testCasesForm) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addedUser = userDetails.getUserId();
		String type = request.getParameter("type");

		String testDocName = testCasesForm.getTestDocName();
		String testDocUse = testCasesForm.getTestDocIntededUseDescr();
		String testDocOwner = testCasesForm.getTestDocOwner();
		String testDocApprovalDate = testCasesForm.getTestDocApprovalDate();
		String approvalFlag = testCasesForm.getApprovalFlag();
		String documentLink = XSSUtil.sanitizeDocUri(testCasesForm.getDocumentLink());
		String consRequired = "";
		if ("1".equalsIgnoreCase(approvalFlag)) {
			consRequired = "Y";
		} else {
			consRequired = "N";
		}

		String mapId = testCasesForm.getMapId();
		String projId = testCasesForm.getProjectId();
		String testCaseId = testCasesForm.getTestCaseId();
		String environmentId = testCasesForm.getTableId();
		TestCaseService testCaseService = new TestCaseService();
		String approvedBy = testCasesForm.getApprovedBy();
		String docStatus = testCasesForm.getDocumentStatus();
		String testCaseFileName = testCasesForm.getSaveFilePath();
		
		if (StringUtils.isBlank(testCaseFileName))
		{
			testCaseFileName = (String) session.getAttribute("completePath");
		}

        String fileExtension = "";
		if (StringUtils.isNotBlank(testCaseFileName) && !"undefined".equals(testCaseFileName))
		{
		    // The extension is everything after the last dot, so "/docs/spec.v2.pdf" gives "pdf".
		    // A path with no dot yields the whole path, because lastIndexOf returns -1 and the
		    // substring starts at 0.
		    fileExtension = testCaseFileName.substring(testCaseFileName.lastIndexOf('.') + 1);
			// Failing either check rejects the request with "Invalid File Format" before anything
			// is saved; a missing path or the literal "undefined" skips the checks and stores an
			// empty path.
			if (!ApplicationUtil.checkFileExtension(testCaseFileName) || !ApplicationUtil.isAllowedFilePaths(testCaseFileName))
			{
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
		}
		else
		    testCaseFileName = "";

		// A status other than "Approved" clears the approver and date. An approval flag other than
		// "1" then also clears them and forces "In Progress", so with the flag off the status
		// always ends as "In Progress" whatever was submitted.
		if (!"Approved".equalsIgnoreCase(docStatus)) {

			approvedBy = "";
			testDocApprovalDate = null;
		}
		if ("N".equalsIgnoreCase(consRequired)) {
			approvedBy = "";
			testDocApprovalDate = null;
			docStatus = "In Progress";
		}

		// Null intended use, owner, approver and date become empty strings before the VO is built;
		// testDocName and docStatus are not defaulted.
		if(testDocUse == null) {
			testDocUse = "";
		}
		if(testDocOwner == null) {
			testDocOwner = "";
		}
		if(approvedBy == null) {
			approvedBy = "";
		}
		if(testDocApprovalDate == null) {
			testDocApprovalDate = "";
		}
		
		String addedUserId = addedUser;

		TestCaseDocVo testCaseDocVo = new TestCaseDocVo();
		testCaseDocVo.setTestDocName(testDocName);
		testCaseDocVo.setTestDocType(fileExtension);
		testCaseDocVo.setTestDocIntededUseDescr(testDocUse);
		testCaseDocVo.setTestDocOwner(testDocOwner);
		testCaseDocVo.setMapId(mapId);
		testCaseDocVo.setProjId(projId);
		testCaseDocVo.setTableId(environmentId);
		testCaseDocVo.setTestCaseId(testCaseId);
		testCaseDocVo.setCreatedBy(addedUserId);
		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(testCaseFileName));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setTestDocApprovalDate(testDocApprovalDate);
		testCaseDocVo.setDocumentStatus(docStatus);
		testCaseDocVo.setApprovalFlag(consRequired);
		testCaseDocVo.setDocumentLink(documentLink);
		RequestStatus requestStatus;
		requestStatus = TestCaseService.addTestCaseAttachment(testCaseDocVo, type);

		// On success completePath is removed from the session, so a later save with a blank
		// saveFilePath does not fall back to this upload.
		if(requestStatus.isRequestSuccess())
		{
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "success`Test Case Document  Successfully Saved");
			return "../responsePage";
		}
		else if (requestStatus.getStatusMessage().indexOf("Create failed") != -1) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("List",
					"dbfailure`" + "Exception Occured to save Document");
			return "error";
		} else {
			request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			return "../responsePage";
		}
	}

	/**
	 * Lists the documents attached at one level (type) for test case autoCaseId. The list is
	 * stored in the request and, under testDocsList, in the existing session. getSession(false)
	 * returns null when no session exists, so one must already be open. projectId, subId, status
	 * and mode are only echoed to the view.
	 */
	@GetMapping(value = "/getTestCaseDocs.erwin")
	public String getTestCaseDocs(@RequestParam(name = "projectId",required = false) String projectId,
								  @RequestParam(name = "subId",required = false) String subId,
								  @RequestParam(name = "status",required = false) String status,
								  @RequestParam(name = "mode",required = false) String mode,
								  @RequestParam(name = "autoCaseId") String autoCaseId,
								  @RequestParam(name = "type") String type,
								  @RequestParam(name = "objectId",required = false) String objectId,
								  @RequestParam(name = "objectTypeId",required = false) String objectTypeId) {

		TestCaseService testCaseService = new TestCaseService();
		List<TestCaseDocVo> testDocList = TestCaseService.loadTestCaseAttachments(autoCaseId,type);

		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("docLevel",type);
		request.setAttribute("testDocsList", testDocList);
		request.getSession(false).setAttribute("testDocsList", testDocList);
		return "../LoadTestCaseDocs";
	}

	/**
	 * Loads one test case document for viewing or editing. loadTestCaseForm must return a form for
	 * docId and type, or a RuntimeException is thrown, and an empty projId falls back to the
	 * session's ProjectID. With docMode "view" only the view flag is set; otherwise the same
	 * project, mapping and table context as in addTestCaseDocument is resolved and docMode becomes
	 * "addOrEdit".
	 */
	@GetMapping(value = "/getTestCaseDocViewById.erwin")
	public String getTestCaseDocViewById() {

		String testCaseDocId = request.getParameter("docId");
		String status = request.getParameter("status");
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		String mode = request.getParameter("mode");
		String docMode = request.getParameter("docMode");
		String type = request.getParameter("type");
		String autoCaseId = request.getParameter("autoCaseId");
		String environmentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String systemId = request.getParameter("systemId");
		String docLevel= request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String mapName = "";
		String projectName = "";
		String testCaseName = "";
		String environmentIdVal = "";
		TestCaseService testCaseService = new TestCaseService();
		TestCasesForm testCaseForm = TestCaseService.loadTestCaseForm(testCaseDocId,type);
		if (testCaseForm == null) {
			throw new RuntimeException("Invalid testCasesForm");
		}

		testCaseForm.setMapId(mapId);
		testCaseForm.setDocMode(mode);
		if(projId==null||"".equals(projId))
			projId =(String)session.getAttribute("ProjectID");

		request.setAttribute("testCaseForm", testCaseForm);
		request.setAttribute("projectId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("mode", mode);

		if ("view".equalsIgnoreCase(docMode)) {
			request.setAttribute("docMode", "view");
		}
		else {
			if ("project".equalsIgnoreCase(docLevel) || "mapping".equalsIgnoreCase(docLevel)) {

				MappingHelper mappingHelper = new MappingHelper();
				if (StringUtils.isNotEmpty(projId) && !"-1".equals(projId)) {
					projectName = MappingHelper.getSpecContent(projId);
				}
				if (StringUtils.isNotEmpty(mapId) && !"-1".equals(mapId)) {
					MappingVo mappingVo = MappingHelper.getMapSpecByName(mapId, projId);
					mapName = mappingVo.getMappingName() + mappingVo.getMappingVersion();
				}
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projId);
				request.setAttribute("mapName", mapName);
				request.setAttribute("projectName", projectName);
			}
			if (StringUtils.isNotEmpty(autoCaseId)&& !"-1".equals(autoCaseId)) {
				testCaseName = TestCaseService.loadTestCaseNameById(autoCaseId);
			}
			if ("table".equalsIgnoreCase(docLevel)) {
				int result;
				// Unlike the add form, no tableId parameter is read here. When table name,
				// environment and system are present, the id always comes from countTestCases;
				// otherwise tableId is sent as an empty string.
				if ((tableName != null && !"-1".equals(tableName) && StringUtils.isNotEmpty(environmentName)
						&& StringUtils.isNotEmpty(systemId))) {
					result = TestCaseService.countTestCases(systemId, environmentName, tableName);
					environmentIdVal = String.valueOf(result);
				}
				request.setAttribute("sysEnvName", environmentName);
				request.setAttribute("tableName", tableName);
				request.setAttribute("tableId", environmentIdVal);
				request.setAttribute("systemName", systemName);
			}
			request.setAttribute("testCaseName", testCaseName);
			request.setAttribute("docMode", "addOrEdit");
		}
		request.setAttribute("testCaseDocType", type);
		return "../LoadTestCaseDocForm";
	}

	/**
	 * Updates the test case document named by the testCaseDocId parameter, then deletes the
	 * previously attached file from disk when a different file was saved. The new path is the
	 * form's saveFilePath made absolute, or the session's completePath, and must pass the same
	 * extension and path checks as in the add handler. Approval handling follows the add handler,
	 * except that an approval flag other than "1" sets the status to an empty string rather than
	 * "In Progress".
	 */
	@PostMapping(value = "/editTestCaseDocById.erwin")
	public String editTestCaseDocById(TestCasesForm testCasesForm) {
		String testCaseFileName = "";
		String type = request.getParameter("type");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addedUser = userDetails.getUserId();
		String testDocName = testCasesForm.getTestDocName();
		String testDocUse = testCasesForm.getTestDocIntededUseDescr();
		String testDocOwner = testCasesForm.getTestDocOwner();
		String testDocId = request.getParameter("testCaseDocId");
		String mapId = testCasesForm.getMapId();
		String projId = testCasesForm.getProjectId();
		String testCaseId = testCasesForm.getTestCaseId();
		String documentLink = XSSUtil.sanitizeDocUri(testCasesForm.getDocumentLink());
		// An empty projId falls back to the ProjectID session attribute; here it is only echoed
		// back in the success reply.
		if(projId==null||"".equals(projId))
			projId =(String)session.getAttribute("ProjectID");

		String approvedBy = testCasesForm.getApprovedBy();
		String documentStatus = testCasesForm.getDocumentStatus();

		String approvalFlag = testCasesForm.getApprovalFlag();
		String consRequired = "";
		if ("1".equalsIgnoreCase(approvalFlag)) {
			consRequired = "Y";
		} else {
			consRequired = "N";
		}

		// The stored relative path is turned back into an absolute one, so the extension checks
		// and the comparison with the previous document below both work on full paths; it is made
		// relative again when set on the VO.
		testCaseFileName = ApplicationUtil.getDocumentAbsolutePath(testCasesForm.getSaveFilePath());
		if (testCaseFileName == null || testCaseFileName.trim().isEmpty()) {

			testCaseFileName = (String) session.getAttribute("completePath");
		}
		String fileExtension = "";
		if (StringUtils.isNotBlank(testCaseFileName) && !"undefined".equals(testCaseFileName)) {
			fileExtension = testCaseFileName.substring(testCaseFileName.lastIndexOf('.') + 1);
			if (!ApplicationUtil.checkFileExtension(testCaseFileName) || !ApplicationUtil.isAllowedFilePaths(testCaseFileName))
			{
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
		} else
			testCaseFileName = "";

		String testDocApprovalDate = testCasesForm.getTestDocApprovalDate();
		if (!"Approved".equalsIgnoreCase(documentStatus)) {
			approvedBy = "";
			testDocApprovalDate = null;
		}
		if ("N".equalsIgnoreCase(consRequired)) {
			approvedBy = "";
			testDocApprovalDate = null;
			documentStatus = "";
		}
		String testDocUpdatedUser = addedUser;
		TestCaseDocVo testCaseDocVo = new TestCaseDocVo();
		testCaseDocVo.setTestDocName(testDocName);
        testCaseDocVo.setTestDocType(fileExtension);
		testCaseDocVo.setTestDocIntededUseDescr(testDocUse);
		testCaseDocVo.setTestDocOwner(testDocOwner);
		testCaseDocVo.setTestDocId(testDocId);
		testCaseDocVo.setTestCaseId(testCaseId);
		testCaseDocVo.setTestDocApprovalDate(testDocApprovalDate);
		testCaseDocVo.setLastModifiedBy(testDocUpdatedUser);

		testCaseDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(testCaseFileName));
		testCaseDocVo.setApprovedBy(approvedBy);
		testCaseDocVo.setDocumentStatus(documentStatus);
		testCaseDocVo.setApprovalFlag(consRequired);
		testCaseDocVo.setDocumentLink(documentLink);
		boolean add = false;
		TestCaseService testCaseService = new TestCaseService();
		add = TestCaseService.saveAttachment(testCaseDocVo,type);

		if (add) {
			// The previous path arrives as prevTestDocObj and is made absolute the same way. The
			// old file is deleted only when its path differs from the new one, compared
			// case-insensitively, so re-saving with the same file keeps it; a failed delete is
			// only logged.
			String docId = ApplicationUtil.getDocumentAbsolutePath(request.getParameter("prevTestDocObj"));
			if (StringUtils.isNotBlank(docId) && !docId.equalsIgnoreCase(testCaseFileName)) {
				File previousDoc = SaferFile.getInstance(FilenameUtils.normalize(docId));
				if (previousDoc.exists()) {
					if (!previousDoc.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			request.setAttribute("responseText", "success`Test Case Document Successfully Updated");
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("autoCaseId", testCaseId);
			request.setAttribute("status", "Active");
			return "../responsePage";
		} else {
			// On failure completePath is cleared, and responseText carries a plain message without
			// the success or failure prefix used elsewhere.
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "Test Case Details Update Failed");
			return "../responsePage";
		}
	}

	/**
	 * Deletes a test case document. getTestCaseIdByName returns the stored relative path for the
	 * test case, document and level, and existsTestCase is then called for the same three values
	 * whether or not a path was found. Only when a path exists and that call returns true is the
	 * file removed from disk and success reported, even if the file was already gone or could not
	 * be deleted.
	 */
	@PostMapping(value = "/deleteTestCaseDoc.erwin")
	public String deleteTestCaseDoc() {

		String testDocId = request.getParameter("docId");
		String testCaseId = request.getParameter("autoCaseId");
		String docLevel =request.getParameter("docType");
		TestCaseService testCaseService = new TestCaseService();
		String documentAbsolutePath = null;
		String documentRelativePath= TestCaseService.getTestCaseIdByName(testCaseId,testDocId,docLevel);
		if(StringUtils.isNotBlank(documentRelativePath))
		{
			documentAbsolutePath=ApplicationUtil.getDocumentAbsolutePath(documentRelativePath);
		}

		boolean result = TestCaseService.existsTestCase(testCaseId, testDocId, docLevel);
		File file= null;
		if (documentAbsolutePath != null && result) {
				 file = SaferFile.getInstance(documentAbsolutePath);
				if (file.exists()) {
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			request.setAttribute("responseText", "success`Selected document is deleted successfully");
			return "../responsePage";
		} else {
			request.setAttribute("responseText", "Failed to delete the document");
			return "../responsePage";
		}
	}

	/**
	 * Prepares the add form for a table-level test case. A non-empty tableId is parsed as an int;
	 * otherwise countTestCases supplies the number from system, environment and table name. That
	 * number and the parsed objectTypeId go to loadTestCaseIdMap, whose name list and lookup
	 * tables go to the view, and the resolved number is echoed as tableId.
	 */
	@GetMapping(value = "/loadNewTestCaseForm.erwin")
	public String loadNewTestCaseForm(@RequestParam(name = "systemId") String systemId,
									  @RequestParam(name = "sysEnvName") String sysEnvName,
									  @RequestParam(name = "tableName") String tableName,
									  @RequestParam(name = "tableId") String tableId,
									  @RequestParam(name = "objectTypeId") String objectTypeId) {

		TestCaseService testCaseService = new TestCaseService();
		int testCaseId;
		if (!ApplicationUtil.isNullOrEmpty(tableId))
		{
			testCaseId = Integer.parseInt(tableId);
		}
		else
			testCaseId = TestCaseService.countTestCases(systemId,sysEnvName,tableName);

		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(testCaseId,Integer.parseInt(objectTypeId));

		ArrayList<String> testCaseNamesList = (ArrayList<String>) testCaseIdMap.get("testCaseNamesList");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) testCaseIdMap.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		StringBuilder testCaseNamesNewList=new StringBuilder();
		for(Object testCaseName:testCaseNamesList)
		{
			testCaseNamesNewList.append(',');
			testCaseNamesNewList.append(testCaseName);
		}

		request.setAttribute("testCaseNamesList",testCaseNamesNewList.toString());
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId",testCaseId);

		return "../LoadTestCaseForm";
	}

	/**
	 * Creates a table-level test case. Only the label and name are trimmed; the other text fields
	 * are stored as sent. The table number is the form's tableId when present, else the
	 * countTestCases result, and it is passed to addTestCaseWithId. On success the user object is
	 * cast to Integer, unlike the String cast in addTestCase, and returned as "success," plus that
	 * number.
	 */
	@PostMapping(value = "/addTableTestCase.erwin")
	public String addTableTestCase(TestCasesForm testCasesForm,
		@RequestParam(name = "systemId") String systemId,
		@RequestParam(name = "sysEnvName") String sysEnvName,
		@RequestParam(name = "tableName") String tableName,
		@RequestParam(name = "objectId",required = false) String objectId,
		@RequestParam(name = "objectTypeId",required = false) String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();
		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		testCasesVo.setTestCaseTypeId(StringUtils.isBlank(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName());
		testCasesVo.setTestSQLScript(testCasesForm.getTestSQLScript());
		testCasesVo.setDescription(testCasesForm.getDescription());
		testCasesVo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult());
		testCasesVo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult());
		testCasesVo.setTestCaseComments(testCasesForm.getTestCaseComments());
		testCasesVo.setCreatedBy(createdBy);

		TestCaseService testCaseService = new TestCaseService();
		int tableIdValue;
		if(!ApplicationUtil.isNullOrEmpty(testCasesForm.getTableId()))
			tableIdValue = Integer.parseInt(testCasesForm.getTableId());
		else
			tableIdValue = TestCaseService.countTestCases(systemId,sysEnvName,tableName);
		RequestStatus requestStatus = TestCaseService.addTestCaseWithId(testCasesVo,tableIdValue);
		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
        if(requestStatus.isRequestSuccess())
        {
			int userObject = (Integer)requestStatus.getUserObject();
			request.setAttribute("responseText", "success,"+userObject);

		}
		else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Prepares the add-step form for a table test case, with the status and validation-type tables
	 * from loadTestCaseIdMap(0, 0), and echoes tableId.
	 */
	@GetMapping(value = "/loadTestStepForm.erwin")
	public String loadTestStepForm() {

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(0,0);

		HashMap<String, String> statusTblData = (HashMap<String, String>) testCaseIdMap.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		String tableId = request.getParameter("tableId");
		request.setAttribute("tableId", tableId);
		return "../LoadTestStepForm";
	}

	/**
	 * Adds a step to a table-level test case through saveTestCaseInTable. The step name is
	 * trimmed, other fields pass as sent, a blank validation type becomes null, and objectId on
	 * the VO is the form's tableId.
	 */
	@PostMapping(value = "/addTestStep.erwin")
	public String addTestStep(TestCasesForm testCasesForm,		
			@RequestParam(name = "testCaseId") String testCaseId,
			@RequestParam(name = "objectId",required = false) String objectId,
			@RequestParam(name = "objectTyeId",required = false) String objectTyeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setStepName(testCasesForm.getStepName().trim());
		testCasesVo.setStepDescription(testCasesForm.getStepDescription());
		testCasesVo.setActualResult(testCasesForm.getActualResult());
		testCasesVo.setExpectedResult(testCasesForm.getExpectedResult());
		testCasesVo.setTestStepComments(testCasesForm.getTestStepComments());
		testCasesVo.setValidationTypeId(StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType());
		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setCreatedBy(createdBy);
		testCasesVo.setObjectId(testCasesForm.getTableId());

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = testCaseService.saveTestCaseInTable(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
		{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Lists the test cases of a table. A null or "undefined" tableId means the number comes from
	 * countTestCases; any other value must parse as an int. objectTypeId goes through
	 * Integer.parseInt, which throws NumberFormatException when the parameter is absent.
	 */
	@GetMapping(value = "/loadTableTestCasestoGrid.erwin")
	public String loadTableTestCasestoGrid(@RequestParam(name = "systemId") String systemId,
										   @RequestParam(name = "sysEnvName") String sysEnvName,
										   @RequestParam(name = "tableName") String tableName,
										   @RequestParam(name = "tableId") String tableId,
										   @RequestParam(name = "objectId",required = false) String objectId,
										   @RequestParam(name = "objectTypeId",required = false) String objectTypeId) {

		TestCaseService testCaseService = new TestCaseService();
		int tableIdVal;
		if (tableId == null || "undefined".equalsIgnoreCase(tableId)) {
			int result = TestCaseService.countTestCases(systemId, sysEnvName, tableName);
			tableIdVal = result;
		}
		else
			tableIdVal = Integer.parseInt(tableId);
		List<TestCasesVo> testCases = TestCaseService.loadTestStepsByTable(tableIdVal,Integer.parseInt(objectTypeId));
		request.setAttribute("testcasesList", testCases);
		return "../LoadTestCasestoGrid";
	}

	/**
	 * Loads one table test case for editing with loadTestCaseById and resolves the table number as
	 * the other table handlers do. It sends the lookup tables and the other test case names,
	 * excluding the loaded case's own name, to the view.
	 */
	@GetMapping(value = "/loadSelectedTCInfo.erwin")
	public String loadSelectedTCInfo(@RequestParam(name = "systemId") String systemId,
									 @RequestParam(name = "sysEnvName") String sysEnvName,
									 @RequestParam(name = "tableName") String tableName,
									 @RequestParam(name = "tableId",required = false) String tableId,
									 @RequestParam(name = "testCaseId") String testCaseId,
									 @RequestParam(name = "objectTypeId") String objectTypeId){


		// "undefined" becomes an empty string, so the isNullOrEmpty check below sends it down the
		// countTestCases path instead of into Integer.parseInt.
		tableId = "undefined".equalsIgnoreCase(tableId) ? "" : tableId;

		TestCaseService testCaseService = new TestCaseService();
		int testCaseIdValue;
		if (!ApplicationUtil.isNullOrEmpty(tableId)) {
			testCaseIdValue = Integer.parseInt(tableId);
		} else {
			testCaseIdValue = TestCaseService.countTestCases(systemId, sysEnvName, tableName);
		}
		TestCasesVo testCasesVo = TestCaseService.loadTestCaseById(testCaseId);
		request.setAttribute("testcasesDetails", testCasesVo);

		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(testCaseIdValue,Integer.parseInt(objectTypeId));

		ArrayList<String> testCaseNamesList = (ArrayList<String>) testCaseIdMap.get("testCaseNamesList");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) testCaseIdMap.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		StringBuilder testCaseNamesNewList=new StringBuilder();
		for(Object testCaseName:testCaseNamesList)
		{
			if(!testCasesVo.getTestCaseName().equals(testCaseName))
			{testCaseNamesNewList.append(',');
			testCaseNamesNewList.append(testCaseName);}
		}

		request.setAttribute("testCaseNamesList", testCaseNamesNewList.toString());
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId", testCaseIdValue);
		return "../SelectedTestCaseInfo";
	}

	/**
	 * Updates a table-level test case: testId supplies the id, the form supplies the fields and
	 * tableId, and the session user is modifiedBy. The type is tested with isEmpty rather than
	 * isBlank, so an all-space type such as "  " is kept as sent instead of becoming null.
	 */
	@PostMapping(value = "/updateTestCaseDtls.erwin")
	public String updateTestCaseDtls(TestCasesForm testCasesForm, 
			@RequestParam(name = "testId") String testCaseId, 
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId, 
			@RequestParam(name = "objectId", required = false) String objectId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();
		testCasesVo.setTestCaseId(testCaseId);
		testCasesVo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		testCasesVo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		testCasesVo.setTestCaseTypeId(StringUtils.isEmpty(testCasesForm.getTestTypeName()) ? null : testCasesForm.getTestTypeName());
		testCasesVo.setTestSQLScript(testCasesForm.getTestSQLScript());
		testCasesVo.setDescription(testCasesForm.getDescription());
		testCasesVo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult());
		testCasesVo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult());
		testCasesVo.setTestCaseComments(testCasesForm.getTestCaseComments());
		testCasesVo.setModifiedBy(modifiedBy);
		testCasesVo.setTableId(testCasesForm.getTableId());
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = testCaseService.updateTableTestCase(testCasesVo);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if (requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
		{
			request.setAttribute("responseText","failure,"+requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Loads the steps of one table test case; the testCaseId request parameter is read into a
	 * variable named tableId and passed to loadTestSteps.
	 */
	@GetMapping(value = "/loadTestStepstoGrid.erwin")
	public String loadTestStepstoGrid() {
		String tableId = request.getParameter("testCaseId");
		TestCaseService testCaseService = new TestCaseService();
		request.setAttribute("validationSteps", TestCaseService.loadTestSteps(tableId));
		return "../LoadTestStepstoGrid";
	}

	/**
	 * Loads one table test step for editing with getTestStepDetails, adds the validation-type
	 * table from loadTestCaseIdMap(0, 0) and echoes tableId.
	 */
	@GetMapping(value = "/loadSelectedTestStepInfo.erwin")
	public String loadSelectedTestStepInfo(@RequestParam(name = "stepId") String stepId, 
			@RequestParam(name = "tableId") String tableId) {

		TestCaseService testCaseService = new TestCaseService();
		HashMap<String,Object> testCaseIdMap = TestCaseService.loadTestCaseIdMap(0,0);
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) testCaseIdMap.get("vldtionTypeTblData");

		TestCasesVo testCasesVo = TestCaseService.getTestStepDetails(stepId);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("testCasesVo", testCasesVo);
		request.setAttribute("tableId", tableId);

		return "../SelectedTestStepInfo";
	}

	/**
	 * Updates a table test step by the form's stepId. The session user is stored through
	 * setCreatedBy and the table id through setObjectId. Any failure message is collapsed to
	 * "failure", and a null status throws on isRequestSuccess.
	 */
	@PostMapping(value = "/updateTestStep.erwin")
	public String updateTestStep(TestCasesForm testCasesForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();

		TestCasesVo testCasesVo = new TestCasesVo();

		testCasesVo.setStepName(testCasesForm.getStepName().trim());
		testCasesVo.setStepDescription(testCasesForm.getStepDescription());
		testCasesVo.setValidationTypeId(StringUtils.isBlank(testCasesForm.getValidationStepType()) ? null : testCasesForm.getValidationStepType());
		testCasesVo.setActualResult(testCasesForm.getActualResult());
		testCasesVo.setExpectedResult(testCasesForm.getExpectedResult());
		testCasesVo.setTestStepComments(testCasesForm.getTestStepComments());
		testCasesVo.setStepId(testCasesForm.getStepId());
		testCasesVo.setCreatedBy(modifiedBy);
		testCasesVo.setObjectId(testCasesForm.getTableId());
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.updateTestStep(testCasesVo);

		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
		{
			request.setAttribute("responseText", "failure");
		}
		return "../responsePage";
	}

	/**
	 * Deletes a table test step by calling deleteTestCase with stepId and replies "success" or
	 * "failure".
	 */
	@PostMapping(value = "/deleteTestStep.erwin")
	public String deleteTestStep(@RequestParam(name = "stepId") String stepId) {

		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.deleteTestCase(stepId);

		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success");
		}else
		{
			request.setAttribute("responseText", "failure");
		}
		return "../responsePage";
	}

	/**
	 * Deletes selected table test cases. The document directory is built from the documents base
	 * path: with a "/" separator, base "/docs", system "S1", environment "DEV" and table "ORDERS"
	 * give "/docs/Systems/S1/DEV/ORDERS/TESTCASE_DOCS/". That path, the id and the names go to
	 * updateTestCaseFields. On success a non-empty tableId also triggers an UPDATED workflow
	 * action on that table object, and a null status counts as failure.
	 */
	@PostMapping(value = "/deleteSelectedTC.erwin")
	public String deleteSelectedTC(@RequestParam(name = "testCaseId") String testCaseId,
								   @RequestParam(name = "systemId") String systemId,
								   @RequestParam(name = "sysEnvName") String sysEnvName,
								   @RequestParam(name = "tableName") String tableName,
								   @RequestParam(name = "testCaseNames") String testCaseNames,
								   @RequestParam(name = "tableId") String tableId,
								   @RequestParam(name = "objectTypeId",required = false) String objectTypeId) {


		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// The path segment uses the system's name, not its id, so the name is looked up before the
		// path is built.
		String systemName = SystemDetailsDao.getSystemName(systemId);
		String basePath=ApplicationUtil.getDocumentsBasePath();
		String testDocPath=basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvName + ApplicationUtil.AMM_FILE_SEPERATOR
				+ tableName +ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS"+ApplicationUtil.AMM_FILE_SEPERATOR;


		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.updateTestCaseFields(testCaseId,testDocPath,testCaseNames);
		if (requestStatus != null && requestStatus.isRequestSuccess()) {
			if(!ApplicationUtil.isNullOrEmpty(tableId)) {
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				// The workflow action runs only after a successful update and only when a tableId
				// was sent.
				workflowNodeService.performAction(ApplicationUtil.parseInt(tableId),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED);
			}
			request.setAttribute("responseText", "success");
		}
		else {
			request.setAttribute("responseText", "failure");
		}

		return "../responsePage";
	}

	/**
	 * Imports test cases into one table from the uploaded workbook at completePath. It follows the
	 * project import step for step, with readTestCasesSheet and readTestStepsSheet, but saves
	 * through importTestCasesToTable with the tableId parameter. Without completePath it answers
	 * like the mapping import, with the List attribute and the "success" view.
	 */
	@PostMapping(value = "/importTableTestcasesFromExcel.erwin")
	public String importTableTestcasesFromExcel(@RequestParam(name = "tableId")String tableId) {
		TestCaseService testCaseService = new TestCaseService();
		final String TEST_CASES = "Test Cases";
		final String VALIDATION_STEPS = "Validation Steps";
		String completePath = (String) session.getAttribute("completePath");
		if (completePath != null && !"".equals(completePath)) {
			try (InputStream fileStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath()))  {
				Workbook wb = WorkbookFactory.create(fileStream);
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				String userId = userDetails.getUserId();

				if(testCaseService.isValidTemplate(wb)) {
					Sheet sheetStpCases = wb.getSheet(TEST_CASES);
					Sheet sheetSteps = wb.getSheet(VALIDATION_STEPS);

					Map<String, Integer> caseIndexMap = TestCaseService.getColumnIndexMap(sheetStpCases);
					Map<String, Integer> stepIndexMap = TestCaseService.getColumnIndexMap(sheetSteps);

					List<TestCasesVo> testcaseList = testCaseService.readTestCasesSheet(sheetStpCases, caseIndexMap, userId);
					Map<String, List<TestCasesVo>> testcaseStepMap = testCaseService.readTestStepsSheet(sheetSteps, stepIndexMap);

					// INVALID_STEPS is pulled out before pairing, and it must be present for the
					// loop that appends it to FAILED_STEPS.
					List<TestCasesVo> invalidsteps = testcaseStepMap.remove("INVALID_STEPS");
					Map<TestCasesVo, List<TestCasesVo>> testCaseData = new LinkedHashMap<>();

					// Each case is paired with its steps by name and matched names are removed,
					// leaving only steps whose case name is unknown.
					for (TestCasesVo testcasevo : testcaseList) {
						if (testcaseStepMap.containsKey(testcasevo.getTestCaseName()))
							testCaseData.put(testcasevo, testcaseStepMap.get(testcasevo.getTestCaseName()));
						else
							testCaseData.put(testcasevo, new ArrayList<TestCasesVo>());
						testcaseStepMap.remove(testcasevo.getTestCaseName());
					}

					Map<String, List<TestCasesVo>> resultMap = TestCaseService.importTestCasesToTable(testCaseData, tableId, userId);

					for (TestCasesVo invstp : invalidsteps) {
						resultMap.get("FAILED_STEPS").add(invstp);
					}

					for (Map.Entry<String, List<TestCasesVo>> entry : testcaseStepMap.entrySet()) {
						for (TestCasesVo stp : entry.getValue()) {
							if (stp.getMessage() == null || "".equals(stp.getMessage()))
								stp.setMessage("Test Case name is invalid.");
							resultMap.get("FAILED_STEPS").add(stp);
						}
					}


					File myFile = null;

					if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty())
					{
						request.setAttribute("responseText","success`Test Case(s) are imported successfully");
						return "../responsePage" ;
					}
					else if (resultMap.get("FAILED_CASES").isEmpty() && resultMap.get("FAILED_STEPS").isEmpty())
					{
						request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
						return "../responsePage" ;
					}
					else {
						myFile = SaferFile.getInstance(completePath);
						String fileName = "Testcases_Error_Report.xlsx";
						Workbook exceptionWb = TestCaseService.buildExcelWorkbook(resultMap.get("FAILED_CASES"), resultMap.get("FAILED_STEPS"),
								caseIndexMap, stepIndexMap);
						// The report name is derived as in the project import: "Table Cases.xlsx"
						// becomes "Table_Cases_Error_Report.xlsx".
						if (myFile != null)
							fileName = myFile.getName().substring(0, myFile.getName().indexOf('.')) + "_Error_Report.xlsx";

						fileName = fileName.replaceAll(" ", "_");
						String outfile = ApplicationUtil.APPLICATION_TEMP_PATH + fileName;

						try (OutputStream outStream = Files.newOutputStream(SaferFile.getInstance(outfile).toPath())) {
							exceptionWb.write(outStream);
						}
						request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+fileName);
						return "../responsePage" ;
					}
				}
				else {
					request.setAttribute("option","testcasesimportfailed");
					request.setAttribute("responseText","failure`Please choose a valid template to upload");
					return "../responsePage" ;
				}
			}
			catch (IOException ioException) {

				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			}
			catch (Exception e) {
				request.setAttribute("option","testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return "../responsePage" ;
			}
		}
		request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
		request.setAttribute("option", "exp");
		request.setAttribute("flag", "DhtmlxWin");
		return "success";
	}

	/**
	 * Loads all test cases of a mapping. loadFlag "MAPTESTSTATUS", matched exactly and
	 * case-sensitively, picks the test-status view; any other value picks the sync grid view.
	 */
	@GetMapping(value = "/getMapLevelTestCases.erwin")
	public String getMapLevelTestCases(@RequestParam(name = "mappingId") String mappingId,
									   @RequestParam(name = "loadFlag") String loadFlag) {

		TestCaseService testCaseService = new TestCaseService();
		List<TestCasesVo> allTestCasesList = TestCaseService.loadAllTestCases(mappingId);
		request.setAttribute("MAPTESTCASESLIST", allTestCasesList);
		if("MAPTESTSTATUS".equals(loadFlag)) {
			return "../loadMapLevelTestCases";
		}
		return "../loadSyncTestCasesGrid";
	}

	/**
	 * Builds the MappingManagerForm for mapId and projectId through a MappingHelper instance and
	 * passes it, with projectId, to the mapping test case view.
	 */
	@GetMapping(value = "/loadMapTestCasesForm.erwin")
	public String loadMapTestCasesForm(@RequestParam(name = "mapId") String mapId,
									   @RequestParam(name = "projectId") String projectId,
									   @RequestParam(name = "subjectId",required = false) String subjectId) {

		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mappingManagerForm = mappingHelper.getMappingManagerForm(mapId,projectId);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		request.setAttribute("projectId", projectId);
		return "../loadMapTestCaseForm";
	}

	/**
	 * Saves the mapping's test disposition and notes through editMappingTesting, then calls
	 * checkTestCaseLinks with the status values. Both calls always run, since each result is
	 * stored before the test, and responseText is "true" only when both return true.
	 */
	@PostMapping(value = "/saveMapTestStatus.erwin")
	public String saveMapTestStatus() {
		String mappingId = request.getParameter("mappingId");
		String testCasesStatusValues = request.getParameter("testCasesStatusValues");
		String mapTestStatus = request.getParameter("mapTestStatus");
		String testNotesDesc = request.getParameter("testNotesDesc");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addedUser = userDetails.getUserId();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mappingId);
		mappingVo.setTestDisposition(mapTestStatus);
		mappingVo.setTestingNotes(testNotesDesc);
		mappingVo.setLastUpdatedBy(addedUser);
		MappingHelper mappingHelper = new MappingHelper();
		boolean isSuccess = MappingHelper.editMappingTesting(mappingVo);

		TestCaseService testCaseService = new TestCaseService();
		boolean testCaseLinked = TestCaseService.checkTestCaseLinks(mappingId,testCasesStatusValues,mapTestStatus,testNotesDesc);

		if(isSuccess && testCaseLinked) {
			request.setAttribute("responseText", "true");
		}else
			request.setAttribute("responseText", "false");

		return "../responsePage";
	}

	/**
	 * Streams an empty import template as an .xlsx download. testLevel "project", "table" or
	 * "mapping" chooses the file prefix and the header set, and Master Reference is filled as in
	 * the exports. Each data-sheet column whose header is a master name gets a list-validation
	 * drop-down over sheet rows 2 to 5001, pointing at that name's values on Master Reference.
	 */
	@GetMapping(value = "/exportTestCasesTemplate.erwin")
	@ResponseBody
	public String exportTestCasesTemplate() {
		StringBuilder fileNameReq = new StringBuilder();
		String testLevel = request.getParameter("testLevel");
		TestCaseService testCaseService = new TestCaseService();
		String tempTestcaseHeaders = "";
		String tempValidationHeaders = "";
		Map<String, Integer> testcaseHeaderMap = new LinkedHashMap<>();
		Map<String, Integer> validationHeaderMap = new LinkedHashMap<>();
		// An unrecognised testLevel leaves the prefix empty, giving "_Testcases_Template", and
		// leaves both header strings empty; "".split(",") yields one empty string, so each data
		// sheet gets a single blank header cell.
		if ("project".equalsIgnoreCase(testLevel)) {
			fileNameReq.append("Project");
		} else if ("table".equalsIgnoreCase(testLevel)){
			fileNameReq.append("Table");
		}else if ("mapping".equalsIgnoreCase(testLevel)) {
			fileNameReq.append("Mapping");
		}

		fileNameReq.append("_Testcases_Template");
		response.setContentType("application/download");
		Workbook wb = new XSSFWorkbook();
		CellStyle csHd = wb.createCellStyle();
		Font boldFont = wb.createFont();
		
		boldFont.setBold(true);
		csHd.setFont(boldFont);
		CellStyle styleForMasterValues = wb.createCellStyle();
		Sheet sheet1 = wb.createSheet("Test Cases");
		sheet1.setDefaultColumnWidth(20);
		Sheet sheet2 = wb.createSheet("Validation Steps");
		sheet2.setDefaultColumnWidth(20);
		Sheet masterDataSheet = wb.createSheet("Master Reference");
		masterDataSheet.setDefaultColumnWidth(30);
		// The header strings end with a comma, but String.split drops trailing empty strings, so
		// no blank trailing column is produced.
		if ("table".equalsIgnoreCase(testLevel) || "project".equalsIgnoreCase(testLevel)) {
			// IN REAL THE BELOW IS COMMA SEPARATED STRING POINTS TO THE COLUMN NAMES IN
			// EXCEL
			tempTestcaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,";

			tempValidationHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,";
		} else if ("mapping".equalsIgnoreCase(testLevel)) {
			// IN REAL THE BELOW IS COMMA SEPARATED STRING POINTS TO THE COLUMN NAMES IN
			// EXCEL
			tempTestcaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";

			// For mappings the case sheet gains Priority, Status and Extendable, and the step
			// sheet gains Status. This yields drop-down columns at Type of Testing 2, Priority 3
			// and Status 4 on the case sheet, and at Validation Type 2 and Status 3 on the step
			// sheet; project and table templates have only index 2 on each.
			tempValidationHeaders = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
		}

		String tempMasterDataHeaders = "Type of Testing,Validation Type,Priority,Status";

		// convert the String to List<String>
		ArrayList<String> testcaseHeaderList = new ArrayList<>(Arrays.asList(tempTestcaseHeaders.split(",")));
		ArrayList<String> validationHeaderList = new ArrayList<>(Arrays.asList(tempValidationHeaders.split(",")));

		ArrayList<String> masterDataHeaderList = new ArrayList<>(Arrays.asList(tempMasterDataHeaders.split(",")));

		Map<String, List<String>> masterDataValues = TestCaseService.loadMasterReferenceValues();


		Row headerRow = sheet1.createRow(0);
		for (int headerIndex = 0; headerIndex < testcaseHeaderList.size(); headerIndex++) {
			Cell headerCell = headerRow.createCell((short) (headerIndex));
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(testcaseHeaderList.get(headerIndex));
			if (masterDataHeaderList.contains(testcaseHeaderList.get(headerIndex))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, testcaseHeaderList.get(headerIndex), true);
				headerCell.setCellStyle(styleForMasterHeaderCell);
				// Only master-named headers are recorded with their column index, and these
				// entries decide which columns receive drop-downs below.
				testcaseHeaderMap.put(testcaseHeaderList.get(headerIndex), headerIndex);
			} else
				headerCell.setCellStyle(csHd);
				
		}

		Row headerRow2 = sheet2.createRow(0);
		for (int headerIndex = 0; headerIndex < validationHeaderList.size(); headerIndex++) {
			Cell headerCell2 = headerRow2.createCell((short) (headerIndex));
			headerCell2.setCellType(CellType.STRING);
			headerCell2.setCellValue(validationHeaderList.get(headerIndex));
			if (masterDataHeaderList.contains(validationHeaderList.get(headerIndex))) {
				CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, validationHeaderList.get(headerIndex), true);
				headerCell2.setCellStyle(styleForMasterHeaderCell);
				validationHeaderMap.put(validationHeaderList.get(headerIndex), headerIndex);
			} else
				headerCell2.setCellStyle(csHd);
		}

		Row headerRow3 = masterDataSheet.createRow(0);
		Map<String, Integer> masterRowIndex = Maps.newLinkedHashMapWithExpectedSize(masterDataHeaderList.size());
		for (int headerIndex = 0; headerIndex < masterDataHeaderList.size(); headerIndex++) {
			Cell headerCell3 = headerRow3.createCell((short) (headerIndex));
			headerCell3.setCellType(CellType.STRING);
			headerCell3.setCellValue(masterDataHeaderList.get(headerIndex));
			masterRowIndex.put(masterDataHeaderList.get(headerIndex), headerIndex);
			CellStyle styleForMasterHeaderCell = TestCaseService.createHeaderStyle(wb, masterDataHeaderList.get(headerIndex), true);
			headerCell3.setCellStyle(styleForMasterHeaderCell);
		}
		// For each master name these maps keep its Master Reference column and its values in
		// order. The column becomes the letter in the drop-down formula, and the value count sets
		// the last row of its range.
		Map<String, Integer> dynamicStartColumn = Maps.newLinkedHashMapWithExpectedSize(masterDataValues.size());
		Map<String, String[]> masterValues =  Maps.newLinkedHashMapWithExpectedSize(masterDataValues.size());

		for (Map.Entry<String, List<String>> me : masterDataValues.entrySet()) {

			// Looked up in masterRowIndex, so each key from loadMasterReferenceValues must be one
			// of the four master headers, or unboxing a null throws NullPointerException.
			int columnIndex = masterRowIndex.get(me.getKey());
			int eachColumnRowIndex = 0;
			int masterColumnIndex = 0;
			CellStyle styleForMasterValuesCell = TestCaseService.createHeaderStyle(wb, me.getKey(), false);
			String[] masterRowValues = new String[me.getValue().size()];
			for (String key : me.getValue()) {
				eachColumnRowIndex++;
				Row row = masterDataSheet.getRow(eachColumnRowIndex);
				if (row == null) {
					row = masterDataSheet.createRow(eachColumnRowIndex);
				}
				Cell columnListCell = row.createCell(columnIndex);
				columnListCell.setCellType(CellType.STRING);
				columnListCell.setCellStyle(styleForMasterValuesCell);
				columnListCell.setCellValue(key);
				masterRowValues[masterColumnIndex++] = key;
			}
			dynamicStartColumn.put(me.getKey(), columnIndex);
			masterValues.put(me.getKey(), masterRowValues);			
		}
		
		// Each data sheet gets its own DataValidationHelper, because validations are created for
		// and added to one sheet at a time.
		DataValidationHelper dvHelper1 = sheet1.getDataValidationHelper();
		DataValidationHelper dvHelper2 = sheet2.getDataValidationHelper();
		
		// Add dropdowns to the 'Test Cases' sheet
		for (Map.Entry<String, Integer> entry : testcaseHeaderMap.entrySet()) {

			// The list source skips the header row. Status in column index 3 with 5 values gives
			// "='Master Reference'!D$2:D$6", that is, rows 2 to count + 1. A master header with no
			// entry from loadMasterReferenceValues leaves dynamicStartColumn without that key, and
			// unboxing the null throws NullPointerException.
			DataValidationConstraint constraint1 = dvHelper1.createFormulaListConstraint("='Master Reference'!" + CellReference.convertNumToColString(dynamicStartColumn.get(entry.getKey())) + "$2:"+ CellReference.convertNumToColString(dynamicStartColumn.get(entry.getKey())) +"$"+(masterValues.get(entry.getKey()).length+1));
			
			// Covers zero-based rows 1 to 5000 of one column, which are sheet rows 2 to 5001, so
			// rows entered below 5001 have no drop-down.
			CellRangeAddressList addressList1 = new CellRangeAddressList(1, 5000, entry.getValue(), entry.getValue());
			DataValidation validation1 = dvHelper1.createValidation(constraint1, addressList1);
			// With the error box enabled, a typed value that is not in the list is rejected when
			// the user enters it in the workbook.
			validation1.setShowErrorBox(true);
			sheet1.addValidationData(validation1);
		}
		
		// Add dropdowns to the 'Validation Steps' sheet
		for (Map.Entry<String, Integer> entry : validationHeaderMap.entrySet()) {

			// Same formula construction as on the case sheet, pointing the step sheet's master
			// columns at their lists.
			DataValidationConstraint constraint2 = dvHelper2.createFormulaListConstraint("='Master Reference'!" + CellReference.convertNumToColString(dynamicStartColumn.get(entry.getKey())) + "$2:"+ CellReference.convertNumToColString(dynamicStartColumn.get(entry.getKey())) +"$"+(masterValues.get(entry.getKey()).length+1));
			
			CellRangeAddressList addressList2 = new CellRangeAddressList(1, 5000, entry.getValue(), entry.getValue());
			DataValidation validation2 = dvHelper2.createValidation(constraint2, addressList2);
			validation2.setShowErrorBox(true);
			sheet2.addValidationData(validation2);
		}
		
		sendExcelToUser(wb, response, fileNameReq.toString());
		return null;
	}

	/**
	 * Returns the tree that buildAlmTreeXml builds for the given category as the response body,
	 * with content type text/xml.
	 */
	@GetMapping(value = "/loadALMTree.erwin")
	@ResponseBody
	public String loadALMTree(@RequestParam(name = "userData") String categoryType) {
		TestCaseService testCaseService = new TestCaseService();
		String treeData = TestCaseService.buildAlmTreeXml(categoryType);
		response.setContentType("text/xml");
		return treeData;
	}

	/**
	 * Passes the selected test cases, their steps, the target object id and type, and the session
	 * user id to validateTestCase, then returns null as the view name.
	 */
	@PostMapping(value = "/saveTestCasesFromALM.erwin")
	public String saveTestCasesFromALM(@RequestParam(name = "selectedTestCaseArray") String selectedTestCaseObjList,
									   @RequestParam(name = "selectedTestCaseSteps") String testStepObjList,
									   @RequestParam(name = "objectId") String objectId,
									   @RequestParam(name = "objectTypeId") String objectTypeId) {
		TestCaseService testCaseService = new TestCaseService();
		TestCaseService.validateTestCase(selectedTestCaseObjList,testStepObjList,objectId,objectTypeId,((UserDetails) session.getAttribute("userDetails")).getUserId());
		return null;
	}

	/**
	 * Sends selected test cases out through syncTestCasesToAlm. If the result is null or its
	 * TestCases entry lacks isSuccess, the whole result is kept in the session as
	 * ALM_ERROR_RESULTS for displayTestCasesExcelResult and responseText is "false"; otherwise it
	 * is "true". A non-null result must contain a TestCases map, or the lookup throws
	 * NullPointerException.
	 */
	@PostMapping(value = "/saveTestCasesToALM.erwin")
	public String saveTestCasesToALM(@RequestParam(name = "selectedTestCaseIds")String selectedTestCaseIds,
									 @RequestParam(name = "selectedTCDataList")String selectedTCDataList,
									 @RequestParam(name = "parentId")String parentId,
									 @RequestParam(name = "mapId",required = false)String mapId) {

		TestCaseService testCaseService = new TestCaseService();
		Map<String, Map<String, ?>> resultMap = TestCaseService.syncTestCasesToAlm(selectedTestCaseIds,selectedTCDataList,parentId);

		if (resultMap == null || ((Map)resultMap.get("TestCases")).get("isSuccess") == null) {
			request.getSession(false).setAttribute("ALM_ERROR_RESULTS", resultMap);
			request.setAttribute("responseText", "false");
		} else {
			request.setAttribute("responseText", "true");
		}
		return "../responsePage";
	}

	@GetMapping(value = "/displayTestCasesExcelResult.erwin")
	@ResponseBody
	@SneakyThrows
	public String displayTestCasesExcelResult() {

		response.setContentType("application/download");
		ServletOutputStream sout = response.getOutputStream();
		OutputStreamWriter out = new OutputStreamWriter(sout, "UTF8");
		PrintWriter writer = new PrintWriter(out);
		try {

			Map<String, Map<String, ?>> objResult = (Map<String, Map<String, ?>>) session.getAttribute("ALM_ERROR_RESULTS");
			TestCaseService testCaseService = new TestCaseService();
			Workbook wb = testCaseService.buildErrorReportWorkbook(objResult);

			sendExcelToUser(wb, response, "TestCases_Error_Report");

		} catch (Exception e) {

			// The localized message is encoded with ESAPI for a JavaScript context before it is
			// written to the body.
			writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			writer.close();
			return null;
		} finally {
			writer.close();
			out.close();
		}
		return null;
	}


	/**
	 * Returns the stored ALM_CONFIGURATION_SETTINGS preference as responseText.
	 */
	@PostMapping(value = "/getALMConfigDetails.erwin")
	public String getALMConfigDetails() {
		String appPreference = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
		request.setAttribute("responseText", appPreference);
		return "../responsePage";
	}

	/**
	 * Returns a JSON object holding the DQ configuration preference, with an empty string when it
	 * is null, and the current user's email from SubjectMappingService.
	 */
	@PostMapping(value = "/getDQLabsConfigDetails.erwin")
	public String getDQLabsConfigDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String appPreference = DatabaseUtil.getAppPreferences("DQ_CONFIGURATION_SETTINGS");
		JSONObject obj = new JSONObject();
		obj.put("dqLabsConfigDetails", appPreference != null ? appPreference : "");
		SubjectMappingService subjectMappingService = new SubjectMappingService();
		obj.put("email", subjectMappingService.getEmailIdWithUserId(userDetails.getUserId()));
		request.setAttribute("responseText", obj);
		return "../responsePage";
	}

	/**
	 * Returns the CONFIG_PROFILE_FLAGS preference as responseText.
	 */
	@PostMapping(value = "/getProfilingType.erwin")
	public String getProfilingType() {
		String appPreference = DatabaseUtil.getAppPreferences("CONFIG_PROFILE_FLAGS");
		request.setAttribute("responseText", appPreference);
		return "../responsePage";
	}

	/**
	 * Returns the DQ_FIELDS_CONFIGURATION preference as responseText.
	 */
	@PostMapping(value = "/getDQFields.erwin")
	public String getDQFields() {
		String appPreference = DatabaseUtil.getAppPreferences("DQ_FIELDS_CONFIGURATION");
		request.setAttribute("responseText", appPreference);
		return "../responsePage";
	}

	/**
	 * Same JSON shape as the DQ handler, with the map cleanup preference under
	 * cleanupConfigDetails plus the user's email.
	 */
	@PostMapping(value = "/getMapCleanupConfigDetails.erwin")
	public String getMapCleanupConfigDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String appPreference = DatabaseUtil.getAppPreferences("MAP_CLEANUP_CONFIG_SETTINGS");
		JSONObject obj = new JSONObject();
		obj.put("cleanupConfigDetails", appPreference != null ? appPreference : "");
		SubjectMappingService subjectMappingService = new SubjectMappingService();
		obj.put("email", subjectMappingService.getEmailIdWithUserId(userDetails.getUserId()));
		request.setAttribute("responseText", obj);
		return "../responsePage";
	}

	/**
	 * Same as the map cleanup getter, but reads ENV_CLEANUP_CONFIG_SETTINGS.
	 */
	@PostMapping(value = "/getEnvCleanupConfigDetails.erwin")
	public String getEnvCleanupConfigDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String appPreference = DatabaseUtil.getAppPreferences("ENV_CLEANUP_CONFIG_SETTINGS");
		JSONObject obj = new JSONObject();
		obj.put("cleanupConfigDetails", appPreference != null ? appPreference : "");
		SubjectMappingService subjectMappingService = new SubjectMappingService();
		obj.put("email", subjectMappingService.getEmailIdWithUserId(userDetails.getUserId()));
		request.setAttribute("responseText", obj);
		return "../responsePage";
	}

	/**
	 * Stores the posted JSON under ALM_CONFIGURATION_SETTINGS, then copies its HP_SyncIcon value
	 * into ISALMENABLED.
	 */
	@PostMapping(value = "/saveALMConfigDetails.erwin")
	public String saveALMConfigDetails(@RequestParam(name = "jsonALMConfigDetails") String jsonALMConfigDetails) {
		DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", jsonALMConfigDetails);
		// The JSON is parsed only after the first preference is stored. If it is not valid JSON or
		// has no HP_SyncIcon key, JSONObject throws, leaving the new settings stored without
		// ISALMENABLED being updated. A boolean true is saved as the string "true".
		DatabaseUtil.setAppPreference("ISALMENABLED", String.valueOf(new JSONObject(jsonALMConfigDetails).get("HP_SyncIcon")));
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Stores the DQ settings, and only then calls updateDQConfigConstants.
	 */
	@PostMapping(value = "/saveDQLabsConfigDetails.erwin")
	public String saveDQLabsConfigDetails(@RequestParam(name = "jsonDQLabsConfigDetails") String jsonDQLabsConfigDetails) {
		DatabaseUtil.setAppPreference("DQ_CONFIGURATION_SETTINGS", jsonDQLabsConfigDetails);
		ApplicationUtil.updateDQConfigConstants();
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Stores the map cleanup settings, refreshes the related constants, and publishes an UPDATE
	 * event through EventsManager. The event node is an APP_PREFERENCE BasicNode with id -1 whose
	 * user data is {"MAP_CLEANUP_PROPS":"{}"}, where the value is the string "{}", not a nested
	 * object. The filter is recursive and carries the session user's id as its name.
	 */
	@PostMapping(value = "/saveMapCleanupConfigDetails.erwin")
	public String saveMapCleanupConfigDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String cleanupConfigDetails = request.getParameter("cleanupConfigDetails");

		DatabaseUtil.setAppPreference("MAP_CLEANUP_CONFIG_SETTINGS", cleanupConfigDetails);
		ApplicationUtil.updateMapCleanupConfigConstants();

		BasicNode cleanupNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
		JSONObject cleanupObj = new JSONObject();
		cleanupObj.put("MAP_CLEANUP_PROPS", "{}");
		cleanupNode.setUserData(cleanupObj.toString());
		EventsManager eventsManager = EventsManager.getInstance();
		EventFilterBuilder eventFilter = EventFilterBuilder.create();
		eventFilter.eventType = EventUtil.EventType.UPDATE;
		eventFilter.recursive = true;
		eventFilter.node = cleanupNode;
		eventFilter.name = userDetails.getUserId();
		eventsManager.handleRequest(eventFilter);
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Same sequence as saveMapCleanupConfigDetails for the environment cleanup settings, with
	 * ENV_CLEANUP_PROPS in the event's user data.
	 */
	@PostMapping(value = "/saveEnvCleanupConfigDetails.erwin")
	public String saveEnvCleanupConfigDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String cleanupConfigDetails = request.getParameter("cleanupConfigDetails");

		DatabaseUtil.setAppPreference("ENV_CLEANUP_CONFIG_SETTINGS", cleanupConfigDetails);
		ApplicationUtil.updateEnvCleanupConfigConstants();

		BasicNode cleanupNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
		JSONObject cleanupObj = new JSONObject();
		cleanupObj.put("ENV_CLEANUP_PROPS", "{}");
		cleanupNode.setUserData(cleanupObj.toString());
		EventsManager eventsManager = EventsManager.getInstance();
		EventFilterBuilder eventFilter = EventFilterBuilder.create();
		eventFilter.eventType = EventUtil.EventType.UPDATE;
		eventFilter.recursive = true;
		eventFilter.node = cleanupNode;
		eventFilter.name = userDetails.getUserId();
		eventsManager.handleRequest(eventFilter);
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Returns the CLEANUP_HISTORY_RETENTION_PERIOD preference as responseText.
	 */
	@PostMapping(value = "/getCleanupHisRetenPeriod.erwin")
	public String getCleanupHisRetenPeriod() {
		String appPreference = DatabaseUtil.getAppPreferences("CLEANUP_HISTORY_RETENTION_PERIOD");
		request.setAttribute("responseText", appPreference);
		return "../responsePage";
	}

	/**
	 * Stores the posted retention period exactly as sent, then calls
	 * updateCleanupHistoryRetentionPeriod; no value check happens in this handler.
	 */
	@PostMapping(value = "/saveCleanupHisRetenPeriod.erwin")
	public String saveCleanupHisRetenPeriod() {
		String hisRetenPeriod = request.getParameter("hisRetenPeriod");
		DatabaseUtil.setAppPreference("CLEANUP_HISTORY_RETENTION_PERIOD", hisRetenPeriod);
		ApplicationUtil.updateCleanupHistoryRetentionPeriod();
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Checks the configured connection. AlmRestClient.configure receives a new HPALMConfig, and a
	 * null static connection afterwards gives "false". Otherwise the root test folder listing is
	 * requested. An ErrorMessage entry gives "true`domainissue`" plus the nested message, while a
	 * clean result gives "true`". The leading "true" therefore means a connection exists even when
	 * the folder request reports an error.
	 */
	@PostMapping(value = "/isALMConnectionExist.erwin")
	public String isALMConnectionExist() {

		TestCaseService testCaseService = new TestCaseService();
		HPALMConfig config = new HPALMConfig();
		AlmRestClient.configure(config);
		if (AlmRestClient.connection == null)
		{
			request.setAttribute("responseText", "false");
		}
		else {
			AlmRestClient client = AlmRestClient.getInstance();
			Map<String, Object> result = client.getFolders("test-folders", "0");

			if(result.get("ErrorMessage")!= null)
			{
				// ErrorMessage is itself a map, and its own ErrorMessage entry supplies the text
				// appended to the reply.
				Map<String,Object> errorMessage = (Map<String, Object>) result.get("ErrorMessage");
				StringBuilder responseText=new StringBuilder();
				responseText.append("true`domainissue`");
				responseText.append(errorMessage.get("ErrorMessage"));
				request.setAttribute("responseText", responseText.toString());
			}
			else
			{			
				request.setAttribute("responseText", "true`");
			}
		}
		return "../responsePage";
	}

	/**
	 * Loads a system's tables for the metadata tree through SystemHelper.getSystemTables.
	 * isComponentTree and isMapping are optional primitive booleans, which Spring binds as false
	 * when they are absent. The id parameter is echoed back with loadFlag LOADENVIRONMENTS.
	 */
	@GetMapping(value = "/loadTestManagerEnviroments.erwin")
	public String loadTestManagerEnviroments(@RequestParam(name = "isMetadata") boolean isMetadata,
										     @RequestParam(name = "isComponentTree", required = false) boolean isComponentTree,
											 @RequestParam(name = "isMapping", required = false) boolean isMapping,
											 @RequestParam(name = "systemId") String systemId) {

		String id = request.getParameter("id");

		SystemHelper systemHelper = new SystemHelper();
		List<KeyValue> environment = systemHelper.getSystemTables(systemId, isMetadata, isComponentTree, isMapping);
		request.setAttribute("environmentsList", environment);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);
		return "../LoadMetadataTreeforAutoMap";
	}

	/**
	 * Expands one metadata tree node. When the database type maps to a schema type, or is "Other",
	 * userdata decides the result: ENVIRONMENT or ARCHIVEENVIRONMENT loads the schemas of envId,
	 * SCHEMA loads that schema's tables, and any other value sets no list. Every other type loads
	 * the flat table list for system and environment using the user's hierarchical-view setting.
	 * The attributes at the end are set on every path.
	 */
	@GetMapping(value = "/loadTestManagerTables.erwin")
	public String loadTestManagerTables() {

		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("envId");
		String userdata = request.getParameter("userdata");
		String schemaName = request.getParameter("schemaName");
		String databaseTypeID = request.getParameter("databaseType");
		String envNodeId = request.getParameter("envNodeId");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		boolean hierarchicalView = userDetails.isMetadataHierarchicalView();

		JSONObject systemNode = new JSONObject();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		systemNode.put("environmentId", environmentId);
		TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.fromDatabaseType(databaseTypeID);
		if(schemaType != TablesVo.DataBaseSchemaType.NONE || "Other".equalsIgnoreCase(databaseTypeID))
		{
			if ("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata)) {
				List schemasList = systemEnvironmentHelper.loadSchemas(systemNode);
				request.setAttribute("schemasList", schemasList);
				request.setAttribute("loadFlag", "LOADSCHEMAS");
				request.setAttribute("envNodeId", id);
			} else if ("SCHEMA".equalsIgnoreCase(userdata)) {
				systemNode.put("schemaName", schemaName);
				List<TablesVo> schemaTables = systemEnvironmentHelper.getSchemaTables(systemNode);
				request.setAttribute("schemaTableList", schemaTables);
				request.setAttribute("loadFlag", "LOADSCHEMATABLES");
				request.setAttribute("envNodeId", envNodeId);
			}

		}else {
			List<TablesVo> tables = systemEnvironmentHelper.getTables(systemId, sysEnvName, hierarchicalView);
			request.setAttribute("tablesList", tables);
			request.setAttribute("loadFlag", "LOADTABLES");
		}
		request.setAttribute("schema", schemaName);
		request.setAttribute("id", id);
		request.setAttribute("SCE_ID", environmentId);
		request.setAttribute("dataBaseType", databaseTypeID);
		return "../LoadMetadataTreeforAutoMap";

	}

	/**
	 * Loads the columns of an xsd-based node for the metadata tree with getXsdColumns, using a
	 * single-space prefix, and returns them under loadFlag LOADCOLUMNS with the user's
	 * hierarchical-view setting.
	 */
	@GetMapping(value = "/loadXSDInnerTables.erwin")
	public String loadXSDInnerTables() {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String expandObj = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		// The last colon-separated segment of the node id is the xsd id, so "12:34:567" gives
		// "567", and an id with no colon is used whole; a missing id throws NullPointerException
		// on split.
		String[] expandedNodeId = expandObj.split(":");
		String xsdId = expandedNodeId[expandedNodeId.length - 1];
		String prefix = " ";
		String tableName = request.getParameter("tableName");
		String dbtype = request.getParameter("dbType");

		AutomapModelHolder automapModelHolder = new AutomapModelHolder();
		Set<String> columnList = automapModelHolder.getXsdColumns(systemId, sysEnvName, tableName, xsdId, prefix);

		request.setAttribute("tableColumnList", columnList);
		request.setAttribute("loadFlag", "LOADCOLUMNS");
		request.setAttribute("id", expandObj);
		request.setAttribute("dbType", dbtype);
		request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());

		return "../LoadMetadataTreeforAutoMap";
	}

	/**
	 * Runs a query to check it against a database and returns the encoded result as the body.
	 * Query, URL, password and environment are sanitized when present and stay null when absent.
	 * When neither driver nor URL is sent, an environment is required and the user must hold the
	 * environment view permission; otherwise "false" or the refusal text from validRequestByUser
	 * is returned before any query runs. systemId must be sent, because it is trimmed
	 * unconditionally.
	 */
	@PostMapping(value = "/validateQuery.erwin")
	@ResponseBody
	public String validateQuery() {

		// Null stays null; a present value is sanitized first and then has its HTML escapes
		// replaced, in that order.
		String query = request.getParameter("query") == null ? request.getParameter("query") : ApplicationUtil
				.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("query")));
		String driver = request.getParameter("driverName");
		String url = request.getParameter("dbUrl") == null ? request.getParameter("dbUrl")
				: ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("dbUrl")));
		String username = request.getParameter("username");
		String password = request.getParameter("password") != null ? InputSanitizer.sanitize(request.getParameter("password")) : request.getParameter("password");
		String environmentName = request.getParameter("environmentId") == null ? request.getParameter("environmentId")
				: ApplicationUtil
						.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("environmentId")));
		String systemName = request.getParameter("systemId").trim();

		DbConnectionHelper dbconnectionUtil = new DbConnectionHelper();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		try {
			// This check applies only to the stored-environment path, where driver and URL are
			// both null; an exception during the lookup or the check returns "false".
			if (driver == null && url == null) {
				if (environmentName == null) {
					return "false";
				}
				String envId = systemEnvironmentHelper.getEnvironmentId(systemName, environmentName);
				String auth = validRequestByUser(envId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view",
						ApplicationConstants.WebResponseType.TEXT, null);
				if (!"active".equals(auth)) {
					return auth;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured validateQuery - Auth Validation - {}", e.getMessage());
			return "false";
		}

		String testResult = DbConnectionHelper.runValidatedQuery(query, driver, username, password, url, environmentName,
				systemName);
		return InputSanitizer.encodeOutput(testResult);
	}
	
	/**
	 * Runs a query against a stored environment with externally supplied credentials and puts the
	 * encoded result in responseText. The query and environment are sanitized when present, and
	 * the external password is sanitized directly.
	 */
	@PostMapping(value = "/validateQueryWithUsernamePassword.erwin")
	public String validateQueryWithUsernamePassword() {

		String query = request.getParameter("query") == null ? request.getParameter("query") : ApplicationUtil
				.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("query")));
		String externalUserName = request.getParameter("externalUserName");
		String externalPassword = InputSanitizer.sanitize(request.getParameter("externalPassword"));
		String environmentName = request.getParameter("environmentId") == null ? request.getParameter("environmentId")
				: ApplicationUtil
						.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("environmentId")));
		String systemName = request.getParameter("systemId").trim();
		DbConnectionHelper dbconnectionUtil = new DbConnectionHelper();
		String testResult = DbConnectionHelper.runValidatedQueryWithCredentials(query, externalUserName, externalPassword, environmentName,
				systemName);
		request.setAttribute("responseText", InputSanitizer.encodeOutput(testResult));
		return "../responsePage";
	}

	/**
	 * Looks up a system id using the sysId parameter as the system name, and returns the view name
	 * "responsePage" without the "../" prefix used elsewhere.
	 */
	public String getSystemIdBySystemName() {
		String systemName = request.getParameter("sysId");
		MappingManager mappingManager = new MappingManager();
		request.setAttribute("responseText", MappingManager.getSystemIdBySystemName(systemName));
		return "responsePage";
	}

	/**
	 * Checks a database connection and returns the body "errorpage" when testConnection yields
	 * null, otherwise no body. With environmentid set, the connection details come from the stored
	 * environment named by systemId and environmentid. Without it, the request's driver, URL, user
	 * and password are used, with the URL and password sanitized.
	 */
	@PostMapping(value = "/quickConnection.erwin")
	@ResponseBody
	public String quickConnection() {
		String error = null;
		String environmentName = request.getParameter("environmentid");
		String dbDriverName;
		String dbUrl;
		String dbUserName;
		String dbPassword;

		String envId = request.getParameter("systemId");
		DbConnectionHelper dbconnectionUtil = new DbConnectionHelper();
		if (environmentName != null) {
			HashMap<String, String> connectionProeprties = DbConnectionHelper.getConnectionDetails(envId, environmentName);
			dbDriverName = connectionProeprties.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = connectionProeprties.get("DB_SCAN_DB_URL");
			dbUserName = connectionProeprties.get("DB_SCAN_DB_USER_NAME");
			dbPassword = connectionProeprties.get("DB_SCAN_DB_PASSWORD");
		} else {
			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = ApplicationUtil
					.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("DBUrl")));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = InputSanitizer.sanitize(request.getParameter("DBPassword"));

		}

		String result = DbConnectionHelper.testConnection(dbDriverName, dbUrl, dbUserName, dbPassword);
		if (result == null)
			error = "errorpage";
		return error;

	}

	/**
	 * Runs a preview query and stores the result for the PreviewDBScan view in the session under
	 * DB_SCAN_OUTPUT. The row limit size must be an integer and is saved as a user preference
	 * first. In quick-connection mode the environment and SQL come from the request, and when an
	 * environment is named the user must pass the environment view permission. A refused
	 * permission or null metadata stores null.
	 */
	@GetMapping(value = "/tsDbScan.erwin")
	public String tsDbScan() {
		String output = "../JavaScripts/TestManager/PreviewDBScan";
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		String sql = null;
		String environmentName = null;
		String systemName = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String dbType = null;

		DbConnectionHelper dbconnUtil = new DbConnectionHelper();
		String quickConnectionFlag = request.getParameter("quickconflag");
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
		// The preference is saved before the permission check and the query, so it changes even
		// when the scan is refused or fails.
		databaseUtil.insertORUpdateUserPreference(userName, "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE",request.getParameter("size"));
		
		if ("true".equals(quickConnectionFlag)) {
			environmentName = request.getParameter("environmentid");
			systemName = request.getParameter("systemId");
			sql = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sql")));
			if (environmentName != null) {
				boolean authorized = false;
				try {
					SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
					String envId = systemEnvironmentHelper.getEnvironmentId(systemName, environmentName);
					String auth = validRequestByUser(envId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view",
							ApplicationConstants.WebResponseType.TEXT, null);
					authorized = "active".equals(auth);
				} catch (Exception e) {
					logger.error("Exception Occured tsDbScan - Auth Validation - {}", e.getMessage());
				}
				if (!authorized) {
					session.setAttribute("DB_SCAN_OUTPUT", null);
					return output;
				}
			}
		}

		// environmentName can only be set in quick-connection mode, so outside that mode the
		// connection always comes from request parameters; in quick mode without an environment,
		// the else branch also reads sql again.
		if (environmentName != null) {
			HashMap<String, String> connectionProeprties = DbConnectionHelper.getConnectionDetails(systemName, environmentName);
			dbDriverName = connectionProeprties.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = connectionProeprties.get("DB_SCAN_DB_URL");
			dbUserName = connectionProeprties.get("DB_SCAN_DB_USER_NAME");
			dbPassword = connectionProeprties.get("DB_SCAN_DB_PASSWORD");
			dbType = connectionProeprties.get("DB_SCAN_DB_TYPE");

		} else {

			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			sql = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sql")));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = request.getParameter("DBPassword");
			dbPassword = InputSanitizer.sanitize(dbPassword);

		}
		HashMap<String, Object> testCaseData = new HashMap<String, Object>();

		HashMap<String, Object> dbScanMetadata = DbConnectionHelper.getScanMetadata(dbDriverName, dbUrl, dbUserName, dbPassword,
				sql, dbType);

		// Rows are fetched only after metadata succeeds, with size as the row limit. Header,
		// column type, width, alignment and header length are copied from the metadata map.
		if (dbScanMetadata != null) {
			testCaseData.put("DB_SCAN_DATA", DbConnectionHelper.getScanData(dbDriverName, dbUrl, dbUserName, dbPassword, sql,
					size));
			testCaseData.put("DB_SCAN_HEADER",
					dbScanMetadata.get("DB_SCAN_HEADER"));
			testCaseData.put("DB_SCAN_COL_TYPE",
					dbScanMetadata.get("DB_SCAN_COL_TYPE"));
			testCaseData.put("DB_SCAN_COL_WIDTH",
					dbScanMetadata.get("DB_SCAN_COL_WIDTH"));
			testCaseData.put("DB_SCAN_COL_ALIGN",
					dbScanMetadata.get("DB_SCAN_COL_ALIGN"));
			testCaseData.put("DB_SCAN_COL_VALIGN",
					dbScanMetadata.get("DB_SCAN_COL_VALIGN"));
			if(environmentName != null) {
				testCaseData.put("ENVIRONMENT_NAME",
						environmentName);
			}
			testCaseData.put("LOGIN_USER", userDetails.getUserId());
			testCaseData.put("DB_SCAN_HEADER_LENGTH",
					dbScanMetadata.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", testCaseData);
		} else {
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}
		return output;
	}

	/**
	 * Saves a canvas screenshot, sent as canvasData, as a test case attachment through
	 * saveScreenshotAsAttachment, passing the target directory, user id, mapId and testCaseId. The
	 * reply is "success," plus the test case id, or "failure," plus the message, and a null status
	 * throws RuntimeException.
	 */
	@PostMapping(value = "/saveScreenShotAsTestCaseAttachment.erwin")
	public String saveScreenShotAsTestCaseAttachment() {
		String canvasData = request.getParameter("canvasData");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String testDocPath = userDetails.getDocPath();

		String username = userDetails.getUserId();
		String projName = request.getParameter("projectName");
		String testCaseName = request.getParameter("testCaseName");
		String mapingId = request.getParameter("mapId");
		String testCaseId = request.getParameter("testCaseId");

		// The target directory is the test-case document path with the test case id appended
		// directly; no separator is added here.
		testDocPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + testCaseId;
		TestCaseService testCaseService = new TestCaseService();
		RequestStatus requestStatus = TestCaseService.saveScreenshotAsAttachment(canvasData,testDocPath,username,mapingId,testCaseId);

		if (requestStatus == null) {
			throw new RuntimeException("Invalid requestStatus");
		}
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success,"+testCaseId);
		}else
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Returns the string from getTestStepKey for the active mapping id and test case id as
	 * responseText.
	 */
	@PostMapping(value = "/activeMapNameAndTestCaseName.erwin")
	public String activeMapNameAndTestCaseName(@RequestParam(name = "ActiveMapID")String activeMapID,
											   @RequestParam(name = "testCaseId")String testCaseId) {

		TestCaseService testCaseService = new TestCaseService();
		String encryptedTcKeyAndMapId = TestCaseService.getTestStepKey(activeMapID,testCaseId);
		request.setAttribute("responseText", encryptedTcKeyAndMapId);
		return "../responsePage";
	}

	/**
	 * Same preview flow as tsDbScan, but always against a stored environment with externally
	 * supplied credentials. Driver, URL and database type come from the environment, while the
	 * user name and sanitized password come from the request. There is no quick-connection branch,
	 * and without environmentid every connection value stays null when getScanMetadata is called.
	 */
	@GetMapping(value = "/testDbScanWithUsernameandPassword.erwin")
	public String testDbScanWithUsernameandPassword() {
		String output = "../JavaScripts/TestManager/PreviewDBScan";
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		String sql = null;
		String environmentName = null;
		String dbType = "";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();

		DbConnectionHelper dbconnUtil = new DbConnectionHelper();
		environmentName = request.getParameter("environmentid");
		String systemName = request.getParameter("systemId");
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
		// As in tsDbScan, the row-limit preference is saved before the query runs.
		databaseUtil.insertORUpdateUserPreference(userName, "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE",request.getParameter("size"));
		String externalUserName = request.getParameter("externalUserName");
		String externalPassword = InputSanitizer.sanitize(request.getParameter("externalPassword"));
		String sqlQuery = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sql")));
		sql = sqlQuery;
		if (environmentName != null) {
			HashMap<String, String> connectionProeprties = DbConnectionHelper.getConnectionDetails(systemName, environmentName);
			dbDriverName = connectionProeprties.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = connectionProeprties.get("DB_SCAN_DB_URL");
			dbUserName = externalUserName;
			dbPassword = externalPassword;
			dbType = connectionProeprties.get("DB_SCAN_DB_TYPE");
		}
		HashMap<String, Object> testCaseData = new HashMap<String, Object>();

		HashMap<String, Object> dbScanMetadata = DbConnectionHelper.getScanMetadata(dbDriverName, dbUrl, dbUserName, dbPassword,
				sql, dbType);

		if (dbScanMetadata != null) {
			testCaseData.put("DB_SCAN_DATA", DbConnectionHelper.getScanData(dbDriverName, dbUrl, dbUserName, dbPassword, sql,
					size));
			testCaseData.put("DB_SCAN_HEADER",
					dbScanMetadata.get("DB_SCAN_HEADER"));
			testCaseData.put("DB_SCAN_COL_TYPE",
					dbScanMetadata.get("DB_SCAN_COL_TYPE"));
			testCaseData.put("DB_SCAN_COL_WIDTH",
					dbScanMetadata.get("DB_SCAN_COL_WIDTH"));
			testCaseData.put("DB_SCAN_COL_ALIGN",
					dbScanMetadata.get("DB_SCAN_COL_ALIGN"));
			testCaseData.put("DB_SCAN_COL_VALIGN",
					dbScanMetadata.get("DB_SCAN_COL_VALIGN"));
			if(environmentName != null) {
				testCaseData.put("ENVIRONMENT_NAME",
						environmentName);
			}
			testCaseData.put("LOGIN_USER", userDetails.getUserId());
			testCaseData.put("DB_SCAN_HEADER_LENGTH",
					dbScanMetadata.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", testCaseData);
		} else {
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}
		return output;
	}

	/**
	 * Reads the user's saved result-size preference under the key suffixed with "_" and the user
	 * id, defaulting to "50" when it is blank.
	 */
	@PostMapping(value = "/getUserTestCaseQueryResultSize.erwin")
	public String getUserTestCaseQueryResultSize() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
		String prefValue = databaseUtil.getColPreference("SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE_" + userName);
		if (StringUtils.isBlank(prefValue)) {
            prefValue = "50";
        }
		request.setAttribute("responseText", prefValue);
		return "../responsePage";
	}
	
	/**
	 * Loads test cases for approval with loadSmEnvironmentTestCases on the mapping id and sends
	 * them to the approval view.
	 */
	@GetMapping(value = "/getApprovedMapLevelTestCases.erwin")
	public String getApprovedMapLevelTestCases(@RequestParam(name = "mappingId") String mappingId) {

		TestCaseService testCaseService = new TestCaseService();
		List<TestCasesVo> allTestCasesList = TestCaseService.loadSmEnvironmentTestCases(mappingId);
		request.setAttribute("APPROVEMAPTESTCASESLIST", allTestCasesList);
		return "../loadApproveMapLevelTestCases";
	}
	
	/**
	 * Passes the mapping id and the checked list to isTestCaseLinked and replies "true" or
	 * "false".
	 */
	@PostMapping(value = "/saveApproveMapTestCase.erwin")
	public String saveApproveMapTestCase() {
		String mappingId = request.getParameter("mappingId");
		String checkedList = request.getParameter("checkedList");
		TestCaseService testCaseService = new TestCaseService();
		boolean testCaseLinked = TestCaseService.isTestCaseLinked(mappingId, checkedList);
		
		if(testCaseLinked) {
			request.setAttribute("responseText", "true");
		}else
			request.setAttribute("responseText", "false");

		return "../responsePage";
	}

	/**
	 * Returns the ISALMENABLED preference, which saveALMConfigDetails writes from the HP_SyncIcon
	 * field.
	 */
	@PostMapping(value = "/getALMAppPreferences.erwin")
	public String getALMAppPreferences() {
		String appPreference = DatabaseUtil.getAppPreferences("ISALMENABLED");
		request.setAttribute("responseText", appPreference);
		return "../responsePage";
	}

	/**
	 * Stores the selected profiling type, then calls updateProfilingType.
	 */
	@PostMapping(value = "/saveProfilingType.erwin")
	public String saveProfilingType(@RequestParam(name = "profilingTypeSelected") String profilingTypeSelected) {
		DatabaseUtil.setAppPreference("CONFIG_PROFILE_FLAGS", profilingTypeSelected);
		ApplicationUtil.updateProfilingType();
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}

	/**
	 * Stores the DQ field configuration, then calls updateDQFields.
	 */
	@PostMapping(value = "/saveDQFields.erwin")
	public String saveDQFields(@RequestParam(name = "dqToolFields") String dqToolFields) {
		DatabaseUtil.setAppPreference("DQ_FIELDS_CONFIGURATION", dqToolFields);
		ApplicationUtil.updateDQFields();
		request.setAttribute("responseText", "true");
		return "../responsePage";
	}
}
