package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

  /**
   * The class used for the dao operations for the TestCase.
   *
   */
  public class TestCaseDao {
      private CommonDao commonDao = new CommonDao();
      private Timestamp dateTime = commonDao.getDateTime();

      private static String[] tabeIconColorPalette = {"#27AAE1", "#F3903F", "#E93E3A", "#0D0069",
              "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1",
              "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0"};

      private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

      /**
       * @param testCaseDocVo
       * @return
       */
      @SneakyThrows
      public static boolean updateTestCaseDoc(TestCaseDocVo testCaseDocVo) {
          PreparedStatement pdStatement = null;
          Connection conn = null;
          String testDocId = testCaseDocVo.getTestCaseId();
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              String testDocName = testCaseDocVo.getTestDocName();
              String testDocType = testCaseDocVo.getTestDocType();
              String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();

              String testDocOwner = testCaseDocVo.getTestDocOwner();

              String documentId = testCaseDocVo.getTestDocId();
              String attachDoc = testCaseDocVo.getAttachDoc();
              String approvalFlag = testCaseDocVo.getApprovalFlag();
              String updtdBy = testCaseDocVo.getLastModifiedBy();
              String approvedBy = testCaseDocVo.getApprovedBy();
              String docstatus = testCaseDocVo.getDocumentStatus();
              String approvaldate = testCaseDocVo.getTestDocApprovalDate();
              String docLink = testCaseDocVo.getDocumentLink();

              // An approval date that is empty, null or cannot be parsed falls back to the current
              // database time, so column 11 is never null.
              Timestamp approvalDateTime = null;
              try {
                  if (approvaldate != null && !approvaldate.isEmpty()) {
                      // The string is read with the legacy Date(String) constructor, so only
                      // formats that constructor accepts are honoured; anything else takes the
                      // fallback.
                      Date date = new Date(approvaldate);
                      approvalDateTime = new Timestamp(date.getTime());
                  } else {
                      approvalDateTime = CommonDao.getDateTime();
                  }

              } catch (Exception e) {
                  logger.error(e.getMessage());
                  approvalDateTime = CommonDao.getDateTime();
              }


              conn = ADSConnectionPool.getConnection();
              pdStatement =
                      SqlQueryLoader.prepareStatement(conn,
                              "com.brivonix.mappingmanager.dao.testcasesdao.updttestdocswhrmdocidcaseid");

              pdStatement.setString(1, testDocName);
              pdStatement.setString(2, testDocType);
              pdStatement.setString(3, testDocIntededUseDescr);
              pdStatement.setString(4, testDocOwner);
              pdStatement.setString(5, updtdBy);
              // The modified time comes from the database clock rather than the JVM clock, so it
              // stays consistent with other rows written by the same server.
              pdStatement.setTimestamp(6, dateTime);

              pdStatement.setString(7, attachDoc);
              pdStatement.setString(8, approvedBy);
              pdStatement.setString(9, approvalFlag);
              pdStatement.setString(10, docstatus);
              pdStatement.setTimestamp(11, approvalDateTime);
              pdStatement.setString(12, docLink);
              // Both ids must be numeric strings; a non-numeric value throws
              // NumberFormatException, which the SQLException handler does not catch.
              pdStatement.setInt(13, Integer.parseInt(documentId));
              pdStatement.setInt(14, Integer.parseInt(testDocId));

              int rowsUpdated = pdStatement.executeUpdate();

              // An update that matches no row counts as a failure and is raised as a DaoException
              // instead of returning false.
              if (rowsUpdated <= 0) {
                  throw new DaoException(
                          "documents is not updated in database for mapping " + testDocId);
              }

          } catch (SQLException e) {
              logger.error(
                      "Exception Occured during updateTestCaseDoc document in Method : updateTestCaseDoc with mapId : "
                              + testDocId + " ",
                      e);
              throw new DaoException("documents is not updated in database for TestCase   "
                      + testDocId + " Exception in Method : updateTestCaseDoc " + e.getMessage());

          } finally {
              ADSConnectionPool.release(null, pdStatement, conn);
          }
          return true;
      }

      /**
       * This will return the testcase document path.
       * 
       * @param testCaseId
       * @param file_pos_path the document id
       * @return testcase document object path.
       */
      @SneakyThrows
      public static String getTestCaseDocUrl(String testCaseId, String file_pos_path) {
          PreparedStatement pdStat = null;
          Connection conn = null;
          ResultSet rs = null;
          String docPath = null;

          try {
              conn = ADSConnectionPool.getConnection();
              pdStat = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.sltcasedocswhrcaseiddocid");
              pdStat.setString(1, testCaseId);
              pdStat.setString(2, file_pos_path);

              rs = pdStat.executeQuery();

              // If more than one row matches, the last row read wins, and null is returned when
              // there is no match.
              while (rs.next()) {
                  docPath = rs.getString("TESTCASE_DOC_OBJECT");
              }

          } catch (SQLException e) {
              logger.error(ApplicationUtil
                      .escapeJava("Exception Occured in Method :getTestCaseDocURL with autoCaseId : "
                              + testCaseId + ", docId : " + file_pos_path),
                      e);
              throw new DaoException(
                      "Exception Occured in Method :getTestCaseDocURL with autoCaseId : "
                              + testCaseId + ", docId : " + file_pos_path + e.getMessage());

          } finally {
              ADSConnectionPool.release(rs, pdStat, conn);
          }
          return docPath;
      }

      /**
       * This will delete the mapping test case document.
       * 
       * @param autoCaseId
       * @param docId
       * @return boolean value.
       */
      @SneakyThrows
      public static boolean deleteTestCaseDoc(String autoCaseId, String docId) {

          PreparedStatement delStatement = null;
          Connection conn = null;

          try {
              conn = ADSConnectionPool.getConnection();
              delStatement = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.dltcasedocdtlswhrcidtcdocid");

              delStatement.setInt(1, Integer.parseInt(autoCaseId));
              delStatement.setInt(2, Integer.parseInt(docId));

              int rowsUpdated = delStatement.executeUpdate();

              if (rowsUpdated <= 0) {

                  throw new DaoException(
                          "documents is not deleted in database for mapping " + autoCaseId);
              }

          } catch (SQLException e) {

              logger.error(ApplicationUtil.escapeJava(
                      "Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
                              + autoCaseId + " ,docId : " + docId),
                      e);
              throw new DaoException(
                      "Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
                              + autoCaseId + " ,docId : " + docId + e.getMessage());
          } finally {
              ADSConnectionPool.release(null, delStatement, conn);
          }
          return true;
      }


      /**
       * This will copy the latest mapping test cases.
       * 
       * @param extndble
       * @param mapId
       * @param userId
       */


      public static RequestStatus copyExtendableTestCases(String extndble, String mapId,
              String userId) {
          Connection conn = null;
          ResultSet rs = null;
          ResultSet rsinside = null;
          PreparedStatement copyExtndblePStmt = null;
          PreparedStatement insertTestCasesPStmt = null;
          PreparedStatement objectMapId = null;
          PreparedStatement valsTepStmt = null;
          PreparedStatement tstcsDocusStmt = null;
          PreparedStatement insOValdationstepStmt = null;
          PreparedStatement insTcaseDocsPstmt = null;
          String testCaseId = "";
          RequestStatus requestStatus = new RequestStatus();
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();
          MappingHelper mappingHelper = new MappingHelper();
          TestCaseService tcservice = new TestCaseService();
          MappingService mapService = new MappingService();
          KeyValueDao keyvalueDao = new KeyValueDao();

          try {
              conn = ADSConnectionPool.getConnection();

              copyExtndblePStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcases");
              copyExtndblePStmt.setInt(1, Integer.parseInt(extndble));
              copyExtndblePStmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

              rs = copyExtndblePStmt.executeQuery();

              insertTestCasesPStmt = SqlQueryLoader.prepareStatementWithKeys(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemaptestcasedtls",
                      new String[] {"TESTCASE_ID"});
              objectMapId = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");

              valsTepStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getValidationSteps");
              insOValdationstepStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemapvalidationstep");
              tstcsDocusStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcasedocs");
              insTcaseDocsPstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues");

              // Each extendable case of the source mapping is re-inserted with the current user
              // and timestamp as creator and modifier; all other columns come from the source row.
              while (rs.next()) {

                  String old_test_caseId = rs.getString("TESTCASE_ID");

                  insertTestCasesPStmt.setString(1, rs.getString("TESTCASE_LABEL"));
                  insertTestCasesPStmt.setString(2, rs.getString("TESTCASE_TYPE_ID"));
                  String testCaseName = rs.getString("TESTCASE_NAME");
                  insertTestCasesPStmt.setString(3, rs.getString("TESTCASE_NAME"));
                  insertTestCasesPStmt.setString(4, rs.getString("STATUS_ID"));
                  insertTestCasesPStmt.setString(5, rs.getString("PRIORITY_ID"));
                  insertTestCasesPStmt.setString(6, rs.getString("TEST_SQL_SCRIPT"));
                  insertTestCasesPStmt.setString(7, rs.getString("DESCRIPTION"));
                  insertTestCasesPStmt.setString(8, userId);
                  insertTestCasesPStmt.setTimestamp(9, dateTime);
                  insertTestCasesPStmt.setString(10, userId);
                  insertTestCasesPStmt.setTimestamp(11, dateTime);
                  insertTestCasesPStmt.setString(12, rs.getString("EXTENDABLE"));
                  insertTestCasesPStmt.setString(13, rs.getString("EXPECTED_RESULT"));
                  insertTestCasesPStmt.setString(14, rs.getString("ACTUAL_RESULT"));
                  insertTestCasesPStmt.setString(15, rs.getString("TEST_COMMENTS"));
                  insertTestCasesPStmt.setString(16, rs.getString("EXTERNAL_TESTCASE_ID"));

                  int rowsUpdated = insertTestCasesPStmt.executeUpdate();

                  if (rowsUpdated > 0) {

                      rsinside = insertTestCasesPStmt.getGeneratedKeys();
                      if (rsinside.next())
                          testCaseId = rsinside.getString(1);
                  }

                  // The generated-keys result set is closed before rsinside is reused for the
                  // validation-step query, so only one inner result set is open on the connection
                  // at a time.
                  ADSConnectionPool.release(rsinside);
                  if (testCaseId != null) {

                      // Runs only when testCaseId is non-null, which the initial empty string and
                      // any earlier key satisfy; if no key came back for this row, testCaseId
                      // keeps the previous row's id and the copy is linked to that earlier case.
                      objectMapId.setInt(1, Integer.parseInt(mapId));
                      objectMapId.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                      objectMapId.setInt(3, Integer.parseInt(testCaseId));
                      objectMapId.executeUpdate();

                      // Validation steps are read by the source case id and written under the new
                      // case id, so the copied steps belong to the copy and the originals are left
                      // unchanged.
                      valsTepStmt.setInt(1, Integer.parseInt(old_test_caseId));
                      rsinside = valsTepStmt.executeQuery();
                      while (rsinside.next()) {
                          insOValdationstepStmt.setString(1, rsinside.getString("STEP_NAME"));
                          insOValdationstepStmt.setInt(2, Integer.parseInt(testCaseId));
                          insOValdationstepStmt.setString(3, rsinside.getString("STATUS_ID"));
                          insOValdationstepStmt.setString(4, rsinside.getString("EXPECTED_RESULT"));
                          insOValdationstepStmt.setString(5, rsinside.getString("ACTUAL_RESULT"));
                          insOValdationstepStmt.setString(6, rsinside.getString("DESCRIPTION"));
                          insOValdationstepStmt.setString(7,
                                  rsinside.getString("VALIDATION_TYPE_ID"));
                          insOValdationstepStmt.setString(8, userId);
                          insOValdationstepStmt.setTimestamp(9, dateTime);
                          insOValdationstepStmt.setString(10, userId);
                          insOValdationstepStmt.setTimestamp(11, dateTime);
                          insOValdationstepStmt.setString(12,
                                  rsinside.getString("TEST_STEP_COMMENTS"));
                          insOValdationstepStmt.setString(13,
                                  rsinside.getString("EXTERNAL_STEP_ID"));

                          insOValdationstepStmt.executeUpdate();
                      }

                      ADSConnectionPool.release(rsinside);

                      tstcsDocusStmt.setInt(1, Integer.parseInt(old_test_caseId));
                      rsinside = tstcsDocusStmt.executeQuery();

                      // Documents are stored in a folder per test case under the shared doc path,
                      // so the source and target folders differ only by the case id appended to
                      // the path.
                      String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID);
                      String caseIdsrcpath = docPath + old_test_caseId;
                      String caseiddestpath = docPath + testCaseId;
                      while (rsinside.next()) {

                          String source_file_path = rsinside.getString("TESTCASE_DOC_OBJECT");
                          String file_pos_path = "";
                          String fileName = "";

                          // A document row with no stored object keeps an empty relative path and
                          // file name, so the row is still copied but no file copy is attempted
                          // for it.
                          if (source_file_path != null && !source_file_path.isEmpty()) {

                              fileName = ApplicationUtil.tokenizeLastSegment(source_file_path,
                                      ApplicationUtil.AMM_FILE_SEPERATOR);

                              // The stored path is relative to the document root and points into
                              // the new case's folder, with the file name kept from the source
                              // object path.
                              file_pos_path = ApplicationUtil.getDocumentRelativePath(
                                      caseiddestpath) + ApplicationUtil.AMM_FILE_SEPERATOR
                                      + fileName;
                          }

                          insTcaseDocsPstmt.setString(1, rsinside.getString("TESTCASE_DOC_NAME"));
                          insTcaseDocsPstmt.setString(2, rsinside.getString("TESTCASE_DOC_TYPE"));
                          insTcaseDocsPstmt.setString(3,
                                  rsinside.getString("TEST_DOC_INTE_USE_DESC"));
                          insTcaseDocsPstmt.setString(4,
                                  rsinside.getString("TESTCASE_DOC_OWNER"));
                          insTcaseDocsPstmt.setInt(5, Integer.parseInt(mapId));
                          insTcaseDocsPstmt.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                          insTcaseDocsPstmt.setInt(7, Integer.parseInt(testCaseId));
                          insTcaseDocsPstmt.setTimestamp(8, dateTime);
                          insTcaseDocsPstmt.setString(9, userId);
                          insTcaseDocsPstmt.setTimestamp(10, dateTime);
                          insTcaseDocsPstmt.setString(11, userId);
                          insTcaseDocsPstmt.setString(12, file_pos_path);
                          insTcaseDocsPstmt.setString(13, rsinside.getString("APPROVAL_REQD_FLAG"));
                          insTcaseDocsPstmt.setString(14, rsinside.getString("APPROVED_BY"));
                          insTcaseDocsPstmt.setTimestamp(15, rsinside.getTimestamp("APROVAL_DATETIME"));
                          insTcaseDocsPstmt.setString(16, rsinside.getString("DOCUMENT_STATUS"));
                          insTcaseDocsPstmt.setString(17, rsinside.getString("OBJECT_DOC_LINK"));
                          int rowUpdated = insTcaseDocsPstmt.executeUpdate();
                          // The file is copied only after its row has been inserted, so a failed
                          // insert never leaves an orphan file in the target folder.
                          if (rowUpdated > 0) {

                              SaferFile sourceFile = SaferFile.getInstance(
                                      FilenameUtils.normalize(caseIdsrcpath + ApplicationUtil.AMM_FILE_SEPERATOR
                                              + fileName));

                              SaferFile targetFile = SaferFile.getInstance(
                                      FilenameUtils.normalize(caseiddestpath + ApplicationUtil.AMM_FILE_SEPERATOR
                                              + fileName));

                              // Skips the copy when both paths normalise to the same file, for
                              // example when the old and new case ids are equal, so a file is
                              // never copied onto itself.
                              if (!sourceFile.equals(targetFile) && source_file_path != null
                                      && !source_file_path.isEmpty()) {
                                  // A failed file copy is only logged, so the database rows for
                                  // the document remain even if its file is missing from the new
                                  // folder.
                                  try {
                                      ApplicationUtil.copyFile(sourceFile, targetFile, true, true);
                                  } catch (Exception e) {
                                      logger.error(
                                              "Exception Occured during copying the extendable testcases documents to the new map",
                                              e.getMessage(), e);
                                  }
                              }
                          }
                      }

                      ADSConnectionPool.release(rsinside);

                      /**
                       * export all the latest Custom Data field values to copy the latest key
                       * values * and save into DB.
                       */
                      keyvalueDao.newVersion(
                              keyvalueDao.exportAllKeyvaluesByObjIds(old_test_caseId,
                                      AMMObjectTypes.TESTCASE_PLAN_ID, conn, true),
                              testCaseId, userId);

                  }

              }

              // Closing the outer result set here makes the same call in the finally block a
              // repeat close on an already closed resource.
              ADSConnectionPool.release(rs, copyExtndblePStmt);

              requestStatus.setRequestSuccess(true);



          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              logger.error(
                      "Exception Occured during copying the extendable testcases to the new map ",
                      e);

          } finally {
              ADSConnectionPool.release(objectMapId);
              ADSConnectionPool.release(tstcsDocusStmt);
              ADSConnectionPool.release(valsTepStmt);
              ADSConnectionPool.release(insTcaseDocsPstmt);
              ADSConnectionPool.release(insOValdationstepStmt);
              ADSConnectionPool.release(rs, insertTestCasesPStmt);
              ADSConnectionPool.release(rsinside, copyExtndblePStmt, conn);
          }
          return requestStatus;
      }

      /**
       * This will insert a new table test cases.
       * 
       * @param testCasesVo
       * @return requestStatus.
       */

      public static RequestStatus insertTableTestCase(TestCasesVo testCasesVo, int tableId) {
          RequestStatus requestStatus = new RequestStatus();
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement insttblTestCasesPStmt = null;
          int testCasesId = 0;
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              conn = ADSConnectionPool.getConnection();
              insttblTestCasesPStmt = SqlQueryLoader.prepareStatementWithKeys(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.inserttbltestcasedtls",
                      new String[] {"TESTCASE_ID"});

              insttblTestCasesPStmt.setString(1, testCasesVo.getTestCaseLabel());
              insttblTestCasesPStmt.setString(2, testCasesVo.getTestCaseTypeId());
              // A blank name is stored as null rather than as an empty or whitespace string.
              String testCaseName = StringUtils.isBlank(testCasesVo.getTestCaseName()) ? null
                      : testCasesVo.getTestCaseName();
              insttblTestCasesPStmt.setString(3, testCaseName);
              insttblTestCasesPStmt.setString(4, testCasesVo.getTestSQLScript());
              insttblTestCasesPStmt.setString(5, testCasesVo.getDescription());
              insttblTestCasesPStmt.setString(6, testCasesVo.getTestCaseActualResult());
              insttblTestCasesPStmt.setString(7, testCasesVo.getTestCaseExpectedResult());
              insttblTestCasesPStmt.setString(8, testCasesVo.getTestCaseComments());
              insttblTestCasesPStmt.setString(9, testCasesVo.getCreatedBy());
              insttblTestCasesPStmt.setTimestamp(10, dateTime);
              insttblTestCasesPStmt.setString(11, testCasesVo.getCreatedBy());
              insttblTestCasesPStmt.setTimestamp(12, dateTime);

              int rowsUpdated = insttblTestCasesPStmt.executeUpdate();

              if (rowsUpdated > 0) {
                  rs = insttblTestCasesPStmt.getGeneratedKeys();
                  if (rs.next()) {
                      testCasesId = rs.getInt(1);
                  }

                  // The table link is written only when a non-zero generated key came back;
                  // otherwise the returned status stays unsuccessful even though the case row may
                  // exist.
                  if (testCasesId != 0) {

                      // The insert statement is closed before the variable is reused for the link
                      // insert, so the finally block closes only the second statement.
                      ADSConnectionPool.release(insttblTestCasesPStmt);
                      insttblTestCasesPStmt = SqlQueryLoader.prepareStatement(conn,
                              "com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasetableid");
                      insttblTestCasesPStmt.setInt(1, tableId);
                      insttblTestCasesPStmt.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                      insttblTestCasesPStmt.setInt(3, testCasesId);

                      insttblTestCasesPStmt.executeUpdate();

                      requestStatus.setUserObject(testCasesId);
                      requestStatus.setRequestSuccess(true);
                      requestStatus.setId("" + testCasesId);

                      // The workflow update is keyed by tableId, not by the object id; the object
                      // id only decides whether the update runs.
                      if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
                          WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                          workflowNodeService.performAction(Integer.valueOf(tableId),
                                  ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
                                  WorkflowNode.ActionPerformed.UPDATED, conn, true);
                      }
                  }
              }

          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              requestStatus.setStatusMessage(e.getMessage());
              logger.error(ApplicationUtil
                      .escapeJava("Exception Occured in inserting new table test case for user : "
                              + testCasesVo.getCreatedBy()),
                      e);
          } finally {
              ADSConnectionPool.release(rs, insttblTestCasesPStmt, conn);
          }
          return requestStatus;
      }

      /**
       * This will insert a validation step for table test case
       * 
       * @param testCasesVo
       * @return requestStatus.
       */

      public static RequestStatus insertTableValidationStep(TestCasesVo testCasesVo) {
          RequestStatus requestStatus = new RequestStatus();
          Connection conn = null;
          PreparedStatement tablevalidationsteptPStmt = null;
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              conn = ADSConnectionPool.getConnection();
              tablevalidationsteptPStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");

              String stepName = StringUtils.isBlank(testCasesVo.getStepName()) ? null
                      : testCasesVo.getStepName();
              tablevalidationsteptPStmt.setString(1, stepName);
              tablevalidationsteptPStmt.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
              tablevalidationsteptPStmt.setString(3, testCasesVo.getStepDescription());
              tablevalidationsteptPStmt.setString(4, testCasesVo.getValidationTypeId());
              tablevalidationsteptPStmt.setString(5, testCasesVo.getActualResult());
              tablevalidationsteptPStmt.setString(6, testCasesVo.getExpectedResult());
              tablevalidationsteptPStmt.setString(7, testCasesVo.getTestStepComments());
              tablevalidationsteptPStmt.setString(8, testCasesVo.getCreatedBy());
              tablevalidationsteptPStmt.setTimestamp(9, dateTime);
              tablevalidationsteptPStmt.setString(10, testCasesVo.getCreatedBy());
              tablevalidationsteptPStmt.setTimestamp(11, dateTime);

              int rowsUpdated = tablevalidationsteptPStmt.executeUpdate();

              if (rowsUpdated > 0) {
                  requestStatus.setRequestSuccess(true);
                  if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
                      WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                      workflowNodeService.performAction(
                              Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
                              ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
                              WorkflowNode.ActionPerformed.UPDATED, conn, true);
                  }
              }

          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              requestStatus.setStatusMessage(e.getMessage());
              logger.error(
                      "Exception Occured in adding the validation step to table test case",
                      e);
          } finally {
              ADSConnectionPool.release(null, tablevalidationsteptPStmt, conn);
          }
          return requestStatus;
      }

      /**
       * Returns the table id for a data source, database and table name, or 0 when there is no
       * match or the query fails.
       */
      public static int getTableId(String data_source_id, String data_base_id, String table_name) {
          int tableId = 0;
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement insttblTestCasesPStmt = null;

          try {
              conn = ADSConnectionPool.getConnection();

              insttblTestCasesPStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.ads.sm.gettableid");
              insttblTestCasesPStmt.setString(1, data_source_id);
              insttblTestCasesPStmt.setString(2, data_base_id);
              insttblTestCasesPStmt.setString(3, table_name);
              rs = insttblTestCasesPStmt.executeQuery();

              if (rs.next()) {
                  tableId = rs.getInt("STM_ID");
              }

          } catch (SQLException e) {
              logger.error("Exception Occured in getting the table id for tabel test cases",
                      e);
          } finally {
              ADSConnectionPool.release(rs, insttblTestCasesPStmt, conn);
          }
          return tableId;
      }

      /**
       * This will get the look up or dropdown data.
       * 
       * @param mappingId
       * @param autoTestCaseId
       * @return map of the test case names and the lookup tables.
       */

      public static HashMap getTestCaseLookupData(int mappingId, int autoTestCaseId) {
          ArrayList testCaseNamestList = new ArrayList();
          HashMap returnMap = new HashMap();
          HashMap priorityTblData = new HashMap();
          HashMap statusTblData = new HashMap();
          HashMap testcaseTypeTblData = new HashMap();
          HashMap vldtionTypeTblData = new HashMap();
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement pstmt = null;

          try {
              conn = ADSConnectionPool.getConnection();

              // gets testCaseNames
              if (mappingId != 0 && autoTestCaseId != 0) {

                  pstmt = SqlQueryLoader.prepareStatement(conn,
                          "com.brivonix.mappingmanager.dao.testcasesdao.rtrivslctedidtestcasenames");
                  pstmt.setInt(1, mappingId);
                  pstmt.setInt(2, autoTestCaseId);
                  rs = pstmt.executeQuery();

                  while (rs.next()) {
                      String testCaseName = rs.getString("TESTCASE_NAME");

                      testCaseNamestList.add(testCaseName);
                  }

                  returnMap.put("testCaseNamesList", testCaseNamestList);
              }

              // Releasing here is needed because pstmt and rs are reused for each lookup; when the
              // names query was skipped both are still null.
              ADSConnectionPool.release(rs, pstmt);
              // get priorityTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getprioritytbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int priorityId = rs.getInt("PRIORITY_ID");
                  String priorityName = rs.getString("PRIORITY_NAME");
                  priorityTblData.put(priorityId, priorityName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get statusTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getstatustbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int statusId = rs.getInt("STATUS_ID");
                  String statusName = rs.getString("STATUS_NAME");
                  statusTblData.put(statusId, statusName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get TestCaseTypeTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasetypetblpublisheddata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int testCaseTypeId = rs.getInt("TESTCASE_TYPE_ID");
                  String testCaseTypeName = rs.getString("TESTCASE_TYPE_NAME");
                  testcaseTypeTblData.put(testCaseTypeId, testCaseTypeName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get vldtionTypeTblData data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getvldationtypetbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int vldTypeId = rs.getInt("VALIDATION_TYPE_ID");
                  String vldTypeName = rs.getString("VALIDATION_TYPE_NAME");
                  vldtionTypeTblData.put(vldTypeId, vldTypeName);
              }

              returnMap.put("priorityTblData", priorityTblData);
              returnMap.put("statusTblData", statusTblData);
              returnMap.put("testcaseTypeTblData", testcaseTypeTblData);
              returnMap.put("vldtionTypeTblData", vldtionTypeTblData);

          } catch (SQLException e) {
              logger.error("Exception Occured in getting test cases labels : ", e);
          } finally {
              ADSConnectionPool.release(rs, pstmt, conn);
          }
          return returnMap;
      }


  }
