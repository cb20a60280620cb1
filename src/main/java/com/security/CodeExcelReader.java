package com.security;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a codeset or code value upload sheet: the first sheet's rows, each as a Hashtable of the
 * expected header names (in their order) to cell text.
 */
public class CodeExcelReader extends ExcelWriter {

	/**
	 * The file-path form can also fail with POI's InvalidFormatException; the stream form declares
	 * only IOException.
	 */
	public CodeExcelReader(String filePath, List<String> expectedHeaders) throws IOException, InvalidFormatException {
		super(filePath, expectedHeaders);
	}

	public CodeExcelReader(InputStream in, List<String> expectedHeaders) throws IOException {
		super(in, expectedHeaders);
	}

	/**
	 * skipHeaderRow is passed on as given; the second argument of the two-argument readRows is
	 * always null here.
	 */
	public ArrayList readRows(boolean skipHeaderRow) {
		return readRows(skipHeaderRow, null);
	}

	/** The code rows of an uploaded sheet, as readRows. */
	public ArrayList readCodes(boolean skipHeaderRow) {
		return readRows(skipHeaderRow);
	}
}
