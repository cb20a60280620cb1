/*
 * Wraps TestCaseDao for test cases, validation steps and attachments: most methods build a fresh
 * DAO, make one call, log any failure and return their starting value (null, false, 0 or a preset
 * status) instead of throwing. Spreadsheet import runs in stages. isValidTemplate checks sheets
 * and headers, and getColumnIndexMap maps header text to a column index. The read*Sheet methods
 * turn rows into TestCasesVo objects flagged valid or invalid. The import* methods then insert or
 * update cases by lower-cased name. Workbooks are written with Apache POI, and the AlmRestClient
 * methods need that client's static connection already open.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.TestCasesForm;
import com.ads.keyvalue.KeyValueDao;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.snowflake.client.jdbc.internal.google.common.collect.Maps;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mixes static DAO wrappers with final instance methods. Only the project tree, listing grid and
 * loadAlm* instance methods read userDetails. The other instance methods behave the same on an
 * instance built with the no-argument constructor.
 */
public class TestCaseService {
    /**
     * Most catch blocks below log only the exception message. Several sheet reading, import, file
     * and sync methods pass the exception itself, so their stack trace is kept.
     */
    private static final Logger logger = LogManager.getLogger(TestCaseService.class.getName());
    /**
     * Passed into the TestCaseDao constructor by loadProjectsTree, loadProjectsListingGrid and the
     * loadAlm* instance methods. It stays null when the no-argument constructor is used.
     */
    private UserDetails userDetails;

    /**
     * Leaves userDetails null; buildExcelWorkbook and getTestStepKey create their helper instance
     * this way.
     */
    public TestCaseService() {
    }

	public TestCaseService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

    /**
     * Titles of the test case error sheet. writeErrorRow puts the case name in column 0 and the
     * response code in column 1, and it puts the response message in every later column, so these
     * three entries must stay in this order.
     */
    private static final String[] testCaseHeaders = new String[] { "Test Case Name", "Error Code", "Error Message" };

    /**
     * Titles of the step error sheet, matching the order in which writeErrorRow fills a step row:
     * case name, step name, response code, response message.
     */
    private static final String[] testStepHeaders = new String[] { "Test Case Name", "Step Name", "Error Code",
            "Error Message" };

    /**
     * Service to fetch Test Case Types
     * @return
     */
    public static HashMap loadTestCaseTypeIds() {
        // Maps a type name to its id, both as strings. readTestCasesSheet and
        // readTableTestCasesSheet look up the trimmed "Type of Testing" cell in this map. The
        // result is null when getTestTypeIds throws.
        HashMap test_ids = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            test_ids = testCaseDao.getTestTypeIds();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return test_ids;
    }

    /**
     * Service to fetch the priorityIds
     * @return
     */
    public static HashMap loadPriorityIds() {
        // Priority name to id map, read by readTableTestCasesSheet for the Priority column. It is
        // null when the DAO throws.
        HashMap priority_ids = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            priority_ids = testCaseDao.getTestCasePriorityIds();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return priority_ids;
    }

    /**
     * Service to get Validation Type Ids
     * @return
     */
    public static HashMap loadValidationTypeIds() {
        // Validation type name to id map, read by both step sheet readers for the "Validation
        // Type" column.
        HashMap validation_ids = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            validation_ids = testCaseDao.getValidationTypeIds();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return validation_ids;
    }

    /**
     * Service to Load the test status ids
     * @return
     */
    public static HashMap loadStatusIds() {
        // Status name to id map, shared by readTableTestCasesSheet and readTableTestStepsSheet for
        // their Status columns.
        HashMap test_status = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            test_status = testCaseDao.getTestStatusIds();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return test_status;
    }

    /**
     * Service to load test case names based on the node ID
     * @param nodeId
     * @return
     */
    public static ArrayList loadTestCases(String nodeId) {
        // Returns whatever getProjectTestCaseNames yields for the node id. It stays null only when
        // that call throws DaoException.
        ArrayList return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getProjectTestCaseNames(nodeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Service to add a test case
     * @param vo
     * @return
     */
    public static RequestStatus addTestCase(TestCasesVo vo) {
        // Passes vo to insertTestCase without touching it. importTestCases makes the same DAO call
        // but first sets the project id and creator.
        RequestStatus return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.insertTestCase(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Service to fetch all test case steps based on test case id
     * @param testCaseId
     * @return
     */
    public static List loadTestCaseSteps(String testCaseId) {
        // The list comes straight from getTestCaseDetails for the given id; its raw type leaves
        // the element type to the DAO.
        List return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getTestCaseDetails(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Service to fetch single test case details based on ID
     * @param testCaseId
     * @return
     */
    public static TestCasesVo loadTestCase(String testCaseId) {
        // Returns the single value object from loadTestCaseInfo for the id, or null when the DAO
        // throws.
        TestCasesVo return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.loadTestCaseInfo(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * add test case to the node
     * @param vo
     * @param nodeId
     * @return
     */
    public static RequestStatus addTestCaseToPlan(TestCasesVo vo, String nodeId) {
        // Forwards the node id as editTestCase's second argument. importTestCases uses the same
        // DAO call, passing an existing case's id in that slot.
        RequestStatus return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.editTestCase(vo, nodeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Service to get the list of test case names which are mapped against a node
     * @param nodeId
     * @return
     */
    public static ArrayList loadTestCasesByPlan(String nodeId) {
        // Delegates to getTestCaseStepNames2 with the node id and returns its list unchanged.
        ArrayList return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getTestCaseStepNames2(nodeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Service to add a validation step
     * @param vo
     * @param stepId
     * @return
     */
    public static RequestStatus insertValidationStep(TestCasesVo vo, String stepId) {
        // stepId fills insertValidationStep's second argument. importTestCases passes the owning
        // test case id in that same position.
        RequestStatus return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.insertValidationStep(vo, stepId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static List loadTestCasesByParent(String nodeId) {
        // Copies only the values of the map from getTestCaseDocNames into a new ArrayList. The
        // keys are dropped, the order follows the map's iteration order, and later changes to the
        // list do not reach that map.
        List testCaseDocNames = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseDocNames = new ArrayList<>(testCaseDao.getTestCaseDocNames(nodeId).values());
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseDocNames;
    }

    /**
     * getting node details using node name
     * @param name
     * @return
     */
    public static TestCasesVo loadTestCaseDetailsByName(String name) {
        // Looks the case up by name through getTestCaseDetails2.
        TestCasesVo return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getTestCaseDetails2(name);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static RequestStatus updateValidationStepById(TestCasesVo vo, String stepId) {
        // Calls saveValidationSteps with the given step id. importTestCases uses this same call to
        // overwrite a step that already exists under that id.
        RequestStatus return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.saveValidationSteps(vo, stepId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static Map<String, List> loadTestCasesExport(String projectId, String nodeId) {
        // Starts from an empty LinkedHashMap, so a failed export still hands back a map rather
        // than null. The catch takes any Exception, not only DaoException.
        Map<String, List> map = new LinkedHashMap<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            map = testCaseDao.exportTestCases(projectId, nodeId);
        } catch (Exception e) {
            logger.error("Error exporting data to to excel", e);
        }
        return map;
    }

    /**
     * service to add a map level test case, using the map id as object id
     * @param vo
     * @return
     */
    public static RequestStatus saveTestCaseWithObjectId(TestCasesVo vo) {
        // Copies mapId into objectId on the caller's vo before insertMapTestCase. The caller sees
        // that change after the call returns.
        RequestStatus return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            vo.setObjectId(vo.getMapId());
            return_value = testCaseDao.insertMapTestCase(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * service to get map level test cases
     * @param projectId
     * @param nodeId
     * @return
     */
    public static List loadTestCasesByIdList(String projectId, String nodeId) {
        // Delegates to loadMapLevelTestCases with both ids, in the order given.
        List lmapTestCase = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            lmapTestCase = testCaseDao.loadMapLevelTestCases(projectId, nodeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return lmapTestCase;
    }

    /**
     * service to get mapTestCase based on TestCaseId
     * @param testCaseId
     * @return
     */
    public static TestCasesVo loadTestCaseByObjectId(String testCaseId) {
        // Loads through loadValidationStep2 with the test case id.
        TestCasesVo testCaseVo = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseVo = testCaseDao.loadValidationStep2(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseVo;
    }

    /**
     * service to save test case details
     * @param vo
     * @return
     */
    public final RequestStatus saveTestCase(TestCasesVo vo) {
        // Runs checks in order: the SQL script first, then the object id, and only then the
        // update. An early return or a thrown DaoException prevents updateTestCase from running.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            String testSQLScript = vo.getTestSQLScript();
            // Only a non-blank script is validated. An empty or whitespace-only script skips
            // validateForSelectQuery and is saved as given. A rejected script returns a failed
            // status with a message, and the database is not touched.
            if (StringUtils.isNotBlank(testSQLScript) && (!(ApplicationUtil.validateForSelectQuery(testSQLScript)))) {
                requestStatus = new RequestStatus();
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(
                        "Please enter a valid SQL statement. Only single SELECT statement is supported.");
                return requestStatus;
            }
            // Without a mapId, the object id is copied from the stored case found by its numeric
            // test case id. With a mapId, the mapId itself becomes the object id. When no stored
            // case is found, DaoException is thrown, caught below, and the method returns null.
            if (ApplicationUtil.isNullOrEmpty(vo.getMapId())) {
                TestCasesVo tcVo = loadTestCaseByIdValue(ApplicationUtil.parseInt(vo.getTestCaseId()));
                if (tcVo != null) {
                    vo.setObjectId(tcVo.getObjectId());
                } else {
                    throw new DaoException("Invalid tcVo");
                }
            } else {
                vo.setObjectId(vo.getMapId());
            }

            requestStatus = testCaseDao.updateTestCase(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * service to add a validation step, resolving the object id first
     * @param vo
     * @return
     */
    public final RequestStatus updateTestCaseRecord(TestCasesVo vo) {
        // Resolves objectId exactly as saveTestCase does and then calls addValidationStep. It
        // performs no SQL script check.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            if (ApplicationUtil.isNullOrEmpty(vo.getMapId())) {
                TestCasesVo tcVo = loadTestCaseByIdValue(ApplicationUtil.parseInt(vo.getTestCaseId()));
                if (tcVo != null) {
                    vo.setObjectId(tcVo.getObjectId());
                } else {
                    throw new RuntimeException("Invalid tcVo");
                }
            } else {
                vo.setObjectId(vo.getMapId());
            }
            requestStatus = testCaseDao.addValidationStep(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * service to get the testcases based on projectId
     * @param projectId
     * @return
     */
    public static List loadTestCasesByProject(String projectId) {
        // Delegates to the DAO's loadValidationSteps with the project id.
        List testCases = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCases = testCaseDao.loadValidationSteps(projectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCases;
    }

    /**
     * service to delete a validation step
     * @param nodeId
     * @return
     */
    public static RequestStatus updateTestStatus(String nodeId) {
        // Calls deleteValidationStep2 with the node id and returns its status.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.deleteValidationStep2(nodeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }

        return requestStatus;
    }

    /**
     * service to delete a test case and, on success, its key values
     * @param testCaseId
     * @param nodeId
     * @param userId
     * @return
     */
    public static RequestStatus linkTestCaseToPlan(String testCaseId, String nodeId, String userId) {
        // Deletes the case first. Its key values under TESTCASE_PLAN_ID are removed only when that
        // delete reports success, so a failed delete leaves the key values in place.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        KeyValueDao2 keyValueDao = new KeyValueDao2();
        try {
            requestStatus = testCaseDao.deleteTestCase(testCaseId, userId);
            if (requestStatus.isRequestSuccess()) {
                keyValueDao.deleteKeyValues(AMMObjectTypes.TESTCASE_PLAN_ID, testCaseId);
            }
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * service to get MapTestCases based on testcaseName
     * @param testCaseName
     * @return
     */
    public static TestCasesVo loadTestCaseByName(String testCaseName) {
        // Looks the case up by name through loadValidationStep.
        TestCasesVo testCaseVo = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseVo = testCaseDao.loadValidationStep(testCaseName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseVo;
    }

    /**
     * service to edit Test Case Step
     * @param vo
     * @return
     */
    public final RequestStatus editTestCaseStep(TestCasesVo vo) {
        // Same object id rule as saveTestCase, with one difference: when mapId is empty, the
        // object id comes from the stored step found by numeric step id (loadTestStepByIdValue),
        // not from the case.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            if (ApplicationUtil.isNullOrEmpty(vo.getMapId())) {
                TestCasesVo tcVo = loadTestStepByIdValue(ApplicationUtil.parseInt(vo.getStepId()));
                if (tcVo != null) {
                    vo.setObjectId(tcVo.getObjectId());
                } else {
                    throw new DaoException("Invalid tcVo");
                }
            } else {
                vo.setObjectId(vo.getMapId());
            }
            requestStatus = testCaseDao.updateValidationStep(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    public static Map<String, List> exportTestCasesMap(String projectId) {
        // Starts with an empty LinkedHashMap, which is returned if exportMapTestCases throws
        // anything.
        Map<String, List> map = new LinkedHashMap<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            map = testCaseDao.exportMapTestCases(projectId);
        } catch (Exception e) {
            logger.error("Error exporting data to to excel",e);
        }
        return map;
    }

    /**
     * service to clone test case
     * @param newCaseName
     * @param originalTestCaseId
     * @param userId
     * @return
     */
    public static RequestStatus loadTestStepsByName(String newCaseName, String originalTestCaseId, String userId) {
        // Calls copyTestCases with the new name, the source case id and the user id, in that
        // order.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.copyTestCases(newCaseName, originalTestCaseId, userId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * get name using id
     * @param testCaseId
     * @return
     */
    public static String loadTestCaseNameById(String testCaseId) {
        // Returns getTestCaseName's result for the id. getTestStepKey uses it as the last segment
        // of its key.
        String return_value = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getTestCaseName(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static RequestStatus addTestCaseAttachment(TestCaseDocVo vo, String mappingId) {
        // Starts from RequestStatus.FAILURE, so a DAO exception returns that constant instead of
        // null. mappingId becomes addTestCaseDoc's second argument; saveScreenshotAsAttachment
        // passes the literal "mapping" there.
        RequestStatus requestStatus = RequestStatus.FAILURE;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.addTestCaseDoc(vo, mappingId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Returns getAllMapDocs for the case and mapping ids.
     */
    public static List<TestCaseDocVo> loadTestCaseAttachments(String testCaseId, String mappingId) {
        List<TestCaseDocVo> lstTestCaseDocVo = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            lstTestCaseDocVo = testCaseDao.getAllMapDocs(testCaseId, mappingId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return lstTestCaseDocVo;
    }

    public static TestCasesForm loadTestCaseForm(String attachDocId, String mappingId) {
        // Falls back to a new, empty TestCasesForm on DaoException, so callers get a form object
        // in that case too.
        TestCasesForm testCasesForm = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCasesForm = testCaseDao.getTestCaseDocDetailsId(attachDocId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            testCasesForm = new TestCasesForm();
        }
        return testCasesForm;
    }

    public static boolean saveAttachment(TestCaseDocVo vo, String mappingId) {
        // Returns updateTestCaseDoc's boolean; a DaoException gives false.
        boolean isSaved = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            isSaved = testCaseDao.updateTestCaseDoc(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            isSaved = false;
        }
        return isSaved;
    }

    public static String getTestCaseIdByName(String testCaseName, String testCaseType, String mappingId) {
        // Returns the string getTestCaseDocUrl yields for the name and type pair.
        String testCaseId = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseId = testCaseDao.getTestCaseDocUrl(testCaseName, testCaseType);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseId;
    }

    public static boolean existsTestCase(String attachDocName, String testCaseId, String mappingId) {
        // Returns deleteTestCaseDoc's boolean for the document name and test case id; a
        // DaoException gives false.
        boolean existsTestCase = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            existsTestCase = testCaseDao.deleteTestCaseDoc(attachDocName, testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            existsTestCase = false;
        }
        return existsTestCase;
    }

    public static RequestStatus addTestCaseDocument(String testCaseId, String domainName, String testDocId2, String mappingId) {
        // Forwards the three ids to copyExtendableTestCases, in the order given.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.copyExtendableTestCases(testCaseId, domainName, testDocId2);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Copies the file into the target directory under the same name. Returns false if the copy
     * fails, and the failure is logged.
     */
    public static boolean copyDocumentFile(String sourcePath, String targetDirectoryPath) {
        // Extract the file name from the source path
        String fileName = sourcePath.substring(sourcePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

        // Declared before the try so the finally block can reach both streams.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // A missing target directory is created with its parents. A failed mkdirs is only
            // logged at debug level, and the copy is still attempted.
            File targetDirectory = SaferFile.getInstance(FilenameUtils.normalize(targetDirectoryPath));
            if (!targetDirectory.exists()) {
                if (!targetDirectory.mkdirs()) {
                    logger.debug("Failed to create directory");
                }
            }
            File sourceFile = SaferFile.getInstance(FilenameUtils.normalize(sourcePath));
            // The file name is appended to targetDirectoryPath with no separator in between, so
            // the directory path must already end with one. "out/" plus "b.txt" gives "out/b.txt",
            // while "out" gives "outb.txt".
            File targetFile = SaferFile.getInstance(FilenameUtils.normalize(targetDirectoryPath + fileName));

            inputStream = Files.newInputStream(sourceFile.toPath());
            outputStream = Files.newOutputStream(targetFile.toPath());
            // Copies in 2048-byte chunks. read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[2048];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in copying the Document", e);
            return false;
        } finally {
            try {
                inputStream.close();
                ApplicationUtil.closeOutputStream(outputStream);
            } catch (Exception e) {
                logger.error("Exception Occured in copying the Document", e);
            }
        }
        return true;
    }

    /**
     * The dashboard id is stored as the object id string and also passed as an int to
     * insertTableTestCase. importTestCasesToTable calls the same DAO method with the parsed table
     * key but sets no object id.
     */
    public static RequestStatus addTestCaseWithId(TestCasesVo vo, int dashboardId) {
        RequestStatus reqStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            vo.setObjectId(String.valueOf(dashboardId));
            reqStatus = testCaseDao.insertTableTestCase(vo, dashboardId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return reqStatus;
    }

    /**
     * Unlike saveTestCase, this checks objectId itself: an object id that is already set is kept,
     * and only an empty one is filled from the stored case found by test case id.
     * insertTableValidationStep then saves the step.
     */
    public final RequestStatus saveTestCaseInTable(TestCasesVo vo) {
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            if (ApplicationUtil.isNullOrEmpty(vo.getObjectId())) {
                TestCasesVo tcVo = loadTestCaseByIdValue(ApplicationUtil.parseInt(vo.getTestCaseId()));
                if (tcVo != null) {
                    vo.setObjectId(tcVo.getObjectId());
                } else {
                    throw new DaoException("Invalid tcVo");
                }
            }
            requestStatus = testCaseDao.insertTableValidationStep(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Returns getTableId's count for the three arguments. A DaoException returns 0, which looks
     * the same as a real count of zero.
     */
    public static int countTestCases(String id, String type, String mapping) {
        int id_count = 0;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            id_count = testCaseDao.getTableId(id, type,
                    mapping);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return id_count;
    }

    /**
     * Returns getTestCaseLookupData for the table and mapping ids.
     */
    public static HashMap loadTestCaseIdMap(int table_id, int mapping_id) {
        HashMap testcaseid_map = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testcaseid_map = testCaseDao.getTestCaseLookupData(table_id, mapping_id);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testcaseid_map;
    }

    /**
     * Returns loadTableTestCases for the case and step ids, in that order.
     */
    public static List loadTestStepsByTable(int caseId, int stepId) {
        List table_testcases = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            table_testcases = testCaseDao.loadTableTestCases(caseId,
                    stepId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return table_testcases;
    }

    /**
     * Loads through getTestCaseDetails3.
     */
    public static TestCasesVo loadTestCaseById(String testCaseId) {
        TestCasesVo testCaseVo = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseVo = testCaseDao.getTestCaseDetails3(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseVo;
    }

    /**
     * Takes the object id from tableId when it is set. Otherwise it takes it from the stored case
     * found by test case id, then calls updateTestCase2. importTestCasesToTable calls
     * updateTestCase2 directly, with only the test case id set.
     */
    public final RequestStatus updateTableTestCase(TestCasesVo vo) {
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            if (ApplicationUtil.isNullOrEmpty(vo.getTableId())) {
                TestCasesVo tcVo = loadTestCaseByIdValue(ApplicationUtil.parseInt(vo.getTestCaseId()));
                if (tcVo != null) {
                    vo.setObjectId(tcVo.getObjectId());
                } else {
                    throw new RuntimeException("Invalid tcVo");
                }
            } else {
                vo.setObjectId(vo.getTableId());
            }
            requestStatus = testCaseDao.updateTestCase2(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Returns the DAO's loadTestSteps list for the case id.
     */
    public static List loadTestSteps(String testCaseId) {
        List testCaseObject = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseObject = testCaseDao.loadTestSteps(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseObject;
    }

    /**
     * Returns the single step from the DAO's getTestStepDetails.
     */
    public static TestCasesVo getTestStepDetails(String testStepId) {
        TestCasesVo testCaseVo = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCaseVo = testCaseDao.getTestStepDetails(testStepId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCaseVo;
    }

    /**
     * importTestCasesToTable calls the same DAO method after setting stepId and modifiedBy on each
     * matched step.
     */
    public static RequestStatus updateTestStep(TestCasesVo vo) {
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.updateTestStep(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /** service to delete a table test step */
    public static RequestStatus deleteTestCase(String stepId) {
        // Calls a static DAO method and has no catch. Its status is returned as is, and any
        // unchecked exception reaches the caller.
        return TestCaseDao.deleteTestStep(stepId);
    }

    /** service to get the validation steps of a project test case */
    public final List loadValidationSteps(String testCaseId) {
        // Uses a static DAO method, so no DAO instance is created. It returns null when that call
        // throws DaoException.
        List steps = null;
        try {
            steps = TestCaseDao.getValidationSteps(testCaseId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return steps;
    }

    /**
     * service to update test case type name
     * @param testTypeId
     * @return
     */
    public static RequestStatus updateTestCaseTypeNameById(String testTypeId) {
        // Forwards the type id to the DAO method of the same name.
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.updateTestCaseTypeNameById(testTypeId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Forwards id, field and value to deleteMapTestCases and returns its status.
     */
    public static RequestStatus updateTestCaseFields(String testCaseId, String field, String value) {
        RequestStatus requestStatus = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            requestStatus = testCaseDao.deleteMapTestCases(testCaseId, field, value);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * The caller's JDBC connection and autoCommit flag go to deleteTestCasesForMap, so the caller
     * controls the connection and commit behaviour. Any exception gives false.
     */
    public static boolean deleteTestCaseLinkByKey(int objectId, int keyValueId, Connection connection, boolean autoCommit) {
        boolean return_value = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.deleteTestCasesForMap(objectId, keyValueId,
                    connection, autoCommit);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Passes both object ids, with the caller's connection and commit flag, to
     * deleteTableEnvTestCases.
     */
    public static boolean saveTestCaseLinkByKey(String objectId1, String objectId2, Connection connection, boolean autoCommit) {
        boolean return_value = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.deleteTableEnvTestCases(objectId1,
                    objectId2, connection, autoCommit);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Passes the project id and type id, with the caller's connection and commit flag, to
     * deleteTableTestCases.
     */
    public static boolean deleteTestCaseLink(String projectId, String testTypeId, Connection connection, boolean autoCommit) {
        boolean return_value = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.deleteTableTestCases(projectId,
                    testTypeId, connection, autoCommit);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static List<TestCasesVo> loadAllTestCases(String keyName) {
        // Starts from an empty list, so a failure returns an empty list instead of null. On
        // success the DAO's list replaces it.
        List<TestCasesVo> return_value = new ArrayList<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            return_value = testCaseDao.getTestCasesByMappingId(keyName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    public static boolean checkTestCaseLinks(String testCaseId, String testTypeId, String createdBy, String status) {
        boolean return_value = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns updateTestCaseStatuses(testTypeId); any exception gives false.
            return_value = testCaseDao.updateTestCaseStatuses(testTypeId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return return_value;
    }

    /**
     * Checks that the workbook has the test case and validation step sheets with their required headers
     * @param wb
     * @return
     */
    public final boolean isValidTemplate(Workbook wb) {
        // Splitting on commas turns each joined string into its header list; the second gives
        // "Test Case Name" and "Validation Step Name". Sheet names must match exactly. Extra
        // columns are allowed, and the headers may sit in any position.
        ArrayList<String> testCaseHeaders = new ArrayList<String>(
                Arrays.asList("Test Case Name".split(",")));
        ArrayList<String> validationStepsHeaders = new ArrayList<String>(
                Arrays.asList("Test Case Name,Validation Step Name".split(",")));
        Sheet sheetTestCases = wb.getSheet("Test Cases");
        Sheet sheetValidationSteps = wb.getSheet("Validation Steps");
        if (sheetTestCases != null && sheetValidationSteps != null) {
            Row testCaseRow = sheetTestCases.getRow(0);
            Row validationStepsRow = sheetValidationSteps.getRow(0);
            // A sheet without a first row fails here, before readRowValues would have to read it.
            if (testCaseRow == null || validationStepsRow == null) {
                return false;
            }
            List<String> testCaseColumns = readRowValues(testCaseRow);
            List<String> validationStepsColumns = readRowValues(validationStepsRow);
            // contains compares against the trimmed cell text exactly and is case-sensitive, so a
            // header typed "test case name" fails the template.
            for (String header : testCaseHeaders) {
                if (!testCaseColumns.contains(header))
                    return false;
            }
            for (String header : validationStepsHeaders) {
                if (!validationStepsColumns.contains(header))
                    return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static Map<String, Integer> getColumnIndexMap(Sheet sheet) {
        // Maps each trimmed row-0 header to its column index, in header order. A repeated header
        // keeps its later column, because put overwrites.
        Map<String, Integer> columnMap = new LinkedHashMap<>();
        Row headerRow = sheet.getRow(0);
        // POI's row iterator yields only cells that exist, so blank gaps in the header row are
        // skipped.
        for (Cell cell : headerRow) {
            if (cell != null) {
                String header = cell.toString().trim();
                // Audit columns and Remarks are dropped, ignoring case, so they are never read on
                // import. This includes the Remarks column that buildExcelWorkbook appends to its
                // sheets.
                if (!"Created By".equalsIgnoreCase(header) && !"Modified By".equalsIgnoreCase(header)
                        && !"Created Date".equalsIgnoreCase(header) && !"Modified Date".equalsIgnoreCase(header)
                        && !"Remarks".equalsIgnoreCase(header)) {
                    columnMap.put(header, cell.getColumnIndex());
                }
            }
        }
        return columnMap;
    }

    public static ArrayList<String> readRowValues(Row row) {
        // Yields one entry per column from 0 up to getLastCellNum minus one, using "" for missing
        // cells, so list positions match column positions. Cells in A and C give three entries:
        // A's text, "", C's text.
        ArrayList<String> values = new ArrayList<String>();
        // getLastCellNum is one past the last cell index, and -1 for a row with no cells, which
        // leaves the list empty.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell((short) i);
            if (cell != null) {
                values.add(cell.toString().trim());
            } else {
                values.add("");
            }
        }
        return values;
    }

    public final List<TestCasesVo> readTestCasesSheet(Sheet sheet, Map<String, Integer> testCaseHeaders, String loggedUserId) {
        // Lower-cased names accepted so far. Duplicates are caught without regard to case.
        List<String> caseNames = new ArrayList<>();
        List<TestCasesVo> caseObjList = new ArrayList<>();
        try {
            // Loaded once per sheet and looked up for each row's type name.
            HashMap<String, String> testTypeIds = loadTestCaseTypeIds();
            // Row 0 holds the headers, so data starts at 1. getLastRowNum is inclusive, and rows
            // that were never written come back null and are skipped.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                String testCaseName = "";
                String testTypeID = null;
                Cell testCaseNameCell = null, testCaseLabelCell = null, testTypeCell = null, testSQLScriptCell = null,
                        descriptionCell = null, expectedResultCell = null, actualResultCell = null,
                        testCaseCommentsCell = null;
                Row currentRow = sheet.getRow(i);
                if (currentRow != null) {
                    // An optional column is read only when its header was found. A missing column
                    // leaves the cell null, and the field gets its default further down.
                    if (testCaseHeaders.get("Test Case Name") != null) {
                        testCaseNameCell = currentRow.getCell(testCaseHeaders.get("Test Case Name"));
                        if (testCaseNameCell != null) {
                            testCaseName = testCaseNameCell.toString().trim();
                        }
                    }
                    TestCasesVo testObj = new TestCasesVo();
                    if (testCaseHeaders.get("Test Case Label") != null) {
                        testCaseLabelCell = currentRow.getCell(testCaseHeaders.get("Test Case Label"));
                    }
                    if (testCaseHeaders.get("Type of Testing") != null) {
                        testTypeCell = currentRow.getCell(testCaseHeaders.get("Type of Testing"));
                    }
                    if (testCaseHeaders.get("Test SQL Script") != null) {
                        testSQLScriptCell = currentRow.getCell(testCaseHeaders.get("Test SQL Script"));
                    }
                    if (testCaseHeaders.get("Description") != null) {
                        descriptionCell = currentRow.getCell(testCaseHeaders.get("Description"));
                    }
                    if (testCaseHeaders.get("Expected Result") != null) {
                        expectedResultCell = currentRow.getCell(testCaseHeaders.get("Expected Result"));
                    }
                    if (testCaseHeaders.get("Actual Result") != null) {
                        actualResultCell = currentRow.getCell(testCaseHeaders.get("Actual Result"));
                    }
                    if (testCaseHeaders.get("Testing Comments") != null) {
                        testCaseCommentsCell = currentRow.getCell(testCaseHeaders.get("Testing Comments"));
                    }
                    // A blank type leaves testTypeID null. A non-blank name with no match becomes
                    // "0", while the typed name is still kept through setTestTypeName.
                    String typeTestName = testTypeCell == null ? "" : testTypeCell.toString().trim();
                    if (StringUtils.isNotBlank(typeTestName)) {
                        testTypeID = testTypeIds.get(typeTestName);
                        if (testTypeID == null) {
                            testTypeID = "0";
                        }
                    }
                    testObj.setTestCaseLabel((testCaseLabelCell == null) ? "" : testCaseLabelCell.toString().trim());
                    testObj.setTestCaseName(testCaseName);
                    testObj.setTestCaseTypeId(testTypeID);
                    testObj.setTestTypeName(typeTestName);

                    testObj.setTestSQLScript((testSQLScriptCell == null) ? "" : testSQLScriptCell.toString().trim());
                    // Description and expected result turn blank text into null. Label, script,
                    // actual result and comments turn a missing cell into "".
                    testObj.setDescription((descriptionCell == null) ? null : ("".equals(descriptionCell.toString().trim()) ? null : descriptionCell.toString().trim()));
                    testObj.setTestCaseExpectedResult((expectedResultCell == null) ? null : ("".equals(expectedResultCell.toString().trim()) ? null : expectedResultCell.toString().trim()));
                    testObj.setTestCaseActualResult((actualResultCell == null) ? "" : actualResultCell.toString().trim());
                    testObj.setTestCaseComments((testCaseCommentsCell == null) ? "" : testCaseCommentsCell.toString().trim());
                    testObj.setCreatedBy(loggedUserId);
                    testObj.setModifiedBy(loggedUserId);

                    // Only non-blank names go through the character and duplicate checks. "Login"
                    // after "login" is rejected with a message, because both lower-case to the
                    // same name.
                    if (StringUtils.isNotBlank(testCaseName)) {
                        if (TestCaseService.isValidName(testCaseName)) {
                            if (!caseNames.contains(testCaseName.toLowerCase())) {
                                testObj.setValidExcelCase(true);
                                caseNames.add(testCaseName.toLowerCase());
                            } else {
                                testObj.setMessage("Test Case name already exists in the test cases sheet");
                                testObj.setValidExcelCase(false);
                            }
                        } else {
                            testObj.setMessage("Test Case name doesn't allows special character(s)");
                            testObj.setValidExcelCase(false);
                        }
                    } else {
                        testObj.setValidExcelCase(true);
                    }
                    // Invalid rows are kept in the list with their message rather than dropped, so
                    // they can be reported back.
                    caseObjList.add(testObj);
                }
            }
        } catch (Exception exception) {
            // Any exception throws away all rows read so far, and the method returns an empty
            // list.
            logger.error("Exception Occured in Method :getTestCasesSheetData with projectId : " + testCaseHeaders, exception);
            caseObjList = new ArrayList<>();
        }
        return caseObjList;
    }

    public final Map<String, List<TestCasesVo>> readTestStepsSheet(Sheet sheet, Map<String, Integer> testStepsHeaders) {
        Map<String, List<TestCasesVo>> stepsMap;
        try {
            List<TestCasesVo> invalidSteps = new ArrayList<>();
            stepsMap = new LinkedHashMap<>();
            // Put first, so on success the invalid-step list is the map's first key. Valid steps
            // are grouped under the case name as typed in the sheet, without lower-casing.
            stepsMap.put("INVALID_STEPS", invalidSteps);
            // Loaded once per sheet and consulted for each row's validation type.
            HashMap<String, String> validationTypeIds = loadValidationTypeIds();

            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                String validationStepName = "";
                String testCaseName = "";
                String validationTypeID = null;
                Cell testCaseNameCell = null;
                Cell validationStepNameCell = null;
                Cell validationTypeCell = null;
                Cell descriptionCell = null;
                Cell expectedResultCell = null;
                Cell actualResultCell = null;
                Cell testStepCommentsCell = null;

                Row currentRow = sheet.getRow(i);
                if (currentRow != null) {
                    TestCasesVo testStepObj = new TestCasesVo();

                    if (testStepsHeaders.get("Test Case Name") != null) {
                        testCaseNameCell = currentRow.getCell(testStepsHeaders.get("Test Case Name"));
                        if (testCaseNameCell != null) {
                            testCaseName = testCaseNameCell.toString().trim();
                        }
                    }
                    if (testStepsHeaders.get("Validation Step Name") != null) {
                        validationStepNameCell = currentRow
                                .getCell(testStepsHeaders.get("Validation Step Name"));
                        if (validationStepNameCell != null) {
                            validationStepName = validationStepNameCell.toString().trim();
                        }
                    }

                    if (testStepsHeaders.get("Validation Type") != null) {
                        validationTypeCell = currentRow.getCell(testStepsHeaders.get("Validation Type"));
                    }
                    if (testStepsHeaders.get("Description") != null) {
                        descriptionCell = currentRow.getCell(testStepsHeaders.get("Description"));
                    }
                    if (testStepsHeaders.get("Actual Result") != null) {
                        actualResultCell = currentRow.getCell(testStepsHeaders.get("Actual Result"));
                    }
                    if (testStepsHeaders.get("Expected Result") != null) {
                        expectedResultCell = currentRow.getCell(testStepsHeaders.get("Expected Result"));
                    }
                    if (testStepsHeaders.get("Test Step Comments") != null) {
                        testStepCommentsCell = currentRow.getCell(testStepsHeaders.get("Test Step Comments"));
                    }
                    // Blank type gives a null id; a non-blank name with no match gives "0".
                    String validationTypName = validationTypeCell == null ? "" : validationTypeCell.toString().trim();
                    if (StringUtils.isNotBlank(validationTypName)) {
                        validationTypeID = validationTypeIds.get(validationTypName);
                        if (validationTypeID == null) {
                            validationTypeID = "0";
                        }
                    }
                    testStepObj.setTestCaseName(testCaseName);
                    testStepObj.setValidationTypeId(validationTypeID);
                    testStepObj.setValidationTypeName(validationTypName);
                    testStepObj.setStepName(validationStepName);
                    // Unlike the test case sheet, a cell that is present but blank keeps "" here;
                    // only a missing cell gives null.
                    testStepObj.setStepDescription((descriptionCell == null) ? null : descriptionCell.toString().trim());
                    testStepObj.setExpectedResult((expectedResultCell == null) ? null : expectedResultCell.toString().trim());
                    testStepObj.setActualResult((actualResultCell == null) ? "" : actualResultCell.toString().trim());
                    testStepObj.setTestStepComments((testStepCommentsCell == null) ? "" : testStepCommentsCell.toString().trim());

                    // An empty case name sends the step to INVALID_STEPS with a fixed message.
                    if (StringUtils.isNotEmpty(testCaseName)) {
                        // Case and step name must both pass isValidName. An empty step name
                        // passes, because the pattern allows zero characters.
                        if (TestCaseService.isValidName(testCaseName, validationStepName)) {
                            boolean isExists = false;
                            List<TestCasesVo> stepsList;
                            // Assigns and tests in one expression. A case name seen before has its
                            // list scanned for the step name, ignoring case. The first step under
                            // a name starts a new list.
                            if (!Objects.isNull(stepsList = stepsMap.get(testCaseName))) {
                                for (TestCasesVo stepObj : stepsList) {
                                    if (validationStepName.equalsIgnoreCase(stepObj.getStepName())) {
                                        isExists = true;
                                        break;
                                    } else {
                                        isExists = false;
                                    }
                                }
                                // A repeated step under the same case goes to INVALID_STEPS with a
                                // message; "Check" followed by "CHECK" under "Login" is one
                                // example. The put calls store the same list objects again.
                                if (isExists) {
                                    stepsList = stepsMap.get("INVALID_STEPS");
                                    testStepObj.setMessage(
                                            "Step name already exists in this sheet associated with testcase name");
                                    stepsList.add(testStepObj);
                                    stepsMap.put("INVALID_STEPS", stepsList);
                                } else {
                                    stepsList.add(testStepObj);
                                    stepsMap.put(testCaseName, stepsList);
                                }
                            } else {
                                List<TestCasesVo> validationSteps = new ArrayList<>();
                                validationSteps.add(testStepObj);
                                stepsMap.put(testCaseName, validationSteps);
                            }
                        } else {
                            List<TestCasesVo> stepsList = stepsMap.get("INVALID_STEPS");
                            testStepObj.setMessage("Test case name (or) step name doesn't allows special character(s)");
                            stepsList.add(testStepObj);
                            stepsMap.put("INVALID_STEPS", stepsList);
                        }
                    } else {
                        List<TestCasesVo> stepsList = stepsMap.get("INVALID_STEPS");
                        testStepObj.setMessage("Test Case name is invalid");
                        stepsList.add(testStepObj);
                        stepsMap.put("INVALID_STEPS", stepsList);
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the partial map is replaced by an empty one, which has no
            // INVALID_STEPS key.
            logger.error("Exception Occured in Method :getTestStepsSheetData with projectId : " + testStepsHeaders, e);
            stepsMap = new LinkedHashMap<>();
        }
        return stepsMap;
    }

    private static boolean isValidName(String... names) {
        // Allows only letters, combining marks, digits, whitespace, underscore and hyphen. Because
        // of *, the empty string also matches. "Test_1 - a" passes and "Test#1" fails.
        String regex = "^[\\p{L}\\p{M}\\p{N}\\s_-]*$";
        Pattern pattern = Pattern.compile(regex);
        // Every name given must match; the first that fails returns false. With no names at all,
        // the result is true.
        for (String name : names) {
            Matcher matcher = pattern.matcher(name);
            if (!matcher.matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the parsed cases in the map's iteration order, each with its steps. Existing cases are
     * matched by lower-cased name against getTestCasesIds, so those keys must be lower-cased for a
     * match.
     */
    public static Map<String, List<TestCasesVo>> importTestCases(Map<TestCasesVo, List<TestCasesVo>> testCasesMap,
            String keyName, String loggedUserId) {
        try {
            List<TestCasesVo> sectionStesps = new ArrayList<>();
            List<TestCasesVo> mainFunctions = new ArrayList<>();
            Map<String, List<TestCasesVo>> statusList = new LinkedHashMap<>();
            TestCaseDao testCaseDao = new TestCaseDao();
            // Read once before the loop, so a case inserted during this call is not in it. The
            // sheet readers' duplicate checks keep names unique within one import.
            HashMap<String, String> testCasesIds = testCaseDao.getTestCasesIds(keyName);
            for (Entry<TestCasesVo, List<TestCasesVo>> entry : testCasesMap.entrySet()) {
                TestCasesVo function = entry.getKey();
                // Invalid cases never reach the database. The case goes to FAILED_CASES, and each
                // of its steps goes to FAILED_STEPS with a fixed message.
                if (function.isValidExcelCase()) {
                    function.setProjectId(keyName);
                    function.setCreatedBy(loggedUserId);
                    function.setModifiedBy(loggedUserId);
                    // A new case is inserted, and its returned id becomes the owner of its steps.
                    // When the insert yields no id, the case is reported, and its steps are
                    // neither inserted nor listed.
                    if (!testCasesIds.containsKey(function.getTestCaseName().toLowerCase())) {
                        RequestStatus addTestCase = testCaseDao.insertTestCase(function);
                        String caseObjectId = addTestCase.getId();
                        if (caseObjectId != null) {
                            for (TestCasesVo step : entry.getValue()) {
                                step.setCreatedBy(loggedUserId);
                                // Only failed steps are collected, each with the DAO's status
                                // message copied onto it.
                                RequestStatus addValidationStep = testCaseDao.insertValidationStep(step, caseObjectId);
                                if (!addValidationStep.isRequestSuccess()) {
                                    step.setMessage(addValidationStep.getStatusMessage());
                                    sectionStesps.add(step);
                                }
                            }
                        } else {
                            function.setMessage(addTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        }
                    } else {
                        // Existing case: its stored id is set on the object, then editTestCase
                        // runs. The steps are processed even when that edit fails.
                        function.setTestCaseId(testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        RequestStatus editTestCase = testCaseDao.editTestCase(function,
                                testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        Map<String, String> stepIds = testCaseDao.getStepIdsByStepName(
                                testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        if (!editTestCase.isRequestSuccess()) {
                            function.setMessage(editTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        }
                        for (TestCasesVo step : entry.getValue()) {
                            RequestStatus status;
                            // Steps are matched by lower-cased name against the case's stored
                            // steps. A match is overwritten through saveValidationSteps under its
                            // step id; any other step is inserted under the case id.
                            if (stepIds.containsKey(step.getStepName().toLowerCase())) {
                                step.setModifiedBy(loggedUserId);
                                status = testCaseDao.saveValidationSteps(step,
                                        stepIds.get(step.getStepName().toLowerCase()));
                            } else {
                                step.setCreatedBy(loggedUserId);
                                status = testCaseDao.insertValidationStep(step,
                                        testCasesIds.get(function.getTestCaseName().toLowerCase()));
                            }
                            if (!status.isRequestSuccess()) {
                                step.setMessage(status.getStatusMessage());
                                sectionStesps.add(step);
                            }
                        }
                    }
                } else {
                    mainFunctions.add(function);
                    for (TestCasesVo step : entry.getValue()) {
                        step.setMessage("Test Case name is invalid");
                        sectionStesps.add(step);
                    }
                }
            }
            // Both keys are present on normal completion, possibly with empty lists. Any exception
            // instead returns an empty map, and earlier DAO writes are not undone here.
            statusList.put("FAILED_CASES", mainFunctions);
            statusList.put("FAILED_STEPS", sectionStesps);
            return statusList;
        } catch (Exception exception) {
            logger.error("Exception Occured in Method :doTestCasesExcelImport with projectId : "
                    + ApplicationUtil.replaceCLRFString(keyName), exception);
            return new LinkedHashMap<>();
        }
    }

    public static Map<String, List<TestCasesVo>> importTestCasesToTable(Map<TestCasesVo, List<TestCasesVo>> testCasesMap,
                                                                        String keyName, String loggedUserId) {
        // Stays null if a DaoException escapes the loop. Callers of this method must therefore
        // handle null, whereas importTestCases returns an empty map.
        Map<String, List<TestCasesVo>> statusList = null;
        // Record whether any case or step write succeeded. Either one triggers a single UPDATED
        // workflow action for the table after the loop.
        boolean hasAnyChange = false;
        boolean hasStepChange = false;
        try {
            List<TestCasesVo> sectionSteps = new ArrayList<>();
            List<TestCasesVo> mainFunctions = new ArrayList<>();
            statusList = new LinkedHashMap<>();
            TestCaseDao testCaseDao = new TestCaseDao();
            // Name to id map for the table's existing cases, read once before the loop.
            HashMap<String, String> testCasesIds = testCaseDao.getTestCaseIdMap(keyName);
            for (Entry<TestCasesVo, List<TestCasesVo>> entry : testCasesMap.entrySet()) {
                TestCasesVo function = entry.getKey();
                if (function.isValidExcelCase()) {
                    if (!testCasesIds.containsKey(function.getTestCaseName().toLowerCase())) {
                        // keyName must be numeric, because Integer.parseInt turns it into the
                        // table id for the insert.
                        RequestStatus addTestCase = testCaseDao.insertTableTestCase(function,
                                Integer.parseInt(keyName));
                        String caseObjectId = addTestCase.getId();
                        if (caseObjectId != null) {
                            hasAnyChange = true;
                            for (TestCasesVo step : entry.getValue()) {
                                step.setCreatedBy(loggedUserId);
                                // insertTableValidationStep takes only the step, so the new case
                                // id is set on the step object first.
                                step.setTestCaseId(caseObjectId);
                                RequestStatus addValidationStep = testCaseDao.insertTableValidationStep(step);
                                if (!addValidationStep.isRequestSuccess()) {
                                    step.setMessage(addValidationStep.getStatusMessage());
                                    sectionSteps.add(step);
                                } else {
                                    hasStepChange = true;
                                }
                            }
                        } else {
                            function.setMessage(addTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        }
                    } else {
                        function.setTestCaseId(testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        // Only the test case id is set before this update; no object id is
                        // resolved here.
                        RequestStatus editTestCase = testCaseDao.updateTestCase2(function);
                        Map<String, String> stepIds = testCaseDao.getStepIdsByStepName(
                                testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        if (!editTestCase.isRequestSuccess()) {
                            function.setMessage(editTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        } else {
                            hasAnyChange = true;
                        }
                        for (TestCasesVo step : entry.getValue()) {
                            RequestStatus status;
                            if (stepIds.containsKey(step.getStepName().toLowerCase())) {
                                step.setModifiedBy(loggedUserId);
                                // A matched step gets its stored id and modifier set, then
                                // updateTestStep saves it. An unmatched step is inserted under the
                                // case id.
                                step.setStepId(stepIds.get(step.getStepName().toLowerCase()));
                                status = testCaseDao.updateTestStep(step);
                            } else {
                                step.setCreatedBy(loggedUserId);
                                step.setTestCaseId(
                                        testCasesIds.get(function.getTestCaseName().toLowerCase()));
                                status = testCaseDao.insertTableValidationStep(step);
                            }
                            if (!status.isRequestSuccess()) {
                                step.setMessage(status.getStatusMessage());
                                sectionSteps.add(step);
                            } else {
                                hasStepChange = true;
                            }
                        }
                    }
                } else {
                    mainFunctions.add(function);
                    for (TestCasesVo step : entry.getValue()) {
                        step.setMessage("Test Case name is invalid");
                        sectionSteps.add(step);
                    }
                }
            }
            // performAction is called with the numeric table id and SM_TABLE_ID, once per import,
            // and only when something changed.
            if (hasAnyChange || hasStepChange) {
                WorkflowNodeService actionLogger = new WorkflowNodeService();
                actionLogger.performAction(ApplicationUtil.parseInt(keyName), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
                        WorkflowNode.ActionPerformed.UPDATED);
            }
            statusList.put("FAILED_CASES", mainFunctions);
            statusList.put("FAILED_STEPS", sectionSteps);
        } catch (DaoException exception) {
            logger.error("Exception Occured in Method :doTestCasesTableExcelImport with tableId : "
                    + ApplicationUtil.replaceCLRFString(keyName), exception);
        }
        return statusList;
    }

    public final List<TestCasesVo> readTableTestCasesSheet(Sheet sheet, Map<String, Integer> testCaseHeaders,
                                                      String loggedUserId) {
        List<String> caseNames = new ArrayList<String>();
        List<TestCasesVo> caseObjList = new ArrayList<>();
        // Headers that map to TestCasesVo fields; every other mapped header becomes an extended
        // key value.
        List<String> masterTestCaseColumns = getMasterTestCaseColumns();
        try {
            HashMap<String, String> testTypeIds = loadTestCaseTypeIds();
            HashMap<String, String> priorityIds = loadPriorityIds();
            HashMap<String, String> status_ids = loadStatusIds();

            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                String testCaseName = "";
                Cell testCaseNameCell = null, testCaseLabelCell = null, testTypeCell = null, testSQLScriptCell = null,
                        descriptionCell = null, expectedResultCell = null, actualResultCell = null,
                        testCaseCommentsCell = null, priorityCell = null, statusCell = null, extendableCell = null;

                String testTypeID = null;
                String statusId = null;
                String priorityId = null;
                Row currentRow = sheet.getRow(i);
                // The header row is read again for each data row, to name the extended key values.
                Row headersRow = sheet.getRow(0);

                if (currentRow != null) {
                    if (testCaseHeaders.get("Test Case Name") != null) {
                        testCaseNameCell = currentRow.getCell(testCaseHeaders.get("Test Case Name"));
                        if (testCaseNameCell != null) {
                            testCaseName = testCaseNameCell.toString().trim();
                        }
                    }
                    TestCasesVo testObj = new TestCasesVo();
                    if (testCaseHeaders.get("Test Case Label") != null) {
                        testCaseLabelCell = currentRow.getCell(testCaseHeaders.get("Test Case Label"));
                    }
                    if (testCaseHeaders.get("Type of Testing") != null) {
                        testTypeCell = currentRow.getCell(testCaseHeaders.get("Type of Testing"));
                    }
                    if (testCaseHeaders.get("Test SQL Script") != null) {
                        testSQLScriptCell = currentRow.getCell(testCaseHeaders.get("Test SQL Script"));
                    }
                    if (testCaseHeaders.get("Description") != null) {
                        descriptionCell = currentRow.getCell(testCaseHeaders.get("Description"));
                    }
                    if (testCaseHeaders.get("Expected Result") != null) {
                        expectedResultCell = currentRow.getCell(testCaseHeaders.get("Expected Result"));
                    }
                    if (testCaseHeaders.get("Actual Result") != null) {
                        actualResultCell = currentRow.getCell(testCaseHeaders.get("Actual Result"));
                    }
                    if (testCaseHeaders.get("Testing Comments") != null) {
                        testCaseCommentsCell = currentRow.getCell(testCaseHeaders.get("Testing Comments"));
                    }
                    if (testCaseHeaders.get("Priority") != null) {
                        priorityCell = currentRow.getCell(testCaseHeaders.get("Priority"));
                    }
                    if (testCaseHeaders.get("Status") != null) {
                        statusCell = currentRow.getCell(testCaseHeaders.get("Status"));
                    }
                    if (testCaseHeaders.get("Extendable") != null) {
                        extendableCell = currentRow.getCell(testCaseHeaders.get("Extendable"));
                    }
                    List<KeyValue> keyValuesList = new ArrayList<>();
                    Map<String, String> fieldLevel = new TreeMap<>();
                    // For each header position j, fetches the user's label for the property key
                    // formed from the fixed prefix and j, and maps that label back to the key. A
                    // column whose header shows a label is then stored under the key. The TreeMap
                    // is rebuilt for each row.
                    for (int j = 0; j < headersRow.getLastCellNum(); j++) {
                        String actualValue = LanguageUtil.getLangPropertyForUser(loggedUserId,
                                "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + j);
                        if (actualValue != null) {
                            fieldLevel.put(actualValue,
                                    "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + j);
                        }
                    }
                    // Only headers outside the master list become key values. Audit columns and
                    // Remarks never reach this point, because getColumnIndexMap already dropped
                    // them.
                    for (Entry<String, Integer> entry : testCaseHeaders.entrySet()) {
                        if (!masterTestCaseColumns.contains(entry.getKey())) {
                            KeyValue keyValueObject = new KeyValue();
                            Cell currentCell = currentRow.getCell(testCaseHeaders.get(entry.getKey()));
                            Cell headerCell = headersRow.getCell(testCaseHeaders.get(entry.getKey()));
                            // The key is the property key when the header text equals a label, the
                            // raw header text otherwise, and "" when the header cell is missing.
                            // The value is cell.toString(), which is not trimmed here, or "" for a
                            // missing cell.
                            String keyName = (headerCell == null) ? "" : fieldLevel.get(headerCell.toString()) == null ? headerCell.toString() : fieldLevel.get(headerCell.toString());
                            keyValueObject.setKey(keyName);
                            if (currentCell == null) {
                                keyValueObject.setValue("");
                            } else {
                                keyValueObject.setValue(currentCell.toString());
                            }
                            keyValuesList.add(keyValueObject);
                        }
                    }
                    // Set only when at least one extra column exists; otherwise the value object
                    // keeps whatever default it has.
                    if (!keyValuesList.isEmpty()) {
                        testObj.setKeyValuesList(keyValuesList);
                    }
                    String testTypeName = testTypeCell == null ? "" : testTypeCell.toString().trim();
                    String statusName = statusCell == null ? "" : statusCell.toString().trim();
                    String priorityName = priorityCell == null ? "" : priorityCell.toString().trim();

                    String extendable = extendableCell == null ? "" : extendableCell.toString().trim();

                    // Type, status and priority resolve the same way: a blank name gives a null
                    // id, and an unknown name gives "0".
                    if (StringUtils.isNotBlank(testTypeName)) {
                        testTypeID = testTypeIds.get(testTypeName);
                        if (testTypeID == null) {
                            testTypeID = "0";
                        }
                    }
                    if (StringUtils.isNotBlank(statusName)) {
                        statusId = status_ids.get(statusName);
                        if (statusId == null) {
                            statusId = "0";
                        }
                    }
                    if (StringUtils.isNotBlank(priorityName)) {
                        priorityId = priorityIds.get(priorityName);
                        if (priorityId == null) {
                            priorityId = "0";
                        }
                    }
                    // Any value other than y or n in any case, including a blank, becomes "n". "Y"
                    // is kept as "Y", since only invalid values are replaced.
                    if (!"n".equalsIgnoreCase(extendable) && !"y".equalsIgnoreCase(extendable)) {
                        extendable = "n";
                    }
                    testObj.setTestCaseLabel((testCaseLabelCell == null) ? "" : testCaseLabelCell.toString().trim());
                    testObj.setTestCaseName(testCaseName);
                    testObj.setTestCaseTypeId(testTypeID);
                    testObj.setTestTypeName(testTypeName);
                    // A present but blank description is kept as "" here, while readTestCasesSheet
                    // would store null. Expected result follows the same rule.
                    if (descriptionCell == null) {
                        testObj.setDescription(null);
                    } else {
                        testObj.setDescription(descriptionCell.toString().trim());
                    }
                    if (expectedResultCell == null) {
                        testObj.setTestCaseExpectedResult(null);
                    } else {
                        testObj.setTestCaseExpectedResult(expectedResultCell.toString().trim());
                    }
                    testObj.setTestSQLScript((testSQLScriptCell == null) ? "" : testSQLScriptCell.toString().trim());
                    testObj.setStatusId(statusId);
                    testObj.setStatusName(statusName);
                    testObj.setPriorityId(priorityId);
                    testObj.setPriorityName(priorityName);
                    testObj.setTestCaseActualResult((actualResultCell == null) ? "" : actualResultCell.toString().trim());
                    testObj.setTestCaseComments((testCaseCommentsCell == null) ? "" : testCaseCommentsCell.toString().trim());
                    testObj.setExtendable(extendable);
                    testObj.setCreatedBy(loggedUserId);
                    testObj.setModifiedBy(loggedUserId);
                    // Same name checks as readTestCasesSheet: characters and case-insensitive
                    // duplicates, applied only when the name is non-blank.
                    if (StringUtils.isNotBlank(testCaseName)) {
                        if (TestCaseService.isValidName(testCaseName)) {
                            if (!caseNames.contains(testCaseName.toLowerCase())) {
                                testObj.setValidExcelCase(true);
                                caseNames.add(testCaseName.toLowerCase());
                            } else {
                                testObj.setMessage("Test Case name already exists in the test cases sheet");
                                testObj.setValidExcelCase(false);
                            }
                        } else {
                            testObj.setMessage("Test Case name doesn't allows special character(s)");
                            testObj.setValidExcelCase(false);
                        }
                    } else {
                        testObj.setValidExcelCase(true);
                    }
                    caseObjList.add(testObj);
                }
            }
        } catch (Exception exception) {
            // Any exception returns an empty list in place of the rows parsed so far.
            logger.error("Exception Occured in Method :getMapTestCasesSheetData with projectId : " + testCaseHeaders,
                    exception);
            caseObjList = new ArrayList<TestCasesVo>();
        }
        return caseObjList;
    }

    public final Map<String, List<TestCasesVo>> readTableTestStepsSheet(Sheet sheet, Map<String, Integer> testStepsHeaders) {
        Map<String, List<TestCasesVo>> stepsMap;
        try {
            List<TestCasesVo> invalidSteps = new ArrayList<>();
            stepsMap = new LinkedHashMap<>();
            // Both lookup maps are loaded once per sheet, before the row loop.
            HashMap<String, String> validationTypeIds = loadValidationTypeIds();
            HashMap<String, String> statusIds = loadStatusIds();

            // Put before any row is read, so steps rejected from any row can be appended to it.
            stepsMap.put("INVALID_STEPS", invalidSteps);
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                String validationStepName = "";
                String testCaseName = "";
                String statusId = null;
                String validationTypeID = null;
                Cell testCaseNameCell = null;
                Cell validationStepNameCell = null;
                Cell validationTypeCell = null;
                Cell descriptionCell = null;
                Cell statusCell = null;
                Cell expectedResultCell = null;
                Cell actualResultCell = null;
                Cell testStepCommentsCell = null;

                Row currentRow = sheet.getRow(i);
                if (currentRow != null) {
                    if (testStepsHeaders.get("Test Case Name") != null) {
                        testCaseNameCell = currentRow.getCell(testStepsHeaders.get("Test Case Name"));
                        if (testCaseNameCell != null) {
                            testCaseName = testCaseNameCell.toString().trim();
                        }
                    }
                    if (testStepsHeaders.get("Validation Step Name") != null) {
                        validationStepNameCell = currentRow.getCell(testStepsHeaders.get("Validation Step Name"));
                        if (validationStepNameCell != null) {
                            validationStepName = validationStepNameCell.toString().trim();
                        }
                    }
                    TestCasesVo testStepObj = new TestCasesVo();
                    if (testStepsHeaders.get("Validation Type") != null) {
                        validationTypeCell = currentRow.getCell(testStepsHeaders.get("Validation Type"));
                    }
                    if (testStepsHeaders.get("Description") != null) {
                        descriptionCell = currentRow.getCell(testStepsHeaders.get("Description"));
                    }
                    if (testStepsHeaders.get("Status") != null) {
                        statusCell = currentRow.getCell(testStepsHeaders.get("Status"));
                    }
                    if (testStepsHeaders.get("Actual Result") != null) {
                        actualResultCell = currentRow.getCell(testStepsHeaders.get("Actual Result"));
                    }
                    if (testStepsHeaders.get("Expected Result") != null) {
                        expectedResultCell = currentRow.getCell(testStepsHeaders.get("Expected Result"));
                    }
                    if (testStepsHeaders.get("Test Step Comments") != null) {
                        testStepCommentsCell = currentRow.getCell(testStepsHeaders.get("Test Step Comments"));
                    }

                    String validationTypName = validationTypeCell == null ? ""
                            : validationTypeCell.toString().trim();
                    // Status resolves like the validation type: blank gives a null id, and an
                    // unknown name gives "0".
                    String statusName = statusCell == null ? "" : statusCell.toString().trim();

                    if (StringUtils.isNotBlank(validationTypName)) {
                        validationTypeID = validationTypeIds.get(validationTypName);
                        if (validationTypeID == null) {
                            validationTypeID = "0";
                        }
                    }
                    if (StringUtils.isNotBlank(statusName)) {
                        statusId = statusIds.get(statusName);
                        if (statusId == null) {
                            statusId = "0";
                        }
                    }

                    testStepObj.setTestCaseName(testCaseName);
                    // Ids are stored through setValidationStepType and setValidationStepStatus.
                    // readTestStepsSheet uses setValidationTypeId instead, so the two readers fill
                    // different fields.
                    testStepObj.setValidationStepType(validationTypeID);
                    testStepObj.setValidationTypeName(validationTypName);
                    testStepObj.setStepName(validationStepName);
                    testStepObj.setValidationStepStatus(statusId);
                    if (descriptionCell == null) {
                        testStepObj.setStepDescription(null);
                    } else {
                        testStepObj.setStepDescription(descriptionCell.toString().trim());
                    }
                    if (expectedResultCell == null) {
                        testStepObj.setExpectedResult(null);
                    } else {
                        testStepObj.setExpectedResult(expectedResultCell.toString().trim());
                    }

                    testStepObj.setStatusName(statusName);
                    testStepObj
                            .setActualResult((actualResultCell == null) ? "" : actualResultCell.toString().trim());
                    testStepObj.setTestStepComments(
                            (testStepCommentsCell == null) ? "" : testStepCommentsCell.toString().trim());
                    // From here the grouping and rejection rules match readTestStepsSheet: by
                    // typed case name, with step names compared ignoring case.
                    if (StringUtils.isNotEmpty(testCaseName)) {
                        if (TestCaseService.isValidName(testCaseName, validationStepName)) {
                            boolean isExists = false;
                            List<TestCasesVo> stepsList;

                            if (!Objects.isNull(stepsList = stepsMap.get(testCaseName))) {
                                for (TestCasesVo stepObj : stepsList) {
                                    if (validationStepName.equalsIgnoreCase(stepObj.getStepName())) {
                                        isExists = true;
                                        break;
                                    } else {
                                        isExists = false;
                                    }
                                }
                                if (isExists) {
                                    stepsList = stepsMap.get("INVALID_STEPS");
                                    testStepObj.setMessage(
                                            "Step name already exists in this sheet associated with testcase name");
                                    stepsList.add(testStepObj);
                                    stepsMap.put("INVALID_STEPS", stepsList);
                                } else {
                                    stepsList.add(testStepObj);
                                    stepsMap.put(testCaseName, stepsList);
                                }
                            } else {
                                List<TestCasesVo> validationSteps = new ArrayList<>();
                                validationSteps.add(testStepObj);
                                stepsMap.put(testCaseName, validationSteps);
                            }
                        } else {
                            List<TestCasesVo> stepsList = stepsMap.get("INVALID_STEPS");
                            testStepObj.setMessage("Test case name (or) step name doesn't allows special character(s)");
                            stepsList.add(testStepObj);
                            stepsMap.put("INVALID_STEPS", stepsList);
                        }
                    } else {
                        List<TestCasesVo> stepsList = stepsMap.get("INVALID_STEPS");
                        testStepObj.setMessage("Test Case name is invalid");
                        stepsList.add(testStepObj);
                        stepsMap.put("INVALID_STEPS", stepsList);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the returned map is empty and has no INVALID_STEPS key.
            logger.error("Exception Occured in Method :getMapTestStepsSheetData with projectId : " + testStepsHeaders,
                    e);
            stepsMap = new LinkedHashMap<>();
        }
        return stepsMap;
    }

    public static Map<String, List<TestCasesVo>> importTestCasesToMapping(
            Map<TestCasesVo, List<TestCasesVo>> testCasesMap, String keyName, String loggedUserId) {
        boolean hasAnyChange = false;
        boolean hasStepChange = false;
        try {
            List<TestCasesVo> sectionStesps = new ArrayList<>();
            List<TestCasesVo> mainFunctions = new ArrayList<>();
            Map<String, List<TestCasesVo>> statusList = new LinkedHashMap<>();
            TestCaseDao testCaseDao = new TestCaseDao();
            // Existing mapping cases, keyed by lower-cased name, read once before the loop.
            HashMap<String, String> testCasesIds = testCaseDao.getMapTestCasesIds(keyName, null, false);
            // objectIdMap gathers the ids of updated cases under TESTCASE_PLAN_ID for one
            // deleteKeys call after the loop. keyValueIds gathers what buildKeyValues returns, for
            // one saveKeyValues call.
            Map<String, List<String>> objectIdMap = new HashMap<>();
            List<String> keyValueIds = new ArrayList<>();
            ExtendedPropertyHelper keyValueHelper = new ExtendedPropertyHelper();
            for (Entry<TestCasesVo, List<TestCasesVo>> entry : testCasesMap.entrySet()) {
                TestCasesVo function = entry.getKey();
                if (function.isValidExcelCase()) {
                    // Every valid case is tied to this mapping through mapId before it is inserted
                    // or updated.
                    function.setMapId(keyName);
                    if (!testCasesIds.containsKey(function.getTestCaseName().toLowerCase())) {
                        RequestStatus addTestCase = testCaseDao.insertMapTestCase(function);
                        String caseObjectId = addTestCase.getId();
                        if (caseObjectId != null) {
                            hasAnyChange = true;
                            // Key values for a new case are built under the id the insert
                            // returned; Integer.parseInt requires that id to be numeric.
                            keyValueIds.addAll(keyValueHelper.buildKeyValues(AMMObjectTypes.TESTCASE_PLAN_ID, Integer.parseInt(addTestCase.getId()),
                                    function.getKeyValuesList(), loggedUserId));
                            for (TestCasesVo step : entry.getValue()) {
                                step.setTestCaseId(caseObjectId);
                                step.setCreatedBy(loggedUserId);
                                RequestStatus addValidationStep = testCaseDao.addValidationStep(step);
                                if (!addValidationStep.isRequestSuccess()) {
                                    step.setMessage(addValidationStep.getStatusMessage());
                                    sectionStesps.add(step);
                                } else {
                                    hasStepChange = true;
                                }
                            }
                        } else {
                            function.setMessage(addTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        }
                    } else {
                        function.setTestCaseId(testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        RequestStatus editTestCase = testCaseDao.updateTestCase(function);
                        Map<String, String> stepIds = testCaseDao.getStepIdsByStepName(
                                testCasesIds.get(function.getTestCaseName().toLowerCase()));
                        if (!editTestCase.isRequestSuccess()) {
                            function.setMessage(editTestCase.getStatusMessage());
                            mainFunctions.add(function);
                        } else {
                            hasAnyChange = true;
                            List<String> ids;
                            // Creates the list on first use. Later passes put the same list back
                            // under the same key.
                            if ((ids = objectIdMap.get(AMMObjectTypes.TESTCASE_PLAN_ID)) == null) {
                                ids = new ArrayList<>();
                            }
                            ids.add(function.getTestCaseId());
                            objectIdMap.put(AMMObjectTypes.TESTCASE_PLAN_ID, ids);
                            keyValueIds.addAll(keyValueHelper.buildKeyValues(AMMObjectTypes.TESTCASE_PLAN_ID, Integer.parseInt(function.getTestCaseId()),
                                    function.getKeyValuesList(), loggedUserId));
                        }
                        for (TestCasesVo step : entry.getValue()) {
                            RequestStatus status;
                            if (stepIds.containsKey(step.getStepName().toLowerCase())) {

                                // Matched steps are updated by their stored step id through
                                // updateValidationStep. Unmatched steps are added under the case
                                // id.
                                step.setStepId(stepIds.get(step.getStepName().toLowerCase()));
                                step.setCreatedBy(loggedUserId);
                                status = testCaseDao.updateValidationStep(step);
                            } else {
                                step.setCreatedBy(loggedUserId);
                                step.setTestCaseId(
                                        testCasesIds.get(function.getTestCaseName().toLowerCase()));
                                status = testCaseDao.addValidationStep(step);
                            }
                            if (!status.isRequestSuccess()) {
                                step.setMessage(status.getStatusMessage());
                                sectionStesps.add(step);
                            } else {
                                hasStepChange = true;
                            }
                        }
                    }
                } else {
                    mainFunctions.add(function);
                    for (TestCasesVo step : entry.getValue()) {
                        step.setMessage("Test Case name is invalid");
                        sectionStesps.add(step);
                    }
                }
            }
            // Runs once, after the loop and before saveKeyValues, and is skipped when no case
            // update succeeded.
            if (!objectIdMap.isEmpty()) {
                KeyValueDao keyValueDao = new KeyValueDao();
                keyValueDao.deleteKeys(objectIdMap);
            }
            if (!keyValueIds.isEmpty()) {
                keyValueHelper.saveKeyValues(keyValueIds, loggedUserId);
            }
            // One UPDATED workflow action for the mapping, only when a case or step write
            // succeeded.
            if (hasAnyChange || hasStepChange) {
                WorkflowNodeService actionLogger = new WorkflowNodeService();
                actionLogger.performAction(ApplicationUtil.parseInt(keyName), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                        WorkflowNode.ActionPerformed.UPDATED);
            }
            statusList.put("FAILED_CASES", mainFunctions);
            statusList.put("FAILED_STEPS", sectionStesps);
            return statusList;
        } catch (Exception exception) {
            // Any exception returns an empty map; writes made earlier in the loop are not undone
            // here.
            logger.error("Exception Occured in Method :doTestCasesExcelImport with projectId : "
                    + ApplicationUtil.replaceCLRFString(keyName), exception);
            return new LinkedHashMap<>();
        }
    }

    public static Map<String, List<String>> loadMasterReferenceValues() {
        // Maps a reference column name to its allowed values. buildExcelWorkbook writes each list
        // under its header in the Master Reference sheet.
        Map<String, List<String>> referenceValues = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            referenceValues = testCaseDao.getDropdownValues();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return referenceValues;
    }

    public static CellStyle createHeaderStyle(Workbook workbook, String columnName, boolean isBold) {
        // A new style and font are created on each call, so repeated calls add to the workbook's
        // style and font count.
        CellStyle style = workbook.createCellStyle();

        Font font = workbook.createFont();
        // The four reference column names get their own font colours; any other name keeps the
        // default colour, and isBold applies either way.
        switch (columnName) {
            case "Type of Testing":
                font.setColor(IndexedColors.MAROON.getIndex());
                break;
            case "Priority":
                font.setColor(IndexedColors.VIOLET.getIndex());
                break;
            case "Status":
                font.setColor(IndexedColors.BLUE.getIndex());
                break;
            case "Validation Type":
                font.setColor(IndexedColors.ORANGE.getIndex());
                break;
        }
        if (isBold) {
            font.setBold(true);
        }
        style.setFont(font);
        return style;
    }

    public static Workbook buildExcelWorkbook(
            List<TestCasesVo> vos,
            List<TestCasesVo> validationSteps,
            Map<String, Integer> testcaseHeadersmap,
            Map<String, Integer> testcaseStepHeadersMap) {
        Workbook wb = null;
        try {
            // Used only for the loadMasterReferenceValues call further down.
            TestCaseService testcaseService = new TestCaseService();
            wb = new XSSFWorkbook();
            // style2 gives red text for the Remarks messages. style3 is plain bold, for header
            // cells outside the four reference columns.
            CellStyle style2 = wb.createCellStyle();
            Font font2 = wb.createFont();
            font2.setColor(IndexedColors.RED.getIndex());
            style2.setFont(font2);
            CellStyle style3 = wb.createCellStyle();
            Font font3 = wb.createFont();
            font3.setBold(true);
            style3.setFont(font3);
            Sheet testCaseSheet = wb.createSheet("Test Cases");
            testCaseSheet.setDefaultColumnWidth(20);
            Sheet validationStepsSheet = wb.createSheet("Validation Steps");
            validationStepsSheet.setDefaultColumnWidth(20);
            Sheet reference = wb.createSheet("Master Reference");
            reference.setDefaultColumnWidth(30);
            // The four reference column names. They colour matching header cells, and they become
            // Master Reference columns 0 to 3 in this order.
            List<String> columnLists = new ArrayList<>(Arrays.asList("Type of Testing,Validation Type,Priority,Status".split(",")));
            Row row = testCaseSheet.createRow(0);
            Row stepRow = validationStepsSheet.createRow(0);
            // Header cells go to the indexes from the map, so the written sheet keeps the imported
            // column layout.
            for (Entry<String, Integer> entry : testcaseHeadersmap.entrySet()) {
                row.createCell(entry.getValue()).setCellValue(entry.getKey());
                if (columnLists.contains(entry.getKey())) {
                    CellStyle headerStyle = createHeaderStyle(wb, entry.getKey(), true);
                    row.getCell(entry.getValue()).setCellStyle(headerStyle);
                } else {
                    row.getCell(entry.getValue()).setCellStyle(style3);
                }
            }
            // getLastCellNum is already one past the last header index, so Remarks lands in the
            // next free column. Headers in columns 0 to 5 put Remarks in column 6.
            row.createCell(row.getLastCellNum()).setCellValue("Remarks");
            for (Entry<String, Integer> entry : testcaseStepHeadersMap.entrySet()) {
                stepRow.createCell(entry.getValue()).setCellValue(entry.getKey());
                if (columnLists.contains(entry.getKey())) {
                    CellStyle headerStyle = createHeaderStyle(wb, entry.getKey(), true);
                    stepRow.getCell(entry.getValue()).setCellStyle(headerStyle);
                } else {
                    stepRow.getCell(entry.getValue()).setCellStyle(style3);
                }
            }
            stepRow.createCell(stepRow.getLastCellNum()).setCellValue("Remarks");
            Row refRow = reference.createRow(0);
            // Reference column name to index, filled in the same order as columnLists.
            Map<String, Integer> headers = Maps.newLinkedHashMapWithExpectedSize(columnLists.size());
            for (int col = 0; col < columnLists.size(); col++) {
                Cell headerCell = refRow.createCell((short) col);
                headerCell.setCellType(CellType.STRING);
                headerCell.setCellValue(columnLists.get(col));
                headers.put(columnLists.get(col), col);
                headerCell.setCellStyle(createHeaderStyle(wb, columnLists.get(col), true));
            }
            Map<String, List<String>> referenceColumns = testcaseService.loadMasterReferenceValues();
            // Data rows start at 1, below the header. Only columns present in the header map are
            // written.
            int rowPos = 1;
            for (TestCasesVo obj : vos) {
                Row dataRow = testCaseSheet.createRow(rowPos++);
                if (testcaseHeadersmap.get("Test Case Name") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Test Case Name")).setCellValue(obj.getTestCaseName());
                }
                if (testcaseHeadersmap.get("Test Case Label") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Test Case Label")).setCellValue(obj.getTestCaseLabel());
                }
                if (testcaseHeadersmap.get("Type of Testing") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Type of Testing")).setCellValue(obj.getTestTypeName());
                }
                if (testcaseHeadersmap.get("Test SQL Script") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Test SQL Script")).setCellValue(obj.getTestSQLScript());
                }
                if (testcaseHeadersmap.get("Description") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Description")).setCellValue(obj.getDescription());
                }
                if (testcaseHeadersmap.get("Actual Result") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Actual Result")).setCellValue(obj.getTestCaseActualResult());
                }
                if (testcaseHeadersmap.get("Expected Result") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Expected Result")).setCellValue(obj.getTestCaseExpectedResult());
                }
                if (testcaseHeadersmap.get("Testing Comments") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Testing Comments")).setCellValue(obj.getTestCaseComments());
                }
                if (testcaseHeadersmap.get("Priority") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Priority")).setCellValue(obj.getPriorityName());
                }
                if (testcaseHeadersmap.get("Status") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Status")).setCellValue(obj.getStatusName());
                }
                if (testcaseHeadersmap.get("Extendable") != null) {
                    dataRow.createCell(testcaseHeadersmap.get("Extendable")).setCellValue(obj.getExtendable());
                }
                // Remarks was the last cell added to the header row, so getLastCellNum minus one
                // is its index. Each row's message is written there in red.
                Cell cellref = dataRow.createCell(row.getLastCellNum() - 1);
                cellref.setCellValue(obj.getMessage());
                dataRow.getCell(row.getLastCellNum() - 1).setCellStyle(style2);
            }
            // Validation steps are written the same way into their own sheet, with their own row
            // counter and Remarks column.
            int counter = 1;
            for (TestCasesVo obj : validationSteps) {
                Row dataRow = validationStepsSheet.createRow(counter++);
                if (testcaseStepHeadersMap.get("Test Case Name") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Test Case Name"))
                            .setCellValue(obj.getTestCaseName());
                }
                if (testcaseStepHeadersMap.get("Validation Step Name") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Validation Step Name")).setCellValue(obj.getStepName());
                }
                if (testcaseStepHeadersMap.get("Validation Type") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Validation Type"))
                            .setCellValue(obj.getValidationTypeName());
                }
                if (testcaseStepHeadersMap.get("Description") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Description"))
                            .setCellValue(obj.getStepDescription());
                }
                if (testcaseStepHeadersMap.get("Actual Result") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Actual Result"))
                            .setCellValue(obj.getActualResult());
                }
                if (testcaseStepHeadersMap.get("Expected Result") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Expected Result"))
                            .setCellValue(obj.getExpectedResult());
                }
                if (testcaseStepHeadersMap.get("Test Step Comments") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Test Step Comments"))
                            .setCellValue(obj.getTestStepComments());
                }
                if (testcaseStepHeadersMap.get("Status") != null) {
                    dataRow.createCell(testcaseStepHeadersMap.get("Status")).setCellValue(obj.getStatusName());
                }
                Cell cellref = dataRow.createCell(stepRow.getLastCellNum() - 1);
                cellref.setCellValue(obj.getMessage());
                dataRow.getCell(stepRow.getLastCellNum() - 1).setCellStyle(style2);
            }
            // Each reference list is written down its column from row 1. A row is created only
            // when no earlier column created it, so lists of different lengths share rows.
            for (Map.Entry<String, List<String>> referenceColumn : referenceColumns.entrySet()) {
                int columnIndex = headers.get(referenceColumn.getKey());
                int rowIndex = 0;
                CellStyle headerStyle = createHeaderStyle(wb, referenceColumn.getKey(), false);
                for (String value : referenceColumn.getValue()) {
                    rowIndex++;
                    Row currentRow = reference.getRow(rowIndex);
                    if (currentRow == null) {
                        currentRow = reference.createRow(rowIndex);
                    }
                    Cell currentCell = currentRow.createCell(columnIndex);
                    currentCell.setCellType(CellType.STRING);
                    currentCell.setCellStyle(headerStyle);
                    currentCell.setCellValue(value);
                }
            }
        } catch (Exception exception) {
            // On failure the workbook built so far is returned, or null if the failure came before
            // it was created.
            logger.error(exception.getMessage());
        }
        return wb;
    }

    public final void deleteRecursively(String dirLocation) {
        // Deletes a file, or a directory after first deleting each entry beneath it depth first,
        // since File.delete removes only empty directories. A missing path returns without doing
        // anything.
        File scriptDirectory = SaferFile.getInstance(FilenameUtils.normalize(dirLocation));
        try {
            if (!scriptDirectory.exists()) {
                return;
            }
            if (!scriptDirectory.isDirectory()) {
                if (!scriptDirectory.delete()) {
                    logger.debug("Failed to delete file");
                }
                return;
            }
            // listFiles returns null on an I/O error, in which case only the directory delete is
            // attempted.
            File[] list = scriptDirectory.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    deleteRecursively(list[i].toString());
                }
            }
            // Failed deletes are only logged at debug level and do not stop the walk.
            if (!scriptDirectory.delete()) {
                logger.debug("Failed to delete file");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static int getTestCaseCount(String keyName, String domainName) {
        int testCaseCount = 0;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns getEnvTestCasesCount for the key and domain, or 0 on any exception.
            testCaseCount = testCaseDao.getEnvTestCasesCount(keyName, domainName);
        } catch (Exception exception) {
            logger.error(exception.getMessage());
        }
        return testCaseCount;
    }

    public static boolean validateTestCase(String testCaseName, String testCaseType, String domainName, String mappingId, String projectId) {
        boolean isValid = false;
        // No catch here: the DAO's boolean is returned as is, and anything unchecked it throws
        // reaches the caller.
        TestCaseDao testCaseService = new TestCaseDao();
        isValid = testCaseService.insertTestCasesFromAlm(testCaseName, testCaseType, domainName, mappingId, projectId);
        return isValid;
    }

    public static Map<String, Map<String, ?>> syncTestCasesToAlm(String testCases, String properties, String flag) {
        TestCaseDao testCaseDao = new TestCaseDao();
        Map<String, Map<String, ?>> resultMap = new HashMap<>();
        Map<String, TestCasesVo> testCaseHashMap = new HashMap<>();
        Map<String, ValidationStepsVo> stepsHashMap = new HashMap<>();
        // Uses the singleton client and its static connection. When that connection is null the
        // method returns null, not a result map.
        AlmRestClient alm = AlmRestClient.getInstance();
        try {
            HttpURLConnection connection = AlmRestClient.connection;
            if (connection == null) {
                return null;
            }
            // Steps of the listed cases, grouped by test case id string, read before any call to
            // the client.
            Map<String, List<ValidationStepsVo>> mmTestCaseSteps = testCaseDao.getStepsByTestCaseIds(testCases, AMMObjectTypes.MM_MAPPING_ID);
            KeyValueDao localKvDao = new KeyValueDao();
            List<KeyValue> allKeyValue = localKvDao.retrieveKeyValuesOnNodeIds(testCases, "TESTCASE_PLAN");
            Map<String, List<KeyValue>> kvMap = new HashMap<>();
            // Groups the key values by object id, using get-or-create followed by put.
            allKeyValue.stream().forEach(value -> {
                List<KeyValue> val = kvMap.get(value.getObjectId()) == null ? new ArrayList<>() : kvMap.get(value.getObjectId());
                val.add(value);
                kvMap.put(value.getObjectId(), val);
            });
            // properties is a JSON array of case objects. Each object is tagged with parentId set
            // to flag and then extended in place with the PERFORM and id fields that the client
            // calls read.
            JSONArray mmTestCases = new JSONArray(properties);
            for (int i = 0; i < mmTestCases.length(); i++) {
                JSONObject currentCase = mmTestCases.getJSONObject(i);
                currentCase.put("parentId", flag);
                String testCaseId = String.valueOf(currentCase.get("testCaseId"));
                List<KeyValue> kv = kvMap.get(testCaseId);
                if (kv != null && !kv.isEmpty()) {
                    JSONObject userDefined = new JSONObject();
                    for (KeyValue keyValue : kv) {
                        String key = keyValue.getKey();
                        // Only keys carrying the user-defined prefix become fields. The remaining
                        // number is padded to two digits, so suffix 3 becomes "user-03" and 12
                        // stays "user-12".
                        if (key.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
                            String num = key.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "");
                            if (num.length() == 1) {
                                num = "0" + num;
                            }
                            userDefined.put("user-" + num, keyValue.getValue());
                        }
                    }
                    currentCase.put("UserDefinedFields", userDefined);
                }
                // An empty id from getTestCaseId means no matching case exists. Any other value
                // marks the case for UPDATE under that id; otherwise it is inserted.
                String almCaseId = alm.getTestCaseId("tests", currentCase);
                List<ValidationStepsVo> testCaseSteps;
                if (!"".equalsIgnoreCase(almCaseId)) {
                    currentCase.put("PERFORM", "UPDATE");
                    currentCase.put("ALMTESTCASEID", almCaseId);
                    alm.insertTestCase("tests", currentCase, testCaseHashMap);
                    // Updated case: each named step is looked up. A found step id marks it UPDATE,
                    // and a missing one marks it INSERT, both through insertTestCaseSteps.
                    if ((testCaseSteps = mmTestCaseSteps.get(testCaseId)) != null && !testCaseSteps.isEmpty()) {
                        for (ValidationStepsVo step : testCaseSteps) {
                            if (step.getStepName() != null) {
                                currentCase.put("testCaseStepName", step.getStepName());
                                String almStepId = alm.getTestCaseStepId("design-steps", currentCase);
                                if (!"".equalsIgnoreCase(almStepId)) {
                                    currentCase.put("ALMTESTSTEPID", almStepId);
                                    currentCase.put("STEPPERFORM", "UPDATE");
                                    alm.insertTestCaseSteps(step, currentCase, stepsHashMap);
                                } else {
                                    currentCase.put("STEPPERFORM", "INSERT");
                                    alm.insertTestCaseSteps(step, currentCase, stepsHashMap);
                                }
                            }
                        }
                    }
                } else {
                    currentCase.put("PERFORM", "INSERT");
                    // An insert returning 0 triggers a second lookup with the same case data. A
                    // non-empty id from that lookup is parsed and used, so the steps can still be
                    // attached.
                    int id = alm.insertTestCase("tests", currentCase, testCaseHashMap);
                    if (id == 0) {
                        String ts = alm.getTestCaseId("tests", currentCase);
                        if (!StringUtils.isEmpty(ts)) {
                            id = ApplicationUtil.parseInteger(ts);
                        }
                    }
                    // Steps are inserted only once a non-zero case id is known; with 0, the case's
                    // steps are skipped.
                    if (id != 0) {
                        if ((testCaseSteps = mmTestCaseSteps.get(String.valueOf(currentCase.getString("testCaseId")))) != null && !testCaseSteps.isEmpty()) {
                            for (ValidationStepsVo step : testCaseSteps) {
                                if (step.getStepName() != null) {
                                    currentCase.put("ALMTESTCASEID", id);
                                    currentCase.put("STEPPERFORM", "INSERT");
                                    alm.insertTestCaseSteps(step, currentCase, stepsHashMap);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception ends the loop early but still falls through to building the result
            // below.
            logger.error("Exception occured in saveTestCasesToALM method: " + e.getMessage(), e);
        }

        // Both maps are filled by the client calls above, and buildErrorReportWorkbook writes
        // their entries as error rows. With both empty, "isSuccess" maps to an empty TestCasesVo.
        // Otherwise "isSuccess" maps to null and the step map is added under "Steps".
        if (testCaseHashMap.isEmpty() && stepsHashMap.isEmpty()) {
            testCaseHashMap.put("isSuccess", new TestCasesVo());
            resultMap.put("TestCases", testCaseHashMap);
        } else {
            testCaseHashMap.put("isSuccess", null);
            resultMap.put("TestCases", testCaseHashMap);
            resultMap.put("Steps",stepsHashMap);
        }
        return resultMap;
    }

    public final Workbook buildErrorReportWorkbook(Map<String, Map<String, ?>> resultMap) {
        Workbook wb = null;
        try {
            // The maps come from syncTestCasesToAlm. Either may be absent, and the null checks
            // below skip that sheet's rows.
            Map<String, TestCasesVo> testCases = (Map<String, TestCasesVo>) resultMap.get("TestCases");
            Map<String, ValidationStepsVo> steps = (Map<String, ValidationStepsVo>) resultMap.get("Steps");
            wb = new XSSFWorkbook();
            List<String> masterHeader = Arrays.asList(testCaseHeaders);
            CellStyle campaingstyle = wb.createCellStyle();
            campaingstyle.setWrapText(false);
            Sheet testcase = wb.createSheet("Test Cases Error Report");
            testcase.setDefaultColumnWidth(30);
            Row headerRow = testcase.createRow((short) 0);
            TestCaseService.writeHeaderRow(wb, headerRow, masterHeader);
            int count = 0;
            if (testCases != null) {
                // Removes the success marker so it is not written as an error row; this changes
                // the caller's map.
                testCases.remove("isSuccess");
                for (Map.Entry<String, TestCasesVo> entry : testCases.entrySet()) {
                    // count is incremented before use, so error rows start at row 1, below the
                    // headers.
                    count++;
                    String id = entry.getKey();
                    TestCasesVo testCasesVo = entry.getValue();
                    TestCaseService.writeErrorRow(testcase, campaingstyle, testCasesVo, count, masterHeader.size());
                }
            }
            List<String> masterHeaderCampaing = Arrays.asList(testStepHeaders);
            Sheet CampaingSheet = wb.createSheet("Steps Error Report");
            CampaingSheet.setDefaultColumnWidth(30);
            headerRow = CampaingSheet.createRow((short) 0);
            TestCaseService.writeHeaderRow(wb, headerRow, masterHeaderCampaing);
            // Reset so the step sheet also starts its rows at 1.
            count = 0;
            if (steps != null) {
                for (Map.Entry<String, ValidationStepsVo> entry : steps.entrySet()) {
                    count++;
                    String id = entry.getKey();
                    ValidationStepsVo stepVo = entry.getValue();
                    TestCaseService.writeErrorRow(CampaingSheet, campaingstyle, stepVo, count,
                                masterHeaderCampaing.size());

                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in exportCodeMappingExcelErrorReport method: " + e.getMessage(), e);
        }
        return wb;
    }

    private static void writeHeaderRow(Workbook wb, Row headerRow, List<String> masterHeaderCampaing) {
        // Writes each title from column 0 onward as a string cell in a bold red font.
        Font font = wb.createFont();
        font.setBold(true);
        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        headerFont.setColor(Font.COLOR_RED);
        CellStyle campaingstyle1 = wb.createCellStyle();
        campaingstyle1.setWrapText(false);
        campaingstyle1.setFont(headerFont);
        int colCount = 0;
        for (String cellName : masterHeaderCampaing) {
            Cell cell1 = headerRow.createCell(colCount);
            cell1.setCellType(CellType.STRING);
            cell1.setCellStyle(campaingstyle1);
            cell1.setCellValue(cellName);
            colCount++;
        }
    }

    private static void writeErrorRow(Sheet sheet, CellStyle campaingstyle, Object errorRecord, int count, int size) {
        // Picks the layout by runtime type. A TestCasesVo fills name, code and message, and every
        // column from 2 onward gets the message. Anything else is cast to ValidationStepsVo and
        // fills name, step, code and message; columns past index 3 stay empty.
        Cell cell;
        Row row = sheet.createRow(count);
        if (errorRecord instanceof TestCasesVo) {
            TestCasesVo testCase = (TestCasesVo) errorRecord;
            for (short col = 0; col < size; col++) {
                cell = row.createCell(col);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(campaingstyle);
                if (col == 0)
                    cell.setCellValue(testCase.getTestCaseName());
                else if (col == 1)
                    cell.setCellValue(testCase.getResponseCode());
                else
                    cell.setCellValue(testCase.getResponseMessage());
            }
        } else {
            ValidationStepsVo validationStep = (ValidationStepsVo) errorRecord;
            for (short col = 0; col < size; col++) {
                cell = row.createCell(col);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(campaingstyle);
                if (col == 0)
                    cell.setCellValue(validationStep.getTestCaseName());
                else if (col == 1)
                    cell.setCellValue(validationStep.getStepName());
                else if (col == 2)
                    cell.setCellValue(validationStep.getResponseCode());
                else if (col == 3)
                    cell.setCellValue(validationStep.getResponseMessage());
            }
        }
    }

    public static RequestStatus saveScreenshotAsAttachment(String screenshotData, String attachpath, String stepId,
            String keyName, String testCaseName) {
        TestCaseDao testCaseDao = new TestCaseDao();
        RequestStatus requestStatus = null;
        try {
            // Take the base64 image data after the data URL prefix
            String base64Screenshot = screenshotData.split(",")[1];
            // Uses the part after the first comma. For "data:image/png;base64,<payload>" only the
            // payload is decoded, and data without a comma throws and is caught below.
            InputStream is = new ByteArrayInputStream(InputSanitizer.decodeBase64(base64Screenshot));
            BufferedImage image = ImageIO.read(is);
            StringBuilder attachPath = new StringBuilder();
            // The file name is "SQLSnapshot_" plus the current time in the configured Java format,
            // with "-" and ":" removed and spaces turned into "_"; a formatted value "A-B C:D"
            // becomes "AB_CD". The name ends in ".png".
            attachPath.append(attachpath).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SQLSnapshot_")
                    .append(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(new Date())
                            .replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "_"))
                    .append(".png");
            File attachFile = SaferFile.getInstance(FilenameUtils.normalize(attachPath.toString()));
            if (!attachFile.exists()) {
                if (!attachFile.mkdirs()) {
                    logger.debug("Failed to create directory");
                }

            }
            ImageIO.write(image, "png", attachFile);
            is.close();
            // Save the screenshot as an attachment and store its reference
            TestCaseDocVo testCaseVo = new TestCaseDocVo();
            // The document name is the full path with ".png" cut off.
            testCaseVo.setTestDocName(attachPath.substring(0, attachPath.lastIndexOf(".png")));
            testCaseVo.setTestDocType("png");
            testCaseVo.setTestDocIntededUseDescr("");
            testCaseVo.setTestDocOwner("");
            testCaseVo.setMapId(keyName);
            // testCaseName fills the test case id, stepId fills createdBy, and the record is
            // stored with "mapping" as addTestCaseDoc's second argument.
            testCaseVo.setTestCaseId(testCaseName);
            testCaseVo.setCreatedBy(stepId);
            testCaseVo.setAttachDoc(attachPath.toString());
            requestStatus = testCaseDao.addTestCaseDoc(testCaseVo, "mapping");
        } catch (Exception e) {
            logger.error("Exception occured in saveScreenShotAsTestCaseAttachment method: " + e.getMessage(), e);
        }
        return requestStatus;
    }

    public final List<Map<String, String>> loadProjectsTree() {
        // Built with userDetails, like the other project and statistics loaders below.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        List<Map<String, String>> projects_tree = null;
        try {
            projects_tree = testCaseDao.getProjectsTree();
        } catch (Exception exception) {
            logger.error(exception.getMessage());
        }
        return projects_tree;
    }

    public final List<Map<String, String>> loadProjectsListingGrid() {
        // Same user-scoped DAO as loadProjectsTree, calling loadProjectsListingGrid instead.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        List<Map<String, String>> projects_tree = null;
        try {
            projects_tree = testCaseDao.loadProjectsListingGrid();
        } catch (Exception exception) {
            logger.error(exception.getMessage());
        }
        return projects_tree;
    }

    public static List<TestCasesVo> loadTestCasesByObjectType(String objectId, String objectType) {
        TestCaseDao testCaseDao = new TestCaseDao();
        List<TestCasesVo> testCaseVos = null;
        try {
            // Type names are compared ignoring case. "MMPROJECT" loads by project id and
            // "SMENVIRONMENT" by environment id; any other type returns null.
            if ("MMPROJECT".equalsIgnoreCase(objectType)) {
                testCaseVos = testCaseDao.loadTestCasesByProjectId(objectId);
            } else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
                testCaseVos = testCaseDao.loadTestCasesByEnvironmentId(objectId);
            }
        } catch (Exception exception) {
            logger.error(exception.getMessage());
        }
        return testCaseVos;
    }

    public static List<TestCasesVo> loadTestCasesByObjectTypeAndStatus(String objectId, String objectType, String statusType) {
        TestCaseDao testCaseDao = new TestCaseDao();
        List<TestCasesVo> testCaseVos = null;
        try {
            // statusType filters only the project path; the environment path loads the same list
            // as loadTestCasesByObjectType.
            if ("MMPROJECT".equalsIgnoreCase(objectType)) {
                testCaseVos = testCaseDao.loadTestCasesByProjectIdFilter(objectId, statusType);
            } else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
                testCaseVos = testCaseDao.loadTestCasesByEnvironmentId(objectId);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method loadTestCasesByObjectTypeFilterByStatusType : {}", e.getMessage());
        }
        return testCaseVos;
    }

    public static TestCasesVo getTestCaseDetailsById(String id) {
        TestCasesVo testCasesVo = null;
        TestCaseDao testCaseDao;
        testCaseDao = new TestCaseDao();
        try {
            // Returns getTestCaseDetails4 for the id.
            testCasesVo = testCaseDao.getTestCaseDetails4(id);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return testCasesVo;
    }

    public static List getTestCaseRows(String id) {
        List rows = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns the DAO's getTestCaseSteps list for the id.
            rows = testCaseDao.getTestCaseSteps(id);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return rows;
    }

    public static Map getTestCaseMap(String id) {
        Map stepNamesById = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns getTestCaseStepNames for the id.
            stepNamesById = testCaseDao.getTestCaseStepNames(id);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return stepNamesById;
    }

    public static String getTestStepKey(String stepId, String mappingKey) {
        // Builds "project:mapping:caseName". The project id is the fourth ":"-separated field of
        // stepId, so "a:b:c:42" gives "42". A mapping string "Sales_Load" gives "Sales:Load:"
        // followed by the name found for mappingKey; only the first two "_" parts are used.
        String node_value = null;
        try {
            String projectId = stepId.split(":")[3];
            MappingHelper helper=new MappingHelper();
            String mapping = helper.getProjectMappingName(projectId);
            String projectName = mapping.split("_")[0];
            String mappingName = mapping.split("_")[1];
            TestCaseService testCaseService=new TestCaseService();
            node_value = projectName + ":" + mappingName + ":" + testCaseService.loadTestCaseNameById(mappingKey);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return node_value;
    }

    public final JSONArray loadAlmTestFoldersJson() {
        // Uses the user-scoped DAO and returns loadAllProjectsStatistics.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        JSONArray jsonArray = null;
        try {
            jsonArray = testCaseDao.loadAllProjectsStatistics();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public final JSONArray loadAlmTestPlansJson() {
        // Uses the user-scoped DAO and returns loadAllProjectsTCStatusStatistics.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        JSONArray jsonArray = null;
        try {
            jsonArray = testCaseDao.loadAllProjectsTCStatusStatistics();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public static JSONArray loadTestCaseJsonByType(String objectId, String objectType) {
        TestCaseDao testCaseDao = new TestCaseDao();
        JSONArray jsonArray = null;
        try {
            // Same type dispatch as loadTestCasesByObjectType. Any other type returns null.
            if ("MMPROJECT".equalsIgnoreCase(objectType)) {
                jsonArray = testCaseDao.loadStatisticsByProjectId(objectId);
            } else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
                jsonArray = testCaseDao.loadStatisticsByEnvironmentId(objectId);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public static JSONArray loadTestStepJsonByType(String objectId, String objectType) {
        TestCaseDao testCaseDao = new TestCaseDao();
        JSONArray jsonArray = null;
        try {
            // Same type dispatch, returning the status statistics for the project or the
            // environment.
            if ("MMPROJECT".equalsIgnoreCase(objectType)) {
                jsonArray = testCaseDao.loadProjectTcStatusStatisticsById(objectId);
            } else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
                jsonArray = testCaseDao.loadEnvironmentTcStatusStatisticsId(objectId);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public static Map getTestCaseDocNamesMap(String id) {
        Map rows = null;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Same DAO call as loadTestCasesByParent, but the map is returned itself, with its
            // keys.
            rows = testCaseDao.getTestCaseDocNames(id);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return rows;
    }

    public final List<TestCasesVo> loadAlmTestCases() {
        // Uses the user-scoped DAO and returns loadMyTestCases.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        List<TestCasesVo> objects = null;
        try {
            objects = testCaseDao.loadMyTestCases();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return objects;
    }

    public final JSONArray loadAlmTestSetsJson() {
        // Uses the user-scoped DAO and returns loadUserObjectsStatistics.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        JSONArray jsonArray = null;
        try {
            jsonArray = testCaseDao.loadUserObjectsStatistics();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public final JSONArray loadAlmTestStepsJson() {
        // Uses the user-scoped DAO and returns loadUserTcStatusStatistics.
        TestCaseDao testCaseDao = new TestCaseDao(userDetails);
        JSONArray jsonArray = null;
        try {
            jsonArray = testCaseDao.loadUserTcStatusStatistics();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return jsonArray;
    }

    public static RequestStatus addTestCaseTypeName(TestCasesVo vo) {
        TestCaseDao testCaseDao = new TestCaseDao();
        // Starts from a new RequestStatus, so a DAO exception returns that object instead of null.
        RequestStatus requestStatus = new RequestStatus();
        try {
            requestStatus = testCaseDao.addTestCaseTypeName(vo);
        } catch (DaoException e) {
            logger.error("Exception Occured in addTestcaseTypename Method - {}", e.getMessage());
        }
        return requestStatus;
    }

    public static TestCasesVo loadTestCaseTypeNameById(String id) {
        // Starts from a new TestCasesVo, so a DAO exception returns an empty object rather than
        // null.
        TestCasesVo testCasesVo = new TestCasesVo();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCasesVo = testCaseDao.loadTestCaseTypeNameById(id);
        } catch (DaoException e) {
            logger.error("Exception Occured in loadTestcaseTypenameById Method - {}", e.getMessage());
        }
        return testCasesVo;
    }

    public static List<TestCasesVo> loadTestCaseTypeNameGrid() {
        // Starts from an empty list, which is returned when the DAO throws.
        List<TestCasesVo> testCasesVos = new ArrayList<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            testCasesVos = testCaseDao.loadTestCaseTypeNameGrid();
        } catch (DaoException e) {
            logger.error("Exception Occured in loadTestCaseTypeNameGrid Method - {}", e.getMessage());
        }
        return testCasesVos;
    }

    public static RequestStatus updateTestCaseTypeName(TestCasesVo vo, String id) {
        TestCaseDao testcaseDao = new TestCaseDao();
        // Starts from a new RequestStatus. editTestCaseTypeName receives vo and the id in that
        // order.
        RequestStatus requestStatus = new RequestStatus();
        try {
            requestStatus = testcaseDao.editTestCaseTypeName(vo, id);
        } catch (DaoException e) {
            logger.error("Exception Occured in addTestcaseTypename Method - {}", e.getMessage());

        }
        return requestStatus;
    }

    public static RequestStatus deleteTestCaseTypeNameById(String id) {
        TestCaseDao testCaseDao = new TestCaseDao();
        // Starts from a new RequestStatus, which is returned when the delete throws.
        RequestStatus requestStatus = new RequestStatus();
        try {
            requestStatus = testCaseDao.deleteTestCaseTypeNameById(id);
        } catch (DaoException e) {
            logger.error("Exception Occured in deleteTestCaseTypeNameById Method - {}", e.getMessage());
        }
        return requestStatus;
    }

    public static List<String> getTestCaseTypeNames() {
        // Starts from an empty list, which is returned when the DAO throws.
        List<String> objectDetailsVo = new ArrayList<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            objectDetailsVo = testCaseDao.getTestCaseTypeNames();
        } catch (DaoException e) {
            logger.error("Exception Occured in getTestCaseTypeNames Method - {}", e.getMessage());
        }
        return objectDetailsVo;
    }

    public static List<TestCasesVo> loadSmEnvironmentTestCases(String smEnvironment) {
        List<TestCasesVo> testCasesVos = new ArrayList<>();
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns getApprovedMapTestCases for the environment, or the empty starting list on
            // failure.
            testCasesVos = testCaseDao.getApprovedMapTestCases(smEnvironment);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return testCasesVos;
    }

    public static boolean isTestCaseLinked(String testCaseId,String mappingId) {
        boolean isLinked = false;
        TestCaseDao testCaseDao = new TestCaseDao();
        try {
            // Returns approveMapTestCases' boolean for the two ids; false on any exception.
            isLinked = testCaseDao.approveMapTestCases(testCaseId,mappingId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return isLinked;
    }

    /**
     * Builds the tree XML for an ALM folder node: the root lists top folders, other nodes list
     * their sub folders and, for "pull" requests, their test cases with steps.
     */
    public static String buildAlmTreeXml(String nodeAttr) {
        StringBuilder sBuilder = new StringBuilder();
        AlmRestClient alm = AlmRestClient.getInstance();
        try {
            // nodeAttr is a JSON object with id and type. The folder id is "root" for the root
            // node, otherwise the part after the first ":", so "FOLDER:17" gives "17".
            JSONObject jsonObject = new JSONObject(nodeAttr);
            String nodeId = "" + jsonObject.get("id");
            String nodeType = "" + jsonObject.get("type");
            String folderId = "root".equalsIgnoreCase(nodeId) ? nodeId : nodeId.split(":")[1];
            HttpURLConnection connection = AlmRestClient.connection;
            // With no open connection, the literal "false" is returned instead of XML.
            if (connection == null) {
                return "false";
            }
            if ("root".equalsIgnoreCase(folderId)) {
                Map<String, Map<?, ?>> folders = alm.getFolders("test-folders", "0");
                // An "ErrorMessage" entry replaces the whole reply with its message text.
                if (folders.get("ErrorMessage") != null) {
                    Map<?, ?> map = folders.get("ErrorMessage");
                    return map.get("ErrorMessage").toString();
                }
                // Root level: each top folder becomes an item with id "ROOT:" plus its folder id,
                // and child="1" so the tree shows it as expandable.
                sBuilder.append("<?xml version='1.0' encoding='UTF-8'?>");
                sBuilder.append("<tree id=\"0\">");
                if (!folders.isEmpty()) {
                    for (Entry<String, Map<?, ?>> folderEntry : folders.entrySet()) {
                        Map<String, String> fName = (Map<String, String>) folderEntry.getValue();
                        // Ids and names are XML-escaped before they go into attributes, CDATA and
                        // userdata.
                        sBuilder.append("<item id=\"ROOT:").append(StringEscapeUtils.escapeXml10(fName.get("FOLDERID")))
                                .append("\" child=\"1\" im0='folderClosed.gif' im1='folderOpen.gif' im2='folderClosed.gif' >");
                        sBuilder.append("<itemtext><![CDATA[").append(StringEscapeUtils.escapeXml10(fName.get("NAME"))).append("]]></itemtext>");
                        sBuilder.append("<userdata name=\"LEVEL\">ROOT</userdata>");
                        sBuilder.append("<userdata name=\"FOLDERID\">").append(StringEscapeUtils.escapeXml10(fName.get("FOLDERID")))
                                .append("</userdata>");
                        sBuilder.append("</item>");
                    }
                }
                sBuilder.append("</tree>");
            } else {
                Map<String, Map<String, String>> folders = alm.getFolders("test-folders", folderId);
                Map<String, Map<String, String>> tests = new HashMap<>();
                // Test cases are fetched only for "pull" nodes; other node types list subfolders
                // only.
                if ("pull".equalsIgnoreCase(nodeType)) {
                    tests = alm.getTestCases("tests", folderId);
                }
                sBuilder.append("<tree id=\"").append(StringEscapeUtils.escapeXml10(nodeId)).append("\">");
                if (!tests.isEmpty() && "pull".equalsIgnoreCase(nodeType)) {
                    for (Entry<String, Map<String, String>> testEntry : tests.entrySet()) {
                        Map<String, String> fName = testEntry.getValue();
                        Map<String, List<Map<String, String>>> steps = null;
                        // Steps are fetched only when the STEPS field is not "0"; otherwise the
                        // item gets an empty encoded step payload.
                        if (!"0".equalsIgnoreCase(fName.get("STEPS"))) {
                            steps = alm.getTestCaseSteps("design-steps", fName.get("TESTCASEID"));
                        }
                        // The whole case map is turned into JSON and passed through
                        // InputSanitizer.encode into the JSONDATA userdata.
                        JSONObject node = new JSONObject(fName);
                        sBuilder.append("<item id=\"TESTCASE:").append(StringEscapeUtils.escapeXml10(fName.get("TESTCASEID")))
                                .append("\" child=\"0\" im0='leaf.gif' im1='leaf.gif' im2='leaf.gif' >");
                        sBuilder.append("<itemtext><![CDATA[").append(StringEscapeUtils.escapeXml10(fName.get("NAME"))).append("]]></itemtext>");
                        sBuilder.append("<userdata name=\"LEVEL\">TESTCASE</userdata>");
                        sBuilder.append("<userdata name=\"TESTCASEID\">").append(StringEscapeUtils.escapeXml10(fName.get("TESTCASEID")))
                                .append("</userdata>");
                        sBuilder.append("<userdata name=\"JSONDATA\">").append(InputSanitizer.encode(node.toString()))
                                .append("</userdata>");

                        if (steps != null) {
                            // The step list is read under the case's own id from the map
                            // getTestCaseSteps returned.
                            List<Map<String, String>> stepsData = steps.get(fName.get("TESTCASEID"));
                            JSONArray nodeData = new JSONArray(stepsData);
                            sBuilder.append("<userdata name=\"JSONTESTCASESTEPS\">").append(InputSanitizer.encode(nodeData.toString()))
                                    .append("</userdata>");
                        } else {
                            sBuilder.append("<userdata name=\"JSONTESTCASESTEPS\">").append(InputSanitizer.encode(""))
                                    .append("</userdata>");
                        }
                        sBuilder.append("</item>");
                    }
                }

                // Subfolders are listed after the test cases, with ids "FOLDER:" plus the folder
                // id.
                if (!folders.isEmpty()) {
                    for (Entry<String, Map<String, String>> folderEntry : folders.entrySet()) {
                        Map<String, String> fName = folderEntry.getValue();
                        sBuilder.append("<item id=\"FOLDER:").append(StringEscapeUtils.escapeXml10(fName.get("FOLDERID")))
                                .append("\" child=\"1\" im0='folderClosed.gif' im1='folderOpen.gif' im2='folderClosed.gif' >");
                        sBuilder.append("<itemtext><![CDATA[").append(StringEscapeUtils.escapeXml10(fName.get("NAME"))).append("]]></itemtext>");
                        sBuilder.append("<userdata name=\"LEVEL\">FOLDER</userdata>");
                        sBuilder.append("<userdata name=\"FOLDERID\">").append(StringEscapeUtils.escapeXml10(fName.get("FOLDERID")))
                                .append("</userdata>");
                        sBuilder.append("</item>");
                    }
                }
                sBuilder.append("</tree>");
            }
        } catch (Exception e) {
            // On failure, whatever XML was built so far is returned, which may be an incomplete
            // tree.
            logger.error("Exception occured in loadALMTree method: " + e.getMessage(), e);
        }
        return sBuilder.toString();
    }

    private static List<String> getMasterTestCaseColumns() {
        // Headers that readTableTestCasesSheet stores in TestCasesVo fields. Adding a name here
        // stops that column from being saved as an extended key value.
        List<String> testCaseColumns = new ArrayList<>();
        try {
            testCaseColumns.add("Test Case Name");
            testCaseColumns.add("Test Case Label");
            testCaseColumns.add("Type of Testing");
            testCaseColumns.add("Test SQL Script");
            testCaseColumns.add("Expected Result");
            testCaseColumns.add("Actual Result");
            testCaseColumns.add("Testing Comments");
            testCaseColumns.add("Priority");
            testCaseColumns.add("Status");
            testCaseColumns.add("Extendable");
            testCaseColumns.add("Description");
        } catch (Exception e) {
            logger.error("Exception occured in getMasterTestCases method: " + e.getMessage(), e);
        }
        return testCaseColumns;
    }

    public final TestCasesVo loadTestCaseByIdValue(int testCaseId) {
        TestCasesVo tcVO = null;
        try {
            // Wraps the single id in a one-element list for the batch DAO lookup. The first result
            // is returned, or null when none is found or the lookup fails.
            List<TestCasesVo> lstTc = loadTestCasesByIds(new ArrayList<Integer>() {
                {
                    add(testCaseId);
                }
            });
            if (lstTc != null && !lstTc.isEmpty()) {
                tcVO = lstTc.get(0);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return tcVO;
    }

    public final TestCasesVo loadTestStepByIdValue(int testCaseId) {
        TestCasesVo tcVO = null;
        try {
            // Same single-id wrapping as loadTestCaseByIdValue, but against the step lookup;
            // editTestCaseStep passes a step id here.
            List<TestCasesVo> lstTc = loadTestStepObjectDetails(new ArrayList<Integer>() {
                {
                    add(testCaseId);
                }
            });
            if (lstTc != null && !lstTc.isEmpty()) {
                tcVO = lstTc.get(0);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return tcVO;
    }

    private static List<TestCasesVo> loadTestCasesByIds(List<Integer> lstids) {
        TestCaseDao testCaseDao = new TestCaseDao();
        List<TestCasesVo> tcVO = null;
        try {
            // Batch lookup of case objects by numeric id; null on any exception.
            tcVO = testCaseDao.getTestCaseObjectDetails(lstids);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return tcVO;
    }

    public static List<TestCasesVo> loadTestStepObjectDetails(List<Integer> lstids) {
        TestCaseDao testCaseDao = new TestCaseDao();
        List<TestCasesVo> tcVO = null;
        try {
            // Batch lookup of step objects by numeric id; null on any exception.
            tcVO = testCaseDao.getTestStepObjectDetails(lstids);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return tcVO;
    }

    /** Copies the file to the target path, creating the target's folders. */
    public static void copyDocument(String sourcePath, String targetPath) {
        try {
            // Commons IO copyFile creates missing parent folders and overwrites an existing
            // target. Its IOException is rethrown unchecked, so unlike copyDocumentFile a failure
            // reaches the caller.
            org.apache.commons.io.FileUtils.copyFile(new File(FilenameUtils.normalize(sourcePath)),
                    new File(FilenameUtils.normalize(targetPath)));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
