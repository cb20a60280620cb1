package com.security;

import com.cs.cmm.common.vo.MigrationDocument;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** The documents of releases (MIGRATION_DOCUMENTS), each with its file; named uniquely within its release. */
public class MigrationDocumentService {

	/**
	 * Each query key is this prefix plus a name, e.g. Q + "getdocument".
	 */
	private static final String Q = "com.security.migrationdocumentservice.";

	/** The document with that id (without its file), or null. */
	public MigrationDocument getById(int migrationDocumentId) throws SQLException {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getdocument", migrationDocumentId);
		return rows.isEmpty() ? null : toDocument(rows.get(0));
	}

	/** One page (from 0) of the documents, rowsPerPage (the user's setting) a page (none or 0: every document), newest first. */
	public List<MigrationDocument> list(int page, String rowsPerPage) {
		List<MigrationDocument> documents = new ArrayList<>();
		// A rowsPerPage of "25" gives 25 rows a page, while any value intValue reads as 0 or less
		// makes one page hold Integer.MAX_VALUE rows.
		int size = DashboardDao.intValue(rowsPerPage) > 0 ? DashboardDao.intValue(rowsPerPage) : Integer.MAX_VALUE;
		// The offset is computed as a long so that page 1 with a size of Integer.MAX_VALUE does
		// not overflow int. For example, page 2 with 25 rows a page starts at row 50, and a
		// negative page is treated as 0.
		for (Map<String, Object> row : DashboardDao.query(Q + "listdocuments", Math.max(page, 0) * (long) size, size)) {
			documents.add(toDocument(row));
		}
		return documents;
	}

	/** Adds the document with its file to its release; its name (the file's when none is given) is unique in the release. */
	public RequestStatus create(MigrationDocument document, String userId) {
		String name = StringUtils.defaultIfBlank(document.getMigrationDocumentName(), document.getMigrationDocumentFileName());
		if (StringUtils.isBlank(name)) {
			return new RequestStatus(false, "Document name is required");
		}
		// The release is checked before the name lookup, so an unknown release id is reported even
		// when a name clash also exists.
		if (new ReleaseService().fetchRelease(document.getReleaseId()) == null) {
			return new RequestStatus(false, "Release id " + document.getReleaseId() + " is invalid");
		}
		// The lookup uses the trimmed name, which is also the value stored, so " A " and "A"
		// clash.
		if (!DashboardDao.query(Q + "getdocumentbyname", document.getReleaseId(), name.trim()).isEmpty()) {
			return new RequestStatus(false, "Document " + name.trim() + " already exists");
		}
		// The returned generated MIGRATION_DOCUMENT_ID decides success when it is above 0. It is
		// set as the status user object so the caller gets the new id.
		int id = DashboardDao.insertReturningId(Q + "insertdocument", "MIGRATION_DOCUMENT_ID", document.getReleaseId(), name.trim(),
				document.getMigrationDocumentDescription(), document.getMigrationDocumentFileName(), document.getMigrationDocumentFile(), userId);
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Document " + name.trim() + " added" : "Failed to add document");
		status.setUserObject(id);
		return status;
	}

	/** Changes the document's name, description and file. */
	public RequestStatus update(MigrationDocument document, String userId) {
		String name = StringUtils.defaultIfBlank(document.getMigrationDocumentName(), document.getMigrationDocumentFileName());
		if (StringUtils.isBlank(name)) {
			return new RequestStatus(false, "Document name is required");
		}
		// The release is taken from the stored row, not from the document passed in. When no row
		// exists the clash check is skipped and the update's row count reports the id as invalid.
		List<Map<String, Object>> current = DashboardDao.query(Q + "getdocument", document.getMigrationDocumentId());
		if (!current.isEmpty()) {
			for (Map<String, Object> row : DashboardDao.query(Q + "getdocumentbyname",
					DashboardDao.intValue(current.get(0).get("RELEASE_ID")), name.trim())) {
				// The document's own row is skipped, so keeping its current name is not a clash.
				if (DashboardDao.intValue(row.get("MIGRATION_DOCUMENT_ID")) != document.getMigrationDocumentId()) {
					return new RequestStatus(false, "Document " + name.trim() + " already exists");
				}
			}
		}
		boolean updated = DashboardDao.update(Q + "updatedocument", name.trim(), document.getMigrationDocumentDescription(),
				document.getMigrationDocumentFileName(), document.getMigrationDocumentFile(), document.getMigrationDocumentId()) > 0;
		return new RequestStatus(updated, updated ? "Document updated" : "Document id " + document.getMigrationDocumentId() + " is invalid");
	}

	public RequestStatus delete(int migrationDocumentId, String userId) {
		boolean deleted = DashboardDao.update(Q + "deletedocument", migrationDocumentId) > 0;
		return new RequestStatus(deleted, deleted ? "Document deleted" : "Document id " + migrationDocumentId + " is invalid");
	}

	/**
	 * Only the file name is mapped, never the file content.
	 */
	private static MigrationDocument toDocument(Map<String, Object> row) {
		MigrationDocument document = new MigrationDocument();
		document.setMigrationDocumentId(DashboardDao.intValue(row.get("MIGRATION_DOCUMENT_ID")));
		document.setReleaseId(DashboardDao.intValue(row.get("RELEASE_ID")));
		document.setMigrationDocumentName(DashboardDao.str(row.get("MIGRATION_DOCUMENT_NAME")));
		document.setMigrationDocumentDescription(DashboardDao.str(row.get("MIGRATION_DOCUMENT_DESCRIPTION")));
		document.setMigrationDocumentFileName(DashboardDao.str(row.get("MIGRATION_DOCUMENT_FILE_NAME")));
		document.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		document.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE_TIME")));
		return document;
	}
}
