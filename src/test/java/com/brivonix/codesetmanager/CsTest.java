/*
 * Gives the codeset manager tests one shared signed-in mock session, plus helpers that send
 * requests through it, build and read spreadsheet workbooks, and run SQL against a pooled database
 * connection. Every request helper and both SQL helpers call session() first. Sign-in therefore
 * happens on first use, and again after a test invalidates the session. Request parameters are
 * passed as alternating name/value strings, and send() adds them before the request runs.
 * workbook() and sheet() are inverses: one turns string rows into xlsx bytes for uploads, the
 * other reads a downloaded workbook's first sheet back as lists of strings.
 */
package com.brivonix.codesetmanager;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Requests and rows the tests of the codeset and reference data managers share, in one signed-in session. */
public final class CsTest {

	/**
	 * Shared by every test in the JVM, and only read or replaced inside the synchronized session()
	 * method.
	 */
	private static MockHttpSession session;

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private CsTest() {
	}

	/** The signed-in session, signed in again when another test ended it. */
	public static synchronized MockHttpSession session() throws Exception {
		// Null before the first sign-in, and invalid after a test logs out, so either case signs
		// in anew.
		if (session == null || session.isInvalid()) {
			session = WebAppTestSupport.signedIn();
		}
		return session;
	}

	/**
	 * Names sit at even indexes and values at odd ones. For example, ("codesetId", "7",
	 * "codeName", "OPEN") adds two parameters. An odd count throws ArrayIndexOutOfBoundsException
	 * when it reaches the last name.
	 */
	private static MvcResult send(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session(), request, path);
	}

	public static MvcResult post(final String path, final String... params) throws Exception {
		return send(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path), path, params);
	}

	public static MvcResult get(final String path, final String... params) throws Exception {
		return send(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get(path), path, params);
	}

	/** Posts the workbook (rows of cell texts, the first the header row) as the "upload" file. */
	public static MvcResult upload(final String path, final String fileName, final String[][] rows, final String... params) throws Exception {
		// The import endpoints read the file under the part name "upload". The extra params travel
		// as ordinary request parameters beside the file.
		return send(multipart(path).file(new MockMultipartFile("upload", fileName, "application/octet-stream", workbook(rows))), path, params);
	}

	public static byte[] workbook(final String[][] rows) throws Exception {
		// XSSFWorkbook produces the xlsx format, and try-with-resources closes both the workbook
		// and the stream.
		try (Workbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			final Sheet sheet = book.createSheet("Sheet1");
			for (int r = 0; r < rows.length; r++) {
				final Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// Every cell is written as a string, which lets sheet() read the cells back
					// with getStringCellValue.
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			book.write(out);
			return out.toByteArray();
		}
	}

	/** The cells of the downloaded workbook's first sheet, row by row. */
	public static List<List<String>> sheet(final MvcResult download) throws Exception {
		return sheet(download.getResponse().getContentAsByteArray());
	}

	/** The cells of the workbook's first sheet, row by row. */
	public static List<List<String>> sheet(final byte[] workbook) throws Exception {
		final List<List<String>> rows = new ArrayList<>();
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(workbook))) {
			// Iterating a sheet visits only rows that exist, and row.forEach visits only existing
			// cells. A missing cell therefore shifts later cells left in the list, and a numeric
			// cell would make getStringCellValue throw.
			for (final Row row : book.getSheetAt(0)) {
				final List<String> cells = new ArrayList<>();
				row.forEach(cell -> cells.add(cell.getStringCellValue()));
				rows.add(cells);
			}
		}
		return rows;
	}

	public static String text(final MvcResult result) throws Exception {
		return WebAppTestSupport.text(result);
	}

	/** Runs the statement; gives the generated id of an insert (0 when there is none). */
	public static int sql(final String sql, final Object... values) throws Exception {
		// Signs in, as the request helpers do, before taking a pooled connection.
		session();
		final Connection con = ADSConnectionPool.getConnection();
		// RETURN_GENERATED_KEYS lets an insert report its new id. For an UPDATE, keys.next() is
		// false and the method returns 0.
		try (PreparedStatement ps = con.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// Returns only the first column of the first key row, such as the CODESET_ID of a
				// freshly inserted codeset.
				return keys.next() ? keys.getInt(1) : 0;
			}
		} finally {
			// Runs in finally, so the connection goes back to the pool even when the statement
			// throws.
			ADSConnectionPool.release(con);
		}
	}

	/** The first column of the query's rows. */
	public static List<String> column(final String sql, final Object... values) throws Exception {
		session();
		final List<String> rows = new ArrayList<>();
		final Connection con = ADSConnectionPool.getConnection();
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// getString turns any column type into text, so a COUNT(*) of two comes back
					// as "2".
					rows.add(rs.getString(1));
				}
			}
		} finally {
			ADSConnectionPool.release(con);
		}
		return rows;
	}
}
