package com.security;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Comma separated text (RFC 4180, through Commons CSV): a field holding a comma, a quote or a line
 * break is quoted, its quotes doubled; lines end with CR LF. Read back the same way, a line break
 * inside quotes staying in its field.
 */
public final class CsvText {

	private CsvText() {
	}

	/** The rows as CSV text. */
	public static String write(List<? extends List<String>> rows) {
		StringBuilder text = new StringBuilder();
		// The printer writes into the StringBuilder. It is closed, and so flushed, before the text
		// is read.
		try (CSVPrinter printer = new CSVPrinter(text, CSVFormat.RFC4180)) {
			for (List<String> row : rows) {
				printer.printRecord(row);
			}
		} catch (IOException e) {
			// StringBuilder appends throw no IOException; the checked exception of the Appendable
			// signature is wrapped as unchecked.
			throw new UncheckedIOException(e);
		}
		return text.toString();
	}

	/** The rows of a CSV text (a leading byte order mark dropped). */
	public static List<List<String>> read(String text) {
		List<List<String>> rows = new ArrayList<>();
		// Drops a leading U+FEFF so the first field does not begin with a byte order mark. Empty
		// text gives no rows.
		try (CSVParser parser = CSVFormat.RFC4180.parse(new StringReader(text.startsWith("\uFEFF") ? text.substring(1) : text))) {
			for (CSVRecord record : parser) {
				// Each row is copied into its own ArrayList, so the returned lists can be changed.
				rows.add(new ArrayList<>(record.toList()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	/** A workbook of one sheet of the given name holding the CSV text's rows, each cell a text. */
	public static Workbook toWorkbook(String text, String sheetName) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(sheetName);
		List<List<String>> rows = read(text);
		// Rows keep their own lengths, so short rows stay short. Every cell is a text cell,
		// numbers included.
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows.get(r).size(); c++) {
				row.createCell(c).setCellValue(rows.get(r).get(c));
			}
		}
		return workbook;
	}
}
