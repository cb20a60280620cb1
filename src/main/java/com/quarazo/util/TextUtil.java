package com.quarazo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

/**
 * Text helpers: UTF-8 conversions, reading text line by line and naming a download.
 */
public class TextUtil {

	/**
	 * Control characters below 32 are rejected separately in checkInvalidCharsinFileName.
	 */
	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";

	private TextUtil() {
	}

	/**
	 * Marks the response as a download of name.extension. The name is sent both plainly (quotes
	 * and line breaks dropped) and UTF-8 encoded for browsers that read filename*.
	 */
	public static void setFileNameToResponse(HttpServletResponse response, String fileName, String extension) {
		String fullName = (fileName == null ? "" : fileName)
				+ (extension == null || extension.isEmpty() ? "" : "." + extension);
		// A quote or line break would end the quoted value or the header.
		String plain = fullName.replaceAll("[\"\\r\\n]", "");
		// URLEncoder writes spaces as '+', which filename* doesn't decode, so "my file.csv"
		// becomes "my%20file.csv".
		String encoded = URLEncoder.encode(fullName, StandardCharsets.UTF_8).replace("+", "%20");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + plain + "\"; filename*=UTF-8''" + encoded);
	}

	public static void setFileNameToResponse(HttpServletResponse response, String fileNameWithExtension) {
		setFileNameToResponse(response, fileNameWithExtension, null);
	}

	public static byte[] convertToBytes(String text) {
		// Null gives an empty array, whereas convertToString(null) gives null.
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	public static String convertToString(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** The lines of a UTF-8 text file; a file that can't be read throws UncheckedIOException. */
	public static List<String> getDataFromFile(String filePath) {
		try {
			// Copied into an ArrayList so callers can change the list. Bytes that are not valid
			// UTF-8 also throw here, wrapped the same way.
			return new ArrayList<>(Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static List<String> getDataFromFile(java.io.File file) {
		return getDataFromFile(file.getPath());
	}

	/** The lines the reader gives until its end; the reader is left open. */
	public static List<String> getDataFromReader(Reader reader) throws IOException {
		List<String> lines = new ArrayList<>();
		// Wrapped only when the reader is not already buffered. Either way, the caller closes it.
		BufferedReader bufferedReader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		String line;
		while ((line = bufferedReader.readLine()) != null)
			lines.add(line);
		return lines;
	}

	/** True when the name holds a character a file name may not hold: \ / : * ? " < > | */
	public static boolean checkInvalidCharsinFileName(String fileName) {
		if (fileName == null)
			return false;
		for (char c : fileName.toCharArray()) {
			// Control characters such as tab or newline also count as invalid.
			if (INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 || c < 32)
				return true;
		}
		return false;
	}
}
