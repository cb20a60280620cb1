/*
 * Checks that Md5InputStream and Md5OutputStream feed each byte they pass, singly or from an array
 * range, into the shared MD5 object while passing the data on unchanged, so asHex afterwards is
 * the digest of exactly those bytes.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.test.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Bytes passing through the MD5 streams, read one by one or in ranges, give the digest of all of them. */
class Md5StreamsTest {

	/**
	 * Hex digest both tests expect after just the three ASCII bytes a, b, c.
	 */
	private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

	@Test
	void readingByBytesAndByRangesDigestsWhatPassed() throws Exception {
		final MD5 md5 = new MD5();
		try (Md5InputStream in = new Md5InputStream(new ByteArrayInputStream("abc".getBytes(StandardCharsets.US_ASCII)), md5)) {
			assertEquals('a', in.read());
			final byte[] rest = new byte[8];
			assertEquals(2, in.read(rest, 0, rest.length));
			assertEquals(-1, in.read(rest, 0, rest.length));
		}
		assertEquals(ABC_MD5, md5.asHex());
	}

	@Test
	void writtenBytesAreDigestedAndPassedOn() throws Exception {
		final MD5 md5 = new MD5();
		final ByteArrayOutputStream sink = new ByteArrayOutputStream();
		try (Md5OutputStream out = new Md5OutputStream(sink, md5)) {
			out.write('a');
			// Offset 1, length 2 of xbcx writes only b and c; the x bytes must reach neither the
			// digest nor the sink.
			out.write("xbcx".getBytes(StandardCharsets.US_ASCII), 1, 2);
		}
		assertEquals("abc", sink.toString(StandardCharsets.US_ASCII));
		assertEquals(ABC_MD5, md5.asHex());
	}
}
