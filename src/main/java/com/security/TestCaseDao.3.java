package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Maps;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Data access for map test cases: validation step operations, test case update and delete
// operations, and the export of a map's test cases.
public class TestCaseDao
{

	private CommonDao			commonDao	= new CommonDao();
	private static String[]		colorPalette= {"#27AAE1","#F3903F","#E93E3A","#0D0069",
			"#2B9A68","#E93E3A","#FDC70C","#B9AAC0","#FBB040","#FFF33B","#27AAE1",
			"#BD2485","#F3903F","#E93E3A","#CFFC6E","#FFF33B","#B9AAC0"};
	
	private UserDetails			userDetails;

	private static final Logger	logger		= LogManager.getLogger(TestCaseDao.class);

	/**
	 * Method for updating the map test case details
	 * 
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus updateTestCase(TestCasesVo testCasesVo)
	{

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		ResultSet resultSet = null;
		String existingTCName = "";

		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid");
			// Integer.parseInt throws NumberFormatException on a null or non-numeric id; that is
			// not a SQLException, so it escapes this method instead of being returned as a failed
			// status.
			preparedStatement.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			resultSet = preparedStatement.executeQuery();

			if(resultSet.next())
			{
				existingTCName = resultSet.getString("TESTCASE_NAME");
			}
			// The lookup statement must be released before the variable is reused, otherwise only
			// the last statement is released in the finally block.
			ADSConnectionPool.release(resultSet, preparedStatement);
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.editmaptestcasedtls");
			preparedStatement.setString(1, testCasesVo.getTestCaseLabel());
			preparedStatement.setString(2, testCasesVo.getTestCaseTypeId());
			preparedStatement.setString(3, testCasesVo.getTestCaseName());
			preparedStatement.setString(4, (testCasesVo.getStatusId()));
			preparedStatement.setString(5, (testCasesVo.getPriorityId()));
			preparedStatement.setString(6, testCasesVo.getTestSQLScript());
			preparedStatement.setString(7, testCasesVo.getDescription());
			preparedStatement.setString(8, testCasesVo.getModifiedBy());
			preparedStatement.setTimestamp(9, timeStamp);
			preparedStatement.setString(10, testCasesVo.getExtendable());
			preparedStatement.setString(11, testCasesVo.getTestCaseExpectedResult());
			preparedStatement.setString(12, testCasesVo.getTestCaseActualResult());
			preparedStatement.setString(13, testCasesVo.getTestCaseComments());
			preparedStatement.setString(14, testCasesVo.getApproved());
			preparedStatement.setInt(15, Integer.parseInt(testCasesVo.getTestCaseId()));
			preparedStatement.executeUpdate();

			// The comparison ignores case, so a rename that only changes letter case does not
			// refresh the map root id; an id with no row leaves the old name empty, which counts
			// as a rename.
			if(!existingTCName.equalsIgnoreCase(testCasesVo.getTestCaseName()))
			{
				// Test case renamed: refresh the map root id
				ADSConnectionPool.release(preparedStatement);
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.updatemaprootid");
				preparedStatement.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
				preparedStatement.executeUpdate();
			}

			// The workflow update entry is written only when the vo carries an object id; an
			// update with no object id still reports success.
			if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			{
				WorkflowActionLogger wfAction = new WorkflowActionLogger();
				wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in updating the map test case details", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * Method for adding new validation step to map test case
	 * 
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus addValidationStep(TestCasesVo testCasesVo)
	{

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		int outputRows = 0;
		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep");
			// A blank or whitespace-only step name is stored as null rather than as an empty
			// string.
			preparedStatement.setString(1, StringUtils.isBlank(testCasesVo.getStepName()) ? null : testCasesVo.getStepName());
			preparedStatement.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
			preparedStatement.setString(3, testCasesVo.getValidationStepStatus());
			preparedStatement.setString(4, testCasesVo.getExpectedResult());
			preparedStatement.setString(5, testCasesVo.getActualResult());
			preparedStatement.setString(6, testCasesVo.getStepDescription());
			preparedStatement.setString(7, testCasesVo.getValidationStepType());
			preparedStatement.setString(8, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(9, timeStamp);
			// On insert the creator is also recorded as the modifier, with the same timestamp as
			// the creation time.
			preparedStatement.setString(10, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(11, timeStamp);
			preparedStatement.setString(12, testCasesVo.getTestStepComments());
			outputRows = preparedStatement.executeUpdate();

			// The workflow entry is logged only when a row was actually inserted and an object id
			// is present.
			if(outputRows > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			{
				WorkflowActionLogger wfAction = new WorkflowActionLogger();
				wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in adding the validation step to map test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * Method for loading validation steps
	 * 
	 * @param testCaseId
	 * @return
	 */
	public static List loadValidationSteps(String testCaseId)
	{

		List steps = new ArrayList();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationsteps");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next())
			{
				TestCasesVo stepsVo = new TestCasesVo();

				stepsVo.setStepId(resultSet.getString("STEP_ID"));
				stepsVo.setExternalStepId(resultSet.getString("EXTERNAL_STEP_ID"));
				stepsVo.setStepName(resultSet.getString("STEP_NAME"));
				stepsVo.setExpectedResult(resultSet.getString("EXPECTED_RESULT"));
				stepsVo.setActualResult(resultSet.getString("ACTUAL_RESULT"));
				stepsVo.setValidationStepStatus(resultSet.getString("STATUS_NAME"));
				stepsVo.setStepDescription(resultSet.getString("DESCRIPTION"));
				stepsVo.setValidationStepType(resultSet.getString("VALIDATION_TYPE_NAME"));
				stepsVo.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Dates come back as strings and are reformatted for display; the step comments
				// column is not read here, unlike the single step load below.
				stepsVo.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				stepsVo.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				stepsVo.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));

				steps.add(stepsVo);
			}
		}

		catch (SQLException e)
		{
			logger.error("Exception Occured in loading the test case validation details", e);

		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return steps;
	}

	/**
	 * @param stepId
	 * @return
	 */
	public static RequestStatus deleteValidationStep2(String stepId)
	{

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			// Retrieve object details before delete.
			TestCaseService objectService = new TestCaseService();
			// The details are read before the delete because the row, and with it the object id
			// needed for the workflow entry, is gone afterwards.
			TestCasesVo testCasesVo = objectService.loadTestCaseByIdValue(ApplicationUtil.parseInt(stepId));
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletemapvalidationstep");
			preparedStatement.setInt(1, Integer.parseInt(stepId));
			outputRows = preparedStatement.executeUpdate();

			if (outputRows > 0)
			{

				// A step that could not be loaded still gets deleted, but no workflow entry is
				// written for it.
				if (testCasesVo != null)
				{
					WorkflowActionLogger wfAction = new WorkflowActionLogger();
					wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle validation step of test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * @param testCaseId
	 * @param mapId
	 * @return
	 */
	public static RequestStatus deleteTestCase(String testCaseId, String mapId)
	{

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			// Dependent rows are removed first, the object table entry, steps and documents, and
			// the test case row last, so the final row count decides whether the workflow entry is
			// written.
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			outputRows = preparedStatement.executeUpdate();

			MappingHelper mappingHelper = new MappingHelper();
			String projectMappingName = mappingHelper.getProjectMappingName(mapId);
			projectMappingName.split("_");
			// Takes the second underscore separated part of the project mapping name; a name
			// without an underscore throws ArrayIndexOutOfBoundsException, which this method does
			// not catch.
			projectMappingName = projectMappingName.split("_")[1];
			MappingService mappingService = new MappingService();
			 projectMappingName = projectMappingName + mappingService.getMapNameSuffix(mapId);
			TestCaseService testCaseService1 =new TestCaseService();
			// The document folder for the test case is removed from disk even when no test case
			// row was deleted.
			String workSpacePath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + testCaseId;			
			testCaseService1.deleteRecursively(workSpacePath);

			

			if (outputRows > 0)
			{
				 WorkflowActionLogger wfAction = new WorkflowActionLogger();
				 wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(mapId)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * @param stepId
	 * @return
	 */
	public static TestCasesVo loadValidationStep2(String stepId)
	{

		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		// An id with no matching row, or a failed query, returns an empty vo rather than null.
		TestCasesVo stepDetailsVo = new TestCasesVo();

		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls");
			preparedStatement.setInt(1, Integer.parseInt(stepId));
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
			{
				stepDetailsVo.setStepId(resultSet.getString("STEP_ID"));
				stepDetailsVo.setStepName(resultSet.getString("STEP_NAME"));
				stepDetailsVo.setExpectedResult(resultSet.getString("EXPECTED_RESULT"));
				stepDetailsVo.setActualResult(resultSet.getString("ACTUAL_RESULT"));
				stepDetailsVo.setValidationStepStatus(resultSet.getString("STATUS_NAME"));
				stepDetailsVo.setStepDescription(resultSet.getString("DESCRIPTION"));
				stepDetailsVo.setValidationStepType(resultSet.getString("VALIDATION_TYPE_NAME"));
				stepDetailsVo.setTestStepComments((resultSet.getString("TEST_STEP_COMMENTS")));
				stepDetailsVo.setCreatedBy(resultSet.getString("CREATED_BY"));
				stepDetailsVo.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				stepDetailsVo.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				stepDetailsVo.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
			}

		}
		catch (SQLException e)
		{
			logger.error("Exception Occured in loading the selected validation step details", e);

		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return stepDetailsVo;

	}

	/**
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus updateValidationStep(TestCasesVo testCasesVo)
	{

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.editmapvalidationstep");
			preparedStatement.setString(1, testCasesVo.getStepName());
			preparedStatement.setString(2, testCasesVo.getValidationStepStatus());
			preparedStatement.setString(3, testCasesVo.getStepDescription());
			preparedStatement.setString(4, testCasesVo.getExpectedResult());
			preparedStatement.setString(5, testCasesVo.getActualResult());
			preparedStatement.setString(6, testCasesVo.getValidationStepType());
			// The modifier is taken from the vo's created-by field and the modified time is set to
			// now.
			preparedStatement.setString(7, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(8, timeStamp);
			preparedStatement.setString(9, testCasesVo.getTestStepComments());
			preparedStatement.setInt(10, Integer.parseInt(testCasesVo.getStepId()));
			outputRows = preparedStatement.executeUpdate();

			 // As with adding, the workflow entry requires both an updated row and an object id.
			 if (outputRows > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			 {
			 WorkflowActionLogger wfAction = new WorkflowActionLogger();
				 wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in update map validation step", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Method for exporting map test cases details
	 * 
	 * @param mapId
	 * @return
	 */
	@SneakyThrows
	public static Map<String, List> exportMapTestCases(String mapId)
	{
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try
		{
		    	KeyValueDao2 keyValueDao = new KeyValueDao2();
			List testCaseHeaders 	= new ArrayList();
			List testCases 			= new ArrayList();
			List testCaseSteps		= new ArrayList();
			Map<String, List> sheets= new LinkedHashMap();
			List keyValList			= new ArrayList();
			Map<String, String> tcMap= new HashMap<String, String>();
			String objectType		= AMMObjectTypes.TESTCASE_PLAN_ID;
			
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.sltmaptestcasesdetailstoexport");
			preparedStatement.setInt(1, Integer.parseInt(mapId));
			// The second parameter restricts the query to mapping objects by the mapping object
			// type id.
			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			
			resultSet = preparedStatement.executeQuery();

			// The query returns one row per test case and validation step pair, so a test case
			// with several steps appears on several rows; the test case sheet keeps only its first
			// row and the steps sheet gets one row per step.
			while (resultSet.next())
			{
				// Keyed by test case id so key values, which carry the object id, can be regrouped
				// by test case name below; a repeated id just overwrites the same name.
				tcMap.put(resultSet.getString("TESTCASE_ID"), resultSet.getString("TESTCASE_NAME"));
				String testCaseLabel		= resultSet.getString("TESTCASE_LABEL");
				String testCaseName 		= resultSet.getString("TESTCASE_NAME");
				String testSqlScript 		= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_SQL_SCRIPT"));
				String testCaseDescrption = ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_DESCRIPTION"));
				String typeOfTesting 		= resultSet.getString("TC_TYPE_NAME");
				String expectedResult 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_EXPECTED_RESULT"));
				String actualResult 		= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_ACTUAL_RESULT"));
				String testingComments 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_TEST_COMMENTS"));
				String priority			= resultSet.getString("TC_PRIORITY_NAME");
				String status				= resultSet.getString("TC_TEST_STATUS_NAME");
				String extendable   		= resultSet.getString("TC_EXTENDABLE");
				String createdBy			= resultSet.getString("TC_CREATED_BY");
				String createdDate		= DateFormatUtil.getFormattedDate(resultSet.getString("TC_CRREATED_DATE"));
				String modifiedBy			= resultSet.getString("TC_MODIFIED_BY");
				String modifiedDate		= DateFormatUtil.getFormattedDate(resultSet.getString("TC_MODIFIED_DATE"));
				String validationType 	= resultSet.getString("TS_VALIDATION_TYPE_NAME");
				String validationName 	= resultSet.getString("TS_STEP_NAME");
				String validationDesc 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_DESCRIPTION"));
				String validationStatus = resultSet.getString("TS_STATUS_NAME");
				String validationActual	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_ACTUAL_RESULT"));
				String validationExpectd= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_EXPECTED_RESULT"));
				String validationComnts = ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_TEST_STEP_COMMENTS"));
				String validationCrtdBy = resultSet.getString("TS_CREATED_BY");
				String validationCrtdDt = DateFormatUtil.getFormattedDate(resultSet.getString("TS_CREATED_DATE"));
				String validationModBy	= resultSet.getString("TS_MODIFIED_BY");
				String validationModDt	= DateFormatUtil.getFormattedDate(resultSet.getString("TS_MODIFIED_DATE"));

		
				Map<String, String> rule2=new LinkedHashMap<String,String>();
				// Deduplication is by test case name, not id, so two distinct test cases sharing a
				// name in the same map produce a single row in the test case sheet, the later one
				// being dropped.
				if(!testCaseHeaders.contains(testCaseName))
				{
					rule2.put("Test Case Label", testCaseLabel);
					rule2.put("Test Case Name", testCaseName);
					rule2.put("Type of Testing", typeOfTesting);
					rule2.put("Test SQL Script", testSqlScript);
					rule2.put("Description", testCaseDescrption);
					rule2.put("Actual Result", actualResult);
					rule2.put("Expected Result", expectedResult);
					rule2.put("Testing Comments", testingComments);
					rule2.put("Priority", priority);
					rule2.put("Status", status);
					rule2.put("Extendable", extendable);
					rule2.put("Created By", createdBy);
					rule2.put("Created Date", createdDate);
					rule2.put("Modified By", modifiedBy);
					rule2.put("Modified Date", modifiedDate);
					
					testCaseHeaders.add(testCaseName);
					testCases.add(rule2);
				}
				
				Map<String, String> rule3 = new LinkedHashMap<String,String>();
				// A step row is written only when the step name is non-null and not a single
				// space; rows for a test case with no steps still reach the test case sheet above.
				if(validationName != null && !" ".equalsIgnoreCase(validationName))
				{
					rule3.put("Test Case Name", testCaseName);
					rule3.put("Validation Type", validationType);
					rule3.put("Validation Step Name", validationName);
					rule3.put("Status", validationStatus);
					rule3.put("Description", validationDesc);
					rule3.put("Actual Result", validationActual);
					rule3.put("Expected Result", validationExpectd);
					rule3.put("Test Step Comments", validationComnts);
					rule3.put("Created By", validationCrtdBy);
					rule3.put("Created Date", validationCrtdDt);
					rule3.put("Modified By", validationModBy);
					rule3.put("Modified Date", validationModDt);
					testCaseSteps.add(rule3);
				}
			
			}
			
			// Released early because the key value load below does not use this connection; the
			// finally block releases the same objects again.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
			
			List details = new ArrayList();
			// The id set is passed as its toString form, for example ids 4 and 9 become the text
			// "[4, 9]"; an empty map passes "[]".
			List<KeyValue> keyValues 	= keyValueDao.loadKeyValues(tcMap.keySet().toString(), objectType);
			Map m = Maps.newHashMapWithExpectedSize(keyValues.size());
			for(KeyValue keyValue: keyValues)
			{
				// Attributes are grouped by test case name, so key values of test cases sharing a
				// name land in the same list.
				List<KeyValue> attributes = (List<KeyValue>) m.get(tcMap.get(keyValue.getObjectId()));
				if(attributes == null)
				{
					attributes = new ArrayList<KeyValue>();
				}
				attributes.add(keyValue);
				m.put(tcMap.get(keyValue.getObjectId()), attributes);
			}
			
			// With no key values the headers list stays empty and the key value sheet is an empty
			// list rather than holding an empty map.
			if (!m.isEmpty())
			{
				keyValList.add(m);
				int size = 0;
				// Headers come from the test case with the most key values
				for(Map.Entry<String, List<KeyValue>> eachMap : (Set<Map.Entry<String, List<KeyValue>>>) m.entrySet())
				{
					if (eachMap.getValue().size() > size)
					{
						details.clear();
						details.addAll(eachMap.getValue());
						size = eachMap.getValue().size();
					}
				}
			}
			// The sheets map is linked, so consumers see the four entries in this insertion order.
			sheets.put("KEY_VALUE_HEADERS", details);
			
			sheets.put("TEST_CASES_ARRAY", testCases);
			sheets.put("TEST_STEPS_ARRAY", testCaseSteps);
			sheets.put("TEST_CASE_KEYVALUES", keyValList);
			
			return sheets;
		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: exportMapTestCases with mapId : " + mapId + "  "), e);
			throw new DaoException("Exception occured in method: exportMapTestCases with mapId : " + mapId + "  " + e.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

	}
}
