/*
 * Exercises the metadata upload flow against the web application and its database. A one-time
 * setup inserts a system and one environment of it, and assigns that environment to the signed-in
 * user. It then uploads a five-row workbook whose stored name, like the session and the ids, is
 * kept in static fields that the tests read. The tests preview and save that workbook, first
 * appending and then uploading fresh. They also save template-headed workbooks and read back the
 * table values, build the environment straight from the stored file to write a per-row report, and
 * refuse a path that leaves the upload folder.
 */
package com.quarazo.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.MetaDataFileHelper;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/** Metadata uploaded as a workbook: previewed, then loaded (appending, then fresh) into a system's environment (its tables and their columns). */
class CommonActionTest {

	/**
	 * The headings, separated by '~', serve twice: split, they become the workbook's first row,
	 * and whole, they are the hdrStr parameter that tells the save which heading each column
	 * carries.
	 */
	private static final String HEADER = "TABLE_NAME~COLUMN_NAME~DATA_TYPE~LENGTH~PRIMARY_KEY_FLAG";
	/**
	 * Shared by every request of the class; it is set once by the setup and never replaced.
	 */
	private static MockHttpSession session;
	/**
	 * Generated keys of the inserted system and environment; they are sent with every action call
	 * and used to filter what the checks read back.
	 */
	private static int systemId;
	private static int environmentId;
	/**
	 * The name under which the upload stored the first workbook, not the name it was sent under.
	 */
	private static String workbook;

	@BeforeAll
	static void signInWithAnEnvironment() throws Exception {
		// The session's userDetails attribute supplies the user id for the assignment below.
		session = WebAppTestSupport.signedIn();
		final UserDetails user = (UserDetails) session.getAttribute("userDetails");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement sys = c.prepareStatement("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, "
						+ "SYSTEM_BUSINESS_PURPOSE_SHORT, CREATED_BY, CREATED_DATETIME) VALUES ('Upload CRM', '', '', 'Administrator', CURRENT_TIMESTAMP)",
						Statement.RETURN_GENERATED_KEYS);
				PreparedStatement env = c.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, "
						+ "SYSTEM_ENVIRONMENT_TYPE, VERSION, CREATED_BY) VALUES (?, 'Upload CRM', 'UploadDev', 'SQL Server', '1.00', 'Administrator')",
						Statement.RETURN_GENERATED_KEYS);
				PreparedStatement assign = c.prepareStatement("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, "
						+ "TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)")) {
			// The system is inserted first because its generated key is the SYSTEM_ID of the
			// environment row; rs.next() must move onto the single key row before getInt can read
			// it.
			sys.executeUpdate();
			try (ResultSet rs = sys.getGeneratedKeys()) {
				rs.next();
				systemId = rs.getInt(1);
			}
			env.setInt(1, systemId);
			env.executeUpdate();
			try (ResultSet rs = env.getGeneratedKeys()) {
				rs.next();
				environmentId = rs.getInt(1);
			}
			// Links the environment (source) to the user (target), each with its object type, so
			// that the upload and the actions see the environment as assigned to the signed-in
			// user.
			assign.setInt(1, environmentId);
			assign.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			assign.setInt(3, user.getId());
			assign.setString(4, AMMObjectTypes.ADS_USER_ID);
			assign.executeUpdate();
		}
		// Header plus four rows; the last ORDERS row has an empty column name, so the save stores
		// only three columns and the report marks that row with the failure prefix.
		workbook = upload("crm.xlsx", new String[][] { HEADER.split("~"), { "CUSTOMER", "CUSTOMER_ID", "int", "", "Y" }, { "CUSTOMER", "NAME", "varchar", "100", "N" },
				{ "ORDERS", "ORDER_ID", "int", "", "Y" }, { "ORDERS", "", "varchar", "10", "N" } });
	}

	/** Uploads the workbook as the data dictionary upload screen does, into the environment's upload folder; answers its stored name. */
	private static String upload(String name, String[][] rows) throws Exception {
		// The workbook is built in memory: cell c of row r holds rows[r][c] as a string cell, so
		// even "100" is text and not a number.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (Workbook workbook = new XSSFWorkbook()) {
			final Sheet sheet = workbook.createSheet("Metadata");
			for (int r = 0; r < rows.length; r++) {
				final Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(out);
		}
		// Posts the bytes as the multipart part named "file" for the UploadDataDictionary module
		// of environment UploadDev; the third test later reads the stored copy under
		// APPLICATION_TEMP_PATH/UploadDev.
		final String answer = WebAppTestSupport.text(WebAppTestSupport.perform(session, multipart("/DocumentUploadHelper.erwin")
				.file(new MockMultipartFile("file", name, "application/octet-stream", out.toByteArray())).param("documentModule", "UploadDataDictionary")
				.param("systemEnvName", "UploadDev"), "/DocumentUploadHelper.erwin"));
		// The answer is text rather than parsed JSON. The name starts 6 characters past the index
		// of name:', which is just past the opening quote, and ends at the first ', in the answer,
		// so that pair must not occur before the name.
		assertTrue(answer.startsWith("{state: true"), answer);
		return answer.substring(answer.indexOf("name:'") + 6, answer.indexOf("',"));
	}

	/**
	 * Every call carries the environment's name, both ids and the database type. Extra params are
	 * name/value pairs, so an odd count would index past the array end.
	 */
	private static MvcResult call(String action, String... params) throws Exception {
		final var request = get("/" + action).param("envName", "UploadDev").param("systemId", String.valueOf(systemId))
				.param("systemEnvId", String.valueOf(environmentId)).param("dbType", "SqlServer");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session, request, "/" + action);
	}

	@Test
	void aWorkbookIsPreviewedThenItsTablesAndColumnsAreSaved() throws Exception {
		// The preview forwards to its JSP with one tableAttribs entry for each of the five
		// workbook rows.
		final MvcResult preview = call("previewMetaData.erwin", "importFileName", workbook, "bSkipHeader", "true");
		assertEquals("/WEB-INF/jsp/MetaDataPreviewPage.jsp", preview.getResponse().getForwardedUrl());
		assertEquals(5, ((List<?>) preview.getRequest().getAttribute("tableAttribs")).size());

		// doInserts with bFreshUpload false appends to whatever the environment holds; the ORDERS
		// row with no column name is absent from the stored columns.
		final MvcResult saved = call("uploadPreviewData.erwin", "importedFileName", workbook, "doInserts", "true", "bFreshUpload", "false",
				"bSkipHeader", "true", "hdrStr", HEADER);
		assertEquals("meta", saved.getRequest().getAttribute("option"));
		assertEquals("Metadata uploaded successfully.", saved.getRequest().getAttribute("List"));
		assertEquals(List.of("CUSTOMER.CUSTOMER_ID", "CUSTOMER.NAME", "ORDERS.ORDER_ID"), savedColumns());

		// A fresh upload of a second workbook replaces the environment's earlier tables and
		// columns, so only the invoice column remains.
		final String invoices = upload("invoices.xlsx", new String[][] { HEADER.split("~"), { "INVOICE", "INVOICE_ID", "int", "", "Y" } });
		final MvcResult fresh = call("uploadPreviewData.erwin", "importedFileName", invoices, "doInserts", "true", "bFreshUpload", "true",
				"bSkipHeader", "true", "hdrStr", HEADER);
		assertEquals("Metadata uploaded successfully.", fresh.getRequest().getAttribute("List"));
		assertEquals(List.of("INVOICE.INVOICE_ID"), savedColumns());
	}

	/**
	 * The inner join leaves out tables that have no columns. Rows are restricted to this
	 * environment and sorted by table and then by column, so the result can be compared with a
	 * fixed list.
	 */
	private static List<String> savedColumns() throws Exception {
		final List<String> columns = new ArrayList<>();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT T.TABLE_NAME, C.COLUMN_NAME FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_TABLE_COLUMNS_METADATA C "
						+ "ON C.STM_ID = T.STM_ID WHERE T.SCE_ID = ? ORDER BY T.TABLE_NAME, C.COLUMN_NAME")) {
			ps.setInt(1, environmentId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					columns.add(rs.getString(1) + "." + rs.getString(2));
				}
			}
		}
		return columns;
	}

	/** A template (headers by stored column name) stores each table once, with the table values of its rows, fresh or added by a later upload. */
	@Test
	void aTemplatesTablesAreStoredOnceWithTheirTableValues() throws Exception {
		// These headings are stored column names; TABLE_USER_DEFINITION1 lands in USER_DEFINED1,
		// as the expected "Orders:csv:owner" shows.
		final String header = "TABLE_NAME~COLUMN_NAME~COL_DATATYPE~TABLE_DEF~TABLE_USER_DEFINITION1~FILE_TYPE";
		final String template = upload("template.xlsx", new String[][] { header.split("~"), { "TPL_ORDERS", "ORDER_ID", "int", "Orders", "owner", "csv" } });
		// No doInserts or bSkipHeader is sent here, unlike the first test.
		call("uploadPreviewData.erwin", "importedFileName", template, "bFreshUpload", "true", "hdrStr", header);
		assertEquals(List.of("Orders:csv:owner"), templateTables("TPL_ORDERS"));
		// Two rows of TPL_ITEMS must still give one stored table. The expected "Items:csv:" shows
		// an empty USER_DEFINED1 stored as an empty string, since a null would concatenate as
		// "null".
		final String later = upload("template2.xlsx", new String[][] { header.split("~"), { "TPL_ITEMS", "ITEM_ID", "int", "Items", "", "csv" },
				{ "TPL_ITEMS", "ORDER_ID", "int", "Items", "", "csv" } });
		call("uploadPreviewData.erwin", "importedFileName", later, "bFreshUpload", "false", "fromMetadata", "N", "hdrStr", header);
		assertEquals(List.of("Items:csv:"), templateTables("TPL_ITEMS"));
	}

	/** TABLE_DEF:FILE_TYPE:USER_DEFINED1 of each stored table of the system with that name. */
	private static List<String> templateTables(String name) throws Exception {
		// Matches by SYSTEM_ID and table name, not by environment, so every environment of the
		// system counts.
		final List<String> tables = new ArrayList<>();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT TABLE_DEF, FILE_TYPE, USER_DEFINED1 FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = ?")) {
			ps.setInt(1, systemId);
			ps.setString(2, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					tables.add(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getString(3));
				}
			}
		}
		return tables;
	}

	@Test
	void theWorkbooksRowsBecomeTablesAndColumnsAndTheReportSaysHowEachRowWent() throws Exception {
		// The helper learns the position of each heading from the same '~' header string as the
		// workbook's first row.
		final ExcelUtilHelper header = new ExcelUtilHelper();
		header.setColumnIndex(HEADER, "~");
		// Reads the copy that the upload stored, in the environment's folder under the temp path.
		final String file = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "UploadDev", workbook).toString();
		final DBEnvironment environment = MetaDataFileHelper.createDbEnvironment(systemId, "UploadDev", "SqlServer", "Administrator", file, true, header);
		assertEquals(environmentId, environment.getEnvironmentId());
		final List<String> columns = new ArrayList<>();
		// Flattens the DefaultSchema into "TABLE.COLUMN:type:pk" strings and sorts them; the Y/N
		// flags come back as true/false.
		for (DBTable table : environment.getSchema("DefaultSchema").getTables()) {
			table.getColumnMap().values().forEach(c -> columns.add(table.getTableName() + "." + c.getColumnName() + ":" + c.getDatatype() + ":" + c.isPrimaryKeyFlag()));
		}
		columns.sort(null);
		assertEquals(List.of("CUSTOMER.CUSTOMER_ID:int:true", "CUSTOMER.NAME:varchar:false", "ORDERS.ORDER_ID:int:true"), columns);

		// Marks only CUSTOMER.NAME as failed, with a message, so the report can show one failure
		// among successes.
		final DBColumn name = environment.getSchema("DefaultSchema").getTables().stream().filter(t -> t.getTableName().equals("CUSTOMER")).findFirst().get().getColumnMap().get("NAME");
		final DBOperationHelper failed = new DBOperationHelper();
		failed.setSuccessful(false);
		failed.setMessage("length too long");
		name.setDBOperationHelper(failed);
		// The report is written beside the stored workbook.
		final Path report = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "UploadDev", "crm-report.xlsx");
		MetaDataFileHelper.writeFailureReport(file, report.toString(), environment, "REMARKS", "SUCCESS", "FAILURE: ");
		try (Workbook workbook = WorkbookFactory.create(report.toFile())) {
			final Sheet sheet = workbook.getSheetAt(0);
			// The remark column is index 5, just after the five data columns. Rows keep the
			// workbook order: CUSTOMER_ID, NAME (prefix plus message), ORDER_ID, then the nameless
			// ORDERS row, which fails with some message after the prefix.
			assertEquals("REMARKS", sheet.getRow(0).getCell(5).getStringCellValue());
			assertEquals(List.of("SUCCESS", "FAILURE: length too long", "SUCCESS"), List.of(sheet.getRow(1).getCell(5).getStringCellValue(),
					sheet.getRow(2).getCell(5).getStringCellValue(), sheet.getRow(3).getCell(5).getStringCellValue()));
			assertTrue(sheet.getRow(4).getCell(5).getStringCellValue().startsWith("FAILURE: "));
		}
	}

	@Test
	void aFileOutsideTheUploadFolderIsRefused() throws Exception {
		// A relative name that climbs out of the upload folder is refused, and the refusal goes in
		// the List attribute that success messages use.
		final MvcResult refused = call("uploadPreviewData.erwin", "importedFileName", "../../../etc/passwd", "doInserts", "true", "hdrStr", HEADER);
		assertEquals("Invalid File Path", refused.getRequest().getAttribute("List"));
	}
}
