package com.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;

/**
 * Unpacks an uploaded SSIS archive (a zip of .dtsx packages) into a folder. Entries are written
 * flat, by their file names; an entry whose name would leave the folder is skipped.
 */
public class SsisArchiveExtractor {

	private final String archivePath;

	private final File targetDirectory;

	/**
	 * archivePath is normalized before it is opened. Only the names of entries inside the archive
	 * are checked against targetDirectory.
	 */
	public SsisArchiveExtractor(String archivePath, File targetDirectory) {
		this.archivePath = archivePath;
		this.targetDirectory = targetDirectory;
	}

	public void extract() throws IOException {
		try (ZipFile zipFile = new ZipFile(FilenameUtils.normalize(archivePath))) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				// Folders inside the archive are dropped, so "a/x.dtsx" and "b/x.dtsx" both land
				// as x.dtsx, and the later entry replaces the earlier.
				String name = FilenameUtils.getName(entry.getName());
				if (name.isEmpty()) {
					continue;
				}
				File out = new File(targetDirectory, name);
				// The separator is appended so that a sibling folder whose name merely starts with
				// the target's name does not pass the check.
				if (!out.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
					continue;
				}
				try (InputStream in = zipFile.getInputStream(entry)) {
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
