package com.security;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * File and folder work for exports, imports and documents: zipping a folder or file into an open
 * zip stream (with its folder tree, flat, or its contents at the zip's root), deleting, clearing,
 * copying and moving folders, and removing a line from a file. Zip entry names use "/". Failures
 * of the zip writes come back as UncheckedIOException; deletes and copies log and go on.
 */
public class DocumentFiles {

	private static final Logger logger = LogManager.getLogger(DocumentFiles.class.getName());

	public DocumentFiles() {
	}

	// ------------------------------------------------------------------ zip

	private static String entryName(String prefix, String name) {
		// A null prefix counts as none. Backslashes become "/" and one trailing "/" is added, so
		// "exp\\docs" plus "a.txt" gives "exp/docs/a.txt".
		String p = prefix == null ? "" : prefix.replace('\\', '/');
		if (!p.isEmpty() && !p.endsWith("/")) {
			p = p + "/";
		}
		return p + name;
	}

	private static void putFile(ZipOutputStream zos, File file, String entry) {
		try {
			zos.putNextEntry(new ZipEntry(entry));
			// Streams the file's bytes into the open entry. The zip stream stays open, because the
			// caller owns it and closes it.
			Files.copy(file.toPath(), zos);
			zos.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void putDirectoryEntry(ZipOutputStream zos, String entry) {
		try {
			// A zip entry is treated as a folder only when its name ends with "/".
			zos.putNextEntry(new ZipEntry(entry.endsWith("/") ? entry : entry + "/"));
			zos.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Every file under the folder, entries named by their path below base, prefixed. */
	private static void putTree(ZipOutputStream zos, File folder, Path base, String prefix) {
		// listFiles gives null for an unreadable path or a non-folder; such a folder adds nothing
		// and raises no error.
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		// Folders with files show up through their files' paths, so only empty subfolders need
		// their own entry. The base is never an entry, because its relative path is empty.
		if (children.length == 0 && !folder.toPath().equals(base)) {
			putDirectoryEntry(zos, entryName(prefix, base.relativize(folder.toPath()).toString().replace('\\', '/')));
		}
		for (File child : children) {
			if (child.isDirectory()) {
				putTree(zos, child, base, prefix);
			} else {
				// relativize uses the platform's separator; the replace makes "docs\\a.txt" into
				// "docs/a.txt".
				putFile(zos, child, entryName(prefix, base.relativize(child.toPath()).toString().replace('\\', '/')));
			}
		}
	}

	/** The file, or every file of the folder with the folder's own name as top level, under prefix. */
	public void addFileToZip(String prefix, String sourcePath, ZipOutputStream zos) {
		File source = new File(sourcePath);
		if (source.isDirectory()) {
			// With the parent as base, entries keep the folder's name: /data/exp/a.txt becomes
			// "exp/a.txt". A root folder has no parent and serves as its own base, so its name is
			// not added.
			putTree(zos, source, source.toPath().getParent() == null ? source.toPath() : source.toPath().getParent(), prefix);
		} else if (source.isFile()) {
			putFile(zos, source, entryName(prefix, source.getName()));
		}
	}

	/** The folder with its own name as top-level entry. */
	public void addFolderToZip(String folderPath, ZipOutputStream zos) {
		addFileToZip("", folderPath, zos);
	}

	public void addToZip(String prefix, String sourcePath, ZipOutputStream zos) {
		addFileToZip(prefix, sourcePath, zos);
	}

	/** The folder's contents with their folder tree, at the zip's root (a package, read from its root). */
	public void addDirectoryToZip(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	/** The folder's contents (files and subfolders) at the zip's root, under prefix. */
	public void addFilesToZip(String prefix, String folderPath, ZipOutputStream zos) {
		File folder = new File(folderPath);
		if (folder.isDirectory()) {
			// With the folder itself as base, its name is dropped: /data/exp/a.txt becomes
			// "a.txt".
			putTree(zos, folder, folder.toPath(), prefix);
		} else if (folder.isFile()) {
			putFile(zos, folder, entryName(prefix, folder.getName()));
		}
	}

	/** The folder's files only, without subfolders' contents, at the zip's root. */
	public void addFilesToZip(String folderPath, ZipOutputStream zos) {
		zipFilesFlat(folderPath, zos);
	}

	/** The folder's contents with their folder tree, at the zip's root. */
	public void addTreeToZip(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	public void addFolderContentsToZip(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	public void zipDirectory(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	public void zipDirectoryEntries(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	public void zipFolder(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	public void zipFolderWithHierarchy(String folderPath, ZipOutputStream zos) {
		addFilesToZip("", folderPath, zos);
	}

	/** Every file under the folder, at the zip's root by its own name (a later same name is skipped). */
	public void zipFilesFlat(String folderPath, ZipOutputStream zos) {
		List<String> names = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(Paths.get(folderPath))) {
			walk.filter(Files::isRegularFile).forEach(p -> {
				String name = p.getFileName().toString();
				// Names are compared exactly, case included. The first file met in walk order
				// wins, and later files with the same name are left out of the zip.
				if (!names.contains(name)) {
					names.add(name);
					putFile(zos, p.toFile(), name);
				}
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ------------------------------------------------------------------ delete

	private static boolean deleteTree(Path path) {
		// A missing path gives false without a log line.
		if (path == null || !Files.exists(path)) {
			return false;
		}
		try {
			// Files go on visit and each folder after its contents, so a folder is empty when it
			// is deleted. The first failure stops the walk and leaves the rest in place.
			Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					Files.delete(file);
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
					Files.delete(dir);
					return FileVisitResult.CONTINUE;
				}
			});
			return true;
		} catch (IOException e) {
			logger.error("Could not delete {} : {}", path, e.getMessage());
			return false;
		}
	}

	/** Deletes the folder (or file) with everything in it. */
	public boolean deleteFolder(String path) {
		return path != null && deleteTree(Paths.get(path));
	}

	public boolean deleteDirectory(String path) {
		return deleteFolder(path);
	}

	public boolean deleteDirectory(File path) {
		return path != null && deleteTree(path.toPath());
	}

	public boolean removeFile(String path) {
		return deleteFolder(path);
	}

	/** Empties the folder, keeping the folder itself. */
	public void clearFolder(String path) {
		File[] children = path == null ? null : new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				// Each child is deleted on its own, so a failure on one is logged and the others
				// are still removed.
				deleteTree(child.toPath());
			}
		}
	}

	// ------------------------------------------------------------------ copy and move

	/** Copies the folder's contents into the target folder (made when missing), replacing same names. */
	public static boolean copyFolder(String sourcePath, String targetPath) {
		Path source = Paths.get(sourcePath);
		Path target = Paths.get(targetPath);
		if (!Files.isDirectory(source)) {
			return false;
		}
		try (Stream<Path> walk = Files.walk(source)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				// The first walked path is the source itself. Its relative path is empty, so it
				// maps to the target folder, which is then created.
				Path dest = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(dest);
				} else {
					Files.createDirectories(dest.getParent());
					// Files with the same name are overwritten; files only in the target are kept.
					Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			// A failure partway through leaves the files copied so far in the target.
			logger.error("Could not copy {} to {} : {}", sourcePath, targetPath, e.getMessage());
			return false;
		}
	}

	public static boolean copyDirectory(String sourcePath, String targetPath) {
		return copyFolder(sourcePath, targetPath);
	}

	/** Moves the folder's contents into the target folder and removes the source folder. */
	public static boolean relocateFiles(String sourcePath, String targetPath) {
		if (sourcePath == null || targetPath == null) {
			return false;
		}
		boolean copied = copyFolder(sourcePath, targetPath);
		if (copied) {
			// The source is removed only after a full copy. A failed delete is only logged, and
			// the result is still true.
			deleteTree(Paths.get(sourcePath));
		}
		return copied;
	}

	/** Moves one file (or folder) to the target path, replacing what is there. */
	public static boolean moveFile(String sourcePath, String targetPath) {
		try {
			Path target = Paths.get(targetPath);
			// A bare file name has no parent folder to create.
			if (target.getParent() != null) {
				Files.createDirectories(target.getParent());
			}
			// Replaces an existing file or empty folder. A non-empty target folder makes the move
			// fail, and the failure is logged.
			Files.move(Paths.get(sourcePath), target, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error("Could not move {} to {} : {}", sourcePath, targetPath, e.getMessage());
			return false;
		}
	}

	// ------------------------------------------------------------------ edit

	/** Removes from the text file every line that starts with the given text (a DOCTYPE line, say). */
	public boolean removeDoctype(String filePath, String lineStart) {
		try {
			Path path = Paths.get(filePath);
			if (!Files.isRegularFile(path)) {
				return false;
			}
			// Bytes that are not valid UTF-8 raise an IOException here, so the file is left
			// unchanged and false is returned.
			List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
			List<String> kept = new ArrayList<>();
			for (String line : lines) {
				// Both sides are trimmed, so indentation is ignored. A null lineStart throws,
				// because only IOException is caught.
				if (!line.trim().startsWith(lineStart.trim())) {
					kept.add(line);
				}
			}
			// The file is rewritten only when a line went, so an untouched file keeps its bytes. A
			// rewrite uses the platform's line separator.
			if (kept.size() != lines.size()) {
				Files.write(path, kept, StandardCharsets.UTF_8);
			}
			// Also true when no line matched.
			return true;
		} catch (IOException e) {
			logger.error("Could not edit {} : {}", filePath, e.getMessage());
			return false;
		}
	}

	public boolean removeFromFile(String filePath, String lineStart) {
		return removeDoctype(filePath, lineStart);
	}
}
