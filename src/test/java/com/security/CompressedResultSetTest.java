package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/** A result set wrapped so that its listed columns are read uncompressed and the others as stored. */
class CompressedResultSetTest {

	static String compressed(String text) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	@Test
	void listedColumnsAreReadUncompressedAndOthersAsStored() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:compressedresultset");
				Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("SELECT '" + compressed("a long description") + "' AS BODY, 'plain' AS NAME")) {
			final CompressedResultSet wrapped = new CompressedResultSet(rows, new ArrayList<>(List.of("BODY")));
			assertTrue(wrapped.next());
			assertEquals("a long description", wrapped.getString(1));
			assertEquals("a long description", wrapped.getString("body"));
			assertEquals("plain", wrapped.getString(2));
			assertEquals("plain", wrapped.getString("NAME"));
			assertFalse(wrapped.next());
		}
	}
}
